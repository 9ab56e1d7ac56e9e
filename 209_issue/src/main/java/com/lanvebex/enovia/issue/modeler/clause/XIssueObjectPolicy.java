package com.lanvebex.enovia.issue.modeler.clause;

import com.lanvebex.enovia.issue.interfaces.IIssueCloneParameters;

/**
 * Indicates if we create an issue or an issue template
 *
 */
public enum XIssueObjectPolicy {
    /**
     * (Default) create an issue object
     */
    ISSUE,
    /**
     * create an Issue Template object
     */
    ISSUETEMPLATE;

    /**
     * Converts the old enum to the new one
     * @param policy The old enum to convert
     * @return The new enum
     * @deprecated Use XIssueObjectPolicy
     */
    @Deprecated
    public static XIssueObjectPolicy translateFromOldEnum(IIssueCloneParameters.IssueObjectPolicy policy) {
        // Switching on a null policy throws NullPointerException. Any old constant without a case
        // here falls to the default and becomes ISSUE rather than failing.
        switch (policy) {
            case ISSUE:
                return XIssueObjectPolicy.ISSUE;
            case ISSUETEMPLATE:
                return XIssueObjectPolicy.ISSUETEMPLATE;
            default:
                return XIssueObjectPolicy.ISSUE;
        }
    }
}
