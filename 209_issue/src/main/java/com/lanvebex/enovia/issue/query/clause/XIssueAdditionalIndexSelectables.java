/*
 * Maps each extra index field a caller can ask for to the field name string it carries, with NA as
 * the fallback for anything unknown. IXIssueQueryParameters.addSelectablesListForIndex takes sets
 * of these constants, and IXBrowseIssue returns maps keyed by them. getEnum turns a field name
 * back into a constant, and the two deprecated methods convert to and from
 * IIssueQueryParameters.IssueAdditionalIndexSelectables by matching constant names. toString
 * yields the field name rather than the constant name, so string building emits the stored value.
 * A constant added here also needs a case in both switches, or it converts to NA.
 */
package com.lanvebex.enovia.issue.query.clause;

import com.lanvebex.enovia.issue.interfaces.IIssueQueryParameters;

/**
 * Additional fields to return in index response.
 * If value not recognized it will respond with NA.
 */
public enum XIssueAdditionalIndexSelectables {
    /**
     * Declaration order fixes ordinal order, which is the order values() yields to the getEnum
     * scan and the iteration order of any EnumSet of these constants. Each string must stay
     * unique: if two constants shared one, getEnum would only ever return the one declared first.
     */
    PRIORITY("ecm_iss_priority"),
    ESTIMATED_START_DATE("ecm_iss_estimated_start_date"),
    ESTIMATED_END_DATE("ecm_iss_estimated_end_date"),
    RESOLUTION_DATE("ecm_iss_resolution_date"),
    ACTUAL_START_DATE("ecm_iss_actual_start_date"),
    ACTUAL_END_DATE("ecm_iss_actual_end_date"),
    ESCALATION_REQUIRED("ecm_iss_escalation_required"),
    RESOLUTION_RECOMMENDATION("ecm_iss_resolution_recommendation"),
    RESOLUTION_STATEMENT("ecm_iss_resolution_statement"),
    ACTION_TAKEN("ecm_iss_action_taken"),

    /**
     * Coordinator fields come as five constants (plain, through group, full name, through-group
     * full name, group title); assignee, contributor and follower below repeat the same five
     * suffixes, and all twenty have their own case in both translation switches.
     */
    COORDINATOR("ecm_iss_coordinator"),
    COORDINATOR_THROUGH_GROUP("ecm_iss_coordinator_through_group"),
    COORDINATOR_FULL_NAME("ecm_iss_coordinator_full_name"),
    COORDINATOR_THROUGH_GROUP_FULL_NAME("ecm_iss_coordinator_through_group_full_name"),
    COORDINATOR_GROUP_TITLE("ecm_iss_coordinator_group_title"),

    ASSIGNEE("ecm_iss_assignee"),
    ASSIGNEE_THROUGH_GROUP("ecm_iss_assignee_through_group"),
    ASSIGNEE_FULL_NAME("ecm_iss_assignee_full_name"),
    ASSIGNEE_THROUGH_GROUP_FULL_NAME("ecm_iss_assignee_through_group_full_name"),
    ASSIGNEE_GROUP_TITLE("ecm_iss_assignee_group_title"),

    CONTRIBUTOR("ecm_iss_contributor"),
    CONTRIBUTOR_THROUGH_GROUP("ecm_iss_contributor_through_group"),
    CONTRIBUTOR_FULL_NAME("ecm_iss_contributor_full_name"),
    CONTRIBUTOR_THROUGH_GROUP_FULL_NAME("ecm_iss_contributor_through_group_full_name"),
    CONTRIBUTOR_GROUP_TITLE("ecm_iss_contributor_group_title"),

    FOLLOWER("ecm_iss_follower"),
    FOLLOWER_THROUGH_GROUP("ecm_iss_follower_through_group"),
    FOLLOWER_FULL_NAME("ecm_iss_follower_full_name"),
    FOLLOWER_THROUGH_GROUP_FULL_NAME("ecm_iss_follower_through_group_full_name"),
    FOLLOWER_GROUP_TITLE("ecm_iss_follower_group_title"),

    /**
     * Context, resolved-by, resolution and affected groups each start with a HAS_ constant
     * followed by id, label or root id constants; all ten map by name in both switches.
     */
    HAS_CONTEXT("ecm_iss_has_context"),
    CONTEXT_ID("ecm_iss_context_id"),
    CONTEXT_LABEL("ecm_iss_context_label"),

    HAS_RESOLVED_BY("ecm_iss_has_resolved_by"),
    RESOLVED_BY_ID("ecm_iss_resolved_by_id"),
    RESOLVED_BY_LABEL("ecm_iss_resolved_by_label"),

