/* Stand-in for the PLM platform kernel's object bosBaseObject, served through its XML dispatcher (MatrixXMLDispatch); no kernel stands here: each member does nothing and answers null, 0 or false. */
package com.calnera.jdl;

public class bosBaseObject {

    public String get_description() {
        return null;
    }

    public byte[] get_icon() {
        return null;
    }

    public String get_name() {
        return null;
    }

    public void setXML(boolean a0) {
    }

    public void setXMLStackTrace(String a0) {
    }

    public void set_description(String a0) {
    }

    public void set_icon(byte[] a0) {
    }

    public void set_name(String a0) {
    }
}
