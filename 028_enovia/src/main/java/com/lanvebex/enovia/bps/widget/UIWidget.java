/*
 * Builds a filled widget tree for display from a cached widget definition. The public
 * getWidgetData looks up the definition by name. The private recursive getWidgetData then clones
 * each node, runs the node's JPO through executeJPO, turns the returned rows into Datarecord and
 * Datagroup objects, and walks into related records and child containers. cloneWidget copies one
 * definition node and fills field ranges, while getDatarecords, processDatagroups and
 * processDataelements format each data element value by its Format and build macro URLs. One args
 * map is shared by the whole recursion and is changed by executeJPO, and the public entry point
 * runs the build inside one transaction.
 */
package com.lanvebex.enovia.bps.widget;

import com.lanvebex.enovia.bps.widget.jaxb.BaseContainer;
import com.lanvebex.enovia.bps.widget.jaxb.BaseData;
import com.lanvebex.enovia.bps.widget.jaxb.BpsFieldJpo;
import com.lanvebex.enovia.bps.widget.jaxb.BpsWidgetJpo;
import com.lanvebex.enovia.bps.widget.jaxb.CSRFToken;
import com.lanvebex.enovia.bps.widget.jaxb.Chart;
import com.lanvebex.enovia.bps.widget.jaxb.ChartGroup;
import com.lanvebex.enovia.bps.widget.jaxb.Dataelement;
import com.lanvebex.enovia.bps.widget.jaxb.Datagroup;
import com.lanvebex.enovia.bps.widget.jaxb.Datarecord;
import com.lanvebex.enovia.bps.widget.jaxb.Format;
import com.lanvebex.enovia.bps.widget.jaxb.Ifcondition;
import com.lanvebex.enovia.bps.widget.jaxb.Image;
import com.lanvebex.enovia.bps.widget.jaxb.ImageSize;
import com.lanvebex.enovia.bps.widget.jaxb.JPOContainer;
import com.lanvebex.enovia.bps.widget.jaxb.Label;
import com.lanvebex.enovia.bps.widget.jaxb.Location;
import com.lanvebex.enovia.bps.widget.jaxb.Range;
import com.lanvebex.enovia.bps.widget.jaxb.Selectable;
import com.lanvebex.enovia.bps.widget.jaxb.Url;
import com.lanvebex.enovia.bps.widget.jaxb.Value;
import com.lanvebex.enovia.bps.widget.jaxb.Widget;
import com.lanvebex.enovia.bps.widget.jaxbext.DataelementMap;
import com.lanvebex.enovia.bps.widget.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.bps.widget.jaxbext.RelateddataMapAdapter;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.XSSUtil;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.ws.rs.WebApplicationException;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * Holds only static members, so every caller shares the stored home URI and the constants below.
 */
public class UIWidget {

    public static final String WIDGET_JAXB_PATH =  "com.lanvebex.enovia.bps.widget.jaxb";
    public static final String JPO_ARGS = "JPO_ARGS";
    public static final String JPO_WIDGET_ARGS = "JPO_WIDGET_ARGS";
    public static final String JPO_OBJECT_MAP = "JPO_OBJECT_MAP";
    public static final String JPO_WIDGET_FIELD = "JPO_WIDGET_FIELD";
    public static final String JPO_WIDGET_FIELD_KEY = "JPO_WIDGET_FIELD_KEY";
    public static final String JPO_WIDGET_DATA = "JPO_WIDGET_DATA";
    public static final String JPO_BUS_SELECTABLES = "JPO_BUS_SELECTS";
    public static final String JPO_REL_SELECTABLES = "JPO_REL_SELECTS";
    public static final String JPO_ACTION = "bpsAction";
    public static final String EXPAND_ACTION = "expand";
    /**
     * Argument keys read from the shared args map. ARG_LOCALE must hold a Locale, because
     * getTranslatedLabel casts it, and ARG_LANGUAGE is the language passed for admin name
     * translation.
     */
    public static final String ARG_WIDGET_NAME = "arg_widget_name";    
    public static final String ARG_LOCALE = "arg_locale";
    public static final String ARG_REQUEST = "arg_request";
    public static final String ARG_LANGUAGE = "arg_language";
    public static final String ARG_HOME_URI = "arg_enovia_uri";
    public static final String ARG_BASE_URI = "arg_uri";
    public static final String ARG_BASE_REST_URI = "arg_rest_uri";
    public static final String ARG_TIME_ZONE = "arg_timezone";
    public static final String ARG_OBJECT_LIMIT = "bps_objLimit";
    
    protected static final String ARG_DEBUG = "debug";   
    protected static final String ARG_MX_DF = "arg_mx_df";    
    protected static final String ARG_USER_DF = "arg_user_df";
    protected static final String ARG_USER_DTF = "arg_user_dtf";
    protected static final String ARG_USER_TF = "arg_user_tf";    
    protected static final String ARG_CAL = "arg_cal"; 
    /**
     * executeJPO removes these four keys before every JPO call, so a value set for one widget's
     * JPO does not carry over to the next widget using the same args map.
     */
    protected static final String ARG_LEAF_CHECK = "arg_leaf_check";
    protected static final String ARG_IGNORE_LEVEL = "arg_ignore_level";
    protected static final String ARG_FIXED_LEVELS = "arg_fixed_levels";
    protected static final String ARG_OBJ_ACCESS = "arg_obj_access";
    
