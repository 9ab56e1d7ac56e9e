/*
 * Builds the object data for a service request from a DataobjectDefinition's configured data
 * function. getObjects first appends basic selectables to the definition's fields. If no function
 * is configured, it returns the definition's sample data objects. Otherwise it stores the incoming
 * collection and filters in the ServiceParameters and dispatches to a JPO, query, index query,
 * expand, expand-rel or print function. invokeDataJPO, invokeFieldJPO and invokeRangeJPO all go
 * through invokeJPO, which overwrites the data collection, parent objects and JPO args on the
 * shared parameters before each call. Results are wrapped with convertToOne (a single collection)
 * or convertToMany (one collection per object).
 */
package com.lanvebex.enovia.e6wv2.foundation;

import com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.JPOUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollections;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datafunctions;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.DataobjectDefinition;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpandData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpandRelData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Field;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Filters;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Format;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.IndexQueryData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Invokation;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Jpo;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.JpoData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.PrintData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.QueryData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Range;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ReturnedData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.SampleDataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.util.FormatUtil;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;
import matrix.db.JPO;

public class ServiceData implements ServiceConstants {

  /**
   * Appends fields to objectDef's own field list, so the definition passed in is changed in place
   * and the added selectables become part of every later read of its fields.
   */
  protected static Datacollections getObjects(Context context, Datacollection dataobjects, DataobjectDefinition objectDef, ServiceParameters params) throws FoundationException {
    Datacollections datacollections = null;
    Datafunctions datafuncs = objectDef.getDatafunctions();
    Serializable function = datafuncs != null ? datafuncs.getObjectjpo() : null;

    // Basic selectables are added when there is no function, or when the function is anything
    // other than a JPO declared to return non-object data.
    if ( function == null || !(function instanceof JpoData && ReturnedData.NON_OBJECT_DATA.equals(((JpoData)function).getReturnedData())) ) {
      // The comparison ignores case, so "true" also matches; a missing argument falls to the else
      // branch, which selects id, cid and rel id instead of the object-id pair.
      if ("TRUE".equalsIgnoreCase( params.getServiceArgs().get("$objectids") )) {
        addField(objectDef, SELECTABLE_OBJECTID);
        // A null exclude flag counts as false, so basic fields are added unless the data functions
        // explicitly set the flag to true.
        if (datafuncs == null || datafuncs.isExcludeBasicFields() == null || !datafuncs.isExcludeBasicFields()) {
          addField(objectDef, SELECTABLE_REL_OBJECTID);
        }
      } else {
        addField(objectDef, SELECTABLE_ID);
        addField(objectDef, SELECTABLE_CID);
        if (datafuncs == null || datafuncs.isExcludeBasicFields() == null || !datafuncs.isExcludeBasicFields()) {
          addField(objectDef, SELECTABLE_REL_ID);
        }
      }
      if (datafuncs == null || datafuncs.isExcludeBasicFields() == null || !datafuncs.isExcludeBasicFields()) {
        addField(objectDef, SELECTABLE_CESTAMP);
      }
      if (datafuncs == null || datafuncs.isExcludeBasicFields() == null || !datafuncs.isExcludeBasicFields()) {
        addField(objectDef, SELECTABLE_TYPE);
      }
    }
    // Runs after the addField calls so the basic selectables are included; objectMode false drops
    // any selectable whose format is REMOVE.
    List<Selectable> selects = getSelectables( objectDef.getFields(), false );

    // With no function, the result comes only from the sample data objects declared on the data
    // functions, after formats are processed against the selectables; with no data functions at
    // all, an empty Datacollections is returned.
    if (function == null) {
      if (datafuncs != null) {
        List<SampleDataobject> list = datafuncs.getDataobject();
        Datacollection list2 = new Datacollection();
        list2.getDataobjects().addAll( list );
        FormatUtil.processFormats(context, list2, selects);
        list2 = new Datacollection();
        list2.getDataobjects().addAll(datafuncs.getDataobject());
        datacollections = convertToOne(list2);
      } else {
        datacollections = new Datacollections();
      }
      return datacollections;
    }

    // applyFilters reads the current datacollection to decide how ids are applied
    params.setDatacollection( dataobjects );
    // Always installs a fresh Filters object on the parameters before any data function runs.
    applyFilters(objectDef, params);
    // The parameters' own select list is cleared and refilled rather than replaced, so any earlier
    // contents are discarded.
    List<Selectable> selectsCopy = params.getSelects();
    selectsCopy.clear();
    selectsCopy.addAll( selects );

    if ( function instanceof JpoData ) {
      // datafuncs cannot be null here because function was read from it.
      params.setServiceReferenceName(datafuncs.getReferenceName());
      params.setServiceReferenceInput(datafuncs.getReferenceInput());
      datacollections = invokeDataJPO(context, dataobjects, (JpoData)function, params);
      // For an IDS result the JPO supplies only identities, so the selectables are printed onto
      // those objects afterwards.
      if ( ReturnedData.IDS.equals(((JpoData)function).getReturnedData()) ) {
        retrieveObjectData(context, datacollections, selects);
      }
    }
    else if (function instanceof QueryData) {
      Datacollection dcTmp = ServiceDataFunctions.query(context, params, (QueryData)function);
      datacollections = convertToOne( dcTmp );
    }
    else if (function instanceof IndexQueryData) {
      Datacollection dcTmp = ServiceDataFunctions.indexQuery(context, params, (IndexQueryData)function);
      datacollections = convertToOne( dcTmp );
      // Info and summary are moved from the inner collection to the wrapper and cleared on the
      // inner one, so they appear at one level only.
      datacollections.setInfo( dcTmp.getInfo() );
      datacollections.setSummary( dcTmp.getSummary() );
      dcTmp.setInfo( null );
      dcTmp.setSummary(null);
    }
    else if (function instanceof ExpandData) {
      datacollections = ServiceDataFunctions.expand(context, params, (ExpandData)function);
    }
    else if (function instanceof ExpandRelData) {
      datacollections = ServiceDataFunctions.expandRel(context, params, (ExpandRelData)function);
    }
    else if (function instanceof PrintData) {
      Datacollection dcTmp = ServiceDataFunctions.print(context, params, (PrintData)function);
      // Each printed object becomes its own collection.
      datacollections = convertToMany(dcTmp);
    }
    // For a function type not matched above, datacollections stays null and null is returned.
    return datacollections;
  }

