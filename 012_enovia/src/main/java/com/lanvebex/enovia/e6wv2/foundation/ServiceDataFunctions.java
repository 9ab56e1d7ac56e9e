package com.lanvebex.enovia.e6wv2.foundation;

import com.lanvebex.enovia.e6wv2.foundation.db.ObjectEditUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollections;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpandData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpandRelData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Field;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Format;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.IndexQueryData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.PrintData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.QueryData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.UpdateActions;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.ArgMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.util.FormatUtil;
import com.lanvebex.enovia.e6wv2.foundation.util.StringUtil;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import matrix.db.Context;

/**
 * Implements the built-in data functions (print, expand, query, index query)
 * and object updates for services.
 *
 */
public class ServiceDataFunctions implements ServiceConstants {

	/**
	 * Pattern used to locate macros within strings; macros look like {my_param}.
	 */
	private static final Pattern MACRO_PATTERN = Pattern.compile("\\{(.*?)\\}");

	public static Datacollection print(Context context, ServiceParameters params, PrintData pd) throws FoundationException {
		
		Datacollection sourceDc = params.getDatacollection();
		
		List<Selectable> selects = params.getSelects();
		
		return ObjectUtil.print(context, sourceDc, pd, selects, false);
	}
	
	public static Datacollections expand(Context context, ServiceParameters params, ExpandData ed) throws FoundationException {
		
		Datacollection dc0 = params.getDatacollection();
		List<Selectable> dos = params.getSelects();
		ArgMap serviceArgs = params.getServiceArgs();

		ed.setTypePattern(substituteMacro(ed.getTypePattern(), serviceArgs));
		ed.setRelationshipPattern(substituteMacro(ed.getRelationshipPattern(), serviceArgs));
		ed.setObjectWhere(substituteMacro(ed.getObjectWhere(), serviceArgs));
		ed.setRelationshipWhere(substituteMacro(ed.getRelationshipWhere(), serviceArgs));
		String recurseLevels = ed.getRecurseLevels();
		if (recurseLevels != null) {
			try {
				// If a macro is missing or the substituted text is not a number, the exception is
				// swallowed and the recurse level stays as it was.
				recurseLevels = substituteMacro(recurseLevels, serviceArgs);
				ed.setRecurseToLevel(new BigDecimal(recurseLevels));
			} catch (Exception ex) {
			}
		}
		
		String ids = params.getFilters().getId();
		// This runs after macro substitution, so the appended id text is never scanned for macros.
		ed.setObjectWhere(applyIdWhereClause(ed.getObjectWhere(), ids));
		
		if (ed.getProxyDataRequirement() != null) {
			ed.getProxyDataRequirement().setHttpRequest(params.getHttpRequest());
		}
		
		Datacollections dcss;
		
		// The roots are printed first so they keep their own selects. Children are then attached
		// under them and each root is split into its own collection.
		if (ed.isPreserveRoot()) {
			ObjectUtil.print(context, dc0, null, dos, true);
			ObjectUtil.expandAsChildren(context, dc0, ed, dos);
			dcss = ServiceData.convertToMany(dc0); // each dataobject seeds an expand
		} else {
			dcss = ObjectUtil.expand(context, dc0, ed, dos);
		}

		return dcss;
	}
	
	public static Datacollections expandRel(Context context, ServiceParameters params, ExpandRelData req) throws FoundationException { 
		
		Datacollection	sourceDc	= params.getDatacollection();
		List<Selectable>	selects		= params.getSelects();
		ArgMap		serviceArgs = params.getServiceArgs();
		
		req.setRelationshipPattern(substituteMacro(req.getRelationshipPattern(), serviceArgs));
		
		return ObjectUtil.expandRel(context, sourceDc, req, selects);
	}
	
