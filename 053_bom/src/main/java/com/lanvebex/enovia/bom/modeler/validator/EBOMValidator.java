/*
 * Checks EBOM add, modify, remove, replace and move requests against parent state, child part
 * flags, quantity and unit of measure, reference designator and find number rules, and throws a
 * BOMMgtException with a localized message at the first rule that fails. Each operation entry
 * first runs the inherited check, then wraps the inherited iBOM as an IEBOM in the iEBOM field,
 * which every later check reads. Replace runs its own rules and then the full add checks. Move
 * runs remove checks, rebinds the parent to the move target and then runs add checks. Attribute
 * rules run only when the ingress carries a non-empty attribute map.
 */
package com.lanvebex.enovia.bom.modeler.validator;

import com.lanvebex.enovia.bom.modeler.constants.BOMMgtConstants;
import com.lanvebex.enovia.bom.modeler.exception.BOMMgtException;
import com.lanvebex.enovia.bom.modeler.interfaces.dvo.IEBOM;
import com.lanvebex.enovia.bom.modeler.interfaces.input.IBOMFilterIngress;
import com.lanvebex.enovia.bom.modeler.interfaces.input.IBOMIngress;
import com.lanvebex.enovia.bom.modeler.interfaces.services.IBOMService;
import com.lanvebex.enovia.bom.modeler.kernel.BOMMgtKernel;
import com.lanvebex.enovia.bom.modeler.util.BOMMgtUtil;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.parameterization.IParameterization;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.services.IPartService;
import com.calnera.apps.domain.util.FrameworkUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Top level validator class for EBOM
 *
 */

public class EBOMValidator extends BOMValidator {

	/**
	 * Shared by all check methods and assigned by each entry point before any check runs, so
	 * calling a check directly while this is still null fails on the first iEBOM access.
	 */
	protected IEBOM iEBOM = null;



	@Override
	protected void validateAdd(Context context, IBOMService bomService, IBOMIngress bomIngress)  throws MatrixException, BOMMgtException {

		// The inherited add check runs first, and the line after it reads the inherited iBOM to
		// build the EBOM view.
		super.validateAdd(context, bomService, bomIngress);
		// Rebound on every call because validateReplace and validateMove call this method again
		// after their own steps, and each call must see the current iBOM.
		iEBOM    = IEBOM.getService(iBOM);

		// Part-level rules run before the attribute rules, and the first failure stops the chain,
		// so an obsolete part is reported before any quantity problem.
		validateObsoletePart(context, bomService, bomIngress);
		validateModificationAllowed(context,bomService,bomIngress);
		validateConfiguredPart(context, bomService, bomIngress);
		validateSparePart(context,bomService, bomIngress);
		validateIsVersionPart(context, bomService, bomIngress);
		// An empty attribute map skips every quantity, reference designator and find number rule,
		// so an add that sets no attributes is checked only by the part-level rules above.
		Map mpAttributes = bomIngress.getBOMAttributeMap();
		if(!mpAttributes.isEmpty()){
			validateQuantity(context, bomService, bomIngress);
			validateUOMAndQunatity(context, bomService, bomIngress);
			validateReferenceDesignatorAndQuantity(context,bomService, bomIngress);
			validateFindNumberValue(context, bomService, bomIngress);
			validateFindNumberUnique(context, bomService, bomIngress);
		}

	}

	@Override
	protected void validateModify(Context context, IBOMService bomService, IBOMIngress bomIngress)
	    throws MatrixException, BOMMgtException
	{

	    // Modify skips the obsolete, configured, spare and version checks that add applies, and
	    // only re-checks the parent state before the attribute rules.
	    super.validateModify(context, bomService, bomIngress);
	    iEBOM    = IEBOM.getService(iBOM);
	    validateModificationAllowed(context,bomService, bomIngress);
	    Map mpAttributes = bomIngress.getBOMAttributeMap();
	    if(!mpAttributes.isEmpty()){
	    	validateQuantity(context, bomService, bomIngress);
	    	// The legacy rule runs only for modify; it reads the stored connection, so it depends
	    	// on bomService already pointing at an existing connection.
	    	validateLegacyBOM(context, bomService,bomIngress);
	    	validateUOMAndQunatity(context, bomService, bomIngress);
	    	validateReferenceDesignatorAndQuantity(context, bomService, bomIngress);
	    	validateFindNumberValue(context, bomService, bomIngress);
	    	validateFindNumberUnique(context, bomService, bomIngress);
	    	// Runs last, and its body in this class is empty, so a subclass that overrides it adds
	    	// modify-time rules after all the others.
	    	validateModifyDesignCollaboration(context, bomService, bomIngress);
	    }
     }

