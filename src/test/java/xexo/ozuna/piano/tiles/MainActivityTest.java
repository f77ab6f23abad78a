/*
 * Runs the whole app under Robolectric with native graphics. Each test launches MainActivity
 * through launch(), finds list rows by title, clicks buttons of the latest dialog and, for the
 * game, starts GameActivity from the intent the list sends. Values go through App, so tests preset
 * stored scores or consent before launching and read them afterwards. Robolectric gives each test
 * a fresh application, so stored values do not carry over between tests.
 */
package xexo.ozuna.piano.tiles;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;

import xexo.ozuna.piano.tiles.support.TextLayoutUtils;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * At 2000dp every song row is laid out at once, which row() needs, because a RecyclerView has
 * children only for rows that are laid out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h2000dp")
public class MainActivityTest {
    /**
     * River Song's raw id, which also suffixes its stored best and stars keys.
     */
    private static final int SONG = com.game.piano.R.raw.river_song;
    /**
     * Set by play(), so a test can pause and resume the list after the game.
     */
    private ActivityController<MainActivity> list;

    /**
     * false stores nothing, so with no earlier consent the consent dialog appears.
     */
    private static ActivityController<MainActivity> launch(boolean consented) {
        if (consented) {
            App.putBoolean("ads_consent", true);
        }
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * Searches only attached children and fails with the title it could not find.
     */
    static View row(MainActivity activity, String title) {
        RecyclerView list = activity.findViewById(R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString().equals(title)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    // The row's best score and its number of filled stars.
    static String shown(View row) {
        // A star counts as filled when its drawable was created from ic_star_fill; for example,
        // best 12 with two filled stars gives "Best Score: 12, 2".
        int stars = 0;
        for (int id : new int[]{R.id.star1, R.id.star2, R.id.star3}) {
            if (shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId() == R.drawable.ic_star_fill) {
                stars++;
            }
        }
        return ((TextView) row.findViewById(R.id.bestScore)).getText() + ", " + stars;
    }

    private static Dialog click(int id) {
        // Acts on the newest dialog even after it has been dismissed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        return dialog;
    }

    @Test
    public void consentAcceptBuildsTheListWithItsBannerDeclineClosesAndStoredShowsNoDialog() {
        MainActivity declined = launch(false).get();
        click(R.id.decline);
        assertTrue(declined.isFinishing());
        assertFalse(App.getBoolean("ads_consent", false));

        ActivityController<MainActivity> accepted = launch(false);
        MainActivity activity = accepted.get();
        // The list does not exist until consent is given.
        assertNull(activity.findViewById(R.id.list));
        assertFalse(click(R.id.accept).isShowing());
        assertTrue(App.getBoolean("ads_consent", false));
        // A banner still loading when the screen closes is dropped with it.
        accepted.destroy();
        // Runs every posted task, so a load that survived destroy() would have added the banner
        // before the check.
        shadowOf(getMainLooper()).idle();
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.adContainer)).getChildCount());

        activity = launch(true).get();
        // The latest dialog may be the one from the earlier launch; with consent stored, no dialog
        // may be showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(((ViewGroup) activity.findViewById(R.id.adContainer)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void listShowsEverySongWithStoredScoresAndRefreshesOnResume() {
        // Stored before launch so that the rows' first bind reads them.
        App.putInt("best" + SONG, 12);
        App.putInt("stars" + SONG, 2);
        ActivityController<MainActivity> controller = launch(true);
        MainActivity activity = controller.get();
        assertEquals(6, ((RecyclerView) activity.findViewById(R.id.list)).getChildCount());
        assertEquals("Best Score: 12, 2", shown(row(activity, "River Song")));
        assertEquals("Best Score: 0, 0", shown(row(activity, "Snow Waltz")));

        App.putInt("stars" + com.game.piano.R.raw.snow_waltz, 3);
        // Resuming makes the list reread stored values; the idle runs the resulting rebind and
        // layout.
        controller.pause().resume();
        shadowOf(getMainLooper()).idle();
        assertEquals("Best Score: 0, 3", shown(row(activity, "Snow Waltz")));
        // Titles are file names with capitalized words.
        assertEquals("River Song", TextLayoutUtils.capitalizeWords(" river   song "));
    }

    /**
     * At 470dp the list is taller than the screen and can scroll; the header's alpha follows the
     * total scroll in pixels until it caps at 225.
     */
    @Test
    @Config(qualifiers = "h470dp")
    public void headerFadesInWithTheScrollUpTo225() {
        MainActivity activity = launch(true).get();
        RecyclerView list = activity.findViewById(R.id.list);
        list.scrollBy(0, 200);
        assertEquals(200, activity.findViewById(R.id.header).getBackground().getAlpha());
        list.scrollBy(0, 100);
        assertEquals(225, activity.findViewById(R.id.header).getBackground().getAlpha());
    }

    @Test
    public void backOffersExitRateAndShare() {
        MainActivity activity = launch(true).get();
        // Back opens the quit dialog instead of closing at once.
        activity.onBackPressed();
        click(R.id.rate);
        assertEquals("market://details?id=com.game.piano", shadowOf(activity).getNextStartedActivity().getDataString());
        click(R.id.share);
        // Share starts a chooser whose EXTRA_INTENT is the share intent carrying the text with the
        // store link.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Hai, let's play Piano Tiles. Download now on Google Play! https://play.google.com/store/apps/details?id=com.game.piano",
                share.getStringExtra(Intent.EXTRA_TEXT));

