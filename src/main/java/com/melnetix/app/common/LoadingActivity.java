/*
 * Shows a title-less loading layout and publishes the running instance in the static instance
 * field, so other code can reach it and call close() to finish it.
 */
package com.melnetix.app.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.melnetix.app.R;

public class LoadingActivity extends Activity
{
    public static LoadingActivity instance;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.loading);
        instance = this;
    }

    public void close()
    {
        finish();
    }
}
