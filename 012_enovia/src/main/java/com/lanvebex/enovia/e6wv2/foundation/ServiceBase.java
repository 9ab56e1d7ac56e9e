/*
 * Runs named services for reading or saving object data inside one database transaction per call.
 * The public getData and saveData overloads fill in defaults and then call processServiceRequest.
 * That method checks licenses and turns the slash-separated service path into a definition tree.
 * For a read it applies the $include/$fields filters and gathers data recursively through
 * getServiceData; for a save it passes the input to ServiceSave. getServiceData flattens each
 * returned collection, runs field JPOs, sorting and image and URL enrichment, recurses into
 * included child definitions and then strips transient fields. Path ids, target flags, include
 * states and field lists are written straight into the Service and DataobjectDefinition objects,
 * so those objects are changed by every call.
 */
package com.lanvebex.enovia.e6wv2.foundation;

import com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ExtensionUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.PropertyUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollections;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datafunctions;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.DataobjectDefinition;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpressionType;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Field;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Format;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Image;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ImageSize;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ImageSource;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.IncludeData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.IndexQueryData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.JpoData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Label;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Range;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ReturnedData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Service;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceItem;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Sort;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Servicedata;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.UpdateActions;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.ArgMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelateddataMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.Sortdata;
import com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource;
import com.lanvebex.enovia.e6wv2.foundation.util.LicenseUtil;
import com.lanvebex.enovia.e6wv2.foundation.util.StringUtil;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.fcs.mcs.FileURL;
import com.calnera.fcs.mcs.FileURLDefaultPolicy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.json.JsonObjectBuilder;
import javax.servlet.http.HttpServletRequest;

import matrix.db.BusinessObjectProxy;
import matrix.db.Context;
import matrix.util.StringList;

/**
 * Has no instance state; every member is static, and callers use the getData and saveData entry
 * points.
 */
public class ServiceBase implements ServiceConstants {
	
	
	/**
	 * Shared read-only empty list. convertToList returns it when a filter parameter is absent, and
	 * it replaces a filter list whose only entry is "all" or "none". The unmodifiable wrapper
	 * rejects any add.
	 */
	private static List<String> EMPTY_LIST = Collections
			.unmodifiableList(new ArrayList<String>(0));
	
	
	
	
	/**
	 * The parameters carry only the service name, so processServiceRequest later installs an empty
	 * ArgMap and no $ids, $include or $fields apply.
	 */
	public static Servicedata getData (Context ctx, final String serviceName) throws FoundationException{
	
		ServiceParameters parameters = new ServiceParameters();
		parameters.setServiceName(serviceName);
		
		return getData(ctx, parameters);
	}
	
	public static Servicedata getData (Context ctx, final ServiceParameters parameters) throws FoundationException{

		// A debug handle is started only when parameters exist. With null parameters, 0 is passed
		// and processServiceRequest throws the "Service Name is required" exception inside the
		// transaction's try block, so the transaction is aborted.
		return getData(ctx, parameters, parameters!=null ? FoundationUtil.startDebug(parameters):0L);		
	}

	public static Servicedata getData (Context ctx, final ServiceParameters parameters, final long debug) throws FoundationException{
		// Passes no request payload, so the read starts from the ids carried by the service path
		// or $ids rather than from input objects.
		return getData(ctx, null, parameters, debug);		
	}
	
	/**
	 * Opens the transaction before the try block, so a failure to start it propagates without an
	 * abort call. Any exception from processing or from the commit aborts the transaction and is
	 * wrapped by FoundationException.processException.
	 */
	public static Servicedata getData (Context ctx, final Servicedata serviceDataRequest, final ServiceParameters parameters, final long debug) throws FoundationException {
		FoundationUtil.debug("starting transaction...", debug);
		ContextUtil.startTransaction(ctx, true);
		FoundationUtil.debug("starting transaction... done", debug);
		try { 
			// readOnly=true routes processServiceRequest into the query branch instead of the
			// ServiceSave update branch.
			Servicedata result = processServiceRequest(ctx, serviceDataRequest, parameters, true, debug);
			
			FoundationUtil.debug("committing transaction...", debug);
			ContextUtil.commitTransaction(ctx);
			FoundationUtil.debug("committing transaction... done", debug);
			
			return result;
		} catch (Exception e) {
			ContextUtil.abortTransaction(ctx);
			throw FoundationException.processException(ctx, e);
		}finally{
			// Runs after success as well as failure; client messages are cleared only when the
			// context is not in the middle of an abort.
			if (!( ContextUtil.isTransactionAborting(ctx))) {
				ContextUtil.clearClientMessages(ctx);
			}
		}
	}

	public static Servicedata saveData (Context ctx, final Servicedata serviceDataRequest, final String serviceName) throws FoundationException{
		
		ServiceParameters parameters = new ServiceParameters();
		parameters.setServiceName(serviceName);
		
		return saveData(ctx, serviceDataRequest, parameters);		
	}

	public static Servicedata saveData (Context ctx, final Servicedata serviceDataRequest, final ServiceParameters parameters) throws FoundationException{
	
		return saveData(ctx, serviceDataRequest, parameters, FoundationUtil.startDebug(parameters));		
	}
	
