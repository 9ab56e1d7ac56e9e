/*
 * Binds the rssfielditem XML type to ten RSS field names, each stored with its rss- prefix so that
 * value() and fromValue round-trip the XML text exactly.
 */
package com.lanvebex.enovia.bps.widget.jaxb;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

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
   * The XML spelling keeps the camel-case pubDate, so fromValue("rss-pubdate") finds no match.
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
   * Scans the ten constants in turn; unmatched text, including null, ends in an
   * IllegalArgumentException carrying that text.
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
