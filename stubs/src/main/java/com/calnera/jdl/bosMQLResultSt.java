/* Stand-in for the PLM platform kernel's result of a streamed MQL command: the error texts the command wrote. */
package com.calnera.jdl;

public class bosMQLResultSt {

    public String[] errors = new String[0];

    public bosMQLResultSt() {
    }

    public bosMQLResultSt(String... errors) {
        this.errors = errors;
    }

    public void encode(MatrixXMLSerializable serial, String a1, int a2) {
    }
}
