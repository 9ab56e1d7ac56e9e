/*
 * Manages one Make From connection between two parts, whose id is kept in the instance field. The
 * id comes from the constructor or from add, which creates the connection, while replace, remove
 * and the selected-equivalent methods act on the id already held. Every public operation first
 * checks the ENOENGI_TP license. Selected equivalents are connections from the Make From
 * connection itself to an equivalent object. They can carry a "Context Part" path built from the
 * ingress object and relationship path lists, and lookups return them as a map from target object
 * id to connection id.
 */
package com.lanvebex.enovia.bom.modeler.impl;

import com.lanvebex.enovia.bom.modeler.constants.BOMMgtConstants;
import com.lanvebex.enovia.bom.modeler.interfaces.IMakeFromService;
import com.lanvebex.enovia.bom.modeler.interfaces.input.IMakeFromIngress;
import com.lanvebex.enovia.bom.modeler.kernel.BOMMgtKernel;
import com.lanvebex.enovia.bom.modeler.util.BOMMgtUtil;
import com.lanvebex.enovia.partmanagement.modeler.util.PartMgtUtil;
import com.lanvebex.enovia.partmanagement.modeler.util.PathUtil;
import com.calnera.apps.domain.util.FrameworkUtil;

import java.util.HashMap;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * MakeFromService , Service to create the Make From Connection
 * 
 */
public class MakeFromService implements IMakeFromService {

	/**
	 * Holds the id that every operation except add works on; validateMakeFromConnectionId rejects
	 * a null or empty value before any such work.
	 */
	private String connectionId;

	private void setMakeFromConnectionId(String connectionId) {
		this.connectionId = connectionId;
	}

	/**
	 * 
	 * @param context
	 *            User Context
	 * @param makeFromConnectionId
	 *            Make From connection Id
	 */
	public MakeFromService(Context context, String makeFromConnectionId) {
		// The context is not used here, and the id is stored unchecked, so a null id fails only
		// later, on the first operation that needs it.
		setMakeFromConnectionId(makeFromConnectionId);
	}

	@Override
	public String getMakeFromConnectionId() {
		return connectionId;
	}

	@Override
	public void checkLicense(Context context) throws MatrixException {
		BOMMgtUtil.checkLicense(context,"ENOENGI_TP");
	}

	@Override
	public void add(Context context, IMakeFromIngress ingress) throws MatrixException {
		checkLicense(context);
		ingress.validateForAdd();
		// The name of the newly created connection replaces any id held before, so later calls on
		// this instance act on the new connection.
		setMakeFromConnectionId(BOMMgtKernel
				.connect(context, ingress.getParentId(), ingress.getChildId(),
						BOMMgtConstants.RELATIONSHIP_MAKE_FROM, ingress.getBOMAttributeMap())
				.getName());

	}

	@Override
	public void replace(Context context,  IMakeFromIngress ingress) throws MatrixException {
		checkLicense(context);
		validateMakeFromConnectionId();
		if (BOMMgtUtil.isNullOrEmpty(ingress.getReplaceByObjectId())) {
			throw new MatrixException(
					"Replace By Object Id passed is Null/Empty, please pass the proper object Id");
		}
		// Repoints the to-end of the existing connection to the replacement object rather than
		// deleting and recreating it, so the connection id stays the same.
		BOMMgtKernel.setToObject(context, getMakeFromConnectionId(),
				ingress.getReplaceByObjectId());

	}

	@Override
	public void remove(Context context,  IMakeFromIngress ingress) throws MatrixException {

		checkLicense(context);
		validateMakeFromConnectionId();
		BOMMgtKernel.removeConnection(context, getMakeFromConnectionId());

	}

	private void setContextPath(Context context, String relId, IMakeFromIngress ingress) throws MatrixException {
		
		// The path is attached only when the object path list is non-empty; the relationship path
		// list is passed along without its own size check.
		if (BOMMgtUtil.getSize(ingress.getObjectPathList()) > 0) {
			BOMMgtKernel.addPathToConnection(context, relId,
					"Context Part", PathUtil.createPathElements(context, ingress.getObjectPathList(),
							ingress.getRelationshipPathList()),
							ingress.getBOMAttributeMap(), ingress.getInterfaceList());
		}	
	}

