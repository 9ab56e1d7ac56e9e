/*
 * Static helpers for discipline navigation and linking. They read a configuration flag, check for
 * attached models, find implementing discipline references and instances, list the
 * architecture-numbered items under a reference, and create or look up occurrence and scope
 * implement links. Each method delegates to the platform's query, navigation or authoring helpers,
 * and the only shared state is a select expression built once; failures reach callers as
 * ENOXException.
 */
package com.lanvebex.enovia.xapps.dslog.V1.discipline.util;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.arcnum.V1.openness.itemization.info.Item;
import com.lanvebex.enovia.xapps.flp.resource.Configuration;
import com.lanvebex.enovia.xapps.flp.util.config.ConfigurationUtil;
import com.lanvebex.enovia.xapps.flp.util.db.BusMQL;
import com.lanvebex.enovia.xapps.flp.util.db.ExpressionMQL;
import com.lanvebex.enovia.xapps.flp.util.db.NavBus;
import com.lanvebex.enovia.xapps.flp.util.db.impllinks.OccurrenceLinksAuthoring;
import com.lanvebex.enovia.xapps.flp.util.db.impllinks.OccurrenceLinksInput;
import com.lanvebex.enovia.xapps.flp.util.db.impllinks.OccurrenceLinksNavigation;
import com.lanvebex.enovia.xapps.flp.util.db.impllinks.ScopeLinksInput;
import com.lanvebex.enovia.xapps.flp.util.db.impllinks.ScopeLinksNavigation;
import com.lanvebex.enovia.xapps.flp.util.db.impllinks.info.OccOccLink;
import com.lanvebex.enovia.xapps.flp.util.db.impllinks.info.OccPath;
import com.lanvebex.enovia.xapps.flp.util.db.impllinks.info.ScopeRef;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.calnera.apps.domain.DomainObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

public class DisciplineUtil
{
    /**
     * Select for the architecture number attribute; getITEMs uses the same string both to request
     * the value and as the key to read it back.
     */
    private static final String SEL_AN = DomainObject.getAttributeSelect("ArchitectureExtension.V_ArchitectureNumber");

    public static boolean isFullCompareEnalbed(Context context)
        throws ENOXException
    {
        // Any value other than "true", in any letter case, yields false, and so does null, since
        // equalsIgnoreCase(null) returns false.
        String isFullCompareEnabled = Configuration.dslog("LA_Full_Compare");
        return "true".equalsIgnoreCase(isFullCompareEnabled);
    }

    public static boolean isModelAttached(Context context, String referenceId)
        throws ENOXException
    {
        try {
            // Any exception from the lookup is rethrown as a 500 ENOXException with its message.
            List<?> livingOutlines = ConfigurationUtil.getAttachedModels(context, referenceId);
            return (livingOutlines != null && !livingOutlines.isEmpty());
        } catch (Exception e) {
            throw new ENOXException(500, e.getMessage(), e);
        }
    }

    public static List<String> getImplemetingDisciplines(Context context, String referenceId)
        throws ENOXException
    {
        // Check if there are any implementing references.
        List<String> implementingReferences = ScopeLinksNavigation.getImplementingReferences(context,
            ScopeLinksInput.referenceIDToScopeRefList(referenceId));
        // With no implementing references the method returns a new empty list and runs no further
        // query.
        if (ENOXMiscTools.isObjectNullOrEmpty(implementingReferences)) {
            return new ArrayList<>();
        }

        // Each implementing id is mapped to whether its type is kind of RFLVPMLogicalReference,
        // and only ids whose value reads TRUE in any case are kept.
        Map<String, String> disciplinesMap = BusMQL.getDomainObjectInfo(context, implementingReferences,
            "type.kindof[RFLVPMLogicalReference]");
        List<String> disciplines = new ArrayList<>();
        for (Map.Entry<String, String> entry : disciplinesMap.entrySet()) {
            if (!"TRUE".equalsIgnoreCase(entry.getValue())) {
                continue;
            }
            disciplines.add(entry.getKey());
        }
        return disciplines;

    }

