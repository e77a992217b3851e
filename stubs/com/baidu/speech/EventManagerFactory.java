// Plain stand-in for Baidu speech's EventManagerFactory: there is no speech service here, so a
// started recognition ends at once with Baidu's "no speech recognized" error (7, "No recognition
// result match") and the exit event; stop and cancel end with the exit event. Events come on the
// main thread.
package com.baidu.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CopyOnWriteArrayList;

public final class EventManagerFactory {
    private EventManagerFactory() {
    }

    /**
     * The name is ignored in this stub, and only the start, stop and cancel commands in send
     * produce events, whereas the SDK builds a recognition or wakeup manager from that name.
     */
    public static EventManager create(Context context, String name) {
        return new EventManager() {
            private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();
            private final Handler handler = new Handler(Looper.getMainLooper());

            @Override
            public void registerListener(EventListener listener) {
                listeners.addIfAbsent(listener);
            }

            @Override
            public void unregisterListener(EventListener listener) {
                listeners.remove(listener);
            }

            @Override
            public void send(String name, String params, byte[] data, int offset, int length) {
                if ("asr.start".equals(name)) {
                    post("asr.finish", "{\"error\":7,\"sub_error\":7001,\"desc\":\"No recognition result match\"}");
                    post("asr.exit", "{}");
                } else if ("asr.stop".equals(name) || "asr.cancel".equals(name)) {
                    post("asr.exit", "{}");
                }
            }

            private void post(final String event, final String eventParams) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (EventListener listener : listeners) {
                            listener.onEvent(event, eventParams, null, 0, 0);
                        }
                    }
                });
            }
        };
    }
}
