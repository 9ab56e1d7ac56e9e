/*
 * Ten constants, one per rss-* name that the rssfielditem XML type allows. Each keeps its XML
 * string in value, which value() returns and fromValue matches against.
 */
package com.lanvebex.enovia.e6w.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "rssfielditem")
@XmlEnum
public enum Rssfielditem {

    @XmlEnumValue("rss-author")
    RSS_AUTHOR("rss-author"),
    @XmlEnumValue("rss-category")
    RSS_CATEGORY("rss-category"),
    @XmlEnumValue("rss-comments")
    RSS_COMMENTS("rss-comments"),
    @XmlEnumValue("rss-description")
    RSS_DESCRIPTION("rss-description"),
    @XmlEnumValue("rss-enclosure")
    RSS_ENCLOSURE("rss-enclosure"),
    @XmlEnumValue("rss-guid")
    RSS_GUID("rss-guid"),
    @XmlEnumValue("rss-link")
    RSS_LINK("rss-link"),
    /**
     * The mixed case is part of the value, so fromValue accepts "rss-pubDate" but rejects
     * "rss-pubdate".
     */
    @XmlEnumValue("rss-pubDate")
    RSS_PUB_DATE("rss-pubDate"),
    @XmlEnumValue("rss-source")
    RSS_SOURCE("rss-source"),
    @XmlEnumValue("rss-title")
    RSS_TITLE("rss-title");
    private final String value;

    Rssfielditem(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Returns the constant whose string equals v exactly. A null or unmatched string throws
     * IllegalArgumentException.
     */
    public static Rssfielditem fromValue(String v) {
        for (Rssfielditem c: Rssfielditem.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
