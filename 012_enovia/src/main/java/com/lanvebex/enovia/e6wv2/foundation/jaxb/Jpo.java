package com.lanvebex.enovia.e6wv2.foundation.jaxb;

import com.lanvebex.enovia.e6wv2.foundation.jaxbext.ArgMap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Java class for jpo complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="jpo">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="arg" type="arg" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="argMap" type="argcollection" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="classname" use="required" type="{http://www.w3.org/2001/XMLSchema}token" />
 *       &lt;attribute name="function" use="required" type="{http://www.w3.org/2001/XMLSchema}token" />
 *       &lt;attribute name="localInvokation" type="invokation" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "jpo", propOrder = {
    "arg",
    "argMap"
})
@XmlSeeAlso({
    // Lets JAXB know the subclasses so xsi:type can select them when a Jpo is unmarshalled.
    JpoData.class,
    JpoUpdatedata.class
})
public class Jpo implements Serializable{
	
	private static final long serialVersionUID = 12345L;
	
    // Holds positional arguments in document order; the getter creates it on first use.
    protected List<Arg> arg;
    // The field is declared as the ArgMap type but JAXB binds it as Argcollection, so the value
    // set must be an Argcollection or marshalling fails.
    @XmlElement(type = Argcollection.class)
    protected ArgMap argMap;
    // Required by the schema, but unmarshalling without validation can still leave it null.
    @XmlAttribute(name = "classname", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String classname;
    // Like classname, required in the schema yet possibly null without validation.
    @XmlAttribute(name = "function", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String function;
    @XmlAttribute(name = "localInvokation")
    protected Invokation localInvokation;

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
        // Never returns null; add arguments to the returned live list.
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
     * @param argCollection
     *     allowed object is
     *     {@link Argcollection }
     *     
     */
    public void setArgMap(ArgMap argCollection) {
        this.argMap = argCollection;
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
     *     {@link Invokation }
     *     
     */
    public Invokation getLocalInvokation() {
        // An absent attribute means TRUE; the field stays null, so marshalling omits it.
        if (localInvokation == null) {
            return Invokation.TRUE;
        } else {
            return localInvokation;
        }
    }

    /**
     * Sets the value of the localInvokation property.
     * 
     * @param value
     *     allowed object is
     *     {@link Invokation }
     *     
     */
    public void setLocalInvokation(Invokation value) {
        this.localInvokation = value;
    }

}
