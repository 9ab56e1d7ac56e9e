package com.lanvebex.enovia.e6wv2.foundation;

import com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.CSRFToken;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datafunctions;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.DataobjectDefinition;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.IncludeData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Jpo;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.JpoUpdatedata;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Servicedata;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.UpdateActions;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.ArgMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelateddataMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelateddataMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.util.StringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.RecursiveTask;

import matrix.db.Context;

/**
 * @brief Implements functionality to update results of ServiceData API.
 */
@SuppressWarnings("rawtypes")
public class ServiceSave implements ServiceConstants
{
    // cached map of new and updated ids (temp id => actual id)
    private static final String TEMP_ID_CACHEMAP = "TEMP_ID_CACHEMAP";

    /**
     * Updates data object collection with changes from specified data object list.
     * 
     * @param iContext Matrix context of current request.
     * @param iDataCollectionDef Data collection definition for all new and updated data objects.
     * @param iData Service data containing the changes.
     * @param iParameters Global service parameters.
     * @param iDefaultAction Default update action for objects without own update action.
     * @param iInfos List collecting info messages of parallel updates.
     * @return updated list of data objects from new values.
     * @throws FoundationException if saving fails.
     */
    protected static List<Dataobject> updateInputData(Context         iContext,
                                                      DataobjectDefinition   iDataCollectionDef,
                                                      Servicedata     iData,
                                                      ServiceParameters   iParameters,
                                                      UpdateActions iDefaultAction,
                                                      List<String>        iInfos) throws FoundationException
        {
        	// find first  main object definition to be saved
        	DataobjectDefinition topDef = iDataCollectionDef;
        	// Walks down single-child chains of definitions that carry a fixed id or are marked as
        	// target, building a chain of wrapper parents and the service path to the real
        	// collection; e.g. "A" with id 5 whose only child is "B" gives the path "A/5/B".
        	DataobjectDefinition collectionDef = iDataCollectionDef;
            Dataobject 				topParent  = null;
            List<String>            path       = new ArrayList<String>();
        	path.add(topDef.getName());
        	List<DataobjectDefinition> tmpRelatedObjects;

        	// Loop ends at the first definition with neither an id nor a true target flag; that
        	// definition is still taken as the collection.
        	while(topDef.getId() != null || (topDef.isTarget() != null && topDef.isTarget()))
        	{
        		// create wrapper object
            	Dataobject tmpParent = new Dataobject();
            	tmpParent.setId(topDef.getId());
            	if(topParent != null)
            	{
            		tmpParent.setParent(topParent);
                	// A parent without an id adds no id segment, so the path becomes "A/B" instead
                	// of "A/<id>/B".
                	if(topParent.getId() != null)
                	{
                         path.add("/");
                         path.add(topParent.getId());
                	}
                	path.add("/");
                	path.add(topDef.getName());
            	}
            	topParent = tmpParent;

				// found data collection
				collectionDef = topDef;

        		tmpRelatedObjects = collectionDef.getRelatedDataobjectDefinition();
        		// With zero or several related definitions the chain is ambiguous, so the current
        		// definition is the collection to save.
        		if(tmpRelatedObjects.size() != 1)
    				break;

				topDef = tmpRelatedObjects.get(0);
        	}

        	// set data collection name from found data collection definition
        	iDataCollectionDef.setDataCollectionName(collectionDef.getDataCollectionName());
        	
        	// The CSRF check runs before any data is touched, so an invalid token stops the save
        	// before anything is written.
        	if(collectionDef.getDatafunctions().isCsrf())
			{
				// validate csrf token if value exists
				CSRFToken csrftToken = iData.getCsrf();
				ContextUtil.validateCSRFKey(iContext, iParameters.getHttpRequest(), csrftToken);
			}

            List <Dataobject> data = iData.getData();
            String servicePath;
            
            // wrap data if required
            if (topParent != null)
            {
            	// last dataobject to be updated
            	Dataobject tmpDataobject = topParent;
            	// The deepest wrapper stands for the collection itself; its own parent becomes the
            	// parent used for saving.
            	topParent = topParent.getParent();
            	// With no input data, the wrapper itself is saved as the single object, detached
            	// from the wrapper chain so it is not saved twice.
            	if (data.isEmpty())
            	{
            		data.add(tmpDataobject);
            		tmpDataobject.setParent(null);
            	}
            	else if (collectionDef.getId() != null) {
					// With input data, every object takes the collection's fixed id, overwriting
					// any id sent by the client.
					for (Dataobject dataobject : data)
						dataobject.setId(collectionDef.getId());
				}

                // get service path for update service
            	servicePath = "";
            	for (String pathElement : path)
            		servicePath += pathElement;
            }
            else
            	servicePath = collectionDef.getName();

            // check for default update action
            if (iDefaultAction != null)
            {
                // A default action on empty data still produces one blank object, so the action
                // runs once against the collection.
                if (data.isEmpty())
                {
                    data.add(new Dataobject());
                }

                // recursively initiate update action
                setDefaultAction(data, iDefaultAction);
            }

            // get cached map for ids (for processing returned ids for new objects)
            Map<String, String> cacheMap = (Map<String, String>) ContextUtil.getAttribute(iContext, TEMP_ID_CACHEMAP);
            // The map lives on the context, so all saves in one request share the temp-to-actual
            // id mapping; a ConcurrentHashMap is used because parallel batches write to it.
            if (cacheMap == null)
            {
                // create new hash map for temp IDs
                cacheMap = new ConcurrentHashMap<String, String>(2);
                ContextUtil.setAttribute(iContext, TEMP_ID_CACHEMAP, cacheMap);
            }

            List <Dataobject> actualParents = new ArrayList<Dataobject>();
            List <Dataobject> copiedParents = new ArrayList<Dataobject>();
            // Top-level objects have no original parent; the copied side holds the wrapper parent,
            // or null when no wrapping took place.
            actualParents.add(null);
            copiedParents.add(topParent);
            return UpdateRecursiveTask.performUpdate(iContext, collectionDef, data, iParameters, actualParents, copiedParents, cacheMap, servicePath, iInfos);
        }

