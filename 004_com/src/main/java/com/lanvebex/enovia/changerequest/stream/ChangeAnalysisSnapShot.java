/*
 * Captures a point-in-time copy of selected Change Analysis data, loading only the facets a caller
 * asks for. The static factories create an empty snapshot through the private constructor and fill
 * it through snapChangeAnalysis, which loads each requested facet from the ChangeAnalysis and
 * copies its values into fields. Fields for facets that were not requested keep their defaults
 * (null for objects and lists, false for booleans), so callers must request a facet before reading
 * its getters. The facet enum is what stream links use to declare which data they need.
 */
package com.lanvebex.enovia.changerequest.stream;

import com.lanvebex.changegovernance.interfaces.IChangeGovernanceServices;
import com.lanvebex.enovia.changerequest.CHAPointer.ImpactBasis.ImpactBasis;
import com.lanvebex.enovia.changerequest.CHAPointer.ImpactedItem.ImpactedItem;
import com.lanvebex.enovia.changerequest.impl.changeanalysis.ChangeAnalysis;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import matrix.db.Context;

public final class ChangeAnalysisSnapShot {


    /**
     * BASICS fields, filled only when BASICS is among the requested facets.
     */
    private String _objectPhysicalId;
    private String _objectM1Id;
    private String _objectType;
    private String _objectName;
    private String _objectPolicy;
    private String _objectCurrent;
    private boolean _isOnHold;
    private boolean _isLegacy;
    /**
     * MEMBER fields: owner, user assignees and group assignees.
     */
    private String _owner;
    private List<String> _assignees;
    private List<IChangeGovernanceServices.UserGroup > _groupAssignees;
    /**
     * IMPACT_BASIS list; stays null unless that facet was requested.
     */
    private List<ImpactBasis> _impactBasisElements;
    private List<ImpactedItem > _impactedItemsElements;



    /**
     * Build a CHA snapshot
     */
   public static ChangeAnalysisSnapShot createChangeAnalysisSnapShot(final Context ctx, final ChangeAnalysis ca,
            final Collection<ChangeAnalysisLoadFacet> contents) throws Exception{


      // Shared by both factory methods, so every snapshot is filled the same way.
      final ChangeAnalysisSnapShot cas = new ChangeAnalysisSnapShot();
      cas.snapChangeAnalysis(ctx, ca, contents);
      return cas;
   }

    /**
     * Build a CHA snapshot for each change analysis
     */
   public static List<ChangeAnalysisSnapShot> createChangeAnalysisSnapShot(final Context ctx, final List<ChangeAnalysis> ca,
            final Collection<ChangeAnalysisLoadFacet> contents) throws Exception{

      // Produces one snapshot per input element, in input order, all with the same facets; an
      // empty input gives an empty list.
      final List<ChangeAnalysisSnapShot> lcas = new ArrayList<>();

      for (final ChangeAnalysis c : ca) {
         lcas.add(ChangeAnalysisSnapShot.createChangeAnalysisSnapShot(ctx, c, contents));
      }

      return lcas;
   }






    /**
     * Private so that instances come only from the factory methods.
     */
    private ChangeAnalysisSnapShot() {
        super();
    }

    public String getObjectPhysicalId() {
        return _objectPhysicalId;
    }

    public String getObjectM1Id() {
        return _objectM1Id;
    }

    public String getObjectType() {
        return _objectType;
    }

    public String getObjectName() {
        return _objectName;
    }

    public String getObjectPolicy() {
        return _objectPolicy;
    }

    public String getObjectCurrent() {
        return _objectCurrent;
    }

    public boolean is_isOnHold() {
        return _isOnHold;
    }

    public boolean is_isLegacy() {
        return _isLegacy;
    }

    public String getOwner() {
        return _owner;
    }

    public List<String> getAssignees() {
        return _assignees;
    }

    public List<IChangeGovernanceServices.UserGroup> getGroupAssignees() {
        return _groupAssignees;
    }

    public List<ImpactBasis> getImpactBasisElements() {
        return _impactBasisElements;
    }

    public List<ImpactedItem> getImpactedItemsElements() {
        return _impactedItemsElements;
    }

    /**
     * Selects which parts of a Change Analysis snapshotting loads; each value matches one case in
     * snapChangeAnalysis.
     */
    public enum ChangeAnalysisLoadFacet {
        BASICS,
        MEMBER,
        IMPACT_BASIS,
        IMPACTED_ITEMS
    }

    /**
     * Can be called again on an existing snapshot; each facet given reloads and overwrites only
     * its own fields and leaves the others as they were.
     */
    public void snapChangeAnalysis(final Context ctx, final ChangeAnalysis ca, final Collection<ChangeAnalysisLoadFacet> contents) throws Exception {
        // Facets are handled in the collection's iteration order, and a repeated facet is simply
        // loaded again.
        for (final ChangeAnalysisLoadFacet fc : contents) {
            switch (fc) {

                // Basics are loaded on the ChangeAnalysis first so that the plain getters that
                // follow have values to return.
                case BASICS:
                    ca.loadChangeAnalysisBasics(ctx);
                    this._objectPhysicalId = ca.getPhysicalId();
                    this._objectM1Id = ca.getM1Id();
                    this._objectType = ca.getType();
                    this._objectName = ca.getName();
                    this._objectPolicy = ca.getPolicy();
                    this._objectCurrent = ca.getCurrent();
                    this._isOnHold = ca.isOnHold(ctx);
                    break;

                // Replaces the whole impact basis list with what the Change Analysis returns at
                // this moment.
                case IMPACT_BASIS:
                    this._impactBasisElements = ca.getInternalImpactBasis(ctx);
                    break;

                case IMPACTED_ITEMS:
                    this._impactedItemsElements = ca.getInternalImpactedItems(ctx);
                    break;

                // Owner and both assignee lists come from three separate calls on the Change
                // Analysis.
                case MEMBER:
                    this._owner = ca.getOwner(ctx);
                    this._assignees = ca.getAssignees(ctx);
                    this._groupAssignees = ca.getGroupAssignees(ctx);
                    break;

                default:
                    break;
            }
        }

    }
}
