/*
 * Binds one headset's battery readings to a fixed set of views. The constructor looks those views
 * up once from the root view. setBattery then picks one of two modes on each call. In the first, a
 * single merged column shows one value. In the second, two columns show each bud's own value. The
 * mode is chosen by toggling visibility, so the unused columns are set to GONE. setTheme and
 * setBatteryLabelColor write tints to the same six label views, so whichever runs last sets their
 * color. Only setTheme also tints the four in-ear icons.
 */
package net.garmelor.widget;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.garmelor.entity.HeadsetInfo;
import net.garmelor.entity.ThemeEnum;
import net.garmelor.util.BatteryUtil;

import np.NPFog;

/**
 * Shows the battery state of the left and right buds, or a single merged
 * value, together with their in-ear indicators.
 */
public class AniHSBatteryViewManager {

    /**
     * Root of the layout. Every view lookup and the Resources used by setTheme come from it, and
     * setViewVisible toggles it directly.
     */
    private View contentView;

    // Left side
    private LinearLayout llAnimationBatteryInfoLeft;
    private ImageView ivInEarAnLeft;
    private ImageView ivHeadsetAnimationBatteryLeft;
    private ImageView ivHeadsetAnimationBatteryTL;
    private TextView tvHeadsetAnimationBatteryTL;

    // Right side
    private LinearLayout llAnimationBatteryInfoRight;
    private ImageView ivInEarAnRight;
    private ImageView ivHeadsetAnimationBatteryRight;
    private ImageView ivHeadsetAnimationBatteryTR;
    private TextView tvHeadsetAnimationBatteryTR;

    // Merged value
    private LinearLayout llAnimationBatteryInfoMerge;
    private ImageView ivInEarMergeLeft;
    private ImageView ivInEarMergeRight;
    private ImageView ivHeadsetAnimationBatteryMerge;
    private ImageView ivHeadsetAnimationBatteryTM;
    private TextView tvHeadsetAnimationBatteryTM;

    /**
     * contentView must already hold every id looked up below. findViewById returns null for a
     * missing id, and the later setters would then throw NullPointerException.
     */
    public AniHSBatteryViewManager(View contentView) {
        this.contentView = contentView;

        // Each id comes from NPFog.d at runtime. The results are cached in fields so the update
        // methods never search the view tree for these views again.
        llAnimationBatteryInfoLeft = contentView.findViewById(NPFog.d(2122706128));
        ivInEarAnLeft = contentView.findViewById(NPFog.d(2122706755));
        ivHeadsetAnimationBatteryLeft = contentView.findViewById(NPFog.d(2122706770));
        ivHeadsetAnimationBatteryTL = contentView.findViewById(NPFog.d(2122706783));
        tvHeadsetAnimationBatteryTL = contentView.findViewById(NPFog.d(2122705443));

        llAnimationBatteryInfoRight = contentView.findViewById(NPFog.d(2122706130));
        ivInEarAnRight = contentView.findViewById(NPFog.d(2122706754));
        ivHeadsetAnimationBatteryRight = contentView.findViewById(NPFog.d(2122706780));
        ivHeadsetAnimationBatteryTR = contentView.findViewById(NPFog.d(2122706777));
        tvHeadsetAnimationBatteryTR = contentView.findViewById(NPFog.d(2122705453));

        llAnimationBatteryInfoMerge = contentView.findViewById(NPFog.d(2122706131));
        ivInEarMergeLeft = contentView.findViewById(NPFog.d(2122706767));
        ivInEarMergeRight = contentView.findViewById(NPFog.d(2122706766));
        ivHeadsetAnimationBatteryMerge = contentView.findViewById(NPFog.d(2122706781));
        ivHeadsetAnimationBatteryTM = contentView.findViewById(NPFog.d(2122706782));
        tvHeadsetAnimationBatteryTM = contentView.findViewById(NPFog.d(2122705442));
    }

    /**
     * Resolved through the root view's context on each call, so colors follow whatever resources
     * that context has at the time.
     */
    private Resources getResources() {
        return contentView.getContext().getResources();
    }

