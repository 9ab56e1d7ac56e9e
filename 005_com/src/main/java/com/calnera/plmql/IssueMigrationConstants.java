package com.calnera.plmql;

import com.calnera.apps.domain.util.PropertyUtil;

import matrix.db.Context;

/**
 * IssueMigrationConstants: has all the constants.
 *
 */
public class IssueMigrationConstants {

	// Selectables
	public static String M1ID_SELECTABLE = "id";
	/**
	 * The fields below are public and not final, so any code can change them at run time.
	 */
	public static String PHYSICALID_SELECTABLE = "physicalid";

	/**
	 * Symbolic names, turned into real schema names through PropertyUtil.getSchemaProperty.
	 */
	public static String TYPE_ISSUE ="type_Issue";
	public static String TYPE_GROUPPROXY ="type_GroupProxy";

	public static String ATTRIBUTE_COOWNER_SELECTABLE = "attribute[Co-Owners]";
	
	// Relationships
	// relationship from Issue to Assignee - Use symbolic property file to get the symbolic name
	public static String ASSIGNEDISSUE_RELATIONSHIP = "relationship_AssignedIssue";

	// relationship from Issue to Contributor - Use symbolic property file to get the symbolic name
	public static String CONTRIBUTOR_ISSUE_RELATIONSHIP = "relationship_Follower";

	// relationship from Issue to its affected objects - Use symbolic property file to get the symbolic name
	public static String ISSUE_RELATIONSHIP = "relationship_Issue";

	// relationship from Issue to the resolving objects - Use symbolic property file to get the symbolic name
	public static String RESOLVED_BY_RELATIONSHIP = "relationship_ResolvedTo";
	
	// relationship between Issue and Change Coordinator 
	public static String CHANGE_COORDINATOR_RELATIONSHIP= "relationship_ChangeCoordinator";

	// relationship between Issue and Technical Assignee
	public static String TECHNICAL_ASSIGNEE_RELATIONSHIP= "relationship_TechnicalAssignee";
	
	// interface for issue 3d location
	public static String INTERFACE_ISSUE_3DLOCATION = "interface_Issue3DLocation";
	
	public static String OWNERSHIP_COMMENT = "ownership.comment";
	public static String OWNERSHIP_ORGANIZATION = "ownership.organization";
	public static String OWNERSHIP_PROJECT = "ownership.project";
	public static String OWNERSHIP_BUSINESSOBJECT = "ownership.businessobject";
	public static String OWNERSHIP_RELATIONSHIP = "ownership.relationship";
	
	/**
	 * Mql commands
	 */
	public static String removeBOSOVIssueAccessCommand = "mod bus $1 remove ownership businessobject $2 for $3";
	public static String removeRelSOVIssueAccessCommand = "mod bus $1 remove ownership relationship $2 for $3";
	public static String removeSOVIssueAccessCommand = "mod bus $1 remove ownership $2 $3 for $4";
	/**
	 * The last two parameters are joined by a comma into a single access list.
	 */
	public static String addSOVAccessCommand = "mod bus $1 add ownership $2 $3 for $4 as $5,$6";

	/**
	 * Builds the Issue type's Affected Item path name from the real type name.
	 */
	public static final String getPath_IssueAffectedItems(Context context) {
		String relType = getType_Issue(context);
        return relType  + ".Affected Item";
    }	
	public static final String getType_Issue(Context context) {
    	return PropertyUtil.getSchemaProperty(context, TYPE_ISSUE);
    }
	/**
	 * For example, a type resolved as "Issue" gives "Issue.Resolution Item".
	 */
	public static final String getPath_IssueResolution(Context context) {
		String relType = getType_Issue(context);
        return relType  + ".Resolution Item";
    }
	/**
	 * Returns a literal name; the context is not used and no schema lookup takes place.
	 */
	public static final String getRel_ChangeContributor(Context context){
    	return "Change Contributor";
    }

}
