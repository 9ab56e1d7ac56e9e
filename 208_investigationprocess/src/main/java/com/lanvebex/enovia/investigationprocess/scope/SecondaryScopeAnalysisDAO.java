/*
 * Loads and edits the "Secondary Scope Analysis Of" links between the held scope analysis and
 * other scope analyses. Each link carries an "Impacted By Reference" attribute string holding a
 * set of key pairs. loadFull takes the link ids found by populateQueryParamsFull in both
 * directions, and the child and parent loaders turn them into scope analyses plus per-scope pair
 * sets for the holder. The public write methods each run inside
 * ECMUtils.execRunnableWithTransactionData and finish with _holder.update. The serialize and
 * deserialize helpers define the attribute's text format, which both loading and editing depend
 * on.
 */
package com.lanvebex.enovia.investigationprocess.scope;

import com.lanvebex.enovia.investigationprocess.request.InvestigationRequest;
import com.lanvebex.enovia.pointer.impactedby.XImpactedByKey;
import com.lanvebex.enovia.unifiedchange.dao.TemplateDAO;
import com.lanvebex.enovia.unifiedchange.ecmutils.ECMExternalAPIUtils;
import com.lanvebex.enovia.unifiedchange.ecmutils.ECMUtils;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQuerySelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQueryWithResults;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleRelationshipQuerySelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleRelationshipQueryWithResults;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.ConnectParameters;
import matrix.db.Context;
import matrix.db.RelationshipType;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;
import matrix.util.Pair;
import matrix.util.StringList;

public class SecondaryScopeAnalysisDAO extends TemplateDAO<ScopeAnalysis> {

	/**
	 * Loaders passed to ScopeAnalysisItem.loadExistingScopeAnalysis when a linked scope is not
	 * already in the request's collection.
	 */
	private final EnumSet<ScopeAnalysis.ScopeLoader> _scopeBatchToLoad;
	
	public SecondaryScopeAnalysisDAO(ScopeAnalysis holder) {
		super(StampType.OUTPUT_STAMP, holder);
		_scopeBatchToLoad = EnumSet.of(ScopeAnalysis.ScopeLoader.BASIC,
										ScopeAnalysis.ScopeLoader.PEOPLE,
										ScopeAnalysis.ScopeLoader.REPORTED_AGAINST,
										ScopeAnalysis.ScopeLoader.IMPACTED_BY);
	}
	
	/**
	 * Asks for the ids of the links leaving the holder and the links reaching it; loadFull reads
	 * them back with the exact same selectable strings, so the two must be changed together.
	 */
	@Override
	protected void populateQueryParamsFull(SingleObjectQuerySelectParams paramsFull) {
		paramsFull.addPid(_holder.getPhysicalId());
		paramsFull.addSelectable("from[Secondary Scope Analysis Of].physicalid");
		paramsFull.addSelectable("to[Secondary Scope Analysis Of].physicalid");
	}
	
	@Override
	protected void loadFull(Context context, SingleObjectQueryWithResults query) throws Exception {
		_log.trace("load Secondary Scope Analysis start");
		// The result is read under the holder's own physical id, which populateQueryParamsFull
		// added as the query's only pid.
		BusinessObjectWithSelect scopeSecondaryWS = query.getElementWithSelect(_holder.getPhysicalId());
		
		/* Child Secondary Scope Analysis */
		StringList childSecondaryRelPidList = scopeSecondaryWS.getSelectDataList("to[Secondary Scope Analysis Of].physicalid");
		_log.trace("childSecondaryRelPidList : {}", childSecondaryRelPidList);
		
		/* Parent Secondary Scope Analysis */
		StringList parentSecondaryRelPidList = scopeSecondaryWS.getSelectDataList("from[Secondary Scope Analysis Of].physicalid");
		_log.trace("parentSecondaryRelPidList : {}", parentSecondaryRelPidList);
		
		// Links ending at the holder give the children: their from end is the child scope.
		if(childSecondaryRelPidList != null && !childSecondaryRelPidList.isEmpty()) loadChildSecondaryScope(context, childSecondaryRelPidList);
		else {
			// With no links, the holder is still initialised with an empty list and map, so both
			// directions are always set after a load.
			_holder.initializeChildSecondaryScope(Collections.emptyList(), Collections.emptyMap());
		}
		
		// Links leaving the holder give the parents: their to end is the parent scope.
		if(parentSecondaryRelPidList != null && !parentSecondaryRelPidList.isEmpty()) loadParentSecondaryScope(context, parentSecondaryRelPidList);
		else {
			_holder.initializeParentSecondaryScope(Collections.emptyList(), Collections.emptyMap());
		}
		
		_log.trace("load Secondary Scope Analysis end");
	}
	
