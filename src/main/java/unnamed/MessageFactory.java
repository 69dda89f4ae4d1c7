/*
 * Packs an error code and text into a new Result and places it as obj in a pooled Message under
 * the caller's what, ready for a Handler to dispatch.
 */
package unnamed;

import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;

/**
 * Makes a handler message that carries a failure as a Result.
 */
public class MessageFactory {

    public static Message create(int what, String code, String error) {
        Result result = new Result();
        result.errorCode = code;
        result.error = error;
        // Message.obtain takes a message from the global pool, so the caller must send it or
        // recycle it.
        Message message = Message.obtain();
        message.what = what;
        message.obj = result;
        return message;
    }
}
