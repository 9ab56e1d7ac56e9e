package com.lanvebex.enovia.bps.widget;

import com.lanvebex.enovia.bps.widget.jaxb.BaseContainer;
import com.lanvebex.enovia.bps.widget.jaxb.BaseData;
import com.lanvebex.enovia.bps.widget.jaxb.BaseReference;
import com.lanvebex.enovia.bps.widget.jaxb.BpsContainerJpo;
import com.lanvebex.enovia.bps.widget.jaxb.BpsExpandJpo;
import com.lanvebex.enovia.bps.widget.jaxb.BpsFieldJpo;
import com.lanvebex.enovia.bps.widget.jaxb.BpsFieldJpo.Arg;
import com.lanvebex.enovia.bps.widget.jaxb.BpsQueryJpo;
import com.lanvebex.enovia.bps.widget.jaxb.BpsWidgetJpo;
import com.lanvebex.enovia.bps.widget.jaxb.Custom;
import com.lanvebex.enovia.bps.widget.jaxb.Dataelement;
import com.lanvebex.enovia.bps.widget.jaxb.Datagroup;
import com.lanvebex.enovia.bps.widget.jaxb.Datarecord;
import com.lanvebex.enovia.bps.widget.jaxb.Experience;
import com.lanvebex.enovia.bps.widget.jaxb.ExpressionType;
import com.lanvebex.enovia.bps.widget.jaxb.Field;
import com.lanvebex.enovia.bps.widget.jaxb.Format;
import com.lanvebex.enovia.bps.widget.jaxb.Image;
import com.lanvebex.enovia.bps.widget.jaxb.ImageSize;
import com.lanvebex.enovia.bps.widget.jaxb.ImageSource;
import com.lanvebex.enovia.bps.widget.jaxb.ImportWidgets;
import com.lanvebex.enovia.bps.widget.jaxb.JPOContainer;
import com.lanvebex.enovia.bps.widget.jaxb.Selectable;
import com.lanvebex.enovia.bps.widget.jaxb.Sort;
import com.lanvebex.enovia.bps.widget.jaxb.SortType;
import com.lanvebex.enovia.bps.widget.jaxb.Url;
import com.lanvebex.enovia.bps.widget.jaxb.View;
import com.lanvebex.enovia.bps.widget.jaxb.Widget;
import com.lanvebex.enovia.bps.widget.jaxb.Widgets;
import com.lanvebex.enovia.bps.widget.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.bps.widget.jaxbext.RelateddataMap;
import com.lanvebex.enovia.bps.widget.jaxbext.RelateddataMapAdapter;
import com.calnera.apps.domain.util.CacheUtil;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.StringUtil;
import com.calnera.apps.framework.ui.UIExpression;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.ResponseBuilder;
import javax.ws.rs.core.Response.Status;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamReader;

import matrix.db.Context;
import matrix.util.StringList;

public class UIWidgetDefinition {

    private static final String _sUIPageDefinition = "UI__MASTER_WIDGETS";
    private static final String KEY_CACHE_WIDGETS = "BPS_WIDGETS_CACHE";
    private static final String KEY_CACHE_WIDGETS_DATE = "BPS_WIDGETS_CACHE_DATE";
    private static final Map<String, Method> _widgetsMethodPerClass = new HashMap<String, Method>(10);

    /**
     * This returns the loaded widget definition
     *
     * @param context
     *            The user context.
     * @param widgetName
     *            The name of the widget.
     * @param params
     *            The map of parameters specified with the REST request.
     * @return The widget definition with HTTP error if not found or no access.
     */
    protected static Widget getWidgetDefinition(Context context, String widgetName, Map<String, Object> params)
            throws Exception {

        Map<String, Widget> widgetMap = loadWidgets(context, params, false);
        Widget widget = null;
        if (widgetMap != null) {
            widget = widgetMap.get(widgetName);
        }
        if (widget == null) {

            ResponseBuilder rb = Response.status(Status.NOT_FOUND);
            rb.type("text/html");
            rb.entity("WidgetNotFound");
            UIWidgetUtil.debug("User: " + context.getUser() + " requesting non-existent Widget: " + widgetName,
                    System.currentTimeMillis());
            throw new WebApplicationException(rb.build());

        } else if (!UIWidgetUtil.checkLicense(context, widget)) {
            ResponseBuilder rb = Response.status(Status.FORBIDDEN);
            rb.type("text/html");
            rb.entity("WidgetNoAccess");
            UIWidgetUtil.debug("User: " + context.getUser() + " has no access to Widget: " + widgetName,
                    System.currentTimeMillis());
            throw new WebApplicationException(rb.build());
        }

        return widget;
    }

