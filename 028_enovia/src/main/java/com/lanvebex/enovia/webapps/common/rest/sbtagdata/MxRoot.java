/*
 * JAXB binding of the mxRoot root element. It holds a columns element of column definitions and a
 * rows element of r elements, where each r has an o attribute and a list of c strings. The nested
 * static classes follow the nesting of the XML, and each has an anonymous type (empty name) that
 * exists only inside its parent. The list getters create their lists on the first call and return
 * them live. Columns and rows themselves stay null until they are set or read.
 */
package com.lanvebex.enovia.webapps.common.rest.sbtagdata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * Tag data of objects as a table: the columns (name, label and settings of each) and one row per
 * object, holding the object reference and a cell per column in column order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "columns",
    "rows"
})
@XmlRootElement(name = "mxRoot")
public class MxRoot {

    // These two are not created lazily: getColumns and getRows return null when the element was
    // absent or never set, so callers must set them before adding to them.
    protected MxRoot.Columns columns;
    protected MxRoot.Rows rows;

    public MxRoot.Columns getColumns() {
        return columns;
    }

    public void setColumns(MxRoot.Columns value) {
        this.columns = value;
    }

    public MxRoot.Rows getRows() {
        return rows;
    }

    public void setRows(MxRoot.Rows value) {
        this.rows = value;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "column"
    })
    public static class Columns {

        // Kept in document order, and marshalling writes the columns back in that same order.
        protected List<MxRoot.Columns.Column> column;

        public List<MxRoot.Columns.Column> getColumn() {
            if (column == null) {
                column = new ArrayList<MxRoot.Columns.Column>();
            }
            return this.column;
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "settings"
        })
        public static class Column {

            // An optional settings element; it is null when absent, and the column then has no
            // setting list to reach.
            protected MxRoot.Columns.Column.Settings settings;
            @XmlAttribute(name = "name")
            protected String name;
            @XmlAttribute(name = "label")
            protected String label;

            public MxRoot.Columns.Column.Settings getSettings() {
                return settings;
            }

            public void setSettings(MxRoot.Columns.Column.Settings value) {
                this.settings = value;
            }

            public String getName() {
                return name;
            }

            public void setName(String value) {
                this.name = value;
            }

            public String getLabel() {
                return label;
            }

            public void setLabel(String value) {
                this.label = value;
            }

            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {
                "setting"
            })
            public static class Settings {

                protected List<MxRoot.Columns.Column.Settings.Setting> setting;

                // Returns the live list, created empty on the first call. Two settings with the
                // same name are both kept, because this is a list and not a map.
                public List<MxRoot.Columns.Column.Settings.Setting> getSetting() {
                    if (setting == null) {
                        setting = new ArrayList<MxRoot.Columns.Column.Settings.Setting>();
                    }
                    return this.setting;
                }

                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "", propOrder = {
                    "value"
                })
                public static class Setting {

                    // The setting's text content; together with name it forms a pair such as
                    // <setting name="a">b</setting>.
                    @XmlValue
                    protected String value;
                    @XmlAttribute(name = "name")
                    protected String name;

                    public String getValue() {
                        return value;
                    }

                    public void setValue(String value) {
                        this.value = value;
                    }

                    public String getName() {
                        return name;
                    }

                    public void setName(String value) {
                        this.name = value;
                    }
                }
            }
        }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "r"
    })
    public static class Rows {

        // Holds the r elements in document order; getR never returns null.
        protected List<MxRoot.Rows.R> r;

        public List<MxRoot.Rows.R> getR() {
            if (r == null) {
                r = new ArrayList<MxRoot.Rows.R>();
            }
            return this.r;
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "c"
        })
        public static class R {

            // Holds the c strings in element order. Nothing in this class checks that their count
            // matches the number of columns.
            protected List<String> c;
            // Null when the o attribute is absent.
            @XmlAttribute(name = "o")
            protected String o;

            // Returns the live list, created empty on the first call.
            public List<String> getC() {
                if (c == null) {
                    c = new ArrayList<String>();
                }
                return this.c;
            }

            public String getO() {
                return o;
            }

            public void setO(String value) {
                this.o = value;
            }
        }
    }

}
