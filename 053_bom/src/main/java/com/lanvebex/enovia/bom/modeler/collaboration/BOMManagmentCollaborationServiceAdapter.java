/*
 * Adapts the collaboration modeler services interface to part and BOM authoring. Each operation
 * turns the supplied navigation objects and Hashtable options into part-management ingress
 * objects, calls the matching IPartService or IBOMService operation, and for create, clone and
 * revise wraps the result back into an INavBusObject through the navigation provider. Working
 * operations open the "log only user events" mode on the context first and clear it in a finally
 * block, and any exception leaves as a VPLMIntegException. The multi-object operations add a
 * second pass: cloneObjects redirects EBOM links between clones, and reviseObjects sends an
 * old-to-new id map to BOMMgtUtil.networkEBOMRevise.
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
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.INavBusProvider;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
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
import matrix.util.MatrixException;

/**
 * Holds one piece of mutable instance state, the revise flag, so calls on the same instance share
 * it.
 */
public final class BOMManagmentCollaborationServiceAdapter extends VPLMIntegInternalCollaborationModelerServicesAdapter implements IInternalCollaborationModelerServicesAbstraction
{
  /**
   * True only while reviseObjects runs, so that its nested reviseObject calls neither reopen nor
   * clear the logging mode the outer call owns; reviseObjects resets it in its finally block.
   */
  private boolean logOnlyUserEventsOnChangeSet = false;

  /**
   * Keys in attrsAndBasics that begin with "$$" carry basic properties rather than attributes;
   * createObject reads these four keys as basics and leaves every "$$"-prefixed key out of the
   * attribute map.
   */
  private final String BASIC_DESCRIPTION = "$$Description$$";
  private final String BASIC_OWNER = "$$Owner$$";
  private final String BASIC_ORGANIZATION = "$$Organization$$";
  private final String BASIC_PROJECT = "$$Project$$"; 

  /**
   * default constructor
   */
  public BOMManagmentCollaborationServiceAdapter()
  {
  }

  /**
   * Clones the input object using the name, series, release phase and relationships to keep given in linkInfos.
   */
  @Override
  public INavBusObject cloneObject(Context context, INavBusObject destObj, Hashtable<String, Object> linkInfos, Hashtable<String, Object> srcObjs)
      throws VPLMIntegException
  {
    // Opened before the try so that the finally block always clears the mode, whether the clone
    // succeeds or fails.
    PartMgtUtil.logOnlyUserEventsOnChange(context); 
    try
    {
      INavBusProvider navBusProvider = NavigationServicesProvider.getNavBusProvider();

      // The id of the part to clone comes from destObj, and the IPartService below is looked up by
      // it.
      String psPartID = BOMMgtUtil.getBusinessObjectId(context, destObj);
      ICloneIngress iCloneIngressObj = ICloneIngress.getService();
      iCloneIngressObj.setName(PartMgtUtil.getStringValue(linkInfos, "PARAM_NAME"));
      iCloneIngressObj.setAutoNameSeries(PartMgtUtil.getStringValue(linkInfos, "PARAM_SERIES"));
      String strReleasePhase = PartMgtUtil.getStringValue(linkInfos, PartMgtConstants.ATTRIBUTE_RELEASE_PHASE); 

      // The release phase is applied only when present; a revision sequence is set only for
      // exactly "Development" or "Production", so any other non-empty phase sets the phase but no
      // revision on the ingress.
      if(PartMgtUtil.isNotNullAndNotEmpty(strReleasePhase))
      {
        iCloneIngressObj.setReleasePhase(strReleasePhase);
        if(strReleasePhase.equals("Development"))
        {
          iCloneIngressObj.setRevision(PartMgtUtil.getDevelopmentRevisionSeq(context));
        }
        else if(strReleasePhase.equals("Production"))
        {
          iCloneIngressObj.setRevision(PartMgtUtil.getProductionRevisionSeq(context));
        }
      }
      
      // linkInfos is null-checked here. The "relationshipToKeep" value is cast unchecked to
      // List<String>; a value of another type throws ClassCastException, which the catch wraps.
      if(linkInfos != null && linkInfos.containsKey("relationshipToKeep")) {
        iCloneIngressObj.copySelectedEBOMOnly((List<String>)linkInfos.get("relationshipToKeep"));
      }

      IPartService iPartServiceObj = IPartService.getService(context, psPartID);
      // clone returns a service bound to the new object, so getObjectId below gives the clone's
      // id, not the source's.
      iPartServiceObj = iPartServiceObj.clone(context, iCloneIngressObj);
      BusinessObject boGENERIC = new BusinessObject(iPartServiceObj.getObjectId());
      return navBusProvider.createNavBusObject(context, boGENERIC);
    }
    catch(Exception e) 
    {
      // Catches Exception, so unchecked failures such as a null linkInfos or a bad cast also leave
      // as VPLMIntegException.
      throw new VPLMIntegException(e);
    }
    finally
    {
      PartMgtUtil.clearLogOnlyEventsOnChange(context);
    }
  }

