package com.lanvebex.enovia.versioning.core.services;

import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerFactory;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningItemImpl;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;

import java.util.Map;

import matrix.db.Context;

public interface IVersioningVersionCacheServices {

	/**
	 * Returns the handler factory for a type; the flag selects whether a cached factory may be
	 * used.
	 */
	public ENOVersioningItemVersionHandlerFactory getAppropriateHandlerFactory(Context context, String typename, boolean bAllowCache) throws ENOVersioningException;

	/**
	 * Resolves the handler factories for several types at once, keyed by type name.
	 */
	public Map<String,ENOVersioningItemVersionHandlerFactory> getAppropriateHandlerFactories(Context context, String[] types) throws ENOVersioningException;

	/**
	 * Resolves the handler factory from a qualifier and an object type.
	 */
	public ENOVersioningItemVersionHandlerFactory getAppropriateHandlerFactoryByType(Context context, String qualifier, String objectType) throws ENOVersioningException;

	/***********************************************************************
	 * Gets the current size of the versions cache 
	 ***********************************************************************/
	public int sizeVersionCache();
	/***********************************************************************
	 * Checks if the Map of versions is currently empty
	 ***********************************************************************/
	public boolean isVersionCacheEmpty();
	/***********************************************************************
	 * Checks in the cache if a version is present by its serialized name
	 * @param version
	 * @return true if present, false otherwise
	 ***********************************************************************/
	public boolean isVersionInCache(String version) ;
	/***********************************************************************
	 * Adds an entry to the version cache
	 * @param field
	 * @param version
	 ***********************************************************************/
	public ENOVersioningVersionImpl putVersionInCache(String field, ENOVersioningVersionImpl version);

	/***********************************************************************
	 * Gets a version by its serialized name from the cache
	 * @param version
	 ***********************************************************************/
	public ENOVersioningVersionImpl getVersionFromCache(String version);
	/***********************************************************************
	 * Remove a version by its serialized name from the cache
	 * @param version
	 * @return the removed entry
	 ***********************************************************************/
	public ENOVersioningVersionImpl removeVersionFromCache(String version);

	/***********************************************************************
	 * Gets the NLS value for the passed key
	 * @param context
	 * @param bundle
	 * @param key
	 * @param sLang	: language
	 ***********************************************************************/
	public String getNLSFromCache(Context context, String bundle, String key);
	/**
	 * Same lookup as above, with the language given explicitly.
	 */
	public String getNLSFromCache(Context context, String bundle, String key, String sLang);

	/***********************************************************************
	 * Gets the current size of the fetchedItemsCache
	 ***********************************************************************/
	public int sizeItemCache();
	/***********************************************************************
	 * Checks if the Map of fetched items is currently empty
	 ***********************************************************************/
	public boolean isItemCacheEmpty() ;
	/***********************************************************************
	 * Checks if an ENOVersioningItemImpl object is present by its UniqueKey
	 * @param uniqueID
	 * @return true if present, false otherwise
	 ***********************************************************************/
	public boolean isItemInCache(String uniqueID);

	/***********************************************************************
	 * Gets an ENOVersioningItemImpl object by its UniqueKey
	 * @param uniqueID
	 ***********************************************************************/
	public ENOVersioningItemImpl getItemFromCache(String uniqueID);

	/***********************************************************************
	 * Adds an ENOVersioningItemImpl object in the cache using its UniqueKey
	 * @param uniqueID
	 * @param item
	 ***********************************************************************/
	public ENOVersioningItemImpl putItemInCache(String uniqueID, ENOVersioningItemImpl item);

	/***********************************************************************
	 * Removes an ENOVersioningItemImpl object using its unique ID
	 * @param uniqueID
	 * @return the removed entry
	 ***********************************************************************/
	public ENOVersioningItemImpl removeItemFromCache(String uniqueID);

	/***********************************************************************
	 *	Clears the complete cache
	 ***********************************************************************/
	public void clearCache();

	/**
	 * Loading mode used when none is given; its values are defined by the implementation.
	 */
	public int getDefaultLoadingMode();
	public void setDefaultLoadingMode(int mode);

	/**********************************************************************************************
	 * Dumps the internal cache content
	 **********************************************************************************************/
	public void DumpCacheContent();

}
