/*
 * Insertion-ordered map of property to predicate, filled from a Context element by
 * ContextMapAdapter when unmarshalling.
 */
package com.lanvebex.enovia.e6w.foundation.jaxbext;

import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.LinkedHashMap;

@XmlJavaTypeAdapter(ContextMapAdapter.class)
public class ContextMap
    extends LinkedHashMap<String, String>
{

    static final long serialVersionUID = 0L;

}