	/**
	 * Uses the same transaction pattern as the four-argument getData, but passes readOnly=false so
	 * the request goes to ServiceSave.updateInputData.
	 */
	public static Servicedata saveData (Context ctx, final Servicedata serviceDataRequest, final ServiceParameters parameters, final long debug) throws FoundationException {
		FoundationUtil.debug("starting transaction...", debug);
		ContextUtil.startTransaction(ctx, true);
		FoundationUtil.debug("starting transaction... done", debug);
		try { 
			Servicedata serviceData = serviceDataRequest;
			// A null request becomes an empty Servicedata. Because processServiceRequest therefore
			// always sees a non-null request on save, a service without a data object definition
			// always fails with "Service data is not modifiable".
			if (serviceData==null) {
				serviceData = new Servicedata();
			}
			Servicedata result = processServiceRequest(ctx, serviceData, parameters, false, debug);
			
			FoundationUtil.debug("committing transaction...", debug);
			ContextUtil.commitTransaction(ctx);
			FoundationUtil.debug("committing transaction... done", debug);
			
			return result;
		} catch (Exception e) {
			ContextUtil.abortTransaction(ctx);
			throw FoundationException.processException(ctx, e);
		}finally{
			if (!( ContextUtil.isTransactionAborting(ctx))) {
				ContextUtil.clearClientMessages(ctx);
			}
		}
	}
	
	
	
	
	/*************************************************************************************************
	 * Process 
	 ***********************************************************************************************/	
	private static Servicedata processServiceRequest (Context context, Servicedata serviceDataRequest, final ServiceParameters parameters, final boolean readOnly, final long debug) throws FoundationException  {

		// Null parameters and a missing name both end in the same exception, before any license or
		// definition work runs.
		String name = parameters!=null ? parameters.getServiceName() : null; 
		if (name==null) {
			throw new FoundationException("ServiceBase: Service Name is required."); 
		}
		// Guarantees a non-null args map for the many get calls below. This mutates the caller's
		// ServiceParameters object.
		if (parameters.getServiceArgs()==null) {
			parameters.setServiceArgs(new ArgMap());
		}

		FoundationUtil.debug("checking foundation license...", debug);
		// The foundation-level license is checked before the service definition is even looked up;
		// the per-service license is checked later in processServicePath.
		LicenseUtil.checkLicenseFoundation(context, parameters.getHttpRequest());
		FoundationUtil.debug("checking foundation license... done.", debug);
		
		// $ids can supply an object id that the path itself does not carry; processServicePath
		// consumes it for the first definition that still lacks an id.
		final String $ids = parameters.getServiceArgs().get("$ids");
	
		/**
		 * Get the Service definition from the component JSON file 
		 */
		Service serviceDefinition = processServicePath(context, name, debug, parameters.getHttpRequest(), $ids, readOnly);
		// This may no longer be the definition's original root. On reads without ids,
		// processServicePath can replace it with the deepest sub-service named in the path.
		DataobjectDefinition requestedDataobjectDefinition = serviceDefinition.getDataobjectDefinition();

		Servicedata returnedData = new Servicedata();
		// Both lists are copied from the definition so that the response carries them whichever
		// branch runs below.
		returnedData.getSingleCardinality().addAll(serviceDefinition.getSingleCardinality());
		returnedData.getStructured().addAll(serviceDefinition.getStructured());

			
		if (requestedDataobjectDefinition!=null) {
		
			// Overwrites the caller's service name with the definition name. For a path such as
			// "parts/123/children", later code sees the root definition's name rather than the
			// whole path.
			parameters.setServiceName(requestedDataobjectDefinition.getName());
			
			// process definition request
			if (readOnly) {
				// "$definition=nodata" skips data retrieval entirely. Because "nodata" is neither
				// null nor FALSE, the definition-items block further down still runs, so the
				// response holds only metadata.
				if(!("nodata".equalsIgnoreCase(parameters.getServiceArgs().get("$definition")))){
					
					// Filtering the Attribute/Relationship(fields) based on service_name and fields parameter
					String pservices = parameters.getServiceArgs().get("$include");
					String pfields = parameters.getServiceArgs().get("$fields");
	
					// process service and field filters ($fields, $include)
					filterServicesAndFields(requestedDataobjectDefinition, pservices, pfields);
					
					// Create a new service collection data object
					Datacollection dataCollection = new Datacollection();
					// Objects sent with the read request seed the query. They are copied into a
					// fresh collection, so the request's own list is not handed on.
					if (serviceDataRequest != null) {
						dataCollection.getDataobjects().addAll(serviceDataRequest.getData());
					}
					
					// execute the service against the objects
					Datacollections returnedDatacollections = getServiceData(context, requestedDataobjectDefinition, dataCollection, parameters, true, debug);
				
					// add collection of objects to the return data
					if (!(returnedDatacollections.getDatacollections().isEmpty())) {
						// All returned collections are merged into one flat data list. When a
						// target child service replaced the result, these are that child's
						// objects.
						for (Datacollection datacollection: returnedDatacollections.getDatacollections()) {
							returnedData.getData().addAll(datacollection.getDataobjects());
						}
					}

					// move info messages to service data { if any }
					returnedData.setInfo(returnedDatacollections.getInfo());
					// Info and summary are moved from the collections onto the response and then
					// nulled on the collections, so each appears only once.
					returnedData.setSummary(returnedDatacollections.getSummary());
					returnedData.setDataCollectionName(returnedDatacollections.getDataCollectionName());
					returnedData.setSummaryObjectName(returnedDatacollections.getSummaryObjectName());
	
					returnedDatacollections.setInfo(null);
					returnedDatacollections.setSummary(null);
	
					// The collection name may be a target child's name. When that name is listed
					// as structured, the "Root_Service" marker is added so the response shows that
					// its top level is structured.
					if(returnedData.getStructured().contains(returnedDatacollections.getName())){
						returnedData.getStructured().add("Root_Service");
					}
				}
			} else {
	
				// The update action comes from the parameters first and falls back to the default
				// that ServiceResource derives from the HTTP request.
				UpdateActions updateAction = parameters.getDefaultUpdateAction();
				if (updateAction==null) {
					updateAction = ServiceResource.getDefaultUpdateAction(parameters.getHttpRequest());
				}
				
				List<String> info = new ArrayList<String>();
				// ServiceSave fills the info list with per-object messages and returns the objects
				// it processed, which fully replace the response data.
				List<Dataobject> retData = ServiceSave.updateInputData(context, requestedDataobjectDefinition, serviceDataRequest, parameters, updateAction, info);
				
				returnedData.setDataCollectionName(requestedDataobjectDefinition.getDataCollectionName());
				returnedData.getData().clear();
				returnedData.getData().addAll(retData);
				if (!(info.isEmpty())) {
					// Messages are joined with ";", so ["locked","no access"] becomes "locked;no
					// access".
					returnedData.setInfo(StringUtil.join(info, ";"));
					// 400 when nothing was saved, 207 (multi-status) otherwise
					returnedData.setStatusCode(retData.isEmpty() ? 400 : 207);
				}
			}
			
		} else if (serviceDataRequest != null) {
			// Reached only when the service has no data object definition; such services can be
			// read without input but accept no submitted data.
			throw new FoundationException("Service data is not modifiable.");
		}
		
		
		// process items request
		if (parameters.getServiceArgs().get("$definition") != null 
				&& !"FALSE".equalsIgnoreCase(parameters.getServiceArgs().get("$definition"))) {
			
			// Processes Service Definition
			FoundationUtil.debug("processing service definition...", debug);
			// Runs for any $definition value other than FALSE, for example "true", "full" or
			// "nodata". Only "full" later adds the per-field viewConfig to every field.
			processDefinitionItems(context, serviceDefinition, parameters);
			returnedData.getDefinition().addAll(serviceDefinition.getItems());
			returnedData.setLabel(serviceDefinition.getLabel());
			FoundationUtil.debug("processing service definition... done.", debug);
		}
		
		// Every successful response carries the CSRF key derived from the context and the HTTP
		// request.
		returnedData.setCsrf( ContextUtil.getCSRFKey(context, parameters.getHttpRequest())) ;
		
		FoundationUtil.debug("service data processing completed.", debug);

		return returnedData;
	}


