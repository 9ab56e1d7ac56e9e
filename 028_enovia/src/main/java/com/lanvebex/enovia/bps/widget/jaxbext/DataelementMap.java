/*
 * A string-keyed HashMap of Dataelement objects, which JAXB reads and writes as Dataelements
 * through DataelementMapAdapter.
 */
package com.lanvebex.enovia.bps.widget.jaxbext;

import com.lanvebex.enovia.bps.widget.jaxb.Dataelement;

import java.util.HashMap;

import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlJavaTypeAdapter(DataelementMapAdapter.class)
public class DataelementMap extends HashMap<String, Dataelement> {
    static final long serialVersionUID = 0;
}
