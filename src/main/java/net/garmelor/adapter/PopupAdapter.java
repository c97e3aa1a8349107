/*
 * Shows popup styles as previews, each drawn with a sample headset at full battery. setItems
 * copies the styles in. Each position gets its own view type. onCreateViewHolder rounds the
 * content frame, then each holder builds its own sample headset and animation helper. setData
 * picks how to draw from the style's PopupEnum: custom styles use their own theme, headset image
 * or animation, and background; other kinds follow the system night mode. A tapped row view is
 * tagged with its PopupStyle and passed to the listener from setOnItemClickListener.
 */
package net.garmelor.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

import net.garmelor.R;
import net.garmelor.app.AppContext;
import net.garmelor.db.entity.PopupStyle;
import net.garmelor.entity.DeviceInfoCreator;
import net.garmelor.entity.HeadsetDataConfig;
import net.garmelor.entity.HeadsetInfo;
import net.garmelor.entity.NamePositionEnum;
import net.garmelor.entity.PopupEnum;
import net.garmelor.entity.ThemeEnum;
import net.garmelor.service.widget.ViewInflater;
import net.garmelor.util.ImageLoadUtil;
import net.garmelor.util.PopupAnimationDisplayHelper;
import net.garmelor.util.SystemUtil;
import net.garmelor.widget.RoundRelativeLayout;

import np.NPFog;

public class PopupAdapter extends RecyclerView.Adapter<PopupAdapter.ViewHolder> {
    private final List<PopupStyle> popupStyles;
    private Context mContext;
    /**
     * Config from which every holder builds its sample headset.
     */
    private HeadsetDataConfig headsetDataConfig;

    public PopupAdapter(Context context, HeadsetDataConfig headsetDataConfig) {
        this.popupStyles = new ArrayList<>();
        this.mContext = context;
        this.headsetDataConfig = headsetDataConfig;
    }

