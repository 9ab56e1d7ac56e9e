package com.lanvebex.enovia.versioning.core.version;

import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerFactory;
import com.lanvebex.enovia.versioning.core.services.IVersioningVersionCacheServices;
import com.lanvebex.enovia.versioning.core.services.Literals;
import com.lanvebex.enovia.versioning.util.ENOVersioningDBException;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningIllegalInputException;
import com.lanvebex.enovia.versioning.util.ENOVersioningPassiveOperationException;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.FrameworkException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessInterface;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.ExpansionIterator;
import matrix.db.MQLCommand;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.db.Relationship;
import matrix.db.RelationshipQuery;
import matrix.db.RelationshipQueryIterator;
import matrix.db.RelationshipType;
import matrix.db.RelationshipWithSelect;
import matrix.db.Vault;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * This class manage all interact with an Item from the Versioning Application Framework
 * This is a base Class for the Item that allow to request all kind of items but on class for each behavior
 * <li> when only Minor version are managed
 * <li> when Major version are managed
 *
 */
public abstract class ENOVersioningItemBase extends ENOVersioningItemImpl
{

    // Random UUID as an upper case hexadecimal string without dashes
    public static String getNewUUIDHEXString() {
        UUID uuid = UUID.randomUUID();
        // The canonical UUID form has 36 characters including four dashes; the result has 32
        // upper-case hex digits.
        String hexstring = uuid.toString().replaceAll("-","").toUpperCase();
        return (hexstring);
    }

	// EVOLUTION intent value as a string
	static public final String EVOLUTION_INTENT = String.valueOf(ENOVersioningSemanticRelationType.EVOLUTION.getValue());

	/**
	 * Constructor of the base item
	 * @param itemId identifier of the item
	 */
	public ENOVersioningItemBase(String itemId)
	{
		super(itemId);
	}

	/**
	 * Constructor of the base Item
	 * @param policyName access to the policy in charge to manage versions of this Item
	 * @param itemType access to the type of the object associated with this item family
	 */
	public ENOVersioningItemBase(String policyName, String itemType)
	{
		super(policyName,itemType);
	}

    /**
     * Load item from Database
     *
     * @param context enovia context
     * @throws ENOVersioningDBException
     */
	 @Override
	 public String load(Context context) throws ENOVersioningException {
	        _log.trace("--> ENOVersioningItemBase::load({})", _itemPID);

	        // The flag is raised before the database read. After a MatrixException, later calls
	        // return at once without retrying, and the fields keep their earlier values.
	        if (_isLoaded == false) {
	            _isLoaded = true;
	            try {
	                // Properties to select
	                StringList selectStmts = new StringList();
	                selectStmts.add("name");
	                selectStmts.add("current");
	                selectStmts.add("originated.generic");
	                selectStmts.add("vault");
	                selectStmts.add("attribute[GenericPLMItem.familyId]");

	                BusinessObject busObj = this.getItemBO();
	                BusinessObjectWithSelect bows = busObj.select(context, selectStmts);

	                // _label is always reset to empty; no label selectable is read.
	                _label = "";
	                _code = bows.getSelectData("name");
	                _maturity = bows.getSelectData("current");
	                _creationDate = bows.getSelectData("originated.generic");
	                _vault = bows.getSelectData("vault");
	                _familyId = bows.getSelectData("attribute[GenericPLMItem.familyId]");

	                _log.trace("Retrieved Item Physical id: {} / Code: {} / Family: {}", _itemPID, _code, _familyId);

	            } catch (MatrixException e) {
	                throw new ENOVersioningDBException(context, "NonLinearVersioning.Error.ItemNotLoaded",e);
	            }
	        }

	        _log.trace("<-- ENOVersioningItemBase::load({})", _itemPID);
	        // Returns the item physical id whether or not this call read the database.
	        return _itemPID;
	    }

	/**
	 * Load all the version associated to the item
	 * Warning: There could be a reachability problem if the context could not access at any version of the item
	 *
   * @param context enovia context
   * @param cacheServices versions cache used to avoid multiple access on database
	 */
	@Override
	public void loadVersions(Context context, IVersioningVersionCacheServices cacheServices) throws ENOVersioningException
	{
		// already load ==> do nothing
		_log.trace("--> ENOVersioningItemBase::loadVersions({})", _itemPID);

		// Like load, the flag is raised before any database access. A failure is not retried on a
		// later call, and the item keeps the versions added before the failure.
		if (_isVersionListLoaded == true) {
		    _log.trace("<-- ENOVersioningItemBase::loadVersions({}) already loaded ==> {}", _itemPID, _pidToVersionMap.size());
			return;
		}
		_isVersionListLoaded = true;

		// Check access to the item; use to avoid going further if not physically present
		BusinessObject busObj = getItemBO();
		boolean isBusObjExists;
		try {
		    // A MatrixException from exists counts as absence. The item then ends with no new
		    // versions and no error.
		    isBusObjExists = busObj.exists(context);
		} catch (MatrixException e) {
		    isBusObjExists = false;
		}

		if (isBusObjExists) {

		    // Grant the access to the Item behind the controlled category family
		    try {
                // Both branches below pop this context in a finally block. Any new branch or early
                // return after this point must pop it too.
                ContextUtil.pushContext(context, null, null, null);
            } catch (FrameworkException e) {
                throw new ENOVersioningDBException(context, "NonLinearVersioning.Error.PushContext",e);
            }

		    // ----------------------------------------------------------------
		    // Look for Version through GenericItemItf.itemId
		    // ----------------------------------------------------------------
			if (Literals.isVersionFamilyOnInterface()) {

			    // Search for Versions in the list
			    String wherePgm = "attribute[GenericItemItf.itemId] == '" + _itemPID + "'";
			    // Matches every object whose GenericItemItf.itemId holds this item's physical id.
			    _log.trace("Where clause to get list of version in this Item from: {}", wherePgm);
	            Query query = new Query();
	            query.setWhereExpression(wherePgm);

	            // Selectable for version loading plus the physicalid
	            StringList selectStmts = ENOVersioningItemMinor.buildSelectableForVersionloading(1);
	            // physicalid is added to the level 1 version selectables. setVersionFromSelect
	            // below reads the same row with level 1.
	            selectStmts.add("physicalid");
	            QueryIterator queryItr = null;

	            try {
	                _log.trace("Execute item/Version Search...");
	                queryItr = query.getIterator(context, selectStmts, (short)0);

	                while (queryItr != null && queryItr.hasNext()) {
	                    BusinessObjectWithSelect bows = queryItr.next();
	                    if (bows != null) {
	                        String version_PID = bows.getSelectData("physicalid");

	                        if (version_PID != null) {
	                            // Retrieve the type and vault of the version
	                            String type = bows.getSelectData("type");
	                            String vault = bows.getSelectData("vault");
	                            String policyName = bows.getSelectData("policy");
	                            // A null or empty policy becomes an empty string before the
	                            // factory lookup by type and policy.
	                            if (policyName==null || policyName.isEmpty()) {
	                                policyName="";
	                            }

	                            ENOVersioningVersionImpl versionImpl = null;

	                            // Case where Factory is used so CacheServices should be used
	                            if (cacheServices != null) {
	                                // A cached version is reused as is. Only a version created
	                                // here is stored in the cache and given the vault, origin id
	                                // and origin version.
	                                versionImpl = cacheServices.getVersionFromCache(version_PID);

	                                // If not exists ==> create it
	                                if (versionImpl == null) {
	                                    ENOVersioningItemVersionHandlerFactory factory = cacheServices.getAppropriateHandlerFactoryByType(context, type, policyName);

	                                    // Create version
	                                    versionImpl = factory.createVersion(version_PID);

	                                    // Add version in Cache
	                                    cacheServices.putVersionInCache(version_PID, versionImpl);

	                                    // set the input parameter in factory to be used if Item is triggered
	                                    factory.setVault(vault);
                                        factory.setOriginId(version_PID);
                                        factory.setOriginVersion(versionImpl);
	                                }
	                            } else {
	                                // Without cache services, a plain version is built from this
	                                // item's minor-only and IRPC flags, and nothing is cached.
	                                versionImpl = _isMinorOnly ?
	                                                  new ENOVersioningVersionMinor(version_PID) :
	                                                  new ENOVersioningVersionMajorAndMinor(version_PID, _isIRPC);
	                            }

	                            // Add of the current version in the list (could be one from cache)
	                            versionImpl.setVersionFromSelect(context, 1, bows);
	                            // setVersionFromSelect also runs on cached versions, so their
	                            // fields are refreshed from this query row.
	                            addVersionToItem(context, versionImpl);

	                            _log.trace(" * Add Version {} in Item from GenericItemItf", version_PID);
	                        }
	                    }
	                }
	                // query.close is reached only when iteration ends without an exception. The
	                // iterator is closed in finally either way.
	                query.close(context);

	            } catch (MatrixException e) {
	                throw new ENOVersioningDBException(context, "NonLinearVersioning.Error.Query ", e);
	            } finally {
	                _log.trace("Close item/Version Search...");
	                if (null != queryItr) {
	                    queryItr.close();
	                }
	                try {
	                    // The pop sits in finally so the pushed context is restored even when the
	                    // query fails. An exception thrown here replaces any exception from the
	                    // try.
	                    ContextUtil.popContext(context);
	                } catch (MatrixException e) {
	                    throw new ENOVersioningDBException(context, "NonLinearVersioning.Error.PopContext",e);
	                }
	            }
	        }

		    // ----------------------------------------------------------------
		    // Look for Version behind isVersionOf relationship
		    // ----------------------------------------------------------------
			else {
			    try {

			        // selector on the version
			        StringList selectStmts = new StringList();
			        // Reads the version on the from side of each isVersionOf link that arrives at
			        // the item.
			        selectStmts.add("to[isVersionOf].from.physicalid");
			        if (_isMinorOnly == false) {
			        	selectStmts.add("to[isVersionOf].from.majorid");
			        }

			        // attempt to load all versions
			        BusinessObjectWithSelect scanningVersionOfBoWS = busObj.select(context, selectStmts);
			        StringList pidListOfScanningVersion = scanningVersionOfBoWS.getSelectDataList("to[isVersionOf].from.physicalid");
			        // Both lists come from one select on the same links and are read together by
			        // index. Entry i of majorIdList belongs to entry i of
			        // pidListOfScanningVersion.
			        StringList majorIdList = (_isMinorOnly == false) ? scanningVersionOfBoWS.getSelectDataList("to[isVersionOf].from.majorid") : null;

			        int numberOfVersions = pidListOfScanningVersion.size();

			        for (int indexVersion = 0; indexVersion < numberOfVersions; indexVersion++) {
			            String versionPid = (String) pidListOfScanningVersion.elementAt(indexVersion);

			        	ENOVersioningVersionImpl verImpl = null;

			        	// Case where Factory is used so CacheServices should be used
	                    if (cacheServices != null) {
	                        verImpl = cacheServices.getVersionFromCache(versionPid);

	                        // If not exists ==> create it
	                        if (verImpl == null) {
	                        	ENOVersioningItemVersionHandlerFactory factory = cacheServices.getAppropriateHandlerFactory(context, versionPid, false);

	                        	// Create version
	                            verImpl = factory.createVersion(versionPid);

	                            // set the input parameter in factory to be used if Item is triggered
	                            factory.setOriginVersion(verImpl);
	                        }
	                    } else {
	                    	verImpl = _isMinorOnly ?
                                          new ENOVersioningVersionMinor(versionPid) :
                                          new ENOVersioningVersionMajorAndMinor(versionPid, _isIRPC);
	                    }

	                    // Added family id in case of Major version managed
	                    if (_isMinorOnly == false) {
	                    	// The family id is set from majorid only for major-and-minor items.
	                    	verImpl.setFamilyId((String)majorIdList.elementAt(indexVersion));
	                    }
	                    addVersionToItem(context, verImpl);
	                    _log.trace(" {}: Add Version {} in Item", indexVersion, versionPid);
			        }
			    } catch (MatrixException e) {
			        _log.trace("ENOVersioningItemBase::loadVersions Exception <"+e+">");
			        throw new ENOVersioningDBException(context, "NonLinearVersioning.Error.VersionsNotLoaded", e);
			    } finally {
			        try {
		                ContextUtil.popContext(context);
		            } catch (MatrixException e) {
		                throw new ENOVersioningDBException(context, "NonLinearVersioning.Error.PopContext",e);
		            }
			    }
			}

		    // ===================================================
            // Update Reachability status of all the versions
		    // =================================================
            if (_pidToVersionMap != null) {
                // Accessibility is computed after the pop, so it reflects the caller's own context
                // and not the pushed one. It covers every version in the map, including those
                // added before this call.
                Iterator<Map.Entry<String, ENOVersioningVersionImpl>> itrOnMapVersion = _pidToVersionMap.entrySet().iterator();

                while (itrOnMapVersion.hasNext()) {
                    Map.Entry<String, ENOVersioningVersionImpl> versionInfo = itrOnMapVersion.next();

                    ENOVersioningVersionImpl version = versionInfo.getValue();
                    version.computeAccessibilityStatus(context);
                }
            }
		}

        _log.trace("<-- ENOVersioningItemBase::loadVersions({}) ==> {}", _itemPID, _pidToVersionMap.size());
	}

