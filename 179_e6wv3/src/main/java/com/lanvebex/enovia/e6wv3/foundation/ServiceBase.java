package com.lanvebex.enovia.e6wv3.foundation;

import com.lanvebex.enovia.e6wv3.foundation.data.ArgMap;
import com.lanvebex.enovia.e6wv3.foundation.data.Datacollection;
import com.lanvebex.enovia.e6wv3.foundation.data.Datacollections;
import com.lanvebex.enovia.e6wv3.foundation.data.Dataobject;
import com.lanvebex.enovia.e6wv3.foundation.data.Select;
import com.lanvebex.enovia.e6wv3.foundation.data.ServiceParameters;
import com.lanvebex.enovia.e6wv3.foundation.data.Servicedata;
import com.lanvebex.enovia.e6wv3.foundation.data.Sortdata;
import com.lanvebex.enovia.e6wv3.foundation.data.StringElements;
import com.lanvebex.enovia.e6wv3.foundation.data.UpdateActions;
import com.lanvebex.enovia.e6wv3.foundation.db.ContextUtil;
import com.lanvebex.enovia.e6wv3.foundation.db.ExtensionUtil;
import com.lanvebex.enovia.e6wv3.foundation.db.ObjectUtil;
import com.lanvebex.enovia.e6wv3.foundation.db.PropertyUtil;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.Datafunctions;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.DataobjectDefinition;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.ExpressionType;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.Field;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.Format;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.Image;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.ImageSize;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.ImageSource;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.IncludeData;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.IndexQueryData;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.JpoData;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.Label;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.PrintData;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.Range;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.ReturnedData;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.Service;
import com.lanvebex.enovia.e6wv3.foundation.util.FoundationUtil;
import com.lanvebex.enovia.e6wv3.foundation.util.LicenseUtil;
import com.lanvebex.enovia.e6wv3.foundation.util.StringUtil;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.fcs.mcs.FileURL;
import com.calnera.fcs.mcs.FileURLDefaultPolicy;

import jakarta.json.JsonObjectBuilder;
import jakarta.servlet.http.HttpServletRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObjectProxy;
import matrix.db.Context;
import matrix.util.StringList;

/**
 * Front end entry of EnoviaREST Services.
 * 
 */

public class ServiceBase implements ServiceConstants 
{
	/**
	 * Core method for retrieving object data based on desired service definition
	 * 
	 * @param context     MQL context
	 * @param serviceName the path of the desired service, its segments separated by '/'
	 * @return Servicedata with desired data.
	 * @throws FoundationException
	 */
	public static Servicedata getData(Context context, String serviceName)  throws FoundationException {
		ServiceParameters serviceParameter = new ServiceParameters();
		serviceParameter.setServiceName(serviceName);
		return getData(context, serviceParameter);
	}

	/**
	 * Core method for retrieving object data based on desired service definition
	 * 
	 * @param context          MQL context
	 * @param serviceParameter the parameters of the request, including the service name
	 * @return Servicedata with desired data.
	 * @throws FoundationException
	 */
	public static Servicedata getData(Context context, ServiceParameters serviceParameter) throws FoundationException {
		long startTime = (serviceParameter != null) ? FoundationUtil.startDebug(serviceParameter) : 0;
		return getData(context, serviceParameter, startTime);
	}
	
	public static Servicedata getData(Context context, ServiceParameters serviceParameter,  long startTime) throws FoundationException {
		return getData(context, null, serviceParameter, startTime);
	}
	
	public static Servicedata getData(Context context, Servicedata requestData, ServiceParameters serviceParameter,  long startTime) throws FoundationException {
		FoundationUtil.debug("starting transaction...",startTime);
		// Reads and saves each run in a single transaction that is committed only after all
		// processing, and any exception aborts it.
		ContextUtil.startTransaction(context, true);
		FoundationUtil.debug("starting transaction... done",startTime);
		try {
			Servicedata finalResults = processServiceRequest(context, requestData, serviceParameter, true, startTime);
			finalResults.setStartTime(startTime);

			FoundationUtil.debug("committing transaction...",startTime);
			ContextUtil.commitTransaction(context);
			FoundationUtil.debug("committing transaction... done",startTime);

			return finalResults;
		} catch (Exception ex) {
			ContextUtil.abortTransaction(context);
			throw FoundationException.processException(context, ex);
		} finally {
			// Client messages are cleared unless an abort is in progress, so messages raised by a
			// failed request are kept.
			if (!ContextUtil.isTransactionAborting(context)) {
				ContextUtil.clearClientMessages(context);
			}
		}
	}
	
	
	/**
	 * Core method for re-reading the objects of the given ids with the
	 * definition carried by the parameters
	 * 
	 * @param context           MQL context
	 * @param requestParameters ServiceParameters holding the definition and the ids
	 * @return Servicedata with desired data.
	 * @throws FoundationException
	 */
	public static Servicedata refreshData(Context context, ServiceParameters requestParameters) throws FoundationException {
		long startTime = (requestParameters != null) ? FoundationUtil.startDebug(requestParameters) : 0;

		//temporarily change the return mode to ensure we get all refresh related expansions.
		DataobjectDefinition dod = requestParameters.getDataobjectDefinition();
		Datafunctions functions = dod.getDatafunctions();

		// The object JPO is swapped for an empty PrintData during the refresh and put back
		// afterwards.
		Serializable objectPrintData = functions.getObjectjpo();
		functions.setObjectjpo(new PrintData());

		// The refreshed ids come from the $ids argument.
		dod.setId(requestParameters.getServiceArgs().get("$ids"));
		
		Servicedata cacheSearchResults = performReadRequest (context, null, requestParameters.getDataobjectDefinition(), requestParameters, startTime);
		
		functions.setObjectjpo(objectPrintData);
		return cacheSearchResults;
	}
	
	/**
	 * Core method for saving object data based on desired service definition
	 * 
	 * @param context     MQL context
	 * @param requestData Servicedata has the input data to be included with a
	 *                    save request
	 * @param serviceName the path of the desired service, its segments separated by '/'
	 * @return Servicedata with results.
	 * @throws FoundationException
	 */
	public static Servicedata saveData(Context context, Servicedata requestData, String serviceName) throws FoundationException {
		ServiceParameters serviceParameter = new ServiceParameters();
		serviceParameter.setServiceName(serviceName);
		return saveData(context, requestData, serviceParameter);
	}