    /**
     * Saves the data objects of one data collection level and processes their related data recursively.
     * 
     * @param iContext Matrix context of current request.
     * @param iDataCollectionDef Data collection definition for all new and updated data objects.
     * @param iData Lists of data objects to be saved, one list per parent.
     * @param iParameters Global service parameters.
     * @param iParentStack Original parent objects, one per data list.
     * @param iActualParentStack Copied parent objects, one per data list.
     * @param iCacheMap Map to process new and temp IDs.
     * @param iServicePath Service path of current level.
     * @throws FoundationException if saving fails.
     */
    private static void updateObjects(Context                iContext,
                                      DataobjectDefinition     iDataCollectionDef,
                                      List <List<Dataobject>>  iData,
                                      ServiceParameters      iParameters,
                                      List <Dataobject>        iParentStack,
                                      List <Dataobject>        iActualParentStack,
                                      Map<String, String>          iCacheMap,
                                      String                   iServicePath) throws FoundationException
    {
        // get Update data functions
        Datafunctions datafunctions = iDataCollectionDef.getDatafunctions();
        // Objects are saved only if the collection has an update JPO or is marked editable;
        // otherwise this level and all its related levels are skipped.
        JpoUpdatedata update = (datafunctions != null ? datafunctions.getUpdatejpo() : null);
        
        if (update != null || (datafunctions != null && datafunctions.isEditable() != null && datafunctions.isEditable()))
        {
            // create related list and process returned data
            List <String> nonUpdateable = new ArrayList<String>(5);
            List <String> included = new ArrayList<String>(5);
            
            // get structured
            String structured = datafunctions.getStructured();
            // TRUE and FALSE are flags, not names; in both cases the collection's own name is used
            // as the related-data key holding structure children.
            if ("FALSE".equalsIgnoreCase(structured) || "TRUE".equalsIgnoreCase(structured))
            	structured = iDataCollectionDef.getName();

            // collect all related data object defs that can not be updated through update JPO
            getUpdateableRelatedDataEntries(iDataCollectionDef.getRelatedDataobjectDefinition(), nonUpdateable, included);

            // helper collections for copied objects
            final Map<Dataobject, Dataobject> originalMap = new HashMap<Dataobject, Dataobject>(iData.size());
            final List <Dataobject> fullListToProcess = new ArrayList<Dataobject>(iData.size());
            final List <Dataobject> copiedData = new ArrayList<Dataobject>(iData.size());

            // copy objects without related data
            copyObjects(iData, copiedData, fullListToProcess, originalMap, iParentStack, iActualParentStack, nonUpdateable, structured);
            
            // flag indicating whether multiple objects are updated per call
            boolean processMultiple = (update != null ? update.isProcessMultiple() : false);
            
            // save and get updated lists of data objects
            List <Dataobject> updatedObjects = null;
            // An update JPO takes precedence over automatic saving of editable collections.
            if (update != null)
            {
                // save fullDataList
                if (!fullListToProcess.isEmpty())
                {
                    FoundationUtil.debug("saving service data: " + iDataCollectionDef.getName() + " ... (" + fullListToProcess.size() + " items)", iParameters.getStartTime());

                    // override parameters reference name and input
                    iParameters.setServiceReferenceName(datafunctions.getReferenceName());
                    // Reference name and input are set per level because nested levels reuse the
                    // same parameter object.
                    iParameters.setServiceReferenceInput(datafunctions.getReferenceInput());
                    
                    // update object(s) via JPO
                    if (processMultiple)
                    {
                        // set service name for update JPO
                        iParameters.setServiceName(iServicePath);
                        
                        // Both lists are replaced, not appended to, because the parameter lists
                        // are reused across levels and calls.
                        setList(iParameters.getAutosaveFields(), iDataCollectionDef.getAutosaveFields());
                        setList(iParameters.getNonUpdateableRelateddataEntries(), included);
                        updatedObjects = invokeSaveJPO(iContext, fullListToProcess, update, iParameters);
                    }
                    else
                    {
                        // got to loop through all objects
                        updatedObjects = new ArrayList<Dataobject>(fullListToProcess.size());

                        for (Dataobject dataobject : fullListToProcess)
                        {
                            // set service name for update JPO
                            iParameters.setServiceName(replaceServicePathParents(dataobject, iServicePath));
                            
                            setList(iParameters.getAutosaveFields(), iDataCollectionDef.getAutosaveFields());
                            setList(iParameters.getNonUpdateableRelateddataEntries(), included);
                            // A null result is added too, so the returned list stays aligned with
                            // fullListToProcess.
                            updatedObjects.add(invokeSaveJPO(iContext, dataobject, update, iParameters));
                        }
                    }

                    FoundationUtil.debug("saving service data: " + iDataCollectionDef.getName() + " ... done", iParameters.getStartTime());
                }
            }
            else
            {
                // update objects automatically
                ServiceDataFunctions.saveObjects(iContext, fullListToProcess, iDataCollectionDef.getAutosaveFields());
                updatedObjects = new ArrayList<Dataobject>(fullListToProcess);
            }
                
            // Returned objects are matched to the processed objects by position; a JPO returning
            // fewer objects leaves the later ones treated as removed.
            int objectIndex = 0;
            Dataobject currentDataobject, originalDataobject, originalParent, updatedDataobject;
            while (objectIndex < fullListToProcess.size())
            {
                // get current changed data object and its children
                currentDataobject  = fullListToProcess.get(objectIndex);
                originalDataobject = originalMap.get(currentDataobject);
                // originalMap holds two kinds of entries: copy to original, and original to its
                // original parent.
                originalParent     = originalMap.get(originalDataobject);
                
                // get object returned by save
                updatedDataobject  = (updatedObjects.isEmpty() ? null : updatedObjects.remove(0));

                // check if remove required
                if (updatedDataobject != null &&
                	!UpdateActions.DELETE.equals(updatedDataobject.getUpdateAction()) &&
                    !UpdateActions.DISCONNECT.equals(updatedDataobject.getUpdateAction()))
                {
                    processReturnedObject(originalDataobject, currentDataobject, updatedDataobject, originalParent, iCacheMap);
                }
                else
                {
                    // object has been deleted, remove from currently processed list and related list
                    fullListToProcess.remove(objectIndex);
                    // With no original parent the object belongs to the first input list, which is
                    // the only list at the top level.
                    if (originalParent == null)
                    {
                        // object is on the top level
                        iData.get(0).remove(originalDataobject);
                    }
                    else
                    {
                        // test children for orig obj
                        boolean removedFromParent = originalParent.getChildren().remove(originalDataobject); 
                        
                        // A removed object may sit in the children list, in related data under
                        // this level's name, or in related data under the structure key; each
                        // place is tried until one removal succeeds.
                        if ( !removedFromParent && originalParent.getRelateddata().containsKey(iDataCollectionDef.getName()) )
                        	removedFromParent = originalParent.getRelateddata().get(iDataCollectionDef.getName()).remove(originalDataobject);
                        
                        if ( !removedFromParent && originalParent.getRelateddata().containsKey(structured) )
                        	originalParent.getRelateddata().get(structured).remove(originalDataobject);

                    	if(updatedDataobject != null && updatedDataobject.getParent() != null)
						{
							// update cached result for with returned parent
                    		syncObject(originalParent, updatedDataobject.getParent(), true);
						}
                    }

                    // remove from helper maps
                    originalMap.remove(currentDataobject);
                    copiedData.remove(currentDataobject);
                    // Compensates for the ++ below, since the next element has moved into the
                    // current index.
                    --objectIndex; // decrement object index to reflect deletion of data object
                } 
                ++objectIndex;
            }

            // start processing related data object
            for (DataobjectDefinition relDataobjectDef : iDataCollectionDef.getRelatedDataobjectDefinition())
            {
                // related data list of current parent
                List <Dataobject> relData = null;

                // get related name
                String relDataName = relDataobjectDef.getName();
                // The %parentid% placeholder is replaced later with the ids of the ancestors, in
                // replaceServicePathParents.
                String relServicePath = iServicePath + "/%parentid%/" + relDataName;

                // reset root
                iActualParentStack.clear();
                iParentStack.clear();
                iData.clear();

                // Only copies that survived saving remain in copiedData, so related data of
                // deleted objects is not processed.
                for (Dataobject objectToProcess : copiedData)
                {
                    originalDataobject = originalMap.get(objectToProcess);

                    // is there anything to process in related data ?
                    if (originalDataobject.getRelateddata() != null && 
                        originalDataobject.getRelateddata().containsKey(relDataName))
                    {
                        iParentStack.add(originalDataobject);
                        iActualParentStack.add(objectToProcess);
                        relData = originalDataobject.getRelateddata().get(relDataName);
                        iData.add(relData);
                    }
                }

                // process related data collection
                if (!iData.isEmpty())
                {
                    updateObjects(iContext, relDataobjectDef, iData, iParameters, iParentStack, iActualParentStack, iCacheMap, relServicePath);
                }
            }
        }
    }

