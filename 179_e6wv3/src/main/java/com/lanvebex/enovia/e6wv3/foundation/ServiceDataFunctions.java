/*
 * Carries out the read operations behind a data function and builds attribute updates from a
 * dataobject. The read methods take the request collection and selects from ServiceParameters,
 * replace {name} macros in the data function's patterns and expressions with service arguments,
 * narrow the result by the request ids through a generated where clause, and hand off to
 * ObjectUtil. The substituted values are written back into the data function object, so each call
 * changes it. fillUpdates and its public wrappers turn a dataobject's autosave field values into
 * an attribute map. Along the way they convert UTC and ISO dates to the database date format and
 * drop interfaces that are not in the specialization list.
 */
package com.lanvebex.enovia.e6wv3.foundation;

import com.lanvebex.enovia.e6wv3.foundation.data.ArgMap;
import com.lanvebex.enovia.e6wv3.foundation.data.Datacollection;
import com.lanvebex.enovia.e6wv3.foundation.data.Datacollections;
import com.lanvebex.enovia.e6wv3.foundation.data.DataelementMap;
import com.lanvebex.enovia.e6wv3.foundation.data.Dataobject;
import com.lanvebex.enovia.e6wv3.foundation.data.Select;
import com.lanvebex.enovia.e6wv3.foundation.data.ServiceParameters;
import com.lanvebex.enovia.e6wv3.foundation.data.StringElements;
import com.lanvebex.enovia.e6wv3.foundation.data.UpdateActions;
import com.lanvebex.enovia.e6wv3.foundation.db.ExtensionUtil;
import com.lanvebex.enovia.e6wv3.foundation.db.ObjectUtil;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.ExpandData;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.ExpandRelData;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.ExpressionType;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.Field;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.Format;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.IndexQueryData;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.PrintData;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.QueryData;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv3.foundation.util.FormatUtil;
import com.lanvebex.enovia.e6wv3.foundation.util.StringUtil;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import matrix.db.Context;
import matrix.util.StringList;

public class ServiceDataFunctions implements ServiceConstants {

    /**
     * Non-greedy, so "{a}-{b}" gives two matches with group 1 set to a and to b.
     */
    private static final Pattern MACRO_PATTERN = Pattern.compile("\\{(.*?)\\}");

    /**
     * An unset errorOnInvalidId becomes true only for an HTTP GET; with a non-GET or absent
     * request it stays null. A null readData is passed on to ObjectUtil.print.
     */
    public static Datacollection print(Context context, ServiceParameters parameters, 
            PrintData readData ) throws FoundationException {
        Datacollection objects = parameters.getDatacollection();
        List<Select> selects = parameters.getSelects();
        if (readData != null && readData.isErrorOnInvalidId() == null) {
            if (parameters.getHttpRequest() != null && "GET".equals(parameters.getHttpRequest().getMethod())) {
                readData.setErrorOnInvalidId(true);
            }
        }
        return ObjectUtil.print(context, objects, readData, selects, false);
    }




    public static Datacollections expand(Context context, ServiceParameters parameters, 
            ExpandData readData) throws FoundationException {
        Datacollection objects = parameters.getDatacollection();
        List<Select> selects = parameters.getSelects();
        ArgMap args = parameters.getServiceArgs();

        readData.setTypePattern         (substituteMacro(readData.getTypePattern(),         args ));
        readData.setRelationshipPattern (substituteMacro(readData.getRelationshipPattern(), args ));
        readData.setObjectWhere         (substituteMacro(readData.getObjectWhere(),         args ));
        readData.setRelationshipWhere   (substituteMacro(readData.getRelationshipWhere(),   args ));

        try {
            readData.setRecurseToLevel(Short.valueOf(substituteMacro(readData.getRecurseLevels(), args )));
        } catch (Exception e) {
            //A missing or invalid level leaves the recursion level unchanged
        }
        // This filter id is set by ServiceData.applyFilters only when the request already had
        // objects. Otherwise it is null, and applyIdWhereClause returns the object where clause
        // unchanged.
        String idswhereclause = parameters.getFilters().getId();
        readData.setObjectWhere(applyIdWhereClause(readData.getObjectWhere(), idswhereclause));

        // The proxy data requirement is given the current HTTP request.
        if (readData.getProxyDataRequirement() != null) {
            readData.getProxyDataRequirement().setHttpRequest(parameters.getHttpRequest());
        }

        Datacollections out = null;

        // With preserveRoot, the root objects are printed first, expandAsChildren runs on that
        // same collection, and the result is split one collection per root. Otherwise
        // ObjectUtil.expand builds the collections itself.
        if(readData.isPreserveRoot()){
            ObjectUtil.print(context, objects, null, selects, true);
            ObjectUtil.expandAsChildren(context, objects, readData, selects);
            out = ServiceData.convertToMany(objects);
        }
        else {
            out = ObjectUtil.expand(context, objects, readData, selects);
        }

        return out;
    }




