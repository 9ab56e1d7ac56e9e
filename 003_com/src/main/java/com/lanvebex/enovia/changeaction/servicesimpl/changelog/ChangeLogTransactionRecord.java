/*
 * Holds one change-log transaction: the change id given at construction; the user, organization,
 * project, CE stamp and originated value, set later through setters; and a list of object records.
 */
package com.lanvebex.enovia.changeaction.servicesimpl.changelog;

import java.util.ArrayList;
import java.util.List;

public class ChangeLogTransactionRecord {

	/**
	 * Created eagerly and never reassigned, so getObjectRecord does not return null.
	 */
	private List<ChangeLogObjectRecord>    _objectRecord=new ArrayList<ChangeLogObjectRecord>();
	private String _changeId=null;
	private String _user=null;
	private String _organization=null;
	private String _project=null;
	private String _cestamp=null;
	private String _originated=null;
	
	/**
	 * All fields other than the change id stay null until their setters are called.
	 */
	public ChangeLogTransactionRecord(String ChangeId){
		_changeId=ChangeId;
	}
	public String getProject() {
		return _project;
	}
	public void setProject(String _project) {
		this._project = _project;
	}
	public String getOrganization() {
		return _organization;
	}
	public void setOrganization(String _organization) {
		this._organization = _organization;
	}
	public String getUser() {
		return _user;
	}
	public void setUser(String _user) {
		this._user = _user;
	}

	public String getChangeId() {
		return _changeId;
	}

	public void setChangeId(String changeId) {
		this._changeId = changeId;
	}

	/**
	 * Returns the list itself, not a copy, so callers add records through it.
	 */
	public List<ChangeLogObjectRecord> getObjectRecord() {
		return _objectRecord;
	}

	public void setCeStamp(String stamp) {
		this._cestamp=stamp;
	} 
	
	public String getCeStamp() {
		return this._cestamp;
	}

	public void setOriginated(String originated) {
		this._originated=originated;
	} 
	
	public String getOriginated() {
		return this._originated;
	}

}
