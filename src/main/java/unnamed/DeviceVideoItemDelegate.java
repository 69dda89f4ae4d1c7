/*
 * Draws each HomeItemUIBean row of the home list as a card with a snapshot preview, device icon,
 * name, online state and status text. Binding looks up the device's entry in the JSON list cached
 * under "snapshot_file", which BaseHomeAdapter keeps current from camera snapshot events. It then
 * decrypts the AES-encrypted image file at that path, stretches it to the card size and rounds its
 * corners; devices without an entry show the default background. Clicks remember the row position
 * and forward the item to the presenter.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.IHomeUIItem;
import com.tuya.smart.homepage.view.classic.adapter.DeviceShootBean;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.SecretKeySpec;

/**
 * 设备列表项的delegate
 */
public class DeviceVideoItemDelegate extends ItemDelegate {

    /**
     * Used below as a width subtracted from the screen width to limit the name view; all three
     * sizes are computed once, when the class loads, from MicroServiceManager's context.
     */
    private static final int ITEM_HEIGHT = DensityUtils.dpToPx(MicroServiceManager.getContext(), 202.0F);
    private static final int SCREEN_WIDTH = DensityUtils.getScreenWidth(MicroServiceManager.getContext());
    public static final int ITEM_MARGIN = DensityUtils.dpToPx(MicroServiceManager.getContext(), 6.0F);
    /**
     * Position of the last clicked row, -1 before any click; it is passed into every bind.
     */
    private int clickedPosition = -1;

    @Override
    protected boolean isForViewType(@NonNull List<IHomeUIItem> item, int position) {
        // Claims the rows whose item is a HomeItemUIBean.
        return isDeviceItem(item, position);
    }

    @Override
    protected void onBindViewHolder(@NonNull List<IHomeUIItem> item, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        bindDeviceItem(item, position, holder, payloads);
    }

    @Override
    public void release() {

    }

    public DeviceVideoItemDelegate(LayoutInflater inflate, Context context) {
        super(inflate, context);
    }

    protected boolean isDeviceItem(@NonNull List<IHomeUIItem> item, int position) {
        return item.get(position) instanceof HomeItemUIBean;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        // Inflated with attachToRoot false so that the RecyclerView attaches the view itself.
        View view = inflater.inflate(R.layout.homepage_classic_item_dev_gold_pig, parent, false);
        return new DeviceViewHolder(view, inflater);
    }


