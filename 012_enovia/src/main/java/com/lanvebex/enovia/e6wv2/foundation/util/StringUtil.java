package com.lanvebex.enovia.e6wv2.foundation.util;

import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 *
 * Utility methods to being used by both services and UIs
 *
 */
public class StringUtil
{
    public static List<String> splitString(String s, String delim)
    {
        List<String> retValues;
        if (s == null)
        {
            // A null string returns an empty list rather than null.
            retValues = new ArrayList<>(0);
        }
        else if (s.isEmpty() || delim == null)
        {
            // An empty string or null delimiter returns the input as the only element instead of
            // splitting.
            retValues = new ArrayList<>(1);
            retValues.add(s);
        }
        else
        {
            // A limit of -1 keeps trailing empty fields, so "a,b," with delimiter "," gives ["a",
            // "b", ""]. The delimiter is a regular expression.
            String[] stringArray = s.split(delim, -1);
            retValues = new ArrayList<>(Arrays.asList(stringArray));
        }
        return retValues;
    }

    /**
     * To return arraylist of string
     * @param stringvalue
     * @return
     */
    public static ArrayList<String> StringAsArrayList (String stringvalue)
    {
        ArrayList<String> retValues = null;

        if (stringvalue != null)
        {
            // Trailing empty values are kept here too, and the separator constant is read as a
            // regular expression.
            String[] stringArray = stringvalue.split(ServiceConstants.VALUE_SEPARATOR,-1);
            retValues = new ArrayList<>(Arrays.asList(stringArray));
        }
        else
        {
            retValues = new ArrayList<>(0);
        }
        return retValues;
    }

    /**
     * This API will help to join values of the arrayList in a string format. 
     * @param values List value
     * @param separator Seperator to be used
     * @return String
     */
  public static String join(List<String> values,String separator) {    
    // A null list or null element follows String.join: a null element becomes "null".
    return String.join(separator,values);
  }

  /**
   * Whether the value is null or empty.
   * @param value the value
   * @return true for null or ""
   */
  public static boolean isNullOrEmpty(String value) {
    return value == null || value.isEmpty();
  }
}
