package com.lanvebex.enovia.e6w.foundation;

import com.lanvebex.enovia.e6w.foundation.jaxb.CSRFToken;
import com.lanvebex.enovia.e6w.foundation.jaxb.Datagroup;
import com.lanvebex.enovia.e6w.foundation.jaxb.Datarecord;
import com.lanvebex.enovia.e6w.foundation.jaxb.Format;
import com.lanvebex.enovia.e6w.foundation.jaxb.License;
import com.lanvebex.enovia.e6w.foundation.jaxb.Widget;
import com.lanvebex.enovia.e6w.foundation.jaxbext.DataelementMapAdapter;
import com.calnera.apps.domain.util.CacheUtil;
import com.calnera.apps.domain.util.ENOCsrfGuard;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkLicenseUtil;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.eMatrixDateFormat;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import jakarta.servlet.http.HttpServletRequest;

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

import matrix.db.BusinessType;
import matrix.db.Context;
import matrix.util.StringList;

import org.owasp.esapi.ESAPI;

/**
 * Utilities of the widget services: request arguments, dates and their formats, translations, licences, CSRF
 * tokens, the data records built from object maps, and object copies.
 */
public class ServiceUtil {

  /** The product of the widget services' own licence. */
  private final static String FOUNDATION_LICENSE = "ENO6WGV_TP";

  /** Map between getMethod and setMethod that is a List<> */
  private final static Map<Method, Method> _setMethodForGetMethod = new HashMap<Method, Method>(50);

  /**
   * Cache name to store the icon associated for a type
   */
  private final static String KEY_CACHE_TYPE_ICON = "E6W_TYPE_ICON_CACHE";

  /**
   * The category of a due date: its value is the last part of its text's key (emxFoundation.Widget.Date.VALUE).
   */
  public enum DateCategory {
    NO_DATE, PAST_DUE, DUE_TODAY, DUE_TOMORROW, DUE_THIS_WEEK, DUE_FUTURE;

    /**
     * The name doubles as the last part of its translation key.
     */
    public String value() {
      return name();
    }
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
    // Quarters map to the text of their first month.
    _calendarEnties.put("Q1", "emxFramework.Calendar.Jan");
    _calendarEnties.put("Q2", "emxFramework.Calendar.Apr");
    _calendarEnties.put("Q3", "emxFramework.Calendar.Jul");
    _calendarEnties.put("Q4", "emxFramework.Calendar.Oct");
    // The map is filled before it is wrapped, so any new entry must be added above this line.
    _calendarEnties = Collections.unmodifiableMap(_calendarEnties);
  }

  /**
   * Retrieve user arguments <BR>
   * @param context user context, or null before the user is known
   * @param request mandatory
   * @return Map holding the user request (its parameters, locale, server URL, the request itself)
   */
  public static Map<String, Object> getArgs(Context context, HttpServletRequest request) throws FoundationException {

    /* A good client will send the locale*/
    String bpsLang = request.getParameter("bps_lang");
    Locale locale;

    // An explicit bps_lang parameter takes precedence over the request's own locale.
    if (bpsLang != null) {
      locale = new Locale(bpsLang);
    } else {
      locale = request.getLocale();
      if (locale == null) {
        locale = Locale.forLanguageTag("en-US");
      }
    }
    // The locale is turned into a tag form, so "en_US" becomes "en-US".
    String language = locale.toString().replace('_', '-');

    Map<String, Object> args = new HashMap<String, Object>(10);
    // Parameter values are String arrays; getArgStr reads the first element.
    args.putAll(request.getParameterMap());

    // An expandId replaces any objectId parameter.
    if (args.get("expandId") != null) {
      args.put("objectId", args.get("expandId"));
    }

    args.put("arg_uri", getServerRealPath(request) + "/");
    args.put("arg_locale", locale);
    args.put("arg_request", request);
    args.put("arg_language", language);
    args.put("arg_widget_name", request.getAttribute("arg_widget_name"));
    return args;
  }

