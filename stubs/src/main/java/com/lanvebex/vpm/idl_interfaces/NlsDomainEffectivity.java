/* Stand-in for the CORBA structure of an effectivity in a domain, in texts: its basic effectivities and the domain. */
package com.lanvebex.vpm.idl_interfaces;

public class NlsDomainEffectivity {

    public NlsBasicEffectivity[] effectivities;
    public byte[] domain;

    public NlsDomainEffectivity() {
    }

    public NlsDomainEffectivity(NlsBasicEffectivity[] effectivities, byte[] domain) {
        this.effectivities = effectivities;
        this.domain = domain;
    }

    public NlsDomainEffectivity(NlsBasicEffectivity[] effectivities, com.lanvebex.catweb.base.util.NlsString domain) {
        this(effectivities, domain == null ? null : domain.getBytes());
    }
}
