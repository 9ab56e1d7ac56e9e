/*
 * Collects errors and warnings in two separate lists of ECMError entries, filled by the add
 * methods or merged from another report with addReport. Every list getter returns a new copy, so
 * callers cannot change the stored lists, though the entries themselves are shared. The notice
 * methods join messages with newlines. The flush methods turn those messages into a single thrown
 * Exception when any exist.
 */
package com.lanvebex.enovia.unifiedchange.ecmreport;

import com.lanvebex.enovia.changecommon.interfaces.IECMError;
import com.lanvebex.enovia.changecommon.interfaces.IECMReport;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class ECMReport implements IECMReport
{
	//Implementation
	
	public void addReport(ECMReport report)
	{
		// Goes through the copying getters, so merging a report into itself simply doubles each
		// list.
		_listErrors.addAll(report.getInternalErrorList());
		_listWarnings.addAll(report.getInternalWarningList());
	}
	
	public List<String> getFailedURIs()
	{
		List<String> l = new ArrayList<String>();
		// Errors come before warnings, and each entry contributes its URI, so duplicates stay and
		// entries built without a URI add null.
		l.addAll(_listErrors.stream().map((e) -> {return e.getURI();}).toList());
		l.addAll(_listWarnings.stream().map((e) -> {return e.getURI();}).toList());
		return l;
	}
	
	@Deprecated
	public void addWarning(ECMError error)
	{
		_listWarnings.add(error);
	}
	
	@Deprecated
	public void addError(ECMError error)
	{
		_listErrors.add(error);
	}
	
	public List<IECMError> getWarningList()
	{
		// The copy widens ECMError to IECMError; changing the returned list leaves this report
		// untouched.
		return new ArrayList<IECMError>(getInternalWarningList());
	}
	
	public List<ECMError> getInternalWarningList()
	{
		return new ArrayList<ECMError>(_listWarnings);
	}
	
	public void addWarning(String uri, String message)
	{
		ECMError e = new ECMError(uri,message);
		_listWarnings.add(e);
	}
	
	@Deprecated
	public void addWarning(String message)
	{
		ECMError e = new ECMError(message);
		_listWarnings.add(e);
	}
	
	public String getWarningNotice()
	{
		if (_listWarnings.isEmpty()) {
			return "";
		}
		// Two warnings "a" and "b" give "a\nb".
		return _listWarnings.stream().map((e) -> {return e.getMessage();}).collect(Collectors.joining("\n"));
	}
    public void flushErrorWarning()	throws Exception
    {
    	// Empty notices are dropped before joining, so errors "e" with no warnings give "e" with
    	// no trailing newline.
    	String message = Stream.of(getErrorNotice(), getWarningNotice()).filter((e) -> {return e != null &&! e.isEmpty();}).collect(Collectors.joining("\n"));
    	// An empty report returns normally instead of throwing.
    	if (message != null && ! message.isEmpty()) {
			throw new Exception(message);
		}
    }
    
    public int warningSize()
    {
    	return _listWarnings.size();
    }
    
    public boolean warningIsEmpty()
    {
    	return _listWarnings.isEmpty();
    }
    
    public List<IECMError> getErrorList()
    {
    	return new ArrayList<IECMError>(getInternalErrorList());
    }
    
    public List<ECMError> getInternalErrorList()
    {
    	return new ArrayList<ECMError>(_listErrors);
    }
	
	public void addError(String uri, String message)
	{
		ECMError e = new ECMError(uri,message);
		_listErrors.add(e);
	}
	
	public ECMError getError(int index)
	{
		// Reads the stored list directly; an index outside 0..errorSize()-1 throws
		// IndexOutOfBoundsException.
		return _listErrors.get(index);
	}
	
    public String getErrorNotice()
    {
    	if (_listErrors.isEmpty()) {
			return "";
		}
		return _listErrors.stream().map((e) -> {return e.getMessage();}).collect(Collectors.joining("\n"));
    }
    
    public void flushErrors()	throws Exception
    {
    	String message = getErrorNotice();
    	// Only errors count here; warnings never make this method throw.
    	if (message != null && ! message.isEmpty()) {
			throw new Exception(message);
		}
    }
    
    public int errorSize()
    {
    	return _listErrors.size();
    }
    
    public boolean errorIsEmpty()
    {
    	return _listErrors.isEmpty();
    }
	
	@Deprecated
    public void addError(String message)
    {
    	ECMError e = new ECMError(message);
		_listErrors.add(e);
    }
	
	@Deprecated
    public String getReportNotice() 
    {
    	// Gives the same result as getErrorNotice.
    	if (_listErrors.isEmpty()) {
			return "";
		}
		return _listErrors.stream().map((e) -> {return e.getMessage();}).collect(Collectors.joining("\n"));
    }

    /**
     * Both lists start empty and grow only through the add methods and addReport; nothing in this
     * class removes entries.
     */
    protected List<ECMError>  _listWarnings = new ArrayList<ECMError>();
    protected List<ECMError>  _listErrors   = new ArrayList<ECMError>();
}
