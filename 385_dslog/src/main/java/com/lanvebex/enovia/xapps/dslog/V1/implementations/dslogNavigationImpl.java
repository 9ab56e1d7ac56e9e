/*
 * Answers navigation queries for the logical model: subtypes of a type, translated names and
 * hierarchies of types and relationships, logical instance derivatives, whether physical items may
 * have their space updated, unit conversions, and custom fields to show before creation. Every
 * method except getProposedITEMsToAssociateWithDiscipline wraps its work in an anonymous
 * ENOXTransaction. The work runs in onExecute, and execute(i_context) returns an Object that is
 * cast back to ENOXJsonObjectBuilder. The class holds no mutable state. Its two constants only
 * supply the architecture-number selectable that checksToUpdateSpace reads.
 */
package com.lanvebex.enovia.xapps.dslog.V1.implementations;

import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.dslog.V1.discipline.Itemization;
import com.lanvebex.enovia.xapps.dslog.V1.discipline.util.DisciplineUtil;
import com.lanvebex.enovia.xapps.dslog.enums.SPACEUPDATE_CHECK;
import com.lanvebex.enovia.xapps.dslog.interfaces.IdslogNavigation;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.fl.sad.V1.implementations.subtype.SubTypeManagement;
import com.lanvebex.enovia.xapps.fl.sad.V1.openness.IdsflLogicalReferenceCreate;
import com.lanvebex.enovia.xapps.flp.exception.FLPExceptionUtil;
import com.lanvebex.enovia.xapps.flp.openness.OpennessUtil;
import com.lanvebex.enovia.xapps.flp.uom.UoM;
import com.lanvebex.enovia.xapps.flp.util.JsonUtil;
import com.lanvebex.enovia.xapps.flp.util.db.BusMQL;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.lanvebex.enovia.xapps.xtools.ENOXTransaction;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXERKernelTools;
import com.calnera.apps.domain.util.EnoviaResourceBundle;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;

public class dslogNavigationImpl implements IdslogNavigation {

	/**
	 * Attribute Architecture Number
	 */
	public static final String ATTR_ARCHITECTURE_NUMBER = "ArchitectureExtension.V_ArchitectureNumber";

	/**
	 * Selectable for attribute Architecture Number
	 */
	public static final String SEL_ARC_NUM = "attribute[" + ATTR_ARCHITECTURE_NUMBER + "]";

	@Override
	public ENOXJsonObjectBuilder getSubTypes(final Context i_context, final String is_parentType) throws ENOXException {
		// The cast is needed because execute returns Object. The lookup itself is left to
		// SubTypeManagement.
		return (ENOXJsonObjectBuilder) new ENOXTransaction(false) {

			@Override
			public ENOXJsonObjectBuilder onExecute() throws ENOXException {
				return SubTypeManagement.getSubTypes(i_context, is_parentType);
			}
		}.execute(i_context);
	}

	@Override
	public ENOXJsonObjectBuilder getProposedITEMsToAssociateWithDiscipline(final Context i_context, final JsonObject ije_input) throws ENOXException {
		// Unlike the other methods, this one builds no transaction here. It creates a new
		// Itemization on each call and returns that object's result as is.
		return new Itemization().getProposedITEMsToAssociateWithDiscipline(i_context, ije_input);
	}

	@Override
	public ENOXJsonObjectBuilder createPreProcessing(final Context i_context, final String is_parentID) throws ENOXException {
		return (ENOXJsonObjectBuilder) new ENOXTransaction(true) {

			@Override
			public Object onExecute() throws ENOXException {

				ENOXJsonObjectBuilder ojob_result = new ENOXJsonObjectBuilder();
				// OpennessUtil.getInstance is asked for an IdsflLogicalReferenceCreate
				// implementation. If it returns null, the caller gets the empty builder created
				// just above rather than an error.
				IdsflLogicalReferenceCreate ipi_logicalReference = OpennessUtil.getInstance(i_context, IdsflLogicalReferenceCreate.class, true);

				if (ipi_logicalReference != null) {
					// Both a null and an empty parent id reach the implementation as null, so it
					// sees a single form for "no parent".
					String ls_parentID = ENOXMiscTools.isNullOrEmpty(is_parentID) ? null : is_parentID;
					ojob_result = ipi_logicalReference.getCustomFields(i_context, ls_parentID).getOutput(i_context);
				}

				return ojob_result;
			}
		}.execute(i_context);
	}

