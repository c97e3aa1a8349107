/*
 * Forwards a click, together with the adapter, row position and notification style bean it was
 * built with, to the static NotificationStyleAdapter.dispatchItemClick.
 */
package net.garmelor.adapter;

import android.view.View;

import net.garmelor.entity.NotificationStyleBean;

public final class NotificationStyleClickListener implements View.OnClickListener {
    public final NotificationStyleAdapter adapter;
    public final NotificationStyleBean bean;
    public final int position;

    public NotificationStyleClickListener(NotificationStyleAdapter notificationStyleAdapter, int position, NotificationStyleBean notificationStyleBean) {
        this.adapter = notificationStyleAdapter;
        this.position = position;
        this.bean = notificationStyleBean;
    }

    @Override
    public final void onClick(View view) {
        NotificationStyleBean bean = this.bean;
        // Position and bean are fixed at construction, so a click reports them as they were when
        // this listener was made, not the row's current position.
        NotificationStyleAdapter.dispatchItemClick(this.adapter, this.position, bean, view);
    }
}
