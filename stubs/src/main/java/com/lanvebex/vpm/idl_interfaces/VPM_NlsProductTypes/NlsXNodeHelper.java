/* Stand-in for the platform's CORBA helper of NlsXNode. The stand-in's node has no members, so nothing of it goes on the stream. */
package com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;

public final class NlsXNodeHelper {

    private NlsXNodeHelper() {
    }

    public static TypeCode type() {
        return ORB.init().create_struct_tc("IDL:VPM_NlsProductTypes/NlsXNode:1.0", "NlsXNode", new StructMember[0]);
    }

    public static void insert(Any any, NlsXNode value) {
        any.insert_Streamable(new NlsXNodeHolder(value));
    }
}
