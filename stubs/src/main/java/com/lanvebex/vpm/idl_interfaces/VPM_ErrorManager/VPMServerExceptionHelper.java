/* Stand-in for the platform's CORBA helper of VPMServerException: its type code, and reading it out of an Any. */
package com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;

public final class VPMServerExceptionHelper {

    private VPMServerExceptionHelper() {
    }

    public static String id() {
        return "IDL:VPM_ErrorManager/VPMServerException:1.0";
    }

    public static TypeCode type() {
        return ORB.init().create_exception_tc(id(), "VPMServerException", new StructMember[0]);
    }

    /** The stand-in's exception carries no members: only its repository id is on the stream. */
    public static VPMServerException extract(Any any) {
        any.create_input_stream().read_string();
        return new VPMServerException();
    }
}
