/*
 * Binds the returnedData XML type to two choices, ids or idsAndData, with value() giving each
 * constant's exact XML spelling.
 */
package com.lanvebex.enovia.bps.widget.jaxb;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "returnedData")
@XmlEnum
public enum ReturnedData {

  @XmlEnumValue("ids")
  IDS("ids"),
  @XmlEnumValue("idsAndData")
  IDS_AND_DATA("idsAndData");
  private final String value;

  ReturnedData(String v) {
    value = v;
  }

  public String value() {
    return value;
  }

  /**
   * Lookup is exact and case-sensitive: "idsAndData" gives IDS_AND_DATA, while "IdsAndData" or
   * null throws IllegalArgumentException.
   */
  public static ReturnedData fromValue(String v) {
    for (ReturnedData c: ReturnedData.values()) {
      if (c.value.equals(v)) {
        return c;
      }
    }
    throw new IllegalArgumentException(v);
  }

}
