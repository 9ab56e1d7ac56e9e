package com.lanvebex.enovia.e6wv3.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Binds fields directly, so the getter defaults below apply only to Java callers; an absent XML
 * attribute stays null in the field and is not written back on marshalling.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "indexQuery-data", propOrder = {
	    "serviceList",
	    "physicalIds"
	})
public class IndexQueryData
	implements Serializable
{

	// Every class in this package uses the same value, so a change to any serialized field layout
	// must bump it by hand to reject old streams.
	private final static long serialVersionUID = 12345L;
	
    // Each list entry is whitespace-collapsed as an xs:token, so " a  b " arrives as "a b".
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected List<String> serviceList;
    
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected List<String> physicalIds;
    
    @XmlAttribute(name = "typePattern")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String typePattern;
    @XmlAttribute(name = "whereExpression")
    protected String whereExpression;
    @XmlAttribute(name = "keyword")
    protected String keyword;
    @XmlAttribute(name = "limit")
    protected Short limit;
    @XmlAttribute(name = "skip")
    protected Integer skip;
   

    @XmlAttribute(name = "sortField")
    protected String sortField;
    @XmlAttribute(name = "sortDirection")
    protected String sortDirection;    
    @XmlAttribute(name = "tenant")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String tenant;
    // Kept as raw text alongside limit and skip; nothing here parses it or keeps it in step with
    // the typed value.
    @XmlAttribute(name = "limitStr")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String limitStr;
    @XmlAttribute(name = "skipStr")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String skipStr;
    @XmlAttribute(name = "ids")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String ids;


    // Creates the list on first access and returns the live list, so callers add to it directly;
    // it is never null after this call.
    public List<String> getServiceList() {
        if (serviceList == null) {
            serviceList = new ArrayList<>();
        }
        return this.serviceList;
    }
    
    public List<String> getPhysicalIds() {
        if (physicalIds == null) {
            physicalIds = new ArrayList<>();
        }
        return this.physicalIds;
    }

    // An absent pattern reads as "*", so a caller cannot tell "not given" from an explicit "*".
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

   
    // Returns an empty string rather than null when no filter was given.
    public String getWhereExpression() {
        if (whereExpression == null) {
            return "";
        } else {
            return whereExpression;
        }
    }


    public void setWhereExpression(String value) {
        this.whereExpression = value;
    }

   
    // Defaults to "*" when unset, the same as typePattern.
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
     */
    public short getLimit() {
        // Defaults to 50 here, unlike QueryData whose limit defaults to 0.
        if (limit == null) {
            return 50;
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
     * Gets the value of the skip property.
     * 
     */
    public int getSkip() {
        // Defaults to 0 when unset.
        if (skip == null) {
            return  0;
        } else {
            return skip;
        }
    }

    /**
     * Sets the value of the skip property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setSkip(Integer value) {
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
        // Defaults to "relevance" when unset.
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
        // Defaults to "desc" when unset.
        if (sortDirection == null) {
            return "desc";
        } else {
            return sortDirection;
        }
    }


    public void setSortDirection(String value) {
        this.sortDirection = value;
    }

 

  
    // No default: returns null when the attribute was absent.
    public String getTenant() {
        return tenant;
    }

   
    public void setTenant(String value) {
        this.tenant = value;
    }

   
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

    
    public String getSkipStr() {
        return skipStr;
    }


    public void setSkipStr(String value) {
        this.skipStr = value;
    }


    public String getIds() {
        return ids;
    }


    public void setIds(String value) {
        this.ids = value;
    }

}