    public void setBattery(HeadsetInfo headsetInfo) {
        // Looked up on every call instead of being cached. It is made visible before any branch,
        // so it shows even when no reading is valid.
        View header = contentView.findViewById(NPFog.d(2122705974));
        header.setVisibility(View.VISIBLE);

        // Side columns are set to GONE rather than INVISIBLE, so they release their layout space
        // to the column that is shown.
        if (headsetInfo.isOnlyMasterBattery()) {
            // Only a single battery value: show the merged column.
            llAnimationBatteryInfoRight.setVisibility(View.GONE);
            llAnimationBatteryInfoLeft.setVisibility(View.GONE);
            llAnimationBatteryInfoMerge.setVisibility(View.VISIBLE);
            if (BatteryUtil.hasValidBattery(headsetInfo.getBatteryItem())) {
                BatteryUtil.batteryViewUpdate(ivHeadsetAnimationBatteryMerge, headsetInfo.getBatteryItem());
                // Even in merged mode, in-ear state is still read per bud from the left and right
                // entries, not from the merged battery item.
                ivInEarMergeLeft.setVisibility(headsetInfo.getLeft().isInEar() ? View.VISIBLE : View.INVISIBLE);
                ivInEarMergeRight.setVisibility(headsetInfo.getRight().isInEar() ? View.VISIBLE : View.INVISIBLE);
                tvHeadsetAnimationBatteryTM.setText(BatteryUtil.getBatteryText(headsetInfo.getBatteryItem()));
            } else {
                // No valid battery value: hide the column.
                llAnimationBatteryInfoMerge.setVisibility(View.INVISIBLE);
            }
        } else {
            // Separate values for both buds.
            llAnimationBatteryInfoRight.setVisibility(View.VISIBLE);
            llAnimationBatteryInfoLeft.setVisibility(View.VISIBLE);
            llAnimationBatteryInfoMerge.setVisibility(View.GONE);

            // Each bud is checked on its own. A valid left reading with an invalid right one shows
            // a percentage on the left and "-" on the right.
            if (BatteryUtil.hasValidBattery(headsetInfo.getLeft())) {
                BatteryUtil.batteryViewUpdate(ivHeadsetAnimationBatteryLeft, headsetInfo.getLeft());
                ivInEarAnLeft.setVisibility(headsetInfo.getLeft().isInEar() ? View.VISIBLE : View.INVISIBLE);
                tvHeadsetAnimationBatteryTL.setText(BatteryUtil.getBatteryText(headsetInfo.getLeft()));
            } else {
                // No valid value: still update the icon but show '-' as text.
                BatteryUtil.batteryViewUpdate(ivHeadsetAnimationBatteryLeft, headsetInfo.getLeft());
                // The in-ear icon is hidden whenever the reading is invalid, even if isInEar would
                // report true.
                ivInEarAnLeft.setVisibility(View.INVISIBLE);
                tvHeadsetAnimationBatteryTL.setText("-");
            }

            if (BatteryUtil.hasValidBattery(headsetInfo.getRight())) {
                BatteryUtil.batteryViewUpdate(ivHeadsetAnimationBatteryRight, headsetInfo.getRight());
                ivInEarAnRight.setVisibility(headsetInfo.getRight().isInEar() ? View.VISIBLE : View.INVISIBLE);
                tvHeadsetAnimationBatteryTR.setText(BatteryUtil.getBatteryText(headsetInfo.getRight()));
            } else {
                BatteryUtil.batteryViewUpdate(ivHeadsetAnimationBatteryRight, headsetInfo.getRight());
                ivInEarAnRight.setVisibility(View.INVISIBLE);
                tvHeadsetAnimationBatteryTR.setText("-");
            }
        }
    }

    /**
     * Tints only the label icons and texts and leaves the in-ear icons alone. It overwrites the
     * color setTheme gave these same six views, and a later setTheme call overwrites it in turn.
     */
    public void setBatteryLabelColor(int color) {
        ivHeadsetAnimationBatteryTL.setImageTintList(ColorStateList.valueOf(color));
        tvHeadsetAnimationBatteryTL.setTextColor(color);
        ivHeadsetAnimationBatteryTR.setImageTintList(ColorStateList.valueOf(color));
        tvHeadsetAnimationBatteryTR.setTextColor(color);
        ivHeadsetAnimationBatteryTM.setImageTintList(ColorStateList.valueOf(color));
        tvHeadsetAnimationBatteryTM.setTextColor(color);
    }

    public void setTheme(ThemeEnum themeEnum) {
        // DARK selects one color resource. Any other ThemeEnum value, including ones added later,
        // falls to the second resource.
        int color = themeEnum == ThemeEnum.DARK
                ? getResources().getColor(NPFog.d(2122968225))
                : getResources().getColor(NPFog.d(2122968224));

        // Hidden columns are tinted too, so a later switch between merged and per-bud mode shows
        // the themed color without retinting.
        ivInEarAnLeft.setImageTintList(ColorStateList.valueOf(color));
        ivHeadsetAnimationBatteryTL.setImageTintList(ColorStateList.valueOf(color));
        tvHeadsetAnimationBatteryTL.setTextColor(color);
        ivInEarAnRight.setImageTintList(ColorStateList.valueOf(color));
        ivHeadsetAnimationBatteryTR.setImageTintList(ColorStateList.valueOf(color));
        tvHeadsetAnimationBatteryTR.setTextColor(color);
        ivInEarMergeLeft.setImageTintList(ColorStateList.valueOf(color));
        ivInEarMergeRight.setImageTintList(ColorStateList.valueOf(color));
        ivHeadsetAnimationBatteryTM.setImageTintList(ColorStateList.valueOf(color));
        tvHeadsetAnimationBatteryTM.setTextColor(color);
    }

    /**
     * INVISIBLE keeps the root's space in its parent's layout when it is hidden, unlike GONE.
     */
    public void setViewVisible(boolean visible) {
        contentView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
}
