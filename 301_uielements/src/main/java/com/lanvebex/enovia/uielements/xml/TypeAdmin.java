package com.lanvebex.enovia.uielements.xml;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for typeAdmin.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained
 * within this class.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="typeAdmin">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="external"/>
 *     &lt;enumeration value="mql"/>
 *     &lt;enumeration value="java"/>
 *     &lt;enumeration value="ekl"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "typeAdmin")
@XmlEnum
public enum TypeAdmin {

  /**
   * Each XmlEnumValue must match the string passed to its constructor. JAXB maps XML text using
   * the annotation, while fromValue compares against the stored value.
   */
  @XmlEnumValue("external")
  EXTERNAL("external"), //$NON-NLS-1$

  /** The mql. */
  @XmlEnumValue("mql")
  MQL("mql"), //$NON-NLS-1$

  /** The java. */
  @XmlEnumValue("java")
  JAVA("java"), //$NON-NLS-1$

  /** The ekl. */
  @XmlEnumValue("ekl")
  EKL("ekl"); //$NON-NLS-1$
  private final String value;

  /**
   * Instantiates a new type admin.
   * 
   * @param v
   *          the v
   */
  TypeAdmin(String v) {
    value = v;
  }

  /**
   * Value.
   * 
   * @return the string
   */
  public String value() {
    return value;
  }

  /**
   * From value.
   * 
   * @param v
   *          the v
   * @return the type admin
   */
  public static TypeAdmin fromValue(String v) {
    // Matching is exact and case-sensitive. For example, "MQL" does not match MQL, whose value is
    // "mql".
    for (TypeAdmin c : TypeAdmin.values()) {
      if (c.value.equals(v)) {
        return c;
      }
    }
    // Unknown values and null both end here as IllegalArgumentException. Since c.value is never
    // null, equals(null) is false.
    throw new IllegalArgumentException(v);
  }

}
