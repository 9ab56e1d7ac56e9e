/*
 * Manages risk matrix configuration objects and checks whether risks, projects and programs point
 * at a consistent configuration. Configuration JSON lives in an attribute and is read and written
 * through MQL. Reading installs a bundled default JSON resource when the attribute is empty, and
 * writing first validates severity, both axes and the cells, rejecting a bad matrix with
 * translated messages. Trigger entry points react to program and project relationship events by
 * disconnecting project configurations that no longer agree with any parent program. Static checks
 * put TRUE or FALSE per risk into a caller-named data element, reading related ids through select
 * paths under a pushed context that is popped afterwards.
 */
package com.lanvebex.enovia.riskconfiguration;

import com.lanvebex.enovia.e6wv2.foundation.jaxb.UpdateActions;
import com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv2.foundation.ServiceJson2;
import com.lanvebex.enovia.e6wv2.foundation.ServiceSave;
import com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.MqlUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectEditUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.PropertyUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollections;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpandData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpressionType;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Range;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.ArgMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.Select;
import com.lanvebex.enovia.e6wv2.foundation.util.StringUtil;
import com.lanvebex.enovia.risk.RiskContext;
import com.lanvebex.enovia.risk.ServiceUtil;
import com.lanvebex.enovia.riskmanagement.RiskManagementConstants;
import com.calnera.apps.domain.util.FrameworkException;

import jakarta.json.Json;
import jakarta.json.JsonObject;
import jakarta.json.JsonWriter;
import jakarta.json.JsonWriterFactory;
import jakarta.json.stream.JsonGenerator;
import jakarta.servlet.http.HttpServletRequest;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Implements RiskManagementConstants, which is where SELECTABLE_ID, SELECTABLE_NAME and
 * SELECTABLE_TYPE come from; validContextConfiguration uses them. Instance methods share the
 * physicalId field, while the validation, trigger-helper and lookup methods are static and keep no
 * state between calls.
 */
public class RiskConfiguration  implements RiskManagementConstants
{
	/**
	 * Logger name passed to every ServiceUtil.debug call in this class; LOGGER is created from the
	 * same name.
	 */
	private static final String RISKLOGGER = "RCMCommon";

	/**
	 * Created from RISKLOGGER; all tracing in this class goes through ServiceUtil.debug with the
	 * same name.
	 */
	private static final XLogger LOGGER = XLoggerFactory.getXLogger(RISKLOGGER);

	//*********************************************************************************
	//Class Variables
	//*********************************************************************************

	static final Selectable SELECTABLE_CONFIGURATION = new Select(null, "attribute[RiskMatrixConfiguration]",null, ExpressionType.BUS, null, false);
	/**
	 * Id of the configuration object this instance works on. It is set by the one-argument
	 * constructor and overwritten by createRiskMatrixConfiguration and by
	 * _dbGetRiskConfigurationAttribute whenever a default is installed, so after a call it holds
	 * the last id touched.
	 */
	private String physicalId = null;
	private Dataobject _rmcDataObject = null;
	/**
	 * Shared pretty-printing writer factory, created on first use by getPrettyJsonWriterFactory
	 * and reused for every later default installation.
	 */
	private static JsonWriterFactory FACTORY_INSTANCE = null;

	/**
	 * Select path from a risk back to its context over the Risk relationship; the other CONTEXT_
	 * and RMC_ constants follow the same pattern for kind checks, the connected Risk Matrix and
	 * the context's program.
	 */
	private static final String CONTEXT_TYPE = "to[Risk].from.type";
	private static final String CONTEXT_NAME = "to[Risk].from.name";
	private static final String CONTEXT_ID = "to[Risk].from.physicalid";
	private static final String CONTEXT_ISPROJECT = "to[Risk].from.type.kindof[Project Space]";
	private static final String CONTEXT_ISTASK = "to[Risk].from.type.kindof[Task Management]";
	private static final String CONTEXT_ISPROXY = "to[Risk].from.type.kindof[Risk Context Proxy]";
	private static final String CONTEXT_ISPROFILE = "to[Risk].from.type.kindof[Risk Profile]";
	private static final String RMC_ACTUAL_ID = "from[Risk Matrix].to.physicalid";
	private static final String RMC_ACTUAL_NAME = "from[Risk Matrix].to.name";
	private static final String RMC_ACTUAL_TITLE = "from[Risk Matrix].to.attribute[Title]";
	private static final String CONTEXT_PROGRAM_ID = "to[Risk].from.to[Program Project].from.physicalid";
	private static final String CONTEXT_PROGRAM_NAME = "to[Risk].from.to[Program Project].from.name";
	/**
	 * Nine placeholders, in order: risk id and name, context id and name, governing RMC id and
	 * name, then the actual matrix id, name and title.
	 */
	private static final String MSG_FORMAT1 = "\nRISK::[%s] %s\tCONTEXT::[%s] %s\tRMC::[%s] %s\tACT::[%s] %s - %s";
	/**
	 * Three placeholders: the program's RMC id, the program name and the program's RMC name.
	 */
	private static final String MSG_FORMAT2 = "\tPROGRAM::[%s] %s %s";
	private static final String MSGLABEL = "validRiskConfiguration";
	/**
	 * Outcome labels 01 to 06 match, word for word, the debug lines written by the decision table
	 * in validRiskConfigurationV1.
	 */
	private static final String MSG_01 = "01 RMC valid - Actual RMC NOT found, No Program RMC or Context RMC";
	private static final String MSG_02 = "02 RMC valid - Actual RMC NOT found, Default RMC is matched";
	private static final String MSG_03 = "03 RMC valid - Actual RMC found, Governing RMC on one or more Programs Matche";
	private static final String MSG_04 = "04 RMC valid - Actual RMC found, immediate Governing RMC matches";
	private static final String MSG_05 = "05 RMC Invalid - Actual RMC found, immediate Governing RMC does not match";
	private static final String MSG_06 = "06 RMC Invalid - Actual RMC found, Program RMC found, immediate context Governing RMC missing";

	public RiskConfiguration()
	{
	}

	/**
	 * Binds the instance to an existing configuration object; no lookup or check is made here.
	 */
	public RiskConfiguration(String physicalId)
	{
		this.physicalId = physicalId;
	}

	/**
	 * Builds a new list on each call, so a caller may change it without affecting later calls; the
	 * two names fit the defaultStates argument of getStateWhereClause.
	 */
	static StringList _getRiskConfigurationsStates()
	{
		StringList states = new StringList();
		states.add("Active");
		states.add("Inactive");
		return states;
	}

	//*********************************************************************************
	//Return Permission information for RMC Create
	//*********************************************************************************

	public static Range getCreateAccess(Context context, String[] args) throws FoundationException
	{
		// Returns a Range with one item whose value is "TRUE" or "FALSE" (Boolean.toString
		// upper-cased), taken from isProjectLeader; the display text is a fixed label.
		Range range = new Range();
		long start = System.currentTimeMillis();
		// start-start is always 0, so this first trace only marks entry; the elapsed time comes in
		// the second trace.
		ServiceUtil.debug(RISKLOGGER, "getCreateAccess: Start TIME (ms): " + String.valueOf(start-start));
		boolean isProjectLeader = isProjectLeader(context);
		Range.Item item = new Range.Item();
		item.setValue(Boolean.toString(isProjectLeader).toUpperCase());
		item.setDisplay("RCM Create Access - VPLMProjectLeader");
		range.getItem().add(item);
		ServiceUtil.debug(RISKLOGGER, "getCreateAccess: Total TIME (ms): " + String.valueOf(System.currentTimeMillis()-start));
		return range;
	}

	/**
	 * Leader test on the context role prefix alone. For example,
	 * "ctx::VPLMProjectLeader.Org.Space" gives true, while a role of "VPLMProjectLeader" without
	 * the "ctx::" prefix and trailing dot gives false. An empty role also gives false.
	 */
	private static boolean isProjectLeader(Context context) throws FoundationException
	{
		boolean isProjectLeader = false;
		Range range = new Range();
		String role = context.getRole();
		if (ServiceUtil._isNotEmpty(role) && (role.startsWith("ctx::VPLMProjectLeader.") || role.startsWith("ctx::3DSRestrictedLeader.")))
		{
			isProjectLeader = true;
		}
		return isProjectLeader;
	}

	/**
	 * Same as the three-argument form with a null rmcType, so any default installed uses the risk
	 * resource.
	 */
	protected Datacollection _dbGetRiskConfigurationAttribute(Context context, Datacollection datacollection) throws FoundationException
	{
		return _dbGetRiskConfigurationAttribute(context, datacollection, null);
	}

	/**
	 * Returns one parsed configuration Dataobject per input object, in the same order. It prints
	 * the configuration attribute for every object in one call, then parses each JSON text. When
	 * an object's attribute is empty, it first writes the bundled default JSON into that object
	 * and uses that default instead.
	 */
	protected Datacollection _dbGetRiskConfigurationAttribute(Context context, Datacollection datacollection, String rmcType) throws FoundationException
	{
		List<Selectable> selects = new ArrayList<Selectable>(3);
		selects.add(SELECTABLE_CONFIGURATION);
		// Fills each input object with the raw attribute text under the configuration selectable's
		// name, so the loop below can read it without further queries.
		ObjectUtil.print(context, datacollection, null, selects, true);

		// Only an rmcType equal to "Opportunity", in any letter case, selects the opportunity
		// resource; null or any other value keeps the risk default.
		String defaultFilePath = "/RiskMatrixConfigurationDefault.json";
		if ("Opportunity".equalsIgnoreCase(rmcType))
		{
			defaultFilePath = "/RiskMatrixConfigurationDefaultOpportunity.json";
		}
		Datacollection jsonDataCollection = new Datacollection();
		for (Dataobject dataobject : datacollection.getDataobjects())
		{
			String configuration = (String)DataelementMapAdapter.removeDataelement(dataobject, SELECTABLE_CONFIGURATION.getName());
			// No stored configuration: install the default one on the object
			if (ServiceUtil._isEmpty(configuration))
			{
				JsonObject jsonObjectDefault;
				try
				{
					// Records the defaulted object's id in the instance field before installing.
					// Any failure ends in the translated DefaultConfigFileError user exception.
					// This includes the null that _readAndInstallDefaultFile returns when the
					// resource cannot be read, because calling toString on that null throws and is
					// caught here.
					physicalId = dataobject.getId();
					jsonObjectDefault = _readAndInstallDefaultFile(context, physicalId, defaultFilePath);
					configuration = jsonObjectDefault.toString();
				} catch (Exception e)
				{
					String msg = PropertyUtil.getTranslatedValue(context, "ProgramCentral", "emxProjectService.Error.DefaultConfigFileError", context.getLocale());
					throw new FoundationUserException(msg);

				}

			}
			// Each stored or default JSON becomes one Dataobject, added in input order, so result
			// index i belongs to input object i.
			Dataobject jsonDataObject = ServiceJson2.readDataobjectfromJson(configuration);
			jsonDataCollection.getDataobjects().add(jsonDataObject);
		}
		return jsonDataCollection;
	}

	/**
	 * Validates and writes each configuration in turn. The first invalid one throws, and objects
	 * earlier in the list have already been written by then.
	 */
	protected void _dbSetRiskConfigurationAttribute(Context context, Datacollection datacollection) throws FoundationException
	{
		for (Dataobject dataobject : datacollection.getDataobjects())
		{
			_dbSetRiskConfigurationAttribute(context, dataobject);
		}
	}

	/**
	 * Writes one configuration back to its business object. The Dataobject is the parsed JSON
	 * tree, and its parent carries the id of the object to modify.
	 */
	private void _dbSetRiskConfigurationAttribute(Context context, Dataobject dataobject) throws FoundationException
	{
		List<String> applicationlevel = new ArrayList<String>();
		List<String> objectlevel = new ArrayList<String>();
		// Validation comes first and throws FoundationUserException on any defect, so an invalid
		// matrix never reaches the MQL write. It also clears update actions throughout the tree
		// before the tree is serialized.
		validateRiskMatrix(context, dataobject);
		String json = ServiceJson2.generateJsonStringfromJAXB(dataobject, applicationlevel, objectlevel, "");
		String mqlUpdateObject = "modify bus $1 $2 $3";
		// The parameters are bound to $1 to $3: the parent's id, the same qualified attribute name
		// used when installing defaults, and the serialized JSON.
		MqlUtil.mqlCommand(context, mqlUpdateObject, new String[] {dataobject.getParent().getId(), "Risk Matrix Configuration.RiskMatrixConfiguration", json});
	}