    protected void bindDeviceItem(@NonNull List<IHomeUIItem> items, int position, @NonNull RecyclerView.ViewHolder holder, List<Object> payloads) {
        DeviceViewHolder deviceViewHolder = (DeviceViewHolder) holder;

        deviceViewHolder.bindData(items, (HomeItemUIBean) items.get(position), position, presenter, clickedPosition);

        // The listener is replaced on each bind and captures the position it was bound with, so a
        // click reports that position and the item at it.
        deviceViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                clickedPosition = position;
                presenter.onItemClick((HomeItemUIBean) items.get(position));
            }
        });
    }

    /**
     * Holds the views of one card, looked up once per inflated view so that rebinding only sets
     * values.
     */
    static final class DeviceViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout itemLayout;
        private SimpleDraweeView videoPicView;
        private TextView nameView;
        private SimpleDraweeView iconView;
        private final TextView statusView;
        private final ImageView statusIconView;

        private DeviceViewHolder(View itemView, LayoutInflater inflate) {
            super(itemView);
            videoPicView = itemView.findViewById(R.id.iv_dev_video_pic);
            nameView = itemView.findViewById(R.id.tv_dev_name);
            iconView = itemView.findViewById(R.id.iv_dev_icon);
            itemLayout = itemView.findViewById(R.id.rl_dev_item);
            statusView = itemView.findViewById(R.id.tv_device_status);
            statusIconView = itemView.findViewById(R.id.iv_device_status);
        }


        /**
         * Reads and parses the whole snapshot cache on every bind, then looks for the entry whose
         * devId equals the shortened item id; ids shorter than four characters throw. The default
         * background is set while scanning non-matching entries and is overwritten when a later
         * entry matches. It therefore stays only when no entry matches, or when the matching entry
         * has no path.
         */
        private void bindData(List<IHomeUIItem> items, HomeItemUIBean item, int position, HomePresenter presenter, int clickedPosition) {
            String json = LoginInfoStore.get("snapshot_file");
            String newDevId = ((HomeItemUIBean) items.get(position)).getId().substring(4);//去掉id前4个字符得到devId
            JsonHelper helper = new JsonHelper();
            List<DeviceShootBean> beanList = helper.fromJson(json, new TypeReference<List<DeviceShootBean>>() {
            }.getType());
            if (beanList != null && !beanList.isEmpty()) {
                for (int i = 0; i < beanList.size(); i++) {
                    DeviceShootBean shootBean = beanList.get(i);
                    String path = shootBean.filePath;
                    if (shootBean.devId != null && shootBean.devId.equals(newDevId) && path != null) {
                        L.d("zp", "position：" + position);
                        // The file is decrypted and decoded on the binding thread before the loop
                        // breaks.
                        loadEncryptedSnapshot(path, videoPicView);
                        videoPicView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP);
                        break;
                    }
                    videoPicView.setActualImageResource(R.drawable.homepage_default_bg);
                    videoPicView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
                }
            } else {
                videoPicView.setActualImageResource(R.drawable.homepage_default_bg);
                videoPicView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            }
            if (item.hasSubItems()) {
            }

            if (!item.isOnline()) {
                statusIconView.setImageResource(R.drawable.homepage_device_offline);
            } else {
                statusIconView.setImageResource(R.drawable.homepage_device_online);
            }

            if (item.getIconUrl() != null) {
                iconView.setImageURI(item.getIconUrl());
            }
            nameView.setText(item.getTitle());
            nameView.setMaxWidth(SCREEN_WIDTH - ITEM_HEIGHT);
            statusView.setText(item.getStatusTip());


        }
    }
    /**
     * The file must have been written with the same key and with Cipher.getInstance("AES"), which
     * uses the provider's default mode and padding. Any exception is printed, and the view shows
     * the default background instead. The file is closed in every case.
     */
    public static void loadEncryptedSnapshot(String path, final SimpleDraweeView videoPicView) {
        try (FileInputStream in = new FileInputStream(path)) {
            // The whole decrypted file is collected in memory, read 1024 bytes at a time, before
            // decoding.
            ByteArrayOutputStream bos = new ByteArrayOutputStream(1024);
            SecretKeySpec keySpec = new SecretKeySpec("YOUR_AES_KEY_16B".getBytes(), "AES");
            Cipher decipher = Cipher.getInstance("AES");
            decipher.init(Cipher.DECRYPT_MODE, keySpec);
            CipherInputStream cis = new CipherInputStream(in, decipher);

            byte[] data = new byte[1024];
            int count;
            while ((count = cis.read(data)) != -1) {
                bos.write(data, 0, count);
            }
            bos.flush();
            bos.close();
            cis.close();

            byte[] fileByte = bos.toByteArray();
            // decodeByteArray returns null for bytes it cannot decode; scaleBitmap then throws,
            // and the catch shows the default background.
            Bitmap bitmap = BitmapFactory.decodeByteArray(fileByte, 0, fileByte.length);
            Context context = videoPicView.getContext();
            int radius = DensityUtils.dpToPx(context, 8.0F);
            int height = DensityUtils.dpToPx(context, 230.0F);
            int width = DensityUtils.getScreenWidth(context) - DensityUtils.dpToPx(context, 32.0F);
            // The bitmap is stretched to exactly this box, so its aspect ratio is not kept.
            Bitmap scaled = scaleBitmap(bitmap, width, height);
            videoPicView.setImageBitmap(roundCorners(scaled, radius));

            // The decoded and scaled bitmaps are recycled once the rounded copy is set; the view
            // keeps only the bitmap that roundCorners created.
            if (null != bitmap && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            if (null != scaled && !scaled.isRecycled()) {
                scaled.recycle();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            videoPicView.setActualImageResource(R.drawable.homepage_default_bg);
        }
    }

    /**
     * Scales width and height independently, so the aspect ratio is not kept: a 1920x1080 image
     * scaled to 1000x600 uses factors of about 0.52 and 0.56. Filtering is on for a smoother
     * result.
     */
    public static Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        matrix.postScale(scaleWidth, scaleHeight);// 使用后乘
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
        return newBM;
    }


    /**
     * Returns a same-sized ARGB_8888 copy whose corners outside the given radius are transparent,
     * or null if drawing fails; the input bitmap is left unchanged.
     */
    public static Bitmap roundCorners(Bitmap bitmap, int radius) {

        try {
            Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                    bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);

            final Paint paint = new Paint();
            paint.setAntiAlias(true);
            final Rect rect = new Rect(0, 0, bitmap.getWidth(),
                    bitmap.getHeight());
            final RectF rectF = new RectF(rect);

            // 清空为透明背景
            canvas.drawARGB(0, 0, 0, 0);
            // 利用画笔圆角画矩形
            canvas.drawRoundRect(rectF, radius, radius, paint);
            // 只保留与圆角矩形相交的部分
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            // 画上原图
            canvas.drawBitmap(bitmap, rect, rect, paint);
            return output;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
