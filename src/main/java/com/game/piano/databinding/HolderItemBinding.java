/*
 * Exposes one list row's views, each found once by id under the row's root: its title, its
 * best-score text and three star images. The tests count a level's stars as the number of star1 to
 * star3 whose drawable is the filled star.
 */
package com.game.piano.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.piano.R;

/**
 * Binding of layout holder_item.
 */
public class HolderItemBinding extends ViewDataBinding {
    public final TextView title;
    public final TextView bestScore;
    public final ImageView star1;
    public final ImageView star2;
    public final ImageView star3;

    public HolderItemBinding(View root) {
        super(root);
        title = root.findViewById(R.id.title);
        bestScore = root.findViewById(R.id.bestScore);
        star1 = root.findViewById(R.id.star1);
        star2 = root.findViewById(R.id.star2);
        star3 = root.findViewById(R.id.star3);
    }
}
