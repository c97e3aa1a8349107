/*
 * Covers the model list reached in two ways. Without extras, picking a model opens the pair list
 * for a result, then forwards that result code and device back to the caller along with the model.
 * With a saved config passed in, picking a model writes it to that config, flags it as chosen by
 * the user, and finishes with RESULT_OK.
 */
package net.garmelor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

import net.garmelor.FreshState;
import net.garmelor.R;
import net.garmelor.Screens;
import net.garmelor.entity.HeadsetDataConfig;
import net.garmelor.entity.HeadsetEnum;
import net.garmelor.util.HeadsetUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SupportDeviceListActivityTest {
    @Rule(order = Integer.MIN_VALUE)
    public final FreshState freshState = new FreshState();
    @Rule
    public final Screens screens = new Screens();

    /**
     * Binds a holder of view type 0 at the model's index in airPodsSeries and clicks it, so no
     * layout is needed. The model must be in that array, because indexOf returns -1 otherwise.
     */
    private static void chooseModel(Activity activity, HeadsetEnum model) {
        RecyclerView models = activity.findViewById(R.id.rv_headset_type_info);
        RecyclerView.Adapter<RecyclerView.ViewHolder> list = (RecyclerView.Adapter<RecyclerView.ViewHolder>) models.getAdapter();
        RecyclerView.ViewHolder item = list.createViewHolder(models, 0);
        list.bindViewHolder(item, Arrays.asList(HeadsetEnum.airPodsSeries).indexOf(model));
        item.itemView.performClick();
    }

    @Test
    public void aModelChosenForANewHeadsetIsPairedAndHandedBack() {
        SupportDeviceListActivity activity = screens.open(SupportDeviceListActivity.class);
        chooseModel(activity, HeadsetEnum.AIRPODSPRO2);

        ShadowActivity.IntentForResult pairList = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(HeadsetPairListActivity.class.getName(), pairList.intent.getComponent().getClassName());
        assertEquals(HeadsetEnum.AIRPODSPRO2, pairList.intent.getSerializableExtra("headsetEnum"));

        // getRemoteDevice returns a device object for the address without any pairing.
        BluetoothDevice paired = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:EE:03");
        // 1669 is passed through unchanged, and the assertions check that the screen returns that
        // same code.
        shadowOf(activity).receiveResult(pairList.intent, 1669,
                new Intent(pairList.intent).putExtra(HeadsetPairListActivity.EXTRA_HEADSET_DEVICE, paired));
        assertTrue(activity.isFinishing());
        assertEquals(1669, shadowOf(activity).getResultCode());
        assertEquals(paired, shadowOf(activity).getResultIntent().getParcelableExtra(HeadsetPairListActivity.EXTRA_HEADSET_DEVICE));
        assertEquals(HeadsetEnum.AIRPODSPRO2, shadowOf(activity).getResultIntent().getSerializableExtra("headsetEnum"));
    }

    @Test
    public void aModelChosenForASavedHeadsetIsSavedToIt() {
        HeadsetDataConfig saved = new HeadsetDataConfig(HeadsetEnum.UNKNOWN, "AA:BB:CC:DD:EE:04", "Buds");
        HeadsetUtil.cacheConfig(saved);
        // Passing buildBundle(saved) makes the screen edit this config instead of starting
        // pairing.
        SupportDeviceListActivity activity = screens.open(SupportDeviceListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SupportDeviceListActivity.class)
                        .putExtras(SupportDeviceListActivity.buildBundle(saved)));
        chooseModel(activity, HeadsetEnum.AIRPODS4);

        HeadsetDataConfig config = HeadsetUtil.getHeadsetDataConfigByAddress("AA:BB:CC:DD:EE:04");
        assertEquals(HeadsetEnum.AIRPODS4, config.getHeadsetEnum());
        assertTrue(config.isModelSelectedByUser());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
