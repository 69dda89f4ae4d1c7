/*
 * Insets every item by spacing on the left, right and bottom, and adds a top inset only for the
 * item at position 0, so neighbouring items are one spacing apart and the list is framed on all
 * sides.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class EdgeSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public EdgeSpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = spacing;
        outRect.right = spacing;
        outRect.bottom = spacing;

        if (parent.getChildPosition(view) == 0) {
            outRect.top = spacing;
        }
    }
}
