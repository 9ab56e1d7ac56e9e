/*
 * Creates formulated product references, links ingredient objects under them with percent or
 * quantity attributes, edits those links and batch sizes, and reads lifecycle state. Each write
 * opens a transaction through FPModelerUtil and commits at the end. On an exception it aborts,
 * then either rethrows or turns the failure into an FP error key. Ingredients are linked in bulk
 * in four stages: inputs are screened for cycles and unsupported types, turned into connection
 * wrappers, inserted by the authoring service, and reread through FormulatedProductQueryDAO. A
 * link update changes at most one value per call, picked by a fixed priority. The weight-enabled
 * flag chooses between the percent model and the unit-carrying quantity model, which always uses
 * the Mass dimension.
 */
package com.lanvebex.enovia.formulated_products.mdl.dao;

import com.lanvebex.enovia.formulated_products.dto.BatchSize;
import com.lanvebex.enovia.formulated_products.dto.BulkError;
import com.lanvebex.enovia.formulated_products.dto.ContinousQuantityData;
import com.lanvebex.enovia.formulated_products.dto.FPInstanceChild;
import com.lanvebex.enovia.formulated_products.dto.FormulaIngredient;
import com.lanvebex.enovia.formulated_products.dto.FormulatedProduct;
import com.lanvebex.enovia.formulated_products.dto.ResponeFormulaBOMInstances;
import com.lanvebex.enovia.formulated_products.dto.ResponseForIngredientInstance;
import com.lanvebex.enovia.formulated_products.dto.ResponseForIngredientInstanceWithUnits;
import com.lanvebex.enovia.formulated_products.mdl.constants.FormulatedProductEnum;
import com.lanvebex.enovia.formulated_products.mdl.constants.FormulatedProductsConstants;
import com.lanvebex.enovia.formulated_products.mdl.util.FPDAOHelper;
import com.lanvebex.enovia.formulated_products.mdl.util.FPModelerUtil;
import com.lanvebex.enovia.formulated_products.mdl.util.PLMConverterUtil;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.knowledge_itfs.IKweValueFactory;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.implement.kwe.BLParameters;
import com.lanvebex.platform.model.itf.IMdBusinessObjectInputParametersFactory;
import com.lanvebex.platform.model.itf.IOxidService;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.INavBusProvider;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.itf.nav.NavBusConnectionWrapperInfo;
import com.lanvebex.platform.model.product.itf.IPrdReferenceFactory;
import com.lanvebex.platform.model.product.services.ProductBrowseProvider;
import com.lanvebex.platform.model.services.AuthoringServicesProvider;
import com.lanvebex.platform.model.services.IdentificationServicesProvider;
import com.lanvebex.platform.model.services.NavBusConnectionWrapperFactoryProvider;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import matrix.db.BusinessInterface;
import matrix.db.BusinessInterfaceList;
import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.StringList;

/**
 * Holds no fields, so each call works only on its arguments and the database session carried by
 * the Context, and one instance can serve many calls.
 */
public class FormulatedProductCommandDAO {

	/**
	 * This method is used to create formulated product with description
	 * 
	 * @param context
	 * @param fp
	 * @return
	 * @throws Exception
	 */
	public String createFormulatedProduct(Context context, FormulatedProduct fp) throws Exception {
		// Stays empty if createEngItem yields no id; the caller then gets an empty string, and
		// none of the extension or attribute steps below run.
		String fp_id = "";
		try {
			FPModelerUtil._log.info("FormulatedProductCommandDAO createFormulatedProduct : start");
			long start_time = System.currentTimeMillis();
			// A missing type defaults to Formulated_Product; a supplied type must pass
			// isFormulatedType, and that check runs before any transaction is started.
			if (FPModelerUtil.isNullOrEmpty(fp.getType())) {
				fp.setType("Formulated_Product");
			} else if (!FPModelerUtil.isFormulatedType(context, fp.getType())){
				FPModelerUtil.throwFPException(context, "", "eno.fp.error.not_fp_type");
			}
			// From here to the commit, creating the reference and applying its extensions and
			// attributes either succeed together or are rolled back together by the catch below.
			FPModelerUtil.startTransaction(context, true);
			fp_id = createEngItem(context, fp.getType(), fp.getTitle(), fp.getDescription());
			Map<String, Object> attributesMap = new HashMap<String, Object>();
			// Copies the caller's attributes into a fresh map, so the dimension and batch entries
			// added below go out in the same single setAttributeValues call.
			fp.getAttributes().forEach(attributesMap::putIfAbsent);
			if (FPModelerUtil.isNotNullAndNotEmpty(fp_id)) {
				DomainObject fp_do = DomainObject.newInstance(context, fp_id);
				// Extensions are applied to the new object before any attributes are written, so
				// the attribute map written at the end can include attributes these extensions
				// bring.
				applyExtensions(context, fp_do, fp.getAdditionalExtensions());
				// A dimension is mandatory. It is stored under the dimension type attribute name
				// resolved through FormulatedProductEnum, and a blank value raises the dimension
				// null error.
				if (FPModelerUtil.isNotNullAndNotEmpty(fp.getDimension())) {
					attributesMap.put(FormulatedProductEnum.Attribute.ATTR_DIMENSION_TYPE.get(context),
							fp.getDimension());
				} else {
					FPModelerUtil.throwFPException(context, "", "eno.fp.error.dimension.null");
				}
				
				// Batch Reference Extension & attribute
				Set<String> batchRefExtensionSet = new HashSet<String>();
				// Batch reference data is mandatory. A missing dimension defaults to Mass, and the
				// dimension must appear in Batch_References. Example: Mass gives the extension
				// DELFmiRefQuantity_Mass and the attribute DELFmiRefQuantity_Mass.V_RefQuantity.
				if (FPModelerUtil.isBatchRefNotNullAndNotEmpty(fp.getDelfMiRefQuantity())) {
					if(fp.getDelfMiRefQuantity().getDimension()==null) {
						fp.getDelfMiRefQuantity().setDimension("Mass");
					}
					String batchRefDimension = fp.getDelfMiRefQuantity().getDimension();
					if(FormulatedProductsConstants.Batch_References.contains(batchRefDimension)) {
						batchRefExtensionSet.add(new StringBuilder("DELFmiRefQuantity_").append(batchRefDimension).toString().trim());
						// The batch extension is applied here, before the attribute map is
						// written, so its V_RefQuantity attribute is present on the object when
						// the values are set.
						applyExtensions(context, fp_do, batchRefExtensionSet);
						// The reference quantities are copied into a StringList, so the attribute
						// receives every value of the list rather than a single string.
						attributesMap.put(new StringBuilder("DELFmiRefQuantity_").append(batchRefDimension).append(".V_RefQuantity").toString().trim(), new StringList((List) fp.getDelfMiRefQuantity().getRefQuantity().stream().collect(Collectors.toList())));
					}else {
						FPModelerUtil.throwFPException(context, "", "eno.fp.error.not_valid_batch_dimension");
					}
				} else {
					FPModelerUtil.throwFPException(context, "", "eno.fp.error.reference_batch_data_empty");
				}
				// The merged map replaces the product's attribute map and is then written to the
				// object in one call.
				fp.setAttributes(attributesMap);
				if (FPModelerUtil.isNotNullAndNotEmpty(fp.getAttributes())) {
					fp_do.setAttributeValues(context, fp.getAttributes());
				}
			}
			long end_time = System.currentTimeMillis();
			FPModelerUtil._log.info(
					"FormulatedProductCommandDAO createFormulatedProduct end. Execution time : " + (end_time - start_time));
			// The commit comes after the timing log, so the logged execution time does not include
			// the commit itself.
			FPModelerUtil.commitTransaction(context);
		} catch (Exception e) {
			// Any failure rolls back and rethrows the same exception, including the FP validation
			// errors raised above.
			FPModelerUtil.abortTransaction(context);
			e.printStackTrace();
			throw e;
		}
		return fp_id;
	}

