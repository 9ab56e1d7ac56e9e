/* Stand-in for the VPM server interface's error entry: its severity, full message and where the server raised it. */
package com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager;

public class VPMError {

    public int severity;
    public String full_message;
    public String source_file;
    public int source_line;

    public VPMError() {
    }

    public VPMError(String full_message) {
        this.full_message = full_message;
    }
}
