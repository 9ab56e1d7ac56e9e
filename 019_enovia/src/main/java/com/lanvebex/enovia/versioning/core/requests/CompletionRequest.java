/*
 * Holds the inputs and result containers for one completion request: source object ids, a
 * completion mode and an ordering flag. The first constructor takes a list of ids and a command
 * and creates the map for modeler results. The second wraps a single id and creates the set for
 * once-instanciable results. Each constructor leaves the other's container null. Getters hand back
 * the stored list, map and set themselves, so callers fill results into them directly.
 */
package com.lanvebex.enovia.versioning.core.requests;

import com.lanvebex.enovia.versioning.interfaces.IRequestCompletion;
import com.lanvebex.enovia.versioning.util.CompletionCmd;
import com.lanvebex.enovia.versioning.util.CompletionMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/*****************************************************************************
 * 
 * CompletionRequest : commun classe for completion request
 * 
 * 
 ****************************************************************************/
public class CompletionRequest implements IRequestCompletion
{
	CompletionCmd cmplCmd;
	CompletionMode cmplMode;
	ArrayList<String> sourceObjectIds;
	boolean dataOrdered;
	Map<String, ArrayList<String>> completionModelerResultMap;
	Set<String> completionOnceInstansiableSet;
	/*
	 * constructeurs for returning dependencies fomr modeler objects
	 */
	public CompletionRequest(ArrayList<String> objectIdsList, CompletionCmd cmplCmd, CompletionMode cmplMode, boolean dataOrdered)
	{
		// The caller's list is kept as given, so later changes to it show through
		// getSourceObjectIds.
		this.sourceObjectIds = objectIdsList;;
		this.cmplCmd = cmplCmd;
		// The dataOrdered argument is stored and reported by isDataOrdered.
		this.dataOrdered = dataOrdered;
		this.cmplMode = cmplMode;
		// Only this constructor creates the modeler result map; completionOnceInstansiableSet
		// stays null here.
		this.completionModelerResultMap = new HashMap<String, ArrayList<String>>();
	}
	
	
	/*
	 * constructeurs for returning dependencies for non modeler objects
	 */
	public CompletionRequest(String objectId, CompletionMode cmplMode, boolean dataOrdered)
	{
		// A one-element list is built from the single id, so getSourceObjectIds has the same shape
		// for both constructors.
		ArrayList<String> objectIdsList = new ArrayList();
		objectIdsList.add(objectId);
		
		this.sourceObjectIds = objectIdsList;;
		this.cmplMode = cmplMode;
		this.dataOrdered = dataOrdered;
		// cmplCmd and completionModelerResultMap are not set here, so getCompletionCommand and
		// getResultFromModelerCompletion return null for requests built this way.
		this.completionOnceInstansiableSet = new HashSet<String>();
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.lanvebex.enovia.versioning.interfaces.IRequestCompletion#getSourceObjectIds()
	 */
	@Override
	public ArrayList<String> getSourceObjectIds()
	{
		return sourceObjectIds;
	}

	/*
	 * (non-Javadoc)
	 * @see com.lanvebex.enovia.versioning.interfaces.IRequestCompletion#getCompletionCommand()
	 */
	@Override
	public CompletionCmd getCompletionCommand()
	{
		return this.cmplCmd;
	}

	/*
	 * (non-Javadoc)
	 * @see com.lanvebex.enovia.versioning.interfaces.IRequestCompletion#getResultFromModelerCompletion()
	 */
	@Override
	public Map<String, ArrayList<String>>  getResultFromModelerCompletion()
	{
		return this.completionModelerResultMap;
	}

	/*
	 * (non-Javadoc)
	 * @see com.lanvebex.enovia.versioning.interfaces.IRequestCompletion#getCompletionMode()
	 */
	@Override
	public CompletionMode getCompletionMode()
	{
		return this.cmplMode;
	}

	/*
	 * (non-Javadoc)
	 * @see com.lanvebex.enovia.versioning.interfaces.IRequestCompletion#isDataOrdered()
	 */
	@Override
	public Boolean isDataOrdered()
	{
		// The primitive field is autoboxed, so this never returns null.
		return this.dataOrdered;
	}


	/*
	 * (non-Javadoc)
	 * @see com.lanvebex.enovia.versioning.interfaces.IRequestCompletion#getResultFromOnceInstanciableCompletion()
	 */
	@Override
	public Set<String>  getResultFromOnceInstanciableCompletion()
	{
		// Returns null for requests made with the list-and-command constructor.
		return this.completionOnceInstansiableSet;
	}
}
