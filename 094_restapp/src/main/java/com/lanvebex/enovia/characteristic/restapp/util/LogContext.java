/*
 * Traces timed messages for one unit of work: the constructor records the start time and logs
 * START, and stop logs END. Each println prefixes its message with the context number, the name,
 * the current time and the milliseconds since start. Output goes to the trace level, so it shows
 * only when trace logging is enabled.
 */
package com.lanvebex.enovia.characteristic.restapp.util;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class LogContext {

    private final long _contextTimer ;
    private final String _contextName;
    private final long _contextNumber;

    private static final XLogger _log = XLoggerFactory.getXLogger( LogContext.class );

    /**
     * Start a log context
     *
     * @param contextNumber an incremental counter
     * @param contextName name of the context
     */
    public LogContext(final long contextNumber, final String contextName) {
        _contextTimer = System.currentTimeMillis();
        _contextNumber = contextNumber;
        _contextName = contextName;
        this.println("START");
    }

    /**
     * Print a message with context information
     *
     * @param message message
     */
    public void println(final String message){
        // With number 42, name expand and 15 ms elapsed, the line reads "      42---expand   ",
        // then the timestamp, then "    15 ms   " and the message; the number is padded to 8
        // characters and the duration to 6.
        StringBuffer sbMessage = new StringBuffer();
        sbMessage.append(String.format("%8d", this._contextNumber));
        sbMessage.append("---");
        sbMessage.append(this._contextName);
        sbMessage.append("   ");
        sbMessage.append(this.getDate());
        sbMessage.append(String.format("%6d ms   ", this.getDuration()));
        sbMessage.append(message);
        _log.trace(sbMessage.toString());
    }

    /**
     * Stop the log context
     */
    public void stop(){
        this.println("END");

    }
    private String getDate(){
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
    }

    private long getDuration(){
        return System.currentTimeMillis() - this._contextTimer;
    }
}
