package com.tuya.smart.panel.base.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.tuya.smart.panel.base.adapter.DevMenuListAdapter;
import com.tuya.smart.panel.base.bean.ThirdControlBean;
import com.tuya.smart.panel.base.presenter.PanelMorePresenter;
import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseToolbarActivity;

/**
 * Stands in for the panel kit's device-settings page base: sets up Fresco before the page's views
 * are inflated, reads the device type (int extra "extra_panel_dev_type"), makes the presenter and
 * the menu list, whose row taps go to the presenter as action ids.
 */
public abstract class PanelMoreActivity extends BaseToolbarActivity implements IPanelMoreView {
    protected int deviceType;
    protected PanelMorePresenter presenter;
    protected DevMenuListAdapter panelAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fresco.initialize(this);
        deviceType = getIntent().getIntExtra("extra_panel_dev_type", 0);
        presenter = createPresenter(this, this);
        panelAdapter = new DevMenuListAdapter(this);
        panelAdapter.setOnItemClickListener(bean -> presenter.onMenuClick(Integer.valueOf(bean.getTarget())));
    }

    public abstract PanelMorePresenter createPresenter(Context context, IPanelMoreView view);

    /** The action bar has no line under it. */
    public void hideTitleBarLine() {
    }

    public void setViewGone(View view) {
        view.setVisibility(View.GONE);
    }

    public void setViewVisible(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public boolean isDevPanelShown() {
        return true;
    }

    public List<MenuBean> buildMenuItems(List<MenuBean> menus) {
        return menus;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    public static class PanelLayoutManager extends LinearLayoutManager {
        public PanelLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(ThirdControlBean control);
    }

    /** One cell per third-party control, showing its key; a tap goes to the listener. */
    public static class ThirdControlAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final Context context;
        private final List<ThirdControlBean> controls = new ArrayList<>();
        private OnItemClickListener listener;

        public ThirdControlAdapter(Context context) {
            this.context = context;
        }

        public void setData(List<ThirdControlBean> data) {
            controls.clear();
            controls.addAll(data);
            notifyDataSetChanged();
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextColor(Color.BLACK);
            return new RecyclerView.ViewHolder(cell) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final ThirdControlBean control = controls.get(position);
            ((TextView) holder.itemView).setText(control.getAttributeKey());
            holder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(control);
                }
            });
        }

        @Override
        public int getItemCount() {
            return controls.size();
        }
    }
}
