package com.lanvebex.enovia.versioning.core.version;

import com.lanvebex.enovia.versioning.core.event.ENOVersioningEvent;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCheckException;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningDBException;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningIllegalOperationException;
import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerFactory;
import com.lanvebex.enovia.versioning.core.requests.AddVersionRequest;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningCache;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.db.Relationship;
import matrix.util.MatrixException;
import matrix.util.StringList;

public abstract class ENOVersioningVersionBase extends ENOVersioningVersionImpl {
	
	protected static final String DEBUG_ANCESTOR_FAMILY_ID = "* Ancestor family id {}";
	
	public ENOVersioningVersionBase(
			String versionPhyId,
			ENOVersioningItemVersionHandlerFactory factory) {
		super(versionPhyId, factory);
	}
	
	/**
	 * Give back the id of the Item of the version thanks to the "linear" isVersionOf relation between Item & version.
	 * 
	 * @param context     User context
	 * @return the id of item, or null if none.
	 * @throws ENOVersioningException
	 */
	@Override
	public String getItemId(
			Context context
			) throws ENOVersioningException {
		_log.trace("--> ENOVersioningVersionBase::getItemId(versionId: {} )", _physicalId);
		
		String dowithItem = null;
		
		// A cached non-virtual item answers without a database read. Virtual items fall through to
		// the isVersionOf lookup.
		if( null != this._item && !this._item.isVirtual()  ) {
			dowithItem = this._item.getId();
			_log.trace("<-- ENOVersioningVersionBase::getItemId() ==> {}", dowithItem);
			return dowithItem;
		}
	
		try {
			StringList selectProperties = new StringList();
			selectProperties.add("from[isVersionOf].to.physicalid");
			String logicalId = getVersionContent().select(context, selectProperties).getSelectData("from[isVersionOf].to.physicalid");
			
			// An empty select result means no isVersionOf relation exists. It is normalised to
			// null to honour the documented "null if none" contract.
			if ( logicalId.isEmpty() ) logicalId = null;
			dowithItem = logicalId;
			
		} 
		catch (MatrixException cause) {
			_log.trace("Exception in ENOVersioningVersionBase::getItemId() ==> {}" , cause);
			throw new ENOVersioningDBException(context, "NonLinearVersioning.Error.ItemFromVersion", cause);
		}
	
		_log.trace("<-- ENOVersioningVersionBase::getItemId() ==> {}", dowithItem);
		return dowithItem;
	}
	
	/**
	 * This method reveal the historical value of copyfrom version. Trace that the copy is from this one.
	 * @param context User context
	 * @return ID of source Version.
	 * @throws ENOVersioningException
	 */
	@Override
	public String setCopyFrom( Context context ) throws ENOVersioningException
	{
		_log.trace("--> ENOVersioningVersionBase::setCopyFrom()");
		
		// The value is computed once and cached. Later calls return the stored _copyFrom even if
		// the item changes.
		if( null == this._copyFrom )
		{
			if( null ==  this._item ) {
				this._item = this._myFactory.createItem( context , this );
			}
			
			// Non-virtual items know the copy source themselves. Virtual items fall back to the
			// cached derived-from value, then to the database attribute named by
			// getDerivedFromAttribute.
			if( !this._item.isVirtual())
			{
				_copyFrom = ((ENOVersioningItemGeneric)this._item).getCopyFrom(context, this._physicalId);
			}
			else if (null != this._derivedFrom ){
				_copyFrom = this._derivedFrom ;
			}	
			else
			{
				String derivedFromRelName = getDerivedFromAttribute( context );
				// With no derived-from attribute name, _copyFrom stays null and the next call
				// tries again.
				if( null != derivedFromRelName && !derivedFromRelName.isEmpty() )
				{
					try {
						StringList selectProperties = new StringList();
						selectProperties.add(derivedFromRelName);

						BusinessObject version = getVersionContent();
						_derivedFrom = version.select(context, selectProperties).getSelectData(derivedFromRelName);
						this._copyFrom = _derivedFrom;
					} catch (MatrixException cause) {
						throw new ENOVersioningDBException(context, "NonLinearVersioning.Error.ReadDerivedFrom", cause);
					}
				}
			}
		}
		_log.trace("<-- ENOVersioningVersionBase::setCopyFrom(id: {} / Derived from: {} / Copy from: {})", new Object[]{this._physicalId,this._derivedFrom,this._copyFrom});
		return _copyFrom;
	}
	
