/*
 * Binds a service element, the nesting unit of this model. On top of ServiceItem's label, license
 * and attributes, it holds optional data, a mixed items list, an optional dataobjectDefinition and
 * two token lists, written in that order. The items list is polymorphic: JAXB picks the Java class
 * from each element name, so a subservice element yields another Service, and the tree can nest to
 * any depth. Lists are created on first access and edited in place.
 */
package com.lanvebex.enovia.e6wv3.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "service", propOrder = { "data", "items", "dataobjectDefinition", "singleCardinality", "structured" })
public class Service extends ServiceItem implements Serializable {

    private static final long serialVersionUID = 12345L;

    protected Datafunctions data;

    // The element name decides the class: field gives Field, subservice gives Service, ref-field
    // gives RefField and ref-subservice gives RefService. All four share one list that keeps
    // document order.
    @XmlElements({ @XmlElement(name = "field", type = Field.class), @XmlElement(name = "subservice", type = Service.class)
            , @XmlElement(name = "ref-field", type = RefField.class), @XmlElement(name = "ref-subservice", type = RefService.class) })
    protected List<ServiceItem> items;

    protected DataobjectDefinition dataobjectDefinition;

    // Each token entry is collapsed separately, and the same applies to structured.
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected List<String> singleCardinality;

    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected List<String> structured;

    @XmlAttribute(name = "fieldgroup")
    protected Boolean fieldgroup;

    @XmlAttribute(name = "dataCollectionName")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String dataCollectionName;

    // There is no collapsing adapter here, so the spacing in summaryObjectName is kept as read.
    @XmlAttribute(name = "summaryObjectName")
    protected String summaryObjectName;

    @XmlAttribute(name = "checkRelExistence")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String checkRelExistence;

    @XmlAttribute(name = "itemType")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String itemType;

    public Datafunctions getData()
    {
        return data;
    }

    public void setData(Datafunctions value)
    {
        this.data = value;
    }

    // Created lazily. On output, the class of each entry selects its element name from the
    // XmlElements mapping.
    public List<ServiceItem> getItems()
    {
        if (this.items == null) {
            this.items = new ArrayList<ServiceItem>();
        }
        return this.items;
    }

    public DataobjectDefinition getDataobjectDefinition()
    {
        return dataobjectDefinition;
    }

    public void setDataobjectDefinition(DataobjectDefinition value)
    {
        this.dataobjectDefinition = value;
    }

    public List<String> getSingleCardinality()
    {
        if (this.singleCardinality == null) {
            this.singleCardinality = new ArrayList<String>();
        }
        return this.singleCardinality;
    }

    public List<String> getStructured()
    {
        if (this.structured == null) {
            this.structured = new ArrayList<String>();
        }
        return this.structured;
    }

    // An absent fieldgroup reads as false, while the field stays null and is not written back out.
    public boolean isFieldgroup()
    {
        if (fieldgroup == null) {
            return false;
        } else {
            return fieldgroup;
        }
    }

    public void setFieldgroup(Boolean value)
    {
        this.fieldgroup = value;
    }

    public String getDataCollectionName()
    {
        return dataCollectionName;
    }

    public void setDataCollectionName(String value)
    {
        this.dataCollectionName = value;
    }

    public String getSummaryObjectName()
    {
        return summaryObjectName;
    }

    public void setSummaryObjectName(String value)
    {
        this.summaryObjectName = value;
    }

    public String getCheckRelExistence()
    {
        return checkRelExistence;
    }

    public void setCheckRelExistence(String value)
    {
        this.checkRelExistence = value;
    }

    // The fallback is only returned: itemType stays null, and it is marshalled only after
    // setItemType has been given a value.
    public String getItemType() {
        if(itemType == null) {
            //unset, treated as service
            return "service";
        }
        else {
            return itemType;
        }
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }
}
