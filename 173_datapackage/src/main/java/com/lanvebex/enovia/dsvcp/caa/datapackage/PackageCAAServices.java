/*
 * Each public method rebuilds ServiceParameters from the packed args with JPOUtil.unpackArgs and
 * hands the work to one shared PackageCAA instance. getPackages reads packages, and updatePackages
 * applies create, modify or delete to each requested object. updatePackages then sends the
 * collected result through ServiceSave.getUpdatedObjects under the packages service name from
 * PackageCAAModeler. The three static getters first fix a relationship name, and for two of them a
 * type pattern, before they delegate.
 */
package com.lanvebex.enovia.dsvcp.caa.datapackage;

import com.lanvebex.enovia.dstdp.util.ENOXPackageCommonConstants;
import com.lanvebex.enovia.dstdp.helper.CommonAPIHelper;
import com.lanvebex.enovia.dstdp.util.ENOXPackageConstants;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUtil;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.ServiceSave;
import com.lanvebex.enovia.e6wv2.foundation.db.JPOUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollections;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.UpdateActions;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;

public class PackageCAAServices implements ServiceConstants {

    /**
     * One instance is created when the class loads and is used by both the instance methods and
     * the static methods below.
     */
    private final static PackageCAA packageImpl = new PackageCAA();

    @SuppressWarnings("unchecked")
    public Datacollection getPackages(Context context, String[] args) throws FoundationException {

        ServiceParameters serviceParameters = (ServiceParameters) JPOUtil.unpackArgs(args);
        // The value from startDebug is passed to each later debug call, so the start and end log
        // lines of one request belong together.
        long iStart = FoundationUtil.startDebug(serviceParameters);
        Datacollection dataCollection = serviceParameters.getDatacollection();
        Datacollection dataCollectionOutput = new Datacollection();
        List<Dataobject> packages = new ArrayList<>();
        FoundationUtil.debug("Start of getPackages: ", iStart);

        // No requested objects means all packages, otherwise only the requested ones
        if (dataCollection.getDataobjects().isEmpty()) {
            packages = packageImpl.getAll(context, serviceParameters);
        } else {
            packages = packageImpl.getInfo(context, serviceParameters);
        }

        // Both branches give a list that is copied into a new output collection, so the input
        // collection is never returned.
        dataCollectionOutput.getDataobjects().addAll(packages);
        FoundationUtil.debug("End of getPackages: (" + dataCollectionOutput.getDataobjects().size() + ")", iStart);
        return dataCollectionOutput;
    }

    @SuppressWarnings("unchecked")
    public Datacollection updatePackages(Context context, String[] args) throws FoundationException, MatrixException, UnsupportedEncodingException, ParseException {
        ServiceParameters serviceParameters = (ServiceParameters) JPOUtil.unpackArgs(args);
        long iStart = FoundationUtil.startDebug(serviceParameters);
        Datacollection dataCollection = serviceParameters.getDatacollection();
        Datacollection dataCollectionOutput = new Datacollection();
        FoundationUtil.debug("Start of updatePackages: ", iStart);

        // A missing data collection is rejected with a message looked up from the key before any
        // object is processed.
        if (dataCollection == null) {
            throw new FoundationException(new CommonAPIHelper().getMessage(context, "emxXTDP.Error.Invalid.Payloadtype"));
        }

        // The cast through the raw List lets the collection's elements be walked as Dataobject.
        List<Dataobject> dataobjects = (List<Dataobject>) (List) dataCollection.getDataobjects();

        // Objects are handled in request order, and an object with no action or any other action
        // adds nothing to the output.
        for (Dataobject dataobject : dataobjects) {
            UpdateActions updateAction = dataobject.getUpdateAction();
            if (UpdateActions.CREATE.equals(updateAction)) {
                List<Dataobject> packages = null;
                // create gets the whole serviceParameters, not the current dataobject. The first
                // returned object's id is then written back onto the request object, so an empty
                // list would make get(0) throw IndexOutOfBoundsException.
                packages = packageImpl.create(context, serviceParameters);
                dataobject.setId(packages.get(0).getId());
                dataCollectionOutput.getDataobjects().addAll(packages);
            } else if (UpdateActions.MODIFY.equals(updateAction)) {
                Dataobject result = packageImpl.update(context, serviceParameters, dataobject);
                dataCollectionOutput.getDataobjects().add(result);
            } else if (UpdateActions.DELETE.equals(updateAction)) {
                // A deleted object adds nothing to the output, so a request made only of deletes
                // ends with an empty output collection.
                packageImpl.delete(context, dataobject);
                continue;
            }
        }

        // The output replaces the input collection before getUpdatedObjects runs. The result is
        // read back from serviceParameters afterward, so whatever that call leaves there is what
        // the caller receives.
        serviceParameters.setDatacollection(dataCollectionOutput);
        ServiceSave.getUpdatedObjects(context, PackageCAAModeler.E6W_Service, serviceParameters);
        FoundationUtil.debug("End of updatePackages: ", iStart);

        return serviceParameters.getDatacollection();
    }

