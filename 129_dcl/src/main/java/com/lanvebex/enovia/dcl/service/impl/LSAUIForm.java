/*
 * Evaluates the fields of a named UI form for one object and returns, for each field, its name,
 * joined values, label and settings as a plain map. A helper joins multiple values into one
 * string.
 */
package com.lanvebex.enovia.dcl.service.impl;

import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.framework.ui.UIComponent;
import com.calnera.apps.framework.ui.UIForm;
import com.calnera.apps.framework.ui.UIUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * Extends UIForm so its field lookup and value-filling methods can be called directly.
 */
public class LSAUIForm extends UIForm
{
    public LSAUIForm()
        throws Exception
    {
    }

    /**
     * Fields are looked up for the current user's assignments and filled in English for objectId.
     * A missing value or label becomes "".
     */
    public MapList evaluateForm(Context context, String objectId, String field, String columnName)
        throws Exception
    {
        MapList mlresult = new MapList();
        Vector globalAssignment = PersonUtil.getAssignments(context);
        try
        {
            HashMap averageValues = new HashMap();
            averageValues.put("objectId", objectId);
            averageValues.put("languageStr", "en");
            MapList mlFields = getFields(context, field, globalAssignment);
            // Values must be set on mlFields before the loop reads them back with getFieldValues.
            setFieldsValues(context, averageValues, mlFields, false);
            for(int i = 0; i < mlFields.size(); i++)
            {
                HashMap result = new HashMap();
                HashMap rowValue = (HashMap)mlFields.get(i);
                StringList listValue = getFieldValues(rowValue);
                String fieldName = UIComponent.getName(rowValue);
                java.util.Map settings = UIComponent.getSettings(rowValue);
                String label = UIComponent.getLabel(rowValue);
                result.put("FieldName", fieldName);
                if(listValue != null && listValue.size() > 0)
                {
                    // Multiple values become one string, e.g. ["A", "B"] gives "A | B".
                    String strValue = getDelimitedStringFromCollection(listValue, " | ");
                    result.put("Value", strValue);
                } else
                {
                    result.put("Value", "");
                }
                if(UIUtil.isNotNullAndNotEmpty(label))
                {
                    result.put("Label", label);
                } else
                {
                    result.put("Label", "");
                }
                result.put("Settings", settings);
                mlresult.add(result);
            }

            return mlresult;
        }
        catch(Exception ex)
        {
            // The trace is printed and the same exception is rethrown unchanged.
            ex.printStackTrace();
            throw ex;
        }
    }

    /**
     * Puts the delimiter only between elements, never at the end. A null or empty collection gives
     * "", and each element must be a String.
     */
    public static String getDelimitedStringFromCollection(Collection objCollection, String delimiter)
    {
        StringBuffer objSB = new StringBuffer();
        if(objCollection != null)
        {
            for(Iterator iterator = objCollection.iterator(); iterator.hasNext();)
            {
                String element = (String)iterator.next();
                if(iterator.hasNext())
                {
                    objSB.append(element);
                    objSB.append(delimiter);
                } else
                {
                    objSB.append(element);
                }
            }

        }
        return objSB.toString();
    }
}