	@Override
	public ENOXJsonObjectBuilder getSchemaDetails(final Context i_context, final JsonObject ije_schemaList) throws ENOXException {
		return (ENOXJsonObjectBuilder) new ENOXTransaction(false) {

			@Override
			public ENOXJsonObjectBuilder onExecute() throws ENOXException {
				ENOXJsonObjectBuilder ojob_response = new ENOXJsonObjectBuilder();

				// Each section is added only when it is non-null and non-empty, so the response
				// has no key for a kind the input did not ask for. For example, {"Type":["T1"]}
				// yields only a "Type" entry.
				ENOXJsonObjectBuilder ojob_typeDetails = getTypeDetails(i_context, ije_schemaList);
				if (ojob_typeDetails != null && !ojob_typeDetails.isEmpty()) {
					ojob_response.add("Type", ojob_typeDetails);
				}

				ENOXJsonObjectBuilder ojob_relationshipDetails = getRelationshipDetails(i_context, ije_schemaList);
				if (ojob_relationshipDetails != null && !ojob_relationshipDetails.isEmpty()) {
					ojob_response.add("Relationship", ojob_relationshipDetails);
				}
				return ojob_response;
			}

			/**
			 * <Type Symbolic name> = { TypeNLS : <Type Translated Name> ,
			 * Hierarchy : [<Symbolic name of the generated Hierarchy>]
			 * }
			 * @param i_context
			 * @param ije_schemaList
			 * @return ENOXJsonObjectBuilder
			 * @throws ENOXException
			 */
			private ENOXJsonObjectBuilder getTypeDetails(Context i_context, JsonObject ije_schemaList) throws ENOXException {
				ENOXJsonObjectBuilder ojob_typeDetails = new ENOXJsonObjectBuilder();
				try {
					// A missing "Type" key returns an empty builder, which getSchemaDetails then
					// leaves out.
					if (!ije_schemaList.containsKey("Type")) {
						return ojob_typeDetails;
					}

					// Only the language part of the locale is used, so en_US gives "en".
					String ls_locale = i_context.getLocale().getLanguage();

					JsonArray ijea_type = ije_schemaList.getJsonArray("Type");
					for (int inc = 0; inc < ijea_type.size(); inc++) {
						String ls_symbolicType = ijea_type.getString(inc);
						// Null or empty names are skipped. A non-string array entry makes
						// getString throw ClassCastException, which the catch below turns into a
						// 500.
						if (!ENOXMiscTools.isNullOrEmpty(ls_symbolicType)) {
							String ls_translatedType = EnoviaResourceBundle.getAdminI18NString(i_context, "Type", ls_symbolicType, ls_locale);

							List<String> lS_typeHierarchy = ENOXERKernelTools.getHierarchy(i_context, ls_symbolicType, ENOXERKernelTools.ENOXBaseKind.type);
							// The requested type is placed first, ahead of whatever getHierarchy
							// returned, so Hierarchy always starts with the type itself.
							lS_typeHierarchy.add(0, ls_symbolicType);

							ENOXJsonObjectBuilder ojob_value = new ENOXJsonObjectBuilder();
							// A translated name that contains a dot is not written, so TypeNLS is
							// present only for dot-free results. Hierarchy is written either way.
							if (!ls_translatedType.contains(".")) {
								ojob_value.add("TypeNLS", ls_translatedType);
							}
							ojob_value.add("Hierarchy", lS_typeHierarchy);

							ojob_typeDetails.add(ls_symbolicType, ojob_value);
						}
					}
				} catch (Exception e) {
					// Every failure, including an ENOXException raised by the helpers, is
					// rewrapped as code 500 with the original exception as its cause.
					throw new ENOXException(500, e.getMessage(), e);
				}
				return ojob_typeDetails;
			}

			/**
			 * <Relationship Symbolic name> = { RelationshipNLS : <Relationship Translated Name> ,
			 * Hierarchy : [<Symbolic name of the generated Hierarchy>]
			 * }
			 * @param i_context
			 * @param ije_schemaList
			 * @return ENOXJsonObjectBuilder
			 * @throws ENOXException
			 */
			private ENOXJsonObjectBuilder getRelationshipDetails(Context i_context, JsonObject ije_schemaList) throws ENOXException {
				ENOXJsonObjectBuilder ojob_relationshipDetails = new ENOXJsonObjectBuilder();
				try {
					if (!ije_schemaList.containsKey("Relationship")) {
						return ojob_relationshipDetails;
					}
					String ls_locale = i_context.getLocale().getLanguage();

					JsonArray ijea_type = ije_schemaList.getJsonArray("Relationship");
					for (int inc = 0; inc < ijea_type.size(); inc++) {
						String ls_symbolicRelationship = ijea_type.getString(inc);
						if (!ENOXMiscTools.isNullOrEmpty(ls_symbolicRelationship)) {
							String ls_translatedRelationship = EnoviaResourceBundle.getAdminI18NString(i_context, "Relationship", ls_symbolicRelationship, ls_locale);
							// If the "Relationship" lookup returns a dotted string, the same name
							// is looked up again under "Type". If that also contains a dot,
							// RelationshipNLS is left out below.
							if (ls_translatedRelationship.contains(".")) {
								ls_translatedRelationship = EnoviaResourceBundle.getAdminI18NString(i_context, "Type", ls_symbolicRelationship, ls_locale);
							}

							// The hierarchy is built the same way as for types, with the
							// relationship name inserted at index 0.
							List<String> lS_relationshipHierarchy = ENOXERKernelTools.getHierarchy(i_context, ls_symbolicRelationship, ENOXERKernelTools.ENOXBaseKind.relationship);
							lS_relationshipHierarchy.add(0, ls_symbolicRelationship);

							ENOXJsonObjectBuilder ojob_value = new ENOXJsonObjectBuilder();
							if (!ls_translatedRelationship.contains(".")) {
								ojob_value.add("RelationshipNLS", ls_translatedRelationship);
							}
							ojob_value.add("Hierarchy", lS_relationshipHierarchy);

							ojob_relationshipDetails.add(ls_symbolicRelationship, ojob_value);
						}
					}
				} catch (Exception e) {
					throw new ENOXException(500, e.getMessage(), e);
				}
				return ojob_relationshipDetails;
			}
		}.execute(i_context);
	}

