/*
 * Spaces RecyclerView items by handing both offset computation and drawing to one strategy object.
 * The two spacings and the color are fixed at construction.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Divider Item Decoration
 */
public class LinearSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int verticalSpacing;
    /**
     * The constructor does not set color, so it stays 0. The strategy then gets no drawable, and
     * only spacing takes effect.
     */
    private int color;
    private int horizontalSpacing;
    private DividerStrategy decoration;

    /**
     * The spacings are passed to the strategy as given, with no unit conversion.
     */
    public LinearSpacingItemDecoration(int hSpacing, int vSpacing) {

        this.horizontalSpacing = hSpacing;
        this.verticalSpacing = vSpacing;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Created lazily by whichever callback runs first, then reused. It is always a
        // LinearDividerStrategy, so the layout manager must be a LinearLayoutManager.
        if (decoration == null) {
            decoration = createDivider(parent.getLayoutManager());
        }
        decoration.drawDivider(c, parent, state);
        // The base onDraw runs after the divider is drawn.
        super.onDraw(c, parent, state);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (decoration == null) {
            decoration = createDivider(parent.getLayoutManager());
        }
        // super is not called here, so the strategy alone sets outRect.
        decoration.computeOffsets(outRect, view, parent, state);
    }

    private DividerStrategy createDivider(RecyclerView.LayoutManager layoutManager) {
        return new LinearDividerStrategy(horizontalSpacing, verticalSpacing, color);
    }
}
