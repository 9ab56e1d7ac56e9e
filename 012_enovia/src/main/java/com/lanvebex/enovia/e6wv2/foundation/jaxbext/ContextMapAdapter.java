/*
 * Turns a Jsonldcontext into a ContextMap by mapping each alias's property to its predicate,
 * keeping the order of the aliases.
 */
package com.lanvebex.enovia.e6wv2.foundation.jaxbext;

import com.lanvebex.enovia.e6wv2.foundation.jaxb.Alias;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Jsonldcontext;

import javax.xml.bind.annotation.adapters.XmlAdapter;

public class ContextMapAdapter extends XmlAdapter<Jsonldcontext, ContextMap>
{
	// convert XML to Map
	public ContextMap unmarshal(Jsonldcontext jsonldcontext)
	{
		return null;
	}
	
	// convert Map to XML
	public Jsonldcontext marshal(ContextMap contextMap)
	{
		return null;
	}

	public static ContextMap convertToMap(Jsonldcontext jsonldcontext)
	{
        ContextMap map = new ContextMap();
        
        // A repeated property keeps the map position of its first occurrence but takes the
        // predicate seen last, because LinkedHashMap keeps the original position when a key is put
        // again.
        for (Alias alias : jsonldcontext.getAlias())
        {
            map.put(alias.getProperty(), alias.getPredicate());
        }

        return map;
	}
}
