/*
 * Drives an experience login screen: the constructor sets up AnonymousLoginHelper, a default
 * country and a list of feature descriptions for the view. requestVerifyCode starts an anonymous
 * login for the chosen country when the network is available. The helper reports back through
 * mHandler: on message 1001, handleMessage hands the returned User to the SDK and goes home, and
 * on 1002 it shows the error. The privacy policy and service agreement requests show loading, then
 * open the URL returned in the config.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.bean.CommonConfigBean;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.activity.CountryListActivity;
import com.tuya.smart.login.base.bean.CountryData;
import com.tuya.smart.login.base.bean.ExperienceFeatureItemBean;
import com.tuya.smart.login.base.utils.CountryUtils;
import com.tuya.smart.login.base.view.IExperienceInformView;

import java.util.ArrayList;

public class NationLoginPresenter extends BasePresenter {

    private AnonymousLoginHelper anonymousLoginHelper;

    private IExperienceInformView view;

    private Activity activity;

    private String countryCode;

    private String countryName;

    private String countryFlagUrl;

    public NationLoginPresenter(Activity activity, IExperienceInformView view) {
        this.activity = activity;
        this.view = view;
        // The helper shares this presenter's mHandler, so its results arrive in handleMessage.
        anonymousLoginHelper = new AnonymousLoginHelper(activity, mHandler);
        initCountry();
        initFeatures();
    }

    private void initCountry() {
        CountryData countryData = CountryUtils.d(activity);
        countryName = countryData.getCountryName();
        countryCode = countryData.getCountryCode();
        countryFlagUrl = countryData.getCountryFlagUrl();
        view.a(countryName, countryCode, countryFlagUrl, true);
    }

    private void initFeatures() {
        ArrayList<ExperienceFeatureItemBean> experienceFeatureItemBeans = new ArrayList<>();
        String contents = activity.getString(R.string.login_anonymous_contents);
        // The mode feature always comes first, ahead of any entries parsed from the resource
        // string.
        experienceFeatureItemBeans.add(createModeFeature());
        if (!TextUtils.isEmpty(contents)) {
            // entries alternate title and content, separated by "<&&>"
            String[] contentsArray = contents.split("<&&>");
            // An odd part count adds nothing, since each item reads two parts. For example,
            // "A<&&>a<&&>B<&&>b" gives four parts and the items (A, a) and (B, b), while
            // "A<&&>a<&&>B" gives three parts and no items. String.split drops trailing empty
            // parts, so they are not counted.
            if (contentsArray.length % 2 == 0) {
                for (int i = 0; i < contentsArray.length; i++) {
                    ExperienceFeatureItemBean bean = new ExperienceFeatureItemBean();
                    bean.setTitle(contentsArray[i]);
                    // The pre-increment moves i to the content part, and the loop's i++ then moves
                    // on to the next title.
                    bean.setContent(contentsArray[++i]);
                    experienceFeatureItemBeans.add(bean);
                }
            }
        }

        view.a(experienceFeatureItemBeans);
    }

    private ExperienceFeatureItemBean createModeFeature() {
        ExperienceFeatureItemBean bean = new ExperienceFeatureItemBean();
        bean.setTitle(activity.getString(R.string.login_guide_mode));
        bean.setContent(activity.getString(R.string.login_anonymous_subtitle));
        return bean;
    }

    public void openCountryList() {
        Intent intent = new Intent(activity, CountryListActivity.class);
        intent.putExtra("countryCode", countryCode);
        activity.startActivityForResult(intent, 1);

    }


    public void requestVerifyCode(String countryCode) {
        if (NetworkUtil.networkAvailable(activity)) {
            view.b();
            // Build.MODEL and the fixed JSON string go to the helper along with the country code;
            // without a network connection the helper is not called at all.
            anonymousLoginHelper.loginAnonymous(countryCode, Build.MODEL, "{\"group\": 1}");
        } else {
            view.a();
        }

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches openCountryList, and the picked country replaces all three
        // fields.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            countryName = data.getStringExtra("COUNTRY_NAME");
            countryCode = data.getStringExtra("PHONE_CODE");
            countryFlagUrl = data.getStringExtra("flag_url");
            view.a(countryName, countryCode, countryFlagUrl, false);
        }
    }

    public void loginAnonymously() {
        // The loading shown here is hidden again in handleMessage, which clears it on codes 1003
        // to 1006.
        view.showLoading();
        anonymousLoginHelper.requestPrivacyPolicy();
    }

    public void loginAsGuest() {
        view.showLoading();
        // Requests the service agreement; code 1005 then opens its URL from the returned config.
        anonymousLoginHelper.requestServiceAgreement();
    }

    void openWebPage(String url, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("Title", title);
        bundle.putBoolean("Login", false);
        Router.open(activity, url, bundle);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1001:
                view.c();
                Result resultAnonymous = (Result) msg.obj;
                // The Result's payload must be a User; it is passed to the SDK's loginSuccess
                // before moving to the home screen.
                User loginUserBean = (User) resultAnonymous.getObj();

                TuyaHomeSdk.getUserInstance().loginSuccess(loginUserBean);

                HomeNavigator.gotoHome(activity);
                break;
            case 1002:
                Result result = (Result) msg.obj;
                ToastUtil.showToast(activity, result.getError());
                view.c();
                break;

            case 1003:
                view.hideLoading();
                Result resultPrivacyPolicy = (Result) msg.obj;
                CommonConfigBean commonConfigBeanPrivacyPolicy = (CommonConfigBean) resultPrivacyPolicy.getObj();
                // Here the URL comes from the returned CommonConfigBean rather than from string
                // resources; only the title is a resource.
                String privacyPolicyUrl = commonConfigBeanPrivacyPolicy.getPrivacy();
                String privacyPolicyTitle = activity.getString(R.string.privacy);
                openWebPage(privacyPolicyUrl, privacyPolicyTitle);
                break;
            case 1004:
                view.hideLoading();
                break;
            case 1005:
                view.hideLoading();
                Result resultTermsConditions = (Result) msg.obj;
                CommonConfigBean commonConfigBeanTermsConditions = (CommonConfigBean) resultTermsConditions.getObj();
                String termsConditionsUrl = commonConfigBeanTermsConditions.getService_url();
                String termsConditionsTitle = activity.getString(R.string.service_agreement);
                openWebPage(termsConditionsUrl, termsConditionsTitle);

                break;
            case 1006:
                view.hideLoading();
                break;
            default:
                break;
        }
        // Every message, handled or not, also goes to the base handler.
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (anonymousLoginHelper != null) {
            anonymousLoginHelper.onDestroy();
        }
    }
}
