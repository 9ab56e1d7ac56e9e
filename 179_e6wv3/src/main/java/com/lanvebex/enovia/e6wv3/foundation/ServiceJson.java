/*
 * Converts between JSON text and the service data model. Outgoing Servicedata becomes a JSON-P
 * builder tree (info, error, data array, optional summary and schema definitions), which is
 * written as a string or to a stream; incoming JSON is read back into Servicedata and Dataobject
 * instances. Output flows from generateJsonObject through generateJsonforDataobjects and
 * generateJsonforDataobject into the dataelements and relateddata helpers, and every member is
 * added through the null-skipping addJsontoObject and addJsontoArray overloads. Input flows from
 * parseJsonString into getDataobjectfromJson, which sorts each member by JSON type and recurses
 * into nested objects. The only shared state is the two static factories, built once when the
 * class loads.
 */
package com.lanvebex.enovia.e6wv3.foundation;

import com.lanvebex.enovia.e6wv3.foundation.data.ArgMap;
import com.lanvebex.enovia.e6wv3.foundation.data.Datacollection;
import com.lanvebex.enovia.e6wv3.foundation.data.Dataobject;
import com.lanvebex.enovia.e6wv3.foundation.data.RelateddataMap;
import com.lanvebex.enovia.e6wv3.foundation.data.Servicedata;
import com.lanvebex.enovia.e6wv3.foundation.data.StringElements;
import com.lanvebex.enovia.e6wv3.foundation.data.UpdateActions;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.Field;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.Format;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.IncludeData;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.Label;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.Range;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.Service;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.ServiceItem;
import com.lanvebex.enovia.e6wv3.foundation.util.FoundationUtil;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonBuilderFactory;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.json.JsonReaderFactory;
import jakarta.json.JsonString;
import jakarta.json.JsonValue;
import jakarta.json.JsonWriter;

