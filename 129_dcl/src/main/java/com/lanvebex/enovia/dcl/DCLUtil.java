package com.lanvebex.enovia.dcl;

import com.calnera.apps.common.util.ComponentsUtil;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.eMatrixDateFormat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.AttributeList;
import matrix.db.Context;
import matrix.db.FileList;
import matrix.util.StringList;

/**
 * Static helpers shared by the DCL services: argument checks, MQL and object reads that report
 * failures as DCLException, the licence check and the Document Category interface lookups.
 */
public class DCLUtil
{
  /** Licence that every DCL service reserves before it works on data. */
  private static final String DCL_LICENSE = "ENODOCO_AP";

  /**
   * Every DCL service calls this before working on data; on failure only the message is kept, in a
   * DCLException.
   */
  public static void checkLicenseReserved(Context context) throws DCLException
  {
    try {
      ComponentsUtil.checkLicenseReserved(context, DCL_LICENSE);
    } catch (FrameworkException e) {
      throw new DCLException(e.getLocalizedMessage());
    }
  }

  /**
   * Wraps FrameworkException so callers see only DCLException. Only the message is carried over.
   */
  public static String mqlCommand(Context context, String cmd, boolean throwEx, String... args) throws DCLException
  {
    try {
      return MqlUtil.mqlCommand(context, cmd, throwEx, args);
    } catch (FrameworkException e) {
      throw new DCLException(e.getLocalizedMessage());
    }
  }

  public static Map getInfo(Context context, String oid, List<String> selects) throws DCLException
  {
    try {
      // ensureNotEmpty throws IllegalArgumentException, which this catch does not take, so callers
      // get it unwrapped.
      ensureNotEmpty(oid, "select object id refernce is null");
      // A StringList is passed as is; any other list is copied into a new StringList.
      return DomainObject.newInstance(context, oid).getInfo(context,
          selects instanceof StringList ? (StringList) selects : new StringList(selects));
    } catch (FrameworkException e) {
      throw new DCLException(e.getLocalizedMessage());
    }
  }

  public static String getInfo(Context context, String oid, String select) throws DCLException
  {
    try {
      ensureNotEmpty(oid, "select object id refernce is null");
      return DomainObject.newInstance(context, oid).getInfo(context, select);
    } catch (FrameworkException e) {
      throw new DCLException(e.getLocalizedMessage());
    }
  }

  public static void setPolicy(Context context, String policy, String objectId) throws DCLException
  {
    try {
      ensureNotEmpty(objectId, "select object id refernce is null");
      DomainObject.newInstance(context, objectId).setPolicy(context, policy);
    } catch (FrameworkException e) {
      throw new DCLException(e.getLocalizedMessage());
    }
  }

  /**
   * The policy and the state are given by symbolic name; the policy is resolved before the state lookup.
   */
  public static String getStateName(Context context, String policySymbolicName, String stateSymbolicName) throws DCLException
  {
    try {
      String policy = PropertyUtil.getSchemaProperty(context, policySymbolicName);
      return FrameworkUtil.lookupStateName(context, policy, stateSymbolicName);
    } catch (Exception e) {
      throw new DCLException(e.getLocalizedMessage());
    }
  }

  /**
   * Revision and vault are wildcards; subtypes of the type are included.
   */
  public static MapList getObjects(Context context, String type, String name, String whereExpression, StringList selects)
      throws DCLException
  {
    try {
      return DomainObject.findObjects(context, type, name, "*", "*", (String) null, whereExpression, true, selects);
    } catch (Exception e) {
      throw new DCLException(e.getLocalizedMessage());
    }
  }

  /**
   * Copies the attribute values of one object to another. An empty attribute name copies every
   * attribute the source holds; otherwise only the named one.
   */
  public static void copyAttribute(Context context, String fromId, String toId, String attributeName) throws DCLException
  {
    try {
      // The messages are just the argument names.
      ensureNotEmpty(fromId, "fromId");
      ensureNotEmpty(toId, "toId");
      DomainObject from = DomainObject.newInstance(context, fromId);
      DomainObject to = DomainObject.newInstance(context, toId);
      // Empty means null or "" only; a name of spaces is taken as one attribute name.
      if (isNullOrEmpty(attributeName)) {
        AttributeList attributes = from.getAttributeValues(context);
        to.setAttributeValues(context, attributes);
      } else {
        to.setAttributeValue(context, attributeName, from.getAttributeValue(context, attributeName));
      }
    } catch (Exception e) {
      throw new DCLException(e.getLocalizedMessage());
    }
  }

  /**
   * Checks every file of the source document into the target, in its own format, through a
   * workspace folder of the session.
   */
  public static void checkInFile(Context context, DomainObject from, DomainObject to) throws DCLException
  {
    try {
      FileList files = from.getFiles(context);
      if (files == null || files.isEmpty()) {
        return;
      }
      // One workspace serves all files; each is checked out to it and checked in from it under the
      // same name and format.
      String workspace = context.createWorkspace();
      for (Iterator itr = files.iterator(); itr.hasNext();) {
        matrix.db.File file = (matrix.db.File) itr.next();
        // false: the checkout does not lock the source file.
        from.checkoutFile(context, false, file.getFormat(), file.getName(), workspace);
        to.checkinFile(context, true, true, "", file.getFormat(), file.getName(), workspace);
      }
    } catch (Exception e) {
      throw new DCLException(e.getLocalizedMessage());
    }
  }

