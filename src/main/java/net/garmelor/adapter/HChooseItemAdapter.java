/*
 * Binds a list of BaseChooseItem choices into a picker where every row uses one layout, chosen by
 * setViewType, and tracks which choice is selected. setChooseItems copies the list and, if nothing
 * is selected yet, selects the first entry; setSelectionItemName replaces the selection. Each
 * holder's setData highlights its row against chooseItemName and wires a click that stores the
 * item in the view's tag before calling the one shared listener, so the listener reads the chosen
 * item from view.getTag(). Image rows compare the selection by reference, while text and theme
 * rows compare display names.
 */
package net.garmelor.adapter;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.garmelor.R;
import net.garmelor.entity.BaseChooseItem;
import net.garmelor.entity.StatusBarIconEnum;
import net.garmelor.service.widget.ViewInflater;
import net.garmelor.util.BatteryUtil;

public class HChooseItemAdapter extends RecyclerView.Adapter<HChooseItemAdapter.BaseViewHolder> {

    /**
     * View type codes passed to setViewType; the text variants all reuse TextViewHolder with
     * different layouts, and any value not listed here falls back to the white-background text
     * layout.
     */
    public static int VIEW_TYPE_TEXT = 0;
    public static int VIEW_TYPE_IMAGE = 1;
    public static int VIEW_TYPE_THEME = 2;
    /**
     * 带背景的文字
     */
    public static int VIEW_TYPE_TEXT_CIRCLE = 3;

    /**
     * 带背景的文字-浅色
     */
    public static int VIEW_TYPE_TEXT_DARK_BACKGROUND = 32;

    /**
     * 不带背景的文字
     */
    public static int VIEW_TYPE_TEXT_NO_BACKGROUND = 33;

    /**
     * Adapter-owned copy of the items; setChooseItems replaces its contents rather than keeping
     * the caller's list.
     */
    private final List<BaseChooseItem> mChooseItems = new ArrayList<>();
    private View.OnClickListener mOItemClickListener;
    /**
     * Currently selected item, shared by all holders for highlighting and rewritten by click
     * handlers; text and theme binding read its display name, so it must be set before those rows
     * bind.
     */
    private BaseChooseItem chooseItemName;
    /**
     * Battery level handed to BatteryUtil for image rows; setBattery triggers no refresh, so a new
     * value shows on the next bind.
     */
    private int battery = 100;

    /**
     * When true, text rows show vipTag for high values, and clicks leave the selection change to
     * the listener.
     */
    private boolean enableTag;
    private int mViewType;

    @Override
    public int getItemCount() {
        return mChooseItems.size();
    }

    /**
     * Returns the same type for every position, so all rows share one layout and
     * onCreateViewHolder branches on mViewType rather than on its viewType argument.
     */
    @Override
    public int getItemViewType(int position) {
        return mViewType;
    }

    public boolean isEnableTag() {
        return enableTag;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        holder.setData(mChooseItems.get(position), position);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Chained checks map the adapter-wide type to a layout; for example 32 inflates the
        // dark-background text layout, while 5 matches no branch and reaches the white-background
        // fallback.
        if (mViewType == VIEW_TYPE_TEXT) {
            return new TextViewHolder(ViewInflater.inflate(parent, R.layout.item_h_choose_text, parent, false));
        } else if (mViewType == VIEW_TYPE_IMAGE) {
            return new ImageViewHolder(ViewInflater.inflate(parent, R.layout.item_h_choose_image, parent, false));
        } else if (mViewType == VIEW_TYPE_THEME) {
            return new ThemeViewHolder(ViewInflater.inflate(parent, R.layout.item_h_choose_icon_circle, parent, false));
        } else if (mViewType == VIEW_TYPE_TEXT_DARK_BACKGROUND) {
            return new TextViewHolder(ViewInflater.inflate(parent, R.layout.item_h_choose_text_dark_background, parent, false));
        } else if (mViewType == VIEW_TYPE_TEXT_CIRCLE) {
            return new TextViewHolder(ViewInflater.inflate(parent, R.layout.item_h_choose_text_circle, parent, false));
        } else if (mViewType == VIEW_TYPE_TEXT_NO_BACKGROUND) {
            return new TextViewHolder(ViewInflater.inflate(parent, R.layout.item_h_choose_text_no_background, parent, false));
        }
        return new TextViewHolder(ViewInflater.inflate(parent, R.layout.item_h_choose_text_white_background, parent, false));
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    /**
     * A null list is ignored and the old rows stay; an empty list clears the rows but leaves any
     * earlier selection in place.
     */
    public void setChooseItems(List<BaseChooseItem> chooseItems) {
        if (chooseItems == null) {
            return;
        }
        mChooseItems.clear();
        mChooseItems.addAll(chooseItems);
        // Default selection is the first item
        if (chooseItemName == null && !mChooseItems.isEmpty()) {
            chooseItemName = mChooseItems.get(0);
        }
        notifyDataSetChanged();
    }

    public void setEnableTag(boolean enableTag) {
        this.enableTag = enableTag;
    }

    /**
     * Null is ignored, so once a listener is set this method cannot clear it.
     */
    public void setOnItemClickListener(View.OnClickListener onItemClickListener) {
        if (onItemClickListener == null) {
            return;
        }
        mOItemClickListener = onItemClickListener;
    }

    /**
     * Rebinds every row so the highlight moves to the new item.
     */
    public void setSelectionItemName(BaseChooseItem selectionItemName) {
        this.chooseItemName = selectionItemName;
        this.notifyDataSetChanged();
    }

    /**
     * Triggers no refresh, so it should be called before holders are created; holders already
     * built keep their layout.
     */
    public void setViewType(int mViewType) {
        this.mViewType = mViewType;
    }


    public class ImageViewHolder extends BaseViewHolder {

        private final ImageView ivItem;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            ivItem = itemView.findViewById(R.id.ivItem);
        }

        @Override
        public void setData(BaseChooseItem chooseItem, int position) {

            // Casts the item to StatusBarIconEnum, so image mode requires the list to hold only
            // those values; the icon depends on both the item and the stored battery level.
            ivItem.setImageResource(BatteryUtil.getBatterIcon((StatusBarIconEnum) chooseItem, battery));
            // Reference comparison: an equal but distinct object does not count as selected.
            itemView.setSelected(chooseItem == chooseItemName);
            itemView.setOnClickListener(it -> onItemClicked(chooseItem, it));
        }


        /**
         * The refresh is requested before the selection changes; the rows rebind on a later layout
         * pass and so see the new chooseItemName. The tag carries the clicked item to the
         * listener.
         */
        private void onItemClicked(Object item, View view) {
            if (mOItemClickListener != null) {
                notifyDataSetChanged();
                chooseItemName = (BaseChooseItem) item;
                view.setTag(item);
                mOItemClickListener.onClick(view);
            }
        }

    }


