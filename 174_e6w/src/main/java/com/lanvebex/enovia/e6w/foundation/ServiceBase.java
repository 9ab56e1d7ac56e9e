/*
 * Builds a filled-in widget tree from a stored widget definition, running each widget's JPO and
 * turning the returned object records into formatted field values. The public getWidgetData
 * resolves the definition and opens a transaction. It then calls the private getWidgetData, which
 * recurses over sub-widgets: cloneWidget copies each node, executeJPO fetches records, and
 * getDatarecords, processDatagroups and processDataelements fill the datagroups.
 * processRelatedRecords then adds related records under each datagroup. The args map is shared,
 * mutable state: executeJPO resets level and access keys in it, and cloneBaseDataWidget stores
 * translated range labels in it that processDataelements reads back for range fields.
 */
package com.lanvebex.enovia.e6w.foundation;

import com.lanvebex.enovia.e6w.foundation.jaxb.BaseContainer;
import com.lanvebex.enovia.e6w.foundation.jaxb.BaseData;
import com.lanvebex.enovia.e6w.foundation.jaxb.CSRFToken;
import com.lanvebex.enovia.e6w.foundation.jaxb.Chart;
import com.lanvebex.enovia.e6w.foundation.jaxb.ChartGroup;
import com.lanvebex.enovia.e6w.foundation.jaxb.DataContainer;
import com.lanvebex.enovia.e6w.foundation.jaxb.Dataelement;
import com.lanvebex.enovia.e6w.foundation.jaxb.Datagroup;
import com.lanvebex.enovia.e6w.foundation.jaxb.Datarecord;
import com.lanvebex.enovia.e6w.foundation.jaxb.Experience;
import com.lanvebex.enovia.e6w.foundation.jaxb.FieldData;
import com.lanvebex.enovia.e6w.foundation.jaxb.FieldValue;
import com.lanvebex.enovia.e6w.foundation.jaxb.Format;
import com.lanvebex.enovia.e6w.foundation.jaxb.Ifcondition;
import com.lanvebex.enovia.e6w.foundation.jaxb.Image;
import com.lanvebex.enovia.e6w.foundation.jaxb.ImageSize;
import com.lanvebex.enovia.e6w.foundation.jaxb.Label;
import com.lanvebex.enovia.e6w.foundation.jaxb.Location;
import com.lanvebex.enovia.e6w.foundation.jaxb.Range;
import com.lanvebex.enovia.e6w.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6w.foundation.jaxb.ServiceContainer;
import com.lanvebex.enovia.e6w.foundation.jaxb.Url;
import com.lanvebex.enovia.e6w.foundation.jaxb.Widget;
import com.lanvebex.enovia.e6w.foundation.jaxb.WidgetData;
import com.lanvebex.enovia.e6w.foundation.jaxbext.DataelementMap;
import com.lanvebex.enovia.e6w.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6w.foundation.jaxbext.RelateddataMapAdapter;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.framework.ui.UIRTEUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import matrix.db.Context;
import matrix.util.StringList;

import org.owasp.esapi.ESAPI;
import org.owasp.esapi.errors.EncodingException;

/**
 * Holds only static members; the key constants name entries in the args map that is passed through
 * every method here.
 */
public class ServiceBase implements ServiceConstants {
	public static final String WIDGET_JAXB_PATH   = "com.lanvebex.enovia.e6w.foundation.jaxb";
	
	public final static String JPO_ARGS                 = "JPO_ARGS";
	public final static String JPO_WIDGET_ARGS          = "JPO_WIDGET_ARGS";
	public final static String JPO_OBJECT_MAP           = "JPO_OBJECT_MAP";
	public final static String JPO_WIDGET_FIELD         = "JPO_WIDGET_FIELD";
	public final static String JPO_WIDGET_FIELD_KEY     = "JPO_WIDGET_FIELD_KEY";
	public final static String JPO_WIDGET_DATA          = "JPO_WIDGET_DATA";
	public final static String JPO_BUS_SELECTABLES      = "JPO_BUS_SELECTS";
	public final static String JPO_REL_SELECTABLES      = "JPO_REL_SELECTS";
	public final static String JPO_TEMPID_MAPPINGS      = "JPO_TEMPID_MAPPINGS";
	public final static String JPO_ACTION               = "bpsAction";
	public final static String EXPAND_ACTION            = "expand";
	
	public static final String  ARG_PLATFORM_VERSION    = "arg_platform_version";
	public static final String  ARG_WIDGET_NAME         = "arg_widget_name";
	public static final String  ARG_LOCALE              = "arg_locale";
	public static final String  ARG_REQUEST             = "arg_request";
	public static final String  ARG_LANGUAGE            = "arg_language";
	public static final String  ARG_BASE_URI            = "arg_uri";
	public static final String  ARG_TIME_ZONE           = "arg_timezone";
	public static final String  ARG_OBJECT_LIMIT        = "e6w-objLimit";
	protected static final String  ARG_DEBUG            = "debug";

	protected static final String  ARG_MX_DF            = "arg_mx_df";
	protected static final String  ARG_USER_DF          = "arg_user_df";
	protected static final String  ARG_USER_DTF         = "arg_user_dtf";
	protected static final String  ARG_USER_TF          = "arg_user_tf";
	protected static final String  ARG_CAL              = "arg_cal";

