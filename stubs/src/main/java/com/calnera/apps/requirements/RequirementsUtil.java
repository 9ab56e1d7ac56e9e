/* Stand-in for the PLM platform's requirements application helper: the administrative names of the requirements schema, from the in-memory Store's schema. */
package com.calnera.apps.requirements;

import matrix.db.Context;
import matrix.db.Store;

public class RequirementsUtil {

    public static String getChapterType(Context context) {
        return Store.get().schemaName("type_Chapter");
    }

    public static String getCommentType(Context context) {
        return Store.get().schemaName("type_Comment");
    }

    public static String getDerivedRequirementRelationship(Context context) {
        return Store.get().schemaName("relationship_DerivedRequirement");
    }

    public static String getRequirementGroupType(Context context) {
        return Store.get().schemaName("type_RequirementGroup");
    }

    public static String getRequirementSpecificationPolicy(Context context) {
        return Store.get().schemaName("policy_RequirementSpecification");
    }

    public static String getRequirementSpecificationType(Context context) {
        return Store.get().schemaName("type_RequirementSpecification");
    }

    public static String getRequirementType(Context context) {
        return Store.get().schemaName("type_Requirement");
    }

    public static String getTestCaseType(Context context) {
        return Store.get().schemaName("type_TestCase");
    }

    public static String getTreeOrderAttribute(Context context) {
        return Store.get().schemaName("attribute_TreeOrder");
    }

    public static String getUseCaseType(Context context) {
        return Store.get().schemaName("type_UseCase");
    }
}
