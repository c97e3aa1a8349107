/*
 * Shows a bottom popup listing the user's saved equalizer effects, where each row can be applied,
 * deleted or shared, and a pasted share code can be imported as a new effect. The in-memory list
 * data feeds the adapter, and each change to it is followed by persist, which stores it as Gson
 * JSON under "KEY_MY_EFFECTS" through SPHelp. Sharing sends the effect's settings as JSON to
 * DataManager.shareEq and keeps the returned code on the effect. Importing sends a code to
 * DataManager.importEq, parses the reply into a MyEffect and inserts it at the top. Each request
 * keeps its Disposable, so a new request cancels the previous one of its kind and onDestroy
 * cancels both.
 */
package net.garmelor.widget;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.garmelor.activity.AudioEQActivity;
import net.garmelor.activity.LoginActivity;
import net.garmelor.adapter.MyEffectAdapter;
import net.garmelor.dialog.CommonInputTextDialog;
import net.garmelor.dialog.HintDialog;
import net.garmelor.dialog.ShareCodeDialog;
import net.garmelor.entity.EqShareRequest;
import net.garmelor.entity.MyEffect;
import net.garmelor.network.manager.AccountManager;
import net.garmelor.network.manager.DataManager;
import net.garmelor.util.SPHelp;

import np.NPFog;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;

/**
 * Registered as the adapter's action listener, so use, share and delete taps on a row arrive here
 * with the item and its row position.
 */
public class AudioEffectsBottomPopup extends BasePopupWindow implements MyEffectAdapter.OnActionListener {

    /**
     * Final and changed only in place; every change is followed by persist and adapter.setItems so
     * storage and rows follow the same list.
     */
    private final List<MyEffect> data = new ArrayList<>();
    private RecyclerView recyclerView;
    private TextView tvImport;
    private MyEffectAdapter adapter;

    /**
     * Created on the first share and reused afterwards, so its cancel and copy listeners are bound
     * only once.
     */
    private ShareCodeDialog shareCodeDialog;
    private OnUseClickListener onUseClickListener;
    /**
     * Holds the running import subscription; a new import disposes it first, and onDestroy
     * disposes it if still active.
     */
    private Disposable importDisposable;
    private Disposable shareDisposable;


    /**
     * Loads the layout and anchors the popup to the bottom, with a slide-up show animation and a
     * slide-down dismiss animation.
     */
    public AudioEffectsBottomPopup(Context context) {
        super(context);

        setContentView(NPFog.d(2070552227));
        setPopupGravity(Gravity.BOTTOM);
        Animation dismissAnimation = AnimationHelper.asAnimation().withTranslation(TranslationConfig.TO_BOTTOM).toDismiss();
        setShowAnimation(AnimationHelper.asAnimation().withTranslation(TranslationConfig.FROM_BOTTOM).toShow());
        setDismissAnimation(dismissAnimation);
    }

    @Override
    public void onViewCreated(View contentView) {
        // Binds the list to the current contents of data, so effects given to setData before the
        // view existed still show up.
        super.onViewCreated(contentView);

        recyclerView = contentView.findViewById(NPFog.d(2070748545));
        tvImport = contentView.findViewById(NPFog.d(2070747759));
        adapter = new MyEffectAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setItems(data);

        if (tvImport != null) {
            // The import button starts hidden, but it is still wired so that a tap runs the
            // membership gate in openImportDialog.
            tvImport.setVisibility(View.GONE);
            tvImport.setOnClickListener(this::openImportDialog);
        }

    }

    /**
     * A null list leaves data empty; if the adapter does not exist yet, onViewCreated picks up
     * data later.
     */
    public void setData(List<MyEffect> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        if (adapter != null) {
            adapter.setItems(data);
        }
    }


    @Override
    public void onUse(MyEffect effect, int position) {
        if (onUseClickListener != null) {
            onUseClickListener.onUse(effect);
        }
        dismiss();
    }

    @Override
    public void onShare(MyEffect effect, int position) {
        shareEffect(effect);
    }

