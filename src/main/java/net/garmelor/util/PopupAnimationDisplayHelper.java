/*
 * Fills a popup's headset battery display from a HeadsetInfo, or from a HeadsetDataConfig when
 * there is no battery data, using either an animated layout (llAnimation with looping GIFs) or a
 * static image layout (llImage). The constructor looks up most child views once under the given
 * content view and keeps them in fields; the other methods then toggle visibility, load pictures
 * through ImageLoadUtil and write battery icons and text through BatteryUtil. The animated entry
 * points usually draw the static layout first and then start GIF loads; the success callbacks swap
 * llAnimation in and llImage out, and some failure callbacks redraw the static layout. TWS devices
 * get separate left, right and case slots, while other devices show one image and take their
 * single battery reading from the right side. The theme and label-colour methods recolour these
 * same views.
 */
package net.garmelor.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import net.garmelor.entity.AnimationInfo;
import net.garmelor.entity.HeadsetDataConfig;
import net.garmelor.entity.HeadsetEnum;
import net.garmelor.entity.HeadsetImageItemImpl;
import net.garmelor.entity.HeadsetInfo;
import net.garmelor.entity.HttpUrl;
import net.garmelor.entity.IAnimationInfo;
import net.garmelor.entity.IHeadsetImageItem;
import net.garmelor.entity.SystemConfig;
import net.garmelor.entity.ThemeEnum;
import net.garmelor.widget.AniHSBatteryViewManager;
import net.garmelor.widget.StrokeTextView;

import np.NPFog;

public class PopupAnimationDisplayHelper {

    /**
     * Returns a fixed colour resource id rather than a colour value. updateTheme resolves it with
     * ContextCompat.getColor, so it must name a colour resource that the app's context can
     * resolve.
     */
    public static int getBatteryLabelColorResource() {
        return 2131100185;
    }

    /**
     * Root of the popup layout. Every view lookup, including the per-call findViewById calls in
     * the display methods, searches under this view, and isNightMode reads its resources'
     * configuration.
     */
    private View contentView;

    /**
     * Holds the GIF views. Its visibility is the state the methods share: several methods test
     * whether it is VISIBLE to choose between refreshing the animated layout in place and
     * redrawing the static one, and every static method hides it.
     */
    private LinearLayout llAnimation;
    /**
     * Holds the static images. The static methods show it, and the GIF success callbacks hide it
     * when they show llAnimation, so normally only one of the two containers is visible.
     */
    private LinearLayout llImage;

    /**
     * Must be given the inflated popup view. Any id that the layout lacks leaves its field null.
     * Later code null-checks only the three in-ear indicators, so every other looked-up view must
     * exist for the display methods to run.
     */
    public PopupAnimationDisplayHelper(View contentView) {
        this.contentView = contentView;
        llAnimation = contentView.findViewById(NPFog.d(2122706129));
        llImage = contentView.findViewById(NPFog.d(2122706123));
        ivBatteryCase = contentView.findViewById(NPFog.d(2122706697));
        int caseTextId = NPFog.d(2122705617);
        tvBatteryTextCase = contentView.findViewById(caseTextId);
        ivLeft = contentView.findViewById(NPFog.d(2122706099));
        ivRight = contentView.findViewById(NPFog.d(2122706077));
        ivCase = contentView.findViewById(NPFog.d(2122706808));
        tvBatteryTextLeft = contentView.findViewById(NPFog.d(2122705619));
        ivBatteryLeft = contentView.findViewById(NPFog.d(2122706805));
        ivLeftFlat = contentView.findViewById(NPFog.d(2122706098));
        ivBatteryRight = contentView.findViewById(NPFog.d(2122706804));
        tvBatteryTextRight = contentView.findViewById(NPFog.d(2122705618));
        ivRightFlat = contentView.findViewById(NPFog.d(2122706076));
        tvBatteryTextCase = contentView.findViewById(caseTextId);
        ivHeadset = contentView.findViewById(NPFog.d(2122706769));
        ivBatteryHeadSet = contentView.findViewById(NPFog.d(2122706699));
        tvBatteryTextHeadSet = contentView.findViewById(NPFog.d(2122705616));
        ivAnimationBatteryCase = contentView.findViewById(NPFog.d(2122706707));
        tvAnimationBatteryTextCase = contentView.findViewById(NPFog.d(2122705633));
        ivInEarLeft = contentView.findViewById(NPFog.d(2122706764));
        ivInEarRight = contentView.findViewById(NPFog.d(2122706761));
        ivInEarHeadSet = contentView.findViewById(NPFog.d(2122706765));
        ivCaseLooper = contentView.findViewById(NPFog.d(2122706788));
        ivBackground = contentView.findViewById(NPFog.d(2122706700));
        ivHeadsetLooper = contentView.findViewById(NPFog.d(2122706757));
        // The battery manager wraps one sub-view of the popup and receives the bud batteries, the
        // theme and the label colour from this class. setViewToAnimationView later hides a view
        // looked up with the same id argument.
        aniHSBatteryViewManager = new AniHSBatteryViewManager(contentView.findViewById(NPFog.d(2122705974)));
    }

    private ImageView ivBackground;

    /**
     * Case battery icon and text in the animated layout. The animation methods write them, with
     * "-" as the text when the case reading is invalid but the config forces the case to show.
     */
    private TextView tvAnimationBatteryTextCase;
    private ImageView ivAnimationBatteryCase;
    /**
     * Case battery icon and text in the static TWS layout, written by the static methods.
     */
    private ImageView ivBatteryCase;
    private TextView tvBatteryTextCase;

    /**
     * Left bud battery views in the static layout. ivLeftFlat is made INVISIBLE together with the
     * icon and text when the left reading is invalid, and setBatteryLabelColor tints it.
     */
    private TextView tvBatteryTextLeft;
    private ImageView ivBatteryLeft;
    private ImageView ivLeftFlat;

    /**
     * Right bud counterparts of the left battery views, handled the same way.
     */
    private TextView tvBatteryTextRight;
    private ImageView ivRightFlat;

    /**
     * Static TWS images for the right bud, left bud and case. They are filled from an image item's
     * getRightImage, getLeftImage and getCaseImage.
     */
    private ImageView ivRight;
    private ImageView ivLeft;
    private ImageView ivCase;

    /**
     * Battery icon and text for a non-TWS device. They always show the right-side reading.
     */
    private ImageView ivBatteryHeadSet;
    private TextView tvBatteryTextHeadSet;

