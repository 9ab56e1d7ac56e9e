/*
 * Declares seven state transitions, four promotions and three demotions, each taking a database
 * Context and a JsonArray of objects, returning a Set of strings and reporting failure as
 * ENOXException.
 */
package com.lanvebex.enovia.xapps.dseno.interfaces;

import com.lanvebex.enovia.xapps.exception.ENOXException;

import java.util.Set;

import jakarta.json.JsonArray;

import matrix.db.Context;

public interface IdsenoLifecycle {

	/**
	 * The interface does not say what the returned strings hold; that is left to each
	 * implementation.
	 */
	Set<String> promoteToInworkState(Context context, JsonArray objArr) throws ENOXException;

	Set<String> promoteToFrozenState(Context context, JsonArray objArr) throws ENOXException;

	Set<String> promoteToReleaseState(Context context, JsonArray objArr) throws ENOXException;

	Set<String> promoteToObsoleteState(Context context, JsonArray objArr) throws ENOXException;

	Set<String> demoteToReleaseState(Context context, JsonArray objArr) throws ENOXException;

	Set<String> demoteToFrozenState(Context context, JsonArray objArr) throws ENOXException;

	Set<String> demoteToInworkState(Context context, JsonArray objArr) throws ENOXException;
	
}
