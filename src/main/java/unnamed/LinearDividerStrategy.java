/*
 * Spacing and divider strategy for a LinearLayoutManager list in either orientation.
 * computeOffsets reserves space around each item, and drawDivider paints a divider strip, when a
 * color was given, in the gap after each visible child except the last. Both methods cast the
 * layout manager, so any other manager type throws ClassCastException.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 垂直和水平分隔线
 */
public class LinearDividerStrategy extends DividerStrategy {

    public LinearDividerStrategy(int horizontalSpacing, int verticalSpacing, int color) {
        super(horizontalSpacing, verticalSpacing, color);
    }

    @Override
    public void drawDivider(Canvas c, RecyclerView parent, RecyclerView.State state) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        // Nothing is drawn without a divider color or with no laid-out children.
        if (divider == null || layoutManager.getChildCount() == 0) {
            return;
        }

        final int childCount = parent.getChildCount();
        if (layoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {  //垂直方向头部空间
            // Stops before the last visible child, so n children get n - 1 dividers.
            for (int i = 0; i < childCount - 1; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // Computed in integer arithmetic: with a 45 px top decoration and 10 px spacing,
                // (45 + 1 - 10) / 2 = 18, so the strip runs from 18 to 28 px below the child.
                float padding = (layoutManager.getTopDecorationHeight(child) + 1 - verticalSpacing) / 2;

                final int left = layoutManager.getLeftDecorationWidth(child);
                final int right = parent.getWidth() - layoutManager.getLeftDecorationWidth(child);
                final int top = (int) (child.getBottom() + padding);
                final int bottom = top + verticalSpacing;
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);

            }
        } else {
            for (int i = 0; i < childCount - 1; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The same placement horizontally: the strip starts (left decoration + 1 -
                // horizontalSpacing) / 2 px to the right of the child.
                float padding = (layoutManager.getLeftDecorationWidth(child) + 1 - horizontalSpacing) / 2;
                final int left = (int) (child.getRight() + padding);
                final int right = left + horizontalSpacing;
                final int top = layoutManager.getTopDecorationHeight(child);
                final int bottom = parent.getHeight() - layoutManager.getTopDecorationHeight(child);
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
    }

    @Override
    public void computeOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        if (layoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {
            // In vertical lists every item gets top, left and right spacing, and only the last
            // adapter position also gets bottom spacing: with 3 items and 15 px spacing, only the
            // third gets a 15 px bottom.
            if (parent.getChildAdapterPosition(view) == layoutManager.getItemCount() - 1) {
                outRect.bottom = verticalSpacing;
            }
            outRect.top = verticalSpacing;
            outRect.left = horizontalSpacing;
            outRect.right = horizontalSpacing;

        } else {
            //如果是水平的布局
            outRect.top = verticalSpacing;  //还有垂直上方也有间隔
            outRect.left = horizontalSpacing;
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = 0;
                outRect.left = 0;
            }
        }

    }
}
