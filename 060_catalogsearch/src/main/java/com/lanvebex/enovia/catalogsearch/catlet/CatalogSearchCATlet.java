/*
 * Builds a composite catalog panel: a filter CATlet wired straight to a results CATlet, plus a
 * properties view and a keywords view, all placed into one CatalogSearchView and sharing the
 * CatalogTreeController passed to the constructor. Selection changes arrive through setConfigList
 * or showObjectProperties, which switch panels and push the controller's selected node definition
 * and lock attribute into the views. The properties and keywords views report edits back through
 * actionPerformed. That method asks the catalog model to update descriptions or keywords, lock,
 * unlock or remove keywords, stores the returned definition on the controller and fires a
 * CatalogDataChangeEvent. Every method reaches the four beans by fixed index in myBeans, and after
 * cleanup the views, beans and controller are all null, so the other methods would dereference
 * nulls.
 */
package com.lanvebex.enovia.catalogsearch.catlet;

import com.lanvebex.catweb.base.awt.ToolbarContainer;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.JCATletAbstract;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.catalogsearch.catalogtree.CatalogTreeController;
import com.lanvebex.enovia.catalogsearch.event.CatalogDataChangeEvent;
import com.lanvebex.enovia.catalogsearch.view.CatalogKeywordsView;
import com.lanvebex.enovia.catalogsearch.view.CatalogPropertiesView;
import com.lanvebex.enovia.catalogsearch.view.CatalogSearchView;
import com.lanvebex.enovia.standardparts.util.StandardPartsXNodeHelper;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * <p>
 * Enovia Catalog Search CATlet that shows search criteria and search results
 * </p>
 * 
 * 部件类数据管理CATlet
 * 它将搜索条件和搜索结果以树形视图显示在PLM中。
 * 它继承自JCATlet抽象类和ActionListener接口，
 * 后者用于处理用户界面中的事件监听。
 */
public class CatalogSearchCATlet extends JCATlet implements ActionListener
{
    
	/**
	 * Same object as views[0]; both references are cleared together in cleanup.
	 */
	protected CatalogSearchView myView;
    /**
     * Replaced in the constructor by a four-slot array; every cast in this class relies on index 0
     * being the filter CATlet, 1 the results CATlet, 2 the properties view and 3 the keywords
     * view.
     */
    protected Object myBeans[] = new Object[0];
    
    /**
     * Shared with the filter, results, properties and keywords beans; every handler reads it
     * through getCatalogController, and cleanup sets it to null.
     */
    protected CatalogTreeController controller_;
    
    private Trace trace = Trace.getInstance("CatalogSearch");
    private boolean isStartedFromAContext = false;
    
    
  
    /**
     * Builds the whole UI synchronously while the waiting cursor is shown; the controller must
     * already supply a starting model, because the properties and keywords views are built from
     * getStartingModel.
     */
    public CatalogSearchCATlet(CatalogTreeController controller) {
    	
        super(false);
        CommonSupport.showWaitingCursor();
        controller_ = controller;
        // Only one view is registered; setSearchOnly and all the panel switches below cast
        // views[0] to CatalogSearchView.
        views = new ViewInterface[1];
        views[0] = myView = new CatalogSearchView();
        this.setLayout(new BorderLayout());
        this.add(BorderLayout.CENTER,  views[0].getGUI());
        
        myBeans = new Object[4];
        
        // The filter's action listener is the results CATlet itself, so filter actions reach the
        // results without passing through this class.
        myBeans[0] = new CatalogSearchFilterCATlet(controller_);
        myBeans[1] = new CatalogSearchResultsCATlet(controller_);
        ((CatalogSearchFilterCATlet)myBeans[0]).addActionListener( ((CatalogSearchResultsCATlet) myBeans[1]  ));
        
        // Unlike the filter and results pair, the properties and keywords views report to this
        // CATlet, so their commands land in actionPerformed.
        myBeans[2] = new CatalogPropertiesView(controller_.getStartingModel());
        myBeans[3] = new CatalogKeywordsView(controller_.getStartingModel());
        
        //添加监听者
        ((CatalogPropertiesView)myBeans[2]).addActionListener(this);
        ((CatalogKeywordsView)myBeans[3]).addActionListener(this);
       
        
         ((CatalogSearchView)views[0]).addSearchComponent( (Component)(myBeans[0]) , (Component)(myBeans[1]) );
        ((CatalogSearchView)views[0]).addPropertiesComponent( (Component)(myBeans[3]) , (Component)(myBeans[2]) );

        //检测视图是否无效，并重新计算其布局。  
        //调用revalidate()方法后，系统将重新计算视图的大小和布局，并将其呈现在屏幕上。它通常在更改某些属性或重新布局视图后调用。
        this.revalidate();
        //告诉系统需要重新绘制视图。  
        //调用repaint()方法后，系统将异步地安排绘制事件，在合适的时机再次绘制视图。它通常在更改某些属性或显示内容后调用
        this.repaint();
        // Hidden only after revalidate and repaint have been requested, so the cursor covers the
        // full layout step.
        CommonSupport.hideWaitingCursor();
    } 
    
    
    public CatalogTreeController getCatalogController()
    {
    	return controller_;
    }
    