	/**
	 * executeJPO removes these four keys before every JPO call so one widget's settings do not
	 * carry into the next; only ARG_OBJ_ACCESS and ARG_IGNORE_LEVEL are set again there.
	 */
	protected static final String  ARG_LEAF_CHECK       = "arg_leaf_check";
	protected static final String  ARG_IGNORE_LEVEL     = "arg_ignore_level";
	protected static final String  ARG_FIXED_LEVELS     = "arg_fixed_levels";
	protected static final String  ARG_OBJ_ACCESS       = "arg_obj_access";

	protected static final String _version              = "3.0: ";
	
	/**
	 * Keys read from each map that a range JPO returns, in cloneBaseDataWidget; any key missing
	 * from a map leaves the matching item property null.
	 */
	public static final String KEY_RANGE_DISPLAY     = "display";
	public static final String KEY_RANGE_VALUE       = "value";
	public static final String KEY_RANGE_DEFAULT     = "default";
	public static final String KEY_RANGE_HELP_INFO   = "helpinfo";
	public static final String KEY_RANGE_PRIVATE_INFO= "privateinfo";

	public static final MapList EMPTY_MAPLIST = new MapList();

	public static Object getArg(Map<String, Object> args, String name) {
		return ServiceUtil.getArg(args, name);
	}
	public static String getArgStr(Map<String, Object> args, String name) {
		return ServiceUtil.getArgStr(args, name);
	}
	
	// Supports both Java properties bundles and registered suites
    public static String getTranslatedValue(Context context, String suiteBundle, String value, Locale locale) {
        String displayStr = null;
        
        if (suiteBundle != null && suiteBundle.endsWith(".properties")) {
            // The base name is everything before the first dot, so "emxWidget.properties" becomes
            // "emxWidget". ResourceBundle.getString throws MissingResourceException when the key
            // is absent.
            String bundleName = suiteBundle.substring(0, suiteBundle.indexOf('.'));
            // A null locale falls back to the JVM default locale through the one-argument
            // getBundle.
            ResourceBundle bundle = (locale != null) ? ResourceBundle.getBundle(bundleName, locale) : ResourceBundle.getBundle(bundleName);
            displayStr = bundle.getString(value);
        } else {
        	displayStr = EnoviaResourceBundle.getProperty(context, suiteBundle, value, locale);
        }
        return displayStr;
    }
    
    /**
     * Returns a copy whose text is translated, so the shared definition label is never changed. A
     * null label, or a label with null text, is returned as it is.
     */
    protected static Label getTranslatedLabel(Context context, Label label, Map<String, Object> args) throws FoundationException {
    	String query = null;
    	if (label != null) query = label.getText();
    	
    	if (query != null) {
    		String value = getTranslatedValue(context, label.getRegisteredSuite(), query, (Locale)getArg(args, ARG_LOCALE));
    		// The copy is made after translating and before setText; setting the text on the
    		// original would alter the cached definition for every later request.
    		label = (Label)ServiceUtil.copyObject(label, null);
    		label.setText(value);
    	}
    	
    	return label;
    	
    }
    
	/**
	 * Translates charts in a hierarchy.
	 */
    protected static List<Widget> translateChartLabels(Context context, List<Widget> input, Map<String, Object> parameters) throws FoundationException {
    	// An empty input comes back as the same list instance rather than a new one.
    	if (input.isEmpty()) return input;

    	List<Widget> result = new ArrayList<Widget>(input.size());
    	// ChartGroup entries recurse into their children. Every other entry is cast to Chart, so
    	// the list must hold only those two kinds.
    	for (Widget entry : (List<Widget>)input) {
        	Widget outValue = null;
    		if (entry instanceof ChartGroup) {
    			ChartGroup charts = (ChartGroup)ServiceUtil.copyObject(entry, null);
    			List<Widget> translated = translateChartLabels(context, charts.getCharts(), parameters);
    			// The copied group still lists its untranslated children, so they are cleared and
    			// replaced with the translated copies.
    			charts.getCharts().clear();
    			charts.getCharts().addAll(translated);
    			outValue = charts;
    		} else {
    			Chart chart = (Chart)ServiceUtil.copyObject(entry, null);
    			chart.setSubHeader(getTranslatedLabel(context, chart.getSubHeader(), parameters));
    			outValue = chart;
    		}
    		result.add(outValue);
    		// The label is translated after the entry is added; this is safe because outValue is
    		// the same object that sits in the result list.
    		outValue.setLabel(getTranslatedLabel(context, outValue.getLabel(), parameters));
        }
    	return result;
    }
	

    /**
     * Reloads the application definition from database into JVM's memory. 
     * @param context context of the client connection. 
     */
	public static void reloadCache(Context context) throws FoundationException {
    	// loading data now
		ServiceDefinition.loadWidgets(context, null, true, 0);
	}
	
