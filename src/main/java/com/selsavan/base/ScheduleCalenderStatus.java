package com.selsavan.base;

/** Status of a scheduled batch or lecture; getName() is the text the server sends. */
public enum ScheduleCalenderStatus {
    OnSchedule("OnSchedule"),
    Marked("Marked"),
    Cancel("Cancel");

    private final String name;

    ScheduleCalenderStatus(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
