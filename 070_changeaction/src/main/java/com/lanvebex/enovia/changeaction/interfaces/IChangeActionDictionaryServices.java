package com.lanvebex.enovia.changeaction.interfaces;

import com.lanvebex.enovia.changeaction.exceptions.ChangeActionException;

import java.util.List;

import matrix.db.Context;

/**
 * Exposes services for CA dictionary
 * 
 */
@Deprecated
public interface IChangeActionDictionaryServices
{
	public enum Category
	{
		/**
		 * Each category selects which list of allowed types the dictionary returns.
		 */
		REFERENTIAL, CONTEXT, PROPOSEDACTIVITY
	};

	/**
	 * @param context : user's context
	 * @param category : type of compatible types information
	 * 
	 * @return List<String> : list of compatible types with given category
	 * @throws ChangeActionException if the operation fails
	 */
	List<String> getListOfAllowedTypesForGivenCategory (Context context, Category category) throws ChangeActionException;
}