    public static List<String> getDisciplineInstanceIds(Context context, String id)
        throws ENOXException
    {
        // Dumps the physical ids of the RFLVPMLogicalInstance relationships from the object, and
        // the result is split on commas, e.g. "a,b" gives [a, b].
        String idsToConsolidate = ExpressionMQL.runMql(context, "print bus $1 select $2 dump",
            new String[] { id, "from[RFLVPMLogicalInstance]." + DisciplineConstants.SEL_PHYSICAL_ID });
        return ENOXMiscTools.splitString(idsToConsolidate, ",");
    }

    public static List<Item> getITEMs(Context context,
        String referenceId)
        throws ENOXException
    {
        // Fetches related objects for the reference using the RFLVPMLogicalReference and
        // RFLVPMLogicalInstance names, the architecture number select, and the physical id and
        // to-end id selects.
        List<Map> objectsInfo = BusMQL.getRelatedToObjects(context, referenceId, "RFLVPMLogicalReference",
            "RFLVPMLogicalInstance", StringList.create(new String[] { DisciplineUtil.SEL_AN }),
            StringList.create(new String[] { DisciplineConstants.SEL_PHYSICAL_ID, DisciplineConstants.SEL_TO_REFID }));

        List<Item> itemList = new ArrayList<>();

        for (Map objectInfo : objectsInfo) {
            String arcNum = (String) objectInfo.get(DisciplineUtil.SEL_AN);
            // Entries without an architecture number are skipped, so the list can hold fewer items
            // than there are related objects.
            if (ENOXMiscTools.isNullOrEmpty(arcNum)) {
                continue;
            }
            // The to-end id becomes the item's occurrence id and the physical id its instance id.
            String occurrenceId = (String) objectInfo.get(DisciplineConstants.SEL_TO_REFID);
            String instanceId = (String) objectInfo.get(DisciplineConstants.SEL_PHYSICAL_ID);
            itemList.add(Item.newInstance(occurrenceId, instanceId,
                arcNum));
        }

        return itemList;
    }

    public static List<String> getImplementingDisciplineInstances(Context context, String id)
        throws ENOXException
    {
        // The single instance id is first turned into an occurrence path list for the navigation
        // call.
        return OccurrenceLinksNavigation.getImplementingInstances(context, OccurrenceLinksInput.instanceIDToOccPathList(id));
    }

    /**
     * Wraps the given ids, in order, as one occurrence path.
     */
    private static OccPath getOccOccPath(String... vpmInstanceIDs)
    {
        return new OccPath(Arrays.asList(vpmInstanceIDs));
    }

    public static String createOccurrenceImplementLinks(Context context, String fromOccID, String toOccID)
        throws ENOXException
    {
        // Creates links for a single from-to occurrence pair.
        List<?> occOccLinks = OccurrenceLinksAuthoring.createOccurrenceImplementLinks(context,
            OccurrenceLinksInput.fromToOccPathPairs(fromOccID, toOccID));
        // Expects at least one link back, since get(0) throws IndexOutOfBoundsException on an
        // empty list; only the first link's id is returned.
        OccOccLink topLLLink = (OccOccLink) occOccLinks.get(0);
        return NavBus.getID(context, topLLLink.impllink);
    }

    public static String getOccOccImplementLinkId(Context matrixContext, String fromOccID, String toOccID)
        throws ENOXException
    {
        // Each id becomes a one-element occurrence path, e.g. fromOccID "A" gives the path [A].
        return OccurrenceLinksNavigation.getImplementLinkId(matrixContext, getOccOccPath(fromOccID), getOccOccPath(toOccID));
    }

    public static String getScopeLinkId(Context context, String sourceReferefeceId, String trueAlternateReferenceId)
        throws ENOXException
    {
        // Both reference ids are wrapped as ScopeRef for the scope link lookup.
        return ScopeLinksNavigation.getImplementLinkId(context, new ScopeRef(sourceReferefeceId),
            new ScopeRef(trueAlternateReferenceId));
    }
}
