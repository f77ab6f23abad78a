package xexo.ozuna.piano.tiles.support;

import android.graphics.Canvas;
import android.view.View;

/**
 * Layout and text helpers.
 */
public final class TextLayoutUtils {
    private static final Canvas measureCanvas = new Canvas();

    /**
     * Measures a view with unspecified constraints and returns its measured height.
     */
    public static int measureViewHeight(View view) {
        // A zero MeasureSpec is UNSPECIFIED on both axes, so the view takes its preferred size.
        view.measure(0, 0);
        return view.getMeasuredHeight();
    }

    /**
     * Capitalizes every word in the provided string in a locale-agnostic fashion.
     */
    public static String capitalizeWords(String input) {
        // Runs of spaces split into empty tokens, which are skipped: "a  b" becomes "A B".
        final String[] words = input.trim().split(" ");
        StringBuilder out = new StringBuilder();

        for (int i = 0; i < words.length; i++) {
            if (words[i].trim().length() > 0) {
                out.append(Character.toUpperCase(words[i].trim().charAt(0)));
                // Only the first letter changes, so "hELLO" becomes "HELLO".
                out.append(words[i].trim().substring(1));
                if (i < words.length - 1) {
                    out.append(' ');//$NON-NLS-1$
                }
            }
        }
        return out.toString();
    }
}
