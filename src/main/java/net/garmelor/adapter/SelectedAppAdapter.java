/*
 * Shows a row of chosen apps, each with an icon and a delete button, and lets the owner add apps
 * without duplicates. setList(List) keeps the caller's list object itself rather than a copy.
 * setList(OtherAppEntity) appends one entity unless an entry already has its package name. Tapping
 * delete removes that row from the same list and then calls AppDelListener. getList returns that
 * same object, so the caller and the adapter see each other's changes.
 */
package net.garmelor.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.garmelor.entity.OtherAppEntity;
import net.garmelor.service.widget.ViewInflater;
import net.garmelor.util.ImageLoadUtil;

import np.NPFog;

public class SelectedAppAdapter extends RecyclerView.Adapter<SelectedAppAdapter.OtherAppViewHolder> {

    private List<OtherAppEntity> list = new ArrayList<>();
    private AppDelListener listener;

    public SelectedAppAdapter(AppDelListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        if (list != null){
            return list.size();
        }
        return 0;
    }

    public List<OtherAppEntity> getList() {
        return list;
    }

    @Override
    public void onBindViewHolder(OtherAppViewHolder holder, int position) {
                        // Uses the holder's absolute adapter position rather than the position
                        // argument.
                        OtherAppEntity otherAppEntity = list.get(holder.getAbsoluteAdapterPosition());
        ImageLoadUtil.loadImage(otherAppEntity.getAppIcon(), holder.imgAppIcon);
        holder.cl.setSelected(otherAppEntity.isSelected());
        holder.imgDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time so earlier removals do not make the delete hit the wrong row;
                // NO_POSITION means the row is already gone.
                int pos = holder.getAbsoluteAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                // Removes from the shared list, so a list passed to setList(List) or returned by
                // getList shrinks too.
                list.remove(pos);
                // Full refresh; the listener is called only after the list has already changed.
                notifyDataSetChanged();
                if (listener != null){
                    listener.onDelItem();
                }
            }
        });
    }

    @Override
    public OtherAppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = ViewInflater.inflate(parent, 2131558553, parent, false);
        return new OtherAppViewHolder(itemView);
    }

    public static class OtherAppViewHolder extends RecyclerView.ViewHolder {
        ImageView imgAppIcon;
        ImageView imgDel;
        ConstraintLayout cl;

        public OtherAppViewHolder(View itemView) {
            super(itemView);
            imgAppIcon = itemView.findViewById(NPFog.d(2070748992));
            imgDel = itemView.findViewById(NPFog.d(2070748996));
            cl = itemView.findViewById(NPFog.d(2070748776));
        }
    }

    public interface AppDelListener{
        void onDelItem();
    }


    public void setList(List<OtherAppEntity> list) {
        // Stores the reference, not a copy; a null argument becomes a new empty list.
        this.list = list;
        if (this.list == null){
            this.list = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    public void setList(OtherAppEntity otherAppEntity){
        if (otherAppEntity == null){
            return;
        }
        if (list == null){
            list = new ArrayList<>();
        }
        // Duplicate check by package name, skipping null entries. Adding an entity whose package
        // is already listed returns with no change and no refresh.
        for (OtherAppEntity other : list){
            if (other == null){
                continue;
            }
            if (other.getPackageName().equals(otherAppEntity.getPackageName())){
                return;
            }
        }
        list.add(otherAppEntity);
        notifyDataSetChanged();
    }
}
