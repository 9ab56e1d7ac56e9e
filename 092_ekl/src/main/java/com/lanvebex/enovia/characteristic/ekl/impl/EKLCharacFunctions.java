/*
 * Exposes seven characteristic operations to EKL. EKL_FUNCTIONS lists, for each one, the
 * implementing class name, the EKL name, the (name, direction, type) argument specs and the return
 * type, and each nested IPDKOpeningFunction subclass implements one of them in executeInternal.
 * Every implementation opens a modeler session through EKLCharacUtils, reads its arguments from
 * objArgs by position, turns an item reference into an M1 id or a characteristic's [type, name,
 * revision] list into an object id, calls ENOCharacteristicServices, and maps returned ids back to
 * [type, name, revision] lists. The session is closed in a finally block, and any exception is
 * printed and leaves the default result: null for List results, false for Boolean ones.
 */
package com.lanvebex.enovia.characteristic.ekl.impl;

import com.lanvebex.EKLEngine.services.lib.IPDKOpeningFunction;
import com.lanvebex.enovia.characteristic.ekl.utils.EKLCharacUtils;
import com.lanvebex.enovia.characteristic.interfaces.ENOCharacteristicServices;
import com.lanvebex.vplm.modeler.PLMCoreModelerSession;
import com.lanvebex.vplm.modeler.entity.PLMxReferenceEntity;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.framework.ui.UIUtil;

