/*
 * Wraps a drop-down list of saved headsets, with an add entry under the list. The PopupWindow and
 * its adapter are built once in the constructor and reused for every show. The setters feed the
 * adapter, and showOrHideOverflow toggles the window below an anchor.
 */
package net.garmelor.dialog.popup;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.garmelor.R;
import net.garmelor.adapter.HeadsetListAdapter;
import net.garmelor.entity.HeadsetDataConfig;

/** The home screen's headset switcher: the saved headsets, and adding another. */
public class PopupHeadset {
    private final PopupWindow popupWindow;
    private final HeadsetListAdapter adapter = new HeadsetListAdapter();
    private final View addHeadsetView;

    public PopupHeadset(Activity activity) {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.popup_headset, null);
        RecyclerView rvHeadset = contentView.findViewById(R.id.rv_headset);
        rvHeadset.setLayoutManager(new LinearLayoutManager(activity));
        rvHeadset.setAdapter(adapter);
        addHeadsetView = contentView.findViewById(R.id.tv_add_headset);
        // Focusable, so the window takes input focus while it is shown.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        adapter.setOnItemClickListener(listener);
    }

    public void setAddHeadsetClick(View.OnClickListener listener) {
        // The window closes before the listener runs. The listener is not null-checked, so passing
        // null makes a tap throw.
        addHeadsetView.setOnClickListener(v -> {
            dismiss();
            listener.onClick(v);
        });
    }

    public void setHeadsetList(List<HeadsetDataConfig> headsetList) {
        // The list is copied, so later changes to the caller's list do not reach the adapter. The
        // copy is shallow, so the items themselves are shared.
        adapter.setHeadsetList(new ArrayList<>(headsetList));
    }

    public void setSelectItem(HeadsetDataConfig headsetDataConfig) {
        adapter.setSelectItem(headsetDataConfig);
    }

    /**
     * The same call opens and closes the window: a tap on the anchor while it is shown closes it.
     */
    public void showOrHideOverflow(View anchorView) {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.showAsDropDown(anchorView);
        }
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
