package com.lanvebex.enovia.e6wv3.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;

/**
 * <p>
 * Java class for edit-operations complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="edit-operations">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="create" type="{http://www.w3.org/2001/XMLSchema}boolean" default="true" />
 *       &lt;attribute name="modify" type="{http://www.w3.org/2001/XMLSchema}boolean" default="true" />
 *       &lt;attribute name="delete" type="{http://www.w3.org/2001/XMLSchema}boolean" default="true" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "edit-operations")
public class EditOperations implements Serializable {
    /**
     * <!-- Unique identifier for serializing/deserializing the object. -->
     */
    private final static long serialVersionUID = 12345L;
    /**
     * The three flags are boxed so an absent attribute stays null; each getter maps null to the
     * schema default of true.
     */
    @XmlAttribute(name = "create")
    protected Boolean create;
    @XmlAttribute(name = "modify")
    protected Boolean modify;
    @XmlAttribute(name = "delete")
    protected Boolean delete;
    /**
     * Whether the create operation is allowed; defaults to true.
     */
    public boolean isCreate() {
        // Null means the attribute was not given, so every operation is allowed unless it is
        // explicitly set to false.
        if (create == null) {
            return true;
        } else {
            return create;
        }
    }
    /**
     * Setting null returns this flag to its default of true rather than to false.
     */
    public void setCreate(Boolean value) {
        this.create = value;
    }
    /**
     * Defaults to true when absent, like create and delete.
     */
    public boolean isModify() {
        if (modify == null) {
            return true;
        } else {
            return modify;
        }
    }
    public void setModify(Boolean value) {
        this.modify = value;
    }
    /**
     * Defaults to true when absent, so an unset delete flag allows deletion.
     */
    public boolean isDelete() {
        if (delete == null) {
            return true;
        } else {
            return delete;
        }
    }
    public void setDelete(Boolean value) {
        this.delete = value;
    }
}
