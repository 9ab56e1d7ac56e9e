/*
 * Opens the settings repository named by the file name once, then forwards reads, writes, deletes,
 * commit, save and release to it. Each method catches any exception, prints its stack trace and
 * carries on rather than passing it to the caller. Writes and deletes are not committed here, so
 * callers run commit, saveRepository and releaseRepository themselves.
 */
package com.lanvebex.enovia.mydoc.util;

import com.lanvebex.catweb.base.settings.SettingException;
import com.lanvebex.catweb.base.settings.SettingRepository;

public class SettingsController
{	
	public SettingRepository docdirSettingRepository = null;

	public SettingsController(String settingsFilename)
	{	
		docdirSettingRepository = SettingRepository.getRepository(settingsFilename);
	}	
	
	/**
	 * Returns true once the repository accepts the write, and false if it throws.
	 */
	public boolean writeString(String key, String value)
	{
		try
		{
			docdirSettingRepository.writeString(key,value);	
			return true;
		}
		catch (SettingException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return false;
	}
	
	/**
	 * Returns null both when the key is absent and when reading fails, so a null result cannot
	 * tell these apart.
	 */
	public String readString(String key)
	{
		try
		{
			String result = null;
				
			if(docdirSettingRepository.isPresent(key))
				result	= docdirSettingRepository.readString(key);	
			
			return result;
		}
		catch (SettingException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return null;
	}
	
	
	public void deleteSetting(String key)
	{
		try
		{
			if(docdirSettingRepository.isPresent(key))
					docdirSettingRepository.deleteSetting(key);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void releaseRepository()
	{
		try
		{
			docdirSettingRepository.releaseRepository();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void saveRepository()
	{
		try
		{
			docdirSettingRepository.saveRepository();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void commit()
	{
		try
		{
			docdirSettingRepository.commit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
