/*
 * Node of a tree of grouped data: each group carries related data records, data elements, child
 * groups and a parent, plus attributes for level, leaf, selection, editability and the outcome of
 * an update. The two map-typed fields are bound through the classes named in their @XmlElement
 * type, while Java code sees them through map classes from the extension package. Children are a
 * lazily created live list; the parent link is set separately, and nothing here keeps the two in
 * step.
 */
package com.lanvebex.enovia.e6w.foundation.jaxb;

import com.lanvebex.enovia.e6w.foundation.jaxbext.DataelementMap;
import com.lanvebex.enovia.e6w.foundation.jaxbext.RelateddataMap;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.ArrayList;
import java.util.List;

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

    // The type value tells JAXB to read and write this element with the RelatedDatarecords mapping
    // rather than the field's declared type.
    @XmlElement(type = RelatedDatarecords.class)
    protected RelateddataMap relateddata;
    // Likewise bound through Dataelements, the wrapper holding a repeated dataelement list.
    @XmlElement(type = Dataelements.class)
    protected DataelementMap dataelements;
    // Appending a child here does not set its parent; call setParent on the child as well when the
    // tree must be walked upward.
    protected List<Datagroup> children;
    // Bound as an ordinary child element after children, not as a back-reference.
    protected Datagroup parent;
    // Level is kept as collapsed text, not a number, so callers parse it themselves.
    @XmlAttribute(name = "level")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String level;
    @XmlAttribute(name = "leaf")
    protected Boolean leaf;
    @XmlAttribute(name = "selected")
    protected Boolean selected;
    @XmlAttribute(name = "editable")
    protected Boolean editable;
    // updateAction, updateSuccessful and updateMessage together report an update on this group;
    // all three are null until set or read from XML.
    @XmlAttribute(name = "updateAction")
    protected UpdateActions updateAction;
    @XmlAttribute(name = "updateSuccessful")
    protected Boolean updateSuccessful;
    @XmlAttribute(name = "updateMessage")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String updateMessage;

    public RelateddataMap getRelateddata() {
        return relateddata;
    }

    public void setRelateddata(RelateddataMap value) {
        this.relateddata = value;
    }

    public DataelementMap getDataelements() {
        return dataelements;
    }

    public void setDataelements(DataelementMap value) {
        this.dataelements = value;
    }

    public List<Datagroup> getChildren() {
        if (children == null) {
            children = new ArrayList<Datagroup>();
        }
        return this.children;
    }
    
    public Datagroup getParent() {
        return parent;
    }

    public void setParent(Datagroup value) {
        this.parent = value;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String value) {
        this.level = value;
    }

    // The Boolean getters return null for an absent attribute, so test for null before unboxing.
    public Boolean isLeaf() {
        return leaf;
    }

    public void setLeaf(Boolean value) {
        this.leaf = value;
    }

    public Boolean isSelected() {
        return selected;
    }

    public void setSelected(Boolean value) {
        this.selected = value;
    }

    public Boolean isEditable() {
        return editable;
    }

    public void setEditable(Boolean value) {
        this.editable = value;
    }

    public UpdateActions getUpdateAction() {
        return updateAction;
    }

    public void setUpdateAction(UpdateActions value) {
        this.updateAction = value;
    }

    public Boolean isUpdateSuccessful() {
        return updateSuccessful;
    }

    public void setUpdateSuccessful(Boolean value) {
        this.updateSuccessful = value;
    }

    public String getUpdateMessage() {
        return updateMessage;
    }

    public void setUpdateMessage(String value) {
        this.updateMessage = value;
    }

}
