/*
 * Builds the per-instance result table returned by consolidation. After the Helper fetches titles,
 * each item instance becomes one JSON row keyed by its instance id, holding ids, titles, maturity
 * and processed status. A row with errors gets the localized error messages and, when any exist,
 * its piloting disciplines. A row without errors gets piloting disciplines, authoring status, and
 * the space and maturity sections that the user selection turned on.
 */
package com.lanvebex.enovia.xapps.dslog.V1.discipline.consolidate;

import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.dslog.V1.discipline.consolidate.info.Helper;
import com.lanvebex.enovia.xapps.dslog.V1.discipline.consolidate.info.ItemInstance;
import com.lanvebex.enovia.xapps.dslog.V1.discipline.consolidate.info.ItemReference;
import com.lanvebex.enovia.xapps.dslog.V1.discipline.consolidate.info.PilotingDiscipline;
import com.lanvebex.enovia.xapps.dslog.V1.discipline.consolidate.info.SPPConnection;
import com.lanvebex.enovia.xapps.dslog.V1.discipline.consolidate.info.Space;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.resource.NLS;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

public class Report {
    private Helper                             helper;

    private List<ItemInstance>                 instances;

    /**
     * Instance titles keyed by instance id, loaded in generateReport.
     */
    private Map<String, Object>                INS_TITLE;

    /**
     * Titles keyed by object id; besides item references, this map also supplies the titles of
     * spaces and piloting references.
     */
    private Map<String, String>                REF_TITLE;

    /**
     * Localized once per report and reused for every row that needs it.
     */
    private String                             tooltipAlreadyMoved;

    private String                             tooltipOpennessUnableToMoveMaturity;

    /**
     * Only captures the instances. Titles and tooltips stay unset until generateReport runs, so
     * the row builders must not be called before it.
     */
    public Report(Context context, Helper helper) throws ENOXException {
        this.helper = helper;
        instances = helper.getItemInstances();

    }

    public ENOXJsonObjectBuilder generateReport(Context context) throws ENOXException {
        // Fetech items info
        this.helper.fetechReportData(context);
        INS_TITLE = helper.getInsTitle();
        REF_TITLE = helper.getRefTitle();

        tooltipAlreadyMoved = NLS.dslog(context, "DisciplineManagement.Item.Already.MovedToSelectedMaturity.tooltip", new String[0]);
        tooltipOpennessUnableToMoveMaturity = NLS.dslog(context, "DisciplineManagement.Item.Openness.UnableToMoveMaturity.tooltip", new String[0]);

        return getReportRows(context);
    }

    private ENOXJsonObjectBuilder getReportRows(Context context) throws ENOXException {
        ENOXJsonObjectBuilder twinJSONReportRows = new ENOXJsonObjectBuilder();
        UserSelection userSelection = this.helper.getUserSelection();

        for (ItemInstance instance : instances) {
            // The cast assumes that every item instance was given an ItemReference as its
            // reference.
            ItemReference itemRef = (ItemReference) instance.getReference();

            ENOXJsonObjectBuilder row = new ENOXJsonObjectBuilder();
            row.add("instanceId", instance.id);
            row.add("referenceId", itemRef.id);
            row.add("instanceTitle", INS_TITLE.get(instance.id));
            row.add("referenceTitle", REF_TITLE.get(itemRef.id));
            row.add("maturity", itemRef.getStateNLS());

            List<ConsolidationError> errs = instance.getErrors();
            // Computed for every row, with or without errors.
            String status = helper.getProcessedStatus(context, instance);
            // Error rows leave out the space, maturity and authoring sections. The piloting
            // section is added only when the instance has at least one piloting discipline.
            if (!errs.isEmpty()) {
                ENOXJsonArrayBuilder en = new ENOXJsonArrayBuilder();
                for (ConsolidationError capis : errs) {
                    en.add(capis.getMessage(context));
                }
                row.add("status", status);
                row.add("errors", en);

                if (!instance.getPilotingDisciplines(PILOTING_DISCIPLINE_DATA.ALL).isEmpty()) {
                    row.add("pilotingDisciplines", getPilotingStatus(context, instance));
                }
                twinJSONReportRows.add(instance.id, row);
                continue;
            }

            row.add("status", status);
            row.add("pilotingDisciplines", getPilotingStatus(context, instance));
            // Add spaces that needs to be copied
            if (userSelection.doCopySpaces()) {
                row.add("spacesAdded", getSpaces(context, itemRef.getSpaceAllocationsToAdd()));
            }
            // Add spaces that need to be removed
            if (userSelection.doRemoveSpaces()) {
                row.add("spacesRemoved", getSpacesRemoved(context, itemRef.getSpaceAllocationsToRemove()));
            }

            if (userSelection.doChangeMaturity()) {
                row.add("maturityMoved", getMaturityMovedStatus(context, instance, itemRef));
            }
            row.add("authoringStatus", itemRef.getAuthoringStatus());
            twinJSONReportRows.add(instance.id, row);
        }

        return twinJSONReportRows;
    }
    

