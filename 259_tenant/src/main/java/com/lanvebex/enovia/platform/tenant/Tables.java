package com.lanvebex.enovia.platform.tenant;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The database schema as "print system database" prints it: the list of its tables.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "table" })
@XmlRootElement(name = "tables")
public class Tables {

    // The field stays null until unmarshalling adds a table or getTable is first called.
    @XmlElement(required = true)
    protected List<Table> table;

    /**
     * Gets the value of the table property: the live list, not a snapshot.
     */
    public List<Table> getTable() {
        // There is no setter; to change the tables, add to or remove from the returned list.
        if (table == null) {
            table = new ArrayList<Table>();
        }
        return table;
    }
}
