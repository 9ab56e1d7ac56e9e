/*
 * Computes read-only properties for CAD objects, keyed by physical id, for callers that resolve
 * named computed properties. The file-name and CAD-origin methods first validate the ids with
 * isXCADData and then open a navigation context flagged for XCAD and CRS. They make one batched
 * navigation call and close the context in a finally block. The link, ECAD, template, symbol and
 * project methods instead run one batched database select and pair each returned select key with
 * the requested name at the same position. The two enterprise-attribute methods hand a fixed
 * interface name to dsenoComputedProperties.
 */
package com.lanvebex.enovia.xapps.dsxcad.V1.computed_properties;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.annotations.computedProperty;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.dseno.V1.computed_properties.dsenoComputedProperties;
import com.lanvebex.enovia.xapps.dsxcad.implementations.dsxcadResourceHandler;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.registry.admin.ENOCorpusRegistryManager;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.context.ENOXContextManager;
import com.lanvebex.enox.authoring.services.itf.def.v1.IENOXXCADAuthoringServices;
import com.lanvebex.enox.common.services.itf.def.IENOXComponentId;
import com.lanvebex.enox.common.services.itf.def.IENOXContext;
import com.lanvebex.enox.common.services.itf.def.IENOXProperty;
import com.lanvebex.enox.common.services.itf.utility.ENOXDeclarations;
import com.lanvebex.enox.common.services.itf.utility.ENOXServicesProvider;
import com.lanvebex.enox.common.services.itf.utility.ENOXStreamInformation;
import com.lanvebex.enox.navigation.services.itf.def.v1.IENOXXCADNavigationServices;
import com.lanvebex.enox.navigation.services.itf.utility.ENOXNavigationServicesProvider;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicEntityItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletResponse;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.Relationship;
import matrix.db.RelationshipWithSelect;
import matrix.db.RelationshipWithSelectList;
import matrix.util.StringList;
import matrix.util.UUID;

/**
 * 
 *        exposed computed properties for CAD Objects
 */
public class dsxcadComputedProperties
{

	/*
	*
	*Interface Variables
	*
	*/

	private IENOXXCADAuthoringServices		mENOXXCADAuthoringServices 		= null;
	/**
	 * Navigation service handle shared by the file-name and origin methods; each of them reassigns
	 * it before use, so no value carries over from an earlier call.
	 */
	private IENOXXCADNavigationServices		mENOXXCADNavigationServices 	= null;

