/* Stand-in for the platform's CORBA holder of an NlsXNode sequence: the length, then each (memberless) node. */
package com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Only the length goes on or comes off the stream: _read makes that many blank nodes, whereas
 * IDL-generated sequence holders also read and write each element's members.
 */
public final class NlsXNodeSeqHolder implements Streamable {

    public NlsXNode[] value;

    public NlsXNodeSeqHolder() {
    }

    public NlsXNodeSeqHolder(NlsXNode[] value) {
        this.value = value;
    }

    public void _read(InputStream in) {
        value = new NlsXNode[in.read_ulong()];
        for (int i = 0; i < value.length; i++) {
            value[i] = new NlsXNode();
        }
    }

    public void _write(OutputStream out) {
        out.write_ulong(value.length);
    }

    public org.omg.CORBA.TypeCode _type() {
        return NlsXNodeSeqHelper.type();
    }
}