    HAS_RESOLUTION("ecm_iss_has_resolution"),
    RESOLUTION_ROOT_ID("ecm_iss_resolution_root_id"),

    /**
     * The affected group has only the HAS_ constant and a root id, with no label constant, unlike
     * context and resolved-by.
     */
    HAS_AFFECTED("ecm_iss_has_affected"),
    AFFECTED_ROOT_ID("ecm_iss_affected_root_id"),

    /**
     * Both organization groups pair a field with its label field and are translated by name in
     * both directions.
     */
    REPORTING_ORGANIZATION("ecm_iss_reporting_organization"),
    REPORTING_ORGANIZATION_LABEL("ecm_iss_reporting_organization_label"),

    RESPONSIBLE_ORGANIZATION("ecm_iss_responsible_organization"),
    RESPONSIBLE_ORGANIZATION_LABEL("ecm_iss_responsible_organization_label"),

    /**
     * COMPLETION_TYPE has no case in either switch, so translateToOldEnum(COMPLETION_TYPE) falls
     * to the default and returns the old NA, and translateFromOldEnum never returns it.
     */
    COMPLETION_TYPE("ecm_iss_completion_type"),
    /** Undefined and not applicable index selectables*/
    NA("Undefined");

    /**
     * Field name carried by each constant; assigned only in the constructor, once per constant
     * when the enum class initializes, and read through getValue.
     */
    private String _selectableValue;

    /**
     * Enum constructors are implicitly private, so the set of constants is closed and a new field
     * name must be added as a constant above.
     */
    XIssueAdditionalIndexSelectables(String selectableValue) {
        _selectableValue = selectableValue;
    }

    /**
     * Query sub value
     */
    public String getValue() {
        // Returns the stored string as is, e.g. "ecm_iss_priority" for PRIORITY and "Undefined"
        // for NA; getEnum compares its input against this value.
        return _selectableValue;
    }

    /*
     * Returns the selectable value
     */
    @Override
    public String toString() {
        // Because of this override, concatenation or logging prints the field name; name() and
        // valueOf still use constant names, so valueOf("ecm_iss_priority") throws
        // IllegalArgumentException while getEnum("ecm_iss_priority") returns PRIORITY.
        return getValue();
    }

    /**
     * @param sel value
     * @return return enum associated to the value, else NA
     */
    public static XIssueAdditionalIndexSelectables getEnum(String sel) throws Exception{
        // Null and empty input return NA at once without scanning; callers must still handle the
        // declared Exception.
        if(sel == null || sel.isEmpty()){
            return NA;
        }
        // Linear scan over every constant in declaration order, NA included, so
        // getEnum("Undefined") matches NA's own value inside the loop rather than reaching the
        // fallback.
        for (XIssueAdditionalIndexSelectables selectable : XIssueAdditionalIndexSelectables.values()) {
            // equals is exact and case-sensitive with no trimming: "ecm_iss_priority" gives
            // PRIORITY, but "ECM_ISS_PRIORITY" or " ecm_iss_priority" fall through to NA.
            if (selectable.getValue().equals(sel)) {
                // Returns on the first match; with the current unique values at most one constant
                // can match.
                return selectable;
            }
        }
        // Unknown names end here, so a misspelled field and an explicit "Undefined" both come back
        // as NA and cannot be told apart.
        return NA;
    }

