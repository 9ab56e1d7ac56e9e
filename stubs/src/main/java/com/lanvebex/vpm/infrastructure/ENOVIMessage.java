/* Stand-in for the server command infrastructure's message: its severity, its text and where the server raised it. */
package com.lanvebex.vpm.infrastructure;

public interface ENOVIMessage {

    int getSeverity();

    String getMessage();

    String getFileName();

    int getFileLineNumber();
}
