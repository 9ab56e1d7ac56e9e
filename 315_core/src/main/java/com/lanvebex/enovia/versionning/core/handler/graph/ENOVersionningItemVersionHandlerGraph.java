package com.lanvebex.enovia.versionning.core.handler.graph;

import com.lanvebex.enovia.versionning.core.version.ENOVersionningVersionItem;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Base for graph handlers: getGraph fills the version list and the item fields, which stay null or
 * empty until it has run.
 */
public abstract class ENOVersionningItemVersionHandlerGraph {

	//Version items of the graph
	protected List<ENOVersionningVersionItem> _versionItemList  = new ArrayList<ENOVersionningVersionItem>();
	//One versionid
	protected String _itemVersionId;
	//Item code
	protected String _itemCode;
	//Semantic of the ancestor : Main or Secondary
	protected String _semantic;
	
	
	protected String _itemLabel;
	
	//Constructor used by the subclasses
	public ENOVersionningItemVersionHandlerGraph() {
		super();
	}
	
	
	/**
	 * Method called to retrieve the graph
	 * @param ctx : User context
	 * @param pid : One physical id, used to get the version id
	 * @throws Exception : IF error occurs
	 * @throws MatrixException
	 */
	public abstract void getGraph(Context ctx, String pid) throws Exception , MatrixException ;

	/**
	 * @return the _versionItemList
	 */
	public List<ENOVersionningVersionItem> getVersionItemList() {
		// Returns the live list, not a copy, so changes made by a caller are seen by the handler.
		return _versionItemList;
	}


	/**
	 * @return the _itemVersionId
	 */
	public String getItemVersionId() {
		return _itemVersionId;
	}


	/**
	 * @return the _itemCode
	 */
	public String getItemCode() {
		return _itemCode;
	}
	
	public String getItemLabel() {
		return _itemLabel;
	}
	
	
	
	
	
}
