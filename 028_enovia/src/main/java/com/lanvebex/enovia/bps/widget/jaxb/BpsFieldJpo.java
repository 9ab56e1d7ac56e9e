package com.lanvebex.enovia.bps.widget.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Java class for bps-field-jpo complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "bps-field-jpo", propOrder = {
    "arg"
})
@XmlSeeAlso({
    // Naming the subclass here lets a BpsContainerJpo value stored in a BpsFieldJpo field be
    // written with its own type.
    BpsContainerJpo.class
})
public class BpsFieldJpo {

    // There is no XmlElement annotation, so each entry binds to an element named arg, in document
    // order.
    protected List<BpsFieldJpo.Arg> arg;
    // Both classname and function are declared required, but JAXB does not check this when
    // reading, so either may be null.
    @XmlAttribute(name = "classname", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String classname;
    @XmlAttribute(name = "function", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String function;
    // Unlike the expand flags, this getter returns the raw Boolean, so callers must handle null
    // when the attribute is absent.
    @XmlAttribute(name = "localInvokation")
    protected Boolean localInvokation;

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
     * {@link BpsFieldJpo.Arg }
     * 
     * 
     */
    public List<BpsFieldJpo.Arg> getArg() {
        // Created lazily, so a call with no arg elements still returns an empty list that callers
        // can add to.
        if (arg == null) {
            arg = new ArrayList<BpsFieldJpo.Arg>();
        }
        return this.arg;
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

    /**
     * Gets the value of the localInvokation property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isLocalInvokation() {
        return localInvokation;
    }

    /**
     * Sets the value of the localInvokation property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setLocalInvokation(Boolean value) {
        this.localInvokation = value;
    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Arg {

        /**
         * The hyphenated attribute names are mapped onto camel-case fields. Either attribute may
         * be missing and read as null.
         */
        @XmlAttribute(name = "arg-name")
        @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
        protected String argName;
        @XmlAttribute(name = "arg-value")
        @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
        protected String argValue;

        /**
         * Gets the value of the argName property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getArgName() {
            return argName;
        }

        /**
         * Sets the value of the argName property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setArgName(String value) {
            this.argName = value;
        }

        /**
         * Gets the value of the argValue property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getArgValue() {
            return argValue;
        }

        /**
         * Sets the value of the argValue property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setArgValue(String value) {
            this.argValue = value;
        }

    }

}
