/*
 * Turns off nested scrolling on a RecyclerView, so scroll gestures go to the enclosing scrolling
 * parent rather than the list.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Sets up a list that sits inside a scrolling page: the page scrolls, not the list.
 */
public class RecyclerUtils {

    public static void setupRecyclerView(RecyclerView view) {
        view.setNestedScrollingEnabled(false);
    }
}
