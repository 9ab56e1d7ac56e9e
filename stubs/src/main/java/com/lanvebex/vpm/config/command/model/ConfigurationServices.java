/* Stand-in for the configuration conversion services of the configuration commands: effectivity values into the CORBA
 * structure. */
package com.lanvebex.vpm.config.command.model;

import com.lanvebex.vpm.idl_interfaces.DomainEffectivity;
import com.lanvebex.vpm.product.command.view.DomainEffectivityValues;

public class ConfigurationServices {

    public static DomainEffectivity convert(DomainEffectivityValues values) {
        return new DomainEffectivity(values.getEffectivity(), values.getDomain(), values.getExpression());
    }
}
