/*
 * Creates, reads, updates, deletes and clones product configurations of a model version, and reads
 * or sets server-wide flags that govern them. Creation and full update read the model version's
 * variability structure with getContextFeatureOptionStructure, key it by physical id, and hand it
 * with the caller's JSON selections to processSelectionCriteria. That method returns three maps in
 * a fixed order: structure connections, parameter values and parameter statuses.
 * modifyProductConfigurationSelectedCriteria instead reads the stored selections, merges them with
 * the incoming ones using getMVVariability as its lookup, disconnects the old selections through
 * disconnectSO and writes the merged set. Reads build a JSON array as text and parse it, and the
 * flag methods run MQL expression and attribute commands under a pushed agent context.
 */
package com.lanvebex.enovia.xapps.dspfl.V1.implementations;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.configuration.modeler.Product;
import com.lanvebex.enovia.configuration.modeler.ProductConfiguration;
import com.lanvebex.enovia.governance.modeler.GovernanceModelerCommon;
import com.lanvebex.enovia.xapps.dspfl.implementations.dspflConstants;
import com.lanvebex.enovia.xapps.dspfl.implementations.utils.JsonStringEncoder;
import com.lanvebex.enovia.xapps.dspfl.implementations.utils.dspflUtils;
import com.lanvebex.enovia.xapps.dspfl.interfaces.IdspflProductConfiguration;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.eMatrixDateFormat;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonReader;
import jakarta.json.JsonReaderFactory;

import java.io.StringReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TimeZone;
import java.util.stream.Collectors;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Base Implementation Class for Product Configuration
 *
 */
public class dspflProductConfigurationImpl implements IdspflProductConfiguration {
	/**
	 * Used only for trace output in modifyProductConfigurationSelectedCriteria, which logs inputs,
	 * merged maps and the update result.
	 */
	private static final XLogger _xLogger = XLoggerFactory.getXLogger(dspflProductConfigurationImpl.class.getSimpleName());
	
	/**
	 * Selects the physical ids of Selected Options connections whose target is a connection of
	 * kind CONFIGURATION STRUCTURES. With "print bus ... dump" the result comes back as one
	 * comma-separated line, which getCriteriaConfigurationInstances splits.
	 */
	static final String SEL_SO_CFCO_PID = "from[Selected Options|torel.type.kindof==\"CONFIGURATION STRUCTURES\"].physicalid";
	/**
	 * Selects the ids of Selected Options connections that point at Variant Parameter objects.
	 * These ids are passed to DomainRelationship.getInfo to read each parameter's status and
	 * value.
	 */
	static final String SEL_SO_VP_PID = "from[Selected Options|to.type==\"Variant Parameter\"].id";
	/**
	 * Created lazily on the first read that finds structure selections, then kept on this instance
	 * and reused by later calls on the same object.
	 */
	private JsonStringEncoder _jsEncoder = null;

	/**
	 * Method to create a new ProductConfiguration for a given Model Version
	 * 
	 * @param context            : Matrix Context Object
	 * @param modelVersionPID   : String Object containing the MV id
	 * @param revision           : String Object containing revision information
	 * @param attributes         : Map containing Name-Value pair of Attributes to be
	 *                           set on the new PC
	 * @param mpCriteriaSelected : JsonArray consisting of Variability/Parameter
	 *                           Selections
	 * @param details            : Map of details to be set on the new PC
	 * @return String : id of the new Product Configuration
	 * @throws Exception
	 */
	@Override
	public String createConfiguration(Context context, String modelVersionPID, String revision, Map attributes, JsonArray mpCriteriaSelected, Map<String, Object> details) throws Exception {
		// Checks the model version id against the expected type before any attribute is removed
		// from the map or any object is created.
		dspflUtils.checkFETypeForID(context, "dspfl:ModelVersion", modelVersionPID);
		
		ProductConfiguration objProductConfiguration = null;

		/*
		 * Get the defaults
		 */
		String marketingName = (String) attributes.remove("Marketing Name");
		// Reserved keys are removed, not just read, so that whatever is left in attributes can be
		// written as plain attributes at the end. The caller's map is changed by this.
		String name = (String) attributes.remove("name");
		// A fixed description goes to the creation call; a caller-supplied "description" is
		// applied separately after creation.
		String description = "Product Configuration";
		String owner = (String) attributes.remove("owner");
		String type = (String)attributes.remove("type");

		// A missing or empty type falls back to the standard Product Configuration type.
		if(ProductConfiguration.isNullOrEmpty(type)) {
			type = "Product Configuration";
		}

		// Marketing name falls back in order: explicit Marketing Name, then name, then "Default".
		// Example: name "PC-1" with no Marketing Name gives "PC-1"; neither given gives "Default",
		// replaced after creation by the new object's name.
		if(ProductConfiguration.isNullOrEmpty(marketingName)) {
			if(!ProductConfiguration.isNullOrEmpty(name))
				marketingName = name;
			else
				marketingName = "Default";
		}

		/*
		 * Set Default Completeness Status for a PC
		 */
			attributes.put("Completeness Status", "Partial");

		/*
		 * Set Default Rule Compliancy Status for PC
		 */
			attributes.put("Rule Compliancy Status", "Invalid");

		/*
		 * Create the Product Configuration
		 */
		Product objProduct = new Product(modelVersionPID);
		// The model version's revision is the base of the creation argument; " A" is appended
		// below, so revision "B" yields "B A".
		String strModelName = objProduct.getInfo(context, "revision");
		// The revision parameter is passed to creation as the marketing prefix.
		String marketingPrefix = revision;
		String newProductConfigurationPID;
		// With selections the structure is read and converted to selection maps; without them the
		// creation overload that takes no parameter-status map is used with null structure and
		// parameter maps.
		if (mpCriteriaSelected != null && mpCriteriaSelected.size() > 0) {
			//Get the context Config Feature and Options
			MapList mlRequestedOptions = getContextFeatureOptionStructure(context, modelVersionPID);

			// Lookup from physical id to that row of the structure. A physical id that appears in
			// several rows keeps the last one.
			Map<String, Map<String, String>> mpRequestedStructure = new HashMap<>();

			if (mlRequestedOptions != null) {
				for (Iterator<Map<String, String>> iterator = mlRequestedOptions.iterator(); iterator.hasNext();) {
					Map<String, String> mOptions = iterator.next();
					mpRequestedStructure.put((String) mOptions.get("physicalid"), mOptions);
				}
			}

			// attributes is passed so processSelectionCriteria can read "Rule Evaluation Mode";
			// the returned list always has three maps.
			MapList mpSelectionCriteria = processSelectionCriteria(context, mpCriteriaSelected, mpRequestedStructure, attributes);
			// Index 0 holds structure connection statuses and quantities, 1 parameter values, 2
			// parameter statuses, matching the order processSelectionCriteria adds them.
			newProductConfigurationPID = objProduct.createProductConfiguration(context, type, name, strModelName + " A", description, owner, marketingName, marketingPrefix,(Map) mpSelectionCriteria.get(0),(Map) mpSelectionCriteria.get(1),(Map) mpSelectionCriteria.get(2));
		} else {
			newProductConfigurationPID = objProduct.createProductConfiguration(context, type, name, strModelName + " A", description, owner, marketingName, marketingPrefix, null, null);
		}

		objProductConfiguration = new ProductConfiguration(newProductConfigurationPID);
		
		// The description is written through its own call and removed so it is not written again
		// with the remaining attributes.
		if (attributes.containsKey("description"))
			objProductConfiguration.setDescription(context, (String) attributes.remove("description"));

		// Any PC whose marketing name ended up as "Default", including one where the caller passed
		// "Default" explicitly, gets its generated name as marketing name instead.
		if("Default".equals(marketingName)) {
			attributes.put("Marketing Name"
					, objProductConfiguration.getInfo(context, "name")
				);
		}
		
		//Sets the details passed by the caller
		if(!details.isEmpty()){
			objProductConfiguration.setDetails(context, details);

		}

		// The remaining attributes include Completeness Status "Partial" and Rule Compliancy
		// Status "Invalid"; because those are put after the reserved keys were removed, a caller
		// value for either is overwritten.
		objProductConfiguration.setDetails(context, attributes);

		return newProductConfigurationPID;
	}
	/**
	 * Returns name, title, revision, model version, selection mode and a "member" array of
	 * selections. With a null or empty id every field stays an empty string and "member" is null.
	 */
	@Override
	public ENOXJsonObjectBuilder getCriteriaConfigurationInstances(Context context,
			String productConfigurationId, boolean expandVariability) throws Exception {

		final ENOXJsonObjectBuilder eoJOB = new ENOXJsonObjectBuilder();
		String pcName = "", pcTitle = "", modelVersion = "", selectionMode, revision = "";
		JsonArray insts = null;

		String status_interface = "interface";
		List<String> columns = new ArrayList<String>();
		columns.add(status_interface);
		// The key built from this name at the status reads must equal the literal
		// "attribute[Configuration Selection Status]" added to relSelects, or the status comes
		// back null.
		String selectionStatus = PropertyUtil.getSchemaProperty(context, "attribute_ConfigurationSelectionStatus");
		String relProdConfig    = PropertyUtil.getSchemaProperty(context, "relationship_ProductConfiguration");
		String selectionModeAtt = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_SelectionMode") + "]";
		selectionMode = "";
		
