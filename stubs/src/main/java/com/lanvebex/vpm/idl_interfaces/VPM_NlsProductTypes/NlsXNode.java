/* Stand-in for the platform's CORBA product node with national-language strings (an IDL struct). */
package com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes;

public class NlsXNode {

    public NlsXNode() {
    }
}
