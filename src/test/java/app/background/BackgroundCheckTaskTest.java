/*
 * Tests the root check and the root shell under Robolectric. checkRoot runs BackgroundCheckTask,
 * waits for its background part, then idles the main looper before returning what the listener
 * received. commandReachesPm starts RootShell and queues a pm command with a reply handler on its
 * own thread. It then checks the reply message and the last line of the pm log.
 */
package app.background;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.support.RootShell;

/**
 Root through the su stand-in on the tests' PATH, and a command through the shell to the pm stand-in
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundCheckTaskTest{

    /**
     Runs the check as CheckRootActivity would and returns what its listener heard
     */
    static List<Boolean> checkRoot() throws Exception{
        final List<Boolean> results = new ArrayList<>();
        // This local keeps the listener strongly reachable while the task holds only a weak
        // reference to it.
        final BackgroundCheckTask.Listener listener = results::add;
        final BackgroundCheckTask task = new BackgroundCheckTask();
        task.listener = new WeakReference<>(listener);
        task.execute();
        // get waits up to 30 seconds for the background work; idling the main looper next lets the
        // task's main-thread work run before the results are returned.
        task.get(30, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        return results;
    }

    @Test
    public void findsRootWithSuOnPath() throws Exception{
        // A list of exactly one true means the listener was called once, with root found.
        assertEquals(List.of(true), checkRoot());
    }

    @Test
    public void commandReachesPm() throws Exception{
        final BlockingQueue<Message> replies = new LinkedBlockingQueue<>();
        // Replies go to a separate HandlerThread because the test thread blocks in poll and could
        // not process them itself.
        final HandlerThread thread = new HandlerThread("replies");
        thread.start();
        final Handler handler = new Handler(thread.getLooper()){
            @Override
            public void handleMessage(final Message message){
                // A copy is queued because the looper recycles the original message once
                // handleMessage returns.
                replies.add(Message.obtain(message));
            }
        };
        final RootShell shell = RootShell.INSTANCE;
        assertEquals(true, shell.start());
        shell.commandQueue.put(shell.new PendingCommand(RootShell.PM_COMMAND + RootShell.DISABLE_USER_PREFIX + "com.example.notes", handler));

        // poll returns null on timeout, which makes the next line throw and fails the test.
        final Message reply = replies.poll(30, TimeUnit.SECONDS);
        assertEquals(1, reply.what);
        assertEquals(0, reply.getData().getInt("ExitCode"));
        assertEquals("Package com.example.notes new state: disabled-user", reply.getData().getString("StandardOutput"));
        final List<String> record = Files.readAllLines(new File(System.getenv("PM_LOG")).toPath());
        // The last line of the file named by the PM_LOG environment variable must hold the
        // arguments for this command.
        assertEquals("disable-user com.example.notes", record.get(record.size() - 1));
        thread.quit();
    }
}
