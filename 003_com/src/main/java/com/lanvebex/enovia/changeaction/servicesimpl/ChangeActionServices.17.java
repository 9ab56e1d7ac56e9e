package com.lanvebex.enovia.changeaction.servicesimpl;
import com.lanvebex.enovia.change.interfaces.changeaction.IPublicChangeActionServices;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.impl.ChangeActionUtil;
import com.lanvebex.enovia.changeaction.impl.Operation;
import com.lanvebex.enovia.changeaction.impl.RealizedChange;
import com.lanvebex.enovia.changeaction.interfaces.IChangeAction;
import com.lanvebex.enovia.changeaction.interfaces.IChangeActionServices;
import com.lanvebex.enovia.changeaction.interfaces.IOperation;
import com.lanvebex.enovia.changeaction.interfaces.IRealizedChange;
import com.lanvebex.enovia.changeaction.service.IXChangeActionServices;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.BusinessObjectHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.MapList;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.PathQuery;
import matrix.db.PathQueryIterator;
import matrix.db.PathWithSelect;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ChangeActionServices implements IChangeActionServices, IXChangeActionServices, IPublicChangeActionServices {

	/**
	 * The logger is created for the ChangeAction class, so this class's trace output appears under
	 * that category.
	 */
	protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);

  @Deprecated
  public Map<String, Map<String,String>> getImpactsFromListObject(Context context, List<String> listPhysicalIds) throws Exception {
    // Keeps the old behaviour, where realized changes are always counted as impacts.
    return getImpactsFromListObject(context, listPhysicalIds, true);
  }

  @Deprecated
  public Map<String, Map<String,String>> getImpactsFromListObject(Context context, List<String> listPhysicalIds,
                                                                  boolean includeRealized) throws Exception {
    // Verify the license
    ChangeActionUtil.checkForReadLicenseAllowed(context);

    // Physical ids are wrapped only by physical id here, without global info from the context as
    // the other methods use.
    List<ResourceHandler> handlerList = new ArrayList<>();
    for (String physicalId : listPhysicalIds) {
      BusinessObjectHandler handler = new BusinessObjectHandler.Builder()
                                            .setPhysicalId(physicalId)
                                            .build();
      handlerList.add(handler);
    }
    Map<ResourceHandler, Map<String, String>> rc = getInternalImpactsFromList3DSpaceResource(context, handlerList, includeRealized);

    // Collectors.toMap throws IllegalStateException if two handlers give the same URI, so
    // duplicate physical ids in the input make this call fail rather than merge.
    return rc.entrySet().stream().collect(Collectors.toMap(
        x -> ((ResourceHandler)x.getKey()).getURI(),
        x -> x.getValue()
    ));
  }

  @Deprecated
  public Map<String, Map<String, String>> getChangeActionsFromReferentialId(Context context, String referentialId) throws Exception {
    _log.trace("getChangeActionsFromReferentialId start");

    // Verify the license
    ChangeActionUtil.checkForReadLicenseAllowed(context);

    // The map to return
    Map<String, Map<String, String>> result = new HashMap<String, Map<String, String>>();

    /*
     * CA selectables : physicalid, logicalid, majorid, name, type, current
     */

    // Selectables to get
    StringList selects = new StringList();
    selects.add("physicalid");
    selects.add("logicalid");
    selects.add("majorid");
    selects.add("type");
    selects.add("name");
    selects.add("current");

    // Relationship to find
    String sRelPattern = ChangeActionUtil.getRel_RelatedItem(context) + "," + PLMJUnifiedChangeUtils.getRel_RefDocument(context);

    // Types to find on relationship
    String sRelType = ChangeActionUtil.getType_CA(context);

    // Get CA objects related to the referential object
    DomainObject dom = new DomainObject(referentialId);
    // Follows both relationship types one level deep and keeps only CA objects at the end side,
    // with no where clauses and no limit.
    MapList caMapList = dom.getRelatedObjects(context,
                                              sRelPattern, // relationship pattern
                                              sRelType, // item pattern
                                              selects, // object selects
                                              null, // relationship selects
                                              true, // extract objects at end side of relationship
                                              false, // don't extract object at origin side of relationship
                                              (short)1, // recursion level
                                              "", // object where clause
                                              "", // relationship where clause
                                              0);

    _log.trace("Number of objects found is : " + caMapList.size());

    // Extract result for caMapList
    for (Object objig : caMapList) {
      // Each row of the MapList is a map from selectable name to value, keyed by the names added
      // above.
      Map<String, String> obj = (Map<String, String>) objig;

      String sCaPid = obj.get("physicalid");
      _log.trace("caPid : {}", sCaPid);

      String sCaLid = obj.get("logicalid");
      _log.trace("caLid : {}", sCaLid);

      String sCaMid = obj.get("majorid");
      _log.trace("caMid : {}", sCaMid);

      String sCaType = obj.get("type");
      _log.trace("caType : {}", sCaType);

      String sCaName = obj.get("name");
      _log.trace("caName : {}", sCaName);

      String sCaCurrent = obj.get("current");
      _log.trace("caCurrent : {}", sCaCurrent);

      // The same CA can be reached through both relationship types; only the first row seen for a
      // physical id is kept, and later rows for it are ignored.
      if (result.get(sCaPid) == null) {
        Map<String, String> pidResult = new HashMap<String, String>();
        // Empty or null selectable values are left out of the inner map, so callers must treat a
        // missing key as "no value" rather than expect an empty string.
        if (sCaLid != null && !sCaLid.isEmpty()) {
          pidResult.put("logicalid", sCaLid);
        }
        if (sCaMid != null && !sCaMid.isEmpty()) {
          pidResult.put("majorid", sCaMid);
        }
        if (sCaType != null && !sCaType.isEmpty()) {
          pidResult.put("type", sCaType);
        }
        if (sCaName != null && !sCaName.isEmpty()) {
          pidResult.put("name", sCaName);
        }
        if (sCaCurrent != null && !sCaCurrent.isEmpty()) {
          pidResult.put("current", sCaCurrent);
        }
        result.put(sCaPid, pidResult);
      }
    }
    _log.trace("getChangeActionsFromReferentialId end");
    return result;
  }

  @Deprecated
  public Map<String, Map<String, String>> getChangeActionsFromContextPid(Context context, String contextPid) throws Exception {
    _log.trace("getChangeActionsFromContextPid start");

    // Verify the license
    ChangeActionUtil.checkForReadLicenseAllowed(context);

    // The map to return
    Map<String, Map<String, String>> result = new HashMap<String, Map<String, String>>();

    // Find CA paths ending with the context physical id
    PathQuery pathQuery = new PathQuery();
    // The criterion matches context paths whose last element is the given physical id.
    pathQuery.setPathType(ChangeActionUtil.get_ContextPath(context));
    List<String> criterionValues = new ArrayList<String>();
    criterionValues.add(contextPid);
    pathQuery.setCriterion(PathQuery.ENDS_WITH_ANY, criterionValues);

    /*
     * CA selectables : physicalid, logicalid, majorid, name, type, current
     */

    // Selectables to get on the path owner
    StringList selects = new StringList();
    selects.add("owner.physicalid");
    selects.add("owner.logicalid");
    selects.add("owner.majorid");
    selects.add("owner.type");
    selects.add("owner.name");
    selects.add("owner.current");

    // Iterate over the paths found
    PathQueryIterator paths = null;

    try {
      // The path query is read with 60 as its limit argument and no extra path selects; selected
      // values come from the path owner, which is the CA.
      paths = pathQuery.getIterator(context, selects, (short) 60, new StringList());
      // With no matching path the method returns an empty map, while the finally block still
      // closes the iterator.
      if (!paths.hasNext()) {
        _log.trace("Object is not connected to any CA");
        return result;
      }
      else {
        while (paths.hasNext()) {

          PathWithSelect path = paths.next();
          String sCaPid = path.getSelectData("owner.physicalid");
          _log.trace("caPid : {}", sCaPid);

          String sCaLid = path.getSelectData("owner.logicalid");
          _log.trace("caLid : {}", sCaLid);

          String sCaMid = path.getSelectData("owner.majorid");
          _log.trace("caMid : {}", sCaMid);

          String sCaType = path.getSelectData("owner.type");
          _log.trace("caType : {}", sCaType);

          String sCaName = path.getSelectData("owner.name");
          _log.trace("caName : {}", sCaName);

          String sCaCurrent = path.getSelectData("owner.current");
          _log.trace("caCurrent : {}", sCaCurrent);

          // A CA owning several context paths that end with this id appears once; the first path
          // read supplies its values.
          if (result.get(sCaPid) == null) {
            Map<String, String> pidResult = new HashMap<String, String>();
            if (sCaLid != null && !sCaLid.isEmpty()) {
              pidResult.put("logicalid", sCaLid);
            }
            if (sCaMid != null && !sCaMid.isEmpty()) {
              pidResult.put("majorid", sCaMid);
            }
            if (sCaType != null && !sCaType.isEmpty()) {
              pidResult.put("type", sCaType);
            }
            if (sCaName != null && !sCaName.isEmpty()) {
              pidResult.put("name", sCaName);
            }
            if (sCaCurrent != null && !sCaCurrent.isEmpty()) {
              pidResult.put("current", sCaCurrent);
            }
            result.put(sCaPid, pidResult);
          }
        }
      }
    }
    finally {
      // The iterator holds a server-side query, so it is closed on every exit, including the early
      // return and any exception thrown while reading.
      if (paths != null) {
        paths.close();
      }
    }
    _log.trace("getChangeActionsFromContextPid end");
    return result;
  }

  @Deprecated
  public Map<String, Map<IChangeAction, IChangeActionServices.Proposed>> getProposedAndCaFromListObject(
      Context context, List<BusinessObject> listObjects) throws Exception {
    // Verify the license
    ChangeActionUtil.checkForReadLicenseAllowed(context);

    List<ResourceHandler> handlerList = new ArrayList<>();
    // Global info is read through the context for each object, so every input object must be
    // accessible to the current user.
    for (BusinessObject object : listObjects) {
      BusinessObjectHandler handler = new BusinessObjectHandler.Builder()
                                            .setGlobalInfo(context, object)
                                            .build();
      handlerList.add(handler);
    }
    Map<ResourceHandler, Map<ChangeAction, IXChangeActionServices.XProposed>> rc =
        getInternalProposedAndCaFromList3DSpaceResource(context, handlerList);

    // Outer keys become resource URIs and the new proposed values are translated back to the old
    // enum, so callers of the deprecated API keep the old types; duplicate URIs make toMap throw.
    return rc.entrySet().stream().collect(Collectors.toMap(
        x -> ((ResourceHandler)x.getKey()).getURI(),
        x -> x.getValue().entrySet().stream().collect(
            Collectors.toMap(
                y -> y.getKey(),
                y -> IXChangeActionServices.XProposed.translateToOld(y.getValue())
            )
        )
    ));
  }

  @Deprecated
  public Map<String, Map<IChangeAction, List<IRealizedChange>>> getRealizedAndCaFromListObjects(Context context, List<BusinessObject> listObjects, boolean bNewImplementation, boolean fillRega, boolean fillLogical) throws Exception {
    // Verify the license
    ChangeActionUtil.checkForReadLicenseAllowed(context);

    List<ResourceHandler> handlerList = new ArrayList<>();
    for (BusinessObject object : listObjects) {
      BusinessObjectHandler handler = new BusinessObjectHandler.Builder()
                                            .setGlobalInfo(context, object)
                                            .build();
      handlerList.add(handler);
    }
    Map<ResourceHandler, Map<ChangeAction, List<RealizedChange>>> rc =
        getInternalRealizedAndCaFromList3DSpaceResource(context, handlerList, bNewImplementation, fillRega, fillLogical);

    // Each list of realized changes is copied into a new ArrayList so it can be typed as
    // List<IRealizedChange>, which a List<RealizedChange> cannot be assigned to.
    return rc.entrySet().stream().collect(Collectors.toMap(
        x -> ((ResourceHandler)x.getKey()).getURI(),
        x -> x.getValue().entrySet().stream().collect(
            Collectors.toMap(
                y -> y.getKey(),
                y -> new ArrayList<>(y.getValue())
            )
        )
    ));
  }

  @Deprecated
  public Map<String, Map<IChangeAction, List<IOperation>>> getProposedOperationAndChangeActionFromIdList(Context context, List<String> listIds) throws Exception {
    // Verify the license
    ChangeActionUtil.checkForReadLicenseAllowed(context);

    List<ResourceHandler> handlerList = new ArrayList<>();
    // Despite the parameter name, each id is passed to setGlobalInfo as a physical id.
    for (String physicalId : listIds) {
      BusinessObjectHandler handler = new BusinessObjectHandler.Builder()
                                            .setGlobalInfo(context, physicalId)
                                            .build();
      handlerList.add(handler);
    }
    Map<ResourceHandler, Map<ChangeAction, List<Operation>>> rc =
        getInternalProposedOperationAndChangeActionFrom3DSpaceResourceList(context, handlerList);

    // Each operation list is copied to widen its element type to IOperation; the ChangeAction keys
    // are already IChangeAction.
    return rc.entrySet().stream().collect(Collectors.toMap(
        x -> ((ResourceHandler)x.getKey()).getURI(),
        x -> x.getValue().entrySet().stream().collect(
            Collectors.toMap(
                y -> y.getKey(),
                y -> new ArrayList<>(y.getValue())
            )
        )
    ));
  }

  @Deprecated
  public Map<String, List<IChangeActionServices.ChangeProcess>> getImpactingChangeProcessesFromPhysicalIds(Context context, List<String> listPhysicalId) throws Exception {
    // Verify the license
    ChangeActionUtil.checkForReadLicenseAllowed(context);

    List<ResourceHandler> handlerList = new ArrayList<>();
    for (String physicalId : listPhysicalId) {
      BusinessObjectHandler handler = new BusinessObjectHandler.Builder()
                                            .setGlobalInfo(context, physicalId)
                                            .build();
      handlerList.add(handler);
    }
    // Impacts are always computed with realized changes included, and the result feeds the
    // change-process lookup, so the order of these two calls matters.
    Map<ResourceHandler, Map<String, String>> internalImpacts =
        getInternalImpactsFromList3DSpaceResource(context, handlerList, true);
    Map<ResourceHandler, List<IXChangeActionServices.XChangeProcess>> rc =
        getInternalImpactingChangeProcessesFromPhysicalIds(context, internalImpacts);

    // Each new change process is translated back to the old type so the deprecated return type
    // stays the same.
    return rc.entrySet().stream().collect(Collectors.toMap(
        x -> ((ResourceHandler)x.getKey()).getURI(),
        x -> x.getValue().stream().map(
            y -> IXChangeActionServices.XChangeProcess.translateToOld(y)
        ).collect(Collectors.toList())
    ));
  }

}
