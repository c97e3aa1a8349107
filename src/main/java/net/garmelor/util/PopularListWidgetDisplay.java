/*
 * Builds a preview of a list-style headset battery widget inside an existing item view, filling
 * its labels and images with fixed sample values and then styling it from an AppWidgetStyle. The
 * constructor looks up each child view once, writes 75% for the left and right buds and 100% for
 * the case, and chooses earbud or single-headset images. It then applies text colors and the
 * background. Background choice always goes through updateWidgetBackground, which picks a tint, an
 * image loaded into ivBg, or a theme-colored rounded shape; these paths share ivBg visibility and
 * the item view's own background, so each path resets what the others set.
 */
package net.garmelor.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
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

public class PopularListWidgetDisplay implements IAppWidgetDisplay {

    private final View itemView;
    /**
     * Corner radius given to every rounded shape that updateWidgetBg builds.
     */
    private final float radius;

    private final TextView tvLeftName;
    private final TextView tvRightName;
    private final TextView tvCaseName;
    private final TextView tvBatteryTextLeft, tvBatteryTextRight, tvBatteryTextCase;
    private final ImageView ivBatteryLeft, ivBatteryRight, ivBatteryCase;
    private final ImageView podLeftImg, podRightImg, podCaseImg;
    /**
     * Holds an image background. It is hidden whenever a tint or theme shape is used, and shown
     * only by updateBackgroundImageUri with a non-empty path.
     */
    private final ImageView ivBg;
    private final ImageView ivLeft, ivRight;
    private final HeadsetInfo currentHeadsetInfo;
    private Drawable preBackground;
    /**
     * Current style, replaced by updateConfig. The fallbacks in updateBackgroundColor and
     * updateBackgroundImageUri read its theme, so it is assigned before any update call in the
     * constructor.
     */
    private AppWidgetStyle appWidgetStyle;

    public PopularListWidgetDisplay(Context context, View itemView, HeadsetDataConfig headsetDataConfig,
                                    AppWidgetStyle appWidgetStyle, float radius) {
        this.itemView = itemView;
        this.radius = radius;
        this.appWidgetStyle = appWidgetStyle;
        this.ivBg = itemView.findViewById(NPFog.d(2122706167));

        // Sample device built with 75, the same figure written into the left and right labels
        // below. The case battery is then set to 100 to match the hard-coded case label.
        currentHeadsetInfo = DeviceInfoCreator.createBluetoothDevice(75, headsetDataConfig);

        this.tvLeftName = itemView.findViewById(NPFog.d(2122705434));
        currentHeadsetInfo.getCaseDevice().setBattery(100);
        this.tvRightName = itemView.findViewById(NPFog.d(2122705496));
        this.tvCaseName = itemView.findViewById(NPFog.d(2122705607));
        this.tvBatteryTextLeft = itemView.findViewById(NPFog.d(2122705619));
        this.tvBatteryTextRight = itemView.findViewById(NPFog.d(2122705618));
        this.tvBatteryTextCase = itemView.findViewById(NPFog.d(2122705617));
        this.ivBatteryLeft = itemView.findViewById(NPFog.d(2122706805));
        this.ivBatteryRight = itemView.findViewById(NPFog.d(2122706804));
        this.ivBatteryCase = itemView.findViewById(NPFog.d(2122706697));
        this.podLeftImg = itemView.findViewById(NPFog.d(2122706334));
        this.podRightImg = itemView.findViewById(NPFog.d(2122706328));
        this.podCaseImg = itemView.findViewById(NPFog.d(2122706332));
        this.ivLeft = itemView.findViewById(NPFog.d(2122706099));
        this.ivRight = itemView.findViewById(NPFog.d(2122706077));
        // The three name labels are filled only when the left name view is found in this layout.
        if (this.tvLeftName != null) {
            this.tvCaseName.setText(context.getString(NPFog.d(2124278891)));
            this.tvLeftName.setText(context.getString(NPFog.d(2124278891)));
            this.tvRightName.setText(context.getString(NPFog.d(2124278891)));
        }

        tvBatteryTextLeft.setText("75%");
        tvBatteryTextRight.setText("75%");
        tvBatteryTextCase.setText("100%");
        ivBatteryLeft.setImageResource(2131689516);
        ivBatteryRight.setImageResource(2131689516);
        ivBatteryCase.setImageResource(2131689511);

        // True wireless sets get separate left, right and case images. Any other headset shows one
        // display image in the left slot and hides two views with INVISIBLE, which keeps their
        // layout space so the row does not shift.
        if (headsetDataConfig.getHeadsetEnum().isTWS()) {
            podLeftImg.setImageURI(Uri.parse(headsetDataConfig.getHeadsetImageItem().getLeftImage()));
            podRightImg.setImageURI(Uri.parse(headsetDataConfig.getHeadsetImageItem().getRightImage()));
            podCaseImg.setImageURI(Uri.parse(headsetDataConfig.getHeadsetImageItem().getCaseImage()));
        } else {
            podLeftImg.setImageURI(Uri.parse(headsetDataConfig.getHeadsetImageItem().getDisplayImage()));
            itemView.findViewById(NPFog.d(2122706329)).setVisibility(View.INVISIBLE);
            itemView.findViewById(NPFog.d(2122706333)).setVisibility(View.INVISIBLE);
        }
        // updateWidgetTheme already ends by applying the background, so on construction the
        // background is chosen twice from the same style.
        updateWidgetTheme(appWidgetStyle.getTheme());
        updateWidgetBackground(appWidgetStyle);
    }