	/**
	 * Builds the factory lazily, with the pretty-printing flag set in its configuration map, and
	 * returns the same instance on later calls.
	 */
	private static JsonWriterFactory getPrettyJsonWriterFactory()
	{
		if (null == FACTORY_INSTANCE)
		{
			Map<String, Object> config = new HashMap<String, Object>(1);
			config.put(JsonGenerator.PRETTY_PRINTING, true);
			FACTORY_INSTANCE = Json.createWriterFactory(config);
		}
		return FACTORY_INSTANCE;
	}

	/**
	 * Loads a JSON classpath resource, pretty-prints it and stores it in rmcId's configuration
	 * attribute. The parsed object is returned so callers can use its content without reading the
	 * attribute again. The resource path is resolved relative to this class's loader; the leading
	 * slash makes it absolute.
	 */
	private JsonObject _readAndInstallDefaultFile(Context context, String rmcId, String resourcePath) throws Exception
	{

		StringBuffer buffer = new StringBuffer(5000);
		String fileName = "";
		JsonObject jsonObjectFromJsonString = null;
		try
		{
			InputStream inputStream = this.getClass().getResourceAsStream(resourcePath);
			if(null == inputStream)
			{
				throw new IOException("Default Configuration " + resourcePath + " not found");
			}

			// Lines are appended without their line breaks, which is harmless for JSON because no
			// break is needed between tokens.
			BufferedReader jsonBR = new BufferedReader(new InputStreamReader(inputStream, Charset.forName("UTF-8")));

			String line;
			while ((line = jsonBR.readLine()) != null)
			{
				buffer.append(line);
			}
			inputStream.close();
			jsonBR.close();

			// Parsing goes through ServiceJson2 and is then converted to a jakarta JsonObject, the
			// type that both the writer factory and the callers use.
			jsonObjectFromJsonString = ServiceJson2.toJakarta(ServiceJson2.getJsonObjectFromJsonString(buffer.toString()));
			// The pretty-printed text, not the raw resource, is what gets stored, so the attribute
			// holds the indented form.
			ByteArrayOutputStream ostr = new ByteArrayOutputStream();
			JsonWriter jsonWriter = getPrettyJsonWriterFactory().createWriter(ostr);
			jsonWriter.write(jsonObjectFromJsonString);
			jsonWriter.close();

			String mql = "modify bus $1 $2 $3";

			// The write runs under a pushed context and is popped in finally, so the context is
			// restored even when the MQL command throws.
			ContextUtil.pushContext(context);
			try
			{
				MqlUtil.mqlCommand(context, mql, new String[] {rmcId, "Risk Matrix Configuration.RiskMatrixConfiguration", ostr.toString(Charset.forName("UTF-8").name())});
			}
			finally
			{
				ContextUtil.popContext(context);
			}

		} catch (java.io.IOException e)
		{
			// A missing resource or a read failure is only printed here. The method then returns
			// null and skips the write, leaving callers to react to the null.
			e.printStackTrace();
		}
		return jsonObjectFromJsonString;
	}
	/**
	 * Clears the update action on this object and, recursively, on every object in its
	 * related-data lists. Recursion stops at objects whose related data is null or empty.
	 */
	private void removeUpdateAction(Context context, Dataobject dataobject)
	{

		dataobject.setUpdateAction(null);
		if(null==dataobject.getRelateddata() || dataobject.getRelateddata().size()==0)
			return;
		for( Map.Entry<String, ArrayList<Dataobject>> entry : dataobject.getRelateddata().entrySet())
		{
			for(Dataobject obj : entry.getValue())
			{
				removeUpdateAction(context, obj);
			}
		}
	}
	/**
	 * Checks every node of one axis: each needs a non-empty label and a value from 1 to 5. For
	 * example, values 1, 3 and 6 append one message and return false. Every bad node appends its
	 * own message, so the same text can appear several times. The axis must carry a "nodes" list,
	 * and a missing or non-numeric value throws NumberFormatException out of this method.
	 */
	private boolean validateRiskMatrixContent(Context context, Dataobject axisDataObject, StringBuffer buffer)
	{
		boolean isContentValid = true;
		for (Dataobject node : axisDataObject.getRelateddata().get("nodes"))
		{
			int value = Integer.parseInt((String)node.getDataelements().get("value"));
			if(ServiceUtil._isEmpty((String)node.getDataelements().get("label")) || value < 1 || value >5 )
			{
				buffer.append(PropertyUtil.getTranslatedValue(context, "ProgramCentral", "emxProjectService.Error.RiskMatrixAxisContent", context.getLocale()));
				isContentValid = false;
			}
		}
		return isContentValid;
	}

	/**
	 * Collects every problem into one buffer and throws once at the end, so a single
	 * FoundationUserException can list missing severity, axis and cell messages together. It
	 * returns normally only when all parts are present, contents are in range and the grid size is
	 * consistent.
	 */
	private void validateRiskMatrix(Context context, Dataobject dataobject) throws FoundationUserException
	{
		// Starts false. A null object, fewer than three related groups, or any missing part leaves
		// it false and ends in the throw, possibly with an empty message when nothing was
		// appended.
		boolean isValid = false;
		StringBuffer buffer = new StringBuffer(200);
		if(null!=dataobject)
		{
			boolean isXAxisContentValid = true;
			boolean isYAxisContentValid = true;
			boolean isCellContentValid = true;
			//Remove any update actions passed into dataobject
			removeUpdateAction(context, dataobject);
			// needs at least three related data groups (severity, Yaxis, Xaxis, cells)
			if (dataobject.getRelateddata().size() >= 3)
			{
				Dataobject severity = null;
				Dataobject yAxismatrix = null;
				Dataobject xAxismatrix = null;
				ArrayList<Dataobject> cells = null;
				if (dataobject.getRelateddata().get("severity") != null)
				{
					// Only the first severity entry is kept, and its content is not checked; it
					// only has to exist.
					severity = dataobject.getRelateddata().get("severity").get(0);
				}
				else
				{
					buffer.append(PropertyUtil.getTranslatedValue(context, "ProgramCentral", "emxProjectService.Error.RiskMatrixSeverityMissing", context.getLocale()));
				}

				if (dataobject.getRelateddata().get("Yaxis") != null)
				{
					yAxismatrix = dataobject.getRelateddata().get("Yaxis").get(0);
					//Validate that the axis dataobject contains valid data
					isYAxisContentValid = validateRiskMatrixContent(context, yAxismatrix, buffer);
				}
				else
				{
					buffer.append(PropertyUtil.getTranslatedValue(context, "ProgramCentral", "emxProjectService.Error.RiskMatrixYaxisMissing", context.getLocale()));
				}

				if (dataobject.getRelateddata().get("Xaxis") != null)
				{
					xAxismatrix = dataobject.getRelateddata().get("Xaxis").get(0);
					//Validate that the axis dataobject contains valid data
					isXAxisContentValid = validateRiskMatrixContent(context, xAxismatrix, buffer);
				}
				else
				{
					buffer.append(PropertyUtil.getTranslatedValue(context, "ProgramCentral", "emxProjectService.Error.RiskMatrixXaxisMissing", context.getLocale()));
				}

				if (dataobject.getRelateddata().get("cells") != null)
				{
					cells = dataobject.getRelateddata().get("cells");
					// Walks every cell. Each cell must carry both coordinates as numeric text from
					// 1 to 5, and each bad cell appends a message.
					Iterator i = cells.iterator();
					String Xvalue = "N/A";
					String Yvalue = "N/A";

					while (i.hasNext())
					{
						Dataobject cell = (Dataobject)i.next();
						Xvalue = (String)cell.getDataelements().get("Xvalue");
						Yvalue = (String)cell.getDataelements().get("Yvalue");
						// A missing or empty coordinate is reported, and that cell is not parsed
						// further.
						if (Xvalue == null || Xvalue.isEmpty() || Yvalue == null || Yvalue.isEmpty())
						{
							buffer.append(PropertyUtil.getTranslatedValue(context, "ProgramCentral", "emxProjectService.Error.RiskMatrixCellContent", context.getLocale()));
							isCellContentValid = false;
						}
						else
						{
							// Non-numeric coordinates throw NumberFormatException out of the
							// validator instead of adding a message.
							int x = Integer.parseInt(Xvalue);
							int y = Integer.parseInt(Yvalue);
							if (x < 1 || x > 5 || y < 1 || y > 5)
							{
								buffer.append(PropertyUtil.getTranslatedValue(context, "ProgramCentral", "emxProjectService.Error.RiskMatrixCellContent", context.getLocale()));
								isCellContentValid = false;
							}
						}

					}
				}
				else
				{
					buffer.append(PropertyUtil.getTranslatedValue(context, "ProgramCentral", "emxProjectService.Error.RiskMatrixCellsMissing", context.getLocale()));
				}
				// The size check runs only when every earlier part passed, so the size message
				// never hides the more specific ones.
				if ((isXAxisContentValid) && (isYAxisContentValid) && (isCellContentValid) && (yAxismatrix != null) && (xAxismatrix != null) && (severity != null) && (cells != null))
				{
					int yAxisNodes = yAxismatrix.getRelateddata().get("nodes").size();
					int xAxisNodes = xAxismatrix.getRelateddata().get("nodes").size();
					// The cell count must equal the product of the axis node counts, and each axis
					// must have 3 to 5 nodes. Examples: 5×5 with 25 cells passes, 3×4 with 12
					// cells passes, 4×4 with 15 cells fails, and 2×5 with 10 cells fails on the
					// minimum.
					if ((yAxisNodes * xAxisNodes == cells.size()) && (xAxisNodes >= 3) && (xAxisNodes <= 5) && (yAxisNodes >= 3) && (yAxisNodes <= 5))
					{
						isValid = true;
					}
					else
					{
						buffer.append(PropertyUtil.getTranslatedValue(context, "ProgramCentral", "emxProjectService.Error.AffectedMatrixInvalid", context.getLocale()));
					}
				}
			}
		}
		if (!isValid)
		{
			throw new FoundationUserException(buffer.toString());
		}
	}

	/**
	 * Returns the physical id of the configuration with the given name and revision, creating it
	 * when absent. A newly created object also receives the bundled default JSON matching its RMC
	 * type. An existing object is returned as is, and its attribute is not touched.
	 */
	protected String createRiskMatrixConfiguration(Context context,ServiceParameters serviceParameters ,String sRiskMatrixCOnfigName, String sRevision, Map<String, String> mParms) throws FoundationException
	{
		String sType = PropertyUtil.getSchemaName(context, "type_RiskMatrixConfiguration");
		String sPolicy = PropertyUtil.getSchemaName(context, "policy_RiskMatrixConfiguration");

		Datacollection datacollection = serviceParameters.getDatacollection();
		ArgMap serviceArgs = serviceParameters.getServiceArgs();
		List<Selectable> selects = serviceParameters.getSelects();
		StringList stringSelects = new StringList();
		stringSelects.add("physicalid");

		// Looking up type, name and revision first means a repeated call finds the earlier object
		// instead of creating a second one.
		String id = _getExistingObjectID(context, sType, sRiskMatrixCOnfigName, sRevision);
		// Adds Originator to the caller's map, so the map passed in is changed and the same entry
		// goes into the create call.
		mParms.put("Originator", context.getUser());

		if (ServiceUtil._isEmpty(id))
		{
			// The new object is created in the context's current vault, and the attribute values
			// in mParms are applied during creation.
			physicalId = ObjectEditUtil.create(context, sType, sRiskMatrixCOnfigName, sRevision, sPolicy, context.getVault().getName(), null, false, false, mParms);
			ServiceSave.getUpdatedObjects(context, serviceParameters.getServiceReferenceName(), serviceParameters);
			Datacollection datacollectionUpdated = serviceParameters.getDatacollection();
			try
			{
				String defaultFilePath = "/RiskMatrixConfigurationDefault.json";
				// The "RMC Type" key takes priority over "rmcType", which is the key
				// getDefaultRMCUpdates fills. For example, {rmcType=Opportunity} selects the
				// opportunity resource, while {RMC Type=Risk, rmcType=Opportunity} keeps the risk
				// one.
				String rmcType = mParms != null ? (mParms.containsKey("RMC Type") ? mParms.get("RMC Type") : mParms.get("rmcType")) :  "Risk";
				if ("Opportunity".equalsIgnoreCase(rmcType))
				{
					defaultFilePath = "/RiskMatrixConfigurationDefaultOpportunity.json";
				}
				JsonObject jsonDefaultObject = _readAndInstallDefaultFile(context, physicalId, defaultFilePath);
			} catch (Exception e)
			{
				String msg = PropertyUtil.getTranslatedValue(context, "ProgramCentral", "emxProjectService.Error.DefaultConfigFileError", context.getLocale());
				// Any failure while installing the default, including a null result or a failed
				// write, becomes the translated DefaultConfigFileError, and the new object is kept
				// without the default JSON.
				throw new FoundationUserException(msg);

			}

		}

		else
		{
			// An existing object wins, and the instance field is pointed at it.
			physicalId = id;
		}

		return physicalId;
	}

