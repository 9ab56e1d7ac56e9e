/* Stand-in for the PLM platform kernel's object bosTransport, served through its XML dispatcher (MatrixXMLDispatch); no kernel stands here: each member does nothing and answers null, 0 or false. */
package com.calnera.jdl;

public class bosTransport {

    public bosClientTaskSt[] endDownload(MatrixSession session, bosTransportInfoSt a1, boolean a2) {
        return null;
    }

    public bosClientTaskSt[] endUpload(MatrixSession session, bosTransportInfoSt a1) {
        return null;
    }

    public bosFileTransportSt getNextBlock(MatrixSession session, bosTransportInfoSt a1) {
        return null;
    }

    public void putNextBlock(MatrixSession session, bosTransportInfoSt a1, bosFileTransportSt a2) {
    }

    public void setXML(boolean a0) {
    }

    public void setXMLStackTrace(String a0) {
    }

    public bosTransportInfoSt startDownload(MatrixSession session, String a1) {
        return null;
    }

    public bosTransportInfoSt startUpload(MatrixSession session, String a1, boolean a2) {
        return null;
    }
}
