/* Stand-in for the platform's CORBA holder of one NlsXNode. */
package com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * The stub's _read reads nothing and makes a blank node, and its _write writes nothing, whereas
 * IDL-generated holders read and write every struct member through the helper.
 */
public final class NlsXNodeHolder implements Streamable {

    public NlsXNode value;

    public NlsXNodeHolder() {
    }

    public NlsXNodeHolder(NlsXNode value) {
        this.value = value;
    }

    public void _read(InputStream in) {
        value = new NlsXNode();
    }

    public void _write(OutputStream out) {
    }

    public org.omg.CORBA.TypeCode _type() {
        return NlsXNodeHelper.type();
    }
}
