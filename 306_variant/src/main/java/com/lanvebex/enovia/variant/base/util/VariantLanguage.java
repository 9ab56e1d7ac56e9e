/*
 * Resolves localized strings from named property resource bundles, caching each bundle by name in
 * a static table and falling back to the "Variant" bundle when a key is missing from the requested
 * one. The getString overloads choose a bundle and optional MessageFormat arguments, then delegate
 * to the two getMessage helpers. The same lookup also backs an operating-system-name check against
 * configured tags.
 */
package com.lanvebex.enovia.variant.base.util;

import com.lanvebex.catweb.tools.resource.Language;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;

import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

//--------------------------------------------------------------------------------------------------
// VariantLanguage: access to the localized strings of the Variant resource bundles
//--------------------------------------------------------------------------------------------------

public class VariantLanguage extends Language {
  private static final String VAR_RB = "Variant";
  /**
   * Eagerly created so that the static methods can call the inherited createResourceBundle on it.
   */
  protected static VariantLanguage instance = new VariantLanguage();

  protected VariantLanguage() {
    super(null, null);
  }

  /**
   * Replacing the cache forces every bundle to be created again on its next lookup.
   */
  public void localHasChanged() {
    rbTable = new Hashtable();
  }

  private static Hashtable rbTable = null;

  /**
   * A bundle name that cannot be created throws a RuntimeException instead of returning null, so a
   * missing bundle is reported to the caller at once.
   */
  public static PropertyResourceBundle getResourceBundle(String s) {
    if (rbTable == null) {
      rbTable = new Hashtable();
    }
    PropertyResourceBundle propertyresourcebundle = (PropertyResourceBundle) rbTable.get(s);
    if (propertyresourcebundle == null) {
      propertyresourcebundle = instance.createResourceBundle(s);
      if (propertyresourcebundle == null)
        throw new RuntimeException((new StringBuffer()).append("ResourceBundle not found: ").append(s).toString());
      rbTable.put(s, propertyresourcebundle);
    }
    return propertyresourcebundle;
  }

  public static boolean isOSWindowsRelated(String osName) {
    // True when the name equals the localized "tagWindows" string or the "tagIntel" custom
    // property, or starts with the "tagWindow" custom property; osName must be non-null.
    return (osName.equals(getString("tagWindows")) || osName.equals(CategoryCATlet.getCustomProperty("tagIntel"))) || osName.startsWith(CategoryCATlet.getCustomProperty("tagWindow"));
  }

  public static String getString(String key) {
    return getString("Variant", key);
  }

  public static String getString(String key, String args[]) {
    // With a null bundle, getMessage skips straight to the "Variant" bundle, so these arguments
    // are formatted against that bundle's text.
    return getMessage((PropertyResourceBundle) null, key, args);
  }

  public static String getString(String rbName, String key) {
    return getMessage(getResourceBundle(rbName), key);
  }

  public static String getString(String rbName, String key, String args[]) {
    return getMessage(getResourceBundle(rbName), key, args);
  }

  public static String getString(String rbName, String key, String arg) {
    return getMessage(getResourceBundle(rbName), key, new String[] {arg});
  }

  public static String getString(String rbName, String key, String args1, String arg2) {
    return getMessage(getResourceBundle(rbName), key, new String[] {args1, arg2});
  }

  /**
   * Returns null when the key is found in neither bundle; otherwise fills the placeholders, so the
   * pattern "Open {0}" with {"A"} gives "Open A".
   */
  private static String getMessage(PropertyResourceBundle rb, String key, String args[]) {
    String result = null;
    String temp = getMessage(rb, key);
    if (temp != null)
      result = MessageFormat.format(temp, args);
    return result;
  }

  /**
   * Looks in the given bundle first and, when the key is missing there, quietly falls back to the
   * "Variant" bundle; only a miss in that fallback is logged before null is returned.
   */
  private static String getMessage(PropertyResourceBundle rb, String key) {
    try {
      if (rb != null)
        return rb.getString(key);
    } catch (MissingResourceException e) {
    } catch (Exception e) {
      e.printStackTrace();
    }
    try {
      ResourceBundle stdrb = getResourceBundle(VAR_RB);
      if (stdrb != null)
        return stdrb.getString(key);
    } catch (MissingResourceException e) {
      System.out.println((new StringBuffer()).append("key not found: ").append(key).toString());
      e.printStackTrace(); 
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }
}
