package com.lanvebex.enovia.changeorder.query.clause;

import com.lanvebex.enovia.changeorder.interfaces.IChangeOrderQueryParameters;

/**
 * The Enum XChangeOrderOrderByClauses.
 */
public enum XChangeOrderOrderByClauses
{
	/** Title field. */
	TITLE ("ds6w:label"),
	
	/** Current field. */
	CURRENT_STATE ("ds6w:status"),
	
	/** Project field. */
	PROJECT ("ds6w:project"),
	
	/** Organization field. */
	ORGANIZATION ("ds6w:organizationresponsible"),
	
	/** Originator field. */
	ORIGINATOR ("ds6w:originator"),
	
	/** Created date field. */
	ORIGINATEDDATE ("ds6w:created"),
	
	/** LastModifiedDate field. */
	MODIFIEDDATE ("ds6w:modified");
	
	  /**
 	 * Instantiates a new change order order by clauses.
 	 *
 	 * @param ds6wTag the ds6w tag
 	 */
 	private XChangeOrderOrderByClauses(String ds6wTag){
		  this.ds6wTag = ds6wTag;
	  }
	  
	  /** The ds6w tag. */
  	private String ds6wTag;
	  
	  /**
  	 * Gets the change order order by.
  	 *
  	 * @param value the value
  	 * @return the change order order by
  	 */
  	public static XChangeOrderOrderByClauses getChangeOrderOrderBy6WTag(String value){
		  // Matches on the constant name, such as "TITLE", and not on the ds6w tag it holds, so
		  // passing "ds6w:label" finds nothing.
		  for(XChangeOrderOrderByClauses field : values()){
			  if(field.name().equals(value)){
				  return field;
			  }
		  }
		  // Unknown or null input gives null rather than an exception, so callers must check the
		  // result before calling get6WTag.
		  return null;
	  }
	  
	  /**
  	 * Gets the ds6w tag.
  	 *
  	 * @return the ds6w tag
  	 */
  	public String get6WTag(){
		  return this.ds6wTag;
	  }

	/**
	 * Maps each old constant to the one of the same name here; a constant added to the old enum
	 * without a case here falls to default.
	 */
	@Deprecated
	public static XChangeOrderOrderByClauses translateFromOldEnum(IChangeOrderQueryParameters.ChangeOrderOrderByClauses oc) {
		// A null argument throws NullPointerException here, because a switch on an enum
		// dereferences it.
		switch (oc) {
		case CURRENT_STATE:
			return CURRENT_STATE;
		case MODIFIEDDATE:
			return MODIFIEDDATE;
		case ORGANIZATION:
			return ORGANIZATION;
		case ORIGINATEDDATE:
			return ORIGINATEDDATE;
		case ORIGINATOR:
			return ORIGINATOR;
		case PROJECT:
			return PROJECT;
		case TITLE:
			return TITLE;
		default:
			// Reached only for old constants that have no counterpart in this enum.
			return null;
		}
	}
}
