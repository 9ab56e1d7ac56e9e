/* Stand-in for the PLM platform's schema check file (XML, through JAXB): the named rows of each table. */
package com.lanvebex.platform.schemaCheck;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "schemaCheck")
public class SchemaCheck {

    @XmlElement(name = "table")
    protected List<Table> table;

    public List<Table> getTable() {
        if (table == null) {
            table = new ArrayList<>();
        }
        return table;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    public static class Table {

        @XmlElement(name = "item")
        protected List<Item> item;
        @XmlAttribute(name = "name")
        protected String name;
        @XmlAttribute(name = "id")
        protected Integer id;

        public List<Item> getItem() {
            if (item == null) {
                item = new ArrayList<>();
            }
            return item;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        public static class Item {

            @XmlAttribute(name = "name")
            protected String name;
            @XmlAttribute(name = "oid")
            protected Integer oid;
            @XmlAttribute(name = "parent")
            protected String parent;
            @XmlAttribute(name = "parentColumnIndex")
            protected Integer parentColumnIndex;
            @XmlAttribute(name = "parentColumnOid")
            protected String parentColumnOid;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public Integer getOid() {
                return oid;
            }

            public void setOid(Integer oid) {
                this.oid = oid;
            }

            public String getParent() {
                return parent;
            }

            public void setParent(String parent) {
                this.parent = parent;
            }

            public Integer getParentColumnIndex() {
                return parentColumnIndex;
            }

            public void setParentColumnIndex(Integer parentColumnIndex) {
                this.parentColumnIndex = parentColumnIndex;
            }

            public String getParentColumnOid() {
                return parentColumnOid;
            }

            public void setParentColumnOid(String parentColumnOid) {
                this.parentColumnOid = parentColumnOid;
            }
        }
    }
}
