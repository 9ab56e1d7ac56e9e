/*
 * Holds a list of category objects for a Swing list, each with an optional selection TreePath and
 * an optional modified XNode kept at the same index in two side vectors. The side vectors may be
 * shorter than the object vector: ensureCapacity pads them with nulls on write, and reads past
 * their end count as null. When no path or XNode is stored for an index, the getters fall back to
 * the object's own tree path or XNode. Inserts and removes shift all three vectors together and
 * fire the matching list events.
 */
package com.lanvebex.enovia.variant.category.model;

import com.lanvebex.enovia.variant.base.object.AbstractEnovObject;
import com.lanvebex.enovia.variant.category.object.CatEdObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.tree.TreePath;

public class CatEdObjectController extends AbstractListModel {
    // parallel vectors: entries at the same index belong to the same CatEdObject
    private Vector cobjVector = new Vector();
    private Vector pathVector = new Vector();
    private Vector xnodeVector = new Vector();
    /**
     * vList fixes the order used by the multi-vector loops: objects, then paths, then XNodes.
     * insert relies on the object vector being first.
     */
    private Vector[] vList = new Vector[] {cobjVector, pathVector, xnodeVector};

    public int getSize(){
        return cobjVector.size();
    }

    public boolean contains(CatEdObject o){
        return cobjVector.contains(o);
    }

    /**
     * Searches objects, then paths, then XNodes. An argument whose static type is CatEdObject
     * calls the other overload instead, which searches objects only.
     */
    public synchronized boolean contains(Object o){
        for (int t=0; t<vList.length; ++t){
            if (vList[t].contains(o)){
                return true;
            }
        }
        return false;
    }

    public Enumeration elements(){
        return cobjVector.elements();
    }

    public CatEdObject getCatEdObject(){
        // Returns null for an empty list instead of throwing.
        return (cobjVector.size() <= 0 )? null : (CatEdObject) cobjVector.elementAt(0);
    }

    public CatEdObject getCatEdObject(int ix){
        return (CatEdObject) cobjVector.elementAt(ix);
    }

    public Object getElementAt(int ix){
        return cobjVector.elementAt(ix);
    }

    public TreePath getSelectionPath(){
        return getSelectionPath(0);
    }

    /**
     * A stored path wins; otherwise the object's own tree path is used, which requires the object
     * to be an AbstractEnovObject. Returns null when ix is past the object list.
     */
    public TreePath getSelectionPath(int ix){
        TreePath path = null;
        if (ix < pathVector.size()){
            path = (TreePath) pathVector.elementAt(ix);
        }
        if (path == null && ix < cobjVector.size()){
            AbstractEnovObject aobj = (AbstractEnovObject) getCatEdObject(ix);
            if (aobj != null){
                path = aobj.getTreePath();
            }
        }
        return path;
    }

    /** @throws CategoryException if o unavailable */
    public void setModifiedXNode(CatEdObject o, XNode xnode) throws CategoryException{
        int ix = indexOf(o);
        if (ix <0) throw new CategoryException("wNotFound", o.toString());
        setModifiedXNode(xnode, ix);
    }

    public XNode getModifiedXNode(){
        return getModifiedXNode(0);
    }

    public XNode getModifiedXNode(int ix){
        if ( ix >= xnodeVector.size() ) return null;
		
        return (XNode) xnodeVector.elementAt(ix);
    }

    public XNode getXNode(){
        return getXNode(0);
    }

    /**
     * A stored modified XNode wins; otherwise the object's own XNode is used, in the same way as
     * getSelectionPath.
     */
    public XNode getXNode(int ix){
        XNode xn = getModifiedXNode(ix);
        if (xn == null && ix < cobjVector.size()){
            AbstractEnovObject aobj = (AbstractEnovObject) getCatEdObject(ix);
            if (aobj != null){
                xn = aobj.getXNode();
            }
        }
        return xn;
    }

    public synchronized CatEdObject[] getCatEdObjects(){
        int n = cobjVector.size();
        CatEdObject[] cobj = new CatEdObject[n];
        for (int i = 0; i < n; ++i){
            cobj[i] = getCatEdObject(i);
        }
        return cobj;
    }

    /**
     * Dispatches on the argument's type; values of any other type are ignored.
     */
    public void setElementAt(Object obj, int ix){
        if (obj instanceof CatEdObject){
            setCatEdObject((CatEdObject)obj, ix);
        } else if (obj instanceof TreePath){
            setSelectionPath((TreePath)obj, ix);
        } else if (obj instanceof XNode){
            setModifiedXNode((XNode)obj, ix);
        }
    }

    /**
     * ix must already hold an object, since Vector.setElementAt throws otherwise.
     */
    public void setCatEdObject(CatEdObject o, int ix){
        cobjVector.setElementAt(o, ix);
        fireContentsChanged(this, ix, ix);
    }

    /**
     * Indexes with no object are ignored; the side vector is padded with nulls up to ix before the
     * path is stored.
     */
    public void setSelectionPath(TreePath tpath, int ix){
        if (ix >= cobjVector.size()) return;

        ensureCapacity(pathVector, ix);
        pathVector.setElementAt(tpath, ix);
        fireContentsChanged(this, ix, ix);
    }

    public void setModifiedXNode(XNode xnode, int ix){
        if (ix >= cobjVector.size()) return;
        ensureCapacity(xnodeVector, ix);
        xnodeVector.setElementAt(xnode, ix);
        fireContentsChanged(this, ix, ix);
    }