    /**
     * COLOR and IMAGE each try only their own source and fall back to the theme shape. Any other
     * style tries color first, then image, then the theme shape. A color of 0 counts as unset:
     * COLOR with color 0 gives the theme shape, and a default style with color 0 and a non-empty
     * path shows the image.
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
                } else if (!TextUtils.isEmpty(popularSettings.getBackGroundImagePath())) {
                    updateBackgroundImageUri(appWidgetStyle.getPopularSettings().getBackGroundImagePath());
                } else {
                    updateWidgetBg(appWidgetStyle.getTheme(), itemView);
                }
        }
    }

    /**
     * Builds a solid rounded shape. LIGHT gets one color, and every other theme, DARK included,
     * gets the other. With a single color set, the linear gradient type draws a flat fill. The
     * itemView argument shadows the field, and every call here passes that same field.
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
            tvLeftName.setTextColor(tvLeftName.getContext().getResources().getColor(NPFog.d(2122968460)));
            tvRightName.setTextColor(tvRightName.getContext().getResources().getColor(NPFog.d(2122968460)));
            tvCaseName.setTextColor(tvCaseName.getContext().getResources().getColor(NPFog.d(2122968460)));

            tvBatteryTextLeft.setTextColor(tvBatteryTextLeft.getContext().getResources().getColor(NPFog.d(2122968728)));
            tvBatteryTextRight.setTextColor(tvBatteryTextRight.getContext().getResources().getColor(NPFog.d(2122968728)));
            tvBatteryTextCase.setTextColor(tvBatteryTextCase.getContext().getResources().getColor(NPFog.d(2122968728)));

            ivLeft.setColorFilter(ivLeft.getResources().getColor(NPFog.d(2122968728)));
            ivRight.setColorFilter(ivRight.getResources().getColor(NPFog.d(2122968728)));
        } else if (theme == ThemeEnum.DARK) {
            tvLeftName.setTextColor(tvLeftName.getContext().getResources().getColor(NPFog.d(2122968575)));
            tvRightName.setTextColor(tvRightName.getContext().getResources().getColor(NPFog.d(2122968575)));
            tvCaseName.setTextColor(tvCaseName.getContext().getResources().getColor(NPFog.d(2122968575)));

            tvBatteryTextLeft.setTextColor(tvBatteryTextLeft.getContext().getResources().getColor(NPFog.d(2122968461)));
            tvBatteryTextRight.setTextColor(tvBatteryTextRight.getContext().getResources().getColor(NPFog.d(2122968461)));
            tvBatteryTextCase.setTextColor(tvBatteryTextCase.getContext().getResources().getColor(NPFog.d(2122968461)));

            ivLeft.setColorFilter(ivLeft.getResources().getColor(NPFog.d(2122968575)));
            ivRight.setColorFilter(ivRight.getResources().getColor(NPFog.d(2122968575)));
        }
        updateWidgetBackground(appWidgetStyle);
    }

}
