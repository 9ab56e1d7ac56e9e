/* Stand-in for the platform's CORBA helper of an NlsXNode sequence. */
package com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;

public final class NlsXNodeSeqHelper {

    private NlsXNodeSeqHelper() {
    }

    public static TypeCode type() {
        return ORB.init().create_sequence_tc(0, NlsXNodeHelper.type());
    }

    public static void insert(Any any, NlsXNode[] value) {
        any.insert_Streamable(new NlsXNodeSeqHolder(value));
    }
}
