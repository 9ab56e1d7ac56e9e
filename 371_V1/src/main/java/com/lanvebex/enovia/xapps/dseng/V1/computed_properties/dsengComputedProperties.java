/*
 * Computed properties for engineering-item masks, each registered by name through
 * @computedProperty and called with the context and an object or connection id. Most methods
 * resolve a related object id by an MQL select or a platform service, then return either a
 * linkable root encoding with an added "id" or a small JSON object. The position method maps a
 * numeric matrix onto a fixed key list. The deformability methods share one lookup of deformable
 * property values, from which they derive a status or the associated deformable.
 */
package com.lanvebex.enovia.xapps.dseng.V1.computed_properties;

import com.lanvebex.alternatemanagement.content.datastorage.AlternateReferenceService;
import com.lanvebex.alternatemanagement.services.IAlternateItemInfo;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.annotations.computedProperty;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.dseng.V1.implementations.InstancePositionMatrixService;
import com.lanvebex.enovia.xapps.dseng.V1.implementations.dsengEngItemConstants;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXLinkableDataWrapper;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.product.DeformablePropertiesValues;
import com.lanvebex.platform.model.product.services.ProductBrowseProvider;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.calnera.apps.domain.util.MqlUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import matrix.db.BusinessObject;
import matrix.db.Context;

public class dsengComputedProperties
{
  
  /*
   * getEnterpriseReferencePartNumber is associated to dsmveng:programe.CP.EnterpriseReference.Details
   */
  @computedProperty(name = "dsmveng:programe.CP.EnterpriseReference.Details")
  public ENOXJsonObjectBuilder getEnterpriseReferencePartNumber(
      @context Context ctx, String in) throws Exception
  {
    // Returns the part number attribute of the object as the only "partNumber" field, using the
    // raw MQL output.
    String partNumber = MqlUtil.mqlCommand(ctx,
        "print bus $1 select $2 dump $2", in,
        "attribute[EnterpriseExtension.V_PartNumber]", "|");
    ENOXJsonObjectBuilder epInstance = new ENOXJsonObjectBuilder();
    epInstance.add("partNumber", partNumber);
    return epInstance;
  }

  /*
   * getInstanceOfDetails is associated to dsmveng:EngInstanceMask.Details/referencedObject
   */
  @computedProperty(name = "dsmveng:EngInstanceMask.Details/referencedObject")
  public ENOXJsonObjectBuilder getInstanceOfDetails(@context Context ctx,
      String in) throws Exception
  {
    // The connection's to-side physical id, usage and XCADExtension interface are dumped
    // pipe-separated; newlines are removed before splitting.
    String details = MqlUtil.mqlCommand(ctx,
        "print connection $1 select $2 $3 $4 dump $5", in, "to.physicalid",
        "to.attribute[PLMEntity.V_usage]", "to.interface[XCADExtension]", "|");
    details = details.replace("\n", "").trim();
    ArrayList<String> detailsTokens = new ArrayList<String>(Arrays.asList(details.split("\\|")));

    // The first token is the to-side physical id; if the output is empty, split yields a single
    // empty token, so boid is "".
    String boid = detailsTokens.get(0);
    ENOXJsonObjectBuilder genericJSON = ENOXLinkableDataWrapper.encodeRoot(ctx,
        boid);
    genericJSON.add("id", boid);

    return genericJSON;
  }
  
  @computedProperty(name = "dsmveng:EngInstanceMask.Position/dseng:position")
  public final ENOXJsonObjectBuilder getPositionMatrix(@context Context ctx, String in)throws Exception
  {
    // Values are paired with CONSTANT_ARR_POSITION_MATRIX_KEYS by index, so the matrix needs at
    // least as many entries as there are keys. Example: key i receives matrix[i].
    double[] matrix = InstancePositionMatrixService.getInstancePositionMatrix(ctx, in);
    ENOXJsonObjectBuilder matrixObjectBuilder = new ENOXJsonObjectBuilder();
    int keyIdx = 0;
    for (String key : dsengEngItemConstants.CONSTANT_ARR_POSITION_MATRIX_KEYS)
    {
      matrixObjectBuilder.add(key,matrix[keyIdx++]);
    }
    return matrixObjectBuilder;
  }

  /*
   * getAlternateReferencedObject is associated to dsmveng:AlternateMask.Details/referencedObject
   */
  @computedProperty(name = "dsmveng:AlternateMask.Details/referencedObject")
  public ENOXJsonObjectBuilder getAlternateReferencedObject(@context Context ctx, String in) throws Exception{
    // Takes the alternate's physical id from the alternate-reference info and encodes it as a
    // linkable root, with the id repeated under "id".
    IAlternateItemInfo alternateReferenceInfo = AlternateReferenceService.getAlternateReferenceInfo(ctx,
        new BusinessObject(in));
    String alternatePhysicalId = alternateReferenceInfo.getAlternatePhysicalId();
    ENOXJsonObjectBuilder genericJSON = ENOXLinkableDataWrapper.encodeRoot(ctx,
        alternatePhysicalId);
    genericJSON.add("id", alternatePhysicalId);
    return genericJSON;
  }

