package com.lanvebex.enovia.bps.widget;

import com.lanvebex.enovia.bps.widget.jaxb.CSRFToken;
import com.lanvebex.enovia.bps.widget.jaxb.Datagroup;
import com.lanvebex.enovia.bps.widget.jaxb.Datarecord;
import com.lanvebex.enovia.bps.widget.jaxb.Format;
import com.lanvebex.enovia.bps.widget.jaxb.License;
import com.lanvebex.enovia.bps.widget.jaxb.Widget;
import com.lanvebex.enovia.bps.widget.jaxb.Widgets;
import com.lanvebex.enovia.bps.widget.jaxbext.DataelementMapAdapter;
import com.calnera.apps.domain.util.CacheUtil;
import com.calnera.apps.domain.util.ENOCsrfGuard;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkLicenseUtil;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.eMatrixDateFormat;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.net.URL;
import java.security.MessageDigest;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import matrix.db.BusinessType;
import matrix.db.Context;
import matrix.util.StringList;

import org.owasp.esapi.ESAPI;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class UIWidgetUtil {
  /** Admin type keys */
  public final static String KEY_ADMIN_TYPE = "Type";
  
  public final static String KEY_ADMIN_RELATIONSHIP = "Relationship";

  public final static String KEY_ADMIN_POLICY = "Policy";
  
  public final static String KEY_ADMIN_STATE = "State";

  public final static String KEY_ADMIN_ATTRIBUTE = "Attribute";

  public final static String KEY_ADMIN_RANGE = "Range";

  public final static String KEY_ADMIN_VAULT = "Vault";

  /** Map between getMethod and setMethod that is a List<> */
  private final static Map<Method, Method> _setMethodForGetMethod = new HashMap<Method, Method>(50);

  /**
   * Cache name to store the icon associated for a type
   */
  private final static String KEY_CACHE_TYPE_ICON = "BPS_TYPE_ICON_CACHE";
  
  /**
   * Transform a JAXB Widget|Datarecord into XML
   * 
   * @param object
   * @return
   * @throws Exception
   */
  public static Document transformToXML(Object object) throws Exception {
    // Create a dom without NSP
    Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();

    JAXBContext jc = JAXBContext.newInstance(object.getClass());
    Marshaller marshaller = jc.createMarshaller();
    
    marshaller.marshal(object, document); 
    
    return document;
  }

  /**
   * Build a query URL <BR>
   * This manages proxy and https case
   * 
   * @param request
   *          HTTPRequest object
   * @return a server URL
   * @throws Exception
   */
  public static String getSeverRealPath(jakarta.servlet.http.HttpServletRequest request) throws Exception {
    return getSeverRealPath(com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource.toJavax(request));
  }

  public static String getSeverRealPath(HttpServletRequest request) throws Exception {

    // Forwarded headers take precedence so the URL matches what the client saw in front of a
    // proxy; a port inside X-Forwarded-Host overrides X-Forwarded-Port.
    String scheme = request.getHeader("X-Forwarded-Proto");
    String host = request.getHeader("X-Forwarded-Host");
    String port = request.getHeader("X-Forwarded-Port");

    /* Standard case */
    if (host == null) {
      scheme = request.getScheme();
      host = request.getServerName();   
      port = request.getServerPort()+"";      
    } else {
      int index = host.indexOf(':');

      if (index != -1) {
        port = host.substring(index + 1);
        host = host.substring(0, index);
      }
    }
    
    if(scheme == null){
      if("443".equals(port)){
        scheme = "https";
      } else if("80".equals(port) || "".equals(port)){
        scheme = "http";
      } else {
        if (request.getScheme() != null) {
          scheme = request.getScheme();
        } else {
          scheme = "http";
        }
      }
    }
    
    String contextPath = request.getContextPath();
    URL url;

    if (port == null) {
      url = new URL(scheme, host, contextPath);
    } else {
      // A non-numeric or empty port throws NumberFormatException here; an empty port passes the
      // scheme check but not this parse.
      url = new URL(scheme, host, Integer.parseInt(port), contextPath);
    }

    return url.toString();
  }
  
  /**
   * Get a date from a millisecond string (1970).
   * 
   * @param ms  must be in millisecond
   * @return    Date|null
   */
  public static Date getDate(String ms) {
    
    Date date = null;

    if(ms != null && !"".equals(ms)){
      Long l         = Long.parseLong(ms);
      date           = new Date(l.longValue());
    }
    return date;
  }
  
  /**
   * Calendar entries
   */
  protected static Map<String, String> _calendarEnties = new HashMap<String, String>();
  static {
    _calendarEnties.put("1", "emxFramework.Calendar.Jan");
    _calendarEnties.put("2", "emxFramework.Calendar.Feb");
    _calendarEnties.put("3", "emxFramework.Calendar.Mar");
    _calendarEnties.put("4", "emxFramework.Calendar.Apr");
    _calendarEnties.put("5", "emxFramework.Calendar.May");
    _calendarEnties.put("6", "emxFramework.Calendar.Jun");
    _calendarEnties.put("7", "emxFramework.Calendar.Jul");
    _calendarEnties.put("8", "emxFramework.Calendar.Aug");
    _calendarEnties.put("9", "emxFramework.Calendar.Sep");
    _calendarEnties.put("10", "emxFramework.Calendar.Oct");
    _calendarEnties.put("11", "emxFramework.Calendar.Nov");
    _calendarEnties.put("12", "emxFramework.Calendar.Dec");
    _calendarEnties.put("Q1", "emxFramework.Calendar.Jan");
    _calendarEnties.put("Q2", "emxFramework.Calendar.Apr");
    _calendarEnties.put("Q3", "emxFramework.Calendar.Jul");
    _calendarEnties.put("Q4", "emxFramework.Calendar.Oct");
    _calendarEnties = Collections.unmodifiableMap(_calendarEnties);
  }

  /**
   * Return a 'METRIC YYYY' for a given date
   * 
   * @param context
   *          user Context
   * @param date
   *          Date object
   * @return a formatted date. i.e; <BR>
   *         Week:W34 2014<BR>
   *         Month:Jan 2014<BR>
   */
  protected static String getDateMetric(Context context, Date date, Format metric, Map<String, Object> args) {

    String str = null;
    Locale locale = (Locale) getArg(args, "arg_locale");
    Calendar cal = getCalendar(args);

    cal.setTime(date);
    int year = cal.get(Calendar.YEAR);

    if (Format.YEAR.equals(metric)) {
      str = year + "";
    } else if (Format.WEEK.equals(metric)) {
      // WEEK_OF_YEAR is paired with the calendar year, so late December can read "W1 2014" instead
      // of the next year.
      str = "W" + cal.get(Calendar.WEEK_OF_YEAR) + " " + year;
    } else {
      String key = null;
      // Calendar months are zero-based
      int month = cal.get(Calendar.MONTH);

      if (Format.MONTH.equals(metric)) {
        key = (month + 1) + "";
      } else if (Format.QUARTER.equals(metric)) {
        int q;
        // Zero-based month divided by 3 gives the quarter: July (6) gives Q3.
        q = (month / 3) + 1;
        key = "Q" + q;
      }

      // Get the calendar string
      str = UIWidget.getTranslatedValue(context, "Framework", _calendarEnties.get(key), locale) + " " + year;
    }
    return str;
  }

  /**
   * Parse a MX Date.
   * 
   * @param s
   *          user date to be parsed.
   * @param args
   *          A Map that holds user context
   * @return a JAVA Date object
   * @throws Exception
   */
  public static Date parseMxDate(String s, Map<String, Object> args) throws Exception {

    // The parsed formatter is cached in args under arg_mx_df so one request builds it once;
    // SimpleDateFormat is not thread-safe, so args must not be shared across threads.
    SimpleDateFormat df = (SimpleDateFormat) args.get("arg_mx_df");

    if (df == null) {
      df = new SimpleDateFormat(eMatrixDateFormat.getEMatrixDateFormat(), Locale.US);
      args.put("arg_mx_df", df);
    }
    return df.parse(s);
  }

  /**
   * Format a MX Date. JAVA date object must be in Locale.US.
   * 
   * @param d
   *          A Java Date object. Must be in Locale.US
   * @param args
   *          A Map that holds user context
   * @return a date formatted with the MX date format, or null if the date is null
   * @throws Exception
   */
  public static String formatMxDate(Date d, Map<String, Object> args) throws Exception {

    String str = null;

    if (d != null) {
      SimpleDateFormat df = (SimpleDateFormat) args.get("arg_mx_df");

      if (df == null) {
        df = new SimpleDateFormat(eMatrixDateFormat.getEMatrixDateFormat(), Locale.US);
        args.put("arg_mx_df", df);
      }
      str = df.format(d);
    }
    return str;
  }

  /**
   * Format a date depending of showTime/showDate parameters and user prefs.
   * 
   * @param context
   *          user context
   * @param date
   *          date to be format.
   * @param showDate
   *          specify if date is part of the output
   * @param showTime
   *          specify if time is part of the output
   * @param args
   *          A Map that holds user context
   * @return a String containing the Date depending of input parameters.
   * @throws Exception
   */
  public static String getFormattedDate(Context context, Date date, boolean showDate, boolean showTime,
      Map<String, Object> args) throws Exception {

    DateFormat df = null;
    String key = null;
    int mode = 0;
    int preferenceDate = 0;

    // No date and no time falls back to date-only.
    if ((showDate == true && showTime == false) || (showDate == false && showTime == false)) { // Date
      mode = 1;
      key = "arg_user_df";
    } else if (showDate == true && showTime == true) { // Date and time

      mode = 2;
      key = "arg_user_dtf";
    } else { // Time
      mode = 3;
      key = "arg_user_tf";
    }
    df = (DateFormat) args.get(key);

    // Time zone is set only when the formatter is first built; a cached formatter keeps the zone
    // chosen then.
    if (df == null) {
      Locale locale = (Locale) getArg(args, "arg_locale");
      String dateFormat = PersonUtil.getPreferenceDateFormatString(context);

      // The preference must be a numeric DateFormat style such as SHORT or MEDIUM; anything else
      // throws NumberFormatException.
      preferenceDate = new Integer(dateFormat).intValue();

      if (mode == 1) {
        df = DateFormat.getDateInstance(preferenceDate, locale);
      } else if (mode == 2) {
        df = DateFormat.getDateTimeInstance(preferenceDate, DateFormat.SHORT, locale);
      } else { // Time
        df = DateFormat.getTimeInstance(DateFormat.SHORT, locale);
      }
      args.put(key, df);
     
      // Set timeZone      
      String tz = PersonUtil.getActualTimeZonePreference(context);          
      // An empty user preference falls back to the request's arg_timezone; if both are absent the
      // JVM default zone stays.
      if ("".equals(tz) || tz == null) {
        
        tz = (String)args.get("arg_timezone");        
      }            
      if(tz !=null){
        df.setTimeZone(TimeZone.getTimeZone(tz));
      }     
    }           
    return df.format(date);
  }
  
  
  /**
   * Calendar instance
   * 
   * @param args
   *          A Map that holds the calendar instance under "arg_cal"
   * @return
   */
  protected static Calendar getCalendar(Map<String, Object> args) {

    Calendar cal = (Calendar) args.get("arg_cal");

    if (cal == null) {
      // Four minimal days in the first week gives ISO-style week numbers, e.g. 1 Jan on a Friday
      // falls in the previous year's last week.
      cal = Calendar.getInstance(Locale.US);
      cal.setMinimalDaysInFirstWeek(4);
      args.put("arg_cal", cal);
    }
    return cal;
  }

  /**
   * Get a MidNight representation of a date<BR>
   * Ex. Tue Mar 04 19:00:00 EST 2014 (Day:4)<BR>
   * corresponds to: Tue Mar 04 00:00:00 EST 2014<BR>
   * 
   * @param cal
   * @param date
   */
  protected static Date getMidnight(Calendar cal, Date date) {

    cal.setTime(date);
    cal.set(Calendar.HOUR_OF_DAY, 0); // 0 hour
    cal.set(Calendar.MINUTE, 0);
    cal.set(Calendar.SECOND, 0);
    cal.set(Calendar.MILLISECOND, 0);
    return cal.getTime();
  }

  /**
   * Retrieve the next date.
   * 
   * @param cal
   * @param date
   * @return
   */
  protected static Date getTomorrow(Calendar cal, Date date) {

    cal.setTime(date);
    cal.add(Calendar.DATE, +1);
    return cal.getTime();
  }

  /**
   * Returns a date category from a date<BR>
   * 
   * @param context
   *          user context
   * @param date
   * @param args
   *          A Map that holds the locale instance under "arg_locale"
   * @return a category string.
   */
  public static String getDateCategory(Context context, String sDate, Map<String, Object> args) {
    
    String str     = null;
    Locale locale  = (Locale) getArg(args, "arg_locale");
    
    if(sDate != null && !"".equals(sDate)){

      Calendar cal = getCalendar(args);
      Date date = null;
  
      try {
        date = parseMxDate(sDate, args);
      } catch (Exception exp) {
        str = UIWidget.getTranslatedValue(context, "Framework", "emxFramework.Widget.Date.NO_DATE", locale);
      }
  
      // Test date
      if (date != null) {
        // Both dates are cut to midnight on the shared calendar so only the day is compared, in
        // the calendar's time zone.
        Date newDate = getMidnight(cal, date);
        Date today = getMidnight(cal, new Date());
        int r = newDate.compareTo(today);
  
        if (r < 0) { // Past due
  
          str = UIWidget.getTranslatedValue(context, "Framework", "emxFramework.Widget.Date.PAST_DUE", locale);
        } else if (r == 0) { // due Today
  
          str = UIWidget.getTranslatedValue(context, "Framework", "emxFramework.Widget.Date.DUE_TODAY", locale);
        } else { // one day
  
          // getTomorrow moves the shared calendar, so it must run after today is computed.
          Date tomorrow = getTomorrow(cal, today);
  
          if (newDate.equals(tomorrow)) {
  
            str = UIWidget.getTranslatedValue(context, "Framework", "emxFramework.Widget.Date.DUE_TOMORROW", locale);
          } else { // else compare the week
  
            String todayTime = getDateMetric(context, today, Format.WEEK, args);
            String expTime = getDateMetric(context, newDate, Format.WEEK, args);
  
            // Same week number and year means due this week; anything later is in the future.
            if (todayTime.equals(expTime)) {
  
              str = UIWidget.getTranslatedValue(context, "Framework", "emxFramework.Widget.Date.DUE_THIS_WEEK", locale);
            } else {
  
              str = UIWidget.getTranslatedValue(context, "Framework", "emxFramework.Widget.Date.DUE_FUTURE", locale);
            }
          }
        }
      }
    } else {
      str = UIWidget.getTranslatedValue(context, "Framework", "emxFramework.Widget.Date.NO_DATE", locale);
    }
    return str;
  }

  /**
   * Retrieve i18n string from Resources
   * 
   * @param context
   *          user context
   * @param key
   *          Resources key
   * @param args
   *          A Map that holds the locale instance under "arg_locale"
   * @param replace
   *          replace template {0} if not null
   * @return a i18n string
   */
  protected static String i18n(Context context, String key, Map<String, Object> args, String replace) {

    String i18nString    = UIWidget.getTranslatedValue(context, "Framework", key, (Locale) getArg(args, "arg_locale"));

    if (replace != null) {
      i18nString = i18nString.replace("{0}", replace);
    }
    return i18nString;    
  }

  /**
   * get an elapsed format time.
   * 
   * @param context
   * @param date
   * @return i18n string. Ex "2 days ago", "Yesterday", "3 hours ago", "About
   *         one minute ago".
   */
  public static String getElapsedTime(Context context, Date date, Map<String, Object> args) {

    String elapse = null;
    // A future date gives a negative diff and reads as less than one minute; a null date throws.
    long diff = (new Date()).getTime() - date.getTime();

    diff = diff / 1000;

    if (diff < 60) {
      elapse = i18n(context, "emxFramework.Widget.Date.LESS_THAN_ONE_MINUTE", args, null);
    } else if (diff < 120) {
      elapse = i18n(context, "emxFramework.Widget.Date.ABOUT_MINUTE_AGO", args, null);
    } else if (diff < 2700) {
      elapse = i18n(context, "emxFramework.Widget.Date.MINUTES_AGO", args, (diff / 60) + "");
    } else if (diff < 5400) {
      elapse = i18n(context, "emxFramework.Widget.Date.ABOUT_HOUR_AGO", args, null);
    } else if (diff < 86400) {
      elapse = i18n(context, "emxFramework.Widget.Date.HOURS_AGO", args, (diff / 3600) + "");
    } else if (diff < 172800) {
      elapse = i18n(context, "emxFramework.Widget.Date.YESTERDAY", args, null);
    } else {
      elapse = i18n(context, "emxFramework.Widget.Date.DAYS_AGO", args, (diff / 86400) + "");
    }
    return elapse;
  }
  
  /**
   * Get an admin i18n value.<BR>
   * If the returned value still contains "." + adminType + ".", the translation
   * is considered missing and the admin name is returned instead.
   * 
   * @param context
   *          , the eMatrix <code>Context</code> object
   * @param bundle
   *          , the String resource bundle, or null to use the admin i18n lookup
   * @param adminType
   *          , the admin type
   * @param adminName
   *          , the admin name
   * @param language
   *          , the String language hint
   */
  public static String getAdminI18NString(Context context, String bundle, String adminType, String adminName, String language) throws Exception {
    
    String value = null;
    
    if (bundle != null) {
      value = EnoviaResourceBundle.getMXI18NString(context, adminName, bundle, language, adminType);
    } else {
      value = EnoviaResourceBundle.getAdminI18NString(context, adminType, adminName, language);
    }
    // A result that still holds ".Type." or similar is taken as the untranslated key; a null value
    // throws here.
    if (value.indexOf("." + adminType + ".") != -1) { // translation missing
      value = adminName;
    }
    return value;
  }

  /**
   * Execution Time debug
   * 
   * @param label
   * @param start
   */
  public static void debug(String label, long start) {

    // A start of 0 means debug is off, as returned by isDebugEnabled.
    if (start == 0) {
      return;
    }
    long end = System.currentTimeMillis() - start;
    System.out.println(label + " " + end);
  }

  /**
   * Debug is enabled
   * 
   * @param args
   *          Request Map
   * @return start time of debug
   */
  public static long isDebugEnabled(Map<String, Object> args) {

    long start = 0;

    if (args != null) {
      String debug = getArgStr(args, "debug");
      String uri = getArgStr(args, "arg_uri");

      if ("TRUE".equalsIgnoreCase(debug) || (uri != null && ((uri.startsWith("http://localhost") || uri.startsWith("http://127.0.0.1"))))) {
        start = System.currentTimeMillis();
        System.out.println("\nWidget debug session 2.2: " + new Date());
      }
    }
    return start;
  }

  /**
   * Unmarshal Widget XML definition to a Widget Java object
   * 
   * @param xml
   *          file
   * @return a Widget Java object
   * @throws Exception
   */
  public static Widget loadWidget(File input) throws Exception {

    JAXBContext jc = JAXBContext.newInstance("com.lanvebex.enovia.bps.widget.jaxb");
    Unmarshaller u = jc.createUnmarshaller();
    Widget widget;

    try {
      // Only the first widget of the file is returned; an empty list lands in the catch and is
      // reported as invalid XML.
      widget = (Widget) ((Widgets) u.unmarshal(input)).getWidgets().get(0);
    } catch (Exception exp) {
      throw new Exception("** Error - Invalid XML Definition: " + input + "; please review the error message and correct:\n" + exp.getMessage());
    }

    return widget;
  }

  /**
   * Get the Datarecord from a MapList.<BR>
   * Note: Level detection is performed based on the "level" entry in the MapList.<BR>
   * @param maplist
   *          , MapList object
   * @param ignoreLevel
   *          , if true do not build a level|hierachical data structure.<BR>
   *          If ignoreLevel == null, the "arg_ignore_level" entry is used<BR>
   * @param args
   *          replace detection entries<BR>
   *          arg_obj_access : name of the key containing the edit access<BR>
   *          arg_leaf_check : name of the key whose FALSE value marks a leaf node<BR>
   * @return a Datarecord object
   * @throws Exception
   */
  protected static Datarecord getDatarecords(MapList maplist, Boolean ignoreLevel, Map<String, Object> args) throws Exception {

    Datarecord dr = new Datarecord();
    
    getDatarecords(maplist, ignoreLevel, dr, args, true);
    return dr;
  }

  /**
   * Get the Datarecord from a MapList.<BR>
   * Note: Level detection is performed based on the "level" entry in the MapList.<BR>
   * @param maplist, MapList object
   * @param ignoreLevel, if true do not build a level|hierachical data structure.<BR>
   * If ignoreLevel == null, the "arg_ignore_level" entry is used<BR>
   * @param dr the current Datarecord element
   * @param args replace detection entries<BR>
   * arg_obj_access : name of the key containing the edit access<BR>
   * arg_leaf_check : name of the key whose FALSE value marks a leaf node<BR>
   * Special key entries:<BR>
   * arg_fixed_levels : Datarecord will contain a fixedLevels flag: true for fixed number of levels|depth.<BR>
   * arg_ignore_level: Datarecord: will contain a ignoreLevel flag.<BR> 
   * @param setElements, true to set Dataelement objects on build.
   * @return the current Datagroup element
   * @throws Exception
   */
  protected static List<Datagroup> getDatarecords(MapList maplist, Boolean ignoreLevel, Datarecord dr, Map<String, Object> args, boolean setElements) throws Exception {

    // With no arg_ignore_level entry the list is flat by default; an explicit ignoreLevel argument
    // overrides the entry.
    boolean ignore = (args.get("arg_ignore_level")==null)?true:(Boolean)args.get("arg_ignore_level");    
    ignore = ignoreLevel!=null?ignoreLevel:ignore;
    // The flags are copied from args as given, so they may be null even when ignoreLevel was
    // passed in.
    dr.setIgnoreLevel((Boolean)args.get("arg_ignore_level"));
    dr.setFixedLevels((Boolean)args.get("arg_fixed_levels"));
    
    if (maplist == null || maplist.size() == 0) {
      return dr.getDatagroups();
    }
    Datagroup dg;
    String aObjAccess  = (String)args.get("arg_obj_access");
    String aLeafCheck  = (String)args.get("arg_leaf_check");
    int d;
    
    List<Datagroup> read = null;
    Map<String,Widget> levels = null;
    if(!ignore){
      read   = new ArrayList<Datagroup>(maplist.size());
      levels = new HashMap<String,Widget>(5);
    }
    
    for (d = 0 ; d < maplist.size() ; d++) {
      dg  = new Datagroup();
      Map m = (Map)maplist.get(d);     
      dg.setObjectId((String)m.get("id"));
      dg.setPhysicalId((String)m.get("physicalid"));
      dg.setBusType((String)m.get("type"));
      dg.setRelId((String)m.get("id[connection]"));
      
      if("TRUE".equalsIgnoreCase((String)m.get("selected"))){
        dg.setSelected(true);
      }         
      // Create a Dataelement for each map key entry
      if(setElements){
        for (Object key : m.keySet()) {
          if(!(key instanceof String)){ /*Must be String*/
            continue;
          }
          Object val = m.get(key);
          DataelementMapAdapter.setDataelementValues(dg, (String)key, val, false);  
        }
      }
      // Special key add hardcoded readOnly/noEdit feature
      if(aObjAccess != null && "FALSE".equalsIgnoreCase((String)m.get(aObjAccess))){
        dg.setEditable(false);
      }   
      
      if(!ignore){
        read.add(dg);
        /*Try to find the level*/
        String level = (String)m.get("level");
        
        if(level == null){
          throw new Exception("Level key missing from map list data. Remove ignoreLevels from JPO if this data is not structured.");
        }
        /* Detection mechanism*/
        dg.setLevel(level);
        // The parent of a node is the last node seen at level minus one. Example: rows at levels
        // 1, 2, 2, 1 make both level-2 rows children of the first level-1 row, and the second
        // level-1 row a sibling of the first. A non-numeric level throws NumberFormatException.
        String parent = String.valueOf(Integer.valueOf(level).intValue() - 1);
        Widget refParent = levels.get(parent);
        
        // A missing parent level attaches the node to the Datarecord root, and that level then
        // stays mapped to the root, so the first rows of a list need not start at level 1.
        if(refParent == null){
          refParent = dr;
          levels.put(parent, refParent);
        }
        /*Keep track of previous node*/
        levels.put(level, dg);
        /*Attach children to parent*/
        if(refParent instanceof Datagroup){
          ((Datagroup)refParent).getChildren().add(dg);
        } else {
          ((Datarecord)refParent).getDatagroups().add(dg);
        }

        /* Mark the node as a leaf when the leaf check key is FALSE */
        if (aLeafCheck != null && "FALSE".equalsIgnoreCase((String)m.get(aLeafCheck))) {
          dg.setLeaf(true);
        }
      } else {        
        dr.getDatagroups().add(dg);
      }      
    }    
    
    // In hierarchical mode every group is returned in input order, nested ones included; in flat
    // mode this is the Datarecord's own group list.
    return read == null?dr.getDatagroups():read;
  }

  /**
   * Retrieve all object elements (including children and parent objects)i.e. <Object id=0 ><objects id=1 /><objects id=2 /></Object>.<BR>
   * Will ignore all children if Datarecord is set to ignoreLevel == true.<BR>
   * @param dr, the current Datarecord element to be traverse
   * @return a List<Datagroup> containing all objects
   */
  protected static List<Datagroup> getAllObjects(Datarecord dr) {
    
    // With ignoreLevel set, children are not walked, so nested groups are not returned.
    if(dr.isIgnoreLevel() != null && dr.isIgnoreLevel() == true){
      return dr.getDatagroups();
    }
    List<Datagroup> read   = new ArrayList<Datagroup>(dr.getDatagroups().size());
    getAllObjects(dr.getDatagroups(), read);
    return read;
  }
  /**
   * Retrieve all object elements, extract all children from their parents.
   * @param list, the current list of Datagroup elements
   * @param read, the list used to store the objectS
   */
  protected static void getAllObjects(List<Datagroup> list, List<Datagroup> read) {        
    // Depth-first pre-order: each parent comes before its children, matching the row order of the
    // source MapList.
    for (Datagroup dg : list) {      
      read.add(dg);
      getAllObjects(dg.getChildren(), read);
    }
  } 
  
  /**
   * Retrieve user arguments <BR>
   * @param request mandatory
   * @return Map holding the user request (locale, requestURL, widget name)
   */
  public static Map<String, Object> getArgs(HttpServletRequest request) throws Exception{
    
    /* A good client will send the locale*/
    String bpsLang = request.getParameter("bps_lang");
    Locale locale;

    if (bpsLang != null) {
      locale = new Locale(bpsLang);
    } else {
      locale = request.getLocale();
      if (locale == null) {
        // Locale.forLanguageTag("en-US") gives a language plus country pair.
        locale = Locale.forLanguageTag("en-US");
      }
    }
    String language = locale.toString().replace('_', '-');
    
    Map param = request.getParameterMap();
    Map<String, Object> args = new HashMap<String, Object>(3);
    // Parameter values are String arrays; getArgStr reads the first element.
    args.putAll(param);
    
    if(args.get("expandId") != null){
      args.put("objectId", args.get("expandId"));
    }
    
    String requestURL = request.getRequestURI();
    // indexOf returns -1 when "/resources" is absent, so cont becomes "" (0 to 0) rather than
    // failing.
    String cont = requestURL.substring(0, requestURL.indexOf("/resources") + 1);
    String uri = getSeverRealPath(request) + "/";
    // The REST URI ends just after the first "widget" in the path; 6 is the length of "widget". A
    // path without "widget" makes the end index 5 and may throw.
    String restURI = uri + requestURL.substring(cont.length(), requestURL.indexOf("widget") + 6) + "/";

    args.put("arg_enovia_uri", cont);
    args.put("arg_uri", uri);
    args.put("arg_locale", locale);
    args.put("arg_request", request);
    args.put("arg_language", language);
    args.put("arg_rest_uri", restURI);
    args.put("arg_widget_name", request.getAttribute("arg_widget_name"));
    
    
    
    return args;
  }

  /**
   * Html decoder
   * @param str
   * @return a decoded property using ESAPI.encoder().decodeForHTML method.
   */
  public static String decode(String str) {
    return ESAPI.encoder().decodeForHTML(str);
  }
  
  /**
   * Perform a multi object expansion<BR>
   *
   * @param ctx
   *          user context
   * @param objectIds
   *          object expand IDs
   * @param typePatern
   *          Types to be used in filter
   * @param relPattern
   *          Rels. to be used in filter
   * @param objectSelectables
   *          Object Selectables
   * @param relationshipSelectables
   *          Connections selectables
   * @param objectWhere
   *          object where clause
   * @param relWhere
   *          relationship where clause
   * @param pageSize
   *          Paging system
   * @return the expansion results
   * @throws Exception
   */
  public static List<MapList> multiObjectExpand(Context ctx, String[] objectIds, String typePatern, String relPattern, StringList objectSelectables, StringList relationshipSelectables,
      boolean relToTarget, boolean relFromTarget, short recurseTOLevel, String objectWhere, String relWhere, int pageSize) throws Exception {

    return UIWidgetData.multiObjectExpand(ctx, objectIds, typePatern, relPattern, objectSelectables, relationshipSelectables, relToTarget, relFromTarget, recurseTOLevel, objectWhere, relWhere, pageSize, 0);
  }
  
  /**
   * Generate a CSRF key if set 
   * @param context
   * @param args
   * @return
   */
  protected static CSRFToken getCSRFKey(Context context, Map<String,Object> args) throws Exception {
    
    CSRFToken token = null;
    HttpServletRequest request = (HttpServletRequest)args.get("arg_request");
    
    if(request != null){
      // Returns null when there is no request or CSRF is off; callers must allow a null token.
      if(ENOCsrfGuard.isCSRFEnabled(context)) {
        Map tokenMap = ENOCsrfGuard.getCSRFTokenMap(context, request.getSession());
        token  = new CSRFToken();
        token.setName((String)tokenMap.get("csrfTokenName"));
        token.setValue((String)tokenMap.get(token.getName()));         
      } 
    }
    return token;
  }
  
  /**
   * Validate the CSRF key
   * @param context
   * @param args
   * @param dr
   * @throws Exception
   */
  protected static void validateCSRFKey(Context context, Map<String,Object> args, Datarecord dr) throws Exception{

    HttpServletRequest request = (HttpServletRequest)args.get("arg_request");
    
    if(request != null){
      if(ENOCsrfGuard.isCSRFEnabled(context)) {
        String key1   = null;
        String value1 = null;
        
        if(dr.getCsrf() != null){
          key1   = dr.getCsrf().getName();
          value1 = dr.getCsrf().getValue();
        }
        
        Map tokenMap    = ENOCsrfGuard.getCSRFTokenMap(context, request.getSession());
        String key2     = (tokenMap != null) ? (String)tokenMap.get("csrfTokenName") : null;
        String value2   = (key2 != null) ? (String)tokenMap.get(key2) : null;
        
        // Any missing name or value fails. Values are compared with MessageDigest.isEqual, which
        // checks every byte whatever the mismatch, so timing does not show how many leading bytes
        // matched.
        if(key1 == null || value1 == null || key2 == null || value2 == null || !key1.equals(key2)
            || !MessageDigest.isEqual(value1.getBytes("UTF-8"), value2.getBytes("UTF-8"))){
          throw new Exception("Invalid CSRF token");
        }
      }
    }
  }
    
  /**
   * Transform a DOM WIDGET element to String
   * @param node a Node object
   * @param tf   a TransformerFactory object or null if no need for that performance improvement
   * @return widget xml representation
   * @throws Exception
   */
  protected static String transformToString(Node node, TransformerFactory tf) throws Exception {
    
    StringWriter sw   = new StringWriter(100);
    StreamResult result = new StreamResult(sw);
    
    // create an identity transformer
    if(tf == null){
      tf      = TransformerFactory.newInstance();
    }
    tf.newTransformer().transform(new DOMSource(node), result);
   
    return sw.toString();
  }
  
  /**
   * Copy properties of an objects into another<BR>
   * Based on their get/set Methods
   * @param source
   * @param target
   * @return a copied object
   * @throws Exception
   */
  protected static Object copyObject(Object source, Object target) throws Exception {

    Class sClass = source.getClass();
    Object object = null;
    Class tClass;

    if (target == null) {
      object = sClass.newInstance();
      target = object;
      tClass = sClass;
    } else {
      object = target;
      tClass = target.getClass();
    }

    Method methods[] = sClass.getMethods();

    for (Method method : methods) {
      copyProperty(source, target, method, getSetMethod(tClass, method));
    }
    return object;
  }

  /**
   * Copy a property of an object to another
   * @param source
   * @param target
   * @param gMethod
   * @param sMethod
   * @throws Exception
   */
  private static void copyProperty(Object source, Object target, Method gMethod, Method sMethod) throws Exception {

    if (sMethod == null) { // No Set found
      return;
    }
    Object object = gMethod.invoke(source, (Object[]) null);

    if (object != null) {
      
      // For list properties the target list is appended to, not replaced, so copying into a
      // non-empty target keeps its existing entries.
      if(List.class.equals(gMethod.getReturnType())){
        ((List)sMethod.invoke(target, (Object[])null)).addAll((List)object);
      } else {
        sMethod.invoke(target, object);
      }
    }
  }

  /**
   * Find the setMethod name for a getMethod
   * @param Class
   * @param gMethod
   * @return the corresponding Set method or null
   */
  private static Method getSetMethod(Class<? extends Widget> widget, Method gMethod) {

    Method sMethod;
    synchronized (_setMethodForGetMethod) {

      sMethod = _setMethodForGetMethod.get(gMethod);

      // A null stored for a method means "no setter"; containsKey tells that apart from "not
      // looked up yet", so a failed lookup is cached and never retried or logged twice.
      if (sMethod == null && !_setMethodForGetMethod.containsKey(gMethod)) {
        if ((gMethod.getName().startsWith("get") || gMethod.getName().startsWith("is")) && gMethod.getParameterTypes().length == 0 && !gMethod.getName().equals("getClass")) {

          if (!List.class.equals(gMethod.getReturnType())) {
            String sName   = gMethod.getName();
            Class[] mArg   = new Class[1];
            Class rClass   = null;

            if (gMethod.getName().startsWith("get")) {
              sName        = sName.replaceFirst("get", "set");
              rClass       = gMethod.getReturnType();
            } else {
              sName        = sName.replaceFirst("is", "set");
              // "is" getters are looked up with a Boolean parameter, so a setter declared with
              // primitive boolean is not found and the property is skipped.
              rClass       = Boolean.class;
            }
            mArg[0]        = rClass;

            try {
              sMethod      = widget.getMethod(sName, mArg);
            } catch (Exception exp) {
              System.out.println("Method not found: " + sName + " for class: " + widget.getName());
            }
          } else {
            // A List getter maps to itself: JAXB lists have no setter, so copyProperty fetches the
            // target's live list through the same getter and appends to it.
            sMethod        = gMethod; // List to list
          }
        }
        _setMethodForGetMethod.put(gMethod, sMethod);
      }
    }
    return sMethod;
  }

  /**
   * Get a WIDGET representation of an XML
   * @param widget
   * @param tf
   * @return
   * @throws Exception
   */
  private static String getXMLRepresentation(Widget widget, TransformerFactory tf) throws Exception {
    
      Widgets widgets = new Widgets();
      widgets.getWidgets().add(widget);
      
      Element elt     = transformToXML(widgets).getDocumentElement();
      // The Widget element is the first child of the Widgets wrapper; whitespace nodes are not
      // produced by marshalling into a fresh DOM.
      Node widgetNode = elt.getFirstChild();

      return transformToString((Element)widgetNode, tf);
  }

  /**
   * Perform an XSLT transformation on a given Widget.<BR>
   * @param xsl
   * @param widget
   * @return XLST transformation as a string or null if xsl is not set
   * @throws Exception
   */
  protected static String performXSLTTransformation(String xsl, Widget widget) throws Exception {

    String output = null;
    
    if(xsl != null){      
        TransformerFactory tf = TransformerFactory.newInstance();
        String xmlString      = getXMLRepresentation(widget, tf);
        StreamSource xmlSource = new StreamSource(new StringReader(xmlString));
        StreamSource xslSource = new StreamSource(new StringReader(xsl));
        
        //Perform the transformation
        StringWriter writer = new StringWriter();
        tf.newTransformer(xslSource).transform(xmlSource, new StreamResult(writer));
        output              = writer.toString();
    }    
    return output;
  }
  
  /**
   * Retrieve a type icon.<BR>
   * Target icon to search follows: i.e. for "Business Unit":<BR> 
   * <BR>
   * 1) emxFramework.smallIcon.Business_Unit, if not found go to 2
   * 2) get the type parent(s) and find the icon for first known parent like Organization <BR>
   *    <BR>
   *    find emxFramework.smallIcon.Organization, if exist use the icon <BR>
   *    otherwise continue to search the Organization parent<BR>
   * 3) if nothing found use: emxFramework.smallIcon.defaultType<BR>
   * <BR>
   * Result icon name is cached<BR>
   * @param context
   * @param type
   * @return an icon string or null if nothing found
   * @throws Exception
   */
  protected static String getTypeIcon(Context context, String type) throws Exception{
    
    String str;
    if(type == null){
      str = getProperty(context, "emxFramework.smallIcon.defaultType");
    } else {
      str =  getTypeIconFromCache(context, type);        
      // A cached null icon looks the same as a miss, so such types are looked up again each time.
      if(str == null){
        /*Get the type Alias*/
        str = FrameworkUtil.getAliasForAdmin(context, "type", type, true);
        
        if(str == null){ /*Use type as default*/
          str = type;
        }
        
        str = getProperty(context, "emxFramework.smallIcon."+str);
        
        if(str == null){  /*Append the parent icon*/
          BusinessType bType = new BusinessType(type, context.getVault());
          StringList parents = bType.getParents(context);    
          
          if(parents.size()>0){
            /* Search the icon of the first parent*/
            str =  getTypeIcon(context, (String)parents.get(0)); 
          }           
        }
        if (str == null) {          
          str = getProperty(context, "emxFramework.smallIcon.defaultType");
        }        
        setTypeIconToCache(context, type, str);
      }
    }
    return str;
  }
  
  /**
   * Get the desired key from the Map<BR>
   * Return an empty string ("") if key not found>
   * @param args
   * @param key
   * @return a property string or ""
   */
  protected static String getArgStr(Map<String,Object> args, String key){
    String str    = "";
    Object obj    = getArg(args, key);
    
    if(obj != null){
      // Request parameters arrive as String[], so only the first value is used.
      if(obj instanceof String[]){
        str       = ((String[])obj)[0];
      } else {
        str       = args.get(key).toString();
      }
    }
    return str;
  }
  
  /**
   * Get the desired Arg.<BR>
   * 
   * @param args
   * @param key
   * @return value or null.
   */
  protected static Object getArg(Map<String,Object> args, String key){
    
    Object value = null;
    if(args != null){
      if(args.containsKey(key)){
        value    = args.get(key);
      } else {
        // Only arg_locale gets a default, and it is stored back into args so later calls share it.
        if("arg_locale".equals(key)){
          Locale locale = Locale.forLanguageTag("en-US");
          args.put("arg_locale", locale); 
          value = locale;
        }
      }      
    }
    return value;
  }
  /**
   * Retrieve the type icon from the cache
   * @param context
   * @param type
   * @return the icon associated with the type from the cache, or null.
   * @throws Exception
   */
  private static String getTypeIconFromCache(Context context, String type) throws Exception {
    
    String str = null;
    
    // Locks on the string constant, which is interned, so any other code locking the same literal
    // shares this lock.
    synchronized (KEY_CACHE_TYPE_ICON) {
      
      Map<String, String> tracker = (Map<String, String>)CacheUtil.getCacheObject(context, KEY_CACHE_TYPE_ICON);
      
      if(tracker != null){
        str = (String)tracker.get(type);
      }
    }     
    return str;
  }
  
  /**
   * Set the type icon to the cache
   * @param context
   * @param type
   * @param icon
   * @throws Exception
   */
  private static void setTypeIconToCache(Context context, String type, String icon) throws Exception{
    
    synchronized (KEY_CACHE_TYPE_ICON) {
      
      Map<String, String> tracker = (Map<String, String>)CacheUtil.getCacheObject(context, KEY_CACHE_TYPE_ICON);
      
      // The cache map is created lazily and filled while holding the lock; readers hold the same
      // lock.
      if(tracker == null){
        tracker = new HashMap<String, String>(100);
        CacheUtil.setCacheObject(context, KEY_CACHE_TYPE_ICON, tracker);
      }
      tracker.put(type, icon);      
    }    
  }
  
  /**
   * Get a property.
   * @param context
   * @param key
   * @return a property string. It can be null.
   */
  private static String getProperty(Context context, String key){
    
    String str = null;
    
    try {
      str = EnoviaResourceBundle.getProperty(context, key);
      
      // An empty property is treated as missing so the icon search moves on.
      if(str != null && str.length() == 0){
        str = null;
      }
    } catch(Exception exp){
      // Nothing found, continue
    }
    return str;
  }
  
  /**
   * Check a widget license<BR>
   * <BR>
   * XML Definition example: <BR>
   * <BR>
   * <definitions> <BR>
   * <license products="product1,product2,..." /> <BR>
   * <BR>
   * 
   * @param context
   *          , the eMatrix <code>Context</code> object
   * @param widget
   *          , the Widget to be accessed
   * @return true if Widget can be loaded
   */
  protected static boolean checkLicense(Context context, Widget widget) {
    
    boolean passed = true;
    License lic = widget.getLicense();
    
    if(lic != null){ 
      // Any failure of the reserve check, including an unlicensed product, denies the widget; no
      // license element allows it.
      String[] products = lic.getProducts().split(",");
      
      try {
        FrameworkLicenseUtil.checkLicenseReserved(context, products);
      } catch(Exception exp){
        passed = false;
      }
    }      
    return passed;
  }
}
