package com.lanvebex.enovia.e6wv2.foundation.jaxb;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Java class for indexQuery-data complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="indexQuery-data">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="serviceList" type="{http://www.w3.org/2001/XMLSchema}token" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="physicalIds" type="{http://www.w3.org/2001/XMLSchema}token" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="typePattern" type="{http://www.w3.org/2001/XMLSchema}token" />
 *       &lt;attribute name="whereExpression" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="keyword" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="limit" type="{http://www.w3.org/2001/XMLSchema}nonNegativeInteger" />
 *       &lt;attribute name="skip" type="{http://www.w3.org/2001/XMLSchema}nonNegativeInteger" />
 *       &lt;attribute name="sortField" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="sortDirection" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="tenant" type="{http://www.w3.org/2001/XMLSchema}token" />
 *       &lt;attribute name="limitStr" type="{http://www.w3.org/2001/XMLSchema}token" />
 *       &lt;attribute name="skipStr" type="{http://www.w3.org/2001/XMLSchema}token" />
 *       &lt;attribute name="ids" type="{http://www.w3.org/2001/XMLSchema}token" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "indexQuery-data", propOrder = {
    "serviceList",
    "physicalIds"
})
public class IndexQueryData implements Serializable {

	// The serialized form depends on this value; changing it makes previously serialized instances
	// fail to deserialize.
	private static final long serialVersionUID = 12345L;

	// Elements without @XmlAttribute map to child elements under FIELD access; the adapter trims
	// and collapses whitespace in each token on unmarshal.
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlSchemaType(name = "token")
    protected List<String> serviceList;
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected List<String> physicalIds;
    // CollapsedStringAdapter collapses runs of whitespace to one space and trims the ends, so " a
    // b " reads as "a b".
    @XmlAttribute(name = "typePattern")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String typePattern;
    // No adapter here, so whitespace inside the expression is kept as written.
    @XmlAttribute(name = "whereExpression")
    protected String whereExpression;
    @XmlAttribute(name = "keyword")
    protected String keyword;
    // BigInteger allows values beyond long; JAXB does not enforce nonNegativeInteger without
    // schema validation, so a negative value can arrive.
    @XmlAttribute(name = "limit")
    @XmlSchemaType(name = "nonNegativeInteger")
    protected BigInteger limit;
    @XmlAttribute(name = "skip")
    @XmlSchemaType(name = "nonNegativeInteger")
    protected BigInteger skip;
    @XmlAttribute(name = "sortField")
    protected String sortField;
    @XmlAttribute(name = "sortDirection")
    protected String sortDirection;
    @XmlAttribute(name = "tenant")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String tenant;
    // Held as raw text beside the numeric limit; nothing in this class keeps the two in step.
    @XmlAttribute(name = "limitStr")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String limitStr;
    @XmlAttribute(name = "skipStr")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String skipStr;
    @XmlAttribute(name = "ids")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String ids;

    /**
     * Gets the value of the serviceList property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the serviceList property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getServiceList().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getServiceList() {
        // Lazy creation means the getter never returns null, and an empty list marshals to no
        // elements at all.
        if (serviceList == null) {
            serviceList = new ArrayList<String>();
        }
        return this.serviceList;
    }

    /**
     * Gets the value of the physicalIds property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the physicalIds property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPhysicalIds().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getPhysicalIds() {
        if (physicalIds == null) {
            physicalIds = new ArrayList<String>();
        }
        return this.physicalIds;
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
        // An absent attribute reads as "*", but the field stays null, so marshalling still omits
        // typePattern.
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
     * Gets the value of the whereExpression property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getWhereExpression() {
        // Absent reads as the empty string, so callers cannot tell absent from an explicitly empty
        // attribute.
        if (whereExpression == null) {
            return "";
        } else {
            return whereExpression;
        }
    }

    /**
     * Sets the value of the whereExpression property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setWhereExpression(String value) {
        this.whereExpression = value;
    }

    /**
     * Gets the value of the keyword property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getKeyword() {
        if (keyword == null) {
            return "*";
        } else {
            return keyword;
        }
    }

    /**
     * Sets the value of the keyword property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setKeyword(String value) {
        this.keyword = value;
    }

    /**
     * Gets the value of the limit property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getLimit() {
        // A new BigInteger is built on each call, so the default of 50 applies only when the
        // attribute is absent, never when it is 0.
        if (limit == null) {
            return new BigInteger("50");
        } else {
            return limit;
        }
    }

    /**
     * Sets the value of the limit property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setLimit(BigInteger value) {
        this.limit = value;
    }

    /**
     * Gets the value of the skip property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getSkip() {
        // Absent skip reads as 0, so the query starts at the first result.
        if (skip == null) {
            return new BigInteger("0");
        } else {
            return skip;
        }
    }

    /**
     * Sets the value of the skip property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setSkip(BigInteger value) {
        this.skip = value;
    }

    /**
     * Gets the value of the sortField property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSortField() {
        // Defaults apply only in the getter; a null set through the setter restores the default on
        // read.
        if (sortField == null) {
            return "relevance";
        } else {
            return sortField;
        }
    }

    /**
     * Sets the value of the sortField property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSortField(String value) {
        this.sortField = value;
    }

    /**
     * Gets the value of the sortDirection property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSortDirection() {
        // The default direction "desc" pairs with the "relevance" sort field default.
        if (sortDirection == null) {
            return "desc";
        } else {
            return sortDirection;
        }
    }

    /**
     * Sets the value of the sortDirection property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSortDirection(String value) {
        this.sortDirection = value;
    }

    /**
     * Gets the value of the tenant property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTenant() {
        // No default: callers must handle null when the attribute is absent.
        return tenant;
    }

    /**
     * Sets the value of the tenant property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTenant(String value) {
        this.tenant = value;
    }

    /**
     * Gets the value of the limitStr property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLimitStr() {
        return limitStr;
    }

    /**
     * Sets the value of the limitStr property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLimitStr(String value) {
        this.limitStr = value;
    }

    /**
     * Gets the value of the skipStr property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSkipStr() {
        return skipStr;
    }

    /**
     * Sets the value of the skipStr property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSkipStr(String value) {
        this.skipStr = value;
    }

    /**
     * Gets the value of the ids property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIds() {
        return ids;
    }

    /**
     * Sets the value of the ids property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIds(String value) {
        this.ids = value;
    }

}