    /**
     * Replaces each %parentid% placeholder in order, outermost first, with ancestor ids; e.g.
     * "A/%parentid%/B/%parentid%/C" with ancestors 1 then 2 gives "A/1/B/2/C". The climb stops at
     * the first ancestor without an id.
     */
    private static String replaceServicePathParents(final Dataobject dataobject, String servicePath)
    {
        List<Dataobject> parents = new ArrayList<Dataobject>(3);
        Dataobject parent = dataobject;
        while(parent.getParent() != null && parent.getParent().getId() != null)
        {
            parents.add(0, parent.getParent());
            parent = parent.getParent();
        }

        for(Dataobject p : parents)
        {
            servicePath = servicePath.replaceFirst("%parentid%", p.getId());
        }

        return servicePath;
    }

    /**
     * Simple helper to update contents of list.
     * 
     * @param iTargetList Target list where the content gets overwritten.
     * @param iSourceList Source list.
     */
    private static <T> void setList(List <T> iTargetList, List <T> iSourceList)
    {
        // Clearing before adding replaces the target's content in place, keeping the reference
        // held by the parameters.
        iTargetList.clear();
        iTargetList.addAll(iSourceList);
    }

    /**
     * method to copy Dataobject and related Dataobject data.
     * 
     * @param iData Lists of data objects to be copied.
     * @param iCopiedData Collection to store copied data objects.
     * @param iAffectedObjects List of affected data objects for saving.
     * @param iOriginalMap Collection to store reference map between original and
     *            copied objects.
     * @param iParentStack Original parent objects, one per data list.
     * @param iActualParentStack Copied parent objects, one per data list.
     * @param iRelatedIdsToIgnore List of related objects to be ignored.
     * @param iStructured Name of related data holding the structure children.
     */
    private static void copyObjects(List <List<Dataobject>>         iData,
                                    List <Dataobject>        iCopiedData,
                                    List <Dataobject>        iAffectedObjects,
                                    Map<Dataobject, Dataobject>          iOriginalMap,
                                    List <Dataobject>        iParentStack,
                                    List <Dataobject>        iActualParentStack,
                                    List <String>                iRelatedIdsToIgnore,
                                    String                 iStructured)
    {
   		// The data lists and both parent stacks must have the same length and order; list i
   		// belongs to parent i.
   		int i = 0;
        for (List<Dataobject> dataobjectList : iData)
        {
            copyObjects(dataobjectList, iCopiedData, iAffectedObjects, iOriginalMap, 
                        iParentStack.get(i), iActualParentStack.get(i++), iRelatedIdsToIgnore, iStructured);
        }
    }

