/*
 * Wraps one business-object id in a request whose only check is on that id. The id is fixed by the
 * constructor and read through getId. The code is filled in later through setCode and read back
 * through getCode. validate passes the id to the inherited object-id check under the JSON key "id"
 * and returns the status that check leaves behind. writeJson writes nothing at all, not even an
 * empty object.
 */
package com.lanvebex.enovia.versioning.core.requests;

import com.lanvebex.enovia.versioning.core.json.JsonWriter;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningCache;
import com.lanvebex.enovia.versioning.interfaces.IRequestMatchingCode;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningOptions;

import matrix.db.Context;

public class MatchingCodeRequest extends CommonVersionRequest implements IRequestMatchingCode {
	
	private String _pidBO = null;
	/**
	 * Stays null until setCode is called, because the constructor sets only the id.
	 */
	private String _code = null;
	
	public MatchingCodeRequest(String pidBO) {
		_pidBO = pidBO;
	}
	
	public String getId() { return _pidBO; }
	
	public String getCode() { return _code; }
	
	public void setCode(String code) { _code = code; }

	/* (non-Javadoc)
	 * @see com.lanvebex.enovia.versioning.core.requests.CommonVersionRequest#writeJson(matrix.db.Context, com.lanvebex.enovia.versioning.core.json.JsonWriter, com.lanvebex.enovia.versioning.util.ENOVersioningOptions, com.lanvebex.enovia.versioning.core.services.ENOVersioningCache, boolean)
	 */
	
	@Override
	public void writeJson(Context context, JsonWriter json, ENOVersioningOptions options, ENOVersioningCache cache, boolean forInput) throws ENOVersioningException {
		// Nothing to write for this request
	}

	/* (non-Javadoc)
	 * @see com.lanvebex.enovia.versioning.core.requests.CommonVersionRequest#getRequestName()
	 */
	@Override
	public String getRequestName() {
		return "MatchingCodeRequest";
	}

	/* (non-Javadoc)
	 * @see com.lanvebex.enovia.versioning.core.requests.CommonVersionRequest#validate(matrix.db.Context)
	 */
	@Override
	public Status validate(Context context) {
        _log.trace("--> MatchingCodeRequest::validate()");
        // Passes "id" as the key name for any error, so it matches the input field; the status
        // returned next comes from the parent class state after this call.
        _checkObjectId(context, _pidBO, "id");
        _log.trace("<-- MatchingCodeRequest::validate() --> {}", _status);
        return _status;
	}
}
