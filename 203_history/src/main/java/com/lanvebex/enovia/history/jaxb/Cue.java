package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Name, zlevel, targetType and queryStatement are required; everything else may be absent and
 * therefore null.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "name",
    "active",
    "zlevel",
    "targetType",
    "queryStatement",
    "foregroundColor",
    "highlightColor",
    "fontName",
    "lineStyle",
    "visibleUserList",
    "creationInfo",
    "modificationInfo",
    "hidden",
    "propertyList"
})
@XmlRootElement(name = "cue")
public class Cue {

    // Required only by annotation; a null name is written as a missing element rather than
    // rejected here.
    @XmlElement(required = true)
    protected String name;
    // Active is presence-based; a null value means the element is absent.
    protected Active active;
    // Kept as a string, so ordering by level requires parsing, and nothing here checks that it is
    // numeric.
    @XmlElement(required = true)
    protected String zlevel;
    @XmlElement(required = true)
    protected String targetType;
    // Required, but a null value is not rejected here and surfaces only under schema validation.
    @XmlElement(required = true)
    protected QueryStatement queryStatement;
    // Colour and font values are opaque strings with no format check at bind time.
    protected String foregroundColor;
    protected String highlightColor;
    protected String fontName;
    protected String lineStyle;
    protected VisibleUserList visibleUserList;
    protected CreationInfo creationInfo;
    protected ModificationInfo modificationInfo;
    // A non-null Hidden writes a hidden element; null omits it.
    protected Hidden hidden;
    protected PropertyList propertyList;

    /**
     * Obtient la valeur de la propri茅t茅 name.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        return name;
    }

    /**
     * D茅finit la valeur de la propri茅t茅 name.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Obtient la valeur de la propri茅t茅 active.
     * 
     * @return
     *     possible object is
     *     {@link Active }
     *     
     */
    public Active getActive() {
        return active;
    }

    /**
     * D茅finit la valeur de la propri茅t茅 active.
     * 
     * @param value
     *     allowed object is
     *     {@link Active }
     *     
     */
    public void setActive(Active value) {
        this.active = value;
    }

    /**
     * Obtient la valeur de la propri茅t茅 zlevel.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getZlevel() {
        return zlevel;
    }

    /**
     * D茅finit la valeur de la propri茅t茅 zlevel.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setZlevel(String value) {
        this.zlevel = value;
    }

    /**
     * Obtient la valeur de la propri茅t茅 targetType.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTargetType() {
        return targetType;
    }

    /**
     * D茅finit la valeur de la propri茅t茅 targetType.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTargetType(String value) {
        this.targetType = value;
    }

    /**
     * Obtient la valeur de la propri茅t茅 queryStatement.
     * 
     * @return
     *     possible object is
     *     {@link QueryStatement }
     *     
     */
    public QueryStatement getQueryStatement() {
        return queryStatement;
    }

    /**
     * D茅finit la valeur de la propri茅t茅 queryStatement.
     * 
     * @param value
     *     allowed object is
     *     {@link QueryStatement }
     *     
     */
    public void setQueryStatement(QueryStatement value) {
        this.queryStatement = value;
    }

    /**
     * Obtient la valeur de la propri茅t茅 foregroundColor.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getForegroundColor() {
        return foregroundColor;
    }

    /**
     * D茅finit la valeur de la propri茅t茅 foregroundColor.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setForegroundColor(String value) {
        this.foregroundColor = value;
    }

    /**
     * Obtient la valeur de la propri茅t茅 highlightColor.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getHighlightColor() {
        return highlightColor;
    }

    /**
     * D茅finit la valeur de la propri茅t茅 highlightColor.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setHighlightColor(String value) {
        this.highlightColor = value;
    }

    /**
     * Obtient la valeur de la propri茅t茅 fontName.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFontName() {
        return fontName;
    }

    /**
     * D茅finit la valeur de la propri茅t茅 fontName.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFontName(String value) {
        this.fontName = value;
    }

    /**
     * Obtient la valeur de la propri茅t茅 lineStyle.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLineStyle() {
        return lineStyle;
    }

    /**
     * D茅finit la valeur de la propri茅t茅 lineStyle.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLineStyle(String value) {
        this.lineStyle = value;
    }

    /**
     * Obtient la valeur de la propri茅t茅 visibleUserList.
     * 
     * @return
     *     possible object is
     *     {@link VisibleUserList }
     *     
     */
    public VisibleUserList getVisibleUserList() {
        return visibleUserList;
    }

    /**
     * D茅finit la valeur de la propri茅t茅 visibleUserList.
     * 
     * @param value
     *     allowed object is
     *     {@link VisibleUserList }
     *     
     */
    public void setVisibleUserList(VisibleUserList value) {
        this.visibleUserList = value;
    }

    /**
     * Obtient la valeur de la propri茅t茅 creationInfo.
     * 
     * @return
     *     possible object is
     *     {@link CreationInfo }
     *     
     */
    public CreationInfo getCreationInfo() {
        return creationInfo;
    }

    /**
     * D茅finit la valeur de la propri茅t茅 creationInfo.
     * 
     * @param value
     *     allowed object is
     *     {@link CreationInfo }
     *     
     */
    public void setCreationInfo(CreationInfo value) {
        this.creationInfo = value;
    }

    /**
     * Obtient la valeur de la propri茅t茅 modificationInfo.
     * 
     * @return
     *     possible object is
     *     {@link ModificationInfo }
     *     
     */
    public ModificationInfo getModificationInfo() {
        return modificationInfo;
    }

    /**
     * D茅finit la valeur de la propri茅t茅 modificationInfo.
     * 
     * @param value
     *     allowed object is
     *     {@link ModificationInfo }
     *     
     */
    public void setModificationInfo(ModificationInfo value) {
        this.modificationInfo = value;
    }

    /**
     * Obtient la valeur de la propri茅t茅 hidden.
     * 
     * @return
     *     possible object is
     *     {@link Hidden }
     *     
     */
    public Hidden getHidden() {
        return hidden;
    }

    /**
     * D茅finit la valeur de la propri茅t茅 hidden.
     * 
     * @param value
     *     allowed object is
     *     {@link Hidden }
     *     
     */
    public void setHidden(Hidden value) {
        this.hidden = value;
    }

    /**
     * Obtient la valeur de la propri茅t茅 propertyList.
     * 
     * @return
     *     possible object is
     *     {@link PropertyList }
     *     
     */
    public PropertyList getPropertyList() {
        return propertyList;
    }

    /**
     * D茅finit la valeur de la propri茅t茅 propertyList.
     * 
     * @param value
     *     allowed object is
     *     {@link PropertyList }
     *     
     */
    public void setPropertyList(PropertyList value) {
        this.propertyList = value;
    }

}
