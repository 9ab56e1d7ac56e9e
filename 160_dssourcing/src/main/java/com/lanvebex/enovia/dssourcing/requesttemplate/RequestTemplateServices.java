package com.lanvebex.enovia.dssourcing.requesttemplate;

import com.lanvebex.dssourcing.common.util.StringUtil;
import com.lanvebex.dssourcing.common.util.UIUtil;
import com.lanvebex.dssourcing.common.util.XSourcingResourceBundle;
import com.lanvebex.dssourcing.services.helper.DBHelper;
import com.lanvebex.dssourcing.services.util.ENOComponentSourcingConstants;
import com.lanvebex.enovia.dssourcing.requesttemplate.interfaces.ENOXSourcingRequestTemplateFactory;
import com.lanvebex.enovia.dssourcing.requesttemplate.interfaces.ENOXSourcingRequestTemplateInt;
import com.lanvebex.enovia.dssourcing.services.implementations.ENOXSourcingSRCRequestTemplate;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUtil;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.ServiceDataFunctions;
import com.lanvebex.enovia.e6wv2.foundation.ServiceDefinition;
import com.lanvebex.enovia.e6wv2.foundation.ServiceSave;
import com.lanvebex.enovia.e6wv2.foundation.db.JPOUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.MqlUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.PropertyUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollections;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpressionType;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Field;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Format;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Range;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Range.Item;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Service;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.UpdateActions;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.Select;
import com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

@SuppressWarnings("unchecked")
public class RequestTemplateServices implements ServiceConstants {

    private final static String REQUEST_STATE = "requestState";
    private final static String DOCUMENT = "Document";
    private final static String MANUFACTURER_EQUIVALENT_ITEM = "Manufacturer Equivalent Item";
    private final static String ENGINEERING_ITEM = "Engineering Item";
    private final static String PROXY_ITEM = "Proxy Item";
    private final static String COMPONENT_REQUEST = "Component Request";
    private final static String QUALIFICATION = "Qualification";

    /**
     * Shared implementation used where no template type is resolved.
     */
    static ENOXSourcingSRCRequestTemplate reqTemImpl = new ENOXSourcingSRCRequestTemplate();

    private static DBHelper helper;

    /**
     * Get the db helper to run query. New db helper instance if not already created.
     * 
     * @return helper instance
     */
    public static synchronized DBHelper getHelper() {
        if (helper == null) {
            helper = new DBHelper();
        }
        return helper;
    }

    /**
     * Replaces the shared static helper for all instances and threads, although this is an
     * instance method.
     */
    public void setHelper(DBHelper helper) {
        RequestTemplateServices.helper = helper;

    }

    /**
     * Get the user's request templates.
     * 
     * @param context
     *            user context
     * @param args
     *            the submitted object
     * @return the serialized and expanded request templates
     */
    @SuppressWarnings("unchecked")
    public static Datacollection getUserRequestTemplates(Context context, String[] args) throws FoundationException {
        ServiceParameters serviceParameters = (ServiceParameters) JPOUtil.unpackArgs(args);
        long sd = FoundationUtil.startDebug(serviceParameters);

        // read the optional parameters
        Datacollection dc = serviceParameters.getDatacollection();

        // The implementation is picked from the "type" service argument or, for a create, from the
        // first submitted object; this local variable hides the static field of the same name.
        ENOXSourcingSRCRequestTemplate reqTemImpl = (ENOXSourcingSRCRequestTemplate)determinRequestTemplateType(context, serviceParameters);

        Datacollection responseDc = new Datacollection();
        List<Dataobject> serviceObjects = new ArrayList<Dataobject>();

        FoundationUtil.debug("Start of getUserRoutes: ", sd);
        // No submitted objects means list all templates; otherwise only the submitted ones are
        // expanded.
        if (dc.getDataobjects().isEmpty()) {
            // get all the user's request templates
            serviceObjects = reqTemImpl.getAll(context, serviceParameters);

        } else {
            // expand request template data
            serviceObjects = reqTemImpl.getInfo(context, serviceParameters);
        }
        responseDc.getDataobjects().addAll(serviceObjects);
        FoundationUtil.debug("End of getUserRoutes: (" + responseDc.getDataobjects().size() + ")", sd);
        return responseDc;

    }

