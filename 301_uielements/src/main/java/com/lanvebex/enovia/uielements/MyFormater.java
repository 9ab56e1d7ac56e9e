/*
 * Turns each log record into one line holding only its raw message, with an "Errors:" prefix on
 * SEVERE records and no timestamp or source.
 */
package com.lanvebex.enovia.uielements;

import java.util.logging.Formatter;
import java.util.logging.LogRecord;

public class MyFormater extends Formatter
{

	@Override
    public String format( LogRecord record)
    {
        StringBuilder sb = new StringBuilder();
        String level = record.getLevel().getName();
        if ("SEVERE".equalsIgnoreCase(level)){
            sb.append( "Errors " ).append(':');
        }

        // getMessage returns the text unformatted, so any {0}-style parameters stay as written.
        sb.append( record.getMessage() ).append('\n');
        return sb.toString();
    }

}
