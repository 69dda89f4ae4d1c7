/*
 * The divider drawable is read once from the theme. getItemOffsets reserves a 5-pixel gap after
 * every item, and onDraw paints a strip in that gap for each attached child, across the parent's
 * padded width or height.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the theme's listDivider drawable, and dividerPaint when it is set, after each child: below
 * it (orientation 0) or to its right (orientation 1).
 */
public class ListDividerItemDecoration extends RecyclerView.ItemDecoration{
    /**
     * Only listDivider is requested, so it is read back at index 0.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};
    /**
     * The same 5 px sets both the reserved gap and the strip thickness, so the strip exactly fills
     * the gap.
     */
    private int dividerHeight = 5;
    // 1 draws dividers to the right of each child, 0 below each child
    private int orientation;
    private Drawable divider;
    private Paint dividerPaint;

    public ListDividerItemDecoration(Context context, int orientation) {
        // Only 0 and 1 are accepted; any other value throws.
        if( orientation != 1 && orientation != 0 ) {
            throw new IllegalArgumentException("");
        }
        this.orientation = orientation;
        // The TypedArray must be recycled after use. divider stays null if the theme has no
        // listDivider, and the draw methods check for that.
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        a.recycle();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // super zeroes outRect, and set then overwrites all four sides.
        super.getItemOffsets(outRect, view, parent, state);
        // Reserves dividerHeight (5 px) where the divider is drawn: to the right of every item
        // (orientation 1) or below it (orientation 0).
        if (orientation == 1) {
            // Every item, including the last, gets the gap.
            outRect.set(0, 0, dividerHeight, 0);
        } else {
            outRect.set(0, 0, 0, dividerHeight);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // onDraw runs before the item views are drawn, so the strips lie beneath them.
        super.onDraw(c, parent, state);

        if (orientation == 1) {
            drawHorizontal(c, parent);
        } else {
            drawVertical(c, parent);
        }
    }

    private void drawVertical(Canvas c, RecyclerView parent){
        // The strip spans the padded width; for example, width 1080 with 16 px padding on each
        // side gives 16 to 1064.
        final int left = parent.getPaddingLeft();
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        // Only attached children are visited, so the loop covers the laid-out items, not the whole
        // adapter.
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts past the child's bottom margin. For example, bottom 100 and
            // margin 4 give a strip from 104 to 109.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerHeight;
            if (divider != null){
                // One drawable is shared, so its bounds are set again for each child before
                // drawing.
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
            if (dividerPaint != null){
                // The paint fill is drawn over the drawable at the same rectangle.
                c.drawRect(left, top, right, bottom, dividerPaint);
            }
        }
    }

    private void drawHorizontal(Canvas c,  RecyclerView parent){
        // The strip spans the padded height; for example, height 800 with 10 px padding on each
        // side gives 10 to 790.
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Same layout sideways. Right edge 200 and margin 0 give a strip from 200 to 205.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerHeight;
            if (divider != null){
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
            if (dividerPaint != null){
                c.drawRect(left, top, right, bottom, dividerPaint);
            }
        }
    }

}