	/**
	 * Creates the default Risk Matrix Configuration as super user.
	 * @throws FoundationException
	 */
	protected String createDefaultRiskMatrixConfiguration(Context context,ServiceParameters  parms) throws FoundationException
	{
		String defaultRiskMatrixcofigurationName = "DEFAULT";

		// The name comes from the first object's type: DEFAULT_OPPORTUNITY for Opportunity, and
		// DEFAULT otherwise or when there are no objects.
		String riskMatrixConfigName = getDefaultRMCName(context, parms);
		String[] args = context.getRole().split("\\.", -1);
		String revision = "A";
		// Title, project GLOBAL and rmcType, which createRiskMatrixConfiguration reads to choose
		// the default resource.
		Map<String, String> mParms = getDefaultRMCUpdates(context, parms);


		// The lookup and the creation run under one pushed context, popped in finally. A new
		// instance is used, so this instance's physicalId is left unchanged.
		ContextUtil.pushContext(context);
		String riskMatrixConfigId;
		try
		{
			riskMatrixConfigId = new RiskConfiguration().createRiskMatrixConfiguration(context, parms,  riskMatrixConfigName, revision, mParms);
		}
		finally
		{
			ContextUtil.popContext(context);
		}

		return riskMatrixConfigId ;
	}

	/**
	 * Returns the physical id of the object with exactly this type, name and revision, or null
	 * when rootname is empty or the query prints nothing.
	 */
	private String _getExistingObjectID(Context context,  String type, String rootname, String revision) throws FoundationException
	{
		//Find if an object already exists of that type, name and revision
		String id = null;
		PropertyUtil.getSchemaName(context, "type_RiskMatrixConfiguration");

		if (ServiceUtil._isNotEmpty(rootname))
		{
			StringBuffer cmd = new StringBuffer(" temp query bus $1 $2 $3").append(" select $4 dump $5");
			// Bound parameters: type, name, revision, the physicalid select and "|" as the dump
			// separator.
			String result = MqlUtil.mqlCommand(context, cmd.toString(), new String[] {type, rootname, revision, "physicalid", "|"});
			if (ServiceUtil._isNotEmpty(result))
			{
				// dump is type|name|revision|physicalid
				id = (String)StringUtil.splitString(result, "|").get(3);
			}
		}
		return id;
	}

	/**
	 * Builds a where clause that keeps the listed lifecycle states, ORed together. For example,
	 * where "name==X" with stateCSV "Active,Inactive" gives name==X && (current == "Active" ||
	 * current == "Inactive"). "all" takes the states from defaultStates instead. The where
	 * argument must be non-null because isEmpty is called on it.
	 */
	protected static String getStateWhereClause(Context context, String where, String stateCSV, StringList defaultStates)
	{
		String whereClause = new String();
		StringBuffer sbWhere = new StringBuffer(100);
		List<String> states = new ArrayList<String>();
		try
		{
			// "all", in any case, copies the supplied defaults; any other text is split on commas
			// as given, with no trimming, so " Active" keeps its leading space.
			if ("all".equalsIgnoreCase(stateCSV))
			{
				for (int i = 0; i < defaultStates.size(); i++)
				{
					states.add(defaultStates.get(i));
				}
			}
			else
			{
				states = StringUtil.splitString(stateCSV, ",");
			}

		} catch (Exception e)
		{
			// A failure while splitting is printed, and the method continues with whatever states
			// list it holds.
			e.printStackTrace();
		}
		// An empty state list adds no state condition at all.
		if (!states.isEmpty())
		{
			sbWhere.append("(");
			// Each state becomes current == "state", and " || " is placed only between entries, so
			// one state gives (current == "Active").
			for(Iterator<String> i = states.iterator(); i.hasNext();)
			{
				String state = i.next();
				sbWhere.append("current == \"");
				sbWhere.append(state);
				sbWhere.append("\"");
				if (i.hasNext())
				{
					sbWhere.append(" || ");
				}
			}
			sbWhere.append(")");
		}
		if ("()".equalsIgnoreCase(whereClause.toString()))
		{
			sbWhere.insert(0, where);
		}
		else if (!where.isEmpty())
		{
			// A non-empty caller clause is placed first and joined with " && "; an empty one
			// leaves the state group alone.
			sbWhere.insert(0, " && ");
			sbWhere.insert(0, where);
		}
		return sbWhere.toString();
	}

	/**
	 * Builds a clause that keeps one RMC type and then appends the caller's clause. For example,
	 * type "Opportunity" with where "" gives (attribute[RMC Type] == "Opportunity"). A type
	 * outside the two listed names, such as "opportunity" or null, falls back to "Risk". The where
	 * argument must be non-null.
	 */
	protected static String getRMCTypeWhereClause(Context context, String where, String type)
	{
		String whereClause = new String();
		StringBuffer sbWhere = new StringBuffer(100);
		final StringList riskType = new StringList();
		riskType.add("Risk");
		riskType.add("Opportunity");
		try
		{
			sbWhere.append("(");
			sbWhere.append("attribute[RMC Type] == \"");
			if (riskType.contains(type))
			{
				sbWhere.append(type);
			}
			else
			{
				sbWhere.append("Risk");
			}
			sbWhere.append("\"");
			sbWhere.append(")");


		} catch (Exception e)
		{
			e.printStackTrace();
		}
		// Unlike getStateWhereClause, the caller's clause goes after the type test: (attribute[RMC
		// Type] == "Risk") && where.
		if (!where.isEmpty())
		{
			sbWhere.append(" && ");
			sbWhere.append(where);
		}

		return sbWhere.toString();
	}



	/**
	 * Same as the five-argument form with a null type, so the Risk Configuration relationship
	 * supplies rmcID and rmcName.
	 */
	public static Datacollections getProjectsOrProgramsWithRMC(Context context, Datacollection dc, String where, boolean to) throws FoundationException
	{
		return getProjectsOrProgramsWithRMC(context, dc, where, to, null);
	}

	/**
	 * Expands one level over Program Project and returns each neighbour's physicalid and name,
	 * plus the physicalid and name of its configuration as rmcID and rmcName. With to true it
	 * walks toward the from side, meaning from a project to its programs. With false it walks from
	 * a program to its projects. A non-empty where filters the neighbours.
	 */
	public static Datacollections getProjectsOrProgramsWithRMC(Context context, Datacollection dc, String where, boolean to, String type) throws FoundationException
	{
		ExpandData expandData = new ExpandData();
		Datacollections datacollections = new Datacollections();
		List<Selectable> selectables = new ArrayList<Selectable>(4);
		selectables.add(new Select("physicalid", "physicalid", ExpressionType.BUS, null, false));
		selectables.add(new Select("name", "name", ExpressionType.BUS, null, false));

		// Only "Opportunity Configuration", in any case, reads the opportunity relationship; null,
		// "Risk Configuration" and "Program Project" all read Risk Configuration.
		if ("Opportunity Configuration".equalsIgnoreCase(type))
		{
			selectables.add(new Select("rmcID", "from[Opportunity Configuration].to.physicalid", ExpressionType.BUS, null, false));
			selectables.add(new Select("rmcName", "from[Opportunity Configuration].to.name", ExpressionType.BUS, null, false));

		}
		else
		{
			selectables.add(new Select("rmcID", "from[Risk Configuration].to.physicalid", ExpressionType.BUS, null, false));
			selectables.add(new Select("rmcName", "from[Risk Configuration].to.name", ExpressionType.BUS, null, false));
		}

		if( to)
		{
			expandData.setGetTo(true);
			expandData.setGetFrom(false);
		}
		else
		{
			expandData.setGetTo(false);
			expandData.setGetFrom(true);
		}
		expandData.setObjectWhere(where);
		// Exactly one level is expanded, so programs of programs and projects of projects are not
		// reached.
		expandData.setRecurseLevels("1");
		expandData.setRelationshipPattern("Program Project");
		return ObjectUtil.expand(context, dc, expandData, selectables);
	}

	/**
	 * Follows the Risk Configuration relationship outward one level. rmcID and rmcName repeat the
	 * found object's own physicalid and name, so the results carry the same element names as
	 * getProjectsOrProgramsWithRMC.
	 */
	public static Datacollections getRiskMatrixConfigurations(Context context, Datacollection dc) throws FoundationException
	{
		ExpandData expandData = new ExpandData();
		Datacollections datacollections = new Datacollections();
		List<Selectable> selectables = new ArrayList<Selectable>(4);
		selectables.add(new Select("physicalid", "physicalid", ExpressionType.BUS, null, false));
		selectables.add(new Select("name", "name", ExpressionType.BUS, null, false));
		selectables.add(new Select("rmcID", "physicalid", ExpressionType.BUS, null, false));
		selectables.add(new Select("rmcName", "name", ExpressionType.BUS, null, false));

		expandData.setGetTo(false);
		expandData.setGetFrom(true);
		expandData.setRecurseLevels("1");
		expandData.setRelationshipPattern("Risk Configuration");
		return ObjectUtil.expand(context, dc, expandData, selectables);
	}

	/**
	 * Routes a trigger event to one or both configuration families. It does nothing when fewer
	 * than five arguments arrive.
	 */
	private int triggerAllRMC(Context context, String[] args, boolean isConnect) throws FoundationException
	{
		// Trigger on Program and Project Program to ensure RMC is updated
		if (args.length < 5)
		{
			return 0;
		}
		String relType = args[4];
		// A project joining or leaving a program can break either family, so the Risk and
		// Opportunity passes run one after the other, each with its own default configuration
		// name.
		if ("Program Project".equalsIgnoreCase(relType))
		{
			triggerAllRMC(context, args, isConnect, "Risk Configuration", "DEFAULT");
			triggerAllRMC(context, args, isConnect, "Opportunity Configuration", "DEFAULT_OPPORTUNITY");
		}
		else
		{
			String relName = "Risk Configuration";
			String defaultRMC = "DEFAULT";
			// A configuration event handles only its own family; any relationship other than
			// Opportunity Configuration is treated as Risk Configuration.
			if ("Opportunity Configuration".equalsIgnoreCase(relType))
			{
				relName = "Opportunity Configuration";
				defaultRMC = "DEFAULT_OPPORTUNITY";

			}
			triggerAllRMC(context, args, isConnect, relName, defaultRMC);
		}
		return 0;
	}

