package com.lanvebex.enovia.e6wproxy;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv2.foundation.ServiceBase;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.ServiceDefinition;
import com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.MqlUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectEditUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpressionType;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Field;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Format;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.QueryData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Range;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceItem;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Servicedata;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.ArgMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.Select;
import com.lanvebex.enovia.e6wv2.foundation.util.FormatUtil;
import com.lanvebex.enovia.e6wv2.foundation.util.StringUtil;
import com.calnera.apps.domain.util.FrameworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import matrix.db.Context;
import matrix.util.StringList;

/**
 *
 * Class to represent a proxy object.  This object is a generic proxy.  It 
 * is also an interface for proxy object methods that can be overridden.
 *
 */
public class ProxyObject implements ServiceConstants, ProxyObjectItf {

	//This is the name of the service definition file that identifies proxy interface
	//implementations based on the service
	static final String _proxyInterfaceImplementationsByService = "e6w.ProxyInterfaceImplementationsByService";


	//proxy attribute names
	public static final String ATTRIBUTE_PROXY_ID = "ProxyItem.Proxy_Id";
	public static final String ATTRIBUTE_PROXY_SERVICE = "ProxyItem.Proxy_Service";
	public static final String ATTRIBUTE_PROXY_TENANT = "ProxyItem.Proxy_Tenant";
	public static final String ATTRIBUTE_PROXY_URL = "ProxyItem.Proxy_URL";
	public static final String ATTRIBUTE_PROXY_TITLE = "ProxyItem.Proxy_Title";
	public static final String ATTRIBUTE_PROXY_MODIFIED = "ProxyItem.Proxy_Modified";
	public static final String ATTRIBUTE_PROXY_STATE = "ProxyItem.Proxy_State";

	private static final String ATTRIBUTE_TITLE = "Title";
	private static final String ATTRIBUTE_ORIGINATOR = "Originator";

	private static final String INTERFACE_PROXY_ITEM = "ProxyItem";
	private static final String POLICY_PROXY_ITEM = "ProxyItem";


	private String nativeId;
	private String proxyId;
	private String proxyService;
	private String proxyTenant;
	private String proxyURL;
	private String proxyTitle;
	private String proxyState;
	private String proxyModified;

	private String title;
	private String originator;

	//Selectables used when modifying the proxy object
	private static final Select SELECTABLE_PROXY_ID = new Select("Proxy_Id", "attribute["
			+ ATTRIBUTE_PROXY_ID + "]", ExpressionType.BUS, null, false);
	private static final Select SELECTABLE_PROXY_URL = new Select("Proxy_URL", "attribute["
			+ ATTRIBUTE_PROXY_URL + "]", ExpressionType.BUS, null, false);
	private static final Select SELECTABLE_PROXY_TITLE = new Select("Proxy_Title", "attribute[" 
			+ ATTRIBUTE_PROXY_TITLE + "]", ExpressionType.BUS, null, false);
	private static final Select SELECTABLE_PROXY_STATE = new Select(	"Proxy_State", "attribute[" 
			+ ATTRIBUTE_PROXY_STATE + "]", ExpressionType.BUS, null, false);

	private static final Select SELECTABLE_PROXY_MODIFIED_TIMESTAMP = new Select(null, "attribute["
			+ ATTRIBUTE_PROXY_MODIFIED + "]", ExpressionType.BUS, Format.TIMESTAMP, false);

	//Selectables used when analyzing an object for proxy reference
	private static final Select SELECTABLE_PROXY_INTERFACE = new Select(null, "interface[" 
			+ INTERFACE_PROXY_ITEM + "]", ExpressionType.BUS, null, false);

	private static final Select SELECTABLE_FROM_RELS = new Select(null, "from", ExpressionType.BUS, null, false);
	private static final Select SELECTABLE_TO_RELS = new Select(null, "to", ExpressionType.BUS, null, false);


	protected static String autoNumberGeneratorBusType = "eService Number Generator";



    /**
     * @return the nativeId
     */
    public String getNativeId() {
        return nativeId;
    }

    /**
     * @param nativeId the nativeId to set
     */
    public void setNativeId(String nativeId) {
        this.nativeId = nativeId;
    }

    /**
     * @return the id
     */
    public String getProxyId() {
        return proxyId;
    }

    /**
     * @param Id the id to set
     */
    public final void setProxyId( String Id) 
    {
        this.proxyId = Id;
    }

    /**
     * @return the service
     */
    public String getProxyService() {
        return proxyService;
    }

    /**
     * @param service the service to set
     */
    public final void setProxyService(String service) {
        this.proxyService = service;
    }

