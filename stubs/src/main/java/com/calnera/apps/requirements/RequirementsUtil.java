/* Stand-in for the PLM platform's requirements application helper: the schema names of the requirements application. */
package com.calnera.apps.requirements;

public class RequirementsUtil {
}