    /**
     * This method returns the sub-widgets of the given widget.
     *
     * @param widget
     *            The widget for which sub-widgets need to be loaded.
     * @return The list of sub-widgets.
     */
    protected static List<Widget> getSubWidgets(Widget widget) throws Exception {
        return getSubWidgets(widget, true);
    }

    /**
     * This method returns the sub-widgets of the given widget.
     *
     * @param widget
     *            The widget for which sub-widgets need to be loaded.
     * @param isWidgetModifiable
     *            Currently not used.
     * @return The list of sub-widgets.
     */
    @SuppressWarnings("unchecked")
    protected static List<Widget> getSubWidgets(Widget widget, boolean isWidgetModifiable) throws Exception {
        List<Widget> subwidgets = new ArrayList<Widget>();

        if (widget instanceof Datarecord) {
            if ((((Datarecord) widget).getDatagroups().size() > 0)
                    && (((Datagroup) ((Datarecord) widget).getDatagroups().get(0)).getRelateddata() != null)) {
                String key;
                RelateddataMap relDataMap = ((Datagroup) ((Datarecord) widget).getDatagroups().get(0)).getRelateddata();
                Set<String> keySet = relDataMap.keySet();
                ArrayList<String> keyList = new ArrayList<String>(keySet);
                Collections.sort(keyList);
                for (ListIterator<String> itr = keyList.listIterator(); itr.hasNext();) {
                    key = (String) itr.next();
                    subwidgets.add((Widget) relDataMap.get(key));
                }
            }

        } else if (!(widget instanceof BaseData)) {

            // Use getWidgets or getWidget for this widget class.
            Method method = getWidgetsMethod(widget);

            if (method.getName().equals("getWidgets")) {
                subwidgets.addAll((ArrayList<Widget>) method.invoke(widget));

            } else {
                Widget subwidget = (Widget) method.invoke(widget);
                if (subwidget != null )
                    subwidgets.add(subwidget);
            }

            // Widgets returned via JPO must return subwidgets from Datarecord.
            if (widget instanceof JPOContainer) {
                Datarecord datarecord = ((JPOContainer) widget).getDatarecords();
                if (datarecord != null) {
                    subwidgets.add(datarecord);
                }
            }
        }
        return subwidgets;
    }

    /**
     * This method loads and fixes all the widget definitions.
     *
     * @param context
     *            The user context.
     * @param params
     *            The map of parameters specified with the REST request.
     * @param forceLoad
     *            True, if widgets need to be loaded unconditionally.
     * @return The map of widget definitions keyed on the widget name.
     */
    @SuppressWarnings("unchecked")
    protected static synchronized Map<String, Widget> loadWidgets(Context context, Map<String, Object> params,
            boolean forceLoad) throws Exception {

        UIWidget.setEnoviaHomeURI(params);
        if (UIWidget.getEnoviaHomeURI() == null) {
            throw new Exception("ENOVIA page path is not specified; please pass as args");
        }

        Map<String, Widget> widgetMap = (Map<String, Widget>) CacheUtil.getCacheObject(context, KEY_CACHE_WIDGETS);
        boolean needLoad = true;
        String a_page_modified =
                MqlUtil.mqlCommand(context, "print page $1_page select $2_modifed dump", new String[] {_sUIPageDefinition,
                        "modified"});
        if (widgetMap != null) {
            String prevMod = (String) CacheUtil.getCacheObject(context, KEY_CACHE_WIDGETS_DATE);
            if (!forceLoad && a_page_modified.equals(prevMod)) {
                needLoad = false;
            }
        }
        if (needLoad) {
            JAXBContext jc = JAXBContext.newInstance("com.lanvebex.enovia.bps.widget.jaxb");
            Unmarshaller unmarshaller = jc.createUnmarshaller();
            widgetMap = new HashMap<String, Widget>(100);

            readPageDefinitions(context, widgetMap, _sUIPageDefinition, unmarshaller);

            // Process all the widgets which are references
            Widget widget = null;
            Collection<Widget> widgetList = widgetMap.values();
            for (Iterator<Widget> i = widgetList.iterator(); i.hasNext();) {
                widget = (Widget) i.next();
                processRefWidgets(context, widget, widgetMap, params);
            }

            // Massage the field widgets to form the data record widgets
            for (Iterator<Widget> i = widgetList.iterator(); i.hasNext();) {
                widget = (Widget) i.next();
                processFieldWidgets(widget, null, null, null, null);
            }

            CacheUtil.setCacheObject(context, KEY_CACHE_WIDGETS, widgetMap);
            CacheUtil.setCacheObject(context, KEY_CACHE_WIDGETS_DATE, a_page_modified);
        }

        return widgetMap;
    }

