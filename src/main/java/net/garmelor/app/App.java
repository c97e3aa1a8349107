package net.garmelor.app;

import android.app.Application;

import db.IndexedFunction;
import db.MonitorTask;
import db.SchedulerTransformer;

import java.net.MalformedURLException;
import java.net.URL;

import me.jessyan.autosize.AutoSizeConfig;

import n6.ManagerNotifier;

import net.garmelor.entity.net.AccountInfo;
import net.garmelor.network.NetworkConfig;
import net.garmelor.network.manager.AccountManager;
import net.garmelor.util.ActivityManager;
import net.garmelor.util.AppUtil;
import net.garmelor.util.Constant;
import net.garmelor.util.LocationUtil;
import net.garmelor.util.LogUtil;
import net.garmelor.util.SPHelp;

public class App extends Application {
    private IndexedFunction tracker;

    @Override
    public void onCreate() {
        super.onCreate();
        SPHelp.init(this);
        logMembershipCacheOnAppStart();
        NetworkConfig.setBaseUrl(Constant.getBaseUrl());
        AutoSizeConfig.getInstance().setExcludeFontScale(true);
        AutoSizeConfig.getInstance().setCustomFragment(true);
        AppContext.getInstance().init(this);
        ManagerNotifier.init(this);
        AppUtil.initThirdSDK(getApplicationContext());
        LocationUtil.initLocation(this);
        ActivityManager.getInstance().init(this);
    }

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

    public synchronized IndexedFunction getTracker() {
        if (tracker == null) {
            MonitorTask trackerBuilder;
            try {
                new URL("https://analytics.example/matomo.php");
                trackerBuilder=new MonitorTask();
                trackerBuilder.url = "https://analytics.example/matomo.php";
            } catch (MalformedURLException e) {
                throw new RuntimeException(e);
            }
            trackerBuilder.dispatchInterval = 2;
            trackerBuilder.name = "Default Tracker";
            SchedulerTransformer schedulerTransformer=SchedulerTransformer.create(this);
            if (trackerBuilder.baseUrl == null) {
                trackerBuilder.baseUrl = "https://" + schedulerTransformer.context.getPackageName() + "/";
            }
            tracker=new IndexedFunction(schedulerTransformer,trackerBuilder);
        }
        return tracker;
    }
}