	/**
	 * Called with true for Aspect and catalog-root nodes and with false for every other selection,
	 * including a null one.
	 */
	private void setSearchOnly(boolean isSearchOnly)
	{
        ((CatalogSearchView)views[0]).setSearchOnly(isSearchOnly);
	}
	
    
    /**
     * Only Aspect nodes turn smart query off; every other branch in setConfigList turns it on.
     */
    private void setSmartQueryEnabled(boolean enableQuery)
	{
        ((CatalogSearchFilterCATlet)myBeans[0]).setSmartQueryEnabled(enableQuery);
	}
	
    /**
     * Display keywords and values when an object of future catalog is selected
     * @param selNodesDef - nodes definitions
     */
    public void setKeywordDefinitions(XNode[] selNodesDef)
    {
       ((CatalogKeywordsView)myBeans[3]).showKeywordView(selNodesDef);
       ((CatalogSearchView)views[0]).setKeywordsDefinitionPanel(true);
    }
    
    
    /**
     * 根据传入的 VpmCorbaNode 对象和 Node 对象，设置配置列表。
     * 处理节点对象，判断节点类型，并根据节点的不同类型采取不同的操作。 
     * 根据节点类型和属性的值，展示不同的 UI 界面或执行不同的操作。
     * @param currentNode 当前的 VpmCorbaNode 节点对象
     * @param selectedNode 选定的 Node 节点对象
     */
    public void setConfigList(VpmCorbaNode currentNode, Node selectedNode) {
        // selectedNode may be null; each later dereference is guarded by its own null check.
        if (selectedNode != null) {
            // 打印节点的深层属性信息
            trace.println("Node name is " + selectedNode.Name + ",node type is " + selectedNode.Type + "node derived type " + selectedNode.DerivedType);
        }
        
        // 如果已链接对象，则显示对象的属性
        if (getCatalogController().isObjectLinked())
        {
            // A linked object skips the search-panel setup entirely, and passing null for
            // objPropNodes makes showObjectProperties reload the linked properties from the model.
            showObjectProperties(currentNode, selectedNode, null);
        }
        else
        {
            // 设置搜索面板的显示状态为 true
            ((CatalogSearchView)views[0]).setSearchPanel(true);

            // 对于 Aspect 类型的节点，禁用编辑页面并隐藏高级查询字段
            if ( (selectedNode != null) && (selectedNode.DerivedType.equals("Aspect")) )
            {
                // Aspect nodes get a search-only page with smart query disabled; the catalog root
                // type below keeps smart query on.
                trace.println("Fom Aspect node, disable edit page and hide advanced query field");
                setSearchOnly(true);
                setSmartQueryEnabled(false);
            }
            // 对于 displaytypenodecatalogroot 类型的节点，仅显示搜索字段
            else if((selectedNode != null) && selectedNode.Type.equals("displaytypenodecatalogroot")) {
            	setSearchOnly(true);
            	setSmartQueryEnabled(true);            	
            }
            // 否则，启用搜索字段
            else {
            	// Also reached when selectedNode is null, so a null selection gets the editable
            	// page with smart query enabled, and the filter receives null as its config node.
            	setSearchOnly(false);
            	setSmartQueryEnabled(true);
            }
            
            // 设置搜索过滤器配置列表
            ((CatalogSearchFilterCATlet)myBeans[0]).setConfigList(selectedNode);
            
            // 如果不是 Aspect 类型的节点，则更新关键字和属性视图
            if ((selectedNode != null) && (!selectedNode.DerivedType.equals("Aspect"))) {
                // Aspect nodes and a null selection never get here; catalog-root nodes do, but the
                // inner check excludes them, so for them only the cursor is toggled.
                trace.println("updating keywords and properties views");
                CommonSupport.showWaitingCursor();
                
                if(! selectedNode.Type.equals("displaytypenodecatalogroot")) {
                    // 获取锁定状态的属性值
                    String lockAttStr = VpmUtilities.getAttributeValue("is_locked", selectedNode);
                    ((CatalogPropertiesView)myBeans[2]).setLockStatus(lockAttStr);
                    ((CatalogKeywordsView)myBeans[3]).setLockStatus(lockAttStr);
                    
                    // The controller's definition is read here and again for setProperties, so
                    // each view gets whatever the controller holds at the moment of its call.
                    XNode[] selNodesDef =  getCatalogController().getSelectedNodeDefinition();
                    
                    
                    ((CatalogKeywordsView)myBeans[3]).showKeywordView(selNodesDef);
                    // 设置关键字页面为显示状态为 true
                    ((CatalogSearchView)views[0]).setKeywordsDefinitionPanel(true);
        
                    // 设置属性页面的定义
                    ((CatalogPropertiesView)myBeans[2]).setProperties(getCatalogController().getSelectedNodeDefinition());
                }
                
                CommonSupport.hideWaitingCursor();
            }
        }
    }
    