	@Override
	protected void validateRemove(Context context, IBOMService bomService, IBOMIngress bomIngress)
	    throws MatrixException, BOMMgtException
	{

	    super.validateRemove(context, bomService, bomIngress);
	    iEBOM    = IEBOM.getService(iBOM);
	    // Removal is limited only by whether the parent's policy and current state allow changes.
	    validateModificationAllowed(context, bomService, bomIngress);
    }

	@Override
	protected void validateReplace(Context context, IBOMService bomService, IBOMIngress bomIngress)
	    throws MatrixException, BOMMgtException
	{

		super.validateReplace(context, bomService, bomIngress);
		iEBOM    = IEBOM.getService(iBOM);

	    // Design collaboration must not change through the replace
	    validateReplaceDesignCollaborations(context, bomService, bomIngress);

	    //For instance mode
        validateUOMAndQunatityForReplace(context, bomService, bomIngress);

        //For Rollup
        validateRowModificationForReplace(context, bomService, bomIngress);
        // After the replace-specific rules, the new line must also pass every add rule, including
        // the part flags and attribute checks for the incoming child.
        validateAdd(context, bomService, bomIngress);
    }

	@Override
	protected void validateMove(Context context, IBOMService bomService, IBOMIngress bomIngress)
	    throws MatrixException, BOMMgtException
	{

	    super.validateMove(context, bomService, bomIngress);
	    // The remove rules run against the current parent, before the parent is switched.
	    validateRemove(context, bomService, bomIngress);
	    // Rebinds the parent to the move target so that the add rules below check the destination;
	    // swapping this with the remove step would check the wrong parent.
	    setParentPart(context, bomIngress.getMoveToObjectId());
	    validateAdd(context, bomService, bomIngress);

	}

    protected void validateUOMAndQunatity(Context context, IBOMService bomService,IBOMIngress bomIngress) throws MatrixException, BOMMgtException {
        // With unit of measure "each", the quantity must be whole: "3" passes and "2.5" throws.
        if (iEBOM.isUnitOfMeasure_Each() && !BOMMgtUtil.isWholeNumber(iEBOM.getQuantity())) {
            throw BOMMgtUtil.createBOMException(context,"emxBOMPartManagement.BOMOperation.validation.DecimalNotAllowedForUOMEACH","emxBOMPartManagementStringResource");
        }
    }

	protected void validateObsoletePart(Context context, IBOMService bomService, IBOMIngress bomIngress)
		throws MatrixException, BOMMgtException {
		// A link is refused if either end is obsolete, so an obsolete parent can take no new
		// children and an obsolete child can be used nowhere.
		if(iParentPart.isObsolete() || iChildPart.isObsolete()) {
			throw BOMMgtUtil.createBOMException(context,"emxBOMPartManagement.Validation.ObsoletePart","emxBOMPartManagementStringResource");
		}
	}


	protected void validateConfiguredPart(Context context, IBOMService bomService, IBOMIngress bomIngress)
		throws MatrixException, BOMMgtException {

		// Configured parts cannot be added as children through this EBOM path.
		if (iChildPart.isConfiguredPart()) {
			throw BOMMgtUtil.createBOMException(context,"emxBOMPartManagement.Validation.ModifyErrorConfiguredPart","emxBOMPartManagementStringResource");
		}

	}

