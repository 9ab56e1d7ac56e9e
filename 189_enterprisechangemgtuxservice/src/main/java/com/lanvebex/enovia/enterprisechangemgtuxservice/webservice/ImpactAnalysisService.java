/*
 * Provides static service handlers that read and edit a change analysis: its impact basis,
 * impacted items, contributors, attachments, access flags, reasons for change, impacted-item
 * status and linked change actions. Most handlers take the request Datacollection from
 * ServiceParameters, load the analysis through a change request factory from the input id or the
 * parent id of the first input, call the analysis API and then build response Dataobjects. The
 * handlers that list resource pointers gather the pointed URIs into a set and fetch their details
 * in one batch, or through odtModeReturn when the isOdtMode argument is "true". Any URI with no
 * fetched details goes into one leading wrapper object, together with any mapping data for URIs
 * that start with "i3dx". The update handlers reject a comma-joined parent id, sort their inputs
 * into connect and disconnect work, apply removals before additions and describe only the entries
 * that connected without error.
 */
package com.lanvebex.enovia.enterprisechangemgtuxservice.webservice;

import com.lanvebex.changegovernance.interfaces.IChangeGovernanceServices;
import com.lanvebex.enovia.changeaction.CAPointer.IXChangeActionPointerFactory;
import com.lanvebex.enovia.changeaction.CAPointer.IXProposedChange;
import com.lanvebex.enovia.changeaction.ProposedPointer.IXProposedActivity;
import com.lanvebex.enovia.changeaction.ProposedPointer.IXProposedChangePointerFactory;
import com.lanvebex.enovia.changeaction.ProposedPointer.operation.IXOperationFactory;
import com.lanvebex.enovia.changeaction.factory.XChangeActionFactory;
import com.lanvebex.enovia.changeaction.modeler.IXChgAction;
import com.lanvebex.enovia.changeaction.service.IXChangeActionServices;
import com.lanvebex.enovia.changecommon.factory.ChangeCommonFactory;
import com.lanvebex.enovia.changecommon.factory.ECMReportFactory;
import com.lanvebex.enovia.changecommon.interfaces.IECMError;
import com.lanvebex.enovia.changecommon.interfaces.IECMReport;
import com.lanvebex.enovia.changeorder.factory.XChangeOrderFactory;
import com.lanvebex.enovia.changeorder.interfaces.IChangeOrderServices;
import com.lanvebex.enovia.changeorder.service.IXChangeOrderServices;
import com.lanvebex.enovia.changeorder.service.XChangeIdCardENUM;
import com.lanvebex.enovia.changerequest.factory.ChangeRequestFactory;
import com.lanvebex.enovia.changerequest.interfaces.IChangeAnalysis;
import com.lanvebex.enovia.changerequest.interfaces.IChangeRequestServices;
import com.lanvebex.enovia.changerequestitf.CHAPointer.IXChangeAnalysisPointerFactory;
import com.lanvebex.enovia.changerequestitf.CHAPointer.IXImpactBasis;
import com.lanvebex.enovia.changerequestitf.CHAPointer.IXImpactBasisBuilder;
import com.lanvebex.enovia.changerequestitf.CHAPointer.IXImpactedItem;
import com.lanvebex.enovia.changerequestitf.CHAPointer.IXImpactedItemBuilder;
import com.lanvebex.enovia.changerequestitf.CHAPointer.XImpactedItemStatus;
import com.lanvebex.enovia.changerequestitf.CHAPointer.XSimpleImpactBasisKey;
import com.lanvebex.enovia.changerequestitf.CHAPointer.XSimpleImpactedItemKey;
import com.lanvebex.enovia.changerequestitf.factory.XChangeRequestFactory;
import com.lanvebex.enovia.changerequestitf.modeler.IXChangeAnalysis;
import com.lanvebex.enovia.changerequestitf.service.IXChangeRequestServices;
import com.lanvebex.enovia.document.Document;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUtil;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.ServiceSave;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.PropertyUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollections;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpressionType;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.UpdateActions;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.ArgMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelateddataMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.Select;
import com.lanvebex.enovia.enterprisechangemgt.util.ChangeUtil;
import com.lanvebex.enovia.enterprisechangemgtuxservice.util.ChangeModulariseCode;
import com.lanvebex.enovia.enterprisechangemgtuxservice.util.ChangeObjectUtils;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.framework.ui.UIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import matrix.db.Attribute;
import matrix.db.AttributeItr;
import matrix.db.AttributeList;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.StringList;

