package net.garmelor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;

import net.garmelor.FreshState;
import net.garmelor.Screens;
import net.garmelor.activity.PopupStyleSettingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SystemMediaPickerTest {
    @Rule(order = Integer.MIN_VALUE)
    public final FreshState freshState = new FreshState();
    @Rule
    public final Screens screens = new Screens();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aVideoLongerThanTheLimitIsRefused() throws Exception {
        PopupStyleSettingActivity host = screens.open(PopupStyleSettingActivity.class);

        // a custom popup's video: at most 30 s, cut in the video editor
        host.findViewById(net.garmelor.R.id.rlPopupAnimation).performClick();
        // The click starts the document picker for a result, and its intent is answered below as
        // if this clip was picked.
        ShadowActivity.IntentForResult documents = shadowOf(host).getNextStartedActivityForResult();
        File clip = new File(app.getCacheDir(), "clip.mp4");
        Files.write(clip.toPath(), new byte[]{1, 2, 3});
        Uri uri = Uri.fromFile(clip);
        // The duration comes from this shadow entry, keyed by context and uri, not from the file's
        // bytes. 45000 ms is 45 s, over the 30 s limit.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, uri), MediaMetadataRetriever.METADATA_KEY_DURATION, "45000");
        shadowOf(host).receiveResult(documents.intent, Activity.RESULT_OK, new Intent().setData(uri));

        // Up to 200 rounds of 20 ms while the clip is checked; the first toast ends the wait.
        for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(app.getString(net.garmelor.R.string.media_video_too_long, 30L), ShadowToast.getTextOfLatestToast());
        // A refused clip starts no further activity and copies nothing into the selected media
        // directory.
        assertNull(shadowOf(host).getNextStartedActivityForResult());
        assertEquals(0, MediaUriToFileTransformEngine.selectedMediaDirectory(app).list().length);
    }
}