	/**
	 * Turns link ids into child scope analyses. For each child it also parses the link's attribute
	 * into a set of pairs keyed by the child's physical id, then passes both to the holder in a
	 * single call.
	 */
	private void loadChildSecondaryScope(Context context, List<String> childSecondaryRelPidList) throws Exception {
		_log.trace("load child Secondary Scope Analysis start");
		
		List<ScopeAnalysis> childList = new ArrayList<ScopeAnalysis>();
		Map<String, Set<Pair<XImpactedByKey, XImpactedByKey>>> impactedByMap = new HashMap<String, Set<Pair<XImpactedByKey, XImpactedByKey>>>();
		
		InvestigationRequest holder = _holder.getScopeHolder(); 
		ScopeAnalysisCollection scopeAnalysisCollection;
		
		// Without an owning request, a fresh empty collection is used. Every lookup then misses,
		// and each child is loaded from the database with a null holder.
		if(holder == null) {
			scopeAnalysisCollection = new ScopeAnalysisCollection();
		}else {
			scopeAnalysisCollection = holder.getScopeAnalysisCollection();
		}
		
		SingleRelationshipQuerySelectParams queryScopeRel = new SingleRelationshipQuerySelectParams();
		queryScopeRel.addPid(childSecondaryRelPidList);
		queryScopeRel.addSelectable("from.physicalid");
		queryScopeRel.addSelectable("attribute[Secondary Scope Analysis Of.Impacted By Reference]");
		
		SingleRelationshipQueryWithResults queryScopeRelResult = queryScopeRel.query(context);
		
		for(RelationshipWithSelect scopeRelWS : queryScopeRelResult.getListElementWithSelect()) {
			String childScopePid = scopeRelWS.getSelectData("from.physicalid");
			_log.trace("childScopePid : {}", childScopePid);
			String impactedByReference = scopeRelWS.getSelectData("attribute[Secondary Scope Analysis Of.Impacted By Reference]");
			_log.trace("impactedByReference : {}", impactedByReference);
			// A scope already held by the request's collection is reused, so the parent and child
			// graph points at the same instances the request holds.
			ScopeAnalysis childScopeAnalysis = scopeAnalysisCollection.get(childScopePid);
			if(childScopeAnalysis == null) {
				childScopeAnalysis = ScopeAnalysisItem.loadExistingScopeAnalysis(context, holder, childScopePid, _scopeBatchToLoad);
			}
			Set<Pair<XImpactedByKey, XImpactedByKey>> impactedByAttributeSet = deserializeImpactedByReferenceAttribute(impactedByReference);
			childList.add(childScopeAnalysis);
			// If two links reach the same child, the list gets the child twice, while the map
			// keeps only the pair set of the first link met.
			impactedByMap.putIfAbsent(childScopePid, impactedByAttributeSet);
		}
		
		_holder.initializeChildSecondaryScope(childList, impactedByMap);
		
		_log.trace("load child Secondary Scope Analysis end");
	}
	
