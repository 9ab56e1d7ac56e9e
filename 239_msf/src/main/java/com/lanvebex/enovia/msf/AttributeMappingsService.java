/*
 * Entry points that the service framework calls with packed string arguments; each one unpacks
 * ServiceParameters and hands off to AttributeMappings. updateGCOObject applies submitted column
 * changes and then reruns the service so the response shows the saved state. getEditAccess stamps
 * the caller's admin-based edit access onto each object.
 */
package com.lanvebex.enovia.msf;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.ServiceBase;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.db.JPOUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollections;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelateddataMapAdapter;

import java.util.List;

import matrix.db.Context;

public class AttributeMappingsService implements ServiceConstants {

    /**
     * The selects come from the request, so the caller decides what is read from the config
     * object.
     */
    public static Datacollection getGCOObject(Context context, String[] args) throws FoundationException {
        ServiceParameters serviceParameters = (ServiceParameters) JPOUtil.unpackArgs(args);

        List<Selectable> selects = serviceParameters.getSelects();

        return AttributeMappings.getGCOObject(context, selects);
    }

    public static Datacollections getAttributeMappings(Context context, String[] args) throws FoundationException {
        ServiceParameters serviceParameters = (ServiceParameters) JPOUtil.unpackArgs(args);

        // The request's data collection names the objects whose saved mappings are read.
        return AttributeMappings.getAttributeMappings(context, serviceParameters.getDatacollection());
    }

    public static Datacollection updateGCOObject(Context context, String[] args) throws FoundationException {
        ServiceParameters serviceParameters = (ServiceParameters) JPOUtil.unpackArgs(args);

        Datacollection datacollection = serviceParameters.getDatacollection();

        // An empty request skips the update but still returns freshly read data.
        if (!datacollection.getDataobjects().isEmpty()) {

            // Only the first object is used; its related data under columns holds the edited rows,
            // which mergeUpdates matches by id.
            Dataobject dataobject = datacollection.getDataobjects().get(0);

            // Perform update operation on attributes
            AttributeMappings.modifyAttributeMappings(context, RelateddataMapAdapter.getRelatedData(dataobject, "columns"));

        }

        // Rerunning the service after the save means the returned data reflects the written
        // attributes.
        List<Dataobject> dataobjects = getGCOObject(context, serviceParameters);

        Datacollection returnDatacollection = new Datacollection();
        returnDatacollection.getDataobjects().addAll(dataobjects);
        return returnDatacollection;
    }

    /**
     * Overload that takes ServiceParameters instead of String[]; it returns the data of the whole
     * service call.
     */
    private static List<Dataobject> getGCOObject(Context context, ServiceParameters serviceParameters) throws FoundationException {

        return ServiceBase.getData(context, serviceParameters).getData();
    }

    public static void getEditAccess(Context context, String[] args) throws FoundationException {
        ServiceParameters serviceParameters = (ServiceParameters) JPOUtil.unpackArgs(args);
        // FieldName in the JPO arguments names the element that receives the access flag.
        String fieldName = serviceParameters.getJpoArgs().get("FieldName");

        List<Dataobject> dobjs = serviceParameters.getDatacollection().getDataobjects();

        boolean hasEditAccess = AttributeMappings.hasTableViewsEditAcces(context);

        for (Dataobject dobj : dobjs) {
            // Written as TRUE or FALSE. Every object gets the same value, because access depends
            // only on the user.
            DataelementMapAdapter.setDataelementValue(dobj, fieldName, String.valueOf(hasEditAccess).toUpperCase());
        }
    }

}
