/*
 * Base for item-decoration strategies that keep a horizontal spacing, a vertical spacing and an
 * optional solid divider; subclasses compute each item's offsets and draw the dividers.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class DividerStrategy {


    protected int verticalSpacing;
    protected int horizontalSpacing;
    protected Drawable divider;

    public DividerStrategy(int hSpacing, int vSpacing, int color) {
        this.horizontalSpacing = hSpacing;
        this.verticalSpacing = vSpacing;
        // A color of 0 leaves divider null, which LinearDividerStrategy treats as drawing nothing
        // while still applying the spacing.
        if (color != 0) {
            this.divider = new ColorDrawable(color);
        }
    }

    abstract void drawDivider(Canvas c, RecyclerView parent, RecyclerView.State state);

    abstract void computeOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state);
}
