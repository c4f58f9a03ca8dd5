/*
 * Shows a DatePickerDialog and turns the picked day into dd-MM-yyyy text in an EditText. Only the
 * day of initialMillis positions the picker, and its time of day plays no part.
 */
package net.selsavan.eisdigital.util;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TimeUtility {

    public static final String DATE_FORMAT = "dd-MM-yyyy";

    /**
     * Opens a date picker at initialMillis and writes the chosen date into editText as dd-MM-yyyy.
     * A non-null minDate (ms) is the earliest date offered.
     */
    public static void openDatePicker(final EditText editText, Context context, long initialMillis, Long minDate) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(initialMillis);
        DatePickerDialog picker = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar chosen = Calendar.getInstance();
                // The picker's month is 0-based like Calendar's, so it is passed on unchanged. For
                // example, month 2 and day 5 format as 05-03 followed by the year.
                chosen.set(year, month, dayOfMonth);
                // Locale.ENGLISH keeps Western digits whatever the device locale is.
                editText.setText(new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH).format(chosen.getTime()));
            }
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        if (minDate != null) {
            picker.getDatePicker().setMinDate(minDate);
        }
        picker.show();
    }
}
