package com.google.android.gms.ads;

/**
 * Stand-in for Google's mobile ads SDK: an ad's listener. a() is called
 * when an ad is loaded, c() when it is closed.
 */
public class AdListener {
    public void a() {
    }

    public void c() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