    /**
     * @return the tenant
     */
    public String getProxyTenant() {
        return proxyTenant;
    }

    /**
     * @param tenant the tenant to set
     */
    public final void setProxyTenant(String tenant) {
        this.proxyTenant = tenant;
    }


	/**
	 * @return the URL
	 */
	public String getProxyURL() {
		return proxyURL;
	}

	/**
	 * @param  proxyURL the URL to set
	 */
	public final void setProxyURL(String proxyURL) {
		this.proxyURL = proxyURL;
	}


	/**
	 * @return the proxy title
	 */
	public String getProxyTitle() {
		return proxyTitle;
	}

	/**
	 * @param proxyTitle the proxy title to set; null or empty values are ignored
	 */
	public final void setProxyTitle(String proxyTitle) {
		if(proxyTitle != null && ! proxyTitle.isEmpty()) 
		{
			this.proxyTitle = proxyTitle;
		}
	}

	/**
	 * @return the proxy state
	 */
	public String getProxyState() {
		return proxyState;
	}

	/**
	 * @param proxyState the proxy state to set
	 */
	public final void setProxyState(String proxyState) {
		this.proxyState = proxyState;
	}

	/**
	 * @return the proxy modified date
	 */
	public String getProxyModified() {
		return proxyModified;
	}

	/**
	 * @param proxyModified the proxy modified date to set
	 */
	public final void setProxyModified(String proxyModified) {
		this.proxyModified = proxyModified;
	}


	/**
	 * @return the title
	 */
	private String getTitle() {
		return title;
	}

	/**
	 * @param title the title to set
	 */
	private void setTitle(String title) {
		this.title = title;
	}


	/**
	 * @return the originator
	 */
	private String getOriginator() {
		return originator;
	}

	/**
	 * @param originator the originator to set
	 */
	private void setOriginator(String originator) {
		this.originator = originator;
	}


	//************************************************************************************************
	//ProxyItem class methods
	//************************************************************************************************

	public ProxyObject() {
		super();
	}

	public ProxyObject(Map<String, String>proxyPropertiesMap) 
	{
		super();
		setProxyObjectProperties(proxyPropertiesMap);
	}


	/**
	 * Method to get the name to use when creating the proxy item
	 * 
	 * @param context the eMatrix <code>Context</code> object
	 * @return the name of the object
	 */
	@Override
	public String getCreateName(Context context)
	{
		String name = "PROXY-";

		String autoNumberGeneratorSymName;

        try
        {
        	autoNumberGeneratorSymName = FrameworkUtil.getAliasForAdmin(context, "type", autoNumberGeneratorBusType, true);
            name += FrameworkUtil.autoName(context, autoNumberGeneratorSymName, null, null, null,
                    null, true, false );
        }
        catch (Exception ex) 
        {
        	//looks like we could not get a name
        	//return a UUID
        	name += UUID.randomUUID();
        }
        
		return name;
	}

    /**
     * Method to get the revision to use when creating the object
     * @param context the eMatrix <code>Context</code> object
     * @return the revision of the object
     */
	@Override
	public String getCreateRevision(Context context)
	{
		return "-";
	}


	/**
	 * Method to get datacollection information for proxy items referenced by other foreign objects.
	 * <p>
	 * This method can be overridden to get datacollection information about the related foreign objects.
	 *
	 * @param context the eMatrix <code>Context</code> object
	 * @param foreignObjects A list of dataobject containing service and id information
	 * @param reqParams the service parameters originally used to retrieve the basic information
	 * @return the list of dataobjects returned by the "ObjectInfo" service for the given ids,
	 * or an empty list if no foreign objects were given
	 * @throws FoundationException if the operation fails
	 */
	@Override
	public List<Dataobject> getForeignObjectsBasics(Context context, List<Dataobject> foreignObjects, 
			ServiceParameters reqParams) throws FoundationException
	{
		List<Dataobject>  proxiedData = foreignObjects.isEmpty() ? new ArrayList<>(0) : null;
		if (!foreignObjects.isEmpty()) 
		{
			ServiceParameters srvcParams = new ServiceParameters();
			srvcParams.setServiceName("ObjectInfo");
			ArgMap argMap = new ArgMap();
			srvcParams.setServiceArgs(argMap);
			argMap.putAll(reqParams.getServiceArgs());
			argMap.put("$ids", StringUtil.join(getIdList(foreignObjects),","));

			Servicedata proxiedDc = ServiceBase.getData(context, srvcParams);
			proxiedData = proxiedDc.getData();
		}
		return proxiedData;
	}