	/**
	 * Handles one family. It finds the projects affected by the event, compares each project's
	 * configuration with the program's, and disconnects the project's configuration when they
	 * disagree. A disagreement is excused when another parent program holds the same
	 * configuration. The method always returns 0. Arguments follow the layout documented above
	 * triggerProcessProgramConnect.
	 */
	private int triggerAllRMC(Context context, String[] args, boolean isConnect,String relName, String defaultRMC) throws FoundationException
	{

		if (args.length < 5)
		{
			return 0;
		}
		StringBuffer triggerLog = new StringBuffer(200);

		// args[0] is the program. args[1] is used both as the target project on Program Project
		// events and as the configuration id on configuration disconnects.
		String programId = args[0];
		String toId = args[1];
		String fromId = args[1];
		String fromType = args[2];
		String toType = args[3];
		String relType = args[4];
		triggerLog.append(String.format("\n%s\n", "Program RMC Trigger"));
		triggerLog.append(String.format("%s :\t%s\n", "programId", programId));
		triggerLog.append(String.format("%s :\t%s\n", "targetId", toId));
		triggerLog.append(String.format("%s :\t%s\n", "fromType", fromType));
		triggerLog.append(String.format("%s :\t%s\n", "toType", toType));
		triggerLog.append(String.format("%s :\t%s\n", "relType", relType));
		boolean isValidType = false;
		boolean isProgramType = false;
		// isValidType marks an event on a configuration relationship itself, and isProgramType
		// marks a project joining or leaving a program; every other relationship leaves both
		// false.
		if ("Risk Configuration".equalsIgnoreCase(relType) || "Opportunity Configuration".equalsIgnoreCase(relType))
		{
			isValidType = true;
		}
		if ("Program Project".equalsIgnoreCase(relType))
		{
			isProgramType = true;
		}
		// A configuration event whose from side is a Project Space changes a project's own
		// configuration, so it is only logged and left alone.
		if ("Project Space".equalsIgnoreCase(fromType) && isValidType)
		{
			triggerLog.append(String.format("%s :\t%s\n", "triggerAllRMC Exit", "Project RCM not Handled"));
			ServiceUtil.debug(RISKLOGGER, triggerLog.toString());
			return 0;
		}



		Map<String, Object> mAttributes = new HashMap<String, Object>();
		Dataobject progObject = new Dataobject();
		progObject.setId(programId);
		Dataobject fromObject = new Dataobject();
		fromObject.setId(toId);
		Datacollection dcFromProgram = new Datacollection();
		dcFromProgram.getDataobjects().add(fromObject);

		List<Selectable> selectables = new ArrayList<Selectable>(3);
		selectables.add(new Select("physicalid", "physicalid", ExpressionType.BUS, null, false));
		selectables.add(new Select("name", "name", ExpressionType.BUS, null, false));
		selectables.add(new Select("current", "current", ExpressionType.BUS, null, false));
		// Looks up the family's default configuration; get(0) expects at least one result.
		Datacollection datacollectionDefault  =  RiskConfigurationService.getRiskDefaultConfiguration(context, null,selectables, defaultRMC);
		Dataobject dataobjectDefaultRMC = datacollectionDefault.getDataobjects().get(0);
		String defaultRMCId = dataobjectDefaultRMC.getId();

		// Builds a clause such as physicalid!='P1', so later parent lookups skip the program that
		// fired the trigger.
		StringBuffer programFilter = new StringBuffer(50);

		programFilter.append("physicalid");
		programFilter.append("!=\'");
		programFilter.append(programId);
		programFilter.append("'");
		String programRMC = "";
		// On connects and on Program Project events, the program's current configuration is read
		// over relName. On a configuration disconnect, args[1] is taken as the configuration being
		// removed.
		if ((isConnect || !isValidType))
		{

			programRMC = getRelatedObjectID(context, programId, "", relName, true, false);
		}
		else
		{
			programRMC = toId;
		}
		// A project joining or leaving a program that has no configuration cannot cause a
		// mismatch, so the method stops here.
		if (isProgramType && programRMC.isEmpty())
		{
			triggerLog.append(String.format("%s :\t%s\n", "triggerAllRMC Exit", "No Program RMC"));
			ServiceUtil.debug(RISKLOGGER, triggerLog.toString());
			return 0;
		}

		// By default the only candidate is the target object in args[1]; a configuration event
		// replaces that with every project one level below the program.
		Datacollection dcProgram = new Datacollection();
		dcProgram.getDataobjects().add(progObject);
		Datacollections dcPrograms = new Datacollections();
		dcPrograms.getDatacollections().add(dcFromProgram);
		if (isValidType)
		{
			dcPrograms = getProjectsOrProgramsWithRMC(context, dcProgram, "",false,relType);
		}
		for(Datacollection datacollection :dcPrograms.getDatacollections())
		{
			for(Dataobject dataobject : datacollection.getDataobjects())
			{
				boolean isOtherProgram = false;
				String projectId = dataobject.getId();
				boolean conflictingRMC = false;
				Datacollection dcProject = new Datacollection();
				dcProject.getDataobjects().add(dataobject);
				// Finds the project's other parent programs, excluding the triggering one,
				// together with each parent's configuration id.
				Datacollections dcPrgram = getProjectsOrProgramsWithRMC(context, dcProject, programFilter.toString(), true,relType);
				if (dcPrgram.getDatacollections()!= null && (!(dcPrgram.getDatacollections().isEmpty())) && (!(dcPrgram.getDatacollections().get(0).getDataobjects().isEmpty())))
				{
					isOtherProgram = true;
					triggerLog.append(String.format("%s :\t%s\n", "Multiple Parents", "true"));
				}
				// A project without its own configuration has nothing to disconnect and is
				// skipped.
				String projectRMC = getRelatedObjectID(context, projectId, "", relName, true, false);
				if ("".equalsIgnoreCase(projectRMC))
				{
					triggerLog.append(String.format("%s\n", "projectRMC is EMPTY"));
					continue;
				}
				boolean isProjectRMCSameAsProgramRMC = false;
				if (projectRMC.equalsIgnoreCase(programRMC))
				{
					triggerLog.append(String.format("%s\n", "projectRMC matches programRMC"));
					isProjectRMCSameAsProgramRMC = true;
				}
				// A project joining a program that already uses the same configuration needs no
				// action.
				if (isConnect && isProjectRMCSameAsProgramRMC && isProgramType)
				{
					triggerLog.append(String.format("%s\n", "Project Connect - RMC match no action"));
					continue;
				}
				boolean isProjectRMCGlobal = false;
				if (projectRMC.equalsIgnoreCase(defaultRMCId))
				{
					triggerLog.append(String.format("%s\n", "projectRMC is DEFAULT"));
					isProjectRMCGlobal = true;
				}
				boolean isConflictingRMCAllowed = false;
				// If any other parent program holds the project's configuration, the mismatch is
				// excused.
				if (!(dcPrgram.getDatacollections().get(0).getDataobjects().isEmpty()))
				{
					for (Dataobject programDataobject : dcPrgram.getDatacollections().get(0).getDataobjects())
					{
						String progRMC = (String)programDataobject.getDataelements().get("rmcID");
						if (ServiceUtil._isNotEmpty(progRMC) && (progRMC.equalsIgnoreCase(projectRMC)))
						{
							triggerLog.append(String.format("%s :\t%s\n", "Valid Alternate RMC Parent Match", programDataobject.getId()));
							isConflictingRMCAllowed = true;
						}
					}
				}
				// A project's configuration is disconnected when no other parent holds it and one
				// of two cases applies. On connect, it differs from the program's. On disconnect,
				// it equals the one the program is losing. Example: program P gets R1 and project
				// A holds R2 with no other parent on R2, so A is disconnected. A project with R1
				// is kept, and a project with R2 whose other parent Q also has R2 is kept.
				boolean mismatch = false;
				if (isConnect && isValidType && !isProjectRMCSameAsProgramRMC && !isConflictingRMCAllowed )
				{
					triggerLog.append(String.format("%s :\t%s\n", "Connect Trigger", "RMC"));
					triggerLog.append(String.format("%s :\t%s\n", "RMC Disconnect Conditions", "1"));
					mismatch = true;
				}
				if (!isConnect && isValidType && isProjectRMCSameAsProgramRMC && (!isConflictingRMCAllowed))
				{
					triggerLog.append(String.format("%s :\t%s\n", "Disconnect Trigger", "RMC"));
					triggerLog.append(String.format("%s :\t%s\n", "RMC Disconnect Conditions", "2"));
					mismatch = true;
				}
				if (isConnect && isProgramType && !isProjectRMCSameAsProgramRMC && !isConflictingRMCAllowed )
				{
					triggerLog.append(String.format("%s :\t%s\n", "Connect Trigger", "Project"));
					triggerLog.append(String.format("%s :\t%s\n", "RMC Disconnect Conditions", "1"));
					mismatch = true;
				}
				if (!isConnect && isProgramType && isProjectRMCSameAsProgramRMC && !isConflictingRMCAllowed)
				{
					triggerLog.append(String.format("%s :\t%s\n", "Disconnect Trigger", "Project"));
					triggerLog.append(String.format("%s :\t%s\n", "RMC Disconnect Conditions", "2"));
					mismatch = true;
				}
				if (mismatch)
				{
					triggerLog.append(String.format("%s :\t%s\t%s\n", "triggerAllRMC Disconnecting", projectId, projectRMC));
					ServiceUtil.debug(RISKLOGGER, triggerLog.toString());
					// The disconnect runs under a pushed context with MQL triggers switched off,
					// so it does not fire this logic again. Triggers are switched back on in the
					// inner finally, and the context is popped in the outer one.
					ContextUtil.pushContext(context);
					try
					{
						MqlUtil.mqlCommand(context, "trigger $1",  new String [] {"off"});
						try
						{
							if (!projectRMC.isEmpty())
							{
								ObjectEditUtil.disconnect(context, projectId, relName, projectRMC, true, false);
							}
						}
						finally
						{
							MqlUtil.mqlCommand(context, "trigger $1",  new String [] {"on"});
						}
					}
					finally
					{
						ContextUtil.popContext(context);
					}


				}
			}
		}
		return 0;
	}

	/*
	 *   Arguments
	 *   - context			- Provide the Users Context
	 *   = args[0]			- Program oId
	 *   = args[1]			- Target oId
	 *   = args[2]			- From Type
	 *   = args[3]			- To Type
	 *   = args[4]			- RelationshipName
	 */
	public int triggerProcessProgramConnect(Context context, String[] args) throws FoundationException
	{
		// Connect entry point; the connect flag makes triggerAllRMC compare the program's
		// configuration against projects that differ from it.
		return triggerAllRMC(context, args, true);
	}

	/**
	 * Disconnect entry point; projects that still hold the configuration the program loses are
	 * disconnected unless another parent keeps it.
	 */
	public int triggerProcessProgramDisconnect(Context context, String[] args) throws FoundationException
	{
		return triggerAllRMC(context, args, false);
	}

	/**
	 * True when type appears in the derivative list that ObjectUtil returns for Task Management;
	 * the list is queried again on every call.
	 */
	protected static boolean isTaskType(Context context, String type) throws FoundationException
	{
		return ObjectUtil.getTypeDerivatives(context, "Task Management", true).contains(type);
	}

	/**
	 * Return the OID of a related object
	 *
	 * @throws FoundationException
	 */
	protected static String getRelatedObjectID(Context context, String oId, String type, String relName, boolean isName, boolean isTo) throws FoundationException
	{

		// Returns the id of the first object related to oId over relName, or "" when nothing is
		// related or oId is empty. The expand runs under a pushed context.
		String relatedObjectId = "";

		try
		{
			ContextUtil.pushContext(context);
			Datacollection relatedObjects = getRelatedObjects(context, oId, type, relName, isName, isTo);
			if (relatedObjects.getDataobjects() != null && !relatedObjects.getDataobjects().isEmpty() && relatedObjects.getDataobjects().size() > 0)
			{
				// With several related objects, only the first in expand order is returned.
				relatedObjectId = relatedObjects.getDataobjects().get(0).getId();
			}
			ContextUtil.popContext(context);
			return relatedObjectId;
		} catch (FoundationException e)
		{
			// The context is popped on this path too, and the failure is rethrown as a user
			// exception carrying the same message.
			ContextUtil.popContext(context);
			throw new FoundationUserException(e.getMessage());
		}
	}

	/**
	 * Return a list of Related Objects
	 *
	 * @throws FoundationException
	 */
	protected static Datacollection getRelatedObjects(Context context, String oId, String type, String relName, boolean isName, boolean isTo) throws FoundationException
	{

		// Expands one level from oId with physicalid, type and name selected. An empty oId returns
		// an empty collection without any query.
		Dataobject searchObject = new Dataobject();
		Datacollection relatedObjects = new Datacollection();
		if (ServiceUtil._isNotEmpty(oId))
		{
			searchObject.setId(oId);
			List<Selectable> selectables = new ArrayList<Selectable>(3);
			selectables.add(new Select("physicalid", "physicalid", ExpressionType.BUS, null, false));
			selectables.add(new Select("type", "type", ExpressionType.BUS, null, false));
			selectables.add(new Select("name", "name", ExpressionType.BUS, null, false));
			ExpandData expandData = new ExpandData();
			// isTo enables the to direction and isName enables the from direction; both can be
			// true, which expands both ways.
			expandData.setGetTo(isTo);
			expandData.setGetFrom(isName);
			expandData.setRecurseLevels("1");
			// An empty relName or type leaves that pattern unset, so the expand is not filtered on
			// it. Both arguments must be non-null, because isEmpty is called on them.
			if (!relName.isEmpty())
			{
				expandData.setRelationshipPattern(relName);
			}
			if (!type.isEmpty())
			{
				expandData.setTypePattern(type);
			}
			relatedObjects = ObjectUtil.expand(context, searchObject, expandData, selectables);

		}
		return relatedObjects;
	}

