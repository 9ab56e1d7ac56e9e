/*
 * Static helpers for transfers: they check whether two sets of transfer options or two owners
 * match, and they inspect 3D shape objects through the database context. Owner matching reduces
 * each owner to its person, collaborative space and organization IDs through the three ID getters,
 * and each getter turns a missing part into an empty string.
 */
package com.lanvebex.collaborative.TOSClasses;

import com.lanvebex.basicServicesClasses.UObjectWithSelect;
import com.lanvebex.collaborative.CollabSpace;
import com.lanvebex.collaborative.Organization;
import com.lanvebex.collaborative.Owner;
import com.lanvebex.collaborative.Person;
import com.lanvebex.collaborative.RestrictionTransfer;
import com.lanvebex.collaborative.TransferOptions;
import com.calnera.apps.domain.DomainObject;

import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

public class TransferServices {

	/**
	 * Returns false if either argument is null. Otherwise the five flags and the restriction count
	 * must match before restrictions are compared pairwise by index, so the same restrictions in a
	 * different order count as different.
	 */
	public static boolean isSameTransferOptions(TransferOptions p_option1, TransferOptions p_option2) {
		if ((p_option1 == null) || (p_option2 == null)) {
			return false;
		}

		if ((p_option1.isExpandAll() == p_option2.isExpandAll())
				&& (p_option1.isSelectInstance() == p_option2.isSelectInstance())
				&& (p_option1.isExpandFolder() == p_option2.isExpandFolder())
				&& (p_option1.isExpandSubFolder() == p_option2.isExpandSubFolder())
				&& (p_option1.isSelectReference() == p_option2.isSelectReference())
				&& (p_option1.getRestrictions().size() == p_option2.getRestrictions().size())) {

			List p_list2 = p_option2.getRestrictions();
			List p_list1 = p_option1.getRestrictions();
			int size = p_list2.size();
			for (int i = 0; i < size; i++) {
				if (!((RestrictionTransfer) p_list2.get(i)).getType()
						.equals(((RestrictionTransfer) p_list1.get(i)).getType())) {
					return false;
				}

				if (!((RestrictionTransfer) p_list2.get(i)).getValue()
						.equals(((RestrictionTransfer) p_list1.get(i)).getValue())) {
					return false;
				}
			}
			return true;
		}

		return false;
	}

	/**
	 * An owner with no person yields an empty string, so two owners that both lack a person
	 * compare equal in isSameOwner; the next two getters follow the same rule.
	 */
	public static String getPersonId(Owner p_owner) {
		String personId = "";
		Person person = p_owner.getPerson();
		if (person != null) {
			personId = person.getPersonID();
		}
		return personId;
	}

	public static String getCSId(Owner p_owner) {
		String CSId = "";
		CollabSpace CS = p_owner.getCollabSpace();
		if (CS != null) {
			CSId = CS.getCollabSpaceID();
		}
		return CSId;
	}

	public static String getOrgId(Owner p_owner) {
		String Org = "";
		Organization org = p_owner.getOrganization();
		if (org != null) {
			Org = org.getOrgID();
		}
		return Org;
	}

	public static boolean isSameOwner(Owner p_owner1, Owner p_owner2) {
		// Comments match when both are the same reference, which covers both being null, or when
		// the first is non-null and equals the second.
		boolean bCommentEqual = (p_owner1.getComment() == p_owner2.getComment())
				|| ((p_owner1.getComment() != null) && (p_owner1.getComment().equals(p_owner2.getComment())));
		if (bCommentEqual) {
			if (getPersonId(p_owner1).equals(getPersonId(p_owner2)) && getCSId(p_owner1).equals(getCSId(p_owner2))
					&& getOrgId(p_owner1).equals(getOrgId(p_owner2))) {
				return true;
			}
		}

		return false;
	}

	public static boolean isAggregated3DShape(Context p_ctx, String p_busObjectId) throws Exception {
		DomainObject p_busObject = DomainObject.newInstance(p_ctx, p_busObjectId);
		// Both checks must pass: for example, a 3DShape whose usage attribute holds any value
		// other than 3DPart returns false.
		if (!p_busObject.getInfo(p_ctx, "type").equals("3DShape")) {
			return false;
		}
		if (!p_busObject.getInfo(p_ctx, "attribute[PLMEntity.V_usage]").equals("3DPart")) {
			return false;
		}
		return true;
	}

	public static String getOwning3DPartOf3DShape(Context p_ctx, String p_3DShapeId) throws Exception {
		UObjectWithSelect p_3DShape = UObjectWithSelect.newInstance(p_ctx, p_3DShapeId);
		if (p_3DShape == null) {
			throw new Exception();
		}
		// Reads physicalid of the object linked through VPMRepInstance; a null or empty result map
		// makes the method return null rather than throw.
		Map p_maInfo = p_3DShape.getBus().getRelatedObject(p_ctx, "VPMRepInstance", false,
				new StringList("physicalid"), new StringList());
		if ((p_maInfo != null) && (!p_maInfo.isEmpty())) {
			return (String) p_maInfo.get("physicalid");
		}
		return null;
	}
}