    protected static final String _version = "2.2: ";

    public static final char    _cValueSep = 0x7;
    /**
     * Holds the same separator as a one-character String, for use with String methods.
     */
    public static final String  _sValueSep = String.valueOf(_cValueSep);
    
    /**
     * Shared by every caller in the JVM. setEnoviaHomeURI(Map) fills it only while it is still
     * null, but the public setter overwrites it unconditionally.
     */
    private static String _enoviaHomeURI = null;
    
    public static final String SELECT_PHYSICAL_ID = "physicalid";
    public static final String SELECT_SELECTED = "selected";
    public static final String SELECT_TEMP_ID = "tempid";
    
    protected static final String EMPTY_STRING = "";
    
    protected static final String TRUE_STRING = "TRUE";
    protected static final String FALSE_STRING = "FALSE";
    
    /**
     * Keys read from each Map item a range JPO returns in cloneWidget.
     */
    public static final String KEY_RANGE_DISPLAY = "display";
    public static final String KEY_RANGE_VALUE = "value";
    public static final String KEY_RANGE_DEFAULT = "default";
    public static final String KEY_RANGE_HELP_INFO = "helpinfo";
    public static final String KEY_RANGE_PRIVATE_INFO = "privateinfo";
    public static final MapList EMPTY_MAPLIST = new MapList();
    
    public static String getEnoviaHomeURI(){
        return _enoviaHomeURI;
    }
    
    public static void setEnoviaHomeURI(String enoviaHomeURI){
        _enoviaHomeURI = enoviaHomeURI;
    }
    
    /**
     * Takes ARG_HOME_URI from the map only while no URI is stored, so the first non-null value
     * wins. A null map leaves the field as it is, and while the field stays null a later call can
     * still set it.
     */
    protected static void setEnoviaHomeURI(Map<String,Object> programMap ) {
        if(programMap != null){
            if (getEnoviaHomeURI() == null) { 
                 setEnoviaHomeURI((String) programMap.get(ARG_HOME_URI));
            }
        }
         
    }
    
    /**
     * Both argument readers delegate to UIWidgetUtil. Callers in this class test getArgStr results
     * against an empty string before using them.
     */
    public static Object getArg(Map<String,Object> map, String key) {
        return UIWidgetUtil.getArg(map, key);
    }
    
    public static String getArgStr(Map<String,Object> map, String key) {
        return UIWidgetUtil.getArgStr(map, key);
    }
        
    /**
     * Looks up key in the given suite's resource bundle for the locale; used here for label and
     * chart text.
     */
    public static String getTranslatedValue(Context context, String suite, String key, Locale locale) {
        return EnoviaResourceBundle.getProperty(context, suite, key, locale);
    }
    
    /**
     * Returns the label unchanged when the label or its text is null. Otherwise it returns a copy
     * whose text is the translation of the original text, looked up in the label's registered
     * suite with the Locale stored under ARG_LOCALE.
     */
    protected static com.lanvebex.enovia.bps.widget.jaxb.Label getTranslatedLabel(Context context, 
            com.lanvebex.enovia.bps.widget.jaxb.Label widgetLabel, Map<String,Object> args) throws Exception {
        String value, labelStr = null;
        com.lanvebex.enovia.bps.widget.jaxb.Label label = widgetLabel;
        if (widgetLabel != null) {
            labelStr = widgetLabel.getText();
        }
        if (labelStr != null) {
            value = getTranslatedValue(context, widgetLabel.getRegisteredSuite(), labelStr, 
                    (Locale)getArg(args,ARG_LOCALE));
            // Copying before setText leaves widgetLabel untouched. Writing into it directly would
            // replace the key with translated text, and a second translation would then look up
            // that translated text as a key.
            label =  (com.lanvebex.enovia.bps.widget.jaxb.Label)
                    UIWidgetUtil.copyObject(widgetLabel, null);
            label.setText(value);
        }
        return label;
    }
    
    /**
     * Returns new chart widgets with translated labels and leaves the input list and its charts
     * unchanged. Each ChartGroup is copied and its child list is replaced by the recursively
     * translated children, so nesting of any depth is handled. Every other entry is cast to Chart
     * and also gets its sub-header translated. An empty list is returned as it is, not copied.
     */
    protected static List<Widget> translateChartLabels(Context context, List<Widget> charts, 
            Map<String,Object> args) throws Exception {
        Object widget = null;
        if (charts.size() == 0) {
            return charts;
        }
        List<Widget> newCharts = new ArrayList<Widget>(charts.size());
        for (Widget chart : charts) {
            if (chart instanceof ChartGroup) {
                ChartGroup group = (ChartGroup)UIWidgetUtil.copyObject(chart, null);
                List<Widget> subCharts = translateChartLabels(context, group.getCharts(), args);
                // Clearing first makes the copied group hold only the translated children.
                group.getCharts().clear();
                group.getCharts().addAll(subCharts);
                widget = group;
            } else {
                Chart chartElement = (Chart)UIWidgetUtil.copyObject(chart, null);
                chartElement.setSubHeader(getTranslatedLabel(context, chartElement.getSubHeader(), args));
                widget = chartElement;
            }
            // The label is set after the add and still takes effect, because the list holds the
            // same object.
            newCharts.add((Widget)widget);
            ((Widget)widget).setLabel(getTranslatedLabel(context, ((Widget)widget).getLabel(), args));
        }
        return newCharts;
    }
    
