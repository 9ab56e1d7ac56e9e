/*
 * Resolves a dataobject definition's data function into result collections for one request.
 * getObjects first appends the basic id, cid, relationship id and type selectables to the
 * definition and turns its field list into selects. It then either seeds the request collection
 * from the definition's id list or records those ids as a filter, and dispatches on the kind of
 * data function: a JPO called by reflection, a query, an index query, an expand, a relationship
 * expand or a print. ServiceParameters is shared state that each step overwrites (collection,
 * filters, selects, JPO arguments) before the next step reads it, so the order of calls in
 * getObjects matters. Results are wrapped either as one collection or as one collection per
 * requested object.
 */
package com.lanvebex.enovia.e6wv3.foundation;

import com.lanvebex.enovia.e6wv3.foundation.data.Datacollection;
import com.lanvebex.enovia.e6wv3.foundation.data.Datacollections;
import com.lanvebex.enovia.e6wv3.foundation.data.Dataobject;
import com.lanvebex.enovia.e6wv3.foundation.data.Select;
import com.lanvebex.enovia.e6wv3.foundation.data.ServiceParameters;
import com.lanvebex.enovia.e6wv3.foundation.db.ObjectUtil;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.Datafunctions;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.DataobjectDefinition;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.ExpandData;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.ExpandRelData;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.Field;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.Filters;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.Format;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.IndexQueryData;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.Jpo;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.JpoData;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.PrintData;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.QueryData;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.Range;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.ReturnedData;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.Selectable;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;

public class ServiceData implements ServiceConstants {

    /**
     * The basic selectables are appended to the definition before the null check, so the
     * definition's fields change even when the result is an empty Datacollections. Each call
     * appends them again without looking for existing ones, so a definition passed in twice ends
     * up holding duplicate fields.
     */
    protected static Datacollections getObjects(Context context, 
            Datacollection objects, DataobjectDefinition dataobject, ServiceParameters serviceParameters) throws FoundationException {
        Datafunctions dataFunctions = dataobject.getDatafunctions();

        Serializable data = null;
        if ( dataFunctions != null ) {
            data = dataFunctions.getObjectjpo();
        }

        //Ensure id/cid/type get selected
        //Allow configuration to skip these 3 fields
        if (data == null || !(data instanceof JpoData) || !ReturnedData.NON_OBJECT_DATA.equals(((JpoData)data).getReturnedData())) {
            // This block runs for a null data function and for anything except a JPO whose
            // returned data is NON_OBJECT_DATA. With the $objectids service arg set to TRUE in any
            // letter case, the object-id selectables are used instead of the id/cid pair.
            if ("TRUE".equalsIgnoreCase(serviceParameters.getServiceArgs().get("$objectids"))) {
                addField(dataobject, SELECTABLE_OBJECTID);
                // isExcludeBasicFields drops the relationship id and type selectables, but never
                // the object id, id or cid ones.
                if ( dataFunctions == null || !dataFunctions.isExcludeBasicFields() ) {
                    addField(dataobject, SELECTABLE_REL_OBJECTID);
                }
            } else {
                addField(dataobject, SELECTABLE_ID);
                addField(dataobject, SELECTABLE_CID);
                if ( dataFunctions == null || !dataFunctions.isExcludeBasicFields() ) {
                    addField(dataobject, SELECTABLE_REL_ID);
                }
            }
            if (dataFunctions == null || !dataFunctions.isExcludeBasicFields() ) {
                addField(dataobject, SELECTABLE_TYPE);
            }
        }
        // Fields whose selectable has Format.REMOVE are left out here because
        // retrieveRemovedFields is false.
        List<Select> selects = getSelectables(dataobject.getFields(), false);

        if (data == null) {
            return new Datacollections();
        }


        // The request collection must be set before applyFilters, which reads its size to decide
        // whether the definition's ids seed new objects or become a filter.
        serviceParameters.setDatacollection(objects);
        applyFilters(dataobject, serviceParameters);
        // The list returned by getSelects is cleared and refilled in place rather than replaced.
        serviceParameters.getSelects().clear();
        serviceParameters.getSelects().addAll(selects);

        Datacollections result = null;
        if (data instanceof JpoData) {
            // dataFunctions is non-null here because data came from it.
            serviceParameters.setServiceReferenceName(dataFunctions.getReferenceName());
            serviceParameters.setServiceReferenceInput(dataFunctions.getReferenceInput());
            result = invokeDataJPO(context, objects, (JpoData) data, serviceParameters);
            // When the JPO returns only ids, a second print fills in the selected values for those
            // objects.
            if (ReturnedData.IDS.equals(((JpoData)data).getReturnedData())) {
                retrieveObjectData(context, result, selects);
            }
        } else if (data instanceof QueryData) {
            result = convertToOne(ServiceDataFunctions.query(context, serviceParameters, (QueryData)data));
        } else if (data instanceof IndexQueryData) {
            Datacollection collection = ServiceDataFunctions.indexQuery(context, serviceParameters, (IndexQueryData)data);
            result = convertToOne(collection);
            // Info and summary move from the inner collection to the wrapper and are cleared on
            // the collection, so they are held only at the wrapper level.
            result.setInfo(collection.getInfo());
            result.setSummary(collection.getSummary());
            collection.setInfo(null);
            collection.setSummary(null);
        } else if (data instanceof ExpandData) {
            result = ServiceDataFunctions.expand(context, serviceParameters, (ExpandData)data);
        } else if (data instanceof ExpandRelData) {
            result = ServiceDataFunctions.expandRel(context, serviceParameters, (ExpandRelData)data);
        } else if (data instanceof PrintData) {
            result = convertToMany(ServiceDataFunctions.print(context, serviceParameters, (PrintData)data));
        }
        // result stays null for a data function of a kind none of the branches handles.
        return result;
    }




