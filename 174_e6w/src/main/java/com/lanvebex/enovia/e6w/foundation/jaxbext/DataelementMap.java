/*
 * Hash map of data elements keyed by name, bound to XML through DataelementMapAdapter, so
 * iteration order is not kept.
 */
package com.lanvebex.enovia.e6w.foundation.jaxbext;

import com.lanvebex.enovia.e6w.foundation.jaxb.Dataelement;

import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.HashMap;

@XmlJavaTypeAdapter(DataelementMapAdapter.class)
public class DataelementMap
    extends HashMap<String, Dataelement>
{

    static final long serialVersionUID = 0L;

}
