/* Stand-in for the platform's CORBA user exception raised by the VPM servers. */
package com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager;

public class VPMServerException extends org.omg.CORBA.UserException {

    /** The server's errors, first to last. */
    public VPMError[] error_stack = new VPMError[0];

    public VPMServerException() {
    }
}
