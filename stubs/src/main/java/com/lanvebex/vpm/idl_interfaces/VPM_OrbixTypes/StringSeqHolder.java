/* Stand-in for the platform's CORBA holder of a string sequence (String[]). */
package com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class StringSeqHolder implements Streamable {

    public String[] value;

    public StringSeqHolder() {
    }

    public StringSeqHolder(String[] value) {
        this.value = value;
    }

    public void _read(InputStream in) {
        value = new String[in.read_ulong()];
        for (int i = 0; i < value.length; i++) {
            value[i] = in.read_string();
        }
    }

    public void _write(OutputStream out) {
        out.write_ulong(value.length);
        for (String s : value) {
            out.write_string(s);
        }
    }

    /**
     * Unnamed string-sequence type code here; an IDL-generated holder answers its helper's alias
     * type code.
     */
    public org.omg.CORBA.TypeCode _type() {
        return ORB.init().create_sequence_tc(0, ORB.init().get_primitive_tc(TCKind.tk_string));
    }
}
