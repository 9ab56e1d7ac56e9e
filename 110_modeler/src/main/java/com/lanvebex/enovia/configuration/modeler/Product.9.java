package com.lanvebex.enovia.configuration.modeler;
import com.lanvebex.enovia.versioning.factory.VersioningFactory;
import com.lanvebex.enovia.versioning.interfaces.IVersioningServices;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigServicesToolbox;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.lanvebex.vplm.config.appservices.interfaces.IConfigExpressionAnalysisServices;
import com.lanvebex.vplm.config.services.ConfigExpressionXMLServices;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.util.StringList;

/**
 * Configuration-side Product that adds model-version lookups for options and rules, model type
 * deletion and filter binary access to the product line Product.
 */
public class Product extends com.lanvebex.enovia.productline.modeler.Product {

	/**
	 * The runtime class name is used as the trace channel for every trace call in this class.
	 */
	private final String CFGMDLPRODUCT = this.getClass().getName();

	/**
	 * Maps each given Variability Option or Variant Value physicalid to the model versions whose
	 * precomputed filter binary includes that option's effectivity. An option with no reachable
	 * model version maps to an empty set.
	 */
	public Map<String, Set<String>> getListOfModelVersionsFromOptions(Context context, Set<String> iSetOfOptions) throws Exception {

		ConfigTrace.TraceIn(CFGMDLPRODUCT, "getListOfModelVersionsFromOptions");

		// Create the output
		Map<String, Set<String>> oOptionsToModelVersions = new HashMap<String,Set<String>>();

		try {
			// STEP 1 - Check for input data
			if (iSetOfOptions == null || iSetOfOptions.isEmpty()) {
				// Empty input is treated as an error rather than producing an empty map.
				throw new Exception("Input list of Variant Value/Variability Option is null or empty.");
			}
			ConfigTrace.Trace(CFGMDLPRODUCT, "Input list of Variant Value/Variability Option is - " + iSetOfOptions.toString());

			// STEP 2 - Expand options to have the Variant Value and List of Models
			StringList busSelect = new StringList();
			busSelect.add("physicalid");
			busSelect.add("to[Configuration Options].physicalid");
			busSelect.add("to[Configuration Options].attribute[Effectivity Compiled Form]");
			busSelect.add("to[Configuration Options].from.to[Configuration Features|from.type.kindof[Products]==true].from.physicalid");
			busSelect.add("to[Configuration Options].from.to[Configuration Features|from.type.kindof[Products]==true].from.attribute[Filter Compiled Form]");

			BusinessObjectWithSelectList variantValueList = BusinessObject.getSelectBusinessObjectData(context, iSetOfOptions.toArray(new String[iSetOfOptions.size()]), busSelect);

			// STEP 3 - Do intersection of PreComputed Filter Binary and Effectivity Compiled Form for each Model Version
			for (int variantValueIndex=0; variantValueIndex<variantValueList.size(); variantValueIndex++) {
				BusinessObjectWithSelect variantValue = variantValueList.getElement(variantValueIndex);
				String strVariabilityOptionId = variantValue.getSelectData("physicalid");
				String strVariantValueId = variantValue.getSelectData("to[Variant Values].physicalid");
				if (strVariantValueId == null || strVariantValueId.isEmpty()) {
					strVariantValueId = variantValue.getSelectData("to[Grouped Variability Criteria].physicalid");
				}

				String strVariantValue_EffectiveCompiledForm = variantValue.getSelectData("to[Variant Values].attribute[Effectivity Compiled Form]");
				if (strVariantValue_EffectiveCompiledForm == null || strVariantValue_EffectiveCompiledForm.isEmpty()) {
					strVariantValue_EffectiveCompiledForm = variantValue.getSelectData("to[Grouped Variability Criteria].attribute[Effectivity Compiled Form]");
				}
				ConfigTrace.Trace(CFGMDLPRODUCT, "Effectivity Compiled Form from Variant Values/Group Variability Criteria is - " + strVariantValue_EffectiveCompiledForm);

				StringList strVersionIdList = variantValue.getSelectDataList("to[Variant Values].from.to[Configuration Features].from.physicalid");
				if (strVersionIdList == null) {
					strVersionIdList = variantValue.getSelectDataList("to[Grouped Variability Criteria].from.to[Configuration Features].from.physicalid");
				}
				ConfigTrace.Trace(CFGMDLPRODUCT, "List of Model Versions from Variant Value/Variability Option are - " + strVersionIdList);

				StringList strVersionIdFilterList = variantValue.getSelectDataList("to[Variant Values].from.to[Configuration Features].from.attribute[Filter Compiled Form]");
				if (strVersionIdFilterList == null) {
					strVersionIdFilterList = variantValue.getSelectDataList("to[Grouped Variability Criteria].from.to[Configuration Features].from.attribute[Filter Compiled Form]");
				}
				ConfigTrace.Trace(CFGMDLPRODUCT, "List of PreComputed Filter Binary for Model Versions are - " + strVersionIdFilterList);

				if(strVersionIdList == null) {
					strVersionIdList = new StringList();
				}
				Set<String> setOfFinalModelVersionIds = new HashSet<String>();

				for (int strVersionIdIndex=0; strVersionIdIndex<strVersionIdList.size(); strVersionIdIndex++) {
					String strVersionId = strVersionIdList.get(strVersionIdIndex);
					// The version id list and the filter list are read as parallel lists, so the
					// filter at index i must belong to the version at index i.
					String strVersionId_PreCompiledFilterBinary = strVersionIdFilterList.get(strVersionIdIndex);

					IConfigExpressionAnalysisServices m_Analyser = ConfigServicesToolbox.getExpressionAnalysisServices(ConfigExpressionXMLServices.getXSDPath(context));

					// Create the request
					Map<String, String> request = new HashMap<String, String>();
					request.put(strVariantValueId,strVariantValue_EffectiveCompiledForm);
					Map<String, IConfigExpressionAnalysisServices.CfgInclusion> result = new HashMap<String,IConfigExpressionAnalysisServices.CfgInclusion>(request.size());

					m_Analyser.isFilterIncludedIn(strVersionId_PreCompiledFilterBinary,request,result);

					// STEP 4 - Check the result to see if the lookup was successful
					boolean isIncluded = result.get(strVariantValueId).equals(IConfigExpressionAnalysisServices.CfgInclusion.Cfg_Included);
					if (isIncluded) {
						// Add the model version
						setOfFinalModelVersionIds.add(strVersionId);
					}

					ConfigTrace.Trace(CFGMDLPRODUCT, "Intersection result for Precomputed Filter Binary and Effectivity Compiled Form - " + result);
				}
				// Keyed by the option's physicalid; if two rows share one id, the later row
				// replaces the earlier.
				oOptionsToModelVersions.put(strVariabilityOptionId, setOfFinalModelVersionIds);
			}
			ConfigTrace.Trace(CFGMDLPRODUCT, "Output of the getListOfModelVersionsFromOptions() API - " + oOptionsToModelVersions.toString());

		} catch (Exception e) {
			ConfigTrace.Trace(CFGMDLPRODUCT, "Error - " + e.getMessage());
			e.printStackTrace();
			// The exception is rethrown unchanged after tracing; TraceOut still runs in the
			// finally block.
			throw e;
		} finally {
			ConfigTrace.TraceOut(CFGMDLPRODUCT);
		}
		return oOptionsToModelVersions;
	}

