/*
 * Reported-against key built from a plain string; getPointedObjectURI returns that string as
 * given, with no parsing or checks.
 */
package com.lanvebex.enovia.changeorder.COPointer;

public class XSimpleReportedAgainstKey extends XReportedAgainstKey {

	private String _pointedObjectId;

	public XSimpleReportedAgainstKey(String pointedObjectId){
		super();
		_pointedObjectId =  pointedObjectId;
	}
	public String getPointedObjectURI() {
		return _pointedObjectId;
	}

}
