/*
 * Shows plaza tags in one of two modes. Without a click listener, rows are tinted in a repeating
 * three-color cycle; with one set, a tag click handled by onTagClick stores the tag id and rebinds
 * every row so only the matching row shows selected. getTags reports the chosen id as text. The
 * constructor decides whether the given list is shown as is or filtered to addable tags.
 */
package net.garmelor.adapter;

import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.garmelor.entity.PlazaTag;
import net.garmelor.entity.RightEnum;
import net.garmelor.service.widget.ViewInflater;

import np.NPFog;

public class TagAdapter extends RecyclerView.Adapter<TagAdapter.ViewHolder> {

    private List<PlazaTag> mPlazaTagList = new ArrayList<>();

    public TagAdapter(List<PlazaTag> plazaTagList,boolean needPass) {
        // A null list leaves the empty default list; with needPass the caller's list is used as
        // is, not copied.
        if(plazaTagList != null){
            mPlazaTagList = plazaTagList;
        }
        if(needPass){
            return;
        }
        // Otherwise only tags whose getAddable() equals TAG_ADDABLE are kept, in their original
        // order, in a new list.
        List<PlazaTag> newPlazaTags = new ArrayList<>();
        for (int i = 0; i < mPlazaTagList.size(); i++) {
            if(mPlazaTagList.get(i).getAddable() == PlazaTag.TAG_ADDABLE){
                newPlazaTags.add(mPlazaTagList.get(i));
            }
        }
        mPlazaTagList = newPlazaTags;
    }

    public void setItems(List<RightEnum> items) {
        if (items == null) return;
        notifyDataSetChanged();
    }

    /**
     * -1 marks that no tag has been selected yet.
     */
    private int selectTagId = -1;


    @Override
    public TagAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(ViewInflater.inflate(parent, 2131558554, parent, false));
    }

    @Override
    public void onBindViewHolder(TagAdapter.ViewHolder holder, int position) {
        holder.setData(mPlazaTagList.get(position),position);
    }

    public String getTags(){
        // Returns an empty string when nothing is selected, otherwise the id in decimal, e.g. id 7
        // gives "7".
        if(selectTagId == -1){
            return "";
        }
        return String.valueOf(selectTagId);
    }

    @Override
    public int getItemCount() {
        return mPlazaTagList.size();
    }

    private View.OnClickListener mOnItemClickListener;

    public void setOnItemClickListener(View.OnClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvItemName;

        public ViewHolder(View itemView) {
            super(itemView);
            tvItemName = itemView.findViewById(NPFog.d(2070747757));
        }

        public static void handleTagClick(ViewHolder holder, PlazaTag plazaTag, View view) {
            holder.onTagClick(plazaTag, view);
        }

        private int getColorByPosition(int position) {
            // Positions cycle through three colors, e.g. position 4 gives 4 % 3 = 1 and the second
            // color; the default branch is only reached for a negative position, whose remainder
            // is negative.
            switch (position % 3) {
                case 0:
                    return itemView.getContext().getResources().getColor(2131100428);
                case 1:
                    return itemView.getContext().getResources().getColor(NPFog.d(2069962181));
                case 2:
                    return itemView.getContext().getResources().getColor(NPFog.d(2069962182));
                default:
                    return itemView.getContext().getResources().getColor(2131100428);
            }
        }

        private void onTagClick(PlazaTag plazaTag, View view) {
            // Selection is recorded only when a listener is set, and rebinding all rows clears the
            // mark from the previously selected one.
            if (mOnItemClickListener != null) {
                selectTagId = plazaTag.getId();
                notifyDataSetChanged();
            }
        }

        public void setData(PlazaTag plazaTag, int position) {
            tvItemName.setText(plazaTag.getName());
            if(mOnItemClickListener == null){
                tvItemName.setBackgroundTintList(ColorStateList.valueOf(getColorByPosition(position)));
            }else{
                if(selectTagId == plazaTag.getId()){
                    itemView.setSelected(true);
                }else{
                    itemView.setSelected(false);
                }
            }
            itemView.setOnClickListener(new ItemClickDispatcher(this,plazaTag,21));
        }

    }

}
