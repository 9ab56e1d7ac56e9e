/*
 * Binds the tableList element, which has a required count attribute and a repeated table child;
 * each child is unmarshalled into one Table, in document order.
 */
package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "table"
})
@XmlRootElement(name = "tableList")
public class TableList {

    // With field access, JAXB fills this list directly. It stays null until the getter or the
    // unmarshaller creates it.
    @XmlElement(required = true)
    protected List<Table> table;
    // Held as a plain string and never compared with the list size, so nothing here keeps it in
    // step with the number of tables.
    @XmlAttribute(name = "count", required = true)
    protected String count;

    // Creates the list on first call and returns the live list. There is no setter, so callers add
    // or remove tables through it.
    public List<Table> getTable() {
        if (table == null) {
            table = new ArrayList<Table>();
        }
        return this.table;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String value) {
        this.count = value;
    }

}
