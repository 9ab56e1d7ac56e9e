/* Stand-in for the product editor's effectivity values in a domain: the values, the domain and its expression. */
package com.lanvebex.vpm.product.command.view;

import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;

public class DomainEffectivityValues {

    private final NormalValue[][] effectivity;
    private final String domain;
    private final String expression;

    public DomainEffectivityValues(NormalValue[][] effectivity, String domain, String expression) {
        this.effectivity = effectivity;
        this.domain = domain;
        this.expression = expression;
    }

    public NormalValue[][] getEffectivity() {
        return effectivity;
    }

    public String getDomain() {
        return domain;
    }

    public String getExpression() {
        return expression;
    }
}
