package com.lanvebex.enovia.contacts;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.framework.ui.UIExpression;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * The is a static class to handle queries.<br>
 *
 * It automatically handles resolving symbolic names and keys to facilitate writing code.
 */

public final class QueryUtil
{

    /**
     * This is used to get related object information
     * @param context The framework context
     * @param relationshipPattern A pattern to select the relationships.<br>
     *     Symbolic names will automatically be substituted.
     * @param typePattern A pattern to select the related object.<br>
     *     Symbolic names will automatically be substituted.
     * @param objectSelects String objectSelects
     * @param relationshipSelects String redSelects
     * @param getTo - To the business object
     * @param getFrom - From the business object
     * @param recurseLevel - number of levels to expand
     * @param objectWhere - object relationship string
     * @param relationshipWhere - relationship relationship string
     * @return List<Map>
     * @throws ContactsException
     **/
    public static List< Map<?,?> > getRelatedObjects(Context context, DomainObject contact, String relationshipPattern, String typePattern, StringList objectSelects, StringList relationshipSelects, Boolean getTo, Boolean getFrom, short recurseLevel, String objectWhere, String relationshipWhere) throws ContactsException
    {
        String relationshipPattern2 =   getSubstitutedValues(context,relationshipPattern,",");      
        String typePattern2         =   getSubstitutedValues(context,typePattern,",");
        StringList objectSelects2   =   getSubstitutedValues(context,objectSelects);
        StringList relSelects2      =   getSubstitutedValues(context,relationshipSelects);
        String objectWhere2         =   getWhereExpression(context,objectWhere);
        String relWhere2            =   getWhereExpression(context,relationshipWhere);
            
        Map<String, String> attributeMap = null;
        // The map goes from resolved select to the symbolic select the caller passed, so result
        // keys can be renamed back to the caller's names.
        attributeMap = appendMap(attributeMap,objectSelects2,objectSelects);
        // Object and relationship selects share one map; if both resolve to the same string, the
        // relationship entry wins.
        attributeMap = appendMap(attributeMap,relSelects2,relationshipSelects);

        try{ 
            // The last argument, 0, is passed as the result limit.
            List<Map<?, ?>> results = contact.getRelatedObjects(context,relationshipPattern2,typePattern2,objectSelects2,relSelects2,getTo,getFrom,recurseLevel,objectWhere2,relWhere2,0); 
            results = substituteKeys(results,attributeMap);
            return results;
        }
        catch (FrameworkException e){ 
            throw new ContactsException(e); // Problem when calling framework -> just forward
        }
    }

    public static List< Map<?,?> > getInfo(Context context, String [] objectIds, StringList selects) throws ContactsException
    {
        StringList selects2 = getSubstitutedValues(context,selects);

        try{ 
            List<Map<?, ?>> results = DomainObject.getInfo(context,objectIds,selects2); 
            // Keys are resolved selects and values the caller's names, so results come back keyed
            // by what the caller asked for.
            Map<String, String> substitutions = appendMap(null,selects2,selects);
            results = substituteKeys(results,substitutions);
            return results;
        }
        catch (FrameworkException e){ 
            throw new ContactsException(e); // Problem when calling framework -> just forward
        }
    }

    public static List< Map<?,?> > findObjects(Context context, String typePattern, String whereExpression, StringList selects) throws ContactsException
    {

        String typePattern2 =  getSubstitutedValues(context,typePattern,",");
        String whereExpression2 = getWhereExpression(context,whereExpression);
        StringList selects2 =  getSubstitutedValues(context,selects);

        try{ 
            // Keys are resolved selects and values the caller's names, so results come back keyed
            // by what the caller asked for.
            Map<String, String> substitutions = appendMap(null,selects2,selects);
            List<Map<?, ?>> results = DomainObject.findObjects(context,typePattern2,null,whereExpression2,selects2); 
            results = substituteKeys(results,substitutions);
            return results;
        }
        catch (FrameworkException e){ 
            throw new ContactsException(e); // Problem when calling framework -> just forward
        }
    }

