/*
 * Holds the state of one item's version graph and builds, filters and serializes it. makeGraph or
 * makePartialGraph fills the item, input version and item code through the factory.
 * processVersions loads attributes into the item's versions and records each family's best-so-far
 * version; processSuccessors then builds the successor map; writeJson reads both, passing null for
 * either that was never built. getOnlyAccessibleVersionList rewires ancestor links around
 * unreadable versions using getAllGraphEdges and filterSemanticVersionEdges. The two protected
 * immediate-version lookups query the database for related versions outside the item and keep only
 * readable ones.
 */
package com.lanvebex.enovia.versioning.core.handler.graph;

import com.lanvebex.enovia.versioning.core.batch.ENOVersioningBatchRead;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCheckException;
import com.lanvebex.enovia.versioning.core.graph.GraphCommon;
import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerFactory;
import com.lanvebex.enovia.versioning.core.json.JsonWriter;
import com.lanvebex.enovia.versioning.core.kernel.ContentBO;
import com.lanvebex.enovia.versioning.core.requests.GraphVersionRequest;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningCache;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningItemVersionServices;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningType;
import com.lanvebex.enovia.versioning.core.services.GraphSubsetServices;
import com.lanvebex.enovia.versioning.core.util.ENOVersioningQueryBuilder;
import com.lanvebex.enovia.versioning.core.util.ExprOp;
import com.lanvebex.enovia.versioning.core.util.Selectable;
import com.lanvebex.enovia.versioning.core.util.Trace;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningItem;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningSemanticRelationship;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.util.ENOVersioningAncestor;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningOptions;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;
import com.lanvebex.enovia.versioning.util.ENOVersioningVersion;
import com.lanvebex.enovia.versioning.util.GraphSubsetMode;
import com.lanvebex.enovia.versioning.util.GraphSubsetParameters;
import com.lanvebex.federated_search.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.QueryIterator;
import matrix.db.RelationshipQueryIterator;
import matrix.db.RelationshipQueryParams;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Contains all necessary information to work on the movable version graph (all operations, method)
 */
public abstract class ENOVersioningItemVersionHandlerGraph {
	/**
	 * Set only by the constructor; used to create items, versions and graph handlers and to reach
	 * the shared cache services.
	 */
	protected ENOVersioningItemVersionHandlerFactory _myFactory = null;

	/**
	 * Set by setInVersion, by makeGraph when the id is not resolved as an item, and by
	 * makePartialGraph. When makeGraph resolves an item directly this keeps its earlier value, so
	 * processVersions may find it null and then skips the type label and content lookup.
	 */
	protected ENOVersioningVersionImpl   _inVersion = null;	
	protected ENOVersioningItem _item = null;
	/**
	 * Versions that writeJson emits: filled from the item by processVersions, replaced by
	 * filterSemanticVersionGraph, or holding the single version of a partial graph.
	 */
	protected List<ENOVersioningVersionImpl> _versionGraphList = null;
	/**
	 * Built by processSuccessors from _versionGraphList and handed unchanged to each version's
	 * writeJson; null until processSuccessors runs.
	 */
	protected Map<String,LinkedHashSet<String>> _versionGraphSuccessors = null;
	/**
	 * Family id to physical id of that family's best-so-far version; rebuilt on each
	 * processVersions call from the versions that are not skipped there.
	 */
	protected Map<String,String> _familyIdToPhyIdMap = null;
	/**
	 * Taken from the item, or from the input version's label when a partial graph has a virtual
	 * item.
	 */
	protected String _itemCode = null; // Physical item Code (if the version are from end item)
	/**
	 * Read by writeJson; setJsonOptions replaces it with a new options object built from the
	 * caller's.
	 */
	protected ENOVersioningOptions _versionGraphOptions = new ENOVersioningOptions();
	/**
	 * makeGraph tries the input id as an item id first only when this is true; it starts false.
	 */
	protected boolean _itemInputPossible = false;
	/**
	 * Set by makePartialGraph so that writeJson adds "partial": true to the item object.
	 */
	protected boolean _partial = false;


	protected final static XLogger _log =  XLoggerFactory.getXLogger("ENOVersioning");

	/**
	 * Trace templates shared by the branches of filterSemanticVersionEdges; each {} is filled by
	 * the logger arguments in order.
	 */
	protected static final String _Debug_AncestorInfos       = " --> Ancestor famId: {} / Successor famId: {} / Intent: {}";
	protected static final String _Debug_NothingToBeDone     = "    Nothing to be done for this Ancestor";
	protected static final String _Debug_Report_Intent       = "* Report {} on Ancestor famId: {} / Successor famId: {} / Intent: {}";

	/**
	 * Default constructor
	 */
	public ENOVersioningItemVersionHandlerGraph(
			ENOVersioningItemVersionHandlerFactory factory) {
			
		_myFactory = factory;
	}

	/**
	 * Set the input version
	 * @param inVersion Version impl
	 */
	public void setInVersion(
			ENOVersioningVersionImpl inVersion) {
		_inVersion = inVersion;
	}

	/**
	 * Set the input Item
	 * @param item Item object
	 */
	public void setItem(
			ENOVersioningItem  item) {
		_item = item;
	}

	/**
	 * Set the version graph version list
	 * @param versionGraphList List of version 
	 */
	public void setVersionGraphList(
			List<ENOVersioningVersionImpl> versionGraphList) {
		// writeJson and processVersions sort _versionGraphList in place, so the list passed here
		// gets reordered as well.
		_versionGraphList = versionGraphList;
	}

	/**
	 * Create the version graph for the input physical Object ID (version or item)
	 * @param context
	 * @param physicalId the physical Id version or Item
	 * @param withAncestor is the version major or minor ? (if false, no ancestors)
	 * @throws ENOVersioningException
	 */
	public void makeGraph(
			Context context, 
			String physicalId,
			boolean withAncestor) throws ENOVersioningException {

		_log.trace("--> ENOVersioningItemVersionHandlerGraph::makeGraph({},{})", physicalId, withAncestor);  

		// An empty or null id fails before any object is created, so no field is touched.
		if ( (physicalId == null) || (physicalId.isEmpty()) ) {
			throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.VersionNull");
		}

		// Item route: if the id loads as an item (load returns non-null), its versions and their
		// ancestors are loaded and the method returns without setting _inVersion.
		if ( _itemInputPossible ) {
			_item = _myFactory.createItem(physicalId);

			String id = _item.load(context);
			if ( null != id) {
				_itemCode = _item.getCode();
				_item.loadItemVersionsWithAncestors(context);
				_log.trace("<-- ENOVersioningItemVersionHandlerGraph::makeGraph(from itemId {})", id);
				return;
			}
		}

		// Version route: the id is taken as a version id, and the owning item is derived from that
		// loaded version.
		_inVersion = _myFactory.createVersion(physicalId);
		
		_inVersion.load(context);

		_item = _myFactory.createItem(context, _inVersion);
		// A virtual item is not loaded itself, only its versions; a real item is loaded first so
		// that its versions can be read.
		if ( _item.isVirtual() ) {
			_item.loadItemVersionsWithAncestors(context);
		}
		if ( !_item.isVirtual() ) {
			_item.load(context);
			_item.loadItemVersionsWithAncestors(context);
		}
		// Read after loading so that the code reflects the loaded item.
		_itemCode = _item.getCode();

		_log.trace("<-- ENOVersioningItemVersionHandlerGraph::makeGraph()");  
	}

