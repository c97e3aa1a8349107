/*
 * Binds each PermissionInfo to a card showing its icon, title and content, one card per position
 * in the given list.
 */
package net.garmelor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.garmelor.R;
import net.garmelor.entity.PermissionInfo;

/** The permission guide's cards, one page each. */
public class GuideAdapter extends RecyclerView.Adapter<GuideAdapter.ViewHolder> {
    /**
     * The caller's list is held as is, so any change to it shows only after the adapter is
     * notified.
     */
    private final List<PermissionInfo> permissionInfos;

    public GuideAdapter(List<PermissionInfo> permissionInfos) {
        this.permissionInfos = permissionInfos;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_permission_guide, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PermissionInfo info = permissionInfos.get(position);
        holder.ivIcon.setImageResource(info.getIconRes());
        holder.tvTitle.setText(info.getTitle());
        holder.tvContent.setText(info.getContent());
    }

    @Override
    public int getItemCount() {
        return permissionInfos.size();
    }

    /**
     * The holder looks up its three views once, so binding does not search the layout again.
     */
    static final class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivIcon;
        final TextView tvTitle;
        final TextView tvContent;

        ViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvContent = itemView.findViewById(R.id.tv_content);
        }
    }
}
