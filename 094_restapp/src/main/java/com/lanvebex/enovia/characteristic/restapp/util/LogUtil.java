package com.lanvebex.enovia.characteristic.restapp.util;

public class LogUtil {

    /**
     * Unsynchronized, so concurrent requests may share or skip numbers; it only tags log lines.
     */
    static long _staticCounter = 0;

    /**
     * Start a log context
     *
     * @param contextName name of the context
     * @return a new log context
     */
    public static LogContext startLogContext(final String contextName){
        _staticCounter ++;
        return new LogContext(_staticCounter, contextName);
    }
}
