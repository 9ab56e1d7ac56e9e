package com.lanvebex.enovia.versioning.core.services;

import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Maps the expansion level of MSF MODEL items to a semantic relationship value, and back.
 * 
 * NOTE: this will NOT set explicitly the type of relationship, only the semantic value
 */
public class ModelItemTreeStructure{

	// Default Logger definition
	private static final XLogger  _log           = XLoggerFactory.getXLogger("ENOVersioning");

   public static ENOVersioningSemanticRelationType getSemantic(Context context, String strObjectId, String level) throws ENOVersioningException
   {
	 _log.trace("ENOVersioningSemanticRelationType::getSemantic -->({},{})", strObjectId, level);
	   
      // With no level given the semantic is STUDY; "Level0" maps to EVOLUTION and any other
      // non-empty level to FIX.
      ENOVersioningSemanticRelationType result = ENOVersioningSemanticRelationType.STUDY;
      if((level != null) && !level.isEmpty()) {
    	  result = "Level0".equals(level) ? ENOVersioningSemanticRelationType.EVOLUTION
    			  : ENOVersioningSemanticRelationType.FIX;
      }
      _log.trace("ENOVersioningSemanticRelationType::getSemantic <--({})", result);
      return result;
   }

   public static String getLevel(Context context, String strObjectId, ENOVersioningSemanticRelationType semantic) throws ENOVersioningException
   {
	   String result = "Level0";
	   // A null semantic maps to "Level0" like EVOLUTION; every other semantic, STUDY included,
	   // maps to "Level1", so this does not round-trip with getSemantic.
	   if((semantic == null) || (semantic == ENOVersioningSemanticRelationType.EVOLUTION)) {
		   result = "Level0";
	   } else {
		   result = "Level1";
	   }
      return result;
   }
}