    /**
     * Converts the enum to the old one
     * @param selectable The new enum to convert
     * @return The old enum
     * @deprecated Use XIssueAdditionalIndexSelectables
     */
    @Deprecated
    public static IIssueQueryParameters.IssueAdditionalIndexSelectables translateToOldEnum(XIssueAdditionalIndexSelectables selectable) {
        // Matches by constant name: each constant named in a case returns the old constant of the
        // same name. A null argument throws NullPointerException, since switching on a null enum
        // dereferences it.
        switch (selectable) {
            case PRIORITY:
                return IIssueQueryParameters.IssueAdditionalIndexSelectables.PRIORITY;
            case ESTIMATED_START_DATE:
                return IIssueQueryParameters.IssueAdditionalIndexSelectables.ESTIMATED_START_DATE;
            case ESTIMATED_END_DATE:
                return IIssueQueryParameters.IssueAdditionalIndexSelectables.ESTIMATED_END_DATE;
            case RESOLUTION_DATE:
                return IIssueQueryParameters.IssueAdditionalIndexSelectables.RESOLUTION_DATE;
            case ACTUAL_START_DATE:
                return IIssueQueryParameters.IssueAdditionalIndexSelectables.ACTUAL_START_DATE;
            case ACTUAL_END_DATE:
                return IIssueQueryParameters.IssueAdditionalIndexSelectables.ACTUAL_END_DATE;
            case ESCALATION_REQUIRED:
                return IIssueQueryParameters.IssueAdditionalIndexSelectables.ESCALATION_REQUIRED;
            case RESOLUTION_RECOMMENDATION:
                return IIssueQueryParameters.IssueAdditionalIndexSelectables.RESOLUTION_RECOMMENDATION;
            case RESOLUTION_STATEMENT:
                return IIssueQueryParameters.IssueAdditionalIndexSelectables.RESOLUTION_STATEMENT;
            case ACTION_TAKEN:
                return IIssueQueryParameters.IssueAdditionalIndexSelectables.ACTION_TAKEN;
            // Coordinator, assignee, contributor and follower cases follow the same five-suffix
            // order as the declarations above.
            case COORDINATOR:
                return IIssueQueryParameters.IssueAdditionalIndexSelectables.COORDINATOR;
            case COORDINATOR_THROUGH_GROUP:
                return IIssueQueryParameters.IssueAdditionalIndexSelectables.COORDINATOR_THROUGH_GROUP;
            case COORDINATOR_FULL_NAME:
                return IIssueQueryParameters.IssueAdditionalIndexSelectables.COORDINATOR_FULL_NAME;
            case COORDINATOR_THROUGH_GROUP_FULL_NAME:
                return IIssueQueryParameters.IssueAdditionalIndexSelectables.COORDINATOR_THROUGH_GROUP_FULL_NAME;
            case COORDINATOR_GROUP_TITLE:
                return IIssueQueryParameters.IssueAdditionalIndexSelectables.COORDINATOR_GROUP_TITLE;
            case ASSIGNEE:
                return IIssueQueryParameters.IssueAdditionalIndexSelectables.ASSIGNEE;
            case ASSIGNEE_THROUGH_GROUP:
                return IIssueQueryParameters.IssueAdditionalIndexSelectables.ASSIGNEE_THROUGH_GROUP;
            case ASSIGNEE_FULL_NAME:
                return IIssueQueryParameters.IssueAdditionalIndexSelectables.ASSIGNEE_FULL_NAME;
            case ASSIGNEE_THROUGH_GROUP_FULL_NAME:
                return IIssueQueryParameters.IssueAdditionalIndexSelectables.ASSIGNEE_THROUGH_GROUP_FULL_NAME;
            case ASSIGNEE_GROUP_TITLE:
                return IIssueQueryParameters.IssueAdditionalIndexSelectables.ASSIGNEE_GROUP_TITLE;
            case CONTRIBUTOR:
                return IIssueQueryParameters.IssueAdditionalIndexSelectables.CONTRIBUTOR;
            case CONTRIBUTOR_THROUGH_GROUP:
                return IIssueQueryParameters.IssueAdditionalIndexSelectables.CONTRIBUTOR_THROUGH_GROUP;
            case CONTRIBUTOR_FULL_NAME:
                return IIssueQueryParameters.IssueAdditionalIndexSelectables.CONTRIBUTOR_FULL_NAME;
            case CONTRIBUTOR_THROUGH_GROUP_FULL_NAME:
                return IIssueQueryParameters.IssueAdditionalIndexSelectables.CONTRIBUTOR_THROUGH_GROUP_FULL_NAME;
            case CONTRIBUTOR_GROUP_TITLE:
                return IIssueQueryParameters.IssueAdditionalIndexSelectables.CONTRIBUTOR_GROUP_TITLE;
            case FOLLOWER:
                return IIssueQueryParameters.IssueAdditionalIndexSelectables.FOLLOWER;
            case FOLLOWER_THROUGH_GROUP:
                return IIssueQueryParameters.IssueAdditionalIndexSelectables.FOLLOWER_THROUGH_GROUP;
            case FOLLOWER_FULL_NAME:
                return IIssueQueryParameters.IssueAdditionalIndexSelectables.FOLLOWER_FULL_NAME;
            case FOLLOWER_THROUGH_GROUP_FULL_NAME:
                return IIssueQueryParameters.IssueAdditionalIndexSelectables.FOLLOWER_THROUGH_GROUP_FULL_NAME;
            case FOLLOWER_GROUP_TITLE:
                return IIssueQueryParameters.IssueAdditionalIndexSelectables.FOLLOWER_GROUP_TITLE;
            case HAS_CONTEXT:
                return IIssueQueryParameters.IssueAdditionalIndexSelectables.HAS_CONTEXT;
            case CONTEXT_ID:
                return IIssueQueryParameters.IssueAdditionalIndexSelectables.CONTEXT_ID;
            case CONTEXT_LABEL:
                return IIssueQueryParameters.IssueAdditionalIndexSelectables.CONTEXT_LABEL;
            case HAS_RESOLVED_BY:
                return IIssueQueryParameters.IssueAdditionalIndexSelectables.HAS_RESOLVED_BY;
            case RESOLVED_BY_ID:
                return IIssueQueryParameters.IssueAdditionalIndexSelectables.RESOLVED_BY_ID;
            case RESOLVED_BY_LABEL:
                return IIssueQueryParameters.IssueAdditionalIndexSelectables.RESOLVED_BY_LABEL;
            case HAS_RESOLUTION:
                return IIssueQueryParameters.IssueAdditionalIndexSelectables.HAS_RESOLUTION;
            case RESOLUTION_ROOT_ID:
                return IIssueQueryParameters.IssueAdditionalIndexSelectables.RESOLUTION_ROOT_ID;
            case HAS_AFFECTED:
                return IIssueQueryParameters.IssueAdditionalIndexSelectables.HAS_AFFECTED;
            case AFFECTED_ROOT_ID:
                return IIssueQueryParameters.IssueAdditionalIndexSelectables.AFFECTED_ROOT_ID;
            // Organization cases are the last explicit ones; COMPLETION_TYPE, declared after them,
            // has no case.
            case REPORTING_ORGANIZATION:
                return IIssueQueryParameters.IssueAdditionalIndexSelectables.REPORTING_ORGANIZATION;
            case REPORTING_ORGANIZATION_LABEL:
                return IIssueQueryParameters.IssueAdditionalIndexSelectables.REPORTING_ORGANIZATION_LABEL;
            case RESPONSIBLE_ORGANIZATION:
                return IIssueQueryParameters.IssueAdditionalIndexSelectables.RESPONSIBLE_ORGANIZATION;
            case RESPONSIBLE_ORGANIZATION_LABEL:
                return IIssueQueryParameters.IssueAdditionalIndexSelectables.RESPONSIBLE_ORGANIZATION_LABEL;
            // Reached by COMPLETION_TYPE and NA, so both return the old NA; a constant added
            // without its own case lands here too.
            default:
                return IIssueQueryParameters.IssueAdditionalIndexSelectables.NA;
        }
    }

