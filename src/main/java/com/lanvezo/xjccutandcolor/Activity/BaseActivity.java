package com.lanvezo.xjccutandcolor.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.lanvezo.xjccutandcolor.AD.MyApp;

/**
 * Base of the app's screens: each one is tracked by MyApp, so MyApp.exit() can finish it. The image
 * pagers override showBottom(), which their pages call on a tap.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApp.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        MyApp.getInstance().removeActivity(this);
        super.onDestroy();
    }

    public void showBottom() {
    }
}