	/**
	 * This method is used to create eng item for formulated product
	 * 
	 * @param context
	 * @param type_name
	 * @param title
	 * @param description
	 * @return
	 * @throws Exception
	 */
	public String createEngItem(Context context, String type_name, String title, String description) throws Exception {
		// Remains null unless the bulk creation returns at least one reference.
		String mfg_id = null;
		FPModelerUtil._log.info("create engItem for Formulated Product : start");
		IPLMDictionaryPublicItf plmDict = new IPLMDictionaryPublicFactory().getDictionary();
		IPrdReferenceFactory refFactory = ProductBrowseProvider.getReferenceFactory();
		// The class definition of the requested type supplies the attribute handles that serve as
		// keys in the value table below.
		IPLMDictionaryPublicClassItf classItf = plmDict.getClass(context, type_name);
		// Only V_Name, filled from the title, and V_description are set at creation. The caller
		// writes all further attributes afterwards.
		Hashtable<IPLMDictionaryPublicAttributeItf, Object> attribute_table = new Hashtable<>();
		IKweValueFactory valueFactory = KweInterfacesServices.getKweValueFactory();
		// Name and description of the new reference
		attribute_table.put(classItf.getAttribute(context, "V_Name"),
				valueFactory.createString(context, title));
		attribute_table.put(classItf.getAttribute(context, "V_description"),
				valueFactory.createString(context, description));
		IMdBusinessObjectInputParametersFactory paramsFactory = AuthoringServicesProvider
				.getMdBOInputParametersFactoryFactory();

		List<BLParameters> bl_list = new ArrayList<BLParameters>();
		// A single BLParameters built from the context goes along with the creation request.
		bl_list.add(new BLParameters(context));

		List paramslist = new ArrayList<>();
		// Exactly one parameter entry is built, so the bulk call is asked for a single reference.
		paramslist.add(paramsFactory.createBusinessObjectsInputParametersFromType(classItf, null, null, null,
				(Hashtable) attribute_table, bl_list));

		@SuppressWarnings({ "rawtypes", "unchecked" })
		List<INavBusObject> ref_list = (List<INavBusObject>) (List) refFactory.bulk_createProductReference(context, paramslist);

		// Takes the physical id of each returned reference, so with several results the last one
		// wins. With the single request made here, that is the new reference.
		for (INavBusObject ref : ref_list) {
			mfg_id = ((IOxIdentifiable) ref).getOxid().getPhysicalid();
		}

		FPModelerUtil._log.info("create engItem for Formulated Product : End");
		return mfg_id;
	}

	/**
	 * This method is used to apply interfaces to the FP object
	 * 
	 * @param ctx
	 * @param fpObject
	 * @param interfaceList
	 * @throws Exception
	 */
	private void applyExtensions(Context ctx, DomainObject fpObject, Set<String> interfaceList) throws Exception {
		// A null or empty set does nothing. Blank names inside the set are skipped, and every
		// other name is applied as an interface through DAOUtil, one call each.
		if (FPModelerUtil.isNotNullAndNotEmpty(interfaceList)) {
			FPModelerUtil._log.info("applying extension : Start");
			for (String extension: interfaceList) {
			if(FPModelerUtil.isNotNullAndNotEmpty(extension)) {
					DAOUtil.applyInterface(ctx, fpObject, extension);
				}
			}
			FPModelerUtil._log.info("applying extension : End");
		}
	}

	/**
	 * This method is used to update FP instance
	 * @param context
	 * @param instanceId
	 * @param ingredient
	 * @return
	 * @throws Exception
	 */
	public Map<String,Object> updateFPInstance(Context context, String instanceId, FormulaIngredient ingredient) throws Exception {
		Map<String, Object> response = new HashMap<>();
		// A blank instance id is rejected with the invalid inputs error, and no lookup is made.
		if (FPModelerUtil.isNotNullAndNotEmpty(instanceId)) {
			boolean isWeightEnabled = ingredient.getIsWeightEnabled();
			// Reads the link's current interfaces plus the physical id and dimension type of its
			// to-side object. Only the first row is used, since a single id is queried.
			Map<?, ?> ingredientMap = (Map<?, ?>) FPDAOHelper.getConnectionInfo(context, Arrays.asList(instanceId),getRelationSelectableList()).get(0);
			// The weight flag picks the model: true updates unit-carrying quantities on the Mass
			// dimension, false updates percentages.
			if(isWeightEnabled) {
				response = processFormulaIngredientWithUnitsValues(context, ingredientMap, instanceId, ingredient);
			} else {
				response = processFormulaIngredientsValues(context, ingredientMap, instanceId, ingredient);
			}
		} else {
			FPModelerUtil.throwFPException(context, "eno.fp.error.invalidinputs");
		}
		return response;
	}

	private StringList getRelationSelectableList() {
		// Selects the link's interfaces and the to-side object's physical id and V_DimensionType;
		// the update paths read them back by these same keys.
		StringList selList = StringList.create("interface", "to.physicalid");
		selList.add(new StringBuilder("to").append(".").append("attribute[V_DimensionType]").toString());
		return selList;
	}

	private Map<String, Object> processFormulaIngredientsValues(Context context, Map<?, ?> ingredientMap, String instanceId, FormulaIngredient ingredient) throws Exception {
		Map<String, Object> response = new HashMap<>();
		String newMinPerc = ingredient.getMinPercent();
		String newMaxPerc = ingredient.getMaxPercent();
		String newTargetPerc = ingredient.getTargetPercent();
		String newLossPerc = ingredient.getLossPercent();
		// All four percentages are validated before any transaction starts, so bad input fails
		// without touching the database.
		validateFormulaIngredientValues(context, FPModelerUtil.getDimensionFromResponse(ingredientMap, "to"), newMinPerc, newMaxPerc, newTargetPerc, newLossPerc);
		// Interfaces already on the link; they decide whether the target interface must be added
		// before its attribute is written.
		StringList selList = FPModelerUtil.getStringList(ingredientMap.get("interface"));
		DomainRelationship domRel = new DomainRelationship(instanceId);
		Map<String, Object> attrMap = new HashMap<>();
		try {
			FPModelerUtil.startTransaction(context, true);

			List<String> ids = new ArrayList<>();
			ids.add(instanceId);
			// Reloads the stored min, max, target, loss and QS values of this link so that each
			// can be compared with the input.
			List<ResponeFormulaBOMInstances> formulaBOMInstancesList = new FormulatedProductQueryDAO().getBulkFormulaBOMInstanceData(context, ids);
			ResponeFormulaBOMInstances formulaBOMInstances = formulaBOMInstancesList.get(0);
			// Yields at most one attribute change. An empty map means no value differs, and
			// nothing is written.
			Map<String, String> valueAndRel = getInterfaceAndValueToBeUpdated(context, ingredient, formulaBOMInstances);
			if (!valueAndRel.isEmpty()) {
				// An interface that is not yet on the link is added first, so the attribute it
				// carries exists when the value is set.
				if (!selList.contains(valueAndRel.get("interface"))) {
					BusinessInterface busIf = new BusinessInterface(valueAndRel.get("interface"), context.getVault());
					domRel.addBusinessInterface(context, busIf);
					attrMap.put(valueAndRel.get("attribute"), valueAndRel.get("value"));
				} else {
					attrMap.put(valueAndRel.get("attribute"), valueAndRel.get("value"));
				}
			}
			// Writes the single collected value, or an empty map when nothing changed, and then
			// commits.
			domRel.setAttributeValues(context, attrMap);
			FPModelerUtil.commitTransaction(context);
			// The result only echoes the id and the UPDATED message; stored values are not reread.
			return processUpdateIngredientResult(instanceId);
		} catch (Exception e) {
			// Rolls back on any failure, including range errors raised while choosing the change,
			// and rethrows it unchanged.
			FPModelerUtil.abortTransaction(context);
			throw e;
		}
	}