	/**
	 * 
	 * Finds an existing proxy object matching this object's properties, updating it if needed,
	 * or creates a new one. The resulting object id is stored as the native id.
	 * 
	 * @param context the eMatrix <code>Context</code> object
	 * @param proxyTypePattern the type to use for the proxy object
	 * @throws FoundationException if the operation fails
	 */
	@Override
	public void createProxy(Context context, String proxyTypePattern) throws FoundationException
    {
		String whereExp = generateWhereClause(proxyTypePattern);

		QueryData queryData = new QueryData();
		queryData.setTypePattern(proxyTypePattern);
		queryData.setWhereExpression(whereExp);

		List<Selectable> selectsList = new ArrayList<Selectable>(1);
		selectsList.add(SELECTABLE_ID);
		selectsList.add(SELECTABLE_TYPE);
		boolean updateProxy = addConditionalSelects(selectsList);

		Datacollection resultsDC = ObjectUtil.query(context, queryData, selectsList);

		String proxyId;
		if(resultsDC.getDataobjects().isEmpty()) {
			proxyId = createProxyObject(context, proxyTypePattern);
		}
		else {
			proxyId = resultsDC.getDataobjects().get(0).getId();

			if(updateProxy) {
				modifyProxy(context, resultsDC.getDataobjects().get(0));
			}
		}

        setNativeId(proxyId);
    }

	/**
	 * Method adds different selectables based on which proxy data is defined.  The selectables
	 * are used while querying for the object and the results DataCollection is used to determine
	 * if the existing proxy data requires an update.
	 * 
	 * @param selectsList the list of selectables that may be added to by this method
	 * @return true if any conditional selectables were added, otherwise false.
	 */
	private boolean addConditionalSelects(List<Selectable> selectsList) {

		boolean conditionalSelectSelected = false;
		if(getProxyId() != null) {
			conditionalSelectSelected = true;
			selectsList.add(SELECTABLE_PROXY_ID);
		}

		if(getProxyURL() != null) {
			conditionalSelectSelected = true;
			selectsList.add(SELECTABLE_PROXY_URL);
		}

		if(getProxyTitle() != null) {
			conditionalSelectSelected = true;
			selectsList.add(SELECTABLE_PROXY_TITLE);
		}

		if(getProxyModified() != null) {
			conditionalSelectSelected = true;
			selectsList.add(SELECTABLE_PROXY_MODIFIED_TIMESTAMP);
		}

		if(getProxyState() != null) {
			conditionalSelectSelected = true;
			selectsList.add(SELECTABLE_PROXY_STATE);
		}
		
		return conditionalSelectSelected;
	}

	/**
	 * Method modifies an existing proxy object if the existing proxy is out of date, and if 
	 * the proxy is modified based on the last modified date.
	 * 
	 * @param context the eMatrix <code>Context</code> object
	 * @param proxyItem the proxy dataobject to update
	 * @throws FoundationException if the operation fails
	 */
	private void modifyProxy(Context context, Dataobject proxyItem) throws FoundationException 
	{
		String proxyId = DataelementMapAdapter.getDataelementValue(proxyItem, SELECTABLE_PROXY_ID.getName());
		String newProxyId = getProxyId();

		String proxyURL = DataelementMapAdapter.getDataelementValue(proxyItem, SELECTABLE_PROXY_URL.getName());
		String newProxyUrl = getProxyURL();

		String proxyTitle = DataelementMapAdapter.getDataelementValue(proxyItem, SELECTABLE_PROXY_TITLE.getName());
		String newProxyTitle = getProxyTitle();

		String proxyState = DataelementMapAdapter.getDataelementValue(proxyItem, SELECTABLE_PROXY_STATE.getName());
		String newProxyState = getProxyState();

		String proxyModified = DataelementMapAdapter.getDataelementValue(proxyItem, SELECTABLE_PROXY_MODIFIED_TIMESTAMP.getName());
		String newProxyModified = getProxyModified();

		String timestampString = FormatUtil.getTimestamp(context, newProxyModified, null);

		Map<String, String> attributesMap = new HashMap<>();

		//check the supplied and existing id, and only add the id if different
		if(newProxyId != null && ! newProxyId.equals(proxyId)) {
			attributesMap.put(ATTRIBUTE_PROXY_ID, newProxyId);
		}

		//check the supplied and existing proxy URL, and only add it if different
		if(newProxyUrl != null && ! newProxyUrl.equals(proxyURL)) {
			attributesMap.put(ATTRIBUTE_PROXY_URL, newProxyUrl);
		}

		//check the supplied last modified date information and only add it
		//if the supplied modified date is later than the existing modified date
		if(timestampString != null && !timestampString.isEmpty()) {
			if(proxyModified.isEmpty() || Long.valueOf(timestampString) > Long.valueOf(proxyModified)) {
				attributesMap.put(ATTRIBUTE_PROXY_MODIFIED, newProxyModified);
			}
			else {
				//no updates to submit
				if(attributesMap.isEmpty()) return;
			}
		}

		//check the supplied and existing proxy title, and only add it if different
		if(newProxyTitle != null && ! newProxyTitle.equals(proxyTitle)) {
			attributesMap.put(ATTRIBUTE_PROXY_TITLE, newProxyTitle);
			addItem(attributesMap, ATTRIBUTE_TITLE, 
					"TRUE".equalsIgnoreCase(
							MqlUtil.mqlCommand(context, 
									"print type $1 select $2 dump", 
									new String[] {proxyItem.getType(), "attribute[Title]"})) ? 
											newProxyTitle : null);

		}

		//check the supplied and existing proxy state, and only add it if different
		if(newProxyState != null && ! newProxyState.equals(proxyState)) {
			attributesMap.put(ATTRIBUTE_PROXY_STATE, newProxyState);
		}

		ObjectEditUtil.modify(context, proxyItem.getId(), attributesMap, true);
	}


