/*
 * Concrete BaseHomeAdapter with no additions; HomeListPanel creates one on each setPresenter call.
 */
package unnamed;

import android.content.Context;

public final class ClassicHomeAdapter extends BaseHomeAdapter {

    public ClassicHomeAdapter(Context context) {
        super(context);
    }


}