	public static Widget getWidgetData(Context context, String idOrName, Map<String, Object> args) throws FoundationException {
		// The license check runs before the transaction starts, so a failed check never opens one.
		ServiceUtil.checkLicenseFoundation(context);
		long debugLevel = ServiceUtil.isDebugEnabled(args);
		// A null args map is replaced because later steps put keys into it, such as the widget
		// name, objectId and range translations.
		if (args == null) args = new HashMap<String, Object>(0);
		DBUtil.startTransaction(context, true);
		try {
			ServiceUtil.debug("Start of getServiceData: ", debugLevel);
			
            // widget name and objectId format
			StringList widgetObject = FrameworkUtil.split(idOrName, "/");
			//This is widget name
			if (widgetObject.size()==2) {
				idOrName = (String) widgetObject.get(0);
				args.put(ARG_WIDGET_NAME, idOrName);
				args.put("objectId", widgetObject.get(1));
			}
            Widget widget = ServiceDefinition.getWidgetDefinition(context, idOrName, args, debugLevel);
			// Starts the recursive build with no parent and no datagroups, so the top widget's
			// objectId comes from the args entry set above.
			Widget output = getWidgetData(context, widget, null, null, args, debugLevel);
			DBUtil.commitTransaction(context);
			ServiceUtil.debug("End of getServiceData: ", debugLevel);
			return output;
		} catch (FoundationUserException fe) {
			DBUtil.abortTransaction(context);
			// Pass through exception has message
			throw fe;
		} catch (FoundationException fe) {
			fe.printStackTrace();
			DBUtil.abortTransaction(context);
			throw fe;
		} finally {
			// Client tasks on the context are cleared on every exit path, including success.
			context.clearClientTasks();
		}
	}
	
	/**
	 * Returns the data of the widget. The input widget does not have any data.  
	 * @param context
	 * @param input
	 * @param parent
	 * @param datagroups
	 * @param args
	 * @param debugLevel
	 */
	@SuppressWarnings("unchecked")
    private static Widget getWidgetData(Context context, Widget input, Widget parent, List<Datagroup> datagroups, Map<String, Object> args, long debugLevel) throws FoundationException {
		try {
			// Works on a clone so the cached definition, shared across requests, stays free of
			// per-request data.
			Widget output = cloneWidget(context, input, null, args);
            List<Datagroup> relatedObjectRecords = null;

			// For a Location, a non-empty DefaultLocation arg is URL-decoded and becomes the URL.
			// A non-empty DefaultCategory is inserted as the first query parameter: "page.jsp?a=1"
			// with category "X" gives "page.jsp?DefaultCategory=X&a=1", and "page.jsp" gives
			// "page.jsp?DefaultCategory=X".
			if (output instanceof Location) {
				String url = getArgStr(args, "DefaultLocation");
				if (!"".equals(url)) {
					url = URLDecoder.decode(url, "UTF-8");
					String category = getArgStr(args, "DefaultCategory");
					if (!"".equals(category)) {
						int index = url.indexOf('?');
						if (index != -1)
							url = url.substring(0, index + 1) + "DefaultCategory=" + category + "&" + url.substring(index + 1);
						else url = url + "?DefaultCategory=" + category; 
					}
					Url newUrl = new Url();
					newUrl.setPath(url);
					((Location)output).setUrl(newUrl);
				}
	        } else if (input instanceof BaseContainer) {
	        	// Defaults to the parent's datagroups so that sub-widgets still receive records
	        	// when this container has no JPO, or its JPO returns nothing.
	        	relatedObjectRecords = datagroups;
	            List<MapList> results = executeJPO(context, input, datagroups, args, false, debugLevel);
				if ((results != null) && !results.isEmpty()) {
		            // Only the first MapList of the JPO result is used at this level.
		            MapList objectRecords = results.get(0);
		
	            	// Datarecords become datagroups on the output, and their related sub-records
	            	// are then attached under each datagroup.
	            	if (input instanceof Datarecord) {
						ServiceUtil.debug("..building datarecords: ", debugLevel);
		                relatedObjectRecords = getDatarecords(context, (Datarecord)input , (Datarecord)output, objectRecords, args, debugLevel);
		                ServiceUtil.debug("..building datarecords - done: ", debugLevel);
		                
						// building hidden related records
		                processRelatedRecords(context, input, relatedObjectRecords, args, debugLevel);
	            	} else {
	       			 // Unsupported records at non-Datarecord level
						relatedObjectRecords = ServiceUtil.getAllObjects(ServiceUtil.getDatarecords(objectRecords, null, args));
	            	}
	            }
	            
	            // A Datarecord's sub-widgets were already handled as related records above, so
	            // only other containers recurse here. Sub-widgets that fail the license check are
	            // left out of the output.
	            if (!(input instanceof Datarecord)) {
					List<Widget> subWidgets = ServiceDefinition.getSubWidgets(input);
					for (int i = 0; i < subWidgets.size(); i++) {
						Widget subWidget = (Widget)subWidgets.get(i);
						if (ServiceUtil.checkLicense(context, subWidget))
							getWidgetData(context, subWidget, output, relatedObjectRecords, args, debugLevel);
					}
	            }
	        }
			
			// Translate the label
			Label outputLabel = getTranslatedLabel(context, input.getLabel(), args);
			if (outputLabel != null) output.setLabel(outputLabel);
			
			// Add the new widget to parent's list
			if (parent != null) {
				// A Datarecord is set on a parent cast to ServiceContainer and gets a CSRF token.
				// Other widgets are appended to a BaseContainer parent at the end (-1). Any other
				// pairing is not attached.
				if (output instanceof Datarecord) {
					((ServiceContainer)parent).setDatarecords((Datarecord)output);
					CSRFToken token = ServiceUtil.getCSRFKey(context, args);
					((Datarecord)output).setCsrf(token);
				} else if (parent instanceof BaseContainer) {
					ServiceDefinition.addSubWidget(parent, output, -1);
				}
			}
	
			return output;
	    } catch (UnsupportedEncodingException cfe) {
	        // The only checked exception here is from URLDecoder.decode with "UTF-8"; it is
	        // wrapped so callers handle one exception type.
	        throw new FoundationException(cfe);
	    }
	}

