/* Stand-in for the platform's CORBA user exception raised by the VPM servers. */
package com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager;

public class VPMServerException extends org.omg.CORBA.UserException {

    public VPMServerException() {
    }
}