	/**
	 * Prints all context, configuration and program values that validRiskConfigurationV1 needs for
	 * every risk in one query, under a pushed context. It fills the given objects and returns the
	 * same collection. For task contexts, it copies the values found through the owning project
	 * into the standard element names, so the caller reads the same names whatever the context
	 * kind.
	 */
	private static Datacollections getDataForRiskConfigurationValidation( Context context, String rmcType, Datacollections datacollections, List<Selectable> selects, ServiceParameters serviceParameters) throws FoundationException {

		String ATTR_RMC_CONTEXT = "to[Risk].from.from[Risk Configuration].to.physicalid";
		String ATTR_RMC_CONTEXT_NAME = "to[Risk].from.from[Risk Configuration].to.name";
		String ATTR_RMCISPROGRAM_NAME = "to[Risk].from.to[Program Project].from.from[Risk Configuration].to.name";
		String ATTR_RMCISPROGRAM_ID = "to[Risk].from.to[Program Project].from.from[Risk Configuration].to.physicalid";
		String ATTR_RMCISTASK_ID = "to[Risk].from.to[Project Access Key].from.from[Project Access List].to.from[Risk Configuration].to.physicalid";
		String ATTR_RMCISTASK_NAME = "to[Risk].from.to[Project Access Key].from.from[Project Access List].to.from[Risk Configuration].to.name";
		String ATTR_RMCISTASK_PROGRAM_NAME = "to[Risk].from.to[Project Access Key].from.from[Project Access List].to.to[Program Project].from.from[Risk Configuration].to.name";
		String ATTR_RMCISTASK_PROGRAM_ID = "to[Risk].from.to[Project Access Key].from.from[Project Access List].to.to[Program Project].from.from[Risk Configuration].to.physicalid";
		String ATTR_PROGRAMISTASK_ID = "to[Risk].from.to[Project Access Key].from.from[Project Access List].to.to[Program Project].from.physicalid";
		String ATTR_PROGRAMISTASK_NAME = "to[Risk].from.to[Project Access Key].from.from[Project Access List].to.to[Program Project].from.name";

		String ATTR_MATRIX_ACTUAL = "from[Risk Matrix].to.physicalid";
		String ATTR_MATRIX_ACTUAL_NAME = "from[Risk Matrix].to.name";
		String ATTR_MATRIX_ACTUAL_TITLE = "from[Risk Matrix].to.attribute[Title]";
		// For the opportunity family every governing and actual path switches relationship. The
		// two paths to the task's program itself stay on the shared Program Project route.
		if ("Opportunity".equalsIgnoreCase(rmcType))
		{
			ATTR_RMC_CONTEXT = "to[Risk].from.from[Opportunity Configuration].to.physicalid";
			ATTR_RMC_CONTEXT_NAME = "to[Risk].from.from[Opportunity Configuration].to.name";
			ATTR_RMCISPROGRAM_NAME = "to[Risk].from.to[Program Project].from.from[Opportunity Configuration].to.name";
			ATTR_RMCISPROGRAM_ID = "to[Risk].from.to[Program Project].from.from[Opportunity Configuration].to.physicalid";
			ATTR_MATRIX_ACTUAL = "from[Opportunity Matrix].to.physicalid";
			ATTR_MATRIX_ACTUAL_NAME = "from[Opportunity Matrix].to.name";
			ATTR_MATRIX_ACTUAL_TITLE = "from[Opportunity Matrix].to.attribute[Title]";
			ATTR_RMCISTASK_ID = "to[Risk].from.to[Project Access Key].from.from[Project Access List].to.from[Opportunity Configuration].to.physicalid";
			ATTR_RMCISTASK_NAME = "to[Risk].from.to[Project Access Key].from.from[Project Access List].to.from[Opportunity Configuration].to.name";
			ATTR_RMCISTASK_PROGRAM_NAME = "to[Risk].from.to[Project Access Key].from.from[Project Access List].to.to[Program Project].from.from[Opportunity Configuration].to.name";
			ATTR_RMCISTASK_PROGRAM_ID = "to[Risk].from.to[Project Access Key].from.from[Project Access List].to.to[Program Project].from.from[Opportunity Configuration].to.physicalid";

		}


		try {
			// Pushed before the print and popped in finally, so related objects beyond the
			// caller's access can still be read.
			ContextUtil.pushContext(context);
			//CONTENT region
			List<Selectable> contentSelects = new ArrayList<>(20);
			contentSelects.add(new Select("CONTEXT_TYPE", "to[Risk].from.type", ExpressionType.BUS, null, false));
			contentSelects.add(new Select("CONTEXT_NAME", "to[Risk].from.name", ExpressionType.BUS, null, false));
			contentSelects.add(new Select("CONTEXT_ID", "to[Risk].from.physicalid", ExpressionType.BUS, null, false));
			contentSelects.add(new Select("CONTEXT_ISPROJECT", "to[Risk].from.type.kindof[Project Space]", ExpressionType.BUS, null, false));
			contentSelects.add(new Select("CONTEXT_ISTASK", "to[Risk].from.type.kindof[Task Management]", ExpressionType.BUS, null, false));
			contentSelects.add(new Select("CONTEXT_ISPROXY", "to[Risk].from.type.kindof[Risk Context Proxy]", ExpressionType.BUS, null, false));
			contentSelects.add(new Select("CONTEXT_ISPROFILE", "to[Risk].from.type.kindof[Risk Profile]", ExpressionType.BUS, null, false));
			contentSelects.add(new Select("RMC_ID", ATTR_RMC_CONTEXT, ExpressionType.BUS, null, false));
			contentSelects.add(new Select("RMC_NAME", ATTR_RMC_CONTEXT_NAME, ExpressionType.BUS, null, false));
			contentSelects.add(new Select("RMC_ACTUAL_NAME", ATTR_MATRIX_ACTUAL_NAME, ExpressionType.BUS, null, false));
			contentSelects.add(new Select("RMC_ACTUAL_ID", ATTR_MATRIX_ACTUAL, ExpressionType.BUS, null, false));
			contentSelects.add(new Select("RMC_ACTUAL_TITLE", ATTR_MATRIX_ACTUAL_TITLE, ExpressionType.BUS, null, false));
			contentSelects.add(new Select("CONTEXT_PROGRAM_ID", "to[Risk].from.to[Program Project].from.physicalid" , ExpressionType.BUS, null, false));
			contentSelects.add(new Select("CONTEXT_PROGRAM_NAME", "to[Risk].from.to[Program Project].from.name" , ExpressionType.BUS, null, false));
			contentSelects.add(new Select("CONTEXT_PROGRAM_RMC_NAME", ATTR_RMCISPROGRAM_NAME , ExpressionType.BUS, null, false));
			contentSelects.add(new Select("CONTEXT_PROGRAM_RMC_ID", ATTR_RMCISPROGRAM_ID , ExpressionType.BUS, null, false));
			contentSelects.add(new Select("RMC_ID_TASK_CONTEXT", ATTR_RMCISTASK_ID , ExpressionType.BUS, null, false));
			contentSelects.add(new Select("RMC_NAME_TASK_CONTEXT", ATTR_RMCISTASK_NAME , ExpressionType.BUS, null, false));
			contentSelects.add(new Select("CONTEXT_PROGRAM_RMC_NAME_TASK_CONTEXT", ATTR_RMCISTASK_PROGRAM_NAME , ExpressionType.BUS, null, false));
			contentSelects.add(new Select("CONTEXT_PROGRAM_RMC_ID_TASK_CONTEXT", ATTR_RMCISTASK_PROGRAM_ID , ExpressionType.BUS, null, false));
			contentSelects.add(new Select("CONTEXT_PROGRAM_ID_TASK_CONTEXT", ATTR_PROGRAMISTASK_ID , ExpressionType.BUS, null, false));
			contentSelects.add(new Select("CONTEXT_PROGRAM_NAME_TASK_CONTEXT", ATTR_PROGRAMISTASK_NAME , ExpressionType.BUS, null, false));

			// A single print covers every collection in the wrapper, so the number of database
			// calls does not grow with the number of risks.
			ObjectUtil.print(context, datacollections, null, contentSelects, true);

			for(Datacollection datacollection :datacollections.getDatacollections())
			{
				for(Dataobject dataobject : datacollection.getDataobjects())
				{
					String oId = dataobject.getId();
					String riskName = DataelementMapAdapter.getDataelementValue(dataobject, "name");
					String contextName = DataelementMapAdapter.getDataelementValue(dataobject, "CONTEXT_NAME");
					String contextType = DataelementMapAdapter.getDataelementValue(dataobject, "CONTEXT_TYPE");
					String contextOId = DataelementMapAdapter.getDataelementValue(dataobject, "CONTEXT_ID");
					String ctxRMCOID = DataelementMapAdapter.getDataelementValue(dataobject, "RMC_ID");
					String ctxRMCName = DataelementMapAdapter.getDataelementValue(dataobject, "RMC_NAME");
					String actlRMCAssignedOID = DataelementMapAdapter.getDataelementValue(dataobject, "RMC_ACTUAL_ID");
					String actlRMCAssignedName = DataelementMapAdapter.getDataelementValue(dataobject, "RMC_ACTUAL_NAME");
					String actlRMCAssignedTitle = DataelementMapAdapter.getDataelementValue(dataobject, "RMC_ACTUAL_TITLE");
					String ctxPRGRMOID = DataelementMapAdapter.getDataelementValue(dataobject, "CONTEXT_PROGRAM_ID");
					String ctxPRGRMName = DataelementMapAdapter.getDataelementValue(dataobject, "CONTEXT_PROGRAM_NAME");
					String ctxPRGRMRMCName = DataelementMapAdapter.getDataelementValue(dataobject, "CONTEXT_PROGRAM_RMC_NAME");
					String ctxPRGRMRMCOID = DataelementMapAdapter.getDataelementValue(dataobject, "CONTEXT_PROGRAM_RMC_ID");
					String taskContext = DataelementMapAdapter.getDataelementValue(dataobject, "CONTEXT_ISTASK");
					// Task contexts take their RMC and program values from the owning project
					if ("TRUE".equalsIgnoreCase(taskContext))
					{
						ctxRMCOID = DataelementMapAdapter.getDataelementValue(dataobject, "RMC_ID_TASK_CONTEXT");
						ctxRMCName = DataelementMapAdapter.getDataelementValue(dataobject, "RMC_NAME_TASK_CONTEXT");
						DataelementMapAdapter.setDataelementValue(dataobject, "RMC_ID", ctxRMCOID);
						DataelementMapAdapter.setDataelementValue(dataobject, "RMC_NAME", ctxRMCName);

						ctxPRGRMRMCName = DataelementMapAdapter.getDataelementValue(dataobject, "CONTEXT_PROGRAM_RMC_NAME_TASK_CONTEXT");
						ctxPRGRMRMCOID = DataelementMapAdapter.getDataelementValue(dataobject, "CONTEXT_PROGRAM_RMC_ID_TASK_CONTEXT");
						DataelementMapAdapter.setDataelementValue(dataobject, "CONTEXT_PROGRAM_RMC_NAME", ctxPRGRMRMCName);
						DataelementMapAdapter.setDataelementValue(dataobject, "CONTEXT_PROGRAM_RMC_ID", ctxPRGRMRMCOID);


						ctxPRGRMOID = DataelementMapAdapter.getDataelementValue(dataobject, "CONTEXT_PROGRAM_ID_TASK_CONTEXT");
						ctxPRGRMName = DataelementMapAdapter.getDataelementValue(dataobject, "CONTEXT_PROGRAM_NAME_TASK_CONTEXT");
						DataelementMapAdapter.setDataelementValue(dataobject, "CONTEXT_PROGRAM_ID", ctxPRGRMOID);
						DataelementMapAdapter.setDataelementValue(dataobject, "CONTEXT_PROGRAM_NAME", ctxPRGRMName);

					}
					String riskLog = String.format("\nRISK::[%s] %s\tCONTEXT::[%s] %s\tRMC::[%s] %s\tACT::[%s] %s - %s",
							oId,riskName,
							contextOId,contextName,
							ctxRMCOID,ctxRMCName,
							actlRMCAssignedOID,actlRMCAssignedName,actlRMCAssignedTitle );
					String riskLogProgram = String.format("\tPROGRAM::[%s] %s %s",ctxPRGRMRMCOID,ctxPRGRMName,ctxPRGRMRMCName);
					ServiceUtil.debug(RISKLOGGER, riskLog);
					ServiceUtil.debug(RISKLOGGER, riskLogProgram);
				}
			}
		}
		catch (FoundationException e)
		{
			throw e;
		}
		finally
		{
			ContextUtil.popContext(context);
		}
		// Returns the wrapper it received; the objects inside now carry the printed and adjusted
		// elements.
		return datacollections;
	}

