/*
 * Counts and fetches objects for an engineering view. getCount and getObjects take the same
 * refinements object, so one filter can size a result and then load it. Implementations are
 * obtained by search-engine name through MyEngineeringViewFactory. The two constants are the
 * search-engine names this interface declares.
 */
package com.lanvebex.enovia.partmanagement.modeler.interfaces.services;

import com.lanvebex.enovia.partmanagement.modeler.factory.MyEngineeringViewFactory;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.dvo.IEngineeringViewRefinements;
import com.calnera.apps.domain.util.MapList;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Provides the capability to count and fetch items for the engineering view.
 * 
 *
 */
public interface IMyEngineeringViewService {

	public static final String SEARCH_ENGINE_REAL_TIME 			= "RealTime";
	public static final String SEARCH_ENGINE_INDEXED 			= "Indexed";
	
	public int getCount(Context context, IEngineeringViewRefinements refinements) throws MatrixException;
	
	public MapList getObjects(Context context, IEngineeringViewRefinements refinements) throws MatrixException;
	
	public static IMyEngineeringViewService getService(Context context, String searchEngine) {
		return MyEngineeringViewFactory.getService(context, searchEngine);
	}
}
