/*
 * Carries the options for cloning a change analysis: a change request and four flags choosing
 * whether impact basis, impacted items, members and attachments are copied. A caller fills them
 * through the setters, and the interface getters expose them to whatever performs the clone.
 */
package com.lanvebex.enovia.changerequest.impl;

import com.lanvebex.enovia.changerequest.interfaces.IChangeAnalysisCloneParameters;
import com.lanvebex.enovia.changerequest.interfaces.IChangeRequest;

public class ChangeAnalysisCloneParameters implements IChangeAnalysisCloneParameters {

	private IChangeRequest _changeRequest = null;
	/**
	 * All flags start false, so nothing extra is copied unless a setter turns it on.
	 */
	private boolean _copyImpactBasis = false;
	private boolean _copyImpactedItems = false;
	private boolean _copyMembers = false;
	private boolean _copyAttachments = false;
	
	@Override
	public IChangeRequest getChangeRequest() {
		return _changeRequest;
	}
	
	@Override
	public boolean getCopyImpactBasis() {
		return _copyImpactBasis;
	}
	
	@Override
	public boolean getCopyImpactedItem() {
		return _copyImpactedItems;
	}
	
	@Override
	public boolean getCopyMembers() {
		return _copyMembers;
	}
	
	@Override
	public boolean getCopyAttachments() {
		return _copyAttachments;
	}
	
	public void setChangeRequest(IChangeRequest changeRequest) {
		_changeRequest = changeRequest;
	}
	
	public void setCopyImpactBasis(boolean copyImpactBasis) {
		_copyImpactBasis = copyImpactBasis;		
	}
	
	public void setCopyImpactedItems(boolean copyImpactedItems) {
		_copyImpactedItems = copyImpactedItems;
	}
	
	public void setCopyMembers(boolean copyMembers) {
		_copyMembers = copyMembers;
	}
	
	public void setCopyAttachments(boolean copyAttachments) {
		_copyAttachments = copyAttachments;
	}
}