    /**
     * Makes UIWidgetDefinition load the widget definitions again, passing a null name and a true
     * flag.
     */
    public static void reloadCache(Context context) throws Exception {
        UIWidgetDefinition.loadWidgets(context, null, true);
    }

    /**
     * Entry point that builds the filled widget tree for the named definition inside a
     * transaction. A null args map is replaced by an empty one, because the recursion and
     * executeJPO put and remove entries in it. On success the transaction is committed. On any
     * failure it is aborted and the cause is rethrown wrapped in a plain Exception, with a stack
     * trace printed unless the cause is a WebApplicationException. Client tasks on the context are
     * cleared in every case.
     */
    public static Widget getWidgetData(Context context, String name, Map<String,Object> args) throws Exception {
        Widget widget = null;
       // The value from isDebugEnabled is handed through the whole recursion to each debug call of
       // this build.
       long timer = UIWidgetUtil.isDebugEnabled(args);
        if (args == null) {
            args = new HashMap<String,Object>(0);
        }
        ContextUtil.startTransaction(context,true);
        try {
            UIWidgetUtil.debug( "Start of getWidgetData: ", timer );
            widget = UIWidgetDefinition.getWidgetDefinition(context, name, args);
            // Starts the recursion at the root with no parent and no data groups, so the root's
            // JPO runs without inherited rows and the root widget is returned.
            widget = getWidgetData(context, widget, null, null, args, timer);
            ContextUtil.commitTransaction(context);
            UIWidgetUtil.debug( "End of getWidgetData: ", timer );
        } catch (Exception e) {
            if (!(e instanceof WebApplicationException)) {
                e.printStackTrace();
            }
            ContextUtil.abortTransaction(context);
            throw new Exception(e);
        } finally {
            context.clearClientTasks();
        }
        return widget;
    }

    /**
     * Builds one node and its subtree. A Location gets its URL from the request arguments. A
     * BaseContainer runs its JPO, turns the first result list into data groups and hands them to
     * its licensed sub-widgets; a Datarecord builds its rows and related records here instead. The
     * new node is then attached to parent: a Datarecord becomes the parent's datarecords with a
     * CSRF token, and other nodes are added as sub-widgets. The root call, with a null parent,
     * only returns the node.
     */
    private static Widget getWidgetData(Context context, Widget widgetStructure, Widget parent, 
            List<Datagroup> dataGroups, Map<String,Object> args, long timer ) throws Exception {
        Widget newWidget = cloneWidget(context, widgetStructure, null, args);
        if (newWidget instanceof Location) {
            // DefaultLocation is decoded as UTF-8 before the category is inserted, so the '?'
            // search works on the decoded text.
            String location = getArgStr(args,"DefaultLocation");
            if (!"".equals(location)) {
                location = URLDecoder.decode(location,"UTF-8");
                String category = getArgStr(args, "DefaultCategory");
                if (!"".equals(category)) {
                    // DefaultCategory becomes the first query parameter. Example: page.jsp?id=5
                    // with category Docs gives page.jsp?DefaultCategory=Docs&id=5, and page.jsp
                    // gives page.jsp?DefaultCategory=Docs. The category is inserted without
                    // encoding.
                    int index = location.indexOf("?");
                    if (index != -1) {                    
                        location = location.substring(0, index+1) + 
                                   "DefaultCategory=" + category + "&" +
                                   location.substring(index+1);
                    } else {
                        location = location + "?DefaultCategory=" + category;
                    }
                }
                Url url = new Url();
                url.setPath(location);
                ((Location)newWidget).setUrl(url);
            }
        } else if (widgetStructure instanceof BaseContainer) {
            // Starts with the parent's groups, so a container whose JPO returns nothing passes the
            // inherited groups on to its sub-widgets.
            List<Datagroup> data = dataGroups;
            List<MapList> results = executeJPO(context, widgetStructure, dataGroups, args, false, timer);
            if (results != null && results.size()>0) {
                // A container uses only the first result list; related records are handled
                // separately in processRelatedRecords.
                MapList objects = results.get(0);
                if (widgetStructure instanceof Datarecord) {
                    UIWidgetUtil.debug( "..building datarecords: ", timer );
                    data = 
                        getDatarecords(context, (Datarecord)widgetStructure, (Datarecord)newWidget, objects, args, timer);
                    UIWidgetUtil.debug( "..building datarecords - done: ", timer );
                    if (data.size() > 0) {
                        // Related records are fetched only when at least one row was built,
                        // because each related result list is paired with one of these groups.
                        processRelatedRecords(context, widgetStructure, data, args, timer);
                    }
                } else {
                    // For containers that are not records, the rows are built into a temporary
                    // Datarecord and flattened into a list of groups, which only serves as input
                    // for the sub-widgets.
                    Datarecord temp = 
                        UIWidgetUtil.getDatarecords(objects, null, args);
                    data = UIWidgetUtil.getAllObjects(temp);
                }
            }
            // A Datarecord's sub-widgets are its related records, which were handled above, so
            // only other containers recurse here.
            if (!(widgetStructure instanceof Datarecord)) {
                List<Widget> subWidgets = UIWidgetDefinition.getSubWidgets(widgetStructure);
                for (int st=0; st < subWidgets.size(); ++st) {
                    Widget subWidget = (Widget)subWidgets.get(st);
                    // Sub-widgets that fail the license check are skipped and never appear in the
                    // output.
                    if (UIWidgetUtil.checkLicense(context, subWidget)) {
                        getWidgetData(context, subWidget, newWidget, data, args, timer);
                    }
                }
            }
        }
        // The label is translated from the definition node, not the clone. A null result leaves
        // whatever label the clone already had.
        com.lanvebex.enovia.bps.widget.jaxb.Label label = 
            getTranslatedLabel(context, widgetStructure.getLabel() , args);
        if (label != null) {
            newWidget.setLabel(label);
        }
        if (parent == null) {
            return newWidget;
        } else if (newWidget instanceof Datarecord) {
            ((JPOContainer)parent).setDatarecords((Datarecord)newWidget);
            // The record set replaces the parent's datarecords and carries a CSRF token from
            // UIWidgetUtil. The parent is cast to JPOContainer, so a Datarecord has to sit under a
            // JPOContainer.
            CSRFToken csrfToken = 
                UIWidgetUtil.getCSRFKey(context,args);
            ((Datarecord)newWidget).setCsrf(csrfToken);
        } else if (parent instanceof BaseContainer) {
            // Any other node under a container is added through UIWidgetDefinition with position
            // -1. A node under a parent that is not a container is built but not attached.
            UIWidgetDefinition.addSubWidget(parent, newWidget,-1);
        }
        return newWidget;
    }
    
