/*
 * Abstract base for the variant viewers: it wires command events, contextual menus, focus
 * handling, effectivity filtering and portal URLs around the subclass hooks. The constructor
 * creates the trace and the command support, then calls the subclass `init`, subscribes to remote
 * drop events and installs a default effectivity filter. Command lifecycle calls arriving through
 * `getCommandListener` are forwarded to every listener held by `commandSupport`. `activate` must
 * run before `deactivate` or `cleanup`, because it saves the focus manager those two restore.
 * `createURLForObject` writes the object's UUID as a hex argument, and `getUUID` reads it back
 * from such a URL.
 */
package com.lanvebex.enovia.variant.base.catlet;

import com.lanvebex.catweb.base.awt.ToolbarContainer;
import com.lanvebex.catweb.base.catlet.BookmarkableViewer;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.JCATletAbstract;
import com.lanvebex.catweb.base.catlet.PersistentCATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.variant.base.command.VariantCommand;
import com.lanvebex.enovia.variant.base.command.VariantCommandListener;
import com.lanvebex.enovia.variant.base.command.VariantCommandSupport;
import com.lanvebex.enovia.variant.base.object.EnovObject;
import com.lanvebex.enovia.variant.base.object.EnovOctetSeq;
import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.vpm.base.catlet.EnovJCATlet;
import com.lanvebex.vpm.base.event.RemoteDropEvent;
import com.lanvebex.vpm.base.event.RemoteDropEventListener;
import com.lanvebex.vpm.event.ContextEvent;
import com.lanvebex.vpm.event.ContextEventListener;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.net.MalformedURLException;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.FocusManager;
import javax.swing.JPopupMenu;

