/*
 * Models an item affected by a change request as a database path, owned by the change request's
 * business object, that points at one business object. Instances come only from the nested
 * builder: loadExistingAffectedItemsFromDatabase fills them from query results, while new ones get
 * their path id when connectToCR creates the path. The reason for change is held both in the
 * path's "Reason for Change" attribute and in _why; setWhyInternal writes the attribute first and
 * then the field. Linked change analyses live only in an in-memory set, which the list getters
 * copy.
 */
package com.lanvebex.enovia.changerequest.CRPointer.AffectedItem;

import com.lanvebex.enovia.changerequest.impl.ChangeRequest;
import com.lanvebex.enovia.changerequest.impl.changeanalysis.ChangeAnalysis;
import com.lanvebex.enovia.changerequest.interfaces.IChangeAnalysis;
import com.lanvebex.enovia.changerequest.interfaces.PointedElementKindOf;
import com.lanvebex.enovia.changerequestitf.CRPointer.XAffectedItemKey;
import com.lanvebex.enovia.changerequestitf.modeler.IXChangeAnalysis;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.BusinessObjectHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.PathElementFactory;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMErrorException;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQuerySelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.SinglePathQuerySelectParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import matrix.db.AddPathParams;
import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Path;
import matrix.db.PathWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Affected items represents objects impacted by the change request.
 */
public class AffectedItem3DSpace extends AffectedItem {
   /**
    * One static logger shared by all instances; it is used only for trace output.
    */
   protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeRequest");

   /**
    * Owning change request, used by setWhy and delete. It is null when built with the no-argument
    * builder, and disconnectFromCR resets it to null.
    */
   private ChangeRequest _cr;
   /**
    * Id of the path linking the change request to the object. New items have none until
    * connectToCR stores it; loaded items take it from the query. disconnectFromCR clears it.
    */
   protected String _pathId;
   /**
    * Source of the pointed object's URI, ids and type, and of the path element that connectToCR
    * adds.
    */
   private BusinessObjectHandler _busHandler;
   private String _why;
   /**
    * A set, so adding the same analysis twice keeps one entry; membership follows ChangeAnalysis
    * equality.
    */
   private HashSet<ChangeAnalysis> _associatedChangeAnalysises = new HashSet<>();


   /**
    * The private constructor makes this builder the only way to create an instance. _why starts as
    * "", so an item built without setWhy has an empty reason.
    */
   public static class InternalBuilder {
      private ChangeRequest _cr;
      private String _pathId;
      private BusinessObjectHandler _busHandler;
      private String _why = "";

      public InternalBuilder() {
      }

      /**
       * Binds the new item to its owner; the no-argument form leaves _cr null until connectToCR
       * sets it.
       */
      public InternalBuilder(ChangeRequest cr) {
         _cr = cr;
      }

      public InternalBuilder setPathId(String pathId) {
         _pathId = pathId;
         return this;
      }

      public InternalBuilder setResourceHandler(BusinessObjectHandler busHandler) {
         _busHandler = busHandler;
         return this;
      }

      public InternalBuilder setWhy(String why) {
         _why = why;
         return this;
      }

      /**
       * Each call creates a new item. The constructor copies the builder's values, so later setter
       * calls do not alter items already built.
       */
      public AffectedItem3DSpace build() {
         return new AffectedItem3DSpace(this);
      }
   }

   private AffectedItem3DSpace(InternalBuilder internalBuilder) {
      super();
      _cr = internalBuilder._cr;
      this._pathId = internalBuilder._pathId;
      this._busHandler = internalBuilder._busHandler;
      this._why = internalBuilder._why;
   }

   public String getPathId() {
      return _pathId;
   }

   @Override
   public BusinessObjectHandler getResourceHandler() {
      return _busHandler;
   }

   public String getPointedObjectURI() {
      return _busHandler.getURI();
   }

   @Override
   public String getWhy() {
      return _why;
   }

   /**
    * A fresh list on each call, so callers cannot change the internal set through it. Its order is
    * HashSet iteration order, not insertion order.
    */
   @Override
   public List<ChangeAnalysis> getAssociatedInternalChangeAnalysisList() {
      return new ArrayList<>(_associatedChangeAnalysises);
   }

   /**
    * Same set content as above, exposed through the interface type.
    */
   public List<IXChangeAnalysis> getAssociatedChangeAnalysisList() {
      return new ArrayList<>(_associatedChangeAnalysises);
   }

   /**
    * Goes through the owning change request with a one-entry map, so a single item uses the same
    * batch path as several; it requires _cr to be set.
    */
   public void setWhy(Context context, String why) throws Exception {
      _cr.modifyAffectedItemsWhy(context, Collections.singletonMap(this, why));
   }
   