    /**
     * Runs the widget's JPO through UIWidgetData.getObjects and returns its result lists, or null
     * when the widget has no JPO. Before the call it resets the per-JPO keys in args. Object
     * access is set to the JPO's edit mask only when editLink is TRUE, where a null editLink
     * counts as false. Ignore level is always set from the JPO.
     */
    private static List<MapList> executeJPO(Context context, Widget widgetStructure, 
            List<Datagroup> dataGroups, Map<String,Object> args, boolean related, long timer) throws Exception {
        List<MapList> returnList = null;
        boolean editLink = false;
        BpsWidgetJpo jpo = UIWidgetDefinition.getJPO(widgetStructure);
        if (jpo != null) {
            // The args map is shared by every node, so values left by the previous JPO are removed
            // first.
            args.remove(ARG_LEAF_CHECK);
            args.remove(ARG_IGNORE_LEVEL);
            args.remove(ARG_FIXED_LEVELS);
            args.remove(ARG_OBJ_ACCESS);
            if (jpo.isEditLink() != null && jpo.isEditLink()) {
                editLink = true;
                args.put(ARG_OBJ_ACCESS, jpo.getEditMask());
            }
            args.put(ARG_IGNORE_LEVEL, jpo.isIgnoreLevel());
            returnList = UIWidgetData.getObjects(context, jpo, widgetStructure, dataGroups,
                    args, editLink, related, timer);            
        }  
        return returnList;
    }
    
    /**
     * Fills related records under each data group, level by level. For each related sub-widget the
     * JPO runs with related set to true, and result list st is paired with dataGroups.get(st), so
     * the JPO must return at most one list per group in the same order. Each list becomes a cloned
     * Datarecord that carries the group's ids and is attached to that group. All groups built at
     * this level are passed to a recursive call for the related widget's own related sub-widgets.
     * A null result skips the deeper levels for that widget.
     */
    private static void processRelatedRecords(Context context, Widget widgetStructure, List<Datagroup> dataGroups, 
            Map<String,Object> args, long timer) throws Exception {
        List<Widget> relatedWidgets = UIWidgetDefinition.getSubWidgets(widgetStructure);
        for (int count = 0; count < relatedWidgets.size(); ++count) {
            Widget relatedWidget = relatedWidgets.get(count);
            UIWidgetUtil.debug( "..Start of related objects-" + relatedWidget.getName() + ": ", timer );
            List<MapList> relatedResults = executeJPO(context, relatedWidget, dataGroups, args, true, timer);
            if (relatedResults != null) {
                // Collects the groups built under every parent group, so the next level makes one
                // JPO call for all of them.
                List<Datagroup> relGroups = new ArrayList<Datagroup>(dataGroups.size()); 
                for (int st = 0; st < relatedResults.size(); ++st) {
                    MapList relList = relatedResults.get(st);
                    Datagroup relObj = dataGroups.get(st);
                    // Passing relObj makes the clone take the parent group's object id, physical
                    // id, relationship id, temp id and bus type.
                    Widget newWidget = cloneWidget(context, relatedWidget, relObj, args);
                    RelateddataMapAdapter.addRelatedData(relObj, (Datarecord)newWidget);
                    List<Datagroup> objects = getDatarecords(context, 
                            (Datarecord)relatedWidget, (Datarecord)newWidget, relList, args, 0);
                    relGroups.addAll(objects);
                }
                UIWidgetUtil.debug( "..End of related objects:   ", timer );
                processRelatedRecords(context, relatedWidget, relGroups, args, timer);
            } else {
                UIWidgetUtil.debug( "..End of related objects:   ", timer );
            }
        }
    }
    
