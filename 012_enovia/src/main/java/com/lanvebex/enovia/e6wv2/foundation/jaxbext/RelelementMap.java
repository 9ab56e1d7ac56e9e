/*
 * An insertion-ordered map from a relationship element name to a String or a list of Strings,
 * bound through RelelementMapAdapter.
 */
package com.lanvebex.enovia.e6wv2.foundation.jaxbext;

import java.util.LinkedHashMap;

import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlJavaTypeAdapter(RelelementMapAdapter.class)
public class RelelementMap extends LinkedHashMap<String, Object>
{
	static final long serialVersionUID = 0;
}
