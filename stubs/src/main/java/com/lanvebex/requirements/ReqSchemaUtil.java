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
}
