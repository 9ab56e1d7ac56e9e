/*
 * Declares deprecated change-control services. They read control state per physical id, either as
 * plain strings or as ChangeControlDetails, and activate or deactivate control for one change
 * action. ChangeControlDetails adapts the XChangeControlDetails record into a mutable holder.
 */
package com.lanvebex.enovia.changeaction.service;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

@Deprecated
public interface IXDSLCChangeActionServices {
	@Deprecated
	public Map<String,String> getChangeControlFromPidList(Context ctx, List<String> inputList) throws Exception;

	public Map<String, ChangeControlDetails> getChangeControlDetailsFromPidList(Context ctx, List<String> inputList) throws Exception;

	public void activateChangeControl(Context ctx, String CAPhysicalId) throws Exception;
	
	public void deactivateChangeControl(Context ctx, String CAPhysicalId) throws Exception;
	

	@Deprecated 
	public static class ChangeControlDetails {
		/**
		 * A null status stays null; the list starts empty and is replaced only by a non-null list
		 * from the record.
		 */
		private String _changeControlStatus =  null;
		private List<String> _controllingChangesPhysicalIds = new ArrayList<String>();
		
		/**
		 * Keeps the record's list itself, without copying, or an empty list if it is null. If that list is immutable,
		 * addControllingChangeActionPhysicalId will throw.
		 */
		public ChangeControlDetails(XChangeControlDetails original) {
			_changeControlStatus = original.changeControlStatus();
			List<String> pids = original.controllingChangeActionPidsList();
			if (pids != null) {
				_controllingChangesPhysicalIds = pids;
			}
		}
		
		public String getChangeControlStatus() {
			return _changeControlStatus;
		}
		
		public void setChangeControlStatus(String changeControlStatus) {
			_changeControlStatus = changeControlStatus;
		}
		
		/**
		 * Returns a copy, so callers that change it leave this holder untouched; only
		 * addControllingChangeActionPhysicalId changes the stored list.
		 */
		public List<String> getControllingChangePhysicalIds() {
			return new ArrayList<String>(_controllingChangesPhysicalIds);
		}
		
		public void addControllingChangeActionPhysicalId(String physicalId) {
			_controllingChangesPhysicalIds.add(physicalId);
		}
	}
}
