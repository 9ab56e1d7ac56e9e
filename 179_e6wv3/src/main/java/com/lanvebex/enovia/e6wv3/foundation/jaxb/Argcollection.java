/*
 * JAXB holder for a list of Arg elements, bound through the field and created lazily.
 */
package com.lanvebex.enovia.e6wv3.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "argcollection", propOrder = {"args"})
public class Argcollection implements Serializable {

    private final static long serialVersionUID = 12345L;
    protected List<Arg> args;

    // Returns the live list, never null; callers add to it, since there is no setter.
    public List<Arg> getArgs() {
        if (args == null) {
            args = new ArrayList<Arg>();
        }
        return this.args;
    }

}