	/**
	 * This method updates the Formula BOM instance with Units transformation
	 * @param context
	 * @param bomMap
	 * @param instanceId
	 * @param ingredient
	 * @return
	 * @throws Exception
	 */
	private Map<String, Object> processFormulaIngredientWithUnitsValues(Context context, Map<?, ?> bomMap, String instanceId, FormulaIngredient ingredient) throws Exception {
		Map<String, Object> response = new HashMap<>();
		// Formula Ingredient attributes
		String newMinQty = ingredient.getMinQuantity();
		String newMaxQty = ingredient.getMaxQuantity();
		String newTargetQty = ingredient.getTargetQuantity();
		String quantityUOM = ingredient.getQuantityUOM();
		String newLossPerc = ingredient.getLossPercent();
		// Always connection should be only for Mass dimension
		String dimensionType = "Mass";
		// Requires min, max and target to be present and non-negative, loss to be non-negative if
		// given, and the unit to fit the Mass dimension.
		validateFormulaIngredientQuantityValues(context, dimensionType, quantityUOM, newMinQty, newMaxQty, newTargetQty, newLossPerc);
		StringList selList = FPModelerUtil.getStringList(bomMap.get("interface"));
		DomainRelationship domRel = new DomainRelationship(instanceId);
		Map<String, Object> attrMap = new HashMap<>();
		try {
			FPModelerUtil.startTransaction(context, true);
			List<String> ids = new ArrayList<>();
			ids.add(instanceId);
			List<ResponeFormulaBOMInstances> formulaBOMInstancesList = new FormulatedProductQueryDAO().getBulkFormulaBOMInstanceData(context, ids);
			ResponeFormulaBOMInstances formulaBOMInstances = formulaBOMInstancesList.get(0);
			// Branches on whether the requested unit equals the unit stored on the link. Only when
			// they match is a single changed value applied.
			if(formulaBOMInstances.getQuantityUOM().getDbName().equals(quantityUOM)) {
				Map<String, String> valueAndRel = getInterfaceAndUnitsValueToBeUpdated(context, ingredient, formulaBOMInstances, dimensionType);
				if (!valueAndRel.isEmpty()) {
					if (!selList.contains(valueAndRel.get("interface")))
						domRel.addBusinessInterface(context, new BusinessInterface(valueAndRel.get("interface"), context.getVault()));
					// The QS flag and the percent loss have no unit and are written raw. Min, max
					// and target get the unit appended; for example, value 5 with unit kg is
					// stored as 5 kg.
					if(valueAndRel.get("interface").equals("VPMInstanceQuantity_AsRequired") || valueAndRel.get("interface").equals("FormulaIngredientPercent")) {
						attrMap.put(valueAndRel.get("attribute"), valueAndRel.get("value"));
					} else {
						attrMap.put(valueAndRel.get("attribute"),
								new StringBuilder(valueAndRel.get("value")).append(" ").append(quantityUOM).toString());
					}
				}
			} else {
				// If given UOM not matched with existing UOM of link MinQty, MaxQty and TargetQty must be updated accordingly 
				validateRangeOfInputsForQty(context, formulaBOMInstances.getMinQuantity(), formulaBOMInstances.getMaxQuantity(), formulaBOMInstances.getTargetQuantity());
				// Get pre-defined interfaces
				String VPMInstanceQty = FPDAOHelper.getDimensionInterfaceForQTY(context, dimensionType);
				// With a different unit, the stored min, max and target are range-checked and then
				// rewritten with the new unit text, keeping their stored numbers. Example: stored
				// 2, 8 and 5 with unit g become 2 g, 8 g and 5 g. Numbers in the input are not
				// applied on this path.
				String dimInterface = FPDAOHelper.getDimensionInterface(context, dimensionType);
				// Each of the two interfaces is added only when it is missing from the link, and
				// this happens before the three attributes are set.
				if (!selList.contains(VPMInstanceQty))
					domRel.addBusinessInterface(context, new BusinessInterface(VPMInstanceQty, context.getVault()));
				if (!selList.contains(dimInterface))
					domRel.addBusinessInterface(context, new BusinessInterface(dimInterface, context.getVault()));
				Map<String, String> selectablesMap = getFormulaIngredientQuantitySelects(VPMInstanceQty, dimInterface);

				String minQty = new StringBuilder(formulaBOMInstances.getMinQuantity()).append(" ").append(quantityUOM).toString();
				String maxQty = new StringBuilder(formulaBOMInstances.getMaxQuantity()).append(" ").append(quantityUOM).toString();
				String targetQty = new StringBuilder(formulaBOMInstances.getTargetQuantity()).append(" ").append(quantityUOM).toString();

				attrMap.put(selectablesMap.get("minQtySelect"), minQty);
				attrMap.put(selectablesMap.get("maxQtySelect"), maxQty);
				attrMap.put(selectablesMap.get("targetQtySelect"), targetQty);
			}
			domRel.setAttributeValues(context, attrMap);
			FPModelerUtil.commitTransaction(context);
			
			// Get target with base unit
			String targetQtyBaseUnit = domRel.getAttributeValue(context,
					new StringBuilder("VPMInstanceQuantity_").append(dimensionType).append(".").append("V_ContQuantity").toString());
			
			// After the commit, the stored target is read back from the Mass quantity interface
			// and returned as targetQuantityBaseValue, together with the id and the message.
			response = processUpdateIngredientResult(instanceId);
			response.put("targetQuantityBaseValue", targetQtyBaseUnit);
			return response;
		} catch (Exception e) {
			// Aborts the transaction and rethrows any failure unchanged.
			FPModelerUtil.abortTransaction(context);
			throw e;
		}
	}

	private Map<String, String> getInterfaceAndUnitsValueToBeUpdated(Context context,
			FormulaIngredient ingredient, ResponeFormulaBOMInstances formulaBOMInstances, String dimensionType) throws Exception {
		// Get pre-defined interfaces
		String VPMInstanceQty = FPDAOHelper.getDimensionInterfaceForQTY(context, dimensionType);
		// Resolves the Mass dimension interface, which carries Min and Max, and the quantity
		// interface, which carries V_ContQuantity for the target.
		String dimInterface = FPDAOHelper.getDimensionInterface(context, dimensionType);
		Map<String, String> response = new HashMap<>();
		Map<String, String> selectablesMap = getFormulaIngredientQuantitySelects(VPMInstanceQty, dimInterface);
		// Values are checked in a fixed order, and only the first difference is returned: min,
		// max, target, QS flag, then loss. Example: with stored min 1 and max 5, input min 1 and
		// max 6 returns the max change, and any later differences are ignored.
		if (compareOldAndNewValue(formulaBOMInstances.getMinQuantity(), ingredient.getMinQuantity())) {
			// validate range of input values
			validateRangeOfInputsForQty(context, ingredient.getMinQuantity(), formulaBOMInstances.getMaxQuantity(),
					formulaBOMInstances.getTargetQuantity());
			// Each numeric change is range-checked with the new value standing in for the stored
			// one before it is accepted.
			response.put("value", ingredient.getMinQuantity());
			response.put("interface", dimInterface);
			response.put("attribute", selectablesMap.get("minQtySelect"));
			return response;
		} else if (compareOldAndNewValue(formulaBOMInstances.getMaxQuantity(), ingredient.getMaxQuantity())) {
			// validate range of input values
			validateRangeOfInputsForQty(context, formulaBOMInstances.getMinQuantity(), ingredient.getMaxQuantity(),
					formulaBOMInstances.getTargetQuantity());
			response.put("value", ingredient.getMaxQuantity());
			response.put("interface", dimInterface);
			response.put("attribute", selectablesMap.get("maxQtySelect"));
			return response;
		} else if (compareOldAndNewValue(formulaBOMInstances.getTargetQuantity(), ingredient.getTargetQuantity())) {
			// validate range of input values
			validateRangeOfInputsForQty(context, formulaBOMInstances.getMinQuantity(), formulaBOMInstances.getMaxQuantity(),
					ingredient.getTargetQuantity());
			response.put("value", ingredient.getTargetQuantity());
			response.put("interface", VPMInstanceQty);
			response.put("attribute", selectablesMap.get("targetQtySelect"));
			return response;
		} else if (ingredient.getIsQS() != formulaBOMInstances.getIsQS()) {
			// A QS difference is stored as TRUE or FALSE in upper case on the as-required
			// interface's AsRequired attribute.
			response.put("value", Boolean.valueOf(ingredient.getIsQS()).toString().toUpperCase());
			response.put("interface", "VPMInstanceQuantity_AsRequired");
			response.put("attribute", "VPMInstanceQuantity_AsRequired.AsRequired");
			return response;
		} else if (FPModelerUtil.isNullOrEmpty(ingredient.getLossPercent())) {
			// When the input loss is blank, the stored loss is written back, so a map is returned
			// even though no value differs.
			response.put("value", formulaBOMInstances.getLossPercent());
			response.put("interface", "FormulaIngredientPercent");
			response.put("attribute", selectablesMap.get("lossSelect"));
			return response;
		} else if (compareOldAndNewValue(formulaBOMInstances.getLossPercent(), ingredient.getLossPercent())) {
			// A changed loss is accepted only after a range check of the input min against the
			// stored max and target passes.
			validateRangeOfInputsForQty(context, ingredient.getMinQuantity(), formulaBOMInstances.getMaxQuantity(),
					formulaBOMInstances.getTargetQuantity());
			response.put("value", ingredient.getLossPercent());
			response.put("interface", "FormulaIngredientPercent");
			response.put("attribute", selectablesMap.get("lossSelect"));
			return response;
		}
		// Reached only when every value, including the loss, matches numerically; the empty map
		// tells the caller to write nothing.
		return response;
	}

