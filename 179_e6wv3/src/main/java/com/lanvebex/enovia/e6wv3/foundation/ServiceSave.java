package com.lanvebex.enovia.e6wv3.foundation;

import com.lanvebex.enovia.e6wv3.foundation.data.ArgMap;
import com.lanvebex.enovia.e6wv3.foundation.data.Datacollection;
import com.lanvebex.enovia.e6wv3.foundation.data.Datacollections;
import com.lanvebex.enovia.e6wv3.foundation.data.Dataobject;
import com.lanvebex.enovia.e6wv3.foundation.data.RelateddataMap;
import com.lanvebex.enovia.e6wv3.foundation.data.ServiceParameters;
import com.lanvebex.enovia.e6wv3.foundation.data.Servicedata;
import com.lanvebex.enovia.e6wv3.foundation.data.StringElements;
import com.lanvebex.enovia.e6wv3.foundation.data.UpdateActions;
import com.lanvebex.enovia.e6wv3.foundation.db.ContextUtil;
import com.lanvebex.enovia.e6wv3.foundation.db.ObjectEditUtil;
import com.lanvebex.enovia.e6wv3.foundation.helper.ServiceConnect;
import com.lanvebex.enovia.e6wv3.foundation.helper.ServiceEdit;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.ConnectData;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.Datafunctions;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.DataobjectDefinition;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.EditData;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.IncludeData;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.Jpo;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.JpoUpdatedata;
import com.lanvebex.enovia.e6wv3.foundation.util.FoundationUtil;
import com.lanvebex.enovia.e6wv3.foundation.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.RecursiveTask;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * Business logic for handling save requests.
 *
 */
public class ServiceSave implements ServiceConstants {
	
	private static final String TEMP_ID_CACHEMAP = "TEMP_ID_CACHEMAP";

	/**
	 * Service save entry point.
	 * 
	 * @param context
	 *            user context
	 * @param dataCollectionDef
	 *            data collection definition
	 * @param data
	 *            data returned from client
	 * @param parameters
	 *            service parameters
	 * @param defaultAction
	 *            optional default save action
	 * @param fields
	 *            collects the error messages of the update tasks
	 * @throws FoundationException
	 */
	protected static Datacollection updateInputData(Context context, DataobjectDefinition dataCollectionDef, Servicedata data, ServiceParameters parameters, UpdateActions defaultAction, StringElements fields) throws FoundationException {

		String hierarchyName = null;
		// Get the hierarchy data collection definition
		DataobjectDefinition hierarchyDataCollectionDef = dataCollectionDef;
		DataobjectDefinition del = dataCollectionDef;
		Dataobject top = null;
		StringElements path = new StringElements();
		path.add(del.getName());
		List<DataobjectDefinition> defs = null;
		// Walk down the definition chain while a level names a concrete id or is flagged as
		// target. Each step builds a parent Dataobject and appends "/id/name" to the path. For
		// example, defs A(id 1) then B give the path "A/1/B".
		while (del.getId() != null || (del.isTarget() != null && del.isTarget())) {
			Dataobject parent = new Dataobject();
			parent.setId(del.getId());
			if (top != null) {
				parent.setParent(top);
				if (top.getId() != null) {
					path.add("/");
					path.add(top.getId());
				}
				path.add("/");
				path.add(del.getName());
			}
			top = parent;
			hierarchyDataCollectionDef = del;
			defs = hierarchyDataCollectionDef.getRelatedDataobjectDefinition();
			// The walk continues only through single-child definitions. At a fork or a leaf, the
			// current level becomes the hierarchy definition.
			if (defs.size() != 1) {
				break;
			}
			del = defs.get(0);
		}

		dataCollectionDef.setDataCollectionName(hierarchyDataCollectionDef.getDataCollectionName());

		Datacollection dataColl = data.getData();

		// process the specified hierarchy from the given dataobject (if any)
		// when processing in hierarchy mode the definition name is deemed to
		// correspond to the hiearchy name

		// After above call, hierarchyDataCollectionDef will point to the end of
		// the hierarchy name
		// and hierarchyDataCollection will point to the parent objects
		Dataobject parent = null;
		if (top != null) {
			Dataobject topObject = top;
			// The last-built object stands for the deepest level itself, so its parent becomes the
			// parent passed to the update of that level.
			top = top.getParent();
			// Init Data collection Map with top objects
			if (dataColl.isEmpty()) {
				// ***********************************************************************
				// NOTE WE ONLY SAVE THE TOP LEVEL HERE
				// ***********************************************************************
				dataColl.add(topObject);
				// An empty request saves only the top object itself, detached so that it is
				// treated as a top-level entry.
				topObject.setParent(null);
			}
			else if (hierarchyDataCollectionDef.getId() != null) {
				// if hierarchic details exist, set their ids
                for (Dataobject dataObject : dataColl) {
	    	        // Every object in the request gets the id fixed by the hierarchy definition,
	    	        // overwriting any id sent by the client.
	    	        dataObject.setId(hierarchyDataCollectionDef.getId());
                }
			}
			parent = top;
			hierarchyName = "";
			for (String string : path) {
				hierarchyName = hierarchyName + string;

			}

		}
		else {
			hierarchyName = hierarchyDataCollectionDef.getName();
		}

		if (defaultAction != null) {
			// A default action needs at least one object to apply to, so an empty collection gets
			// a single blank object.
			if(dataColl.isEmpty()){
				dataColl.add(new Dataobject());
			}
			setDefaultAction(dataColl, defaultAction);
		}

		// The temp-id map lives on the context so that later calls in the same context, such as
		// getActualIdForTempId, can resolve new-object ids. A concurrent map is used because fork
		// tasks share it.
		Map<String, String> tmpIdCache = ((Map<String, String>) ContextUtil.getAttribute(context, TEMP_ID_CACHEMAP));
		if (tmpIdCache == null) {
			tmpIdCache = new ConcurrentHashMap<String, String>(2);
			ContextUtil.setAttribute(context, TEMP_ID_CACHEMAP, tmpIdCache);
		}

		Datacollection originals = new Datacollection();
		Datacollection copies = new Datacollection();
		// The top level has a single null original parent, index-aligned with the copied parent.
		// copyObjects reads both lists by the same index.
		originals.add(null);
		copies.add(parent);


		return UpdateRecursiveTask.performUpdate(context, hierarchyDataCollectionDef, dataColl, parameters, originals, copies, tmpIdCache, hierarchyName, fields);

	}