	/**
	 * Mirror of loadChildSecondaryScope for links leaving the holder. It reads the to end of each
	 * link instead of the from end, and fills the parent side of the holder.
	 */
	private void loadParentSecondaryScope(Context context, List<String> parentSecondaryRelPidList) throws Exception {
		_log.trace("load parent Secondary Scope Analysis start");
		
		List<ScopeAnalysis> parentList = new ArrayList<ScopeAnalysis>();
		Map<String, Set<Pair<XImpactedByKey, XImpactedByKey>>> impactedByMap = new HashMap<String, Set<Pair<XImpactedByKey, XImpactedByKey>>>();
		
		InvestigationRequest holder = _holder.getScopeHolder(); 
		ScopeAnalysisCollection scopeAnalysisCollection;
		
		if(holder == null) {
			scopeAnalysisCollection = new ScopeAnalysisCollection();
		}else {
			scopeAnalysisCollection = holder.getScopeAnalysisCollection();
		}
		
		SingleRelationshipQuerySelectParams queryScopeRel = new SingleRelationshipQuerySelectParams();
		queryScopeRel.addPid(parentSecondaryRelPidList);
		queryScopeRel.addSelectable("to.physicalid");
		queryScopeRel.addSelectable("attribute[Secondary Scope Analysis Of.Impacted By Reference]");
		
		SingleRelationshipQueryWithResults queryScopeRelResult = queryScopeRel.query(context);
		
		for(RelationshipWithSelect scopeRelWS : queryScopeRelResult.getListElementWithSelect()) {
			String parentScopePid = scopeRelWS.getSelectData("to.physicalid");
			_log.trace("parentScopePid : {}", parentScopePid);
			String impactedByReference = scopeRelWS.getSelectData("attribute[Secondary Scope Analysis Of.Impacted By Reference]");
			_log.trace("impactedByReference : {}", impactedByReference);
			ScopeAnalysis parentScopeAnalysis = scopeAnalysisCollection.get(parentScopePid);
			if(parentScopeAnalysis == null) {
				parentScopeAnalysis = ScopeAnalysisItem.loadExistingScopeAnalysis(context, holder, parentScopePid, _scopeBatchToLoad);
			}
			Set<Pair<XImpactedByKey, XImpactedByKey>> impactedByAttributeSet = deserializeImpactedByReferenceAttribute(impactedByReference);
			parentList.add(parentScopeAnalysis);
			// As for children, a parent reached by several links keeps only the first link's pair
			// set in the map.
			impactedByMap.putIfAbsent(parentScopePid, impactedByAttributeSet);
		}
		
		_holder.initializeParentSecondaryScope(parentList, impactedByMap);
		
		_log.trace("load parent Secondary Scope Analysis end");
	}
	
	/**
	 * Links the holder and the given scope with a new "Secondary Scope Analysis Of" relationship,
	 * with no Impacted By Reference value. The add, remove and delete methods later find this link
	 * from the secondary's side, as a from relationship whose to end is the holder.
	 */
	public void saveSecondaryScopeAnalysis(Context context, ScopeAnalysis secondary) throws MatrixException {
		ECMUtils.execRunnableWithTransactionData(context, "IRModeler", "TRUE", ()->{
			_log.trace("Saving Secondary Scope Analysis start : {}", secondary);
			RelationshipType secondaryScopeAnalysisOfRelType = new RelationshipType("Secondary Scope Analysis Of");
			ConnectParameters connectParameters = new ConnectParameters();
			connectParameters.setRelType(secondaryScopeAnalysisOfRelType);
			// Passing false together with the target is what lets the link be found from the
			// secondary's from[...] relationships, as the other write methods do.
			connectParameters.setFrom(false);
			connectParameters.setTarget(secondary.getPhysicalId());
			_holder.getBusinessObject().connect(context, connectParameters);
			_log.trace("Connected to {}", _holder);
			_holder.update(context);
			_log.trace("Saving Secondary Scope Analysis end : {}", secondary);
		});
	}
	
