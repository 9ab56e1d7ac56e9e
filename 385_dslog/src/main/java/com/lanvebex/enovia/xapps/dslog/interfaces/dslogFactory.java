/*
 * Hands out the dslog service objects for a database context. Each static method reads the URI
 * version from the context, passes it in a one-element array with a factory key to
 * Configuration.dslog, and casts whatever the inherited getImplentationObject returns to the
 * requested interface. No state is kept between calls, and a configured class of the wrong type
 * fails at the cast.
 */
package com.lanvebex.enovia.xapps.dslog.interfaces;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.fl.sad.interfaces.dsflFactory;
import com.lanvebex.enovia.xapps.flp.resource.Configuration;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;

import matrix.db.Context;

/**
 * Java factory to create the dslog services
 * 
 */
public class dslogFactory extends dsflFactory {

	/**
	 * The version is read on every call, so the implementation chosen for a key such as
	 * "AuthoringFactory" can differ by context.
	 */
	public static IdslogAuthoring getAuthoringServices(Context context) throws ENOXException {
		String sVersion=ENOXMiscTools.getURIVersion(context);
		return (IdslogAuthoring)getImplentationObject(context,Configuration.dslog("AuthoringFactory",new String[] {sVersion}));	}
	
	
	public static IdslogNavigation getNavigationServices(Context context) throws ENOXException {
		String sVersion=ENOXMiscTools.getURIVersion(context);
		return (IdslogNavigation)getImplentationObject(context,Configuration.dslog("NavigationFactory",new String[] {sVersion}));	}

	public static IdslogProposedSolution getProposedSolutionServices(Context context) throws ENOXException {
		String sVersion=ENOXMiscTools.getURIVersion(context);
		return (IdslogProposedSolution)getImplentationObject(context,Configuration.dslog("ProposedSolutionFactory",new String[] {sVersion}));	 }
	
	/**
	 * Link authoring and link navigation use separate keys, so each can be configured on its own.
	 */
	public static IdslogImplementLinkAuthoring getImplementLinkAuthoringServices(Context context) throws ENOXException {
		String sVersion=ENOXMiscTools.getURIVersion(context);
		return (IdslogImplementLinkAuthoring)getImplentationObject(context,Configuration.dslog("ImplementLinkAuthoringFactory",new String[] {sVersion}));	 }
		
	public static IdslogImplementLinkNavigation getImplementLinkNavigationServices(Context context) throws ENOXException {
		String sVersion=ENOXMiscTools.getURIVersion(context);
        return (IdslogImplementLinkNavigation)getImplentationObject(context,Configuration.dslog("ImplementLinkNavigationFactory",new String[] {sVersion}));     }
	
	
	
}