	 /**
	  * Load a complete list of versions of an element
	  * @param context enovia object
	  * @param itemIdOrVersionId element identifier
	  * @param cacheServices versions cache used to avoid multiple access on database
	  * @return the Item with its versions (an empty Item if no version has been found)
	  * @throws ENOVersioningException if a parameter is missing or on database error
	  */
	public static ENOVersioningItemImpl loadItemWithVersions(Context context, String itemIdOrVersionId, IVersioningVersionCacheServices cacheServices) throws ENOVersioningException {
	    _log.trace("--> ENOVersioningItemBase::loadItemWithVersions({})", itemIdOrVersionId);

	    // Parameters checked
	    if (cacheServices == null || itemIdOrVersionId == null || itemIdOrVersionId.isEmpty()) {
	        // cacheServices is required here, unlike in loadVersions, because every version and
	        // item found below is looked up in or stored to it.
	        throw new ENOVersioningIllegalInputException(context, "NonLinearVersioning.Error.VersionNull");
	    }

	    // Check cache services to know if this object has already been loaded
	    ENOVersioningItemImpl item = cacheServices.getItemFromCache(itemIdOrVersionId);

	    // Item and its version already loaded ==> No access on DB
	    if (item != null) {
	        // The cache key is the id passed in, which may name an item or a version. load and
	        // loadVersions return at once when already done.
	        _log.trace("  + Item found in cache");

	        // Load the ENO object
	        item.load(context);

	        item.loadVersions(context, cacheServices);
	    }
	    else {
	        // ---------------------------------------------------------
	        // Search Item behind current physical id OR family id
	        // ---------------------------------------------------------
	        // Check access to the item; use to avoid going further if not physically present
	        boolean isBusObjExists = false;
            BusinessObject busObj = null;

            try {
                // The id may name an item or a version. A missing object and a read failure both
                // leave isBusObjExists false, and the method then returns null.
                busObj = new BusinessObject(itemIdOrVersionId);
                isBusObjExists = busObj.exists(context);
            } catch (MatrixException me) {
                isBusObjExists = false;
            }

            _log.trace("  + Item not found in cache and is present in database ({})", isBusObjExists);

            if (isBusObjExists) {

                // =============================================================================
                // Search via GenericItemItf.itemId
                // =============================================================================
                if (Literals.isVersionFamilyOnInterface()) {
                    // Search for Versions in the given item
                    String wherePgm = "attribute[GenericItemItf.itemId] == '" + itemIdOrVersionId + "'";
                    _log.trace("Where clause to get list of versions in this Item from: {}", wherePgm);
                    Query query = new Query();
                    query.setWhereExpression(wherePgm);

                    // Selectable for version loading plus the physicalid
                    StringList selectStmts = ENOVersioningItemMinor.buildSelectableForVersionloading(1);
                    selectStmts.add("physicalid");
                    QueryIterator queryItr = null;

                    try {
                        _log.trace("Execute Item/Version Search by [GenericItemItf.itemId]...");
                        queryItr = query.getIterator(context, selectStmts, (short)0);

                        while (queryItr != null && queryItr.hasNext()) {
                            BusinessObjectWithSelect bows = queryItr.next();
                            if (bows != null) {
                                String version_PID = bows.getSelectData("physicalid");

                                if (version_PID != null) {
                                    // Retrieve the type and vault of the version
                                    String type = bows.getSelectData("type");
                                    String vault = bows.getSelectData("vault");
                                    String policyName = bows.getSelectData("policy");
                                    if (policyName==null || policyName.isEmpty()) {
                                        policyName="";
                                    }


                                    // Versions and items are loaded in one pass ==> First look if any version is in the cache
                                    ENOVersioningVersionImpl versionImpl = cacheServices.getVersionFromCache(version_PID);
                                    ENOVersioningItemVersionHandlerFactory factory = null;

                                    // NOt in the cache ==> create a new Version Impl
                                    if (versionImpl == null) {

                                        // Get the appropriate Factory
                                        factory = cacheServices.getAppropriateHandlerFactoryByType(context, type, policyName);

                                        // The factory is used to get the item information for instance ==> setup of its field with parameters
                                        factory.setVault(vault);
                                        factory.setOriginId(version_PID);

                                        // --------------------------------------------------------------------------------------
                                        // Now the item and one version are requested ==> create the version
                                        // --------------------------------------------------------------------------------------
                                        versionImpl   = factory.createVersion(version_PID);

                                        // Add version in Cache
                                        cacheServices.putVersionInCache(version_PID, versionImpl);

                                        factory.setOriginVersion(versionImpl);
                                    } else {
                                        factory = versionImpl.getFactory();
                                    }

                                    _log.trace("* Based on on interface GenericPLMItemItf some versions are associated to Item");
                                    // ======================================================
                                    // Get the associated ENOVersioningItemImpl
                                    // ======================================================
                                    if (item == null && factory != null) {
                                        item = factory.createItem(itemIdOrVersionId);
                                    } else if (item == null) {
                                        // Reached only for a cached version whose getFactory
                                        // returned null. The item kind then follows that version's
                                        // minor-only and IRPC flags.
                                        boolean isIRPC = versionImpl.isIRPC();
                                        item = versionImpl.isMinorOnly() ? new ENOVersioningItemMinor(itemIdOrVersionId) :
                                                                          new ENOVersioningItemMajorAndMinor(itemIdOrVersionId, isIRPC);

                                        // Add Item in the cache of item
                                        cacheServices.putItemInCache(itemIdOrVersionId, item);
                                    }

                                    // Load the ENO object
                                    item.load(context);

                                    // list of the version already loaded. So all the versions iterate after could be added withou to reloaded them
                                    // Set the version as loaded
                                    item._isVersionListLoaded = true;

                                    // The loaded flag set just above keeps a later loadVersions on
                                    // this item from querying again. Versions reach the item only
                                    // through addVersionToItem in this loop.
                                    versionImpl.setVersionFromSelect(context, 1, bows);

                                    // Add version in the Item
                                    item.addVersionToItem(context, versionImpl);

                                    _log.trace(" * Add Version {} in Item from GenericItemItf", version_PID);
                                }
                            }
                        }

                        query.close(context);

                    } catch (MatrixException e) {
                        throw new ENOVersioningDBException(context, "NonLinearVersioning.Error.Query ", e);
                    } finally {
                        _log.trace("Close Item/Version Search...");
                        if (null != queryItr) {
                            queryItr.close();
                        }
                    }
                } else {

                    // =============================================================================
                    // Search Item Version via isVersionOf relationship
                    // =============================================================================

                    try {

                        // selector on the version
                        StringList selectStmts = new StringList();
                        selectStmts.add("to[isVersionOf].from.physicalid");
                        // majorid is always selected here, because the item kind is not known
                        // until the first version is read.
                        selectStmts.add("to[isVersionOf].from.majorid");

                        // Item family id
                        selectStmts.add("GenericPLMItem.familyId");

                        // attempt to load all versions
                        BusinessObjectWithSelect scanningVersionOfBoWS = busObj.select(context, selectStmts);
                        // Both lists come from one select on the same links and are read together
                        // by index.
                        StringList pidListOfScanningVersion = scanningVersionOfBoWS.getSelectDataList("to[isVersionOf].from.physicalid");
                        StringList majorIdList = scanningVersionOfBoWS.getSelectDataList("to[isVersionOf].from.majorid");

                        // =================================================================
                        // Case where at least one version is available ==> create and Item
                        // =================================================================
                        if (pidListOfScanningVersion != null && pidListOfScanningVersion.isEmpty() == false) {

                            _log.trace("* Based on isVersionOf some versions are associated to Item");
                            // ======================================================
                            // The first version found is associated to the Item
                            //  ==> Get the associated ENOVersioningItemImpl
                            // ======================================================
                            String versionPid = (String) pidListOfScanningVersion.elementAt(0);
                            // The first version decides the factory and the settings used for the
                            // whole item: type, vault, policy, IRPC and minor-only.
                            ENOVersioningVersionImpl versionImpl = cacheServices.getVersionFromCache(versionPid);
                            ENOVersioningItemVersionHandlerFactory factory = null;

                            String vault = null;
                            String type = null;
                            boolean isIRPC = false;
                            boolean isMinorOnly = false;
                            String policyName = null;


                            // ------------------------------------------------------------------------
                            // Version not found ==> Create a version impl & Get the associated Factory
                            // ------------------------------------------------------------------------
                            if (versionImpl == null) {

                                // Get the appropriate Factory that is associated to at least one Item version handler
                                factory = cacheServices.getAppropriateHandlerFactory(context, versionPid, false);

                                // --------------------------------------------------------------------------------------
                                // Now the item and one version are requested ==> create the version
                                // --------------------------------------------------------------------------------------
                                versionImpl   = factory.createVersion(versionPid);

                                // Add the new version impl in the factory
                                factory.setOriginVersion(versionImpl);

                            } else {
                                // Get the handler factory associated to the version in order to create the Item
                                factory = versionImpl.getFactory();
                            }


                            // Get static Item information from the {first} version loaded
                            // Warning: this information must be whether calculatedd or assume static for the all family

                            // Get the version type
                            type = versionImpl.getType();

                            // Get vault from the Version
                            vault = versionImpl.getVault();

                            // Get the policy
                            policyName = versionImpl.getPolicy();

                            // Is IRPC managed
                            isIRPC = versionImpl.isIRPC();

                            // Minor only managed
                            isMinorOnly = versionImpl.isMinorOnly();


                            // Fix & Check parameters
                            if (policyName==null || policyName.isEmpty()) {
                                policyName="";
                            }

                            // Get the Item from the factory or create it according to the managed version type
                            if (factory != null) {
                                item = factory.createItem(itemIdOrVersionId);
                            } else {
                                item = isMinorOnly ? new ENOVersioningItemMinor(itemIdOrVersionId) :
                                                     new ENOVersioningItemMajorAndMinor(itemIdOrVersionId, isIRPC);

                                // Add Item in the cache
                                cacheServices.putItemInCache(itemIdOrVersionId, item);
                            }

                            // Load Item information (physicalid, LogicalId, ...)
                            item.load(context);

                            // Avoid to reload all versions once the factory is loading a version
                            item._isVersionListLoaded = true;

                            // Add Item in the cache of item
                            cacheServices.putItemInCache(itemIdOrVersionId, item);

                            int numberOfVersions = pidListOfScanningVersion.size();
                            for (int indexVersion = 0; indexVersion < numberOfVersions; indexVersion++) {

                                versionPid = (String) pidListOfScanningVersion.elementAt(indexVersion);
                                // The major id is taken by the same index as the physical id.
                                String majorId = (String) majorIdList.elementAt(indexVersion);

                                // Versions and items are loaded in one pass ==> First look if any version is in the cache
                                versionImpl = cacheServices.getVersionFromCache(versionPid);

                                // Case where not in cache
                                // ==> create from the factory instance previously created for the first version of the list
                                if (versionImpl == null) {
                                    // Now the item and one version are requested ==> create the version
                                    versionImpl = factory.createVersion(versionPid);

                                    // Update the factory with variable informatio for the new object
                                    factory.setVault(vault);
                                    factory.setOriginId(versionPid);
                                    factory.setOriginVersion(versionImpl);
                                }
                                // The family id is set from majorid even for cached versions,
                                // replacing any value they held.
                                versionImpl.setFamilyId(majorId);

                                // Add the Version In the Item
                                item.addVersionToItem(context, versionImpl);

                                _log.trace(" {}: Add Version {} / {} in Item", indexVersion, versionPid, majorId);
                            }
                        }
                        
                    } catch (MatrixException e) {
                        _log.trace("ENOVersioningItemBase::loadItemWithVersions Exception <" + e + ">");
                        throw new ENOVersioningDBException(context, "NonLinearVersioning.Error.VersionsNotLoaded", e);
                    }
                }

                // --------------------------------------------------------------
                // Empty Item or non Item object requested
                // --------------------------------------------------------------
                if (item == null) {

                    // Item from here has no PLMItem or GenericItemItf ==> Can be considered as:
                    // * Empty Item
                    // * Non Item
                    _log.trace("* No version found associated to Item");

                    // =========================================================================================
                    // Search version with the family id of the given object
                    // =========================================================================================
                    StringList selectableOnItem = new StringList();
                    // Reached when the object exists but no version was found by itemId or by
                    // isVersionOf. The object's own GenericPLMItem.familyId is then matched
                    // against versionid.
                    selectableOnItem.add("physicalid");
                    selectableOnItem.add("attribute[GenericPLMItem.familyId]");

                    try {
                        // Get the version familyId
                        BusinessObjectWithSelect bowsOnItem = busObj.select(context, selectableOnItem);
                        String familyId = bowsOnItem.getSelectData("attribute[GenericPLMItem.familyId]");

                        // Search for Versions in the given item
                        String wherePgm = "versionid == '" + familyId + "'";
                        _log.trace("Where clause to get list of versions in this Item from: {}", wherePgm);
                        Query query = new Query();
                        query.setWhereExpression(wherePgm);

                        // Selectable for version loading plus the physicalid
                        StringList selectableForVersion = ENOVersioningItemMinor.buildSelectableForVersionloading(1);
                        selectableForVersion.add("physicalid");
                        QueryIterator queryItr = null;

                        try {
                            _log.trace("Execute Item/Version Search by versionid...");
                            queryItr = query.getIterator(context, selectableForVersion, (short)0);

                            // Only the first version found is used
                            if (queryItr != null && queryItr.hasNext()) {
                                // Only the first matching version is used. It sets up the item and
                                // its factory, but no version is added to the item's list in this
                                // block.
                                BusinessObjectWithSelect bows = queryItr.next();
                                if (bows != null) {
                                    String version_PID = bows.getSelectData("physicalid");

                                    if (version_PID != null) {
                                        // Retrieve the type and vault of the version
                                        String type = bows.getSelectData("type");
                                        String vault = bows.getSelectData("vault");
                                        String policyName = bows.getSelectData("policy");

                                        // Versions and items are loaded in one pass ==> First look if any version is in the cache
                                        ENOVersioningVersionImpl versionImpl = cacheServices.getVersionFromCache(version_PID);
                                        ENOVersioningItemVersionHandlerFactory factory = null;

                                        // NOt in the cache ==> create a new Version Impl
                                        if (versionImpl == null) {

                                            // Get the appropriate Factory
                                            factory = cacheServices.getAppropriateHandlerFactoryByType(context, type, policyName);

                                            // The factory is used to get the item information for instance ==> setup of its field with parameters
                                            factory.setVault(vault);
                                            factory.setOriginId(version_PID);

                                            // --------------------------------------------------------------------------------------
                                            // Now the item and one version are requested ==> create the version
                                            // --------------------------------------------------------------------------------------
                                            versionImpl   = factory.createVersion(version_PID);

                                            // Add version in Cache
                                            cacheServices.putVersionInCache(version_PID, versionImpl);

                                            factory.setOriginVersion(versionImpl);
                                        } else {
                                            factory = versionImpl.getFactory();
                                        }

                                        // ======================================================
                                        // Get the associated ENOVersioningItemImpl
                                        // ======================================================
                                        if (factory != null) {
                                            item = factory.createItem(itemIdOrVersionId);
                                        } else {
                                            boolean isIRPC = versionImpl.isIRPC();
                                            item = versionImpl.isMinorOnly() ? new ENOVersioningItemMinor(itemIdOrVersionId) :
                                                                              new ENOVersioningItemMajorAndMinor(itemIdOrVersionId, isIRPC);

                                            // Add Item in the cache of item
                                            cacheServices.putItemInCache(itemIdOrVersionId, item);
                                        }

                                        // Load the ENO object
                                        item.load(context);

                                        // Set the version list as loaded
                                        item._isVersionListLoaded = true;

                                        versionImpl.setVersionFromSelect(context, 1, bows);
                                    }
                                }
                            }
                            query.close(context);

                        } catch (MatrixException e) {
                            throw new ENOVersioningDBException(context, "NonLinearVersioning.Error.Query ", e);
                        } finally {
                            _log.trace("Close Item/Version Search by versionid...");
                            if (null != queryItr) {
                                queryItr.close();
                            }
                        }
                    } catch (MatrixException e) {
                        throw new ENOVersioningDBException(context, "NonLinearVersioning.Error.VersionsNotLoaded", e);
                    }

                    if (item == null) {
                        // Last fallback when nothing matched: an empty major-and-minor item with
                        // IRPC set. It is marked as loaded so that no version query runs for it
                        // later.
                        _log.trace("Case of empty Item");

                        // Item not well initialized; no versions
                        item = new ENOVersioningItemMajorAndMinor(itemIdOrVersionId, true);

                        // Load the ENO object
                        item.load(context);

                        // Set the version list as loaded
                        item._isVersionListLoaded = true;

                        // Add Item in the cache of item
                        cacheServices.putItemInCache(itemIdOrVersionId, item);
                    }
                }
            }
	    }

        _log.trace("<-- ENOVersioningItemBase::loadItemWithVersions({})");
        // null when the object does not exist or cannot be read; otherwise an item, possibly with
        // no versions.
        return item;
    }

