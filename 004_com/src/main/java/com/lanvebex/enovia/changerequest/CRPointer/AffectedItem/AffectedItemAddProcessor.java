package com.lanvebex.enovia.changerequest.CRPointer.AffectedItem;

import com.lanvebex.enovia.changerequest.CHAPointer.ImpactBasis.ImpactBasisBuilder;
import com.lanvebex.enovia.changerequest.CRPointer.Template.ChangeRequestPointerAddProcessor;
import com.lanvebex.enovia.changerequest.impl.ChangeRequest;
import com.lanvebex.enovia.changerequest.impl.changeanalysis.ChangeAnalysis;
import com.lanvebex.enovia.changerequestitf.modeler.CRAnalysisType;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMErrorException;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import matrix.db.Context;

/**
 * Runs the add workflow from the template: query, checks, one create per builder, then
 * post-processing and stamp update.
 */
public class AffectedItemAddProcessor extends ChangeRequestPointerAddProcessor<AffectedItemBuilder> {

   /**
    * List of the pointer build inside the CR, for internal uses.
    */
   private List<AffectedItem> _createdAffectedItems;

   public AffectedItemAddProcessor(ChangeRequest owner, Collection<AffectedItemBuilder> builders) {
      super(owner, builders);
      _createdAffectedItems = new ArrayList<>();
   }

   /**
    * Produce a new QueriesSelectParams, adding to it a selectable query for the ids of the {@link ResourceHandler} from
    * the _builderList. This query must include all the selectables needed by all {@link ResourceHandler} from
    * checkIsValid methods.
    */
   @Override
   public QueriesSelectParams getQueryParams(Context context) {
      QueriesSelectParams queryParams = new QueriesSelectParams();

      // Each builder adds its own ids and type-kind selects; the shared basic selectables are
      // added once after the loop.
      for (AffectedItemBuilder builder : _builderList) {
         builder.populateQueryIds(queryParams);
         builder.populateTypeKindSelectable(queryParams);
      }

      queryParams.addAllSelectables(QueriesSelectParams.QueryType.OBJECT, AffectedItemBuilder.getQuerySelectables(context));
      return queryParams;
   }

   /**
    * Checks that the user is licensed to manage Affected Items.
    *
    * @param context user credential
    */
   @Override
   protected void checkLicense(Context context) throws Exception {
      PLMJUnifiedChangeUtils.checkForLiteLicenseAllowed(context);
   }

   /**
    * Verify the user right to add a Affected Items.
    *
    * @param context user credential
    */
   @Override
   protected void checkCRAllowsPointerManagement(Context context) throws Exception {
      _cr.checkAffectedItemsManagementPrivileges(context);
   }

   /**
    * Fill the ChangeRequest object cache map for Affected Items if it is not already filled.
    *
    * @param context user credentials
    */
   @Override
   protected void loadConnectedPointers(Context context) throws Exception {
      _cr.loadAffectedItems(context);
   }

   /**
    * If the builder has a valid Affected items, add it.
    *
    * @param context user credential
    * @param builder the builder to check and build the affected item from
    */
   @Override
   protected void createAndConnectSinglePointer(Context context, AffectedItemBuilder builder) throws Exception {
      // checkPointerIsValid is expected to throw with a specific message, so a plain false here is
      // treated as an internal error.
      if (!builder.checkPointerIsValid(context, _queryResults)) {
         throw new Exception("Internal Error");
      }

      AffectedItem affectedItem = builder.buildPointer(context, _cr);
      _log.trace("building affected item {}",affectedItem.getResourceHandler().getURI());

      // A duplicate is rejected before connectToCR, so no second path is created for an item
      // already in the cache.
      if (_cr.containsAffectedItemCache(affectedItem)) {
         throw new ECMErrorException(affectedItem.getResourceHandler().getURI(), ChangeCommonServices.getFormattedNoticeFromObjectId(context,
                                                                                                                affectedItem
                                                                                                                      .getResourceHandler().getURI(),
                                                                                                                "emxEnterpriseChangeMgtStringResource",
                                                                                                                "UnifiedChangeMgt.ChangeRequest.Notice.InAffectedItems"));
      }

      affectedItem.connectToCR(context, _cr);
      _log.trace("connected to CR");
      // The item is cached only after the path exists in the database, so the cache never holds an
      // unconnected item.
      _cr.addAffectedItemCache(affectedItem);
      _log.trace("added to cache");

      _createdAffectedItems.add(affectedItem);
   }

   /**
    * If in SimpleAnalysisType and OneAndOnlyOne ChangeAnalysis, link the created affected item to the ChangeAnalysis
    *
    * @param context User Credentials
    */
   @Override
   protected void postProcessCreation(Context context) throws Exception {
      _log.trace("postProcessCreation [Affected Item] start");
      List<ChangeAnalysis> analysists = _cr.getInternalConnectedChangeAnalysises(context);

      // The new items are linked only when the change request is SIMPLE and has exactly one change
      // analysis; with zero or several analyses, nothing is linked.
      if (_cr.getCRAnalysisType() == CRAnalysisType.SIMPLE && analysists.size() == 1) {
         // on simples, if added to an CR, can be added to a ChangeAnalysis with the same Impact Basis
         List<ResourceHandler> handlers = _createdAffectedItems.stream().map(ch -> ch.getResourceHandler()).collect(Collectors.toList());
         // One impact basis builder per created item, so every item becomes its own impact basis.
         List<ImpactBasisBuilder> impactBasisBuilders = new ArrayList<>();
         for (ResourceHandler resourceHandler : handlers) {
            ImpactBasisBuilder impactBasisBuilder = new ImpactBasisBuilder();
            impactBasisBuilder.addResourceHandler(resourceHandler);
            impactBasisBuilders.add(impactBasisBuilder);
         }
         analysists.get(0).addImpactBasisPointerInternal(context, impactBasisBuilders);
      }
      _log.trace("postProcessCreation [Affected Item] end");
   }

   @Override
   protected void updateCRStamp(Context context) throws Exception {
      _cr.updateInputStamp(context, ChangeRequest.Stamps.AFFECTED);
      // Writes the stamp change to the database after the in-memory stamp is updated.
      _cr.getBusinessObject().update(context);
   }
}