	protected void validateModificationAllowed(Context context, IBOMService bomService, IBOMIngress bomIngress)
		throws MatrixException, BOMMgtException {

		// The property key names the setting that lists which policy and state pairs permit
		// changes, and the parent's policy and current state are checked against it.
		if (!BOMMgtUtil.isModificationAllowed(context, iParentPart.getPolicy(),iParentPart.getCurrent(),"emxBOMPartManagement.ECPart.AllowApply")) {

        	String sErrorMessage = "emxBOMPartManagement.Validation.NonModifiablePartState";
			String [] messageArray = new String[4];
			// Spaces in the type become underscores to form the resource key, so type "Electrical
			// Part" is looked up as "emxFramework.Type.Electrical_Part".
			messageArray[0]= BOMMgtUtil.getDisplayPropertyValue(context,"emxFramework.Type."	+ iParentPart.getType().replace(" ", "_"),"emxFrameworkStringResource");// for getting Localized type
			messageArray[1]= iParentPart.getName();
			messageArray[2]= iParentPart.getRevision();
			// The state label key joins the policy, with underscores for spaces, and the current
			// state name, for example "emxFramework.State.My_Policy.Preliminary".
			messageArray[3]= BOMMgtUtil.getDisplayPropertyValue(context,"emxFramework.State." + iParentPart.getPolicy().replace(" ", "_") + "." + iParentPart.getCurrent(),
					"emxFrameworkStringResource");
			// The four values fill the message macros in order: localized type, name, revision and
			// localized state.
			sErrorMessage=BOMMgtUtil.getMacrosConvertedPropertyValue(context, sErrorMessage,messageArray, "emxBOMPartManagementStringResource");
			// The same resolved text is passed as both the actual and the display message.
			throw BOMMgtUtil.createBOMException(context,"emxBOMPartManagement.Validation.NonModifiablePartState",sErrorMessage,sErrorMessage);
		}
	}



