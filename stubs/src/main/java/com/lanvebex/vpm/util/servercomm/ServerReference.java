/* Stand-in for the client platform's reference to the VPM server (messages and commands sent to a server-side
 * component): the stand-in has no VPM server, so every message and command fails with ENOVGeneralException,
 * which its callers report to the user. */
package com.lanvebex.vpm.util.servercomm;

import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infra.ENOVIStreamable;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

public class ServerReference {

    private final String component;

    public ServerReference() {
        this("");
    }

    /** A reference to the server-side component of that name. */
    public ServerReference(String component) {
        this.component = component;
    }

    public ENOVIStreamable sendMessageToServer(String message) throws ENOVGeneralException {
        throw noServer(message);
    }

    public ENOVIStreamable sendMessageToServer(String message, ENOVIStreamable parameter) throws ENOVGeneralException {
        throw noServer(message);
    }

    public ENOVIStreamable sendMessageToServer(String message, ENOVIStreamable parameter1, ENOVIStreamable parameter2,
            int parameter3) throws ENOVGeneralException {
        throw noServer(message);
    }

    public ENOVIStreamable[] sendMultiResultMessageToServer(String message, ENOVIStreamable[] parameters, int results)
            throws ENOVGeneralException {
        throw noServer(message);
    }

    public ENOVIAppCommand createCommand(String name) throws ENOVGeneralException {
        return new ENOVIBaseCommand(name);
    }

    public void execCommand(ENOVIAppCommand command) throws ENOVGeneralException {
        if (!command.execute()) {
            com.lanvebex.vpm.infrastructure.ENOVIMessage[] messages = command.getMessages();
            throw new ENOVGeneralException(messages.length > 0 ? messages[0].getMessage() : "Command failed");
        }
    }

    private ENOVGeneralException noServer(String message) {
        return new ENOVGeneralException("Message '" + message + "' to " + component
                + " needs the VPM server: the stand-in has none");
    }
}