    /**
     * internal method: Check the access to an object behind a physical identifier
     * @param context enovia context
     * @param physicalId passed physical id
     * @return true if the id has been found else false
     * @throws ENOVersioningException
     */
    public static boolean checkAccessToObjectByPhysicalId(Context context, String physicalId) throws ENOVersioningException {
        _log.trace("--> ENOVersioningItemBase::checkAccessToObjectByPhysicalId({})", physicalId);

        boolean accessible = false;

        try {
            BusinessObject busObj = new BusinessObject(physicalId);

            // just select the physicalid property to check the reachability of the  object
            StringList selectStmts = new StringList();
            selectStmts.add("physicalid");

            // One selectable is enough. Any failure of this select, whatever its cause, turns into
            // false.
            BusinessObjectWithSelect bows = busObj.select(context, selectStmts);
            String filledPid = bows.getSelectData("physicalid");

            _log.trace("+ Object accessible through its physicalId: {}", filledPid);

            // Object get reached
            accessible = true;
        } catch (Exception e) {
            // Every Exception is caught, not only MatrixException, so no error from the read
            // reaches the caller.
            _log.trace("+ Exception detected object not accessible through its physicalId: {} / Exception: {}", physicalId, e);
        }

        _log.trace("<-- ENOVersioningItemBase::checkAccessToObjectByPhysicalId({}) ==> {}", physicalId,  accessible);
        return accessible;
    }

    /**
     * check if a given major version is presented behind the given majorid
     * @param majorid id of the major version
     */
    public static boolean checkAccessToMajorVersionById(Context context, String majorid) throws ENOVersioningException {
        _log.trace("--> ENOVersioningItemBase::checkAccessToMajorVersionById({})", majorid);

        boolean found = false;

        // Search in the major id family version
        String wherePgm = "majorid == '"+majorid+"'";
        _log.trace("Where clause to get all Versions in the Major version family: {}", wherePgm);
        Query query = new Query();
        QueryIterator queryItr = null;

        try {
            query.setWhereExpression(wherePgm);

            StringList selectStmts = new StringList();
            selectStmts.add("physicalid");

            _log.trace("Execute family versions search...");
            queryItr = query.getIterator(context, selectStmts, (short)0);

            if (queryItr != null) {
                // Look until one occurence is found or iterator empty
                while (found == false && queryItr.hasNext()) {
                    BusinessObjectWithSelect version = null;
                    _log.trace("Query while loop iteration...");

                    version = queryItr.next();

                    if (version != null) {
                        String pid = version.getSelectData("physicalid");

                        // Found at lest one access version
                        if (pid != null) {
                            found = true;
                            _log.trace("+ Found one access {} version in the Major version family", pid);
                        }
                    }
                }
            }
            query.close(context);

        } catch (MatrixException e) {
            _log.trace("+ Exception detected no object accessible in major version family defined by its majorId: {} / Exception: {}", majorid, e);
            throw new ENOVersioningDBException(context, "NonLinearVersioning.Error.VersionCheckMajor",e);
        } finally {
            if (null != queryItr) {
                queryItr.close();
            }
        }

        _log.trace("<-- ENOVersioningItemBase::checkAccessToMajorVersionById({}) ==> {}", majorid, found);
        return found;
    }

    /**
     * Get identifier of item associated to a given family identifier
     * @param familyId family identifier to search an item behind
     * @return list of Item identifiers
     * @throws ENOVersioningException
     */
    public static List<String> getItemByFamilyId(Context context, String familyId) throws ENOVersioningException {
        _log.trace("--> ENOVersioningItemBase::getItemByFamilyId({})", familyId);
        List<String> itemList = new ArrayList<String>();

        // Search through the family Id data
        String where = "GenericPLMItem.familyId == '"+familyId+"'";
        _log.trace("Where clause to get Item through its family id: {}", where);

        Query query = new Query();
        QueryIterator queryItr = null;

        try {
            query.setWhereExpression(where);
            // Only objects of type GenericPLMItem are searched. Several ids may match; none gives
            // an empty list.
            query.setBusinessObjectType("GenericPLMItem");

            StringList selectStmts = new StringList();
            selectStmts.add("physicalid");

            _log.trace("Execute family versions search...");
            queryItr = query.getIterator(context, selectStmts, (short)0);

            if (queryItr != null) {
                // Look until iterator empty
                while (queryItr.hasNext()) {
                    BusinessObjectWithSelect item = null;

                    item = queryItr.next();

                    if (item != null) {
                        String itemPid = item.getSelectData("physicalid");

                        // Found any item?
                        if (itemPid != null) {
                            _log.trace("Found Item {} ", itemPid);
                            itemList.add(itemPid);
                        }
                    }
                }
            }
            query.close(context);

        } catch (MatrixException e) {
            throw new ENOVersioningDBException(context, "NonLinearVersioning.Error.VersionCheckMajor",e);
        } finally {
            if (null != queryItr) {
                queryItr.close();
            }
        }

        _log.trace("<-- ENOVersioningItemBase::getItemByFamilyId() ==> {}", itemList.size());
        return itemList;
    }

    /**
     * Map each given version identifier to the identifier of its Item
     */
    public static Map<String, String> getItemList(Context ctx, List<String> versionList) throws ENOVersioningException {
        _log.trace("--> ENOVersioningItemBase::getItemList");
        Map<String, String> mapItem = new HashMap<String, String>();
        // Null or empty input gives an empty map. A version with no item maps to null, and a
        // repeated version id keeps a single entry.
        if (versionList != null && !versionList.isEmpty()) {
            for (String verId : versionList) {
                mapItem.put(verId, getItemIdFromVersionId(ctx, verId));
            }
        }
        _log.trace("<-- ENOVersioningItemBase::getItemList({})", mapItem.size());
        return mapItem;
    }


    /**
     * Internal method: get the Item behind a version
     *
     * @param context enovia context
     * @param versionIdOrPid passed version identifier or physical identifier
     * @return null if not found else the item identifier
     *
     * @throws ENOVersioningException
     */
    public static String getItemIdFromVersionId(Context context, String versionIdOrPid) throws ENOVersioningException {
        _log.trace("--> ENOVersioningItemBase::getItemIdFromVersionId({})", versionIdOrPid);
        String itemId = null;

        // Parameter checked
        if (versionIdOrPid != null && versionIdOrPid.isEmpty() == false) {

            // Case where this information is behind the interface
            if (Literals.isVersionFamilyOnInterface()) {

                _log.trace("Access through Interface");

                try {

                    BusinessObject busObj = new BusinessObject(versionIdOrPid);

                    StringList selectStmts = new StringList();
                    selectStmts.add("attribute[GenericItemItf.itemId]");
                    BusinessObjectWithSelect bows = busObj.select(context, selectStmts);
                    itemId = bows.getSelectData("attribute[GenericItemItf.itemId]");

                    // Empty value means no Item linked
                    if (itemId.isEmpty()) {
                        itemId = null;
                    }
                } catch (MatrixException e) {
                    throw new ENOVersioningDBException(context, "NonLinearVersioning.Error.ItemFromVersion", e);
                }
            }

            // Case where this information is behind the isVersionOf
            else {

                _log.trace("Access through isVersionOf relationship");

                try {
                    BusinessObject busObj = new BusinessObject(versionIdOrPid);

                    StringList selectStmts = new StringList();
                    selectStmts.add("from[isVersionOf].to.physicalid");

                    BusinessObjectWithSelect scanningVersionToBoWS = busObj.select(context, selectStmts);
                    // The item is the object on the to side of the version's isVersionOf link.
                    itemId = scanningVersionToBoWS.getSelectData("from[isVersionOf].to.physicalid");

                    // Empty value means no Item linked
                    if (itemId.isEmpty()) {
                        itemId = null;
                    }
                } catch (MatrixException e) {
                    throw new ENOVersioningDBException(context, "NonLinearVersioning.Error.ItemFromVersion", e);
                }
            }
        }

        _log.trace("<-- ENOVersioningItemBase::getItemIdFromVersionId({}) ==> {}", versionIdOrPid, itemId);
        return itemId;
    }

