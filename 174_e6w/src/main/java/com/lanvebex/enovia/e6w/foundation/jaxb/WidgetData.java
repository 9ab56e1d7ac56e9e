/*
 * Binds the widget-data XML type: one choice entry among jpo, query, expand and print, then a list
 * of update fields and the data records, plus four attributes holding flags or a mask. Fields are
 * bound directly, and the accessors only read or replace them.
 */
package com.lanvebex.enovia.e6w.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
    name = "widget-data",
    propOrder = {
        "objectJpo",
        "updatefields",
        "datarecords"
    }
)
public class WidgetData {

    // On unmarshal the element name picks the class, so a query element becomes a QueryData. On
    // marshal the object's class picks the element name, so objectJpo holds at most one of the
    // four.
    @XmlElements({
        @XmlElement(
            name = "jpo",
            type = ContainerData.class
        ),
        @XmlElement(
            name = "query",
            type = QueryData.class
        ),
        @XmlElement(
            name = "expand",
            type = ExpandData.class
        ),
        @XmlElement(
            name = "print",
            type = PrintData.class
        )
    })
    protected Object objectJpo;
    protected List<BaseData> updatefields;
    protected Datarecord datarecords;
    // Attributes left as null wrappers are omitted from the output.
    @XmlAttribute(name = "editLink")
    protected Boolean editLink;
    @XmlAttribute(name = "editMask")
    protected String editMask;
    @XmlAttribute(name = "fixedLevels")
    protected Boolean fixedLevels;
    @XmlAttribute(name = "ignoreLevel")
    protected Boolean ignoreLevel;

    /**
     * Returns the jpo, query, expand or print data entry.
     */
    public Object getObjectJpo() {
        return objectJpo;
    }

    public void setObjectJpo(Object value) {
        this.objectJpo = value;
    }

    // Creates the list on first call and returns the live list. Since there is no setter, callers
    // add update fields by changing the list this returns.
    public List<BaseData> getUpdatefields() {
        if (updatefields == null) {
            updatefields = new ArrayList<BaseData>();
        }
        return this.updatefields;
    }

    public Datarecord getDatarecords() {
        return datarecords;
    }

    public void setDatarecords(Datarecord value) {
        this.datarecords = value;
    }

    public Boolean isEditLink() {
        return editLink;
    }

    public void setEditLink(Boolean value) {
        this.editLink = value;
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

    public Boolean isIgnoreLevel() {
        return ignoreLevel;
    }

    public void setIgnoreLevel(Boolean value) {
        this.ignoreLevel = value;
    }

}
