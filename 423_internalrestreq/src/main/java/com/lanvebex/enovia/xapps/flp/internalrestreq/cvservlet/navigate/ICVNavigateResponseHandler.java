/*
 * Contract for reading a navigate reply: error and emptiness checks, a validation that throws on
 * either, and parsing into per-item nodes keyed by item id.
 */
package com.lanvebex.enovia.xapps.flp.internalrestreq.cvservlet.navigate;

import com.lanvebex.enovia.xapps.exception.ENOXException;

import java.util.Map;

import matrix.db.Context;

public interface ICVNavigateResponseHandler {

	boolean hasErrors();

	boolean isEmptyResult();

	Map<String, ItemSpecialNodesInfo> parseNavigateResult(Context context) throws ENOXException;

	void validateResponse(Context context) throws ENOXException;

}
