/*
 * JAXB mapping of one service node, read from and written to XML by field access in the propOrder
 * sequence. It extends ServiceItem, so a Service can sit in another Service's items list as a
 * "subservice" or in the Services root list, which builds a recursive tree of fields, subservices
 * and references. The list getters create an empty list on first call and there are no list
 * setters, so callers add entries through the returned list. The getters for absent optional
 * attributes such as fieldgroup and itemType return defaults instead of null.
 */
package com.lanvebex.enovia.e6wv2.foundation.jaxb;

import com.lanvebex.enovia.e6wv2.foundation.jaxbext.ContextMap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "service", propOrder = {
    "jsonldcontext",
    "data",
    "items",
    "dataobjectDefinition",
    "jsonldcontextoutput",
    "singleCardinality",
    "structured"
})
public class Service extends ServiceItem implements Serializable {

	private static final long serialVersionUID = 12345L;

	protected Jsonldcontext jsonldcontext;
	protected Datafunctions data;
   
    // The element name picks the Java class when reading: "field" gives Field, "subservice" a
    // nested Service, "ref-field" RefField and "ref-subservice" RefService. When writing, the
    // object's class picks the element name. Mixed elements keep their document order because they
    // share this one list.
    @XmlElements({
        @XmlElement(name = "field", type = Field.class),
        @XmlElement(name = "subservice", type = Service.class),
        @XmlElement(name = "ref-field", type = RefField.class),
        @XmlElement(name = "ref-subservice", type = RefService.class)
    })
    protected List<ServiceItem> items;

    protected DataobjectDefinition dataobjectDefinition;
    // The field is declared as ContextMap, but JAXB binds the element with the Jsonldcontext
    // class.
    @XmlElement(type=Jsonldcontext.class)
    protected ContextMap jsonldcontextoutput;
    
    
    // Each entry is whitespace-collapsed on read, so " a   b " becomes "a b".
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected List<String> singleCardinality;
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected List<String> structured;
    
    // When the attribute is missing, this stays null; isFieldgroup turns that into false.
    @XmlAttribute(name = "fieldgroup")
    protected Boolean fieldgroup; // this is a group of fields
    @XmlAttribute(name = "dataCollectionName")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String dataCollectionName;
    @XmlAttribute(name = "summaryObjectName")
    protected String summaryObjectName;
    @XmlAttribute(name = "checkRelExistence")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String checkRelExistence;
    
    //When using <services> tag for update or create several objects
    //Each service have to define its itemType (current objet,child object...)
    @XmlAttribute(name = "itemType")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String itemType;
    
    public Jsonldcontext getJsonldcontext() {
        return jsonldcontext;
    }
    public void setJsonldcontext(Jsonldcontext value) {
        this.jsonldcontext = value;
    }
    public Datafunctions getData() {
        return data;
    }
    public void setData(Datafunctions value) {
        this.data = value;
    }
    // Returns the live list, so changes made through it change this service's children.
    public List<ServiceItem> getItems() {
        if (items == null) {
            items = new ArrayList<ServiceItem>();
        }
        return items;
    }

    public DataobjectDefinition getDataobjectDefinition() {
		return dataobjectDefinition;
	}
	public void setDataobjectDefinition(DataobjectDefinition value) {
		this.dataobjectDefinition = value;
	}
	public ContextMap getJsonldcontextoutput() {
		return jsonldcontextoutput;
	}
	public void setJsonldcontextoutput(ContextMap jsonldcontextoutput) {
		this.jsonldcontextoutput = jsonldcontextoutput;
	}

    public List<String> getSingleCardinality() {
        if (singleCardinality == null) {
        	singleCardinality = new ArrayList<String>();
        }
        return this.singleCardinality;
    }
    public List<String> getStructured() {
        if (structured == null) {
        	structured = new ArrayList<String>();
        }
        return this.structured;
    }
	// Null means the attribute was not given and is read as false, so callers never unbox a null.
	public boolean isFieldgroup() {
		if (fieldgroup==null) return false;
		return fieldgroup;
	}
	public void setFieldgroup(Boolean fieldgroup) {
		this.fieldgroup = fieldgroup;
	}
	public String getDataCollectionName() {
		return dataCollectionName;
	}
	public void setDataCollectionName(String dataCollectionName) {
		this.dataCollectionName = dataCollectionName;
	}
	public String getSummaryObjectName() {
		return summaryObjectName;
	}
	public void setSummaryObjectName(String summaryObjectName) {
		this.summaryObjectName = summaryObjectName;
	}
	public String getCheckRelExistence() {
		return checkRelExistence;
	}
	public void setCheckRelExistence(String checkRelExistence) {
		this.checkRelExistence = checkRelExistence;
	}
	// Returns "service" when the attribute is not set, so setting null brings back that default.
	public String getItemType() {
		if (itemType==null) return "service";
		else return itemType;
	}
	public void setItemType(String itemType) {
		this.itemType = itemType;
	}

    
}
