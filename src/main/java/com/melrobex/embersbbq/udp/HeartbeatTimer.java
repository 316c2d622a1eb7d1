/*
 * Wraps a java.util.Timer to call a TickListener after a delay and then at a fixed period; stop
 * cancels the timer and its current task.
 */
package com.melrobex.embersbbq.udp;

import java.util.Timer;
import java.util.TimerTask;

public class HeartbeatTimer {

    public interface TickListener {

        public void onTick();
    }

    private Timer timer;
    private TimerTask task;
    private TickListener listener;

    public HeartbeatTimer() {
        this.timer = new Timer();
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
        }
        if (task != null) {
            task.cancel();
        }
    }

    public void setListener(TickListener listener) {
        this.listener = listener;
    }

    /**
     * Each call adds a task to the same Timer; once stop has cancelled it, scheduling throws
     * IllegalStateException, so a stopped instance is not restarted.
     */
    public void start(long delay, long period) {
        task = new TimerTask() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onTick();
                }
            }
        };
        timer.schedule(task, delay, period);
    }
}
