/*
 * Leaves the given row list unchanged: addExtraMenus has an empty body, so callers get back
 * exactly the rows they passed in.
 */
package unnamed;

import android.content.Context;

import com.tuyasmart.stencil.bean.IMenuBean;

import java.util.ArrayList;

/**
 * Adds the extra menu rows a device or group offers. No device of this app offers any.
 */
public class MenuHelper {

    public static void addExtraMenus(Context context, String id, ArrayList<IMenuBean> rows) {
    }
}
