/* Stand-in for the VPM server interface's error entry: its full message. */
package com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager;

public class VPMError {

    public String full_message;

    public VPMError() {
    }

    public VPMError(String full_message) {
        this.full_message = full_message;
    }
}
