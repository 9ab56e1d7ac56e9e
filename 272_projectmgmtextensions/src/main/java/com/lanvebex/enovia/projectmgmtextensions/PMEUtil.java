package com.lanvebex.enovia.projectmgmtextensions;

import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.Iterator;
import java.util.List;

import matrix.db.Context;
import matrix.util.Pattern;
import matrix.util.StringList;

/**
 * Utility methods for the PME module.
 */
public class PMEUtil {

    /**
     * Returns an actual state name from the state symbolic name
     * 
     * @param context
     *            The eMatrix <code>Context</code> object
     * @param policyName
     *            Symbolic name of policy it should belong to
     * @param stateSymbolicName
     *            Symbolic name of state to be resolved
     * @return Returns an actual state name from the state symbolic name.
     */
    public static String getActualStateName(Context context, String policyName, String stateSymbolicName) throws PMEException {
        try {
            // Uses "LPI." message keys, while Helper.getActualStateName uses "PME." keys against
            // the same resource.
            Helper.ensureNotEmpty(policyName, Helper.getI18NString(context, Helper.StringResource.PME, "LPI.Common.NullPolicyError"));
            Helper.ensureNotEmpty(stateSymbolicName, Helper.getI18NString(context, Helper.StringResource.PME, "LPI.Common.NullStateError"));
            
            return FrameworkUtil.lookupStateName(context, PropertyUtil.getSchemaProperty(context, policyName), stateSymbolicName);
        } catch (Exception ex) {
            throw new PMEException(ex);
        }
    }

    /**
     * 
     * Checks whether the parent of the task is of one of the project space subtypes
     * configured in the property ProjectMgmtExtensions.type_TaskManagement.ParentProjectSpaceSubtypes.
     *
     * @param context
     * @param objectId
     * @return True / False
     * @throws PMEException
     */
    public static boolean isTaskParentLSASpecificProjectSpaceSubtype(Context context, String objectId) throws PMEException {
        boolean flag = false;
        try {
            // A null or empty id, or an empty property, gives false with no query.
            if (!Helper.isNullOrEmpty(objectId)) {
                String valueContext = Helper.getProperty(context, "ProjectMgmtExtensions.type_TaskManagement.ParentProjectSpaceSubtypes");
                if (!Helper.isNullOrEmpty(valueContext)) {
                    StringList sListValue = FrameworkUtil.split(valueContext, PMEConstants.COMMA);
                    Pattern typeNamesPattern = null;
                    String sValue;
                    for (Iterator<?> iterator = sListValue.iterator(); iterator.hasNext();) {
                        sValue = (String) iterator.next();
                        if (!Helper.isNullOrEmpty(sValue)) {
                            // The first non-empty name creates the pattern and later ones are
                            // added to it; blank entries such as ",," are skipped.
                            if (null == typeNamesPattern) {
                                typeNamesPattern = new Pattern(PropertyUtil.getSchemaProperty(context, sValue));
                            } else {
                            	typeNamesPattern.addPattern(PropertyUtil.getSchemaProperty(context, sValue));
                            }
                        }
                    }
                    // If every configured entry is blank there is nothing to match, so the result
                    // stays false.
                    if(null != typeNamesPattern){
	                    // Walks up Subtask relationships to the ancestors and keeps only objects
	                    // of the configured types; finding any match gives true.
	                    List<?> parentProjectSpace = QueryUtil.getRelatedObjects(context, DomainObject.newInstance(context, objectId), DomainConstants.RELATIONSHIP_SUBTASK, DomainConstants.QUERY_WILDCARD, Helper.stringList(DomainConstants.SELECT_ID), Helper.stringList("id[connection]"), true, false, null, null, false, true, typeNamesPattern, null, null);
	                    if (!Helper.isNullOrEmpty(parentProjectSpace))
	                        flag = true;
                    }
                }
            }
        } catch (Exception e) {
            throw new PMEException(e);
        }
        return flag;
    }
}
