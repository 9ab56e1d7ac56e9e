/*
 * Exposes characteristic operations as named functions for an EKL expression engine. EKL_FUNCTIONS
 * pairs each function name, its typed argument list and its return type with a nested
 * IPDKOpeningFunction subclass that implements it. Each implementation opens a modeler session,
 * reads its positional arguments and resolves item references or three-entry characteristic
 * identifiers into database ids through EKLCharacUtils. It then calls ENOCharacteristicServices
 * and converts any returned ids back into lists. Exceptions are caught and printed, so EKL callers
 * see null or false rather than an exception, and the session is closed in a finally block.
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

/**
 * <code>class EKLCharacFunctions</code>
 *
 */
public class EKLCharacFunctions {


	/**
	 * Description of the open extended functions.
	 */
	public static Object[][] EKL_FUNCTIONS = {

			// Opening Functions
			{ // PLM_EX_ADD_IN_EXPR:
				EKLCharacFunctions_createCharacteristicInContext.class
						.getName(),
						"CreateCharacteristicInContext",
						new Object[][] { { "reference", "In",
							"PLMCoreReference" },
							{ "name", "In", "String" }, 
							{ "title", "In", "String" },
							{ "description", "In", "String" },
							{ "dimension", "In", "String" },
							{ "displayUnit", "In", "String" },
							{ "valuationType", "In", "String" },
							{ "characteristicCategory", "In", "String" },
							{ "role", "In", "String" },
							{ "priority", "In", "String" },
							{ "nominalValue", "In", "String" },
							{ "minimalValue", "In", "String" },
							{ "maximalValue", "In", "String" },
							{ "minIncluded", "In", "Boolean" },
							{ "maxIncluded", "In", "Boolean" },
							{ "multivalue", "In", "List" },
							{ "additionalAttributeDetails", "In", "List" },
							{ "slTestMethods", "In", "List" }}, "List" },

							{ // PLM_EX_ADD_IN_EXPR:
								EKLCharacFunctions_createDerivedCharacteristicRelationship.class
										.getName(),
										"CreateDerivedCharacteristicRelationship",
										new Object[][] { { "parentCharasteristic", "In",
											"List" }, { "derivedCharacteristic", "In", "List" } },
											"Boolean" },

											{ // PLM_EX_ADD_IN_EXPR:
												EKLCharacFunctions_evaluateRules.class
														.getName(),
														"EvaluateRules",
														new Object[][] {
														{ "reference", "In", "PLMCoreReference" },
														{ "includeOptional", "In", "Boolean" }
													},
													"List" },

													{ // PLM_EX_ADD_IN_EXPR:
														EKLCharacFunctions_derivedCharacteristicRelationshipFromTo.class
																.getName(),
																"DerivedCharacteristicRelationshipFromTo",
																new Object[][] { { "Charasteristic", "In",
																	"List" }, }, "List" },

																	{ // PLM_EX_ADD_IN_EXPR:
																		EKLCharacFunctions_derivedCharacteristicRelationshipToFrom.class
																				.getName(),
																				"DerivedCharacteristicRelationshipToFrom",
																				new Object[][] { { "Charasteristic", "In",
																					"List" } }, "List" },												

																					{ // PLM_EX_ADD_IN_EXPR:
																						EKLCharacFunctions_deleteCharacteristicOnItem.class
																								.getName(),
																								"DeleteCharacteristicOnItem",
																								new Object[][] {
																								{ "reference", "In", "PLMCoreReference" },
																								{ "Characteristic", "In", "List" }
																							},
																							"Boolean" },


																							{ // PLM_EX_ADD_IN_EXPR:
																								EKLCharacFunctions_copyAndAggregateCharacteristic.class
																										.getName(),
																										"CopyAndAggregateCharacteristic",
																										new Object[][] {
																										{ "reference", "In", "PLMCoreReference" },
																										{ "Characteristic", "In", "List"},	
																										{ "CharacteristicName", "In", "String" },
																										{ "CreateDerviedRel", "In", "Boolean" }
																									},
																									"Boolean" }

	};	



	/**
	 * Class implementation of the Opening Function opf EKL.
	 */
	public static class EKLCharacFunctions_createCharacteristicInContext extends IPDKOpeningFunction {

