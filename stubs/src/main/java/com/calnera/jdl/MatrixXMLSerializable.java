/* Stand-in for the PLM platform kernel's XML codec of its remote calls (the tags of a request and of its reply); no kernel stands here: it reads nothing (null, 0, false) and writes nothing. */
package com.calnera.jdl;

public class MatrixXMLSerializable {

    public MatrixXMLSerializable(MatrixBufferedInputStream stream) {
    }

    public boolean decodeBoolean(String a0, int a1) {
        return false;
    }

    public byte[] decodeByteArray(String a0, int a1) {
        return null;
    }

    public void decodeEnd(String a0, int a1) {
    }

    public int decodeInteger(String a0, int a1) {
        return 0;
    }

    public short decodeShort(String a0, int a1) {
        return 0;
    }

    public String decodeString(String a0, int a1) {
        return null;
    }

    public String[] decodeStringArray(String a0, int a1) {
        return null;
    }

    public void encodeBoolean(String a0, int a1, boolean a2) {
    }

    public void encodeByteArray(String a0, int a1, byte[] a2) {
    }

    public void encodeEnd(String a0, int a1) {
    }

    public void encodeInteger(String a0, int a1, int a2) {
    }

    public void encodeShort(String a0, int a1, short a2) {
    }

    public void encodeStart(String a0, Object a1, int a2) {
    }

    public void encodeString(String a0, int a1, String a2) {
    }

    public java.util.Properties getProperties() {
        return null;
    }

    public String parseString(boolean a0) {
        return null;
    }

    public String parseTag(int a0) {
        return null;
    }

    public void reset(java.io.BufferedWriter out, java.io.ByteArrayOutputStream bytes) {
    }
}
