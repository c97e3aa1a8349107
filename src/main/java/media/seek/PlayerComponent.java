/*
 * One class that implements many unrelated callback interfaces. The type given at construction
 * selects the behaviour in the methods that branch on it, and the ConfigSource constructor always
 * uses type 17. onReleaseTimeout reports a timeout to the player listener. apply turns a Report
 * into UTF-8 JSON bytes. createExtractors chooses the extractor set, and buildPublicParams
 * delegates to Dao. createComponent returns a Firebase installations component, a HeartBeatInfo,
 * or a VersionPublisher built on a process-wide ValueHolder, depending on type.
 */
package media.seek;

import android.content.Context;
import android.net.Uri;

import com.google.firebase.installations.FirebaseInstallationsRegistrar;

import components.ComponentContainer;
import components.ComponentFactory;

import config.ConfigSource;

import encoding.Encoders;

import events.Event;
import events.EventHandler;

import extractor.Extractor;
import extractor.ExtractorsFactory;

import formats.FormatExtractor;

import heartbeat.HeartBeatConsumer;
import heartbeat.HeartBeatInfo;

import http.Request;

import java.nio.charset.Charset;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeoutException;

import net.garmelor.network.Dao;
import net.garmelor.network.RetrofitHolder;
import net.garmelor.util.HeadsetPlayerManager;

import platform.ValueHolder;
import platform.VersionEntry;
import platform.VersionPublisher;

import player.ListenerEvent;
import player.PlaybackException;
import player.PlayerListener;

import report.Report;

import transport.ScheduleCallback;
import transport.Transformer;

public final class PlayerComponent implements Transformer, ExtractorsFactory,
        ScheduleCallback, ComponentFactory, RetrofitHolder.IBuildPublicParams,
        ListenerEvent, EventHandler {
    public final int type;

    public PlayerComponent(int type) {
        this.type = type;
    }

    public PlayerComponent(ConfigSource source) {
        // The source itself is not kept or read.
        type = 17;
    }

    @Override
    public void onError(Exception exc) {
    }

    @Override
    public void onReleaseTimeout(PlayerListener playerListener) {
        Exception exception = new TimeoutException("Player release timed out.");
        // The timeout is delivered to the listener as a PlaybackException wrapping a
        // TimeoutException instead of being thrown. The remaining constructor arguments are passed
        // as given.
        playerListener.onPlayerError(
                new PlaybackException(
                        5,
                        exception,
                        null,
                        -1,
                        null,
                        4,
                        1));
    }

    @Override
    public Object apply(Object object) {
        Report activityRef = (Report) object;
        // Any input other than a Report fails on the cast. The encoded JSON string is converted to
        // bytes with UTF-8.
        return Encoders.json.encode(activityRef).getBytes(Charset.forName("UTF-8"));
    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map map) {
        Extractor[] extractors;
        // Type 2 yields a single FormatExtractor, and every other type uses the shared extractor
        // list. The uri and map arguments are not read.
        if (type == 2) {
            extractors = new Extractor[]{new FormatExtractor()};
        } else {
            extractors = HeadsetPlayerManager.createExtractors();
        }
        return extractors;
    }

    @Override
    public void onEventRecorded(Event event) {

    }

    @Override
    public Request buildPublicParams(Request request) {
        return Dao.addPublicParams(request);
    }

    @Override
    public Object createComponent(ComponentContainer componentContainer) {
        if (type == 11) {
            return FirebaseInstallationsRegistrar.a(componentContainer);
        } else if (type == 6) {
            Context context = (Context) componentContainer.get(Context.class);
            // The returned set is not used; only the Context lookup feeds the HeartBeatInfo.
            componentContainer.setOf(HeartBeatConsumer.class);
            return new HeartBeatInfo(context);
        }
        Set versions = componentContainer.setOf(VersionEntry.class);
        // Lazily creates the shared ValueHolder.instance. It is checked again inside the class
        // lock so that two threads racing here do not both create one, and every later call reuses
        // it.
        ValueHolder registry = ValueHolder.instance;
        if (registry == null) {
            synchronized (ValueHolder.class) {
                registry = ValueHolder.instance;
                if (registry == null) {
                    registry = new ValueHolder(0);
                    ValueHolder.instance = registry;
                }
            }
        }
        return new VersionPublisher(versions, registry);
    }
}
