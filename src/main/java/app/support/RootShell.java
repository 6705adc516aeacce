/*
 * Runs shell commands as root through one long-lived su process on a background thread. Callers
 * put a PendingCommand on the shared queue and get the result through that command's Handler: what
 * 1 carries exit code, standard output and error output in a Bundle, what 2 marks failure. Only
 * the ShellThread takes from the queue, so queued commands run only after start has succeeded. The
 * thread is built once under lock, and its constructor probes the shell with pm list packages.
 */
package app.support;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.core.log.Logger;
import app.base.activity.AppUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.LinkedBlockingQueue;

public class RootShell {

    /**
     * Shared instance that holds the command queue and the shell thread.
     */
    public static RootShell INSTANCE = new RootShell();
    public final LinkedBlockingQueue<PendingCommand> commandQueue = new LinkedBlockingQueue<>();
    public final Object lock = new Object();
    public ShellThread shellThread;

    /**
     * When LD_LIBRARY_PATH is set, the pm command carries it as a prefix, so pm runs inside the su
     * shell with this process's library path.
     */
    public static String PM_COMMAND;
    public static final String DISABLE_PREFIX = "disable ";
    public static final String ENABLE_PREFIX = "enable ";
    public static final String ENABLE_PREFIX_ALT = "enable ";
    public static final String DISABLE_USER_PREFIX = "disable-user ";
    /**
     * Uses /data/bin/su when that file exists, otherwise plain su, which ProcessBuilder resolves
     * through PATH.
     */
    public static final String SU_PATH = !new File("/data/bin/su").exists() ? "su" : "/data/bin/su";

    static {
        if (!AppUtils.isNullOrEmpty(System.getenv("LD_LIBRARY_PATH"))) {
            PM_COMMAND = "LD_LIBRARY_PATH=" + System.getenv("LD_LIBRARY_PATH") + " /system/bin/pm ";
        } else {
            PM_COMMAND = "/system/bin/pm ";
        }
    }

    /**
     * Creates and starts the thread at most once, and later calls return true without touching it.
     * If su cannot start or the probe fails, the constructor throws before shellThread is
     * assigned, so the field stays null and a later call tries again.
     */
    public boolean start() {
        try {
            synchronized (lock) {
                if (shellThread == null) {
                    shellThread = new ShellThread();
                    shellThread.start();
                }
                return true;
            }
        } catch (IOException e) {
            Logger.log(Log.WARN, "ShellProcess", "Error starting shell thread", e);
            return false;
        }
    }

    /**
     * Output lines are stored joined without separators, so multi-line output comes back as one
     * string.
     */
    public class CommandResult {
        public int exitCode;
        public String errorOutput = "";
        public String standardOutput = "";
    }

    public class PendingCommand {
        public final String command;
        public final Handler replyHandler;

        public PendingCommand(String command, Handler replyHandler) {
            this.command = command;
            this.replyHandler = replyHandler;
        }
    }

    /**
     * Owns the su process and its three streams. After the constructor's probe, only run reads or
     * writes them, one command at a time.
     */
    public class ShellThread extends Thread {
        public BufferedReader stderrReader = null;
        public BufferedReader stdoutReader = null;
        public DataOutputStream stdin = null;
        public Process process = null;

        private ShellThread() throws IOException {
            super("ShellThread");
            process = new ProcessBuilder(SU_PATH).start();
            stderrReader = new BufferedReader(new InputStreamReader(process.getErrorStream()), 8192);
            stdoutReader = new BufferedReader(new InputStreamReader(process.getInputStream()), 8192);
            stdin = new DataOutputStream(process.getOutputStream());
            // Running pm list packages confirms the shell works before the thread is used. A
            // non-zero exit code ends the su process and aborts construction.
            CommandResult commandListPackages = execute(PM_COMMAND + "list packages");
            if (commandListPackages.exitCode != 0) {
                process.destroy();
                throw new IOException("Error obtaining root shell [" + commandListPackages.exitCode + "]" + (!AppUtils.isNullOrEmpty(commandListPackages.errorOutput) ? " : " + commandListPackages.errorOutput : ""));
            }
        }

        /**
         * Takes commands in queue order and blocks while the queue is empty, so each command's
         * output is read to its end before the next command is written.
         */
        @Override
        public void run() {
            while (true) {
                PendingCommand pending = null;
                CommandResult commandResult;
                try {
                    pending = commandQueue.take();
                    commandResult = execute(pending.command);
                } catch (Exception e) {
                    // Once the shell has failed, every pending and later command is answered as failed.
                    pending.replyHandler.sendEmptyMessage(2);
                    PendingCommand next = null;
                    try {
                        next = commandQueue.take();
                    } catch (InterruptedException interrupted) {
                        interrupted.printStackTrace();
                    }
                    while (next != null) {
                        next.replyHandler.sendEmptyMessage(2);
                        try {
                            next = commandQueue.take();
                        } catch (InterruptedException interrupted) {
                            interrupted.printStackTrace();
                        }
                    }
                    return;
                }
                Message message;
                // ShellHandler reads ExitCode from this bundle; what 1 marks a finished command
                // whatever its exit code.
                Bundle bundle = new Bundle();
                bundle.putString("ErrorOutput", commandResult.errorOutput);
                bundle.putInt("ExitCode", commandResult.exitCode);
                bundle.putString("StandardOutput", commandResult.standardOutput);
                message = new Message();
                message.what = 1;
                message.setData(bundle);
                pending.replyHandler.sendMessage(message);
            }
        }

        /**
         * Writes the command and then two marker echoes into the shell, and reads standard output
         * up to its marker before reading error output up to its marker. Each read blocks until
         * its marker line arrives or the stream ends.
         */
        public CommandResult execute(String command) throws IOException {
            Logger.log(Log.VERBOSE, "ShellProcess", "Executing '" + command + "'", null);
            CommandResult result = new CommandResult();
            stdin.writeBytes(command + "\n");
            // An end marker on both streams tells the readers where the output stops; the one on stderr carries the exit code.
            stdin.writeBytes("echo \"\n[-=.eNdOfCoMmAnD.=-]$?\" >&2\n");
            stdin.writeBytes("echo \"\n[-=.eNdOfCoMmAnD.=-]\"\n");
            stdin.flush();
            String line = stdoutReader.readLine();
            while (line != null && !line.startsWith("[-=.eNdOfCoMmAnD.=-]")) {
                Logger.log(Log.VERBOSE, "ShellProcess", "I: " + line, null);
                result.standardOutput = result.standardOutput + line;
                line = stdoutReader.readLine();
            }
            String errorLine = stderrReader.readLine();
            while (errorLine != null && !errorLine.startsWith("[-=.eNdOfCoMmAnD.=-]")) {
                Logger.log(Log.VERBOSE, "ShellProcess", "E: " + errorLine, null);
                result.errorOutput = result.errorOutput + errorLine;
                errorLine = stderrReader.readLine();
            }
            // The stderr marker is followed directly by $?, so a marker line ending in 1 gives
            // exit code 1. If stderr ends before any marker, errorLine is null and the code is
            // 911.
            result.exitCode = !AppUtils.isNullOrEmpty(errorLine) ? Integer.parseInt(errorLine.replace("[-=.eNdOfCoMmAnD.=-]", "")) : 911;
            Logger.log(Log.VERBOSE, "ShellProcess", "Exit code: " + result.exitCode, null);
            return result;
        }
    }
}
