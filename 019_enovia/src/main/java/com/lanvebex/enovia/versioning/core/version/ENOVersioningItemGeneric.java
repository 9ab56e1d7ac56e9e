package com.lanvebex.enovia.versioning.core.version;

import com.lanvebex.enovia.versioning.core.event.ENOVersioningEvent;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCheckException;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCoreException;
import com.lanvebex.enovia.versioning.core.graph.GraphCommon;
import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerFactory;
import com.lanvebex.enovia.versioning.core.json.JsonWriter;
import com.lanvebex.enovia.versioning.core.kernel.ENOVersioningContext;
import com.lanvebex.enovia.versioning.core.requests.AddVersionRequest;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningCache;
import com.lanvebex.enovia.versioning.core.services.ExceptionTranslator;
import com.lanvebex.enovia.versioning.core.util.ENOVersioningQueryBuilder;
import com.lanvebex.enovia.versioning.core.util.ExprOp;
import com.lanvebex.enovia.versioning.core.util.Trace;
import com.lanvebex.enovia.versioning.util.ENOVersioningAncestor;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.FrameworkException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.UUID;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessInterface;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.ConnectParameters;
import matrix.db.Context;
import matrix.db.CreateParameters;
import matrix.db.ExpandParams;
import matrix.db.ExpansionIterator;
import matrix.db.MQLCommand;
import matrix.db.QueryIterator;
import matrix.db.Relationship;
import matrix.db.RelationshipQuery;
import matrix.db.RelationshipQueryIterator;
import matrix.db.RelationshipQueryParams;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Item handler whose versions hang off one GenericPLMItem business object through isVersionOf
 * relationships. Semantic edges between version families are hasSemanticVersion relationships that
 * start and end on that same Item object. Each edge carries fromFamilyId (successor), toFamilyId
 * (ancestor) and intentVersionType, the ordinal of ENOVersioningSemanticRelationType.
 */
public class ENOVersioningItemGeneric extends ENOVersioningItem {

	protected static final String VERSIONNING_ERROR_EDGE_NOT_DELETED = "NonLinearVersioning.Error.SemanticEdgeNotDeleted";
	/**
	 * Message for Version or Item exception for family or minor family management
	 */
	protected static final String VERSIONNING_ERROR_VERSION_FAMILY = "NonLinearVersioning.Error.VersionFamily";
	/**
	 * Debug trace message for ancestor family id computation
	 */
	protected static final String DEBUG_ANCESTOR_FAMILY_ID = "* Ancestor family id {}";
	/**
	 * Where clause to reach all object for example to get the BO thanks to a specific select
	 */
	protected static final String EMPTY_WHERE_CLAUSE = "";
	/**
	 * Where clause filtering rule to take all object rules without filter
	 */
	protected static final String ALL_WHERE_CLAUSE = "*";
	/**
	 * Cache of semantic relationship attached to this version.
	 */
	protected List<ENOVersioningSemanticRelationship> _semanticGraph = null;

	
	/**
	 * Create a new random upper-case hexadecimal String from a UUID (without dashes).
	 * 
	 * @return the hexadecimal representation of a new random UUID
	 */
	public static String getNewUUIDHEXString() {
		return UUID.randomUUID().toString().replaceAll("-", "").toUpperCase();
	}


	/**
	 * Constructor to create New Item and save it.
	 * 
	 * @param itemName  : name to be given to the Item for System Management
	 * @param myFactory : Factory used to create new objects
	 */
	public ENOVersioningItemGeneric(String itemName, ENOVersioningItemVersionHandlerFactory myFactory) {
		super(itemName, myFactory);

	}

	/**
	 * Constructor to create an ENOVersioningItemGeneric on an existing Item. This object may be loaded or not for optimization purpose.
	 * 
	 * @param itemId   : physical id of an existing Item
	 * @param code     : code of the Item (not really needed)
	 * @param myFactory
	 */
	public ENOVersioningItemGeneric(String itemId, String code, ENOVersioningItemVersionHandlerFactory myFactory) {
		super(itemId, code, myFactory);
	}

	/**
	 * Constructor to create an ENOVersioningItemGeneric on an existing Item considered to be a success or not. This object may be loaded or not for optimization
	 * purpose.
	 * 
	 * @param itemId    : physical id of an existing Item
	 * @param code      : code of the Item (not really needed)
	 * @param isSuccess : indicate if this version is considered to be a success or not
	 * @param myFactory
	 */
	public ENOVersioningItemGeneric(String itemId, String code, boolean isSuccess,
			ENOVersioningItemVersionHandlerFactory myFactory) {
		super(itemId, code, isSuccess, myFactory);
	}

	/**
	 * Constructor to create an ENOVersioningItemGeneric attached to a cache. This object may be loaded or not for optimization purpose.
	 * 
	 * @param cache  : cache holding items and versions
	 * @param itemId : physical id of an existing Item
	 * @param code   : code of the Item (not really needed)
	 */
	public ENOVersioningItemGeneric(ENOVersioningCache cache, String itemId, String code) {
		super(cache, itemId, code);
	}

	@Override
	public String load(Context ctx) throws ENOVersioningException {

		_log.trace("--> ENOVersioningItemGeneric::load({})", _itemPID);
		if (!_isLoaded && !isVirtual()) {
			_isLoaded = true;
			try {

				// Select name and family id
				StringList selects = new StringList();
				selects.add("name");
				selects.add("attribute[GenericPLMItem.familyId]");
				BusinessObjectWithSelect objectWithSelect = getItemBO().select(ctx, selects);

				_code = objectWithSelect.getSelectData("name");
				_familyId = objectWithSelect.getSelectData("attribute[GenericPLMItem.familyId]");
				_log.trace("Retrieved Item Physical id: {} / Code: {} / Family: {}", _itemPID, _code, _familyId);
			} catch (MatrixException e) {
				throw new ENOVersioningCheckException(ctx, "NonLinearVersioning.Error.ItemNotLoaded", e);
			}
		}
		_log.trace("<-- ENOVersioningItemGeneric::load()");
		
		return _itemPID;
	}

	/**
	 * Load all versions attached to this Item with their ancestors, then load each version and refresh its accessibility status.
	 * 
	 * @param ctx
	 * @param mFromVersion version whose type is given to all loaded versions, if not null
	 * @throws ENOVersioningException
	 */
	@Override
	public void loadItemVersions(Context ctx, ENOVersioningVersionImpl mFromVersion) throws ENOVersioningException {
		_log.trace("--> ENOVersioningItemGeneric::loadItemVersions({})", _itemPID);
		
		loadItemVersionsWithAncestors(ctx);
		for (ENOVersioningVersionImpl version : getItemVersions()) {
			if (null != mFromVersion) {
				version.setType(mFromVersion.getType());
			}
			version.load(ctx);
			version.setAccessibilityStatus(ENOVersioningVersionImpl.ENOVersioningAccessibilityStatus.UNKNOWN_ACCESSIBILITY);
			version.getAccessibilityStatus(ctx);
		}

		_log.trace("<-- ENOVersioningItemGeneric::loadItemVersions({} versions)", sizeItemVersions());
	}

	/**
	 * Create a physical Item for all versions attached to this Item handler, create the semantic edges on it and attach each version to it.
	 * 
	 * @param ctx
	 * @param setFirstDescription if true the Item description is set
	 */
	public void makeItemPhysical(Context ctx, boolean setFirstDescription) throws ENOVersioningException {

		_log.trace("--> ENOVersioningItemGeneric::makeItemPhysical()");
		// Assume we build new graph: new family from major families merge !
		setFamilyId(new GraphCommon().getGraphSubsetMainRoot(getItemVersions()).getVersionId());
		buildItem(ctx, setFirstDescription);

		//
		// Build a Map of the best version found for each functional version family.
		// In order to get semantic graph for all version requesting ancestors we only consider the best version for each family !
		//
		Map<String, ENOVersioningVersionImpl> mMajorVersionToConsider = new HashMap<>();
		// Outside minor-only mode, only one version per family is kept for edge creation. A
		// best-so-far version replaces any earlier pick. Otherwise the last non-best version seen
		// wins, unless the current pick is best-so-far.
		if (!_isMinorOnly) {
			for (ENOVersioningVersionImpl v : getItemVersions()) {

				String sMajorOfCurrentMVersion = v.getFamilyId();
				ENOVersioningVersionImpl mMajorVersion = mMajorVersionToConsider.get(sMajorOfCurrentMVersion);
				if (mMajorVersion == null) {
					mMajorVersionToConsider.put(sMajorOfCurrentMVersion, v);
				} else {
					// a version family exist, best version is now selected !
					if (v.isBestSoFar()) {
						mMajorVersionToConsider.remove(sMajorOfCurrentMVersion);
						mMajorVersionToConsider.put(sMajorOfCurrentMVersion, v);
					} else {
						if (!mMajorVersion.isBestSoFar()) {
							mMajorVersionToConsider.remove(sMajorOfCurrentMVersion);
							mMajorVersionToConsider.put(sMajorOfCurrentMVersion, v);
						}
					}
				}
				if (_log.isTraceEnabled())
					_log.trace(" + Version {} to be attached to Item: physicalId: {} / MajorId: {} ",v.getCode(),v.getPhysicalId(),sMajorOfCurrentMVersion);
			}
		}

		//
		// Create Version Semantic graph
		//
		AttributeList attributesList = new AttributeList();
		new AttributeType("isVersionOf.fromId");

		AttributeType atLinkRelFrom = new AttributeType("hasSemanticVersion.fromFamilyId");
		AttributeType atLinkRelTo = new AttributeType("hasSemanticVersion.toFamilyId");
		AttributeType atLinkRelType = new AttributeType("hasSemanticVersion.intentVersionType");

		Iterator<ENOVersioningVersionImpl> iterator;

		dumpItemVersions();

		try {
			iterator = getItemVersions().iterator();
			while (iterator != null && iterator.hasNext()) {

				//
				// Get all version structure Major Semantic rel and attach them to Item
				//
				ENOVersioningVersionImpl mECOVersionStruct = iterator.next();
				String sMajorOfCurrentMVersion = mECOVersionStruct.getFamilyId();

				//
				// Get the version structure for this major family
				//
				ENOVersioningVersionImpl mMajorVersion = mMajorVersionToConsider.get(sMajorOfCurrentMVersion);
				//
				// Consider ALL versions for minor family and best for major families
				//
				if (_isMinorOnly || mMajorVersion.equals(mECOVersionStruct)) {

					//
					// Create Version Semantic Edge from/to version ID
					//
					List<ENOVersioningAncestor> mAncestors = mECOVersionStruct.getPrimaryVersionGraph();
					if (mAncestors != null) {
						// Attach all Semantic version associated to this if exist
						for (ENOVersioningAncestor hECOMajorAncestorVersion : mAncestors) {
							String sToFamilyId;
							// Minor-only edges target the ancestor physical id, while major edges
							// target the ancestor family id.
							if (_isMinorOnly) {
								sToFamilyId = hECOMajorAncestorVersion.getAncestorPhyId();
							} else {
								sToFamilyId = hECOMajorAncestorVersion.getAncestorFamilyId();
							}

							int iVersionIntentType = hECOMajorAncestorVersion.getType().ordinal();
							// The same AttributeList is cleared and refilled for each edge, so it
							// must be fully set before each connect.
							attributesList.clear();

							attributesList.add(new Attribute(atLinkRelFrom, sMajorOfCurrentMVersion));
							attributesList.add(new Attribute(atLinkRelTo, sToFamilyId));
							attributesList.add(new Attribute(atLinkRelType, String.valueOf(iVersionIntentType)));

							ConnectParameters connectItemToVersion = new ConnectParameters();
							connectItemToVersion.setVisuals(null);
							connectItemToVersion.setRelType("hasSemanticVersion");
							connectItemToVersion.setFrom(true);
							connectItemToVersion.setTarget(_boItem.getObjectId());
							connectItemToVersion.setAttributeList(attributesList);
							_boItem.connect(ctx, connectItemToVersion);

							_log.trace(" + Semantic Version Edge: from <{}> to <{}> type: {} ", sMajorOfCurrentMVersion , sToFamilyId, hECOMajorAncestorVersion.getType());

						}
					} else {
						if (!_isMinorOnly) {
							mECOVersionStruct.getVersionId();
						}
					}
				}
			}
			//
			// Connect each version to the item as super user.
			//
			ENOVersioningContext.pushSuperUser(ctx);
			iterator = getItemVersions().iterator();
			while (iterator != null && iterator.hasNext()) {
				ENOVersioningVersionImpl mECOVersionStruct = iterator.next();
				linkVersionToItem(ctx, mECOVersionStruct);
			}

		} catch (MatrixException e) {
			throw new ENOVersioningCheckException(ctx, "NonLinearVersioning.Error.ItemCreation", e);
		} finally {
			ENOVersioningContext.popSuperUser(ctx);
		}
		
		_log.trace("<-- ENOVersioningItemGeneric::makeItemPhysical({})", getPhysicalId());
	}

