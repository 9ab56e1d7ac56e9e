/* Stand-in for the PLM platform kernel's object bosExpression, served through its XML dispatcher (MatrixXMLDispatch); no kernel stands here: each member does nothing and answers null, 0 or false. */
package com.calnera.jdl;

public class bosExpression {

    public void Create(MatrixSession session, String a1) {
    }

    public void Remove(MatrixSession session, String a1) {
    }

    public void createCopy(MatrixSession session, String a1, String a2) {
    }

    public bosExpressionNameSt[] list(MatrixSession session, boolean a1, String[] a2) {
        return null;
    }

    public bosExpressionSt open(MatrixSession session, String a1) {
        return null;
    }

    public void rename(MatrixSession session, String a1, String a2) {
    }

    public void setXML(boolean a0) {
    }

    public void setXMLStackTrace(String a0) {
    }

    public void update(MatrixSession session, String a1, String a2, String a3) {
    }
}