  /**
   * Clones each input object with its own settings from linkInfos, then points EBOM links between clones to the clones.
   */
  @Override
  public List<INavBusObject> cloneObjects(Context context, List<INavBusObject> destObjs, Hashtable<String, Object> linkInfos, Hashtable<String, Object> srcObjs)
      throws VPLMIntegException
  {
    PartMgtUtil.logOnlyUserEventsOnChange(context); 
    // The loop count comes from PartMgtUtil.getSize rather than destObjs.size(), and the list and
    // map are presized to it.
    int iNbOccurrences = PartMgtUtil.getSize(destObjs); 
    List<INavBusObject> allCloned = new ArrayList<>(iNbOccurrences); 
    // Maps each source part id to its clone's physical id; updateMultiCloneInstance uses it to
    // find links that point at parts that were also cloned.
    Map<String,String> mapPhysicalIDs = new HashMap<>(iNbOccurrences); 
    try {
      INavBusProvider navBusProvider = NavigationServicesProvider.getNavBusProvider(); 
      String strPhysicalID; 
      String psPartID; 
      Map<String,Object> infoSrct; 
      ICloneIngress iCloneIngressObj;
      IPartService iPartServiceObj; 
      for( int i = 0; i < iNbOccurrences; i++){
        psPartID = BOMMgtUtil.getBusinessObjectId(context, destObjs.get(i));
        
        // linkInfos is keyed by source part id, and each value is a Hashtable of that part's own
        // options. A null linkInfos or a value of another type fails here and is wrapped by the
        // catch; a missing entry gives a null infoSrct, which the containsKey step guards against.
        infoSrct = (Hashtable)linkInfos.get(psPartID); 
        iCloneIngressObj = ICloneIngress.getService(); 
        iCloneIngressObj.setName(PartMgtUtil.getStringValue(infoSrct, "PARAM_NAME"));
        iCloneIngressObj.setAutoNameSeries(PartMgtUtil.getStringValue(infoSrct, "PARAM_SERIES"));
        String strReleasePhase = PartMgtUtil.getStringValue(infoSrct, PartMgtConstants.ATTRIBUTE_RELEASE_PHASE); 

        if(PartMgtUtil.isNotNullAndNotEmpty(strReleasePhase))
        {
          iCloneIngressObj.setReleasePhase(strReleasePhase);
          if(strReleasePhase.equals("Development"))
          {
            iCloneIngressObj.setRevision(PartMgtUtil.getDevelopmentRevisionSeq(context));
          }
          else if(strReleasePhase.equals("Production"))
          {
            iCloneIngressObj.setRevision(PartMgtUtil.getProductionRevisionSeq(context));
          }
        }
        
        if(infoSrct != null && infoSrct.containsKey("relationshipToKeep")) {
          iCloneIngressObj.copySelectedEBOMOnly((List<String>)infoSrct.get("relationshipToKeep"));
        }
        
        iPartServiceObj = IPartService.getService(context, psPartID); 
        iPartServiceObj = iPartServiceObj.clone(context, iCloneIngressObj);         
        // The clone's physical id is used both for the returned object and as the map value that
        // replaces link targets later.
        strPhysicalID = PartMgtKernel.getPhysicalId(context,iPartServiceObj.getObjectId()); 
        allCloned.add(navBusProvider.createNavBusObject(context, new BusinessObject(strPhysicalID))); 
        // The keys must match the "physicalid" values read during expansion in
        // updateMultiCloneInstance, because that is how a child is recognised as cloned.
        mapPhysicalIDs.put(psPartID, strPhysicalID); 
      }
      // Runs only after the loop, once every clone exists, so a link from any clone to any other
      // cloned part can be redirected whatever order destObjs lists them in.
      updateMultiCloneInstance(context, mapPhysicalIDs);       
    }catch(Exception e){
      throw new VPLMIntegException(e);
    }
    finally
    {
      PartMgtUtil.clearLogOnlyEventsOnChange(context);
    }
    return allCloned; 
  }

