package unnamed;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

/**
 * Stands in for the app framework's toolbar activity: the window's action bar is the toolbar,
 * its up arrow calls the given listener or goes back.
 */
public class ToolbarActivity extends FragmentActivity {

    private View.OnClickListener upListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSystemBarColor();
    }

    protected void initToolbar() {
    }

    public void initSystemBarColor() {
    }

    public void setDisplayHomeAsUpEnabled(int iconRes, View.OnClickListener listener) {
        upListener = listener;
        ActionBar bar = getActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
            bar.setHomeAsUpIndicator(iconRes);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        if (upListener != null) {
            upListener.onClick(null);
        } else {
            onBackPressed();
        }
        return true;
    }

    /** Shows the up arrow, which goes back. */
    public void setDisplayHomeAsUpEnabled() {
        ActionBar bar = getActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
        }
    }
}