    /**
     * Single image for a non-TWS device. It receives either the static display image or, in the
     * animation methods, the case GIF path.
     */
    private ImageView ivHeadset;

    /**
     * Targets of the headset GIF and case GIF loads in the animated TWS layout.
     */
    private ImageView ivHeadsetLooper;
    private ImageView ivCaseLooper;

    private ImageView ivBatteryRight;

    /**
     * In-ear indicators. Each one is null-checked before use, so a layout without them still
     * works. The TWS ones become INVISIBLE when out of ear, which keeps their space; the non-TWS
     * one becomes GONE.
     */
    private ImageView ivInEarLeft;
    private ImageView ivInEarRight;
    private ImageView ivInEarHeadSet;

    private AniHSBatteryViewManager aniHSBatteryViewManager;

    /**
     * Masks uiMode with UI_MODE_NIGHT_MASK so that the UI type bits cannot affect the result. It
     * returns true only for UI_MODE_NIGHT_YES, so an undefined night mode counts as day when the
     * day or night animation set is chosen.
     */
    public boolean isNightMode() {
        int mode = contentView.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return (mode == Configuration.UI_MODE_NIGHT_YES);
    }

    /**
     * Applies one colour to all five battery texts and tints the flat icons.
     * ColorStateList.valueOf gives the same colour for every view state. Three of the icons are
     * looked up by id on each call rather than read from fields, and the colour is also forwarded
     * to the animated battery manager.
     */
    public void setBatteryLabelColor(int color) {
        tvBatteryTextLeft.setTextColor(color);
        tvBatteryTextRight.setTextColor(color);
        tvBatteryTextCase.setTextColor(color);
        tvAnimationBatteryTextCase.setTextColor(color);
        tvBatteryTextHeadSet.setTextColor(color);
        ivLeftFlat.setImageTintList(ColorStateList.valueOf(color));
        ivRightFlat.setImageTintList(ColorStateList.valueOf(color));
        ((ImageView) contentView.findViewById(NPFog.d(2122706789))).setImageTintList(ColorStateList.valueOf(color));
        ((ImageView) contentView.findViewById(NPFog.d(2122706776))).setImageTintList(ColorStateList.valueOf(color));
        ((ImageView) contentView.findViewById(NPFog.d(2122706706))).setImageTintList(ColorStateList.valueOf(color));
        // Keeps the animated battery labels the same colour as the static ones.
        aniHSBatteryViewManager.setBatteryLabelColor(color);
    }

    /**
     * Draws the static layout first so that something shows while the GIFs load, then loads the
     * headset GIF and the case GIF independently. Each load that succeeds swaps in the animated
     * layout, and each load that fails redraws the static layout. Because redrawing the static
     * layout hides llAnimation, a failed load can undo a swap that the other load already made.
     */
    public void setBatteryToAnimationView(final HeadsetInfo headsetInfo) {
        contentView.findViewById(NPFog.d(2122706841)).setVisibility(View.VISIBLE);
        View view = contentView.findViewById(NPFog.d(2122705973));
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        setBatteryToStaticView(headsetInfo);
        // The animation set depends on the device's model enum and on night mode. If no set exists
        // for that pair, the static view drawn above stays as it is.
        AnimationInfo animationInfo = HeadsetEnum.getAnimationInfo(headsetInfo.getDeviceType().getHeadsetEnum(), isNightMode());
        if (animationInfo == null) return;
        // On success the headset loop becomes visible and the bud batteries go to the manager,
        // which draws them over the animation.
        ImageLoadUtil.loadEncryptGif(new HttpUrl(animationInfo.getHeadsetGif()), ivHeadsetLooper, new ImageLoadUtil.OnImageLoadListener() {
            @Override
            public void onSuccess() {
                llAnimation.setVisibility(View.VISIBLE);
                llImage.setVisibility(View.GONE);
                ivHeadsetLooper.setVisibility(View.VISIBLE);
                aniHSBatteryViewManager.setBattery(headsetInfo);
            }

            @Override
            public void onFail() {
                setBatteryToStaticView(headsetInfo);
            }
        });
        // Example: if the case reading is invalid and isCaseAlwaysShow is false, the case
        // container is hidden and the method returns without loading the case GIF. The headset GIF
        // load started above still completes on its own.
        if (!BatteryUtil.hasValidBattery(headsetInfo.getCaseDevice()) && !SystemUtil.getCacheConfig().isCaseAlwaysShow()) {
            contentView.findViewById(NPFog.d(2122706141)).setVisibility(View.GONE);
            return;
        }
        ImageLoadUtil.loadEncryptGif(new HttpUrl(animationInfo.getCaseGif()), ivCaseLooper, new ImageLoadUtil.OnImageLoadListener() {
            @Override
            public void onSuccess() {
                llAnimation.setVisibility(View.VISIBLE);
                contentView.findViewById(NPFog.d(2122706141)).setVisibility(View.VISIBLE);
                llImage.setVisibility(View.GONE);
                // The case container is reached here either with a valid reading or because the
                // config forces it. In the forced case the icon is still updated from the case
                // device, but the text is "-" rather than a number.
                if (BatteryUtil.hasValidBattery(headsetInfo.getCaseDevice())) {
                    BatteryUtil.batteryViewUpdate(ivAnimationBatteryCase, headsetInfo.getCaseDevice());
                    tvAnimationBatteryTextCase.setText(BatteryUtil.getBatteryText(headsetInfo.getCaseDevice()));
                } else {
                    BatteryUtil.batteryViewUpdate(ivAnimationBatteryCase, headsetInfo.getCaseDevice());
                    tvAnimationBatteryTextCase.setText("-");
                }
            }

            @Override
            public void onFail() {
                setBatteryToStaticView(headsetInfo);
            }
        });
    }

