/*
 * Drives the custom popup editor end to end under Robolectric. The first test saves a named style,
 * then checks the stored row, the cached popup config and the last row of the my-popups list. The
 * second test picks a clip through the document picker and cuts it in the video editor, which runs
 * against Robolectric's codec and extractor shadows. It then checks that the saved style points at
 * the encoded file. The clip is built in memory by mp4, which nests byte arrays made by box and
 * ints and patches one chunk offset before the media data is appended.
 */
package net.garmelor.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaCodecInfo.CodecCapabilities;
import android.media.MediaCodecInfo.CodecProfileLevel;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import net.garmelor.FreshState;
import net.garmelor.R;
import net.garmelor.Screens;
import net.garmelor.db.AppDatabaseFactory;
import net.garmelor.db.entity.PopupStyle;
import net.garmelor.entity.ImageItem;
import net.garmelor.entity.PopupEnum;
import net.garmelor.service.widget.WidgetHost;
import net.garmelor.util.SystemUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

/** Building a custom popup: it is stored, becomes the popup in use and lists in my pop-ups. */
@RunWith(RobolectricTestRunner.class)
public class PopupStyleSettingActivityTest {
    /**
     * The lowest rule order makes FreshState the outermost rule, so its setup runs before Screens
     * opens anything and its cleanup runs after Screens has closed.
     */
    @Rule(order = Integer.MIN_VALUE)
    public final FreshState freshState = new FreshState();
    @Rule
    public final Screens screens = new Screens();