	/**
	 * Core method for saving object data based on desired service definition
	 * 
	 * @param context          MQL context
	 * @param requestData      Servicedata has the input data to be included with a
	 *                         save request
	 * @param serviceParameter the parameters of the request, including the service name
	 * @return Servicedata with results.
	 * @throws FoundationException
	 */
	public static Servicedata saveData(Context context, Servicedata requestData, ServiceParameters serviceParameter) throws FoundationException {
		long startTime = FoundationUtil.startDebug(serviceParameter);
		return saveData(context, requestData, serviceParameter, startTime);
	}

	public static Servicedata saveData(Context context, Servicedata requestData, ServiceParameters serviceParameter,  long startTime) throws FoundationException {
		FoundationUtil.debug("starting transaction...",startTime);
		ContextUtil.startTransaction(context, true);
		FoundationUtil.debug("starting transaction... done",startTime);
		try {
			if (requestData == null) {
				requestData = new Servicedata();
			}
			Servicedata finalResults = processServiceRequest(context, requestData, serviceParameter, false, startTime);
			
			finalResults.setStartTime(startTime);

			FoundationUtil.debug("committing transaction...",startTime);
			ContextUtil.commitTransaction(context);
			FoundationUtil.debug("committing transaction... done",startTime);

			return finalResults;
		} catch (Exception ex) {
			ContextUtil.abortTransaction(context);
			throw FoundationException.processException(context, ex);
		} finally {
			if (!ContextUtil.isTransactionAborting(context)) {
				ContextUtil.clearClientMessages(context);
			}
		}
	}

	private static Servicedata processServiceRequest(Context context, Servicedata requestData, ServiceParameters serviceParameter, boolean isReadRequest, long startTime) throws FoundationException {
		String serviceName = (serviceParameter != null) ? serviceParameter.getServiceName() : null;
		if (serviceName == null) {
			throw new FoundationException("ServiceBase: Service Name is required.");
		}
		if (serviceParameter.getServiceArgs() == null) {
			serviceParameter.setServiceArgs(new ArgMap());
		}
	
		FoundationUtil.debug("checking foundation license...",startTime);
		LicenseUtil.checkLicenseFoundation(context, serviceParameter.getHttpRequest());
		FoundationUtil.debug("checking foundation license... done.",startTime);
		
		String ids = serviceParameter.getServiceArgs().get("$ids");
		Service transientService = processServicePath(context, serviceName, startTime, serviceParameter.getHttpRequest(), ids, isReadRequest);
	
		DataobjectDefinition queriedDOD = transientService.getDataobjectDefinition();
	
		Servicedata finalResult = null;
	
		if (queriedDOD != null) {
			serviceParameter.setServiceName(queriedDOD.getName());
			
			if (isReadRequest) {
				// $definition=nodata skips the data query, so the response carries only the
				// definition and the cardinality and structure lists.
				if (!"nodata".equalsIgnoreCase(
						serviceParameter.getServiceArgs().get("$definition"))) {
					finalResult = performReadRequest(context, requestData, queriedDOD, serviceParameter, startTime);
				}
			} else {
				UpdateActions updateActions = serviceParameter.getDefaultUpdateAction();
				if (updateActions == null) {
					// UpdateActions may be null here and is passed on to ServiceSave as it is.
					updateActions = serviceParameter.getDefaultUpdateAction();
				}
				StringElements notifications = new StringElements();

				Datacollection updatedInput = ServiceSave.updateInputData(context, queriedDOD, requestData, serviceParameter, updateActions, notifications);
			
				finalResult = new Servicedata();
				finalResult.setDataCollectionName(queriedDOD.getDataCollectionName());
				finalResult.getData().clear();			
				finalResult.getData().addAll(updatedInput);	
				
				if (!notifications.isEmpty()) {
					finalResult.setInfo(StringUtil.join(notifications, ";"));
					// Notifications with no saved objects give 400. Notifications with some saved
					// objects give 207, a partial success.
					finalResult.setStatusCode(updatedInput.isEmpty() ? 400 : 207);
				}
			}
		} else {
			// A service without a data definition only has a read form, so save input is refused.
			if (requestData != null) {
				throw new FoundationException("Service data is not modifiable.");
			}
		}
	
		if (finalResult == null) {
			finalResult = new Servicedata();
		}
				
		finalResult.getSingleCardinality().addAll(transientService.getSingleCardinality());
		finalResult.getStructured().addAll(transientService.getStructured());
	
		// Any $definition value other than FALSE, including nodata, adds the translated field and
		// service definition to the response.
		if (serviceParameter.getServiceArgs().get("$definition") != null && !"FALSE".equalsIgnoreCase(serviceParameter.getServiceArgs().get("$definition"))) {
			FoundationUtil.debug("processing service definition...",startTime);
	
			Service definition = ServiceDefinition.getServiceDefinition(context, transientService.getName());
	
			generateDefinitionItems(context, definition, definition.getDataobjectDefinition(), serviceParameter);
	
			finalResult.getDefinition().addAll(definition.getItems());
			finalResult.setLabel(definition.getLabel());

			FoundationUtil.debug("processing service definition... done.",startTime);
		}

		FoundationUtil.debug("service data processing completed.",startTime);

		return finalResult;
	}
		
	private static Servicedata performReadRequest(Context context, Servicedata requestData, DataobjectDefinition queriedDataObjectDefinition, ServiceParameters serviceParameter, long startTime) throws FoundationException {
		//Filter the sub services and fields of the definition
		String serviceInclude = serviceParameter.getServiceArgs().get("$include");
		String serviceFields = serviceParameter.getServiceArgs().get("$fields");
		filterServicesAndFields(queriedDataObjectDefinition, serviceInclude, serviceFields);
	
		//traverse to get all included children objects (including the root query object)
		Datacollection allData = new Datacollection();

		//seed input data
		if (requestData != null) {
			allData.addAll(requestData.getData());
		}
		
		Servicedata result = new Servicedata();
		Datacollections rootData = getServiceData(context, queriedDataObjectDefinition, allData, serviceParameter, true, startTime);
		
		if (!rootData.getDatacollections().isEmpty()) {
			for (Datacollection data : rootData.getDatacollections()) {
				result.getData().addAll(data);			
			}
		}
		
		result.setInfo(rootData.getInfo());
		result.setSummary(rootData.getSummary());
		result.setDataCollectionName(rootData.getDataCollectionName());
		result.setSummaryObjectName(rootData.getSummaryObjectName());

		//return result data
		return result;
	}
	

