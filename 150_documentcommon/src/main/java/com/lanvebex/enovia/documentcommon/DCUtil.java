package com.lanvebex.enovia.documentcommon;

import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.XSSUtil;
import com.calnera.apps.domain.util.i18nNow;
import com.calnera.apps.framework.ui.UIUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * Utility methods used in Doc Common
 *
 */
public class DCUtil {

    /**
     * Generates a link in the given format that handles an onclick event to display an Object
     *
     * @param context
     * @param objectId
     * @param linkAlias
     * @return
     * @throws FrameworkException
     */
    public static String getObjectLink(Context context, String objectId, String linkAlias) throws FrameworkException {
        // The icon property key uses the type's symbolic alias, e.g.
        // emxFramework.smallIcon.type_Document.
        String objectType = FrameworkUtil.getAliasForAdmin(context, "type",
                DomainObject.newInstance(context, objectId).getInfo(context, "type"), true);

        String iconFile = null;

        try {
            iconFile = EnoviaResourceBundle.getProperty(context, "emxFramework.smallIcon." + objectType);
        } catch (FrameworkException frameExp) {
            // Falls back to the default icon when no icon property exists for the type.
            iconFile = EnoviaResourceBundle.getProperty(context, "emxFramework.smallIcon.defaultType");
        }

        StringBuilder linkDisplay = new StringBuilder();
        linkDisplay.append("<img src = \"../common/images/").append(iconFile).append("\"/>&#160;");

        // objectId and linkAlias are encoded; iconFile goes into the HTML as given.
        linkDisplay.append(
                "<a href=\"JavaScript:showNonModalDialog('emxTree.jsp?objectId=");
        linkDisplay.append(XSSUtil.encodeForJavaScript(context, objectId)).append("', '930', '650', 'true')\" >");

        linkDisplay.append(XSSUtil.encodeForHTML(context, linkAlias));
        linkDisplay.append("</a>");
        return linkDisplay.toString();
    }

    /**
     * This method removes the duplicate maps from the given list. The matching factor is on the basis
     * of "id" field.
     *
     *
     * @param context matrix.db.Context
     * @param newList MapList of the objects that need to be added to the final list
     * @return returns the filtered list.
     */
    public static List<Map> filterDuplicateMaps(Context context, List<Map> newList) {
        StringList uniqueId = new StringList();
        List filteredList = new MapList();

        String objectId;
        Map allDocObjects;

        Iterator<Map> allDocObjectItr = newList.iterator();

        while (allDocObjectItr.hasNext()) {

            allDocObjects = (Map) allDocObjectItr.next();
            objectId = (String) allDocObjects.get(DomainConstants.SELECT_ID);

            // Keeps the first map for each id and drops later ones, keeping the original order.
            // contains is a linear scan, so the cost grows with the square of the list size. Maps
            // with a null id are all kept after the first.
            if (!uniqueId.contains(objectId)) {
                filteredList.add(allDocObjects);
            }
            uniqueId.add(objectId);
        }
        return filteredList;
    }

    /**
     * Walks up the type hierarchy and returns the nearest parent that has an
     * "emx<form>.Create.<Parent>" property, with spaces removed from the name, or "" if the top is
     * reached. A failed property lookup counts as "no form" and the walk goes one level higher.
     */
    public static String getParentTypeForm(Context context, String strType, String strFormName) throws Exception {
        try {
            StringBuilder mqlCmd = new StringBuilder();
            mqlCmd = mqlCmd.append("print type $1 select derived dump");
            String strParent = MqlUtil.mqlCommand(context, mqlCmd.toString(), false, strType);

            // check if parent type also has Form
            if (UIUtil.isNullOrEmpty(strParent)) {
                return "";
            } else {

                try {
                    String strFormToCheck = "emx" + strFormName + ".Create." + strParent.replace(" ", "");
                    EnoviaResourceBundle.getProperty(context, strFormToCheck);
                } catch (Exception ex) {
                    String strParentSymbolicName = PropertyUtil.getSchemaProperty(context,
                            ("type_" + strParent.replace(" ", "")));
                    return getParentTypeForm(context, strParentSymbolicName, strFormName);
                }

                return strParent;
            }

        } catch (Exception e) {
            // Rethrows with only the message, so the original exception type and stack trace are
            // lost.
            throw new Exception(e.getLocalizedMessage());
        }
    }

