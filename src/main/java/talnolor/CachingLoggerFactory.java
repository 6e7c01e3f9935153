/*
 * Hands out one SubstituteLogger per name, creating it on the first request and returning the same
 * instance afterwards. Every logger it creates writes into the shared eventQueue and takes the
 * debugEnabled value that is current when it is created.
 */
package talnolor;

import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;
import org.slf4j.ILoggerFactory;
import org.slf4j.Logger;
import org.slf4j.event.SubstituteLoggingEvent;
import org.slf4j.helpers.SubstituteLogger;

public final class CachingLoggerFactory implements ILoggerFactory {
    public final LinkedBlockingQueue<SubstituteLoggingEvent> eventQueue = new LinkedBlockingQueue<>();
    public final HashMap loggers = new HashMap<>();
    public boolean debugEnabled = false;

    @Override
    public final synchronized Logger getLogger(String str) {
        SubstituteLogger queuedLogger = (SubstituteLogger) this.loggers.get(str);
        if (queuedLogger == null) {
            // debugEnabled is read only here, so changing it later does not affect loggers that
            // already exist.
            queuedLogger = new SubstituteLogger(str, this.eventQueue, this.debugEnabled);
            this.loggers.put(str, queuedLogger);
        }
        return queuedLogger;
    }
}