    /**
     * Create, revise, update or delete the submitted request templates.
     * 
     * @param context
     *            user context
     * @param args
     *            the submitted object
     * @return the serialized and created or updated request template(s)
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static Datacollection updateRequestTemplates(Context context, String[] args) throws FoundationException, MatrixException,
            UnsupportedEncodingException {
        ServiceParameters serviceParameters = (ServiceParameters) JPOUtil.unpackArgs(args);
        long sd = FoundationUtil.startDebug(serviceParameters);

        // read the optional parameters
        Datacollection dc = serviceParameters.getDatacollection();
        Datacollection responseDc = new Datacollection();
        String action = serviceParameters.getServiceArgs().get("action");

        FoundationUtil.debug("Start of updateRoutes: ", sd);
        ENOXSourcingSRCRequestTemplate reqTemImpl = (ENOXSourcingSRCRequestTemplate)determinRequestTemplateType(context, serviceParameters);

        Map data = new HashMap();
        // update each of the submitted request templates
        for (Dataobject route : dc.getDataobjects()) {
            // fill the update values from the dataobject
            data.clear();
            ServiceDataFunctions.fillUpdates(context,route,serviceParameters.getAutosaveFields(),data);
            UpdateActions updateAction = route.getUpdateAction();
            
            // A CREATE with the "Revise" action revises the template through the HTTP request
            // rather than the collected update values.
            if (UpdateActions.CREATE.equals(updateAction)) {
                // a revise action creates a new revision instead of a new object
                if("Revise".equalsIgnoreCase(action)) {
                	Dataobject qualDO = reqTemImpl.revise(context, serviceParameters,ServiceResource.toJakarta(serviceParameters.getHttpRequest()));
                	responseDc.getDataobjects().add(qualDO);
                }else {
                	// a create would return a collection of objects to refresh the table
                	List<Dataobject> cancerDOs = reqTemImpl.create(context, serviceParameters, data);
                	// we expect one single object
                	route.setId(cancerDOs.get(0).getId());
                	responseDc.getDataobjects().addAll(cancerDOs);
                }
            } else if (UpdateActions.MODIFY.equals(updateAction)) {
                Dataobject responseDO = reqTemImpl.update(context, serviceParameters, data);
                responseDc.getDataobjects().add(responseDO);
            } else if (UpdateActions.DELETE.equals(updateAction)) {
                // delete the object and return the result
                reqTemImpl.delete(context, route);
                // Clearing the id marks the deleted object; nothing for it is added to the
                // response collection.
                route.setId(null);
            }
        }

        // set the response collection
        serviceParameters.setDatacollection(responseDc);
        // call ServiceSave to refresh the response objects
        ServiceSave.getUpdatedObjects(context, "dssourcing.sourcingrequesttemplates/", serviceParameters);
        FoundationUtil.debug("End of updateRoutes: ", sd);
        return serviceParameters.getDatacollection();
    }

    /**
     * Get the request template component category.
     * 
     * @param context
     *            user context
     * @param args
     *            the submitted object
     * @return one collection of component categories per request template
     */
    @SuppressWarnings("unchecked")
    public static Datacollections getRequestTemplateComponentCategory(Context context, String[] args) throws FoundationException, IOException {
        ServiceParameters serviceParameters = (ServiceParameters) JPOUtil.unpackArgs(args);
        // return value
        Datacollections collections = new Datacollections();

        List<Dataobject> objects = serviceParameters.getDatacollection().getDataobjects();
        // query and expand the component category of each request template
        for (Dataobject requestTemplate : objects) {
            // get the selected Id
            String id = requestTemplate.getId();
            // The selects list is the one held by the service parameters, and document selects are
            // appended to it on every pass, so with several templates it grows and repeats
            // entries.
            List<Selectable> selectables = serviceParameters.getSelects();
            String sAttrName = "SRC Component Classification";
            if (UIUtil.isCloud(context)) {
                selectables.addAll(getTypeSelects(context, "document_selects_cloud"));
            } else {
                selectables.addAll(getTypeSelects(context, "document_selects"));
            }

            long sd = FoundationUtil.startDebug(serviceParameters);
            Datacollection collection;
            FoundationUtil.debug("Start of getRequestTemplateComponentCategory: ", sd);
            // This call uses the shared static implementation, not one chosen by template type.
            collection = reqTemImpl.getRequestTemplateComponentCategory(context, id, selectables, sAttrName);
            collections.getDatacollections().add(collection);
            FoundationUtil.debug("End of getRequestTemplateComponentCategory: (" + collections.getDatacollections().size() + ")", sd);
        }

        return collections;
    }

