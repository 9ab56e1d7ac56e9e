/* Stand-in for the CORBA configuration filter value structure. */
package com.lanvebex.vpm.idl_interfaces.VPM_Config;

public class FilterValue {
}