	private Map<String, String> getInterfaceAndValueToBeUpdated(Context context,
			FormulaIngredient ingredient, ResponeFormulaBOMInstances formulaBOMInstances) throws Exception {
		Map<String, String> response = new HashMap<>();
		// Follows the same priority rule as the quantity version, but every numeric value, target
		// included, goes on FormulaIngredientPercent.
		Map<String, String> selectablesMap = getFormulaIngredientPercentSelects();
		// Example: stored min 10, max 40, target 25 with input min 30 raises the target range
		// error, because 25 would fall below the new min.
		if (compareOldAndNewValue(formulaBOMInstances.getMinPercent(), ingredient.getMinPercent())) {
			// validate range of input values
			validateRangeOfInputs(context, ingredient.getMinPercent(), formulaBOMInstances.getMaxPercent(),
					formulaBOMInstances.getTargetPercent());
			response.put("value", ingredient.getMinPercent());
			response.put("interface", "FormulaIngredientPercent");
			response.put("attribute", selectablesMap.get("minSelect"));
			return response;
		} else if (compareOldAndNewValue(formulaBOMInstances.getMaxPercent(), ingredient.getMaxPercent())) {
			// validate range of input values
			validateRangeOfInputs(context, formulaBOMInstances.getMinPercent(), ingredient.getMaxPercent(),
					formulaBOMInstances.getTargetPercent());
			response.put("value", ingredient.getMaxPercent());
			response.put("interface", "FormulaIngredientPercent");
			response.put("attribute", selectablesMap.get("maxSelect"));
			return response;
		} else if (compareOldAndNewValue(formulaBOMInstances.getTargetPercent(), ingredient.getTargetPercent())) {
			// validate range of input values
			validateRangeOfInputs(context, formulaBOMInstances.getMinPercent(), formulaBOMInstances.getMaxPercent(),
					ingredient.getTargetPercent());
			response.put("value", ingredient.getTargetPercent());
			response.put("interface", "FormulaIngredientPercent");
			response.put("attribute", selectablesMap.get("targetSelect"));
			return response;
		} else if (ingredient.getIsQS() != formulaBOMInstances.getIsQS()) {
			response.put("value", Boolean.valueOf(ingredient.getIsQS()).toString().toUpperCase());
			response.put("interface", "VPMInstanceQuantity_AsRequired");
			response.put("attribute", "VPMInstanceQuantity_AsRequired.AsRequired");
			return response;
		} else if (FPModelerUtil.isNullOrEmpty(ingredient.getLossPercent())) {
			// A blank input loss writes back the stored loss, as in the quantity version.
			response.put("value", formulaBOMInstances.getLossPercent());
			response.put("interface", "FormulaIngredientPercent");
			response.put("attribute", selectablesMap.get("lossSelect"));
			return response;
		} else if (compareOldAndNewValue(formulaBOMInstances.getLossPercent(), ingredient.getLossPercent())) {
			validateRangeOfInputs(context, ingredient.getMinPercent(), formulaBOMInstances.getMaxPercent(),
					formulaBOMInstances.getTargetPercent());
			response.put("value", ingredient.getLossPercent());
			response.put("interface", "FormulaIngredientPercent");
			response.put("attribute", selectablesMap.get("lossSelect"));
			return response;
		}
		return response;
	}

	private boolean compareOldAndNewValue(String oldInput, String newInput) {
		// Compares the values as numbers, so 10 and 10.00 count as equal. Text that is not a
		// number fails with NumberFormatException from parseDouble.
		if (Double.parseDouble(newInput) != Double.parseDouble(oldInput))
			return true;
		return false;
	}

	/**
	 * This method is used to process the update ingredient result
	 * @param instanceId
	 * @return
	 */
	private Map<String, Object> processUpdateIngredientResult(String instanceId) {
		Map<String, Object> response = new HashMap<>();
		// Builds a fresh mutable map holding the instance id and the UPDATED constant, which
		// callers may extend.
		response.put("instanceID", instanceId);
		response.put("message", FormulatedProductsConstants.UPDATED);
		return response;
	}

	/**
	 * This method is used to validate the Min, Max and Target percentage while
	 * updating BOM instance
	 * 
	 * @param context
	 * @param dimType
	 * @param minPercent
	 * @param maxPercent
	 * @param targetPercent
	 * @param lossPercent
	 * @throws Exception
	 */
	private void validateFormulaIngredientValues(Context context, String dimType, String minPercent, String maxPercent,
			String targetPercent, String lossPercent) throws Exception {
		// Checks run in order, and only the first failure is raised. Min, max and target must be
		// present and between 0 and 100 inclusive. Loss is optional; when given, it must not be
		// negative and has no upper bound. Example: min 0, max 100, target 50, loss 120 passes.
		if (FPModelerUtil.isNullOrEmpty(minPercent) || Double.parseDouble(minPercent) < 0.0
				|| Double.parseDouble(minPercent) > 100.0) {
			FPModelerUtil.throwFPException(context, "eno.fp.error.minpercentageisnotvalid");
		} else if (FPModelerUtil.isNullOrEmpty(maxPercent) || Double.parseDouble(maxPercent) < 0.0
				|| Double.parseDouble(maxPercent) > 100.0) {
			FPModelerUtil.throwFPException(context, "eno.fp.error.maxpercentageisnotvalid");
		} else if (FPModelerUtil.isNullOrEmpty(targetPercent) || Double.parseDouble(targetPercent) < 0.0
				|| Double.parseDouble(targetPercent) > 100.0) {
			FPModelerUtil.throwFPException(context, "eno.fp.error.targetpercentageisnotvalid");
		}  else if (FPModelerUtil.isNotNullAndNotEmpty(lossPercent) && Double.parseDouble(lossPercent) < 0.0) {
			FPModelerUtil.throwFPException(context, "eno.fp.error.lossisnotvalid");
		} 
	}

