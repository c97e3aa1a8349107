/*
 * Builds a preview of a middle-size headset battery widget inside an item view. It shows one
 * headset name, one large headset image, and left, right and case battery rows filled with the
 * sample values 75%, 75% and 100%. The constructor looks up the child views once, loads the
 * images, then styles text and icons from the theme and picks the background.
 * updateWidgetBackground routes to a tint, an image in ivBg, or a theme-colored rounded shape, and
 * these paths reset each other's ivBg visibility and item background. updateConfig swaps the
 * stored style that every fallback reads.
 */
package net.garmelor.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.garmelor.db.entity.AppWidgetStyle;
import net.garmelor.entity.DeviceInfoCreator;
import net.garmelor.entity.HeadsetDataConfig;
import net.garmelor.entity.HeadsetInfo;
import net.garmelor.entity.IconTypeEnum;
import net.garmelor.entity.PopularSetting;
import net.garmelor.entity.ThemeEnum;

import np.NPFog;

public class PopularMiddleWidgetDisplay implements IAppWidgetDisplay {
    /**
     * Corner radius for each rounded shape built by updateWidgetBg.
     */
    private final float radius;
    private final ImageView ivBatteryLeft, ivBatteryRight, ivBatteryCase;
    private final HeadsetInfo currentHeadsetInfo;
    private final View itemView;
    private final TextView tvHeadsetName;
    private final TextView tvBatteryTextLeft, tvBatteryTextRight, tvBatteryTextCase;
    private final ImageView ivHeadset;
    private final ImageView ivLeft, ivRight, ivCase;
    /**
     * Shows an image background. It is hidden by every tint or theme-shape path, and made visible
     * only by updateBackgroundImageUri with a non-empty path.
     */
    private ImageView ivBg;
    private AppWidgetStyle appWidgetStyle;


    public PopularMiddleWidgetDisplay(Context context, View itemView, HeadsetDataConfig headsetDataConfig,
                                      AppWidgetStyle appWidgetStyle, float radius) {
        this.itemView = itemView;
        this.radius = radius;
        this.appWidgetStyle = appWidgetStyle;
        // Sample device built with 75, matching the left and right labels set below. The case
        // battery is then set to 100 to match the case label.
        currentHeadsetInfo = DeviceInfoCreator.createBluetoothDevice(75, headsetDataConfig);
        this.currentHeadsetInfo.getCaseDevice().setBattery(100);
        this.tvHeadsetName = itemView.findViewById(NPFog.d(2122705454));
        this.tvBatteryTextLeft = itemView.findViewById(NPFog.d(2122705619));
        this.tvBatteryTextRight = itemView.findViewById(NPFog.d(2122705618));
        this.tvBatteryTextCase = itemView.findViewById(NPFog.d(2122705617));
        this.ivBatteryLeft = itemView.findViewById(NPFog.d(2122706805));
        this.ivBatteryRight = itemView.findViewById(NPFog.d(2122706804));
        this.ivBatteryCase = itemView.findViewById(NPFog.d(2122706697));
        this.ivHeadset = itemView.findViewById(NPFog.d(2122706769));
        this.ivLeft = itemView.findViewById(NPFog.d(2122706099));
        this.ivRight = itemView.findViewById(NPFog.d(2122706077));
        this.ivCase = itemView.findViewById(NPFog.d(2122706808));
        this.ivBg = itemView.findViewById(NPFog.d(2122706167));

        // The name label is optional in this layout, so it is filled, and later colored, only when
        // found.
        if (this.tvHeadsetName != null) {
            tvHeadsetName.setText(context.getString(NPFog.d(2124278891)));
        }

        tvBatteryTextLeft.setText("75%");
        tvBatteryTextRight.setText("75%");
        tvBatteryTextCase.setText("100%");
        ivBatteryLeft.setImageResource(2131689516);
        ivBatteryRight.setImageResource(2131689516);
        ivBatteryCase.setImageResource(2131689511);
        // Non-TWS headsets use the left slot for the theme's flat headset image and hide two views
        // with INVISIBLE, which keeps their space. TWS sets leave the left-slot image as the
        // layout provides it.
        if (!headsetDataConfig.getHeadsetEnum().isTWS()) {
            ivLeft.setImageURI(Uri.parse(headsetDataConfig.getHeadsetImageItem().getAppWidgetImageFlat(appWidgetStyle.getTheme()).getHeadsetImage()));
            itemView.findViewById(NPFog.d(2122706139)).setVisibility(View.INVISIBLE);
            itemView.findViewById(NPFog.d(2122706138)).setVisibility(View.INVISIBLE);
        }
        // The large image shows the display image for both TWS and single headsets.
        ivHeadset.setImageURI(Uri.parse(headsetDataConfig.getHeadsetImageItem().getDisplayImage()));
        updateWidgetTheme(appWidgetStyle.getTheme());
        updateWidgetBackground(appWidgetStyle);
    }

