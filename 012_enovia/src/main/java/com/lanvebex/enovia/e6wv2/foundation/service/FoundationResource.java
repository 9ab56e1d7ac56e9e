/*
 * Static service operations that take a packed data collection plus named job arguments and either
 * rewrite field values on each data object in place or build a new collection from them. Most
 * entry points with a String[] parameter unpack it into ServiceParameters through JPOUtil, and
 * some then delegate to an overload taking ServiceParameters. Field names to read and write come
 * from the job argument map, such as "FieldName". The person lookup keeps a cache of person data
 * objects on the context under the "OWNER_INFO_MAP" attribute, so later calls on the same context
 * skip owners already fetched.
 */
package com.lanvebex.enovia.e6wv2.foundation.service;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.ServiceDefinition;
import com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ExtensionUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.JPOUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.MqlUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.PrintData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.QueryData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.ArgMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.util.StringUtil;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

public class FoundationResource implements ServiceConstants {

  /**
   * Format value marking an entry to ignore; getHasFiles drops one matching value and
   * getFileExtension drops the first matching file/format pair.
   */
  private static String FORMAT_INVALID_FORMAT = "mxMedium Image";

  protected static final String TYPE_PERSON = "Person";


  /**
   * Refuses any non-admin user before touching the cache, then returns a data object carrying only
   * a confirmation message.
   */
  public static Dataobject reloadCache(Context ctx, String[] args) throws FoundationException {
    // REQUIRE Admin Context
    if (!ContextUtil.isAdminUser(ctx)) {
      // The denied user's name goes to standard output before the user-facing exception is thrown.
      System.out.println("Error: reload e6w cache denied for: " + ctx.getUser());
      throw new FoundationUserException("Error: you must be an administrator to reload the cache.");
    }
    // Reload cache
    ServiceDefinition.reloadCacheAllServers(ctx);
    // Display a confirmation message
    Dataobject updateMsg = new Dataobject();
    updateMsg.setUpdateMessage("E6W Cache reloaded successfully.");
    return updateMsg;
  }

  public static void getHasFiles(Context ctx, String[] args) throws FoundationException {
    getHasFiles(ctx, (ServiceParameters)JPOUtil.unpackArgs(args));
  }

  /**
   * Replaces the named field on every object with "TRUE" or "FALSE". List.remove(Object) drops
   * only the first match, so ["mxMedium Image"] gives FALSE while two such values leave one behind
   * and give TRUE.
   */
  public static void getHasFiles(Context ctx, ServiceParameters serviceParameter) throws FoundationException{
    String fieldName = serviceParameter.getJpoArgs().get("FieldName");
    List<Dataobject> dataobjectList = serviceParameter.getDatacollection().getDataobjects();
    for (Dataobject dataobject : dataobjectList) {
      List<String> dataElements = DataelementMapAdapter.getDataelementValues(dataobject, fieldName);
      dataElements.remove(FORMAT_INVALID_FORMAT);
      if (dataElements.isEmpty()) {
        DataelementMapAdapter.setDataelementValue(dataobject, fieldName, "FALSE");
      } else {
        DataelementMapAdapter.setDataelementValue(dataobject, fieldName, "TRUE");
      }
    }
  }

  public static void getFileExtension(Context ctx, String[] args) throws FoundationException {
    getFileExtension(ctx,(ServiceParameters)JPOUtil.unpackArgs(args));
  }

  /**
   * Expects the file name field and the format field to be index-aligned lists. The first marker
   * format is removed from both lists at the same index, then the field is replaced by an
   * extension or removed.
   */
  public static void getFileExtension(Context ctx, ServiceParameters serviceParameter) throws FoundationException {
    ArgMap argMap = serviceParameter.getJpoArgs();
    String formatField = argMap.get("formatField");
    boolean checkMultiple = "TRUE".equalsIgnoreCase(argMap.get("checkMultiple"));
    String fieldName = serviceParameter.getJpoArgs().get("FieldName");
    List<Dataobject> dataobjectList = serviceParameter.getDatacollection().getDataobjects();
    for (Dataobject dataobject : dataobjectList) {
      List<String> originalFileNames = DataelementMapAdapter.getDataelementValues(dataobject, fieldName);
      List<String> formats = DataelementMapAdapter.getDataelementValues(dataobject, formatField);
      int iFormat = formats.indexOf(FORMAT_INVALID_FORMAT);
      if (iFormat != -1) {
        originalFileNames.remove(iFormat);
        formats.remove(iFormat);
      }
      String extension = null;
      // Single file: "a.prt.3" gives "prt.*", "report.pdf" gives ".pdf" including the dot, and
      // "README" with no dot leaves extension null so the field is removed.
      if (originalFileNames.size() == 1) {
        String originalFileName = originalFileNames.get(0);
        if (originalFileName.contains(".prt.")) {
          extension = "prt.*";
        } else {
          int iExt = originalFileName.lastIndexOf('.');
          if (iExt != -1) {
            extension = originalFileName.substring(iExt);
          }
        }
      } else if (checkMultiple) {
        if (originalFileNames.size() > 1) {
          extension = ".multidocument";
        }
      }
      if (extension != null) {
        DataelementMapAdapter.setDataelementValue(dataobject, fieldName, extension);
      } else {
        DataelementMapAdapter.removeDataelement(dataobject, fieldName);
      }
    }
  }


