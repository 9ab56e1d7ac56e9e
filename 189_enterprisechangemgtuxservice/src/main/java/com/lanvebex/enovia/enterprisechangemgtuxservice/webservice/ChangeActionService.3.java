package com.lanvebex.enovia.enterprisechangemgtuxservice.webservice;
import com.lanvebex.enovia.changeaction.CAPointer.IXChangeActionPointerFactory;
import com.lanvebex.enovia.changeaction.CAPointer.IXContextItem;
import com.lanvebex.enovia.changeaction.CAPointer.XSimpleContextItemKey;
import com.lanvebex.enovia.changeaction.factory.ChangeActionFactory;
import com.lanvebex.enovia.changeaction.factory.XChangeActionFactory;
import com.lanvebex.enovia.changeaction.interfaces.IBrowseChangeAction;
import com.lanvebex.enovia.changeaction.interfaces.IChangeAction;
import com.lanvebex.enovia.changeaction.interfaces.IChangeActionCloneParameters;
import com.lanvebex.enovia.changeaction.interfaces.IChangeActionQueryParameters;
import com.lanvebex.enovia.changeaction.interfaces.IChangeActionServices;
import com.lanvebex.enovia.changeaction.modeler.IXChgAction;
import com.lanvebex.enovia.changeaction.service.IXChangeActionServices;
import com.lanvebex.enovia.changecommon.interfaces.IECMError;
import com.lanvebex.enovia.changecommon.interfaces.IECMReport;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUtil;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.PropertyUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollections;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpandData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.UpdateActions;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.ArgMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelateddataMapAdapter;
import com.lanvebex.enovia.enterprisechangemgtuxservice.util.ChangeModulariseCode;
import com.lanvebex.enovia.enterprisechangemgtuxservice.util.ChangeObjectUtils;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.EnoviaResourceBundle;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import matrix.db.BusinessObject;
import matrix.db.Context;

public class ChangeActionService implements ServiceConstants
{