    /**
     * A fresh Filters object always replaces any earlier one. The definition's id is a
     * comma-separated list whose entries may read id|relid. Example: "A|R1, B" with an empty
     * request collection adds objects (A, relId R1) and (B, relId null), and blank entries are
     * skipped. If the request already holds objects, the raw id string becomes the filter id
     * instead.
     */
    private static void applyFilters(DataobjectDefinition dataobjectDef, ServiceParameters serviceParameters) {
        Filters filters = new Filters();
        serviceParameters.setFilters(filters);
        if (dataobjectDef.getId() != null) {
            if (serviceParameters.getDatacollection().getDataobjects().size() == 0) {
                String[] idArray = dataobjectDef.getId().split(",");
                for (String id : idArray) {
                    id = id.trim();
                    if (!"".equals(id)) {
                        Dataobject newObject = new Dataobject();
                        String relid = null;
                        // Only the first '|' splits an entry, so "A|R|X" gives id A and relid
                        // "R|X".
                        int index = id.indexOf('|');
                        if (index != -1) {
                            relid = id.substring(index + 1);
                            id = id.substring(0, index);
                        }
                        newObject.setId(id);
                        newObject.setRelId(relid);
                        serviceParameters.getDatacollection().getDataobjects().add(newObject);
                    }
                }
            } else {
                filters.setId(dataobjectDef.getId());
            }
        }

    }




    /**
     * The collection is added by reference as the single entry of a new Datacollections.
     */
    private static Datacollections convertToOne(Datacollection datacollection) {
        Datacollections datacollections = new Datacollections();
        datacollections.getDatacollections().add(datacollection);
        return datacollections;
    }




    /**
     * One sub-collection is built per dataobject, in order. A null entry still yields an empty
     * sub-collection, so positions match the input: [o1, null, o2] gives three collections, the
     * second one empty.
     */
    protected static Datacollections convertToMany(Datacollection datacollection) {
        Datacollections datacollections = new Datacollections();
        for ( Dataobject dataobject : datacollection.getDataobjects()) {
            Datacollection subCollection = new Datacollection();
            if (dataobject != null) {
                subCollection.getDataobjects().add(dataobject);
            }
            datacollections.getDatacollections().add(subCollection);
        }
        return datacollections;
    }




    private static void retrieveObjectData(Context context, Datacollections datacollections, List<Select> selects) throws FoundationException {
        ObjectUtil.print(context, datacollections, null, selects, true);
    }




    /**
     * The object count is read before invokeJPO, which resets the request collection to
     * parentobjects. A single returned Datacollection is wrapped whole when the request had no
     * objects, and split one per object otherwise. Example: a request with 3 ids and a returned
     * collection of 3 objects yields 3 collections.
     */
    protected static Datacollections invokeDataJPO(Context context, Datacollection parentobjects, Jpo jpo, ServiceParameters serviceParameters) 
            throws FoundationException {
        Datacollections datacollections = null;
        int dataobjects = serviceParameters.getDatacollection().getDataobjects().size();
        Object result = invokeJPO(context, parentobjects, null, jpo, serviceParameters);
        if (result == null) {
            datacollections = new Datacollections();
        } else if (result instanceof Datacollections) {
            datacollections = (Datacollections) result;
        } else if (result instanceof Datacollection) {
            //Match the cardinality of the request.
            if (dataobjects == 0) {
                datacollections = convertToOne((Datacollection)result);
            } else {
                datacollections = convertToMany((Datacollection)result);
            }
            datacollections.setInfo(((Datacollection)result).getInfo());
            datacollections.setSummary(((Datacollection)result).getSummary());
            ((Datacollection)result).setInfo(null);
            ((Datacollection)result).setSummary(null);
        } else {
            // Only a null result (invokeJPO also turns Integer results into null), a
            // Datacollections or a Datacollection is accepted.
            throw new FoundationException("ServiceData: Invalid return type returned from JPO: " + 
                            jpo.getClassname() + "." + jpo.getFunction());
        }
        return datacollections;
    }




