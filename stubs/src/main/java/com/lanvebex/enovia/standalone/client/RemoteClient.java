/*
 * Stand-in for the platform's standalone toolkit: a client of a standalone server process. It names its request
 * type, reads the request's data and the server's host and port from the settings, and opens the socket to the
 * server; subclasses send their request packet on it and handle the reply.
 */
package com.lanvebex.enovia.standalone.client;

import java.io.IOException;
import java.net.Socket;

public class RemoteClient {

    protected String requestType_;
    protected String server_;
    protected int portNumber_;
    protected Socket socket_;

    /** Reads the data of the request: the base request carries none. */
    protected boolean initializeData() {
        return true;
    }

    /** Sets the server host and port to connect to: the base client reads none, so it has a server only if set. */
    public boolean getCommunicationsProperties() {
        return server_ != null;
    }

    /** Opens the connection to the server named by getCommunicationsProperties. */
    public boolean initializeCommunications() {
        if (!getCommunicationsProperties()) {
            return false;
        }
        try {
            socket_ = new Socket(server_, portNumber_);
            return true;
        } catch (IOException e) {
            System.out.println("Cannot connect to " + server_ + ":" + portNumber_ + ": " + e);
            return false;
        }
    }
}
