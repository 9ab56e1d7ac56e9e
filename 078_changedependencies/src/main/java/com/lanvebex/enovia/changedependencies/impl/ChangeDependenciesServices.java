/*
 * Manages dependency links between change objects and drives the completion of a change together
 * with the changes linked to it. Most link creators build a link object, check the requested link
 * against governance, write it to the database and return it, each after a license check. The read
 * methods wrap database rows or a dependency graph and return them through interface types. The
 * completion method builds a graph around a completed origin, checks that every related object
 * exists, can be authored here and is complete or is being promoted in the same run, moves
 * approved objects to Complete along their maturity graph, and then passes the change actions to
 * the change action factory. The relation explorer entry point turns a JSON request into inner
 * request and primitive objects, reads link rows for each input id and returns a JSON response
 * whose status is OK or KO.
 */
package com.lanvebex.enovia.changedependencies.impl;

import com.lanvebex.enovia.changeaction.factory.ChangeActionFactory;
import com.lanvebex.enovia.changedependencies.exceptions.ChangeDependenciesAutomationException;
import com.lanvebex.enovia.changedependencies.exceptions.ChangeDependenciesLoopException;
import com.lanvebex.enovia.changedependencies.exceptions.ChangeDependenciesNoAvailableTwinLinkException;
import com.lanvebex.enovia.changedependencies.exceptions.ChangeDependenciesNotAuthorableGraphElementException;
import com.lanvebex.enovia.changedependencies.exceptions.ChangeDependenciesNotLocalGraphElementException;
import com.lanvebex.enovia.changedependencies.interfaces.IChangeDependenciesGraph;
import com.lanvebex.enovia.changedependencies.interfaces.IChangeDependenciesGraphNode;
import com.lanvebex.enovia.changedependencies.interfaces.IChangeDependenciesServices;
import com.lanvebex.enovia.changedependencies.interfaces.IChangeDependencyLink;
import com.lanvebex.enovia.unifiedchange.services.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.utils.ChangeJsonUtil;
import com.lanvebex.enovia.unifiedchange.utils.ECMMaturityGraphServices;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.framework.lifecycle.LifeCycleUtil;
import com.calnera.vplmintegrationitf.util.VPLMIntegrationEnvVariable;
import com.calnera.vplmintegrationitf.util.VPLMxIntegrationPublicUtilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ChangeDependenciesServices implements IChangeDependenciesServices {

	/**
	 * Logger shared by every method of the service, including the inner relation explorer classes;
	 * it is used only at trace level.
	 */
	protected final static XLogger _log = XLoggerFactory.getXLogger(ChangeDependenciesGraph.class);

	/**
	 * Result of stacking creation: the stacking link created, the prerequisite or corequisite
	 * consumed as its twin, the twin's id and the stacking link's id. Both lists start empty so
	 * callers can read them without null checks, while the two id fields stay null until a setter
	 * is called.
	 */
	public static class impactedLinks {
		
	public List<IChangeDependencyLink> _linksCreated;
	public List<IChangeDependencyLink> _linksConsumed;
	public String _dependencyConsumedId;
	public String _stackingUsedId;

	public impactedLinks() {
	this._linksCreated = new ArrayList <IChangeDependencyLink> ();
	this._linksConsumed = new ArrayList <IChangeDependencyLink> ();
	}
	
	public void addLinkCreated(IChangeDependencyLink link) {
		this._linksCreated.add(link);
	}
	
	public void addLinkConsumed(IChangeDependencyLink link) {
		this._linksConsumed.add(link);
	}
	public void setDependencyConsumedId(String id) {
		this._dependencyConsumedId = id;
	}
	public void setStackingUsedId(String id) {
		this._stackingUsedId = id;
	}
	}

	/**
	 * Needs the lite license, non-null and non-empty ids, and the "governed" prerequisite mode;
	 * any other mode throws. Equal ids return an empty result without touching the database. An
	 * existing stacking link between the two ids is reused as it is. Otherwise the link is
	 * created, and a twin prerequisite or corequisite between the two governing objects is
	 * consumed, unless both elements share a governing object.
	 */
	public impactedLinks createNeededElementForStacking(Context context, String sourceElementId, String targetElementId) throws Exception {
	    
		ChangeDependenciesUtil.checkForLiteLicenseAllowed(context);
		
		//At least one of the given OID is not provided, we throw an error
	    if(sourceElementId == null || targetElementId == null || targetElementId.isEmpty() || sourceElementId.isEmpty()) {
	    	throw new Exception("Invalid input");
	    }
	    
    	//Element are the same not need for stacking
	    if(sourceElementId.equals(targetElementId)) {
	    	// Nothing is created for a self link, so both lists are empty and both ids are null.
	    	return new impactedLinks();
	    }
	    
	    impactedLinks links = new impactedLinks();
	    
	    String mode = ChangeDependenciesUtil.getPrerequisiteModeExpression(context);
	    
	    if(mode.equals("governed")) {
	    	

	      
	      // The raw list holds link rows, which are cast to ChangeDependencyLink when read.
	      List listFlattable = ChangeDependenciesDBUtils.queryStackingLinkFromObjectToObject(context, sourceElementId, targetElementId);
	      
	      //There already is a stacking link  between the two input we just return the current ids
	      if(listFlattable != null && !listFlattable.isEmpty()) {

		  	  // Only the first row is used. Its twin id is reported as the consumed dependency and
		  	  // its own id as the stacking link, and nothing is written on this path.
		  	  links.setDependencyConsumedId(((ChangeDependencyLink) listFlattable.get(0)).getTwinId());
		  	  links.setStackingUsedId(((ChangeDependencyLink) listFlattable.get(0)).getLinkId());
		      //We return ids
		      return links;
	      }
	      
		  // A null governing object means the element has none, so the element stands for itself.
		  // Example: source governed by X and target governed by Y compare X with Y, while an
		  // ungoverned source compares its own id with Y.
		  String governingObject1Id = ChangeDependenciesDBUtils.getGoverningObject(context, sourceElementId);
		  String governingObject2Id = ChangeDependenciesDBUtils.getGoverningObject(context, targetElementId);
		  
		  String objectId1Real = sourceElementId;
		  if(governingObject1Id != null) {
			  objectId1Real = governingObject1Id;
		  }
		  
		  String objectId2Real = targetElementId;
		  if(governingObject2Id != null) {
			  objectId2Real = governingObject2Id;
		  }
		  
		  _log.trace("fromForTwin is : {}", objectId1Real);
		  _log.trace("toForTwin is : {}", objectId2Real);
	      
	      String twinLinkId = null;
	      
	      //If the two objects are governed by the same object, there is no need for a prerequisite for stacking and the stacking can be created directly
	      if(objectId1Real.equals(objectId2Real)) {
	    	  _log.trace("both objects are governed by the same object, no need to check for a twin");
	      }
	      else {
	    	//We verify if there is already a row which could be twined
		    ChangeDependenciesGraph graph = new ChangeDependenciesGraph(context, objectId1Real,1);
		    
		    IChangeDependenciesGraphNode node = graph.getNodes().get(objectId1Real);
		    Map<String, IChangeDependencyLink> prereqs = node.getChgPrerequisiteLinks();
		    Map<String, IChangeDependencyLink> coreqs = node.getChgCorequisiteLinks();
		    
	      // Prerequisites match only in the direction from the source governor to the target
	      // governor. The null test keeps the first match met, so at most one link is recorded as
	      // consumed.
	      for (Entry<String, IChangeDependencyLink> entry : prereqs.entrySet()) {
	    	    _log.trace("prerequisite from is : {}", entry.getValue().getLinkFromId());
	    	    _log.trace("prerequisite to  is : {}", entry.getValue().getLinkToId());
	          if (twinLinkId == null && 
	        		  entry.getValue().getLinkFromId().equals(objectId1Real) &&
	        		  entry.getValue().getLinkToId().equals(objectId2Real)) {
	        	 twinLinkId = entry.getKey();
	        	 //Object was linked by a prereq
	        	 links.addLinkConsumed(entry.getValue());
	          
	          }
	    	}
		  	      // Corequisites match in either direction, but only while no prerequisite has
		  	      // matched, so a prerequisite takes priority over a corequisite on the same pair.
		  	      for (Entry<String, IChangeDependencyLink> entry : coreqs.entrySet()) {
		    	    _log.trace("corequisite from is : {}", entry.getValue().getLinkFromId());
		    	    _log.trace("corequisite to  is : {}", entry.getValue().getLinkToId());
			          if (twinLinkId == null && 
			        		  ((entry.getValue().getLinkFromId().equals(objectId1Real) &&
			        		  entry.getValue().getLinkToId().equals(objectId2Real))||
			        		  (entry.getValue().getLinkFromId().equals(objectId2Real) &&
			        		  entry.getValue().getLinkToId().equals(objectId1Real)))) {
				        		  twinLinkId = entry.getKey();
				        	 //Object was linked by a coreq
				        	 links.addLinkConsumed(entry.getValue());
			          }
			    	}
	      
	      
		  		    //TODO: check that both object exists in graph before in the first place
		  		    
		            //If no row is returned, we throw an error
		            if(twinLinkId == null) {
		          	  // Stacking across two different governors needs a twin, so without one
		          	  // nothing is created and the localized notice is raised as an exception.
		          	  String notice = EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "UnifiedChangeMgt.Notice.Stacking.NoAvailableTwin");
					  throw new ChangeDependenciesNoAvailableTwinLinkException(notice);
		            }

	      }
	          // The governance check runs before the database write, so a refused stacking leaves
	          // no row behind.
	          ChangeStackingLink createdStackingLink = new ChangeStackingLink();
	              
	          //We verify if the link we would like to create respect the governance
	      createdStackingLink.checkNewStackingCreation(context, sourceElementId, targetElementId, twinLinkId);
	          
	          
	          //We create the link in BDD
	      createdStackingLink.createStackingLinkInDB(context, sourceElementId, targetElementId, twinLinkId);
	          
	          //Here we write in the DB that the twin link is now used
	      if(twinLinkId != null && !twinLinkId.isEmpty()) {		  
	      // Marks the twin row as used, so later stacking requests cannot pick it up again. This
	      // step is skipped when no twin was needed.
	      ChangeDependenciesDBUtils.tagFlattablerowAsConsumed(context, twinLinkId);
	      }
	      links.addLinkCreated(createdStackingLink);
	      links.setDependencyConsumedId(twinLinkId);
	      // The link id is read only after the database write.
	      links.setStackingUsedId(createdStackingLink.getLinkId());

	      return links;
	    }
	    //Unimplemented mode, we throw an exception
	    else {
	      // Any other value returned for the prerequisite mode ends the call here.
	      throw new Exception("Mode not supported");
	    }
	  }

	/**
	 * Needs the full license. An existing decomposition between the pair is looked up among all
	 * rows from source to target, and the first row typed "chgdecomposition" is returned instead
	 * of creating a duplicate. If the existence check reports a link but no such row is found, the
	 * call throws.
	 */
	@Override
	public IChangeDependencyLink createChangeDecompositionLink(Context context, String sourceElementId, String targetElementId) throws Exception {

		ChangeDependenciesUtil.checkForFullLicenseAllowed(context);

		
		//Link already exist, we return it
		if(ChangeDependenciesDBUtils.isChangeDecompositionAlreadyExisting(context, sourceElementId, targetElementId)){
			List<IChangeDependencyLink> linksList = retrieveLinkFromFromAndToId(context, sourceElementId, targetElementId);
			for (IChangeDependencyLink link:linksList) {
				if(link.getLinkType().equals("chgdecomposition")) {
					return link;
				}
			}
	      throw new Exception("Issue in creation, link already exists but we were not able to find it");
			
		}
		    // Reached only when no decomposition exists yet. The governance check comes before the
		    // database write, as for the other link types.
		    ChangeDecompositionLink createdChangeDecompositionLink = new ChangeDecompositionLink();
          
          //We verify if the link we would like to create respect the governance
          	createdChangeDecompositionLink.checkNewChangeDecompositionCreation(context, sourceElementId, targetElementId);
          
          
          //We create the link in BDD
          	createdChangeDecompositionLink.createChangeDecompositionLinkInDB(context, sourceElementId, targetElementId);

          return createdChangeDecompositionLink;
		
	}

	/**
	 * Needs the full license. The replay flag is passed unchanged to both the governance check and
	 * the database write, so both steps see the same mode.
	 */
	@Override
	public IChangeDependencyLink createPrerequisiteLink(Context context, String sourceElementId, String targetElementId, boolean isReplay) throws Exception {

		ChangeDependenciesUtil.checkForFullLicenseAllowed(context);

		
		ChangePrerequisiteLink createdPrerequisiteLink = new ChangePrerequisiteLink();
        	
        	//We verify if the link we would like to create respect the governance
        	createdPrerequisiteLink.checkNewPrerequisiteCreation(context, sourceElementId, targetElementId, isReplay);
        	
        	//We create the link in BDD
        	createdPrerequisiteLink.createPrerequisiteLinkInDB(context, sourceElementId, targetElementId, isReplay);


        return createdPrerequisiteLink;
	}

	/**
	 * Same flow as prerequisites, with the replay flag passed to both steps.
	 */
	@Override
	public IChangeDependencyLink createCorequisiteLink(Context context, String sourceElementId, String targetElementId, boolean isReplay) throws Exception {

		ChangeDependenciesUtil.checkForFullLicenseAllowed(context);

		ChangeCorequisiteLink createdCorequisiteLink= new ChangeCorequisiteLink();
        	
        	//We verify if the link we would like to create respect the governance
        	createdCorequisiteLink.checkNewCorequisiteCreation(context, sourceElementId, targetElementId, isReplay);
        	
        	//We create the link in BDD
        	createdCorequisiteLink.createCorequisiteLinkInDB(context, sourceElementId, targetElementId, isReplay);


        return createdCorequisiteLink;
	}

	/**
	 * Same check-then-write flow as the other links, with no replay flag.
	 */
	@Override
	public IChangeDependencyLink createFlowdownLink(Context context, String sourceElementId, String targetElementId) throws Exception {

		ChangeDependenciesUtil.checkForFullLicenseAllowed(context);

		ChangeFlowdownLink createdFlowdownLink = new ChangeFlowdownLink();
        	
        	//We verify if the link we would like to create respect the governance
        	createdFlowdownLink.checkNewFlowdownCreation(context, sourceElementId, targetElementId);
        	
        	//We create the link in BDD
        	createdFlowdownLink.createFlowdownLinkInDB(context, sourceElementId, targetElementId);


        return createdFlowdownLink;
	}

	/**
	 * Same check-then-write flow, with the replay flag passed to both steps.
	 */
	@Override
	public IChangeDependencyLink createIndependencyLink(Context context, String sourceElementId, String targetElementId, boolean isReplay) throws Exception {

		ChangeDependenciesUtil.checkForFullLicenseAllowed(context);

		ChangeIndependencyLink createdIndependencyLink = new ChangeIndependencyLink();
		createdIndependencyLink.checkNewIndependencyCreation(context, sourceElementId, targetElementId, isReplay);
		createdIndependencyLink.createIndependencyLinkInDB(context, sourceElementId, targetElementId, isReplay);
		return createdIndependencyLink;
	}
	
	/**
	 * Needs the read license. The depth is passed through unchanged; the completion method below
	 * uses 0.
	 */
	@Override
	public IChangeDependenciesGraph retrieveGraphWithDepthFromId(Context context, String inputId, int depth) throws Exception {

		ChangeDependenciesUtil.checkForReadLicenseAllowed(context);

		return new ChangeDependenciesGraph(context, inputId, depth);
	}

	/**
	 * Needs the read license and returns the row with the given link id.
	 */
	@Override
	public IChangeDependencyLink retrieveLinkFromId(Context context, String inputId) throws Exception {
		
		ChangeDependenciesUtil.checkForReadLicenseAllowed(context);

		return ChangeDependenciesDBUtils.retrieveRowFromId(context, inputId);
	}

	/**
	 * Rows are copied one by one into a list of the interface type, because a
	 * List<ChangeDependencyLink> cannot be returned as a List<IChangeDependencyLink>. An empty
	 * query gives an empty list.
	 */
	@Override
	public List<IChangeDependencyLink> retrieveLinkFromFromAndToId(Context context, String inputSourceId,
			String inputTargetId) throws Exception {

		ChangeDependenciesUtil.checkForReadLicenseAllowed(context);

		List<ChangeDependencyLink> links = ChangeDependenciesDBUtils.retrieveRowFromFromAndTo(context, inputSourceId, inputTargetId);
		List<IChangeDependencyLink> interfaceLinks = new ArrayList<IChangeDependencyLink>();
		
		for(ChangeDependencyLink link : links) {
			interfaceLinks.add(link);
		}
				
		return interfaceLinks;
	}

	
	/**
	 * Completes the dependents of an origin change that is already Complete. A top-level origin
	 * promotes its approved level-0 neighbours and then checks the links of every promoted object.
	 * A CA that is a decomposition child must be flagged Preprocess or Postprocess, and only its
	 * own neighbours are checked. Every refusal raises a localized notice and throws
	 * ChangeDependenciesAutomationException. In both successful branches the change actions are
	 * handed to automatizeCaList at the end.
	 */
	@Override
	public void checkEnrichAndPromoteAllChangesAtCompletionFromOriginChange(Context context, String objectId) throws Exception {
		
		_log.trace("checkEnrichAndPromoteAllChangesAtCompletionFromOriginChange start");
		
		// Guards against running again while a run is in progress. Such a nested call returns at
		// once, and because this return sits before the try, it does not reset the flag for the
		// outer call.
		String propValue = PropertyUtil.getGlobalRPEValue(context, "ECM_ChgDependenciesAutomation") ;
		
		if(propValue != null && !propValue.isEmpty() && propValue.equalsIgnoreCase("TRUE")){
			return;
		}
		
		else {
			PropertyUtil.setGlobalRPEValue(context, "ECM_ChgDependenciesAutomation", "TRUE");
		}
		
		try {
		// The same selects are used for the origin, for the graph elements and for the parent CO,
		// so every value read later by these keys is present.
		StringList slObjectSelects = new StringList();
		
		slObjectSelects.add(DomainConstants.SELECT_CURRENT);
		slObjectSelects.add(DomainConstants.SELECT_POLICY);
		slObjectSelects.add(DomainConstants.SELECT_PHYSICAL_ID);
		slObjectSelects.add(DomainConstants.SELECT_STATE);
		// The attribute value is compared later with "Postprocess" and "Preprocess". The two
		// kindof selects return "TRUE" when the type derives from CA or from CO.
		String ATTR_ECM_ATT_CHANGE_COMPLETION_EXCEPTION = (String) "attribute["+ChangeDependenciesUtil.getAttribute_CACompletionException(context)+"]";
		slObjectSelects.add(ATTR_ECM_ATT_CHANGE_COMPLETION_EXCEPTION);
		String queryKindOfCa = (String) "type.kindof["+ChangeDependenciesUtil.getType_CA(context)+"]";
		slObjectSelects.add(queryKindOfCa);
		String queryKindOfCo = (String) "type.kindof["+ChangeDependenciesUtil.getType_CO(context)+"]";
		slObjectSelects.add(queryKindOfCo);
		

		BusinessObject objectToCheck = new BusinessObject(objectId);
		BusinessObjectWithSelect bows = objectToCheck.select(context, slObjectSelects);
		
		String originCurrent = bows.getSelectData(DomainConstants.SELECT_CURRENT);
		_log.trace("originCurrent is : {}", originCurrent);
		String originPolicy = bows.getSelectData(DomainConstants.SELECT_POLICY);
		_log.trace("originPolicy is : {}", originPolicy);
		String originPhysicalId = bows.getSelectData(DomainConstants.SELECT_PHYSICAL_ID);
		_log.trace("originPhysicalid is : {}", originPhysicalId);
		String originExceptionAttribute = bows.getSelectData(ATTR_ECM_ATT_CHANGE_COMPLETION_EXCEPTION);
		_log.trace("originExceptionAttribute is : {}", originExceptionAttribute);
		String originKindOfCA = bows.getSelectData(queryKindOfCa);
		_log.trace("originKindOfCA is : {}", originKindOfCA);
		String originKindOfCO = bows.getSelectData(queryKindOfCo);
		_log.trace("originKindOfCO is : {}", originKindOfCO);
		

		String originCompleteState = PropertyUtil.getSchemaProperty(context, "policy", originPolicy, "state_Complete");
		_log.trace("originCompleteState is : {}", originCompleteState);
		
		// The origin must be exactly in its policy's Complete state. Unlike the later refusals,
		// this one throws without sending a notice command first.
		if(!originCurrent.equals(originCompleteState)) {

			
			String notice = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, originPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.DependenciesCompletion.OriginNotComplete");
			
			ChangeDependenciesAutomationException change = new ChangeDependenciesAutomationException(notice);
			
			throw change;
		}

		// The whole automation works on this one depth-0 graph, rooted at the origin's physical
		// id.
		IChangeDependenciesGraph internalGraph = this.retrieveGraphWithDepthFromId(context, originPhysicalId, 0);
		
		boolean isCAtoProcess = false;
		boolean isCOtoProcess = false;
		boolean isPostProcessElement = false;
		boolean isPreProcessElement = false;
		
		
		// A type that is both kinds is treated as a CA, because the CO test is only an else
		// branch.
		if(originKindOfCA != null && !originKindOfCA.isEmpty() && originKindOfCA.equalsIgnoreCase("TRUE")) {
			isCAtoProcess = true;
		} else if(originKindOfCO != null && !originKindOfCO.isEmpty() && originKindOfCO.equalsIgnoreCase("TRUE")) {
			isCOtoProcess = true;
		}
		
		
		// Flags are set only when the attribute equals Postprocess or Preprocess, ignoring case;
		// any other value leaves both flags false.
		if(originExceptionAttribute != null && !originExceptionAttribute.isEmpty() && originExceptionAttribute.equalsIgnoreCase("Postprocess")) {
			isPostProcessElement = true;
		} else if(originExceptionAttribute != null && !originExceptionAttribute.isEmpty() && originExceptionAttribute.equalsIgnoreCase("Preprocess")) {
			isPreProcessElement = true;
		}
		
		// The origin is not a top element when any decomposition link points to it, that is, when
		// it is the child of another change.
		boolean isNotTopElement = false;
		
		IChangeDependenciesGraphNode node = internalGraph.getNodes().get(originPhysicalId);
		
		{
		Map<String, IChangeDependencyLink> decompo = node.getChgDecompositionLinks();
		  for (Entry<String, IChangeDependencyLink> entry : decompo.entrySet()) {
			  if(entry.getValue().getLinkToId().equals(originPhysicalId)) {
				  isNotTopElement = true;
			  }
		  }
		  _log.trace("isNotTopElement is : {}", isNotTopElement);
		}
		
		if(!isNotTopElement) {
		
		// The graph is levelized from the origin. Levels 0 and 1 are the only ones gathered for
		// the checks, and only level 0 supplies candidates for promotion.
		Map<Integer, List<String>> formattedVision = internalGraph.getFormattedVersionAndLevelizedFromId(originPhysicalId, false);
		_log.trace("formattedVision.get(0) is : {}", formattedVision.get(0));
		_log.trace("formattedVision.get(1) is : {}", formattedVision.get(1));

		
		//Check that all element of graph exists
		  List<String> listOfElementsToCheck = new ArrayList<String>();
		  if(formattedVision.get(0) != null) {
		  listOfElementsToCheck.addAll(formattedVision.get(0));
		  }
		  if(formattedVision.get(1) != null) {
		  listOfElementsToCheck.addAll(formattedVision.get(1));
		  }

		  // Every gathered element must exist; otherwise the run stops before any promotion.
		  if(!ChangeDependenciesUtil.areBusinessObjectsExisting(context, listOfElementsToCheck)) {
		  
		  
		  	  	String notice = EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "UnifiedChangeMgt.Notice.DependenciesCompletion.NotLocalGraphElement");

		  	  	MqlUtil.mqlCommand(context, "notice $1", new String [] { notice });
			  
		  	  	ChangeDependenciesAutomationException change = new ChangeDependenciesAutomationException(notice);
			  
		  	  	throw change;
		  	  	
		  }
		  	  // Every element must have the exchange status LOCAL, INCOMING or DELEGATED. Any
		  	  // other status refuses the whole run.
		  	  Map<String, String> echangeStatuses = ChangeDependenciesUtil.getExchangeStatusForObjectFromList(context, listOfElementsToCheck);
		  	  for (Map.Entry<String, String> me : echangeStatuses.entrySet()){
		  		_log.trace("Exchange status for {} is {}", me.getKey(), me.getValue());

		  		if(!me.getValue().equals("LOCAL") && 
		  				!me.getValue().equals("INCOMING") && 
		  				!me.getValue().equals("DELEGATED"))
		  		{
		  		  	String notice = EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "UnifiedChangeMgt.Notice.DependenciesCompletion.NotAuthorableGraphElement");

		  			MqlUtil.mqlCommand(context, "notice $1", new String [] { notice });
			  
		  	  		ChangeDependenciesAutomationException change = new ChangeDependenciesAutomationException(notice);
			  
		  	  		throw change;
		  		}
		  	  }		  
		  
		  // All the elements are read in one super-user query and keyed by physical id, so the
		  // graph ids used below can find their data. An id with no row gives null.
		  List<BusinessObjectWithSelect> stancArray = ChangeDependenciesUtil.queryDataAsSuperUser(context, slObjectSelects, listOfElementsToCheck);
		  
		  Map<String, BusinessObjectWithSelect> mappedResult = new HashMap<String, BusinessObjectWithSelect>();
		  
		  for(BusinessObjectWithSelect bowsw : stancArray) {
			  mappedResult.put(bowsw.getSelectData(DomainConstants.SELECT_PHYSICAL_ID), bowsw);
		  }
		  
		  

		  // The origin is listed first so its own links are checked too. It is skipped when
		  // promoting, since it is already Complete.
		  List<String> objectsToPromote = new ArrayList<String>();
		  
		  objectsToPromote.add(originPhysicalId);
		  
		  //Origin is added only if it's a CA
		  List<String> listOfCAsImpacted = new ArrayList<String>();
		  if(isCAtoProcess) {
		  listOfCAsImpacted.add(originPhysicalId);}
		  
		  // A level-0 element is a candidate when it is a CA or CO kind, or when a kindof value is
		  // null, and when it is neither Cancelled nor Complete. Approved candidates are added for
		  // promotion. Other candidates throw unless flagged Postprocess, and those flagged ones
		  // are left as they are. Example: an Approved CA is promoted and automated, an In Work
		  // Postprocess CO is skipped, and an In Work unflagged CA throws.
		  for(String elementAtLevel0 : formattedVision.get(0)) {
			  _log.trace("elementAtLevel0 is : {}", elementAtLevel0);
				  BusinessObjectWithSelect element0Data = mappedResult.get(elementAtLevel0);
				  			  
				  String elementAtLevel0Policy = element0Data.getSelectData(DomainConstants.SELECT_POLICY);
				  _log.trace("elementAtLevel0Policy is : {}", elementAtLevel0Policy);
				  String elementAtLevel0Current = element0Data.getSelectData(DomainConstants.SELECT_CURRENT);
				  _log.trace("elementAtLevel0Current is : {}", elementAtLevel0Current);
				  String elementAtLevel0ExceptionAttribute = element0Data.getSelectData(ATTR_ECM_ATT_CHANGE_COMPLETION_EXCEPTION);
				  _log.trace("elementAtLevel0ExceptionAttribute is : {}", elementAtLevel0ExceptionAttribute);
				  String elementAtLevel0KindOfCA = element0Data.getSelectData(queryKindOfCa);
				  _log.trace("elementAtLevel0KindOfCA is : {}", elementAtLevel0KindOfCA);
				  String elementAtLevel0KinfOfCO = element0Data.getSelectData(queryKindOfCo);
				  _log.trace("elementAtLevel0KinfOfCO is : {}", elementAtLevel0KinfOfCO);

				  // State names are resolved from the policy's symbolic names. A null Cancelled or
				  // Complete name makes that part of the test pass.
				  String elementAtLevel0CancelledState = PropertyUtil.getSchemaProperty(context, "policy", elementAtLevel0Policy, "state_Cancelled");
				  _log.trace("elementAtLevel0CancelledState is : {}", elementAtLevel0CancelledState);
				  String elementAtLevel0ApprovedState = PropertyUtil.getSchemaProperty(context, "policy", elementAtLevel0Policy, "state_Approved");
				  _log.trace("elementAtLevel0ApprovedState is : {}", elementAtLevel0ApprovedState);
				  String elementAtLevel0CompleteState = PropertyUtil.getSchemaProperty(context, "policy", elementAtLevel0Policy, "state_Complete");
				  _log.trace("elementAtLevel0CompleteState is : {}", elementAtLevel0CompleteState);
				  

				  if((elementAtLevel0KindOfCA == null || elementAtLevel0KindOfCA.equalsIgnoreCase("TRUE") ||
						  elementAtLevel0KinfOfCO == null || elementAtLevel0KinfOfCO.equalsIgnoreCase("TRUE")) &&
						  (elementAtLevel0CancelledState == null || !elementAtLevel0Current.equals(elementAtLevel0CancelledState)) &&
						  (elementAtLevel0CompleteState == null || !elementAtLevel0Current.equals(elementAtLevel0CompleteState))) {
					  
					  // Exact match with the Approved state; a policy without one never matches.
					  if(elementAtLevel0Current.equals(elementAtLevel0ApprovedState)) {
					  
						  if(!objectsToPromote.contains(elementAtLevel0)) {
							  objectsToPromote.add(elementAtLevel0);
						  }
						  // Only CA kinds join the list passed to automatizeCaList; approved COs
						  // are promoted but not automated.
						  if(elementAtLevel0KindOfCA != null && !elementAtLevel0KindOfCA.isEmpty() && elementAtLevel0KindOfCA.equalsIgnoreCase("TRUE")) {
							  if(!listOfCAsImpacted.contains(elementAtLevel0)) {
								  listOfCAsImpacted.add(elementAtLevel0);
							  }
						  }
					  }
				  
					  else if(elementAtLevel0ExceptionAttribute == null 
							  || elementAtLevel0ExceptionAttribute.isEmpty() 
							  || !elementAtLevel0ExceptionAttribute.equals("Postprocess")) {
						  
							String notice = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, element0Data.getSelectData(DomainConstants.SELECT_PHYSICAL_ID), "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.DependenciesCompletion.NotApprovedOrPostProcessElement");

							MqlUtil.mqlCommand(context, "notice $1", new String [] { notice });
							
							ChangeDependenciesAutomationException change = new ChangeDependenciesAutomationException(notice);
							
							throw change;
						  
					  }
				  }
		  }
		  
		  // All candidates are known before this loop starts. That lets an incomplete neighbour
		  // pass when it is itself in objectsToPromote, whatever its position in the list.
		  for(String elementToPromote : objectsToPromote){
			  BusinessObjectWithSelect objectToPromoteData = mappedResult.get(elementToPromote);
			  String objectToPromotePolicy = objectToPromoteData.getSelectData(DomainConstants.SELECT_POLICY);
			  _log.trace("objectToPromotePolicy is : {}", objectToPromotePolicy);
			  String objectToPromoteCurrent = objectToPromoteData.getSelectData(DomainConstants.SELECT_CURRENT);
			  _log.trace("objectToPromoteCurrent is : {}", objectToPromoteCurrent);
			  String objectToPromoteExceptionAttribute = objectToPromoteData.getSelectData(ATTR_ECM_ATT_CHANGE_COMPLETION_EXCEPTION);
			  _log.trace("objectToPromoteExceptionAttribute is : {}", objectToPromoteExceptionAttribute);
			  String objectToPromoteKindOfCA = objectToPromoteData.getSelectData(queryKindOfCa);
			  _log.trace("objectToPromoteKindOfCA is : {}", objectToPromoteKindOfCA);
			  String objectToPromoteKinfOfCO = objectToPromoteData.getSelectData(queryKindOfCo);
			  _log.trace("objectToPromoteKinfOfCO is : {}", objectToPromoteKinfOfCO);
			  
			  List<String> listOfPrerequisiteAndFlowdownElements = new ArrayList<String>();
			  List<String> listOfCorequisiteElements = new ArrayList<String>();
			  List<String> listOfStackingElements = new ArrayList<String>();
			  List<String> listOfGroupingElements = new ArrayList<String>();

			  
			  IChangeDependenciesGraphNode nodeToPromote = internalGraph.getNodes().get(elementToPromote);
			  
			  //Prereq
				  //chgprerequisite
				  for (Map.Entry< String,IChangeDependencyLink> me : nodeToPromote.getChgPrerequisiteLinks().entrySet()){
						  String elementToCheckLabel = me.getValue().getLinkToId();
						  if(me.getValue().getLinkFromId().equals(elementToPromote) && !listOfPrerequisiteAndFlowdownElements.contains(elementToCheckLabel)) {
							  listOfPrerequisiteAndFlowdownElements.add(elementToCheckLabel);
						  }
					  }   
				  //ChgFlowdown
				  for (Map.Entry< String,IChangeDependencyLink> me : nodeToPromote.getChgFlowdownLinks().entrySet()){
					  String elementToCheckLabel = me.getValue().getLinkToId();
					  if(me.getValue().getLinkFromId().equals(elementToPromote) && !listOfPrerequisiteAndFlowdownElements.contains(elementToCheckLabel)) {
						  listOfPrerequisiteAndFlowdownElements.add(elementToCheckLabel);
					  }
				  }

			  //Coreq
				  //chgcorequisite
				  for (Map.Entry< String,IChangeDependencyLink> me : nodeToPromote.getChgCorequisiteLinks().entrySet()){
					  String elementToCheckLabelFrom = me.getValue().getLinkFromId();
					  String elementToCheckLabelTo = me.getValue().getLinkToId();
					  if(elementToCheckLabelFrom.equals(elementToPromote) && !listOfCorequisiteElements.contains(elementToCheckLabelTo)) {
						  listOfCorequisiteElements.add(elementToCheckLabelTo);
					  }
					  else if(elementToCheckLabelTo.equals(elementToPromote) && !listOfCorequisiteElements.contains(elementToCheckLabelFrom)) {
						  listOfCorequisiteElements.add(elementToCheckLabelFrom);
					  }
				  } 
			  //Stacking
				  //chgstacking
				  for (Map.Entry< String,IChangeDependencyLink> me : nodeToPromote.getChgStackingLinks().entrySet()){ 
					  String elementToCheckLabel = me.getValue().getLinkToId();
					  if(me.getValue().getLinkFromId().equals(elementToPromote) && !listOfStackingElements.contains(elementToCheckLabel)) {
						  listOfStackingElements.add(elementToCheckLabel);
					  }
				  }
				  
				  //Grouping
				  for (IChangeDependencyLink  me : nodeToPromote.getChgGroupingLinks()){
					  String elementToCheckLabelFrom = me.getLinkFromId();
					  String elementToCheckLabelTo = me.getLinkToId();
					  if(elementToCheckLabelFrom.equals(elementToPromote) && !listOfGroupingElements.contains(elementToCheckLabelTo)) {
						  listOfGroupingElements.add(elementToCheckLabelTo);
					  }
					  if(elementToCheckLabelTo.equals(elementToPromote) && !listOfGroupingElements.contains(elementToCheckLabelFrom)) {
						  listOfGroupingElements.add(elementToCheckLabelFrom);
					  }
				  }
				  
			  //For each element in prereq and flowdown, if related element is not Complete and not promoted here -> KO
				  for(String elementToCheckPrereqAndFlowdown : listOfPrerequisiteAndFlowdownElements) {
					  _log.trace("elementToCheckPrereqAndFlowdown is : {}", elementToCheckPrereqAndFlowdown);

					  BusinessObjectWithSelect elementToCheckData = mappedResult.get(elementToCheckPrereqAndFlowdown);
					  String elementToCheckPolicy = elementToCheckData.getSelectData(DomainConstants.SELECT_POLICY);
					  _log.trace("elementToCheckPolicy is : {}", elementToCheckPolicy);
					  String elementToCheckCurrent = elementToCheckData.getSelectData(DomainConstants.SELECT_CURRENT);
					  _log.trace("elementToCheckCurrent is : {}", elementToCheckCurrent);
					  StringList elementToCheckStates = elementToCheckData.getSelectDataList(DomainConstants.SELECT_STATE);
					  _log.trace("elementToCheckStates is : {}", elementToCheckStates);
					  
					  boolean elementToCheckComplete = false;
					  String elementToCheckCompleteState = PropertyUtil.getSchemaProperty(context, "policy", elementToCheckPolicy, "state_Complete");

					  if(elementToCheckCompleteState != null && !elementToCheckCompleteState.isEmpty()) {
						  int elementToCheckCompleteStateIndex = elementToCheckStates.indexOf(elementToCheckCompleteState);
						  _log.trace("elementToCheckCompleteStateIndex: {}", elementToCheckCompleteStateIndex);
						  int elementToCheckCurrentIndex = elementToCheckStates.indexOf(elementToCheckCurrent);
						  _log.trace("elementToCheckCurrentStateIndex: {}", elementToCheckCurrentIndex);
						  
						  if(elementToCheckCompleteStateIndex != -1 && elementToCheckCurrentIndex != -1 && elementToCheckCurrentIndex >= elementToCheckCompleteStateIndex) {
							  elementToCheckComplete = true;
						  }
						  _log.trace("elementToCheckComplete: {}", elementToCheckComplete);
					  }
					  
					  // A neighbour that is not done is still accepted when this run promotes it;
					  // otherwise the run stops before this element is promoted.
					  if(!elementToCheckComplete && !objectsToPromote.contains(elementToCheckPrereqAndFlowdown)) {
						  
							String notice = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, elementToCheckPrereqAndFlowdown, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.DependenciesCompletion.UncompletePrerequiredElement");

							MqlUtil.mqlCommand(context, "notice $1", new String [] { notice });
							
							ChangeDependenciesAutomationException change = new ChangeDependenciesAutomationException(notice);
							
							throw change;
					  }
					  }
				  
			  //For each element in coreq, if related element is not Complete and not promoted here -> KO
				  for(String elementToCheckCoReq : listOfCorequisiteElements) {
					  	_log.trace("elementToCheckCoreq is : {}", elementToCheckCoReq);
				  		
					  	BusinessObjectWithSelect elementToCheckData = mappedResult.get(elementToCheckCoReq);
					  String elementToCheckPolicy = elementToCheckData.getSelectData(DomainConstants.SELECT_POLICY);
					  _log.trace("elementToCheckPolicy is : {}", elementToCheckPolicy);
					  String elementToCheckCurrent = elementToCheckData.getSelectData(DomainConstants.SELECT_CURRENT);
					  _log.trace("elementToCheckCurrent is : {}", elementToCheckCurrent);
					  StringList elementToCheckStates = elementToCheckData.getSelectDataList(DomainConstants.SELECT_STATE);
					  _log.trace("elementToCheckStates is : {}", elementToCheckStates);
					  
					  String elementToCheckCompleteState = PropertyUtil.getSchemaProperty(context, "policy", elementToCheckPolicy, "state_Complete");
					  boolean elementToCheckComplete = false;

					  if(elementToCheckCompleteState != null && !elementToCheckCompleteState.isEmpty()) {
						  int elementToCheckCompleteStateIndex = elementToCheckStates.indexOf(elementToCheckCompleteState);
						  _log.trace("elementToCheckCompleteStateIndex: {}", elementToCheckCompleteStateIndex);
						  int elementToCheckCurrentIndex = elementToCheckStates.indexOf(elementToCheckCurrent);
						  _log.trace("elementToCheckCurrentStateIndex: {}", elementToCheckCurrentIndex);
						  
						  if(elementToCheckCompleteStateIndex != -1 && elementToCheckCurrentIndex != -1 && elementToCheckCurrentIndex >= elementToCheckCompleteStateIndex) {
							  elementToCheckComplete = true;
						  }
						  _log.trace("elementToCheckComplete: {}", elementToCheckComplete);
					  }
					  
					  if(!elementToCheckComplete && !objectsToPromote.contains(elementToCheckCoReq)) {
			
							String notice = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, elementToCheckCoReq, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.DependenciesCompletion.UncompleteCorequiredElement");

							MqlUtil.mqlCommand(context, "notice $1", new String [] { notice });
							
							ChangeDependenciesAutomationException change = new ChangeDependenciesAutomationException(notice);
							
							throw change;
					  }
					  }
				  
			  //For each element in stacking, if related element is not Complete and not promoted here -> KO
				  for(String elementToCheckstacking : listOfStackingElements) {
					  	_log.trace("elementToCheckStacking is : {}", elementToCheckstacking);

					  	BusinessObjectWithSelect elementToCheckData = mappedResult.get(elementToCheckstacking);
					  String elementToCheckPolicy = elementToCheckData.getSelectData(DomainConstants.SELECT_POLICY);
					  _log.trace("elementToCheckPolicy is : {}", elementToCheckPolicy);
					  String elementToCheckCurrent = elementToCheckData.getSelectData(DomainConstants.SELECT_CURRENT);
					  _log.trace("elementToCheckCurrent is : {}", elementToCheckCurrent);
					  StringList elementToCheckStates = elementToCheckData.getSelectDataList(DomainConstants.SELECT_STATE);
					  _log.trace("elementToCheckStates is : {}", elementToCheckStates);
					  
					  String elementToCheckCompleteState = PropertyUtil.getSchemaProperty(context, "policy", elementToCheckPolicy, "state_Complete");
					  boolean elementToCheckComplete = false;

					  if(elementToCheckCompleteState != null && !elementToCheckCompleteState.isEmpty()) {
						  int elementToCheckCompleteStateIndex = elementToCheckStates.indexOf(elementToCheckCompleteState);
						  _log.trace("elementToCheckCompleteStateIndex: {}", elementToCheckCompleteStateIndex);
						  int elementToCheckCurrentIndex = elementToCheckStates.indexOf(elementToCheckCurrent);
						  _log.trace("elementToCheckCurrentStateIndex: {}", elementToCheckCurrentIndex);
						  
						  if(elementToCheckCompleteStateIndex != -1 && elementToCheckCurrentIndex != -1 && elementToCheckCurrentIndex >= elementToCheckCompleteStateIndex) {
							  elementToCheckComplete = true;
						  }
						  _log.trace("elementToCheckComplete: {}", elementToCheckComplete);
					  }
					  
					  if(!elementToCheckComplete && !objectsToPromote.contains(elementToCheckstacking)) {
						  
							String notice = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, elementToCheckstacking, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.DependenciesCompletion.UncompleteStackingElement");

							MqlUtil.mqlCommand(context, "notice $1", new String [] { notice });
							
							ChangeDependenciesAutomationException change = new ChangeDependenciesAutomationException(notice);
							
							throw change;
					  }
					  }
				  
			  //For each element in grouping, if related element is not Complete and not promoted here -> KO
				  for(String elementToCheckgrouping : listOfGroupingElements) {
					  _log.trace("elementToCheckGrouping is : {}", elementToCheckgrouping);

					  BusinessObjectWithSelect elementToCheckData = mappedResult.get(elementToCheckgrouping);
					  String elementToCheckPolicy = elementToCheckData.getSelectData(DomainConstants.SELECT_POLICY);
					  _log.trace("elementToCheckPolicy is : {}", elementToCheckPolicy);
					  String elementToCheckCurrent = elementToCheckData.getSelectData(DomainConstants.SELECT_CURRENT);
					  _log.trace("elementToCheckCurrent is : {}", elementToCheckCurrent);
					  StringList elementToCheckStates = elementToCheckData.getSelectDataList(DomainConstants.SELECT_STATE);
					  _log.trace("elementToCheckStates is : {}", elementToCheckStates);
					  
					  String elementToCheckCompleteState = PropertyUtil.getSchemaProperty(context, "policy", elementToCheckPolicy, "state_Complete");
					  boolean elementToCheckComplete = false;

					  if(elementToCheckCompleteState != null && !elementToCheckCompleteState.isEmpty()) {
						  int elementToCheckCompleteStateIndex = elementToCheckStates.indexOf(elementToCheckCompleteState);
						  _log.trace("elementToCheckCompleteStateIndex: {}", elementToCheckCompleteStateIndex);
						  int elementToCheckCurrentIndex = elementToCheckStates.indexOf(elementToCheckCurrent);
						  _log.trace("elementToCheckCurrentStateIndex: {}", elementToCheckCurrentIndex);
						  
						  if(elementToCheckCompleteStateIndex != -1 && elementToCheckCurrentIndex != -1 && elementToCheckCurrentIndex >= elementToCheckCompleteStateIndex) {
							  elementToCheckComplete = true;
						  }
						  _log.trace("elementToCheckComplete: {}", elementToCheckComplete);
					  }
					  
					  if(!elementToCheckComplete && !objectsToPromote.contains(elementToCheckgrouping)) {
						  
							String notice = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, elementToCheckgrouping, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.DependenciesCompletion.UncompleteGroupElement");

							MqlUtil.mqlCommand(context, "notice $1", new String [] { notice });
							
							ChangeDependenciesAutomationException change = new ChangeDependenciesAutomationException(notice);
							
							throw change;
					  }
					  }
			  
			  //If we are not promoting origin , we promote
			  
			  if(!elementToPromote.equals(originPhysicalId)) {

				  _log.trace("Promoting : {}", elementToPromote);
				  
				  BusinessObject boWp = new BusinessObject(elementToPromote);
				  
					// Takes the shortest path in the policy's maturity graph from the current
					// state to Complete, avoiding no state since the list passed is empty. Each
					// transition on the path is then applied in order.
					ECMMaturityGraphServices.MaturityGraph graph = ECMMaturityGraphServices.getGraphFromPolicy(context, objectToPromotePolicy);

					String targetState = null;

					String completeState = PropertyUtil.getSchemaProperty(context, "policy", objectToPromotePolicy, "state_Complete");
					_log.trace("objectToPromoteCompleteState : {}", completeState);
					targetState = completeState;
					
					List<ECMMaturityGraphServices.MaturityTransition> path = graph.shortestPathFromToAvoidingInputs(objectToPromoteCurrent, targetState, new ArrayList<>());
					
					for (ECMMaturityGraphServices.MaturityTransition transition : path) {
						
						String maturityTransitionName = transition.getName();
						
						_log.trace("maturityTranstion name : {}", maturityTransitionName);
						
						// A default transition is a plain promote, made after the lifecycle
						// checks.
						if(maturityTransitionName.equals(ECMMaturityGraphServices.defaultTransitionName)) {
							//Simple promote and check
							LifeCycleUtil.checksToPromoteObject(context, new DomainObject(boWp));
							boWp.promote(context);
						}
						else {
							  // A named transition is passed by approving the signature of that
							  // name on the object.
							  String mqlCommand = "approve businessobject $1 signature $2";
							  
							  MqlUtil.mqlCommand(context, mqlCommand, new String [] { elementToPromote, maturityTransitionName });
							  
							  // When the transition's origin state does not autopromote, the
							  // approval alone does not advance the state, so the object is
							  // promoted explicitly after the lifecycle checks.
							  if(transition.getOrigin().getAutopromote() == false) {
								  //Else simple promote and check
								  LifeCycleUtil.checksToPromoteObject(context, new DomainObject(boWp));
								  boWp.promote(context);
							  }
						}
			  }
		}
		  }

		  _log.trace("listOfCAsPromoted is {}",listOfCAsImpacted);

		  // Called after every promotion has succeeded. The list holds the origin when it is a CA,
		  // plus each approved level-0 CA.
		  ChangeActionFactory.CreateChangeActionFactory().automatizeCaList(context, listOfCAsImpacted);
	
		}else if(isNotTopElement) {
			// Only a CA may be completed as a decomposition child; any other kind is refused.
			if(!isCAtoProcess) {
				
				String notice = EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "UnifiedChangeMgt.Notice.DependenciesCompletion.TopLevelOnly");


				MqlUtil.mqlCommand(context, "notice $1", new String [] { notice });
				
				ChangeDependenciesAutomationException change = new ChangeDependenciesAutomationException(notice);
				
				throw change;
			}
			else if(isPostProcessElement) {
				
				//Get linking object to governing object, check its state is completed
				//otherwise, error
				BusinessObject CO = null;

				{
					  // The parent is the source of a decomposition link that points to the
					  // origin; if several do, the last one visited is kept.
					  Map<String, IChangeDependencyLink> decompo = node.getChgDecompositionLinks();
					  for (Entry<String, IChangeDependencyLink> entry : decompo.entrySet()) {
						  if(entry.getValue().getLinkToId().equals(originPhysicalId)) {
							  CO = new BusinessObject(entry.getValue().getLinkFromId());
						  }
					  }				
                }
				BusinessObjectWithSelect coSelect = CO.select(context, slObjectSelects);
				
				String COCurrent = coSelect.getSelectData(DomainConstants.SELECT_CURRENT);
				String COPolicy = coSelect.getSelectData(DomainConstants.SELECT_POLICY);
				
				String COState = PropertyUtil.getSchemaProperty(context, "policy", COPolicy, "state_Complete");
				
				// The parent must be exactly in Complete; unlike the neighbour checks, a later
				// state does not count here.
				if(!COCurrent.equals(COState)) {
					
					String notice = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, coSelect.getSelectData(DomainConstants.SELECT_PHYSICAL_ID), "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.DependenciesCompletion.GoverningUncomplete");

					MqlUtil.mqlCommand(context, "notice $1", new String [] { notice });
					
					ChangeDependenciesAutomationException change = new ChangeDependenciesAutomationException(notice);
					
					throw change;
				}
			}else if(!isPreProcessElement && !isPostProcessElement) {

				//CA is connected to a non completed CO
				//TODO: error code
				//TODO: generic notification system through flattable?
				
				String COId = null;

				{
					  Map<String, IChangeDependencyLink> decompo = node.getChgDecompositionLinks();

					  for (Entry<String, IChangeDependencyLink> entry : decompo.entrySet()) {
						  if(entry.getValue().getLinkToId().equals(originPhysicalId)) {
							  COId = entry.getValue().getLinkFromId();
						  }
					  }				
                }
				
				String notice = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, COId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.CaIsConnectedToNonCompleteCo");


				MqlUtil.mqlCommand(context, "notice $1", new String [] { notice });
				
				ChangeDependenciesAutomationException change = new ChangeDependenciesAutomationException(notice);
				
				throw change;
			}
			
			 // Reached only for a Preprocess child, or for a Postprocess child whose parent is
			 // Complete. Only the origin's own neighbours are checked, and only the origin is
			 // automated.
			 checkDependeciesCompletionForPreProcessCA(context, node, originPhysicalId);
			 
			List<String> listOfCAsImpacted = new ArrayList<String>();
			  listOfCAsImpacted.add(originPhysicalId);
			  
			ChangeActionFactory.CreateChangeActionFactory().automatizeCaList(context, listOfCAsImpacted);
		}
		}
		
		finally {
			// The flag is reset even when a refusal throws, so a failed run does not block the
			// next one.
			PropertyUtil.setGlobalRPEValue(context, "ECM_ChgDependenciesAutomation", "FALSE");
		}
	}
	
	