	/**
	 * Adds one pair to the attribute of the link from the secondary to the holder, by reading,
	 * changing and writing back the whole serialized set. It expects that link to exist already,
	 * as created by saveSecondaryScopeAnalysis.
	 */
	public void addPairSecondaryScopeAnalysis(Context context, ScopeAnalysis secondary, Pair<XImpactedByKey, XImpactedByKey> impactedByKey) throws MatrixException{
		ECMUtils.execRunnableWithTransactionData(context, "IRModeler", "TRUE", ()->{
			_log.trace("add Pair Secondary Scope Analysis start : {}", secondary);
			
			SingleObjectQuerySelectParams scopeRelQuery = new SingleObjectQuerySelectParams();
			scopeRelQuery.addPid(secondary.getPhysicalId());
			scopeRelQuery.addSelectable("from[Secondary Scope Analysis Of].physicalid");
			
			// Collects the ids of all links leaving the secondary. Only the link whose to end is
			// the holder is changed further down.
			StringList scopeRelPidList = scopeRelQuery.query(context).getElementSelectDataList(secondary.getPhysicalId(), "from[Secondary Scope Analysis Of].physicalid");
			
			RelationshipWithSelect scopeAnalysisOfRel = null;
			
			SingleRelationshipQuerySelectParams querySecondaryScopeRel = new SingleRelationshipQuerySelectParams();
			querySecondaryScopeRel.addPid(scopeRelPidList);
			querySecondaryScopeRel.addSelectable("to.physicalid");
			querySecondaryScopeRel.addSelectable("attribute[Secondary Scope Analysis Of.Impacted By Reference]");
			
			SingleRelationshipQueryWithResults scopeAnalysisOfRelQueryResult = querySecondaryScopeRel.query(context);
			String newImpactedByReferenceValue = "";
			
			// If either side of the pair is null, nothing is written and the holder is not
			// updated, because serializing such a pair would need both keys.
			if((impactedByKey.getKey() != null) && (impactedByKey.getValue() != null)) {
				for(RelationshipWithSelect scopeRelWS : scopeAnalysisOfRelQueryResult.getListElementWithSelect()) {
					String primaryScopePid = scopeRelWS.getSelectData("to.physicalid");
					_log.trace("primaryScopePid : {}", primaryScopePid);
					String relImpactedByReference = scopeRelWS.getSelectData("attribute[Secondary Scope Analysis Of.Impacted By Reference]");
					_log.trace("relImpactedByReference : {}", relImpactedByReference);
					// Among all links leaving the secondary, only the one pointing at the holder
					// is kept. If several match, the last one wins.
					if(_holder.getPhysicalId().equals(primaryScopePid)) {
						scopeAnalysisOfRel = scopeRelWS;
						Set<Pair<XImpactedByKey, XImpactedByKey>> impactedByAttributeSet = deserializeImpactedByReferenceAttribute(relImpactedByReference);
						// The whole set is rebuilt and re-serialized, so the order of pairs in the
						// stored string follows HashSet iteration and may change after each edit.
						impactedByAttributeSet.add(impactedByKey);
						newImpactedByReferenceValue = serializeImpactedByReferenceAttribute(impactedByAttributeSet);
						_log.trace("newImpactedByReferenceValue : {}", newImpactedByReferenceValue);
					}
				}
				
				// The attribute list is fetched, changed in place and written back. setAttributes
				// and then update are both called to persist the new value.
				AttributeList relAttr = scopeAnalysisOfRel.getAttributes(context);
				
				Attribute impactedByReference = ECMExternalAPIUtils.getAttributeFromList(relAttr, "Secondary Scope Analysis Of.Impacted By Reference");
				impactedByReference.setValue(newImpactedByReferenceValue);
				scopeAnalysisOfRel.setAttributes(context, relAttr);
				scopeAnalysisOfRel.update(context);
				_log.trace("Added pair impacted by");
				_holder.update(context);
				_log.trace("add Pair Secondary Scope Analysis end : {}", secondary);
			}
		});
	}
	
