/* Stand-in for the CORBA domain effectivity structure. */
package com.lanvebex.vpm.idl_interfaces;

public class DomainEffectivity {
}
