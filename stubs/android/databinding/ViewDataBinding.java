package android.databinding;

import android.view.View;

/**
 * Stand-in for Android data binding's runtime: a layout's binding.
 */
public abstract class ViewDataBinding {
    private final View root;

    /**
     * Only keeps the root, unlike the real class, which also tracks and runs bindings.
     */
    protected ViewDataBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }
}