    /**
     * This method replaces sub-widget with the given subWidget.
     *
     * @param widget
     *            The container widget.
     * @param subWidget
     *            The sub-widget which will replace the current sub-widget at the
     *            given sub-widge index.
     * @param subWidgetIndex
     *            The index of the sub-widget to be replaced; -1 to be added to
     *            the end.
     * @return The list of new sub-widgets after replacement.
     */
    @SuppressWarnings("unchecked")
    protected static ArrayList<Widget> addSubWidget(Widget widget, Widget subWidget, int subWidgetIndex) throws Exception {

        ArrayList<Widget> subWidgets = null;

        Method method = getWidgetsMethod(widget);
        if (method.getName().equals("getWidgets")) {
            subWidgets = (ArrayList<Widget>) method.invoke(widget);
            if (subWidgetIndex == -1) {
                subWidgets.add(subWidget);
            } else if (subWidget == null) {
                subWidgets.remove(subWidgetIndex);
            } else {
                subWidgets.set(subWidgetIndex, subWidget);
            }

        } else {

            // Invoke setWidget method to set the only sub-widget.
            Class<?>[] param = new Class[1];
            param[0] = method.getReturnType();
            method = widget.getClass().getMethod("setWidget", param);
            method.invoke(widget, subWidget);
            subWidgets = new ArrayList<Widget>(1);
            if (subWidget != null) {
                subWidgets.add(subWidget);
            }
        }
        return subWidgets;
    }

    /**
     * This method looks for a JPO defined at the widget level.
     *
     * @param widget
     *            The widget definition whose JPO needs to be returned.
     * @return The JPO defined for this widget if available.
     */
    protected static BpsWidgetJpo getJPO(Widget widget) {

        BpsWidgetJpo jpo = null;
        if (widget instanceof JPOContainer) {
            jpo = ((JPOContainer) widget).getJpo();
        }

        return jpo;
    }

    /**
     * This method finds the JPO defined for updating this widget.
     *
     * @param widget
     *            The widget whose update JPO needs to be searched.
     * @return The update JPO defined for this widget if available.
     */
    protected static BpsFieldJpo getUpdateJPO(Widget widget) {
        BpsFieldJpo jpo = null;
        if (widget instanceof JPOContainer) {
            jpo = ((JPOContainer) widget).getUpdatejpo();
        }

        return jpo;
    }

    /**
     * This method finds the datarecord under this widget definition
     *
     * @param widget
     *            The current widget.
     * @param datarecordName
     *            The name of the datarecord widget to be found.
     * @return The datarecord found by the given name.
     */
    protected static Datarecord findDatarecord(Widget widget, String datarecordName) throws Exception {

        Datarecord datarecord = null;
        if ((widget instanceof Datarecord) && (datarecordName.equals(widget.getName()))) {
            datarecord = (Datarecord) widget;
        }

        if (datarecord == null) {
            // Look in sub widgets unless already found it which is a popular case
            List<Widget> subwidgets = getSubWidgets(widget, false);
            for (Iterator<Widget> i = subwidgets.iterator(); i.hasNext();) {
                widget = i.next();
                if ((widget instanceof Datarecord) && (datarecordName.equals(widget.getName()))) {
                    datarecord = (Datarecord) widget;
                    break;
                }
            }

            if (datarecord == null) {
                for (Iterator<Widget> i = subwidgets.iterator(); i.hasNext();) {
                    widget = i.next();
                    datarecord = UIWidgetDefinition.findDatarecord(widget, datarecordName);
                    if (datarecord != null) {
                        break;
                    }
                }
            }
        }

        return datarecord;
    }