  /**
   * With an id string and an empty current collection, each comma-separated id becomes a new data
   * object. For example, "A|R1, B ,," yields id A with rel id R1 and id B with a null rel id,
   * while empty entries are skipped. With objects already present, the whole id string is kept as
   * a filter instead. Only the entry as a whole is trimmed, so "A | R1" gives id "A " and rel id "
   * R1".
   */
  private static void applyFilters(DataobjectDefinition objectDef, ServiceParameters filters) {
    Filters lists = new Filters();
    filters.setFilters( lists );

    if ( objectDef.getId() != null ) {
      List<Dataobject> objectList = filters.getDatacollection().getDataobjects();
      if (objectList.size() == 0) {
        String[] ids = objectDef.getId().split(",");
        for (String id : ids) {
          id = id.trim();
          if ("".equals(id)) {
            continue;
          }

          Dataobject obj = new Dataobject();
          String relId = null;
          // Text after the first '|' is the rel id; any later '|' stays in the rel id.
          int index = id.indexOf('|');
          if (index != -1) {
            relId = id.substring(index + 1);
            id = id.substring(0, index);
          }

          obj.setId( id );
          obj.setRelId( relId );
          filters.getDatacollection().getDataobjects().add( obj );
        }
      } else {
        lists.setId( objectDef.getId() );
      }
    }
  }

  /**
   * Adds dc itself to the new wrapper.
   */
  private static Datacollections convertToOne(Datacollection dc) {
    Datacollections result = new Datacollections();
    result.getDatacollections().add(dc);
    return result;
  }

