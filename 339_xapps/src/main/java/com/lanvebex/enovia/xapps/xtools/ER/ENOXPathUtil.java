package com.lanvebex.enovia.xapps.xtools.ER;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.translation.ENOInternalResourceHandler;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import matrix.db.Context;
import matrix.db.Path;
import matrix.db.PathQuery;
import matrix.db.PathQueryIterator;
import matrix.db.PathWithSelect;
import matrix.db.PathWithSelectList;
import matrix.util.List;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class ENOXPathUtil {

    /**
     * Shared by all calls; it is created once when the class loads.
     */
    static ENOInternalResourceHandler _internalResourceBundle = new ENOInternalResourceHandler();

    /**
     * Get a string list of the SemanticRelation path ids of this bus
     * @param context the user executing the function
     * @param busId ID of the bus from which we get the path
     * @return a string list of path
     * @throws ENOXException 
     */
    public static StringList getPathsForBusOwner(Context context, String busId) throws ENOXException{
        StringList paths = new StringList();
        try {
            paths = getPathsForOwner(context, busId, true);
        } catch(Exception e) {
            throw new ENOXExceptionER(context, e);
        }
        return paths;
    }

    /**
     * Get a string list of the SemanticRelation path ids of this relationship
     * @param context the user executing the function
     * @param relId ID of the relationship from which we get the path
     * @return a string list of path
     * @throws ENOXException 
     */
    public static StringList getPathsForRelOwner(Context context, String relId) throws ENOXException{
        StringList paths = new StringList();
        try {
            paths = getPathsForOwner(context, relId, false);
        } catch(Exception e) {
            throw new ENOXExceptionER(context, e);
        }
        return paths;
    }

    /**
     * Collect data for a path and build corresponding mapList with map like {type, name, physicalid}
     * @param context the user executing the function
     * @param PathId id of the path we want to get the data
     * @return a MapList of data 
     */
    public static MapList getPathData(Context context, String PathId) throws ENOXException{
        return getPathData(context, new StringList(PathId));
    }

    /**
     * Collect data for a list of path and build corresponding mapList with map like {type, name, physicalid}
     * @param context the user executing the function
     * @param pathIdLst Ids of the path we want to get the data
     * @return a MapList of data 
     */
    public static MapList getPathData(Context context, StringList pathIdLst) throws ENOXException{
        StringList elementSelect = new StringList();
        elementSelect.add("element.value");
        PathWithSelectList pathWithSelectLst = null;
        int size = pathIdLst.size();
        MapList pathData = new MapList(size);
        try {
            // query all the data in one shot in order to perform scans once
            pathWithSelectLst = Path.getSelectPathData(context, (String[]) pathIdLst.toArray(new String[pathIdLst.size()]), elementSelect);
            for (int i=0; i < size; i++) {
                //Get the dataMap for each path
                pathData.addAll(getMapListFromPathElements(((PathWithSelect) pathWithSelectLst.getElement(i)).getSelectValues()));
            }
        }catch(Exception e) {
            throw new ENOXExceptionER(context, e);
        }
        return pathData;     
    }

    /**
     * Collect data for a string vector and build corresponding mapList with map like {type, name, physicalid} 
     * @param elementData ordered data already collected from path
     * @return a MapList of data 
     */
    public static MapList getMapListFromPathElements(Vector<String> elementData) {
        int size = elementData.size();  
        MapList pathData = new MapList(size);

        for (int j=0; j < size; j++) {
            // Each element value is expected as "type,name,physicalid"; fewer than three fields
            // makes get throw, and a name containing a comma shifts the fields.
            StringList elemenValue = FrameworkUtil.split(elementData.get(j), ",");
            String type = (String)elemenValue.get(0);
            String name = (String) elemenValue.get(1);
            String id = (String) elemenValue.get(2);

            Map pathDataValue = new HashMap();
            pathDataValue.put("type", type);
            pathDataValue.put("name", name);
            pathDataValue.put("physicalid", id);
            pathData.add(pathDataValue);
        }
        return pathData;
    }

    /***
     * Get the list of owner (bus/rel) id of the resulting path.
     * @param context the user executing the function
     * @param pathType path type to query
     * @param PathQueryType criterion to perform the path query
     * @param vaultPattern vault pattern to query, "vplm" if empty
     * @param pathSearchPattern search pattern crated to build the criterion
     * @param whereExpression where expression to be used to perform the search
     * @return list of requested Id
     * @throws ENOXException 
     */
    public static StringList getPathOwner(Context context, String pathType, String PathQueryType,
            String vaultPattern, String pathSearchPattern, String whereExpression) throws ENOXException {
        return getPathOwner(context, pathType, PathQueryType,
                vaultPattern, new StringList(pathSearchPattern), whereExpression);
    }

    /***
     * Get the list of owner (bus/rel) id of the resulting path.
     * @param context the user executing the function
     * @param pathType path type to query
     * @param PathQueryType criterion to perform the path query
     * @param vaultPattern vault pattern to query, "vplm" if empty
     * @param pathSearchPatternLst search pattern list crated to build the criterion
     * @param whereExpression where expression to be used to perform the search
     * @return list of requested Id
     * @throws ENOXException 
     */
    public static StringList getPathOwner(Context context, String pathType, String PathQueryType,
            String vaultPattern, StringList pathSearchPatternLst, String whereExpression) throws ENOXException {
        StringList ownerId = new StringList();
        try {
            ownerId = getPathOrOwnerIDs(context, pathType, PathQueryType,
                    vaultPattern, pathSearchPatternLst, whereExpression, true);
        } catch (Exception e) {
            throw new ENOXExceptionER(context, e);
        }
        return ownerId;
    }

    /***
     * Get the list of path id of the resulting path.
     * @param context the user executing the function
     * @param pathType path type to query
     * @param PathQueryType criterion to perform the path query
     * @param vaultPattern vault pattern to query, "vplm" if empty
     * @param pathSearchPatternLst search pattern list created to build the criterion
     * @param whereExpression where expression to be used to perform the search
     * @return list of requested Id
     * @throws ENOXException 
     */
    public static StringList getPathIDs(Context context, String pathType, String PathQueryType,
            String vaultPattern, StringList pathSearchPatternLst, String whereExpression) throws ENOXException {
        StringList pathId = new StringList();
        try {
            pathId = getPathOrOwnerIDs(context, pathType, PathQueryType,
                    vaultPattern, pathSearchPatternLst, whereExpression, false);
        } catch(Exception e) {
            throw new ENOXExceptionER(context, e);
        }
        return pathId;
    }

    /***
     * Get the list of path id or owner (bus/rel) id of the resulting path.
     * @param context the user executing the function
     * @param pathType path type to query
     * @param PathQueryType criterion to perform the path query
     * @param vaultPattern vault pattern to query, "vplm" if empty
     * @param pathSearchPatternLst search pattern list crated to build the criterion
     * @param whereExpression where expression to be used to perform the search
     * @param selectOwner true to return the owner ids, false to return the path ids
     * @return list of requested Id
     * @throws ENOXException 
     */
    private static StringList getPathOrOwnerIDs(Context context, String pathType, String PathQueryType,
            String vaultPattern, StringList pathSearchPatternLst, String whereExpression, boolean selectOwner) throws ENOXException {
        // Build query for path and execute it
        if(ENOXMiscTools.isNullOrEmpty(pathType) || pathSearchPatternLst == null || pathSearchPatternLst.isEmpty()) {
            return new StringList();
        }

        if(ENOXMiscTools.isNullOrEmpty(vaultPattern)) {
            // An empty vault pattern defaults to the "vplm" vault.
            vaultPattern = "vplm";
        }

        PathWithSelect pathWithSelect = null;
        PathQueryIterator pathQueryItr = null;
        StringList ownerOrPathId = new StringList();
        StringList selectables = new StringList();
        selectables.add("owner.physicalid");
        selectables.add("id");

        try { 
            // The transaction is committed on success and aborted on failure.
            ContextUtil.startTransaction(context, true);
            PathQuery pathQuery = new PathQuery();
            pathQuery.setPathType(pathType);
            pathQuery.setVaultPattern(vaultPattern);
            pathQuery.setCriterion(getPathQuerykind(PathQueryType),
                    pathSearchPatternLst );

            // set where expression if any
            pathQuery.setWhereExpression(whereExpression);
            // Both "owner.physicalid" and "id" are requested.
            pathQueryItr = pathQuery.getIterator(context, selectables, (short) 0, new StringList());

            while (pathQueryItr.hasNext()) {
                pathWithSelect = (PathWithSelect) (Object) pathQueryItr.next();
                // selectables index 0 gives owner physical ids and index 1 gives path ids.
                ownerOrPathId.addAll((List) pathWithSelect.getSelectDataList(selectOwner ? selectables.get(0) : selectables.get(1)));
            }
            pathQueryItr.close();
            pathQueryItr = null;
            ContextUtil.commitTransaction(context);
        } catch(MatrixException e) {
            ContextUtil.abortTransaction(context);
            throw new ENOXExceptionER(context, e);
        } catch(RuntimeException e) {
            ContextUtil.abortTransaction(context);
            throw e;
        } finally{
            if (pathQueryItr != null) {
                // The iterator is closed whether or not the query failed, so server-side query
                // resources are released.
                pathQueryItr.close();
            }
        }
        return ownerOrPathId;
    }

    /**
     * execute an MQL query to get paths for a connection or bus
     * @param context the user executing the function
     * @param id the connection or bus id
     * @param isBus
     * @return
     * @throws ENOXException
     */
    private static StringList getPathsForOwner(Context context, String id, boolean isBus) throws ENOXException {
        StringList paths = new StringList();
        try {
            // Only paths of the SemanticRelation type are selected.
            String select = "paths[SemanticRelation].path.id";
            String ids = null;

            if(isBus) {
                String mqlQuery = "print bus $1 select $2 dump";
                ids = MqlUtil.mqlCommand(context, mqlQuery, new String[] {id, select});
            }
            else {
                String mqlQuery = "print connection $1 select $2 dump";
                ids = MqlUtil.mqlCommand(context, mqlQuery, new String[] {id, select});
            }
            // No paths gives an empty output and an empty list, not a list holding one empty
            // string.
            if (ENOXMiscTools.isNullOrEmpty(ids)) {
                return paths;
            }
            // The dump output is comma separated, one path id per entry.
            paths = FrameworkUtil.split(ids, ",");
        } catch (Exception e) {
            throw new ENOXExceptionER(context, e);
        }
        return paths;
    }

    /**
     * map a path query type name to the corresponding query kind
     * @param PathQueryType "startswith", "endswith" or "endswithbustype", anything else means contains
     * @return the path query kind
     */
    private static PathQuery.QueryKind getPathQuerykind(String PathQueryType) {
        // The match is case-sensitive and a null type throws; any other value falls back to a
        // contains search.
        switch(PathQueryType) {
        case "startswith":
            return PathQuery.QueryKind.STARTS_WITH_SEQUENCE;
        case "endswith":
            return PathQuery.QueryKind.ENDS_WITH_SEQUENCE;
        case "endswithbustype":
            return PathQuery.QueryKind.ENDS_WITH_BUS_TYPE;
        default :
            return PathQuery.QueryKind.CONTAINS_SEQUENCE;
        }
    }
}
