package com.lanvebex.enovia.xapps.dssrc.V1.implementations.util;

import com.lanvebex.enovia.xapps.dssrc.implementations.dssrcResourceBundle;

import matrix.db.Context;

/**
 * Holds lazily created helpers that callers may replace through the setters.
 */
public class dssrcRequestCommonBase{

	private dssrcRequestUtil requestUtil;
	private dssrcResourceBundle xSrcResourceBundle;

	/**
	 * The context is used only on the first call, and later calls return the cached instance even
	 * when given a different context.
	 */
	public dssrcRequestUtil getdssrcRequestUtil(Context context){
		if(null == requestUtil){
			requestUtil = new dssrcRequestUtil(context);
		}
		return requestUtil;
	}


	public void setdssrcRequestUtil(dssrcRequestUtil requestUtil) {
		this.requestUtil = requestUtil;
	}

	/**
	 * This method return the resource bundle
	 * @return dssrcResourceBundle
	 */
	public dssrcResourceBundle getResourceBundle(){
		if(null == this.xSrcResourceBundle){
			this.xSrcResourceBundle = new dssrcResourceBundle();
		}
		return xSrcResourceBundle;
	}

	/**
	 * This method is used to set the passed resource bundle to this instance
	 * @param xSrcResourceBundle
	 */
	public void setResourceBundle(dssrcResourceBundle xSrcResourceBundle){
		this.xSrcResourceBundle = xSrcResourceBundle;
	}

}
