package com.lanvebex.enovia.variant.base.dnd;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.dnd.DragSource;
import com.lanvebex.catweb.dnd.DragSourceDragEvent;
import com.lanvebex.catweb.dnd.DragSourceDropEvent;
import com.lanvebex.catweb.dnd.DragSourceEvent;
import com.lanvebex.catweb.dnd.DragSourceListener;

import java.awt.dnd.DnDConstants;

/**
 *  The default drag source listener for the drag and drop functionality. It is supposed to handle common behaviours for
 *  DragSource actions.
 */
public class DefaultDragSourceListener implements DragSourceListener 
{
	 /** Invoking trace class */
	protected Trace trace = Trace.getInstance("VarDnD");

    /**
     * Trace the target actions.
     * 
     * @param ev
     *            the DragSourceEvent
     */
    public void dragEnter(DragSourceDragEvent ev) 
    {
    	trace.println("DefaultDragSourceListener::dragEnter");
    	int targActions = ev.getTargetActions();
    	trace.println("- getTargetActions = " +  targActions);
    	trace.println("- ACTION_COPY_OR_MOVE = " +  DnDConstants.ACTION_COPY_OR_MOVE);
    }

    /**
     * Update the cursor appropriately.
     * 
     * @param ev
     *            the DragSourceEvent
     */
    public void dragOver(DragSourceDragEvent ev) 
    {
    	trace.println("DefaultDragSourceListener::dragOver");
    	int targActions = ev.getTargetActions();
    	trace.println("- getTargetActions = " +  targActions);

    	// ACTION_COPY_OR_MOVE shows the copy cursor, so copy wins when both are allowed.
    	switch (targActions) 
    	{
    	case DnDConstants.ACTION_COPY:
    	case DnDConstants.ACTION_COPY_OR_MOVE:
    		trace.println("- set copy drop icon");
    		ev.getDragSourceContext().setCursor(DragSource.DefaultCopyDrop);
    		break;
    	case DnDConstants.ACTION_MOVE:
    		trace.println("- set move drop icon");
    		ev.getDragSourceContext().setCursor(DragSource.DefaultMoveDrop);
    		break;
    	// 4 is the value of the link action; any other combined value falls to the no-drop cursor.
    	case 4: // link action
    		trace.println("- set link drop icon");
    		ev.getDragSourceContext().setCursor(DragSource.DefaultLinkDrop);
    		break;
    	case DnDConstants.ACTION_NONE:
    	// Unrecognised combinations, such as ones including link, also show the no-drop cursor.
    	default:
    		trace.println("- set no drop");
    		ev.getDragSourceContext().setCursor(DragSource.DefaultCopyNoDrop);
    	}    	
    }

    /**
     * The user requested a change to the drag actions being supported.
     * 
     * @param ev
     *            the DragSourceEvent
     */
    public void dropActionChanged(DragSourceDragEvent ev) 
    {
    	trace.println("DefaultDragSourceListener::dropActionChanged");
    }

    /**
     * The cursor has left the bounding box of the component.
     * 
     * @param ev
     *            the DragSourceEvent
     */
    public void dragExit(DragSourceEvent ev) 
    {
    	trace.println("DefaultDragSourceListener::dragExit");
    }

    /**
     * The drag and drop operation has ended.
     * 
     * @param ev
     *            the dropEvent
     */
    public void dragDropEnd(DragSourceDropEvent ev) 
    {
    	trace.println("DefaultDragSourceListener::dragDropEnd");
    }
}