	/**
	 * Update data objects.
	 * 
	 * @param context
	 *            a Matrix context
	 * @param dataCollectionDef
	 *            data col definition (not null)
	 * @param originalsList
	 *            data collections from source data (not null)
	 * @param parameters
	 *            service parameters
	 * @param aparents
	 *            original parent of each data collection
	 * @param cparents
	 *            copied parent of each data collection
	 * @param idCacheMap
	 *            map of temporary ids to actual ids
	 * @param servicePath
	 *            service path of the current level
	 * @throws FoundationException
	 */
	private static void updateObjects(Context context, DataobjectDefinition dataCollectionDef, Datacollections originalsList, ServiceParameters parameters, Datacollection aparents, Datacollection cparents, Map<String, String> idCacheMap, String servicePath) throws FoundationException {
		// Find any user plugin for the current data cvollection def
		Datafunctions fcns = dataCollectionDef.getDatafunctions();
		Serializable updateJPO = fcns != null ? fcns.getEditjpo() : null;
		if (updateJPO != null) {

			StringElements updateableRelated = new StringElements(5);
			StringElements nonUpdateableRelated = new StringElements(5);
			String infoParentName = fcns.getStructured();
			// A structured value of TRUE or FALSE means related data is keyed by the definition
			// name. Any other value is used as the key itself.
			if (!"FALSE".equalsIgnoreCase(infoParentName) && !"TRUE".equalsIgnoreCase(infoParentName)) {
				// pass on related data as is
			}
			else {
				infoParentName = dataCollectionDef.getName();
			}
			getUpdateableRelatedDataEntries(dataCollectionDef.getRelatedDataobjectDefinition(), updateableRelated, nonUpdateableRelated);


			Map<Dataobject, Dataobject> orig2Copy = new HashMap<Dataobject, Dataobject>(originalsList.size());
			//this list only contains the objects that need to be saved
			Datacollection copies2Save = new Datacollection(originalsList.size());
			Datacollection copies = new Datacollection(originalsList.size());


			// Strip out related data from datacollectionObjects before updating
			copyObjects(originalsList, copies, copies2Save, orig2Copy, aparents, cparents, updateableRelated, infoParentName);

			Datacollection returned = null;

			// Perform edits
			if (!copies2Save.isEmpty()) {
				FoundationUtil.debug("saving service data: " + dataCollectionDef.getName() + " ... (" + copies2Save.size() + " items)", parameters.getStartTime());

				String cestampArg = parameters.getServiceArgs().get("$cestamp");
				// An explicit $cestamp argument overrides the definition: TRUE enables the check
				// and any other value disables it. Without the argument, the definition's flag
				// decides.
				boolean checkCestamp = cestampArg == null && fcns.isCestamp() || cestampArg != null && "TRUE".equalsIgnoreCase(cestampArg) ? true : false;
				if (checkCestamp) {
					// perform cestamp check on the objects to save
					StringList failed = ObjectEditUtil.checkCEStamp(context, copies2Save);
					if (!failed.isEmpty()) {
						// One stale object aborts the whole level before any edit is invoked.
						throw new FoundationUserException("CESTAMP validation failed for the following items: " + failed);
					}
				}
				if (updateJPO != null) {
					parameters.setServiceReferenceName(fcns.getReferenceName());
					parameters.setServiceReferenceInput(fcns.getReferenceInput());
					parameters.setServiceName(servicePath);
					parameters.setDataobjectDefinition(dataCollectionDef);
					setList(parameters.getAutosaveCreateFields(), dataCollectionDef.getAutosaveCreateFields());
					setList(parameters.getAutosaveModifyFields(), dataCollectionDef.getAutosaveModifyFields());
					setList(parameters.getNonUpdateableRelateddataEntries(), nonUpdateableRelated);
					// The shared parameters' collection is replaced with only this level's copies,
					// so each JPO call sees just its own level.
					parameters.getDatacollection().getDataobjects().clear();
					parameters.getDatacollection().addAll(copies2Save);
					if (updateJPO instanceof JpoUpdatedata) {
						// save all the data as one JPO call
						returned = (Datacollection) ServiceData.invokeJPO(context, parameters.getDatacollection(), null, (Jpo) updateJPO, parameters);

					}
					else if (updateJPO instanceof EditData) {
						// save data using the edit service's save PL code
						returned = ServiceEdit.editData(context, parameters, (EditData) updateJPO);
					}
					else if (updateJPO instanceof ConnectData) {
						// save data using the connect service's save PL code
						returned = ServiceConnect.connectData(context, parameters, (ConnectData) updateJPO);
					}
				}

				FoundationUtil.debug("saving service data: " + dataCollectionDef.getName() + " ... done", parameters.getStartTime());
			}


			// Merge new ids into related objects
			//iterate over the current level
			for (int i = 0; i < copies2Save.size(); i++) {
				Dataobject currentCopy = copies2Save.get(i);
				Dataobject currentOrig = orig2Copy.get(currentCopy);
				// orig2Copy holds two kinds of entries: copy to original, and original to its
				// original parent. This second lookup therefore yields the parent of the original,
				// or null at the top level.
				Dataobject copyParent = orig2Copy.get(currentOrig);

				// Results are consumed positionally: the invoked save returns one object per saved
				// copy, in the same order as copies2Save. A shorter result means the remaining
				// copies are treated as removed. If no save branch ran, returned is still null
				// here.
				Dataobject returned2 = returned.isEmpty() ? null : returned.remove(0);

				if (returned2 != null ) {
					if (!UpdateActions.REMOVE.equals(returned2.getUpdateAction())) {
						processReturnedObject(currentOrig, currentCopy, returned2, copyParent, idCacheMap);
						continue;
					}
				}

				// remove both orig and copy from their respective relatedata collection
				// orig2CopyMap must be cleaned up
				// remove the orig/copy from their lists
				copies2Save.remove(i);
				if (copyParent == null) {
					// With no parent, the object came from the top-level collection, so it is
					// dropped from the first collection in the list.
					originalsList.get(0).remove(currentOrig);
				}
				else {

					boolean removed = false;
					if(!removed){
						// The removed object is looked up first under this definition's name and
						// then under the structured name, since the parent may hold its children
						// under either key.
						if (copyParent.getRelateddata().containsKey(dataCollectionDef.getName())) {
							removed = copyParent.getRelateddata().get(dataCollectionDef.getName()).remove(currentOrig);
						}
					}
					if(!removed){
						String fullName = infoParentName;
						if (copyParent.getRelateddata().containsKey(fullName)) {
							removed = copyParent.getRelateddata().get(fullName).remove(currentOrig);
						}
					}

					if (returned2 != null && returned2.getParent() != null) {
						syncObject(copyParent, returned2.getParent(), true);
					}
				}
				orig2Copy.remove(currentCopy);
				copies.remove(currentCopy);
				// This offsets the remove(i) above so that the next copy, now at index i, is not
				// skipped.
				i--;
			}


			// iterate over lower levels
			for (DataobjectDefinition childDef : dataCollectionDef.getRelatedDataobjectDefinition()) {
				String childName = childDef.getName();
				String childPath = servicePath + "/%parentid%/" + childName;

				// These lists are shared with the caller and reused for each child definition.
				// They are cleared and refilled here, so their contents after this loop are not
				// the ones the caller passed in.
				aparents.clear();
				cparents.clear();
				originalsList.clear();

				// process child relations level by level; compare the original children with the copies
				for (Dataobject currentCopy : copies) {
					Dataobject currentOrig = orig2Copy.get(currentCopy);

					// Only originals that actually carry entries for this child are queued.
					// aparents, cparents and originalsList stay index-aligned, one entry per
					// parent.
					if (currentOrig.getRelateddata() != null && currentOrig.getRelateddata().containsKey(childName)) {
						Datacollection childOriginals = currentOrig.getRelated(childName);
						aparents.add(currentOrig);
						cparents.add(currentCopy);
						originalsList.add(childOriginals);
					}
				}

				if (!originalsList.isEmpty()) {
					updateObjects(context, childDef, originalsList, parameters, aparents, cparents, idCacheMap, childPath);
				}

			}

		}
	}