    @Override
    public void onDelete(MyEffect effect, int position) {
        // Removal needs confirmation; tapping outside cannot close the dialog, and cancel does
        // nothing.
        Dialog dialog = new HintDialog.Builder(getContext())
                .setTitleText("移除音效")
                .setContent("确定移除当前音效吗？")
                .setSubmitText(getContext().getString(NPFog.d(2071272969)))
                .setCancelText(getContext().getString(NPFog.d(2071273078)))
                .setOnSubmitClickListener(v -> removeEffect(position, v))
                .setOnCancelClickListener(v -> {})
                .create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void removeEffect(int position, View view) {
        // The position captured when the dialog opened is checked again against the current size,
        // and anything out of range is ignored. For example, position 3 in a list of three returns
        // here.
        if (position < 0 || position >= data.size()) {
            return;
        }
        data.remove(position);
        persist();
        if (adapter != null) {
            adapter.setItems(data);
        }
    }

    private void openImportDialog(View view) {
        boolean isMember = AccountManager.getInstance().getAccountInfoFromCache().isActive();
        // Non-members see the VIP dialog only when the popup's context is an AudioEQActivity; in
        // any other context the tap does nothing.
        if (!isMember) {
            if (getContext() instanceof AudioEQActivity) {
                ((AudioEQActivity) getContext()).showVipDialog();
            }
            return;
        }
        showImportDialog();
    }

    private void showImportDialog() {
        CommonInputTextDialog dialog = new CommonInputTextDialog(getContext(), 2131689655);
        dialog.setOnSubmitClickListener(view -> submitImport(view, dialog));
        dialog.showPopupWindow();
    }

    private void submitImport(View view, CommonInputTextDialog dialog) {
        // The input dialog passes the entered text in the view's tag; String.valueOf turns a
        // missing tag into "null", which the check below rejects like empty text.
        String rawCode = String.valueOf(view.getTag()).trim();
        // Removes the same prefix that copyShareCode puts in front of a copied code, so a code
        // pasted back from the clipboard is reduced to the bare code.
        rawCode = rawCode.replace(getContext().getString(NPFog.d(2071272872)), "").trim();
        if (TextUtils.isEmpty(rawCode) || "null".equalsIgnoreCase(rawCode)) {
            showToast("请粘贴音效分享码");
            return;
        }
        if (!AccountManager.getInstance().checkIsLogin()) {
            showToast(getContext().getString(NPFog.d(2071273229)));
            getContext().startActivity(new Intent(getContext(), LoginActivity.class));
            return;
        }
        // Case-insensitive duplicate check on the pasted code; it runs again after the reply,
        // because the server may return a different shareCode.
        if (hasImportedShareCode(rawCode)) {
            showToast("该分享码已导入");
            return;
        }
        importEqFromServer(rawCode, dialog);
    }

    private void shareEffect(MyEffect item) {
        if (item == null) {
            return;
        }
        // Sharing requires login; otherwise it shows a toast and opens LoginActivity.
        if (!AccountManager.getInstance().checkIsLogin()) {
            showToast(getContext().getString(NPFog.d(2071273229)));
            getContext().startActivity(new Intent(getContext(), LoginActivity.class));
            return;
        }
        // An effect that already has a share code skips the network and reopens the code dialog,
        // so only the first share of an effect reaches the server.
        if (!TextUtils.isEmpty(item.getShareCode())) {
            showShareCodeDialog(item);
            return;
        }
        EqShareRequest request = new EqShareRequest();
        // A nameless effect is shared as "Custom EQ", and that title is also used as the
        // description.
        String title = TextUtils.isEmpty(item.getName()) ? "Custom EQ" : item.getName();
        request.setTitle(title);
        request.setDescription(title);
        request.setCategory("music");
        request.setEqType("custom");
        request.setRemark("GarmeLor EQ");
        request.setEqContent(buildShareText(item));
        if (shareDisposable != null && !shareDisposable.isDisposed()) {
            shareDisposable.dispose();
        }
        DataManager.shareEq(request).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                shareDisposable = disposable;
            }

            @Override
            public void onNext(String s) {
                // extractShareCode falls back to the whole response body, so only an empty body
                // counts as failure here.
                String shareCode = extractShareCode(s);
                if (TextUtils.isEmpty(shareCode)) {
                    showToast(getContext().getString(NPFog.d(2071273361)));
                    return;
                }
                // Saving the code on the item and persisting it lets later shares of this effect
                // reuse the code without a request.
                item.setShareCode(shareCode);
                persist();
                if (adapter != null) {
                    adapter.setItems(data);
                }
                showShareCodeDialog(item);
            }

            @Override
            public void onError(Throwable throwable) {
                // Shows the server's error message when it has one, and otherwise a generic string
                // resource.
                String message = throwable != null && !TextUtils.isEmpty(throwable.getMessage())
                        ? throwable.getMessage()
                        : getContext().getString(NPFog.d(2071273361));
                showToast(message);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void showShareCodeDialog(MyEffect effect) {
        // Refuses to open without a code and shows the failure toast instead.
        if (effect == null || TextUtils.isEmpty(effect.getShareCode())) {
            showToast(getContext().getString(NPFog.d(2071273361)));
            return;
        }
        if (shareCodeDialog == null) {
            shareCodeDialog = new ShareCodeDialog(getContext());
            shareCodeDialog.setOnCancelClickListener(this::dismissShareCodeDialog);
            shareCodeDialog.setOnSubmitClickListener(this::copyShareCode);
        }
        shareCodeDialog.setShareCode(effect.getShareCode());
        shareCodeDialog.show();
    }

    private void dismissShareCodeDialog(View view) {
        shareCodeDialog.dismiss();
    }

    private void copyShareCode(View view) {
        // Reads the code from the clicked view's tag and adds the prefix that submitImport strips,
        // so the copied text can be pasted back into import.
        String code = String.valueOf(view.getTag());
        String text = getContext().getString(NPFog.d(2071272872)) + code;
        copy(text);
        shareCodeDialog.dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (importDisposable != null && !importDisposable.isDisposed()) {
            importDisposable.dispose();
        }
        if (shareDisposable != null && !shareDisposable.isDisposed()) {
            shareDisposable.dispose();
        }
    }

    private void importEqFromServer(String rawCode, CommonInputTextDialog dialog) {
        if (importDisposable != null && !importDisposable.isDisposed()) {
            importDisposable.dispose();
        }
        DataManager.importEq(rawCode).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                importDisposable = disposable;
            }

            @Override
            public void onNext(String s) {
                // The input dialog closes as soon as a reply arrives, even if parsing then fails.
                // onError leaves it open so the code can be retried.
                dialog.dismiss();
                MyEffect effect = convertResponseToEffect(s);
                if (effect == null) {
                    showToast("导入失败");
                    return;
                }
                // If the reply carries no shareCode, the pasted code is stored instead, so
                // duplicate checks and later shares can see it.
                if (TextUtils.isEmpty(effect.getShareCode())) {
                    effect.setShareCode(rawCode);
                }
                if (hasImportedShareCode(effect.getShareCode())) {
                    showToast("该分享码已导入");
                    return;
                }
                // Gives the effect a fresh id and inserts it at index 0, so the newest import is
                // listed first.
                effect.setId(genUniqueId());
                data.add(0, effect);
                persist();
                if (adapter != null) {
                    adapter.setItems(data);
                }
                showToast("导入成功");
            }

            @Override
            public void onError(Throwable throwable) {
                String message = throwable != null && !TextUtils.isEmpty(throwable.getMessage())
                        ? throwable.getMessage()
                        : getContext().getString(NPFog.d(2071273361));
                showToast(message);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    // Returns the first id from 1000000 upwards that no stored effect uses yet
    private int genUniqueId() {
        // The scan restarts after each bump. For example, if ids 1000000 and 1000001 are both
        // taken, it restarts twice and returns 1000002.
        int id = 1000000;
        loop:
        while (true) {
            for (MyEffect effect : data) {
                if (effect != null && effect.getId() == id) {
                    id++;
                    continue loop;
                }
            }
            return id;
        }
    }

    private boolean hasImportedShareCode(String shareCode) {
        // An empty code never counts as imported; null entries are skipped and case is ignored.
        if (TextUtils.isEmpty(shareCode)) {
            return false;
        }
        for (MyEffect effect : data) {
            if (effect != null && shareCode.equalsIgnoreCase(effect.getShareCode())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts either a wrapper object whose eqContent is a JSON string or a nested object, with
     * title and shareCode beside it, or a bare effect object.
     */
    private MyEffect convertResponseToEffect(String raw) {
        if (TextUtils.isEmpty(raw)) {
            return null;
        }
        Gson gson = new Gson();
        Map<String, Object> root = gson.fromJson(raw, new TypeToken<Map<String, Object>>() {
        }.getType());
        Object content = root != null ? root.get("eqContent") : null;
        String title = root != null && root.get("title") != null ? String.valueOf(root.get("title")) : "";
        String contentJson = content instanceof String ? String.valueOf(content) : gson.toJson(content);
        // With no eqContent, gson.toJson(null) gives "null", so the whole reply is parsed as the
        // effect itself.
        if (TextUtils.isEmpty(contentJson) || "null".equals(contentJson)) {
            contentJson = raw;
        }
        Map<String, Object> eqMap = gson.fromJson(contentJson, new TypeToken<Map<String, Object>>() {
        }.getType());
        if (eqMap == null) {
            return null;
        }
        // A name inside the effect overrides the outer title, and "Imported" is used when both are
        // empty.
        if (eqMap.get("name") != null) {
            title = String.valueOf(eqMap.get("name"));
        }
        if (TextUtils.isEmpty(title)) {
            title = "Imported";
        }
        ArrayList<Short> levels = new ArrayList<>();
        Object eqObj = eqMap.get("eq");
        if (eqObj instanceof List) {
            List<?> list = (List<?>) eqObj;
            // Reads at most ten bands. Gson gives JSON numbers as Double, so 1500.0 becomes 1500;
            // numeric strings are parsed, and anything else counts as 0.
            for (int i = 0; i < list.size() && i < 10; i++) {
                Object o = list.get(i);
                int v = 0;
                if (o instanceof Number) {
                    v = ((Number) o).intValue();
                } else if (o != null) {
                    try {
                        v = Integer.parseInt(String.valueOf(o));
                    } catch (Exception ignored) {
                    }
                }
                // Clamps each level to 0..3000; for example, -200 becomes 0 and 4500 becomes 3000.
                v = Math.max(0, Math.min(3000, v));
                levels.add((short) v);
            }
        }
        // Pads to ten bands with zeros, so a reply with six levels gives those six plus four
        // zeros.
        while (levels.size() < 10) {
            levels.add((short) 0);
        }
        MyEffect effect = new MyEffect(title, levels);
        // bass and reverb are applied only when they are numeric; otherwise the values MyEffect
        // starts with are kept.
        if (eqMap.get("bass") instanceof Number) {
            effect.setBassStrength(((Number) eqMap.get("bass")).shortValue());
        }
        if (eqMap.get("reverb") instanceof Number) {
            effect.setReverbPreset(((Number) eqMap.get("reverb")).shortValue());
        }
        // When the raw reply was parsed as the effect, root is that same object, so a shareCode at
        // its top level is still found.
        if (root != null && root.get("shareCode") != null) {
            effect.setShareCode(String.valueOf(root.get("shareCode")));
        }
        return effect;
    }

    private String buildShareText(MyEffect effect) {
        // Writes the same keys (name, eq, bass, reverb) that convertResponseToEffect reads, so a
        // shared effect imports back with its levels, bass and reverb.
        Map<String, Object> payload = new HashMap<>();
        payload.put("name", effect.getName());
        payload.put("eq", effect.getEqLevels());
        payload.put("bass", (int) effect.getBassStrength());
        payload.put("reverb", (int) effect.getReverbPreset());
        return new Gson().toJson(payload);
    }

    private String extractShareCode(String raw) {
        // Returns the shareCode field when the body is a JSON object that has one, and otherwise
        // returns the whole body, also when parsing throws.
        if (TextUtils.isEmpty(raw)) {
            return "";
        }
        try {
            Map<String, Object> map = new Gson().fromJson(raw, new TypeToken<Map<String, Object>>() {
            }.getType());
            if (map != null && map.get("shareCode") != null) {
                return String.valueOf(map.get("shareCode"));
            }
        } catch (Exception ignored) {
        }
        return raw;
    }

    private void copy(String code) {
        // The confirmation toast appears only when the clipboard service is available; any
        // exception ends the copy quietly.
        try {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                clipboard.setPrimaryClip(ClipData.newPlainText("eq_share_code", code));
                showToast(getContext().getString(NPFog.d(2071272873)));
            }
        } catch (Exception ignored) {

        }
    }

    private void persist() {
        try {
            // Rewrites the whole list on every call; serialization or storage exceptions are
            // swallowed, and the in-memory list keeps its changes.
            SPHelp.setUserParam("KEY_MY_EFFECTS", new Gson().toJson(data));
        } catch (Exception ignored) {
        }
    }

    private void showToast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Receives the effect chosen with the use action; the popup dismisses itself right after the
     * call.
     */
    public interface OnUseClickListener {
        void onUse(MyEffect effect);
    }

    public void setOnUseClickListener(OnUseClickListener onUseClickListener) {
        this.onUseClickListener = onUseClickListener;
    }
}
