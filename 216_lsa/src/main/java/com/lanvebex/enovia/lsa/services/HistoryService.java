/*
 * Service contract for object history. It covers reading history rows for an object, trimming
 * entries from a history list, building one history row from its fields, and collecting related
 * items.
 */
package com.lanvebex.enovia.lsa.services;

import com.lanvebex.enovia.lsa.LSAException;
import com.lanvebex.enovia.lsa.componentframework.Service;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.MapList;

import java.util.List;
import java.util.Map;

import matrix.db.Context;

public interface HistoryService extends Service{

	MapList getHistory(Context context, String objectId, String objectType, String addField) throws LSAException;

	/**
	 * Uses a raw List for both input and output, and declares neither a Context nor LSAException.
	 */
	List trimCustomActionInList(List list);

	/**
	 * Builds a map from eight strings and, with no Context parameter, can work without a database
	 * session.
	 */
	@SuppressWarnings("rawtypes")
	Map populateHistoryData(String custom, String date, String actor, String event, String revision, String title,
			String id, String type);

	List<Map<?, ?>> getAllRelatedItems(Context context, DomainObject obj, String filterRelPattern,
			String objectTypePattern, String attribute) throws LSAException;
}