	/*************************************************************************************************
	 * Resolves the service path (service/subservice/id...) into the service definition
	 ***********************************************************************************************/		
	private static Service processServicePath(Context context, final String name, final long debug, HttpServletRequest httpRequest, final String $ids, final boolean readOnly) throws FoundationException  {
		// Set once any path token has been taken as an id, or $ids has been applied. Once set,
		// later sub-services no longer replace the top-level definition.
		boolean idsUsed = false;
		// "parts/123/children" splits into ["parts","123","children"]; tokens are removed from
		// this list as they are processed.
		StringList list = FrameworkUtil.split(name, "/");
		// first token is always the name of the service
		String serviceName = (String) list.remove(0);

		// Get the Service definition from the component JSON file 
		FoundationUtil.debug("getting service definition...", debug);
		// Only the first path token names the service definition; the remaining tokens are
		// sub-service names or ids.
		Service serviceDefinition = ServiceDefinition.getServiceDefinition(context, serviceName);
		FoundationUtil.debug("getting service definition... done.", debug);
		if(serviceDefinition==null){
			String widgetNotfoundException = PropertyUtil.getTranslatedValue(context, "Foundation", "emxFoundation.Widget.Error.WidgetNotFound");
			// The attempt is logged to standard output with the user before a user-level exception
			// with the translated message is thrown.
			System.out.println("User: "+ context.getUser() +" requesting non-existent Service: "+serviceName+" "+new Date());
			throw new FoundationUserException(serviceName + ": " + widgetNotfoundException);
		}
		
		// Check for the license mapped to the Widget
		if (serviceDefinition.getLicense()!=null) {
			FoundationUtil.debug("checking service license...", debug);
			// The service license is checked only when the definition declares one.
			LicenseUtil.checkLicense(context, serviceDefinition.getLicense(), serviceName, httpRequest);
			FoundationUtil.debug("checking service license... done.", debug);
		}

		String idsToUse = $ids;
		DataobjectDefinition descend = null;
		// Without a data object definition the remaining path tokens are ignored and nothing
		// receives an id.
		DataobjectDefinition root = serviceDefinition.getDataobjectDefinition();
		
		if (root!=null) {
			FoundationUtil.debug("processing service path...", debug);
			descend = root;
			String descendName = serviceName;
			// Each pass removes the token at idx and decrements idx, so idx is 0 on every pass and
			// the list is consumed from front to back until it is empty.
			for (int idx=0; idx < list.size(); idx++) {
				String subName = (String) list.remove(idx--);
				// Empty tokens produced by "//" or a trailing "/" are skipped.
				if ("".equals(subName.trim())) {
					continue;
				}
				DataobjectDefinition subDescend = getSubService(context, descend, subName);
				
				if (subDescend == null) {
					// If not found, then set it as this descend's Id.
					descend.setId( (descend.getId()==null) ? subName : (descend.getId() + "/"+ subName));
					idsUsed = true;
					continue;
				} else {
					descendName = descendName + "/" +subName;
				}
				
				// Each sub-service license is checked under the accumulated path name, for example
				// "parts/children".
				LicenseUtil.checkLicense(context, subDescend.getLicense(), descendName, httpRequest);
				
				// Logic for setting the Root ID from the URL
				if (idsToUse!= null && descend.getId()==null) {
					// $ids is used once, by the first definition that has no id when a sub-service
					// is entered. For "parts/children" with $ids=X, the root gets X.
					descend.setId(idsToUse);
					idsToUse = null;
					idsUsed = true;
				} else if (readOnly  && descend.getId()==null && !idsUsed) {
		
					// On a read with no path id and no $ids, the sub-service becomes the top-level
					// definition, so "parts/children" queries children directly instead of via
					// parents.
					serviceDefinition.setDataobjectDefinition(subDescend);
				}
				
				// The chain is narrowed to exactly one related definition per step and marked as
				// target. getServiceData then replaces the parent's result with this child's, and
				// ALWAYS keeps the child through filtering.
				descend.setTarget(true);
				descend.getRelatedDataobjectDefinition().clear();
				descend.getRelatedDataobjectDefinition().add(subDescend);
				subDescend.setTarget(true);
				subDescend.setIncludeByDefault(IncludeData.ALWAYS);
		
				descend = subDescend;
			}
		
			// if $ids is not consumed, then use it
			if (idsToUse != null && descend.getId()==null) {
				// Leftover $ids goes to the deepest definition. For "parts/123/children" with
				// $ids=X, the root gets 123 from the path and children gets X here.
				descend.setId(idsToUse);
			}
				
			FoundationUtil.debug("processing service path... done.", debug);
		}
		

		return serviceDefinition;
	}


	/*************************************************************************************************
	 * Finds the related definition with the given name
	 ***********************************************************************************************/		
	private static DataobjectDefinition getSubService(Context context, final DataobjectDefinition dataobjectDefinition, final String subService)throws FoundationException {

		// Linear search that returns the first related definition whose name matches exactly and
		// case-sensitively, or null when none matches, which the caller treats as an id token.
		List<DataobjectDefinition> relatedDataobjectDefinition = dataobjectDefinition.getRelatedDataobjectDefinition();
		DataobjectDefinition result = null;
		for (DataobjectDefinition subDataobjectDefinition : relatedDataobjectDefinition) {
			
			if (subService.equals(subDataobjectDefinition.getName())) {
				result = subDataobjectDefinition;
				break;				
			}
		}

		return result;
	}
	
	

	/*************************************************************************************************
	 * Applies the $include and $fields filters to the definition
	 ***********************************************************************************************/		
	private static void filterServicesAndFields(final DataobjectDefinition rootDefinition, final String pservices, final String pfields) {
		
		/*****************************************************************************
		 * Services
		 */
		List<String> includeServices = convertToList(pservices, "");
		
		// Computed from the unqualified $include list; service names are matched at every depth of
		// the tree by their plain names.
		final boolean filterServicesAll;
		final boolean filterServicesNone;
		{
			int all = includeServices.indexOf("all");
			int none = includeServices.indexOf("none");
			
			filterServicesAll = all!=-1;
			// When both keywords appear, "all" wins: "all,none" sets filterServicesAll only.
			filterServicesNone = (all==-1) && (none!=-1);
						
			// The list is emptied only when the keyword is its sole entry. "all,!tasks" keeps the
			// list so the "!tasks" exclusion is still seen.
			if ((filterServicesAll || filterServicesNone) && (includeServices.size()==1)) {
				includeServices = EMPTY_LIST;
			}
		}
		
		
		/*****************************************************************************
		 * Fields
		 */
		List<String> includeFields = convertToList(pfields, rootDefinition.getName());

		// Field entries are qualified with the root name by convertToList, so for root "parts",
		// "title,!owner" becomes ["parts.title","!parts.owner"]. Fields of nested definitions must
		// be written dotted, as in "children.title".
		final boolean filterFieldsAll;
		final boolean filterFieldsNone;
		{
			int all = includeFields.indexOf("all");
			int none = includeFields.indexOf("none");
			
			filterFieldsAll = all!=-1;
			filterFieldsNone = (all==-1) && (none!=-1);
						
			if ((filterFieldsAll || filterFieldsNone) && (includeFields.size()==1)) {
				includeFields = EMPTY_LIST;
			}
		}
		
		// process all service and field filters, including nested 
		filterServicesAndFields(rootDefinition, filterServicesAll, filterServicesNone, includeServices, 
				filterFieldsAll, filterFieldsNone, includeFields);
	}
	