    /**
     * This method loads the widget definitions from the page with the given name.
     * This method works in recursive fashion to import the definitions from the
     * imported pages.
     *
     * @param context
     *            The user context.
     * @param widgetMap
     *            The map of widget definitions.
     * @param pageName
     *            The name of the page whose definition needs to be loaded.
     * @param unMarshaller
     *            Un-marshaller to convert XML to JAXB objects.
     */
    private static void readPageDefinitions(Context context, Map<String, Widget> widgetMap, String pageName,
            Unmarshaller unMarshaller) throws Exception {

        String content =
                MqlUtil.mqlCommand(context, "list page $1_page select $2_content dump",
                        new String[] {pageName, "content"});
        if ("".equals(content)) {
            return; // Probably custom page does not exist.
        }

        Widgets widgetsJaxb = null;
        try {
            widgetsJaxb = unMarshalXMLData(pageName, content, unMarshaller);

        } catch (Exception e) {
            // Expected when a definition has errors.
            System.out.println("** Error - Invalid XML Definition: " + pageName
                    + "; please review the error message and correct.\n" + e.getMessage());

            return;
        }

        // Import widget definitions from imported pages.
        List<ImportWidgets> importList = widgetsJaxb.getImportWidgets();
        for (int i = 0; i < importList.size(); i++) {

            ImportWidgets importWidget = importList.get(i);
            String refPageName = importWidget.getPage();
            try {
                readPageDefinitions(context, widgetMap, refPageName, unMarshaller);

            } catch (Exception e) {
                System.out.println("*** Error in loading widget definition file: " + refPageName);
            }
        }

        // Register all the named widget definitions of this page.
        for (Widget widget : widgetsJaxb.getWidgets()) {
            String widgetName = widget.getName();
            if (widgetName != null) {
                widgetMap.put(widgetName, widget);
            } else {
                System.out.println("Widget definition of type: " + widget.getClass().getSimpleName() + " in " + pageName
                        + " has no name and thus cannot be used.");

            }
        }

        // Load Custom page definition, if any, last, so its widgets replace this page's.
        readPageDefinitions(context, widgetMap, pageName + "_CUSTOM", unMarshaller);
    }

    /**
     * This method loads and combines the references to other widget definitions.
     *
     * @param context
     *            The user context.
     * @param widget
     *            The widget being processed.
     * @param widgetMap
     *            The map of widget definitions.
     * @param params
     *            The original request params, mainly for arg_uri.
     */
    private static Widget processRefWidgets(Context context, Widget widget, Map<String, Widget> widgetMap,
            Map<String, Object> params) throws Exception {

        // Look for the file based custom script and read its content.
        fixCustomScript(widget, params);

        if (widget instanceof BaseData) {
            fixFieldExpression((BaseData) widget);
            processImageField((BaseData) widget, params);
        }

        fixSymbolicNames(context, widget);

        // Call recursively to process/fix sub-widgets.
        Widget retWidget = widget;
        if (widget instanceof BaseContainer) {

            List<Widget> subWidgets = getSubWidgets(widget);
            for (int i = 0; i < subWidgets.size(); i++) {
                Widget subWidget = subWidgets.get(i);
                Widget newSubWidget = processRefWidgets(context, subWidget, widgetMap, params);
                subWidgets = addSubWidget(widget, newSubWidget, i);
                if (newSubWidget == null) {
                    i--;
                }
            }

        } else if (widget instanceof BaseReference) {

            // This is a reference widget, lookup the referenced widget definition and
            // add its sub-widgets.
            String widgetName = widget.getName();
            Widget widget1 = widgetMap.get(widgetName);
            if (widget1 != null) {
                widget.setName(widget1.getName());
                retWidget = (Widget) UIWidgetUtil.copyObject(widget, (Widget) UIWidgetUtil.copyObject(widget1, null));
            } else {
                System.out.println("Reference widget definition for " + widget.getClass().getSimpleName() + "(" + widgetName
                        + ") does not exist thus cannot be used.");
                retWidget = null;
            }
        }
        return retWidget;
    }