	public void linkVersionToItem(Context iContext, ENOVersioningVersionImpl pVersStruct) throws ENOVersioningException {
		_log.trace("--> ENOVersioningItemGeneric::linkVersionToItem({})", pVersStruct.getId());
		String sToMajorVersionFamilyId = pVersStruct.getFamilyId();
		String sCopyFrom = pVersStruct.getCopyFrom();
		if (null==sCopyFrom) {
			// Fall back on the derived from version
			sCopyFrom =  pVersStruct.getDerivedFrom();
			if (null!=sCopyFrom) {
				pVersStruct.setCopyFrom(sCopyFrom);
			}
		}
		_log.trace("isVersionOf relationship from item {} copyfrom {}, familyId {}", _itemPID, sCopyFrom, sToMajorVersionFamilyId);

		AttributeList mToAttributes = new AttributeList();
		if (null != sCopyFrom && !sCopyFrom.isEmpty()) {
			AttributeType atCopyFrom = new AttributeType("isVersionOf.fromId");
			mToAttributes.add(new Attribute(atCopyFrom, sCopyFrom));
		}

		ConnectParameters connectVersionToItem = new ConnectParameters();
		connectVersionToItem.setVisuals(null);
		connectVersionToItem.setRelType("isVersionOf");
		connectVersionToItem.setFrom(true);
		connectVersionToItem.setTarget(_itemPID);
		connectVersionToItem.setAttributeList(mToAttributes);
		try {
			BusinessObject mETOversionBO = pVersStruct.getVersionContent();
			mETOversionBO.connect(iContext, connectVersionToItem);
		} catch (MatrixException e) {
			throw new ENOVersioningCheckException(iContext, "NonLinearVersioning.Error.ConnectVersion", e);
		}
		_log.trace("<-- ENOVersioningItemGeneric::linkVersionToItem({})", pVersStruct.getId());
	}

	/**
	 * Create the physical GenericPLMItem object, set its family id and put it in the cache.
	 * 
	 * @param iContext
	 * @param setFirstDescription if true the description of the item is set to "1"
	 */
	public void buildItem(Context iContext, boolean setFirstDescription) throws ENOVersioningException {
		_log.trace("--> ENOVersioningItemGeneric::buildItem({})",setFirstDescription);

		try {
			_log.trace("Retrieve the version id for the input version:");
			String iItemConfigType = "GenericPLMItem";
			String iDefaultPolicy = "GenericPLMItem";
			String iDefaultVault = "";
			String iItemDefaultRevision = "-";

			//
			// Check if assets will be duplicated
			//
			if (ENOVersioningVersionBase.isUniqueTypeNameRevision(iContext, iItemConfigType, _code, iItemDefaultRevision)) {
				_code = _code + "_" + ENOVersioningItem.buildConflictKey();
			}

			_boItem = new BusinessObject(iItemConfigType, _code, iItemDefaultRevision, iDefaultVault, getNewUUIDHEXString());
			CreateParameters cpItm = new CreateParameters();
			cpItm.setPolicy(iDefaultPolicy);
			cpItm.setVisuals(null);
			_boItem.create(iContext, cpItm);
			// The object is promoted right after creation and before any attribute is set.
			_boItem.promote(iContext);

			StringList selects = new StringList();
			selects.add("physicalid");
			selects.add("name");
			selects.add("attribute[GenericPLMItem.familyId]");
			// Only physicalid is read, even though name and familyId are also selected.
			_itemPID = _boItem.select(iContext, selects).getSelectData("physicalid");

			_log.trace("Created Item named {} with Pid <{}>", _boItem.getName(), _itemPID);

			_boItem.setAttributeValue(iContext, "GenericPLMItem.familyId", _familyId);
			if (setFirstDescription) {
				_boItem.setDescription(iContext, "1");
			}
			// Keep Trace in cache
			_cache.putItemInCache(this);

		} catch (MatrixException e) {
			// The transaction is aborted on failure. An abort failure is only traced, so the
			// original error is the one reported.
			try {
				iContext.abort();
			} catch (MatrixException e1) {
				_log.trace("+ Exception during abort in exception management: {}", e1);
			}
			throw new ENOVersioningCheckException(iContext, "NonLinearVersioning.Error.ItemCreation", e);
		}
		
		_log.trace("<-- ENOVersioningItemGeneric::buildItem({})", getPhysicalId());
	}

	/**
	 * Check if object is physically accessible through its physical id attribute. This function is useful to check for example if an object has been deleted.
	 * 
	 * @param ctx
	 * @param boPID: Business Object physical Id to be checked.
	 * @return True if the Object is accessible through its physical id.
	 */
	public static boolean checkAccessToObjectByPhysicalId(Context ctx, String boPID) throws ENOVersioningException {
		_log.trace("--> ENOVersioningItemGeneric::checkAccessToObjectByPhysicalId({})", boPID);
		boolean bObjectOK = false;
		// Check if the object is correctly accessible through its physicalId
		try {
			// Any exception, not only MatrixException, is read as the object being inaccessible,
			// so the method returns false instead of throwing.
			BusinessObject mObjectNow = new BusinessObject(boPID);
			StringList selectStatements = new StringList();
			selectStatements.add("physicalid");
			String sPhyId = mObjectNow.select(ctx, selectStatements).getSelectData("physicalid");
			_log.trace("+ Object accessible through its physicalId: {}", sPhyId);
			bObjectOK = true;
		} catch (Exception e1) {
			_log.trace("+ Exception detected object not accessible through its physicalId: {} / Exception: {}", boPID, e1);
			bObjectOK = false;
		}

		_log.trace("<-- ENOVersioningItemGeneric::checkAccessToObjectByPhysicalId({}) ==> {}", boPID,bObjectOK);
		return bObjectOK;
	}

	/**
	 * Check if at least one version in the system matches the input majorId.
	 * 
	 * @param iContext
	 * @param sMajorId
	 * @return true if one version of the major family is accessible
	 */
	public static boolean checkAccessToMajorVersionById(Context iContext, String sMajorId) throws ENOVersioningException {
		_log.trace("--> ENOVersioningItemGeneric::checkAccessToMajorVersionById({})", sMajorId);

		boolean bFamilyGraphOK = false;

		ENOVersioningQueryBuilder queryBuilder = new ENOVersioningQueryBuilder();
		QueryIterator mFamilyIterator = null;

		try {
			queryBuilder.whereExpr(ExprOp.EQ, "majorid", sMajorId);
			_log.trace("Where clause to get all Versions in the Major version family: {}", queryBuilder.getWhereExpression());

			StringList selects = new StringList();
			selects.add("physicalid");

			_log.trace("Execute family versions search...");
			mFamilyIterator = queryBuilder.getIterator(iContext, selects, (short) 0);

			if (mFamilyIterator != null) {
				// The loop stops at the first version that has a physical id, so at most one hit
				// is needed for the method to return true.
				while (!bFamilyGraphOK && mFamilyIterator.hasNext()) {
					_log.trace("Query while loop iteration...");
					BusinessObjectWithSelect mObject = (BusinessObjectWithSelect) mFamilyIterator.next();
					if (mObject != null) {
						String sFamPhysId = mObject.getSelectData("physicalid");

						if (sFamPhysId != null) {
							bFamilyGraphOK = true;
							_log.trace("+ Found one access {} version in the Major version family", sFamPhysId);
						}
					}
				}
			}
			queryBuilder.close(iContext);
		} catch (MatrixException e) {
		
			_log.trace("+ Exception detected no object accessible in major version family defined by its majorId: {} / Exception: {}", sMajorId, e);
			throw new ENOVersioningCheckException(iContext, "NonLinearVersioning.Error.VersionCheckMajor", e);

		} finally {
			if (null != mFamilyIterator) {
				mFamilyIterator.close();
			}
		}

		_log.trace("<-- ENOVersioningItemGeneric::checkAccessToMajorVersionById({}) ==> {}", sMajorId, bFamilyGraphOK);

		return bFamilyGraphOK;
	}

	
	/**
	 * Query the business objects matching the given where clause as super user and return the ids of the Items they are attached to.
	 * 
	 * @param iContext
	 * @param version_id
	 * @param sFamilyID where clause used by the query
	 * @return list of distinct Item physical ids
	 */
	public static List<String> getItemByFamilyId(Context iContext, String version_id, String sFamilyID)
			throws ENOVersioningException {

		_log.trace("--> ENOVersioningItemGeneric::getItemByFamilyId({},{})", version_id, sFamilyID);

		Set<String> mItemsIdsUpdated = new HashSet<>();
		List<String> mItemsIdsUpdatedAsList = new ArrayList<>();
		
		// sFamilyID is used as the whole where clause, not as a value to compare. version_id is
		// only traced.
		ENOVersioningQueryBuilder queryBuilder = new ENOVersioningQueryBuilder(sFamilyID);
		_log.trace("Where clause to get all BO through its version id: {}", queryBuilder.getWhereExpression());

		StringList selects = new StringList();
		selects.add("physicalid");
		QueryIterator mFamilyIterator = null;
		BusinessObjectWithSelect mObject = null;

		// Elevate to get attribute major id that can be sometimes private.
		try {
			// If the context cannot be elevated, an empty list is returned silently.
			ContextUtil.pushContext(iContext, null, null, null);
		} catch (FrameworkException e) {
			return mItemsIdsUpdatedAsList;
		}
		
		try {
			_log.trace("Execute versions search by versionid...");
			mFamilyIterator = queryBuilder.getIterator(iContext, selects, (short) 0);

			if (mFamilyIterator != null) {
				while (mFamilyIterator.hasNext()) {
					mObject = (BusinessObjectWithSelect) mFamilyIterator.next();
					if (mObject != null) {
						String sFamPhysId = mObject.getSelectData("physicalid");
						if (sFamPhysId != null) {
							_log.trace("* Found BO {}", sFamPhysId);
							String sItemIdAttached = getItemIdFromVersionId(iContext, sFamPhysId);
							if (sItemIdAttached != null && !sItemIdAttached.isEmpty()) {
								mItemsIdsUpdated.add(sItemIdAttached);
								_log.trace("* Found Item {}", sItemIdAttached);
							}
						}
					}

				}
			}
			queryBuilder.close(iContext);
		} catch (MatrixException e) {
			throw new ENOVersioningCheckException(iContext, "NonLinearVersioning.Error.VersionCheckMajor", e);

		} finally {
			if (null != mFamilyIterator) {
				mFamilyIterator.close();
			}
			// The pop happens in finally, so the pushed context is released even when querying
			// fails.
			try {
				ContextUtil.popContext(iContext);
			} catch (MatrixException e) {
				_log.trace("Error at popContext");
			}
		}

		if (null != mFamilyIterator) {
			mFamilyIterator.close();
		}
		
		// transform Set to List
		mItemsIdsUpdated.forEach(id -> mItemsIdsUpdatedAsList.add(id));

		_log.trace("<-- ENOVersioningItemGeneric::getItemByFamilyId() ==> {}", mItemsIdsUpdatedAsList.size());

		return mItemsIdsUpdatedAsList;
	}
	
	/**
	 * Return Item physical id for given version physical id or null if version not attached to an Item
	 * 
	 * @param iContext
	 * @param versionId
	 * @return
	 * @throws ENOVersioningException
	 */
	@Deprecated
	public static String getItemIdFromVersionId(Context iContext, String versionId) throws ENOVersioningException{
		_log.trace("--> ENOVersioningItemGeneric::getItemIdFromVersionId({})", versionId);
		String sItemPhysIdFromVersion = null;
		// Access Item that is attached to this version !
		if ( versionId != null && !versionId.isEmpty() ) {
			_log.trace("Access through isVersionOf relationship");
			try {
				BusinessObject boVersion = new BusinessObject(versionId);
				StringList selectReminder2 = new StringList();
				selectReminder2.add("from[isVersionOf].to.physicalid");

				sItemPhysIdFromVersion = boVersion.select(iContext, selectReminder2)
						.getSelectData("from[isVersionOf].to.physicalid");
				// The select returns an empty string, not null, when there is no isVersionOf
				// relationship. That case is turned into null here.
				if (sItemPhysIdFromVersion.isEmpty()) {
					sItemPhysIdFromVersion = null;
				}
			} catch (MatrixException e) {
				throw new ENOVersioningCheckException(iContext, "NonLinearVersioning.Error.ItemFromVersion", e);
			}
		}
		_log.trace("<-- ENOVersioningItemGeneric::getItemIdFromVersionId({}) ==> {}", versionId, sItemPhysIdFromVersion);
		return sItemPhysIdFromVersion;
	}

