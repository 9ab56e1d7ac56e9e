/* Stand-in for the desktop client framework's server connection services: the stand-in client holds no server connection, so disconnecting does nothing. */
package com.lanvebex.catweb.base.util;

import org.omg.CORBA.SystemException;

public class ServerConnectionServices {

    public static void disconnectClient(String serverHost, String clientID) throws SystemException {
    }
}