	private static <T> void setList(List<T> l, List<T> toSet) {
		l.clear();
		l.addAll(toSet);
	}

	/**
	 * Make a copy of datacollection objects.
	 * Put the copies in 2 different list depending on if we need to save these objects or not.
	 * @param originalsList
	 * @param copies
	 * @param copies2Save
	 * @param orig2CopyMap
	 * @param aparents
	 * @param cparents
	 * @param iDefRelatedDataNames2Save
	 * @param topName
	 */
	private static void copyObjects(Datacollections originalsList, Datacollection copies, Datacollection copies2Save, Map<Dataobject, Dataobject> orig2CopyMap, Datacollection aparents, Datacollection cparents,
			StringElements iDefRelatedDataNames2Save, String topName) {

		int cnt = -1;
		for (Datacollection datacollection : originalsList.getDatacollections()) {
			cnt++;
			copyObjects(datacollection, copies, copies2Save, orig2CopyMap, aparents.get(cnt), cparents.get(cnt), iDefRelatedDataNames2Save, topName);
		}
	}

	/**
	 * Convenience method that copies the originals data collection and adds the copies to copies2Save when they correspond to data that are going to be pushed to the DB.
	 *
	 * Also removed is relateddata associated to each dataobject at this logical level.
     *
	 * @param originals
	 * @param copies
	 * @param copies2Save
	 *            Modified in this method.
	 * @param oparent
	 * @param cparent
     *
	 * @param iDefRelatedDataNames2Save
	 */
	private static void copyObjects(Datacollection originals, Datacollection copies, Datacollection copies2Save, Map<Dataobject, Dataobject> orig2CopyMap, Dataobject oparent, Dataobject cparent, StringElements iDefRelatedDataNames2Save, String topName) {


		for (int i = 0; i < originals.size(); i++) {
			Dataobject currentOrig = originals.get(i);
			// Skip if there is no original (client side)
			if (currentOrig == null) {
				// Null placeholders are removed from the originals in place, and i is decremented
				// so the next element is not skipped.
				originals.remove(i--);
				continue;
			}

			Dataobject currentCopy = copyObject(currentOrig, iDefRelatedDataNames2Save, topName);

			//this call will set the actual parent for the copies
			// For new object that returns null, the parent was not saved. It will be set when the returned value is processed
			currentCopy.setParent(cparent);

			orig2CopyMap.put(currentCopy, currentOrig);
			// The same map stores copy to original and original to original parent, so that a
			// saved copy can be traced back to its original and that original's parent in two
			// lookups.
			orig2CopyMap.put(currentOrig, oparent);
			// Add the copied object to the save list (if there was some change)
			if (currentCopy.getRelateddata() != null || (currentOrig.getUpdateAction() != null && !UpdateActions.NONE.equals(currentOrig.getUpdateAction()))) {
				copies2Save.add(currentCopy);
			}
			//here we add everything to the copies list because it is used to recurse lower levels
			copies.add(currentCopy);

			// continue recursion on related data
			Datacollection children = getChildren(currentOrig, topName);
			// Children stored under the hierarchy name are flattened into the same level, with
			// this original and copy as their parents.
			copyObjects(children, copies, copies2Save, orig2CopyMap, currentOrig, currentCopy, iDefRelatedDataNames2Save, topName);

		}
	}

