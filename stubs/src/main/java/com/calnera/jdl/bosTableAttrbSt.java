/* Stand-in for the PLM platform kernel's structure bosTableAttrbSt, a value its XML dispatcher (MatrixXMLDispatch) reads and writes; no kernel stands here: each member does nothing and answers null, 0 or false. */
package com.calnera.jdl;

public class bosTableAttrbSt {

    public bosTableAttrbSt(MatrixXMLSerializable serial, String a1, int a2) {
    }

    public void encode(MatrixXMLSerializable serial, String a1, int a2) {
    }
}
