/* Stand-in for the PLM platform kernel's session of a remote client; no kernel stands here: each member does nothing and answers null or false. */
package com.calnera.jdl;

public class MatrixSession extends matrix.db.Session {

    public bosInterface getInterface() {
        return null;
    }

    public boolean getOriginTrace() {
        return false;
    }

    public void setRole(String a0) {
    }

    public void setVault(String a0) {
    }

    public void setXML(boolean a0) {
    }

    public void setXMLStackTrace(String a0) {
    }
}
