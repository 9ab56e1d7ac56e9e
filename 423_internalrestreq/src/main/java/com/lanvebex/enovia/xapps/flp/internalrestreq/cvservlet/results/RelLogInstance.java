/*
 * Instance relation in a logical structure, with a numeric level and nested instances. getRows
 * hands its own row to the target ObjLogReference, passing this instance as context, then walks
 * the sub-instances depth-first. The target must be an ObjLogReference set through setFromTo for
 * the cast to succeed.
 */
package com.lanvebex.enovia.xapps.flp.internalrestreq.cvservlet.results;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.export.csv.IReferenceExportCSVConfigurations;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jakarta.json.JsonObject;

import matrix.db.Context;

public class RelLogInstance extends Rel {

	private int level;
	private List<RelLogInstance> instances = new ArrayList<>();

	public RelLogInstance(String pid, JsonObject expandData) {
		super(pid, expandData);
	}

	public List<Map<String, String>> getRows(Context context, IReferenceExportCSVConfigurations config) throws ENOXException {
		
		List<Map<String, String>> rows = new ArrayList<>();
		// Passing this makes the target emit an instance row that uses this level and these
		// attributes.
		rows.addAll(((ObjLogReference)to).getRows(context, this, config));
		
		for(RelLogInstance subIns:instances) {
			rows.addAll(subIns.getRows(context, config));
		}
		return rows;
	}
	
	public void addInstance(RelLogInstance logInstance) {
		
		if(!instances.contains(logInstance)) {
			instances.add(logInstance);
		}
	}

	@Override
	protected String getLevel(Context context) throws ENOXException {
		// The level is 0 until setLevel is called.
		return Integer.toString(level);
	}

	public void setLevel(int level) {
		this.level = level;
	}

}