    /**
     * method to copy Dataobject and related Dataobject data.
     * 
     * @param iData List of data objects to be copied.
     * @param iCopiedData Collection to store copied data objects.
     * @param iAffectedObjects List of affected data objects for saving.
     * @param iOriginalMap Collection to store reference map between original and
     *            copied objects.
     * @param iParent Original parent object of the data objects.
     * @param iActualParent Copied parent object of the data objects.
     * @param iRelatedIdsToIgnore List of related objects to be ignored.
     * @param iStructured Name of related data holding the structure children.
     */
    private static void copyObjects(List <Dataobject>        iData,
                                    List <Dataobject>        iCopiedData,
                                    List <Dataobject>        iAffectedObjects,
                                    Map<Dataobject, Dataobject>          iOriginalMap,
                                    Dataobject               iParent,
                                    Dataobject               iActualParent,
                                    List <String>                iRelatedIdsToIgnore,
                                    String 					 iStructured)
    {
        for (int i = 0; i < iData.size(); ++i)
        {
            // get and copy orig object
            Dataobject orig = iData.get(i);

            // Null entries are removed from the caller's list, and the index is stepped back so
            // the element that slides into this slot is not skipped.
            if (orig == null)
            {
                iData.remove(i--);
                continue;
            }

            Dataobject copyOfOrig = copyObject(orig, iRelatedIdsToIgnore, iStructured);
            copyOfOrig.setParent(iActualParent);

            // create map entry
            iOriginalMap.put(copyOfOrig, orig);
            // Maps the original to its parent, so a deletion can later find the parent list to
            // remove it from.
            iOriginalMap.put(orig, iParent);

            // add objects to be saved
            if (copyOfOrig.getRelateddata() != null ||
            	(orig.getUpdateAction() != null &&
                 !UpdateActions.NONE.equals(orig.getUpdateAction())))
            {
            	iAffectedObjects.add(copyOfOrig);
            }

            // add copied object to list
            iCopiedData.add(copyOfOrig);

            // check for related and children data to process
            copyObjects(getChildren(orig, iStructured), iCopiedData, iAffectedObjects, iOriginalMap, orig, copyOfOrig, iRelatedIdsToIgnore, iStructured);
        }
    }

    /**
     * Structure children come from related data under the structure key when present, and from the
     * children list otherwise.
     */
    private static List<Dataobject> getChildren(final Dataobject orig, final String iStructured)
    {
    	if(iStructured != null &&
    	   orig.getRelateddata() != null &&
    	   orig.getRelateddata().containsKey(iStructured))
    	{
    		return orig.getRelateddata().get(iStructured);
    	}

    	return orig.getChildren();
    }

    /**
     * Helper method to collect ids of related data that should not be included in
     * saving.
     * 
     * @param iRelatedDataobjectDef Related objects to be saved.
     * @param iUpdateDataobjects Object ids that are updated by non-generic update
     *            function.
     * @param iIncludeDataobjects Object ids that are normally not auto-included by
     *            update JPO.
     */
    private static void getUpdateableRelatedDataEntries(List <DataobjectDefinition>  iRelatedDataobjectDef,
                                                        List <String>               iUpdateDataobjects,
                                                        List <String>               iIncludeDataobjects)
    {
        // Related definitions with their own update JPO are saved at their own level; those
        // without one but included by default are sent with the parent and listed for the JPO.
        for (DataobjectDefinition relatedDataobjectDef : iRelatedDataobjectDef)
        {
            // need to check if this a non-generic update function required for the type
            if (relatedDataobjectDef.getDatafunctions().getUpdatejpo() == null)
            {
                if (IncludeData.YES.equals(relatedDataobjectDef.getIncludeByDefault()) ||
                    IncludeData.ALWAYS.equals(relatedDataobjectDef.getIncludeByDefault()))
                {
                	iIncludeDataobjects.add(relatedDataobjectDef.getName());
                }
            }
            else
            {
                // this object requires custom update function
            	iUpdateDataobjects.add(relatedDataobjectDef.getName());
            }
        }
    }

    /**
     * Helper method to process returned objects from JPO and update corresponding
     * object from collection copy.
     * 
     * @param iOriginalObject Original object sent to saving routine.
     * @param iCopiedObject Copied object containing current data (used by JPO).
     * @param iLatestObject Object returned by JPO with newly assigned ids and
     *            status.
     * @param iParentObject Parent object of original object.
     * @param iCacheMap Cache map for tracking new ids.
     */
    private static void processReturnedObject(Dataobject      iOriginalObject,
                                              Dataobject      iCopiedObject,
                                              Dataobject      iLatestObject,
                                              Dataobject      iParentObject,
                                              Map<String, String>        iCacheMap)
    {
        // check if new object
        if (UpdateActions.CREATE.equals(iOriginalObject.getUpdateAction()))
        {
            // get temp id
            String tempId = iOriginalObject.getTempId();
            // Without a temp id, the sent id serves as the temp id; it is kept on the object only
            // when the saved id differs from it.
            if (tempId == null)
            {
                tempId = iOriginalObject.getId();
                if (iLatestObject.getId() == null || !iLatestObject.getId().equals(tempId))
                    iOriginalObject.setTempId(tempId);
            }

            // enter id into cache map
            captureTempId(iCacheMap, tempId, iLatestObject.getId());
        }

        // push all children of latest object up to current one
        iOriginalObject.getChildren().addAll(iLatestObject.getChildren());

        // set data of latest object in original object
        syncObject(iOriginalObject, iLatestObject, false);
        // The action is cleared so a later save or refresh does not repeat the create or update.
        iOriginalObject.setUpdateAction(null);

        // copy status info
        syncObject(iCopiedObject, iLatestObject, false);

        if (iParentObject != null && 
        	iLatestObject.getParent() != null)
        {
        	// update cached result for with returned parent
    		syncObject(iParentObject, iLatestObject.getParent(), true);
        }
    }

