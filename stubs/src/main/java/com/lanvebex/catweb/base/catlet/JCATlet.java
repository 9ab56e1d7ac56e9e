/* Stand-in for the desktop client framework's catlet (an application screen): the stand-in has no server
 * session, so a catlet has no client id and no server host. */
package com.lanvebex.catweb.base.catlet;

public class JCATlet {

    public String getClientID() {
        return null;
    }

    public String getServerHost() {
        return null;
    }
}
