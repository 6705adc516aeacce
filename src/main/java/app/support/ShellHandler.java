package app.support;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.manager.repository.RootComponentOperationTask;

/**
 * Receives shell results on the given looper and completes the waiting RootComponentOperationTask.
 */
public class ShellHandler extends Handler {
    public final Target target;

    public ShellHandler(Looper looper, Target target) {
        super(looper);
        this.target = target;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        Bundle bundle = message.getData();
        String errorOutput = bundle.getString("ErrorOutput");
        int exitCode = bundle.getInt("ExitCode");
        String standardOutput = bundle.getString("StandardOutput");
        // A what of 1 carries a result, and success means exit code 0. A what of 2 is a failed
        // shell. Both release the latch so the waiter wakes.
        switch (message.what) {
            case 1:
                ((RootComponentOperationTask) target).changed = exitCode == 0;
                ((RootComponentOperationTask) target).progressTracker.latch.countDown();
                break;
            case 2:
                ((RootComponentOperationTask) target).changed = false;
                ((RootComponentOperationTask) target).progressTracker.latch.countDown();
        }
    }

    public interface Target {
    }
}
