/*
 * Contract for a navigate-discipline response: read the error and empty flags, reject bad
 * responses, and parse results keyed by input physical id.
 */
package com.lanvebex.enovia.xapps.flp.internalrestreq.cvservlet.navigate.discref;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.internalrestreq.cvservlet.results.ObjLogReference;

import java.util.List;
import java.util.Map;

import matrix.db.Context;

public interface ICVNavigateDisciplineResponseHandler {

	public Map<String, List<ObjLogReference>> parseNavigateDisciplineResult(Context context) throws ENOXException;

	public boolean isEmptyResult() ;

	public boolean hasErrors() ;

	public void validateResponse(Context context) throws ENOXException ;
}
