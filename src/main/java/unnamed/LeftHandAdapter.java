/*
 * Shows a list of names in a RecyclerView with one position highlighted as selected:
 * primary-colored text on white for it, gray text on a light background for the rest. A tap does
 * not change the selection here. It reports the tapped layout position to IHandClickCallBack, and
 * the caller marks the selection through setSelectedPosition, which rebinds every row.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.deviceconfig.base.interfaces.IHandClickCallBack;

import java.util.List;

// 配置页面左侧列表的适配器
public class LeftHandAdapter extends RecyclerView.Adapter<LeftHandAdapter.LeftItemViewHolder> {
    private Context context;
    private List<String> items;
    /**
     * Starts at 0, the int default, so the first row is highlighted before any selection is set.
     */
    private int selectedPosition;
    private IHandClickCallBack callback;

    public LeftHandAdapter(Context context, List<String> items, IHandClickCallBack callback) {
        this.context = context;
        this.items = items;
        this.callback = callback;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // A full data-set change rebinds both the old and the new highlighted row.
        notifyDataSetChanged();
    }

    @Override
    public LeftHandAdapter.LeftItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public LeftItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent, without attaching, so the item root's layout_* attributes
        // from the XML apply.
        return new LeftItemViewHolder(LayoutInflater.from(context).inflate(R.layout.config_item_hand_left, parent, false));
    }

    @Override
    public void onBindViewHolder(LeftHandAdapter.LeftItemViewHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }

    public void bindItemViewHolder(final LeftItemViewHolder holder, int position) {
        // The name is read by the holder's layout position while the highlight compares the
        // position argument; both are the same during a normal bind.
        String name = items.get(holder.getLayoutPosition());
        holder.titleView.setText(name);
        if (position == selectedPosition) {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.primary_button_bg_color));
            holder.container.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.color_81828b));
            holder.container.setBackgroundColor(context.getResources().getColor(R.color.config_F7F7F7));
        }
        holder.itemView.setContentDescription(context.getString(R.string.auto_test_catalog_mode1_list));
        // A new listener is set on each bind; it reads the layout position when tapped, not the
        // position it was bound with.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                callback.onItemClick(holder.getLayoutPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class LeftItemViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout container;
        private TextView titleView;

        public LeftItemViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.rl_config_left_item_rel);
            titleView = itemView.findViewById(R.id.tv_config_left_item);
        }
    }
}