	/**
	 * internal version service to set the from id on the link between a version and its Item
	 * @param context enovia context
	 * @param versionIdOrPid Version pid or id
	 * @param fromId new from identifier
	 * @return true if the version is linked to an Item and the id has been set
	 * @throws ENOVersioningException
	 */
	   public boolean fixFromId(Context context, String versionIdOrPid, String fromId) throws ENOVersioningException {
		   _log.trace("--> ENOVersioningItemBase::fixFromId({} from {})", versionIdOrPid, fromId);
	       boolean success = false;

	        try {
	            MQLCommand mqlCommand = new MQLCommand();

	            if (Literals.isVersionFamilyOnInterface()) {

	                // dump prints the raw attribute value. A blank or whitespace-only value means
	                // the version belongs to no item, and nothing is written.
	                if (mqlCommand.executeCommand(context, "print bus $1 select $2 dump",  new String[]{versionIdOrPid, "attribute[GenericItemItf.itemId]"})) {

                        String fromValue = mqlCommand.getResult();

                        if (fromValue != null) {
                            fromValue =  fromValue.trim(); // Clean the string
                            success = (fromValue.isEmpty() == false);
                            if (success) {
                                // success is decided before this write, from the presence of an
                                // item id alone.
                                mqlCommand.executeCommand(context, "mod bus $1 $2 $3", new String[]{versionIdOrPid, "GenericItemItf.fromId", fromId});
                            }
                        }
                    }
	            } else {
	                // from[isVersionOf].physicalid is the physical id of the link itself, which
	                // mod connection then targets.
	                if (mqlCommand.executeCommand(context, "print bus $1 select $2 dump",  new String[]{versionIdOrPid, "from[isVersionOf].physicalid"})) {

            	        String fromValue = mqlCommand.getResult();

                        // Empty value means no link to an Item
                        if (fromValue != null) {
                            fromValue =  fromValue.trim(); // Clean the string

                            success = (fromValue.isEmpty() == false);
                            if (success) {
                                mqlCommand.executeCommand(context, "mod connection $1 $2 $3", new String[]{fromValue, "isVersionOf.fromId", fromId});
                            }
                        }
                    }
	            }
	        } catch (MatrixException e) {
	            throw new ENOVersioningDBException(context, "NonLinearVersioning.Error.VersionToItem",e);
	        }

	        _log.trace("<-- ENOVersioningItemBase::fixFromId() --> {}", success);
	        return success;
	    }

	  /**
	   * Link a version to the Item
	   *
	   * @param context enovia context
	   * @param versionId Version object identifier
	   * @param copyFrom version application id used as the copyfrom
	   * @param cacheServices versions cache used to avoid multiple access on database
	   * @param addToItem true to add the version in the Item version list
	   * @return the version object
	   * @throws ENOVersioningException
	 */
	@Override
	public ENOVersioningVersionImpl LinkVersionToItem(Context context, String versionId, String copyFrom, IVersioningVersionCacheServices cacheServices, boolean addToItem) throws ENOVersioningException
	{
		_log.trace("--> ENOVersioningItemBase::LinkVersionToItem({} from {})", versionId, copyFrom);

		if (versionId==null) {
			throw new ENOVersioningIllegalInputException(context, "NonLinearVersioning.Error.VersionNotSet");
		}

		// behind the new interface
		if (Literals.isVersionFamilyOnInterface())
		{
			try
			{
				// attributes to be filled
				AttributeType interfaceItemId = new AttributeType("GenericItemItf.itemId");
				AttributeType interfaceFromId = new AttributeType("GenericItemItf.fromId");

				AttributeList interfaceAttributeList = new AttributeList();
				// itemId takes this item's physical id and fromId takes the copy source.
				interfaceAttributeList.add(new Attribute(interfaceItemId, _itemPID));
				interfaceAttributeList.add(new Attribute(interfaceFromId, copyFrom));
				BusinessObject virtualVersionBO = new BusinessObject(versionId);

				// add the interface then set its attributes
				virtualVersionBO.addBusinessInterface(context,
						new BusinessInterface("GenericItemItf", new Vault("")));
				virtualVersionBO.setAttributes(context, interfaceAttributeList);

				_log.trace(" INFO: Interface GenericItemItf added to version with item: {} and copy {})", _itemPID, copyFrom);

			} catch (MatrixException e)
			{
				throw new ENOVersioningDBException(context, "NonLinearVersioning.Error.VersionToItem",e);
			}
		} else {

		    // behind the relationship case
		    try {

                AttributeList interfaceAttributeList = new AttributeList();
                AttributeType interfaceFromName = new AttributeType("isVersionOf.fromId");
                interfaceAttributeList.add(new Attribute(interfaceFromName, copyFrom));

                BusinessObject itemBO = getItemBO();
                BusinessObject virtualVersionBO = new BusinessObject(versionId);
                RelationshipType interfaceVersionOfRel = new RelationshipType("isVersionOf");
                virtualVersionBO.connect(context, null, interfaceVersionOfRel, true, itemBO, interfaceAttributeList);

                _log.trace(" INFO: isVersionOf relationship created from item {} to {} and copy {}", _itemPID, versionId, copyFrom);
            } catch (MatrixException e) {
                throw new ENOVersioningDBException(context, "NonLinearVersioning.Error.VersionToItem",e);
            }
		}

        ENOVersioningVersionImpl versionImpl = null;

		// Case where factory is used
        if (cacheServices != null) {
        	versionImpl = cacheServices.getVersionFromCache(versionId);

            // If not exists ==> create it
            if (versionImpl == null) {
                ENOVersioningItemVersionHandlerFactory factory = cacheServices.getAppropriateHandlerFactory(context, versionId, false);

                // Create version
                versionImpl = factory.createVersion(versionId);

                // Update the factory object
                factory.setOriginVersion(versionImpl);
            }
        } else {
        	versionImpl = _isMinorOnly ?
                                  new ENOVersioningVersionMinor(versionId) :
                                  new ENOVersioningVersionMajorAndMinor(versionId, _isIRPC);
        }

        // copyFrom is set on the version object, even when it comes from the cache.
        versionImpl.setCopyFrom(copyFrom);

        // Add this new version in the version map if:
        // * asked to add it in
        // * version list already loaded
        if (addToItem || _isVersionListLoaded) {
        	// When the list is already loaded the version must be added, or the in-memory list
        	// would miss a version now linked in the database. When it is not loaded, a later
        	// loadVersions will find it.
        	addVersionToItem(context, versionImpl);
        }

        _log.trace("<-- ENOVersioningItemBase::LinkVersionToItem({})", versionId);
        return versionImpl;
	}


	 /**
	 * get the semantic Graph of version based on their ids
	 *
	 * Option to filter the Graph based on the reachability of each version
	 * @return list of relationship linking versions
	 * @throws ENOVersioningException
	 */
	@Override
	public List<ENOVersioningSemanticRelationship> GetSemanticGraph(Context context, boolean onlyReachable, IVersioningVersionCacheServices cacheServices) throws ENOVersioningException
	{
		_log.trace("--> ENOVersioningItemBase::GetSemanticGraph({},{})", _itemPID, onlyReachable);

		// no cache or other filter ==> force Graph rebuild
		if (null == _relationList || _onlyAccessibleRelation != onlyReachable) {
	        // The cached edge list is reused only when it was built with the same onlyReachable
	        // value; a different filter value rebuilds it from the database.
	        _log.trace(" * Compute Semantic Version Graph from rel: {} / filter: {}", _relationList, _onlyAccessibleRelation);
			_relationList = new ArrayList<>();
	        _onlyAccessibleRelation = onlyReachable;

	        // Get all versions associated to the Item
	        loadVersions(context, cacheServices);

	        // Get the Intents semantic edges defined at Item level
	        BusinessObject itemBO = getItemBO();
	        // Versions are loaded before the edges because the reachable filter tests family ids
	        // against the item's version list through containsVersionByFid.
	        boolean isItemBusObjExists;
	        try {
	            isItemBusObjExists = itemBO.exists(context);
	        } catch (MatrixException e) {
	            isItemBusObjExists = false;
	        }

	        if (isItemBusObjExists) {
	        	try
		        {
	        		StringList selectList = new StringList();
			        selectList.add("to[hasSemanticVersion].physicalid");
			        selectList.add("to[hasSemanticVersion].attribute[hasSemanticVersion.fromFamilyId]");
			        selectList.add("to[hasSemanticVersion].attribute[hasSemanticVersion.toFamilyId]");
			        selectList.add("to[hasSemanticVersion].attribute[hasSemanticVersion.intentVersionType]");

		            BusinessObjectWithSelect itemBOWS = itemBO.select(context, selectList);
		            // The four lists come from one select on the same hasSemanticVersion links and
		            // are read together by index. Entry i of each describes the same edge.
		            StringList listOfEdges = itemBOWS.getSelectDataList("to[hasSemanticVersion].physicalid");
		            StringList listOfFromFamilies = itemBOWS.getSelectDataList("to[hasSemanticVersion].attribute[hasSemanticVersion.fromFamilyId]");
		            StringList listOfToFamilies = itemBOWS.getSelectDataList("to[hasSemanticVersion].attribute[hasSemanticVersion.toFamilyId]");
		            StringList listOfIntents = itemBOWS.getSelectDataList("to[hasSemanticVersion].attribute[hasSemanticVersion.intentVersionType]");

		            // An item with no hasSemanticVersion link gives a null or empty list and an
		            // empty graph.
		            int numberOfEdges = listOfEdges==null ? 0 : listOfEdges.size();
		            for(int indexEdge=0;indexEdge<numberOfEdges;indexEdge++) {

		            	// Get the edge physical id
		            	String physicalId = (String)listOfEdges.elementAt(indexEdge);

		            	// Get the successor family id (from side of the edge)
		                String fromVersionFamilyId =(String)listOfFromFamilies.elementAt(indexEdge);

		                // Get the ancestor family id (to side of the edge)
		                String toVersionFamilyId = (String)listOfToFamilies.elementAt(indexEdge);

		                // Get the edge intent
		                String intentType = (String)listOfIntents.elementAt(indexEdge);
		                // The intent attribute holds the integer value of the type. A non-numeric
		                // value throws NumberFormatException, which the MatrixException catch does
		                // not handle.
		                ENOVersioningSemanticRelationType type = ENOVersioningSemanticRelationType.convertIntegerToSemanticVersionType(Integer.parseInt(intentType));

		                _log.trace(" + Semantic Version Edge: {} from <{}> to <{}> type: {}", physicalId, fromVersionFamilyId, toVersionFamilyId, type);

		                // A Semantic Version Edge must be loaded if:
		                //  + There is no filter
		                // OR the from version is in the Item and
		                //   + SpinOff ==> targeted version on the other side is accessible
		                //   + Not Spinoff: the two version are represented in the Item
		                if (onlyReachable == false || containsVersionByFid(fromVersionFamilyId))
		                {
		                	boolean createTheEdge = false;

		                	if (type == ENOVersioningSemanticRelationType.SPINOFF) {

		                		if (onlyReachable == false) {
		                			createTheEdge = true;
		                		} else {
		                			// For this type the ancestor may lie outside the item, so it
		                			// is checked in the database and not in the version list. For
		                			// minor-only items the family id is passed as a physical id;
		                			// otherwise it is matched against majorid.
		                			createTheEdge = (_isMinorOnly == true) ? checkAccessToObjectByPhysicalId(context, toVersionFamilyId) : checkAccessToMajorVersionById(context, toVersionFamilyId);
		                		}
		                	} else {
		                		// For every other type both ends must be versions of this item
		                		// when filtering, so no edge leads to a version the list does not
		                		// hold.
		                		createTheEdge = (onlyReachable == false) || containsVersionByFid(toVersionFamilyId);
		                	}

		                	// Create a Semantic Version Edge based on the family id instead of the version
		                	if (createTheEdge) {
		                		// The arguments run to family, then from family, that is ancestor
		                		// before successor.
		                		ENOVersioningSemanticRelationship edge = new ENOVersioningSemanticRelationship(physicalId, toVersionFamilyId, fromVersionFamilyId, type);
		                		_relationList.add(edge);

		                		if (type == ENOVersioningSemanticRelationType.SPINOFF) {
		                			_log.trace(" + Valid SPINOFF Edge");
		                		} else {
		                			_log.trace(" + Valid {} Edge", type);
		                		}
		                	}
		                }
		            }
		        } catch (MatrixException e) {
		            throw new ENOVersioningDBException(context, "NonLinearVersioning.Error.GraphNotLoaded",e);
		        }
	        }
        }

		_log.trace("<-- ENOVersioningItemBase::GetSemanticGraph ({}) ==> {}", _itemPID, _relationList.size());
		return _relationList;
	}

