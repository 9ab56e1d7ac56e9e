/* Stand-in for the CORBA domain effectivity structure (texts). */
package com.lanvebex.vpm.idl_interfaces;

public class NlsDomainEffectivity {
}
