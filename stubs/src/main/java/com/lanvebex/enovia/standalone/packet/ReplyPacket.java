/* Stand-in for the platform's standalone toolkit: the standard parts server process's reply to a request, sent as a serialized object: whether it succeeded, and its message. */
package com.lanvebex.enovia.standalone.packet;

import java.io.Serializable;

public class ReplyPacket implements Serializable {

    private final boolean success;
    private final String message;

    public ReplyPacket(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    /** The reply as a client prints it: whether the request succeeded, and its message. */
    public String toString() {
        return (success ? "Success: " : "Failure: ") + message;
    }
}
