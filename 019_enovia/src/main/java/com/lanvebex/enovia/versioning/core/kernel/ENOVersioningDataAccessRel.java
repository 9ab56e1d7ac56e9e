/*
 * Reads the path ids attached to one relationship through a single "print connection" request that
 * runs immediately, and keeps a caller-supplied cache alongside.
 */
package com.lanvebex.enovia.versioning.core.kernel;

import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCheckException;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningCache;

import java.util.Arrays;

import matrix.db.Context;

public class ENOVersioningDataAccessRel {

	/** cache for objects */
	public ENOVersioningCache cache;
	
	public ENOVersioningDataAccessRel(ENOVersioningCache cache) {
		// store the cache
		this.cache = cache;
	}

	// ------------------------------------------------------------------
	//
	// MQL RELATIONSHIP path
	//
	// ------------------------------------------------------------------

	public String readPathsByRelId(Context ctx, String relationshipId) throws ENOVersioningCheckException {

		MQLRequest request;
		String command = "print connection $1 select $2 dump";
		request = new MQLRequest(ctx, relationshipId, command, Arrays.asList(relationshipId, "paths.path.id"));
		request.run();
		// A failed read throws a check exception carrying the request's error, so a returned
		// string always comes from a successful request.
		if (request.isSuccessfull() == false) {
			throw new ENOVersioningCheckException( "NonLinearVersioning.Error.NoAccessToPath",  request.getError());
		}
		return request.getResult();
	}

}
