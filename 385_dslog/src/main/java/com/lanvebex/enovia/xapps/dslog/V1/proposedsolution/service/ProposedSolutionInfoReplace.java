/*
 * Re-points each ProposedSolution relationship of one logical reference to the latest RELEASED
 * revision of its connected VPMReference, and reports the outcome. Callers construct it, call
 * replaceSolutions, then getOutput. The public replaceSolutions does nothing when the base
 * constructor flagged the reference incompatible. Each connection that reaches the replacement
 * step is recorded in success, ignoreLatestSolutionAlreadyConnected or errorPnO. Any other failure
 * sets unknownError and stops the loop.
 */
package com.lanvebex.enovia.xapps.dslog.V1.proposedsolution.service;

import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.util.db.BusMQL;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.MapList;

import jakarta.servlet.http.HttpServletResponse;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import matrix.db.Context;
import matrix.util.Pair;
import matrix.util.StringList;

/**
 * {@summary ProposedSolutionInfoReplace Class }
 */
public class ProposedSolutionInfoReplace extends ProposedSolutionInfo {

	/**
	 * Set when fetching the connections or looking up a latest revision fails; it forces status
	 * KO.
	 */
	private boolean unknownError = false;

	/**
	 * Constructor ProposedSolutionInfoReplace.
	 * 
	 * @param context    context user
	 * @param lIpLogical the ip id of logical
	 * @throws ENOXException
	 */
	public ProposedSolutionInfoReplace(Context context, String lIpLogical) throws ENOXException {
		super(context, lIpLogical);
	}

	/**
	 * Replace Latest Released Revision for Proposed Solution
	 * 
	 * @param context MQl = ctx->MQL
	 * @throws ENOXException
	 */
	public void replaceSolutions(Context context) throws ENOXException {

		if (this.isIncompatibleLogicalReference) {
			return;
		}

		this.replaceSolutions(context, this.ipLogicalID);
	}

	/**
	 * replace solutions
	 * 
	 * @param context    MQL = ctx->MQL
	 * @param lIpLogical
	 * @throws ENOXException
	 */
	@SuppressWarnings("unchecked")
	private void replaceSolutions(Context context, String lIpLogical) throws ENOXException {
		try {
			// Fetches the related VPMReference objects through ProposedSolution relationships at
			// level 1, along with each relationship id so its to-end can be changed later.
			List<Map<String, String>> listPnO = (List) BusMQL.getRelatedToObjects(context, lIpLogical, "VPMReference",
					"ProposedSolution", StringList.create("physicalid", "name", "type"),
					StringList.create("id[connection]"), (short) 1);

			// map's key are: physicalid, name, type, id[connection]
			List<String> listOfPhysicalIds = listPnO.stream()
					.map(m -> m.get("physicalid"))
					.collect(Collectors.toList());

			for (Map<String, String> mapPnO : listPnO) {
				String pOSolutionPhysicalId = mapPnO.get("physicalid");
				String pOSolutionName = mapPnO.get("name");
				String pOSolutionConnectionId = mapPnO.get("id[connection]");
				String pOSolutionType = mapPnO.get("type");

				// A null result means no released revision exists, so the current object is kept
				// and the connection goes to the ignore list.
				String lastNewPhysicalId = getLatestReleasedRevision(context, pOSolutionType, pOSolutionName);
				lastNewPhysicalId = (lastNewPhysicalId == null) ? pOSolutionPhysicalId : lastNewPhysicalId;

				try {
					// Replaces only when the latest revision differs and is not already attached
					// to this reference through another connection, so one object is never
					// connected twice. For example, current X whose latest Y is already in
					// listOfPhysicalIds is ignored.
					if (!pOSolutionPhysicalId.equalsIgnoreCase(lastNewPhysicalId)
							&& !listOfPhysicalIds.contains(lastNewPhysicalId)) {
						DomainRelationship.setToObject(context, pOSolutionConnectionId,
								new DomainObject(lastNewPhysicalId));
						success.add(Pair.make(pOSolutionPhysicalId, lastNewPhysicalId));
					} else {
						ignoreLatestSolutionAlreadyConnected.add(Pair.make(pOSolutionPhysicalId, lastNewPhysicalId));
					}
				} catch (Exception e) {
					// A failure on one connection is recorded, and the loop goes on with the next
					// one.
					errorPnO.add(Pair.make(pOSolutionPhysicalId, lastNewPhysicalId));
				}
			}
		} catch (Exception e) {
			// Reached when the initial fetch fails or getLatestReleasedRevision throws, which
			// abandons the remaining connections.
			this.unknownError = true;
		}
	}

