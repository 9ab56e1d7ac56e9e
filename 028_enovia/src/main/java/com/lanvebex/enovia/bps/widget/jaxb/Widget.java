package com.lanvebex.enovia.bps.widget.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * propOrder fixes child element order as label, style, license, custom, url; adding a
 * non-attribute field means listing it here, or JAXB rejects the mapping.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "widget", propOrder = {
    "label",
    "style",
    "license",
	"custom",
    "url"
})
@XmlSeeAlso({
	// Registering these subclasses lets JAXB recognise them when a Widget reference holds a
	// subclass instance.
	Location.class,
	ChartGroup.class,
	BaseData.class,
	Chart.class,
	BaseContainer.class,
	BaseReference.class
})
public class Widget {

	// Maps to a child element in the package namespace, since no annotation overrides the default
	// element mapping.
	protected Label label;

	protected Style style;

    // All string attributes here are collapsed, so surrounding spaces in names and ids are dropped
    // on read.
    @XmlAttribute(name = "name")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String name;

    @XmlAttribute(name = "description")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String description;

    // Wrapper type: null means the attribute was absent, which differs from false.
    @XmlAttribute(name = "hidden")
    protected Boolean hidden;

    // Attribute values must match a ViewMode constant exactly.
    @XmlAttribute(name = "view")
    protected ViewMode view;
 
    // license, custom and url are child elements, not attributes, and their order is fixed by
    // propOrder.
    protected License license;
 
    protected Custom custom;

    protected Url url;    

    // The id attributes are plain strings; none is checked or generated here, and each is null
    // when absent.
    @XmlAttribute(name = "objectId")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String objectId;
    
    @XmlAttribute(name = "physicalId")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String physicalId;

    @XmlAttribute(name = "relId")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String relId;

    @XmlAttribute(name = "tempId")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String tempId;
    
    @XmlAttribute(name = "busType")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String busType;

	public Label getLabel() {
		return label;
	}

	public void setLabel(Label value) {
		this.label = value;
	}

	public Style getStyle() {
		return style;
	}

	public void setStyle(Style value) {
		this.style = value;
	}
	    
	public License getLicense() {
		return license;
	}

	public void setLicense(License value) {
		this.license = value;
	}

	public Custom getCustom() {
		return custom;
	}

	public void setCustom(Custom value) {
		this.custom = value;
	}

	public Url getUrl() {
		return url;
	}

	public void setUrl(Url value) {
		this.url = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String value) {
		this.description = value;
	}

	// Returns null when the attribute was absent, so unboxing without a check throws
	// NullPointerException.
	public Boolean isHidden() {
		return hidden;
	}

	public void setHidden(Boolean value) {
		this.hidden = value;
	}

	public ViewMode getView() {
		return view;
	}

	public void setView(ViewMode value) {
		this.view = value;
	}
	
	/**
     * Gets the value of the objectId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getObjectId() {
        return objectId;
    }

    /**
     * Sets the value of the objectId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setObjectId(String value) {
        this.objectId = value;
    }
    
    /**
     * Gets the value of the physicalId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPhysicalId() {
        return physicalId;
    }

    /**
     * Sets the value of the physicalId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPhysicalId(String value) {
        this.physicalId = value;
    }
    
    /**
     * Gets the value of the relId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRelId() {
        return relId;
    }

    /**
     * Sets the value of the relId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRelId(String value) {
        this.relId = value;
    }
    
    /**
     * Gets the value of the tempId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTempId() {
        return tempId;
    }

    /**
     * Sets the value of the tempId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTempId(String value) {
        this.tempId = value;
    }
        	
	/**
     * Gets the value of the busType property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getBusType() {
        return busType;
    }

    /**
     * Sets the value of the busType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setBusType(String value) {
        this.busType = value;
    }
}
