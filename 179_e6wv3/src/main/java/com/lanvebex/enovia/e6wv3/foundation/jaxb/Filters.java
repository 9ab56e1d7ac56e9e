/*
 * Binds a filters XML element made of an id token followed by a repeated list of FilterArg
 * elements, in that order. The id has a getter and a setter, while args is reached only through
 * its getter, which creates the list on first use.
 */
package com.lanvebex.enovia.e6wv3.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "filters", propOrder = { "id", "args" })
public class Filters implements Serializable {
    /**
     * <!-- Unique identifier for serializing/deserializing the object. -->
     */
    private final static long serialVersionUID = 12345L;
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String id;
    protected List<FilterArg> args;

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

    // If the list is null, this creates an empty ArrayList and returns the live list itself, not a
    // copy, so callers add arguments directly to it.
    public List<FilterArg> getArgs() {
        if (args == null) {
            args = new ArrayList<FilterArg>();
        }
        return this.args;
    }

}
