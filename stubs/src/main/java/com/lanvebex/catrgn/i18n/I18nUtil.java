/* Stand-in for the report generator's i18n helpers: the categories a report method is shown under. */
package com.lanvebex.catrgn.i18n;

public class I18nUtil {

    public static final String STR_NAVIGATION_CATEGORY = "Navigation";
    public static final String STR_ATTRIBUTE_CATEGORY = "Attribute";
}