	/**
	 * Change the isVersionOf.fromId attribute value of the relationship that connects an input version id to its Item.
	 * 
	 * @param iContext
	 * @param versionPid
	 * @param sCorrectConnectValue
	 * @return true if an isVersionOf relationship was found and updated
	 * @throws ENOVersioningException
	 */
	public boolean fixFromId(Context iContext, String versionPid, String sCorrectConnectValue)
			throws ENOVersioningException {

		_log.trace("--> ENOVersioningItemGeneric::fixFromId({} from {})", versionPid, sCorrectConnectValue);

		boolean bFixApply = false;

		try {
			String conn = "from[isVersionOf].physicalid";
			MQLCommand mqlCommand = new MQLCommand();
			// The first MQL call prints the isVersionOf relationship id of the version. A blank
			// result means no relationship, and nothing is modified.
			if (mqlCommand.executeCommand(iContext, "print bus $1 select $2 dump", versionPid, conn)) {

				String sConnectId = mqlCommand.getResult();
				_log.trace("   + isVersionOf relationship: {}", sConnectId);
				if (sConnectId != null) {
					sConnectId = sConnectId.trim();
					bFixApply = !sConnectId.isEmpty();

					if (bFixApply) {
						mqlCommand.executeCommand(iContext, "mod connection $1 $2 $3", sConnectId,
								"isVersionOf.fromId", sCorrectConnectValue);
					}
				}
			}

		} catch (MatrixException e) {
			throw new ENOVersioningCheckException(iContext, "NonLinearVersioning.Error.VersionToItem", e);
		}
		_log.trace("<-- ENOVersioningItemGeneric::fixFromId() --> {}", bFixApply);
		return bFixApply;
	}

	
	/**
	 * Create or update isVersionOf relationship that connect an input version physical id to is Item. If the version is already connected to another Item, we disconnect
	 * first. Item need to be physically present, if not this method can not be apply.
	 * 
	 * @param iContext
	 * @param versionPid
	 * @param copyFromPid
	 * @return
	 * @throws ENOVersioningException
	 */
	public ENOVersioningVersionImpl createOrUpdateIsVersionOf(Context iContext, String versionPid,
			String copyFromPid) throws ENOVersioningException {

		_log.trace("--> ENOVersioningItemGeneric::createOrUpdateIsVersionOf({} from {})", versionPid, copyFromPid);

		// A null version is rejected before any database access. A null copyFromPid is still
		// written as the fromId value.
		if (versionPid == null) {
			throw new ENOVersioningCheckException(iContext, "NonLinearVersioning.Error.VersionNotSet");
		}

		try {
			// Build attributes list :
			AttributeList mToAttributes = new AttributeList();
			AttributeType atCopyFrom = new AttributeType("isVersionOf.fromId");
			mToAttributes.add(new Attribute(atCopyFrom, copyFromPid));

			BusinessObject itemBO = getItemBO();
			BusinessObject boNewVersion = new BusinessObject(versionPid);

			String sItemIdToConnect = itemBO.getObjectId();
			boolean bNewVersionConnectOK = true;

			ExpansionIterator mExpansion = null;
			try {

				StringList busSelects = new StringList();
				StringList relSelects = new StringList();
				relSelects.add("to.physicalid");

				ExpandParams expParams = ExpandParams.getParams();
				expParams.setRelPattern("isVersionOf").setTypePattern(ALL_WHERE_CLAUSE).setBusSelects(busSelects)
						.setRelSelects(relSelects).setGetTo(false).setGetFrom(true)
						.setRecurse((short) 1).setObjWhere(EMPTY_WHERE_CLAUSE).setRelWhere(EMPTY_WHERE_CLAUSE)
						.setLimit((short) 0).setPreventDuplicates(false).setPageSize((short)10);

				mExpansion = boNewVersion.getExpansionIterator(iContext, expParams);

				// Only the first isVersionOf relationship is examined. A version already on this
				// Item gets its attributes updated and no new connection is made. A link to any
				// other Item is removed before reconnecting.
				if (mExpansion.hasNext()) {
					RelationshipWithSelect relSelect = (RelationshipWithSelect) mExpansion.next();
					String itemIdwithSelect = relSelect.getSelectData("to.physicalid");

					if (itemIdwithSelect.equals(sItemIdToConnect)) {
						_log.trace(" Already associated to the expected GenericPLMItem {}", itemIdwithSelect);
						relSelect.setAttributes(iContext, mToAttributes);
						bNewVersionConnectOK = false;
					} else {
						// Remove current connect
						relSelect.remove(iContext);
						_log.trace(" One isVersionOf relationship found on {} item, we remove it before creation a new one.", itemIdwithSelect);
					}
				}
			} catch (MatrixException e) {
				throw new ENOVersioningCheckException(iContext, VERSIONNING_ERROR_EDGE_NOT_DELETED, e);
			} finally {
				if (null != mExpansion)
					mExpansion.close();
			}

			if (bNewVersionConnectOK) {
				// Connect new version to item, attributes are passed in connect operation
				ConnectParameters connectNewMajorToItem = new ConnectParameters();
				connectNewMajorToItem.setVisuals(null);
				connectNewMajorToItem.setRelType("isVersionOf");
				connectNewMajorToItem.setFrom(true);
				connectNewMajorToItem.setTarget(sItemIdToConnect);
				connectNewMajorToItem.setAttributeList(mToAttributes);
				boNewVersion.connect(iContext, connectNewMajorToItem);

				_log.trace(
						" INFO: isVersionOf relationship created from item {} to {} and copy {}",
						_itemPID, versionPid, copyFromPid);

			}

		} catch (MatrixException e) {
			throw new ENOVersioningCheckException(iContext, "NonLinearVersioning.Error.VersionToItem", e);
		}

		ENOVersioningVersionImpl mVersion = null;

		// Add version, will be loaded later.
		if (null != _myFactory) {
			mVersion = _myFactory.createVersion(versionPid);
			mVersion.setCopyFrom(copyFromPid);
			addVersionToItem(mVersion);
		}

		_log.trace("<-- ENOVersioningItemGeneric::createOrUpdateIsVersionOf({})", versionPid);
		
		return mVersion;

	}

	/**
	 * Load versions attached to this item and compute semantic graph for this Item.
	 * 
	 * @param iContext
	 * @throws ENOVersioningException
	 */
	@Override
	public void loadItemVersionsWithAncestors(Context iContext) throws ENOVersioningException {

		// This method is guarded by _graphStructureLoaded. Callers that change edges must clear
		// it, and usually _semanticGraph too, before reloading.
		if (_graphStructureLoaded) {
			_log.trace("<-->  ENOVersioningItemGeneric::loadItemVersionsWithAncestors({}) already loaded", _itemPID);
			dumpItemVersions();
			return;
		}

		_log.trace("--> ENOVersioningItemGeneric::loadItemVersionsWithAncestors({})", _itemPID);

		// Versions are cleared before rebuilding, so versions added only in memory are lost here.
		resetVersions();

		StringList familyversions_id = null;
		StringList familycopyfrom_id = null;

		StringList familymajorid_id = null;
		StringList familyminororder_id = null;
		StringList familybestsofar_id = null;

		StringList familyrevision_id = null;

		// Disable security check for semanticSelectStatements
		try {
			// The isVersionOf and hasSemanticVersion data is read as super user. popSuperUser in
			// finally keeps the push and pop balanced even when the select throws.
			ENOVersioningContext.pushSuperUser(iContext);
			GetSemanticGraph(iContext);
			StringList semanticSelectStatements = new StringList();
			semanticSelectStatements.add("to[isVersionOf].from.physicalid");
			semanticSelectStatements.add("to[isVersionOf].attribute[isVersionOf.fromId]");
			semanticSelectStatements.add("to[isVersionOf].from.revision");
			if (isDoubleIndex()) {
				semanticSelectStatements.add("to[isVersionOf].from.majorid");
				semanticSelectStatements.add("to[isVersionOf].from.minororder");
				semanticSelectStatements.add("to[isVersionOf].from.isbestsofar");
			}

			BusinessObjectWithSelect itemWithSelectResult = getItemBO().select(iContext, semanticSelectStatements);
			familyversions_id = itemWithSelectResult.getSelectDataList("to[isVersionOf].from.physicalid");

			familycopyfrom_id = itemWithSelectResult.getSelectDataList("to[isVersionOf].attribute[isVersionOf.fromId]");

			familyrevision_id = itemWithSelectResult.getSelectDataList("to[isVersionOf].from.revision");
			if (isDoubleIndex()) {
				familymajorid_id = itemWithSelectResult.getSelectDataList("to[isVersionOf].from.majorid");
				familyminororder_id = itemWithSelectResult.getSelectDataList("to[isVersionOf].from.minororder");
				familybestsofar_id = itemWithSelectResult.getSelectDataList("to[isVersionOf].from.isbestsofar");

			}
		} catch (MatrixException e) {
			throw new ENOVersioningCheckException(iContext, "NonLinearVersioning.Error.GraphNotLoaded", e);
		} finally {
			ENOVersioningContext.popSuperUser(iContext);
		}

		// An Item with no attached version is treated as a corrupt graph and raises an error
		// instead of returning empty.
		if (null == familyversions_id || familyversions_id.isEmpty()) {
			// Item with no version attached
			throw new ENOVersioningCheckException(iContext, "NonLinearVersioning.Error.UnexpectedGraphWithoutVersions");
		}

		ENOVersioningVersionImpl mVersionTmp;

		//
		// Create version with no ancestors
		// Keep a trace of best version for each family id
		// Keep the structure for each major family id and minor family id
		//
		Map<String, SortedMap<Integer, String>> mapMajorsVersions = new HashMap<>();
		Map<String, String> mBestsofar = new HashMap<>();
		_log.trace("retrieved {} versions attached to item", familyversions_id.size());
		Integer iIndx = 0;
		for (Iterator<?> iterator1 = familyversions_id.iterator(); iterator1.hasNext();) {
			String vphysid = ((String) iterator1.next());

			// add all possible versions
			mVersionTmp = _myFactory.createVersion(vphysid);

			// The select lists from one select call are read in parallel by iIndx. For example,
			// version 3 uses element 2 of the copy-from, revision, majorid, minororder and
			// isbestsofar lists.
			String sCopyFrom = familycopyfrom_id.get(iIndx);
			mVersionTmp.setCopyFrom(sCopyFrom);

			String v_Code = familyrevision_id.get(iIndx);
			mVersionTmp.setCode(v_Code);

			mVersionTmp.resetPrimaryVersionGraph();
			mVersionTmp.resetSecondaryVersionGraph();

			if (isDoubleIndex()) {
				String sMajorFamilyIndex = familymajorid_id.get(iIndx);
				mVersionTmp.setMajorId(sMajorFamilyIndex);

				// minororder must parse as an integer, otherwise NumberFormatException escapes and
				// is not wrapped. Two versions with the same minor order in one major family
				// overwrite each other in the TreeMap.
				Integer iMinorIndex = Integer.parseInt(familyminororder_id.get(iIndx));
				mVersionTmp.setMinorOrder(iMinorIndex);

				boolean bBestsofar = "TRUE".equalsIgnoreCase(familybestsofar_id.get(iIndx));
				mVersionTmp.setBestSoFar(bBestsofar);
				if (bBestsofar) {
					// Pass pointer to given version if best so far defined
					mBestsofar.put(sMajorFamilyIndex, vphysid);
				}

				SortedMap<Integer, String> mMinor = mapMajorsVersions.get(sMajorFamilyIndex);
				if (null == mMinor) {
					mMinor = new TreeMap<>();
					mapMajorsVersions.put(sMajorFamilyIndex, mMinor);
				}

				mMinor.put(iMinorIndex, vphysid);

			} else {
				// Declare this version as best so far because unique !
				mVersionTmp.setBestSoFar(true);
			}
			// add version
			addVersionToItem(mVersionTmp);
			// Next entry
			iIndx += 1;
		}

		// If double index compute reverse graph and add ancestor !
		if (isDoubleIndex()) {
			Iterator<Map.Entry<String, SortedMap<Integer, String>>> mapIterator = mapMajorsVersions.entrySet().iterator();
			while (mapIterator.hasNext()) {
				Map.Entry<String, SortedMap<Integer, String>> pair = mapIterator.next();
				String sMajorPhyId = pair.getKey();
				SortedMap<Integer, String> minorMap = pair.getValue();
				// The TreeMap keeps minor order ascending, so element 0 is the oldest version. For
				// example, orders {1: A, 2: B, 3: C} give B the ancestor A and C the ancestor B,
				// both as EVOLUTION secondary edges.
				String[] mMinorVersions = minorMap.values().toArray(new String[] {});
				// minor order is used to determine older versions
				String sOlder = mMinorVersions[0];
				for (int i = 1; i < mMinorVersions.length; i++) {
					ENOVersioningAncestor mReverse = new ENOVersioningAncestor(sMajorPhyId, sOlder,
							ENOVersioningSemanticRelationType.EVOLUTION);
					sOlder = mMinorVersions[i];
					mVersionTmp = _cache.getVersionFromCache(sOlder);
					mVersionTmp.addSecondaryVersionGraph(mReverse);
				}
			}
		}

		// Create the list of all missing versions
		List<ENOVersioningVersionImpl> mVersionMissing = new ArrayList<>();
		String olPhys;

		String successorId;
		String ancestorId;

		// Loop for each semantic graph and update version ancestor list.
		for (ENOVersioningSemanticRelationship version : _semanticGraph) {

			successorId = version.getSuccessorFamilyId();
			ancestorId = version.getAncestorFamilyId();

			String edgeId = version.getPhysicalId();
			ENOVersioningSemanticRelationType eOlIntentType = version.getType();

			// Use best sofar
			olPhys = mBestsofar.get(ancestorId);

			if (null == olPhys) {
				olPhys = ancestorId;
			}

			ENOVersioningAncestor mHECOAnc = new ENOVersioningAncestor(ancestorId, olPhys, eOlIntentType, edgeId);

			// Update succesor semantic graph
			if (eOlIntentType == ENOVersioningSemanticRelationType.SPINOFF) {
				if (isDoubleIndex()) {
					// Family Id are major for SpinOff !
					SortedMap<Integer, String> mMinor = mapMajorsVersions.get(successorId);
					if (null != mMinor) {
						for (String vid : mMinor.values()) {
							mVersionTmp = _cache.getVersionFromCache(vid);
							mVersionTmp.addPrimaryVersionGraph(mHECOAnc);
						}
					}
				} else {
					mVersionTmp = _cache.getVersionFromCache(successorId);
					if (null != mVersionTmp) {
						mVersionTmp.addPrimaryVersionGraph(mHECOAnc);
					}
				}
			} else {
				if (isDoubleIndex()) {
					SortedMap<Integer, String> mMinorSuccessor = mapMajorsVersions.get(successorId);
					if (null != mMinorSuccessor) {
						for (String vphysid : mMinorSuccessor.values()) {
							mVersionTmp = _cache.getVersionFromCache(vphysid);
							mVersionTmp.addPrimaryVersionGraph(mHECOAnc);
						}
					} else {
						// Version is missing: create a dynamic version !
						mVersionTmp = _myFactory.createVersion(successorId);
						mVersionTmp.resetPrimaryVersionGraph();
						mVersionTmp.resetSecondaryVersionGraph();
						mVersionMissing.add(mVersionTmp);
						mVersionTmp.setAccessibilityStatus(ENOVersioningVersionImpl.ENOVersioningAccessibilityStatus.MISSING);
						mVersionTmp.addPrimaryVersionGraph(mHECOAnc);
						version.setNodeMissing(true);
					}
				} else {
					if ( !familyversions_id.contains( ancestorId ) ) {
						// Ancestor not attached to this item: keep it as a missing version
						mVersionTmp = _myFactory.createVersion(ancestorId);
						mVersionTmp.resetPrimaryVersionGraph();
						mVersionTmp.resetSecondaryVersionGraph();
						mVersionMissing.add(mVersionTmp);
					}

					mVersionTmp = _cache.getVersionFromCache(successorId);
					if (null != mVersionTmp) {
						mVersionTmp.addPrimaryVersionGraph(mHECOAnc);
					} else {
						// Version missing: create a dynamic version !
						mVersionTmp = _myFactory.createVersion(successorId);

						mVersionTmp.resetPrimaryVersionGraph();
						mVersionTmp.resetSecondaryVersionGraph();

						mVersionMissing.add(mVersionTmp);
						mVersionTmp.setAccessibilityStatus(ENOVersioningVersionImpl.ENOVersioningAccessibilityStatus.MISSING);
						mVersionTmp.addPrimaryVersionGraph(mHECOAnc);
						version.setNodeMissing(true);
					}
				}
			}
		}

		// remove all missing versions from graph edges
		List<ENOVersioningVersionImpl> mVersions = getItemVersions();
		// Placeholder versions created for unattached ids only take part in edge rewiring. They
		// are then removed from the Item and never stay in the version list.
		GraphCommon mGraphCommon = new GraphCommon();
		for (ENOVersioningVersionImpl missingVersion : mVersionMissing) {

			// Update Side Edges !
			mGraphCommon.getEdgesToUpdateAfterDelete(missingVersion, mVersions, false);
			// Remove the node from the Item
			removeVersionFromItem(missingVersion);
		}

		// Update all last versions and all accessibilities
		flagLastVersions();
		filterGraphAccessible(iContext);

		_graphStructureLoaded = true;

		dumpItemVersions();

		_log.trace("<-- ENOVersioningItemGeneric::loadItemVersionsWithAncestors ({})", _itemPID);
		
	}

