/* Stand-in for the PLM platform's program-management helpers. */
package com.calnera.apps.program;

public class ProgramCentralUtil {

    public static boolean isNotNullString(String value) {
        return value != null && !value.trim().isEmpty() && !"null".equals(value.trim());
    }
}
