/*
 * Logical reference that collects its documents, solutions, piloting discipline references and,
 * when root, child instances, then flattens them into export rows. getRows emits its own row, then
 * document rows, solution rows and PDR rows, then each instance's rows recursively. Only the
 * top-level call, made with no instance, numbers rows with Row Order, and that numbering covers
 * every descendant row.
 */
package com.lanvebex.enovia.xapps.flp.internalrestreq.cvservlet.results;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.export.csv.IReferenceExportCSVConfigurations;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jakarta.json.JsonObject;
import jakarta.servlet.http.HttpServletResponse;

import matrix.db.Context;

public class ObjLogReference extends Obj {

	private List<RelLogInstance> instances = new ArrayList<>();
	private List<Rel> docs = new ArrayList<>();
	private List<Rel> solutions = new ArrayList<>();

	/**
	 * A HashSet with no equals override in this hierarchy, so duplicates are removed by identity
	 * and PDR row order follows hash iteration.
	 */
	private Set<ObjLogReference> discrefs = new HashSet<>();
	private boolean isRoot;

	public void setRoot(boolean isRoot) {
		this.isRoot = isRoot;
	}

	public boolean isRoot() {
		return isRoot;
	}	

	public ObjLogReference(String pid, JsonObject expandData) {
		super(pid, expandData);
	}

	/**
	 * setRoot(true) must be called first; on a non-root reference this throws a 500.
	 */
	public void addInstance(RelLogInstance instance) throws ENOXException {
		
		if(!isRoot) {
			throw new ENOXException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "Instances to be added only for Root");
		}
		if(!instances.contains(instance)) {
			instances.add(instance);
		}
	}

	public void addSolution(Rel rel) {

		if(!solutions.contains(rel)) {
			solutions.add(rel);
		}		
	}

	public void addDocument(Rel rel) {

		if(!docs.contains(rel)) {
			docs.add(rel);
		}				
	}

	public void addDisciplineReferences(List<ObjLogReference> objLogRefs) {

		// A null or empty list is ignored.
		if( !ENOXMiscTools.isObjectNullOrEmpty(objLogRefs)) {

			discrefs.addAll(objLogRefs);
		}
	}

	public List<Map<String, String>> getRows(Context context, RelLogInstance instance, IReferenceExportCSVConfigurations config) throws ENOXException {

		List<Map<String, String>> rows = new ArrayList<>();

		Map<String, String> row = new HashMap<>();

		// Relation columns are set to blank so the root row has the same keys as the instance
		// rows.
		if(instance==null) { //Root
			row.put("Level", "0");
			row.putAll(getAttributes(context, config, true));
			for(String s:config.getSelectedColumnKey6w(false).keySet()){
				row.put(s, "");
			}
		}else { 
			row.put("Level", instance.getLevel(context));
			row.putAll(getAttributes(context, config, true));
			// Added after the object attributes, so instance values win on any shared key.
			row.putAll(instance.getAttributes(context, config, false));
		}

		rows.add(row);

		for(Rel rel : docs ) {
			rows.add(rel.getRow(context, config));
		}

		for(Rel rel:solutions)	{
			rows.add(rel.getRow(context, config));
		}

		for(ObjLogReference objLogRef:discrefs)	{
			rows.add(getPilotingDisciplineRow(context, config, objLogRef));
		}

		for(RelLogInstance objLogRef:instances)	{

			rows.addAll(objLogRef.getRows(context, config));
		}

		//Set Row Order only for root
		if(instance==null) { 
			for(int idx=0; idx<rows.size(); idx++) {
				rows.get(idx).put("Row Order", Integer.toString(idx+1));
			}		
		}		

		return rows;
	}

	private Map<String, String> getPilotingDisciplineRow(Context context,IReferenceExportCSVConfigurations config, ObjLogReference objLogReference) throws ENOXException {

		Map<String, String> row = new HashMap<>();

		// A PDR row carries object attributes only, with no relation columns.
		row.put("Level", "PDR");
		row.putAll(objLogReference.getAttributes(context, config, true));

		return row;		
	}

}
