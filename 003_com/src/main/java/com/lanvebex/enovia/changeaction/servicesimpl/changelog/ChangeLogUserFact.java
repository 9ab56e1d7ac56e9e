/*
 * Holds a named user fact and its data string, with an optional link to a ChangeLogObjectRecord
 * that callers attach after construction through setObjectRecord.
 */
package com.lanvebex.enovia.changeaction.servicesimpl.changelog;

public class ChangeLogUserFact {

	private String           _userFactName   = null;
	private String           _userData       = null;
	/**
	 * Stays null until setObjectRecord is called, since the constructor does not set it.
	 */
	private ChangeLogObjectRecord _objectRecord = null;

	public ChangeLogObjectRecord getObjectRecord()
	{
		return _objectRecord;
	}

	public void setObjectRecord(ChangeLogObjectRecord iObjectRecord)
	{
		this._objectRecord = iObjectRecord;
	}

    public String getUserData()
    {
    	return _userData;
    }

    public void setUserData(String iUserData)
    {
        this._userData = iUserData;
    }

    public String getUserFactName()
    {
    	return _userFactName;
    }

    public void setUserFactName(String iUserFactName)
    {
        this._userFactName = iUserFactName;
    }

    /**
	 * Class public constructor
	 * @param iUserFactName
	 * @param iUserData
	 */
	public ChangeLogUserFact(String iUserFactName, String iUserData) {
        // Values are stored as given, with no null or empty checks.
        this._userFactName = iUserFactName;
        this._userData     = iUserData;
    }

}