    /**
     * Helper to invoke the save JPO.
     * 
     * @param iContext Current transaction context.
     * @param iSaveObject Data object to save.
     * @param iUpdate Update data functions.
     * @param iParameters Global service parameters.
     * @throws FoundationException if saving fails.
     */
    @SuppressWarnings("unchecked")
    private static Dataobject invokeSaveJPO(Context           iContext,
                                            Dataobject        iSaveObject,
                                            Jpo         iUpdate,
                                            ServiceParameters iParameters)
                                            throws FoundationException
    {
      // On failure the object is marked unsuccessful before the exception is rethrown: user errors
      // keep their message, others get a generic text.
      try {
        // prepare and invoke update JPO
        iParameters.getDatacollection().getDataobjects().clear();
        iParameters.getDatacollection().getDataobjects().add(iSaveObject);

        Object result = ServiceData.invokeJPO(iContext, iParameters.getDatacollection(), null, iUpdate, iParameters);

        // get response object
        Dataobject latestOjbect = null;
        // The JPO may answer with a single object or a collection; only the first object of a
        // collection is used, and any other result yields null, which the caller treats as
        // removed.
        if (result instanceof Dataobject)
        {
            latestOjbect = (Dataobject) result;
        }
        else if (result instanceof Datacollection)
        {
            // got a collection object
            Datacollection collectionResponse = (Datacollection) result;
            if (collectionResponse.getDataobjects().size() > 0)
                latestOjbect = collectionResponse.getDataobjects().get(0);
        }

        return latestOjbect;
      } catch (FoundationUserException e) {
    	  iSaveObject.setUpdateSuccessful(false);
          iSaveObject.setUpdateMessage(e.getMessage());
    	  throw e;
      } catch (Exception ue) {
    	  iSaveObject.setUpdateSuccessful(false);
          iSaveObject.setUpdateMessage("update failed.");
    	  throw ue;
      }
    }

    /**
     * Helper to invoke the save JPO.
     * 
     * @param iContext Current transaction context.
     * @param iSaveObjects Data objects to save.
     * @param iUpdate Update data functions.
     * @param iParameters Global service parameters.
     * @throws FoundationException if saving fails.
     */
    private static List<Dataobject> invokeSaveJPO(Context             iContext,
                                                  List<Dataobject>    iSaveObjects,
                                                  Jpo           iUpdate,
                                                  ServiceParameters   iParameters)
                                                  throws FoundationException
    {
        // prepare and invoke update JPO
        iParameters.getDatacollection().getDataobjects().clear();
        // The JPO result is cast to Datacollection without a check, so a JPO in multiple mode must
        // return a collection.
        iParameters.getDatacollection().getDataobjects().addAll(iSaveObjects);

        Datacollection collectionResponse = (Datacollection) ServiceData.invokeJPO(iContext, 
                                                                                   iParameters.getDatacollection(), 
                                                                                   null, 
                                                                                   iUpdate, 
                                                                                   iParameters);

        // get response object
        return collectionResponse.getDataobjects();
    }

    /**
     * Initializes the default update action for all objects of current tree.
     * 
     * @param iDataList Data list to be processed.
     * @param iUpdateAction Overall update action.
     */
    private static void setDefaultAction(final List <Dataobject>  iDataList,
                                         final UpdateActions iUpdateAction)
                                         throws FoundationException
    {
        for (Dataobject dataobject : iDataList)
        {
            // Only objects without an action get the default; explicit actions are kept, for
            // children and related data alike.
            if(dataobject.getUpdateAction() == null)
                dataobject.setUpdateAction(iUpdateAction);

            setDefaultAction(dataobject.getChildren(), iUpdateAction);

            RelateddataMap relatedData = dataobject.getRelateddata();
            if(relatedData != null)
            {
                for(String relatedDataName : relatedData.keySet())
                {
                    setDefaultAction(dataobject.getRelateddata().get(relatedDataName), iUpdateAction);
                }
            }
        }
    }

    /**
     * Helper method to copy values of updated dataobject.
     * 
     * @param iTarget Target object.
     * @param iSource Source object.
     */
    private static void syncObject(Dataobject iTarget,
                                   Dataobject iSource,
                                   boolean withRelated)
    {
        // Copies server-side identity and status fields but not the update action or temp id, so
        // the caller decides about those.
        iTarget.setId(iSource.getId());
        iTarget.setIdentifier(iSource.getIdentifier());

        iTarget.setSource(iSource.getSource());
        iTarget.setRelativePath(iSource.getRelativePath());
        iTarget.setService(iSource.getService());
        iTarget.setTenant(iSource.getTenant());

        iTarget.setRelId(iSource.getRelId());
        iTarget.setType(iSource.getType());
        iTarget.setCestamp(iSource.getCestamp());

        iTarget.setDataelements(iSource.getDataelements());
        iTarget.setRelelements(iSource.getRelelements());
        iTarget.setUpdateMessage(iSource.getUpdateMessage());
        iTarget.setUpdateSuccessful(iSource.isUpdateSuccessful());

        // update related data as well
        RelateddataMap sourceDataMap = iSource.getRelateddata();
        // Existing related lists in the target are kept; new keys are added, and keys whose source
        // value is null are removed.
        if (sourceDataMap != null)
        {
            // get in any case, we might want to update original map with new or deleted entries
            RelateddataMap targetDataMap = iTarget.getRelateddata();

            // copy add new or deleted entries
            if (targetDataMap == null)
                iTarget.setRelateddata(sourceDataMap);
            else
                for (String key : sourceDataMap.keySet())
                    if (!targetDataMap.containsKey(key))
                        targetDataMap.put(key, sourceDataMap.get(key));
                    else if (sourceDataMap.get(key) == null)
                        targetDataMap.remove(key);
        }
    }