	/**
	 * Executes JPO of a widget with data. Returns a list of MapList containing the output from JPO.
	 */
    private static List<MapList> executeJPO(Context context, Widget widget, List<Datagroup> datagroups, Map<String, Object> args, boolean isRS, long debugLevel) throws FoundationException {
    	// Stays null when the widget defines no JPO; callers treat null as no records.
    	List<MapList> results = null;

        WidgetData data = ServiceDefinition.getJPO(widget);
		if (data != null) {
			args.remove(ARG_LEAF_CHECK);
			args.remove(ARG_IGNORE_LEVEL);
			args.remove(ARG_FIXED_LEVELS);
			args.remove(ARG_OBJ_ACCESS);
			String fieldName = null;
			boolean useEditMask = false;
			
			// isEditLink is a Boolean and may be null, so it is checked before unboxing. Only an
			// explicit true sets the edit mask used as the object-access field.
			if ((data.isEditLink() != null) && data.isEditLink()) {
				// field is MaskField, use it to set the level
				useEditMask = true;
				fieldName = data.getEditMask();
				args.put(ARG_OBJ_ACCESS, fieldName);
			}
			args.put(ARG_IGNORE_LEVEL, data.isIgnoreLevel());
			// isRS is true only on the related-records path; the top-level container call passes
			// false.
			results = ServiceData.getObjects(context, data, widget, datagroups, args, useEditMask, isRS, debugLevel);
		}
		return results;
    }

	/**
	 * Relationship objects are not available like other records. They are accessed by references in the main data records.
	 * @param context
	 * @param parent - the containing widget
	 * @param datagroups - the list of datagroups
	 * @param args
	 * @param debugLevel
	 * @throws FoundationException
	 */
    private static void processRelatedRecords(Context context, Widget parent, List<Datagroup> datagroups, Map<String, Object> args, long debugLevel) throws FoundationException {
		// An empty list stops the recursion below: a level with no related records produces
		// nothing for deeper levels.
		if (datagroups.isEmpty()) return;

		List<Widget> subWidgets = ServiceDefinition.getSubWidgets(parent);
		for (int i = 0; i < subWidgets.size(); i++) {
			Widget subWidget = (Widget)subWidgets.get(i);
			ServiceUtil.debug("..Start of related objects-" + subWidget.getName() + ": ", debugLevel);
			// One call is made per related sub-widget, with all the parent datagroups passed at
			// once.
			List<MapList> results = executeJPO(context, subWidget, datagroups, args, true, debugLevel);

			if (results != null) {
	            List<Datagroup> relatedDatagroups = new ArrayList<Datagroup>(datagroups.size());
				for (int j = 0; j < results.size(); j++) {
		            // Results are read by position: the j-th MapList is paired with the j-th
		            // datagroup, so the result list has to line up with datagroups. An empty
		            // MapList means that datagroup has no related records and gets no clone.
		            MapList resultsMap = results.get(j);
		            if (resultsMap.size() <= 0) continue;

		            Datagroup datagroup = (Datagroup)datagroups.get(j);
		            Widget newSubWidget = cloneWidget(context, subWidget, datagroup, args);
					// The fresh clone is attached to its own datagroup before being filled, so
					// every datagroup that has related records gets its own record container.
					RelateddataMapAdapter.addRelatedData(datagroup, (Datarecord)newSubWidget);
	            
		            // Passes debug level 0, so these nested builds produce no debug output.
		            List<Datagroup> relatedDataRecords = getDatarecords(context,  (Datarecord)subWidget , (Datarecord)newSubWidget, resultsMap, args, 0);
	            	relatedDatagroups.addAll(relatedDataRecords);
				}
				ServiceUtil.debug("..End of related objects:   ", debugLevel);

				// Recurses into the sub-widget's own related definitions, using all the datagroups
				// just built at this level as the new parents.
				processRelatedRecords(context, subWidget, relatedDatagroups, args, debugLevel);
			} else {
				ServiceUtil.debug("..End of related objects:   ", debugLevel);
			}
		}
    }
    
    private static Widget cloneWidget(Context context, Widget input, Datagroup datagroup, Map<String, Object> args) throws FoundationException {
    	
    	try {
    		// Creates an empty object of the same runtime class through its no-arg constructor;
    		// reflection failures are wrapped as FoundationException.
    		Widget output = (Widget)input.getClass().newInstance();
    		
    		Url url = input.getUrl();
    		// A URL that contains macros is left off the clone; only a URL with no substitutions
    		// is shared as it is.
    		if ((url != null) && (ServiceDefinition.getMacroSubsitutions(url.getPath()) == null))
    			output.setUrl(url);
    		
    		if (output instanceof BaseData) {
    			cloneBaseDataWidget(context, input, args, output);
    		} else {
    			cloneNonBaseDataWidget(context, input, datagroup, args, output);
    		}
    		
    		output.setJsonldcontextoutput(input.getJsonldcontextoutput());
    		output.setStyle(input.getStyle());
    		// The license is cleared on every clone, so license data is not sent with the output.
    		output.setLicense(null);


    		return output;
    	} catch (IllegalAccessException e) {
    		throw new FoundationException(e);
    	} catch (InstantiationException e) {
            throw new FoundationException(e);
		}
    }
    
