/*
 * Gives out screen coordinates for graph nodes from two queues of candidate positions. The right
 * queue starts at x 455 and the left at x 135, each with 25 rows from y 40 to 1720 in steps of 70.
 * setPosition picks a queue from the node's link type, discards any coordinate already in
 * allocatedPosns and records the one it assigns; deallocatePos releases a coordinate. Before each
 * dequeue, a queue that is down to one entry gets 25 more positions 140 further out.
 */
package com.lanvebex.enovia.WorkItems.catlet.util;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WIGraphNode;

import java.util.Hashtable;

public class GraphUtilities {

private Queue ltQ;
private Queue rtQ;
private Hashtable allocatedPosns;
private static Trace WIUtilTrace = Trace.getInstance("ActionUtilTrace");

/**
* Creates a GraphUtilities object.
*
* <br><b>Exception:</b> none
*/

public GraphUtilities() {
    rtQ = new Queue();
    ltQ = new Queue();
    allocatedPosns = new Hashtable();
    initQueue();
}

/**
* initializes the graph coord. queue data
*
*/
private void initQueue() {

    for(int y=40; y<=1720; y+=70)
    {
        rtQ.enqueue(new Position(455, y));
        ltQ.enqueue(new Position(135, y));
    }
}

public boolean isAFLOriented(String linkSymbName){
    if(linkSymbName.indexOf("ENOVIA_AFLOrientedLink") != -1)
        return true;
    return false;
}

public boolean isAFLParent(String linkSymbName){
    if(linkSymbName.indexOf("ENOVIA_AFLParent") != -1)
        return true;
    return false;
}

public boolean isAFLSymetric(String linkSymbName){
    if(linkSymbName.indexOf("ENOVIA_AFLSymetricLink") != -1)
        return true;
    return false;
}

public boolean isAFLPeer(String linkSymbName){
    if(linkSymbName.indexOf("ENOVIA_AFLPeer") != -1)
        return true;
    return false;
}

public boolean isAFLCancel(String linkSymbName){
    if(linkSymbName.indexOf("ENOVIA_AFLCancelLink") != -1)
        return true;
    return false;
}

public boolean isAFLSupersede(String linkSymbName){
    if(linkSymbName.indexOf("ENOVIA_AFLSupersedeLink") != -1)
        return true;
    return false;
}


/**
 * A node whose ID equals its child value, and any link type not matched below, takes a right-queue
 * position. AFL parent, AFL oriented and ENOVIA_DELIVERABLE_LINK links take a left-queue position.
 * Positions already used, keyed as "x,y" such as "455,40", are dequeued and dropped, not put back.
 */
public void setPosition(WIGraphNode gNode){
    Position pos;
    int x,y;

    if(gNode.getID().equalsIgnoreCase(gNode.getChild())){
        do{
            checkQueue();
            pos = (Position)rtQ.dequeue();
            x = pos.getX();
            y = pos.getY();
        }while(allocatedPosns.containsKey(Integer.toString(x)+","+
        Integer.toString(y)));
        gNode.setX(x);
        gNode.setY(y);
        allocatedPosns.put(Integer.toString(x)+","+
                Integer.toString(y), pos);
    } else if(isAFLParent(gNode.getLinkType())||isAFLOriented(gNode.getLinkType()) ||
              gNode.getLinkType().equals("ENOVIA_DELIVERABLE_LINK")){
                  do{
                      checkQueue();
                      pos = (Position)ltQ.dequeue();
                      x = pos.getX();
                      y = pos.getY();
                  }while(allocatedPosns.containsKey(Integer.toString(x)+
                  ","+Integer.toString(y)));
                  gNode.setX(x);
                  gNode.setY(y);
                  allocatedPosns.put(Integer.toString(x)+","+
                                     Integer.toString(y), pos);
    } else{
        do{
            checkQueue();
            pos = (Position)rtQ.dequeue();
            x = pos.getX();
            y = pos.getY();
        }while(allocatedPosns.containsKey(Integer.toString(x)+","+
        Integer.toString(y)));
        gNode.setX(x);
        gNode.setY(y);
        allocatedPosns.put(Integer.toString(x)+","+
                           Integer.toString(y), pos);
    }

}

/**
 * Refills a queue at one remaining entry with 25 positions whose x is that entry's x shifted by
 * 140, plus on the right and minus on the left. For example 455 gives 595, and 135 gives -5.
 */
private void checkQueue(){

    Position pos;
    int x;
    int y;

    if(rtQ.size() == 1){
        pos = (Position)rtQ.elementAt(0);
        x = pos.getX();

        for(y=40; y<=1720; y+=70)
            rtQ.enqueue(new Position(x+140, y));
    }

    if(ltQ.size() == 1){
        pos = (Position)ltQ.elementAt(0);
        x = pos.getX();

        for(y=40; y<=1720; y+=70)
            ltQ.enqueue(new Position(x-140, y));
    }
}

/**
 * Drops all pending positions and restarts both queues one column either side of x, so x 300 gives
 * 440 and 160. y is not used, and allocatedPosns is left unchanged.
 */
public void initPositionQ(int x, int y){

    rtQ.flushqueue();
    ltQ.flushqueue();

    for(int i=40; i<=1720; i+=70)
    {
        rtQ.enqueue(new Position(x+140, i));
        ltQ.enqueue(new Position(x-140, i));
    }
}

/**
 * Removes the "x,y" key, so that spot can be assigned again if a queue later yields it.
 */
public void deallocatePos(int x, int y){
    allocatedPosns.remove(Integer.toString(x)+","+Integer.toString(y));
}
}