	@Override
	public ENOXJsonObjectBuilder getLogicalInstanceDerivaties(final Context i_context) throws ENOXException {
		return (ENOXJsonObjectBuilder) new ENOXTransaction(false) {

			@Override
			public ENOXJsonObjectBuilder onExecute() throws ENOXException {
				return SubTypeManagement.getLogicalInstanceDerivaties(i_context);
			}
		}.execute(i_context);

	}


	@Override
	public ENOXJsonObjectBuilder checksToUpdateSpace(Context i_context, JsonArray physicalListOfIds) throws ENOXException {

		return (ENOXJsonObjectBuilder) new ENOXTransaction(false) {

			@Override
			public ENOXJsonObjectBuilder onExecute() throws ENOXException {

				ENOXJsonObjectBuilder job = new ENOXJsonObjectBuilder();
				List<String> physicalListOfIds_List = JsonUtil.convertToList(physicalListOfIds);
				// Duplicate input ids collapse into a single map entry because the map is keyed by
				// id.
				Map<String, SPACEUPDATE_CHECK> spaceUpdateResult = new HashMap<String, SPACEUPDATE_CHECK>(physicalListOfIds_List.size());

				// Every id starts as OK, so items without an architecture number keep OK without
				// any further query.
				physicalListOfIds_List.forEach(physicalId -> spaceUpdateResult.put(physicalId, SPACEUPDATE_CHECK.OK));

				// A single batched query reads the architecture-number attribute for all ids and
				// returns a map from id to value.
				Map<String, String> physicalItemArchitectures_Map = BusMQL.getDomainObjectInfo(i_context, physicalListOfIds_List, SEL_ARC_NUM);

				for (String physicalItemId : physicalListOfIds_List) {
					String physicalItemArchitecture = physicalItemArchitectures_Map.get(physicalItemId);
					// A null or empty architecture number leaves the preset OK. The discipline
					// lookup runs only for items that have a number.
					if (ENOXMiscTools.isNullOrEmpty(physicalItemArchitecture)) {
					} else {
						// An item with a number and implementing disciplines [D1] becomes
						// WARNING_PILOTDISC. An item with a number but no disciplines stays OK.
						List<String> relatedDis = DisciplineUtil.getImplemetingDisciplines(i_context, physicalItemId);
						spaceUpdateResult.put(physicalItemId,
								ENOXMiscTools.isObjectNullOrEmpty(relatedDis) ? SPACEUPDATE_CHECK.OK : SPACEUPDATE_CHECK.WARNING_PILOTDISC);
					}
				}
				job.add(spaceUpdateResult);
				return job;
			}

		}.execute(i_context);
	}

