/* Stand-in for the PLM platform kernel's object bosSet, served through its XML dispatcher (MatrixXMLDispatch); no kernel stands here: each member does nothing and answers null, 0 or false. */
package com.calnera.jdl;

public class bosSet {

    public void Remove(MatrixSession session, String a1) {
    }

    public int count(MatrixSession session, String a1) {
        return 0;
    }

    public bosBusinessObjectSt[] getMembers(MatrixSession session, String a1, bosActiveVisualsSt a2) {
        return null;
    }

    public String[] list(MatrixSession session, boolean a1) {
        return null;
    }

    public bosSelectObjectsDataSt select(MatrixSession session, String a1, String[] a2) {
        return null;
    }

    public void setMembers(MatrixSession session, String a1, String[] a2) {
    }

    public void setXML(boolean a0) {
    }

    public void setXMLStackTrace(String a0) {
    }

    public bosBusinessObjectSt[] sort(MatrixSession session, String a1, String a2, short a3, short a4, boolean a5, bosActiveVisualsSt a6) {
        return null;
    }

    public bosBusinessObjectSt[] subset(MatrixSession session, String a1, int a2, int a3, bosActiveVisualsSt a4) {
        return null;
    }

    public bosSelectObjectsDataSt subsetSelect(MatrixSession session, String a1, int a2, int a3, String[] a4) {
        return null;
    }
}
