/*
 * Holds four independent flags that choose which parts of a change action a clone copies: context,
 * members, attachments and applicability. Every flag starts false, so a fresh instance copies none
 * of these parts until a setter turns them on. The same getters and setters serve both implemented
 * interfaces.
 */
package com.lanvebex.enovia.changeaction.impl;

import com.lanvebex.enovia.changeaction.interfaces.IChangeActionCloneParameters;
import com.lanvebex.enovia.changeaction.modeler.IXChangeActionCloneParameters;

public class ChangeActionCloneParameters implements IChangeActionCloneParameters,  IXChangeActionCloneParameters  {

	private boolean _copyContext;
	private boolean _copyMembers;
	private boolean _copyAttachments;
	private boolean _copyApplicability;
	
	public ChangeActionCloneParameters () {
		
		super();
		// All four flags are set false here, which is also the default for a boolean field.
		this._copyContext = false;
		this._copyMembers = false;
		this._copyAttachments = false;
		this._copyApplicability = false;
	
	}
	
	public boolean getCopyContext() {
		return _copyContext;
	}

	public boolean getCopyMembers() {
		return _copyMembers;
	}
	
	public boolean getCopyAttachments() {
		return _copyAttachments;
	}
	
	public boolean getCopyApplicability() {
		return _copyApplicability;
	}
	
	public void setCopyContext(boolean flag) {
		this._copyContext = flag;
	}
	
	public void setCopyMembers (boolean flag) {
		this._copyMembers = flag;
	}
	
	public void setCopyAttachments (boolean flag) {
		this._copyAttachments = flag;
	}
	
	public void setCopyApplicability (boolean flag) {
		this._copyApplicability = flag;
	}
	
	
	
	
}
