/*
 * position sums every dy received, so it equals the list's scroll only when the listener is
 * attached before any scrolling; an onScroll override moves the header only if it calls this
 * version.
 */
package xexo.ozuna.piano.tiles.support;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Adds up a list's vertical scroll and hands the offset to onScroll. With hideHeader the header
 * moves up with the offset, no further than its own height.
 */
public class ScrollListener extends RecyclerView.OnScrollListener {
    private final View header;
    private final boolean hideHeader;
    private float position;

    public ScrollListener(View header, boolean hideHeader) {
        this.header = header;
        this.hideHeader = hideHeader;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        position += dy;
        onScroll(position);
    }

    public void onScroll(float position) {
        if (hideHeader) {
            // For example, if measureViewHeight gives 150, position 90 lifts the header 90 px and
            // position 400 lifts it 150.
            header.setTranslationY(-Math.min(position, TextLayoutUtils.measureViewHeight(header)));
        }
    }
}