	/*
	 * Post splitting of all segments in the request path, process the hierarchy, 
	 * traversing the entire service definition and modifying the type data for each 
	 * of the segment passed in.
	 * 
	 * Further return the service definition
	 */
	private static Service processServicePath(Context context, String serviceName, long startTime, HttpServletRequest req, String ids, boolean isRead) throws FoundationException {
		boolean parentIdMapped = false;
		StringList pathTokens = FrameworkUtil.split(serviceName, "/");
	
		// The first path segment names the top level service, and the remaining tokens are walked
		// as sub services or id parts.
		String primaryServiceName = (String)pathTokens.remove(0);
		
		//fetch the top level service definition
		
		FoundationUtil.debug("getting service definition...",startTime);
		Service serviceDefinition = ServiceDefinition.getServiceDefinition(context, primaryServiceName);
		FoundationUtil.debug("getting service definition... done.",startTime);

		if (serviceDefinition == null) {
			// service not found notice
			String widgetNotFound = PropertyUtil.getTranslatedValue(context, "Foundation", "emxFoundation.Widget.Error.WidgetNotFound");
			System.out.println("User: " + context.getUser() + " requesting non-existent Service: " + primaryServiceName + " " + new Date());
			throw new FoundationUserException(primaryServiceName + ": " + widgetNotFound);
		}
	
		if (serviceDefinition.getLicense() != null) {
			FoundationUtil.debug("checking service license...",startTime);
			LicenseUtil.checkLicense(context, serviceDefinition.getLicense(), primaryServiceName, req);
			FoundationUtil.debug("checking service license... done.",startTime);
		}
		//passed-in ids, given to the first node of the path that has no id yet
		String localIds = ids;
		DataobjectDefinition currentServiceNode = serviceDefinition.getDataobjectDefinition();
	
		if (currentServiceNode != null) {
			FoundationUtil.debug("processing service path...",startTime);
			String parentPathName = primaryServiceName;
	
			//process each segment of the path to convert to a service
			for (int i = 0; i < pathTokens.size(); i++) {
				// Each token is removed as it is read and the index is stepped back, so the loop
				// always reads position 0 and ends once the list is empty. Changing either the
				// removal or the decrement would skip tokens.
				String path = (String)pathTokens.remove(i--);
				if (!"".equals(path.trim())) {
					//check to see if the current path is a service
					DataobjectDefinition pathServiceDOD = getSubService(context, currentServiceNode, path);
					if (pathServiceDOD == null) {
						//if not, it is an id or part of an id path of the current node
						currentServiceNode.setId((currentServiceNode.getId() == null) ? path : (currentServiceNode.getId() + "/" + path));
						parentIdMapped = true;
	
					} else {
						parentPathName += "/" + path;
						//check for license
						LicenseUtil.checkLicense(context, pathServiceDOD.getLicense(), parentPathName, req);
						//if the current node has no id yet, use the passed-in ids
						if (localIds != null && currentServiceNode.getId() == null) {
							currentServiceNode.setId(localIds);
							localIds = null;
							parentIdMapped = true;
						} else if (isRead && currentServiceNode.getId() == null && !parentIdMapped) {
							serviceDefinition.setDataobjectDefinition(pathServiceDOD);
						}
						// Only the chosen sub service is kept under the current node, and both
						// nodes are marked as targets. getServiceData later returns the target
						// child's collections in place of the parent's.
						currentServiceNode.setTarget(true);
						currentServiceNode.getRelatedDataobjectDefinition().clear();
						currentServiceNode.getRelatedDataobjectDefinition().add(pathServiceDOD);
						
						pathServiceDOD.setTarget(true);
						pathServiceDOD.setIncludeByDefault(IncludeData.ALWAYS);
						
						currentServiceNode = pathServiceDOD;
					}
				}
			}
			// If no sub service segment consumed the passed-in ids, they go to the last node of
			// the path, but only when that node has no id from the path.
			if (localIds != null && currentServiceNode.getId() == null) {
				currentServiceNode.setId(localIds);
			}
			FoundationUtil.debug("processing service path... done.",startTime);
		}
	
		return serviceDefinition;
	}

	private static DataobjectDefinition getSubService(Context context, DataobjectDefinition parentDOD, String path) throws FoundationException {
		DataobjectDefinition subServiceDOD = null;
		List<DataobjectDefinition> subDODs = (List<DataobjectDefinition>)parentDOD.getRelatedDataobjectDefinition();
		for (DataobjectDefinition queriedDOD : subDODs) {
			if (path.equals(queriedDOD.getName())) {
				subServiceDOD = queriedDOD;
				break;
			}
		}
		return subServiceDOD;
	}

	private static void filterServicesAndFields(DataobjectDefinition serviceDefinition, String serviceInclude, String serviceFields) {
		List<String> services = convertToList(serviceInclude, "");
		List<String> fields = convertToList(serviceFields, serviceDefinition.getName());
	
		boolean allServices = false;
		boolean noneServices = false;
		
		int allIndex = services.indexOf("all");
		int noneIndex = services.indexOf("none");
	
		if (allIndex != -1) {
			allServices = true;
		} else if (noneIndex != -1) {
			noneServices = true;
		}
		
		// When "all" or "none" is the only entry, the list is replaced by the shared empty list,
		// so no service name can match it by accident.
		if ((allServices || noneServices) && services.size() == 1) {
			services = EMPTY_LIST;
		}
	
		// The keywords are removed from the list as they are read, so only qualified field names
		// remain for the per-field checks. "all" wins over "none", and "custom" wins over
		// "!custom".
		boolean allFields = (!fields.isEmpty()) ? fields.remove("all") : false;
		boolean noneFields = ((!fields.isEmpty()) ? fields.remove("none") : false) && !allFields;
		boolean onlyTransients = (!fields.isEmpty()) ? fields.remove("custom") : false;
		boolean removeTransients = ((!fields.isEmpty()) ? fields.remove("!custom") : false) && !onlyTransients;

		filterServicesAndFields(serviceDefinition, allServices, noneServices, services, allFields, noneFields, onlyTransients, removeTransients, fields);
	}