  /*
   * getAlternateReferenceInfo is associated to dsmveng:AlternateMask.Default/dseng:applicabilityContext
   */
  @computedProperty(name = "dsmveng:AlternateMask.Default/dseng:applicabilityContext")
  public ENOXJsonObjectBuilder getAlternateReferenceInfo(@context Context ctx, String in) throws Exception{
    // The result stays empty unless the alternate is a substitute. An instance substitute gives
    // "instance" with the instance context's physical id; otherwise a reference substitute gives
    // "parent" with the parent context's id.
    IAlternateItemInfo alternateReferenceInfo = AlternateReferenceService.getAlternateReferenceInfo(ctx,
        new BusinessObject(in));
    ENOXJsonObjectBuilder json = new ENOXJsonObjectBuilder();
    if(alternateReferenceInfo.getAlternateContextService().isSubstitute()) {
      if(alternateReferenceInfo.getAlternateContextService().isSubstitute_Instance()){
        json.add("instance", alternateReferenceInfo.getAlternateContextService().getInstanceContext().getPhysicalId());
      }else if(alternateReferenceInfo.getAlternateContextService().isSubstitute_Reference()){
        json.add("parent", alternateReferenceInfo.getAlternateContextService().getParentContext().getPhysicalId());
      }
    }
    return json;
  }
  
  /*
   * getRepInstanceOfDetails is associated to dsmveng:EngRepInstanceMask.Details/referencedObject
   */
  @computedProperty(name = "dsmveng:EngRepInstanceMask.Details/referencedObject")
  public ENOXJsonObjectBuilder getRepInstanceOfDetails(@context Context ctx,
      String any) throws Exception
  {

    // Only the connection's to-side physical id is selected; it is encoded as a linkable root and
    // also exposed as "id".
    String boid = MqlUtil.mqlCommand(ctx,
        "print connection $1 select $2 dump", any, "to.physicalid");
    ENOXJsonObjectBuilder genericJSON = ENOXLinkableDataWrapper.encodeRoot(ctx,
        boid);
    genericJSON.add("id", boid);

    return genericJSON;
  }
  
  /*
   * getDeformabilityStatus is associated to dseng:deformabilityStatus
   */
  @computedProperty(name = "dseng:deformabilityStatus")
  public List<String> getDeformabilityStatus(@context Context ctx, String in) throws Exception
  {
    // utility to extract Deformed properties from any EngItem
    INavBusObject navItemObj = NavigationServicesProvider.getNavBusProvider()
        .createNavBusObject(ctx, new BusinessObject(in));
    // The default status is Rigid. Deformable is tested first, so an item that is both deformable
    // and deformed reports Deformable. The single status is returned as a one-element list.
    DeformablePropertiesValues deformablePropertiesValues = ProductBrowseProvider
        .getDeformableServices().getDeformablePropertiesValues(ctx, navItemObj);
    String status = "Rigid";
    if(deformablePropertiesValues.isDeformable()) {
      status = "Deformable";
    }else if(deformablePropertiesValues.getDeformedStatus() == DeformablePropertiesValues.DeformedStatus.Deformed) {
      status = "Deformed";
    }
    List<String> deformedStatusList = new ArrayList<>(); 
    deformedStatusList.add(status);
    return deformedStatusList;
   
  }
  
  
  /*
   * getDeformableReference is associated to dsmveng:EngItem.Deformed.Default/DeformableReference
   * This function is used to fetch the associated Deformable from a Deformed Eng Item
   * SpcificationOptions: 
   * getDeformedStatus() - Specifies if the Eng Item is Deformed
   * getAssociatedDeformable() - Returns the associated Deformable of the Deformed Eng Item
   */
  @computedProperty(name = "dsmveng:EngItem.Deformed.Default/DeformableReference")
  public ENOXJsonObjectBuilder getDeformableReference(@context Context ctx, String in) throws Exception
  {
    // utility to extract Deformed properties from any EngItem
    INavBusObject navItemObj = NavigationServicesProvider.getNavBusProvider()
        .createNavBusObject(ctx, new BusinessObject(in));
    // Shares its lookup with getDeformabilityStatus but only follows the link when the status is
    // Deformed.
    DeformablePropertiesValues deformablePropertiesValues = ProductBrowseProvider
        .getDeformableServices().getDeformablePropertiesValues(ctx, navItemObj);
    
    if(deformablePropertiesValues.getDeformedStatus() == DeformablePropertiesValues.DeformedStatus.Deformed )
    {
      INavBusObject associatedDeformable = deformablePropertiesValues.getAssociatedDeformable();
      if(associatedDeformable != null) {
        // The associated deformable is cast to IOxIdentifiable to reach its physical id, which is
        // then encoded as a linkable root.
        return ENOXLinkableDataWrapper.encodeRoot(ctx, ((IOxIdentifiable) associatedDeformable).getOxid().getPhysicalid());
      }
    }
    // Items that are not deformed, or have no associated deformable, yield an empty JSON object
    // rather than null.
    return new ENOXJsonObjectBuilder();
  }
  
  
}
