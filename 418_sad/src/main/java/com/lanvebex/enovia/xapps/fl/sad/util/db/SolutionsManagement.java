/*
 * Reads and edits the ProposedSolution links that run from a given object to its solutions.
 * getExistingSolutionIDs reports the current targets, and addSolutions and removeSolutions change
 * them. getInstanceSolutionInfo selects the same links through the target end of instance
 * relationships. getRecentFrozenRevisionSolutionList takes one row of that result, keyed by the
 * same selectable strings, and returns ids of newer solution revisions in the chosen states.
 * Failures surface as ENOXException.
 */
package com.lanvebex.enovia.xapps.fl.sad.util.db;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.util.db.ExpressionMQL;
import com.lanvebex.enovia.xapps.flp.util.db.RelMQL;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.MapList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * This class contains the methods that operate with proposed solutions and its interaction with an implement link
 */
public class SolutionsManagement {

    // Solution Management
    private static final String REL_PROPOSED_SOLUTION = "ProposedSolution";

    /* Get physical id list of the existing solutions */
    public static List<String> getExistingSolutionIDs(Context ctx, String refrefID) throws ENOXException {
        // Existing Proposed Solutions
        String strSolutions = ExpressionMQL.runMql(ctx, "print bus $1 select $2 dump",
                new String[] { refrefID, "from[" + REL_PROPOSED_SOLUTION + "].to.physicalid", });
        // MQL dump separates multiple values with commas, so splitting yields one physical id per
        // linked solution. No links gives the immutable empty list, which callers must not add to.
        return (ENOXMiscTools.isNullOrEmpty(strSolutions)) ? Collections.emptyList() : ENOXMiscTools.splitString(strSolutions, ",");
    }

    public static void addSolutions(Context ctx, String refrefID, List<String> lAdds) throws ENOXException {
        // Each id gets its own connection with no check against existing links, so an id listed
        // twice gets two add calls.
        for (String pid : lAdds) {
            ExpressionMQL.runMql(ctx, "add connection $1 from $2 to $3",
                    new String[] { REL_PROPOSED_SOLUTION, refrefID, pid, });
        }
    }

    public static void removeSolutions(Context ctx, String refrefID, List<String> lRemoves) throws ENOXException {
        try {
            DomainObject domRR = new DomainObject(refrefID);
            // Follows ProposedSolution one level outward (getTo false, getFrom true) to
            // VPMReference targets, with no where clauses and no limit. For each target it reads
            // the physicalid and the connection id.
            MapList mlPSols = domRR.getRelatedObjects(ctx,
                    REL_PROPOSED_SOLUTION,
                    "VPMReference",
                    new StringList("physicalid"),
                    new StringList("id[connection]"),
                    false,
                    true,
                    (short) 1,
                    null,
                    null,
                    0);
            List<String> lDrels = new ArrayList<>();
            for (Map mPSol : (List<Map>) mlPSols) {
                String pid = (String) mPSol.get("physicalid");
                String drel = (String) mPSol.get("id[connection]");
                // Matching is by target physicalid. Ids in lRemoves that have no link are ignored,
                // and when none match, an empty list reaches deleteConnections.
                if (lRemoves.contains(pid)) {
                    lDrels.add(drel);
                }
            }
            RelMQL.deleteConnections(ctx, lDrels);
        } catch (ENOXException enoxE) {
            throw enoxE;
        } catch (Exception e) {
            throw new ENOXException(500, e.getMessage());
        }
    }

    public static MapList getInstanceSolutionInfo(Context ctx, String[] instances) throws ENOXException {

        // implementinstance physicalid and selected solution name for run data
        StringList lselList = new StringList();
        lselList.add("physicalid");
        // These selectables are evaluated on the relationship ids in instances, so to.from[...]
        // reaches the links leaving each instance's target. getRecentFrozenRevisionSolutionList
        // reads these keys as either a String or a StringList.
        lselList.add("to.from[" + REL_PROPOSED_SOLUTION + "]");
        lselList.add("to.from[" + REL_PROPOSED_SOLUTION + "].to.name");
        lselList.add("to.from[" + REL_PROPOSED_SOLUTION + "].to.current");
        lselList.add("to.from[" + REL_PROPOSED_SOLUTION + "].to.physicalid");
        lselList.add("to.from[" + REL_PROPOSED_SOLUTION + "].to.type");
        lselList.add("to.from[" + REL_PROPOSED_SOLUTION + "].to.attribute[PLMEntity.V_Name]");
        lselList.add("to.from[" + REL_PROPOSED_SOLUTION + "].to.physicalid");
        lselList.add("to.from[" + REL_PROPOSED_SOLUTION + "].to.revision");
        return RelMQL.getDomainRelationshipInfo(ctx, instances, lselList);
    }