	/**
	 * Create a set of Semantic link between version object and its ancestor.
	 * Link is decorated with a Semantic version intention.
	 * Links are inserted as bulk, FORE links are inserted one after the other.
	 * This method should be called only for version object.
	 * 
	 * @param context            User context
	 * @param intentMap          input Map of Semantic Relation declaration (may be empty ==> no semantic link to set)
	 * @param item               input Item Context (must not be null)
	 * @param addVersionRequest  input source requests (may be null)
	 * @param cache              input cache service
	 * @return List              output List of changelog event linked to link
	 * @throws ENOVersioningException
	 */
	public List<ENOVersioningEvent> LinkVersionToVersion (
			Context                                         context, 
			Map<String, ENOVersioningSemanticRelationType>  intentMap,
			ENOVersioningItem                              item,
			AddVersionRequest                               addVersionRequest,
			ENOVersioningCache                              cache
			)
					throws ENOVersioningException
	{
		_log.trace("--> ENOVersioningVersionBase::LinkVersionToVersion");
		
		this._item = item;
		// The item is assigned before the check, so a null argument also clears any previously set
		// item before the exception is thrown.
		if( null == this._item ) {
			throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.VersionNoItem");
		}
		
		//Load version Information for input version
		load( context );
		if( _log.isTraceEnabled() ) {
			_log.trace(" * Successor Family Id: {}",this.getFamilyId());
		}

		
		List<ENOVersioningEvent> events = new ArrayList<ENOVersioningEvent>();
		// The item is stored and this version loaded before this early return, so callers get
		// those side effects even when there is nothing to link.
		if( null == intentMap || intentMap.isEmpty() ) return events; //Nothing to do in this case 

		_log.trace(intentMap.size() + " relation(s) to be created");
		ENOVersioningSemanticRelationType type = ENOVersioningSemanticRelationType.NONE; //To be initialize
		ENOVersioningVersionImpl ancestor  = null; //To be initialized
		List<ENOVersioningSemanticRelationship> relationships = new ArrayList<ENOVersioningSemanticRelationship>(intentMap.size());
		List<ENOVersioningSemanticRelationship> forerelationships = new ArrayList<ENOVersioningSemanticRelationship>(intentMap.size());
		List<ENOVersioningSemanticRelationship> graph = null;
		String ancestorPhId = null;
		
		//Check that input ancestors declaration is well formed. 
		Iterator<Entry<String, ENOVersioningSemanticRelationType>> itLinkDeclaration = intentMap.entrySet().iterator();
		while (itLinkDeclaration.hasNext())
		{
			Map.Entry<String, ENOVersioningSemanticRelationType> link =  itLinkDeclaration.next();
			type = link.getValue();
			ancestorPhId = link.getKey();
			
			switch (type) {
			case LAST:
				_log.trace("* Semantic Version intent LAST with PhyId: {}", ancestorPhId);
				if( null == this._item ) {
					throw new ENOVersioningIllegalOperationException(context, "NonLinearVersioning.Error.ItemFromVersion");
				}
				List<ENOVersioningVersionImpl> itemVersions = _item.loadSemanticVersionGraph(context, false);
				// LAST, FORE and the default branch resolve the ancestor from the cache, so the
				// ancestor must already belong to the item's loaded semantic graph. A miss means
				// the version is not part of the same item.
				ancestor = cache.getVersionFromCache(ancestorPhId);
				if( null ==  ancestor)
					throw new ENOVersioningIllegalOperationException(context, "NonLinearVersioning.Error.OperationNotSameItem");
				
				//Use the Last Evolution step of the declared version as ancestor. 
				Set<ENOVersioningVersionImpl> lastEvolution = ancestor.getLastVersions(context, itemVersions, ENOVersioningSemanticRelationType.InitSemanticIntentMask(ENOVersioningSemanticRelationType.EVOLUTION));
				// An empty set means the declared version is itself the last evolution step, so it
				// stays the ancestor. Exactly one candidate replaces it. Several candidates are
				// ambiguous and rejected.
				if( lastEvolution.isEmpty() ) {
					_log.trace("  + Input version is considered as last of the EVOLUTION BRANCH");
					
				} else if( lastEvolution.size() == 1) {
					ancestor = null;
					for (ENOVersioningVersionImpl ancestorVersion : lastEvolution)
					{
						// Null entries in the set are ignored. If the single entry is null, the
						// operation is rejected as if the version were not found.
						if( null != ancestorVersion) {
							ancestor = ancestorVersion;
							break;
						}
					}
					if( null == ancestor )
						throw new ENOVersioningIllegalOperationException(context, "NonLinearVersioning.Error.OperationNotSameItem");
				} else {
					throw new ENOVersioningIllegalOperationException(context, "NonLinearVersioning.Error.SeveralVersionsCandidate");
				}
				
				ancestor.load(context);
				if( _log.isTraceEnabled() ) {
					_log.trace(DEBUG_ANCESTOR_FAMILY_ID, ancestor.getFamilyId());
				}
				// Whatever intent was declared, LAST is stored as an EVOLUTION link to the
				// resolved last version.
				relationships.add(new ENOVersioningSemanticRelationship("", ancestor, this , ENOVersioningSemanticRelationType.EVOLUTION ));
				break;
				
			case NONE:
			case NEW: //Could happen if Input version is not linked to Any anchor 
			case DUPLICATE:
			case SECONDARY:
			case LAST_SECONDARY:
				//Skipped, move onto next relation...
				_log.trace("* Semantic Version intent NONE, NEW, SECONDARY & DUPLICATE ({}) need to be skipped, it is used by AddVersion to declare Item to be used for version creation "
						+ "in another Item (with or without SPINOFF relation ==> Version phyId: {}", type, ancestorPhId);
				// These intents create no link here. The continue skips to the next map entry,
				// bypassing the rest of the switch.
				continue;
			
			case FORE:
				_log.trace("* Semantic Version intent FORE with ancestor id: {}", ancestorPhId);
				_item.loadSemanticVersionGraph(context, false);
				ancestor = cache.getVersionFromCache(ancestorPhId);
				if( null ==  ancestor)
					throw new ENOVersioningIllegalOperationException(context, "NonLinearVersioning.Error.OperationNotSameItem");

				//Load the ancestor, the new version will be inserted before it.
				ancestor.load(context);
				if( _log.isTraceEnabled() ) {
					_log.trace(DEBUG_ANCESTOR_FAMILY_ID, ancestor.getFamilyId());
				}
				
				ENOVersioningSemanticRelationship relationship = new ENOVersioningSemanticRelationship("",ancestor, this , type );
				
				forerelationships.add(relationship);
				// A FORE intent places this version before the ancestor. The request is rewritten
				// so that the declared ancestor becomes an EVOLUTION successor instead.
				if( null != addVersionRequest ) {
					addVersionRequest.removeOneAncestorVersion(ancestorPhId);
					addVersionRequest.addOneSuccessorVersion(ancestorPhId, ENOVersioningSemanticRelationType.EVOLUTION );
				}
				
				break;
				
			case SPINOFF:
				_log.trace("* Semantic Version intent SPINOFF with ancestor id: {}", ancestorPhId);
				// SPINOFF ancestors are created through the factory rather than looked up in the
				// cache, so they may belong to another item.
				ancestor = this._myFactory.createVersion(ancestorPhId);
				ancestor.load(context);
				if( _log.isTraceEnabled() ) {
					_log.trace(DEBUG_ANCESTOR_FAMILY_ID, ancestor.getFamilyId());
				}
				relationship = new ENOVersioningSemanticRelationship("", ancestor, this , type );
				relationships.add(relationship);
				break;
				
			default: //all other relation are validate against the current Semantic Graph of the Item.
				_item.loadSemanticVersionGraph(context, false);
				_log.trace("* Semantic Version for ancestor {} / intent {}" , ancestorPhId, type );
				ancestor = cache.getVersionFromCache(ancestorPhId);
				if( null ==  ancestor)
					throw new ENOVersioningIllegalOperationException(context, "NonLinearVersioning.Error.OperationNotSameItem");
				
				//Load the ancestor, the new version will be linked after it.
				ancestor.load(context);

				if( _log.isTraceEnabled() ) {
					_log.trace(DEBUG_ANCESTOR_FAMILY_ID, ancestor.getFamilyId());
				}
				relationship = new ENOVersioningSemanticRelationship("", ancestor, this , type );
				relationships.add(relationship);
				
				if( _log.isTraceEnabled() ) {
					_log.trace(relationship.toString());
					_log.trace("* Ancestor  version: {}-{} / phyId: {}", ancestor.getLabel(), ancestor.getCode(), ancestorPhId);
					_log.trace("* Successor version: {}-{} / phyId: {}",this.getLabel(), this.getCode(), this.getPhysicalId());
				}
			}
		}
		
		graph = ((ENOVersioningItemGeneric) _item).GetSemanticGraph(context);
		//Try to add new Semantic relationship
		if( ENOVersioningSemanticRelationship.detectCyclicityAndGraphRules(graph, relationships) ) {
			throw new ENOVersioningIllegalOperationException(context, "NonLinearVersioning.Error.OperationCycle");
		}
		
		if( !((ENOVersioningItemGeneric) _item).addSemanticVersionRelationships(context , relationships, events) ) {
			_log.trace("+ Insert new Semantic relation fails");
			throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.VersionAddSemantic");				
		}
		
		//Add Fore relationship one after the other.
		if( !forerelationships.isEmpty() ) {
			// The graph is re-read only when bulk relationships were just added. Otherwise the
			// graph fetched before the bulk insert is still current.
			if( !relationships.isEmpty() ) {
				graph = ((ENOVersioningItemGeneric) _item).GetSemanticGraph(context);
			}
			StringList selectVersionOf = new StringList();
			selectVersionOf.add("from[isVersionOf].physicalid");
			Iterator<ENOVersioningSemanticRelationship> foreRelationshipsIterator = forerelationships.iterator();
			while (foreRelationshipsIterator.hasNext()) {
				ENOVersioningSemanticRelationship currentRelation =	foreRelationshipsIterator.next();
				//need to detect that inserting in same time the successor of a FORE (EVO) relation is possible (because another GOES TO)
				if( !ENOVersioningSemanticRelationship.checkInsertBeforeFeasibility( graph, currentRelation) ) {
					throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.AddVersionRequestFore", this.getLabel());
				}
				
				ENOVersioningVersionImpl after = currentRelation.getAncestorVersion();
				ENOVersioningVersionImpl predecessor = currentRelation.getSuccessorVersion();
				
				if( !((ENOVersioningItemGeneric) _item).InsertSemanticVersionRelationshipWithChangeLog(context,after,predecessor,events) )
				{
					_log.trace("+ Insert new Semantic relation fails");
					throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.VersionAddSemantic");
				}
				try {

					// The id is captured before any attribute update so that it can later be
					// written into the ancestor's isVersionOf relation.
					String predecessorPhyId = this.getId();
					
					String isVersionOfPhysicalId = getVersionContent().select(context, selectVersionOf).getSelectData("from[isVersionOf].physicalid");
					Relationship predecessorIsVersionOfRel = new Relationship(isVersionOfPhysicalId);
					
					_log.trace( "Inserted version relid: {}" ,        isVersionOfPhysicalId);

					BusinessObject afterVersion = after.getVersionContent();
					_log.trace( "Next version code: {}" ,        after.getCode());
					isVersionOfPhysicalId = afterVersion.select(context, selectVersionOf).getSelectData("from[isVersionOf].physicalid");
					Relationship afterIsVersionOfRel = new Relationship(isVersionOfPhysicalId);
					
					_log.trace( "Successor version relid: {}" ,  isVersionOfPhysicalId);
					_log.trace( "ancestor version:  {} - id: {} ", after, after.getId());
					_log.trace( "successor version: {} - id: {} ", predecessor, predecessor.getId());
					_log.trace( "successorVersion.getCopyFrom(): {}", predecessor.getCopyFrom());

					// Only when the request's copy-from id is the FORE ancestor are the fromId
					// attributes exchanged. The new version takes over the ancestor's former
					// source, and the ancestor now records this version as its source, so the copy
					// chain follows the insertion order. A null addVersionRequest skips this
					// entirely.
					if( null != addVersionRequest && addVersionRequest.getCopyFromId().equals(after.getId())) {
						// This takes the first attribute of the ancestor's isVersionOf relation as
						// its fromId. It relies on that attribute being listed first.
						String toCopy = ((Attribute)afterIsVersionOfRel.getAttributes(context, true).get(0)).getValue();
						_log.trace( "source ancestor pid: {}", toCopy);
						AttributeList attrList = new AttributeList();
						attrList.add(new Attribute(new AttributeType("isVersionOf.fromId"), toCopy) );
						// To update fromId in the relation to the ancestor object physicalid, which is the copyfrom implied by addVersionRequest.getCopyFromId
						predecessorIsVersionOfRel.setAttributeValues(context,attrList );
						
						// To update the in memory structure of the successor :
						this.setCopyFrom(toCopy);

						attrList = new AttributeList(); 
						attrList.add(new Attribute(new AttributeType("isVersionOf.fromId"), predecessorPhyId) );
						// To update fromId in the relation of the ancestor to the id of this version
						afterIsVersionOfRel.setAttributeValues(context,attrList );

						_log.trace( "source successor pid: {}", predecessorPhyId);
						this.setCopyFrom(toCopy);
						after.setCopyFrom(predecessorPhyId);
					}
				} catch (MatrixException cause) {
					throw new ENOVersioningDBException(context, "NonLinearVersioning.Error.VersionAddSemantic", cause);
				}
			}
		}

		_log.trace("<-- ENOVersioningVersionBase::LinkVersionToVersion --> {}/{}" , relationships.size() , forerelationships.size());
		return events;
	}

	
	/**
	 * Check if name/revision value are already used or not for a specific type.
	 * 
	 * @param context   User    context 
	 * @param typeName  Input type  to check name/revision uniqueness
	 * @param name      Input name  to check its uniqueness 
	 * @param revision  Input revision to check its uniqueness
	 * @return state    True if name value is already used, false otherwise
	 * @throws ENOVersioningException
	 */
	public static boolean isUniqueTypeNameRevision(
			Context   context, 
			String    typeName, 
			String    name, 
			String    revision
			) 
					throws ENOVersioningException
	{
		_log.trace("--> ENOVersioningVersionBase::isUniqueTypeNameRevision({},{},{})" , typeName ,  name ,revision);
		boolean state = false;
		// All three values must be non-null and non-empty, otherwise no query runs and false is
		// returned. Despite the method name, true means the type/name/revision already exists.
		if( (null  != typeName)   && !typeName.isEmpty()  && 
				(null  != name  )   && !name.isEmpty()    &&  
				(null  != revision) && !revision.isEmpty()  )
		{
			try {
				state = new BusinessObject(typeName, name , revision, null).exists(context); 
			} catch (MatrixException cause) {
				throw new ENOVersioningDBException(context, "NonLinearVersioning.Error.Query", cause);
			} 
		}
		_log.trace("<-- ENOVersioningVersionBase::isUniqueTypeNameRevision() --> {}" , state);
		return state;
	}