	/**
	 * Load semantics Edges between versions attached to an Item. If already loaded, we directly return the structure.
	 * 
	 * @param iContext
	 * @return
	 * @throws ENOVersioningException
	 */
	public List<ENOVersioningSemanticRelationship> GetSemanticGraph(Context iContext) throws ENOVersioningException {

		// The cached graph is returned as is, with no reload. Callers that need fresh data must
		// set _semanticGraph to null first, as linkVersionToVersion does.
		if ( null != _semanticGraph ) {
			_log.trace("<--> ENOVersioningItemGeneric::GetSemanticGraph({}) already loaded", _itemPID);
			if (_log.isTraceEnabled()) {
				for (ENOVersioningSemanticRelationship iECOSemanticRelationship : this._semanticGraph) {
					_log.trace("{}", iECOSemanticRelationship.toString());
				}
			}
			return _semanticGraph;
		}
		
		_log.trace("--> ENOVersioningItemGeneric::GetSemanticGraph({})", _itemPID);

		_semanticGraph = new ArrayList<>();

		String successorVersionId;
		String ancestorVersionId;
		String sIntentType;
		ENOVersioningSemanticRelationType eIntentType;
		String relId;

		try {
			StringList semanticSelectStatementsIntentId = new StringList();
			semanticSelectStatementsIntentId.add("to[hasSemanticVersion].physicalid");
			semanticSelectStatementsIntentId.add("to[hasSemanticVersion].attribute[hasSemanticVersion.fromFamilyId]");
			semanticSelectStatementsIntentId.add("to[hasSemanticVersion].attribute[hasSemanticVersion.toFamilyId]");
			semanticSelectStatementsIntentId.add("to[hasSemanticVersion].attribute[hasSemanticVersion.intentVersionType]");

			BusinessObjectWithSelect iECOversionBOResult = getItemBO().select(iContext, semanticSelectStatementsIntentId);

			StringList relationsIds = iECOversionBOResult
					.getSelectDataList("to[hasSemanticVersion].physicalid");

			StringList successorsVersionId = iECOversionBOResult
					.getSelectDataList("to[hasSemanticVersion].attribute[hasSemanticVersion.fromFamilyId]");
			StringList ancestorsVersionId = iECOversionBOResult
					.getSelectDataList("to[hasSemanticVersion].attribute[hasSemanticVersion.toFamilyId]");

			StringList intentType = iECOversionBOResult
					.getSelectDataList("to[hasSemanticVersion].attribute[hasSemanticVersion.intentVersionType]");
			// The four select lists are read by the same index, so they are assumed to have equal
			// length and to be in the same relationship order. A null physicalid list is treated
			// as zero edges.
			int iEntriesSize = relationsIds == null?0:relationsIds.size();
			
			for (int i = 0; i < iEntriesSize; i++) {
				relId = relationsIds.get(i);
				successorVersionId = successorsVersionId.get(i);
				ancestorVersionId = ancestorsVersionId.get(i);
				sIntentType = intentType.get(i);
				int iIntentIndex = Integer.parseInt(sIntentType);

				// The stored intent is an enum ordinal, so reordering
				// ENOVersioningSemanticRelationType changes the meaning of every persisted edge. A
				// value at or above values().length throws ArrayIndexOutOfBoundsException, and a
				// non-numeric value throws NumberFormatException.
				eIntentType = ENOVersioningSemanticRelationType.values()[iIntentIndex];

				ENOVersioningSemanticRelationship ECOInitialSemantic = new ENOVersioningSemanticRelationship(relId,
						ancestorVersionId, successorVersionId, eIntentType);
				 _semanticGraph.add(ECOInitialSemantic);

				if (_log.isTraceEnabled()) {
					_log.trace("{}", ECOInitialSemantic.toString());
				}
			}
		} catch (MatrixException e) {
			throw new ENOVersioningCheckException(iContext, "NonLinearVersioning.Error.GraphNotLoaded", e);
		}
		_log.trace("<-- ENOVersioningItemGeneric::GetSemanticGraph ({} semantic rels)", _semanticGraph.size());
		return _semanticGraph;
	}

	/**
	 * Returns true is Semantic has been already loaded. if true call to GetSemanticGraph() will give the current structure without any interrogation of Item
	 * object.
	 * 
	 * @return
	 */
	public boolean isSemanticGraphLoaded() {
		return (null != _semanticGraph) ? true : false;
	}

	/**
	 * Delete all versions attached to this Item, then the Item itself.
	 * 
	 * @param ctx
	 * @throws ENOVersioningException
	 */
	public void DeleteItem(Context ctx) throws ENOVersioningException {

		_log.trace("--> ENOVersioningItemGeneric::DeleteItem({})", _itemPID);

		// Load all versions attached to this Item
		resetVersions();
		loadItemVersions(ctx, null);

		if (!isVirtual()) {
			try {
				ENOVersioningVersionImpl mECOVersionStruct;
				List<ENOVersioningVersionImpl> mToDelete = getItemVersions();

				BusinessObject boVersion = null;
				for (Iterator<?> iVersionToDelete = mToDelete.iterator(); iVersionToDelete.hasNext();) {
					mECOVersionStruct = (ENOVersioningVersionImpl) iVersionToDelete.next();

					String sPhyId = mECOVersionStruct.getPhysicalId();
					_log.trace(" --> Remove version: Physical id: {}", sPhyId);

					boVersion = mECOVersionStruct.getVersionContent();
					boVersion.remove(ctx);

					// Remove Version from cache
					_cache.removeVersionFromCache(sPhyId);
				}
				// Delete Item
				_log.trace(" --> Remove Item: Physical id: {}", _itemPID);

				boVersion = getItemBO();
				boVersion.remove(ctx);
				// Remove Item from cache
				_cache.removeItemFromCache(_itemPID);
			}
			catch (MatrixException e) {
				throw new ENOVersioningCheckException(ctx, "NonLinearVersioning.Error.ItemNotDeleted", e);
			} finally {
				resetVersions();
				_graphStructureLoaded = true;
				if (null != _semanticGraph) {
					_semanticGraph.clear();
				}
			}
		}
		
		_log.trace("<-- ENOVersioningItemGeneric::DeleteItem({})", _itemPID);
	}

	/**
	 * Return the copy from version id stored on the isVersionOf relationship of the given version, or null if none.
	 * 
	 * @param ctx
	 * @param versionId
	 * @return
	 * @throws ENOVersioningException
	 */
	public String getCopyFrom(Context ctx, String versionId) throws ENOVersioningException {

		_log.trace("--> ENOVersioningItemGeneric::getCopyFrom({})", versionId);

		String sCopyFromVersion = null;

		BusinessObject boVersion;
		StringList linkRelSelectStatements;

		linkRelSelectStatements = new StringList();
		linkRelSelectStatements.add("from[isVersionOf].attribute[isVersionOf.fromId]");

		try {
			boVersion = new BusinessObject(versionId);
			BusinessObjectWithSelect versionBOWithSel = boVersion.select(ctx, linkRelSelectStatements);

			sCopyFromVersion = versionBOWithSel.getSelectData("from[isVersionOf].attribute[isVersionOf.fromId]");
			_log.trace(" + copy From: <{}> through isVersionOf", sCopyFromVersion);
			if (sCopyFromVersion.isEmpty()) {
				sCopyFromVersion = null;
			}
		} catch (MatrixException e) {
			throw new ENOVersioningCheckException(ctx, "NonLinearVersioning.Error.VersionCopyFrom", e);
		}
		_log.trace("<-- ENOVersioningItemGeneric::getCopyFrom {}", sCopyFromVersion);

		return sCopyFromVersion;
	}

	/**
	 * Create the given semantic version relationships on the Item and add them to the semantic graph cache. Invalid relationships are skipped.
	 * 
	 * @param ctx
	 * @param semanticRels relationships to be created
	 * @param iEvents      list receiving the creation events, may be null
	 * @return false if at least one relationship was rejected
	 * @throws ENOVersioningException
	 */
	public boolean addSemanticVersionRelationships(Context ctx, List<ENOVersioningSemanticRelationship> semanticRels,
			List<ENOVersioningEvent> iEvents) throws ENOVersioningException {

		boolean bAllCreated = true;
		// An empty input list counts as success and does no database access.
		if (semanticRels.size() <= 0) {
			_log.trace("<--> ENOVersioningItemGeneric::addSemanticVersionRelationships({}) ==> WARNING: No Semantic version relationship need to be created!",
					_itemPID);
			return true;
		}

		_log.trace("--> ENOVersioningItemGeneric::addSemanticVersionRelationships({}) {} relationship(s) to be created",
				_itemPID, semanticRels.size());

		// The semantic graph must be loaded first, because new edges are appended to the cached
		// _semanticGraph list.
		GetSemanticGraph(ctx);

		try {
			AttributeType fromRel = new AttributeType("hasSemanticVersion.fromFamilyId");
			AttributeType toRel = new AttributeType("hasSemanticVersion.toFamilyId");
			AttributeType typeRel = new AttributeType("hasSemanticVersion.intentVersionType");

			BusinessObject itemBO = getItemBO();

			Set<String> mItemFamilyIds = new HashSet<>();
			StringList relSelectStatement = new StringList();
			relSelectStatement.add("physicalid");
			relSelectStatement.add("logicalid");
			relSelectStatement.add("majorid");

			for (ENOVersioningVersionImpl version : getItemVersions()) {
				String sFamilyId = version.getFamilyId();
				mItemFamilyIds.add(sFamilyId);
				_log.trace("famId: {}", sFamilyId);
			}
			_log.trace("fidVersions size: {}", mItemFamilyIds.size());

			for (ENOVersioningSemanticRelationship semanticRel : semanticRels) {
				ENOVersioningSemanticRelationType eIntentType = semanticRel.getType();
				String sIntentTypeID = String.valueOf(eIntentType.ordinal());
				String successorId = semanticRel.getSuccessorFamilyId();
				String ancestorId = semanticRel.getAncestorFamilyId();

				_log.trace("Add Semantic Version rel ==> Type: {} ({}) / ancestor Id: {} / successor Id: {} ",
						eIntentType, sIntentTypeID, ancestorId, successorId);

				// Rejected edges are skipped and set the result to false, while valid ones in the
				// same call are still created. So a false result can come with partial creation.
				if (eIntentType == ENOVersioningSemanticRelationType.NONE) {
					bAllCreated = false;
					_log.trace("WARNING: Semantic Version relationship type must diferent from NONE");
					continue;
				}
				if (successorId.equals(ancestorId)) {
					bAllCreated = false;
					_log.trace("ERROR: Ancestor and Successor version could not be the same version");
					continue;
				}
				if (!mItemFamilyIds.contains(successorId)) {
					bAllCreated = false;
					_log.trace("ERROR: Successor version must belong always to current Item");
					continue;
				}
				// A SPINOFF ancestor must come from outside this Item. Other intents allow in-Item
				// ancestors.
				if (eIntentType == ENOVersioningSemanticRelationType.SPINOFF && mItemFamilyIds.contains(ancestorId)) {
					bAllCreated = false;
					_log.trace("ERROR: Ancestor version must not belong to current Item for {} Semantic version relationship ",
							eIntentType.name());
					continue;
				}

				AttributeList mMajorAttrs = new AttributeList();
				mMajorAttrs.add(new Attribute(typeRel, sIntentTypeID));
				mMajorAttrs.add(new Attribute(fromRel, successorId));
				mMajorAttrs.add(new Attribute(toRel, ancestorId));

				ConnectParameters connectItemToVersion = new ConnectParameters();
				connectItemToVersion.setVisuals(null);
				connectItemToVersion.setRelType("hasSemanticVersion");
				connectItemToVersion.setFrom(true);
				connectItemToVersion.setTarget(itemBO.getObjectId());
				connectItemToVersion.setAttributeList(mMajorAttrs);

				RelationshipWithSelect newRelSelect = GetRelationshipSelect(ctx, itemBO.connect(ctx, connectItemToVersion),
						relSelectStatement);
				String mPhysId = newRelSelect.getSelectData("physicalid");
				semanticRel.setPhysicalId(mPhysId);
				_semanticGraph.add(semanticRel);

				if (iEvents != null) {
					ENOVersioningVersionImpl mAncestorVersion = semanticRel.getAncestorVersion();
					ENOVersioningVersionImpl mSuccessorVersion = semanticRel.getSuccessorVersion();
					String mLogID = newRelSelect.getSelectData("logicalid");
					String mMajorId = newRelSelect.getSelectData("majorid");

					ENOVersioningEvent mEvent = new ENOVersioningEvent(ENOVersioningEvent.EventLogOperation.CreateIntent,
							mPhysId, mLogID, mMajorId, "hasSemanticVersion");
					if (mAncestorVersion != null) {
						mEvent.setTo(mAncestorVersion.getPhysicalId(), mAncestorVersion.getLogicalId(),
								mAncestorVersion.getMajorId(), mAncestorVersion.getType());
					}
					if (mSuccessorVersion != null) {
						mEvent.setFrom(mSuccessorVersion.getPhysicalId(), mSuccessorVersion.getLogicalId(),
								mSuccessorVersion.getMajorId(), mSuccessorVersion.getType());
					}
					mEvent.setIntent(eIntentType);
					iEvents.add(mEvent);
				}
			}
		} catch (MatrixException e) {
			throw new ENOVersioningCheckException(ctx, "NonLinearVersioning.Error.VersionAddSemantic", e);
		}

		GetSemanticGraph(ctx);

		_log.trace("<-- ENOVersioningItemGeneric::addSemanticVersionRelationships {}", bAllCreated);
		return bAllCreated;
	}

