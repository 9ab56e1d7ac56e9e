/*
 * Adds business-object reads to the expression builders: fetching path ids for one or many
 * objects, and building "print bus ... select ... dump" commands whose $ placeholders are numbered
 * to match the argument list. The path readers run their requests immediately, while the print
 * builders return them unrun.
 */
package com.lanvebex.enovia.versioning.core.kernel;

import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCheckException;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningCache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import matrix.db.Context;

public class ENOVersioningDataAccessBO extends ENOVersioningDataAccess {


	public ENOVersioningDataAccessBO(ENOVersioningCache cache) {
		super(cache);
	}

	// ------------------------------------------------------------------
	//
	// MQL PATH ACCESS
	//
	// ------------------------------------------------------------------

	public List<MQLRequest> readPathsByBoIds(Context ctx, List<String> ids) {

		// One request is built per id, then all are run in turn. Failures are not raised here, so
		// callers must check each request's success before reading its result. An empty id list
		// yields an empty result list.
		List<MQLRequest> results= new ArrayList<>();
		String command = "print bus $1 select $2 dump";

		for (String id : ids) {
			results.add(new MQLRequest(ctx, id, command, Arrays.asList(id, "paths.path.id")));
		}

		results.forEach(request -> request.run());


		return results;		
	}

	public String readPathsByBoId(Context ctx, String businessObjectId) throws ENOVersioningCheckException {

		MQLRequest request;
		String command = "print bus $1 select $2 dump";
		request = new MQLRequest(ctx, businessObjectId, command, Arrays.asList(businessObjectId, "paths.path.id"));
		request.run();
		// A failed single read becomes a check exception carrying the request's error, so a
		// returned string always comes from a successful request.
		if (request.isSuccessfull() == false) {
			throw new ENOVersioningCheckException( "NonLinearVersioning.Error.NoAccessToPath",  request.getError());
		}
		return request.getResult();
	}



	// ------------------------------------------------------------------
	//
	// MQL BO EXPRESSION  PATTERNS
	//
	// ------------------------------------------------------------------
	//
	// ------------------------------------------------------------------

	public MQLRequest printBusSelectDump(Context ctx, String businessObjectId, List<String> selectables) {
		// The first element of selectables is bound to $1, so it must be the object id; the
		// remaining elements take $2 up to the list size. For example, [id, "type", "name"] gives
		// "print bus $1 select $2 $3  dump".
		StringBuilder command = new StringBuilder("print bus $1 select ");

		// Set $ values
		for (int i = 2; i <= selectables.size(); i++) {
			command.append("$" + i + " ");
		}

		// Dump
		command.append(" dump");

		return new MQLRequest(ctx, businessObjectId, command.toString(), selectables);

	}

	public MQLRequest printBusTNRSelectDump(Context ctx, String businessObjectId, String type, String name, String version, List<String> selectables) {
		StringBuilder command = new StringBuilder("print bus $1 $2 $3 select ");
		
		LinkedList<String> linkedList = new LinkedList<String>();
		linkedList.add(type);
		linkedList.add(name);
		linkedList.add(version);
		selectables.forEach(i -> linkedList.add(i));

		// Set $ values
		for (int i = 4; i <= linkedList.size(); i++) {
			command.append("$" + i + " ");
		}

		// Dump
		command.append(" dump");

		return new MQLRequest(ctx, businessObjectId, command.toString(), linkedList);

	}

	public MQLRequest printBusSelectDumpSpecified(Context ctx, String businessObjectId, List<String> selectables) {
		StringBuilder command = new StringBuilder("print bus $1 select ");

		// Set $ values
		for (int i = 2; i < selectables.size(); i++) {
			command.append("$" + i + " ");
		}

		// Dump
		command.append(" dump $" + selectables.size());

		return new MQLRequest(ctx, businessObjectId, command.toString(), selectables);

	}


}
