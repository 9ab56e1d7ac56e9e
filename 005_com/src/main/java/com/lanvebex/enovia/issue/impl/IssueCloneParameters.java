/*
 * Holds the options for cloning an issue: four copy flags and an object-policy choice. Callers set
 * the flags through the setters and read them through the getters of IIssueCloneParameters and
 * IXIssueCloneParameters. Both policy setters end in the same switch that marks the object as an
 * issue or an issue template.
 */
package com.lanvebex.enovia.issue.impl;

import com.lanvebex.enovia.issue.interfaces.IIssueCloneParameters;
import com.lanvebex.enovia.issue.modeler.IXIssueCloneParameters;
import com.lanvebex.enovia.issue.modeler.clause.XIssueObjectPolicy;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class IssueCloneParameters implements IIssueCloneParameters, IXIssueCloneParameters {

    protected static final XLogger _log = XLoggerFactory.getXLogger("Issue");

    /**
     * Each copy flag stays false until its setter is called.
     */
    private boolean _copyMembers = false;
    private boolean _copyAttachments = false;
    private boolean _copyContents = false;
    private boolean _copyOrganization = false;

    private boolean _isObjectPolicyIssue = false;
    private boolean _isObjectPolicyIssueTemplate = false;



    @Override
	public boolean getCopyMembers() {
        return _copyMembers;
    }

    @Override
	public boolean getCopyAttachments() {
        return _copyAttachments;
    }

    @Override
	public boolean getCopyContents() {
        return _copyContents;
    }

    @Override
	public boolean getCopyOrganization(){
        return _copyOrganization;
    }


	public void setCopyMembers(boolean copyMembers){
        _copyMembers = copyMembers;
    }

	public void setCopyAttachments(boolean copyAttachments){
        _copyAttachments = copyAttachments;
    }

	public void setCopyContents(boolean copyContents){
        _copyContents = copyContents;
    }

	public void setCopyOrganization(boolean copyOrganization){
        _copyOrganization = copyOrganization;
    }

	/**
	 * Only raises the flag that matches the policy and never clears either one, so calling with
	 * ISSUE and then ISSUETEMPLATE leaves both true. Any other policy value changes nothing.
	 */
	public void setObjectPolicy(XIssueObjectPolicy policy) {
		_log.trace("setObjectPolicy {}", policy);
		switch (policy) {
			case ISSUE : _isObjectPolicyIssue = true; break;
			case ISSUETEMPLATE : _isObjectPolicyIssueTemplate = true; break;
			default : break;
		}
	}

	@Override
	public boolean isObjectPolicyIssue() {
		_log.trace("isObjectPolicyIssue start {}", _isObjectPolicyIssue);
		return _isObjectPolicyIssue;
	}

	@Override
	public boolean isObjectPolicyIssueTemplate() {
		_log.trace("isObjectPolicyIssueTemplate start {}", _isObjectPolicyIssueTemplate);
		return _isObjectPolicyIssueTemplate;
	}



	/**
	 * Converts the older enum through XIssueObjectPolicy.translateFromOldEnum, then follows the
	 * same path as the other overload.
	 */
	public void setObjectPolicy(IIssueCloneParameters.IssueObjectPolicy policy) throws Exception {
		setObjectPolicy(XIssueObjectPolicy.translateFromOldEnum(policy));
	}

}
