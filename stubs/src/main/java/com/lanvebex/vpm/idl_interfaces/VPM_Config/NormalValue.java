/* Stand-in for the CORBA configuration normal value structure. */
package com.lanvebex.vpm.idl_interfaces.VPM_Config;

public class NormalValue {
}
