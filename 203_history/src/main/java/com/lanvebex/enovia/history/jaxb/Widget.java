package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Fields are bound directly, in the order given by propOrder. Renaming a field means updating
 * propOrder as well, or the JAXB context fails to build.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "widgetType",
    "widgetName",
    "widgetNumber",
    "widgetValue",
    "widgetValue2",
    "commandProgram",
    "title",
    "fontName",
    "multiline",
    "editable",
    "upload",
    "scrollable",
    "passwordProtected",
    "loadProgram",
    "validateProgram",
    "observerProgram",
    "geometry",
    "border",
    "foregroundColor",
    "backgroundColor"
})
@XmlRootElement(name = "widget")
public class Widget {

    // widgetType and widgetName are required by the schema, but they are still unchecked on
    // unmarshal. Either can be null if the element is missing.
    @XmlElement(required = true)
    protected String widgetType;
    @XmlElement(required = true)
    protected String widgetName;
    // widgetNumber is a String, so it is not parsed or range-checked here. A value such as "3" is
    // stored exactly as written.
    protected String widgetNumber;
    protected String widgetValue;
    // A second value element, emitted right after widgetValue because propOrder places it there.
    protected String widgetValue2;
    // Each remaining non-String field below is a separate bound type. It is null when its element
    // is absent, and no element is written for it while it is null.
    protected CommandProgram commandProgram;
    protected String title;
    protected String fontName;
    // The presence of these flag elements matters, not just their content: a null field means the
    // element was absent from the XML.
    protected Multiline multiline;
    protected Editable editable;
    protected Upload upload;
    protected Scrollable scrollable;
    protected PasswordProtected passwordProtected;
    protected LoadProgram loadProgram;
    protected ValidateProgram validateProgram;
    protected ObserverProgram observerProgram;
    // geometry is the only complex-typed field marked required. It can still be null after
    // unmarshalling, so callers should check it.
    @XmlElement(required = true)
    protected Geometry geometry;
    protected Border border;
    // The colours are kept as raw strings with no format check.
    protected String foregroundColor;
    protected String backgroundColor;

    /**
     * Gets the value of the widgetType property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getWidgetType() {
        return widgetType;
    }

    /**
     * Sets the value of the widgetType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setWidgetType(String value) {
        this.widgetType = value;
    }

    /**
     * Gets the value of the widgetName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getWidgetName() {
        return widgetName;
    }

    /**
     * Sets the value of the widgetName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setWidgetName(String value) {
        this.widgetName = value;
    }

    /**
     * Gets the value of the widgetNumber property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getWidgetNumber() {
        return widgetNumber;
    }

    /**
     * Sets the value of the widgetNumber property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setWidgetNumber(String value) {
        this.widgetNumber = value;
    }

    /**
     * Gets the value of the widgetValue property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getWidgetValue() {
        return widgetValue;
    }

    /**
     * Sets the value of the widgetValue property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setWidgetValue(String value) {
        this.widgetValue = value;
    }

    /**
     * Gets the value of the widgetValue2 property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getWidgetValue2() {
        return widgetValue2;
    }

    /**
     * Sets the value of the widgetValue2 property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setWidgetValue2(String value) {
        this.widgetValue2 = value;
    }

    /**
     * Gets the value of the commandProgram property.
     * 
     * @return
     *     possible object is
     *     {@link CommandProgram }
     *     
     */
    public CommandProgram getCommandProgram() {
        return commandProgram;
    }

    /**
     * Sets the value of the commandProgram property.
     * 
     * @param value
     *     allowed object is
     *     {@link CommandProgram }
     *     
     */
    public void setCommandProgram(CommandProgram value) {
        this.commandProgram = value;
    }

    /**
     * Gets the value of the title property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTitle() {
        return title;
    }

    /**
     * Sets the value of the title property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTitle(String value) {
        this.title = value;
    }

    /**
     * Gets the value of the fontName property.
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
     * Sets the value of the fontName property.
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
     * Gets the value of the multiline property.
     * 
     * @return
     *     possible object is
     *     {@link Multiline }
     *     
     */
    public Multiline getMultiline() {
        return multiline;
    }

    /**
     * Sets the value of the multiline property.
     * 
     * @param value
     *     allowed object is
     *     {@link Multiline }
     *     
     */
    public void setMultiline(Multiline value) {
        this.multiline = value;
    }