    /**
     * The JPO's return value is ignored; it works on the collection through the service
     * parameters. FieldName is written into the JPO's own arg map and stays set after the call.
     * Exceptions are printed and swallowed, so the caller carries on.
     */
    protected static void invokeFieldJPO(Context context, Datacollection datacollection, 
            Datacollection parentobjects, Jpo jpo, ServiceParameters serviceParameters, 
            String fieldName) throws FoundationException {
        try {
            // using the same JPO
            jpo.getArgMap().put("FieldName", fieldName);
            invokeJPO(context, datacollection, parentobjects, jpo, serviceParameters);
        } catch (Exception e) {
            System.out.println("Field JPO Failed; ignorning failure.");
            e.printStackTrace();
        }
    }




    /**
     * Always returns a Range: the JPO's own Range, or an empty one when it throws or returns
     * another type. The JPO is run with a new empty collection and no parent objects.
     */
    protected static Range invokeRangeJPO(Context context, Jpo jpo, ServiceParameters serviceParameters, String fieldName) {
        Range range = null;
        try {
            // using the same JPO
            jpo.getArgMap().put("FieldName", fieldName);
            Object result = invokeJPO(context, new Datacollection(), null, jpo, serviceParameters);
            if (result instanceof Range) {
                range = (Range)result;
            } else {
                System.out.println("Field Range JPO " + jpo.getClassname() + "." + jpo.getFunction() + ": Invalid return types; ignorning failure.");
                System.out.println("Expected " + Range.class + " but received " + result.getClass().getName());
                range = new Range();
            }
        } catch (Exception e) {
            System.out.println("Field Range JPO " + jpo.getClassname() + "." + jpo.getFunction() + " Failed; ignorning failure.");
            e.printStackTrace();
            range = new Range();
        }
        return range;
    }




    /**
     * The request collection, parent objects and JPO args on the shared ServiceParameters are
     * overwritten before the call and stay set afterwards. The class is loaded by name and must
     * expose a public method taking (Context, ServiceParameters). A static method is called with
     * no target; otherwise a new instance is made through its no-arg constructor on every call.
     */
    protected static Object invokeJPO(Context context, 
            Datacollection datacollection, Datacollection parentObjects, 
            Jpo jpo, ServiceParameters serviceParameters) 
            throws FoundationException {
        String className = jpo.getClassname();
        String functionName = jpo.getFunction();
        Object result = null;

        try {
            serviceParameters.setDatacollection(datacollection);
            serviceParameters.setParentsObjects(parentObjects);
            serviceParameters.setJpoArgs(jpo.getArgMap());
            result = null;

            Class<?> cls = Class.forName(className);
            Method method = cls.getMethod(functionName, 
                    new Class[]{Context.class, ServiceParameters.class});

            result = method.invoke(
                    Modifier.isStatic(method.getModifiers()) ? 
                            null : 
                                cls.getDeclaredConstructor().newInstance(), 
                            context, 
                            serviceParameters);
            // Integer results are discarded
            if (result instanceof Integer) {
                result = null;
            }
        } catch (Throwable e) {
            String errorMsg = e.getMessage();
            e.printStackTrace();
            result = null;
            System.out.println( "Inside invokeJPO: " + 
                    "JPO Execution: "  + 
                    className + "." + functionName + 
                    " failed: " + errorMsg);
            FoundationException foundationException;
            // Method.invoke wraps exceptions thrown by the JPO, so a FoundationException raised
            // inside it is unwrapped from the cause and rethrown as is. Anything else is wrapped
            // in a new FoundationException.
            if ( e.getCause() != null && e.getCause() instanceof FoundationException) {
                foundationException = (FoundationException)e.getCause();
            } else {
                foundationException = new FoundationException((Exception)e);
            }
            throw foundationException;
        }
        return result;
    }

    /**
     * Appends a new Field for the selectable without checking whether one is already present.
     */
    private static void addField(DataobjectDefinition dataobjectDef, Selectable segment) {
        Field field = new Field();
        field.setSelectable(segment);
        dataobjectDef.getFields().add(field);
    }




    /**
     * Selects are collected in field order: the field's own selectable, then its image selects,
     * then the image type select. When retrieveRemovedFields is false, a Format.REMOVE field is
     * skipped entirely, image selects included. Each kept selectable also receives its field's
     * range and units, and every entry is cast to Select.
     */
    protected static List<Select> getSelectables(List<Field> fieldList, boolean retrieveRemovedFields) {
        List<Select> selectables = new ArrayList<>(fieldList.size());
        for (Field field : fieldList) {
            if (field.getSelectable() != null) {
                if (!retrieveRemovedFields && Format.REMOVE.equals(field.getSelectable().getFormat())) {
                    continue;
                }
                selectables.add((Select)field.getSelectable());
                field.getSelectable().setRange(field.getRange());
                field.getSelectable().setUnits(field.getUnits());
            }
            if (field.getImage() != null) {
                for (Selectable selectable : field.getImage().getImageSelects()) {
                    selectables.add((Select)selectable);
                }
                if (field.getImage().getTypeSelect() != null) {
                    selectables.add((Select)field.getImage().getTypeSelect());
                }
            }
        }
        return selectables;
    }



}