    /**
     * Get all select expressions from the definition of a selected type
     * 
     * @param context
     *            eMatrix <code>Context</code> object
     * @param type
     *            selected type
     * @return the selectables of the service definition, empty if it is absent
     */
    public static List<Selectable> getTypeSelects(Context context, String type) throws FoundationException {
        List<Selectable> selects = new ArrayList<Selectable>();
        // lookup for the service definition
        Service service = ServiceDefinition.getServiceDefinition(context, type);
        if (service != null) {
            // read the selectables
            List<Field> fields = service.getDataobjectDefinition().getFields();
            // Selectables marked as removed are left out here (addAll is false).
            selects = getSelectables(fields, false);
        }
        return selects;
    }

    /**
     * Get all select expressions from a list of specified fields
     * 
     * @param fields
     *            field list to analyze
     * @param addAll
     *            flag to indicate if <code>Removed</code> objects should be added
     * @return a list of filled <code>Selectable</code> objects
     */
    protected static List<Selectable> getSelectables(List<Field> fields, boolean addAll) {
        List<Selectable> selects = new ArrayList<Selectable>(fields.size());
        for (Field field : fields) {
            // add the select from the field, if requested
            if (field.getSelectable() != null
                    && (addAll || !Format.REMOVE.equals(field.getSelectable().getFormat()))) {
                selects.add(field.getSelectable());
                // set the range for select definded range
                field.getSelectable().setRange(field.getRange());
            }
            // add the selects from the image (field might be <code>Removed</code>)
            if (field.getImage() != null) {
                selects.addAll(field.getImage().getImageSelects());
                // add the type select of the image, if existing
                if (field.getImage().getTypeSelect() != null) {
                    selects.add(field.getImage().getTypeSelect());
                }
            }

        }
        return selects;
    }

    /**
     * Update the route templates of a request template.
     * 
     * @param context
     *            user context
     * @param args
     *            the submitted object
     * @return the submitted collection
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static Datacollection updateRouteTemplates(Context context, String[] args) throws FoundationException, MatrixException {
        ServiceParameters serviceParameters = (ServiceParameters) JPOUtil.unpackArgs(args);
        long sd = FoundationUtil.startDebug(serviceParameters);

        // read the optional parameters
        Datacollection dc = serviceParameters.getDatacollection();
        // Every submitted object is taken to share the first one's parent; an empty collection
        // throws here.
        String parentId = dc.getDataobjects().get(0).getParent().getId();
        FoundationUtil.debug("Start of updateRouteTemplates", sd);
        reqTemImpl.updateRouteTemplates(context, serviceParameters);
        // refresh the updated objects
        String urlSuffix = "dssourcing.sourcingrequesttemplates/" + parentId + "/route-templates";
        ServiceSave.getUpdatedObjects(context, urlSuffix, serviceParameters);
        return dc;
    }

    /**
     * get display range values & actual values for Answers Item
     * 
     * @param context
     * @param args
     * @return Range
     * @throws MatrixException
     */
    public Range getAnswerItemRange(Context context, String[] args) throws FoundationException, MatrixException {
        // unpack arguments
        ServiceParameters serviceParameters = (ServiceParameters) JPOUtil.unpackArgs(args);
        String type = serviceParameters.getServiceArgs().get("type");
        // find relName
        String relName = ENOComponentSourcingConstants.REL_SRC_ANSWER_ITEMS;
        // Component request templates use their own answer-items relationship; any other or
        // missing type falls back to the general one.
        if (UIUtil.isNotNullAndNotEmpty(type)
                && ENOComponentSourcingConstants.TYPE_SRCCOMPONENTREQUESTTEMPLATE.equalsIgnoreCase(type)) {
            relName = ENOComponentSourcingConstants.REL_SRC_CR_ANSWER_ITEMS;
        }
        // create range
        Range range = new Range();
        // create item
        Item rangeItem = new Item();
        // required attributes
        rangeItem.setValue("");
        rangeItem.setDisplay("");
        rangeItem.setDefault(true);
        range.getItem().add(rangeItem);
        // create item for toType of relationship
        String command = "print rel $1 select $2 dump $3";
        String resultStr = MqlUtil.mqlCommand(context, command, new String[] { relName, "totype", "|" });
        List typeList = StringUtil.split(resultStr, "|");
        Iterator typeItr = typeList.iterator();
        while (typeItr.hasNext()) {
            Item item = new Item();
            String rangeType = (String) typeItr.next();
            setRangeTypes(context, item, range, rangeType);
            range.getItem().add(item);
        }
        return range;
    }

