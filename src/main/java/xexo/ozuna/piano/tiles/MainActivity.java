/*
 * Main menu screen that lists one level per raw resource and launches the game for the chosen
 * level. Startup is chained: requestConsent shows a consent dialog until it has been accepted
 * once. Then initAds runs a PendingAction that inflates the layout, builds the level list, adds a
 * banner and finally calls super.run() to preload interstitials. Pressing play goes through
 * showAd, so an interstitial may come before GameActivity starts with the Level as a Parcelable
 * extra. Back opens a reusable quit dialog with exit, rate and share buttons. onResume refreshes
 * the list, whose rows read best score and stars from App storage each time they are bound.
 */
package xexo.ozuna.piano.tiles;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.game.piano.databinding.ActivityMainBinding;
import com.game.piano.databinding.DialogConsentBinding;
import com.game.piano.databinding.DialogQuitBinding;
import com.game.piano.databinding.HolderItemBinding;
import com.google.android.gms.ads.AdSize;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import xexo.ozuna.piano.tiles.model.Level;
import xexo.ozuna.piano.tiles.support.AdapterHolder;
import xexo.ozuna.piano.tiles.support.DialogHelper;
import xexo.ozuna.piano.tiles.support.ScrollListener;
import xexo.ozuna.piano.tiles.support.TextLayoutUtils;

public class MainActivity extends BaseActivity {

    private ActivityMainBinding binding;
    private AdapterHolder adapterHolder;
    private DialogHelper<DialogQuitBinding> quitDialog;
    private AdapterHolder.ItemAdapter<Level, HolderItemBinding> tileAdapter;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestConsent(new Runnable() {
            @Override
            public void run() {
                initAds(savedInstanceState, new PendingAction() {
                    @Override
                    public void run() {
                        // The layout is inflated only after consent and ad init, so binding,
                        // tileAdapter and adapterHolder stay null until then.
                        binding = DataBindingUtil.setContentView(MainActivity.this, R.layout.activity_main);
                        tileAdapter = new AdapterHolder.ItemAdapter<Level, HolderItemBinding>(R.layout.holder_item, loadLevels()) {
                            @Override
                            protected void bind(HolderItemBinding binding, Level item, int position) {
                                // Scores are read from App storage on every bind, keyed by the
                                // level number, which is the raw resource id: "best" or "stars"
                                // plus that id. The values are written back into the Level, so the
                                // play extra carries them.
                                item.bestScore = App.getInt("best" + item.levelNumber, 0);
                                item.stars = App.getInt("stars" + item.levelNumber, 0);
                                binding.title.setText(item.title);
                                binding.bestScore.setText(String.format("Best Score: %s", item.bestScore));
                                // All three stars are reset to the outline first because recycled
                                // rows may still show another level's filled stars. With stars =
                                // 2, star1 and star2 become filled and star3 stays an outline.
                                binding.star1.setImageResource(R.drawable.ic_star_border);
                                binding.star2.setImageResource(R.drawable.ic_star_border);
                                binding.star3.setImageResource(R.drawable.ic_star_border);
                                if (item.stars >= 1) binding.star1.setImageResource(R.drawable.ic_star_fill);
                                if (item.stars >= 2) binding.star2.setImageResource(R.drawable.ic_star_fill);
                                if (item.stars >= 3) binding.star3.setImageResource(R.drawable.ic_star_fill);
                            }

                            @Override
                            protected void onItemClick(View view, HolderItemBinding binding, Level item, final int position) {
                                if (view.getId() == R.id.play) {
                                    final Intent intent = new Intent(MainActivity.this, GameActivity.class);
                                    // The Level taken from the adapter list is sent as a
                                    // Parcelable under the "music" key.
                                    intent.putExtra("music", tileAdapter.getItems().get(position));
                                    // The game starts only when showAd runs this action, after any
                                    // interstitial; super.run() then preloads the next ad.
                                    showAd(new PendingAction() {
                                        @Override
                                        public void run() {
                                            startActivity(intent);
                                            super.run();
                                        }
                                    });
                                }
                            }
                        }.setClickViewId(R.id.play);
                        adapterHolder = new AdapterHolder();
                        adapterHolder.setAdapter(tileAdapter);
                        binding.list.setLayoutManager(new LinearLayoutManager(MainActivity.this));
                        binding.list.setHasFixedSize(true);
                        binding.list.setAdapter(adapterHolder);
                        binding.list.addOnScrollListener(new ScrollListener(binding.header, false) {
                            @Override
                            public void onScroll(float position) {
                                super.onScroll(position);
                                if (binding.header.getBackground() != null) {
                                    // Header background alpha follows the scroll position, capped
                                    // at 225. For example, position 100 gives alpha 100 and
                                    // position 400 gives 225; the int cast drops any fraction.
                                    binding.header.getBackground().setAlpha((int) Math.min(position, 225));
                                }
                            }
                        });
                        // Stored in bannerAd so BaseActivity.onDestroy can destroy it; it is null
                        // if the activity is already finishing.
                        bannerAd = createBanner(AdSize.g, binding.adContainer);
                        // Calls the base PendingAction.run, which starts loading interstitials
                        // once the screen is built.
                        super.run();
                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The quit dialog is built once and reused on later back presses.
        if (quitDialog == null) {
            quitDialog = DialogHelper.create(this, R.style.AppTheme, R.layout.dialog_quit, new DialogHelper.Callback<DialogQuitBinding>() {
                @Override
                public void onBind(final DialogInterface dialog, DialogQuitBinding binding) {
                    binding.exit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Calls the inherited back handling, skipping this override, so the
                            // activity closes instead of reopening the dialog.
                            MainActivity.super.onBackPressed();
                            dialog.dismiss();
                        }
                    });
                    binding.rate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openStore(getPackageName());
                        }
                    });
                    binding.share.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            shareApp();
                        }
                    });
                }