	/**
	 * Maps each given Configuration Rule physicalid to the model versions whose precomputed filter
	 * binary includes the rule's effectivity. The candidate versions are the rule owner's Products
	 * plus its Main Product.
	 */
	public Map<String, Set<String>> getListOfModelVersionsFromRules(Context context, Set<String> iSetOfRules) throws Exception {

		ConfigTrace.TraceIn(CFGMDLPRODUCT, "getListOfModelVersionsFromRules");

		// Create the output
		Map<String, Set<String>> oRuleToModelVersions = new HashMap<String,Set<String>>();

		try {
			// STEP 1 - Check for input data
			if (iSetOfRules == null || iSetOfRules.isEmpty()) {
				throw new Exception("Input list of Configuration Rules is null or empty.");
			}
			ConfigTrace.Trace(CFGMDLPRODUCT, "Input list of Configuration Rules is - " + iSetOfRules.toString());

			// STEP 2 - Expand options to have the Rule and List of Models
			StringList busSelect = new StringList();
			busSelect.add("physicalid");
			busSelect.add("to[Configuration Rules].physicalid");
			busSelect.add("to[Configuration Rules].attribute[Effectivity Compiled Form]");
			busSelect.add("to[Configuration Rules].from.from[Products].to.physicalid");
			busSelect.add("to[Configuration Rules].from.from[Products].to.attribute[Filter Compiled Form]");

			BusinessObjectWithSelectList variantValueList = BusinessObject.getSelectBusinessObjectData(context, iSetOfRules.toArray(new String[iSetOfRules.size()]), busSelect);

			// STEP 3 - Do intersection of PreComputed Filter Binary and Effectivity Compiled Form for each Model Version
			for (int variantValueIndex=0; variantValueIndex<variantValueList.size(); variantValueIndex++) {
				BusinessObjectWithSelect variantValue = variantValueList.getElement(variantValueIndex);
				String strVariabilityOptionId = variantValue.getSelectData("physicalid");
				String strVariantValueId = variantValue.getSelectData("to[Configuration Rules].physicalid");
				ConfigTrace.Trace(CFGMDLPRODUCT, "Configuration Rule object physicalid is        - " + strVariabilityOptionId);
				ConfigTrace.Trace(CFGMDLPRODUCT, "Configuration Rules relationship physicalid is - " + strVariantValueId);

				String strVariantValue_EffectiveCompiledForm = variantValue.getSelectData("to[Configuration Rules].attribute[Effectivity Compiled Form]");
				ConfigTrace.Trace(CFGMDLPRODUCT, "Effectivity Compiled Form from Configuration Rules is - " + strVariantValue_EffectiveCompiledForm);

				StringList strVersionIdList = variantValue.getSelectDataList("to[Configuration Rules].from.from[Products].to.physicalid");
				if (strVersionIdList == null) {
					strVersionIdList = new StringList();
				}
				// The main product is appended to the end of the version list. The matching filter
				// is appended at line 170, so the two lists stay paired by index.
				strVersionIdList.add(variantValue.getSelectData("to[Configuration Rules].from.from[Main Product].to.physicalid"));
				ConfigTrace.Trace(CFGMDLPRODUCT, "List of Model Versions from Configuration Rule are - " + strVersionIdList);

				StringList strVersionIdFilterList = variantValue.getSelectDataList("to[Configuration Rules].from.from[Products].to.attribute[Filter Compiled Form]");
				if (strVersionIdFilterList == null) {
					strVersionIdFilterList = new StringList();
				}
				// This append has to stay in step with the one at line 163, or filters get checked
				// against the wrong model version.
				strVersionIdFilterList.add(variantValue.getSelectData("to[Configuration Rules].from.from[Main Product].to.attribute[Filter Compiled Form]"));
				ConfigTrace.Trace(CFGMDLPRODUCT, "List of PreComputed Filter Binary for Model Versions are - " + strVersionIdFilterList);

				Set<String> setOfFinalModelVersionIds = new HashSet<String>();

				for (int strVersionIdIndex=0; strVersionIdIndex<strVersionIdList.size(); strVersionIdIndex++) {
					String strVersionId = strVersionIdList.get(strVersionIdIndex);
					String strVersionId_PreCompiledFilterBinary = strVersionIdFilterList.get(strVersionIdIndex);

					IConfigExpressionAnalysisServices m_Analyser = ConfigServicesToolbox.getExpressionAnalysisServices(ConfigExpressionXMLServices.getXSDPath(context));

					// Create the request
					Map<String, String> request = new HashMap<String, String>();
					request.put(strVariantValueId, strVariantValue_EffectiveCompiledForm);
					Map<String, IConfigExpressionAnalysisServices.CfgInclusion> result = new HashMap<String,IConfigExpressionAnalysisServices.CfgInclusion>(request.size());

					m_Analyser.isFilterIncludedIn(strVersionId_PreCompiledFilterBinary, request, result);

					boolean isIncluded = result.get(strVariantValueId).equals(IConfigExpressionAnalysisServices.CfgInclusion.Cfg_Included);
					if (isIncluded) {
						// Add the model version
						setOfFinalModelVersionIds.add(strVersionId);
					}

					ConfigTrace.Trace(CFGMDLPRODUCT, "Intersection result for Precomputed Filter Binary and Effectivity Compiled Form - " + result);
				}
				// Keyed by the rule object's physicalid, not by the relationship id used in the
				// request.
				oRuleToModelVersions.put(strVariabilityOptionId, setOfFinalModelVersionIds);
			}
			ConfigTrace.Trace(CFGMDLPRODUCT, "Output of the getListOfModelVersionsFromRules() API - " + oRuleToModelVersions.toString());

		} catch (Exception e) {
			ConfigTrace.Trace(CFGMDLPRODUCT, "Error - " + e.getMessage());
			e.printStackTrace();
			throw e;
		} finally {
			ConfigTrace.TraceOut(CFGMDLPRODUCT);
		}
		return oRuleToModelVersions;
	}