  /**
   * For each clone, redirects EBOM links whose child was also cloned to that child's clone.
   */
  private void updateMultiCloneInstance(Context context,  Map<String,String> mapPhysicalIDs)throws MatrixException{
    String strObjectId; 
    String strRelationId; 
    for (Map.Entry<String,String> aEntry : mapPhysicalIDs.entrySet() ){
      // Expands one EBOM level from the clone to Part children, selecting each child's physical id
      // and the connection id of the link to it.
      List aExpandResults = PartMgtKernel.expandFirstLevel(context,
                                aEntry.getValue(),
                                PartMgtConstants.RELATIONSHIP_EBOM,
                                PartMgtConstants.TYPE_PART,
                                PartMgtUtil.createStringList("physicalid"),
                                PartMgtUtil.createStringList("id[connection]")); 
      for(Iterator iterRes = aExpandResults.iterator(); iterRes.hasNext();)
      {
        Map aExpandInfo = (Map)iterRes.next();
        strObjectId = PartMgtUtil.getStringValue(aExpandInfo, "physicalid"); 
        // A child not in the map was not cloned, and its link is left as is. For example, if A and
        // B were cloned to A' and B', and A' carries an EBOM link to B, the map gives B to B' and
        // that link is redirected.
        if(PartMgtUtil.isNotNullAndNotEmpty(mapPhysicalIDs.get(strObjectId))) {
          strRelationId = PartMgtUtil.getStringValue(aExpandInfo, "id[connection]"); 
          // Changes the "to" end of the existing connection rather than creating a new one, so the
          // link's own attributes stay on it.
          PartMgtKernel.setToObject(context,strRelationId,mapPhysicalIDs.get(strObjectId));
        }
      }
    }            
  }