  /**
   * Yields one collection per input entry, in input order; a null entry still produces an empty
   * collection so positions stay aligned. For example, [a, null, b] gives [a], [], [b].
   */
  protected static Datacollections convertToMany(Datacollection dc) {
    Datacollections result = new Datacollections();
    List<Dataobject> objects = dc.getDataobjects();

    for ( Dataobject obj : objects ) {
      Datacollection dcTmp = new Datacollection();
      if ( obj != null ) {
        dcTmp.getDataobjects().add(obj);
      }
      result.getDatacollections().add(dcTmp);
    }
    return result;
  }

  /**
   * Fills the selectables onto the objects of every collection through ObjectUtil.print.
   */
  private static void retrieveObjectData(Context context, Datacollections dcs, List<Selectable> fields) throws FoundationException {
    ObjectUtil.print( context, dcs, null, fields, true );
  }

  protected static Datacollections invokeDataJPO(Context context, Datacollection dataobjects, Jpo jpoDef, ServiceParameters parameters) throws FoundationException {
    Datacollections datacollections = null;
    Object result = null;
    // Read before invokeJPO, which replaces the parameters' data collection with dataobjects; at
    // this point it reflects the objects added by applyFilters.
    int dataCount = parameters.getDatacollection().getDataobjects().size();
    result = invokeJPO(context, dataobjects, null, jpoDef, parameters);
    if ( result == null ) {
      datacollections = new Datacollections();
    } else if ( result instanceof Datacollections ) {
      datacollections = (Datacollections)result;
    } else if ( result instanceof Datacollection ) {
      Datacollection dcTmp = (Datacollection)result;
      // With no input objects, the returned collection stays whole; otherwise it is split per
      // object. For example, three inputs and three returned objects give three collections.
      if ( dataCount == 0 ) {
        datacollections = convertToOne( dcTmp );
      } else {
        datacollections = convertToMany( dcTmp );
      }
      // As in the index query path, info and summary move to the outer wrapper.
      datacollections.setInfo( dcTmp.getInfo() );
      datacollections.setSummary( dcTmp.getSummary() );
      dcTmp.setInfo( null );
      dcTmp.setSummary( null );
    } else {
      throw new FoundationException("ServiceData: Invalid return type returned from JPO: " + jpoDef.getClassname() + "." + jpoDef.getFunction());
    }

    return datacollections;
  }

  /**
   * FieldName is written into the definition's argument map before the call and remains there
   * afterwards.
   */
  protected static void invokeFieldJPO(Context context, Datacollection dataobjects, Datacollection parentsObjects, Jpo jpoDef, ServiceParameters parameters, String fieldName) throws FoundationException {
    // The result is not used; failures are logged and ignored.
    try {
      jpoDef.getArgMap().put("FieldName", fieldName);
      invokeJPO(context, dataobjects, parentsObjects, jpoDef, parameters);
    } catch (Exception e) {
      System.out.println("Field JPO Failed; ignorning failure.");
      e.printStackTrace();
    }
  }

  /**
   * Never throws: a failed call or a result of another type yields an empty Range.
   */
  protected static Range invokeRangeJPO(Context context, Jpo jpoDef, ServiceParameters parameters, String fieldName) {
    Range range = null;
    Object result = null;

    try {
      jpoDef.getArgMap().put("FieldName", fieldName);
      result = invokeJPO(context, new Datacollection(), null, jpoDef, parameters);
      if (!(result instanceof Range)) {
        System.out.println("Field Range JPO " + jpoDef.getClassname() + "." + jpoDef.getFunction() + ": Invalid return types; ignorning failure.");
        System.out.println("Expected " + Range.class + " but received " + result.getClass().getName());
        range = new Range();
      } else {
        range = (Range)result;
      }
    } catch (Exception e) {
      System.out.println("Field Range JPO " + jpoDef.getClassname() + "." + jpoDef.getFunction() + " Failed; ignorning failure.");
      e.printStackTrace();
      range = new Range();
    }

    return range;
  }

