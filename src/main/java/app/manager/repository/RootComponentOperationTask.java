package app.manager.repository;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import app.latch.Gate;
import app.core.log.Logger;
import app.base.activity.AppUtils;
import app.components.entries.ComponentInfo;
import app.components.task.ComponentOperationTask;
import app.support.RootShell;
import app.support.ShellHandler;

import com.dalrimex.appmanager.components.models.ComponentType;

/**
 * ComponentOperationTask that runs package manager commands through the root shell
 */
public class RootComponentOperationTask extends ComponentOperationTask {

    /**
     * RootShell for Command execution
     */
    public final RootShell shellQueue;

    /**
     * Gate that is awaited after a command was queued
     */
    public final Gate progressTracker;

    /**
     * ShellHandler for processing callback data
     */
    public final ShellHandler shellCallback;

    /**
     * True if the component was changed
     */
    public boolean changed;

    /**
     * Constructor
     *
     * @param context  the Context to use
     * @param info     the component to alter
     */
    public RootComponentOperationTask(final Context context, final ComponentInfo info) {
        super(context, info);

        shellQueue = RootShell.INSTANCE;
        progressTracker = new Gate(false);
        // Shell callbacks for this task are handled on the main looper.
        shellCallback = new ShellHandler(Looper.getMainLooper(), this);
    }

    /**
     * Gets the log tag
     *
     * @return the log tag
     */
    @Override
    public String getLogTag() { return "RootComponentOperationAsyncTask"; }

    /**
     * Perform the operation on the component
     *
     * @param info  the component to alter
     * @return True if the component was changed
     */
    @Override
    public boolean runOperation(final ComponentInfo info) {
        String cmd;

        switch (info.operation) {
            case ClearData:
                // Clear and uninstall apply only to applications. For components cmd stays null
                // and no command runs.
                cmd = info.componentType == ComponentType.Application ? (RootShell.PM_COMMAND + "clear " + info.packageName) : null;
                break;
            case Disable:
                cmd = info.componentType == ComponentType.Application ? (RootShell.PM_COMMAND + RootShell.DISABLE_USER_PREFIX + info.packageName) : (RootShell.PM_COMMAND + RootShell.DISABLE_PREFIX + info.getComponentKey());
                break;
            case Enable:
                cmd = info.componentType == ComponentType.Application ? (RootShell.PM_COMMAND + RootShell.ENABLE_PREFIX_ALT + info.packageName) : (RootShell.PM_COMMAND + RootShell.ENABLE_PREFIX + info.getComponentKey());
                break;
            case Uninstall:
                cmd = info.componentType == ComponentType.Application ? (RootShell.PM_COMMAND + "uninstall " + info.packageName) : null;
                break;
            default:
                cmd = null;
                break;
        }

        // run shell command
        if (!AppUtils.isNullOrEmpty(cmd) && shellQueue.start()) {
            try {
                // put blocks until the queue takes the command. If interrupted, the command is not
                // queued, nothing opens the gate, and the component is reported unchanged.
                shellQueue.commandQueue.put(shellQueue.new PendingCommand(cmd, shellCallback));
            } catch (final InterruptedException ex) {
                Logger.log(Log.WARN, "ShellProcess", "Error queueing command", ex);
                return changed;
            }

            // This blocks the calling thread until the gate opens. changed must be set before that
            // to be reported.
            progressTracker.await();
        }

        return changed;
    }
}