    /**
     * Makes a fresh node of the definition's class for one request. Data fields (BaseData) are
     * fully copied, and their range JPO, if any, runs to fill the choices. Other nodes get only
     * selected properties, plus translated charts for JPO containers and ids from relObj or the
     * objectId argument. The unchecked cast covers the Map items a range JPO may return.
     */
    @SuppressWarnings("unchecked")
    private static Widget cloneWidget(Context context, Widget widgetStructure, Datagroup relObj, 
            Map<String,Object> args) throws Exception {
        // Reflection needs an accessible no-argument constructor on every widget class.
        Widget newWidget = widgetStructure.getClass().newInstance();
        Url url = widgetStructure.getUrl();
        // A URL containing macros is left off, because processDataelements builds the real URL for
        // each row from data element values. A plain URL is set on the new node as it is.
        if (url != null && UIWidgetDefinition.getMacroSubsitutions(url.getPath()) == null) {
            newWidget.setUrl(url);
        }
        
        if (newWidget instanceof BaseData) {
            // create a different copy for Field data
            UIWidgetUtil.copyObject(widgetStructure, newWidget);
            ((BaseData)newWidget).setFieldjpo(null);
            
            // change image
            if (((BaseData)newWidget).getImage() != null) {
                // Replaces the copied Image with a new one that carries only default, size, width
                // and height; all other Image properties are dropped.
                Image image = new Image();
                image.setDefault(((BaseData)newWidget).getImage().getDefault());
                image.setSize(((BaseData)newWidget).getImage().getSize());
                image.setWidth(((BaseData)newWidget).getImage().getWidth());
                image.setHeight(((BaseData)newWidget).getImage().getHeight());
                ((BaseData)newWidget).setImage(image);
            }
            Range range = ((BaseData)newWidget).getRange();
            if (range != null && range.getRangejpo() != null) {
                BpsFieldJpo rangejpo = range.getRangejpo();
                try {
                    // The new Range is set on the field before the JPO runs, so if the JPO throws,
                    // the field keeps the definition's static items and any items added before the
                    // failure.
                    Range newRange = new Range();
                    ((BaseData)newWidget).setRange(newRange);
                    // Static items from the definition come first, followed by the JPO items in
                    // the order returned.
                    newRange.getItem().addAll(range.getItem());
                    List<?> items = (List<?>)UIWidgetData.invokeJPO(context, null, null, 
                            rangejpo, null, args, null, null);
                    // A String item sets only the value. A Map item supplies display, value, help
                    // and private info under the KEY_RANGE keys. Example: a Map with display Red
                    // and no value yields display Red and value Red.
                    for (int i= 0;i < items.size(); i++) {
                        Range.Item item = new Range.Item();
                        Object itemObject = items.get(i);
                        if (itemObject instanceof String) {
                            item.setValue((String)itemObject);
                        } else if (itemObject instanceof Map) {
                            Map<String,Object> itemData = (Map)itemObject;
                            item.setDisplay((String)itemData.get(KEY_RANGE_DISPLAY));
                            item.setValue((String)itemData.get(KEY_RANGE_VALUE));
                            item.setHelpinfo((String)itemData.get(KEY_RANGE_HELP_INFO));
                            item.setPrivateinfo((String)itemData.get(KEY_RANGE_PRIVATE_INFO));
                        }
                        // An item with neither display nor value, including an item of any other
                        // type, stops the loop. That item and all later ones are dropped, while
                        // earlier ones stay.
                        if (item.getDisplay() == null && item.getValue() == null) {
                            System.out.println("Invalid returned data for field jpo: " + 
                                    rangejpo.getClassname() + ":" + rangejpo.getFunction());
                            break;
                        }
                        if (item.getDisplay() == null) {
                            item.setDisplay(item.getValue());
                        } else if (item.getValue() == null) {
                            item.setValue(item.getDisplay());
                        }
                        newRange.getItem().add(item);
                    }
                } catch (Exception excp) {
                  System.out.println("Unable to execute range jpo for field: " + 
                          newWidget.getName() + " - JPO: " + rangejpo.getClassname() + ":" + 
                          rangejpo.getFunction());
                }
            }
        } else {
            // Only these properties are copied here. Sub-widgets and data are added later by the
            // caller.
            newWidget.setName(widgetStructure.getName());
            newWidget.setView(widgetStructure.getView());
            if (widgetStructure instanceof JPOContainer) {
                ((JPOContainer)newWidget).setAvailableViews(((JPOContainer)widgetStructure).getAvailableViews());
                // Charts are translated copies, so the definition keeps its untranslated labels.
                List<Widget> charts = 
                    translateChartLabels(context, ((JPOContainer)widgetStructure).getCharts(), args);
                ((JPOContainer)newWidget).getCharts().addAll(charts);
            }
            if (widgetStructure instanceof Datarecord) {
                ((Datarecord)newWidget).setEditLink(((Datarecord)widgetStructure).isEditLink());
            }
            if (widgetStructure instanceof Ifcondition) {
                ((Ifcondition)newWidget).setField(((Ifcondition)widgetStructure).getField());
                ((Ifcondition)newWidget).setValue(((Ifcondition)widgetStructure).getValue());
            }
            newWidget.setCustom(widgetStructure.getCustom());
            newWidget.setHidden(widgetStructure.isHidden());
            newWidget.setLabel(widgetStructure.getLabel());
            // Related records take their identity from the parent data group. Other nodes take
            // objectId from the request arguments when it is present and not empty.
            if (relObj != null) {
                newWidget.setObjectId(relObj.getObjectId());
                newWidget.setPhysicalId(relObj.getPhysicalId());
                newWidget.setRelId(relObj.getRelId());
                newWidget.setTempId(relObj.getTempId());
                newWidget.setBusType(relObj.getBusType());
            } else {
                String objectId = getArgStr(args, "objectId");
                if (objectId != null && !"".equals(objectId)) {
                    newWidget.setObjectId(objectId);                    
                }
            }
        }
        // Style is copied and license is cleared for every node type, so license data never
        // reaches the output.
        newWidget.setStyle(widgetStructure.getStyle());
        newWidget.setLicense(null);
        return newWidget;
    }

