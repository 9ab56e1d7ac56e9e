/*
 * Implements two classification operations, each a fetch, print and reshape pipeline. The
 * single-class operation reads its class's Class Usage attribute and physical id via MQL. It
 * builds a collection of the class's classified items with the attribute selectables to read,
 * prints it through ObjectUtil and refines the result. The multi-class operation gathers class
 * data and maps interfaces to attribute names. It then builds data collections, prints them in one
 * call and refactors them into a single response collection.
 */
package com.lanvebex.enovia.classification;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollections;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MqlUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ClassificationService  implements ServiceConstants {
  private static final XLogger _xLogger = XLoggerFactory.getXLogger(ClassificationService.class);

  public static Datacollection fetchClassifiedItemsWithAttributes(Context context, ServiceParameters serviceParameters)
    throws FoundationException, FrameworkException
  {
    Datacollection dcClasses = serviceParameters.getDatacollection();
    // The request must carry at least one class data object, and only the first one is used.
    Dataobject dobClass = dcClasses.getDataobjects().get(0);

    ArrayList classifiedItems = dobClass.getRelateddata().getOrDefault("classifiedItems", new ArrayList());
    // With no classifiedItems in the related data, the request's own collection is returned
    // unchanged and no database query runs.
    if (classifiedItems.isEmpty()) {
      return dcClasses;
    }
    _xLogger.info("Start: Fetch attributes");
    String classId = dobClass.getId();
    String mqlResult = MqlUtil.mqlCommand(context, "print bus $1 select $2 $3 dump", new String[] { classId, "attribute[Class Usage]", "physicalid" });
    // The dump output is comma separated in the order of the selects, so index 0 holds the Class
    // Usage value and index 1 the physical id. For example, X,123 gives classUsage X and
    // physicalId 123.
    String[] mqlArray = mqlResult.split(",");
    String classUsage = mqlArray[0]; String physicalId = mqlArray[1];
    _xLogger.info("Fetch: class usage and physicalId");

    // Starts empty and is handed to the util call below; the print step then reads it as its list
    // of selectables.
    ArrayList attributes = new ArrayList();
    Datacollection dcClassifiedItems = ClassificationServiceUtil.addClassifiedItemsInDataCollection(context, classUsage, physicalId, dobClass, classifiedItems, attributes);

    _xLogger.info("Fetch: get the attribute values");
    dcClassifiedItems = ObjectUtil.print(context, dcClassifiedItems, null, attributes, false);

    _xLogger.info("Fetch: refactor the result");
    dcClassifiedItems = ClassificationServiceUtil.refineDataCollection(classUsage, classId, dcClassifiedItems);

    _xLogger.info("End: retrieved the attribute values : Exit");
    return dcClassifiedItems;
  }

  public static Datacollection getClassifiedItemsByClasses(Context context, ServiceParameters serviceParameters)
    throws FoundationException, MatrixException
  {
    Datacollection dcClasses = serviceParameters.getDatacollection();

    _xLogger.info("Start: Get class information");

    // These empty containers are handed to the util calls that follow and read by later steps, so
    // the calls must run in this order.
    Datacollection dcSOfromClass = new Datacollection();
    Datacollection dcInterfaces = new Datacollection();
    HashMap<String, String> classNameMap = new HashMap();
    ArrayList classes = ClassificationServiceUtil.getClassesData(context, dcClasses, dcSOfromClass, dcInterfaces, classNameMap);

    _xLogger.info("Fetch: Get attribute for the classes");
    HashSet allAttributes = new HashSet();
    HashMap soInterface = new HashMap();
    HashMap<String, List<String>> interfaceMap = ClassificationServiceUtil.getAttributeUsingInterfaceId(context, classes, allAttributes, soInterface);

    _xLogger.info("Fetch: Create selectables and data collections");
    ArrayList attributes = new ArrayList();

    Datacollections classifiedDCs = ClassificationServiceUtil.createDataCollections(dcInterfaces, dcSOfromClass, classNameMap, attributes, interfaceMap);

    _xLogger.info("Fetch: Start print on classified Items");
    // The return value is ignored here, unlike in the single-class path, so refactorData works on
    // classifiedDCs as print leaves it.
    ObjectUtil.print(context, classifiedDCs, null, attributes, true);

    _xLogger.info("Fetch: End print on classified Items and refactor the result for the response");
    Datacollection dcFinalResult= ClassificationServiceUtil.refactorData(classifiedDCs, interfaceMap, classes, soInterface);

    _xLogger.info("End: Returning the formatted datacollection");
    return dcFinalResult;
  }
}
