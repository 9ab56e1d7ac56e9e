/*
 * Creates, updates and deletes raw material objects, running each change inside a transaction that
 * is committed on success, and aborted and rethrown on any exception. Creation builds a terminal
 * product reference through the dictionary and product reference factory. Creation then applies
 * extra interfaces, writes the dimension type and other attribute values, and associates a core
 * material. Updates remove and apply interfaces, rewrite attributes and replace or detach the core
 * material. Deletion first disconnects every relationship found through DAOUtil.getAllRelationship
 * and then deletes the object.
 */
package com.lanvebex.enovia.raw_materials.mdl.dao;

import com.lanvebex.enovia.made_of.mdl.factory.MadeOfFactory;
import com.lanvebex.enovia.made_of.mdl.itf.IMaterialAssociation;
import com.lanvebex.enovia.raw_materials.mdl.constants.RawMaterialConstants;
import com.lanvebex.enovia.raw_materials.mdl.constants.RawMaterialEnum;
import com.lanvebex.enovia.raw_materials.mdl.util.RMModelerUtil;
import com.lanvebex.enovia.xapps.dseng.interfaces.dsengFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.knowledge_itfs.IKweValueFactory;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.platform.model.implement.kwe.BLParameters;
import com.lanvebex.platform.model.itf.IMdBusinessObjectInputParametersFactory;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.product.itf.IPrdParameters;
import com.lanvebex.platform.model.product.itf.IPrdReferenceFactory;
import com.lanvebex.platform.model.product.services.ProductBrowseProvider;
import com.lanvebex.platform.model.services.AuthoringServicesProvider;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;

import jakarta.json.Json;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import matrix.db.BusinessInterface;
import matrix.db.BusinessInterfaceList;
import matrix.db.Context;
import matrix.util.StringList;

public class RawMaterialCommandDAO {

	/**
	 * 
	 * @param context
	 * @param rmType
	 * @param rmName
	 * @param rmDesc
	 * @param dimensionTypes
	 * @param uomDefaultUnit
	 * @param rmExtensions
	 * @param attrValues
	 * @param coreMaterial
	 * @return
	 * @throws Exception
	 */
	public String createRawMaterial(Context context, String rmType, String rmName, String rmDesc,
			Set<String> dimensionTypes, Set<String> uomDefaultUnit, Set<String> rmExtensions,
			Map<String, Object> attrValues, String coreMaterial) throws Exception {
		// Returned as createEngItem gave it; when that value is null or empty, the extension,
		// attribute and material steps are all skipped.
		String RM_ID = "";
		try {

			RMModelerUtil._log.info("RawMaterialCommandDAO createRawMaterial : start");
			long start = System.currentTimeMillis();

			// A null or empty type falls back to Raw_Material; any other type must pass
			// isRawMaterialType, which is checked before the transaction is opened.
			if (RMModelerUtil.isNullOrEmpty(rmType)) {
				// get default Raw Material type
				rmType = "Raw_Material";
			} else if (!RMModelerUtil.isRawMaterialType(context, rmType)) {
				RMModelerUtil.throwRMException(context, "", "eno.rawmaterial.error.notRawMaterialType");
			}

			// Creation, extensions, attribute values and material association all share this
			// transaction, so a failure in any of them reaches the catch, which aborts it.
			RMModelerUtil.startTransaction(context, true);

			// Create EngineeringItem
			RM_ID = createEngItem(context, rmType, rmName, rmDesc);

			if (RMModelerUtil.isNotNullAndNotEmpty(RM_ID)) {
				DomainObject dobj = DomainObject.newInstance(context, RM_ID);

				// apply additional extensions
				applyAdditionalExtensions(context, dobj, rmExtensions);
				// A single dimension type is stored as a plain string and several as a StringList.
				// For example, {"Mass"} gives "Mass", while {"Mass","Volume"} gives a two-element
				// list in set iteration order. The entry is written into the caller's attrValues
				// map.
				if (RMModelerUtil.isNotNullAndNotEmpty(dimensionTypes)) {
					if (dimensionTypes.size() == 1) {
						attrValues.put(RawMaterialEnum.Attribute.ATTR_DIMENSION_TYPE.get(context),
								dimensionTypes.iterator().next());
					} else {
						attrValues.put(RawMaterialEnum.Attribute.ATTR_DIMENSION_TYPE.get(context),
								new StringList(dimensionTypes.stream().collect(Collectors.toList())));
					}
				}
				// Values are set after the extensions are applied, so attributes that come with
				// those extensions already exist on the object.
				if (RMModelerUtil.isNotNullAndNotEmpty(attrValues)) {
					dobj.setAttributeValues(context, attrValues);
				}
				// Nothing is associated when coreMaterial is null or empty.
				associateMaterial(context, RM_ID, coreMaterial); // associate material to the Raw Material
			}

			long end = System.currentTimeMillis();
			RMModelerUtil._log
					.info("RawMaterialCommandDAO createRawMaterial end. Execution time : " + (end - start));

			// Committed only after every step above has run without throwing.
			RMModelerUtil.commitTransaction(context);
		} catch (Exception e) {
			RMModelerUtil.abortTransaction(context);
			e.printStackTrace();
			throw e;
		}
		return RM_ID;
	}