	protected void validateReferenceDesignatorAndQuantity(Context context, IBOMService bomService, IBOMIngress bomIngress)
		throws MatrixException, BOMMgtException {

		// When this operator is "OR" in any letter case, a missing reference designator is allowed
		// even for parent types that normally require one.
		String sUniquenessOperator = bomService.getAutoExectionPropertyValue(context,"emxBOMPartManagement.EBOMUniquenessOperator");

		if(BOMMgtUtil.isEBOMRDRequired(context, iParentPart.getType()) && !"OR".equalsIgnoreCase(sUniquenessOperator) && BOMMgtUtil.isNullOrEmpty(iEBOM.getReferenceDesignator())){
			throw BOMMgtUtil.createBOMException(context,"emxBOMPartManagement.BOMOperation.validation.RDRequired","emxBOMPartManagementStringResource");
		}

		if(BOMMgtUtil.isNotNullAndNotEmpty(iEBOM.getReferenceDesignator())){

			// The pattern needs letters followed by digits, then any further letter-and-digit
			// groups joined by hyphen or comma; "R1,R5-R8" matches, and "1R" or "R" throws.
			if(!iEBOM.getReferenceDesignator().matches("[A-Z|a-z][A-Z|a-z]*\\d\\d*((-[A-Z|a-z][A-Z|a-z]*\\d\\d*)*|(,[A-Z|a-z][A-Z|a-z]*\\d\\d*)*)*")){
				throw BOMMgtUtil.createBOMException(context,"emxBOMPartManagement.BOMOperation.validation.InvalidCharacterInReferenceDesignator","emxBOMPartManagementStringResource");
			}

			// Tokens are split on the configured separator, and each token is either a single
			// designator or a range.
			StringList rdFieldValues = FrameworkUtil.split(iEBOM.getReferenceDesignator(), BOMMgtUtil.getRDSeparator(context));

			StringList rdFieldValueWithoutRange = new StringList();
			// The first token sets the prefix, and every later token must start with it, so
			// "R1,C2" is rejected.
			String sActualRefDesignatorValuePrefix = "";
			String sRDRangeSeparators = BOMMgtUtil.getRDRangeSeparator(context);
			int iStartingRange = 0;
			int iEndingRange = 0;

			for (int rdIndex = 0; rdIndex < rdFieldValues.size(); rdIndex++) {

				String sRDFieldValue = (String) rdFieldValues.get(rdIndex);

				// A range separator found at position 0 does not count as a range, so such a token
				// is handled as a single designator.
				if (sRDFieldValue.indexOf(sRDRangeSeparators) > 0) {

					StringList strRangeSeparatedReferenceDesignator = FrameworkUtil.split(sRDFieldValue,sRDRangeSeparators);

					String strStartRDWithPrefix = (String) strRangeSeparatedReferenceDesignator.get(0);
					String strEndRDWithPrefix = (String) strRangeSeparatedReferenceDesignator.get(1);

					if (BOMMgtUtil.isNullOrEmpty(sActualRefDesignatorValuePrefix)) {
						// The prefix is the start token with all digits removed, so "R5" gives
						// "R".
						sActualRefDesignatorValuePrefix = (strStartRDWithPrefix.replaceAll("\\d*", "")).trim();
					}

					// The end of a range must carry the same prefix: "R5-C8" throws.
					if(!strEndRDWithPrefix.startsWith(sActualRefDesignatorValuePrefix)){
						throw BOMMgtUtil.createBOMException(context,"emxBOMPartManagement.BOMOperation.validation.ReferenceDesignatorMultiplePrefix","emxBOMPartManagementStringResource");
					}

					// The prefix is removed as a regular expression before parsing, so "R5-R8"
					// gives 5 and 8. A leftover that is not an integer makes parseInt throw
					// NumberFormatException instead of a BOMMgtException.
					iStartingRange = Integer.parseInt((((String) strRangeSeparatedReferenceDesignator.get(0))
																		.replaceAll(sActualRefDesignatorValuePrefix, ""))
																		.trim());
					iEndingRange = Integer.parseInt((((String) strRangeSeparatedReferenceDesignator.get(1))
																		.replaceAll(sActualRefDesignatorValuePrefix, ""))
																		.trim());

					// The start must be strictly below the end, so "R8-R5" and "R5-R5" are
					// rejected. Only the two endpoints are checked against designators already
					// listed, not the values between them.
					if (iStartingRange >= iEndingRange
							||rdFieldValueWithoutRange.contains(strStartRDWithPrefix)
							|| rdFieldValueWithoutRange.contains(strEndRDWithPrefix)) {
						// Validate whether refdes range given correctly
						throw BOMMgtUtil.createBOMException(context,"emxBOMPartManagement.BOMOperation.validation.InvalidCharacterInReferenceDesignator","emxBOMPartManagementStringResource");
					}
					// The range is expanded inclusively: "R5-R8" adds R5, R6, R7 and R8, four
					// entries.
					for (int iRangeValue = iStartingRange; iRangeValue <= iEndingRange; iRangeValue++) {
						rdFieldValueWithoutRange.add(sActualRefDesignatorValuePrefix+ iRangeValue);
					}
				} else {
					if (BOMMgtUtil.isNullOrEmpty(sActualRefDesignatorValuePrefix)) {
						// If the first token is a single designator, it sets the prefix in the
						// same digit-stripping way as a range start.
						sActualRefDesignatorValuePrefix =sRDFieldValue.replaceAll("\\d*", "").trim();
					}

					if(!sRDFieldValue.startsWith(sActualRefDesignatorValuePrefix)){
						throw BOMMgtUtil.createBOMException(context,"emxBOMPartManagement.BOMOperation.validation.ReferenceDesignatorMultiplePrefix","emxBOMPartManagementStringResource");
					}

					// A single designator listed twice, as in "R1,R1", is rejected.
					if(rdFieldValueWithoutRange.contains(sRDFieldValue)){
						throw BOMMgtUtil.createBOMException(context,"emxBOMPartManagement.BOMOperation.validation.InvalidCharacterInReferenceDesignator","emxBOMPartManagementStringResource");
					}
					rdFieldValueWithoutRange.add(sRDFieldValue);
				}
			}
			// When the count check is enabled, the number of expanded designators must equal the
			// quantity: "R1,R5-R8" gives 5 entries, so the quantity must parse to 5.0.
			if( BOMMgtUtil.isRDQtyValidationEnabled(context) && rdFieldValueWithoutRange.size() != Double.parseDouble(iEBOM.getQuantity())) {
				throw BOMMgtUtil.createBOMException(context,"emxBOMPartManagement.BOMOperation.validation.ReferenceDesignatorAndQuantityMustMatch","emxBOMPartManagementStringResource");
			}
		}

	}

	protected void validateFindNumberValue(Context context, IBOMService bomService, IBOMIngress bomIngress) throws MatrixException, BOMMgtException{

		if(BOMMgtUtil.isNotNullAndNotEmpty(iEBOM.getFindNumber())){
			// The find number must be a positive integer whenever one is given; an empty find
			// number skips every check here.
			if(!BOMMgtUtil.isPositiveInteger(iEBOM.getFindNumber())){
				throw BOMMgtUtil.createBOMException(context,"emxBOMPartManagement.BOMOperation.validation.PositiveFindNumberRequired","emxBOMPartManagementStringResource");
			}
			String sFindNumberLength = bomService.getAutoExectionPropertyValue(context,"emxBOMPartManagement.FindNumberLength");

			// A missing length setting is treated as 0, and 0 or less means no length limit.
			if(BOMMgtUtil.isNullOrEmpty(sFindNumberLength)) {
				sFindNumberLength = "0";
			}

			// The limit counts characters: with a limit of 3, "1000" is rejected.
			if(Integer.parseInt(sFindNumberLength) > 0 && iEBOM.getFindNumber().length() > Integer.parseInt(sFindNumberLength)) {
				throw BOMMgtUtil.createBOMException(context,"emxBOMPartManagement.BOMOperation.validation.FNFieldLengthExceedsMaxLimit","emxBOMPartManagementStringResource");
			}
		}
	}