    public class TextViewHolder extends BaseViewHolder {

        private final TextView tvItemName;
        private TextView vipTag;

        public TextViewHolder(@NonNull View itemView) {
            super(itemView);
            tvItemName = itemView.findViewById(R.id.tvItemName);
            vipTag = itemView.findViewById(R.id.vipTag);
        }

        @Override
        public void setData(BaseChooseItem item, int position) {
            tvItemName.setText(item.getDisplayName());
            // vipTag is optional in the layouts, hence the null check; only Integer values above
            // 100000 show it, so 100001 shows the tag and 100000 hides it. Without enableTag, the
            // tag keeps its inflated visibility.
            if (enableTag && vipTag != null) {
                if (item.getValue() instanceof Integer && ((int) item.getValue()) > 100000) {
                    vipTag.setVisibility(View.VISIBLE);
                } else {
                    vipTag.setVisibility(View.GONE);
                }
            }
            // The selection matches by display name, so two items with the same name both
            // highlight; the selected row gets bold text and the card_bt color, and the others get
            // the default typeface and primary text color.
            if (item.getDisplayName().equals(chooseItemName.getDisplayName())) {
                tvItemName.setSelected(true);
                tvItemName.setTypeface(Typeface.DEFAULT_BOLD);
                tvItemName.setTextColor(ContextCompat.getColor(tvItemName.getContext(), R.color.card_bt));
            } else {
                tvItemName.setSelected(false);
                tvItemName.setTypeface(Typeface.DEFAULT);
                tvItemName.setTextColor(ContextCompat.getColor(tvItemName.getContext(), R.color.card_primary_text_view));
            }
            itemView.setOnClickListener(it -> onItemClicked(item, it));
        }

        /**
         * Clicking the already selected name does nothing in either mode. Without tags, the
         * adapter moves the selection itself; with tags, it only reports the click, and the
         * listener must call setSelectionItemName if the change is accepted.
         */
        private void onItemClicked(Object item, View view) {
            if (!enableTag) {
                if (mOItemClickListener != null && !((BaseChooseItem) item).getDisplayName().equals(chooseItemName.getDisplayName())) {
                    notifyDataSetChanged();
                    chooseItemName = (BaseChooseItem) item;
                    view.setTag(item);
                    mOItemClickListener.onClick(view);
                }
            } else {
                if (mOItemClickListener != null && !((BaseChooseItem) item).getDisplayName().equals(chooseItemName.getDisplayName())) {
                    view.setTag(item);
                    mOItemClickListener.onClick(view);
                }
            }
        }
    }

    public class ThemeViewHolder extends BaseViewHolder {

        private final ImageView ivItem;
        private final TextView tvContent;
        private final ImageView ivSelect;

        public ThemeViewHolder(@NonNull View itemView) {
            super(itemView);
            ivItem = itemView.findViewById(R.id.ivItem);
            tvContent = itemView.findViewById(R.id.tvContent);
            ivSelect = itemView.findViewById(R.id.ivSelect);
        }

        /**
         * The result is passed to setBackgroundColor as a color value, not used as a resource id.
         */
        @SuppressLint("ResourceType")
        private int getImageResource(String theme) {
            if (itemView.getResources().getString(R.string.theme_description).equals(theme)) {
                return 0;
            } else if (itemView.getResources().getString(R.string.theme_mac_description).equals(theme)) {
                return 0;
            }
            return 0;
        }

        @Override
        public void setData(BaseChooseItem chooseItem, int position) {
            // The selected theme gets the selected state and a visible ivSelect mark; the other
            // rows hide it with GONE.
            if (chooseItem.getDisplayName().equals(chooseItemName.getDisplayName())) {
                itemView.setSelected(true);
                ivSelect.setVisibility(View.VISIBLE);
            } else {
                itemView.setSelected(false);
                ivSelect.setVisibility(View.GONE);
            }
            tvContent.setText(chooseItem.getDisplayName());

            itemView.setBackgroundColor(getImageResource(chooseItem.getDisplayName()));
            itemView.setOnClickListener(it -> onItemClicked(chooseItem, it));

        }


        private void onItemClicked(Object item, View view) {
            if (mOItemClickListener != null) {
                notifyDataSetChanged();
                chooseItemName = (BaseChooseItem) item;
                view.setTag(item);
                mOItemClickListener.onClick(view);
            }
        }

    }

    /**
     * Common type returned by onCreateViewHolder, so onBindViewHolder can call setData without
     * knowing which layout the row uses.
     */
    public abstract class BaseViewHolder extends RecyclerView.ViewHolder {


        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public abstract void setData(BaseChooseItem item, int position);
    }


}
