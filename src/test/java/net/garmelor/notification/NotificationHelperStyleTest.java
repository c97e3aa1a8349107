package net.garmelor.notification;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.Notification;

import net.garmelor.R;
import net.garmelor.app.AppContext;
import net.garmelor.entity.HeadsetDataConfig;
import net.garmelor.entity.HeadsetEnum;
import net.garmelor.entity.HeadsetInfo;
import net.garmelor.entity.SingleItem;
import net.garmelor.entity.StatusBarIconEnum;
import net.garmelor.entity.SystemConfig;
import net.garmelor.util.SPHelp;
import net.garmelor.util.SystemUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The status-bar icon chosen in the notification settings is the one the watcher's notification shows. */
@RunWith(RobolectricTestRunner.class)
public class NotificationHelperStyleTest {

    @Test
    public void theChosenStatusBarIconShowsWithTheLowestBatteryAsItsLevel() {
        Application app = RuntimeEnvironment.getApplication();
        SPHelp.init(app);
        AppContext.getInstance().init(app);
        HeadsetInfo info = new HeadsetInfo(new SingleItem(80, false, true, true, false, 0),
                new SingleItem(60, false, true, true, false, 0), new SingleItem(90, true, false, true, true, 0),
                new HeadsetDataConfig(HeadsetEnum.UNKNOWN), 2, false);
        NotificationHelper helper = NotificationHelper.getInstance().init(app);
        assertEquals(R.drawable.ic_stat_battery, helper.getNotification(info, "Pods").getSmallIcon().getResId());

        SystemConfig config = SystemUtil.getCacheConfig();
        config.getNotificationConfig().setStatusBarIconEnum(StatusBarIconEnum.RING);
        SystemUtil.cacheConfig(config);
        Notification notification = helper.getNotification(info, "Pods");
        assertEquals(R.drawable.ic_stat_ring, notification.getSmallIcon().getResId());
        assertEquals(60, notification.iconLevel);
    }
}