    /**
     * Same flow as the single-argument version, except for how the headset GIF is placed. For TWS
     * devices it loops in ivHeadsetLooper. For other devices it goes into ivHeadset, and only when
     * the GIF path is non-empty. The case GIF handling after that is the same as in the
     * single-argument version.
     */
    public void setBatteryToAnimationView(final HeadsetInfo headsetInfo, String caseGif) {
        contentView.findViewById(NPFog.d(2122706841)).setVisibility(View.VISIBLE);
        View view = contentView.findViewById(NPFog.d(2122705973));
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        setBatteryToStaticView(headsetInfo);
        AnimationInfo animationInfo = HeadsetEnum.getAnimationInfo(headsetInfo.getDeviceType().getHeadsetEnum(), isNightMode());
        if (animationInfo == null) return;
        // The TWS test chooses the target view. Non-TWS devices have no separate looper view, so
        // their animation replaces the single headset image.
        if (headsetInfo.getDeviceType().getHeadsetEnum().isTWS()) {
            ImageLoadUtil.loadEncryptGif(new HttpUrl(animationInfo.getHeadsetGif()), ivHeadsetLooper, new ImageLoadUtil.OnImageLoadListener() {
                @Override
                public void onSuccess() {
                    llAnimation.setVisibility(View.VISIBLE);
                    llImage.setVisibility(View.GONE);
                    ivHeadsetLooper.setVisibility(View.VISIBLE);
                    aniHSBatteryViewManager.setBattery(headsetInfo);
                }

                @Override
                public void onFail() {
                    setBatteryToStaticView(headsetInfo);
                }
            });
        } else {
            // With an empty headset GIF path no load starts, and the static image drawn above
            // remains.
            if (!TextUtils.isEmpty(animationInfo.getHeadsetGif())) {
                ImageLoadUtil.loadEncryptGif(new HttpUrl(animationInfo.getHeadsetGif()), ivHeadset, new ImageLoadUtil.OnImageLoadListener() {
                    @Override
                    public void onSuccess() {
                        llAnimation.setVisibility(View.VISIBLE);
                        llImage.setVisibility(View.GONE);
                        ivHeadset.setVisibility(View.VISIBLE);
                        aniHSBatteryViewManager.setBattery(headsetInfo);
                    }

                    @Override
                    public void onFail() {
                        setBatteryToStaticView(headsetInfo);
                    }
                });
            }
        }
        // The same case rule as the single-argument version: the case container is hidden unless
        // the case has a valid reading or the config forces it to show.
        if (!BatteryUtil.hasValidBattery(headsetInfo.getCaseDevice()) && !SystemUtil.getCacheConfig().isCaseAlwaysShow()) {
            contentView.findViewById(NPFog.d(2122706141)).setVisibility(View.GONE);
            return;
        }
        ImageLoadUtil.loadEncryptGif(new HttpUrl(animationInfo.getCaseGif()), ivCaseLooper, new ImageLoadUtil.OnImageLoadListener() {
            @Override
            public void onSuccess() {
                llAnimation.setVisibility(View.VISIBLE);
                contentView.findViewById(NPFog.d(2122706141)).setVisibility(View.VISIBLE);
                llImage.setVisibility(View.GONE);
                if (BatteryUtil.hasValidBattery(headsetInfo.getCaseDevice())) {
                    BatteryUtil.batteryViewUpdate(ivAnimationBatteryCase, headsetInfo.getCaseDevice());
                    tvAnimationBatteryTextCase.setText(BatteryUtil.getBatteryText(headsetInfo.getCaseDevice()));
                } else {
                    BatteryUtil.batteryViewUpdate(ivAnimationBatteryCase, headsetInfo.getCaseDevice());
                    tvAnimationBatteryTextCase.setText("-");
                }
            }

            @Override
            public void onFail() {
                setBatteryToStaticView(headsetInfo);
            }
        });
    }

    /**
     * Calls the three-argument version with isEncrypts false, so a layout that is already animated
     * only has its battery values refreshed.
     */
    public void setBatteryToAnimationView(HeadsetInfo headsetInfo, IAnimationInfo animationInfo) {
        setBatteryToAnimationView(headsetInfo, animationInfo, false);
    }