	private static void filterServicesAndFields(DataobjectDefinition serviceDefinition, boolean allServices, boolean noneServices, List<String> services, boolean allFields, boolean noneFields, boolean onlyTransients, boolean removeTransients, List<String> fields) {
		List<DataobjectDefinition> subDefinition = serviceDefinition.getRelatedDataobjectDefinition();
		List<String> servicesToUse = new ArrayList<String>(subDefinition.size());
	
		for (DataobjectDefinition definition : subDefinition) {
			// Filter on Service Definition.
			String serviceName = definition.getName();
			String noServiceName = "!" + serviceName;
			// && binds tighter than ||. An explicit "!name" excludes the service whatever other
			// flags are set, while "none" excludes only services that are not also listed by name.
			// ALWAYS services are never demoted.
			if (noneServices && !services.contains(serviceName) || services.contains(noServiceName)) {
				if (!IncludeData.ALWAYS.equals(definition.getIncludeByDefault()))
					definition.setIncludeByDefault(IncludeData.NO);
			} else if (services.contains(serviceName)) {
				if (!IncludeData.NEVER.equals(definition.getIncludeByDefault()))
					definition.setIncludeByDefault(IncludeData.YES);
			} else if (
					(allServices) &&
					!services.contains(noServiceName) &&
					!IncludeData.NEVER.equals(definition.getIncludeByDefault()) &&
					!IncludeData.NO_PRIVATE.equals(definition.getIncludeByDefault())) {
					definition.setIncludeByDefault(IncludeData.YES);
			}
			
			// ALWAYS is normalized to YES here, so later code only has to test for YES. Only
			// included sub services are recursed into, using the same global flags and field list.
			if ((IncludeData.YES.equals(definition.getIncludeByDefault()) || IncludeData.ALWAYS.equals(definition.getIncludeByDefault()))) {
				definition.setIncludeByDefault(IncludeData.YES);
				servicesToUse.add(serviceName);
	
				// Filter on Fields of this service definition.
				filterServicesAndFields(definition, allServices, noneServices, services, allFields, noneFields, onlyTransients, removeTransients, fields);
			}
		}
	
		// Prefix service name for all fields of current service definition
		List<Field> fieldList = serviceDefinition.getFields();
		for (int i = 0; i < fieldList.size(); i++) {
			Field field = fieldList.get(i);
			// Fields are matched by "<definition name>.<field name>", which is the same form
			// convertToList produces, for example "parts.title".
			String currentFieldName = serviceDefinition.getName() + ".";
			String fieldName = currentFieldName + field.getName();
			boolean isField = ((field.isCustom() != null && field.isCustom()) || ("extensions".equals(field.getName())));
	
			//Check if field is already explicitly included/excluded
			boolean includeField = ((fields.contains(fieldName) && !IncludeData.NEVER.equals(field.getIncludeByDefault())) || IncludeData.ALWAYS.equals(field.getIncludeByDefault()));
	
			// Exclusion is considered only when the field is not included. An explicit "!name"
			// cannot exclude an ALWAYS field, and NEVER and NO_PRIVATE fields are always excluded.
			boolean removeField = includeField ? false : ((fields.contains("!" + fieldName) && !IncludeData.ALWAYS.equals(field.getIncludeByDefault())) || IncludeData.NEVER.equals(field.getIncludeByDefault()) || IncludeData.NO_PRIVATE.equals(field.getIncludeByDefault()));
	
			//Check Global Fields
			if (!includeField && !removeField) {
				includeField = (onlyTransients && isField) || (allFields && (!removeTransients || !isField));
				removeField = includeField ? false : (removeTransients && isField || noneFields);
			}
	
			if (includeField && (fields.contains(fieldName) || !IncludeData.ALWAYS.equals(field.getIncludeByDefault()))) {
				field.setIncludeByDefault(IncludeData.YES);
			} else if (removeField) {
				field.setIncludeByDefault(IncludeData.NO);
			}
	
			// NEVER and NO_PRIVATE end as NO. Every field that is not NO is added to
			// servicesToUse, so that list holds both sub service names and field names for the
			// conditional include check below.
			if (IncludeData.NEVER.equals(field.getIncludeByDefault()) || IncludeData.NO_PRIVATE.equals(field.getIncludeByDefault())) {
				field.setIncludeByDefault(IncludeData.NO);
			} else if (!IncludeData.NO.equals(field.getIncludeByDefault())) {
				servicesToUse.add(field.getName());
			}
		}
		
		for (int i = 0; i < fieldList.size(); i++) {
			Field field = fieldList.get(i);
			if (IncludeData.ALWAYS.equals(field.getIncludeByDefault())) {
				boolean includeField = true;
				if (field.getConditionalInclude() != null) {
					// conditionalInclude is a comma separated list. The field is kept if any
					// listed name is among the included services or fields.
					List<String> parentList = StringUtil.splitString(field.getConditionalInclude(), ",");
					includeField = false;
					for (String value : parentList) {
						if (servicesToUse.contains(value.trim())) {
							includeField = true;
							break;
						}
					}
				}
				field.setIncludeByDefault(includeField ? IncludeData.YES : IncludeData.NO);
			}
			
			// An excluded field is replaced by a bare KEY select with format REMOVE. Its value can
			// still be fetched, and removeTransientFields strips it from the output afterwards.
			if (IncludeData.NO.equals(field.getIncludeByDefault())) {
				Select select = new Select();
				select.setName(field.getName());
				select.setFormat(Format.REMOVE);
				select.setType(ExpressionType.KEY);
				
				Field newField = new Field();
				newField.setName(field.getName());
				newField.setSelectable(select);
				
				fieldList.set(i, newField);				
			}
		}
	}

	private static List<String> convertToList(String s, String serviceName) {
		if (s != null) {
			final String DOT = ".";
	
			// Spaces are dropped before splitting, so "a, b" and "a,b" give the same entries.
			s = s.replace(" ", "");
			String[] newList = s.split(",");
	
			// Only the field list is qualified; services are passed an empty name and stay as
			// given. Bare names get the service prefix and keep a leading '!', so "title,!owner"
			// on "parts" gives "parts.title,!parts.owner". Keywords and names that already contain
			// a dot are left unchanged.
			if (!serviceName.isEmpty()) { //Build Service name for all fields if not 'presented'.
	
				for (int i = 0; i < newList.length; i++) {
					String field = newList[i];
	
					if (!"all".equals(field)
							&& !"none".equals(field)
							&& !"custom".equals(field)
							&& !"!custom".equals(field)
							&& field.indexOf(DOT) == -1) {
						if (field.charAt(0) == '!') {
							newList[i] = '!' + serviceName + DOT + field.substring(1);
						} else {
							newList[i] = serviceName + DOT + field;
						}
					}
				}
			}
			ArrayList<String> list = new ArrayList<String>();
			Collections.addAll(list, newList);
	
			return list;
		}
		// The shared empty list is unmodifiable. Callers that remove entries only do so after
		// checking that the list is not empty.
		return (List<String>)EMPTY_LIST;
	}
	