    /**
     * Property is displayed when linkedobject node was selected. The properties of this objects are reloaded
     * when they are not given.
     * @param  currentNode current active node
     * @param  currentClickedNode current selected node
     */
    public void showObjectProperties(VpmCorbaNode currentNode, Node currentClickedNode, XNode[] objPropNodes)
    {
        // currentNode must be non-null because its XNode is read immediately; currentClickedNode
        // supplies the lock attribute.
        CommonSupport.showWaitingCursor();
        
        XNode selectedNode = currentNode.getXNode();
        XNode[] linkedNode = objPropNodes;
        // A null objPropNodes costs a model round-trip with the single selected XNode; callers
        // that already hold the linked properties pass them in to skip it.
        if(linkedNode == null)
        {
           linkedNode =  getCatalogController().getCatalogModel().getLinkedObjectsProperties( new XNode[] {selectedNode});

        }
        
        ((CatalogSearchView)views[0]).setSearchPanel(false);
        ((CatalogSearchView)views[0]).setPropertiesPanel(true);
        ((CatalogSearchView)views[0]).setKeywordsValuesPanel(true);
        
        // The lock attribute comes from the clicked Node, not from currentNode, and both views get
        // it before their contents are refilled.
        String lockAttStr = VpmUtilities.getAttributeValue("is_locked", currentClickedNode);
        // apply the lock status to the Properties and Keywords views
        ((CatalogPropertiesView)myBeans[2]).setLockStatus(lockAttStr);
        ((CatalogKeywordsView)myBeans[3]).setLockStatus(lockAttStr);
        ((CatalogPropertiesView)myBeans[2]).setProperties(getCatalogController().getSelectedNodeDefinition());
        
        ((CatalogKeywordsView)myBeans[3]).showIdView(linkedNode);
        
        ((CatalogSearchView)views[0]).setPropertiesPanel(true);
        
        
        CommonSupport.hideWaitingCursor();
    }

    
    /**
     * 处理来自用户界面的动作事件
     * @param e 动作事件对象
     */
    public void actionPerformed(ActionEvent e) 
    {  
    	// 打印动作事件信息
        trace.println("Action " + e.getActionCommand() + " was performed");
        // 如果动作事件是数据修改
       if (e.getActionCommand().equals("CatalogDataModified")) 
       {           
           // Every exit from this branch (cancel, empty model result, normal end) hides the
           // waiting cursor again.
           CommonSupport.showWaitingCursor();

           // 如果用户取消了编辑操作
           if (((CatalogPropertiesView)myBeans[2]).CANCEL_FLG)
           {
        	   // 获取选中的 XNode
               XNode selNode = getCatalogController().getSelectedXNode();
               // On cancel the model is not called: the selected XNode alone becomes the node
               // definition and is broadcast, so the views reload their unedited state.
               XNode[] selectedNode = new XNode[]{selNode};                                  
               
               // 设置选中的节点定义
               getCatalogController().setSelectedNodeDefinition(selectedNode);
               
               // 触发数据更改事件
               getCatalogController().fireChangeEvent(new CatalogDataChangeEvent(this, selectedNode, 2, 211));
               
               CommonSupport.hideWaitingCursor();
               return;
           }
           
           // 获取选中的节点定义
           XNode[] selectedNode = getCatalogController().getSelectedNodeDefinition();
           
           ((CatalogPropertiesView)myBeans[2]).selNode=selectedNode;
           
           // 获取用户修改的数据
           XNode nodeToUpdate = ((CatalogPropertiesView)myBeans[2]).getModifiedData();
           
           // A null result from getModifiedData means nothing was edited; no model call and no
           // event follow.
           if (nodeToUpdate != null)
           {
        	   // 更新属性信息
               XNode[] selNodesDef = getCatalogController().getCatalogModel().updateDescription(getCatalogController().getSelectedNodeHierarchy(), nodeToUpdate);
               
               // A null or empty result, or a first node with no child Nodes, leaves the
               // controller untouched and fires nothing; for example, an update that returns new
               // XNode[0] stops here.
               if(selNodesDef == null || selNodesDef.length == 0 || selNodesDef[0].Nodes.length == 0)
               {                   
                   CommonSupport.hideWaitingCursor();
                   return;
               }

               // Stored before firing, so any listener that reads the controller during the event
               // sees the updated definition.
               getCatalogController().setSelectedNodeDefinition(selNodesDef);
               
               getCatalogController().fireChangeEvent(new CatalogDataChangeEvent(this, selNodesDef, 2, 211));
           }
           CommonSupport.hideWaitingCursor();
       }
       
       else if (e.getActionCommand().equals("Catalog_lock"))
       {
    	   // 获取 CatalogTreeController 对象
           CatalogTreeController contr = getCatalogController();
           // Per the inline comments, 0 means unlocked and 1 means the current user holds the
           // lock; any other value falls to the lock_failed branch.
           int lockStat = contr.checkLock(contr.getSelectedXNode());
           
           if (lockStat == 0 /*unlocked*/)
           {
               // A null result from lockChapter leaves both views and listeners untouched.
               XNode[] model_ = contr.getCatalogModel().lockChapter(contr.getSelectedXNode());
               if (model_ != null)
               {
                   ((CatalogPropertiesView)myBeans[2]).setLockStatus("tmp_locked"); 
                   ((CatalogKeywordsView)myBeans[3]).setLockStatus("tmp_locked"); 
                   
                   contr.fireChangeEvent(new CatalogDataChangeEvent(this, model_, 2, 203));
               }
           }
           else if (lockStat == 1) /*current user has lock*/
           {
               ((CatalogPropertiesView)myBeans[2]).setLockStatus("locked"); 
               ((CatalogKeywordsView)myBeans[3]).setLockStatus("locked"); 
           }
           else   // locked by other user
           {
               ((CatalogPropertiesView)myBeans[2]).setLockStatus("lock_failed"); 
               ((CatalogKeywordsView)myBeans[3]).setLockStatus("lock_failed"); 
           }
       }
       else if (e.getActionCommand().equals("Catalog_unlock"))
       {
    	   // 获取 CatalogTreeController 对象
           CatalogTreeController contr = getCatalogController();
           // Unlocking is attempted only when the current user holds the lock; for any other
           // status this command does nothing.
           int lockStat = contr.checkLock(contr.getSelectedXNode());
           
           if (lockStat == 1) /* current user has lock*/
           {
               // On success only the properties view is told unlocked; the keywords view keeps its
               // previous lock status.
               XNode[] model_ = contr.getCatalogModel().unlockChapter(contr.getSelectedXNode());
               
               if (model_ != null)
               {
                   ((CatalogPropertiesView)myBeans[2]).setLockStatus("unlocked"); 
                  
                   contr.fireChangeEvent(new CatalogDataChangeEvent(this, model_, 2, 203));
               }
           }
       }
       else if (e.getActionCommand().equals("KeywordRemoved"))
       {
           // The two keyword commands are delegated to helpers that call the model and broadcast
           // on their own.
           removeKeywords();
       }
       else if (e.getActionCommand().equals("KeywordModified"))
       {
           modifyKeyword();
       }
    }
    
