/* Stand-in for the PLM platform's requirements schema helper: the administrative names of the requirements schema, from the in-memory Store's schema. */
package com.lanvebex.requirements;

import matrix.db.Context;
import matrix.db.Store;

public class ReqSchemaUtil {

    public static String getChapterPolicy(Context context) {
        return Store.get().schemaName("policy_Chapter");
    }

    public static String getChapterType(Context context) {
        return Store.get().schemaName("type_Chapter");
    }

    public static String getCommentPolicy(Context context) {
        return Store.get().schemaName("policy_Comment");
    }

    public static String getCommentType(Context context) {
        return Store.get().schemaName("type_Comment");
    }

    public static String getDifficultyAttribute(Context context) {
        return Store.get().schemaName("attribute_Difficulty");
    }

    public static String getEstimatedCostAttribute(Context context) {
        return Store.get().schemaName("attribute_EstimatedCost");
    }

    public static String getParameterType(Context context) {
        return Store.get().schemaName("type_Parameter");
    }

    public static String getPriorityAttribute(Context context) {
        return Store.get().schemaName("attribute_Priority");
    }

    public static String getRequirementClassificationAttribute(Context context) {
        return Store.get().schemaName("attribute_RequirementClassification");
    }

    public static String getRequirementPolicy(Context context) {
        return Store.get().schemaName("policy_Requirement");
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

    public static String getSpecStructureRelationship(Context context) {
        return Store.get().schemaName("relationship_SpecificationStructure");
    }

    public static String getTestCaseType(Context context) {
        return Store.get().schemaName("type_TestCase");
    }

    public static String getTitleAttribute(Context context) {
        return Store.get().schemaName("attribute_Title");
    }

    public static String getTreeOrderAttribute(Context context) {
        return Store.get().schemaName("attribute_TreeOrder");
    }

    public static String getUseCaseType(Context context) {
        return Store.get().schemaName("type_UseCase");
    }

    public static String getVersionPolicy(Context context) {
        return Store.get().schemaName("policy_Version");
    }

    public static String getRequirementGroupType(Context context) {
        return Store.get().schemaName("type_RequirementGroup");
    }

    public static String getRequirementGroupContentRelationship(Context context) {
        return Store.get().schemaName("relationship_RequirementGroupContent");
    }

    public static String getSubRequirementGroupRelationship(Context context) {
        return Store.get().schemaName("relationship_SubRequirementGroup");
    }

    public static String getSubRequirementRelationship(Context context) {
        return Store.get().schemaName("relationship_SubRequirement");
    }

    /** The administrative name behind a symbolic name. */
    public static String getSchemaProperty(Context context, String symbolicName) {
        return Store.get().schemaName(symbolicName);
    }

    /** Whether the object (by id or physical id) is of the type or of a type derived from it; false where there is no such object. */
    public static boolean isExpectedType(Context context, String objectId, String type) {
        Store store = Store.get();
        Store.Obj obj = store.object(objectId);
        for (String kind = obj == null ? "" : obj.type; !kind.isEmpty(); kind = store.parentType(kind)) {
            if (kind.equals(type)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the connection (by id or physical id) is of the relationship; false where there is no such connection. */
    public static boolean isExpectedRelationship(Context context, String connectionId, String relationship) {
        Store.Rel rel = Store.get().rel(connectionId);
        return rel != null && rel.type.equals(relationship);
    }
}
