package com.tuya.smart.panel.base.view.horizontalPage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stands in for the panel kit's page indicator: a row of dots, the current page's dark.
 */
public class CircleIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int pageCount;
    private int currentPage;

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initIndicator(int pageCount, int current) {
        this.pageCount = pageCount;
        setCurrentPage(current);
    }

    public void setCurrentPage(int page) {
        currentPage = page;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = getHeight();
        float x = (getWidth() - step * (pageCount - 1)) / 2f;
        for (int i = 0; i < pageCount; i++) {
            paint.setColor(i == currentPage ? Color.DKGRAY : Color.LTGRAY);
            canvas.drawCircle(x + i * step, getHeight() / 2f, getHeight() / 4f, paint);
        }
    }
}
