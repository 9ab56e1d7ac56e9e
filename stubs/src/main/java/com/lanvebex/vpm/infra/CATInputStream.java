/* Stand-in for the server command infrastructure's input stream of streamed values, as CATOutputStream writes them. */
package com.lanvebex.vpm.infra;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

public class CATInputStream {

    private final DataInputStream in;

    public CATInputStream(byte[] bytes) {
        in = new DataInputStream(new ByteArrayInputStream(bytes));
    }

    public int readInt() {
        try {
            return in.readInt();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String readString() {
        try {
            return in.readBoolean() ? in.readUTF() : null;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public byte[] readBinary() {
        int length = readInt();
        if (length < 0) {
            return null;
        }
        try {
            byte[] value = new byte[length];
            in.readFully(value);
            return value;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