		/**
		 * Creates one characteristic on the referenced item and returns the list GetTNRFromID
		 * builds from the new characteristic's id. Any exception, including a bad cast of an
		 * argument, is printed and null is returned.
		 */
		@Override
		protected Object executeInternal(Context ctx, Object[] args) {

			// Stays null unless every step succeeds, so null is the failure result the EKL caller
			// sees.
			List lstCharac = null ;
			// The session is used to translate the reference's PLM identifier and is closed in the
			// finally block.
			PLMCoreModelerSession plmSession = EKLCharacUtils.openSession(ctx);;
			try {
				PLMxReferenceEntity objectRef = null ;
				String objectId = null ;
				String charcTypeName = null ;
				String charcTitle = null ;
				String charcDescription= null ;
				String dimension = null;
				String displayUnit=null;
				String valuationType=null; 
				String characteristicCategory=null ;
				String role = null;
				String priority = null;
				String nominalValue= null; 
				String minimalValue = null ;
				String maximalValue = null ;
				boolean minIncluded = false ;
				boolean maxIncluded = false ;
				StringList slTestMethods = null ;
				Map mapAddtionalAttributesDetails = null ;

				// Arguments arrive as an untyped array and are read strictly by position, so these
				// indices must change whenever the declared parameters in EKL_FUNCTIONS are
				// reordered.
				objectRef = (PLMxReferenceEntity)args[0] ;
				charcTypeName = (String) args[1] ;
				charcTitle = (String) args[2] ;
				charcDescription = (String) args[3] ;
				dimension = (String) args[4] ;
				displayUnit = (String) args[5] ;
				valuationType = (String) args[6];
				characteristicCategory = (String) args[7] ;
				role = (String) args[8] ;
				priority = (String) args[9] ;
				nominalValue = (String) args[10];
				minimalValue = (String) args[11] ;
				maximalValue = (String) args[12] ;
				// Casting to primitive boolean unboxes the value, so a null flag throws here and
				// the function returns null.
				minIncluded = (boolean) args[13] ;
				maxIncluded = (boolean) args[14] ;
				// List-typed EKL arguments are converted into a StringList and a Map before they
				// reach the service.
				slTestMethods = EKLCharacUtils.convertToStringList (args[15]);
				mapAddtionalAttributesDetails = EKLCharacUtils.convertToMap(args[16]);

				// With no reference, objectId stays null and is passed to the creation service as
				// null.
				if ( objectRef != null ) {
					objectId = EKLCharacUtils.convertPLMIDtoM1ID(plmSession, objectRef.getPLMIdentifier()); 
				}

				// The unit goes through getActualUnit only when both dimension and displayUnit are
				// non-empty. Otherwise the raw displayUnit value, possibly null or empty, is
				// passed on unchanged.
				if(UIUtil.isNotNullAndNotEmpty(dimension)&&UIUtil.isNotNullAndNotEmpty(displayUnit)) {

					displayUnit =EKLCharacUtils.getActualUnit( ctx,dimension,  displayUnit);
				}

				// The service returns the new characteristic's id, and the next step converts that
				// id into the list handed back to EKL.
				String characId = 	ENOCharacteristicServices.createCharacteristicOnItem( ctx, objectId, charcTypeName, charcTitle,
						charcDescription, dimension, displayUnit, valuationType, characteristicCategory, role, priority, nominalValue, minimalValue,
						maximalValue, minIncluded, maxIncluded, slTestMethods, mapAddtionalAttributesDetails, null,true);


				lstCharac = EKLCharacUtils.GetTNRFromID(ctx,characId);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			finally {
				if ( plmSession != null ) {
					EKLCharacUtils.closeSession(plmSession);
				}
			}

			return lstCharac ;
		}
	}

	/*
	 * Creates Derived Characteristic Relationship between two Characteristic
	 */
	public static class EKLCharacFunctions_createDerivedCharacteristicRelationship extends IPDKOpeningFunction {

		/**
		 * Links two existing characteristics, the first as parent and the second as derived.
		 * Returns true only when the service gives back a non-null id.
		 */
		@Override
		protected Object executeInternal(Context ctx, Object[] args) {

			boolean result = false;
			PLMCoreModelerSession plmSession = EKLCharacUtils.openSession(ctx);;
			try {
				// Each argument must hold at least three entries, because entries 0, 1 and 2 are
				// passed to GetIDFromTNR. A shorter list throws IndexOutOfBoundsException and
				// leaves result false.
				StringList parentCharacteristic = EKLCharacUtils.convertToStringList(args[0]);
				StringList derivedCharacteristic = EKLCharacUtils.convertToStringList(args[1]);
				String dervviedCharasteristicId =  ENOCharacteristicServices.createDerivedCharacteristicRelationship(ctx,EKLCharacUtils.GetIDFromTNR(ctx, parentCharacteristic.get(0).toString(), parentCharacteristic.get(1).toString(), parentCharacteristic.get(2).toString()),EKLCharacUtils.GetIDFromTNR(ctx, derivedCharacteristic.get(0).toString(), derivedCharacteristic.get(1).toString(), derivedCharacteristic.get(2).toString()) );

				// A null return from the service counts as failure even though no exception was
				// thrown.
				if(dervviedCharasteristicId != null) {
					result = true;
				}
			}


			catch (Exception e) {
				e.printStackTrace();
			}
			finally {
				if ( plmSession != null ) {
					EKLCharacUtils.closeSession(plmSession);
				}
			}

			return result ;
		}
	}

