/* Stand-in for the PLM platform's calendar event connection bean: its attribute names. */
package com.calnera.apps.common;

public class CalendarEventRelationship {

    public static final String ATTRIBUTE_TITLE = "Title";
}
