/*
 * JAXB binding for the datafunctions element: at most one data-reading child, at most one
 * data-editing child, and attributes that shape how they apply. objectjpo holds whichever of jpo,
 * query, indexQuery, expand, expandRel or print was read, and editjpo holds whichever of
 * updatejpo, edit or connect was read. Both are typed Serializable, so callers test the class to
 * tell which one is present. Some flags come back raw and may be null, while others go through
 * getters that give a missing attribute a default.
 */
package com.lanvebex.enovia.e6wv3.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.io.Serializable;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "datafunctions", propOrder = {
    "objectjpo",
    "editjpo"
})
public class Datafunctions
    implements Serializable
{

    private final static long serialVersionUID = 12345L;
    // XmlElements makes this field a choice: on unmarshal the XML element name selects the Java
    // class, and on marshal the object's class selects the element name.
    @XmlElements({
        @XmlElement(name = "jpo", type = JpoData.class),
        @XmlElement(name = "query", type = QueryData.class),
        @XmlElement(name = "indexQuery", type = IndexQueryData.class),
        @XmlElement(name = "expand", type = ExpandData.class),
        @XmlElement(name = "expandRel", type = ExpandRelData.class),
        @XmlElement(name = "print", type = PrintData.class)
    })
    protected Serializable objectjpo;
    // The editing side uses the same choice mechanism, with updatejpo, edit or connect, and
    // connect is bound to ConnectData.
    @XmlElements({
        @XmlElement(name = "updatejpo", type = JpoUpdatedata.class),
        @XmlElement(name = "edit", type = EditData.class),
        @XmlElement(name = "connect", type = ConnectData.class)
    })
    protected Serializable editjpo;
    // editable and fixedLevels are returned raw by isEditable and isFixedLevels, so a missing
    // attribute gives null rather than a default. Callers must check for null before unboxing.
    @XmlAttribute(name = "editable")
    protected Boolean editable;
    @XmlAttribute(name = "editMask")
    protected String editMask;
    @XmlAttribute(name = "fixedLevels")
    protected Boolean fixedLevels;
    @XmlAttribute(name = "csrf")
    protected Boolean csrf;
    @XmlAttribute(name = "cestamp")
    protected Boolean cestamp;
    @XmlAttribute(name = "publicObjectRefFields")
    protected Boolean publicObjectRefFields;
    @XmlAttribute(name = "excludeBasicFields")
    protected Boolean excludeBasicFields;
    // referenceName and referenceInput repeat the BaseReference attributes on this element and get
    // the same whitespace collapsing on unmarshal.
    @XmlAttribute(name = "referenceName")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String referenceName;
    @XmlAttribute(name = "referenceInput")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String referenceInput;
    // The attribute is parsed through the XML values of the Cardinality enum, and getCardinality
    // substitutes MANY when it is absent.
    @XmlAttribute(name = "cardinality")
    protected Cardinality cardinality;
    // The value is kept as text rather than as a boolean, so any string passes through;
    // getStructured returns the string false when the attribute is absent.
    @XmlAttribute(name = "structured")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String structured;
    // The three operation attributes use Applicability and have no default, so a missing one reads
    // back as null.
    @XmlAttribute(name = "createOperation")
    protected Applicability createOperation;
    @XmlAttribute(name = "modifyOperation")
    protected Applicability modifyOperation;
    @XmlAttribute(name = "readOperation")
    protected Applicability readOperation;
    // busTypes duplicates the CustomAttributes attribute here; unlike structured, it has no
    // default and reads as null when missing.
    @XmlAttribute(name = "busTypes")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String busTypes;

    public Serializable getObjectjpo() {
        return objectjpo;
    }

    public void setObjectjpo(Serializable value) {
        this.objectjpo = value;
    }

    public Serializable getEditjpo() {
        return editjpo;
    }

    public void setEditjpo(Serializable value) {
        this.editjpo = value;
    }

    public Boolean isEditable() {
        return editable;
    }

    public void setEditable(Boolean value) {
        this.editable = value;
    }

    public String getEditMask() {
        return editMask;
    }

    public void setEditMask(String value) {
        this.editMask = value;
    }

    public Boolean isFixedLevels() {
        return fixedLevels;
    }

    public void setFixedLevels(Boolean value) {
        this.fixedLevels = value;
    }

    // A missing attribute reads as false, and isCestamp and isPublicObjectRefFields use the same
    // false default.
    public boolean isCsrf() {
        if (csrf == null) {
            return false;
        } else {
            return csrf;
        }
    }

    public void setCsrf(Boolean value) {
        this.csrf = value;
    }

    public boolean isCestamp() {
        if (cestamp == null) {
            return false;
        } else {
            return cestamp;
        }
    }

    public void setCestamp(Boolean value) {
        this.cestamp = value;
    }

    public boolean isPublicObjectRefFields() {
        if (publicObjectRefFields == null) {
            return false;
        } else {
            return publicObjectRefFields;
        }
    }

    public void setPublicObjectRefFields(Boolean value) {
        this.publicObjectRefFields = value;
    }

    // Unlike csrf, cestamp and publicObjectRefFields, a missing attribute here reads as true; only
    // an explicit false returns false.
    public boolean isExcludeBasicFields() {
        if (excludeBasicFields == null) {
            return true;
        } else {
            return excludeBasicFields;
        }
    }

    public void setExcludeBasicFields(Boolean value) {
        this.excludeBasicFields = value;
    }

    public String getReferenceName() {
        return referenceName;
    }

    public void setReferenceName(String value) {
        this.referenceName = value;
    }

    public String getReferenceInput() {
        return referenceInput;
    }

    public void setReferenceInput(String value) {
        this.referenceInput = value;
    }

    // Returns the stored value, or MANY when the attribute was absent. The field itself stays
    // null, so marshalling again omits the attribute.
    public Cardinality getCardinality() {
        if (cardinality == null) {
            return Cardinality.MANY;
        } else {
            return cardinality;
        }
    }

    public void setCardinality(Cardinality value) {
        this.cardinality = value;
    }

    public String getStructured() {
        if (structured == null) {
            return "false";
        } else {
            return structured;
        }
    }

    public void setStructured(String value) {
        this.structured = value;
    }

    public Applicability getCreateOperation() {
        return createOperation;
    }

    public void setCreateOperation(Applicability value) {
        this.createOperation = value;
    }

    public Applicability getModifyOperation() {
        return modifyOperation;
    }

    public void setModifyOperation(Applicability value) {
        this.modifyOperation = value;
    }

    public Applicability getReadOperation() {
        return readOperation;
    }

    public void setReadOperation(Applicability value) {
        this.readOperation = value;
    }

    public String getBusTypes() {
		return busTypes;
	}

	public void setBusTypes(String value) {
		this.busTypes = value;
	}
}