    /**
     * This method massages all the field type widgets under the given widget.
     *
     * @param widget
     *            The widget being processed.
     * @param datarecordList
     *            The relationship widgets for creating datarecord under the
     *            current widget.
     * @param dataelementList
     *            The field widgets for creating data group under the current
     *            widget.
     * @param sortItems
     *            The list of sort items from the field widgets.
     * @param editDatarecord
     *            The editable fields collected for the update JPO.
     */
    private static void processFieldWidgets(Widget widget, List<Datarecord> datarecordList, List<Dataelement> dataelementList,
            List<BaseData> sortItems, List<BaseData> editDatarecord) throws Exception {

        boolean containerWithData = false;

        // Massage the fields under a container widget
        if (widget instanceof BaseContainer) {

            BpsWidgetJpo jpo = getJPO(widget);
            BpsFieldJpo updateJpo = getUpdateJPO(widget);
            List<Datarecord> parentDatarecordList = null;
            if ((jpo != null || updateJpo != null)) {

                if (!(widget instanceof Datarecord)) {
                    containerWithData = true;
                    parentDatarecordList = datarecordList;
                    if (jpo != null && (jpo.getDatarecords() != null)) {
                        if (parentDatarecordList != null) {
                            parentDatarecordList.add(jpo.getDatarecords());

                        } else if ((widget instanceof Experience) || (widget instanceof View)) {
                            // Let it go, as sub-Widget will return this datarecord
                        } else {
                            // Must be able to set datarecord to the container widget
                            ((JPOContainer) widget).setDatarecords(jpo.getDatarecords());
                        }
                        ((JPOContainer) widget).setJpo(null);
                        ((JPOContainer) widget).setUpdatejpo(null);
                        return; // Resolve the JPO call as one level as possible
                    }

                    datarecordList =
                            ((widget instanceof Experience) || (widget instanceof View)) ? datarecordList
                                    : new ArrayList<Datarecord>(1);
                    dataelementList = new ArrayList<Dataelement>(5);
                    sortItems = new ArrayList<BaseData>(3);

                    if ((jpo != null && jpo.isEditLink() != null && jpo.isEditLink()) || updateJpo != null) {
                        // Collect the editable fields for the update JPO.
                        editDatarecord = new ArrayList<BaseData>(3);
                    }
                }
            }

            List<Widget> subwidgets = getSubWidgets(widget);
            for (int i = 0; i < subwidgets.size(); i++) {
                processFieldWidgets(subwidgets.get(i), datarecordList, dataelementList, sortItems, editDatarecord);
            }

            if (containerWithData
                    && (dataelementList.size() > 0 || (datarecordList != null && datarecordList.size() > 0))) {

                if ((jpo != null) && (editDatarecord != null) && editDatarecord.size() > 0) {
                    jpo.getUpdatefields().addAll(editDatarecord);
                }

                // Create a new datarecord and a data group
                Datarecord datarecord = new Datarecord();
                datarecord.setName(widget.getName());
                datarecord.setJpo(jpo);
                datarecord.setUpdatejpo(updateJpo);
                if (sortItems.size() > 0) {
                    for (int idx = 0; idx < sortItems.size(); ++idx) {
                        if (sortItems.get(idx) == null) {
                            // Remove any entries where we had gaps
                            sortItems.remove(idx--);
                        }

                    }
                    datarecord.getSortKeys().addAll(sortItems);
                }

                Datagroup datagroup = new Datagroup();
                datarecord.getDatagroups().add(datagroup);

                DataelementMapAdapter.addDataelement(datagroup, dataelementList);

                // Add fields to the new container widget
                if ((widget instanceof Experience) || (widget instanceof View)) {
                    // Datarecords already added
                } else {
                    if (datarecordList.size() > 0) {
                        RelateddataMapAdapter.addRelatedData(datagroup, datarecordList);
                    }
                    ((JPOContainer) widget).setJpo(null);
                    ((JPOContainer) widget).setUpdatejpo(null);

                    if (parentDatarecordList != null) {
                        parentDatarecordList.add(datarecord);

                    } else {
                        ((JPOContainer) widget).setDatarecords(datarecord);
                    }
                }

                if (jpo != null) {
                    jpo.setDatarecords(datarecord);
                    datarecord.setEditLink(jpo.isEditLink());
                    datarecord.setFixedLevels(jpo.isFixedLevels());
                    if (jpo.getEditMask() != null) {
                        jpo.setEditMask("current.access[" + jpo.getEditMask() + "]");
                    }
                }
            }

        } else if (widget instanceof Field) {

            if (dataelementList == null) {
                return; // Not under a container with a JPO
            }

            if ((editDatarecord != null) && isEditableField((BaseData) widget)) {
                editDatarecord.add((BaseData) widget);
            }

            Dataelement dataelement = new Dataelement();
            dataelement.setName(((BaseData) widget).getName());
            dataelement.setFieldjpo(((BaseData) widget).getFieldjpo());
            // Instead of copying JPO to datagroup/data record save some space
            // In Dataelement persist the image and selectable fields.
            ((BaseData) widget).setFieldjpo(null);
            dataelement.setImage(((BaseData) widget).getImage());
            dataelement.setSelectable(((BaseData) widget).getSelectable());

            Url url = ((BaseData) widget).getUrl();
            if ((url != null) && (getMacroSubsitutions(url.getPath()) != null)) {
                dataelement.setUrl(url);

            }
            Sort sort = ((BaseData) widget).getSort();
            if ((sort != null) && (sort.getOrder() != null)) {

                int idx = sort.getOrder().intValue() - 1;
                // Make sure the sort List is populated from 0 to max
                for (int currIdx = 0; currIdx < idx; ++currIdx) {
                    if (sortItems.size() == currIdx) {
                        sortItems.add(null);
                    }
                }
                sortItems.add(idx, dataelement);

                // If sort type is not defined then assume type
                if ((sort.getType() == null)) {
                    Selectable selectable = ((BaseData) widget).getSelectable();
                    Format format = (selectable != null) ? selectable.getFormat() : null;
                    if (Format.DATE.equals(format) || Format.DATETIME.equals(format)) {
                        sort.setType(SortType.DATE);
                    } else if (Format.NUMERIC.equals(format)) {
                        sort.setType(SortType.REAL);
                    } else {
                        sort.setType(SortType.STRING);
                    }
                }
                dataelement.setSort(sort);
            }
            dataelementList.add(dataelement);
        }
    }