	/**
	 * Deletes the given model types and their model versions in one transaction. If any of them
	 * has a derivative, an error is raised before anything is changed. A null or empty array does
	 * nothing.
	 */
	public void deleteModelTypes(Context context, String[] ids) throws FrameworkException
	{
		ConfigTrace.TraceIn(CFGMDLPRODUCT, "deleteModelTypes");
		if(ids != null && ids.length >= 1)
		{
			ConfigTrace.Trace(CFGMDLPRODUCT, "deleting MTs...." + Arrays.asList(ids));
			boolean bIsContextPushed = false;

			try
			{
				// Everything up to the commit is undone by the abort at line 299 if any step
				// fails.
				ContextUtil.startTransaction(context, true);

				for (int i = 0; i < ids.length; i++)
				{
					ProductConfiguration model = new ProductConfiguration(ids[i]);
					if (model.hasDerivative(context))
					{
						String strAlertMessage = EnoviaResourceBundle.getProperty(context, "CfgDictionaryMdlStringResource", context.getLocale() , "CfgDictionaryMdl.Error.DeleteMTContainingDerivativeRevision");
						throw new FrameworkException(strAlertMessage);
					}
				}
				// This flag is set only after every id passed the derivative check, so later
				// processing in the same context can see that the check has already run.
				PropertyUtil.setGlobalRPEValue(context, "HASDERIVATIVECHECKED", "TRUE");

				String contextId = this.getObjectId(context);
				ConfigTrace.Trace(CFGMDLPRODUCT, "contextId=" + contextId);

				DomainObject doModelVersion = DomainObject.newInstance(context, contextId);

				String modelVersionCurrent =(String) doModelVersion.getInfo(context, "current");

				// Only a released model version needs the user agent context to change its
				// relationships. In any other state the disconnect runs as the calling user.
				if("Release".equals(modelVersionCurrent))
				{
					ContextUtil.pushContext(context, PropertyUtil.getSchemaProperty(context,"person_UserAgent"), "", "");
					bIsContextPushed = true;
				}

				ConfigTrace.Trace(CFGMDLPRODUCT, "bIsContextPushed=" + bIsContextPushed);

				StringList productSelect = new StringList();
				productSelect.add("physicalid");
				productSelect.add("to[" + PropertyUtil.getSchemaProperty(context,"relationship_ProductModelType") + "].physicalid");
				productSelect.add("to[" + PropertyUtil.getSchemaProperty(context,"relationship_ProductModelType") + "].from.id");
				productSelect.add("to[" + PropertyUtil.getSchemaProperty(context,"relationship_ProductModelType") + "].from.physicalid");

				MapList productList = DomainObject.getInfo(context, ids, productSelect);

				ConfigTrace.Trace(CFGMDLPRODUCT, "productList=" + productList);

				// Both arrays are sized to the input. Only the first count slots are filled; slots
				// for ids skipped at line 273 stay null.
				String[] modelVersionIds = new String[ids.length];
				String[] productModels = new String[ids.length];
				int count = 0;

				for (Iterator iterator = productList.iterator(); iterator.hasNext();)
				{
					Map info = (Map)iterator.next();

					// The product side of the Product Model Type relationship is compared by both
					// id and physicalid, since contextId may be in either form.
					if (contextId.equals(info.get("to[" + PropertyUtil.getSchemaProperty(context,"relationship_ProductModelType") + "].from.id")) || contextId.equals(info.get("to[" + PropertyUtil.getSchemaProperty(context,"relationship_ProductModelType") + "].from.physicalid")))
					{
						productModels[count] = (String)info.get("to[" + PropertyUtil.getSchemaProperty(context,"relationship_ProductModelType") + "].physicalid");
						modelVersionIds[count] = (String)info.get("physicalid");
						count++;
					} else
					{
						ConfigTrace.Trace(CFGMDLPRODUCT, "Model Version of being deleted MT is not correct=" + info);
					}
				}

				ConfigTrace.Trace(CFGMDLPRODUCT, "disconnecting rels=" + Arrays.asList(productModels));

				DomainRelationship.disconnect(context, productModels);

				ConfigTrace.Trace(CFGMDLPRODUCT, "disconnection is complete");

				if (bIsContextPushed)
				{
					// The context is popped before the versions are deleted, so deleteVersion runs
					// as the calling user. The flag is reset so the finally block does not pop a
					// second time.
					ContextUtil.popContext(context);
					bIsContextPushed = false;
				}

				IVersioningServices versionServices = VersioningFactory.getVersioningServices();
				for (int i=0; i<modelVersionIds.length; i++) {
					// Delete the version
					versionServices.deleteVersion(context, modelVersionIds[i]);
				}

				ContextUtil.commitTransaction(context);
			}
			catch (Exception e)
			{
				ContextUtil.abortTransaction(context);
				// Every failure, including the derivative error, reaches the caller wrapped in a
				// FrameworkException after the abort.
				throw new FrameworkException(e);
			} finally {
				// Pops the pushed context when an exception leaves after the push and before the
				// normal pop at line 285.
				if (bIsContextPushed)
				{
					ContextUtil.popContext(context);
				}
			}

			ConfigTrace.TraceOut(CFGMDLPRODUCT);
		}
	}