    /**
     * Only the relationship pattern is substituted, and no id where clause is applied.
     */
    public static Datacollections expandRel(Context context, ServiceParameters parameters, 
            ExpandRelData readData) throws FoundationException {
        Datacollection objects = parameters.getDatacollection();
        List<Select> selects = parameters.getSelects();
        ArgMap args = parameters.getServiceArgs();

        readData.setRelationshipPattern(substituteMacro(readData.getRelationshipPattern(), args));

        Datacollections out = null;

        out = ObjectUtil.expandRel(context, objects, readData, selects);

        return out;
    }




    /**
     * The limit is parsed with Short.valueOf, so a value that is not numeric or falls outside the
     * short range throws NumberFormatException.
     */
    public static Datacollection query(Context context, ServiceParameters parameters, 
            QueryData readData) throws FoundationException {
        Datacollection objects = parameters.getDatacollection();
        List<Select> selects = parameters.getSelects();
        ArgMap args = parameters.getServiceArgs();

        readData.setTypePattern  (substituteMacro(readData.getTypePattern(),   args));
        readData.setNamePattern  (substituteMacro(readData.getNamePattern(),   args));
        readData.setRevPattern   (substituteMacro(readData.getRevPattern(),    args));
        readData.setOwnerPattern (substituteMacro(readData.getOwnerPattern(),  args));
        readData.setVaultPattern (substituteMacro(readData.getVaultPattern(),  args));

        readData.setWhereExpression(substituteMacro(readData.getWhereExpression(), args));
        String limit = substituteMacro(readData.getLimitStr(), args );
        if (limit != null) {
            readData.setLimit(Short.valueOf(limit));
        }
        String idswhereclause = "";
        // Unlike expand, the ids come from the request's objects. Objects A and B give "A,B," with
        // a trailing comma, and an empty request leaves the where expression as substituted.
        for (Dataobject dataobject : objects.getDataobjects()) {
            idswhereclause += dataobject.getId() + ",";
        }
        if (!"".equals(idswhereclause)) {
            readData.setWhereExpression(applyIdWhereClause(readData.getWhereExpression(), idswhereclause));
        }

        StringList orderByList = null;
        // The orderBy string is split on commas into the ordering list.
        if (readData.getOrderBy() != null) {
            orderByList = new StringList();
            orderByList.addAll(StringUtil.splitString(readData.getOrderBy(), ","));
        }

        return ObjectUtil.query(context, readData, selects, orderByList);
    }




    /**
     * The request collection is not read here. Ids come only from the substituted ids string,
     * split on commas into the physical ids; skip is parsed with Integer.valueOf.
     */
    public static Datacollection indexQuery(Context context, ServiceParameters parameters, 
            IndexQueryData readData) throws FoundationException {
        List<Select> selects = parameters.getSelects();
        ArgMap args = parameters.getServiceArgs();

        readData.setTypePattern  (substituteMacro(readData.getTypePattern(),   args));

        readData.setKeyword      (substituteMacro(readData.getKeyword(),       args));
        readData.setWhereExpression(substituteMacro(readData.getWhereExpression(), args));
        readData.setSortField    (substituteMacro(readData.getSortField(),     args));
        readData.setSortDirection(substituteMacro(readData.getSortDirection(), args));
        String limit = substituteMacro(readData.getLimitStr(), args );
        if (limit != null) {
            readData.setLimit(Short.valueOf(limit));
        }
        String skip = substituteMacro(readData.getSkipStr(), args );
        if (skip != null) {
            readData.setSkip(Integer.valueOf(skip));
        }
        String ids = substituteMacro(readData.getIds(), args );
        if (ids != null) {
            readData.getPhysicalIds().addAll(StringUtil.splitString(ids, ","));
        }
        return ObjectUtil.indexQuery(context, readData, selects);
    }




