package com.lanvebex.enovia.changeaction.impl;
import com.lanvebex.enovia.change.interfaces.changeaction.IPublicChangeAction;
import com.lanvebex.enovia.changeaction.CAPointer.ChangeActionPointerType;
import com.lanvebex.enovia.changeaction.CAPointer.ContextItem.ContextItem;
import com.lanvebex.enovia.changeaction.CAPointer.ContextItem.ContextItemRemoveProcessor;
import com.lanvebex.enovia.changeaction.CAPointer.IXChangeActionResourcePointerKey;
import com.lanvebex.enovia.changeaction.CAPointer.IXProposedChange;
import com.lanvebex.enovia.changeaction.CAPointer.ProposedChanges.ProposedChange;
import com.lanvebex.enovia.changeaction.CAPointer.ProposedChanges.ProposedChangeAddProcessor;
import com.lanvebex.enovia.changeaction.CAPointer.ProposedChanges.ProposedChangeBuilder;
import com.lanvebex.enovia.changeaction.CAPointer.ProposedChanges.ProposedChangeRemoveProcessor;
import com.lanvebex.enovia.changeaction.CAPointer.ReferentialItem.ReferentialItem;
import com.lanvebex.enovia.changeaction.CAPointer.ReferentialItem.ReferentialItemRemoveProcessor;
import com.lanvebex.enovia.changeaction.CAPointer.Template.ChangeActionPointerRemoveProcessor;
import com.lanvebex.enovia.changeaction.CAPointer.XContextItemKey;
import com.lanvebex.enovia.changeaction.CAPointer.XProposedChangeKey;
import com.lanvebex.enovia.changeaction.CAPointer.XReferentialItemKey;
import com.lanvebex.enovia.changeaction.dictionaryservices.ECMChangeCacheImpl;
import com.lanvebex.enovia.changeaction.exceptions.ChangeActionException;
import com.lanvebex.enovia.changeaction.impl.people.CAPeople;
import com.lanvebex.enovia.changeaction.interfaces.IChangeAction;
import com.lanvebex.enovia.changeaction.interfaces.IXChangeAction;
import com.lanvebex.enovia.changeaction.modeler.IXChgAction;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.PathElementFactory;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceFactory;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.changedata.ECMGroupUser;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMReport;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;
import com.lanvebex.plm.config.expression.itf.IConfigOperand;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.stream.Collectors;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.ExpandParams;
import matrix.db.ExpansionIterator;
import matrix.db.RelationshipWithSelect;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Change action aggregate that lazily loads its proposed changes, referential items and context
 * items into per-key maps and checks user privileges before edits. Public loaders and getters are
 * synchronized on the instance, so one instance can be shared across threads.
 */
public class ChangeAction implements IChangeAction, IXChangeAction, IXChgAction, IConfigOperand ,IPublicChangeAction {

