/*
 * Holds app-wide state in static fields, such as user, cloud, schedule and network details. It
 * also offers static helpers for trimming strings, swapping spaces and tildes, formatting and
 * reading date-time text, logging, toasts, dialogs and finding the connected Wi-Fi SSID. Other
 * classes read and write the shared fields directly or through the paired getters and setters;
 * BaseActivity, for instance, stores its connectivity check in isNetworkAvailable.
 * getCurrentDateTime produces the yyyyMMddHHmm form that getDateStr parses, so its text can be fed
 * straight back in.
 */
package com.minoto.aven.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;
import android.widget.Toast;

import com.minoto.aven.DataModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class Utils extends BaseActivity {

    // the backend host is a setting (system property aven.backend) so that runs can point it at this machine
    public static String strBaseURL = System.getProperty("aven.backend", "http://203.0.113.10:5000") + "/iot/";

    public static String getLastStatusMqttResponce() {
        return lastStatusMqttResponce;
    }

    public static void setLastStatusMqttResponce(String lastStatusMqttResponce) {
        Utils.lastStatusMqttResponce = lastStatusMqttResponce;
    }

    public static String lastStatusMqttResponce;

    public static String getScheduleresponce() {
        return scheduleresponce;
    }

    public static void setScheduleresponce(String scheduleresponce) {
        Utils.scheduleresponce = scheduleresponce;
    }

    public static String scheduleresponce;

    public static String getUserId_2() {
        return UserId;
    }

    public static void setUserId(String userId) {
        UserId = userId;
    }

    public static String UserId;

    public static boolean enterFragment = false;

    public static boolean isEnterFragment() {
        return enterFragment;
    }

    public static void setEnterFragment(boolean b) {
        enterFragment = b;
    }

    public static int getPanelsCount() {
        return panelsCount;
    }

    public static void setPanelsCount(int panelsCount) {
        Utils.panelsCount = panelsCount;
    }

    public static int panelsCount = 0;


    public static String cloudName = "";

    /**
     * Formats the current moment as day, short month name and four-digit year, with month names
     * taken from the device's default locale.
     */
    public static String getDate() {
        Date date = new Date();
        return new SimpleDateFormat("dd-MMM-yyyy").format(date);
    }

    public static String getCloudName() {
        return cloudName;
    }

    public static void setCloudName(String cloudName) {
        Utils.cloudName = cloudName;
    }

    public static String getCloudKey() {
        return cloudKey;
    }

    public static void setCloudKey(String cloudKey) {
        Utils.cloudKey = cloudKey;
    }

    public static String cloudKey = "";
    public static  boolean isOnlineisame = false;

    public static int isOnline = 0;
    public static boolean isWifiConnection = false;
    public static boolean isNetworkAvailable = false;

    public static String connectedSSID, connectedIp, productNumber, isIRRelayTest;
    public static int wifilevel = 0;

    public static int selectedRoomPosition = 0, loadPosition = 0;

    private final static String TAG = Utils.class.getSimpleName();

    public static int getSelectedRoomPosition() {
        return selectedRoomPosition;
    }

    public static void setSelectedRoomPosition(int selectedRoomPosition) {
        Utils.selectedRoomPosition = selectedRoomPosition;
    }

    /**
     * Deletes every occurrence of the string's last character, not only the final one, then
     * upper-cases what is left: "abca" gives "BC". An empty string throws
     * StringIndexOutOfBoundsException in substring.
     */
    public String method(String str) {
        return str.replace(str.substring(str.length() - 1), "").toUpperCase();
    }

    public static String removeLastCharOptional(String str) {
        // StringUtils.chop drops the final character, or both characters of a trailing \r\n pair,
        // and returns null for null.
        return StringUtils.chop(str);
    }

    public static String removeLast2CharOptional(String str, int number) {
        // Drops the last number characters: ("abcde", 2) gives "abc". StringUtils counts a
        // negative end from the string's end, so ("abc", 5) gives an end of -2, read as 1, and
        // returns "a". A null str throws NullPointerException at length() before StringUtils runs.
        return StringUtils.substring(str, 0, str.length() - number);
    }

    public static String getCharOptional(String str, int number) {
        // Keeps at most the first number characters. StringUtils clamps an end past the length, so
        // ("ab", 5) gives "ab", and null gives null.
        return StringUtils.substring(str, 0, number);
    }

    public static List<String> remotesList = new ArrayList<>();

    public static List<String> getRemotesList() {
        // The shared list is cleared and refilled on each call, and the same object is returned.
        // Every caller therefore holds one list, which the next call resets to these five names.
        remotesList.clear();
        remotesList.add("AC");
        remotesList.add("TV");
        remotesList.add("DVD");
        remotesList.add("HOME THEATRE");
        remotesList.add("DTH");
        return remotesList;
    }

    public static String irblasterres;

    public static String getIsIRRelayTest() {
        return isIRRelayTest;
    }

    public static void setIsIRRelayTest(String isIRRelayTest) {
        Utils.isIRRelayTest = isIRRelayTest;
    }

    public static ArrayList<String> getTimerList;

    public static List<DataModel> schedulesList = new ArrayList<>();

    public static void addSchedulesList(DataModel dataModel) {
        // Appends to the shared static list, whose current count getSize reports.
        schedulesList.add(dataModel);
    }

    public static int getSize() {
        return schedulesList.size();
    }

    public static String replaceTilt(String str) {
        // ~ and a space are literal in the regex, so these two methods swap every tilde for a
        // space and back. Text that already held tildes does not survive the round trip.
        return str.replaceAll("~", " ");
    }

    public static String replaceSpace(String str) {
        return str.replaceAll(" ", "~");
    }

    // Numeric values of the first two characters of the tag
    public static int[] splitStringTag(String str) {
        // Character.getNumericValue gives 0 to 9 for digits, 10 to 35 for letters and -1 for other
        // characters, so "3a" gives {3, 10}. A string shorter than two characters throws.
        return new int[]{Character.getNumericValue(str.charAt(0)), Character.getNumericValue(str.charAt(1))};
    }

    public static void printLog(String tag, String msg) {
        // Every message goes out at error level, whatever its content.
        Log.e(tag, msg);
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * This conversion and getBytesFromString both use the platform default charset.
     */
    public static String getStringFromBytes(byte[] bytes) {
        return new String(bytes);
    }

    public static byte[] getBytesFromString(String string) {
        return string.getBytes();
    }

    public static void showMessageDialog(String msg, Context context) {
        // Needs a context that can show a window, such as an Activity. The OK button only cancels
        // the dialog.
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle("AVEN");
        dialog.setMessage(msg);

        // set "OK" button
        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface pDialog, int pWhich) {
                pDialog.cancel();
            }
        });
        dialog.show();
    }

    public static ArrayList<String> getArrList(String str) {
        // Splits text into one-character strings in order: "abc" gives [a, b, c], and an empty
        // string gives an empty list. i always trails count by one, so each substring has length
        // one.
        int count = 1, i = 0;
        ArrayList<String> al = new ArrayList<String>();
        while (count <= str.length() && i != str.length()) {
            al.add(str.substring(i, count));
            i = count;
            count += 1;
        }

        return al;
    }

    public static String getTimeDate() {
        // Gives day, short month, two-digit year and 24-hour time, the same text as
        // getCurrentDate. If formatting throws, it returns an empty string.
        String str = "";
        try {
            Calendar calendar = Calendar.getInstance();

            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yy HH:mm:ss");
            str = sdf.format(calendar.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    public static String getCurrentDate() {
        String str = "";
        try {
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yy HH:mm:ss");
            str = sdf.format(calendar.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    public static String getCurrentDT() {
        String str = "";
        try {
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            str = sdf.format(calendar.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    public static String getCurrent() {
        String str = "";
        try {
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HH mm ss");
            // Removing the spaces leaves a fourteen-digit string in year, month, day, hour,
            // minute, second order.
            str = sdf.format(calendar.getTime()).replace(" ", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str.trim();
    }

    public static String getCurrentDateTime(int mins) {
        Calendar now = Calendar.getInstance();
        now.setTime(new Date());
        // Shifts now by mins, which may be negative, with Calendar carrying into hours and days as
        // needed: 90 adds one hour and thirty minutes. The result is in the yyyyMMddHHmm form that
        // getDateStr parses.
        now.add(Calendar.MINUTE, mins);
        now.getTime();
        return new SimpleDateFormat("yyyyMMddHHmm").format(now.getTime());
    }

    public static String getCurrentDateTimeQT() {
        Calendar now = Calendar.getInstance();
        now.setTime(new Date());
        now.getTime();
        // Three y letters still print the full year under SimpleDateFormat, since only exactly two
        // letters truncate it.
        return new SimpleDateFormat("dd-MM-yyy").format(now.getTime());
    }

    /**
     * Expects yyyyMMddHHmm text, as produced by getCurrentDateTime. If that moment is more than a
     * day before now, the date part is returned as dd/MM/yyyy; otherwise only the time is
     * returned, as HH:mm. Text that fails to parse is logged and an empty string is returned.
     */
    public static String getDateStr(String str) {
        String str1 = "";
        SimpleDateFormat dateMatchFormat = new SimpleDateFormat("yyyyMMddHHmm");
        Date matchDate;
        try {
            matchDate = dateMatchFormat.parse(str);
            Calendar cal = Calendar.getInstance();
            // add moves the day back by one, crossing into the previous month or year when
            // needed.
            cal.add(Calendar.DATE, -1);

            if (matchDate.before(cal.getTime())) {
                // Dropping the trailing HHmm leaves yyyyMMdd. Slashes at index 4 and then 7 (the
                // first insert shifts later indexes by one) make yyyy/MM/dd, and the split parts
                // are then reversed to dd/MM/yyyy.
                str1 = str.substring(0, str.length() - 4);
                StringBuilder str2 = new StringBuilder(str1);
                str2.insert(4, '/');
                str2.insert(7, '/');

                String[] date = str2.toString().split("/");
                str1 = date[2] + "/" + date[1] + "/" + date[0];
            } else {
                // Only the last four characters are kept, so "1530" becomes "15:30".
                str1 = str.substring(str.length() - 4, str.length());
                StringBuilder str2 = new StringBuilder(str1);
                str2.insert(2, ':');
                str1 = str2.toString();

            }
        } catch (Exception e) {
            printLog(TAG, "ParseException:-:" + e.getMessage());
        }
        return str1;
    }

    public static String getEmojiByUnicode(int unicode) {
        // Character.toChars turns a code point above the basic plane into a surrogate pair, so the
        // result may be two chars long. An invalid code point throws IllegalArgumentException.
        return new String(Character.toChars(unicode));
    }


    public static String getConnectedSSID(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo mWifi = connManager.getActiveNetworkInfo();
        // Only an active Wi-Fi network that is connected or connecting yields an SSID from
        // WifiManager. Mobile or other network types, and no network at all, give an empty string.
        if ((mWifi != null) && (mWifi.isConnectedOrConnecting())) {
            int netType = mWifi.getType();
            mWifi.getSubtype();
            if (netType == ConnectivityManager.TYPE_WIFI) {
                return ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getSSID();

            } else {
                return "";
            }
        } else {
            Log.i("WIFI CONNECTION", "No connection");
            return "";
        }
    }


}