    @Deprecated
    public static List< Map<?,?> > findObjects(Context context, String typePattern, String rev, String whereExpression, StringList selects) throws ContactsException
    {

        String typePattern2 =  getSubstitutedValues(context,typePattern,",");
        // The revision pattern goes through the same "$<...>" substitution as the type pattern.
        String rev2 =  getSubstitutedValues(context,rev,",");
        String whereExpression2 = getWhereExpression(context,whereExpression);
        StringList selects2 =  getSubstitutedValues(context,selects);

        try{ 
            Map<String, String> substitutions = appendMap(null,selects2,selects);
            List<Map<?, ?>> results = DomainObject.findObjects(context,typePattern2,rev2,whereExpression2,selects2); 
            results = substituteKeys(results,substitutions);
            return results;
        }
        catch (FrameworkException e){ 
            throw new ContactsException(e); // Problem when calling framework -> just forward
        }
    }

    /**
     * Walks the size of the first list and indexes the second at the same positions, so the second
     * list must be at least as long; a shorter one throws IndexOutOfBoundsException.
     */
    private static Map<String, String> appendMap(Map<String, String> map,StringList selects, StringList selects2)
    {
        if(map == null)
            map = new HashMap<String, String>();

        int i = 0;
        // A select that shows up twice keeps its last pairing.
        for(int size = selects.size(); i < size; i++)
            map.put((String)selects.get(i), (String)selects2.get(i));

        return map;
    }

    /**
     * This returns a new version of results having all the keys replaced using the map.<br>
     * If a key is missing in the map, the result of that key remains the same.
     * @param results The query results to be processed
     * @param map A map of current -> new keys
     * @return The new results
     */
    @SuppressWarnings("unchecked")
    private static List<Map<?, ?>> substituteKeys(List<Map<?, ?>> results,
            Map<String, String> map) {

        List<Map<?, ?>> substitutedResults = new ArrayList<Map<?,?>>();
        for(Map<?, ?> m : results)
        {
            Map<String, Object> newMap = new HashMap<String, Object>();
            // The cast assumes result maps have String keys; another key type fails with
            // ClassCastException at run time.
            for(String key : (Set<String>) m.keySet())
            {
                // Keys missing from the map are kept as they are, and if two keys map to the same
                // new key, the later one overwrites the earlier in newMap.
                String newKey = map.get(key);
                if(newKey == null)
                    newKey = key;

                newMap.put(newKey, m.get(key));
            }

            substitutedResults.add(newMap);
        }

        return substitutedResults;
    }

    /**
     * This method allow to replace symbolic name by their corrsponding real name from the delimited values passed in argument
     * * 
     * @param context user context 
     * @param delimitedValues string to be processed
     * @param delimiter to be used
     * @return values substituted properly
     * @throws ContactsException if something fails 
     *
     */
    private static String getSubstitutedValues(Context context, String delimitedValues, String delimiter) throws ContactsException
    {
        String temp = "";
        // Each part is wrapped as "$<part>" before resolution, so "type_Contact,type_X" is
        // resolved one element at a time and joined again with the same delimiter.
        StringList selects = FrameworkUtil.split(delimitedValues, delimiter);
        StringList selects2 = new StringList(selects.size());
        for(Iterator<?> iter = selects.iterator();iter.hasNext();)
        {
            StringBuilder sb = new StringBuilder("$<");  
            sb.append((String)iter.next());
            sb.append(">");            
            temp = null;

            try { temp = UIExpression.substituteValues(context, sb.toString()); } 
            catch (FrameworkException e) { throw new ContactsException(e); }

            selects2.add(temp);
        }
        return FrameworkUtil.join(selects2, delimiter);
    }

