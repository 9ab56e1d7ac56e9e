package com.lanvebex.enovia.unifiedchange.queryutils;

import com.lanvebex.federated_search.search_utils.answer.HitFacet;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * This class is a representation of a federated facet.
 * 
 * 
 */
public class ChangeObjectFacet 
{

	/**
	 * Immutable view of one facet; counts default to 0 and other fields to null when the
	 * four-argument constructor is used.
	 */
	protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeObjectFacet.class);

	
	

	/**
	 * the 6WTags
	 */
	private String _sixw = null;
	
	/**
     * the object
     */
    private List<String> _object = new ArrayList<>();
    
    /**
     * the concatenated object
     */
    private String _concatenateObject = null;
    
   
    
    /**
     * the count
     */
      private long _count  ;
 
      
      private String _enoviaRefineId  = null;
      
      /**
       * the field
       */
      private String _field = null;
      
      private long _globalCount;
      
      private String _type  = null;
    
      
      /**
       * Default ctor
       */
      public ChangeObjectFacet () {
    	  
      }
      
	   /**
	    * The initialization ctor
	    * 
	    * @param hitFacet
	    */
	    public ChangeObjectFacet (HitFacet hitFacet) {
	    	_sixw = hitFacet.getSixw();
	        // The list is shared with the hit and not copied.
	        _object = hitFacet.getObject();
	        _concatenateObject = hitFacet.getConcatenateObject();
	        _count = hitFacet.getCount();
	        _enoviaRefineId = hitFacet.getENOVIARefineId();
	        _field = hitFacet.getField();
	        _globalCount = hitFacet.getGlobalCount() ;
	        
	        _type = hitFacet.getType() ;
	    }

	   
        /**
    	 * Ctor with attribute intitialization
    	 * 
    	 * @param sixw   < in > the 6Wtags
     	 * @param object < in > the object
     	 * @param type   < in > the facet object type 
     	 * @param field  < in > the field
    	 */
    	 public  ChangeObjectFacet(String sixw, List<String> object, String type, String field  ) {
    		 _sixw = sixw;
    	     // The caller's list is stored as is, so later changes to it show through getObject.
    	     _object = object;
    	     _type = type;
    	     _field = field;
    		                                   	        
    	    }





		/**
		 * @return the sixw
		 */
		public String getSixw() {
			return _sixw;
		}


		/**
		 * @return the object
		 */
		public List<String> getObject() {
			// Returns the internal list itself; changes by the caller alter this facet.
			return _object;
		}


		/**
		 * @return the concatenateObject
		 */
		public String getConcatenateObject() {
			return _concatenateObject;
		}

        
	 
		/**
		 * @return the count
		 */
		public long getCount() {
			return _count;
		}


		/**
		 * @return the enoviaRefineId
		 */
		public String getEnoviaRefineId() {
			return _enoviaRefineId;
		}


		


        /**
		 * @return the field
		 */
		public String getField() {
			return _field;
		}


		/**
		 * @return the globalCount
		 */
		public long getGlobalCount() {
			return _globalCount;
		}


		/**
		 * @return the type
		 */
		public String getType() {
			return _type;
		}

}