import java.io.OutputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ServiceJson implements ServiceConstants
{
	// keywords for Dataobject
	static final String SERVICE = "service";
	static final String TENANT = "tenant";
	static final String IDENTIFIER = "identifier";
	static final String SOURCE = "source";		
	static final String RELATIVE_PATH = "relativePath";	
	static final String BUSTYPE = "type";
	static final String CESTAMP = "eTag";
	static final String RELID = "relId";
	static final String TEMPID = "tempId";
	
	/**
	 * Both spellings of the update action are accepted when parsing, but only this one is written
	 * on output.
	 */
	static final String UPDATEACTION = "op";
	static final String UPDATEACTIONLEGACY = "updateAction";
	static final String UPDATEMESSAGE = "updateMessage";
	static final String UPDATESUCCESSFUL = "updateSuccessful";
	
	static final String DATAELEMENTS = "dataelements";
	static final String RELATEDDATA = "relateddata";
	static final String CHILDREN = "children";
	
	//KEYWORDS for servicedata
	static final String CSRF = "csrf";
	/**
	 * Same text as ITEMS: here it names the item count inside the info object, while ITEMS names
	 * the nested definitions array of a service.
	 */
	static final String TOTALITEMS = "items";
	static final String INFO = "info";
		
	//KEYWORDS for definitions
	static final String TITLE = "title";
	static final String SUMMARY = "summary";
	static final String NAME = "name";
	static final String VALUE = "value";
	/**
	 * Member name under which the definitions array is written at the root.
	 */
	static final String DEFINITIONS = "schema";
	static final String ITEMTYPE = "itemType";
	static final String FIELDGROUP = "isFieldGroup";
	static final String ITEMCUSTOM = "custom";
	static final String LABEL = "label";
	static final String VIEW_CONFIG = "viewConfig";
	static final String SIXW = "sixw";
	static final String ITEM = "item";
	static final String ITEMS = "items";
	static final String RANGE = "range";
	static final String UNITS = "units";
	static final String DISPLAY = "display";
	static final String DEFAULT = "default";
	static final String HELPINFO = "helpinfo";
	
	// This object represents the configuration of the json reader factory
	// 
	static final Map<String, Object> config = new HashMap<>();
	
	/**
	 * Runs before the reader factory below is created, so the limit is already in the map the
	 * factory receives; by the JSON-P contract, a provider that does not know this key ignores it.
	 */
	static
	{
		config.put("org.apache.johnzon.max-string-length", 16384);	// increase maximun string size johnzon enforces
	}
	
	/**
	 * Shared by every parse in the class; JSON-P factories may be used from several threads at
	 * once, so no locking is needed around them.
	 */
	public static final JsonReaderFactory _factoryReader = Json.createReaderFactory(config);
	public static final JsonBuilderFactory _factoryBuilder = Json.createBuilderFactory(null);
	
	// Parse a given json string into a JsonObject
	//
	// Arguments:
	//    jsonString     the string representing a json string
	//		
	public static JsonObject parseJsonString (String jsonString)
	{
		// The root must be a JSON object: an array root or malformed text makes readObject throw
		// rather than return null.
		return _factoryReader.createReader (new StringReader(jsonString)).readObject();
	}
	
	
	// Build the object of a given builder and return it as a json string
	//
	// Arguments:
	//    joBuilder      the builder of the json object
	//		
	public static String getJsonString (JsonObjectBuilder joBuilder)
	{
		// The built object iterates its members in the order they were added, so the output order
		// follows the order of the addJsontoObject calls.
		return joBuilder.build().toString();
	}
	
	
	// create a JsonObjectBuilder
	//
	public static JsonObjectBuilder createJsonObjectBuilder()
	{
		return _factoryBuilder.createObjectBuilder();
	}
	
	
	// create a JsonArrayBuilder
	//
	public static JsonArrayBuilder createJsonArrayBuilder()
	{
		return _factoryBuilder.createArrayBuilder();
	}
	
	
	// generate a json string for a given servicedata object
	//
	// Arguments:
	//    servicedata    the servicedata object
	//		
	public static String generateJsonString (Servicedata servicedata)
	{
		long startTime = servicedata.getStartTime(); 
		FoundationUtil.debug("generating JSON Object ...", startTime);
		// Builds the whole tree in memory first; the string is produced only afterwards, in one
		// pass.
		JsonObjectBuilder joBuilder = generateJsonObject (servicedata); 
		FoundationUtil.debug("generating JSON Object ... done", startTime);
		FoundationUtil.debug("generating JSON String ... done", startTime);
        String jsonString = getJsonString (joBuilder); 
		FoundationUtil.debug("generating JSON String ... done", startTime);
		return jsonString;
	}
	
	
	static void generateJsonStream (Servicedata servicedata, OutputStream stream)
	{
		long startTime = servicedata.getStartTime(); 
		FoundationUtil.debug("generating JSON Object ...", startTime);
		JsonObjectBuilder joBuilder = generateJsonObject (servicedata); 
		FoundationUtil.debug("generating JSON Object ... done", startTime);
		FoundationUtil.debug("generating JSON Stream ... done", startTime);
		// The stream is closed by getJsonStream, so the caller cannot write anything after the
		// JSON.
		getJsonStream (joBuilder, stream);
		FoundationUtil.debug("generating JSON Stream ... done", startTime);
	}
	
	
	// parse a json string into a servicedata object
	//
	// Arguments:
	//    jsonString     the string representing a json string
	//		
	public static Servicedata parseJsonServicedata (String jsonString)
	{
	    return parseJsonServicedata(jsonString, null);
	}
	
	
	// parse a json string into a servicedata object
	//
	// Arguments:
	//    jsonString     the string representing a json string
	//    argMap         receives the string members of the root object (may be null)
	//		
	static Servicedata parseJsonServicedata (String jsonString, ArgMap argMap)
	{
		// An empty Servicedata is returned when the root has no data member.
		Servicedata servicedata = new Servicedata();
		JsonObject rootObject = parseJsonString (jsonString);
		
		if (rootObject != null)
		{
			if (rootObject.containsKey("data"))
			{
				JsonArray dataObjects = rootObject.getJsonArray("data");
				// getValuesAs casts each element as it is visited, so every element of the data
				// array must be an object, otherwise the loop throws ClassCastException.
				for (JsonObject dataObject : dataObjects.getValuesAs(JsonObject.class))
				{
					if (dataObject != null)
					{
						Dataobject dataobject = getDataobjectfromJson (dataObject);
						servicedata.getData().add(dataobject);
					}
				}
			}
	
			// Only string-valued root members reach the argMap; numbers, booleans, arrays
			// (including data itself) and objects are skipped, so {"a":"x","b":1} yields just a=x.
			if (argMap != null)
			{
				for (String key : rootObject.keySet())
				{
					JsonValue value = rootObject.get(key);
					if (JsonValue.ValueType.STRING.equals(value.getValueType()))
					{
						argMap.put(key, ((JsonString)value).getString());
					}
				}
			}
		}
		return servicedata;
	}
	
	
	// generate a json string for a given dataobject
	//
	// Arguments:
	//	dataobject     the dataobject
	//	publiclinkData list of elements with publiclink data that the UI is expecting
	//	exposedata     list of related elements that the UI is expecting
	//  dataroot       root name of the data
	//		
	public static String generateJsonString (Dataobject dataobject, StringElements publiclinkData, StringElements exposeData, String dataroot)
	{
		JsonObjectBuilder dataobjectBuilder = createJsonObjectBuilder();
		// Writes one object with the same layout as an element of the data array in
		// generateJsonObject.
		generateJsonforDataobject (dataobjectBuilder, dataobject, publiclinkData, exposeData);
		return getJsonString (dataobjectBuilder); 
	}
	
	
	// parse a json string into a dataobject
	//
	// Arguments:
	//    jsonString     the string representing a json string
	//		
	public static Dataobject parseJsonDataobject (String jsonString)
	{
		return getDataobjectfromJson (parseJsonString (jsonString));
	}
	
	
	private static void getJsonStream (JsonObjectBuilder rootObjectBuilder, OutputStream stream)
	{
        // Create the JsonWriter object
		JsonWriter jsonWriter = Json.createWriter(stream);
		jsonWriter.writeObject(rootObjectBuilder.build());
		// Closing the writer also closes the underlying output stream, by the JsonWriter contract.
		jsonWriter.close();
		return;
	}

	
	// Get a JsonObjectBuilder for a given servicedata object
	//
	// Arguments:
	//    servicedata    the servicedata object
	//		
	private static JsonObjectBuilder generateJsonObject (Servicedata servicedata)
	{
		JsonObjectBuilder joBuilder = createJsonObjectBuilder();
		// 	Generate the info section
		if ((servicedata.isSuccess () != null) || (servicedata.getStatusCode () != null))
		{
			JsonObjectBuilder infoObjectBuilder = createJsonObjectBuilder();

			addJsontoObject (infoObjectBuilder, "success", servicedata.isSuccess());
			addJsontoObject (infoObjectBuilder, "statusCode", servicedata.getStatusCode());
						
 			Label label = servicedata.getLabel();
			if (label != null)
			{
				addJsontoObject (infoObjectBuilder, LABEL, label.getText());
			}
			
			// The item count is left out for an empty data list instead of being written as 0.
			if (!servicedata.getData().isEmpty())
			{
				addJsontoObject (infoObjectBuilder, TOTALITEMS, servicedata.getData().size());
			}

			addJsontoObject (joBuilder, INFO, infoObjectBuilder);
		}
		
		// Any one of info, error or internalError produces an error array holding exactly one
		// object with whichever of the three are non-null.
		if ((servicedata.getInfo() != null) || (servicedata.getError() != null) || (servicedata.getInternalError() != null))
		{
			JsonObjectBuilder errorObjectBuilder = createJsonObjectBuilder();
			addJsontoObject (errorObjectBuilder, INFO, servicedata.getInfo());
			addJsontoObject (errorObjectBuilder, TITLE, servicedata.getError());
			addJsontoObject (errorObjectBuilder, "internalError", servicedata.getInternalError());
			
			JsonArrayBuilder errorArrayBuilder = createJsonArrayBuilder();
			addJsontoArray (errorArrayBuilder, errorObjectBuilder);
			addJsontoObject (joBuilder, "error", errorArrayBuilder);
		}
		
		
		StringElements publicLinkDataElements = servicedata.getSingleCardinality();
		StringElements expandRelatedData = servicedata.getStructured();
		
		Datacollection dataobjects = servicedata.getData();
		// The data array is always written, as [] when there are no objects, under the custom
		// collection name if one is set.
		JsonArrayBuilder dataArrayBuilder = generateJsonforDataobjects (dataobjects, publicLinkDataElements, expandRelatedData, "Root_Service");
		addJsontoObject (joBuilder, 
						(servicedata.getDataCollectionName() != null) ? servicedata.getDataCollectionName() : "data", 
						dataArrayBuilder);
		
		if (servicedata.getSummary() != null)
		{
			JsonObjectBuilder targetBuilder;
			JsonObjectBuilder summaryObjectBuilder = null;
			String summaryName = (servicedata.getSummaryObjectName() != null) ? servicedata.getSummaryObjectName() : SUMMARY;
			// an empty summary name puts the summary members directly into the root object
			if (summaryName.isEmpty())
			{
				targetBuilder = joBuilder;
			}
			else
			{
				targetBuilder = createJsonObjectBuilder();
				summaryObjectBuilder = targetBuilder;
			}
			// Empty element lists are passed so that every related list of the summary is written
			// as an array and none is collapsed to a single object.
			generateJsonforDataobject (targetBuilder, servicedata.getSummary(), new StringElements(), new StringElements());
			if (!summaryName.isEmpty())
			{
				addJsontoObject (joBuilder, summaryName, summaryObjectBuilder);
			}
		}		
		
		List<ServiceItem> definitions = servicedata.getDefinition();
		if (!definitions.isEmpty())
		{
			JsonArrayBuilder definitionsArrayBuilder = generateJsonforDefinitions (definitions); 
			addJsontoObject (joBuilder, DEFINITIONS, definitionsArrayBuilder);
		}
		
		return joBuilder;
	}
		
	
	// Add a given name/value pair member to a json object
	//
	// Arguments:
	//    targetBuilder  targetBuilder (where the name/value pair will be added
	//	  key            name of the member
	//	  value          value of the member
	//		
	static void addJsontoObject (JsonObjectBuilder targetBuilder, String key, String value)
	{
		if (value != null)
		{	
			targetBuilder.add(key, value);
		}
	}

	
	// Add a given name/value pair member to a json object
	//
	// Arguments:
	//    targetBuilder  targetBuilder (where the name/value pair will be added
	//	  key            name of the member
	//	  value          value of the member
	//		
	private static void addJsontoObject (JsonObjectBuilder targetBuilder, String key, JsonObjectBuilder value)
	{
		if (value != null)
		{	
			targetBuilder.add(key, value);
		}
	}
	
	
	// Add a given name/value pair member to a json object
	//
	// Arguments:
	//    targetBuilder  targetBuilder (where the name/value pair will be added)
	//	  key            name of the member
	//	  value          value of the member
	//		
	private static void addJsontoObject (JsonObjectBuilder targetBuilder, String key, JsonArrayBuilder value)
	{
		if (value != null)
		{	
			targetBuilder.add(key, value);
		}
	}
	
	
	// Add a given name/value pair member to a json object
	//
	// Arguments:
	//    targetBuilder  targetBuilder (where the name/value pair will be added
	//	  key            name of the member
	//	  value          value of the member
	//		
	static void addJsontoObject (JsonObjectBuilder targetBuilder, String key, Boolean value)
	{
		if (value != null)
		{	
			targetBuilder.add(key, value);
		}
	}
	
	
	// Add a given name/value pair member to a json object
	//
	// Arguments:
	//    targetBuilder  targetBuilder (where the name/value pair will be added
	//	  key            name of the member
	//	  value          value of the member
	//		
	private static void addJsontoObject (JsonObjectBuilder targetBuilder, String key, Integer value)
	{
		if (value != null)
		{	
			targetBuilder.add(key, value);
		}
	}
	
	
	// Add a given JsonObjectBuilder element to a json array
	//
	// Arguments:
	//    targetBuilder  JsonArrayBuilder to receive the new value 
	//	  value 
	//		
	private static void addJsontoArray (JsonArrayBuilder targetBuilder, JsonObjectBuilder value)
	{
		if (value != null)
		{
			targetBuilder.add(value);
		}
	}
	
	
	// Add a given String element to a json array
	//
	// Arguments:
	//    targetBuilder  JsonArrayBuilder to receive the new value 
	//	  value 
	//		
	private static void addJsontoArray (JsonArrayBuilder targetBuilder, String value)
	{
		if (value != null)
		{
			targetBuilder.add(value);
		}
	}
	
	
	// Add a given JsonArrayBuilder element to a json array
	//
	// Arguments:
	//    targetBuilder  JsonArrayBuilder to receive the new value 
	//	  value 
	//		
	private static void addJsontoArray (JsonArrayBuilder targetBuilder, JsonArrayBuilder value)
	{
		// Unlike the other overloads there is no null check; each caller passes a builder it
		// created just before.
		targetBuilder.add(value);
	}
	
	
	/**
	 * With a non-null target the elements are written flat into that builder instead of into a
	 * nested dataelements object; the only caller passes the dataobject's own builder and ignores
	 * the return value.
	 */
	private static JsonObjectBuilder generateJsonforDataelements (JsonObjectBuilder targetBuilder, Map<String, Object> dataelements)
	{
		JsonObjectBuilder dataelementsObjectBuilder = null;
		if (dataelements != null)
		{
			// 	Add the dataelements section
			dataelementsObjectBuilder = targetBuilder != null ? targetBuilder : createJsonObjectBuilder();
			for (String key : dataelements.keySet())
			{
				Object data = (Object) dataelements.get(key);
				if (data instanceof List)
				{
					JsonArrayBuilder valuesArrayBuilder = createJsonArrayBuilder();
					// a list holding only an empty string is written as an empty array
					if (!(( ((List) data).size() == 1) && ("".equals(((List) data).get(0)))))
					{
						for (Object value : (List)data)
						{
							if (value == null)
							{
								value = "";
							}
							if (value instanceof List)
							{
								JsonArrayBuilder valueArrayBuilder = createJsonArrayBuilder();
								for (Object element : (List) value)
								{
									if (element == null)
									{
										element = "";
									}
									// Inner list elements are cast to String, so a non-string
									// element there throws ClassCastException.
									addJsontoArray (valueArrayBuilder, (String) element);
								}
								addJsontoArray (valuesArrayBuilder, valueArrayBuilder);
							}
							else if (value instanceof String)
							{
								addJsontoArray (valuesArrayBuilder, (String) value);
							}
						}
					}
					addJsontoObject (dataelementsObjectBuilder, key, valuesArrayBuilder);
				}
				else if (data instanceof String)
				{
					addJsontoObject (dataelementsObjectBuilder, key, (String)data);
				}
				else if (data instanceof Integer)
				{
					addJsontoObject (dataelementsObjectBuilder, key, (Integer)data);
				}
				else if (data instanceof Boolean)
				{
					addJsontoObject (dataelementsObjectBuilder, key, (Boolean) data);
				}
				else if (data != null)
				{
					addJsontoObject (dataelementsObjectBuilder, key, data.toString());
				}
			}
		}
		return dataelementsObjectBuilder;
	}

	private static void generateJsonforRelateddata (JsonObjectBuilder targetBuilder, Dataobject dataobject, StringElements publicLinkDataElements, StringElements expandRelatedData)
	{
		// Related data is written into the same builder as the fixed members and data elements, so
		// a relation key that matches an earlier member name replaces that member.
		JsonObjectBuilder relateddataObjectBuilder = targetBuilder;
		RelateddataMap relateddata = dataobject.getRelateddata();
		
		if (relateddata != null)
		{
			for (String key : relateddata.keySet())
			{
				Datacollection relatedObjects = dataobject.getRelated(key);
				// Keys listed as single-cardinality are written as one object built from the first
				// related item; any further items are not written, and an empty list writes no
				// member at all.
				if (publicLinkDataElements.contains (key))
				{
					if (!relatedObjects.isEmpty())
					{
						Dataobject relatedObject = relatedObjects.get(0);
						JsonObjectBuilder dataobjectBuilder = createJsonObjectBuilder();
						generateJsonforDataobject (dataobjectBuilder, relatedObject, publicLinkDataElements, expandRelatedData);
						addJsontoObject (relateddataObjectBuilder, key, dataobjectBuilder);
					}
				}
				else
				{
					// All other keys become an array, written as [] when the collection is empty.
					JsonArrayBuilder dataArrayBuilder = generateJsonforDataobjects (relatedObjects, publicLinkDataElements, expandRelatedData, key);
					addJsontoObject (relateddataObjectBuilder, key, dataArrayBuilder);
				}
			}
		}
		return;
	}
	
	
	private static void generateJsonforDataobject (JsonObjectBuilder dataobjectBuilder, Dataobject dataobject, StringElements publicLinkDataElements, StringElements expandRelatedData)
	{
		// A null dataobject adds nothing, so in a list it shows up as an empty object {}.
		if (dataobject == null)
		{
			return;
		}
		
		// The fixed members are written first, then data elements, then related data; a later
		// member with the same name replaces an earlier one, so a data element called id would
		// overwrite the real id.
		addJsontoObject (dataobjectBuilder, "id", dataobject.getId());
		addJsontoObject (dataobjectBuilder, SERVICE, dataobject.getService());
		addJsontoObject (dataobjectBuilder, TENANT, dataobject.getTenant());
		addJsontoObject (dataobjectBuilder, BUSTYPE, dataobject.getType());
		addJsontoObject (dataobjectBuilder, IDENTIFIER, dataobject.getIdentifier());
		addJsontoObject (dataobjectBuilder, SOURCE, dataobject.getSource());
		addJsontoObject (dataobjectBuilder, RELATIVE_PATH, dataobject.getRelativePath());
		addJsontoObject (dataobjectBuilder, RELID, dataobject.getRelId());
		addJsontoObject (dataobjectBuilder, TEMPID, dataobject.getTempId());

		UpdateActions updateAction = dataobject.getUpdateAction();
		if (updateAction != null)
		{
			// Only the op spelling is written; the legacy updateAction name is read but never
			// produced.
			addJsontoObject (dataobjectBuilder, UPDATEACTION, updateAction.value());
		}
		
		addJsontoObject (dataobjectBuilder, UPDATEMESSAGE, dataobject.getUpdateMessage());
		addJsontoObject (dataobjectBuilder, UPDATESUCCESSFUL, dataobject.isUpdateSuccessful());
		addJsontoObject (dataobjectBuilder, CESTAMP, dataobject.getCestamp());
		
		// Add the dataelements section
		generateJsonforDataelements (dataobjectBuilder, dataobject.getDataelements());
		
		// Add the relateddata section
		generateJsonforRelateddata (dataobjectBuilder, dataobject, publicLinkDataElements, expandRelatedData);
	
		return;
	}
	
	
	private static JsonArrayBuilder generateJsonforDataobjects (Datacollection dataobjects, StringElements publicLinkDataElements, StringElements expandRelatedData, String key)
	{
		JsonArrayBuilder dataArrayBuilder = createJsonArrayBuilder();
		// Each dataobject gets a fresh builder so that nested builders are never shared between
		// array entries.
		for (Dataobject dataobject : dataobjects)
		{
			JsonObjectBuilder dataobjectBuilder = createJsonObjectBuilder();
			generateJsonforDataobject (dataobjectBuilder, dataobject, publicLinkDataElements, expandRelatedData);
			addJsontoArray (dataArrayBuilder, dataobjectBuilder);
		}
		return dataArrayBuilder;
	}
	

	private static JsonArrayBuilder generateJsonforDefinitions (List<ServiceItem> definitions)
	{
		JsonArrayBuilder definitionsArrayBuilder = createJsonArrayBuilder();
		
		// Only Field and Service items are written; any other ServiceItem subtype is skipped
		// without a placeholder.
		for (ServiceItem item : definitions)
		{
			if (item instanceof Field)
			{
				JsonObjectBuilder fieldObjectBuilder = generateJsonforField ((Field) item);
				addJsontoArray (definitionsArrayBuilder, fieldObjectBuilder);
			}
			else if (item instanceof Service)
			{
				JsonObjectBuilder serviceObjectBuilder = generateJsonforService ((Service) item);
				addJsontoArray (definitionsArrayBuilder, serviceObjectBuilder);
			}
		}
		return definitionsArrayBuilder;
	}
	
	
	private static JsonObjectBuilder generateJsonforServiceItem (ServiceItem item)
	{
		// Holds the members shared by fields and services; generateJsonforService and
		// generateJsonforField add their own members to the builder it returns.
		JsonObjectBuilder labelsObjectBuilder = createJsonObjectBuilder();
		Label label = item.getLabel();
		if (label != null)
		{
			addJsontoObject (labelsObjectBuilder, LABEL, label.getText());
		}
		
		addJsontoObject (labelsObjectBuilder, NAME, item.getName());
		addJsontoObject (labelsObjectBuilder, "description", item.getDescription());

		if (item.isCustom() != null)
		{
			addJsontoObject (labelsObjectBuilder, ITEMCUSTOM, item.isCustom());
		}
		
		return labelsObjectBuilder; 
	}

	
	private static JsonObjectBuilder generateJsonforService (Service service)
	{
		JsonObjectBuilder serviceObjectBuilder = generateJsonforServiceItem (service);

		// Recurses through generateJsonforDefinitions, so nested services produce nested items
		// arrays to any depth; the items member is written even when the list is empty.
		JsonArrayBuilder definitionsArrayBuilder = generateJsonforDefinitions (service.getItems());
		addJsontoObject (serviceObjectBuilder, ITEMS, definitionsArrayBuilder);

		addJsontoObject (serviceObjectBuilder, ITEMTYPE, service.getItemType());
		addJsontoObject (serviceObjectBuilder, FIELDGROUP, service.isFieldgroup());
		
		return serviceObjectBuilder; 
	}
	
	
	private static JsonObjectBuilder generateJsonforField (Field field)
	{
		JsonObjectBuilder fieldObjectBuilder = generateJsonforServiceItem (field);
		
		String viewConfig = field.getViewConfig();
		if (viewConfig != null)
		{	
			addJsontoObject (fieldObjectBuilder, VIEW_CONFIG, viewConfig);
		}
		
		Selectable selectable = field.getSelectable();
		if (selectable != null)
		{	
			addJsontoObject (fieldObjectBuilder, SIXW, selectable.getSixw());
			Format format = selectable.getFormat();
			if (format != null)
			{
				addJsontoObject (fieldObjectBuilder, "format", format.toString());
			}
			// Editable is written only when it is explicitly false and mandatory only when it is
			// explicitly true; absent members therefore mean editable and not mandatory.
			if ((selectable.isEditable() != null) && (selectable.isEditable() == false))
			{
				addJsontoObject (fieldObjectBuilder, "editable", false);
			}
			if ((selectable.isMandatory() != null) && selectable.isMandatory())
			{
				addJsontoObject (fieldObjectBuilder, "mandatory", true);
			}
			// Extension and includeByDefault are written only for custom fields that also have a
			// selectable; includeByDefault is emitted only as false, when the field is marked NO.
			if ((field.isCustom() != null) && field.isCustom())
			{
				addJsontoObject (fieldObjectBuilder, "extension", selectable.getBusInterfaces());
				
				if (IncludeData.NO.equals(field.getIncludeByDefault()))
				{
					addJsontoObject (fieldObjectBuilder, "includeByDefault", false);
				}
			}
		}
		
		Range range = field.getRange();
		// A range with no items is left out entirely, whereas units below are written even when
		// empty, as {"item":[]}.
		if ((range != null) && !(range.getItem().isEmpty()))
		{
			JsonObjectBuilder rangeObjectBuilder = createJsonObjectBuilder();
			List<Range.Item> ranges = range.getItem();
			
			JsonArrayBuilder itemArrayBuilder = createJsonArrayBuilder();
			for (Range.Item item : ranges)
			{
				addJsontoArray (itemArrayBuilder, generateJsonforItem(item)); 
			}
			addJsontoObject (rangeObjectBuilder, ITEM, itemArrayBuilder); 
			addJsontoObject (fieldObjectBuilder, RANGE, rangeObjectBuilder);
		}
		
		Range units = field.getUnits();
		if (units != null)
		{
			JsonObjectBuilder unitsObjectBuilder = createJsonObjectBuilder();
			List<Range.Item> allUnits = units.getItem();
			
			JsonArrayBuilder itemsArrayBuilder = createJsonArrayBuilder();
			for (Range.Item item : allUnits)
			{
				addJsontoArray (itemsArrayBuilder, generateJsonforItem(item)); 
			}
			addJsontoObject (unitsObjectBuilder, ITEM, itemsArrayBuilder); 
			addJsontoObject (fieldObjectBuilder, UNITS, unitsObjectBuilder);
		}
		
		addJsontoObject (fieldObjectBuilder, ITEMTYPE, field.getItemType());
		
		return fieldObjectBuilder;
	}
	
	
	private static JsonObjectBuilder generateJsonforItem (Range.Item item)
	{
		JsonObjectBuilder itemBuilder = createJsonObjectBuilder();
		
		addJsontoObject (itemBuilder, VALUE, item.getValue());
		addJsontoObject (itemBuilder, DISPLAY, item.getDisplay()); 
		addJsontoObject (itemBuilder, DEFAULT, item.isDefault());
		addJsontoObject (itemBuilder, HELPINFO, item.getHelpinfo());
		
		return itemBuilder;
	}
	
	/**
	 * Array elements must be strings or arrays of strings, because they are cast to JsonString;
	 * any other element throws ClassCastException.
	 */
	private static void addDataelementsfromJson (Dataobject dataobject, String key, JsonValue value)
	{
		JsonValue.ValueType valueType = value.getValueType();
		if (JsonValue.ValueType.ARRAY.equals(valueType))
		{
			JsonArray values = (JsonArray) value;
			List<Object> list = new ArrayList<Object> (values.size());
			for (Object object : values)
			{
				if (object instanceof JsonArray)
				{
					JsonArray subValues = (JsonArray) object;
					List<Object> subList = new ArrayList<Object> (subValues.size());
					for (Iterator<JsonValue> it = subValues.iterator(); it.hasNext();)
					{
						JsonString subObject = (JsonString) it.next();
						subList.add(subObject.getString());
					}
					list.add(subList);
				}
				else
				{
					list.add(((JsonString)object).getString());
				}
			}
			// An empty JSON array is stored as an empty list, which generateJsonforDataelements
			// writes back as [].
			dataobject.getDataelements().put(key, list);
		}
		else if (JsonValue.ValueType.STRING.equals(valueType))
		{
			dataobject.setDataelementValue(key, ((JsonString)value).getString());
		}
		else if (JsonValue.ValueType.NUMBER.equals(valueType) || JsonValue.ValueType.TRUE.equals(valueType) || JsonValue.ValueType.FALSE.equals(valueType))
		{
			dataobject.setDataelementValue(key, value.toString());
		}
		return;
	}
	
	private static Datacollection getDataobjectsfromJson (JsonArray objectArray)
	{
		Datacollection objects = new Datacollection();
		for (Object object : objectArray)
		{
			// Elements that are not objects are dropped, so [{"id":"a"}, "x"] yields a single
			// Dataobject.
			if (object instanceof JsonObject)
			{
				objects.add(getDataobjectfromJson ((JsonObject)object));
			}
		}
		return objects;
	}

	
	private static Dataobject getDataobjectfromJson(JsonObject valueObject)
	{
		Dataobject dataobject = new Dataobject();
		// Each member is routed by its JSON type first and by its name second; a known name with
		// an unexpected type, such as "id": 5, becomes the data element id with value "5".
		for (String key : valueObject.keySet())
		{
			JsonValue value = valueObject.get(key);
			if (value != null)
			{
				switch (value.getValueType())
				{
					case STRING:
						String stringValue = ((JsonString)value).getString();
						switch (key)
						{
							case "id":
								dataobject.setId(stringValue);
								break;
							case SERVICE:
								dataobject.setService(stringValue);
								break;
							case TENANT:
								dataobject.setTenant(stringValue);
								break;
							case BUSTYPE:
								dataobject.setType(stringValue);
								break;
							case IDENTIFIER:
								dataobject.setIdentifier(stringValue);
								break;
							case SOURCE:
								dataobject.setSource(stringValue);
								break;		
							case RELATIVE_PATH:
								dataobject.setRelativePath(stringValue);
								break;
							case CESTAMP:
								dataobject.setCestamp(stringValue);
								break;
							case RELID:
								dataobject.setRelId(stringValue);
								break;
							case TEMPID:
								dataobject.setTempId(stringValue);
								break;
							// Both spellings set the same property, so when both are present the
							// one visited last wins.
							case UPDATEACTIONLEGACY:
								dataobject.setUpdateAction(UpdateActions.fromValue(stringValue));
								break;
							case UPDATEACTION:
								dataobject.setUpdateAction(UpdateActions.fromValue(stringValue));
								break;
							case UPDATEMESSAGE:
								dataobject.setUpdateMessage(stringValue);
								break;
							default:
								addDataelementsfromJson (dataobject, key, value);
						}
						break;
					case ARRAY:
						JsonArray jsonArray = valueObject.getJsonArray(key);
						// Only the first element decides: an array starting with an object is read
						// as related objects, otherwise as a data element list, and an empty array
						// is treated as a data element.
						if (!jsonArray.isEmpty() && JsonValue.ValueType.OBJECT.equals(jsonArray.get(0).getValueType()))
						{
							dataobject.addRelated(key, getDataobjectsfromJson (jsonArray));
						}
						else
						{
							addDataelementsfromJson (dataobject, key, value);
						}
						break;
					case OBJECT:
						// A single nested object becomes a relation holding one Dataobject, parsed
						// recursively.
						dataobject.addRelated(key, getDataobjectfromJson (valueObject.getJsonObject(key)));
						break;
					case TRUE:
					case FALSE:
						boolean booleanValue = valueObject.getBoolean(key);
						switch (key)
						{
							// A boolean updateSuccessful sets the flag; the same name given as a
							// string falls to the data elements instead.
							case UPDATESUCCESSFUL:
								dataobject.setUpdateSuccessful(booleanValue);
								break;
							default:
								addDataelementsfromJson (dataobject, key, value);
						}
						break;
					case NUMBER:
   						addDataelementsfromJson (dataobject, key, value);
						break;	
					// JSON null values are ignored, so such a key leaves no trace on the
					// Dataobject.
					default:			
				}
			}
		}
		return dataobject; 
	}
}