  /**
   * Build the server URL <BR>
   * This manages proxy and https case
   */
  private static String getServerRealPath(HttpServletRequest request) throws FoundationException {

    String scheme = request.getHeader("X-Forwarded-Proto");
    String host = request.getHeader("X-Forwarded-Host");
    String port = request.getHeader("X-Forwarded-Port");

    /* Standard case */
    if (host == null) {
      scheme = request.getScheme();
      host = request.getServerName();
      port = request.getServerPort() + "";
    } else {
      // A forwarded host may carry its own port, as in "host:8443". That port replaces any
      // X-Forwarded-Port.
      int index = host.indexOf(':');

      if (index != -1) {
        port = host.substring(index + 1);
        host = host.substring(0, index);
      }
    }

    // With no forwarded scheme, the port decides: 443 gives https, 80 or empty gives http, and any
    // other port keeps the request's own scheme.
    if (scheme == null) {
      if ("443".equals(port)) {
        scheme = "https";
      } else if ("80".equals(port) || "".equals(port)) {
        scheme = "http";
      } else {
        scheme = request.getScheme() != null ? request.getScheme() : "http";
      }
    }

    try {
      // A null port happens only when a forwarded host has no port. The URL then has no explicit
      // port, and its scheme's default applies.
      URL url = port == null ? new URL(scheme, host, request.getContextPath())
          : new URL(scheme, host, Integer.parseInt(port), request.getContextPath());
      return url.toString();
    } catch (Exception e) {
      throw new FoundationException(e);
    }
  }

  /**
   * Get the desired key from the Map<BR>
   * Return an empty string ("") if key not found>
   */
  public static String getArgStr(Map<String, Object> args, String key) {
    String str = "";
    Object obj = getArg(args, key);

    if (obj != null) {
      // Request parameters arrive as String[], so only the first value is used.
      if (obj instanceof String[]) {
        str = ((String[]) obj)[0];
      } else {
        str = obj.toString();
      }
    }
    return str;
  }

  /**
   * Get the desired Arg.<BR>
   * @return value or null.
   */
  public static Object getArg(Map<String, Object> args, String key) {

    Object value = null;
    if (args != null) {
      if (args.containsKey(key)) {
        value = args.get(key);
      } else if ("arg_locale".equals(key)) {
        // A missing locale defaults to en-US and is written back into the args, so later reads see
        // the same object.
        Locale locale = Locale.forLanguageTag("en-US");
        args.put("arg_locale", locale);
        value = locale;
      }
    }
    return value;
  }

  /**
   * Execution Time debug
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
   * @return start time of debug, 0 when off
   */
  public static long isDebugEnabled(Map<String, Object> args) {

    long start = 0;

    if (args != null) {
      String debug = getArgStr(args, "debug");
      String uri = getArgStr(args, "arg_uri");

      if ("TRUE".equalsIgnoreCase(debug) || uri.startsWith("http://localhost") || uri.startsWith("http://127.0.0.1")) {
        start = System.currentTimeMillis();
        System.out.println("\nWidget debug session: " + new Date());
      }
    }
    return start;
  }

  /**
   * The JSON of a JAXB object (its fields that are set).
   */
  public static String transformJAXBtoJSONString(Object obj) throws FoundationException {
    try {
      ObjectMapper mapper = new ObjectMapper();
      // Null fields are left out of the JSON.
      mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
      return mapper.writeValueAsString(obj);
    } catch (JsonProcessingException e) {
      throw new FoundationException(e);
    }
  }

  /**
   * Checks the licence of the widget services.
   */
  public static void checkLicenseFoundation(Context context) throws FoundationException {
    try {
      FrameworkLicenseUtil.checkLicenseReserved(context, FOUNDATION_LICENSE);
    } catch (Exception exp) {
      System.out.println("User: " + context.getUser() + " has no access to service/product: " + FOUNDATION_LICENSE + " " + new Date());
      throw new FoundationUserException(ServiceBase.getTranslatedValue(context, "Foundation", "emxFoundation.Widget.Error.WidgetNoAccess",
          context.getLocale()));
    }
  }

