package com.lanvebex.enovia.e6wv3.foundation.jaxb;

import com.lanvebex.enovia.e6wv3.foundation.data.ArgMap;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * XmlSeeAlso registers the three subclasses so a context built from Jpo can also bind them.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "jpo", propOrder = {
    "arg",
    "argMap"
})
@XmlSeeAlso({
    JpoData.class,
    JpoField.class,
    JpoUpdatedata.class
})
public class Jpo
    implements Serializable
{

    private final static long serialVersionUID = 12345L;
    // No XmlElement annotation, so each entry is bound as an element named "arg" by the field
    // name.
    protected List<Arg> arg;
    // The declared type is ArgMap but the XML form is bound as Argcollection, so the value set
    // here must be an Argcollection instance for marshalling.
    @XmlElement(type = Argcollection.class)
    protected ArgMap argMap;
    // Required by the schema; the getter still returns null when unset on an object built in Java.
    @XmlAttribute(name = "classname", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String classname;
    // Required like classname, with no default in the getter.
    @XmlAttribute(name = "function", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String function;

    /**
     * Gets the value of the arg property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the arg property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getArg().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Arg }
     * 
     * 
     */
    public List<Arg> getArg() {
        if (arg == null) {
            arg = new ArrayList<Arg>();
        }
        return this.arg;
    }

    /**
     * Gets the value of the argMap property.
     * 
     * @return
     *     possible object is
     *     {@link Argcollection }
     *     
     */
    public ArgMap getArgMap() {
        return argMap;
    }

    /**
     * Sets the value of the argMap property.
     * 
     * @param value
     *     allowed object is
     *     {@link Argcollection }
     *     
     */
    public void setArgMap(ArgMap value) {
        this.argMap = value;
    }

    /**
     * Gets the value of the classname property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getClassname() {
        return classname;
    }

    /**
     * Sets the value of the classname property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setClassname(String value) {
        this.classname = value;
    }

    /**
     * Gets the value of the function property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFunction() {
        return function;
    }

    /**
     * Sets the value of the function property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFunction(String value) {
        this.function = value;
    }

}
