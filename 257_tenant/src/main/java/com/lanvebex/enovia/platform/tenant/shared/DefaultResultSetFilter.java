/*
 * Decides for each result-set row whether it is shared, from a rule parsed once in the
 * constructor: either a column compared with a fixed value list, or an integer column looked up in
 * the given id set. An empty or unrecognised rule leaves the type unset, so every row counts as
 * shared.
 */
package com.lanvebex.enovia.platform.tenant.shared;

import com.lanvebex.platform.schema.Table;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;

import matrix.db.Context;

public class DefaultResultSetFilter implements ResultSetFilter {
	enum Type {
		ColumnValue,
		ColumnReference
	};

	Type _type;
	String _columnName;
	Set<String> _columnValues;
	String _tempOidTableName;
	Connection _conn;
	Table _table;
	Context _context;
	Set<Integer> _oidSet;
	SharedRowsFilter.SetType _stype;

	public DefaultResultSetFilter(Context context,
							   String rule, 
							   Set<Integer> oidSet, 
							   SharedRowsFilter.SetType stype,
							   Table table,
							   String tempOidTableName) throws Exception {
				
		_context = context;
		_oidSet = oidSet;
		_table = table;
		_tempOidTableName = tempOidTableName;
		_columnValues = new HashSet<String>();
		_stype = stype;
		
		if (rule.length() > 0)
		{
			int index = rule.indexOf(":");
			if (index != -1)
			{				
				String type = rule.substring(0, index);
				// The value starts two characters past the colon, so "ColumnValue: status=A,B"
				// gives type "ColumnValue" and value "status=A,B".
				String value = rule.substring(index + 2);
		
				if (type.equals("ColumnValue"))
				{
					_type = Type.ColumnValue;
					int eqIndex = value.indexOf("=");
					// The column name is lower-cased but the values keep their case, so
					// "status=A,B" gives column "status" and values {A, B}.
					_columnName = value.substring(0, eqIndex).toLowerCase();
					String list = value.substring(eqIndex + 1);
					
					StringTokenizer st = new StringTokenizer(list, ",");
					while (st.hasMoreTokens())
					{
						_columnValues.add(st.nextToken());
					}			
				}
				else if (type.equals("ColumnReference"))
				{	
					_type = Type.ColumnReference;
					_columnName = value;
				}
			}		
		}
	}

	@Override
	public boolean isSharedRow(ResultSet rs) throws Exception
	{
		if (_type == Type.ColumnValue)
		{
			return _columnValues.contains(rs.getString(_columnName));
		}		
		else if (_type == Type.ColumnReference)
		{
			int oid = rs.getInt(_columnName);
			// An id in the set counts as shared only for SHAREDOID, and an id outside it only for
			// NONSHAREDOID.
			if (_oidSet.contains(oid))
				return (_stype == SharedRowsFilter.SetType.SHAREDOID);
			else
				return (_stype == SharedRowsFilter.SetType.NONSHAREDOID);
		}
		else
			return true; // be safe: assume it is shared
	}

}
