package com.lanvebex.enovia.platform.tenant;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "column" })
@XmlRootElement(name = "table")
public class Table {

    @XmlElement(required = true)
    protected List<Column> column;
    @XmlAttribute(name = "name")
    protected String name;
    @XmlAttribute(name = "id")
    protected Integer id;
    @XmlAttribute(name = "tenantEnabled")
    protected Boolean tenantEnabled;
    @XmlAttribute(name = "systemTable")
    protected Boolean systemTable;
    @XmlAttribute(name = "tenantColumn")
    protected String tenantColumn;
    @XmlAttribute(name = "type")
    protected TableType type;
    @XmlAttribute(name = "version")
    protected Integer version;
    @XmlAttribute(name = "view")
    protected Boolean view;

    /**
     * Gets the value of the column property.
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list
     * will be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the column property.
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getColumn().add(newItem);
     * </pre>
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Column }
     */
    public List<Column> getColumn() {
        if (column == null) {
            column = new ArrayList<Column>();
        }
        return column;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer value) {
        this.id = value;
    }

    // The value comes straight from XML and is null when the attribute is absent; unboxing it in
    // an if then throws.
    public Boolean isTenantEnabled() {
        return tenantEnabled;
    }

    public void setTenantEnabled(Boolean value) {
        this.tenantEnabled = value;
    }

    public Boolean isSystemTable() {
        return systemTable;
    }

    public void setSystemTable(Boolean value) {
        this.systemTable = value;
    }

    public String getTenantColumn() {
        return tenantColumn;
    }

    public void setTenantColumn(String value) {
        this.tenantColumn = value;
    }

    public TableType getType() {
        return type;
    }

    public void setType(TableType value) {
        this.type = value;
    }

    public Integer getVersion() {
        return version;
    }

    /**
     * False when the attribute is absent.
     */
    public boolean isView() {
        return view != null && view;
    }

}
