/*
 * Builds the page from a shared layout, wires the toolbar and the Next button, and adds the
 * subclass's fragment to the container. The subclass supplies both the fragment and what Next
 * does.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

/**
 * Set-up page that hosts one fragment under its toolbar; the toolbar's Next starts the page's Wi-Fi
 * step.
 */
public abstract class BaseFragmentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain tv_next and fl_container, because both are looked up by id right
        // after.
        setContentView(R.layout.config_activity_fragment);
        initToolbar();
        setDisplayHomeAsUpEnabled(R.drawable.config_arrow_back, null);
        findViewById(R.id.tv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is passed to the tracker before startWifiSearch runs.
                ViewTrackerAgent.onClick(v);
                startWifiSearch();
            }
        });
        // On recreation the fragment manager restores the earlier fragment, so adding again here
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, createFragment()).commit();
        }
    }

    public abstract BaseFragment createFragment();

    public abstract void startWifiSearch();
}
