/* Stand-in for the server command infrastructure's message: its severity, its text and where the server raised it. */
package com.lanvebex.vpm.infrastructure;

public class ENOVMessage implements ENOVIMessage {

    private final int severity;
    private final String message;
    private final String fileName;
    private final int fileLineNumber;

    public ENOVMessage(int severity, String message, String fileName, int fileLineNumber) {
        this.severity = severity;
        this.message = message;
        this.fileName = fileName;
        this.fileLineNumber = fileLineNumber;
    }

    @Override
    public int getSeverity() {
        return severity;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    @Override
    public int getFileLineNumber() {
        return fileLineNumber;
    }

    @Override
    public String toString() {
        return message;
    }
}
