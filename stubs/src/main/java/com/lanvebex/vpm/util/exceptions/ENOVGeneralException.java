/* Stand-in for the client platform's failure of a request to the VPM server, with the server's messages. */
package com.lanvebex.vpm.util.exceptions;

public class ENOVGeneralException extends Exception {

    private static final long serialVersionUID = 1L;

    private final String[] messages;

    public ENOVGeneralException(String message) {
        super(message);
        this.messages = new String[] {message};
    }

    public String[] getENOVIMessages() {
        return messages.clone();
    }
}
