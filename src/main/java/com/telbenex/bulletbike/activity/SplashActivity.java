/*
 * Forwards straight to MainActivity and finishes itself, so pressing back from the start screen
 * does not return to this launcher.
 */
package com.telbenex.bulletbike.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.telbenex.bulletbike.MainActivity;

/**
 * Launcher: opens the start screen and finishes.
 */
public class SplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
