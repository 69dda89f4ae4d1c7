/*
 * Drives a login screen: it picks a default country, lets the user change it through
 * CountryListActivity, and runs account or phone login and registration through
 * AccountLoginHelper. Results from the helper and the SDK callbacks arrive as messages on
 * mHandler. On success (code 15), handleMessage saves the country and goes home; on error (code
 * 16), it reports to the view. The presenter stays registered on the SDK event bus from
 * construction until onDestroy, and any close event finishes the activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.IValidateCallback;
import com.tuya.smart.android.user.bean.CommonConfigBean;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.login.base.activity.CountryListActivity;
import com.tuya.smart.login.base.bean.CountryData;
import com.tuya.smart.login.base.event.LoginCloseEvent;
import com.tuya.smart.login.base.utils.CountryUtils;
import com.tuya.smart.login.base.view.ILoginView;
import com.tuya.smart.sociallogin_api.ITuyaFacebookLogin;
import com.tuya.smart.sociallogin_api.ITuyaTwitterLogin;

public class LoginPresenter extends BasePresenter implements LoginCloseEvent {
    protected Activity activity;
    protected ILoginView view;

    private String countryCode;

    private String countryName;

    private String countryFlagUrl;

    private AccountLoginHelper accountLoginHelper;

    public LoginPresenter(Context context, ILoginView view) {
        // The context must be an Activity, since it is cast here and later used to start
        // activities and to finish; any other Context throws ClassCastException.
        this.activity = (Activity) context;
        this.view = view;
        initCountry();
        // This is undone in onDestroy; without that, the bus would keep delivering close events to
        // a presenter whose screen is gone.
        TuyaSmartSdk.getEventBus().register(this);
        accountLoginHelper = new AccountLoginHelper(context, mHandler);
    }

    private void initCountry() {
        CountryData countryData = CountryUtils.d(activity);
        countryName = countryData.getCountryName();
        countryCode = countryData.getCountryCode();
        countryFlagUrl = countryData.getCountryFlagUrl();
        view.a(countryCode);
        view.a(countryName, countryCode, countryFlagUrl, true);
    }

    public void openCountryList() {
        Intent intent = new Intent(activity, CountryListActivity.class);
        intent.putExtra("countryCode", countryCode);
        // Request code 1 is the one onActivityResult checks before reading the chosen country.
        activity.startActivityForResult(intent, 1);

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful country pick with data replaces the three country fields. The social
        // login forwarding below still runs for every result, whatever its request code.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            countryName = data.getStringExtra("COUNTRY_NAME");
            countryCode = data.getStringExtra("PHONE_CODE");
            countryFlagUrl = data.getStringExtra("flag_url");
            view.a(countryName, countryCode, countryFlagUrl, false);
        }
        // A provider gets the result only if it is present and its a(activity) check passes.
        ITuyaTwitterLogin iTuyaTwitterLogin = SocialLoginProvider.getTwitterLogin();
        if (iTuyaTwitterLogin != null && iTuyaTwitterLogin.a(activity)) {
            iTuyaTwitterLogin.a(requestCode, resultCode, data);
        }
        ITuyaFacebookLogin iTuyaFacebookLogin = SocialLoginProvider.getFacebookLogin();
        if (iTuyaFacebookLogin != null && iTuyaFacebookLogin.a(activity)) {
            iTuyaFacebookLogin.a(requestCode, resultCode, data);
        }
    }

    public void registerAccount(String account, String password, String code, String name) {
        accountLoginHelper.register(account, password, code, name, true, validateCallback);
    }

    public void performLogin(String account, String password, int type) {
        if (DebugConfig.isDebug) {
            CacheStore.set("cache_username", account);
            CacheStore.set("cache_password", password);
        }
        // Type 0 logs in by account and type 1 by phone, both with the current countryCode and an
        // empty extra argument; any other type starts nothing.
        if (type == 0) {
            view.d();
            accountLoginHelper.loginByAccount(countryCode, account, password, "", loginCallback);
        } else if (type == 1) {
            view.d();
            accountLoginHelper.loginByPhone(countryCode, account, password, "", loginCallback);
        }


    }


    /**
     * Called only on login success (message 15), so a country chosen before a failed login is not
     * stored.
     */
    private void saveCountryInfo() {
        LoginInfoStore.put("countryName", countryName);
        LoginInfoStore.put("phoneCode", countryCode);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 16:
                view.e();
                view.a(msg.what, (Result) msg.obj);
                break;

            case 15:
                saveCountryInfo();
                view.a(msg.what, null);
                HomeNavigator.gotoHome(activity);
                break;

            case 101:
                Result resultPrivacyPolicy = (Result) msg.obj;
                CommonConfigBean commonConfigBeanPrivacyPolicy = (CommonConfigBean) resultPrivacyPolicy.getObj();
                view.hideLoading();
                String privacyPolicyUrl = activity.getString(R.string.personal_privacy_plicy_link);
                String privacyPolicyTitle = activity.getString(R.string.personal_privacy_plicy);
                openWebPage(privacyPolicyUrl, privacyPolicyTitle);

                break;

            case 102:
            case 104:
                view.hideLoading();
                break;
            case 103:
                view.hideLoading();
                Result resultTermsConditions = (Result) msg.obj;
                CommonConfigBean commonConfigBeanTermsConditions = (CommonConfigBean) resultTermsConditions.getObj();
                String termsConditionsUrl = activity.getString(R.string.personal_terms_conditions_link);
                String termsConditionsTitle = activity.getString(R.string.personal_terms_conditions);
                openWebPage(termsConditionsUrl, termsConditionsTitle);

                break;


        }
        // Every message, handled or not, also goes to the base handler.
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        TuyaSmartSdk.getEventBus().unregister(this);
        accountLoginHelper.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onEvent(CloseEvent event) {
        activity.finish();
    }

    public void requestLoginCode(String countryCode) {
        if (accountLoginHelper != null) {
            view.showLoading();
            accountLoginHelper.requestPrivacyPolicy(countryCode);
        }

    }

    public void requestRegisterCode(String countryCode) {
        if (accountLoginHelper != null) {
            view.showLoading();
            accountLoginHelper.requestServiceAgreement(countryCode);
        }


    }

    /**
     * Registration success posts nothing; only errors reach the view, as message 16.
     */
    private IValidateCallback validateCallback = new IValidateCallback() {
        @Override
        public void onSuccess() {

        }

        @Override
        public void onError(String code, String error) {
            Message message = MessageFactory.create(16, code, error);
            mHandler.sendMessage(message);
        }
    };

    /**
     * Login results are posted to mHandler rather than handled here, so the view updates and
     * navigation happen in handleMessage.
     */
    ILoginCallback loginCallback = new ILoginCallback() {
        @Override
        public void onSuccess(User user) {
            mHandler.sendEmptyMessage(15);
            // Temperature unit 1 sets the Celsius sign and 2 the Fahrenheit sign; other values
            // leave the unit untouched.
            if (user.getTempUnit() == 1) {
                TempUnitSetter.set("\u2103");
            } else if (user.getTempUnit() == 2) {
                TempUnitSetter.set("\u2109");
            }
        }

        @Override
        public void onError(String code, String error) {
            Message message = MessageFactory.create(16, code, error);
            mHandler.sendMessage(message);
        }
    };


    /**
     * Opens url through Router with the given title and the Login flag set to false.
     */
    void openWebPage(String url, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("Title", title);
        bundle.putBoolean("Login", false);
        Router.open(activity, url, bundle);
    }
}
