/*
 * Exposes the consent dialog's accept and decline buttons, each found once by id under the given
 * root view; an id missing from that view leaves its field null.
 */
package com.game.piano.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;

import com.game.piano.R;

/**
 * Binding of layout dialog_consent.
 */
public class DialogConsentBinding extends ViewDataBinding {
    public final Button accept;
    public final Button decline;

    public DialogConsentBinding(View root) {
        super(root);
        accept = root.findViewById(R.id.accept);
        decline = root.findViewById(R.id.decline);
    }
}
