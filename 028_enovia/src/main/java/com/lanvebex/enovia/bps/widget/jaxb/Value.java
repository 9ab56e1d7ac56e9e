/*
 * Binds one value element: its text becomes the main value and every other property is an optional
 * attribute, covering status badges, export, sort, print, image and link strings, previous values,
 * and color or style settings. Every string goes through CollapsedStringAdapter, so reading trims
 * leading and trailing whitespace and shrinks inner runs to single spaces. All accessors are plain
 * field reads and writes with no defaults, so an absent attribute reads as null.
 */
package com.lanvebex.enovia.bps.widget.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "value", propOrder = {
	    "value"
	})
public class Value {

	// Because the text content is mapped with XmlValue, JAXB allows only attributes beside it on
	// this class; adding a child element field would make the context fail to build.
	@XmlValue
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String value;

    // status and badgeStatus are separate attributes of the same Status enum type.
    @XmlAttribute(name = "status")
	protected Status status;
    
    @XmlAttribute(name = "badgeStatus")
	protected Status badgeStatus;
    
    // For example, an attribute read as "  Part   A " is stored as "Part A"; the adapter leaves
    // strings unchanged when writing.
    @XmlAttribute(name = "badgeTitle")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String badgeTitle;

    // actualValue, exportValue, sortValue and printValue are independent strings; nothing here
    // derives one from the text or from each other, so a writer must fill each one it needs.
    @XmlAttribute(name = "actualValue")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String actualValue;
    
    @XmlAttribute(name = "exportValue")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String exportValue;
    
    @XmlAttribute(name = "sortValue")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String sortValue;
    
    @XmlAttribute(name = "printValue")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String printValue;
    
    @XmlAttribute(name = "imageValue")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String imageValue;
    
    // imageSize is an ImageSize enum attribute, set independently of imageValue.
    @XmlAttribute(name = "imageSize")
    protected ImageSize imageSize;    
    
    @XmlAttribute(name = "urlValue")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String urlValue;
    
    // prevDisplay and prevActual pair with the text and actualValue by name only; this class keeps
    // no link between them and never copies into them.
    @XmlAttribute(name = "prevDisplay")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String prevDisplay;

    @XmlAttribute(name = "prevActual")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String prevActual;
    
    // Color and style strings are stored as given, with no format check.
    @XmlAttribute(name = "fontColor")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String fontColor;

    @XmlAttribute(name = "colorKey")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String colorKey;
    
    @XmlAttribute(name = "backgroundColor")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String backgroundColor;
    
    @XmlAttribute(name = "backgroundImage")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String backgroundImage;

    @XmlAttribute(name = "cssClass")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String cssClass;
    
    
	// The setter stores the string as is; the whitespace collapse happens only when reading XML.
	public String getValue() {
		return value;
	}
	
	public void setValue(String value) {
		this.value = value;
	}
	
	public Status getStatus() {
		return status;
	}
	
	public void setStatus(Status status) {
		this.status = status;
	}
	
	public Status getBadgeStatus() {
		return badgeStatus;
	}
	
	public void setBadgeStatus(Status badgeStatus) {
		this.badgeStatus = badgeStatus;
	}
	
	public String getBadgeTitle() {
		return badgeTitle;
	}
	
	public void setBadgeTitle(String badgeTitle) {
		this.badgeTitle = badgeTitle;
	}
	
	public String getActualValue() {
		return actualValue;
	}
	
	public void setActualValue(String actualValue) {
		this.actualValue = actualValue;
	}
	
	public String getExportValue() {
		return exportValue;
	}
	
	public void setExportValue(String exportValue) {
		this.exportValue = exportValue;
	}
	
	public String getSortValue() {
		return sortValue;
	}
	
	public void setSortValue(String sortValue) {
		this.sortValue = sortValue;
	}
	
	public String getPrintValue() {
		return printValue;
	}

	public void setPrintValue(String printValue) {
		this.printValue = printValue;
	}
		
	public String getImageValue() {
		return imageValue;
	}
	
	public void setImageValue(String imageValue) {
		this.imageValue = imageValue;
	}
	
	public ImageSize getImageSize() {
		return imageSize;
	}
	
	public void setImageSize(ImageSize imageSize) {
		this.imageSize = imageSize;
	}
	
	public String getUrlValue() {
		return urlValue;
	}
	
	public void setUrlValue(String urlValue) {
		this.urlValue = urlValue;
	}

	public String getPrevDisplay() {
		return prevDisplay;
	}
	
	public void setPrevDisplay(String prevDisplay) {
		this.prevDisplay = prevDisplay;
	}
	
	public String getPrevActual() {
		return prevActual;
	}
	
	public void setPrevActual(String prevActual) {
		this.prevActual = prevActual;
	}
	
	public String getFontColor() {
		return fontColor;
	}

	public void setFontColor(String fontColor) {
		this.fontColor = fontColor;
	}
	
	public String getColorKey() {
		return colorKey;
	}
	
	public void setColorKey(String colorKey) {
		this.colorKey = colorKey;
	}
	
	public String getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public String getBackgroundImage() {
		return backgroundImage;
	}
	
	public void setBackgroundImage(String backgroundImage) {
		this.backgroundImage = backgroundImage;
	}
	
	public String getCssClass() {
		return cssClass;
	}
	
	public void setCssClass(String cssClass) {
		this.cssClass = cssClass;
	}

}
