/*
 * Implements two adapter callbacks in one object. Banner item clicks go to
 * ProRightActivity.onBannerItemSelected and price plan selections go to onPlanItemSelected, each
 * with the held activity.
 */
package net.garmelor.activity;

import net.garmelor.adapter.ProPricePlanAdapter;
import net.garmelor.adapter.ProRightImageBannerAdapter;
import net.garmelor.entity.ProPricePlanItem;

public final class ProRightCallbackListener implements ProRightImageBannerAdapter.OnItemClickListener,
        ProPricePlanAdapter.OnPlanSelectedListener {
    public final ProRightActivity activity;

    public ProRightCallbackListener(ProRightActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        ProRightActivity.onBannerItemSelected(activity, position);
    }

    @Override
    public void onPlanSelected(ProPricePlanItem item, int position) {
        // The chosen item and its adapter position are passed through unchanged.
        ProRightActivity.onPlanItemSelected(activity, item, position);
    }
}
