/* Stand-in for the platform's CORBA holder of an octet sequence (byte[]). */
package com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * This stub has no no-argument constructor, which holders of the standard IDL-to-Java mapping
 * always have, so it can only be built around a value.
 */
public final class OctetSeqHolder implements Streamable {

    public byte[] value;

    public OctetSeqHolder(byte[] value) {
        this.value = value;
    }

    public void _read(InputStream in) {
        value = OctetSeqHelper.read(in);
    }

    public void _write(OutputStream out) {
        OctetSeqHelper.write(out, value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return OctetSeqHelper.type();
    }
}
