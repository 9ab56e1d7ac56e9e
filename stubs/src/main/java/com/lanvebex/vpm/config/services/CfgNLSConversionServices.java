/* Stand-in for the configuration conversion services: effectivities into their text form, a base object as it is. */
package com.lanvebex.vpm.config.services;

import java.nio.charset.StandardCharsets;
import java.util.Vector;

import com.lanvebex.vpm.idl_interfaces.BaseObject;
import com.lanvebex.vpm.idl_interfaces.NlsBasicEffectivity;
import com.lanvebex.vpm.idl_interfaces.NlsDomainEffectivity;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.product.command.view.DomainEffectivityValues;

public class CfgNLSConversionServices {

    /** The effectivity in text form: a basic effectivity of each row of values (their names), with the domain. */
    public static NlsDomainEffectivity convertDomainEffectivityValuesToNlsEffVal(DomainEffectivityValues values) {
        NormalValue[][] rows = values.getEffectivity() == null ? new NormalValue[0][] : values.getEffectivity();
        NlsBasicEffectivity[] basics = new NlsBasicEffectivity[rows.length];
        for (int i = 0; i < rows.length; i++) {
            byte[][] names = new byte[rows[i] == null ? 0 : rows[i].length][];
            for (int j = 0; j < names.length; j++) {
                names[j] = rows[i][j].name == null ? new byte[0] : rows[i][j].name.getBytes(StandardCharsets.UTF_8);
            }
            basics[i] = new NlsBasicEffectivity(names);
        }
        String domain = values.getDomain();
        return new NlsDomainEffectivity(basics, domain == null ? new byte[0] : domain.getBytes(StandardCharsets.UTF_8));
    }

    /** Each effectivity of the vector (DomainEffectivityValues) in text form. */
    public static NlsDomainEffectivity[] convertDomainEffectivityValuesToNlsXEffVal(Vector values) {
        NlsDomainEffectivity[] converted = new NlsDomainEffectivity[values == null ? 0 : values.size()];
        for (int i = 0; i < converted.length; i++) {
            converted[i] = convertDomainEffectivityValuesToNlsEffVal((DomainEffectivityValues) values.elementAt(i));
        }
        return converted;
    }

    public static BaseObject convert(BaseObject object) {
        return object;
    }
}
