package app.latch;

import java.util.concurrent.CountDownLatch;

/**
 A "gate" that threads can <b>block</b> on while it is closed,
 backed by a {@link CountDownLatch}.
 */
@SuppressWarnings("unused")
public class Gate{

    public final Object lock = new Object();

    /**
     Internal {@link CountDownLatch} that handles blocking
     */
    public volatile CountDownLatch latch;

    /**
     @param isOpen Open or closed initial state
     */
    public Gate(final boolean isOpen){
        // A count of 0 lets await() return at once. A count of 1 blocks until the latch is counted
        // down.
        if(isOpen){
            latch = new CountDownLatch(0);
        }
        else{
            latch = new CountDownLatch(1);
        }
    }

    /**
     Causes the current thread to wait until the gate is open, unless
     the thread is {@linkplain Thread#interrupt interrupted}.
     This method returns immediately if the gate is currently open.
     */
    public void await(){
        try{
            latch.await();
        }
        catch(final InterruptedException e){
            e.printStackTrace();
            // Catching InterruptedException clears the interrupt flag, so it is set again before
            // rethrowing. await() therefore never returns normally after an interrupt.
            Thread.currentThread().interrupt();
            throw new RuntimeException(e);
        }
    }
}
