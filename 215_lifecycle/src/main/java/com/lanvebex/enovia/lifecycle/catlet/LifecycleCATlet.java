/*
 * Builds a lifecycle editor panel and routes events between its sub-panels. The constructor
 * creates one navigator view, then six sub-panels through factories; each factory's GUI and
 * sub-model are stored in parallel vectors, and handlers later find them by exact runtime class.
 * Graph names arrive through business-object events or portal URLs. Both paths rebuild the
 * lifecycle model's tree and select its first lifecycle. Tree, gate, state, object and selection
 * events are told apart by numeric type codes, and they decide which of the gate, state or object
 * panels is visible. Quitting asks whether to save when the model holds a dirty graph, and cleanup
 * detaches all listeners and drops every reference, so the instance cannot be used after it.
 */
package com.lanvebex.enovia.lifecycle.catlet;

import com.lanvebex.catweb.base.catlet.BookmarkableViewer;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.JCATletAbstract;
import com.lanvebex.catweb.base.catlet.PersistentCATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.QuestionSource;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.enovigator.view.EnovigatorView;
import com.lanvebex.enovia.lifecycle.catlet.event.LifecycleComponentEvent;
import com.lanvebex.enovia.lifecycle.catlet.event.LifecycleComponentSelectionEventListener;
import com.lanvebex.enovia.lifecycle.catlet.event.LifecycleGateActionListener;
import com.lanvebex.enovia.lifecycle.catlet.event.LifecycleObjectActionListener;
import com.lanvebex.enovia.lifecycle.catlet.event.LifecycleStateActionListener;
import com.lanvebex.enovia.lifecycle.catlet.event.LifecycleTreeEvent;
import com.lanvebex.enovia.lifecycle.catlet.event.LifecycleTreeEventListener;
import com.lanvebex.enovia.lifecycle.catlet.factory.LifecycleGateSubPanelFactory;
import com.lanvebex.enovia.lifecycle.catlet.factory.LifecycleGraphSubPanelFactory;
import com.lanvebex.enovia.lifecycle.catlet.factory.LifecycleGraphicalSubPanelFactory;
import com.lanvebex.enovia.lifecycle.catlet.factory.LifecycleObjectSubPanelFactory;
import com.lanvebex.enovia.lifecycle.catlet.factory.LifecycleStateSubPanelFactory;
import com.lanvebex.enovia.lifecycle.catlet.factory.LifecycleSubPanelFactory;
import com.lanvebex.enovia.lifecycle.catlet.factory.LifecycleTreeSubPanelFactory;
import com.lanvebex.enovia.lifecycle.catlet.model.LifecycleModel;
import com.lanvebex.enovia.lifecycle.catlet.object.LifecycleNode;
import com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleGateSubModel;
import com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleGraphSubModel;
import com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleGraphicalSubModel;
import com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleObjectSubModel;
import com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleStateSubModel;
import com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleTreeSubModel;
import com.lanvebex.enovia.lifecycle.catlet.view.LifecycleGateView;
import com.lanvebex.enovia.lifecycle.catlet.view.LifecycleObjectView;
import com.lanvebex.enovia.lifecycle.catlet.view.LifecycleStateView;
import com.lanvebex.enovia.lifecycle.graph.LifecycleCommand;
import com.lanvebex.enovia.lifecycle.graph.LifecycleCondition;
import com.lanvebex.enovia.lifecycle.graph.LifecycleGate;
import com.lanvebex.enovia.lifecycle.graph.LifecycleGraph;
import com.lanvebex.enovia.lifecycle.graph.LifecycleOperation;
import com.lanvebex.enovia.lifecycle.graph.LifecycleState;
import com.lanvebex.enovia.trace.EnovLogger;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.catlet.EnovJCATlet;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.event.BOEvent;
import com.lanvebex.vpm.event.BOListener;
import com.lanvebex.vpm.event.ContextEvent;
import com.lanvebex.vpm.event.ContextEventListener;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.product.catlet.model.vpmApplicationSubModel;
import com.lanvebex.vpm.product.catlet.view.VpmApplicationView;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;
import com.lanvebex.vpm.util.AppliOctetSeq;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.net.MalformedURLException;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

