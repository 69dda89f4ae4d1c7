/*
 * Renames the current user through the SDK and reports the outcome to the nickname view. The
 * callback posts message 2 on success, or message 1 carrying a Result with the error on failure.
 * handleMessage then shows the error text as a toast, or tells the view the name changed.
 */
package unnamed;

import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.api.IReNickNameCallback;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.view.INickNameInputView;

public class NickNamePresenter extends BasePresenter {
    private final INickNameInputView view;

    public NickNamePresenter(INickNameInputView view) {
        this.view = view;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                view.showToast(((Result) (msg.obj)).error);
                break;
            case 2:
                view.onNickNameChanged();
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    public void changeNickName(String name) {
        TuyaHomeSdk.getUserInstance().reRickName(name, new IReNickNameCallback() {
            @Override
            public void onSuccess() {
                mHandler.sendEmptyMessage(2);
            }

            @Override
            public void onError(String code, String error) {
                // Case 1 casts msg.obj to Result and reads its error, so the message built here
                // must carry one.
                Message message = MessageFactory.create(1, code, error);
                mHandler.sendMessage(message);
            }
        });
    }
}
