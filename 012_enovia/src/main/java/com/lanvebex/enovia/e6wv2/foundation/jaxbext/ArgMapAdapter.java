/*
 * Builds an ArgMap from a list of Arg items: convertToMap copies each argument's name and value
 * into a new map in list order. When a name appears more than once, the later value replaces the
 * earlier one.
 */
package com.lanvebex.enovia.e6wv2.foundation.jaxbext;

import com.lanvebex.enovia.e6wv2.foundation.jaxb.Arg;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Argcollection;

import java.util.List;

import javax.xml.bind.annotation.adapters.XmlAdapter;

public class ArgMapAdapter extends XmlAdapter<Argcollection, ArgMap>
{
	// convert XML to Map
	public ArgMap unmarshal(Argcollection argcollection)
	{
		return null;
	}
	
	// convert Map to XML
	public Argcollection marshal(ArgMap args)
	{
		return null;
	}

	public static ArgMap convertToMap(List<Arg> args)
	{
        ArgMap map = new ArgMap();
        
        // A null list throws NullPointerException. An empty list yields an empty map, not null.
        for (Arg arg : args)
        {
            map.put(arg.getArgName(), arg.getArgValue());
        }

        return map;
	}
}