		// The member array is written as JSON text and parsed at the end. Option entries and
		// parameter entries go into the same array and share bFirst for comma placement.
		StringBuilder proConfig_sb = new StringBuilder(); 

		if (productConfigurationId != null && !productConfigurationId.isEmpty()) {
			StringList objectSelects = new StringList();

			objectSelects.add("name");

			objectSelects.add("attribute[Marketing Name]");

			objectSelects.add("to[" + relProdConfig + "].from.physicalid");

			objectSelects.add(selectionModeAtt);

			objectSelects.add("revision");

			DomainObject objProduct = new DomainObject(productConfigurationId);

			// One getInfo call reads every header field; a field with no value stays null in the
			// result.
			Map<?, ?> map = objProduct.getInfo(context, objectSelects);
			if (Objects.nonNull(map)) {

				pcName = (String) map.get("name");

				revision = (String) map.get("revision");

				pcTitle = (String) map.get("attribute[Marketing Name]");

				modelVersion = (String) map.get("to[" + relProdConfig + "].from.physicalid");

				selectionMode = (String) map.get(selectionModeAtt);
			}

			// The dump form returns the selected connection ids on one line separated by commas.
			MQLCommand mqlcmd = new MQLCommand();
			mqlcmd.executeCommand(context, "print bus $1 select $2 dump", new String[] {productConfigurationId, SEL_SO_CFCO_PID});

			String mqlResult = mqlcmd.getResult();

			String[] selectedSO = mqlResult.split(",");
			String[] sSelectedOptions = new String[selectedSO.length];
			// False until the first element is written; each later element is preceded by a comma.
			// Example: two options and one parameter give "[{..},{..},{..}]".
			Boolean bFirst = false;
			proConfig_sb.append("[");

			// A first element equal to a lone newline is taken as "no selected options" and the
			// whole option section is skipped.
			if (selectedSO != null && selectedSO.length > 0 && !selectedSO[0].equals("\n")) {
				for (int k = 0; k < selectedSO.length; k++) {
					 // Blank entries are not copied, so their slots in sSelectedOptions stay null.
					 if (selectedSO[k].trim() != null && !selectedSO[k].trim().isEmpty()) {
						 sSelectedOptions[k] = selectedSO[k].trim();
					 }
				}

				  // Reads status, the target's id, type, name and display name, and the parent's
				  // name and display name under three parent relationships; only Variant Values
				  // and Grouped Variability Criteria parents are written out below.
				  StringList relSelects = new StringList();
				  relSelects.add("attribute[Configuration Selection Status]");             // @ status
			      relSelects.add("torel.to.physicalid");                               // @ id
			      relSelects.add("torel.to.type");                                     // @ type
			      relSelects.add("torel.to.name");                                     // @ name
			      relSelects.add("torel.to.attribute[Display Name]");                  // @ displayName
			      relSelects.add("torel.to.to[Configuration Options].from.name");
			      relSelects.add("torel.to.to[Configuration Options].from.attribute[Display Name]");
			      relSelects.add("torel.to.to[Variant Values].from.name");
			      relSelects.add("torel.to.to[Variant Values].from.attribute[Display Name]");
			      relSelects.add("torel.to.to[Grouped Variability Criteria].from.name");
			      relSelects.add("torel.to.to[Grouped Variability Criteria].from.attribute[Display Name]");

				 // One bulk read returns one map per selected connection, in the order of the ids
				 // given.
				 MapList mTempList = DomainRelationship.getInfo(context, sSelectedOptions, relSelects);
				String status = "";
				String name = "";
				String displayname= "";
				String parentName = "";
				String parentdisplayName = "";
				String id = "";
				StringList relationshipnames = new StringList();
				
				if (null == _jsEncoder) {
					_jsEncoder = new JsonStringEncoder();
				}

				for (int k = 0; k < mTempList.size(); k++) {
					final Map<String, String> tempMap = (Map) mTempList.get(k);
					
					id = (String) tempMap.get("torel.to.physicalid");
					name = (String) tempMap.get("torel.to.name");
					displayname = (String) tempMap.get("torel.to.attribute[Display Name]");
					// Despite its name this holds the selection status of the connection.
					final String type = (String) tempMap.get("attribute[" + selectionStatus + "]");
					// Entries whose status is neither Incompatible nor Dismissed are kept.
					// Incompatible or Dismissed entries are kept unless expandVariability is true
					// and selection mode is "Build". Example: Dismissed with expandVariability
					// true and mode "Build" is skipped; the same entry with expandVariability
					// false is kept.
					if (("Incompatible".equalsIgnoreCase(type) || ("Dismissed".equalsIgnoreCase(type))) && ( ! expandVariability || ! "Build".equalsIgnoreCase(selectionMode)) || (! "Incompatible".equalsIgnoreCase(type) && ! "Dismissed".equalsIgnoreCase(type)) ) {
						
						// Variant values take their parent from the Variant Values relationship.
						// Only the two display names pass through the escaper; id, status, name
						// and parent name are inserted as read.
						if ("Variant Value".equals((tempMap.get("torel.to.type")))){
							
							//Single level check
							parentName = (String) tempMap.get("torel.to.to[Variant Values].from.name");
							parentdisplayName = (String) tempMap.get("torel.to.to[Variant Values].from.attribute[Display Name]");
							if (bFirst)
								proConfig_sb.append(",");

							proConfig_sb.append("{");
							proConfig_sb.append("\"id\" : ").append("\"" + id + "\",").append("\"status\" : ").append("\"" + (String) tempMap.get("attribute[" + selectionStatus + "]") + "\",");
							proConfig_sb.append("\"name\" : ").append("\"" + name + "\",").append("\"displayName\" : ").append("\"" + _jsEncoder.escapeJSONString(displayname) + "\",").append("\"parentName\" : ").append("\"" + parentName + "\",").append("\"parentDisplayName\" : ").append("\"" + _jsEncoder.escapeJSONString(parentdisplayName) + "\"");
							proConfig_sb.append("}");

							bFirst = true;
						}
						else if ("Variability Option".equals((tempMap.get("torel.to.type")))){
							
							parentName = (String) tempMap.get("torel.to.to[Grouped Variability Criteria].from.name");
							parentdisplayName = (String) tempMap.get("torel.to.to[Grouped Variability Criteria].from.attribute[Display Name]");
							if (bFirst)
								proConfig_sb.append(",");

							proConfig_sb.append("{");
							proConfig_sb.append("\"id\" : ").append("\"" + id + "\",").append("\"status\" : ").append("\"" + (String) tempMap.get("attribute[" + selectionStatus + "]") + "\",");
							proConfig_sb.append("\"name\" : ").append("\"" + name + "\",").append("\"displayName\" : ").append("\"" + _jsEncoder.escapeJSONString(displayname) + "\",").append("\"parentName\" : ").append("\"" + parentName + "\",").append("\"parentDisplayName\" : ").append("\"" + _jsEncoder.escapeJSONString(parentdisplayName) + "\"");
							proConfig_sb.append("}");

							bFirst = true;
						}
					}
				}
			}

			// Second query on the same command object, this time for parameter selections.
			mqlcmd.executeCommand(context, "print bus $1 select $2 dump", new String[] {productConfigurationId, SEL_SO_VP_PID});

			mqlResult = mqlcmd.getResult();

			String[] selectedVP = mqlResult.split(",");

			// Same empty-result test as for options; ids are trimmed in place before the bulk
			// read.
			if (selectedVP != null && selectedVP.length > 0 && !selectedVP[0].equals("\n")) {
				for (int k = 0; k < selectedVP.length; k++) {
					selectedVP[k] = selectedVP[k].trim();
				}
				StringList relSelects = new StringList();
				relSelects.add("to.physicalid");
				// The "interface" select lets dspflUtils.getInterface tell which parameter
				// interface applies to each row.
				relSelects.add(status_interface);
				relSelects.add("attribute[Configuration Selection Status]");
				
				// The interface of a row is not known until the row is read, so the value and unit
				// of every known parameter interface are selected up front.
				List<String> interfaces = dspflConstants.getParameterInterfaces();
				if (interfaces != null && !interfaces.isEmpty()) {
					for (int i = 0; i < interfaces.size(); i++) {
						relSelects.add("attribute[" + interfaces.get(i) + ".Value].inputvalue");
						relSelects.add("attribute[" + interfaces.get(i) + ".Value].inputunit");
					}
				}
				
				MapList mTempList = DomainRelationship.getInfo(context, selectedVP, relSelects);
				
				if (mTempList != null && !mTempList.isEmpty()) {
					for (int k = 0; k < mTempList.size(); k++) {
						final Map<String, String> tempMap = (Map) mTempList.get(k);
						// Rows with no data are skipped.
						if (!tempMap.isEmpty()) {
	
							final String id = (String) tempMap.get("to.physicalid");
							final String status = (String) tempMap.get("attribute[Configuration Selection Status]");
							final String interfaceName = dspflUtils.getInterface(context, tempMap);
							// The value is read under the interface the row reports; a parameter
							// with no stored value writes nothing.
							String value = (String) tempMap.get("attribute[" + interfaceName.trim() + ".Value].inputvalue");

							if (value != null && ! value.isEmpty()) {
								if (bFirst) {
									proConfig_sb.append(",");
								}
								if (interfaceName.equalsIgnoreCase("VP_INTEGER")) {
									// A "#" pattern writes VP_INTEGER values as whole numbers,
									// e.g. "12.0" becomes "12".
									DecimalFormat decimalFormat = new DecimalFormat("#");
									// parseDouble throws NumberFormatException on a non-numeric
									// value. The "#" pattern rounds half-even, so "12.5" becomes
									// "12" and "13.5" becomes "14".
									value = decimalFormat.format(Double.parseDouble(value.trim()));
								}

								// Value and unit become one string, e.g. value "5" with unit "mm"
								// gives "5 mm"; with no unit just "5".
								proConfig_sb.append("{").append("\"id\" : ").append("\"" + id.trim()).append("\",");
								proConfig_sb.append("\"status\" : \"").append(status).append("\",");
								proConfig_sb.append("\"value\" : \"").append(value.trim());

								final String valueRHS = (String) tempMap.get("attribute[" + interfaceName.trim() + ".Value].inputunit");
								if (valueRHS != null && !valueRHS.isEmpty()) {
									proConfig_sb.append(" ").append(valueRHS.trim());
								}
								proConfig_sb.append("\"").append("}");
	
								bFirst = true;
							}
						}
					}
				}
			}
			proConfig_sb.append("]");

			Map mapConfig = new HashMap();
			// The reader's maximum string length, set under Apache Johnzon's key, is raised to the
			// whole text length so no string inside the array can exceed the limit.
			mapConfig.put("org.apache.johnzon.max-string-length", proConfig_sb.toString().length());
			JsonReaderFactory readerFactory = Json.createReaderFactory(mapConfig);
			JsonReader jsonReader = readerFactory.createReader(new StringReader(proConfig_sb.toString()));
			insts =  jsonReader.readArray();
		}