    public static Datacollection getChangeActionAccessBits(Context context,
			ServiceParameters serviceParams) throws Exception {

		FoundationUtil.debug(" .. getChangeActionAccessBits...", serviceParams.getStartTime());

		Datacollection inputData = serviceParams.getDatacollection();
		List<Dataobject> inputDataobjs = inputData.getDataobjects();
		int inputObjCount = inputDataobjs.size();
		// Exactly one change action is accepted; an empty or multi-object request fails with a
		// localized user error instead of silently using the first object.
		if (inputObjCount != 1) {
			String exMsg = EnoviaResourceBundle.getProperty(context,
					"emxEnterpriseChangeMgtStringResource",
					context.getLocale(),
					"EnterpriseChangeMgt.ChangeActionService.Error.MultipleContextObjectsNotSupported");

			throw new FoundationUserException(exMsg);
		}
		
		// Create the result data collection object
		Datacollection outputData = new Datacollection();
		List<Dataobject> outputDataobjs = outputData.getDataobjects();

		Dataobject dataobject = inputDataobjs.get(0);
		String caId = dataobject.getId();
		String caType = dataobject.getType();

		
		FoundationUtil.debug(" .. Creating change action factory instance... ", serviceParams.getStartTime());
		IChangeActionServices iChangeActionFactoryService = ChangeActionFactory.CreateChangeActionFactory();
		FoundationUtil.debug(" .. Creating change action factory instance... done", serviceParams.getStartTime());
		
		FoundationUtil.debug(" .. Retrieving change action object... ", serviceParams.getStartTime());
		IChangeAction caObject = iChangeActionFactoryService.retrieveChangeActionFromDatabase(context, caId);
		FoundationUtil.debug(" .. Retrieving change action object... done", serviceParams.getStartTime());
		
		FoundationUtil.debug(" .. Retrieving change action access map... ", serviceParams.getStartTime());
		Map<String, Boolean> caAccessBitsMap = caObject.getAccessMap(context);
		
		
		FoundationUtil.debug(" .. Retrieving change action access map... done", serviceParams.getStartTime());
		

		Dataobject outDataobj = new Dataobject();
		outDataobj.setId(caId);
		outDataobj.setType(caType);
		Set<String> caAccessBitsKeys = caAccessBitsMap.keySet();
		for(String key:caAccessBitsKeys){
		  
		  // Every access key is copied as a string data element, e.g. a map entry of key "modify"
		  // with value true becomes "modify" = "true"; a null Boolean value would throw here.
		  DataelementMapAdapter.setDataelementValue(outDataobj, key, caAccessBitsMap.get(key).toString());
		  
		}
		
		
		outputDataobjs.add(outDataobj);
		
		
		
		FoundationUtil.debug(" .. getChangeActionAccessBits... done", serviceParams.getStartTime());

		return outputData;
		

	
		    }
    
    
    /**
     * Only the first input data object is used; an empty input list throws
     * IndexOutOfBoundsException.
     */
    public static Datacollection getChangeActionDuplicateChangeAction(Context context,
			ServiceParameters serviceParams) throws Exception {
		
    	FoundationUtil.debug(" .. duplicateChangeAction... ", serviceParams.getStartTime());
    	Datacollection inputData = serviceParams.getDatacollection();
		Dataobject inputDataobj = inputData.getDataobjects().get(0);
		String id = inputDataobj.getId();

		Datacollection result = new Datacollection();
		List<Dataobject> outputDataobjects = result.getDataobjects();
		IChangeActionServices iChangeActionFactoryService = ChangeActionFactory.CreateChangeActionFactory();
		
		 
		IChangeActionCloneParameters cloneParameters = null;


        try 
        {   

        	// The factory method is looked up by name on the runtime class and invoked
        	// reflectively; if lookup or invocation fails the exception is only printed and
        	// cloneParameters stays null, so the setters below throw a NullPointerException.
        	cloneParameters = (IChangeActionCloneParameters)
        	iChangeActionFactoryService.getClass().getDeclaredMethod("createChangeActionCloneParameters", new Class[] { Context.class } )
        	.invoke(iChangeActionFactoryService, context);

		} 

        catch (Exception e) 
        {
		e.printStackTrace();
		}
    
        // Clone options: context items and attachments are not copied, members and applicability
        // are; changing these changes what the duplicate carries over from the source change
        // action.
        cloneParameters.setCopyContext(false);
		cloneParameters.setCopyMembers(true);
		cloneParameters.setCopyAttachments(false); 
		cloneParameters.setCopyApplicability(true); 

		
		// The source change action is retrieved again through a fresh factory instead of the one
		// created above; the clone is persisted and only its business object is kept for the id
		// and name.
		BusinessObject dup_ca =  ChangeActionFactory.CreateChangeActionFactory().retrieveChangeActionFromDatabase(context, id).clone(context, cloneParameters).getCaBusinessObject();
		
		String duplicateObjId = dup_ca.getObjectId();
		String dupCAName = dup_ca.getName(context);

		Dataobject outputDataobj = new Dataobject();
		outputDataobj.setId(duplicateObjId);

		// The duplicate's name is returned in the id field of a second data object, so callers
		// read element 0 as the object id and element 1 as the name; the order of the two adds
		// below must not change.
		Dataobject outputDataobj1 = new Dataobject();
		outputDataobj1.setId(dupCAName);

		outputDataobjects.add(outputDataobj);
		outputDataobjects.add(outputDataobj1);

		return result;
	}
    
