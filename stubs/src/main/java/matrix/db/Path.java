/*
 * Stand-in for the PLM platform's path: a chain of elements (objects and connections) that the kernel keeps by id,
 * here the in-memory Store's (see Store.PathEntry); a path handle names one by its id.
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

    /** Deletes the path. */
    public void remove(Context context) throws MatrixException {
        Store.get().removePath(stored().id);
    }

    private Store.PathEntry stored() throws MatrixException {
        Store.PathEntry path = Store.get().path(id);
        if (path == null) {
            throw new MatrixException("No path with id '" + id + "'");
        }
        return path;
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

    /** The selects of each path by id (see Store.select(PathEntry, String)), in the order of the ids. */
    public static PathWithSelectList getSelectPathData(Context context, String[] ids, matrix.util.StringList selects)
            throws MatrixException {
        PathWithSelectList rows = new PathWithSelectList();
        for (String id : ids) {
            Store.PathEntry path = new Path(id).stored();
            java.util.Map<String, matrix.util.StringList> values = new java.util.LinkedHashMap<>();
            for (String select : selects) {
                String value = Store.get().select(path, select);
                if (value != null) {
                    values.put(select, new matrix.util.StringList(value));
                }
            }
            rows.add(new PathWithSelect(path.id, values));
        }
        return rows;
    }


    /** The selects of each path by id (see the form without the flag; the platform's cache switch changes nothing here). */
    public static PathWithSelectList getSelectPathData(Context context, String[] ids, matrix.util.StringList selects, boolean unused)
            throws MatrixException {
        return getSelectPathData(context, ids, selects);
    }

    /** Sets attributes of the path. */
    public void setAttributes(Context context, AttributeList attributes) throws MatrixException {
        Store.PathEntry path = stored();
        for (Attribute attribute : attributes) {
            path.attributes.put(attribute.getName(), attribute.getValue());
        }
    }

    /** Sets attributes of the path. */
    public void setAttributeValues(Context context, AttributeList attributes) throws MatrixException {
        setAttributes(context, attributes);
    }

    /** Replaces the elements of the path at the indexes by those elements. */
    public void modifyPath(Context context, int[] indexes, Element[] elements) throws MatrixException {
        Store.PathEntry path = stored();
        for (int i = 0; i < indexes.length; i++) {
            path.elements.set(indexes[i], Store.get().pathElement(elements[i]));
        }
    }

    /** Adds an interface to the path (one the schema lacks is refused, as on an object). */
    public void addBusinessInterface(Context context, BusinessInterface businessInterface) throws MatrixException {
        Store.PathEntry path = stored();
        Store store = Store.get();
        synchronized (store) {
            if (!store.hasInterface(businessInterface.getName())) {
                throw new MatrixException("Interface '" + businessInterface.getName() + "' does not exist");
            }
            if (!path.interfaces.contains(businessInterface.getName())) {
                path.interfaces.add(businessInterface.getName());
            }
        }
    }
}