    // 修改关键字的方法
    private void modifyKeyword() 
    {
        // getEditedKeyword must return exactly three elements, ordered old keyword, old value, new
        // value; null or any other size only traces and fires nothing.
        CommonSupport.showWaitingCursor();
        trace.println("Updating keyword");
        // 获取已编辑的关键字数据
        Vector vect_ = ((CatalogKeywordsView)myBeans[3]).getEditedKeyword();
        if (vect_ != null && vect_.size() == 3)
        {
            XNode[] selKeywords = new XNode[1];
        	// 从编辑的关键字数据中取出旧关键字、旧值和新值
            String oldKey_ = (String) vect_.elementAt(0);
            String oldValue_ = (String) vect_.elementAt(1);
            String newValue = (String) vect_.elementAt(2);
                                  
            // 更新关键字节点的关键字和值
            XNode[] selNodesDef = getCatalogController().getCatalogModel().updateKeywords(getCatalogController().getSelectedNodeHierarchy(),oldKey_,oldValue_ ,newValue );
            
            // Same guard as the description update: a null or empty result, or a first node with
            // no child Nodes, aborts with no event.
            if(selNodesDef == null || selNodesDef.length == 0 || selNodesDef[0].Nodes.length == 0)
            {
                
                CommonSupport.hideWaitingCursor();
                return;
            }
            
            getCatalogController().setSelectedNodeDefinition(selNodesDef);
            
            // The event carries the selected XNode refreshed through updateLockStatus rather than
            // selNodesDef, so listeners get its current lock state.
            XNode[] selNodesDefWithLock = new XNode[1];
            selNodesDefWithLock[0] = getCatalogController().getSelectedXNode();
            selNodesDefWithLock = getCatalogController().getCatalogModel().updateLockStatus(selNodesDefWithLock);
            getCatalogController().fireChangeEvent(new CatalogDataChangeEvent(this, selNodesDefWithLock, 2, 203));
        }
        else 
        {
            trace.println("Data was not changed");
        }
        
        CommonSupport.hideWaitingCursor();
    }
    
