/* Stand-in for the platform's CORBA helper of an octet sequence (byte[]): reads and writes it in an Any. */
package com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class OctetSeqHelper {

    static {
        // The CORBA runtime's management library refuses the ORB's own generic types on this JDK unless told to
        // tolerate them; writing a sequence into an Any starts the full ORB, which needs it.
        if (System.getProperty("org.glassfish.gmbal.no.multipleUpperBoundsException") == null) {
            System.setProperty("org.glassfish.gmbal.no.multipleUpperBoundsException", "true");
        }
    }

    private OctetSeqHelper() {
    }

    public static TypeCode type() {
        return ORB.init().create_sequence_tc(0, ORB.init().get_primitive_tc(TCKind.tk_octet));
    }

    public static byte[] extract(Any any) {
        return read(any.create_input_stream());
    }

    public static byte[] read(InputStream in) {
        byte[] value = new byte[in.read_ulong()];
        in.read_octet_array(value, 0, value.length);
        return value;
    }

    public static void write(OutputStream out, byte[] value) {
        out.write_ulong(value.length);
        out.write_octet_array(value, 0, value.length);
    }

    public static void insert(Any any, byte[] value) {
        OutputStream out = any.create_output_stream();
        write(out, value);
        any.read_value(out.create_input_stream(), type());
    }
}
