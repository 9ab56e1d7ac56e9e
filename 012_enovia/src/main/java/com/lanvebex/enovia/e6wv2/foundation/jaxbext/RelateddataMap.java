/*
 * An insertion-ordered map from a relationship name to the list of related data objects, bound by
 * JAXB through RelateddataMapAdapter.
 */
package com.lanvebex.enovia.e6wv2.foundation.jaxbext;

import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlJavaTypeAdapter(RelateddataMapAdapter.class)
public class RelateddataMap extends LinkedHashMap<String, ArrayList<Dataobject>>
{
	static final long serialVersionUID = 0;
}
