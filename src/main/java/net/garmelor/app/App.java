/*
 * Starts the application: preferences are initialized first, the cached account membership is then
 * logged, and after that the network base URL, screen-size adaptation, app context, third-party
 * SDKs, location and activity tracking are set up in that order. One Matomo analytics tracker is
 * built on first request and reused afterwards.
 */
package net.garmelor.app;

import android.app.Application;

import me.jessyan.autosize.AutoSizeConfig;

import net.garmelor.entity.net.AccountInfo;
import net.garmelor.network.NetworkConfig;
import net.garmelor.network.manager.AccountManager;
import net.garmelor.util.ActivityManager;
import net.garmelor.util.AppUtil;
import net.garmelor.util.Constant;
import net.garmelor.util.LocationUtil;
import net.garmelor.util.LogUtil;
import net.garmelor.util.SPHelp;

import org.matomo.sdk.Matomo;
import org.matomo.sdk.Tracker;
import org.matomo.sdk.TrackerBuilder;

public class App extends Application {
    private Tracker tracker;

    @Override
    public void onCreate() {
        super.onCreate();
        SPHelp.init(this);
        logMembershipCacheOnAppStart();
        NetworkConfig.setBaseUrl(Constant.getBaseUrl());
        AutoSizeConfig.getInstance().setExcludeFontScale(true);
        AutoSizeConfig.getInstance().setCustomFragment(true);
        AppContext.getInstance().init(this);
        AppUtil.initThirdSDK(getApplicationContext());
        LocationUtil.initLocation(this);
        ActivityManager.getInstance().init(this);
    }

    /**
     * Only reads the cached account and logs its membership flags, or a null marker when nothing
     * is cached.
     */
    private void logMembershipCacheOnAppStart() {
        AccountInfo cached = AccountManager.getInstance().getAccountInfoFromCache();
        if (cached == null) {
            LogUtil.d("AppStartMembership", "app cold start cache accountInfo=null");
        } else {
            LogUtil.d("AppStartMembership", "app cold start cache, active="
                    + cached.isActive()
                    + ", googleMember=" + cached.isGoogleMember()
                    + ", serverActive=" + cached.isServerActive()
                    + ", membershipSource=" + cached.getMembershipSource()
                    + ", expired=" + cached.getExpired()
                    + ", accountType=" + cached.getAccountType());
        }
    }

    /**
     * Synchronized so that concurrent first calls build only one tracker, bound to the Matomo
     * singleton for this application.
     */
    public synchronized Tracker getTracker() {
        if (tracker == null) {
            TrackerBuilder trackerBuilder = new TrackerBuilder("https://analytics.example/matomo.php", 2, "Default Tracker");
            tracker = trackerBuilder.build(Matomo.getInstance(this));
        }
        return tracker;
    }
}
