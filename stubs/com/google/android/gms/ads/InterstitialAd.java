package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Google's mobile ads SDK: an interstitial that always
 * fills. A load completes on the main looper's next turn; a shown ad closes on the next turn.
 */
public class InterstitialAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener listener;
    private boolean loading;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    /**
     * The unit ID is ignored here; the SDK needs one set before loadAd.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    // Loaded.
    public boolean a() {
        return loaded;
    }

    // Loading.
    public boolean b() {
        return loading;
    }

    public void loadAd(AdRequest request) {
        loading = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                loaded = true;
            }
        });
    }

    // Shows the ad.
    public void c() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = false;
                listener.c();
            }
        });
    }
}
