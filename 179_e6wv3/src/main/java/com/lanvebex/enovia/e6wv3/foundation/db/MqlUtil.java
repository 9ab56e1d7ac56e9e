/*
 * Runs MQL commands through the platform's MqlUtil, rewrapping any exception, checked or runtime,
 * as a FoundationException with the original as its cause. findExpressions builds on this: it
 * checks the pattern first, then runs a list expression command and turns each output row into a
 * name/value data element of one Dataobject.
 */
package com.lanvebex.enovia.e6wv3.foundation.db;

import com.lanvebex.enovia.e6wv3.foundation.FoundationException;
import com.lanvebex.enovia.e6wv3.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv3.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv3.foundation.data.Dataobject;
import com.lanvebex.enovia.e6wv3.foundation.util.StringUtil;

import java.util.List;

import matrix.db.Context;

public class MqlUtil {

  public static String mqlCommand(Context context, String command, String... params) throws FoundationException {
    try {
      // Passes false for the boolean flag that this overload does not expose; params fill the $1,
      // $2 placeholders in order.
      return com.calnera.apps.domain.util.MqlUtil.mqlCommand(context, command, false, params);
    } catch (Exception ex) {
      throw new FoundationException(ex);
    }
  }
  
  public static String mqlCommand(Context context, boolean b, String command, boolean b2, String... params)
      throws FoundationException {
    try {
      return com.calnera.apps.domain.util.MqlUtil.mqlCommand(context, b, command, b2, params);
    } catch (Exception ex) {
      throw new FoundationException(ex);
    }
  }

  public static String mqlCommand(Context context, String command, boolean b, List<String> params)
      throws FoundationException {
    try {
      return com.calnera.apps.domain.util.MqlUtil.mqlCommand(context, command, b, params);
    } catch (Exception ex) {
      throw new FoundationException(ex);
    }
  }


  /**
   * Find expressions data matching the provided pattern.
   *
   * @param context
   * @param pattern Expression pattern to find, at least 3 non-wildcard characters
   * @return Dataobject of Dataelement name/value of provided pattern
   * @throws FoundationException
   */
  public static Dataobject findExpressions(Context context, String pattern) throws FoundationException {

    // Verify each comma-separated pattern has at least 3 non-wildcard characters
    boolean valid = false;
    if (pattern != null) {
      // Each comma-separated part must keep at least 3 characters once ? and * are stripped; e.g.
      // "abc*,x?" fails because "x" is too short.
      for (String nValue : StringUtil.splitString(pattern, ",")) {
        String value = nValue.replaceAll("(\\?|\\*)", "");

        // Reset before each check so that a short part ends the loop with valid false, even after
        // earlier parts passed.
        valid = false;
        if (value.length() < 3) {
          break;
        }
        valid = true;
      }
    }

    if (!valid) {
      throw new FoundationUserException(
          "Invalid input specified for ExpresssionSearch; " +
          "please provide 3 or more non-wildcard characters for the name pattern");
    }

    // Prepare output Dataobject
    Dataobject dataobject = new Dataobject();
    dataobject.setType("Expression");
    // The raw pattern, wildcards included, serves as the object id.
    dataobject.setId(pattern);

    // Evaluate all the expressions for "list" and "dump"
    for (String expression : StringUtil.splitString(
      MqlUtil.mqlCommand(context, "list expression $1 select $2 $3 dump $4",
        pattern, "name", "value", ServiceConstants.VALUE_SEPARATOR), "\n")) {
      // Skips blank rows, such as the one left by a trailing newline.
      if (!expression.isEmpty()) {
        List<String> elementValues = StringUtil.splitString(expression, ServiceConstants.VALUE_SEPARATOR);
        // Each row is name, separator, value; a repeated name overwrites the earlier value.
        dataobject.getDataelements().put(elementValues.get(0), elementValues.get(1));
      }
    }
    return dataobject;
  }

  
}