	private static Datacollections getServiceData(Context context, DataobjectDefinition dod, Datacollection inputData, ServiceParameters serviceParameter, boolean isTopQuery, long startTime) throws FoundationException {
		Datacollection queryData = new Datacollection();
		queryData.getDataobjects().addAll(inputData.getDataobjects());
		
		FoundationUtil.debug("getting service data: " + dod.getName() + " ...",startTime);
		Datacollections tempData = ServiceData.getObjects(context, queryData, dod, serviceParameter);
		tempData.setName(dod.getName());
		tempData.setDataCollectionName(dod.getDataCollectionName());
		tempData.setSummaryObjectName(dod.getSummaryObjectName());
		
		Datacollection parsedObjects = new Datacollection();
	
		int childIndexObjectIterator = 0;
		// Child collections come back in the same order as the input objects. The n-th collection
		// is attached as related data to the n-th parent, so that order must be kept.
		boolean isChild = (!inputData.getDataobjects().isEmpty()) && !isTopQuery;
	
		for (Datacollection targetDODObjects : tempData.getDatacollections()) {
			if (isChild) {
				//assign each of the datacollection as related to its parent
				inputData.get(childIndexObjectIterator++).addRelated(dod.getName(), targetDODObjects);
			}
			// All returned objects, together with their structured children, are flattened into
			// parsedObjects so the JPO, image and URL steps see every object once.
			traverseObjects(targetDODObjects, parsedObjects, getChildrenProperty(dod));
		} 
		
		// process the jpo to augment data before processing related objects.
		processFieldJPOs(context, parsedObjects, inputData, dod, serviceParameter, false);
		
		List sortkeys = dod.getSortkeys();
		if (!sortkeys.isEmpty()) {
			Sortdata.sortDataobjects(tempData, sortkeys);
		}
		
		//process images inside the dataobjectCollection
		processFieldImages(context, parsedObjects, dod, serviceParameter, startTime);
		
		processObjectReferenceUrl(context, parsedObjects, dod, serviceParameter, startTime);
		
		FoundationUtil.debug("getting service data: " + dod.getName() + " ... done.(" + parsedObjects.getDataobjects().size() + ")",startTime);
		
		// With no objects at this level there is nothing to relate children to, so recursion, post
		// JPOs and clean-up are skipped.
		if (!parsedObjects.getDataobjects().isEmpty()) {
			
			//recurse through children objects
			for (DataobjectDefinition childDOD : dod.getRelatedDataobjectDefinition()) {
				//need to get only the data to need for output instead of everything
				if (IncludeData.YES.equals(childDOD.getIncludeByDefault()) && LicenseUtil.hasLicense(context, childDOD.getLicense(), serviceParameter.getHttpRequest())) {
					Datacollections childParsedObjects = getServiceData(context, childDOD, parsedObjects, serviceParameter, false, startTime);
					
					// A target child's collections replace this level's result, which is how a
					// path like "parts/children" returns the children rather than the parts. The
					// info of a non-target child is appended instead.
					if (childDOD.isTarget() != null && childDOD.isTarget()) {
						tempData = childParsedObjects;
						tempData.setDataCollectionName(childParsedObjects.getDataCollectionName());
						tempData.setSummaryObjectName(childParsedObjects.getSummaryObjectName());
					} else {
						appendInfoMessage(tempData, childParsedObjects.getInfo());
					}
				}
			}
			
			//Perform Field JPO Once again here for post-children processing needs.
			processFieldJPOs(context, parsedObjects, inputData, dod, serviceParameter, true);

			// for terse output, strip the data of objects that appear more than once
			if ("TRUE".equalsIgnoreCase(serviceParameter.getServiceArgs().get("$terse"))) {
				// Terse output keeps the first copy of each repeated object whole and strips only
				// the later copies.
				removeDeuplicateData(parsedObjects.getDataobjects());
			}
	
			//remove trasient value
			removeTransientFields(parsedObjects.getDataobjects(), dod);

		}
		
		return tempData;
	}


	//Returns the structured property naming the children relation, or null if it is only a TRUE/FALSE flag.
	private static String getChildrenProperty(DataobjectDefinition dod) {
		Datafunctions functions = dod.getDatafunctions();
		String structured = (functions != null) ? functions.getStructured() : null;
		// A structured value of TRUE or FALSE is only a flag. Any other value is used as the name
		// of the related property that holds the children.
		if ("FALSE".equalsIgnoreCase(structured)
				|| "TRUE".equalsIgnoreCase(structured)) {
			structured = null;
		}
		return structured;

	}

	/*
	 * For each of the dataobjects without a relative path, set the public URL
	 * of the object, unless the object jpo returns non-object data.
	 */
	private static void processObjectReferenceUrl(Context context, Datacollection dataCollectionParent, DataobjectDefinition dod, ServiceParameters serviceParameter, long startTime) throws FoundationException {
		Datafunctions functions = dod.getDatafunctions();
		Object objectJPO = (functions != null) ? functions.getObjectjpo() : null;
		// The URL is skipped only when the object JPO is JpoData that declares non-object data.
		// Objects that already have a relative path keep it.
		if (objectJPO == null || !((objectJPO instanceof JpoData) && ReturnedData.NON_OBJECT_DATA.equals(((JpoData)objectJPO).getReturnedData()))) {
			//here we are getting the public URL for each of the objects
			for (Dataobject dataObject : dataCollectionParent.getDataobjects()) {
				String id = dataObject.getId();
				String type = dataObject.getType();
	
				if (dataObject.getRelativePath() == null) {
					String path = PropertyUtil.getObjectPublicUrl(context, type, id);
					if (path != null) {
	
						dataObject.setIdentifier(id);
						dataObject.setRelativePath(path);
						dataObject.setSource(serviceParameter.getHttpServerUrl());
					}
				}
			}
		}
	}
		
	/*
	 * Strips the data of every repeated occurrence of an object, keeping the
	 * first occurrence intact.
	 */
	private static void removeDeuplicateData(List<Dataobject> dataObjects) {
		Map<String, Dataobject> objects = new HashMap<String, Dataobject>();
		//now apply the automatic duplicate removal
		for (Dataobject dataObject : dataObjects) {
			String id = dataObject.getId();
	
			// Objects without an id are never treated as duplicates. The identity check keeps the
			// same instance, when it is listed twice, from being stripped.
			if (id != null && objects.containsKey(id)) {
				Dataobject prevObject = objects.get(id);
				if (dataObject != prevObject) {
					dataObject.setType(null);
					dataObject.setCestamp(null);
					dataObject.setDataelements(null);
				}
	
			} else {
				objects.put(dataObject.getId(), dataObject);
			}
		}
	}
	
