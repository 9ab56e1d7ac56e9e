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
 * <p>
 * Java class for edit-data complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="edit-data">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="allowedTypes" type="{http://www.w3.org/2001/XMLSchema}token" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="connection" type="{}edit-connection-data" minOccurs="0"/>
 *         &lt;element name="operations" type="{}edit-operations" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="type" type="{http://www.w3.org/2001/XMLSchema}token" />
 *       &lt;attribute name="autoname" type="{http://www.w3.org/2001/XMLSchema}boolean" default="true" />
 *       &lt;attribute name="revision" type="{http://www.w3.org/2001/XMLSchema}token" />
 *       &lt;attribute name="policy" type="{http://www.w3.org/2001/XMLSchema}token" />
 *       &lt;attribute name="current" type="{http://www.w3.org/2001/XMLSchema}token" />
 *       &lt;attribute name="vault" type="{http://www.w3.org/2001/XMLSchema}token" />
 *       &lt;attribute name="owner" type="{http://www.w3.org/2001/XMLSchema}token" />
 *       &lt;attribute name="chunkSize" type="{http://www.w3.org/2001/XMLSchema}short" />
 *       &lt;attribute name="limit" type="{http://www.w3.org/2001/XMLSchema}int" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "edit-data", propOrder = { "allowedTypes", "connection", "operations" })
public class EditData implements Serializable {
    /**
     * <!-- Unique identifier for serializing/deserializing the object. -->
     */
    private final static long serialVersionUID = 12345L;
    // Each list entry is whitespace-collapsed as an XML token on unmarshal, so leading, trailing
    // and repeated inner spaces are lost.
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected List<String> allowedTypes;
    // Element order on output follows propOrder in the type annotation, not the order of these
    // field declarations.
    protected EditConnectionData connection;
    protected EditOperations operations;
    // A null String attribute is left out of the XML entirely, so null and "absent" cannot be told
    // apart after a round trip.
    @XmlAttribute(name = "type")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String type;
    // Kept as a boxed Boolean so an absent attribute stays null; isAutoname maps null to the
    // schema default of true.
    @XmlAttribute(name = "autoname")
    protected Boolean autoname;
    @XmlAttribute(name = "revision")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String revision;
    @XmlAttribute(name = "policy")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String policy;
    @XmlAttribute(name = "current")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String current;
    @XmlAttribute(name = "vault")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String vault;
    @XmlAttribute(name = "owner")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String owner;
    // Boxed so an absent attribute stays null; getChunkSize reports that as 0, which is
    // indistinguishable from an explicit 0.
    @XmlAttribute(name = "chunkSize")
    protected Short chunkSize;
    // As with chunkSize, getLimit returns 0 for both an absent attribute and an explicit
    // limit="0".
    @XmlAttribute(name = "limit")
    protected Integer limit;
    /**
     * Gets the value of the allowedTypes property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present
     * inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the allowedTypes property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getAllowedTypes().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link String }
     * 
     *
     * @return the live list of allowed types
     */
    public List<String> getAllowedTypes() {
        // Created lazily, so a caller always gets a non-null list and an empty element list and an
        // absent one look the same.
        if (allowedTypes == null) {
            allowedTypes = new ArrayList<String>();
        }
        // Returns the live list; changes made by the caller write straight into this object and
        // into the next marshalled output.
        return this.allowedTypes;
    }
    /**
     * Get the EditConnectionData data to contain the information 
     * for a connection.
     *
     * @return the connection data, or <code>null</code> if not set
     */
    public EditConnectionData getConnection() {
        return connection;
    }
	/**
	 * Set the EditConnectionData data to contain the information 
	 * for a connection.
	 *
	 * @param value the connection data
	 */
    public void setConnection(EditConnectionData value) {
        this.connection = value;
    }
	/**
	 * Get the EditOperations data to contain the information of operations, 
	 * such as create, delete or modify action.
	 *
	 * @return the operations data, or <code>null</code> if not set
	 */
    public EditOperations getOperations() {
        return operations;
    }
	/**
	 * Set the EditOperations data to contain the information of operations, 
	 * such as create, delete or modify action.
	 *
	 * @param value the operations data
	 */
    public void setOperations(EditOperations value) {
        this.operations = value;
    }
	/**
	 * Get the type information
	 * @return a object of type <code>String</code> to express the data element type
	 */
    public String getType() {
        return type;
    }
    /**
     * Set the type information
     * @param value a object of type <code>String</code> to express the data element type
     */
    public void setType(String value) {
        this.type = value;
    }
    /**
     * Whether to auto generate the name property.
     */
    public boolean isAutoname() {
        // Null means the attribute was never set, and the schema default of true applies.
        if (autoname == null) {
            return true;
        } else {
            return autoname;
        }
    }
    /**
     * Set whether to auto generate the name property.
     */
    public void setAutoname(Boolean value) {
        // Passing null restores the default, so isAutoname returns true again and the attribute is
        // dropped on output.
        this.autoname = value;
    }
    public String getRevision() {
        return revision;
    }
    
    public void setRevision(String value) {
        this.revision = value;
    }
    public String getPolicy() {
        return policy;
    }
    public void setPolicy(String value) {
        this.policy = value;
    }
    public String getCurrent() {
        return current;
    }
    public void setCurrent(String value) {
        this.current = value;
    }
    public String getVault() {
        return vault;
    }
    public void setVault(String value) {
        this.vault = value;
    }
    public String getOwner() {
        return owner;
    }
    public void setOwner(String value) {
        this.owner = value;
    }
    // Returns 0 when the attribute is absent; the schema declares no default for chunkSize.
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
    // Returns 0 when the attribute is absent; the schema declares no default for limit.
    public int getLimit() {
        if (limit == null) {
            return 0;
        } else {
            return limit;
        }
    }
    public void setLimit(Integer value) {
        this.limit = value;
    }
}
