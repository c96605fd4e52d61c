/*
 * Keeps the application context in a static field; getAppContext returns null until onCreate has
 * run. Back sends the task to the background instead of finishing the activity.
 */
package com.zalvanor.mahjongunlimitedad;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

public class ImageGridActivity extends FragmentActivity {

    @SuppressWarnings("unused")
    private static final String TAG = "ImageGridActivity";
    private static Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return mContext;
    }

    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }
}
