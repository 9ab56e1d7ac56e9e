/*
 * Immutable record of a change-control status and its controlling change action ids;
 * transformToOld copies it into the deprecated IDSLCChangeActionServices.ChangeControlDetails.
 */
package com.lanvebex.enovia.changeaction.service;

import com.lanvebex.enovia.changeaction.interfaces.IDSLCChangeActionServices;

import java.util.List;

public record XChangeControlDetails(String changeControlStatus, List<String> controllingChangeActionPidsList) {
	/**
	 * Ids are added one at a time; a null list leaves the result holding only the status.
	 */
	@Deprecated 
	public IDSLCChangeActionServices.ChangeControlDetails transformToOld() {
		IDSLCChangeActionServices.ChangeControlDetails output = new IDSLCChangeActionServices.ChangeControlDetails(changeControlStatus);
		if (controllingChangeActionPidsList != null) {
			for (String pid : controllingChangeActionPidsList) {
				output.addControllingChangeActionPhysicalId(pid);
			}
		}
		return output;
	}
}
