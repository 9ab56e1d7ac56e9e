/*
 * Base class that creates one helper and one util per instance on the first get; the setters let
 * other instances be substituted, and later gets return those.
 */
package com.lanvebex.enovia.xapps.dssrc.V1.implementations;

import com.lanvebex.enovia.xapps.dssrc.V1.implementations.util.dssrcMEIUtil;

public class dssrcCommonBase {

	private dssrcMEIHelper helper;
	private dssrcMEIUtil meiUtil;
	
	
	public dssrcMEIHelper getHelper() {
		if(this.helper == null) {
			this.helper = new dssrcMEIHelper();
		}
		return this.helper;
	}

	public void setHelper(dssrcMEIHelper helper) {
		this.helper = helper;
	}
	
	
	public dssrcMEIUtil getMEIUtil() {
		if(this.meiUtil == null) {
			this.meiUtil = new dssrcMEIUtil();
		}
		return this.meiUtil;
	}

	public void setMEIUtil(dssrcMEIUtil meiUtil) {
		this.meiUtil = meiUtil;
	}
}