	/**
	 * This API updates the given Raw Material: the requested extensions are
	 * removed, the derivative extensions are applied, and the Dimension Type,
	 * attribute values and core material are updated.<br>
	 * 
	 * @param context
	 * @param objectId
	 * @param dimensionTypes
	 * @param uomDefaultUnit
	 * @param rmExtensions
	 * @param derivativeExtnsions
	 * @param attrValues
	 * @param coreMaterial
	 * @return
	 * @throws Exception
	 */
	public Map<String, Object> updateRawMaterial(Context context, String objectId, Set<String> dimensionTypes,
			Set<String> uomDefaultUnit, Set<String> rmExtensions, Set<String> derivativeExtnsions,
			Map<String, Object> attrValues, String coreMaterial) throws Exception {

		// Stays empty when objectId is null or empty; "success" is added only after the commit.
		Map<String, Object> returnValues = new HashMap<>();
		try {
			if (RMModelerUtil.isNotNullAndNotEmpty(objectId)) {
				RMModelerUtil.startTransaction(context, true);

				DomainObject dObj = DomainObject.newInstance(context, objectId);
				final String objType = dObj.getTypeName(context);

				// The object's type must be a raw material type before any interface or attribute
				// is changed.
				if (RMModelerUtil.isRawMaterialType(context, objType)) {

					// Interfaces currently applied to the object, read before any removal.
					BusinessInterfaceList bil = dObj.getBusinessInterfaces(context);

					Iterable<BusinessInterface> ii = bil.getIterator();

					if (RMModelerUtil.isNotNullAndNotEmpty(rmExtensions)) {

						StringList interfaces = new StringList(rmExtensions.stream().collect(Collectors.toList()));

						// Matched names are removed from both the object and this list, so the
						// list ends up holding only names that were not applied. For example, a
						// request for {A, B} on an object carrying only A removes A and reports
						// [B].
						removeBusinessInterfaces(context, dObj, ii, interfaces);

						if (!interfaces.isEmpty()) {
							// these interfaces are not applied but removal requested
							returnValues.put("itfsNotAppliedButRemovalRequested", interfaces);
						}
					}
					// Derivative extensions are applied after the removals, so a name that is both
					// removed and listed here ends up applied.
					applyAdditionalExtensions(context, dObj, derivativeExtnsions);
					// Same dimension type rule as in createRawMaterial: one value is stored as a
					// string, several as a StringList.
					if (RMModelerUtil.isNotNullAndNotEmpty(dimensionTypes)) {
						if (dimensionTypes.size() == 1) {
							attrValues.put(RawMaterialEnum.Attribute.ATTR_DIMENSION_TYPE.get(context),
									dimensionTypes.iterator().next());
						} else {
							attrValues.put(RawMaterialEnum.Attribute.ATTR_DIMENSION_TYPE.get(context),
									new StringList(dimensionTypes.stream().collect(Collectors.toList())));
						}
					}
					if (RMModelerUtil.isNotNullAndNotEmpty(attrValues)) {
						dObj.setAttributeValues(context, attrValues);
					}
					// A null coreMaterial leaves the material untouched; an empty string detaches
					// it.
					updateCoreMaterialOnRawMaterial(context, objectId, coreMaterial, false);

					// Per DAOUtil, the "Update" event is logged only when the context carries a
					// "Change Id".
					DAOUtil.loggingEventSourceOnType(context, objectId, "Update");

					RMModelerUtil.commitTransaction(context);

					returnValues.put("success", true);

				} else {
					RMModelerUtil.throwRMException(context, "", RawMaterialConstants.INVALID_RAW_MATERIAL);
				}
			}

			return returnValues;
		} catch (Exception e) {
			RMModelerUtil.abortTransaction(context);
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Walks the applied interfaces and removes each one whose name is in the interfaces list,
	 * dropping that name from the list as it goes.
	 */
	private void removeBusinessInterfaces(Context context, DomainObject dObj, Iterable<BusinessInterface> ii,
			StringList interfaces) throws Exception {
		if (RMModelerUtil.isNotNullAndNotEmpty(interfaces)) {
			String biName;
			for (BusinessInterface bi : ii) {

				biName = bi.getName();
				if (interfaces.contains(biName)) {
					dObj.removeBusinessInterface(context, bi);
					interfaces.remove(biName);
				}

			}
		}
	}

	/**
	 * Nests the attributes into the item, wraps the item in an "items" array and passes it to the
	 * dseng authoring service as type "dseng:EngItem".
	 */
	private Set<String> createEngineeringItem(Context context, JsonObjectBuilder objBuilder,
			JsonObjectBuilder objAttributes) throws Exception {

		objBuilder.add("attributes", objAttributes.build());
		JsonObject plmParams = Json.createObjectBuilder()
				.add("items", Json.createArrayBuilder().add(objBuilder.build()).build()).build();
		return dsengFactory.getAuthoringInstance(context).createEngItems(context, plmParams, "dseng:EngItem");
	}

	/**
	 * Null or empty extension names are skipped; every other name is applied as a business
	 * interface.
	 */
	private void applyAdditionalExtensions(Context context, DomainObject dObj, Set<String> rmExtensions)
			throws Exception {
		if (RMModelerUtil.isNotNullAndNotEmpty(rmExtensions)) {
			for (String extension : rmExtensions) {
				if (RMModelerUtil.isNotNullAndNotEmpty(extension)) {
					DAOUtil.applyInterface(context, dObj, extension);
				}
			}
		}
	}

	private void associateMaterial(Context context, String RM_ID, String coreMaterial) throws Exception {

		if (RMModelerUtil.isNotNullAndNotEmpty(coreMaterial)) {
			MadeOfFactory.getMadeOfInstance().associateCoreMaterial(context, RM_ID, coreMaterial, null);
		}

	}

	/**
	 * Updates the core material of the Raw Material: an empty value detaches the
	 * current material, another value replaces it or, if none is associated yet,
	 * associates it.
	 * 
	 * @param context
	 * @param RM_ID
	 * @param coreMaterial
	 * @param isReplaceRequested
	 * @throws Exception
	 */
	public String updateCoreMaterialOnRawMaterial(Context context, String RM_ID, String coreMaterial,
			boolean isReplaceRequested) throws Exception {
		// if coreMaterial is null no action should be performed.

		String actionPerformed = "";
		// Decision table: a null value does nothing and returns "". If a material is associated,
		// empty detaches it and non-empty replaces it. If none is associated, non-empty associates
		// it and empty does nothing.
		if (RMModelerUtil.isNotNull(coreMaterial)) {

			IMaterialAssociation instance = MadeOfFactory.getMadeOfInstance();
			String assMaterialId = getAppliedMaterialId(context, RM_ID, instance);

			if (RMModelerUtil.isNotNullAndNotEmpty(assMaterialId)) {

				if (coreMaterial.isEmpty()) {// to remove the material
					actionPerformed = instance.detachCoreMaterial(context, RM_ID);
				} else {// to replace the existing material with new one
					actionPerformed = instance.replaceCoreMaterial(context, RM_ID, assMaterialId, coreMaterial,
							isReplaceRequested, null);
				}
			} else if (!coreMaterial.isEmpty()) {

				actionPerformed = instance.associateCoreMaterial(context, RM_ID, coreMaterial, null);
			}
		}

		return actionPerformed;
	}

	private String getAppliedMaterialId(Context context, String RM_ID, IMaterialAssociation instance)
			throws Exception {
		// The "physicalid" entry of the association info identifies the material currently
		// attached, which decides between replace and associate.
		Map<?, ?> coreMaterialInfo = instance.getAssociatedCoreMaterials(context, RM_ID);
		return (String) coreMaterialInfo.get("physicalid");
	}

	/**
	 * 
	 * Method to create rawMaterial for type provided in argument
	 * 
	 * @param context
	 * @param rawMaterialType
	 * @param rawMaterialName
	 * @param rawMaterialDesc
	 * @return
	 * @throws Exception
	 */
	public String createEngItem(Context context, String rawMaterialType, String rawMaterialName, String rawMaterialDesc)
			throws Exception {
		// Stays null if bulk creation returns no objects; if it returned several, the last one's
		// physical id would be kept.
		String objPid = null;

		IPLMDictionaryPublicItf iplmDictionaryPublicItf = new IPLMDictionaryPublicFactory().getDictionary();
		IPrdReferenceFactory iprdReferenceFactory = ProductBrowseProvider.getReferenceFactory();
		IPLMDictionaryPublicClassItf iplmDictionaryPublicClassItf;

		// The dictionary class for the given type supplies the V_Name and V_description attribute
		// handles, which are paired with KWE string values.
		iplmDictionaryPublicClassItf = iplmDictionaryPublicItf.getClass(context, rawMaterialType);
		Hashtable attrsTableReference = new Hashtable<>();

		IKweValueFactory kweValueFactory = KweInterfacesServices.getKweValueFactory();
		attrsTableReference.put(
				iplmDictionaryPublicClassItf.getAttribute(context, "V_Name"),
				kweValueFactory.createString(context, rawMaterialName));
		attrsTableReference.put(
				iplmDictionaryPublicClassItf.getAttribute(context, "V_description"),
				kweValueFactory.createString(context, rawMaterialDesc));

		IMdBusinessObjectInputParametersFactory iMdBOInputParametersFactory = AuthoringServicesProvider
				.getMdBOInputParametersFactoryFactory();

		List listOfInputParam = new ArrayList<>();
		List listDomainParam = new ArrayList<>();
		// The product parameters mark the reference as terminal, and the back-link parameters are
		// sent alongside them in the same domain list.
		IPrdParameters iPrdParam = (IPrdParameters) iMdBOInputParametersFactory.createPrdParameters();
		iPrdParam.setReference_isTerminal();
		listDomainParam.add(iPrdParam);
		BLParameters backLinkParam = new BLParameters(context);
		listDomainParam.add(backLinkParam);
		listOfInputParam.add(iMdBOInputParametersFactory.createBusinessObjectsInputParametersFromType(
				iplmDictionaryPublicClassItf, null, null, null, attrsTableReference, listDomainParam));

		// The raw factory result is cast through List so each element can be read as an
		// INavBusObject and then as an IOxIdentifiable.
		List<INavBusObject> iNavBusObjectList = (List<INavBusObject>) (List) iprdReferenceFactory
				.bulk_createProductReference(context, listOfInputParam);
		Iterator<INavBusObject> itr = iNavBusObjectList.iterator();
		IOxIdentifiable iOID = null;
		while (itr.hasNext()) {
			iOID = (IOxIdentifiable) itr.next();
			objPid = iOID.getOxid().getPhysicalid();
		}
		return objPid;
	}

	public void deleteRawMaterial(Context context, String objectId) throws Exception {
		// Every relationship on the object is disconnected before it is deleted, both in one
		// transaction.
		try {
			RMModelerUtil.startTransaction(context, true);
			disconnectAllConnections(context, objectId);
			DomainObject domainObject = new DomainObject(objectId);
			domainObject.deleteObject(context);
			RMModelerUtil.commitTransaction(context);
		} catch (Exception e) {
			RMModelerUtil.abortTransaction(context);
			throw e;
		}

	}

	private void disconnectAllConnections(Context context, String objectId) throws Exception {
		// The keys are relationship physical ids; the name lists stored as values are not used
		// here.
		Map<String, List<?>> relationshipConnections = DAOUtil.getAllRelationship(context, objectId);
		Set<String> relationshipConnectionIds = relationshipConnections.keySet();
		// All relationships are disconnected in one call, within the caller's transaction.
		DomainRelationship.disconnect(context, relationshipConnectionIds.toArray(new String[relationshipConnectionIds.size()]));
	}

}