   /**
    * Set the reason for change of this affected item
    *
    * @param context
    *           user credentials
    * @param why
    *           the new reason for change for this affected item
    * @throws Exception
    *            if operation fails
    * */
   @Override
   public void setWhyInternal(Context context, String why) throws Exception {
      _log.trace("AffectedItem setWhy starts on _pathId: {}, _physicalId: {}, why: {}",
            _pathId, _busHandler.getPhysicalId(), why);

      // Opens the path by its stored id, so the item must have been loaded or connected first.
      Path path = new Path(_pathId);
      AttributeList attList = new AttributeList();
      AttributeType attType = new AttributeType("Reason for Change");
      attType.open(context);
      // A null reason is stored as ""; for example why = null writes "" to the attribute and sets
      // _why to "", so neither ends up null.
      if (why == null) {
         attList.add(new Attribute(attType, ""));
      } else {
         attList.add(new Attribute(attType, why));
      }
      // The database write comes before the field update, so if setAttributes throws, _why keeps
      // its previous value.
      path.setAttributes(context, attList);
      if (why == null) {
         _why = "";
      } else {
         _why = why;
      }
      _log.trace("AffectedItem setWhy ends");
   }

   /**
    * Instantiate a list of new affected items form database informations
    *
    * @param context the user credential
    * @param changeRequest the parent change request
    *
    * @return a set of affecteditem instance
    *
    * @throws Exception if operation fails
    */
   public static Map<XAffectedItemKey, AffectedItem3DSpace> loadExistingAffectedItemsFromDatabase(Context context,
                                                                                                  ChangeRequest changeRequest) throws Exception {
      _log.trace("loadExistingAffectedItemsFromDatabase start");
      final Map<XAffectedItemKey, AffectedItem3DSpace> affectedItemList = new HashMap<>();

      // Two queries: the first reads the change request for the ids of its affected-item paths,
      // the second reads those paths with element selectables plus the reason attribute.
      String objectPid = changeRequest.getPhysicalId();
      // Selects the id of every path of the affected-item path type owned by the change request.
      final String selectable = "paths[" + PLMJUnifiedChangeUtils.getPath_ChangeRequestAffectedItem(context) + "].path.id";
      SingleObjectQuerySelectParams objectQueryParams = new SingleObjectQuerySelectParams();
      objectQueryParams.addPid(objectPid);
      objectQueryParams.addSelectable(selectable);
      BusinessObjectWithSelect querySingleResultForAffectedItemIds =
            (BusinessObjectWithSelect) objectQueryParams.query(context).getElementWithSelect(objectPid);
      final StringList affectedItemPathIds = querySingleResultForAffectedItemIds.getSelectDataList(selectable);
      _log.trace("affectedItemPathIds : {}", affectedItemPathIds);

      // With no path ids the second query is skipped and an empty map is returned.
      if (affectedItemPathIds != null && !affectedItemPathIds.isEmpty()) {
         SinglePathQuerySelectParams pathQueries = new SinglePathQuerySelectParams();
         pathQueries.addPid(affectedItemPathIds);
         pathQueries.addSelectable(getAffectedItemPathSelectables());
         // The double cast through a raw List retypes the query's element list as PathWithSelect.
         List<PathWithSelect> pathList = (List<PathWithSelect>) (List) pathQueries.query(context).getListElementWithSelect();

         for (PathWithSelect pathWithSelect : pathList) {

            // Each path row yields one item: "id" gives the path id, the path selections give the
            // handler, and the attribute gives the reason.
            AffectedItem3DSpace pAI =
                  new InternalBuilder(changeRequest)
                        .setPathId(pathWithSelect.getSelectData("id"))
                        .setResourceHandler(PathElementFactory.buildBusinessObjectHandler(pathWithSelect))
                        .setWhy(pathWithSelect.getSelectData("attribute[Reason for Change]"))
                        .build();

            _log.trace("retrieving : {}", pAI);
            // Each item is both key and value; if two items compare equal as keys, the later one
            // replaces the earlier.
            affectedItemList.put(pAI, pAI);
         }

         _log.trace("loadExistingAffectedItemsFromDatabase end");
      }

      return affectedItemList;
   }

   /**
    * Appends the reason attribute to the element selectables so the loader can read
    * "attribute[Reason for Change]" from each path.
    */
   private static List<String> getAffectedItemPathSelectables() {
      List<String> allSelectable = PathElementFactory.getPathElementSelectables();
      allSelectable.add("attribute[Reason for Change]");
      return allSelectable;
   }

   @Override
   public void connectToCR(Context context, ChangeRequest crXClass) throws Exception {
      _log.trace("ConnectToCR Affected Item start");

      // The path is owned by the change request's physical id, has the affected-item path type and
      // holds one element, built by the handler at index 0.
      AddPathParams addPathParams = AddPathParams.getParams();
      addPathParams.setOwningObjectId(crXClass.getPhysicalId());
      addPathParams.setPathType(PLMJUnifiedChangeUtils.getPath_ChangeRequestAffectedItem(context));
      addPathParams.addPathElement(_busHandler.buildPathElement(context, 0));
      // A null or empty reason adds no attribute list, so the path is created without an explicit
      // reason value.
      if (_why != null && !_why.isEmpty()) {
         AttributeList attributeList = AttributeList.create("Reason for Change",
                                                            _why);
         addPathParams.setAttributeList(attributeList);
      }

      // _cr is set before addPath; if addPath throws, _cr already refers to the new change request
      // while _pathId keeps its old value.
      _cr = crXClass;
      // addPath returns the new path's id, which setWhyInternal and disconnectFromCR later use to
      // reopen the path.
      _pathId = _cr.getBusinessObject().addPath(context, addPathParams);
      _log.trace("created path : {}", _pathId);

      _log.trace("ConnectToCR Affected Item end");
   }

