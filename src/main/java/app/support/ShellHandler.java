/*
 * Receives RootShell replies on the given Looper and records them in a RootComponentOperationTask.
 * A what 1 reply sets changed to whether the exit code is 0, a what 2 reply sets it to false, and
 * both count down the task's progress latch so a thread waiting on it can continue.
 */
package app.support;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.manager.repository.RootComponentOperationTask;

public class ShellHandler extends Handler {
    public final RootComponentOperationTask target;

    public ShellHandler(Looper looper, RootComponentOperationTask target) {
        super(looper);
        this.target = target;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        Bundle bundle = message.getData();
        int exitCode = bundle.getInt("ExitCode");
        switch (message.what) {
            case 1:
                // changed is set before countDown, so a thread released by the latch sees the new
                // value.
                target.changed = exitCode == 0;
                target.progressTracker.latch.countDown();
                break;
            case 2:
                target.changed = false;
                target.progressTracker.latch.countDown();
        }
    }
}
