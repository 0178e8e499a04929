/*
 * Singleton event bus: post and postDelayed wrap an event in a Message for a Handler bound to a
 * dedicated HandlerThread. The handler's handleMessage checks each message with
 * BaseEvent.isEventMessage and passes the event to dispatch, which calls every registered listener
 * in turn on that thread rather than on the posting thread. Listeners are kept in a LIFO view over
 * a blocking deque, so the most recently added listener is called first.
 */
package com.cmcm.newssdk.onews.event;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;

public class EventManager {

    HandlerThread handlerThread;

    Handler handler;

    private static volatile EventManager instance = null;

    private BlockingDeque queue = new LinkedBlockingDeque();

    /**
     * asLifoQueue adds at the deque's head, so after adding A and then B, dispatch calls B before
     * A.
     */
    Collection<EventListener> listeners = Collections.asLifoQueue(queue);

    private EventManager() {
        ensureStarted();
    }

    /**
     * Synchronized so concurrent callers create only one thread and handler; both are rebuilt if
     * either is null.
     */
    public synchronized void ensureStarted() {
        if (handler == null || handlerThread == null) {
            handlerThread = new HandlerThread("ONewsEventManager", Thread.NORM_PRIORITY);
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper()) {

                @Override
                public void handleMessage(Message msg) {
                    if (BaseEvent.isEventMessage(msg)) {
                        EventManager.this.dispatch((BaseEvent) msg.obj);
                    }
                }
            };
        }
    }

    public void addListener(EventListener listener) {
        // The contains check keeps a listener from being registered, and so called, twice.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(EventListener listener) {
        try {
            listeners.remove(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearListeners() {
        try {
            listeners.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dispatch(BaseEvent event) {
        for (EventListener listener: listeners) {
            listener.onHandleEvent(event);
        }
    }

    /**
     * Double-checked locking; the volatile field makes the fully constructed instance visible to
     * other threads.
     */
    public static EventManager getInstance(){
        if (instance == null) {
            synchronized (EventManager.class) {
                if (instance == null) {
                    instance = new EventManager();
                }
            }
        }
        return instance;
    }

    /**
     * Stops the looper and drops the instance, so the next getInstance builds a new manager with a
     * new thread and an empty listener list.
     */
    public static void reset() {
        if (instance != null) {
            instance.handlerThread.quit();
        }
        instance = null;
    }

    public void post(BaseEvent event) {
        // Message.obtain takes a pooled Message; what must be EVENT_MSG, or handleMessage ignores
        // the message.
        Message msg = Message.obtain();
        msg.what = BaseEvent.EVENT_MSG;
        msg.obj = event;
        handler.sendMessage(msg);
    }

    public void postDelayed(BaseEvent event, long delayMillis) {
        Message msg = Message.obtain();
        msg.what = BaseEvent.EVENT_MSG;
        msg.obj = event;
        handler.sendMessageDelayed(msg, delayMillis);
    }
}
