/* Stand-in for the CORBA structure of a basic effectivity in texts: its values' names. */
package com.lanvebex.vpm.idl_interfaces;

public class NlsBasicEffectivity {

    public byte[][] values;

    public NlsBasicEffectivity() {
    }

    public NlsBasicEffectivity(byte[][] values) {
        this.values = values;
    }
}
