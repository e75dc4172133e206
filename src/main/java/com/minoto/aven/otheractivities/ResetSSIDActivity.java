package com.minoto.aven.otheractivities;

import com.minoto.aven.app.BaseActivity;

/**
 * The hub Wi-Fi reset screen, of which only the scanned-network row (SSIDAdapter's item) exists
 * in the code; nothing starts this screen.
 */
public class ResetSSIDActivity extends BaseActivity {

    /** One scanned network: its name and signal level in dBm. */
    public static class SSID {
        private final String ssid;
        private final int level;

        public SSID(String ssid, int level) {
            this.ssid = ssid;
            this.level = level;
        }

        public String getSsid() {
            return ssid;
        }

        public int getLevel() {
            return level;
        }
    }
}