	/**
	 * Internal factory of the graph.
	 * Returns the immediate versions possible from the input version.
	 * No loading of each version (just physical Ids and semantic intent)
	 * @param context
	 * @param request the immediate versions request
	 * @return Map of version (physical id, version)
	 * @throws ENOVersioningException
	 */
	public abstract Map<String,ENOVersioningVersionImpl>  getImmediateVersions(Context context, GraphVersionRequest request) throws ENOVersioningException;

	/**
	 * Set Json options
	 * @param options
	 */
	public void setJsonOptions(
			ENOVersioningOptions options) {
		_versionGraphOptions = new ENOVersioningOptions(options);
	}

	/**
	 * Returns a list of ENOVersioningVersionImpl object for the entire Version Graph
	 * @param context
	 * @param onlyAccessibleVersions just return the accessible version with filtered Parent
	 * @return The list of Version Impl object
	 */
	public List<ENOVersioningVersionImpl> getVersionItemList(Context context, boolean onlyAccessibleVersions) throws ENOVersioningException {
		
		_log.trace("--> ENOVersioningItemVersionHandlerGraph::getVersionItemList({})", onlyAccessibleVersions);  

		// _item must already be set by makeGraph, makePartialGraph or setItem; without filtering,
		// the item's own list is returned, not a copy.
		List<ENOVersioningVersionImpl> versionItems  = _item.getItemVersions();
		List<ENOVersioningVersionImpl> filtered = versionItems;

		if ( onlyAccessibleVersions ) {
			// Besides returning the readable versions, this call may reset and rebuild the
			// ancestor links on every version in the list.
			filtered = getOnlyAccessibleVersionList(context, filtered);
		}

		_log.trace("<-- ENOVersioningItemVersionHandlerGraph::getVersionItemList({}) ==> {}", onlyAccessibleVersions, filtered.size());  

		return filtered;
	}

	/**
	 * Return the graph version list
	 * @return The list of graph version
	 */
	public List<ENOVersioningVersion> getVersions() { 
		// The cast through List<?> exposes the same list under the interface type without copying;
		// it returns null if no list has been set.
		return (List<ENOVersioningVersion>)(List<?>)_versionGraphList;
	}

	/**
	 * Returns a list of major item that contains just the accessible version
	 * @param context
	 * @return The list of Version Impl object
	 */
	public static List<ENOVersioningVersionImpl> getOnlyAccessibleVersionList(Context context, List<ENOVersioningVersionImpl>  versions) throws ENOVersioningException {
		_log.trace("--> ENOVersioningItemVersionHandlerGraph::getOnlyAccessibleVersionList({})", (versions == null) ? 0 : versions.size());  

		List<ENOVersioningVersionImpl> accessibleVersions = new ArrayList<ENOVersioningVersionImpl>();
		
		// A null or empty input yields a new empty list and leaves every version untouched.
		if (  (versions == null) || (versions.isEmpty()) ) {
			_log.trace("<-- ENOVersioningItemVersionHandlerGraph::getOnlyAccessibleVersionList() ==> {}", accessibleVersions.size());  
			return accessibleVersions;
		}
		
		// Set when any version is not readable; only then are the graphs rebuilt, so a fully
		// readable input is returned in its original order with its links unchanged.
		boolean hasToRebuildTheVersionGraph = false; 
		int counter = versions.size();
		Map<String, List<ENOVersioningVersionImpl>> familyVersions = new HashMap<String, List<ENOVersioningVersionImpl>>(counter);	
		Map<String, ENOVersioningVersionImpl> bestVersionList = new HashMap<String, ENOVersioningVersionImpl>(counter);
		Map <String, Map<Integer, ENOVersioningVersionImpl>> versionByFamilyAndMinor = new HashMap<String, Map<Integer, ENOVersioningVersionImpl>>(counter);
		List<ENOVersioningVersionImpl> inaccessibleVersions = new ArrayList<ENOVersioningVersionImpl>(counter);
		
		_log.trace("A- Prepare version graph filtering to remove not accessible versions: {} input version(s)", counter);  

		accessibleVersions = new ArrayList<ENOVersioningVersionImpl>(versions.size());

		// Loop on all version to prepare the graph filtering
		for (ENOVersioningVersionImpl version : versions) {
			String familyId  = version.getFamilyId();
			String physicalId = version.getPhysicalId();
			boolean isBest = version.isBestSoFar();
			int order = version.getMinorOrder();
			String code = version.getCode();

			ENOVersioningVersionImpl.ENOVersioningAccessibilityStatus status = version.getAccessibilityStatus(context);  
			if ( status ==  ENOVersioningVersionImpl.ENOVersioningAccessibilityStatus.READ_ACCESSIBILITY )  {
				_log.trace("Accessible Version --> {} / familyId: {} / code: {} / minorOrder: {} / isBestSoFar: {}", physicalId, familyId, code, order, isBest);  
			
				accessibleVersions.add(version);
		
				// Families are keyed by family id; these lists later decide which successors get
				// rebuilt ancestors and which hidden families need edge filtering.
				List<ENOVersioningVersionImpl> familyList = familyVersions.get(familyId);
				if ( familyList == null ) {
					familyList = new ArrayList<ENOVersioningVersionImpl>();
					familyVersions.put(familyId, familyList);
				} 
				familyList.add(version);
				
				// If best so far, or no BSF present --> choose the highest
				ENOVersioningVersionImpl singleVersionList = bestVersionList.get(familyId);
				if ( singleVersionList == null ) {
					bestVersionList.put(familyId, version);
				} else {
					if ( version.isBestSoFar() ) {
						// Current version is the best so far ==> we choose it !
						bestVersionList.remove(familyId);
						bestVersionList.put(familyId, version);
						
					} else {
						// The current version is not best so far; it replaces the stored one only
						// if neither is best so far and its minor order is higher.
						if (  !singleVersionList.isBestSoFar() ) {
							// we choose the highest minor version
							
							if (  singleVersionList.getMinorOrder() < order ) { 
								bestVersionList.remove(familyId);
								bestVersionList.put(familyId, version);
							}
						}
					}	
				}
				// Insert in the familly minor order map
				Map<Integer, ENOVersioningVersionImpl> versionByMinor = versionByFamilyAndMinor.get(familyId);
				if ( versionByMinor == null ) {
					versionByMinor = new HashMap<Integer, ENOVersioningVersionImpl>();
					versionByFamilyAndMinor.put(familyId, versionByMinor);
				}
				versionByMinor.put(order, version);
				continue;
			} 
			
			// Inaccessible version detected
			_log.trace("Unaccessible Version --> {} / familyId: {} / code: {} / minorOrder: {} / isBestSoFar: {}", physicalId, familyId, code, order, isBest);  

			hasToRebuildTheVersionGraph = true;

			inaccessibleVersions.add(version);
		}


		// accessible versions must be compute again
		if ( hasToRebuildTheVersionGraph ) {
			// Rebuild the graph
			_log.trace("B- Some versions are not accessible, we need to rebuild version Graph: {} unaccessible version(s) on a total if {}", inaccessibleVersions.size(), counter);
			
			// Edges must be collected before the reset below, because they are read from the
			// primary ancestor lists that the reset clears.
			List<ENOVersioningSemanticRelationship> graphEdges = getAllGraphEdges(versions);
			
			// All versions are reset, including unreadable ones, so none keeps links to versions
			// the user cannot read.
			for (ENOVersioningVersionImpl version : versions) {
				version.resetPrimaryVersionGraph();
				version.resetSecondaryVersionGraph();
			}

			// Filter the graph if possible
			graphEdges = filterSemanticVersionEdges(graphEdges, inaccessibleVersions, familyVersions);

			_log.trace("C- Add Primary graph ancestors according Version Graph {} edges", graphEdges.size());  

			for (ENOVersioningSemanticRelationship edge : graphEdges) {
				String ancestorId = edge.getAncestorFamilyId();
				String successorId = edge.getSuccessorFamilyId();
				String relId = edge.getPhysicalId();
				ENOVersioningSemanticRelationType intent = edge.getType();
				_log.trace(" . Filtered Semantic Version intent: ancestor: {} / successor: {} / intent {}",ancestorId, successorId, intent);  
				// multiple versions are unloaded --> setAncestor for all version
				ENOVersioningVersionImpl selectedAncestor = bestVersionList.get(ancestorId);
				String phyAncestor = null;
				if ( null != selectedAncestor ) {
					phyAncestor = selectedAncestor.getPhysicalId();
					_log.trace("Retrieved ancestor version {}", phyAncestor);  

				} else {
					phyAncestor = ancestorId;
					_log.trace("Didn't retrieved ancestor version, default to family {}", phyAncestor);  
				}
				List<ENOVersioningVersionImpl> versionList = familyVersions.get(successorId);
				// A successor family with no readable version gets no ancestor, and the edge is
				// dropped.
				if ( null == versionList ) {
					// No version unloaded
					_log.trace("Unable to retrieve all family versions");  
					continue;
				}
				// Every readable version of the successor family receives the same ancestor,
				// carrying the edge's relationship id (null for edges built by getAllGraphEdges).
				for (ENOVersioningVersionImpl version : versionList) {
					ENOVersioningAncestor ancestor = new ENOVersioningAncestor(ancestorId, phyAncestor, intent, relId);
					_log.trace("   + add primary ancestor to {} --> familyId: {} / phyId: {} / intent {}",version.getCode() , ancestorId, phyAncestor,intent);  
					version.addPrimaryVersionGraph(ancestor);						
				}
			}
			
			// Keep extra secondary depends for all versions
			_log.trace("D- Add Secondary graph to all versions (if defined)"); 
			// Secondary links join each readable version to the nearest readable lower minor of
			// its family. Example: readable minors 0 and 3 with 1 and 2 hidden: minor 3 scans 2, 1
			// and 0 and links to 0, while minor 0 gets no link.
			for (ENOVersioningVersionImpl version : accessibleVersions) {
				String familyId  = version.getFamilyId();
				String physicalId = version.getPhysicalId();
				String code = version.getCode();
				int order = version.getMinorOrder();
				
				Map<Integer, ENOVersioningVersionImpl> versionByFamily = versionByFamilyAndMinor.get(familyId);
				if ( versionByFamily == null ) {
					continue;
				}
				ENOVersioningVersionImpl selectedAncestor = null;

				// The pre-decrement makes the scan start at order - 1, so a version never links to
				// itself.
				for ( int i = --order; i >= 0; i-- ) {
					selectedAncestor = versionByFamily.get(i);
					if ( null != selectedAncestor) {
						break;
					}
				}
				if ( null == selectedAncestor ) {
					_log.trace("No secondary ancestor accessible");
					continue;
				}
				String phyAncestor = selectedAncestor.getPhysicalId(); //software Physical Id
				// The physical id fills both the family and physical slots, the intent is always
				// EVOLUTION, and no relationship id is given.
				ENOVersioningAncestor ancestor = new ENOVersioningAncestor(phyAncestor, phyAncestor, ENOVersioningSemanticRelationType.EVOLUTION);
				version.addSecondaryVersionGraph(ancestor);
				_log.trace(" . add secondary ancestor to {} --> phyId: {}", code, phyAncestor);  
			}	
		}		
		_log.trace("<-- ENOVersioningItemVersionHandlerGraph::getOnlyAccessibleVersionList() ==> {}", accessibleVersions.size());  

		return accessibleVersions;
	}

