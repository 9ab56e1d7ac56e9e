package com.lanvebex.enovia.webapps.richeditor;

import java.io.ByteArrayInputStream;

/**
 * Subclass of ByteArrayInputStream that gives public access to the
 * internal buf array, so the data can be read without copying.
 */
public class PublicByteArrayInputStream extends ByteArrayInputStream {

    public PublicByteArrayInputStream(byte[] buf) {
        super(buf);
    }

    /**
     * Returns the backing array itself, not a copy, so writes to it change what the stream reads.
     */
    public byte[] getBytes() {
        return this.buf;
    }

}
