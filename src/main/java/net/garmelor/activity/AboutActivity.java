/*
 * Shows the app's version and links to the privacy policy and terms of use. A caller that knows of
 * a newer release passes buildBundle(true) as the launch extras, and the upgrade badge is then
 * shown. The version line joins the package's versionName with the code from VersionUtil. The two
 * link rows open WebActivity with a title and a URL taken from string resources.
 */
package net.garmelor.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import net.garmelor.R;
import net.garmelor.presenter.BasePresenter;
import net.garmelor.util.VersionUtil;

/** About: the app's version, a badge when a newer one is out, privacy policy and terms. */
public class AboutActivity extends BaseThemeActivity {
    private static final String KEY_SHOW_UPGRADE = "showUpgradeTips";

    /**
     * The bundle is meant to be used as intent extras, because onCreate reads this key with
     * getBooleanExtra; the badge stays hidden when the key is absent.
     */
    public static Bundle buildBundle(boolean showUpgradeTips) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_SHOW_UPGRADE, showUpgradeTips);
        return bundle;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        edgeToEdge();
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.about_us);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tvVersion)).setText(getString(R.string.about_version, getVersionName(), VersionUtil.getVersionCode(this)));
        boolean showUpgradeTips = getIntent().getBooleanExtra(KEY_SHOW_UPGRADE, false);
        findViewById(R.id.badge_upgrade_app).setVisibility(showUpgradeTips ? View.VISIBLE : View.GONE);
        findViewById(R.id.rlPrivacy).setOnClickListener(v -> WebActivity.launch(this, getString(R.string.privacy_policy), getString(R.string.privacy_policy_url)));
        findViewById(R.id.rlTerms).setOnClickListener(v -> WebActivity.launch(this, getString(R.string.terms_of_use), getString(R.string.terms_of_use_url)));
    }

    /**
     * Reads the versionName of this app's own package. If the package manager cannot find it, an
     * empty string goes into the version text instead of the screen failing.
     */
    private String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