  /**
   * The interface on the object (a document template) that carries the Document Category
   * attribute, or "" when none of its interfaces does.
   */
  public static String getInterfaceAppliedOnTemplateForDocumentCategory(Context context, String objectId) throws DCLException
  {
    ensureNotEmpty(objectId, "objectId");
    // The dump separator puts all interfaces on one line, split here; the first one that owns the
    // attribute wins, in the order MQL prints them.
    StringList interfaces = FrameworkUtil.split(mqlCommand(context, "print bus $1 select $2 dump $3", false, objectId, "interface", "|"), "|");
    for (Object name : interfaces) {
      if (hasDocumentCategory(context, (String) name)) {
        return (String) name;
      }
    }
    return "";
  }

  /**
   * The interface that may be added to objects of the type (or of a type it derives from) and
   * carries the Document Category attribute, or "" when there is none.
   */
  public static String getInterfaceForTypeDocumentCategory(Context context, String typeName) throws DCLException
  {
    ensureNotEmpty(typeName, "typeName");
    // One interface per line; blank lines are skipped below.
    StringList interfaces = FrameworkUtil.split(mqlCommand(context, "list interface $1", false, "*"), "\n");
    for (Object item : interfaces) {
      String name = ((String) item).trim();
      if (name.isEmpty()) {
        continue;
      }
      StringList types = FrameworkUtil.split(mqlCommand(context, "print interface $1 select type dump $2", false, name, "|"), "|");
      // "all" means the interface may be added to every type.
      boolean applies = types.contains(typeName) || types.contains("all");
      // Stops at the first listed type that typeName derives from.
      for (Iterator itr = types.iterator(); !applies && itr.hasNext();) {
        String type = (String) itr.next();
        // Empty entries are skipped so that no kindof[] query runs on an empty name.
        applies = !type.isEmpty()
            && "TRUE".equalsIgnoreCase(mqlCommand(context, "print type $1 select $2 dump", false, typeName, "kindof[" + type + "]"));
      }
      if (applies && hasDocumentCategory(context, name)) {
        return name;
      }
    }
    return "";
  }

  /** Whether the interface owns the Document Category attribute. */
  private static boolean hasDocumentCategory(Context context, String interfaceName) throws DCLException
  {
    if (isNullOrEmpty(interfaceName)) {
      return false;
    }
    // The owner value is quoted so that an interface name with spaces stays one value. The whole
    // output is tested for the attribute name as a substring.
    return mqlCommand(context, "list attribute $1 where $2", false, "*", "owner==\"" + interfaceName + "\"")
        .contains(DCLConstants.DOCUMENT_CATEGORY);
  }

  /**
   * Formatting with "dd-MMM-yyyy" and parsing back drops the time of day in the JVM default time zone.
   */
  public static Date cleanTime(Date date) throws DCLException
  {
    try {
      // Made per call, because a SimpleDateFormat must not be shared across threads.
      SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
      // Example: any time of a day becomes that day at 00:00:00.000 in the default zone. A null
      // date fails here and comes out as DCLException.
      return sdf.parse(sdf.format(date));
    } catch (Exception e) {
      throw new DCLException(e.getLocalizedMessage());
    }
  }

  /**
   * Both dates are cut to the day before comparing; the result follows Date.compareTo.
   */
  public static int compareDates(Context context, String date1, String date2) throws DCLException
  {
    // context is not read. Two times on the same day compare as 0.
    return cleanTime(eMatrixDateFormat.getJavaDate(date1)).compareTo(cleanTime(eMatrixDateFormat.getJavaDate(date2)));
  }

  public static void ensureNotNull(Object reference, String message)
  {
    if (reference == null) {
      throw new IllegalArgumentException(message);
    }
  }

  public static void ensureNotEmpty(Object[] reference, String message)
  {
    // Null and empty throw the same exception with the same message.
    ensureNotNull(reference, message);
    if (reference.length <= 0) {
      throw new IllegalArgumentException(message);
    }
  }

  public static void ensureNotEmpty(String reference, String message)
  {
    ensureNotNull(reference, message);
    // Only "" is empty; blank text passes.
    if ("".equals(reference)) {
      throw new IllegalArgumentException(message);
    }
  }

  public static void ensureNotEmpty(List<?> reference, String message)
  {
    ensureNotNull(reference, message);
    if (reference.isEmpty()) {
      throw new IllegalArgumentException(message);
    }
  }

  public static boolean isNullOrEmpty(Object[] reference)
  {
    return reference == null || reference.length <= 0;
  }

  public static boolean isNullOrEmpty(String reference)
  {
    return reference == null || "".equals(reference);
  }

  public static boolean isNullOrEmpty(List<?> reference)
  {
    return reference == null || reference.isEmpty();
  }

  public static boolean isNullOrEmpty(Map<?, ?> reference)
  {
    return reference == null || reference.isEmpty();
  }
}
