package com.lanvebex.enovia.changeaction.impl;
import com.lanvebex.enovia.change.interfaces.changeaction.IPublicChangeAction;
import com.lanvebex.enovia.changeaction.CAPointer.ChangeActionPointerType;
import com.lanvebex.enovia.changeaction.CAPointer.ContextItem.ContextItemAddProcessor;
import com.lanvebex.enovia.changeaction.CAPointer.ContextItem.ContextItemBuilder;
import com.lanvebex.enovia.changeaction.CAPointer.IXChangeActionResourcePointer;
import com.lanvebex.enovia.changeaction.CAPointer.IXChangeActionResourcePointerKey;
import com.lanvebex.enovia.changeaction.CAPointer.IXProposedChange;
import com.lanvebex.enovia.changeaction.CAPointer.ProposedChanges.ProposedChangeAddProcessor;
import com.lanvebex.enovia.changeaction.CAPointer.ProposedChanges.ProposedChangeBuilder;
import com.lanvebex.enovia.changeaction.CAPointer.ReferentialItem.ReferentialItemAddProcessor;
import com.lanvebex.enovia.changeaction.CAPointer.ReferentialItem.ReferentialItemBuilder;
import com.lanvebex.enovia.changeaction.CAPointer.Template.ChangeActionPointerAddProcessor;
import com.lanvebex.enovia.changeaction.interfaces.IChangeAction;
import com.lanvebex.enovia.changeaction.interfaces.IXChangeAction;
import com.lanvebex.enovia.changeaction.modeler.IXChgAction;
import com.lanvebex.enovia.changeaction.realized.RealizedActivity;
import com.lanvebex.enovia.changeaction.realized.RealizedChange;
import com.lanvebex.enovia.changeaction.realized.XRealizedActivityStatus;
import com.lanvebex.enovia.changeaction.service.XResolutionInput;
import com.lanvebex.enovia.changedependencies.factory.ChangeDependenciesFactory;
import com.lanvebex.enovia.changedependencies.impl.ChangeDependenciesDBUtils;
import com.lanvebex.enovia.changedependencies.impl.ChangeDependencyLink;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMReport;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;
import com.lanvebex.plm.config.expression.itf.IConfigOperand;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.stream.Collectors;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.ComposeeParameters;
import matrix.db.Context;
import matrix.db.Path;
import matrix.util.StringList;
import matrix.util.UUID;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * basic concrete change action implementation
 */
