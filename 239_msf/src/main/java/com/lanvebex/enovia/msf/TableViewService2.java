package com.lanvebex.enovia.msf;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.ServiceBase;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.db.JPOUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollections;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelateddataMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;

/**
 * TableView2 Service provide easy and generic way for setup Manage In Table Component Setup 
 */
public class TableViewService2 implements ServiceConstants
{
    /**
     * Get Registered Tables Info
     * 
     * @param context eMatrix context
     * @param paramMap ServiceParameters
     *          - Datacollection from request body
     * @return Datacollection
     */
    public static Datacollection getTableViews(Context context, String[] paramMap) throws FoundationException
    {
        ServiceParameters serviceParameters = (ServiceParameters)JPOUtil.unpackArgs(paramMap);
        Datacollection inputTables = serviceParameters.getDatacollection();

        // An empty request returns every registered table. Otherwise only the requested ids that
        // are registered are returned, and unknown ids are dropped silently.
        return inputTables.getDataobjects().isEmpty() ? 
                TableView2.getRegisteredTables(context) : 
                TableView2.getTableInfo(context, inputTables);  
    }

    /**
     * Get Manage In Table Registered Tables columns information
     * 
     * @param context eMatrix context
     * @param paramMap ServiceParameters
     *          - Datacollection from request body
     * @return Datacollections
     */
    public static Datacollections getTableColumns(Context context, String[] paramMap) throws FoundationException
    {
        ServiceParameters serviceParameters = (ServiceParameters)JPOUtil.unpackArgs(paramMap);

        Datacollection inputTables = serviceParameters.getDatacollection();

        return TableView2.getTableColumns(context, inputTables);
    }

    /**
     * Update the columns of the given tables and return the refetched tables
     * 
     * @param context eMatrix context
     * @param paramMap ServiceParameters
     *          - Datacollection from request body
     * @return Datacollection
     */
    public static Datacollection updateTableColumns(Context context, String[] paramMap) throws FoundationException
    {
        // Each table is updated in turn. An exception part way through leaves the earlier tables
        // already persisted.
        ServiceParameters serviceParameters = (ServiceParameters)JPOUtil.unpackArgs(paramMap);

        Datacollection datacollection = serviceParameters.getDatacollection();
        
        List<Dataobject> tables = datacollection.getDataobjects();

        List<String> registredTables = new ArrayList<String>(tables.size());

        for (Dataobject dataobject  : tables)
        {
            String tableId = dataobject.getId();

            registredTables.add(tableId);

            List<Dataobject> updateCustomFields = RelateddataMapAdapter.getRelatedData(dataobject, "columns");

            TableView2.updateTableColumns(context, tableId, updateCustomFields);
        }

        // All updated ids are joined with commas so a single service call refetches them.
        List<Dataobject> results = getTableObjects(context, serviceParameters, StringUtil.join(registredTables, ","));

        datacollection = new Datacollection();

        // refetch service
        datacollection.getDataobjects().addAll(results);

        return datacollection;
    }
    
    /**
     * Sets the requested field to whether the user may edit table views
     * 
     * @param context eMatrix context
     * @param paramMap ServiceParameters
     *          - Datacollection from request body
     */
    public static void getEditAccess(Context context, String[] paramMap) throws FoundationException
    {
        ServiceParameters serviceParameters = (ServiceParameters)JPOUtil.unpackArgs(paramMap);

        // The target element name comes from the FieldName argument of the service.
        String field = serviceParameters.getJpoArgs().get("FieldName");

        Datacollection datacollection = serviceParameters.getDatacollection();
        
        List<Dataobject> dataObjects = datacollection.getDataobjects();
        
        boolean editAccess = TableView2.hasTableViewsEditAcces(context);
        
        for (Dataobject dataobject : dataObjects)  {
            // The access flag is written in upper case, as "TRUE" or "FALSE", on every data
            // object.
            DataelementMapAdapter.setDataelementValue(dataobject, field, String.valueOf(editAccess).toUpperCase());
        }

    }
    
    /**
     * Refetch the Data object for the provided table details
     * 
     * @param context eMatrix context
     * @param serviceParameters  ServiceParameters
     * @return list of Dataobject
     */
    private static List<Dataobject> getTableObjects(Context context, ServiceParameters serviceParameters, String tableIds) throws FoundationException
    {
        // reset service name to get services
        serviceParameters.setServiceName(serviceParameters.getServiceName() + "/" + tableIds);

        // Get Fresh information on tables
        return ServiceBase.getData(context, serviceParameters).getData();
    }

}
