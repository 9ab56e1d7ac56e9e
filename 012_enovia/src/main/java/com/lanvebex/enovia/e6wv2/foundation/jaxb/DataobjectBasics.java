package com.lanvebex.enovia.e6wv2.foundation.jaxb;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Base type holding the shared attribute set. XmlSeeAlso registers Dataobject, so the subclass
 * binds in the same context.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "dataobject-basics")
@XmlSeeAlso({
    Dataobject.class
})
public class DataobjectBasics implements Serializable {

    private final static long serialVersionUID = 12345L;
    // Every String attribute here uses CollapsedStringAdapter, so values from XML arrive trimmed
    // with inner whitespace runs folded to one space.
    @XmlAttribute(name = "id")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String id;
    @XmlAttribute(name = "service")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String service;
    @XmlAttribute(name = "tenant")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String tenant;
    @XmlAttribute(name = "type")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String type;
    @XmlAttribute(name = "identifier")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String identifier;
    @XmlAttribute(name = "source")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String source;
    @XmlAttribute(name = "relativePath")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String relativePath;
    @XmlAttribute(name = "relId")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String relId;
    @XmlAttribute(name = "tempId")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String tempId;
    @XmlAttribute(name = "cestamp")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String cestamp;
    // Enum attribute. Null when absent, and the getter applies no default.
    @XmlAttribute(name = "updateAction")
    protected UpdateActions updateAction;
    // Boxed Boolean, so an absent attribute reads as null, not false. Callers must handle null.
    @XmlAttribute(name = "updateSuccessful")
    protected Boolean updateSuccessful;
    // Collapsed on unmarshal, so line breaks inside a message become single spaces.
    @XmlAttribute(name = "updateMessage")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String updateMessage;

    /**
     * Gets the value of the id property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setId(String value) {
        this.id = value;
    }

    /**
     * Gets the value of the service property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getService() {
        return service;
    }

    /**
     * Sets the value of the service property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setService(String value) {
        this.service = value;
    }

    /**
     * Gets the value of the tenant property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getTenant() {
        return tenant;
    }

    /**
     * Sets the value of the tenant property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setTenant(String value) {
        this.tenant = value;
    }

    /**
     * Gets the value of the type property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setType(String value) {
        this.type = value;
    }

    /**
     * Gets the value of the identifier property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getIdentifier() {
        return identifier;
    }

    /**
     * Sets the value of the identifier property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setIdentifier(String value) {
        this.identifier = value;
    }

    /**
     * Gets the value of the source property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getSource() {
        return source;
    }

    /**
     * Sets the value of the source property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setSource(String value) {
        this.source = value;
    }

    /**
     * Gets the value of the relativePath property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getRelativePath() {
        return relativePath;
    }

    /**
     * Sets the value of the relativePath property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setRelativePath(String value) {
        this.relativePath = value;
    }

    /**
     * Gets the value of the relId property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getRelId() {
        return relId;
    }

    /**
     * Sets the value of the relId property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setRelId(String value) {
        this.relId = value;
    }

    /**
     * Gets the value of the tempId property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getTempId() {
        return tempId;
    }

    /**
     * Sets the value of the tempId property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setTempId(String value) {
        this.tempId = value;
    }

    /**
     * Gets the value of the cestamp property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getCestamp() {
        return cestamp;
    }

    /**
     * Sets the value of the cestamp property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setCestamp(String value) {
        this.cestamp = value;
    }

    /**
     * Gets the value of the updateAction property.
     *
     * @return possible object is {@link UpdateActions }
     *
     */
    public UpdateActions getUpdateAction() {
        return updateAction;
    }

    /**
     * Sets the value of the updateAction property.
     *
     * @param value allowed object is {@link UpdateActions }
     *
     */
    public void setUpdateAction(UpdateActions value) {
        this.updateAction = value;
    }

    /**
     * Gets the value of the updateSuccessful property.
     *
     * @return possible object is {@link Boolean }
     *
     */
    public Boolean isUpdateSuccessful() {
        return updateSuccessful;
    }

    /**
     * Sets the value of the updateSuccessful property.
     *
     * @param value allowed object is {@link Boolean }
     *
     */
    public void setUpdateSuccessful(Boolean value) {
        this.updateSuccessful = value;
    }

    /**
     * Gets the value of the updateMessage property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getUpdateMessage() {
        return updateMessage;
    }

    /**
     * Sets the value of the updateMessage property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setUpdateMessage(String value) {
        this.updateMessage = value;
    }

}