	/**
     * 
     * Method to create a new proxy object of the given type from this object's properties
     * 
     * @param context the eMatrix <code>Context</code> object
     * @param proxyType the type to use for the proxy object
     * @return the proxy object id
     * @throws FoundationException if the operation fails
     */
	private String createProxyObject(Context context, String proxyType) 
			throws FoundationException 
{

        String name = getCreateName(context);
        String revision = getCreateRevision(context);
        if(getProxyTitle() == null) {
        	setProxyTitle(name);
        }

        String[] qryVals = MqlUtil.mqlCommand(context, "print type $1 select $2 $3 dump", 
        		new String[] {proxyType, "attribute[Originator]", "attribute[Title]"}).
        		split(",");

        setOriginator("TRUE".equalsIgnoreCase(qryVals[0]) ? context.getUser() : null);
        setTitle(   "TRUE".equalsIgnoreCase(qryVals[1]) ? getProxyTitle() : null);

        Map<String, String> attributes = convertToMap();
        attributes.put("interface", INTERFACE_PROXY_ITEM);


        ContextUtil.pushContext(context);
        try {
            return ObjectEditUtil.create(context, proxyType, name, revision, POLICY_PROXY_ITEM, null, null, false, false, attributes);
        }
        finally {
        	ContextUtil.popContext(context);
        }
	}

	/**
	 * 
	 * Method to generate the where clause used to search for proxy objects based on 
	 * object type, service, tenant, etc.
	 * 
	 * @param proxyType the type of proxy object to query for
	 * @return the where clause based on proxy object properties.
	 * @throws FoundationException if required properties are missing
	 */
	private String generateWhereClause(String proxyType) throws FoundationException {

		String serviceName = getProxyService();
		String tenant = getProxyTenant();
		String proxyId = getProxyId();
		String proxyUrl = getProxyURL();

		//confirm required properties are present
		if(proxyType == null || serviceName == null || ( proxyId == null && proxyUrl == null ) ) {
	    		throw new FoundationUserException(
	    				"Error: Missing parameters for creating proxy object.  " +
	    				"The following properties are required: Type, Service, and Id or Url.");
		}

		String whereClause = "interface == '" + INTERFACE_PROXY_ITEM + "'" +
				" && policy == '" + POLICY_PROXY_ITEM + "'" + 
				" && attribute[" + ATTRIBUTE_PROXY_SERVICE  + "] == " + quoteWhereValue(serviceName);

		if(tenant != null) {
			whereClause += " && attribute[" + ATTRIBUTE_PROXY_TENANT + "] == " + quoteWhereValue(tenant);
		}

		whereClause += " && (";
		boolean haveId = false;
		if(proxyId != null) {
			haveId = true;
			whereClause += " attribute[" + ATTRIBUTE_PROXY_ID  + "] == " + quoteWhereValue(proxyId);
		}
		if(proxyUrl != null) {
			if(haveId) {
				whereClause += " OR ";
			}
			whereClause += " attribute[" + ATTRIBUTE_PROXY_URL  + "] == " + quoteWhereValue(proxyUrl);
		}
		whereClause += ")";

		return whereClause;
    }

	private static String quoteWhereValue(String value) {
		if(value.indexOf('\'') < 0) {
			return "'" + value + "'";
		}
		if(value.indexOf('"') < 0) {
			return "\"" + value + "\"";
		}
		return "'" + value.replace("\\", "\\\\").replace("'", "\\'") + "'";
	}


