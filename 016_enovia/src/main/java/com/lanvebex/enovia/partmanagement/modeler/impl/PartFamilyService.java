/*
 * Manages a part family object: creating it, reading its info and classifying parts under it
 * through the Classified Item relationship. The service holds one family id, given by the
 * constructor or replaced by create, and the reading and connecting operations check that it is
 * non-empty first. createAndConnectPart ties these together: if the family's name generator is on,
 * it builds a unique name from the family's prefix, base number, sequence pattern and suffix,
 * advancing the stored last-used sequence. It then creates the part through a part service and
 * connects the part to the family.
 */
package com.lanvebex.enovia.partmanagement.modeler.impl;

import com.lanvebex.enovia.partmanagement.modeler.constants.PartMgtConstants;
import com.lanvebex.enovia.partmanagement.modeler.dvo.PartFamily;
import com.lanvebex.enovia.partmanagement.modeler.exception.PartMgtException;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.dvo.IPartFamily;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.input.IObjectIngress;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.input.IPartIngress;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.services.IPartFamilyService;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.services.IPartService;
import com.lanvebex.enovia.partmanagement.modeler.kernel.PartMgtKernel;
import com.lanvebex.enovia.partmanagement.modeler.util.PartMgtUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.jsystem.util.MxMatcher;
import com.calnera.jsystem.util.MxPattern;

