/*
 * Relationship result that links a from object to a to object. getRow builds one export row from a
 * level tag, the target object's attributes and then this relation's attributes, so relation
 * values win on shared keys. setFromTo must be called before getRow, which reads to.
 */
package com.lanvebex.enovia.xapps.flp.internalrestreq.cvservlet.results;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.export.csv.IReferenceExportCSVConfigurations;

import java.util.HashMap;
import java.util.Map;

import jakarta.json.JsonObject;

import matrix.db.Context;

public class Rel extends AbstractResult {


	protected Obj from;
	protected Obj to;

	public Rel(String pid, JsonObject expandData) {
		super(pid, expandData);

	}

	public void setFromTo(Obj from, Obj to) throws ENOXException{

		this.from = from;
		this.to = to;
	}



	protected String getLevel(Context context) throws ENOXException {

		// SpecificationDocument is checked first, so taxonomies that contain both words give SPD;
		// taxonomies that contain neither give an empty string.
		String taxonomies = getValue("taxonomies");

		if(taxonomies.indexOf("SpecificationDocument")!=-1) {
			return "SPD";
		}else if(taxonomies.indexOf("ProposedSolution")!=-1) {
			return "SOL";
		}else {
			return "";
		}

	}


	public Map<String, String> getRow(Context context, IReferenceExportCSVConfigurations config) throws ENOXException {

		Map<String, String> row = new HashMap<>();

		row.put("Level", getLevel(context));	
		row.putAll(to.getAttributes(context, config, true));
		row.putAll(getAttributes(context, config,false));

		return row;

	}

}