	/**
	 * Removes the link between the secondary and the holder, found the same way as in
	 * addPairSecondaryScopeAnalysis. The link's pair set goes away with it, and the secondary's
	 * other links are left as they are.
	 */
	public void deleteSecondaryScopeAnalysis(Context context, ScopeAnalysis secondary) throws MatrixException {
		ECMUtils.execRunnableWithTransactionData(context, "IRModeler", "TRUE", ()->{
			_log.trace("Deleting Secondary Scope Analysis start : {}", secondary);
			
			SingleObjectQuerySelectParams scopeRelQuery = new SingleObjectQuerySelectParams();
			scopeRelQuery.addPid(secondary.getPhysicalId());
			scopeRelQuery.addSelectable("from[Secondary Scope Analysis Of].physicalid");
			
			StringList scopeRelPidList = scopeRelQuery.query(context).getElementSelectDataList(secondary.getPhysicalId(), "from[Secondary Scope Analysis Of].physicalid");
			
			RelationshipWithSelect scopeAnalysisOfRel = null;
			
			SingleRelationshipQuerySelectParams querySecondaryScopeRel = new SingleRelationshipQuerySelectParams();
			querySecondaryScopeRel.addPid(scopeRelPidList);
			querySecondaryScopeRel.addSelectable("to.physicalid");
			
			SingleRelationshipQueryWithResults scopeAnalysisOfRelQueryResult = querySecondaryScopeRel.query(context);

			// If the secondary has several links to the holder, only the last one met in this loop
			// is removed.
			for(RelationshipWithSelect scopeRelWS : scopeAnalysisOfRelQueryResult.getListElementWithSelect()) {
				String primaryScopePid = scopeRelWS.getSelectData("to.physicalid");
				_log.trace("primaryScopePid : {}", primaryScopePid);
				if(_holder.getPhysicalId().equals(primaryScopePid)) {
					scopeAnalysisOfRel = scopeRelWS;
				}
			}
			scopeAnalysisOfRel.remove(context);
			_log.trace("Removed object");
			
			_holder.update(context);
			_log.trace("Deleting Secondary Scope Analysis end : {}", secondary);
		});
	}
	
	/**
	 * Reverse of addPairSecondaryScopeAnalysis: the pair is taken out of the link's set and the
	 * rest is written back. If the set becomes empty, the attribute is stored as "", which
	 * deserializes back to an empty set.
	 */
	public void removePairSecondaryScopeAnalysis(Context context, ScopeAnalysis secondary, Pair<XImpactedByKey, XImpactedByKey> impactedByKey) throws MatrixException {
		ECMUtils.execRunnableWithTransactionData(context, "IRModeler", "TRUE", ()->{
			_log.trace("remove Pair Secondary Scope Analysis start : {}", secondary);
			SingleObjectQuerySelectParams scopeRelQuery = new SingleObjectQuerySelectParams();
			scopeRelQuery.addPid(secondary.getPhysicalId());
			scopeRelQuery.addSelectable("from[Secondary Scope Analysis Of].physicalid");
			
			StringList scopeRelPidList = scopeRelQuery.query(context).getElementSelectDataList(secondary.getPhysicalId(), "from[Secondary Scope Analysis Of].physicalid");
			
			RelationshipWithSelect scopeAnalysisOfRel = null;
			
			SingleRelationshipQuerySelectParams querySecondaryScopeRel = new SingleRelationshipQuerySelectParams();
			querySecondaryScopeRel.addPid(scopeRelPidList);
			querySecondaryScopeRel.addSelectable("to.physicalid");
			querySecondaryScopeRel.addSelectable("attribute[Secondary Scope Analysis Of.Impacted By Reference]");
			
			SingleRelationshipQueryWithResults scopeAnalysisOfRelQueryResult = querySecondaryScopeRel.query(context);
			String newImpactedByReferenceValue = "";
			
			// As in the add case, a pair with a null side leaves the link and the holder
			// untouched.
			if((impactedByKey.getKey() != null) && (impactedByKey.getValue() != null)) {
				for(RelationshipWithSelect scopeRelWS : scopeAnalysisOfRelQueryResult.getListElementWithSelect()) {
					String primaryScopePid = scopeRelWS.getSelectData("to.physicalid");
					_log.trace("primaryScopePid : {}", primaryScopePid);
					String relImpactedByReference = scopeRelWS.getSelectData("attribute[Secondary Scope Analysis Of.Impacted By Reference]");
					_log.trace("relImpactedByReference : {}", relImpactedByReference);
					if(_holder.getPhysicalId().equals(primaryScopePid)) {
						scopeAnalysisOfRel = scopeRelWS;
						Set<Pair<XImpactedByKey, XImpactedByKey>> impactedByAttributeSet = deserializeImpactedByReferenceAttribute(relImpactedByReference);
						impactedByAttributeSet.remove(impactedByKey);
						newImpactedByReferenceValue = serializeImpactedByReferenceAttribute(impactedByAttributeSet);
						_log.trace("newImpactedByReferenceValue : {}", newImpactedByReferenceValue);
					}
				}
				
				AttributeList relAttr = scopeAnalysisOfRel.getAttributes(context);
				
				Attribute impactedByReference = ECMExternalAPIUtils.getAttributeFromList(relAttr, "Secondary Scope Analysis Of.Impacted By Reference");
				impactedByReference.setValue(newImpactedByReferenceValue);
				scopeAnalysisOfRel.setAttributes(context, relAttr);
				scopeAnalysisOfRel.update(context);
				_log.trace("Removed pair impacted by");
				_holder.update(context);
				_log.trace("remove Pair Secondary Scope Analysis end : {}", secondary);
			}
		});
	}
	
