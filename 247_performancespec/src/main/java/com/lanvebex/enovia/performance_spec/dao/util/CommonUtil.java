package com.lanvebex.enovia.performance_spec.dao.util;

import com.calnera.apps.framework.ui.UIUtil;

import java.util.Collection;

import matrix.util.StringList;

/**
 * This class provides utility methods that do not have any dependency on
 * the context of the using class.
 * 
 * 
 */
public class CommonUtil {

    /**
     * This utility method does the String concatenation using the StringBuilder
     * class. Incoming object types can be String, Float, Integer and others.
     * A NULL String value is represented by the String value of "null"
     * 
     */
    public static String stringConcat(final Object... strings) {
        final StringBuilder concatenatedstr = new StringBuilder();
        for (final Object str : strings) {
            // A null argument appears as the text "null", so stringConcat("a", null) gives
            // "anull".
            concatenatedstr.append(str == null ? "null" : str.toString());
        }
        return concatenatedstr.toString();
    }

    /**
     * Returns the given object as a matrix.util.StringList: a StringList is
     * returned as is, a String is wrapped in a new list, anything else gives
     * an empty list.
     * 
     * @param listObject
     */
    public static StringList getStringListFromObject(final Object listObject) {
        StringList strList = new StringList();
        if (listObject instanceof StringList) {
            // The given StringList is returned itself, not a copy, so changes to the result affect
            // the caller's list.
            strList = (StringList) listObject;
        } else if (listObject instanceof String) {
            strList = new StringList((String) listObject);
        }
        return strList;
    }

    /**
     * This utility method does the String concatenation using the StringBuilder
     * class. Incoming object types can be String, Float, Integer and others.
     * A NULL String value is represented by the String value of "null"
     * 
     */
    public static String strcat(final Object... strings) {
        final StringBuilder concatenatedstr = new StringBuilder();
        for (final Object str : strings) {
            concatenatedstr.append(str == null ? "null" : str.toString());
        }
        return concatenatedstr.toString();
    }

    /**
     * This is a utility method to return a non null matrix.util.StringList
     * object when a Collection<String> is passed in.
     * 
     * @param strList
     */
    public static StringList toStringList(final Collection<String> strList) {
        final StringList retList = new StringList();
        // Null and empty input both give a new empty list, so callers never receive null.
        if (null != strList && !strList.isEmpty()) {
            retList.addAll(strList);
        }
        return retList;
    }
    
    public static boolean isNullOrEmpty(final String strObj) {
        return UIUtil.isNullOrEmpty(strObj);
    }
    
    public static boolean isNotNullNotEmpty(final Collection<String> array) {
        return ( array != null && !array.isEmpty());
    }
    
    public static boolean isNotNullAndNotEmpty(final String strObj) {
        return UIUtil.isNotNullAndNotEmpty(strObj);
    }
    
    public static String extractAttrName(final String property) {
        if (property != null) {
            // Returns the text between the first '[' and the first ']', so
            // "attribute[Title].value" gives "Title". Without a '[' the start is 0, and without a
            // ']' substring throws StringIndexOutOfBoundsException.
            return property.substring(property.indexOf('[')+1, property.indexOf(']'));
        } else {
            return null;
        }
    }
    
    public static String attributeValue(final String attrName) {
        // For example, attributeValue("Title") gives "Title.value".
        return strcat(attrName,".value");
    }
    
    public static String getToAttrValue(final String attrName) {
        // For example, getToAttrValue("Title") gives "to.Title.value".
        return strcat("to.",attrName,".value");
    }

}