    /**
     * The animation info comes from the caller instead of being looked up by model. If the
     * animated layout is already showing and isEncrypts is false, only the numbers are refreshed
     * and no GIF is reloaded. Otherwise the static layout is redrawn and the layout is rebuilt for
     * a TWS or a non-TWS device. isEncrypts forces the GIF loads to run even with empty paths, and
     * for plain GIFs it switches to getRealHeadsetGif.
     */
    public void setBatteryToAnimationView(HeadsetInfo headsetInfo, IAnimationInfo animationInfo, boolean isEncrypts) {
        int batteryContainerId = NPFog.d(2122705973);
        contentView.findViewById(batteryContainerId).setVisibility(View.VISIBLE);
        // This fast path lets repeated battery updates during an animation avoid restarting the
        // GIFs.
        if (View.VISIBLE == llAnimation.getVisibility() && !isEncrypts) {

            aniHSBatteryViewManager.setBattery(headsetInfo);
            if (BatteryUtil.hasValidBattery(headsetInfo.getCaseDevice())) {
                contentView.findViewById(2131362408).setVisibility(View.VISIBLE);
                BatteryUtil.batteryViewUpdate(ivAnimationBatteryCase, headsetInfo.getCaseDevice());
                tvAnimationBatteryTextCase.setText(BatteryUtil.getBatteryText(headsetInfo.getCaseDevice()));
            } else {
                // With an invalid case reading, the case view stays visible with "-" only when the
                // config forces it; otherwise it is hidden.
                if (SystemUtil.getCacheConfig().isCaseAlwaysShow()) {
                    BatteryUtil.batteryViewUpdate(ivAnimationBatteryCase, headsetInfo.getCaseDevice());
                    tvAnimationBatteryTextCase.setText("-");
                } else {
                    contentView.findViewById(2131362408).setVisibility(View.GONE);
                }
            }
            return;
        }
        // Redrawing the static layout hides llAnimation if it was visible. The batteries are then
        // written into the static views before any GIF arrives.
        setBatteryToStaticView(headsetInfo);
        contentView.findViewById(batteryContainerId).setVisibility(View.VISIBLE);
        if (headsetInfo.getDeviceType().getHeadsetEnum().isTWS()) {
            if (View.VISIBLE == llAnimation.getVisibility()) {
                aniHSBatteryViewManager.setBattery(headsetInfo);
                if (BatteryUtil.hasValidBattery(headsetInfo.getCaseDevice())) {
                    contentView.findViewById(2131362408).setVisibility(View.VISIBLE);
                    BatteryUtil.batteryViewUpdate(ivAnimationBatteryCase, headsetInfo.getCaseDevice());
                    tvAnimationBatteryTextCase.setText(BatteryUtil.getBatteryText(headsetInfo.getCaseDevice()));
                } else {
                    if (SystemUtil.getCacheConfig().isCaseAlwaysShow()) {
                        BatteryUtil.batteryViewUpdate(ivAnimationBatteryCase, headsetInfo.getCaseDevice());
                        tvAnimationBatteryTextCase.setText("-");
                    } else {
                        contentView.findViewById(2131362408).setVisibility(View.GONE);
                    }
                }
            } else {
                setBatteryToStaticView(headsetInfo);
            }
            // Whichever branch ran, the case battery view is shown and updated, and the bud
            // batteries are handed to the manager before the GIF loads start.
            contentView.findViewById(2131362408).setVisibility(View.VISIBLE);
            BatteryUtil.batteryViewUpdate(ivAnimationBatteryCase, headsetInfo.getCaseDevice());
            tvAnimationBatteryTextCase.setText(BatteryUtil.getBatteryText(headsetInfo.getCaseDevice()));
            ivHeadsetLooper.setVisibility(View.VISIBLE);
            aniHSBatteryViewManager.setBattery(headsetInfo);
            contentView.findViewById(2131362092).setVisibility(View.VISIBLE);
            // Encrypted headset GIFs are loaded through a listener, and only success swaps the
            // layout. Plain GIFs swap the layout at once and load with a placeholder image. When
            // isEncrypts is true, the plain load uses getRealHeadsetGif instead of getHeadsetGif.
            if (isEncrypts || !TextUtils.isEmpty(animationInfo.getHeadsetGif())) {
                if (animationInfo.headsetEncrypt()) {
                    ImageLoadUtil.loadEncryptGif(new HttpUrl(animationInfo.getHeadsetGif()), ivHeadsetLooper, new ImageLoadUtil.OnImageLoadListener() {
                        @Override
                        public void onSuccess() {
                            llAnimation.setVisibility(View.VISIBLE);
                            llImage.setVisibility(View.GONE);
                            ivHeadsetLooper.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onFail() {

                        }
                    });
                } else {
                    llAnimation.setVisibility(View.VISIBLE);
                    llImage.setVisibility(View.GONE);
                    if (isEncrypts) {
                        ImageLoadUtil.loadGifCustomPlaceHolder(animationInfo.getRealHeadsetGif(), ivHeadsetLooper, 2131689554);
                    } else {
                        ImageLoadUtil.loadGifCustomPlaceHolder(animationInfo.getHeadsetGif(), ivHeadsetLooper, 2131689554);
                    }
                }
            }
            // The case GIF is loaded only when the case has a valid reading or the config forces
            // it to show; otherwise the case view is hidden. Encrypted and plain case GIFs follow
            // the same split as the headset GIF.
            if (isEncrypts || !TextUtils.isEmpty(animationInfo.getCaseGif())) {
                if (BatteryUtil.hasValidBattery(headsetInfo.getCaseDevice()) || SystemUtil.getCacheConfig().isCaseAlwaysShow()) {
                    if (animationInfo.caseEncrypt()) {
                        ImageLoadUtil.loadEncryptGif(new HttpUrl(animationInfo.getCaseGif()), ivCaseLooper, new ImageLoadUtil.OnImageLoadListener() {
                            @Override
                            public void onSuccess() {
                                llAnimation.setVisibility(View.VISIBLE);
                                contentView.findViewById(NPFog.d(2122706141)).setVisibility(View.VISIBLE);
                                llImage.setVisibility(View.GONE);
                                if (BatteryUtil.hasValidBattery(headsetInfo.getCaseDevice())) {
                                    BatteryUtil.batteryViewUpdate(ivAnimationBatteryCase, headsetInfo.getCaseDevice());
                                    tvAnimationBatteryTextCase.setText(BatteryUtil.getBatteryText(headsetInfo.getCaseDevice()));
                                } else {
                                    BatteryUtil.batteryViewUpdate(ivAnimationBatteryCase, headsetInfo.getCaseDevice());
                                    tvAnimationBatteryTextCase.setText("-");
                                }
                            }

                            @Override
                            public void onFail() {

                            }
                        });
                    } else {
                        ImageLoadUtil.loadGifCustomPlaceHolder(animationInfo.getCaseGif(), ivCaseLooper, 2131689554);
                    }
                } else {
                    contentView.findViewById(2131362408).setVisibility(View.GONE);
                }
            }
        } else {
            // In the non-TWS branch the case GIF path is loaded into the single headset image.
            // Battery and in-ear state come from the right side, and the in-ear indicator becomes
            // GONE when the device is out of ear.
            ImageLoadUtil.loadGifCustomPlaceHolder(animationInfo.getCaseGif(), ivHeadset, 2131689554);
            contentView.findViewById(NPFog.d(2122706846)).setVisibility(View.VISIBLE);
            contentView.findViewById(NPFog.d(2122705975)).setVisibility(View.VISIBLE);
            ivBatteryHeadSet.setVisibility(View.VISIBLE);
            tvBatteryTextHeadSet.setVisibility(View.VISIBLE);
            contentView.findViewById(2131362092).setVisibility(View.GONE);
            BatteryUtil.batteryViewUpdate(ivBatteryHeadSet, headsetInfo.getRight());
            if (ivInEarHeadSet != null) {
                ivInEarHeadSet.setVisibility(headsetInfo.getRight().isInEar() ? View.VISIBLE : View.GONE);
            }
            tvBatteryTextHeadSet.setText(BatteryUtil.getBatteryText(headsetInfo.getRight()));
        }
    }

    /**
     * Works like the TWS and non-TWS part of the three-argument method, but shows only the first
     * frame of each GIF. It has no fast path and does not redraw the static layout first, so
     * llAnimation may still be VISIBLE from an earlier call when it is tested.
     */
    public void setBatteryToAnimationViewFirstFrame(HeadsetInfo headsetInfo, IAnimationInfo animationInfo) {
        if (headsetInfo.getDeviceType().getHeadsetEnum().isTWS()) {
            // If the animated layout is already up, the values are refreshed in place; otherwise
            // the static layout is drawn.
            if (View.VISIBLE == llAnimation.getVisibility()) {
                aniHSBatteryViewManager.setBattery(headsetInfo);
                if (BatteryUtil.hasValidBattery(headsetInfo.getCaseDevice())) {
                    contentView.findViewById(2131362408).setVisibility(View.VISIBLE);
                    BatteryUtil.batteryViewUpdate(ivAnimationBatteryCase, headsetInfo.getCaseDevice());
                    tvAnimationBatteryTextCase.setText(BatteryUtil.getBatteryText(headsetInfo.getCaseDevice()));
                } else {
                    if (SystemUtil.getCacheConfig().isCaseAlwaysShow()) {
                        BatteryUtil.batteryViewUpdate(ivAnimationBatteryCase, headsetInfo.getCaseDevice());
                        tvAnimationBatteryTextCase.setText("-");
                    } else {
                        contentView.findViewById(2131362408).setVisibility(View.GONE);
                    }
                }
            } else {
                setBatteryToStaticView(headsetInfo);
            }
            contentView.findViewById(2131362408).setVisibility(View.VISIBLE);
            BatteryUtil.batteryViewUpdate(ivAnimationBatteryCase, headsetInfo.getCaseDevice());
            tvAnimationBatteryTextCase.setText(BatteryUtil.getBatteryText(headsetInfo.getCaseDevice()));
            ivHeadsetLooper.setVisibility(View.VISIBLE);
            aniHSBatteryViewManager.setBattery(headsetInfo);
            contentView.findViewById(2131362092).setVisibility(View.VISIBLE);
            // An encrypted headset frame swaps the layout only on success. A plain frame swaps the
            // layout at once and loads with the placeholder.
            if (!TextUtils.isEmpty(animationInfo.getHeadsetGif())) {
                if (animationInfo.headsetEncrypt()) {
                    ImageLoadUtil.loadEncryptGifFirstFrame(new HttpUrl(animationInfo.getHeadsetGif()), ivHeadsetLooper, new ImageLoadUtil.OnImageLoadListener() {
                        @Override
                        public void onSuccess() {
                            llAnimation.setVisibility(View.VISIBLE);
                            llImage.setVisibility(View.GONE);
                            ivHeadsetLooper.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onFail() {

                        }
                    });
                } else {
                    llAnimation.setVisibility(View.VISIBLE);
                    llImage.setVisibility(View.GONE);
                    ImageLoadUtil.loadGifFirstFrame(animationInfo.getHeadsetGif(), ivHeadsetLooper, 2131689554);
                }
            }
            if (!TextUtils.isEmpty(animationInfo.getCaseGif())) {
                if (BatteryUtil.hasValidBattery(headsetInfo.getCaseDevice()) || SystemUtil.getCacheConfig().isCaseAlwaysShow()) {
                    if (animationInfo.caseEncrypt()) {
                        // On success the case frame shows one container, hides another and makes
                        // the case looper visible, along with swapping llImage for llAnimation.
                        ImageLoadUtil.loadEncryptGifFirstFrame(new HttpUrl(animationInfo.getCaseGif()), ivCaseLooper, new ImageLoadUtil.OnImageLoadListener() {
                            @Override
                            public void onSuccess() {
                                contentView.findViewById(NPFog.d(2122706841)).setVisibility(View.VISIBLE);
                                contentView.findViewById(NPFog.d(2122706846)).setVisibility(View.GONE);
                                llAnimation.setVisibility(View.VISIBLE);
                                llImage.setVisibility(View.GONE);
                                ivCaseLooper.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onFail() {

                            }
                        });
                    } else {
                        ImageLoadUtil.loadGifFirstFrame(animationInfo.getCaseGif(), ivCaseLooper, 2131689554);
                    }
                } else {
                    contentView.findViewById(2131362408).setVisibility(View.GONE);
                }
            }
        } else {
            // For non-TWS devices the first frame of the case GIF path goes into the single
            // headset image, and the right-side battery is shown. Unlike the animated version,
            // this branch does not update the in-ear indicator.
            ImageLoadUtil.loadGifFirstFrame(animationInfo.getCaseGif(), ivHeadset, 2131689554);
            contentView.findViewById(NPFog.d(2122706846)).setVisibility(View.VISIBLE);
            contentView.findViewById(NPFog.d(2122705975)).setVisibility(View.VISIBLE);
            ivBatteryHeadSet.setVisibility(View.VISIBLE);
            tvBatteryTextHeadSet.setVisibility(View.VISIBLE);
            contentView.findViewById(2131362092).setVisibility(View.GONE);
            BatteryUtil.batteryViewUpdate(ivBatteryHeadSet, headsetInfo.getRight());
            tvBatteryTextHeadSet.setText(BatteryUtil.getBatteryText(headsetInfo.getRight()));
        }
    }


    /**
     * Calls the boolean overload with false, so the image item comes from the device type rather
     * than from the model enum.
     */
    public void setBatteryToStaticView(HeadsetInfo headsetInfo) {
        setBatteryToStaticView(headsetInfo, false);
    }

    /**
     * Writes the device's model enum into the caller's image item before reading its images, which
     * changes the item passed in. An invalid left or right reading always dims that bud and hides
     * its battery views, whatever the case-always-show setting. A valid reading also shows the
     * flat icon.
     */
    public void setBatteryToStaticView(HeadsetInfo headsetInfo, HeadsetImageItemImpl headsetImageItem) {
        if (null != llAnimation && View.VISIBLE == llAnimation.getVisibility()) {
            llAnimation.setVisibility(View.GONE);
            contentView.findViewById(NPFog.d(2122706123)).setVisibility(View.VISIBLE);
        }
        // Setting the enum first makes the image getters below answer for this device.
        headsetImageItem.setHeadsetEnum(headsetInfo.getDeviceType().getHeadsetEnum());
        if (headsetInfo.getDeviceType().getHeadsetEnum().isTWS()) {
            contentView.findViewById(NPFog.d(2122705972)).setVisibility(View.VISIBLE);
            contentView.findViewById(NPFog.d(2122705969)).setVisibility(View.VISIBLE);
            contentView.findViewById(NPFog.d(2122705968)).setVisibility(View.VISIBLE);
            llImage.setVisibility(View.VISIBLE);
            ImageLoadUtil.loadImage(ivLeft, headsetImageItem.getLeftImage());
            ImageLoadUtil.loadImage(ivRight, headsetImageItem.getRightImage());
            ImageLoadUtil.loadImage(ivCase, headsetImageItem.getCaseImage());
            contentView.findViewById(2131362092).setVisibility(View.VISIBLE);
            contentView.findViewById(2131362091).setVisibility(View.GONE);
            if (ivInEarLeft != null) {
                ivInEarLeft.setVisibility(headsetInfo.getLeft().isInEar() ? View.VISIBLE : View.INVISIBLE);
            }
            if (ivInEarRight != null) {
                ivInEarRight.setVisibility(headsetInfo.getRight().isInEar() ? View.VISIBLE : View.INVISIBLE);
            }
            if (!BatteryUtil.hasValidBattery(headsetInfo.getCaseDevice()) && !SystemUtil.getCacheConfig().isCaseAlwaysShow()) {
                if (SystemUtil.getCacheConfig().isCaseAlwaysShow()) {
                    BatteryUtil.batteryViewUpdate(ivBatteryCase, headsetInfo.getCaseDevice());
                    tvBatteryTextCase.setText("-");
                } else {
                    contentView.findViewById(2131362418).setVisibility(View.GONE);
                }
            } else {
                contentView.findViewById(2131362418).setVisibility(View.VISIBLE);
                ivBatteryCase.setVisibility(View.VISIBLE);
                tvBatteryTextCase.setVisibility(View.VISIBLE);
                BatteryUtil.batteryViewUpdate(ivBatteryCase, headsetInfo.getCaseDevice());
                tvBatteryTextCase.setText(BatteryUtil.getBatteryText(headsetInfo.getCaseDevice()));
            }

            if (!BatteryUtil.hasValidBattery(headsetInfo.getLeft())) {
                // 0x33 is 51 of 255, about 20% opacity, which dims a bud with no valid reading.
                // 0xFF restores full opacity.
                ivLeft.setImageAlpha(0x33);
                ivBatteryLeft.setVisibility(View.INVISIBLE);
                tvBatteryTextLeft.setVisibility(View.INVISIBLE);
                ivLeftFlat.setVisibility(View.INVISIBLE);
            } else {
                ivLeft.setImageAlpha(0xFF);
                ivBatteryLeft.setVisibility(View.VISIBLE);
                tvBatteryTextLeft.setVisibility(View.VISIBLE);
                BatteryUtil.batteryViewUpdate(ivBatteryLeft, headsetInfo.getLeft());
                tvBatteryTextLeft.setText(BatteryUtil.getBatteryText(headsetInfo.getLeft()));
                ivLeftFlat.setVisibility(View.VISIBLE);
            }
            if (!BatteryUtil.hasValidBattery(headsetInfo.getRight())) {
                ivRight.setImageAlpha(0x33);
                ivBatteryRight.setVisibility(View.INVISIBLE);
                tvBatteryTextRight.setVisibility(View.INVISIBLE);
                ivRightFlat.setVisibility(View.INVISIBLE);
            } else {
                ivRight.setImageAlpha(0xFF);
                ivBatteryRight.setVisibility(View.VISIBLE);
                tvBatteryTextRight.setVisibility(View.VISIBLE);
                BatteryUtil.batteryViewUpdate(ivBatteryRight, headsetInfo.getRight());
                tvBatteryTextRight.setText(BatteryUtil.getBatteryText(headsetInfo.getRight()));
                ivRightFlat.setVisibility(View.VISIBLE);
            }
        } else {
            ImageLoadUtil.loadImage(ivHeadset, headsetImageItem.getDisplayImage());
            contentView.findViewById(2131362091).setVisibility(View.VISIBLE);
            contentView.findViewById(NPFog.d(2122705975)).setVisibility(View.VISIBLE);
            ivBatteryHeadSet.setVisibility(View.VISIBLE);
            tvBatteryTextHeadSet.setVisibility(View.VISIBLE);
            contentView.findViewById(2131362092).setVisibility(View.GONE);
            BatteryUtil.batteryViewUpdate(ivBatteryHeadSet, headsetInfo.getRight());
            if (ivInEarHeadSet != null) {
                ivInEarHeadSet.setVisibility(headsetInfo.getRight().isInEar() ? View.VISIBLE : View.GONE);
            }
            tvBatteryTextHeadSet.setText(BatteryUtil.getBatteryText(headsetInfo.getRight()));
        }
    }

    /**
     * macUpgraded selects the image item from the model enum; otherwise the item comes from the
     * device type. The cached config is read once and used for the case, left and right decisions.
     * When isCaseAlwaysShow is true, an invalid bud or case keeps its battery icon updated with
     * "-" as text, and its alpha and visibility are left as they were.
     */
    public void setBatteryToStaticView(HeadsetInfo headsetInfo, boolean macUpgraded) {
        IHeadsetImageItem headsetImageItem = null;
        if (macUpgraded) {
            headsetImageItem = headsetInfo.getDeviceType().getHeadsetEnum().getHeadsetImageItem();
        } else {
            headsetImageItem = headsetInfo.getDeviceType().getHeadsetImageItem();
        }
        SystemConfig systemConfig = SystemUtil.getCacheConfig();
        // Hiding the animated container here makes every static redraw leave llAnimation not
        // visible, which the animation methods test afterwards.
        if (null != llAnimation && View.VISIBLE == llAnimation.getVisibility()) {
            llAnimation.setVisibility(View.GONE);
            contentView.findViewById(NPFog.d(2122706123)).setVisibility(View.VISIBLE);
        }
        if (headsetInfo.getDeviceType().getHeadsetEnum().isTWS()) {
            contentView.findViewById(NPFog.d(2122705972)).setVisibility(View.VISIBLE);
            contentView.findViewById(NPFog.d(2122705969)).setVisibility(View.VISIBLE);
            contentView.findViewById(NPFog.d(2122705968)).setVisibility(View.VISIBLE);
            llImage.setVisibility(View.VISIBLE);
            ImageLoadUtil.loadImage(ivLeft, headsetImageItem.getLeftImage());
            ImageLoadUtil.loadImage(ivRight, headsetImageItem.getRightImage());
            ImageLoadUtil.loadImage(ivCase, headsetImageItem.getCaseImage());
            contentView.findViewById(2131362092).setVisibility(View.VISIBLE);
            contentView.findViewById(2131362091).setVisibility(View.GONE);
            if (ivInEarLeft != null) {
                ivInEarLeft.setVisibility(headsetInfo.getLeft().isInEar() ? View.VISIBLE : View.INVISIBLE);
            }
            if (ivInEarRight != null) {
                ivInEarRight.setVisibility(headsetInfo.getRight().isInEar() ? View.VISIBLE : View.INVISIBLE);
            }
            // Example: case invalid and isCaseAlwaysShow false → the case view is hidden. Case
            // invalid and isCaseAlwaysShow true → the icon is updated and the text reads "-".
            if (!BatteryUtil.hasValidBattery(headsetInfo.getCaseDevice())) {
                if (systemConfig.isCaseAlwaysShow()) {
                    BatteryUtil.batteryViewUpdate(ivBatteryCase, headsetInfo.getCaseDevice());
                    tvBatteryTextCase.setText("-");
                } else {
                    contentView.findViewById(2131362418).setVisibility(View.GONE);
                }
            } else {
                contentView.findViewById(2131362418).setVisibility(View.VISIBLE);
                ivBatteryCase.setVisibility(View.VISIBLE);
                tvBatteryTextCase.setVisibility(View.VISIBLE);
                BatteryUtil.batteryViewUpdate(ivBatteryCase, headsetInfo.getCaseDevice());
                tvBatteryTextCase.setText(BatteryUtil.getBatteryText(headsetInfo.getCaseDevice()));
            }
            // Example: left invalid and isCaseAlwaysShow false → alpha becomes 0x33, and the
            // battery icon, text and flat icon become INVISIBLE, so they keep their space in the
            // row.
            if (!BatteryUtil.hasValidBattery(headsetInfo.getLeft())) {
                if (systemConfig.isCaseAlwaysShow()) {
                    BatteryUtil.batteryViewUpdate(ivBatteryLeft, headsetInfo.getLeft());
                    tvBatteryTextLeft.setText("-");
                } else {
                    ivLeft.setImageAlpha(0x33);
                    ivBatteryLeft.setVisibility(View.INVISIBLE);
                    tvBatteryTextLeft.setVisibility(View.INVISIBLE);
                    ivLeftFlat.setVisibility(View.INVISIBLE);
                }
            } else {
                ivLeft.setImageAlpha(0xFF);
                ivBatteryLeft.setVisibility(View.VISIBLE);
                tvBatteryTextLeft.setVisibility(View.VISIBLE);
                BatteryUtil.batteryViewUpdate(ivBatteryLeft, headsetInfo.getLeft());
                tvBatteryTextLeft.setText(BatteryUtil.getBatteryText(headsetInfo.getLeft()));
            }
            if (!BatteryUtil.hasValidBattery(headsetInfo.getRight())) {
                if (systemConfig.isCaseAlwaysShow()) {
                    BatteryUtil.batteryViewUpdate(ivBatteryRight, headsetInfo.getRight());
                    tvBatteryTextRight.setText("-");
                } else {
                    ivRight.setImageAlpha(0x33);
                    ivBatteryRight.setVisibility(View.INVISIBLE);
                    tvBatteryTextRight.setVisibility(View.INVISIBLE);
                    ivRightFlat.setVisibility(View.INVISIBLE);
                }
            } else {
                ivRight.setImageAlpha(0xFF);
                ivBatteryRight.setVisibility(View.VISIBLE);
                tvBatteryTextRight.setVisibility(View.VISIBLE);
                BatteryUtil.batteryViewUpdate(ivBatteryRight, headsetInfo.getRight());
                tvBatteryTextRight.setText(BatteryUtil.getBatteryText(headsetInfo.getRight()));
            }

        } else {
            // A non-TWS device shows one display image and takes its battery and in-ear state from
            // the right side, with the in-ear indicator GONE when the device is out of ear.
            ImageLoadUtil.loadImage(ivHeadset, headsetImageItem.getDisplayImage());
            contentView.findViewById(2131362091).setVisibility(View.VISIBLE);
            contentView.findViewById(NPFog.d(2122705975)).setVisibility(View.VISIBLE);
            ivBatteryHeadSet.setVisibility(View.VISIBLE);
            tvBatteryTextHeadSet.setVisibility(View.VISIBLE);
            contentView.findViewById(2131362092).setVisibility(View.GONE);
            BatteryUtil.batteryViewUpdate(ivBatteryHeadSet, headsetInfo.getRight());
            if (ivInEarHeadSet != null) {
                ivInEarHeadSet.setVisibility(headsetInfo.getRight().isInEar() ? View.VISIBLE : View.GONE);
            }
            tvBatteryTextHeadSet.setText(BatteryUtil.getBatteryText(headsetInfo.getRight()));
        }
    }

    /**
     * Previews a device from its config alone, without battery data, so the battery views are made
     * INVISIBLE while the GIFs load. The GIF loads follow the same encrypted and plain split as
     * setBatteryToAnimationView. For non-TWS devices the case GIF path goes into the single
     * headset image.
     */
    public void setViewToAnimationView(HeadsetDataConfig headsetDataConfig, IAnimationInfo iAnimationInfo) {
        if (headsetDataConfig.getHeadsetEnum().isTWS()) {
            contentView.findViewById(NPFog.d(2122706141)).setVisibility(View.VISIBLE);
            ivHeadsetLooper.setVisibility(View.VISIBLE);
            contentView.findViewById(2131362092).setVisibility(View.VISIBLE);
            contentView.findViewById(NPFog.d(2122705974)).setVisibility(View.INVISIBLE);
            contentView.findViewById(NPFog.d(2122705973)).setVisibility(View.INVISIBLE);
            if (!TextUtils.isEmpty(iAnimationInfo.getHeadsetGif())) {
                if (iAnimationInfo.headsetEncrypt()) {
                    ImageLoadUtil.loadEncryptGif(new HttpUrl(iAnimationInfo.getHeadsetGif()), ivHeadsetLooper, new ImageLoadUtil.OnImageLoadListener() {
                        @Override
                        public void onSuccess() {
                            llAnimation.setVisibility(View.VISIBLE);
                            llImage.setVisibility(View.GONE);
                            ivHeadsetLooper.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onFail() {

                        }
                    });
                } else {
                    llAnimation.setVisibility(View.VISIBLE);
                    llImage.setVisibility(View.GONE);
                    ImageLoadUtil.loadGifCustomPlaceHolder(iAnimationInfo.getHeadsetGif(), ivHeadsetLooper, 2131689554);
                }
            }
            // With no case GIF path the static preview is drawn with the config's default image
            // item. That also hides llAnimation even if the headset GIF branch above has just
            // shown it.
            if (!TextUtils.isEmpty(iAnimationInfo.getCaseGif())) {
                if (iAnimationInfo.caseEncrypt()) {
                    ImageLoadUtil.loadEncryptGif(new HttpUrl(iAnimationInfo.getCaseGif()), ivCaseLooper, new ImageLoadUtil.OnImageLoadListener() {
                        @Override
                        public void onSuccess() {
                            contentView.findViewById(NPFog.d(2122706841)).setVisibility(View.VISIBLE);
                            contentView.findViewById(NPFog.d(2122706846)).setVisibility(View.GONE);
                            llAnimation.setVisibility(View.VISIBLE);
                            llImage.setVisibility(View.GONE);
                            ivCaseLooper.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onFail() {

                        }
                    });
                } else {
                    ImageLoadUtil.loadGifCustomPlaceHolder(iAnimationInfo.getCaseGif(), ivCaseLooper, 2131689554);
                }
            } else {
                setViewToStaticView(headsetDataConfig, null);
            }
        } else {
            ImageLoadUtil.loadGifCustomPlaceHolder(iAnimationInfo.getCaseGif(), ivHeadset, 2131689554);
            contentView.findViewById(NPFog.d(2122706846)).setVisibility(View.VISIBLE);
            contentView.findViewById(NPFog.d(2122705975)).setVisibility(View.INVISIBLE);
            contentView.findViewById(2131362092).setVisibility(View.GONE);

        }
    }

    /**
     * A null image item falls back to the config's own item. Battery groups become INVISIBLE
     * rather than GONE, so the images keep the positions they have when battery values are
     * present.
     */
    public void setViewToStaticView(HeadsetDataConfig headsetDataConfig, IHeadsetImageItem headsetImageItem) {

        // Hides the animated container first so that only the static images remain visible.
        if (null != llAnimation && View.VISIBLE == llAnimation.getVisibility()) {
            llAnimation.setVisibility(View.GONE);
            contentView.findViewById(NPFog.d(2122706123)).setVisibility(View.VISIBLE);
        }
        if (headsetImageItem == null) headsetImageItem = headsetDataConfig.getHeadsetImageItem();
        if (headsetDataConfig.getHeadsetEnum().isTWS()) {
            contentView.findViewById(NPFog.d(2122705972)).setVisibility(View.INVISIBLE);
            contentView.findViewById(NPFog.d(2122705969)).setVisibility(View.INVISIBLE);
            contentView.findViewById(NPFog.d(2122705968)).setVisibility(View.INVISIBLE);
            llImage.setVisibility(View.VISIBLE);
            ImageLoadUtil.loadImage(ivLeft, headsetImageItem.getLeftImage());
            ImageLoadUtil.loadImage(ivRight, headsetImageItem.getRightImage());
            ImageLoadUtil.loadImage(ivCase, headsetImageItem.getCaseImage());
            contentView.findViewById(2131362092).setVisibility(View.VISIBLE);
            contentView.findViewById(2131362091).setVisibility(View.GONE);
        } else {
            ImageLoadUtil.loadImage(ivHeadset, headsetImageItem.getDisplayImage());
            contentView.findViewById(2131362091).setVisibility(View.VISIBLE);
            contentView.findViewById(NPFog.d(2122705975)).setVisibility(View.INVISIBLE);
            contentView.findViewById(2131362092).setVisibility(View.GONE);
        }
    }


    /**
     * Looks up its views under the view passed in, not under the contentView field. Only
     * ThemeEnum.DARK takes the dark branch, and every other theme value gets the light background
     * and colour. The stroke text view receives the theme enum itself as well as, in the light
     * branch, a resolved colour before it.
     */
    public void updateTheme(Context context, ThemeEnum themeEnum, View contentView) {
        TextView tv_battery_text_left = contentView.findViewById(NPFog.d(2122705619));
        TextView tv_battery_text_right = contentView.findViewById(NPFog.d(2122705618));
        TextView tv_battery_text_case = contentView.findViewById(NPFog.d(2122705617));

        TextView tv_battery_text_headset = contentView.findViewById(NPFog.d(2122705616));

        ImageView iv_headset_flat = contentView.findViewById(NPFog.d(2122706776));
        ImageView iv_battery_flat_left = contentView.findViewById(NPFog.d(2122706098));
        ImageView iv_battery_flat_right = contentView.findViewById(NPFog.d(2122706076));
        ImageView iv_battery_flat_case = contentView.findViewById(NPFog.d(2122706789));

        StrokeTextView tv_continuous_listening_mode = contentView.findViewById(NPFog.d(2122705457));

        ImageView iv_right_arrow = contentView.findViewById(NPFog.d(2122706480));

        TextView tv_battery_text_case_anim = contentView.findViewById(NPFog.d(2122705633));
        ImageView iv_battery_case_anim = contentView.findViewById(NPFog.d(2122706706));


        // Each branch sets a background resource on one view and tints the flat, arrow and
        // animated-case icons with a single resolved colour.
        if (themeEnum == ThemeEnum.DARK) {
            contentView.findViewById(2131363124).setBackgroundResource(2131231308);
            int darkColor = NPFog.d(2122968225);
            iv_headset_flat.setImageTintList(ColorStateList.valueOf(context.getResources().getColor(darkColor)));
            iv_battery_flat_left.setImageTintList(ColorStateList.valueOf(context.getResources().getColor(darkColor)));
            iv_battery_flat_right.setImageTintList(ColorStateList.valueOf(context.getResources().getColor(darkColor)));
            iv_battery_flat_case.setImageTintList(ColorStateList.valueOf(context.getResources().getColor(darkColor)));
            tv_continuous_listening_mode.setTextColor(themeEnum);
            iv_right_arrow.setImageTintList(ColorStateList.valueOf(context.getResources().getColor(darkColor)));
            iv_battery_case_anim.setImageTintList(ColorStateList.valueOf(context.getResources().getColor(darkColor)));
        } else {
            contentView.findViewById(2131363124).setBackgroundResource(2131231309);
            int lightColor = NPFog.d(2122968224);
            tv_continuous_listening_mode.setTextColor(context.getResources().getColor(lightColor));
            iv_headset_flat.setImageTintList(ColorStateList.valueOf(context.getResources().getColor(lightColor)));
            iv_battery_flat_left.setImageTintList(ColorStateList.valueOf(context.getResources().getColor(lightColor)));
            iv_battery_flat_right.setImageTintList(ColorStateList.valueOf(context.getResources().getColor(lightColor)));
            iv_battery_flat_case.setImageTintList(ColorStateList.valueOf(context.getResources().getColor(lightColor)));
            iv_right_arrow.setImageTintList(ColorStateList.valueOf(context.getResources().getColor(lightColor)));
            tv_continuous_listening_mode.setTextColor(themeEnum);
            iv_battery_case_anim.setImageTintList(ColorStateList.valueOf(context.getResources().getColor(lightColor)));
        }
        // Runs after the tints so that the battery manager follows the theme. setBatteryLabelColor
        // then runs last and tints, under the field's contentView, views looked up with some of
        // the same id arguments used above.
        aniHSBatteryViewManager.setTheme(themeEnum);
        setBatteryLabelColor(ContextCompat.getColor(context, getBatteryLabelColorResource()));
    }
}