    // 删除关键字的方法
    private void removeKeywords() 
    {
        // Each element of getSelectedKeywordsData is itself a Vector whose first two entries are
        // keyword and value; each pair becomes an XNode built with empty attribute vectors.
        CommonSupport.showWaitingCursor();
        
        // 获取选中的关键字节点数据
        Vector removedKeywords = ((CatalogKeywordsView)myBeans[3]).getSelectedKeywordsData();
        // Stays null when the keywords view returns no selection data, and null is then passed on
        // to the model's removeKeywords.
        XNode[] keywordsToDelete = null;
        
        if (removedKeywords != null)
        {
        	// 创建包含关键字节点数组
            keywordsToDelete = new XNode[removedKeywords.size()];
            
            for(int i = 0; i < removedKeywords.size(); i++)
            {
                Vector removedKeyword = (Vector)removedKeywords.elementAt(i);
                
                // One short entry aborts the whole removal before the model is called; for example
                // [[k1,v1],[k2]] stops at the second entry and nothing is removed.
                if (removedKeyword.size() > 1)
                {
                    String keyword = (String) removedKeyword.elementAt(0);
                    
                    String value = (String) removedKeyword.elementAt(1);
                    
                    keywordsToDelete[i] = StandardPartsXNodeHelper.getXNodeFromAttributes(new Vector(), new Vector(), keyword, value);                 
                }
                else
                {
                	// 如果关键字格式无效，则退出方法
                    trace.println("invlaid keyword format");
                    return;
                }
            }
        }
        
        // 从模型中删除关键字
        XNode[] selLastNodeHierarchy = getCatalogController().getCatalogModel().removeKeywords(getCatalogController().getSelectedNodeHierarchy(), keywordsToDelete);
        
        // The model's result becomes the selected definition directly; the broadcast below again
        // uses the lock-refreshed selected XNode.
        getCatalogController().setSelectedNodeDefinition(selLastNodeHierarchy);
        
        XNode[] selNodesDefWithLock = new XNode[1];
        selNodesDefWithLock[0] = getCatalogController().getSelectedXNode();
        selNodesDefWithLock = getCatalogController().getCatalogModel().updateLockStatus(selNodesDefWithLock);
        
        getCatalogController().fireChangeEvent(new CatalogDataChangeEvent(this, selNodesDefWithLock, 2, 203));
      
        CommonSupport.hideWaitingCursor();
    }
    
