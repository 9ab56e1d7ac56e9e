/* Stand-in for the VPM server interface's lock status of a business object ("unlocked", or locked and by whom). */
package com.lanvebex.vpm.idl_interfaces.VPM_BObject;

public class BOLockStatus {

    public String status;
    public String user;

    public BOLockStatus() {
    }

    public BOLockStatus(String status, String user) {
        this.status = status;
        this.user = user;
    }
}
