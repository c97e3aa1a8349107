/*
 * Click listener that forwards each click, with the clicked view, to a static handler on
 * ConnectStateViewControl for the control it was built with. Action 0 selects onPrimaryClick, and
 * every other action value selects onSecondaryClick.
 */
package net.garmelor.util;

import android.view.View;

public final class ConnectStateClickListener implements View.OnClickListener {
    public final int action;
    public final ConnectStateViewControl control;

    public ConnectStateClickListener(ConnectStateViewControl connectStateViewControl, int i) {
        this.action = i;
        this.control = connectStateViewControl;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                ConnectStateViewControl.onPrimaryClick(this.control,view);
                break;
            default:
                ConnectStateViewControl.onSecondaryClick(this.control,view);
                break;
        }
    }
}
