/*
 * A String-to-String hash map without a set order, bound by JAXB through ArgMapAdapter, mapping
 * argument names to values.
 */
package com.lanvebex.enovia.e6wv2.foundation.jaxbext;

import java.util.HashMap;

import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlJavaTypeAdapter(ArgMapAdapter.class)
public class ArgMap extends HashMap<String, String>
{
	static final long serialVersionUID = 0;
}
