/* Stand-in for the client platform's failure of a request to the VPM server, with the server's messages. */
package com.lanvebex.vpm.util.exceptions;

import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import com.lanvebex.vpm.infrastructure.ENOVMessage;

public class ENOVGeneralException extends Exception {

    private static final long serialVersionUID = 1L;

    /** The server's messages, in the order they came. */
    protected ENOVIMessage[] messages;

    protected ENOVGeneralException() {
        this.messages = new ENOVIMessage[0];
    }

    public ENOVGeneralException(String message) {
        this(0, message);
    }

    /** One message of that code. */
    public ENOVGeneralException(int code, String message) {
        super(message);
        this.messages = new ENOVIMessage[] {new ENOVMessage(code, message, "", 0)};
    }

    public ENOVGeneralException(ENOVIMessage[] messages) {
        this.messages = messages == null ? new ENOVIMessage[0] : messages.clone();
    }

    /** The messages of another failure (of the platform: its messages; else its message). */
    public ENOVGeneralException(Exception cause) {
        super(cause);
        this.messages = cause instanceof ENOVGeneralException
                ? ((ENOVGeneralException) cause).messages.clone()
                : new ENOVIMessage[] {new ENOVMessage(0, String.valueOf(cause.getMessage()), "", 0)};
    }

    /** The texts of the messages. */
    public String[] getENOVIMessages() {
        String[] texts = new String[getMessageCount()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = getMessage(i);
        }
        return texts;
    }

    public int getMessageCount() {
        return messages == null ? 0 : messages.length;
    }

    /** The text of the message at that index. */
    public String getMessage(int index) {
        return messages[index] == null ? null : messages[index].getMessage();
    }

    /** Appends the messages of the other failure to these. */
    public void appendMessages(ENOVGeneralException other) {
        if (other == null || other.getMessageCount() == 0) {
            return;
        }
        ENOVIMessage[] all = new ENOVIMessage[getMessageCount() + other.getMessageCount()];
        if (messages != null) {
            System.arraycopy(messages, 0, all, 0, messages.length);
        }
        System.arraycopy(other.messages, 0, all, getMessageCount(), other.getMessageCount());
        messages = all;
    }

    /** The message given, else the texts of the messages, one a line. */
    @Override
    public String getMessage() {
        String message = super.getMessage();
        if (message != null && getCause() == null) {
            return message;
        }
        if (getMessageCount() == 0) {
            return message;
        }
        return String.join("\n", getENOVIMessages());
    }
}