	/**
	 * Add the BranchInfo interface on the semantic relationship and set its filter, title and comment from the request.
	 * 
	 * @param ctx
	 * @param semanticRel
	 * @param request
	 * @throws ENOVersioningException
	 */
	public void setBranchInfo(Context ctx, ENOVersioningSemanticRelationship semanticRel, AddVersionRequest request)
			throws ENOVersioningException {

		_log.trace("--> ENOVersioningItemGeneric::setBranchInfo");

		JsonWriter jsonFilter = new JsonWriter();
		jsonFilter.addVal("version", 1);
		String branchInfoFilter = request.getBranchInfoFilter();
		if (null != branchInfoFilter) {
			jsonFilter.addValNoQuote("filter", branchInfoFilter);
		}
		jsonFilter.openArray("excluded");
		Set<String> excludedRels = request.getExcludedRels();
		if (null == excludedRels) {
			excludedRels = new HashSet<>();
		}
		for (String excludedRel : excludedRels) {
			jsonFilter.addVal(excludedRel);
		}
		jsonFilter.closeArray();
		jsonFilter.complete();

		BusinessInterface branchInfoInterface = new BusinessInterface("BranchInfo", ctx.getVault());
		Relationship branchRel = new Relationship(semanticRel.getPhysicalId());

		// Adding the interface needs super user. Setting the attributes afterwards runs with the
		// caller's rights.
		ENOVersioningContext.pushSuperUser(ctx);
		try {
			branchRel.addBusinessInterface(ctx, branchInfoInterface);
		} catch (MatrixException e) {
			throw new ENOVersioningCheckException(ctx, "NonLinearVersioning.Error.UnableToSetInterface", e);
		} finally {
			ENOVersioningContext.popSuperUser(ctx);
		}

		try {
			AttributeType filterAttr = new AttributeType("BranchInfo.Filter");
			AttributeType titleAttr = new AttributeType("BranchInfo.Title");
			AttributeType commentAttr = new AttributeType("BranchInfo.Comment");
			AttributeList branchAttrs = new AttributeList();
			branchAttrs.add(new Attribute(filterAttr, jsonFilter.toString()));
			branchAttrs.add(new Attribute(titleAttr, request.getBranchInfoTitle()));
			branchAttrs.add(new Attribute(commentAttr, request.getBranchInfoComments()));
			branchRel.setAttributes(ctx, branchAttrs);
		} catch (MatrixException e) {
			// The translated exception is thrown, so an attribute failure is reported to the
			// caller.
			throw ExceptionTranslator.toVersioningException(ctx, e);
		}

		_log.trace("<-- ENOVersioningItemGeneric::setBranchInfo");
	}

	/**
	 * Query the given relationship with the given select statements.
	 * 
	 * @param ctx
	 * @param rel
	 * @param selects
	 * @return the relationship with its selected data, or null if not found
	 * @throws MatrixException
	 */
	@Deprecated
	public static RelationshipWithSelect GetRelationshipSelect(Context ctx, Relationship rel, StringList selects)
			throws MatrixException {
		RelationshipWithSelect relSelect = null;
		String relName = rel.getName();
		RelationshipQueryIterator relItr = null;
		RelationshipQueryParams queryParams = (RelationshipQueryParams) ((RelationshipQueryParams) RelationshipQueryParams
				.getParams().setIds(new StringList(relName))).setSelectStatements(selects);
		try {
			relItr = queryParams.exec(ctx);
			if (relItr.hasNext()) {
				relSelect = (RelationshipWithSelect) relItr.next();
			}
		} finally {
			if (relItr != null) {
				relItr.close();
			}
		}
		return relSelect;
	}

	/**
	 * Method delete the semantic relationship that link the two versions ( if exist) and update all attached cache data.
	 * 
	 * @param ctx
	 * @param iIntentVersionStatus
	 * @param sOldersAncestorId
	 * @param sNewersSuccessorId
	 * @return
	 * @throws ENOVersioningException
	 */
	public boolean DeleteSemanticVersionRelationship(Context ctx, ENOVersioningSemanticRelationType iIntentVersionStatus, String sOldersAncestorId,
			String sNewersSuccessorId) throws ENOVersioningException {

		_log.trace("--> ENOVersioningItemGeneric::DeleteSemanticVersionRelationship From: {} To: {}", sNewersSuccessorId, sOldersAncestorId);
		boolean _isFixed = false;

		int iIntentVersionIdentifier = 0;
		ExpansionIterator mExpansion = null;
		try {

			BusinessObject itemBO = getItemBO();

			iIntentVersionIdentifier = iIntentVersionStatus.ordinal();

			// Delete edge if exist !

			StringList busSelects = new StringList();
			StringList relSelects = new StringList();

			// Ids are concatenated into the where clause inside single quotes, so ids are assumed
			// not to contain quotes.
			String sWhereClause = "attribute[hasSemanticVersion.intentVersionType] == '" + iIntentVersionIdentifier + "'" + " AND "
					+ "attribute[hasSemanticVersion.fromFamilyId] == '" + sNewersSuccessorId + "'" + " AND "
					+ "attribute[hasSemanticVersion.toFamilyId] == '" + sOldersAncestorId + "'";

			_log.trace(" * Where clause: <{}>", sWhereClause);

			// Set parameters
			ExpandParams expParams = ExpandParams.getParams();
			expParams.setRelPattern("hasSemanticVersion").setTypePattern(ALL_WHERE_CLAUSE).setBusSelects(busSelects)
					.setRelSelects(relSelects).setGetTo(false).setGetFrom(true).setRecurse((short) 1).setObjWhere(EMPTY_WHERE_CLAUSE)
					.setRelWhere(sWhereClause).setLimit((short) 0).setPreventDuplicates(false).setPageSize((short)10);

			mExpansion = itemBO.getExpansionIterator(ctx, expParams);

			// Only the first matching edge is removed. A missing edge raises an exception instead
			// of returning false, so this method never returns false.
			if (mExpansion.hasNext()) {
				mExpansion.next().remove(ctx);
				_isFixed = true;
				_log.trace(" * Semantic version edge found ==> removal");

			} else {
				throw new ENOVersioningException(ctx, "NonLinearVersioning.Notice.SemanticEdgeNotFound");
			}

			// Remove the first matching edge from the cache
			if (_semanticGraph != null) {
				// The removal breaks right after removing from the list, which avoids
				// ConcurrentModificationException.
				for (Iterator<?> it_upd = _semanticGraph.iterator(); it_upd != null && it_upd.hasNext();) {
					ENOVersioningSemanticRelationship mECOUpdateEdge = (ENOVersioningSemanticRelationship) it_upd.next();
					if (sOldersAncestorId.equals(mECOUpdateEdge.getAncestorFamilyId()) && sNewersSuccessorId.equals(mECOUpdateEdge.getSuccessorFamilyId())
							&& iIntentVersionStatus.equals(mECOUpdateEdge.getType())) {
						_log.trace("* Semantic edge found in the Item edges cache ==> Cache will be updated");
						_semanticGraph.remove(mECOUpdateEdge);
						break;
					}
				}
			}

		}
		catch (MatrixException e) {
			throw new ENOVersioningCheckException(ctx, VERSIONNING_ERROR_EDGE_NOT_DELETED, e);
		} finally {
			if (null != mExpansion) {
				mExpansion.close();
			}
		}
		_log.trace("<-- ENOVersioningItemGeneric::DeleteSemanticVersionRelationship ==> {}", _isFixed);

		
		if (_semanticGraph!=null && _log.isTraceEnabled()) {
			for (ENOVersioningSemanticRelationship mECOUpdateEdge : _semanticGraph) {
				_log.trace("   Edge of type {} from {} to {}", ENOVersioningSemanticRelationType.convertSemanticVersionTypeToString(mECOUpdateEdge.getType()), mECOUpdateEdge.getSuccessorFamilyId(),
						mECOUpdateEdge.getAncestorFamilyId());
			}
		}
		
		
		return _isFixed;
	}

	/**
	 * Reroute all semantic edges starting from the successor family id so that they start from the ancestor family id, then create an EVOLUTION edge from
	 * the ancestor family id to the successor family id.
	 * 
	 * @param ctx
	 * @param sOldersAncestorId
	 * @param sNewersSuccessorId
	 * @return boolean to inform others algorithms on performed change.
	 * @throws ENOVersioningException
	 */
	public boolean InsertSemanticVersionRelationship(Context ctx, String sOldersAncestorId, String sNewersSuccessorId)
			throws ENOVersioningException {

		_log.trace("--> ENOVersioningItemGeneric::InsertSemanticVersionRelationship From: {} To: {}", sNewersSuccessorId, sOldersAncestorId);

		boolean _isFixed = false;

		String sWhereClause;
		ExpansionIterator mExpansion = null;

		try {
			BusinessObject itemBO = getItemBO();

			RelationshipWithSelect mSemanticSelect = null;

			BusinessObject boItem;
			boItem = itemBO;

			AttributeType fromRel;
			AttributeType toRel;
			AttributeType typeRel;

			fromRel = new AttributeType("hasSemanticVersion.fromFamilyId");
			toRel = new AttributeType("hasSemanticVersion.toFamilyId");
			typeRel = new AttributeType("hasSemanticVersion.intentVersionType");

			StringList busSelects = new StringList();
			StringList relSelects = new StringList();
			relSelects.add("physicalid");

			relSelects.add("attribute[hasSemanticVersion.intentVersionType]");
			relSelects.add("attribute[hasSemanticVersion.fromFamilyId]");
			relSelects.add("attribute[hasSemanticVersion.toFamilyId]");

			sWhereClause = "attribute[hasSemanticVersion.fromFamilyId] == '" + sNewersSuccessorId + "'";
			_log.trace(" --> Where clause to access to Semantic edge: <{}>", sWhereClause);

			// Set parameters
			ExpandParams expParams = ExpandParams.getParams();
			expParams.setRelPattern("hasSemanticVersion").setTypePattern(ALL_WHERE_CLAUSE).setBusSelects(busSelects)
					.setRelSelects(relSelects).setGetTo(false).setGetFrom(true).setRecurse((short) 1).setObjWhere(EMPTY_WHERE_CLAUSE)
					.setRelWhere(sWhereClause).setLimit((short) 0).setPreventDuplicates(false).setPageSize((short)10);
			mExpansion = itemBO.getExpansionIterator(ctx, expParams);

			// Every edge leaving the successor family is rerouted to leave the ancestor family.
			// Then one EVOLUTION edge from ancestor to successor is added, so the successor comes
			// after the ancestor. The cached _semanticGraph is not updated.
			while (mExpansion.hasNext()) {
				mSemanticSelect = (RelationshipWithSelect) mExpansion.next();

				if (_log.isTraceEnabled()) {
					_log.trace("+ Reroute edge on inserted version: type: {} / ancestor: {}",
							mSemanticSelect.getSelectData("attribute[hasSemanticVersion.intentVersionType]"),
							mSemanticSelect.getSelectData("attribute[hasSemanticVersion.fromFamilyId]"));
				}

				// Change the from family id attribute of the selected edge
				AttributeList mMajorAttrs = new AttributeList();
				mMajorAttrs.add(new Attribute(fromRel, sOldersAncestorId));
				mSemanticSelect.setAttributeValues(ctx, mMajorAttrs);
			}

			// Add the labeled EVOLUTION edge
			//
			String sIntentTypeIDEvo;
			sIntentTypeIDEvo = String.valueOf(ENOVersioningSemanticRelationType.EVOLUTION.ordinal());
			AttributeList mMajorAttrs = new AttributeList();
			mMajorAttrs.add(new Attribute(fromRel, sOldersAncestorId));
			mMajorAttrs.add(new Attribute(toRel, sNewersSuccessorId));
			// Associated the labeled type.
			mMajorAttrs.add(new Attribute(typeRel, sIntentTypeIDEvo));

			ConnectParameters connectItemToVersion = new ConnectParameters();
			connectItemToVersion.setVisuals(null);
			connectItemToVersion.setRelType("hasSemanticVersion");
			connectItemToVersion.setFrom(true);
			connectItemToVersion.setTarget(boItem.getObjectId());
			connectItemToVersion.setAttributeList(mMajorAttrs);

			boItem.connect(ctx, connectItemToVersion);
			_log.trace("+ Create EVOLUTION + Copy semantic Version Edge from: {} to: {}", sNewersSuccessorId, sOldersAncestorId);
			_isFixed = true;

		} catch (MatrixException e) {
			throw new ENOVersioningCheckException(ctx, VERSIONNING_ERROR_EDGE_NOT_DELETED, e);
		} finally {
			if (null != mExpansion) {
				mExpansion.close();
			}
		}
		
		_log.trace("<-- ENOVersioningItemGeneric::InsertSemanticVersionRelationship ==> {}", _isFixed);

		return _isFixed;
	}

