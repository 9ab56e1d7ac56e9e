package com.lanvebex.enovia.unifiedchange.IOPointerTemplates;

import com.lanvebex.enovia.changecommon.interfaces.IInputPointer;
import com.lanvebex.enovia.changecommon.interfaces.IOutputPointerWithPath;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.db.RelationshipQueryIterator;
import matrix.db.RelationshipQueryParams;
import matrix.db.RelationshipWithSelect;
import matrix.util.StringList;

/**
 * Template class for IOutputPointerWithPath that use path id. the type of the pointed element, physical id, logical id and major id are
 * stored
 */
@Deprecated
public abstract class OutputPointerWithPath extends OutputPointer implements IOutputPointerWithPath {

    protected String                   _pathId     = null;
    protected List<String>                 _physicalId = null;
    protected List<String>                 _logicalId  = null;
    protected List<String>                 _majorId    = null;
    protected List<String>                 _type       = null;
    protected List<IInputPointer.PointedElementKindOf> _kindOf     = null;

    /**
     * Constructor for OutputPointerWithPath
     */
    public OutputPointerWithPath() {

    }

    /**
     * constructor to be used when initializing the data through a query
     *
     * @param pathId
     * @param physicalId
     * @param logicalId
     * @param majorId
     * @param type
     * @param kinds
     */
    public OutputPointerWithPath(String pathId, List<String> physicalId, List<String> logicalId, List<String> majorId,
            List<String> type, List<String> kinds) {
        // The lists are stored as given, not copied, so a caller that changes them later changes
        // this pointer.
        _pathId = pathId;

        _physicalId = physicalId;
        _logicalId = logicalId;
        _majorId = majorId;
        _type = type;

        _kindOf = new ArrayList<IInputPointer.PointedElementKindOf>();

        // Only "businessobject", in any case, maps to OBJECT; every other kind string, unknown
        // ones included, becomes RELATIONSHIP.
        for (String kind : kinds) {
            if (kind.equalsIgnoreCase("businessobject")) {
                _kindOf.add(IInputPointer.PointedElementKindOf.OBJECT);
            } else {
                _kindOf.add(IInputPointer.PointedElementKindOf.RELATIONSHIP);
            }
        }

    }

    /**
     * Method to get the path URI/id.
     *
     * @return String stored path URI.
     */
    @Override
    public String getPathId() {
        return _pathId;
    }

    /**
     * The getters return copies so callers cannot change internal state; they throw
     * NullPointerException if the list was never set.
     */
    @Override
    public List<String> getPhysicalId() {
        return new ArrayList<>(_physicalId);
    }

    @Override
    public List<String> getLogicalId() {
        return new ArrayList<>(_logicalId);
    }

    @Override
    public List<String> getMajorId() {
        return new ArrayList<>(_majorId);
    }

    @Override
    public List<String> getType() {
        return new ArrayList<>(_type);
    }

    @Override
    public List<IInputPointer.PointedElementKindOf> getKindOf() {
        return new ArrayList<>(_kindOf);
    }

    /**
     * Equality compares only the physical ids, in order; path id, logical ids, major ids, types
     * and kinds are ignored.
     */
    @Override
    public boolean equals(Object object) {
        if (object == this) { return true; }

        if ((object == null) || (object.getClass() != this.getClass())) { return false; }

        OutputPointerWithPath other = (OutputPointerWithPath) object;

        List<String> otherPids = other.getPhysicalId();
        if (otherPids.size() != _physicalId.size()) { return false; }
        for (int i = 0; i < _physicalId.size(); i++) {
            if (!otherPids.get(i).equals(_physicalId.get(i))) { return false; }
        }

        return true;
    }

    @Override
    public int hashCode() {
        return (_physicalId == null) ? 0 : _physicalId.hashCode();
    }

    /**
     * if the pointer is on a path that traverses connections, it will return not just the elements on the path, but also the physical ids
     * of the to-ends of those connections.
     *
     * @param context
     * @return
     * @throws Exception
     */
    public List<String> getCompletedPhysicalId(Context context) throws Exception {
        if (_physicalId == null) {
            return new ArrayList<String>();
        }
        // Paths with fewer than four elements have no inner element to expand and are returned as
        // a copy.
        if (_physicalId.size() < 4) {
            return new ArrayList<String>(_physicalId);
        }

        // inner elements of the path, whose to-end physical id is looked up
        List<String> connPids = new ArrayList<>();
        // The first element and the last two are left out; for example, with six ids, indexes 1 to
        // 3 are queried.
        for (int index = 1; index < (_physicalId.size() - 2); index++) {
            connPids.add(_physicalId.get(index));
        }

        StringList slSelectables = new StringList();
        slSelectables.add("physicalid");
        slSelectables.add("to.physicalid");

        Map<String, String> mCxnCPid = new HashMap<String, String>();

        RelationshipQueryParams queryParams = RelationshipQueryParams.getParams();
        queryParams.setIds(new StringList(connPids.toArray(new String[connPids.size()])));
        queryParams.setSelectStatements(slSelectables);
        // The ids are sent as they are, without substitution.
        queryParams.setSubstitute(false);

        RelationshipQueryIterator queryIterator = null;

        try {
            queryIterator = queryParams.exec(context);

            // The query returns only the ids that resolve to relationships, so business objects
            // among them simply have no map entry.
            while ((queryIterator != null) && queryIterator.hasNext()) {
                RelationshipWithSelect relWSelect = queryIterator.next();
                mCxnCPid.put(relWSelect.getSelectData("physicalid"),
                        relWSelect.getSelectData("to.physicalid"));
            }

        } finally {
            if (queryIterator != null) {
                queryIterator.close();
            }
        }

        List<String> pathCompletePids = new ArrayList<>();

        // Each id is kept in its original order and followed by its connection's to-end, when
        // there is one; for example, A,R,B,C,D becomes A,R,X,B,C,D if R's to-end is X.
        for (String pid : _physicalId) {
            pathCompletePids.add(pid);
            if (mCxnCPid.get(pid) != null) {
                pathCompletePids.add(mCxnCPid.get(pid));
            }
        }

        return pathCompletePids;
    }

}
