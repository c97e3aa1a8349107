/*
 * Each row's preview is rendered live by the style's renderer, against one sample headset built in
 * the constructor and the phone's current battery. The host screen fills the list with setData,
 * drops rows by style id with remove, and toggles select mode. Select mode hides the add and
 * delete buttons and sends row clicks to the select listener instead of the edit listener.
 */
package net.garmelor.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.garmelor.R;
import net.garmelor.db.entity.AppWidgetStyle;
import net.garmelor.entity.DeviceInfoCreator;
import net.garmelor.entity.HeadsetDataConfig;
import net.garmelor.entity.HeadsetInfo;
import net.garmelor.service.widget.AppWidgetRenderer;
import net.garmelor.util.AppUtil;

/**
 * The saved widget styles, each previewed as the widget renders it. A row offers edit (a click), add to the home
 * screen and delete; in select mode a click picks the style for the widget being set up. Every listener gets the
 * style as the view's tag.
 */
public class AppWidgetSaveAdapter extends RecyclerView.Adapter<AppWidgetSaveAdapter.ViewHolder> {
    private final Activity activity;
    /**
     * One sample headset is shared by every preview, so the previews do not depend on a connected
     * device.
     */
    private final HeadsetInfo previewHeadset;
    private final List<AppWidgetStyle> styles = new ArrayList<>();
    private boolean selectMode;
    private View.OnClickListener onItemClickListener;
    private View.OnClickListener onAddToDeskTopClick;
    private View.OnClickListener onDeleteClick;
    private View.OnClickListener onItemSelectListener;

    public AppWidgetSaveAdapter(Activity activity, HeadsetDataConfig headsetDataConfig) {
        this.activity = activity;
        previewHeadset = DeviceInfoCreator.createBluetoothDevice(75, headsetDataConfig);
        // The case battery is forced to 100 and marked available so that every preview shows a
        // case reading.
        previewHeadset.getCaseDevice().setBattery(100);
        previewHeadset.getCaseDevice().setBatteryAvailable(true);
    }

    public void setData(List<AppWidgetStyle> list) {
        styles.clear();
        // The adapter keeps its own list, so later changes to the caller's list show only after
        // setData is called again.
        styles.addAll(list);
        notifyDataSetChanged();
    }

    public void remove(AppWidgetStyle appWidgetStyle) {
        for (int i = 0; i < styles.size(); i++) {
            // Rows are matched by style id, not by object, so a fresh instance of a saved style
            // still removes its row; only the first match is removed, and an unknown id changes
            // nothing.
            if (styles.get(i).getStyleId() == appWidgetStyle.getStyleId()) {
                styles.remove(i);
                // Notifying a single removal lets RecyclerView animate just this row instead of
                // rebinding them all.
                notifyItemRemoved(i);
                return;
            }
        }
    }

    public void setToSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        // Every row is rebound because each row's buttons and click target depend on the mode.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnAddToDeskTopClick(View.OnClickListener listener) {
        onAddToDeskTopClick = listener;
    }

    public void setOnDeleteClick(View.OnClickListener listener) {
        onDeleteClick = listener;
    }

    public void setOnItemSelectListener(View.OnClickListener listener) {
        onItemSelectListener = listener;
    }

    @Override
    public int getItemCount() {
        return styles.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_widget_save, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AppWidgetStyle style = styles.get(position);
        // Holders are reused, so the previous row's preview must be cleared before the new one is
        // added.
        holder.flPreview.removeAllViews();
        // The renderer is chosen by the style's widget type and fed the style, the sample headset
        // and the phone battery; apply then inflates the resulting view into the preview frame.
        holder.flPreview.addView(AppWidgetRenderer.forType(activity, style.getWidgetType())
                .updateWidgetStyle(style, previewHeadset, null, AppUtil.getSystemBattery(activity))
                .apply(activity.getApplicationContext(), holder.flPreview));
        holder.tvAddToDesk.setText(R.string.add_to_home_screen);
        holder.tvAddToDesk.setVisibility(selectMode ? View.GONE : View.VISIBLE);
        holder.ivDelete.setVisibility(selectMode ? View.GONE : View.VISIBLE);
        // The listener is captured at bind time, so a listener set later takes effect only when
        // the row is bound again.
        bind(holder.itemView, style, selectMode ? onItemSelectListener : onItemClickListener);
        bind(holder.tvAddToDesk, style, onAddToDeskTopClick);
        bind(holder.ivDelete, style, onDeleteClick);
    }

    /**
     * The style goes in the tag so that the shared listeners can tell which row was clicked; with
     * a null listener the click does nothing.
     */
    private static void bind(View view, AppWidgetStyle style, View.OnClickListener listener) {
        view.setTag(style);
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final FrameLayout flPreview;
        final TextView tvAddToDesk;
        final View ivDelete;

        ViewHolder(View itemView) {
            super(itemView);
            flPreview = itemView.findViewById(R.id.flPreview);
            tvAddToDesk = itemView.findViewById(R.id.tvAddToDesk);
            ivDelete = itemView.findViewById(R.id.ivDelete);
        }
    }
}