	private static Datacollection getChildren(Dataobject object, String topName) {
		Datacollection children = topName != null && object.getRelateddata() != null && object.getRelateddata().containsKey(topName) ? object.getRelated(topName) : new Datacollection();
		return children;
	}

	/**
	 * Separates the updateable relateddata form the non updateable relateddata
	 * relationships details.
	 *
	 * @param iDefs
	 * @param iDefRelatedData2Save
	 * @param iDefRelatedData2NotSave
	 */
	private static void getUpdateableRelatedDataEntries(List<DataobjectDefinition> iDefs, StringElements iDefRelatedData2Save, StringElements iDefRelatedData2NotSave) {
		for (DataobjectDefinition def : iDefs) {

			// don't include info with no update function
			if (def.getDatafunctions() == null || def.getDatafunctions().getEditjpo() == null) {
				// except info related data
				if (!IncludeData.YES.equals(def.getIncludeByDefault()) && !IncludeData.ALWAYS.equals(def.getIncludeByDefault())) {
					continue;
				}
				iDefRelatedData2NotSave.add(def.getName());
			}
			else {
				iDefRelatedData2Save.add(def.getName());
			}
		}
	}

	/**
	 *
	 * process the returned object
	 *
	 * @param iOriginal
	 * @param iCopy
	 * @param iReturned
	 * @param iTopParent
	 * @param idCacheMap
	 */
	private static void processReturnedObject(Dataobject iOriginal, Dataobject iCopy, Dataobject iReturned, Dataobject iTopParent, Map<String, String> idCacheMap) {
		if (UpdateActions.ADD.equals(iOriginal.getUpdateAction())) {
			String tmpId = iOriginal.getTempId();
			if (tmpId == null) {
				tmpId = iOriginal.getId();
				// The client id is kept as the temp id only when the server returned a different
				// id, so a later lookup can map the old id to the new one.
				if (iReturned.getId() == null || !iReturned.getId().equals(tmpId)) {
					iOriginal.setTempId(tmpId);
				}
			}
			captureTempId(idCacheMap, tmpId, iReturned.getId());
		}

		syncObject(iOriginal, iReturned, false);
		// The update action is cleared so that the original is not treated as pending again.
		iOriginal.setUpdateAction(null);

		// we also have to go package the return object
		syncObject(iCopy, iReturned, false);

		if (iTopParent != null && iReturned.getParent() != null) {
			syncObject(iTopParent, iReturned.getParent(), true);
		}
	}

