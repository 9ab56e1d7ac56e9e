/* Stand-in for the server command infrastructure's output stream of streamed values: ints, strings (UTF, null as a flag) and byte arrays (length first). */
package com.lanvebex.vpm.infra;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

public class CATOutputStream {

    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(bytes);

    public void writeInt(int value) {
        try {
            out.writeInt(value);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void writeString(String value) {
        try {
            out.writeBoolean(value != null);
            if (value != null) {
                out.writeUTF(value);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void writeBinary(byte[] value) {
        writeInt(value == null ? -1 : value.length);
        if (value != null) {
            bytes.write(value, 0, value.length);
        }
    }

    /** What was written. */
    public byte[] toByteArray() {
        return bytes.toByteArray();
    }
}
