/*
 * Stand-in for the PLM platform's plmprovider service data: one object of an answer (JAXB-bound, serializable):
 * its id, type, name, revision and state, for an expansion its level and the relationship that reached it, and
 * the values of the selectables asked (value, with its select).
 */
package com.calnera.apps.plmprovider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlValue;

@XmlAccessorType(XmlAccessType.FIELD)
public class PlmObject implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    public String type;
    public String name;
    public String revision;
    public String current;
    public Integer level;
    public String relationship;
    public List<Value> value = new ArrayList<>();

    /** The value of one selectable of the object. */
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class Value implements Serializable {

        private static final long serialVersionUID = 1L;

        @XmlAttribute
        public String select;
        @XmlValue
        public String value;
    }
}
