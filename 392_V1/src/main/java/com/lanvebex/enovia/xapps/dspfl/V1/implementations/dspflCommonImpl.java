/*
 * Provides shared services: clearing cached objects by id, finding the model version behind a
 * product configuration, manufacturing plan or configuration rule, and reading or writing on/off
 * feature flags. Feature flags are stored as named database expressions whose value is the text
 * true or false. Both flag methods first check the name against dspflConstants.FeatureNames, then
 * use list expression to see whether the flag already exists.
 */
package com.lanvebex.enovia.xapps.dspfl.V1.implementations;

import com.lanvebex.enovia.xapps.dspfl.implementations.dspflConstants;
import com.lanvebex.enovia.xapps.dspfl.implementations.utils.dspflUtils;
import com.lanvebex.enovia.xapps.dspfl.interfaces.IdspflCommon;
import com.lanvebex.enovia.xapps.dspfl.interfaces.dspflFactory;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.CacheUtil;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonBuilderFactory;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;

import java.util.HashMap;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class dspflCommonImpl implements IdspflCommon {

	/**
	 * logger
	 */
	private static final XLogger _xLogger = XLoggerFactory.getXLogger(dspflCommonImpl.class);
	/**
	 * Factory for JSON builders.
	 */
	public static JsonBuilderFactory jsonBuilderFactory = Json.createBuilderFactory(null);

	/**
	 * An empty array returns at once; each entry must be a JSON string, since getString is used to
	 * read it.
	 */
	@Override
	public void removeCache(Context context, JsonArray ids) throws Exception {
		if (ids.isEmpty())
			return;
		for (int inx = 0; inx < ids.size(); inx++) {
			CacheUtil.removeCacheObject(context, (String) ids.getString(inx));
		}
	}

	@Override
	public JsonObject getAssociatedModelVersion(Context context, String identifier) throws Exception {
		
		String SYMB_TYPE_MANUFACTURING_PLAN = PropertyUtil.getSchemaProperty(
				context, "type_ManufacturingPlan");
		String SYMB_TYPE_PRODUCT_CONFIGURATION = PropertyUtil.getSchemaProperty(
				context, "type_ProductConfiguration");
		String SYMB_TYPE_CONFIGURATION_RULE = PropertyUtil.getSchemaProperty(
				context, "type_ConfigurationRule");

		String SYMB_RELATIONSHIP_PRODUCT_CONFIGURATION = PropertyUtil.getSchemaProperty(
				context, "relationship_ProductConfiguration");
		String SYMB_RELATIONSHIP_ASSOCIATEDMANUFACTURINGPLANS = PropertyUtil.getSchemaProperty(
				context, "relationship_AssociatedManufacturingPlans");
		String MV_Phy_Id = "";
		String ASSOCIATED_MV_LINKID =  "";
		String SYMB_ATTRIBUTE_MARKETINGNAME = PropertyUtil.getSchemaProperty(context,
				"attribute_MarketingName");

		JsonObjectBuilder jsonObjBuild = jsonBuilderFactory.createObjectBuilder();
		try {
			DomainObject dobj = new DomainObject(identifier);
			String objType = (String) dobj.getInfo(context, "type");
			
			StringList childTypeMP = dspflUtils.getChildrenTypes(context, SYMB_TYPE_MANUFACTURING_PLAN);
			childTypeMP.add(SYMB_TYPE_MANUFACTURING_PLAN);
			StringList childTypePC = dspflUtils.getChildrenTypes(context, SYMB_TYPE_PRODUCT_CONFIGURATION);
			childTypePC.add(SYMB_TYPE_PRODUCT_CONFIGURATION);
			StringList childTypeCR = dspflUtils.getChildrenTypes(context, SYMB_TYPE_CONFIGURATION_RULE);
			childTypeCR.add(SYMB_TYPE_CONFIGURATION_RULE);
			// Each lookup list holds the base type plus its subtypes; product configurations are
			// tested first, so a type in both hierarchies is treated as one. The first two cases
			// follow a relationship from the object itself, while rules ask the rule service for
			// the model version id.
			if(childTypePC.contains(objType)) {
				ASSOCIATED_MV_LINKID = SYMB_RELATIONSHIP_PRODUCT_CONFIGURATION;
			} else if(childTypeMP.contains(objType)) {
				ASSOCIATED_MV_LINKID = SYMB_RELATIONSHIP_ASSOCIATEDMANUFACTURINGPLANS;
			}else if("Configuration Rule".equals(objType) || childTypeCR.contains(objType)) {
				MV_Phy_Id = dspflFactory.getRuleServices(context).getMVIdFromRule(context, identifier);
			}else {
				throw new ENOXException(400, dspflUtils.dspflResourceHandler.getTranslation(context,
						"dspfl.Error.NoMappingKeyForId", new String[] { "identifier", identifier }));
			}
			StringList lstSelect = new StringList();
			lstSelect.add("revision");
			lstSelect.add("name");
			lstSelect.add("attribute[" + SYMB_ATTRIBUTE_MARKETINGNAME + "]");
			lstSelect.add("physicalid");
			Map mpMarketingName = new HashMap();

			// Exactly one of ASSOCIATED_MV_LINKID and MV_Phy_Id is set here, since the unmatched
			// case threw above.
			if (!"".equals(ASSOCIATED_MV_LINKID)) {
				mpMarketingName = dobj.getRelatedObject(context, ASSOCIATED_MV_LINKID, false, lstSelect, null);
			} else if (!"".equals(MV_Phy_Id)) {
				try {
                	mpMarketingName = new DomainObject(MV_Phy_Id).getInfo(context, lstSelect);
                } catch(Exception e) {
                	throw new ENOXException(400, dspflUtils.dspflResourceHandler.getTranslation(context,"dspfl.Error.NoAssociatedMV", new String[] { "identifier", MV_Phy_Id }));
                }
			} 
			
			// A missing related object leaves these values null, which the JSON builder rejects;
			// that and any other failure in this block end in the catch below.
			jsonObjBuild.add("revision",
					(String) mpMarketingName.get("revision"));
			jsonObjBuild.add("name", (String) mpMarketingName.get("name"));
			jsonObjBuild.add("identifier", (String) mpMarketingName.get("physicalid"));
			
			jsonObjBuild.add("title", 
					((String)mpMarketingName.get("attribute[" + SYMB_ATTRIBUTE_MARKETINGNAME + "]")).toString());
		} catch (Exception exp) {
			// Every failure in the try, including the ENOXExceptions thrown inside it, is replaced
			// by the NoMappingKeyForId error for the original identifier.
			throw new ENOXException(400,
					dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.NoMappingKeyForId", new String[] { "identifier", identifier }));
		}
		return jsonObjBuild.build();
	}

	@Override
	public boolean setSupportedFeature(Context context, boolean isEnabled, String featureName) throws Exception {
		try {
			if (!isValidFeatureName(featureName)) {
				_xLogger.error("Feature name = {} is invalid ", featureName);
				throw new ENOXException(400, featureName + " is not a valid feature name.");
			}

			// An absent expression lists as null or empty text, which selects add; otherwise the
			// existing expression is modified, and the stored value is the text "true" or "false".
			String mqlResult = MqlUtil.mqlCommand(context, "list expression $1", new String[] { featureName });
			String expression = "";
			// Writing the expression runs under the user agent. The pushed context is popped
			// even if an MQL call fails after the push.
			ContextUtil.pushContext(context, PropertyUtil.getSchemaProperty(context, "person_UserAgent"), "", "");
			try {
			if (mqlResult == null || "null".equalsIgnoreCase(mqlResult) || "".equalsIgnoreCase(mqlResult)) {
				mqlResult = MqlUtil.mqlCommand(context, "add expression $1  value $2 ",
						new String[] { featureName, String.valueOf(isEnabled) });
			} else {
				mqlResult = MqlUtil.mqlCommand(context, "mod expression $1 value  $2",
						new String[] { featureName, String.valueOf(isEnabled) });
			}

			_xLogger.trace("Feature : {} , MQL Command Result : {}", featureName, mqlResult);
			} finally {
			ContextUtil.popContext(context);
			}
		} catch (Exception exp) {
			// All failures, including the invalid-name error above, are rethrown as a 400 whose
			// message is the ServiceFailed text followed by the cause's message.
			String errorMessage = dspflUtils.dspflResourceHandler.getTranslation(context, "XPortfolio.ServiceFailed.Error", new String[0]) + " "
					+ exp.getMessage();
			_xLogger.error("Exception Occured : {} ", errorMessage, exp);
			throw new ENOXException(400, errorMessage);
		}

		// Returns the requested state, not a value read back from the database.
		return isEnabled;
	}
	
	/**
	 * Exact, case-sensitive match against the enum constant names; a null or unknown name gives
	 * false.
	 */
	public boolean isValidFeatureName(String featureName) {
		boolean isValidFN= false;
		dspflConstants.FeatureNames[] fnames = dspflConstants.FeatureNames.values();
		for(dspflConstants.FeatureNames fname:fnames) {
			if(fname.name().equals(featureName)) {
				isValidFN = true;
				break;
			}
		}
		return isValidFN;
	}

	@Override
	public boolean isFeatureEnabled(Context context,  String featureName) throws Exception {
		try {
			String mqlResult = "";
			boolean isEnabled = false;
			if (!isValidFeatureName(featureName)) {
				throw new ENOXException(400, dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.Common.InValidFeatureName", new String[] {featureName}));
			}

			mqlResult = MqlUtil.mqlCommand(context, "list expression $1", new String[] { featureName });

			// A flag that was never written reads as false; otherwise the dumped value goes
			// through Boolean.parseBoolean, so only "true" in any letter case enables it.
			if (mqlResult != null && !"null".equalsIgnoreCase(mqlResult) && !"".equalsIgnoreCase(mqlResult)) {
				isEnabled = Boolean.parseBoolean(MqlUtil.mqlCommand(context, "list expression $1 select value dump",
						new String[] { featureName.trim() }));
				_xLogger.info("isFeatureEnabled = " + isEnabled);
			}
			return isEnabled;
		} catch (Exception exp) {
			String errorMessage = dspflUtils.dspflResourceHandler.getTranslation(context, "XPortfolio.ServiceFailed.Error", new String[0]) + " "
					+ exp.getMessage();
			_xLogger.error("Exception Occured : {} ", errorMessage, exp);
			// Validation errors keep their own translated message, while other failures are
			// wrapped as a 400 with the ServiceFailed prefix.
			if (exp instanceof ENOXException) {
				throw exp;
			}
			throw new ENOXException(400, errorMessage);
		}
	}
	

}
