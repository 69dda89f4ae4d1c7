/*
 * Requests the timezone list from the session-bound "tuya.m.timezone.list" API, version 1.0, and
 * delivers the reply array to the listener as a list of TimezoneeBean.
 */
package unnamed;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.personal.base.bean.TimezoneeBean;

import java.util.ArrayList;

public class TimezoneBusiness extends Business {
    /**
     * get timezone list
     */
    public void getTimezoneList(final ResultListener<ArrayList<TimezoneeBean>> resultListener) {
        ApiParams apiParams = new ApiParams("tuya.m.timezone.list", "1.0");
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, TimezoneeBean.class, resultListener);
    }
}
