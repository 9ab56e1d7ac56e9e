/*
 * Stand-in for the PLM platform's path: a chain of elements (objects and connections) that the kernel keeps by id.
 * The in-memory Store keeps no paths: a path handle names one by its id, and there is none to remove.
 */
package matrix.db;

import matrix.util.MatrixException;

public class Path {

    private final String id;

    public Path(String id) {
        this.id = id;
    }

    /** The path's id. */
    public String getName() {
        return id;
    }

    /** Deletes the path; the store keeps no paths, so there is none with this id. */
    public void remove(Context context) throws MatrixException {
        throw new MatrixException("No path with id '" + id + "'");
    }

    /**
     * One element of a path: its place in the path, its kind (1: an object, 2: a connection), and the type, ids
     * and update stamp of the element it points to.
     */
    public static class Element {

        public final int Index;
        public final int Kind;
        public final String Type;
        public final String PhysicalId;
        public final String MajorId;
        public final String LogicalId;
        public final String UpdateStamp;

        public Element(int index, int kind, String type, String physicalId, String majorId, String logicalId,
                String updateStamp, boolean unused) {
            Index = index;
            Kind = kind;
            Type = type;
            PhysicalId = physicalId;
            MajorId = majorId;
            LogicalId = logicalId;
            UpdateStamp = updateStamp;
        }

        /** An element given without its kind (Kind 0), by its place, type, ids and update stamp. */
        public Element(int index, String type, String physicalId, String majorId, String logicalId, String updateStamp,
                boolean unused) {
            this(index, 0, type, physicalId, majorId, logicalId, updateStamp, unused);
        }
    }

    /** The selects of each path by id; the store keeps no paths, so an id names none. */
    public static PathWithSelectList getSelectPathData(Context context, String[] ids, matrix.util.StringList selects)
            throws MatrixException {
        if (ids.length > 0) {
            throw new MatrixException("No path with id '" + ids[0] + "'");
        }
        return new PathWithSelectList();
    }


    /** The selects of each path by id (see the form without the flag; the platform's cache switch changes nothing here). */
    public static PathWithSelectList getSelectPathData(Context context, String[] ids, matrix.util.StringList selects, boolean unused)
            throws MatrixException {
        return getSelectPathData(context, ids, selects);
    }

    /** Sets attributes of the path; the store keeps no paths, so there is none with this id. */
    public void setAttributes(Context context, AttributeList attributes) throws MatrixException {
        throw new MatrixException("No path with id '" + id + "'");
    }

    /** Sets attributes of the path; the store keeps no paths, so there is none with this id. */
    public void setAttributeValues(Context context, AttributeList attributes) throws MatrixException {
        throw new MatrixException("No path with id '" + id + "'");
    }

    /** Replaces elements of the path; the store keeps no paths, so there is none with this id. */
    public void modifyPath(Context context, int[] indexes, Element[] elements) throws MatrixException {
        throw new MatrixException("No path with id '" + id + "'");
    }

    /** Adds an interface to the path; the store keeps no paths, so there is none with this id. */
    public void addBusinessInterface(Context context, BusinessInterface businessInterface) throws MatrixException {
        throw new MatrixException("No path with id '" + id + "'");
    }
}
