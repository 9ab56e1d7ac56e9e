/*
 * Abstract base for an item and its graph of versions; subclasses supply loading and deletion.
 * Versions stored through setVersions or addVersionToItem are also registered in the shared
 * ENOVersioningCache, which later lookups by physical id depend on. filterGraphAccessible drops
 * versions whose batch read did not load and backs up the user graph. flagLastVersions marks last
 * and last-minor versions from the ancestor graphs, backs up the admin graph and copies the list
 * into _adminItemVersions. getAdminItemVersions and restoreUserItemVersions switch the version
 * objects between those two saved states, so the admin list is empty until flagLastVersions has
 * run.
 */
package com.lanvebex.enovia.versioning.core.version;

import com.lanvebex.enovia.versioning.core.batch.ENOVersioningBatchRead;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCheckException;
import com.lanvebex.enovia.versioning.core.graph.GraphCommon;
import com.lanvebex.enovia.versioning.core.graph.GraphUtil;
import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerFactory;
import com.lanvebex.enovia.versioning.core.kernel.ContentBO;
import com.lanvebex.enovia.versioning.core.kernel.LoadStatus;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningCache;
import com.lanvebex.enovia.versioning.core.util.Selectable;
import com.lanvebex.enovia.versioning.core.util.Trace;
import com.lanvebex.enovia.versioning.util.ENOVersioningAncestor;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Base class of an item holding its list of versions.
 * This class has to be implemented by domain ENOVersioningItem classes.
 *
 */
public abstract class ENOVersioningItem {

	/**
	 * A null value makes the item virtual, and getId then returns the family id.
	 */
	protected String _itemPID = null;
	protected String _familyId = null;
	protected String _code = null;
	protected BusinessObject _boItem = null;  
	protected boolean _isLoaded = false;
	protected String _labelAttribute = null;
	protected String _derivedFromAttribute = null;
	/**
	 * Starts at -1 so the first getNextBranchPrefixCounter call returns 0.
	 */
	protected int _branchPrefixCounter = -1;
	protected ENOVersioningItemVersionHandlerFactory _myFactory = null;
	protected ENOVersioningCache _cache = null;
	protected boolean _onlyAccessibleArcs = true; 

	/**
	 * The user view of the graph: setVersions replaces it, addVersionToItem grows it and
	 * filterGraphAccessible shrinks it.
	 */
	private List<ENOVersioningVersionImpl> _itemVersions = new ArrayList<>();
	/**
	 * Filled only by flagLastVersions. It holds the same version objects as _itemVersions, not
	 * copies.
	 */
	private List<ENOVersioningVersionImpl> _adminItemVersions = new ArrayList<>();
	/**
	 * Set by setVersions and cleared by resetVersions. hasVersion also requires it, so versions
	 * added only through addVersionToItem do not count as loaded.
	 */
	protected boolean _graphStructureLoaded=false;
	protected boolean _isMinorOnly = false;
	protected boolean _isIRPC = false;
	protected boolean _isDoubleIndex = false;

	protected static final XLogger  _log = XLoggerFactory.getXLogger("ENOVersioning");
	protected static final String _Debug_AncestorInfos = " --> Ancestor famId: {} / Successor famId: {} / Intent: {}";
	protected static final String _Debug_NothingToBeDone = "    Nothing to be done for this Ancestor";
	protected static final String _Debug_Report_Intent = "* Report {} on Ancestor famId: {} / Successor famId: {} / Intent: {}";

	/**
	 * This constructor has to be used if the item exists in the database.
	 * Light the constructor, do not query the vault but only set the item id.
	 * @param objectid the id of the item
	 */
	public ENOVersioningItem(String objectid, ENOVersioningItemVersionHandlerFactory factory_i) {
		// Does not touch the database. The cache comes from the factory, so the factory must not
		// be null.
		_itemPID=objectid;
		_myFactory=factory_i;
		_cache=_myFactory.getCacheServices();
	}	
	
	public ENOVersioningItem(String objectid, String code, ENOVersioningItemVersionHandlerFactory factory_i) {
		_itemPID=objectid;
		_myFactory=factory_i;
		_cache=_myFactory.getCacheServices();
		_code=code;
	}	

