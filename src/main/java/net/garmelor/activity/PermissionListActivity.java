/*
 * Shows four keep-alive permission rows and rebuilds them on every resume, so each row shows what
 * is granted at that moment. Tapping a missing row calls the matching request method on
 * PermissionManager. The system's answers come back through onRequestPermissionsResult and
 * onActivityResult and are passed to the same manager. When the manager reports onFinish, the rows
 * are rebuilt again. The screen has no presenter.
 */
package net.garmelor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import net.garmelor.R;
import net.garmelor.entity.PermissionInfo;
import net.garmelor.presenter.BasePresenter;
import net.garmelor.util.PermissionManager;

/** The keep-alive checklist: each permission the headset watcher needs, whether it is given, and a way to give it. */
public class PermissionListActivity extends BaseThemeActivity implements PermissionManager.OnPermissionRequestListener {
    private PermissionManager permissionManager;
    private LinearLayout llPermissions;

    @Override
    public BasePresenter initPresenter() {
        // No presenter; the screen talks to PermissionManager directly.
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_list);
        edgeToEdge();
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.keep_alive_title);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        llPermissions = findViewById(R.id.llPermissions);
        // The activity is both the manager's host and its listener, so the manager's callbacks
        // arrive in the methods below.
        permissionManager = new PermissionManager(this, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing first keeps rows from piling up, because this runs on every resume and again
        // whenever onFinish calls it.
        llPermissions.removeAllViews();
        addRow(R.string.keep_alive_background, PermissionManager.lackBackgroundServicePermission(this),
                v -> permissionManager.requestBackgroundServicePermission());
        addRow(R.string.keep_alive_popup, PermissionManager.isLackBackGroundPopupNeedPermission(this),
                v -> permissionManager.requestPlayTopPermission());
        addRow(R.string.keep_alive_location, PermissionManager.isLackLocationNeedPermission(this),
                v -> permissionManager.requestLocationNeedPermission());
        addRow(R.string.keep_alive_bluetooth, PermissionManager.isLackScanPermission(this),
                v -> permissionManager.requestBatteryScanPermission());
    }

    /** A missing permission's row opens where it is given; a given one does nothing. */
    private void addRow(int titleRes, boolean missing, View.OnClickListener request) {
        // Inflated against llPermissions to get its layout params, but not attached yet; addView
        // attaches it once it is filled in.
        View row = LayoutInflater.from(this).inflate(R.layout.item_permission_list, llPermissions, false);
        ((TextView) row.findViewById(R.id.tvTitle)).setText(titleRes);
        ((TextView) row.findViewById(R.id.tvState)).setText(missing ? R.string.keep_alive_missing : R.string.keep_alive_granted);
        // Selected marks a granted row, the reverse of missing.
        row.setSelected(!missing);
        // Granted rows get no listener, so tapping them does nothing.
        if (missing) {
            row.setOnClickListener(request);
        }
        llPermissions.addView(row);
    }

    @Override
    public void onDisPlayView(int position, PermissionInfo permissionInfo) {
        // Hands the chosen PermissionInfo straight to the manager's generic request.
        permissionManager.requestPermission(permissionInfo);
    }

    @Override
    public void onFinish() {
        // Rebuilds the rows by running onResume again, so they show the state after the request.
        onResume();
    }

    @Override
    public void onPerRequestFinish() {
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded after super so the manager can match the result to its own request.
        permissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        permissionManager.onActivityResult(requestCode, resultCode, data);
    }
}
