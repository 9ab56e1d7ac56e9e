/*
 * Builds MQL where-clauses that select interface definitions for request categories, runs a list
 * interface query with them, and turns each result line into a Dataobject with a name, a display
 * name and a default-selected flag. Both getAllInterfaces overloads strip quotes from the category
 * type, pick one of three clause shapes and pass the string to getInterfaces, which queries,
 * filters and resolves labels. getInterfaceAttributes works separately, delegating attribute
 * lookup to a DBHelper that is created lazily or supplied through setHelper.
 */
package com.lanvebex.enovia.dssourcing.requestCategory;

import com.lanvebex.dssourcing.common.XSourcingConstants;
import com.lanvebex.dssourcing.common.util.UIUtil;
import com.lanvebex.dssourcing.common.util.XSourcingResourceBundle;
import com.lanvebex.dssourcing.services.helper.DBHelper;
import com.lanvebex.dssourcing.services.util.ENOComponentSourcingConstants;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.db.MqlUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMap;
import com.calnera.apps.domain.util.EnoviaResourceBundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class RequestCategoryImpl {

    private static final XLogger _log = XLoggerFactory.getXLogger(RequestCategoryImpl.class);
    /**
     * DERIVED and EQUALS are joined into fragments such as derived=='X'; EQUALS opens the quoted
     * literal, so every use is followed by appending a closing quote.
     */
    public static final String DERIVED = "derived";
    public static final String EQUALS = "=='";
    private DBHelper helper;

    /**
     * Creates the DBHelper on first use, so callers that never call setHelper still get one.
     */
    public DBHelper getHelper() {
       if(helper == null)
           this.helper = new DBHelper();
        return helper;
    }

    public void setHelper(DBHelper helper)
    {
        this.helper=helper;
    }

    /**
     * Removes every single quote so the category value cannot end the quoted literal it is placed
     * in; for example Vendor's becomes Vendors, and null stays null.
     */
    private static String literalContent(String value) {
        return value == null ? null : value.replace("'", "");
    }

    /**
     * Three clause shapes: an empty category gives only the derived request-category condition;
     * accessType request_category (any case) gives the request type or the category type, plus the
     * customer-exposition and not-hidden conditions; any other accessType gives the derived
     * condition plus type=='category'. For example, category Cat A with accessType other yields
     * derived=='...' followed by the AND condition and type=='Cat A'.
     */
    public List<Dataobject> getAllInterfaces(Context context, String accessType,
                                             String requestCategoryType) throws FoundationException, MatrixException {
        StringBuilder whereClause = new StringBuilder();
        // Quotes are stripped before the emptiness check, so a value made only of quotes counts as
        // empty and takes the first branch.
        String category = literalContent(requestCategoryType);
        if (UIUtil.isNullOrEmpty(category)) {
            whereClause.append(DERIVED)
                    .append(EQUALS)
                    .append(ENOComponentSourcingConstants.INTERFACE_REQUEST_CATEGORY)
                    .append('\'');
        } else if (UIUtil.isNotNullAndNotEmpty(accessType) && "request_category".equalsIgnoreCase(accessType)) {
            // The parentheses group the two type alternatives so the OR does not bind with the AND
            // conditions that follow.
            whereClause.append("("+XSourcingConstants.TYPEEQUALS)
                    .append(ENOComponentSourcingConstants.TYPE_SRC_REQUEST)
                    .append(XSourcingConstants.ORCONDITION)
                    .append(XSourcingConstants.TYPEEQUALS+"'"+category+"')")
                    .append(XSourcingConstants.ANDCONDITION).append("("+ XSourcingConstants.CUSTOMEREXPOSITIONPROGRAMMER+")").append(XSourcingConstants.ANDCONDITION)
                    .append(XSourcingConstants.NOTHIDDEN);
        } else {
            whereClause.append(DERIVED)
                    .append(EQUALS)
                    .append(ENOComponentSourcingConstants.INTERFACE_REQUEST_CATEGORY)
                    .append('\'');
            whereClause.append(XSourcingConstants.ANDCONDITION)
                    .append("type")
                    .append(EQUALS)
                    .append(category)
                    .append('\'');
        }
        return getInterfaces(context, whereClause.toString());
    }

    /**
     * Builds the same three clause shapes as the other overload; RequestCategoryServices calls
     * this one, passing its exclude argument as arg1.
     */
    public List<Dataobject> getAllInterfaces(Context context, String arg1,
                                             String requestCategoryType, String autoAdd) throws FoundationException, MatrixException {
        StringBuilder whereClause = new StringBuilder();
        String category = literalContent(requestCategoryType);
        if (UIUtil.isNullOrEmpty(category)) {
            whereClause.append(DERIVED)
                    .append(EQUALS)
                    .append(ENOComponentSourcingConstants.INTERFACE_REQUEST_CATEGORY)
                    .append('\'');
        } else if (UIUtil.isNotNullAndNotEmpty(arg1) && "request_category".equalsIgnoreCase(arg1)) {
            whereClause.append("("+XSourcingConstants.TYPEEQUALS)
                    .append(ENOComponentSourcingConstants.TYPE_SRC_REQUEST)
                    .append(XSourcingConstants.ORCONDITION)
                    .append(XSourcingConstants.TYPEEQUALS+"'"+category+"')")
                    .append(XSourcingConstants.ANDCONDITION).append("("+ XSourcingConstants.CUSTOMEREXPOSITIONPROGRAMMER+")");
            // Only autoAdd equal to true (any case) adds the automatic-addition condition, placed
            // before the not-hidden one; null or any other value leaves the clause as in the other
            // overload.
            if("true".equalsIgnoreCase(autoAdd))
                whereClause.append(XSourcingConstants.ANDCONDITION).append("("+ XSourcingConstants.AUTOMATICADDITION+")");
            whereClause.append(XSourcingConstants.ANDCONDITION).append(XSourcingConstants.NOTHIDDEN);
        } else {
            whereClause.append(DERIVED)
                    .append(EQUALS)
                    .append(ENOComponentSourcingConstants.INTERFACE_REQUEST_CATEGORY)
                    .append('\'');
            whereClause.append(XSourcingConstants.ANDCONDITION)
                    .append("type")
                    .append(EQUALS)
                    .append(category)
                    .append('\'');
        }
        return getInterfaces(context, whereClause.toString());
    }


    /**
     * Each result line is the name and the available property joined by a bar. Lines are sorted as
     * whole strings, which start with the name, so records come out ordered by name. Any exception
     * is logged and the records gathered so far are returned instead of being thrown.
     */
    public List<Dataobject> getInterfaces(Context context, String whereClause) throws FoundationException, MatrixException {
        List<Dataobject> interfaceAdminRecs = new ArrayList<>();
        try {
            // A listed interface whose name equals this configured value is marked defaultSelected
            // true.
            String defaultInterface = XSourcingResourceBundle.getProperty(context, "ENOXSourcingRestInfraRegistry", "emxXSourcing.Request_Template.Interface.default");

            // The placeholders are filled from methodargs in order: the where clause, the two
            // selects, and the field separator used by dump.
            String mqlCmd = "list interface where $1 select $2 $3 dump $4";

            String[] methodargs = {whereClause, "name", "property[available].value", "|"};
            String selectInterfaces = MqlUtil.mqlCommand(context, mqlCmd, methodargs);
            StringList interfaceList = UIUtil.split(selectInterfaces, "\n");
            interfaceList.sort();
            for (int i = 0; i < interfaceList.size(); i++) {
                Dataobject dataobject = new Dataobject();
                DataelementMap dataelements = new DataelementMap();

                String interfaceInfo = (String) interfaceList.get(i);

                // each line is "name|available"
                String intName = "";
                String nickName = "";
                // Keeps the last pair read; for the line Cat A|FALSE, intName is Cat A and
                // nickName is FALSE, while a line with no bar leaves nickName empty.
                Iterator iterator = UIUtil.split(interfaceInfo, "|").iterator();
                while (iterator.hasNext()) {
                    intName = (String) iterator.next();
                    if (iterator.hasNext()) {
                        nickName = (String) iterator.next();
                    }
                }

                // Only an explicit FALSE available value drops the interface; empty or any other
                // value keeps it.
                if (UIUtil.isNotNullAndNotEmpty(nickName) && "FALSE".equalsIgnoreCase(nickName))
                    continue;

                String interfaceDisplayValue = null;
                // A failed admin translation lookup is logged and leaves the display value null,
                // which is stored as is.
                try {
                    interfaceDisplayValue = EnoviaResourceBundle.getAdminI18NString(context, "Interface",
                            intName, context.getSession().getLanguage());
                } catch (MatrixException e) {
                    _log.catching(e);
                }
                // A value still starting with emxFramework. is treated as untranslated, so the
                // sourcing string resource is tried with spaces replaced by underscores; Cat A
                // becomes the key emxXSourcing.Interface.Cat_A.
                if (UIUtil.isNotNullAndNotEmpty(interfaceDisplayValue)
                        && interfaceDisplayValue.startsWith("emxFramework.")) {
                    interfaceDisplayValue = XSourcingResourceBundle.getProperty(context, "emxXSourcingStringResource",
                            "emxXSourcing.Interface." + intName.replaceAll(" ", "_"));
                }
                // A value still beginning with emxXSourcing. is treated as untranslated as well,
                // and the raw interface name becomes the label.
                if (UIUtil.isNotNullAndNotEmpty(interfaceDisplayValue)
                        && interfaceDisplayValue.startsWith("emxXSourcing.")) {
                    interfaceDisplayValue = intName;
                }
                dataelements.put("name", intName);
                dataelements.put("displayName", interfaceDisplayValue);
                // Starts every record at false so that only the configured default is marked true.
                dataelements.put("defaultSelected", "false" );
                if(intName.equals(defaultInterface))
                    dataelements.put("defaultSelected", "true" );
                dataobject.setDataelements(dataelements);
                interfaceAdminRecs.add(dataobject);
            }
        } catch (Exception e) {
            _log.catching(e);
        }
        return interfaceAdminRecs;
    }


    /**
     * Fetches the interface's attribute detail maps from the helper and converts each into a
     * Dataobject, keeping the helper's order; an interface with no attributes gives an empty
     * collection.
     */
    public Datacollection getInterfaceAttributes(Context context,
                                                 String interfaceName, List<Selectable> selects) throws FoundationException, MatrixException {

        List<HashMap> attributes = getHelper().getInterfaceAttributesListWithDetails(context, interfaceName);
        Datacollection dc = new Datacollection();
        for (HashMap filter : attributes)
        {
            Dataobject dataObject = getHelper().prepareAttributeDataObject(context, filter);
            dc.getDataobjects().add(dataObject);
        }
        return dc;
    }

}
