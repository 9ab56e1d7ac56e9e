/*
 * Holds the identity of one ancestor of a versioned object: its family and physical ids, the
 * semantic relation type that links it and, optionally, the edge that created it, the object
 * holding the reference, and branch title and filter values. Four constructors fill different
 * subsets of these fields, and setters fill in edge, holder and branch values afterwards. Ordering
 * between ancestors looks only at the relation type, so sorting a list groups ancestors by type
 * regardless of their ids.
 */
package com.lanvebex.enovia.versioning.util;

/**
 * Represents an ancestor of a version object
 *
 */
public class ENOVersioningAncestor  implements Comparable<ENOVersioningAncestor>
{
    // Ancestor FamId
    private String _ancestorVersionFamId = null;
    // Ancestor PhysicalId
    private String _ancestorVersionPhyId = null;
    // Edge that created the ancestor
    private String _edgeId = null;
    // Holding Object that refers the ancestor
    private String _holderId = null;

    // Type of ancestor
    public ENOVersioningSemanticRelationType _intentType = ENOVersioningSemanticRelationType.NONE;

    // Ancestor Branch Title attribute
    protected String _branchInfoTitle = null;
    // Ancestor BranchId
    protected String _branchInfoFilter = null;


    // Constructor
    public ENOVersioningAncestor( String iAncestorFamId, String iAncestorPhyId, ENOVersioningSemanticRelationType iType )
    {
      this._ancestorVersionFamId = iAncestorFamId;
      this._ancestorVersionPhyId = iAncestorPhyId;
      this._intentType = iType;
    }

    // Constructor
    public ENOVersioningAncestor( String iAncestorFamId, String iAncestorPhyId, ENOVersioningSemanticRelationType iType, String iEdgeId )
    {
      this._ancestorVersionFamId = iAncestorFamId;
      this._ancestorVersionPhyId = iAncestorPhyId;
      this._intentType = iType;
      this._edgeId = iEdgeId;
    }

    // Constructor
    public ENOVersioningAncestor( String iAncestorFamId, String iAncestorPhyId, String iHolderId, ENOVersioningSemanticRelationType iType )
    {
      this._ancestorVersionFamId = iAncestorFamId;
      this._ancestorVersionPhyId = iAncestorPhyId;
      this._holderId = iHolderId;
      this._intentType = iType;
    }


    // Copy constructor
    public ENOVersioningAncestor( ENOVersioningAncestor iOther )
    {
      // Copies type, ids, edge and holder only; the branch title and filter are not carried over
      // and stay null in the new instance.
      this._intentType = iOther.getType();
      this._ancestorVersionFamId = iOther.getAncestorFamilyId();
      this._ancestorVersionPhyId = iOther.getAncestorPhyId();
      this._edgeId = iOther.getEdgeId();
      this._holderId = iOther.getHolderId();
    }


    public String getAncestorFamilyId()
    {
      return _ancestorVersionFamId;
    }


    public String getAncestorPhyId()
    {
      return _ancestorVersionPhyId;
    }


    public ENOVersioningSemanticRelationType getType()
    {
      return this._intentType;
    }


    public String  getEdgeId()
    {
      return _edgeId;
    }


    public String setEdgeId( String iEdgeId )
    {
      // Returns the value just stored, so the call can be used inline as the new edge id.
      this._edgeId = iEdgeId;
      return _edgeId;
    }


    public String getHolderId()
    {
      return _holderId;
    }


    public void setHolderId( String iHolderId )
    {
      this._holderId = iHolderId;
    }


    public String getBranchInfoTitle()
    {
      return _branchInfoTitle;
    }


    public String getBranchInfoFilter()
    {
      return _branchInfoFilter;
    }


    public void setBranchInfoTitle( String iBranchInfoTitle )
    {
      this._branchInfoTitle = iBranchInfoTitle;
    }


    public void setBranchInfoFilter( String iBranchInfoFilter )
    {
      this._branchInfoFilter = iBranchInfoFilter;
    }

    /**
     * Comparison only on ancestor type
     */
    @Override
    public int compareTo(ENOVersioningAncestor iOther) {
      // Returns zero for two ancestors of the same type even when their ids differ, so a TreeSet
      // or TreeMap relying on this order keeps only one ancestor per type.
      return this._intentType.compareTo( iOther._intentType );
    }


    @Override
    public String toString()
    {
      // The relation type comes first, then the physical id with the family id in brackets; null
      // ids print as the word null.
      return new StringBuilder().append( this._intentType.toString() ).append(" from ").append( this._ancestorVersionPhyId ).append(" (fid:").append( this._ancestorVersionFamId).append(") edgeId: ").append( this._edgeId).append(" holderId: ").append( this._holderId).toString();
    }
}
