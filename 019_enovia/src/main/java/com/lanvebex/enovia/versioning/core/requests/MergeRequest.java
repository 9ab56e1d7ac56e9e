/*
 * Builds the ordered list of merge primitives needed to bring a target object in line with a
 * source object. Callers can append primitives one at a time through the chainable builder
 * methods, or call primitiveCompletion, which reads the relations and composees of both objects
 * and derives the primitives itself. It pairs relations by logical id, groups composees by type
 * and pairs those by logical id too. Each pairing becomes an update, create, reroute or delete
 * primitive. The scope given to setMergeScope must be set before completion, because it decides
 * which relation and composee types are left out. Completion also fills a shared id set that later
 * callers read through getObjectIdsFromCompletion.
 */
package com.lanvebex.enovia.versioning.core.requests;

import com.lanvebex.enovia.versioning.core.batch.ENOVersioningBatchRead;
import com.lanvebex.enovia.versioning.core.completion.CompletionServices;
import com.lanvebex.enovia.versioning.core.json.JsonWriter;
import com.lanvebex.enovia.versioning.core.kernel.ENOVersioningDataAccessBO;
import com.lanvebex.enovia.versioning.core.kernel.MQLRequest;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningCache;
import com.lanvebex.enovia.versioning.core.util.Trace;
import com.lanvebex.enovia.versioning.interfaces.IRequestMerge;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class MergeRequest extends CommonVersionRequest implements IRequestMerge {


	/**
	 * Source and target object ids fixed by the constructor; createComposee and
	 * createOnceInstanciable pair their id with the target id.
	 */
	private String _sourceLOT  = null;
	private String _targetLOT  = null;

	/**
	 * Types in these sets are skipped by primitiveCompletion; null skips nothing, and a set
	 * holding only "*" marks the whole kind as in scope.
	 */
	private Set<String> _scopeRelTypes = null;
	private Set<String> _scopeCompTypes = null;
	/**
	 * Primitives in the order they were added; completion appends after any primitive already
	 * added by hand.
	 */
	private List<MergePrimitive> _primitives = new ArrayList<>();

	/**
	 * Filled by primitiveCompletion with target relation ids, ids added to relChanged and target
	 * composee ids, minus the ids it schedules for deletion.
	 */
	private Set<String> _allObjectIdsRetrievedByCompletion = new HashSet<>();

	public MergeRequest(String iSourceLot, String iTargetLot){
		_sourceLOT = iSourceLot;
		_targetLOT = iTargetLot;
	};
	
	//------------------------ Scope
	public IRequestMerge setMergeScope(Set<String> mergeRelTypes, Set<String> mergeCompTypes) {
		this._scopeRelTypes = mergeRelTypes;
		this._scopeCompTypes = mergeCompTypes;
		return this;
	}

	//------------------------ Primitives REL
	public IRequestMerge createRelReuse(String relId) {
		// Each builder appends exactly one MergePrimitive and returns this, so calls can be
		// chained; duplicates are not checked.
		this._primitives.add( new MergePrimitive( MergeOp.createRelReuse, relId));
		return this;
	}
	
	public IRequestMerge createRelReroute(String relId) {
		this._primitives.add( new MergePrimitive( MergeOp.createRelReroute, relId));
		return this;
	}
	
	/**
	 * primitiveCompletion uses this overload, passing the source relation's "from.to.physicalid"
	 * value as the override; the leading argument is null here.
	 */
	public IRequestMerge createRelReroute(String relId, String overrideCCId) {
		this._primitives.add( new MergePrimitive( MergeOp.createRelReroute, null, relId, overrideCCId));
		return this;
	}
	
	public IRequestMerge createComposee(String cloneId) {
		this._primitives.add( new MergePrimitive( MergeOp.createComposee, cloneId, this._targetLOT));
		return this;
	}
	
	public IRequestMerge createOnceInstanciable(String oiredPid) {
		this._primitives.add( new MergePrimitive( MergeOp.createOnceInstanciable, oiredPid, this._targetLOT));
		return this;
	}

	/**
	 * In primitiveCompletion the first id is the source relation and the second the target
	 * relation with the same logical id.
	 */
	public IRequestMerge updateRel(String relToClear, String relToReuse) {
		this._primitives.add( new MergePrimitive( MergeOp.updateRel, relToClear, relToReuse));
		return this;
	}
	
	public IRequestMerge updateRelReroute(String relId, String sourceId, String targetId) {
		this._primitives.add( new MergePrimitive( MergeOp.updateRelReroute, relId, sourceId, targetId));
		return this;
	}
	
	public IRequestMerge updateComposee(String sourceId, String targetId) {
		this._primitives.add( new MergePrimitive( MergeOp.updateComposee, sourceId, targetId));
		return this;
	}
	
	public IRequestMerge updateBO(String sourceId, String targetId) {
		this._primitives.add( new MergePrimitive( MergeOp.updateBO, sourceId, targetId));
		return this;
	}
	
	public IRequestMerge deleteRel(String relId) {
		this._primitives.add( new MergePrimitive( MergeOp.deleteRel, relId));
		return this;
	}
	
	public IRequestMerge deleteComposee(String deletedID) {
		this._primitives.add( new MergePrimitive( MergeOp.deleteComposee, deletedID));
		return this;
	}
	
	/**
	 * Queries source and target relations, then queries composees of both, and appends primitives
	 * by comparing them. It stops early on a query error or when the scope covers everything.
	 */
	public void primitiveCompletion(Context context, ENOVersioningCache cache) throws MatrixException {
		Trace.methodIn( this, "primitiveCompletion", "source=" + this._sourceLOT, "target=" + this._targetLOT);

		// Only a set equal to {"*"} counts as full scope; for {"*", "Part"} the size is 2, so "*"
		// is treated as a literal type name.
		boolean completeAllComps = ( (this._scopeCompTypes != null) && (this._scopeCompTypes.size() == 1) && (this._scopeCompTypes.contains("*")) );
		boolean completeAllRels = ( (this._scopeRelTypes != null) && (this._scopeRelTypes.size() == 1) && (this._scopeRelTypes.contains("*")) );
		
		List<String> relsSourceIdsRetrieved		= new ArrayList<>();
		List<String> relsSourceTypeRetrieved	= new ArrayList<>();
		List<String> relsSourceLidsRetrieved	= new ArrayList<>();
		List<String> relsSourceRelToPidRetrieved= new ArrayList<>();
		List<String> relsTargetIdsRetrieved		= new ArrayList<>();
		List<String> relsTargetTypeRetrieved	= new ArrayList<>();
		List<String> relsTargetLidsRetrieved	= new ArrayList<>();
		
		final ENOVersioningDataAccessBO helperBO = new ENOVersioningDataAccessBO(null);
		
		MQLRequest mql = helperBO.printBusSelectDump(
					context,
					this._sourceLOT,
					Arrays.asList(this._sourceLOT, "from.physicalid", "from.type", "from.logicalid", "from.to.physicalid"));

		mql.run();
		
		// On failure the error is recorded and nothing is added; the target query is not even run.
		if(!mql.isSuccessfull()) {
			setError(context, mql);
			return;
		}
		
		MQLRequest mqlTarget = helperBO.printBusSelectDump(
				context,
				this._targetLOT,
				Arrays.asList(this._targetLOT, "from.physicalid", "from.type", "from.logicalid"));

		mqlTarget.run();
		
		if(!mqlTarget.isSuccessfull()) {
			setError(context, mqlTarget);
			return;
		}
		
		// result is dumped column by column: ids, types, logical ids (and rel-to pids for source)
		String[] outputArray = mql.getResult().split(",");
		
		// Four selected columns share one flat list, so a result of 12 values gives cpt 3: indexes
		// 0-2 ids, 3-5 types, 6-8 logical ids, 9-11 rel-to pids.
		int cpt = outputArray.length / 4 ;                     
		for(int i = 0  ; i < cpt    ; i++) { relsSourceIdsRetrieved.add(outputArray[i]); }
		for(int i = cpt; i < (2*cpt); i++) { relsSourceTypeRetrieved.add(outputArray[i]); }
		for(int i = (2*cpt); i < (3*cpt); i++) { relsSourceLidsRetrieved.add(outputArray[i]); }
		for(int i = (3*cpt); i < (4*cpt); i++) { relsSourceRelToPidRetrieved.add(outputArray[i]); }

		outputArray = mqlTarget.getResult().split(",");
		// The target query selects no rel-to pid, so its values split into three columns: 9 values
		// give cpt 3.
		cpt = outputArray.length / 3;                     
		for(int i = 0  ; i < cpt    ; i++) { relsTargetIdsRetrieved.add(outputArray[i]); }
		for(int i = cpt; i < (2*cpt); i++) { relsTargetTypeRetrieved.add(outputArray[i]); }
		for(int i = (2*cpt); i < (3*cpt); i++) { relsTargetLidsRetrieved.add(outputArray[i]); }

		if (Trace.enabled()) {
			Trace.print("relsSourceIdsRetrieved      : {}", Arrays.toString(relsSourceIdsRetrieved.toArray()));
			Trace.print("relsSourceTypeRetrieved     : {}", Arrays.toString(relsSourceTypeRetrieved.toArray()));
			Trace.print("relsSourceLidsRetrieved     : {}", Arrays.toString(relsSourceLidsRetrieved.toArray()));
			Trace.print("relsSourceRelToPidRetrieved : {}", Arrays.toString(relsSourceRelToPidRetrieved.toArray()));
			Trace.print("relsTargetIdsRetrieved      : {}", Arrays.toString(relsTargetIdsRetrieved.toArray()));
			Trace.print("relsTargetTypeRetrieved     : {}", Arrays.toString(relsTargetTypeRetrieved.toArray()));
			Trace.print("relsTargetLidsRetrieved     : {}", Arrays.toString(relsTargetLidsRetrieved.toArray()));
		}

		// Every target relation id starts in the set; ids removed later are those scheduled by
		// deleteRel.
		this._allObjectIdsRetrievedByCompletion.addAll(relsTargetIdsRetrieved);
		
		Set<String> relChanged = new HashSet<>();
		
		CompletionServices completer = new CompletionServices();

		// Both calls receive the same relChanged set, so whatever either call adds to it is merged
		// and later used to choose createOnceInstanciable.
		Map<String, Set<String>> cloneSourceComposees = completer.getComposees(context, this._sourceLOT, relChanged, this._scopeRelTypes);
		Map<String, Set<String>> cloneTargetComposees = completer.getComposees(context, this._targetLOT, relChanged, this._scopeRelTypes); 

		this._allObjectIdsRetrievedByCompletion.addAll(relChanged);
		cloneTargetComposees.forEach((k, v) -> this._allObjectIdsRetrievedByCompletion.addAll(v));
		
		// This early return comes after the id set is filled, so callers still get the completion
		// ids with no primitive added.
		if (completeAllComps && completeAllRels) {
			// full scope (all rels and all comps): no primitive is required
			Trace.print("full scope on rel and comp types. No primitive to add");
			Trace.methodOut(this, "primitiveCompletion");
			return;
		}

		String sourceBoType = cache.getContentBO(this._sourceLOT).getSelectValue("type");
		// updateBO is skipped when the composee scope is "*" or names the source object's type.
		if( completeAllComps || ((this._scopeCompTypes != null) && (this._scopeCompTypes.contains(sourceBoType))) ) {
			// source BO type is in the composee scope: nothing to do
		} else {
			this.updateBO(this._sourceLOT, this._targetLOT);
		}
		
		// Relation types never merged here, alongside in-scope types and isVersionOf, which are
		// skipped in both loops below.
		List<String> ownersRelIds = Arrays.asList( "VPLMrel/PLMConnection/V_Owner", "VPLMrel/PLMPort/V_Owner", "VPMRepInstance");

		/************************* Rel from source to target ************************/
		if( !completeAllRels && relsSourceIdsRetrieved != null && !relsSourceIdsRetrieved.isEmpty()) {
			
			// Source relations are paired with target relations by logical id; the four lists are
			// read at the same index i.
			for (int i = 0; i < relsSourceIdsRetrieved.size(); i++) {  
				String relOnSourceId  = relsSourceIdsRetrieved.get(i);
				String relOnSourceType = relsSourceTypeRetrieved.get(i);
				String relOnSourceLid  = relsSourceLidsRetrieved.get(i);
				String relOnSourceOverrideId  = relsSourceRelToPidRetrieved.get(i);
				
				if (ownersRelIds.contains(relOnSourceType)) continue;
				if (this._scopeRelTypes != null && this._scopeRelTypes.contains(relOnSourceType)) continue;
				if ("isVersionOf".equals(relOnSourceType)) continue;

				// With several target relations sharing the logical id, indexOf takes the first
				// one.
				if( relsTargetLidsRetrieved != null && relsTargetLidsRetrieved.contains(relOnSourceLid) ) { 
					// same relation exists between same objects on target, both relations need to be in sync
					String foundTargetRelID = relsTargetIdsRetrieved.get(relsTargetLidsRetrieved.indexOf(relOnSourceLid));
					Trace.print("-- ADD PRIMITIVE : updateRel for type: {} / relPid : {} / relToPid: {}", relOnSourceType, relOnSourceId, foundTargetRelID );
					updateRel(relOnSourceId, foundTargetRelID );
				} else {
					// no relation identified on target (just look at relation logical Id). Re-route required
					Trace.print("-- ADD PRIMITIVE : createRelReroute for type: {} / relPid : {} / relToPid: {}", relOnSourceType, relOnSourceId, relOnSourceOverrideId );
					createRelReroute(relOnSourceId, relOnSourceOverrideId);
				}
			}
			
		}
		
		/************************* Rel to delete on target ************************/
		if( !completeAllRels && relsTargetIdsRetrieved != null && !relsTargetIdsRetrieved.isEmpty()) {
			// A target relation whose logical id has no source counterpart is deleted, subject to
			// the same type exclusions as above.
			for (int i = 0; i < relsTargetIdsRetrieved.size(); i++) { 
				String relOnTargetType = relsTargetTypeRetrieved.get(i);
				String relOnTargetId   = relsTargetIdsRetrieved.get(i);
				String relOnTargetLid  = relsTargetLidsRetrieved.get(i);
				
				if (ownersRelIds.contains(relOnTargetType)) continue;
				if (this._scopeRelTypes != null && this._scopeRelTypes.contains(relOnTargetType)) continue;
				if ("isVersionOf".equals(relOnTargetType)) continue;
				
				if( relsSourceLidsRetrieved != null && relsSourceLidsRetrieved.contains(relOnTargetLid) )  continue;

				Trace.print("-- ADD PRIMITIVE : deleteRel for type: {} / relPid : {}", relOnTargetType, relOnTargetId );
				deleteRel(relOnTargetId);
				// The deleted relation no longer counts among the ids returned by
				// getObjectIdsFromCompletion.
				this._allObjectIdsRetrievedByCompletion.remove(relOnTargetId);
			} 
		}
		
		// When only composees are fully in scope, relation primitives have been added but
		// composees are left alone.
		if( completeAllComps ) {
			Trace.print("full scope on composee types");
			Trace.methodOut(this, "primitiveCompletion");
			return;
		}
		
		// Removing the in-scope types from both maps means they give neither create, update nor
		// delete primitives below.
		if(this._scopeCompTypes != null && !this._scopeCompTypes.isEmpty() ) {
			Trace.print("Composee types Filtereds: {}", this._scopeCompTypes.toArray());
			for(String typeToFilter : this._scopeCompTypes) {
				cloneSourceComposees.remove(typeToFilter);
				cloneTargetComposees.remove(typeToFilter);
			}
		}
		
		// For each source composee type: create all when the type is absent on target, otherwise
		// pair instances by logical id.
		for (Map.Entry<String, Set<String>> composeeSourceEntry  : cloneSourceComposees.entrySet()) {
			String boType = composeeSourceEntry.getKey();
			Trace.print(" - source BO type : {}" , boType);
			if (! cloneTargetComposees.containsKey(boType)) {
				Trace.print(" - no existing BO of same type on target");
				// This composee type doesn't exist on target
				for( String boSourcePID :  composeeSourceEntry.getValue()) {
					// An id already in relChanged gets createOnceInstanciable on the same pid; any
					// other gets createComposee.
					if ( relChanged.contains(boSourcePID)) {
						Trace.print("-- ADD PRIMITIVE : createOnceInstanciable for type: {} / boPid : {}", boType, boSourcePID );
						createOnceInstanciable(boSourcePID);
					} else {
						Trace.print("-- ADD PRIMITIVE : createComposee for type: {} / boPid : {}", boType, boSourcePID );
						createComposee(boSourcePID);
					}
				}
			} else {

				Trace.print("- BO of same type existing on target");
				List<String> sourceObjectPIds = new ArrayList<>(composeeSourceEntry.getValue());
				List<String> targetObjectPIds = new ArrayList<>(cloneTargetComposees.get(boType));

				Map<String, String> source_LogicalidToPid = new HashMap<>();
				Map<String, String> target_LogicalidToPid = new HashMap<>();

				// Loads logical ids of both sides into the cache in two batches so the
				// getContentBO reads below find them.
				ENOVersioningBatchRead batch = new ENOVersioningBatchRead(cache);
				batch.loadBOs(context, new StringList(sourceObjectPIds), new StringList("logicalid"));
				batch.loadBOs(context, new StringList(targetObjectPIds), new StringList("logicalid"));
				String logicalID;
				
				for( String objectPId :  sourceObjectPIds ) {
					logicalID = cache.getContentBO(objectPId).getSelectValue("logicalid");
					Trace.print("-- add in source_LogicalidToPid : {} / {}", logicalID, objectPId );
					// Pids sharing a logical id collapse to the last one read, so only that pid is
					// compared or deleted.
					source_LogicalidToPid.put(logicalID, objectPId);
				}

				for( String objectPId :  targetObjectPIds ) {
					logicalID = cache.getContentBO(objectPId).getSelectValue("logicalid");
					Trace.print("-- add in target_LogicalidToPid : {} / {}", logicalID, objectPId );
					target_LogicalidToPid.put(logicalID , objectPId);
				}

				// Check objects on target
				for(Map.Entry<String,String> entrySource : source_LogicalidToPid.entrySet()) {
					logicalID = entrySource.getKey();
					String sourceBoId = entrySource.getValue();

					String targetBoId = target_LogicalidToPid.get(logicalID);

					if(targetBoId == null) {
						// this instance does not exist on target (logicalID does not exist on target)
						if ( relChanged.contains(sourceBoId)) {
							// The object has already a completion on source on a rel. We request a createOnceInstanciable on the same pid
							Trace.print("-- ADD PRIMITIVE : createOnceInstanciable for type: {} / boPid : {}", boType, sourceBoId );
							createOnceInstanciable(sourceBoId);
						} else {
							Trace.print("-- ADD PRIMITIVE : createComposee for type: {} / boPid : {}", boType, sourceBoId );
							createComposee(sourceBoId);
						}
					} else {
						// this instance exist on target. 
						Trace.print("-- ADD PRIMITIVE : updateBO for logicalId: {} / sourceBoPid : {} / targetBoPid : {}", logicalID, sourceBoId, targetBoId );
						updateComposee(sourceBoId, targetBoId);
					}
				}

				// some instances on target needs to be deleted 
				for(Map.Entry<String,String> entryTarget : target_LogicalidToPid.entrySet()) {
					logicalID = entryTarget.getKey();
					String targetBoId = target_LogicalidToPid.get(logicalID);

					if(! source_LogicalidToPid.containsKey(logicalID)) {
						Trace.print("-- ADD PRIMITIVE : deleteComposee for type: {} / boPid : {}", boType, targetBoId );
						deleteComposee(targetBoId);
						this._allObjectIdsRetrievedByCompletion.remove(targetBoId);
					}
				}
			}
		}
		
		// Check composees on target 
		for (Map.Entry<String, Set<String>> composeeTargetEntry  : cloneTargetComposees.entrySet()) {
			String boType = composeeTargetEntry.getKey();
			Trace.print(" - check composees of type {} on target" , boType);
			
			if (! cloneSourceComposees.containsKey(boType)) {
				// This composee type doesn't exists on source
				for( String targetBoPId :  composeeTargetEntry.getValue() ) {
					Trace.print("-- ADD PRIMITIVE : deleteComposee for type: {} / boPid : {}", boType, targetBoPId );
					deleteComposee(targetBoPId);
					this._allObjectIdsRetrievedByCompletion.remove(targetBoPId);
				}
			} 
		}
		
		// toString runs only when tracing is on, since it walks every primitive.
		if (Trace.enabled()) { Trace.print("dump primitives {}", this.toString()); }
		Trace.methodOut(this, "primitiveCompletion");
	}
	
	/**
	 * Returns the live list, so a caller's changes alter this request.
	 */
	public List<MergePrimitive> getPrimitives(){
		return this._primitives;
	}

	@Override
	public String getSourceLOT() {
		return this._sourceLOT;
	}

	@Override
	public String getTargetLOT() {
		return this._targetLOT;
	}

	/**
	 * Returns the live set rather than a copy.
	 */
	public Set<String>  getObjectIdsFromCompletion(){
		return this._allObjectIdsRetrievedByCompletion;
	}

	/*************************************************
	 Overloaded from CommonVersionRequest 
	*************************************************/

	@Override
	public String getRequestName() {
		return "mergeRequests";
	}

	@Override
	public void reset() {
		_log.trace("<--> MergeRequest::reset()");
		super.reset();
	}

	@Override
	public Status validate(Context context) {
		// Both ids are checked under the key "id"; the checks only update _status, which is
		// returned.
		_log.trace("--> MergeRequest::validate({} , {})", this._sourceLOT, this._targetLOT);

		// check Source object
		_checkObjectId(context, this._sourceLOT, "id");

		// check Destination object
		_checkObjectId(context, this._targetLOT, "id");
		

		_log.trace("<-- MergeRequest::validate() --> {}", this._status);
		return this._status;
	}

	/**
	 * Merge requests write nothing to the JSON writer.
	 */
	@Override
	public void writeJson(Context context, JsonWriter jack, ENOVersioningOptions inputOptions, ENOVersioningCache cache,
			boolean withOptions) throws ENOVersioningException {
		// Request does not provide output;
	}

	@Override
	public String toString() {
		// Lists source and target, both scope sets, then one primitive per line.
		StringBuilder sb = new StringBuilder(System.lineSeparator()).append("Merge Request source: ").append(this._sourceLOT).append(" target: ").append(this._targetLOT);
		sb.append(System.lineSeparator());
		sb.append(this._scopeRelTypes).append(System.lineSeparator()).append(this._scopeCompTypes);
		sb.append("Primitives:").append(System.lineSeparator());
		for(MergePrimitive prim : this._primitives) {
			sb.append(prim.toString()).append(System.lineSeparator());
		}
		
		return sb.toString();
	}

}
