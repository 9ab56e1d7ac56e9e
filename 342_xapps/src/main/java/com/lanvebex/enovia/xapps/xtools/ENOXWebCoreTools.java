package com.lanvebex.enovia.xapps.xtools;

import com.lanvebex.vplm.data.PLMxJResultSet;
import com.lanvebex.vplm.interfaces.access.IPLMxCoreAccess;
import com.lanvebex.vplm.modeler.PLMCoreModelerSession;
import com.lanvebex.vplm.modeler.entity.PLMxEntityDef;
import com.lanvebex.vplm.modeler.entity.PLMxRefInstanceEntity;
import com.lanvebex.vplm.modeler.entity.PLMxReferenceEntity;
import com.lanvebex.vplm.modeler.entity.PLMxRepresentationEntity;
import com.calnera.apps.domain.util.MqlUtil;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;

/**
 * Static helpers between physical ids, PLM ids and modeler entities.
 */
public class ENOXWebCoreTools {
	/***
	 * Extract PLMCoreModelerSession from context
	 * 
	 * @param context
	 * @return session : PLMCoreModelerSession
	 * @throws Exception
	 */
	public static PLMCoreModelerSession establishSession(Context context) throws Exception {
		PLMCoreModelerSession session = null;
		session = PLMCoreModelerSession.getPLMCoreModelerSessionFromContext(context);
		// The session is opened here; closing it is left to the caller.
		session.openSession();
		return session;
	}

	/***
	 * Get an EntitId from an entityDef
	 * 
	 * @param entitydef : entity definition
	 * @return entityId
	 * @throws Exception
	 */
	public static String getEntityId(PLMxEntityDef entitydef) throws Exception {
		String entityId = "";
		if (entitydef != null) {
			String[] arrTableRowPLMIdentifier = null;
			String plmIdentifier = null;
			try {
				plmIdentifier = entitydef.getPLMIdentifier();
				// The identifier has an 8-character prefix; the id is the first comma field after
				// it. A shorter identifier throws.
				String arrstrid = plmIdentifier.substring(8); //remove the 8-character prefix
				arrTableRowPLMIdentifier = arrstrid.split(",");
			} catch (Exception e) {
				throw new Exception(e);
			}
			entityId = arrTableRowPLMIdentifier[0];
		}
		return entityId;
	}

	/***
	 * Get a PLMxReferenceEntity from a physical id
	 * 
	 * @param context
	 * @param session
	 * @param physicalid
	 * @return PLMxReferenceEntity
	 * @throws Exception
	 */
	public static PLMxReferenceEntity getReferenceEntityFromPhysicalId(Context context, PLMCoreModelerSession session,
			String[] physicalid) throws Exception {

		PLMxReferenceEntity refEntDef = null;

		List<PLMxEntityDef> lstRefEnt = getPLMEntitiesFromPhysicalIds(context, session, physicalid);
		// When several entities match, the last one of the wanted class wins; none gives null.
		for (PLMxEntityDef entDefToIndex : lstRefEnt) {
			if ((Object) entDefToIndex instanceof PLMxReferenceEntity) {
				refEntDef = (PLMxReferenceEntity) (Object) entDefToIndex;
			}
		}
		return refEntDef;
	}

	/***
	 * Get a PLMxRefInstanceEntity from a physical id
	 * 
	 * @param context
	 * @param session
	 * @param physicalid
	 * @return PLMxRefInstanceEntity
	 * @throws Exception
	 */
	public static PLMxRefInstanceEntity getInstanceEntityFromPhysicalId(Context context, PLMCoreModelerSession session,
			String physicalid) throws Exception {
		String[] tabPhysicalId = { physicalid };
		PLMxRefInstanceEntity refEntDef = null;

		List<PLMxEntityDef> lstInstanceEnt = getPLMEntitiesFromPhysicalIds(context, session, tabPhysicalId);
		for (PLMxEntityDef entDefToIndex : lstInstanceEnt) {
			if ((Object) entDefToIndex instanceof PLMxRefInstanceEntity) {
				refEntDef = (PLMxRefInstanceEntity) (Object) entDefToIndex;
			}
		}
		return refEntDef;
	}

	/***
	 * Get a PLMxEntity from a physical Id
	 * 
	 * @param context
	 * @param session
	 * @param physicalid
	 * @return PLMxEntityDef
	 * @throws Exception
	 */
	public static PLMxEntityDef getPLMEntityFromPhysicalId(Context context, PLMCoreModelerSession session,
			String physicalid) throws Exception {
		String[] phyID = { physicalid };
		// Throws IndexOutOfBounds when no entity is found for the id.
		return getPLMEntitiesFromPhysicalIds(context, session, phyID).get(0);
	}