	protected void validateFindNumberUnique(Context context, IBOMService bomService,IBOMIngress bomIngress) throws MatrixException,BOMMgtException{

		// Runs only when a find number is given and find number uniqueness is enabled in the
		// configuration.
		if (BOMMgtUtil.isNotNullAndNotEmpty(iEBOM.getFindNumber())
				&& BOMMgtUtil.isEBOMFindNumberUniquenessEnabled(context)) {

			StringBuffer sbWhereExpression = new StringBuffer(50);
			// Builds an exact-match filter such as attribute[Find Number]=="10", so the expansion
			// returns only lines under the parent that share this find number.
			sbWhereExpression
					.append("attribute[")
					.append(BOMMgtConstants.ATTRIBUTE_FIND_NUMBER)
					.append("]==\"")
					.append(iEBOM.getFindNumber()).append("\"");
			IBOMFilterIngress iBOMFilterIngress = IBOMFilterIngress.getService();
			String objectSelect[] = { "id"};
			String relationshipSelect[] ={"id[connection]",BOMMgtConstants.SELECT_ATTRIBUTE_UNITOFMEASURE,BOMMgtConstants.SELECT_ATTRIBUTE_REFERENCE_DESIGNATOR,"physicalid"};
			iBOMFilterIngress.setObjectSelect(objectSelect);
			iBOMFilterIngress.setRelationshipSelect(relationshipSelect);
			iBOMFilterIngress.setRelationshipWhereExpression(sbWhereExpression.toString());

			// The expansion runs as super user, so lines the current user cannot see still count
			// as conflicts.
			for (Iterator iterator = BOMMgtKernel.expandWithSuperUser(context,iParentPart.getObjectId(),iBOMFilterIngress).iterator(); iterator.hasNext();) {
				Map sFindNumberMap = (Map) iterator.next();

				String sPartId = BOMMgtUtil.getStringValue(sFindNumberMap, "id");
				String sRelId  = BOMMgtUtil.getStringValue(sFindNumberMap, "id[connection]");
				String sPhysicalId = BOMMgtUtil.getStringValue(sFindNumberMap, "physicalid");
				String sChildUOMId = BOMMgtUtil.getStringValue(sFindNumberMap, BOMMgtConstants.SELECT_ATTRIBUTE_UNITOFMEASURE);

				/* ignore existing connection */
				if (sRelId.equals(bomService.getConnectionId())|| sPhysicalId.equals(bomService.getConnectionId())) {
						// The line being modified is matched by either its connection id or its
						// physical id, so it never conflicts with itself.
						continue;
				}

				/* Find Number uniqueness is not validated for below case
				 * If UOM is EA and Child part iteration is same then
				 * validate whether Existing Line and Current Line both have or both lack an RD value
				 * Scenario - Add At Same Level
				 */
				if (sPartId.equals(iChildPart.getObjectId())
						&& "EA (each)".equals(sChildUOMId)
						&& iEBOM.isUnitOfMeasure_Each()
						&& validateRDValue(sFindNumberMap)) {
					// A repeated find number is tolerated only for the same child object with "EA
					// (each)" on both lines, where either both lines have a reference designator
					// or neither does.
					continue;
				}
				// Any other line that shares the find number makes the request fail.
				throw BOMMgtUtil.createBOMException(context,"emxBOMPartManagement.Validation.FindNumberNotUnique","emxBOMPartManagementStringResource");
			}
		}
	}