    /**
     * Returns one collection holding the indexed context items of the change action, preceded by a
     * single holder object when some items are not in the index.
     */
    public static Datacollections getContextItems( Context context, ServiceParameters serviceParams ) throws Exception
    {
        Datacollections result = new Datacollections();
        String           httpBaseUrl                      = serviceParams.getHttpBaseUrl();
        Datacollection   inputData                        = serviceParams.getDatacollection();
        ArgMap           serviceArgs                      = serviceParams.getServiceArgs();
        String           tenant                           = (String)serviceArgs.get("tenant");
        String           odtMode                          = (String)serviceArgs.get("isOdtMode");
        Datacollection   contextItemsDatacollection        = new Datacollection();
        List             contextItemsDataobjectList       = contextItemsDatacollection.getDataobjects();
        IXChangeActionServices iChangeActionFactoryService1 = null;
        IXChgAction caObject=null;
        
        FoundationUtil.debug(" .. Creating change action factory instance... ", serviceParams.getStartTime());
        iChangeActionFactoryService1 =  XChangeActionFactory.CreateChangeActionFactory();
        FoundationUtil.debug(" .. Creating change action factory instance... done", serviceParams.getStartTime());    
    
        // Retrieve and process content items.
        List<Dataobject> dataobjects = inputData.getDataobjects();
        Dataobject       dataobject  = dataobjects.get(0);
        String           id          = dataobject.getId();  //CA id
        
        DomainObject changeActionObj = DomainObject.newInstance(context, id);
        
        FoundationUtil.debug(" .. Retrieving change action object... ", serviceParams.getStartTime());
        caObject			=iChangeActionFactoryService1.retrieveChangeActionFromDb(context, id);

        FoundationUtil.debug(" .. Retrieving change action object... done", serviceParams.getStartTime());
        
        List<IXContextItem> keyList=caObject.getContextItemsList(context);
        int cxtItemsSize=keyList.size();
        List<String> id_type_list=new ArrayList<String>();
        // The URIs are collected into a set so that duplicate context items are fetched from the
        // index only once.
        Set<String> uriSet = new HashSet<String>();
        
        for(int i=0;i<cxtItemsSize;i++)
        {
        	uriSet.add(keyList.get(i).getResourceHandler().getURI());
        }
        
     // Initialize the dataobject list of non-indexed cxt items
        Datacollection NonIndexedContentItems = new Datacollection();
        List<Dataobject> NonIndexedContentItemsolvedProblemsList =  NonIndexedContentItems.getDataobjects();
        Map  cxtItemFetchResult = null;
        
        // With no context items the fetch is skipped and an empty collection is returned.
        if ( uriSet.size() > 0 )
        {   
            List predicates = ChangeObjectUtils.getContextItemsPredictaes();         
            String typePattern = "ContextItems";
            
    		// When isOdtMode is exactly "true" the results come from ChangeModulariseCode instead
    		// of the index query; a missing flag uses the index query.
    		if (!(Objects.isNull(odtMode)) && odtMode.equals("true"))
    		{
    			cxtItemFetchResult = ChangeModulariseCode.odtModeReturn(uriSet, typePattern);;
    			
    		}
    		else
    		{
    			cxtItemFetchResult = ChangeObjectUtils.getFetchResult( context, tenant, typePattern, predicates, uriSet );
    		}
            
           
            Map  referenceTo        = null;
            
            Iterator<IXContextItem> changeActionContextItemsIterator = keyList.iterator();
            
            String uri = "";
          
            while (changeActionContextItemsIterator.hasNext())
            {
            	IXContextItem changeActionContextItem =  changeActionContextItemsIterator.next();
            	boolean nonIndexedFlag = false;
            	Dataobject contextItemObject = new Dataobject();
            	uri = changeActionContextItem.getResourceHandler().getURI();
            	
            	 // A URI absent from the fetch result means the item is not indexed; only its URI
            	 // is kept as the id.
            	 referenceTo = ( Map )cxtItemFetchResult.get(uri);
            	if ( referenceTo == null )//if the content item doesn't exist in the index.
            	{
            		contextItemObject.setId(uri);
                    nonIndexedFlag = true;
            	}
            	else
            	{
                 
                     contextItemObject = ChangeModulariseCode.modulariseCodeForInformationFiltering(referenceTo,uri);
            	}
            	// Source type and service are set for both indexed and non-indexed items, taken
            	// from the stored pointer rather than the index.
            	DataelementMapAdapter.setDataelementValue(contextItemObject, "sourceType", changeActionContextItem.getResourceHandler().getPointedElementType().name());
            	
            	
            	contextItemObject.setService(changeActionContextItem.getResourceHandler().getService());
            	
                  if( nonIndexedFlag )
                  {
                      NonIndexedContentItemsolvedProblemsList.add(contextItemObject);
                  }
                  else
                  {
                	  contextItemsDataobjectList.add( contextItemObject );
                  }
            }
  
       }
        
        if (NonIndexedContentItemsolvedProblemsList.size() > 0)
        {
          Dataobject nonIndexedSolvedProblemDataObj = new Dataobject();
          RelateddataMapAdapter.addRelatedData(nonIndexedSolvedProblemDataObj,"idsOfNonIndexedData",NonIndexedContentItems);
          // Non-indexed items are grouped under "idsOfNonIndexedData" on one holder object placed
          // at index 0, ahead of the indexed items, so callers can find it first.
          contextItemsDataobjectList.add(0, nonIndexedSolvedProblemDataObj);
        }

            	      result.getDatacollections().add(contextItemsDatacollection);

      return result;
    }
    
   
   
    
    /**
     * For each input id, queries the index and marks each found change action as governed when it
     * has a governing change order, any governing change request, or an implementing change
     * request.
     */
    public static Datacollection getGovernedData(Context context,
			
			ServiceParameters serviceParams) throws Exception {

		FoundationUtil.debug(" .. getGovernedData... ", serviceParams.getStartTime());

		
		Datacollection inputData = serviceParams.getDatacollection();

		FoundationUtil.debug(" .. Creating change Action factory instance... ", serviceParams.getStartTime());
		IChangeActionServices iChangeActionFactoryService = ChangeActionFactory.CreateChangeActionFactory();
		
		// Create the result data collection object
		Datacollection outputData = new Datacollection();
		List<Dataobject> outputDataobjs = outputData.getDataobjects();

		
		// Process IDs
		List<Dataobject> inputDataobjs = inputData.getDataobjects();
		for (Dataobject inputDataobj : inputDataobjs) {
			
			String caId = inputDataobj.getId();
			
			FoundationUtil.debug(" .. Instantiate a IChangeActionQueryParameter object... ", serviceParams.getStartTime());
			IChangeActionQueryParameters caQueryParams = iChangeActionFactoryService.createChangeActionQueryParameters();
			caQueryParams.setSource(IChangeActionQueryParameters.ChangeActionQuerySource.INDEX);
			caQueryParams.addWherePhysicalIdClause(caId);
			caQueryParams.addSelectable(IChangeActionQueryParameters.ChangeActionSelectables.IMPLEMENTING_CR_BY_IA_ID);
			
			// Query CA objects to retrieve the implementing CR in the CA field
			List<IBrowseChangeAction> caList =  iChangeActionFactoryService.createChangeActionQuery(context, caQueryParams).getPage(context, 1);
			for (IBrowseChangeAction ca : caList) {
			
	            Dataobject outputDataobj = new Dataobject();
	            outputDataobj.setId(ca.getPhysicalId());
	            outputDataobj.setType(ca.getType());
	            DataelementMapAdapter.setDataelementValue(outputDataobj, "name", ca.getName());
	            DataelementMapAdapter.setDataelementValue(outputDataobj, "title", ca.getTitle());	
	            
	            //calculate isGoverned
	            
	            
	            String isGoverned="false";
	            
	            String governingCOId = ca.getGoverningCoId();
	            List<String>governingCRIds = ca.getGoverningCrIds();
	            String implementingCRId = ca.getAttributeValue(IChangeActionQueryParameters.ChangeActionSelectables.IMPLEMENTING_CR_BY_IA_ID);
	            
	            // Blank or whitespace-only ids count as not governed, as does an empty list of
	            // governing change request ids.
	            boolean isCOGoverned = (governingCOId != null && !(governingCOId.trim().isEmpty()));
	            boolean areCRsGoverned = (governingCRIds != null && governingCRIds.size() > 0);
	            boolean isImplementingCRGoverned = (implementingCRId != null && !(implementingCRId.trim().isEmpty()));
	            
	            if (isCOGoverned || areCRsGoverned || isImplementingCRGoverned)
	            	isGoverned="true";
	            
	            DataelementMapAdapter.setDataelementValue(outputDataobj, "isGoverned", isGoverned);
	            	            
	           
	    		outputDataobjs.add(outputDataobj);
			}
	        			
		}
		
		FoundationUtil.debug(" .. getGovernedData... done", serviceParams.getStartTime());
		
		return outputData;
	}
    
