/*
 * Lists TTS items whose selection is kept in a caller-supplied map keyed by package name; binding
 * reads the map and clicks write to it. Row clicks come back through ItemClickDispatcher type 20
 * to the holder, which, only while enabled, toggles the row, records the new state and calls the
 * registered listener. setEnable rebinds all rows so the shown selection follows the enabled flag.
 */
package net.garmelor.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.garmelor.app.AppContext;
import net.garmelor.entity.TTSItem;
import net.garmelor.service.widget.ViewInflater;
import net.garmelor.util.LogUtil;

import np.NPFog;

public class TTSConfigAdapter extends RecyclerView.Adapter<TTSConfigAdapter.ViewHolder> {

    private final List<TTSItem> ttsConfigs = new ArrayList<>();
    private boolean enable;
    private Map<String, Boolean> ttsStateMap;

    public void setItems(List<TTSItem> ttsConfigs, Map<String, Boolean> ttsStateMap) {
        // A null list keeps the current items and map and triggers no rebind; the items are copied
        // into this adapter's own list, while the map is stored by reference, so clicks change the
        // caller's map.
        if (ttsConfigs == null) return;
        this.ttsConfigs.clear();
        this.ttsConfigs.addAll(ttsConfigs);
        this.ttsStateMap = ttsStateMap;
        notifyDataSetChanged();
    }

    @Override
    public TTSConfigAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(ViewInflater.inflate(parent, 2131558561, parent, false));
    }

    @Override
    public void onBindViewHolder(TTSConfigAdapter.ViewHolder holder, int position) {
        holder.setData(ttsConfigs.get(position));
    }

    @Override
    public int getItemCount() {
        return ttsConfigs.size();
    }

    public void setEnable(boolean enable) {
        LogUtil.d(enable+"___");
        this.enable = enable;
        notifyDataSetChanged();
    }

    private View.OnClickListener mOnClickListener;

    public void setOnItemClickListener(View.OnClickListener listener) {
        mOnClickListener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvName;
        private ImageView ivSwitch;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(NPFog.d(2070747768));
            ivSwitch = itemView.findViewById(NPFog.d(2070748412));
        }

        public static void handleItemClick(ViewHolder holder, TTSItem item, View v) {
            holder.onItemClick(item, v);
        }

        private void onItemClick(TTSItem item, View v) {
            if (enable) {
                // The click comes from itemView, so select is the inverse of its current state,
                // e.g. an unselected row becomes selected.
                boolean select = !v.isSelected();
                itemView.setSelected(select);
                if (mOnClickListener != null) {
                    // The map entry is written only when a listener is registered; without one the
                    // row still flips visually but the map keeps its old value.
                    ttsStateMap.put(item.getPackageName(), select);
                    mOnClickListener.onClick(v);
                }
            } else {
                Toast.makeText(ivSwitch.getContext(), AppContext.getString(2131887112), Toast.LENGTH_LONG).show();
            }
        }

        public void setData(TTSItem item) {
            Boolean select = ttsStateMap.get(item.getPackageName());
            // A package missing from the map counts as unselected, and while disabled every row
            // shows unselected whatever the map holds.
            if (select == null) select = false;
            itemView.setSelected(select && enable);
            tvName.setText(item.getItemName());
            itemView.setOnClickListener(new ItemClickDispatcher(this,item,20));
        }

    }

}