	/**
	 *	return the authoring file name
	 *  @param : physicalids list of objects 
	 *  @return: list of computedproperties json object
	 **/
	@computedProperty(name = "dsmvxcad:attribute.AuthoringFile.FileName")
	public Map <String,ENOXJsonObjectBuilder> getAuthoringFileName(@context Context context,List <String> physicalids ) throws ENOXException
	{
		// Maps each requested physical id to a JSON object holding one "filename" key; an id
		// listed twice yields a single entry.
		Map <String,ENOXJsonObjectBuilder> result = new HashMap<>();
		dsxcadResourceHandler resourceHandler = new dsxcadResourceHandler();
		IENOXContext xContext = null;
		try
		{
			// Fetches the v1 navigation services for the PSU model; retrieveStreamAttributes below
			// is called on this handle.
			mENOXXCADNavigationServices = ENOXNavigationServicesProvider.getENOXXCADNavigationServices("v1", ENOXDeclarations.sENOPSUModelName);

			// Validation runs before any context is opened, so when it throws for an unknown or
			// non-XCAD id, xContext is still null and the finally block has nothing to close.
			isXCADData(context, physicalids);
			
			// Create ENOXContext
			xContext = ENOXServicesProvider.getENOXContext( ENOXDeclarations.sENOPSUModelName );
			// Both flags go into the parameter map given to init; init must run before open, and
			// the context has to be open before the navigation call uses it.
			Map<String, Object> ctxParams = new HashMap<>();
			ctxParams.put(ENOXDeclarations.sIsXCADContext, true);
			ctxParams.put(ENOXDeclarations.sIsCRSContext, true);
			xContext.init(context, ctxParams);
			xContext.open(false);

			// Create streamInfo
			Map<String, ENOXStreamInformation> streamInfo = new HashMap<>();
			// streamInfo is keyed by generated stream name, not by physical id, so this index is
			// the only way back from an id to its stream entry after the service call.
			Map<String ,String> indexPhysid2streamID = new HashMap<> ();
			for (String physicalId : physicalids)
			{
				IENOXComponentId xComponentId = ENOXServicesProvider.createComponentId( ENOXDeclarations.sENOPSUModelName , physicalId );

				// all streamInfo must have different names in case we send several ids
				String name = UUID.getNewUUIDHEXString();
				// Requests the "Authoring" stream of the component; the stream's name is filled in
				// by the navigation call.
				ENOXStreamInformation streamInfoItem = new ENOXStreamInformation(name, "Authoring", "", xComponentId, null );
				streamInfo.put(name, streamInfoItem);

				indexPhysid2streamID.put(physicalId, name);
			}

			// The service fills the ENOXStreamInformation objects in place; the loop below reads
			// getStreamName from those same objects, so the map must not be rebuilt between the
			// two steps.
			mENOXXCADNavigationServices.retrieveStreamAttributes(xContext, streamInfo);
			for (String physicalId : physicalids)
			{
				// Lookup chain: physical id to generated name, then to stream entry, then to
				// stream name. For a duplicated id the index holds only the later UUID, so only
				// that entry is read.
				String filename = streamInfo.get(indexPhysid2streamID.get(physicalId)).getStreamName();

				ENOXJsonObjectBuilder computedPropertySubObj = new ENOXJsonObjectBuilder();
				computedPropertySubObj.add("filename", filename);

				result.put(physicalId,computedPropertySubObj);
			}
		}
		catch(ENOXException ce)
		{
			// ENOXException from validation or the service is passed on unchanged, so its specific
			// translated message reaches the caller.
			throw ce;
		}
		catch( Exception e )
		{
			// Any other failure, such as a runtime error in the loops, becomes a 400 carrying the
			// translated authoring-filename message.
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
					resourceHandler.getTranslation(context, "ENOXCADObject.Property.AuthoringFilename"));
		}
		finally
		{
			try
			{
				// Closes only a context that was created. A close failure throws from finally,
				// which in Java replaces any exception already in flight and also replaces the
				// normal return.
				if(xContext != null) xContext.close();
			}
			catch(Exception contexte)
			{
				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
						resourceHandler.getTranslation(context, "ENOXCAD.Context.Close"));			
			}
		}
		return result;		
	}

	/**
	 *  return the visualization file name
	 *  @param : physicalids list of objects 
	 *  @return: list of computedproperties json object
	 */
	@computedProperty(name = "dsmvxcad:attribute.VisualizationFile.FileName")
	public Map <String,ENOXJsonObjectBuilder> getVisualizationFileName(@context Context context,List <String> physicalids ) throws ENOXException
	{
		// Same flow as the authoring file-name method, differing only in the stream kind requested
		// and in the translated error message.
		Map <String,ENOXJsonObjectBuilder> result = new HashMap<>();
		dsxcadResourceHandler resourceHandler = new dsxcadResourceHandler();
		IENOXContext xContext = null;
		try
		{
			// Reassigns the shared navigation handle before use, as every context-based method
			// here does.
			mENOXXCADNavigationServices = ENOXNavigationServicesProvider.getENOXXCADNavigationServices("v1", ENOXDeclarations.sENOPSUModelName);

			// Throws before the context exists when an id is missing or not XCAD data.
			isXCADData(context, physicalids);
			
			// Create ENOXContext
			xContext = ENOXServicesProvider.getENOXContext( ENOXDeclarations.sENOPSUModelName );

			// The XCAD and CRS flags must be in place before init; open follows init.
			Map<String, Object> ctxParams = new HashMap<>();
			ctxParams.put(ENOXDeclarations.sIsXCADContext, true);
			ctxParams.put(ENOXDeclarations.sIsCRSContext, true);
			xContext.init(context, ctxParams);
			xContext.open(false);

			// Create streamInfo
			Map<String, ENOXStreamInformation> streamInfo = new HashMap<>();
			// Index from physical id to the generated stream name, because streamInfo is keyed by
			// name.
			Map<String ,String> indexPhysid2streamID = new HashMap<> ();
			for (String physicalId : physicalids)
			{
				IENOXComponentId xComponentId = ENOXServicesProvider.createComponentId( ENOXDeclarations.sENOPSUModelName , physicalId );

				// all streamInfo must have different names in case we send several ids
				String name = UUID.getNewUUIDHEXString();
				// Requests the "Visu" stream; unlike the authoring call, the last argument is an
				// empty string rather than null.
				ENOXStreamInformation streamInfoItem = new ENOXStreamInformation(name, "Visu", "", xComponentId, "" );
				streamInfo.put(name, streamInfoItem);

				indexPhysid2streamID.put(physicalId, name);
			}

			// Fills the stream entries in place; their names are read in the next loop.
			mENOXXCADNavigationServices.retrieveStreamAttributes(xContext, streamInfo);
			for (String physicalId : physicalids)
			{
				// Resolves id to generated name, then to stream entry, then to the stream name
				// written by the service.
				String filename = streamInfo.get(indexPhysid2streamID.get(physicalId)).getStreamName();
				ENOXJsonObjectBuilder computedPropertySubObj = new ENOXJsonObjectBuilder();
				computedPropertySubObj.add("filename", filename);
				result.put(physicalId,computedPropertySubObj);
			}
		}
		catch(ENOXException ce)
		{
			// Validation and service errors keep their own messages.
			throw ce;
		}
		catch( Exception e )
		{
			// Other failures map to a 400 with the visualization-filename message.
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
					resourceHandler.getTranslation(context, "ENOXCADObject.Property.VisuFilename"));
		}
		finally
		{
			try
			{
				// A close failure throws from finally and replaces any earlier exception or the
				// return value.
				if(xContext != null) xContext.close();
			}
			catch(Exception contexte)
			{
				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
						resourceHandler.getTranslation(context, "ENOXCAD.Context.Close"));			
			}
		}
		return result;		
	}

	/**
	 *  return the CAD origin
	 *  @param : physicalids list of objects 
	 *  @return: list of computedproperties json object
	 */
	@computedProperty(name = "dsmvxcad:attribute.XCADExtension.CADOrigin")
	public Map <String,ENOXJsonObjectBuilder> getCADOrigin(@context Context context,List <String> physicalids ) throws ENOXException
	{
		// Maps each physical id to a JSON object with a "cadorigin" key.
		Map <String,ENOXJsonObjectBuilder> result = new HashMap<>();
		dsxcadResourceHandler resourceHandler = new dsxcadResourceHandler();
		IENOXContext xContext = null;
		try
		{
			// Reassigns the shared navigation handle; getENOXProperties is called on it below.
			mENOXXCADNavigationServices = ENOXNavigationServicesProvider.getENOXXCADNavigationServices("v1", ENOXDeclarations.sENOPSUModelName);

			// Rejects unknown or non-XCAD ids before any context is opened.
			isXCADData(context, physicalids);
			
			// Create ENOXContext
			xContext = ENOXServicesProvider.getENOXContext( ENOXDeclarations.sENOPSUModelName );

			// Same XCAD and CRS context setup as the file-name methods; init before open.
			Map<String, Object> ctxParams = new HashMap<>();
			ctxParams.put(ENOXDeclarations.sIsXCADContext, true);
			ctxParams.put(ENOXDeclarations.sIsCRSContext, true);
			xContext.init(context, ctxParams);
			xContext.open(false);

			// Create xcomponentIdsList, indexPhysicalId2ComponentID, internalAttributesSelect and operationsParameters
			Map<String, IENOXComponentId> indexPhysicalId2ComponentID = new HashMap <>();
			// getENOXProperties takes a list of lists, so each id gets its own one-element list.
			// The index keeps the created component id so the result map can be looked up by it,
			// which assumes the returned keys match under equals.
			List<List<IENOXComponentId>> xcomponentIdsList = new ArrayList<>();
			for (String physicalId : physicalids)
			{
				List<IENOXComponentId> xcomponentIds = new ArrayList<>();
				IENOXComponentId xComponentId = ENOXServicesProvider.createComponentId( ENOXDeclarations.sENOPSUModelName , physicalId );
				xcomponentIds.add(xComponentId);
				xcomponentIdsList.add(xcomponentIds);

				indexPhysicalId2ComponentID.put(physicalId,xComponentId);
			}

			// Asks for both origin attributes in one call so that a fallback is available per
			// object without a second round trip.
			Map<String,List<String>> internalAttributesSelect = new HashMap<>();
			List<String> listSelectAttributes = new ArrayList<>();
			internalAttributesSelect.put("InternalComponentAttributes", listSelectAttributes);
			listSelectAttributes.add(ENOXDeclarations.sCADFileOrigin);
			listSelectAttributes.add(ENOXDeclarations.sCADOrigin);

			// Computation mode is set to the sXCADOperationsWithChildrenNone declaration and
			// passed nested under the computation-parameters key.
			Map<String, Object>	operationsParameters	= new HashMap<>();
			Map<String,String> xOperationsComputationParameters = new HashMap<>();
			operationsParameters.put( ENOXDeclarations.sXCADOperationsComputationParameters ,		xOperationsComputationParameters );
			xOperationsComputationParameters.put(ENOXDeclarations.sXCADOperationsComputationMode,	ENOXDeclarations.sXCADOperationsWithChildrenNone);

			Map<IENOXComponentId, Map <String,Object>> xProperties = mENOXXCADNavigationServices.getENOXProperties(xContext, xcomponentIdsList, internalAttributesSelect, null, operationsParameters );

			for (String physicalId : physicalids)
			{
				IENOXComponentId xComponentId = indexPhysicalId2ComponentID.get(physicalId);
				// If the service returned nothing for a component, m is null and the next line
				// fails; the generic catch turns that into the CAD-origin 400.
				Map <String,Object> m = xProperties.get(xComponentId);
				Map <String,IENOXProperty> propMap = (Map <String,IENOXProperty>) m.get("InternalAttributes");
				// sCADFileOrigin wins; sCADOrigin is used only when the first is absent. When
				// neither is present the whole request fails with NotXCAD, and results already
				// built for earlier ids are discarded.
				IENOXProperty prop = propMap.get(ENOXDeclarations.sCADFileOrigin);
				String cadFileOrigin = null;
				if(prop != null) {
					cadFileOrigin = prop.getPropertyValue();
				}else {
					IENOXProperty cadOrigin = propMap.get(ENOXDeclarations.sCADOrigin);
					if(cadOrigin != null) {
						cadFileOrigin = cadOrigin.getPropertyValue();
					}else {
						throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
								resourceHandler.getTranslation(context, "ENOXCAD.Get.NotXCAD"));			
					}
				}

				ENOXJsonObjectBuilder computedPropertySubObj = new ENOXJsonObjectBuilder();
				computedPropertySubObj.add("cadorigin", cadFileOrigin);
				result.put(physicalId,computedPropertySubObj);
			}
		}
		catch(ENOXException ce)
		{
			// Keeps the NotXCAD and validation messages intact.
			throw ce;
		}
		catch( Exception e )
		{
			// Other failures, including a missing component entry or a missing attribute map,
			// become the CAD-origin 400.
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
					resourceHandler.getTranslation(context, "ENOXCADObject.Property.CADOrigin"));
		}
		finally
		{
			try
			{
				// A close failure thrown here replaces any exception or return already under way.
				if(xContext != null) xContext.close();
			}
			catch(Exception contexte)
			{
				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
						resourceHandler.getTranslation(context, "ENOXCAD.Context.Close"));			
			}
		}
		return result;		
	}
	/**
	 *  return the pointed objects id and type
	 *  @param : physicalids list of objects 
	 *  @return: list of computedproperties json object
	 */
	@computedProperty(name = "dsmvxcad:attribute.CADLink.Pointed")
	public Map <String, ENOXJsonObjectBuilder> getPointedInfo(@context Context context, List <String> physicalids) throws ENOXException
	{
		// Keys are the physical ids of the link relationships that were read, not necessarily the
		// strings passed in.
		Map <String, ENOXJsonObjectBuilder> result = new HashMap <> ();
		dsxcadResourceHandler resourceHandler = new dsxcadResourceHandler ();

		// The registry and the X context turn a business type into the meta type used in
		// "relativePath" URLs.
		ENOCorpusRegistryManager registry = ENOCorpusRegistryManager.getRegistryManager();
		ENOXContextManager contextmanager = ENOXContextManager.getContextManager();
		ENOXContext contextx = contextmanager.getXContext(context);

		IENOXContext xContext = null;

		// The dictionary tells built-in types from custom ones and checks whether a custom type
		// derives from VPMReference.
		IPLMDictionaryPublicItf dictionaryPublicItf = new IPLMDictionaryPublicFactory( ).getDictionary( );

		try {
			// The ids are read as relationship ids: the selects fetch the relationship's own
			// physicalid plus the physicalid, type and V_usage attribute of its "to" end.
			String[] objectIds = new String[physicalids.size()];
			physicalids.toArray(objectIds);
			List<String> listSelectAttributes = new ArrayList<>();
			List<String> pattern            = new ArrayList<>();
			pattern.add("to");

			// listSelectAttributes and localObjectSelects are built in the same order. The loop
			// pairs the i-th requested name with the i-th returned key, so any change to one list
			// must be made to the other at the same position.
			String typeAttribute = "physicalid";
			listSelectAttributes.add(typeAttribute);
			String typeToAttribute = pattern.get(0)+".physicalid";
			listSelectAttributes.add(typeToAttribute);
			String typeToTypeAttribute = pattern.get(0)+".type";
			listSelectAttributes.add(typeToTypeAttribute);
			String typeUsage = pattern.get(0)+".attribute[V_usage]";
			listSelectAttributes.add(typeUsage);

			StringList localObjectSelects = new StringList();
			localObjectSelects.add(typeAttribute);
			localObjectSelects.add(typeToAttribute);
			localObjectSelects.add(typeToTypeAttribute);
			localObjectSelects.add(typeUsage);

			// One batched query for all ids; the final false argument is passed through to the
			// kernel call unchanged.
			RelationshipWithSelectList relationshipWithSelectList = Relationship.getSelectRelationshipData(context,objectIds,localObjectSelects,false);

			Map<String,Object> instanceData = new HashMap<>();
			if (relationshipWithSelectList != null)
			{
				// A null list or null rows are skipped, so an empty input gives an empty map.
				for (Iterator iterator = relationshipWithSelectList.iterator(); iterator.hasNext();)
				{
					RelationshipWithSelect relationshipWithSelect = (RelationshipWithSelect) iterator.next();
					if (relationshipWithSelect != null)
					{
						List<String> ListSelectsReturned = (List<String>)relationshipWithSelect.getSelectKeys();
						if (ListSelectsReturned != null)
						{
							int selectKeysReturnedCount = ListSelectsReturned.size();
							int requestedAttributesNamesCount = listSelectAttributes.size();
							// A count mismatch means some select was not understood; the plain
							// Exception is caught below and becomes the pointed-info 400.
							if (selectKeysReturnedCount != requestedAttributesNamesCount)
							{
								throw new Exception ("selectKeysReturnedCount size != requestedAttributesNames size ==> some attributes are unkown from the kernel.");
							}
							Map<String, String> attributesMap = new HashMap<>(selectKeysReturnedCount);
							for ( int i = 0 ; i < selectKeysReturnedCount ; i++ )
							{
								String attributeName    =  listSelectAttributes.get(i);
								String selectName       =  ListSelectsReturned.get(i);
								String attributeValue   = (String) relationshipWithSelect.getSelectData(selectName);

								// Null values are left out of attributesMap, so later reads see
								// null rather than a stored null.
								if(attributeValue != null) {
									attributesMap.put(attributeName, attributeValue);	
								}

								// The physicalid select is first in the list, so a missing id
								// stops the loop at its first pass, and the check just below skips
								// that row.
								if(attributeName.equals(typeAttribute) && attributeValue == null)
								{
									break;
								}
							}

							if(attributesMap.get(typeAttribute) == null)
							{
								continue;
							}

							// Only rows with a relationship physicalid reach this point.
							ENOXJsonObjectBuilder builder = new ENOXJsonObjectBuilder();
							String sAttributePhysicalId = attributesMap.get(typeToAttribute);
							String sAttributeType = attributesMap.get(typeToTypeAttribute);
							String t = attributesMap.get(typeUsage);

							String sSpecPhysicalId = "";
							String sType = "";

							// Looks up the class of the pointed type to decide how its meta type
							// is found.
							IPLMDictionaryPublicEntityItf classEntity = dictionaryPublicItf.getClass( context , sAttributeType);
							String toType= "";
							// A custom type that derives from VPMReference uses the meta type of
							// "type_VPMReference". Every other type, custom or built-in, uses
							// "type_" plus its own name.
							if(!classEntity.isOOTB(context)) {
								if(classEntity.isKindOf(context, "VPMReference")) {
									toType = "VPMReference";
									sType = registry.getMetaTypeFromBEType(contextx, "type_"+toType);
								}
								else {
									sType = registry.getMetaTypeFromBEType(contextx, "type_"+sAttributeType );
								}
							} 
							else{
								sType = registry.getMetaTypeFromBEType(contextx, "type_"+sAttributeType );
							}

							// Only VPMReference, custom kinds of it, XCADNonPSBaseRepReference and
							// Drawing get "source" set to the literal "$3DSpace" and a "type"
							// entry; other pointed types get only "id".
							if(sAttributeType.equals("XCADNonPSBaseRepReference") || toType.equals("VPMReference") || sAttributeType.equals("VPMReference")|| sAttributeType.equals("Drawing") )
							{
								builder.add("source", "$3DSpace");
								builder.add("type", sAttributeType);
							}

							// The pointed object's physicalid is always written, even when no
							// source or URL is added.
							sSpecPhysicalId = sAttributePhysicalId; 	
							builder.add("id", sSpecPhysicalId);

							// Add Url
							if(sAttributeType.equals("XCADNonPSBaseRepReference") || toType.equals("VPMReference") || sAttributeType.equals("VPMReference") || sAttributeType.equals("Drawing")) 
							{
								// A plain VPMReference with an empty usage links to
								// "resource/v1/dseng/dseng:EngItem/<id>". Every other case,
								// including custom VPMReference kinds, links to
								// "resource/v1/dsxcad/<metaType>/<id>".
								if(sAttributeType.equals("VPMReference") && t.equals("")) {
									String url = "resource/v1/dseng/dseng:EngItem" + "/" + sSpecPhysicalId;
									builder.add("relativePath", url);
								}else
								{
									String url = "resource/v1/dsxcad/" + sType + "/" + sSpecPhysicalId;
									builder.add("relativePath", url);
								}
							}

							// A later row with the same relationship physicalid overwrites the
							// earlier entry.
							result.put(attributesMap.get(typeAttribute), builder);
						}
					}
				}
			}
			// Returning inside try still runs the finally block before the map reaches the caller.
			return result;

		}
		catch (ENOXException ce) {
			// ENOXException passes through with its own message.
			throw ce;
		}
		catch (Exception e) {
			// Any other failure becomes a 400 with the pointed-info message.
			throw new ENOXException( HttpServletResponse.SC_BAD_REQUEST, resourceHandler.getTranslation( context, "ENOXCADObject.Property.PointedInfo" ) );
		}
		finally {
			// Closes the context only if one is held; a failure here replaces the result with a
			// context-close 400.
			try {
				if ( xContext != null )
					xContext.close();
			}
			catch (Exception contexte) {
				throw new ENOXException( HttpServletResponse.SC_BAD_REQUEST, resourceHandler.getTranslation( context, "ENOXCAD.Context.Close" ) );
			}
		}
	}


	/**
	 *  return the ECAD specialization 
	 *  @param : physicalids list of objects 
	 *  @return: list of computedproperties json object
	 */
	@computedProperty(name = "dsmvxcad:attribute.ECADExtension")
	public Map <String, String> getECADExtension(@context Context context, List <String> physicalids) throws ENOXException
	{
		// The resource handler supplies the translated message for the single catch below.
		dsxcadResourceHandler resourceHandler = new dsxcadResourceHandler ();

		// Maps each physical id to the name of one ECAD interface set on the object, or to an
		// empty string when none is set.
		Map <String, String> result = new HashMap <> ();
		try {

			// get the object's ECAD interfaces
			List <String> listSelectAttributes = new ArrayList <> ();

			// Selects physicalid first, then one interface flag for each of seven ECAD interfaces.
			// The pairing below is by position, so both select lists must keep this order.
			String typeAttribute = "physicalid";
			listSelectAttributes.add (typeAttribute);

			String PLMPCBPhysicalComponent = "interface[PLMPCBPhysicalComponent]";
			listSelectAttributes.add (PLMPCBPhysicalComponent);

			String PLMPCB3DPackage = "interface[PLMPCB3DPackage]";
			listSelectAttributes.add (PLMPCB3DPackage);

			String PLMPCBPackageWrap = "interface[PLMPCBPackageWrap]";
			listSelectAttributes.add (PLMPCBPackageWrap);

			String CBDBoard = "interface[CBDBoard]";
			listSelectAttributes.add (CBDBoard);

			String CBDPanel = "interface[CBDPanel]";
			listSelectAttributes.add (CBDPanel);

			String CBDAssembly = "interface[CBDAssembly]";
			listSelectAttributes.add (CBDAssembly);
			
			String PLMPCBPackageFootprint = "interface[PLMPCBPackageFootprint]";
			listSelectAttributes.add (PLMPCBPackageFootprint);

			// Same order as listSelectAttributes; the positional pairing depends on it.
			StringList localObjectSelects = new StringList ();
			localObjectSelects.add (typeAttribute);
			localObjectSelects.add (PLMPCBPhysicalComponent);
			localObjectSelects.add (PLMPCB3DPackage);
			localObjectSelects.add (PLMPCBPackageWrap);
			localObjectSelects.add (CBDBoard);
			localObjectSelects.add (CBDPanel);
			localObjectSelects.add (CBDAssembly);
			localObjectSelects.add (PLMPCBPackageFootprint);
			
			// Unlike the link methods, the ids are read here as business objects.
			BusinessObjectWithSelectList busWithSelectList = BusinessObject.getSelectBusinessObjectData (context, physicalids.toArray (new String[physicalids.size ()]), localObjectSelects, false);

			Map <String, Object> instanceData = new HashMap <> ();
			// A null list or null rows are skipped, so an empty input returns an empty map.
			if(busWithSelectList != null) {
				for (Iterator iterator = busWithSelectList.iterator (); iterator.hasNext ();) {
					BusinessObjectWithSelect busWithSelect = (BusinessObjectWithSelect) iterator.next ();
					if (busWithSelect != null)
					{
						List <String> ListSelectsReturned = (List <String>) busWithSelect.getSelectKeys ();
						if (ListSelectsReturned != null)
						{
							int selectKeysReturnedCount = ListSelectsReturned.size ();
							int requestedAttributesNamesCount = listSelectAttributes.size ();
							// A mismatch means the kernel did not return every requested select;
							// the catch below turns this into a 400.
							if (selectKeysReturnedCount != requestedAttributesNamesCount) {
								throw new Exception ("selectKeysReturnedCount size != requestedAttributesNames size ==> some attributes are unkown from the kernel.");
							}

							Map <String, String> attributesMap = new HashMap <> (selectKeysReturnedCount);
							for (int i = 0; i < selectKeysReturnedCount; i++) {
								String attributeName = listSelectAttributes.get (i);
								String selectName = ListSelectsReturned.get (i);
								String attributeValue = (String) busWithSelect.getSelectData (selectName);

								if (attributeValue != null) {
									attributesMap.put (attributeName, attributeValue);
								}

								// Stops reading once physicalid is missing; the row is then
								// skipped by the next check.
								if (attributeName.equals (typeAttribute) && attributeValue == null) {
									break;
								}

							}

							// Rows without a physicalid add nothing to the result.
							if (attributesMap.get (typeAttribute) == null){
								continue;
							}
							// Stays empty when no flag equals "TRUE".
							String ecadSpecialization = "";
							// Checked in a fixed priority order and the first "TRUE" wins. For
							// example, an object with both CBDBoard and CBDPanel set to "TRUE"
							// yields "CBDBoard".
							if(((String) attributesMap.get (PLMPCBPhysicalComponent)).equals("TRUE")){
								ecadSpecialization = "PLMPCBPhysicalComponent";
							}
							else if(((String) attributesMap.get (PLMPCB3DPackage)).equals("TRUE")){
								ecadSpecialization = "PLMPCB3DPackage";
							}
							else if(((String) attributesMap.get (PLMPCBPackageWrap)).equals("TRUE")){
								ecadSpecialization = "PLMPCBPackageWrap";
							}
							else if(((String) attributesMap.get (CBDBoard)).equals("TRUE")){
								ecadSpecialization = "CBDBoard";
							}
							else if(((String) attributesMap.get (CBDPanel)).equals("TRUE")){
								ecadSpecialization = "CBDPanel";
							}else if(((String) attributesMap.get (CBDAssembly)).equals("TRUE")){
								ecadSpecialization = "CBDAssembly";
							}else if(((String) attributesMap.get (PLMPCBPackageFootprint)).equals("TRUE")){
								ecadSpecialization = "PLMPCBPackageFootprint";
							}
							// Keyed by the returned physicalid, so an input that differs from it
							// in form will not be found under its own string.
							result.put (attributesMap.get (typeAttribute), ecadSpecialization);

						}
					}
				}
			}
		}
		catch (Exception e) {
			// Every failure, including the count mismatch, ends as a 400 with a translated
			// message.
			throw new ENOXException (HttpServletResponse.SC_BAD_REQUEST,resourceHandler.getTranslation (context, "ENOXCADObject.Property.PointedInfo"));
		}
		

		// Reached only when no exception was thrown.
		return result;

	}


	/**
	 * throw error if not XCAD ID provided
	 *  
	 */
	private void isXCADData (Context context, List <String> physicalids) throws ENOXException
	{
		// Throws ENOXException for the first object that fails the type rules or for any id with
		// no matching object. It returns normally when all ids pass, including an empty list.
		dsxcadResourceHandler resourceHandler = new dsxcadResourceHandler ();
		// Collects the physicalids of objects that passed; after the query it is compared with the
		// input to catch ids that returned no object.
		Set<String> physicalIdSet = new HashSet<String> ();
		try {

			// get the object's type
			List <String> listSelectAttributes = new ArrayList <> ();
			// Selects physicalid, type and the two XCAD interface flags in this order; the loop
			// pairs names to returned keys by position.
			String typeAttribute = "physicalid";
			listSelectAttributes.add (typeAttribute);

			String typeType = "type";
			listSelectAttributes.add (typeType);

			String XCADExtension = "interface[XCADExtension]";
			listSelectAttributes.add (XCADExtension);

			String XCADRepExtension = "interface[XCADRepExtension]";
			listSelectAttributes.add (XCADRepExtension);

			StringList localObjectSelects = new StringList ();
			localObjectSelects.add (typeAttribute);
			localObjectSelects.add (typeType);
			localObjectSelects.add (XCADExtension);
			localObjectSelects.add (XCADRepExtension);

			// Batched read of all ids as business objects.
			BusinessObjectWithSelectList busWithSelectList = BusinessObject.getSelectBusinessObjectData (context, physicalids.toArray (new String[physicalids.size ()]), localObjectSelects, false);

			Map <String, Object> instanceData = new HashMap <> ();
			if(busWithSelectList != null) {
				for (Iterator iterator = busWithSelectList.iterator (); iterator.hasNext ();) {
					BusinessObjectWithSelect busWithSelect = (BusinessObjectWithSelect) iterator.next ();
					if (busWithSelect != null)
					{
						List <String> ListSelectsReturned = (List <String>) busWithSelect.getSelectKeys ();
						if (ListSelectsReturned != null)
						{
							int selectKeysReturnedCount = ListSelectsReturned.size ();
							int requestedAttributesNamesCount = listSelectAttributes.size ();
							// A missing select is reported as NotExists through the generic catch
							// below.
							if (selectKeysReturnedCount != requestedAttributesNamesCount) {
								throw new Exception ("selectKeysReturnedCount size != requestedAttributesNames size ==> some attributes are unkown from the kernel.");
							}

							Map <String, String> attributesMap = new HashMap <> (selectKeysReturnedCount);
							for (int i = 0; i < selectKeysReturnedCount; i++) {
								String attributeName = listSelectAttributes.get (i);
								String selectName = ListSelectsReturned.get (i);
								String attributeValue = (String) busWithSelect.getSelectData (selectName);

								if (attributeValue != null) {
									attributesMap.put (attributeName, attributeValue);
								}

								// Stops at a missing physicalid; the row is then skipped and so
								// never enters the set, which makes the final loop fail.
								if (attributeName.equals (typeAttribute) && attributeValue == null) {
									break;
								}
							}

							// Such a row leaves its id out of physicalIdSet.
							if (attributesMap.get (typeAttribute) == null){
								continue;
							}
							boolean isOk = false;

							// type and both interface flags are read as strings from the kernel
							// selects.
							String type = (String) attributesMap.get (typeType);
							String xcadEx = (String) attributesMap.get (XCADExtension);
							String xcadRepEx = (String) attributesMap.get (XCADRepExtension);
							// VPMReference must carry the XCADExtension interface. The other
							// listed XCAD types must carry XCADRepExtension.
							if(type.equals("VPMReference")){
								if (!xcadEx.equals("TRUE"))
								{
									throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
											resourceHandler.getTranslation(context, "ENOXCAD.Error.NotXCADEngItem"));				
								}
							}
							else if(type.equals("Drawing")){
								// Drawing objects need the representation interface, not the
								// extension interface.
								if (!xcadRepEx.equals("TRUE")){
									throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
											resourceHandler.getTranslation(context, "ENOXCAD.Error.NotXCADDrawing"));				
								}
							}else if(type.equals("XCADNonPSBaseRepReference")){
								// Same XCADRepExtension rule, with the generic NotXCAD message.
								if (!xcadRepEx.equals("TRUE")){
									throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
											resourceHandler.getTranslation(context, "ENOXCAD.Error.NotXCAD"));				
								}
							}else if(type.equals("XCADTemplate") || type.equals("XCADSymbol") || type.equals("XCADElectricalProject") || type.equals("XCADResource")){
								// Templates, symbols, electrical projects and resources share the
								// XCADRepExtension rule.
								if (!xcadRepEx.equals("TRUE")){
									throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
											resourceHandler.getTranslation(context, "ENOXCAD.Error.NotXCAD"));				
								}
							}
							else if(type.equals("XCADModelRepReference")){
								// Model representations follow the same rule.
								if (!xcadRepEx.equals("TRUE")){
									throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
											resourceHandler.getTranslation(context, "ENOXCAD.Error.NotXCAD"));				
								}
							}

							else if(!type.equals("VPMReference") && !type.equals("Drawing") && !type.equals("XCADNonPSBaseRepReference") && !type.equals("XCADTemplate") && !type.equals("XCADSymbol") && !type.equals("XCADElectricalProject") && !type.equals("XCADResource") && !type.equals("XCADModelRepReference")){
								// Reached for every type not listed above. The dictionary decides
								// whether a custom type derives from VPMReference, which is the
								// only way such a type can pass.
								IPLMDictionaryPublicItf dictionaryPublicItf = new IPLMDictionaryPublicFactory( ).getDictionary( );
								IPLMDictionaryPublicEntityItf classEntity = dictionaryPublicItf.getClass( context , type);
								String toType= "";
								// Built-in types never set toType, so a built-in type outside the
								// listed ones is rejected.
								if(!classEntity.isOOTB(context)) {
									if(classEntity.isKindOf(context, "VPMReference")) {
										toType = "VPMReference";
									}
								}
								// At this point type is none of the listed names, so only toType
								// can let the object pass. A custom VPMReference kind is accepted
								// without an interface check.
								if(!toType.equals("VPMReference") && !type.equals("VPMReference") && !type.equals("Drawing") && !type.equals("XCADNonPSBaseRepReference") ){

									throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
											resourceHandler.getTranslation(context, "ENOXCAD.Error.NotXCAD"));				
								}
							}

							// Only objects that passed their type rule are recorded.
							physicalIdSet.add (attributesMap.get (typeAttribute));
						}
					}
				}
			}
		}
		catch(ENOXException e) {
			// Type-rule failures keep their specific messages.
			throw e;
		}
		catch (Exception e){
			// Query or select failures are reported as NotExists.
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
					resourceHandler.getTranslation(context, "ENOXCAD.Error.NotExists"));
		}
		

		// Every input id must equal a returned physicalid. For example, with input [A, B] where
		// only A returns a row, B fails with NotExists.
		for (String physicalId : physicalids) {
			if(!physicalIdSet.contains(physicalId)) {
				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
						resourceHandler.getTranslation(context, "ENOXCAD.Error.NotExists"));				
			}
		}
	}

	/**
	 *  return the pointed objects id and type
	 *  @param : physicalids list of objects 
	 *  @return: list of computedproperties json object
	 */
	@computedProperty(name = "dsmvxcad:attribute.CADLink.PointedItem")
	public Map <String,ENOXJsonObjectBuilder> getRelatedObjects(@context Context context,List <String> physicalids ) throws ENOXException
	{
		// Maps each link relationship's physicalid to a JSON object describing the object at its
		// "to" end.
		Map <String,ENOXJsonObjectBuilder> result = new HashMap<>();

		// Registry and X context are obtained here, but this method builds its URLs from fixed
		// prefixes.
		ENOCorpusRegistryManager registry = ENOCorpusRegistryManager.getRegistryManager();
		ENOXContextManager contextmanager = ENOXContextManager.getContextManager();
		ENOXContext contextx = contextmanager.getXContext(context);

		dsxcadResourceHandler resourceHandler = new dsxcadResourceHandler();
		IENOXContext xContext = null;

		// The dictionary is used to find custom types derived from VPMReference.
		IPLMDictionaryPublicItf dictionaryPublicItf = new IPLMDictionaryPublicFactory( ).getDictionary( );

		// The ids are passed as relationship ids to the relationship select below.
		String[] objectIds = new String[physicalids.size()];
		physicalids.toArray(objectIds);
		// Select names are built from pattern[1], giving "to.physicalid", "to.type" and
		// "to.attribute[PLMEntity.V_usage]".
		String[] pattern   = {"from","to"};
		String separator = ".";

		//	get id/type/usage of the pointed object
		List<String> listSelectAttributes = new ArrayList<>();
		String physicalidAttribute = "physicalid";
		listSelectAttributes.add(physicalidAttribute);

		// Position 1 of listSelectAttributes; the reads below fetch values by these select names
		// through list indexes 1 to 3.
		String physicalid2Attribute = pattern[1] + separator + physicalidAttribute;
		listSelectAttributes.add(physicalid2Attribute);

		String type2Attribute = pattern[1] + separator + "type";
		listSelectAttributes.add(type2Attribute);

		// Uses the qualified attribute name PLMEntity.V_usage.
		String usage2Attribute = pattern[1] + separator +"attribute[PLMEntity.V_usage]";
		listSelectAttributes.add(usage2Attribute);

		// The select list sent to the kernel, built in the same order.
		StringList localObjectSelects = new StringList();
		localObjectSelects.add(physicalidAttribute);
		localObjectSelects.add(physicalid2Attribute);
		localObjectSelects.add(type2Attribute);
		localObjectSelects.add(usage2Attribute);

		try
		{
			// The select is made inside try so that kernel failures become the CAD-link 400.
			RelationshipWithSelectList relationshipWithSelectList = Relationship.getSelectRelationshipData(context,objectIds,localObjectSelects, false);
			// A null or empty result returns an empty map.
			if(relationshipWithSelectList != null && relationshipWithSelectList.size() > 0)
			{
				for (int i = 0; i < relationshipWithSelectList.size(); i++)
				{

					// Values are fetched by select name rather than by the position of the
					// returned keys, so this method has no count check.
					RelationshipWithSelect booleanData =  ((RelationshipWithSelect) relationshipWithSelectList.getElement(i));
					String attributeId  = (String) booleanData.getSelectData(physicalidAttribute);
					String to_Type       = (String) booleanData.getSelectData(listSelectAttributes.get(2));
					String usage        =  (String) booleanData.getSelectData(listSelectAttributes.get(3));
					String to_ID         =  (String) booleanData.getSelectData(listSelectAttributes.get(1));

					ENOXJsonObjectBuilder builder = new ENOXJsonObjectBuilder();
					builder.add("id", to_ID);

					String sTableName = "";
					// Only non-VPMReference types are sent to the dictionary; a custom type
					// derived from VPMReference sets sTableName.
					if(!to_Type.equals("VPMReference")) {
						IPLMDictionaryPublicEntityItf classEntity = dictionaryPublicItf.getClass( context , to_Type);

						if(!classEntity.isOOTB(context)) {
							if(classEntity.isKindOf(context, "VPMReference")) {
								sTableName = "VPMReference";
							}
						}
					}

					// VPMReference and its custom kinds get "source", "type" and a URL. Other
					// pointed types get only "id".
					if(sTableName.equalsIgnoreCase("VPMReference") || to_Type.equalsIgnoreCase("VPMReference")) {

						builder.add("source", "$3DSpace");
						builder.add("type", to_Type);

						// Usage is compared case-insensitively. For example, usage "3dpart" with
						// target P gives "resource/v1/dsxcad/dsxcad:Part/P", and any other usage
						// gives "resource/v1/dseng/dseng:EngItem/P".
						if(usage.equalsIgnoreCase("3DPart")) {
							String url = "resource/v1/dsxcad/dsxcad:Part" + "/" + to_ID;
							builder.add("relativePath", url);
						}else {
							String url = "resource/v1/dseng/dseng:EngItem" + "/" + to_ID;
							builder.add("relativePath", url);
						}
					}
					// Keyed by the relationship physicalid; a repeated key overwrites the earlier
					// entry.
					result.put(attributeId, builder);
				}
			}
		}
		catch( Exception e )
		{
			// Every exception, ENOXException included, is replaced by the CAD-link 400.
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
					resourceHandler.getTranslation(context, "ENOXCADObject.Property.CADLinkType"));
		}
		finally
		{
			try
			{
				// Closes only a held context; a failure would replace the result with a
				// context-close 400.
				if(xContext != null) xContext.close();
			}
			catch(Exception contexte)
			{
				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
						resourceHandler.getTranslation(context, "ENOXCAD.Context.Close"));	
			}
		}

		return result;	
	}

	// ------------------------------------------------------------------------------------------------------------------------------
	//
	// DrawingEnterpriseAttributes
	//
	// -------------------------------------------------------------------------------------------------------------------------------
	//
	// property to call on Drawing Object
	// program.CP.DrawingEnterpriseAttributes
	@computedProperty(name = "dsmvxcad:program.CP.DrawingEnterpriseAttributes")
	public ENOXJsonObjectBuilder getDrawingEnterpriseAttributes(@context Context context, String objectId) throws Exception
	{
		// Handles one object id and returns one builder rather than a map.
		dsenoComputedProperties ecp = new dsenoComputedProperties();
		// interfaceInternalName: The interfaceInternalName of the interface where the enterprise interface is attached
		String interfaceInternalName = "XP_Drawing_Ext";

		// The returned builder is produced by the delegate for the given interface and object.
		return ecp.getEnterpriseAttributes(context, interfaceInternalName, objectId);	
	}

	// ------------------------------------------------------------------------------------------------------------------------------
	//
	// FamilyEnterpriseAttributes
	//
	// -------------------------------------------------------------------------------------------------------------------------------
	//
	// property to call on XCADModelRepReference Object
	// dsmvxcad:FamilyEnterpriseAttributes
	@computedProperty(name = "dsmvxcad:FamilyEnterpriseAttributes")
	public ENOXJsonObjectBuilder getFamilyEnterpriseAttributes(@context Context context, String objectId) throws Exception
	{
		// Same delegation as the drawing variant, for the model-representation extension interface
		// "XP_XCADModelRepReference_Ext".
		dsenoComputedProperties ecp = new dsenoComputedProperties();
		// interfaceInternalName: The interfaceInternalName of the interface where the enterprise interface is attached
		String interfaceInternalName = "XP_XCADModelRepReference_Ext";

		return ecp.getEnterpriseAttributes(context, interfaceInternalName, objectId);	
	}

	// ------------------------------------------------------------------------------------------------------------------------------
	//
	// Template Properties
	//
	// -------------------------------------------------------------------------------------------------------------------------------
	@computedProperty(name = "dsmvxcad:attribute.Template")
	public Map <String,ENOXJsonObjectBuilder> getTemplateAttributes(@context Context context,List <String> templates ) throws Exception
	{
		// No XCAD validation and no exception wrapping: kernel errors and the count-mismatch
		// Exception reach the caller as thrown.
		Map <String,ENOXJsonObjectBuilder> result = new HashMap<>();

		// get the object's type
		List <String> listSelectAttributes = new ArrayList <> ();
		String typeAttribute = "physicalid";
		listSelectAttributes.add (typeAttribute);

		String typeType = "type";
		listSelectAttributes.add (typeType);

		String CADInfo = "attribute[XCADTemplate.V_CADInfo]";
		listSelectAttributes.add (CADInfo);

		String PersistencyType = "attribute[XCADTemplate.V_PersistencyType]";
		listSelectAttributes.add (PersistencyType);

		StringList localObjectSelects = new StringList ();
		localObjectSelects.add (typeAttribute);
		localObjectSelects.add (typeType);
		localObjectSelects.add (CADInfo);
		localObjectSelects.add (PersistencyType);

		// Reads the template ids as business objects in one batch.
		BusinessObjectWithSelectList busWithSelectList = BusinessObject.getSelectBusinessObjectData (context, templates.toArray (new String[templates.size ()]), localObjectSelects, false);

		Map <String, Object> instanceData = new HashMap <> ();
		if(busWithSelectList != null) {
			for (Iterator iterator = busWithSelectList.iterator (); iterator.hasNext ();) {
				BusinessObjectWithSelect busWithSelect = (BusinessObjectWithSelect) iterator.next ();
				if (busWithSelect != null)
				{
					List <String> ListSelectsReturned = (List <String>) busWithSelect.getSelectKeys ();
					if (ListSelectsReturned != null)
					{
						int selectKeysReturnedCount = ListSelectsReturned.size ();
						int requestedAttributesNamesCount = listSelectAttributes.size ();
						// The mismatch check guards the positional pairing of names and returned
						// keys below.
						if (selectKeysReturnedCount != requestedAttributesNamesCount) {
							throw new Exception ("selectKeysReturnedCount size != requestedAttributesNames size ==> some attributes are unkown from the kernel.");
						}

						Map <String, String> attributesMap = new HashMap <> (selectKeysReturnedCount);
						// Unlike the ECAD and validation methods, there is no early stop on a
						// missing physicalid. Such a row is stored under a null key, which HashMap
						// allows.
						for (int i = 0; i < selectKeysReturnedCount; i++) {
							String attributeName = listSelectAttributes.get (i);
							String selectName = ListSelectsReturned.get (i);
							String attributeValue = (String) busWithSelect.getSelectData (selectName);

							if (attributeValue != null) {
								attributesMap.put (attributeName, attributeValue);
							}
						}

						// Each builder always exists, so an object with neither attribute maps to
						// an empty JSON object.
						ENOXJsonObjectBuilder builder = new ENOXJsonObjectBuilder();
						// Absent values are omitted rather than written as null, because nulls
						// never entered attributesMap.
						if(attributesMap.containsKey(CADInfo)) {
							builder.add("cadinfo", attributesMap.get(CADInfo));
						}

						if(attributesMap.containsKey(PersistencyType)) {
							builder.add("persistencytype", attributesMap.get(PersistencyType));
						}

						// A later row with the same physicalid replaces the earlier builder.
						result.put(attributesMap.get (typeAttribute),builder);
					}
				}
			}
		}

		// An empty or unmatched input gives an empty map.
		return result;	
	}

	// ------------------------------------------------------------------------------------------------------------------------------
	//
	// Symbol Properties
	//
	// -------------------------------------------------------------------------------------------------------------------------------
	@computedProperty(name = "dsmvxcad:attribute.Symbol")
	public Map <String,ENOXJsonObjectBuilder> getSymbolAttributes(@context Context context,List <String> symbols ) throws Exception
	{
		// Same select-and-pair pattern as the template method, reading the one measurement
		// attribute; failures propagate unwrapped.
		Map <String,ENOXJsonObjectBuilder> result = new HashMap<>();

		// get the object's type
		List <String> listSelectAttributes = new ArrayList <> ();
		String typeAttribute = "physicalid";
		listSelectAttributes.add (typeAttribute);

		String typeType = "type";
		listSelectAttributes.add (typeType);

		// Third select position, so its returned key is the third entry of the returned select
		// keys.
		String Measurement = "attribute[XCADSymbol.V_Measurement]";
		listSelectAttributes.add (Measurement);

		StringList localObjectSelects = new StringList ();
		localObjectSelects.add (typeAttribute);
		localObjectSelects.add (typeType);
		localObjectSelects.add (Measurement);

		// Reads the symbol ids as business objects in one batch.
		BusinessObjectWithSelectList busWithSelectList = BusinessObject.getSelectBusinessObjectData (context, symbols.toArray (new String[symbols.size ()]), localObjectSelects, false);

		Map <String, Object> instanceData = new HashMap <> ();
		if(busWithSelectList != null) {
			for (Iterator iterator = busWithSelectList.iterator (); iterator.hasNext ();) {
				BusinessObjectWithSelect busWithSelect = (BusinessObjectWithSelect) iterator.next ();
				if (busWithSelect != null)
				{
					List <String> ListSelectsReturned = (List <String>) busWithSelect.getSelectKeys ();
					if (ListSelectsReturned != null)
					{
						int selectKeysReturnedCount = ListSelectsReturned.size ();
						int requestedAttributesNamesCount = listSelectAttributes.size ();
						// Guards the positional pairing; an unknown attribute raises a plain
						// Exception.
						if (selectKeysReturnedCount != requestedAttributesNamesCount) {
							throw new Exception ("selectKeysReturnedCount size != requestedAttributesNames size ==> some attributes are unkown from the kernel.");
						}

						Map <String, String> attributesMap = new HashMap <> (selectKeysReturnedCount);
						for (int i = 0; i < selectKeysReturnedCount; i++) {
							String attributeName = listSelectAttributes.get (i);
							String selectName = ListSelectsReturned.get (i);
							String attributeValue = (String) busWithSelect.getSelectData (selectName);

							if (attributeValue != null) {
								attributesMap.put (attributeName, attributeValue);
							}
						}

						// Adds "measurement" only when a value was returned, leaving an empty
						// object otherwise.
						ENOXJsonObjectBuilder builder = new ENOXJsonObjectBuilder();
						if(attributesMap.containsKey(Measurement)) {
							builder.add("measurement", attributesMap.get(Measurement));
						}

						// Keyed by the returned physicalid, which may be null because missing ids
						// are not skipped here.
						result.put(attributesMap.get (typeAttribute),builder);
					}
				}
			}
		}

		return result;	
	}

	// ------------------------------------------------------------------------------------------------------------------------------
	//
	// ElecProject Properties
	//
	// -------------------------------------------------------------------------------------------------------------------------------
	@computedProperty(name = "dsmvxcad:attribute.ElecProject")
	public Map <String,ENOXJsonObjectBuilder> getElecProjectAttributes(@context Context context,List <String> elecprojects ) throws Exception
	{
		// Same pattern again, with three optional project attributes; nothing is validated or
		// wrapped.
		Map <String,ENOXJsonObjectBuilder> result = new HashMap<>();

		// get the object's type
		List <String> listSelectAttributes = new ArrayList <> ();
		String typeAttribute = "physicalid";
		listSelectAttributes.add (typeAttribute);

		String typeType = "type";
		listSelectAttributes.add (typeType);

		// Contract number and customer name occupy positions 2 and 3, before the design office
		// name; both select lists keep that order.
		String _CN = "attribute[XCADElectricalProject.V_ContractNumber]";
		listSelectAttributes.add (_CN);

		String _CTN =  "attribute[XCADElectricalProject.V_CustomerName]";
		listSelectAttributes.add (_CTN);

		String DesignOfficeName = "attribute[XCADElectricalProject.V_DesignOfficeName]";
		listSelectAttributes.add (DesignOfficeName);

		StringList localObjectSelects = new StringList ();
		localObjectSelects.add (typeAttribute);
		localObjectSelects.add (typeType);
		localObjectSelects.add (_CN);
		localObjectSelects.add (_CTN);
		localObjectSelects.add (DesignOfficeName);

		// Reads the project ids as business objects in one batch.
		BusinessObjectWithSelectList busWithSelectList = BusinessObject.getSelectBusinessObjectData (context, elecprojects.toArray (new String[elecprojects.size ()]), localObjectSelects, false);

		Map <String, Object> instanceData = new HashMap <> ();
		if(busWithSelectList != null) {
			for (Iterator iterator = busWithSelectList.iterator (); iterator.hasNext ();) {
				BusinessObjectWithSelect busWithSelect = (BusinessObjectWithSelect) iterator.next ();
				if (busWithSelect != null)
				{
					List <String> ListSelectsReturned = (List <String>) busWithSelect.getSelectKeys ();
					if (ListSelectsReturned != null)
					{
						int selectKeysReturnedCount = ListSelectsReturned.size ();
						int requestedAttributesNamesCount = listSelectAttributes.size ();
						if (selectKeysReturnedCount != requestedAttributesNamesCount) {
							throw new Exception ("selectKeysReturnedCount size != requestedAttributesNames size ==> some attributes are unkown from the kernel.");
						}

						Map <String, String> attributesMap = new HashMap <> (selectKeysReturnedCount);
						for (int i = 0; i < selectKeysReturnedCount; i++) {
							String attributeName = listSelectAttributes.get (i);
							String selectName = ListSelectsReturned.get (i);
							String attributeValue = (String) busWithSelect.getSelectData (selectName);

							if (attributeValue != null) {
								attributesMap.put (attributeName, attributeValue);
							}
						}

						// Each of the three keys is written only when its value was returned, so
						// the object holds zero to three entries.
						ENOXJsonObjectBuilder builder = new ENOXJsonObjectBuilder();
						if(attributesMap.containsKey(_CN)) {
							builder.add("contractnumber", attributesMap.get(_CN));
						}

						if(attributesMap.containsKey(_CTN)) {
							builder.add("customername", attributesMap.get(_CTN));
						}

						if(attributesMap.containsKey(DesignOfficeName)) {
							builder.add("designofficename", attributesMap.get(DesignOfficeName));
						}

						// A later row with the same physicalid overwrites the earlier one.
						result.put(attributesMap.get (typeAttribute),builder);
					}
				}
			}
		}

		return result;	
	}

}
