/*
 * Hands out screen coordinates for ECO graph nodes from two queues of slots, a right column and a
 * left column. Each column holds y values from 40 to 1720 in steps of 70. setPosition sends a node
 * left or right by its ID and link type, and skips any slot already recorded in allocatedPosns.
 * checkQueue adds a further column, 140 pixels farther out, when a queue runs low. initPositionQ
 * re-centres the columns on a given x. After cleanup the queues are null, so no other method may
 * be called.
 */
package com.lanvebex.enovia.chgmgmt.catlet.util;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.util.Position;
import com.lanvebex.enovia.WorkItems.catlet.util.Queue;
import com.lanvebex.enovia.chgmgmt.catlet.ECOGraphNode;

import java.util.Hashtable;

public class GraphUtilities
{

public GraphUtilities()
{
    rtPosQ = new Queue();
    ltPosQ = new Queue();
    allocatedPosns = new Hashtable();
    initQueue();
}


private void initQueue()
{
    // Fills the default columns at x 455 and x 135. Each gets 25 slots: 40, 110, and so on up to
    // 1720.
    int yval = 40;
    int xval = 0;
    for(int i = yval; i <= 1720; i += 70)
    {
        xval = 455;
        rtPosQ.enqueue(new Position(xval, i));
        xval = 135;
        ltPosQ.enqueue(new Position(xval, i));
    }

}


/**
 * Plain substring test on the link type; a null linkType throws NullPointerException from indexOf.
 */
public boolean isCoReq(String linkType)
{
    if(linkType.indexOf("V506ec_corequ") != -1)
        return true;
    else
        return false;
}


public boolean isPreReq(String linkType)
{
    if(linkType.indexOf("V506ec_prerequ") != -1)
        return true;
    else
        return false;
}


public boolean isHierarch(String linkType)
{
    if(linkType.indexOf("V506eco_link") != -1)
        return true;
    else
        return false;
}


public void setPosition(ECOGraphNode graphNode)
{
    // The text after the last "|" in the ID is dropped before comparing. For example, "ECO1 | 3"
    // becomes "ECO1".
    int len = graphNode.getID().lastIndexOf("|");
    String name = graphNode.getID();
    if(len != -1)
        name = name.substring(0, len).trim();
    // A node whose trimmed ID equals its child name goes to the right column. Prerequisite and
    // hierarchy links go left, and everything else goes right.
    if(name.equalsIgnoreCase(graphNode.getChild()))
    {
        Position posObj;
        String posKey;
        do
        {
            // Runs before each dequeue so the queue is never emptied. Slots whose "x,y" key is
            // already taken are dequeued and dropped until a free one appears.
            checkQueue();
            posObj = (Position)rtPosQ.dequeue();
            int x = posObj.getX();
            int y = posObj.getY();
            posKey = (new StringBuffer()).append(Integer.toString(x)).append(",").append(Integer.toString(y)).toString();
        } while(allocatedPosns.containsKey(posKey));
        graphNode.setX(posObj.getX());
        graphNode.setY(posObj.getY());
        allocatedPosns.put(posKey, posObj);
    } else
    if(isPreReq(graphNode.getLinkType()) || isHierarch(graphNode.getLinkType()))
    {
        Position posObj;
        String posKey;
        do
        {
            checkQueue();
            posObj = (Position)ltPosQ.dequeue();
            int x = posObj.getX();
            int y = posObj.getY();
            posKey = (new StringBuffer()).append(Integer.toString(x)).append(",").append(Integer.toString(y)).toString();
        } while(allocatedPosns.containsKey(posKey));
        graphNode.setX(posObj.getX());
        graphNode.setY(posObj.getY());
        allocatedPosns.put(posKey, posObj);
    } else
    {
        Position posObj;
        String posKey;
        do
        {
            checkQueue();
            posObj = (Position)rtPosQ.dequeue();
            int x = posObj.getX();
            int y = posObj.getY();
            posKey = (new StringBuffer()).append(Integer.toString(x)).append(",").append(Integer.toString(y)).toString();
        } while(allocatedPosns.containsKey(posKey));
        graphNode.setX(posObj.getX());
        graphNode.setY(posObj.getY());
        allocatedPosns.put(posKey, posObj);
    }
}


// Adds a new column of positions to a queue that is down to its last entry
private void checkQueue()
{
    // The new column is based on the x of the last remaining slot. For example, after 24
    // right-side dequeues the slot (455,1720) is left, so slots at x 595 are added.
    if(rtPosQ.size() == 1)
    {
        Position posObj = (Position)rtPosQ.elementAt(0);
        int xval = posObj.getX() + 140;
        for(int i = 40; i <= 1720; i += 70)
            rtPosQ.enqueue(new Position(xval, i));

    }
    if(ltPosQ.size() == 1)
    {
        Position posObj = (Position)ltPosQ.elementAt(0);
        int xval = posObj.getX() - 140;
        for(int i = 40; i <= 1720; i += 70)
            ltPosQ.enqueue(new Position(xval, i));

    }
}


/**
 * Only x is used. With x = 300, the right column moves to 440 and the left column to 160, each
 * again with 25 slots; y is ignored.
 */
public void initPositionQ(int x, int y)
{
    rtPosQ.flushqueue();
    ltPosQ.flushqueue();
    int yval = 40;
    int xval = 0;
    for(int i = yval; i <= 1720; i += 70)
    {
        xval = x + 140;
        rtPosQ.enqueue(new Position(xval, i));
        xval = x - 140;
        ltPosQ.enqueue(new Position(xval, i));
    }

}


/**
 * Frees the "x,y" key so the same coordinates can be handed out again if they come back into a
 * queue, for example after initPositionQ.
 */
public void deallocatePos(int x, int y)
{
    String posKey = (new StringBuffer()).append(Integer.toString(x)).append(",").append(Integer.toString(y)).toString();
    allocatedPosns.remove(posKey);
}


public void cleanup()
{
    rtPosQ.dequeue();
    ltPosQ.dequeue();
    rtPosQ = null;
    ltPosQ = null;
}

private Queue rtPosQ;
private Queue ltPosQ;
private Hashtable allocatedPosns;
private static Trace ECOUtilTrace = Trace.getInstance("ECOUtilTrace");

}