	/**
	 * This method is used to validate the Min, Max and Target quantities and the loss
	 * percentage, and the compatibility of the unit with the dimension
	 * @param context
	 * @param dimType
	 * @param quantityUOM
	 * @param minQty
	 * @param maxQty
	 * @param targetQty
	 * @param lossPercent
	 * @throws Exception
	 */
	private void validateFormulaIngredientQuantityValues(Context context, String dimType, String quantityUOM, String minQty, String maxQty,
			String targetQty, String lossPercent) throws Exception {
		// Checks run in the same order as the percent check, but quantities only need to be
		// present and non-negative, with no upper limit.
		if (FPModelerUtil.isNullOrEmpty(minQty) || Double.parseDouble(minQty) < 0.0) {
			FPModelerUtil.throwFPException(context, "eno.fp.error.minquantityisnotvalid");
		} else if (FPModelerUtil.isNullOrEmpty(maxQty) || Double.parseDouble(maxQty) < 0.0) {
			FPModelerUtil.throwFPException(context, "eno.fp.error.maxquantityisnotvalid");
		} else if (FPModelerUtil.isNullOrEmpty(targetQty) || Double.parseDouble(targetQty) < 0.0) {
			FPModelerUtil.throwFPException(context, "eno.fp.error.targetquantityisnotvalid");
		}  else if (FPModelerUtil.isNotNullAndNotEmpty(lossPercent) && Double.parseDouble(lossPercent) < 0.0) {
			FPModelerUtil.throwFPException(context, "eno.fp.error.lossisnotvalid");
		}
		// The unit's compatibility with the dimension is checked last, through FPDAOHelper.
		FPDAOHelper.dimensionUoMCompatibility(context, dimType, quantityUOM);
	}

	/**
	 * This method is used to get the Formula Ingredient Instance data
	 * @param context
	 * @param instanceId
	 * @return
	 * @throws Exception
	 */
	private List<ResponseForIngredientInstance> getFormulaIngeredientInstanceData(Context context, String instanceId) throws Exception {
		// Delegates to a new FormulatedProductQueryDAO created for each call.
		return new FormulatedProductQueryDAO().getInstanceData(context, instanceId);
	}
	
	/**
	 * This method is used to get the Formula Ingredient Instance data with Unit
	 * @param context
	 * @param instanceId
	 * @return
	 * @throws Exception
	 */
	private List<ResponseForIngredientInstanceWithUnits> getFormulaIngeredientWithUnitInstanceData(Context context, String instanceId) throws Exception {
		return new FormulatedProductQueryDAO().getInstanceDataWithUnit(context, instanceId);
	}

	/**
	 * This method is used to add/create Formula Ingredient instances between
	 * selected FP Interfaces & Instances
	 * @param context
	 * @param fpId
	 * @param continousQtyData
	 * @return
	 * @throws Exception
	 */
	public List<Map<String, Object>> addInstances(Context context, String fpId, ContinousQuantityData continousQtyData) throws Exception {
		// Collects connected and rejected children in one list for the caller.
		List<Map<String, Object>> addChildToFPList = new ArrayList<>();
		ArrayList<FPInstanceChild> fpInstanceChildList = continousQtyData.getChildren();
		// A missing or empty child list is rejected with the no child selected error.
		if (null != fpInstanceChildList && fpInstanceChildList.size() > 0) {
			List<BulkError> instanceNotAdded = new ArrayList<>();
			DomainObject fpObj = DomainObject.newInstance(context, fpId);
			List<INavBusConnection> busConnectionList = new ArrayList<>();
			// The quantity model always uses Mass; the percent model instead uses each child's own
			// dimension type.
			String dimensionType = "Mass";
			boolean isWeightEnabled = continousQtyData.getIsWeightEnabled();
			try {
				FPModelerUtil.startTransaction(context, true);
				// Validation moves cyclic and unsupported children into instanceNotAdded and
				// returns only the children to connect, each with its dimension type filled in.
				List<FPInstanceChild> validatedChildren = validateAndUpdateInputInstancesData(context, fpId, fpInstanceChildList, instanceNotAdded); // Validations
				// A child whose attributes fail while its wrapper is built is also added to
				// instanceNotAdded, and the rest of the batch carries on.
				List<NavBusConnectionWrapperInfo> navBusConnectionWrappers = getAllConnectionWrapperInfo(context, fpId, validatedChildren, instanceNotAdded, isWeightEnabled, dimensionType);
				try {
					if (null != navBusConnectionWrappers && !navBusConnectionWrappers.isEmpty()) {
						// All wrappers go to one insert call. An empty wrapper list skips the
						// insert and leaves busConnectionList empty.
						busConnectionList =  AuthoringServicesProvider.getConnectionAuthoringServices()
								.insert(context, navBusConnectionWrappers, null, new Hashtable<>()); // Authoring services create the relations between all FP instances.
					}
				} catch (CommonWebException common) {
					// Authoring errors become an FP exception, which reaches the outer catch and
					// rolls the whole batch back.
					FPModelerUtil.throwFPException(context, common);
				}
				// The result is built before the commit, so its reads see the new links within the
				// same transaction.
				addChildToFPList = parseTheBulkResult(context, fpObj, fpInstanceChildList, busConnectionList, instanceNotAdded, isWeightEnabled);
				FPModelerUtil.commitTransaction(context);
			} catch (Exception e) {
				// Any failure aborts the whole batch, including links already inserted.
				FPModelerUtil.abortTransaction(context);
				throw e;
			} finally {
				instanceNotAdded = new ArrayList<>();
				fpInstanceChildList = null;
			}
		} else {
			FPModelerUtil.throwFPException(context, "eno.fp.error.nochildselected");
		}
		return addChildToFPList;
	}

