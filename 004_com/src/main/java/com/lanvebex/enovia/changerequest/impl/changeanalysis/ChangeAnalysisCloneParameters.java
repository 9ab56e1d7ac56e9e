package com.lanvebex.enovia.changerequest.impl.changeanalysis;

import com.lanvebex.enovia.changerequest.impl.ChangeRequest;
import com.lanvebex.enovia.changerequest.interfaces.IChangeAnalysisCloneParameters;
import com.lanvebex.enovia.changerequest.interfaces.IChangeRequest;
import com.lanvebex.enovia.changerequestitf.modeler.IXChangeAnalysisCloneParameters;
import com.lanvebex.enovia.changerequestitf.modeler.IXChangeRequest;

/**
 * Options for cloning an impact analysis: the target change request and which parts of the source
 * are copied. All copy flags default to false and the change request to null.
 */
public class ChangeAnalysisCloneParameters implements
		IChangeAnalysisCloneParameters,
		IXChangeAnalysisCloneParameters {

	private ChangeRequest _changeRequest = null;
	private boolean _copyImpactBasis = false;
	private boolean _copyImpactedItems = false;
	private boolean _copyMembers = false;
	private boolean _copyAttachments = false;

	@Override
	public ChangeRequest getChangeRequest() {
		return this._changeRequest;
	}

	public boolean getCopyImpactBasis() {
		return this._copyImpactBasis;
	}
	public boolean getCopyImpactedItem() {
		return this._copyImpactedItems;
	}

	public boolean getCopyMembers() {
		return this._copyMembers;
	}

	public boolean getCopyAttachments() {
		return this._copyAttachments;
	}
	@Override
	public void setChangeRequest(IXChangeRequest changeRequest) {
		// Casts to the implementation class, so any other IXChangeRequest implementation throws
		// ClassCastException.
		this.setInternalChangeRequest((ChangeRequest) changeRequest);
	}

	/**
	 * To set the Change Request associated to cloned Impact analysis
	 * 
	 * @param changeRequest
	 */
	public void setInternalChangeRequest(ChangeRequest changeRequest) {
		this._changeRequest = changeRequest;
	}


	/**
	 * To indicate if Impact Basis shall be copied from source Impact Analysis to the target one
	 * Default is false
	 * 
	 * @param b
	 */
	public void setCopyImpactBasis(boolean b) {
		this._copyImpactBasis = b;
	}
	/**
	 * To indicate if Impacted Objects shall be copied from source Impact Analysis to the target one
	 * Default is false
	 * 
	 * @param b
	 */
	public void setCopyImpactedItems(boolean b) {
		this._copyImpactedItems = b;
	}
	/**
	 * To indicate if Members shall be copied from source Impact Analysis to the target one
	 * Default is false
	 * 
	 * @param b
	 */
	public void setCopyMembers(boolean b) {
		this._copyMembers = b;
	}

	/**
	 * To indicate if Files shall be copied from source Impact Analysis to the target one
	 * Default is false
	 * 
	 * @param b
	 */
	public void setCopyAttachments(boolean b) {
		this._copyAttachments = b;
	}
	@Deprecated
	public void setChangeRequest(IChangeRequest changeRequest) {
		// Same cast as the IXChangeRequest setter, with the same ClassCastException for other
		// implementations of IChangeRequest.
		this._changeRequest= (ChangeRequest) changeRequest;
	}

	@Override
	public String toString() {
		// The change request is left out, so this text shows only the four copy flags.
		return "ChangeAnalysisCloneParameters [_copyImpactBasis=" + _copyImpactBasis + ", _copyImpactedItems="
				+ _copyImpactedItems + ", _copyMembers=" + _copyMembers + ", _copyAttachments=" + _copyAttachments
				+ "]";
	}



}