	/**
	 * Get the graph semantic edges associated to a given family
	 * @param context enovia context
	 * @param physicalversionId physical id of the deleted version
	 * @param familyversionId family id of the deleted version
	 * @param cacheServices versions cache used to avoid multiple access on database
	 * @return resulting list of incident edges
	 * @throws ENOVersioningException
	 */
	public abstract List<ENOVersioningSemanticRelationship> GetIncidentSemanticEdges(Context context, String physicalversionId, String familyversionId, IVersioningVersionCacheServices cacheServices) throws ENOVersioningException;

	/**
	 * Delete Item BOs from the database
	 * Removes all the versions of the Item then the Item itself
	 * @param context enovia context
	 * @throws ENOVersioningException
	 */
	@Override
	public void DeleteItem(Context context) throws ENOVersioningException
	{
		_log.trace("--> ENOVersioningItemBase::DeleteItem({})", _itemPID);

		// clean list of version to avoid wrong service
		resetVersions();

		// Grant the access to the Item behind the controlled category family
		try {
            // resetVersions above runs first so that loadVersions below reads the list again from
            // the database.
            ContextUtil.pushContext(context, null, null, null);
        } catch (FrameworkException e) {
            throw new ENOVersioningDBException(context, "NonLinearVersioning.Error.PushContext",e);
        }


		try {
			// The versions are loaded under the pushed context. The removals below run after the
			// pop, with the caller's own context.
			loadVersions(context);
		} finally
		{
		    try {
                ContextUtil.popContext(context);
            } catch (MatrixException e) {
                throw new ENOVersioningDBException(context, "NonLinearVersioning.Error.PopContext",e);
            }
		}

		if(null != _itemPID)
		{
			BusinessObject versionBO = null;
			try {

				// Versions are removed before the item. A failure part way leaves the removed
				// versions gone and the item still present, and the list is reset either way.
				for (ENOVersioningVersionImpl verBase : getVersions()) {
					_log.trace(" --> Remove version: Physical id: {}", verBase.getPhysicalId());
					versionBO = verBase.getVersionBO();
					versionBO.remove(context);
				}

				// *****************************************************************
				// Delete the Item owning all the versions ==> remove everything
				// *****************************************************************
				_log.trace(" --> Remove Item: Physical id: {}", _itemPID);
				BusinessObject itemBO = getItemBO();
				itemBO.remove(context);
			} catch (MatrixException e)
			{
				throw new ENOVersioningDBException(context, "NonLinearVersioning.Error.ItemNotDeleted",e);
			} finally
			{
				// clean list of version to avoid wrong service
				resetVersions();
			}
		}
		_log.trace("<-- ENOVersioningItemBase::DeleteItem({})", _itemPID);
	}


	/**
	 * Get the copy from for the Version
	 * @return the copyFrom field for the Object
	 * @throws ENOVersioningException as soon as DB PB has been raised
	 */
	@Override
	public String getCopyFrom(Context context, String versionPidOrId) throws ENOVersioningException{
        _log.trace("--> ENOVersioningItemBase::getCopyFrom({})", versionPidOrId);
		String copyFrom = null;

		// behind the new interface
		if (Literals.isVersionFamilyOnInterface())
		{
            StringList versionSelects = new StringList();
            versionSelects.add("attribute[GenericItemItf.fromId]");

			try
			{
				BusinessObjectWithSelect virtualVersionBOWS = new BusinessObject(versionPidOrId).select(context, versionSelects);

				copyFrom = virtualVersionBOWS.getSelectData("attribute[GenericItemItf.fromId]");
		        _log.trace(" + copy From: <{}> through GenericItemItf", copyFrom);

				// An empty copy source becomes null.
				if (copyFrom.isEmpty())
				{
					copyFrom = null;
				}

			} catch (MatrixException e)
			{
				throw new ENOVersioningDBException(context, "NonLinearVersioning.Error.VersionCopyFrom",e);
			}
		} else {
		    StringList versionSelects = new StringList();
            // Without the interface, the copy source is read from the fromId attribute of the
            // version's isVersionOf link.
            versionSelects.add("from[isVersionOf].attribute[isVersionOf.fromId]");

            try {
                BusinessObjectWithSelect virtualVersionBOWS = new BusinessObject(versionPidOrId).select(context, versionSelects);
                copyFrom = virtualVersionBOWS.getSelectData("from[isVersionOf].attribute[isVersionOf.fromId]");

                _log.trace(" + copy From: <{}> through isVersionOf", copyFrom);

                if (copyFrom.isEmpty()) {
                    copyFrom = null;
                }
            } catch (MatrixException e) {
                throw new ENOVersioningDBException(context, "NonLinearVersioning.Error.VersionCopyFrom", e);
            }
		}

        _log.trace("<-- ENOVersioningItemBase::getCopyFrom {}", copyFrom);
		return copyFrom;
	}

	/**
	 * Add specific semantic version relation between majors
	 * @param relationships list of relationships to create
	 * @param changeLog where the operation has been logged (optional)
	 * @param cacheServices versions cache used to avoid multiple access on database
	 * @return false if at least one relationship has been rejected
	 */
	 @Override
	 public boolean AddSemanticVersionRelationships(Context context, List<ENOVersioningSemanticRelationship> relationships, List<ENOVersioningEvent> changeLog, IVersioningVersionCacheServices cacheServices) throws ENOVersioningException {
	        // relationships must not be null, since its size is read before any check. An empty
	        // list returns true without touching the database.
	        _log.trace("--> ENOVersioningItemBase::AddSemanticVersionRelationships({}) {} relationship(s) to be created", _itemPID, relationships.size());
	        boolean success = true;

	        // no relationship it's a success (garbage case)
	        if (relationships.size() <= 0) {
        	   _log.trace("<-- ENOVersioningItemBase::AddSemanticVersionRelationships ==> WARNING: No Semantic version relationship need to be created!");
	           return true;
	        }

	        // Load all relationships (if already loaded this method avoid the reload)
	        GetSemanticGraph(context, true, cacheServices);

	        // GetSemanticGraph runs first with the reachable filter. It loads the versions read by
	        // getVersions below and makes _relationList exist, so the edges created here are
	        // appended to it.
	        try {
	            // Relationship Type to create
	            RelationshipType interfaceTolationshipType = new RelationshipType("hasSemanticVersion");

	            // *************************************************************************************
	            // Semantic relation attributes
	            // *************************************************************************************
	            AttributeType interfaceFromFamilyId = new AttributeType("hasSemanticVersion.fromFamilyId");
	            AttributeType interfaceToFamilyId   = new AttributeType("hasSemanticVersion.toFamilyId");
	            AttributeType interfaceintentSemanticRelationType  = new AttributeType("hasSemanticVersion.intentVersionType");

	            BusinessObject itemBO = getItemBO();

	            // ****************************************************************************************************
	            // Find the family ids of all the versions in the Item
	            // ****************************************************************************************************
	            StringList fidVersions = new StringList();
	            // Selectables read on each new edge to fill its change log event.
	            StringList version_loading_selectable = new StringList();
	            version_loading_selectable.add("physicalid");
                version_loading_selectable.add("logicalid");
                version_loading_selectable.add("majorid");

                // These are the family ids of the item's versions, without duplicates. The
                // successor must be among them. The ancestor must be among them too, except for
                // SPINOFF, where it must not be.
                for (ENOVersioningVersionImpl verImpl : getVersions()) {
                    String fid = verImpl.getFamilyId(context);

                    if (fidVersions.contains(fid) == false) {
                        fidVersions.add(fid);
                    }
                    _log.trace("famId: {}", fid);
                }

                _log.trace("fidVersions size: {}", fidVersions.size());
                // now iterator on relationship to fill the graph
	            for (ENOVersioningSemanticRelationship relationship : relationships) {
	            	ENOVersioningSemanticRelationType type = relationship.getType();
	                String specifiedRelationshipIntent = String.valueOf(type.getValue());
	                String successorVerMajId = relationship.getSuccessorFamilyId();
	                String ancestorVerMajId  = relationship.getAncestorFamilyId();

	                _log.trace("Add Semantic Version rel ==> Type: {} ({}) / ancestor Id: {} / successor Id: {} ", type, specifiedRelationshipIntent, ancestorVerMajId, successorVerMajId);

	                // ======================================
	                // The edge must have a type
	                // ======================================
	                if (type == ENOVersioningSemanticRelationType.NONE) {
	                	// A rejected relationship sets success to false but does not stop the
	                	// loop, so the valid relationships after it are still created.
	                	success = false;
	                	_log.trace("WARNING: Semantic Version relationship type must diferent from NONE");
	                	continue;
	                }

	                // ======================================
	                // The edge must be with different version
	                // ======================================
	                if (successorVerMajId.equals(ancestorVerMajId)) {
	                	success = false;
	                	_log.trace("ERROR: Ancestor and Successor version could not be the same version");
	                	continue;
	                }

	                // ==================================================================
	                // Check that Sucessor is always in the current item ==> otherwise NO
	                //    Only SpinOff may have the ancestor out of the item
	                // ==================================================================
	                if (fidVersions.contains(successorVerMajId) == false) {
	                	success = false;
                        _log.trace("ERROR: Successor version must belong always to current Item");
                        continue;
                    }

	                // ==========================================================================================
	                // Check that Ancestor is only in a different Item when the type relation is SpinOff
	                // ==========================================================================================
	                if (type == ENOVersioningSemanticRelationType.SPINOFF) {
	                    if (fidVersions.contains(ancestorVerMajId) == true) {
	                        success = false;
	                        _log.trace("ERROR: Ancestor version must not belong to current Item for {} Semantic version relationship ", type.name());
	                        continue;
	                    }
	                } else {
	                    if (fidVersions.contains(ancestorVerMajId) == false) {
	                        success = false;
	                        _log.trace("ERROR: Ancestor version must belong to current Item for  {} Semantic version relationship", type.name());
	                        continue;
	                    }
	                }

	                // Connect new Semantic edge with successor / ancestors from given ids
	                AttributeList relationshipAttrs = new AttributeList();
	                relationshipAttrs.add(new Attribute(interfaceintentSemanticRelationType, specifiedRelationshipIntent));
	                relationshipAttrs.add(new Attribute(interfaceFromFamilyId, successorVerMajId));
	                relationshipAttrs.add(new Attribute(interfaceToFamilyId, ancestorVerMajId));
	                // The edge connects the item to itself, so its two ends say nothing about
	                // which versions it joins. Only its attributes do: fromFamilyId holds the
	                // successor and toFamilyId the ancestor. Every reader in this class, including
	                // GetSemanticGraph, relies on that pairing.
	                Relationship newRel = itemBO.connect(context, null, interfaceTolationshipType, true, itemBO, relationshipAttrs);

	                // Add the edge in the list of semantic version relationship
	                if (null != _relationList) {
	                    // The caller's relationship object is appended as given. It carries
	                    // whatever physical id the caller set, not the id of the edge just
	                    // created.
	                    _relationList.add(relationship);
	                }

	                // Update change Log
	                if (changeLog != null) {
	                    ENOVersioningVersionImpl ancestorVersion = relationship.getAncestorVersion();
	                    ENOVersioningVersionImpl successorVersion = relationship.getSuccessorVersion();

	                    // Get all information from the new edge
	                    RelationshipWithSelect newRelBOWS = GetRelationshipSelect(context, newRel, version_loading_selectable);

	                    String pid = newRelBOWS.getSelectData("physicalid");
                        String logicalId = newRelBOWS.getSelectData("logicalid");
                        String majorId = newRelBOWS.getSelectData("majorid");

	                    ENOVersioningEvent event = new ENOVersioningEvent(ENOVersioningEvent.EventLogOperation.CreateIntent, pid, logicalId, majorId, "hasSemanticVersion");

	                    if (ancestorVersion != null) {
	                        event.setTo(ancestorVersion.getPhysicalId(), ancestorVersion.getLogicalId(), ancestorVersion.getMajorId(), ancestorVersion.getType());
	                    }

	                    if (successorVersion != null) {
	                        event.setFrom(successorVersion.getPhysicalId(), successorVersion.getLogicalId(), successorVersion.getMajorId(), successorVersion.getType());
	                    }
	                    event.setIntent(type);

	                    changeLog.add(event);
	                }
	            }
	        } catch (MatrixException e) {
	            throw new ENOVersioningDBException(context, "NonLinearVersioning.Error.VersionAddSemantic",e);
	        }

	        _log.trace("<-- ENOVersioningItemBase::AddSemanticVersionRelationships {}", success);

	        // -------------------------
	        // Log Relationship extrated
	        if (_relationList != null && _log.isTraceEnabled()) {
	            for (ENOVersioningSemanticRelationship verRel : _relationList) {
	                _log.trace("   Edge of type {} from {} to {}",
	                    ENOVersioningSemanticRelationType.convertSemanticVersionTypeToString(verRel.getType()),
	                    verRel.getSuccessorFamilyId(), verRel.getAncestorFamilyId());
	            }
	        }
	        return success;
	    }