	/**
	 * Set the default action recursively.
	 *
	 * @param dataCol
	 * @param defaultAction
	 * @throws FoundationException
	 */
	private static void setDefaultAction(Datacollection dataCol, UpdateActions defaultAction) throws FoundationException {
		// iterate thru the data collection
		for (Dataobject data : dataCol) {
			if (data.getUpdateAction() == null) {
				data.setUpdateAction(defaultAction);
			}
			// process nested relationships
			RelateddataMap relDataMap = data.getRelateddata();
			if (relDataMap != null) {
				Set<String> relDataCollNames = relDataMap.keySet();
				for (String relDataCollName : relDataCollNames) {
					setDefaultAction(data.getRelateddata().get(relDataCollName), defaultAction);
				}
			}
		}
	}

	/**
	 * Synchronize the fields of a Dataobject with that from another
	 * dataobject.
	 *
	 * @param dataObject
	 *            the source dataobject object
	 * @param source
	 *            the updated dataobject object
	 * @param autoSave
	 *            not used
	 */
	private static void syncObject(Dataobject dataObject, Dataobject source, boolean autoSave) {

		// Synchronize ids
		dataObject.setId(source.getId());
		dataObject.setIdentifier(source.getIdentifier());
		dataObject.setSource(source.getSource());
		dataObject.setRelativePath(source.getRelativePath());
		dataObject.setService(source.getService());
		dataObject.setTenant(source.getTenant());
		dataObject.setRelId(source.getRelId());
		dataObject.setType(source.getType());
		dataObject.setCestamp(source.getCestamp());
		// copy returned element values
		dataObject.setDataelements(source.getDataelements());
		// copy error message
		dataObject.setUpdateMessage(source.getUpdateMessage());
		dataObject.setUpdateSuccessful(source.isUpdateSuccessful());

		// Synchronize related data
		RelateddataMap relDataObjs = source.getRelateddata();
		if (relDataObjs != null) {

			RelateddataMap relDataObjs2 = dataObject.getRelateddata();
			if (relDataObjs2 == null) {
				// When the target has no related data, the source map is shared, not copied.
				dataObject.setRelateddata(relDataObjs);
			}
			else {
				Set<String> relDataObjMgrs = relDataObjs.keySet();
				for (String relDataObjMgr : relDataObjMgrs) {
					if (!relDataObjs2.containsKey(relDataObjMgr)) {
						// It the first time we are saving the related data
						relDataObjs2.put(relDataObjMgr, relDataObjs.get(relDataObjMgr));
					} else if (relDataObjs.get(relDataObjMgr) == null) {

						// If the related data has been removed
						relDataObjs2.remove(relDataObjMgr);
					}
				}

			}
		}
	}

	/**
	 * Copy a dataobject.
	 *
	 * @param original
	 *            the source dataobject object
	 * @param iDefRelatedData2Remove
	 * @param iTopName
	 * @return dataobject object
	 */
	private static Dataobject copyObject(Dataobject original, StringElements iDefRelatedData2Remove, String iTopName) {

		Dataobject copied = new Dataobject();
		copied.setId(original.getId());
		copied.setIdentifier(original.getIdentifier());
		copied.setSource(original.getSource());
		copied.setRelativePath(original.getRelativePath());
		copied.setService(original.getService());
		copied.setTenant(original.getTenant());
		copied.setRelId(original.getRelId());
		copied.setType(original.getType());
		copied.setCestamp(original.getCestamp());
		// copy update action (may be null)
		copied.setUpdateAction(original.getUpdateAction());
		copied.setDataelements(original.getDataelements());

		// copy related data
		RelateddataMap relDataObjs = original.getRelateddata();
		if (relDataObjs != null) {
			for (String relDataObjMgr : relDataObjs.keySet()) {


				// Skip related data saved at its own level and the hierarchy entry
				if (iDefRelatedData2Remove.indexOf(relDataObjMgr) != -1 ||
						relDataObjMgr.equalsIgnoreCase(iTopName)) {
					continue;
				}

				Datacollection relData = relDataObjs.get(relDataObjMgr);
				copied.addRelated(relDataObjMgr, relData);
			}
		}

		// clean related data from the original
		RelateddataMap relDataObjs2 = copied.getRelateddata();
		if (relDataObjs2 != null) {
			Set<String> relDataObjMgrs = relDataObjs2.keySet();
			for (String relDataObjMgr : relDataObjMgrs) {
				// Entries moved to the copy are taken out of the original so that they are not
				// submitted twice.
				relDataObjs.remove(relDataObjMgr);
			}
		}

		return copied;
	}

