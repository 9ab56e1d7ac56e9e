package com.lanvebex.enovia.unifiedchange.IOPointerTemplates;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import matrix.db.PathWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * the Factory Pattern for the Path elements. Provides the right path element handler for business object and relationship information from
 * Path traversal.
 *
 *
 */
public class PathElementFactory {

    protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeCommon");

    /**
     * Provides the selectables used to read the first element of a path (physical id, logical id, major id, type, kind and proxy stamp).
     *
     * @return
     */
    public static List<String> getPathElementSelectables() {

        // Reads only element[0], so buildPathElementHandler and the two build*Handler methods see
        // the first element only.
        StringList slSelectables = new StringList();
        slSelectables.add("id");
        slSelectables.add("element[0].physicalid");
        slSelectables.add("element[0].logicalid");
        slSelectables.add("element[0].majorid");
        slSelectables.add("element[0].type");
        slSelectables.add("element[0].kind");
        slSelectables.add("element[0].proxystamp");
        return slSelectables;
    }

    /**
     * Provides the selectables used to read all the elements of a path. This methods does almost the same as getPathElementSelectables
     * but it selects the information of every element of the path.
     *
     * @return
     */
    public static List<String> getPathMultiElementSelectables() {

        // Selecting without an index returns one value per path element, which
        // buildPathMultiElementHandlers reads as parallel lists.
        StringList slSelectables = new StringList();
        slSelectables.add("id");
        slSelectables.add("element.physicalid");
        slSelectables.add("element.logicalid");
        slSelectables.add("element.majorid");
        slSelectables.add("element.type");
        slSelectables.add("element.kind");
        slSelectables.add("element.proxystamp");
        return slSelectables;
    }

    /**
     * The Resource handler can (should) be resolved / hydrated with its ordinal number in the path. This function takes all the elements of a
     * path which should be returned by getPathElementSelectables and spits out a sorted by above "order" list of elements.
     *
     * @param list
     * @param elementOrderCol
     * @return
     * @throws Exception
     */
    public static List<ResourceHandler> buildPathElementHandlerOrderBy(Collection<PathWithSelect> list, String elementOrderCol)
            throws Exception {
        List<ResourceHandler> resources = new ArrayList<ResourceHandler>();
        for (PathWithSelect path : list) {
            ResourceHandler currentElement = buildPathElementHandler(path);
            // Every path must carry a numeric value in elementOrderCol; a missing or non-numeric
            // value makes parseInt throw and stops the whole build.
            currentElement.setOrder(Integer.parseInt(path.getSelectData(elementOrderCol)));
            resources.add(currentElement);
        }
        resources.sort(new ResourceHandlerComparators.ResourceHandlerOrderComparator());
        return resources;
    }

    /**
     * Just a collection iterative wrapper for getting information from connections traversal.
     *
     * @param list
     * @return
     * @throws Exception
     */
    public static List<ResourceHandler> buildPathElementHandler(Collection<PathWithSelect> list) throws Exception {
        List<ResourceHandler> resources = new ArrayList<ResourceHandler>();

        for (PathWithSelect path : list) {
            resources.add(buildPathElementHandler(path));
        }
        return resources;
    }

    /**
     * Because the returned element can be a business object or a connection object, you can use this method to get the right resource handler.
     *
     * @param path with the resources selected using the PathElement Selectables.
     * @return the resource handler
     * @throws Exception
     */
    public static ResourceHandler buildPathElementHandler(PathWithSelect path) throws Exception {

        // The paths must have been selected with getPathElementSelectables, otherwise the kind is
        // null and equals throws NullPointerException.
        String pointedKind = path.getSelectData("element[0].kind");
        _log.trace("pointedKind : {}", (Object) pointedKind);

        if (pointedKind.equals("businessobject")) {
            return buildBusinessObjectHandler(path);
        } else if (pointedKind.equals("connection")) {
            return buildRelationshipHandler(path);
        } else {
            // Any kind other than "businessobject" or "connection" stops the build instead of
            // being skipped.
            throw new Exception("Internal Error : path element neither business object or relationship");
        }
    }