  /**
   * Chooses how to run the function from the local-invocation setting. TRUE invokes the JPO
   * locally with packed arguments. JAVA calls a public method named by the function on the named
   * class through reflection. Any other value uses a regular JPO invoke.
   */
  protected static Object invokeJPO(Context context, Datacollection dataobjects, Datacollection parentsObjects, Jpo jpo, ServiceParameters parameters) throws FoundationException {
    Object result = null;
    String name = jpo.getClassname();
    String method = jpo.getFunction();

    try {
      // Overwrites the shared parameters on every call, so callers must read any prior state, such
      // as the data count, before calling.
      parameters.setDatacollection( dataobjects );
      parameters.setParentsObjects( parentsObjects );
      parameters.setJpoArgs( jpo.getArgMap() );
      if ( Invokation.TRUE.equals(jpo.getLocalInvokation()) ) {
        String[] args = JPOUtil.packArgs(parameters);
        result = JPO.invokeLocal(context, name, new String[0], method, args, Object.class);
      }
      else if ( Invokation.JAVA.equals(jpo.getLocalInvokation()) ) {
        Class<?> clazz = Class.forName(name);
        Method methodObj = clazz.getMethod(method, new Class[] {Context.class, ServiceParameters.class});
        // The receiver is null, so the reflected method must be static and take exactly (Context,
        // ServiceParameters).
        result = methodObj.invoke(null, new Object[] {context, parameters});
      }
      else {
        String[] args = JPOUtil.packArgs(parameters);
        try {
          result = JPO.invoke(context, name, new String[0], method, args, Object.class);
        } catch (Exception e) {
          // Only a message containing NotSerializableException triggers a retry; any other failure
          // is rethrown into the outer handler.
          if (e.getMessage().contains("NotSerializableException")) {
            if (ContextUtil.isTransactionAborting(context)) {
              // the transaction is aborting, so a retry is not possible
              throw e;
            }
            else {
              // retry without the HTTP request, which cannot be serialized
              System.out.println( e.getMessage() );
              // Clearing the request changes the shared parameters for any later call as well.
              parameters.setHttpRequest(null);
              args = JPOUtil.packArgs(parameters);
              result = JPO.invoke(context, name, new String[0], method, args, Object.class);
            }
          }
          else {
            throw e;
          }
        }
      }
      // An Integer result is treated as no data, so callers see null.
      if (result instanceof Integer) {
        result = null;
      }
    } catch (Throwable e) {
      String msg = e.getMessage();
      e.printStackTrace();
      System.out.println("Inside invokeJPO: JPO Execution: " + name + "." + method + " failed: " + msg);
      result = null;
      FoundationException foundationE;
      // A FoundationException carried as the cause, such as one wrapped by reflection, is rethrown
      // as is rather than wrapped again.
      if ( e.getCause() != null && e.getCause() instanceof FoundationException ) {
        foundationE = (FoundationException)e.getCause();
      } else {
        foundationE = new FoundationException( (Exception)e );
      }
      throw foundationE;
    }

    return result;
  }


  /**
   * Appends at the end without checking for an existing field with the same selectable.
   */
  private static void addField(DataobjectDefinition objectDef, Selectable f) {
    Field field = new Field();
    field.setSelectable( f );
    objectDef.getFields().add(field);
  }

  /**
   * Collects selectables in field order and copies each field's range and units onto its
   * selectable, changing that selectable object. In objectMode, REMOVE-formatted selectables are
   * kept.
   */
  protected static List<Selectable> getSelectables(List<Field> fields, boolean objectMode) {
    List<Selectable> selects = new ArrayList<Selectable>( fields.size() );
    for ( Field field : fields ) {
      if ( field.getSelectable() != null ) {
        if (!objectMode && Format.REMOVE.equals(field.getSelectable().getFormat())) {
          // Skips the whole field, so its image selects are also left out.
          continue;
        }
        selects.add(field.getSelectable());
        field.getSelectable().setRange(field.getRange());
        field.getSelectable().setUnits(field.getUnits());
      }
      // Image selects follow the field's own selectable, then the image type select if one is set.
      if (field.getImage() != null) {
        selects.addAll(field.getImage().getImageSelects());
        if (field.getImage().getTypeSelect() != null) {
          selects.add(field.getImage().getTypeSelect());
        }
      }
    }
    return selects;
  }
}
