package com.lanvebex.enovia.mydoc.util;

import com.lanvebex.catweb.base.settings.SettingException;
import com.lanvebex.catweb.base.settings.SettingRepository;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Keeps the persisted values of one query dialog's attributes, keyed by QueryAttribute, in the
 * settings file named at construction.
 */
public class QueryAttributeController
{
	private SettingRepository docdirSettingRepository = null;
	private String settingsFileName = null;
	private Hashtable currentNameValueHashtable = null;	

	// This constructor should only be passed the filename
	// for the query dialog from which the user would like to 
	// manipulate the persisted query values.

	public QueryAttributeController(String settingsFilename)
	{	
		settingsFileName = settingsFilename;
		docdirSettingRepository = SettingRepository.getRepository(settingsFileName);
	}
	
	// Retreiving Name value pairs stored in the xml file.
	// Attributes that are not persisted in the xml file are left out.
	
	public Hashtable retreiveNameValuePairs(Vector tokens)
	{
		try
		{
			// The table is filled only on the first call; later calls return the cached table even
			// for other tokens, until a removal resets it to null.
			if(tokens != null && currentNameValueHashtable == null)
			{
				currentNameValueHashtable = new Hashtable();
				
				String setting = null;
				
				for (int i=0; i < tokens.size(); i++)
				{
					QueryAttribute queryAttribute = (QueryAttribute)tokens.elementAt(i);
					
					setting = queryAttribute.getFullString();
					
					// A setting that is absent, or present with a null value, is left out of the
					// table.
					if(docdirSettingRepository.isPresent(setting))
					{
						String value = docdirSettingRepository.readString(setting);
						
						if(value != null)
							currentNameValueHashtable.put(queryAttribute, value);				
					}
				}
			}
		}
		catch (SettingException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
    	}
	
		// Returns null when tokens is null and nothing was cached before.
		return currentNameValueHashtable;
	}
	
	// Removes the given attributes from the xml file and drops the cached values.
	
	public void removeAllAttributesFromXMLFile(Vector tokens)
	{
		String setting = null;
			
		if(tokens != null)
		{
			for (int i=0; i < tokens.size(); i++)
			{
				QueryAttribute queryAttribute = (QueryAttribute)tokens.elementAt(i);
				
				setting = queryAttribute.getFullString();
					
				if(docdirSettingRepository.isPresent(setting))
				{
					docdirSettingRepository.deleteSetting(setting);
				}
			}
		}
		
		if(currentNameValueHashtable != null)
			currentNameValueHashtable.clear();
        currentNameValueHashtable = null;
		docdirSettingRepository.commit();
	}	
	
	// Persists attribute/value pairs
	
	public void PersistAttributes(Vector tokens, Hashtable pairs)
	{		
		removeAllAttributesFromXMLFile(tokens);
		
		try
		{
			// A null pairs throws here and is only printed; the deletions above have already been
			// committed.
			if(pairs.size() > 0)
			{			
			    QueryAttribute tempToken;
			    Enumeration eKeys = pairs.keys();
	            while (eKeys.hasMoreElements())
	            {
	                tempToken = (QueryAttribute)eKeys.nextElement();
	                
	                if(pairs.containsKey(tempToken))
	                {
		                String text = (String)pairs.get(tempToken);
		               
		                if(docdirSettingRepository != null)
		                {
		                    docdirSettingRepository.writeString(tempToken.getFullString(), text);
		
		                }
	                }
			  }	
	          
	          // Commits only when at least one pair was given; the deletion path commits on its
	          // own.
	          docdirSettingRepository.commit();               
			}
		  
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		 
		return;
	}
	
	// Returns hashtable of keys = attribute objects, value = string value of setting

	public Hashtable getCurrentNameValuesPairs(Vector tokens)
	{		
		Hashtable results = retreiveNameValuePairs(tokens);
		return results;
	}
	
	/**
	 * Commits, saves and releases the repository; the shown code does not reopen it afterwards.
	 */
	public void close()
	{
		if(docdirSettingRepository != null)
		{
			docdirSettingRepository.commit();
			docdirSettingRepository.saveRepository();
			docdirSettingRepository.releaseRepository();
		}
	}
}
