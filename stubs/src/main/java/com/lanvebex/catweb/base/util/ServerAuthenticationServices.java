/* Stand-in for the desktop client framework's authentication services: the user of a client session is the user
 * who logged on to the stand-in's session (null before a logon). */
package com.lanvebex.catweb.base.util;

public class ServerAuthenticationServices {

    public static String getUserNameFromClientID(String clientID) {
        return CommonSupport.getLogonEvent() == null ? null : CommonSupport.getLogonEvent().getUser();
    }
}