	/***
	 * Get a set of PLMEntityDef from an array of physical Id
	 * 
	 * @param context
	 * @param session
	 * @param physicalids
	 * @return list of {@link PLMxEntityDef}
	 * @throws Exception
	 */
	public static List<PLMxEntityDef> getPLMEntitiesFromPhysicalIds(Context context, PLMCoreModelerSession session,
			String[] physicalids) throws Exception {

		PLMxEntityDef indexToget = null; //source for which entity has to be indexed

		IPLMxCoreAccess vplmaccess = session.getVPLMAccess();

		String[] plmIDList = vplmaccess.convertM1IDinPLMID(physicalids); // convert to PLM ids
		PLMxJResultSet resultSet = null;

		List<PLMxEntityDef> lstDef = new ArrayList<>();

		for (String plmID : plmIDList) {
			resultSet = vplmaccess.getProperties(plmID); // gets the properties of the plmID of the entity
			// Only the first row for each PLM id is read; the next() result is not checked.
			resultSet.next();
			indexToget = (PLMxEntityDef) resultSet.extractEntityFromRow();// complete information of the entity in resultset

			// A null row entity fails instanceof and is skipped, so the list can be shorter than
			// the id array.
			if (indexToget instanceof PLMxEntityDef) {
				lstDef.add((PLMxEntityDef) indexToget);
			}
		}

		return lstDef;
	}

	/***
	 * Convert physical Ids to PLM Ids
	 * 
	 * @param session
	 * @param physicalids
	 * @return array of PLM Id
	 * @throws Exception
	 */
	public static String[] convertM1IDs(PLMCoreModelerSession session, String[] physicalids) throws Exception {

		String[] plmIds = new String[physicalids.length];
		String[] plmIDList = session.getVPLMAccess().convertM1IDinPLMID(physicalids); // convert to PLM ids
		// Copies as many entries as there are input ids; a shorter converted array throws.
		for (int i = 0; i < physicalids.length; i++) {
			plmIds[i] = plmIDList[i];
		}

		return plmIds;
	}

	/**
	 * Get a PLMxRepresentationEntity from a physical Id
	 * 
	 * @param session
	 * @return PLMxRepresentationEntity
	 * @throws Exception
	 */
	public static PLMxRepresentationEntity getRepresentationEntityFromPhysicalId(Context context, PLMCoreModelerSession session,
			String[] phyID) throws Exception {

		PLMxRepresentationEntity rep = null;

		List<PLMxEntityDef> lstDef = getPLMEntitiesFromPhysicalIds(context, session, phyID);
		for (PLMxEntityDef def : lstDef) {
			if ((Object) def instanceof PLMxRepresentationEntity) {
				rep = (PLMxRepresentationEntity) (Object) def;
			}
		}

		return rep;
	}

	/***
	 * Get an Instance from a reference
	 * 
	 * @param referenceId
	 * @return instanceId
	 * @throws Exception
	 */
	public static String getInstanceFromReference(Context context, String referenceId) throws Exception {
		String instanceId = "";
		String mqlCmd = "print bus $1 select $2 dump";
		// With several RFLVPMLogicalInstance instances the dump gives comma-separated ids.
		String[] mqlCmdArguments = new String[] { referenceId, "to[RFLVPMLogicalInstance].physicalid" };

		instanceId = MqlUtil.mqlCommand(context, mqlCmd, mqlCmdArguments);

		return instanceId;
	}

	/***
	 * Get a parent's reference from an instance
	 * 
	 * @param instanceId
	 * @return reference Id
	 * @throws Exception
	 */
	public static String getParentReferenceFromInstance(Context context, String instanceId) throws Exception {
		String referenceId = "";
		String mqlCmd = "print connection $1 select $2 dump";
		String[] mqlCmdArguments = new String[] { instanceId, "from.physicalid" };

		referenceId = MqlUtil.mqlCommand(context, mqlCmd, mqlCmdArguments);

		return referenceId;
	}

	/***
	 * Get a parent's reference from a reference
	 * 
	 * @param referenceId
	 * @return reference Id
	 * @throws Exception
	 */
	public static String getParentReferenceFromReference(Context context, String referenceId) throws Exception {
		String parentRefId = "";
		String mqlCmd = "print bus $1 select $2 dump";
		// Goes through the incoming instance to its from end, giving parent reference ids, comma
		// separated when there are several.
		String[] mqlCmdArguments = new String[] { referenceId, "to[RFLVPMLogicalInstance].from.physicalid" };

		parentRefId = MqlUtil.mqlCommand(context, mqlCmd, mqlCmdArguments);

		return parentRefId;
	}
}