	/**
	 * Finds RELEASED objects with this type and name across all revisions. It returns the
	 * physicalid of the last one after the sort below, or null when none is released. Any failure
	 * becomes an ENOXException with status 500.
	 */
	private String getLatestReleasedRevision(Context context, String type, String name) throws ENOXException {
		try {
			StringList objectSelects = new StringList(5);
			objectSelects.add("revision");
			objectSelects.add("physicalid");
			objectSelects.add("current");

			MapList releasedObjects = DomainObject.findObjects(context, type, name, "*",
					"*", "*",
					"current == 'RELEASED'", null, false, objectSelects, Short.parseShort("0"));

			// order revisions so that the latest one is last
			releasedObjects.sort(new Comparator<Map>() {

				private int stringCompare(String s1, String s2) {
					if (s1.equals(s2)) {
						return 0;
					} else {
						int l1 = s1.length();
						int l2 = s2.length();

						// Shorter revisions sort first, and equal lengths compare
						// case-insensitively: B comes before AA, and AB before AC.
						if (l1 == l2) {
							return s1.compareToIgnoreCase(s2);
						} else {
							return Integer.compare(l1, l2);
						}
					}
				}

				@Override
				public int compare(Map p0, Map p1) {
					final String sub1 = "revision";
					final String sub2 = ".";

					String rev1 = (String) p0.get(sub1);
					String rev2 = (String) p1.get(sub1);

					// When both revisions contain a dot, the parts before the first dot are
					// compared first and the parts after it numerically, so A.10 sorts after A.2.
					// Otherwise the whole strings are compared.
					if (rev1.indexOf(sub2) != -1 && rev2.indexOf(sub2) != -1) {
						int compareBefDot = stringCompare(rev1.substring(0, rev1.indexOf(sub2)),
								rev2.substring(0, rev2.indexOf(sub2)));

						if (compareBefDot != 0) {
							return compareBefDot;
						} else {
							Integer afterDot1 = Integer.parseInt(rev1.substring(rev1.indexOf(sub2) + 1));
							Integer afterDot2 = Integer.parseInt(rev2.substring(rev2.indexOf(sub2) + 1));
							return Integer.compare(afterDot1, afterDot2);
						}
					} else {
						return stringCompare(rev1, rev2);
					}
				}
			});
			if (!releasedObjects.isEmpty()) {
				return (String) ((Map) releasedObjects.get(releasedObjects.size() - 1)).get("physicalid");
			} else {
				return null;
			}
		} catch (Exception e) {
			throw new ENOXException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, e.getMessage(), e);
		}
	}

	@Override
	public ENOXJsonObjectBuilder getOutput() {
		ENOXJsonObjectBuilder joB = new ENOXJsonObjectBuilder();
		ENOXJsonObjectBuilder joSolutionB = new ENOXJsonObjectBuilder();
		// Status is KO when an unknown error occurred, the reference was incompatible, or any
		// connection failed. Ignored connections do not count as failures.
		joSolutionB.add("status",
				!this.unknownError && !this.isIncompatibleLogicalReference && this.errorPnO.isEmpty() ? this.status
						: "KO");
		joSolutionB.add("success", this.getJsonArrayOutput(this.success));
		joSolutionB.add("errorPnO", this.getJsonArrayOutput(this.errorPnO));
		joSolutionB.add("ignoreLatestSolutionAlreadyConnected",
				this.getJsonArrayOutput(this.ignoreLatestSolutionAlreadyConnected));
		joSolutionB.add("isIncompatibleLogicalReference", this.isIncompatibleLogicalReference);
		// Results are nested under the logical reference id, so each reference gives a single-key
		// object.
		joB.add(this.ipLogicalID, joSolutionB);
		return joB;
	}

	/**
	 * Renders each pair as an object with the original physical id as oldsolution and the target
	 * as newsolution. An empty list gives an empty array.
	 */
	public ENOXJsonArrayBuilder getJsonArrayOutput(List<Pair<String, String>> list) {
		ENOXJsonArrayBuilder joaB = new ENOXJsonArrayBuilder();
		for (Pair<String, String> pair : list) {
			ENOXJsonObjectBuilder joB = new ENOXJsonObjectBuilder();
			joB.add("oldsolution", pair.getKey());
			joB.add("newsolution", pair.getValue());
			joaB.add(joB);
		}
		return joaB;
	}

}