    /**
     * Helper method to get object copy of dataobject.
     * 
     * @param iSource Source object.
     * @param iRelatedIdsToIgnore Ids of related data to be ignored during copy
     *            operation.
     * @param iStructured Name of related data holding the structure children.
     * @return new object containing copied data.
     */
    private static Dataobject copyObject(Dataobject iSource,
                                         List <String> iRelatedIdsToIgnore,
                                         String 	  iStructured)
    {
        // create new object
    	Dataobject orig = new Dataobject();

        // copy regular data
        orig.setId(iSource.getId());
        orig.setIdentifier(iSource.getIdentifier());

        orig.setSource(iSource.getSource());
        orig.setRelativePath(iSource.getRelativePath());
        orig.setService(iSource.getService());
        orig.setTenant(iSource.getTenant());

        orig.setRelId(iSource.getRelId());
        orig.setType(iSource.getType());
        orig.setCestamp(iSource.getCestamp());

        orig.setUpdateAction(iSource.getUpdateAction());

        orig.setDataelements(iSource.getDataelements());
        orig.setRelelements(iSource.getRelelements());

        RelateddataMap sourceDataMap = iSource.getRelateddata();
        
        // copy related data, but ignore related data objects
        if (sourceDataMap != null)
        {
            // Related data saved by its own JPO and structure children are left out of the copy;
            // they are processed as their own level or as children.
            for (String key : sourceDataMap.keySet())
                if (iRelatedIdsToIgnore.indexOf(key) == -1 && 
                   !key.equalsIgnoreCase(iStructured))
                {
                    RelateddataMapAdapter.addRelatedData(orig, key, sourceDataMap.get(key));
                }
        }

        // remove special entries from original source  map
        RelateddataMap originalDataMap = orig.getRelateddata();
        // Copied entries are moved out of the source, so the original no longer holds data that
        // the copy now carries for saving.
        if (originalDataMap != null)
        {
            for (String key : originalDataMap.keySet())
                sourceDataMap.remove(key);
        }

        return orig;
    }

	/**
	 * Returns the input id unchanged when no mapping exists or the id is null.
	 */
	public static String getActualIdForTempId(Context iContext, String iTempId)
	{
		@SuppressWarnings("unchecked")
		Map<String, String> cacheMap = (Map<String, String>) ContextUtil.getAttribute(iContext, TEMP_ID_CACHEMAP);
		
		String realId = iTempId;
		
		if (iTempId != null && cacheMap != null && cacheMap.containsKey(iTempId))
			realId = cacheMap.get(iTempId);
		
		return realId;
	}

	public static boolean isObjectNew(Context iContext, String iTempId)
	{
		@SuppressWarnings("unchecked")
		Map<String, String> cacheMap = (Map<String, String>) ContextUtil.getAttribute(iContext, TEMP_ID_CACHEMAP);
		
		boolean isNew = false;
		
		// An id counts as new if it is a known temp id or an actual id created during this
		// request.
		if (iTempId != null && cacheMap != null && 
            (cacheMap.containsKey(iTempId) || cacheMap.containsValue(iTempId))) {
			isNew = true;
        }
		
		return isNew;
	}
	
	public static void setActualIdForTempId(Context iContext, Dataobject iObj, String realId)
	{		
		String tempId = null;

		if (iObj.getTempId() != null)
			tempId = iObj.getTempId();
			
		else if (iObj.getId() != null)
			tempId = iObj.getId();
		
		@SuppressWarnings("unchecked")
		Map<String, String> cacheMap = (Map<String, String>) ContextUtil.getAttribute(iContext, TEMP_ID_CACHEMAP);
		
		// An existing mapping is never overwritten here, unlike captureTempId, which always
		// overwrites.
		if (tempId != null && cacheMap != null && !(cacheMap.containsKey(tempId)))
			cacheMap.put(tempId, realId);
		
		// The id is set even when nothing could be cached.
		iObj.setId(realId);
	}
	
    /**
     * Captures temp id -&gt; actual id mapping to cache map.
     * 
     * @param iCacheMap Cache to store entries in.
     * @param iTempId Temp or old id.
     * @param iActualId Actual or new id.
     */
    private static void captureTempId(Map<String, String> iCacheMap, String iTempId, String iActualId)
    {
        // Null keys or values are skipped; ConcurrentHashMap does not accept nulls.
        if (iTempId != null &&
            iActualId != null)
        {
        	iCacheMap.put(iTempId, iActualId);
        }
    }
    
    /**
     * Updates all data from collection with given parameters and service.
     * 
     * @param iContext Matrix context of current request.
     * @param iServiceName Name of service to be called.
     * @param iParameters Global service parameters.
     * @throws FoundationException if refreshing fails.
     */
    @SuppressWarnings("unchecked")
    public static void getUpdatedObjects(Context           iContext,
                                         String            iServiceName,
                                         ServiceParameters iParameters) throws FoundationException
    {
        // use fields requested by original request
        String fields = iParameters.getServiceArgs().get("$fields");

        getUpdatedObjects(iContext, iServiceName, iParameters, fields);
    }
        
