/*
 * An insertion-ordered String-to-String map, bound by JAXB through ContextMapAdapter, that keeps
 * aliases in the order they were added.
 */
package com.lanvebex.enovia.e6wv2.foundation.jaxbext;

import java.util.LinkedHashMap;

import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlJavaTypeAdapter(ContextMapAdapter.class)
public class ContextMap extends LinkedHashMap<String, String>
{
	static final long serialVersionUID = 0;
}
