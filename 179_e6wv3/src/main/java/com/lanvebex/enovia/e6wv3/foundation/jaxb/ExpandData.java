/*
 * Holds the settings of one expand-data XML element: an optional proxyDataRequirement child
 * element plus many optional attributes. JAXB reads and writes the fields directly, so an
 * attribute missing from the XML stays null and is left out again when marshalled. The getters
 * turn null into a default value, and the setters store whatever they are given, including null,
 * which puts the property back on its default.
 */
package com.lanvebex.enovia.e6wv3.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.io.Serializable;

/**
 * <p>
 * Java class for expand-data complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="expand-data">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}proxyDataRequirement" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="relationshipPattern" type="{http://www.w3.org/2001/XMLSchema}token" />
 *       &lt;attribute name="typePattern" type="{http://www.w3.org/2001/XMLSchema}token" />
 *       &lt;attribute name="getTo" type="{http://www.w3.org/2001/XMLSchema}boolean" default="false" />
 *       &lt;attribute name="getFrom" type="{http://www.w3.org/2001/XMLSchema}boolean" default="false" />
 *       &lt;attribute name="recurseToLevel" type="{http://www.w3.org/2001/XMLSchema}short" default="1" />
 *       &lt;attribute name="recurseLevels" type="{http://www.w3.org/2001/XMLSchema}token" />
 *       &lt;attribute name="objectWhere" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="relationshipWhere" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="limit" type="{http://www.w3.org/2001/XMLSchema}short" />
 *       &lt;attribute name="idField" type="{http://www.w3.org/2001/XMLSchema}token" />
 *       &lt;attribute name="preserveLevel" type="{http://www.w3.org/2001/XMLSchema}boolean" default="true" />
 *       &lt;attribute name="preserveRoot" type="{http://www.w3.org/2001/XMLSchema}boolean" default="false" />
 *       &lt;attribute name="preventDuplicates" type="{http://www.w3.org/2001/XMLSchema}boolean" default="false" />
 *       &lt;attribute name="chunkSize" type="{http://www.w3.org/2001/XMLSchema}short" />
 *       &lt;attribute name="childrenProperty" type="{http://www.w3.org/2001/XMLSchema}token" default="children" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "expand-data", propOrder = { "proxyDataRequirement" })
public class ExpandData implements Serializable {
    /**
     * <!-- Unique identifier for serializing/deserializing the object. -->
     */
    private final static long serialVersionUID = 12345L;
    // The only child element, and the only entry in propOrder; every other field maps to an
    // attribute.
    protected ProxyDataRequirement proxyDataRequirement;
    // CollapsedStringAdapter trims the value and turns each inner run of whitespace into a single
    // space when unmarshalling, so "  a   b " arrives as "a b".
    @XmlAttribute(name = "relationshipPattern")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String relationshipPattern;
    @XmlAttribute(name = "typePattern")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String typePattern;
    // Booleans and numbers are boxed, so that an unset attribute (null) can be told apart from an
    // explicit false or 0.
    @XmlAttribute(name = "getTo")
    protected Boolean getTo;
    @XmlAttribute(name = "getFrom")
    protected Boolean getFrom;
    @XmlAttribute(name = "recurseToLevel")
    protected Short recurseToLevel;
    // Unlike most fields, this one has no getter default, so callers must handle null.
    @XmlAttribute(name = "recurseLevels")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String recurseLevels;
    // This field and relationshipWhere have no collapsing adapter, so their whitespace is kept
    // exactly as written.
    @XmlAttribute(name = "objectWhere")
    protected String objectWhere;
    @XmlAttribute(name = "relationshipWhere")
    protected String relationshipWhere;
    // Stored as a Short, so only values from -32768 to 32767 fit.
    @XmlAttribute(name = "limit")
    protected Short limit;
    @XmlAttribute(name = "idField")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String idField;
    @XmlAttribute(name = "preserveLevel")
    protected Boolean preserveLevel;
    @XmlAttribute(name = "preserveRoot")
    protected Boolean preserveRoot;
    @XmlAttribute(name = "preventDuplicates")
    protected Boolean preventDuplicates;
    @XmlAttribute(name = "chunkSize")
    protected Short chunkSize;
    @XmlAttribute(name = "childrenProperty")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String childrenProperty;
    /**
     * Gets the value of the proxyDataRequirement property.
     * 
     * @return possible object is {@link ProxyDataRequirement }
     * 
     */
    public ProxyDataRequirement getProxyDataRequirement() {
        return proxyDataRequirement;
    }
    /**
     * Sets the value of the proxyDataRequirement property.
     * 
     * @param value allowed object is {@link ProxyDataRequirement }
     * 
     */
    public void setProxyDataRequirement(ProxyDataRequirement value) {
        this.proxyDataRequirement = value;
    }
    // When the attribute is unset, the getter returns "*"; getTypePattern does the same.
    public String getRelationshipPattern() {
        if (relationshipPattern == null) {
            return "*";
        } else {
            return relationshipPattern;
        }
    }
    public void setRelationshipPattern(String value) {
        this.relationshipPattern = value;
    }
    public String getTypePattern() {
        if (typePattern == null) {
            return "*";
        } else {
            return typePattern;
        }
    }
    public void setTypePattern(String value) {
        this.typePattern = value;
    }
    // An unset value reads as false, and the same holds for isGetFrom.
    public boolean isGetTo() {
        if (getTo == null) {
            return false;
        } else {
            return getTo;
        }
    }
    public void setGetTo(Boolean value) {
        this.getTo = value;
    }
    public boolean isGetFrom() {
        if (getFrom == null) {
            return false;
        } else {
            return getFrom;
        }
    }
    public void setGetFrom(Boolean value) {
        this.getFrom = value;
    }
    // An unset value reads as 1; an explicit value, even 0 or a negative one, is returned as it
    // is.
    public short getRecurseToLevel() {
        if (recurseToLevel == null) {
            return (short) 1;
        } else {
            return recurseToLevel;
        }
    }
    public void setRecurseToLevel(Short value) {
        this.recurseToLevel = value;
    }
    // Returns the raw field, so this is null when the attribute is absent.
    public String getRecurseLevels() {
        return recurseLevels;
    }
    public void setRecurseLevels(String value) {
        this.recurseLevels = value;
    }
    // An unset value reads as the empty string rather than null; getRelationshipWhere follows the
    // same rule.
    public String getObjectWhere() {
        if (objectWhere == null) {
            return "";
        } else {
            return objectWhere;
        }
    }
    public void setObjectWhere(String value) {
        this.objectWhere = value;
    }
    public String getRelationshipWhere() {
        if (relationshipWhere == null) {
            return "";
        } else {
            return relationshipWhere;
        }
    }
    public void setRelationshipWhere(String value) {
        this.relationshipWhere = value;
    }
    // An unset value reads as 0, so callers cannot tell an explicit 0 from an absent attribute;
    // getChunkSize behaves the same way.
    public short getLimit() {
        if (limit == null) {
            return (short) 0;
        } else {
            return limit;
        }
    }
    public void setLimit(Short value) {
        this.limit = value;
    }
    // No default is applied here, so the result may be null.
    public String getIdField() {
        return idField;
    }
    public void setIdField(String value) {
        this.idField = value;
    }
    // This is the only boolean here whose unset value reads as true; preserveRoot and
    // preventDuplicates read as false.
    public boolean isPreserveLevel() {
        if (preserveLevel == null) {
            return true;
        } else {
            return preserveLevel;
        }
    }
    public void setPreserveLevel(Boolean value) {
        this.preserveLevel = value;
    }
    public boolean isPreserveRoot() {
        if (preserveRoot == null) {
            return false;
        } else {
            return preserveRoot;
        }
    }
    public void setPreserveRoot(Boolean value) {
        this.preserveRoot = value;
    }
    public boolean isPreventDuplicates() {
        if (preventDuplicates == null) {
            return false;
        } else {
            return preventDuplicates;
        }
    }
    public void setPreventDuplicates(Boolean value) {
        this.preventDuplicates = value;
    }
    public short getChunkSize() {
        if (chunkSize == null) {
            return (short) 0;
        } else {
            return chunkSize;
        }
    }
    public void setChunkSize(Short value) {
        this.chunkSize = value;
    }
    // When the attribute is unset, the getter returns "children".
    public String getChildrenProperty() {
        if (childrenProperty == null) {
            return "children";
        } else {
            return childrenProperty;
        }
    }
    // Passing null clears the attribute, so later reads fall back to "children" and marshalling
    // leaves the attribute out.
    public void setChildrenProperty(String value) {
        this.childrenProperty = value;
    }
}