    /**
     * Updates all data from collection with given parameters and service.
     * 
     * @param iContext Matrix context of current request.
     * @param iServiceName Name of service to be called.
     * @param iParameters Global service parameters.
     * @param fields Fields to be refreshed.
     * @throws FoundationException if refreshing fails.
     */
    @SuppressWarnings("unchecked")
    public static void getUpdatedObjects(Context iContext,
                                         String iServiceName,
                                         ServiceParameters iParameters,
                                         String fields) throws FoundationException
    {
        // Re-reads saved objects through the service so the collection holds current server
        // values; deleted and disconnected objects and objects without an id are skipped.
        List<String> idsList = new ArrayList<>();
        Datacollection collection = iParameters.getDatacollection();
        
        // build list of ids for request
        for (Dataobject dataobject : collection.getDataobjects())
        {
        	if (dataobject.getId() != null && 
				!UpdateActions.DELETE.equals(dataobject.getUpdateAction()) && 
				!UpdateActions.DISCONNECT.equals(dataobject.getUpdateAction()) )
            {
                String dataobjectId = dataobject.getId();
                String relId = dataobject.getRelId();
                // Relationship objects are identified as "id|relId".
                idsList.add(relId != null ? dataobjectId + "|" + relId : dataobjectId);
            }
        }

        // check if any data object fields need to be refrehsed
        if (!idsList.isEmpty())
        {
            // build parameters for refresh request
            ServiceParameters refreshParams = new ServiceParameters();
            refreshParams.setServiceName(iServiceName);
            refreshParams.setHttpRequest(iParameters.getHttpRequest());

            ArgMap updatedServiceArgs = new ArgMap();
            refreshParams.setServiceArgs(updatedServiceArgs);
            refreshParams.setHttpBaseUrl((iParameters.getHttpBaseUrl() != null ? iParameters.getHttpBaseUrl() : ""));
            refreshParams.setHttpServerUrl(iParameters.getHttpServerUrl());

            // pass comma separated list of remaining ids
            String ids = StringUtil.join(idsList, ",");

            // build actual include list
            String include = iParameters.getServiceArgs().get("$include"); 
            // Without an explicit $include, related data is excluded except the entries that were
            // sent with the parent.
            if(include == null)
                include = "none," + StringUtil.join(iParameters.getNonUpdateableRelateddataEntries(), ",");

            updatedServiceArgs.put("$ids",                 ids);
            updatedServiceArgs.put("$include",             include);
            updatedServiceArgs.put("$fields",              fields);
            updatedServiceArgs.put("$objectids",           iParameters.getServiceArgs().get("$objectids"));
            updatedServiceArgs.put("$indexBasedImages",    iParameters.getServiceArgs().get("$indexBasedImages"));

            // get updated objects for current level
            FoundationUtil.debug(".. refreshing updated " + iServiceName + " ... (" + idsList.size() + " items)", iParameters.getStartTime());
            Servicedata updatedData = ServiceBase.getData(iContext, refreshParams);
            FoundationUtil.debug(".. refreshing updated " + iServiceName + " ... done.", iParameters.getStartTime());

            // get list of refreshed data objects
            List <Dataobject> doList = updatedData.getData();
            Dataobject tempDO;

            // store new values in data collection
            for (int index = 0; index < collection.getDataobjects().size(); ++index)
            {
            	tempDO = collection.getDataobjects().get(index);

                if (tempDO.getId() != null &&
        			!UpdateActions.DELETE.equals(tempDO.getUpdateAction()) && 
		            !UpdateActions.DISCONNECT.equals(tempDO.getUpdateAction()))
                {
                    Dataobject dataobject = doList.remove(0);
                    // The parent is kept from the old object because the refreshed one comes from
                    // a separate request.
                    dataobject.setParent(collection.getDataobjects().get(index).getParent());
                    collection.getDataobjects().set(index, dataobject);
                }
            }
        }
    }

    /**
     * Fork/join task that saves one batch of top-level data objects in its own frame context and
     * transaction; failures are reported through the info text of the returned collection, never
     * thrown.
     */
    static class UpdateRecursiveTask extends RecursiveTask<Datacollection>
    {
		/**
		 * Captured once, when the class is initialised, so pool worker threads can run with the
		 * class loader of the thread that first loaded this class.
		 */
		private static final ClassLoader CLASS_LOADER = Thread.currentThread().getContextClassLoader();
        @Override
        protected Datacollection compute()
        {
        	// Pool threads do not inherit the caller's context class loader, so it is set
        	// explicitly before any class lookup.
        	Thread.currentThread().setContextClassLoader(CLASS_LOADER);
            Datacollection responseResult = new Datacollection();
            Context context = null;
            
            try
            {
            	List <List<Dataobject>> tempData = new ArrayList<>();
                List <Dataobject> tempParent = new ArrayList<>();
                List <Dataobject> tempActualParents = new ArrayList<>();
            	
            	tempData.add(batch);
            	tempParent.addAll(actualParents);
            	tempActualParents.addAll(copiedParents);
            	
            	// Each batch needs its own context so it can commit or abort independently of the
            	// other batches and of the request context.
            	context = ContextUtil.getFrameContext(iContext, "E6W_UPDATE_FORK");
            	// Parameters are copied because updateObjects overwrites service name, reference
            	// fields, lists and the datacollection; sharing one instance across parallel
            	// batches would let them overwrite each other.
            	ServiceParameters parameters = copyParameters(iParameters);
            	
            	// start transaction for the forked context
            	ContextUtil.startTransaction(context, true);
            	
                // The forked context gets the same cache map, so temp ids resolved in any batch
                // are visible to later lookups through getActualIdForTempId on the request
                // context.
                ContextUtil.setAttribute(context, TEMP_ID_CACHEMAP, iCacheMap);
                ServiceSave.updateObjects(context, iDataCollectionDef, tempData, parameters, tempParent, tempActualParents, iCacheMap, iServicePath);

            	ContextUtil.commitTransaction(context);
            	
            	// Only a committed batch returns its objects; on failure the collection stays
            	// empty and holds just the message.
            	responseResult.getDataobjects().addAll(this.batch);
            	ContextUtil.processPostTransactionJob(context, true);
            }
            catch (FoundationException e)
            {
            	// User exceptions are expected outcomes and are not printed; other failures print
            	// their stack trace before the transaction is aborted.
            	FoundationException fe = FoundationException.processException(context, e);
            	
            	responseResult.setInfo(fe.getMessage());
            	if (fe instanceof FoundationUserException) {}
            	else
            		e.printStackTrace();

            	ContextUtil.abortTransaction(context);
            }
            finally
            {
            	// Runs on success and on failure so the forked context is always released.
            	ContextUtil.shutdown(context);
            }
            
            return responseResult;
        }
        
