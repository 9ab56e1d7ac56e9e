/*
 * Represents an item instance with its occurrence links, the discipline instances they reach, the
 * consolidation errors found so far and the piloting disciplines derived from them. The
 * constructor turns each link into an OccOcc and flags a duplicate when two links reach the same
 * discipline instance. After the reference is set, findPilotingDisciplines matches each link's
 * discipline reference against the item reference's discipline references, either directly or
 * through earlier revisions. Any recorded error stops that search and makes prepareConsolidation
 * return false.
 */
package com.lanvebex.enovia.xapps.dslog.V1.discipline.consolidate.info;

import com.lanvebex.enovia.xapps.dslog.V1.discipline.consolidate.CONSOLIDATE_STATUS;
import com.lanvebex.enovia.xapps.dslog.V1.discipline.consolidate.ConsolidationError;
import com.lanvebex.enovia.xapps.dslog.V1.discipline.consolidate.PILOTING_DISCIPLINE_DATA;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.util.db.BusMQL;
import com.lanvebex.enovia.xapps.flp.util.db.impllinks.info.OccOccLink;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;

public class ItemInstance extends Instance {
    
    private List<ConsolidationError>  errorList            = new ArrayList<>();
    private List<OccOcc>              occoccList           = new ArrayList<>();
    private Set<DisciplineInstance>   discInstList         = new HashSet<>();
    private List<PilotingDiscipline>  pilotingDisciplines  = new ArrayList<>();

    public void addError(ConsolidationError... cErr) {
        this.errorList.addAll(Arrays.asList(cErr));
    }

    public boolean                   hasErrors()             { return !this.errorList.isEmpty(); }
    public List<ConsolidationError>  getErrors()             { return this.errorList; }
    public List<OccOcc>              getOccOcc()             { return this.occoccList; }
    /**
     * A new list is returned on each call, so changing it does not affect the stored set.
     */
    public List<DisciplineInstance>  getDisciplineInstances(){ return new ArrayList<DisciplineInstance>(this.discInstList); }
    public List<PilotingDiscipline>  getPilotingDisciplines(PILOTING_DISCIPLINE_DATA filter) { return filter.filter(pilotingDisciplines); }

    @Override
    public ItemReference fetchReference(Context context, String referenceId, Map<String, Object> mData) throws ENOXException {
        return ItemReference.newInstance(context, this.helper, this, referenceId, mData);
    }

    public ItemInstance(Context context, Helper helper, String itemInstanceId, List<OccOccLink> occOccList) throws ENOXException {
        super(context, helper, itemInstanceId);
        addOccOcc(context, occOccList);
    }

    private void addOccOcc(Context context, List<OccOccLink> occOccList) throws ENOXException {
        Set<String> discInsIdSet = new HashSet<>();
        for (OccOccLink link: occOccList) {
            OccOcc oo = new OccOcc(context, this.helper, this, link);
            this.occoccList.add(oo);
            DisciplineInstance disc = oo.getDisciplineInstance();
            // Set.add returns false for an id already seen, so a second link to the same
            // discipline instance records ERR_ITEM_DUP_OCC_OCC and is left out of discInstList,
            // although its OccOcc stays in occoccList.
            if (!discInsIdSet.add(disc.id)) { this.errorList.add(new ConsolidationError(CONSOLIDATE_STATUS.ERR_ITEM_DUP_OCC_OCC)); }
            else { discInstList.add(disc); }
        }
    }

    public void findPilotingDisciplines(Context context) throws ENOXException {
        // Any earlier error, such as a duplicate link, leaves pilotingDisciplines empty; otherwise
        // setReference must already have run, because the reference is cast and used.
        if (!this.errorList.isEmpty()) return;
        ItemReference refItem = (ItemReference)(this.reference);
        List<RefRef>               refrefs = refItem.getRefRef();
        List<DisciplineReference>  discRefs = refItem.getDisciplineReferences();
        List<String> discReferenceIds = new ArrayList<>();
        discRefs.forEach(dref -> discReferenceIds.add(dref.id));

        // Check Consistency
        boolean bRefRefisEmpty = discRefs.isEmpty();
        boolean bOccOccisEmpty = this.occoccList.isEmpty();
        // Having discipline references but no links is flagged as inconsistent, and the loops
        // below then have nothing to scan.
        if (!bRefRefisEmpty && bOccOccisEmpty)
            this.errorList.add(new ConsolidationError(CONSOLIDATE_STATUS.ERR_ITEM_WITH_REFREF_NOOCCOCC));

        if (bRefRefisEmpty) return;

        // Only link references that are not already among the item's discipline references need a
        // revision lookup, so only those are sent to getGraphWithPreviousVersion.
        List<String> previousRefIds = new ArrayList<>();
        for (OccOcc oo: this.occoccList) {
            DisciplineReference dref = (DisciplineReference)(oo.getDisciplineInstance().getReference());
            if (!discRefs.contains(dref)) previousRefIds.add(dref.id);
        }
        Map<String, String> previousRevRef = BusMQL.getGraphWithPreviousVersion(context, previousRefIds);

        // Find Piloting Disciplines
        for (OccOcc oo: this.occoccList) {
            DisciplineReference dref = (DisciplineReference)(oo.getDisciplineInstance().getReference());

            DisciplineReference pilotingDiscRef = null;
            if (discRefs.contains(dref)) {
                pilotingDiscRef = dref;
            } else {
                // try previous version
                String sPreviousRefId = this.findPreviousDisciplineReference(context, discReferenceIds, dref.id, previousRevRef);
                if (!ENOXMiscTools.isNullOrEmpty(sPreviousRefId)) 
                    pilotingDiscRef = discRefs.get(discReferenceIds.indexOf(sPreviousRefId));
            }

            if (pilotingDiscRef != null) {
                // The RefRef at the same index as the matching discipline reference is taken,
                // which requires getRefRef and getDisciplineReferences to be index-aligned.
                RefRef relRefRef = refrefs.get(discRefs.indexOf(pilotingDiscRef));
                PilotingDiscipline pilotD = new PilotingDiscipline(context, oo, relRefRef);
                this.pilotingDisciplines.add(pilotD);
            }
        }
    }

    private String findPreviousDisciplineReference(Context context, List<String> discReferenceIds, String sCurrPhyId, Map<String, String> previousRevRef) throws ENOXException {
        String sPreviousRefId = previousRevRef.get(sCurrPhyId);
        // Follows previous revisions one step at a time until one of them is among the item's
        // discipline references. With the map C→B, B→A and discipline ids [A], the id C resolves
        // to A; a chain that ends without a match returns "".
        return ENOXMiscTools.isNullOrEmpty(sPreviousRefId) ? "" : 
            discReferenceIds.contains(sPreviousRefId) ? sPreviousRefId : 
                    this.findPreviousDisciplineReference(context, discReferenceIds, sPreviousRefId, previousRevRef);
    }

    public boolean prepareConsolidation(Context context) throws ENOXException {
        return this.errorList.isEmpty();
    }
}
