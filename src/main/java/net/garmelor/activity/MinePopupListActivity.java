/*
 * Shows the popup styles for the headset config passed in the launching intent, in a two-column
 * grid. The presenter supplies the stored styles, and built-in static and, on supported devices,
 * animation entries are put in front of them. onCreate reads the config and registers a result
 * launcher, then builds the views, requests the list and wires the listeners, in that order.
 * onQueryPopupListSuccess marks the entry matching the cached popup config as selected and hands
 * the list to the adapter. Tapping an item opens a preview and the add button opens style
 * settings; either returning RESULT_OK re-queries the list, as does onNewIntent.
 */
package net.garmelor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.garmelor.R;
import net.garmelor.adapter.PopupAdapter;
import net.garmelor.db.entity.PopupStyle;
import net.garmelor.entity.HeadsetDataConfig;
import net.garmelor.entity.HeadsetEnum;
import net.garmelor.entity.PopupConfig;
import net.garmelor.entity.PopupEnum;
import net.garmelor.entity.net.ResourceInfo;
import net.garmelor.presenter.LocalPopupListPresenter;
import net.garmelor.util.SystemUtil;
import net.garmelor.view.IPopupListView;

import np.NPFog;

public class MinePopupListActivity extends BaseThemeActivity<LocalPopupListPresenter> implements IPopupListView {

    private RecyclerView rvPopupList;
    private ImageView ivAdd;
    private HeadsetDataConfig headsetDataConfig;
    private PopupAdapter popupAdapter;
    private ActivityResultLauncher<Intent> activityResultLauncher;

    /**
     * Stores the config under the "HeadsetConfig" key that onCreate and initView read back, so
     * callers put this bundle in the launching intent.
     */
    public static Bundle buildBundle(HeadsetDataConfig headsetDataConfig){
        Bundle bundle=new Bundle();
        bundle.putSerializable("HeadsetConfig",headsetDataConfig);
        return bundle;
    }

    private int getStatusBarHeight() {
        // Looks up the platform status bar height by resource name; a lookup that yields id 0
        // returns 0 instead of reading a dimension.
        int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? this.getResources().getDimensionPixelSize(resourceId) : 0;
    }
    @Override
    public LocalPopupListPresenter initPresenter() {
        return new LocalPopupListPresenter(this);
    }

    @Override
    public void getResourceByCode(ResourceInfo resourceInfo) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(NPFog.d(2122510025));
        edgeToEdge();
        headsetDataConfig = (HeadsetDataConfig) getIntent().getSerializableExtra("HeadsetConfig");
        // Registered in onCreate because AndroidX requires registration before the activity
        // starts; both child screens share this launcher and only RESULT_OK triggers a reload.
        activityResultLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode()== Activity.RESULT_OK) {
                        presenter.queryPopupStyleList();
                    }
                });
        // Order matters: initView creates popupAdapter and ivAdd, which setListener uses and which
        // the query callback started by initData fills.
        initView();
        initData();
        setListener();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        presenter.queryPopupStyleList();
    }

    private void initActionBar(){
        ActionBar actionBar=getSupportActionBar();
        if (actionBar!=null){
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(R.layout.layout_actionbar);
            TextView textView= actionBar.getCustomView().findViewById(NPFog.d(2122705840));
            textView.setText(getResources().getString(NPFog.d(2124279113)));
        }
        actionBar.getCustomView().findViewById(NPFog.d(2122706812)).setOnClickListener(v -> finish());
    }


    private   void  initView(){
        headsetDataConfig = (HeadsetDataConfig) getIntent().getSerializableExtra("HeadsetConfig");
        // An absent extra falls back to an empty config, so the adapter and
        // onQueryPopupListSuccess always get a non-null config.
        if (headsetDataConfig==null){
            headsetDataConfig=new HeadsetDataConfig();
        }
        rvPopupList=findViewById(NPFog.d(2122706202));
        ivAdd=findViewById(NPFog.d(2122706704));
        popupAdapter=new PopupAdapter(this,headsetDataConfig);
        rvPopupList.setLayoutManager(new GridLayoutManager(this,2));
        rvPopupList.setAdapter(popupAdapter);

        TextView textView=findViewById(NPFog.d(2122705840));
        textView.setText(getResources().getString(NPFog.d(2124279113)));
    }

    private void initData(){
        presenter.queryPopupStyleList();
    }

    private void setListener(){
        popupAdapter.setOnItemClickListener(v -> {
            PopupStyle popupStyle= (PopupStyle) v.getTag();
            Intent intent=new Intent(this,PopupPreViewActivity.class);
            intent.putExtras(PopupPreViewActivity.buildBundle(headsetDataConfig,popupStyle));
            activityResultLauncher.launch(intent);
            // Sets this screen's result as soon as an item is opened, so whoever started it gets
            // RESULT_OK when it finishes.
            setResult(Activity.RESULT_OK);
        });
        ivAdd.setOnClickListener(v -> {
            Intent intent=new Intent(this,PopupStyleSettingActivity.class);
            intent.putExtras(PopupStyleSettingActivity.buildBundle(headsetDataConfig));
            activityResultLauncher.launch(intent);
        });
        findViewById(NPFog.d(2122706812)).setOnClickListener(v -> finish());
    }

    @Override
    public void onQueryPopupListSuccess(List<PopupStyle> list) {
        // A null result is treated as empty so the built-in entries still appear.
        if (list==null){
            list=new ArrayList<>();
        }
        // Built-in entries are created fresh on every query, so selection flags from an earlier
        // result never carry over.
        PopupStyle popupStyle= new PopupStyle(PopupEnum.STATIC,getString(NPFog.d(2124279296)));
        PopupStyle animationStyle= new PopupStyle(PopupEnum.ANIMATION,getString(NPFog.d(2124279297)));

        PopupConfig popupConfig= SystemUtil.getCacheConfig().getPopupConfig();

        if (popupConfig.getPopupEnum()== PopupEnum.STATIC){
            popupStyle.setSelect(true);
        }else if (popupConfig.getPopupEnum()== PopupEnum.ANIMATION){
            animationStyle.setSelect(true);
        }

        // the animation style is only offered for devices that support it
        if (HeadsetEnum.isAnimationDevice(headsetDataConfig.getHeadsetEnum())){
            list.add(0,animationStyle);
        }else{
            // Without animation support the animation entry is not listed, so a cached ANIMATION
            // choice highlights the static entry instead.
            if (popupConfig.getPopupEnum()== PopupEnum.ANIMATION){
                popupStyle.setSelect(true);
            }
        }
        // Inserted at index 0 after the animation entry, giving the order static, animation, then
        // queried styles; for a query of [A, B] on an animation device the adapter gets [static,
        // animation, A, B].
        list.add(0,popupStyle);
        popupAdapter.setItems(list);
    }
}
