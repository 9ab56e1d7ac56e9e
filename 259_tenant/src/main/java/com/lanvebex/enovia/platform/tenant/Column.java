package com.lanvebex.enovia.platform.tenant;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * One column of a table of the database schema: its name and type, and the table and column it
 * references when it holds a reference.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class Column {

    /**
     * FIELD access: JAXB reads and writes these fields directly, not through the accessors.
     */
    @XmlAttribute(name = "name")
    protected String name;
    @XmlAttribute(name = "type")
    protected DataType type;
    /**
     * These are null when the column holds no reference. They have no setters, so they are only
     * set by unmarshalling or a subclass.
     */
    @XmlAttribute(name = "refTable")
    protected String refTable;
    @XmlAttribute(name = "refColumn")
    protected String refColumn;
    @XmlAttribute(name = "coRefColumn")
    protected String coRefColumn;
    /**
     * Boolean, not boolean, so an absent attribute stays null; the is-getters turn null into
     * false.
     */
    @XmlAttribute(name = "primary")
    protected Boolean primary;
    @XmlAttribute(name = "index")
    protected Boolean index;
    @XmlAttribute(name = "xpathvaultfk")
    protected Boolean xpathvaultfk;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public DataType getType() {
        return type;
    }

    public void setType(DataType value) {
        this.type = value;
    }

    /**
     * The table this column references, or null when it references none.
     */
    public String getRefTable() {
        return refTable;
    }

    public String getRefColumn() {
        return refColumn;
    }

    /**
     * The other column of a reference made of two columns, or null.
     */
    public String getCoRefColumn() {
        return coRefColumn;
    }

    // The flags below are false when their attribute is absent.
    public boolean isPrimary() {
        return primary != null && primary;
    }

    public boolean isIndex() {
        return index != null && index;
    }

    public boolean isXpathvaultfk() {
        return xpathvaultfk != null && xpathvaultfk;
    }
}
