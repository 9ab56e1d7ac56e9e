/* Stand-in for the PLM platform's requirements common helper. */
package com.calnera.apps.requirements;

public class RequirementsCommon {
}
