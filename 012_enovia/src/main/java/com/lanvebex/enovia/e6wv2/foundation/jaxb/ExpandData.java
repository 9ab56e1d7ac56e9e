package com.lanvebex.enovia.e6wv2.foundation.jaxb;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Java class for expand-data complex type.
 * <pre>
 * &lt;complexType name="expand-data">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="proxy-data-requirement" type="proxy-data-requirement" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="relationshipPattern" type="{http://www.w3.org/2001/XMLSchema}token" />
 *       &lt;attribute name="typePattern" type="{http://www.w3.org/2001/XMLSchema}token" />
 *       &lt;attribute name="getTo" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="getFrom" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="recurseToLevel" type="{http://www.w3.org/2001/XMLSchema}decimal" />
 *       &lt;attribute name="recurseLevels" type="{http://www.w3.org/2001/XMLSchema}token" />
 *       &lt;attribute name="objectWhere" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="relationshipWhere" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="limit" type="{http://www.w3.org/2001/XMLSchema}short" />
 *       &lt;attribute name="idField" type="{http://www.w3.org/2001/XMLSchema}token" />
 *       &lt;attribute name="preserveLevel" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="preserveRoot" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="preventDuplicates" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="chunkSize" type="{http://www.w3.org/2001/XMLSchema}nonNegativeInteger" />
 *       &lt;attribute name="childrenProperty" type="{http://www.w3.org/2001/XMLSchema}token" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "expand-data", propOrder = {

    "proxyDataRequirement"
})
public class ExpandData implements Serializable
{
    private final static long serialVersionUID = 12345L;
    
    // This is the only child element in this type; every other property below is an XML attribute.
    @XmlElement(name = "proxy-data-requirement")
    protected ProxyDataRequirement proxyDataRequirement;

    @XmlAttribute(name = "relationshipPattern")
    @XmlJavaTypeAdapter(CollapsedStringAdapter .class)
    protected String       relationshipPattern;

    @XmlAttribute(name = "typePattern")
    @XmlJavaTypeAdapter(CollapsedStringAdapter .class)
    protected String       typePattern;

    @XmlAttribute(name = "getTo")
    protected Boolean     getTo;

    @XmlAttribute(name = "getFrom")
    protected Boolean     getFrom;

    // recurseToLevel is a decimal, so fractional values such as 1.5 are accepted on reading, while
    // recurseLevels is a separate free token with no default.
    @XmlAttribute(name = "recurseToLevel")
    protected BigDecimal  recurseToLevel;

    @XmlAttribute(name = "recurseLevels")
    @XmlJavaTypeAdapter(CollapsedStringAdapter .class)
    protected String       recurseLevels;

    @XmlAttribute(name = "objectWhere")
    protected String       objectWhere;

    @XmlAttribute(name = "relationshipWhere")
    protected String       relationshipWhere;

    // This is a Short: XML values outside the range -32768 to 32767 cannot be held in it.
    @XmlAttribute(name = "limit")
    protected Short      limit;

    @XmlAttribute(name = "idField")
    @XmlJavaTypeAdapter(CollapsedStringAdapter .class)
    protected String       idField;

    @XmlAttribute(name = "preserveLevel")
    protected Boolean      preserveLevel;

    @XmlAttribute(name = "preserveRoot")
    protected Boolean      preserveRoot;

    @XmlAttribute(name = "preventDuplicates")
    protected Boolean      preventDuplicates;

    // chunkSize is declared as nonNegativeInteger, but a BigInteger set from Java is not checked
    // and can be negative.
    @XmlAttribute(name = "chunkSize")
    @XmlSchemaType(name = "nonNegativeInteger")
    protected BigInteger   chunkSize;

    @XmlAttribute(name = "childrenProperty")
    @XmlJavaTypeAdapter(CollapsedStringAdapter .class)
    protected String       childrenProperty;

    /**
     * Gets the value of the proxyDataRequirement property.
     * 
     * @return
     *     possible object is
     *     {@link ProxyDataRequirement }
     *     
     */
    public ProxyDataRequirement getProxyDataRequirement() {
        return proxyDataRequirement;
    }

    /**
     * Sets the value of the proxyDataRequirement property.
     * 
     * @param value
     *     allowed object is
     *     {@link ProxyDataRequirement }
     *     
     */
    public void setProxyDataRequirement(ProxyDataRequirement value) {
        this.proxyDataRequirement = value;
    }

    /**
     * Gets the value of the relationshipPattern property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRelationshipPattern() {
        // When the attribute is missing, the getter reports the wildcard "*", but the field stays
        // null, so marshalling leaves the attribute out.
        if (relationshipPattern == null) {
            return "*";
        } else {
            return relationshipPattern;
        }
    }

    /**
     * Sets the value of the relationshipPattern property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRelationshipPattern(String value) {
        this.relationshipPattern = value;
    }

    /**
     * Gets the value of the typePattern property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTypePattern() {
        // The default here is the same as for relationshipPattern: an unset value reads as "*" and
        // is not written back.
        if (typePattern == null) {
            return "*";
        } else {
            return typePattern;
        }
    }

    /**
     * Sets the value of the typePattern property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTypePattern(String value) {
        this.typePattern = value;
    }

    /**
     * Gets the value of the getTo property.
     * 
     * @return
     *     possible object is
     *     {@link boolean }
     *     
     */
    public boolean isGetTo() {
        // When the attribute is unset, the getter returns false; setting it to null explicitly
        // restores that default.
        if (getTo == null) {
            return false;
        } else {
            return getTo;
        }
    }