	@Override
	public Map<String, String> addSelectedEquivalent(Context context,  IMakeFromIngress makeFromIngress) throws MatrixException {

		checkLicense(context);
		validateMakeFromConnectionId();
		makeFromIngress.validateForAddToSelected();
		/* 
		 * Key --> To Obj ID
		 * Value --> Relationship ID
		 */
		Map<String, String> relIdMap = new HashMap<>();
		// The from-end here is the Make From connection itself, not a part object, so the new
		// connection hangs off a relationship.
		String poolReplacementRelID = BOMMgtKernel.connectRelToObject(context, getMakeFromConnectionId(),
				makeFromIngress.getSelectedEquivalentId(), BOMMgtConstants.RELATIONSHIP_SELECTED_EQUIVALENT);
		
		/*
		 *Set the Context Part if it is present 
		 */
		setContextPath(context, poolReplacementRelID, makeFromIngress);
		// The returned map always holds exactly one entry, keyed by the selected equivalent id.
		relIdMap.put(makeFromIngress.getSelectedEquivalentId(), poolReplacementRelID);
		return relIdMap;

	}

	@Override
	public void removeSelectedEquivalent(Context context,  IMakeFromIngress makeFromIngress)
			throws MatrixException {
		
		checkLicense(context);
		// The lookup also validates the held connection id, so this method fails the same way when
		// no id is set.
		Map<String, String> replacementMap = getSelectedEquivalent(context, makeFromIngress);	
		// If there is not connection, throw error
		if (PartMgtUtil.getSize(makeFromIngress.getObjectPathList()) > 0 && PartMgtUtil.getSize(makeFromIngress.getRelationshipPathList()) > 0 && replacementMap.isEmpty()) {
			throw new MatrixException("Path Owner does not exists for the Object and Relationship Path passed");
		} else if (!replacementMap.isEmpty()){
			BOMMgtKernel.removeConnections(context, replacementMap.values().toArray(new String[replacementMap.size()]));
		}
		
	}

	@Override
	public Map<String, String> getSelectedEquivalent(Context context,  IMakeFromIngress makeFromIngress)
			throws MatrixException {

		checkLicense(context);
		validateMakeFromConnectionId();
		/* 
		 * Key --> To Obj ID
		 * Value --> Relationship ID
		 */
		Map<String, String> partRelMap = new HashMap<>();
		
		// With both path lists given, only the one connection whose Context Part path ends with
		// this sequence is returned; otherwise all selected equivalents of the Make From
		// connection are returned.
		if ((PartMgtUtil.getSize(makeFromIngress.getObjectPathList()) > 0) && (PartMgtUtil.getSize(makeFromIngress.getRelationshipPathList()) > 0) ) {
			String poolReplResId = PathUtil.getPathOwnerId(context, "Context Part", "EndsWithSequence",
					makeFromIngress.getObjectPathList(), makeFromIngress.getRelationshipPathList());
			if (BOMMgtUtil.isNotNullAndNotEmpty(poolReplResId)) {
				String equivalentPartId = BOMMgtKernel
						.getConnectionInfo(context,poolReplResId, "to.id");
				partRelMap.put(equivalentPartId, poolReplResId);
			}
		} else {
			// Selecting through this expression yields one value per connected object, joined by
			// "|", which the split below separates.
			String relationshipEBOM = "from[" + BOMMgtConstants.RELATIONSHIP_SELECTED_EQUIVALENT + "]";
			String equivalentPartIds = BOMMgtKernel.getConnectionInfo(context,
					getMakeFromConnectionId(), relationshipEBOM + ".to.id");
			String equivalentPartRelIds = BOMMgtKernel
					.getConnectionInfo(context,getMakeFromConnectionId(), relationshipEBOM + ".id");
			StringList equivalentPartIdList = FrameworkUtil
					.split(equivalentPartIds,
							"|");
			StringList replResIdList = FrameworkUtil
					.split(equivalentPartRelIds,
							"|");
			// The two lists are paired by index, so "A|B" and "r1|r2" give {A=r1, B=r2}; a
			// repeated target id keeps only the last connection id.
			for (int i = 0; i < equivalentPartIdList.size(); i++) {
				partRelMap.put((String) equivalentPartIdList.get(i),
						(String) replResIdList.get(i));
			}

		}
		return partRelMap;
	}

	private void validateMakeFromConnectionId() throws MatrixException {
		if (BOMMgtUtil.isNullOrEmpty(getMakeFromConnectionId())) {
			throw new MatrixException(
					"Connection Id passed for this operation is NULL/Empty, please pass proper MakeFrom connection Id");
		}
	}
}
