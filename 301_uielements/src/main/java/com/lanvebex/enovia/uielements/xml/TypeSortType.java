package com.lanvebex.enovia.uielements.xml;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for typeSortType.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained
 * within this class.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="typeSortType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="alpha"/>
 *     &lt;enumeration value="numeric"/>
 *     &lt;enumeration value="other"/>
 *     &lt;enumeration value="none"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "typeSortType")
@XmlEnum
public enum TypeSortType {

  /**
   * The annotation string and the constructor string must stay equal. XML binding reads the first,
   * and fromValue reads the second.
   */
  @XmlEnumValue("alpha")
  ALPHA("alpha"), //$NON-NLS-1$

  /** The numeric. */
  @XmlEnumValue("numeric")
  NUMERIC("numeric"), //$NON-NLS-1$

  /** The other. */
  @XmlEnumValue("other")
  OTHER("other"), //$NON-NLS-1$

  /** The none. */
  @XmlEnumValue("none")
  NONE("none"); //$NON-NLS-1$
  private final String value;

  /**
   * Instantiates a new type sort type.
   * 
   * @param v
   *          the v
   */
  TypeSortType(String v) {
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
   * @return the type sort type
   */
  public static TypeSortType fromValue(String v) {
    // This is a case-sensitive linear scan over the four constants. For example, "Alpha" does not
    // match ALPHA.
    for (TypeSortType c : TypeSortType.values()) {
      if (c.value.equals(v)) {
        return c;
      }
    }
    // Null or unlisted input throws IllegalArgumentException with that input as the message. No
    // default constant such as NONE is returned.
    throw new IllegalArgumentException(v);
  }

}