	/*
	 * Evaluates rules and provides the result
	 */
	public static class EKLCharacFunctions_evaluateRules extends IPDKOpeningFunction {

		/**
		 * Asks the service to create characteristics on the item by criteria, passing
		 * includeOptional through. Returns the created ids converted by getTNRListFromIDList, or
		 * null on failure.
		 */
		@Override
		protected Object executeInternal(Context ctx, Object[] args) {

			List lstCharac = null ;
			PLMCoreModelerSession plmSession = EKLCharacUtils.openSession(ctx);;
			try {
				PLMxReferenceEntity objectRef = null ;
				String objectId = null ;
				boolean includeOptional = false;

				objectRef = (PLMxReferenceEntity)args[0] ;
				// The value is cast to Boolean and then unboxed, so a null flag throws and the
				// method returns null.
				includeOptional =(Boolean) args[1] ;

				if ( objectRef != null ) {
					objectId = EKLCharacUtils.convertPLMIDtoM1ID(plmSession, objectRef.getPLMIdentifier());
				}

				// The returned StringList holds characteristic ids, which the next call turns into
				// the list returned to EKL.
				StringList CharacteristicList = ENOCharacteristicServices.createCharacteristicOnItemBasedOnCriteria(ctx, objectId, includeOptional);

				lstCharac = EKLCharacUtils.getTNRListFromIDList(ctx,CharacteristicList);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			finally {
				if ( plmSession != null ) {
					EKLCharacUtils.closeSession(plmSession);
				}
			}

			return lstCharac ;
		}
	}

	/*
	 * Returns the characteristics derived from the given Characteristic
	 */
	public static class EKLCharacFunctions_derivedCharacteristicRelationshipFromTo extends IPDKOpeningFunction {

		/**
		 * Returns the characteristics linked as derived from the one identified by the three
		 * entries in args[0], or null on any failure.
		 */
		@Override
		protected Object executeInternal(Context ctx, Object[] args) {

			List lstCharac = null ;
			PLMCoreModelerSession plmSession = EKLCharacUtils.openSession(ctx);;
			try {

				StringList characteristicsList = EKLCharacUtils.convertToStringList(args[0]);
				// Entries 0, 1 and 2 must be present; with fewer entries the call throws and the
				// method returns null.
				String charasteristicId = EKLCharacUtils.GetIDFromTNR(ctx, characteristicsList.get(0).toString(), characteristicsList.get(1).toString(), characteristicsList.get(2).toString());
				StringList derivedCharcteristicList = ENOCharacteristicServices.getDerivedCharacterisitics(ctx,charasteristicId);
				lstCharac = EKLCharacUtils.getTNRListFromIDList(ctx,derivedCharcteristicList);
			}

			catch (Exception e) {
				e.printStackTrace();
			}
			finally {
				if ( plmSession != null ) {
					EKLCharacUtils.closeSession(plmSession);
				}
			}

			return lstCharac ;
		}
	}

	/*
	 * Identify the parent of Characteristic
	 */
	public static class EKLCharacFunctions_derivedCharacteristicRelationshipToFrom extends IPDKOpeningFunction {

		/**
		 * Reverse lookup: finds the derivation parent of the given characteristic and returns it
		 * converted by GetTNRFromID, or null on failure.
		 */
		@Override
		protected Object executeInternal(Context ctx, Object[] args) {

			List lstCharac = null ;
			PLMCoreModelerSession plmSession = EKLCharacUtils.openSession(ctx);;
			try {

				StringList characteristicsList = EKLCharacUtils.convertToStringList(args[0]);
				String charasteristicId = EKLCharacUtils.GetIDFromTNR(ctx, characteristicsList.get(0).toString(), characteristicsList.get(1).toString(), characteristicsList.get(2).toString());
				// Only a single parent id comes back, so the result describes one characteristic.
				String characteristicId = ENOCharacteristicServices.getDerivationParent( ctx,charasteristicId);
				lstCharac = EKLCharacUtils.GetTNRFromID(ctx,characteristicId);
			}

			catch (Exception e) {
				e.printStackTrace();
			}
			finally {
				if ( plmSession != null ) {
					EKLCharacUtils.closeSession(plmSession);
				}
			}

			return lstCharac ;
		}
	}


