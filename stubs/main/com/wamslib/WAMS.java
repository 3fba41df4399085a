// Stand-in for the ad mediation library, which is not served here. It serves no ads: nothing is loaded
// unless a test's own call marks an action loaded, and the banner is a plain placeholder view.
package com.wamslib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wamslib.interfaces.WAMSBannerListener;
import com.wamslib.interfaces.WAMSInterstitialListener;
import com.wamslib.interfaces.WAMSReadyListener;
import com.wamslib.manager.ProviderManager;

import java.util.HashSet;
import java.util.Set;

public class WAMS {
    private static final WAMS INSTANCE = new WAMS();
    /** Actions whose interstitial counts as loaded; only tests add to it. */
    public final Set<String> loadedActions = new HashSet<>();

    public static WAMS getInstance() {
        return INSTANCE;
    }

    /** No ad server here: nothing answers, so the caller's own timer decides. */
    public void init(Activity activity, WAMSReadyListener readyListener, WAMSInterstitialListener interstitialListener) {
    }

    public void loadInterstitialAtStart(Activity activity, WAMSInterstitialListener listener) {
        listener.onAppStartAllFailed();
    }

    public void showInterstitialAtStart(Activity activity, WAMSInterstitialListener listener, ProviderManager providerManager) {
    }

    public void loadBanners(WAMSBannerListener listener) {
        listener.onWAMSBannerReady("Banner");
    }

    public void addBanner(Activity activity, ViewGroup container, String bannerAdUnit) {
        TextView banner = new TextView(activity);
        banner.setText(bannerAdUnit);
        banner.setTextColor(Color.WHITE);
        banner.setBackgroundColor(Color.DKGRAY);
        container.addView(banner);
    }

    public boolean showInterstitial(Activity activity, String action, WAMSInterstitialListener listener) {
        if (!isInterstitialReadyForAction(activity, action)) return false;
        listener.onInterstitialShow(action);
        return true;
    }

    public boolean isInterstitialReadyForAction(Context context, String action) {
        return loadedActions.contains(action);
    }

    public void setContext(Context context) {
    }

    public void setShowLog(boolean showLog) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy(Activity activity) {
    }

    public void finish() {
    }
}
