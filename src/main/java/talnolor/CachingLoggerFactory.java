package talnolor;

import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * All loggers write into one shared eventQueue.
 */
public final class CachingLoggerFactory implements ILoggerFactory {
    public final LinkedBlockingQueue<LogEvent> eventQueue = new LinkedBlockingQueue<>();
    public final HashMap loggers = new HashMap<>();
    public boolean debugEnabled = false;

    @Override
    public final synchronized Logger getLogger(String str) {
        QueuedLogger queuedLogger = (QueuedLogger) this.loggers.get(str);
        if (queuedLogger == null) {
            queuedLogger = new QueuedLogger(str, this.eventQueue, this.debugEnabled);
            this.loggers.put(str, queuedLogger);
        }
        return queuedLogger;
    }
}
