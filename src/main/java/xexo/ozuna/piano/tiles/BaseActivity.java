/*
 * Shared base for the game's screens. It sets up a fullscreen window and holds the ad objects: an
 * AdMob interstitial, an AdMob banner and a StartAppAd interstitial. Work is passed around as
 * PendingAction objects whose base run() calls loadAds, so a subclass that calls super.run() after
 * its own work keeps the next interstitial loading. showAd decides on each call whether to put an
 * interstitial before the action, and runs the action either at once or from an ad listener
 * callback.
 */
package xexo.ozuna.piano.tiles;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

public abstract class BaseActivity extends AppCompatActivity {

    private InterstitialAd interstitialAd;
    protected AdView bannerAd;
    private StartAppAd startAppAd;
    private int shownAdCounter;
    static private int adCounter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Theme and window features are set before super.onCreate because requestWindowFeature
        // must come before any content is added to the window.
        setTheme(R.style.AppTheme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        super.onDestroy();
    }

    protected void initAds(Bundle savedInstanceState, PendingAction action) {
        // Initializes the StartApp SDK with the app id from resources and records consent with the
        // current time, then runs the action.
        StartAppSDK.init(this, getString(R.string.startapp), true);
        StartAppSDK.setUserConsent(this, "pas", System.currentTimeMillis(), true);
        action.run();
    }

    private void loadAds() {
        // Nothing is created or loaded once the activity is finishing, for example when an action
        // runs after the user has left the screen.
        if (isFinishing()) {
            return;
        }
        // Ad objects are created lazily, once per activity, and reused. The StartAppAd starts a
        // load only while isReady is false.
        if (startAppAd == null) {
            startAppAd = new StartAppAd(this);
        }
        if (!startAppAd.isReady()) {
            startAppAd.loadAd();
        }
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.admobinter));
        }
        if (!interstitialAd.b() && !interstitialAd.a()) {
            interstitialAd.loadAd(new AdRequest.Builder().build());
            Log.e("ADS", getClass().getSimpleName() + " admob loading");
        }
    }

    public void showInterstitial() {
        showAd(new PendingAction());
    }

    // Only every fourth call tries to show an interstitial; otherwise the action runs directly.
    public void showAd(final PendingAction action) {
        // Worked example: shownAdCounter goes 1, 2, 3, 4, 5 on successive calls. Only 1 and 5
        // leave remainder 1 and reach the ad branches; the other calls run the action at once.
        final int showAdEvery = 4;
        shownAdCounter++;
        if (shownAdCounter % showAdEvery != 1) {
            action.run();
            return;
        }
        adCounter++;
        // The AdMob interstitial is tried first. Its listener is set again on each show, carrying
        // this call's action, so the action runs from that callback instead of here.
        if (interstitialAd != null && interstitialAd.a()) {
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void c() {
                    Log.e("ADS", BaseActivity.this.getClass().getSimpleName() + " admob closed");
                    action.run();
                }
            });
            interstitialAd.c();
        } else if (startAppAd != null && startAppAd.isReady()) {
            // Both adHidden and adNotDisplayed run the action, so it proceeds whether the StartApp
            // ad is dismissed or fails to show.
            startAppAd.showAd(new AdDisplayListener() {
                @Override
                public void adHidden(Ad ad) {
                    action.run();
                }

                @Override
                public void adDisplayed(Ad ad) {

                }

                @Override
                public void adClicked(Ad ad) {

                }

                @Override
                public void adNotDisplayed(Ad ad) {
                    action.run();
                }
            });
        } else {
            // With no ad ready, both counters are rolled back so the next call lands on the same
            // remainder and tries again. For example, the counter goes from 5 back to 4, and the
            // next call reaches 5 again.
            adCounter--;
            shownAdCounter--;
            action.run();
        }
    }

    public void shareApp() {
        // Builds a plain-text share intent whose body holds a store link made from this app's
        // package id, and lets the user pick the target through a chooser.
        Intent i = new Intent(android.content.Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        i.putExtra(android.content.Intent.EXTRA_TEXT, "Hai, let's play " +
                getString(R.string.app_name) +
                ". Download now on Google Play! " +
                "https://play.google.com/store/apps/details?id=" + getPackageName());
        startActivity(Intent.createChooser(i, "Share"));
    }

    /**
     * Inner rather than static, so run() can reach the enclosing activity's loadAds. Subclasses
     * put their work in run() and call super.run() last to start preloading.
     */
    public class PendingAction implements Runnable {
        @Override
        public void run() {
            loadAds();
        }
    }

    public AdView createBanner(AdSize size, final View container) {
        // Returns null when the activity is finishing, so callers must accept a null banner.
        if (isFinishing()) {
            return null;
        }
        final AdView adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admobbanner));
        adView.setAdSize(size);
        adView.loadAd(new AdRequest.Builder().build());
        // The ad view goes into the container only from this listener callback, after any existing
        // children are removed. The container must be a ViewGroup, or the cast throws
        // ClassCastException.
        adView.setAdListener(new AdListener() {
            @Override
            public void a() {
                ((ViewGroup) container).removeAllViews();
                ((ViewGroup) container).addView(adView);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

            }
        });
        return adView;
    }

}
