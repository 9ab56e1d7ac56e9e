/* Stand-in for the CORBA structure of an effectivity in a domain: its values and the domain. */
package com.lanvebex.vpm.idl_interfaces;

import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;

public class DomainEffectivity {

    public NormalValue[][] effectivity;
    public String domain;
    public String expression;

    public DomainEffectivity() {
    }

    public DomainEffectivity(NormalValue[][] effectivity, String domain, String expression) {
        this.effectivity = effectivity;
        this.domain = domain;
        this.expression = expression;
    }
}
