/*
 * Builds a three-tab panel. The first tab is a vertical split with the search criteria on top and
 * the catalog tree below. The second tab holds keyword values. The third holds keyword
 * definitions, and its title switches between a keyword-definition label and a properties label.
 * Callers fill the tabs with addSearchComponent and addPropertiesComponent, then enable, select or
 * retitle tabs through the setter methods. removeAll empties the tabs while keeping the tab pane.
 */
package com.lanvebex.enovia.catalogsearch.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.swing.CATJSplitPaneWithDividerContainer;
import com.lanvebex.catweb.base.swing.CATJTabbedPane;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

public class CatalogSearchView extends JPanel implements ViewInterface
{
	/**
	 * the splitpane where keywords values panel is inserted. 
	 */ 
	protected CATJSplitPaneWithDividerContainer searchSplit_;

	
	protected JPanel keywordsValuesPanel_;
	protected JPanel keywordsDefinitionPanel_;
	protected CATJTabbedPane tabPane_;
	
	private String SEARCH_TITLE = EnoviaLanguage.getCatalogString("searchTabTitle");
	private String KEYWORD_VALUES_TITLE = EnoviaLanguage.getCatalogString("keywordValuesTabTitle");
	private String KEYWORDS_DEFINITION_TITLE = EnoviaLanguage.getCatalogString("keywordDefinitionTabTitle") ;
	private String PROPERTIES_TITLE = EnoviaLanguage.getCatalogString("propertiesTabTitle");
	
	private Trace trace = Trace.getInstance("CatalogSearchView");
	
	
    public CatalogSearchView() 
    {
        super(new BorderLayout());
        
        searchSplit_ = new CATJSplitPaneWithDividerContainer(JSplitPane.VERTICAL_SPLIT);
        
        keywordsValuesPanel_ = new JPanel(new BorderLayout());
        keywordsDefinitionPanel_ = new JPanel(new BorderLayout());
        tabPane_ = new CATJTabbedPane();
        
		searchSplit_.setOneTouchExpandable(true);
        tabPane_.add(SEARCH_TITLE, searchSplit_);
        tabPane_.add(KEYWORD_VALUES_TITLE, keywordsValuesPanel_);
        tabPane_.add(KEYWORDS_DEFINITION_TITLE, keywordsDefinitionPanel_);
        add("Center", tabPane_);
		// The split has not been laid out yet, so its height is 0 and the divider starts at 0;
		// addSearchComponent moves it once a search component arrives.
		int height = searchSplit_.getSize().height;
        searchSplit_.setDividerLocation(height/2);
                
    }

    public void setSearchOnly(boolean bSearchOnly)
    {
    	// The search tab is selected before the other two are disabled, so the selected tab is
    	// never a disabled one. Passing false re-enables both tabs and keeps the current
    	// selection.
    	if (bSearchOnly)
    		tabPane_.setSelectedComponent(searchSplit_);
        tabPane_.setEnabledAt(tabPane_.indexOfComponent(keywordsValuesPanel_), !bSearchOnly);
        tabPane_.setEnabledAt(tabPane_.indexOfComponent(keywordsDefinitionPanel_), !bSearchOnly);
    	
    }

    public void setSearchPanel(boolean enabled)
    {
    	int searchTabIndex = tabPane_.indexOfComponent(searchSplit_);
    	
    	tabPane_.setEnabledAt(tabPane_.indexOfComponent(searchSplit_), enabled);
    }
    
    public void setKeywordsValuesPanel (boolean enabled)
    {
    	int index = tabPane_.indexOfComponent(keywordsValuesPanel_);
    	
	    tabPane_.setEnabledAt(index, enabled);
    	// The keyword values tab is selected even when enabled is false.
    	tabPane_.setSelectedComponent(keywordsValuesPanel_);
    }
    
    public void setKeywordsDefinitionPanel (boolean enabled)
    {
    	int index = tabPane_.indexOfComponent(keywordsDefinitionPanel_);
    	
    	// The title changes only when the tab is enabled; disabling keeps whichever title was set
    	// last.
    	if (enabled)
    	{
    		tabPane_.setTitleAt(index, KEYWORDS_DEFINITION_TITLE);
    	}
	    tabPane_.setEnabledAt(index, enabled);
    }

	public void setPropertiesPanel (boolean enabled)
    {
    	// The properties setter and the keyword-definition setter act on the same tab, so the most
    	// recent enabling call decides its title.
    	int index = tabPane_.indexOfComponent(keywordsDefinitionPanel_);
    	
    	if (enabled)    	
    		tabPane_.setTitleAt(index, PROPERTIES_TITLE);	    
	    tabPane_.setEnabledAt(index, enabled);
    }
	
    
	/**
	 * add the search criterias components to this view.. 
	 * @param search Search criterias components
	 * @param catTree tree where search is performed.
	 */
    public void addSearchComponent(Component search, Component catTree)
    {
    	if (search != null)
    	{
			Dimension dim = search.getPreferredSize();
			searchSplit_.setTopComponent(search);
			// The double overload places the divider as a fraction of the split's height. For
			// example, a preferred height of 250 pixels gives 0.25, a quarter of the way down. The
			// fraction must stay between 0 and 1, so this relies on preferred heights of at most
			// 1000 pixels.
			searchSplit_.setDividerLocation(dim.getHeight() / 1000d);
    	}
    	
    	if (catTree != null)
    	{
			searchSplit_.setBottomComponent(catTree);    		
    	}    	
    }

	public void addPropertiesComponent(Component keywordsDefinition, Component keywordsValues)
	{
		if (keywordsDefinition != null)
    		keywordsDefinitionPanel_.add(keywordsDefinition, "Center");
    	if (keywordsValues != null)
    		keywordsValuesPanel_.add(keywordsValues, "Center");    	
    	
	}

    /**
     * Unlike JPanel.removeAll, this keeps the tab pane in place and clears only the two sides of
     * the split and the two tab panels, so the view can be filled again with the add methods.
     */
    public void removeAll()
    {
    	if (searchSplit_.getTopComponent() != null)
   			searchSplit_.remove(searchSplit_.getTopComponent());
    	if (searchSplit_.getBottomComponent() != null)
   			searchSplit_.remove(searchSplit_.getBottomComponent());
    	keywordsDefinitionPanel_.removeAll();
    	keywordsValuesPanel_.removeAll();
    	
    }


    public Component getGUI() {
        return this;
    }
    

	public void propertyChange(PropertyChangeEvent evt)    
	{
		// The event is only written to the trace; no state changes.
		trace.println("CatalogSearchView receives " + evt);            
	}

	
}
