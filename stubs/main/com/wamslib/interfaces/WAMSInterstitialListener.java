// Stand-in for the ad mediation library's listener (the library is not served here).
package com.wamslib.interfaces;

import com.wamslib.manager.ProviderManager;

public interface WAMSInterstitialListener {
    void onInterstitialShow(String action);

    void onInterstitialClose(String action);

    void onRewardForVideo(String action);

    void onAppStartLoaded(int rating, ProviderManager providerManager);

    void onAppStartAllFailed();
}
