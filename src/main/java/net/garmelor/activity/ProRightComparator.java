package net.garmelor.activity;

import java.util.Comparator;

public final class ProRightComparator implements Comparator {
    public final ProRightActivity activity;

    public ProRightComparator(ProRightActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        com.android.billingclient.api.t_2 left = (com.android.billingclient.api.t_2) o1;
        com.android.billingclient.api.t_2 right = (com.android.billingclient.api.t_2) o2;
        return ProRightActivity.compareProducts(activity, left, right);
    }
}