    /**
     * Gets the Digital products corresponding to the package.
     * 
     * @param context
     * @param args
     * @return Datacollections
     * @throws FoundationException
     * @throws IOException
     **/
    public static Datacollections getPackageContent(Context context, String[] args) throws FoundationException, IOException, MatrixException, ParseException {

        ServiceParameters serviceParameters = (ServiceParameters) JPOUtil.unpackArgs(args);
        List selects = serviceParameters.getSelects();
        String strRel = ENOXPackageConstants.REL_TDP_PACKAGE_CONTENT;
        // The content lookup follows the package-content relationship and passes the flags false
        // then true.
        return packageImpl.getPackageContent(context, serviceParameters, selects, strRel, false, true);
    }

    /**
     * Gets the context corresponding to package.
     * 
     * @param context
     * @param args
     * @return Datacollections
     * @throws FoundationException
     * @throws IOException
     **/
    public static Datacollections getPackageContext(Context context, String[] args) throws FoundationException, IOException {

        ServiceParameters serviceParameters = (ServiceParameters) JPOUtil.unpackArgs(args);
        List selects = serviceParameters.getSelects();
        String strRel = "";
        StringBuilder sbTypePattern = new StringBuilder(200);
        // The pattern is the two type names joined by a comma with no spaces, for example "A,B".
        // The capacity of 200 is only the builder's starting size.
        sbTypePattern.append(ENOXPackageCommonConstants.TYPE_VPMREFERENCE + "," + ENOXPackageCommonConstants.PROXY_TYPE_PRODUCT_RECORD);
        String strTypePattern = sbTypePattern.toString();
        // This is the same package-context relationship that getContextPackages uses, but with a
        // different type pattern and with the two flags swapped.
        strRel = ENOXPackageConstants.REL_TDP_PACKAGE_CONTEXT;
        return packageImpl.getPackageContext(context, serviceParameters, selects, strTypePattern, strRel, false, true);
    }

    /**
     * Gets the packages from context.
     * 
     * @param context
     * @param args
     * @return datacollections
     * @throws FoundationException
     * @throws IOException
     * @throws MatrixException
     */
    public static Datacollections getContextPackages(Context context, String[] args) throws FoundationException, IOException, MatrixException {

        ServiceParameters serviceParameters = (ServiceParameters) JPOUtil.unpackArgs(args);
        List selects = serviceParameters.getSelects();
        String strRel = "";
        StringBuilder sbTypePattern = new StringBuilder(200);
        // Here the pattern holds a single type, the package type, so no comma is added.
        sbTypePattern.append(ENOXPackageCommonConstants.TYPE_TDP_PACKAGE);
        String strTypePattern = sbTypePattern.toString();
        strRel = ENOXPackageConstants.REL_TDP_PACKAGE_CONTEXT;
        return packageImpl.getContextPackages(context, serviceParameters, selects, strTypePattern, strRel, true, false);
    }

}
