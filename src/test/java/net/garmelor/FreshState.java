package net.garmelor;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import net.garmelor.db.AppDatabaseFactory;
import net.garmelor.service.AppWidgetHelper;
import net.garmelor.service.widget.NoiseWidgetStateCoordinator;
import net.garmelor.service.widget.WidgetBindingManager;
import net.garmelor.service.widget.WidgetInstallCoordinator;
import net.garmelor.util.CountUtil;
import net.garmelor.util.HeadsetUtil;
import net.garmelor.util.SystemUtil;

import org.junit.rules.ExternalResource;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app's static state as a new process has it. Before a test, what an earlier test left in static fields is dropped:
 * the stored headsets and settings that the app keeps in memory (they load again from this test's preferences) and the
 * singletons built on the earlier test's application. After it, the widget render work it queued is waited out, so
 * that none lands in the next test. Declared with {@code @Rule(order = Integer.MIN_VALUE)}, it wraps the test's other
 * rules, so that work queued by the screens they close is waited out too.
 */
public final class FreshState extends ExternalResource {
    @Override
    protected void before() {
        // With instance reset to null, each singleton is built again on this test's application.
        for (Class<?> type : new Class<?>[]{AppWidgetHelper.class, WidgetBindingManager.class,
                WidgetInstallCoordinator.class, NoiseWidgetStateCoordinator.class, AppDatabaseFactory.class}) {
            ReflectionHelpers.setStaticField(type, "instance", null);
        }
        // These caches load again from this test's preferences on their next use.
        ReflectionHelpers.setStaticField(HeadsetUtil.class, "configs", null);
        ReflectionHelpers.setStaticField(SystemUtil.class, "systemConfig", null);
        ReflectionHelpers.setStaticField(CountUtil.class, "systemConfig", null);
        ReflectionHelpers.setStaticField(CountUtil.class, "userCount", null);
    }

    @Override
    protected void after() {
        // An empty task queued after the test's render work; its completion is taken as the end of
        // that work.
        FutureTask<Void> queued = new FutureTask<>(() -> { }, null);
        WidgetBindingManager.execute(queued);
        try {
            // Waits at most ten seconds; a timeout or failure fails the test with an
            // AssertionError.
            queued.get(10, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new AssertionError("widget render work still running", e);
        }
    }
}