	/*
	 *  1. RMC is injected directly into RISK - match against the governing RMC of the context or program
	 *  2. NO RMC is injected into RISK - valid when there is no governing RMC or the context RMC is the default one
	 */
	public static void validRiskConfigurationV1(Context context, ServiceParameters serviceParameters) throws FoundationException {

		// The FieldName job argument names the element that receives TRUE or FALSE for each risk.
		String field = serviceParameters.getJpoArgs().get("FieldName");
		List<Selectable> selects = serviceParameters.getSelects();

		ArgMap serviceArgs = serviceParameters.getServiceArgs();

		ArgMap jpoArgs = serviceParameters.getJpoArgs();
		// rmcType is taken from the service arguments first and from the job arguments when that
		// is null or empty; only "Opportunity" switches the default name.
		String rmcType = serviceArgs.get("rmcType");
		if (null==rmcType || rmcType.isEmpty())
		{
			rmcType = jpoArgs.get("rmcType");
		}

		String DEFAULT_RMC = "DEFAULT";
		String ACTUAL_RMC = "Risk Matrix";

		if ("Opportunity".equalsIgnoreCase(rmcType))
		{
			DEFAULT_RMC = "DEFAULT_OPPORTUNITY";
			ACTUAL_RMC = "Opportunity Matrix";
		}

		long start = System.currentTimeMillis();
		long timestamp = System.currentTimeMillis();
		String type = serviceArgs.get("rmcType");

		if (null==type || type.isEmpty())
		{
			type = jpoArgs.get("rmcType");
		}

		List<Dataobject> dataobjects;

		// A null or empty collection returns without writing any field.
		if (serviceParameters.getDatacollection()==null || serviceParameters.getDatacollection().getDataobjects()==null || serviceParameters.getDatacollection().getDataobjects().size() == 0) {
			return;
		}

		dataobjects = serviceParameters.getDatacollection().getDataobjects();
		int count = dataobjects.size();
		ServiceUtil.debug(RISKLOGGER, String.format("%s::%s TIME (ms): %s Count: %d", "validRiskConfiguration", "START", String.valueOf(timestamp-start), dataobjects.size()));

		long timestampStart = System.currentTimeMillis();

		Datacollections datacollections = new Datacollections();
		// The service's own collection is wrapped, so the later loop reads the elements printed
		// into these same objects.
		datacollections.getDatacollections().add(serviceParameters.getDatacollection());
		datacollections = getDataForRiskConfigurationValidation(context, type, datacollections, selects, serviceParameters);
		timestamp = System.currentTimeMillis();

		ServiceUtil.debug(RISKLOGGER, String.format("%s::%s TIME (ms): %s (%d)  ", "validRiskConfiguration", "Data Retrieval", String.valueOf(timestamp-timestampStart), count));
		timestampStart = System.currentTimeMillis();

		for (int i = 0; i < dataobjects.size(); i++) {

			boolean matched = false;
			Dataobject riskObject = dataobjects.get(i);

			String oId = riskObject.getId();
			String riskName = DataelementMapAdapter.getDataelementValue(riskObject, "name");
			String contextName = DataelementMapAdapter.getDataelementValue(riskObject, "CONTEXT_NAME");
			String contextType = DataelementMapAdapter.getDataelementValue(riskObject, "CONTEXT_TYPE");
			String contextOId = DataelementMapAdapter.getDataelementValue(riskObject, "CONTEXT_ID");
			String ctxRMCOID = DataelementMapAdapter.getDataelementValue(riskObject, "RMC_ID");
			String ctxRMCName = DataelementMapAdapter.getDataelementValue(riskObject, "RMC_NAME");
			String actlRMCAssignedOID = DataelementMapAdapter.getDataelementValue(riskObject, "RMC_ACTUAL_ID");
			String actlRMCAssignedName = DataelementMapAdapter.getDataelementValue(riskObject, "RMC_ACTUAL_NAME");
			String actlRMCAssignedTitle = DataelementMapAdapter.getDataelementValue(riskObject, "RMC_ACTUAL_TITLE");
			String ctxPRGRMOID = DataelementMapAdapter.getDataelementValue(riskObject, "CONTEXT_PROGRAM_ID");
			String ctxPRGRMName = DataelementMapAdapter.getDataelementValue(riskObject, "CONTEXT_PROGRAM_NAME");
			String ctxPRGRMRMCName = DataelementMapAdapter.getDataelementValue(riskObject, "CONTEXT_PROGRAM_RMC_NAME");
			String ctxPRGRMRMCOID = DataelementMapAdapter.getDataelementValue(riskObject, "CONTEXT_PROGRAM_RMC_ID");
			String riskLog = String.format("\nRISK::[%s] %s\tCONTEXT::[%s] %s\tRMC::[%s] %s\tACT::[%s] %s - %s",
					oId,riskName,
					contextOId,contextName,
					ctxRMCOID,ctxRMCName,
					actlRMCAssignedOID,actlRMCAssignedName,actlRMCAssignedTitle );
			String riskLogProgram = String.format("\tPROGRAM::[%s] %s %s",ctxPRGRMRMCOID,ctxPRGRMName,ctxPRGRMRMCName);
			ServiceUtil.debug(RISKLOGGER,riskLog);
			ServiceUtil.debug(RISKLOGGER,riskLogProgram);
			// Example: no actual matrix, with a context configuration named DEFAULT, gives case 02
			// and TRUE. No actual matrix, with a context configuration named R5, matches neither
			// case and gives FALSE.
			if (ServiceUtil._isEmpty(actlRMCAssignedOID)) //Empty - Risk RMC to be inherited from its Context
			{
				// no context RMC and no program RMC
				if (ServiceUtil._isEmpty(ctxPRGRMRMCOID) && ServiceUtil._isEmpty(ctxRMCOID))
				{

					matched = true;
					ServiceUtil.debug(RISKLOGGER, "01 RMC valid - Actual RMC NOT found, No Program RMC or Context RMC");
				}
				if (ServiceUtil._isNotEmpty(ctxRMCOID) && DEFAULT_RMC.equalsIgnoreCase(ctxRMCName)) //Context
				{

					matched = true;
					ServiceUtil.debug(RISKLOGGER, "02 RMC valid - Actual RMC NOT found, Default RMC is matched");
				}
			}
			else if (ServiceUtil._isNotEmpty(actlRMCAssignedOID)) //Not Empty - Risk RMC injected
			{
				// A substring test, so a program value that lists several configuration ids still
				// matches when any part contains the actual id.
				if (ServiceUtil._isNotEmpty(ctxPRGRMRMCOID)) //Program RMC
				{
					if ((actlRMCAssignedOID==ctxPRGRMRMCOID)|| ctxPRGRMRMCOID.contains(actlRMCAssignedOID))
					{
						matched = true;
						ServiceUtil.debug(RISKLOGGER, "03 RMC valid - Actual RMC found, Governing RMC on one or more Programs Matche");
					}
				}
				// Later checks override earlier ones. When the context has a configuration, its
				// result alone decides. With none but a program configuration present, the result
				// is false. With neither, the risk stays false.
				if (ServiceUtil._isNotEmpty(ctxRMCOID))//Context RMC
				{

					if (ctxRMCOID.contains(actlRMCAssignedOID))
					{
						matched = true;
						ServiceUtil.debug(RISKLOGGER, "04 RMC valid - Actual RMC found, immediate Governing RMC matches");
					}
					if (!ctxRMCOID.contains(actlRMCAssignedOID))
					{
						matched = false;
						ServiceUtil.debug(RISKLOGGER, "05 RMC Invalid - Actual RMC found, immediate Governing RMC does not match");
					}
				}
				else if (ServiceUtil._isNotEmpty(ctxPRGRMRMCOID))
				{
					matched = false; // RMC is in program but RISK is injected RMC
					ServiceUtil.debug(RISKLOGGER, "06 RMC Invalid - Actual RMC found, Program RMC found, immediate context Governing RMC missing");

				}
			}
			if (matched)
			{
				// Each risk receives TRUE or FALSE under the caller's field name; no other element
				// is changed by this loop.
				DataelementMapAdapter.setDataelementValue(riskObject,field,"TRUE");
				ServiceUtil.debug(RISKLOGGER,"Setting " + field + " TRUE");
			}
			else {
				DataelementMapAdapter.setDataelementValue(riskObject,field,"FALSE");
				ServiceUtil.debug(RISKLOGGER,"Setting " + field + " FALSE");
			}


		} //end for

		long endTime = System.currentTimeMillis();
		ServiceUtil.debug(RISKLOGGER, String.format("%s::%s TIME (ms): %s (%d)  ", "validRiskConfiguration", "Risk Loop (ALL)", String.valueOf(endTime-timestampStart), dataobjects.size()));
		timestamp = System.currentTimeMillis();
		ServiceUtil.debug(RISKLOGGER, String.format("%s::%s TIME (ms): %s", "validRiskConfiguration", "COMPLETE", String.valueOf(timestamp-start)));
	}

	@Deprecated
	public static void validRiskConfiguration(Context context, ServiceParameters serviceParameters) throws FoundationException {

		String field = serviceParameters.getJpoArgs().get("FieldName");
		List<Selectable> selects = serviceParameters.getSelects();

		ArgMap serviceArgs = serviceParameters.getServiceArgs();


		long start = System.currentTimeMillis();
		long countTime = System.currentTimeMillis();
		long endTime = System.currentTimeMillis();
		ServiceUtil.debug(RISKLOGGER, String.format("%s::%s TIME (ms): %s", "validRiskConfiguration", "START", String.valueOf(endTime-countTime)));

		ArgMap jpoArgs = serviceParameters.getJpoArgs();
		String rmcType = serviceArgs.get("rmcType");
		if (null==rmcType || rmcType.isEmpty())
		{
			rmcType = jpoArgs.get("rmcType");
		}

		String DEFAULT_RMC = "DEFAULT";
		String ACTUAL_RMC = "Risk Matrix";

		if ("Opportunity".equalsIgnoreCase(rmcType))
		{
			DEFAULT_RMC = "DEFAULT_OPPORTUNITY";
			ACTUAL_RMC = "Opportunity Matrix";
		}



		ServiceUtil.debug(RISKLOGGER,"FIELD: " + field);
		List<Dataobject> dataobjects = serviceParameters.getDatacollection().getDataobjects();

		Select select = new Select("name", "name", ExpressionType.BUS, null, false);
		// The name select is added to the caller's own selects list, so the service parameters
		// keep it after this call.
		selects.add(select);

		int count = 0;
		long timestamp = System.currentTimeMillis();
		for (Dataobject dataobject : dataobjects) {

			long t1 = System.currentTimeMillis();
			Datacollection dc = RiskConfigurationService.getConfigurationForObject(context, dataobject, selects, serviceParameters);
			endTime = System.currentTimeMillis();
			ServiceUtil.debug(RISKLOGGER, String.format("%s::%s TIME (ms): %s", "validRiskConfiguration", "getConfigurationForObject", String.valueOf(endTime-t1)));
			t1 = System.currentTimeMillis();
			boolean matchedConfig = false;
			String actualRMCID = getRelatedObjectID(context, dataobject.getId(), "", ACTUAL_RMC, true, false);
			endTime = System.currentTimeMillis();
			ServiceUtil.debug(RISKLOGGER, String.format("%s::%s TIME (ms): %s", "validRiskConfiguration", "getRelatedObjectID", String.valueOf(endTime-t1)));

			t1 = System.currentTimeMillis();
			for (Dataobject config : dc.getDataobjects())
			{
				ServiceUtil.dumpObjectToString(context, "RC2",config, "validRiskConfiguration RMC Object");
				if (config == null || config.getDataelements() == null)
				{
					continue;
				}
				String oId = config.getId();
				String configName = (String)config.getDataelements().get("name");
				// When the governing object came back without a name, it is printed again to fetch
				// one before the comparison.
				if(ServiceUtil._isEmpty(configName))
				{
					Dataobject obj = new Dataobject();
					obj.setId(oId);
					obj = ObjectUtil.print(context, config, null,selects, false);
					configName = (String)obj.getDataelements().get("name");
				}

				// An id match is compared case-insensitively; the default-name branch applies only
				// when the risk has no actual matrix.
				if ((actualRMCID.isEmpty() && DEFAULT_RMC.equalsIgnoreCase(configName)) || actualRMCID.equalsIgnoreCase(oId))
				{
					matchedConfig = true;
					break;
				}
			}
			endTime = System.currentTimeMillis();
			ServiceUtil.debug(RISKLOGGER, String.format("%s::%s TIME (ms): %s (%d)  ", "validRiskConfiguration", "governingRMC Loop", String.valueOf(endTime-t1),dc.getDataobjects().size() ));

			ServiceUtil.debug(RISKLOGGER,"Checking Governing RMC");
			// This check runs after the loop, so a match found earlier is cancelled whenever
			// several configurations govern the risk.
			if (dc!=null && dc.getDataobjects()!=null && dc.getDataobjects().size() > 1)
			{
				matchedConfig = false;
				ServiceUtil.debug(RISKLOGGER,"Matched is FALSE - Has governingRMC ");
			}
			if (matchedConfig)
			{
				DataelementMapAdapter.setDataelementValue(dataobject,field,"TRUE");
				ServiceUtil.debug(RISKLOGGER,"Setting " + field + " TRUE");
			}
			else {
				DataelementMapAdapter.setDataelementValue(dataobject,field,"FALSE");
				ServiceUtil.debug(RISKLOGGER,"Setting " + field + " FALSE");
			}

			count++;
		} //end for

		endTime = System.currentTimeMillis();
		ServiceUtil.debug(RISKLOGGER, String.format("%s::%s TIME (ms): %s (%d)  ", "validRiskConfiguration", "Risk Loop", String.valueOf(endTime-timestamp), dataobjects.size()));
		ServiceUtil.debug(RISKLOGGER, String.format("%s::%s TIME (ms): %s", "validRiskConfiguration", "COMPLETE", String.valueOf(endTime-start)));
	}

