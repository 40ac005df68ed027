// Stand-in for BidMachine's renderer task (a renderer, absent here): running it runs the task
// unless it was cancelled first.
package io.bidmachine.rendering.utils.taskmanager;

public abstract class CancelableTask implements Runnable {
    private volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        if (!cancelled) {
            runTask();
        }
    }

    protected abstract void runTask();
}
