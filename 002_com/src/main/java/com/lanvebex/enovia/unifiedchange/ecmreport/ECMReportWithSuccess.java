/*
 * Extends the error and warning report with a list of successful items of type T, kept in
 * insertion order with duplicates allowed.
 */
package com.lanvebex.enovia.unifiedchange.ecmreport;

import java.util.ArrayList;
import java.util.List;

public class ECMReportWithSuccess<T> extends ECMReport
{
	public void addReportWithSuccess(ECMReportWithSuccess<T> reportWithSuccess)
	{
		addReport ( reportWithSuccess );
		// Merges errors and warnings first, then appends a copy of the other report's successes.
		_successList.addAll ( reportWithSuccess.getSuccessList() );
	}
	
	public List<T> getSuccessList()
	{
		return new ArrayList<T>(_successList);
	}

	public void addSuccess ( T objectId ) {
        _successList.add ( objectId );
    }

    public int successSize  ( ) {
        return _successList.size ( );
    }

    public boolean successIsEmpty ( ) {
        return _successList.isEmpty();
    }

    protected List<T>  _successList = new ArrayList<T>();
}