  /**
   * Creates a part from linkInfos and the given attributes and basics.
   */
  @Override
  public INavBusObject createObject(Context context, Hashtable<String, Object> linkInfos, Hashtable<String, Object> attrsAndBasics) throws VPLMIntegException
  {
    PartMgtUtil.logOnlyUserEventsOnChange(context); 
    try
    {
      IPartIngress iPart = IPartIngress.getService(); 
      // Type, name, series, revision, vault and policy come from "PARAM_" keys in linkInfos, while
      // description, organization, owner and project come from the "$$" basic keys in
      // attrsAndBasics.
      iPart.setType(PartMgtUtil.getStringValue(linkInfos, "PARAM_TYPE"));
      iPart.setName(PartMgtUtil.getStringValue(linkInfos, "PARAM_NAME"));
      iPart.setAutoNameSeries(PartMgtUtil.getStringValue(linkInfos, "PARAM_SERIES"));
      iPart.setRevision(PartMgtUtil.getStringValue(linkInfos, "PARAM_REVISION"));
      iPart.setVault(PartMgtUtil.getStringValue(linkInfos, "PARAM_VAULT"));
      iPart.setPolicy(PartMgtUtil.getStringValue(linkInfos, "PARAM_POLICY"));
      iPart.setDescription(PartMgtUtil.getStringValue(attrsAndBasics, BASIC_DESCRIPTION));
      iPart.setOrganization(PartMgtUtil.getStringValue(attrsAndBasics, BASIC_ORGANIZATION));
      iPart.setOwner(PartMgtUtil.getStringValue(attrsAndBasics, BASIC_OWNER));
      iPart.setProject(PartMgtUtil.getStringValue(attrsAndBasics, BASIC_PROJECT));

      String strReleasePhase = PartMgtUtil.getStringValue(attrsAndBasics, PartMgtConstants.ATTRIBUTE_RELEASE_PHASE); 
      // A missing or empty release phase defaults to "Development".
      if(PartMgtUtil.isNullOrEmpty(strReleasePhase))
      {
        strReleasePhase = "Development";
      }
      iPart.setReleasePhase(strReleasePhase);
      // attrsAndBasics must be non-null here; a null table throws NullPointerException, which the
      // catch wraps.
      Map<String,String> attributesMap = new HashMap<>(attrsAndBasics.size()); 
      String strKey; 
      for (Map.Entry mapData : attrsAndBasics.entrySet()) {
        strKey = (String)mapData.getKey(); 
        // Skips basic keys such as "$$Owner$$". Every other value is stringified with
        // String.valueOf, so an Integer 5 becomes "5"; Hashtable holds no null values, so "null"
        // never appears.
        if(! strKey.startsWith("$$")) {
          attributesMap.put((String)mapData.getKey(), String.valueOf(mapData.getValue()));  
        }
      }
      iPart.setAttributeMap(attributesMap);

      // The service is obtained from the filled ingress and then create runs; the returned object
      // is built from the new part's physical id.
      IPartService iPartFromOutside = IPartService.getService(context, iPart); 
      iPartFromOutside.create(context, iPart);
      String psPartID = PartMgtKernel.getPhysicalId(context,iPartFromOutside.getObjectId()); 
      BusinessObject boGENERIC = new BusinessObject(psPartID);
      INavBusProvider navBusProvider = NavigationServicesProvider.getNavBusProvider();
      return navBusProvider.createNavBusObject(context, boGENERIC);
    }
    catch(Exception e) 
    {
      throw new VPLMIntegException(e);
    }finally
    {
      PartMgtUtil.clearLogOnlyEventsOnChange(context);
    }
  }

  /**
   * Revise the input INavBusObject.
   */
  @Override
  public INavBusObject reviseObject(Context context, INavBusObject obj, Hashtable<String, Object> linkInfos) throws VPLMIntegException
  {
    // When reviseObjects has already opened the logging mode, this call leaves it alone so the
    // outer bracket stays intact across all revisions.
    if (!this.logOnlyUserEventsOnChangeSet)
    {
      PartMgtUtil.logOnlyUserEventsOnChange(context);
    }
    try
    {
      INavBusProvider navBusProvider = NavigationServicesProvider.getNavBusProvider();
      IPartService iPartFromOutside = IPartService.getService(context, BOMMgtUtil.getBusinessObjectId(context,obj)); 
      IReviseIngress iReviseIngress = IReviseIngress.getService(); 
      // Any value other than a case-insensitive "No" keeps the EBOM on the new revision;
      // "No".equalsIgnoreCase gives false for null and for empty strings, so both replicate.
      boolean replicatingEBOM = !"No".equalsIgnoreCase(PartMgtUtil.getStringValue(linkInfos, "ReviseWithEBOM")); 
      iReviseIngress.replicateBOM(replicatingEBOM); 
      iPartFromOutside = iPartFromOutside.revise(context, iReviseIngress);
      BusinessObject boGENERIC =  new BusinessObject(iPartFromOutside.getObjectId());      
      return navBusProvider.createNavBusObject(context, boGENERIC);
    }
    catch(Exception e)
    {
      throw new VPLMIntegException(e);
    }
    finally
    {
      // Mirrors the check at the start, so only the call that opened the mode clears it.
      if (!this.logOnlyUserEventsOnChangeSet)
      {
        PartMgtUtil.clearLogOnlyEventsOnChange(context);
      }
    }
  }

