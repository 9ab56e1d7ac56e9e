/* Stand-in for the PLM platform's schema model (bound from the XML of "print system database"): one column. */
package com.lanvebex.platform.schema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

@XmlAccessorType(XmlAccessType.FIELD)
public class Column {

    @XmlAttribute(name = "name")
    protected String name;
    @XmlAttribute(name = "type")
    protected DataType type;
    @XmlAttribute(name = "refTable")
    protected String refTable;
    @XmlAttribute(name = "refColumn")
    protected String refColumn;
    @XmlAttribute(name = "coRefColumn")
    protected String coRefColumn;
    @XmlAttribute(name = "primary")
    protected Boolean primary;
    @XmlAttribute(name = "index")
    protected Boolean index;
    @XmlAttribute(name = "governing")
    protected Boolean governing;
    @XmlAttribute(name = "xpathvaultfk")
    protected Boolean xpathvaultfk;

    public String getName() {
        return name;
    }

    public DataType getType() {
        return type;
    }

    /** The table the column references, or null. */
    public String getRefTable() {
        return refTable;
    }

    public String getRefColumn() {
        return refColumn;
    }

    public String getCoRefColumn() {
        return coRefColumn;
    }

    public boolean isPrimary() {
        return primary != null && primary;
    }

    public boolean isIndex() {
        return index != null && index;
    }

    public boolean isGoverning() {
        return governing != null && governing;
    }

    public boolean isXpathvaultfk() {
        return xpathvaultfk != null && xpathvaultfk;
    }

}