	protected void validateReferenceDesignatorUnique(Context context, IBOMService bomService,IBOMIngress bomIngress) throws MatrixException, BOMMgtException{

		// Runs only when the new line has a reference designator and designator uniqueness is
		// enabled.
		if (BOMMgtUtil.isNotNullAndNotEmpty(iEBOM.getReferenceDesignator())
				&& BOMMgtUtil.isRDUnique(context)) {
			StringBuffer sbWhereExpression = new StringBuffer(50);
			IBOMFilterIngress iBOMFilterIngress = IBOMFilterIngress.getService();
			String relationshipSelect[] ={"id[connection]",BOMMgtConstants.SELECT_ATTRIBUTE_REFERENCE_DESIGNATOR};
			iBOMFilterIngress.setRelationshipSelect(relationshipSelect);
			// Only existing lines with a non-empty reference designator are fetched.
			sbWhereExpression.append("attribute[").append(BOMMgtConstants.ATTRIBUTE_REFERENCE_DESIGNATOR).append("]!=\"\"");
			iBOMFilterIngress.setRelationshipWhereExpression(sbWhereExpression.toString());
			String strRDRangeSeparators = BOMMgtUtil.getRDRangeSeparator(context);
			Map mapConnectionVsRd = new HashMap();
			// Expands from bomService.getParentId() and maps each connection id to its
			// designators, with ranges expanded into single values.
			for (Iterator iterator = BOMMgtKernel.expandWithSuperUser(context,bomService.getParentId(),iBOMFilterIngress).iterator(); iterator.hasNext();) {
				Map map = (Map) iterator.next();
				mapConnectionVsRd.put(
							(String) map.get("id[connection]"),
							BOMMgtUtil.convertRDRangeToDelimited((String)map.get(BOMMgtConstants.SELECT_ATTRIBUTE_REFERENCE_DESIGNATOR),strRDRangeSeparators,BOMMgtUtil.getRDSeparator(context)));
			}
			StringList stRDrefvalues = null;

			if(mapConnectionVsRd != null && !mapConnectionVsRd.isEmpty()){
				// The new designator is expanded the same way, so a new "R2" matches an existing
				// "R1-R3".
				stRDrefvalues = BOMMgtUtil.convertRDRangeToDelimited(iEBOM.getReferenceDesignator(),strRDRangeSeparators, BOMMgtUtil.getRDSeparator(context));
				String sConnectionId = bomService.getConnectionId();

				for (Iterator iterator = stRDrefvalues.iterator(); iterator.hasNext();) {
					String stRefValue = (String) iterator.next();

					for (Iterator iter = mapConnectionVsRd.entrySet().iterator(); iter.hasNext();) {
						Map.Entry excistingEntry = (Map.Entry) iter.next();
						// The line whose connection id equals the one being edited is skipped, so
						// a line does not clash with its own old value.
						if(!((String)excistingEntry.getKey()).equals(sConnectionId)){
							StringList tempRefValues = (StringList)excistingEntry.getValue();
							if(tempRefValues.contains(stRefValue)){
								throw BOMMgtUtil.createBOMException(context,"emxBOMPartManagement.Validation.RDNotUnique","emxBOMPartManagementStringResource");
							}
						}
					}
				}
			}
		}
	}

	protected void validateQuantity(Context context, IBOMService bomService,IBOMIngress bomIngress) throws MatrixException, BOMMgtException{

		String decimalSymbol = BOMMgtUtil.getPropertyValue(context, "emxFramework.DecimalSymbol");

		String qty = iEBOM.getQuantity();
		// Under a comma decimal symbol, each run of commas becomes a dot, so "1,5" is checked as
		// "1.5".
		if(","	.equals(decimalSymbol)) {
			qty = qty.replaceAll("\\,,*", ".");
		}
		// Allows digits with an optional fraction, for example "2", "2.5" or ".5"; a sign, an
		// exponent or a thousands separator fails the match.
		Pattern optionalDecimalDecimal = Pattern.compile("^\\d*(\\.\\d+)?");
		Matcher match = optionalDecimalDecimal.matcher(qty);
		// A value equal to zero, such as "0" or "0.00", is rejected. An empty quantity matches the
		// pattern, so parseDouble throws NumberFormatException.
		if(!match.matches() || Double.parseDouble(qty) == 0){
			throw BOMMgtUtil.createBOMException(context,"emxBOMPartManagement.BOMOperation.validation.QuantityHasToBeGreaterThanZero","emxBOMPartManagementStringResource");
		}
	}

