/*
 * Common JAXB base for definition entries, bound directly to its fields: a label and a license as
 * child elements in that order, and name, caaName, description, hidden, custom and
 * includeByDefault as attributes. XmlSeeAlso registers Field, Service and BaseReference, so a
 * context built on this class also knows those subclasses.
 */
package com.lanvebex.enovia.e6wv2.foundation.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.io.Serializable;

/**
 * With field access JAXB reads the fields, not the getters, so the YES default of
 * getIncludeByDefault is never written out: an absent attribute stays absent when the entry is
 * marshalled again.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "serviceItem", propOrder = { "label", "license" })
@XmlSeeAlso({ Field.class, Service.class, BaseReference.class })
public class ServiceItem implements Serializable {

    private static final long serialVersionUID = 12345L;

    protected Label label;

    protected License license;

    @XmlAttribute(name = "name")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String name;

    @XmlAttribute(name = "caaName")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String caaName;

    @XmlAttribute(name = "description")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String description;

    // The boxed flags stay null when the attribute is absent, and isHidden and isCustom return
    // that null, so callers must check for null before unboxing.
    @XmlAttribute(name = "hidden")
    protected Boolean hidden;

    @XmlAttribute(name = "custom")
    protected Boolean custom;

    @XmlAttribute(name = "includeByDefault")
    protected IncludeData includeByDefault;

    public Label getLabel()
    {
        return label;
    }

    public void setLabel(Label value)
    {
        this.label = value;
    }

    public License getLicense()
    {
        return license;
    }

    public void setLicense(License value)
    {
        this.license = value;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String value)
    {
        this.name = value;
    }

    public String getCaaName()
    {
        return caaName;
    }

    public void setCaaName(String value)
    {
        this.caaName = value;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String value)
    {
        this.description = value;
    }

    public Boolean isHidden()
    {
        return hidden;
    }

    public void setHidden(Boolean value)
    {
        this.hidden = value;
    }

    public Boolean isCustom()
    {
        return custom;
    }

    public void setCustom(Boolean value)
    {
        this.custom = value;
    }

    public IncludeData getIncludeByDefault()
    {
        // Example: an entry without includeByDefault reads as YES, so callers of this getter never
        // see null.
        if (includeByDefault == null) {
            return IncludeData.YES;
        } else {
            return includeByDefault;
        }
    }

    public void setIncludeByDefault(IncludeData value)
    {
        this.includeByDefault = value;
    }

}
