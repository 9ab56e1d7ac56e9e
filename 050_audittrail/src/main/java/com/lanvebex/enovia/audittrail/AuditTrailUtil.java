/*
 * Builds HTML and JavaScript text for pages: an icon and link pointing to an object, and a quoted
 * function-call string for inline event handlers. The two static methods share no state, and each
 * passes its Context on to lookup and encoding calls.
 */
package com.lanvebex.enovia.audittrail;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.XSSUtil;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;

public class AuditTrailUtil {
    /**
     * Get the Object Link to be placed in HTML
     */
    public static String getObjectLink(Context exContext, String strObjId, String strLabel) throws FrameworkException {
        // Reads the object's type through a DomainObject and converts it to its admin alias, which
        // becomes the suffix of the icon property key.
        String strAdminType = FrameworkUtil.getAliasForAdmin(exContext, DomainObject.SELECT_TYPE,
                DomainObject.newInstance(exContext, strObjId).getInfo(exContext, DomainObject.SELECT_TYPE), true);
        String imageFile = "";
        try {
            imageFile = EnoviaResourceBundle.getProperty(exContext, "emxFramework.smallIcon." + strAdminType);
        } catch (FrameworkException e) {
            // This runs only when the type-specific icon property throws. If the default key also
            // fails, the exception propagates to the caller.
            imageFile = EnoviaResourceBundle.getProperty(exContext, "emxFramework.smallIcon.defaultType");
        }
        StringBuilder sb = new StringBuilder();
        sb.append("<img src = \"images/").append(imageFile).append("\"/>&#160;");
        sb.append("<a href=\"JavaScript:showNonModalDialog('emxTree.jsp?objectId=");
        // The id is JavaScript-encoded because it sits inside a single-quoted string in the href,
        // and the label below is HTML-encoded because it is link text.
        sb.append(XSSUtil.encodeForJavaScript(exContext, strObjId));
        sb.append("', '930', '650', 'true')\" >");
        sb.append(XSSUtil.encodeForHTML(exContext, strLabel));
        sb.append("</a>");

        return sb.toString();
    }

    /**
     * Encode function for usage in html inline onclick, onblur, etc.
     * When enableFirstArg is true then first argument will not be encoded. Use only in special cases when it is certain that
     * value shouldn't be encoded
     */
    public static String encodeFunctionForJavaScript(Context exContext, Boolean enableFirstArg, String strFunctionName,
            String... strArguments) {
        StringBuilder returnHTML = new StringBuilder(strFunctionName);
        List<String> funcArgs = new ArrayList<String>();
        returnHTML.append("(");
        // With no arguments the loop adds nothing. For example, name f with arguments a and b
        // yields f("a","b"), with each value encoded.
        for (int i = 0; i < strArguments.length; i++) {
            StringBuilder returnArg = new StringBuilder();
            returnArg.append("\"");
            // enableFirstArg is unboxed here, so a null Boolean throws NullPointerException
            // whenever there is at least one argument.
            if (i == 0 && enableFirstArg) {
                returnArg.append(strArguments[i]);
            } else {
                returnArg.append(XSSUtil.encodeForJavaScript(exContext, strArguments[i]));
            }
            returnArg.append("\"");
            funcArgs.add(returnArg.toString());
        }

        returnHTML.append(FrameworkUtil.join(funcArgs.toArray(new String[0]), ","));
        returnHTML.append(")");

        return returnHTML.toString();
    }
}