    /**
     * Single quotes are stripped from the id list so they cannot end the quoted literal early.
     * Example: ids "A,B" and user clause "type==Part" give "(physicalid matchlist 'A,B' ',') ||
     * (id matchlist 'A,B' ',') && (type==Part)". With null ids the user clause is returned as is.
     */
    private static String applyIdWhereClause(String userwhereclause, String idswhereclause) {
        String text = userwhereclause;
        if (idswhereclause != null) {
            String idList = idswhereclause.replace("'", "");
            text = "(physicalid matchlist '" + idList + "' ',') || (id matchlist '" + idList + "' ',')";
            if (userwhereclause == null || "".equals(userwhereclause)) {
                //No change
            } else {
                text += " && (" + userwhereclause + ")";
            }
        }
        return text;
    }




    /**
     * Each {name} is looked up in args, and {name::default} falls back to the trimmed default when
     * the arg is absent. A missing arg with no default throws. Example: "{type::Part} x" with no
     * type arg becomes "Part x". A null value returns null and a whitespace-only value comes back
     * unchanged. A result that trims to empty becomes null.
     */
    public static String substituteMacro(String value, Map<String, String> args) throws FoundationException {
        String valueout = value;
        if (value != null && !value.trim().isEmpty()) {
            Matcher matcher = MACRO_PATTERN.matcher(value);
            while (matcher.find()) {
                String fullMatch = matcher.group();
                List<String> list = StringUtil.splitString(matcher.group(1), "::");
                String matchValue = args.get(list.get(0));
                if (matchValue == null) {
                    if (list.size() == 1) {
                        throw new FoundationException("Service Parameter not found: " + fullMatch);
                    }
                    if (list.get(1) != null) {
                        matchValue = list.get(1).trim();
                    }

                }
                // String.replace swaps every occurrence of this macro text, so a repeated macro is
                // filled in on its first match.
                valueout = valueout.replace(fullMatch, matchValue);
            }
            valueout = valueout.trim();
            if (valueout.isEmpty()) {
                valueout = null;
            }
        }
        return valueout;
    }

    /**
     * The public entry points differ only in which expression type of selectable they pick up.
     */
    public static void fillUpdates(Context context, Dataobject dataobject, ServiceParameters parameters, Map<String, String> attributes ) throws FoundationException{
        fillUpdates( context, dataobject, parameters, attributes, ExpressionType.BUS);
    }

    public static void fillRelUpdates(Context context, Dataobject dataobject, ServiceParameters parameters, Map<String, String> attributes ) throws FoundationException{
        fillUpdates( context, dataobject, parameters, attributes, ExpressionType.REL);
    }

    // A link's fields are read with business object selects (links[...].link...), so its updates are those of the bus fields.
    public static void fillLinkUpdates(Context context, Dataobject dataobject, ServiceParameters parameters, Map<String, String> attributes ) throws FoundationException{
        fillUpdates( context, dataobject, parameters, attributes, ExpressionType.BUS);
    }

    /**
     * Only ADD, MODIFY and REPARENT produce updates. ADD reads the autosave create fields, MODIFY
     * and REPARENT the modify fields, and any other action leaves attributes untouched.
     */
    private static void fillUpdates(Context context, Dataobject dataobject, ServiceParameters parameters, Map<String, String> attributes, ExpressionType expressionType ) throws FoundationException{
        UpdateActions currentAction = dataobject.getUpdateAction();
        List<Field> autosaveFields = null;

        if ( UpdateActions.ADD.equals( currentAction ) || UpdateActions.MODIFY.equals( currentAction ) || UpdateActions.REPARENT.equals( currentAction )) {
            autosaveFields = UpdateActions.ADD.equals( currentAction ) ? parameters.getAutosaveCreateFields() : parameters.getAutosaveModifyFields() ;
            for ( Field field : autosaveFields ) {
                processSelectable(context, dataobject, field.getSelectable(), attributes, expressionType);
            }
        }
    }

