/*
 * Implements the bind-result view contract. The subclass builds the presenter in onViewCreated,
 * and the presenter then pushes rooms, rows, loading state and the picked picture back through the
 * interface methods. Done runs done(), which uploads the icon and, only once that succeeds, maps
 * every selected device to the chosen room and hands the map to the presenter. A row click
 * branches on failStatus, to the fault report or to a rename dialog whose callback updates both
 * the bean and the row text.
 */
package com.tuya.smart.deviceconfig.base.fragment;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.android.user.api.IBooleanCallback;
import com.tuya.smart.deviceconfig.base.bean.DevConfigFacadeBean;
import com.tuya.smart.deviceconfig.base.contract.IBindDeviceSuccessView;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuyasmart.stencil.base.fragment.BaseFragment;
import com.tuyasmart.stencil.global.model.ISuccessCallback;

import java.util.HashMap;
import java.util.List;

import unnamed.BindDeviceSuccessPresenter;
import unnamed.R;
import unnamed.ToastUtil;

/**
 * Bind-result page: one row per device (a paired one renames on click, a failed one opens the
 * fault report), a new name and picture for the paired devices, and the room to put them in.
 * Done saves name and picture, then puts the devices into the room.
 */
public abstract class BindDeviceSuccessFragment extends BaseFragment implements IBindDeviceSuccessView {

    /**
     * Set in onViewCreated, after the click listeners that use it were attached in onCreateView;
     * onDestroy checks it for null in case the view was never created.
     */
    private BindDeviceSuccessPresenter presenter;
    private LinearLayout rowsView;
    private TextView errorView;
    private EditText nameEdit;
    private ImageView pictureView;
    private Spinner roomSpinner;
    private Button doneButton;

    public abstract BindDeviceSuccessPresenter createPresenter(Context context, IBindDeviceSuccessView view);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.config_fragment_bind_success, container, false);
        rowsView = view.findViewById(R.id.ll_results);
        errorView = view.findViewById(R.id.tv_error);
        nameEdit = view.findViewById(R.id.et_device_name);
        pictureView = view.findViewById(R.id.iv_device_pic);
        roomSpinner = view.findViewById(R.id.sp_room);
        doneButton = view.findViewById(R.id.btn_done);
        // Picking the picture is left to the presenter, which reports the chosen file back through
        // showPicture.
        pictureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                presenter.requestPickImage();
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                done();
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = createPresenter(getActivity(), this);
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }

    private void done() {
        // The presenter decides which devices count as selected.
        final List<String> devIds = presenter.getSelectedDevIds();
        final RoomBean room = (RoomBean) roomSpinner.getSelectedItem();
        // No device or no room means there is nothing to save, so the page closes without
        // uploading; for example, the spinner has no selected item before showRooms has given it
        // rooms.
        if (devIds.isEmpty() || room == null) {
            closePage();
            return;
        }
        // The icon is uploaded under the first selected id only. Rooms are assigned only after
        // that upload succeeds, so an upload error leaves every device without a room and just
        // shows a toast.
        presenter.uploadDeviceIcon(devIds.get(0), new IBooleanCallback() {
            @Override
            public void onSuccess() {
                // Every device goes to the same room: ids [d1, d2] with room 7 give {d1=7, d2=7}.
                HashMap<String, Long> rooms = new HashMap<>();
                for (String devId : devIds) {
                    rooms.put(devId, room.getRoomId());
                }
                presenter.addDevicesToRooms(rooms);
            }

            @Override
            public void onError(String code, String error) {
                ToastUtil.shortToast(getActivity(), error);
            }
        });
    }

    @Override
    public void showRoomsError(String error) {
        errorView.setText(error);
    }

    @Override
    public void showRooms(List<RoomBean> rooms) {
        // simple_spinner_item shows each RoomBean's toString(), while getSelectedItem later
        // returns the bean itself to done().
        roomSpinner.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, rooms));
    }

    @Override
    public void showDeviceRows(List<DevConfigFacadeBean> rows) {
        // Cleared first, so a repeated call replaces the rows instead of appending to them.
        rowsView.removeAllViews();
        for (final DevConfigFacadeBean row : rows) {
            final TextView rowView = new TextView(getActivity());
            rowView.setPadding(0, 16, 0, 16);
            // A null failStatus shows the device name; otherwise the failure text is built from
            // the status string.
            rowView.setText(row.getFailStatus() == null ? row.getName()
                    : getString(R.string.config_bind_failed_row, row.getFailStatus()));
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewTrackerAgent.onClick(v);
                    // Checked at click time, so it follows the bean's state as it is then.
                    if (row.getFailStatus() != null) {
                        presenter.openFeedback(row.getDevId());
                        return;
                    }
                    presenter.showRenameDialog(row.getDevId(), row.getName(), new ISuccessCallback() {
                        @Override
                        public void a(String name) {
                            // Updates the bean too, so a later rename dialog opens with the new
                            // name.
                            row.setName(name);
                            rowView.setText(name);
                        }
                    });
                }
            });
            rowsView.addView(rowView);
        }
    }

    @Override
    public void setLoading(boolean loading) {
        // Only Done is disabled; the other controls stay usable during the wait.
        doneButton.setEnabled(!loading);
    }

    @Override
    public void closePage() {
        // Ends the hosting activity, not just this fragment.
        getActivity().finish();
    }

    @Override
    public String getNewDeviceName() {
        return nameEdit.getText().toString();
    }

    @Override
    public void showPicture(String picPath) {
        // Decodes the whole file at full size on the calling thread; a path that cannot be decoded
        // yields null, which clears the image.
        pictureView.setImageBitmap(BitmapFactory.decodeFile(picPath));
    }
}