	/**
	 * Same as InsertSemanticVersionRelationship but on versions, recreating the rerouted edges and recording delete and create intent events in the
	 * given list.
	 *
	 * @param ctx
	 * @param pOlderAncestor
	 * @param pNewestSuccessor
	 * @param iList list receiving the change events
	 * @return boolean to inform others algorithms on performed change.
	 * @throws ENOVersioningException
	 */
	public boolean InsertSemanticVersionRelationshipWithChangeLog(Context ctx,
			ENOVersioningVersionImpl pOlderAncestor, ENOVersioningVersionImpl pNewestSuccessor, List<ENOVersioningEvent> iList)
			throws ENOVersioningException {

		int count = 0;
		String sOldersAncestor = pOlderAncestor.getFamilyId();
		String sNewersSuccessor = pNewestSuccessor.getFamilyId();
		_log.trace("--> ENOVersioningItemGeneric::InsertSemanticVersionRelationshipWithChangeLog From: {} To: {}", sNewersSuccessor, sOldersAncestor);

		ENOVersioningItem itemGraph = pOlderAncestor.getFactory().createItem(ctx, pOlderAncestor);

		// Load item and keep the first version found for each family id
		Map<String, ENOVersioningVersionImpl> mIntermediateVersions = new HashMap<String, ENOVersioningVersionImpl>();
		itemGraph.load(ctx);
		itemGraph.loadItemVersions(ctx, pOlderAncestor);
		List<ENOVersioningVersionImpl> mRuledVersions = itemGraph.getItemVersions();
		for (ENOVersioningVersionImpl mITV : mRuledVersions) {
			String vFamID = mITV.getFamilyId();
			if (!mIntermediateVersions.containsKey(vFamID))
				mIntermediateVersions.put(vFamID, mITV);
		}

		ExpansionIterator mExpansion = null;
		try {
			BusinessObject itemBO = getItemBO();
			RelationshipWithSelect mSemanticSelect = null;
			BusinessObject boItem;
			boItem = itemBO;

			AttributeList mMajorAttrs = new AttributeList();

			AttributeType fromRel;
			AttributeType toRel;
			AttributeType typeRel;

			fromRel = new AttributeType("hasSemanticVersion.fromFamilyId");
			toRel = new AttributeType("hasSemanticVersion.toFamilyId");
			typeRel = new AttributeType("hasSemanticVersion.intentVersionType");

			StringList busSelects = new StringList();
			StringList relSelects = new StringList();
			relSelects.add("physicalid");

			relSelects.add("attribute[hasSemanticVersion.intentVersionType]");
			relSelects.add("attribute[hasSemanticVersion.fromFamilyId]");
			relSelects.add("attribute[hasSemanticVersion.toFamilyId]");

			String sWhereClause = "attribute[hasSemanticVersion.fromFamilyId] == '" + sOldersAncestor + "'";
			_log.trace(" --> Where clause to access to Semantic edge: <{}>", sWhereClause);

			StringList busselectStatement = new StringList();
			busselectStatement.add("physicalid");
			busselectStatement.add("logicalid");
			busselectStatement.add("majorid");

			// Set parameters
			ExpandParams expParams = ExpandParams.getParams();
			expParams.setRelPattern("hasSemanticVersion").setTypePattern(ALL_WHERE_CLAUSE).setBusSelects(busSelects)
					.setRelSelects(relSelects).setGetTo(false).setGetFrom(true).setRecurse((short) 1).setObjWhere(EMPTY_WHERE_CLAUSE)
					.setRelWhere(sWhereClause).setLimit((short) 0).setPreventDuplicates(false).setPageSize((short)10);
			mExpansion = itemBO.getExpansionIterator(ctx, expParams);

			String sRelId;
			String sIntentTypeID;
			String sEdgeSuccessor;
			String sOlderAncestorPhysicalId;
			String sIntentTypeIDEvo;

			String mPhysId = null;
			String mLogID = null;
			String mMajorId = null;

			ENOVersioningEvent mEvent = null;
			ENOVersioningSemanticRelationType sIntent;
			ENOVersioningVersionImpl mVersionTmp;

			while (mExpansion.hasNext()) {
				mSemanticSelect = (RelationshipWithSelect) mExpansion.next();

				sRelId = mSemanticSelect.getSelectData("physicalid");
				sIntentTypeID = mSemanticSelect.getSelectData("attribute[hasSemanticVersion.intentVersionType]");
				sEdgeSuccessor = mSemanticSelect.getSelectData("attribute[hasSemanticVersion.fromFamilyId]");
				sOlderAncestorPhysicalId = mSemanticSelect.getSelectData("attribute[hasSemanticVersion.toFamilyId]");

				sIntent = ENOVersioningSemanticRelationType.values()[Integer.parseInt(sIntentTypeID)];

				if (_log.isTraceEnabled()) {
					_log.trace("+ Reroute edge {} on inserted version ==>" +
					" Intent: {} ({})  / Ancestor: {} / Successor: {}",
					sRelId, sIntent, sIntentTypeID, sOlderAncestorPhysicalId, sEdgeSuccessor);
				}

				mVersionTmp = mIntermediateVersions.get(sOlderAncestorPhysicalId);

				// Create delete intent event for the rerouted edge
				mEvent = new ENOVersioningEvent(ENOVersioningEvent.EventLogOperation.DeleteIntent, sRelId, null, null, "hasSemanticVersion");
				mEvent.setFrom(pOlderAncestor.getPhysicalId(), pOlderAncestor.getLogicalId(), pOlderAncestor.getMajorId(), pOlderAncestor.getType());
				if (mVersionTmp!=null) {
					mEvent.setTo(mVersionTmp.getPhysicalId(), mVersionTmp.getLogicalId(), mVersionTmp.getMajorId(), mVersionTmp.getType());}

				// Set the semantic Edge Intent Type
				mEvent.setIntent(sIntent);

				iList.add(mEvent);

				// Replace the edge by a new one starting from the successor
				mSemanticSelect.remove(ctx);

				mMajorAttrs.clear();
				mMajorAttrs.add(new Attribute(fromRel, sNewersSuccessor));
				mMajorAttrs.add(new Attribute(toRel, sOlderAncestorPhysicalId));
				mMajorAttrs.add(new Attribute(typeRel, sIntentTypeID));

				ConnectParameters connectItemToVersion = new ConnectParameters();
				connectItemToVersion.setVisuals(null);
				connectItemToVersion.setRelType("hasSemanticVersion");
				connectItemToVersion.setFrom(true);
				connectItemToVersion.setTarget(boItem.getObjectId());
				connectItemToVersion.setAttributeList(mMajorAttrs);

				Relationship mNewRel = boItem.connect(ctx, connectItemToVersion);

				RelationshipWithSelect newRelSelect = GetRelationshipSelect(ctx, mNewRel, busselectStatement);

				mPhysId = newRelSelect.getSelectData("physicalid");
				mLogID = newRelSelect.getSelectData("logicalid");
				mMajorId = newRelSelect.getSelectData("majorid");

				mEvent = new ENOVersioningEvent(ENOVersioningEvent.EventLogOperation.CreateIntent, mPhysId,mLogID,mMajorId, "hasSemanticVersion");


				mEvent.setFrom(pNewestSuccessor.getPhysicalId(), pNewestSuccessor.getLogicalId(), pNewestSuccessor.getMajorId(), pNewestSuccessor.getType());
				if (mVersionTmp!=null) {
				mEvent.setTo(mVersionTmp.getPhysicalId(), mVersionTmp.getLogicalId(), mVersionTmp.getMajorId(), mVersionTmp.getType()); }

				// Set the semantic Edge Intent Type
				mEvent.setIntent(sIntent);

				iList.add(mEvent);

			}

			// Create the labeled EVOLUTION edge
			//
			sIntentTypeIDEvo = String.valueOf(ENOVersioningSemanticRelationType.EVOLUTION.ordinal());
			// mMajorAttrs is cleared after the loop, so the EVOLUTION edge gets only these three
			// attributes.
			mMajorAttrs.clear();
			mMajorAttrs.add(new Attribute(fromRel, sOldersAncestor));
			mMajorAttrs.add(new Attribute(toRel, sNewersSuccessor));
			mMajorAttrs.add(new Attribute(typeRel, sIntentTypeIDEvo));

			ConnectParameters connectItemToVersion = new ConnectParameters();
			connectItemToVersion.setVisuals(null);
			connectItemToVersion.setRelType("hasSemanticVersion");
			connectItemToVersion.setFrom(true);
			connectItemToVersion.setTarget(boItem.getObjectId());
			connectItemToVersion.setAttributeList(mMajorAttrs);

			Relationship mNewRel = boItem.connect(ctx, connectItemToVersion);

			_log.trace("+ Create EVOLUTION + Copy semantic Version Edge from: {} to: {}", sNewersSuccessor, sOldersAncestor);

			RelationshipWithSelect newRelSelect = GetRelationshipSelect(ctx, mNewRel, busselectStatement);

			mPhysId = newRelSelect.getSelectData("physicalid");
			mLogID = newRelSelect.getSelectData("logicalid");
			mMajorId = newRelSelect.getSelectData("majorid");

			mEvent = new ENOVersioningEvent(ENOVersioningEvent.EventLogOperation.CreateIntent, mPhysId,mLogID,mMajorId, "hasSemanticVersion");
			mEvent.setFrom(pOlderAncestor.getPhysicalId(), pOlderAncestor.getLogicalId(), pOlderAncestor.getMajorId(), pOlderAncestor.getType());
			mEvent.setTo(pNewestSuccessor.getPhysicalId(), pNewestSuccessor.getLogicalId(), pNewestSuccessor.getMajorId(), pNewestSuccessor.getType());

			mEvent.setIntent(ENOVersioningSemanticRelationType.EVOLUTION);

			iList.add(mEvent);

			count = 1;
		} catch (MatrixException e) {
			throw new ENOVersioningCheckException(ctx, VERSIONNING_ERROR_EDGE_NOT_DELETED, e);
		} finally {
			if (null != mExpansion) {
				mExpansion.close();
			}
		}
		
		_log.trace("<-- ENOVersioningItemGeneric::InsertSemanticVersionRelationshipWithChangeLog ==> {}", (count != 0));
		
		return (count != 0);
	}
	
	/**
	 * Delete semantic edges whose id are in input list.
	 * @param ctx
	 * @param edgesToDelete
	 * @throws ENOVersioningException
	 */
	public void deleteEdges(Context ctx, Set<ENOVersioningAncestor> edgesToDelete)
	throws ENOVersioningException
	{
		for (ENOVersioningAncestor ancestor : edgesToDelete)
		{
			Trace.print("deleted edge => {}", ancestor);
			Relationship rel = new Relationship(ancestor.getEdgeId());
			try
			{
				rel.remove(ctx);

				// The cached edge is removed only after the database removal succeeded, so the
				// cache never drops an edge that still exists.
				Optional<ENOVersioningSemanticRelationship> op = _semanticGraph.stream().filter(e -> e.getPhysicalId().equals(ancestor.getEdgeId())).findFirst();
				if (op.isPresent())
				{
					_semanticGraph.remove(op.get());
					Trace.print("Removed {} from semantic graph", ancestor.getEdgeId());
				}
				Trace.print("Deleted relationship: {}", ancestor.getEdgeId());
			}
			catch (MatrixException e)
			{
				throw new ENOVersioningCheckException(ctx, "NonLinearVersioning.Error.VersionDelete", e);
			}
		}
	}

