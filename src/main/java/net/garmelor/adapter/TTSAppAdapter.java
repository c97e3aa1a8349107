/*
 * Shows apps as cards with an icon and a name, and reports which app was tapped. setList copies
 * the given entries into the adapter's own list. Each card shows its entity's selected flag. A tap
 * sets that entity's flag, redraws all rows, and passes the entity to OtherAppListener.
 */
package net.garmelor.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.garmelor.entity.OtherAppEntity;
import net.garmelor.service.widget.ViewInflater;
import net.garmelor.util.ImageLoadUtil;

import np.NPFog;

public class TTSAppAdapter extends RecyclerView.Adapter<TTSAppAdapter.OtherAppViewHolder> {

    private List<OtherAppEntity> list = new ArrayList<>();
    private OtherAppListener listener;

    public TTSAppAdapter(OtherAppListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        if (list != null){
            return list.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(OtherAppViewHolder holder, int position) {
        OtherAppEntity otherAppEntity = list.get(position);
        ImageLoadUtil.loadImage(otherAppEntity.getAppIcon(), holder.imgAppIcon);
        // Concatenating an empty string hands setText a String built from the name.
        holder.tvAppName.setText(otherAppEntity.getAppName() + "");
        holder.cl.setSelected(otherAppEntity.isSelected());
        // The handler captures the entity bound here, so it acts on that object even if rows shift
        // later.
        holder.cl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the tapped entity's flag is set; the flags of other entities are not
                // touched here.
                otherAppEntity.setSelected(true);
                // Full refresh so the card's selected state is redrawn.
                notifyDataSetChanged();
                if (listener != null){
                    listener.onClick(otherAppEntity);
                }
            }
        });
    }

    @Override
    public OtherAppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = ViewInflater.inflate(parent, 2131558533, parent, false);
        return new OtherAppViewHolder(itemView);
    }

    public static class OtherAppViewHolder extends RecyclerView.ViewHolder {
        ImageView imgAppIcon;
        TextView tvAppName;
        ConstraintLayout cl;

        public OtherAppViewHolder(View itemView) {
            super(itemView);
            imgAppIcon = itemView.findViewById(NPFog.d(2070748992));
            tvAppName = itemView.findViewById(NPFog.d(2070748096));
            cl = itemView.findViewById(NPFog.d(2070748776));
        }
    }

    public interface OtherAppListener{
        void onClick(OtherAppEntity otherAppEntity);
    }


    public void setList(List<OtherAppEntity> list) {
        // A null argument is ignored and the current entries stay. A non-null list is copied, so
        // later changes to the caller's list do not show until setList is called again.
        if (list != null){
            if (null == this.list){
                this.list = new ArrayList<>();
            }
            this.list.clear();
            this.list.addAll(list);

            notifyDataSetChanged();
        }
    }

}