	/**
	 * This method processes a dataobjectcollection and retrieves the image for each
	 * of the datauobjet that has been returned.
	 * 
	 * @param dataCollectionParent
	 * @param dod
	 * @param serviceParameter
	 * @param startTime
	 *            - start time used for the debug output.
	 * @throws FoundationException 
	 */
	protected static void processFieldImages(Context context, Datacollection dataCollectionParent, DataobjectDefinition dod, ServiceParameters serviceParameter, long startTime) throws FoundationException {
		ArrayList icons = new ArrayList(5);
		boolean isThumbnial = true;
		String imageURL = serviceParameter.getHttpServerUrl();
		if (imageURL == null) {
			imageURL = "";
		}
		imageURL += "/";
		
		// The property setting can be overridden for a single request by $indexBasedImages, and a
		// per-image flag overrides both. Any value other than FALSE turns index images on.
		boolean useIndexImage = !("FALSE".equalsIgnoreCase(PropertyUtil.getProperty(context, "emxFoundation.properties", "emxFoundation.e6wRestServices.indexBasedImages")));

		if (serviceParameter.getServiceArgs().containsKey("$indexBasedImages")) {
			String indexBasedImages = serviceParameter.getServiceArgs().get("$indexBasedImages");
			useIndexImage = !("FALSE".equalsIgnoreCase(indexBasedImages));
		}

		List<Dataobject> imageObjects = new ArrayList(5);
		List<String> imageTypes = new ArrayList(5);
		
		List<Field> fieldList = dod.getFields();
		for (Field tempField : fieldList) {
			Image image = tempField.getImage();
			if(image == null) {
				continue;
			}

			// Medium and large images use the thumbnail type icon, and other sizes do not.
			isThumbnial = ImageSize.MEDIUM.equals(image.getSize())
					|| ImageSize.LARGE.equals(image.getSize());
			String typeExt = image.getFileExtField();
			Selectable typeSelect = image.getTypeSelect();
			List<Selectable> selectableImages = image.getImageSelects();
			boolean indexBasedImage = (image.isIndexBasedImage() != null) ? image.isIndexBasedImage() : useIndexImage;
			String type = null;
			String itemId = null;
			String itemFormat = null;
			String itemFormatAttribute = null;
			String itemXMLFormat = null;
			if (typeSelect != null) {
				type = typeSelect.getName();
			}
			// The image selects are positional: 0 is the id, 1 is the format list, 2 is the format
			// attribute (not used for PLC), and 3, when present, is the XML image data.
			if (!selectableImages.isEmpty()) {
				itemId = selectableImages.get(0).getName();
				itemFormat = selectableImages.get(1).getName();
				boolean isPLC = ((image.isPlc() != null) && (image.isPlc()));	//read the PLC flag
				if (!isPLC) {
					itemFormatAttribute = selectableImages.get(2).getName();
					itemXMLFormat = (selectableImages.size() > 3) ? selectableImages.get(3).getName() : null;
				}
			}
			
			ImageSource imageSource = image.getSource();
			boolean usePrimaryImage = (ImageSource.PRIMARY_IMAGE.equals(imageSource) || ImageSource.PRIMARY_OR_TYPE.equals(imageSource));
			
			//Fetch the images from INDEX if policy is set.
			if (!dataCollectionParent.getDataobjects().isEmpty() && indexBasedImage) { 
				int count = 0;
				try {
					FoundationUtil.debug("..retrieving images from Index: ... ",startTime);
					count = getImagesFromIndex(context, dataCollectionParent,  tempField, !usePrimaryImage);
				} catch (Exception ex) {
					System.out.println(ex.getMessage());
				} finally {
					FoundationUtil.debug("..retrieving images from Index: ... done (" + count + ")", startTime);
				}
			}
			
			//now for each object, check if image needs to be retrieved.
			for (Dataobject dataObject : dataCollectionParent.getDataobjects()) {
				// A value already set, for example from the index, is kept as it is.
				if (dataObject.get(tempField.getName()) != null) {
					continue; //no need to reprocess the field.
				}
				
				String pid = (String)dataObject.get(itemId);
											
				StringElements xmldata = dataObject.getDataelements().getAsStringElements(itemXMLFormat);
				if (!xmldata.isEmpty() && !xmldata.get(0).isEmpty()) {
					// An empty pid marks the object as handled by FCS, so the type icon fallback
					// below does not overwrite it.
					pid = "";
	
					BusinessObjectProxy bop = new BusinessObjectProxy(dataObject.getId(), "mxMedium " + "Image", xmldata.get(0), false, false);
					icons.add(bop);
					imageObjects.add(dataObject);
					imageTypes.add(tempField.getName());
				} else if (pid != null) {
					//Processing Image from FS or PLC
					StringElements formats = dataObject.getDataelements().getAsStringElements(itemFormat);
					if (!formats.get(0).isEmpty()) {
						BusinessObjectProxy proxy = null;
						// The object's own format attribute picks the format when it appears in
						// the list; otherwise the first format is used.
						int index = formats.indexOf((String)dataObject.get(itemFormatAttribute));
						String format = (index == -1) ? formats.get(0) : formats.get(index);
						proxy = new BusinessObjectProxy(pid, image.getStoreFormat(), format, false, false);
						icons.add(proxy);
						imageObjects.add(dataObject);
						imageTypes.add(tempField.getName());
					} else {
						// With no formats, pid is reset to null so the object gets the type icon,
						// or a null value when there is no type select.
						pid = null;
					}
				}
				//without an image, fall back to the type icon if a type select is defined
				if (pid == null && type != null) {
					String icon = PropertyUtil.getTypeIcon(context, (String)dataObject.get(type), isThumbnial, (String)dataObject.get(typeExt));
					dataObject.setDataelementValue(tempField.getName(), imageURL + icon);
				} else if (pid == null) {
					dataObject.setDataelementValue(tempField.getName(), (String)null);
				}
			}		
		}
		
		if (!icons.isEmpty()) {
			FoundationUtil.debug("..retrieving images from FCS: (" + icons.size() + ")", startTime);
			String[] itemImagePaths;
			try {
				itemImagePaths = FileURL.getFileURLs(context, imageURL, icons, new FileURLDefaultPolicy());
			} catch (Exception ex) {
				throw new FoundationException(ex);
			}
			FoundationUtil.debug("..retrieving images from FCS: ... done.(" + itemImagePaths.length + ")", startTime);
			int count = 0;
			for (Dataobject updateData : imageObjects) {
				// imageObjects, imageTypes and the FCS result are aligned by index. Each proxy
				// added to icons is matched by one entry in each list, so the three must always be
				// added to together.
				updateData.setDataelementValue(imageTypes.get(count), itemImagePaths[count++]);
			}
		}		
	}
	
