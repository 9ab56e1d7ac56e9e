/*
 * Declares what a structure browser column reports about its layout, flags, label and id, with two
 * enums that map text to a pin side or a date format.
 */
package com.lanvebex.enovia.bps.structure_browser.jaxb_ext;

public interface ENXSBColumn {
  public static enum Pinned {
    left("left"),
    right("right"),
    none("");

    private final String value;

    private Pinned(String v) { value = v; }

    public String toString() { return value; }

    /**
     * Matches the text value: "left" gives left and "" gives none, while anything else, null
     * included, throws.
     */
    public static Pinned fromValue(String v) {
      for (Pinned p: Pinned.values()) {
        if (p.value.equals(v)) {
          return p;
        }
      }
      throw new IllegalArgumentException(v);
    }

  };
  
  /**
   * Date & Datetime Format
   */
  public static enum DisplayFormat {
      /**
       * toString returns the digit, from 3 for SHORT down to 0 for FULL.
       */
      SHORT ("3"),
      MEDIUM ("2"),
      LONG ("1"),
      FULL ("0");

      /** Act as tag for Enum value */
      private final String value;

      private DisplayFormat(String val) { value = val; }

      public String toString() { return value; }

      /**
       * Matches the constant name, not its digit: "SHORT" gives SHORT, whose toString is "3",
       * while "3" throws.
       */
      public static DisplayFormat formatValue(String val) {
          for (DisplayFormat df: DisplayFormat.values()) {
              if (df.name().equals(val)) {
                  return df;
              }
          }
          throw new IllegalArgumentException(val);
      }
  }

  public String getTypeRepresentation();
  public Pinned getPinned();
  public int getWidth();
  public boolean isEditable();
  public boolean isResizable();
  public boolean isSortable();
  public boolean isExportable();
  public boolean isVisible();
  public int getMinWidth();
  public String getText(); 
  public boolean isGroupable();
  public String getId();
  public boolean isAlowUnsafeHTMLContent();
  public boolean isAutoRowHeightFlag();
}
