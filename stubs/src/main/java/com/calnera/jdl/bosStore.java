/* Stand-in for the PLM platform kernel's object bosStore, served through its XML dispatcher (MatrixXMLDispatch); no kernel stands here: each member does nothing and answers null, 0 or false. */
package com.calnera.jdl;

public class bosStore {

    public bosLocationSt getFcsInfo(MatrixSession session, String a1, String a2) {
        return null;
    }

    public bosLocationSt getStore(MatrixSession session, String a1) {
        return null;
    }

    public String[] list(MatrixSession session, boolean a1) {
        return null;
    }

    public bosStoreAttrbSt open(MatrixSession session, String a1) {
        return null;
    }

    public String preCheckin(MatrixSession session, String a1, String a2) {
        return null;
    }

    public void setXML(boolean a0) {
    }

    public void setXMLStackTrace(String a0) {
    }

    public bosBusinessObjectProxySt[] sync(MatrixSession session, String a1, String a2, String a3, bosBusinessObjectProxySt[] a4) {
        return null;
    }
}