  /**
   * Checks the licence of one reserved product (a service program's own licence).
   */
  public static void checkLicenseReserved(Context context, String reservedId) throws FoundationException {
    try {
      FrameworkLicenseUtil.checkLicenseReserved(context, reservedId);
    } catch (Exception exp) {
      System.out.println("User: " + context.getUser() + " has no access to service/product: " + reservedId + " " + new Date());
      throw new FoundationUserException(ServiceBase.getTranslatedValue(context, "Foundation", "emxFoundation.Widget.Error.WidgetNoAccess",
          context.getLocale()));
    }
  }

  /**
   * Check a widget license: one of its products (license products="product1,product2,...") must be held.
   * @return true if Widget can be loaded
   */
  public static boolean checkLicense(Context context, Widget widget) {

    boolean passed = true;
    License lic = widget.getLicense();

    if (lic != null) {
      // The products are the comma-separated list from the widget's licence. Any failure of the
      // check, whatever its cause, hides the widget.
      String[] products = lic.getProducts().split(",");

      try {
        FrameworkLicenseUtil.checkLicenseReserved(context, products);
      } catch (Exception exp) {
        passed = false;
      }
    }
    return passed;
  }

  /**
   * Generate a CSRF key if set
   * @return the token, or null when there is no request or the guard is off
   */
  public static CSRFToken getCSRFKey(Context context, Map<String, Object> args) throws FoundationException {

    CSRFToken token = null;
    HttpServletRequest request = (HttpServletRequest) args.get("arg_request");

    try {
      if (request != null && ENOCsrfGuard.isCSRFEnabled(context)) {
        Map tokenMap = ENOCsrfGuard.getCSRFTokenMap(context, request.getSession());
        token = new CSRFToken();
        token.setName((String) tokenMap.get("csrfTokenName"));
        // The token name from the map is also the key of its value in that same map.
        token.setValue((String) tokenMap.get(token.getName()));
      }
    } catch (Exception e) {
      throw new FoundationException(e);
    }
    return token;
  }

  /**
   * Validate the CSRF key of a posted data record against the session's.
   */
  public static void validateCSRFKey(Context context, Map<String, Object> args, Datarecord dr) throws FoundationException {

    HttpServletRequest request = (HttpServletRequest) args.get("arg_request");

    if (request != null && ENOCsrfGuard.isCSRFEnabled(context)) {
      try {
        String key1 = null;
        String value1 = null;

        if (dr.getCsrf() != null) {
          key1 = dr.getCsrf().getName();
          value1 = dr.getCsrf().getValue();
        }

        Map tokenMap = ENOCsrfGuard.getCSRFTokenMap(context, request.getSession());
        String key2 = (tokenMap != null) ? (String) tokenMap.get("csrfTokenName") : null;
        String value2 = (key2 != null) ? (String) tokenMap.get(key2) : null;

        // Any missing part of either token fails the check. MessageDigest.isEqual compares the
        // values in time that does not depend on where they differ.
        if (key1 == null || value1 == null || key2 == null || value2 == null || !key1.equals(key2)
            || !MessageDigest.isEqual(value1.getBytes("UTF-8"), value2.getBytes("UTF-8"))) {
          throw new FoundationException("Invalid CSRF token");
        }
      } catch (FoundationException e) {
        throw e;
      } catch (Exception e) {
        throw new FoundationException(e);
      }
    }
  }

  /**
   * Get a date from a millisecond string (1970).
   * @return Date|null
   */
  public static Date getDate(String ms) {

    Date date = null;

    if (ms != null && !"".equals(ms)) {
      // The value is milliseconds since 1970. Text that is not a number throws
      // NumberFormatException.
      date = new Date(Long.parseLong(ms));
    }
    return date;
  }

