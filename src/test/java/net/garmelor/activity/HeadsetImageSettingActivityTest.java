/*
 * Follows a custom left-bud picture from picking to display: the settings screen asks for a
 * document, gets a PNG from the Documents provider, sends it through the crop screen, stores the
 * cropped file in the headset config, and the popup screen then shows it. Results are handed back
 * by hand with receiveResult, since under Robolectric a started screen does not return one by
 * itself. awaitStarted and awaitFinishing poll the main looper because the picture work runs in
 * the background. ADDRESS ties the saved config, the popup's Bluetooth device and the broadcast
 * headset info together.
 */
package net.garmelor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import net.garmelor.FreshState;
import net.garmelor.R;
import net.garmelor.Screens;
import net.garmelor.entity.HeadsetDataConfig;
import net.garmelor.entity.HeadsetEnum;
import net.garmelor.entity.HeadsetInfo;
import net.garmelor.entity.SingleItem;
import net.garmelor.util.HeadsetUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class HeadsetImageSettingActivityTest {
    private static final String ADDRESS = "AA:BB:CC:DD:EE:31";
    @Rule(order = Integer.MIN_VALUE)
    public final FreshState freshState = new FreshState();
    @Rule
    public final Screens screens = new Screens();
    private final Application app = RuntimeEnvironment.getApplication();

    /** Runs the main looper until the activity has started a screen for a result (the picker works in the background). */
    private static ShadowActivity.IntentForResult awaitStarted(Activity activity) throws InterruptedException {
        // Up to 200 rounds of 20 ms, about 4 seconds; each round drains the looper before looking,
        // and the intent returned is taken off the shadow's queue.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            if (started != null) {
                return started;
            }
            Thread.sleep(20);
        }
        // Fails the test rather than returning null.
        throw new AssertionError("nothing started");
    }

    private static void awaitFinishing(Activity activity) throws InterruptedException {
        // Same 4-second polling, then asserts that the screen did finish.
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(activity.isFinishing());
    }

    /** The documents app the user picks from: hands out the pictures in the app's cache as content:// Uris. */
    public static final class Documents extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(new File(getContext().getCacheDir(), uri.getLastPathSegment()), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The remaining operations return null or 0.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void aPickedPictureIsCroppedAndShownAsTheLeftBudInThePopup() throws Exception {
        HeadsetDataConfig config = new HeadsetDataConfig(HeadsetEnum.AIRPODSPRO2, ADDRESS, "My AirPods");
        // Stored as the last connected headset and also passed to the screen as its bundle.
        HeadsetUtil.setLastConnectHeadset(config);
        HeadsetImageSettingActivity settings = screens.open(HeadsetImageSettingActivity.class,
                new Intent(app, HeadsetImageSettingActivity.class).putExtras(HeadsetImageSettingActivity.buildBundle(config)));

        // the user picks a 200 x 100 picture from the documents
        settings.findViewById(R.id.ivNewLeft).performClick();
        // The first tap starts the document picker.
        ShadowActivity.IntentForResult documents = awaitStarted(settings);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, documents.intent.getAction());
        File picked = new File(app.getCacheDir(), "buds.png");
        Bitmap picture = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        // 200 by 100, filled blue and written as PNG to buds.png in the cache dir, where Documents
        // serves it.
        picture.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Registered under the authority the result Uri below names.
        Robolectric.setupContentProvider(Documents.class, "net.garmelor.test.documents");
        shadowOf(settings).receiveResult(documents.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://net.garmelor.test.documents/buds.png")));

        // and crops it to the square the crop screen offers
        ShadowActivity.IntentForResult cropping = awaitStarted(settings);
        // The crop intent is opened as a real screen, and its result is handed back to settings
        // below.
        ImageCropActivity crop = screens.open(ImageCropActivity.class, cropping.intent);
        shadowOf(Looper.getMainLooper()).idle();
        // The right menu button confirms the crop.
        crop.findViewById(R.id.tvRightMenu).performClick();
        awaitFinishing(crop);
        // Passes the crop screen's own result code and data back to settings.
        shadowOf(settings).receiveResult(cropping.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        String leftImage = HeadsetUtil.getHeadsetDataConfigByAddress(ADDRESS).getLeftImage();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Reads only the size, without decoding the pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(leftImage, bounds);
        // Cropping 200 x 100 to a square gives 100 x 100, the shorter side.
        assertEquals(100, bounds.outWidth);
        assertEquals(100, bounds.outHeight);

        // the popup shows the cropped picture as the left bud
        MainActivity popup = screens.open(MainActivity.class, new Intent(app, MainActivity.class)
                .putExtra(android.bluetooth.BluetoothDevice.EXTRA_DEVICE, BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS)));
        // One bud status with level 80 and the current time, copied for the other two slots of
        // HeadsetInfo.
        SingleItem bud = new SingleItem(80, false, true, true, false, System.currentTimeMillis());
        // Sent through LocalBroadcastManager; the config is looked up again so it carries the
        // saved left image.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("net.garmelor.data").putExtra("deviceInfo",
                new HeadsetInfo(bud, bud.copy(), bud.copy(), HeadsetUtil.getHeadsetDataConfigByAddress(ADDRESS), 2, false)));
        ImageView left = popup.findViewById(R.id.ivLeft);
        // Polls up to about 4 seconds for the image to be set.
        for (int i = 0; i < 200 && left.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Drawable shown = left.getDrawable();
        assertNotNull(shown);
        // Equal sides match the square crop.
        assertEquals(shown.getIntrinsicWidth(), shown.getIntrinsicHeight());
    }
}
