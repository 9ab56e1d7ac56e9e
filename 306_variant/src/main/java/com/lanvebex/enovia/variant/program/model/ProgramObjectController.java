/*
 * Keeps an ordered list of program objects and publishes it as a Swing list model. Each object may
 * also have a tree path and a modified XNode, stored at the same index in two side vectors.
 * ensureCapacity pads the side vectors with nulls when a slot is set, and insert and remove shift
 * or trim them together with the object list, so index n names the same row in all three. Path and
 * XNode lookups fall back to the program object's own getTreePath or getXNode when the slot is
 * null or missing. Each change fires the matching list event so that attached views refresh.
 */
package com.lanvebex.enovia.variant.program.model;

import com.lanvebex.enovia.variant.base.object.AbstractEnovObject;
import com.lanvebex.enovia.variant.program.object.ProgramObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.tree.TreePath;

/**
 * A controller to hold ProgramObject's, AND their TreePath
 * reference (if any), and modified XNode description.
 */
public class ProgramObjectController extends AbstractListModel
{
	// parallel vectors: vList[0] program objects, vList[1] tree paths,
	// vList[2] modified XNodes; the last two may be shorter or hold null slots
	private Vector    progVector = new Vector(),
					  pathVector = new Vector(),
					  xnodeVector = new Vector(),
					  vList [] = new Vector[]{ progVector, pathVector, xnodeVector };
	public int getSize()
	{
		return progVector.size();
	}
	public boolean contains( ProgramObject progObject )
	{
		return progVector.contains( progObject );
	}
	/**
	 * Searches all three vectors, so a held tree path or XNode also counts as contained.
	 */
	public synchronized boolean contains( Object object )
	{
		for( int n=0; n<vList.length; n++ )
			if( vList[n].contains( object ) )
				return true; 
		return false;
	}
	public ProgramObject getProgramObject()
	{
		// Index 0 is treated as the current object; an empty list gives null instead of an
		// exception.
		if( progVector.size() <= 0 )
			return null;
		else
			return (ProgramObject)progVector.elementAt( 0 );
	}
	public ProgramObject getProgramObject( int n )
	{
		return (ProgramObject)progVector.elementAt( n );
	}
	public Object getElementAt( int n )
	{
		return progVector.elementAt( n );
	}
	public TreePath getSelectionPath()
	{
		return getSelectionPath( 0 );
	}
	public TreePath getSelectionPath( int n )
	{
		TreePath tp = null;
		// A slot past the end of the path vector counts as empty, as does a stored null; in both
		// cases the object's own tree path is used.
		if( n < pathVector.size() )
			tp = (TreePath)pathVector.elementAt( n );
		if( tp == null && n < progVector.size() )
		{
			AbstractEnovObject po = getProgramObject( n );
			if( po != null )
				tp = po.getTreePath();
		}
		return tp;
	}
	public void setModifiedXNode( ProgramObject po, XNode xn )
		throws ENOVGeneralException
	{
		// The static type ProgramObject selects the overload that searches only the object list.
		int n = indexOf( po );
		// An object that is not held raises ProgramException with key wNotFound and the object's
		// text as argument.
		if( n < 0 )
			throw new ProgramException( "wNotFound", po.toString() );
		setModifiedXNode( xn, n );
	}
	public XNode getModifiedXNode()
	{
		return getModifiedXNode( 0 );
	}
	public XNode getModifiedXNode( int n )
	{
		// An index beyond the vector's length means no modified node was ever set for that row.
		if( n >= xnodeVector.size() )
			return null;
		else
			return (XNode)xnodeVector.elementAt( n );
	}
	public XNode getXNode()
	{
		return getXNode( 0 );
	}
	public XNode getXNode( int n )
	{
		XNode xn = getModifiedXNode( n );
		if( xn == null && n < progVector.size() )
		{
			AbstractEnovObject programObject = getProgramObject( n );
			if( programObject != null )
				xn = programObject.getXNode();
		}
		return xn;
	}
	public synchronized ProgramObject[] getProgramObjects()
	{
		int n, size = progVector.size(); 
		ProgramObject poV[] = new ProgramObject [ size ];
		for( n=0; n<size; n++ )
			poV[n] = getProgramObject( n );
		return poV;
	}
	public void setElementAt( Object object, int n )
	{
		// Dispatches on the runtime type; an object of any other type is ignored and no event is
		// fired.
		if( object instanceof ProgramObject )
			setProgramObject( (ProgramObject)object, n );
		else if( object instanceof TreePath )
			setSelectionPath( (TreePath)object, n );
		else if( object instanceof XNode )
			setModifiedXNode( (XNode)object, n );
	}
	public void setProgramObject( ProgramObject object, int n )
	{
		// Only the object is replaced; the path and XNode already stored for that row stay in
		// their slots.
		progVector.setElementAt( object, n );
		fireContentsChanged( this, n, n );
	}
	public void setSelectionPath( TreePath tp, int n )
	{
		// Side slots are created only for rows that exist, so a side vector stays no longer than
		// the object list.
		if( n >= progVector.size() )// cannot set path without program object
			return;
		ensureCapacity( pathVector, n );
		pathVector.setElementAt( tp, n );
		fireContentsChanged( this, n, n );
	}
	public void setModifiedXNode( XNode xn, int n )
	{
		if( n >= progVector.size() ) // cannot set XNode without program object
			return;
		ensureCapacity( xnodeVector, n );
		xnodeVector.setElementAt( xn, n );
		fireContentsChanged( this, n, n );
	}
	protected void insert( ProgramObject po, int n, boolean fireEvent )
	{
		progVector.insertElementAt( po, n );
		// A side vector that already reaches index n gets a null inserted so that later entries
		// move down with their objects. A shorter vector needs nothing, because its missing slots
		// already read as empty.
		for( int i=1; i<vList.length; i++ )
			if( vList[i].size() > n )
				vList[i].insertElementAt( null, n );
		if( fireEvent )
			fireIntervalAdded( this, n, n );
	}
	public void insert( ProgramObject po, int n )
	{
		insert( po, n, true );
	}
	public void insert( ProgramObject po, TreePath tp, int n )
	{
		// The event is held back until the path is stored, so listeners see one interval-added
		// event for the complete row.
		insert( po, n, false );
		ensureCapacity( pathVector, n );
		pathVector.setElementAt( tp, n );
		fireIntervalAdded( this, n, n );
	}
	public void insert( ProgramObject po, XNode node, int n )
	{
		insert( po, n, false );
		ensureCapacity( xnodeVector, n );
		xnodeVector.setElementAt( node, n );
		fireIntervalAdded( this, n, n );
	}
	public void insert( ProgramObject po, TreePath tp, XNode node, int n )
	{
		insert( po, n, false );
		ensureCapacity( pathVector, n );
		pathVector.setElementAt( tp, n );
		ensureCapacity( xnodeVector, n );
		xnodeVector.setElementAt( node, n );
		fireIntervalAdded( this, n, n );
	}
	public void addUnique( ProgramObject object )
	{
		if( progVector.contains( object ) )
			return;
		add( object );
	}
	public void addUnique( TreePath tp, ProgramObject object )
	{
		if( progVector.contains( object ) )
			return;
		add( tp, object );
	}
	protected void add( ProgramObject object, boolean fireEvent )
	{
		progVector.addElement( object );
		if( fireEvent )
		{
			int i = getSize()-1;
			fireIntervalAdded( this, i, i );
		}
	}
	public void add( ProgramObject object )
	{
		add( object, true );
	}
	public synchronized void add( ProgramObject object, XNode node )
	{
		progVector.addElement( object );
		int i = getSize()-1;
		// Listeners receive a contents-changed event for the new row before its interval-added
		// event.
		setModifiedXNode( node, i );
		fireIntervalAdded( this, i, i );
	}
	public synchronized void add( TreePath tp, ProgramObject object )
	{
		// The size read before adding is the new row's index.
		int n = progVector.size();
		add( object, false );
		ensureCapacity( pathVector, n );
		pathVector.setElementAt( tp, n );
		fireIntervalAdded( this, n, n );
	}
	public boolean remove( ProgramObject object )
	{
		int n = progVector.indexOf( object );
		if( n < 0 )
			return false;
		remove( n, true );
		return true;
	}
	public synchronized void removeAllElements()
	{
		// Listeners are told that the list was emptied.
		int size = progVector.size();
		// All three vectors are cleared, and the removal event covers the old object rows.
		for( int n=0; n<vList.length; n++ )
			vList[n].removeAllElements();
		if( size > 0 )
			fireIntervalRemoved( this, 0, size-1 );
	}
	protected synchronized Object remove( int n, boolean fireEvent )
	{
		Object object = vList[0].elementAt( n );
		for( int i=0; i<vList.length; i++ )
			if( vList[i].size() > n )
				vList[i].removeElementAt( n );
		if( fireEvent )
			fireIntervalRemoved( this, n, n );
		return object;
	}
	public Object remove( int n )
	{
		return remove( n, true );
	}
	public int indexOf( Object object )
	{
		// Returns the first index found, checking objects first, then paths, then XNodes.
		for( int n=0; n<vList.length; n++ )
		{
			int u = vList[n].indexOf( object );
			if( u >= 0 )
				return u;
		}
		return -1;
	}
	public int indexOf( TreePath tp )
	{
		return pathVector.indexOf( tp );
	}
	public int indexOf( ProgramObject object )
	{
		return progVector.indexOf( object );
	}
	/*
	 * Returns the XNode of each held program object, using the
	 * modified XNode where one is set.
	 */
	public synchronized XNode[] createXNodeSeq()
	{
		// One entry per program object: the modified XNode if one is set, otherwise the object's
		// own XNode.
		int size = progVector.size();
		XNode xna [] = new XNode [ size ];
		for( int n=0; n<size; n++ )
			xna[n] = getXNode( n );
		return xna;
	}
	protected void ensureCapacity( Vector v, int n )
	{
		// Pads with nulls until index n exists. With size 2 and n 4, n becomes 2 and three nulls
		// are added, giving size 5; with size 5 and n 4, n becomes -1 and nothing is added.
		n -= v.size();
		for( int i=0; i<=n; i++ )
			v.addElement( (Object)null );
	}
}
