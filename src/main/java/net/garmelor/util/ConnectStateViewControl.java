/*
 * Drives the Device tab's status line through two text views: a state text and an action button.
 * Each setView method calls show() with a string and two flags, so exactly one of four states is
 * on screen. The action view is visible only in the not-connected state, and the state text is
 * clickable only in the out-of-time state. The click methods read the listener fields when a click
 * arrives, so listeners may be set or replaced after construction.
 */
package net.garmelor.util;

import android.view.View;
import android.widget.TextView;

import net.garmelor.R;

/**
 * The Device tab's connection line: not connected (a connect button), connecting, reading the battery,
 * or the battery could not be read in time (a link to the battery FAQ).
 */
public class ConnectStateViewControl {
    private final TextView tvState;
    private final TextView tvAction;
    private View.OnClickListener onConnectClickListener;
    private View.OnClickListener onBatteryFaqClickListener;

    public ConnectStateViewControl(View root) {
        tvState = root.findViewById(R.id.tv_connect_state);
        tvAction = root.findViewById(R.id.tv_connect_action);
        tvAction.setOnClickListener(new ConnectStateClickListener(this, 0));
        tvState.setOnClickListener(new ConnectStateClickListener(this, 1));
    }

    /**
     * Does nothing while no connect listener is set.
     */
    public static void onPrimaryClick(ConnectStateViewControl control, View view) {
        if (control.onConnectClickListener != null) {
            control.onConnectClickListener.onClick(view);
        }
    }

    /**
     * The FAQ listener runs only while the view is clickable, which show() turns on only for the
     * out-of-time state.
     */
    public static void onSecondaryClick(ConnectStateViewControl control, View view) {
        if (control.onBatteryFaqClickListener != null && view.isClickable()) {
            control.onBatteryFaqClickListener.onClick(view);
        }
    }

    public void setOnConnectClickListener(View.OnClickListener listener) {
        onConnectClickListener = listener;
    }

    public void setOnBatteryFaqClickListener(View.OnClickListener listener) {
        onBatteryFaqClickListener = listener;
    }

    /**
     * The action view is set to GONE rather than hidden, so it takes no space in the other states.
     */
    private void show(int stateText, boolean connectButton, boolean faqLink) {
        tvState.setText(stateText);
        tvState.setClickable(faqLink);
        tvAction.setVisibility(connectButton ? View.VISIBLE : View.GONE);
    }

    public void setViewDefault() {
        show(R.string.connect_state_not_connected, true, false);
    }

    public void setViewConnecting() {
        show(R.string.connect_state_connecting, false, false);
    }

    public void setViewGetBattery() {
        show(R.string.connect_state_reading_battery, false, false);
    }

    /**
     * The only state that turns the state text into the FAQ link.
     */
    public void setViewOutOfTime() {
        show(R.string.connect_state_out_of_time, false, true);
    }
}
