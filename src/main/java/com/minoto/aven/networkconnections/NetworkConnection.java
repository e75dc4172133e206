/*
 * Static helpers that ask Android's ConnectivityManager and WifiManager about the current network:
 * whether wifi or mobile is connected, which type is active, and the wifi RSSI, SSID and IPv4
 * address. They also probe reachability with a shell ping or an HTTP request, and turn a byte
 * count and a time into a bit-rate string. Each method reads system services fresh from the
 * Context it is given, so the methods share no state and need no call order. getConnectedIp relies
 * on intToIP to turn the packed wifi address into dotted form. isConnected and isInternetWorking
 * block the calling thread until the process or request ends.
 */
package com.minoto.aven.networkconnections;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.example.internet_speed_testing.InternetSpeedBuilder;
import com.example.internet_speed_testing.ProgressionModel;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class NetworkConnection {

    /**
     * Returns true when either the wifi or the mobile NetworkInfo reports connected. Any exception
     * is swallowed and gives false, for example a null NetworkInfo on a device that lacks one of
     * those network types.
     */
    public static boolean hasNetworkConnection(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (wifiNetworkInfo.isConnected() || mNetworkInfo.isConnected()) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
        }

        return false;
    }


    /**
     * Returns true only when the active network is connected or connecting and its type is wifi.
     * No active network, or any other type, gives false.
     */
    public static boolean checkWifi(final Context context) {
        NetworkInfo activeNetwork = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();

        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {

            int networkType = activeNetwork.getType();
            int networkSubType = activeNetwork.getSubtype();

            if (networkType == ConnectivityManager.TYPE_WIFI) {


                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(context.WIFI_SERVICE);
                int linkSpeed = wifiManager.getConnectionInfo().getLinkSpeed();
                int rssi = wifiManager.getConnectionInfo().getRssi();

                return true;
            }


        }


        return false;
    }


    /**
     * Runs the system ping binary for a single packet to a fixed host and treats exit status 0 as
     * online. waitFor blocks until ping exits, and the finally block destroys the process whether
     * waitFor returns or is interrupted.
     */
    public static boolean isConnected() throws InterruptedException, IOException {
        String command = "ping -c 1 google.com";
        Process process = Runtime.getRuntime().exec(command);
        try {
            return process.waitFor() == 0;
        } finally {
            process.destroy();
        }
    }


    /**
     * Returns the wifi RSSI from WifiInfo when the active network is wifi and connected or
     * connecting. It returns 0 when there is no active network or it is of another type, so
     * callers must treat 0 as no wifi reading.
     */
    public static int checkWifiLevel(final Context context) {
        NetworkInfo activeNetwork = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(context.WIFI_SERVICE);
        if (wifiManager != null) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        }

        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {

            int networkType = activeNetwork.getType();
            int networkSubType = activeNetwork.getSubtype();

            if (networkType == ConnectivityManager.TYPE_WIFI) {


                int linkSpeed = wifiManager.getConnectionInfo().getLinkSpeed();
                int linkSpeed2 = wifiManager.getConnectionInfo().getLinkSpeed();
                int rssi = wifiManager.getConnectionInfo().getRssi();

                return rssi;

            }

        }

        return 0;
    }




    /**
     * Opens a connection to a fixed HTTPS host with 10-second connect and read timeouts and
     * returns true only for response code 200. Any other status gives false. An IOException,
     * including a timeout, is printed and also gives false. The connection is disconnected in
     * finally on every path.
     */
    public boolean isInternetWorking() {
        boolean success = false;
        HttpURLConnection connection = null;
        try {
            URL url = new URL("https://google.com");
            connection = (HttpURLConnection)url.openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.connect();
            success = connection.getResponseCode() == 200;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return success;
    }

    /**
     * Formats fileSize bytes moved in duration milliseconds as a rate string, scaling the unit by
     * powers of 1024.
     */
    public static String internetSpeed(long duration,long fileSize){
        String speedString="";
        // Duration is converted to seconds, fractions kept, before dividing. For example, 1,048,576 bytes in 2000
        // ms gives 8,388,608 / 2 = 4,194,304 bit/s, which prints as "4.0 Mbit-sec".
        float speed=(fileSize*8)/(duration/1000f);          //speed=bit/sec
            // The bands start at 1024, 1024² and 1024³ bit/s, and each branch divides by the lower
            // bound of its band: 3000 bit/s prints as 2.9296875 Kbit-sec. A duration of 0 with a
            // nonzero size makes speed Infinity, which lands in the Gbit branch. A size and
            // duration both 0 give NaN, which fails every comparison and ends in the ??? branch.
            if(speed<1024L)
                speedString=String.valueOf(speed)+" bit-sec";
            else if(speed>=1024L && speed<1048576L)
                speedString=String.valueOf((float)(speed)/1024L)+" Kbit-sec";
            else if (speed>=1*1048576L && speed<1073741824L)
                speedString=String.valueOf((float)(speed)/1048576L)+" Mbit-sec";
            else if (speed>=1073741824L)
                speedString=String.valueOf((float)(speed)/1073741824L)+" Gbit-sec";
            else
                speedString="???";

        return  speedString;
    }



    /**
     * The Context is cast to Activity, so passing any other Context throws ClassCastException. The
     * builder is started on a fixed test file with 2 as its second argument, and its progress
     * callbacks are empty. The method returns false straight away without waiting for the test.
     */
    public  boolean internetSpeedTest(Context context,long fileSize ,long duration){
        InternetSpeedBuilder speedBuilder = new InternetSpeedBuilder((Activity) context);
        speedBuilder.setOnEventInternetSpeedListener(new InternetSpeedBuilder.OnEventInternetSpeedListener() {
            @Override
            public void onUploadProgress(int i, ProgressionModel progressionModel) {

            }

            @Override
            public void onDownloadProgress(int i, ProgressionModel progressionModel) {

            }

            @Override
            public void onTotalProgress(int i, ProgressionModel progressionModel) {

            }
        });
        String url = "http://2.testdebit.info/fichiers/1Mo.dat";//one Mb file
        speedBuilder.start(url, 2);
        return  false;
    }


    /**
     * Times a GET to a fixed host with Apache HttpClient in whole seconds and divides the entity's
     * content length by that time. Integer division truncates the elapsed time, so a reply under
     * one second makes conTime 0. The long division then throws ArithmeticException, which the
     * empty catch absorbs.
     */
    public static void nternetSpeed() {
        long size = 0;
        long speed2 = 0;
        long conTime = 0;
        try {
            HttpClient client =  new DefaultHttpClient();
            HttpGet getRequest = new HttpGet(
                    new URL("https://google.com").toURI());
            long startTime = System.currentTimeMillis();
            HttpResponse response = client.execute(getRequest);
            HttpEntity entity = response.getEntity();
            size = entity.getContentLength();
             conTime = (System.currentTimeMillis() - startTime) / 1000;

            speed2 = (long) (size / (conTime));

        } catch (Exception ignore) {
        }
    }

    /**
     * Maps the active network to "WIFI", "MOBILE" or "NO CONNECTION". A connected network of any
     * other type also falls through to "NO CONNECTION".
     */
    public static String getNetType(final Context context) {
        NetworkInfo activeNetwork = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();

        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
            int networkType = activeNetwork.getType();
            int networkSubType = activeNetwork.getSubtype();
            if (networkType == ConnectivityManager.TYPE_WIFI) {
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(context.WIFI_SERVICE);
                int linkSpeed = wifiManager.getConnectionInfo().getLinkSpeed();
                int rssi = wifiManager.getConnectionInfo().getRssi();
                return "WIFI";
            } else if (networkType == ConnectivityManager.TYPE_MOBILE) {
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(context.WIFI_SERVICE);
                int linkSpeed = wifiManager.getConnectionInfo().getLinkSpeed();
                int rssi = wifiManager.getConnectionInfo().getRssi();

                return "MOBILE";

            }
        }

        return "NO CONNECTION";
    }




    /**
     * Returns the SSID of the connected wifi network without surrounding quotes. It returns an
     * empty string when there is no active network or the active network is not wifi.
     */
    public static String getConnectedSSID(Context context) {
        NetworkInfo activeNetwork = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        WifiInfo wifiInfo = ((WifiManager) context.getApplicationContext().getSystemService(context.WIFI_SERVICE)).getConnectionInfo();
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
            int networkType = activeNetwork.getType();
            int networkSubType = activeNetwork.getSubtype();
            if (networkType == ConnectivityManager.TYPE_WIFI) {
                String val=wifiInfo.getSSID();
                // A raw value of "Home", quotes included, becomes Home. Requiring at least 2
                // characters avoids calling substring(1, 0) on a lone quote. The replace that
                // follows then strips any quote characters still inside the name.
                if (val.length() >= 2 && val.startsWith("\"") && val.endsWith("\"")) {
                    val = val.substring(1, val.length() - 1);
                }
                val = val.replace("\"", "");
                return val;
            }
        }

        return "";
    }

    /**
     * Returns the wifi IPv4 address in dotted form via intToIP. It returns an empty string when
     * there is no active network or it is not wifi.
     */
    public static String getConnectedIp(Context context) {
        NetworkInfo activeNetwork = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
            int networkType = activeNetwork.getType();
            int networkSubType = activeNetwork.getSubtype();
            if (networkType == ConnectivityManager.TYPE_WIFI) {
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                int ip = wifiInfo.getIpAddress();
                String ipString = wifiInfo.getSSID();
                String ipAddress = intToIP(ip);
                return ipAddress;
            }
        }

        return "";
    }
    /**
     * Reads the lowest byte as the first octet: 0x0101A8C0 gives 192.168.1.1. The final mask also
     * clears the sign bits that the arithmetic shift copies in when the int is negative, so each
     * octet stays in 0..255.
     */
    public static String intToIP(int i) {
        return ( i & 0xFF) + "." + ((i >> 8 ) & 0xFF) + "." + ((i >> 16 ) & 0xFF) + "." + ( i >> 24 & 0xFF );
    }
}