	/**
	 * Create the graph edge list with family id
	 * @param versions version object
	 * @return Semantic edges that links all versions together
	 * @throws ENOVersioningException
	 */
	private static List<ENOVersioningSemanticRelationship> getAllGraphEdges(List<ENOVersioningVersionImpl>  versions) throws ENOVersioningException {

		_log.trace("--> ENOVersioningItemVersionHandlerGraph::getAllGraphEdges({})",versions.size());  

		List<ENOVersioningSemanticRelationship> edgeList = new ArrayList<ENOVersioningSemanticRelationship>();

		// One edge per primary ancestor, from the ancestor family to the version's family, with a
		// null relationship id; several versions of one family produce repeated edges that are not
		// merged.
		for (ENOVersioningVersionImpl version : versions) {
			String familyId = version.getFamilyId();
			List<ENOVersioningAncestor> ancestorList = version.getPrimaryVersionGraph();

			if ( ancestorList == null ) {
				continue;
			}

			for (ENOVersioningAncestor ancestor : ancestorList) {
				String ancestorId = ancestor.getAncestorFamilyId();
				ENOVersioningSemanticRelationType type = ancestor.getType();

				edgeList.add(new ENOVersioningSemanticRelationship(null, ancestorId, familyId, type));
			}
		}
		_log.trace("<-- ENOVersioningItemVersionHandlerGraph::getAllGraphEdges({}) ==> {}", edgeList.size());  

		return edgeList;
	}
	/**
	 * Filter all semantic edges according the Semantic Version Algorithm
	 * @param edgeList list of edges
	 * @param versionList Versions that must be taken care before returning the true edges
	 * @param versionByFamily accessible versions by family id
	 * @return the Filtered semantic Version Edges
	 * @throws ENOVersioningException
	 */
	public static List<ENOVersioningSemanticRelationship>  filterSemanticVersionEdges(List<ENOVersioningSemanticRelationship> edgeList, List<ENOVersioningVersionImpl> versionList, Map <String, List<ENOVersioningVersionImpl>> versionByFamily) throws ENOVersioningException {

		_log.trace("--> ENOVersioningItemVersionHandlerGraph::filterSemanticVersionEdges({} edges / {} versions to filter)",edgeList.size(),versionList.size());  

		// Edge lists are rebuilt per removed version; each pass reads the output of the previous
		// pass, so a chain of hidden families collapses step by step.
		List<ENOVersioningSemanticRelationship> updatedEdgeList = new ArrayList<ENOVersioningSemanticRelationship>(edgeList.size());
		List<ENOVersioningSemanticRelationship> ancestorList = new ArrayList<ENOVersioningSemanticRelationship>();
		List<ENOVersioningSemanticRelationship> successorList = new ArrayList<ENOVersioningSemanticRelationship>();

		// Starts as the caller's list, so if every removed version is skipped the same list object
		// comes back unchanged.
		List<ENOVersioningSemanticRelationship> updatedEdge = edgeList;
		
		// For each other version use Semantic Version Algorithm to Calculate
		for (ENOVersioningVersionImpl version : versionList) {

			String phyId = version.getPhysicalId();
			String familyId = version.getFamilyId();

			_log.trace(" . Filter version PhyId: {} / FamId: {}", phyId, familyId);

			// Analyse all edges
			ancestorList.clear();
			successorList.clear();
			updatedEdgeList = new ArrayList<ENOVersioningSemanticRelationship>(edgeList.size());
			List<ENOVersioningVersionImpl> loadedVersion = versionByFamily.get(familyId);
			// A family that still has a readable version keeps its edges; only families with
			// nothing readable are bridged over.
			if ( null != loadedVersion ) {
				// skip filtering as the current version is loaded in memory
				continue;
			}
			for (ENOVersioningSemanticRelationship eml : updatedEdge) {		
				String ancestorId = eml.getAncestorFamilyId();
				String successorId = eml.getSuccessorFamilyId();
				_log.trace(" . Semantic Version intent: ancestor: {} / successor: {} / intent {}",ancestorId, successorId, eml.getType());  

				// Split between ancestor to successor or successor to ancestor
				if  ( ancestorId.equals(familyId) ) {
					_log.trace("   + Add to ancestor list ==> ancestor: {} / Id: {} ",ancestorId, familyId);  

					ancestorList.add(eml);
				}  else if  ( successorId.equals(familyId) )  {
					_log.trace("   + Add to ancestor list ==> successor: {} / Id: {} ",successorId, familyId);  

					successorList.add(eml); 
				} else {
					// copy the edge
					_log.trace("   + Both nodes are valid ==> ancestor: {} / successor: {} / Id: {} ",ancestorId, successorId, familyId);  

					updatedEdgeList.add(eml);
				}
			}
			_log.trace(" . Semantic Version intent: ancestor List: {} / successor List: {} / Working List: {}",ancestorList.size(), successorList.size(), updatedEdgeList.size());  

			// Each outgoing edge eml is paired with every incoming edge faml, and the outgoing
			// intent decides which pairs produce a new edge built from both and with which intent.
			for (ENOVersioningSemanticRelationship eml : ancestorList) {
				String successorFamId = eml.getSuccessorFamilyId();
				ENOVersioningSemanticRelationType attributeType = eml.getType();

				// EVOLUTION, FIX, DERIVATIVE, STUDY, INTEGRATE, SPINOFF
				_log.trace("+ Successor majorId: {} / Intent: {}",successorFamId, attributeType);  

				switch (attributeType) {

				// Outgoing EVOLUTION bridges every incoming edge and keeps the incoming intent.
				// Example: A -FIX-> H -EVOLUTION-> B with H hidden gives one FIX edge built from
				// the pair.
				case EVOLUTION:
					// CM must get over evolution on successor attribute
					for (ENOVersioningSemanticRelationship faml : successorList) {
						_log.trace(_Debug_AncestorInfos, faml.getAncestorFamilyId(), faml.getSuccessorFamilyId(), faml.getType());  

						_log.trace("    Report EVOLUTION on Ancestor famId: {}{} / Successor famId: {} / Intent: {}", faml.getAncestorFamilyId(), successorFamId, faml.getType() );  

						updatedEdgeList.add(new ENOVersioningSemanticRelationship("", faml, eml, faml.getType() ));
					}
					break;

				// Outgoing FIX bridges only incoming FIX edges; for A -EVOLUTION-> H -FIX-> B no
				// edge is made, and B loses its link through H.
				case FIX:

					// Must get over similar FIX semantic Version on the successor side
					for (ENOVersioningSemanticRelationship faml : successorList) {
						_log.trace(_Debug_AncestorInfos, faml.getAncestorFamilyId(), faml.getSuccessorFamilyId(), faml.getType());  

						if ( faml.getType() == ENOVersioningSemanticRelationType.FIX) {
							
							// Similar FIX semantic Version found --> add the grand parent as ancestor
							updatedEdgeList.add(new ENOVersioningSemanticRelationship("",faml, eml, ENOVersioningSemanticRelationType.FIX ));
							_log.trace("    Report FIX on Ancestor famId: {} / Successor famId: {} / Intent: {}", faml.getAncestorFamilyId(), successorFamId, faml.getType() );  
						}   
					}
					break;

				// Outgoing DERIVATIVE turns incoming EVOLUTION, FIX, DERIVATIVE and STUDY into
				// DERIVATIVE and keeps INTEGRATE and SPINOFF as they are.
				case DERIVATIVE:
					for (ENOVersioningSemanticRelationship faml : successorList) {
						_log.trace(_Debug_AncestorInfos, faml.getAncestorFamilyId(), faml.getSuccessorFamilyId(), faml.getType());  

						switch (faml.getType()) {
						case EVOLUTION:
						case FIX:
						case DERIVATIVE:
						case STUDY:

							updatedEdgeList.add(new ENOVersioningSemanticRelationship("", faml,eml, ENOVersioningSemanticRelationType.DERIVATIVE ));
							_log.trace(_Debug_Report_Intent,"DERIVATIVE" , faml.getAncestorFamilyId(), successorFamId, faml.getType()  );  
							break;

						case INTEGRATE:
							updatedEdgeList.add(new ENOVersioningSemanticRelationship("",faml, eml, ENOVersioningSemanticRelationType.INTEGRATE));
							_log.trace(_Debug_Report_Intent,"INTEGRATE" , faml.getAncestorFamilyId(), successorFamId, faml.getType() );  
							break;

						case SPINOFF:
							updatedEdgeList.add(new ENOVersioningSemanticRelationship("",faml, eml, ENOVersioningSemanticRelationType.SPINOFF));
							_log.trace(_Debug_Report_Intent,"SPINOFF" , faml.getAncestorFamilyId(), successorFamId, faml.getType() );  
							break;

						default:
							_log.trace(_Debug_NothingToBeDone);  
							break;
						}   
					}
					break;

				// Outgoing STUDY turns incoming EVOLUTION, DERIVATIVE, STUDY and INTEGRATE into
				// STUDY and keeps SPINOFF; an incoming FIX makes no edge.
				case STUDY:
					for (ENOVersioningSemanticRelationship faml : successorList) {
						_log.trace(_Debug_AncestorInfos, faml.getAncestorFamilyId(), faml.getSuccessorFamilyId(), faml.getType());  

						switch (faml.getType()) {
						case EVOLUTION:
						case DERIVATIVE:
						case STUDY:							
						case INTEGRATE:

							updatedEdgeList.add(new ENOVersioningSemanticRelationship("", faml, eml, ENOVersioningSemanticRelationType.STUDY));
							_log.trace(_Debug_Report_Intent,"STUDY" , faml.getAncestorFamilyId(), successorFamId, faml.getType() );  
							break;

						case SPINOFF:
							updatedEdgeList.add(new ENOVersioningSemanticRelationship("", faml, eml, ENOVersioningSemanticRelationType.SPINOFF));
							_log.trace(_Debug_Report_Intent,"SPINOFF" , faml.getAncestorFamilyId(), successorFamId, faml.getType() );  
							break;

						default:
							_log.trace(_Debug_NothingToBeDone);  
							break;
						}   
					}
					break;

				// Outgoing INTEGRATE bridges incoming EVOLUTION and INTEGRATE as INTEGRATE and
				// keeps SPINOFF; FIX, DERIVATIVE and STUDY make no edge.
				case INTEGRATE:
					for (ENOVersioningSemanticRelationship faml : successorList) {
						_log.trace(_Debug_AncestorInfos, faml.getAncestorFamilyId(), faml.getSuccessorFamilyId(), faml.getType());  

						switch (faml.getType()) {
						case EVOLUTION:
						case INTEGRATE:

							updatedEdgeList.add(new ENOVersioningSemanticRelationship("", faml, eml, ENOVersioningSemanticRelationType.INTEGRATE));
							_log.trace("    Report INTEGRATE on Ancestor based on INTEGRATE/INTEGRATE or EVOLUTION famId: {} / Successor famId: {} / Intent: {}", faml.getAncestorFamilyId(), successorFamId, faml.getType() );  
							break;
						
						case SPINOFF:

							updatedEdgeList.add(new ENOVersioningSemanticRelationship("", faml, eml, ENOVersioningSemanticRelationType.SPINOFF));
							_log.trace("    Report SPINOFF on Ancestor based on INTEGRATE/SPINOFF famId: {} / Successor famId: {} / Intent: {}", faml.getAncestorFamilyId(), successorFamId, faml.getType() );  
							break;

						default:
							_log.trace(_Debug_NothingToBeDone);  
							break;
						}   
					}
					break;

				// Outgoing intents without a case, such as SPINOFF, create no bridge, so their
				// successors lose the link through the hidden family.
				default:
					break;
				}
			}

			// Only reached for a filtered family; the next pass and the final result use this
			// list.
			updatedEdge = updatedEdgeList;
		}
		_log.trace("<-- ENOVersioningItemVersionHandlerGraph::filterSemanticVersionEdges() --> {} edges", updatedEdge.size());  

		return updatedEdge;
	}