/**
 * Holds no instance state. Every member is static, so the handlers share only the constant keys
 * below and whatever Context and ServiceParameters each call receives. Calls can therefore run in
 * any order, and nothing from one request carries over into the next.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class ImpactAnalysisService implements ServiceConstants {

	private static final String CHG_IA_CONTRIBUTORS_SERVICE = "ChangeManagementUX.IA.contributors";
	private static final String CHG_IA_IMPACTBASIS_SERVICE = "ChangeManagementUX.IA.impactBasis";
	private static final String CHG_IA_IMPACTEDITEMS_SERVICE = "ChangeManagementUX.IA.impactedItems";

	// Named service passed to ServiceSave.getUpdatedObjects in the connect branch of
	// connectDisconnectCAtoIA, just before that branch returns the request's own data collection.
	// The disconnect branch does not use it.
	private static final String CHG_CA_BASICFIELDS_SERVICE = "ChangeManagementUX.CA.getCAInfo";

	// Data element key under which getImpactAnalysisInfo writes the analysis cancel comment onto
	// each input object. The value is stored exactly as getCancelComment returns it.
	private static final String dlImpactAnalysisCancelComment         = "cancelComment";
	
	// These four count keys are filled by getImpactAnalysisInfo. Each holds a decimal string built
	// with Integer.toString from the size of a freshly read list, so an analysis with three impact
	// basis entries shows "3" under impactBasisCount.
	private static final String dlImpactBasisCount      = "impactBasisCount";
	private static final String dlImpactedItemsCount      = "impactedItemsCount";
	private static final String dlContributorsCount      = "contributorsCount";
	private static final String dlAttachmentCount      = "attachmentCount";

	// Serves both as a select expression and as the map key for physical ids in the
	// per-contributor maps built by updateContributors. The response loop reads ids back through
	// this same key, so the map producers and the consumer must agree on it.
	private static final String SELECT_PHYSICALID = "physicalid";
	
	private static final String dlType                       = "type";
	private static final String dlTypeNLS                    = "typeNLS";
	private static final String dlName                       = "name";
	private static final String dlPolicy                     = "policy";
	private static final String dlPolicyNLS                  = "policyNLS";
	private static final String dlOwner                      = "owner";
	private static final String dlOwnerFullName              = "ownerFullName";
	private static final String dlDescription                = "description";
	private static final String dlCurrent                    = "current";
	private static final String dlCurrentNLS                 = "currentNLS";
	private static final String dlProject                    = "project";
	private static final String dlOrganization               = "organization";
	private static final String dlEcmChangeOnHold            = "ecm_change_on_hold";
	private static final String dlOriginator                 = "originator";
	private static final String dlTitle                      = "title";
	private static final String dlSeverity                   = "severity";
	private static final String dlSeverityNLS                = "severityNLS";
	private static final String dlDueDate                    = "dueDate";
	private static final String dlModified                   = "modified";
	private static final String dlOriginated                 = "originated";
	private static final String dlIcon                       = "icon";
	private static final String dlPreviewIcon                = "previewicon";
	private static final String dlGroupURI = "groupURI";
	// The single role placed in every roles list that updateContributors builds, for persons and
	// groups alike. Each added contributor is therefore reported with exactly one role.
	private static final String strRoleAssignee   = "Assignee";
	private static final String dlUserId = "userid";
	private static final String dlRoles = "roles";
	// Key of the reason-for-change element written on impact basis and impacted item responses.
	// setWhyForImpactBasis and setWhyForImpactedItems read the same literal text back from their
	// input, so renaming this constant alone would split reads from writes.
	private static final String strReasonForChange  = "reasonForChange";
	// Key that carries impacted item status. getImpactedItems writes the status value's toString,
	// or "not defined", under it, and setStatusForImpactedItems reads it back as input, where only
	// the exact text "IMPACTED" is treated specially.
	private static final String strImpactValue = "impactedItem";
	private static final String strAction = "action";
    
    // Accepted values of the "action" JPO argument in connectDisconnectCAtoIA. The comparison is
    // case-sensitive, and any other value, including a differently cased one, leaves the analysis
    // unchanged.
    private static final String strConnect = "connect";
    private static final String strDisconnect = "disconnect";
	
    // Lists the impact basis entries of the change analysis whose id is on the first input object;
    // no other input object is read. It returns one Datacollections holding one collection.
    // Resolved entries appear in pointer order, and an optional first wrapper object groups the
    // URIs that had no fetched details. An empty input collection makes get(0) below throw
    // IndexOutOfBoundsException before any database lookup.
    public static Datacollections getImpactBasis(Context context, ServiceParameters serviceParameters) throws Exception {
    	
    	
    	FoundationUtil.debug(" .. getImpactBasis... " , serviceParameters.getStartTime());
    	
		Datacollection inputParamDC = serviceParameters.getDatacollection();
		ArgMap argMap = serviceParameters.getServiceArgs();
		
	    // The tenant service argument scopes the batch fetch of pointer details. isOdtMode decides
	    // which path fetches them, as tested below.
	    String currentUserTenant = (String)argMap.get("tenant"); 
	    String isOdtMode = (String)argMap.get("isOdtMode");
    	
    	
    	Datacollections outputDC = new Datacollections();
    	
    	// Change analysis business object....
        FoundationUtil.debug(" .. Creating change request factory instance... " , serviceParameters.getStartTime());
        IXChangeRequestServices changeRequestService = XChangeRequestFactory.createChangeRequestFactory();
        FoundationUtil.debug(" .. Creating change request factory instance... done" , serviceParameters.getStartTime());

    	serviceParameters.getHttpBaseUrl();
    	
    	
    	List inputDataobjects = inputParamDC.getDataobjects();
    	Datacollection i3dXDatacollection;
    	Datacollection restDatacollection = new Datacollection();
    	List restDataobjects = restDatacollection.getDataobjects();
    	
    	// Only index 0 is read: the analysis is resolved from that object's id and then loaded
    	// through the IX change request service.
    	DomainObject dIA = DomainObject.newInstance(context, ((Dataobject) inputDataobjects.get(0)).getId());
    	FoundationUtil.debug(" .. Retrieving change analysis object... " , serviceParameters.getStartTime());
        IXChangeAnalysis currentChangeAnalysis = changeRequestService.retrieveChangeAnalysisFromDatabase(context, dIA);
        FoundationUtil.debug(" .. Retrieving change analysis object... done" , serviceParameters.getStartTime());
	    
        Datacollection nonIndexedDatacollection = new Datacollection();
        List nonIndexedDataobjects = nonIndexedDatacollection.getDataobjects();
        
	    
	    // Impact basis pointers are read once here. The same list then drives both the URI
	    // gathering loop and the response building loop, so both loops see the same order.
	    List<IXImpactBasis> impactBasisList = currentChangeAnalysis.getImpactBasisList(context);
	    int loopCount = impactBasisList.size();
	    
	    
	    // The first pass puts every pointed URI into a set, so a URI that appears twice is fetched
	    // once. Separately it keeps, in a list, the URIs that start with "i3dx", which feed the
	    // mapping lookup.
	    Set<String> set3DExperienceUri = new HashSet<String>();
	    List<String> listOfi3DXId = new ArrayList<String>();
	    for (int loopCounter=0; loopCounter<loopCount; loopCounter++) {
	    	
	    	IXImpactBasis iXImpactBasis = impactBasisList.get(loopCounter);
	    	String uri = iXImpactBasis.getResourceHandler().getURI();
	    	
	    	set3DExperienceUri.add(uri);
	    	
	    	if (uri.startsWith("i3dx"))listOfi3DXId.add(uri);
	    	
	    }
	    
	    // Mapping data is requested only when at least one i3dx URI exists. Otherwise an empty
	    // collection is used, so the later size check on it needs no null test.
	    if (listOfi3DXId.size() > 0) { 
	    	
	    	i3dXDatacollection = ChangeModulariseCode.i3dxMappingInformation( listOfi3DXId.toArray(new String[0]) );
	    	
	    	
	    } else {
	    	i3dXDatacollection = new Datacollection();
	    }
	    
	    
	    Map impactBasisObjects = null;
	    List predicates = null;
	    
	    // The fetch runs only when the set has at least one URI. The result is read as a map keyed
	    // by URI, with each value cast to a Map of the fetched details for that resource.
	    if (set3DExperienceUri.size() > 0) {
	    	
	    	
	    	predicates = ChangeObjectUtils.getImpactBasisPredictaes(); 
	    	String type = "ImpactBasis";
	    	
	    	// isOdtMode is null-checked before equals, so a missing argument falls through to
	    	// getFetchResult. Only the exact text "true" selects odtModeReturn; "TRUE" or "yes" do
	    	// not.
	    	if(!Objects.isNull(isOdtMode) && (isOdtMode.equals("true"))) {
	    		impactBasisObjects = ChangeModulariseCode.odtModeReturn(set3DExperienceUri,"ImpactBasis");
	    	} else {
	    		impactBasisObjects = ChangeObjectUtils.getFetchResult(context,currentUserTenant,type,predicates,set3DExperienceUri);
	    	}
	    	
	    	
	    }
	    
	    
	    // The second pass builds one response object per pointer and keeps pointer order within
	    // each of the two buckets. Duplicate URIs in the pointer list therefore give duplicate
	    // response objects, even though they were fetched only once.
	    for (IXImpactBasis iXImpactBasis : impactBasisList) {
	    	
	    	boolean isnonIndexed = false;
	    	
	    	Dataobject dataobjectfinal = new Dataobject();
	    	
	    	String uri = iXImpactBasis.getResourceHandler().getURI();
	    	
			// A URI that is absent from the fetch result yields null here. That null alone marks
			// the entry as non-indexed for the rest of the loop.
			Map IMObjects = (Map) impactBasisObjects.get(uri);
	    	
			// objects without fetched information are reported as non indexed
			if (IMObjects == null) {
				// An unresolved entry carries only the URI as its id, plus the reason, source type
				// and service that are set for every entry further down.
				dataobjectfinal.setId(uri);
				isnonIndexed = true;
			} else {
				
				// A resolved entry starts from the object that
				// modulariseCodeForInformationFiltering builds out of the fetched map and the URI.
				// It replaces the empty Dataobject created above, so nothing set on that empty
				// object would survive.
				dataobjectfinal = ChangeModulariseCode.modulariseCodeForInformationFiltering(IMObjects,uri);
				
			}
			
			if (IMObjects != null) {
				
				// Predicate values and classified attributes are copied only for resolved entries,
				// because both read from the fetched map. The predicate list is the same one that
				// was passed to the fetch.
				ChangeObjectUtils.setPredicatesOnDataObject(predicates, IMObjects, dataobjectfinal);
				ChangeObjectUtils.setClassifiedAttributesOnDataObject(context , IMObjects, dataobjectfinal );
				
			}
			
			
			// The reason for change is always present on the response. It is the pointer's why
			// text, or the fixed text "Dummy Reason For Change" when why is null, so the client
			// never sees an empty reason key.
			if (iXImpactBasis.getWhy() != null ) {
				DataelementMapAdapter.setDataelementValue(dataobjectfinal, strReasonForChange, iXImpactBasis.getWhy());
			} else {
				DataelementMapAdapter.setDataelementValue(dataobjectfinal, strReasonForChange, "Dummy Reason For Change");
			}
			
			// sourceType is the enum constant name of the pointed element type, and the service
			// comes from the same resource handler. Both are therefore filled for resolved and
			// unresolved entries alike.
			DataelementMapAdapter.setDataelementValue(dataobjectfinal, "sourceType", iXImpactBasis.getResourceHandler().getPointedElementType().name() ); 
			dataobjectfinal.setService(iXImpactBasis.getResourceHandler().getService());
			
			
			
			// Sorting into two buckets keeps unresolved entries out of the main list. They are
			// reported once, inside the wrapper built below.
			if (isnonIndexed) {
				
				nonIndexedDataobjects.add(dataobjectfinal);
				
			} else {
				restDataobjects.add(dataobjectfinal);
			}
	    	
	    }
	    
	    
	    // Unresolved entries are not listed directly. A single wrapper object holds them as
	    // related data under the non-indexed key, and also under "mapping" when any i3dx mapping
	    // came back. The wrapper is inserted at index 0, so clients find it first whenever it
	    // exists.
	    if (Objects.nonNull(nonIndexedDataobjects)
				&& nonIndexedDataobjects.size() >0) {
			
	    	Dataobject dataObjectForNonIndexed = new Dataobject();
	    	
	    	
	    	RelateddataMapAdapter.addRelatedData(dataObjectForNonIndexed, "non3DSpaceNonIndexedData", nonIndexedDatacollection);
	    	
	    	
	    	if ( i3dXDatacollection.getDataobjects().size() > 0 ) {
	    		RelateddataMapAdapter.addRelatedData(dataObjectForNonIndexed, "mapping", i3dXDatacollection);
	    	}
	    	
	    	restDataobjects.add(0,dataObjectForNonIndexed);
	    	
		}
	    
	    

	    FoundationUtil.debug(" .. getImpactBasis... done" , serviceParameters.getStartTime());
    	
    	// The output always wraps exactly one collection, whatever the size of the input.
    	outputDC.getDatacollections().add(restDatacollection);
    	
    	return outputDC;
    	
    }
	
    // Lists impacted items with their reason and status. Unlike getImpactBasis, it processes every
    // input analysis, but all results, resolved or not, land in one shared collection rather than
    // one collection per input.
    public static Datacollections getImpactedItems(Context context, ServiceParameters serviceParameters)  throws Exception {
    	
    	FoundationUtil.debug(" .. getImpactedItems..." , serviceParameters.getStartTime());
    	
		Datacollection inputParamDC = serviceParameters.getDatacollection();
    	Datacollections outputDC = new Datacollections();
    	
    	serviceParameters.getHttpBaseUrl();
    	ArgMap serviceArgs = serviceParameters.getServiceArgs();
    	String isOdtMode = (String)serviceArgs.get("isOdtMode"); 
    	
    	
    	// Change analysis business object....
        FoundationUtil.debug(" .. Creating change request factory instance... " , serviceParameters.getStartTime());
        IXChangeRequestServices changeRequestService = XChangeRequestFactory.createChangeRequestFactory();
        FoundationUtil.debug(" .. Creating change request factory instance... done" , serviceParameters.getStartTime());
        
        // The non-indexed bucket and the resolved collection are created once, outside the input
        // loop, so entries from different analyses are merged in input order.
        Datacollection nonIndexedDatacollection = new Datacollection();
        List nonIndexedDataobjects = nonIndexedDatacollection.getDataobjects();
        
        Datacollection foundConidtionItemsColleciton = new Datacollection();
        List foundConidtionItemsDataobjects = foundConidtionItemsColleciton.getDataobjects();
        
        // i3DXMappingInfo is reassigned for each input that has i3dx URIs. The wrapper therefore
        // carries the mapping of the last such input, and an input without i3dx URIs leaves the
        // previous value in place.
        Datacollection i3DXMappingInfo = new Datacollection();
        
        for(Dataobject inputDataObject : (List<Dataobject>)inputParamDC.getDataobjects()){
        	String id = inputDataObject.getId();
        	
        	
        	FoundationUtil.debug(" .. Retrieving impact analysis... " , serviceParameters.getStartTime());
            IXChangeAnalysis currentChangeAnalysis = changeRequestService.retrieveChangeAnalysisFromDatabase(context, DomainObject.newInstance(context, id));
            FoundationUtil.debug(" .. Retrieving impact analysis... done" , serviceParameters.getStartTime());
            
            FoundationUtil.debug(" .. Retrieving impacted items... " , serviceParameters.getStartTime());
            // Each input gets its own URI set and i3dx list, so the detail fetch is done once per
            // analysis and not across all the inputs together.
            List<IXImpactedItem> impactedItemsList = currentChangeAnalysis.getImpactedItemsList(context);
            
            Set<String> set3DExperienceUri = new HashSet<String>();
    	    List<String> listOfi3DXId = new ArrayList<String>();
            
            
            for(int itemsCtr = 0; itemsCtr< impactedItemsList.size(); itemsCtr++) {
            	IXImpactedItem iXImpactedItem = impactedItemsList.get(itemsCtr);
            	
            	String uri = iXImpactedItem.getResourceHandler().getURI();
    	    	set3DExperienceUri.add(uri);
    	    	if (uri.startsWith("i3dx")) { listOfi3DXId.add(uri); }
    	    	
            }
            
            if (listOfi3DXId.size() > 0) { 
    	    	
            	i3DXMappingInfo = ChangeModulariseCode.i3dxMappingInformation( listOfi3DXId.toArray(new String[0]) );
    	    	
    	    }
            
            Map impactedItemObjects = null;
        	List predicates = null; 
        	
        	if (set3DExperienceUri.size() > 0) {
        		
        		// The impacted item predicate list is used both for the fetch and later to copy
        		// predicate values onto resolved objects.
        		predicates = ChangeObjectUtils.getImpactedItemPredicatesPredictaes(); 
    	    	String type = "ImpactedItems";
    	    	
    	    	if(!Objects.isNull(isOdtMode) && (isOdtMode.equals("true"))) {
    	    		impactedItemObjects = ChangeModulariseCode.odtModeReturn(set3DExperienceUri,"ImpactedItems");
    	    	} else {
    	    		// The tenant here comes from the input object itself, not from the tenant
    	    		// service argument that getImpactBasis uses.
    	    		impactedItemObjects = ChangeObjectUtils.getFetchResult(context,inputDataObject.getTenant(),type,predicates,set3DExperienceUri);
    	    	}
        	}
        	
        	for(IXImpactedItem iXImpactedItem : impactedItemsList) {
        		
        		boolean isnonIndexed = false;
        		
        		Dataobject dataobjectfinal = new Dataobject();
        		
        		String uri = iXImpactedItem.getResourceHandler().getURI();
            	
    			// As in getImpactBasis, a URI missing from the fetched map is what makes the entry
    			// non-indexed.
    			Map IMObjects = (Map) impactedItemObjects.get(uri);
            	
    			if (IMObjects == null) {
    				dataobjectfinal.setId(uri);
    				isnonIndexed = true;
    			} else {
    				
    				dataobjectfinal = ChangeModulariseCode.modulariseCodeForInformationFiltering(IMObjects,uri);
    				
    			}
        		
        		if (IMObjects != null) {
    				
    				ChangeObjectUtils.setPredicatesOnDataObject(predicates, IMObjects, dataobjectfinal);
    				ChangeObjectUtils.setClassifiedAttributesOnDataObject(context , IMObjects, dataobjectfinal );
    				
    			}
    			
    			
    			// The reason falls back to the same fixed text used for impact basis when the
    			// pointer has no why value.
    			if (iXImpactedItem.getWhy() != null ) {
    				DataelementMapAdapter.setDataelementValue(dataobjectfinal, strReasonForChange, iXImpactedItem.getWhy());
    			} else {
    				DataelementMapAdapter.setDataelementValue(dataobjectfinal, strReasonForChange, "Dummy Reason For Change");
    			}
    			
    			// Status is written as the status value's toString, or as "not defined" when the
    			// pointer has none. setStatusForImpactedItems reads this key back, where any value
    			// other than "IMPACTED" becomes NOT_IMPACTED.
    			if (iXImpactedItem.getXImpactedItemStatus() != null ) {
    				DataelementMapAdapter.setDataelementValue(dataobjectfinal, strImpactValue, iXImpactedItem.getXImpactedItemStatus().toString());
    			} else {
    				DataelementMapAdapter.setDataelementValue(dataobjectfinal, strImpactValue, "not defined");
    			}
    			
    			DataelementMapAdapter.setDataelementValue(dataobjectfinal, "sourceType", iXImpactedItem.getResourceHandler().getPointedElementType().name() ); 
    			dataobjectfinal.setService(iXImpactedItem.getResourceHandler().getService());
    			
    			
    			
    			if (isnonIndexed) {
    				
    				nonIndexedDataobjects.add(dataobjectfinal);
    				
    			} else {
    				foundConidtionItemsDataobjects.add(dataobjectfinal);
    			}
    	    	
        		
        	}
            
        }
        
        
        // One wrapper covers the unresolved items of all inputs together. It goes to index 0 of
        // the shared collection, ahead of the resolved items.
        if (Objects.nonNull(nonIndexedDataobjects)
				&& nonIndexedDataobjects.size() >0) {
			
	    	Dataobject dataObjectForNonIndexed = new Dataobject();
	    	
	    	
	    	RelateddataMapAdapter.addRelatedData(dataObjectForNonIndexed, "non3DSpaceNonIndexedData", nonIndexedDatacollection);
	    	
	    	
	    	if ( i3DXMappingInfo.getDataobjects().size() > 0 ) {
	    		RelateddataMapAdapter.addRelatedData(dataObjectForNonIndexed, "mapping", i3DXMappingInfo);
	    	}
	    	
	    	foundConidtionItemsDataobjects.add(0,dataObjectForNonIndexed);
	    	
		}
    	
		// The returned Datacollections always holds exactly one collection, even when there are
		// several input analyses.
		outputDC.getDatacollections().add(foundConidtionItemsColleciton);

	    FoundationUtil.debug(" .. getImpactedItems... done" , serviceParameters.getStartTime());
    	
    	return outputDC;
    	
    }
    
    
    // Returns, for each input object, one collection of the documents related to it in the "from"
    // direction through the relationship whose schema name is resolved from
    // "relationship_ReferenceDocument". The request's selects are applied, and output collections
    // follow input order.
    public static Datacollections getAttachment(Context context, ServiceParameters serviceParameters)  throws Exception {
    	
    	FoundationUtil.debug(" .. getAttachment... " , serviceParameters.getStartTime());
    	Datacollections outputDC = new Datacollections();
    	
    	Datacollection inputParamDC = serviceParameters.getDatacollection();
    	List selectables= serviceParameters.getSelects();		
		// The symbolic relationship name is resolved through the schema for this context once,
		// before the loop, and then reused for every input.
		String referenceDocRel           = PropertyUtil.getSchemaName(context, "relationship_ReferenceDocument");
		
		for(Dataobject affectedItemDataObject : (List<Dataobject>)inputParamDC.getDataobjects()){
        	
        	String id = affectedItemDataObject.getId();
        	
        	Datacollection attachmentCollection = new Datacollection();
        	List attachmentObjects = attachmentCollection.getDataobjects();
        	
        	
        	FoundationUtil.debug(" .. Retrieving attachment... " , serviceParameters.getStartTime());
        	
        	// A null id still adds an empty collection for that position, so output index i always
        	// belongs to input index i.
        	if(id != null){
        		
        		// Documents are copied out of the collection that getRelatedDocuments returns into
        		// a new collection owned by this response.
        		attachmentObjects.addAll(Document.getRelatedDocuments(context, id, referenceDocRel, "from", selectables).getDataobjects());
        		
        	}
        	
        	FoundationUtil.debug(" .. Retrieving attachment... done" , serviceParameters.getStartTime());
        	
        	outputDC.getDatacollections().add(attachmentCollection);
			
		}
		
		FoundationUtil.debug(" .. getAttachment... done" , serviceParameters.getStartTime());
    	return outputDC;
    	
    	
    }
    

    // Builds one object per input analysis whose data elements are the entries of the analysis
    // access map, with each Boolean value written as "true" or "false". The id, type and cestamp
    // are copied from the input object, and results keep input order.
    public static Datacollection getAccessBits(Context context, ServiceParameters serviceParameters)  throws Exception {
    	
    	FoundationUtil.debug(" .. getAccessBits..." , serviceParameters.getStartTime());
    	
    	Datacollection inputParamDC = serviceParameters.getDatacollection();
    	
    	Datacollection resultCollection = new Datacollection();
    	List resultDataObjects = resultCollection.getDataobjects();
    	
    	// Change analysis business object....
        FoundationUtil.debug(" .. Creating change request factory instance... " , serviceParameters.getStartTime());
        // This handler uses the IChangeRequestServices factory rather than the IX variant, and
        // getAccessMap is then called on the IChangeAnalysis it returns.
        IChangeRequestServices changeRequestService = ChangeRequestFactory.createChangeRequestFactory();
        FoundationUtil.debug(" .. Creating change request factory instance... done" , serviceParameters.getStartTime());
        
        for(Dataobject dataObject : (List<Dataobject>)inputParamDC.getDataobjects()){
        	String id = dataObject.getId();
        	
        	FoundationUtil.debug(" .. Retrieving impact analysis object... " , serviceParameters.getStartTime());
            IChangeAnalysis currentChangeAnalysis = changeRequestService.retrieveChangeAnalysisFromDatabase(context, DomainObject.newInstance(context, id));
            FoundationUtil.debug(" .. Retrieving impact analysis object... done" , serviceParameters.getStartTime());
        	
        	FoundationUtil.debug(" .. Retrieving impact analysis access map... " , serviceParameters.getStartTime());
        	Map accessBits = currentChangeAnalysis.getAccessMap(context);
        	FoundationUtil.debug(" .. Retrieving impact analysis access map... done" , serviceParameters.getStartTime());
        	
        	
        	Dataobject accessDataObject = new Dataobject();
        	
        	accessDataObject.setId(id);
        	accessDataObject.setType(dataObject.getType());
        	accessDataObject.setCestamp(dataObject.getCestamp());
        	
        	
        	// Every map key must be a String and every value a non-null Boolean. Any other key
        	// type fails the cast, and a null value throws when toString is called on it.
        	for(Object key : accessBits.keySet()){
                DataelementMapAdapter.setDataelementValue(accessDataObject, (String)key, ((Boolean)accessBits.get(key)).toString());
        	}
        	
        	resultDataObjects.add(accessDataObject);
        	
        }
        
    	
    	FoundationUtil.debug(" .. getAccessBits... done" , serviceParameters.getStartTime());
    	return resultCollection;
    	
    }
    
    
    // Returns one collection per input analysis, listing its contributors as objects that carry
    // only an id. Person assignees come first, then group assignees.
    public static Datacollections getContributors(Context context, ServiceParameters serviceParameters)  throws Exception {
    	
    	FoundationUtil.debug(" .. getContributors...", serviceParameters.getStartTime());
    	
    	Datacollection inputParamDC = serviceParameters.getDatacollection();
    	Datacollections outputDC = new Datacollections();
    	
    	// Change analysis business object....
    	FoundationUtil.debug(" .. Creating change request factory instance... " , serviceParameters.getStartTime());
        IChangeRequestServices changeRequestService = ChangeRequestFactory.createChangeRequestFactory();
        FoundationUtil.debug(" .. Creating change request factory instance... done" , serviceParameters.getStartTime());
        
        for(Dataobject inputDataObject : (List<Dataobject>)inputParamDC.getDataobjects()){
        	
        	Datacollection contributorsDC = new Datacollection();
        	List contributorsDataobjects = contributorsDC.getDataobjects();
        	
        	String id = inputDataObject.getId();
        	
        	FoundationUtil.debug(" .. Retrieving impact analysis... " , serviceParameters.getStartTime());
            IChangeAnalysis currentChangeAnalysis = changeRequestService.retrieveChangeAnalysisFromDatabase(context, DomainObject.newInstance(context, id));
            FoundationUtil.debug(" .. Retrieving impact analysis... done" , serviceParameters.getStartTime());
        	
        	
            FoundationUtil.debug(" .. Retrieving contributors... " , serviceParameters.getStartTime());
        	
        	// Person assignees and group assignees come from two separate calls and are read
        	// before either list is converted.
        	List assignees = currentChangeAnalysis.getAssignees(context);
        	
        	FoundationUtil.debug(" .. Retrieving group assignees... " , serviceParameters.getStartTime());
        	List groupAssignees = currentChangeAnalysis.getGroupAssignees(context);
        	
        	for (int i = 0; i < assignees.size(); i++) {
                String assId = (String) assignees.get(i);
                // Each assignee string is passed to getPersonObjectPhysicalID, and the physical id
                // it returns is what the client receives as the object id.
                String physicalId = PersonUtil.getPersonObjectPhysicalID(context,assId);
                Dataobject dataObject = new Dataobject();
                dataObject.setId(physicalId);
                contributorsDataobjects.add(dataObject);
            }	
    		
        	for (int i = 0; i < groupAssignees.size(); i++) { 

                IChangeGovernanceServices.UserGroup userGroup = (IChangeGovernanceServices.UserGroup) groupAssignees.get(i);
                Dataobject dataObject = new Dataobject();

                // Group entries already hold _physicalid, so no lookup is needed for them; the
                // field is copied as it stands.
                dataObject.setId(userGroup._physicalid);
                
                contributorsDataobjects.add(dataObject);

            }
        	
            outputDC.getDatacollections().add(contributorsDC);
            
        }
        
        
        FoundationUtil.debug(" .. getContributors... done" , serviceParameters.getStartTime());
    	return outputDC;
    	
    }
    
    
     // Applies connect and disconnect requests for person and group contributors on the single
     // parent analysis of the input objects. It returns one object per newly added contributor;
     // removed contributors are not echoed back.
     public static Datacollection updateContributors( Context context, ServiceParameters serviceParameters) throws Exception{
    	 
    	 FoundationUtil.debug(" .. updateContributors... " , serviceParameters.getStartTime());
    	 
         String errorMessage="";
    	 
    	 String httpBaseUrl = serviceParameters.getHttpBaseUrl();
         
         
         List inputDataobjects = serviceParameters.getDatacollection().getDataobjects();

         Datacollection resultCollection = new Datacollection();
         List resultDataObjects = resultCollection.getDataobjects();
         
         // The parent of the first input object names the analysis for the whole batch. A comma in
         // that id means several parents, and it is rejected with a localized user error before
         // anything changes.
         String parentChangeAnalysisId = (((Dataobject)inputDataobjects.get(0)).getParent().getId());
         
         if(parentChangeAnalysisId.contains(",")){
             errorMessage=EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "EnterpriseChangeMgt.ChangeRequestService.Error.MultipleContextObjectsNotSupported");
                throw new FoundationUserException(errorMessage);
        	}
         
                 
        // Both maps share one key: the physical id, or the group URI when a group has none.
        // contributorChangeAction holds the response fields for that key, and rolesChangeAction
        // holds the role list for the same key.
        Map contributorChangeAction = new HashMap();
    	Map rolesChangeAction = new HashMap();
    	
        FoundationUtil.debug(" .. Creating change request factory instance... " , serviceParameters.getStartTime());
        IChangeRequestServices changeRequestService = ChangeRequestFactory.createChangeRequestFactory();
        FoundationUtil.debug(" .. Creating change request factory instance... done" , serviceParameters.getStartTime());
        
        FoundationUtil.debug(" .. Retrieving impact analysis object... " , serviceParameters.getStartTime());
        IChangeAnalysis currentChangeAnalysis = changeRequestService.retrieveChangeAnalysisFromDatabase(context, DomainObject.newInstance(context, parentChangeAnalysisId));
        FoundationUtil.debug(" .. Retrieving impac analysis object... done" , serviceParameters.getStartTime());
        
    	 
    	List<String> addNewContributors = new ArrayList<String>();
    	List<String> removeContributors = new ArrayList<String>();
    	
    	List<String> addNewGroupContributors = new ArrayList<String>();
    	List<String> removeGroupContributors = new ArrayList<String>();
    	
    	// Inputs are split by type. Exactly "Person" goes to the person lists, and any other type
    	// is treated as a group. The type must not be null, because equals is called on it.
    	for(Object dataObject :  inputDataobjects){
        	
        	String user = ((Dataobject)dataObject).getId();
         	String personName = DataelementMapAdapter.getDataelementValue((Dataobject)dataObject, dlName);
         	String type = ((Dataobject)dataObject).getType();
         	
         	
         	UpdateActions updateAction  = ((Dataobject)dataObject).getUpdateAction();
         	
         	if(type.equals("Person")){
         		
         		// Persons are keyed by the name element, not by the id. Duplicates are dropped
         		// with contains, and a connect input with no id has its id set on the input object
         		// to the resolved physical id.
         		if(UpdateActions.CONNECT.equals(updateAction) && !ChangeUtil.isNullOrEmpty(personName)){
         			
         			if(!addNewContributors.contains(personName))addNewContributors.add(personName);
         			
         			if(ChangeUtil.isNullOrEmpty(user))((Dataobject)dataObject).setId(PersonUtil.getPersonObjectPhysicalID(context,personName));
         			
         			
         		}else if(UpdateActions.DISCONNECT.equals(updateAction) && !ChangeUtil.isNullOrEmpty(personName)){
             		
         			if(!removeContributors.contains(personName))removeContributors.add(personName);
         			
    	    	}else{
    	    		errorMessage=EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "EnterpriseChangeMgt.ChangeRequestService.Error.InputParametersNotCorrect");
    	    		throw new FoundationUserException(errorMessage);
             	}
         		
         	}else{
         		// Groups are keyed by the input id, yet the name element must still be non-empty
         		// for them. Unlike the person lists, the group lists are not deduplicated, so a
         		// repeated group id is sent to the analysis twice.
         		if(UpdateActions.CONNECT.equals(updateAction) && !ChangeUtil.isNullOrEmpty(personName)){
         			
         			addNewGroupContributors.add(user);
         			
         			
         		}else if(UpdateActions.DISCONNECT.equals(updateAction) && !ChangeUtil.isNullOrEmpty(personName)){
             		
         				removeGroupContributors.add(user);
         			
    	    	}else{
    	    		errorMessage=EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "EnterpriseChangeMgt.ChangeRequestService.Error.InputParametersNotCorrect");
    	    		throw new FoundationUserException(errorMessage);
             	}
         	}

    	 }
    	 
    	 
    	 // Group removals run before group additions, and person removals before person additions.
    	 // When one request both removes and adds the same entry, the add is therefore applied
    	 // last.
    	 if (!removeGroupContributors.isEmpty()) {
    		 
    		 FoundationUtil.debug(" .. Disconnecting contributors... " , serviceParameters.getStartTime());
             for (int i = 0; i < removeGroupContributors.size(); i++) {
                currentChangeAnalysis.removeGroupAsAssignee(context, removeGroupContributors.get(i));
             }
             FoundationUtil.debug(" .. Disconnecting contributors... done" , serviceParameters.getStartTime());
         }
         if(!addNewGroupContributors.isEmpty()){
        	 
        	 FoundationUtil.debug(" .. Connecting contributors... " , serviceParameters.getStartTime());
        	 for (int i = 0; i < addNewGroupContributors.size(); i++) {
                 currentChangeAnalysis.addGroupAsAssignee(context, addNewGroupContributors.get(i));
             }
        	 FoundationUtil.debug(" .. Connecting contributors... done" , serviceParameters.getStartTime());
        	 
        	 
        	FoundationUtil.debug(" .. Retrieving group assignees details... " , serviceParameters.getStartTime());
     		// After the additions, the full group assignee list is reread and filtered to the
     		// groups just added. Each group is matched by comparing the input ids with either its
     		// physical id or its URI.
     		List groupAssignees = currentChangeAnalysis.getGroupAssignees(context);
     		
     		for(int i=0;i<groupAssignees.size();i++){
     			
     			IChangeGovernanceServices.UserGroup assignedGroup = (IChangeGovernanceServices.UserGroup)groupAssignees.get(i);
     			
     			String groupTitle     = assignedGroup._title;                 
                String groupURI       = assignedGroup._uri;                  
                String groupPhysicalId = assignedGroup._physicalid; 
                
                if(  (UIUtil.isNotNullAndNotEmpty(groupPhysicalId) && addNewGroupContributors.contains(groupPhysicalId))
                		  ||  (UIUtil.isNotNullAndNotEmpty(groupURI) && addNewGroupContributors.contains(groupURI))){

            		 // Group response maps carry title, URI, the literal type "Group" and the
            		 // physical id. They carry no name or user id, which is why those elements are
            		 // skipped for groups when the response is built.
            		 Map groupMap = new HashMap();
                     groupMap.put(dlTitle, groupTitle);
                     groupMap.put(dlGroupURI,groupURI);
                     groupMap.put(dlType,"Group");
                    	 groupMap.put(SELECT_PHYSICALID, groupPhysicalId);
                   StringList roleList = new StringList();
                   roleList.add(strRoleAssignee);
                   
                   // The physical id is the preferred key. A group without one is stored under its
                   // URI, so its roles lookup, which tests physical ids only, finds nothing and
                   // that group is reported without roles.
                   if(UIUtil.isNotNullAndNotEmpty(groupPhysicalId)) {
                	   contributorChangeAction.put(groupPhysicalId, groupMap);
                	   rolesChangeAction.put(groupPhysicalId, roleList);
                   }
                   else {
                	   contributorChangeAction.put(groupURI, groupMap);
                	   rolesChangeAction.put(groupURI, roleList);
                   }
            	 
             }
     			
     		}
        	 
         }
    	 
    	 
    	 if (!removeContributors.isEmpty()) {
    		 
    		 FoundationUtil.debug(" .. Disconnecting contributors... " , serviceParameters.getStartTime());
             for (int i = 0; i < removeContributors.size(); i++) {
                currentChangeAnalysis.removeAssignee(context, removeContributors.get(i));
             }
             FoundationUtil.debug(" .. Disconnecting contributors... done" , serviceParameters.getStartTime());
         }
         if(!addNewContributors.isEmpty()){
        	 
        	 FoundationUtil.debug(" .. Connecting contributors... " , serviceParameters.getStartTime());
        	 for (int i = 0; i < addNewContributors.size(); i++) {
                 currentChangeAnalysis.addAssignee(context, addNewContributors.get(i));
             }
        	 FoundationUtil.debug(" .. Connecting contributors... done" , serviceParameters.getStartTime());
        	 
        	 // Only type and physical id are selected on each added person's object. The full name
        	 // comes from a separate PersonUtil call.
        	 StringList strList = new StringList();
     		strList.add("type");
     		strList.add(SELECT_PHYSICALID);
     		
     		FoundationUtil.debug(" .. Retrieving assignees details... " , serviceParameters.getStartTime());
     		// Full name, type and physical id are read for each added person. A person whose
     		// physical id comes back empty is left out of the response, even though the assignee
     		// was already added.
     		for (String userName : addNewContributors) {
     			String userFullName = PersonUtil.getFullName(context, userName);
     			Map assigneeDetailsMap = PersonUtil.getPersonObject(context, userName).getInfo(context, strList);
     			String physicalId = (String)assigneeDetailsMap.get(SELECT_PHYSICALID);
     			
     			String type = (String)assigneeDetailsMap.get("type");
     			
     			if(!ChangeUtil.isNullOrEmpty(physicalId)) {
     			
     			Map returnMap = new HashMap();
     			
     			returnMap.put(dlUserId, userName);
         		returnMap.put(dlName,userFullName);
         		returnMap.put(dlType, type);
         		
         		returnMap.put(SELECT_PHYSICALID, physicalId);
         		
         		contributorChangeAction.put(physicalId,returnMap);
         		
         		StringList strRoleList = new StringList();
         		strRoleList.add(strRoleAssignee);
         		rolesChangeAction.put(physicalId, strRoleList);
         		
     			}
         	}
             
          }
    	 
    	 FoundationUtil.debug(" .. Preparing for response json... " , serviceParameters.getStartTime());
    	 
    	 Set contributorsKeys = contributorChangeAction.keySet();
    	 
    	 // Each map entry becomes one Dataobject that holds only the non-empty fields present in
    	 // its map, so person entries and group entries come out with different element sets.
    	 for (Object key : contributorsKeys) {

  			Map map1=(Map)contributorChangeAction.get(key);
  			
  			String physicalIdMap=(String)map1.get(SELECT_PHYSICALID);
  			String typeMap=(String)map1.get(dlType);
          	String nameMap=(String)map1.get(dlName);
          	String userIdMap=(String)map1.get(dlUserId);
          	String groupTitleMap = (String)map1.get(dlTitle);
          	String groupURIMap = (String)map1.get(dlGroupURI);
          	
          	Dataobject dataObject = new Dataobject();
          	
          	if(!ChangeUtil.isNullOrEmpty(physicalIdMap))
          		dataObject.setId(physicalIdMap);
          	if(!ChangeUtil.isNullOrEmpty(typeMap))
      			dataObject.setType(typeMap);
          	
          	if(!ChangeUtil.isNullOrEmpty(nameMap))
          	{
          		// Person maps carry the full name under dlName and have no group URI, so for
          		// persons the name is emitted as personFullName.
          		if(groupURIMap == null)
          		DataelementMapAdapter.setDataelementValue(dataObject, "personFullName", nameMap);
          		else
          		DataelementMapAdapter.setDataelementValue(dataObject, dlName, nameMap);
          	}
          	
          	if(!ChangeUtil.isNullOrEmpty(userIdMap))
          		DataelementMapAdapter.setDataelementValue(dataObject, dlUserId, userIdMap);
          	
          	// Roles are looked up by the physical id read from the entry map, and they are written
          	// only when the stored list is not empty.
          	if(!ChangeUtil.isNullOrEmpty(physicalIdMap) && rolesChangeAction.containsKey(physicalIdMap)){
          		
          		StringList rolesList = (StringList) rolesChangeAction.get(physicalIdMap);
          		if (!rolesList.isEmpty()) {
              		DataelementMapAdapter.setDataelementValues(dataObject, dlRoles, rolesList.toList());
              	}
          	}
          	
          	if(!ChangeUtil.isNullOrEmpty(groupTitleMap))
      			DataelementMapAdapter.setDataelementValue(dataObject, "title", groupTitleMap);
          	if(!ChangeUtil.isNullOrEmpty(groupURIMap))
      			DataelementMapAdapter.setDataelementValue(dataObject, dlGroupURI, groupURIMap);
          	
          	// Icons are resolved from the type in the map, which is "Group" for groups and the
          	// read type for persons. Both paths are made absolute by prefixing the request's HTTP
          	// base URL.
          	String strIcon = PropertyUtil.getTypeIcon(context, typeMap, false, null);
          	String strLargeIcon = PropertyUtil.getTypeIcon(context, typeMap, true, null);
          	DataelementMapAdapter.setDataelementValue(dataObject, dlIcon, httpBaseUrl+strIcon);
          	DataelementMapAdapter.setDataelementValue(dataObject, dlPreviewIcon, httpBaseUrl+strLargeIcon);
          	
            resultDataObjects.add(dataObject);

  		}
    	
    	FoundationUtil.debug(" .. updateContributors... done" , serviceParameters.getStartTime());
    	
		return resultCollection;
}
     
         
	    // Connects and disconnects impact basis pointers on the single parent analysis. It returns
	    // any error objects from the removal and add reports, followed by descriptions of the
	    // pointers that connected without error, with an optional wrapper for unresolved URIs at
	    // index 0.
	    public static Datacollection updateImpactBasis(Context context, ServiceParameters serviceParameters)  throws Exception {
	    	
	    	FoundationUtil.debug(" .. updateImpactBasis .. " , serviceParameters.getStartTime());
	    	
	    	Datacollection inputParamDC = serviceParameters.getDatacollection();
	    	
			ArgMap argMap = serviceParameters.getServiceArgs();
			
		    // The tenant argument scopes the detail fetch for newly connected pointers. The
		    // builders themselves take their tenant from each input's environment element instead.
		    String currentUserTenant = (String)argMap.get("tenant"); 
		    String isOdtMode = (String)argMap.get("isOdtMode");
	    	
	    	
	    	List inputDataobjects = inputParamDC.getDataobjects();
            
        	serviceParameters.getHttpBaseUrl();
	    	
            // As in the other update handlers, the parent of the first input is the only analysis
            // touched, and a comma-joined id is refused.
            String parentobjectstring = (((Dataobject)inputDataobjects.get(0)).getParent().getId());
            
            if(parentobjectstring.contains(",")){
                String errorMessage=EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "EnterpriseChangeMgt.ChangeRequestService.Error.MultipleContextObjectsNotSupported");
                   throw new FoundationUserException(errorMessage);
           	}
            
    	    
    	    Datacollection outputDC = new Datacollection();
    	    List resultDataObjects = outputDC.getDataobjects();
    	    Datacollection i3DXMappingInfo = new Datacollection();
            
        	List<String> listOfi3DXId = new ArrayList<String>();
        	
	        IXChangeAnalysisPointerFactory changeAnalysisPointerFactory = XChangeRequestFactory.createChangeAnalysisPointerFactory();
	    	IXChangeAnalysis iXChangeAnalysis;

            FoundationUtil.debug(" .. Creating change request factory instance... " , serviceParameters.getStartTime());
	    	IXChangeRequestServices iXChangeRequestServices = XChangeRequestFactory.createChangeRequestFactory();
            FoundationUtil.debug(" .. Creating change request factory instance... done" , serviceParameters.getStartTime());
            
	    	DomainObject dO = DomainObject.newInstance(context, parentobjectstring);
	    	
	    	
            FoundationUtil.debug(" .. Retrieving change request object... " , serviceParameters.getStartTime());
	    	iXChangeAnalysis = iXChangeRequestServices.retrieveChangeAnalysisFromDatabase(context, dO);
            FoundationUtil.debug(" .. Retrieving change request object... done" , serviceParameters.getStartTime());
            
            List<String> impactBasisToConnectList = new ArrayList<>();
            List<String> impactBasisToRemoveList = new ArrayList<>();
            
            // In this validation pass, every input must be CONNECT or DISCONNECT with a non-empty
            // id, or a user error is thrown before any pointer changes. The two lists drop
            // duplicate ids, but later code only tests whether they are empty.
            for(int dataObjectItr=0 ; dataObjectItr<inputDataobjects.size() ; dataObjectItr++){
                Dataobject actionDataObj = (Dataobject)inputDataobjects.get(dataObjectItr);
                String childObjectId     = actionDataObj.getId();
                UpdateActions updateAction  = actionDataObj.getUpdateAction();
     
	    		if(UpdateActions.CONNECT.equals(updateAction) && !ChangeUtil.isNullOrEmpty(childObjectId)){
	    			if(!impactBasisToConnectList.contains(childObjectId)){	
		    			impactBasisToConnectList.add(childObjectId);
	    			}
		        }else if(UpdateActions.DISCONNECT.equals(updateAction) && !ChangeUtil.isNullOrEmpty(childObjectId)){
	    			if(!impactBasisToRemoveList.contains(childObjectId) ){
		    			impactBasisToRemoveList.add(childObjectId);	
	    			}
	    		}else{
		    		 String errorMsg = EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "EnterpriseChangeMgt.ChangeRequestService.Error.InputParametersNotCorrect");
		             throw new FoundationUserException(errorMsg);
		    	}
            }

            IXImpactBasis iXImpactBasis;
            IECMReport ecmReport = null;
            
	        Datacollection nonIndexedDatacollection = new Datacollection();
	        List nonIndexedDataobjects = nonIndexedDatacollection.getDataobjects();
            
            if(!impactBasisToRemoveList.isEmpty()){
            	
                List<XSimpleImpactBasisKey> iXsimpleImpactBasisKeyList = new ArrayList<XSimpleImpactBasisKey>();
                
	            // The removal keys are built only from the DISCONNECT input objects.
	            for(int dataObjectItr1=0 ; dataObjectItr1 < inputDataobjects.size() ; dataObjectItr1++){
	            	Dataobject impactBasisObject = (Dataobject)inputDataobjects.get(dataObjectItr1);
	            	if(UpdateActions.DISCONNECT.equals(impactBasisObject.getUpdateAction()))
	            	iXsimpleImpactBasisKeyList.add(new XSimpleImpactBasisKey(impactBasisObject.getId()));
	            }
	           
                // The keys wrap the input ids as given, so those ids must match the URIs stored on
                // the pointers. Errors from the removal go into the response but do not stop the
                // connect step.
                ecmReport = iXChangeAnalysis.removeResourcePointer(context, new ArrayList<>(iXsimpleImpactBasisKeyList));
                if( ecmReport.getErrorList().size() > 0 ) {
                    resultDataObjects.add(ChangeModulariseCode.getErrorMessageDataObject(ecmReport));
                }
                System.out.println();
            }
            
            if(!impactBasisToConnectList.isEmpty()){
                Dataobject referenceObjectToConnectImpactBasis;
    			List<IXImpactBasisBuilder> impactBasisBuilderList=new ArrayList<IXImpactBasisBuilder>();
                
	            // Builders are made only for the CONNECT input objects. The
	            // environment element supplies each resource's tenant.
	            for(int dataObjectItr=0 ; dataObjectItr<inputDataobjects.size() ; dataObjectItr++){
	                referenceObjectToConnectImpactBasis = (Dataobject)inputDataobjects.get(dataObjectItr);
	                if(!UpdateActions.CONNECT.equals(referenceObjectToConnectImpactBasis.getUpdateAction())) continue;
	    			String id = referenceObjectToConnectImpactBasis.getId();
	    			String type = referenceObjectToConnectImpactBasis.getType();
	    			String service = referenceObjectToConnectImpactBasis.getService();
	    			String tenant = DataelementMapAdapter.getDataelementValue(referenceObjectToConnectImpactBasis,"environment");
	    	        IXImpactBasisBuilder impactBasisBuilder = changeAnalysisPointerFactory.createImpactBasisBuilder();
	    	        // Each builder receives exactly one resource, so the add call carries one
	    	        // builder per CONNECT input, duplicates included.
	    	        impactBasisBuilder.addResource(context,id, type, service, tenant);
	                impactBasisBuilderList.add(impactBasisBuilder);
	            }
            // addResourcePointer receives a copy of the builder list. The error list in the report
            // it returns drives the filtering of URIs below.
            ecmReport = iXChangeAnalysis.addResourcePointer(context, new ArrayList<>(impactBasisBuilderList));
            
            // The response set starts from the CONNECT input ids and drops every URI the add report
            // flagged, so only successful connects are described.
            Set<String> set3DExperienceUri = new HashSet<String>();
            
            for(int dataObjectItr1=0 ; dataObjectItr1 < inputDataobjects.size() ; dataObjectItr1++){
            	Dataobject impactBasisObject = (Dataobject)inputDataobjects.get(dataObjectItr1);
            	if(UpdateActions.CONNECT.equals(impactBasisObject.getUpdateAction()))
                set3DExperienceUri.add(impactBasisObject.getId());
            }
	        
	    	int errorListSize = ecmReport.getErrorList().size();
	    	
	    	if(errorListSize > 0){
	    		// failed URIs are not reported as connected
	    		List<IECMError> iECMErrorList = ecmReport.getErrorList();
	    		for(int i=0 ; i<errorListSize; i++) {
	    			set3DExperienceUri.remove(iECMErrorList.get(i).getURI());
	    		}
	    		
	    	    // The error object goes after any removal error object and before every
	    	    // description of a connected entry.
	    	    resultDataObjects.add(ChangeModulariseCode.getErrorMessageDataObject(ecmReport));
	    	}
	    	
	    	// The impact basis predicate list is passed to the fetch here, but unlike the list
	    	// handlers it is not copied onto the response objects afterwards.
	    	List predicates = ChangeObjectUtils.getImpactBasisPredictaes(); 
        	Map results = null;
        	
        	for (String uri : set3DExperienceUri) {
        		if (uri.startsWith("i3dx")) {
        			listOfi3DXId.add(uri);
        		}
        	}
        	
        	String[] i3DXIds = listOfi3DXId.toArray(new String[0]);
        	// Mapping data is looked up only for the i3dx URIs that survived the error filtering.
        	if (i3DXIds.length > 0) {
        		i3DXMappingInfo = ChangeModulariseCode.i3dxMappingInformation(i3DXIds);
        	}
        	
        	if (set3DExperienceUri.size() > 0) {
        		// The fetch type "ChangeAnalysisImpactBasis" differs from the "ImpactBasis" type
        		// that getImpactBasis uses for the same kind of pointer.
        		String type = "ChangeAnalysisImpactBasis";
        		
        		if(!Objects.isNull(isOdtMode) && (isOdtMode.equals("true"))) {
        			results = ChangeModulariseCode.odtModeReturn(set3DExperienceUri,"ChangeAnalysisImpactBasis");
        		} else {
        			results = ChangeObjectUtils.getFetchResult(context,currentUserTenant,type,predicates,set3DExperienceUri);
        		}
        	}
        	
        	for (String uri : set3DExperienceUri) {
        		
        		boolean isnonIndexed = false;
        		
        		Dataobject dataobjectfinal = new Dataobject();
        		
		    	// If every connect failed, the set is empty, results stays null and this loop does
		    	// not run, so the null map is never read.
		    	Map impObject = (Map) results.get(uri);
		    	
				if (impObject == null) {
					dataobjectfinal.setId(uri);
					isnonIndexed = true;
				} else {
					
					dataobjectfinal = ChangeModulariseCode.modulariseCodeForInformationFiltering(impObject,uri);
					
				}
        		
				
				// Each newly connected pointer is looked up by a URI key to get its element type
				// and service. This happens for both resolved and unresolved entries.
				iXImpactBasis = iXChangeAnalysis.getImpactBasis(context, new XSimpleImpactBasisKey(uri));
				
				DataelementMapAdapter.setDataelementValue(dataobjectfinal, "sourceType", iXImpactBasis.getResourceHandler().getPointedElementType().name() ); 
				dataobjectfinal.setService(iXImpactBasis.getResourceHandler().getService());
				
				
				
				if (isnonIndexed) {
    				
    				nonIndexedDataobjects.add(dataobjectfinal);
					
				} else {
					resultDataObjects.add(dataobjectfinal);
				}
				
        	}
            }
            
            
            // This block sits outside the connect branch. When nothing was connected, the
            // non-indexed list is empty and no wrapper is added.
            if (nonIndexedDataobjects.size()>0){
            	Dataobject dataObjectForNonIndexed = new Dataobject();
            	RelateddataMapAdapter.addRelatedData(dataObjectForNonIndexed, "non3DSpaceNonIndexedData", nonIndexedDatacollection);
            	if(i3DXMappingInfo.getDataobjects().size()>0) {
                	RelateddataMapAdapter.addRelatedData(dataObjectForNonIndexed, "mapping", i3DXMappingInfo);
                }
                resultDataObjects.add(0,dataObjectForNonIndexed);
            }
            
            
	        FoundationUtil.debug(" .. updateImpactBasis .. done" , serviceParameters.getStartTime());
	        return outputDC;
	    }	    
         
			
			// Follows the same connect and disconnect flow as updateImpactBasis, but for impacted
			// item pointers. Each builder takes the tenant service argument rather than an
			// environment element, and the detail fetch uses the parent object's tenant.
			public static Datacollection updateImpactedItems(Context context, ServiceParameters serviceParameters) throws Exception {

				FoundationUtil.debug(" .. updateImpactedItems... " , serviceParameters.getStartTime());
				
		    	serviceParameters.getHttpBaseUrl();
		    	ArgMap argMap = serviceParameters.getServiceArgs();
				
			    String currentUserTenant = (String)argMap.get("tenant");
			    String isOdtMode = (String)argMap.get("isOdtMode");
		    	
		    	Datacollection inputParamDC = serviceParameters.getDatacollection();
				List inputDataobjects = inputParamDC.getDataobjects();
				
				// The parent object is kept, not only its id, because its tenant scopes the later
				// detail fetch.
				Dataobject parentObject = ((Dataobject)inputDataobjects.get(0)).getParent();
	            String parentobjectstring = parentObject.getId();
				
				Datacollection outputDC = new Datacollection();
				List resultDataObjects = outputDC.getDataobjects();
				Datacollection i3DXMappingInfo = new Datacollection();

	            if(parentobjectstring.contains(",")){
	                String errorMessage=EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "EnterpriseChangeMgt.ChangeRequestService.Error.MultipleContextObjectsNotSupported");
	                   throw new FoundationUserException(errorMessage);
	           	}
	            
	            FoundationUtil.debug(" .. Creating change request factory instance... " , serviceParameters.getStartTime());
	            IXChangeRequestServices iXChangeRequestServices = XChangeRequestFactory.createChangeRequestFactory();
	            FoundationUtil.debug(" .. Creating change request factory instance... done" , serviceParameters.getStartTime());
	            
	            IXChangeAnalysisPointerFactory changeAnalysisPointerFactory = XChangeRequestFactory.createChangeAnalysisPointerFactory();

	            
	            FoundationUtil.debug(" .. Retrieving impact analysis object... " , serviceParameters.getStartTime());
				IXChangeAnalysis iXChangeAnalysis = iXChangeRequestServices.retrieveChangeAnalysisFromDatabase(context,DomainObject.newInstance(context,parentobjectstring));
				FoundationUtil.debug(" .. Retrieving impac analysis object... done" , serviceParameters.getStartTime());
				
				
				List<String> impactedItemsToConnectList = new ArrayList<>();
	            List<String> impactedItemsToRemoveList = new ArrayList<>();
				

	            // The validation pass has the same rules as in updateImpactBasis: one wrong action
	            // or empty id aborts the call before any change is made.
	            for(int dataObjectItr=0 ; dataObjectItr<inputDataobjects.size() ; dataObjectItr++){
	                Dataobject impactedItemObject = (Dataobject)inputDataobjects.get(dataObjectItr);
	                String childObjectId     = impactedItemObject.getId();
	                UpdateActions updateAction  = impactedItemObject.getUpdateAction();
	     
		    		if(UpdateActions.CONNECT.equals(updateAction) && !ChangeUtil.isNullOrEmpty(childObjectId)){
		    			if(!impactedItemsToConnectList.contains(childObjectId)){	
		    				impactedItemsToConnectList.add(childObjectId);
		    			}
			        }else if(UpdateActions.DISCONNECT.equals(updateAction) && !ChangeUtil.isNullOrEmpty(childObjectId)){
		    			if(!impactedItemsToRemoveList.contains(childObjectId) ){
		    				impactedItemsToRemoveList.add(childObjectId);	
		    			}
		    		}else{
			    		 String errorMsg = EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "EnterpriseChangeMgt.ChangeRequestService.Error.InputParametersNotCorrect");
			             throw new FoundationUserException(errorMsg);
			    	}
	            }
	            
	            
	            Datacollection nonIndexedDatacollection = new Datacollection();
		        List nonIndexedDataobjects = nonIndexedDatacollection.getDataobjects();
				
				
				if(!impactedItemsToRemoveList.isEmpty()){
					List<XSimpleImpactedItemKey> iXsimpleImpactedItemKeyList = new ArrayList<XSimpleImpactedItemKey>();
			        
		            // As in updateImpactBasis, removal keys come only from the DISCONNECT
		            // input objects.
		            for(int dataObjectItr1=0 ; dataObjectItr1 < inputDataobjects.size() ; dataObjectItr1++){
		            	Dataobject impactedItemObject = (Dataobject)inputDataobjects.get(dataObjectItr1);
		            	if(UpdateActions.DISCONNECT.equals(impactedItemObject.getUpdateAction()))
		            	iXsimpleImpactedItemKeyList.add( new XSimpleImpactedItemKey(impactedItemObject.getId()) );
		            }
		            
		            // The removal report is checked on its own, and its error object is placed
		            // ahead of everything the connect step adds.
		            IECMReport ecmReport = iXChangeAnalysis.removeResourcePointer(context, new ArrayList<>(iXsimpleImpactedItemKeyList));
		            
		            if( ecmReport.getErrorList().size() > 0 ) {
		            	
		            	resultDataObjects.add(ChangeModulariseCode.getErrorMessageDataObject(ecmReport));
		            	
		            }
				}
				

				if(!impactedItemsToConnectList.isEmpty()){
		    		
					ArrayList<IXImpactedItemBuilder> arrImpactedItemBuilder = new ArrayList<>();
					
					for(int dataObjectItr2=0 ; dataObjectItr2 < inputDataobjects.size() ; dataObjectItr2++){
		                Dataobject impactBasisObject = (Dataobject)inputDataobjects.get(dataObjectItr2);
		                if(!UpdateActions.CONNECT.equals(impactBasisObject.getUpdateAction())) continue;
		                
		    			String id = impactBasisObject.getId();
		    			String type = impactBasisObject.getType();
		    			String service = impactBasisObject.getService();
		    	        
		    			
		    			IXImpactedItemBuilder impactedItemsBuilder = changeAnalysisPointerFactory.createImpactedItemBuilder();
		    			// Every builder uses the tenant from the service arguments, whatever
		    			// tenant the input object itself carries.
		    			impactedItemsBuilder.addResource(context,id, type, service, currentUserTenant);
		    	        
		    	        arrImpactedItemBuilder.add(impactedItemsBuilder);
		            }
					
		            // All CONNECT builders are sent in one call, and failures are reported per URI
		            // through the returned report.
		            IECMReport ecmReport = iXChangeAnalysis.addResourcePointer(context, new ArrayList<>(arrImpactedItemBuilder));
		            
					// The candidate set starts from the CONNECT input ids and is trimmed by the
					// report errors below, so only successful connects are described.
					Set<String> set3DExperienceUri = new HashSet<String>();
		            
		            for(int dataObjectItr1= 0; dataObjectItr1 < inputDataobjects.size(); dataObjectItr1++){
	                	Dataobject dataObject = (Dataobject)inputDataobjects.get(dataObjectItr1);
	                	if(UpdateActions.CONNECT.equals(dataObject.getUpdateAction()))
	                	set3DExperienceUri.add(dataObject.getId());
		            }
			        
			    	int errorListSize = ecmReport.getErrorList().size();
			    	
			    	if(errorListSize > 0){
			    		// failed URIs are not reported as connected
			    		List<IECMError> iECMErrorList = ecmReport.getErrorList();
			    		for(int i=0 ; i<errorListSize; i++) {
			    			set3DExperienceUri.remove(iECMErrorList.get(i).getURI());
			    		}
			    		
			    		resultDataObjects.add(ChangeModulariseCode.getErrorMessageDataObject(ecmReport));
			    		
			    	}
			    	
			    	List<String> listOfi3DXId = new ArrayList<String>();
			    	for (String uri : set3DExperienceUri) {
			    		if (uri.startsWith("i3dx")) {
			    			listOfi3DXId.add(uri);
			    		}
			    	}
			    	
			    	String[] i3DXIds = listOfi3DXId.toArray(new String[0]);
			    	if (i3DXIds.length > 0) {
			    		i3DXMappingInfo = ChangeModulariseCode.i3dxMappingInformation(i3DXIds);
			    	}
					
			    	// The fetch and the response loop both sit inside this check, so results is
			    	// only read once it has been assigned.
			    	if (set3DExperienceUri.size() > 0) {
		            List predicates = ChangeObjectUtils.getImpactedItemPredicatesPredictaes(); 
		        	String type = "ImpactedItems";
		        	Map results;
		        	
		        	if(!Objects.isNull(isOdtMode) && (isOdtMode.equals("true"))) {
		        		results = ChangeModulariseCode.odtModeReturn(set3DExperienceUri,"ImpactedItems");
		        	} else {
		        		// The tenant here comes from the parent object, unlike the builder tenant
		        		// above, which came from the service arguments.
		        		results = ChangeObjectUtils.getFetchResult(context,parentObject.getTenant(),type,predicates,set3DExperienceUri);
		        	}
		        	
		        	for (String uri : set3DExperienceUri) {
		        		
		        		boolean isnonIndexed = false;
		        		
		        		Dataobject dataobjectfinal = new Dataobject();
		        		
				    	Map impObject = (Map) results.get(uri);
				    	
						if (impObject == null) {
							dataobjectfinal.setId(uri);
							isnonIndexed = true;
						} else {
							
							dataobjectfinal = ChangeModulariseCode.modulariseCodeForInformationFiltering(impObject,uri);
							
						}
		        		
						
						// The impacted item is reread by URI key to supply its source type and
						// service for the response.
						IXImpactedItem iXImpactedItem = iXChangeAnalysis.getImpactedItem(context, new XSimpleImpactedItemKey(uri));
						
						
						DataelementMapAdapter.setDataelementValue(dataobjectfinal, "sourceType", iXImpactedItem.getResourceHandler().getPointedElementType().name() ); 
						dataobjectfinal.setService(iXImpactedItem.getResourceHandler().getService());
						
						if (isnonIndexed) {
		    				
		    				nonIndexedDataobjects.add(dataobjectfinal);
		    				
						} else {
							resultDataObjects.add(dataobjectfinal);
						}
						
		        	}
			    	}
					
				}
				
	            // The wrapper for unresolved items and their i3dx mapping is added at index 0,
	            // just as in updateImpactBasis.
	            if (nonIndexedDataobjects.size()>0){
	            	Dataobject dataObjectForNonIndexed = new Dataobject();
	            	RelateddataMapAdapter.addRelatedData(dataObjectForNonIndexed, "non3DSpaceNonIndexedData", nonIndexedDatacollection);
	            	if(i3DXMappingInfo.getDataobjects().size()>0) {
	                	RelateddataMapAdapter.addRelatedData(dataObjectForNonIndexed, "mapping", i3DXMappingInfo);
	                }
	                resultDataObjects.add(0,dataObjectForNonIndexed);
	            }
		            
	        FoundationUtil.debug(" .. updateImpactBasis... done" , serviceParameters.getStartTime());
	        
	        return outputDC;
			}
         

         
         // Enriches each input object in place with the analysis attributes, cancel comment and
         // four counts, then lets ObjectUtil.print fill the requested selects. The input
         // collection itself is returned, so the caller receives its own objects back, now
         // extended.
         public static Datacollection getImpactAnalysisInfo(Context context, ServiceParameters serviceParameters)  throws Exception {
        	 
        	 FoundationUtil.debug(" .. getImpactAnalysisInfo... " , serviceParameters.getStartTime());
        	    
        	    Datacollection inputParamDC = serviceParameters.getDatacollection();
        	    
        	    // A single physicalid select is enough, because the attachments are only counted
        	    // here.
        	    List sel= new ArrayList(1);
        	    sel.add(new Select(SELECT_PHYSICALID, SELECT_PHYSICALID, ExpressionType.BUS, null, false));
        	    
        	    String referenceDocRel           = PropertyUtil.getSchemaName(context, "relationship_ReferenceDocument");
        	    
        	    // Change analysis business object....
        	    FoundationUtil.debug(" .. Creating change request factory instance... " , serviceParameters.getStartTime());
        	    // The same service instance loads every input analysis in the loop.
        	    IChangeRequestServices changeRequestService = ChangeRequestFactory.createChangeRequestFactory();
        	    FoundationUtil.debug(" .. Creating change request factory instance... done" , serviceParameters.getStartTime());
        	    
        	    for(Dataobject inputDataObject : (List<Dataobject>)inputParamDC.getDataobjects()){
        	        
        	        DomainObject changeAnalysisdomainobject = DomainObject.newInstance(context, inputDataObject.getId());
        	        
        	        FoundationUtil.debug(" .. Retrieving change analysis object... " , serviceParameters.getStartTime());
        	        IChangeAnalysis currentChangeAnalysis = changeRequestService.retrieveChangeAnalysisFromDatabase(context, changeAnalysisdomainobject);
        	        FoundationUtil.debug(" .. Retrieving change analysis object... done" , serviceParameters.getStartTime());
        	        
        	        FoundationUtil.debug(" .. Retrieving impact impact analysis attributes... " , serviceParameters.getStartTime());
        	        AttributeList atrList = currentChangeAnalysis.getAttributes(context);
                    AttributeItr attrItr = new AttributeItr(atrList);
                    
                    // Each attribute is written as a data element named after the trimmed
                    // attribute name, with the trimmed value as its text.
                    while (attrItr.next())
                    {
                            Attribute attribute = attrItr.obj();
                            DataelementMapAdapter.setDataelementValue(inputDataObject, attribute.getName().trim(), attribute.getValue().trim());
                    }
                    FoundationUtil.debug(" .. Retrieving impact impact analysis attributes... done" , serviceParameters.getStartTime());
                    
                    
                    FoundationUtil.debug(" .. Retrieving impact analysis cancel comment... " , serviceParameters.getStartTime());
                    
                    DataelementMapAdapter.setDataelementValue(inputDataObject, dlImpactAnalysisCancelComment, currentChangeAnalysis.getCancelComment(context));
                    
                    FoundationUtil.debug(" .. Retrieving impact analysis cancel comment... done" , serviceParameters.getStartTime());
                    
                    FoundationUtil.debug(" .. Retrieving impact basis items for count... " , serviceParameters.getStartTime());
                    // Each count is the size of a freshly read list. For example, two impact basis
                    // entries give "2", and an empty list gives "0".
                    DataelementMapAdapter.setDataelementValue(inputDataObject, dlImpactBasisCount, Integer.toString(currentChangeAnalysis.getImpactBasis(context).size()));
                    FoundationUtil.debug(" .. Retrieving impact basis items for count... done" , serviceParameters.getStartTime());
                    
                    FoundationUtil.debug(" .. Retrieving impacted items for count... " , serviceParameters.getStartTime());
                    DataelementMapAdapter.setDataelementValue(inputDataObject, dlImpactedItemsCount, Integer.toString(currentChangeAnalysis.getImpactedItems(context).size()));
                    FoundationUtil.debug(" .. Retrieving impacted items for count... done" , serviceParameters.getStartTime());
                    
                    FoundationUtil.debug(" .. Retrieving contributors for count... " , serviceParameters.getStartTime());
                    // The contributors count comes only from getAssignees, so group assignees,
                    // which getContributors does list, are not included in this number.
                    DataelementMapAdapter.setDataelementValue(inputDataObject, dlContributorsCount, Integer.toString(currentChangeAnalysis.getAssignees(context).size()));
                    FoundationUtil.debug(" .. Retrieving contributors for count... done" , serviceParameters.getStartTime());
                    
                    FoundationUtil.debug(" .. Retrieving attachments for count... " , serviceParameters.getStartTime());
                    // Attachments are counted through the same relationship and direction as
                    // getAttachment, but from the analysis's physical id rather than the input id.
                    DataelementMapAdapter.setDataelementValue(inputDataObject, dlAttachmentCount, Integer.toString(Document.getRelatedDocuments(context, currentChangeAnalysis.getPhysicalId(), referenceDocRel, "from", sel).getDataobjects().size()));
                    FoundationUtil.debug(" .. Retrieving attachments for count... done" , serviceParameters.getStartTime());
                    
                    
                    FoundationUtil.debug(" .. Retrieving impact analysis details... " , serviceParameters.getStartTime());
                    // print receives the whole input collection and the request's selects, and the
                    // counts and attributes set above stay on the same objects that are returned.
                    ObjectUtil.print(context,inputParamDC,null,serviceParameters.getSelects(),true);
                    FoundationUtil.debug(" .. Retrieving impact analysis details... done" , serviceParameters.getStartTime());
        	        
        	    }
        	    
        	    
        	 FoundationUtil.debug(" .. getImpactAnalysisInfo... done" , serviceParameters.getStartTime());
        	 return inputParamDC;  
         
         } 


         // Sets the reason for change on impact basis pointers of the single parent analysis in
         // one batched modify call, keyed by the input ids. The input collection is returned
         // unchanged.
         public static Datacollection setWhyForImpactBasis(Context context, ServiceParameters serviceParameters) throws Exception{
        	 
        	
        	FoundationUtil.debug(" .. setWhyForImpactBasis... " , serviceParameters.getStartTime()); 	
        	    
         	Datacollection inputParamDC = serviceParameters.getDatacollection();
            List inputDataobjects = inputParamDC.getDataobjects();
            
            String parentIAId = ((Dataobject)inputDataobjects.get(0)).getParent().getId();
            
            if(parentIAId.contains(",")){
            	String errorMessage = EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "EnterpriseChangeMgt.ChangeRequestService.Error.MultipleContextObjectsNotSupported");
                throw new FoundationUserException(errorMessage);
            }
            
            FoundationUtil.debug(" .. Creating change request factory instance... " , serviceParameters.getStartTime());
            IXChangeRequestServices iXChangeRequestServices = XChangeRequestFactory.createChangeRequestFactory();
            FoundationUtil.debug(" .. Creating change request factory instance... done" , serviceParameters.getStartTime());

            
            FoundationUtil.debug(" .. Retrieving impact analysis object... " , serviceParameters.getStartTime());
            IXChangeAnalysis iXChangeAnalysis = iXChangeRequestServices.retrieveChangeAnalysisFromDatabase(context,DomainObject.newInstance(context,parentIAId));
            FoundationUtil.debug(" .. Retrieving impac analysis object... done" , serviceParameters.getStartTime());
            
            IXImpactBasis iXImpactBasis;
            Map<IXImpactBasis,String> impactBasisWhyMap = new HashMap<IXImpactBasis,String>();

            for(Object dataObjectTmp: inputDataobjects){
            	
            	Dataobject dataObject = (Dataobject)dataObjectTmp;
		        
		        // Ids that find no pointer return null and are skipped without error. An input
		        // that lacks the reasonForChange element passes null as its why.
		        iXImpactBasis = iXChangeAnalysis.getImpactBasis(context, new XSimpleImpactBasisKey(dataObject.getId()));
		        String why = (String)dataObject.getDataelements().get("reasonForChange");

		        if (iXImpactBasis != null) {
		        	impactBasisWhyMap.put(iXImpactBasis, why);
		        }
            }
            
            FoundationUtil.debug(" .. Setting impactBasis Reason for Change... " , serviceParameters.getStartTime());
            
                // The modify call is made even when the map is empty, unlike
                // setStatusForImpactedItems, which skips an empty map.
                iXChangeAnalysis.modifyWhyForImpactBasis(context, new HashMap<>(impactBasisWhyMap));
            
                FoundationUtil.debug(" .. Setting impactBasis Reason for Change... Done" , serviceParameters.getStartTime());
            
                return inputParamDC;
            
         }
         
         // Sets impacted item status from the impactedItem element. Only the exact text "IMPACTED"
         // maps to IMPACTED; any other text, such as "not defined" or "impacted", maps to
         // NOT_IMPACTED.
         public static Datacollection setStatusForImpactedItems(Context context, ServiceParameters serviceParameters) throws Exception{
        	 
        	 	FoundationUtil.debug(" .. setStatusForImpactedItems... " , serviceParameters.getStartTime()); 	
        	    
         	    Datacollection inputParamDC = serviceParameters.getDatacollection();
	            List inputDataobjects = inputParamDC.getDataobjects();
	            
	            String parentIAId = ((Dataobject)inputDataobjects.get(0)).getParent().getId();
	            
	            if(parentIAId.contains(",")){
	            	String errorMessage = EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "EnterpriseChangeMgt.ChangeRequestService.Error.MultipleContextObjectsNotSupported");
	                throw new FoundationUserException(errorMessage);
	            }
	            
	            // This handler does not log the factory and retrieval steps, but otherwise it
	            // loads the parent analysis the same way as its siblings.
	            IXChangeRequestServices iXChangeRequestServices = XChangeRequestFactory.createChangeRequestFactory();

	            IXChangeAnalysis iXChangeAnalysis = iXChangeRequestServices.retrieveChangeAnalysisFromDatabase(context,DomainObject.newInstance(context,parentIAId));
	            
	            IXImpactedItem iXImpactedItem;
	            Map<IXImpactedItem,XImpactedItemStatus> statusItemMap = new HashMap<IXImpactedItem,XImpactedItemStatus>();

	            for(Object dataObjectTmp: inputDataobjects){
	            	
	            	Dataobject dataObject = (Dataobject)dataObjectTmp;
			        
			        iXImpactedItem = iXChangeAnalysis.getImpactedItem(context, new XSimpleImpactedItemKey(dataObject.getId()));
			        
			        String status = (String)dataObject.getDataelements().get(strImpactValue);

			        if (iXImpactedItem != null) {
			        	
			        	// For a found item the status element must be present, because equals is
			        	// called on it and a null value throws there.
			        	if (status.equals("IMPACTED")){
			        		statusItemMap.put(iXImpactedItem, XImpactedItemStatus.IMPACTED);
			        	} else {
			        		statusItemMap.put(iXImpactedItem, XImpactedItemStatus.NOT_IMPACTED);
			        	}
			        	
			        }
	            }
	            
	            FoundationUtil.debug(" .. Setting set Status For Impacted Items... " , serviceParameters.getStartTime());
	            
	            // A call with no matching items skips the modify call entirely.
	            if (statusItemMap.size()>0){
	            	iXChangeAnalysis.modifyStatusForImpactedItemsList(context, new HashMap<>(statusItemMap));
	            }
                
                FoundationUtil.debug(" .. Setting set Status For Impacted Items... Done" , serviceParameters.getStartTime());
	            
	            FoundationUtil.debug(" .. setStatusForImpactedItems... done" , serviceParameters.getStartTime());
	            
                return inputParamDC;
	            
         }
         
         
         // Sets the reason for change on impacted item pointers of the single parent analysis in
         // one batched call. Ids that find no pointer are ignored, and the input collection is
         // returned unchanged.
         public static Datacollection setWhyForImpactedItems(Context context, ServiceParameters serviceParameters) throws Exception{
        	 
        	FoundationUtil.debug(" .. setWhyForImpactedItems... " , serviceParameters.getStartTime()); 	
        	    
         	Datacollection inputParamDC = serviceParameters.getDatacollection();
            List inputDataobjects = inputParamDC.getDataobjects();
            
            String parentIAId = ((Dataobject)inputDataobjects.get(0)).getParent().getId();
            
            if(parentIAId.contains(",")){
                String errorMessage = EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "EnterpriseChangeMgt.ChangeRequestService.Error.MultipleContextObjectsNotSupported");
                throw new FoundationUserException(errorMessage);
            }
            
            FoundationUtil.debug(" .. Creating change request factory instance... " , serviceParameters.getStartTime());
            IXChangeRequestServices iXChangeRequestServices = XChangeRequestFactory.createChangeRequestFactory();
            FoundationUtil.debug(" .. Creating change request factory instance... done" , serviceParameters.getStartTime());

            
            FoundationUtil.debug(" .. Retrieving impact analysis object... " , serviceParameters.getStartTime());
            IXChangeAnalysis iXChangeAnalysis = iXChangeRequestServices.retrieveChangeAnalysisFromDatabase(context,DomainObject.newInstance(context,parentIAId));
            FoundationUtil.debug(" .. Retrieving impac analysis object... done" , serviceParameters.getStartTime());
            
            IXImpactedItem iXImpactedItem;
            Map<IXImpactedItem,String> impactItemWhyMap = new HashMap<IXImpactedItem,String>();

            for(Object dataObjectTmp: inputDataobjects){
            	
            	Dataobject dataObject = (Dataobject)dataObjectTmp;
		        
		        // The lookup uses an impacted item key built from the input id. The
		        // reasonForChange element is read with the same literal key that
		        // setWhyForImpactBasis uses.
		        iXImpactedItem = iXChangeAnalysis.getImpactedItem(context, new XSimpleImpactedItemKey(dataObject.getId()));
		        String why = (String)dataObject.getDataelements().get("reasonForChange");

		        if (iXImpactedItem != null) {
		        	impactItemWhyMap.put(iXImpactedItem, why);
		        }
            }
            
            
            FoundationUtil.debug(" .. Setting impactBasis Reason for Change... " , serviceParameters.getStartTime());
            
            // As for impact basis, the modify call runs even when no input matched a pointer.
            iXChangeAnalysis.modifyWhyForImpactedItems(context, new HashMap<>(impactItemWhyMap));
            
            FoundationUtil.debug(" .. Setting impactBasis Reason for Change... Done" , serviceParameters.getStartTime());
            
            FoundationUtil.debug(" .. setWhyForImpactBasis... done" , serviceParameters.getStartTime());
            
            return inputParamDC;
            
         }
         
         // Returns one collection per input analysis that lists its implementing change action
         // identifiers as objects carrying only an id, in the order the analysis returns them.
         public static Datacollections getImplementingChangeActions(Context context, ServiceParameters serviceParameters)  throws Exception{
 	    	
 	    	FoundationUtil.debug(" .. getImplementingChangeActions..." , serviceParameters.getStartTime()); 	
 	    	
 	    	Datacollection inputParamDC = serviceParameters.getDatacollection();
 	    	Datacollections outputDC = new Datacollections();

 	    	// Change analysis business object....
             FoundationUtil.debug(" .. Creating change request factory instance... " , serviceParameters.getStartTime());
             IChangeRequestServices changeRequestService = ChangeRequestFactory.createChangeRequestFactory();
             FoundationUtil.debug(" .. Creating change request factory instance... done" , serviceParameters.getStartTime());
             
             for(Dataobject inputDataObject : (List<Dataobject>)inputParamDC.getDataobjects()){
             	
             	Datacollection changeActionsDC = new Datacollection();
             	List changeActionsDataobjects = changeActionsDC.getDataobjects();
             	
             	String id = inputDataObject.getId();
             	
             	FoundationUtil.debug(" .. Retrieving impact analysis... " , serviceParameters.getStartTime());
                 IChangeAnalysis currentChangeAnalysis = changeRequestService.retrieveChangeAnalysisFromDatabase(context, DomainObject.newInstance(context, id));
                 FoundationUtil.debug(" .. Retrieving impact analysis... done" , serviceParameters.getStartTime());
             	
             	
                 FoundationUtil.debug(" .. Retrieving change actions... " , serviceParameters.getStartTime());
             	
             	// Each identifier is cast to String and used directly as the object id, with no
             	// further lookup.
             	List implementingChangeActionIds = currentChangeAnalysis.getImplementingChangeActionIdentifiers(context);
             	
             	for (int i = 0; i < implementingChangeActionIds.size(); i++) {
                     String assId = (String) implementingChangeActionIds.get(i);
                     Dataobject dataObject = new Dataobject();
                     dataObject.setId(assId);
                     changeActionsDataobjects.add(dataObject);
                 }	
         		
             	
                 outputDC.getDatacollections().add(changeActionsDC);
                 
             }
             
             
          FoundationUtil.debug(" .. getImplementingChangeActions... done" , serviceParameters.getStartTime());
             
          return outputDC;
         }
         
         // For each input change action under a single parent analysis, a CONNECT action proposes
         // the items in its "proposedInformation" related data as modifications on that change
         // action and links the change action to the analysis. Every input is then decorated with
         // change id card fields and icons. Input objects are edited in place and returned.
         public static Datacollection connectImpactedItemsAsProposedAndCAtoIA(Context context, ServiceParameters serviceParameters) throws Exception{
 	    		
 	    	FoundationUtil.debug(" .. connectImpactedItemsAsProposedAndCAtoIA... " , serviceParameters.getStartTime()); 	
	    		
         	Datacollection inputParamDC = serviceParameters.getDatacollection();
            List inputDataobjects = inputParamDC.getDataobjects();
            
        	String httpBaseUrl = serviceParameters.getHttpBaseUrl();
        	
        	// The tenant service argument is given to every resource handler made for a proposed
        	// item.
        	String currentUserTenant = (String)serviceParameters.getServiceArgs().get("tenant");
	            
			String parentIAId = ((Dataobject)inputDataobjects.get(0)).getParent().getId();
	            
	        if(parentIAId.contains(",")){
	            	String errorMessage = EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "EnterpriseChangeMgt.ChangeRequestService.Error.MultipleContextObjectsNotSupported");
	                throw new FoundationUserException(errorMessage);
	        } 
			          
			          IXChangeActionPointerFactory iXChangeActionPointerFactory = null;
			          IXProposedChangePointerFactory iXProposedChangePointerFactory = null;
			          IXOperationFactory iXOperationFactory = null;
			          

			          IXChangeRequestServices iXChangeRequestServices;
			          IXChangeActionServices iXChangeActionServices;
			          IXChgAction iXChgAction;
			          
			          // The pointer, proposed change and operation factories are created once and
			          // shared by all the inputs.
			          iXChangeActionPointerFactory = XChangeActionFactory.createChangeActionPointerFactory();
			          iXProposedChangePointerFactory = XChangeActionFactory.createProposedChangePointerFactory();
			          iXOperationFactory = XChangeActionFactory.createOperationFactory();
			          
	            
                  FoundationUtil.debug(" .. Creating change request factory instance... " , serviceParameters.getStartTime());
                  iXChangeRequestServices = XChangeRequestFactory.createChangeRequestFactory();
                  FoundationUtil.debug(" .. Creating change request factory instance... done" , serviceParameters.getStartTime());
				      
	              FoundationUtil.debug(" .. Creating change request factory instance... " , serviceParameters.getStartTime());
	              IXChangeOrderServices changeOrderServices = XChangeOrderFactory.createChangeOrderFactory();
	              FoundationUtil.debug(" .. Creating change request factory instance... done" , serviceParameters.getStartTime());
	              
	              
		          FoundationUtil.debug(" .. Retrieving impact analysis object... " , serviceParameters.getStartTime());
		          IXChangeAnalysis iXChangeAnalysis = iXChangeRequestServices.retrieveChangeAnalysisFromDatabase(context,DomainObject.newInstance(context,parentIAId));
		          FoundationUtil.debug(" .. Retrieving impac analysis object... done" , serviceParameters.getStartTime());
			          
		            // The id card list collects every input id, whatever its action, so id card
		            // details are read for all inputs, including those that were not connected.
		            List idcardIDList = new ArrayList();
			        
		            FoundationUtil.debug(" .. Connecting impacted item list to change action... " , serviceParameters.getStartTime());
			        for(int dataObjectItr=0 ; dataObjectItr<inputDataobjects.size() ; dataObjectItr++){
			            Dataobject dataObject = (Dataobject)inputDataobjects.get(dataObjectItr);
			            String objectId     = dataObject.getId();
			            idcardIDList.add(dataObject.getId());
			            
			            
			            FoundationUtil.debug(" .. Creating change Action factory instance... " , serviceParameters.getStartTime());
			            // The change action service is recreated for each input, and the change
			            // action is loaded by input id before the action is checked, so
			            // non-CONNECT inputs are loaded too.
			            iXChangeActionServices = XChangeActionFactory.CreateChangeActionFactory();
			            FoundationUtil.debug(" .. Creating change Action factory instance... done" , serviceParameters.getStartTime());
		            
		            
			            FoundationUtil.debug(" .. Retrieving change Action object... " , serviceParameters.getStartTime());
	                    iXChgAction = iXChangeActionServices.retrieveChangeActionFromDb(context, objectId);
	                    FoundationUtil.debug(" .. Retrieving change Action object... done" , serviceParameters.getStartTime());
	                    
		            UpdateActions updateAction   = dataObject.getUpdateAction();

		            DataelementMapAdapter.getDataelementValues(dataObject,"proposedInformation");
		            
		            
		            if(UpdateActions.CONNECT.equals(updateAction) && !ChangeUtil.isNullOrEmpty(objectId)){
	                    
	 	                // An empty related list skips the proposal step, but the change action is
	 	                // still linked to the analysis below.
	 	                List proposedObject = RelateddataMapAdapter.getRelatedData(dataObject, "proposedInformation");
	 	                
	 	                if (proposedObject.size() > 0) {
	 	                    
	 	                    ArrayList arrProposedBuilder = new ArrayList();
	 	                    
	 	                    List<String> proposedIds = new ArrayList<>();
	 	                    
	 	                    ECMReportFactory.CreateECMReport();
	 	                    
	 	                int sizeItems = proposedObject.size(); 
		                for(int i = 0; i < sizeItems; i++){
			                
		                	Dataobject impactItem = (Dataobject)proposedObject.get(i);
			                
		                	String proposedId = impactItem.getId();
			                
		                	String type = impactItem.getType();
			    			String service = impactItem.getService();
		                	
		                	proposedIds.add(proposedId);
		                	
		                	// Each item becomes a default proposed change builder bound to this
		                	// change action. Its resource handler is built from the item's id,
		                	// type, service and the tenant argument.
		                	IXProposedChange.Builder iXProposedChangeBuilder = iXChangeActionPointerFactory.createDefaultProposedChangeBuilder(context, ChangeCommonFactory.createResourceHandlerFactory().createResourceHandlerFromData(context,proposedId, type, service,currentUserTenant ), iXChgAction);
                            // When the default builder has no proposed activity, one with a modify
                            // operation is added, so every proposal carries at least one activity.
                            if(iXProposedChangeBuilder.getProposedActivityBuilderList().size() == 0){
                            	IXProposedActivity.Builder iXProposedActivityBuilder = iXProposedChangePointerFactory.createProposedActivityBuilder();
	 	                        iXProposedActivityBuilder.setOperation(iXOperationFactory.createModifyBuilder());
	 	                        iXProposedChangeBuilder.addProposedActivity(iXProposedActivityBuilder);
		                	}
                            arrProposedBuilder.add(iXProposedChangeBuilder);
			
		                }
		                
		                // All the builders for this change action go in one call, and per-item
		                // failures are read from the report it returns.
		                IECMReport ecmReport = iXChgAction.addResourcePointer(context, arrProposedBuilder);
		                
		                // proposedIds lists every requested id. connectedProposedIds drops those
		                // equal to an error URI, so ids A and B with an error on B give [A].
		                // errorReport holds the error messages in report order.
		                DataelementMapAdapter.setDataelementValues(dataObject,"proposedIds",proposedIds);
		                
		                List<IECMError> errorList = ecmReport.getErrorList();
		                List errorMessages = errorList.stream().map(IECMError::getMessage).collect(Collectors.toList());
		                List errorUris = errorList.stream().map(IECMError::getURI).collect(Collectors.toList());
		                // proposed ids that were connected without error
		                List<String> connectedProposedIds = new ArrayList<>(proposedIds);
		                connectedProposedIds.removeIf(proposedId -> errorUris.contains(proposedId));
		                
		                DataelementMapAdapter.setDataelementValues(dataObject,"errorReport",errorMessages);
	                    DataelementMapAdapter.setDataelementValues(dataObject,"connectedProposedIds",connectedProposedIds);
	 	                }

		                // The link to the analysis is added only if the change action id is not
		                // already among the implementing identifiers, so a repeated call does not
		                // add it twice.
		                List ImplementingChangeActionIdentifiersList = iXChangeAnalysis.getImplementingChangeActionIdentifiers(context);
		    	            
		        	    if (!ImplementingChangeActionIdentifiersList.contains(objectId)){
		        	    	iXChangeAnalysis.addImplementingChangeFromIdentifier(context, objectId);
		        	    }
		                
		            }
			        
			    } 
		            
		            
		            // These selectables define the id card fields read for all the input change
		            // actions in one call.
		            List selectables = new ArrayList();

		            selectables.add(XChangeIdCardENUM.TYPESELECTABLE);
		            selectables.add(XChangeIdCardENUM.NAMESELECTABLE);
		            
		            selectables.add(XChangeIdCardENUM.SEVERITYSELECTABLE);
		            selectables.add(XChangeIdCardENUM.PROJECTSELECTABLE);
		            selectables.add(XChangeIdCardENUM.POLICYSELECTABLE);
		            selectables.add(XChangeIdCardENUM.OWNERSELECTABLE);
		            selectables.add(XChangeIdCardENUM.ORIGINATORSELECTABLE);
		            selectables.add(XChangeIdCardENUM.ORIGINATEDSELECTABLE);
		            selectables.add(XChangeIdCardENUM.ORGANIZATIONSELECTABLE);
		            selectables.add(XChangeIdCardENUM.ONHOLDSELECTABLE);
		            selectables.add(XChangeIdCardENUM.MODIFIEDSELECTABLE);
		            selectables.add(XChangeIdCardENUM.DUEDATESELECTABLE);
		            selectables.add(XChangeIdCardENUM.DESCRIPTIONSELECTABLE);
		            selectables.add(XChangeIdCardENUM.CURRENTSELECTABLE);
		            selectables.add(XChangeIdCardENUM.CATITLESELECTABLE);
		            
		            FoundationUtil.debug(" .. Retrieving id card details for change requests... " , serviceParameters.getStartTime());
		            // The id card map is keyed by input id, and one call covers all the inputs.
		            Map idCardChiReturns = changeOrderServices.getChangeIdCardMap(context,idcardIDList, selectables);
		            FoundationUtil.debug(" .. Retrieving id card details for change requests... done" , serviceParameters.getStartTime());
		           
		            FoundationUtil.debug(" .. Preparing for response json... " , serviceParameters.getStartTime());
	    			
	    		   	for(int dataObjectItr=0 ; dataObjectItr<inputDataobjects.size() ; dataObjectItr++){
			            Dataobject dataObject = (Dataobject)inputDataobjects.get(dataObjectItr);
		            
			            
			        	// Every input id must have an id card entry, since the select data is read
			        	// from it at once. typeNLS and currentNLS receive the same raw values as
			        	// type and current.
			        	BusinessObjectWithSelect mapCNType=(BusinessObjectWithSelect)idCardChiReturns.get(dataObject.getId());
						
		            
			        	String type=(String)mapCNType.getSelectData(IChangeOrderServices.ChangeIdCardENUM.TYPESELECTABLE.toString());
		                
		                dataObject.setType(type);
		                DataelementMapAdapter.setDataelementValue(dataObject, dlType, (String)mapCNType.getSelectData(IChangeOrderServices.ChangeIdCardENUM.TYPESELECTABLE.toString()));
		                DataelementMapAdapter.setDataelementValue(dataObject, dlTypeNLS, (String)mapCNType.getSelectData(IChangeOrderServices.ChangeIdCardENUM.TYPESELECTABLE.toString()));
		                DataelementMapAdapter.setDataelementValue(dataObject, dlName, (String)mapCNType.getSelectData(IChangeOrderServices.ChangeIdCardENUM.NAMESELECTABLE.toString()));
		                DataelementMapAdapter.setDataelementValue(dataObject, dlCurrent, (String)mapCNType.getSelectData(IChangeOrderServices.ChangeIdCardENUM.CURRENTSELECTABLE.toString()));
		                DataelementMapAdapter.setDataelementValue(dataObject, dlCurrentNLS, (String)mapCNType.getSelectData(IChangeOrderServices.ChangeIdCardENUM.CURRENTSELECTABLE.toString()));
		                DataelementMapAdapter.setDataelementValue(dataObject, dlOrganization, (String)mapCNType.getSelectData(IChangeOrderServices.ChangeIdCardENUM.ORGANIZATIONSELECTABLE.toString()));
		                DataelementMapAdapter.setDataelementValue(dataObject, dlTitle, (String)mapCNType.getSelectData(IChangeOrderServices.ChangeIdCardENUM.CATITLESELECTABLE.toString()));
		                
		                
		                // Icons are resolved from the type read from the id card and are prefixed
		                // with the request's HTTP base URL.
		                String strIcon = PropertyUtil.getTypeIcon(context, type, false, null);
		                String strLargeIcon = PropertyUtil.getTypeIcon(context, type, true, null);
		                DataelementMapAdapter.setDataelementValue(dataObject, dlIcon, httpBaseUrl+strIcon);
		                DataelementMapAdapter.setDataelementValue(dataObject, dlPreviewIcon, httpBaseUrl+strLargeIcon);
	    			
	    			}
		            
		            FoundationUtil.debug(" .. Preparing for response json... done" , serviceParameters.getStartTime());
		            
		            // print then fills the request's selects on the same input objects, on top of
		            // the fields set above.
		            ObjectUtil.print(context,inputParamDC,null,serviceParameters.getSelects(),true);
		          
		          FoundationUtil.debug(" .. connectImpactedItemsAsProposedAndCAtoIA... done" , serviceParameters.getStartTime());
		          
		          return inputParamDC;
	         
         }
         
         
         // Links or unlinks a list of change action ids to the single parent analysis, as chosen
         // by the "action" JPO argument, but only when the first input's update action is MODIFY.
         public static Datacollection connectDisconnectCAtoIA(Context context, ServiceParameters serviceParameters) throws Exception{
	    	 
     	
     	FoundationUtil.debug(" .. connectDisconnectCAtoIA... " , serviceParameters.getStartTime()); 	
	    
     	Datacollection outputDC = new Datacollection();
     	
     	Datacollection inputParamDC = serviceParameters.getDatacollection();
        List inputDataobjects = inputParamDC.getDataobjects();
        
        
        // The action comes from the JPO arguments, not the service arguments, and is compared with
        // the strConnect and strDisconnect values.
        String action = (String)serviceParameters.getJpoArgs().get("action");
    	
    	String parentIAId = ((Dataobject)inputDataobjects.get(0)).getParent().getId();
        
        if(parentIAId.contains(",")){
        	String errorMessage = EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "EnterpriseChangeMgt.ChangeRequestService.Error.MultipleContextObjectsNotSupported");
            throw new FoundationUserException(errorMessage);
        } 
        
        
        StringList cIDs = new StringList();
        
        // Every input id must be non-empty; one empty id aborts the call before any link changes.
        for (int i = 0; i < inputDataobjects.size(); i++) {	
        	String chGId = ((Dataobject)inputDataobjects.get(i)).getId();
        	if(ChangeUtil.isNullOrEmpty(chGId)){
    			String errorMessage=EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "EnterpriseChangeMgt.ChangeRequestService.Error.InputParametersNotCorrect");
    			throw new FoundationUserException(errorMessage);
    		}
        	cIDs.add(chGId);
		}
        
        
        // Only the first input's update action is read, and it governs the whole batch.
        UpdateActions updateAction   = ((Dataobject)inputDataobjects.get(0)).getUpdateAction();
    	 
		DomainObject dob = DomainObject.newInstance(context,parentIAId);
        
        FoundationUtil.debug(" .. Creating change request factory instance... " , serviceParameters.getStartTime());
        IChangeRequestServices cAService = ChangeRequestFactory.createChangeRequestFactory();
        FoundationUtil.debug(" .. Creating change request factory instance... done" , serviceParameters.getStartTime());
        
        FoundationUtil.debug(" .. Retrieving change analysis object... " , serviceParameters.getStartTime());
        IChangeAnalysis cA = cAService.retrieveChangeAnalysisFromDatabase(context, dob);
        FoundationUtil.debug(" .. Retrieving change analysis object... done" , serviceParameters.getStartTime());
         
         // Anything other than MODIFY with a non-empty action, or an action other than connect and
         // disconnect, falls through and returns the empty outputDC created at the start.
         if(UpdateActions.MODIFY.equals(updateAction) && !ChangeUtil.isNullOrEmpty(action)){
         
        	 if (action.equals(strConnect)) {
	             FoundationUtil.debug(" .. Connecting change actions... " , serviceParameters.getStartTime());
	             for (int i = 0; i < cIDs.size(); i++) {
	                 cA.addImplementingChangeFromIdentifier(context,cIDs.get(i));
	             }
	             FoundationUtil.debug(" .. Connecting change actions... done" , serviceParameters.getStartTime());
	             
	             FoundationUtil.debug(" .. Getting updated objects... " , serviceParameters.getStartTime());
	     		// After linking, the named change action service is run through getUpdatedObjects,
	     		// and the request's own collection is then returned.
	     		ServiceSave.getUpdatedObjects(context,CHG_CA_BASICFIELDS_SERVICE,serviceParameters);
	     		
	     		FoundationUtil.debug(" .. Getting updated objects... done" , serviceParameters.getStartTime());
	     	    outputDC = serviceParameters.getDatacollection();
	     	    
	     	   FoundationUtil.debug(" .. connectDisconnectCAtoIA... done" , serviceParameters.getStartTime());
	     		return outputDC;
	     		
        	 } else if (action.equals(strDisconnect)) {
                 FoundationUtil.debug(" .. Removing change actions... " , serviceParameters.getStartTime());
                 for (int i = 0; i < cIDs.size(); i++) {
                     cA.removeImplementingChangeFromIdentifier(context,cIDs.get(i));
                 }
                 FoundationUtil.debug(" .. Removing change actions... done" , serviceParameters.getStartTime());
                 
                 
                 // The disconnect branch returns the request's collection without the
                 // getUpdatedObjects step that the connect branch performs.
                 outputDC = serviceParameters.getDatacollection();
         	    
         	        FoundationUtil.debug(" .. connectDisconnectCAtoIA... done" , serviceParameters.getStartTime());
	     		return outputDC;
        	 }
         } 
         
         FoundationUtil.debug(" .. connectDisconnectCAtoIA... done" , serviceParameters.getStartTime());
         return outputDC;
         
     }
           
}