    /**
     * This method allow to replace symbolic name by their corrsponding real name from the StringList passed in argument<br>
     * 
     * @param context user context
     * @param stringList to be processed
     * @return StringList
     * @throws ContactsException
     */
    private static StringList getSubstitutedValues(Context context, StringList stringList) throws ContactsException
    {
        String temp = "";
        // Null or empty input yields a fresh empty list, never null, so later index lookups do not
        // hit a null list.
        if ((stringList == null || stringList.isEmpty())){
            return new StringList();
        }
        StringList selects2 = new StringList(stringList.size());
        for(Iterator<?> iter = stringList.iterator();iter.hasNext();)
        {
            // Each select is resolved on its own, keeping positions aligned with the input for
            // appendMap.
            StringBuilder sb = new StringBuilder("$<");
            sb.append((String)iter.next());
            sb.append(">");
            temp = null;

            try { temp = UIExpression.substituteValues(context, sb.toString()); } 
            catch (FrameworkException e) { throw new ContactsException(e); }

            selects2.add(temp);
        }
        return selects2;
    }

    /**
     * This method allow to replace symbolic name by their corrsponding real name from the string passed in argument
     *
     * @param context user context
     * @param where the where expression
     * @return String
     * @throws ContactsException
     */
    private static String getWhereExpression(Context context, String where) throws ContactsException
    {
        String whereExpression = "";
        // Null or empty where text becomes the empty string with no substitution call.
        if (null != where && !"".equals(where))
        {
            final String PRE_SYMBOLIC_NAME = "$<";
            final String POST_SYMBOLIC_NAME = ">";
            StringBuilder tempWhereExpression = new StringBuilder();

            tempWhereExpression.append(PRE_SYMBOLIC_NAME);
            // State names must be resolved before the whole expression is wrapped, because each
            // one needs its own policy to look up the state.
            tempWhereExpression.append(getSubstituteStateValues(context,where));
            tempWhereExpression.append(POST_SYMBOLIC_NAME);
            whereExpression = "";

            // On failure a ContactsException is thrown with no message and no cause, unlike the
            // other wrappers here.
            try { whereExpression = new StringBuilder(UIExpression.substituteValues(context, tempWhereExpression.toString())).toString(); } 
            catch (FrameworkException e) { throw new ContactsException(); }
        }

        return whereExpression;
    }

    /**
     * This method allow to replace state symbolic name by their corrsponding real name from the string passed in argument
     * @param context user context 
     * @param expression to be processed
     * @return new expression substituted properly
     */
    private static String getSubstituteStateValues(Context context, String expression)
    {
        // The pattern only matches word characters, so a pair like policy_X.state_Y is found only
        // where both parts are plain identifiers.
        Pattern p=Pattern.compile("policy_\\w+\\.state_\\w+"); //The pattern  "policy_\\w+\\.state_\\w+" is to find the symbolic names of the type policy.state

        Matcher matcher = p.matcher(expression);  //Find all the matching patterns in the string 

        while (matcher.find()){

            String stateString = expression.substring(matcher.start(),matcher.end());//stateString will like policy_Member.state_Active 
            String[] states = stateString.split("\\."); // to split "." for getting the policy_Member and state_Active
            String policyString = states[0];
            String stateSymbolic = states[1];
            // The policy is resolved first, since state names are looked up under the real policy
            // name.
            String real_Policy = PropertyUtil.getSchemaProperty(context,policyString);// Now we can get the real name of the object
            String real_State = PropertyUtil.getSchemaProperty(context,"Policy",real_Policy,stateSymbolic);// Now we can get the real name of the state

            // Every copy of this pair is replaced at once.
            expression = FrameworkUtil.findAndReplace(expression , stateString , real_State);
            // The matcher starts again from the beginning of the new text. If a resolved state
            // name still matches the pattern, this loop never ends.
            matcher = p.matcher(expression); // the expression changed, so search it again from the start
        }//end of while
        return  expression;
    }

}