    /**
     * Method to create a mapping of service attribute name and value
     * @return A <code>Map</code> relating attribute name to value
     */
    private Map<String, String> convertToMap() {
        HashMap<String, String> result = new HashMap<>();

		addItem(result, ATTRIBUTE_PROXY_ID, getProxyId());
		addItem(result, ATTRIBUTE_PROXY_SERVICE, getProxyService());
		addItem(result, ATTRIBUTE_PROXY_TENANT, getProxyTenant());
		addItem(result, ATTRIBUTE_PROXY_URL, getProxyURL());
		addItem(result, ATTRIBUTE_PROXY_TITLE, getProxyTitle());
		addItem(result, ATTRIBUTE_PROXY_STATE, getProxyState());
		addItem(result, ATTRIBUTE_PROXY_MODIFIED, getProxyModified());
		addItem(result, ATTRIBUTE_TITLE, getTitle());
		addItem(result, ATTRIBUTE_ORIGINATOR, getOriginator());

		return result;
	}

	/**
	 * Method to set the proxy attributes used to generate the creation
	 * and modification maps.
	 * 
	 * @param proxyPropertiesMap the map of proxy properties
	 */
	private void setProxyObjectProperties(Map<String, String>proxyPropertiesMap) {

		if(proxyPropertiesMap != null) {
			setProxyId(proxyPropertiesMap.get(ATTRIBUTE_PROXY_ID));
			setProxyService(proxyPropertiesMap.get(ATTRIBUTE_PROXY_SERVICE));
			setProxyTenant(proxyPropertiesMap.get(ATTRIBUTE_PROXY_TENANT));
			setProxyURL(proxyPropertiesMap.get(ATTRIBUTE_PROXY_URL));
			setProxyTitle(proxyPropertiesMap.get(ATTRIBUTE_PROXY_TITLE));
			setProxyState(proxyPropertiesMap.get(ATTRIBUTE_PROXY_STATE));
			setProxyModified(proxyPropertiesMap.get(ATTRIBUTE_PROXY_MODIFIED));
		}
	}

	/**
	 * Utility method that adds the item into the map if a non-null value exists.
	 * 
	 * @param map the map into which the given name value pair should be added.
	 * @param name the key name
	 * @param value the value to map to the provided name.
	 */
	private void addItem(Map<String, String> map, String name, String value) {

		if(value != null) {
			map.put(name, value);
		}
	}


    	/*
    	 *Static proxy methods for use in proxy subclasses 
    	 * 
    	 */

	/**
	 * 
	 * Returns proxy object information for a given cloud service objectId.
	 * 
	 * @param context the eMatrix <code>Context</code> object
	 * @param proxyServiceId id in the cloud service for which the correct eMatrix object needs to be retrieved 
	 * @return a Dataobject that contains the eMatrix Id of the external service
	 * @throws FoundationException if the operation fails
	 */
	public static Dataobject getProxyInfo(Context context, String proxyServiceId)
			throws FoundationException 
	{
		List<String> proxyServiceIdList = new ArrayList<>();
		proxyServiceIdList.add(proxyServiceId);
		return getProxyInfo(context, proxyServiceIdList).get(0);
	}


	/**
	 * 
	 * Returns proxy object information from a proxy object for a given set of cloud
	 * service object IDs.
	 * 
	 * @param context the eMatrix <code>Context</code> object
	 * @param proxyServiceIds List of IDs in the cloud service for which the correct eMatrix object needs to be retrieved
	 * @return a List of Dataobjects that contain the eMatrix Id of the external service
	 * @throws FoundationException if the operation fails
	 */
	public static List<Dataobject> getProxyInfo(Context context, List<String> proxyServiceIds)
			throws FoundationException 
{
        ServiceParameters sp = new ServiceParameters();
        sp.setServiceName("e6w.proxy/");
		ArgMap argMap = new ArgMap();
		sp.setServiceArgs(argMap);
		argMap.put("$ids", StringUtil.join(proxyServiceIds,","));

		Servicedata proxyItemDc = ServiceBase.getData(context, sp);
		return proxyItemDc.getData();
	}


	/**
	 * Returns proxy object information from a proxy object for a set of proxy items.
	 * 
	 * @param context the eMatrix <code>Context</code> object
	 * @param proxyItemDc Datacollection dataobjects list of IDs for Proxy Items for which the information needs to be returned
	 * @param proxySelects the selectables to print
	 * @return a DataCollection that contains Dataobjects representing the Proxy Items queried for.
	 * @throws FoundationException if the operation fails
	 */
	protected static Datacollection getProxyInfo(Context context, Datacollection proxyItemDc,
			List<Selectable> proxySelects) throws FoundationException 
	{
		return ObjectUtil.print(context, proxyItemDc, null, proxySelects, false);
	}


