/*
 * Inflates a layout chosen by the subclass and drives its device RecyclerView through a
 * ClassicHomeAdapter. setPresenter must come first: it creates the adapter, passes the presenter
 * to it, sets the layout manager and spacing decoration, and attaches the adapter. Until then,
 * updateItems does nothing. destroy drops the activity reference and releases the adapter.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuyasmart.stencil.adapter.CatchLinearLayoutManager;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Panel that show home devices
 */
public abstract class HomeListPanel {

    /**
     * Held weakly so the panel does not keep the activity alive. Methods that need a Context read
     * it again each time, so setPresenter must not be called after destroy() has cleared this
     * field.
     */
    private WeakReference<Activity> activityRef;

    protected View rootView;

    private final RecyclerView recyclerView;
    private HomePresenter presenter;
    private ClassicHomeAdapter adapter;

    public HomeListPanel(Activity activity) {
        activityRef = new WeakReference<>(activity);
        // getLayoutResId is called from this constructor, so subclasses must return the id without
        // relying on their own fields, which are not yet assigned.
        rootView = LayoutInflater.from(activityRef.get()).inflate(getLayoutResId(), null);
        recyclerView = rootView.findViewById(R.id.rv_device);
    }

    protected abstract int getLayoutResId();

    /**
     * Each call builds a new adapter; a null presenter still installs the adapter but leaves its
     * delegates without a presenter.
     */
    public void setPresenter(HomePresenter presenter) {
        this.presenter = presenter;
        adapter = new ClassicHomeAdapter(activityRef.get());
        if (null != this.presenter) {
            adapter.setPresenter(this.presenter);
        }
        setupRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
    }

    public void updateItems(List<HomeItemUIBean> items) {
        if (null != adapter) {
            adapter.setHomeItems(items);
            // setHomeItems already passes the rows to the adapter; this call forces a full rebind.
            adapter.notifyDataSetChanged();
        }
    }

    private void setupRecyclerView(RecyclerView rvDevices) {
        CatchLinearLayoutManager layoutManager = new CatchLinearLayoutManager(activityRef.get());
        rvDevices.setLayoutManager(layoutManager);

        final LinearSpacingItemDecoration itemDecoration = new LinearSpacingItemDecoration(0,
                activityRef.get().getResources().getDimensionPixelSize(R.dimen.dp_15));
        rvDevices.addItemDecoration(itemDecoration);
    }

    public void destroy() {
        if (null != activityRef) {
            activityRef.clear();
            activityRef = null;
        }
        if (null != adapter) {
            adapter.release();
        }
    }

    public View getRootView() {
        return rootView;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            ViewUtils.show(rootView);
        } else {
            ViewUtils.hide(rootView);
        }
    }
}
