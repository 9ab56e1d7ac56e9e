/*
 * Pairs each disposition attribute with its live selectable expression and its index field name,
 * so the same column can be requested from either source and results mapped back to a constant.
 * Lookups in both directions scan the constants in declaration order and fall back to NA when
 * nothing matches.
 */
package com.lanvebex.enovia.query.disposition.clause;

public enum XDispositionSelectables {

    /**
     * In each constant the first argument is the live selectable and the second the index field;
     * the index names of the role and scope entries are the same fields queried by
     * XDispositionRoles and XDispositionRefinementClauses.
     */
    M1ID("id", "mxid"),
    PHYSICAL_ID("physicalid", "physicalid"),
    TYPE("type", "type"),
    NAME("name", "name"),
    POLICY("policy", "policy_tag"),
    CURRENT("current", "current"),
    ORGANIZATION("organization", "organization"),
    PROJECT("project", "project"),
    OWNER("owner", "owner"),
    ORIGINATED("originated.generic", "originated"),
    MODIFIED("modified.generic", "modified"),
    /**
     * TITLE shares the live selectable "name" with NAME, so getRealTimeEnum("name") returns NAME,
     * the earlier constant, and never TITLE.
     */
    TITLE("name", "ds6w:label"),
    DESCRIPTION("description", "description"),
    ASSIGNEE("from[Technical Assignee].to[Person].name", "ecm_dsp_assignees"),
    ASSIGNEE_THROUGH_GROUP("from[Technical Assignee].to[Group Proxy].from[Group Member].to[Person].name", "ecm_dsp_assignees_through_group"),
    ASSIGNEE_GROUP_TITLE("from[Technical Assignee].to[Group Proxy].attribute[Title]", "ecm_dsp_assignees_group_title"),
    FOLLOWER("from[Change Follower].to[Person].name", "ecm_dsp_followers"),
    FOLLOWER_THROUGH_GROUP("from[Change Follower].to[Group Proxy].from[Group Member].to[Person].name", "ecm_dsp_followers_through_group"),
    FOLLOWER_GROUP_TITLE("from[Change Follower].to[Group Proxy].attribute[Title]", "ecm_dsp_followers_group_title"),
    DIRECT_REVIEWER("from[Change Reviewer].to[Person].name", "ecm_dsp_direct_reviewer"),
    DIRECT_REVIEWER_THROUGH_GROUP("from[Change Reviewer].to[Group Proxy].from[Group Member].to[Person].name", "ecm_dsp_direct_reviewer_through_group"),
    DIRECT_REVIEWER_GROUP_TITLE("from[Change Reviewer].to[Group Proxy].attribute[Title]", "ecm_dsp_direct_reviewer_group_title"), 
    LATEST_FOR_SCOPES_ID("to[Disposition].from.physicalid", "ecm_dsp_for_scopes_id"), 
    REFINED_FOR_SCOPES_ID("to[Refined Disposition].from.physicalid", "ecm_dsp_refined_for_scopes_id"), 
    SUPERSEDED_FOR_SCOPES_ID("to[Superseded Disposition].from.physicalid", "ecm_dsp_superseded_for_scopes_id"),
    HAS_ATTACHMENTS("from[Reference Document]","ecm_dsp_has_attachment"), // From disposition to document
    /**
     * Evaluates to TRUE when either a path or a link of type Disposition Resolved By exists,
     * otherwise FALSE.
     */
    HAS_RESOLVED_BY("evaluate[if (paths[Disposition Resolved By]==TRUE OR links[Disposition Resolved By]==TRUE) then TRUE else FALSE]","ecm_dsp_has_resolved_by"), 
    /**
     * The live expression tests the interfaces in a fixed order and yields the first match as FIX,
     * DOC, NOFIX or NOTIMPACTED, else NONE; the document kind appears here as DOC, while the kind
     * enum names it DOCUMENT.
     */
    DISPOSITION_KIND("evaluate[if (interface[OOTB Fix Disposition]==TRUE) then FIX else if (interface[OOTB Document Disposition]==TRUE) then DOC else if (interface[OOTB NoFix Disposition]==TRUE) then NOFIX else if (interface[OOTB NotImpacted Disposition]==TRUE) then NOTIMPACTED else NONE]","flattenedtaxonomies"),
    /**
     * NA holds nulls and is the fallback result of both lookups; since its values are null, the
     * equals test in either lookup never matches it.
     */
    NA(null, null);

    private final String _realTimeValue;
    private final String _indexValue;

    private XDispositionSelectables(String realTimeValue, String indexValue){
        this._realTimeValue = realTimeValue;
        this._indexValue = indexValue;
    }

    public String getRealTimeSelectable(){
        return _realTimeValue;
    }

    public String getIndexSelectable(){
        return _indexValue;
    }

    /**
     * Get enumeration from real time selectable.
     * @param value
     * @return The real time selectable matching the value, else NA
     */
    public static XDispositionSelectables getRealTimeEnum(String value) {
        // Null or empty input skips the scan and returns NA directly.
        if (value != null && !value.isEmpty()) {
            XDispositionSelectables[] allEnums = XDispositionSelectables.values();
            for (XDispositionSelectables item : allEnums) {
                if (value.equals(item.getRealTimeSelectable())) {
                    return item;
                }
            }
        }
        return NA;
    }

    /**
     * Get enumeration from indexed selectable.
     * @param value
     * @return The indexed selectable matching the value, else NA
     */
    public static XDispositionSelectables getIndexEnum(String value) {
        if (value != null && !value.isEmpty()) {
            XDispositionSelectables[] allEnums = XDispositionSelectables.values();
            for (XDispositionSelectables item : allEnums) {
                if (value.equals(item.getIndexSelectable())) {
                    return item;
                }
            }
        }
        return NA;
    }
}
