/* Stand-in for the PLM platform's project Member connection bean: its selects. */
package com.calnera.apps.common;

import com.calnera.apps.program.ProjectSpace;

public class MemberRelationship {

    public static final String SELECT_PROJECT_ACCESS = "attribute[" + ProjectSpace.ATTRIBUTE_PROJECT_ACCESS + "]";
    public static final String SELECT_PROJECT_ROLE = "attribute[" + ProjectSpace.ATTRIBUTE_PROJECT_ROLE + "]";
}