    /**
     * A side vector gets a null inserted only if it already has an entry at ix, so its later
     * entries shift with their objects; shorter vectors stay aligned without change. For example,
     * a pathVector of size 2 with ix 1 becomes size 3 with null at 1, while one of size 1 is left
     * alone.
     */
    protected void insert(CatEdObject obj, int ix, boolean fire){
        cobjVector.insertElementAt(obj, ix);
        int n = ix;
        // 1st vector is CatEdObject vector so ensureCapacity already done, others not:
        for (int t=1; t<vList.length; ++t){
            if (vList[t].size() > n){
                vList[t].insertElementAt(null, ix);
            }
        }
        if (fire){
            fireIntervalAdded(this, ix, ix);
        }
    }

    public void insert(CatEdObject obj, int ix){
        insert(obj, ix, true);
    }

    /**
     * The object is inserted without an event, so only one interval-added event is fired, after
     * the path is stored.
     */
    public void insert(CatEdObject obj, TreePath selectionPath, int ix){
        insert(obj, ix, false);
        ensureCapacity(pathVector, ix);
        pathVector.setElementAt(selectionPath, ix);
        fireIntervalAdded(this, ix, ix);
    }

    public void insert(CatEdObject obj, XNode xnode, int ix){
        insert(obj, ix, false);
        ensureCapacity(xnodeVector, ix);
        xnodeVector.setElementAt(xnode, ix);
        fireIntervalAdded(this, ix, ix);
    }

    public void insert(CatEdObject obj, TreePath selectionPath, XNode xnode, int ix){
        insert(obj, ix, false);
        ensureCapacity(pathVector, ix);
        pathVector.setElementAt(selectionPath, ix);
        ensureCapacity(xnodeVector, ix);
        xnodeVector.setElementAt(xnode, ix);
        fireIntervalAdded(this, ix, ix);
    }

    public void addUnique(CatEdObject obj){
        if (cobjVector.contains(obj)) return;
        add(obj, true);
    }

    public void addUnique(TreePath tpath, CatEdObject obj){
        if (cobjVector.contains(obj)) return;
        add(tpath, obj);
    }

    protected void add(CatEdObject obj, boolean fire){
        cobjVector.addElement(obj);
        if (fire){
            int ix = getSize() - 1;
            fireIntervalAdded(this, ix, ix);
        }
    }

    public void add(CatEdObject obj){
        add(obj, true);
    }

    /**
     * setModifiedXNode fires a contents-changed event for the new index before the interval-added
     * event.
     */
    public synchronized void add(CatEdObject obj, XNode xnode){
        cobjVector.addElement(obj);
        int ix = getSize() - 1;
        setModifiedXNode(xnode, ix);
        fireIntervalAdded(this, ix, ix);
    }

    /**
     * ix is read before add, so it is the new object's index.
     */
    public synchronized void add(TreePath tpath, CatEdObject obj){
        int ix = cobjVector.size();
        add(obj, false);
        ensureCapacity(pathVector, ix);
        pathVector.setElementAt(tpath, ix);
        fireIntervalAdded(this, ix, ix);
    }

    public boolean remove(CatEdObject o){
        int ix = cobjVector.indexOf(o);
        if (ix < 0) return false;
        remove(ix);
        return true;
    }

    /**
     * Listeners are told that the list was emptied.
     */
    public synchronized void removeAllElements(){
        // The size is read before clearing so the event covers the removed range; an empty list
        // fires nothing.
        int size = cobjVector.size();
        for (int t=0; t<vList.length; ++t){
            vList[t].removeAllElements();
        }
        if (size > 0){
            fireIntervalRemoved(this, 0, size-1);
        }
    }

    /**
     * Each vector drops its entry at ix only if it has one. The returned value is the object, not
     * its path or XNode.
     */
    protected synchronized Object remove(int ix, boolean fire){
        Object obj =  vList[0].elementAt(ix);
        int n = ix;
        for (int t=0; t<vList.length; ++t){
            if (vList[t].size() > n){
                vList[t].removeElementAt(ix);
            }
        }
        if (fire){
            fireIntervalRemoved(this, ix, ix);
        }
        return obj;
    }

    public Object remove(int ix){
        return remove(ix, true);
    }

    /**
     * Uses the same search order as contains(Object) and returns the first match, so an argument
     * found in an earlier vector yields that vector's index.
     */
    public int indexOf(Object obj){
        for (int t=0; t<vList.length; ++t){
            int ix = vList[t].indexOf(obj);
            if (ix >= 0){
                return ix;
            }
        }
        return -1;
    }

    public int indexOf(TreePath tpath){
        return pathVector.indexOf(tpath);
    }

    public int indexOf(CatEdObject obj){
        return cobjVector.indexOf(obj);
    }

    /**
     * Builds one XNode per object, using the modified XNode when present and the object's own
     * otherwise; entries can be null.
     */
    public synchronized XNode[] createXNodeSeq(){
        int n = cobjVector.size();
        XNode[] xnodes = new XNode[n];
        for (int i = 0; i < n; ++i){
            xnodes[i] = getXNode(i);
        }
        return xnodes;
    }

    /**
     * Appends nulls until index ix exists and does nothing when v is already long enough. For
     * example, size 1 with ix 3 adds three nulls.
     */
    protected void ensureCapacity(Vector v, int ix){
        int n = v.size();
        for (int i=n; i<=ix; ++i){
            v.addElement(null);
        }
    }

    public String toString(){
        int n = getSize();
        StringBuffer stringbuffer = new StringBuffer();
        stringbuffer.append("CatEdObjectController(").append(n).append(") {\n");
        for (int t=0; t<n; ++t){
            CatEdObject obj = getCatEdObject(t);
            stringbuffer.append("   ").append(obj).append("\n");
        }
        stringbuffer.append("} // End CatEdObjectController");
        return stringbuffer.toString();
    }

} // End Of CatEdObjectController
