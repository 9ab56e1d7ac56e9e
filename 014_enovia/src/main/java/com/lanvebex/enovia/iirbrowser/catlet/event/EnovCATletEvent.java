package com.lanvebex.enovia.iirbrowser.catlet.event;

/*
* EnovCATletEvent
* 
* An event object describing a command
*  to a CATlet
*/                                            
public class EnovCATletEvent extends EnovEvent {

    /**
     * These codes are public and non-final, so any code can reassign them at run time.
     */
    public static int NEW_ROOT=100;
    public static int NEW_SELECTION=101;
    public static int NEW_EXPANSION=102;
    public static int NEW_CRITERIA=103;




    public EnovCATletEvent(Object source, int type, Object toDo, Object param ){
      super( source, type, toDo, param );
   }

}
