/*
 * Runs an Android Looper on its own thread and builds a Handler of the given class on it by
 * reflection, through a constructor taking a Looper. Callers start the thread, then call
 * awaitReady before getHandler, because the handler is assigned on the new thread.
 * getLooperBlocking and quitLooper wait only for the looper.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class LooperThread extends Thread {

    private Looper looper;
    private Handler handler;

    private int priority;
    private String threadName;
    private long threadId;
    private boolean ready;

    Class<? extends Handler> handlerClass; // constructor

    public LooperThread(String name, Class<? extends Handler> handlerCls) {
        super(name);
        looper = null;
        ready = false;
        threadId = -1;
        threadName = null;
        priority = Thread.NORM_PRIORITY;
        handlerClass = handlerCls;
        threadName = name;
    }

    public Looper getLooperBlocking() {
        if(!this.isAlive()) {
            // Before start, or after the thread ends, there is nothing to wait for, so null comes
            // back at once.
            return null;
        }
        synchronized(this) {
            while(this.isAlive() && looper == null) {
                try {
                    wait();
                }
                catch (InterruptedException e) {
                    // blocked wait
                }
            }
        }
        return looper;
    }

    protected void markReady() {
        synchronized(this) {
            // Ready is signalled even when the handler could not be built, in which case
            // getHandler returns null.
            ready = true;
            notifyAll();
        }
    }

    public void awaitReady() {
        synchronized(this) {
            // Interrupts are swallowed and the wait goes on until markReady runs.
            while(ready != true) {
                try {
                    wait();
                    System.out.println("--DBG--runthread+name:"+threadName);
                }
                catch(InterruptedException e) {
                    // blocked wait
                }
            }
        }
    }

    @Override
    public void run() {
        threadId = Thread.currentThread().getId();
        Looper.prepare();

        synchronized (this) {
            // The looper is published under the lock and waiters are woken before the handler
            // exists, so getLooperBlocking can return earlier than awaitReady.
            looper = Looper.myLooper();
            notifyAll();
        }

        Thread.currentThread().setPriority(priority);
        try {
            Constructor<? extends Handler> hc = handlerClass.getConstructor(new Class[]{Looper.class});
            handler = hc.newInstance(new Object[]{looper});
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        markReady();
        Looper.loop();
    }

    public boolean quitLooper() {
        Looper looper = this.getLooperBlocking();
        if(looper != null) {
            looper.quit();
            return true;
        }
        return false;
    }

    public Handler getHandler() {
        return this.handler;
    }
}