  /**
   * Revise the input INavBusObjects.
   */
  @Override
  public List<INavBusObject> reviseObjects(Context context, List<INavBusObject> inputObjs, Hashtable<String, Object> linkInfos) throws VPLMIntegException
  {
    PartMgtUtil.logOnlyUserEventsOnChange(context);
    // Set after the mode is opened and before any reviseObject call, which reads it.
    this.logOnlyUserEventsOnChangeSet = true;
    List<INavBusObject> successObjs = new ArrayList<INavBusObject>();

    try {
      String strOldObjectID;
      INavBusObject revNavBusObject; 
      String strNewObjectID;
      Map<String,String> sourceToNewMap = new HashMap<String,String>(); 
      for (Iterator iterCurrentObj = inputObjs.iterator(); iterCurrentObj.hasNext();)
      {
        INavBusObject currentObj = (INavBusObject)iterCurrentObj.next(); 
        // The old physical id is read before revising, because reviseObject returns a different
        // object for the new revision.
        strOldObjectID = ((IOxIdentifiable)currentObj).getOxid().getPhysicalid();
        revNavBusObject = reviseObject(context, currentObj, linkInfos);
        strNewObjectID = ((IOxIdentifiable)revNavBusObject).getOxid().getPhysicalid();
        successObjs.add(revNavBusObject); 
        sourceToNewMap.put(strOldObjectID,strNewObjectID);
      }
      // Receives the map of each source physical id to its new revision's physical id, and runs
      // only after all inputs have been revised.
      BOMMgtUtil.networkEBOMRevise(context,sourceToNewMap); 

    }
    catch(Exception e) 
    {
      // If a revision fails partway, earlier revisions remain, no list is returned, and
      // networkEBOMRevise is not reached.
      throw new VPLMIntegException(e);
    }
    finally
    {
      // Reset before clearing the mode, so that later single reviseObject calls manage the mode
      // themselves again.
      this.logOnlyUserEventsOnChangeSet = false;
      PartMgtUtil.clearLogOnlyEventsOnChange(context);
    }
    return successObjs;
  }

  /**
   * Delete the input INavBusObjects
   */
  @Override
  public void deleteObject(Context context, Hashtable<String, Object> gpOptions, List<INavBusObject> listNContextNodes) throws VPLMIntegException
  {
    PartMgtUtil.logOnlyUserEventsOnChange(context);
    try {
      for (INavBusObject  currentObj : listNContextNodes)
      {
        // Each part is deleted by its physical id. A failure stops the loop, and parts deleted
        // before it stay deleted.
        IPartService.getService(context, ((IOxIdentifiable)currentObj).getOxid().getPhysicalid()).delete(context);
      }
    }
    catch(Exception e) 
    {
      throw new VPLMIntegException(e);
    }
    finally
    {
      PartMgtUtil.clearLogOnlyEventsOnChange(context);
    }
  }

  /**
   * Modify an Object Instance (with Attributes information).
   */
  @Override
  public void modifyObject(Context context, INavBusObject mapSourceObj, Hashtable<String, Object> linkInfos, Hashtable<String, Object> attributeInfos) throws VPLMIntegException
  {
    // Passes null basics, so only attributes are updated.
    this.modifyObject(context, mapSourceObj, linkInfos, attributeInfos, null); 
  }
  /**
   * Modify an Object Instance (with Attributes information).
   */
  @Override
  public void modifyObject(Context context, INavBusObject mapSourceObj, Hashtable<String, Object> gpOptions, Hashtable<String, Object> attributeInfos, Hashtable<String, Object> basics) throws VPLMIntegException
  {
    PartMgtUtil.logOnlyUserEventsOnChange(context);
    try {
      IPartIngress iPart = IPartIngress.getService();
      // A null attributeInfos sets no attribute map on the ingress; values are stringified with
      // String.valueOf.
      if(attributeInfos != null) {
        Map<String,String> attributesMap = new HashMap<>(attributeInfos.size()); 
        for (Map.Entry mapData : attributeInfos.entrySet()) {
          attributesMap.put((String)mapData.getKey(), String.valueOf(mapData.getValue())); 
        }
        iPart.setAttributeMap(attributesMap);
      }
      
      if(basics != null) 
      {
        for (Map.Entry mapData : basics.entrySet()) {
          // Basic values are cast to String, so a non-String value throws ClassCastException,
          // which the catch wraps.
          iPart.setBasic((String)mapData.getKey(), (String)mapData.getValue()); 
        }
      }

      // Both attribute and basic changes go through one update call on the part named by
      // mapSourceObj.
      IPartService iPartFromOutside = IPartService.getService(context, BOMMgtUtil.getBusinessObjectId(context,mapSourceObj));
      iPartFromOutside.update(context, iPart);
    }catch(Exception e) 
    {
      throw new VPLMIntegException(e);
    }
    finally
    {
      PartMgtUtil.clearLogOnlyEventsOnChange(context);
    }
  }      

