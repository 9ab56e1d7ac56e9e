/*
 * Service entry points that unpack ServiceParameters, call one shared RequestCategoryImpl and wrap
 * its results in data collections. getRequestCategory reads the exclude, type and
 * automaticAddition arguments, maps the type to its schema name and returns the filtered
 * interfaces. getRequestCategoryInterfaceDetails returns one attribute collection per requested
 * interface name. Both methods bracket their work with debug timing.
 */
package com.lanvebex.enovia.dssourcing.requestCategory;

import com.lanvebex.dssourcing.common.util.UIUtil;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.JPOUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.PropertyUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollections;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.ArgMap;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;

public class RequestCategoryServices {

    /**
     * One instance serves every call, so its DBHelper is created on the first attribute request
     * and reused afterwards.
     */
    static RequestCategoryImpl requestCategoryImpl = new RequestCategoryImpl();


        public static Datacollection getRequestCategory(Context context, String[] args) throws FoundationException, MatrixException {
        ServiceParameters sp = (ServiceParameters) JPOUtil.unpackArgs(args);
        ArgMap am = sp.getServiceArgs();
        // Passed on as the access-type selector, so the value request_category selects the
        // request-type clause.
        String arg1 = am.get("exclude");
        String requestCategoryType = am.get("type");
        String autoAdd = am.get("automaticAddition");

        // Only a non-empty type is mapped to its schema name; null or empty passes through and
        // yields the derived-only clause.
        if(UIUtil.isNotNullAndNotEmpty(requestCategoryType))
            requestCategoryType = PropertyUtil.getSchemaName( context, requestCategoryType);
        long startTime = FoundationUtil.startDebug(sp);
        Datacollection dacoll = new Datacollection();
        List<Dataobject> dataobjects = new ArrayList<>();
        FoundationUtil.debug("Start of getRequestCategory: ", startTime);
        // Replaces the empty list created above with the query result, which is never null because
        // getInterfaces returns its list even on failure.
        dataobjects = requestCategoryImpl.getAllInterfaces(context,arg1,requestCategoryType,autoAdd);
        dacoll.getDataobjects().addAll(dataobjects);
        FoundationUtil.debug("End of getRequestCategory: (" + dacoll.getDataobjects().size() + ")", startTime);
        return dacoll;
    }

    public static Datacollections getRequestCategoryInterfaceDetails(Context context, String[] args) throws FoundationException, MatrixException {

        ServiceParameters sp = (ServiceParameters) JPOUtil.unpackArgs(args);
        // Each input object must carry a name element; the output collections follow the input
        // order.
        List<Dataobject> interfaceNames = sp.getDatacollection().getDataobjects();
        long startTime = FoundationUtil.startDebug(sp);
        FoundationUtil.debug("Start of getRequestCategoryAttributes: ", startTime);

        Datacollections dcoll = new Datacollections();
        List<Selectable> selects = sp.getSelects();
        interfaceNames.forEach(interfaceName ->
        {
            String intName = (String) interfaceName.getDataelements().get("name");
            try {
                    dcoll.getDatacollections().add(requestCategoryImpl.getInterfaceAttributes(context, intName, selects));
            } catch (FoundationException | MatrixException e) {
                // The lambda cannot throw checked exceptions, so they are wrapped; the first
                // failure stops processing and discards the collections gathered so far.
                throw new RuntimeException(e);
            }
        });

        FoundationUtil.debug("End of getRequestCategoryAttributes: (" +  dcoll.getDatacollections().size() + ")", startTime);
        return dcoll;
    }


}