	    /**
	     * Select data on a relationship
	     *
	     * @param context enovia context
	     * @param relationship relationship to read
	     * @param selectStmts selectables
	     * @return the selected data of the relationship
	     * @throws MatrixException
	     */
	    public static RelationshipWithSelect GetRelationshipSelect(Context context, Relationship relationship, StringList selectStmts) throws MatrixException {

	        // The relationship is looked up by its name. get(0) assumes the batch read returns one
	        // entry for the single name given.
	        String relName = relationship.getName();
	        RelationshipWithSelect relationshipWithSelect = (RelationshipWithSelect) Relationship.getSelectRelationshipData(context, new String[] {relName}, selectStmts).get(0);

	        return (relationshipWithSelect);
	    }
	    /**
	     * Delete Semantic relationship between two Majors Versions
	     *
	     * @param context
	     * @param intent edge intent
	     * @param ancestorId ancestor major identifier
	     * @param successorId successor major identifier
	     * @return true once the edge is deleted
	     * @throws ENOVersioningException if no edge is found or on database error
	     */
	    @Override
	    public boolean DeleteSemanticVersionRelationship(Context context, ENOVersioningSemanticRelationType intent, String ancestorId, String successorId) throws ENOVersioningException {
	        _log.trace("--> ENOVersioningItemBase::DeleteSemanticVersionRelationship From: {} To: {}", successorId, ancestorId);
	        boolean success = false;
	        ExpansionIterator expItr = null;

	        try {
	            // Get Item on with the deletion has been requested
	            BusinessObject itemBO    = getItemBO();

	            // The intent is matched by its integer value written as a string.
	            String interfaceSemanticVersionType = String.valueOf(intent.getValue());

	            StringList selectBusStmts = new StringList();
	            StringList selectRelStmts = new StringList();

	            StringBuilder subGraphWherePgmBldr = new StringBuilder();
	            // All three attributes must match: the intent value, the successor as fromFamilyId
	            // and the ancestor as toFamilyId.
	            subGraphWherePgmBldr.append("attribute[hasSemanticVersion.intentVersionType] == '")
	                              .append(interfaceSemanticVersionType)
	                              .append("' AND ")
	                              .append("attribute[hasSemanticVersion.fromFamilyId]")
	                              .append(" == '")
	                              .append(successorId)
	                              .append("' AND ")
	                              .append("attribute[hasSemanticVersion.toFamilyId]")
	                              .append(" == '")
	                              .append(ancestorId)
	                              .append("'");

	            String subGraphWherePgm = subGraphWherePgmBldr.toString();
	            _log.trace(" * Where clause: <{}>", subGraphWherePgm);

	            // Look for the matching semantic edge
	            expItr = itemBO.getExpansionIterator(context, "hasSemanticVersion", "*", selectBusStmts, selectRelStmts, false, true,
	                                                 (short) 1, "", subGraphWherePgm, (short) 0, false, false, (short) 10);

	            // The method returns true or throws. A missing edge is reported as a passive
	            // operation exception and never as false.
	            if (!expItr.hasNext()) {
	                throw new ENOVersioningPassiveOperationException(context, "NonLinearVersioning.Notice.SemanticEdgeNotFound");
	            }

	            // Only the first relationship found is deleted
	            expItr.next().remove(context);
	            success = true;
	            _log.trace(" * Semantic version edge found ==> removal");

	            // Update the semantic edge cache if edges are present
	            if (_relationList != null) {
	                // The loop breaks right after remove, so the for-each iterator is never
	                // advanced over the changed list.
	                for (ENOVersioningSemanticRelationship rel : _relationList) {
	                    if (ancestorId.equals(rel.getAncestorFamilyId()) &&
	                        successorId.equals(rel.getSuccessorFamilyId()) &&
	                        intent.equals(rel.getType())) {
	                        _log.trace("* Semantic edge found in the Item edges cache ==> Cache will be updated");
	                        _relationList.remove(rel);
	                        break;
	                    }
	                }
	            }
	        } catch (MatrixException e) {
	            throw new ENOVersioningDBException(context, "NonLinearVersioning.Error.SemanticEdgeNotDeleted",e);
	        } finally {
	            // guaranty to free memory
	            if (null != expItr) {
	                expItr.close();
	            }
	        }

	        _log.trace("<-- ENOVersioningItemBase::DeleteSemanticVersionRelationship ==> {}", success);

	        // -------------------------
	        // Log Relationship extrated
	        if (_relationList != null && _log.isTraceEnabled()) {
	            for (ENOVersioningSemanticRelationship verRel : _relationList) {
	                _log.trace("   Edge of type {} from {} to {}",
	                    ENOVersioningSemanticRelationType.convertSemanticVersionTypeToString(verRel.getType()),
	                    verRel.getSuccessorFamilyId(), verRel.getAncestorFamilyId());
	            }
	        }

	        return success;
	    }