public abstract class VarCATlet extends EnovJCATlet implements PersistentCATlet,
                                                               ContextualMenuListener,
                                                               ContextEventListener,
                                                               VariantCommandListener,
                                                               BookmarkableViewer,
                                                               PortalURLHandler,
                                                               RemoteDropEventListener
{
	/**
	 * Topic used for both the subscribe in the constructor and the unsubscribe in `cleanup`; both
	 * must use the same string, or the viewer keeps receiving drops after cleanup.
	 */
	private final static String REMOTE_DROP_LISTENER = "com.lanvebex.vpm.base.event.RemoteDropEventListener";

	/**
	 * Static, so it is shared by all instances: each `activate` overwrites it, and `deactivate` or
	 * `cleanup` on any instance restores the manager saved by the last activation.
	 */
	private static FocusManager suFocusManager;
	
	/**
	 * One instance shared by every viewer, so `setFocusManagerEnabled` on any viewer changes it
	 * for all of them.
	 */
	private static VarFocusManager varFocusManager = new VarFocusManager();

	private VariantCommandSupport commandSupport;

	/**
	 * Current effectivity filter; it is replaced wholesale through `setEffFilter`, for example by
	 * the OK action of the effectivity filter command.
	 */
	private Node effFilter;

	protected Trace trace;

	public VarCATlet()
	{
		super(false); 

		// Created before `init` so the subclass hook can already trace.
		trace = createTrace();

		commandSupport = new VariantCommandSupport();

		// Runs inside the base constructor, so fields that a subclass initializes in their
		// declarations are not yet set when `init` executes.
		init();

		Hookup.subscribe(this, REMOTE_DROP_LISTENER);

		effFilter = NodeUtilities.createNode("ENOVIA_EFF_FILTER","ENOVIA_NVALUE");
	}

	public void cleanup()
	{
		FocusManager.setCurrentManager(suFocusManager);
		
		views = null;
		models = null;
		
		Hookup.unsubscribe(this, REMOTE_DROP_LISTENER);
	}

	public void activate(){
		// Saves the manager in place before swapping, so that `deactivate` and `cleanup` can put
		// it back.
		suFocusManager = FocusManager.getCurrentManager();
		FocusManager.setCurrentManager(varFocusManager);
	}
	
	public void deactivate(){
		FocusManager.setCurrentManager(suFocusManager);
	}
	
	/**
	 * True only when the parameter exists and equals "true", ignoring case; it is read once, when
	 * the class loads.
	 */
	public static boolean IS_IN_VS =  CommonSupport.getParameter("ENOVIA_R14VS")!=null && CommonSupport.getParameter("ENOVIA_R14VS").equalsIgnoreCase("true");
    
	/**
	 * Message shown last, kept so that the next display can hide it first.
	 */
	private String lastMsg; 
	/**
	 * Hides the previous message before showing the new one; passing null only clears, so "A" then
	 * null hides "A" and leaves `lastMsg` null.
	 */
	public void displayStatusBarMessage(String msg)
	{
		if(lastMsg != null)
			hideStatusBarMessage(lastMsg);

		if(msg != null)
			super.displayStatusBarMessage(msg);
		lastMsg = msg;
	}

	protected abstract void init();

	protected abstract Trace createTrace();

	/**
	 * Returns the viewer itself, so commands report their lifecycle here and it is then relayed to
	 * the registered listeners.
	 */
	public VariantCommandListener getCommandListener()
	{
		return this;
	}

	public void addCommandListener(VariantCommandListener l)
	{
		commandSupport.addCommandListener(l);
	}

	public void removeCommandListener(VariantCommandListener l)
	{
		commandSupport.removeCommandListener(l);
	}

	public void commandStarted(VariantCommand cmd)
	{
		// The empty string is non-null, so it replaces and hides any earlier status message each
		// time a command starts.
		displayStatusBarMessage("");
		commandSupport.commandStarted(cmd);
	}

	public void commandStopped(VariantCommand cmd)
	{
		commandSupport.commandStopped(cmd);
	}

	public void commandSuspended(VariantCommand cmd)
	{
		commandSupport.commandSuspended(cmd);
	}

	public void commandResumed(VariantCommand cmd)
	{
		commandSupport.commandResumed(cmd);
	}

	public void contextualMenuCreationAsked(ContextualMenuEvent event)
	{
		String name = event.getCtxMenuName(); 

		// A null menu name fills the default menu; any other name selects the named variant.
		if (name == null)
			fillContextualMenu((JPopupMenu)event.getPopupMenu());
		else
			fillContextualMenu((JPopupMenu)event.getPopupMenu(), name);
	}

	public void contextualMenuDisplayAsked(ContextualMenuEvent event)
	{
	}

	public void contextualMenuSelected(ContextualMenuEvent event)
	{
	}

	/**
	 * Looks the header up in the displayed workshop and starts it; an unknown or null name prints
	 * an error and does nothing.
	 */
	public void invokeCommand(String cmdName)
	{
		CmdHeader cmdHeader = getCmdHeader(cmdName);

		if (cmdHeader == null)
		{
			System.out.println("ERROR! Command header not found: "+cmdName);
			return;
		}

		cmdHeader.startCommand();
	}

	/**
	 * Linear scan that returns the first header whose name matches exactly, or null when none
	 * matches.
	 */
	private CmdHeader getCmdHeader(String name)
	{
		if (name == null)
			return null;
        
        CmdHeader[] list = getDisplayedWorkshop().getHeaderList();
		for (int i=0; i<list.length; i++)
			if(name.equals(list[i].getHeaderName()))
					return list[i];

		return null;
	}

	public void setEffFilter(Node eff)
	{
		effFilter = eff;
	}

	public Node getEffFilter()
	{
		return effFilter;
	}

	public void contextSelectedPerformed(ContextEvent event)
	{
	}
	
	public void setFocusManagerEnabled(boolean b)
	{
		varFocusManager.setEnabled(b);
	}
	
	
	public void setFont(Font font)
	{
		super.setFont(font);
		// Propagates the font to every descendant, not only to the viewer itself.
		recursivlySetFont(this, font);
	}

	/**
	 * Depth-first walk that sets the font on each child and then recurses into any child that is
	 * itself a container.
	 */
	public void recursivlySetFont(Container container, Font font)
	{
		Component[] components = container.getComponents();
		for(int i = 0 ; i < components.length ; i++)
		{
			components[i].setFont(font);
			if(components[i] instanceof Container)
				this.recursivlySetFont((Container)components[i], font);
		}
	}
	/**
	 * Collects a key for each XNode, fetches fresh XNodes through the server command, and returns
	 * null if the command fails or throws.
	 */
	public XNode[] getXNodes(Vector xNodeObjs)
	{
		XNode[] xNodeArray = null;
		BObjectKey[] keys = new BObjectKey[xNodeObjs.size()];

		for (int i=0; i<xNodeObjs.size(); i++) {
			XNode xnode = (XNode) xNodeObjs.elementAt(i);
			// The key uses the UUID of the last node in each XNode's path, with an empty string as
			// its first part.
			keys[i] = new BObjectKey("", xnode.Nodes[xnode.Nodes.length -1].UUID);
		}
		
		try {
			ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDO_GetXNodes");
			cmd.setBObjectKeySeqParameter("Param0", keys);

            if(cmd.execute())
				xNodeArray = (XNode[]) cmd.getXNodeSeqResult("result");
			else
				cmd.getMessages();
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
		catch(Throwable err) {
			err.printStackTrace();
		}
		
		return xNodeArray;
	}

	/**
	 * Builds an enovia URL on localhost whose data origin is "name / type" and whose arguments
	 * carry the MIME type, command name and hex UUID; it returns null if the URL is malformed.
	 */
	public PortalURL createURLForObject(EnovObject object) 
	{
		PortalURL url=null;
		String host = "localhost";
		int port = -1;
		String protocol = "enovia";
		String dataOrigin = object.getName() + " / " + object.getType();
		String userInfo = null;
		String query = null;
		String fragment = null;
		Hashtable arguments  = new Hashtable(3);
		arguments.put("MIMEType", "application/"+ object.getType()); 
		String catletName = getCATletName();
		// Keeps only the part before the first dash, so "VarEditor-2" becomes "VarEditor".
		if (catletName.indexOf('-')!=-1) {
			catletName = catletName.substring(0, catletName.indexOf('-'));
		}
		arguments.put("Command", catletName); 

		// Hex-encoded so that `getUUID` can decode it from the UUID argument.
		arguments.put("UUID", encodeUUID(object.getNode().UUID));
		try {
			url = new PortalURL(
				protocol,
				host,
				port,
				dataOrigin,
				userInfo,
				query,
				fragment,
				arguments);	
		} catch (MalformedURLException exception) {
			exception.printStackTrace();
		}
		return url;
	}

	/**
	* Returns a String representation of the byte[]
	* hexadecimal notation.
	**/
	private String encodeUUID(byte[] octetSeq)
	{
		return EnovOctetSeq.toHexString(octetSeq);
	}

	/**
	 *  Retrieves the uuid from the portal URL, either from its UUID
	 *  argument or from its data origin, and returns it as a byte array.
	 */
	protected byte[] getUUID(PortalURL portalURL) 
	{
		trace.println("VarCATlet::getUUID",4);
		trace.println("- url = "+portalURL.toString(), 4);

		byte[] uuid = null;

		String strUUID = portalURL.getValueOfArgument("UUID");

		// The UUID argument wins, so URLs built by `createURLForObject` never fall back to their
		// "name / type" data origin.
		if (strUUID != null)
			uuid = EnovOctetSeq.hexToBytes(strUUID);
		else {
			strUUID = portalURL.getDataOrigin();
			// Strips one leading slash, e.g. "/0A1B" becomes "0A1B"; an empty data origin makes
			// `charAt` throw StringIndexOutOfBoundsException.
			if ( strUUID.charAt(0)=='/' )
				strUUID = strUUID.substring(1);
			uuid = EnovOctetSeq.hexToBytes(strUUID);
		}
		trace.println("- uuid = "+EnovOctetSeq.toHexString(uuid));
        return uuid;
	}

	/**
	 * Persistence, bookmark, portal URL and remote drop behavior is supplied entirely by
	 * subclasses.
	 */
	public abstract void save();
	public abstract boolean isDirty();
	public abstract boolean hasBookmark();
	public abstract PortalURL[] getBookmark();
	public abstract void handlePortalURL(PortalURL[] urls);
	public abstract void remoteDropOccurred(RemoteDropEvent event); 
}