	/**
	 * Copies the display-related properties one by one, rather than the whole object, so no
	 * definition data such as the JPO, sort keys or datagroups reaches the output.
	 */
	private static void cloneNonBaseDataWidget(Context context, Widget input, Datagroup datagroup,
			Map<String, Object> args, Widget output) throws FoundationException {
		output.setName(input.getName());
		output.setView(input.getView());

		if (input instanceof DataContainer) {
			((DataContainer)output).setAvailableViews(((DataContainer)input).getAvailableViews());
			// Charts are translated into new objects; the shared chart definitions are not
			// changed.
			List<Widget> charts = translateChartLabels(context, ((DataContainer)input).getCharts(), args);
			((DataContainer)output).getCharts().addAll(charts);
		}
		
		if (input instanceof Datarecord) {
			((Datarecord)output).setEditLink(((Datarecord)input).isEditLink());
		} 
		
		if (input instanceof Ifcondition) {
			((Ifcondition)output).setField(((Ifcondition)input).getField());
			((Ifcondition)output).setValue(((Ifcondition)input).getValue());
		} 
		
		if (input instanceof Experience) {
			((Experience)output).setCollapsed(((Experience)input).isCollapsed());
		}

		output.setCustom(input.getCustom());
		output.setHidden(input.isHidden());
		
		output.setLabel(input.getLabel());
		
		// Identity fields apply only to non-Datarecord widgets. They come from the datagroup when
		// one is given (the related-records path); otherwise from a non-empty objectId arg.
		if (!(output instanceof Datarecord)) {
			if (datagroup != null) {
				output.setObjectId(datagroup.getObjectId());
				output.setPhysicalId(datagroup.getPhysicalId());
				output.setRelId(datagroup.getRelId());
				output.setTempId(datagroup.getTempId());
				output.setBusType(datagroup.getBusType());
			} else {
				String objId = getArgStr(args, "objectId");
				if ((objId != null) && !"".equals(objId))
					output.setObjectId(objId);
			}
		}
	}
	private static void cloneBaseDataWidget(Context context, Widget input, Map<String, Object> args,
			Widget output) throws FoundationException {
		// Starts from a full copy of the input, then replaces the parts that must not be shared or
		// sent.
		ServiceUtil.copyObject(input, output);
		
		((BaseData)output).setFieldjpo(null);
		
		if (((BaseData)output).getImage() != null) {
		    // replace the image with a fresh copy
			Image image = new Image();
			image.setDefault(((BaseData)output).getImage().getDefault());
			image.setSize(((BaseData)output).getImage().getSize());
			image.setWidth(((BaseData)output).getImage().getWidth());
			image.setHeight(((BaseData)output).getImage().getHeight());
			((BaseData)output).setImage(image);
		}
		
		// The output range starts with the static items. Items returned by the range JPO are
		// appended, and then every item is translated.
		Range range = ((BaseData)output).getRange();
		if (range != null) {
			Range outRange = new Range();
			((BaseData)output).setRange(outRange);
			outRange.getItem().addAll(range.getItem());

			if (range.getRangejpo() != null) {
				// parse the jpo response
				FieldData rangejpo = range.getRangejpo();
				try {
					// The JPO result is treated as a List. A String element becomes the value; a
					// Map element supplies display, value, help and private info through the
					// KEY_RANGE_* keys.
					List<Object> output2 = (List<Object>)(ServiceData.invokeJPO(context, null, null, rangejpo, null, args, null, null));
					for (int i = 0; i < output2.size(); i++) {
						Range.Item item = new Range.Item();
						Object value = output2.get(i);
						if (value instanceof String) {
							item.setValue((String)value);
						} else if (value instanceof Map) {
							Map<String, String> map = (Map<String, String>)value;
							item.setDisplay(map.get(KEY_RANGE_DISPLAY));
							item.setValue(map.get(KEY_RANGE_VALUE));
							item.setHelpinfo(map.get(KEY_RANGE_HELP_INFO));
							item.setPrivateinfo(map.get(KEY_RANGE_PRIVATE_INFO));
						}

						// An element with neither display nor value, such as a non-String, non-Map
						// element, stops the loop; items before it are kept. Otherwise a missing
						// side is copied from the other: {value:"A"} gives display "A".
						if ((item.getDisplay() == null) && (item.getValue() == null)) {
							System.out.println("Invalid returned data for field jpo: " + rangejpo.getClassname() + ":" + rangejpo.getFunction());
							break;
						} else if (item.getDisplay() == null) {
							item.setDisplay(item.getValue());
						} else if (item.getValue() == null) {
							item.setValue(item.getDisplay());
						}
						outRange.getItem().add(item);

					}
				} catch (Exception e) {
					// Any failure in the JPO call or while parsing is logged and swallowed, so the
					// field still renders with the items gathered so far.
					System.out.println("Unable to execute range jpo for field: " + ((Widget)output).getName() + " - JPO: " + rangejpo.getClassname() + ":" + rangejpo.getFunction());
				}
			}

			// translate
			String suiteBundle = range.getRegisteredSuite();
			
			Locale locale = (Locale)getArg(args, ARG_LOCALE);
			
			// Items are copied out and the list cleared so that each item can be replaced by its
			// own copy before its display text is translated in place.
			List<Range.Item> copy = new ArrayList<Range.Item>(outRange.getItem());
			outRange.getItem().clear();

			for (Range.Item item : copy) {
				item = (Range.Item)ServiceUtil.copyObject(item, null);
				outRange.getItem().add(item);
				String value = item.getDisplay();
				if (value != null) {
					String displayStr = getTranslatedValue(context, suiteBundle, value, locale);
					item.setDisplay(displayStr);

					// Records each translation in args as "<field name>.<value>". For field
					// "status", value "1" translated to "Open", this stores "status.1" -> "Open",
					// which processDataelements later reads for RANGE fields.
					if (item.getValue() != null)
						args.put(output.getName() + "." + item.getValue(), displayStr);
				}
			}
		}
	}
	
