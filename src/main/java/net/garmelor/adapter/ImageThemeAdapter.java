/*
 * Shows theme preview images as a single-choice list, marking as selected the row whose ThemeEnum
 * equals the current choice. Tapping an image makes it the choice, rebinds every row so the old
 * and new selections both redraw, and forwards the tap to the registered listener with the
 * ThemeEnum as the view's tag. setChooseThemeEnum changes the choice without rebinding, so it
 * needs a following setThemeEnums or another refresh to appear.
 */
package net.garmelor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.garmelor.entity.ThemeEnum;

import np.NPFog;

public class ImageThemeAdapter extends RecyclerView.Adapter<ImageThemeAdapter.ViewHolder> {
    private final Context mContext;
    private List<ThemeEnum> themeEnums = new ArrayList<>();
    /**
     * Starts as LIGHT until changed, and each bound item is compared to it by identity.
     */
    private ThemeEnum chooseThemeEnum = ThemeEnum.LIGHT;
    private View.OnClickListener mOItemClickListener;

    public ImageThemeAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getItemCount() {
        return themeEnums.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.setData(themeEnums.get(position));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(NPFog.d(2070552135), parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView ivItem;

        public ViewHolder(View itemView) {
            super(itemView);
            ivItem = itemView.findViewById(NPFog.d(2070748981));
        }

        public void setData(ThemeEnum themeEnum) {

            ivItem.setImageResource(themeEnum.getImageRes());

            itemView.setSelected(themeEnum == chooseThemeEnum);

            ivItem.setOnClickListener(v -> handleClick(themeEnum, v));
        }
    }

    public void setThemeEnums(List<ThemeEnum> themeEnums) {
        this.themeEnums = themeEnums;
        notifyDataSetChanged();
    }

    public void setChooseThemeEnum(ThemeEnum chooseThemeEnum) {
        this.chooseThemeEnum = chooseThemeEnum;
    }

    public void setOnItemClickListener(View.OnClickListener onItemClickListener) {
        // A null argument is ignored, so once a listener is set, this method cannot clear it.
        if (onItemClickListener == null) return;

        mOItemClickListener = onItemClickListener;
    }

    private void handleClick(ThemeEnum themeEnum, View v) {
        // With no listener registered, taps neither change the selection nor redraw the list.
        if (mOItemClickListener != null) {

            chooseThemeEnum = themeEnum;

            notifyDataSetChanged();

            v.setTag(themeEnum);

            mOItemClickListener.onClick(v);
        }
    }
}