    public void setItems(List<PopupStyle> list) {
        // A null list leaves the current rows unchanged.
        if (list == null) {
            return;
        }
        popupStyles.clear();
        popupStyles.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return popupStyles.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setData(popupStyles.get(position));
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = ViewInflater.inflate(viewGroup, R.layout.item_popup_style, viewGroup, false);
        // Finds the content frame by an id resolved through NPFog.d and turns off sliding. The
        // corner radius is 0.46 of 24 dp in pixels; at density 3 that is 0.46 × 72 = 33.12 px.
        RoundRelativeLayout flContentView = view.findViewById(NPFog.d(2070748604));
        flContentView.setEnableSliding(false);
        flContentView.setRadius(0.46f * AutoSizeUtils.dp2px(AppContext.getContext(), 24));
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvItemName;
        private ImageView ivBackground;
        private TextView tvState;
        private TextView tvDeviceName;
        private RoundRelativeLayout flContentView;
        private PopupAnimationDisplayHelper popupAnimationDisplayHelper;
        HeadsetInfo headsetInfo;

        public ViewHolder(View view) {
            super(view);

            popupAnimationDisplayHelper = new PopupAnimationDisplayHelper(itemView);
            // Builds the sample headset once per holder with 100 as the first argument and sets
            // its case battery to 100, so every preview shows full charge.
            headsetInfo = DeviceInfoCreator.createBluetoothDevice(100, headsetDataConfig);
            headsetInfo.getCaseDevice().setBattery(100);
            view.findViewById(R.id.tv_dialog_left).setVisibility(View.VISIBLE);
            flContentView = itemView.findViewById(R.id.fl_content_view);
            tvItemName = itemView.findViewById(R.id.tv_item_name);
            ivBackground = itemView.findViewById(R.id.iv_item_background);
            tvState = itemView.findViewById(R.id.tv_item_state);
            tvDeviceName = itemView.findViewById(R.id.tv_device_name);
        }

        /**
         * Without a listener nothing happens. Otherwise the style is stored as the view's tag, so
         * the listener, which receives only the view, can tell which style was tapped.
         */
        void onItemClicked(final PopupStyle popupStyle, View anchor) {
            if (mOnClickListener != null) {
                anchor.setTag(popupStyle);
                mOnClickListener.onClick(anchor);
            }
        }

        /**
         * Masks uiMode with UI_MODE_NIGHT_MASK and tests for UI_MODE_NIGHT_YES, so an unset night
         * mode counts as light.
         */
        public boolean isNightMode() {
            return (flContentView.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                    == Configuration.UI_MODE_NIGHT_YES;
        }

        public void setData(PopupStyle popupStyle) {
            // An empty display name falls back to the demo string with the style id appended.
            tvItemName.setText(TextUtils.isEmpty(popupStyle.getDisplayName())
                    ? AppContext.getString(R.string.demo) + popupStyle.getStyleId() : popupStyle.getDisplayName());
            // Name position comes from the cached app config, not the style, so all rows follow
            // one setting. A centered name also hides the left dialog text.
            if (SystemUtil.getCacheConfig().getPopupConfig().getNamePosition() == NamePositionEnum.NAME_CENTER) {
                tvDeviceName.setGravity(Gravity.CENTER);
                itemView.findViewById(R.id.tv_dialog_left).setVisibility(View.GONE);
            } else {
                tvDeviceName.setGravity(Gravity.LEFT);
                itemView.findViewById(R.id.tv_dialog_left).setVisibility(View.VISIBLE);
            }
            tvState.setVisibility(popupStyle.isSelect() ? View.VISIBLE : View.GONE);
            itemView.setOnClickListener(v -> onItemClicked(popupStyle, v));
            // Writes the sample headset's type into the style object itself, so the style keeps it
            // after binding.
            popupStyle.setHeadsetEnum(headsetInfo.getDeviceType().getHeadsetEnum());
            // Custom super popups show the first frame of their headset animation or their own
            // headset image. Plain custom ones use the helper's default static view.
            if (popupStyle.getPopupEnum() == PopupEnum.CUSTOM) {
                if (popupStyle.isSuperPopup()) {
                    if (popupStyle.isHeadsetAnimation()) {
                        popupAnimationDisplayHelper.setBatteryToAnimationViewFirstFrame(headsetInfo, popupStyle.getHeadsetAnimationImage());
                    } else {
                        popupAnimationDisplayHelper.setBatteryToStaticView(headsetInfo, popupStyle.getHeadsetImageItem());
                    }
                } else {
                    popupAnimationDisplayHelper.setBatteryToStaticView(headsetInfo);
                }
                popupAnimationDisplayHelper.updateTheme(mContext, popupStyle.getTheme(), flContentView);
                // With a background path, the loader depends on the media: the first frame for
                // video, the gif loader for gif, otherwise a plain image. Without a path, the
                // image is cleared and a solid color is set for the style's dark or light theme.
                if (!TextUtils.isEmpty(popupStyle.getBackgroundInfo().getPath())) {
                    if (popupStyle.getBackgroundInfo().isVideo()) {
                        ImageLoadUtil.loadVideoFirstFrame(popupStyle.getBackgroundInfo().getPath(), ivBackground);
                    } else if (popupStyle.getBackgroundInfo().isGif()) {
                        ImageLoadUtil.loadGif(popupStyle.getBackgroundInfo().getPath(), ivBackground);
                    } else {
                        ImageLoadUtil.loadImage(ivBackground, popupStyle.getBackgroundInfo().getPath());
                    }
                } else {
                    if (popupStyle.getTheme() == ThemeEnum.DARK) {
                        ivBackground.setImageResource(0);
                        ivBackground.setBackgroundColor(mContext.getResources().getColor(R.color.boor_bg_dark));
                    } else {
                        ivBackground.setImageResource(0);
                        ivBackground.setBackgroundColor(mContext.getResources().getColor(R.color.boor_bg));
                    }
                }
            } else {
                // Non-custom kinds: ANIMATION uses the animation view with an empty string, and
                // others use the static view. The background image is cleared and the theme
                // follows the system night mode.
                if (popupStyle.getPopupEnum() == PopupEnum.ANIMATION) {
                    popupAnimationDisplayHelper.setBatteryToAnimationView(headsetInfo, "");
                } else {
                    popupAnimationDisplayHelper.setBatteryToStaticView(headsetInfo);
                }
                ivBackground.setImageResource(0);
                Boolean isDarkMode = isNightMode();
                ThemeEnum themeEnum = isDarkMode ? ThemeEnum.DARK : ThemeEnum.LIGHT;
                popupAnimationDisplayHelper.updateTheme(mContext, themeEnum, flContentView);
            }
        }
    }


    private OnClickListener mOnClickListener;

    public void setOnItemClickListener(OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }


}