	public ENOVersioningCache getCacheServices() {
		return _myFactory.getCacheServices();
	}

	/**
	 * Create a partial graph (just the input version)
	 * @param context
	 * @param version the version object to be embedded in a 'graph'
	 * @return Graph version Handler
	 * @throws ENOVersioningException
	 */
	public static ENOVersioningItemVersionHandlerGraph makePartialGraphHandler(
			Context context,
			ENOVersioningVersionImpl version) throws ENOVersioningException {
		ENOVersioningItemVersionHandlerFactory factory = version.getFactory();
		// The returned handler is a new one from the version's own factory, not this instance.
		ENOVersioningItemVersionHandlerGraph handler = factory.createGraphHandler();
		handler.makePartialGraph(context, version);
		return handler;
	}

	/**
	 * Create a partial graph (just the input version)
	 * @param context
	 * @param version the version object to be embedded in a 'graph'
	 * @throws ENOVersioningException
	 */
	public void makePartialGraph(
			Context context,
			ENOVersioningVersionImpl version) throws ENOVersioningException {

		_log.trace("--> ENOVersioningItemVersionHandlerGraph::makeGraphPartial()");  

		// Marks the handler as partial, and the graph holds only the given version; no successor
		// or family map is built here.
		_partial = true;
		_inVersion = version;
		_versionGraphList = new ArrayList<ENOVersioningVersionImpl>();

		_versionGraphList.add(version);
		_item = _myFactory.createItem(context, version);

		// A virtual item is not loaded, so the item code falls back to the version's label.
		if ( _item.isVirtual() ) {
			_itemCode = _inVersion.getLabel();
			
		} else {
			_item.load(context);
			_itemCode = _item.getCode();
		}

		_log.trace("<-- ENOVersioningItemVersionHandlerGraph::makeGraphPartial()");  

	}

