package com.lanvebex.enovia.xapps.services.context;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Singleton used to manage the correlation between stage context and ENOCorpus context
 */
public final class ENOXContextManager {

	/**
	 * Singleton
	 */
	private static ENOXContextManager _xContextManager = null;
	
	/**
	 * Static synchronized HashMap shared by every request; each single add, remove or lookup call
	 * on it is coordinated by the map's own lock.
	 */
	private static Map<Object, ENOXContext> _mapContext = Collections.synchronizedMap(new HashMap<Object, ENOXContext>());
	
	/**
	 * Private Constructor
	 */
	private ENOXContextManager(){
		}
		
	static{
		// Created eagerly during class loading, so getContextManager() never returns null.
		_xContextManager = new ENOXContextManager();
	}
	
	/**
	 * Method to get the manager
	 * 
	 * @return ENOXContextManager the singleton 
	 */
	public static ENOXContextManager getContextManager()
	{
		return _xContextManager;
	}
	
	/**
	 * Add a ENOCorpus context associated to a stage context
	 * 
	 * @param aContext Stage context 
	 * @param aXContext ENOCorpus context to associate
	 */
	public void addContext(Object aContext,ENOXContext aXContext )
	{
		// Keyed on the raw context's equals/hashCode; a null context is accepted as a key by
		// HashMap.
		_mapContext.put(aContext, aXContext);
	}
	
	/**
	 * Remove the ENOCorpus context associated to a stage context
	 * 
	 * @param aContext ENOCorpus context whose stage context is removed
	 */
	public static void removeContext(ENOXContext aContext)
	{
		// Looks up by the wrapped context, so removal only works while getContext() still returns
		// the object used at registration.
		Object  l_obj = aContext.getContext();
		
		if(_mapContext.containsKey(l_obj)){
			_mapContext.remove(l_obj);
		}
	}
	
	/**
	 * Get the ENOCorpus context associated to a stage context 
	 * 
	 * @param aParamOrContextObj Stage context or ENOCorpus context
	 * @return the associated ENOCorpus context, or null
	 */
	public ENOXContext getXContext(Object aParamOrContextObj)
	{
		ENOXContext lResultContext = null;
			// An ENOXContext passed in is returned as is, so callers can pass either the wrapper
			// or the raw context.
			if(aParamOrContextObj instanceof ENOXContext){
				lResultContext = (ENOXContext)aParamOrContextObj;
				
			} else if(_mapContext.containsKey(aParamOrContextObj)){
				// Returns null when nothing is registered for the object.
				lResultContext = _mapContext.get(aParamOrContextObj);
			}
		
		return lResultContext;
	}
	
}
