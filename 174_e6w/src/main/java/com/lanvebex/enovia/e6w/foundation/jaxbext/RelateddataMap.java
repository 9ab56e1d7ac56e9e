/*
 * Hash map of related data records keyed by name, bound to XML through RelateddataMapAdapter;
 * iteration order is unspecified.
 */
package com.lanvebex.enovia.e6w.foundation.jaxbext;

import com.lanvebex.enovia.e6w.foundation.jaxb.Datarecord;

import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.HashMap;

@XmlJavaTypeAdapter(RelateddataMapAdapter.class)
public class RelateddataMap
    extends HashMap<String, Datarecord>
{

    static final long serialVersionUID = 0L;

}