	/**
	 * Exchange Status analysis. 
	 * 
	 * @param context       User input context
	 * @param logicalId     Input logical id to be check
	 * @return Map          Map with check result for input logical id: oid -> info
	 * @throws ENOVersioningException
	 * 
	 * info:
	 * 0 for INCOMING, UNKNOWN and any other status
	 * 1 for LOCAL and DELEGATOR
	 * 2 for DISTANT, LOCKED, OUTGOING, DELEGATED and FORWARD
	 */
	public static Map<String,Integer> getExchangeInformationbyLogicalId(
			Context    context , 
			String     logicalId
			)
					throws ENOVersioningException
	{
		_log.trace("--> ENOVersioningVersionBase::getExchangeInformationbyLogicalId ({})",logicalId);
		
		Map<String,Integer> mapInfo = new HashMap<String,Integer>();
		
		// Logical ids containing a single quote are refused because the id is spliced inside
		// quotes in the where clause. Such input, like null or empty, yields an empty map.
		if( (null  != logicalId) && !logicalId.isEmpty() && logicalId.indexOf('\'') < 0 )
		{
			String exchangeStatus;
			StringList selectList = new StringList();
			selectList.add("attribute[PLMExchangeStatusDS.V_OID]") ;
			selectList.add("attribute[PLMExchangeStatusDS.V_EditionTokenStatusCD]") ;

			StringList oidList = new StringList();
		    oidList.add("attribute[PLMExchangeStatusDS.V_OID]") ;
		    
		    QueryIterator it = null;
		    BusinessObjectWithSelect exchangeStatusObject = null;
		    String queryBusTarget = "PLMExchangeStatusDS";
		    int EditionTokenStatusCDLabelValue = 0;
		    
			String queryWhere =  "attribute[PLMExchangeStatusDS.V_LOID] == '"+ logicalId +"'" ;
			_log.trace("Where clause to get all objects having the same logical id: {}", queryWhere)  ;

			Query query = new Query();
			query.setBusinessObjectType(queryBusTarget);
			query.setWhereExpression(queryWhere);

		    try 
		    {
		    	_log.trace("Execute Exchange Status search..."); 
		        // The oid attribute is passed as the unique-key list, and the page size is 0.
		        it = query.getIterator(context, selectList, (short) 0, oidList);
		        
		        if(null != it)
		        {
		            String oid;
		            
		            _log.trace("Query while loop iteration..."); 
		            while (it.hasNext()) 
		            {
			            exchangeStatusObject = (BusinessObjectWithSelect) it.next();
			            if( null != exchangeStatusObject)
			            {
							oid = exchangeStatusObject.getSelectData("attribute[PLMExchangeStatusDS.V_OID]")  ;
							exchangeStatus = exchangeStatusObject.getSelectData("attribute[PLMExchangeStatusDS.V_EditionTokenStatusCD]");
								
							
							_log.trace("+ {} ==> CD: {} ", oid , exchangeStatus);
							
					        // Rows without an oid are skipped. A later row with the same oid
					        // overwrites the earlier value in the map.
					        if( !( (null == oid) || oid.isEmpty() ) ) 
					        {
					            // A missing status attribute would make the switch throw, because
					            // switching on a null String raises NullPointerException. Any
					            // unlisted status maps to 0, for example "INCOMING" gives 0 and
					            // "LOCKED" gives 2.
					            switch (exchangeStatus) 
					            {
									case "LOCAL" -> {
										EditionTokenStatusCDLabelValue    = 1; //No need to split Local option
									}
									case "DELEGATOR" -> {
										EditionTokenStatusCDLabelValue    = 1;
									}
									case "UNKNOWN" -> {
										EditionTokenStatusCDLabelValue    = 0;
									}
									case "DISTANT" -> {
										EditionTokenStatusCDLabelValue    = 2;
									}
									case "LOCKED" -> {
										EditionTokenStatusCDLabelValue    = 2;
									}
									case "OUTGOING" -> {
										EditionTokenStatusCDLabelValue    = 2;
									}
									case "DELEGATED" -> {
										EditionTokenStatusCDLabelValue    = 2;
									}
									case "FORWARD" -> {
										EditionTokenStatusCDLabelValue    = 2;
									}
									case "INCOMING" ->{
										EditionTokenStatusCDLabelValue    = 0;
									}
									default->{
										EditionTokenStatusCDLabelValue    = 0;
									}
								}

					        	mapInfo.put(oid,EditionTokenStatusCDLabelValue);
					        }
			             }
		            }
		        }
		    }
		    catch (MatrixException cause) {
		        throw new ENOVersioningDBException(context, "NonLinearVersioning.Error.QueryExchangeStatus", cause);
		    } 
		    finally {
		    	_log.trace("Close Exchange Status Search...");
		        if (null != it)     it.close();
		        try {
					query.close(context);
				} catch (MatrixException cause) {
					throw new ENOVersioningDBException(context, "NonLinearVersioning.Error.QueryExchangeStatus", cause);
				}
		    }
		}
		
		_log.trace("<-- ENOVersioningVersionBase::getExchangeInformationbyLogicalId ({}) ==> {}", logicalId , mapInfo.size());
		return mapInfo;
	}
}