	/**
	 * This method is used to get all the wrappers information for connection
	 * @param context
	 * @param fpId
	 * @param children
	 * @param instanceNotAdded
	 * @param isWeightEnabled
	 * @param dimensionType
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings("unused")
	private List<NavBusConnectionWrapperInfo> getAllConnectionWrapperInfo(Context context, String fpId,
			List<FPInstanceChild> children, List<BulkError> instanceNotAdded, boolean isWeightEnabled, String dimensionType) throws Exception {
		List<NavBusConnectionWrapperInfo> navBusConnectionWrappers = new ArrayList<>();
		IOxidService oxidService = IdentificationServicesProvider.getOxidService();
		Oxid oxdi = oxidService.getOxidFromPid(context, fpId);
		INavBusProvider navBusProvider = NavigationServicesProvider.getNavBusProvider();
		INavBusObject navBusFP = navBusProvider.createNavBusObject(context, oxdi);
		PLMConverterUtil plmconverterUtil = new PLMConverterUtil();
		// Counts how many times each child id has appeared so far in this batch.
		Map<String, Integer> multipleChildMap = new HashMap<String, Integer>();
		// Caches the name and series number read for each distinct child id, so a repeated id does
		// not query the database again.
		Map<String, Map<String, Object>> multipleChildSeriesData = new HashMap<String, Map<String, Object>>();
		for (FPInstanceChild fpInstanceChild : children) {
			// Build Instance Name for auto naming concept
			String childId = fpInstanceChild.getId();
			Set<String> pre_defined_Extensions = new HashSet<String>();
			Map<String, Object> attr_values = new HashMap<String, Object>();
			Hashtable<IPLMDictionaryPublicAttributeItf, String> attrs = new Hashtable<IPLMDictionaryPublicAttributeItf, String>();
			try {
				// Each child's physical id is turned into an Oxid and a navigation object, as the
				// product's was, so the wrapper can join the two.
				Oxid childOx = oxidService.getOxidFromPid(context, fpInstanceChild.getId());
				INavBusObject navBusIngredient = navBusProvider.createNavBusObject(context, childOx);
				Map<String, Object> map = null;
				if(multipleChildMap.containsKey(childId)) {
					// Increment the count of Children and store in the map.
					multipleChildMap.put(childId, multipleChildMap.get(childId)+1);
					// Get the InstanceSeriesNumber from the map if child already checked
					map = multipleChildSeriesData.get(childId);
				}else {
					multipleChildMap.put(childId, 1);
					// Get the InstanceSeriesNumber by query the DB if the instance is new
					map = FPDAOHelper.getInstanceNameAndSeries(context, fpId, fpInstanceChild.getId());
					multipleChildSeriesData.put(childId, map);
				}
				// The map must hold InstanceNameToUpdate and an Integer InstanceNameSeriesNumber.
				// A missing entry causes an exception that rejects only this child.
				String InstanceNameToUpdate = (String) map.get("InstanceNameToUpdate");
				int InstanceNamePrefixNumber = (Integer) map.get("InstanceNameSeriesNumber");
				Hashtable<IPLMDictionaryPublicAttributeItf, Object> attr = null;
				// The weight flag selects unit quantities on the given dimension, or percentages
				// on the child's own dimension.
				if(isWeightEnabled) {
					buildExtnAttributesForUnitSupport(context, fpInstanceChild, pre_defined_Extensions, attr_values, dimensionType);
				} else {
					buildExtnAttributes(context, fpInstanceChild, pre_defined_Extensions, attr_values);
				}
				attr = plmconverterUtil.getAttributeList(context, attr_values);
				
				// The id was always put in the count map above, so a numbered suffix is always
				// added: the series number plus the occurrence count. Example: series 2 gives
				// name.3 for a child's first occurrence and name.4 for its second.
				if(multipleChildMap.containsKey(childId)) {
					InstanceNameToUpdate += "."+(InstanceNamePrefixNumber+multipleChildMap.get(childId));
					// The instance name attributes replace any entry with the same key already in
					// the attribute table.
					Hashtable<IPLMDictionaryPublicAttributeItf, Object> instanceSeriesNumber = plmconverterUtil.getInstanceAttrToUpdate(context, InstanceNameToUpdate);
					for(IPLMDictionaryPublicAttributeItf key: instanceSeriesNumber.keySet()) {
						attr.put(key, instanceSeriesNumber.get(key));
					}
				}
				// Builds one wrapper per child, joining the product to the ingredient with the
				// collected extensions and attributes.
				NavBusConnectionWrapperInfo navBusConnectionWrapper = NavBusConnectionWrapperFactoryProvider
						.getNavBusConnectionWrapperInfoProvider(navBusFP, navBusIngredient, pre_defined_Extensions, attr,
								null);
				navBusConnectionWrappers.add(navBusConnectionWrapper);
			} catch (Exception e) {
				// A failure for one child records its message for the result, and the loop moves
				// on to the next child.
				instanceNotAdded.add(getBulkException(fpInstanceChild, e.getMessage()));
			} finally {
				pre_defined_Extensions = new HashSet<String>();
				attr_values = new HashMap<String, Object>();
				attrs = new Hashtable<IPLMDictionaryPublicAttributeItf, String>();
			}
		}
		return navBusConnectionWrappers;
	}

	/**
	 * This method is used to update extensions and attributes
	 * @param context
	 * @param fpInstance
	 * @param preDefinedExtensions
	 * @param attrValues
	 * @throws Exception
	 */
	private void buildExtnAttributes(Context context, FPInstanceChild fpInstance, Set<String> preDefinedExtensions, Map<String, Object> attrValues) throws Exception {
		// The dimension type was set on the child during validation, from the object's
		// V_DimensionType.
		String dimensionType = fpInstance.getDimensionType();
		String minPercent = fpInstance.getMinPercent();
		String maxPercent = fpInstance.getMaxPercent();
		String targetPercent = fpInstance.getTargetPercent();
		String lossPercent = fpInstance.getLossPercent();
		// Min, max and target are required. Loss is optional and is stored as given, even when
		// blank.
		if (FPModelerUtil.isNotNullAndNotEmpty(minPercent) && FPModelerUtil.isNotNullAndNotEmpty(maxPercent)
				&& FPModelerUtil.isNotNullAndNotEmpty(targetPercent)) {
			boolean isQS = fpInstance.getIsQS();
			// Convert string values to Numeric values for validation
			validateFormulaIngredientValues(context, dimensionType, minPercent, maxPercent, targetPercent, lossPercent);
			validateRangeOfInputs(context, minPercent, maxPercent, targetPercent);
			// Adds three extensions: the dimension interface, FormulaIngredientPercent, and the
			// as-required interface, whose AsRequired attribute takes the QS flag.
			preDefinedExtensions.add(FPDAOHelper.getDimensionInterface(context, dimensionType));
			preDefinedExtensions.add("FormulaIngredientPercent");
			Map<String, String> selectablesMap = getFormulaIngredientPercentSelects();
			attrValues.put(selectablesMap.get("minSelect"), minPercent);
			attrValues.put(selectablesMap.get("maxSelect"), maxPercent);
			attrValues.put(selectablesMap.get("targetSelect"), targetPercent);
			attrValues.put(selectablesMap.get("lossSelect"), lossPercent);
			String asRequiredInterface = FormulatedProductEnum.Extension.ITF_MADEFROM_AS_REQUIRED.get(context);
			preDefinedExtensions.add(asRequiredInterface);
			attrValues.put(new StringBuilder(asRequiredInterface).append(".")
					.append("AsRequired").toString(), isQS);
		} else {
			FPModelerUtil.throwFPException(context, "eno.fp.error.invalidinputs");
		}
	}
	
	/**
	 * This method is used to add/create Formula Ingredient instances between
	 * FP Interfaces & Instances(Dimension as unit)
	 * @param context
	 * @param fpInstance
	 * @param preDefinedExtensions
	 * @param attrValues
	 * @param dimensionType
	 * @throws Exception
	 */
	private void buildExtnAttributesForUnitSupport(Context context, FPInstanceChild fpInstance,
			Set<String> preDefinedExtensions, Map<String, Object> attrValues, String dimensionType) throws Exception {
		// Formula Ingredient attributes
		String minQty = fpInstance.getMinQuantity();
		String maxQty = fpInstance.getMaxQuantity();
		String targetQty = fpInstance.getTargetQuantity();
		String quantityUOM = fpInstance.getQuantityUOM();
		String lossPercent = fpInstance.getLossPercent();
		
		// All three quantities and the unit are required; loss stays optional.
		if (FPModelerUtil.isNotNullAndNotEmpty(minQty) && FPModelerUtil.isNotNullAndNotEmpty(maxQty)
				&& FPModelerUtil.isNotNullAndNotEmpty(targetQty) && FPModelerUtil.isNotNullAndNotEmpty(quantityUOM)) {
			boolean isQS = fpInstance.getIsQS();
			
			// validate given quantity values and the unit against the dimension
			validateFormulaIngredientQuantityValues(context, dimensionType, quantityUOM, minQty, maxQty, targetQty, lossPercent);
			
			// validate range of input values 
			validateRangeOfInputsForQty(context, minQty, maxQty, targetQty);
			
			// Get pre-defined interfaces
			String dimInterface = FPDAOHelper.getDimensionInterface(context, dimensionType);
			String asRequiredInterface = FormulatedProductEnum.Extension.ITF_MADEFROM_AS_REQUIRED.get(context);
			String VPMInstanceQty = FPDAOHelper.getDimensionInterfaceForQTY(context, dimensionType);
			
			String asReqInterface = new StringBuilder(asRequiredInterface).append(".")
					.append("AsRequired").toString();
			
			Map<String, String> selectablesMap = getFormulaIngredientQuantitySelects(VPMInstanceQty, dimInterface);
			// Adds four extensions to carry these attributes: as-required, the dimension interface
			// for min and max, FormulaIngredientPercent for loss, and the quantity interface for
			// the target.
			preDefinedExtensions.add(asRequiredInterface);
			preDefinedExtensions.add(dimInterface);
			preDefinedExtensions.add("FormulaIngredientPercent");
			preDefinedExtensions.add(VPMInstanceQty);

			// Quantities are stored as number, space, unit; for example, min 2 with unit kg
			// becomes 2 kg.
			String minQtyWithUnit = new StringBuilder(minQty).append(" ").append(quantityUOM).toString();
			String maxQtyWithUnit = new StringBuilder(maxQty).append(" ").append(quantityUOM).toString();
			String targetQtyWithUnit = new StringBuilder(targetQty).append(" ").append(quantityUOM).toString();

			attrValues.put(asReqInterface, isQS);
			attrValues.put(selectablesMap.get("lossSelect"), lossPercent);
			attrValues.put(selectablesMap.get("minQtySelect"), minQtyWithUnit);
			attrValues.put(selectablesMap.get("maxQtySelect"), maxQtyWithUnit);
			attrValues.put(selectablesMap.get("targetQtySelect"), targetQtyWithUnit);
		} else {
			FPModelerUtil.throwFPException(context, "eno.fp.error.invalidinputs");
		}
	}