    /**
     * Precedence: an already-moved item wins; next comes a move that the rule allowed but the
     * callback refused; otherwise the value is Moved or NotMoved, with a tooltip naming the
     * piloting references still in work.
     */
    private ENOXJsonObjectBuilder getMaturityMovedStatus(Context context, ItemInstance instance, ItemReference itemRef) throws ENOXException {
        ENOXJsonObjectBuilder en = new ENOXJsonObjectBuilder();
        List<String> titles = new ArrayList<>();
        String status = "";
        if (itemRef.isAlreadyMovedToSelectedState()) {
            status = "AlreadyMoved";
            titles.add(tooltipAlreadyMoved);
        } else if (itemRef.canMoveMaturityToSelectedStateOOTB() && itemRef.canMoveMaturityToSelectedStateOpenness() != null && !itemRef.canMoveMaturityToSelectedStateOpenness().booleanValue()) {
            status = "MoveRestrictedFromOpenness";
            titles.add(tooltipOpennessUnableToMoveMaturity);
        } else {
            status = itemRef.isMovedToSelectedMaturity() ? "Moved" : "NotMoved";

            List<PilotingDiscipline> disciplines = instance.getPilotingDisciplines(PILOTING_DISCIPLINE_DATA.INWORK);
            disciplines.forEach(pilotDiscipline -> {
                titles.add(REF_TITLE.get(pilotDiscipline.getPilotingReference().id));
            });

            // If include frozen
            if ("RELEASED".equalsIgnoreCase(helper.getUserSelection().getMaturityStateSelected())) {
                List<PilotingDiscipline> frozenPilotingDisciplines = instance.getPilotingDisciplines(PILOTING_DISCIPLINE_DATA.FROZEN);
                frozenPilotingDisciplines.forEach(pilotDiscipline -> {
                    titles.add(REF_TITLE.get(pilotDiscipline.getPilotingReference().id));
                });
            }
        }

        en.add("value", status);
        en.add("tooltip", getJsonArray(titles));

        return en;
    }

    /**
     * Groups the titles of all Piloting Disciplines of the instance by maturity (released, frozen, inwork).
     */
    private ENOXJsonObjectBuilder getPilotingStatus(Context context, ItemInstance instance) throws ENOXException {
        ENOXJsonObjectBuilder obj = new ENOXJsonObjectBuilder();

        List<PilotingDiscipline> disciplines = instance.getPilotingDisciplines(PILOTING_DISCIPLINE_DATA.ALL);

        List<String> jsonarrReleased = new ArrayList<>();
        List<String> jsonarrFrozen = new ArrayList<>();
        List<String> jsonarrInwork = new ArrayList<>();

        for (PilotingDiscipline pilotDiscipline : disciplines) {
            String title = REF_TITLE.get(pilotDiscipline.getPilotingReference().id);
            // Anything that is neither released nor frozen is counted as in work.
            if (pilotDiscipline.isReleased()) {
                jsonarrReleased.add(title);
            } else if (pilotDiscipline.isFrozen()) {
                jsonarrFrozen.add(title);
            } else {
                jsonarrInwork.add(title);
            }
        }
        obj.add("released", getJsonArray(jsonarrReleased));
        obj.add("frozen", getJsonArray(jsonarrFrozen));
        obj.add("inwork", getJsonArray(jsonarrInwork));

        return obj;
    }

    /**
     * Reports the target space of each removed connection, so the titles come from the spaces
     * rather than from the connections.
     */
    private ENOXJsonArrayBuilder getSpacesRemoved(Context context, List<SPPConnection> spaceAllocations) {
        List<Space> to = new ArrayList<>();
        spaceAllocations.forEach(au -> to.add(au.to));

        return getSpaces(context, to);
    }

    private ENOXJsonArrayBuilder getSpaces(Context context, List<Space> spaces) {
        List<String> titles = new ArrayList<>();
        spaces.forEach(space -> {
            titles.add(REF_TITLE.get(space.id));
        });

        return getJsonArray(titles);
    }

    private ENOXJsonArrayBuilder getJsonArray(List<String> titles) {
        // This sorts the given list in place, so callers must pass a mutable list. Titles that are
        // missing from REF_TITLE come through as null and are left out.
        titles.removeIf(title -> title == null);
        Collections.sort(titles);

        // For example, [Zone B, null, Zone A] is emitted as [Zone A, Zone B], in natural String
        // order.
        return new ENOXJsonArrayBuilder(titles);
    }
}