    private static void processSelectable(Context context, Dataobject dataobject, Selectable selectable, Map<String, String> attributes, ExpressionType expressionType ) throws FoundationException {
        //Only selectables of the requested expression type are processed.
        if ( ! selectable.getType().equals( expressionType ) ) {
            return;
        }

        // A value is taken only when the object has an element under the selectable's name and the
        // field applies to its type: no type on the object, no derived types listed, or the type
        // among them.
        DataelementMap dataelements = dataobject.getDataelements( false );
        if ( dataelements != null && dataelements.containsKey(selectable.getName() ) ) {
            if ( dataobject.getType() == null ||    //No type supplied
                    selectable.getDerivedBusTypes().isEmpty() || //The field is for all types.
                    selectable.getDerivedBusTypes().contains( dataobject.getType() )) {

                // The map key is the selectable's attribute, or its expression when it has no
                // attribute.
                String key = selectable.getAttribute() != null ? selectable.getAttribute() : selectable.getExpression();
                StringElements elements = dataobject.getDataelements().getAsStringElements( selectable.getName() );
                boolean skip = false;
                // Interface values are filtered first; if none remain, no entry is written for
                // them.
                if ("interface".equals(key)) {
                    removeInvalidInterfaces(context, dataobject, elements);
                    if (elements.isEmpty()) {
                        skip = true;
                    }
                }
                if (!skip) {
                    Format format = selectable.getFormat();
                    if (format != null) {
                        for (int i=0;i<elements.size();i++) {
                            String value = elements.get(i);
                            // Empty values are kept as they are. Formats other than UTC and
                            // ISODATE leave values unchanged, while these two are parsed and
                            // reformatted in the database date format.
                            if (!value.isEmpty()) {
                                if (Format.UTC.equals(format)) {
                                    value = FormatUtil.formatMxDate(
                                            context, 
                                            FormatUtil.parseUTCDate(context, 
                                            value, 
                                            null),
                                            FormatUtil.getMatrixDateFormat(context, null));
                                } else if (Format.ISODATE.equals(format)) {
                                    value = FormatUtil.formatMxDate(
                                            context, 
                                            FormatUtil.parseISODate(context, 
                                            value, 
                                            null),
                                            FormatUtil.getMatrixDateFormat(context, null));
                                }
                            }
                            elements.set(i, value);
                        }

                    }
                    // Several values are joined into one entry with VALUE_SEPARATOR, and an
                    // existing entry for the key is overwritten.
                    attributes.put(key, StringUtil.join( elements, VALUE_SEPARATOR ));
                }
            }
        }
    }




    /**
     * For the lookup only, the first "add " and the first "remove " anywhere in an element are
     * stripped, so "add Foo" is checked as "Foo" while the element keeps its prefix. Elements
     * naming interfaces missing from the specialization list are removed. On MODIFY, elements with
     * neither prefix are also removed, so only add and remove instructions survive.
     */
    private static void removeInvalidInterfaces(Context context, Dataobject dataobject, List<String> elements) throws FoundationException {
        //Check if interface exists
        List<String> specializations = ExtensionUtil.getSpecializationInterfaces(context);
        for (int i = 0;i<elements.size();i++) {
            String element = elements.get(i);
            String elementNoAdd = element.replaceFirst("add ", "").replaceFirst("remove ", "");
            if (!specializations.contains(elementNoAdd)) {
                // i-- keeps the index on the element that shifted into the removed slot.
                elements.remove(i--);
            } else if (UpdateActions.MODIFY.equals(dataobject.getUpdateAction()) && element.equals(elementNoAdd)) {
                elements.remove(i--);
            }
        }

    }




}
