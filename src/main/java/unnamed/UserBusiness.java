/*
 * Wraps session-bound cloud API calls for the user profile: each public method builds ApiParams
 * with an API name and version, adds post data and lets Business parse the reply into the
 * listener's type. uploadAvatar chains four asynchronous steps: requestUploadSign gets a storage
 * sign, uploadFile PUTs the file to the signed URL with OkHttp, updateAvatarUrl sends the profile
 * update through updateUser, and success saves the returned picture value on the locally stored
 * user. Each step starts only after the one before it succeeds, and a failure at any step ends the
 * chain with callback.onError.
 */
package unnamed;

import com.tuya.sdk.user.TuyaSmartUserManager;
import com.tuya.sdk.user.bean.StorageSign;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.api.IBooleanCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.personal.base.bean.MessageHasNew;
import com.tuya.smart.personal.base.bean.ThirdIntegrationBean;
import com.tuyasmart.stencil.bean.UserExBean;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UserBusiness extends Business {

    /**
     * get new messages
     */
    public void getNewMessages(final ResultListener<MessageHasNew> resultListener) {
        ApiParams apiParams = new ApiParams("tuya.m.msg.new", "1.0");
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, MessageHasNew.class, resultListener);
    }

    /**
     * check whether the user has new messages
     */
    public void getHasNewMessage(final ResultListener<Boolean> resultListener) {
        ApiParams apiParams = new ApiParams("tuya.m.user.msg.new", "1.0");
        apiParams.setSessionRequire(true);
        // The reply is delivered as a single Boolean rather than a parsed object.
        asyncRequestBoolean(apiParams, resultListener);
    }

    /**
     * get third integration list
     */
    public void getThirdIntegrations(final ResultListener<ArrayList<ThirdIntegrationBean>> resultListener) {
        ApiParams apiParams = new ApiParams("tuya.m.app.third.party.info", "4.0");
        apiParams.setSessionRequire(true);
        // Version 4.0 of the API is used, and the reply array becomes a list of
        // ThirdIntegrationBean.
        asyncArrayList(apiParams, ThirdIntegrationBean.class, resultListener);
    }


    /**
     * filePath is the name the sign is requested for and later the headImg value sent to the
     * profile; file supplies the uploaded bytes. callback must be non-null, because every failure
     * of the sign request or the upload calls it directly.
     */
    public void uploadAvatar(final String filePath, final File file, IBooleanCallback callback) {
        requestUploadSign(filePath, "image", "PUT", "USER_AVATAR", new ResultListener<StorageSign>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, StorageSign bizData, String apiName) {
                callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, StorageSign bizData, String apiName) {
                uploadFile(bizData, file, filePath, callback);
            }
        });
    }

    /**
     * Asks the server for a StorageSign, an upload URL plus headers, for the named file;
     * uploadAvatar passes "image", "PUT" and "USER_AVATAR".
     */
    public void requestUploadSign(String uploadFileName, String type, String method, String biz, final ResultListener<StorageSign> resultListener) {
        ApiParams apiParams = new ApiParams("tuya.m.storage.upload.sign", "2.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("uploadFileName", uploadFileName);
        apiParams.putPostData("type", type);
        apiParams.putPostData("method", method);
        apiParams.putPostData("biz", biz);
        asyncRequest(apiParams, StorageSign.class, resultListener);
    }

    private void uploadFile(StorageSign storageSign, File file, final String filePath, final IBooleanCallback callback) {
        // The body's media type comes from the sign's Content-Type header, and the loop below
        // copies every signed header onto the request, so the PUT carries the headers the sign
        // returned.
        MediaType mediaType = MediaType.parse(storageSign.getHeaders().get("Content-Type"));
        Request.Builder builder = new Request.Builder();
        builder.url(storageSign.getUrl());
        builder.put(RequestBody.create(mediaType, file));
        for (Map.Entry<String, String> entry : storageSign.getHeaders().entrySet()) {
            builder.addHeader(entry.getKey(), entry.getValue());
        }

        Request request = builder.build();
        // enqueue runs the request asynchronously, and both methods below run on an OkHttp worker
        // thread, so callback is reached off the calling thread.
        TuyaSmartNetWork.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The exception message serves as both the error code and the message.
                callback.onError(e.getMessage(), e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Closing releases the body, which is never read; code() and message() come from
                // the status line and stay readable after close.
                response.close();
                // A refused upload (an error status) ends in onError, like a failed call.
                if (!response.isSuccessful()) {
                    callback.onError(String.valueOf(response.code()), response.message());
                    return;
                }
                // filePath, not the signed URL, is what goes on to updateUser as the new headImg.
                updateAvatarUrl(filePath, callback);
            }
        });

    }

    private void updateAvatarUrl(final String avatarUrl, final IBooleanCallback callback) {
        User user = TuyaSmartUserManager.getInstance().getUser();
        if (user != null) {
            // The current nickname and uid are sent back unchanged, so only the picture differs.
            updateUser(user.getNickName(), avatarUrl, user.getUid(), new ResultListener<String>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, String bizData, String apiName) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, String bizData, String apiName) {
                    // The string the server returns is stored as the head picture on the saved
                    // user before success is reported.
                    User psnUser = TuyaSmartUserManager.getInstance().getUser();
                    psnUser.setHeadPic(bizData);
                    TuyaSmartUserManager.getInstance().saveUser(psnUser);
                    callback.onSuccess();
                }
            });

        } else {
            if (callback!= null) {
                // With no logged-in user the chain ends here with code "2309"; only this branch
                // checks callback for null.
                callback.onError("2309", "user==null");
            }
        }
    }

    /**
     * update user profile
     */
    public void updateUser(String nickName, String headPic, String uid, final ResultListener<String> resultListener) {
        // All three fields are sent on every call, and the reply is delivered as a String.
        ApiParams apiParams = new ApiParams("tuya.m.user.update", "3.2");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("nickname", nickName);
        apiParams.putPostData("headImg", headPic);
        apiParams.putPostData("uid", uid);
        asyncRequest(apiParams, String.class, resultListener);
    }

    /**
     * get user information
     */
    public void getUserInfo(final ResultListener<UserExBean> resultListener) {
        User user = TuyaSmartUserManager.getInstance().getUser();
        // With no logged-in user nothing is sent and the listener is never called, so callers get
        // no reply in that case.
        if (user == null) {
            return;
        }
        ApiParams apiParams = new ApiParams("tuya.m.user.info.get", "2.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("uid", user.getUid());
        asyncRequest(apiParams, UserExBean.class, resultListener);
    }
}
