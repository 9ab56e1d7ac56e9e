/*
 * Static helpers that turn change-management data into the foundation Dataobject and
 * Datacollection shapes. They parse JSON input strings and wrap error or warning reports as
 * related data. They also map search-result attribute maps onto named data elements and build
 * domain-registry records for URIs. One helper resolves an MBSE URI to another form by querying
 * under a branch-scoped context. The helpers share no mutable state; only the two compiled
 * patterns are shared.
 */
package com.lanvebex.enovia.enterprisechangemgtuxservice.util;

import com.lanvebex.enovia.changecommon.interfaces.IECMError;
import com.lanvebex.enovia.changecommon.interfaces.IECMReport;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelateddataMapAdapter;
import com.lanvebex.i3dxdomain.registry.i3DXDomainRegistryItem;
import com.lanvebex.i3dxdomain.registry.i3DXDomainRegistryManager;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MqlUtil;

import jakarta.json.Json;
import jakarta.json.JsonObject;
import jakarta.json.JsonReader;
import jakarta.json.JsonReaderFactory;

import java.io.StringReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import matrix.db.Context;

/**
 * The first pattern accepts only URIs of the form "i3dx:MBSE!<id>:<uppercase hex>" and captures
 * the hex part as the branch id. The second pattern, in MULTILINE mode, matches any result line
 * that has three '#' separators and ends with "cid:" plus word characters.
 */
public class ChangeModulariseCode
{
  /* Pattern to fetch the external ID of a composee (catch case insensitive on external ID) */
  private static final Pattern PATTERN_EXTERNAL_COMPOSEE =
    Pattern.compile("^i3dx:MBSE!([A-Za-z0-9-_.$()*+,;@~]+):([A-F0-9]+)$");

  /* Pattern to fetch the OID of a composee in the tenant */
  private static final Pattern PATTERN_CONTENT_URL_QUERY_RESULT = Pattern.compile("^.*#.*#.*#cid:(\\w*)$", Pattern.MULTILINE);

  /**
   * A null input fails with NullPointerException when the StringReader is built. readObject throws
   * if the top-level JSON value is not an object.
   */
  public static JsonObject getJsonObjectFromInputString(String requestInputString) throws Exception
  {
      JsonObject jsonObject = null;
      JsonReader jsonReader = null;
      StringReader requestWriter = new StringReader(requestInputString);
      Map config = new HashMap();
      // Sets the Johnzon string-length limit to the whole input length, because no single string
      // value can be longer than the text that contains it.
      config.put("org.apache.johnzon.max-string-length", requestInputString.length());
      JsonReaderFactory readFactory = Json.createReaderFactory(config);
      jsonReader = readFactory.createReader(requestWriter);
      // The reader is closed only after a successful read, because close() is not in a finally
      // block.
      jsonObject = jsonReader.readObject();
      jsonReader.close();
      return jsonObject;
  }
  // Collects the report's errors as related data of a single data object
  public static Dataobject getErrorMessageDataObject(IECMReport ecmReport) throws Exception{
      Dataobject dataobject = new Dataobject();
      // Each error becomes a child object with the error URI as its id and its text under
      // "message". An empty list returns a bare object with no related data.
      int errorListSize = ecmReport.getErrorList().size();
      List errorList = ecmReport.getErrorList();
      for(int i =0; i< errorListSize; i++) {
          Dataobject errorMsg = new Dataobject();
          errorMsg.setId(((IECMError)errorList.get(i)).getURI());
          DataelementMapAdapter.setDataelementValue(errorMsg,"message", ((IECMError)errorList.get(i)).getMessage());
          RelateddataMapAdapter.addRelatedData(dataobject, "error report", errorMsg);
      }
      return dataobject;
  }
  /**
   * Same loop as getErrorMessageDataObject but over the warning list; the children are filed under
   * the relation name "error report", as errors are.
   */
  public static Dataobject getWarningMessageDataObject(IECMReport ecmReport) throws Exception{
      Dataobject dataobject = new Dataobject();
      int errorListSize = ecmReport.getWarningList().size();
      List errorList = ecmReport.getWarningList();
      for(int i =0; i< errorListSize; i++) {
          Dataobject errorMsg = new Dataobject();
          errorMsg.setId(((IECMError)errorList.get(i)).getURI());
          DataelementMapAdapter.setDataelementValue(errorMsg,"message", ((IECMError)errorList.get(i)).getMessage());
          RelateddataMapAdapter.addRelatedData(dataobject, "error report", errorMsg);
      }
      return dataobject;
  }

  /**
   * Differs from getWarningMessageDataObject only in the relation name: warnings are filed under
   * "warn report".
   */
  public static Dataobject getNewWarningMessageDataObject(IECMReport ecmReport)
      throws Exception {
    Dataobject dataobject = new Dataobject();
    int errorListSize = ecmReport.getWarningList().size();
    List errorList = ecmReport.getWarningList();
    for (int i = 0; i < errorListSize; i++)
    {
      Dataobject errorMsg = new Dataobject();
      errorMsg.setId(((IECMError)errorList.get(i)).getURI());
      DataelementMapAdapter.setDataelementValue(errorMsg , "message",
        ((IECMError)errorList.get(i)).getMessage());
      // Each warning is added as its own related entry, so duplicate warnings produce duplicate
      // entries.
      RelateddataMapAdapter.addRelatedData(dataobject, "warn report", errorMsg);
    }
    return dataobject;
  }