	protected void validateSparePart(Context context, IBOMService bomService, IBOMIngress bomIngress) throws MatrixException, BOMMgtException {
		// A spare-part child is refused, and the CHILDPART placeholder is filled with the
		// localized spare-part attribute label, not the child's name.
		if(iChildPart.isSparePart()){
			String sErrorMessage = "emxBOMPartManagement.Validation.ModifyErrorAddPart";
			String sAttributeSparePart = BOMMgtUtil.getActualPropertyValue(context,"emxFramework.Attribute.Spare_Part","emxFrameworkStringResource");
			String sActualMessage = BOMMgtUtil.getActualPropertyValue(context,sErrorMessage,"emxBOMPartManagementStringResource");
			String sDisplayMessage = BOMMgtUtil.getDisplayPropertyValue(context,sErrorMessage,"emxBOMPartManagementStringResource");

			// Placeholders are replaced in both the stored and the display message, so the log
			// text and the user text agree.
			sActualMessage = sActualMessage.replace("CHILDPART",sAttributeSparePart).replace("PARENTPART",iParentPart.getName());
			sDisplayMessage = sDisplayMessage.replace("CHILDPART",sAttributeSparePart).replace("PARENTPART",iParentPart.getName());

			throw BOMMgtUtil.createBOMException(context,sErrorMessage,sActualMessage,sDisplayMessage);
		}
	}



	protected void validateIsVersionPart(Context context, IBOMService bomService,IBOMIngress bomIngress) throws MatrixException, BOMMgtException {

		// Uses the same message key as the spare-part rule, but CHILDPART becomes the child's own
		// name.
		if(iChildPart.isVersion()){
			String sErrorMessage = "emxBOMPartManagement.Validation.ModifyErrorAddPart";
			String sActualMessage = BOMMgtUtil.getActualPropertyValue(context,sErrorMessage,"emxBOMPartManagementStringResource");
			String sDisplayMessage = BOMMgtUtil.getDisplayPropertyValue(context,sErrorMessage,"emxBOMPartManagementStringResource");

			sActualMessage = sActualMessage.replace("CHILDPART",iChildPart.getName()).replace("PARENTPART",iParentPart.getName());
			sDisplayMessage = sDisplayMessage.replace("CHILDPART",iChildPart.getName()).replace("PARENTPART",iParentPart.getName());

			throw BOMMgtUtil.createBOMException(context,sErrorMessage,sActualMessage,sDisplayMessage);


		}
	}

	/**
	 * Returns true when the new line and the existing line either both have or both lack a
	 * reference designator, as used by the find number rule for repeated "each" lines.
	 */
	private boolean validateRDValue(Map sFindNumberMap){
		String sExistingLineRDValue = (String) BOMMgtUtil.getStringValue(sFindNumberMap,
				BOMMgtConstants.SELECT_ATTRIBUTE_REFERENCE_DESIGNATOR);

		/*
		 * Valid when neither the current line nor the existing line has an RD
		 * value, or when both have one
		 */

		if ((BOMMgtUtil.isNullOrEmpty(iEBOM.getReferenceDesignator()) && BOMMgtUtil.isNullOrEmpty(sExistingLineRDValue))
				|| (BOMMgtUtil.isNotNullAndNotEmpty(iEBOM.getReferenceDesignator()) && BOMMgtUtil.isNotNullAndNotEmpty(sExistingLineRDValue))) {
			return true;
		} else {
			return false;
		}
	}

	private boolean isLegacyComponent(Context context, IBOMService bomService) throws MatrixException{
	    // Reads the attributes stored on the existing connection, not the incoming values.
	    IEBOM iInstanceEBOM = IEBOM.getService(BOMMgtUtil.getEBOMAttribute(context, bomService.getConnectionId()));
	    Float   flCurrentQuantity	= Float.parseFloat(iInstanceEBOM.getQuantity());
	    // A stored line is legacy when its unit is "each" and its quantity is not exactly 1, for
	    // example "each" with quantity 3.
	    return (iInstanceEBOM.isUnitOfMeasure_Each()   && 	1.0f != flCurrentQuantity);
    }

	protected void validateLegacyBOM(Context context, IBOMService bomService,
			IBOMIngress bomIngress) throws MatrixException, BOMMgtException{
		// In instance mode, a legacy line may be modified only if the request sets a new quantity
		// or a new unit of measure; otherwise it throws.
		if (IParameterization.getService(context).isUnConfiguredBOMMode_Instance(context) && isLegacyComponent(context, bomService)) {
			String sNewQuantity = bomIngress.getBOMAttributeValue(BOMMgtConstants.ATTRIBUTE_QUANTITY);
			String sUOMToBeModified = bomIngress.getBOMAttributeValue(BOMMgtConstants.ATTRIBUTE_UNIT_OF_MEASURE);
			if (BOMMgtUtil.isNullOrEmpty(sUOMToBeModified) && BOMMgtUtil.isNullOrEmpty(sNewQuantity)) {
				throw BOMMgtUtil.createBOMException(context,"emxBOMPartManagement.InstanceMode.NoModifyAccessOnLegacyComponents","emxBOMPartManagementStringResource");
			}
		}
    }