	/**
	 * Write the version graph in Json format, in the provided writer and if provided include in the list the emboxed props
	 * @param jsonwriter 
	 * @param selectedAttributes Set of emboxed Properties to be added to each version
	 * @throws ENOVersioningException 
	 */
	public void writeJson(Context context, JsonWriter jsonwriter, int iVersionInfoMask, Set<String> selectedAttributes) throws ENOVersioningException {

		// Version mask
		int attributeExpriableFormatOption = _versionGraphOptions.getAttributeExpostionFormatOption();

		// The output shape is {"item":{...},"versions":[...]}, with the versions array left out
		// when no list is set.
		jsonwriter.openObject();
		/* ------------------------------- ITEM ------------------------------- */
		jsonwriter.openObject("item");

		// A real item writes its id under "id" and a virtual one under "vid", so readers can tell
		// the two apart.
		if ( !_item.isVirtual() ) {
			jsonwriter.addVal("id", _item.getId()); // physical Id
		} else {
			jsonwriter.addVal("vid", _item.getId()); // virtual id
		}
		jsonwriter.addVal("code", _itemCode); 

		if ( _partial == true ) {
			jsonwriter.addVal("partial", true); 
		}
		// Add the number of versions (major)
		if ( _versionGraphOptions.getFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_COUNT) )  {
			if ( null != _versionGraphList)	{
				jsonwriter.addVal("count", _versionGraphList.size()); 
			}
		}

		jsonwriter.closeObject();

		/* ------------------------------- VERSIONS ------------------------------- */

