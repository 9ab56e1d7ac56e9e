/*
 * A string-keyed HashMap of Datarecord objects, which JAXB reads and writes as RelatedDatarecords
 * through RelateddataMapAdapter.
 */
package com.lanvebex.enovia.bps.widget.jaxbext;

import com.lanvebex.enovia.bps.widget.jaxb.Datarecord;

import java.util.HashMap;

import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlJavaTypeAdapter(RelateddataMapAdapter.class)
public class RelateddataMap extends HashMap<String, Datarecord> {
    static final long serialVersionUID = 0;

}