	/**
	 * Finds the governing configuration of the context named by RiskContextInfoId, then sets the
	 * caller's field on each risk. TRUE means the risk's own matrix agrees with that governing
	 * configuration, or the risk has no matrix and the governing configuration is the default. The
	 * lookup is done once, before the per-risk loop.
	 */
	public static void validContextConfiguration(Context context, ServiceParameters serviceParameters) throws FoundationException, FrameworkException {

		Datacollection datacollection = serviceParameters.getDatacollection();
		ArgMap serviceArgs = serviceParameters.getServiceArgs();
		// An empty list returns at once; the first object is read below and must exist.
		if (datacollection.getDataobjects()==null || datacollection.getDataobjects().size() == 0) {

			ServiceUtil.debug(RISKLOGGER, "BYpassing validContextConfiguration - no DatabObjects provided");
			return;
		}
		Dataobject dataObject = datacollection.getDataobjects().get(0);
		String field = serviceParameters.getJpoArgs().get("FieldName");


		List<Selectable> selects = serviceParameters.getSelects();

		String contextId = serviceArgs.get("RiskContextInfoId");

		ArgMap jpoArgs = serviceParameters.getJpoArgs();
		String rmcType = serviceArgs.get("rmcType");
		if (null==rmcType || rmcType.isEmpty())
		{
			rmcType = jpoArgs.get("rmcType");
		}

		String DEFAULT_RMC = "DEFAULT";
		String ACTUAL_RMC = "Risk Matrix";
		// Names for the risk family: the default configuration, the risk-to-matrix relationship
		// and the context-to-configuration relationship; all three switch for Opportunity.
		String GOVERNING_RMC = "Risk Configuration";


		if ("Opportunity".equalsIgnoreCase(rmcType))
		{
			DEFAULT_RMC = "DEFAULT_OPPORTUNITY";
			ACTUAL_RMC = "Opportunity Matrix";
			GOVERNING_RMC = "Opportunity Configuration";
		}

		Datacollections datacollections = new Datacollections();
		HttpServletRequest httpRequest = ServiceResource.toJakarta(serviceParameters.getHttpRequest());
		UpdateActions updateAction = dataObject.getUpdateAction();

		Dataobject contextObject = new Dataobject();
		Dataobject dataobjectProxy = new Dataobject();

		ServiceUtil.debug(RISKLOGGER, "FIELD: " + field);

		String actualRMCID = "";
		String actualRMCName = "";

		List<Selectable> sels = new ArrayList<Selectable>();
		sels.add(SELECTABLE_ID);
		sels.add(SELECTABLE_NAME);
		sels.add(SELECTABLE_TYPE);
		// Id, name, type and Title are printed on the context, proxy and configuration objects.
		sels.add(new Select(null, "attribute[Title]", null, null, false));

		ServiceUtil.debug(RISKLOGGER, "contextId: " + contextId);
		if (ServiceUtil._isNotEmpty(contextId))
		{
			// A native id is printed directly, while a foreign id is resolved to a proxy object
			// first.
			if (!ServiceUtil.isForeignId(context, contextId))
			{
				ServiceUtil.debug(RISKLOGGER, "Proccessing Native contextId");
				contextObject.setId(contextId);
				ObjectUtil.print(context, contextObject, null, sels, true);
				// For a task, the Subtask relationship is expanded toward its parents using the
				// caller's selects. When anything is found, the first result's id replaces the
				// context id for the configuration lookup.
				if (isTaskType(context, contextObject.getType()))
				{
					ExpandData expandData = new ExpandData();
					expandData.setGetFrom(false);
					expandData.setGetTo(true);
					expandData.setRecurseToLevel(new BigDecimal(-2));
					expandData.setObjectWhere("");
					expandData.setRelationshipPattern(String.format("%s","Subtask"));
					Datacollection dcSubtask = ObjectUtil.expand(context, contextObject, expandData, selects);
					if(dcSubtask.getDataobjects().size()>0)
					{
						contextId = dcSubtask.getDataobjects().get(0).getId();
					}
				}

				actualRMCID = getRelatedObjectID(context, contextId, "", GOVERNING_RMC, true, false);
			}
			else {

				// A foreign context id is resolved to its proxy object, and the proxy's
				// configuration is read when a proxy with an id exists.
				dataobjectProxy = RiskContext.getProxyContext(context,  httpRequest,contextId,null,false);

				if (dataobjectProxy != null && dataobjectProxy.getId()!=null && !dataobjectProxy.getId().isEmpty())
				{
					ServiceUtil.debug(RISKLOGGER, "Proccessing Proxy contextId" + dataobjectProxy.getId());
					ObjectUtil.print(context, dataobjectProxy, null, sels, true);
					actualRMCID = getRelatedObjectID(context, dataobjectProxy.getId(), "", GOVERNING_RMC, true, false);
				}
				else {
					ServiceUtil.debug(RISKLOGGER, "Proccessing Proxy contextId - NO Proxy Object");
				}
			}
		}

		// With no direct configuration, the service lookup is asked for the context object's
		// configurations, and its answer is used only when it holds exactly one.
		if (actualRMCID.isEmpty())
		{
			Datacollection dc = RiskConfigurationService.getConfigurationForObject(context, contextObject, selects, serviceParameters);

			if (dc!=null && dc.getDataobjects()!=null && !dc.getDataobjects().isEmpty() && dc.getDataobjects().size() == 1)
			{
				actualRMCID = dc.getDataobjects().get(0).getId();
			}
		}
		if (!actualRMCID.isEmpty())
		{
			Dataobject dataobjectActualRMC = new Dataobject();
			dataobjectActualRMC.setId(actualRMCID);
			// The name is needed to tell whether the governing configuration is the family's
			// default.
			ObjectUtil.print(context, dataobjectActualRMC, null, sels, true);
			actualRMCName = (String)dataobjectActualRMC.getDataelements().get("name");
		}
		List<Dataobject> dataobjects = serviceParameters.getDatacollection().getDataobjects();
		int count = 0;
		for (Dataobject dataobject : dataobjects)
		{

			boolean matched = false;


			ServiceUtil.dumpObjectToString(context, "RC1",dataobject, "Risk Object");
			// A null context id, meaning the argument was absent, marks every risk TRUE without
			// any check; an empty string still goes through the comparison below.
			if (contextId == null) {
				matched = true;
				DataelementMapAdapter.setDataelementValue(dataobject,field,"TRUE");

			}
			else {
				// A risk already marked FALSE in validConfiguration gets TRUE in this field and
				// skips the matrix comparison.
				String riskIsValid = DataelementMapAdapter.getDataelementValue(dataobject, "validConfiguration");
				if (riskIsValid!= null && "FALSE".equalsIgnoreCase(riskIsValid))
				{
					matched = true;
					DataelementMapAdapter.setDataelementValue(dataobject,field,"TRUE");
					ServiceUtil.debug(RISKLOGGER,"Setting " + field + " TRUE (isRiskValid != null)");
				}
				else {
					String providedActualRMCID = getRelatedObjectID(context, dataobject.getId(), "", ACTUAL_RMC, true, false);
					ServiceUtil.debug(RISKLOGGER,String.format("%s\n%s\t%s\n%s\t%s\n%s\t%s\n","Checking Matched conditions - ((1 && 2) || 3)","1.  actualId (empty)   : ",providedActualRMCID,"2.  rmcName  (DEFAULT) : ",actualRMCName,"3.  rmcId (==actualId) : ",actualRMCID));
					// Example: the risk has no matrix and the governing name is DEFAULT, so TRUE.
					// The risk's matrix id equals the governing id, so TRUE. The risk has matrix
					// M2 while M1 governs, so FALSE.
					if ((providedActualRMCID.isEmpty() && DEFAULT_RMC.equalsIgnoreCase(actualRMCName)) || providedActualRMCID.equalsIgnoreCase(actualRMCID))
					{
						matched = true;
					}


					if (matched)
					{
						DataelementMapAdapter.setDataelementValue(dataobject,field,"TRUE");
						ServiceUtil.debug(RISKLOGGER,"Setting " + field + " TRUE");
					}
					else {
						DataelementMapAdapter.setDataelementValue(dataobject,field,"FALSE");
						ServiceUtil.debug(RISKLOGGER,"Setting " + field + " FALSE on NO match");
					}
				}
			} // context != null


			count++;
		} //end for
	}

