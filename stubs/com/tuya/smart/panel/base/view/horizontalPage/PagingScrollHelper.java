package com.tuya.smart.panel.base.view.horizontalPage;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stands in for the panel kit's pager of a paged grid: counts its pages and reports the page
 * shown when a scroll ends.
 */
public class PagingScrollHelper {

    public interface onPageChangeListener {
        void onPageChange(int index);
    }

    private RecyclerView recyclerView;
    private onPageChangeListener listener;

    public void attachToRecyclerView(RecyclerView view) {
        recyclerView = view;
        view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView list, int state) {
                if (state == RecyclerView.SCROLL_STATE_IDLE && listener != null && list.getWidth() > 0) {
                    listener.onPageChange(list.computeHorizontalScrollOffset() / list.getWidth());
                }
            }
        });
    }

    public void setOnPageChangeListener(onPageChangeListener listener) {
        this.listener = listener;
    }

    public int getPageCount() {
        int pageSize = ((HorizontalPageLayoutManager) recyclerView.getLayoutManager()).pageSize;
        return (recyclerView.getAdapter().getItemCount() + pageSize - 1) / pageSize;
    }
}
