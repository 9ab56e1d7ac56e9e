/* Stand-in for the PLM platform kernel's object bosQuery, served through its XML dispatcher (MatrixXMLDispatch); no kernel stands here: each member does nothing and answers null, 0 or false. */
package com.calnera.jdl;

public class bosQuery {

    public void Create(MatrixSession session, String a1) {
    }

    public void Remove(MatrixSession session, String a1) {
    }

    public bosBusinessObjectReturnSt evaluate(MatrixSession session, String a1, bosActiveVisualsSt a2, bosQuerySt a3) {
        return null;
    }

    public bosBusinessObjectReturnSt evaluateIntoNamedSet(MatrixSession session, String a1, bosQuerySt a2, boolean a3, String a4, short a5, short a6, short a7, bosActiveVisualsSt a8) {
        return null;
    }

    public bosQuerySetSt evaluateIntoSet(MatrixSession session, String a1, bosQuerySt a2) {
        return null;
    }

    public bosSelectObjectsDataSt evaluateSelect(MatrixSession session, String a1, bosQuerySt a2, String[] a3) {
        return null;
    }

    public String[] list(MatrixSession session) {
        return null;
    }

    public bosQuerySt open(MatrixSession session, String a1) {
        return null;
    }

    public void rename(MatrixSession session, String a1, String a2) {
    }

    public void setXML(boolean a0) {
    }

    public void setXMLStackTrace(String a0) {
    }

    public void update(MatrixSession session, String a1, bosQuerySt a2) {
    }
}