		// "member" is null when no id was given and an array, possibly empty, otherwise.
		eoJOB.add("name", pcName);
		eoJOB.add("title", pcTitle);
		eoJOB.add("revision", revision);
		eoJOB.add("modelVersion", modelVersion);
		eoJOB.add("selectionMode", selectionMode);
		eoJOB.add("member", insts);
		return eoJOB;

	}
	/**
	 * At least one id is required. The parent model version is read from the first id only, and
	 * every id is deleted through that one parent.
	 */
	@Override
	public void deleteConfigurationVersions(Context context, StringList configurationIds) throws Exception {
		String[] configurationIds1 = new String[configurationIds.size()];
		configurationIds.toArray(configurationIds1);
		DomainObject currentPC = new DomainObject(configurationIds1[0]);
		StringList selects = new StringList();
		selects.add("to["+PropertyUtil.getSchemaProperty(context, "relationship_ProductConfiguration")+"].from.physicalid");
		Map<?,?> pcData = currentPC.getInfo(context,selects);
		String parentPC = (String)pcData.get("to["+PropertyUtil.getSchemaProperty(context, "relationship_ProductConfiguration")+"].from.physicalid");	
		// Eligibility is checked for every id before anything is deleted, so one ineligible
		// configuration stops the whole batch.
		canBeDeleted(context, configurationIds1);
		Product product =  new Product(parentPC);
		product.deleteProductConfigurations(context, configurationIds1);
	}
	
	/**
	 * Allows deletion in Preliminary or In Work, or in Active with Validation Status "Not
	 * Validated"; the last case also needs the current user to own it, compared ignoring case.
	 * Example: Active and "Validated" fails with the state error; Active, "Not Validated" and
	 * another owner fails with the saleable error.
	 */
	public static void canBeDeleted(Context context, String[] configurationIds) throws Exception {
		
		String strState = "", strValidation = "";
		boolean bSaleable = false;
		String strCurrentUser = null;
		String strOwnerName= "";

		strCurrentUser = context.getUser();
		
		StringList selects = new StringList(3);
		selects.add("current");
		selects.add("attribute[Validation Status]");
		selects.add("owner");
		
		// Reads state, validation status and owner of all ids in one call.
		MapList mlTemp = DomainObject.getInfo(context, configurationIds, selects);
		Iterator itr = mlTemp.iterator();
		
		while (itr.hasNext()) {
			Map mTempResult = (Map) itr.next();
			strState = (String)mTempResult.get("current");
			strValidation = (String)mTempResult.get("attribute[Validation Status]");
			strOwnerName = (String)mTempResult.get("owner");
			// Reset for each row so one saleable configuration does not carry over to the next.
			bSaleable = false;
			if (strState.equals("Active") && strValidation.equals("Not Validated"))
				bSaleable = true;

			if (strState.equals("Preliminary")
					|| strState.equals("In Work")
					|| bSaleable == true) {
				// Check if user is the actual owner of the PC if marked as
				// Saleable (Active)
				if (bSaleable == true && !strOwnerName.equalsIgnoreCase(strCurrentUser)) 	
					throw new Exception(dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.PC.DeleteFail.Saleable", new String[] {}) + " ErrorCode : XMDLERROR000016");
			} else {
				throw new Exception(dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.PC.DeleteFail.State", new String[] {}) + " ErrorCode : XMDLERROR000043");
			}
		}
	}
	/**
	 * Removes every Selected Options connection of the configuration in one disconnect call and
	 * does nothing when it has none. synchronized locks only this instance, so calls on other
	 * instances are not serialized.
	 */
	public synchronized void disconnectSO (Context context, String productConfigurationId) throws Exception {		

		String proConfigID[] = {productConfigurationId};
		StringList selects = new StringList(1);
		selects.add("from[Selected Options].physicalid");

		// Only one id is asked for, so at most one result row is expected.
		BusinessObjectWithSelectList buswithselect= BusinessObject.getSelectBusinessObjectData(context, proConfigID, selects);

		StringList relSO = new StringList();
		if(buswithselect!=null)
		{
			for (Iterator iterator = buswithselect.iterator(); iterator.hasNext();) {

				BusinessObjectWithSelect busWithSelect = (BusinessObjectWithSelect) iterator.next();

				// Holds the connection ids of the last row read; with one id that is the only row.
				relSO = (StringList) busWithSelect.getSelectDataList("from[Selected Options].physicalid");
			}	
			if(relSO != null && relSO.size()>0)
			{
				String[] connIds = new String[relSO.size()];
				relSO.toArray(connIds);

				GovernanceModelerCommon governanceModeler = new GovernanceModelerCommon();
				governanceModeler.disconnect(context, connIds);
			}	
		}	
	}
	/**
	 * Method to Update a Product Configuration for a given Model Version
	 * 
	 * @param _context 			: Matrix Context Object
	 * @param _sModelVersionPID : String Object containing the MV id
	 * @param _sProConfigPID 	: String Object containing the PC id
	 * @param _inAttributes 	: Map containing Name-Value pair of Attributes to be
	 *                          set on the PC
	 * @param _mpCriteriaSelected : JsonArray consisting of Variability/Parameter
	 *                          Selections
	 * @return boolean : Returns true of update is successful on the back-end
	 *         else return false
	 * @throws Exception
	 */
	@Override
	public Boolean updateProductConfiguration(Context _context, String _sModelVersionPID, String _sProConfigPID, Map<String, String> _inAttributes, JsonArray _mpCriteriaSelected) throws Exception {
			// Order: read structure, take reserved keys out of the attributes, rename UI keys,
			// disconnect all selections, compute and write the new ones, mark in sync on success,
			// then write attributes whether or not the update succeeded.
			Boolean bResult = false;
			//Get the context Config Feature and Options
			MapList mlRequestedOptions = getContextFeatureOptionStructure(_context, _sModelVersionPID);
			
			ProductConfiguration _objConfiguration = new ProductConfiguration(_sProConfigPID);
			String name = "", description = "";
			// name and description are removed so they are not written as attributes at the end.
			if (_inAttributes.containsKey("name")) {
				name = (String) _inAttributes.get("name");
				_inAttributes.remove("name");
			}

			if (_inAttributes.containsKey("description")) {
				description = (String) _inAttributes.get("description");
				_inAttributes.remove("description");
			}
			/*
			 * Rename to values passed by UI
			 */ 
			if (_inAttributes.containsKey("purpose")) {
				// UI keys are renamed to attribute names, e.g. {"purpose":"Evaluation"} becomes
				// {"Product Configuration Purpose":"Evaluation"}.
				_inAttributes.put("Product Configuration Purpose", (String) _inAttributes.get("purpose"));
				_inAttributes.remove("purpose");
			}

			if (_inAttributes.containsKey("listPrice")) {
				_inAttributes.put("List Price", (String) _inAttributes.get("listPrice"));
				_inAttributes.remove("listPrice");
			}

			if (_inAttributes.containsKey("marketingName")) {
				// The marketing name attribute is resolved through the schema property rather than
				// written as a literal.
				_inAttributes.put(PropertyUtil.getSchemaProperty(_context, "attribute_MarketingName"), (String) _inAttributes.get("marketingName"));
				_inAttributes.remove("marketingName");
			}

			//Disconnect all exiting "Selected Criteria"
			disconnectSO(_context, _sProConfigPID);
			Map<String, Map<String, String>> mpRequestedStructure = new HashMap<>();

			if (mlRequestedOptions != null) {
				for (Iterator<Map<String, String>> iterator = mlRequestedOptions.iterator(); iterator.hasNext();) {
					Map<String, String> mOptions = iterator.next();
					mpRequestedStructure.put((String) mOptions.get("physicalid"), mOptions);
				}
			}
			// The attributes are passed so processSelectionCriteria can read "Rule Evaluation
			// Mode"; a null selection array yields three empty maps.
			MapList mpSelectionCriteria = processSelectionCriteria(_context, _mpCriteriaSelected, mpRequestedStructure, _inAttributes);
			bResult = false;
			bResult = _objConfiguration.updateProductConfiguration(_context, (Map) mpSelectionCriteria.get(0), (Map) mpSelectionCriteria.get(1),(Map) mpSelectionCriteria.get(2));

			// The in-sync mark is set only when the back end reports success.
			if (bResult) {
				_objConfiguration.setInsync(_context);
			}

			//set attributes
			_objConfiguration.setAttributeValues(_context, _inAttributes);
			
			return bResult;
	}
	/**
	 * Merges incoming selections with the stored ones. Each item in "selectedCriteria" needs
	 * "identifier" or "id" and either "value" (a parameter) or "status" (an option). Stored
	 * selections not resent are carried forward by the rules below; the merged set replaces the
	 * old one, and multiple values under one variant mark the configuration as Evaluation and
	 * Hybrid.
	 */
	@Override
	public boolean modifyProductConfigurationSelectedCriteria(Context context, String modelVersion, String productConfiguration, JsonObject inputParams) throws Exception {
		_xLogger.trace("modifyProductConfigurationSelectedCriteria() : MV = " + modelVersion + " PC = " + productConfiguration + " input = " + inputParams);
		boolean bMultiSelection = false;
		boolean bResult = false;

	    final String relVariantValues             = PropertyUtil.getSchemaProperty(context, "relationship_VariantValues");
	    final String relSelectedOptions           = PropertyUtil.getSchemaProperty(context, "relationship_SelectedOptions");
	    final String typeVariantParameter         = PropertyUtil.getSchemaProperty(context, "type_VariantParameter");
	    final String relConfigurationStructures	  = PropertyUtil.getSchemaProperty(context, "relationship_CONFIGURATIONSTRUCTURES");

		// The loop below reads jaCriteria without a null check, so "selectedCriteria" must be
		// present in the input.
		final JsonArray jaCriteria = inputParams.containsKey("selectedCriteria") ? inputParams.getJsonArray("selectedCriteria") : null;
		final JsonObject joAttribute = inputParams.containsKey("attributes") ? inputParams.getJsonObject("attributes") : null;

		final ProductConfiguration objConfiguration = new ProductConfiguration(productConfiguration);
		// Insertion order is kept, so incoming options are processed before carried-forward ones.
		final Map<String, String> mpCriteria = new LinkedHashMap<>();
		// slValueAndOptions collects ids sent with a value, slValueStatus ids sent with a status.
		final StringList slValueAndOptions = new StringList();
		final StringList slValueStatus     = new StringList();
		final Map<String, String> mpParameter          = new HashMap<>();
		final Map<String, Map<String, String>> mpSelectedStructure  = new HashMap<>();
		final Map<String, Map<String, String>> mpParameterStructure = new HashMap<>();
		// Model version structure keyed by physical id, with each row's connection id and Minimum
		// Quantity.
		final Map<String,Map<?,?>> mpVariabilityRequest = getMVVariability(context, modelVersion);
		
		String purpose = "";
		if (joAttribute != null) {
			if(joAttribute.containsKey("purpose")){
				purpose = joAttribute.getString("purpose");
			}
		}
		for (int index = 0; index < jaCriteria.size(); index++) {
			JsonObject joCriteria = jaCriteria.getJsonObject(index);
			// "identifier" is preferred over "id"; an item with neither fails with the
			// NoMappingKey message.
			String physicalid = joCriteria.containsKey("identifier")
					? joCriteria.getString("identifier")
					: joCriteria.containsKey("id") ? joCriteria.getString("id") : "";
			
			if("".equals(physicalid))
				throw new Exception(dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.NoMappingKey", new String[] {"identifier"}));
			// An item with both value and status is treated only as a parameter.
			if (joCriteria.containsKey("value")) {
				String strValue = "";
				try {
					// getString throws ClassCastException for a JSON number, so the value is read
					// again with getInt; 5 becomes "5", and a fractional number such as 2.5 loses
					// its fraction.
					strValue = joCriteria.getString("value");
				} catch (ClassCastException e) {
					strValue = Integer.toString(joCriteria.getInt("value"));
				}
				Map<String, String> mpParam = new HashMap<String, String>();
				// Parameters sent in the input are stored with status Chosen.
				mpParam.put("Configuration Selection Status", "Chosen");
				mpParameterStructure.put(physicalid, mpParam);
				mpParameter.put(physicalid, strValue);
				slValueAndOptions.add(physicalid);
			} else if (joCriteria.containsKey("status")) {// options
				mpCriteria.put(physicalid, joCriteria.getString("status"));
				slValueStatus.add(physicalid);
			}
		}

		_xLogger.trace("User selections for value/options : " + slValueStatus);
		_xLogger.trace("User selections with status: " + mpCriteria);
		MapList capabilities  = new MapList();
		
		StringList selectStmts = new StringList();
		// Reads the ids of current Selected Options connections whose target is a structure
		// connection.
		selectStmts.add("from[" + relSelectedOptions + "|torel.type.kindof[" + relConfigurationStructures + "]==TRUE].physicalid");
		List<String> slConnectedIDs = objConfiguration.select(context, selectStmts).getSelectDataList("from[" + relSelectedOptions + "].physicalid");
		StringList objSelect = new StringList();
		objSelect.add("attribute[Configuration Selection Status]");
		objSelect.add("torel.to.physicalid");
		objSelect.add("torel.to.type");
		// capabilities stays an empty list when there are no such connections, so the loops below
		// simply do nothing.
		if (slConnectedIDs != null && slConnectedIDs.size() > 0) {
			String [] sReturnIds = new String[slConnectedIDs.size()];
			slConnectedIDs.toArray(sReturnIds);
			capabilities = DomainRelationship.getInfo(context, sReturnIds, objSelect);
		}

		selectStmts.clear();
		// Two parallel lists are read: the parameter connection ids and the interface of each
		// target.
		selectStmts.add("from[" + relSelectedOptions + "|to.type.kindof[" + typeVariantParameter + "]==TRUE].physicalid");
		selectStmts.add("from[Selected Options|to.type.kindof[" + typeVariantParameter + "]==TRUE].to.interface");
		BusinessObjectWithSelect variabilityObject = objConfiguration.select(context, selectStmts);
		List<String> vpIDs = variabilityObject.getSelectDataList("from[" + relSelectedOptions + "].physicalid");
		List<String> vpIntfcs = variabilityObject.getSelectDataList("from[" + relSelectedOptions + "].to.interface");

		
		StringList vpsSelects = new StringList();
		MapList capabliliesValues = new MapList();
		
		if (vpIDs != null && vpIDs.size() > 0) {
			// Each interface adds its value and unit selects once, so two parameters on the same
			// interface give one pair.
			Set<String> setIntfcs = new HashSet();
			for(String intfcId: vpIntfcs){
				if(!setIntfcs.contains(intfcId)){
					setIntfcs.add(intfcId);
					vpsSelects.add("attribute[" + intfcId + ".Value].inputunit");
					vpsSelects.add("attribute[" + intfcId + ".Value].inputvalue");
				}
			}
			vpsSelects.add("to.physicalid");
			vpsSelects.add("to.type");
			vpsSelects.add("to.interface");
			vpsSelects.add("attribute[Configuration Selection Status]");
			String [] sReturnIds = new String[vpIDs.size()];
			vpIDs.toArray(sReturnIds);
			capabliliesValues = DomainRelationship.getInfo(context, sReturnIds, vpsSelects);
		}
		
		// Disconnection comes after all stored state has been read and before the merge, because
		// the merge depends on what was stored.
		disconnectSO(context, productConfiguration);
		
		Map<String, String> mpExistingCapabilities = new HashMap<>();
		
		// Maps each previously selected target to its stored status.
		for (Iterator<Map<?, ?>> iterator = capabilities.iterator(); iterator.hasNext();) {
			Map<?, ?> mpTemp = iterator.next();
			mpExistingCapabilities.put((String) mpTemp.get("torel.to.physicalid"), (String) mpTemp.get("attribute[Configuration Selection Status]"));
		}

		Set<String> sExistingCriteria = mpExistingCapabilities.keySet();
		_xLogger.trace("Existing PC criteria : " + sExistingCriteria);
		
		Map<String, String> mpTempValues = new HashMap<>();
		Set<String> sExistingCriteriaValue = new HashSet<>();
		
		if (capabliliesValues != null && capabliliesValues.size() > 0) {
			for (Iterator<Map<?, ?>> iterator = capabliliesValues.iterator(); iterator.hasNext();) {
				Map<?, ?> mpTemp = iterator.next();
				String interfaceName = (String) mpTemp.get("to.interface");
				String strValue = (String) mpTemp.get("attribute[" + interfaceName + ".Value].inputvalue");
				String strUOM   = (String) mpTemp.get("attribute[" + interfaceName + ".Value].inputunit");
				// Stored value and unit are joined and trimmed, e.g. "10" and "mm" give "10 mm";
				// this string is rewritten for parameters the caller did not resend.
				String strConcat = strValue.concat(" ").concat(strUOM);
				mpTempValues.put((String) mpTemp.get("to.physicalid"), strConcat.trim());
			}
		
			sExistingCriteriaValue = mpTempValues.keySet();
			_xLogger.trace("Existing PC VP criteria : " + sExistingCriteriaValue);
		}
		
		// Goes over the previous structure selections to decide which carry forward.
		for (Iterator<Map<?, ?>> iterator = capabilities.iterator(); iterator.hasNext();) {
			Map<?,?> mpExistingOption = iterator.next();
			String capabilityType = (String) mpExistingOption.get("torel.to.type");
			// Previous selections on Variant or Variability Group targets are not carried forward
			// here.
			if ("Variant".equals(capabilityType) ||  "Variability Group".equals(capabilityType) ) {
				continue;
			}
			
			String pid = (String) mpExistingOption.get("torel.to.physicalid");
			String status = (String) mpExistingOption.get("attribute[Configuration Selection Status]");
			Map<?,?> mpStructure = (Map<?,?>) mpVariabilityRequest.get(pid);
			
			// A previous selection whose target is no longer in the model version structure is
			// dropped.
			if(null == mpStructure || mpStructure.isEmpty())
				continue;
			
			// Finds all sibling values of the variant. serverSelection is what was stored,
			// unselectedValues what was stored but not resent, currentSelection what was resent
			// and is new.
			if("Variant Value".equals(capabilityType)) {
				String variantId = (String) mpStructure.get("to[" + relVariantValues + "].from.physicalid");
				Map<?,?> mVariantStructure = (Map<?,?>) mpVariabilityRequest.get(variantId);
				StringList stlVariantValues =dspflUtils.getStringListFromInput( mVariantStructure.get("from[" + relVariantValues + "].to.physicalid"));

				
				final List<String> serverSelection = stlVariantValues.stream().filter(str -> sExistingCriteria.contains(str)).collect(Collectors.toList());
				final List<String> unselectedValues = serverSelection.stream().filter(str -> ! slValueStatus.contains(str)).collect(Collectors.toList());
				final List<String> currentSelection = stlVariantValues.stream().filter(str -> (slValueStatus.contains(str) && ! serverSelection.contains(str) )).collect(Collectors.toList());
				_xLogger.trace("Existing value criteria for : " + variantId + " = , " + serverSelection);
				_xLogger.trace("User selected value for  : " + variantId + " = , " + currentSelection);

				for (String valueID : currentSelection) {
					if(null == mpVariabilityRequest.get(valueID))
						throw new Exception(dspflUtils.dspflResourceHandler.getTranslation(context, "XPortfolio.UpdatePC.Error.ValueOptionNotAllocatedtoMV", new String[] {}) +" : " + valueID);
				}

				// More than one new value under one variant is rejected unless purpose is exactly
				// "Evaluation".
				if(currentSelection.size() > 1 && ! "Evaluation".equals(purpose))
					throw new Exception(dspflUtils.dspflResourceHandler.getTranslation(context, "XPortfolio.UpdatePC.Error.MoreThanOneVValue", new String[] {}));
				
				// Stored values are kept when purpose is Evaluation and new ones are added, or
				// when nothing new was sent for the variant. Example: variant with values a and b,
				// a stored: sending nothing keeps a and sets the multi-selection flag; sending b
				// without Evaluation drops a and keeps b.
				if((currentSelection.size() > 0 && unselectedValues.size() > 0 && "Evaluation".equals(purpose) )
						|| (currentSelection.size() == 0 && unselectedValues.size() > 0))
				{
					bMultiSelection = true;
					
					for (String valueID: unselectedValues) {
						if(! mpCriteria.containsKey(valueID)) {
							mpCriteria.put(valueID, mpExistingCapabilities.get(valueID));
						}
					}
				}
				
			} else if ("Variability Option".equals(capabilityType)) {
				// A stored variability option keeps its stored status unless the caller sent a
				// status for it.
				if (! mpCriteria.containsKey(pid))
					mpCriteria.put(pid, status);
			}
		}
		
		// Newly selected ids must exist in the model version structure, otherwise the
		// ValueOptionNotAllocatedtoMV message is thrown with the id.
		List<String> slNewSelection = slValueStatus.stream().filter(str -> ! sExistingCriteria.contains(str)).collect(Collectors.toList());
		for (String value : slNewSelection) {
			if(null == mpVariabilityRequest.get(value))
				throw new Exception(dspflUtils.dspflResourceHandler.getTranslation(context, "XPortfolio.UpdatePC.Error.ValueOptionNotAllocatedtoMV", new String[] {}) +" : " + value);
			
			Map<?,?> mpStructure = (Map<?,?>) mpVariabilityRequest.get(value);
			
			// Counts new values under the same variant; more than one is rejected unless purpose
			// is "Evaluation" ignoring case, in which case the multi-selection flag is set.
			if("Variant Value".equals(mpStructure.get("type"))) {
				String variantId = (String) mpStructure.get("to[" + relVariantValues + "].from.physicalid");
				Map<?,?> mVariantStructure = (Map<?,?>) mpVariabilityRequest.get(variantId);
				StringList stlVariantValues =dspflUtils.getStringListFromInput( mVariantStructure.get("from[" + relVariantValues + "].to.physicalid"));

				
				final List<String> newSelection = stlVariantValues.stream().filter(str -> slNewSelection.contains(str)).collect(Collectors.toList());
				
				_xLogger.trace("New Variant selections  = " + newSelection);
				
				if(newSelection.size() > 1 && ! "Evaluation".equalsIgnoreCase(purpose))
					throw new Exception(dspflUtils.dspflResourceHandler.getTranslation(context, "XPortfolio.UpdatePC.Error.MoreThanOneVValue", new String[] {}));
				if(newSelection.size() > 1 && "Evaluation".equalsIgnoreCase(purpose)) 
					bMultiSelection = true;
			}
			
		}

		_xLogger.trace("MultiSelection = " + bMultiSelection);
		
		// Stored parameters not resent are carried forward with status Chosen and their stored
		// value and unit.
		List<String> unselectedValues = sExistingCriteriaValue.stream()
				.filter(str -> ! slValueAndOptions.contains(str)).collect(Collectors.toList());
		
		if(unselectedValues.size() > 0) {
			for (Iterator<String> iterator = unselectedValues.iterator(); iterator.hasNext();) {
				String string = (String) iterator.next();
				Map<String, String> mpParam = new HashMap<String, String>();
				mpParam.put("Configuration Selection Status", "Chosen");
				mpParameterStructure.put(string, mpParam);
				mpParameter.put(string, mpTempValues.get(string));
			}
		}
		
		// Builds the final structure map keyed by model version connection id with status and
		// Minimum Quantity. Entries marked "Unselected" are omitted, and since all connections
		// were disconnected, they end up removed.
		Iterator<Map.Entry<String, String>> iterCIDs = mpCriteria.entrySet().iterator();
		String pid = "";
		while (iterCIDs.hasNext()) {
			Map.Entry<String, String> mapEntryCIDs = iterCIDs.next();
			Map<String, String> mpTemp = new HashMap<>();
			pid = (String) mapEntryCIDs.getKey();
			if(! "Unselected".equalsIgnoreCase((String)mpCriteria.get(pid))) {
				mpTemp.put("Configuration Selection Status", (String) mapEntryCIDs.getValue());
				mpTemp.put("Quantity", (String) ((Map<?,?>)mpVariabilityRequest.get(pid)).get("attribute[Minimum Quantity]"));
				mpSelectedStructure.put((String)((Map<?,?>)mpVariabilityRequest.get(pid)).get("id[connection]"), mpTemp);
			}
		}

		_xLogger.trace("Final selected critria map = " + mpSelectedStructure);
		_xLogger.trace("Final selected parameter critria map = " + mpParameterStructure + ", mpVParam = " + mpParameter);
		// Argument order mirrors processSelectionCriteria's output: structure, parameter values,
		// parameter statuses.
		bResult = objConfiguration.updateProductConfiguration(context, mpSelectedStructure, mpParameter, mpParameterStructure);
		_xLogger.trace("updateProductConfiguration () status = " + bResult);
		// Only after a successful write with several values under one variant are purpose and
		// completeness set to Evaluation and Hybrid.
		if(bResult &&  bMultiSelection) {
			final Map<String, String> attrMap = new HashMap<>();
			attrMap.put("Product Configuration Purpose", "Evaluation");
			attrMap.put("Completeness Status", "Hybrid");
			objConfiguration.updateProductConfigurationPropeties(context, attrMap);
		}
		return bResult;
	}

	/**
	 * Expands the model version with patterns CONFIGURATION STRUCTURES and CONFIGURATION FEATURES,
	 * passing the binary from dspflUtils.getProductFilterBinary, and keys each row by physical id.
	 * Unlike getContextFeatureOptionStructure it also reads the connection's Minimum Quantity, so
	 * callers need no per-connection read.
	 */
	private Map<String, Map<?, ?>> getMVVariability (Context context, String modelVersion) throws Exception {
		
		MapList capabilities = new MapList();
		final String relGroupedVariabilityCriteria		  = PropertyUtil.getSchemaProperty(context, "relationship_GroupedVariabilityCriteria");
		final String relVariantValues			  		  = PropertyUtil.getSchemaProperty(context, "relationship_VariantValues");
		
		StringBuilder sbType = new StringBuilder();
		sbType.append("CONFIGURATION STRUCTURES");
		StringBuilder sbRel = new StringBuilder();
		sbRel.append("CONFIGURATION FEATURES");
		StringList busSelect = new StringList();
		busSelect.add("id");
		busSelect.add("type");
		busSelect.add("physicalid");
		busSelect.add("from[Configuration Options].to.physicalid");
		busSelect.add("to[" + relGroupedVariabilityCriteria +"].from.physicalid");
		busSelect.add("to[" + relVariantValues +"].from.physicalid");
		
		StringList relSelect = new StringList();
		relSelect.add("id[connection]");
		relSelect.add("physicalid[connection]");
		relSelect.add("attribute[Minimum Quantity]");
		
		String alt = dspflUtils.getProductFilterBinary(context, modelVersion);
		capabilities = new DomainObject(modelVersion).getRelatedObjects(context,
		sbType.toString(),
			sbRel.toString(),
			busSelect,
			relSelect,
			false,
			true,
			(short) 0,
			"",
			"",
			(short) 0, true, false, (short) 1000, null, null, null, "", alt, (short) 0);
		
		// A physical id reached through several rows keeps the last row.
		Map<String, Map<?, ?>> mpCapabilities = new HashMap<>();
		if (capabilities != null) 
			for (Iterator<Map<?, ?>> iterator = capabilities.iterator(); iterator.hasNext();) {
				Map<?,?> map= (Map<?,?>) iterator.next();
				mpCapabilities.put((String)map.get("physicalid"), map);
			}
		return mpCapabilities;
	}
	
	/**
	 * Method to transform the list of selection criteria to be stored on the ProductConfiguration, Model Version provided
	 * 
	 * @param context     : Matrix Context Object
	 * @param _oaVariabilityAndParameters : JsonArray consisting of Variability/Parameter Selections
	 * @param _mpRequestedOptions 		  : Map of ModelVersion Feature-Options structure keyed by physicalid
	 * @param inputParams                 : Map of input attributes
	 * @return MapList : (0) Map containing structure criteria
	 *         (1) Map containing parameter values
	 *         (2) Map containing parameter selection status
	 * @throws FrameworkException when reading the Minimum Quantity of a connection fails
	 */
	private MapList processSelectionCriteria(Context context, JsonArray _oaVariabilityAndParameters, Map<String, Map<String, String>> _mpRequestedOptions, Map<String, String> inputParams) throws FrameworkException {
		MapList mlSelectedOptions = new MapList();
		Map mStruct = new HashMap();
		Map mpParameterStructure = new HashMap();
		Map mpParameter = new HashMap();
		// Records group connections already added so that several options in one group add that
		// group's connection once.
		StringList slConIDsProcessed = new StringList();
		// Holds the status of selected items that are neither variant values nor variability
		// options, such as a variant itself, for the variant pass at the end.
		Map mpVariabilityRequested = new HashMap();
		// Physical ids of variants with at least one chosen value; each gets its own connection
		// entry after the loop.
		Set vVariant = new HashSet();
		String quantity = "";
		// Declared outside the loop, so the mode read from the attributes applies to every entry.
		String strExpositionMode = "";
		if (_oaVariabilityAndParameters != null && _oaVariabilityAndParameters.size() > 0) {
			for (int k = 0; k < _oaVariabilityAndParameters.size(); k++) {
				JsonObject _myOptions = _oaVariabilityAndParameters.getJsonObject(k);

				if (_myOptions.containsKey("value")) {
					String strValue = "";
					try {
						strValue = _myOptions.getString("value");
					} catch (ClassCastException e) {
						strValue = Integer.toString(_myOptions.getInt("value"));
					}

					// Values are recorded under "id"; every entry needs an "id" string, since
					// getString throws when it is absent.
					mpParameter.put(_myOptions.getString("id"), strValue);
				}

				if (_myOptions.containsKey("status")) {// options
					String strStatus = "";
					String vpID = "";

					// Entries with status "Unselected" add no connection at all.
					if (!_myOptions.getString("status").equalsIgnoreCase("Unselected")) {
						Map mpOption = new HashMap();

						quantity = "";
						String strStatusTemp = "";
						// Null when the id is not in the structure; a status-only entry for such
						// an id is then dropped.
						Map mpOptionDetails = (Map) _mpRequestedOptions.get(_myOptions.getString("id"));
						if (inputParams.containsKey("Rule Evaluation Mode"))
							strExpositionMode = (String) inputParams.get("Rule Evaluation Mode");
						// In CompleteConfiguration mode Required, Selected and Default become
						// Chosen; e.g. "Default" becomes "Chosen", "Incompatible" stays.
						if (strExpositionMode.equalsIgnoreCase("CompleteConfiguration")) {
							if ("Required".equalsIgnoreCase(_myOptions.getString("status")) || "Selected".equalsIgnoreCase(_myOptions.getString("status")) || "Default".equalsIgnoreCase(_myOptions.getString("status")))
								strStatusTemp = "Chosen";
							else
								strStatusTemp = _myOptions.getString("status");
						} else
							strStatusTemp = _myOptions.getString("status");
						// An entry with both value and status also gets a parameter status entry.
						if (_myOptions.containsKey("value")) {
							mpOption.put("Configuration Selection Status", strStatusTemp);
							mpParameterStructure.put(_myOptions.getString("id"), mpOption);
						} else {

							if (mpOptionDetails != null) {
								String pidType = (String) mpOptionDetails.get("type");
								// The key "to[Variant Values].from.physicalid" matches the
								// structure row only when the schema property used in the select
								// resolves to "Variant Values".
								if (pidType.equalsIgnoreCase("Variant Value")) {
									String connId = (String) mpOptionDetails.get("id[connection]");
									// Quantity is read from the connection itself, since this
									// structure does not select Minimum Quantity.
									quantity = DomainRelationship.getAttributeValue(context, connId, "Minimum Quantity");
									mpOption.put("Configuration Selection Status", strStatusTemp);
									mpOption.put("Quantity", quantity);
									mStruct.put(connId, mpOption);
									vVariant.add((String)mpOptionDetails.get("to[Variant Values].from.physicalid"));

								} else if (pidType.equalsIgnoreCase("Variability Option")) {
									String connId = (String) mpOptionDetails.get("id[connection]");
									quantity = DomainRelationship.getAttributeValue(context, connId, "Minimum Quantity");
									mpOption.put("Configuration Selection Status", strStatusTemp);
									mpOption.put("Quantity", quantity);
									mStruct.put(connId, mpOption);
									// The option's group must be in the structure; its connection
									// is added with status Chosen and its own Minimum Quantity.
									String csIDVC = _mpRequestedOptions.get((String) mpOptionDetails.get("to[Grouped Variability Criteria].from.physicalid")).get("id[connection]");

									if (!slConIDsProcessed.contains(csIDVC)) {
										slConIDsProcessed.add(csIDVC);
										mpOption = new HashMap();
										strStatusTemp = "Chosen";
										quantity = DomainRelationship.getAttributeValue(context, csIDVC, "Minimum Quantity");
										mpOption.put("Configuration Selection Status", strStatusTemp);
										mpOption.put("Quantity", quantity);
										mStruct.put(csIDVC, mpOption);
									}
								}
								else {
										// Saved by physical id so the variant pass can use the
										// status sent for the variant itself.
										mpVariabilityRequested.put(_myOptions.getString("id"), strStatusTemp);
									}
							}
						}
					}
				}
			}
		}
		// Each variant with a chosen value gets its connection added, with the status sent for
		// that variant, or null if none was sent. Example: value v1 of variant V plus V with
		// "Required" gives V's connection "Required", or "Chosen" in CompleteConfiguration mode.
		if(vVariant !=null && vVariant.size() > 0) {
			
			Iterator itrVariants = vVariant.iterator();
			while (itrVariants.hasNext()){
				Map mpTempDetails = new HashMap();
				
				String strTemp = (String)itrVariants.next();
				String csID = _mpRequestedOptions.get(strTemp).get("id[connection]");
				quantity = DomainRelationship.getAttributeValue(context, csID, "Minimum Quantity");  
				mpTempDetails.put("Configuration Selection Status", (String) mpVariabilityRequested.get(strTemp));
				mpTempDetails.put("Quantity", quantity);
				mStruct.put(csID, mpTempDetails);
			}
			
		}
		// Fixed order read by index: structure, parameter values, parameter statuses.
		mlSelectedOptions.add(mStruct);
		mlSelectedOptions.add(mpParameter);
		mlSelectedOptions.add(mpParameterStructure);


		return mlSelectedOptions;

	}
	/**
	 * Same expansion as getMVVariability but without the filter binary and without Minimum
	 * Quantity; adds Key-In Type and the connection type. Callers key the rows by physicalid.
	 */
	public static MapList getContextFeatureOptionStructure (Context context, String modelID) throws Exception {
		MapList contextFeatureOptions = new MapList();
		final String relGroupedVariabilityCriteria		  = PropertyUtil.getSchemaProperty(context, "relationship_GroupedVariabilityCriteria");
		final String relVariantValues			  		  = PropertyUtil.getSchemaProperty(context, "relationship_VariantValues");
		
		StringBuilder sbType = new StringBuilder();
		sbType.append("CONFIGURATION STRUCTURES");
		StringBuilder sbRel = new StringBuilder();
		sbRel.append("CONFIGURATION FEATURES");
		StringList busSelect = new StringList();
		busSelect.add("id");
		busSelect.add("type");
		busSelect.add("physicalid");
		busSelect.add("to[" + relGroupedVariabilityCriteria +"].from.physicalid");
		busSelect.add("to[" + relVariantValues +"].from.physicalid");
		busSelect.add("attribute[Key-In Type]");
		
		StringList relSelect = new StringList();
		relSelect.add("id[connection]");
		relSelect.add("type[connection]");
		relSelect.add("physicalid[connection]");
		relSelect.add("id[connection]");
	
		contextFeatureOptions = new DomainObject(modelID).getRelatedObjects(context,
			sbType.toString(),
			sbRel.toString(),
			busSelect,
			relSelect,
			false,
			true,
			(short) 0,
			"",
			"",
			(short) 0, true, false, (short) 1000, null, null, null, "");
	
		return contextFeatureOptions;
	}
	
	/**
	 * A null or empty date returns an empty string; otherwise the text is formatted by
	 * eMatrixDateFormat.getFormattedInputDate with the context locale.
	 */
	public static String getFormattedDateForEffectivity(Context context, String strDate) throws Exception {
		 String inDateStr = strDate;
		 String outDateStr = "";
		 
		 if(strDate!= null && !strDate.isEmpty()) {
		    Calendar today = Calendar.getInstance(TimeZone.getTimeZone(context.getSession().getTimezone()));
		    outDateStr = eMatrixDateFormat.getFormattedInputDate(context, inDateStr, 16 / 3.6e+6, context.getLocale());
		 }
		 
		return outDateStr;
	}
	/**
	 * Clones every configuration of the model version whose purpose is Evaluation and whose state
	 * is not Inactive, then renames each clone to prefix plus source marketing name. Example:
	 * prefix "Copy" and "Base" give "Copy Base".
	 */
	public void cloneProductConfiguration(Context context, String modelVersionPID, String productConfigurationPID, String marketingPrefix) throws Exception  {

		Product objProduct = new Product(productConfigurationPID);

		MapList mlPCs = null;
		String _sWhereClause = null;
		final String SEL_ATTRIBUTE_PRODUCTCONFIGURATIONPURPOSE =  "attribute[Product Configuration Purpose]";
		StringList selectStmts = new StringList("id");
		selectStmts.add("physicalid");
		selectStmts.add("name");
		selectStmts.add("current");
		String SEL_ATTRIBUTE_MARKETINGNAME = "attribute[Marketing Name]";
		selectStmts.add(SEL_ATTRIBUTE_PRODUCTCONFIGURATIONPURPOSE);
		selectStmts.add(SEL_ATTRIBUTE_MARKETINGNAME);
		// A null where clause lists all configurations of the model version.
		mlPCs = new Product(modelVersionPID).getProductConfigurations(context, selectStmts, new StringList(), _sWhereClause);

		ProductConfiguration clonePC = new ProductConfiguration();

		StringList strPIDs = new StringList();
		StringList strName = new StringList();
		StringList strMarketingName = new StringList();
		if (mlPCs != null && mlPCs.size() > 0) {
			for (Iterator<Map<?, ?>> iterator = mlPCs.iterator(); iterator.hasNext();) {
				Map<?, ?> map = iterator.next();
				// Purpose is compared ignoring case; the three lists stay parallel, one entry per
				// configuration kept.
				if (  ((String)map.get(SEL_ATTRIBUTE_PRODUCTCONFIGURATIONPURPOSE)).equalsIgnoreCase("Evaluation") 
				   && ! ((String)map.get("current")).equalsIgnoreCase("Inactive")) {
					strPIDs.add((String)map.get("physicalid"));
					strMarketingName.add((String)map.get(SEL_ATTRIBUTE_MARKETINGNAME));
					strName.add((String)map.get("name"));
				}
			}
		}

		if (strPIDs != null && strPIDs.size() > 0) {
			String[] saPIDToClone = new String[strPIDs.size()];
			strPIDs.toArray(saPIDToClone);
			Map<String, String> stCompletenessParameters = new HashMap<String, String>();
			// Each post-clone step is switched on by the flag value "1".
			stCompletenessParameters.put("checkAndUpdateCompletenessStatus", "1");
			stCompletenessParameters.put("checkAndUpdateRuleConsistency", "1");
			stCompletenessParameters.put("validateAndUpdateRuleConsistency", "1");
			stCompletenessParameters.put("computeAndUpdateListPrice", "1");
			String[] strClonedPID = objProduct.cloneProductConfiguration(context, saPIDToClone, null,stCompletenessParameters, false);
			if(strClonedPID != null && strClonedPID.length > 0) {
				// The i-th cloned id is matched to the i-th source marketing name, so this relies
				// on clones coming back in source order.
				for (int iCount = 0; iCount < strClonedPID.length; iCount++) {

					final DomainObject domClonedPC = new DomainObject(strClonedPID[iCount]);
					domClonedPC.setAttributeValue(context, "Marketing Name", marketingPrefix + ' ' + strMarketingName.get(iCount));

				}
			}
		}
	}
	/**
	 * Returns the value of the PCCompleteCfgEnabled expression.
	 * @return String value of status, "false" when the expression does not exist.
	 * @throws Exception when connection to MATRIX fails internally
	 */
	@Override
	public String isPCCompleteCfgEnabled(Context context) throws Exception {
		// An empty or "null" answer to the list command means the expression is missing, giving
		// "false"; otherwise the stored value is returned as the dump prints it.
		String status = "";
		String cmdResult = "";
		cmdResult = MqlUtil.mqlCommand(context,"list expression $1",new String[]{"PCCompleteCfgEnabled"});
		if(cmdResult == null || "null".equalsIgnoreCase(cmdResult) || "".equalsIgnoreCase(cmdResult)) {
				status = "false";
		} else {
			status = MqlUtil.mqlCommand(context,"list expression $1 select value dump",new String[]{"PCCompleteCfgEnabled"});
		}
		return status;
	}
	
	/**
	 * Returns the value of the RefineModeEnabled expression.
	 * @return String value of status, "false" when the expression does not exist.
	 * @throws Exception when connection to MATRIX fails internally
	 */
	@Override
	public String isRefineModeEnabled(Context context) throws Exception {
		// Same pattern as isPCCompleteCfgEnabled, for the RefineModeEnabled expression.
		String status = "";
		String cmdResult = "";
		cmdResult = MqlUtil.mqlCommand(context,"list expression $1",new String[]{"RefineModeEnabled"});
		if(cmdResult == null || "null".equalsIgnoreCase(cmdResult) || "".equalsIgnoreCase(cmdResult)) {
				status = "false";
		} else {
			status = MqlUtil.mqlCommand(context,"list expression $1 select value dump",new String[]{"RefineModeEnabled"});
		}
		return status;
	}
	/**
	 * Creates or modifies the PCCompleteCfgEnabled expression with the given flag.
	 * @return String complete status update text.
	 * @throws Exception when connection to MATRIX fails internally
	 */
	@Override
	public String enablePCCompleteCfg(Context context, String flag) throws Exception {

		// Existence is checked under the caller's context; the write runs under the agent pushed
		// below, and the finally block pops it on every path, including the "Invalid Input"
		// returns.
		String cmdResult = "";
		cmdResult = MqlUtil.mqlCommand(context,"list expression $1",new String[]{"PCCompleteCfgEnabled"});
		ContextUtil.pushContext(context,PropertyUtil.getSchemaProperty(context, "person_UserAgent"), "", "");
		try {
		if(cmdResult == null || "null".equalsIgnoreCase(cmdResult) || "".equalsIgnoreCase(cmdResult)) {
			// When creating, the flag is compared ignoring case, so "TRUE" is stored as given;
			// when modifying, only exact "true" or "false" pass.
			if(flag.equalsIgnoreCase("true") || flag.equalsIgnoreCase("false"))
				MqlUtil.mqlCommand(context,"add expression $1  value $2 ", new String[]{"PCCompleteCfgEnabled", flag});
			else {
				return "Invalid Input";
			}
		} else {
			if(flag.equals("true") || flag.equals("false"))
				MqlUtil.mqlCommand(context,"mod expression $1 value  $2",new String[]{"PCCompleteCfgEnabled", flag});
			else {
				return "Invalid Input";
			}
		}
		} finally {
		ContextUtil.popContext(context);
		}
		return "PC Complete Configurtion Mode enabled successfully";
	}
	
	@Override
	public String setRefineMode(Context context, String flag) throws Exception {

		// Same pattern as enablePCCompleteCfg, for the RefineModeEnabled expression.
		String cmdResult = "";
		cmdResult = MqlUtil.mqlCommand(context,"list expression $1",new String[]{"RefineModeEnabled"});
		ContextUtil.pushContext(context,PropertyUtil.getSchemaProperty(context, "person_UserAgent"), "", "");
		try {
		if(cmdResult == null || "null".equalsIgnoreCase(cmdResult) || "".equalsIgnoreCase(cmdResult)) {
			if(flag.equalsIgnoreCase("true") || flag.equalsIgnoreCase("false"))
				MqlUtil.mqlCommand(context,"add expression $1  value $2 ", new String[]{"RefineModeEnabled", flag});
			else {
				return "Invalid Input";
			}
		} else {
			if(flag.equals("true") || flag.equals("false"))
				MqlUtil.mqlCommand(context,"mod expression $1 value  $2",new String[]{"RefineModeEnabled", flag});
			else {
				return "Invalid Input";
			}
		}
		} finally {
		ContextUtil.popContext(context);
		}
		return "Refine Mode set successfully";
	}	
	@Override
	public String setDefaultRuleEvalMode(Context context, String inputRuleEvalMode) throws Exception {
		// Both attribute names are resolved from schema properties; the defaults are changed under
		// a pushed agent context.
		String expressionEvaluateRulesAttr = PropertyUtil.getSchemaProperty(context, "attribute_EvaluateRules");
		String expressionRuleEvaluationAttr = PropertyUtil.getSchemaProperty(context, "attribute_RuleEvaluationMode");
		String command = "";
		ArrayList validVal = new ArrayList(3);
		validVal.add("Incompatibilities");
		validVal.add("Dependencies");
		validVal.add("CompleteConfiguration");
		ContextUtil.pushContext(context,PropertyUtil.getSchemaProperty(context, "person_UserAgent"), "", "");
		
		// Null, empty or "null" input pops the context before throwing, so the message is read
		// under the caller's context.
		if(inputRuleEvalMode == null || "null".equalsIgnoreCase(inputRuleEvalMode) || "".equalsIgnoreCase(inputRuleEvalMode)) {
			ContextUtil.popContext(context);
			throw new Exception(dspflUtils.dspflResourceHandler.getTranslation(context, "XPortfolio.DefaultRuleEvalMode.NoRuleModePassed", new String[] {}));
		} else {
			command = "mod attribute $1 default $2";
			// "NoRule", ignoring case, only switches the Evaluate Rules default to false and
			// leaves the mode default unchanged. A valid mode, matched exactly, sets the mode
			// default and then switches rule evaluation on.
			if("NoRule".equalsIgnoreCase(inputRuleEvalMode)) {
				MqlUtil.mqlCommand(context,command, new String[]{expressionEvaluateRulesAttr, "false"});
			} else if (validVal.contains(inputRuleEvalMode)) { 
				MqlUtil.mqlCommand(context,command, new String[]{expressionRuleEvaluationAttr, inputRuleEvalMode});
				MqlUtil.mqlCommand(context,command, new String[]{expressionEvaluateRulesAttr,  "true"});
			} else {
				ContextUtil.popContext(context);
				throw new Exception(dspflUtils.dspflResourceHandler.getTranslation(context, "XPortfolio.DefaultRuleEvalMode.InvalidInput", new String[] {}));
			}
		}
		
		ContextUtil.popContext(context);
		return dspflUtils.dspflResourceHandler.getTranslation(context, "XPortfolio.DefaultRuleEvalMode.Successful", new String[] {});
	}
	
	@Override
	public Map getDefaultRuleEvalMode(Context context) throws Exception {
		String expressionEvaluateRulesAttr = PropertyUtil.getSchemaProperty(context, "attribute_EvaluateRules");
		String expressionRuleEvaluationAttr = PropertyUtil.getSchemaProperty(context, "attribute_RuleEvaluationMode");
		String command = "";
		Map mpResult = new HashMap();
		ArrayList validVal = new ArrayList(3);
		validVal.add("Incompatibilities");
		validVal.add("Dependencies");
		validVal.add("CompleteConfiguration");
		
		command = "print attribute $1 select default dump $2";
		
		// Prints the default of each attribute, with "|" as the dump separator; the map keys are
		// evaluateRules and ruleEvaluationMode.
		mpResult.put("evaluateRules", MqlUtil.mqlCommand(context,command, new String[]{expressionEvaluateRulesAttr, "|"}));
		mpResult.put("ruleEvaluationMode", MqlUtil.mqlCommand(context,command, new String[]{expressionRuleEvaluationAttr, "|"}));
		
		return mpResult; 
	}

}
