/*
 * Builds parameterized MQL requests to list, add and modify expressions, and keeps a cache
 * supplied by the caller for subclasses. Each method copies a fixed command template, binds its
 * arguments to the $ placeholders in order, and returns the request without running it, so the
 * caller decides when it executes.
 */
package com.lanvebex.enovia.versioning.core.kernel;

import com.lanvebex.enovia.versioning.core.services.ENOVersioningCache;

import java.util.Arrays;

import matrix.db.Context;

public class ENOVersioningDataAccess {

	/** cache for objects */
	public ENOVersioningCache cache;

	/**
	 * The cache is stored as given, with no null check. It is public, so subclasses and callers
	 * share the same instance.
	 */
	public ENOVersioningDataAccess(ENOVersioningCache cache) {
		// store the cache
		this.cache = cache;
	}


	// ------------------------------------------------------------------
	//
	// MQL definition Expression
	//
	// ------------------------------------------------------------------
	public static final String LIST_EXPRESSION_MQL  = "list expression $1";

	public static final String ADD_EXPRESSION_MQL =
			"add    expression $1 value $2"; 

	public static final String MOD_EXPRESSION_MQL = 
			"modify expression $1 value $2"; 

	// ------------------------------------------------------------------
	//
	// MQL Requests
	//
	// ------------------------------------------------------------------

	public MQLRequest listExpression(Context ctx, String name){
		// Only the name is bound, as $1. The template is used unchanged.
		StringBuilder  query = new StringBuilder();
		query.append(LIST_EXPRESSION_MQL);
		return new MQLRequest(ctx, query.toString() , Arrays.asList(name));
	}

	/**
	 * The name is bound to $1 and the value to $2.
	 */
	public MQLRequest addExpression(Context ctx, String name, String value){
		StringBuilder  query = new StringBuilder();
		query.append(ADD_EXPRESSION_MQL);
		return new MQLRequest(ctx, query.toString() , Arrays.asList(name, value));
	}

	/**
	 * As with add, the name is bound to $1 and the value to $2.
	 */
	public MQLRequest modifyExpression(Context ctx, String name, String value){
		StringBuilder  query = new StringBuilder();
		query.append(MOD_EXPRESSION_MQL);
		return new MQLRequest(ctx, query.toString() , Arrays.asList(name, value));
	}
}