    /**
     * Converts the old enum to the new one
     * @param selectable The old enum to convert
     * @return The new enum
     * @deprecated Use XIssueAdditionalIndexSelectables
     */
    @Deprecated
    public static XIssueAdditionalIndexSelectables translateFromOldEnum(IIssueQueryParameters.IssueAdditionalIndexSelectables selectable) {
        // Reverse mapping by name over the same constants, e.g. the old PRIORITY gives PRIORITY; a
        // null argument throws NullPointerException, as in translateToOldEnum.
        switch (selectable) {
            case PRIORITY:
                return XIssueAdditionalIndexSelectables.PRIORITY;
            case ESTIMATED_START_DATE:
                return XIssueAdditionalIndexSelectables.ESTIMATED_START_DATE;
            case ESTIMATED_END_DATE:
                return XIssueAdditionalIndexSelectables.ESTIMATED_END_DATE;
            case RESOLUTION_DATE:
                return XIssueAdditionalIndexSelectables.RESOLUTION_DATE;
            case ACTUAL_START_DATE:
                return XIssueAdditionalIndexSelectables.ACTUAL_START_DATE;
            case ACTUAL_END_DATE:
                return XIssueAdditionalIndexSelectables.ACTUAL_END_DATE;
            case ESCALATION_REQUIRED:
                return XIssueAdditionalIndexSelectables.ESCALATION_REQUIRED;
            case RESOLUTION_RECOMMENDATION:
                return XIssueAdditionalIndexSelectables.RESOLUTION_RECOMMENDATION;
            case RESOLUTION_STATEMENT:
                return XIssueAdditionalIndexSelectables.RESOLUTION_STATEMENT;
            case ACTION_TAKEN:
                return XIssueAdditionalIndexSelectables.ACTION_TAKEN;
            case COORDINATOR:
                return XIssueAdditionalIndexSelectables.COORDINATOR;
            case COORDINATOR_THROUGH_GROUP:
                return XIssueAdditionalIndexSelectables.COORDINATOR_THROUGH_GROUP;
            case COORDINATOR_FULL_NAME:
                return XIssueAdditionalIndexSelectables.COORDINATOR_FULL_NAME;
            case COORDINATOR_THROUGH_GROUP_FULL_NAME:
                return XIssueAdditionalIndexSelectables.COORDINATOR_THROUGH_GROUP_FULL_NAME;
            case COORDINATOR_GROUP_TITLE:
                return XIssueAdditionalIndexSelectables.COORDINATOR_GROUP_TITLE;
            case ASSIGNEE:
                return XIssueAdditionalIndexSelectables.ASSIGNEE;
            case ASSIGNEE_THROUGH_GROUP:
                return XIssueAdditionalIndexSelectables.ASSIGNEE_THROUGH_GROUP;
            case ASSIGNEE_FULL_NAME:
                return XIssueAdditionalIndexSelectables.ASSIGNEE_FULL_NAME;
            case ASSIGNEE_THROUGH_GROUP_FULL_NAME:
                return XIssueAdditionalIndexSelectables.ASSIGNEE_THROUGH_GROUP_FULL_NAME;
            case ASSIGNEE_GROUP_TITLE:
                return XIssueAdditionalIndexSelectables.ASSIGNEE_GROUP_TITLE;
            case CONTRIBUTOR:
                return XIssueAdditionalIndexSelectables.CONTRIBUTOR;
            case CONTRIBUTOR_THROUGH_GROUP:
                return XIssueAdditionalIndexSelectables.CONTRIBUTOR_THROUGH_GROUP;
            case CONTRIBUTOR_FULL_NAME:
                return XIssueAdditionalIndexSelectables.CONTRIBUTOR_FULL_NAME;
            case CONTRIBUTOR_THROUGH_GROUP_FULL_NAME:
                return XIssueAdditionalIndexSelectables.CONTRIBUTOR_THROUGH_GROUP_FULL_NAME;
            case CONTRIBUTOR_GROUP_TITLE:
                return XIssueAdditionalIndexSelectables.CONTRIBUTOR_GROUP_TITLE;
            case FOLLOWER:
                return XIssueAdditionalIndexSelectables.FOLLOWER;
            case FOLLOWER_THROUGH_GROUP:
                return XIssueAdditionalIndexSelectables.FOLLOWER_THROUGH_GROUP;
            case FOLLOWER_FULL_NAME:
                return XIssueAdditionalIndexSelectables.FOLLOWER_FULL_NAME;
            case FOLLOWER_THROUGH_GROUP_FULL_NAME:
                return XIssueAdditionalIndexSelectables.FOLLOWER_THROUGH_GROUP_FULL_NAME;
            case FOLLOWER_GROUP_TITLE:
                return XIssueAdditionalIndexSelectables.FOLLOWER_GROUP_TITLE;
            case HAS_CONTEXT:
                return XIssueAdditionalIndexSelectables.HAS_CONTEXT;
            case CONTEXT_ID:
                return XIssueAdditionalIndexSelectables.CONTEXT_ID;
            case CONTEXT_LABEL:
                return XIssueAdditionalIndexSelectables.CONTEXT_LABEL;
            case HAS_RESOLVED_BY:
                return XIssueAdditionalIndexSelectables.HAS_RESOLVED_BY;
            case RESOLVED_BY_ID:
                return XIssueAdditionalIndexSelectables.RESOLVED_BY_ID;
            case RESOLVED_BY_LABEL:
                return XIssueAdditionalIndexSelectables.RESOLVED_BY_LABEL;
            case HAS_RESOLUTION:
                return XIssueAdditionalIndexSelectables.HAS_RESOLUTION;
            case RESOLUTION_ROOT_ID:
                return XIssueAdditionalIndexSelectables.RESOLUTION_ROOT_ID;
            case HAS_AFFECTED:
                return XIssueAdditionalIndexSelectables.HAS_AFFECTED;
            case AFFECTED_ROOT_ID:
                return XIssueAdditionalIndexSelectables.AFFECTED_ROOT_ID;
            case REPORTING_ORGANIZATION:
                return XIssueAdditionalIndexSelectables.REPORTING_ORGANIZATION;
            case REPORTING_ORGANIZATION_LABEL:
                return XIssueAdditionalIndexSelectables.REPORTING_ORGANIZATION_LABEL;
            case RESPONSIBLE_ORGANIZATION:
                return XIssueAdditionalIndexSelectables.RESPONSIBLE_ORGANIZATION;
            case RESPONSIBLE_ORGANIZATION_LABEL:
                return XIssueAdditionalIndexSelectables.RESPONSIBLE_ORGANIZATION_LABEL;
            // Any old constant not named in a case, the old NA included, becomes NA; so
            // COMPLETION_TYPE translated to the old enum and back ends as NA, not COMPLETION_TYPE.
            default:
                return XIssueAdditionalIndexSelectables.NA;
        }
    }
}
