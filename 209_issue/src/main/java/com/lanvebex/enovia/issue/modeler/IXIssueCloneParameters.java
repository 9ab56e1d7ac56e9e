package com.lanvebex.enovia.issue.modeler;

import com.lanvebex.enovia.issue.modeler.clause.XIssueObjectPolicy;

/**
 * Issue Clone parameters interface defines parameters
 * to customize Issues cloning.
 */
public interface IXIssueCloneParameters {

    /**
     *
     * @return Flag to duplicate issue members.<br>
     * true : Exact copy of Members <br>
     * false : Owner will be the context.person
     */
    public boolean getCopyMembers();

    /**
     *
     * @return Flag to duplicate attachments<br>
     * true : copy attachments<br>
     * false : not copy
     */
    public boolean getCopyAttachments();

    /**
     *
     * @return Flag to duplicate content<br>
     * true : Exact copy of content <br>
     * false : no content to connect
     */
    public boolean getCopyContents();

    /**
     *
     * @return Flag to duplicate Organization<br>
     * true : Copy organization <br>
     * false : do not copy
     */
    public boolean getCopyOrganization();

    /**
     *
     * @param copyMembers Flag to decide whether to copy members from cloned
     */
    public void setCopyMembers(boolean copyMembers);

    /**
     *
     * @param copyAttachments Flag to decide whether to copy attachments from cloned
     */
    public void setCopyAttachments(boolean copyAttachments);

    /**
     *
     * @param copyContents Flag to decide whether to copy contexts from cloned
     */
    public void setCopyContents(boolean copyContents);

    /**
     *
     * @param copyOrganization Flag to decide whether to copy reporting organization from cloned
     */
    public void setCopyOrganization(boolean copyOrganization);

    /**
     * Set Object policy for creating clone from existing Object
     * @param objectPolicy policy of the object to create
     */
    public void setObjectPolicy(XIssueObjectPolicy objectPolicy);

    /**
     * Report which policy, set through setObjectPolicy, the clone will be created with.
     */
    public boolean isObjectPolicyIssue();
    public boolean isObjectPolicyIssueTemplate();



}
