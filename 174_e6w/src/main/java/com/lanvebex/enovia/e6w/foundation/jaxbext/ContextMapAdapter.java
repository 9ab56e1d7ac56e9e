/*
 * Converts a Context element into a ContextMap when unmarshalling, keying each alias's predicate
 * by its property.
 */
package com.lanvebex.enovia.e6w.foundation.jaxbext;

import com.lanvebex.enovia.e6w.foundation.jaxb.Alias;
import com.lanvebex.enovia.e6w.foundation.jaxb.Context;

import jakarta.xml.bind.annotation.adapters.XmlAdapter;

/*
*
* Adapter between {@link Context} class and {@link ContextMap}.
*/

public class ContextMapAdapter
    extends XmlAdapter<Context, ContextMap>
{


    @Override
    public ContextMap unmarshal(Context v) {
        return convertToMap(v);
    }

    @Override
    public Context marshal(ContextMap v) {
        return null;
    }

    public static ContextMap convertToMap(Context v) {

        ContextMap result = new ContextMap();

        // A repeated property keeps its first position in the map but takes the later predicate,
        // since put replaces the value of an existing key.
        for (Alias alias : v.getAlias()) {
            result.put(alias.getProperty(), alias.getPredicate());
        }
        return result;
    }

}
