/*
 * Shows a loading screen, then opens UnityPlayerNativeActivity when either a start interstitial
 * closes or a 10-second timer runs out. onAppStartReady asks for the start ad, and
 * onAppStartLoaded shows it half a second later. The timer and the ad callbacks share the flags
 * startedUnity, adDisplayed and timeUp: a shown start ad keeps the timer from launching, and a
 * passed deadline keeps a late ad from being shown.
 */
package com.Pet.Friends.Line.Match;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.ads.InterstitialAd;
import com.wamslib.WAMS;
import com.wamslib.interfaces.WAMSInterstitialListener;
import com.wamslib.interfaces.WAMSReadyListener;
import com.wamslib.manager.ProviderManager;

public class LoadActivity extends Activity implements WAMSReadyListener, WAMSInterstitialListener {

    boolean startedUnity = false;
    InterstitialAd fInterstitialAdStart;
    com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    boolean adDisplayed = false;
    boolean timeUp = false;
    ProgressBar pb;
    TextView t1;
    TextView t2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load);

        t1 = findViewById(R.id.textView);
        t2 = findViewById(R.id.textView2);
        pb = findViewById(R.id.progressBar2);

        ToggleViews(true);

        WAMS.getInstance().init(this,this,this);
        WAMS.getInstance().setShowLog(true);

        // Ten seconds in total, with one-second ticks used only for logging; at 7000 ms left the
        // log shows 7.
        new CountDownTimer(10000, 1000) {
            public void onTick(long millisUntilFinished) {
                Log.w("VREME", "TickTock: " + millisUntilFinished / 1000);
            }

            public void onFinish() {
                // Once the start ad has been shown, launching is left to onInterstitialClose, so
                // the timer does nothing.
                if (!adDisplayed) {
                    timeUp = true;
                    if (!startedUnity) startUnity();
                }
            }
        }.start();
    }

    void ToggleViews(boolean visible){
        if (!visible){
            t1.setVisibility(View.INVISIBLE);
            t2.setVisibility(View.INVISIBLE);
            pb.setVisibility(View.INVISIBLE);
        }else{
            t1.setVisibility(View.VISIBLE);
            t2.setVisibility(View.VISIBLE);
            pb.setVisibility(View.VISIBLE);
        }
    }


    public  void startUnity(){
        Intent i = new Intent(this, UnityPlayerNativeActivity.class);
        // The flag is set before launching so the timer and onAppStartAllFailed skip a second
        // launch; finish drops the loading screen from the back stack.
        startedUnity = true;
        startActivity(i);
        finish();
    }

    @Override
    public void onWAMSReady(boolean success) {

    }

    @Override
    public void onAppStartReady(boolean ready) {
        if (ready)
        {
            WAMS.getInstance().loadInterstitialAtStart(this, this);
        }
    }

    @Override
    public void onInterstitialShow(String action) {
        // Only the action whose name matches R.string.Start, ignoring case, counts here.
        if (action.equalsIgnoreCase(getString(R.string.Start))) adDisplayed = true;

    }

    @Override
    public void onInterstitialClose(String action) {
        if (action.equalsIgnoreCase(getString(R.string.Start))) startUnity();
    }

    @Override
    public void onRewardForVideo(String action) {

    }

    @Override
    public void onAppStartLoaded(int rating, final ProviderManager providerManager) {

        ToggleViews(false);

        // If the timer finished during this half second, timeUp is set and the ad is not shown,
        // because the game has already been opened.
        new CountDownTimer(500, 100) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                if (!timeUp)
                {
                    WAMS.getInstance().showInterstitialAtStart(LoadActivity.this, LoadActivity.this, providerManager);
                }
            }
        }.start();

    }

    @Override
    public void onAppStartAllFailed() {
        // When every provider fails, the game opens at once instead of after the timer; the timer
        // then finds startedUnity set and skips.
        if (!startedUnity) startUnity();
    }
}
