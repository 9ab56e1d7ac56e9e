package com.lanvebex.enovia.changerequest.impl;

import matrix.db.BusinessObject;
import matrix.db.Context;

public class ChangeRequest {
	public enum Stamps { CHANGEANALYSIS, AFFECTED, REPORTEDAGAINST, IMPLEMENTATION, CONTEXT, PEOPLE }
	public ChangeRequest(Context context, String id) throws Exception {}
	public ChangeRequest(Context context, BusinessObject id) throws Exception {}
	public static ChangeRequest loadExistingChangeRequestFromDatabase(Context context, String id) throws Exception { return null; }
}