/**
 * Checks that every neighbour of the given node, through its prerequisite, flowdown, corequisite,
 * stacking and group links, exists, has an authorable exchange status and is at or after Complete.
 * No exemption applies here, because nothing is promoted in this path. Any failure sends a notice
 * and throws ChangeDependenciesAutomationException.
 */
public void checkDependeciesCompletionForPreProcessCA(Context context, IChangeDependenciesGraphNode node, String originPhysicalId) throws Exception {
	
	_log.trace("start checkDependeciesCompletionForPreProcessCA");
	
	// Only the selects needed for the completion test are read; no attribute or kindof value is
	// used in this method.
	StringList slObjectSelects = new StringList();

	slObjectSelects.add(DomainConstants.SELECT_PHYSICAL_ID);
	slObjectSelects.add(DomainConstants.SELECT_POLICY);
	slObjectSelects.add(DomainConstants.SELECT_CURRENT);
	slObjectSelects.add(DomainConstants.SELECT_STATE);

	List<String> listOfPrerequisiteAndFlowdownElements = new ArrayList<String>();
	  List<String> listOfCorequisiteElements = new ArrayList<String>();
	  List<String> listOfStackingElements = new ArrayList<String>();
	  List<String> listOfGroupingElements = new ArrayList<String>();
	  
	  
	  //Prereq
	  //chgprerequisite
		  for (Map.Entry< String,IChangeDependencyLink> me : node.getChgPrerequisiteLinks().entrySet()){
				  String elementToCheckLabel = me.getValue().getLinkToId();
				  if(me.getValue().getLinkFromId().equals(originPhysicalId) && !listOfPrerequisiteAndFlowdownElements.contains(elementToCheckLabel)) {
					  listOfPrerequisiteAndFlowdownElements.add(elementToCheckLabel);
				  }
			  }   
		  //ChgFlowdown
		  for (Map.Entry< String,IChangeDependencyLink> me : node.getChgFlowdownLinks().entrySet()){
			  String elementToCheckLabel = me.getValue().getLinkToId();
			  if(me.getValue().getLinkFromId().equals(originPhysicalId) && !listOfPrerequisiteAndFlowdownElements.contains(elementToCheckLabel)) {
				  listOfPrerequisiteAndFlowdownElements.add(elementToCheckLabel);
			  }
		  }

	  //Coreq
		  //chgcorequisite
		  for (Map.Entry< String,IChangeDependencyLink> me : node.getChgCorequisiteLinks().entrySet()){
			  String elementToCheckLabelFrom = me.getValue().getLinkFromId();
			  String elementToCheckLabelTo = me.getValue().getLinkToId();
			  if(elementToCheckLabelFrom.equals(originPhysicalId) && !listOfCorequisiteElements.contains(elementToCheckLabelTo)) {
				  listOfCorequisiteElements.add(elementToCheckLabelTo);
			  }
			  else if(elementToCheckLabelTo.equals(originPhysicalId) && !listOfCorequisiteElements.contains(elementToCheckLabelFrom)) {
				  listOfCorequisiteElements.add(elementToCheckLabelFrom);
			  }
		  } 
	  //Stacking
		  //chgstacking
		  for (Map.Entry< String,IChangeDependencyLink> me : node.getChgStackingLinks().entrySet()){ 
			  String elementToCheckLabel = me.getValue().getLinkToId();
			  if(me.getValue().getLinkFromId().equals(originPhysicalId) && !listOfStackingElements.contains(elementToCheckLabel)) {
				  listOfStackingElements.add(elementToCheckLabel);
			  }
		  }
		  
		  //Grouping
		  for (IChangeDependencyLink  me : node.getChgGroupingLinks()){
			  String elementToCheckLabelFrom = me.getLinkFromId();
			  String elementToCheckLabelTo = me.getLinkToId();
			  if(elementToCheckLabelFrom.equals(originPhysicalId) && !listOfGroupingElements.contains(elementToCheckLabelTo)) {
				  listOfGroupingElements.add(elementToCheckLabelTo);
			  }
			  if(elementToCheckLabelTo.equals(originPhysicalId) && !listOfGroupingElements.contains(elementToCheckLabelFrom)) {
				  listOfGroupingElements.add(elementToCheckLabelFrom);
			  }
		  }
		  
		  // The union keeps each id once, in first-seen order. It is used only for the batch
		  // existence, exchange and query steps, while the per-type lists still choose which
		  // notice a failure raises.
		  List<String> listOfAllElementsTypes = new ArrayList<String>();
		  
		  for(String labelS : listOfPrerequisiteAndFlowdownElements) {
			  if(!listOfAllElementsTypes.contains(labelS)) {
			  listOfAllElementsTypes.add(labelS);}
		  }
		  
		  for(String labelS : listOfCorequisiteElements) {
			  if(!listOfAllElementsTypes.contains(labelS)) {
			  listOfAllElementsTypes.add(labelS);}
		  }
		  
		  for(String labelS : listOfStackingElements) {
			  if(!listOfAllElementsTypes.contains(labelS)) {
			  listOfAllElementsTypes.add(labelS);}
		  }
		  
		  for(String labelS : listOfGroupingElements) {
			  if(!listOfAllElementsTypes.contains(labelS)) {
			  listOfAllElementsTypes.add(labelS);}
		  }
		  
		  // One missing neighbour refuses the whole check.
		  if(!ChangeDependenciesUtil.areBusinessObjectsExisting(context, listOfAllElementsTypes)) {
			  
		  	  	String notice = EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "UnifiedChangeMgt.Notice.DependenciesCompletion.NotLocalGraphElement");

		  	  	MqlUtil.mqlCommand(context, "notice $1", new String [] { notice });
			  
		  	  	ChangeDependenciesAutomationException change = new ChangeDependenciesAutomationException(notice);
			  
		  	  	throw change;
		  	  	
		  }
		  
			  // Uses the same allowed statuses as the top-level path: LOCAL, INCOMING or
			  // DELEGATED.
			  Map<String, String> echangeStatuses = ChangeDependenciesUtil.getExchangeStatusForObjectFromList(context, listOfAllElementsTypes);
			  for (Map.Entry<String, String> me : echangeStatuses.entrySet()){
		  		_log.trace("Exchange status for {} is {}", me.getKey(), me.getValue());

		  		if(!me.getValue().equals("LOCAL") && 
		  				!me.getValue().equals("INCOMING") && 
		  				!me.getValue().equals("DELEGATED"))
		  		{
		  		  	String notice = EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "UnifiedChangeMgt.Notice.DependenciesCompletion.NotAuthorableGraphElement");

		  			MqlUtil.mqlCommand(context, "notice $1", new String [] { notice });
			  
		  	  		ChangeDependenciesAutomationException change = new ChangeDependenciesAutomationException(notice);
			  
		  	  		throw change;
		  		}
		  	  }
		  
		  // One super-user read keyed by physical id, so the per-type loops below can look up each
		  // neighbour's policy and states.
		  List<BusinessObjectWithSelect> frankieZones = ChangeDependenciesUtil.queryDataAsSuperUser(context, slObjectSelects, listOfAllElementsTypes);
		  
		  Map<String, BusinessObjectWithSelect> mappedResult = new HashMap<String, BusinessObjectWithSelect>();
		  
		  for(BusinessObjectWithSelect bowsw : frankieZones) {
			  mappedResult.put(bowsw.getSelectData(DomainConstants.SELECT_PHYSICAL_ID), bowsw);
		  }
		  
 for(String elementToCheckPrereqAndFlowdown : listOfPrerequisiteAndFlowdownElements) {
	 
	 _log.trace("elementToCheckPrereqAndFlowdown is : {}", elementToCheckPrereqAndFlowdown);

	 BusinessObjectWithSelect elementToCheckData = mappedResult.get(elementToCheckPrereqAndFlowdown);
					  String elementToCheckPolicy = elementToCheckData.getSelectData(DomainConstants.SELECT_POLICY);
					  _log.trace("elementToCheckPolicy is : {}", elementToCheckPolicy);
					  String elementToCheckCurrent = elementToCheckData.getSelectData(DomainConstants.SELECT_CURRENT);
					  _log.trace("elementToCheckCurrent is : {}", elementToCheckCurrent);
					  StringList elementToCheckStates = elementToCheckData.getSelectDataList(DomainConstants.SELECT_STATE);
					  _log.trace("elementToCheckStates is : {}", elementToCheckStates);
					  
					  boolean elementToCheckComplete = false;
					  String elementToCheckCompleteState = PropertyUtil.getSchemaProperty(context, "policy", elementToCheckPolicy, "state_Complete");

					  if(elementToCheckCompleteState != null && !elementToCheckCompleteState.isEmpty()) {
						  int elementToCheckCompleteStateIndex = elementToCheckStates.indexOf(elementToCheckCompleteState);
						  _log.trace("elementToCheckCompleteStateIndex: {}", elementToCheckCompleteStateIndex);
						  int elementToCheckCurrentIndex = elementToCheckStates.indexOf(elementToCheckCurrent);
						  _log.trace("elementToCheckCurrentStateIndex: {}", elementToCheckCurrentIndex);
						  
						  // Same ordered-state test as in the top-level path. Example: current
						  // index 3 with Complete at 2 passes.
						  if(elementToCheckCompleteStateIndex != -1 && elementToCheckCurrentIndex != -1 && elementToCheckCurrentIndex >= elementToCheckCompleteStateIndex) {
							  elementToCheckComplete = true;
						  }
						  _log.trace("elementToCheckComplete: {}", elementToCheckComplete);
					  }
					  
					  // Any neighbour before Complete refuses the CA, because nothing is being
					  // promoted alongside it.
					  if(!elementToCheckComplete) {
						  
							String notice = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, elementToCheckPrereqAndFlowdown, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.DependenciesCompletion.UncompletePrerequiredElement");

							MqlUtil.mqlCommand(context, "notice $1", new String [] { notice });
							
							ChangeDependenciesAutomationException change = new ChangeDependenciesAutomationException(notice);
							
							throw change;
					  }
					  }

 // Same test for corequisite neighbours, taken from either end of the link.
 for(String elementToCheckCoReq : listOfCorequisiteElements) {
	_log.trace("elementToCheckCoreq is : {}", elementToCheckCoReq);
  		
	BusinessObjectWithSelect elementToCheckData = mappedResult.get(elementToCheckCoReq);
					  String elementToCheckPolicy = elementToCheckData.getSelectData(DomainConstants.SELECT_POLICY);
					  _log.trace("elementToCheckPolicy is : {}", elementToCheckPolicy);
					  String elementToCheckCurrent = elementToCheckData.getSelectData(DomainConstants.SELECT_CURRENT);
					  _log.trace("elementToCheckCurrent is : {}", elementToCheckCurrent);
					  StringList elementToCheckStates = elementToCheckData.getSelectDataList(DomainConstants.SELECT_STATE);
					  _log.trace("elementToCheckStates is : {}", elementToCheckStates);
					  
					  String elementToCheckCompleteState = PropertyUtil.getSchemaProperty(context, "policy", elementToCheckPolicy, "state_Complete");
					  boolean elementToCheckComplete = false;

					  if(elementToCheckCompleteState != null && !elementToCheckCompleteState.isEmpty()) {
						  int elementToCheckCompleteStateIndex = elementToCheckStates.indexOf(elementToCheckCompleteState);
						  _log.trace("elementToCheckCompleteStateIndex: {}", elementToCheckCompleteStateIndex);
						  int elementToCheckCurrentIndex = elementToCheckStates.indexOf(elementToCheckCurrent);
						  _log.trace("elementToCheckCurrentStateIndex: {}", elementToCheckCurrentIndex);
						  
						  if(elementToCheckCompleteStateIndex != -1 && elementToCheckCurrentIndex != -1 && elementToCheckCurrentIndex >= elementToCheckCompleteStateIndex) {
							  elementToCheckComplete = true;
						  }
						  _log.trace("elementToCheckComplete: {}", elementToCheckComplete);
					  }
					  
					  if(!elementToCheckComplete) {
			
							String notice = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, elementToCheckCoReq, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.DependenciesCompletion.UncompleteCorequiredElement");

							MqlUtil.mqlCommand(context, "notice $1", new String [] { notice });
							
							ChangeDependenciesAutomationException change = new ChangeDependenciesAutomationException(notice);
							
							throw change;
					  }
					  }

 // Same test for stacking targets.
 for(String elementToCheckstacking : listOfStackingElements) {
	_log.trace("elementToCheckStacking is : {}", elementToCheckstacking);

	BusinessObjectWithSelect elementToCheckData = mappedResult.get(elementToCheckstacking);
					  String elementToCheckPolicy = elementToCheckData.getSelectData(DomainConstants.SELECT_POLICY);
					  _log.trace("elementToCheckPolicy is : {}", elementToCheckPolicy);
					  String elementToCheckCurrent = elementToCheckData.getSelectData(DomainConstants.SELECT_CURRENT);
					  _log.trace("elementToCheckCurrent is : {}", elementToCheckCurrent);
					  StringList elementToCheckStates = elementToCheckData.getSelectDataList(DomainConstants.SELECT_STATE);
					  _log.trace("elementToCheckStates is : {}", elementToCheckStates);
					  
					  String elementToCheckCompleteState = PropertyUtil.getSchemaProperty(context, "policy", elementToCheckPolicy, "state_Complete");
					  boolean elementToCheckComplete = false;

					  if(elementToCheckCompleteState != null && !elementToCheckCompleteState.isEmpty()) {
						  int elementToCheckCompleteStateIndex = elementToCheckStates.indexOf(elementToCheckCompleteState);
						  _log.trace("elementToCheckCompleteStateIndex: {}", elementToCheckCompleteStateIndex);
						  int elementToCheckCurrentIndex = elementToCheckStates.indexOf(elementToCheckCurrent);
						  _log.trace("elementToCheckCurrentStateIndex: {}", elementToCheckCurrentIndex);
						  
						  if(elementToCheckCompleteStateIndex != -1 && elementToCheckCurrentIndex != -1 && elementToCheckCurrentIndex >= elementToCheckCompleteStateIndex) {
							  elementToCheckComplete = true;
						  }
						  _log.trace("elementToCheckComplete: {}", elementToCheckComplete);
					  }
					  
					  if(!elementToCheckComplete) {
						  
							String notice = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, elementToCheckstacking, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.DependenciesCompletion.UncompleteStackingElement");

							MqlUtil.mqlCommand(context, "notice $1", new String [] { notice });
							
							ChangeDependenciesAutomationException change = new ChangeDependenciesAutomationException(notice);
							
							throw change;
					  }
					  }

 // Same test for grouped neighbours, taken from either end of the link.
 for(String elementToCheckgrouping : listOfGroupingElements) {
	_log.trace("elementToCheckGrouping is : {}", elementToCheckgrouping);

	BusinessObjectWithSelect elementToCheckData = mappedResult.get(elementToCheckgrouping);
					  String elementToCheckPolicy = elementToCheckData.getSelectData(DomainConstants.SELECT_POLICY);
					  _log.trace("elementToCheckPolicy is : {}", elementToCheckPolicy);
					  String elementToCheckCurrent = elementToCheckData.getSelectData(DomainConstants.SELECT_CURRENT);
					  _log.trace("elementToCheckCurrent is : {}", elementToCheckCurrent);
					  StringList elementToCheckStates = elementToCheckData.getSelectDataList(DomainConstants.SELECT_STATE);
					  _log.trace("elementToCheckStates is : {}", elementToCheckStates);
					  
					  String elementToCheckCompleteState = PropertyUtil.getSchemaProperty(context, "policy", elementToCheckPolicy, "state_Complete");
					  boolean elementToCheckComplete = false;

					  if(elementToCheckCompleteState != null && !elementToCheckCompleteState.isEmpty()) {
						  int elementToCheckCompleteStateIndex = elementToCheckStates.indexOf(elementToCheckCompleteState);
						  _log.trace("elementToCheckCompleteStateIndex: {}", elementToCheckCompleteStateIndex);
						  int elementToCheckCurrentIndex = elementToCheckStates.indexOf(elementToCheckCurrent);
						  _log.trace("elementToCheckCurrentStateIndex: {}", elementToCheckCurrentIndex);
						  
						  if(elementToCheckCompleteStateIndex != -1 && elementToCheckCurrentIndex != -1 && elementToCheckCurrentIndex >= elementToCheckCompleteStateIndex) {
							  elementToCheckComplete = true;
						  }
						  _log.trace("elementToCheckComplete: {}", elementToCheckComplete);
					  }
					  
					  if(!elementToCheckComplete) {
						  
							String notice = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, elementToCheckgrouping, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.DependenciesCompletion.UncompleteGroupElement");

							MqlUtil.mqlCommand(context, "notice $1", new String [] { notice });
							
							ChangeDependenciesAutomationException change = new ChangeDependenciesAutomationException(notice);
							
							throw change;
					  }
					  }
 