    /**
     * Returns the attribute ranges for the field of passed attribute symbolic name. It retrieves range
     * values along with translated values.
     *
     * @param context
     *            ematrix Context
     * @param attributeName
     *            symbolic name of the attribute
     * @return map of ranges and display ranges
     * @exception Exception
     *                if the operation fails
     */
    @SuppressWarnings({ "unused", "unchecked" })
    public static Map<?, ?> getAttributeRanges(Context context, String attributeName) throws Exception {
        Map<String, Object> mapAttrRanges = new HashMap<String, Object>();

        try {
            String strAttrName = PropertyUtil.getSchemaProperty(context, attributeName);
            StringList rangeValues = FrameworkUtil.getRanges(context, strAttrName);
            // Translating the attribute range values
            if ((rangeValues != null) && (rangeValues.size() > 0)) {
                mapAttrRanges.put("field_choices", rangeValues);
                // field_choices keeps the raw range values and field_display_choices holds the
                // values translated for the session language; both are in the same order.
                rangeValues = i18nNow.getAttrRangeI18NStringList(strAttrName, rangeValues, context.getSession().getLanguage());
                mapAttrRanges.put("field_display_choices", rangeValues);
            }
        } catch (Exception e) {
            throw new Exception(e);
        }
        return mapAttrRanges;
    }

    /**
     * Returns the names and object ids of all objects of the given type.
     *
     * @param context
     *            to make call in the context of the user
     * @param typeName
     *            type name of the documents to get object ids of
     * @return Hash map with name and object id
     * @throws throws
     *             Exception if the operation fails
     */
    public static Map<String, String> getTypeObjectIds(Context context, String typeName) throws Exception {
        StringBuilder mqlCmd = new StringBuilder();
        // Each record is "type|name|revision|id" and records are separated by ",". Index 1 is the
        // name and index 3 is the id, so objects with the same name overwrite each other. A name
        // containing "|" or "," breaks the parsing.
        mqlCmd = mqlCmd.append("temp query bus $1 $2 $3 select $4 dump $5 recordsep $6");
        String objectIdList = MqlUtil.mqlCommand(context, mqlCmd.toString(), false, typeName, "*", "*", "id", "|", ",");
        StringList objIdsList = FrameworkUtil.split(objectIdList, ",");
        Map<String, String> objectIdMap = new HashMap<String, String>();
        for (String objectRecord : (List<String>) objIdsList) {
            StringList objectInfo = FrameworkUtil.split(objectRecord, "|");
            objectIdMap.put((String) objectInfo.get(1), (String) objectInfo.get(3));

        }
        return objectIdMap;
    }

    /**
     *
     * Method to check if Reference document categorization is enabled or not
     *
     * @param context
     * @return
     * @throws Exception
     */
    public static boolean ifReferenceDocumentCategorizationEnabled(Context context) throws Exception {
        boolean blnCategory = false;
        try {
            // A missing property, or any value other than "true" ignoring case, gives false.
            blnCategory = Boolean.valueOf(EnoviaResourceBundle.getProperty(context,
                    "enoDocumentControl.ReferenceDocuments.EnableContextualCategories"));
        } catch (FrameworkException fex) {
            blnCategory = false;
        }
        return blnCategory;
    }

    /**
     *
     * Method to get the category range values configured under the given property key
     *
     * @param context
     * @param rangeString
     * @return
     * @throws Exception
     */
    public static List<String> getCategoryRangeValues(Context context, String rangeString) throws Exception {
        List<String> strCategory = new StringList();
        try {
            strCategory = FrameworkUtil.split(EnoviaResourceBundle.getProperty(context, rangeString), ",");
        } catch (FrameworkException fex) {
            // A missing property gives a single empty entry, not an empty list.
            strCategory.add("");
        }
        return strCategory;
    }
}