	    /**
	     * Insert a version in the semantic graph:
	     * edges going out of relationID are moved to subGraphVersionMajorId,
	     * then an EVOLUTION edge is created from relationID to subGraphVersionMajorId
	     * @param context enovia context
	     * @param relationID family id of the inserted version
	     * @param subGraphVersionMajorId family id of the version the inserted version evolves from
	     * @param cacheServices versions cache used to avoid multiple access on database
	     * @return true once done
	     * @throws ENOVersioningException
	     */
	    @Override
	    public boolean InsertSemanticVersionRelationship(Context context, String relationID, String subGraphVersionMajorId, IVersioningVersionCacheServices cacheServices) throws ENOVersioningException {
	            _log.trace("--> ENOVersioningItemBase::InsertSemanticVersionRelationship From: {} To: {}", subGraphVersionMajorId, relationID);
	            boolean success = false;
	            ExpansionIterator expItr = null;

	            try {
	                BusinessObject itemBO    = getItemBO();

	                // Relationship expansion
	                AttributeList listSemanticEdgeInputAttrs = null;
	                RelationshipType interfaceTolationshipType = new RelationshipType("hasSemanticVersion");

	                // RelationShip attributes
	                AttributeType interfaceFromFamilyId = new AttributeType("hasSemanticVersion.fromFamilyId");
	                AttributeType interfaceToFamilyId   = new AttributeType("hasSemanticVersion.toFamilyId");
	                AttributeType interfaceintentSemanticRelationType  = new AttributeType("hasSemanticVersion.intentVersionType");

	                // stringList : what is to be returned during the expansion
	                StringList subGraphSelectBusStmts = new StringList();
	                StringList subGraphSelectRelStmts = new StringList();
	                subGraphSelectRelStmts.add("physicalid");
	                subGraphSelectRelStmts.add("attribute[hasSemanticVersion.intentVersionType]");
	                subGraphSelectRelStmts.add("attribute[hasSemanticVersion.fromFamilyId]");
	                subGraphSelectRelStmts.add("attribute[hasSemanticVersion.toFamilyId]");

	                // ===========================================================================
	                // Look for the edges going out of the inserted version
	                // ===========================================================================
	                StringBuilder subGraphWherePgmBldr = new StringBuilder();
	                // Selects the edges whose successor is relationID.
	                subGraphWherePgmBldr.append("attribute[hasSemanticVersion.fromFamilyId] == '")
	                                  .append(relationID)
	                                  .append("'");

	                String subGraphWherePgm = subGraphWherePgmBldr.toString();
	                _log.trace(" --> Where clause to access to Semantic edge: <{}>", subGraphWherePgm);

	                expItr = itemBO.getExpansionIterator(context, "hasSemanticVersion", "*", subGraphSelectBusStmts, subGraphSelectRelStmts, false, true,
	                                                     (short) 1, "", subGraphWherePgm, (short) 0, false, false, (short) 10);

	                while (expItr.hasNext()) {
	                    RelationshipWithSelect rel = expItr.next();

	                    if (_log.isTraceEnabled()) {
	                        String semanticIntentType = rel.getSelectData("attribute[hasSemanticVersion.intentVersionType]");
	                        String ancestorFromId     = rel.getSelectData("attribute[hasSemanticVersion.fromFamilyId]");

	                        _log.trace("+ Reroute edge on inserted version: type: {} / ancestor: {}", semanticIntentType, ancestorFromId);
	                    }
	                    AttributeList newAttributes = new AttributeList();
	                    newAttributes.add(new Attribute(interfaceFromFamilyId, subGraphVersionMajorId));
	                    // Only fromFamilyId is rewritten, in place. Each moved edge keeps its
	                    // physical id, its intent and its ancestor, and now starts at
	                    // subGraphVersionMajorId.
	                    rel.setAttributeValues(context, newAttributes);
	                }

                    String semanticVersionType = EVOLUTION_INTENT;

	                // Connect the EVOLUTION edge on the Item
	                listSemanticEdgeInputAttrs = new AttributeList();
	                listSemanticEdgeInputAttrs.add(new Attribute(interfaceFromFamilyId, relationID));
	                listSemanticEdgeInputAttrs.add(new Attribute(interfaceToFamilyId, subGraphVersionMajorId));
	                listSemanticEdgeInputAttrs.add(new Attribute(interfaceintentSemanticRelationType, semanticVersionType));
	                // The EVOLUTION edge is created only after the loop. Made earlier, its
	                // fromFamilyId equal to relationID would match the expansion and be rerouted
	                // with the others. For example, with an edge from A to X, inserting A over S
	                // gives an edge from S to X plus a new EVOLUTION edge from A to S.
	                itemBO.connect(context, null, interfaceTolationshipType, true, itemBO, listSemanticEdgeInputAttrs);
	                _log.trace("+ Create EVOLUTION + Copy semantic Version Edge from: {} to: {}", subGraphVersionMajorId, relationID);
	                success = true;
	            } catch (MatrixException e) {
	                throw new ENOVersioningDBException(context, "NonLinearVersioning.Error.SemanticEdgeNotDeleted",e);
	            } finally {
	                // guaranty to free memory
	                if (null != expItr) {
	                    expItr.close();
	                }
	            }
	            _log.trace("<-- ENOVersioningItemBase::InsertSemanticVersionRelationship ==> {}", success);
	            return success;
	       }
	  /**
	      * Insert a version in the semantic graph and record the changes:
	      * edges going out of fromVersion are recreated from toVersion,
	      * then an EVOLUTION edge is created from fromVersion to toVersion
	      * @param context enovia context
	      * @param fromVersion inserted version
	      * @param toVersion version the inserted version evolves from
	      * @param changeLog to record the change
	      * @param cacheServices versions cache used to avoid multiple access on database
	      * @throws ENOVersioningException in any case of architecture or modeling PB
	      */
	      @Override
	      public boolean InsertSemanticVersionRelationshipWithChangeLog(Context context, ENOVersioningVersionImpl fromVersion, ENOVersioningVersionImpl toVersion, List<ENOVersioningEvent> changeLog, IVersioningVersionCacheServices cacheServices) throws ENOVersioningException
	         {
	             String  beforeVersionId = fromVersion.getFamilyId();
	             // beforeVersionId is the family of the inserted version and stableVersionId the
	             // family it evolves from.
	             String  stableVersionId = toVersion.getFamilyId();
	             _log.trace("--> ENOVersioningItemBase::InsertSemanticVersionRelationship From: {} To: {}", stableVersionId, beforeVersionId);

	             // fidToVersionMap keeps the first version met for each family id. It is used only
	             // to fill the to side of the change events, and an ancestor outside the item
	             // leaves that side unset.
	             ENOVersioningItemImpl item = fromVersion.GetItemFromVersion(context, cacheServices);

	             // create Map to avoid to iterate on the version
	             Map<String, ENOVersioningVersionImpl> fidToVersionMap = new HashMap<>();
	             if (item != null) {
	                 item.load(context);
	                 item.loadVersions(context);

	                 for (ENOVersioningVersionImpl versionImpl : item.getVersions()) {
	                     String fid = versionImpl.getFamilyId();
	                     if (fidToVersionMap.containsKey(fid) == false) {
                             fidToVersionMap.put(fid, versionImpl);
	                     }
	                 }
	             }

	             boolean success = false;
	             ExpansionIterator expItr = null;
	             try {
		             BusinessObject itemBO    = getItemBO();

		             // Attribute list reused for all the connections
		             AttributeList listSemanticEdgeInputAttrs = new AttributeList();

		             // RelationShip attributes
		             RelationshipType interfaceTolationshipType = new RelationshipType("hasSemanticVersion");
		             AttributeType interfaceFromFamilyId = new AttributeType("hasSemanticVersion.fromFamilyId");
		             AttributeType interfaceToFamilyId   = new AttributeType("hasSemanticVersion.toFamilyId");
		             AttributeType interfaceintentSemanticRelationType  = new AttributeType("hasSemanticVersion.intentVersionType");

		             // Select stmts on the expanded edges
		             StringList subBOSelectStmts = new StringList();
		             StringList subRelSelectStmts = new StringList();
		             subRelSelectStmts.add("physicalid");
		             subRelSelectStmts.add("attribute[hasSemanticVersion.intentVersionType]");
		             subRelSelectStmts.add("attribute[hasSemanticVersion.fromFamilyId]");
		             subRelSelectStmts.add("attribute[hasSemanticVersion.toFamilyId]");

		             // Edges going out of the inserted version
		             StringBuilder subGraphWherePgmBldr = new StringBuilder();
		             subGraphWherePgmBldr.append("attribute[hasSemanticVersion.fromFamilyId] == '")
	                                         .append(beforeVersionId)
	                                         .append("'");

		             String subGraphWherePgm = subGraphWherePgmBldr.toString();
		             _log.trace(" --> Where clause to access to Semantic edge: <{}>", subGraphWherePgm);

		             StringList version_loading_selectable = new StringList();
		             version_loading_selectable.add("physicalid");
		             version_loading_selectable.add("logicalid");
		             version_loading_selectable.add("majorid");

		             // So request done only on one Item
		             expItr = itemBO.getExpansionIterator(context, "hasSemanticVersion", "*", subBOSelectStmts,
		                     subRelSelectStmts, false, true, (short) 1, "", subGraphWherePgm,
		                     (short) 0, false, false, (short) 10);

		             // For all the edges going out of the inserted version
		             while (expItr.hasNext()) {

		                 RelationshipWithSelect semanticEdgeRelBOSel = expItr.next();
		                 String semanticEdge = semanticEdgeRelBOSel.getSelectData("physicalid");
		                 String intentType = semanticEdgeRelBOSel.getSelectData("attribute[hasSemanticVersion.intentVersionType]");
		                 String successorFamilyId = semanticEdgeRelBOSel.getSelectData("attribute[hasSemanticVersion.fromFamilyId]");
		                 String ancestorFamilyId = semanticEdgeRelBOSel.getSelectData("attribute[hasSemanticVersion.toFamilyId]");
		                 ENOVersioningSemanticRelationType intent = ENOVersioningSemanticRelationType.convertIntegerToSemanticVersionType(Integer.parseInt(intentType));

		                 if (_log.isTraceEnabled()) {
		                     _log.trace("+ Reroute edge {} on inserted version ==> Intent: {} ({})  / Ancestor: {} / Successor: {}", semanticEdge, intent, intentType, ancestorFamilyId, successorFamilyId);
		                 }

		                 ENOVersioningVersionImpl incidentVersion = fidToVersionMap.get(ancestorFamilyId);

		                 // Record the deletion of the edge
		                 ENOVersioningEvent event = new ENOVersioningEvent(ENOVersioningEvent.EventLogOperation.DeleteIntent, semanticEdge, null, null, "hasSemanticVersion");
		                 // The from side of the deletion event is the inserted version, which was
		                 // the fromFamilyId of the removed edge.
		                 event.setFrom(fromVersion.getPhysicalId(), fromVersion.getLogicalId(), fromVersion.getMajorId(), fromVersion.getType());
		                 if (incidentVersion != null) {
		                     event.setTo(incidentVersion.getPhysicalId(), incidentVersion.getLogicalId(), incidentVersion.getMajorId(), incidentVersion.getType());
		                 }
		                 event.setIntent(intent);
		                 // changeLog is written without a null check, so callers must pass a list.
		                 changeLog.add(event);

		                 // Unlike InsertSemanticVersionRelationship, each moved edge is removed
		                 // and recreated rather than modified. The new edge therefore has a new
		                 // physical id, and both the deletion and the creation are logged. The
		                 // deletion event above is built before the remove, while the edge can
		                 // still be named.
		                 semanticEdgeRelBOSel.remove(context);

		                 // Recreate the edge from the stable version with the same intent
		                 listSemanticEdgeInputAttrs.clear();
		                 listSemanticEdgeInputAttrs.add(new Attribute(interfaceFromFamilyId, stableVersionId));
		                 listSemanticEdgeInputAttrs.add(new Attribute(interfaceToFamilyId, ancestorFamilyId));
		                 // The intent is copied as the raw attribute string read from the removed
		                 // edge, so the recreated edge has exactly the same value.
		                 listSemanticEdgeInputAttrs.add(new Attribute(interfaceintentSemanticRelationType, intentType));

		                 Relationship semanticEdgeNew = itemBO.connect(context, null, interfaceTolationshipType, true, itemBO, listSemanticEdgeInputAttrs);

		                 RelationshipWithSelect semanticEdgeNewSel = GetRelationshipSelect(context, semanticEdgeNew, version_loading_selectable);
		                 String pid = semanticEdgeNewSel.getSelectData("physicalid");
		                 String logicalId = semanticEdgeNewSel.getSelectData("logicalid");
		                 String majorId = semanticEdgeNewSel.getSelectData("majorid");

		                 // Record the creation of the new edge
		                 ENOVersioningEvent newEdgeEvent = new ENOVersioningEvent(ENOVersioningEvent.EventLogOperation.CreateIntent, pid, logicalId, majorId, "hasSemanticVersion");

		                 newEdgeEvent.setFrom(toVersion.getPhysicalId(), toVersion.getLogicalId(), toVersion.getMajorId(), toVersion.getType());

		                 if (incidentVersion != null) {
		                     newEdgeEvent.setTo(incidentVersion.getPhysicalId(), incidentVersion.getLogicalId(), incidentVersion.getMajorId(), incidentVersion.getType());
		                 }
		                 newEdgeEvent.setIntent(intent);

		                 changeLog.add(newEdgeEvent);
		             }

		             String semanticVersionType = EVOLUTION_INTENT;

		             // Connect the EVOLUTION edge on the Item
		             listSemanticEdgeInputAttrs.clear();
		             listSemanticEdgeInputAttrs.add(new Attribute(interfaceFromFamilyId, beforeVersionId));
		             listSemanticEdgeInputAttrs.add(new Attribute(interfaceToFamilyId, stableVersionId));
		             listSemanticEdgeInputAttrs.add(new Attribute(interfaceintentSemanticRelationType, semanticVersionType));

		             // Created after the loop for the same reason as in
		             // InsertSemanticVersionRelationship: an earlier edge with fromFamilyId equal
		             // to beforeVersionId would be found by the expansion and moved as well. For
		             // example, with an edge from A to X, inserting A over S gives a new edge from
		             // S to X plus an EVOLUTION edge from A to S.
		             Relationship evolutionNewRelationship = itemBO.connect(context, null, interfaceTolationshipType, true, itemBO, listSemanticEdgeInputAttrs);
		             _log.trace("+ Create EVOLUTION + Copy semantic Version Edge from: {} to: {}", stableVersionId, beforeVersionId);

		             RelationshipWithSelect semanticEdgeNewSel = GetRelationshipSelect(context, evolutionNewRelationship, version_loading_selectable);
		             String pid = semanticEdgeNewSel.getSelectData("physicalid");
		             String logicalId = semanticEdgeNewSel.getSelectData("logicalid");
		             String majorId = semanticEdgeNewSel.getSelectData("majorid");

		             // Record the creation of the EVOLUTION edge
		             ENOVersioningEvent newEdgeEvent = new ENOVersioningEvent(ENOVersioningEvent.EventLogOperation.CreateIntent, pid, logicalId, majorId, "hasSemanticVersion");

		             newEdgeEvent.setFrom(fromVersion.getPhysicalId(), fromVersion.getLogicalId(), fromVersion.getMajorId(), fromVersion.getType());
		             newEdgeEvent.setTo(toVersion.getPhysicalId(), toVersion.getLogicalId(), toVersion.getMajorId(), toVersion.getType());
		             newEdgeEvent.setIntent(ENOVersioningSemanticRelationType.EVOLUTION);

		             changeLog.add(newEdgeEvent);

		             success = true;

	             } catch (MatrixException e) {
		                throw new ENOVersioningDBException(context, "NonLinearVersioning.Error.SemanticEdgeNotDeleted",e);
		            } finally {
		                // guaranty to free memory
		                if (null != expItr) {
		                    expItr.close();
		                }
		            }

	             _log.trace("<-- ENOVersioningItemBase::InsertSemanticVersionRelationship ==> {}", success);
	             return success;
	         }


