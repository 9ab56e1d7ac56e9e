/*
 * Binds the XML layout type to two constants, each keeping its exact XML spelling in value for
 * lookups both ways.
 */
package com.lanvebex.enovia.bps.widget.jaxb;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "layout")
@XmlEnum
public enum Layout {

  @XmlEnumValue("horizontal")
  HORIZONTAL("horizontal"),
  @XmlEnumValue("vertical")
  VERTICAL("vertical");
  private final String value;

  Layout(String v) {
    value = v;
  }

  public String value() {
    return value;
  }

  /**
   * Matching is exact and case-sensitive, so "Vertical" or null throws IllegalArgumentException.
   */
  public static Layout fromValue(String v) {
    for (Layout c: Layout.values()) {
      if (c.value.equals(v)) {
        return c;
      }
    }
    throw new IllegalArgumentException(v);
  }

}