	/*************************************************************************************************
	 * Recursively sets the include state of the related services and fields
	 ***********************************************************************************************/		
	private static void filterServicesAndFields(final DataobjectDefinition rootDefinition,
			final boolean filterServicesAll, final boolean filterServicesNone, final List<String> includeServices, 
			final boolean filterFieldsAll, final boolean filterFieldsNone, final List<String> includeFields) {

		// Recursive form: it decides each related definition's include state, recurses only into
		// included ones, and then settles this definition's fields.
		List<DataobjectDefinition> relatedDataobjectDefinition = rootDefinition.getRelatedDataobjectDefinition();
		// include known not included services encountered
		List<String> includedServices = new ArrayList<String>(relatedDataobjectDefinition.size());
		for (DataobjectDefinition dataobjectDefinition : relatedDataobjectDefinition) {
			
			final String name = dataobjectDefinition.getName();
			// A "!" prefix excludes a service by name, as in "!tasks".
			final String excludeName = '!'+name;

			// if $include=none and service not in services filter, or service excluded, then don't include
			if ((filterServicesNone && !includeServices.contains(name)) || includeServices.contains(excludeName)) {

				// yes { t:YES, a:ALWAYS }
				if (!IncludeData.ALWAYS.equals(dataobjectDefinition.getIncludeByDefault())) {
					// An excluded service, or an unnamed one under $include=none, becomes NO
					// unless it is ALWAYS, so path sub-services cannot be filtered out.
					dataobjectDefinition.setIncludeByDefault(IncludeData.NO);
				}
			}  else if (includeServices.contains(name))  {

				// yes { t:YES, a:YES, no:(may change) }
				if (!IncludeData.NEVER.equals(dataobjectDefinition.getIncludeByDefault())) {
					// An explicitly named service is included unless it is NEVER; NO and
					// NO_PRIVATE defaults are overridden.
					dataobjectDefinition.setIncludeByDefault(IncludeData.YES);
				}

			} else if (filterServicesAll && !includeServices.contains(excludeName)) {
				
				// Under $include=all a service is included unless it is NEVER or NO_PRIVATE, so a
				// NO_PRIVATE service needs to be named explicitly.
				if (!IncludeData.NEVER.equals(dataobjectDefinition.getIncludeByDefault())
						&& !IncludeData.NO_PRIVATE.equals(dataobjectDefinition.getIncludeByDefault())) {
					dataobjectDefinition.setIncludeByDefault(IncludeData.YES);
				}
			}
		
		
			
			// A service not matched by any branch keeps its default state. YES and ALWAYS are both
			// normalized to YES, which is the only state getServiceData fetches.
			if (IncludeData.YES.equals(dataobjectDefinition.getIncludeByDefault())
					|| IncludeData.ALWAYS.equals(dataobjectDefinition.getIncludeByDefault())) {
				// service included
				
				dataobjectDefinition.setIncludeByDefault(IncludeData.YES); // always to yes
				// includedServices collects both included service names and included field names;
				// the conditional-include pass below checks against it.
				includedServices.add(name);
				
				// recursively set filter fields
				filterServicesAndFields(dataobjectDefinition , 
						filterServicesAll, filterServicesNone, includeServices, 
						filterFieldsAll, filterFieldsNone, includeFields);
			}
		}
		

		// Fields
		List<Field> fields = rootDefinition.getFields();
		for (int iField = 0; iField<fields.size(); iField++) {
			Field field = fields.get(iField);
			
			// If the $fields = NONE is present, then exclude the fields unless explicitly given in the fields parameter 

			String rootName = rootDefinition.getName()+'.';
			// Qualifies the field with this definition's own name. In a nested definition
			// "children", field "title" is matched as "children.title".
			String name = rootName+field.getName();
			final String excludeName = '!'+name;

			 // if/else here on whether is should include
			if ((filterFieldsNone && !includeFields.contains(name)) || includeFields.contains(excludeName)) {
				
				// An excluded field becomes NO unless it is ALWAYS. ALWAYS fields are dropped too
				// when both $fields and $include are exactly "none", which leaves both lists
				// empty.
				if (!IncludeData.ALWAYS.equals(field.getIncludeByDefault())
						|| (filterFieldsNone && filterServicesNone && includeFields.isEmpty() && includeServices.isEmpty())) {
					
					field.setIncludeByDefault(IncludeData.NO);
				}
			} else if (includeFields.contains(name)) {

				// yes, { t:YES, a:ALWAYS}
				if (!IncludeData.NEVER.equals(field.getIncludeByDefault())) {
					// A field named explicitly is included unless it is NEVER.
					field.setIncludeByDefault(IncludeData.YES);
				}
			}  else if (filterFieldsAll && !includeFields.contains(excludeName)) {
				
				if (!IncludeData.NEVER.equals(field.getIncludeByDefault())
						&& !IncludeData.NO_PRIVATE.equals(field.getIncludeByDefault())) {
					// Under $fields=all a field is included unless it is NEVER or NO_PRIVATE,
					// mirroring the service rule.
					field.setIncludeByDefault(IncludeData.YES);
				}
			}
		
			// since No is always No in both places, change private to No
			if (IncludeData.NEVER.equals(field.getIncludeByDefault())
					|| IncludeData.NO_PRIVATE.equals(field.getIncludeByDefault())) {
				// After the decision, NEVER and NO_PRIVATE collapse to NO, so the passes below
				// need to distinguish only NO, YES and ALWAYS.
				field.setIncludeByDefault(IncludeData.NO);
			}
			
			// Any state other than NO counts as included, including YES, ALWAYS and an unset null
			// state. Plain field names are added so conditions can name them.
			if (!IncludeData.NO.equals(field.getIncludeByDefault())) {
				// field included
				// note: field include names do not have the service name prepended, so ok to directly add them
				includedServices.add(field.getName());
			}
		}

		// conditional include fields: loop again where YES is conditionally removed and if not yes, the change to NO
		for (int iField = 0; iField<fields.size(); iField++) {
			Field field = fields.get(iField);
			// Only fields still ALWAYS after the first pass are resolved here, to YES or NO, once
			// every sibling's inclusion is known.
			if (IncludeData.ALWAYS.equals(field.getIncludeByDefault())) {

				boolean inclCondition = true;
				// With conditionalInclude "owner, tasks", the field becomes YES when "owner" or
				// "tasks" is in includedServices; each entry is trimmed before comparison.
				if (field.getConditionalInclude() != null) {
					inclCondition = false;
					
				    for (Object cond : StringUtil.splitString(field.getConditionalInclude(), ",")) {
				        
				        if (includedServices.contains(((String) cond).trim())) {
				        	inclCondition = true;
				        	break;
				        }
				    }					
				}
				
				field.setIncludeByDefault( inclCondition ? IncludeData.YES : IncludeData.NO);
			}
			
			if (IncludeData.NO.equals(field.getIncludeByDefault())) {
				// - add { name:fieldName, type:KEY, format:REMOVE }

				Selectable selectable = new Selectable();
				// A NO field is replaced by a placeholder that keeps only its name and a KEY
				// selectable with format REMOVE; removeTransientFields later deletes that name
				// from the returned data.
				selectable.setName(field.getName());
				selectable.setFormat(Format.REMOVE);
				selectable.setType(ExpressionType.KEY);

				Field toRemove = new Field();
				toRemove.setName(field.getName());
				toRemove.setSelectable(selectable);
				
				// Replacing by index keeps the field order and the list size, so the loop counter
				// stays valid.
				fields.set(iField, toRemove);
			}
		}
	}
	

	/*****************************************************************************************************
	 * Helper to convert the service and args parameters passed as StringData into list for filtering 
	 ****************************************************************************************************/
	private static List<String> convertToList(final String str, final String serviceName) {

		// Turns a comma list into filter entries; serviceName "" leaves entries unqualified, as
		// for $include.
		String result = str;
		
		if (result !=null) {
			// All spaces are removed, not only leading and trailing ones, so "a, b" and "a,b" are
			// treated alike.
			result = result.replace(" ", "");
			String[] items = result.split(",");

			
			// Qualification applies only to entries without a dot; "all" and "none" stay bare so
			// the keyword checks still find them.
			if (!serviceName.isEmpty()) {
				for (int i=0; i<items.length; i++) {
					String item = items[i];
					if ("all".equals(item) || "none".equals(item)) {
						// namespace.all remains all
						continue;
					}
					if (item.indexOf('.')==-1) {
						
						// "!owner" becomes "!parts.owner" for root "parts". An empty parameter
						// splits to one empty entry, which becomes "parts.".
						if (!item.isEmpty() && item.charAt(0)=='!') {
							items[i] = '!' + serviceName+'.'+item.substring(1);	
						} else {
							items[i] = serviceName+'.'+item;
						}
					}
				}
			}
			// Arrays.asList gives a fixed-size list backed by the array; the filter code only
			// reads it.
			return Arrays.asList(items);
		} 
		
		// Returned when the parameter is absent, which means no filtering beyond each definition's
		// defaults.
		return EMPTY_LIST;
	}
	
	

	
	