	/**
	 * Method instantiates a proxy item object for the requesting service
	 * 
	 * @param context the eMatrix <code>Context</code> object
	 * @param proxyType the object type to look for
	 * @param proxyPropertiesMap a <code>Map</code> containing proxy properties
	 * @param service the name of the service requesting proxy creation
	 * @return the id of the proxy item object
	 * @throws FoundationException if the operation fails 
	 */
	public static String createProxy(Context context, String proxyType,
			Map<String, String>proxyPropertiesMap, String service) 
			throws FoundationException
	{
		Class<?> toInstantiate = getProxyInterfaceImplementation(context, service);
		ProxyObject po = instantiateProxyPbject(toInstantiate, new Class[] {Map.class}, new Object[] {proxyPropertiesMap});
		po.createProxy(context, proxyType);
		return po.getNativeId();
	}

	/**
	 * Method to check for proxy objects that are no longer referenced by a rel or by
	 * another object, as a post transaction job.
	 * 
	 * @param context the eMatrix <code>Context</code> object
	 * @param objIds a <code>StringList</code> of object ids to query
	 * @throws FoundationException if the operation fails
	 */
	public static void checkForOrphanProxy(Context context, StringList objIds) 
			throws FoundationException 
	{
		checkForOrphanProxy(context, objIds, true);
	}


	/**
	 * Method to check for proxy objects that are no longer referenced by a rel or by
	 * another object.  Proxy items with the proxy policy and interface and without
	 * any from or to relationships are deleted.
	 * 
	 * @param context the eMatrix <code>Context</code> object
	 * @param objIds a <code>StringList</code> of object ids to query
	 * @param asPostTransaction true to submit the check as a post transaction job
	 * @throws FoundationException if the operation fails
	 */
	public static void checkForOrphanProxy(Context context, StringList objIds, Boolean asPostTransaction) 
			throws FoundationException 
	{
		if(asPostTransaction){

			Object[] params = new Object[] {context, objIds, false};

			ContextUtil.submitPostTransactionJob(context, new ProxyObject(), "checkForOrphanProxy", params);
			String AutonomousIgnoreSystemOverride =  System.getenv("MKMK_LST_RTV");
			ContextUtil.processPostTransactionJob(context,(AutonomousIgnoreSystemOverride == null));

		}
		else {
			ContextUtil.startTransaction(context, true);
			try {
				Datacollection orphanCandidateDC = new Datacollection();
				for (String objId : objIds) {

					Dataobject dataObject = new Dataobject();
					dataObject.setId(objId);

					orphanCandidateDC.getDataobjects().add(dataObject );
				}
				List<Selectable> selectsList = new ArrayList<Selectable>(5);
				selectsList.add(SELECTABLE_OBJECTID);
				selectsList.add(SELECTABLE_POLICY);
				selectsList.add(SELECTABLE_PROXY_INTERFACE);
				selectsList.add(SELECTABLE_FROM_RELS);
				selectsList.add(SELECTABLE_TO_RELS);

				ContextUtil.pushContext(context);
				ObjectUtil.print(context, orphanCandidateDC, null, selectsList, true);

				for (Dataobject dataObject : orphanCandidateDC.getDataobjects()) {

					String policy = DataelementMapAdapter.getDataelementValue(dataObject, 
							SELECTABLE_POLICY.getName());
					String interfaceId = DataelementMapAdapter.getDataelementValue(dataObject, 
							SELECTABLE_PROXY_INTERFACE.getName());
					String fromIds = DataelementMapAdapter.getDataelementValue(dataObject, 
							SELECTABLE_FROM_RELS.getName());
					String toIds = DataelementMapAdapter.getDataelementValue(dataObject, 
							SELECTABLE_TO_RELS.getName());

					if(POLICY_PROXY_ITEM.equals(policy) &&
							"TRUE".equalsIgnoreCase(interfaceId) && 
							fromIds == null && toIds == null) {
						deleteProxy(context, dataObject.getId());
					}
				}
				ContextUtil.commitTransaction(context);
			} 
			catch (Exception e) {
				ContextUtil.abortTransaction(context);
			}
			finally {
				ContextUtil.popContext(context);
			}
		}
	}


	/**
	 * Method to delete the proxy object
	 * 
	 * @param context the <code>matrix.db.Context</code> object
	 * @param oid the id of the object to delete
	 * @throws FoundationException if the operation fails
	 */
	private static void deleteProxy(Context context, String oid) throws FoundationException 
	{
		ObjectEditUtil.delete(context, oid);
	}


