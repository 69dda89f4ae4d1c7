/*
 * Feeds a RecyclerView from a flat list of GrideData rows, where view type 0 renders a section
 * title and every other type renders a product row with name, optional description and icon. A tap
 * on a product row first attaches tracking parameters to the row view as a tag, when the row has a
 * third-level bean. It then hands that bean to the IHandClickCallBack.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.deviceconfig.base.bean.CategoryLevelThirdBean;
import com.tuya.smart.deviceconfig.base.bean.GrideData;
import com.tuya.smart.deviceconfig.base.interfaces.IHandClickCallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 配置页面右侧列表的适配器
public class ConfigAllHandRightAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * The caller's list is kept as is and read for count, type and binding, so changes made to it
     * show only after a notify call.
     */
    private List<GrideData> items;
    //点击事件
    private IHandClickCallBack callback;

    public ConfigAllHandRightAdapter(Context context, List<GrideData> items, IHandClickCallBack callback) {
        this.context = context;
        this.items = items;
        this.callback = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //根据不同的类型创建不同的viewholder。
        if (viewType == 0) {
            return new TitleViewHolder(LayoutInflater.from(context).inflate(R.layout.config_hand_right, parent, false));
        } else {
            // Every nonzero type lands here, which matches onBindViewHolder casting any nonzero
            // bean to ItemViewHolder.
            return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.config_item_hand_right, parent, false));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Creation and binding dispatch on the same getViewType value, so the casts in
        // onBindViewHolder match the holder built for that position.
        return items.get(position).getViewType();
    }

    /*

    绑定items
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        GrideData bean = items.get(position);
        if (bean.getViewType() == 0) {
            ((TitleViewHolder) holder).titleView.setText(bean.getTitle());
        } else {
            final ItemViewHolder viewHolder = (ItemViewHolder) holder;
            final CategoryLevelThirdBean categoryLevelThirdBean = bean.getCategoryLevelThirdBean();
            // With no third-level bean, the row's text and icon are cleared, and a click still
            // reaches the callback.
            if (categoryLevelThirdBean != null) {
                viewHolder.nameView.setText(categoryLevelThirdBean.getName());
                if (!TextUtils.isEmpty(categoryLevelThirdBean.getActivatorDes())) {
                    // A non-empty activator description is shown in parentheses, e.g. "AP" becomes
                    // "(AP)"; otherwise the text is cleared, so a recycled row keeps no old value.
                    viewHolder.descView.setText("(" + categoryLevelThirdBean.getActivatorDes() + ")");
                } else {
                    viewHolder.descView.setText("");
                }

                if (!TextUtils.isEmpty(categoryLevelThirdBean.getIcon())) {
                    Uri uri = Uri.parse(categoryLevelThirdBean.getIcon());
                    viewHolder.iconView.setImageURI(uri);
                } else {
                    // A missing icon still sets a new image URI, so a recycled holder does not
                    // keep the previous row's picture.
                    viewHolder.iconView.setImageURI(Uri.parse(""));
                }
            } else {
                viewHolder.nameView.setText("");
                viewHolder.descView.setText("");
                viewHolder.iconView.setImageURI(Uri.parse(""));
            }

            holder.itemView.setContentDescription(context.getString(R.string.auto_test_catalog_mode2_list));
            // The listener is replaced on each bind and captures this row's bean, so a recycled
            // holder reports the bean it now shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewTrackerAgent.onClick(v);
                    // Tracking is skipped for a null bean, because fillTrackingPoint reads its
                    // fields.
                    if (null != categoryLevelThirdBean) {
                        fillTrackingPoint(holder.itemView, categoryLevelThirdBean);
                    }
                    callback.onItemClick(categoryLevelThirdBean);
                }
            });
        }
    }

    private void fillTrackingPoint(View itemView, CategoryLevelThirdBean productBean) {
        // reset runs before the link-mode check, so it is called for every bean that reaches here,
        // even one with no link modes.
        DeviceResetHelper.reset(productBean);

        if (productBean.getLinkModeTypes() == null || productBean.getLinkModeTypes().isEmpty()) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("category", productBean.getCategory());
        // Only the first link mode is tracked: for link modes [2, 5] the map gets linkmode 2 and
        // the video id looked up for 2.
        int linkType = productBean.getLinkModeTypes().get(0);
        params.put("linkmode", linkType);
        String videoId = VideoConfigManager.Companion.getInstance().getVideoId(linkType);
        params.put("video_id", videoId);

        L.d("ConfigAllHandRightAdapter", "fillingPoint : " + params.toString());
        // Stored under the network_config_track_business key, replacing any tag left there by an
        // earlier bind of this view.
        itemView.setTag(R.id.network_config_track_business, params);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView nameView;
        private TextView descView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.config_right_item_img);
            nameView = itemView.findViewById(R.id.tv_config_right_item);
            descView = itemView.findViewById(R.id.tv_config_right_item_category);
        }
    }

    public class TitleViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_config_type_name_text);
        }
    }
}
