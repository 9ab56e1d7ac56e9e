/*
 * Handles classification authoring requests: adding items to a class, checking that an item is
 * classified, removing items, querying a class's items, and setting categorization attribute
 * values. Every public method runs its work in the onExecute body of an ENOXTransaction created
 * with true, and returns the builder that execute hands back. Input problems are reported as
 * ENOXException with HTTP 400, using messages from the shared resource handler field. Most of the
 * work is delegated to static dslibClassificationUtil methods. For the add and remove methods, and
 * for public locate requests, the ADL_ODT_SCM environment variable decides a flag that is passed
 * to those methods.
 */
package com.lanvebex.enovia.xapps.dslib.V1.implementations;

import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.dslib.V1.computed_properties.dslibComputedProperties;
import com.lanvebex.enovia.xapps.dslib.V1.implementations.util.dslibClassificationUtil;
import com.lanvebex.enovia.xapps.dslib.implementations.dslibResourceHandler;
import com.lanvebex.enovia.xapps.dslib.interfaces.IdslibAuthoring;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.maskinfra.ENOXMask;
import com.lanvebex.enovia.xapps.maskinfra.ENOXNLSLabel;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.context.ENOXContextManager;
import com.lanvebex.enovia.xapps.xtools.ENOXTransaction;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.library.LibraryCentralConstants;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonValue;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;
import matrix.util.StringList;

public class dslibAuthoringImpl implements IdslibAuthoring {
	/**
	 * Builds the localized text for nearly every error thrown below, using message keys and
	 * argument arrays.
	 */
	dslibResourceHandler dslibResourceBundle = new dslibResourceHandler();
	/**
	 * Checks that ClassID is a non-blank string and ObjectsToClassify is an array of 1 to 50 JSON
	 * objects, then has dslibClassificationUtil.addEndItems attach them with the item type
	 * "dslib:ClassifiedItem".
	 */
	@Override
	public ENOXJsonObjectBuilder addClassifiedItems(Context i_context, final JsonObject ijson_input, final HttpServletRequest servletRequest) throws ENOXException {
		return (ENOXJsonObjectBuilder) new ENOXTransaction(true) {

			@Override
			public ENOXJsonObjectBuilder onExecute() throws ENOXException {
				// An absent $nonPublicResource parameter gives false, because equalsIgnoreCase
				// returns false for null; "TRUE" and "true" both give true.
				boolean isNonPublicResource =  "true".equalsIgnoreCase(servletRequest.getParameter("$nonPublicResource"));
				boolean isNotined=false;
				// Both presence checks come before the type checks, because get on a missing key
				// returns null and the getValueType call would then fail.
				if(! ijson_input.containsKey("ClassID"))
					throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dslibResourceBundle.getTranslation(i_context, "dslib.Streams.MissingParamter", new String[]{"ClassID"}));
				if(! ijson_input.containsKey("ObjectsToClassify"))
					throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dslibResourceBundle.getTranslation(i_context, "dslib.Streams.MissingParamter", new String[]{"ObjectsToClassify"}));
				// The type must be checked before getString, which throws on a non-string value
				// instead of returning it.
				if(!ijson_input.get("ClassID").getValueType().equals(JsonValue.ValueType.STRING))
					throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dslibResourceBundle.getTranslation(i_context, "dslib.Streams.NonStringParamter", new String[]{"ClassID"}));

