package com.lanvebex.enovia.platform.tenant.shared;

import com.lanvebex.platform.schema.Column;
import com.lanvebex.platform.schema.Table;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import matrix.util.MatrixException;

/**
 * The default column value renderer:
 * replaces the value of the columns named in a "ValueReplace" expression
 * by the given integer value.
 */
public class DefaultColumnValueRenderer implements ColumnValueRenderer {
	/**
	 * Maps a column name to the fixed integer that replaces its value.
	 */
	Map<String, Integer> map = new HashMap<String, Integer>();
	
	public DefaultColumnValueRenderer(String exp) throws MatrixException {
		//format: ValueReplace: column=value;column=value
		int pos;
		// An empty expression, or one without a colon, leaves the map empty, so every value is
		// passed through unchanged.
		if (exp.length() > 0 && (pos=exp.indexOf(":"))!=-1) {
			String expName = exp.substring(0, pos);
			// Skips two characters after the colon, because the format expects ": " with a space.
			// For example, "ValueReplace: a=1;b=2" gives "a=1;b=2".
			String expValue = exp.substring(pos+2);
			
			if (expName.equals("ValueReplace")) {
				//specific replace
				StringTokenizer st = new StringTokenizer(expValue, ";");
				while (st.hasMoreTokens()) {
					String one = st.nextToken();
					int encPos = one.indexOf("=");
					if (encPos==-1) {
						throw new MatrixException("invalid tenant utils value expression: " + exp);
					} else {
						String column = one.substring(0, encPos);
						String value = one.substring(encPos+1);
						// A value that is not an integer throws NumberFormatException. A repeated
						// column keeps its last value.
						map.put(column, Integer.parseInt(value));
					}
				}
			} else {
				throw new MatrixException("invalid tenant utils value expression: " + exp);
			}
		}
	}
	
	@Override
	public Object render(String dbSourceName, String vaultName, Table table,
			Column column, Object input) {
		
		//apply the map based replace
		Integer replacement = map.get(column.getName());
		if (replacement!=null) {
			return replacement;
		}
		
		//do nothing, regardless if type match
		return input;
	}

}
