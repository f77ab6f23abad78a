/*
 * Builds a themed Dialog around a layout inflated through DataBindingUtil, then passes the dialog
 * and its binding to the Callback's onBind before returning. Buttons are therefore wired before
 * the caller calls show(), which create never does. Dismissal reaches the callback's onDismiss,
 * which does nothing unless overridden.
 */
package xexo.ozuna.piano.tiles.support;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;

/**
 * A dialog that shows a layout and hands its binding to a Callback.
 */
public class DialogHelper<B extends ViewDataBinding> extends Dialog {

    private DialogHelper(Context context, int theme) {
        super(context, theme);
    }

    public static <B extends ViewDataBinding> DialogHelper<B> create(Context context, int theme, int layout, Callback<B> callback) {
        // Dialogs from this overload can be cancelled with Back.
        return create(context, theme, layout, true, callback);
    }

    public static <B extends ViewDataBinding> DialogHelper<B> create(Context context, int theme, int layout, boolean cancelable, final Callback<B> callback) {
        DialogHelper<B> dialog = new DialogHelper<>(context, theme);
        // With no parent, the layout's root is inflated detached and then set as the dialog's
        // content.
        B binding = DataBindingUtil.inflate(LayoutInflater.from(context), layout, null, false);
        dialog.setContentView(binding.getRoot());
        dialog.setCancelable(cancelable);
        dialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                callback.onDismiss(dialog);
            }
        });
        callback.onBind(dialog, binding);
        return dialog;
    }

    public abstract static class Callback<B> {
        public abstract void onBind(DialogInterface dialog, B binding);

        public void onDismiss(DialogInterface dialog) {
        }
    }
}
