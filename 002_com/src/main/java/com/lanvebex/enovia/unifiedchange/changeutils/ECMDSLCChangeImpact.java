/*
 * Keeps a snapshot of three values from another impact: impact type, change pid and change type.
 * They are read once in the constructor, so later changes to the source are not seen.
 */
package com.lanvebex.enovia.unifiedchange.changeutils;

import com.lanvebex.enovia.changecommon.interfaces.IChangeImpact;
import com.lanvebex.enovia.changecommon.interfaces.IECMDSLCChangeImpact;

/**
 * An Immutable class representing a change impact. 
 * Returns impactType, changePid, changeType only.
 */
public class ECMDSLCChangeImpact implements IECMDSLCChangeImpact {
	private String _impactType;
	private String _changePid;
	private String _changeType;

	public ECMDSLCChangeImpact(IChangeImpact aChangeImpact) {

		// Given a ChangeImpact built without an impact type, this call throws and no object is
		// created.
		this._impactType = aChangeImpact.getImpactType();
		this._changePid = aChangeImpact.getChangePid();
		this._changeType= aChangeImpact.getChangeType();
    }    

	public String getImpactType() {
		return this._impactType;
	}

	public String getChangePid() {
		return this._changePid;
	}

	public String getChangeType() {
		return this._changeType;
	}

}