  /**
   * Builds one object with id CID from a map of attribute names to value lists; only the first
   * value of each list is used. Keys not matched below are ignored.
   */
  public static Dataobject modulariseCodeForInformationFiltering(Map<?, ?> resultMap, String CID) 
  {
      Dataobject object = new Dataobject();
      object.setId(CID);
      
            for (Map.Entry  m : resultMap.entrySet()) 
            {
                String key = (String)m.getKey();
                List  list = (List)m.getValue();

                // Null or empty value lists are skipped, so the matching data element is never set
                // rather than set to empty.
                if (list == null || list.size() <= 0) {
                    continue;
                }
                
                // The first element is cast to String, so a non-String value raises
                // ClassCastException.
                String value = (String) (list.get(0));

                if(key.equals("ds6w:label")){
                    DataelementMapAdapter.setDataelementValue(object, "title", value);
                }
                else if(key.equals("ds6w:organizationResponsible")){
                    DataelementMapAdapter.setDataelementValue(object, "organization", value);
                }
                else if(key.equals("preview_url")){
                    DataelementMapAdapter.setDataelementValue(object,"previewicon", value);
                }
                else if(key.equals("type_icon_url")){
                    DataelementMapAdapter.setDataelementValue(object,"icon", value);
                }
                else if(key.equals("ds6w:identifier")){
                    DataelementMapAdapter.setDataelementValue(object,"name", value);
                }
                else if(key.equals("ds6w:policy")){
                    // The raw policy value fills both policy and policyNLS; no translation happens
                    // here.
                    DataelementMapAdapter.setDataelementValue(object,"policy", value);
                    DataelementMapAdapter.setDataelementValue(object,"policyNLS", value);
                }
                else if(key.equals("cestamp")){
                    object.setCestamp(value);
                }
                else if(key.equals("ds6w:status")){
                    String str = value;
                    // Splits on a literal dot and keeps the second part as current: "A.B" gives
                    // "B" and "x.y.z" gives "y". A value with no dot makes curStr[1] throw
                    // ArrayIndexOutOfBoundsException, while status keeps the full string.
                    String[] curStr = str.split("[.]");
                    DataelementMapAdapter.setDataelementValue(object,"current", curStr[1]);
                    DataelementMapAdapter.setDataelementValue(object,"currentNLS", curStr[1]);
                    DataelementMapAdapter.setDataelementValue(object,"status", str);
                }
                else if(key.equals("ds6w:project")){
                    DataelementMapAdapter.setDataelementValue(object,"project", value);
                }
                else if(key.equals("ds6w:type")){
                    // The type goes both onto the object's own type field and into the "typeNLS"
                    // element.
                    object.setType(value);
                    DataelementMapAdapter.setDataelementValue(object,"typeNLS", value);
                }
                else if(key.equals("owner")){
                	DataelementMapAdapter.setDataelementValue(object,"owner", value);
                }
                else if(key.equals("owner_fullname")) {
                	DataelementMapAdapter.setDataelementValue(object,"ownerFullName", value);
                }
                else if(key.equals("ds6wg:revision")) {
                	DataelementMapAdapter.setDataelementValue(object,"revision", value);
                }
                else if(key.equals("ds6w:kind")) {
                	DataelementMapAdapter.setDataelementValue(object,"ds6w:kind", value);
                }
                else if(key.equals("ds6w:isLastRevision")) {
                	DataelementMapAdapter.setDataelementValue(object,"isLastRevision", value);
                }
            }
        return object;
  }