	/**
	 * Returns basic foreign object information for the given proxied objects
	 * 
	 * @param context the eMatrix <code>Context</code> object
	 * @param proxied the selected proxies
	 * @param reqParams the service parameters of the request
	 * @return the list of dataobjects with the foreign object information
	 * @throws FoundationException if the operation fails
	 */
	protected static List<Dataobject> getForeignObjectsBindBasics(Context context,
			Datacollection proxied, ServiceParameters reqParams) 
			throws FoundationException 
{
		return getForeignObjectsBindBasics(context, proxied, reqParams, true);
	}

	/**
	 * Returns detailed foreign object information for the given proxied objects
	 * 
	 * @param context the eMatrix <code>Context</code> object
	 * @param proxied the selected proxies
	 * @param reqParams the service parameters of the request
	 * @return the list of dataobjects with the foreign object information
	 * @throws FoundationException if the operation fails
	 */
	protected static List<Dataobject> getForeignObjectsBindDetails(Context context, 
			Datacollection proxied, ServiceParameters reqParams) throws FoundationException {

		return getForeignObjectsBindBasics(context, proxied, reqParams, false);
	}

	/**
	 * 
	 * Returns the extended proxied information for data objects proxied in various federated services
	 * 
	 * @param context
	 *            the eMatrix <code>Context</code> object
	 * @param proxied the Datacollection object containing dataobjects to get more information on
	 * @param reqParams the service parameters of the request
	 * @param basicsRequested true for basic information, false for details
	 * @return the list of proxy items, with those found replaced by the foreign object data
	 * @throws FoundationException   if the operation fails
	 */
	private static List<Dataobject> getForeignObjectsBindBasics(Context context, 
			Datacollection proxied, ServiceParameters reqParams, boolean basicsRequested) 
			throws FoundationException {

		//get proxy items from proxied service objects
		List<Dataobject> proxyItemObjects = getProxyInfo(context, getIdList(proxied.getDataobjects()));
		extractServiceNameFromProxyInfo(proxyItemObjects);

		Map<String, List<Dataobject>> serviceItemsMap = indexProxyItemsByService(proxyItemObjects);
		Map<String, Dataobject> proxiedParital = new HashMap<>();
		for (List<Dataobject> service : serviceItemsMap.values()) {

			Class<?> toInstantiate = getProxyInterfaceImplementation(context, service.get(0).getService());
			ProxyObjectItf po = instantiateProxyPbject(toInstantiate, new Class[] {}, new Object[] {});
			List<Dataobject> proxiedData;
			if(basicsRequested) {
				proxiedData = po.getForeignObjectsBasics(context, service, reqParams);
			}
			else {
				proxiedData = po.getForeignObjectsDetails(context, service, reqParams);
			}

			indexPartialResults(proxiedData, service, proxiedParital);
		}
		int index = 0;
		for (Dataobject proxyItem : proxyItemObjects) {
			String proxyItemService = proxyItem.getService();
			String proxyItemTenant = proxyItem.getTenant();
			String proxyItemId = proxyItem.getId();

			Dataobject proxied2D = proxiedParital.get(proxyItemService + proxyItemTenant + proxyItemId);
			if(proxied2D != null) {
				proxyItemObjects.set(index++, proxied2D);
				//if the id was changed, keep the proxy item id as temp id on the result
				if(! proxyItem.getId().equalsIgnoreCase(proxied2D.getId())){
					proxied2D.setTempId(proxyItem.getId());
				}
			}
		}
		return proxyItemObjects;
	}

	/**
	 * Utility method to extract the id values to a list from a list of
	 * dataobjects.
	 * 
	 * @param proxiedCollection the list of dataobjects from which to extract ids
	 * @return a list of ids from the dataobject list
	 */
	protected static List<String> getIdList(List<Dataobject> proxiedCollection) {
		List<String> ids = new ArrayList<>(proxiedCollection.size());
		for (Dataobject dataobject : proxiedCollection) {
			ids.add(dataobject.getId());
		}

		return ids;
	}