    /* Get list of physical ids of the recent revision that has selected solutions */
    public static List<String> getRecentFrozenRevisionSolutionList(Context ctx, Map mStatus, List<String> lstateForChange)
            throws ENOXException {
        List<String> lPhysicalIDs = new ArrayList<>();
        // These keys match the name and revision selectables of getInstanceSolutionInfo, so
        // mStatus can be one row of its result.
        String attrProposedSolutionName = "to.from[" + REL_PROPOSED_SOLUTION + "].to.name", attrProposedSolutionRevision = "to.from["
                + REL_PROPOSED_SOLUTION + "].to.revision";
        StringList slPname = new StringList();
        StringList slPrev = new StringList();

        Object objPsolutionName = mStatus.get(attrProposedSolutionName);
        Object objPsolutionRev = mStatus.get(attrProposedSolutionRevision);
        // Names and revisions are paired by index. If the name is neither a String nor a
        // StringList, for example absent, both lists stay empty and the result is empty.
        if ((objPsolutionName instanceof StringList)) {
            slPname = (StringList) objPsolutionName;
            slPrev = (StringList) objPsolutionRev;
        } else if (objPsolutionName instanceof String) {
            String psolutionName = (String) objPsolutionName;
            String psolutionRev = (String) objPsolutionRev;
            slPname.add(psolutionName);
            slPrev.add(psolutionRev);
        }

        StringList lSelectable = new StringList(5);
        lSelectable.add("revision");
        lSelectable.add("physicalid");
        lSelectable.add("current");

        List<String> lRevWhere = new ArrayList<>();

        for (String state : lstateForChange) {
            // The states become an OR filter; for example, states A and B give current == 'A' ||
            // current == 'B'.
            lRevWhere.add("current == '" + state + "'");
        }
        String where = ENOXMiscTools.join(lRevWhere, " || ");

        for (int i = 0; i < slPname.size(); i++) {
            String pname = (String) slPname.get(i);
            String prev = (String) slPrev.get(i);
            MapList mlRefRevision = new MapList();
            try {
                // Finds every VPMReference named pname in any revision, owner and vault whose
                // state passes the filter, with no result limit.
                mlRefRevision = DomainObject.findObjects(ctx, "VPMReference", pname, "*",
                        "*", "*", where, null, false, lSelectable,
                        Short.parseShort("0"));
            } catch (Exception e) {
                throw new ENOXException(500, e.getMessage(), e);
            }
            if (mlRefRevision != null && !mlRefRevision.isEmpty()) {
                Map<String, String> mRevPhysicalID = new HashMap<>();
                List<String> lFinalRevList = new ArrayList<>();

                Iterator itRefRevisions = mlRefRevision.iterator();

                while (itRefRevisions.hasNext()) {
                    Map mRef = (Map) itRefRevisions.next();
                    String refPhysicalID = (String) mRef.get("physicalid");
                    String refRevision = (String) mRef.get("revision");
                    mRevPhysicalID.put(refRevision, refPhysicalID);
                    lFinalRevList.add(refRevision);
                }

                // The current revision is added even if its state failed the filter, so its
                // position can still be found after sorting.
                if (!lFinalRevList.contains(prev)) {
                    lFinalRevList.add(prev);
                }
                // Sort it to get the correct order of Revision
                lFinalRevList.sort(new Comparator<String>() {

                    // A shorter string always sorts first, and equal lengths fall back to
                    // case-insensitive order, so Z sorts before AA.
                    private int stringCompare(String str1, String str2) {

                        if (str1.equals(str2)) {
                            return 0;
                        }

                        int len1 = str1.length();
                        int len2 = str2.length();
                        if (len1 == len2) {
                            return str1.compareToIgnoreCase(str2);
                        } else {
                            return new Integer(len1).compareTo(len2);
                        }
                    }

                    @Override
                    public int compare(String itemRev1, String itemRev2) {
                        // When both revisions have a dot, the prefixes compare by stringCompare
                        // and the suffixes as integers, so A.2 sorts before A.10. A suffix that is
                        // not an integer throws NumberFormatException. If only one side has a dot,
                        // the whole strings are compared.
                        if (itemRev1.indexOf(".") != -1 && itemRev2.indexOf(".") != -1) {
                            int result = stringCompare(itemRev1.substring(0, itemRev1.indexOf(".")),
                                    itemRev2.substring(0, itemRev2.indexOf(".")));
                            if (result != 0) {
                                return result;
                            }
                            int itemRev1Int = new Integer(Integer.parseInt(itemRev1.substring(itemRev1.indexOf(".") + 1)));
                            int itemRev2Int = new Integer(Integer.parseInt(itemRev2.substring(itemRev2.indexOf(".") + 1)));
                            return (new Integer(itemRev1Int)).compareTo(itemRev2Int);
                        } else {
                            return stringCompare(itemRev1, itemRev2);
                        }
                    }
                });

                // Trace: prev A.1 with found revisions A.1, A.3 and B.1 sorts to A.1, A.3, B.1;
                // last index 2 exceeds 0, so B.1's physicalid is added. When prev is itself the
                // newest, nothing is added, so the last entry looked up is never the added prev
                // and always has a mapped id.
                int prevIndex = lFinalRevList.indexOf(prev);
                int lastIndex = lFinalRevList.size() - 1;
                if (lastIndex > prevIndex) {
                    String pid = mRevPhysicalID.get(lFinalRevList.get(lastIndex));
                    lPhysicalIDs.add(pid);
                }
            }
        }
        // The result holds at most one id per proposed solution name, in the order of those names.
        return lPhysicalIDs;
    }

}