	  /**
	   * Internal method: report the semantic edges of a deleted version on its neighbours
	   * @param context enovia context
	   * @param versionPhysicalId physical id of the deleted version
	   * @param version_MajorId family id of the deleted version
	   * @param version_logicalId logical id of the deleted version
	   * @param cacheServices versions cache used to avoid multiple access on database
	   * @throws ENOVersioningException
	   */
	  protected void _propagateDeleteVersion(Context context, String versionPhysicalId, String version_MajorId, String version_logicalId,  IVersioningVersionCacheServices cacheServices) throws ENOVersioningException {

		  _log.trace("--> ENOVersioningItemBase::_propagateDeleteVersion {}  (PhyId: {}, FamId: {})", _itemPID, versionPhysicalId, version_MajorId);

		  // Reset the relation list of the Item to force all the graph to reinit
		  _relationList = null;

		  // _relationList was cleared above, so the next GetSemanticGraph reads the edges again.
		  // That includes the one made inside AddSemanticVersionRelationships below.
		  List<ENOVersioningSemanticRelationship> incidentEdgeList = GetIncidentSemanticEdges(context, versionPhysicalId, version_MajorId, cacheServices);

		  ArrayList<ENOVersioningSemanticRelationship> relationShipList = new ArrayList<>();

		  ENOVersioningSemanticRelationType successorIntentType = null;
		  String successorVerMajId = null;

		  // -----------------------------------------------------------------------------------------------
		  // For each edge leaving the deleted version, report the edges reaching it
		  // -----------------------------------------------------------------------------------------------
		  for (ENOVersioningSemanticRelationship successorRel : incidentEdgeList) {

			  successorVerMajId = successorRel.getSuccessorFamilyId();
			  successorIntentType = successorRel.getType();
			  _log.trace("+ Successor majorId: {} / Intent: {}", successorVerMajId, successorIntentType);

			  String ancestorVerFamId = successorRel.getAncestorFamilyId();

			  // The outer edge has the deleted version D as its ancestor, giving S derived from D.
			  // The inner loops pick the edges with D as successor, giving D derived from A. Each
			  // matching pair is reported as S derived from A, with an intent chosen by the two
			  // intents.
			  if (version_MajorId.equals(ancestorVerFamId)) {
				  switch (successorIntentType) {

				  // With an EVOLUTION successor edge, the ancestor edge keeps its own intent. For
				  // example, D from A with FIX plus S from D with EVOLUTION gives S from A with
				  // FIX.
				  case EVOLUTION:

					  // Report every edge reaching the deleted version with its own intent
					  for (ENOVersioningSemanticRelationship ancestorRel : incidentEdgeList) {
						  String ancestorRelFamId = ancestorRel.getSuccessorFamilyId();
						  ENOVersioningSemanticRelationType ancestorIntent = ancestorRel.getType();
						  _log.trace(" --> Ancestor famId: {} / Successor famId: {} / Intent: {}", ancestorRel.getAncestorFamilyId(), ancestorRelFamId, ancestorIntent);

						  if (version_MajorId.equals(ancestorRelFamId)) {
							  _addSemanticVersionRelationship(ancestorRel, successorRel, ancestorIntent, relationShipList);
							  _log.trace("* Report {} on Ancestor famId: {} / Successor famId: {} / Intent: {}", ancestorIntent, ancestorRel.getAncestorFamilyId(), successorVerMajId, ancestorIntent);
						  }
					  }
					  break;

					  // With a FIX successor edge, only FIX, INTEGRATE and SPINOFF ancestor edges
					  // are reported, each with its own intent. An EVOLUTION, DERIVATIVE or STUDY
					  // ancestor edge is dropped and gives no new edge.
					  case FIX:

					  for (ENOVersioningSemanticRelationship ancestorRel : incidentEdgeList) {
						  String ancestorRelFamId = ancestorRel.getSuccessorFamilyId();
						  ENOVersioningSemanticRelationType ancestorIntent = ancestorRel.getType();
						  _log.trace(" --> Ancestor famId: {} / Successor famId: {} / Intent: {}", ancestorRel.getAncestorFamilyId(), ancestorRelFamId, ancestorIntent);

						  if (ancestorRel != null && version_MajorId.equals(ancestorRelFamId)) {

							  switch (ancestorIntent) {

							  // Report with their proper Intent type
							  case FIX:
							  case INTEGRATE:
							  case SPINOFF:
								  _addSemanticVersionRelationship(ancestorRel, successorRel, ancestorIntent, relationShipList);
								  _log.trace("* Report {} on Ancestor famId: {} / Successor famId: {} / Intent: {}", ancestorIntent, ancestorRel.getAncestorFamilyId(), successorVerMajId, ancestorIntent);
								  break;
							  default:
								  _log.trace("    Nothing to be done for this Ancestor");
								  break;
							  }
						  }
					  }
					  break;

					  // With a DERIVATIVE successor edge, EVOLUTION, FIX, DERIVATIVE and STUDY
					  // ancestor edges become DERIVATIVE, while INTEGRATE and SPINOFF keep their
					  // intent. For example, D from A with STUDY plus S from D with DERIVATIVE
					  // gives S from A with DERIVATIVE.
					  case DERIVATIVE:
					    for (ENOVersioningSemanticRelationship ancestorRel : incidentEdgeList) {
					        String ancestorRelFamId = ancestorRel.getSuccessorFamilyId();
					        ENOVersioningSemanticRelationType ancestorIntent = ancestorRel.getType();
					        _log.trace(" --> Ancestor famId: {} / Successor famId: {} / Intent: {}", ancestorRel.getAncestorFamilyId(), ancestorRelFamId, ancestorIntent);

					        if (version_MajorId.equals(ancestorRelFamId)) {

					            switch (ancestorIntent) {

					                // Reported as DERIVATIVE
					                case EVOLUTION:
					                case FIX:
					                case DERIVATIVE:
					                case STUDY:
					                    _addSemanticVersionRelationship(ancestorRel, successorRel, ENOVersioningSemanticRelationType.DERIVATIVE, relationShipList);
					                    _log.trace("* Report {} on Ancestor famId: {} / Successor famId: {} / Intent: {}", "DERIVATIVE", ancestorRel.getAncestorFamilyId(), successorVerMajId, ancestorIntent);
					                    break;
					                    // Report with their proper Intent type
					                case INTEGRATE:
					                case SPINOFF:
					                    _addSemanticVersionRelationship(ancestorRel, successorRel, ancestorIntent, relationShipList);
					                    _log.trace("* Report {} on Ancestor famId: {} / Successor famId: {} / Intent: {}", ancestorIntent, ancestorRel.getAncestorFamilyId(), successorVerMajId, ancestorIntent);
					                    break;
					                default:
					                    _log.trace("    Nothing to be done for this Ancestor");
					                    break;
					            }
					        }
					    }
					    break;

					  // With a STUDY successor edge the rule mirrors DERIVATIVE. EVOLUTION, FIX,
					  // DERIVATIVE and STUDY ancestor edges become STUDY, and INTEGRATE and
					  // SPINOFF keep their intent.
					  case STUDY:
					    for (ENOVersioningSemanticRelationship ancestorRel : incidentEdgeList) {
					        String ancestorRelFamId = ancestorRel.getSuccessorFamilyId();
					        ENOVersioningSemanticRelationType ancestorIntent = ancestorRel.getType();
					        _log.trace(" --> Ancestor famId: {} / Successor famId: {} / Intent: {}", ancestorRel.getAncestorFamilyId(), ancestorRelFamId, ancestorIntent);

					        if (ancestorRel != null && version_MajorId.equals(ancestorRelFamId)) {

					            switch (ancestorIntent) {

					                // Reported as STUDY
					                case EVOLUTION:
					                case FIX:
					                case DERIVATIVE:
					                case STUDY:
					                    _addSemanticVersionRelationship(ancestorRel, successorRel, ENOVersioningSemanticRelationType.STUDY, relationShipList);
					                    _log.trace("* Report {} on Ancestor famId: {} / Successor famId: {} / Intent: {}", "STUDY", ancestorRel.getAncestorFamilyId(), successorVerMajId, ancestorIntent);
					                    break;
					                    // Report with their proper Intent type
					                case INTEGRATE:
					                case SPINOFF:
					                    _addSemanticVersionRelationship(ancestorRel, successorRel, ancestorIntent, relationShipList);
					                    _log.trace("* Report {} on Ancestor famId: {} / Successor famId: {} / Intent: {}", ancestorIntent, ancestorRel.getAncestorFamilyId(), successorVerMajId, ancestorIntent);
					                    break;
					                default:
					                    _log.trace("    Nothing to be done for this Ancestor");
					                    break;
					            }
					        }
					    }
					    break;

					  // With an INTEGRATE successor edge, EVOLUTION and INTEGRATE ancestor edges
					  // become INTEGRATE and SPINOFF stays SPINOFF. FIX, DERIVATIVE and STUDY
					  // ancestor edges are dropped.
					  case INTEGRATE:
					    for (ENOVersioningSemanticRelationship ancestorRel : incidentEdgeList) {
					        String ancestorRelFamId = ancestorRel.getSuccessorFamilyId();
					        ENOVersioningSemanticRelationType ancestorIntent = ancestorRel.getType();
					        _log.trace(" --> Ancestor famId: {} / Successor famId: {} / Intent: {}", ancestorRel.getAncestorFamilyId(), ancestorRelFamId, ancestorIntent);

					        if (ancestorRel != null && version_MajorId.equals(ancestorRelFamId)) {

					            switch (ancestorIntent) {

					                // Reported as INTEGRATE
					                case EVOLUTION:
					                case INTEGRATE:
					                    _addSemanticVersionRelationship(ancestorRel, successorRel, ENOVersioningSemanticRelationType.INTEGRATE, relationShipList);
					                    _log.trace("* Report {} on Ancestor famId: {} / Successor famId: {} / Intent: {}", ENOVersioningSemanticRelationType.INTEGRATE, ancestorRel.getAncestorFamilyId(), successorVerMajId, ancestorIntent);
					                    break;

					                    // Reported as SPINOFF
					                case SPINOFF:
					                    _addSemanticVersionRelationship(ancestorRel, successorRel, ENOVersioningSemanticRelationType.SPINOFF, relationShipList);
					                    _log.trace("* Report {} on Ancestor famId: {} / Successor famId: {} / Intent: {}", ENOVersioningSemanticRelationType.SPINOFF, ancestorRel.getAncestorFamilyId(), successorVerMajId, ancestorIntent);
					                    break;

					                default:
					                    _log.trace("    Nothing to be done for this Ancestor");
					                    break;
					            }
					        }
					    }
					    break;

					  // A successor edge of any other intent, SPINOFF included, reports nothing.
					  // It is still deleted below.
					  default:
						  // Nothing to be done
						  break;
				  }
			  }
		  }

		  String newAncestorVersionId = null;

		  // Delete all the incident edges then create the reported ones
		  try {
		      // Every incident edge is deleted, reported or not. The edges reported above are then
		      // created fresh, so no edge touching the deleted family stays in the item.
		      for (ENOVersioningSemanticRelationship incidentRel : incidentEdgeList) {
		          String physicalId = incidentRel.getPhysicalId();
		          _log.trace(" + Delete Incident semantic Edge Ancestor famId: {} / Successor famId: {} / Intent: {}", incidentRel.getAncestorFamilyId(), incidentRel.getSuccessorFamilyId(), incidentRel.getType());

		          // The ancestor of the EVOLUTION edge replaces the deleted version for the SpinOff edges
		          if (ENOVersioningSemanticRelationType.EVOLUTION == incidentRel.getType() && version_MajorId.equals(incidentRel.getSuccessorFamilyId())) {
		              newAncestorVersionId = incidentRel.getAncestorFamilyId();
		          }

		          Relationship edgeToDelete = new Relationship(physicalId);
		          _log.trace(" ==> Relation {} to be deleted: {}", edgeToDelete.getTypeName(), edgeToDelete.getTip());
		          edgeToDelete.remove(context);
		      }

		      // The reported edges go through AddSemanticVersionRelationships with no change log
		      // and no cache services. Each must still pass that method's membership and type
		      // checks to be created.
		      AddSemanticVersionRelationships(context, relationShipList, null, null);
		  } catch (MatrixException e) {
		      throw new ENOVersioningDBException(context, "NonLinearVersioning.Error.VersionDeletePropagate", e);
		  }

		  // A RelationshipQuery is not bound to this item. Edges held by other items whose
		  // toFamilyId names the deleted family are found as well, which matters because such
		  // edges may have their ancestor outside their own item.
		  RelationshipQuery relationshipQuery = new RelationshipQuery();
		  RelationshipQueryIterator relIterator = null;

		  // Move the SpinOff edges pointing to the deleted version onto its ancestor
		  try
		  {

                  _log.trace("now checking for Spin Off");
			  relationshipQuery.open(context);

			  relationshipQuery.setRelationshipType("hasSemanticVersion");
			  relationshipQuery.setWhereExpression("attribute[hasSemanticVersion.intentVersionType] == 6 && attribute[hasSemanticVersion.toFamilyId] == "+version_MajorId);

			  StringList editableProperties = new StringList();
			  editableProperties.add("physicalid");
			  relIterator   = relationshipQuery.getIterator(context,editableProperties,(short) 1024);
			  RelationshipWithSelect relSel = null;
			  MQLCommand update = null;
			  String modifyConnect = "modify connection $1 $2 $3";

			  // When no EVOLUTION edge led into the deleted version, newAncestorVersionId stays
			  // null and the loop body never runs. The matched edges then keep the deleted family
			  // as their toFamilyId.
			  while( newAncestorVersionId != null && relIterator.hasNext()) {
				  relSel = relIterator.next();
				  update = new MQLCommand();
				  String edgePhysicalId = relSel.getSelectData("physicalid");
				  update.executeCommand(context,modifyConnect, new String [] {edgePhysicalId,"hasSemanticVersion.toFamilyId",newAncestorVersionId});
			  }

			  relationshipQuery.close(context);


		  } catch (MatrixException e)
		  {
			  throw new ENOVersioningDBException(context, "NonLinearVersioning.Error.VersionDeleteSpinOff",e);
		  } finally {
			  if (null != relIterator) {
				  relIterator.close();
			  }
		  }

		  _log.trace("<-- ENOVersioningItemBase::_propagateDeleteVersion({})", _itemPID);
	  }
}