	/*************************************************************************************************
	 * Process the query request and retrieve the data against the MQL.  
	 ************************************************************************************************/
	private static Datacollections getServiceData(Context context, final DataobjectDefinition requestedDataobjectDefinition, final Datacollection inputServiceDataCollection, 
			final ServiceParameters parameters, final boolean topLevelService, final long debug) throws FoundationException {
		// The input objects are copied into a new collection, so ServiceData.getObjects cannot
		// change the caller's list through it.
		Datacollection allIncludedDataobjects = new Datacollection();
		allIncludedDataobjects.getDataobjects().addAll(inputServiceDataCollection.getDataobjects());
		
		
		FoundationUtil.debug("getting service data: "+ requestedDataobjectDefinition.getName() + " ...", debug);
		// The name, data collection name and summary object name of this definition are stamped on
		// the result, which a target child may later replace.
		Datacollections returnedDatacollections = ServiceData.getObjects(context, allIncludedDataobjects, requestedDataobjectDefinition, parameters);
		returnedDatacollections.setName(requestedDataobjectDefinition.getName());
		returnedDatacollections.setDataCollectionName(requestedDataobjectDefinition.getDataCollectionName());
		returnedDatacollections.setSummaryObjectName(requestedDataobjectDefinition.getSummaryObjectName());

		// relatedobjects 
		Datacollection returnedDataobjects = new Datacollection();
		
		// Child calls with parent objects are relationship queries. The i-th returned collection
		// is then paired with the i-th parent object.
		final boolean isRelationship =  ( !inputServiceDataCollection.getDataobjects().isEmpty() && !topLevelService );
		int iDataobjects = 0;
		
		for (Datacollection datacollection : returnedDatacollections.getDatacollections()) {
		
			if (isRelationship) {
			
				// The index advances once per collection, so the number and order of returned
				// collections must match the parent objects.
				Dataobject parentDataobject = inputServiceDataCollection.getDataobjects().get(iDataobjects++);
				String serviceName = requestedDataobjectDefinition.getName();
				
				//Get related object data for relationship JPO
				RelateddataMapAdapter.addRelatedData(parentDataobject, serviceName, datacollection);
			}
			
			// traverse tree and flatten to list of dataobjects
			String datafunctionsStructured = getChildrenProperty(requestedDataobjectDefinition);
			// Flattens depth-first into returnedDataobjects by following the structured
			// related-data name when one is configured, otherwise each object's children; objects
			// with id "" are dropped.
			traverseObjects(datacollection.getDataobjects(), returnedDataobjects, datafunctionsStructured);
		}

		// pass the flattened object to the field JPO
		processFieldJPOs(context, returnedDataobjects, inputServiceDataCollection, requestedDataobjectDefinition, parameters);
		
		// sort after field jpo
		List<Sort> sortkeys =requestedDataobjectDefinition.getSortkeys();
		if(!(sortkeys.isEmpty())){
			// Sorts the collections, not the flat list, and does so after the field JPOs so that
			// JPO-computed values can serve as sort keys.
			Sortdata.sortDataobjects(returnedDatacollections, sortkeys);
		}
		
		
		// process images before removing transients
		processFieldImages(context, returnedDataobjects, requestedDataobjectDefinition, parameters, debug);

		// Runs after the image step on the same flattened objects and sets public URLs only where
		// no relative path exists yet.
		processObjectReferenceUrl(context,returnedDataobjects,requestedDataobjectDefinition,parameters, debug );
		
		FoundationUtil.debug("getting service data: "+ requestedDataobjectDefinition.getName() + " ... done.("+returnedDataobjects.getDataobjects().size()+")", debug);
		
		
		// get child service data  
		if (!(returnedDataobjects.getDataobjects().isEmpty())) {
			// Children run only when this level returned objects; the flattened objects become the
			// children's parent input.
			for (DataobjectDefinition childService : requestedDataobjectDefinition.getRelatedDataobjectDefinition()) {

				// Only YES is fetched. Filtering converts ALWAYS to YES, so path sub-services are
				// included as well.
				if (!IncludeData.YES.equals(childService.getIncludeByDefault())) { 
					continue;
				}
				
				// Children without a license are skipped silently rather than failing the request.
				if (!LicenseUtil.hasLicense(context, childService.getLicense(), parameters.getHttpRequest())) { 
					continue;
				}
				// Recursion with topLevelService=false, so the child's collections are attached to
				// these objects as related data.
				Datacollections childReturnedDataobjects = getServiceData(context,  childService, returnedDataobjects, parameters, false, debug);
				
				// a target child service replaces the returned data, otherwise only its info is kept
				if(childService.isTarget()!=null && childService.isTarget()){
					returnedDatacollections = childReturnedDataobjects;
					returnedDatacollections.setDataCollectionName(childReturnedDataobjects.getDataCollectionName());
					returnedDatacollections.setSummaryObjectName(childReturnedDataobjects.getSummaryObjectName());
				}
				else{
					appendInfoMessage(returnedDatacollections, childReturnedDataobjects.getInfo());
				}
			}
			
			// $terse=TRUE thins repeated objects across the flattened list, children included,
			// before transient fields are removed.
			if ("TRUE".equalsIgnoreCase(parameters.getServiceArgs().get("$terse"))) {
				removeDeuplicateData(returnedDataobjects.getDataobjects());
			}
			
			// Runs after the child calls, so fields removed here were still on the objects while
			// they served as parents.
			removeTransientFields(returnedDataobjects.getDataobjects(), requestedDataobjectDefinition);
		}
		
		
		return returnedDatacollections;
	}


	/*****************************************************************************************************
	 * Sets the public object URL on objects without a relative path, unless the object JPO returns non-object data
	 *****************************************************************************************************/
	private static void processObjectReferenceUrl(Context ctx,
			Datacollection allServiceObjects,
			DataobjectDefinition definition, ServiceParameters parameters, long debug) throws FoundationException {
		// The object JPO setting decides whether these objects are real objects; NON_OBJECT_DATA
		// skips URL assignment entirely.
		Datafunctions df = definition.getDatafunctions();
		Serializable dataFunJPO = df != null ? df.getObjectjpo() : null;
		
		if (dataFunJPO != null && dataFunJPO instanceof JpoData) {
			JpoData jpoData = (JpoData) dataFunJPO;
			if (ReturnedData.NON_OBJECT_DATA.equals(
					jpoData.getReturnedData())) {
				return;
			}
		}
		for (Dataobject data : allServiceObjects.getDataobjects()) {
			String id = data.getId();
			String type = data.getType();
			// Objects that already carry a relative path keep it; otherwise the public URL, when
			// one exists, sets identifier, path and source server together.
			if(data.getRelativePath()==null){
			String objectPublicURL = PropertyUtil.getObjectPublicUrl(ctx,type, id);
			if(objectPublicURL!=null){
				data.setIdentifier(id);
				data.setRelativePath(objectPublicURL);
				data.setSource(parameters.getHttpServerUrl());
			}
			}
		}
		
		
	}


	/*****************************************************************************************************
	 * Returns the structured related data name of the definition, or null when it is TRUE, FALSE or not set
	 *****************************************************************************************************/
	
	private static String getChildrenProperty(DataobjectDefinition definition) {
		Datafunctions df = definition.getDatafunctions();
		String datafunctionsStructured = df!= null ? df.getStructured() : null;
		// "children" is returned as is, while "TRUE", "FALSE" (any case) and null give null, in
		// which case traverseObjects walks getChildren instead.
		if ( ((!"FALSE".equalsIgnoreCase(datafunctionsStructured)) && (!"TRUE".equalsIgnoreCase(datafunctionsStructured)))) {
			return datafunctionsStructured;
		}
		return null;
	}
	