    /**
     * Builds one Datagroup per row of datarecords inside newWidget and returns them. The data
     * elements of the definition's first data group are then evaluated for every row, so the
     * definition must have at least one data group. When the definition has sort keys, the groups
     * held by newWidget are sorted after the values are formatted.
     */
    protected static List<Datagroup> getDatarecords(Context context, Datarecord widgetStructure, 
            Datarecord newWidget, MapList datarecords, Map<String,Object> args, long timer) throws Exception {
        newWidget.setName(widgetStructure.getName());
        List<Datagroup> results = 
            UIWidgetUtil.getDatarecords(datarecords, null, newWidget, args, false);
        if (results.size() > 0) {
            // Rows and groups are paired by index, so results must follow the order of
            // datarecords.
            processDatagroups(context, results, datarecords, 
                    widgetStructure.getDatagroups().get(0).getDataelements(), null, args);
            if (widgetStructure.getSortKeys().size() != 0) {
                UIWidgetUtil.debug( "..Start of sort: ", timer );
                UIWidgetData.sortWidgetRecords(newWidget.getDatagroups(), 
                        widgetStructure.getSortKeys(), null);
                UIWidgetUtil.debug( "..End of sort:   ", timer );

            }
        }
        return results;
    }

    /**
     * Evaluates each data element for every group, pairing group st with row st of datarecords.
     * processed holds the names already done and is shared with the recursive calls made for URL
     * macros. As a result, each element is evaluated once per chain, even when another element's
     * URL needs it first. A null processed list starts a new chain.
     */
    private static void processDatagroups(Context context, List<Datagroup> newDatagroups,
            MapList datarecords, DataelementMap dataElements, List<String> processed, 
            Map<String,Object> args) throws Exception {
        if (processed == null) {
            processed = new ArrayList<String>(dataElements.size());
        }
        for (Dataelement dataElement : dataElements.values()) {
            String peName = dataElement.getName();
            // Skipping names already in processed avoids evaluating an element a second time after
            // a macro forced it early.
            if (processed.indexOf(peName) != -1) {
                continue;
            }
            processed.add(peName);
            for (int st=0;st<newDatagroups.size();st++) {
                processDataelements(context, newDatagroups, datarecords, dataElements, 
                        processed, args, dataElement, newDatagroups.get(st), 
                        (Map<?,?>)datarecords.get(st));
            }
        }
    }

