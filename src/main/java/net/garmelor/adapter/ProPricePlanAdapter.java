/*
 * Shows a list of price plans as selectable cards with at most one card highlighted at a time.
 * setItems copies the data and starts the highlight on the first item flagged as selected.
 * onBindViewHolder gives each row whether it matches selectedPosition, plus a click handler that
 * goes through onPlanClick. A click moves selectedPosition, rebinds only the old and new rows,
 * then tells the listener. The ViewHolder styles the title, price, description, flag and card
 * border from the item, from whether it is selected and from whether night mode is on.
 */
package net.garmelor.adapter;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.garmelor.entity.ProPricePlanItem;
import net.garmelor.service.widget.ViewInflater;

import np.NPFog;

public class ProPricePlanAdapter extends RecyclerView.Adapter<ProPricePlanAdapter.ViewHolder> {

    /**
     * Adapter-owned copy of the plans: a caller's later changes to its own list do not show until
     * setItems is called again.
     */
    private final List<ProPricePlanItem> items = new ArrayList<>();
    /**
     * Index of the highlighted plan. It stays 0 when no item is flagged, so the first plan is
     * highlighted by default.
     */
    private int selectedPosition = 0;
    private OnPlanSelectedListener onPlanSelectedListener;

    public void setItems(List<ProPricePlanItem> data) {
        items.clear();
        // Reset before loading so an old selection cannot point past the end of a shorter new
        // list.
        selectedPosition = 0;
        if (data != null) {
            items.addAll(data);
            // Only the first flagged item counts; for example, flags on items 1 and 3 give
            // selectedPosition 1.
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).isSelected()) {
                    selectedPosition = i;
                    break;
                }
            }
            if (selectedPosition >= items.size()) {
                selectedPosition = 0;
            }
        }
        // Full refresh, because both the list and the highlight may have changed.
        notifyDataSetChanged();
    }

    public void setOnPlanSelectedListener(OnPlanSelectedListener listener) {
        this.onPlanSelectedListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = ViewInflater.inflate(parent, 2131558549, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The position is read again at click time instead of being captured here, so a row that
        // moved after binding still reports its current index.
        holder.bind(items.get(position), position == selectedPosition, v -> {
            onPlanClick(holder.getBindingAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void onPlanClick(int position) {
        // Ignores rows already being removed (NO_POSITION), indices outside the list, and taps on
        // the plan that is already selected, so the listener fires only on a real change.
        if (position == RecyclerView.NO_POSITION || position == selectedPosition || position >= items.size()) {
            return;
        }
        int previous = selectedPosition;
        selectedPosition = position;
        // Both rows are rebound, the old one to drop its highlight and the new one to gain it;
        // moving from 0 to 2 rebinds rows 0 and 2 only.
        notifyItemChanged(previous);
        notifyItemChanged(selectedPosition);
        if (onPlanSelectedListener != null) {
            onPlanSelectedListener.onPlanSelected(items.get(selectedPosition), selectedPosition);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Selected text color; the DARK variant of each pair is used when night mode is on.
         */
        private static final int COLOR_SELECTED_LIGHT = Color.parseColor("#2962FF");
        private static final int COLOR_SELECTED_DARK = Color.parseColor("#6693FF");
        private static final int COLOR_PRICE_UNSELECTED_LIGHT = Color.parseColor("#191B24");
        private static final int COLOR_PRICE_UNSELECTED_DARK = Color.parseColor("#E1E1EE");
        /**
         * The eight-digit form is ARGB, so this light-mode color has alpha CC, about 80% opacity.
         */
        private static final int COLOR_TITLE_DESC_UNSELECTED_LIGHT = Color.parseColor("#CC434656");
        private static final int COLOR_TITLE_DESC_UNSELECTED_DARK = Color.parseColor("#E1E1EE");

        private final LinearLayout llPlan;
        private final TextView tvPlanTitle;
        private final TextView tvPlanPrice;
        private final TextView tvPlanDesc;
        private final TextView tvPlanFlag;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvPlanTitle = itemView.findViewById(NPFog.d(2070747650));
            tvPlanPrice = itemView.findViewById(NPFog.d(2070747651));
            tvPlanDesc = itemView.findViewById(NPFog.d(2070747661));
            tvPlanFlag = itemView.findViewById(NPFog.d(2070747660));
            llPlan = itemView.findViewById(NPFog.d(2070748230));
        }

        /**
         * Every view is set on each call because holders are recycled. Selection state goes to
         * both the root and the card layout so selector drawables react. The text fields are
         * filled first, then the colors and the card background, which depend on both selection
         * and night mode.
         */
        public void bind(ProPricePlanItem item, boolean selected, View.OnClickListener listener) {
            boolean isNight = isNightMode();
            itemView.setSelected(selected);
            llPlan.setSelected(selected);
            tvPlanTitle.setText(item.getTitleRes());
            bindGooglePrice(item);
            bindPlanMeta(item);
            bindPlanDesc(item);
            bindPlanVisibility(item);
            tvPlanFlag.setBackgroundResource(getPlanFlagBackgroundRes(selected));
            // When selected, all three texts share one color. When not selected, the price gets
            // its own color and the title and description share another.
            if (selected) {
                int selectedTextColor = isNight ? COLOR_SELECTED_DARK : COLOR_SELECTED_LIGHT;
                tvPlanTitle.setTextColor(selectedTextColor);
                tvPlanPrice.setTextColor(selectedTextColor);
                tvPlanDesc.setTextColor(selectedTextColor);
            } else {
                tvPlanPrice.setTextColor(isNight ? COLOR_PRICE_UNSELECTED_DARK : COLOR_PRICE_UNSELECTED_LIGHT);
                int descAndTitleColor = isNight ? COLOR_TITLE_DESC_UNSELECTED_DARK : COLOR_TITLE_DESC_UNSELECTED_LIGHT;
                tvPlanTitle.setTextColor(descAndTitleColor);
                tvPlanDesc.setTextColor(descAndTitleColor);
            }
            updatePlanBackground(selected);
            itemView.setOnClickListener(listener);
        }

        private void bindGooglePrice(ProPricePlanItem item) {
            String priceText = item.getPriceText();
            // A null or empty price clears the field.
            tvPlanPrice.setText(TextUtils.isEmpty(priceText) ? "" : priceText);
        }

        private void bindPlanDesc(ProPricePlanItem item) {
            // Strike-through is removed first so a recycled holder that last showed an original
            // price does not keep the line.
            int newPaintFlags = tvPlanDesc.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG;
            // Order of precedence: an original price, shown struck through, beats descText, which
            // beats descRes. With none of them the text is cleared.
            if (item.hasOriginalPriceText()) {
                tvPlanDesc.setText(item.getOriginalPriceText());
                tvPlanDesc.setPaintFlags(newPaintFlags | Paint.STRIKE_THRU_TEXT_FLAG);
                return;
            }
            tvPlanDesc.setPaintFlags(newPaintFlags);
            String descText = item.getDescText();
            if (!TextUtils.isEmpty(descText)) {
                tvPlanDesc.setText(descText);
            } else if (item.getDescRes() != 0) {
                tvPlanDesc.setText(item.getDescRes());
            } else {
                tvPlanDesc.setText("");
            }
        }

        private void bindPlanMeta(ProPricePlanItem item) {
            // The flag text is chosen by comparing the title resource id with two specific ids;
            // any other plan gets a third text.
            if (item.getTitleRes() == 2131886613) {
                tvPlanFlag.setText(2131886607);
            } else if (item.getTitleRes() == 2131886615) {
                tvPlanFlag.setText(2131886608);
            } else {
                tvPlanFlag.setText(2131886606);
            }
        }

        private void bindPlanVisibility(ProPricePlanItem item) {
            // For one title id the flag is taken out of the layout (GONE), while the description
            // only hides and keeps its space (INVISIBLE), so the card keeps its height.
            boolean hideMeta = item.getTitleRes() == 2131886614;
            tvPlanFlag.setVisibility(hideMeta ? View.GONE : View.VISIBLE);
            tvPlanDesc.setVisibility(hideMeta ? View.INVISIBLE : View.VISIBLE);
        }

        private static int getPlanFlagBackgroundRes(boolean selected) {
            return selected ? 2131230835 : 2131230834;
        }

        private void updatePlanBackground(boolean selected) {
            // A new drawable is built on every bind: 12dp corners, a fixed fill color, and a
            // border that is 2dp in the selected color or 1dp in the unselected one.
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setCornerRadius(dpToPx(12));
            drawable.setColor(ContextCompat.getColor(itemView.getContext(), 2131099773));
            int strokeColor = selected ? 2131099705 : 2131099706;
            int strokeWidth = selected ? dpToPx(2) : dpToPx(1);
            drawable.setStroke(strokeWidth, ContextCompat.getColor(itemView.getContext(), strokeColor));
            llPlan.setBackground(drawable);
        }

        private int dpToPx(float dp) {
            // Multiplies dp by screen density and rounds; 12dp at density 2.75 gives 33px.
            return Math.round(dp * itemView.getResources().getDisplayMetrics().density);
        }

        private boolean isNightMode() {
            // Reads only the night bits of the current uiMode, so colors follow the night setting
            // in effect at bind time.
            int nightMode = itemView.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            return nightMode == Configuration.UI_MODE_NIGHT_YES;
        }
    }

    /**
     * Called only when the selection moves to a different plan, with the new item and its index.
     */
    public interface OnPlanSelectedListener {
        void onPlanSelected(ProPricePlanItem item, int position);
    }
}
