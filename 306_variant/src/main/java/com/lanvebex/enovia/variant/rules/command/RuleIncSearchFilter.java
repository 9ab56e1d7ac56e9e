package com.lanvebex.enovia.variant.rules.command;

import com.lanvebex.enovia.variant.base.view.VarAdvSearchByEffPanel;
import com.lanvebex.enovia.variant.rules.model.RulesModel;
import com.lanvebex.enovia.variant.rules.object.RulesSearchModel;

// Search filter for inclusion rules: extends the desktop SearchFilter and
// supplies an effectivity search panel as its view.
public class RuleIncSearchFilter extends com.lanvebex.enovia.ENOVDesktopAppli.EDAQueryUtil.controller.SearchFilter
{
  /**
   * Filled in by getQuery with the XNode and case-sensitivity flag of the last query; the
   * constructor fixes its type to ENOVIA_INCLUSIONSPEC.
   */
  private RulesSearchModel query;

  public RuleIncSearchFilter()
  {
	  //SearchFilter will perform a cast on the model when it performs
	  //the query, so it needs a RulesModel.
	  super.model = new RulesModel();

      query = new RulesSearchModel( "ENOVIA_INCLUSIONSPEC" );
  }
  
  /**
   * The view is created here, not in the constructor, so getQuery and runQuery must not run before
   * init; both cast super.view to VarAdvSearchByEffPanel.
   */
  public void init() 
  {
    //
    // Build the effectivity search panel from the effectivity filter
    // held by the VarCATlet, if any.
    //
    com.lanvebex.catweb.base.catlet.ICATlet theFilterCATlet
    = this.getMasterCATlet();
    // cast the CATlet to com.lanvebex.enovia.variant.base.catlet.VarCATlet:
    if (theFilterCATlet instanceof com.lanvebex.enovia.variant.base.catlet.VarCATlet)
	{
      com.lanvebex.enovia.variant.base.catlet.VarCATlet varCATlet
	  = (com.lanvebex.enovia.variant.base.catlet.VarCATlet) theFilterCATlet;
      // getting the effectivity filter of the CATlet:
      //
      com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node theRuleEffFilter
	  = varCATlet.getEffFilter();
      // draw the effectivity table into the view:
      super.view = new VarAdvSearchByEffPanel(theRuleEffFilter);

    }   
    //
    // without a VarCATlet the panel starts with no effectivity filter:
    else
	{
    	super.view = new VarAdvSearchByEffPanel( null );
	}
  }

  //Our parent hook for formulating the raw query.
  protected com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode getQuery( com.lanvebex.vpm.util.QueryStorage q )
  {
      // The type string must match the one given to RulesSearchModel in the constructor, or the
      // stored query and the panel's query describe different types.
      com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode theQuery = 
          ((VarAdvSearchByEffPanel)super.view).buildEffXNode( "ENOVIA_INCLUSIONSPEC" );
      query.setXNode(theQuery);
      query.setCaseSensitive( q.getCaseSensitive() );
      return theQuery;
  }
  
  //Our parent post processing hook for the search filter.
  protected com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode[] runQuery(com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode x)
  {
    // A filter that fails validation returns null without touching the CATlet's effectivity filter
    // or running the parent query.
    if(( (VarAdvSearchByEffPanel)super.view).validateFilter(x) )	
	    {
	      com.lanvebex.enovia.variant.base.catlet.VarCATlet varCATlet = null;
	      // find the CATlet (which should be the VariantCATlet)
	      com.lanvebex.catweb.base.catlet.ICATlet theFilterCATlet
		  = this.getMasterCATlet();
	      // cast the CATlet to com.lanvebex.enovia.variant.base.catlet.VarCATlet:
	      if (theFilterCATlet instanceof com.lanvebex.enovia.variant.base.catlet.VarCATlet)
	  {
	    // Index 1 of x.Nodes is taken as the edited effectivity node, so a validated XNode needs
	    // at least two child nodes.
	    varCATlet = (com.lanvebex.enovia.variant.base.catlet.VarCATlet) theFilterCATlet;
	    // sets the new effFilter from the edited GUI effectivity node
	    varCATlet.setEffFilter(x.Nodes[1]);
	  }
	  // The effectivity filter is stored before the query runs, so the CATlet keeps the new filter
	  // even if the query itself fails.
	  return super.runQuery(x);
	}
    else
	{
	  return null;
	}
  }
}