import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class EKLCharacFunctions {

	/**
	 * Used by four of the nested classes to trace entry into executeInternal.
	 */
	private static final XLogger _log = XLoggerFactory.getXLogger(EKLCharacFunctions.class);

	// EKL function declarations: implementing class, EKL name, arguments (name, direction, type), return type
	public static Object[][] EKL_FUNCTIONS = new Object[][] {
			{ EKLCharacFunctions_createCharacteristicInContext.class.getName(), "CreateCharacteristicInContext",
					new Object[][] { { "reference", "In", "PLMCoreReference" }, { "name", "In", "String" },
							{ "title", "In", "String" }, { "description", "In", "String" },
							{ "dimension", "In", "String" }, { "displayUnit", "In", "String" },
							{ "valuationType", "In", "String" }, { "characteristicCategory", "In", "String" },
							{ "role", "In", "String" }, { "priority", "In", "String" },
							{ "nominalValue", "In", "String" }, { "minimalValue", "In", "String" },
							{ "maximalValue", "In", "String" }, { "minIncluded", "In", "Boolean" },
							{ "maxIncluded", "In", "Boolean" }, { "multivalue", "In", "List" },
							{ "additionalAttributeDetails", "In", "List" }, { "slTestMethods", "In", "List" } },
					"List" },
			{ EKLCharacFunctions_createDerivedCharacteristicRelationship.class.getName(),
					"CreateDerivedCharacteristicRelationship",
					new Object[][] { { "parentCharasteristic", "In", "List" },
							{ "derivedCharacteristic", "In", "List" } },
					"Boolean" },
			{ EKLCharacFunctions_evaluateRules.class.getName(), "EvaluateRules",
					new Object[][] { { "reference", "In", "PLMCoreReference" },
							{ "includeOptional", "In", "Boolean" } },
					"List" },
			{ EKLCharacFunctions_derivedCharacteristicRelationshipFromTo.class.getName(),
					"DerivedCharacteristicRelationshipFromTo", new Object[][] { { "Charasteristic", "In", "List" } },
					"List" },
			{ EKLCharacFunctions_derivedCharacteristicRelationshipToFrom.class.getName(),
					"DerivedCharacteristicRelationshipToFrom", new Object[][] { { "Charasteristic", "In", "List" } },
					"List" },
			{ EKLCharacFunctions_deleteCharacteristicOnItem.class.getName(), "DeleteCharacteristicOnItem",
					new Object[][] { { "reference", "In", "PLMCoreReference" }, { "Characteristic", "In", "List" } },
					"Boolean" },
			{ EKLCharacFunctions_copyAndAggregateCharacteristic.class.getName(), "CopyAndAggregateCharacteristic",
					new Object[][] { { "reference", "In", "PLMCoreReference" }, { "Characteristic", "In", "List" },
							{ "CharacteristicName", "In", "String" }, { "CreateDerviedRel", "In", "Boolean" } },
					"Boolean" } };

	/**
	 * Creates a characteristic on the referenced item from the given attribute values and returns
	 * it as a [type, name, revision] list, or null when any step throws.
	 */
	public static class EKLCharacFunctions_createCharacteristicInContext extends IPDKOpeningFunction {

		@Override
		protected Object executeInternal(Context context, Object[] objArgs) {

			// Remains null if any step below throws, and that null is the returned value.
			List<String> characteristic = null;
			// Open PLMCoreModelerSession
			PLMCoreModelerSession session = EKLCharacUtils.openSession(context);
			try {

				String CharacteristicId = null;
				String id = null;

				// A null reference is allowed: id then stays null and is passed as the item id to
				// the creation service.
				PLMxReferenceEntity ref = (PLMxReferenceEntity) objArgs[0];
				String strName = (String) objArgs[1];
				String strTitle = (String) objArgs[2];
				String strDescription = (String) objArgs[3];
				String strDimension = (String) objArgs[4];
				String strDisplayUnit = (String) objArgs[5];
				String strValuationType = (String) objArgs[6];
				String strCharacteristicCategory = (String) objArgs[7];
				String strRole = (String) objArgs[8];
				String strPriority = (String) objArgs[9];
				String strNominalValue = (String) objArgs[10];
				String strMinimalValue = (String) objArgs[11];
				String strMaximalValue = (String) objArgs[12];
				// Unboxing casts, so a null minIncluded or maxIncluded argument throws
				// NullPointerException, which the catch below turns into a null result.
				boolean bMinIncluded = (boolean) objArgs[13];
				boolean bMaxIncluded = (boolean) objArgs[14];
				// Index 15 is the multivalue list and index 16 a list of two-element [key, value]
				// arrays; convertToMap keeps only pairs of length two.
				StringList multivalues = EKLCharacUtils.convertToStringList(objArgs[15]);
				Map<String, String> additionalAttributeDetailsMap = EKLCharacUtils.convertToMap(objArgs[16]);

				if (ref != null) {
					id = EKLCharacUtils.convertPLMIDtoM1ID(session, ref.getPLMIdentifier());
				}

				// retrieving actual units based on dimension value from unit list.
				if (UIUtil.isNotNullAndNotEmpty(strDimension) && UIUtil.isNotNullAndNotEmpty(strDisplayUnit)) {
					strDisplayUnit = EKLCharacUtils.getActualUnit(context, strDimension, strDisplayUnit);
				}
				// getting services for creating characteristic.
				CharacteristicId = ENOCharacteristicServices.createCharacteristicOnItem(context, id, strName, strTitle,
						strDescription, strDimension, strDisplayUnit, strValuationType, strCharacteristicCategory,
						strRole, strPriority, strNominalValue, strMinimalValue, strMaximalValue, bMinIncluded,
						bMaxIncluded, multivalues, additionalAttributeDetailsMap, null, true);
				// Converts the new object id into a [type, name, revision] list, the same shape
				// the other functions here accept as a characteristic argument.
				characteristic = EKLCharacUtils.GetTNRFromID(context, CharacteristicId);

			} catch (Exception e) {
				// Any failure, including a wrong argument type in the casts above, is printed and
				// the method returns null.
				e.printStackTrace();
			} finally {
				if (session != null) {
					EKLCharacUtils.closeSession(session);
				}
			}
			return characteristic;
		}
	}

	/**
	 * Links a parent characteristic to a derived one, both given as [type, name, revision] lists,
	 * and returns true only when the service returns a non-null result.
	 */
	public static class EKLCharacFunctions_createDerivedCharacteristicRelationship extends IPDKOpeningFunction {
		// Creating Relationship between Characteristics
		@Override
		protected Object executeInternal(Context context, Object[] objArgs) {

			// Open PLMCoreModelerSession
			PLMCoreModelerSession session = EKLCharacUtils.openSession(context);
			EKLCharacFunctions._log.trace("EKLCharacFunctions_createDerivedCharacteristicRelationship::executeInternal");
			boolean bCreateDerivedRelation = false;
			try {
				StringList strCharacTNRlist = EKLCharacUtils.convertToStringList(objArgs[0]);
				StringList strDerivedCharacTNRlist = EKLCharacUtils.convertToStringList(objArgs[1]);

				// Each list must hold at least three entries in type, name, revision order; a
				// shorter list throws IndexOutOfBoundsException and the result stays false.
				// GetIDFromTNR does not throw on a failed lookup but returns an empty string,
				// which is passed on to the service.
				String strCharasteristicID = EKLCharacUtils.GetIDFromTNR(context, strCharacTNRlist.get(0).toString(),
						strCharacTNRlist.get(1).toString(), strCharacTNRlist.get(2).toString());
				String strDerivedCharasteristicID = EKLCharacUtils.GetIDFromTNR(context,
						strDerivedCharacTNRlist.get(0).toString(), strDerivedCharacTNRlist.get(1).toString(),
						strDerivedCharacTNRlist.get(2).toString());
				// creating relationship service
				if (ENOCharacteristicServices.createDerivedCharacteristicRelationship(context, strCharasteristicID,
						strDerivedCharasteristicID) != null) {
					bCreateDerivedRelation = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			finally {
				if (session != null) {
					EKLCharacUtils.closeSession(session);
				}
			}

			return bCreateDerivedRelation;
		}
	}

	/**
	 * Asks the service to create characteristics on the referenced item from its criteria, passing
	 * includeOptional through, and returns the created characteristics as [type, name, revision]
	 * lists, or null on failure.
	 */
	public static class EKLCharacFunctions_evaluateRules extends IPDKOpeningFunction {

		@Override
		protected Object executeInternal(Context context, Object[] objArgs) {
			List<List<String>> CharacteristicTNRList = null;
			PLMCoreModelerSession session = EKLCharacUtils.openSession(context);
			EKLCharacFunctions._log.trace("EKLCharacFunctions_evaluateRules::executeInternal");
			try {

				PLMxReferenceEntity ref = (PLMxReferenceEntity) objArgs[0];
				boolean bInclude = (boolean) objArgs[1];
				String id = null;
				if (ref != null) {
					id = EKLCharacUtils.convertPLMIDtoM1ID(session, ref.getPLMIdentifier());
				}
				// Calling service to evaluate Characteristic based on Rule
				List<String> characteristiIDList = ENOCharacteristicServices
						.createCharacteristicOnItemBasedOnCriteria(context, id, bInclude);
				// One TNR list per returned id, in the order the service returned them; a null id
				// list throws and leaves the result null.
				CharacteristicTNRList = EKLCharacUtils.getTNRListFromIDList(context, characteristiIDList);

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (session != null) {
					EKLCharacUtils.closeSession(session);
				}
			}
			return CharacteristicTNRList;
		}
	}

	/**
	 * Returns each characteristic the service reports as derived from the given one, each as a
	 * [type, name, revision] list.
	 */
	public static class EKLCharacFunctions_derivedCharacteristicRelationshipFromTo extends IPDKOpeningFunction {
		// Finding from To relation
		@Override
		protected Object executeInternal(Context context, Object[] objArgs) {

			List<List<String>> CharacteristicTNRList = null;
			PLMCoreModelerSession session = EKLCharacUtils.openSession(context);
			EKLCharacFunctions._log.trace("EKLCharacFunctions_derivedCharacteristicRelationshipFromTo::executeInternal");
			try {

				StringList strCharacTNRlist = EKLCharacUtils.convertToStringList(objArgs[0]);

				String strCharasteristicID = EKLCharacUtils.GetIDFromTNR(context, strCharacTNRlist.get(0).toString(),
						strCharacTNRlist.get(1).toString(), strCharacTNRlist.get(2).toString());

				List<String> fromToList = ENOCharacteristicServices.getDerivedCharacterisitics(context,
						strCharasteristicID);
				// An empty service result gives an empty list, while any exception gives null, so
				// the two outcomes stay distinguishable.
				CharacteristicTNRList = EKLCharacUtils.getTNRListFromIDList(context, fromToList);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (session != null) {
					EKLCharacUtils.closeSession(session);
				}
			}

			return CharacteristicTNRList;
		}
	}

	/**
	 * Returns the derivation parent of the given characteristic as a single [type, name, revision]
	 * list rather than a list of lists, or null on failure.
	 */
	public static class EKLCharacFunctions_derivedCharacteristicRelationshipToFrom extends IPDKOpeningFunction {
		// Finding To from relation
		@Override
		protected Object executeInternal(Context context, Object[] objArgs) {

			List<String> CharacteristicTNR = null;
			String fromId = null;
			PLMCoreModelerSession session = EKLCharacUtils.openSession(context);
			EKLCharacFunctions._log.trace("EKLCharacFunctions_derivedCharacteristicRelationshipFromTo::executeInternal");

			try {

				StringList strCharacTNRlist = EKLCharacUtils.convertToStringList(objArgs[0]);
				String strCharasteristicID = EKLCharacUtils.GetIDFromTNR(context, strCharacTNRlist.get(0).toString(),
						strCharacTNRlist.get(1).toString(), strCharacTNRlist.get(2).toString());

				fromId = ENOCharacteristicServices.getDerivationParent(context, strCharasteristicID);
				// If reading type, name and revision for fromId throws, the result stays null.
				CharacteristicTNR = EKLCharacUtils.GetTNRFromID(context, fromId);

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (session != null) {
					EKLCharacUtils.closeSession(session);
				}
			}

			return CharacteristicTNR;
		}
	}

	/**
	 * Removes a characteristic, given as a [type, name, revision] list, from the referenced item
	 * and returns true when deleteCharacteristic returns without throwing.
	 */
	public static class EKLCharacFunctions_deleteCharacteristicOnItem extends IPDKOpeningFunction {
		// Delete Characteristic from Item
		@Override
		protected Object executeInternal(Context context, Object[] objArgs) {

			PLMCoreModelerSession session = EKLCharacUtils.openSession(context);
			String strParentelementID = null;
			String instanceId = null;
			boolean bDeletedStatus = false;
			try {

				PLMxReferenceEntity ref = (PLMxReferenceEntity) objArgs[0];
				if (ref != null) {
					strParentelementID = EKLCharacUtils.convertPLMIDtoM1ID(session, ref.getPLMIdentifier());
					// Reads the item's id through MQL and passes it to the service as the instance
					// id; without a reference both ids stay null and null is passed.
					instanceId = MqlUtil.mqlCommand(context, "print bus $1 select $2 dump",
							new String[] { strParentelementID, "id" });
				}

				StringList strCharacTNRlist = EKLCharacUtils.convertToStringList(objArgs[1]);
				String strCharasteristicID = EKLCharacUtils.GetIDFromTNR(context, strCharacTNRlist.get(0).toString(),
						strCharacTNRlist.get(1).toString(), strCharacTNRlist.get(2).toString());
				ENOCharacteristicServices.deleteCharacteristic(context, strCharasteristicID, instanceId);
				// if no exception arise then set boolean value to true;
				bDeletedStatus = true;

			} catch (Exception e) {

				e.printStackTrace();

			} finally {
				if (session != null) {
					EKLCharacUtils.closeSession(session);
				}
			}
			return bDeletedStatus;
		}
	}

	/**
	 * Copies a characteristic onto the referenced item under the given name and, when
	 * CreateDerviedRel is true, links the source to the copy with a derived-characteristic
	 * relationship.
	 */
	public static class EKLCharacFunctions_copyAndAggregateCharacteristic extends IPDKOpeningFunction {
		@Override
		protected Object executeInternal(Context context, Object[] objArgs) {
			PLMCoreModelerSession session = EKLCharacUtils.openSession(context);
			boolean bCopied = false;
			try {
				String strItemId = null;
				PLMxReferenceEntity ref = (PLMxReferenceEntity) objArgs[0];
				if (ref != null) {
					strItemId = EKLCharacUtils.convertPLMIDtoM1ID(session, ref.getPLMIdentifier());
				}

				StringList strCharacTNRlist = EKLCharacUtils.convertToStringList(objArgs[1]);
				String strCharasteristicID = EKLCharacUtils.GetIDFromTNR(context, strCharacTNRlist.get(0).toString(),
						strCharacTNRlist.get(1).toString(), strCharacTNRlist.get(2).toString());
				String strCharacName = (String) objArgs[2];
				// Unboxing cast, so a null flag argument throws and the result stays false.
				boolean bDerviedRel = (boolean) objArgs[3];

				String strAggregatedID = ENOCharacteristicServices.copyAndAggregateCharacteristic(context, strItemId,
						strCharasteristicID, strCharacName);
				// The source is passed as parent and the copy as derived; this call's return value
				// is not read, so only an exception affects the result.
				if (bDerviedRel)
					ENOCharacteristicServices.createDerivedCharacteristicRelationship(context, strCharasteristicID,
							strAggregatedID);
				// True means the copy and the optional link finished without throwing.
				bCopied = true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (session != null) {
					EKLCharacUtils.closeSession(session);
				}
			}
			return bCopied;
		}

	}

}