	/**
	 * Returns the original (DB) object id for a tempId (new object) from the
	 * cache map.
	 *
	 * @param context
	 * @param objectId
	 *            the temporary id
	 * @return the matching DB id
	 */
	public static String getActualIdForTempId(Context context, String objectId) {
		Map<String, String> idCacheMap = ((Map<String, String>) ContextUtil.getAttribute(context, TEMP_ID_CACHEMAP));
		String result = objectId;
		if (objectId != null && idCacheMap != null && idCacheMap.containsKey(objectId)) {
			result = idCacheMap.get(objectId);
		}
		return result;
	}

	/**
	 * Returns whether the passed in ObjectId represents a new object within this coud context   
	 *
	 * @param context
	 * @param objectId
	 * @return true if ObjectId is a new one else false.
	 */
	public static boolean isObjectNew(Context context, String objectId) {
		boolean isNew = false;
		
		Map<String, String> idCacheMap = ((Map<String, String>) ContextUtil.getAttribute(context, TEMP_ID_CACHEMAP));
		
		// An id counts as new if it is either a cached temp id or an id that a temp id was mapped
		// to.
		if (objectId != null && idCacheMap != null &&  
				(idCacheMap.containsKey(objectId) || idCacheMap.containsValue(objectId))) {
			isNew = true;
		}
		
		return isNew;
	}

	/**
	 * Put the id and actual id in a dataobject in a map.
	 *
	 * @param context
	 * @param iDataObject
	 * @param iActualId
	 *            the matching DB id
	 */
	public static void setActualIdForTempId(Context context, Dataobject iDataObject, String iActualId) {
		String tmpId = iDataObject.getTempId() != null ? iDataObject.getTempId() : iDataObject.getId();
		Map<String, String> idCacheMap = ((Map<String, String>) ContextUtil.getAttribute(context, TEMP_ID_CACHEMAP));
		// An existing mapping is never overwritten, but the object's id is updated regardless.
		if (tmpId != null && idCacheMap != null && !idCacheMap.containsKey(tmpId)) {
			idCacheMap.put(tmpId, iActualId);

		}
		iDataObject.setId(iActualId);
	}

	/**
	 * Upload the ID -&gt; actual ID mapping in a local map.
	 *
	 * @param idCacheMap
	 *            the map to update
	 * @param tmpId
	 *            object ID
	 * @param actualId
	 *            id in the database
	 */
	private static void captureTempId(Map<String, String> idCacheMap, String tmpId, String actualId) {
		if (tmpId == null || actualId == null) {
			return;
		}
		idCacheMap.put(tmpId, actualId);
	}

	/**
	 * Reload objects. This method acts as a convenience method as the
	 * postSave action can make an additional service on the modified objects to
	 * get the last version.
	 *
	 * @param context
	 * @param url
	 *            the service name
	 * @param serviceParameters
	 *            the input service parameters
	 * @throws FoundationException
	 */
	public static void getUpdatedObjects(Context context, String url, ServiceParameters serviceParameters) throws FoundationException {

		ArgMap argumentsMap = serviceParameters.getServiceArgs();
		String fields = argumentsMap.get("$fields");
		getUpdatedObjects(context, url, serviceParameters, fields);
	}

	/**
	 * Reload objects. This method acts as a convenience method as the
	 * postSave action can make an additional service on the modified objects to
	 * get the last version.
	 *
	 * @param context
	 * @param url
	 *            the service name
	 * @param serviceParameters
	 *            the input service parameters
	 * @param iFields
	 * @throws FoundationException
	 */
	public static void getUpdatedObjects(Context context, String url, ServiceParameters serviceParameters, String iFields) throws FoundationException {

		// build ids
		StringElements idsBuffer = new StringElements();
		Datacollection objects = serviceParameters.getDatacollection();
		for (Dataobject obj :  objects.getDataobjects()) {
			if (obj.getId() != null && !UpdateActions.REMOVE.equals(obj.getUpdateAction())) {
				String id = obj.getId();
				String relid = obj.getRelId();
				if (relid != null) {
					// Connection ids are appended as "id|relid". For example, "1.2|3.4".
					id = id + "|" + relid;
				}
				idsBuffer.add(id);
			}
		}

		if (!idsBuffer.isEmpty()) {
			ServiceParameters sp = new ServiceParameters();

			sp.setServiceName(url);
			sp.setHttpRequest(serviceParameters.getHttpRequest());
			sp.setDataobjectDefinition(serviceParameters.getDataobjectDefinition());
			ArgMap map = new ArgMap();
			sp.setServiceArgs(map);
			sp.setHttpServerUrl(serviceParameters.getHttpServerUrl());

			String ids = StringUtil.join(idsBuffer, ",");
			String includeArg = serviceParameters.getServiceArgs().get("$include");

			// include only the non updateable related data
			if (includeArg == null) {
				// Unless the client asked otherwise, the refresh includes no related data except
				// the non-updateable entries.
				includeArg = "none" + "," + StringUtil.join(serviceParameters.getNonUpdateableRelateddataEntries(), ",");
			}
			map.put("$ids", ids);
			map.put("$include", includeArg);
			map.put("$fields", iFields);

			map.put("$objectids", serviceParameters.getServiceArgs().get("$objectids"));

			map.put("$indexBasedImages", serviceParameters.getServiceArgs().get("$indexBasedImages"));

			FoundationUtil.debug(".. refreshing updated " + url + " ... (" + idsBuffer.size() + " items)", serviceParameters.getStartTime());
			Servicedata servicedata = ServiceBase.refreshData(context, sp);
			FoundationUtil.debug(".. refreshing updated " + url + " ... done.", serviceParameters.getStartTime());
			Datacollection refreshed = servicedata.getData();
			for (int i = 0; i < objects.getDataobjects().size(); i++) {
				Dataobject dataObject = objects.getDataobjects().get(i);
				if (dataObject.getId() != null && !UpdateActions.REMOVE.equals(dataObject.getUpdateAction())) {
					// Refreshed objects are assumed to come back in the same order as the ids
					// sent. Only entries that contributed an id are replaced, using the same
					// filter as above.
					Dataobject refresh = refreshed.remove(0);
					// The refreshed object keeps the position and parent of the object it
					// replaces.
					refresh.setParent((objects.getDataobjects().get(i)).getParent());
					objects.getDataobjects().set(i, refresh);
				}
			}
		}
	}