	/**
	 * Public and static so other code can build the same names. Example: a dimension interface D
	 * and a quantity interface Q give D.Min, D.Max, Q.V_ContQuantity and
	 * FormulaIngredientPercent.Loss.
	 */
	public static Map<String, String> getFormulaIngredientQuantitySelects(String VPMInstanceQty, String dimInterface) {
		String minQtySelect = new StringBuilder(dimInterface).append(".").append("Min").toString();
		String maxQtySelect = new StringBuilder(dimInterface).append(".").append("Max").toString();
		String targetQtySelect = new StringBuilder(VPMInstanceQty).append(".").append("V_ContQuantity").toString();
		String lossQtySelect = new StringBuilder("FormulaIngredientPercent").append(".")
				.append("Loss").toString();

		Map<String, String> selectablesMap = new HashMap<>();
		selectablesMap.put("minQtySelect", minQtySelect);
		selectablesMap.put("maxQtySelect", maxQtySelect);
		selectablesMap.put("targetQtySelect", targetQtySelect);
		selectablesMap.put("lossSelect", lossQtySelect);
		return selectablesMap;
	}

	/**
	 * All four names sit on FormulaIngredientPercent. The lossSelect key and its value match the
	 * quantity map; the other keys differ.
	 */
	private Map<String, String> getFormulaIngredientPercentSelects() {
		String minSelect = new StringBuilder("FormulaIngredientPercent").append(".")
				.append("Min").toString();
		String maxSelect = new StringBuilder("FormulaIngredientPercent").append(".")
				.append("Max").toString();
		String targetSelect = new StringBuilder("FormulaIngredientPercent").append(".")
				.append("Target").toString();
		String lossSelect = new StringBuilder("FormulaIngredientPercent").append(".")
				.append("Loss").toString();

		Map<String, String> selectablesMap = new HashMap<>();
		selectablesMap.put("minSelect", minSelect);
		selectablesMap.put("maxSelect", maxSelect);
		selectablesMap.put("targetSelect", targetSelect);
		selectablesMap.put("lossSelect", lossSelect);
		return selectablesMap;
	}

	private void validateRangeOfInputs(Context context, String minPercent, String maxPercent, String targetPercent)
			throws Exception {
		// Only the first failure is raised, and equal bounds are allowed. Example: min 10, max 20,
		// target 25 fails the target check, while min 10, max 10, target 10 passes.
		if (Double.parseDouble(maxPercent) < Double.parseDouble(minPercent)) { // Max
			FPModelerUtil.throwFPException(context, "eno.fp.error.invalidminormaxpercentage");
		} else if (Double.parseDouble(targetPercent) < Double.parseDouble(minPercent)
				|| Double.parseDouble(targetPercent) > Double.parseDouble(maxPercent)) { // target
			FPModelerUtil.throwFPException(context, "eno.fp.error.targetpercentagenotwithinrange");
		}
	}
	
	private void validateRangeOfInputsForQty(Context context, String minQty, String maxQty, String targetQty)
			throws Exception {
		// Applies the same rules as the percent range check, with the quantity error keys; only
		// the numbers are compared, not the units.
		if (Double.parseDouble(maxQty) < Double.parseDouble(minQty)) { // Max
			FPModelerUtil.throwFPException(context, "eno.fp.error.invalidminormax");
		} else if (Double.parseDouble(targetQty) < Double.parseDouble(minQty)
				|| Double.parseDouble(targetQty) > Double.parseDouble(maxQty)) { // target
			FPModelerUtil.throwFPException(context, "eno.fp.error.invalidtarget");
		}
	}

	private List<Map<String, Object>> parseTheBulkResult(Context context, DomainObject fpObj, ArrayList<FPInstanceChild> fpInstanceChildList, List<INavBusConnection> list, List<BulkError> instanceNotAdded, boolean isWeightEnabled)
			throws Exception {
		// Connected entries come first, in the order of the inserted links, followed by one entry
		// for each rejected child.
		List<Map<String, Object>> addChildToFPList = new ArrayList<>();
		Map<String, Object> map;
		if (isWeightEnabled) {
			for (int i = 0; i < list.size(); i++) { // Return final result with calculated data
				// Each new link is reread by its Oxid id, and only the first returned row is used.
				List<ResponseForIngredientInstanceWithUnits> instanceList = getFormulaIngeredientWithUnitInstanceData(context, ((IOxIdentifiable) list.get(i)).getOxid().getId());
				ResponseForIngredientInstanceWithUnits instance = instanceList.get(0);
				map = new HashMap<>();
				map.put("isConnected", true);
				map.put("instanceDetails", instance);
				addChildToFPList.add(map);
			}
		} else {
			for (int i = 0; i < list.size(); i++) { // Return final result with calculated data
				List<ResponseForIngredientInstance> instanceList = getFormulaIngeredientInstanceData(context, ((IOxIdentifiable) list.get(i)).getOxid().getId());
				ResponseForIngredientInstance instance = instanceList.get(0);
				map = new HashMap<>();
				map.put("isConnected", true);
				map.put("instanceDetails", instance);
				addChildToFPList.add(map);
			}
		}
		// Each rejected entry carries the child id, its title, and its message key translated
		// through getRMNLSValue.
		for (BulkError instance : instanceNotAdded) { // Return data which could not be connected
			Map<String, String> fpResponse = new HashMap<>();
			map = new HashMap<>();
			map.put("isConnected", false);
			fpResponse.put("id", instance.getId());
			fpResponse.put("title", FPDAOHelper.getPLMTitle(context, instance.getId()));
			fpResponse.put("message", FPModelerUtil.getRMNLSValue(context, instance.getMessage()));
			map.put("instanceDetails", fpResponse);
			addChildToFPList.add(map);
		}
		return addChildToFPList;
	}

	private BulkError getBulkException(FPInstanceChild fPInstanceChild, String message) {
		// Keeps the id, the whole input child and the message key together for the result.
		BulkError instance = new BulkError();
		instance.setId(fPInstanceChild.getId());
		instance.setInstanceChild(fPInstanceChild);
		instance.setMessage(message);
		return instance;
	}