	/**
	 * Delete existing edges of the input version id and create new ones based on the neighbourhood of the version on the pivot Item.
	 * @param ctx
	 * @param version_Id
	 * @throws ENOVersioningException
	 */
	protected void updateVersionEdges(Context ctx, String version_Id)
	throws ENOVersioningException
	{
		Trace.methodIn(this, "updateVersionEdges", version_Id);
		// Rewire edges
		ENOVersioningVersionImpl vers = _myFactory.createVersion(version_Id);
		vers.load(ctx);
		loadItemVersionsWithAncestors(ctx);
		GraphCommon mGCommon = new GraphCommon();
		List<ENOVersioningVersionImpl> mSidesDone = mGCommon.getEdgesToUpdateAfterDelete(vers, getItemVersions(), false);
		Trace.print("Nb of versions to update: {}", mSidesDone.size());
		BusinessObject itemBO = getItemBO();

		Set<ENOVersioningAncestor> createdEdges = vers.getCreatedRelationships();
		Set<ENOVersioningAncestor> deletedEdges = vers.getDeletedRelationships();

		Trace.print("Version {} => Created edges: {}, Deleted edges: {}", vers.getPhysicalId(), createdEdges.size(), deletedEdges.size());

		// delete all previous edges from EVO branch
		for (ENOVersioningAncestor deletedEdge : deletedEdges)
		{
			Trace.print("deleted edge => {}", deletedEdge);
			Relationship rel = new Relationship(deletedEdge.getEdgeId());
			try
			{
				rel.remove(ctx);

				Optional<ENOVersioningSemanticRelationship> op = _semanticGraph.stream().filter(e -> e.getPhysicalId().equals(deletedEdge.getEdgeId())).findFirst();
				if (op.isPresent())
				{
					_semanticGraph.remove(op.get());
					Trace.print("Removed {} from semantic graph", deletedEdge.getEdgeId());
				}
				Trace.print("Deleted relationship: {}", deletedEdge.getEdgeId());
			}
			catch (MatrixException e)
			{
				throw new ENOVersioningCheckException(ctx, "NonLinearVersioning.Error.VersionDelete", e);
			}
		}

		// create new edges
		for (ENOVersioningAncestor creatededge : createdEdges)
		{
			Trace.print("Created edge {}", creatededge.toString());
			// Create new EVO edge
			AttributeList mMajorAttrs = new AttributeList();
			mMajorAttrs.add(new Attribute("hasSemanticVersion.fromFamilyId", creatededge.getHolderId()));
			mMajorAttrs.add(new Attribute("hasSemanticVersion.toFamilyId", creatededge.getAncestorFamilyId()));
			mMajorAttrs.add(new Attribute("hasSemanticVersion.intentVersionType", String.valueOf(creatededge.getType().ordinal())));

			ConnectParameters connectedge = new ConnectParameters();
			connectedge.setVisuals(null);
			connectedge.setRelType("hasSemanticVersion");
			connectedge.setFrom(true);
			connectedge.setTarget(itemBO.getObjectId());
			connectedge.setAttributeList(mMajorAttrs);

			try
			{
				Relationship rel = itemBO.connect(ctx, connectedge);
				String edgeId = rel.getPhysicalId(ctx);
				creatededge.setEdgeId(edgeId);
				ENOVersioningSemanticRelationship hECOIsrel = new ENOVersioningSemanticRelationship(creatededge);
				_semanticGraph.add(hECOIsrel);
				Trace.print("Added rel {} in semantic graph", edgeId);
			}
			catch (MatrixException e)
			{
				throw new ENOVersioningCheckException(ctx, "NonLinearVersioning.Error.VersionDelete", e);
			}
		}
		// Start SO deletion process
		String familyID = null;
		// When no side version needed an update, familyID comes from the version's own deleted
		// edge of an EVOLUTION, STUDY, DERIVATIVE or FIX type. The last such edge wins.
		if (mSidesDone.isEmpty())
		{
			Set<ENOVersioningAncestor> deleeedEdges = vers.getDeletedRelationships();
			for (ENOVersioningAncestor anc : deleeedEdges)
			{
				switch (anc.getType())
				{
					case EVOLUTION :
					case STUDY :
					case DERIVATIVE  :
					case FIX  :
						familyID = anc.getAncestorFamilyId();
					break;
					default :
				}
			}

		}
		else
		{
			// Determine which version has EVO edge
			for (ENOVersioningVersionImpl localItemVersion : mSidesDone)
			{
				List<ENOVersioningAncestor> soAncestors = localItemVersion.getPrimaryVersionGraph();
				Trace.print("SO ancestors: {}", soAncestors);
				if (soAncestors != null)
				{
					for (ENOVersioningAncestor anc : soAncestors)
					{
						if (ENOVersioningSemanticRelationType.EVOLUTION.equals(anc.getType()))
						{
							familyID = anc.getAncestorFamilyId();
							Trace.print("Ancestor Fam id {} on version {}", familyID, localItemVersion.getPhysicalId());
							break;
						}
					}
				}
			}

		}
		if (familyID != null)
		{
			// Get all spin off edges which target the family id of the version to delete and
			// reconnect them to the family id found above
			RelationshipQuery relQuery = new RelationshipQuery();
			RelationshipQueryIterator relItr = null;
			try
			{
				_log.trace("Now checking for Spin Off");
				relQuery.setRelationshipType("hasSemanticVersion");
				// Intent value 6 is compared literally, not through an enum ordinal. Spin-off
				// edges pointing at the deleted version's family are redirected to familyID.
				relQuery.setWhereExpression("attribute[hasSemanticVersion.intentVersionType] == 6 and attribute[hasSemanticVersion.toFamilyId] == "
						+ vers.getFamilyId());
				Trace.print("version to delete family id: {}", vers.getFamilyId());
				StringList selects = new StringList();
				selects.add("physicalid");
				relItr = relQuery.getIterator(ctx, selects, (short) 1024);
				MQLCommand mqlCommand = null;
				String relId = null;
				String modifyConnect = "modify connection $1 $2 $3";
				Trace.print("iterator hasnext():{}", relItr.hasNext());
				while (relItr.hasNext())
				{
					RelationshipWithSelect rel = relItr.next();
					mqlCommand = new MQLCommand();
					relId = rel.getSelectData("physicalid");
					mqlCommand.executeCommand(ctx, modifyConnect, relId, "hasSemanticVersion.toFamilyId", familyID);
				}

			}
			catch (MatrixException e)
			{
				throw new ENOVersioningCheckException(ctx, "NonLinearVersioning.Error.VersionDelete", e);
			}
			finally
			{
				if (null != relItr)
				{
					relItr.close();
				}
			}

		}

		// if current version is the copy from of another version then modify them
		String t_copyFrom = vers.getCopyFrom();
		// Versions copied from the deleted one inherit its copy-from, both in memory and on their
		// isVersionOf relationship.
		for (ENOVersioningVersionImpl anc : getItemVersions())
		{
			if (vers.getId().equals(anc.getCopyFrom()))
			{
				anc.setCopyFrom(t_copyFrom);
				createOrUpdateIsVersionOf(ctx, anc.getId(), t_copyFrom);
			}
		}
		if (null != _semanticGraph)
		{
			Trace.print("Semantic graph size: {}", _semanticGraph.size());
			for (ENOVersioningSemanticRelationship hsr : _semanticGraph)
			{
				Trace.print("Semantic rel => {}", hsr.toString());
			}
		}
		// end SO deletion process
		Trace.methodOut(this, "updateVersionEdges");
	}
	
	
	/**
	 * Link the input version to the Item versions using map of ancestor id and intent to be created.
	 * 
	 * @param iContext
	 * @param mSuccessor : Successor version that need to be linked to version candidates.
	 * @param type_map   : Set of candidate ancestor ids and Intent for the new Successor version
	 * @param request
	 * @throws ENOVersioningCoreException 
	 */
	public void linkVersionToVersion(Context iContext, ENOVersioningVersionImpl mSuccessor, Map<String, ENOVersioningSemanticRelationType> type_map, AddVersionRequest request) throws ENOVersioningCoreException, ENOVersioningException {

		_log.trace("--> ENOVersioningItemGeneric::linkVersionToVersion");

		// A null or empty map returns before the successor is loaded.
		if (type_map==null || type_map.isEmpty())
			return;

		mSuccessor.load(iContext);
		if ( _log.isTraceEnabled() )
		{
			_log.trace(" * Successor Family Id: {}", mSuccessor.getFamilyId());
		}
		String iAncestorId;

		ENOVersioningSemanticRelationship mECONewEdge;

		_log.trace(type_map.size() + " relation(s) to be created");
		List<ENOVersioningEvent> iList = new ArrayList<ENOVersioningEvent>();
		List<ENOVersioningSemanticRelationship> _ecoAdd = new ArrayList<ENOVersioningSemanticRelationship>(type_map.size());
		List<ENOVersioningSemanticRelationship> _ecoForAdd = new ArrayList<ENOVersioningSemanticRelationship>(type_map.size());

		List<ENOVersioningVersionImpl> _ecoTriggerAux = new ArrayList<ENOVersioningVersionImpl>();

		ENOVersioningVersionImpl mAncestor = null;
		if (mSuccessor!=null) {
			_ecoTriggerAux.add(mSuccessor);
		}
		Iterator<Map.Entry<String, ENOVersioningSemanticRelationType>> iVEcoSemantics = type_map.entrySet().iterator();
		while (iVEcoSemantics.hasNext()) {

			Map.Entry<String, ENOVersioningSemanticRelationType> iVEcoSemanticsItem = iVEcoSemantics.next();

			ENOVersioningSemanticRelationType iIntentVersionStatus = iVEcoSemanticsItem.getValue();

			switch (iIntentVersionStatus) {
			case NONE:
			case NEW:
			case DUPLICATE:
			case SECONDARY:
			case LAST_SECONDARY:
				//
				// No semantic edge created here for these intents
				//
				_log.trace("type {} phyid {}",iIntentVersionStatus, iVEcoSemanticsItem.getKey());
				break;
			case FORE:
				// The selected version must belong to the Item: the new version is inserted before it
				_log.trace("FORE with ancestor id: {}", iVEcoSemanticsItem.getKey());

				loadItemVersionsWithAncestors(iContext);

				iAncestorId = iVEcoSemanticsItem.getKey();
				mAncestor = _cache.getVersionFromCache(iAncestorId);
				if (null == mAncestor) {
					throw new ENOVersioningCoreException("NonLinearVersioning.Error.OperationNotSameItem" );
				}

				mAncestor.load(iContext);
				if ( _log.isTraceEnabled() )
					_log.trace("* Ancestor family id {}", mAncestor.getFamilyId());

				mECONewEdge = new ENOVersioningSemanticRelationship("", mAncestor, mSuccessor,
						iIntentVersionStatus);

				// FORE edges are not created here. They are collected and handled by the
				// insert-before step after the normal edges are added.
				_ecoForAdd.add(mECONewEdge);

				if (null != request) {
					//
					// Remove the version from the list of pending ancestors
					//
					request.removeOneAncestorVersion(iAncestorId);

					//
					// The old ancestor is now a successor of the input version.
					//
					request.addOneSuccessorVersion(iAncestorId, ENOVersioningSemanticRelationType.EVOLUTION);
				}

				break;

			case LAST:

				// Last semantic: we must find the version that is in last position of the EVOLUTION branch
				_log.trace("* Semantic Version intent LAST with PhyId: {}" , iVEcoSemanticsItem.getKey());

				loadItemVersionsWithAncestors(iContext);

				List<ENOVersioningVersionImpl> mItemVersions = getItemVersions();
				Set<ENOVersioningVersionImpl> mAncestors;

				iAncestorId = iVEcoSemanticsItem.getKey();
				mAncestor = _cache.getVersionFromCache(iAncestorId);
				if (null == mAncestor) {
					throw new ENOVersioningCoreException("NonLinearVersioning.Error.OperationNotSameItem" );
				}
				_ecoTriggerAux.add(mAncestor);

				mAncestors = mAncestor.getLastVersions(iContext, mItemVersions, ENOVersioningSemanticRelationType.InitSemanticIntentMask(ENOVersioningSemanticRelationType.EVOLUTION));

				if (!mAncestors.isEmpty()) {
					// LAST must resolve to exactly one end of the EVOLUTION branch. An empty
					// result keeps the given version as ancestor.
					if (mAncestors.size() != 1) {
						throw new ENOVersioningCoreException("NonLinearVersioning.Error.SeveralVersionsCandidate" );
					}

					mAncestor = null;
					for (ENOVersioningVersionImpl item : mAncestors) {
						if (item != null) {
							mAncestor = item;
							break;
						}
					}
					if (null == mAncestor) {
						throw new ENOVersioningCoreException("NonLinearVersioning.Error.OperationNotSameItem");
					}
				} else {
					_log.trace("  + Input version is considered as last of the EVOLUTION BRANCH");
				}
				mAncestor.load(iContext);
				 if ( _log.isTraceEnabled() )
					 _log.trace("* Ancestor family id {}", mAncestor.getFamilyId());

				mECONewEdge = new ENOVersioningSemanticRelationship("", mAncestor, mSuccessor, ENOVersioningSemanticRelationType.EVOLUTION);

				_ecoAdd.add(mECONewEdge);
				break;

			case SPINOFF:
				// Ancestor may belong to another Item
				_log.trace("* Semantic Version intent SPINOFF with ancestor id: {}", iVEcoSemanticsItem.getKey());

				iAncestorId = iVEcoSemanticsItem.getKey();
				ENOVersioningVersionImpl versionAsAnc = _myFactory.createVersion(iAncestorId);
				versionAsAnc.load(iContext);

				if ( _log.isTraceEnabled() )
					_log.trace("* Ancestor family id {}", versionAsAnc.getFamilyId());
				_ecoTriggerAux.add(versionAsAnc);

				mECONewEdge = new ENOVersioningSemanticRelationship("", versionAsAnc, mSuccessor, iIntentVersionStatus);
				_ecoAdd.add(mECONewEdge);
				break;

			default:
				loadItemVersionsWithAncestors(iContext);

				iAncestorId = iVEcoSemanticsItem.getKey();
				_log.trace("* Semantic Version for ancestor {} / intent {}", iAncestorId, iIntentVersionStatus);
				mAncestor = _cache.getVersionFromCache(iAncestorId);
				if (null == mAncestor) {
					throw new ENOVersioningCoreException("NonLinearVersioning.Error.OperationNotSameItem");
				}
				mAncestor.load(iContext);
				_ecoTriggerAux.add(mAncestor);
				if ( _log.isTraceEnabled() )
					_log.trace("* Ancestor family id {}", mAncestor.getFamilyId());

				mECONewEdge = new ENOVersioningSemanticRelationship("", mAncestor, mSuccessor, iIntentVersionStatus);
				_ecoAdd.add(mECONewEdge);

				if ( _log.isTraceEnabled() ) {
					_log.trace(mECONewEdge.toString());
					_log.trace("* Ancestor  version: {}-{} / phyId: {}", mAncestor.getLabel(), mAncestor.getCode(), iAncestorId);
					_log.trace("* Successor version: {}-{} / phyId: {}", mSuccessor.getLabel(), getCode(), getPhysicalId());
				}
				break;
			}
		}

		//
		// Get edges already connected to the Item to perform graph validation!
		//
		List<ENOVersioningSemanticRelationship> iCurrentSemantics = GetSemanticGraph(iContext);

		GraphCommon iHCommonConnectUtils = new GraphCommon();

		if (!addSemanticVersionRelationships(iContext, _ecoAdd, iList)) {
			_log.trace("+ Insert new Semantic relation fails");
		throw new ENOVersioningCoreException("NonLinearVersioning.Error.VersionAddSemantic");}

		//
		// Check Graph after add new semantic relationship
		//
		if (!_ecoAdd.isEmpty()) {
			// reset semantic graph and reload graph.
			_semanticGraph = null;
			_graphStructureLoaded = false;
			loadItemVersionsWithAncestors(iContext);
			iHCommonConnectUtils.checkGraphIntegrity(getItemVersions(), _ecoTriggerAux);

		}

		//
		// Insert the input version before each FORE ancestor
		//
		if (!_ecoForAdd.isEmpty()) {
			if ( !_ecoAdd.isEmpty() ) {
				iCurrentSemantics = GetSemanticGraph(iContext);
			}

			ENOVersioningVersionImpl mAncestorVersionToFore;
			ENOVersioningVersionImpl mSuccessorVersion;
			StringList relSelectStatements = new StringList();
			relSelectStatements.add("from[isVersionOf].physicalid");

			for (ENOVersioningSemanticRelationship mECORelationFore : _ecoForAdd) {

				if (!ENOVersioningSemanticRelationship.checkInsertBeforeFeasibility(iCurrentSemantics, mECORelationFore)) {
					throw new ENOVersioningCoreException("NonLinearVersioning.Error.AddVersionRequestFore",
							mSuccessor.getLabel());
				}

				mAncestorVersionToFore = mECORelationFore.getAncestorVersion();
				mSuccessorVersion = mECORelationFore.getSuccessorVersion();

				if (!InsertSemanticVersionRelationshipWithChangeLog(iContext, mAncestorVersionToFore, mSuccessorVersion, iList)) {
					_log.trace("+ Insert new Semantic relation fails");
					throw new ENOVersioningCoreException("NonLinearVersioning.Error.VersionAddSemantic");
				}

				// Swap the copy from values of the inserted version and of the version it was inserted before
				try {
					String sSuccessorId = mSuccessor.getId();
					String sInsertedRelId = mSuccessor.getVersionContent().select(iContext, relSelectStatements)
							.getSelectData("from[isVersionOf].physicalid");
					Relationship insertedRel = new Relationship(sInsertedRelId);
					_log.trace("Inserted version relid: {}", sInsertedRelId);

					BusinessObject ancestorContent = mAncestorVersionToFore.getVersionContent();
					_log.trace("Next version code: {}", mAncestorVersionToFore.getCode());
					String sNextRelId = ancestorContent.select(iContext, relSelectStatements)
							.getSelectData("from[isVersionOf].physicalid");
					Relationship nextRel = new Relationship(sNextRelId);
					_log.trace("Successor version relid: {}", sNextRelId);

					_log.trace("ancestor version:  {} - id: {} ", mAncestorVersionToFore, mAncestorVersionToFore.getId());
					_log.trace("successor version: {} - id: {} ", mSuccessorVersion, mSuccessorVersion.getId());
					_log.trace("successorVersion.getCopyFrom(): {}", mSuccessorVersion.getCopyFrom());

					// When the request copies from the FORE ancestor, the two isVersionOf fromId
					// values are swapped. The inserted version takes the ancestor's old source,
					// and the ancestor now copies from the inserted version. get(0) assumes fromId
					// is the first attribute of the relationship.
					if (null != request && request.getCopyFromId().equals(mAncestorVersionToFore.getId())) {
						String sSourcePid = ((Attribute) nextRel.getAttributes(iContext, true).get(0)).getValue();
						_log.trace("source ancestor pid: {}", sSourcePid);

						AttributeList insertedAttrs = new AttributeList();
						insertedAttrs.add(new Attribute(new AttributeType("isVersionOf.fromId"), sSourcePid));
						insertedRel.setAttributeValues(iContext, insertedAttrs);
						mSuccessor.setCopyFrom(sSourcePid);

						AttributeList nextAttrs = new AttributeList();
						nextAttrs.add(new Attribute(new AttributeType("isVersionOf.fromId"), sSuccessorId));
						nextRel.setAttributeValues(iContext, nextAttrs);
						_log.trace("source successor pid: {}", sSuccessorId);

						mSuccessor.setCopyFrom(sSourcePid);
						mAncestorVersionToFore.setCopyFrom(sSuccessorId);
					}
				} catch (MatrixException e) {
					throw new ENOVersioningCheckException(iContext, "NonLinearVersioning.Error.VersionAddSemantic", e);
				}
			}
		}

		_log.trace("<-- ENOVersioningItemGeneric::linkVersionToVersion --> {}/{}",_ecoAdd.size(),	_ecoForAdd.size());

	}

