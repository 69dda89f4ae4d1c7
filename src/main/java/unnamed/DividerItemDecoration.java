/*
 * Spaces a grid-style RecyclerView and paints the gaps between its cells. getItemOffsets reserves
 * room: the horizontal gap is split across columns so every cell loses the same width, and a
 * bottom gap follows each cell, except those in the last row when includeEdge is off. onDrawOver
 * fills those gaps with one ColorDrawable, drawing strips under children and to the right of
 * children outside the last column. Span count and last-row tests are shared helpers that handle
 * GridLayoutManager and StaggeredGridLayoutManager, and instances come from Builder.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

//分割间隔
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private int verticalSpacing;
    private int horizontalSpacing;
    private Drawable divider;
    private boolean includeEdge;

    /**
     * Private, so instances come only from Builder; the single ColorDrawable is reused for every
     * strip by resetting its bounds before each draw.
     */
    private DividerItemDecoration(int verticalSpacing, int horizontalSpacing, int color, boolean includeEdge) {
        this.verticalSpacing = verticalSpacing;
        this.includeEdge = includeEdge;
        this.horizontalSpacing = horizontalSpacing;
        divider = new ColorDrawable(color);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Runs after the children are drawn, so the strips paint on top of the items.
        drawHorizontalDividers(c, parent);
        drawVerticalDividers(c, parent);
    }

    private void drawHorizontalDividers(Canvas canvas, RecyclerView parent) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            // The last-row test here receives the child index and the number of attached children
            // rather than adapter positions; with includeEdge on, every child gets a strip.
            if (includeEdge ||
                    !isInLastRow(parent, i, getSpanCount(parent), childCount)) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
                final int left = child.getLeft() - layoutParams.leftMargin;
                final int right = child.getRight() + layoutParams.rightMargin;
                // The strip starts just below the child's bottom margin and is verticalSpacing
                // tall, matching the bottom inset from getItemOffsets.
                final int top = child.getBottom() + layoutParams.bottomMargin;
                final int bottom = top + verticalSpacing;
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
        }
    }

    private void drawVerticalDividers(Canvas canvas, RecyclerView parent) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            // A child whose adapter position plus one is a multiple of the span is in the last
            // column and gets no vertical strip; with span 3, positions 2, 5 and 8 are skipped.
            if ((parent.getChildViewHolder(child).getAdapterPosition() + 1) % getSpanCount(parent) != 0) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
                final int top = child.getTop() - layoutParams.topMargin;
                // The strip is lengthened by verticalSpacing so it also covers the crossing with
                // the horizontal strip below.
                final int bottom = child.getBottom() + layoutParams.bottomMargin + verticalSpacing;
                final int left = child.getRight() + layoutParams.rightMargin;
                int right = left + horizontalSpacing;

                //解决重叠
                if (i == childCount - 1 && (i + 1) % getSpanCount(parent) == 0) {
                    // This makes right equal left, so the strip for that child has zero width.
                    right = right - horizontalSpacing;
                }
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
        }
    }

    /**
     * 获取item的偏移，使每个单元的宽度一致。
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = getSpanCount(parent);
        // This is the adapter's total item count, so the last-row test here works on real
        // positions.
        int childCount = parent.getAdapter().getItemCount();
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        //布局位置无效时不设置偏移
        if (position < 0) {
            return;
        }
        int column = position % spanCount;
        //按列均分水平间距
        int left = column * horizontalSpacing / spanCount;
        // With spanCount 3 and horizontalSpacing 30, the columns get left/right 0/20, 10/10 and
        // 20/0: each cell gives up 20 pixels, and a right inset plus the next left inset adds up
        // to 30.
        int right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount;
        int top = 0;

        //不在最后一行
        if (!isInLastRow(parent, position, spanCount, childCount)) {
            top = verticalSpacing;
        } else if (includeEdge) {
            top = verticalSpacing;
        }
        // The value held in top is applied as the bottom inset; the top inset is always 0, so row
        // spacing comes from the bottom of the row above.
        outRect.set(left, 0, right, top);
    }

    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // Stays -1 for any other layout manager.
        int spanCount = -1;
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }

    private boolean isInLastRow(RecyclerView parent, int pos, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return isInLastRowOfGrid(pos, spanCount, childCount);
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                return isInLastRowOfGrid(pos, spanCount, childCount);
            } else {
                // For a horizontal staggered grid the test is whether the position ends its span
                // group, e.g. with span 3 positions 2, 5 and 8.
                return (pos + 1) % spanCount == 0;
            }
        }
        // Under any other layout manager no position counts as the last row.
        return false;
    }

    private boolean isInLastRowOfGrid(int position, int spanCount, int childCount) {
        // With 6 items and span 3 the last row is positions 3 to 5; with 7 items it is only
        // position 6, the single leftover from 7 % 3.
        if (childCount % spanCount == 0) {
            if (position >= childCount - spanCount) {
                return true;
            }
        } else if (position >= childCount - childCount % spanCount) {
            return true;
        }
        return false;
    }

    public static class Builder {
        private Context context;
        private Resources resources;
        private int verticalSpacing;
        private int horizontalSpacing;
        private int color;
        private boolean includeEdge;

        public Builder(Context context) {
            this.context = context;
            this.resources = context.getResources();
            // Defaults: edge spacing on, no gaps, white divider.
            includeEdge = true;
            verticalSpacing = 0;
            horizontalSpacing = 0;
            color = Color.WHITE;
        }

        public Builder setHorizontalSpacing(int id) {
            // Both setters take a dimension resource id and store its size converted to whole
            // pixels.
            this.horizontalSpacing = resources.getDimensionPixelSize(id);
            return this;
        }

        public Builder setVerticalSpacing(int id) {
            this.verticalSpacing = resources.getDimensionPixelSize(id);
            return this;
        }

        public DividerItemDecoration build() {
            return new DividerItemDecoration(verticalSpacing, horizontalSpacing, color, includeEdge);
        }

    }
}