	/**
	 * This constructor has to be used if the item does not exist in the database. In this case, id is set to null.
	 * @param code the code of the item
	 * @param familyId the family id
	 */
	public ENOVersioningItem(String familyId, String code, boolean isVirtual, ENOVersioningItemVersionHandlerFactory factory_i) {
		_itemPID=null;
		_myFactory=factory_i;
		_cache=_myFactory.getCacheServices();
		_code=code;
		_familyId=familyId;
	}
	
	/**
	 * Leaves the factory null, so getFactory returns null for items built this way.
	 */
	public ENOVersioningItem(ENOVersioningCache cache, String code, String familyId) {
		_itemPID=null;
		_cache = cache;
		_code=code;
		_familyId=familyId;
	}
	

	public boolean isVirtual() {
		return (null == _itemPID);
	}

	public abstract String load(Context ctx) throws ENOVersioningException;

	public String getId() {
		return isVirtual()?_familyId:_itemPID;
	}
	public String getPhysicalId() {
		return _itemPID;
	}

	public String getCode() {
		return _code;
	}

	public String getFamilyId() {
		return _familyId;
	}

	public void setFamilyId(String familyId) {
		_familyId=familyId;
	}

	public boolean isIRPC() {
		return _isIRPC;
	}
	
	public boolean isMinorOnly() {
		return _isMinorOnly;
	}
	
	public boolean isDoubleIndex() {
		return _isDoubleIndex;
	}
	
	public void setLabelAttribute(String name) {
		_labelAttribute=name;
	}

	public String getLabelAttribute() {
		return _labelAttribute;
	}

	public void setDerivedFromAttribute(String name) {
		_derivedFromAttribute=name;
	}

	public String getDerivedFromAttribute() {
		return _derivedFromAttribute;
	}

	public ENOVersioningItemVersionHandlerFactory getFactory() {
		return _myFactory;
	}

	public List<ENOVersioningVersionImpl> getItemVersions() {
		return _itemVersions;
	}

	/**
	 * Raises the counter before returning it, so from -1 successive calls return 0, 1, 2.
	 */
	public int getNextBranchPrefixCounter() {
		_branchPrefixCounter++;
		return _branchPrefixCounter;
	}
	
	public int getBranchPrefixCounter() {
		return _branchPrefixCounter;
	}
	
	public void setBranchPrefixCounter(int value) {
		_branchPrefixCounter=value;
	}

	/**
	 * Puts the saved admin state back on the versions at every call and returns the live list, not
	 * a copy.
	 */
	public List<ENOVersioningVersionImpl> getAdminItemVersions() {
		GraphUtil util = new GraphUtil();
		util.restoreAdminGraph(_adminItemVersions);
		return _adminItemVersions;
	}

	public void restoreUserItemVersions() {
		GraphUtil util = new GraphUtil();
		util.restoreUserGraph(_itemVersions);
	}


	public abstract void loadItemVersions(Context context, ENOVersioningVersionImpl selectedVersion) throws ENOVersioningException;
	
	public abstract List<ENOVersioningVersionImpl> loadSemanticVersionGraph(Context ctx, boolean isValueAdmin) throws ENOVersioningException;

	public abstract void loadItemVersionsWithAncestors(Context context) throws ENOVersioningException;
	
	public boolean isVersionListLoaded() {
		return (_graphStructureLoaded);
	}
	public void setVersionListLoaded(boolean isLoaded) {
		_graphStructureLoaded=isLoaded;
	}

	
	public boolean hasVersion() {
		return _graphStructureLoaded && !_itemVersions.isEmpty(); 
	}
	
	/**
	 * Builds a new id list from each version's getId on every call, so the lookup is linear in the
	 * number of versions.
	 */
	public boolean containsVersionByPid(String versionPid) {
		return getRevisionIds().contains(versionPid);
	}
	