import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class PartFamilyService implements IPartFamilyService {
	/**
	 * The family id this service works on; it stays null when the constructor receives null, until
	 * create sets it.
	 */
	private String objectId;

	@Override
	public String getPartFamilyId() {
		return objectId;
	}

	/**
	 * The id is stored as given, even null, so a service for a family not yet created can be built
	 * and then call create; the context is unused.
	 */
	public PartFamilyService(Context context, String objectId) throws MatrixException {
		setObjectId(objectId);
	}

	@Override
	public void checkLicense(Context context)
			throws MatrixException, PartMgtException {
		PartMgtUtil.checkLicense(context, new String[] { "ENO_ENG_TP", "ENO_LBC_TP" });
	}

	@Override
	public void create(Context context, IObjectIngress ingressPartFamily)
			throws MatrixException, PartMgtException {
		// Missing type and policy default to Part Family and Classification on the caller's
		// ingress object itself, and the new object's id replaces any id this service held.
		checkLicense(context);
		if (PartMgtUtil.isNullOrEmpty(ingressPartFamily.getType()))
			ingressPartFamily.setType(PartMgtConstants.TYPE_PART_FAMILY);
		if (PartMgtUtil.isNullOrEmpty(ingressPartFamily.getPolicy()))
			ingressPartFamily.setPolicy(PartMgtConstants.POLICY_CLASSIFICATION);
		setObjectId(PartMgtKernel.create(context, ingressPartFamily).getObjectId(context));
	}

	@Override
	public IPartFamily getInfo(Context context)
			throws MatrixException, PartMgtException {
		validatePartFamilyId();
		return new PartFamily(PartMgtKernel.getInfo(context, getPartFamilyId()));
	}

	@Override
	public String createAndConnectPart(Context context, IPartIngress ingressService)
			throws MatrixException, PartMgtException {
		validatePartFamilyId();
		IPartFamily iPartFamily = getInfo(context);
		// A generated name overwrites any name already set on the ingress.
		if (iPartFamily.isNameGeneratorOn()) 
			ingressService.setName(getPartName(context, iPartFamily));
		IPartService iService = IPartService.getService(context,ingressService);
		iService.setCollaborateToDesign(true);
		iService.create(context, ingressService);
		// The part is connected only after it exists, using the id the part service holds after
		// create, and no relationship attributes are set.
		addClassifiedItem(context, iService.getObjectId(), null);
		return iService.getObjectId();
	}

	@Override
	public void addParts(Context context, String[] partsArray)
			throws MatrixException, PartMgtException {
		validatePartFamilyId();
		// The license is checked only after the family id passes validation and before any part is
		// connected.
		checkLicense(context);
		int iNoOfParts = PartMgtUtil.getLength(partsArray);
		for (int i = 0; i < iNoOfParts; i++)
			addClassifiedItem(context, partsArray[i], null);
	}

	@Override
	public void removeParts(Context context, String[] partsArray)
			throws MatrixException, PartMgtException {
		// Expands the family's current classified parts, keeps the relationship ids of those whose
		// id was requested, and removes them in one call; requested ids not in the family are
		// skipped, so removing A and C from a family holding A and B removes only A's connection.
		if (PartMgtUtil.getLength(partsArray) > 0) {
			MapList mlParts = getParts(context, null);
			StringList slPartsId = PartMgtUtil.createStringList(partsArray);
			StringList slRelId = new StringList(PartMgtUtil.getLength(partsArray));

			int iSize = mlParts.size();
			Map mpPart = null;
			for (int i = 0; i < iSize; i++) {
				mpPart = (Map) mlParts.get(i);
				if (slPartsId.contains(PartMgtUtil.getStringValue(mpPart, "id"))) {
					slRelId.addElement(PartMgtUtil.getStringValue(mpPart, "id[connection]"));
				}
			}
			PartMgtKernel.removeConnections(context, PartMgtUtil.getValuesInArray(slRelId));
		}
	}

	@Override
	public MapList getParts(Context context, StringList slObjSelects)
			throws MatrixException, PartMgtException {
		validatePartFamilyId();
		// With no selects given only the id is read; the relationship id is requested on every
		// call because removeParts needs it to find the connection to remove.
		if (PartMgtUtil.getSize(slObjSelects) == 0)
			slObjSelects = PartMgtUtil.createStringList(new String[] { "id" });
		return PartMgtKernel.expandFirstLevel(context, getPartFamilyId(),
				PartMgtConstants.RELATIONSHIP_CLASSIFIED_ITEM, PartMgtConstants.TYPE_PART,
				slObjSelects, new StringList("id[connection]"));
	}

	private void addClassifiedItem(Context context, String sObjectId, Map<String, String> mpRelAttr)
			throws MatrixException, PartMgtException {
		PartMgtKernel.connect(context, getPartFamilyId(), sObjectId,
				PartMgtConstants.RELATIONSHIP_CLASSIFIED_ITEM, mpRelAttr);
	}

	private void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	private void validatePartFamilyId() throws MatrixException {
		if (PartMgtUtil.isNullOrEmpty(getPartFamilyId()))
			throw new MatrixException("this operation cannot be performed as Part Family Id NULL/Empty");
	}

	/**
	 * Layout is prefix and separator, base number and separator, the sequence, then separator and
	 * suffix, each optional piece added only when non-empty; prefix "PF", separator "-", no base
	 * number, sequence pattern "0000" at value 12 and no suffix give "PF-0012".
	 */
	private String getPartAutoName(Context context, IPartFamily iPartFamily) throws MatrixException {
		StringBuffer sbPartName = new StringBuffer(10);
		if (PartMgtUtil.isNotNullAndNotEmpty(iPartFamily.getPrefixPattern())) {
			sbPartName.append(iPartFamily.getPrefixPattern());
			sbPartName.append(iPartFamily.getPatternSeparator());
		}

		if (PartMgtUtil.isNotNullAndNotEmpty(iPartFamily.getBaseNumber())) {
			sbPartName.append(iPartFamily.getBaseNumber());
			sbPartName.append(iPartFamily.getPatternSeparator());
		}

		// Calling this advances and stores the family's last-used sequence, so each attempt uses
		// up a number even if the name later turns out to be taken.
		String seqValue = getNextInSequence(context, iPartFamily).toString();
		String sSequence = getSeqName(iPartFamily.getSequencePattern(), seqValue);
		sbPartName.append(sSequence);

		if (PartMgtUtil.isNotNullAndNotEmpty(iPartFamily.getSuffixPattern())) {
			sbPartName.append(iPartFamily.getPatternSeparator());
			sbPartName.append(iPartFamily.getSuffixPattern());
		}
		return sbPartName.toString();
	}

	private String getPartName(Context context, IPartFamily iPartFamily) throws MatrixException {
		String sPartName = "";
		boolean isUnique = false;
		int iCount = 0;
		// Retries until no Part of that name exists; from the second try on the family info is
		// read again so the next number starts from the value the previous try stored, e.g. last
		// used 5: the first try uses 6, and if that name is taken the reread sees 6 and the next
		// try uses 7.
		while (!isUnique) {
			if (iCount > 0)
				iPartFamily = getInfo(context);
			sPartName = getPartAutoName(context, iPartFamily);
			isUnique = !PartMgtUtil.isObjectExists(context, PartMgtConstants.TYPE_PART, sPartName, null);
			iCount++;
		}
		return sPartName;
	}

	/**
	 * The lock is this service object, so calls through one instance run one at a time; a stored
	 * value that is not an integer makes Integer.parseInt throw NumberFormatException.
	 */
	private synchronized Integer getNextInSequence(Context context, IPartFamily iPartFamily)
			throws MatrixException {
		int iLastUsedSequence = Integer.parseInt(iPartFamily.getLastUsedSequence());
		int iNextSequence = iLastUsedSequence + 1;
		IObjectIngress ingressInfo = IObjectIngress.getService();
		ingressInfo.setAttribute(PartMgtConstants.ATTRIBUTE_PART_FAMILY_LAST_USED_SEQUENCE,
				Integer.toString(iNextSequence));
		PartMgtKernel.update(context, ingressInfo, iPartFamily.getObjectId());
		return iNextSequence;
	}

	private String getSeqName(String sSequencePattern, String sSequenceValue) throws MatrixException {
		String sNextInseq;
		// The regex matches the last N characters of the pattern, N being the value's length, and
		// replaces them with the value: pattern "0000" and value "12" give "0012". When the value
		// is longer than the pattern nothing matches and the value is used alone, e.g. "12345" for
		// a four-character pattern.
		String sFindStr = ".{" + sSequenceValue.length() + "}$"; // NOSONAR this regex works
		MxPattern pattern = MxPattern.compile(sFindStr);
		MxMatcher matcher = pattern.matcher(sSequencePattern);
		
		if (matcher.find())
			sNextInseq = matcher.replaceFirst(sSequenceValue);
		else
			sNextInseq = sSequenceValue;
		return sNextInseq;
	}

}