   @Override
   public void disconnectFromCR(Context context) throws MatrixException {
      _log.trace("disconnectFromCR Affected Item start : {}", _pathId);

      // Deletes the path in the database and then drops both links. The change analysis set is
      // left as it was.
      Path path = new Path(_pathId);
      path.remove(context);

      _cr = null;
      _pathId = null;
   }

   /**
    * Add the change analysis for building the affected item internal list
    *
    * @param changeAnalysis the change analysis to add
    */
   @Override
   public void addChangeAnalysis(ChangeAnalysis changeAnalysis) {
      _associatedChangeAnalysises.add(changeAnalysis);
   }

   /**
    * Add a collection of change analysis for building the affected item internal list
    *
    * @param changeAnalysisCollection the change analysis to add
    */
   @Override
   public void addChangeAnalysis(Collection<ChangeAnalysis> changeAnalysisCollection) {
      _associatedChangeAnalysises.addAll(changeAnalysisCollection);
   }

   /**
    * Remove the change analysis from the affected item internal list
    *
    * @param changeAnalysis the change analysis to remove
    */
   @Override
   public void removeChangeAnalysis(ChangeAnalysis changeAnalysis) {
      _associatedChangeAnalysises.remove(changeAnalysis);
   }

   /**
    * Clear the internal list of change analysis
    */
   @Override
   public void clearChangeAnalysisList() {
      _associatedChangeAnalysises.clear();
   }

   /**
    * Removal goes through the owning change request with a one-element list, and flushErrors is
    * then called on the result it returns.
    */
   public void delete(Context context) throws Exception {
      _cr.removeAffectedItemPointerInternal(context, Arrays.asList(new AffectedItem[]{this})).flushErrors();
   }

   /**
    * Checks that the affected item is defined by exactly one resource whose business object is seen into the
    * query results.
    *
    * @param context User credentials
    * @param resObjs the resources defining new affected item
    * @param queryResults the query
    * @return if valid
    * @throws Exception if there is not exactly one resource or the object is not seen into the query results
    * */
   public static boolean checkIsValid(Context context, List<ResourceHandler> resObjs, QueriesWithResults queryResults)
         throws Exception {
      // The size check comes before any lookup, so zero or several resources throw before the
      // query results are consulted.
      if (resObjs.size() != 1) {
         throw new Exception("Affected Item must contain exactly one argument");
      }

      String uri = resObjs.get(0).getURI();

      // Looks the resource up by URI in results that were already queried. A miss throws
      // ECMErrorException with a formatted notice, so the method either returns true or throws.
      BusinessObjectWithSelect objectToManage = queryResults.getBusinessObjectWithSelect(uri);
      if (objectToManage == null) {
         throw new ECMErrorException(uri, ChangeCommonServices.getFormattedNoticeFromObjectId(context,
                                                                                              uri,
                                                                                              "emxEnterpriseChangeMgtStringResource",
                                                                                              "UnifiedChangeMgt.ChangeRequest.Notice.MissingObject"));
      }
      return true;
   }

   @Override
   public String toString() {
      // Leaves out the owning change request and the linked analyses.
      return "AffectedItem [_pathId=" + this._pathId + ", _busHandler=" + this._busHandler + ", _why=" + _why + "]";
   }

   /**
    * @deprecated use getResourceHandler().getPhysicalId()
    */
   @Override
   @Deprecated
   public String getPhysicalId() {
      // Delegates to the handler, like the other deprecated id and type getters below.
      return _busHandler.getPhysicalId();
   }

   /**
    * @deprecated use getResourceHandler().getLogicalId()
    */
   @Deprecated
   public String getLogicalId() {
      return _busHandler.getLogicalId();
   }

   /**
    * @deprecated use getResourceHandler().getMajorId()
    */
   @Deprecated
   public String getMajorId() {
      return _busHandler.getMajorId();
   }

   /**
    * @deprecated use getResourceHandler().getType()
    */
   @Deprecated
   public String getType() {
      return _busHandler.getType();
   }

   /**
    * Check that the pointed object exists in database
    *
    * @return if object exists
    * @throws Exception
    */
   @Override
   @Deprecated
   public boolean objectExists(Context context) throws Exception {
      return _busHandler.elementExists(context);
   }

   /**
    * Always OBJECT, since this item points only at a business object.
    */
   @Deprecated
   public PointedElementKindOf getKindOf() {
      return PointedElementKindOf.OBJECT;
   }

   @Deprecated
   public List<IChangeAnalysis> getAssociatedChangeAnalysises() {
      // Copies the set twice: once in getAssociatedInternalChangeAnalysisList and again to retype
      // the list as IChangeAnalysis.
      return new ArrayList<>(getAssociatedInternalChangeAnalysisList());
   }
}
