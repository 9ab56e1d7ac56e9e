package com.lanvebex.enovia.e6wv3.foundation.data;

import com.lanvebex.enovia.e6wv3.foundation.jaxb.Arg;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.Argcollection;

import jakarta.xml.bind.annotation.adapters.XmlAdapter;

import java.util.List;

/**
 * Adapter between an ArgMap and an Argcollection
 * 
 *
 */
@SuppressWarnings("javadoc")
public class ArgMapAdapter extends XmlAdapter<Argcollection, ArgMap> {

	/**
	 * Both conversions return null, so JAXB gets no content from this adapter in either direction.
	 */
	@Override
	public ArgMap unmarshal(Argcollection argCollection) {
		return null;
	}

	@Override
	public Argcollection marshal(ArgMap argmap) {
		return null;
	}

	/**
	 * Converts a list of Arg into an ArgMap keyed by the arg names
	 * 
	 * @param argList
	 * @return the ArgMap
	 */
	public static ArgMap convertToMap(List<Arg> argList) {
		ArgMap argMap = new ArgMap();
		// A later Arg with the same name overwrites an earlier one, so the last value wins; a null
		// list throws NullPointerException.
		for (Arg arg : argList) {
			argMap.put(arg.getArgName(), arg.getArgValue());
		}
		return argMap;
	}
}
