/*
 * Screen that lists the choices for one setting, marks the value stored in the cached config, and
 * on a tap saves a new theme and closes. The setting type arrives as an intent extra, and
 * DataGenerateUtil uses it to pick the title, the item list and the current item. Only the theme
 * type changes anything when tapped.
 */
package net.garmelor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;

import net.garmelor.R;
import net.garmelor.adapter.ChooseItemAdapter;
import net.garmelor.entity.BaseChooseItem;
import net.garmelor.entity.HeadsetDataConfig;
import net.garmelor.entity.SystemConfig;
import net.garmelor.entity.ThemeEnum;
import net.garmelor.presenter.BasePresenter;
import net.garmelor.util.DataGenerateUtil;
import net.garmelor.util.SystemUtil;

import np.NPFog;

public class ChooseSettingActivity extends BaseThemeActivity {

    public static final String KEY_SETTING_TYPE = "settingType";
    public static final int SETTING_THEME = 0;

    private int settingType;
    private RecyclerView rvDoubleTapSetting;
    private TextView tvTitle;

    public static final int RESULT_CHOOSE_SETTING = NPFog.d(73866925);


    /**
     * Puts the headset config under the key "HeadsetConfig" and the setting type under
     * KEY_SETTING_TYPE, the extra that onCreate reads back.
     */
    public static Bundle buildBundle(int settingType, HeadsetDataConfig headsetConfig) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("HeadsetConfig", headsetConfig);
        bundle.putInt(KEY_SETTING_TYPE, settingType);
        return bundle;
    }

    /**
     * Installs the custom action bar; tvTitle is assigned here, so this must run before onCreate
     * sets the title. Tapping the icon area finishes the activity.
     */
    private void initActionBar() {
        ActionBar actionBar = (ActionBar) getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(R.layout.layout_actionbar_setting);
        }
        View customView = actionBar.getCustomView();

        TextView titleTextView = customView.findViewById(NPFog.d(2070748105));
        tvTitle = titleTextView;
        ImageView iconImageView = customView.findViewById(NPFog.d(2070748929));
        iconImageView.setImageResource(2131230969);
        View iconLayout = customView.findViewById(NPFog.d(2070748930));
        iconLayout.setOnClickListener(v -> {
            finish();
        });
    }

    @Override
    public BasePresenter initPresenter() {
        // This screen uses no presenter.
        return null;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(NPFog.d(2070552298));
        // A missing extra gives 0, which is SETTING_THEME.
        settingType = getIntent().getIntExtra(KEY_SETTING_TYPE, 0);
        initActionBar();
        rvDoubleTapSetting = findViewById(NPFog.d(2070748503));

        tvTitle.setText(DataGenerateUtil.getSettingTitle(settingType));

        ChooseItemAdapter adapter = new ChooseItemAdapter();
        // The returned array is copied into an ArrayList, since the list from Arrays.asList alone
        // has a fixed size.
        adapter.setChooseItems(new ArrayList<>(Arrays.asList(DataGenerateUtil.getSelectItemList(settingType))));

        // Read once and captured by the click listener, so the new theme is written into this same
        // object before it is cached.
        SystemConfig cacheConfig = SystemUtil.getCacheConfig();

        adapter.setSelectionItemName(DataGenerateUtil.getSelectItem(settingType,cacheConfig));

        rvDoubleTapSetting.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rvDoubleTapSetting.setAdapter(adapter);
        // Each row view carries its item as tag. For the theme type, tapping the current theme
        // just closes the screen, while a different theme is stored, cached and gets result code
        // 102 before closing. Any other type returns without closing.
        adapter.setOnItemClickListener(view -> {
            BaseChooseItem item = (BaseChooseItem) view.getTag();
            switch (settingType){
                case SETTING_THEME:
                    if(cacheConfig.getThemeEnum() != (ThemeEnum)item){
                        cacheConfig.setThemeEnum((ThemeEnum) item);
                        SystemUtil.cacheConfig(cacheConfig);
                        setResult(102);
                    }
                    break;
                default:
                    return;
            }
            finish();
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }
}