    @Test
    public void aSavedCustomPopupIsStoredUsedAndListed() throws Exception {
        PopupStyleSettingActivity editor = screens.open(PopupStyleSettingActivity.class);
        ((EditText) editor.findViewById(R.id.etName)).setText("Beach");
        // The right menu saves the style. The database and config are read only once the editor is
        // finishing, so the assertions see the state after the save.
        editor.findViewById(R.id.tvRightMenu).performClick();
        WidgetHost.waitFor(editor::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        List<PopupStyle> stored = WidgetHost.db(() -> AppDatabaseFactory.getInstance().getPopupStyleDao().queryAll());
        assertEquals(1, stored.size());
        assertEquals("Beach", stored.get(0).getName());
        assertTrue(stored.get(0).isSelect());
        assertEquals(PopupEnum.CUSTOM, SystemUtil.getCacheConfig().getPopupConfig().getPopupEnum());

        MinePopupListActivity list = screens.open(MinePopupListActivity.class);
        RecyclerView rv = list.findViewById(R.id.rvPopupList);
        // The list loads asynchronously, so the test waits for more than one item; the saved style
        // is expected at the last position, after the entries before it.
        WidgetHost.waitFor(() -> rv.getAdapter().getItemCount() > 1);
        RecyclerView.Adapter adapter = rv.getAdapter();
        int last = adapter.getItemCount() - 1;
        // Creating and binding a holder by hand renders the last row without laying out the
        // RecyclerView, so it does not matter whether that row would be attached on screen.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(last));
        adapter.bindViewHolder(holder, last);
        assertEquals("Beach", ((TextView) holder.itemView.findViewById(R.id.tv_item_name)).getText().toString());
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.tv_item_state).getVisibility());
    }

    @Test
    public void aPickedPopupVideoIsCutInTheVideoEditorAndSaved() throws Exception {
        PopupStyleSettingActivity editor = screens.open(PopupStyleSettingActivity.class);
        editor.findViewById(R.id.rlPopupAnimation).performClick();
        // Tapping the animation row launches a document picker for a result. Its intent is kept so
        // that the answer can be delivered against that same request.
        ShadowActivity.IntentForResult documents = shadowOf(editor).getNextStartedActivityForResult();
        byte[] frames = new byte[2 * 96]; // two 8 x 8 frames (YUV 4:2:0)
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        Files.write(clip.toPath(), mp4(frames));
        shadowOf(editor).receiveResult(documents.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));

        // After the pick, the editor starts the cutter later rather than at once, so the test
        // waits until a second started-for-result intent is queued.
        WidgetHost.waitFor(() -> shadowOf(editor).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult cut = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(VideoEditActivity.class.getName(), cut.intent.getComponent().getClassName());
        ImageItem picked = cut.intent.getParcelableExtra("pickerResult");
        // Bytes are compared rather than paths, so the editor may hand on a copy of the clip as
        // long as its content matches.
        assertArrayEquals(Files.readAllBytes(clip.toPath()), Files.readAllBytes(new File(picked.getPath()).toPath()));

        // the phone's media stack: an H.263 decoder (for ExoPlayer's preview and for the cut), the platform extractor's
        // reading of the imported clip, and an H.264 encoder
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("h263.decoder").setCapabilities(
                MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(
                        MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_H263, 8, 8)).setProfileLevels(new CodecProfileLevel[0])
                        .setColorFormats(new int[]{CodecCapabilities.COLOR_FormatYUV420Flexible}).build()).build());
        // The extractor track is keyed by the path the editor handed on, not by the original clip,
        // and it serves the same 192 frame bytes.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(picked.getPath()),
                MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_H263, 8, 8), frames);
        // Both codecs use 96-byte buffers, one 8 x 8 frame each, and copy every input buffer
        // unchanged to the output.
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_H263, new ShadowMediaCodec.CodecConfig(96, 96, (in, out) -> out.put(in)));
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(96, 96, (in, out) -> out.put(in)));
        VideoEditActivity videoEdit = screens.open(VideoEditActivity.class, cut.intent);
        ViewGroup video = videoEdit.findViewById(R.id.videoView);
        whilePlaying(() -> video.getChildCount() > 2 && video.getChildAt(2).getWidth() > 0); // the cut frame is up
        // Confirming starts the encode. whilePlaying keeps the looper clock moving until the
        // cutter finishes, because its player and encoder time their work by that clock.
        videoEdit.findViewById(R.id.tvRightMenu).performClick();
        whilePlaying(videoEdit::isFinishing);
        Intent result = shadowOf(videoEdit).getResultIntent();
        String encoded = ((ImageItem) result.getParcelableExtra("pickerResult")).getPath();
        assertTrue(new File(encoded).length() > 0);
        // The cutter's code and result are handed back against the original request, just as the
        // editor would receive them.
        shadowOf(editor).receiveResult(cut.intent, shadowOf(videoEdit).getResultCode(), result);

        editor.findViewById(R.id.tvRightMenu).performClick();
        WidgetHost.waitFor(editor::isFinishing);
        List<PopupStyle> stored = WidgetHost.db(() -> AppDatabaseFactory.getInstance().getPopupStyleDao().queryAll());
        assertEquals(encoded, stored.get(0).getPopupAnimationInfo().getPath());
        assertEquals("video/mp4", stored.get(0).getPopupAnimationInfo().getMimeType());
    }

    /** Runs the main looper and its clock (ExoPlayer's threads time their work by it) until done holds. */
    private static void whilePlaying(Callable<Boolean> done) throws Exception {
        WidgetHost.waitFor(() -> {
            // Each poll advances the paused main looper by 50 ms of virtual time and runs the
            // tasks that come due, then checks the condition.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return done.call();
        });
    }

    /** An MP4 of H.263 frames, 8 x 8, two a second: the boxes ExoPlayer's Mp4Extractor reads. */
    private static byte[] mp4(byte[] frames) {
        // There is one sample per 96-byte frame, so 192 bytes give a count of 2.
        int count = frames.length / 96;
        // ftyp is 20 bytes: the 8-byte header, the brand, a zero version and one compatible brand.
        byte[] ftyp = box("ftyp", "isom".getBytes(), ints(0), "isom".getBytes());
        // Every table is sized by count. stts gives each sample 500 ticks of mdhd's 1000-tick
        // timescale, and stsz gives all samples one shared 96-byte size.
        byte[] moov = box("moov", box("mvhd", ints(0, 0, 0, 1000)),
                box("trak", box("tkhd", ints(0, 0, 0, 1, 0, 1000), new byte[36]),
                        box("mdia", box("mdhd", ints(0, 0, 0, 1000, 1000, 0)), box("hdlr", ints(0, 0), "vide".getBytes()),
                                box("minf", box("stbl",
                                        box("stsd", ints(0, 1), box("H263", new byte[24], new byte[]{0, 8, 0, 8}, new byte[50])),
                                        box("stts", ints(0, 1, count, 500)), box("stsc", ints(0, 1, 1, count, 1)),
                                        box("stsz", ints(0, 96, count)), box("stco", ints(0, 1, 0)))))));
        // the chunk offset, the last field of moov, points past the mdat header
        ByteBuffer.wrap(moov).putInt(moov.length - 4, ftyp.length + moov.length + 8);
        // mdat follows moov, so its first frame sits at ftyp.length + moov.length + 8, which is
        // the value patched into stco above.
        byte[] mdat = box("mdat", frames);
        // The boxes are joined in exactly the order the patched offset assumes; reordering them
        // would make the chunk offset point at the wrong bytes.
        return ByteBuffer.allocate(ftyp.length + moov.length + mdat.length).put(ftyp).put(moov).put(mdat).array();
    }

    /**
     * Builds an MP4 box: a big-endian size that counts its own 8-byte header, then the type, then
     * the parts in order. For example, box("mdat", 192 bytes) is 200 bytes long and starts with
     * the size 200. The type must encode to exactly four bytes or the size is wrong.
     */
    private static byte[] box(String type, byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(ints(8 + Arrays.stream(parts).mapToInt(part -> part.length).sum()));
        out.writeBytes(type.getBytes());
        for (byte[] part : parts) {
            out.writeBytes(part);
        }
        return out.toByteArray();
    }

    /**
     * Packs each value as four big-endian bytes, ByteBuffer's default order. For example, ints(0,
     * 1) yields seven zero bytes followed by a 1.
     */
    private static byte[] ints(int... values) {
        ByteBuffer buffer = ByteBuffer.allocate(4 * values.length);
        for (int value : values) {
            buffer.putInt(value);
        }
        return buffer.array();
    }
}
