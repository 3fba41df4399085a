// Stand-in for the ad mediation library's listener (the library is not served here).
package com.wamslib.interfaces;

public interface WAMSReadyListener {
    void onWAMSReady(boolean success);

    void onAppStartReady(boolean ready);
}