	/*****************************************************************************************************
	 * This method removes all of the attributes of the Duplicated objects and just leave the ID
	 * 
	 *****************************************************************************************************/
	private static void removeDeuplicateData(List<Dataobject> allServiceObjects) {
		
		// The first object seen for each id keeps its data. Later, different instances with the
		// same id lose their type, cestamp and dataelements, leaving only the id.
		Map<String, Dataobject> idToDataObject = new HashMap<String, Dataobject>();
		for (Dataobject data : allServiceObjects) {
			String id = data.getId();
			// The same instance listed twice is left untouched; objects with null ids are never
			// stripped because the null-id branch only overwrites the map entry.
			if (id!=null && idToDataObject.containsKey(id)) {
				if (data!=idToDataObject.get(id)) {
					data.setType(null);
					data.setCestamp(null);
					data.setDataelements(null);
				}
					
			} else {
				idToDataObject.put(data.getId(), data);
			}
		}
	}

	/****************************************************************************************************
	 * Sets the image fields of the dataobjects: from the index when index based images are enabled,
	 * then from the image files through FCS, falling back to the type icon.
	 *******************************************************************************************************/
	protected static void processFieldImages(Context context, Datacollection allServiceObjects, 
			DataobjectDefinition definition, ServiceParameters parameters, long debug)
			throws FoundationException {

		// fcsBOProxy, dataObjects and targetFields are parallel lists: the k-th proxy's URL goes
		// to the k-th node under the k-th field name.
		final List<BusinessObjectProxy> fcsBOProxy = new ArrayList<BusinessObjectProxy>(5);
		// An absent base URL becomes "" so that icon concatenation does not produce the text
		// "null" in front of the path.
		String serverUrl = parameters.getHttpBaseUrl();
		if(serverUrl == null){ serverUrl= "";}

		// Index-based images are on unless the property is FALSE; the $indexBasedImages argument
		// overrides that, and each image's own setting overrides both.
		boolean defaultOptimize = !("FALSE".equalsIgnoreCase(
				PropertyUtil.getProperty(context, "emxFoundation.properties", "emxFoundation.e6wRestServices.indexBasedImages")));
		if (parameters.getServiceArgs().containsKey("$indexBasedImages")) {
			defaultOptimize = !("FALSE".equalsIgnoreCase(parameters.getServiceArgs().get("$indexBasedImages")));
		}
		
		List<Field> fields = definition.getFields();
		List<Dataobject> dataObjects = new ArrayList<Dataobject>(5);
		List<String> targetFields = new ArrayList<String>(5);

		for (Field field : fields ) {
			Image image = field.getImage();
			if (image == null) {
				continue;
			}
			
			// LARGE images use the medium type icon as well; all other sizes use the small one.
			boolean isMedium = (ImageSize.MEDIUM.equals(image.getSize()) || ImageSize.LARGE.equals(image.getSize()));
			String fileExtField = image.getFileExtField();
			Selectable typeSelect = image.getTypeSelect();
			List<Selectable> imageSelects = image.getImageSelects();

			boolean optimize = defaultOptimize;
			if (image.isIndexBasedImage()!=null) {
				optimize = image.isIndexBasedImage();
			}

			String typeSelectName = null;
			String idIcon1SelectName = null;
			String idIcon2SelectName = null;
			String idIcon3SelectName = null;
			String idIcon4SelectName = null;

			if (typeSelect!=null) {
				typeSelectName = typeSelect.getName();
			}

			// By use: select 0 gives the object id for the file proxy, select 1 the candidate file
			// values, select 2 the value to match among them and the optional select 3 a value
			// queued as format "mxMedium Image". PLC images read only selects 0 and 1.
			if (!imageSelects.isEmpty()) {
				idIcon1SelectName = imageSelects.get(0).getName();
				idIcon2SelectName = imageSelects.get(1).getName();

				boolean isPLC =false;
				if(image.isPlc()!=null){
					isPLC = image.isPlc();
				}
				if (!isPLC) {
					idIcon3SelectName = imageSelects.get(2).getName();
					if (imageSelects.size()>3) {
						idIcon4SelectName = imageSelects.get(3).getName();
					}
				}
			}

			ImageSource fieldSource = image.getSource();
			// For primary-image sources the index lookup asks for the preview URL; otherwise it
			// asks for the type icon URL.
			boolean isFcs = ImageSource.PRIMARY_IMAGE.equals(fieldSource) || ImageSource.PRIMARY_OR_TYPE.equals(fieldSource);

			// get the images from the index first
			if (!allServiceObjects.getDataobjects().isEmpty() && optimize) {
				// Index failures are printed and swallowed so that the per-node fallbacks below
				// still run; count is reported in the finally block either way.
				int count = 0;
				try {
					FoundationUtil.debug("..retrieving images from Index: ... ", debug);

					count = getImagesFromIndex(context, allServiceObjects, field, !isFcs);

				} catch (Exception e) {
					System.out.println(e.getMessage());
				} finally {
					FoundationUtil.debug("..retrieving images from Index: ... done (" + count+")", debug);
				}
			}

			for (Dataobject node : allServiceObjects.getDataobjects()) {

				// already set with from the optimized search above
				String curImage = DataelementMapAdapter.getDataelementValue(node, field.getName());
				// Nodes already filled, by the index or earlier, are skipped.
				if (curImage != null) {
					continue;

				}
				// A null value here means the node has no image object, so only the type icon
				// fallback can apply.
				String idSelect = DataelementMapAdapter.getDataelementValue(node, idIcon1SelectName);

				boolean doFcs = true;
				// if this object has mxMedium, use it
				List<String> idOIDSelects = DataelementMapAdapter.getDataelementValues(node, idIcon4SelectName);
				// A non-empty fourth-select value takes priority, and a proxy is queued with the
				// node's own id and the format "mxMedium Image".
				if (!idOIDSelects.isEmpty() && !idOIDSelects.get(0).isEmpty()) {
					idSelect = "";
					fcsBOProxy.add(new BusinessObjectProxy(node.getId(), "mxMedium Image", idOIDSelects.get(0), false, false));
					doFcs = false;
					dataObjects.add(node);
					targetFields.add(field.getName());
					
				} else if (idSelect!=null) {

					idOIDSelects = DataelementMapAdapter.getDataelementValues(node, idIcon2SelectName);
				
					// check if object has other value
					if (!idOIDSelects.isEmpty() && !idOIDSelects.get(0).isEmpty()) {
						int index = idOIDSelects.indexOf(DataelementMapAdapter.getDataelementValue(node, idIcon3SelectName));
						// Picks the candidate equal to the third select's value, else the first.
						// With candidates [a,b] and third value "b", b is used.
						String idInfo = index==-1  ? idOIDSelects.get(0) : idOIDSelects.get(index);
						
						doFcs = false;
						// The proxy uses the first select's value as object id and the image's
						// store format; the URL is filled in after the batch call.
						fcsBOProxy.add(new BusinessObjectProxy(idSelect, image.getStoreFormat(), idInfo, false, false));
						dataObjects.add(node);
						targetFields.add(field.getName());
					}
				}
				
				// doFcs stays true when no file was queued, so the node gets the type icon (server
				// URL plus icon path) or, without a type select, an explicit null.
				if (doFcs && typeSelectName!=null) {
					// populate the node with the default icon
					String typeIcon = PropertyUtil.getTypeIcon(context, DataelementMapAdapter.getDataelementValue(node, typeSelectName), isMedium,
							DataelementMapAdapter.getDataelementValue(node, fileExtField));
					DataelementMapAdapter.setDataelementValue(node, field.getName(), serverUrl+typeIcon);
				} else if (doFcs) {
					DataelementMapAdapter.setDataelementValue(node, field.getName(), (String) null);
				}
			}
		}

		// Get any non FCS images in batches 
		if (!fcsBOProxy.isEmpty()) {
			// All queued files for all image fields are resolved in one FileURL call.
			FoundationUtil.debug("..retrieving images from FCS: ("+fcsBOProxy.size()+")", debug);
			// Perform the query

			String[] imageUrls = null;
			try {
				// The default URL policy is used; any failure is wrapped in a FoundationException,
				// which aborts the caller's transaction.
				imageUrls = FileURL.getFileURLs(context, serverUrl, (List<BusinessObjectProxy>) fcsBOProxy, new FileURLDefaultPolicy());
			} catch(Exception frameworkExp) {
				throw new FoundationException(frameworkExp);
			}
			FoundationUtil.debug("..retrieving images from FCS: ... done.("+imageUrls.length+")", debug);

			// Now that the query is complete loop accessing all of the data of the query
			int i = 0;
			// URLs are assigned by position: i indexes targetFields and imageUrls together and
			// advances after each assignment.
			for (Dataobject node : dataObjects) {
				DataelementMapAdapter.setDataelementValue(node, targetFields.get(i), imageUrls[i++]);								
			}
		}
	}
	