				String classId= ijson_input.getString("ClassID");
				// Blank values are rejected after trimming, so "   " fails here the same way as
				// "".
				if(null== classId || classId.trim().isEmpty())
					throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dslibResourceBundle.getTranslation(i_context, "dslib.Streams.EmptyParamter", new String[]{"ClassID"}));

				// A JSON null or a string under this key is not a JsonArray, so it is rejected
				// here before getJsonArray can throw.
				if(!(ijson_input.get("ObjectsToClassify") instanceof JsonArray))
					throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dslibResourceBundle.getTranslation(i_context, "dslib.Streams.NonArrayParamter", new String[]{"ObjectsToClassify"}));

				JsonArray objectsToClassify = ijson_input.getJsonArray("ObjectsToClassify");
				if(null== objectsToClassify || objectsToClassify.isEmpty())
					throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dslibResourceBundle.getTranslation(i_context, "dslib.Streams.EmptyParamter", new String[]{"ObjectsToClassify"}));

				// The limit is inclusive: 50 entries pass and 51 are rejected, with "50" given as
				// the message argument.
				if(objectsToClassify.size()>50) 
					throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dslibResourceBundle.getTranslation(i_context, "dslib.Message.LimitedItems", new String[]{"50"}));

				List<JsonObject> listObjectsToClassify= new ArrayList<JsonObject>();
				// Every element must be a JSON object; an element such as "abc" rejects the whole
				// request, reported under the NonArrayParamter key.
				for(int i=0;i<objectsToClassify.size();i++) {
					JsonValue object= objectsToClassify.get(i);
					if(!object.getValueType().equals(JsonValue.ValueType.OBJECT))
						throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dslibResourceBundle.getTranslation(i_context, "dslib.Streams.NonArrayParamter", new String[]{"ObjectsToClassify"}));
					listObjectsToClassify.add(JsonObject.class.cast(object));
				}

				// Only the exact value "yes" sets the flag; "YES" or " yes" leave it false,
				// because the final equals is case- and space-sensitive.
				String scmenv =  System.getenv("ADL_ODT_SCM");
				if(scmenv != null 	&& !scmenv.trim().isEmpty() && scmenv.equals("yes"))
					isNotined=true;

				return dslibClassificationUtil.addEndItems(i_context, classId, listObjectsToClassify,"dslib:ClassifiedItem", isNonPublicResource, isNotined);
			}
		}.execute(i_context);
	}

	/**
	 * Confirms that the object named by "identifier" exists and is linked to at least one General
	 * Class, then returns a reference object that gives its source, path and type.
	 */
	@Override
	public ENOXJsonObjectBuilder locateClassifiedItem(Context i_context, final JsonObject ijson_input, final HttpServletRequest servletRequest, boolean isStandardClassifiedItem) throws ENOXException {
		return (ENOXJsonObjectBuilder) new ENOXTransaction(true) {

			@Override
			public ENOXJsonObjectBuilder onExecute() throws ENOXException {
				boolean isNonPublicResource =  "true".equalsIgnoreCase(servletRequest.getParameter("$nonPublicResource"));
				boolean isNotined=false;
				String isValidResult="OK";
				// Reference validation runs only for public requests; for non-public ones
				// isValidResult stays "OK" and the check below passes.
				if(!isNonPublicResource) {
					String scmenv =  System.getenv("ADL_ODT_SCM");
					if(scmenv != null 	&& !scmenv.trim().isEmpty() && scmenv.equals("yes"))
						isNotined=true;

					isValidResult= dslibClassificationUtil.isValidObjectReference(i_context, ijson_input, isNotined);
				}
				// The util's non-OK result text is added after the translated message, separated
				// by a space.
				if(!"OK".equals(isValidResult))
					throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dslibResourceBundle.getTranslation(i_context, "dslib.Message.InvalidObjectReference", new String[]{}) +" "+ isValidResult);

				String ciIdentifier=ijson_input.getString("identifier");
				// Any failure other than ENOXException, such as an identifier DomainObject cannot
				// parse, is reported as "object does not exist". ENOXExceptions thrown inside this
				// block are rethrown unchanged by the first catch.
				try {
					DomainObject ciDomainObject=new DomainObject(ciIdentifier);
					if(!ciDomainObject.exists(i_context))
						throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dslibResourceBundle.getTranslation(i_context, "dslib.Message.ObjectNotExist", new String[]{}));

					// Symbolic schema names are resolved to real names at run time; the flag
					// switches to the Standard Classified Item relationship.
					String relciRelationship=PropertyUtil.getSchemaProperty(i_context,"relationship_ClassifiedItem");
					if(isStandardClassifiedItem)
						relciRelationship=PropertyUtil.getSchemaProperty(i_context,"relationship_StandardClassifiedItem");
					String typeGeneralClass=PropertyUtil.getSchemaProperty(i_context,"type_GeneralClass");

					// The boolean pair and level 1 limit the expansion to one direction and one
					// hop. The last argument caps the rows at 1, which is enough to tell whether
					// any class is linked.
					MapList relObjectMapList=ciDomainObject.getRelatedObjects(i_context,
							relciRelationship,
							typeGeneralClass,
							new StringList("physicalid"), 
							null, 
							true, 
							false,
							(short) 1,
							null, 
							null,
							1);

					// No linked General Class means the object exists but is unclassified, which
					// is reported as a 400 error.
					if(relObjectMapList.isEmpty())
						throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dslibResourceBundle.getTranslation(i_context, "dslib.Message.ObjectNotClassified", new String[]{}));

				}catch (ENOXException e) {
					throw e;
				}catch (Exception e) {
					throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dslibResourceBundle.getTranslation(i_context, "dslib.Message.ObjectNotExist", new String[]{}));		
				}

				// For identifier X in the non-standard case, the result is {"ClassifiedItem":
				// {"source": ..., "identifier": "X", "relativePath":
				// "resources/v1/modeler/dslib/dslib:ClassifiedItem/X", "type":
				// "dslib:ClassifiedItem"}}.
				ENOXJsonObjectBuilder classifiedItemJsonObj=new ENOXJsonObjectBuilder();

				classifiedItemJsonObj.add("source", dslibClassificationUtil.get3DSapceURL(i_context));
				classifiedItemJsonObj.add("identifier", ciIdentifier);

				ENOXJsonObjectBuilder jsonBuilder = new ENOXJsonObjectBuilder();
				// The standard case uses the CategorizationClassifiedItem wrapper key, path
				// segment and type instead.
				if(isStandardClassifiedItem) {
					classifiedItemJsonObj.add("relativePath", "resources/v1/modeler/dslib/dslib:CategorizationClassifiedItem/"+ciIdentifier);
					classifiedItemJsonObj.add("type","dslib:CategorizationClassifiedItem");
					jsonBuilder.add("CategorizationClassifiedItem", classifiedItemJsonObj);
				}else {
					classifiedItemJsonObj.add("relativePath", "resources/v1/modeler/dslib/dslib:ClassifiedItem/"+ciIdentifier);
					classifiedItemJsonObj.add("type", "dslib:ClassifiedItem");
					jsonBuilder.add("ClassifiedItem", classifiedItemJsonObj);
				}

				return jsonBuilder;
			}
		}.execute(i_context);
	}

	/**
	 * Mirrors addClassifiedItems with the ObjectsToDeclassify key and the same 1 to 50
	 * object-array rules, then delegates to removeEndItems, which takes no item type argument.
	 */
	@Override
	public ENOXJsonObjectBuilder removeClassifiedItems(Context i_context, final JsonObject ijson_input, final HttpServletRequest servletRequest) throws ENOXException {
		return (ENOXJsonObjectBuilder) new ENOXTransaction(true) {

			@Override
			public ENOXJsonObjectBuilder onExecute() throws ENOXException {
				boolean isNonPublicResource =  "true".equalsIgnoreCase(servletRequest.getParameter("$nonPublicResource"));
				boolean isNotined=false;
				if(! ijson_input.containsKey("ClassID"))
					throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dslibResourceBundle.getTranslation(i_context, "dslib.Streams.MissingParamter", new String[]{"ClassID"}));
				if(! ijson_input.containsKey("ObjectsToDeclassify"))
					throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dslibResourceBundle.getTranslation(i_context, "dslib.Streams.MissingParamter", new String[]{"ObjectsToDeclassify"}));
				if(!ijson_input.get("ClassID").getValueType().equals(JsonValue.ValueType.STRING))
					throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dslibResourceBundle.getTranslation(i_context, "dslib.Streams.NonStringParamter", new String[]{"ClassID"}));

				String classId= ijson_input.getString("ClassID");
				if(null== classId || classId.trim().isEmpty())
					throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dslibResourceBundle.getTranslation(i_context, "dslib.Streams.EmptyParamter", new String[]{"ClassID"}));

				if(!(ijson_input.get("ObjectsToDeclassify") instanceof JsonArray))
					throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dslibResourceBundle.getTranslation(i_context, "dslib.Streams.NonArrayParamter", new String[]{"ObjectsToDeclassify"}));

				JsonArray objectsToDeclassify = ijson_input.getJsonArray("ObjectsToDeclassify");
				if(null== objectsToDeclassify || objectsToDeclassify.isEmpty())
					throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dslibResourceBundle.getTranslation(i_context, "dslib.Streams.EmptyParamter", new String[]{"ObjectsToDeclassify"}));

				// The same inclusive cap of 50 applies as when adding.
				if(objectsToDeclassify.size()>50) 
					throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dslibResourceBundle.getTranslation(i_context, "dslib.Message.LimitedItems", new String[]{"50"}));

				List<JsonObject> listObjectsToDeclassify= new ArrayList<JsonObject>();
				for(int i=0;i<objectsToDeclassify.size();i++) {
					JsonValue object= objectsToDeclassify.get(i);
					// A non-object element rejects the whole request before anything is removed.
					if(!object.getValueType().equals(JsonValue.ValueType.OBJECT))
						throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dslibResourceBundle.getTranslation(i_context, "dslib.Streams.NonArrayParamter", new String[]{"ObjectsToDeclassify"}));

					listObjectsToDeclassify.add(JsonObject.class.cast(object));
				}
				String scmenv =  System.getenv("ADL_ODT_SCM");
				if(scmenv != null 	&& !scmenv.trim().isEmpty() && scmenv.equals("yes"))
					isNotined=true;

				return dslibClassificationUtil.removeEndItems(i_context, classId, listObjectsToDeclassify, isNonPublicResource, isNotined);
			}
		}.execute(i_context);	
	}

	/**
	 * The class comes from the classID argument, not from the body. The body must give Query as a
	 * non-blank string and ClassificationAttributes as a non-empty array of strings. Unlike add
	 * and remove, there is no size cap and no environment flag.
	 */
	@Override
	public ENOXJsonObjectBuilder filterAndFetchClassifiedItems(Context i_context, final String classID, final JsonObject ijson_input, final String mask, final HttpServletRequest servletRequest) throws ENOXException {
		return (ENOXJsonObjectBuilder) new ENOXTransaction(true) {

			@Override
			public ENOXJsonObjectBuilder onExecute() throws ENOXException {
				if(! ijson_input.containsKey("Query"))
					throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dslibResourceBundle.getTranslation(i_context, "dslib.Streams.MissingParamter", new String[]{"Query"}));
				if(! ijson_input.containsKey("ClassificationAttributes"))
					throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dslibResourceBundle.getTranslation(i_context, "dslib.Streams.MissingParamter", new String[]{"ClassificationAttributes"}));
				if(!ijson_input.get("Query").getValueType().equals(JsonValue.ValueType.STRING))
					throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dslibResourceBundle.getTranslation(i_context, "dslib.Streams.NonStringParamter", new String[]{"Query"}));

				String query= ijson_input.getString("Query");
				if(null== query || query.trim().isEmpty())
					throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dslibResourceBundle.getTranslation(i_context, "dslib.Streams.EmptyParamter", new String[]{"Query"}));

				// This check and the element check below use the NonArrayParamString message key,
				// not the NonArrayParamter key used by the other methods.
				if(!(ijson_input.get("ClassificationAttributes") instanceof JsonArray))
					throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dslibResourceBundle.getTranslation(i_context, "dslib.Streams.NonArrayParamString", new String[]{"ClassificationAttributes"}));

				JsonArray classificationAttributes = ijson_input.getJsonArray("ClassificationAttributes");
				if(null== classificationAttributes || classificationAttributes.isEmpty())
					throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dslibResourceBundle.getTranslation(i_context, "dslib.Streams.EmptyParamter", new String[]{"ClassificationAttributes"}));

				List<String> listClassificationAttributes= new ArrayList<String>();
				for(int i=0;i<classificationAttributes.size();i++) {
					JsonValue object= classificationAttributes.get(i);
					if(!object.getValueType().equals(JsonValue.ValueType.STRING))
						throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dslibResourceBundle.getTranslation(i_context, "dslib.Streams.NonArrayParamString", new String[]{"ClassificationAttributes"}));

					// getString(i) cannot fail here, because the element was just confirmed to be
					// a string.
					listClassificationAttributes.add(classificationAttributes.getString(i));
				}

				// The mask and the request are passed through unchanged, so the util decides the
				// shape of the output.
				return dslibClassificationUtil.fetchFilteredClassifiedItems(i_context, classID, query, listClassificationAttributes, mask, servletRequest);
			}
		}.execute(i_context);		
	}

	/**
	 * For each input object, and for each entry in its categorizationAttributes array, the method
	 * checks the class, finds the connection from the class to the referenced object, and writes
	 * the attribute values. It collects one result per entry into "member". The input is not
	 * validated up front, so its shape is taken for granted by the getters below.
	 */
	@Override
	public ENOXJsonObjectBuilder modifyCategorizationItems(Context i_context, final JsonArray ijson_input, final String mask, final HttpServletRequest servletRequest) throws ENOXException {
		return (ENOXJsonObjectBuilder) new ENOXTransaction(true) {
			@Override
			public ENOXJsonObjectBuilder onExecute() throws ENOXException {
				// The ENOX context is derived once and reused for every attribute update and for
				// the NLS label at the end.
				ENOXContext enoContext = ENOXContextManager.getContextManager().getXContext(i_context);
				ENOXJsonArrayBuilder memberArray= new ENOXJsonArrayBuilder();
				for (int i=0; i< ijson_input.size() ; i++) {
					JsonObject catAttrObj=ijson_input.getJsonObject(i);
					JsonArray categorizationAttributes = catAttrObj.getJsonArray("categorizationAttributes");
					String referencedObjectId = catAttrObj.getJsonObject("referencedObject").getString("identifier");

					for (int j =0; j< categorizationAttributes.size();j++) {
						JsonObject catAttrDraft = categorizationAttributes.getJsonObject(j);
						String classId = catAttrDraft.getString("classId");
						JsonObject badAttributeObj = catAttrDraft.getJsonObject("attributes");

						String attrClassUsage = null;
						String attrClassName = null;
						String standardCI=null;
						String classificationDate=null;

						/* Verify that the classId is actually for a categorization class */
						try {
							// With dump, MQL returns the selected values comma-separated in select
							// order. For example, "Definition,Screws" gives the usage "Definition"
							// and the name "Screws".
							String callClassStr = MqlUtil.mqlCommand(i_context,  "print bus $1 select $2 $3 dump", new String[] { classId, "attribute[Class Usage]", "name" });
							String[] callClassStrArray = callClassStr.split(",");
							attrClassUsage = callClassStrArray[0];
							attrClassName = callClassStrArray[1];

							// Only the usage "Definition" is rejected, naming the class; any other
							// value, including an empty one, goes on.
							if (("Definition").equals(attrClassUsage)) {
								throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dslibResourceBundle.getTranslation(i_context, "dslib.Message.NotACategorizationClass", new String[] { attrClassName }));
							}
							// The code reads the second comma-separated field of this output as
							// the connection id passed on as standardCI. Output with fewer than
							// two fields counts as an invalid class and object pair.
							String relID = 	MqlUtil.mqlCommand(i_context, "query connection type $1 from $2 to $3 select $4 dump", new String[] {LibraryCentralConstants.RELATIONSHIP_STANDARD_CLASSIFIED_ITEM ,  classId, referencedObjectId, "physicalId" });
							// The whole "name,cestamp" dump line is passed on unsplit as
							// classificationDate.
							String referencedObjectNameDate = MqlUtil.mqlCommand(i_context,  "print bus $1 select $2 $3 dump", new String[] { referencedObjectId, "name", "cestamp" });
							String[] relIdArray = relID.split(",");
							if (relIdArray.length < 2)
								throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, "dslib.Message.ClassIdAndObjectIdIsInvalid");
							standardCI = relIdArray[1];
							classificationDate=referencedObjectNameDate;
						} catch (FrameworkException fe) {
							throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, "dslib.Message.ClassIdAndObjectIdIsInvalid");
						}

						ENOXJsonObjectBuilder setCategorizationAttributes = null;
						try
						{
							// The second argument is always null. Any failure is wrapped with its
							// cause into a 400 error after the stack trace is printed.
							setCategorizationAttributes = dslibClassificationUtil.setCategorizationAttributes(enoContext, null, referencedObjectId, badAttributeObj, classId, standardCI, classificationDate);

						} catch (Exception efe)
						{
							efe.printStackTrace();
							throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,"Exception while setting the attribute values",efe);
						}
						// With this mask, the util's result is replaced by classification
						// attributes freshly computed for the object and class, so the member
						// shows the stored values.
						if("dslib:ClassificationAttributesMask".equals(mask)) {
							dslibComputedProperties computedProperties = new dslibComputedProperties();
							setCategorizationAttributes = computedProperties.getClassificationAttributes(i_context, servletRequest, referencedObjectId, classId);
						}
						// Entries are added one per categorization entry, not one per input
						// object.
						memberArray.add(setCategorizationAttributes);
					}
				}

				ENOXJsonObjectBuilder resultObj= new ENOXJsonObjectBuilder();
				resultObj.add("member", memberArray);
				// totalItems counts the top-level input objects. For example, 2 objects with 3
				// entries each give 6 members but a totalItems of 2.
				resultObj.add("totalItems", ijson_input.size());
				ENOXJsonObjectBuilder nlsLabel = new ENOXJsonObjectBuilder();
				// The labels come from the requested mask and are built into the empty builder
				// passed in.
				resultObj.add("nlsLabel", ENOXNLSLabel.getNLSLabel(enoContext, new ENOXMask(enoContext, mask), nlsLabel));

				return resultObj;
			}
		}.execute(i_context);
	}
}
