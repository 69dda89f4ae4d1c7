/*
 * Opens the privacy policy page from a guide screen: openPrivacyPolicy reads the link and its
 * title from string resources and passes both to the view. A PrivacyLinkHelper is created in the
 * constructor and released in onDestroy, after the base presenter's own cleanup.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.login.base.view.IGuideView;

public class GuidePresenter extends BasePresenter {
    private Context context;
    private IGuideView guideView;

    private PrivacyLinkHelper privacyHelper;

    public GuidePresenter(Context context, IGuideView guideView) {
        this.context = context;
        this.guideView = guideView;
        initHelper();
    }

    private void initHelper() {
        privacyHelper = new PrivacyLinkHelper();
    }


    public void openPrivacyPolicy() {
        // The link is read through the application context, while the title is read through the
        // context given to the constructor.
        String privacyLink = MicroServiceManager.getApplication().getApplicationContext()
                .getString(R.string.personal_privacy_plicy_link);

        guideView.a(privacyLink, context.getString(R.string.login_privacy_link));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (privacyHelper != null) {
            privacyHelper.onDestroy();
        }
    }
}