	/**
	 * Fills a field from the search index and returns how many objects received a value.
	 */
	private static int getImagesFromIndex(Context context, Datacollection allServiceObjects, Field field, boolean useTypeIcon) throws FoundationException {
		// Only get IDs without image set and with a physical id
		int countIDs = 0;
		IndexQueryData iqBody = new IndexQueryData();
		Map<String, List<Dataobject>> phyID2NodeInfo = new HashMap<String, List<Dataobject>>();

		for (Dataobject node : allServiceObjects.getDataobjects()) {

			// already set
			String curImage = DataelementMapAdapter.getDataelementValue(node, field.getName());
			if (curImage != null) {
				continue;

			}
			String idSelect = node.getId();
			// Only ids of at least 32 characters are queried. Objects sharing an id are grouped so
			// that one index result fills all of them.
			if (idSelect!= null && (idSelect.length() >= 32)) {
				
				List<Dataobject> foundList = phyID2NodeInfo.get(idSelect);
				if (foundList==null) {
					foundList = new ArrayList<Dataobject>();
					phyID2NodeInfo.put(idSelect, foundList);
				}
				// One entry is added per qualifying node, so an id shared by two nodes appears
				// twice in the query.
				iqBody.getPhysicalIds().add(idSelect);
				foundList.add(node);
			}
		}
		
		if (!iqBody.getPhysicalIds().isEmpty()) {
			// Results are matched back by id; index results whose id was not requested are
			// ignored.
			for (Dataobject idxDO : ObjectUtil.indexFetch(context, iqBody, null).getDataobjects() ) {

				List<Dataobject> targetObjects = phyID2NodeInfo.get(idxDO.getId());
				if (targetObjects!=null) {

					// With useTypeIcon the type icon URL is used; otherwise the preview URL,
					// falling back to the type icon URL when the preview is missing or empty.
					String imageIndexValue = useTypeIcon ? DataelementMapAdapter.getDataelementValue(idxDO, "type_icon_url") : DataelementMapAdapter.getDataelementValue(idxDO, "preview_url");
					if (imageIndexValue==null || imageIndexValue.isEmpty()) {
						imageIndexValue = DataelementMapAdapter.getDataelementValue(idxDO, "type_icon_url");
					}
					String kindSelect = DataelementMapAdapter.getDataelementValue(idxDO, "kind");

					for (Dataobject targetObject: targetObjects) {		

						if (imageIndexValue != null) {
							// Only objects that actually received a URL are counted; a node with
							// no URL keeps a null value and is handled by the fallbacks.
							countIDs++;
							DataelementMapAdapter.setDataelementValue(targetObject, field.getName(), imageIndexValue);
						}
						// "kind" is copied onto every matched object, even when no image URL was
						// found.
						DataelementMapAdapter.setDataelementValue(targetObject, "kind", kindSelect);

					}							
				}
			}
		}

		// The count includes each object filled, so two objects sharing one id count as 2.
		return countIDs;
	}

	/*************************************************************************************************
	 * Process the Field JPOs, typically producing transient attributes or setting single cardinality fields 
	 ************************************************************************************************/
	protected static void processFieldJPOs(Context context, Datacollection allServiceObjects, Datacollection allInputDataobjects,
			DataobjectDefinition definition, ServiceParameters parameters)
			throws FoundationException {
		
		List<Field> fields = definition.getFields();
		for (Field field : fields ) {

			// range JPO is handled at time in processDefinition
			if (field.getFieldjpo()!=null) {
				// Each JPO runs once over all flattened objects together with the parent inputs,
				// in field order, and writes its values under the field's name.
				ServiceData.invokeFieldJPO(context, allServiceObjects, allInputDataobjects, field.getFieldjpo(), parameters, field.getName());
			}
		}
	}

	/*************************************************************************************************
	 * Removes the transient and removable fields from the data
	 ************************************************************************************************/		
	protected static void removeTransientFields(List<Dataobject> allServiceObjects, DataobjectDefinition definition) {
		List<Field> fields = definition.getFields();
		// Imp- Need to remove data of fields which are not resuested in the service call
		List<Selectable> selList = ServiceData.getSelectables(fields, true);
		for (Selectable sel : selList) {
			if(sel.isTransient() || Format.TRANSIENT.equals(sel.getFormat()) || Format.REMOVE.equals(sel.getFormat()) ){
		            
		            String name = sel.getName();
		            
		            boolean isRelationship = false;
		            // typeTarget, when set, decides whether the name is removed as a relationship
		            // element; otherwise the selectable's own type decides.
		            if(sel.getTypeTarget()!=null){
		            	isRelationship = ExpressionType.REL.equals(sel.getTypeTarget());
		            }else{
		            	isRelationship = ExpressionType.REL.equals(sel.getType());
		            }
		            
		            for (Dataobject nodeInfo : allServiceObjects) {

		                if (!isRelationship) {
		                	
		                	DataelementMapAdapter.removeDataelement(nodeInfo, name);
		                	
		                } else {

		                	RelelementMapAdapter.removeRelelement(nodeInfo, name);
		                }
		                
		            }
		        }
		}
	}

	/*****************************************************************************************************
	 * Utility method that traverse tree and optionally remove elements when id=""
	 ****************************************************************************************************/
	public static void traverseObjects(List<Dataobject> allWorkingObjects, Datacollection allReturnedObjects) {
		// Walks each object's children; the overload below can follow a structured related-data
		// name instead.
		traverseObjects(allWorkingObjects, allReturnedObjects, null);
	}

	/**
	 * Depth-first, pre-order: each object is added to the returned collection before its
	 * descendants. With [A, X(id ""), B], the result is A, A's descendants, B, and X is removed
	 * from both lists.
	 */
	public static void traverseObjects(List<Dataobject> allWorkingObjects, Datacollection allReturnedObjects, String structRelName) {
		for (int i=0; i<allWorkingObjects.size(); i++) {
			Dataobject dataObject = allWorkingObjects.get(i);
			if (dataObject!=null) {
				// some objects do not return data, in case of remove data
				if ("".equals(dataObject.getId())) {
					// Removing from the working list shifts the later entries down, and the i--
					// below makes the loop revisit the same index.
					allWorkingObjects.remove(dataObject);
					allReturnedObjects.getDataobjects().remove(dataObject);
					i--;
					continue;
				} else {
					allReturnedObjects.getDataobjects().add(dataObject);
				}

				// The structured name is passed down unchanged, so every level follows the same
				// related-data key.
				if (structRelName!=null) {
					traverseObjects(RelateddataMapAdapter.getRelatedData(dataObject, structRelName), allReturnedObjects, structRelName);
				} else {
					traverseObjects(dataObject.getChildren(), allReturnedObjects, structRelName);
	
				}
			}
		}
	}