	protected static List<Datagroup> getDatarecords(Context context, Datarecord input, Datarecord output, MapList objectRecords, Map<String, Object> args, long debugLevel) throws FoundationException {
		
		output.setName(input.getName());
		// The datagroups are built from the object records and attached to output inside
		// ServiceUtil; this list is what the caller passes on to related records.
		List<Datagroup> datagroups = ServiceUtil.getDatarecords(objectRecords, null, output, args, false);

		// contents were found. Process it
		if (!datagroups.isEmpty()) {
			// The first input datagroup is the template for the field definitions applied to every
			// record.
			Datagroup dataGroup0 = ((Datagroup)input.getDatagroups().get(0));
			processDatagroups(context, datagroups, objectRecords, dataGroup0.getDataelements(), null, args);
			if (input.getSortKeys().size() != 0) {
				ServiceUtil.debug("..Start of sort: ", debugLevel);
				// Sorting works on the output's own datagroup list, and only when the definition
				// has sort keys.
				ServiceData.sortWidgetRecords(output.getDatagroups(), input.getSortKeys(), null);
				ServiceUtil.debug("..End of sort:   ", debugLevel);
			}
		}
		return datagroups;
	}
	
	private static void processDatagroups(Context context, List<Datagroup> datagroups, MapList objectRecords, DataelementMap input, List<String> idsProcessed, Map<String, Object> args) throws FoundationException {
	    // idsProcessed is shared through the recursion from URL macros, so each field name is
	    // processed once across all calls.
	    if (idsProcessed == null)
		idsProcessed = new ArrayList<String>(input.size());
	    List<String> expressions = idsProcessed;
	    
		// loop through all input fields at this level
		for (Dataelement paramDe : input.values()) {
	    	String idString = paramDe.getName();
			// A field already done, for example one forced early because another field's URL
			// needed it, is skipped here.
			if (expressions.indexOf(idString) != -1) continue;
			expressions.add(idString);
		
			for(int i = 0; i < datagroups.size(); i++) {
	    		Datagroup datagroup = (Datagroup)datagroups.get(i);
				// Record i is paired with datagroup i, so the two lists must be the same length
				// and in the same order.
				Map<?, ?> objectInfo = (Map<?, ?>)objectRecords.get(i);
		    	processDataelements(context, datagroups, objectRecords, input, expressions, args, paramDe, datagroup, objectInfo);
			}
		}
	}

