/*
 * Lists saved equalizer effects, each with a name, a small EQ preview, and use, share and delete
 * buttons. setItems copies the data into an internal list and rebinds all rows. Each button
 * forwards to the OnActionListener given at construction, passing the effect captured at bind time
 * together with the holder's position at click time.
 */
package net.garmelor.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.garmelor.entity.MyEffect;
import net.garmelor.service.widget.ViewInflater;
import net.garmelor.util.MiniEqPreviewHelper;

import np.NPFog;

public class MyEffectAdapter extends RecyclerView.Adapter<MyEffectAdapter.ViewHolder> {
    /**
     * Callbacks for the three row buttons. A listener must be supplied, because the handlers call
     * it without a null check.
     */
    public interface OnActionListener {
        void onUse(MyEffect effect, int position);
        void onShare(MyEffect effect, int position);
        void onDelete(MyEffect effect, int position);
    }
    private final List<MyEffect> items = new ArrayList<>();
    private final OnActionListener listener;

    public MyEffectAdapter(OnActionListener listener) {
        this.listener = listener;
    }


    public void setItems(List<MyEffect> data) {
        items.clear();
        if (data != null) items.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = ViewInflater.inflate(parent, 2131558543, parent, false);
        return new ViewHolder(view);
    }

    /**
     * The static holder only caches views; all binding and click wiring happen in
     * onBindViewHolder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvTitle;
        final LinearLayout llPreview;
        final View btnUse;
        final ImageView ivShare;
        final ImageView ivDelete;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(NPFog.d(2070748105));
            llPreview = itemView.findViewById(NPFog.d(2070748249));
            btnUse = itemView.findViewById(NPFog.d(2070748749));
            ivShare = itemView.findViewById(NPFog.d(2070748410));
            ivDelete = itemView.findViewById(NPFog.d(2070748945));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder h, int pos) {
        MyEffect effect = items.get(pos);
        h.tvTitle.setText(effect.getName());

        MiniEqPreviewHelper.updateAsync(h.llPreview, effect.getEqLevels());

        h.btnUse.setOnClickListener(v -> handleUse(effect, h, v));

        h.ivShare.setOnClickListener(v -> handleShare(effect, h, v));

        h.ivDelete.setOnClickListener(v -> handleDelete(effect, h, v));
    }

    /**
     * Reads getBindingAdapterPosition at click time rather than using the position from bind time,
     * which may be stale after inserts or removals. It returns RecyclerView.NO_POSITION (-1) when
     * the holder is no longer bound to an item.
     */
    void handleUse(MyEffect effect, ViewHolder holder, View v) {
        listener.onUse(effect, holder.getBindingAdapterPosition());
    }
    void handleShare(MyEffect effect, ViewHolder holder, View v) {
        listener.onShare(effect, holder.getBindingAdapterPosition());
    }
    void handleDelete(MyEffect effect, ViewHolder holder, View v) {
        listener.onDelete(effect, holder.getBindingAdapterPosition());
    }

}