    /**
     * get display range values & actual values for In Process Items
     * 
     * @param context
     * @param args
     * @return Range
     * @throws MatrixException
     */
    public Range getInProcessItemsRange(Context context, String[] args) throws FoundationException, MatrixException {
        // unpack arguments
        ServiceParameters serviceParameters = (ServiceParameters) JPOUtil.unpackArgs(args);
        String type = serviceParameters.getServiceArgs().get("type");
        // find relName
        String relName = ENOComponentSourcingConstants.REL_SRC_IN_PROCESS_ITEMS;
        // Same selection as for answer items, but for the in-process items relationships.
        if (UIUtil.isNotNullAndNotEmpty(type)
                && ENOComponentSourcingConstants.TYPE_SRCCOMPONENTREQUESTTEMPLATE.equalsIgnoreCase(type)) {
            relName = ENOComponentSourcingConstants.REL_SRC_CR_INPROCESSITEMS;
        }
        // create range
        Range range = new Range();
        // create item
        Item rangeItem = new Item();
        // required attributes
        rangeItem.setValue("");
        rangeItem.setDisplay("");
        rangeItem.setDefault(true);
        range.getItem().add(rangeItem);
        // create item for toType of relationship
        String command = "print rel $1 select $2 dump $3";
        String resultStr = MqlUtil.mqlCommand(context, command, new String[] { relName, "totype", "|" });
        List typeList = StringUtil.split(resultStr, "|");
        Iterator typeItr = typeList.iterator();
        while (typeItr.hasNext()) {
            Item item = new Item();
            String rangeType = (String) typeItr.next();
            setRangeTypes(context, item, range, rangeType);
            range.getItem().add(item);
        }
        return range;
    }

    /**
     * @param context
     * @param item
     * @param range
     * @param rangeType
     */
    public void setRangeTypes(Context context, Item item, Range range, String rangeType) {

        // Order matters here: "SRC" types are checked before proxy types, and a type containing
        // both is routed to the proxy branch. A type matching no branch leaves the item with no
        // value or display, yet the caller still adds it to the range.
        if (rangeType.contains("SRC") && !rangeType.contains("Proxy Item")) {
            if (rangeType.equals(ENOComponentSourcingConstants.TYPE_SRCQUALIFICATION)) {
                item.setValue(QUALIFICATION);
                item.setDisplay(XSourcingResourceBundle.getProperty(context, "emxXSourcing.Range.HasAnswerItems.Qualification"));
            } else if (rangeType.equals(ENOComponentSourcingConstants.TYPE_SRCREQUEST)) {
                item.setValue(COMPONENT_REQUEST);
                item.setDisplay(XSourcingResourceBundle.getProperty(context, "emxXSourcing.Range.HasAnswerItems.Component_Request"));
            }
        } else if (rangeType.contains("Proxy Item")) {
            if (rangeType.equals(ENOComponentSourcingConstants.TYPE_SRC_MANUFACTURER_EQ_ITEM_PROXY_ITEM)) {
                item.setValue(MANUFACTURER_EQUIVALENT_ITEM);
                item.setDisplay(XSourcingResourceBundle.getProperty(context, "emxXSourcing.Range.HasAnswerItems.Manufacturer_Equivalent_Item"));
            } else if (rangeType.equals(ENOComponentSourcingConstants.TYPE_SRC_ENGINEERING_ITEM_PROXY_ITEM)) {
                item.setValue(ENGINEERING_ITEM);
                item.setDisplay(XSourcingResourceBundle.getProperty(context, "emxXSourcing.Range.HasAnswerItems.Engineering_Item"));
            } else if (rangeType.equals(ENOComponentSourcingConstants.TYPE_DOCUMENT_PROXY)) {
                item.setValue(DOCUMENT);
                item.setDisplay(XSourcingResourceBundle.getProperty(context, "emxXSourcing.Range.HasAnswerItems.Document"));
            }
        } else if (rangeType.equals(ENOComponentSourcingConstants.TYPE_VPMREFERENCE)) {
            item.setValue(ENGINEERING_ITEM);
            item.setDisplay(XSourcingResourceBundle.getProperty(context, "emxXSourcing.Range.HasAnswerItems.Engineering_Item"));
            // create item for manufacturer equivalent item
            Item equitem = new Item();
            equitem.setValue(MANUFACTURER_EQUIVALENT_ITEM);
            equitem.setDisplay(XSourcingResourceBundle.getProperty(context, "emxXSourcing.Range.HasAnswerItems.Manufacturer_Equivalent_Item"));
            range.getItem().add(equitem);
        } else if (rangeType.equals(ENOComponentSourcingConstants.TYPE_DOCUMENT)) {
            item.setValue(DOCUMENT);
            item.setDisplay(XSourcingResourceBundle.getProperty(context, "emxXSourcing.Range.HasAnswerItems.Document"));

        }
    }