  /**
   * Instance entry point that unpacks the args and delegates to the static overload.
   */
  @SuppressWarnings("unchecked")
  public Datacollection getPersonInfo(Context ctx, String[] args) throws FoundationException {
    return getPersonInfo(ctx, (ServiceParameters)JPOUtil.unpackArgs(args));
  }

  /**
   * Works in three passes: collect distinct owner names not yet cached, query them all at once,
   * then build an output collection with one row per input row in the same order. This lets
   * callers match results to inputs by position.
   */
  public static Datacollection getPersonInfo(Context context, ServiceParameters sp) throws FoundationException {
    List<Selectable> selectables = sp.getSelects();

    // Get or initialize person's RMB Context cache
    Map<String, Dataobject> personInfoCache = (Map<String, Dataobject>) ContextUtil.getAttribute(context, "OWNER_INFO_MAP");
    // Creates the cache on first use and stores it on the context so later calls on the same
    // context share it.
    if (personInfoCache == null) {
      personInfoCache = new HashMap<>();
      ContextUtil.setAttribute(context, "OWNER_INFO_MAP", personInfoCache);
    }

    // Start checking each row for its owner
    ArgMap argMap = sp.getJpoArgs();
    String ownerField = argMap.get("parentOwnerField");
    String usingRelelements = argMap.get("relelement");
    List<Dataobject> dataobjects = sp.getDatacollection().getDataobjects();
    List<String> ownersToLookup = new ArrayList<>();
    for (Dataobject dataobject : dataobjects) {
      // The "relelement" argument chooses whether the owner name is read from relationship
      // elements or data elements. The same choice is repeated in the output pass.
      String ownerName = "TRUE".equalsIgnoreCase(usingRelelements) ?
          RelelementMapAdapter.getRelelementValue(dataobject, ownerField) :
          DataelementMapAdapter.getDataelementValue(dataobject, ownerField);
      // Skips empty or null names, names already queued and names already cached, so each owner is
      // queried at most once per call.
      if (ownerName != null && !ownerName.isEmpty() && !ownersToLookup.contains(ownerName) && !personInfoCache.containsKey(ownerName)) {
        ownersToLookup.add(ownerName);
      }
    }
    // Query all missing owners in bulk
    if (!ownersToLookup.isEmpty()) {
      // Owner names are joined with commas into one name pattern, e.g. ["u1","u2"] becomes
      // "u1,u2", giving a single Person query.
      List<Dataobject> results = getPersonInfo(context, StringUtil.join(ownersToLookup, ","), selectables).getDataobjects();
      String nameField = argMap.get("nameField");
      for (Dataobject personInfo : results) {
        // Results are keyed by the "nameField" value, which must equal the owner values read from
        // the rows or the cache lookup below will miss.
        String ownerName = DataelementMapAdapter.getDataelementValue(personInfo, nameField);
        personInfoCache.put(ownerName, personInfo);
      }
    }

    Datacollection dc = new Datacollection();
    List<Dataobject> dcList = dc.getDataobjects();
    for (Dataobject dataobject : dataobjects) {
      Dataobject dco = new Dataobject();
      String ownerName = "TRUE".equalsIgnoreCase(usingRelelements) ?
          RelelementMapAdapter.getRelelementValue(dataobject, ownerField) :
          DataelementMapAdapter.getDataelementValue(dataobject, ownerField);
      // Owners the query did not return are never cached, so their rows get an empty data object
      // here and they are queried again on the next call.
      Dataobject ownerDataobject = personInfoCache.get(ownerName);
      if (ownerDataobject != null) {
        dco.setId(ownerDataobject.getId());
        dco.setType(ownerDataobject.getType());
        dco.setCestamp(ownerDataobject.getCestamp());
        dco.setDataelements(ownerDataobject.getDataelements());
      }
      dcList.add(dco);
    }
    return dc;
  }

