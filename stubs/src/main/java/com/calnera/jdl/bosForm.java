/* Stand-in for the PLM platform kernel's object bosForm, served through its XML dispatcher (MatrixXMLDispatch); no kernel stands here: each member does nothing and answers null, 0 or false. */
package com.calnera.jdl;

public class bosForm {

    public void applyChanges(String a0, bosRPESt[] a1) {
    }

    public bosFrameSt generate(String a0, boolean a1) {
        return null;
    }

    public String[] getForms(boolean a0, boolean a1, boolean a2) {
        return null;
    }

    public bosIconSt[] getIcons(String[] a0, String a1) {
        return null;
    }

    public String[] get_types() {
        return null;
    }

    public void open() {
    }

    public void setXML(boolean a0) {
    }

    public void setXMLStackTrace(String a0) {
    }

    public void set_types(String[] a0) {
    }
}