	/**
	 * Delete the version with input physical id from the Item graph. Versions copied from it get its own copy from value, the semantic edges are
	 * rewired if the major family still has versions that are not under deletion, and the version object is removed if requested.
	 * 
	 * @param ctx
	 * @param iVersionPhyId
	 * @param removeObject if true the version business object is removed
	 * @throws ENOVersioningException
	 */
	@Override
	public void DeleteVersion(Context ctx, String iVersionPhyId, boolean removeObject) throws ENOVersioningException {

		_log.trace("--> ENOVersioningItemGeneric::DeleteVersion({},{}) ItemId: {}", iVersionPhyId, removeObject, _itemPID);

		if ( iVersionPhyId == null || iVersionPhyId.isEmpty() ) {
			// Exception error for null version cant be delete
			throw new ENOVersioningCheckException(ctx, "NonLinearVersioning.Error.VersionNull");
		}

		String sBOPhysId;
		String sUUIDMajor;
		String sFromId;
		BusinessObject boVersion;

		// push super user for delete graph
		ENOVersioningContext.pushSuperUser(ctx);
		try {
			try {

				boVersion = new BusinessObject(iVersionPhyId);
				StringList linkRelSelectStatements;

				linkRelSelectStatements = new StringList();
				linkRelSelectStatements.add("physicalid");
				linkRelSelectStatements.add("majorid");
				linkRelSelectStatements.add("from[isVersionOf].attribute[isVersionOf.fromId]");

				BusinessObjectWithSelect itemBOWithSel = boVersion.select(ctx, linkRelSelectStatements);

				sBOPhysId = itemBOWithSel.getSelectData("physicalid");
				sUUIDMajor = itemBOWithSel.getSelectData("majorid");
				sFromId = itemBOWithSel.getSelectData("from[isVersionOf].attribute[isVersionOf.fromId]");
				_log.trace("Retrieved Version Physical id: <" + sBOPhysId + "> / Major Id: <" + sUUIDMajor + "> / Source Id: <" + sFromId + ">");
			} catch (MatrixException e) {
				_log.trace("ENOVersioningItemMajorAndMinor::DeleteVersion in access to Version ids Exception <" + e + ">");
				throw new ENOVersioningCheckException(ctx, "NonLinearVersioning.Error.VersionDelete", e);
			}

			// Versions copied from the deleted one now get its own copy from value
			RelationshipQueryIterator relItr = null;
			try {

				RelationshipQuery relQuery = new RelationshipQuery();
				relQuery.setRelationshipType("isVersionOf");
				// Relationships copied from the deleted version are repointed to its own source
				// before any removal. An empty source is written as is.
				relQuery.setWhereExpression("attribute[isVersionOf.fromId] == '" + iVersionPhyId + "'");

				StringList selects = new StringList();
				relItr = relQuery.getIterator(ctx, selects, (short) 1024);

				AttributeList mToAttributes = new AttributeList();
				AttributeType atCopyFrom = new AttributeType("isVersionOf.fromId");
				mToAttributes.add(new Attribute(atCopyFrom, sFromId));

				while (relItr.hasNext()) {

					RelationshipWithSelect relTmp = relItr.next();
					relTmp.setAttributeValues(ctx, mToAttributes);

				}

			} catch (MatrixException e) {
				throw new ENOVersioningCheckException(ctx, "NonLinearVersioning.Error.VersionDelete", e);
			} finally {
				if (null != relItr) {
					relItr.close();
				}
			}

			// Declare the where expression to get all versions in majorId
			ENOVersioningQueryBuilder queryBuilder = new ENOVersioningQueryBuilder().whereExpr(ExprOp.EQ, "majorid", sUUIDMajor);

			_log.trace("Where clause to get all Minor Versions in this Major version: " + queryBuilder.getWhereExpression());

			StringList prgObjsSelects = new StringList();

			prgObjsSelects.add("physicalid");
			if (_log.isTraceEnabled()) {
				prgObjsSelects.add("name");
				prgObjsSelects.add("minororder");
			}

			QueryIterator _firstVersionMajor = null;
			BusinessObjectWithSelect mECOVersionBOWithSel = null;

			// Count the versions of the family that are not under deletion
			int iFamilySize = 0;

			try
			{
				_log.trace("Execute family minor versions search...");
				_firstVersionMajor = queryBuilder.getIterator(ctx, prgObjsSelects, (short) 0);
				if (_firstVersionMajor != null)
				{
					while (_firstVersionMajor.hasNext())
					{
						_log.trace("Query while loop iteration...");
						mECOVersionBOWithSel = (BusinessObjectWithSelect)_firstVersionMajor.next();

						if (mECOVersionBOWithSel != null)
						{
							String sVersiontmp = mECOVersionBOWithSel.getSelectData("physicalid");
							if (sVersiontmp != null)
							{
								// Versions already marked for deletion are not counted. With none
								// left in the major family, edges are neither rewired nor removed
								// from the Item.
								if (!_cache.isInDeleteCache(sVersiontmp)) {
									iFamilySize++;
								}

								if (_log.isTraceEnabled())
								{
									String sNameVersion = mECOVersionBOWithSel.getSelectData("name");
									String sMinorOrder = mECOVersionBOWithSel.getSelectData("minororder");
									_log.trace(" + " + iFamilySize + ": Minor Version " + sNameVersion + " with minor order " + sMinorOrder + " and Physical Id: " + sVersiontmp);
								}

							}
						}

					}

				}

			}
			catch (MatrixException e)
			{
				throw new ENOVersioningCheckException(ctx, VERSIONNING_ERROR_VERSION_FAMILY, e);
			}
			finally
			{
				if (null != _firstVersionMajor)
				{
					_firstVersionMajor.close();
				}
				try
				{
					queryBuilder.close(ctx);
				}
				catch (MatrixException e)
				{
					throw new ENOVersioningCheckException(ctx, VERSIONNING_ERROR_VERSION_FAMILY, e);
				}
			}

			_log.trace("Found " + iFamilySize + " in family version that are not under deletion.");
			if (iFamilySize >= 1)
			{
				// Item graph update
				updateVersionEdges(ctx, sBOPhysId);
				removeVersionFromItem(sBOPhysId);
			}
		}
		finally
		{
			ENOVersioningContext.popSuperUser(ctx);
		}

		try {
			// The object removal runs after the super user pop, so it uses the caller's rights.
			if (removeObject) {
				_log.trace(" --> Remove version with id : " + iVersionPhyId);
				boVersion.remove(ctx);
			}
		} catch (MatrixException e) {
			throw new ENOVersioningCheckException(ctx, "NonLinearVersioning.Error.VersionDelete", e);
		}

		_log.trace("<-- ENOVersioningItemGeneric::DeleteVersion(" + _itemPID + ")");
	}

	@Override
	public List<ENOVersioningVersionImpl> loadSemanticVersionGraph(
			Context ctx, boolean bRefreshCache) throws ENOVersioningException {

		_log.trace("--> ENOVersioningItemGeneric::loadSemanticVersionGraph({})", bRefreshCache);

		loadItemVersionsWithAncestors(ctx);

		_log.trace("<-- ENOVersioningItemGeneric::loadSemanticVersionGraph()");
		return getItemVersions();
	}

}
