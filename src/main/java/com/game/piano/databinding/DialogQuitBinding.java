/*
 * Exposes the quit dialog's exit, rate and share buttons, each looked up once by id under the root
 * view the binding is built on; an id that view lacks leaves its field null.
 */
package com.game.piano.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;

import com.game.piano.R;

/**
 * Binding of layout dialog_quit.
 */
public class DialogQuitBinding extends ViewDataBinding {
    public final Button exit;
    public final Button rate;
    public final Button share;

    public DialogQuitBinding(View root) {
        super(root);
        exit = root.findViewById(R.id.exit);
        rate = root.findViewById(R.id.rate);
        share = root.findViewById(R.id.share);
    }
}
