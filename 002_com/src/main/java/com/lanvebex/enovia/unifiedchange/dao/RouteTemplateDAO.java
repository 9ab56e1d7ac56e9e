/*
 * Lists, connects and disconnects the route templates linked to the holder's object through the
 * Object Route relationship, tracking freshness with the RASCI stamp. The full load selects the
 * physical ids on the far end of Object Route for the holder's physical id, wraps each in a
 * RouteTemplate and hands the list to the holder. Saving and deleting each run their relationship
 * change through ECMUtils.execRunnableWithTransactionData with the key IRModeler set to TRUE. The
 * policy comes from the holder when the DAO is built, and state and purpose are fixed per instance
 * by the constructor.
 */
package com.lanvebex.enovia.unifiedchange.dao;

import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.ecmutils.ECMExternalAPIUtils;
import com.lanvebex.enovia.unifiedchange.ecmutils.ECMUtils;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQuerySelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQueryWithResults;
import com.calnera.apps.common.RouteTemplate;

import java.util.ArrayList;
import java.util.List;

import matrix.db.AttributeList;
import matrix.db.BusinessObject;
import matrix.db.ConnectParameters;
import matrix.db.Context;
import matrix.db.RelationshipType;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class RouteTemplateDAO extends TemplateDAO<BasicCommonHolder.RouteTemplateHolder> {

   /**
    * These three values are written as the Route Base Policy, State and Purpose attributes on
    * every Object Route connection that saveRouteTemplate creates.
    */
   private final String _routeBasePolicy;
   private final String _routeBaseState;
   private final String _routeBasePurpose;

   /**
    * Defaults to state state_InApproval and purpose Approval; the policy is read from the holder
    * once, here, so a later policy change on the holder is not picked up.
    */
   public RouteTemplateDAO(BasicCommonHolder.RouteTemplateHolder holder) {
      super(StampType.RASCI_STAMP, holder);
      _routeBasePolicy = holder.getPolicy();
      _routeBaseState = "state_InApproval";
      _routeBasePurpose = "Approval";
   }

   public RouteTemplateDAO(BasicCommonHolder.RouteTemplateHolder holder, String routeBaseState, String RouteBasePurpose) {
      super(StampType.RASCI_STAMP, holder);
      _routeBasePolicy = holder.getPolicy();
      _routeBaseState = routeBaseState;
      _routeBasePurpose = RouteBasePurpose;
   }

   @Override
   protected void populateQueryParamsFull(SingleObjectQuerySelectParams params) {
      params.addPid(this._holder.getPhysicalId());
      // This select string must match the one read back in loadFull character for character, or
      // the lookup there finds no data.
      params.addSelectable("from[Object Route].to[Route Template].physicalid");
   }

   @Override
   protected void loadFull(Context context, SingleObjectQueryWithResults queryWithResults) throws Exception {
      // Retrieving all RouteTemplates
      _log.trace("load Route Template start");
      final List routeTemplateList = new ArrayList<>();
      // The result is multi-valued, with one physical id per template connected through Object
      // Route; two connected templates give a two-entry list.
      final StringList selectDataList = queryWithResults.getElementWithSelect(this._holder.getPhysicalId()).getSelectDataList("from[Object Route].to[Route Template].physicalid");
      _log.trace("routeTemplatePidsList : {}", selectDataList);
      // With no connected templates the holder is still initialized, with an empty list.
      if ((selectDataList != null && !selectDataList.isEmpty())) {
         for (String pid : selectDataList)
         {
            final RouteTemplate routeTemp = new RouteTemplate(pid);
            _log.trace("retrieving : {}", routeTemp);

            routeTemplateList.add(routeTemp);
         }
         _log.trace("load Route Template end");
      }
      // Called even when the select returned null or nothing, so a full reload always replaces
      // whatever templates the holder had before.
      this._holder.initializeRouteTemplate(routeTemplateList);
   }

   public void saveRouteTemplate(Context context, RouteTemplate theRouteTemplate) throws MatrixException {
      ECMUtils.execRunnableWithTransactionData(context, "IRModeler", "TRUE", () -> {
         final AttributeList attributesList = new AttributeList();
         ECMExternalAPIUtils.initializeAttribute(attributesList, "Route Base Policy", _routeBasePolicy);
         ECMExternalAPIUtils.initializeAttribute(attributesList, "Route Base State", _routeBaseState);
         ECMExternalAPIUtils.initializeAttribute(attributesList, "Route Base Purpose", _routeBasePurpose);

         final ConnectParameters connectParameters = new ConnectParameters();
         connectParameters.setRelType(PLMJUnifiedChangeUtils.getRel_ObjectRoute(context));
         // With setFrom(true) the holder's object is the from end and the template the to end, the
         // same direction the load select follows.
         connectParameters.setFrom(true);
         connectParameters.setSource(_holder.getBusinessObject());
         connectParameters.setTarget(theRouteTemplate);
         connectParameters.setAttributeList(attributesList);
         connectParameters.exec(context);
      });
   }

   public void deleteRouteTemplate(Context context, RouteTemplate theRouteTemplate) throws MatrixException {
      ECMUtils.execRunnableWithTransactionData(context, "IRModeler", "TRUE", () -> {
         final BusinessObject routeTemplateBO = _holder.getBusinessObject();
         final String routeTemplatePid = theRouteTemplate.getPhysicalId(context);

         // The template is reopened by its physical id, and true selects the from side, matching
         // the direction used when saving.
         final BusinessObject relatedRouteTemplate = new BusinessObject(routeTemplatePid);
         final RelationshipType relatedRoute = new RelationshipType(PLMJUnifiedChangeUtils.getRel_ObjectRoute(context));
         _holder.getBusinessObject().disconnect(context, relatedRoute, true, relatedRouteTemplate);
      });
   }
}
