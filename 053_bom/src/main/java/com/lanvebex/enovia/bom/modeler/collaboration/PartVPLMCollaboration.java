/*
 * Connects the VPLM integration collaboration callbacks for parts to the part-management and BOM
 * services, covering part clone, create, revise, delete and modify, plus EBOM connection modify,
 * duplicate, insert, replace and delete. Each callback turns the navigation object into a matrix
 * BusinessObject or Relationship through the nav bus provider. It then fills an ingress object
 * from the parameter tables, calls the service and wraps the resulting id back into a navigation
 * object. Part-level callbacks enable PartMgtUtil.logOnlyUserEventsOnChange before their work and
 * clear it in a finally block, and any exception is rethrown as VPLMIntegException. The batch
 * clone and batch revise run a second pass after their per-object loop, so that EBOM links between
 * items of the same selection follow the new copies. The only instance state is a flag that lets
 * reviseObjects own the logging mode while it calls reviseObject once per item.
 */
package com.lanvebex.enovia.bom.modeler.collaboration;

import com.lanvebex.enovia.bom.modeler.interfaces.input.IBOMIngress;
import com.lanvebex.enovia.bom.modeler.interfaces.services.IBOMService;
import com.lanvebex.enovia.bom.modeler.util.BOMMgtUtil;
import com.lanvebex.enovia.partmanagement.modeler.constants.PartMgtConstants;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.input.ICloneIngress;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.input.IPartIngress;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.input.IReviseIngress;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.services.IPartService;
import com.lanvebex.enovia.partmanagement.modeler.kernel.PartMgtKernel;
import com.lanvebex.enovia.partmanagement.modeler.util.ECMUtil;
import com.lanvebex.enovia.partmanagement.modeler.util.PartMgtUtil;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.platform.model.itf.kwe.IBLParameters;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.INavBusProvider;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.lanvebex.vplmintegration.sdk.VPLMIntegException;
import com.calnera.vplmintegrationitf.impl.VPLMIntegInternalCollaborationModelerServicesAdapter;
import com.calnera.vplmintegrationitf.itf.IInternalCollaborationModelerServicesAbstraction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.Relationship;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * This object contains overridden methods for the Part Object
 * 
 */