    /**
     * Both lifecycle hooks do nothing; all refreshing is driven by setConfigList,
     * showObjectProperties and actionPerformed.
     */
    public void activate() {
        return;
    }
    
    public void deactivate() {
        return;
    }
    
    /**
     * 释放CatalogSearchCATlet的资源
     */
    public void cleanup() {	
    	
    	// The filter-to-results listener is removed first, then each bean is released; the
    	// properties view only loses its listener, while the others also have cleanup called.
    	trace.println("cleanup search catlet");
    
    	views[0] = null;
        myView = null;
        ((CatalogSearchFilterCATlet)myBeans[0]).removeActionListener( ((CatalogSearchResultsCATlet) myBeans[1]  ));
        
    	if (myBeans[0] != null) {
			    ((CatalogSearchFilterCATlet) myBeans[0]).cleanup();
		}
        if (myBeans[1] != null) {
			   System.out.println("Clean CatalogSearchResultsCATlet");
			    ((CatalogSearchResultsCATlet) myBeans[1]).cleanup();
		}
        if (myBeans[2] != null) {
            System.out.println("Clean CatalogPropertiesView");
            ((CatalogPropertiesView) myBeans[2]).removeActionListener(this);
	    }
		 if (myBeans[3] != null) {
		       System.out.println("Clean CatalogKeywordsView");
			   ((CatalogKeywordsView) myBeans[3]).removeActionListener(this);
		       ((CatalogKeywordsView) myBeans[3]).cleanup();
		 }
    	
    	// From here on getCatalogController returns null.
    	controller_ = null;
    	
    	myBeans[0] = null;
    	myBeans[1] = null;
    	myBeans[2] = null;
    	myBeans[3] = null;
    	
        return;
    }
    
    /**
     * Beans which comprise the CatalogSearchCATlet
     * 
     * @return Object[] of beans comprising this CATlet
     */
    public Object[] getBeans() {
        // Returns the live array, not a copy; after cleanup all four entries are null.
        return myBeans;
    }
    
    /**
     * Check if the current user holds the lock of the selected catalog node and set the lock status
     * of the properties view accordingly.
     */
    public void setLockStatusCatalogedObject()
    {
        CatalogTreeController contr = getCatalogController();	
        // Only the properties view is updated: "1" when the current user holds the lock and "0"
        // for every other status, including a lock held by another user.
        int lockStat = contr.checkLock(contr.getSelectedXNode());
        if (lockStat == 1) /* current user has lock*/
        {
        	((CatalogPropertiesView)myBeans[2]).setLockStatus("1");
        }
        else 
        {
        	((CatalogPropertiesView)myBeans[2]).setLockStatus("0");
        }
    }
}