    /**
     * This method splits a string containing % macros.
     *
     * @param macro
     *            The string that may contain % macros.
     * @return The split parts if the string holds a macro, otherwise null.
     */
    protected static StringList getMacroSubsitutions(String macro) {

        StringList macroSub = null;
        if (macro != null && macro.indexOf('%') != -1) {
            StringList macroList = FrameworkUtil.split(macro, "%");
            if (macroList.size() > 2) {
                macroSub = macroList;
            }
        }
        return macroSub;
    }

    /**
     * This method looks for the custom script Url and reads the file and sets the
     * content to script source.
     *
     * @param widget
     *            The widget whose custom script needs to be processed.
     * @param params
     *            The request params.
     */
    private static void fixCustomScript(Widget widget, Map<String, Object> params) {

        Custom jaxb = widget.getCustom();
        if (jaxb != null) {
            String url = jaxb.getScriptPath();
            if (url != null) {
                HttpServletRequest request = (HttpServletRequest) UIWidget.getArg(params, UIWidget.ARG_REQUEST);
                try {
                    URLConnection conn = request.getServletContext().getResource("/" + url).openConnection();
                    BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));

                    StringBuilder sb = new StringBuilder(100);
                    String line;
                    while ((line = br.readLine()) != null) {
                        sb.append(line);
                        sb.append("\n");
                    }
                    br.close();

                    jaxb.setScriptSource(sb.toString());
                } catch (Exception e) {
                    System.out.println("Error - Custom Script: " + url + ". Unable to read file:\n" + e.getMessage());
                    return;
                }
            }
            if (jaxb.getScriptSource() == null) // Script not found so remember to get rid of tag.
            {
                widget.setCustom(null);
            }
        }
    }

    /**
     * This method gives a field with a field JPO but no expression the default
     * expression.
     *
     * @param base
     *            The field to be fixed.
     */
    private static void fixFieldExpression(BaseData base) {

        Selectable selectable = base.getSelectable();
        if ((selectable == null || selectable.getExpression() == null) && (base.getFieldjpo() != null)) {
            if (selectable == null) {
                selectable = new Selectable();
                base.setSelectable(selectable);
            }
            selectable.setExpression(base.getName() + "_Expression");
            selectable.setType(ExpressionType.KEY);
        }
    }

    /**
     * This method is to replace all the symbolic names in the widget definition.
     *
     * @param context
     *            The user context.
     * @param widget
     *            The widget whose symbolic names needs to be replaced.
     */
    private static void fixSymbolicNames(Context context, Widget widget) {

        BpsWidgetJpo jpo = getJPO(widget);
        if (jpo != null) {
            Object objectJpo = jpo.getObjectJpo();
            if (objectJpo instanceof BpsQueryJpo) {
                ((BpsQueryJpo) objectJpo).setOwnerPattern(getSchemaName(context, ((BpsQueryJpo) objectJpo).getOwnerPattern()));
                ((BpsQueryJpo) objectJpo).setTypePattern(getSchemaName(context, ((BpsQueryJpo) objectJpo).getTypePattern()));
                ((BpsQueryJpo) objectJpo).setVaultPattern(getSchemaName(context, ((BpsQueryJpo) objectJpo).getVaultPattern()));
                ((BpsQueryJpo) objectJpo).setWhereExpression(UIExpression.replaceSymbolicTokens(context,
                        ((BpsQueryJpo) objectJpo).getWhereExpression()));

            } else if (objectJpo instanceof BpsExpandJpo) {

                ((BpsExpandJpo) objectJpo).setRelationshipPattern(getSchemaName(context,
                        ((BpsExpandJpo) objectJpo).getRelationshipPattern()));
                ((BpsExpandJpo) objectJpo).setTypePattern(getSchemaName(context, ((BpsExpandJpo) objectJpo).getTypePattern()));
                ((BpsExpandJpo) objectJpo).setObjectWhere(UIExpression.replaceSymbolicTokens(context,
                        ((BpsExpandJpo) objectJpo).getObjectWhere()));
                ((BpsExpandJpo) objectJpo).setRelationshipWhere(UIExpression.replaceSymbolicTokens(context,
                        ((BpsExpandJpo) objectJpo).getRelationshipWhere()));

            } else if (objectJpo instanceof BpsContainerJpo) {

                for (Arg arg : ((BpsContainerJpo) objectJpo).getArg()) {
                    arg.setArgValue(UIExpression.replaceSymbolicTokens(context, arg.getArgValue()));
                }
            }
        }

        if (widget instanceof BaseData) {
            Selectable selectable = ((BaseData) widget).getSelectable();
            if (selectable != null) {
                selectable.setExpression(UIExpression.replaceSymbolicTokens(context, selectable.getExpression()));
            }

            BpsFieldJpo fieldjpo = ((BaseData) widget).getFieldjpo();
            if (fieldjpo != null) {
                for (Arg arg : fieldjpo.getArg()) {
                    arg.setArgValue(UIExpression.replaceSymbolicTokens(context, arg.getArgValue()));
                }
            }
        }
    }

    /**
     * This method gets the Widget container Method.
     *
     * @param widget
     *            The container for which method should be returned.
     * @return The getWidgets or getWidget method of the widget class.
     */
    private static Method getWidgetsMethod(Widget widget) throws Exception {

        synchronized (_widgetsMethodPerClass) {
            Class<? extends Widget> clazz = widget.getClass();
            Method method = _widgetsMethodPerClass.get(clazz.getName());
            Class<?>[] param = new Class[0];
            if (method == null) {
                try {
                    method = clazz.getMethod("getWidgets", param);
                } catch (Exception ex) {
                    try {
                        method = clazz.getMethod("getWidget", param);
                    } catch (Exception ex1) {
                        throw new Exception("getWidget(s) method does not exist for class: " + clazz.getName());
                    }
                }
                _widgetsMethodPerClass.put(clazz.getName(), method);
            }
            return method;
        }
    }

    /**
     * This method massages the SelectorField /image definition and retrieves the
     * image file path.
     *
     * @param base
     *            The field whose image expression needs to be fixed.
     * @param params
     *            The request params.
     */
    private static void processImageField(BaseData base, Map<String, Object> params) throws Exception {

        boolean isPrimary = false;
        boolean isBusinessType = false;
        String maxSize = null;
        String imgFormat = null;

        Image image = base.getImage();
        if (image != null) {
            ImageSize imgSize = image.getSize();
            if (ImageSize.ICON.equals(imgSize)) {
                imgFormat = "mxThumbnail Image";
                maxSize = "16px";

            } else if (ImageSize.THUMBNAIL.equals(imgSize)) {
                imgFormat = "mxThumbnail Image";
                maxSize = "42px";

            } else if (ImageSize.SMALL.equals(imgSize)) {
                imgFormat = "mxSmall Image";
                maxSize = "64px";

            } else if (ImageSize.MEDIUM.equals(imgSize)) {
                imgFormat = "mxMedium Image";
                maxSize = "102px";

            } else if (ImageSize.LARGE.equals(imgSize)) {
                imgFormat = "mxLarge Image";
                maxSize = "480px";

            } else {
                imgFormat = "mxThumbnail Image";
                maxSize = "42px";
                image.setSize(ImageSize.ICON);
            }

            if (image.getHeight() == null && image.getWidth() == null) {
                image.setHeight(maxSize);
            }

            ImageSource source = image.getSource();
            isPrimary = (ImageSource.PRIMARY_IMAGE.equals(source) || ImageSource.PRIMARY_OR_TYPE.equals(source));
            isBusinessType = (ImageSource.BUSINESS_TYPE.equals(source) || ImageSource.PRIMARY_OR_TYPE.equals(source));

            // Try to apply uri when needed
            String default_image = image.getDefault();
            if (default_image != null) {
                if (default_image.indexOf(':') == -1) {
                    String arg_uri = UIWidgetUtil.getArgStr(params, "arg_uri");
                    image.setDefault(arg_uri + default_image);
                }
            }
        }

        if (isPrimary == false && isBusinessType == false) {
            return; // Nothing to set unless the source is primary image or business type
        }

        // Get the prefix of the image expression
        String fieldxpt = "";
        String expression = image.getExpression();
        if (expression != null && expression.endsWith(".id")) {
            fieldxpt = expression.substring(0, expression.length() - 2); // Gets rid of id, keeps the dot
        }

        StringList expressionList = new StringList(4);
        if (isBusinessType) {
            expressionList.addElement(fieldxpt + "type[image]");
        }
        boolean isPLC = (image.isPlc() != null && image.isPlc().booleanValue());
        if (isPrimary && isPLC) {
            expressionList.addElement(fieldxpt + "from[Primary Image].to.id[image]");
            expressionList.addElement(fieldxpt + "from[Primary Image].to.id[image]");
            expressionList.addElement(fieldxpt + "from[Primary Image].to.format[" + imgFormat + "].file.name");

        } else if (isPrimary) {
            expressionList.addElement(fieldxpt + "to[Image Holder].from.id[image]");
            expressionList.addElement(fieldxpt + "to[Image Holder].from.attribute[Primary Image]");
            expressionList.addElement(fieldxpt + "to[Image Holder].from.format[" + imgFormat + "].file.name");
        }

        String tmp_expression = null;
        if (expressionList.size() > 0) {
            // Always make sure image format is sent first.
            expressionList.add(0, imgFormat);
            tmp_expression = StringUtil.join(expressionList, UIWidget._sValueSep);
        }
        // reset expression field as this will overwrite if exists
        image.setExpression(tmp_expression);
    }

    /**
     * This method processes the field definition whether this will be editable or
     * not.
     *
     * @param base
     *            The field which needs to be processed.
     * @return True, if field is editable.
     */
    private static boolean isEditableField(BaseData base) throws Exception {

        boolean isEditable = false;
        if (base.getSelectable() != null) {
            if (base.getSelectable().isEditable() != null && base.getSelectable().isEditable()) {

                isEditable = true;

                if (base.getSelectable().getExpression() != null) {
                    String expr = base.getSelectable().getExpression();
                    int idx = expr.indexOf("attribute[");
                    if (idx != -1) {
                        String attrName = expr.substring(idx + 10, expr.indexOf(']', idx)); // +10 to get rid of
                                                                                            // attribute[
                        base.getSelectable().setReserved(attrName);
                    }
                }

                if (base.getSelectable().getEditMask() != null) {
                    base.getSelectable().setEditMask("current.access[" + base.getSelectable().getEditMask() + "]");
                }

            } else {
                base.getSelectable().setEditable(null);
                base.getSelectable().setEditMask(null);
            }
        }

        return isEditable;
    }

    /**
     * This method will get the Java names of the given collection of symbolic
     * names.
     *
     * @param context
     *            The user context.
     * @param sNames
     *            The comma separated list of symbolic names.
     * @return The comma separated list of Java names.
     */
    private static String getSchemaName(Context context, String sNames) {

        if (sNames == null || "".equals(sNames)) {
            return sNames;
        }

        String javaNames = null;
        StringList symbolicNames = FrameworkUtil.split(sNames, ",");
        for (int i = 0; i < symbolicNames.size(); i++) {
            String symbolic = ((String) symbolicNames.get(i)).trim();
            if (!"".equals(symbolic)) {
                String javaName = PropertyUtil.getSchemaProperty(context, symbolic);
                if ("".equals(javaName)) {
                    javaName = symbolic;
                }
                if (javaNames == null) {
                    javaNames = javaName;
                } else {
                    javaNames += ("," + javaName);
                }
            }
        }

        return javaNames;
    }

    /*
     * This method will unmarshall the XML to JAXB objects.
     */
    private static Widgets unMarshalXMLData(String pageName, String xmlData, Unmarshaller unMarshaller) throws Exception {
        StringReader sr = new StringReader(xmlData);
        // External entities are not resolved while parsing the definition.
        XMLInputFactory xif = XMLInputFactory.newInstance();
        xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
        XMLStreamReader xsr = xif.createXMLStreamReader(sr);
        Widgets widgets = (Widgets) unMarshaller.unmarshal(xsr);
        return widgets;
    }

}