	 protected void validateUOMAndQunatityForReplace(Context context, IBOMService bomService, IBOMIngress bomIngress)
	            throws MatrixException, BOMMgtException {
	        // Applies only outside rollup authoring and only in unconfigured instance mode.
	        if (!bomService.isAuthoringMode_Rollup()
	                && IParameterization.getService(context).isUnConfiguredBOMMode_Instance(context)) {
                iEBOM = IEBOM.getService(iBOM);
                // An empty quantity skips the check; otherwise a line with unit "each" must have
                // quantity exactly 1, so "2" throws and "1.0" passes.
                if(BOMMgtUtil.isNotNullAndNotEmpty(iEBOM.getQuantity())) {
                    Float qty = Float.parseFloat(iEBOM.getQuantity());
                    if (iEBOM.isUnitOfMeasure_Each() && !qty.equals(1f))
                        throw BOMMgtUtil.createBOMException(context, "emxBOMPartManagement.BOMOperation.validation.QuantityCanNotBeModifiedForUOMEach", "emxBOMPartManagementStringResource");
                }
	        }
	    }

	protected void validateRowModificationForReplace(Context context, IBOMService bomService, IBOMIngress bomIngress)  throws MatrixException, BOMMgtException {
		// Applies only in rollup authoring mode, where unit and quantity of the replaced line are
		// tied to the rolled-up value.
		if(bomService.isAuthoringMode_Rollup()){

			IEBOM iEBOMReplaceCut  =IEBOM.getService(iBOMReplaceCut);
			// If either the new or the replaced line uses "each", the unit must stay the same, so
			// replacing "each" with "kg" throws.
			if ((iEBOM.isUnitOfMeasure_Each() || iEBOMReplaceCut.isUnitOfMeasure_Each()) && !iEBOMReplaceCut.getUnitOfMeasure().equals(iEBOM.getUnitOfMeasure())) {
				throw BOMMgtUtil.createBOMException(context,"emxBOMPartManagement.BOMOperation.validation.UOMCanNotBeModifiedinRollup","emxBOMPartManagementStringResource");
			}

			// For "each", the quantity text must equal the stored rollup quantity ignoring case,
			// so "3" and "3.0" count as different.
			if(iEBOM.isUnitOfMeasure_Each() && !iEBOM.getQuantity().equalsIgnoreCase(BOMMgtUtil.getRollupQuantity(context, bomService.getConnectionId()))){
				throw BOMMgtUtil.createBOMException(context,"emxBOMPartManagement.BOMOperation.validation.QuantityModifyInRollup","emxBOMPartManagementStringResource");
			}
		}

	}

    /*
     * Rule : the VPM visibility of the new line must not differ from the
     * replaced line's when the parent part is collaborated with design
     */
    protected final void validateReplaceDesignCollaborations(Context context, IBOMService bomService, IBOMIngress bomIngress)
            throws MatrixException, BOMMgtException {
        // Skipped when the new line gives no visibility value, and the comparison ignores case, so
        // "TRUE" and "true" count as equal.
        if (BOMMgtUtil.isNotNullAndNotEmpty(iEBOM.getVPMVisible())) {
            IEBOM iEBOMReplaceCut = IEBOM.getService(iBOMReplaceCut);
            if (!iEBOMReplaceCut.getVPMVisible().equalsIgnoreCase(iEBOM.getVPMVisible())) {
                // The parent's design collaboration is looked up only after a visibility change is
                // found.
                IPartService iPartService = IPartService.getService(context, iParentPart.getObjectId());
                if (iPartService.isCollaboratedWithDesign(context)) {
                    throw BOMMgtUtil.createBOMException(context, "emxBOMPartManagement.EBOMPSCollaboration.ValidateDesignCollaborationinReplace", "emxBOMPartManagementStringResource");
                }
            }
        }
    }

    /**
     * Has no checks in this class; validateModify calls it after all other attribute rules.
     */
    protected void validateModifyDesignCollaboration(Context context, IBOMService bomService,IBOMIngress bomIngress) throws MatrixException, BOMMgtException {

    }
}