public final class PartVPLMCollaboration extends VPLMIntegInternalCollaborationModelerServicesAdapter implements
        IInternalCollaborationModelerServicesAbstraction {

    /**
     * True only while reviseObjects is running; reviseObject reads it so that the nested per-item
     * calls neither enable nor clear the logging mode that the batch call already enabled, and
     * reviseObjects resets it in its finally block.
     */
    private boolean logOnlyUserEventsOnChangeSet = false;

    /**
     * Builds an ICloneIngress with name and auto-name series from inParams, limits copied EBOM to
     * the relationships listed under outParams "relationshipToKeep", clones the part and returns a
     * navigation object for the clone.
     */
    @Override
    public INavBusObject cloneObject(Context context, INavBusObject busObject, Hashtable<String, Object> inParams, Hashtable<String, Object> outParams)
            throws VPLMIntegException {

        // Enabled before the try so that the finally block clears it on every exit path, including
        // when the clone fails.
        PartMgtUtil.logOnlyUserEventsOnChange(context);
        try{
            INavBusProvider busProvider = NavigationServicesProvider.getNavBusProvider();

            BusinessObject bo = (BusinessObject)busProvider.getWorkingFormFromNavBusObject(context,busObject);
            
            ICloneIngress cloneIngress = ICloneIngress.getService();

            cloneIngress.setName(PartMgtUtil.getStringValue(inParams, "PARAM_NAME"));
            cloneIngress.setAutoNameSeries(PartMgtUtil.getStringValue(inParams, "PARAM_SERIES"));
            
            // The keep-list is read from outParams, not inParams; when that key is absent an empty
            // list is passed instead of null.
            List listRelToKeep = (List) outParams.get("relationshipToKeep");
            if (listRelToKeep == null){
                listRelToKeep = new ArrayList();
            }
            cloneIngress.copySelectedEBOMOnly(listRelToKeep);
                    
            IPartService iPart = IPartService.getService(context, bo.getObjectId(context));
            
            // clone returns a service bound to the new object, so reassigning iPart makes
            // getObjectId below yield the clone's id rather than the source's.
            iPart = iPart.clone(context, cloneIngress);

            INavBusObject outParamObj = busProvider.createNavBusObject(context, new BusinessObject(iPart.getObjectId()));
            
            return outParamObj;
    
        }catch(Exception e)
        {
            throw new VPLMIntegException(e);
        }finally{
            PartMgtUtil.clearLogOnlyEventsOnChange(context);
        }
    }
    
    /**
     * Batch clone in which each source part carries its own parameter table, stored in inParams
     * under that part's physical id; a missing table makes the "relationshipToKeep" lookup fail at
     * the latest, and that failure is rethrown wrapped.
     */
    @Override
    public List<INavBusObject> cloneObjects(Context context, List<INavBusObject> busObject, Hashtable<String, Object> inParams, Hashtable<String, Object> outParams)
            throws VPLMIntegException {

        PartMgtUtil.logOnlyUserEventsOnChange(context);
        
        int size = PartMgtUtil.getSize(busObject);
        List<INavBusObject> outParamObj = new ArrayList<INavBusObject>(size);
        // Maps source physical id to clone physical id, e.g. {A→A', B→B'}, and is only read after
        // the loop by updateMultiCloneInstance.
        Map<String, String> mapClonedIDToNewLatestID = new HashMap<String, String>(size);
        
        try{
            INavBusProvider busProvider = NavigationServicesProvider.getNavBusProvider();
            for (int i=0;i<size;i++){

                BusinessObject bo = (BusinessObject)busProvider.getWorkingFormFromNavBusObject(context,busObject.get(i));
                // The physical id, not the object id, is used both as the inParams key and as the
                // map key, because updateMultiCloneInstance matches it against the "physicalid"
                // selectable of EBOM children.
                String clonedObjectID = PartMgtKernel.getPhysicalId(context, bo.getObjectId());
                Map params = (Hashtable) inParams.get(clonedObjectID);
                
                ICloneIngress cloneIngress = ICloneIngress.getService();
                cloneIngress.setName(PartMgtUtil.getStringValue(params, "PARAM_NAME"));
                cloneIngress.setAutoNameSeries(PartMgtUtil.getStringValue(params, "PARAM_SERIES"));
                
                List listRelToKeep = (List) params.get("relationshipToKeep");
                if (listRelToKeep == null){
                    listRelToKeep = new ArrayList();
                }
                cloneIngress.copySelectedEBOMOnly(listRelToKeep);
                        
                IPartService iPart = IPartService.getService(context, clonedObjectID);
                iPart = iPart.clone(context, cloneIngress);
                // The clone's id is converted to a physical id too, so that map values are in the
                // same form as the ids the EBOM expansion returns.
                String newLatestID = PartMgtKernel.getPhysicalId(context, iPart.getObjectId());
                INavBusObject navBusObj = busProvider.createNavBusObject(context, new BusinessObject(newLatestID));
                outParamObj.add(navBusObj);
                mapClonedIDToNewLatestID.put(clonedObjectID, newLatestID);
            }
            // Called only after every clone exists, because a clone made early in the loop may
            // have an EBOM child whose own clone is created later.
            updateMultiCloneInstance(context, mapClonedIDToNewLatestID);
            
        }catch(Exception e)
        {
            throw new VPLMIntegException(e);
        }finally{
            PartMgtUtil.clearLogOnlyEventsOnChange(context);
        }
        // The returned clones are in the same order as the input list.
        return outParamObj;
    }

    /**
     * Once the Part and its EBOM are cloned, it might have added some instances
     * of other parts from the selection. These instances should refer to the 
     * new clone instead of original instance.
     * @param context
     * @param mapClonedIDToNewLatestID
     * @throws MatrixException
     */
    private void updateMultiCloneInstance(Context context, Map<String, String> mapClonedIDToNewLatestID)
    throws MatrixException {
    
      // Example: A and B are both selected and A's EBOM has child B. A's clone A' then holds a
      // copied link to B, and the map is {A→A', B→B'}. Expanding A' finds child B, the map yields
      // B', and that connection's to-end is moved to B'.
      Iterator iterParts = mapClonedIDToNewLatestID.entrySet().iterator();
      
      while (iterParts.hasNext()){
          Map.Entry entry = (Map.Entry) iterParts.next();
          // Only the clones (map values) are expanded; the keys serve solely as the lookup for
          // children.
          String partToUpdateID = (String) entry.getValue();
          
          StringList slPartsSelectable = PartMgtUtil.createStringList(new String[]{"physicalid"});
          StringList slRelSelectable = PartMgtUtil.createStringList(new String[]{"id[connection]"});
          // Expands one EBOM level of type Part, selecting each child's physical id and the
          // connection id needed to repoint it.
          List mlEBOM = PartMgtKernel.expandFirstLevel(context, 
                                                        partToUpdateID, 
                                                        PartMgtConstants.RELATIONSHIP_EBOM, 
                                                        PartMgtConstants.TYPE_PART, 
                                                        slPartsSelectable, 
                                                        slRelSelectable);
          
          Iterator iterEBOM = mlEBOM.iterator();
          while (iterEBOM.hasNext()){
              Map map = (Map) iterEBOM.next();
              String physicalID = PartMgtUtil.getStringValue(map, "physicalid");
              
              String newInstancePhysicalID = mapClonedIDToNewLatestID.get(physicalID);
              // Children outside the selection have no map entry and keep pointing at the original
              // part.
              if (PartMgtUtil.isNotNullAndNotEmpty(newInstancePhysicalID)){
                  String relID = PartMgtUtil.getStringValue(map, "id[connection]");
                  PartMgtKernel.setToObject(context, relID, newInstancePhysicalID);
              }
          }
      }

    }

    /**
     * Creates a part from the PARAM_* entries of inoutParm, taking release phase and other
     * attribute values from outParm.
     */
    @Override
    public INavBusObject createObject(Context context, Hashtable<String, Object> inoutParm, Hashtable<String, Object> outParm) throws VPLMIntegException {
        
        PartMgtUtil.logOnlyUserEventsOnChange(context);
           
        try{
            String sType = PartMgtUtil.getStringValue(inoutParm, "PARAM_TYPE");

            IPartIngress newPart = IPartIngress.getService();

            newPart.setType(sType);
            newPart.setName(PartMgtUtil.getStringValue(inoutParm, "PARAM_NAME"));
            newPart.setAutoNameSeries(PartMgtUtil.getStringValue(inoutParm, "PARAM_SERIES"));
            newPart.setRevision(PartMgtUtil.getStringValue(inoutParm, "PARAM_REVISION"));
            newPart.setVault(PartMgtUtil.getStringValue(inoutParm, "PARAM_VAULT"));
            newPart.setPolicy(PartMgtUtil.getStringValue(inoutParm, "PARAM_POLICY"));
            
            String relPhase = PartMgtUtil.getStringValue(outParm, PartMgtConstants.ATTRIBUTE_RELEASE_PHASE);
            // When outParm has no release phase, or an empty one, "Development" is used.
            if (PartMgtUtil.isNullOrEmpty(relPhase)){
                relPhase = "Development";
            }
            newPart.setReleasePhase(relPhase);
            
            // Every outParm entry, including the release phase key, is also passed as an
            // attribute, with values turned to text by String.valueOf, e.g. Integer 5 becomes "5".
            Map<String, String> attrs = new HashMap<String, String>(outParm.size());
            for (Iterator iterator = outParm.entrySet().iterator(); iterator.hasNext();) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    attrs.put((String) entry.getKey(), String.valueOf(entry.getValue()));
            }
            newPart.setAttributeMap(attrs);

            // The service is obtained from the ingress because the part does not exist yet; the
            // returned navigation object uses the physical id of the created part.
            IPartService partService = IPartService.getService(context, newPart);
                
            partService.create(context, newPart);
            
            INavBusObject navBusObj = NavigationServicesProvider.getNavBusProvider().createNavBusObject(context, 
                    new BusinessObject(PartMgtKernel.getPhysicalId(context, partService.getObjectId())));

            return navBusObj;
        }catch (Exception e)
        {
            throw new VPLMIntegException(e);
        }finally{
            PartMgtUtil.clearLogOnlyEventsOnChange(context);
        }
    }

    /**
     * Revises one part and returns a navigation object for the new revision; when called from
     * reviseObjects, the logging mode is left to the caller.
     */
    @Override
    public INavBusObject reviseObject(Context context, INavBusObject busObject, Hashtable<String, Object> inoutParm) throws VPLMIntegException {
    
        if(!logOnlyUserEventsOnChangeSet){
            PartMgtUtil.logOnlyUserEventsOnChange(context);
        }
    
        try{
            INavBusProvider busProvider = NavigationServicesProvider.getNavBusProvider();

            BusinessObject boOld = (BusinessObject) busProvider.getWorkingFormFromNavBusObject(context, busObject);
    
            IPartService iPart = IPartService.getService(context, boOld.getObjectId(context));

            IReviseIngress iRevise = IReviseIngress.getService();
            
            String withEBOM = PartMgtUtil.getStringValue(inoutParm, "ReviseWithEBOM");
            // The BOM is replicated unless "ReviseWithEBOM" equals "No" in any letter case, e.g.
            // "no" gives false, while an absent or empty value gives true.
            iRevise.replicateBOM(!"No".equalsIgnoreCase(withEBOM));
            
            // revise returns a service bound to the new revision, whose id is then wrapped for the
            // caller.
            iPart = iPart.revise(context, iRevise);
            
            BusinessObject boNew = new BusinessObject(iPart.getObjectId());
            INavBusObject navBusObj = busProvider.createNavBusObject(context, boNew);

            return navBusObj;
        }catch (Exception e)
        {
            throw new VPLMIntegException(e);
        }finally{
            if(!logOnlyUserEventsOnChangeSet){
                PartMgtUtil.clearLogOnlyEventsOnChange(context);
            }
        }
    }

    /**
     * Revises each part through reviseObject, records old id to new id, then replicates EBOM
     * instances across the whole set in one call.
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<INavBusObject> reviseObjects(Context context, List<INavBusObject> busObjects, Hashtable<String, Object> inoutParm)
            throws VPLMIntegException {
        PartMgtUtil.logOnlyUserEventsOnChange(context);

        // Set after enabling the mode, so that the nested reviseObject calls do not clear it
        // before the network EBOM step runs.
        logOnlyUserEventsOnChangeSet = true;
        List outRevisedObjects = new StringList();

        try {
            INavBusProvider busProvider = NavigationServicesProvider.getNavBusProvider();

            Iterator<INavBusObject> navitr = busObjects.iterator();

            Map<String, String> revisedObjectIDMap = new HashMap<>();
            while (navitr.hasNext()) {
                INavBusObject busObject = navitr.next();

                BusinessObject boOld = (BusinessObject) busProvider.getWorkingFormFromNavBus(context, busObject);

                String oldPartId = boOld.getObjectId(context);
                
                INavBusObject revisedBusObj = this.reviseObject(context, busObject, inoutParm);
                
                BusinessObject boNew = (BusinessObject) busProvider.getWorkingFormFromNavBus(context, revisedBusObj);

                String newPartId = boNew.getObjectId(context);

                outRevisedObjects.add(revisedBusObj);
                // Keyed by object ids from getObjectId(context), not by physical ids as in
                // cloneObjects.
                revisedObjectIDMap.put(oldPartId, newPartId);

            }

            // Replicate/Copy related ebom instances for each respective revised item
            BOMMgtUtil.networkEBOMRevise(context, revisedObjectIDMap);

        } catch (Exception e) {
            throw new VPLMIntegException(e);
        } finally {
            // Reset in finally so that a failed batch does not leave later standalone reviseObject
            // calls skipping the logging mode.
            logOnlyUserEventsOnChangeSet = false;
            PartMgtUtil.clearLogOnlyEventsOnChange(context);
        }

        return outRevisedObjects;
    }

    /**
     * Deletes the selected parts one by one; the first failure stops the loop, and deletions
     * already done are not undone here.
     */
    @Override
    public void 
    deleteObject(Context context, Hashtable<String, Object> inoutParm, List<INavBusObject> arrBusObjs) throws VPLMIntegException {
    
        PartMgtUtil.logOnlyUserEventsOnChange(context);
        
        try{
            INavBusProvider busProvider = NavigationServicesProvider.getNavBusProvider();

            Iterator<INavBusObject> iterSelection = arrBusObjs.iterator();
            while (iterSelection.hasNext()){
                BusinessObject bo = (BusinessObject) busProvider.getWorkingFormFromNavBus(context, iterSelection.next());
                
                IPartService iPart = IPartService.getService(context, bo.getObjectId(context));
                iPart.delete(context);
            }            
           
        }catch (Exception e)
        {
            throw new VPLMIntegException(e);
        }finally{
            PartMgtUtil.clearLogOnlyEventsOnChange(context);
        }
    }

    /**
     * Delegates to the five-argument form with no basics.
     */
    @Override
    public void modifyObject(Context context, INavBusObject busObject, Hashtable<String, Object> inParams,  Hashtable<String, Object> outParams) throws VPLMIntegException{
        
        this.modifyObject(context, busObject, inParams, outParams, null);
    
    }
    
    /**
     * Attributes come from outParams and basic fields from basics, and either table may be null to
     * skip it; inParams is not read.
     */
    @Override
    public void 
    modifyObject(Context context, INavBusObject busObject, Hashtable<String, Object> inParams,  Hashtable<String, Object> outParams, Hashtable<String, Object> basics) throws VPLMIntegException{
    
        PartMgtUtil.logOnlyUserEventsOnChange(context);
        
        try{
            INavBusProvider busProvider = NavigationServicesProvider.getNavBusProvider();
            BusinessObject bo = (BusinessObject)busProvider.getWorkingFormFromNavBusObject(context,busObject);
            
            IPartIngress partIn = IPartIngress.getService();
            
            if(outParams != null){
                Map<String, String> attrs = new HashMap<String, String>(outParams.size());
                for (Iterator iterator = outParams.entrySet().iterator(); iterator.hasNext();) {
                        Map.Entry entry = (Map.Entry) iterator.next();
                        attrs.put((String) entry.getKey(), String.valueOf(entry.getValue()));
                }
                partIn.setAttributeMap(attrs);
            }
            
            if(basics != null){
                for (Iterator iterator = basics.entrySet().iterator(); iterator.hasNext();) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    // Basic values are cast to String, so a non-string value raises
                    // ClassCastException, which is then rethrown wrapped.
                    partIn.setBasic((String) entry.getKey(), (String) entry.getValue());
                }
            }
            
            // All collected attributes and basics go to the part in a single update call.
            IPartService.getService(context, bo.getObjectId(context)).update(context, partIn);

        }catch(Exception e)
        {
            throw new VPLMIntegException(e);
        }finally{
            PartMgtUtil.clearLogOnlyEventsOnChange(context);
        }
    }
    
    /**
     * Single-attribute convenience; because Hashtable rejects null keys and values, a null key or
     * value throws NullPointerException here, before any wrapping.
     */
    public void modifyObject(Context context, INavBusObject busObject, Hashtable<String, Object> inParams, String key, Object value)
            throws VPLMIntegException {

        Hashtable<String, Object> attrs = new Hashtable<>(1);
        attrs.put(key, value);
        
        this.modifyObject(context, busObject, inParams, attrs);
    }
    
    /**
     * Applies outParams as attributes on an EBOM connection; outParams must not be null, since its
     * size is read before any check, and params is not read.
     */
    @Override
    public void modifyRel(Context context, Hashtable<String, Object> params, INavBusConnection connection, Hashtable<String, Object> outParams) 
    throws VPLMIntegException {

        PartMgtUtil.logOnlyUserEventsOnChange(context);
        try {
            INavBusProvider busProvider = NavigationServicesProvider.getNavBusProvider();

            Relationship rel = (Relationship) busProvider.getWorkingFormFromNavBusConnection(context, connection);

            Map<String, String> attrs = new HashMap<String, String>(outParams.size());
            for (Iterator iterator = outParams.entrySet().iterator(); iterator.hasNext();) {
                Map.Entry entry = (Map.Entry) iterator.next();
                attrs.put((String) entry.getKey(), String.valueOf(entry.getValue()));
            }
            IBOMIngress bomData = IBOMIngress.getService();
            bomData.setBOMAttributeMap(attrs);            
            
            IBOMService bom = IBOMService.getService(context, PartMgtKernel.getRelationshipId(context, rel), true);
            // The current work-under change is set as the authoring change before modify, so the
            // edit is made under that change.
            bom.setAuthoringChange(ECMUtil.getWorkUnderChange(context));
            bom.modify(context, bomData);

        } catch (Exception e) {
            throw new VPLMIntegException(e);
        } finally {
            PartMgtUtil.clearLogOnlyEventsOnChange(context);
        }
    }

    /**
     * Single-attribute convenience for modifyRel; a null name or value is rejected by Hashtable
     * before the delegate runs.
     */
    public void modifyRel(Context context, Hashtable<String, Object> params, INavBusConnection connection, String attrName, String attrValue) 
    throws VPLMIntegException{
        Hashtable<String, Object> attrs = new Hashtable<>(1);
        attrs.put(attrName, attrValue);
        
        modifyRel(context, params ,connection, attrs);
    }

    /**
     * Runs the connection duplicate inside the same logging bracket that the part callbacks use.
     */
    public INavBusConnection duplicateRel(Context context, Hashtable<String, Object> params, INavBusConnection conn) throws VPLMIntegException {
        PartMgtUtil.logOnlyUserEventsOnChange(context);
        try{
            EBOMVPLMCollaboration obj = new EBOMVPLMCollaboration();
            return obj.duplicate(context, conn, params);
        }catch(Exception e){
            throw new VPLMIntegException(e);
        }finally{
            PartMgtUtil.clearLogOnlyEventsOnChange(context);
        }
    }

    /**
     * Unlike the part callbacks, insert, replace and delete hand off to a new
     * EBOMVPLMCollaboration without enabling the logging mode here; a fresh instance per call
     * means no state is shared between calls.
     */
    @Override
    public INavBusConnection insert(Context context, INavBusObject parentObject, INavBusObject childObject, 
        Set<INavBusConnection> connectionsToReplace, Set<String> sParentsToRemove, 
        Hashtable<IPLMDictionaryPublicAttributeItf, Object> htRelAttributes, IBLParameters parameters, Hashtable<String, Object> params)
            throws VPLMIntegException {
        
        try{
           EBOMVPLMCollaboration obj = new EBOMVPLMCollaboration();
           return obj.insert(context, parentObject, childObject, connectionsToReplace, sParentsToRemove, htRelAttributes, parameters, params);
        }catch(Exception e){
            throw new VPLMIntegException(e);
        }
    }

    @Override
    public INavBusConnection replace(Context context, INavBusObject selectedParentBusObject, Set<INavBusConnection> connectionsToReplace, INavBusConnection newConnection,
            Hashtable<IPLMDictionaryPublicAttributeItf, Object> htRelAttributes, IBLParameters parameters, Hashtable<String, Object> params)
            throws VPLMIntegException {
        
        try{
           EBOMVPLMCollaboration obj = new EBOMVPLMCollaboration();
           return obj.replace(context, selectedParentBusObject, connectionsToReplace, newConnection, htRelAttributes, parameters, params);
        }catch(Exception e){
            throw new VPLMIntegException(e);
        }
    }    

    /**
     * Returns the delegate's count unchanged and wraps any exception.
     */
    @Override
    public int delete(Context context, List<INavBusConnection> listConnections,  Hashtable<String, Object> params) throws VPLMIntegException {
        try{
            EBOMVPLMCollaboration obj = new EBOMVPLMCollaboration();
            return obj.delete(context, listConnections, params);
         }catch(Exception e){
             throw new VPLMIntegException(e);
         }
    }

}