public class LifecycleCATlet extends EnovJCATlet
        implements ContextualMenuListener, ContextEventListener, PersistentCATlet, LifecycleTreeEventListener, LifecycleGateActionListener, LifecycleStateActionListener, LifecycleObjectActionListener, LifecycleComponentSelectionEventListener, BOListener, BookmarkableViewer, PortalURLHandler {

	/**
	 * Each label is read from a resource bundle once per instance. DOC_INIT stays in the status
	 * bar from construction until the first handler for a tree, gate, state, object or selection
	 * event hides it.
	 */
	private final String DOC_INIT						= EnoviaLanguage.LifecycleRB.getString("initLabel");
	private final String str_no							= BaseLanguage.getWidgetsString("Button_No");
	private final String str_yes							= BaseLanguage.getWidgetsString("Button_Yes");
	private final String str_cancel						= BaseLanguage.getWidgetsString("Button_Cancel");
	/**
	 * Question shown by SaveAndQuit when the model still holds an unsaved graph; the answer is
	 * matched against the yes, no and cancel labels above.
	 */
	private final String msg_exit_current_lifecycle_unsaved	= EnoviaLanguage.LifecycleRB.getString("msg_exit_current_lifecycle_unsaved");

	
	/**
	 * These three vectors are filled together in createSubView, in factory order. subModelVector
	 * gets an entry only when a factory has a sub-model, so its indexes need not line up with the
	 * other two.
	 */
	private Vector subViewFactoryVector =new Vector(0);
	private Vector subViewVector		= new Vector(0);
	private Vector subModelVector		= new Vector(0);
	/**
	 * Only cleared and nulled in cleanup in this class.
	 */
	private Vector layoutsVector		= new Vector(3);
	private String lastLayoutSelected	= "";
	/**
	 * Set to true by contextSelectedPerformed. Its value is handed to the LifecycleModel only when
	 * the constructor creates that model.
	 */
	private boolean isStartedFromAContext = false;
	/**
	 * Written by setDirty and returned by getDirty. quit does not read it; it asks the model
	 * instead.
	 */
	private boolean isDirty_ =false;

	/**
	 * Holds ChangeListener registrations as class/listener pairs for fireChangeEvent. cleanup sets
	 * it to null, so adding, removing or firing afterwards throws a NullPointerException.
	 */
	EventListenerList listenerList			= new EventListenerList();
	ChangeListener changeListener;
	/**
	 * These four fields are nulled in cleanup. The event handlers declare locals with the same
	 * names, which shadow them, so the handlers never write these fields.
	 */
	LifecycleGraphSubModel graphSubmodel;
	LifecycleGraphicalSubModel graphicalSubmodel;
	LifecycleGateSubModel gateSubmodel;
	LifecycleGateView gateView;
    
	/**
	 * Animated clock placed in the right side of the status bar by the constructor; it is removed
	 * when the tree event of type 5 arrives.
	 */
	private JLabel waitSymbol;

	private Trace LifecycleCATletTrace;

	/** 
	* Default Class Constructor.
	*  
	*/
	public LifecycleCATlet() {
		// Order matters here: the model and view arrays must exist before views[0] is filled, and
		// views[0] must be built before createSubView adds panels to it.
		super();
		((JCATlet) this).models = new Model[1];
		((JCATletAbstract) this).views = new ViewInterface[1];
		// Must be obtained before any trace line below, because every handler prints through it.
		LifecycleCATletTrace = Trace.getInstance("LifecycleCommand");

		((JCATletAbstract) this).views[0] = new EnovigatorView(false, true, true, true);
		((EnovigatorView) ((JCATletAbstract) this).views[0]).setPreferredSize(new Dimension(350,
		350));
		// Adds the navigator view's GUI to this panel; cleanup later removes it again.
		add(((JCATletAbstract) this).views[0].getGUI());

		// Creation of sub panels
		createSubView(new LifecycleTreeSubPanelFactory(this));
		// The order of these calls fixes the order of the factory, view and sub-model vectors, and
		// so the order returned by getSubViewsNames and getSubViews. When two entries share a
		// class, the first one wins in getSubView and getSubModel.
		createSubView(new LifecycleGraphSubPanelFactory(this));
		createSubView(new LifecycleGraphicalSubPanelFactory(this));
		createSubView(new LifecycleGateSubPanelFactory(this));
		createSubView(new LifecycleStateSubPanelFactory(this));
		createSubView(new LifecycleObjectSubPanelFactory(this));

		Image image;

		setName(EnoviaLanguage.LifecycleRB.getString("catletName"));

		// Waits for the image before building the label, so the icon is complete when it is shown.
		image = ImageLoader.loadImagefromClassRoot("Resources/AnimClock.gif");
		ImageLoader.waitForImage(image);
		waitSymbol = new JLabel(new ImageIcon(image));
		// This waiting cursor and the wait symbol stay up until the tree event of type 5 hides
		// both.
		CommonSupport.showWaitingCursor();

		displayStatusBarMessage(DOC_INIT);
		displayRightStatusBarComponent(waitSymbol);

		// Subscribes to the topic that delivers BOInitialized. The type-5 tree event and cleanup
		// both unsubscribe.
		Hookup.getGlobalHookup().subscribe(this, "com.lanvebex.vpm.event.BOListener");

		// The lifecycle model is created only when the starting model connects. Otherwise
		// models[0] stays null; cleanup and quit allow for a missing model.
		StartingModel sm = new StartingModel(getClientID(), getServerHost());
		if (sm.isConnected()) {
			((JCATlet) this).models[0] = new LifecycleModel(getClientID(), getServerHost(), sm.getMarkerServer(), isStartedFromAContext);
			// From here on, tree events from the model arrive in lifecycleTreeActionPerformed.
			getLifecycleModel().addLifecycleTreeEventListener(this);
		}
		
		LifecycleCATletTrace.println("[LifecycleCATlet]  SUBSCRIBING VIEWS");
		// Runs after models[0] is set, so factories subscribing their sub-views see the model when
		// it exists.
		subscribeSubViews();
		setMenubarVisible(true);
		setStatusBarVisible(true);
		JPopupMenu.getDefaultLightWeightPopupEnabled();
		
		validate();

	}

	/**
	 * Collects one graph name per business object and rebuilds the tree from them. Entries whose
	 * type is not the graph-instance type, or whose first node has no graph_name attribute, stay
	 * null in graphNames. A null event or a null BO array only writes a trace line.
	 */
	public void BOInitialized(BOEvent ev) {
		XNode AppData[] = null;
		if (ev != null && ev.getBOs() != null) {
			LifecycleTreeSubModel lifecycleSubModel = null;
			try {
				 // The tree sub-model is found by exact class. Any exception here, including a
				 // missing class, is logged and the whole event is dropped before any tree change.
				 lifecycleSubModel = (LifecycleTreeSubModel) getSubModel(Class.forName("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleTreeSubModel"));

			}
			catch (Exception cnfe) {
				EnovLogger.exception(this, cnfe, "Exception while intializing LifecycleCATlet");
				return;
			}
			
			AppData = ev.getBOs();
			// Example: three objects where the second is of another type give { name0, null, name2
			// }. constructTree receives these nulls as they are.
			String graphNames[]= new String[AppData.length];
			
			for(int i=0;i<AppData.length;i++){
			
			String TypeName= AppData[i].Type;
			String BOName=AppData[i].Name;

			LifecycleCATletTrace.println("LifecycleCATlet BO Initialized-> Type " + TypeName);
			LifecycleCATletTrace.println("LifecycleCATlet BO Initialized-> Name " +BOName );

			LifecycleCATletTrace.println("LifecycleCATlet BO Initialized-> Number of nodes " + AppData.length);

			// Only the first node of each object is read, so that node must exist and carry an
			// attribute list.
			if (TypeName.equals("ENOVIA_graph_instance")) {
				System.out.println("[CATlet] The name of node "+i+" is "+AppData[i].Nodes[0].Name);
				System.out.println("[CATlet] The type of node "+i+" is "+AppData[i].Nodes[0].Type);
				int attributeListLength = AppData[i].Nodes[0].AttributeList.length;
				System.out.println(" The number of atributes of node "+i+" is "+attributeListLength);
				
				String s_graphname;				
				for (int counter = 0; counter < attributeListLength; counter++) {

					String tempAttributeName = AppData[i].Nodes[0].AttributeList[counter].Name;
					
					LifecycleCATletTrace.println( "[CATlet]"+"The name of the attribute is "+tempAttributeName);

					// The first attribute named graph_name wins; the break skips any later one.
					if (tempAttributeName.equals("graph_name")) {
						s_graphname = VpmUtilities.convertAnyToString(AppData[i].Nodes[0].AttributeList[counter].Value);
						graphNames[i]=s_graphname;
						LifecycleCATletTrace.println("[CATlet]"+"Graph name is "+s_graphname);
						break;
					}
				}

			} else {
				LifecycleCATletTrace.println("[CATlet]"+"Object with the type "+ TypeName+" cannot be displayed in lifecycl editor");
			}
			}
			if(graphNames!=null){
			//graphNames now contains the graph names sent to the Lifecycle Model
			getLifecycleModel().setTree(getLifecycleModel().constructTree(graphNames));
			// The list is expanded and the first lifecycle selected only after the new tree has
			// been set, so the selection is made in the rebuilt tree.
			lifecycleSubModel.expandList();
			lifecycleSubModel.selectFirstLifecycle();
			
			}
		}
		else {
			// A null event or null object array leaves the tree as it was.
			LifecycleCATletTrace.println("[CATlet]"+"Lifecycle catlet is initilaized with empty data");
		}
		
	}

	/**
	 * Rebuilds the tree from portal URLs whose data origin has the form "name/type", the same form
	 * createUrl writes. The tree is replaced only when the type taken from the last URL equals the
	 * graph-instance type string. An empty array, or a null first URL, only writes a trace line.
	 */
	public void handlePortalURL(PortalURL[] urls) {
		System.out.println("handlePortalURL in LifeCycleCATlet" );
		
		LifecycleTreeSubModel lifecycleSubModel = null;
		if (urls.length != 0 && urls[0]!= null) {
			
			try {
				 // As in BOInitialized, any failure to find the tree sub-model is logged and the
				 // URLs are ignored.
				 lifecycleSubModel = (LifecycleTreeSubModel) getSubModel(Class.forName("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleTreeSubModel"));

			}
			catch (Exception cnfe) {
				EnovLogger.exception(this, cnfe, "Exception while intializing LifecycleCATlet");
				return;
			}
		
		String TypeName=null;
		
		String s_graphname=null;

		// One slot per URL. Slot i holds the name part of URL i.
		String graphNames[]= new String[urls.length];
			
			for(int i=0;i<urls.length;i++){
			
			 String str =null;
			 
			str = urls[i].getDataOrigin();
			System.out.println("****[CATlet]***** Origine is " + str);
			// A leading slash is dropped first. Example: "/Main/T" becomes "Main/T", which gives
			// name "Main" and type "T".
			if(str.charAt(0)=='/'){
				str = str.substring(1);
			}
			// data origin is "<name>/<type>"
			
			int start = 0;
			
			// Splits at the first slash. "A/B/C" gives name "A" and type "B/C". An origin with no
			// slash makes indexOf return -1, and substring then throws.
			int end = str.indexOf("/");
			
			//finds the name part
			s_graphname = str.substring(start,end);
			
			graphNames[i]=s_graphname;
			
			// to find the type part
			start =end+1;
			end = str.length();
			TypeName = str.substring(start,end);

			System.out.println("****[CATlet]***** Name is " + s_graphname);
			System.out.println("****[CATlet]***** Type is " + TypeName);
			}
			// TypeName holds the type of the last URL only, so the types of earlier URLs are never
			// compared.
			if (graphNames!=null && TypeName.equals("ENOVIA_graph_instance")) {
				getLifecycleModel().setTree(getLifecycleModel().constructTree(graphNames));
				lifecycleSubModel.expandList();
				lifecycleSubModel.selectFirstLifecycle();
				
			}
		}
		else {
			LifecycleCATletTrace.println("[CATlet]"+"Lifecycle catlet is initialized with empty data");
		}
		
	
	}

	
	/**
	 * Builds a bookmark URL for one tree node. Its path is the graph name, a slash and the
	 * graph-instance type, which handlePortalURL splits back apart. The node must have a graph,
	 * because getGraph().getName() is called without a check.
	 */
	public static PortalURL createUrl (LifecycleNode node) {
		PortalURL url = null;
		String protocol = "enovia";
		String host = "localhost";
		int port = -1;
		String path = node.getGraph().getName() + "/" + "ENOVIA_graph_instance"; 
		String query = null;
		String ref = null;
		
		String userInfo = null; 
		String mime = "LIFECYCLE"; //LIFECYCLE command
		
		// The two arguments tell a receiver the MIME type and which command to run for this URL.
		Hashtable args = new Hashtable(2);
		
		args.put("MIMEType", "application/ENOVIA_graph_instance");
		args.put("Command", mime); // LIFECYCLE command
		
		
		// If the constructor throws, the trace is printed and null is returned. getBookmark would
		// then put that null into its result.
		try {
			url = new PortalURL (protocol, host, port, path, query, ref, userInfo, args);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		
		
		
		return url;
		
		}

	/**
	 * Reads a UUID as hex text. The UUID argument is preferred; without it the data origin, minus
	 * a leading slash, is decoded instead.
	 */
	protected byte[] getUUID(PortalURL urlN) {
		byte[] uuid = null;
		String uuidFromArgs = urlN.getValueOfArgument("UUID");
        System.out.println("uuid hex str from arg = " + uuidFromArgs);
        // The URL must hold a UUID argument or a data origin, because the origin is read without a
        // null check.
        if (uuidFromArgs != null) {
        	uuid = AppliOctetSeq.hexToBytes(uuidFromArgs);
        } else {
        	String uuidOrigin = urlN.getDataOrigin();
        	if (uuidOrigin.charAt(0) == '/')
				uuidOrigin = uuidOrigin.substring(1);
        	uuid =  AppliOctetSeq.hexToBytes(uuidOrigin);
        }
        System.out.println("- uuid = " + AppliOctetSeq.toHexString(uuid));
        
        return uuid;
    }

	/**
	 * Only LifecycleNode selections become bookmarks. selectedNodes is first set by a "lifecycle
	 * selected" tree event; before that it is null and no bookmark is returned.
	 */
	public PortalURL[] getBookmark() {
		if (selectedNodes == null) {
			return new PortalURL[0];
		}
		// Because selectedNodes is typed LifecycleNode[], the instanceof test below only drops
		// null entries.
		Vector sel = new Vector(selectedNodes.length);
		for (int i = 0; i < selectedNodes.length; i++) {
			if (selectedNodes[i] instanceof LifecycleNode) {
				sel.addElement(createUrl(selectedNodes[i]));
			}
		}
		// copyInto fills an array of exactly the number of URLs kept, so it is empty when every
		// entry was null.
		PortalURL[] result = new PortalURL[sel.size()];
		sel.copyInto(result);
		return result;
	}

	
	/**
	 * Reports true even before any selection, when getBookmark returns an empty array.
	 */
	public boolean hasBookmark() {
		return true;
	}

	
	public void addNotify()
	{
	  // Revalidates once the panel is attached, so the layout built in the constructor is applied
	  // with real sizes.
	  super.addNotify();
	  validate();
	}
	
	/** Call when an item is added to a Panel which uses the
		  GridBagLayout layout manager. */
	public static void makeComponent(Container p,
									 Component item,
									 int gridx,
									 int gridy,
									 int gridwidth,
									 int gridheight,
									 double wx,
									 double wy,
									 Insets border) {
		// The container must use GridBagLayout, or this cast throws ClassCastException.
		GridBagLayout gb = (GridBagLayout) p.getLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		// Every component added here fills its cell both ways. Insets keep the GridBagConstraints
		// default unless a border is given.
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridx = gridx;
		gbc.gridy = gridy;
		gbc.gridwidth = gridwidth;
		gbc.gridheight = gridheight;
		gbc.weightx = wx;
		gbc.weighty = wy;
		if (border != null) {
			gbc.insets = border;
		}
		p.add(item);
		// The constraints are stored after the add; they take effect on the container's next
		// layout pass.
		gb.setConstraints(item, gbc);
	}

	
	/**
		 * @param dirty boolean
		 */
		public void setDirty(boolean dirty) {

			isDirty_ = dirty;
		}

	   /**
	    * Ignores the descendants argument and returns the flag set by setDirty.
	    */
	   public boolean getDirty(boolean descendants){
		   return isDirty_;
	   }
	   
	
	
	public void activate() {
		return;
	}

	public void deactivate() {
		return;
	}

	/**
	 * Only records the flag; nothing is reloaded here.
	 */
	public void contextSelectedPerformed(ContextEvent event) {

		isStartedFromAContext = true;
	
	}

	public boolean isDirty() {
		return false;
	}

	public void save() {
	}

	public void quit() {
		// A null model counts as clean, so the editor closes at once with no question. Otherwise
		// the model's hasDirtyGraph decides whether the user is asked.
		new SaveAndQuit().start(getLifecycleModel() != null && getLifecycleModel().hasDirtyGraph());
	}

	/**
	 * Lets the inner SaveAndQuit pass this editor to closeCATlet, where its own this would name
	 * the inner object.
	 */
	public EnovJCATlet getLifecycleCATlet() {
		return this;
	}

	/**
	 * @return int
	 */
	public int getSeparatorSize() {
		// Reads the divider size of the split navigator view built in the constructor; views[0] is
		// null after cleanup.
		return ((EnovigatorView) ((JCATletAbstract) this).views[0]).getDividerSize();
	}

	/**
		 * @param newInt int
	 */
	public void setSeparatorSize(int newInt) {
		((EnovigatorView) ((JCATletAbstract) this).views[0]).setDividerSize(newInt);
	}

	/**  Set the font of this CATlet and of all its components
	* @param f Font
	*/
	public void setFont(Font f) {
		// The own font is set first, then every descendant gets the same font.
		super.setFont(f);
		recursivlySetFont(this,
		f);
	}

	/** Recursively set the font. */
	private void recursivlySetFont(Container c,
	Font f) {
		// Depth-first walk. Each component is set before its children, and recursion depth equals
		// the nesting depth of the component tree.
		Component[] compArray = c.getComponents();
		for (int i = 0; i < compArray.length; i++) {
			compArray[i].setFont(f);
			if (compArray[i] instanceof Container) {
				recursivlySetFont((Container) compArray[i],
				f);
			}
		}
	}

	/**  Set the foreground color of this CATlet and of all its components
	 * @param color Color
	 */
	public void setForeground(Color color) {
		// Same walk as setFont, applied to the foreground colour.
		super.setForeground(color);
		recursivlySetForeground(this,
							   color);
	}

	/** Recursively set the foreground color. */
	private void recursivlySetForeground(Container c, Color color) {
		Component[] compArray = c.getComponents();
		for (int i = 0; i < compArray.length; i++) {
			compArray[i].setForeground(color);
			if (compArray[i] instanceof Container) {
				recursivlySetForeground((Container) compArray[i],
										   color);
			}
		}
	}

	/**  Set the background color of this CATlet and of all its components
	 * @param color Color
	 */
	public void setBackground(Color color) {
		// Same walk as setFont, applied to the background colour.
		super.setBackground(color);
		recursivlySetBackground(this,
							   color);
	}

	/** Recursively set the background color. */
	private void recursivlySetBackground(Container c, Color color) {
		Component[] compArray = c.getComponents();
		for (int i = 0; i < compArray.length; i++) {
			compArray[i].setBackground(color);
			if (compArray[i] instanceof Container) {
				recursivlySetBackground((Container) compArray[i],
										   color);
			}
		}
	}

	 /**
	  * Tears the editor down in order. The tree listener is removed while the model still exists,
	  * and each factory unsubscribes its sub-view before disposing it. References are dropped only
	  * after that. After this call the model, the views and every vector are null, so almost any
	  * other method throws.
	  */
	 public void cleanup() {
		int iLength;
		LifecycleSubPanelFactory subViewFactory;

		if (getLifecycleModel() != null) {
			getLifecycleModel().removeLifecycleTreeEventListener(this);
		}
		// EventListenerList.remove returns without doing anything when the listener is null.
		listenerList.remove(ChangeListener.class, changeListener);
		listenerList = null;

		// Also covers the case where the type-5 tree event never came to unsubscribe this topic.
		Hookup.getGlobalHookup().unsubscribe(this, "com.lanvebex.vpm.event.BOListener");

		iLength = subViewFactoryVector.size();
		for (int i = 0; i < iLength; i++)
		{
			subViewFactory = (LifecycleSubPanelFactory) subViewFactoryVector.elementAt(i);
			subViewFactory.unsubscribeSubView();

			subViewFactory.disposeSubView();
		}

		((Container) ((JCATletAbstract) this).views[0].getGUI()).removeAll();
		remove(((JCATletAbstract) this).views[0].getGUI());

		graphSubmodel = null;
		graphicalSubmodel = null;
		gateSubmodel = null;
		gateView = null;

		// Drops whatever this editor published on the global hookup, after its subscriptions are
		// gone.
		Hookup.getGlobalHookup().removePublisher(this);


		// Vectors are emptied before their fields are nulled, so other holders of the same objects
		// see empty vectors.
		subViewFactoryVector.removeAllElements();
		subViewVector.removeAllElements();
		subModelVector.removeAllElements();
		layoutsVector.removeAllElements();

		subViewFactoryVector = null;
		subViewVector = null;
		subModelVector = null;
		layoutsVector = null;

		((JCATletAbstract) this).workshopCache = null;

		((JCATlet) this).models = null;
		((JCATletAbstract) this).views = null;



	}
		 
		 /**
		  * Returns null when the starting model did not connect in the constructor. After cleanup
		  * it throws, because models is null.
		  */
		 public LifecycleModel getLifecycleModel() {
				return (LifecycleModel) ((JCATlet) this).models[0];
			}

	/**
	 * Matches the exact runtime class, so a subclass does not match. Returns the first match in
	 * factory order, or null. Most callers cast and use the result without a null check.
	 */
	public vpmApplicationSubModel getSubModel(Class subModelClass) {
		for (int i = 0; i < subModelVector.size(); ++i) {
			if (subModelClass.equals(subModelVector.elementAt(i).getClass())) {
				return (vpmApplicationSubModel) subModelVector.elementAt(i);
			}
		}
		return null;
	}

	/**
	 * Titles come out in factory order: tree, graph, graphical, gate, state, object.
	 */
	public String[] getSubViewsNames() {
		String[] subViewsName;
		int iLength;

		iLength = subViewFactoryVector.size();
		subViewsName = new String[iLength];
		for (int i = 0; i < iLength; ++i)
		{
			subViewsName[i] = ((LifecycleSubPanelFactory) subViewFactoryVector.elementAt(i)).getGUI().getTitle();
		}
		return subViewsName;
	}

	public vpmApplicationSubView[] getSubViews() {
		vpmApplicationSubView[] subViewsArray;
		int iLength;

		iLength = subViewFactoryVector.size();

		subViewsArray = new vpmApplicationSubView[iLength];
		for (int i = 0; i < iLength; ++i)
		{
			subViewsArray[i] = ((LifecycleSubPanelFactory) subViewFactoryVector.elementAt(i)).getGUI();
		}

		return subViewsArray;
	}

	/**
	 * Every factory whose title equals the name is toggled, and the layout is recomputed after
	 * each match. An unknown name changes nothing.
	 */
	public void setSubViewVisible(String subViewName, boolean visible) {
		int iLength = subViewFactoryVector.size();
		for (int i = 0; i < iLength; ++i) {
			if (((LifecycleSubPanelFactory) subViewFactoryVector.elementAt(i)).getGUI().getTitle().equals(subViewName)) {
				((JComponent) ((LifecycleSubPanelFactory) subViewFactoryVector.elementAt(i)).getGUI()).setVisible(visible);
				
				((VpmApplicationView) ((JCATletAbstract) this).views[0]).updateLayout();
			}
		}
	}

	/**
		get the first SubView that has the same class as the parameter 
		* @return vpmApplicationSubView
		* @param subViewClass java.lang.Class
		*/
	public vpmApplicationSubView getSubView(Class subViewClass) {
		// Exact class match, as in getSubModel. The first view in creation order wins, and null
		// means none.
		for (int i = 0; i < subViewVector.size(); ++i) {
			if (subViewClass.equals(subViewVector.elementAt(i).getClass())) {
				return (vpmApplicationSubView) subViewVector.elementAt(i);
			}
		}
		return null;
	}

	/**
	 * The factory is recorded first, then it builds its view, and only after that are its GUI and
	 * sub-model read. The view is placed where the factory's getViewPosition says.
	 */
	private void createSubView(LifecycleSubPanelFactory subPanelFactory) {

		subViewFactoryVector.addElement(subPanelFactory);
		subPanelFactory.createSubView();
		((EnovigatorView)((JCATletAbstract) this).views[0]).addSubView(subPanelFactory.getViewPosition(), subPanelFactory.getGUI());
		
		subViewVector.addElement(subPanelFactory.getGUI());

		// Factories without a sub-model add nothing here, which is why this vector can be shorter
		// than the others.
		if (subPanelFactory.getSubModel() != null) {
			subModelVector.addElement(subPanelFactory.getSubModel());
		}
	}

	/**
	 * Runs in factory order, once, from the constructor.
	 */
	private void subscribeSubViews() {
		for (int i = 0; i < subViewFactoryVector.size(); ++i) {
			((LifecycleSubPanelFactory) subViewFactoryVector.elementAt(i)).subscribeSubView();

		}
	}

	 /**
	  * EventListenerList stores pairs of class and listener. Walking from the end in steps of two
	  * notifies the most recently added listener first. Example: two listeners give length 4, so i
	  * is 2 and then 0.
	  */
	 protected void fireChangeEvent(ChangeEvent changeEvent) {
		Object[] listeners = listenerList.getListenerList();
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == (changeListenerClass==null?(changeListenerClass=loadClass("javax.swing.event.ChangeListener")):changeListenerClass)) {
				((ChangeListener) listeners[i + 1]).stateChanged(changeEvent);
			}
		}
	}

	public void addChangeListener(ChangeListener l) {
		// The ChangeListener class is loaded on first use and cached in the static field, then
		// used as the key of the pair.
		listenerList.add((changeListenerClass==null?(changeListenerClass=loadClass("javax.swing.event.ChangeListener")):changeListenerClass),
		l);
	}

	public void removeChangeListener(ChangeListener l) {
		listenerList.remove((changeListenerClass==null?(changeListenerClass=loadClass("javax.swing.event.ChangeListener")):changeListenerClass),
		l);
	}

	/**
	 * Handles tree events by type code: 2 selects a lifecycle, 7 and 4 clear the panels, 6 reloads
	 * the list, and 5 finishes loading. Other codes are ignored. Any exception is printed and the
	 * rest of that case is skipped.
	 */
	public void lifecycleTreeActionPerformed(LifecycleTreeEvent event)
	{
		LifecycleCATletTrace.println("[LifecycleCATlet] CATlet trapped LifecycleTreeEvent");

		// Clears the startup message on the first event.
		hideStatusBarMessage(DOC_INIT);
		displayStatusBarMessage(" ");

		LifecycleStateView lifecycleStateSubView;
		LifecycleGateView lifecycleGateSubView;
		LifecycleObjectView lifecycleObjectSubView;

		// These locals shadow the fields of the same names, so the fields keep their own values.
		LifecycleGateSubModel gateSubmodel;
		LifecycleObjectSubModel objectSubmodel;
		LifecycleGraphSubModel graphSubmodel;
		LifecycleGraphicalSubModel graphicalSubmodel;

		System.out.println(" #############  The event type is: " + event.getType());
		try
		{
			switch (event.getType())
			{
				case 2 : // lifecycle selected
				{
				lifecycleStateSubView = (LifecycleStateView) getSubView(Class.forName("com.lanvebex.enovia.lifecycle.catlet.view.LifecycleStateView"));
				lifecycleObjectSubView = (LifecycleObjectView) getSubView(Class.forName("com.lanvebex.enovia.lifecycle.catlet.view.LifecycleObjectView"));
				lifecycleGateSubView = (LifecycleGateView) getSubView(Class.forName("com.lanvebex.enovia.lifecycle.catlet.view.LifecycleGateView"));
				gateSubmodel = (LifecycleGateSubModel) getSubModel(Class.forName("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleGateSubModel"));
				objectSubmodel = (LifecycleObjectSubModel) getSubModel(Class.forName("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleObjectSubModel"));
				graphSubmodel = (LifecycleGraphSubModel) getSubModel(Class.forName("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleGraphSubModel"));
				graphicalSubmodel = (LifecycleGraphicalSubModel) getSubModel(Class.forName("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleGraphicalSubModel"));

					// Assumes at least one selection; an empty array throws and ends in the catch
					// below.
					LifecycleNode node = event.getSelections()[0];
					
					// Kept whole for getBookmark, so every selected node can become a bookmark.
					selectedNodes = event.getSelections();
 
					LifecycleGraph graph = null;
					if (node != null) {
						graph = node.getGraph();
					}
					// A node without a loaded graph fetches it from the server by node name. The
					// result is stored on the node, so selecting that node again skips the fetch.
					if (graph == null) {
						CommonSupport.showWaitingCursor();
						graph = ((LifecycleModel) ((JCATlet) this).models[0]).getLifecycleByNameFromServer(((EnovigatorNode)node).getNode().Name);
						if(graph != null) {
							System.out.println("In CATlet: Get lists from Model and set to Submodel.");
			 				node.setLifecycle(graph);
						}
						else {
							// On failure the name is shown and the handler goes on with a null
							// graph, which leaves the sub-models without a lifecycle.
							displayStatusBarMessage(EnoviaLanguage.LifecycleRB.getString("getGraphFailed") + ((EnovigatorNode)node).getNode().Name);
						}
						CommonSupport.hideWaitingCursor();
					}

				// setData runs on both sub-models before the graph is handed over.
				objectSubmodel.setData();
				gateSubmodel.setData();
				
				objectSubmodel.setLifecycle(graph);
				graphSubmodel.setLifecycle(graph);
				graphicalSubmodel.setLifecycle(graph);
				LifecycleCATletTrace.println("[LifecycleCATlet] set lifecycle in the submodel of the graph");

				// Now showing the Object panel
				 lifecycleGateSubView.setVisible(false);
				 lifecycleStateSubView.setVisible(false);
				 lifecycleObjectSubView.setVisible(true);

				 ((JPanel) ((JCATletAbstract) this).views[0].getGUI()).revalidate();
				 ((JPanel) ((JCATletAbstract) this).views[0].getGUI()).repaint();
				break;
				}
				
				// Clears the gate, both graph sub-models and hides the object panel.
				case 7: // no lifecycle selected
				{
					LifecycleCATletTrace.println("[LifecycleCATlet] No lifecycles are selected.");
					((LifecycleGateSubModel) getSubModel(Class.forName("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleGateSubModel"))).setGate(null, false);
					((LifecycleGraphSubModel) getSubModel(Class.forName("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleGraphSubModel"))).setLifecycle(null);
					((LifecycleGraphicalSubModel) getSubModel(Class.forName("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleGraphicalSubModel"))).setLifecycle(null);
					((LifecycleObjectView) getSubView(Class.forName("com.lanvebex.enovia.lifecycle.catlet.view.LifecycleObjectView"))).setVisible(false);
					
					break;
				}
				// Asks the model to fetch the lifecycle list from the server again.
				case 6: // reload the lifecycle list
				{
					LifecycleCATletTrace.println("[LifecycleCATlet] get list of lifecycle from the server");
					getLifecycleModel().reloadLifecycleList();
					LifecycleCATletTrace.println("[LifecycleCATlet] successfully got a list of lifecycle from the server");
					break;
				}
		
				// Marks the end of loading. The wait indicators are hidden, business-object events
				// stop arriving, the model's static lists are copied into the gate sub-model, and
				// the current tree selection is renewed.
				case 5:
				{
					hideRightStatusBarComponent(waitSymbol);
					CommonSupport.hideWaitingCursor();
					// Stop listening to BO events
					LifecycleTreeSubModel lifecycleSubModel = null;
					Hookup.getGlobalHookup().unsubscribe(this, "com.lanvebex.vpm.event.BOListener");
					gateSubmodel = (LifecycleGateSubModel) getSubModel(Class.forName("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleGateSubModel"));
					System.out.println("In CATlet: Get lists from Model and set to Submodel.");
					// The same condition list feeds both the condition and the command-condition
					// lists, and the condition types feed both late-type lists.
					gateSubmodel.setConditionListModel(LifecycleModel.ListOfConditions);
					gateSubmodel.setCommandConditionListModel(LifecycleModel.ListOfConditions);
					gateSubmodel.setOperationListModel(LifecycleModel.ListOfOperations);
					gateSubmodel.setCommandListModel(LifecycleModel.ListOfCommands);
					gateSubmodel.setCommandLateTypeListModel(LifecycleModel.ListOfCommandTypes);
					gateSubmodel.setConditionLateTypeListModel(LifecycleModel.ListOfConditionTypes);
					gateSubmodel.setCommandConditionLateTypeListModel(LifecycleModel.ListOfConditionTypes);
					lifecycleSubModel = (LifecycleTreeSubModel) getSubModel(Class.forName("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleTreeSubModel"));	
					lifecycleSubModel.renewSelection();
					
					LifecycleCATletTrace.println("[LifecycleCATlet] set lifecycle in the submodel of the graph");
					break;
				}
				// Clears the panels like case 7, with extra trace lines.
				case 4:
				{
				 ((LifecycleGateSubModel) getSubModel(Class.forName("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleGateSubModel"))).setGate(null, false);
				 LifecycleCATletTrace.println("[LifecycleCATlet] set a null, invalid gate in the submodel of the gate");
				 ((LifecycleGraphSubModel) getSubModel(Class.forName("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleGraphSubModel"))).setLifecycle(null);
				 ((LifecycleGraphicalSubModel) getSubModel(Class.forName("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleGraphicalSubModel"))).setLifecycle(null);
				 ((LifecycleObjectView) getSubView(Class.forName("com.lanvebex.enovia.lifecycle.catlet.view.LifecycleObjectView"))).setVisible(false);
				 LifecycleCATletTrace.println("[LifecycleCATlet] set lifecycle in the submodel of the graph");
				 break;
				}
			}
		}
		catch (Exception e)
		{
			// A missing class or a null sub-model both land here; the trace is printed and the
			// event is dropped.
			e.printStackTrace();
		}

	}

	/**
	 * Handles gate events by type code. 1 and 3 update both graph sub-models, while 2 updates only
	 * the graph sub-model. 11 to 13 fetch a definition by name from the model and pass it to the
	 * gate sub-model only when it is found. 14 to 16 just write a trace line.
	 */
	public void lifecycleGateActionPerformed(LifecycleComponentEvent event)
	{
		LifecycleCondition conditionDefinition = null;
		LifecycleOperation operationDefinition = null;
		LifecycleCommand commandDefinition = null;
		LifecycleGate gate;
		LifecycleGraphSubModel graphSubmodel;
		LifecycleGraphicalSubModel graphicalSubmodel;
		LifecycleGateSubModel gateSubmodel;

		LifecycleCATletTrace.println("[LifecycleCATlet] CATlet trapped LifecycleGateActionPerformed");

		hideStatusBarMessage(DOC_INIT);
		displayStatusBarMessage(" ");
		try
		{
			graphSubmodel = (LifecycleGraphSubModel) getSubModel(Class.forName("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleGraphSubModel"));
			graphicalSubmodel = (LifecycleGraphicalSubModel) getSubModel(Class.forName("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleGraphicalSubModel"));
			gateSubmodel = (LifecycleGateSubModel) getSubModel(Class.forName("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleGateSubModel"));

			switch (event.getType())
			{
			
					case 1 : // gate changed
					{
					gate = event.getGate() ;
					graphSubmodel.gateModified(gate);
					graphicalSubmodel.gateModified(gate);
					break;
					}
				case 2 : // gate created
					{
					gate = event.getGate();
					LifecycleCATletTrace.println("[LifecycleCATlet] new gate was created");
					graphSubmodel.gateCreated(gate);
					break;
					}
				case 3 : // gate deleted
					{
					gate = event.getGate();
					LifecycleCATletTrace.println("[LifecycleCATlet] gate was deleted");
					graphSubmodel.gateDeleted(gate);
					graphicalSubmodel.gateDeleted(gate);
					break;
					}
				case 11 : // load condition definition
					{
					String conditionName;								
					// The event's gate and its condition must be present; a null throws and is
					// caught below.
					conditionName = event.getGate().getCondition().getName();
					conditionDefinition = getLifecycleModel().getConditionDefinition(conditionName);
					LifecycleCATletTrace.println("[LifecycleCATlet] gate definition was created");

					if(conditionDefinition != null) {
						gateSubmodel.setConditionDefinition(conditionDefinition);
					}
					break;
					}
				case 12 : // load operation definition
					{
					String operationName;
					// The operation name comes from the gate's operation, not from a separate
					// field of the event.
					operationName = event.getGate().getOperation().getOperation();
					LifecycleCATletTrace.println("[LifecycleCATlet] Operation Name is:" + operationName);
					operationDefinition = getLifecycleModel().getOperationDefinition(operationName);
					LifecycleCATletTrace.println("[LifecycleCATlet] gate definition was created");
					if(operationDefinition != null) {
						gateSubmodel.setOperationDefinition(operationDefinition);
					}
					break;
					}
				case 13 : // load command definition
					{
					LifecycleCommand command;
					String statementName;

					// The command comes from the event itself rather than from the gate.
					command = event.getCommand();
					LifecycleCATletTrace.println("[LifecycleCATlet] After getCommand ");
					statementName = command.getStatement();
					LifecycleCATletTrace.println("[LifecycleCATlet] After getStatement ");
					commandDefinition = getLifecycleModel().getCommandDefinition(statementName);
					LifecycleCATletTrace.println("[LifecycleCATlet] gate definition was created");
					
					if(commandDefinition != null) {
						gateSubmodel.setCommandDefinition(commandDefinition);
					}
					break;
					}
				case 14:
					{
					LifecycleCATletTrace.println("[LifecycleCATlet] Condition name is set ");
					break;
					}
				case 15:
					{
					LifecycleCATletTrace.println("[LifecycleCATlet] Operation name is set ");
					break;
					}
				case 16:
					{
					LifecycleCATletTrace.println("[LifecycleCATlet] Command name is set ");
					break;
					}

			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}

	}
	
		/**
		 * Only type 7 is handled. The state, when present, is passed to both graph sub-models; a
		 * null state is skipped.
		 */
		public void lifecycleStateActionPerformed(LifecycleComponentEvent event)
		{
				LifecycleState state;
				LifecycleGraphSubModel graphSubmodel;
				LifecycleGraphicalSubModel graphicalSubmodel;
				
				LifecycleCATletTrace.println("[LifecycleCATlet] CATlet trapped LifecycleStateActionPerformed");
				hideStatusBarMessage(DOC_INIT);
				displayStatusBarMessage(" ");
						
				try
				{
						graphSubmodel = (LifecycleGraphSubModel) getSubModel(Class.forName("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleGraphSubModel"));
						graphicalSubmodel = (LifecycleGraphicalSubModel) getSubModel(Class.forName("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleGraphicalSubModel"));

						switch (event.getType())
						{
							case 7 : // state changed
							{
								state = event.getState() ;
										
										if (state != null) {
											graphSubmodel.stateModified(state);
											graphicalSubmodel.stateModified(state);
										}
								
								break;
							}
							
						}
				}
				catch (Exception e)
						{
								EnovLogger.exception(this, e, "Exception while processing LifecycleObjectActionEvent");
						}

		}
 
	

	/**
	 * Type 9 renames the current tree node after the event's lifecycle. Type 10 writes the name
	 * straight into the node the model maps to the graph, then refreshes the graphical title. A
	 * null lifecycle does nothing in either case.
	 */
	public void lifecycleObjectActionPerformed(LifecycleComponentEvent event)
	{
		LifecycleGraph graph=null;
		LifecycleGraphicalSubModel graphicalSubmodel;
		LifecycleTreeSubModel lifecycleSubModel;
			
			LifecycleCATletTrace.println("[LifecycleCATlet] CATlet trapped LifecycleObjectActionPerformed");
			hideStatusBarMessage(DOC_INIT);
			displayStatusBarMessage(" ");
						
			try
			{
				lifecycleSubModel  = (LifecycleTreeSubModel) getSubModel(Class.forName("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleTreeSubModel"));
				graphicalSubmodel  = (LifecycleGraphicalSubModel) getSubModel(Class.forName("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleGraphicalSubModel"));

				switch (event.getType())
				{
					case 9 : // object name changed
					{
								graph = event.getLifecycle() ;
								String name;
										if (graph != null) {
											name = graph.getName();
											lifecycleSubModel.setNodeName(lifecycleSubModel.getCurNode(), name);
											}
										
							break;
					}
					case 10 :
					{
						graph = event.getLifecycle();
							if (graph != null) {
								
								LifecycleModel model = getLifecycleModel();
								// Here the node is found through the graph, not through the
								// current tree selection as in type 9.
								EnovigatorNode node = model.getNodeByGraph(graph);
								String name = graph.getName();
								
								// Update the name property of the node as well 
								if (node != null && name != null)
									node.getNode().Name = name;
								// The title is refreshed even when no node is found or the name is
								// null.
								graphicalSubmodel.refreshTitle();
							}
					
						break;
						}
						
				}
			}
			catch (Exception e) 
			{
					EnovLogger.exception(this, e, "Exception while processing LifecycleObjectActionEvent");
			}

	}
	

	/**
	 * Shows the gate panel for types 4 and 5, or the state panel for type 6, hiding the other two
	 * panels; other codes are ignored. Any failure is both logged and printed.
	 */
	public void lifecycleComponentSelected(LifecycleComponentEvent event) {
		LifecycleGateSubModel gateSubmodel;
		LifecycleStateSubModel stateSubmodel;
		LifecycleObjectSubModel objectSubmodel;
		LifecycleStateView lifecycleStateSubView;
		LifecycleObjectView lifecycleObjectSubView;
		LifecycleGateView lifecycleGateSubView;
		boolean editable = true;

		LifecycleCATletTrace.println("[LifecycleCATlet] CATlet trapped LifecycleGateSelectionEvent");

		hideStatusBarMessage(DOC_INIT);
		displayStatusBarMessage(" ");

		try
		{
			gateSubmodel = (LifecycleGateSubModel) getSubModel(Class.forName("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleGateSubModel"));
			stateSubmodel = (LifecycleStateSubModel) getSubModel(Class.forName("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleStateSubModel"));
			objectSubmodel = (LifecycleObjectSubModel) getSubModel(Class.forName("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleObjectSubModel"));
			lifecycleStateSubView = (LifecycleStateView) getSubView(Class.forName("com.lanvebex.enovia.lifecycle.catlet.view.LifecycleStateView"));
			lifecycleObjectSubView = (LifecycleObjectView) getSubView(Class.forName("com.lanvebex.enovia.lifecycle.catlet.view.LifecycleObjectView"));
			lifecycleGateSubView = (LifecycleGateView) getSubView(Class.forName("com.lanvebex.enovia.lifecycle.catlet.view.LifecycleGateView"));

			switch (event.getType())
			{
				// Type 5 only clears the editable flag, then runs the type 4 code.
				case 5 : // gate shown read-only
				{
					editable = false;
				}
                
				// falls through
				case 4 : // gate selected
				{
					// setData runs on all three sub-models before the gate is set, in the same
					// order as the state case.
					objectSubmodel.setData();
 
					gateSubmodel.setData();
					stateSubmodel.setData();
					gateSubmodel.setGate(event.getGate(), editable);
					// The modification type is passed after the gate, so it applies to the gate
					// just set.
					gateSubmodel.setGraphModificationType(event.getGraphModificationType());

					lifecycleGateSubView.setVisible(true);
					lifecycleStateSubView.setVisible(false);
					lifecycleObjectSubView.setVisible(false);

					((JPanel) ((JCATletAbstract) this).views[0].getGUI()).revalidate();
					((JPanel) ((JCATletAbstract) this).views[0].getGUI()).repaint();
					break;
				}
				// Hides the object and gate panels and shows only the state panel.
				case 6 : // state selected
				{
					objectSubmodel.setData();
 
					gateSubmodel.setData();
					stateSubmodel.setData();
					stateSubmodel.setState(event.getState());

					lifecycleObjectSubView.setVisible(false);
					lifecycleStateSubView.setVisible(true);
					lifecycleGateSubView.setVisible(false);

					((JPanel) ((JCATletAbstract) this).views[0].getGUI()).revalidate();
					((JPanel) ((JCATletAbstract) this).views[0].getGUI()).repaint();
					break;
				}
			}
		}
		catch (Exception e) {
				EnovLogger.exception(this, e, "Exception while processing LifecycleComponentSelectedEvent");
				e.printStackTrace();
		}

	}


	/**
	 * A null popup is ignored. Without a menu name the default filler runs; otherwise the filler
	 * for that name runs.
	 */
	public void contextualMenuCreationAsked(ContextualMenuEvent event) {
		if (event.getPopupMenu() != null) {
			if (event.getCtxMenuName() == null) {
				fillContextualMenu((JPopupMenu) event.getPopupMenu());
			}
			else {
				fillContextualMenu((JPopupMenu) event.getPopupMenu(),
				event.getCtxMenuName());
			}
		}

	}

	public void contextualMenuDisplayAsked(ContextualMenuEvent event) {
	}

	public void contextualMenuSelected(ContextualMenuEvent event) {
	}

	/**
	 * The workshop file name is fixed and does not depend on the loaded lifecycle.
	 */
	public String getWorkshopFilename() {
		return (new String("Lifecycle.workshop"));
	} // End of getWorkshopFilename()

	/*
	 * invokeCommand
	 */
	public void invokeCommand(String command) {

		// Looks up a header by exact name in the displayed workshop and starts its command. A null
		// or unknown name prints an error and returns.
		System.out.println("CmdHeader = " + command);

		 CmdHeader emptyObjectList = getCmdHeader(command);

		if (emptyObjectList == null) {
			System.out.println("ERROR! Command header not found: " + command);
			return;
		}
		System.out.println("Command Header is OK.  Starting Delete Command.");
		emptyObjectList.startCommand();
	}

	/*
	 * getCmdHeader -- gets command header from the command header name.
	 */
	private CmdHeader getCmdHeader(String wshHeaderName) {

		// Returns the first header whose name matches exactly and case-sensitively, or null for a
		// null name or no match.
		CmdHeader[] headers;
		CmdHeader header = null;

		if (wshHeaderName != null) {
			headers = getDisplayedWorkshop().getHeaderList();
			for (int i = 0; i < headers.length; i++) {
				if (wshHeaderName.equals(headers[i].getHeaderName())) {
					header = headers[i];
					break;
				}
			}
		}
		return header;
	}

	/**
	 * Turns the checked ClassNotFoundException into NoClassDefFoundError, an Error, so the inline
	 * lazy loads need no try block.
	 */
	static Class loadClass(String className) {
		try {
			return java.lang.Class.forName(className);
		} catch( ClassNotFoundException cnfe ) {
			throw new java.lang.NoClassDefFoundError( cnfe.getMessage() );
		}
	}
	/**
	 * Shared by all instances and filled on first use; concurrent first uses would each store the
	 * same Class object.
	 */
	static private Class changeListenerClass;

	// Lifecycle nodes currently selected in the tree
	private LifecycleNode[] selectedNodes;
	
	/**
	 * Runs the quit dialog. start either closes the editor directly or shows a yes/no/cancel
	 * question with this object as its source, and userAnswered then acts on the label chosen.
	 */
	private class SaveAndQuit implements QuestionSource {

		/**
		 * Button labels in yes, no, cancel order; userAnswered compares the answer with these same
		 * strings.
		 */
		private String[]  textButton  = { str_yes , str_no , str_cancel };
		/**
		 * start sets this to true whenever it shows the question, so a yes answer always reaches
		 * the save.
		 */
		private boolean	  save;
		
		public SaveAndQuit () {
			
		}
		
		public void start(boolean descendantDirty) {
			LifecycleCATletTrace.println("[LifecycleCATlet]  SaveAndQuit.start (" + descendantDirty + ")");
			if (descendantDirty) {
				save = true;
				// This object is passed as the source, so the answer comes back to userAnswered.
				CommonSupport.sendAckMessage(0 ,
										  msg_exit_current_lifecycle_unsaved,
										  textButton,
										  this);
			}
			else {
				save = false;
				// If no dirty node, only quit
				CommonSupport.closeCATlet(getLifecycleCATlet());
				
			}
		}
		
		


		public void userAnswered(String answer) {
			// No closes without saving. Yes saves and closes only when the model's save returns
			// true, so a failed save leaves the editor open. Cancel or any other answer keeps it
			// open.
			if (answer.equals(str_no))
	    		CommonSupport.closeCATlet(getLifecycleCATlet());
			
			if (answer.equals(str_yes)) {
				if (save) {
					if (getLifecycleModel().save()) {
						CommonSupport.closeCATlet(getLifecycleCATlet());
					}
				}
			}
		}
		
	}
}