	public static Datacollection query(Context context, ServiceParameters params, QueryData qd) throws FoundationException { 
		
		Datacollection sourceDc = params.getDatacollection();
		List<Selectable> selects = params.getSelects();
		ArgMap serviceArgs = params.getServiceArgs();
		
	       //
	       // Macros
	       //
			qd.setTypePattern(substituteMacro(qd.getTypePattern(), serviceArgs));
			qd.setNamePattern(substituteMacro(qd.getNamePattern(), serviceArgs));
			qd.setRevPattern(substituteMacro(qd.getRevPattern(), serviceArgs));
			qd.setOwnerPattern(substituteMacro(qd.getOwnerPattern(), serviceArgs));
			qd.setVaultPattern(substituteMacro(qd.getVaultPattern(), serviceArgs));
			qd.setWhereExpression(substituteMacro(qd.getWhereExpression(), serviceArgs));
			
			// Every id gets a trailing comma, so "a,b," is passed on. With no source dataobjects
			// the string stays empty and the query is not restricted by id.
			String ids = "";
			for (Dataobject parsedTerm : sourceDc.getDataobjects()) {
				ids += parsedTerm.getId() + ",";
			}
			if (!"".equals(ids)) {
				qd.setWhereExpression(applyIdWhereClause(qd.getWhereExpression(), ids));
			}
		
		return ObjectUtil.query(context, qd, selects);
	}
	
	public static Datacollection indexQuery(Context context, ServiceParameters params, IndexQueryData qd) throws FoundationException { 
		
		List<Selectable> selects = params.getSelects();
		ArgMap serviceArgs = params.getServiceArgs();
		
	       //
	       // Macros
	       //
			qd.setTypePattern(substituteMacro(qd.getTypePattern(), serviceArgs));
			qd.setKeyword(substituteMacro(qd.getKeyword(), serviceArgs));
			qd.setWhereExpression(substituteMacro(qd.getWhereExpression(), serviceArgs));
			
		return ObjectUtil.indexQuery(context, qd, selects);
	}
	
	private static String applyIdWhereClause(String where, String ids) {
		String newWhere = where;
		// A null list leaves the where clause untouched. Each listed value may match either a
		// physical id or an object id.
		if (ids != null) {
			String idWhere = "(physicalid matchlist '" +ids +"' ',') || (id matchlist '" +ids +"' ',')";
			if (newWhere == null || "".equals(newWhere)) {
				newWhere = idWhere;
			} else {
				// The caller's clause is wrapped in parentheses so its own operators stay grouped.
				// With ids "1,2," and where "current==X" the result is "(physicalid matchlist
				// '1,2,' ',') || (id matchlist '1,2,' ',') && (current==X)".
				newWhere = idWhere + " && (" + newWhere + ")";
			}
		}
		return newWhere;
	}
	
	/**
	 * Replaces all occurrence of macros in specified string with their values.
	 * A macro is a term between braces where there's a substitution dictionary
	 * specifying the value.  E.g.
	 * <p>
	 * <i>str</i>="/dt/widgets/{widget_name}/orders"<br>
	 * substitutions: {"widget_name"-&gt;"frappa"}<br>
	 * result:"/dt/widgets/frappa/orders"
	 * 
	 * @param str the string to replace macros in.
	 * @param substitutions dictionary of key -> replacement values.
	 * @return the string with all macros replaced or the original string if
	 *         there's nothing to substitute.
	 */
	public static String substituteMacro(String str, Map<String, String> substitutions)
			throws FoundationException {

		String result = str;
		// Null or empty input is returned unchanged without touching the map. Otherwise every
		// brace pair is matched lazily, so "{a}/{b}" yields the two macros a and b rather than one
		// spanning term.
		if (str != null && !str.isEmpty()) {
			Matcher matcher = MACRO_PATTERN.matcher(str);
			// The matcher scans the original string, so braces inside a substituted value are
			// never expanded again. String.replace swaps every copy of the macro, so a repeated
			// macro finds nothing left on later passes.
			while (matcher.find()) {
				String macro = matcher.group();
				String paramName = matcher.group(1);
				String paramValue = substitutions.get(paramName);
				// Any macro without an entry aborts the whole call; no partial result is returned.
				if (paramValue == null) {
					throw new FoundationException("Service Parameter not found: " + macro);
				}
				result = result.replace(macro, paramValue);
			}
		}
		return result;
	}


