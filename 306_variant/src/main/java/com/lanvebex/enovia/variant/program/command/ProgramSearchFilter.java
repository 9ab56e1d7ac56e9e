package com.lanvebex.enovia.variant.program.command;

import com.lanvebex.enovia.ENOVDesktopAppli.EDAQueryUtil.controller.SearchFilter;
import com.lanvebex.enovia.variant.base.view.VarAdvSearchPanel;
import com.lanvebex.enovia.variant.program.model.ProgramModel;
import com.lanvebex.enovia.variant.program.object.ProgramSearch;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.QueryStorage;

/**
 * Filter for searching a program
 * 
 */
public class ProgramSearchFilter extends SearchFilter {
	private ProgramSearch query;
    
    public ProgramSearchFilter() {
        super();
        
        // Knowledge of the model
        super.model = new ProgramModel();

        // And creation of the view hooked up to the model
        super.view = new VarAdvSearchPanel();
        
        //Instantiate the program search object
        query =  new ProgramSearch();
        
    }

    /** 
     * Returns the selection criterias as a ProgramSearch(QueryStorage.criteria) Object
     */
	protected XNode getQuery (QueryStorage stor) {
			// The query object is reused, so each call overwrites the criteria set by the previous
			// one.
			query.setXNode(((VarAdvSearchPanel) super.view).buildEffXNode("ENOVIA_PROGRAMSEARCH"));
			// Case sensitivity is taken from the stored query, not from the panel.
			query.setCaseSensitive(  stor.getCaseSensitive() );
		 	return query.getXNode();
	}
	

}
