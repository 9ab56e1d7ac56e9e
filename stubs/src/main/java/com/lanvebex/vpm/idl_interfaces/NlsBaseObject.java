/* Stand-in for the VPM server interface's object named by server strings: its project, its type, its name and its
 * UUID. */
package com.lanvebex.vpm.idl_interfaces;

import com.lanvebex.catweb.base.util.NlsString;

public class NlsBaseObject {

    public NlsString project;
    public NlsString type;
    public NlsString name;
    public byte[] uuid;

    public NlsBaseObject(NlsString project, NlsString type, NlsString name, byte[] uuid) {
        this.project = project;
        this.type = type;
        this.name = name;
        this.uuid = uuid;
    }
}
