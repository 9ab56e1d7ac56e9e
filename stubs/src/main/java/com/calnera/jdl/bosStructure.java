/* Stand-in for the PLM platform kernel's object bosStructure, served through its XML dispatcher (MatrixXMLDispatch); no kernel stands here: each member does nothing and answers null, 0 or false. */
package com.calnera.jdl;

public class bosStructure {

    public void Remove(MatrixSession session, String a1) {
    }

    public bosExpansionSt getStructure(MatrixSession session, String a1, bosActiveVisualsSt a2) {
        return null;
    }

    public String[] list(MatrixSession session) {
        return null;
    }

    public bosSelectExpandSt select(MatrixSession session, String a1, String[] a2, String[] a3) {
        return null;
    }

    public void setStructure(MatrixSession session, String a1, String a2, bosStructureSt[] a3) {
    }

    public void setXML(boolean a0) {
    }

    public void setXMLStackTrace(String a0) {
    }

    public bosExpansionSt subset(MatrixSession session, String a1, int a2, int a3, bosActiveVisualsSt a4) {
        return null;
    }
}