	/*
	 * Delete characteristic from Object's Panel
	 */
	public static class EKLCharacFunctions_deleteCharacteristicOnItem extends IPDKOpeningFunction {

		/**
		 * Removes a characteristic from the referenced item and returns true once
		 * deleteCharacteristic completes without throwing.
		 */
		@Override
		protected Object executeInternal(Context ctx, Object[] args) {

			boolean result = false;
			PLMCoreModelerSession plmSession = EKLCharacUtils.openSession(ctx);;
			try {


				PLMxReferenceEntity objectRef = null ;
				String objectId = null ;
				objectRef = (PLMxReferenceEntity)args[0] ;
				if ( objectRef != null ) {
					// The converted id is queried again through MQL. Placeholders $1 and $2 bind
					// to busId and "id", and dump makes the output the bare selected value, which
					// becomes objectId.
					String busId = EKLCharacUtils.convertPLMIDtoM1ID(plmSession, objectRef.getPLMIdentifier());
					objectId = MqlUtil.mqlCommand(ctx, "print bus $1 select $2 dump",new String[] { busId, "id"});
				}
				// If args[0] was null, objectId is still null when it reaches
				// deleteCharacteristic.
				StringList characteristicsList = EKLCharacUtils.convertToStringList(args[1]);
				String charasteristicId = EKLCharacUtils.GetIDFromTNR(ctx, characteristicsList.get(0).toString(), characteristicsList.get(1).toString(), characteristicsList.get(2).toString());
				ENOCharacteristicServices.deleteCharacteristic(ctx,charasteristicId,objectId) ;
				// Reached only when every earlier call returned normally; nothing returned by
				// deleteCharacteristic is used.
				result = true;

			}
			catch (Exception e) {
				e.printStackTrace();
			}
			finally {
				if ( plmSession != null ) {
					EKLCharacUtils.closeSession(plmSession);
				}
			}

			return result ;
		}
	}

	/*
	 * Clone Characteristic with user specified name and returns boolean if successfully cloned
	 */
	public static class EKLCharacFunctions_copyAndAggregateCharacteristic extends IPDKOpeningFunction {

		/**
		 * Copies a characteristic under a new name into the referenced item and, when the fourth
		 * argument is true, records the original as parent of the copy. Returns true only if every
		 * call returns without throwing.
		 */
		@Override
		protected Object executeInternal(Context ctx, Object[] args) {

			boolean result = false;
			PLMCoreModelerSession plmSession = EKLCharacUtils.openSession(ctx);;
			String itemId = null;
			String charasteristicId = null;
			String copiedCharacteristicId = null;
			PLMxReferenceEntity objectRef = null ;
			try {

				objectRef = (PLMxReferenceEntity)args[0] ;
				if ( objectRef != null ) {
					itemId = EKLCharacUtils.convertPLMIDtoM1ID(plmSession, objectRef.getPLMIdentifier());
				}

				StringList characteristicsList = EKLCharacUtils.convertToStringList(args[1]);
				charasteristicId = EKLCharacUtils.GetIDFromTNR(ctx, characteristicsList.get(0).toString(), characteristicsList.get(1).toString(), characteristicsList.get(2).toString());
				// args[2] names the copy, and args[3] is unboxed to boolean, so a null flag throws
				// before any copy is made.
				String characteristicName = (String) args[2];
				boolean createDerviedRel = (boolean) args[3];
				// The copy has to exist first, since the relationship call below needs the id
				// returned here.
				copiedCharacteristicId = ENOCharacteristicServices.copyAndAggregateCharacteristic(ctx,itemId,charasteristicId,characteristicName);
				if (createDerviedRel) {
					// The argument order matches the other derivation call: the source is the
					// parent and the copy is the derived one. The returned id is ignored, so a
					// null id does not change result.
					ENOCharacteristicServices.createDerivedCharacteristicRelationship(ctx,charasteristicId,copiedCharacteristicId);
				}
				result = true;
			}
			catch (Exception e) {
				e.printStackTrace();
			}

			finally {

				// Runs after both success and failure, ending the session opened at the start of
				// the method.
				EKLCharacUtils.closeSession(plmSession);

			}
			return result ;
		}
	}
}
