package com.lanvebex.enovia.unifiedchange.queryutils;

import com.lanvebex.enovia.changecommon.interfaces.IBrowseChangeObject;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeConstants;
import com.lanvebex.federated_search.search_utils.answer.JSONHit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * The browse change object implementation WRT Federated explore query
 * 
 *
 */
public class BrowseChangeObject implements IBrowseChangeObject {

    protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeCommon");

    protected String _physicalId = null;
    protected String _type = null;
    protected String _compiledForm = null;
    
    /**
     * Defaults to NONE until a caller reports an add, update or delete.
     */
    protected SigmaDelta _sigmaDeltaValue  = SigmaDelta.NONE;
    
    /**
     * the potential dynamic attributes we ask the server to return.
     * 
     */
    protected Map<String, StringList> _attributes = new HashMap<>();

    /**
     * The constructor
     * 
     * @param context         < in > the user context
     * @param jsonHit         < in > the json hit as returned from federated explore
     * @param listAttributes  < in > the list of attributes to get
     * @throws Exception
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public BrowseChangeObject(Context context, JSONHit jsonHit, Set<String> listAttributes) throws Exception {
        // A hit without attributes leaves the physical id, type and compiled form null.
        if (jsonHit.attributes == null) {
            return;
       }

       // The raw cast is needed because the hit exposes its attributes as an untyped list.
       for (JSONHit.HitAttribute attribute : (List<JSONHit.HitAttribute>) (List) jsonHit.attributes) {

            String predicate = attribute.getName();
            String value = attribute.getValue();
            String format = attribute.getFormat();
            _log.trace("Hit attribute: name:{}, value:{}, format:{}",predicate,value,format);
            
           // Only index attributes and internal attributes are considered; other formats are
           // ignored. A null format would throw here.
           if (format.equals(PLMJUnifiedChangeConstants.INDEX_ATTRIBUTE) || format.equals(PLMJUnifiedChangeConstants.INDEX_INTERNAL)) {
               // Values are kept only for requested predicates, one list per predicate, without
               // duplicates in insertion order.
               if(listAttributes!=null && !listAttributes.isEmpty()) {
                   if(listAttributes.contains(predicate)) {
                       _attributes.putIfAbsent(predicate, new StringList());
                       if(!_attributes.get(predicate).contains(value)) {
                           _attributes.get(predicate).add(value);
                       }
                   }
               }

               // If a predicate repeats, the last value wins for the id, type and compiled form.
               if  (predicate.equals(PLMJUnifiedChangeConstants.INDEX_PHYSICALID_PREDICATE)) {
                   _physicalId = attribute.getValue();
               }
           
               if  (predicate.equals(PLMJUnifiedChangeConstants.INDEX_TYPE_PREDICATE)) {
                   _type = attribute.getValue();
               }
           
               if  (predicate.equals(PLMJUnifiedChangeConstants.INDEX_COMPILED_EXPRESSION)) {
                   _compiledForm = attribute.getValue();
               }
           }
           
        }
    }


    /**
     * Return from the answer the list of values for the {@code theAttributeName} if found
     * 
     * @param theAttributeName
     * @return a StringList containing all the values to the attribute
     */
    public StringList getAttributeValueAsList(String theAttributeName) {
        // Never returns null; an unknown attribute gives a fresh empty list, and changes to that
        // list are not kept.
        StringList out = _attributes.get(theAttributeName);
        if(out==null) {
            out = new StringList();
        }
        return out;
     }

    /**
     * Return the physical id of the BO
     * 
     * @return the physical id of the object
     */
    public String getPhysicalId() {
        return _physicalId;
    }    


   /**
    * Return the emx type of the BO
    * 
    * @return the Type of the object
    */
   public String getType() {
       return _type;
   }

   /**
    * Returns the public compiled form
    * @return the compiled from
    */
   public String getCompiledForm() {
       return _compiledForm;
   }

   /**
    * Returns the sigmaDelta value
    * 
    * @return the sigmaDelta from federated
    */
   public SigmaDelta getSigmaDeltaValue() {
       return _sigmaDeltaValue;
   }


   /**
    * To report the change of an objet
    * 
    * @param theValue < in > The sigma delta add, update, delete
    * 
    */
   public void setSigmaDeltaChangeValue(SigmaDelta theValue) {
       _sigmaDeltaValue = theValue ;
   }


}