_log.trace("checkDependeciesCompletionForCA End");
}

/**
 * Needs the read license. It returns the flowdown rows in which the input is the downstream
 * element, copied into a list of the interface type.
 */
@Override
public List<IChangeDependencyLink> retrieveFlowdownWhereInputIsDownstream(Context context,
		String inputObjectId) throws Exception {
	
		ChangeDependenciesUtil.checkForReadLicenseAllowed(context);

		List<ChangeDependencyLink> links = ChangeDependenciesDBUtils.queryAllFlowdownWhereElementIsDownstream(context, inputObjectId);
		List<IChangeDependencyLink> interfaceLinks = new ArrayList<IChangeDependencyLink>();
		
		for(ChangeDependencyLink link : links) {
			interfaceLinks.add(link);
		}

		return interfaceLinks;
}

/**
 * Needs the read license. It returns the flowdown rows in which the input is the upstream element,
 * copied into a list of the interface type.
 */
@Override
public List<IChangeDependencyLink> retrieveFlowdownWhereInputIsUpstream(Context context,
		String inputObjectId) throws Exception {

		ChangeDependenciesUtil.checkForReadLicenseAllowed(context);
		
		List<ChangeDependencyLink> links = ChangeDependenciesDBUtils.queryAllFlowdownWhereElementIsUpstream(context, inputObjectId);
		List<IChangeDependencyLink> interfaceLinks = new ArrayList<IChangeDependencyLink>();
		
		for(ChangeDependencyLink link : links) {
			interfaceLinks.add(link);
		}

		return interfaceLinks;
	}

	/**
	 * The result always holds "Synchronization" and "edit". Edit is true only when every check
	 * below passes in order: full license, readable object, CA or CO kind, CA not under a CO, not
	 * Cancelled, not on hold, user is owner or coordinator, and an authorable exchange status.
	 */
	@Override
	public HashMap<String, Boolean> isEditGraphAllowedOnObject(Context context, String inputId) throws Exception {
		
		HashMap<String, Boolean> result = new HashMap<String, Boolean>();
		
		// Synchronization depends only on the unified change setting and the collaboration
		// license, not on the edit checks.
		if(VPLMIntegrationEnvVariable.isUnifiedChangeActivated(context) && VPLMxIntegrationPublicUtilities.isLicensesGrantedForCollaboration(context)) {
			result.put("Synchronization", true);
		}
		else {
			result.put("Synchronization", false);
		}
		
			boolean isLicitte = false;
			
			// The license check signals refusal by throwing, so any exception here is read as no
			// full license.
			try {
				ChangeDependenciesUtil.checkForFullLicenseAllowed(context);
				isLicitte = true;
			}
			catch(Exception e) {
				isLicitte = false;
			}
			
			if(!isLicitte) {
				result.put("edit", false);
				return result;
			}
			
			StringList slObjectSelects = new StringList();
			
			String querySourceId = (String)DomainConstants.SELECT_PHYSICAL_ID;
			String queryIsCA = (String)"type.kindof["+ChangeDependenciesUtil.getType_CA(context)+"]";
			// Returns the physical ids of the objects of CO kind linked through the change order
			// relationship. A non-empty value means the CA sits under a CO.
			String queryRelToCO = (String)"to["+ChangeDependenciesUtil.getRel_ChangeOrder(context)+"|from.type.kindof["+ChangeDependenciesUtil.getType_CO(context)+"]==TRUE].from.physicalid";
			String queryReltos = (String)"to["+ChangeDependenciesUtil.getRel_ChangeOrder(context)+"].from.physicalid";
			String queryGovernedCO = (String)"type.kindof["+ChangeDependenciesUtil.getType_CO(context)+"]";
			// Returns "TRUE" when the object carries the on-hold interface.
			String queryGoverningCOOnHold = (String)"interface[" + PropertyUtil.getSchemaProperty(context,"interface_ChangeOnHold") + "]";
			String queryCO = (String)DomainConstants.SELECT_CURRENT;
			String queryPolicy = (String)DomainConstants.SELECT_POLICY;
			String queryOwner = (String)DomainConstants.SELECT_OWNER;
			// Coordinator names are compared with the context user below, as is the owner.
			String queryCoordinator = (String)"from["+ChangeDependenciesUtil.getRel_ChangeCoordinator(context)+"].to.name";
			
			slObjectSelects.add(querySourceId);
			slObjectSelects.add(queryIsCA);
			slObjectSelects.add(queryRelToCO);			
			slObjectSelects.add(queryGovernedCO);
			slObjectSelects.add(queryGoverningCOOnHold);
			slObjectSelects.add(queryCO);
			slObjectSelects.add(queryPolicy);
			slObjectSelects.add(queryOwner);
			slObjectSelects.add(queryCoordinator);

			
			BusinessObject requestedObject = new BusinessObject(inputId);
			
			BusinessObjectWithSelect bows = requestedObject.select(context, slObjectSelects);

			String sourceId = bows.getSelectData(querySourceId);
			String isCA = bows.getSelectData(queryIsCA);
			String caNotRelatedToCo = bows.getSelectData(queryRelToCO);
			String governedCO = bows.getSelectData(queryGovernedCO);
			String governingCOOnHold = bows.getSelectData(queryGoverningCOOnHold);
			String sourceCurrent = bows.getSelectData(queryCO);
			String Policy = bows.getSelectData(queryPolicy);
			String owner = bows.getSelectData(queryOwner);
			String coordinator = bows.getSelectData(queryCoordinator);

			
			// No physical id means the object could not be read, so edit is refused.
			if(sourceId == null || sourceId.isEmpty()) {
				
				result.put("edit", false);
				return result;

			}
			else {

			//Only a CO or a CA can have its graph edited
			
			
			if(!(isCA.equals("TRUE") || governedCO.equals("TRUE"))) {
				
				// Only a CA or a CO kind can have its graph edited.
				result.put("edit", false);
				return result;
				
			//If source is a CA connected to a CO, edit is not allowed
			}else if(isCA.equals("TRUE") && (caNotRelatedToCo != null && !caNotRelatedToCo.isEmpty()))	{
				result.put("edit", false);
				return result;
			}
			
		//Check if the object is in state cancelled, then nothing is allowed
		        else if(PropertyUtil.getSchemaProperty(context, "policy", Policy, "state_Cancelled")!=null && PropertyUtil.getSchemaProperty(context, "policy", Policy, "state_Cancelled").equals(sourceCurrent)) {
		        	// Nothing may be edited in the policy's Cancelled state; a policy without that
		        	// state skips this test.
		        	result.put("edit", false);
					return result;
		        	
		        }
				//Check if the object is on hold, then nothing is allowed
		        else if(governingCOOnHold != null && governingCOOnHold.equals("TRUE")) {
		        	// An object carrying the on-hold interface cannot be edited.
		        	result.put("edit", false);
					return result;
					
		        }else {
		        	
		        	//Check if the user is allowed to edit the table, owner, CO Coordinator
					if((owner != null && !owner.isEmpty() && context.getUser().equals(owner)) || (coordinator != null && !coordinator.isEmpty() && context.getUser().equals(coordinator))){
			        	
						//Check if the object is native
						List<String> listObjectToCheck = new ArrayList<String>();
						  
						// Only the input object itself is checked for its exchange status here.
						listObjectToCheck.add(inputId);
						  
						  Map<String, String> echangeStatuses = ChangeDependenciesUtil.getExchangeStatusForObjectFromList(context, listObjectToCheck);
						  for (Map.Entry<String, String> me : echangeStatuses.entrySet()){
					  		_log.trace("Exchange status for {} is {}", me.getKey(), me.getValue());

					  		if(!me.getValue().equals("LOCAL") && 
					  				!me.getValue().equals("INCOMING") && 
					  				!me.getValue().equals("DELEGATED"))
					  		{
					  			result.put("edit", false);
					  			return result;
					  		}
					  	  }				
						
						// Every check has passed at this point.
						result.put("edit", true);
						return result;
			        }else {
						result.put("edit", false);
						return result;	
			        }
				}
			}
		
	}

	/**
	 * Same check-then-write flow as the other link types, without a license check.
	 */
	public IChangeDependencyLink createGroupLink(Context context, String sourceElementId, String targetElementId)throws Exception {
		
		ChangeGroupLink createdGroupLink = new ChangeGroupLink();
    	
    	//We verify if the link we would like to create respect the governance
		createdGroupLink.checkNewGroupLinkCreation(context, sourceElementId, targetElementId);
    	
    	//We create the link in BDD
		createdGroupLink.createGroupLinkInDB(context, sourceElementId, targetElementId);


    return createdGroupLink;
	}

	/**
	 * Removes the group link between an element and a group. The element's depth-0 graph must be
	 * fully present and authorable. When the element's node has no group links, the rows are
	 * deleted directly. Otherwise the link is removed from the in-memory graph first, and the
	 * removal is refused if the element and its first group neighbour still reach each other.
	 */
	public void removeGroupLink(Context context, String groupedElementId, String existingGroupId)throws Exception {
		
		//Check that all elements in the graph are local to avoid global grouping
		//Check that user can edit in exchange all element of the graph beside the grouped element
		ChangeDependenciesGraph internalGraph = new ChangeDependenciesGraph(context, groupedElementId,0);
		
		// Every node of the graph must exist and be authorable, not just the two ids passed in.
		List<String> listObjectToCheck = internalGraph.getAllNodesPhysicalIds();
		
		  if(!ChangeDependenciesUtil.areBusinessObjectsExisting(context, listObjectToCheck)) {
			  
		  	  	String notice = EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "UnifiedChangeMgt.Notice.GroupLink.NotLocalGraphElement");

		  	  	throw new ChangeDependenciesNotLocalGraphElementException(notice);

		  	  	
		  }
		  
		  Map<String, String> echangeStatuses = ChangeDependenciesUtil.getExchangeStatusForObjectFromList(context, listObjectToCheck);
		  for (Map.Entry<String, String> me : echangeStatuses.entrySet()){
	  		_log.trace("Exchange status for {} is {}", me.getKey(), me.getValue());

	  		if(!me.getValue().equals("LOCAL") && 
	  				!me.getValue().equals("INCOMING") && 
	  				!me.getValue().equals("DELEGATED"))
	  		{
	  		  	String notice = EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "UnifiedChangeMgt.Notice.GroupLink.NotAuthorableGraphElement");

	  			throw new ChangeDependenciesNotAuthorableGraphElementException(notice);
	  		}
	  	  }
		
		
		  // The cast to the concrete node class gives access to its group link list.
		  ChangeDependenciesGraphNode grouplinkedObject = (ChangeDependenciesGraphNode) internalGraph.getNodes().get(groupedElementId);
		  
		  if(grouplinkedObject._chgGroupLinks.isEmpty()) {
			  
			  // Only rows going from the grouped element to the group are deleted.
			  List<ChangeDependencyLink> groupLinks = ChangeDependenciesDBUtils.retrieveRowFromFromAndTo(context, groupedElementId, existingGroupId);
			  
			  
			  for (ChangeDependencyLink row : groupLinks) {
				  
				  String rowId = row.getLinkId();
				  
				  ChangeDependenciesDBUtils.removeFlattableRow(context, rowId);				  
			  }
			  
			  return;
			  
		  }
		  
		  String secondElem = null;
		  
		  // secondElem is the other end of the first group link, whichever side the grouped
		  // element is on.
		  if(grouplinkedObject._chgGroupLinks.get(0).getLinkFromId().equals(groupedElementId)) {
			  secondElem = grouplinkedObject._chgGroupLinks.get(0).getLinkToId();
		  }
		  else {
			  secondElem = grouplinkedObject._chgGroupLinks.get(0).getLinkFromId();
		  }
		  
		  Integer levelGroupedToDelete = null;
		  Integer levelExistingGroup = null;
		  
		  //Check if deleting this group link would create a loop
		  internalGraph.removeOneGroupElementAssociationFromNodes(existingGroupId, groupedElementId);



		  
		  //This is the grouping from the grouped element that we need to delete
		  
		  Map<Integer, List<String>> levelizedGroupingLinkToDelete = internalGraph.getFormattedVersionAndLevelizedFromId(groupedElementId, false);
		  
		  // Each element is levelized in the graph after the in-memory removal, so the level
		  // lookups below see the graph as it would be without this association.
		  Map<Integer, List<String>> levelizedGroupingExistingGroup = internalGraph.getFormattedVersionAndLevelizedFromId(secondElem, false);
		  
		  // levelGroupedToDelete is the level at which the grouped element appears when walking
		  // from secondElem; if it appears more than once, the last entry wins. The next loop does
		  // the reverse.
		  for (Entry<Integer, List<String>>  entry : levelizedGroupingExistingGroup.entrySet()) {
			  if(entry.getValue().contains(groupedElementId)) {
				  levelGroupedToDelete = entry.getKey();
			  } 
		  }
		  
		  for (Entry<Integer, List<String>>  entry : levelizedGroupingLinkToDelete.entrySet()) {
			  if(entry.getValue().contains(secondElem)) {
				  levelExistingGroup = entry.getKey();
			  }
		  }

		  // Both ends reachable from each other at a positive level means a loop. Example: the
		  // grouped element at level 2 from secondElem, and secondElem at level 1 from the grouped
		  // element, makes both values above 0, so the call throws.
		  if(levelGroupedToDelete != null && 
				  levelExistingGroup != null && 
				  levelExistingGroup > 0 && 
				  levelGroupedToDelete > 0){
			  
			  String notice = EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "UnifiedChangeMgt.Notice.GroupLink.DeletionLoop");

		  	  	throw new ChangeDependenciesLoopException(notice);
		  }
		  
		  // Rows are deleted here only when the node's group link list is empty after the
		  // in-memory removal above.
		  if(grouplinkedObject._chgGroupLinks.isEmpty()) {
			  List<ChangeDependencyLink> groupLinks = ChangeDependenciesDBUtils.retrieveRowFromFromAndTo(context, groupedElementId, existingGroupId);
			  
			  for (ChangeDependencyLink row : groupLinks) {
				  
				  String rowId = row.getLinkId();
				  
				  ChangeDependenciesDBUtils.removeFlattableRow(context, rowId);				  
			  }
		  }
		  
	}
	
	
	// AEF Models
	private class RelationalExplorerPrimitive{
		
		/**
		 * A relation name with a direction. isFrom stays true unless a navigate_to_rel entry sets
		 * it to false, and the name starts empty, which matches no relation in buildResponse.
		 */
		private String _relName = "";
		private boolean _isFrom = true;

		public String getRelname(){
			return _relName;
		}

		public void setRelname(String relName){
			this._relName = relName;
		}

		public boolean isFrom(){
			return _isFrom;
		}

		public void setIsFrom(boolean isFrom){
			this._isFrom = isFrom;
		}
	}

	/**
	 * Holds the parsed request: the input ids, the primitives keyed by their id as a string, and
	 * each output name mapped to the ids of its primitives.
	 */
	private class RelationalExplorerRequest{

		private List<String> _inputIds;
		private Map<String, RelationalExplorerPrimitive> _idsToPrimitives;
		private Map<String, List<String>> _patternsToPrimitiveIds;

		public RelationalExplorerRequest()
		{
			this._inputIds = new ArrayList<String>();
			this._idsToPrimitives = new HashMap<String, RelationalExplorerPrimitive>();
			this._patternsToPrimitiveIds = new HashMap<String, List<String>>();
		}

		public List<String> getinputIds(){
			return _inputIds;
		}

		public void addInputId(String id){
			this._inputIds.add(id);
		}

		public Map<String, RelationalExplorerPrimitive> getIdsToPrimitives(){
			return _idsToPrimitives;
		}

		public void addPrimitive(String id, RelationalExplorerPrimitive prim){
			this._idsToPrimitives.put(id, prim);
		}

		public Map<String, List<String>> getpatternsToPrimitiveIds(){
			return _patternsToPrimitiveIds;
		}

		public void addPatternToPrimitiveIds(String pattern, List<String> primIds){
			this._patternsToPrimitiveIds.put(pattern, primIds);
		}

		/**
		 * Each input id gets one response. The links from and to that id are fetched once, and
		 * each pattern then collects the ids reached by its primitives into a set, so an id
		 * reached twice is listed once.
		 */
		public RelationalExplorerResponse buildResponse(Context context) throws Exception{
			RelationalExplorerResponse response = new RelationalExplorerResponse();

			for(String id : this._inputIds){
				RelationalExplorerUnitaryResponse unitaryResponse = new RelationalExplorerUnitaryResponse();

				//Get data from FlatTable to put into output lists
				List<ChangeDependencyLink> linksFrom = ChangeDependenciesDBUtils.queryAllLinksFromObjectId(context, id);
				List<ChangeDependencyLink> linksTo = ChangeDependenciesDBUtils.queryAllLinksToObjectId(context, id);

				for(Entry<String,List<String>> keyToPrimIdList : this._patternsToPrimitiveIds.entrySet()){
					String outputName = keyToPrimIdList.getKey();
					Set<String> outputList = new HashSet<String>();

					for(String primId : keyToPrimIdList.getValue()){
						RelationalExplorerPrimitive prim = this._idsToPrimitives.get(primId);
						String relname = prim.getRelname();
						boolean isFrom = prim.isFrom();
						
						// "dependency" reads prerequisite rows, giving targets when isFrom is true
						// and sources when it is false.
						if(relname.equals("dependency")){
							if(isFrom){
								//Get all prereq links in which id is source
								for(ChangeDependencyLink link : linksFrom){
									if(link.getLinkType().equals("prerequisite")){
										outputList.add(link.getLinkToId());
									}
								}
							}
							else
							{
								//Get all prereq links in which id is target
								for(ChangeDependencyLink link : linksTo){
									if(link.getLinkType().equals("prerequisite")){
										outputList.add(link.getLinkFromId());
									}
								}
							}
						}
						else if(relname.equals("codependency")){
								//Get all coreq links in which id is either source or target
								for(ChangeDependencyLink link : linksFrom){
									if(link.getLinkType().equals("corequisite")){
										outputList.add(link.getLinkToId());
									}
								}

								for(ChangeDependencyLink link : linksTo){
									if(link.getLinkType().equals("corequisite")){
										outputList.add(link.getLinkFromId());
									}
								}
						}
						// "flowdown" reads flowdownFrom rows with the same direction rule as
						// dependency. Any other relation name adds nothing to the set.
						if(relname.equals("flowdown")){
							if(isFrom){
								//Get all flowdown links in which id is source
								for(ChangeDependencyLink link : linksFrom){
									if(link.getLinkType().equals("flowdownFrom")){
										outputList.add(link.getLinkToId());
									}
								}
							}
							else
							{
								//Get all flowdown links in which id is target
								for(ChangeDependencyLink link : linksTo){
									if(link.getLinkType().equals("flowdownFrom")){
										outputList.add(link.getLinkFromId());
									}
								}
							}
						}
					}
					// The identifier is set inside the pattern loop, so it is set only when at
					// least one pattern exists.
					unitaryResponse.setIdentifier(id);
					unitaryResponse.addOutputKeyValues(outputName, outputList);
				}
				response.addUnitaryResponse(unitaryResponse);
			}

			return response;
		}
	}

	/**
	 * The status starts as OK and is set to KO for an invalid request. JSON output is {"status":
	 * ..., "result": [...]}, with one entry per input id, in order.
	 */
	private class RelationalExplorerResponse{

		private String _status;
		private List<RelationalExplorerUnitaryResponse> _unitaryResponse;

		public RelationalExplorerResponse()
		{
			this._status = "OK";
			this._unitaryResponse = new ArrayList<RelationalExplorerUnitaryResponse>();
		}

		public void setStatus(String status){
			this._status = status;
		}

		public void addUnitaryResponse(RelationalExplorerUnitaryResponse response){
			this._unitaryResponse.add(response);
		}

		public JsonObject toJson(){
			JsonObjectBuilder mainObjectBuilder = Json.createObjectBuilder();

			mainObjectBuilder.add("status", this._status);

			JsonArrayBuilder resultArrayBuilder = Json.createArrayBuilder();

			for(RelationalExplorerUnitaryResponse response : this._unitaryResponse){
				resultArrayBuilder.add(response.toJson());
			}
			mainObjectBuilder.add("result", resultArrayBuilder);
			JsonObject mainObject = mainObjectBuilder.build();

			return mainObject;
		}
	}

	/**
	 * Response for one input id: its physical id and, for each output name, the set of linked
	 * physical ids.
	 */
	private class RelationalExplorerUnitaryResponse{
		
		private String _identifier;
		private Map<String, Set<String>> _outputKeysToValues;

		public RelationalExplorerUnitaryResponse(){
			this._identifier = null;
			this._outputKeysToValues = new HashMap<String,Set<String>>();
		}

		public void setIdentifier(String identifier){
			this._identifier = identifier;
		}

		public void addOutputKeyValues(String key, Set<String> list){
			this._outputKeysToValues.put(key, list);
		}

//		{
//		  "input_object":{
//		     "physicalid":{{ physicalid }}
//		   },
//		  "outputs": {
//		   {{ output_name }}: [
//		    {
//		     "physicalid": {{ physicalid }}
//		    }
//		   ]
//		  }
//		 }

		public JsonObject toJson(){
			JsonObjectBuilder mainObjectBuilder = Json.createObjectBuilder();

			JsonObjectBuilder inputObjectObjectBuilder = Json.createObjectBuilder();
			inputObjectObjectBuilder.add("physicalid",this._identifier);
			mainObjectBuilder.add("input_object", inputObjectObjectBuilder);

			JsonObjectBuilder  outputsObjectBuilder = Json.createObjectBuilder();
			
			// Each output name becomes an array of {"physicalid": id} objects. Keys and ids come
			// from a HashMap and a HashSet, so their order is not fixed.
			for(String outputKey : this._outputKeysToValues.keySet()){
				JsonArrayBuilder outputs = Json.createArrayBuilder();

				for(String value : this._outputKeysToValues.get(outputKey)){
					JsonObjectBuilder valueObject = Json.createObjectBuilder();
					valueObject.add("physicalid", value);
					outputs.add(valueObject);
				}
	
				outputsObjectBuilder.add(outputKey, outputs);
			}
			mainObjectBuilder.add("outputs", outputsObjectBuilder);

			JsonObject mainObject = mainObjectBuilder.build();

			return mainObject;
		}
	}

	/**
	 * Reads "input_physical_ids", "primitives" and "patterns" from the input, then builds the
	 * response. Example: a primitive {"navigate_from_rel": {"id": 1, "filter": {"rel_type":
	 * ["dependency"]}}} with the pattern {"out": [{"id": 1}]} lists under "out" the targets of
	 * each input's prerequisite links. Any exception gives a KO response instead of propagating.
	 */
	public JsonObject changeDependenciesForRelationExplorer(Context context, JsonObject jsonInput)throws Exception {

		_log.trace("changeDependenciesForRelationExplorer starts");

		try{			
			//Build AEFRequest Object from json to make it easily queriable
			RelationalExplorerRequest request = new RelationalExplorerRequest();

			JsonArray input_physical_ids = ChangeJsonUtil.getArrayFromInputJsonObject(jsonInput, "input_physical_ids");

			if(null != input_physical_ids){
				for (int i = 0; i < input_physical_ids.size();++i){
					String id = input_physical_ids.getString(i);
					
					//If one of the input_ids does not exist in 3DSpace, we must return an error as the entire request is invalid
					BusinessObject checkObject = new BusinessObject(id);
					// One input id that does not exist makes the whole request invalid, and KO is
					// returned before any link is read.
					if(!checkObject.exists(context)){
						RelationalExplorerResponse invalidRequestResponse = new RelationalExplorerResponse();
						invalidRequestResponse.setStatus("KO");
						return invalidRequestResponse.toJson();	
					}
					request.addInputId(id);
				}
			}

			JsonArray primitives = ChangeJsonUtil.getArrayFromInputJsonObject(jsonInput, "primitives");

			 if(null != primitives){
				for(int i=0; i < primitives.size(); ++i){
					RelationalExplorerPrimitive explorerPrim = new RelationalExplorerPrimitive();
					JsonObject primitive = primitives.getJsonObject(i);

					JsonObject navigateFrom = ChangeJsonUtil.getObjectFromInputJsonObject(primitive, "navigate_from_rel");
					if(null != navigateFrom){
						// Integer ids are turned into strings, so the ids listed in patterns,
						// converted the same way below, match the primitive keys.
						String primitiveId = Integer.toString(ChangeJsonUtil.getIntegerFromInputJsonObject(navigateFrom, "id"));

						JsonObject navigateFromFilter = ChangeJsonUtil.getObjectFromInputJsonObject(navigateFrom, "filter");
						JsonArray relNames = ChangeJsonUtil.getArrayFromInputJsonObject(navigateFromFilter, "rel_type");
						// Only the first rel_type of the filter is used.
						String relName = relNames.getString(0);

						explorerPrim.setRelname(relName);
						
						request.addPrimitive(primitiveId, explorerPrim);
					}

					JsonObject navigateTo = ChangeJsonUtil.getObjectFromInputJsonObject(primitive, "navigate_to_rel");
					if(null != navigateTo){
						String primitiveId = Integer.toString(ChangeJsonUtil.getIntegerFromInputJsonObject(navigateTo, "id"));

						JsonObject navigateToFilter = ChangeJsonUtil.getObjectFromInputJsonObject(navigateTo, "filter");
						JsonArray relNames = ChangeJsonUtil.getArrayFromInputJsonObject(navigateToFilter, "rel_type");
						String relName = relNames.getString(0);

						// A navigate_to_rel entry marks the primitive as incoming before it is
						// stored.
						explorerPrim.setIsFrom(false);
						explorerPrim.setRelname(relName);

						request.addPrimitive(primitiveId, explorerPrim);
					}
				}
			}

			//Add patterns to main Obj

			JsonObject patterns = ChangeJsonUtil.getObjectFromInputJsonObject(jsonInput, "patterns");

			if(null != patterns){

				Set<String> keys = patterns.keySet();

				for(String key : keys){
					JsonArray primitiveIdsJson = ChangeJsonUtil.getArrayFromInputJsonObject(patterns, key);
					List<String> primitiveIds = new ArrayList<String>();

					// Each pattern entry is an object whose "id" names a primitive; an id with no
					// matching primitive finds nothing in the primitive map.
					for(int j = 0; j < primitiveIdsJson.size(); ++j){
						//primId is an int return
						int primIdInt = ChangeJsonUtil.getIntegerFromInputJsonObject(primitiveIdsJson.getJsonObject(j), "id");

						String primId = Integer.toString(primIdInt);

						primitiveIds.add(primId);
					}
					request.addPatternToPrimitiveIds(key, primitiveIds);
				}
			}
			return request.buildResponse(context).toJson();	
		}
		catch(Exception e){
			// Any failure, including malformed input, gives a KO status with an empty result list.
			RelationalExplorerResponse invalidRequestResponse = new RelationalExplorerResponse();
			invalidRequestResponse.setStatus("KO");
			return invalidRequestResponse.toJson();
		}
	}
}
