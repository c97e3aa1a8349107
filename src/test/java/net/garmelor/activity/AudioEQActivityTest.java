/*
 * Exercises the equaliser screen: choosing a preset, sharing and importing a saved EQ through the
 * server, and the membership prompt in front of saving and importing. setUp starts an ApiServer
 * and exports its URL as the garmelor.baseUrl system property before the screen opens, then sets
 * NetworkConfig from Constant.getBaseUrl(); tearDown closes the screens, stops the server and
 * clears the property. Saved effects are read back as JSON from the KEY_MY_EFFECTS preference, and
 * awaitSaved polls that list while running the main looper. Private state is reached through
 * ReflectionHelpers by field and method name.
 */
package net.garmelor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.media.audiofx.DynamicsProcessing;
import android.view.View;
import android.widget.LinearLayout;

import apiserver.ApiServer;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.garmelor.FreshState;
import net.garmelor.R;
import net.garmelor.Screens;
import net.garmelor.app.AppContext;
import net.garmelor.dialog.CommonInputTextDialog;
import net.garmelor.dialog.HintDialog;
import net.garmelor.entity.EQDynamicPresetEnum;
import net.garmelor.entity.MyEffect;
import net.garmelor.entity.net.AccountInfo;
import net.garmelor.network.NetworkConfig;
import net.garmelor.network.manager.AccountManager;
import net.garmelor.network.manager.DataManager;
import net.garmelor.network.manager.TokenManager;
import net.garmelor.service.BackgroundService;
import net.garmelor.util.Constant;
import net.garmelor.util.SPHelp;
import net.garmelor.util.SystemUtil;
import net.garmelor.widget.AudioEffectsBottomPopup;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** The equaliser screen, on the audio effects of the global mix (Robolectric's audiofx shadows). */
@RunWith(RobolectricTestRunner.class)
public class AudioEQActivityTest {
    @Rule(order = Integer.MIN_VALUE)
    public final FreshState freshState = new FreshState();
    @Rule
    public final Screens screens = new Screens();
    private AudioEQActivity activity;
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = new ApiServer(0);
        server.start();
        // Set before the screen opens and cleared in tearDown so it does not carry into other
        // tests.
        System.setProperty("garmelor.baseUrl", server.getBaseUrl());
        Application app = RuntimeEnvironment.getApplication();
        SPHelp.init(app);
        AppContext.getInstance().init(app);
        activity = screens.open(AudioEQActivity.class);
        ShadowLooper.idleMainLooper();
        // Reads the base URL through Constant only after the property above is set.
        NetworkConfig.setBaseUrl(Constant.getBaseUrl());
    }

    @After
    public void tearDown() {
        screens.close(); // their calls end before the server does
        server.stop();
        System.clearProperty("garmelor.baseUrl");
    }

    private static List<MyEffect> savedEffects() {
        // A missing preference reads as "[]", so before any save this gives an empty list.
        return new Gson().fromJson((String) SPHelp.getUserParam("KEY_MY_EFFECTS", "[]"),
                new TypeToken<List<MyEffect>>() {
                }.getType());
    }

    /** Runs the main looper until the saved effects satisfy the check (the answers arrive on the main thread). */
    private static List<MyEffect> awaitSaved(java.util.function.Predicate<List<MyEffect>> check) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about 5 seconds; on timeout it returns the current list and
        // leaves the caller's assertion to fail.
        for (int i = 0; i < 500 && !check.test(savedEffects()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return savedEffects();
    }

    @Test
    public void choosingAPresetAppliesItsBandLevels() {
        // Turns the equaliser on before a preset is picked.
        activity.findViewById(R.id.ivEqSwitch).performClick();
        LinearLayout presets = activity.findViewById(R.id.llPresets);
        for (int i = 0; i < presets.getChildCount(); i++) {
            View item = presets.getChildAt(i);
            // Preset rows carry their enum as the tag; == works because each enum constant is a
            // single instance.
            if (item.getTag() == EQDynamicPresetEnum.ROCK) {
                item.performClick();
            }
        }
        ShadowLooper.idleMainLooper();

        // The DynamicsProcessing object is private to the EQ helper, so it is read by field name.
        DynamicsProcessing processing = ReflectionHelpers.getField(
                BackgroundService.getEqEffectManager().getEqHelper(), "dynamicsProcessing");
        Integer[] gains = EQDynamicPresetEnum.ROCK.getPresetGains();
        for (int i = 0; i < gains.length; i++) {
            // Preset gains are kept in hundredths: a stored 400 must show as 4.0 on band i of
            // channel 0, within 0.001.
            assertEquals(gains[i] / 100f, processing.getPreEqBandByChannelIndex(0, i).getGain(), 0.001f);
        }
        assertEquals(EQDynamicPresetEnum.ROCK, SystemUtil.getCacheConfig().getEqConfig().getEqDynamicPresetEnum());
    }

    @Test
    public void savedEqIsSharedByCodeAndImportedFromIt() throws Exception {
        // Stores the token of an active account and fetches its info so the app counts as signed
        // in before sharing.
        SPHelp.setUserParam(TokenManager.KEY_TOKEN, server.addAccount("ann@example.com", true));
        DataManager.getUserInfo("id-token").subscribe();
        // Polls up to about 5 seconds until the fetched account is cached.
        for (int i = 0; i < 500 && !AccountManager.getInstance().checkIsLogin(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(AccountManager.getInstance().checkIsLogin());
        // Ten band levels that must come back unchanged after import.
        List<Short> levels = new ArrayList<>(Arrays.asList((short) 2000, (short) 1900, (short) 1800, (short) 1600,
                (short) 1400, (short) 1400, (short) 1600, (short) 1800, (short) 1900, (short) 2000));
        MyEffect saved = new MyEffect("Rock mine", levels);

        AudioEffectsBottomPopup sheet = new AudioEffectsBottomPopup(activity);
        sheet.setData(Collections.singletonList(saved));
        // Sharing goes through the server; the share code is written into the saved list later, so
        // the next line waits for it.
        sheet.onShare(saved, 0);
        String code = awaitSaved(list -> !list.isEmpty() && list.get(0).getShareCode() != null).get(0).getShareCode();
        assertFalse(code.isEmpty());

        // Empties the saved list so the entry seen below can only come from the import.
        SPHelp.setUserParam("KEY_MY_EFFECTS", "[]");
        AudioEffectsBottomPopup other = new AudioEffectsBottomPopup(activity);
        View pasted = new View(activity);
        pasted.setTag(code);
        // The private submitImport is called by name with the code in the view's tag and a fresh
        // input dialog.
        ReflectionHelpers.callInstanceMethod(other, "submitImport",
                ReflectionHelpers.ClassParameter.from(View.class, pasted),
                ReflectionHelpers.ClassParameter.from(CommonInputTextDialog.class, new CommonInputTextDialog(activity, 2131689655)));
        MyEffect imported = awaitSaved(list -> !list.isEmpty()).get(0);
        assertEquals("Rock mine", imported.getName());
        assertEquals(levels, imported.getEqLevels());
        // The imported effect keeps the code it came from.
        assertEquals(code, imported.getShareCode());
    }

    @Test
    public void savingAndImportingAnEqAskForProUntilTheMembershipIsCached() {
        // Created while no membership is cached; its hint text is the import entry.
        AudioEffectsBottomPopup sheet = new AudioEffectsBottomPopup(activity);
        activity.findViewById(R.id.flSave).performClick();
        // The screen keeps one prompt dialog in a private field, so the same instance is checked
        // after each tap.
        HintDialog vipDialog = ReflectionHelpers.getField(activity, "vipHintDialog");
        assertTrue(vipDialog.isShowing());
        vipDialog.dismiss();
        sheet.findViewById(R.id.tvHintText).performClick();
        assertTrue(vipDialog.isShowing());
        vipDialog.dismiss();

        // An active cached account is enough to pass both checks, with no server call.
        AccountInfo account = new AccountInfo();
        account.setActive(true);
        AccountManager.getInstance().cacheAccountInfo(account);
        activity.findViewById(R.id.flSave).performClick();
        sheet.findViewById(R.id.tvHintText).performClick();
        // After both taps the prompt stays hidden.
        assertFalse(vipDialog.isShowing());
    }
}
