/* Stand-in for the CORBA basic effectivity structure (texts). */
package com.lanvebex.vpm.idl_interfaces;

public class NlsBasicEffectivity {
}
