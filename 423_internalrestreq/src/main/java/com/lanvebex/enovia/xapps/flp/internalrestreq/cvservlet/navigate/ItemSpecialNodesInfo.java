/*
 * Holds, for one item id, the logical references, solutions and documents found by navigation,
 * each kept in insertion order.
 */
package com.lanvebex.enovia.xapps.flp.internalrestreq.cvservlet.navigate;

import com.lanvebex.enovia.xapps.flp.internalrestreq.cvservlet.results.Obj;
import com.lanvebex.enovia.xapps.flp.internalrestreq.cvservlet.results.ObjDocument;
import com.lanvebex.enovia.xapps.flp.internalrestreq.cvservlet.results.ObjLogReference;
import com.lanvebex.enovia.xapps.flp.internalrestreq.cvservlet.results.ObjSolution;

import java.util.LinkedHashSet;
import java.util.Set;

public class ItemSpecialNodesInfo {

	String item = "";
	
	

	Set<ObjLogReference> disciplines = new LinkedHashSet<>();
	Set<ObjSolution> solutions = new LinkedHashSet<>();
	Set<ObjDocument> documents = new LinkedHashSet<>();

	public ItemSpecialNodesInfo(String pID) {
		super();
		this.item = pID;
	}
	
	public String getItem() {
		return item;
	}

	public Set<ObjLogReference> getDisciplines() {
		return disciplines;
	}

	/**
	 * Adds to the current set rather than replacing it, casting each element; every element must
	 * be an ObjLogReference or a ClassCastException is thrown. The getters return these same live
	 * sets.
	 */
	public void setDisciplines(Set<Obj> disciplines) {
		disciplines.forEach(obj -> this.disciplines.add((ObjLogReference) obj));
	}

	public Set<ObjSolution> getSolutions() {
		return solutions;
	}

	/**
	 * Same add-and-cast rule, for ObjSolution.
	 */
	public void setSolutions(Set<Obj> solutions) {
		solutions.forEach(obj -> this.solutions.add((ObjSolution) obj));
	}

	public Set<ObjDocument> getDocuments() {
		return documents;
	}

	/**
	 * Same add-and-cast rule, for ObjDocument.
	 */
	public void setDocuments(Set<Obj> documents) {
		documents.forEach(obj -> this.documents.add((ObjDocument) obj));

	}

	

	
}
