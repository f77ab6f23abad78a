/*
 * Gives the main screen's list, header and ad container as fields, each found once by id under the
 * root view passed in; an id missing from that view leaves its field null.
 */
package com.game.piano.databinding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.game.piano.R;

/**
 * Binding of layout activity_main.
 */
public class ActivityMainBinding extends ViewDataBinding {
    public final RecyclerView list;
    public final TextView header;
    public final FrameLayout adContainer;

    public ActivityMainBinding(View root) {
        super(root);
        list = root.findViewById(R.id.list);
        header = root.findViewById(R.id.header);
        adContainer = root.findViewById(R.id.adContainer);
    }
}
