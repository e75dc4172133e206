// Stand-in for the internet_speed_testing library (com.example.internet_speed_testing), not the real one:
// start() makes no network call; for each of the given number of runs it reports download, upload and total progress
// (with the run's index) on the UI thread.
package com.example.internet_speed_testing;

import android.app.Activity;

public class InternetSpeedBuilder {
    private final Activity activity;
    private OnEventInternetSpeedListener listener;

    public interface OnEventInternetSpeedListener {
        void onDownloadProgress(int count, ProgressionModel progressModel);

        void onUploadProgress(int count, ProgressionModel progressModel);

        void onTotalProgress(int count, ProgressionModel progressModel);
    }

    public InternetSpeedBuilder(Activity activity) {
        this.activity = activity;
    }

    public void setOnEventInternetSpeedListener(OnEventInternetSpeedListener listener) {
        this.listener = listener;
    }

    public void start(String url, final int times) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                ProgressionModel m = new ProgressionModel();
                for (int i = 0; i < times; i++) {
                    listener.onDownloadProgress(i, m);
                    listener.onUploadProgress(i, m);
                    listener.onTotalProgress(i, m);
                }
            }
        });
    }
}