	/**
	 * Writes each pair as its two pointed URIs joined by "|", with pairs joined by "#". For
	 * example, pairs (a,b) and (c,d) give "a|b#c|d", and an empty collection gives "". Every pair
	 * must have two non-null keys. The URIs must not contain "#" or "|", or
	 * deserializeImpactedByReferenceAttribute will split them wrongly.
	 */
	public String serializeImpactedByReferenceAttribute(Collection<Pair<XImpactedByKey, XImpactedByKey>> impactedByAttributeCollection) {
		String serializedValue1 = impactedByAttributeCollection.stream().map(impactedByAttribute -> impactedByAttribute.getKey().getPointedURI()+"|"+impactedByAttribute.getValue().getPointedURI()).collect(Collectors.joining("#"));
		return serializedValue1;
	}
	
	/**
	 * Inverse of serializeImpactedByReferenceAttribute. It always returns a new mutable HashSet,
	 * even for null or empty input, so callers may add to it or remove from it directly.
	 */
	public Set<Pair<XImpactedByKey, XImpactedByKey>> deserializeImpactedByReferenceAttribute(String impactedByAttributeSerialized) {
		if(impactedByAttributeSerialized == null || impactedByAttributeSerialized.isEmpty()) {
			return new HashSet<Pair<XImpactedByKey,XImpactedByKey>>();
		}
		// First split into pairs: "a|b#c|d" gives "a|b" and "c|d".
		String[] impactedByAttributeSerializedSplit1 = impactedByAttributeSerialized.split("#");
		Set<Pair<XImpactedByKey, XImpactedByKey>> impactedByAttributeSet = new HashSet<Pair<XImpactedByKey,XImpactedByKey>>();
		for(String impactedByAttributeSerializedX : impactedByAttributeSerializedSplit1) {
			// split takes a regex, so the bar is escaped. "a|b" becomes key a and value b. Any
			// parts after the second are ignored, and a part with no bar has no second element to
			// read.
			String[] impactedByAttributeSerializedSplit2 = impactedByAttributeSerializedX.split("\\|");
			XImpactedByKey newKey1 = new XImpactedByKey(impactedByAttributeSerializedSplit2[0]);
			XImpactedByKey newKey2 = new XImpactedByKey(impactedByAttributeSerializedSplit2[1]);
			// The set drops pairs that compare equal under Pair's own equality, so repeated
			// entries in the string collapse.
			impactedByAttributeSet.add(Pair.make(newKey1, newKey2));
		}
		return impactedByAttributeSet; 
	}
}