	private static int getImagesFromIndex(Context context, Datacollection objects, Field field, boolean thumbNail) throws FoundationException {
		IndexQueryData indexQueryData = new IndexQueryData();
		Map<String, List<Dataobject>> imageMappingMap = new HashMap<String, List<Dataobject>>();
		
		for (Dataobject tempObject : objects.getDataobjects()) {
			if (tempObject.get(field.getName()) != null) {
				continue;
			}
			String id = tempObject.getId();
			// Ids shorter than 32 characters are not sent to the index.
			if (id != null && id.length() >= 32 ) { //id validation.
				List<Dataobject> imageProxy = imageMappingMap.get(id);
				
				if (imageProxy == null) {
					imageProxy = new ArrayList<Dataobject>();
					imageMappingMap.put(id, imageProxy);
				}
				indexQueryData.getPhysicalIds().add(id);
				
				imageProxy.add(tempObject);
			}				
	    }
		
		int count = 0;
		
		if (indexQueryData.getPhysicalIds().isEmpty()) {
			return count;
		}
		
		for (Dataobject tempdata : ObjectUtil.indexFetch(context, indexQueryData, null).getDataobjects()) {
			List<Dataobject> imageProxy = imageMappingMap.get(tempdata.getId());
			if (imageProxy != null) {
				// When the preview is missing or empty, the type icon URL is used. "kind" is
				// copied even when no image path is found.
				String imagePath = (thumbNail) ? (String)tempdata.get("type_icon_url") : (String)tempdata.get("preview_url");
				imagePath = (imagePath != null && !imagePath.isEmpty()) ? imagePath : (String)tempdata.get("type_icon_url");
				String kind = (String)tempdata.get("kind");
				for (Dataobject tempprox : imageProxy) {
					if (imagePath != null) {
						count++;
						tempprox.setDataelementValue(field.getName(), imagePath);	
					}	
					tempprox.setDataelementValue("kind", kind);
				}
				
			}	
		}				
		return count;
	}

    /**
	 * Invokes the field JPOs of the definition on the given objects, either
	 * those to run before or those to run after the sub resources.
	 * 
	 * @param objects
	 * @param currentLevelData
	 * @param dod
	 * @param serviceParameter 
	 * @param isPostSubResourceOnly
	 * @throws FoundationException 
	 */
	protected static void processFieldJPOs(Context context, Datacollection objects, Datacollection currentLevelData, DataobjectDefinition dod, ServiceParameters serviceParameter, boolean isPostSubResourceOnly) throws FoundationException {
		List<Field> fieldList = dod.getFields();
		for (Field field : fieldList) {
			if ((field.getFieldjpo() != null) && (field.getFieldjpo().isPostSubResources() == isPostSubResourceOnly)) {
				FoundationUtil.debug("..getting field jpo data: " + dod.getName() + " ... (" + field.getName() + ")", serviceParameter.getStartTime());
				ServiceData.invokeFieldJPO(context, objects, currentLevelData, field.getFieldjpo(), serviceParameter, field.getName());
				FoundationUtil.debug("..getting field jpo data: " + dod.getName() + " ... Done.(" + field.getName() + ")", serviceParameter.getStartTime());
			}
		}
	}

	/**
	 * Remove transient or identified Remove format data from the output
	 * 
	 * @param allData
	 * @param dod
	 */
	protected static void removeTransientFields(List<Dataobject> allData, DataobjectDefinition dod) {
		boolean useSubselects = true;
		List<Select> transientSelects = ServiceData.getSelectables(dod.getFields(), useSubselects);
		for (Select select : transientSelects) {
			if (select.isTransient() || Format.TRANSIENT.equals(select.getFormat()) || Format.REMOVE.equals(select.getFormat())) {
				String selectName = select.getName();

				for (Dataobject dataObject : allData) {
					dataObject.remove(selectName);
				}
			}
		}		
	}
	
	/*
	 * Collects the objects of the collection and their children into the
	 * target collection, dropping objects with an empty id.
	 */
	public static void traverseObjects(Datacollection dataCollection, Datacollection targetCollection) {
		traverseObjects(dataCollection, targetCollection, null);
	}

	public static void traverseObjects(Datacollection dataCollection, Datacollection targetCollection, String childrenProperty) {
		if (dataCollection == null) {
			return;
		}
		for (int i = 0; i < dataCollection.getDataobjects().size(); i++) {
			Dataobject dataObject = (Dataobject)dataCollection.getDataobjects().get(i);
			if (dataObject == null) {
				continue;
			}
			// Objects with an empty id are removed from the source collection itself, and the
			// index is stepped back so the next object is not skipped.
			if ("".equals(dataObject.getId())) {
				dataCollection.remove(i);
				i--;
			} else {
				targetCollection.add(dataObject);
				// An explicit children property is passed on through the recursion. Otherwise each
				// collection's own property is used, but only for one level, because null is
				// passed down.
				if (childrenProperty != null) {
					traverseObjects(dataObject.getRelated(childrenProperty, false), targetCollection, childrenProperty);
				} else if (dataCollection.getChildrenProperty() != null) {
					traverseObjects(dataObject.getRelated(dataCollection.getChildrenProperty(), false), targetCollection, childrenProperty);
				}
			}
		}

	}
		
