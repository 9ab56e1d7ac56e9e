package com.lanvebex.enovia.e6wv3.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.io.Serializable;

/**
 * Every pattern getter defaults to "*", so an empty QueryData reads as matching any type, name,
 * revision, owner and vault.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "query-data")
public class QueryData
    implements Serializable
{

    
    private final static long serialVersionUID = 12345L;
    @XmlAttribute(name = "typePattern")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String typePattern;
    @XmlAttribute(name = "namePattern")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String namePattern;
    @XmlAttribute(name = "revPattern")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String revPattern;
    @XmlAttribute(name = "ownerPattern")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String ownerPattern;
    @XmlAttribute(name = "vaultPattern")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String vaultPattern;
    @XmlAttribute(name = "whereExpression")
    protected String whereExpression;
    /**
     * Unlike most boolean flags in this package, expandType and clearClientTasks read as true when
     * absent.
     */
    @XmlAttribute(name = "expandType")
    protected Boolean expandType;
    @XmlAttribute(name = "clearClientTasks")
    protected Boolean clearClientTasks;
    @XmlAttribute(name = "limit")
    protected Short limit;
    @XmlAttribute(name = "limitStr")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String limitStr;
    @XmlAttribute(name = "chunkSize")
    protected Short chunkSize;
    /**
     * Has no default: null when the attribute was absent.
     */
    @XmlAttribute(name = "orderBy")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String orderBy;

    /**
     * Gets the value of the typePattern property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTypePattern() {
        // Returns "*" when unset, so a caller cannot tell "not given" from an explicit "*".
        if (typePattern == null) {
            return "*";
        } else {
            return typePattern;
        }
    }

    
    public void setTypePattern(String value) {
        this.typePattern = value;
    }

  
    public String getNamePattern() {
        if (namePattern == null) {
            return "*";
        } else {
            return namePattern;
        }
    }

    
    public void setNamePattern(String value) {
        this.namePattern = value;
    }

    /**
     * Gets the value of the revPattern property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRevPattern() {
        if (revPattern == null) {
            return "*";
        } else {
            return revPattern;
        }
    }

    /**
     * Sets the value of the revPattern property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRevPattern(String value) {
        this.revPattern = value;
    }

    /**
     * Gets the value of the ownerPattern property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOwnerPattern() {
        if (ownerPattern == null) {
            return "*";
        } else {
            return ownerPattern;
        }
    }

    /**
     * Sets the value of the ownerPattern property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOwnerPattern(String value) {
        this.ownerPattern = value;
    }

    public String getVaultPattern() {
        if (vaultPattern == null) {
            return "*";
        } else {
            return vaultPattern;
        }
    }


    public void setVaultPattern(String value) {
        this.vaultPattern = value;
    }



    /**
     * Empty string, not null, when no filter was given.
     */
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


    /**
     * Absent reads as true, so callers must set false explicitly to turn it off.
     */
    public boolean isExpandType() {
        if (expandType == null) {
            return true;
        } else {
            return expandType;
        }
    }


    public void setExpandType(Boolean value) {
        this.expandType = value;
    }


    /**
     * Absent reads as true, like expandType.
     */
    public boolean isClearClientTasks() {
        if (clearClientTasks == null) {
            return true;
        } else {
            return clearClientTasks;
        }
    }


    public void setClearClientTasks(Boolean value) {
        this.clearClientTasks = value;
    }

 
    /**
     * Defaults to 0 here, unlike IndexQueryData whose limit defaults to 50.
     */
    public short getLimit() {
        if (limit == null) {
            return 0;
        } else {
            return limit;
        }
    }


    public void setLimit(Short value) {
        this.limit = value;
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
     * Gets the value of the chunkSize property.
     * 
     */
    public short getChunkSize() {
        // Absent reads as 0; Short caps an explicit value at 32767.
        if (chunkSize == null) {
            return 0;
        } else {
            return chunkSize;
        }
    }

    /**
     * Sets the value of the chunkSize property.
     * 
     * @param value
     *     allowed object is
     *     {@link Short }
     *     
     */
    public void setChunkSize(Short value) {
        this.chunkSize = value;
    }

    /**
     * Gets the value of the orderBy property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOrderBy() {
        return orderBy;
    }

    /**
     * Sets the value of the orderBy property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOrderBy(String value) {
        this.orderBy = value;
    }

}