	protected StringList getRevisionIds() {
		StringList revisionIds = new StringList();
		for(ENOVersioningVersionImpl version : _itemVersions) {
			revisionIds.add(version.getId());
		}
		return revisionIds;
	}

	
	/**
	 * Clearing the old list does not remove the old versions from the cache. The loaded flag is
	 * set only after every new version has been added and cached.
	 */
	protected void setVersions(Context context, List<ENOVersioningVersionImpl> versionList) throws ENOVersioningException {
		_log.trace("--> ENOVersioningItem::setVersions()");
		_itemVersions.clear();
		Iterator<ENOVersioningVersionImpl> listOfNewVersions = versionList.iterator();
		while (listOfNewVersions.hasNext()) {
			ENOVersioningVersionImpl version = listOfNewVersions.next();
			_itemVersions.add(version);
			_cache.putVersionInCache(version);
		}
		_graphStructureLoaded=true;
		_log.trace("<-- ENOVersioningItem::setVersions() ==> {}", _itemVersions.size());
	}
	
	public void resetVersions() {
		_log.trace("<--> ENOVersioningItem::resetVersions()");
		_itemVersions.clear();
		_graphStructureLoaded=false;
	}
	
	/**
	 * Creates the business object on first call and keeps it. Any failure, including a virtual
	 * item's null id, is wrapped in ENOVersioningCheckException.
	 */
	public BusinessObject getItemBO() throws ENOVersioningException {
		if (null == _boItem) {
			try {
				_boItem = new BusinessObject(_itemPID);
			} catch (Exception e) {
				throw new ENOVersioningCheckException("Unable to create Item BO.",e);
			}
		}
		return _boItem;
	}

	public int sizeItemVersions() {
		return _itemVersions.size();
	}
	
	public abstract void DeleteVersion(Context ctx, String objectid, boolean isCloneMechanism) throws ENOVersioningException;


	public void addVersionToItem(ENOVersioningVersionImpl version_i) {
		_log.trace("--> ENOVersioningItem::addVersionToItem({})", version_i.getPhysicalId());
		// The check uses equals, so a duplicate is ignored without setting its item again or
		// caching it again.
		if (_itemVersions.contains(version_i)) {
			_log.trace("<-- ENOVersioningItem::addVersionToItem({} total versions)", _itemVersions.size());
			return;
		}
		version_i.setVersionItem(this);
		_cache.putVersionInCache(version_i);
		_itemVersions.add(version_i);
		_log.trace("<-- ENOVersioningItem::addVersionToItem({} total versions)", _itemVersions.size());
	}
	
	public void removeVersionFromItem(ENOVersioningVersionImpl version_i) {
		_itemVersions.remove(version_i);
	}
	
	public void removeVersionFromItem(String versionPid) {
		_log.trace("<--> ENOVersioningItem::removeVersionFromItem({})", versionPid);
		// The version is found through the cache, so a version that was never cached gives null
		// and the list is left as it was.
		removeVersionFromItem(_cache.getVersionFromCache(versionPid));
	}

	/**
	 * Joins a 4-digit year, a 3-digit day of the year and a 7-digit second of the day into a
	 * 14-character key that is distinct only to the second. For example, day 45 at 01:02:03 gives
	 * 3723 seconds, so the key ends in 0450003723.
	 */
	public static String buildConflictKey() {
		Calendar gregorianCalendar = Calendar.getInstance();
		int year = gregorianCalendar.get(Calendar.YEAR);
		int day = gregorianCalendar.get(Calendar.DAY_OF_YEAR);
		int hour = gregorianCalendar.get(Calendar.HOUR_OF_DAY);
		int minutes = gregorianCalendar.get(Calendar.MINUTE);
		int seconds = gregorianCalendar.get(Calendar.SECOND);
		// The largest value is 86399, which fits the 7-digit field.
		long nbsec = (seconds + (minutes * 60) + (hour * 3600));
		_log.trace("* Conflict parameters with Year:{} / Day:{} / Second:{}",year,day,nbsec);
		String key = String.format("%04d%03d%07d",year, day, nbsec);
		_log.trace("* Conflict key: {}",key);
		return key;
	}

