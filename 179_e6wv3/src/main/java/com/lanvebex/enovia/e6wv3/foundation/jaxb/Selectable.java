/*
 * Binds a selectable element, which describes one selectable expression. It has optional range and
 * units children, both of type Range, a derivedBusTypes token list, and many attributes for the
 * expression, its format, edit rules, bus types and per-operation applicability. The fields hold
 * exactly what was read, so null means absent. A few getters substitute a default without changing
 * the field, so a document that is written back out still omits those attributes. The list is
 * created lazily and changed through the returned live list.
 */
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
 * propOrder writes range, then units, then derivedBusTypes. Attributes are not part of propOrder
 * and have no fixed order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "selectable", propOrder = { "range", "units", "derivedBusTypes" })
public class Selectable implements Serializable {

    private static final long serialVersionUID = 12345L;

    protected Range range;

    // units uses the same Range type as range, so it too carries items, a default value and an
    // optional rangejpo.
    protected Range units;

    // Each list entry is a separate element, and the adapter collapses each entry on its own; for
    // example "  a   b " is read as "a b".
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected List<String> derivedBusTypes;

    @XmlAttribute(name = "name")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String name;

    @XmlAttribute(name = "expression")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String expression;

    @XmlAttribute(name = "type")
    protected ExpressionType type;

    @XmlAttribute(name = "sixw")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String sixw;

    @XmlAttribute(name = "format")
    protected Format format;

    @XmlAttribute(name = "mandatory")
    protected Boolean mandatory;

    @XmlAttribute(name = "editable")
    protected Boolean editable;

    // No CollapsedStringAdapter is applied here, so runs of inner spaces in editMask are kept as
    // read.
    @XmlAttribute(name = "editMask")
    protected String editMask;

    @XmlAttribute(name = "setting")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String setting;

    @XmlAttribute(name = "attribute")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String attribute;

    @XmlAttribute(name = "attributeType")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String attributeType;

    @XmlAttribute(name = "multivalue")
    protected Boolean multivalue;

    @XmlAttribute(name = "autosave")
    protected Autosave autosave;

    // The underscore keeps clear of the Java keyword transient; the XML attribute name is still
    // transient.
    @XmlAttribute(name = "transient")
    protected Boolean _transient;

    // Held as a String with no adapter, so whether it holds a number is left to the code that
    // reads it.
    @XmlAttribute(name = "maxlength")
    protected String maxlength;

    @XmlAttribute(name = "multiline")
    protected Boolean multiline;

    @XmlAttribute(name = "busTypes")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String busTypes;

    @XmlAttribute(name = "busInterfaces")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String busInterfaces;

    @XmlAttribute(name = "createOperation")
    protected Applicability createOperation;

    @XmlAttribute(name = "modifyOperation")
    protected Applicability modifyOperation;

    @XmlAttribute(name = "readOperation")
    protected Applicability readOperation;

    @XmlAttribute(name = "example")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String example;

    public Range getRange()
    {
        return range;
    }

    public void setRange(Range value)
    {
        this.range = value;
    }

    public Range getUnits()
    {
        return units;
    }

    public void setUnits(Range value)
    {
        this.units = value;
    }

    // Creates the list on first call and returns that same live list afterwards, because there is
    // no setter.
    public List<String> getDerivedBusTypes()
    {
        if (this.derivedBusTypes == null) {
            this.derivedBusTypes = new ArrayList<String>();
        }
        return this.derivedBusTypes;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String value)
    {
        this.name = value;
    }

    public String getExpression()
    {
        return expression;
    }

    public void setExpression(String value)
    {
        this.expression = value;
    }

    // Returns ExpressionType.BUS when the attribute is absent but leaves the field null, so
    // marshalling still omits type.
    public ExpressionType getType()
    {
        if (type == null) {
            return ExpressionType.BUS;
        } else {
            return type;
        }
    }

    public void setType(ExpressionType value)
    {
        this.type = value;
    }

    public String getSixw()
    {
        return sixw;
    }

    public void setSixw(String value)
    {
        this.sixw = value;
    }

    public Format getFormat()
    {
        return format;
    }

    public void setFormat(Format value)
    {
        this.format = value;
    }

    // Returns the raw Boolean, unlike isMultivalue and isTransient, so null must be handled by the
    // caller.
    public Boolean isMandatory()
    {
        return mandatory;
    }

    public void setMandatory(Boolean value)
    {
        this.mandatory = value;
    }

    public Boolean isEditable()
    {
        return editable;
    }

    public void setEditable(Boolean value)
    {
        this.editable = value;
    }

    public String getEditMask()
    {
        return editMask;
    }

    public void setEditMask(String value)
    {
        this.editMask = value;
    }

    public String getSetting()
    {
        return setting;
    }

    public void setSetting(String value)
    {
        this.setting = value;
    }

    public String getAttribute()
    {
        return attribute;
    }

    public void setAttribute(String value)
    {
        this.attribute = value;
    }

    public String getAttributeType()
    {
        return attributeType;
    }

    public void setAttributeType(String value)
    {
        this.attributeType = value;
    }

    // Unboxes to a primitive and maps an absent attribute to false. Calling setMultivalue(null)
    // returns the attribute to its absent state.
    public boolean isMultivalue()
    {
        if (multivalue == null) {
            return false;
        } else {
            return multivalue;
        }
    }

    public void setMultivalue(Boolean value)
    {
        this.multivalue = value;
    }

    // A missing autosave attribute reads as Autosave.FALSE, while the stored field stays null.
    public Autosave getAutosave()
    {
        if (autosave == null) {
            return Autosave.FALSE;
        } else {
            return autosave;
        }
    }

    public void setAutosave(Autosave value)
    {
        this.autosave = value;
    }

    // Maps an absent attribute to false in the same way as isMultivalue.
    public boolean isTransient()
    {
        if (_transient == null) {
            return false;
        } else {
            return _transient;
        }
    }

    public void setTransient(Boolean value)
    {
        this._transient = value;
    }

    public String getMaxlength()
    {
        return maxlength;
    }

    public void setMaxlength(String value)
    {
        this.maxlength = value;
    }

    // Returns the raw Boolean, with null meaning the attribute was absent.
    public Boolean isMultiline()
    {
        return multiline;
    }

    public void setMultiline(Boolean value)
    {
        this.multiline = value;
    }

    public String getBusTypes()
    {
        return busTypes;
    }

    public void setBusTypes(String value)
    {
        this.busTypes = value;
    }

    public String getBusInterfaces()
    {
        return busInterfaces;
    }

    public void setBusInterfaces(String value)
    {
        this.busInterfaces = value;
    }

    // createOperation, modifyOperation and readOperation each return null when absent, because no
    // default is supplied for any of them.
    public Applicability getCreateOperation()
    {
        return createOperation;
    }

    public void setCreateOperation(Applicability value)
    {
        this.createOperation = value;
    }

    public Applicability getModifyOperation()
    {
        return modifyOperation;
    }

    public void setModifyOperation(Applicability value)
    {
        this.modifyOperation = value;
    }

    public Applicability getReadOperation()
    {
        return readOperation;
    }

    public void setReadOperation(Applicability value)
    {
        this.readOperation = value;
    }

    public String getExample()
    {
        return example;
    }

    public void setExample(String value)
    {
        this.example = value;
    }

}
