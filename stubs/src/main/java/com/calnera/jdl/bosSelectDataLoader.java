/* Stand-in for the PLM platform kernel's object bosSelectDataLoader, served through its XML dispatcher (MatrixXMLDispatch); no kernel stands here: each member does nothing and answers null, 0 or false. */
package com.calnera.jdl;

public class bosSelectDataLoader {

    public void init(boolean a0, bosSelectableMapSt[] a1, boolean a2) {
    }

    public void initWithLinkTarget(boolean a0, bosSelectableMapSt[] a1, boolean a2) {
    }

    public bosSelectObjectsDataSt load(String[] a0) {
        return null;
    }

    public bosSelectObjectsDataWithLinkTargetSt loadWithLinkTarget(String[] a0) {
        return null;
    }

    public void setXML(boolean a0) {
    }

    public void setXMLStackTrace(String a0) {
    }
}