  /**
   * Parse a MX Date.
   */
  public static Date parseMxDate(String s, Map<String, Object> args) throws Exception {

    // The parsed formatter is cached in args under arg_mx_df so one request builds it once.
    SimpleDateFormat df = (SimpleDateFormat) args.get("arg_mx_df");

    if (df == null) {
      df = new SimpleDateFormat(eMatrixDateFormat.getEMatrixDateFormat(), Locale.US);
      args.put("arg_mx_df", df);
    }
    return df.parse(s);
  }

  /**
   * Format a MX Date. JAVA date object must be in Locale.US.
   * @return the date in the MX date format, or null if the date is null
   */
  public static String formatMxDate(Date d, Map<String, Object> args) throws FoundationException {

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
   * Return a 'METRIC YYYY' for a given date, i.e. Week:W34 2014, Month:Jan 2014
   */
  public static String getDateMetric(Context context, Date date, Format metric, Map<String, Object> args) {

    String str = null;
    Locale locale = (Locale) getArg(args, "arg_locale");
    Calendar cal = getCalendar(args);

    cal.setTime(date);
    int year = cal.get(Calendar.YEAR);

    if (Format.YEAR.equals(metric)) {
      str = year + "";
    } else if (Format.WEEK.equals(metric)) {
      str = "W" + cal.get(Calendar.WEEK_OF_YEAR) + " " + year;
    } else {
      String key = null;
      // Calendar months are zero-based
      int month = cal.get(Calendar.MONTH);

      if (Format.MONTH.equals(metric)) {
        // Calendar.MONTH is zero-based, so August (7) gives key "8".
        key = (month + 1) + "";
      } else if (Format.QUARTER.equals(metric)) {
        // Each quarter maps to its first month. For example, month 7 gives 7/3 + 1 = 3, key "Q3",
        // shown as the July text.
        key = "Q" + ((month / 3) + 1);
      }

      // Get the calendar string
      str = ServiceBase.getTranslatedValue(context, "Framework", _calendarEnties.get(key), locale) + " " + year;
    }
    return str;
  }

  /**
   * Format a date depending of showTime/showDate parameters and user prefs.
   */
  public static String getFormattedDate(Context context, Date date, boolean showDate, boolean showTime,
      Map<String, Object> args) throws Exception {

    DateFormat df = null;
    String key = null;
    int mode = 0;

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

    // The formatter is built once per mode and per args map. The locale and time zone are read
    // only then, so later changes to them are not seen.
    if (df == null) {
      Locale locale = (Locale) getArg(args, "arg_locale");
      // The preference must be the text of a DateFormat style number (FULL, LONG, MEDIUM or
      // SHORT), or parseInt throws.
      int preferenceDate = Integer.parseInt(PersonUtil.getPreferenceDateFormatString(context));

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
      // The user's time zone preference comes first and arg_timezone is the fallback. With
      // neither, the formatter keeps the JVM default zone.
      if (tz == null || "".equals(tz)) {
        tz = (String) args.get("arg_timezone");
      }
      if (tz != null) {
        df.setTimeZone(TimeZone.getTimeZone(tz));
      }
    }
    return df.format(date);
  }

  /**
   * Calendar instance, kept in the args under "arg_cal"
   */
  protected static Calendar getCalendar(Map<String, Object> args) {

    // One calendar is shared by every date helper of a request and is mutated by each of them.
    // Callers must read its results before the next call.
    Calendar cal = (Calendar) args.get("arg_cal");

    if (cal == null) {
      cal = Calendar.getInstance(Locale.US);
      // Week 1 is the first week with at least four days in the new year. Weeks begin on the first
      // day of Locale.US. This numbering decides the "W34 2014" labels and DUE_THIS_WEEK.
      cal.setMinimalDaysInFirstWeek(4);
      args.put("arg_cal", cal);
    }
    return cal;
  }

  /**
   * Get a MidNight representation of a date
   */
  protected static Date getMidnight(Calendar cal, Date date) {

    cal.setTime(date);
    cal.set(Calendar.HOUR_OF_DAY, 0);
    cal.set(Calendar.MINUTE, 0);
    cal.set(Calendar.SECOND, 0);
    cal.set(Calendar.MILLISECOND, 0);
    return cal.getTime();
  }

  /**
   * Retrieve the next date.
   */
  protected static Date getTomorrow(Calendar cal, Date date) {

    cal.setTime(date);
    cal.add(Calendar.DATE, +1);
    return cal.getTime();
  }

  /**
   * Returns the category of a due date (MX date): past due, today, tomorrow, this week, later, or no date.
   */
  public static DateCategory getDateCategory(Context context, String sDate, Map<String, Object> args) {

    if (sDate == null || "".equals(sDate)) {
      return DateCategory.NO_DATE;
    }
    Calendar cal = getCalendar(args);
    Date date;

    try {
      date = parseMxDate(sDate, args);
    } catch (Exception exp) {
      return DateCategory.NO_DATE;
    }

    // Both dates are cut to midnight on the shared calendar so only the day is compared.
    Date newDate = getMidnight(cal, date);
    Date today = getMidnight(cal, new Date());
    int r = newDate.compareTo(today);

    if (r < 0) {
      return DateCategory.PAST_DUE;
    } else if (r == 0) {
      return DateCategory.DUE_TODAY;
    }
    // getTomorrow moves the shared calendar, so it must run after today is computed.
    if (newDate.equals(getTomorrow(cal, today))) {
      return DateCategory.DUE_TOMORROW;
    }
    // Two dates fall in the same week when their "W<n> <year>" labels match.
    String todayTime = getDateMetric(context, today, Format.WEEK, args);
    String expTime = getDateMetric(context, newDate, Format.WEEK, args);
    return todayTime.equals(expTime) ? DateCategory.DUE_THIS_WEEK : DateCategory.DUE_FUTURE;
  }

  /**
   * Retrieve i18n string from the Foundation resources
   * @param replace replace template {0} if not null
   */
  public static String i18n(Context context, String key, Map<String, Object> args, String replace) {

    String i18nString = ServiceBase.getTranslatedValue(context, "Foundation", key, (Locale) getArg(args, "arg_locale"));

    if (replace != null) {
      // Every "{0}" in the text is replaced, not only the first.
      i18nString = i18nString.replace("{0}", replace);
    }
    return i18nString;
  }

  /**
   * get an elapsed format time: Ex "2 days ago", "Yesterday", "3 hours ago", "About one minute ago".
   */
  public static String getElapsedTime(Context context, Date date, Map<String, Object> args) {

    String elapse = null;
    // The difference is in whole seconds. A date in the future gives a negative value, which reads
    // as less than a minute.
    long diff = ((new Date()).getTime() - date.getTime()) / 1000;

    if (diff < 60) {
      elapse = i18n(context, "emxFoundation.Widget.Date.LESS_THAN_ONE_MINUTE", args, null);
    } else if (diff < 120) {
      elapse = i18n(context, "emxFoundation.Widget.Date.ABOUT_MINUTE_AGO", args, null);
    } else if (diff < 2700) {
      elapse = i18n(context, "emxFoundation.Widget.Date.MINUTES_AGO", args, (diff / 60) + "");
    } else if (diff < 5400) {
      elapse = i18n(context, "emxFoundation.Widget.Date.ABOUT_HOUR_AGO", args, null);
    } else if (diff < 86400) {
      elapse = i18n(context, "emxFoundation.Widget.Date.HOURS_AGO", args, (diff / 3600) + "");
    } else if (diff < 172800) {
      elapse = i18n(context, "emxFoundation.Widget.Date.YESTERDAY", args, null);
    } else {
      // For example, 200,000 s gives 2 days, since the division truncates.
      elapse = i18n(context, "emxFoundation.Widget.Date.DAYS_AGO", args, (diff / 86400) + "");
    }
    return elapse;
  }

  /**
   * Get an admin i18n value; where the translation is missing, the admin name.
   */
  public static String getAdminI18NString(Context context, String bundle, String adminType, String adminName, String language)
      throws FoundationException {

    try {
      String value;
      if (bundle != null) {
        value = EnoviaResourceBundle.getMXI18NString(context, adminName, bundle, language, adminType);
      } else {
        value = EnoviaResourceBundle.getAdminI18NString(context, adminType, adminName, language);
      }
      // A missing translation is detected when the result still contains ".adminType.". Any text
      // containing that marker is also replaced by the admin name.
      if (value.indexOf("." + adminType + ".") != -1) { // translation missing
        value = adminName;
      }
      return value;
    } catch (Exception e) {
      throw new FoundationException(e);
    }
  }

  /**
   * Html decoder
   */
  public static String decode(String str) {
    return ESAPI.encoder().decodeForHTML(str);
  }

  /**
   * Get the Datarecord from a MapList (see the other form).
   */
  public static Datarecord getDatarecords(MapList maplist, Boolean ignoreLevel, Map<String, Object> args) throws FoundationException {

    Datarecord dr = new Datarecord();

    getDatarecords(maplist, ignoreLevel, dr, args, true);
    return dr;
  }

  /**
   * Get the Datarecord from a MapList.<BR>
   * Level detection is performed based on the "level" entry in the MapList.<BR>
   * @param ignoreLevel if true do not build a level|hierachical data structure; if null, the "arg_ignore_level" entry
   * @param dr the current Datarecord element
   * @param args arg_obj_access : name of the key containing the edit access; arg_leaf_check : name of the key whose
   *   FALSE value marks a leaf node; arg_fixed_levels, arg_ignore_level: the flags of the Datarecord
   * @param setElements true to set Dataelement objects on build.
   * @return the Datagroup elements, in the order of the map list
   */
  public static List<Datagroup> getDatarecords(MapList maplist, Boolean ignoreLevel, Datarecord dr, Map<String, Object> args,
      boolean setElements) throws FoundationException {

    // When no ignoreLevel argument is given and arg_ignore_level is absent, the list is flat. An
    // explicit ignoreLevel overrides the args, but the flags stored on the record below still come
    // from the args alone.
    boolean ignore = (args.get("arg_ignore_level") == null) ? true : (Boolean) args.get("arg_ignore_level");
    ignore = ignoreLevel != null ? ignoreLevel : ignore;
    dr.setIgnoreLevel((Boolean) args.get("arg_ignore_level"));
    dr.setFixedLevels((Boolean) args.get("arg_fixed_levels"));

    // An empty or null list still sets the record's flags and returns its current datagroups
    // unchanged.
    if (maplist == null || maplist.size() == 0) {
      return dr.getDatagroups();
    }
    String aObjAccess = (String) args.get("arg_obj_access");
    String aLeafCheck = (String) args.get("arg_leaf_check");

    List<Datagroup> read = null;
    Map<String, Widget> levels = null;
    if (!ignore) {
      read = new ArrayList<Datagroup>(maplist.size());
      levels = new HashMap<String, Widget>(5);
    }

    for (int d = 0; d < maplist.size(); d++) {
      Datagroup dg = new Datagroup();
      Map m = (Map) maplist.get(d);
      dg.setObjectId((String) m.get("id"));
      dg.setPhysicalId((String) m.get("physicalid"));
      dg.setBusType((String) m.get("type"));
      dg.setRelId((String) m.get("id[connection]"));

      if ("TRUE".equalsIgnoreCase((String) m.get("selected"))) {
        dg.setSelected(true);
      }
      // Create a Dataelement for each map key entry
      if (setElements) {
        for (Object key : m.keySet()) {
          if (key instanceof String) {
            DataelementMapAdapter.setDataelementValues(dg, (String) key, m.get(key), false);
          }
        }
      }
      if (aObjAccess != null && "FALSE".equalsIgnoreCase((String) m.get(aObjAccess))) {
        dg.setEditable(false);
      }

      if (!ignore) {
        read.add(dg);
        String level = (String) m.get("level");

        if (level == null) {
          throw new FoundationException("Level key missing from map list data. Remove ignoreLevels from JPO if this data is not structured.");
        }
        dg.setLevel(level);
        // The parent of a node is the last node seen at level minus one.
        String parent = String.valueOf(Integer.valueOf(level).intValue() - 1);
        Widget refParent = levels.get(parent);

        // When no node has been seen one level up, the Datarecord becomes the parent and is stored
        // under that level, so later nodes at the same depth also attach to it. For levels 1, 2,
        // 2, 1, both "2" rows become children of the first "1", and both "1" rows go under the
        // record.
        if (refParent == null) {
          refParent = dr;
          levels.put(parent, refParent);
        }
        // A later node at the same level replaces the earlier one here, so deeper rows always
        // attach to the nearest preceding row one level up. Rows must come in depth-first order
        // for this to work.
        levels.put(level, dg);
        if (refParent instanceof Datagroup) {
          ((Datagroup) refParent).getChildren().add(dg);
        } else {
          ((Datarecord) refParent).getDatagroups().add(dg);
        }

        if (aLeafCheck != null && "FALSE".equalsIgnoreCase((String) m.get(aLeafCheck))) {
          dg.setLeaf(true);
        }
      } else {
        dr.getDatagroups().add(dg);
      }
    }
    // In structured mode the returned list is flat and in map-list order, while the record's own
    // datagroups hold only the top-level nodes.
    return read == null ? dr.getDatagroups() : read;
  }

  /**
   * Retrieve all object elements (including children and parent objects), unless the Datarecord ignores levels.
   */
  public static List<Datagroup> getAllObjects(Datarecord dr) {

    if (dr.isIgnoreLevel() != null && dr.isIgnoreLevel() == true) {
      return dr.getDatagroups();
    }
    List<Datagroup> read = new ArrayList<Datagroup>(dr.getDatagroups().size());
    getAllObjects(dr.getDatagroups(), read);
    return read;
  }

  private static void getAllObjects(List<Datagroup> list, List<Datagroup> read) {
    // Depth-first pre-order: each parent comes before its children.
    for (Datagroup dg : list) {
      read.add(dg);
      getAllObjects(dg.getChildren(), read);
    }
  }

  /**
   * Copy properties of an objects into another (a new one when target is null)<BR>
   * Based on their get/set Methods
   * @return the copied object
   */
  public static Object copyObject(Object source, Object target) throws FoundationException {

    try {
      Class sClass = source.getClass();
      Object object;
      Class tClass;

      if (target == null) {
        // A null target is replaced by a new instance of the source's class, made with its
        // no-argument constructor.
        object = sClass.getDeclaredConstructor().newInstance();
        target = object;
        tClass = sClass;
      } else {
        object = target;
        tClass = target.getClass();
      }

      for (Method method : sClass.getMethods()) {
        copyProperty(source, target, method, getSetMethod(tClass, method));
      }
      return object;
    } catch (Exception e) {
      throw new FoundationException(e);
    }
  }

  private static void copyProperty(Object source, Object target, Method gMethod, Method sMethod) throws Exception {

    if (sMethod == null) { // No Set found
      return;
    }
    Object object = gMethod.invoke(source, (Object[]) null);

    // A null source value leaves the target's property as it is.
    if (object != null) {
      // For list properties the target list is appended to.
      if (List.class.equals(gMethod.getReturnType())) {
        ((List) sMethod.invoke(target, (Object[]) null)).addAll((List) object);
      } else {
        sMethod.invoke(target, object);
      }
    }
  }

  private static Method getSetMethod(Class<?> type, Method gMethod) {

    Method sMethod;
    synchronized (_setMethodForGetMethod) {

      sMethod = _setMethodForGetMethod.get(gMethod);

      // Getters without a setter are stored with a null value, and containsKey tells such a cached
      // miss apart from a getter never looked up.
      if (sMethod == null && !_setMethodForGetMethod.containsKey(gMethod)) {
        // Only no-argument getters qualify. getClass is excluded because it has no setter.
        if ((gMethod.getName().startsWith("get") || gMethod.getName().startsWith("is")) && gMethod.getParameterTypes().length == 0
            && !gMethod.getName().equals("getClass")) {

          if (!List.class.equals(gMethod.getReturnType())) {
            String sName = gMethod.getName();
            Class rClass;

            if (sName.startsWith("get")) {
              sName = sName.replaceFirst("get", "set");
              rClass = gMethod.getReturnType();
            } else {
              // An "is" getter only finds a setter that takes a Boolean object, not a primitive
              // boolean.
              sName = sName.replaceFirst("is", "set");
              rClass = Boolean.class;
            }

            try {
              sMethod = type.getMethod(sName, rClass);
            } catch (Exception exp) {
              // no setter: the property is not copied
            }
          } else {
            // A List property is copied through its own getter, by adding to the list the target
            // returns.
            sMethod = gMethod; // List to list
          }
        }
        _setMethodForGetMethod.put(gMethod, sMethod);
      }
    }
    return sMethod;
  }

  /**
   * Retrieve a type icon: emxFramework.smallIcon.TYPE_ALIAS, else the icon of the first parent type that has one,
   * else emxFramework.smallIcon.defaultType. The result is cached.
   * @return an icon string or null if nothing found
   */
  public static String getTypeIcon(Context context, String type) throws FoundationException {

    try {
      String str;
      if (type == null) {
        str = getProperty(context, "emxFramework.smallIcon.defaultType");
      } else {
        str = getTypeIconFromCache(context, type);
        if (str == null) {
          str = FrameworkUtil.getAliasForAdmin(context, "type", type, true);

          if (str == null) { /*Use type as default*/
            str = type;
          }
          str = getProperty(context, "emxFramework.smallIcon." + str);

          // The search climbs the first parent type recursively. Each parent call caches its own
          // result and, if nothing is found, returns the default icon.
          if (str == null) { /*Append the parent icon*/
            StringList parents = new BusinessType(type, context.getVault()).getParents(context);

            if (parents.size() > 0) {
              str = getTypeIcon(context, (String) parents.get(0));
            }
          }
          if (str == null) {
            str = getProperty(context, "emxFramework.smallIcon.defaultType");
          }
          // A null result is stored but reads back like a cache miss, so a type without any icon
          // is searched again on each call.
          setTypeIconToCache(context, type, str);
        }
      }
      return str;
    } catch (FoundationException e) {
      throw e;
    } catch (Exception e) {
      throw new FoundationException(e);
    }
  }

  private static String getTypeIconFromCache(Context context, String type) throws Exception {

    synchronized (KEY_CACHE_TYPE_ICON) {
      Map<String, String> tracker = (Map<String, String>) CacheUtil.getCacheObject(context, KEY_CACHE_TYPE_ICON);
      return tracker == null ? null : tracker.get(type);
    }
  }

  private static void setTypeIconToCache(Context context, String type, String icon) throws Exception {

    synchronized (KEY_CACHE_TYPE_ICON) {
      Map<String, String> tracker = (Map<String, String>) CacheUtil.getCacheObject(context, KEY_CACHE_TYPE_ICON);

      if (tracker == null) {
        tracker = new HashMap<String, String>(100);
        CacheUtil.setCacheObject(context, KEY_CACHE_TYPE_ICON, tracker);
      }
      tracker.put(type, icon);
    }
  }

  private static String getProperty(Context context, String key) {

    String str = null;

    try {
      str = EnoviaResourceBundle.getProperty(context, key);
      // An empty property is treated as missing so the icon search moves on.
      if (str != null && str.length() == 0) {
        str = null;
      }
    } catch (Exception exp) {
      // Nothing found, continue
    }
    return str;
  }
}
