package com.lanvebex.enovia.xapps.flp.arcnum.V1.openness.anproposal;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.arcnum.enums.AN_ACTION;
import com.lanvebex.enovia.xapps.flp.arcnum.enums.AN_CHECK;
import com.lanvebex.enovia.xapps.flp.util.Triplet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.util.Pair;

/**
 * Specialization of {@code ArchitectureNumberProposalInfo} used for Set AN on Spool
 */
public class ArchitectureNumberProposalSetSpool extends ArchitectureNumberProposalInfo {

	private Map<String, String> logicalRefMap = new HashMap<>();
	private Set<String> logicRef = null;

	/**
	 * Constructor for {@code ArchitectureNumberProposalSetSpool} class
	 * @param context
	 * @param data list of {@code Triplet} entries, the third element being the logical id
	 * @param errorsMap map of {@code AN_CHECK} corresponding to the Ids mapped to it
	 */
	public ArchitectureNumberProposalSetSpool(
			Context context,
			List<Triplet<String, String, String>> data,
			Map<String, List<AN_CHECK>> errorsMap
	) throws ENOXException {
		// Runs before any field is set, so it only sees the reference/instance pair, the first and
		// second triplet elements.
		super(context, getRefInsPairs(data), errorsMap);
		// Keyed by instance id (second element), not reference id; a repeated instance id keeps
		// the last logical id seen.
		data.forEach(t -> logicalRefMap.put(t.get_2(), t.get_3()));
		// Built once here; later changes to logicalRefMap are not reflected in this set.
		logicRef = Collections.unmodifiableSet(new HashSet<>(logicalRefMap.values()));
	}

	/**
	 * Returns set of logical ids
	 * @return set of logical ids
	 */
	public Set<String> getAllLogicalReferenceIds(){
		return logicRef;
	}

	/**
	 * Returns the logical id corresponding to the provided ref id
	 * @param refId reference id
	 * @return the logical id
	 */
	public String getLogicalReferenceId(String refId){
		return logicalRefMap.get(refId);
	}

	@Override
	protected boolean getCollaborativeSpacesGroupWithRefId() {
		return true;
	}

	@Override
	public AN_ACTION getAction() {
		return AN_ACTION.SET_AN_SPOOL;
	}

	/**
	 * Drops the logical id; a null data list throws before super is called.
	 */
	private static List<Pair<String, String>> getRefInsPairs(List<Triplet<String, String, String>> data) throws ENOXException {
		List<Pair<String, String>> list = new ArrayList<>(data.size());
		data.forEach(t -> list.add(Pair.make(t.get_1(), t.get_2())));
		return list;
	}
}