	@Override
	public ENOXJsonObjectBuilder convertDimensionValues(final Context i_context, final JsonArray ijson_input) throws ENOXException {

		return (ENOXJsonObjectBuilder) new ENOXTransaction(false) {

			@Override
			public ENOXJsonObjectBuilder onExecute() throws ENOXException {
				try {
					ENOXJsonArrayBuilder ojar_response = new ENOXJsonArrayBuilder();
					ENOXJsonObjectBuilder ojob_result = null;

					for (int inc = 0; inc < ijson_input.size(); inc++) {
						JsonObject lije_conversionParams = ijson_input.getJsonObject(inc);

						String ls_dimension = JsonUtil.getJsonStringValue(lije_conversionParams, "Dimension");
						String ls_unitFrom = JsonUtil.getJsonStringValue(lije_conversionParams, "UnitFrom");
						String ls_unitTo = JsonUtil.getJsonStringValue(lije_conversionParams, "UnitTo");
						JsonArray lije_valuesToConvert = JsonUtil.getJsonArrayValue(lije_conversionParams, "Values");

						// The values are deduplicated through a HashSet, so ["1","2","1"] is
						// converted and reported as two values. Their order follows the set's
						// iteration order, not the input order.
						Set<String> ls_valuesToConvert = convertToSet(lije_valuesToConvert);
						List<String> lls_ValuesToConvert = new ArrayList<String>(ls_valuesToConvert);
						// The result starts as a copy of the inputs, so when UnitFrom equals
						// UnitTo the values are echoed back unconverted.
						List<String> lls_convertedValues = new ArrayList<String>(ls_valuesToConvert);

						if (!ls_unitFrom.equals(ls_unitTo)) {
							// convertValues returns a map from each original string to its
							// converted string, and the whole distinct set is converted in one
							// call.
							Map<String, String> lm_convertedValues = UoM.getUoM(i_context, ls_dimension, ls_unitFrom, ls_unitTo).convertValues(i_context, ls_valuesToConvert);
							lls_convertedValues = new ArrayList<String>();
							// The loop walks lls_ValuesToConvert, so ConvertedValues[i] pairs with
							// ValuesToConvert[i]. A value that is missing from the map puts null
							// at its position.
							for (String ls_strValueToConvert : lls_ValuesToConvert) {
								String ls_strConvertedValue = lm_convertedValues.get(ls_strValueToConvert);
								lls_convertedValues.add(ls_strConvertedValue);
							}
						}

						ENOXJsonObjectBuilder lijo_response = new ENOXJsonObjectBuilder();

						lijo_response.add("Dimension", ls_dimension);
						lijo_response.add("UnitFrom", ls_unitFrom);
						lijo_response.add("UnitTo", ls_unitTo);
						lijo_response.add("ValuesToConvert", lls_ValuesToConvert);
						lijo_response.add("ConvertedValues", lls_convertedValues);

						// Each input object produces one response entry, in input order.
						ojar_response.add(lijo_response);
					}
					ojob_result = new ENOXJsonObjectBuilder();
					ojob_result.add("Response", ojar_response);

					return ojob_result;
				} catch (Exception e) {
					// Every exception is passed to FLPExceptionUtil.handleException, and the
					// exception it returns is what gets thrown.
					throw FLPExceptionUtil.handleException(i_context, e);
				}
			}

			/**
			 * Returns the input {@link JsonArray} as set of Strings
			 *
			 * @param i_json
			 *            {@link JsonArray} of string values
			 * @return {@link Set<String>} the distinct string values
			 */
			private Set<String> convertToSet(JsonArray i_json) {
				// getString throws ClassCastException for non-string entries.
				Set<String> iS_result = new HashSet<String>(i_json.size());

				for (int inc = 0; inc < i_json.size(); inc++) {
					iS_result.add(i_json.getString(inc));
				}
				return iS_result;
			}
		}.execute(i_context);
	}

}