    /**
     * Writes one data element's values into one group. The raw value is read from the row by the
     * selectable's expression and stored through DataelementMapAdapter. Each Value is then
     * formatted by Format: dates, users, admin names and date metrics get display text, while the
     * raw value is kept as the actual value. Afterwards an image value and a macro URL are added
     * to the first Value when the element defines them. A TRANSIENT element is not stored at all.
     */
    private static void processDataelements(Context context, List<Datagroup> newDatagroups,
            MapList datarecords, DataelementMap dataElements, List<String> processed,
            Map<String,Object> args, Dataelement dataElement, Datagroup newDatagroup, 
            Map<?,?> datarecord) throws Exception {
        Object mqlData = null;
        // def drops to 0 when the row's edit mask column reads FALSE in any letter case; any other
        // value, or a missing one, keeps the element editable.
        int def = 1;
        Selectable expressions = dataElement.getSelectable();

        Format format = null;
        String expression = null;
        if (expressions != null) {
            format = expressions.getFormat();
            expression = expressions.getExpression();
            if (expression != null) {
                mqlData = datarecord.get(expression);
            }
            if (expressions.getEditMask() != null) {
                String editable = (String)datarecord.get(expressions.getEditMask());
                if (FALSE_STRING.equalsIgnoreCase(editable)) {
                    def = 0;
                }

            }
        }
        if (Format.TRANSIENT.equals(format)) {
            return;
        }
        // The flag is true for the COUNT, VALUE and ARGUMENT formats and is passed to
        // setDataelementValues as it is.
        Dataelement newDataElement = DataelementMapAdapter.setDataelementValues(newDatagroup, (String)dataElement.getName(), 
                mqlData, (Format.COUNT.equals(format) || Format.VALUE.equals(format) || Format.ARGUMENT.equals(format)));
        if (def == 0) {
            newDataElement.setEditable(false);
        }
        List<Value> values = newDataElement.getValue();
        for (int v=0;v<values.size();v++) {
            Value value = values.get(v);
            String output = value.getValue();
            String actualValue = value.getActualValue();
            
            // A Value with no display text falls back to its actual value, or to an empty string
            // when both are null. Only the first case writes the text back to the Value before
            // formatting.
            if (output == null) {
                if (actualValue == null) {
                    output = EMPTY_STRING;
                } else {
                    value.setValue(actualValue);
                    output = actualValue;
                }
            }
            boolean htmlEncode = false;
            // ARGUMENT takes its text from the request argument named like the element, and VALUE
            // uses the selectable expression itself as literal text. Both are HTML-encoded, except
            // an empty ARGUMENT result.
            if (Format.ARGUMENT.equals(format)) {
                output = getArgStr(args, newDataElement.getName());
                if (!"".equals(output)) {
                    htmlEncode = true;
                }
            } else if (Format.VALUE.equals(format)) {
                if (expression != null) {
                    output = expression;
                    htmlEncode = true;
                }
            } else if (!"".equals(output)) {
                if (format == null) {
                    htmlEncode = true;
                } else if (Format.USER.equals(format)) {
                    htmlEncode = true;
                    actualValue = output;
                    output = PersonUtil.getFullName(context, (String)actualValue);
                } else if (Format.WEEK.equals(format) || Format.MONTH.equals(format) || 
                           Format.YEAR.equals(format) || Format.QUARTER.equals(format)) {
                    // Period formats keep the date as epoch milliseconds in the actual value and
                    // show the week, month, year or quarter. Text that cannot be parsed is shown
                    // as it is, HTML-encoded.
                    try {
                        Date date = UIWidgetUtil.parseMxDate(output, args);
                        actualValue = Long.toString(date.getTime());
                        output = UIWidgetUtil.getDateMetric(context, date, format, args);
                    } catch (Exception excp) {
                        htmlEncode = true;
                    }
                } else if (Format.DATE.equals(format) || Format.DATETIME.equals(format) || Format.TIME.equals(format)) {
                    // DATE shows only the date, TIME only the time and DATETIME both. The actual
                    // value becomes epoch milliseconds as a decimal string; for example, one day
                    // after the epoch gives 86400000.
                    boolean displayDate = 
                            (Format.DATE.equals(format) || Format.DATETIME.equals(format));
                    boolean displayTime = 
                            (Format.DATETIME.equals(format) || Format.TIME.equals(format));
                    try {
                        Date date = UIWidgetUtil.parseMxDate(output, args);
                        actualValue = Long.toString(date.getTime());
                        output = UIWidgetUtil.getFormattedDate(context, date, displayDate, displayTime, args);
                    } catch (Exception excp) {
                        htmlEncode = true;
                    }
                } else if (Format.DATECATEGORY.equals(format)) {
                    output = UIWidgetUtil.getDateCategory(context, output, args);
                } else if (Format.ELAPSEDTIME.equals(format)) {
                    // A date that cannot be parsed shows the localized no-date text instead of the
                    // raw value.
                    try {
                        Date date = UIWidgetUtil.parseMxDate(output, args);
                        actualValue = Long.toString(date.getTime());
                        output = UIWidgetUtil.getElapsedTime(context, date, args);
                    } catch (Exception excp) {
                        output = UIWidgetUtil.i18n(context,"emxFramework.Widget.Date.NO_DATE",args,null);
                    }
                } else if (Format.IMAGE.equals(format)) {
                    // IMAGE moves the text into the image value and clears the display text.
                    value.setImageValue(output);
                    output = EMPTY_STRING;
                } else if (!Format.COUNT.equals(format)) {
                    String type = null;
                    String admin = null;
                    if (Format.TYPE.equals(format)) {
                        type = "Type";
                    } else if (Format.RELATIONSHIP.equals(format)) {
                        type = "Relationship";
                    } else if (Format.POLICY.equals(format)) {
                        type = "Policy";
                    } else if (Format.STATE.equals(format)) {
                        type = "State";
                        Object expression2 = null;
                        // the policy selectable sits beside the state selectable
                        if (expressions.getReserved() == null) {
                            // The policy column is taken from beside the state column and cached
                            // in reserved for later rows. Example: from[Rel].to.current gives
                            // from[Rel].to.policy, and current gives policy.
                            int index = expression.lastIndexOf('.');
                            if (index != -1) {
                                expression2 = expression.substring(0, index+1) + "policy";
                            } else {
                                expression2 = "policy";
                            }
                            expressions.setReserved((String)expression2);
                        } else {
                           expression2 = expressions.getReserved();
                        }
                        // The row's policy name is passed along, so the state name is translated
                        // within its policy.
                        admin = (String)datarecord.get((String)expression2);
                    } else if (Format.ATTRIBUTE.equals(format)) {
                        type = "Attribute";
                    } else if (Format.RANGE.equals(format)) {
                        type = "Range";
                        if (expressions.getReserved() == null) {
                            // The attribute name is cut from between attribute[ and the next ],
                            // where 10 is the length of attribute[. Example:
                            // attribute[Color].value gives Color. An expression without attribute[
                            // leaves admin null and caches nothing, so the search repeats on every
                            // row.
                            int index = expression.indexOf("attribute[");
                            if (index != -1) {
                                admin = expression.substring(index +10, expression.indexOf(']', index));
                                expressions.setReserved(admin);
                            }
                        } else {
                            admin = expressions.getReserved();
                        }
                    } else if (Format.VAULT.equals(format)) {
                        type = "Vault";
                    }
                    if (type != null) {
                        String lang = (String)getArgStr(args, ARG_LANGUAGE);
                        // The untranslated name is kept as the actual value.
                        actualValue = output;
                        output = UIWidgetUtil.getAdminI18NString(context, admin, type, 
                                actualValue, lang);
                    }
                }
                // actualValue is written back only on the non-empty path; a null leaves the
                // Value's stored actual value in place.
                if (actualValue != null) {
                    value.setActualValue(actualValue);
                }
            }
            // Encoding runs last, so flagged text reaches the page HTML-escaped after any
            // translation.
            if (htmlEncode) {
                output = XSSUtil.encodeForHTML( context, output );
            }            
            value.setValue(output);
        }
        // The image column read through the image expression goes onto the first Value, which is
        // created when the element has none. Its size is read from the row under image_type_
        // followed by the expression.
        Image image = dataElement.getImage();
        if (image != null) {
            String imageId = image.getExpression();
            String imageValue = imageId == null ? null : (String)datarecord.get(imageId);
            if (imageValue != null) {
                Value imageValue2;
                List<Value> values2 = newDataElement.getValue();
                if (values2.size() > 0) {
                    imageValue2 = values2.get(0);
                } else {
                    imageValue2 = new Value();
                    newDataElement.getValue().add(imageValue2);
                }
                // handle image value
                imageValue2.setImageValue(imageValue);
                imageValue2.setImageSize((ImageSize)datarecord.get("image_type_" + imageId));
            }
        }            
        StringList tokens = null;
        boolean nullValue = false;
        Url url = dataElement.getUrl();
        if (url != null) {
            // Each token of the URL path is either a data element name, which is replaced by that
            // element's URL-encoded value in this group, or literal text appended as it is.
            // Example: tokens A, -x and B, where elements A and B hold 1 and 2, give 1-x2.
            tokens = UIWidgetDefinition.getMacroSubsitutions(url.getPath());
            if (tokens != null) {
                String str = "";
                for (int count = 0; count < tokens.size(); ++count) {
                    String macro = (String)tokens.get(count);
                    Dataelement peTmp = dataElements.get(macro);
                    if (peTmp != null) {
                        // A referenced element that has not been evaluated yet is processed first
                        // for every group, so its value exists here.
                        if (processed.indexOf(peTmp.getName()) == -1) {
                            DataelementMap dataElements2 = new DataelementMap();
                            dataElements2.put((String)peTmp.getName(), peTmp);
                            processDatagroups(context, newDatagroups, datarecords, 
                                    dataElements2, processed, args);
                        }
                        String value2 = "", value3 = null;
                        Dataelement deTmp = (Dataelement)newDatagroup.getDataelements().get((String)peTmp.getName());
                        List<Value> values3 = deTmp == null ? new ArrayList<Value>() : deTmp.getValue();
                        if (values3.size() > 0) {
                            // The actual value is preferred. Otherwise the display text, which may
                            // have been HTML-encoded above, is passed through UIWidgetUtil.decode
                            // before URL encoding.
                            if (((Value)values3.get(0)).getActualValue() != null) {
                                value3 = ((Value)values3.get(0)).getActualValue();
                            } else {
                                value3 = ((Value)values3.get(0)).getValue();
                                if (value3 == null) {
                                    value3 = "";
                                }else {
                                    value3 = UIWidgetUtil.decode(value3);
                                }
                            }
                            value2 = XSSUtil.encodeForURL(context, value3);
                        } else {
                          // A referenced element with no values in this group marks the URL as
                          // incomplete, and no URL is set for this row.
                          nullValue = true;
                        }
                        str = str + value2;
                    }
                    else {
                      str = str + macro;
                    }
                }
                // The built URL goes on the first Value, which is created when missing.
                if (!nullValue) {
                    Value value4;
                    List<Value> values4 = newDataElement.getValue();
                    if (values4.size() > 0) {
                        value4 = (Value)values4.get(0);
                    } else {
                        value4 = new Value();
                        newDataElement.getValue().add(value4);
                    }
                    value4.setUrlValue(str);
                }
            }
        }
            
    }
    
    /**
     * Returns a new MapList holding a single empty HashMap.
     */
    public static MapList getTempList(Context context, String[] args) { 
        MapList tempList = new MapList();
        Map<String,String> objectMap = new HashMap<String,String>();
        tempList.add(objectMap);
        return tempList; 
    }    
}
