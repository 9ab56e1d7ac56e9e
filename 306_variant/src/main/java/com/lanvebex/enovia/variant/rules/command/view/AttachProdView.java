/*
 * Builds the panel for attaching rules to products. The upper pane lists the rules passed to
 * setRules, and the lower pane is a SelectionTree of objects whose type names come from custom
 * properties. apply collects the XNode of every listed rule followed by every selected product and
 * has the RulesModel validate them. It then resets the main view's rule selection and attaches all
 * the nodes in one call.
 */
package com.lanvebex.enovia.variant.rules.command.view;

import com.lanvebex.enovia.variant.base.view.SelectionTree;
import com.lanvebex.enovia.variant.rules.catlet.RulesCATlet;
import com.lanvebex.enovia.variant.rules.model.RulesException;
import com.lanvebex.enovia.variant.rules.model.RulesModel;
import com.lanvebex.enovia.variant.rules.object.Rule;
import com.lanvebex.enovia.variant.rules.view.RulesMainView;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.awt.BorderLayout;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class AttachProdView implements ListSelectionListener 
{
    private JSplitPane mainSplitPane;
    private RulesModel rulesModel;
    private RulesMainView mainView;
    
    private Hashtable attachViewTable;
    private TitledBorder currAttachBorder;
    private JPanel currAttachPanel;
    /**
     * Product tree in the lower pane; its XNode selections are the attach targets in apply.
     */
    private SelectionTree pTree;
    private JScrollPane ruleListPane;
    /**
     * Holds the Rule objects to attach; apply uses every entry, not just the selected one.
     */
    private JList ruleList;

    public AttachProdView(RulesModel rulesModel)
    {
        this.rulesModel = rulesModel;
        attachViewTable = new Hashtable(10);

        JPanel pane = new JPanel(new BorderLayout());
        ruleList = new JList();
        ruleList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        ruleList.addListSelectionListener(this);

        ruleListPane = new JScrollPane(ruleList);
        pane.add(ruleListPane);

        pane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createRaisedBevelBorder(), RulesCATlet.getString("attachRules")));

        JPanel comp2 = new JPanel(new BorderLayout());
        
        // AttachListSize gives a count N, and the names are read from AttachObj1 to AttachObjN.
        // For example, a size of 2 reads AttachObj1 and AttachObj2 into indexes 0 and 1. A missing
        // or non-numeric size makes parseInt throw NumberFormatException.
        int attachListSize = Integer.parseInt(RulesCATlet.getCustomProperty("AttachListSize"));
        String[] attachObjNames = new String[attachListSize];
        for(int j=1; j<=attachListSize; j++)
            attachObjNames[j-1] = RulesCATlet.getCustomProperty("AttachObj"+j) ;
	    
        pTree = new SelectionTree(attachObjNames);
        comp2.add(pTree.getGUI());
        comp2.setBorder(
            BorderFactory.createTitledBorder(BorderFactory.createRaisedBevelBorder(),
                RulesCATlet.getString("attachSelProds")));

        mainSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, pane, comp2);
        // Places the divider 200 pixels from the top, which gives the rule list that height.
        mainSplitPane.setDividerLocation(200);
	}

    public void setMainView(RulesMainView mainView)
    {
        this.mainView = mainView;
    }

	public void setRules(Enumeration rules)
    {
        // A fresh model replaces any earlier rule list. Each element is cast to Rule, so a
        // non-Rule element fails here rather than later in apply.
        DefaultListModel lmodel = new DefaultListModel();

        while(rules.hasMoreElements())
		{
            lmodel.addElement((Rule)rules.nextElement());
		}
        
        ruleList.setModel(lmodel);
        ruleList.setSelectedIndex(0);
        ruleListPane.setViewportView(ruleList);
    }

    public JComponent getGUI()
    {
        return mainSplitPane;
    }

    public void valueChanged(ListSelectionEvent e)
    {
    }

	public void apply()
		throws ENOVGeneralException
	{
    	Vector objs = pTree.getXNodeSelections();
    	// With no product selected, apply stops with the wSelectProd error before anything is
    	// validated or changed.
    	if(objs.size() == 0)
    		throw new RulesException("wSelectProd");

        ListModel model = ruleList.getModel();
        // Rule XNodes come first, then product XNodes. For example, 3 rules and 2 products fill
        // indexes 0 to 2 with rules and 3 to 4 with products.
        XNode[] attachObjNodes = new XNode[model.getSize() + objs.size()];
        Rule[] rules = new Rule[model.getSize()];
        for(int i=0; i<model.getSize(); i++)
        {
            Rule rule = (Rule)model.getElementAt(i); 
            rules[i] = rule;
            attachObjNodes[i] = rule.getXNode();
        }
        
        // Validation runs before the product nodes are copied and before any view or model change,
        // so if it throws, both stay untouched.
        rulesModel.validateAttach(rules, objs);

        for(int j=0; j< objs.size(); j++)
            attachObjNodes[j+model.getSize()] = (XNode)objs.elementAt(j);            

        if (mainView != null)
        {
            // The main view is optional; when it was never set, the selection reset is skipped but
            // the attach still happens.
            mainView.resetSelectedRules(rules);
        }
        rulesModel.attachProducts(attachObjNodes);
        RulesCATlet.displayStatusBarMsg("AttachObjSuc");
	}
	
	public void cleanup()
	{
	}
}