	/*
	 * Recursively fetch field and if required the service definitions
	 */
	protected static void generateDefinitionItems(Context context, Service service, DataobjectDefinition dod, ServiceParameters serviceParameter) throws FoundationException {
		//Generate Fields
		if (dod != null) {
			List<Field> fieldList = dod.getFields();
			for (Field field : fieldList) {
				// Only named, visible fields that the user is licensed for appear in the
				// definition.
				if (field.getName() != null && (field.isHidden() == null || !field.isHidden()) &&
						LicenseUtil.hasLicense(context, field.getLicense(), serviceParameter.getHttpRequest())) {
					service.getItems().add(field);
					processFieldItem(context, field,  serviceParameter);
				}
			}

			//Generate Service Definition
			List<DataobjectDefinition> children = dod.getRelatedDataobjectDefinition();
			for (DataobjectDefinition childDOD : children) {
				Service tempService = new Service();
				tempService.setName(childDOD.getName());
				service.getItems().add(tempService);

				generateDefinitionItems(context, tempService, childDOD, serviceParameter);
			}
		}
	}

	/*
	 * process field item to 
	 * 1.translate the label
	 * 2.generate amended range
	 * 3.generate the view configuration
	 *  
	 */
	protected static void processFieldItem(Context context, Field field, ServiceParameters serviceParameter) throws FoundationException {
		//Remove the attributes not needed in the definition.
		field.setLicense(null);
		field.setFieldjpo(null);
		field.setImage(null);
		
		translateLabel(context, field.getLabel());
		
		//process selectable attribute
		Selectable selectable = field.getSelectable();
		//get range if exist
		Range range = field.getRange();
		if (range != null) {
			//if range exist, process the dynamic RangeJPO
			if (range.getRangejpo() != null) {
				try {
					Range tempRange = ServiceData.invokeRangeJPO(context, range.getRangejpo(), serviceParameter, field.getName());
					range.getItem().addAll(tempRange.getItem());
				} catch (Exception ex) {
					System.out.println("Error: range JPO failed for " + range.getRangejpo().getFunction() + " :: "+ ex.getMessage());
				}
				// The range JPO is cleared even when it fails, so it is never sent in the
				// definition. A failure only leaves the static items.
				range.setRangejpo(null);
			
			}
			//translate Display value
			for (Range.Item item : range.getItem()) {
				String value = item.getDisplay();
				if (value != null) {
					value = PropertyUtil.getTranslatedValue(context, range.getRegisteredSuite(), value);
					item.setDisplay(value);
				}
			}
		} else if ((selectable != null) && (selectable.getAttribute() != null)) {
			Range tempRange = PropertyUtil.getAttributeRange(context, selectable.getAttribute());
			field.setRange(tempRange);
		}
		if (selectable != null) {
			try {
				JsonObjectBuilder jsonBuilder = ServiceJson.createJsonObjectBuilder();
				
				//check to see if the fields is readWrite.
				if (selectable.isEditable() != null && selectable.isEditable()) {
					ServiceJson.addJsontoObject(jsonBuilder, "readWrite", "TRUE".toLowerCase());
				}
				
				//check if the value is a datetime field. 
				ServiceJson.addJsontoObject(jsonBuilder, "w", ("timestamp".equals(selectable.getAttributeType())) ?  "when" : "what");
				
				//get basic type and try match attributeType
				String attributeType = selectable.getAttributeType();
				String type = attributeType;
				// Only timestamp changes the reported attributeType, which becomes "date". Other
				// types keep their name while the view type is mapped: boolean to checkbox, a
				// non-empty range to select, string to text, integer and real to number.
				if ("timestamp".equals(selectable.getAttributeType())) {
					type = "date";
					attributeType = type;
				} else if ("boolean".equals(selectable.getAttributeType())) {
					type = "checkbox";
				} else if (field.getRange() != null && !field.getRange().getItem().isEmpty()) {
					type = "select";
				} else if ("string".equals(selectable.getAttributeType())) {
					type = "text";
				} else if ("integer".equals(selectable.getAttributeType()) || "real".equals(selectable.getAttributeType())) {
					type = "number";
				}
				ServiceJson.addJsontoObject(jsonBuilder, "attributeType", attributeType);

				//carry over maxlength
				ServiceJson.addJsontoObject(jsonBuilder, "maxlength", selectable.getMaxlength());
				
			 	//flag multi-valued attributes
				if (selectable.isMultivalue()) {
					ServiceJson.addJsontoObject(jsonBuilder, "multivalue", Boolean.valueOf(selectable.isMultivalue()));
				}
				//if text needs multiline, add this flag
				if ((selectable.isMultiline() != null) && (selectable.isMultiline())) {
					ServiceJson.addJsontoObject(jsonBuilder, "multiline", selectable.isMultiline());
				}
				
				//extract the basicType and add as ViewType. 
				ServiceJson.addJsontoObject(jsonBuilder, "type", type);
				
				//set the default value to JSON structure
				if ((field.getRange() != null) && (field.getRange().getDefaultValue() != null)) {
					ServiceJson.addJsontoObject(jsonBuilder, "defaultValue", field.getRange().getDefaultValue());
				}
				
				//now convert the jsonObjectBuilder to the jsonString and set it to the viewConfig field.
				field.setViewConfig(ServiceJson.getJsonString(jsonBuilder));
				
				//if the field is real number need to add the unit type too
				if ("real".equals(attributeType)) {
					field.setUnits(ExtensionUtil.getAttributeUnitRange(context, selectable.getAttribute())) ;
				}
			} catch (Exception ex) {
				System.out.println("Cannot generate full field definition for field:" + field.getName() + " :: " + ex.getMessage() );
			}
		}
		
		// ISODATE fields are reported as UTC in the definition.
		if (selectable != null && Format.ISODATE.equals(selectable.getFormat())) {
			selectable.setFormat(Format.UTC);
		}
	}
	
	protected static void translateLabel(Context context, Label label) {
		if (label != null) {
			String value = label.getText();
			label.setText(PropertyUtil.getTranslatedValue(context, label.getRegisteredSuite(), value));
			label.setRegisteredSuite(null);
		}
	}
	
	public static void appendInfoMessage(Datacollection dataCollection, String message) {
		if (message != null) {
			String loadInfoMessage = dataCollection.getInfo();
	
			if (loadInfoMessage != null) {
				// Messages are accumulated with a newline between them, older messages first.
				message = loadInfoMessage + '\n' + message;
			}
			dataCollection.setInfo(message);
		}
	}
	//Use this method if there are multiple datacollections	
	public static void appendInfoMessage(Datacollections dataCollection, String message) {
		if (message != null) {
			String loadInfoMessage = dataCollection.getInfo();
	
			if (loadInfoMessage != null) {
				message = loadInfoMessage + '\n' + message;
			}
			dataCollection.setInfo(message);
		}
	}	

	static private List<String> EMPTY_LIST = Collections.unmodifiableList(new ArrayList<String>(0));
}