	/**
	 * Reads only ACCESS keys for every version and treats any version whose content status is not
	 * LOADED as inaccessible. The loop runs over a separate id list, so removing versions from
	 * _itemVersions does not disturb it.
	 */
	protected void filterGraphAccessible(Context ctx) {
		StringList versionIds = getRevisionIds();
		Trace.methodIn(this, "filterGraphAccessible", versionIds.size());
		ENOVersioningBatchRead batch = new ENOVersioningBatchRead(_cache);
		batch.loadBOs(ctx, versionIds, Selectable.ACCESS);
		GraphCommon common = new GraphCommon();
		for(String versionId : versionIds) {
			ContentBO contentBO = _cache.getContentBO(versionId);
			if(LoadStatus.LOADED != contentBO.getStatus()) {
				ENOVersioningVersionImpl version = _cache.getVersionFromCache(versionId);
				// Edges around the version are adjusted while it is still in the list, and only
				// then is it removed.
				common.getEdgesToUpdateAfterDelete(version, _itemVersions, false);
				removeVersionFromItem(versionId);
			}
		}
		GraphUtil graphUtil = new GraphUtil();
		// Saves the filtered graph so that restoreUserItemVersions returns to this state.
		graphUtil.backupGraphAsUser(_itemVersions);
		Trace.methodOut(this, "filterGraphAccessible", sizeItemVersions());
	}
	
	
	/**
	 * First marks every version as last and last minor, then clears flags from the ancestor
	 * graphs. For example, if family A evolved into B, each A version loses its last flag and B
	 * keeps it.
	 */
	public void flagLastVersions() {
		GraphCommon common = new GraphCommon();

		Map<String,HashSet<ENOVersioningVersionImpl>> familyToGraphIsLastVersion = common.getMapFamilyToVersion(_itemVersions);

		for(ENOVersioningVersionImpl version : _itemVersions) {
			version.setIsLastVersion(true);
			version.setIsLastMinorVersion(true);
		}

		// Pass 1: versions of a family that evolved into another one are not last versions
		for (ENOVersioningVersionImpl version : _itemVersions) {
			List<ENOVersioningAncestor> graphToAncestor = (List<ENOVersioningAncestor>) version.getPrimaryVersionGraph();
			if (graphToAncestor != null) {
				if (!graphToAncestor.isEmpty()) {
					for ( ENOVersioningAncestor ancestor : graphToAncestor) {
						if (ENOVersioningSemanticRelationType.EVOLUTION == ancestor.getType()) {
							// Ancestor families that have no versions in this item are skipped.
							HashSet<ENOVersioningVersionImpl> ancestors = familyToGraphIsLastVersion.get(ancestor.getAncestorFamilyId());
							if (null == ancestors) {
								continue;
							}
							for ( ENOVersioningVersionImpl toFlagUp : ancestors) {
								// Pass 1 clears only the last flag, so an evolved family's
								// versions can stay last minor.
								toFlagUp.setIsLastVersion(false);
							}
						}
					}
				}
			}
		}

		// Pass 2: ancestors in the secondary graph are neither last nor last minor versions
		for (ENOVersioningVersionImpl version : _itemVersions) {
			List<ENOVersioningAncestor> graphToAncestor = (List<ENOVersioningAncestor>) version.getSecondaryVersionGraph();
			if (graphToAncestor != null) {
				if (!graphToAncestor.isEmpty()) {
					for ( ENOVersioningAncestor ancestor : graphToAncestor) {
						// The ancestor is looked up in the cache, so every secondary ancestor must
						// have been cached, or the next call throws NullPointerException.
						ENOVersioningVersionImpl toFlagUp = _cache.getVersionFromCache(ancestor.getAncestorPhyId());
						toFlagUp.setIsLastMinorVersion(false);
						toFlagUp.setIsLastVersion(false);
					}
				}
			}
		}
		
		GraphUtil graphUtil = new GraphUtil();
		graphUtil.backupGraphAsAdmin(_itemVersions);
		
		// The copy is taken after the admin backup, so the admin list matches the saved admin
		// state.
		_adminItemVersions.clear();
		for(ENOVersioningVersionImpl itemVersion : _itemVersions) {
			_adminItemVersions.add(itemVersion);
		}
		Trace.print("flagLastVersions");
		dumpItemVersions();
	}
	
	
	public void dumpItemVersions() {
		// Versions are formatted only when trace is on, which avoids the cost of toString
		// otherwise.
		if(Trace.enabled()) {
			for(ENOVersioningVersionImpl version : _itemVersions) {
				Trace.print("{}", version.toString(true));
			}
		}
	}
}