    /**
     * Same routing as the list variant. COLOR and IMAGE try only their own source, then the theme
     * shape. Other styles try a non-zero color, then a non-empty path, then the theme shape. For
     * example, a default style with color 0 and an empty path ends at updateWidgetBg.
     */
    private void updateWidgetBackground(AppWidgetStyle appWidgetStyle) {
        PopularSetting popularSettings = appWidgetStyle.getPopularSettings();
        switch (popularSettings.getBackgroundStyleEnum()) {
            case COLOR:
                if (popularSettings.getBackgroundColor() != 0) {
                    updateBackgroundColor(appWidgetStyle.getPopularSettings().getBackgroundColor());
                    return;
                }
                updateWidgetBg(appWidgetStyle.getTheme(), itemView);
                return;

            case IMAGE:
                if (!TextUtils.isEmpty(popularSettings.getBackGroundImagePath())) {
                    updateBackgroundImageUri(appWidgetStyle.getPopularSettings().getBackGroundImagePath());
                    return;
                }
                updateWidgetBg(appWidgetStyle.getTheme(), itemView);
                return;
            default:
                if (popularSettings.getBackgroundColor() != 0) {
                    updateBackgroundColor(appWidgetStyle.getPopularSettings().getBackgroundColor());
                    return;
                }

                if (!TextUtils.isEmpty(popularSettings.getBackGroundImagePath())) {
                    updateBackgroundImageUri(appWidgetStyle.getPopularSettings().getBackGroundImagePath());
                    return;
                }
                updateWidgetBg(appWidgetStyle.getTheme(), itemView);
        }
    }

    /**
     * Solid rounded fill: LIGHT uses one color and any other theme uses the second. A single color
     * under the linear gradient type draws flat.
     */
    private void updateWidgetBg(ThemeEnum theme, View itemView) {
        ivBg.setVisibility(View.GONE);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(radius);
        if (theme == ThemeEnum.LIGHT) {
            gradientDrawable.setColor(itemView.getContext().getResources().getColor(NPFog.d(2122968462)));
        } else {
            gradientDrawable.setColor(itemView.getContext().getResources().getColor(NPFog.d(2122968460)));
        }
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        itemView.setBackground(gradientDrawable);
    }

    @Override
    public void updateBackgroundColor(int color) {
        ivBg.setVisibility(View.GONE);
        if (itemView.getBackground() == null) {
            updateWidgetBg(appWidgetStyle.getTheme(), itemView);
        }
        itemView.getBackground().mutate().setTint(color);
    }

    @Override
    public void upgradeBackgroundTransparency(int alpha) {

    }

    @Override
    public void updateBackgroundImageRes(int imageRes) {
    }

    @Override
    public void updateBackgroundImageUri(String uri) {
        if (TextUtils.isEmpty(uri)) {
            ivBg.setVisibility(View.GONE);
            updateWidgetBg(appWidgetStyle.getTheme(), itemView);
        } else {
            ivBg.setVisibility(View.VISIBLE);
            itemView.setBackground(null);
            ImageLoadUtil.loadImageRadius(uri, ivBg, appWidgetStyle);
        }
    }

    @Override
    public void updateConfig(AppWidgetStyle appWidgetStyle) {
        this.appWidgetStyle = appWidgetStyle;
        updateWidgetBackground(appWidgetStyle);
    }

    @Override
    public void updateIconType(IconTypeEnum iconType) {
    }

    @Override
    public void updateWidgetTheme(ThemeEnum theme) {
        if (theme == ThemeEnum.LIGHT) {
            if (tvHeadsetName != null) {
                tvHeadsetName.setTextColor(tvHeadsetName.getContext().getResources().getColor(NPFog.d(2122968460)));
            }
            tvBatteryTextLeft.setTextColor(itemView.getContext().getResources().getColor(NPFog.d(2122968728)));
            tvBatteryTextRight.setTextColor(itemView.getContext().getResources().getColor(NPFog.d(2122968728)));
            tvBatteryTextCase.setTextColor(itemView.getContext().getResources().getColor(NPFog.d(2122968728)));

            ivLeft.setImageTintList(ColorStateList.valueOf(ivLeft.getContext().getResources().getColor(NPFog.d(2122968728))));
            ivCase.setImageTintList(ColorStateList.valueOf(ivLeft.getContext().getResources().getColor(NPFog.d(2122968728))));
            ivRight.setImageTintList(ColorStateList.valueOf(ivLeft.getContext().getResources().getColor(NPFog.d(2122968728))));
        } else if (theme == ThemeEnum.DARK) {
            if (tvHeadsetName != null) {
                tvHeadsetName.setTextColor(tvHeadsetName.getContext().getResources().getColor(NPFog.d(2122968575)));
            }

            tvBatteryTextLeft.setTextColor(itemView.getContext().getResources().getColor(NPFog.d(2122968461)));
            tvBatteryTextRight.setTextColor(itemView.getContext().getResources().getColor(NPFog.d(2122968461)));
            tvBatteryTextCase.setTextColor(itemView.getContext().getResources().getColor(NPFog.d(2122968461)));

            ivLeft.setImageTintList(ColorStateList.valueOf(ivLeft.getContext().getResources().getColor(NPFog.d(2122968461))));
            ivRight.setImageTintList(ColorStateList.valueOf(ivLeft.getContext().getResources().getColor(NPFog.d(2122968461))));
            ivCase.setImageTintList(ColorStateList.valueOf(ivLeft.getContext().getResources().getColor(NPFog.d(2122968461))));
        }
        updateWidgetBackground(appWidgetStyle);
    }

}
