/*
 * Shows a home screen of twenty bike images, with a banner ad that loads only if a network is up
 * when the screen is created; otherwise the banner's container is hidden. Tapping an image runs
 * onclick_img. It wipes the default shared preferences, stores the chosen number under "bike", and
 * opens EditActivity with the same number as the int extra "data" and a custom transition. The
 * banner is paused, resumed and destroyed with the activity's lifecycle, and these calls are
 * skipped when no ad view was looked up. Back broadcasts "ACTION_CLOSE" before finishing.
 */
package com.telbenex.bulletbike;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.telbenex.bulletbike.activity.EditActivity;

import com.google.android.gms.ads.AdRequest;

public class MainActivity extends Activity {
    /**
     * Stays null when onCreate finds no network, which is why every lifecycle method checks it
     * first.
     */
    private AdView adView;

    /**
     * One editor, made in onCreate, is reused for every tap, so onclick_img depends on onCreate
     * having run.
     */
    SharedPreferences.Editor editor;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
// The banner's container; hiding it when offline also removes the space the ad view would take.
LinearLayout bannerLayout=(LinearLayout)findViewById(R.id.linerdata);
        // Checked once at creation; a network that appears later does not load the ad until the
        // activity is created again.
        if(isOnline()) {
            adView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adView.loadAd(adRequest);
        }else{bannerLayout.setVisibility(View.GONE);

        }

        // Editor on the app-wide default preferences file, the one onclick_img rewrites on each
        // tap.
        editor=PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit();
    }

    @Override
    public void onPause() {
        // Pauses the ad before super, the reverse of the order used in onResume.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // Resumes after super, mirroring the order in onPause.
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onDestroy() {
        // Releases the ad view before the activity is torn down; skipped when it was offline at
        // creation.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Suppresses the lint API-level warning raised by the ActivityOptions bundle passed to
     * startActivity.
     */
    @SuppressLint("NewApi")
    public void onclick_img(View view){
        // Built before the switch; a view id outside iv1 to iv20 leaves it unused and nothing
        // starts.
        Intent intent=new Intent(MainActivity.this, EditActivity.class);
        switch(view.getId()){

            // Every case follows one pattern, with n matching the id ivn. It puts n as the int
            // extra "data" and clears every key in the default preferences, not only "bike". It
            // then stores n as the string "bike", commits synchronously so the write finishes
            // before the next screen starts, and starts it with animation1 entering and animation2
            // exiting. For example iv7 gives data 7 and bike "7".
            case R.id.iv1:
                intent.putExtra("data",1);
                editor.clear();
                editor.putString("bike","1");
                // commit blocks until the write is done, unlike apply, so the new value is on disk
                // before startActivity runs.
                editor.commit();
                startActivity(intent, ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.animation1, R.anim.animation2).toBundle());
                break;
            case R.id.iv2:
                intent.putExtra("data",2);
                editor.clear();
                editor.putString("bike","2");
                editor.commit();
                startActivity(intent, ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.animation1, R.anim.animation2).toBundle());
                break;
            case R.id.iv3:
                intent.putExtra("data",3);
                editor.clear();
                editor.putString("bike","3");
                editor.commit();
                startActivity(intent, ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.animation1, R.anim.animation2).toBundle());
                break;
            case R.id.iv4:
                intent.putExtra("data",4);
                editor.clear();
                editor.putString("bike","4");
                editor.commit();
                startActivity(intent, ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.animation1, R.anim.animation2).toBundle());
                break;
            case R.id.iv5:
                intent.putExtra("data",5);
                editor.clear();
                editor.putString("bike","5");
                editor.commit();
                startActivity(intent, ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.animation1, R.anim.animation2).toBundle());
                break;
            case R.id.iv6:
                intent.putExtra("data",6);
                editor.clear();
                editor.putString("bike","6");
                editor.commit();
                startActivity(intent, ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.animation1, R.anim.animation2).toBundle());
                break;
            case R.id.iv7:
                intent.putExtra("data",7);
                editor.clear();
                editor.putString("bike","7");
                editor.commit();
                startActivity(intent, ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.animation1, R.anim.animation2).toBundle());
                break;
            case R.id.iv8:
                intent.putExtra("data",8);
                editor.clear();
                editor.putString("bike","8");
                editor.commit();
                startActivity(intent, ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.animation1, R.anim.animation2).toBundle());
                break;
            case R.id.iv9:
                intent.putExtra("data",9);
                editor.clear();
                editor.putString("bike","9");
                editor.commit();
                startActivity(intent, ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.animation1, R.anim.animation2).toBundle());
                break;
            case R.id.iv10:
                intent.putExtra("data",10);
                editor.clear();
                editor.putString("bike","10");
                editor.commit();
                startActivity(intent, ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.animation1, R.anim.animation2).toBundle());
                break;
            case R.id.iv11:
                intent.putExtra("data",11);
                editor.clear();
                editor.putString("bike","11");
                editor.commit();
                startActivity(intent, ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.animation1, R.anim.animation2).toBundle());
                break;
            case R.id.iv12:
                intent.putExtra("data",12);
                editor.clear();
                editor.putString("bike","12");
                editor.commit();
                startActivity(intent, ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.animation1, R.anim.animation2).toBundle());
                break;
            case R.id.iv13:
                intent.putExtra("data",13);
                editor.clear();
                editor.putString("bike","13");
                editor.commit();
                startActivity(intent, ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.animation1, R.anim.animation2).toBundle());
                break;
            case R.id.iv14:
                intent.putExtra("data",14);
                editor.clear();
                editor.putString("bike","14");
                editor.commit();
                startActivity(intent, ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.animation1, R.anim.animation2).toBundle());
                break;
            case R.id.iv15:
                intent.putExtra("data",15);
                editor.clear();
                editor.putString("bike","15");
                editor.commit();
                startActivity(intent, ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.animation1, R.anim.animation2).toBundle());
                break;
            case R.id.iv16:
                intent.putExtra("data",16);
                editor.clear();
                editor.putString("bike","16");
                editor.commit();
                startActivity(intent, ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.animation1, R.anim.animation2).toBundle());
                break;
            case R.id.iv17:
                intent.putExtra("data",17);
                editor.clear();
                editor.putString("bike","17");
                editor.commit();
                startActivity(intent, ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.animation1, R.anim.animation2).toBundle());
                break;
            case R.id.iv18:
                intent.putExtra("data",18);
                editor.clear();
                editor.putString("bike","18");
                editor.commit();
                startActivity(intent, ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.animation1, R.anim.animation2).toBundle());
                break;
            case R.id.iv19:
                intent.putExtra("data",19);
                editor.clear();
                editor.putString("bike","19");
                editor.commit();
                startActivity(intent, ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.animation1, R.anim.animation2).toBundle());
                break;
            // The last id handled; a new image needs its own case with its number in the extra,
            // the "bike" string and the id.
            case R.id.iv20:
                intent.putExtra("data",20);
                editor.clear();
                editor.putString("bike","20");
                editor.commit();
                startActivity(intent, ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.animation1, R.anim.animation2).toBundle());
                break;
        }
    }
    /**
     * True when an active network exists, including one still connecting; getActiveNetworkInfo
     * returns null with no default network, which gives false.
     */
    public boolean isOnline(){
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting())
        {
            return true;
        }
        return false;
    }
    @Override
    public void onBackPressed() {
        // Sends an implicit broadcast with the action string "ACTION_CLOSE" before finishing, so
        // any receiver registered for that action hears it.
        sendBroadcast(new Intent("ACTION_CLOSE"));
        finish();
    }
}