    /**
     * Gets the value of the editable property.
     * 
     * @return
     *     possible object is
     *     {@link Editable }
     *     
     */
    public Editable getEditable() {
        return editable;
    }

    /**
     * Sets the value of the editable property.
     * 
     * @param value
     *     allowed object is
     *     {@link Editable }
     *     
     */
    public void setEditable(Editable value) {
        this.editable = value;
    }

    /**
     * Gets the value of the upload property.
     * 
     * @return
     *     possible object is
     *     {@link Upload }
     *     
     */
    public Upload getUpload() {
        return upload;
    }

    /**
     * Sets the value of the upload property.
     * 
     * @param value
     *     allowed object is
     *     {@link Upload }
     *     
     */
    public void setUpload(Upload value) {
        this.upload = value;
    }

    /**
     * Gets the value of the scrollable property.
     * 
     * @return
     *     possible object is
     *     {@link Scrollable }
     *     
     */
    public Scrollable getScrollable() {
        return scrollable;
    }

    /**
     * Sets the value of the scrollable property.
     * 
     * @param value
     *     allowed object is
     *     {@link Scrollable }
     *     
     */
    public void setScrollable(Scrollable value) {
        this.scrollable = value;
    }

    /**
     * Gets the value of the passwordProtected property.
     * 
     * @return
     *     possible object is
     *     {@link PasswordProtected }
     *     
     */
    public PasswordProtected getPasswordProtected() {
        return passwordProtected;
    }

    /**
     * Sets the value of the passwordProtected property.
     * 
     * @param value
     *     allowed object is
     *     {@link PasswordProtected }
     *     
     */
    public void setPasswordProtected(PasswordProtected value) {
        this.passwordProtected = value;
    }

    /**
     * Gets the value of the loadProgram property.
     * 
     * @return
     *     possible object is
     *     {@link LoadProgram }
     *     
     */
    public LoadProgram getLoadProgram() {
        return loadProgram;
    }

    /**
     * Sets the value of the loadProgram property.
     * 
     * @param value
     *     allowed object is
     *     {@link LoadProgram }
     *     
     */
    public void setLoadProgram(LoadProgram value) {
        this.loadProgram = value;
    }

    /**
     * Gets the value of the validateProgram property.
     * 
     * @return
     *     possible object is
     *     {@link ValidateProgram }
     *     
     */
    public ValidateProgram getValidateProgram() {
        return validateProgram;
    }

    /**
     * Sets the value of the validateProgram property.
     * 
     * @param value
     *     allowed object is
     *     {@link ValidateProgram }
     *     
     */
    public void setValidateProgram(ValidateProgram value) {
        this.validateProgram = value;
    }

    /**
     * Gets the value of the observerProgram property.
     * 
     * @return
     *     possible object is
     *     {@link ObserverProgram }
     *     
     */
    public ObserverProgram getObserverProgram() {
        return observerProgram;
    }

    /**
     * Sets the value of the observerProgram property.
     * 
     * @param value
     *     allowed object is
     *     {@link ObserverProgram }
     *     
     */
    public void setObserverProgram(ObserverProgram value) {
        this.observerProgram = value;
    }

    /**
     * Gets the value of the geometry property.
     * 
     * @return
     *     possible object is
     *     {@link Geometry }
     *     
     */
    public Geometry getGeometry() {
        return geometry;
    }

    /**
     * Sets the value of the geometry property.
     * 
     * @param value
     *     allowed object is
     *     {@link Geometry }
     *     
     */
    public void setGeometry(Geometry value) {
        this.geometry = value;
    }

    /**
     * Gets the value of the border property.
     * 
     * @return
     *     possible object is
     *     {@link Border }
     *     
     */
    public Border getBorder() {
        return border;
    }

    /**
     * Sets the value of the border property.
     * 
     * @param value
     *     allowed object is
     *     {@link Border }
     *     
     */
    public void setBorder(Border value) {
        this.border = value;
    }

    /**
     * Gets the value of the foregroundColor property.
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
     * Sets the value of the foregroundColor property.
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
     * Gets the value of the backgroundColor property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Sets the value of the backgroundColor property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setBackgroundColor(String value) {
        this.backgroundColor = value;
    }

}
