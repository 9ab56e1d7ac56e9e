/* Stand-in for the PLM platform kernel's object bosVersion, served through its XML dispatcher (MatrixXMLDispatch); no kernel stands here: each member does nothing and answers null, 0 or false. */
package com.calnera.jdl;

public class bosVersion {

    public String getDriverName(MatrixSession session) {
        return null;
    }

    public String getDriverVersion(MatrixSession session) {
        return null;
    }

    public String getHost(MatrixSession session) {
        return null;
    }

    public String getLicenseApplication(MatrixSession session) {
        return null;
    }

    public int getServerBits(MatrixSession session) {
        return 0;
    }

    public String getServerName(MatrixSession session) {
        return null;
    }

    public short getServerType(MatrixSession session) {
        return 0;
    }

    public String getServerVersion(MatrixSession session) {
        return null;
    }

    public String getUser(MatrixSession session) {
        return null;
    }

    public String getVersion(MatrixSession session) {
        return null;
    }

    public void setXML(boolean a0) {
    }

    public void setXMLStackTrace(String a0) {
    }
}