    public void getRequestState(Context context, String[] args) throws FoundationException, FrameworkException {
        // unpack arguments
        ServiceParameters serviceParameters = (ServiceParameters) JPOUtil.unpackArgs(args);
        List<Dataobject> dataobjects = serviceParameters.getDatacollection().getDataobjects();
        String state = null;
        for (Dataobject requestTemplate : dataobjects) {
            DataelementMap dataElement = requestTemplate.getDataelements();
            // Entries with a null or empty request state are left untouched.
            if (null != dataElement.get(REQUEST_STATE) && UIUtil.isNotNullAndNotEmpty((String) (dataElement.get(REQUEST_STATE)))) {
                state = (String) (dataElement.get(REQUEST_STATE));
                // The reverse lookup yields a symbolic state name for the policy; an empty result,
                // or one equal to the input, is treated as "not found in this policy", so the next
                // policy is tried.
                String statePC =  FrameworkUtil.reverseLookupStateName(context, ENOComponentSourcingConstants.POLICY_SRC_REQUEST, state);
                // fall back to the component request policies when the state is not found
                if( UIUtil.isNullOrEmpty(statePC) ||  (state.equalsIgnoreCase(statePC)) ) {
                    statePC = FrameworkUtil.reverseLookupStateName(context, ENOComponentSourcingConstants.POLICY_SRC_NEW_OR_MODIFICATION_REQUEST_COMPONENT_REQUEST, state);
                }
                if( UIUtil.isNullOrEmpty(statePC) ||  (state.equalsIgnoreCase(statePC)) ) {
                    statePC = FrameworkUtil.reverseLookupStateName(context, ENOComponentSourcingConstants.POLICY_SRC_SOURCE_CHANGE_NOTIFICATION_COMPONENT_REQUEST, state);
                }
                // The symbolic name replaces the submitted value in place, so the caller's
                // dataobjects carry the result; a state unknown to all three policies ends up as
                // whatever the last lookup returned.
                dataElement.put(REQUEST_STATE, statePC);
            }
        }
    }
    
    /**
     * Resolves the implementation from the stored type of an existing object, read with a single
     * bus select.
     */
    public static ENOXSourcingRequestTemplateInt determinRequestTemplateType(Context context, String objectId)
	        throws FoundationException {
	    List<Select> selectables = new ArrayList<Select>(1);
	    // type
	    selectables.add(new Select(ENOComponentSourcingConstants.KEY_TYPE, ENOComponentSourcingConstants.KEY_TYPE, ExpressionType.BUS, null, false));
	    // get properties to retrieve the value
	    Dataobject dc = getHelper().print(context, objectId, selectables);
	    // The type comes from the printed data elements; if it is absent the factory receives
	    // null.
	    String objectType = (String) dc.getDataelements().get(ENOComponentSourcingConstants.KEY_TYPE);
	    return ENOXSourcingRequestTemplateFactory.getRequestAuthoringInstance(context, objectType);
    }
    
    /**
     * Resolves the implementation from the "type" service argument, falling back to the first
     * submitted object's type only when that object is being created.
     */
    public static ENOXSourcingRequestTemplateInt determinRequestTemplateType(Context context, ServiceParameters serviceParameters)
	        throws FoundationException {
	    
	    String type =  serviceParameters.getServiceArgs().get("type");
	    
	    // For create, get type from dataobject
	    if(UIUtil.isNullOrEmpty(type) && (!serviceParameters.getDatacollection().getDataobjects().isEmpty())) {
	    	Dataobject rTemp = serviceParameters.getDatacollection().getDataobjects().get(0);
	    	if( UpdateActions.CREATE.equals(rTemp.getUpdateAction()) ) {
	    		type = serviceParameters.getDatacollection().getDataobjects().get(0).getType();
	    		if(UIUtil.isNotNullAndNotEmpty(type)) {
	    			// The submitted type is a display or symbolic name and is mapped to its schema
	    			// name before the factory lookup.
	    			type = PropertyUtil.getSchemaName(context, type);
	    		}
	    	}
	    }
	    
	    // The type may still be null or empty here, for example for a modify with no "type"
	    // argument; what the factory returns then is up to it.
	    return ENOXSourcingRequestTemplateFactory.getRequestAuthoringInstance(context, type);
}
}