	@SuppressWarnings("unchecked")
	private static void processDataelements(Context context,List<Datagroup> datagroups, MapList objectRecords,
			DataelementMap input, List<String> expressions,
			Map<String, Object> args,
			Dataelement paramDe, 
			Datagroup datagroup,
			Map<?, ?>    objectInfo) throws FoundationException {
		
		Selectable de;
		boolean isEditable = true;
		Format format = null;
		String expression = null;
		Object exp = null;
		de = paramDe.getSelectable();

		if (de != null) {
			format = de.getFormat();
			expression = de.getExpression();
			if (expression != null) 
				exp = objectInfo.get(expression);
			// The edit mask names a record key. Only a value equal to "FALSE" in any case makes
			// the field read-only; a missing key leaves it editable.
			if (de.getEditMask() != null)
				isEditable = !"FALSE".equalsIgnoreCase((String)objectInfo.get(de.getEditMask()));
		}
		
		// ignore attributes of type transient
		if (Format.TRANSIENT.equals(format)) return;
		
		// COUNT, VALUE and ARGUMENT fields ask setDataelementValues to keep data even where the
		// expression gave no value.
		boolean keepData = Format.COUNT.equals(format) || 
				   Format.VALUE.equals(format) || 
				   Format.ARGUMENT.equals(format);
		Dataelement target = DataelementMapAdapter.setDataelementValues(datagroup, paramDe.getName(), exp, keepData);
		if (!isEditable)
			target.setEditable(false);

		// copy field's values from the datagroup
		// rangeValue holds the shown value, displayValue the actual value
		List<FieldValue> fieldValues = target.getValue();
		for( int k = 0; k < fieldValues.size(); k++) {
			FieldValue fv = (FieldValue)fieldValues.get(k);
			String displayValue = fv.getActualValue();
			String rangeValue = fv.getValue();
			boolean encodeString = false;
			// Normalises each value: both null becomes "", and a null shown value takes the actual
			// value.
			if (rangeValue == null) {
				if (displayValue == null) {
					rangeValue = "";
				} else {
					fv.setValue(displayValue);
					rangeValue = displayValue;
				}
			}
			
			// ARGUMENT fields show the args entry named after the field; only a non-empty result
			// is HTML-encoded.
			if (Format.ARGUMENT.equals(format)) {
				rangeValue = getArgStr(args, target.getName());
				if (! "".equals(rangeValue)) {
					encodeString = true;
				}
			}
			else if (Format.VALUE.equals(format)) {
				// VALUE fields show the expression text itself as a literal, not a looked-up
				// value.
				if (expression != null) {
					rangeValue = expression;
					encodeString = true;
				}
			} else if (Format.DATECATEGORY.equals(format)) {
				// DATECATEGORY runs even on an empty value. The category name becomes the actual
				// value, and the shown text comes from key "emxFoundation.Widget.Date.<category>"
				// in the Foundation suite.
				displayValue = ServiceUtil.getDateCategory(context, rangeValue, args).value();
				Locale locale = (Locale)ServiceUtil.getArg(args, ServiceBase.ARG_LOCALE);
				rangeValue = ServiceBase.getTranslatedValue(context, "Foundation", "emxFoundation.Widget.Date." + displayValue, locale);
			} else if (! "".equals(rangeValue)) {
				if (format == null) { // no format provided
					encodeString = true;
				} else if (Format.USER.equals(format)) {
					displayValue = rangeValue;
					try {
						rangeValue = PersonUtil.getFullName(context, displayValue);
					} catch (FrameworkException e) {
						throw new FoundationException(e);
					}
				} else if (Format.WEEK.equals(format) ||
						Format.MONTH.equals(format) ||
						Format.YEAR.equals(format) ||
						Format.QUARTER.equals(format) ) {
					try {
						// The actual value becomes the date's epoch milliseconds as a string,
						// which keeps values comparable. If parsing fails, the raw text is shown
						// HTML-encoded instead.
						Date date = ServiceUtil.parseMxDate(rangeValue, args);

						displayValue = Long.toString(date.getTime());
						rangeValue =  ServiceUtil.getDateMetric(context, date, format, args);
					} catch (Exception e) {
						encodeString = true;
					}
				} else if (Format.DATE.equals(format) || Format.DATETIME.equals(format) || Format.TIME.equals(format)) {
					// DATE formats the date only, TIME the time only, and DATETIME both.
					boolean dateFormat = Format.DATE.equals(format) || Format.DATETIME.equals(format);
					boolean timeFormat = Format.DATETIME.equals(format) || Format.TIME.equals(format);
					try {
						Date date = ServiceUtil.parseMxDate(rangeValue, args);
						displayValue = Long.toString(date.getTime());
						rangeValue = ServiceUtil.getFormattedDate(context, date, dateFormat, timeFormat, args);
					} catch (Exception e) {
						encodeString = true;
					}
				} else if (Format.ELAPSEDTIME.equals(format)) {
					try {
						Date date = ServiceUtil.parseMxDate(rangeValue, args);
						displayValue = Long.toString(date.getTime());
						rangeValue =  ServiceUtil.getElapsedTime(context, date, args);
					} catch (Exception e) {
						// An unparsable date shows the localised NO_DATE text rather than the raw
						// value.
						rangeValue = ServiceUtil.i18n(context, "emxFoundation.Widget.Date.NO_DATE", args, null);
					}
				} else if (Format.IMAGE.equals(format)) {
					// The value moves into the image slot and the shown text becomes empty.
					fv.setImageValue(rangeValue);
					rangeValue = "";
				} else if (Format.COUNT.equals(format)) {
					// nothing to do
				} else {
					// The remaining formats translate administrative names through a registry; key
					// holds the context the registry needs, such as a policy for states or an
					// attribute for ranges.
					String key = null;
					String registry = null;
					if (Format.TYPE.equals(format)) registry = "Type";
					else if (Format.RELATIONSHIP.equals(format)) registry = "Relationship";
					else if (Format.POLICY.equals(format)) registry = "Policy";
					else if (Format.INTERFACE.equals(format)) registry = "Interface";
					else if (Format.STATE.equals(format)) {
						registry = "State";
						String policyExpression;
						// Derives the policy selectable from the state expression: "to.current"
						// gives "to.policy", and "current" gives "policy". It is cached in
						// reserved on the shared Selectable, so later records reuse it.
						if (de.getReserved() == null) { // find policy because reserved field is null
							int keyIndex = expression.lastIndexOf('.');
							if (keyIndex != -1) policyExpression = expression.substring(0, keyIndex + 1) + "policy";
							else policyExpression = "policy";
							de.setReserved(policyExpression);
						} else policyExpression = de.getReserved();
						key = (String)objectInfo.get(policyExpression);
					} else if (Format.ATTRIBUTE.equals(format)) registry = "Attribute";
					else if (Format.RANGE.equals(format)) {

						// A translation stored by cloneBaseDataWidget under "<field>.<value>" is
						// used first. Otherwise the attribute name is taken from the expression:
						// "attribute[Priority].value" gives "Priority" (start + 10 skips
						// "attribute["), cached in reserved. With no "attribute[" the key stays
						// null.
						String value = paramDe.getName() + "." + rangeValue;
						if (args.containsKey(value)) {
							// get localized version of the range
							displayValue = rangeValue;
							rangeValue = (String)args.get(value);
						} else {
							registry = "Range";
							if (de.getReserved() == null) { // find attribute because reserved field is null
								int startIndex = expression.indexOf("attribute[");
								if (startIndex != -1) {
									int keyIndex = expression.indexOf(']', startIndex);
									key = expression.substring(startIndex + 10, keyIndex);
									de.setReserved(key);
								}
							} else key = de.getReserved();
							
						}
						
						
					} else if (Format.VAULT.equals(format)) registry = "Vault";

					// translate to local language
					if (registry != null) {
						String language = getArgStr(args, ARG_LANGUAGE);
						// The raw admin name is kept as the actual value and the translated name
						// is shown.
						displayValue = rangeValue;
						rangeValue = ServiceUtil.getAdminI18NString(context, key, registry, displayValue, language);
					}
				}
			}
			if (displayValue != null) fv.setActualValue(displayValue);
			if (encodeString) {
				// The value is HTML-encoded, then any supported rich-text tags it contains are
				// decoded again so they still render.
				rangeValue = ESAPI.encoder().encodeForHTML(rangeValue);
				String cleanValue = rangeValue;
                try {
                    if (UIRTEUtil.containsRTETags(context, rangeValue)) {
                    	cleanValue = UIRTEUtil.decodeRTESupportedTags(context, rangeValue);
                    }
                } catch (FrameworkException e) {
    				throw new FoundationException(e);
                }
                rangeValue = cleanValue;
			}
			// Written back on every value, including the empty text set for images.
			fv.setValue(rangeValue);
		}

		Image image = paramDe.getImage();
		// The image value goes into the first field value, which is created when the list is
		// empty. Its size comes from the record key "image_type_<expression>".
		if (image != null) {
	    	// process the image value
	    	String imageExpression = image.getExpression();
	    	Object imageValue = (imageExpression == null)?null:objectInfo.get(imageExpression);
	    	if (imageValue != null) {
	    		FieldValue imageData = null;
				List<FieldValue> list = target.getValue();
				if (!list.isEmpty()) {
		    		imageData = (FieldValue)list.get(0);
				} else {
				    imageData = new FieldValue();
				    target.getValue().add(imageData);
				}
	    		imageData.setImageValue((String)imageValue);
	    		// default size
	    		imageData.setImageSize((ImageSize)objectInfo.get("image_type_" + imageExpression));
	    	}
	    }

		boolean ignoreData = false;
	    
		//  process the url
		Url url = paramDe.getUrl();
		if (url != null) {
	    	String decodedUrlString = url.getPath();
	    	
	    	StringList macros = ServiceDefinition.getMacroSubsitutions(decodedUrlString);
	    	// The macro pieces are concatenated in order. A piece that names a field is replaced
	    	// by that field's URL-encoded value, and any other piece is appended as literal text:
	    	// ["show?id=", "objectId"] with objectId "123" gives "show?id=123".
	    	if (macros != null) {
	        	String diUrlString = "";
	        	for(int i = 0; i < macros.size(); i++) {
		    		String paramName = (String)macros.get(i);
		    		Dataelement targetDe = (Dataelement)input.get(paramName);
					if (targetDe != null) {
			    		// A referenced field that is not yet filled is processed first, for all
			    		// datagroups, so its value is available to read.
			    		if (expressions.indexOf(targetDe.getName()) == -1) {
				    		DataelementMap newDi = new DataelementMap();
				    		newDi.put(targetDe.getName(), targetDe);
			    			processDatagroups(context, datagroups, objectRecords, newDi, expressions, args);
			    		}
			    		String actualValue;
			    		// check and get for null in value list
			    		Dataelement de1 = (Dataelement)datagroup.getDataelements().get(targetDe.getName());
						List<FieldValue> list = de1.getValue();
						if (!list.isEmpty()) {
							// Prefers the actual value; otherwise the shown value is decoded back
							// to raw text before URL encoding.
							if (((FieldValue)list.get(0)).getActualValue() != null)
				    			actualValue = ((FieldValue)list.get(0)).getActualValue();
				    		else {
								String value = ((FieldValue)list.get(0)).getValue();
								if (value == null) {
									actualValue = "";
								} else {
									// decode to get the raw value
									actualValue = ServiceUtil.decode(value);
								}
				    		}
				    		try {
				    		    actualValue = ESAPI.encoder().encodeForURL(actualValue);
				    		} catch (EncodingException cfe) {
				    			throw new FoundationException(cfe);
				    		}
						} else {
			    			// A referenced field with no values blanks the piece and suppresses
			    			// the URL for this record entirely.
			    			actualValue = "";
			    			ignoreData = true;
			    		}
						diUrlString += actualValue;
					} else {
						// nothing specified in the input, process as string
						diUrlString += paramName;
					}
				}
				if (!ignoreData) {
		    		// put the url into the first value node
					List<FieldValue> list = target.getValue();
		    		FieldValue fv = null;
					if (!list.isEmpty()) {
			    		fv = (FieldValue)list.get(0);
					}
					else {
			    		fv = new FieldValue();
				    	target.getValue().add(fv);
					}
					fv.setUrlValue(diUrlString);
				}
			}
		}
	}
}
