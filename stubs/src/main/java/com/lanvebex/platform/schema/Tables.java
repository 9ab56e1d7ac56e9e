/* Stand-in for the PLM platform's schema model (bound from the XML of "print system database"): the tables. */
package com.lanvebex.platform.schema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "tables")
public class Tables {

    @XmlElement(name = "table")
    protected List<Table> table;

    public List<Table> getTable() {
        if (table == null) {
            table = new ArrayList<>();
        }
        return table;
    }
}