		if ( null != _versionGraphList) {
			// A null comparator sorts by the versions' natural order, in place, so the caller's
			// list is reordered too.
			_versionGraphList.sort(null);
			_log.trace("Loop through versions... size : {}", _versionGraphList.size());  
			jsonwriter.openArray("versions");

			for (ENOVersioningVersionImpl version : _versionGraphList) {
				// Each version writes itself; the successor and best-so-far maps are null unless
				// processSuccessors and processVersions ran first.
				version.writeJson(context, jsonwriter, _versionGraphOptions, iVersionInfoMask,  attributeExpriableFormatOption, _versionGraphSuccessors, _familyIdToPhyIdMap, selectedAttributes);

			}
			jsonwriter.closeArray();
		} 
		jsonwriter.closeObject();
	}

	/**
	 * Process versions to read attributes/states and identify the accessible (read) versions
	 * @param context the user context
	 * @param forcedSelects selects of EMBOX
	 * @param versionPhyIds the physical ids of versions
	 * @param service the item version services
	 * @return the list of processed versions.
	 * @throws ENOVersioningException 
	 */
	public List<ENOVersioningVersionImpl> processVersions(Context context, Set<String> forcedSelects, Set<String> versionPhyIds, ENOVersioningItemVersionServices service) throws ENOVersioningException {

		_log.trace("--> ENOVersioningItemVersionHandlerGraph::processVersions()");   

		/* read all available properties */
		_versionGraphList = _item.getItemVersions();
		
		_familyIdToPhyIdMap = new HashMap<String, String>();

		String typeLabel = null;
		ContentBO selectContentBO = null;
		// The type's label attribute and the input version's cached content are gathered only when
		// an input version exists; otherwise both are passed as null.
		if (null != _inVersion) {
			ENOVersioningCache cacheService = service.getCache();
			ENOVersioningType nlvSt = cacheService.getTypeInfo(context, _inVersion.getType());
			if ( null != nlvSt) {
				typeLabel = nlvSt.getLabelAttribute();
			}
			selectContentBO = service.getCache().getContentBO(_inVersion.getId());
		}
		
		// Attribute values are set for the whole list in one call before the loop loads each
		// version.
		service.setAttributeValues(context, _versionGraphList, forcedSelects, selectContentBO, typeLabel);
		
		for (ENOVersioningVersionImpl version : _versionGraphList) {
			version.load(context);
			ENOVersioningVersionImpl.ENOVersioningAccessibilityStatus accessibilityStatus = version.getAccessibilityStatus(context);
			// Versions with NO_ACCESSIBILITY or MISSING are skipped here but stay in the returned
			// list; they only miss the best-so-far map and the id set.
			if ( accessibilityStatus == ENOVersioningVersionImpl.ENOVersioningAccessibilityStatus.NO_ACCESSIBILITY
					||  accessibilityStatus == ENOVersioningVersionImpl.ENOVersioningAccessibilityStatus.MISSING) {
				continue;
			}
			String versionPhyId = version.getPhysicalId();
			String familyId = version.getFamilyId();
			if ( (versionPhyId == null) || (versionPhyId.isEmpty()) ) {
				continue;
			}
	
			// If a family has several best-so-far versions, the last one in list order ends up in
			// the map.
			if ( version.isBestSoFar() ) {
				// set default to BSF
				_familyIdToPhyIdMap.put(familyId, versionPhyId);
			}
			if ( _log.isTraceEnabled() ) {
				_log.trace(". Version PhyId: {} / FamId: {} / Code: {} / isBestSoFar: {} / Name: {}", versionPhyId, familyId, version.getCode(), version.isBestSoFar(), version.getLabel());  
			}
			// The caller's set, when not null, collects the physical ids of the versions kept
			// above.
			if ( versionPhyIds != null ) {
				versionPhyIds.add(versionPhyId);
			}
		}

		// Sorted by natural order so the returned list and later JSON follow the versions' own
		// ordering.
		_versionGraphList.sort(null);

		if ( _log.isTraceEnabled() ) {
			_log.trace("<-- ENOVersioningItemVersionHandlerGraph::processVersions() ==> {} versions", _versionGraphList.size());  

			for (ENOVersioningVersionImpl version : _versionGraphList) {
				_log.trace("+ {} - {} (pid: {})", version.getLabel(), version.getCode(), version.getPhysicalId());  
			}
		}
		return _versionGraphList;
	}

	/**
	 * Process successors to have the successor version map. 
	 * @param intentMask intent edge, black by default
	 * @throws ENOVersioningException
	 */
	public void processSuccessors(int intentMask) throws ENOVersioningException {

		
		_log.trace("--> ENOVersioningItemVersionHandlerGraph::processSuccessors({})", intentMask );   
		
		
		// Only the default mask is replaced, by one built from EVOLUTION and then updated with
		// INTEGRATE and false; any other mask is used as given.
		if (intentMask == 16777215) { // 0xFFFFFF  (Default)
			intentMask = ENOVersioningSemanticRelationType.UpdateSemanticIntentMask(
							ENOVersioningSemanticRelationType.InitSemanticIntentMask(ENOVersioningSemanticRelationType.EVOLUTION), ENOVersioningSemanticRelationType.INTEGRATE, false);
		}
		
		// Reads _versionGraphList, so processVersions or makePartialGraph must have set it first.
		_versionGraphSuccessors = new GraphCommon().getDirectSuccessors(_versionGraphList,intentMask);

		_log.trace("<-- ENOVersioningItemVersionHandlerGraph::processSuccessors()");

	}
	
	/**
	 * Filter the Semantic Version Graph if Semantic version graph are defined in the graph
	 * apply Semantic version graph algorithm on the unloaded version list
	 * @param context the user context
	 * @param intentMask intent edge, black by default
	 * @return the filtered version list
	 * @throws ENOVersioningException
	 */
	public List<ENOVersioningVersionImpl>  filterSemanticVersionGraph(Context context, int intentMask)  throws ENOVersioningException  {

		// With the default mask the list is returned as it is; any other mask replaces the field
		// with the filtered result.
		if ( intentMask != 16777215) { // 0xFFFFFF 
			_versionGraphList = new GraphCommon().filterSemanticVersionGraph(_versionGraphList, intentMask, _inVersion);
		}
		
		return _versionGraphList;
			
	}
	
	/**
	 * Returns the immediate versions outside the item: spin-off ancestors, external semantic
	 * successors, hybrid (derived from) versions and Clone ancestors/successors.
	 * Only readable versions are returned.
	 * @param context
	 * @return Map of version (physical id, version)
	 * @throws ENOVersioningException
	 */
	protected Map<String,ENOVersioningVersionImpl> getImmediateVersionsWithItem2(Context context) throws ENOVersioningException {
		Trace.methodIn(this, "getImmediateVersionsWithItem2");

		Map<String,ENOVersioningVersionImpl> immediateVersions = new HashMap<String, ENOVersioningVersionImpl>();

		// Reloads the item's versions and ancestors, so the searches below see the current list.
		_item.loadItemVersionsWithAncestors(context);

		if ( _item.getItemVersions() == null || _item.getItemVersions().isEmpty() ) {
			throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.VersionNull");
		}

		// Family ids of all item versions; they bound the searches below and exclude results that
		// are inside the item.
		List<String> familyIds = _item.getItemVersions().stream().map(v -> v.getFamilyId()).collect(Collectors.toList());
		Set<String> externalIds = new HashSet<String>();

		GraphSubsetServices service = new GraphSubsetServices(getCacheServices());
		GraphSubsetParameters parameters = new GraphSubsetParameters.GraphSubsetParametersBuilder(GraphSubsetMode.MAIN_ROOT).build();
		// The root is the first element of the MAIN_ROOT subset computed from the first item
		// version.
		ENOVersioningVersion rootVersion = service.getGraphSubset(context, _item.getItemVersions().get(0).getPhysicalId(), parameters).get(0);

		// Each of the three searches is guarded by its own local flag, all set to true here.
		boolean searchFullNlv = true;
		boolean searchHybrid = true;
		boolean searchClone = true;

		if ( searchFullNlv ) {
			Trace.print("start research for Full NLV");
			List<ENOVersioningAncestor> ancestorList = rootVersion.getPrimaryVersionGraph();
			if ( ancestorList != null && !ancestorList.isEmpty() ) {
				for (ENOVersioningAncestor ancestor : ancestorList) {
					// Only SPINOFF ancestors of the root count as external here, and they are
					// added by family id.
					if ( ENOVersioningSemanticRelationType.SPINOFF.equals(ancestor.getType()) ) {
						externalIds.add(ancestor.getAncestorFamilyId());
						Trace.print("found ancestor : {}", ancestor.getAncestorFamilyId());
					}
				}
			}

			StringList selects = new StringList();
			selects.add("attribute[hasSemanticVersion.fromFamilyId]");
			// Matches relationships whose target family is any item family. Example: families F1
			// and F2 give "attribute[hasSemanticVersion.toFamilyId] matchlist 'F1,F2' ','", where
			// the last quoted comma is the list separator.
			StringBuilder whereClause = new StringBuilder();
			whereClause.append("attribute[hasSemanticVersion.toFamilyId] matchlist '");
			whereClause.append(familyIds.get(0));
			for (int i = 1; i < familyIds.size(); i++) {
				whereClause.append("," + familyIds.get(i));
			}
			whereClause.append("' ','");
			Trace.print("whereClause = {}", whereClause.toString());

			RelationshipQueryParams queryParams = new RelationshipQueryParams();
			queryParams.setSelectStatements(selects);
			queryParams.setTypePattern("hasSemanticVersion");
			queryParams.setWhereExpression(whereClause.toString());
			RelationshipQueryIterator iterator = null;
			try {
				iterator = queryParams.exec(context);
				while ( iterator.hasNext() ) {
					String fromFamilyId = ((RelationshipWithSelect) iterator.next()).getSelectData("attribute[hasSemanticVersion.fromFamilyId]");
					// A source family inside the item is an internal edge and is skipped.
					if ( familyIds.contains(fromFamilyId) ) {
						continue;
					}
					Trace.print("FULL NLV : found external successorFamId : {} )", fromFamilyId);
					boolean exists = false;
					try {
						// An existence check that throws is treated as a deleted object, so the id
						// is left out instead of failing the search.
						exists = new BusinessObject(fromFamilyId).exists(context);
					} catch (MatrixException e) {
						Trace.print(" EXCEPTION: keep silent - just consider as deleted ");
					}
					if ( exists ) {
						externalIds.add(fromFamilyId);
					}
				}
			} catch (MatrixException e) {
				throw new ENOVersioningCheckException("error while searching nlv versions", e);
			} finally {
				// Closed in finally so the iterator is released on both success and failure.
				if ( iterator != null ) {
					iterator.close();
				}
			}
		}

		if ( searchHybrid ) {
			Trace.print("start research for Hybrid");
			String derivedFrom = rootVersion.getDerivedFrom();
			// The root's derived-from value is added unless it is empty or already present.
			if ( !StringUtils.isNullOrEmpty(derivedFrom) && !externalIds.contains(derivedFrom) ) {
				externalIds.add(derivedFrom);
				Trace.print("found ancestor : {}", derivedFrom);
			}

			ENOVersioningQueryBuilder queryBuilder = new ENOVersioningQueryBuilder();
			// Finds objects with major and minor order 0 whose derived-from attribute names any
			// item family; ids not among the families are added as external.
			queryBuilder.whereExpr(ExprOp.EQ, "majororder", 0).and().whereExpr(ExprOp.EQ, "minororder", 0).and()
					.whereExprMatchList("attribute[PLMReference.V_DerivedFrom]", familyIds);
			Trace.print("whereClause = {}", queryBuilder.getWhereExpression());

			StringList selects = new StringList();
			selects.add("physicalid");
			QueryIterator iterator = null;
			try {
				iterator = queryBuilder.getIterator(context, selects, (short) 0);
				while ( iterator.hasNext() ) {
					String physicalId = ((BusinessObjectWithSelect) iterator.next()).getSelectData("physicalid");
					if ( !familyIds.contains(physicalId) ) {
						Trace.print("HYBRID : found external version : {} )", physicalId);
						externalIds.add(physicalId);
					}
				}
			} catch (MatrixException e) {
				throw new ENOVersioningCheckException("error while searching hybrid versions", e);
			} finally {
				if ( iterator != null ) {
					iterator.close();
				}
			}
		}

		if ( searchClone ) {
			Trace.print("start research for RequirementSpecification Rel Clone");
			try {
				// A failure reading the root's Clone source is only printed, and the search goes
				// on.
				String cloneAncestorId = new BusinessObject(rootVersion.getPhysicalId()).select(context, "to[Clone].from.physicalid");
				if ( !StringUtils.isNullOrEmpty(cloneAncestorId) ) {
					externalIds.add(cloneAncestorId);
					Trace.print("found ancestor : {}", cloneAncestorId);
				}
			} catch (MatrixException e) {
				e.printStackTrace();
			}

			StringList selects = new StringList();
			selects.add("physicalid");
			StringBuilder whereClause = new StringBuilder();
			// Clone relationships whose source is any item family, using the same matchlist form
			// as the semantic search; each selected physicalid that exists is added.
			whereClause.append("from.physicalid matchlist '");
			whereClause.append(familyIds.get(0));
			for (int i = 1; i < familyIds.size(); i++) {
				whereClause.append("," + familyIds.get(i));
			}
			whereClause.append("' ','");
			Trace.print("whereClause = {}", whereClause.toString());

			RelationshipQueryParams queryParams = new RelationshipQueryParams();
			queryParams.setSelectStatements(selects);
			queryParams.setTypePattern("Clone");
			queryParams.setWhereExpression(whereClause.toString());
			RelationshipQueryIterator iterator = null;
			try {
				iterator = queryParams.exec(context);
				while ( iterator.hasNext() ) {
					String successorId = ((RelationshipWithSelect) iterator.next()).getSelectData("physicalid");
					Trace.print("Req Spec Clone : found external successor : {} )", successorId);
					boolean exists = false;
					try {
						exists = new BusinessObject(successorId).exists(context);
					} catch (MatrixException e) {
						Trace.print(" EXCEPTION: keep silent - just consider as deleted ");
					}
					if ( exists ) {
						externalIds.add(successorId);
					}
				}
			} catch (MatrixException e) {
				throw new ENOVersioningCheckException("error while searching nlv versions", e);
			} finally {
				if ( iterator != null ) {
					iterator.close();
				}
			}
		}

		// Load all found versions in cache
		ENOVersioningBatchRead batchRead = new ENOVersioningBatchRead(getCacheServices());
		// Every external id is batch-loaded into the cache before the versions are built, so the
		// loop below finds their content.
		StringList idsToLoad = new StringList(new ArrayList<String>(externalIds));
		batchRead.loadBOs(context, idsToLoad, Selectable.buildSelectablesForVersionTypes(false, true, true, true));

		for (Iterator<?> idIterator = idsToLoad.iterator(); idIterator.hasNext();) {
			String id = (String) idIterator.next();
			// The cached version is preferred, otherwise one is built from the cached content.
			// Only versions with READ_ACCESSIBILITY and no access denial are returned, keyed by
			// the id under which they were found.
			ENOVersioningVersionImpl immediateVersion = getCacheServices().getVersionFromCache(id);
			if ( immediateVersion == null ) {
				immediateVersion = _myFactory.createVersion(id);
				immediateVersion.setVersionFromContent(context, getCacheServices().getContentBO(id));
			}
			if ( immediateVersion.getAccessibilityStatus(context) == ENOVersioningVersionImpl.ENOVersioningAccessibilityStatus.READ_ACCESSIBILITY
					&& !immediateVersion.isAccessDenied() ) {
				immediateVersions.put(id, immediateVersion);
			}
		}

		Trace.methodOut(this, "getImmediateVersionsWithItem2", immediateVersions.size() + " adjacent versions");
		return immediateVersions;
	}

	/**
	 * Internal aggregator of the graph
	 * Returns the immediate versions possible from all versions inside the graph.
	 * No loading of each version (just physical Ids and semantic intent)
	 * This method require an item to work on
	 * @param context
	 * @param request the immediate versions request
	 * @return Map of version (physical id, version)
	 * @throws ENOVersioningException
	 */
	protected Map<String,ENOVersioningVersionImpl> getImmediateVersionsWithoutItem(Context context, GraphVersionRequest request) throws ENOVersioningException {
		_log.trace("--> ENOVersioningItemVersionHandlerGraph::getImmediateVersionsWithoutItem()"); 

		// _item must be set with its versions; their family ids form the first set of ids to
		// batch-load.
		List<ENOVersioningVersionImpl> versions = (null != _item) ? _item.getItemVersions() : null; 
		List<String> familyIds = versions.stream().map(v -> v.getFamilyId()).collect(Collectors.toList());
	
		// get all versions of the ITEM (to work with cache)
		StringList idsToLoad = new StringList(new ArrayList<String>(familyIds));

		Set<String> extensionPhysicalIdsToCheck = new HashSet<String>();
				
		final Map<String,ENOVersioningVersionImpl> finalMap = new HashMap<String, ENOVersioningVersionImpl>();
		
		// No versions means no root to work from, so the call fails.
		if ( versions == null || versions.isEmpty() ) {
			throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.VersionNull");  
		}

		// The first version's type decides the type info; a type without it is rejected.
		String typeRootVersion = versions.get(0).getType();
		ENOVersioningType nlvSt = ENOVersioningType.getNonLinearVersioningStatusFromType(context, typeRootVersion) ;

		_log.trace("Type :: {} - NLVInfos: {}", typeRootVersion, nlvSt);

		if ( nlvSt == null ) {
			throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.VersionNull");
		}

		// The derived-from selectable decides the method: if it is empty, an empty map is returned
		// and the request is left unchanged.
		String derivedFrom = nlvSt.getDerivedFromAttribute();
		// We do not handle the case when derivedFrom is not defined.
		// ==> NOT A ENO_VERSIONING Type
		if ( derivedFrom == null || derivedFrom.isEmpty() ) {
			_log.trace("<-- ENOVersioningItemVersionHandlerGraphMajor::getImmediateVersionsWithoutItem() on non NLV and without 'derived From' attribute ==> empty list"); 

			return finalMap;
		} 
		
		// Physical ids of the item versions, used to tell item-internal ancestors from outside
		// ones and to build the search query at the end.
		Set<String> versionIds = new HashSet<String>(versions.size());

		for (ENOVersioningVersionImpl version : versions) {
			_log.trace(". Version : {} ", version);

			versionIds.add(version.getPhysicalId());
		}
		
		GraphSubsetServices service = new GraphSubsetServices(getCacheServices());
		GraphSubsetParameters parameters;
		
			parameters = new GraphSubsetParameters.GraphSubsetParametersBuilder(GraphSubsetMode.MAIN_ROOT).build();

		List<ENOVersioningVersion> graph = service.getGraphSubset(context, _item.getItemVersions().get(0).getPhysicalId(), parameters);
		ENOVersioningVersion v= graph.get(0);
	
		_log.trace(". Root Version : {} ", v.getPhysicalId());

		String phyId = v.getPhysicalId();
		if(null != v) {
			try {
				// The root's Clone source is preferred as its ancestor; if there is none, the
				// root's derived-from value is used.
				String derivedFromId = new BusinessObject(phyId).select(context, "to[Clone].from.physicalid");
				if(!StringUtils.isNullOrEmpty(derivedFromId)) {
					Trace.print(". Ancestor CLONE_DerivedFrom: {}", derivedFromId);
				}else {
					derivedFromId = v.getDerivedFrom();
					Trace.print(". Ancestor DerivedFrom: {}", derivedFromId);
				}
				
				// The ancestor is kept only if it is outside the item, exists (an existence error
				// counts as absent), is readable and is not denied; it is created with the root's
				// type and added to the batch load.
				if(! versionIds.contains(derivedFromId)) {
					boolean derivedFromExist = false;
					try {
						BusinessObject boDerivedFrom = new BusinessObject(derivedFromId);
						derivedFromExist = boDerivedFrom.exists(context);
					} catch (MatrixException e) {}
					
					if(derivedFromExist) {
						ENOVersioningVersionImpl ancestor = _myFactory.createVersion(derivedFromId);
						ancestor.setType(typeRootVersion);
						if ( ancestor != null && ancestor.getAccessibilityStatus(context) ==  ENOVersioningVersionImpl.ENOVersioningAccessibilityStatus.READ_ACCESSIBILITY
								&& !ancestor.isAccessDenied() ) {
							finalMap.put(derivedFromId, ancestor);
							idsToLoad.add(derivedFromId);
						} 
					}
				}
			} catch (MatrixException ex) {
				ex.printStackTrace();
			}
		}
		Trace.print(". Ancestors found: {}", finalMap);

		// Ids to load are the family ids plus any accepted ancestor, read with the Clone
		// successor, physicalid and vault selects.
		StringList versionPidsToLoad = new StringList(new ArrayList<String>(idsToLoad));
		versionPidsToLoad.addAll(extensionPhysicalIdsToCheck);
	
		_log.trace(". versionPidsToLoad: {}", versionPidsToLoad);
		// Load all data in cache
		ENOVersioningBatchRead batchRead = new ENOVersioningBatchRead(getCacheServices());

		// add required selectable

		StringList selects = new StringList();
		selects.add("from[Clone].to.physicalid");
		selects.add("physicalid");
		selects.add("vault");
		batchRead.loadBOs(context, versionPidsToLoad, selects);

		// Successors are gathered from Clone relations only when the type's derived-from
		// selectable is this same Clone path.
		if ( "to[Clone].from.physicalid".equals(derivedFrom) )  {

			for (ENOVersioningVersionImpl version : versions) {
				ContentBO cbo = version.getContentBO();
				_log.trace(". Version: {} . Loaded ? {}" ,version.getPhysicalId(), cbo.isLoaded());
				String id = cbo.getSelectValue("from[Clone].to.physicalid");
				_log.trace(". Successor ? : {}" ,id);
				if ( null != id ) {
				ArrayList successorList = new ArrayList<String>();
				// Several successors come back in one string separated by the 0x07 character; for
				// example "A" + 0x07 + "B" gives the ids A and B, and a string without that
				// character is a single id.
				if (id.contains(""+(char)0x07)) {							
						String[] successorArr = id.split(""+(char)0x07);
						for (String successorDR : successorArr) {
							successorList.add(successorDR);
						}
				}else {
							successorList.add(id);
				}
				for (int i=0; i<successorList.size(); i++)
				{
					id = (String) successorList.get(i);
								
					// The cached version is preferred; otherwise one is built from the cached
					// content for that id.
					ENOVersioningVersionImpl derivedVersion = getCacheServices().getVersionFromCache(id);

					if ( derivedVersion == null ) {
									derivedVersion = _myFactory.createVersion(id);
									derivedVersion.setVersionFromContent(context, getCacheServices().getContentBO(id));
					}
					_log.trace(". Successor Version: {}", derivedVersion);
					// If the vault select fails, the vault stays empty, so the archive test below
					// does not exclude that successor.
					String vault = "";
					try {
						vault = new BusinessObject(id).select(context, "vault");
					} catch (MatrixException e) {
						e.printStackTrace();
					}
					_log.trace("+ Immediate Successor {} in vault {}", id, vault);
	
					// Only readable successors that are not access-denied reach the result map,
					// keyed by their physical id.
					if ( derivedVersion.getAccessibilityStatus(context) !=  ENOVersioningVersionImpl.ENOVersioningAccessibilityStatus.READ_ACCESSIBILITY ) {
						continue;
					}
	
					if ( derivedVersion.isAccessDenied() ) {
							continue;
						}
						
						// Successors whose vault ends with "_archive" are skipped. The vault is
						// read from the successor.
						if ( vault.endsWith("_archive")) {
							continue;
					}
	
					finalMap.put(id, derivedVersion);
				}
	
					}
			}
		}
	
		// The root's logical id is excluded from the search query so that the root family is not
		// returned as its own successor.
		String rootLogicalId = v.getLogicalId();
		// For the V_DerivedFrom attribute, no successors are added to the map; instead a search
		// query is stored on the request. Example: ids P1 and P2 with root logical id L give (NOT
		// (logicalid:"L") AND ((field:"P1") OR (field:"P2"))), where field is the name written in
		// the code.
		if("attribute[PLMReference.V_DerivedFrom]".equals(derivedFrom)) {
			
			StringBuilder cloudViewQuery = new StringBuilder();
			cloudViewQuery.append("(NOT (logicalid:\"").append(rootLogicalId).append("\") AND (");
			boolean isFirst=true;
			// The terms follow the set's iteration order, which HashSet leaves unspecified, so
			// their order can vary from call to call.
			for(String id:versionIds) {
				if(!isFirst) {
					cloudViewQuery.append(" OR ");
				}
				isFirst = false;
				cloudViewQuery.append("(bo_46_plmreference_46_v_95_derivedfrom:\"").append(id).append("\")");
			}
			cloudViewQuery.append("))");
			request.setCloudViewQuery(cloudViewQuery.toString());
		}
	
		_log.trace("<-- ENOVersioningItemVersionHandlerGraph::getImmediateVersionsWithoutItem() ==> {}", finalMap); 

		return finalMap;
	}


}
