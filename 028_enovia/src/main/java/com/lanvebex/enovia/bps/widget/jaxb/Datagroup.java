package com.lanvebex.enovia.bps.widget.jaxb;

import com.lanvebex.enovia.bps.widget.jaxbext.DataelementMap;
import com.lanvebex.enovia.bps.widget.jaxbext.RelateddataMap;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * propOrder fixes the child element order on output: relateddata, dataelements, children, then
 * parent. Reordering it changes the marshalled document.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "datagroup", propOrder = {
    "relateddata",
    "dataelements",
    "children",
    "parent"
})
public class Datagroup
    extends BaseContainer
{

    // The field is declared as RelateddataMap, but JAXB is told to bind it as RelatedDatarecords,
    // so the value assigned here has to be of a type JAXB can handle as RelatedDatarecords.
    @XmlElement(type = RelatedDatarecords.class)
    protected RelateddataMap relateddata;
    // Same pattern: the field is declared as DataelementMap and bound as Dataelements.
    @XmlElement(type = Dataelements.class)
    protected DataelementMap dataelements;
    // Nested groups are written recursively as child elements.
    protected List<Datagroup> children;
    // The parent is an ordinary mapped element, not a back-reference, so a group that sits in its
    // parent's children list and also points back to it forms a cycle when marshalled.
    protected Datagroup parent;
    @XmlAttribute(name = "widgetType")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String widgetType;
    // Level is kept as text, not a number; after the adapter trims and collapses whitespace, no
    // numeric check is made.
    @XmlAttribute(name = "level")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String level;
    // All Boolean attributes here are boxed, so null means unset and distinguishes "absent" from
    // false.
    @XmlAttribute(name = "leaf")
    protected Boolean leaf;
    @XmlAttribute(name = "selected")
    protected Boolean selected;
    @XmlAttribute(name = "editable")
    protected Boolean editable;
    // Binds through the UpdateActions enum, so attribute text that does not match one of its
    // values cannot be bound to a constant.
    @XmlAttribute(name = "updateAction")
    protected UpdateActions updateAction;
    @XmlAttribute(name = "updateSuccessful")
    protected Boolean updateSuccessful;
    @XmlAttribute(name = "updateMessage")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String updateMessage;

    /**
     * Gets the value of the relateddata property.
     * 
     * @return
     *     possible object is
     *     {@link RelatedDatarecords }
     *     
     */
    public RelateddataMap getRelateddata() {
        return relateddata;
    }

    /**
     * Sets the value of the relateddata property.
     * 
     * @param value
     *     allowed object is
     *     {@link RelatedDatarecords }
     *     
     */
    public void setRelateddata(RelateddataMap value) {
        this.relateddata = value;
    }

    /**
     * Gets the value of the dataelements property.
     * 
     * @return
     *     possible object is
     *     {@link Dataelements }
     *     
     */
    public DataelementMap getDataelements() {
        return dataelements;
    }

    /**
     * Sets the value of the dataelements property.
     * 
     * @param value
     *     allowed object is
     *     {@link Dataelements }
     *     
     */
    public void setDataelements(DataelementMap value) {
        this.dataelements = value;
    }

    /**
     * Gets the value of the children property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the children property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getChildren().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Datagroup }
     * 
     * 
     */
    public List<Datagroup> getChildren() {
        // Lazily created live list; add children through it. Nothing here sets the child's parent.
        if (children == null) {
            children = new ArrayList<Datagroup>();
        }
        return this.children;
    }

    /**
     * Gets the value of the parent property.
     * 
     * @return
     *     possible object is
     *     {@link Datagroup }
     *     
     */
    public Datagroup getParent() {
        return parent;
    }

    /**
     * Sets the value of the parent property.
     * 
     * @param value
     *     allowed object is
     *     {@link Datagroup }
     *     
     */
    public void setParent(Datagroup value) {
        this.parent = value;
    }

    /**
     * Gets the value of the widgetType property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getWidgetType() {
        // Defaults to "datagroup" only on read; the stored field stays null.
        if (widgetType == null) {
            return "datagroup";
        } else {
            return widgetType;
        }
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
     * Gets the value of the level property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLevel() {
        return level;
    }

    /**
     * Sets the value of the level property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLevel(String value) {
        this.level = value;
    }

    /**
     * Gets the value of the leaf property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isLeaf() {
        // May return null when the attribute is absent; callers must not auto-unbox it without a
        // check.
        return leaf;
    }

    /**
     * Sets the value of the leaf property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setLeaf(Boolean value) {
        this.leaf = value;
    }

    /**
     * Gets the value of the selected property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isSelected() {
        return selected;
    }

    /**
     * Sets the value of the selected property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setSelected(Boolean value) {
        this.selected = value;
    }

    /**
     * Gets the value of the editable property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isEditable() {
        return editable;
    }

    /**
     * Sets the value of the editable property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setEditable(Boolean value) {
        this.editable = value;
    }

    /**
     * Gets the value of the updateAction property.
     * 
     * @return
     *     possible object is
     *     {@link UpdateActions }
     *     
     */
    public UpdateActions getUpdateAction() {
        return updateAction;
    }

    /**
     * Sets the value of the updateAction property.
     * 
     * @param value
     *     allowed object is
     *     {@link UpdateActions }
     *     
     */
    public void setUpdateAction(UpdateActions value) {
        this.updateAction = value;
    }

    /**
     * Gets the value of the updateSuccessful property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isUpdateSuccessful() {
        // Null when the attribute is absent, which is separate from an explicit false.
        return updateSuccessful;
    }

    /**
     * Sets the value of the updateSuccessful property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setUpdateSuccessful(Boolean value) {
        this.updateSuccessful = value;
    }

    /**
     * Gets the value of the updateMessage property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUpdateMessage() {
        return updateMessage;
    }

    /**
     * Sets the value of the updateMessage property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUpdateMessage(String value) {
        this.updateMessage = value;
    }

}
