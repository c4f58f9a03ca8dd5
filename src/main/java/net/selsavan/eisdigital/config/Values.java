/*
 * Holds the single parsed Config as a static field that the whole app shares. It is null until a
 * load succeeds, so reading it earlier throws NullPointerException on any getter call.
 */
package net.selsavan.eisdigital.config;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * App-wide settings, set by SettingsService.loadConfig from the settings file in assets.
 */
public class Values {

    public static Config config;

    /**
     * Unknown JSON keys are skipped instead of failing the parse. Keys missing from the file leave
     * the fields at Java defaults: false for autoSyncStatus and 0 for the delays and timeouts.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Config {
        private boolean autoSyncStatus;
        private long timerStartDelay;       // ms before the first scheduler run
        private long timerRepeatInterval;   // ms between scheduler runs
        private int httpTimeoutConnect;     // ms
        private int httpTimeoutRead;        // ms

        public boolean getAutoSyncStatus() { return autoSyncStatus; }
        public void setAutoSyncStatus(boolean autoSyncStatus) { this.autoSyncStatus = autoSyncStatus; }
        public long getTimerStartDelay() { return timerStartDelay; }
        public void setTimerStartDelay(long timerStartDelay) { this.timerStartDelay = timerStartDelay; }
        public long getTimerRepeatInterval() { return timerRepeatInterval; }
        public void setTimerRepeatInterval(long timerRepeatInterval) { this.timerRepeatInterval = timerRepeatInterval; }
        public int getHttpTimeoutConnect() { return httpTimeoutConnect; }
        public void setHttpTimeoutConnect(int httpTimeoutConnect) { this.httpTimeoutConnect = httpTimeoutConnect; }
        public int getHttpTimeoutRead() { return httpTimeoutRead; }
        public void setHttpTimeoutRead(int httpTimeoutRead) { this.httpTimeoutRead = httpTimeoutRead; }
    }
}