	/** Logger **/
	protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);
	
	/** Cached data for Change Action **/
	private String _objectPhysicalId = null;
	private BusinessObject _object = null;
	private String _inputStamp = null;
	
	protected boolean _isOnHold = false;
	
	protected boolean _isBeforeApproved = false;

	private String _proposedStamp = null ;
	
	/**
	 * Proposed changes store as map of pointer identifier and target tree structure
	 */
	protected Map<XProposedChangeKey,ProposedChange> _proposedChanges = new HashMap<XProposedChangeKey, ProposedChange>();
	
	/**
	 * People
	 */
	protected CAPeople _people = new CAPeople();

	/**
	 * Referential objects store as map of pointer identifier and target objects
	 */
	private Map<XReferentialItemKey,ReferentialItem> _referentialItems = new HashMap<XReferentialItemKey,ReferentialItem>();
	
	/**
	 * Context Items Store
	 */
	private Map<XContextItemKey,ContextItem> _contextItems = new HashMap<XContextItemKey,ContextItem>();

	@Override
	public synchronized ECMReport removeResourcePointer(Context context, Collection<IXChangeActionResourcePointerKey> pointers) throws Exception {
		_log.trace("removeResourcePointer start {}",pointers);  

		// Pointers are grouped by type so each pointer kind gets one loader call and one remove
		// processor.
		Map<ChangeActionPointerType,List<IXChangeActionResourcePointerKey>> pointersByType = pointers.stream().collect(
				Collectors.groupingBy( (pointer) -> pointer.getPointerType() ));

		for( ChangeActionPointerType type : pointersByType.keySet() ) {
			switch (type) {
				case PROPOSED_CHANGE:
					// Each store is loaded before lookup. Otherwise the map gets below could
					// return null for pointers that exist in the database.
					loadProposedInternal(context);
					break;
				case REFERENTIAL_ITEM:
					loadReferentialItem(context);
					break;
				case CONTEXT_ITEM:
					loadContextItems(context);
					break;
				default :
					break;
			}

		}

		List<ChangeActionPointerRemoveProcessor> processors = new ArrayList<ChangeActionPointerRemoveProcessor>();
		for( Map.Entry<ChangeActionPointerType,List<IXChangeActionResourcePointerKey>> e : pointersByType.entrySet() ) {
			ChangeActionPointerType type = e.getKey();
			List<IXChangeActionResourcePointerKey> pts = e.getValue();
			switch (type) {
				case PROPOSED_CHANGE:
					// Keys not present in the loaded map become null entries in the processor's
					// list. The cast assumes a PROPOSED_CHANGE pointer is always an
					// XProposedChangeKey, and the same holds for the other two types.
					processors.add( new ProposedChangeRemoveProcessor(this, pts.stream().map( (pointer) -> (XProposedChangeKey)pointer ).map( (pointer) -> _proposedChanges.get(pointer) ).collect(Collectors.toList()) ));
					break;
				case REFERENTIAL_ITEM:
					processors.add( new ReferentialItemRemoveProcessor(this, pts.stream().map( (pointer) -> (XReferentialItemKey)pointer ).map( (pointer) -> _referentialItems.get(pointer) ).collect(Collectors.toList()) ));
					break;
				case CONTEXT_ITEM:
					processors.add( new ContextItemRemoveProcessor(this, pts.stream().map( (pointer) -> (XContextItemKey)pointer ).map( (pointer) -> _contextItems.get(pointer) ).collect(Collectors.toList()) ));
					break;
				default :
					break;
			}
		}
		// Query parameters from all processors are merged and built once. Each processor then
		// reads its share of the one shared result, so processors must not be run before
		// setQueryResults.
		QueriesSelectParams querySelectParams = new QueriesSelectParams();
		for( ChangeActionPointerRemoveProcessor processor : processors ) {
			List<QueriesSelectParams> params = processor.getQueryParams(context);
			querySelectParams.addAll(params);
		}
		QueriesWithResults results = querySelectParams.build(context);
		
		ECMReport report = new ECMReport();
		for( ChangeActionPointerRemoveProcessor processor : processors ) {
			processor.setQueryResults(results);
			ECMReport r = processor.process(context);
			report.addReport(r);
		}
		
		_log.trace("removeResourcePointer end {}",pointers);  
		return report;
	}
	
	public synchronized void loadProposedInternal(Context context) throws Exception {
		_log.trace("loadProposed start");
		
		// The business object is captured before loadChangeActionBasics runs, so the expansion
		// below works on the object as it was when the method was entered.
		BusinessObject workObj = _object;
		loadChangeActionBasics(context);
		
		// The proposed cache counts as fresh only when its stamp equals the stamp from the last
		// basics load. A null proposed stamp, as after construction, always forces a reload.
		boolean isUpToDate = false;
		if (this._proposedStamp != null) {
			isUpToDate = this._proposedStamp.equals(this._inputStamp);
		}

		_log.trace("isUpToDate: {}",isUpToDate);

		if(!isUpToDate) {
			// A read transaction is opened only if the caller has none. The flag makes sure only a
			// transaction opened here is aborted in the finally block, leaving a caller's
			// transaction untouched.
			int invalidateContext = 0;
			if (!context.isTransactionActive()) {
				context.start(false);
				invalidateContext = 1;
			}
			
			// The map is cleared before reloading. If no proposed activity is found it stays empty
			// rather than keeping stale entries.
			this._proposedChanges.clear();
			
			// Fill _proposedChanges with MxID objects
			_log.trace("Proposed Activity fetch");
			StringList standardObjectSelect = new StringList();
			standardObjectSelect.add("physicalid");

			ExpandParams expandParameters = ExpandParams.getParams();
			expandParameters.setRelPattern(PLMJUnifiedChangeUtils.getRel_ProposedActivities(context));
			expandParameters.setTypePattern("*");
			expandParameters.setBusSelects(standardObjectSelect);
			expandParameters.setRelSelects(new StringList());
			expandParameters.setGetTo(false);
			expandParameters.setGetFrom(true);
			// Two levels are expanded. Level 1 objects become tree parents and level 2 objects are
			// attached as children of the most recent level 1 object. This relies on the iterator
			// returning each parent before its children.
			expandParameters.setRecurse((short) 2);
			expandParameters.setObjWhere("");
			expandParameters.setRelWhere("");
			expandParameters.setLimit((short) 0);
			expandParameters.setCheckHidden(false);
			// Duplicate targets are suppressed, so an object reached twice is listed only once in
			// proposedIds.
			expandParameters.setPreventDuplicates(true);
			expandParameters.setPageSize((short) 1024);
			expandParameters.setSubstitute(false);
			expandParameters.setDerivedTypes(true);

			List<String> proposedIds = new ArrayList<String>();
			Map<String,List<String>> proposedHierarchy = new HashMap<String,List<String>>();
			try (ExpansionIterator expansionIterator = workObj.getExpansionIterator(context, expandParameters)) {
				String parentId = null;
				List<String> children = new ArrayList<String>();
				while (expansionIterator != null && expansionIterator.hasNext()) {
					RelationshipWithSelect relationshipWithSelect = expansionIterator.next();
					
					BusinessObjectWithSelect bows = relationshipWithSelect.getTarget();
					short level = relationshipWithSelect.getLevel();
					_log.trace("level : {} ",level);
					
					String mxId = bows.getSelectData("physicalid");
					_log.trace("physicalid : {} ",mxId);

					proposedIds.add(mxId);
					
					if(level==1) {
						parentId=mxId;
						children = new ArrayList<String>();
						proposedHierarchy.put(parentId, children);
					}else {
						// A level 2 row seen before any level 1 row goes into the initial list,
						// which is never put in proposedHierarchy, so it is left out of the
						// hierarchy.
						children.add(mxId);
					}
					
				}
			} finally {
				if(invalidateContext==1) {
					context.abort();
				}
			}
			
			// With no proposed ids both batch queries are skipped. The map stays empty from the
			// clear above, but the stamp is still updated below.
			if (!proposedIds.isEmpty()) {
				QueriesSelectParams getChangeFieldParam = new QueriesSelectParams();
				List<String> changeFieldSelectables = new ArrayList<String>();
				//Get data for all proposedIds, including : where paths Id and what paths Ids
				changeFieldSelectables.add("physicalid");
				changeFieldSelectables.add("id");
				changeFieldSelectables.add("cestamp");

				changeFieldSelectables.add("attribute[Proposed Activity Status]");
				changeFieldSelectables.add("attribute[Proposed Activity Automation]");
				changeFieldSelectables.add("attribute[TreeOrder]");
				changeFieldSelectables.add("attribute[Proposed Operation]");
				changeFieldSelectables.add("attribute[Reason for Change]");
				
				//changeFields :
				changeFieldSelectables.add( "paths["+PLMJUnifiedChangeUtils.getPath_ProposedWhere(context) +"].path.id");
				changeFieldSelectables.add( "links["+PLMJUnifiedChangeUtils.getLink_ProposedWhere(context) +"].link.id");
				changeFieldSelectables.add( "paths["+PLMJUnifiedChangeUtils.getPath_ProposedWhat(context) +"].path.id");
				changeFieldSelectables.add( "links["+PLMJUnifiedChangeUtils.getLink_ProposedWhat(context) +"].link.id");
				changeFieldSelectables.add( "paths["+PLMJUnifiedChangeUtils.getPath_ProposedWhy(context) +"].path.id");
				changeFieldSelectables.add( "links["+PLMJUnifiedChangeUtils.getLink_ProposedWhy(context) +"].link.id");
				changeFieldSelectables.add( "paths["+PLMJUnifiedChangeUtils.getPath_ProposedResolution(context) +"].path.id");
				changeFieldSelectables.add( "links["+PLMJUnifiedChangeUtils.getLink_ProposedResolution(context)+"].link.id");
				
				
				getChangeFieldParam.addAllSelectables(QueriesSelectParams.QueryType.OBJECT, changeFieldSelectables);
				getChangeFieldParam.addPid(QueriesSelectParams.QueryType.OBJECT, proposedIds);
				
				QueriesWithResults objectResult = getChangeFieldParam.build(context);

				QueriesSelectParams getWhereStatementParam = new QueriesSelectParams();
				// Path and link ids from every proposed row are gathered into one second query, so
				// all where, what, why and resolution targets are fetched in one round trip
				// instead of once per proposed change. The where fields are read as single values
				// and the others as lists.
				for(BusinessObjectWithSelect objectRow : (List<BusinessObjectWithSelect>) (List) objectResult.getListBusinessObjectWithSelect()) {

					String wherePathIds = objectRow.getSelectData( "paths["+PLMJUnifiedChangeUtils.getPath_ProposedWhere(context) +"].path.id");
					_log.trace("wherePathIds : {}",wherePathIds);
					getWhereStatementParam.addPid(QueriesSelectParams.QueryType.PATH,wherePathIds);
					
					String whereLinkId = objectRow.getSelectData( "links["+PLMJUnifiedChangeUtils.getLink_ProposedWhere(context) +"].link.id");
					_log.trace("whereLinkIds : {}",whereLinkId);
					getWhereStatementParam.addPid(QueriesSelectParams.QueryType.LINK,whereLinkId);
					
					StringList whatPathIds = objectRow.getSelectDataList( "paths["+PLMJUnifiedChangeUtils.getPath_ProposedWhat(context) +"].path.id");
					_log.trace("whatPathIds : {}",whatPathIds);
					getWhereStatementParam.addPid(QueriesSelectParams.QueryType.PATH,whatPathIds);
					
					StringList whatLinkIds = objectRow.getSelectDataList( "links["+PLMJUnifiedChangeUtils.getLink_ProposedWhat(context) +"].link.id");
					_log.trace("whatLinkIds : {}",whatLinkIds);
					getWhereStatementParam.addPid(QueriesSelectParams.QueryType.LINK,whatLinkIds);
					
					StringList whyPaths = objectRow.getSelectDataList( "paths["+PLMJUnifiedChangeUtils.getPath_ProposedWhy(context) +"].path.id");
					_log.trace("whyPathIds : {}",whyPaths);
					getWhereStatementParam.addPid(QueriesSelectParams.QueryType.PATH,whyPaths);
					
					StringList whyLinkIds = objectRow.getSelectDataList( "links["+PLMJUnifiedChangeUtils.getLink_ProposedWhy(context) +"].link.id");
					_log.trace("whyLinkIds : {}",whyLinkIds);
					getWhereStatementParam.addPid(QueriesSelectParams.QueryType.LINK,whyLinkIds);
					
					StringList resolutionPathIds = objectRow.getSelectDataList( "paths["+PLMJUnifiedChangeUtils.getPath_ProposedResolution(context) +"].path.id");
					_log.trace("resolutionPathIds : {}",resolutionPathIds);
					getWhereStatementParam.addPid(QueriesSelectParams.QueryType.PATH,resolutionPathIds);
					
					StringList resolutionLinkIds = objectRow.getSelectDataList( "links["+PLMJUnifiedChangeUtils.getLink_ProposedResolution(context) +"].link.id");
					_log.trace("resolutionLinkIds : {}",resolutionLinkIds);
					getWhereStatementParam.addPid(QueriesSelectParams.QueryType.LINK,resolutionLinkIds);
					
				}
				
				//PATH
				//Add attribute Select for PATH
				getWhereStatementParam.addAllSelectables(QueriesSelectParams.QueryType.PATH, PathElementFactory.getPathElementSelectables());
				getWhereStatementParam.addAllSelectables(QueriesSelectParams.QueryType.PATH, PathElementFactory.getPathMultiElementSelectables());
				getWhereStatementParam.addSelectable(QueriesSelectParams.QueryType.PATH, "attribute[Sequence]");
				//LINK
				//Add attribute Select for LINK
				getWhereStatementParam.addAllSelectables(QueriesSelectParams.QueryType.LINK, ResourceFactory.getExternalLinkSelectables());

				QueriesWithResults whereObjectResult = getWhereStatementParam.build(context);
				// The path and link results are merged into the object results so the factory
				// method can resolve each proposed change and its pointers from one result set.
				objectResult.merge(whereObjectResult);

				this._proposedChanges = ProposedChange.loadExistingProposedChangeFromDatabase(context, this, proposedHierarchy, objectResult);

			}
			
			// The stamp is copied only when non-empty. An empty or null input stamp leaves the
			// previous proposed stamp in place.
			if (this._inputStamp != null && !this._inputStamp.isEmpty()) {
				this._proposedStamp = this._inputStamp;
			}
			
			// Past 150 proposed changes the instance is put in the change cache so the costly
			// expansion and queries are not repeated. The same threshold is applied on the
			// up-to-date path.
			if(this._proposedChanges.size() >150) {
				ECMChangeCacheImpl.insertChangeInCache(context, this);
			}
			
		}else {
			if(_proposedChanges.size() >150) {
				ECMChangeCacheImpl.insertChangeInCache(context, this);
			}
		}
		
		_log.trace("loadProposed end");
	}
	
	@Override
	public ProposedChange getProposedChange(Context context, XProposedChangeKey key) throws Exception {
		loadProposedInternal(context);
		return this._proposedChanges.get(key);
	}

	public List<IXProposedChange> getProposedChangeList(Context context) throws Exception {
		return new ArrayList<IXProposedChange>(getInternalProposed(context));
	}
	
	/**
	 * Returns a new sorted list, using ProposedChange's natural order, so callers can change the
	 * list without touching the cache.
	 */
	public synchronized List<ProposedChange> getInternalProposed(Context context) throws Exception {
		loadProposedInternal(context);
		
		ArrayList<ProposedChange> ans = new ArrayList<ProposedChange>( _proposedChanges.values() );
		Collections.sort(ans);
		return ans;
	}

	public synchronized List<ProposedChange> getInternalProposed3DSpace(Context context) throws Exception {
		loadProposedInternal(context);
		
		List<ProposedChange> proposedChangeInternal = new ArrayList<ProposedChange>(_proposedChanges.values());
		Collections.sort(proposedChangeInternal);
		
		// Same ordering as getInternalProposed, but external pointers are dropped.
		return proposedChangeInternal.stream().filter((proposedChange)-> !proposedChange.isExternalPointer()).collect(Collectors.toList());
	}
	
	public void checkProposedChangeManagementPrivileges(Context context) throws Exception {

		_log.trace("checkGlobalChangeAction start");
		
		loadChangeActionBasics(context);
		
		CAPeople people = this.getCAPeople(context);

		// Order of failure is on-hold, then read-only on the local site, then past approval, then
		// no role. The first failing check decides which notice is raised.
		if (this.isOnHold(context)) {	
			throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,this._objectPhysicalId,"emxEnterpriseChangeMgtStringResource","UnifiedChangeMgt.Notice.ChangeOnHold"));
		}

		if(!this.isEditableOnLocalSite(context)) {
			throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,this._objectPhysicalId,"emxEnterpriseChangeMgtStringResource","UnifiedChangeMgt.Notice.ChangeReadOnly"));
		}
		
		// Check if change action is open
		if(!this.isBeforeApproval(context)) {
			throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeActionAddProposedBeforeApproval"));
		}	
		
		// Check Access
		boolean isAuthorized = false;
		// The checks are cumulative. Owner, coordinator, direct contributor, or member of a
		// contributor group each grant access. Groups are looked at only when the user is not a
		// direct contributor.
		if(people.isOwner(context.getUser())) {
			isAuthorized = true;
		}	
		if(people.isCoordinator(context.getUser())) {
			isAuthorized = true;
		}	
		if(people.containsContributor(context.getUser())) {
			isAuthorized = true;
		}else {
			for( ECMGroupUser u : people.getInternalContributorGroupList() ) {
				if( u.getAssociatedUsers().contains( context.getUser() ) ) {
					isAuthorized = true;
				}
			}			
		}	
		
		if (!isAuthorized) {

			throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeActionAddRemoveProposedPeople"));
	
		}

		_log.trace("checkGlobalChangeAction end");
		
	}
	
	public ECMReport addInternalProposedChangePointer(Context context, ProposedChangeBuilder builder) throws Exception {
		return addInternalProposedChangePointer(context, Arrays.asList(builder));
	}
	
	public ECMReport addInternalProposedChangePointer(Context context, Collection<ProposedChangeBuilder> builders) throws Exception {
		return new ProposedChangeAddProcessor(this,builders).process(context);
	}
	
	public ECMReport removeInternalProposedChangePointer(Context context, ProposedChange obj) throws Exception {
		return removeInternalProposedChangePointer(context, Arrays.asList(obj));
	}
	
	public ECMReport removeInternalProposedChangePointer(Context context, Collection<ProposedChange> objs) throws Exception {
		return new ProposedChangeRemoveProcessor(this,objs).process(context);
	}
	
	public boolean containsProposedChange(Context context, XProposedChangeKey key) throws Exception {
		loadProposedInternal(context);
		return this.containsProposedChangeCache(key);
	}
	
	public List<ProposedChange> getProposedChangeCache() {
		_log.trace("getProposedChangeCache {}",this._proposedChanges.values());
		ArrayList<ProposedChange> ans = new ArrayList<ProposedChange>( this._proposedChanges.values() );
		Collections.sort(ans);
		return ans;
	}
	
	public boolean addProposedChangeCache(ProposedChange obj) {
		_log.trace("addProposedChangeCache {}",obj);
		// The object is its own key, so a ProposedChange must hash and compare equal to its
		// XProposedChangeKey for get and containsKey to find it. Returns false when the key was
		// already present, in which case the old entry is replaced.
		ProposedChange before = this._proposedChanges.put(obj, obj);
		return before==null;
	}

	public boolean removeProposedChangeCache(ProposedChange obj) {
		_log.trace("removeContextItemCache start");
		ProposedChange before = this._proposedChanges.remove(obj);
		return before!=null;
	}
	
	/**
	 * Checks only the in-memory map without loading. Use containsProposedChange to refresh first.
	 */
	public boolean containsProposedChangeCache(XProposedChangeKey key) {
		return this._proposedChanges.containsKey(key);
	}
	
    /**
     * Gives a sequence order that places a new entry before position pos in sorted order. For
     * example, neighbours at 10.0 and 20.0 with pos 1 give 15.0, and a first element at 8.0 with
     * pos 0 gives 4.0. An out-of-range pos, including any pos when the map is empty, gives the
     * current UTC epoch milliseconds, which puts the entry at the end as long as existing orders
     * are smaller.
     */
    public double computeProposedSequenceOrder(int pos) {
    	_log.trace("computeProposedSequenceOrder start : {}", pos);
    	double sequenceOrder;
		List<ProposedChange> proposeChniaes = new ArrayList<ProposedChange>(_proposedChanges.values());
		Collections.sort(proposeChniaes);

    	// Reads the map as it is without loading, so callers should load proposed changes first.
    	if (pos < 0 || pos >= _proposedChanges.size()) {
    		// Out of range: use the current UTC time
    		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
    		sequenceOrder = Long.valueOf(cal.getTimeInMillis()).doubleValue();
    	} else if (pos == 0) {
    		// Add to the first element, alter sequence order by computing an intermediate value between 0 and first element
    		sequenceOrder =  (proposeChniaes.get(0).getSequenceOrder()) / 2.0;
    	} else {
    		// Add to the middle, alter sequence order by computing an intermediate between 2 elements
    		sequenceOrder = (proposeChniaes.get(pos).getSequenceOrder() 
					+ proposeChniaes.get(pos - 1).getSequenceOrder()) / 2.0;
    	}
    	_log.trace("sequenceOrder : {}", sequenceOrder);
    	_log.trace("computeSequenceOrder end : {}", pos);
    	return sequenceOrder;
    }
		
	/**********************************************************
	 * Referential Objects
	 **********************************************************/
	public void checkReferentialObjectsAccess(Context context) throws Exception {

		loadChangeActionBasics(context);
		
		// Start by checking Global privileges and not individual objects
		// Check object state not hold
		if(this._isOnHold) {
			throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,this._objectPhysicalId,"emxEnterpriseChangeMgtStringResource","UnifiedChangeMgt.Notice.ChangeOnHold"));
		}

		// Check if change action is open
		if(!this._isBeforeApproved) {
			throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,this._objectPhysicalId,"emxEnterpriseChangeMgtStringResource","UnifiedChangeMgt.Notice.ChangeActionAddRemoveReferentialBeforeApproved"));
		}

		// Check access
		boolean isAuthorized = false;

		// The return value is not used. The call is here to fill _people before the role checks
		// below.
		this.getCAPeople(context);

		if(this._people.isOwner(context.getUser())) {
			isAuthorized = true;
		}	
		if(this._people.containsContributor(context.getUser())) {
			isAuthorized = true;
		}else {
			for( ECMGroupUser u : this._people.getInternalContributorGroupList() ) {
				if( u.getAssociatedUsers().contains( context.getUser() ) ) {
					isAuthorized = true;
				}
			}			
		}
		// Reviewers are accepted here, unlike in the proposed-change check.
		if(this._people.containsReviewer(context.getUser())) {
			isAuthorized = true;
		}	
		if(this._people.isCoordinator(context.getUser())) {
			isAuthorized = true;
		}	
		// Route reviewers are loaded only when no other role matched, which avoids the extra
		// lookup for users who already have access.
		if (!isAuthorized) {
			// Check if user is Reviewer
			this.loadRouteReviewers(context);
			if( this._people.containsReviewer(context.getUser())) {
				isAuthorized = true;
			}
		}
		if (!isAuthorized) {
			throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,this._objectPhysicalId,"emxEnterpriseChangeMgtStringResource","UnifiedChangeMgt.Notice.ChangeActionAddRemoveReferentialPeople"));
		} else {
			return;
		}

	}
	
}