	/**
	 * Utility method to create an index into the partial result dataobjects using
	 * 3 values from the result dataobjects. Service, tenant and id are
	 * concatenated to prevent collisions when multiple services are involved.
	 * 
	 * @param partialResults list of result dataobject base information to be indexed
	 * @param proxyItemObjects list of proxy item dataobject returned with the basic request
	 * @param proxiedParital the map into which the items will be indexed
	 */
	private static void indexPartialResults(List<Dataobject> partialResults, 
			List<Dataobject> proxyItemObjects, Map<String, Dataobject> proxiedParital) 
	{
		int index = 0;
		for (Dataobject proxied2D : partialResults) {
			String service = proxied2D.getService();
			String tenant = proxied2D.getTenant();

			//copy service and tenant of the result onto the matching proxy item, which keeps its own id
			Dataobject proxyItem = proxyItemObjects.get(index++);
			proxyItem.setService(service);
			proxyItem.setTenant(tenant);
			String proxyItemId = proxyItem.getId();

			proxiedParital.put(service + tenant + proxyItemId, proxied2D);
		}
	}

	/**
	 * Method to index a list proxy item dataobjects by the service to which the
	 * items belong
	 * 
	 * @param proxyItemObjects the list of proxy items to index
	 * @return the map of indexed list of dataobjects indexed by service
	 */
	private static Map<String, List<Dataobject>> indexProxyItemsByService(
			List<Dataobject> proxyItemObjects) 
	{
		Map<String, List<Dataobject>> serviceMap = new HashMap<>();
		for (Dataobject proxyItem : proxyItemObjects) {
			String service = proxyItem.getService();
			String tenant = proxyItem.getTenant();
			String id = "";
			String mapKey = service + tenant + id;

			List<Dataobject> proxyItemList = serviceMap.get(mapKey);
			if(proxyItemList == null) {
				proxyItemList = new ArrayList<>();
				serviceMap.put(mapKey, proxyItemList);
			}
			proxyItemList.add(proxyItem);
		}

		return serviceMap;
	}

	/**
	 * Method to extract the service, tenant and id from the proxy item data elements
	 *  
	 * @param proxyItemObjects the proxy item objects to update
	 */
	private static void extractServiceNameFromProxyInfo(List<Dataobject> proxyItemObjects) {

		for (Dataobject proxyItem : proxyItemObjects) {

			String service = DataelementMapAdapter.getDataelementValue(proxyItem, "Proxy_Service");

			String tenant = DataelementMapAdapter.getDataelementValue(proxyItem, "Proxy_Tenant");
			tenant = tenant.isEmpty() ? null : tenant;

			String id = DataelementMapAdapter.getDataelementValue(proxyItem, "Proxy_Id");
			id = (id == null || id.isEmpty()) ? (DataelementMapAdapter.getDataelementValue(proxyItem, "Proxy_Url")) : id;

			proxyItem.setService(service);
			proxyItem.setTenant(tenant);
			proxyItem.setId(id);
		}

	}


	/**
	 *  Method to create a class at runtime based on the name retrieved from a service definition file.
	 * 
	 * @param context the eMatrix <code>Context</code> object
	 * @param service the name of the service
	 * @return the proxy class implementation
	 * @throws FoundationException if the operation fails
	 */
	public static Class<?> getProxyInterfaceImplementation(Context context, String service) throws FoundationException 
	{
		ServiceItem definition = (ServiceItem)ServiceDefinition.getServiceDefinition(context, 
				_proxyInterfaceImplementationsByService).getItems().get(0);

		String classToInstanitate = null;
		for (Range.Item range : ((Field) definition).getRange().getItem()) {
			//an exact service match wins; otherwise the last default item is used
			if(range.getValue().equalsIgnoreCase(service)) {
				classToInstanitate = range.getDisplay();
				break;
			}
			else if(range.isDefault() != null  &&  range.isDefault()) {
				classToInstanitate = range.getDisplay();
			}
		}

		if(classToInstanitate == null) {
    		throw new FoundationUserException("Error: unable to determine the Porxy Implementation Class.");
		}

		try {
			return Class.forName(classToInstanitate);
		} catch (Exception ex) {
    		throw new FoundationException(ex.getMessage());
		}
	}

	/**
	 * Method to create a Proxy Item Implementation object at runtime.
	 * 
	 * @param proxyItemImplementation the class to instantiate
	 * @param proxyImplConParamCls list of parameter classes
	 * @param proxyImplConParamVal list of parameter values
	 * @return the new proxy item implementation object
	 * @throws FoundationException if the operation fails
	 */
	private static ProxyObject instantiateProxyPbject(Class<?> proxyItemImplementation, 
			Class<?>[] proxyImplConParamCls, Object[] proxyImplConParamVal)
			throws FoundationException {
		try 
		{
            return (ProxyObject) proxyItemImplementation.getConstructor(proxyImplConParamCls).newInstance(proxyImplConParamVal);
		}
        catch (Exception ex) 
        {
    		throw new FoundationException(ex.getMessage());

		}
	}

}