        // Where no app takes market: links, the web store opens.
        shadowOf(activity.getApplication()).checkActivities(true);
        // Registers a browser activity for https VIEW intents, so only the web link resolves,
        // while checkActivities(true) makes unresolved intents throw ActivityNotFoundException.
        ComponentName browser = new ComponentName("browser", "browser.Browser");
        ShadowPackageManager packageManager = shadowOf(activity.getPackageManager());
        packageManager.addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        packageManager.addIntentFilterForActivity(browser, web);
        click(R.id.rate);
        assertEquals("https://play.google.com/store/apps/details?id=com.game.piano", shadowOf(activity).getNextStartedActivity().getDataString());

        click(R.id.exit);
        assertTrue(activity.isFinishing());
    }

    // Whether a tap on Play starts the game at once, without waiting for an ad.
    private static boolean playStartsAtOnce(MainActivity activity) {
        row(activity, "River Song").findViewById(R.id.play).performClick();
        // getNextStartedActivity also consumes the intent, so each call sees only the activities
        // started since the previous call.
        return shadowOf(activity).getNextStartedActivity() != null;
    }

    @Test
    public void everyFourthPlayTriesAnAdmobThenAStartAppAdElseStartsAtOnce() {
        MainActivity activity = launch(true).get();
        ShadowLooper looper = shadowOf(getMainLooper());
        // 1, 9: AdMob's interstitial is loaded; the game starts once it has closed, and it reloads.
        // 5, 13: StartApp's is ready instead, shown and hidden at once, and counts as shown, so 6
        // starts at once with AdMob's loaded again. 17: neither is ready; 18 tries again.
        for (int play = 1; play <= 18; play++) {
            boolean waits = play == 1 || play == 9 || play == 18;
            assertEquals(!waits, playStartsAtOnce(activity));
            if (waits) {
                // Running the next posted task closes the interstitial, after which the game has
                // started.
                looper.runOneTask();
                assertNotNull(shadowOf(activity).getNextStartedActivity());
            }
            if (play == 5 || play == 17) {
                // Letting the looper run everything completes the posted loads before the next
                // play.
                looper.idle();
            }
        }
    }

    // Taps Play on River Song in the list and starts the game with the intent that it sends. The
    // song lasts a second; the game's frames run only as the test moves the clock on.
    private GameActivity play() {
        // MediaInfo(1000, 0): every source lasts 1000 ms and prepares with no delay.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        list = launch(true);
        row(list.get(), "River Song").findViewById(R.id.play).performClick();
        // The first play waits for an interstitial, so the looper runs until it closes and the
        // game's intent has been sent.
        shadowOf(getMainLooper()).idle();
        ShadowChoreographer.setPaused(true);
        GameActivity game = Robolectric.buildActivity(GameActivity.class, shadowOf(list.get()).getNextStartedActivity()).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
        return game;
    }

    // Taps the row's black tile, or a white one, where the board shows it.
    private static void tap(GameActivity game, int row, boolean black) {
        // The board is the content view's only child, because GameActivity passes it to
        // setContentView.
        View board = ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        // Reads the drawn board, because the black columns are random.
        Bitmap picture = Bitmap.createBitmap(board.getWidth(), board.getHeight(), Bitmap.Config.ARGB_8888);
        board.draw(new Canvas(picture));
        // Takes the middle of the row's band as if offset were 0, so this holds while the rows
        // have moved less than half a row; on an 800 px board, row 1 gives y 500.
        float y = board.getHeight() - (row + 0.5f) * board.getHeight() / 4;
        for (int column = 0; column < 4; column++) {
            float x = (column + 0.5f) * board.getWidth() / 4;
            // A tapped row is light gray, so black=true on it finds no tile and sends nothing.
            if ((picture.getPixel((int) x, (int) y) == Color.BLACK) == black) {
                board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
                return;
            }
        }
    }

    @Test
    public void tapsScoreAndTheSongsEndClearsTheGameWithThreeStarsShownOnTheList() {
        GameActivity game = play();
        tap(game, 0, true);
        tap(game, 1, true);
        // The song ends at 1 s with 3 stars; row 2 would need offset past three rows, about 153
        // frames against the 51 that row 0 needs, so it is still on the board.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The ended game stays open until a tap.
        assertFalse(game.isFinishing());
        tap(game, 0, false);
        assertTrue(game.isFinishing());

        list.pause().resume();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Best Score: 2, 3", shown(row(list.get(), "River Song")));
    }

    @Test
    public void aWrongTapEndsTheGameAndALowerScoreKeepsTheStoredBest() {
        App.putInt("best" + SONG, 5);
        GameActivity game = play();
        tap(game, 0, true);
        // Row 1 is now the row to tap, so a white tile there ends the game a few ms in, with 0
        // thirds played; max(5, 1) keeps the stored 5.
        tap(game, 1, false);
        assertEquals(5, App.getInt("best" + SONG, 0));
        assertEquals(0, App.getInt("stars" + SONG, 0));
        tap(game, 0, false);
        assertTrue(game.isFinishing());
    }

    @Test
    public void anUntappedTileLeavingTheBoardEndsTheGameWithTheThirdsOfTheSongPlayed() {
        GameActivity game = play();
        // In frames of 16 ms the lowest row leaves after 51 of them, past two thirds of the song.
        for (int frame = 0; frame < 60; frame++) {
            // 60 frames are 960 ms, short of the 1000 ms song, so only the miss at about 816 ms
            // ends the game: 816*3/1000 = 2.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        assertEquals(2, App.getInt("stars" + SONG, 0));
        tap(game, 0, false);
        assertTrue(game.isFinishing());
    }
}