	/**
	 * Fork/join task updating a batch of data objects.
	 */
	static class UpdateRecursiveTask extends RecursiveTask<Datacollection> {
		/**
		 * The loader is captured when the class initialises, and compute() sets it on pool threads
		 * so that they resolve classes like the calling thread.
		 */
		private static final ClassLoader CLASS_LOADER = Thread.currentThread().getContextClassLoader();
		/**
		 * A single shared pool serves all requests, sized at twice the processor count.
		 */
		private static ForkJoinPool pool = new ForkJoinPool(Runtime.getRuntime().availableProcessors() * 2);

		private static final long serialVersionUID = 1L;

		private Context iContext;
		private ServiceParameters iParameters;
		private Datacollection batch;
		private DataobjectDefinition iDataCollectionDef;
		private Datacollection aparents;
		private Datacollection cparents;
		private Map<String, String> iCacheMap;
		private String iServicePath;

		/**
		 * Update the data, split into parallel batches when the update JPO
		 * defines a chunk size.
		 *
		 * @param context
		 * @param dataCollectionDef
		 * @param orgDataCol
		 * @param parameters
		 * @return the updated data
		 * @throws FoundationException
		 */
		public static Datacollection performUpdate(Context context, DataobjectDefinition dataCollectionDef, Datacollection orgDataCol, ServiceParameters parameters, Datacollection aparents, Datacollection cparents, Map<String, String> idCacheMap, String servicePath,
				StringElements fields) throws FoundationException {

			Datafunctions fcns = dataCollectionDef.getDatafunctions();
			Serializable updateJPO = fcns != null ? fcns.getEditjpo() : null;

			JpoUpdatedata updateJPO2 = updateJPO != null && (updateJPO instanceof JpoUpdatedata) ? (JpoUpdatedata) updateJPO : null;
			Datacollection returned = null;

			// Only a JpoUpdatedata with a positive chunk size is split into batches. Each batch
			// runs in its own transaction, so a failure rolls back only that batch.
			if (updateJPO2 != null && updateJPO2.getChunkSize() > 0) {
				// prepare the result data
				returned = new Datacollection();

				Collection<UpdateRecursiveTask> tasks = createSubtasks(orgDataCol, updateJPO2.getChunkSize());

				for (UpdateRecursiveTask task : tasks) {
					task.iContext = context;
					task.iDataCollectionDef = dataCollectionDef;
					task.aparents = aparents;
					task.cparents = cparents;
					task.iCacheMap = idCacheMap;
					task.iParameters = parameters;
					task.iServicePath = servicePath;

					// Inside ODT, batches run sequentially on the calling thread and context
					// instead of in the pool.
					if (ContextUtil.inODT()) {
						// as we know we are in the server call the
						// cumul result
						Datacollection res = task.compute();
						// A failed batch contributes no objects, only its message through getInfo,
						// which is added to fields once.
						returned.addAll(res);
						if (res.getInfo() != null) {
							if (fields.indexOf(res.getInfo()) == -1) {
								fields.add(res.getInfo());
							}
						}
					}
					else {
						pool.execute(task);
					}
				}

				// wait for tasks to finish and collate the results
				if (!ContextUtil.inODT()) {
					for (UpdateRecursiveTask task : tasks) {
						Datacollection res = task.join();
						// Joining in task order keeps the result in input order.
						returned.addAll(res.getDataobjects());
						if (res.getInfo() != null) {
							if (fields.indexOf(res.getInfo()) == -1) {
								fields.add(res.getInfo());
							}
						}
					}
				}

			}
			else {
				// default version set the parameters
				// Build the input JPO object
				parameters.setDatacollection(new Datacollection());

				Datacollections originalsList = new Datacollections();
				originalsList.add(orgDataCol);

				updateObjects(context, dataCollectionDef, originalsList, parameters, aparents, cparents, idCacheMap, servicePath);

				// The objects were updated in place, so the input collection itself is the result.
				returned = orgDataCol;
			}
			return returned;

		}