    /**
     * Disconnects or connects the input context items on the parent change action of the first
     * input object; the update action of the first object decides the mode for all of them.
     */
    public static Datacollection updateContextItems(Context context,ServiceParameters serviceParams) throws Exception {

		FoundationUtil.debug(" .. updateContextItems... ", serviceParams.getStartTime());

		String httpBaseUrl = serviceParams.getHttpBaseUrl();
		ArgMap serviceArgs = serviceParams.getServiceArgs();
		String tenant = (String) serviceArgs.get("tenant");
		String odtMode                          = (String)serviceArgs.get("isOdtMode");

		List<Dataobject> inputDataobjs = serviceParams.getDatacollection().getDataobjects();

		// Create the result data collection object
		Datacollection outputData = new Datacollection();
		List<Dataobject> outputDataobjs = outputData.getDataobjects();

		// All input objects are assumed to share the parent of the first one; an empty input list
		// throws here.
		String caId = inputDataobjs.get(0).getParent().getId();
        IXChangeActionServices iChangeActionFactoryService1 = XChangeActionFactory.CreateChangeActionFactory();
		

		DomainObject changeActionObj = DomainObject.newInstance(context, caId);
		IXChgAction caObject=iChangeActionFactoryService1.retrieveChangeActionFromDb(context, caId);
		 
		IXChangeActionPointerFactory factory = XChangeActionFactory.createChangeActionPointerFactory();
		 
		UpdateActions updateAction = inputDataobjs.get(0).getUpdateAction();
        Map  cxtItemFetchResult = null;

        Dataobject NonIndexedContentItemsDataObj = new Dataobject();
        List<String> inList = null;
        Datacollection nonIndexedReferenceToObjects = new Datacollection();
        List<Dataobject>NonIndexedReferenceToDataObjectList  = nonIndexedReferenceToObjects.getDataobjects();
		// remove the given context items from the change action
 		if(UpdateActions.DISCONNECT.equals(updateAction))
 		{
 			
 			List<XSimpleContextItemKey> resourcePointers = new ArrayList<XSimpleContextItemKey>();
 			for (Dataobject dataobject : inputDataobjs) 
			{
				// Each input id is used as the context item key to remove.
				resourcePointers.add(new XSimpleContextItemKey(dataobject.getId()));
			}
 			
 			IECMReport report = caObject.removeResourcePointer(context, resourcePointers);
 			
 			// Removal errors are reported as one error data object; the removal itself is not
 			// rolled back here.
 			if (report.getErrorList().size() > 0) {
 				outputDataobjs.add(ChangeModulariseCode.getErrorMessageDataObject(report));
 			}
 			
 		} 
 		
 		// add the given context items to the change action
 		else{
		
 			List<IXContextItem.Builder> resourcesLst = null;
 			List contextItemsDataobjectList       = serviceParams.getDatacollection().getDataobjects();
 			Set<String> uriSet = new HashSet<String>();
 			Dataobject dataobject;
 			inList = new ArrayList<String>();
 			
 			for(int inIndex = 0; inIndex < inputDataobjs.size(); inIndex++)
 			{
 				// Reads from the same list as inputDataobjs, so index inIndex refers to the same
 				// input object.
 				dataobject = (Dataobject)contextItemsDataobjectList.get(inIndex);
 				String requirementId = dataobject.getId();
 	 			String requirementTypeName = dataobject.getType();
 	 			String service = dataobject.getService();
 	 			
 	 			//Save requirement id into a Set
 				uriSet.add(requirementId);
 	 			//Build the resource ID
 				IXContextItem.Builder contextItemBuilder = factory.createContextItemBuilder();
 				contextItemBuilder.addResource(context, requirementId, requirementTypeName,service, tenant);
 				
 				if (resourcesLst == null) {

					resourcesLst = new ArrayList<IXContextItem.Builder>();

 				}

 				resourcesLst.add(contextItemBuilder);
 					 			
 			}
            // If the input list were empty resourcesLst would stay null when passed here.
            IECMReport report = caObject.addResourcePointer(context, resourcesLst);
            
            int errorListSize = report.getErrorList().size();
 			if (errorListSize > 0) {
 				
 				List<IECMError> errorList = report.getErrorList();
 						
 				for(int j=0; j < errorListSize; j++){
 					
 					// URIs whose add failed are dropped so only successfully attached items are
 					// looked up and returned below.
 					uriSet.remove(errorList.get(j).getURI());
 				}
 				outputDataobjs.add(ChangeModulariseCode.getErrorMessageDataObject(report));
 			}
			Map  referenceTo        = null;

			// Items are returned in set iteration order, not in input order.
			if (uriSet.size() > 0) {
				List predicates = ChangeObjectUtils.getContextItemsPredictaes();
				Map fetchResult;
				String typePattern = "ContextItems";

				if (!(Objects.isNull(odtMode)) && odtMode.equals("true")) {
					fetchResult = ChangeModulariseCode.odtModeReturn(uriSet,
							typePattern);
				} else {
					fetchResult = ChangeObjectUtils.getFetchResult(context,
							tenant, typePattern, predicates, uriSet);
				}
				Iterator<String> uriSetIterator = uriSet.iterator();
				while (uriSetIterator.hasNext()) {
					boolean nonIndexedFlag = false;
					Dataobject contextItemObject = new Dataobject();

					String uri = uriSetIterator.next();

					referenceTo = (Map) fetchResult.get(uri);
					if (referenceTo == null)// if the content item doesn't exist
											// in the index.
					{
						contextItemObject.setId(uri);
						nonIndexedFlag = true;
					} else {

						contextItemObject = ChangeModulariseCode.modulariseCodeForInformationFiltering(referenceTo,uri);
					}
					
					Datacollection contextItemsContainer = new Datacollection();
				      // The context item is read back from the change action to get its source
				      // type and service, so the add above must have succeeded for this URI.
				      IXContextItem contextItem = caObject.getContextItem(context, new XSimpleContextItemKey(uri));
				      DataelementMapAdapter.setDataelementValue(contextItemObject, "sourceType", contextItem.getResourceHandler().getPointedElementType().name());
				      contextItemObject.setService(contextItem.getResourceHandler().getService());

						if (nonIndexedFlag) {
							NonIndexedReferenceToDataObjectList.add(contextItemObject);
						}
						else
						{

							outputDataobjs.add(contextItemObject);
						}
				}
			}
 		}
		 if (NonIndexedReferenceToDataObjectList.size() > 0)
			 
         {
        	 NonIndexedContentItemsDataObj = new Dataobject();
				RelateddataMapAdapter.addRelatedData(
						NonIndexedContentItemsDataObj,
						"idsOfNonIndexedData", nonIndexedReferenceToObjects);
				
             // Same convention as getContextItems: the holder of non-indexed items goes first;
             // error data objects added earlier are shifted after it.
             outputDataobjs.add(0, NonIndexedContentItemsDataObj);
		}
        FoundationUtil.debug(" .. updateContextItems... done", serviceParams.getStartTime());

		return outputData;		
	}
    /**
     * Expands each input object one level along the to-side of the ResolvedTo relationship,
     * returning connected Issue objects with the requested selectables.
     */
    public static Datacollections getIssues(Context context, ServiceParameters serviceParams) throws Exception {

		FoundationUtil.debug(" .. getIssues... ", serviceParams.getStartTime());
		
		// Schema names are resolved from symbolic names so the patterns match the installed
		// schema.
		String relPattern = PropertyUtil.getSchemaName(context, "relationship_ResolvedTo");
		String typePattern = PropertyUtil.getSchemaName(context, "type_Issue");

		List<String> selectables = serviceParams.getSelects();
		Datacollection inputData = serviceParams.getDatacollection();
		
		FoundationUtil.debug(" .. Retrieving issues... ", serviceParams.getStartTime());
		ExpandData expandData = new ExpandData();
		
		expandData.setRelationshipPattern(relPattern);
		expandData.setTypePattern(typePattern);
		expandData.setRecurseToLevel(BigDecimal.valueOf(1));
		expandData.setGetTo(true);
		expandData.setGetFrom(false);		
		
		
		Datacollections out = ObjectUtil.expand(context, inputData, expandData,	selectables);	
		
		FoundationUtil.debug(" .. Retrieving issues... done", serviceParams.getStartTime());
		
		FoundationUtil.debug(" .. getIssues... done", serviceParams.getStartTime());

		return out;
	}
   
    
}
