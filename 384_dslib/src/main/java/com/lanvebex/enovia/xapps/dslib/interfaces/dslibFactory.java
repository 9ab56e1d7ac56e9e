/*
 * Creates the authoring and index implementations by reflection, choosing the class whose package
 * holds the version read from the context; each call builds a new instance.
 */
package com.lanvebex.enovia.xapps.dslib.interfaces;

import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;

import matrix.db.Context;

public class dslibFactory {
	
	/**
	 * %1 becomes the version, so a version of 2 would give the package
	 * ...dslib.V2.implementations.
	 */
	static String _dslibAuthoring = "com.lanvebex.enovia.xapps.dslib.V%1.implementations.dslibAuthoringImpl";
	
	static String _dslibIndex = "com.lanvebex.enovia.xapps.dslib.V%1.implementations.dslibIndexServices";

	public static IdslibAuthoring getAuthoringInstance(Context context) throws Exception 
	{
		IdslibAuthoring instance 	= 	null;
		String version 				= 	ENOXMiscTools.getURIVersion(context);
		// Throws ClassNotFoundException when no class exists for that version.
		Class <?> cls 				= 	Class.forName( _dslibAuthoring.replace("%1", version));
		// Needs a no-argument constructor, and the cast throws ClassCastException if the class
		// does not implement the interface.
		instance 					= 	(IdslibAuthoring) cls.getDeclaredConstructor().newInstance();		
		return instance;
	}

	public static IdslibIndex getIndexServices(Context context) throws Exception 
	{
		IdslibIndex instance 	= 	null;
		String version 			= 	ENOXMiscTools.getURIVersion(context);
		Class <?> cls 			= 	Class.forName( _dslibIndex.replace("%1", version));
		instance 				= 	(IdslibIndex) cls.getDeclaredConstructor().newInstance();		
		return instance;
	}
	
}