  /* Returns fixed placeholder search attributes for each of the given ids */
  public static Map odtModeReturn(Set<String> sIds, String str){
    // Each id maps to a fresh map of one-element lists. The keys are among those handled by
    // modulariseCodeForInformationFiltering, so its output can be fed there to fill title, owner,
    // ownerFullName, revision, kind and type.
    Map searchRequestReturn = new HashMap();
    for (String sId : sIds) 
    {
        Map aParam = new HashMap();
        aParam.put("ds6w:label",Arrays.asList("odtLabel"));
        aParam.put("owner",Arrays.asList("odtTriagram"));
        aParam.put("owner_fullname",Arrays.asList("odtFullName"));
        aParam.put("ds6wg:revision",Arrays.asList("odtRevision"));
        aParam.put("ds6w:kind",Arrays.asList("odtKind"));
        aParam.put("ds6w:type",Arrays.asList("odtType"));
        searchRequestReturn.put(sId,aParam);
    }
    return searchRequestReturn;
}

/**
 * Looks up domain registry items for the given URIs and returns one Dataobject per item with its
 * domain, service, relative path and URI list.
 */
public static Datacollection i3dxMappingInformation(String [] arrayIdURI)
{
    Datacollection outputData = new Datacollection();
    List<Dataobject> dataObjectList = outputData.getDataobjects();
    Map hm = null;
    
    System.out.println("Entered loop");
    try
    {
        i3DXDomainRegistryManager domainRegistryManager = null;
        // getInstance is found and invoked reflectively as a static method, hence the null target
        // in invoke.
        Method getInstance = Class.forName(com.lanvebex.i3dxdomain.registry.i3DXDomainRegistryManager.class.getName()).getDeclaredMethod("getInstance");
        domainRegistryManager = (i3DXDomainRegistryManager)getInstance.invoke(null);
        
        hm = domainRegistryManager.getDomainRegistryItemsFromURIs(arrayIdURI);
    }
    catch (Exception e)
    {
        // Any failure in the lookup is only printed; hm stays null and the method returns an empty
        // collection.
        System.out.println(e);
    }
    
    List<i3DXDomainRegistryItem> i3dxDomain = new ArrayList();
    
    System.out.println("Result of hm is there " + hm);
    // The registry result is treated as a map from registry item to the list of URIs it covers;
    // the keys are cast to i3DXDomainRegistryItem.
    if (null != hm)
    {
        Iterator it = hm.keySet().iterator();
                 
        while (it.hasNext())
        {
            Dataobject i3dxData = new Dataobject();
            i3DXDomainRegistryItem items = (i3DXDomainRegistryItem)it.next();
            
            System.out.println(items.getDomain());
            System.out.println(items.getService());
            System.out.println(items.getRelativePath());
            
            List<String> uris = (List<String>)hm.get(items);
                      
            System.out.println();

            DataelementMapAdapter.setDataelementValue(i3dxData,"DomainInfo", items.getDomain());
            DataelementMapAdapter.setDataelementValue(i3dxData,"ServiceInfo", items.getService());
            DataelementMapAdapter.setDataelementValue(i3dxData,"RelativePath", items.getRelativePath());
            // The URI list is stored as multiple values under "uris", next to the three
            // single-valued elements.
            DataelementMapAdapter.setDataelementValues(i3dxData,"uris", uris);
            
            dataObjectList.add(i3dxData);
        }
    }
    
    return outputData;
}

/**
* Method used to get a compose object i3dx ID
*
* @param strEnoviaURI the ENOVIA URI as string
* @param context the context
* @return the V6 ("i3dx" domain") URI as a string
* @throws FrameworkException
*            the exception
*/   
public static String modelElementToSystemModeli3dx(final String strEnoviaURI, final Context context) throws FrameworkException
{
    // Initialize Resulting Individual service URL
    System.out.println("Into modelElementToSYstemeModele method");
    // Stays null, and is returned as null, unless the URI matches the MBSE pattern and the query
    // yields a matching line.
    String strV6IndividualURL = null;
    final Matcher matcherExternalComposeeId = PATTERN_EXTERNAL_COMPOSEE.matcher(strEnoviaURI);

    // find() with the anchored pattern needs the whole string to match; for "i3dx:MBSE!abc:1F" the
    // branch id is "1F".
    if (matcherExternalComposeeId.find() == true)
    {
        // The entity is made available on a branch
        final String strBranchId = matcherExternalComposeeId.group(2);

        System.out.println("branch id is " + strBranchId);
        
        // The try wraps everything after the push, so the matching pop in finally runs even if an
        // MQL command throws.
        try
        {
            System.out.println("The uri is " + strEnoviaURI);
            // Set the context matching the branch
            ContextUtil.pushContext(context, null, null, null);
            // Switches the context profile to "branch:<id>" before the query, so the search runs
            // in that branch.
            MqlUtil.mqlCommand(context,"set context profile $1", "branch:" + strBranchId);
            // Looking for the V6 unique ID in the tenant by looking for
            // a SystemModel matching the external ID of the composee
            final String strResultOfMQLQuery = 
                MqlUtil.mqlCommand(context, "temp query bus $1 $2 $3 select $4 dump $5",
                        "SystemModel", "*", "SCOPE:MIB", "contenturl", "#");
            // Every SystemModel in scope is queried, and the OID comes from the first line, in
            // result order, whose trailing "cid:" field matches.
            final Matcher matcherOnResultOfMQLQuery = PATTERN_CONTENT_URL_QUERY_RESULT.matcher(strResultOfMQLQuery);

            if (matcherOnResultOfMQLQuery.find() == true)
            {
                final String strOID = matcherOnResultOfMQLQuery.group(1);
                // building the V6 URL to access individual structure
                strV6IndividualURL = "i3dx:Magic!" + strOID + ":" + strBranchId;
            }
        }
        finally
        {
            // Pops the context pushed above, on success or exception, so the push and pop stay
            // paired.
            ContextUtil.popContext(context);
        }
        System.out.println("New i3dx is " + strV6IndividualURL);

    }

    // Returns null for a non-matching URI or an empty query match; a FrameworkException from MQL
    // propagates after the context pop.
    return strV6IndividualURL;
}
}