	/*************************************************************************************************
	 * Prepares the definition items returned to the client
	 ***********************************************************************************************/		
	protected static void processDefinitionItems(Context context, Service servicePart, final ServiceParameters parameters) throws FoundationException {

		// "full" builds a viewConfig for every field with a selectable; otherwise only custom
		// fields get one.
		boolean fullDefinition = "full".equalsIgnoreCase(parameters.getServiceArgs().get("$definition"));

		// The service label is translated before its items, and each nested Service translates its
		// own label when it recurses.
		translateLabel(context, servicePart.getLabel());
		List<ServiceItem> fields = servicePart.getItems();
		for (int i=0; i<fields.size(); i++) {
			ServiceItem fld = fields.get(i);

			// if the hidden flag is true, then don't return to the client -- internal server use only
			if (fld.isHidden()!=null && fld.isHidden() || 
					!LicenseUtil.hasLicense(context, fld.getLicense(), parameters.getHttpRequest())) {
				// Hidden or unlicensed items are removed from the response, and i-- keeps the
				// index on the next item.
				fields.remove(i--);
				continue;
			} else {
				// clear no longer needed
				fld.setLicense(null);
			}
			

			if(fld instanceof Service){
				// A nested Service is processed recursively with the same parameters, so its
				// hidden and unlicensed items are pruned as well.
				processDefinitionItems(context, (Service) fld, parameters);
			} else if (fld instanceof Field) {
				Field f = (Field) fld;
				// The field JPO and image settings are used only on the server and are cleared
				// before the definition is sent out.
				f.setFieldjpo(null);
				f.setImage(null);


				translateLabel(context, fld.getLabel());

				Selectable sel = f.getSelectable();
				Range r = ((Field) fld).getRange();
				if (r!=null) {
					// invoke the range JPO and translate the range displays
					if (r.getRangejpo()!=null) {
						try {
							// JPO range items are appended to any static items. A failure is
							// printed and ignored, leaving the static items only.
							Range returnedRange = ServiceData.invokeRangeJPO(context, r.getRangejpo(), parameters, f.getName());
							r.getItem().addAll(returnedRange.getItem());
						} catch (Exception e) {
							System.out.println("Error: range JPO failed for "+ r.getRangejpo().getFunction()+" :: " +e.getMessage());
						}
						// The range JPO reference is cleared whether or not the call succeeded.
						r.setRangejpo(null);
					}
					for (Range.Item rangeItem : r.getItem()) {

						if (rangeItem.getDisplay()!=null) {
							// Displays are translated with the range's registered suite; items
							// without a display are left as they are.
							rangeItem.setDisplay(PropertyUtil.getTranslatedValue(context, r.getRegisteredSuite(), rangeItem.getDisplay()));
						}
					}


				}else if(sel!=null && sel.getAttribute()!=null){
					// Without a configured range, an attribute selectable gets the attribute's
					// range, which the "select" widget check below then sees.
					f.setRange(PropertyUtil.getAttributeRange(context, sel.getAttribute()));
				}
				
				if (sel!=null && (fullDefinition ||  (f.isCustom()!=null && f.isCustom() ))) {
					try{
						JsonObjectBuilder builder = ServiceJson.createJsonObjectBuilder();
						if(sel.isEditable()!=null && sel.isEditable()){
							// Editable selectables send readWrite as the string "true".
							ServiceJson.addJsontoObject(builder, "readWrite", "TRUE".toLowerCase());
						}

						// Timestamps are marked "when", everything else "what".
						ServiceJson.addJsontoObject(builder, "w", "timestamp".equals(sel.getAttributeType()) ? "when" : "what");

						// attrType is the attribute type sent to the client, attrT the widget type
						String attrT = sel.getAttributeType();
						String attrType = attrT;
						// Examples: timestamp gives type and attributeType "date"; boolean gives
						// attributeType "boolean" with widget "checkbox"; a string with range
						// items gives "select"; real gives "number" with attributeType "real".
						// Other types keep their own name as the widget type.
						if("timestamp".equals(sel.getAttributeType())){
							attrT = "date";
							attrType = attrT;
						}else if("boolean".equals(sel.getAttributeType())){
							attrT = "checkbox";
						}else if(f.getRange()!=null && !f.getRange().getItem().isEmpty()){
							attrT = "select";
						}else if("string".equals(sel.getAttributeType())){
							attrT = "text";
						}else if("integer".equals(sel.getAttributeType()) || "real".equals(sel.getAttributeType())){
							attrT = "number";
						}
						ServiceJson.addJsontoObject(builder, "attributeType",attrType);

						ServiceJson.addJsontoObject(builder, "maxlength",sel.getMaxlength());
						if(sel.isMultivalue()){
							ServiceJson.addJsontoObject(builder, "multivalue",sel.isMultivalue());
						}
						if(sel.isMultiline()!=null && sel.isMultiline()){
							ServiceJson.addJsontoObject(builder, "multiline",sel.isMultiline());
						}

						ServiceJson.addJsontoObject(builder, "type",attrT);

						if (f.getRange()!=null && f.getRange().getDefaultValue()!=null) {
							ServiceJson.addJsontoObject(builder, "defaultValue", f.getRange().getDefaultValue());
						}
						// The builder is stored as a JSON string in viewConfig.
						f.setViewConfig(ServiceJson.getJsonString(builder));
						if("real".equals(attrType)){
							// Only real attributes carry a unit range.
							f.setUnits(ExtensionUtil.getAttributeUnitRange(context, sel.getAttribute()));
						}
					}
					catch(Exception e){
						// A failure is printed and the field is returned without a viewConfig
						// instead of failing the whole definition.
						System.out.println("Cannot generate full field definition for field:"+f.getName()+" :: " +e.getMessage());
					}
				}
				
				if (sel!=null && Format.ISODATE.equals(sel.getFormat())) {
					// ISODATE selectables are reported to the client as UTC.
					sel.setFormat(Format.UTC);
				}
			}
		}
	}
	
	/*************************************************************************************************
	 * Translates the label text
	 ************************************************************************************************/		
	protected static void translateLabel(Context context, Label label) {
		if (label!=null) {
			// The text is replaced by its translation in the label's registered suite, and a null
			// label is ignored.
			label.setText(PropertyUtil.getTranslatedValue(context, label.getRegisteredSuite(), label.getText()));
			label.setRegisteredSuite(null); // don't need to return this info
		}
	}


	/*************************************************************************************************
	 * Append information messages
	 ************************************************************************************************/	
	public static void appendInfoMessage(Datacollection returnedData, String info) {
		// Messages are joined with a newline, so an existing "a" plus "b" gives "a\nb"; a null
		// message leaves the info unchanged.
		if (info!=null) {
			String existingInfo = returnedData.getInfo();
			String updatedInfo;
			if (existingInfo!=null) {
				updatedInfo = existingInfo+'\n'+info;
			} else {
				updatedInfo = info;
			}
			returnedData.setInfo(updatedInfo);
		}
	}

	/**
	 * Same joining for Datacollections; getServiceData uses it to carry a non-target child's
	 * messages up to its parent.
	 */
	public static void appendInfoMessage(Datacollections returnedData, String info) {
		if (info!=null) {
			String existingInfo = returnedData.getInfo();
			String updatedInfo;
			if (existingInfo!=null) {
				updatedInfo = existingInfo+'\n'+info;
			} else {
				updatedInfo = info;
			}
			returnedData.setInfo(updatedInfo);
		}
	}
	
}
