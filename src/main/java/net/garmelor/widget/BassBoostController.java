/*
 * A vertical LinearLayout holding a TextView label over a SeekBar, both built in code. Only user
 * drags reach the listener, so calling setProgress from code stays silent. While the control is
 * disabled, onInterceptTouchEvent swallows every gesture and turns its down event into
 * onProgressUnEnable, which lets the owner respond to a touch on a locked control.
 */
package net.garmelor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * A labelled 0..19 control for bass boost and reverb. While disabled a touch only reports onProgressUnEnable.
 */
public class BassBoostController extends LinearLayout {

    public interface onProgressChangedListener {
        void onProgressChanged(int progress);

        void onProgressUnEnable();
    }

    private final TextView tvLabel;
    private final SeekBar seekBar;
    private onProgressChangedListener listener;

    public BassBoostController(Context context) {
        this(context, null);
    }

    public BassBoostController(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tvLabel = new TextView(context);
        seekBar = new SeekBar(context);
        // A max of 19 gives 20 steps, 0 to 19.
        seekBar.setMax(19);
        addView(tvLabel);
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // fromUser filters out changes made through setProgress, so restoring a saved
                // value does not echo back to the listener.
                if (fromUser && listener != null) {
                    listener.onProgressChanged(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
    }

    public void setLabel(String label) {
        tvLabel.setText(label);
    }

    public void setProgress(int progress) {
        seekBar.setProgress(progress);
    }

    public int getProgress() {
        return seekBar.getProgress();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Disabling the SeekBar as well greys it out; touches are already stopped by
        // onInterceptTouchEvent.
        seekBar.setEnabled(enabled);
    }

    public void setOnProgressChangedListener(onProgressChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning true while disabled keeps every event of the gesture from the SeekBar; only
        // ACTION_DOWN reports, so one tap or drag gives one onProgressUnEnable.
        if (!isEnabled()) {
            if (event.getAction() == MotionEvent.ACTION_DOWN && listener != null) {
                listener.onProgressUnEnable();
            }
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }
}