    /**
     * Specifically building a business object resource handler for the information retrieved from connection traversal.
     *
     * @param path
     * @return
     * @throws MatrixException
     */
    public static BusinessObjectHandler buildBusinessObjectHandler(PathWithSelect path) throws MatrixException {
        String pointedPid = path.getSelectData("element[0].physicalid");
        _log.trace("pointedPhysicalId : {}", (Object) pointedPid);
        String pointedLid = path.getSelectData("element[0].logicalid");
        _log.trace("pointedLogicalId : {}", (Object) pointedLid);
        String pointedMid = path.getSelectData("element[0].majorid");
        _log.trace("pointedMajorId : {}", (Object) pointedMid);
        String pointedType = path.getSelectData("element[0].type");
        _log.trace("pointedType : {}", (Object) pointedType);
        String pointedStamp = path.getSelectData("element[0].proxystamp");
        _log.trace("pointedProxyStamp : {}", (Object) pointedStamp);

        // The handler is built from the selected values alone, with no further database read, and
        // the service is always set to "3DSpace".
        BusinessObjectHandler boi =
                new BusinessObjectHandler.Builder().setPhysicalId(pointedPid).setMajorId(pointedMid).setLogicalId(pointedLid)
                        .setType(pointedType).setService("3DSpace").setUpdateStamp(pointedStamp).build();

        return boi;
    }

    /**
     * Specifically building a relationship resource handler for the information retrieved from connection traversal.
     *
     * @param path
     * @return
     * @throws MatrixException
     */
    public static RelationshipHandler buildRelationshipHandler(PathWithSelect path) throws MatrixException {
        String pointedPid = path.getSelectData("element[0].physicalid");
        _log.trace("pointedPhysicalId : {}", (Object) pointedPid);
        String pointedLid = path.getSelectData("element[0].logicalid");
        _log.trace("pointedLogicalId : {}", (Object) pointedLid);
        String pointedMid = path.getSelectData("element[0].majorid");
        _log.trace("pointedMajorId : {}", (Object) pointedMid);
        String pointedType = path.getSelectData("element[0].type");
        _log.trace("pointedType : {}", (Object) pointedType);
        String pointedStamp = path.getSelectData("element[0].proxystamp");
        _log.trace("pointedProxyStamp : {}", (Object) pointedStamp);

        RelationshipHandler srh =
                new RelationshipHandler.Builder().setPhysicalId(pointedPid).setMajorId(pointedMid).setLogicalId(pointedLid)
                        .setType(pointedType).setService("3DSpace").setUpdateStamp(pointedStamp).build();

        return srh;
    }

    /**
     * Builds a resource handler for every element of the path, using the data selected with getPathMultiElementSelectables. Elements that
     * are neither a business object nor a connection are skipped.
     *
     * @param path
     * @return
     * @throws MatrixException
     */
    public static List<ResourceHandler> buildPathMultiElementHandlers(PathWithSelect path) throws MatrixException {
        List<ResourceHandler> resources = new ArrayList<ResourceHandler>();
        StringList pointedPids = path.getSelectDataList("element.physicalid");
        StringList pointedLids = path.getSelectDataList("element.logicalid");
        StringList pointedMids = path.getSelectDataList("element.majorid");
        StringList pointedTypes = path.getSelectDataList("element.type");
        StringList pointKinds = path.getSelectDataList("element.kind");
        StringList pointStamps = path.getSelectDataList("element.proxystamp");

        // A null physical id list returns an empty result; the other lists are assumed to have the
        // same length and order.
        if (pointedPids == null) {
            return resources;
        }

        for (int ctr = 0; ctr < pointedPids.size(); ctr++) {
            String pointedPid = pointedPids.get(ctr);
            _log.trace("pointedPhysicalId : {}", (Object) pointedPid);
            String pointedLid = pointedLids.get(ctr);
            _log.trace("pointedLogicalId : {}", (Object) pointedLid);
            String pointedMid = pointedMids.get(ctr);
            _log.trace("pointedMajorId : {}", (Object) pointedMid);
            String pointedType = pointedTypes.get(ctr);
            _log.trace("pointedType : {}", (Object) pointedType);
            String pointedKind = pointKinds.get(ctr);
            _log.trace("pointedKind : {}", (Object) pointedKind);
            String pointedStamp = pointStamps.get(ctr);
            _log.trace("pointedProxyStamp : {}", (Object) pointedStamp);

            // Unlike buildPathElementHandler, unknown kinds are skipped here without any error.
            if (pointedKind.equals("businessobject")) {
                BusinessObjectHandler boi = new BusinessObjectHandler.Builder().setPhysicalId(pointedPid).setMajorId(pointedMid)
                        .setLogicalId(pointedLid).setType(pointedType).setService("3DSpace")
                        .setUpdateStamp(pointedStamp).build();

                resources.add(boi);
            } else if (pointedKind.equals("connection")) {
                RelationshipHandler srh = new RelationshipHandler.Builder().setPhysicalId(pointedPid).setMajorId(pointedMid)
                        .setLogicalId(pointedLid).setType(pointedType).setService("3DSpace")
                        .setUpdateStamp(pointedStamp).build();

                resources.add(srh);
            }
        }

        return resources;
    }

}