                @Override
                public void onDismiss(DialogInterface dialog) {
                    super.onDismiss(dialog);
                }
            });
        }
        quitDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // adapterHolder is null until consent is accepted and the list has been built, so resuming
        // before that must not touch it.
        if (adapterHolder != null) {
            adapterHolder.refresh();
        }
    }

    public void openStore(String appName) {
        // A string containing "pub:" opens a store search; any other string opens the details page
        // for that package id. The market: URI is tried first. If no installed app handles it,
        // startActivity throws ActivityNotFoundException and the same query opens as a web link
        // instead.
        if (appName.contains("pub:")) {
            try {
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=" + appName));
                marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(marketIntent);
            } catch (ActivityNotFoundException anfe) {
                Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=" + appName));
                webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(webIntent);
            }
        } else {
            try {
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName));
                marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(marketIntent);
            } catch (ActivityNotFoundException anfe) {
                Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appName));
                webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(webIntent);
            }
        }
    }

    // Builds one level per public field of the raw resources: the field value is the
    // resource id, the field name (underscores as spaces) becomes the title.
    public List<Level> loadLevels() {
        List<Level> items = new ArrayList<>();
        // getFields returns the generated raw class's public fields in no guaranteed order, so the
        // list follows whatever order the runtime gives.
        Field[] fields = com.game.piano.R.raw.class.getFields();
        for (int i = 0; i < fields.length; i++) {
            try {
                final String name = fields[i].getName().replace("_", " ");
                final int finalI = i;
                // Each level is an anonymous Level subclass filled in by an instance initializer,
                // and every level gets the same speed. finalI exists because that inner class can
                // only capture an effectively final copy of the loop index.
                items.add(new Level() {{
                    // The fields are static, so getInt ignores its object argument and returns the
                    // resource id.
                    levelNumber = fields[finalI].getInt(fields[finalI]);
                    title = TextLayoutUtils.capitalizeWords(name);
                    speed = 10f;
                }});
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return items;
    }

    private void requestConsent(final Runnable action) {
        // Once "ads_consent" is stored as true, the dialog is skipped and the action runs at once.
        if (!App.getBoolean("ads_consent", false)) {
            DialogHelper.create(this, R.style.AppTheme, R.layout.dialog_consent, false, new DialogHelper.Callback<DialogConsentBinding>() {
                @Override
                public void onBind(final DialogInterface dialog, DialogConsentBinding binding) {
                    binding.accept.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The flag is saved before the action runs, so later launches skip the
                            // dialog.
                            App.putBoolean("ads_consent", true);
                            action.run();
                            dialog.dismiss();
                        }
                    });
                    binding.decline.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Declining runs the inherited back handling without running the
                            // action. No ads or list are set up, and the flag stays false, so
                            // onCreate shows the dialog again on the next launch.
                            MainActivity.super.onBackPressed();
                            dialog.dismiss();
                        }
                    });
                }
            }).show();
        } else action.run();
    }
}