        /**
         * Service reference input, autosave fields and the datacollection are not copied: the
         * first two are set per level in updateObjects, and a new empty datacollection keeps
         * batches from sharing the JPO input list.
         */
        private static ServiceParameters copyParameters(ServiceParameters iOriginalParameters)
        {
        	ServiceParameters parameters = new ServiceParameters();
        	parameters.setHttpRequest(iOriginalParameters.getHttpRequest());
        	parameters.setHttpServerUrl(iOriginalParameters.getHttpServerUrl());
        	// The service args map is shared, not copied, so every batch sees the same request
        	// arguments.
        	parameters.setServiceArgs(iOriginalParameters.getServiceArgs());
        	parameters.setHttpBaseUrl(iOriginalParameters.getHttpBaseUrl());
        	parameters.setStartTime(iOriginalParameters.getStartTime());
        	parameters.setServiceName(iOriginalParameters.getServiceName());
        	parameters.setServiceReferenceName(iOriginalParameters.getServiceReferenceName());
        	parameters.getNonUpdateableRelateddataEntries().addAll(iOriginalParameters.getNonUpdateableRelateddataEntries());
        	parameters.setDatacollection(new Datacollection());
        	
        	return parameters;
        }

		/**
		 * Entry point for a save level: with an update JPO whose chunk size is above zero, the
		 * top-level list is split into batches that run in parallel on the shared pool, each in
		 * its own forked context and transaction; otherwise the whole list is saved in the calling
		 * thread and context.
		 */
		public static List<Dataobject> performUpdate(Context context,
													 DataobjectDefinition iDataCollectionDef,
													 List<Dataobject> iData,
													 ServiceParameters iParameters,
													 List <Dataobject> iActualParents,
													 List <Dataobject> iParents,
													 Map<String, String> iCacheMap,
													 String iServicePath,
													 List<String> iInfos) throws FoundationException
		{
			Collection<UpdateRecursiveTask> threads =  null;

            // get Update data functions
            Datafunctions datafunctions = iDataCollectionDef.getDatafunctions();
            JpoUpdatedata update = (datafunctions != null ? datafunctions.getUpdatejpo() : null);
			List<List<Dataobject>> batches;
			List<Dataobject> result;

			// Chunking applies only to the top-level call; deeper related levels always go through
			// updateObjects directly, in the same thread as their batch.
			if(update != null &&
			   update.getChunkSize().intValue() > 0)
			{
				threads = createSubtasks(iData, update.getChunkSize().intValue());
				for(UpdateRecursiveTask task : threads)
				{
	                task.iContext = context;
	                task.iDataCollectionDef = iDataCollectionDef;
	                task.actualParents = iActualParents;
	                task.copiedParents = iParents;
	                task.iCacheMap = iCacheMap;
	                task.iParameters = iParameters;
	                task.iServicePath = iServicePath;
					pool.execute(task);
				}

				result = new ArrayList<>();

				// Joining in task order keeps the result in input order, because batches are
				// consecutive sub-lists; a failed batch still contributes its info text, but none
				// of its objects, so the result can be shorter than the input.
				for(UpdateRecursiveTask task : threads)
				{
					Datacollection rr = task.join();
					result.addAll(rr.getDataobjects());
					// The same message from several failed batches is collected only once.
					if(rr.getInfo() != null && !iInfos.contains(rr.getInfo()))
					{
						iInfos.add(rr.getInfo());
					}
				}

				return result;
			}

	        // A fresh Datacollection is needed because invokeSaveJPO clears and refills it;
	        // reusing the caller's collection would overwrite the request data.
	        iParameters.setDatacollection(new Datacollection());
			batches = new ArrayList<>();
			batches.add(iData);
			ServiceSave.updateObjects(context, iDataCollectionDef, batches, iParameters, iActualParents, iParents, iCacheMap, iServicePath);

			return iData;
		}

        private Context iContext;
        private DataobjectDefinition iDataCollectionDef;
        private List<Dataobject>          batch;
        private List <Dataobject> actualParents;
        private List <Dataobject> copiedParents;
        private Map<String, String> iCacheMap;
        private ServiceParameters iParameters;
        private String iServicePath;

		/**
		 * Shared by all requests; sized at twice the processor count because batch work mostly
		 * waits on the database.
		 */
		private static ForkJoinPool pool = new ForkJoinPool(Runtime.getRuntime().availableProcessors() * 2);
        private static final long serialVersionUID = 1L;

		UpdateRecursiveTask(List<Dataobject> aBatch)
		{
			this.batch = aBatch;
		}

		private static Collection<UpdateRecursiveTask> createSubtasks(List<Dataobject> data,
																	  int chunkSize)
		{
			List<List<Dataobject>> batches = getBatches(data, chunkSize);
			List<UpdateRecursiveTask> result = new ArrayList<>(batches.size());
			UpdateRecursiveTask tmpTask = null;

			for(List<Dataobject> batch : batches)
			{
				tmpTask = new UpdateRecursiveTask(batch);
				result.add(tmpTask);
			}

			return result;
		}

		/**
		 * Splits a list into consecutive views of at most batchSize elements, e.g. 7 items with
		 * size 3 gives [0..3), [3..6), [6..7). The batches are independent copies, so changing
		 * one batch does not affect the source list or the other batches.
		 */
		public static <T> List<List<T>> getBatches(List<T> list, int batchSize)
		{
			List<List<T>> batches = new ArrayList<>();
			int index=0, thisBatchSize;

			while(index < list.size())
			{
				// A batchSize of zero or less would make this loop endless; performUpdate calls
				// this only for chunk sizes above zero.
				thisBatchSize = Math.min(list.size() - index, batchSize);
				batches.add(new ArrayList<>(list.subList(index, index + thisBatchSize)));
				index += thisBatchSize;
			}

			return batches;
		}
	}
}