	/**
	 * Applies updates specified in a supplied list of Field objects to the
	 * matching Dataobject objects.
	 * 
	 * @param context
	 *            the ENOVIA Context object.
	 * @param dataobjects
	 *            a list of Dataobject objects that will be given updates to
	 *            their Dataelement objects based on the specified fields.
	 * @param fields
	 *            a list of Selectable objects specifying update values for the
	 *            Dataelement objects in the dataobjects. The Selectable in each
	 *            Field has an attribute or expression and a Dataelement within
	 *            the matching dataobjects will be updated with the value of the
	 *            Selectable.
	 * @throws FoundationException
	 *             if an error occurs while applying field updates to dataobjects
	 *             (it is likely that the data objects were not successfully
	 *             updated).
	 */
	public static void saveObjects(Context context, List<Dataobject> dataobjects, List<Field> fields) throws FoundationException {

		// With no fields, no object is modified at all.
		if (!fields.isEmpty()) {
			// One map is reused across objects. It is cleared before each object so values filled
			// for one object never reach the next.
			Map<String, String> attributeValues = new HashMap<String, String>(5);
			for (Dataobject dataobjectMap : dataobjects) {
				attributeValues.clear();
				fillUpdates(context, dataobjectMap, fields, attributeValues);
				ObjectEditUtil.modify(context, dataobjectMap.getId(), attributeValues, false);
			}
		}

	}

	/**
	 * Applies updates specified in a supplied list of Field objects to the
	 * matching Dataobject object.
	 * 
	 * @param context
	 *            the ENOVIA Context object.
	 * @param dataobject
	 *            a Dataobject object that will be given updates to
	 *            their Dataelement objects based on the specified fields.
	 * @param fields
	 *            a list of Selectable objects specifying update values for the
	 *            Dataelement objects in the dataobjects. The Selectable in each
	 *            Field has an attribute or expression and a Dataelement within
	 *            the matching dataobjects will be updated with the value of the
	 *            Selectable.
	 * @param attributeValues
	 *            a map of attribute names &gt; new values. This map is usually
	 *            supplied to ObjectEditUtil modify methods when updating
	 *            objects.
	 * @throws FoundationException
	 *             if an error occurs while applying field updates to dataobjects
	 *             (it is likely that the data objects were not successfully
	 *             updated).
	 */
	public static void fillUpdates(Context context, Dataobject dataobject, List<Field> fields, Map<String, String> attributeValues) throws FoundationException {

		DataelementMap derivedMap = DataelementMapAdapter.getDataelementMap(dataobject, false);

		// With no element map, or an update action other than MODIFY or CREATE, the map is left
		// untouched.
		if (!fields.isEmpty() && derivedMap != null) {

			UpdateActions action = dataobject.getUpdateAction();
			if ((UpdateActions.MODIFY.equals(action)) || (UpdateActions.CREATE.equals(action))) {

				for (Field field : fields) {

					//
					// Dataelement received?
					//
					boolean isPresentDataelement = derivedMap.containsKey(field.getName());
					// Only fields whose name came in with the dataobject are written, so absent
					// elements keep their stored values.
					if (isPresentDataelement) {

						//
						// Though specified, don't update if derived bustype filtering in use
						// and this object doesn't match.
						//
						boolean isDerivedTypeMatch = ((dataobject.getType() == null) || (field.getSelectable().getDerivedBusTypes()
								.isEmpty()) || field.getSelectable().getDerivedBusTypes().contains(dataobject.getType()));
						// The field applies when the object has no type, when the field lists no
						// derived types, or when the object's type is among them.
						if (isDerivedTypeMatch) {

							//
							// Get value
							//
							String attrValue = StringUtil.join(DataelementMapAdapter.getDataelementValues(dataobject, field.getName()),
									VALUE_SEPARATOR);

							//
							// Get attribute name
							//
							String attrName = field.getSelectable().getAttribute() != null ? field.getSelectable().getAttribute()
									: field.getSelectable().getExpression();

							//
							// Date?
							//
							Format attrFormat = field.getSelectable().getFormat();
							// Empty values skip date conversion and are written as empty strings.
							// UTC and ISO values are reformatted to the context's date format
							// before saving.
							if (!attrValue.isEmpty()) {
								if (Format.UTC.equals(attrFormat)) {
									Date dateValue = FormatUtil.parseUTCDate(context, attrValue, null);
									attrValue = FormatUtil.formatMxDate(context, dateValue, FormatUtil.getMatrixDateFormat(context, null));
								} else if (Format.ISODATE.equals(attrFormat)) {
									Date dateValue = FormatUtil.parseISODate(context, attrValue, null);
									attrValue = FormatUtil.formatMxDate(context, dateValue, FormatUtil.getMatrixDateFormat(context, null));
								}
							}

							//
							// Now for the goods... Apply update.
							//
							attributeValues.put(attrName, attrValue);
						}
					}
				}
			}
		}
	}

}