	/*
	 * Returns filter binary linked to this model.
	 */

	public String getFilterBinary(Context context) throws FrameworkException
	{
		ConfigTrace.TraceIn(CFGMDLPRODUCT, "getFilterBinary");
		String filterBinary = null;
		try{
			String id=(String)this.getObjectId(context);
			filterBinary=(String)this.getAttributeValue(context,"Filter Compiled Form");
			// When the attribute is empty, the filter binary is computed and saved first, then
			// read back from the attribute.
			if(this.isNullOrEmpty(filterBinary))
			{
				StringList ids= new StringList("name");
				ids.add("physicalid");
				Map modelVer=getModelDetails(context,ids);
				String modelName=(String)modelVer.get("name");
				id=(String)modelVer.get("physicalid");
				HashSet hs = new HashSet(Arrays.asList((getInfo(context, "physicalid"))));
				FilterBinaryService.computeAndSavePrecomputedFilerBinary(context, modelName, id, hs);
				filterBinary=(String)this.getAttributeValue(context,"Filter Compiled Form");
			}
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		ConfigTrace.Trace(CFGMDLPRODUCT, "filterBinary=" + filterBinary);
		ConfigTrace.TraceOut(CFGMDLPRODUCT);
		// Never returns null; a binary that is still missing comes back as an empty string.
		return isNullOrEmpty(filterBinary) ? "" : filterBinary;

	}
}
