/*
 * Lets the user set custom images for a headset's four image slots (whole headset, left earbud,
 * right earbud, case) and keeps them in a HeadsetDataConfig that arrives as an intent extra.
 * Tapping a slot records it in currentSelectType. If the slot is empty, the system media picker
 * opens; otherwise a dialog offers cancel, replace or delete. A picked image comes back through
 * onMediaSelected or the onImageSelect event handler. Its crop URL is written to the current slot,
 * the config is cached, a service is started and all app widgets are refreshed. The slot and the
 * config are saved in instance state so a result that arrives after the activity is recreated
 * still reaches the right slot.
 */
package net.garmelor.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import net.garmelor.R;
import net.garmelor.dialog.HintDialog;
import net.garmelor.entity.HeadsetDataConfig;
import net.garmelor.entity.IHeadsetImageItem;
import net.garmelor.entity.ImageItem;
import net.garmelor.presenter.BasePresenter;
import net.garmelor.service.AppWidgetHelper;
import net.garmelor.util.AppUtil;
import net.garmelor.util.HeadsetUtil;
import net.garmelor.util.ImageLoadUtil;
import net.garmelor.util.SystemMediaPicker;

import np.NPFog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HeadsetImageSettingActivity extends BaseThemeActivity implements SystemMediaPicker.Listener {
    /**
     * Holds the config being edited. It comes from the "HeadsetConfig" extra, or from the saved
     * copy on recreation, so earlier edits are kept. Each change is written back with
     * HeadsetUtil.cacheConfig.
     */
    private HeadsetDataConfig headsetDataConfig;
    // 0 = headset, 1 = left, 2 = right, 3 = case
    private int currentSelectType;
    /**
     * Built on first use and then reused. Only its submit and center listeners are reattached each
     * time it is shown.
     */
    private HintDialog deleteHintDialog;
    /**
     * The ivX views show the headset model's stock images. The ivNewX views show the user's custom
     * images, or a placeholder, and are the tap targets.
     */
    private ImageView ivHeadset, ivLeft, ivRight, ivCase, ivNewHeadset, ivNewLeft, ivNewRight, ivNewCase;
    private RelativeLayout rlCustomImageGuide;


    public static final int IMAGE_TYPE_HEADSET = NPFog.d(73866955);
    public static final int IMAGE_TYPE_LEFT = NPFog.d(73866954);
    public static final int IMAGE_TYPE_RIGHT = NPFog.d(73866953);
    public static final int IMAGE_TYPE_CASE = NPFog.d(73866952);

    /**
     * Stores the config under "HeadsetConfig", the same key onCreate reads from the intent extras
     * and from saved state, so the two must stay in step.
     */
    public static Bundle buildBundle(HeadsetDataConfig headsetDataConfig) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("HeadsetConfig", headsetDataConfig);
        return bundle;
    }

    /**
     * Clears only the slot named by currentSelectType by storing an empty string, which loadImage
     * and the click handlers treat as no custom image, then persists the config. A value outside 0
     * to 3 changes nothing.
     */
    private void clearImage() {
        switch (currentSelectType) {
            case 0:
                headsetDataConfig.setHeadsetImage("");
                ivNewHeadset.setImageResource(R.drawable.ic_image_place_holder);
                HeadsetUtil.cacheConfig(headsetDataConfig);
                break;
            case 1:
                headsetDataConfig.setLeftImage("");
                ivNewLeft.setImageResource(R.drawable.ic_image_place_holder);
                HeadsetUtil.cacheConfig(headsetDataConfig);
                break;
            case 2:
                headsetDataConfig.setRightImage("");
                ivNewRight.setImageResource(R.drawable.ic_image_place_holder);
                HeadsetUtil.cacheConfig(headsetDataConfig);
                break;
            case 3:
                headsetDataConfig.setCaseImage("");
                ivNewCase.setImageResource(R.drawable.ic_image_place_holder);
                HeadsetUtil.cacheConfig(headsetDataConfig);
                break;
        }
    }

    private void initActionBar() {
        getWindow().setStatusBarColor(getResources().getColor(NPFog.d(2069962452)));
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayShowCustomEnabled(true);
            supportActionBar.setCustomView(R.layout.layout_actionbar_setting);
            supportActionBar.setDisplayShowTitleEnabled(false);
        }
        supportActionBar.getCustomView().setBackgroundColor(getResources().getColor(NPFog.d(2069962452)));
        ((TextView) supportActionBar.getCustomView().findViewById(NPFog.d(2070748105))).setText(getString(NPFog.d(2071273062)));
        supportActionBar.getCustomView().findViewById(NPFog.d(2070748930)).setOnClickListener(new HeadsetImageClickListener(this, 7));
    }

    /**
     * Stock images come from the image item of the headset enum, and custom images come from the
     * config. When the headset is not TWS, only the whole-headset slot is filled and three
     * sections are hidden.
     */
    private void initData() {
        IHeadsetImageItem headsetImageItem = headsetDataConfig.getHeadsetEnum().getHeadsetImageItem();
        ImageLoadUtil.loadImage(ivHeadset, headsetImageItem.getDisplayImage());
        loadImage(headsetDataConfig.getHeadsetImage(), ivNewHeadset);
        if (headsetDataConfig.getHeadsetEnum().isTWS()) {
            ImageLoadUtil.loadImage(ivLeft, headsetImageItem.getLeftImage());
            ImageLoadUtil.loadImage(ivRight, headsetImageItem.getRightImage());
            ImageLoadUtil.loadImage(ivCase, headsetImageItem.getCaseImage());
            loadImage(headsetDataConfig.getLeftImage(), ivNewLeft);
            loadImage(headsetDataConfig.getRightImage(), ivNewRight);
            loadImage(headsetDataConfig.getCaseImage(), ivNewCase);
        } else {
            findViewById(NPFog.d(2070748602)).setVisibility(View.GONE);
            findViewById(NPFog.d(2070748494)).setVisibility(View.GONE);
            findViewById(NPFog.d(2070748561)).setVisibility(View.GONE);
        }
    }

    private void initView() {
        ivHeadset = (findViewById(NPFog.d(2070748975)));
        ivLeft = (findViewById(NPFog.d(2070748365)));
        ivRight = (findViewById(NPFog.d(2070748387)));
        ivCase = (findViewById(NPFog.d(2070748934)));

        ivNewHeadset = (findViewById(NPFog.d(2070748358)));
        ivNewLeft = (findViewById(NPFog.d(2070748357)));
        ivNewRight = findViewById(NPFog.d(2070748356));
        ivNewCase = findViewById(NPFog.d(2070748359));

        rlCustomImageGuide = findViewById(NPFog.d(2070748564));
    }

    /**
     * Sets slot 1 first so that whichever path follows, the picker result or the delete dialog,
     * acts on the left earbud.
     */
    void handleLeftImageClick(View view) {
        currentSelectType = 1;
        if (TextUtils.isEmpty(headsetDataConfig.getLeftImage())) {
            pickImage();
        } else {
            showDeleteHintDialog();
        }
    }

    void handleRightImageClick(View view) {
        currentSelectType = 2;
        if (TextUtils.isEmpty(headsetDataConfig.getRightImage())) {
            pickImage();
        } else {
            showDeleteHintDialog();
        }
    }

    void handleCaseImageClick(View view) {
        currentSelectType = 3;
        if (TextUtils.isEmpty(headsetDataConfig.getCaseImage())) {
            pickImage();
        } else {
            showDeleteHintDialog();
        }
    }

    void handleBackClick(View view) {
        finish();
    }

    void handleHeadsetImageClick(View view) {
        currentSelectType = 0;
        if (TextUtils.isEmpty(headsetDataConfig.getHeadsetImage())) {
            pickImage();
        } else {
            showDeleteHintDialog();
        }
    }

    /**
     * Only closes the dialog, leaving the slot and its image unchanged.
     */
    void handleDeleteCancelClick(View view) {
        deleteHintDialog.dismiss();
    }

    /**
     * Closes the dialog and reopens the picker for the same slot, since currentSelectType was
     * already set by the tap.
     */
    void handleDeleteReplaceClick(View view) {
        deleteHintDialog.dismiss();
        pickImage();
    }

    /**
     * Clears the slot chosen by the tap that opened the dialog.
     */
    void handleDeleteConfirmClick(View view) {
        clearImage();
    }

    /**
     * Passes the current slot to the picker so it can be tied to the returned image. The other
     * arguments are fixed.
     */
    private void pickImage() {
        SystemMediaPicker.select(this, currentSelectType,
                0, 1, 0, 0, 0L);
    }

    private void setListener() {
        ivNewHeadset.setOnClickListener(new HeadsetImageClickListener(this, 3));
        ivNewLeft.setOnClickListener(new HeadsetImageClickListener(this, 4));
        ivNewRight.setOnClickListener(new HeadsetImageClickListener(this, 5));
        ivNewCase.setOnClickListener(new HeadsetImageClickListener(this, 6));
    }

    private void showDeleteHintDialog() {
        if (deleteHintDialog == null) {
            deleteHintDialog = new HintDialog.Builder(this)
                    .setTitleText(getResources().getString(NPFog.d(2071272758)))
                    .setOnCancelClickListener(new HeadsetImageClickListener(this, 0))
                    .setContent(getString(NPFog.d(2071273462)))
                    .create();
            deleteHintDialog.setButtonText(getString(NPFog.d(2071273078)),
                    getString(NPFog.d(2071272952)),
                    getString(NPFog.d(2071273323)));
            deleteHintDialog.setCenterButtonVisiblity(true);
        }
        // Set again on every show rather than only when the dialog is built, so each show gets
        // fresh listener objects.
        deleteHintDialog.setOnSubmitClickListener(new HeadsetImageClickListener(this, 1));
        deleteHintDialog.setOnCenterClickListener(new HeadsetImageClickListener(this, 2));
        deleteHintDialog.show();
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so a cleared or never-set slot shows the
     * placeholder. Any other value is handed to ImageLoadUtil.
     */
    public void loadImage(String cropUrl, ImageView iv) {
        if (TextUtils.isEmpty(cropUrl)) {
            iv.setImageResource(R.drawable.ic_image_place_holder);
        } else {
            ImageLoadUtil.loadImage(iv, cropUrl);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(NPFog.d(2070552300));
        // Reads the intent extra first. A non-null config in the saved bundle then replaces it, so
        // edits made before recreation win over the original extra.
        headsetDataConfig = (HeadsetDataConfig) getIntent().getSerializableExtra("HeadsetConfig");
        if (bundle != null) {
            // Restores the slot that was waiting for a picker result, so an image returned after
            // recreation goes to the slot the user tapped.
            currentSelectType = bundle.getInt("mediaTarget");
            HeadsetDataConfig difHeadConfig = (HeadsetDataConfig) bundle.getSerializable("HeadsetConfig");
            if (difHeadConfig != null) {
                headsetDataConfig = difHeadConfig;
            }
        }

        // Without a config there is nothing to edit, so the activity finishes before any view is
        // set up.
        if (headsetDataConfig == null) {
            finish();
        } else {

            initActionBar();
            initView();
            initData();
            setListener();

            // Runs only on first creation, passing the four current image URLs, so it is not
            // repeated after a rotation or process restore.
            if (bundle == null) {
                SystemMediaPicker.warnIfUnavailable(this,
                        headsetDataConfig.getHeadsetImage(),
                        headsetDataConfig.getLeftImage(),
                        headsetDataConfig.getRightImage(),
                        headsetDataConfig.getCaseImage());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Each case stores the crop URL in the current slot, redraws that slot, caches the config,
     * starts the service and refreshes every widget. For example, with currentSelectType 2 the
     * right earbud image is set and ivNewRight is redrawn. Any other value does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImageSelect(ImageItem imageItem) {
        switch (currentSelectType) {
            case 0:
                headsetDataConfig.setHeadsetImage(imageItem.getCropUrl());
                loadImage(imageItem.getCropUrl(), ivNewHeadset);
                HeadsetUtil.cacheConfig(headsetDataConfig);
                AppUtil.startService(this);
                AppWidgetHelper.getInstance().updateAllAppWidget();
                break;
            case 1:
                headsetDataConfig.setLeftImage(imageItem.getCropUrl());
                loadImage(imageItem.getCropUrl(), ivNewLeft);
                HeadsetUtil.cacheConfig(headsetDataConfig);
                AppUtil.startService(this);
                AppWidgetHelper.getInstance().updateAllAppWidget();
                break;
            case 2:
                headsetDataConfig.setRightImage(imageItem.getCropUrl());
                loadImage(imageItem.getCropUrl(), ivNewRight);
                HeadsetUtil.cacheConfig(headsetDataConfig);
                AppUtil.startService(this);
                AppWidgetHelper.getInstance().updateAllAppWidget();
                break;
            case 3:
                headsetDataConfig.setCaseImage(imageItem.getCropUrl());
                loadImage(imageItem.getCropUrl(), ivNewCase);
                HeadsetUtil.cacheConfig(headsetDataConfig);
                AppUtil.startService(this);
                AppWidgetHelper.getInstance().updateAllAppWidget();
                break;
        }
    }

    /**
     * Takes the slot from the picker callback rather than trusting the field, then reuses the same
     * path as the event handler.
     */
    @Override
    public void onMediaSelected(int currentSelectType, ImageItem imageItem) {
        this.currentSelectType = currentSelectType;
        onImageSelect(imageItem);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // Uses the same keys onCreate reads back, "mediaTarget" and "HeadsetConfig".
        bundle.putInt("mediaTarget", currentSelectType);
        bundle.putSerializable("HeadsetConfig", headsetDataConfig);
        super.onSaveInstanceState(bundle);
    }
}
