/* Stand-in for the PLM platform's schema model (bound from the XML of "print system database"): one table. */
package com.lanvebex.platform.schema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

@XmlAccessorType(XmlAccessType.FIELD)
public class Table {

    @XmlElement(name = "column")
    protected List<Column> column;
    @XmlAttribute(name = "name")
    protected String name;
    @XmlAttribute(name = "id")
    protected Integer id;
    @XmlAttribute(name = "type")
    protected TableType type;
    @XmlAttribute(name = "tenantEnabled")
    protected Boolean tenantEnabled;
    @XmlAttribute(name = "tenantColumn")
    protected String tenantColumn;
    @XmlAttribute(name = "tenantPartitionColumn")
    protected String tenantPartitionColumn;
    @XmlAttribute(name = "view")
    protected Boolean view;
    @XmlAttribute(name = "utilsType")
    protected TenantUtilsType utilsType;
    @XmlAttribute(name = "dependTable")
    protected String dependTable;
    @XmlAttribute(name = "utilsValueExpression")
    protected String utilsValueExpression;
    @XmlAttribute(name = "utilsFilterExpression")
    protected String utilsFilterExpression;

    /** The live list of the columns, in table order. */
    public List<Column> getColumn() {
        if (column == null) {
            column = new ArrayList<>();
        }
        return column;
    }

    public String getName() {
        return name;
    }

    public Integer getId() {
        return id;
    }

    public TableType getType() {
        return type;
    }

    public boolean isTenantEnabled() {
        return tenantEnabled != null && tenantEnabled;
    }

    public String getTenantColumn() {
        return tenantColumn;
    }

    /** The column holding the tenant's partition, or null where the table has none. */
    public String getTenantPartitionColumn() {
        return tenantPartitionColumn;
    }

    public boolean isView() {
        return view != null && view;
    }

    /** How the tenant tools treat the table's rows. */
    public TenantUtilsType getUtilsType() {
        return utilsType;
    }

    /** The names of the tables this one depends on (comma separated), or null. */
    public String getDependTable() {
        return dependTable;
    }

    /** How the tenant tools render the table's values ("" where the schema gives none). */
    public String getUtilsValueExpression() {
        return utilsValueExpression == null ? "" : utilsValueExpression;
    }

    /** Which of the table's rows the tenant tools take as shared ("" where the schema gives none). */
    public String getUtilsFilterExpression() {
        return utilsFilterExpression == null ? "" : utilsFilterExpression;
    }
}
