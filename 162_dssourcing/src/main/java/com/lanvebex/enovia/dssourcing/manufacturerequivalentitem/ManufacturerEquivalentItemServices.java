/*
 * Server-side handlers for the manufacturer-equivalent-item services: each unpacks the packed args
 * into ServiceParameters, starts a debug timer, and delegates the reading to one shared
 * implementation instance. A list read returns every item when the request names no objects and
 * reads each named one otherwise. A qualification call requires at least one target and may first
 * look up proxy details, and a vendor-item call expands each named item and concatenates the
 * results. The helper and the implementation are static, lazily created under the class lock, and
 * replaceable through setters that change them for every caller.
 */
package com.lanvebex.enovia.dssourcing.manufacturerequivalentitem;

import com.lanvebex.dssourcing.common.util.UIUtil;
import com.lanvebex.dssourcing.services.helper.CommonAPIHelper;
import com.lanvebex.enovia.dssourcing.services.implementations.ENOXSourcingManufacturerEquivalentItemImplementation;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.ServiceSave;
import com.lanvebex.enovia.e6wv2.foundation.db.JPOUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;

import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;

public class ManufacturerEquivalentItemServices implements ServiceConstants
{

	/**
	 * Shared by all calls; null until the first getter call creates it or a setter assigns it.
	 */
	static ENOXSourcingManufacturerEquivalentItemImplementation manufacturerEquivalentItemImpl = null;

	/**
	 * Lazily created by getCommonhelper; the value from its startDebug is passed to both the Start
	 * and End debug messages of one call.
	 */
	private static CommonAPIHelper commonhelper; 
	
	public static Datacollection getManufacturerEquivalentItems(Context context, String[] args) throws FoundationException
	{
		ServiceParameters params = (ServiceParameters) JPOUtil.unpackArgs(args);
		long l = getCommonhelper().startDebug(params);
		Datacollection dc = params.getDatacollection();
		final Datacollection outResults = new Datacollection();
		List<Dataobject> dcs = new ArrayList<>();
		getCommonhelper().debug("Start of getManufacturerEquivalentItems: ", l);
		// An empty data collection means no ids were sent, so all items are queried through getAll
		// (with its $top handling); otherwise only the listed ids are read.
		if (dc.getDataobjects().isEmpty()) {
			dcs = getENOXSourcingManufacturerEquivalentItemImplementation().getAll(context, params);
		}else{
			dcs = (getENOXSourcingManufacturerEquivalentItemImplementation().getInfo(context, params));
		}
		// Results from either branch are copied into a fresh collection rather than returned as
		// the list.
		outResults.getDataobjects().addAll(dcs);
		getCommonhelper().debug("End of getManufacturerEquivalentItems: (" + outResults.getDataobjects().size() + ")", l);
		return outResults;
	}
	
	/**
	 * Static and synchronized, so concurrent first calls create only one helper.
	 */
	public synchronized static CommonAPIHelper getCommonhelper() {
		if(commonhelper ==  null){
			commonhelper = new CommonAPIHelper();
		}
		return commonhelper;
	}

	/**
	 * Instance method that writes the static field, so the replacement applies to all static
	 * callers too.
	 */
	public synchronized void setCommonhelper(CommonAPIHelper commonhelper) {
		ManufacturerEquivalentItemServices.commonhelper = commonhelper;
	}
	
	/**
	 * {The Following method is the standard REST API method which get all the
	 * TargetQualifications for the passed Target Id and return the data.}
	 * 
	 * @param context
	 *            : User context
	 * @param args
	 *            : holding the HTTP request information
	 * @return Datacollection : Contains the list of Qualifications Information
	 * @throws FoundationException
	 *             : when no Target Id is passed
	 * @throws IOException
	 */
	public static Datacollection getTargetQualifications(Context context, String[] args) throws FoundationException, IOException
	{
		ServiceParameters params = (ServiceParameters) JPOUtil.unpackArgs(args);
		long l = getCommonhelper().startDebug(params);
		Datacollection dc = params.getDatacollection();
		getCommonhelper().debug("Start of getUserQualifications: ", l);
		// A request without any data objects is rejected with HTTP 400 before any cloud lookup or
		// save runs.
		if (dc.getDataobjects().isEmpty())
		{
			throw new FoundationException(HttpServletResponse.SC_BAD_REQUEST, "Please pass the Target Id");
		}
		boolean isCloud = UIUtil.isCloud(context);
		if (isCloud) {
			// In the cloud, getProxyDetails runs over every target in params before the save step.
			getENOXSourcingManufacturerEquivalentItemImplementation().getProxyDetails(context, params);
		}
		// Passes the slash-ended service name E6W_Service from the modeler; the response is the
		// request's own data collection, read from params after this call.
		ServiceSave.getUpdatedObjects(context, ManufacturerEquivalentItemModeler.E6W_Service, params);
		return params.getDatacollection();
	}

    /**
     * Returns the shared implementation instance, creating it on first use.
     */
    public synchronized static ENOXSourcingManufacturerEquivalentItemImplementation getENOXSourcingManufacturerEquivalentItemImplementation()
	{
		// Checked under the class lock, so only one implementation is created even with concurrent
		// first calls.
		if (manufacturerEquivalentItemImpl == null) {
			manufacturerEquivalentItemImpl = new ENOXSourcingManufacturerEquivalentItemImplementation();
		}
		return manufacturerEquivalentItemImpl;
	}

	public void setENOXSourcingManufacturerEquivalentItemImplementation(ENOXSourcingManufacturerEquivalentItemImplementation manufacturerEquivalentItemImplementation)
	{
		// Replaces the shared instance for all later calls, whichever object this setter is called
		// on.
		ManufacturerEquivalentItemServices.manufacturerEquivalentItemImpl = manufacturerEquivalentItemImplementation;
	}
	
	public static Datacollection getConnectedVendorItems(Context context, String[] args) throws FoundationException, IOException
	{
		ServiceParameters params = (ServiceParameters) JPOUtil.unpackArgs(args);
		long l = getCommonhelper().startDebug(params);
		List<Selectable> selects = params.getSelects();
		// The $states service argument is read once and applied to every item; it is null when the
		// argument is absent.
		String incursuingstates = (String) params.getServiceArgs().get("$states");
		Datacollection dataCollection = new Datacollection();
		getCommonhelper().debug("Start of getConnectedVendorItems: ", l);
		// Each input id is expanded separately and its vendor items appended in input order; an
		// empty input gives an empty collection, and vendor items reached from several ids appear
		// once per id.
		for (Dataobject dObj : params.getDatacollection().getDataobjects()) {
			String id = dObj.getId();
			dataCollection.getDataobjects().addAll(getENOXSourcingManufacturerEquivalentItemImplementation().getMEIConnectedVendorItems(context, id, selects, incursuingstates));
		}
		getCommonhelper().debug("End of getConnectedVendorItems: ", l);
		return dataCollection;
	}
	
}
