/*
 * Bundles a media key event with its handler, delay, headset config and media controller so the
 * work can run later as a Runnable, handing all five values, fixed at construction, unchanged to
 * KeyEventManager.KeyEventHandler.runDelayedKeyEvent.
 */
package net.garmelor.media.event;

import android.media.session.MediaController;
import android.view.KeyEvent;

import net.garmelor.entity.HeadsetDataConfig;

public final class DelayedKeyEventTask implements Runnable {
    public final KeyEventManager.KeyEventHandler handler;
    public final long delayMs;
    public final HeadsetDataConfig config;
    public final MediaController controller;
    public final KeyEvent event;

    public DelayedKeyEventTask(KeyEventManager.KeyEventHandler handler, long delayMs, HeadsetDataConfig config, MediaController controller, KeyEvent event) {
        this.handler = handler;
        this.delayMs = delayMs;
        this.config = config;
        this.controller = controller;
        this.event = event;
    }

    @Override
    public final void run() {
        // run itself neither sleeps nor schedules anything; delayMs is only handed on as a value.
        KeyEventManager.KeyEventHandler.runDelayedKeyEvent(
            this.handler,
            this.delayMs,
            this.config,
            this.controller,
            this.event
        );
    }
}