	/**
	 * Sets the caller's field on each risk to TRUE when any of three conditions holds: the user
	 * can connect from the risk's context, project or proxy; the risk's configuration is valid; or
	 * the project's configuration agrees with the governing one. It is FALSE only when all three
	 * fail.
	 */
	public static void rmcConnectAccess(Context context, ServiceParameters serviceParameters) throws FoundationException {
		String field = serviceParameters.getJpoArgs().get("FieldName");
		List<Selectable> selects = serviceParameters.getSelects();
		ServiceUtil.debug(RISKLOGGER,"FIELD: " + field);

		List<Selectable> selectables = new ArrayList<>(2);
		// Each select reads fromconnect access on a different owner of the risk: the project
		// through the access list, any context over Risk, or a Risk Context Proxy.
		selectables.add(new Select("access", "to[Project Access Key].from.from[Project Access List].to.current.access[fromconnect]", ExpressionType.BUS, null, false));
		selectables.add(new Select("accessContext", "to[Risk].from[*].current.access[fromconnect]", ExpressionType.BUS, null, false));
		selectables.add(new Select("accessProxy", "to[Risk].from[Risk Context Proxy].current.access[fromconnect]", ExpressionType.BUS, null, false));

		List<Selectable> selectablesContext = new ArrayList<Selectable>(8);
		selectablesContext.add(new Select("RiskName", "name", ExpressionType.BUS, null, false));
		selectablesContext.add(new Select("ctxName", "to[Risk].from.name", ExpressionType.BUS, null, false));
		selectablesContext.add(new Select("ctxType", "to[Risk].from.type", ExpressionType.BUS, null, false));
		selectablesContext.add(new Select("ctxId", "to[Risk].from.physicalid", ExpressionType.BUS, null, false));
		selectablesContext.add(new Select("ctxProject", "to[Risk].from.type.kindof[Project Management]", ExpressionType.BUS, null, false));
		selectablesContext.add(new Select("projectid", "to[Project Access Key].from.from[Project Access List].to.physicalid", ExpressionType.BUS, null, false));
		selectablesContext.add(new Select("proxyid", "to[Risk].from[Risk Context Proxy].physicalid", ExpressionType.BUS, null, false));

		// This reads rmcType only from the job arguments, unlike the validation methods, which
		// look in the service arguments first.
		if ("Opportunity".equalsIgnoreCase(serviceParameters.getJpoArgs().get("rmcType")))
		{
			selectablesContext.add(new Select("projectrmcid","to[Project Access Key].from.from[Project Access List].to.from[Opportunity Configuration].to.physicalid", ExpressionType.BUS, null, false));
			selectablesContext.add(new Select("proxyrmcid","to[Risk].from[Risk Context Proxy].to.from[Opportunity Configuration].to.physicalid", ExpressionType.BUS, null, false));
		}
		else
		{
			selectablesContext.add(new Select("projectrmcid","to[Project Access Key].from.from[Project Access List].to.from[Risk Configuration].to.physicalid", ExpressionType.BUS, null, false));
			selectablesContext.add(new Select("proxyrmcid","to[Risk].from[Risk Context Proxy].to.from[Risk Configuration].to.physicalid", ExpressionType.BUS, null, false));
		}

		for (Dataobject dataobject : serviceParameters.getDatacollection().getDataobjects())
		{
			boolean hasAccess = false;
			boolean hasValidRMC = true;
			boolean hasGoverningRMC = true;
			Dataobject dataobjectUnlinkedProjectRMC = ObjectUtil.print(context, dataobject, null, selectables, false);
			if (dataobjectUnlinkedProjectRMC.getDataelements() != null && !dataobjectUnlinkedProjectRMC.getDataelements().isEmpty())
			{
				String access = (String)dataobjectUnlinkedProjectRMC.getDataelements().get("access");
				String accessContext = (String)dataobjectUnlinkedProjectRMC.getDataelements().get("accessContext");
				String accessProxy = (String)dataobjectUnlinkedProjectRMC.getDataelements().get("accessProxy");
				// The three access values are applied in order and each non-empty one overwrites
				// the last, so a proxy value, when present, decides.
				if (ServiceUtil._isNotEmpty(access))
				{
					hasAccess = Boolean.valueOf(access).booleanValue();
				}
				if (ServiceUtil._isNotEmpty(accessContext))
				{
					hasAccess = Boolean.valueOf(accessContext).booleanValue();
				}
				if (ServiceUtil._isNotEmpty(accessProxy))
				{
					hasAccess = Boolean.valueOf(accessProxy).booleanValue();
				}
			}

			//Check the Risk RMC
			String isValidRMCForAggImpact = DataelementMapAdapter.getDataelementValue(dataobject, "validConfiguration");
			// A risk without a stored validity gets FALSE in validConfiguration. The V1 check is
			// then run over the whole service collection, writing into the element named by
			// FieldName, and validConfiguration is read again. This repeats for each risk that
			// lacks the value.
			if(ServiceUtil._isEmpty(isValidRMCForAggImpact))
			{
				DataelementMapAdapter.setDataelementValue(dataobject, "validConfiguration", "FALSE");
				validRiskConfigurationV1(context, serviceParameters);
				isValidRMCForAggImpact = DataelementMapAdapter.getDataelementValue(dataobject, "validConfiguration");
				hasValidRMC = (boolean)Boolean.valueOf(isValidRMCForAggImpact);
			}
			else {
				hasValidRMC = (boolean)Boolean.valueOf(isValidRMCForAggImpact);
			}



			//Super user context so the project RMC of the risk context can be read
			String ctxRiskName = "";
			String contextName = "";
			String contextType = "";
			String contextOId = "";
			String ctxIsProject = "";
			try {
				String projectrmcid = "";
				// The pushed context lets the project's configuration be read even when the user's
				// access would hide it.
				ContextUtil.pushContext(context);
				Dataobject dataobjectRiskContextRMC = ObjectUtil.print(context, dataobject, null, selectablesContext, false);
				if (dataobjectRiskContextRMC.getDataelements() != null && !dataobjectRiskContextRMC.getDataelements().isEmpty())
				{
					projectrmcid = (String)dataobjectRiskContextRMC.getDataelements().get("projectrmcid");
					ctxRiskName = (String)dataobjectRiskContextRMC.getDataelements().get("RiskName");
					contextName = (String)dataobjectRiskContextRMC.getDataelements().get("ctxName");
					contextType = (String)dataobjectRiskContextRMC.getDataelements().get("ctxType");
					contextOId = (String)dataobjectRiskContextRMC.getDataelements().get("ctxId");
					ctxIsProject = (String)dataobjectRiskContextRMC.getDataelements().get("ctxProject");


					boolean bctxIsProject = Boolean.getBoolean(ctxIsProject);


				}
				// A project without a configuration counts as no governing agreement. A service
				// lookup that returns nothing counts as agreement. Otherwise the project's
				// configuration must equal the first governing one.
				if (ServiceUtil._isEmpty(projectrmcid))
				{
					hasGoverningRMC = false;
				}
				else {

					Datacollection dc = RiskConfigurationService.getConfigurationForObject(context, dataobject, selects, serviceParameters);

					if (dc==null || dc.getDataobjects()==null || dc.getDataobjects().isEmpty() )
					{
						hasGoverningRMC = true;

					}
					else {
						if (!projectrmcid.equalsIgnoreCase(dc.getDataobjects().get(0).getId()) )
						{
							hasGoverningRMC = false;
						}
						else {
							hasGoverningRMC = true;
						}
					}
				}
				ContextUtil.popContext(context);
			} catch (Exception e) {
				// On any exception the context is popped, and the flags keep whatever values they
				// had reached.
				ContextUtil.popContext(context);
			}



			ServiceUtil.debug(RISKLOGGER,String.format("%s\t%s\n %s\t%s\n %s\t%s\n %s\t%s\n %s\t%s\n %s\t%s\n %s\t%s\n %s\t%s\n", "RMCConnectAccess", ctxRiskName, "contextType:    ", contextType, "contextId:      ", contextOId, "contextName:    ", contextName, "contextProject: ", ctxIsProject, "  hasAccess:    ", Boolean.toString(hasAccess), "  isValid:      ", Boolean.toString(hasValidRMC), "  hasGoverning: ", Boolean.toString(hasGoverningRMC) ));

			if ((hasAccess) || (hasValidRMC) || (hasGoverningRMC))
			{
				dataobject.getDataelements().put(field, "TRUE");
			}
			else
			{
				dataobject.getDataelements().put(field, "FALSE");
			}
		}
	}

	/**
	 * Returns the riskLevel text of the matrix cell at the given severity (Yvalue) and likelihood
	 * (Xvalue) for the object oId. It uses the object's Risk Matrix, or the default configuration
	 * when none is connected. It returns "1" when fewer than three arguments arrive, oId is empty,
	 * or no cell matches.
	 */
	public String getRiskBreakdownInfo(Context context, String[] args) throws Exception {
		String sRating = "1";

		if (args.length < 3)
		{
			return  sRating;
		}
		String severityOid = args[0];
		String lhOid = args[1];
		String oId = args[2];
		if (oId == null || oId.isEmpty())
		{
			return sRating;
		}
		List<Selectable> selectables = new ArrayList<Selectable>(4);
		selectables.add(new Select("physicalid", "physicalid", ExpressionType.BUS, null, false));
		selectables.add(new Select("name", "name", ExpressionType.BUS, null, false));
		selectables.add(new Select("current", "current", ExpressionType.BUS, null, false));
		// This select reads the qualified configuration attribute; the later parse reads the
		// attribute again through _dbGetRiskConfigurationAttribute.
		selectables.add(new Select("matrix", "attribute[Risk Matrix Configuration.RiskMatrixConfiguration]", null, ExpressionType.BUS, null, false));
		Datacollection datcollectionDefaultRMC = RiskConfigurationService.getRiskDefaultConfiguration(context, null, selectables, null);
		// Use the Risk Matrix of the object, or the default one when none is connected
		String riskMatrixOId  = getRelatedObjectID(context, oId, "", "Risk Matrix", true, false);
		if (ServiceUtil._isEmpty(riskMatrixOId) && datcollectionDefaultRMC!=null && datcollectionDefaultRMC.getDataobjects()!=null)
		{
			riskMatrixOId = datcollectionDefaultRMC.getDataobjects().get(0).getId();
		}
		Dataobject dataObjectRiskMatrix = new Dataobject();
		Dataobject dataObjectRiskMatrixConfig = new Dataobject();
		Datacollection dc = new Datacollection();
		dataObjectRiskMatrix.setId(riskMatrixOId);
		dc.getDataobjects().add(dataObjectRiskMatrix);
		RiskConfiguration riskConfiguration = new RiskConfiguration();
		// Reading through _dbGetRiskConfigurationAttribute means an empty attribute on the chosen
		// matrix receives the risk default JSON before the cells are searched.
		Datacollection dcMatrixConfiguration = riskConfiguration._dbGetRiskConfigurationAttribute(context, dc);
		dataObjectRiskMatrixConfig = dcMatrixConfiguration.getDataobjects().get(0);
		//Going to be only one Risk Matrix Config to match Severity and Likelihood with
		for (Dataobject dataobjectMatrixCell : dataObjectRiskMatrixConfig.getRelateddata().get("cells"))
		{
			String oidY = (String)dataobjectMatrixCell.getDataelements().get("Yvalue");
			String oidX = (String) dataobjectMatrixCell.getDataelements().get("Xvalue");
			// Coordinates are compared as text, ignoring case. Example: arguments "3" and "4"
			// select the cell with Yvalue 3 and Xvalue 4, and the first such cell ends the search.
			if (severityOid.equalsIgnoreCase(oidY) && lhOid.equalsIgnoreCase(oidX))
			{
				sRating = (String)dataobjectMatrixCell.getDataelements().get("riskLevel");
				break;
			}
		}

		return sRating;
	}

	/*
	 * Get the Risk Configuration Name
	 * If it cannot be taken from the parameters, DEFAULT is used
	 */
	public static String getDefaultRMCName(Context context, ServiceParameters serviceParameters)
	{
		// Starts at DEFAULT, so null parameters or an empty collection keep it.
		String rmcName = "DEFAULT";
		if (serviceParameters != null)
		{
			Datacollection dataCollection = serviceParameters.getDatacollection();
			if (dataCollection != null && !dataCollection.getDataobjects().isEmpty())
			{
				Dataobject dataobject = dataCollection.getDataobjects().get(0);
				Map<String, String> mConfig = getDefaultConfiguration(context, dataobject.getType());
				// The first object's type decides: "Opportunity" gives DEFAULT_OPPORTUNITY, and
				// any other type gives DEFAULT.
				rmcName = mConfig.get("DEFAULT_RMC_NAME");
			}
		}
		return rmcName;
	}

	/*
	 * Get the Risk Configuration updates as a Map
	 * Risk values are used unless the first object is of type Opportunity
	 */
	public static Map<String, String> getDefaultRMCUpdates(Context context, ServiceParameters serviceParameters)
	{
		// Three values for creating a default configuration. The rmcType entry is what
		// createRiskMatrixConfiguration reads to pick the default resource, so an Opportunity
		// first object leads to the opportunity JSON.
		Map<String, String> updates = new HashMap<String, String>();
		String description = "Default Risk Matrix Configuration";
		String project = "GLOBAL";
		String type = "Risk";
		Datacollection dataCollection = serviceParameters.getDatacollection();
		if (dataCollection != null && !dataCollection.getDataobjects().isEmpty())
		{
			if ("Opportunity".equalsIgnoreCase(dataCollection.getDataobjects().get(0).getType()))
			{
				description = "Default Opportunity Matrix Configuration";
				type = "Opportunity";
			}

		}
		updates.put("Title", description);
		updates.put("project", project);
		updates.put("rmcType", type);
		return updates;
	}

	/*
	 * Return Default Configuration Values
	 * Input: Risk type
	 *
	 */
	public static Map<String, String> getDefaultConfiguration(Context context, String type)
	{
		// Returns a new map on each call with the default name and both relationship names for the
		// family. Only "Opportunity", in any case, switches all three values.
		Map<String, String> defaultConfig = new HashMap<String, String>();
		String rmcName = "DEFAULT";
		String actualRMC = "Risk Matrix";
		String governingRMC = "Risk Configuration";
		if ("Opportunity".equalsIgnoreCase(type))
		{
			rmcName = "DEFAULT_OPPORTUNITY";
			actualRMC = "Opportunity Matrix";
			governingRMC = "Opportunity Configuration";
		}
		defaultConfig.put("DEFAULT_RMC_NAME",rmcName);
		// Callers must read this entry with the key exactly as spelled here.
		defaultConfig.put("DEFAULT_RMC_ACTAUL_RELATIONSHIP",actualRMC);
		defaultConfig.put("DEFAULT_RMC_GOVERNING_RELATIONSHIP",governingRMC);
		return defaultConfig;
	}
}