  /**
   * Modify an Object Instance (with Attributes information). SINGLE attribute change method.
   */
  @Override
  public void modifyObject(Context context, INavBusObject anOcc, Hashtable<String, Object> options, String attributeName, Object attributeValue) throws VPLMIntegException
  {
    // Hashtable rejects null keys and values, so a null attributeName or attributeValue throws
    // NullPointerException here, outside the wrapping done by the delegate.
    Hashtable<String, Object> attributeInfos = new Hashtable<>(1); 
    attributeInfos.put(attributeName, attributeValue);
    modifyObject(context, anOcc, options, attributeInfos);
  }

  /**
   * Modify the input INavBusConnection with the attribute values in linkAttrs,
   * under the current work-under change.
   */
  @Override
  public void modifyRel(Context context, Hashtable<String, Object> linkInfos, INavBusConnection linkAttr, Hashtable<String, Object> linkAttrs) throws VPLMIntegException
  {
    PartMgtUtil.logOnlyUserEventsOnChange(context);
    try {
      // linkAttrs must be non-null; its values are stringified with String.valueOf before they
      // reach the BOM ingress.
      Map<String,String> newValues = new HashMap<String,String>(linkAttrs.size());
      Set<Map.Entry<String, Object>> entries = linkAttrs.entrySet(); 
      for(Map.Entry mapEntry : entries ){
        newValues.put((String) mapEntry.getKey(),String.valueOf(mapEntry.getValue())); 
      }
      
      IBOMIngress ibomIN = IBOMIngress.getService(); 
      ibomIN.setBOMAttributeMap(newValues);
      
      String _id = BOMMgtUtil.getConnectionId(context, linkAttr); 
      IBOMService ibomAuthoring = IBOMService.getService(context, _id, true);       
      // The modification is recorded under the context's current work-under change, which must be
      // set before modify runs.
      ibomAuthoring.setAuthoringChange(ECMUtil.getWorkUnderChange(context));
      ibomAuthoring.modify(context, ibomIN); 
    }catch(Exception e) 
    {
      throw new VPLMIntegException(e);
    }
    finally
    {
      PartMgtUtil.clearLogOnlyEventsOnChange(context);
    }
  }

  /**
   * Modify the input INavBusConnection. Mono attribute change method.
   */
  @Override
  public void modifyRel( Context context, Hashtable<String, Object> linkInfos, INavBusConnection connection, String attributeName, String attributeValue) throws VPLMIntegException
  {
    Hashtable<String, Object> mapAttrsToModify = new Hashtable<>(1); 
    // As with the single-attribute modifyObject, a null name or value makes Hashtable.put throw
    // NullPointerException before delegation.
    mapAttrsToModify.put(attributeName, attributeValue); 
    modifyRel(context, linkInfos, connection, mapAttrsToModify);
  }

  /**
   * Duplicates the connection through a new BOMManagementConnectionAuthoringService made for each
   * call, passing linkInfos through unchanged, within the same logging bracket and exception
   * wrapping as the other operations.
   */
  @Override
  public INavBusConnection duplicateRel(Context context, Hashtable<String, Object> linkInfos, INavBusConnection sourceLink)throws VPLMIntegException 
  {
    PartMgtUtil.logOnlyUserEventsOnChange(context);
    try {
      INavBusConnection cloneConnection = new BOMManagementConnectionAuthoringService().duplicate(context, sourceLink, linkInfos); 
      return cloneConnection; 
    }catch(Exception e) 
    {
      throw new VPLMIntegException(e);
    }
    finally
    {
      PartMgtUtil.clearLogOnlyEventsOnChange(context);
    }
  }
}
