package com.tuya.smart.panel.base.view.horizontalPage;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Stands in for the panel kit's paged grid: rows of items scrolling sideways, each item a
 * columns-th of the list's width, so that a page holds rows x columns items.
 */
public class HorizontalPageLayoutManager extends GridLayoutManager {
    final int pageSize;
    private final int columns;

    public HorizontalPageLayoutManager(int rows, int columns) {
        super(null, rows, GridLayoutManager.HORIZONTAL, false);
        this.columns = columns;
        this.pageSize = rows * columns;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        RecyclerView.LayoutParams params = super.generateDefaultLayoutParams();
        params.width = getWidth() / columns;
        return params;
    }
}