		/**
		 * Constructor.
		 *
		 * @param batch
		 */
		UpdateRecursiveTask(Datacollection batch) {
			this.batch = batch;
		}

		/*
		 * (non-Javadoc)
		 *
		 * @see java.util.concurrent.RecursiveTask#compute()
		 */
		@Override
		protected Datacollection compute() {
			Thread.currentThread().setContextClassLoader(CLASS_LOADER);
			Datacollection result = new Datacollection();
			Context ctx = null;
			try {
				Datacollections originalsList = new Datacollections();
				Datacollection aparents2 = new Datacollection();
				Datacollection cparents2 = new Datacollection();
				originalsList.add(batch);
				// Parent lists are copied because updateObjects clears and refills them, and other
				// tasks share the same lists.
				aparents2.addAll(aparents);
				cparents2.addAll(cparents);
				// Create a new context frame for the connection
				// useful for ODT context switching and Post Trans jobs
				ctx = ContextUtil.inODT() ? iContext : ContextUtil.getFrameContext(iContext, "E6W_UPDATE_FORK");
				ServiceParameters parms = UpdateRecursiveTask.copyParameters(iParameters);

				// start a transaction for the future updateObjects()
				ContextUtil.startTransaction(ctx, true);

				// The shared cache is also put on the task's context so that temp-id lookups in
				// the called code see every batch's ids.
				ContextUtil.setAttribute(ctx, TEMP_ID_CACHEMAP, iCacheMap);

				// call service to update data
				updateObjects(ctx, iDataCollectionDef, originalsList, parms, aparents2, cparents2, iCacheMap, iServicePath);
				// commit the transaction
				ContextUtil.commitTransaction(ctx);

				// append all executed data to result
				result.addAll(batch);

				// process any post-transactional jobs
				ContextUtil.processPostTransactionJob(ctx, true);

			} catch (FoundationException e) {
				// Errors are not rethrown. The batch's objects are left out of the result and the
				// message is returned via setInfo.
				FoundationException fe = FoundationException.processException(ctx, e);
				result.setInfo(fe.getMessage());

				if (!(fe instanceof FoundationUserException)) {
					// debug
					e.printStackTrace();
				}
				ContextUtil.abortTransaction(ctx);
			}
			finally {
				if (!ContextUtil.inODT()) {
					ContextUtil.shutdown(ctx);
				}
			}

			return result;
		}

		/**
		 * Copy parameters. Only the fields used in updateObjects() are there!
		 *
		 * @param iParameters
		 * @return copy of parameters
		 */
		private static ServiceParameters copyParameters(ServiceParameters iParameters) {

			ServiceParameters copy = new ServiceParameters();
			copy.setHttpRequest(iParameters.getHttpRequest());
			copy.setHttpServerUrl(iParameters.getHttpServerUrl());
			// The argument map is shared with the caller rather than copied.
			copy.setServiceArgs(iParameters.getServiceArgs());
			copy.setStartTime(iParameters.getStartTime());
			copy.setServiceName(iParameters.getServiceName());
			copy.setServiceReferenceName(iParameters.getServiceReferenceName());
			copy.getNonUpdateableRelateddataEntries().addAll(iParameters.getNonUpdateableRelateddataEntries());

			// each task works on its own data collection
			copy.setDatacollection(new Datacollection());

			return copy;
		}

		/**
		 * Create subtask instance to cover an entire data collection.
		 *
		 * @param iDataCol
		 * @param iSize
		 *            maximum objects to be processed by each task
		 * @return collection of UpdateRecursiveTask to perform
		 */
		private static Collection<UpdateRecursiveTask> createSubtasks(Datacollection iDataCol, int iSize) {
			Datacollections originalsList = getBatches(iDataCol, iSize);
			Collection<UpdateRecursiveTask> res = new ArrayList<UpdateRecursiveTask>(originalsList.size());
			for (Datacollection batch : originalsList) {
				res.add(new UpdateRecursiveTask(batch));
			}
			return res;
		}

		/**
		 * Convert a collection of dataobjects into a collection of collections (batches) of dataobjects<br/>
		 * Each subcollection will contain a maximum of iSize items
		 *
		 * @param iDataCol
		 *            source data collection
		 * @param iSize
		 *            maximum of the size of any subcollection (except the last one)
		 * @return Datacollections
		 */
		public static Datacollections getBatches(Datacollection iDataCol, int iSize) {
			Datacollections res = new Datacollections();

			for (int totalSize = 0; totalSize < iDataCol.size();) {
				// For example, 10 items with size 4 give batches of 4, 4 and 2. The batches are
				// separate copies of ranges of the input collection. A size of 0 or less would not
				// advance, but performUpdate only calls this with a positive size.
				int size = Math.min(iDataCol.size() - totalSize, iSize);
				res.add(iDataCol.subList(totalSize, totalSize + size));
				totalSize += size;
			}

			return res;
		}

	}

}
