/*
 * Home panel for family devices: it supplies its layout to HomeListPanel, which builds the device
 * list, and keeps the pull view it was given. Its menu listener maps a clicked view's tag to one
 * of three presenter actions and then closes the popup.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.homepage.view.classic.fragment.IPullView;

/**
 * Panel that show family devices
 */
public class FamilyHomePanel extends HomeListPanel {

    private PopupWindowHolder popupHolder;
    private IPullView pullView;
    private HomePresenter presenter;

    /**
     * Each menu view's tag must be an Integer; a missing tag fails unboxing with
     * NullPointerException. Tags 0, 1 and 2 run the first, second and third presenter actions, and
     * any other value runs none. After any tag, the popup is dismissed if a holder is set.
     */
    private View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewTrackerAgent.onClick(v);
            int action = (Integer) v.getTag();
            switch (action) {
                case 0: {
                    if (null != presenter) {
                        presenter.onFirstAction();
                    }
                }
                break;
                case 1: {
                    if (null != presenter) {
                        presenter.onSecondAction();
                    }
                }
                break;
                case 2: {
                    if (null != presenter) {
                        presenter.onThirdAction();
                    }
                }
                break;
                default:
                    break;
            }
            if (null != popupHolder) {
                popupHolder.dismiss();
            }
        }
    };

    public FamilyHomePanel(Activity activity, IPullView pullView) {
        super(activity);

        this.pullView = pullView;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.homepage_classic_layout_family_dev_list;
    }

    @Override
    public void destroy() {
        super.destroy();
    }
}
