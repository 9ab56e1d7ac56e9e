/*
 * Binds the widget XML type to Java for JAXB. The element fields are read and written in the fixed
 * propOrder sequence, the annotated fields become XML attributes, and the public getters and
 * setters only read or replace those fields. Identifier-like strings pass through
 * CollapsedStringAdapter. The output JSON-LD context is turned into a property-to-predicate map
 * through the ContextMap adapter. The listed subclasses are registered so one JAXB context can
 * handle them wherever a widget is expected.
 */
package com.lanvebex.enovia.e6w.foundation.jaxb;

import com.lanvebex.enovia.e6w.foundation.jaxbext.ContextMap;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Field access means JAXB reads and writes the fields directly and bypasses the accessors below.
 * The propOrder sequence is the order of child elements on output, so any new element field must
 * be added to it or building the JAXB context fails.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
    name = "widget",
    propOrder = {
        "success",
        "version",
        "user",
        "error",
        "jsonldcontext",
        "jsonldcontextoutput",
        "label",
        "style",
        "license",
        "custom",
        "url"
    }
)
@XmlSeeAlso({
    // Registering these classes lets a JAXBContext built from Widget also know them, so their
    // instances can be marshalled and unmarshalled through this type.
    Chart.class,
    ChartGroup.class,
    BaseReference.class,
    Location.class,
    BaseContainer.class,
    BaseData.class
})
public class Widget {

    // Uses a wrapper Boolean rather than boolean, so null stands for an absent element; the same
    // holds for hidden and the other wrapper-typed fields.
    protected Boolean success;
    // On unmarshal the adapter trims the text and collapses each inner run of whitespace to one
    // space, so "  1.0   beta " is stored as "1.0 beta".
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String version;
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String user;
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String error;
    protected Context jsonldcontext;
    // Although declared as ContextMap, this element uses the Context schema type. ContextMap's own
    // adapter then turns each alias into a property-to-predicate entry on unmarshal, while
    // jsonldcontext above keeps the raw Context.
    @XmlElement(type = Context.class)
    protected ContextMap jsonldcontextoutput;
    protected Label label;
    protected Style style;
    protected License license;
    protected Custom custom;
    protected Url url;
    // From here on the fields are attributes of the widget element rather than child elements, so
    // propOrder does not apply to them.
    @XmlAttribute(name = "name")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String name;
    @XmlAttribute(name = "description")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String description;
    @XmlAttribute(name = "hidden")
    protected Boolean hidden;
    @XmlAttribute(name = "view")
    protected ViewMode view;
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
    @XmlAttribute(name = "cestamp")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String cestamp;
    @XmlAttribute(name = "busType")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String busType;

    // Returns null when no success element was present, so unboxing the result straight into a
    // boolean throws a NullPointerException.
    public Boolean isSuccess() {
        return success;
    }

    public void setSuccess(Boolean value) {
        this.success = value;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String value) {
        this.version = value;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String value) {
        this.user = value;
    }

    public String getError() {
        return error;
    }

    public void setError(String value) {
        this.error = value;
    }

    public Context getJsonldcontext() {
        return jsonldcontext;
    }

    public void setJsonldcontext(Context value) {
        this.jsonldcontext = value;
    }

    public ContextMap getJsonldcontextoutput() {
        return jsonldcontextoutput;
    }

    public void setJsonldcontextoutput(ContextMap value) {
        this.jsonldcontextoutput = value;
    }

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

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String value) {
        this.objectId = value;
    }

    public String getPhysicalId() {
        return physicalId;
    }

    public void setPhysicalId(String value) {
        this.physicalId = value;
    }

    public String getRelId() {
        return relId;
    }

    public void setRelId(String value) {
        this.relId = value;
    }

    public String getTempId() {
        return tempId;
    }

    public void setTempId(String value) {
        this.tempId = value;
    }

    public String getCestamp() {
        return cestamp;
    }

    public void setCestamp(String value) {
        this.cestamp = value;
    }

    public String getBusType() {
        return busType;
    }

    public void setBusType(String value) {
        this.busType = value;
    }

    /**
     * The kind of the widget; each kind that has one reports it from its own widgetType attribute. A plain widget
     * has none.
     */
    public String getWidgetType() {
        return null;
    }

    // Discards the value, matching getWidgetType, which reports no kind for a plain widget.
    public void setWidgetType(String value) {
    }

}