    /**
     * Sets the value of the getTo property.
     * 
     * @param value
     *     allowed object is
     *     {@link boolean }
     *     
     */
    public void setGetTo(Boolean value) {
        this.getTo = value;
    }

    /**
     * Gets the value of the getFrom property.
     * 
     * @return
     *     possible object is
     *     {@link boolean }
     *     
     */
    public boolean isGetFrom() {
        // The default is false, as with getTo, so an unset expansion reads as taking neither
        // direction.
        if (getFrom == null) {
            return false;
        } else {
            return getFrom;
        }
    }

    /**
     * Sets the value of the getFrom property.
     * 
     * @param value
     *     allowed object is
     *     {@link boolean }
     *     
     */
    public void setGetFrom(Boolean value) {
        this.getFrom = value;
    }

    /**
     * Gets the value of the recurseToLevel property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getRecurseToLevel() {
        // The default is a new BigDecimal of 1 on each call, so changing the returned object has
        // no effect on this instance.
        if (recurseToLevel == null) {
            return new BigDecimal("1");
        } else {
            return recurseToLevel;
        }
    }

    /**
     * Sets the value of the recurseToLevel property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setRecurseToLevel(BigDecimal value) {
        this.recurseToLevel = value;
    }

    /**
     * Gets the value of the recurseLevels property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRecurseLevels() {
        return recurseLevels;
    }

    /**
     * Sets the value of the recurseLevels property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRecurseLevels(String value) {
        this.recurseLevels = value;
    }

    /**
     * Gets the value of the objectWhere property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getObjectWhere() {
        // A missing where clause reads as an empty string, never null.
        if (objectWhere == null) {
            return "";
        } else {
            return objectWhere;
        }
    }

    /**
     * Sets the value of the objectWhere property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setObjectWhere(String value) {
        this.objectWhere = value;
    }

    /**
     * Gets the value of the relationshipWhere property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRelationshipWhere() {
        // As with objectWhere, a missing value reads as an empty string.
        if (relationshipWhere == null) {
            return "";
        } else {
            return relationshipWhere;
        }
    }

    /**
     * Sets the value of the relationshipWhere property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRelationshipWhere(String value) {
        this.relationshipWhere = value;
    }

    /**
     * Gets the value of the limit property.
     * 
     * @return
     *     possible object is
     *     {@link Short }
     *     
     */
    public short getLimit() {
        // When unset, the getter returns 0; an explicit 0 gives the same result, so callers cannot
        // tell the two apart.
        if (limit == null) {
            return 0;
        } else {
            return limit;
        }
    }

    /**
     * Sets the value of the limit property.
     * 
     * @param value
     *     allowed object is
     *     {@link Short }
     *     
     */
    public void setLimit(Short value) {
        this.limit = value;
    }

    /**
     * Gets the value of the idField property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIdField() {
        return idField;
    }

    /**
     * Sets the value of the idField property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIdField(String value) {
        this.idField = value;
    }

    /**
     * Gets the value of the preserveLevel property.
     * 
     * @return
     *     possible object is
     *     {@link boolean }
     *     
     */
    public boolean isPreserveLevel() {
        // This is the only flag in this class whose default is true, so an unset preserveLevel
        // behaves as if it were enabled.
        if (preserveLevel == null) {
            return true;
        } else {
            return preserveLevel;
        }
    }

    /**
     * Sets the value of the preserveLevel property.
     * 
     * @param value
     *     allowed object is
     *     {@link boolean }
     *     
     */
    public void setPreserveLevel(Boolean value) {
        this.preserveLevel = value;
    }

    /**
     * Gets the value of the preserveRoot property.
     * 
     * @return
     *     possible object is
     *     {@link boolean }
     *     
     */
    public boolean isPreserveRoot() {
        // An unset preserveRoot reads as false.
        if (preserveRoot == null) {
            return false;
        } else {
            return preserveRoot;
        }
    }

    /**
     * Sets the value of the preserveRoot property.
     * 
     * @param value
     *     allowed object is
     *     {@link boolean }
     *     
     */
    public void setPreserveRoot(Boolean value) {
        this.preserveRoot = value;
    }

    /**
     * Gets the value of the preventDuplicates property.
     * 
     * @return
     *     possible object is
     *     {@link boolean }
     *     
     */
    public boolean isPreventDuplicates() {
        // An unset preventDuplicates reads as false.
        if (preventDuplicates == null) {
            return false;
        } else {
            return preventDuplicates;
        }
    }

    /**
     * Sets the value of the preventDuplicates property.
     * 
     * @param value
     *     allowed object is
     *     {@link boolean }
     *     
     */
    public void setPreventDuplicates(Boolean value) {
        this.preventDuplicates = value;
    }

    /**
     * Gets the value of the chunkSize property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getChunkSize() {
        // When unset, the getter returns a new BigInteger of 0, which matches an explicit 0.
        if (chunkSize == null) {
            return new BigInteger("0");
        } else {
            return chunkSize;
        }
    }

    /**
     * Sets the value of the chunkSize property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setChunkSize(BigInteger value) {
        this.chunkSize = value;
    }

    /**
     * Gets the value of the childrenProperty property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getChildrenProperty() {
        return childrenProperty;
    }

    /**
     * Sets the value of the childrenProperty property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setChildrenProperty(String value) {
        this.childrenProperty = value;
    }

}