public class ChangeAction implements
	IChangeAction, IXChangeAction, IXChgAction, IConfigOperand, IPublicChangeAction
{

	protected final static XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);	
	private String _objectPhysicalId = null;
	
	protected List<FlowDownElement> _ignoredFlowDowns = new ArrayList<FlowDownElement>();
	protected List<FlowDownActivity> _flowDownActivities = new ArrayList<FlowDownActivity>();
	
	public enum Stamps {
		REFERENTIALS,
		CONTEXT,
		PROPOSED,
		IGNOREDFLOWDOWN,
		FLOWDOWN,
		REALIZED,
		PEOPLE,
		ROUTEANDTEMPLATES
	}
	
	/**
	 * Deletes both the cached entry and its persisted Path for every ignored element pointing at
	 * the given id, so duplicates are all cleared. Refreshes the cache first so the list matches
	 * the database before iterating.
	 */
	private synchronized void removeAMOFromIgnored(Context ctx,String aFlowDownAmoPhysicalId) throws Exception{
		_log.trace("removeAMOFromIgnored start for id : {}",aFlowDownAmoPhysicalId);
		BusinessObject theChangeAction = new BusinessObject(_objectPhysicalId);
		getIgnoredFlowDowns(ctx, false);
		// Removal goes through the iterator because the list is modified while being walked; a
		// for-each loop would throw ConcurrentModificationException.
		Iterator<FlowDownElement> it = _ignoredFlowDowns.iterator();
		while (null != it && it.hasNext())
		{
			FlowDownElement tempFDE = it.next();
			if (tempFDE.getPointedElementPhysicalId().equals(aFlowDownAmoPhysicalId)){
				it.remove();
				Path aPath = new Path(tempFDE.getPathId());
				aPath.remove(ctx);
			}

		}
		
	}

	/**
	 * Idempotent: if the amo is already ignored nothing is written. Otherwise a single-element
	 * flowdown path is added on this change action with status "Ignored", and the cache is kept in
	 * step with the new path id.
	 */
	private synchronized void addAMOToIgnore(Context ctx,RealizedActivity anAmo) throws Exception{
		_log.trace("addAMOToIgnored start for id : {}",anAmo.getRealizedPhysicalId());
		BusinessObject theChangeAction = new BusinessObject(_objectPhysicalId);
		getIgnoredFlowDowns(ctx, false);
		//verify that this amo is not already ignored
		for (FlowDownElement aFlowDownElement : _ignoredFlowDowns) {
			if (aFlowDownElement.getPointedElementPhysicalId().equals(anAmo.getRealizedPhysicalId())){
				_log.trace("amo is already ignored");
				return;
			}
		}
		
		String sPid = anAmo.getRealizedPhysicalId();
		_log.trace("physicalid : {}",sPid);
		String sLid = anAmo.getRealizedLogicalId();
		_log.trace("logicalid : {}",sLid);
		String sMid = anAmo.getRealizedMajorId();
		_log.trace("majorid : {}",sMid);
		String sType = anAmo.getRealizedType();
		_log.trace("type : {}",sType);
		String sStamp = anAmo.getRealizedUpdateStamp();
		_log.trace("proxystamp : {}",sStamp);
		
		// Each ignored flowdown gets a fresh hex UUID as its identifier, stored both as a path
		// attribute and in the cached element, so two ignores of different amos never share an
		// identifier.
		String sFlowownFlowdownIdentifier = UUID.getNewUUIDHEXString();
		_log.trace("identifier : {}",sFlowownFlowdownIdentifier);
		
		// The path holds exactly one element, built from the amo's physical, logical and major
		// ids, type and update stamp, so the path records the amo as it was when it was ignored.
		Path.Element[] theFlowdownPathElements = new Path.Element[]{new Path.Element(0,1,sType,sPid,sLid,sMid, sStamp, false)};		
		AttributeList theFlowdownPathAttributes = new AttributeList();
		AttributeType identifier = new AttributeType(ChangeActionUtil.getAttribute_FlowdownIdentifier(ctx));
		// The attribute type must be opened before it can back an Attribute value.
		identifier.open(ctx);
		StringList attValueList = new StringList();
		attValueList.add(sFlowownFlowdownIdentifier);
		theFlowdownPathAttributes.add(new Attribute(identifier, attValueList));
		AttributeType status = new AttributeType(ChangeActionUtil.getAttribute_FlowdownStatus(ctx));
		status.open(ctx);
		Attribute statusAttr = new Attribute(status, "Ignored");
		theFlowdownPathAttributes.add(statusAttr);
		
		String sPathId = theChangeAction.addPath(ctx, ChangeActionUtil.getFlowdownPathType(ctx), theFlowdownPathElements, theFlowdownPathAttributes);
		_log.trace("pathId : {}",sPathId);
		_ignoredFlowDowns.add(new FlowDownElement(sPathId, sFlowownFlowdownIdentifier,
				sPid,sStamp,"Ignored"));
	}


	/**
	 * Creates a new flowdown activity as a composee of this change action and records, through a
	 * path, the context object the amo lives in. It requires an active transaction because the
	 * create and the path add must commit together with the caller's other writes.
	 */
	private synchronized FlowDownActivity createFlowDownActivity(Context ctx, BusinessObject aChangeaAtionBo) throws Exception {
		_log.trace("createFlowDownActivity start for : {}",aChangeaAtionBo.getObjectId());
		BusinessObject theChangeAction = new BusinessObject(_objectPhysicalId);

		if (!ctx.isTransactionActive())
			throw new Exception("Transaction should be active");
			
		getFlowDowns(ctx, false);
		ComposeeParameters parameters = new ComposeeParameters();
		parameters.setType(ChangeActionUtil.getType_Flowdown(ctx));
		// The name carries a random long only to make it unique per creation; two activities
		// created together still differ, barring a collision of random values.
		parameters.setName("FlowDownActivity_" + new Random().nextLong());
		parameters.setRevision("-");
		parameters.setPolicy(ChangeActionUtil.getPolicy_FlowdownActivity(ctx));
		parameters.composerId(_objectPhysicalId);
		parameters.setRelType(ChangeActionUtil.getRel_FlowdownActivities(ctx));
		BusinessObject flowDownBO = new BusinessObject();
		flowDownBO.createAsComposee(ctx, parameters);
		
		StringList slFlowwdownPathWhereBusSelects = new StringList();
		slFlowwdownPathWhereBusSelects.add("physicalid");
		slFlowwdownPathWhereBusSelects.add("logicalid");		
		slFlowwdownPathWhereBusSelects.add("majorid");
		slFlowwdownPathWhereBusSelects.add("type");
		slFlowwdownPathWhereBusSelects.add("updatestamp");		
		// These five selects feed the Path.Element constructor below; its order is type,
		// physicalid, logicalid, majorid, updatestamp.
		BusinessObjectWithSelect bosel = aChangeaAtionBo.select(ctx, slFlowwdownPathWhereBusSelects, false);
			
		Path.Element[] theFlowdownPathElements = new Path.Element[]{
				new Path.Element(0,1,bosel.getSelectData("type"),bosel.getSelectData("physicalid"),bosel.getSelectData("logicalid"),bosel.getSelectData("majorid"),
						bosel.getSelectData("updatestamp"), false)};

		AttributeList theFlowdownPathAttributes = new AttributeList();
		flowDownBO.addPath(ctx, ChangeActionUtil.getFlowDownWherePathtype(ctx), theFlowdownPathElements, theFlowdownPathAttributes);
		
		// The activity is cached with its own physical id and the physical id of its context
		// object, and that context is what later lookups match amos against.
		FlowDownActivity activity = new FlowDownActivity(flowDownBO.select(ctx, "physicalid"), 
				bosel.getSelectData("physicalid"));
		_flowDownActivities.add(activity);
		return activity;
	}
	
	
	/**
	 * discardFlowDown
	 * 
	 * @param ctx
	 * @param thePhysicalIdOfAmosToDiscard physical ids of the amos to discard
	 * @throws Exception
	 */
	public synchronized void discardFlowDown(Context ctx,List<String> thePhysicalIdOfAmosToDiscard) throws Exception{
		_log.trace("discardFlowDown start on CA : {}, to discard : {}",_objectPhysicalId, thePhysicalIdOfAmosToDiscard);
		BusinessObject theChangeAction = new BusinessObject(_objectPhysicalId);        
        theChangeAction.lockForUpdate(ctx);
    	
        //dump structures
		getIgnoredFlowDowns(ctx, false);
		getFlowDowns(ctx, false);
		
		//for each amo to discard
		for (String anAmoId : thePhysicalIdOfAmosToDiscard) {
			removeAMOFromIgnored(ctx, anAmoId);
			//try remove amo from flowdowns
			for (FlowDownActivity aFDA : _flowDownActivities) {
				// Removing from every activity is harmless when the amo is not there, and it
				// covers an amo placed in several activities.
				aFDA.removeFlowDown(ctx, anAmoId);
			}
		}
		
		//remove empty flowdown activities
		Iterator<FlowDownActivity> itFDA = _flowDownActivities.iterator();
		while (null != itFDA && itFDA.hasNext()) {
			FlowDownActivity aFDA = itFDA.next();
			if (aFDA.getInternalFlowDownElements().isEmpty()){
				itFDA.remove();
				(new BusinessObject(aFDA.getPhysicalId())).remove(ctx);
			}
		}
		
		//update
		setInputStamp(ctx, Stamps.FLOWDOWN);
		theChangeAction.update(ctx);
	}
		
	/**
	 * processFlowDown 
	 * Creates the flowdown link from the upstream change action if it does not exist yet.
	 * If the link already exists and setFlowdownsOnlyChangeTask is set, an exception is thrown.
	 * 
	 * The selected amos are flowed down, the ignored amos are marked as ignored.
	 *   
	 * @param ctx
	 * @param anUpstreamChangeAction
	 * @param aFlowdownSelectedAMOs
	 * @param aFlowdownIgnoredAMOs
	 * @param setFlowdownsOnlyChangeTask
	 * @throws Exception
	 */
	public synchronized void processFlowDown(Context ctx,ChangeAction anUpstreamChangeAction,
								List<String> aFlowdownSelectedAMOs,
								List<String> aFlowdownIgnoredAMOs, boolean setFlowdownsOnlyChangeTask) throws Exception{

		_log.trace("processFlowDown start on CA : {}, from CA : {}, to flow down: {}, to ignore : {}, isEmpty: {}",
				_objectPhysicalId, anUpstreamChangeAction.getChangeActionPhysicalId(), aFlowdownSelectedAMOs, aFlowdownIgnoredAMOs, setFlowdownsOnlyChangeTask);
        BusinessObject theChangeAction = new BusinessObject(_objectPhysicalId);        
        theChangeAction.lockForUpdate(ctx);
        
        //create the flowdown link if it does not exist yet
        if (! ChangeDependenciesDBUtils.isFlowdownAlreadyExisting(ctx, this._objectPhysicalId, anUpstreamChangeAction.getChangeActionPhysicalId())) {
        	ChangeDependenciesFactory.getChangeDependenciesServices().createFlowdownLink(ctx, this._objectPhysicalId, anUpstreamChangeAction.getChangeActionPhysicalId());
        } else if (setFlowdownsOnlyChangeTask) {
    		//throw error if link is already existing along with setFlowdownsOnlyChangeTask
    		throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(ctx, this._objectPhysicalId, 
    					"emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.Flowdown.LinkAlreadyDeclared"));
        }
        
        if (!aFlowdownSelectedAMOs.isEmpty() || !aFlowdownIgnoredAMOs.isEmpty()) {
        	//dump
        	getIgnoredFlowDownElements(ctx, false);
        	getFlowDowns(ctx, false);
        	setInputStamp(ctx, Stamps.FLOWDOWN);
        }
                
        if (!aFlowdownSelectedAMOs.isEmpty() || !aFlowdownIgnoredAMOs.isEmpty()) {
        	
			 // retrieve all realized once
	        List<RealizedChange> realizeds = anUpstreamChangeAction.getInternalRealized(ctx, EnumSet.complementOf(EnumSet.of(XRealizedActivityStatus.TRANSFERRED, XRealizedActivityStatus.REJECTED)));
	        Map<String, RealizedActivity> amos = new HashMap<String, RealizedActivity>();
	        for (RealizedChange realizedChange : realizeds)
			{
	        	for (RealizedActivity amoTemp : realizedChange.getActivitiesInternal()) 
				{
					if (aFlowdownSelectedAMOs.contains(amoTemp.getRealizedPhysicalId()) || aFlowdownIgnoredAMOs.contains(amoTemp.getRealizedPhysicalId())) {
						amos.put(amoTemp.getRealizedPhysicalId(), amoTemp);
					}
				}
	        }
    		
        	//process flowdown
        	for (String anAmoId : aFlowdownSelectedAMOs) {
        		
        		RealizedActivity theAmo = amos.get(anAmoId);
        		// An amo missing from the map is skipped, not reported, and the rest of the list
        		// still runs.
        		if (null==theAmo){
        			_log.trace("amo cannot be found, exit");
        			continue;
        		}
        		
        		//try to remove amo from ignore AMO list
    			removeAMOFromIgnored(ctx, anAmoId);
    			
    			//find or create an existing flowdown activity if a fda exists in the same context than the amo
        		BusinessObject anAMOFlowdownContext = theAmo.getWhere();
        		FlowDownActivity theFDA = null;
        		// One flowdown activity per context object: an activity whose context matches the
        		// amo's is reused, and one is created only when none matches.
        		for (FlowDownActivity aFDA : _flowDownActivities) {
					if (null!=aFDA.getWhere() && null!=aFDA.getWhere().getObjectId() && aFDA.getWhere().getObjectId().equals(anAMOFlowdownContext.getObjectId())) {
						//a flowdown activity exists for this context, reuse it
						theFDA = aFDA;
						break;
					}
				}
        		
        		//no flowdown activity exists for this context, create one
        		if (null==theFDA) {
        			theFDA = createFlowDownActivity(ctx, anAMOFlowdownContext);
        		}
        		
        		theFDA.addFlowDown(ctx, theAmo);
        	}
        	
        	//process ignored flowdown
        	for (String anAmoId : aFlowdownIgnoredAMOs) {
        		
        		// An amo in both lists is first flowed down and then, here, removed again and
        		// ignored, so the ignored list wins.
        		RealizedActivity theAmo = amos.get(anAmoId);
        		if (null==theAmo){
        			_log.trace("amo cannot be found, exit");
        			continue;
        		}
        		
        		//try remove amo from flowdown if already declared
    			for (FlowDownActivity aFDA : _flowDownActivities) {
    				if (null!=aFDA.getWhere() && null!=aFDA.getWhere().getObjectId() && aFDA.getWhere().getObjectId().equals(theAmo.getWhere().getObjectId())) {
    					aFDA.removeFlowDown(ctx, anAmoId);
    					break;
    				}
				}

    			//create ignored
        		addAMOToIgnore(ctx, theAmo);
        	}
        }
		//remove empty fda
		Iterator<FlowDownActivity> itFDA = _flowDownActivities.iterator();
		while (null != itFDA && itFDA.hasNext()) {
			FlowDownActivity aFDA = itFDA.next();
			// This uses getFlowDownElements, while discardFlowDown uses
			// getInternalFlowDownElements for the same emptiness check.
			if (aFDA.getFlowDownElements().isEmpty()){
				itFDA.remove();
				(new BusinessObject(aFDA.getPhysicalId())).remove(ctx);
			}
		}
		
        //save current object
        theChangeAction.update(ctx);
	}
	
    
	/**
	 * Every amo in the input must already be flowed down into some activity; otherwise the whole
	 * call fails with a notice. Resolutions are applied in a fixed order: add direct, add
	 * proposed, remove, reject, accept.
	 */
	public synchronized void resolveFlowDown(Context aContext, List<XResolutionInput> theResolutionsStatusList,
			Map<String, IXProposedChange> aPCTemplatesMap) throws Exception {
		_log.trace("resolveFlowDown start on changeId : {}",_objectPhysicalId);
		BusinessObject theChangeAction = new BusinessObject(_objectPhysicalId);		
		theChangeAction.lockForUpdate(aContext);

    	//dump structures
		getFlowDowns(aContext, false);
		
		for (XResolutionInput aResolution : theResolutionsStatusList) {
			String sAmoId = aResolution._amoPhysicalId;
			_log.trace("anAmoResolution : {}",aResolution);
			FlowDownActivity theTargetFlowdownActvity = null;
			// There is no break out of the outer loop, so if an amo appears in several activities
			// the last one matched is used.
			for (FlowDownActivity aFDA : _flowDownActivities) {
				for (FlowDownElement aFDE : aFDA.getInternalFlowDownElements()) {
					if (aFDE.getPointedElementPhysicalId().equals(sAmoId)) {
						theTargetFlowdownActvity = aFDA;
						break;
					}
				}
			}
    		if (null == theTargetFlowdownActvity){
    			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(aContext, _objectPhysicalId, 
    					"emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.Flowdown.AmoNotFlowedDown"));
    		}
			
			//local flag to update
			//the flowdown status only if something is really done
            boolean bLocalChangeOccurs = false;
            
			//resolutions to add
			_log.trace("_directResolutionsToAddPhysicalIds : {}",aResolution._directResolutionsToAddPhysicalIds);
			for (String aResId : aResolution._directResolutionsToAddPhysicalIds) {
				theTargetFlowdownActvity.declareResolutionForAmo(aContext, sAmoId, aResId);
                bLocalChangeOccurs = true; //mark as changed
			}
			_log.trace("_proposedResolutionsToAddPhysicalIds : {}",aResolution._proposedResolutionsToAddPhysicalIds);
			for (String aResId : aResolution._proposedResolutionsToAddPhysicalIds) {
				// Proposed ids are keys into aPCTemplatesMap, and the mapped change's physical id
				// is what gets declared, so each id must be present in the map.
				theTargetFlowdownActvity.declareResolutionForAmo(aContext, sAmoId, aPCTemplatesMap.get(aResId).getPhysicalId());
                bLocalChangeOccurs = true; //mark as changed
			}
			
			//resolutions to remove
			_log.trace("_resolutionsToRemovePhysicalIds : {}",aResolution._resolutionsToRemovePhysicalIds);
			for (String aResId : aResolution._resolutionsToRemovePhysicalIds) {					
				theTargetFlowdownActvity.removeResolutionForAmo(aContext, sAmoId, aResId);
                bLocalChangeOccurs = true; //mark as changed
			}
			
			
			//resolutions to reject
			_log.trace("_resolutionsToRejectPhysicalIds : {}",aResolution._resolutionsToRejectPhysicalIds);
			for (String aResId : aResolution._resolutionsToRejectPhysicalIds) {
				theTargetFlowdownActvity.rejectResolutionForAmo(aContext, sAmoId, aResId);
                bLocalChangeOccurs = true; //mark as changed
			}
			//resolutions to accept
			_log.trace("_resolutionsToAcceptPhysicalIds : {}",aResolution._resolutionsToAcceptPhysicalIds);
			for (String aResId : aResolution._resolutionsToAcceptPhysicalIds) {
				theTargetFlowdownActvity.acceptResolutionForAmo(aContext, sAmoId, aResId);
                bLocalChangeOccurs = true; //mark as changed
			}
			_log.trace("_resolutionsStatus : {}",aResolution._resolutionsStatus);
    		//set the given status, or pending if any resolution changed
    		if (null != aResolution._resolutionsStatus){
    			theTargetFlowdownActvity.setFlowDownStatus(aContext, sAmoId, aResolution._resolutionsStatus);
    		} else if (bLocalChangeOccurs) {
    			theTargetFlowdownActvity.setFlowDownStatus(aContext, sAmoId, "Flowdown Pending");
    		}
			
		}
		//update object
		setInputStamp(aContext, Stamps.FLOWDOWN);
		theChangeAction.update(aContext);		
	}

	

	/**
	 * removeFlowDown
	 * 
	 * @param ctx
	 * @param anUpstreamChangeAction
	 * @throws Exception 
	 */
	public synchronized void removeFlowDown(Context ctx,ChangeAction anUpstreamChangeAction) throws Exception{
		_log.trace("removeFlowDown start on CA : {}, from CA : {}",_objectPhysicalId, anUpstreamChangeAction.getChangeActionPhysicalId());
        BusinessObject theChangeAction = new BusinessObject(_objectPhysicalId);        
        theChangeAction.lockForUpdate(ctx);
        
        //remove the flowdown links coming from the upstream change action
		List<ChangeDependencyLink> lFlowdowns = ChangeDependenciesDBUtils.queryAllFlowdownWhereElementIsDownstream(ctx, _objectPhysicalId);
		
		for (ChangeDependencyLink aFlowdown : lFlowdowns) {
			if (aFlowdown.getLinkToId().equals(anUpstreamChangeAction.getChangeActionPhysicalId())){
    			ChangeDependenciesDBUtils.removeFlattableRow(ctx, aFlowdown.getLinkId());
			}
		}

    	//dump structures
		getIgnoredFlowDowns(ctx, false);
		getFlowDowns(ctx, false);

		//fail if any flowdown activity already has resolutions
		for (FlowDownActivity aFlowdownActivity : _flowDownActivities){
			if (! aFlowdownActivity.getInternalFlowDownResolutions().isEmpty()){
				throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(ctx, _objectPhysicalId, 
    					"emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.Flowdown.Deletion.ResolutionExists"));
			}
		}
    	
		//call discardFlowDown
		List<String> idsToDiscard = new ArrayList<String>();
		for (FlowDownElement aFDE : _ignoredFlowDowns) {						
			if (aFDE.getPointedElementChangeActionPhysicalId().equals(anUpstreamChangeAction.getChangeActionPhysicalId()))
				idsToDiscard.add(aFDE.getPointedElementPhysicalId());
		}		
		for (FlowDownActivity aFDA : _flowDownActivities) {
			for (FlowDownElement aFDE : aFDA.getInternalFlowDownElements()) {
				if (aFDE.getPointedElementChangeActionPhysicalId().equals(anUpstreamChangeAction.getChangeActionPhysicalId()))
					idsToDiscard.add(aFDE.getPointedElementPhysicalId());
			}
		}
		// discardFlowDown locks, updates and stamps the object itself, so it is called only when
		// there is something to discard.
		if (!idsToDiscard.isEmpty()) {
			discardFlowDown(ctx, idsToDiscard);
		}
				
		setInputStamp(ctx, Stamps.FLOWDOWN);
		theChangeAction.update(ctx);
	}

	@Override
	public synchronized ECMReport addResourcePointer(Context ctx, IXChangeActionResourcePointer.Builder aPointer) throws Exception {
		return addResourcePointer(ctx, Arrays.asList(aPointer));
	}

	@Override
	public synchronized ECMReport addResourcePointer(Context ctx, Collection<IXChangeActionResourcePointer.Builder> aPointers) throws Exception {
		_log.trace("addResourcePointer start {}",aPointers);
		
		// Builders are grouped by pointer type so that each type gets one processor. A type with
		// no case here is silently dropped.
		Map<ChangeActionPointerType, List<IXChangeActionResourcePointer.Builder>> mapType = aPointers.stream().collect(Collectors.groupingBy(t -> t.getPointerType()));
		List<ChangeActionPointerAddProcessor> lToProcess = new ArrayList<ChangeActionPointerAddProcessor>();
		for (Map.Entry<ChangeActionPointerType, List<IXChangeActionResourcePointer.Builder>> entry : mapType.entrySet()) {
			ChangeActionPointerType key = entry.getKey();
			List<IXChangeActionResourcePointer.Builder> value = entry.getValue();
			
			switch (key) {
			case REFERENTIAL_ITEM :
				lToProcess.add(new ReferentialItemAddProcessor(this, value.stream().map(e -> (ReferentialItemBuilder)e).collect(Collectors.toList())));
				break;

			case CONTEXT_ITEM :
				lToProcess.add(new ContextItemAddProcessor(this, value.stream().map(e -> (ContextItemBuilder)e).collect(Collectors.toList())));
				break;

			case PROPOSED_CHANGE :
				lToProcess.add(new ProposedChangeAddProcessor(this, value.stream().map(e -> (ProposedChangeBuilder)e).collect(Collectors.toList())));
				break;
			}
		}
		
		//query all
		QueriesSelectParams sqp = new QueriesSelectParams();
		for (ChangeActionPointerAddProcessor changeActionPointerAddProcessor : lToProcess) {
			sqp.addAll(changeActionPointerAddProcessor.getQueryParams(ctx));
		}
		QueriesWithResults qri = sqp.build(ctx);
		
		//then process 
		ECMReport report = new ECMReport();
		for (ChangeActionPointerAddProcessor changeActionPointerAddProcessor : lToProcess)
		{
			changeActionPointerAddProcessor.setQueryResults(qri);
			ECMReport r1 = changeActionPointerAddProcessor.process(ctx);
			report.addReport(r1);
		}
		_log.trace("addResourcePointer end {}", aPointers);
		return report;
	}

	@Override
	public synchronized ECMReport removeResourcePointer(Context ctx, IXChangeActionResourcePointerKey aKey) throws Exception {
		return removeResourcePointer(ctx, Arrays.asList(aKey));
	}

}
