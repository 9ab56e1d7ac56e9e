/* Stand-in for the PLM platform kernel's object bosMonitor, served through its XML dispatcher (MatrixXMLDispatch); no kernel stands here: each member does nothing and answers null, 0 or false. */
package com.calnera.jdl;

public class bosMonitor {

    public bosMonitorResultSt monitorContext(MatrixSession session, boolean a1) {
        return null;
    }

    public bosMonitorResultSt monitorServer(MatrixSession session, boolean a1) {
        return null;
    }

    public void setXML(boolean a0) {
    }

    public void setXMLStackTrace(String a0) {
    }
}