	/**
	 * This method is used to validate and update the input data
	 * @param context
	 * @param fpId
	 * @param fpInstanceChildList
	 * @param instanceNotAdded
	 * @return
	 * @throws Exception
	 */
	private List<FPInstanceChild> validateAndUpdateInputInstancesData(Context context, String fpId, ArrayList<FPInstanceChild> fpInstanceChildList, List<BulkError> instanceNotAdded) throws Exception {
		ArrayList<String> ref_ids = new ArrayList<>();
		// A working copy from which children are removed as they are rejected or accepted; the
		// caller's list is not changed.
		ArrayList<FPInstanceChild> fpInstanceChildToProcessData = new ArrayList<>(fpInstanceChildList);
		List<FPInstanceChild> updatedChildData = new ArrayList<>();
		// Physical ids of objects in the product's from hierarchy. Linking any of them, or the
		// product itself, is refused with the cyclic-connection error.
		Set<String> out_hierarchy_ids = FPModelerUtil.getFromHierarchyObjPhyIds(context, fpId);
		String getInstance = null;
		for (int i = 0; i < fpInstanceChildList.size(); i++) {
			FPInstanceChild fPInstanceChild = fpInstanceChildList.get(i);
			getInstance = String.valueOf(fPInstanceChild.getIsQS());
			String objectId = fPInstanceChild.getId();
			// A blank child id stops the whole call with an error, rather than rejecting only that
			// child.
			if (FPModelerUtil.isNotNullAndNotEmpty(objectId)) {
				if (!out_hierarchy_ids.contains(objectId) && !fpId.equals(objectId)) { // allow distinct from hierarchy
					ref_ids.add(objectId);
				} else {
					instanceNotAdded.add(getBulkException(fPInstanceChild, "eno.fp.error.connectcyclic"));
					fpInstanceChildToProcessData.remove(fPInstanceChild);
				}
			} else {
				FPModelerUtil.throwFPException(context, "eno.fp.error.blankchilditems");
			}
		}

		// Selects each candidate's physical id, its dimension type and its type's
		// InstantiationOwnerTypes property in one query.
		StringList selectables = new StringList();
		selectables.add("physicalid");
		selectables.add("attribute[V_DimensionType]");
		selectables.add("type.property[IPML.InstantiationOwnerTypes]");
		DomainObject.getInfo(context, ref_ids.toArray(new String[ref_ids.size()]), selectables, null, false)
				.stream().forEach(bows -> {
			Map<?, ?> objMap = (Map<?, ?>) bows;
			String ref_id = (String) objMap.get("physicalid");
			// Matches the row to the first remaining child with that id. Matched children are
			// removed, so a later row with the same id takes the next child carrying it.
			FPInstanceChild fpInstanceToProcess = fpInstanceChildToProcessData.stream()
					.filter(fPInstanceChild1 -> fPInstanceChild1.getId().equals(ref_id)).findFirst().orElse(null);
			String dimensionType = (String) objMap.get("attribute[V_DimensionType]");
			String instanceOwners = (String) objMap.get("type.property[IPML.InstantiationOwnerTypes]");
			// Objects with no dimension type, or whose type lists None among its instantiation
			// owners, are rejected as unsupported.
			if (FPModelerUtil.isNullOrEmpty(dimensionType)) {
				fpInstanceChildToProcessData.remove(fpInstanceToProcess);
				instanceNotAdded.add(getBulkException(fpInstanceToProcess, "eno.fp.error.instanceTypeNotSupported"));
			} else if (null!=instanceOwners && instanceOwners.contains("None")) {
				fpInstanceChildToProcessData.remove(fpInstanceToProcess);
				instanceNotAdded.add(getBulkException(fpInstanceToProcess, "eno.fp.error.instanceTypeNotSupported"));
			}else {
				// Accepted children get their dimension type recorded for the percent attribute
				// builder.
				fpInstanceToProcess.setDimensionType(dimensionType);
				fpInstanceChildToProcessData.remove(fpInstanceToProcess);
				updatedChildData.add(fpInstanceToProcess);
			}
		});
		return updatedChildData;
	}
	
	/**
	 * This method is used to get the current and policy of the passing objects
	 * @param context
	 * @param objectId
	 * @return
	 * @throws Exception
	 */
	public ArrayList<Map<String, String>> getObjectStatus(Context context, ArrayList<String> objectId) throws Exception {
		DomainObject dobjFormulatedProduct = null;
		String currentState=null;
		String curentPolicy=null;
		ArrayList<Map<String, String>> currentStates = new ArrayList<Map<String, String>>();
		// Returns one map per id, in input order, holding the id, the current state and the policy
		// name.
		for (String id : objectId) {
			BusinessObject fpObject = new BusinessObject(id);
			dobjFormulatedProduct = new DomainObject(fpObject);
			currentState = dobjFormulatedProduct.getInfo(context, "current");
			curentPolicy=dobjFormulatedProduct.getPolicy(context).toString();
			Map<String, String> currentStateMap = new HashMap<>();
			currentStateMap.put("id", id);
			currentStateMap.put("status", currentState);
			currentStateMap.put("policy", curentPolicy);
			currentStates.add(currentStateMap);
		}
		return currentStates;
	}

	/**
	 * This method is used to update the Batch Size value of the passing object
	 * @param context
	 * @param batchSize
	 * @return
	 * @throws Exception
	 */
	public String updateBatchSize(Context context, BatchSize batchSize) throws Exception {
		// Set only on success; a failure never returns, because it is replaced by a generic error.
		String message = null;
		try {
			FPModelerUtil.startTransaction(context, true);
			Map<String, Object> attrMap = new HashMap<>();
			DomainObject fpObj = DomainObject.newInstance(context, batchSize.getObjectID());
			BusinessInterfaceList businessList = fpObj.getBusinessInterfaces(context);
			StringBuilder delfMiRefQuantity = new StringBuilder();
			String batchSizeDimension = batchSize.getBatchDimension();
			// The interface name is DELFmiRefQuantity_ plus the requested dimension; for example,
			// Mass gives DELFmiRefQuantity_Mass.
			delfMiRefQuantity.append("DELFmiRefQuantity_").append(batchSizeDimension).toString().trim();
			StringBuilder refQuantityAttrName = new StringBuilder();
			// When the object lacks that interface, the first existing DELFmiRefQuantity_
			// interface is removed and the new one applied, so one batch interface remains. The
			// size is then written to its V_RefQuantity.
			if(businessList.find(delfMiRefQuantity.toString())==null) {
				// Interface is not existing. New extension DELFmiRefQuantity_dimension type will be added to FormulatedProducts object.
				// Remove the existing one and add the new one.
				fpObj.removeBusinessInterface(context, Arrays.stream(businessList.toArray()).filter(x -> x.toString().startsWith("DELFmiRefQuantity_")).toArray(BusinessInterface[]::new)[0]);
				// Apply the interface to the object
				Set<String> batchRefExtensionSet = new HashSet<String>();
				batchRefExtensionSet.add(delfMiRefQuantity.toString().trim());
				applyExtensions(context, fpObj, batchRefExtensionSet);
				// Add the attribute also to the updated extension
				attrMap.put(refQuantityAttrName.append("DELFmiRefQuantity_").append(batchSizeDimension).append(".V_RefQuantity").toString().trim(), batchSize.getBatchSize());
				if (!attrMap.isEmpty())
					fpObj.setAttributeValues(context, attrMap);
				message = "eno.fp.sucess.update_batch_size";
			} else {
				// Interface found. Simply update the value
				attrMap.put(refQuantityAttrName.append("DELFmiRefQuantity_").append(batchSizeDimension).append(".V_RefQuantity").toString().trim(), batchSize.getBatchSize());
				// When the interface already exists, only its V_RefQuantity value is overwritten.
				if (!attrMap.isEmpty())
					fpObj.setAttributeValues(context, attrMap);
				message = "eno.fp.sucess.update_batch_size";
			}
			// The update event is logged inside the transaction, before the commit.
			DAOUtil.loggingEventSourceOnType(context, batchSize.getObjectID(), "Update");
			FPModelerUtil.commitTransaction(context);
		} catch (Exception e) {
			// Any failure rolls back and is replaced by the update_batch_size error key, so the
			// original cause is not passed on.
			FPModelerUtil.abortTransaction(context);
			FPModelerUtil.throwFPException(context, "", "eno.fp.error.update_batch_size");
		}
		return message;
	}
}