  /**
   * Queries Person objects whose name matches the comma-separated pattern and returns the
   * requested selectables.
   */
  private static Datacollection getPersonInfo(Context ctx, String wildcardedNames, List<Selectable> selectables) throws FoundationException {
    QueryData qd = new QueryData();
    qd.setTypePattern(TYPE_PERSON);
    qd.setNamePattern(wildcardedNames);
    return ObjectUtil.query(ctx, qd, selectables);
  }

  public static Datacollection findExpressions(Context ctx, String args[]) throws FoundationException{
    ServiceParameters serviceParameter = (ServiceParameters)JPOUtil.unpackArgs(args);
    // Object ids are joined with commas, e.g. ids A and B give "A,B"; an empty input collection
    // gives an empty string.
    String OIDs = "";
    for(Dataobject dataobject : serviceParameter.getDatacollection().getDataobjects()){

      OIDs+=(OIDs.isEmpty() ? "" : ",");
      OIDs+= dataobject.getId();
    }
    // The whole lookup comes back as one data object, returned as the only entry of a new
    // collection.
    Dataobject dataobject = MqlUtil.findExpressions(ctx, OIDs);
    Datacollection datacollection = new Datacollection();
    List<Dataobject> dataObjectList = datacollection.getDataobjects();
    dataObjectList.add(dataobject);
    return datacollection;
  }

  /**
   * Makes one parent-type lookup per object and stores the list as a multi-value "parentTypes"
   * element. It returns the same input collection, modified in place.
   */
  public static Datacollection getParentTypes(Context ctx, String[] args) throws FoundationException {
    ServiceParameters serviceParameter  = (ServiceParameters)JPOUtil.unpackArgs(args);
    List<Dataobject> dataObjectList = serviceParameter.getDatacollection().getDataobjects();
    for (Dataobject dataobject : dataObjectList) {
      DataelementMapAdapter.setDataelementValues(dataobject, "parentTypes", ObjectUtil.getParentTypes(ctx, dataobject.getId()));
    }
    return serviceParameter.getDatacollection();
  }

  public static void getBaseType(Context ctx, String[] args) throws FoundationException {
    ServiceParameters serviceParameter  = (ServiceParameters)JPOUtil.unpackArgs(args);
    String fieldName = serviceParameter.getJpoArgs().get("FieldName");
    List<Dataobject> dataObjectList = serviceParameter.getDatacollection().getDataobjects();

    // Collects distinct type names first so the base types are resolved with a single
    // ExtensionUtil call instead of one per row.
    List<String> typesToFind = new ArrayList<>();
    for (Dataobject dataobject : dataObjectList) {
      String type = DataelementMapAdapter.getDataelementValue(dataobject, fieldName);
      if (!typesToFind.contains(type)) {
        typesToFind.add(type);
      }
    }
    Map<String,String> baseTypes = ExtensionUtil.getBaseTypes(ctx, typesToFind);
    for (Dataobject dataobject : dataObjectList) {
      String type = DataelementMapAdapter.getDataelementValue(dataobject, fieldName);
      // Each row's type is replaced by its mapped base type. A type missing from the map passes
      // null.
      DataelementMapAdapter.setDataelementValue(dataobject, fieldName, baseTypes.get(type));
    }
  }

  /**
   * Returns only the input objects that do not exist, by removing every other object from the
   * input collection itself.
   */
  public static Datacollection checkObjectExistence(Context context, ServiceParameters serviceParameters) throws FoundationException {
    Datacollection datacollection = serviceParameters.getDatacollection();
    if (!datacollection.getDataobjects().isEmpty()) {
      List<Selectable> selectables = new ArrayList<>();
      selectables.add(SELECTABLE_EXISTS);
      // Printing runs under a separate super context for the same tenant. Error-on-invalid-id is
      // turned off so unknown ids report an exists value instead of aborting, and ids are sent in
      // chunks of 500.
      Context showErrorsContext = ContextUtil.generateSuperContext(context.getTenant());
      PrintData printData = new PrintData();
      printData.setErrorOnInvalidId(false);
      printData.setChunkSize(BigInteger.valueOf(500));
      ObjectUtil.print(showErrorsContext, datacollection, printData , selectables, true);
      ContextUtil.destroySuperContext(showErrorsContext);
      // Keep only the objects whose "exists" value is FALSE
      for (int i = 0; i < datacollection.getDataobjects().size(); i++) {
        // Any row whose exists value is not "FALSE" is removed, including rows where the value is
        // missing.
        if (!"FALSE".equalsIgnoreCase(DataelementMapAdapter.getDataelementValue(datacollection.getDataobjects().get(i), SELECTABLE_EXISTS.getName()))) {
          // The post-decrement keeps i on the same slot after removal. For [TRUE, FALSE], index 0
          // is removed, i returns to 0 and the former second row is checked there.
          datacollection.getDataobjects().remove(i--);
        }
      }
    }
    return datacollection;
  }
}
