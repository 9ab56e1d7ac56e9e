/*
 * Draws a grid-shaped graph model as a Swing component: each state is an icon placed by row and
 * column, and each connection is routed as an orthogonal polyline through a grid of free lanes,
 * with an arrowhead and a transition icon. paintComponent runs the whole layout into an offscreen
 * image, calling drawStates, eliminateStateCrossingLanes and drawTransitions in that order. It
 * repeats that layout with larger cells whenever drawLine cannot find a lane. The bounds recorded
 * by a pass in stateBounds and transBounds are read by the mouse handlers and select methods to
 * set the current selection and fire listener events. A low-priority background thread polls the
 * last mouse position and paints hover labels straight onto the screen.
 */
package com.lanvebex.enovia.graph.view;

import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.enovia.graph.event.GraphActionListener;
import com.lanvebex.enovia.graph.event.GraphComponentEvent;
import com.lanvebex.enovia.graph.event.GraphModelListener;
import com.lanvebex.enovia.graph.event.GraphSelectionListener;
import com.lanvebex.enovia.graph.model.GraphModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.EventListenerList;

/**
 * Points passed to and from the model use x for the row index and y for the column index, the
 * reverse of screen order, as in new Point(iRow,iCol). Runnable is implemented for the component's
 * own hover thread, which the constructor starts and which runs until dispose sets done.
 */
public class Graph extends JComponent implements GraphModelListener, MouseListener, Scrollable, MouseMotionListener, Runnable{

    // Private virables
    private static int COLUMN_XGAP           = 30;
    /**
     * The cell sizes are instance fields, unlike the other sizes, because getNextAvailableLane
     * adds 40 to both whenever routing fails. Every later layout pass and the scrollable sizes
     * then use the grown values.
     */
    private int    COLUMN_WIDTH              = 110;
    /**
     * Row pitch; a state in row r has its center at y = (r + 1) * ROW_HEIGHT - ROW_HEIGHT / 2,
     * which is 55 for row 0 and 165 for row 1 at the starting 110.
     */
    private int    ROW_HEIGHT                = 110;
    /**
     * Threshold in drawLine for a source exit lying to the right of the destination entry. When
     * the exit is further right than this, the route loops round through outer lanes; otherwise
     * the short loop branch is used. An example of the short case is two states in one column with
     * half-widths of 16 each, whose ends are 32 apart.
     */
    private static int STATE_XGAP            = 50;
    private static int DUMMY_STATE_WIDTH     = 15;
    private static int DUMMY_STATE_HEIGHT    = 15;
    /**
     * Size of the filled oval drawn instead of a transition icon when the model returns no icon,
     * and of the rectangle stored for it in transBounds.
     */
    private static int DUMMY_TRANSITION_WIDTH  = 8;
    private static int DUMMY_TRANSITION_HEIGHT = 8;
    /**
     * Thickness of every line segment, all of which are drawn with fillRect.
     */
    private static int TRANSITION_WIDTH      = 1;
    /**
     * Half-size of each arrowhead triangle.
     */
    private static int ARROW_SIZE            = 5;
    /**
     * Gap from a state's bottom edge to its name's baseline; eliminateStateCrossingLanes also
     * keeps horizontal lanes out of this band so routes do not run through names.
     */
    private static int IMAGE_NAME_SEPARATION_WIDTH = 12;
    /**
     * Pitch of the lane grid: setLaneInfo creates a lane every 6 pixels. Each further connection
     * at a state's side is also offset by one pitch, so parallel lines stay apart.
     */
    private static int LANE_SEPARATION_WIDTH = 6;
    /**
     * Size of the red dot drawn at a destination's top-right corner when the model returns command
     * info for a transition; setToolTip uses the same size as the dot's hit area.
     */
    private static int SPECIAL_STATE_INDICATOR_WIDTH  = 6;
    private static int SPECIAL_STATE_INDICATOR_HEIGHT = 6;

    protected GraphModel dataModel;
    // Array of rectangles coresponding States in Graph
    private Rectangle[][] stateBounds;
    /**
     * Number of incoming connections per destination state. drawColumn counts them, drawStates
     * uses the count to grow the box, and drawTransitions decrements it as it gives each entry its
     * own y offset.
     */
    private int[][] stateEntryPoints;
    // key is "srcRow,srcCol:destRow,destCol"
    private Hashtable transBounds;

    /**
     * At most one of the state selection and the transition selection is set at a time, because
     * each setter clears the other group. currState is a stateBounds entry, so it is in
     * half-extent form.
     */
    private Rectangle currState = null;
    private Point currStateCoord = null;
    private String currStateName = null;

    /**
     * currTrans is a transBounds value in corner form; currTransSrc and currTransDest are
     * row/column Points.
     */
    private Rectangle currTrans = null;
    private Point currTransSrc = null;
    private Point currTransDest = null;
    private String currTransName = null;
    /**
     * Holds class and listener pairs, so the fire methods step through its array two entries at a
     * time.
     */
    protected EventListenerList listenerList = new EventListenerList();

    /**
     * Row/column of the state under the last mouse press, or null; mouseReleased compares it with
     * the state under the release to detect a drag from one state to another.
     */
    private Point lastState = null;

    /**
     * Lane maps keyed by the pixel coordinate as decimal text, such as "12". Boolean false means
     * free and true means taken by a route in this pass. Lanes through or near a state are removed
     * from the map altogether, and getNextAvailableLane treats a gap in the keys as a blocked
     * region.
     */
    private Hashtable horizontalLanes = new Hashtable(30);
    private Hashtable verticalLanes = new Hashtable(30);
    /**
     * Scroll unit in pixels; getScrollableUnitIncrement divides by it, so it must not be zero.
     */
    private int maxUnitIncrement = 1;
    /**
     * Keyed by the "x,y" of a red command dot's top-left corner, with the model's String[] for
     * that transition as value; setToolTip shows those lines when the pointer is over the dot.
     */
    Hashtable commandInfo = new Hashtable();
    //Stoting all the traingles for using collision detection
    Vector triangles = new Vector(5,1);
    /**
     * Fill colour for the offscreen image and for the band that drawStates paints around enlarged
     * boxes, read from the look and feel's tree defaults.
     */
    Color bg         = UIManager.getColor("Tree.background");


    /**
     * Colour of lines, arrowheads, box outlines and state names; imageBackground is passed to
     * drawImage to fill the transparent pixels of state icons.
     */
    Color transitionColor = UIManager.getColor("Tree.hash");
    Color imageBackground = UIManager.getColor("Tree.font");

    //Used in various drawing functions
    private static short VERTICAL   = 0;
    private static short HORIZONTAL = 1;
    private static short LEFT       = 0;
    private static short RIGHT      = 1;
    private static short UP         = 2;
    private static short DOWN       = 3;
    /**
     * Returned by getNextAvailableLane when no lane fits. A lane found by the search is never
     * negative, because the search stops below zero, so -99 cannot be a real lane.
     */
    private static short ERROR_CONDITION      = -99;

    /**
     * Start value of the search's last-lane marker, far enough away that the first lane met never
     * counts as a gap; setToolTip also uses its negative as an unset label position.
     */
    private static int LARGE_OUT_OF_BOUNDS_VALUE = 999999;

    /**
     * Written by mouseMoved on the event thread and read by the hover thread; prevMouseLoc is the
     * location seen on the previous poll.
     */
    private Point currMouseLoc;
    private Point prevMouseLoc;

    /**
     * The hover thread; dispose drops this reference and sets done so that run leaves its loop.
     */
    protected Thread thread;

    private boolean done  = false;

   /**
    * Registers with the model through setModel and sizes the bound arrays from the model's row and
    * column counts. The hover thread is started last, after the fields that run reads have been
    * set.
    */
   public Graph(GraphModel model) {
       this.setModel(model);
       this.stateBounds = new Rectangle[model.getRowNum()][model.getColumnNum()];
       this.stateEntryPoints = new int[model.getRowNum()][model.getColumnNum()];
       this.transBounds = new Hashtable();
       this.setOpaque(false);
       this.addMouseListener(this);
       this.addMouseMotionListener(this);
       // Initial size; paintComponent creates its offscreen image at the current size and later
       // enlarges the component to fit the layout.
       this.setSize(600,400);

       this.repaint();
       startThread();

   }

    /**
     * Runs this component's run method at minimum priority so hover polling does not compete with
     * painting; the constructor calls it once.
     */
    protected void startThread() {

        thread  = new Thread(this); //since we implement Runnable
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();                        
    }

   /**
    * Detaches this component from mouse events and from its model, then releases state through
    * dispose. It must run before dispose, because dispose nulls dataModel.
    */
   public void cleanup() {

       this.removeMouseListener(this);
       this.removeMouseMotionListener(this);
       
       this.dataModel.removeGraphModelListener(this);
       dispose();

   }

    /**
     * Stops the hover thread by setting done, which run checks after each 5 ms sleep, then drops
     * the layout and selection state. paintComponent and the mouse handlers dereference dataModel
     * and these tables, so the component cannot be painted or used after this.
     */
    public void dispose() {

        done            = true;        
        thread          = null;
        currMouseLoc    = null;
        prevMouseLoc    = null;
        dataModel       = null;
        stateBounds     = null;
        stateEntryPoints= null;
        transBounds.clear();
        transBounds     = null;
                        
        currState       = null;
        currStateCoord  = null;
        currStateName   = null;  
        
        currTrans       = null;
        currTransSrc    = null;
        currTransDest   = null;
        currTransName   = null;  
        
        listenerList    = null;
        lastState       = null;

        horizontalLanes.clear();
        horizontalLanes = null;
        verticalLanes.clear();
        verticalLanes   = null;                
        
    }

   /**
     * Sets the current data model for the <code>Graph</code>.
     *
     * @param model the GraphModel to use as the data model
     */
    public void setModel(GraphModel model) {

        // Setting the same model again does nothing. A new model takes over the listener
        // registration from the old one, and the bound arrays are reallocated to its row and
        // column count. A null model is rejected.
        GraphModel oldModel = dataModel;
        if (model != null) {
            if (model != oldModel) {
                if (oldModel != null) {
                    oldModel.removeGraphModelListener(this);
                }
                this.dataModel = model;
                // The arrays must match the model's dimensions, because drawing and hit-testing
                // index them by row and column.
                stateBounds    = new Rectangle[dataModel.getRowNum()][dataModel.getColumnNum()];
                stateEntryPoints = new int[dataModel.getRowNum()][dataModel.getColumnNum()];

                // register listener
                model.addGraphModelListener(this);
            }
        } else {
            throw new IllegalArgumentException("Cannot set a null GraphModel");            
        }
    }

   public GraphModel getModel() {
        return this.dataModel;
    }

   /**
    * Row/column of the selected state (x is the row), or null when no state is selected.
    */
   public Point getCurrentStateLocation() {
    	return currStateCoord;
    }

    /**
     * Source and destination of the selected transition as row/column Points, or null when no
     * transition is selected.
     */
    public Point getCurrentTransitionSource() {
    	return currTransSrc;
    }

    public Point getCurrentTransitionDestination() {
    	return currTransDest;
    }
   
    public String getCurrentStateName() {
    	return currStateName;
    }
    
    public String getCurrentTransitionName() {
    	return currTransName;
    }

    public Color getBGColor() {
    	return bg;
    }
    
    public void setBGColor( Color c ) {
    	this.bg = c;
    }
    
    public Color getTransitionColor() {
    	return transitionColor;
    }
    
    public void setTransitionColor( Color c ) {
    	this.transitionColor = c;
    }
   
    /**
     * Drops both selections and repaints synchronously through paintComponent. getGraphics returns
     * null while the component is not displayable, and then only the fields change.
     */
    public void clearSelections() {

    	this.currState = null;
	    this.currStateCoord = null;
	    this.currStateName = null;  
	    
	    this.currTrans = null;
	    this.currTransSrc = null;
	    this.currTransDest = null;
	    this.currTransName = null;
	    
	    Graphics g = getGraphics();
	    if (g != null) {
	        paintComponent(g);
	    }
    }
    
   /**
    * Selects the state at the given row/column Point (x is the row), using the bounds from the
    * last paint. It fires a selection event with id 2, as for a single click, and repaints at
    * once. If no state was laid out in that cell, nothing happens.
    */
   public void selectState( Point statePnt ) {
	    Point selectedStateCoord =  null;
	    Rectangle selectedStateBounds =  null;
    	
    	selectedStateCoord =  statePnt;
    	
        selectedStateBounds =  stateBounds[selectedStateCoord.x][selectedStateCoord.y];

	       if( selectedStateBounds != null ) {	        	
	           this.currState = selectedStateBounds;
	           this.currStateName = this.dataModel.getStateName(selectedStateCoord.x,selectedStateCoord.y);			        	
	           // A copy is kept, so later changes to the caller's Point do not move the selection.
	           this.currStateCoord = new Point(selectedStateCoord);
	           
	           this.currTrans = null;
	           this.currTransSrc = null;
	           this.currTransDest = null;
	           this.currTransName = null;
			             
	           // Notify listeners (2 = single click)
		        GraphComponentEvent ce =
		            new GraphComponentEvent(this, 2,
		            							  getCurrentStateLocation()  );
		        fireGraphSelected(ce);
		     					      
				 // Paints synchronously instead of through repaint, so the red outline is drawn
				 // before this method returns.
				 this.paintComponent( this.getGraphics() );			 
	        }	
   }
   
   /**
    * Finds the transBounds entry whose key matches the given source and destination row/column
    * Points and selects it. It then fires a selection event with id 2 and schedules a repaint.
    * Nothing happens if that pair was not drawn in the last paint.
    */
   public void selectTransition( Point stateSrcCoord, Point stateDstCoord) {

	    int x1 = 0;
	    int y1 = 0;
	    int x2 = 0;
	    int y2 = 0;
	    String str   = null;
	    String strX1 = null;
	    String strY1 = null;
	    String strX2 = null;
	    String strY2 = null;
	    Rectangle r = null;
	   
	    Point selectedStateSrcCoord =  stateSrcCoord;
	    Point selectedStateDstCoord =  stateDstCoord;

       // Each key is parsed back into four numbers. For "1,2:0,3" the text before ':' gives row 1,
       // column 2 for the source, and the rest gives row 0, column 3 for the destination.
       Enumeration keys = transBounds.keys();
       while (keys.hasMoreElements()) {
           str = (String) keys.nextElement();
           r   = (Rectangle) transBounds.get(str);
           // y1 first holds the index of ':' and then of ',' before it is reused for the parsed
           // source column.
           y1  = str.indexOf(":");
           strX1 = str.substring(0,y1);
           strX2 = str.substring(y1 + 1);
           y1  = strX1.indexOf(",");
           strY1 = strX1.substring(y1 + 1);
           strX1 = strX1.substring(0,y1);
           x1  = Integer.parseInt(strX1);
           y1  = Integer.parseInt(strY1);
           y2  = strX2.indexOf(",");
           strY2 = strX2.substring(y2 + 1);
           strX2 = strX2.substring(0,y2);
           x2  = Integer.parseInt(strX2);
           y2  = Integer.parseInt(strY2);

           if( (x1 == selectedStateSrcCoord.x) && (y1 ==  selectedStateSrcCoord.y) && (x2 == selectedStateDstCoord.x) && (y2 == selectedStateDstCoord.y) ) {                
               this.currTrans = r;
               // Unlike selectState, the caller's Point objects are stored as given, so the
               // getters return those same objects.
               this.currTransSrc = stateSrcCoord;
               this.currTransDest = stateDstCoord;
               this.currTransName  = this.dataModel.getTransitionName(stateSrcCoord,stateDstCoord);
               this.currState  = null;
               this.currStateName  = null;
               this.currStateCoord  = null;
            
	           // Notify listeners (2 = single click)
		        GraphComponentEvent ce =
		            new GraphComponentEvent(this, 2,
		            									getCurrentTransitionSource(),
		            									getCurrentTransitionDestination() );
		        fireGraphSelected(ce);
		        
				repaint();
				
				// Keys are unique per source and destination pair, so at most one entry can match.
				break;
           }
       }
   	
   }
   
   
    /**
     * Model listener callback: any change drops the selection, whose row/column and bounds may no
     * longer match the model, and repaints.
     */
    public void dataChanged() {
    	
        this.clearSelections();
        
    }

    /**
     * Draws the icons of one column and records each state's center and half-extents in
     * stateBounds. It also counts each outgoing connection into its destination's stateEntryPoints
     * slot. When a state has more outgoing connections than its icon width divided by the lane
     * pitch, the box is widened on all four sides with bands in the transition colour.
     */
    private void drawColumn(Graphics g, int col) {

        int xcoord = 0;
        int ycoord = 0;
        int halfHeight = 0;
        int halfWidth = 0;
        int rowNum = this.dataModel.getRowNum();
        ImageIcon li = null;
        int noOfTrans = 0;
        g.setColor(this.transitionColor);
        for(int iCnt = 0;  iCnt < rowNum; iCnt++) {
            if(this.dataModel.getStateName(iCnt,col) == null) {
                continue;
            }
            // At the starting sizes, row 0 gets y = 110 - 55 = 55 and column 0 gets x = 110 + 30 =
            // 140; column 0 is shifted by a full pitch, which leaves the left margin free of
            // states.
            ycoord = (int) (((double) iCnt + 1.0) * this.ROW_HEIGHT) - this.ROW_HEIGHT/2;
            xcoord = (col + 1) * this.COLUMN_WIDTH + (col + 1)*this.COLUMN_XGAP;

            // The model must return an icon for every named cell; the icon's size sets the box.
            li = this.dataModel.getStateIcon(iCnt,col);
            halfWidth = li.getIconWidth()/2;
            halfHeight = li.getIconHeight()/2;

            g.drawImage(li.getImage(),xcoord - halfWidth, ycoord - halfHeight , this.imageBackground,this);
            Point[] paTrans =  this.dataModel.getConnectionInfo(new Point(iCnt,col));
            int extraSize = 0;
            if(paTrans != null) {
                int acceptable = li.getIconWidth()/ LANE_SEPARATION_WIDTH;
                // The connection array may be longer than needed; counting stops at its first null
                // entry.
                for(noOfTrans = 0 ;noOfTrans < paTrans.length && paTrans[noOfTrans] != null; noOfTrans++) {
                   this.stateEntryPoints[paTrans[noOfTrans].x][paTrans[noOfTrans].y]++;
                }
                // Example: a 32-pixel icon gives acceptable = 5; with 9 connections, extraSize =
                // (9 - 5) / 2 * 6 = 12, so each half-extent grows by 12 pixels.
                if(noOfTrans > acceptable) {
                    extraSize = ((noOfTrans - acceptable)/2)*LANE_SEPARATION_WIDTH;
                    g.fillRect(xcoord - halfWidth,ycoord - halfHeight - extraSize,halfWidth *2, extraSize);
                    g.fillRect(xcoord - halfWidth,ycoord + halfHeight,halfWidth *2, extraSize);
                    g.fillRect(xcoord - halfWidth - extraSize,ycoord - halfHeight - extraSize,extraSize,
                               halfHeight*2 + extraSize*2);
                    g.fillRect(xcoord + halfWidth,ycoord - halfHeight - extraSize, extraSize,
                               halfHeight*2 + extraSize*2);

                }
            }
            // Stored in the center and half-extent form that the rest of the class expects.
            this.stateBounds[iCnt][col] = new Rectangle(xcoord,ycoord,halfWidth + extraSize, halfHeight + extraSize);
        }
    }

    /**
     * Lays out and draws every state in three passes over the grid. The first pass resets the
     * incoming counts and runs drawColumn for every column, which must finish before any count is
     * read, since connections can point to any column. The second pass grows boxes with more
     * incoming connections than fit and draws every outline; the third draws the names below the
     * final boxes.
     */
    private void drawStates(Graphics g) {

        int x = 0;
        int y = 0;
        int height = 0;
        int width = 0;

        for(int iRow = 0; iRow < this.dataModel.getRowNum(); iRow++) {
            for(int iCol = 0; iCol < this.dataModel.getColumnNum(); iCol++) {
                this.stateEntryPoints[iRow][iCol] = 0;
            }
        }

        for(int iCol = 0; iCol < this.dataModel.getColumnNum(); iCol++) {
            this.drawColumn(g,iCol);
        }

        // Arrowheads left from the previous pass would otherwise still push transition icons aside
        // in checkImageIntersection.
        this.triangles.removeAllElements();

        // Used later to overwrite the IMAGE to incorporate the transetion info
        for(int iCol = 0; iCol < this.dataModel.getColumnNum(); iCol++) {

            for (int iRow = 0; iRow < this.dataModel.getRowNum(); iRow++) {

                Rectangle state = this.stateBounds[iRow][iCol];
                if(state == null) {
                    continue;
                }

                x = state.x;
                y = state.y;
                width = state.width;
                height = state.height;

                // Incoming connections are compared with the half-height divided by the lane
                // pitch. Example: a half-height of 16 gives acceptable = 2, and 6 incoming give
                // extraSize = (6 - 2) / 2 * 6 = 12, so the box grows by 12 on each side.
                int noOfTrans = this.stateEntryPoints[iRow][iCol];
                int acceptable = state.height/ LANE_SEPARATION_WIDTH;
                int extraSize = 0;
                if(noOfTrans > acceptable) {
                    // The added band is filled in the background colour, and the outline below is
                    // then drawn around the grown box.
                    g.setColor(this.bg);
                    extraSize = ((noOfTrans - acceptable)/2)*LANE_SEPARATION_WIDTH;
                    g.fillRect(x - width,y - height - extraSize,width *2, extraSize);
                    g.fillRect(x - width,y + height,width *2, extraSize);
                    g.fillRect(x - width - extraSize,y - height - extraSize,extraSize,
                               height*2 + extraSize*2);
                    g.fillRect(x + width,y - height - extraSize, extraSize,
                               height*2 + extraSize*2);
                    // The grown box must be written back: drawTransitions reads these bounds to
                    // place line ends, and eliminateStateCrossingLanes tests lanes against them.
                    state = this.stateBounds[iRow][iCol] =
                    new Rectangle(x, y,width + extraSize, height + extraSize);
                }
                g.setColor(this.transitionColor);

                g.drawRect(state.x - state.width, state.y - state.height,2*state.width, 2*state.height);

            } // For row
        }// For col

        for(int iCol = 0; iCol < this.dataModel.getColumnNum(); iCol++) {

            for (int iRow = 0; iRow < this.dataModel.getRowNum(); iRow++) {
                Rectangle state = this.stateBounds[iRow][iCol];

                if(state == null) {
                    continue;
                }

                x = state.x;
                y = state.y;
                width = state.width;
                height = state.height;
                String strLine  = this.dataModel.getStateName(iRow,iCol);

                if(strLine != null) {
                    int len = strLine.length();
                    // The name is cut to as many characters as wide 'W' glyphs fit across the box.
                    // Example: a half-width of 16 with a 6-pixel 'W' gives 32 / 6 = 5, so
                    // "Approved" is drawn as "Appro..".
                    int maxvalue = (2*width)/(g.getFontMetrics().charWidth('W'));
                    String strDisplay = strLine.substring(0,(maxvalue > len ? len : maxvalue));

                    if(len > maxvalue) {
                        strDisplay = strDisplay + "..";
                    }

                    // Drawn from the box's left edge with its baseline 12 pixels below the bottom
                    // edge; setToolTip's state test covers the 11 pixels below the bottom edge.
                    g.drawString(strDisplay,x - width, y + height + this.IMAGE_NAME_SEPARATION_WIDTH);

                }
            } // For row
        }// For col
        g.setColor(this.bg);
     return;
    }

    /** Returns true of all transition are drawn else false which means lanes are no more
     */
    private boolean drawTransitions(Graphics g) {

        // Routes every connection in column-major order. Each source exits from its right edge
        // near its center height, shifted by one lane pitch per connection, and each destination
        // is entered at its left edge. On the first route drawLine cannot place, the cell sizes
        // have already grown and paintComponent restarts the pass. Each placed route's icon
        // rectangle goes into transBounds.
        int srcXCoord = 0;
        int srcYCoord = 0;
        int startYUp = 0;
        int startYDown = 0;
        int srcT      = 0;
        int destXCoord = 0;
        int destYCoord = 0;
        Rectangle stateRect = null;
        int trans = 0;
        ImageIcon li;
        for(int iCol = 0; iCol < this.dataModel.getColumnNum(); iCol++) {

            for (int iRow = 0; iRow < this.dataModel.getRowNum(); iRow++) {

                // Get data

                Point[] destinations =  this.dataModel.getConnectionInfo(new Point(iRow,iCol));

                // if there is no transition for this state
                if (destinations == null) {
                    continue;
                }

                // Source exit: the right edge of the box, at the height of its center.
                srcXCoord = this.stateBounds[iRow][iCol].x + this.stateBounds[iRow][iCol].width;
                srcYCoord = this.stateBounds[iRow][iCol].y;
                // srcT is how many lanes fit along the full box height, and startYUp and
                // startYDown each start at half of it. Upward and same-row exits begin highest
                // above the center and step down; downward exits begin lowest below it and step
                // up. Example: a half-height of 16 gives srcT = 32 / 6 = 5, so the first same-row
                // exit lies 12 pixels above the center and the next lies 6 above.
                srcT = this.stateBounds[iRow][iCol].height*2/ LANE_SEPARATION_WIDTH;
                // Counts the connections up to the first null entry; the loop has an empty body.
                for(trans =0 ;trans < destinations.length && destinations[trans] != null; trans++) ;
                startYUp = srcT/2;
                startYDown = srcT/2;

                for (int dest = 0; dest < trans; dest++) { // For every transition of this state

                    stateRect = this.stateBounds[destinations[dest].x][destinations[dest].y];
                    destXCoord = stateRect.x - stateRect.width;
                    destYCoord = stateRect.y;
                    li         = this.dataModel.getTransitionIcon(new Point(iRow,iCol) ,destinations[dest]);
                    String strTransitionName  = this.dataModel.getTransitionName(new Point(iRow,iCol),destinations[dest]);
                    Rectangle transRec = null;
                    // Same height: both ends use the same lane y, so drawLine takes its straight
                    // horizontal branch. startYUp keeps decreasing past zero, placing later exits
                    // below the center.
                    if(srcYCoord == destYCoord) {
                        int laneY = srcYCoord - (startYUp--)*this.LANE_SEPARATION_WIDTH;
                        transRec = this.drawLine(g, srcXCoord, laneY , destXCoord,
                                                  laneY , li,strTransitionName);

                    }
                    else {

                        // Entries are spread up from the destination's bottom edge by one pitch
                        // per remaining incoming count, and the post-decrement gives the next
                        // entry a lower slot. Example: center 165, half-height 16 and 3 incoming
                        // give entries at 181 - 18 = 163, then 169, then 175.
                        int destYBottom = this.stateBounds[destinations[dest].x][destinations[dest].y].y +
                                          this.stateBounds[destinations[dest].x][destinations[dest].y].height;
                        destYBottom = destYBottom - this.stateEntryPoints[destinations[dest].x][destinations[dest].y]--*
                                      this.LANE_SEPARATION_WIDTH;
                        // A source lower than its entry point exits above its center using
                        // startYUp; otherwise it exits below its center using startYDown.
                        if(srcYCoord > destYBottom) {
                         transRec = this.drawLine(g, srcXCoord, srcYCoord - (startYUp--)*this.LANE_SEPARATION_WIDTH , destXCoord,
                                                  destYBottom , li,strTransitionName);
                        }
                        else {
                         transRec = this.drawLine(g, srcXCoord, srcYCoord + (startYDown--)*this.LANE_SEPARATION_WIDTH , destXCoord,
                                                  destYBottom , li,strTransitionName);

                        }
                    }
                    // A null means a lane search failed and already enlarged the cell sizes; the
                    // caller clears the image and starts over.
                    if(transRec == null) {
                        return false;
                    }

                    // This key format must match the parsing in selectTransition,
                    // setTransitionInfo and setToolTip.
                    this.transBounds.put(iRow+","+iCol+":"+destinations[dest].x+","+destinations[dest].y,transRec);
                    String[] paInfo = this.dataModel.getCommandInfo(new Point(iRow,iCol),destinations[dest]);
                    if(paInfo != null) {
                        // The red dot sits just off the destination box's top-right corner: x =
                        // right edge - 6, y = top edge - 6.
                        int xCor = this.stateBounds[destinations[dest].x][destinations[dest].y].x +
                                   this.stateBounds[destinations[dest].x][destinations[dest].y].width -
                                   this.SPECIAL_STATE_INDICATOR_WIDTH;
                        int yCor = this.stateBounds[destinations[dest].x][destinations[dest].y].y -
                                   this.stateBounds[destinations[dest].x][destinations[dest].y].height -
                                   this.SPECIAL_STATE_INDICATOR_HEIGHT;
                        g.setColor(Color.red);
                        g.fillOval(xCor,yCor,this.SPECIAL_STATE_INDICATOR_WIDTH,this.SPECIAL_STATE_INDICATOR_HEIGHT);
                        g.setColor(transitionColor);
                        // The dot's corner is the key, so two transitions into the same
                        // destination share one entry, and the later one's lines replace the
                        // earlier one's.
                        this.commandInfo.put(xCor+","+yCor,paInfo);

                    }
                }
            } // For row
        }

     return true;
    }

    /**
     * Searches the lane map one pixel at a time from value in the given direction and returns the
     * first free lane, marking it taken. It accepts only lanes that continue the run next to the
     * start, and fails if two lanes met in turn are more than one pitch apart. It also fails when
     * it passes zero, or the layout edge for RIGHT and DOWN. On failure it adds 40 to both cell
     * sizes and returns ERROR_CONDITION, so the layout is redone with more room.
     */
    private int getNextAvailableLane(int value, int direction) {
        int startLane = value;
        int endLane = 0;
        Boolean val = null;
        // Layout extents used as search limits; cHeight holds the layout width, (columns + 1)
        // times the column pitch.
        int rHeight = this.dataModel.getRowNum()*this.ROW_HEIGHT;
        int cHeight = (this.dataModel.getColumnNum() + 1)*
                      (this.COLUMN_WIDTH + this.COLUMN_XGAP);
        short lane = (direction == this.LEFT || direction == this.RIGHT ? this.VERTICAL : this.HORIZONTAL);

        // The start itself is skipped, so a lane at exactly value is never returned.
        if( (direction == this.RIGHT ) || (direction == this.DOWN) ) {
            endLane = LARGE_OUT_OF_BOUNDS_VALUE;
            startLane++;
        }
        else {
            endLane = -LARGE_OUT_OF_BOUNDS_VALUE;
            startLane--;
        }
        while(true) {
            // LEFT and UP searches stop only below zero; RIGHT and DOWN searches also stop past
            // the layout extent.
            if(startLane < 0) {
                break;
            }
            else if( (direction == this.RIGHT) && ((startLane > cHeight))) {
                break;
            }
            else if((direction == this.DOWN) && ((startLane > rHeight))) {
                break;
             }
            if(lane == this.VERTICAL) {
                val = (Boolean) this.verticalLanes.get(startLane + "");
            }
            else {
                val = (Boolean) this.horizontalLanes.get(startLane + "");
            }

            // Coordinates between lanes and removed lanes have no entry and are stepped over.
            if(val != null) { // only if there is lane
                if(!val.booleanValue()) { // if Available is true
                    // Check whether there is any space for button/trangle
                    if( (direction == this.RIGHT ) || (direction == this.DOWN) ) {
                        // endLane starts at the far marker, so this test can only fail after an
                        // occupied lane has been met. Example searching RIGHT: with 156 taken and
                        // 162 free, 162 - 156 = 6 passes and 162 is returned. With 162 taken and
                        // lanes 168 to 198 removed, a free lane at 204 fails on its 42-pixel gap.
                        if(startLane - endLane > LANE_SEPARATION_WIDTH) {
                            this.COLUMN_WIDTH = this.COLUMN_WIDTH + 40;
                            this.ROW_HEIGHT = this.ROW_HEIGHT + 40;
                            return ERROR_CONDITION;

                        }
                    }
                    else {
                        if(endLane - startLane > LANE_SEPARATION_WIDTH) {
                            this.COLUMN_WIDTH = this.COLUMN_WIDTH + 40;
                            this.ROW_HEIGHT = this.ROW_HEIGHT + 40;
                            return ERROR_CONDITION;

                        }
                    }

                    // Marks the lane taken so later routes in this pass skip it; setLaneInfo frees
                    // it again on the next pass.
                    if(lane == this.VERTICAL) {
                        this.verticalLanes.put(startLane + "",new Boolean(true));
                    }
                    else {
                        this.horizontalLanes.put(startLane + "",new Boolean(true));
                    }

                    return startLane;
                }

                // Not availablr check for space
                if( (direction == this.RIGHT) || (direction == this.DOWN) ) {
                    // An occupied lane gets the same gap test, then becomes the new marker so the
                    // search can continue past it.
                    if(startLane - endLane > LANE_SEPARATION_WIDTH) {
                        this.COLUMN_WIDTH = this.COLUMN_WIDTH + 40;
                        this.ROW_HEIGHT = this.ROW_HEIGHT + 40;
                        return ERROR_CONDITION;
                     }
                }
                else {
                    if(endLane - startLane > LANE_SEPARATION_WIDTH) {
                        this.COLUMN_WIDTH = this.COLUMN_WIDTH + 40;
                        this.ROW_HEIGHT = this.ROW_HEIGHT + 40;
                        return ERROR_CONDITION;
                    }
                }
                endLane = startLane;


            }

             if((direction == this.RIGHT) || (direction == this.DOWN)) {
                    startLane++;
             }
             else {
                startLane--;
             }
         }

         // Reached when the search leaves its allowed range without a usable lane.
         this.COLUMN_WIDTH = this.COLUMN_WIDTH + 40;
         this.ROW_HEIGHT = this.ROW_HEIGHT + 40;
         return ERROR_CONDITION;
    }

    /**
     * Slides a transition icon along its route segment until it overlaps no other transition icon
     * in transBounds, then repeats the slide against the bounding boxes of the drawn arrowheads.
     * It returns the new y when horizontal is true, which callers pass for vertical segments, or
     * the new x otherwise. Each step moves by the size of the overlap found. After passing the far
     * end of the segment it jumps back to its starting position and moves the other way; reaching
     * the segment's start stops the search where it is.
     */
    private int checkImageIntersection(Rectangle img, Rectangle transRect,boolean horizontal, String stateName) {
        Rectangle trans = null;
        Rectangle polyRect = null;
        Rectangle intersectionRect = null;
        int imgWidth = img.width;
        int imgHeight = img.height;
        int  xCoord = img.x;
        int  yCoord = img.y;
        // Positions to restart from once the far end of the transition is reached
        int initX = xCoord;
        int initY = yCoord;
        
        boolean increase = true;
        do {
            intersectionRect = null;
            // Rebuilt each round so the test uses the shifted position.
            img = new Rectangle(xCoord, yCoord,imgWidth, imgHeight);
            for(Enumeration elements = this.transBounds.elements(); elements.hasMoreElements();) {
               trans = (Rectangle)elements.nextElement();
               if(trans.intersects(img)) {
               	intersectionRect = trans.intersection(img);
               	break;
               }
            }
            if(intersectionRect != null) {
                 if(horizontal) {
	                    // Example on a vertical segment from y 100 to 160: an icon at 150
	                    // overlapping by 14 moves to 164, past 160. The next overlap found there
	                    // sends it back to 150, and from then on it moves upwards until it lands
	                    // clear or reaches 100.
	                    if(yCoord >= transRect.y + transRect.height) {
	                        yCoord = initY;
	                        increase = false;
	                    }else if(yCoord <= transRect.y) {
	                        break;                    	
	                    }
	                    if(increase == true) {
	                        yCoord =  yCoord + intersectionRect.height;	                    	
	                    }else {
	                        yCoord =  yCoord - intersectionRect.height;	                    	                    
	                    }
	                    continue;
                } // End horizontal transition
                 if(xCoord >= transRect.x + transRect.width ) {
                    xCoord = initX;
                    increase = false;
                }else if(xCoord <= transRect.x) {
                    break;
                }
                if(increase == true) {
                    xCoord =  xCoord + intersectionRect.width;	                    	
                }else {
                    xCoord =  xCoord - intersectionRect.width;	                    	                    
                }
	            continue;

            }
        }while(intersectionRect != null);

        //Now check for intersection with polygon
         increase = true;
     // The second slide starts wherever the first ended, moving forwards again, and tests only the
     // triangles' bounding boxes.
     do {
            intersectionRect = null;
            img = new Rectangle(xCoord, yCoord,imgWidth, imgHeight);
         for(Enumeration elements = this.triangles.elements(); elements.hasMoreElements();) {
           polyRect = ((Polygon)elements.nextElement()).getBounds();
           if(polyRect.intersects(img)) {
               intersectionRect = polyRect.intersection(img);
                break;
           }
        }
            if(intersectionRect != null) {
                 if(horizontal) {
	                    if(yCoord >= transRect.y + transRect.height) {
	                        yCoord = initY;
	                        increase = false;
	                    }else if(yCoord <= transRect.y) {
	                        break;                    	
	                    }

	                    if(increase == true) {
	                        yCoord =  yCoord + intersectionRect.height;	                    	
	                    }else {
	                        yCoord =  yCoord - intersectionRect.height;	                    	                    
	                    }
	                    continue;
                } // End horizontal transition
                if(xCoord >= transRect.x + transRect.width ) {
                    xCoord = initX;
                    increase = false;
                }else if(xCoord <= transRect.x) {
                    break;
                }
                if(increase == true) {
                    xCoord =  xCoord + intersectionRect.width;	                    	
                }else {
                    xCoord =  xCoord - intersectionRect.width;	                    	                    
                }
                continue;
            }
        }while(intersectionRect != null);

        return (horizontal ? yCoord : xCoord);
    }

    /**
     * Draws one route from the source exit (xOrg, yOrg) to the destination entry (xDest, yDest) as
     * filled one-pixel rectangles. It adds an arrowhead to triangles, draws the transition icon or
     * a dummy oval beside the arrow, and returns the icon's rectangle. Forward routes are drawn
     * only when the model's forward flag is set, backward ones only with its backward flag.
     * Returns null when a lane search fails.
     */
    private Rectangle drawLine(Graphics g, int xOrg, int yOrg, int xDest, int yDest,
                                      ImageIcon li,String transitionName) {

        int xCoord = 0;
        int yCoord = 0;
        int width;
        int height;
        int intersection = 0;

        // Filled once at the end, so a branch that adds no points draws no arrowhead.
        Polygon polyGon = new Polygon();
        if(li != null) {
            width = li.getIconWidth();
            height = li.getIconHeight();
        }
        else {
            width = this.DUMMY_TRANSITION_WIDTH;
            height = this.DUMMY_TRANSITION_HEIGHT;
        }
        g.setColor(this.transitionColor);
        // Straight case: drawTransitions passes equal heights for states in the same row.
        if(yOrg == yDest) { // Drawing a line horizontally

            if(xDest > xOrg) {
                if(dataModel.getForwardFlag() == false) {
                     // Nothing to do
                }
                else {
                    // Adjacent columns get a direct segment with the arrow at its midpoint
                    // pointing right and the icon just left of it. Example: xOrg 156 and xDest 264
                    // differ by 108, within the 140-pixel pitch, so the arrow tip is at (156 +
                    // 264) / 2 + 5 = 215.
                    if(xDest - xOrg <= this.COLUMN_WIDTH + this.COLUMN_XGAP) {
                        // The height works out to TRANSITION_WIDTH because yDest equals yOrg here.
                        g.fillRect(xOrg,yOrg - this.TRANSITION_WIDTH,xDest - xOrg,
                                   yDest - yOrg + this.TRANSITION_WIDTH);

                        polyGon.addPoint((xDest + xOrg)/2 + this.ARROW_SIZE,yDest - this.TRANSITION_WIDTH);
                        polyGon.addPoint((xDest + xOrg)/2,yOrg - this.ARROW_SIZE -
                                         this.TRANSITION_WIDTH);
                        polyGon.addPoint((xDest + xOrg)/2 ,yOrg + this.ARROW_SIZE -
                                         this.TRANSITION_WIDTH);

                        this.triangles.addElement(polyGon);

                        xCoord = (xDest + xOrg)/2 - width ;
                        yCoord = yDest - height/2 - this.TRANSITION_WIDTH/2;
                        if(li != null) {
                            g.drawImage(li.getImage(),xCoord, yCoord,this);
                        }
                        else {
                            g.fillOval(xCoord, yCoord,width,height);
                        }

                    }
                    else {
                        // Longer forward route: out to the nearest free vertical lane on the
                        // right, then down to a free horizontal lane below. From there it goes
                        // across to a free vertical lane left of the destination, up to the entry
                        // height and right into the destination.
                        intersection = this.getNextAvailableLane(xOrg,this.RIGHT);
                        if(intersection == this.ERROR_CONDITION) {
                            return null;
                        }
                        g.fillRect(xOrg,yOrg - this.TRANSITION_WIDTH,intersection - xOrg,
                                   this.TRANSITION_WIDTH);
                        xOrg = intersection ;
                        int perpLine = this.ERROR_CONDITION;
                        if(yOrg > 0) {
                            perpLine = this.getNextAvailableLane(yOrg,this.DOWN);
                            if(perpLine == this.ERROR_CONDITION) {
                                return null;
                            }
                            g.fillRect(xOrg, yOrg, this.TRANSITION_WIDTH, perpLine - yOrg);
                         }

                        intersection = this.getNextAvailableLane(xDest,this.LEFT);
                        if(intersection == this.ERROR_CONDITION) {
                            return null;
                        }

                        g.fillRect(xOrg,perpLine, intersection - xOrg, this.TRANSITION_WIDTH);
                        g.fillRect(intersection,yDest, this.TRANSITION_WIDTH, perpLine - yDest);
                        g.fillRect(intersection,yDest,xDest - intersection, this.TRANSITION_WIDTH);
                        // The arrow sits at the middle of the lower horizontal run and points
                        // right; the icon is placed left of it and then slid along that run away
                        // from other icons and arrows.
                        polyGon.addPoint(intersection + (xOrg - intersection)/2, perpLine );
                        polyGon.addPoint(intersection + (xOrg - intersection)/2 - this.ARROW_SIZE,
                                         perpLine + this.ARROW_SIZE + this.TRANSITION_WIDTH/2);
                        polyGon.addPoint(intersection + (xOrg - intersection)/2 - this.ARROW_SIZE,
                                         perpLine - this.ARROW_SIZE - this.TRANSITION_WIDTH/2);

                        this.triangles.addElement(polyGon);

                        xCoord = intersection + (xOrg - intersection)/2 - width;
                        yCoord = perpLine - height/2;
                        xCoord = this.checkImageIntersection(new Rectangle(xCoord,yCoord,width,height),
                                                             new Rectangle(xOrg, yDest - perpLine,
                                                                           intersection - xOrg,
                                                                           this.TRANSITION_WIDTH),
                                                             false,transitionName);

                        if(li != null) {
                            g.drawImage(li.getImage(),xCoord, yCoord,this);
                        }
                        else {
                            g.fillOval(xCoord,yCoord,width,height);
                         }
                    }
                } // else
            }
            else {
                // Backward route in one row, also taken by a state connected to itself, whose
                // entry lies left of its exit. It goes right to a free vertical lane, up to a free
                // horizontal lane above, and left to a free vertical lane before the destination.
                // It then goes down to the entry height and right into the destination, with the
                // arrow on the upper run pointing left.
                if(dataModel.getBackwardFlag() == false) {
                 // Nothing to do
                }
                else {
                     intersection = this.getNextAvailableLane(xOrg,this.RIGHT);
                    if(intersection == this.ERROR_CONDITION) {
                        return null;
                    }
                    g.fillRect(xOrg,yOrg - this.TRANSITION_WIDTH,intersection - xOrg,
                               this.TRANSITION_WIDTH);
                    // outLane keeps the first vertical lane, because intersection is reused for
                    // the lane near the destination.
                    int outLane = intersection;

                    int perpLine = this.ERROR_CONDITION;
                       if(yOrg > 0) {
                        perpLine = this.getNextAvailableLane(yOrg,this.UP);
                        if(perpLine == this.ERROR_CONDITION) {
                            return null;
                        }
                        g.fillRect(intersection, perpLine, this.TRANSITION_WIDTH, yOrg - perpLine);
                     }


                    intersection = this.getNextAvailableLane(xDest,this.LEFT);
                    if(intersection == this.ERROR_CONDITION) {
                        return null;
                    }

                    g.fillRect(intersection,perpLine, outLane - intersection, this.TRANSITION_WIDTH);
                    g.fillRect(intersection,perpLine, this.TRANSITION_WIDTH, yDest - perpLine);
                    g.fillRect(intersection,yDest,xDest - intersection, this.TRANSITION_WIDTH);
                    polyGon.addPoint(intersection + (outLane - intersection)/2, perpLine );
                    polyGon.addPoint(intersection + (outLane - intersection)/2 + this.ARROW_SIZE,
                                     perpLine + this.ARROW_SIZE + this.TRANSITION_WIDTH/2);
                    polyGon.addPoint(intersection + (outLane - intersection)/2 + this.ARROW_SIZE,
                                     perpLine - this.ARROW_SIZE - this.TRANSITION_WIDTH/2);

                    this.triangles.addElement(polyGon);
                    // The icon starts 5 pixels right of the arrow tip before being slid along the
                    // upper run.
                    xCoord = intersection + (outLane - intersection)/2 + this.ARROW_SIZE;
                    yCoord = perpLine - height/2;

                    xCoord = this.checkImageIntersection(new Rectangle(xCoord,yCoord,width,height),
                                                         new Rectangle(intersection, yDest - perpLine,
                                                                       outLane - intersection,
                                                                       this.TRANSITION_WIDTH),
                                                         false,transitionName);
                    if(li != null) {
                        g.drawImage(li.getImage(),xCoord, yCoord,this);
                    }
                    else {
                        g.fillOval(xCoord,yCoord,width,height);
                     }

                } // else
            }
        }
        else if(yOrg > yDest) { // y origin is greater than destination

                        // Source below its entry point and to the right of the destination: a
                        // backward route.
                        if(xOrg > xDest) {   // Origin is right to the destination
                            // Far apart: the route goes right to a free lane, up to the nearest
                            // free horizontal lane above the exit, and left to a lane before the
                            // destination. It then goes up the rest of the way to the entry height
                            // and right into the destination. Arrow and icon sit on that last
                            // vertical run, the arrow pointing up and the icon sliding along y.
                            if(xOrg - xDest > this.STATE_XGAP) {
                                if(this.dataModel.getBackwardFlag() == false) {
                                     // Nothing to do
                                }
                                else {
                                    intersection = this.getNextAvailableLane(xOrg,this.RIGHT);
                                    if(intersection == this.ERROR_CONDITION) {
                                        return null;
                                    }

                                    g.fillRect(xOrg,yOrg - this.TRANSITION_WIDTH,intersection - xOrg,
                                               this.TRANSITION_WIDTH);
                                    int outLane = intersection;

                                    int perpLine = this.ERROR_CONDITION;
                                       if(yOrg > 0) {
                                        perpLine = this.getNextAvailableLane(yOrg,this.UP);
                                        if(perpLine == this.ERROR_CONDITION) {
                                            return null;
                                        }
                                        g.fillRect(intersection, perpLine, this.TRANSITION_WIDTH, yOrg - perpLine);
                                     }


                                    intersection = this.getNextAvailableLane(xDest,this.LEFT);
                                    if(intersection == this.ERROR_CONDITION) {
                                        return null;
                                    }

                                    if(xOrg > xDest) {
                                        g.fillRect(intersection,perpLine, outLane - intersection, this.TRANSITION_WIDTH);
                                    }
                                    else {
                                        g.fillRect(outLane,perpLine, intersection - outLane, this.TRANSITION_WIDTH);
                                    }
                                    g.fillRect(intersection,yDest, this.TRANSITION_WIDTH, perpLine - yDest);
                                    g.fillRect(intersection,yDest,xDest - intersection, this.TRANSITION_WIDTH);
                                    polyGon.addPoint(intersection, perpLine - (perpLine - yDest)/2 - height);
                                    polyGon.addPoint(intersection + this.ARROW_SIZE + this.TRANSITION_WIDTH/2,
                                                     perpLine - (perpLine - yDest)/2 + this.ARROW_SIZE - height);
                                    polyGon.addPoint(intersection - this.ARROW_SIZE - this.TRANSITION_WIDTH/2,
                                                     perpLine - (perpLine - yDest)/2 + this.ARROW_SIZE - height);
                                    this.triangles.addElement(polyGon);


                                    xCoord = intersection - width/2;
                                    yCoord = perpLine - (perpLine - yDest)/2 + this.ARROW_SIZE - height;

                                    yCoord = this.checkImageIntersection(new Rectangle(xCoord,yCoord,width,height),
                                                                         new Rectangle(intersection, yDest,
                                                                                       this.TRANSITION_WIDTH,
                                                                                       perpLine - yDest),
                                                                         true,transitionName);
                                    if(li != null) {
                                        g.drawImage(li.getImage(),xCoord, yCoord,this);
                                    }
                                    else {
                                        g.fillOval(xCoord,yCoord,width,height);
                                     }

                                }
                            }
                            else { // State are very closed
                                // Close together: the entry run at the destination's height starts
                                // COLUMN_XGAP right of the entry point and reaches a free vertical
                                // lane further right. The route then goes down to just below the
                                // exit and back left to it, with an upward arrow on the vertical
                                // run.
                                if(this.dataModel.getBackwardFlag() == false) {
                                 // Nothing to do
                                }
                                else {
                                    intersection = this.getNextAvailableLane(xDest + this.COLUMN_XGAP,this.RIGHT);
                                    if(intersection == this.ERROR_CONDITION) {
                                        return null;
                                    }
                                    g.fillRect(xDest + this.COLUMN_XGAP,yDest,intersection - xDest -COLUMN_XGAP,
                                               this.TRANSITION_WIDTH);

                                    g.fillRect(intersection,yDest + this.TRANSITION_WIDTH,
                                               this.TRANSITION_WIDTH, yOrg - yDest
                                               + this.TRANSITION_WIDTH);

                                    g.fillRect(xOrg,yOrg + this.TRANSITION_WIDTH, intersection - xOrg, this.TRANSITION_WIDTH);

                                    polyGon.addPoint(intersection,(yDest + yOrg)/2 +  height/2);
                                    polyGon.addPoint(intersection + this.ARROW_SIZE,(yDest + yOrg)/2 + this.ARROW_SIZE + height/2);
                                    polyGon.addPoint(intersection - this.ARROW_SIZE,(yDest + yOrg)/2 + this.ARROW_SIZE + height/2);
                                    this.triangles.addElement(polyGon);
                                    xCoord = intersection - width/2;
                                    // Example: yOrg 165, yDest 55 and icon height 16 give 110 + 5
                                    // + 8 + 0 = 123, placing the icon just below the arrow.
                                    yCoord = (yDest + yOrg)/2 + this.ARROW_SIZE + height/2 + this.TRANSITION_WIDTH/2;

                                    if(li != null) {
                                        g.drawImage(li.getImage(),xCoord, yCoord,this);
                                    }
                                    else {
                                        g.fillOval(xCoord,yCoord,width,height);
                                     }
                                 } // else
                            }
                        }
                        else {  // Origin is left to the destination
                              // Source below and left of the destination, going up: from the exit
                              // right to a free vertical lane left of the destination, up to the
                              // entry height, then right into the destination, with an upward
                              // arrow halfway up.
                              if(dataModel.getForwardFlag() == false) {
                                 // Nothing to do
                            }
                            else {
                                intersection = this.getNextAvailableLane(xDest,this.LEFT);
                                if(intersection == this.ERROR_CONDITION) {
                                    return null;
                                }

                                g.fillRect(intersection+this.TRANSITION_WIDTH,yDest,xDest - intersection,
                                           this.TRANSITION_WIDTH);

                                g.fillRect(intersection,yDest + this.TRANSITION_WIDTH,
                                           this.TRANSITION_WIDTH, yOrg - yDest - this.TRANSITION_WIDTH);

                                g.fillRect(xOrg,yOrg - this.TRANSITION_WIDTH, intersection - xOrg, this.TRANSITION_WIDTH);

                                polyGon.addPoint(intersection,(yDest + yOrg)/2 -  ARROW_SIZE);
                                polyGon.addPoint(intersection + ARROW_SIZE, (yDest + yOrg)/2);
                                polyGon.addPoint(intersection - ARROW_SIZE, (yDest + yOrg)/2);
                                this.triangles.addElement(polyGon);
                                xCoord = intersection - width/2;
                                yCoord = (yDest + yOrg)/2 + this.TRANSITION_WIDTH/2;
                                if(li != null) {
                                    g.drawImage(li.getImage(),xCoord, yCoord,this);
                                }
                                else {
                                    g.fillOval(xCoord,yCoord,width,height);
                                 }
                            } // else
                       }
        }
        else {

                        // Source above its entry point, right of the destination and far away.
                        // This mirrors the upward case: the route goes down to the nearest free
                        // horizontal lane below the exit, then along to the destination's lane. It
                        // ends with a downward arrow on the final vertical run and the icon slid
                        // along y.
                        if(xOrg > xDest) { // Origin is right to the destination
                            if(xOrg - xDest > this.STATE_XGAP) {
                                if(this.dataModel.getBackwardFlag() == false) {
                                 // Nothing to do
                                }
                                else {
                                    intersection = this.getNextAvailableLane(xOrg,this.RIGHT);
                                    if(intersection == this.ERROR_CONDITION) {
                                        return null;
                                    }

                                    g.fillRect(xOrg,yOrg - this.TRANSITION_WIDTH,intersection - xOrg,
                                               this.TRANSITION_WIDTH);
                                    int outLane = intersection;

                                    int perpLine = this.ERROR_CONDITION;
                                       if(yOrg > 0) {
                                        perpLine = this.getNextAvailableLane(yOrg,this.DOWN);
                                        if(perpLine == this.ERROR_CONDITION) {
                                            return null;
                                        }
                                        g.fillRect(intersection, yOrg, this.TRANSITION_WIDTH, perpLine - yOrg);
                                     }


                                    intersection = this.getNextAvailableLane(xDest,this.LEFT);
                                    if(intersection == this.ERROR_CONDITION) {
                                        return null;
                                    }

                                    if(xOrg > xDest) {
                                        g.fillRect(intersection,perpLine, outLane - intersection, this.TRANSITION_WIDTH);
                                    }
                                    else {
                                        g.fillRect(outLane,perpLine, intersection - outLane, this.TRANSITION_WIDTH);
                                    }
                                    g.fillRect(intersection,perpLine, this.TRANSITION_WIDTH, yDest - perpLine);
                                    g.fillRect(intersection,yDest,xDest - intersection, this.TRANSITION_WIDTH);
                                    polyGon.addPoint(intersection, yDest - (yDest - perpLine)/2 + height);
                                    polyGon.addPoint(intersection + this.ARROW_SIZE + this.TRANSITION_WIDTH/2,
                                                     yDest - (yDest - perpLine)/2 - this.ARROW_SIZE + height);
                                    polyGon.addPoint(intersection - this.ARROW_SIZE - this.TRANSITION_WIDTH/2,
                                                     yDest - (yDest - perpLine)/2 - this.ARROW_SIZE + height);
                                    this.triangles.addElement(polyGon);


                                    xCoord = intersection - width/2;
                                    yCoord = yDest - (yDest - perpLine)/2 - this.ARROW_SIZE;

                                    yCoord = this.checkImageIntersection(new Rectangle(xCoord,yCoord,width,height),
                                                                         new Rectangle(intersection, perpLine,
                                                                                       this.TRANSITION_WIDTH,
                                                                                       yDest - perpLine),
                                                                         true,transitionName);
                                    if(li != null) {
                                        g.drawImage(li.getImage(),xCoord, yCoord,this);
                                    }
                                    else {
                                        g.fillOval(xCoord,yCoord,width,height);
                                     }

                                }
                            }
                            else { // State are very closed
                                // Close together, going down: right from the exit to a free
                                // vertical lane, down to the entry height, and back left to
                                // COLUMN_XGAP right of the entry point, with a downward arrow;
                                // this branch is gated by the forward flag.
                                if(this.dataModel.getForwardFlag() == false) {
                                 // Nothing to do
                                }
                                else {
                                     intersection = this.getNextAvailableLane(xOrg,this.RIGHT);
                                    if(intersection == this.ERROR_CONDITION) {
                                        return null;
                                    }

                                    g.fillRect(xOrg,yOrg,intersection - xOrg,
                                               this.TRANSITION_WIDTH);

                                    g.fillRect(intersection,yOrg + this.TRANSITION_WIDTH,
                                               this.TRANSITION_WIDTH, yDest - yOrg - this.TRANSITION_WIDTH);

                                    g.fillRect(xDest + this.COLUMN_XGAP,yDest - this.TRANSITION_WIDTH, intersection - xDest - this.COLUMN_XGAP, this.TRANSITION_WIDTH);

                                    polyGon.addPoint(intersection,(yDest + yOrg)/2 -  height/2);
                                    polyGon.addPoint(intersection + this.ARROW_SIZE,(yDest + yOrg)/2 - this.ARROW_SIZE - height/2);
                                    polyGon.addPoint(intersection - this.ARROW_SIZE,(yDest + yOrg)/2 - this.ARROW_SIZE - height/2);
                                    this.triangles.addElement(polyGon);
                                    xCoord = intersection - width/2;
                                    // Example: yOrg 55, yDest 165 and icon height 16 give 110 - 5
                                    // - 16 - 8 - 0 = 81, placing the icon above the arrow.
                                    yCoord = (yDest + yOrg)/2 - this.ARROW_SIZE -height - height/2
                                    - this.TRANSITION_WIDTH/2;

                                    if(li != null) {
                                        g.drawImage(li.getImage(),xCoord, yCoord,this);
                                    }
                                    else {
                                        g.fillOval(xCoord,yCoord,width,height);
                                     }
                                 } // else
                            }
                        }
                        else {  // Origin is left to the destination
                              // Source above and left of the destination: right to the first free
                              // vertical lane after the exit, down to the entry height and right
                              // into the destination, with a downward arrow halfway.
                              if(dataModel.getForwardFlag() == false) {
                                 // Nothing to do
                            }
                            else {
                                intersection = this.getNextAvailableLane(xOrg,this.RIGHT);
                                if(intersection == this.ERROR_CONDITION) {
                                    return null;
                                }

                                g.fillRect(xOrg,yOrg - this.TRANSITION_WIDTH,intersection - xOrg,
                                           this.TRANSITION_WIDTH);

                                g.fillRect(intersection,yOrg, this.TRANSITION_WIDTH, yDest - yOrg);

                                g.fillRect(intersection,yDest,xDest - intersection, this.TRANSITION_WIDTH);


                                polyGon.addPoint(intersection,(yDest + yOrg)/2 +  ARROW_SIZE);
                                polyGon.addPoint(intersection + ARROW_SIZE, (yDest + yOrg)/2);
                                polyGon.addPoint(intersection - ARROW_SIZE, (yDest + yOrg)/2);
                                this.triangles.addElement(polyGon);
                                xCoord = intersection - width/2;
                                yCoord = (yDest + yOrg)/2 - height - this.TRANSITION_WIDTH/2;
                                if(li != null) {
                                    g.drawImage(li.getImage(),xCoord, yCoord,this);
                                }
                                else {
                                    g.fillOval(xCoord,yCoord,width,height);
                                 }
                            } // else
                       }
        }

        // A branch whose flag is off adds no points and draws nothing; the rectangle returned then
        // has the icon's size at 0,0.
        g.setColor(this.transitionColor);
        g.fillPolygon(polyGon);

        return new Rectangle(xCoord,yCoord,width,height);

    }

    /**
     * Lays out and draws the whole graph into an offscreen image, then copies it to the screen.
     * Each layout attempt starts from fresh bound arrays, an empty transBounds and freed lanes,
     * because a failed drawTransitions leaves partial results and has already enlarged the cells.
     * Afterwards the component grows to the layout size, so an enclosing scroll pane can reach all
     * of it.
     */
    public void paintComponent(Graphics g) {

        Component c = this;
        // Clips to the visible part of the nearest enclosing JScrollPane's viewport, if there is
        // one.
        while( (c = c.getParent() ) != null ) {

            if(c instanceof JScrollPane) {
	           JScrollPane jp = (JScrollPane) c;
	           JViewport vp = jp.getViewport();
	           Rectangle bounds = vp.getViewRect();
	           g.clipRect(bounds.x,bounds.y,bounds.width, bounds.height);
	           break;

            }
        }
        
        Dimension d = this.getSize();
        // The offscreen image keeps the size from before this paint; when the layout grows beyond
        // it, the extra part is clipped until a later paint after setSize.
        Image virtualImage = this.createImage(d.width,d.height);
        Graphics graphics = virtualImage.getGraphics();
        int maxHeight = 0;
        int maxWidth  = 0;
        while(true) {
            graphics.setColor(this.bg);
            graphics.fillRect(0,0,this.getSize().width, this.getSize().height);
            // Labels use a 9-point Courier font, which drawStates also uses to measure truncated
            // names.
            graphics.setFont(new Font("Courier",Font.PLAIN,9));
            this.stateBounds = new Rectangle[this.dataModel.getRowNum()][this.dataModel.getColumnNum()];
            this.stateEntryPoints = new int[this.dataModel.getRowNum()][this.dataModel.getColumnNum()];
            this.transBounds.clear();
            // Example: 3 rows and 4 columns at the starting sizes give a height of 330 and a width
            // of (4 + 1) * 140 = 700, one column pitch more than the columns need.
            maxHeight = this.dataModel.getRowNum()*this.ROW_HEIGHT;
            maxWidth = (this.dataModel.getColumnNum() + 1)*(this.COLUMN_WIDTH + this.COLUMN_XGAP);
            this.setLaneInfo(maxWidth,maxHeight);

            this.drawStates(graphics);

            // Must follow drawStates, which sets the final boxes the lanes are tested against, and
            // precede drawTransitions, which claims lanes.
            this.eliminateStateCrossingLanes();

            if(this.drawTransitions(graphics)) { // if ok/ no more lane
                break;
            }
        }

        // currState and currTrans are the rectangles saved when the selection was made, not looked
        // up again in this pass; the state outline uses half-extent form, the transition outline
        // corner form.
        if(this.currState != null) {
            graphics.setColor(Color.red);

          graphics.drawRect(this.currState.x - this.currState.width, this.currState.y -
                             this.currState.height,2*this.currState.width, 2*this.currState.height);
        }

        if(this.currTrans != null) {
            graphics.setColor(Color.red);
            graphics.drawRect(this.currTrans.x, this.currTrans.y,
                              this.currTrans.width, this.currTrans.height);
        }

        // The size never shrinks below the current size, so the component keeps filling the area
        // it was given.
        if(maxWidth < this.getSize().width) {
            maxWidth = this.getSize().width;
        }

        if(maxHeight < this.getSize().height) {
            maxHeight = this.getSize().height;
        }

         this.setSize(new Dimension(maxWidth, maxHeight));
         // The preferred size is set too, so an enclosing scroll pane updates its scroll range.
         this.setPreferredSize(new Dimension(maxWidth, maxHeight));
         // The parent painting comes first, and the offscreen image is copied on top.
         super.paintComponent(g);
         g.drawImage(virtualImage,0,0,this);

    }

    /**
     * Marks a lane every LANE_SEPARATION_WIDTH pixels as free, keyed by its coordinate as text.
     * Lanes taken in the last pass are freed again, and lanes removed in it are added back.
     * Example: a width of 700 gives vertical lanes 0, 6, ..., 696.
     */
    private void setLaneInfo(int width, int height) {

        for(int sCnt = 0; sCnt < width; sCnt+= LANE_SEPARATION_WIDTH) {
            this.verticalLanes.put(sCnt + "",new Boolean(false));
        }
        for(int sCnt = 0; sCnt < height; sCnt+= LANE_SEPARATION_WIDTH) {
            this.horizontalLanes.put(sCnt + "",new Boolean(false));
        }
    }
    /**
     * Removes every lane that would pass through a state's box or within one pitch of it;
     * horizontal lanes are also kept out of the name band below the box. Example: a box centered
     * at x 140 with half-width 16 loses the vertical lanes strictly between 118 and 162, that is
     * 120 to 156.
     */
    private void eliminateStateCrossingLanes() {
      Object obj   = null;
      Enumeration keys;
      Rectangle r  =  null;

      int iCol, iRow;
      int value = 0;
      keys = this.verticalLanes.keys();
      while (keys.hasMoreElements()) {
          obj = keys.nextElement();
         value = Integer.parseInt((String)obj);
         for(iRow = 0; iRow < this.dataModel.getRowNum(); iRow++) {
             for(iCol = 0; iCol < this.dataModel.getColumnNum(); iCol++) {
                 r = this.stateBounds[iRow][iCol];
                 if(r != null) {
		          	if( (value >  (r.x - r.width - this.LANE_SEPARATION_WIDTH) ) &&
		          	    (value <  r.x +  r.width + this.LANE_SEPARATION_WIDTH) ) {
		          		this.verticalLanes.remove(value +"");
		          	}
                 }
             }
         }
      }

      keys = this.horizontalLanes.keys();
      while (keys.hasMoreElements()) {
      obj = keys.nextElement();
       value = Integer.parseInt((String)obj);
       for(iRow = 0; iRow < this.dataModel.getRowNum(); iRow++) {
           for(iCol = 0; iCol < this.dataModel.getColumnNum(); iCol++) {
               r = this.stateBounds[iRow][iCol];
               if(r != null) {
	             	// Below the box the excluded band reaches IMAGE_NAME_SEPARATION_WIDTH instead
	             	// of one pitch, so it covers the name.
	             	if( (value > (r.y - r.height - this.LANE_SEPARATION_WIDTH)) &&
	             	    (value < r.y + r.height + this.IMAGE_NAME_SEPARATION_WIDTH) ) {
	             		this.horizontalLanes.remove(value+"");
	             	}
               }
           }
      }
    }

  }

  /**
   * Draws each lane left in the maps as a line across the given height or width.
   */
  private void drawLanes(Graphics g, int width, int height) {

        Object obj = null;
        Enumeration lanes;
        int value = 0;

        lanes = this.verticalLanes.keys();
        while (lanes.hasMoreElements()) {
            obj = lanes.nextElement();
            value = Integer.parseInt((String)obj);
            g.drawLine(value,0,value,height);
        }

        lanes = this.horizontalLanes.keys();
        while (lanes.hasMoreElements()) {
            obj = lanes.nextElement();
            value = Integer.parseInt((String) obj);
            g.drawLine(0, value, width, value);
        }

    }

    /**
     * Selects the transition whose icon rectangle contains the mouse point, edges included, and
     * parses its key into source and destination row/column Points. Any state selection is
     * cleared. Returns false and leaves the selection unchanged when no icon is hit; with
     * overlapping icons, the first key in Hashtable order wins.
     */
    private boolean setTransitionInfo(MouseEvent me) {

         int x1 = 0;
         int y1 = 0;
         int x2 = 0;
         int y2 = 0;

         String str   = null;
         String strX1 = null;
         String strY1 = null;
         String strX2 = null;
         String strY2 = null;

         Rectangle r = null;

         Point p = me.getPoint();

         for(Enumeration keys = this.transBounds.keys(); keys.hasMoreElements();) {
            str = (String)keys.nextElement();
            r =   (Rectangle) this.transBounds.get(str);
            y1 = str.indexOf(":");
            strX1 = str.substring(0,y1);
            strX2 = str.substring(y1+1);

            y1  = strX1.indexOf(",");
            strY1 = strX1.substring(y1+1);
            strX1 = strX1.substring(0,y1);
            x1  = Integer.parseInt(strX1);
            y1  = Integer.parseInt(strY1);

            y2  = strX2.indexOf(",");
            strY2 = strX2.substring(y2+1);
            strX2 = strX2.substring(0,y2);
            x2  = Integer.parseInt(strX2);
            y2  = Integer.parseInt(strY2);

            if( (p.x >= r.x) && (p.y >= r.y) && (p.x <= (r.x + r.width)) && (p.y <= (r.y + r.height))) {

                this.currTrans = r;
                this.currTransName  = this.dataModel.getTransitionName(new Point(x1,y1),new Point(x2,y2));
                this.currTransSrc = new Point(x1,y1);
                this.currTransDest = new Point(x2,y2);
                this.currState  = null;
                this.currStateName  = null;
                this.currStateCoord  = null;
                return true;
            }
        }

        return false;

    }

    /**
     * Finds the state whose box, center plus or minus its half-extents with edges included,
     * contains the mouse point, scanning column by column. With select true it becomes the
     * selected state and any transition selection is cleared; with select false only lastState is
     * set. Returns whether a state was hit.
     */
    private boolean setStateInfo(MouseEvent me, boolean select) {

        Rectangle stateRect = null;
        Point p = me.getPoint();
        for(int iColCount = 0; iColCount < this.dataModel.getColumnNum(); iColCount++) {
            for(int iRowCount = 0; iRowCount < this.dataModel.getRowNum(); iRowCount++) {
                stateRect = stateBounds[iRowCount][iColCount];

                if(stateRect == null) {
                    continue;
                }

                if( (p.x >= (stateRect.x - stateRect.width)) && (p.y >= (stateRect.y - stateRect.height)) &&
                    (p.x <= (stateRect.x + stateRect.width)) && (p.y <= (stateRect.y + stateRect.height))) {

                    if(select) {
			            this.currState = stateRect;
			            this.currStateName = this.dataModel.getStateName(iRowCount,iColCount);			        	
			            this.currStateCoord = new Point(iRowCount,iColCount);		        
			            this.currTrans = null;
			            this.currTransName = null;	        
			            this.currTransSrc  = null;
			            this.currTransDest = null;
                    }else {
                    	this.lastState = new Point(iRowCount,iColCount);
                    }
                    return true;

                }

            }// data row

        }// data col
        return false;
    }

    /**
     * States are tried before transitions, so a state box overlapping a transition icon wins. The
     * component repaints even when nothing was hit, and then the previous selection stays.
     */
    public void mouseClicked(MouseEvent me) {
    	GraphComponentEvent ce = null;
        if(setStateInfo(me,true)) {

        // Notify listeners (3 = double click, 2 = single click)
        if(me.getClickCount() > 1 ) {
            ce = new GraphComponentEvent(this, 3
            							,getCurrentStateLocation());
        }
        else {
            ce =
            new GraphComponentEvent(this, 2,getCurrentStateLocation()
            );
        }
        fireGraphSelected(ce);

        }else if(setTransitionInfo(me) ) {

	        // Notify listeners (3 = double click, 2 = single click)
	        if(me.getClickCount() > 1 ) {
            ce = new GraphComponentEvent(this, 3
            							,getCurrentTransitionSource()
            							,getCurrentTransitionDestination());
        }
        else {
            ce =
            new GraphComponentEvent(this, 2,getCurrentTransitionSource()
            							,getCurrentTransitionDestination());
        }
        fireGraphSelected(ce);

        }

    	this.repaint();
        return;

    }

    /**
     * Remembers the state under the press, if any, for the drag check in mouseReleased.
     */
    public void mousePressed(MouseEvent me) {

        if(setStateInfo(me,false) == false) {
            this.lastState = null;
        }

    }

    public void mouseExited(MouseEvent me) {
    }

    public void mouseEntered(MouseEvent me) {
    }

    /**
     * Fires graphModified with id 0 when a press on one state is released on a different state,
     * passing the pressed state as source and the released state as destination. A release on the
     * same state or off every state fires nothing.
     */
    public void mouseReleased(MouseEvent me) {

         Point p1 = null;

         if(this.lastState != null) {
            // Copied first, because setStateInfo below overwrites lastState with the state under
            // the release.
            p1 = new Point(this.lastState);
            if(setStateInfo(me,false)) {
                if( (p1.x != this.lastState.x) || (p1.y != this.lastState.y) ) {
                   this.fireGraphModified(new GraphComponentEvent(this, 0,
                                                                  new Point(p1), new Point(lastState)));
                }
            }

            this.lastState = null;
        }
    }

    /**
     * One row high and two column pitches wide, 280 by 110 at the starting sizes, growing with the
     * cell sizes.
     */
    public Dimension getPreferredScrollableViewportSize() {

        int height = this.ROW_HEIGHT;
        int width = 2 * (this.COLUMN_WIDTH + this.COLUMN_XGAP);
        return new Dimension(width, height);
     }

    /**
     * Returns the distance to the next multiple of maxUnitIncrement in the scroll direction, or a
     * full unit when already on one. Example with a unit of 10: at 25, scrolling back gives 5 and
     * forward gives 30 - 25 = 5; at 30, scrolling back gives 10. With the default unit of 1 the
     * result is always 1.
     */
    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {

        int toMove = 0;
        int start = (orientation == SwingConstants.HORIZONTAL ? visibleRect.x: visibleRect.y);
        if(direction < 0) {
             toMove = start - (start/this.maxUnitIncrement)*this.maxUnitIncrement;
             if(toMove == 0) {
                toMove = this.maxUnitIncrement;
             }
             return toMove;
        }
        else {
            toMove = ((start/this.maxUnitIncrement)+1)*this.maxUnitIncrement;
            return toMove - start;
         }
    }

    /**
     * A page step is the visible extent minus one unit, so one unit of the previous view stays
     * visible.
     */
    public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
        if(orientation == SwingConstants.HORIZONTAL) {
            return (visibleRect.width - this.maxUnitIncrement);
        }
        else {
            return (visibleRect.height - this.maxUnitIncrement);
         }

    }

    /**
     * Both tracking methods return false, so the viewport shows the component at its own size and
     * scrolls when it is larger.
     */
    public boolean getScrollableTracksViewportWidth() {

        return false;

    }

    public boolean getScrollableTracksViewportHeight() {

        return false;
    }

    public void setMaxUnitIncrement(int pixels) {

        this.maxUnitIncrement = pixels;
     }

    /**
     * Only the default field serialization is done; no extra state is written or restored.
     */
    private void writeObject(ObjectOutputStream s) throws IOException {

        s.defaultWriteObject();
    }

    private void readObject(ObjectInputStream s) throws IOException,
                                                        ClassNotFoundException {

        s.defaultReadObject();
    }

    /**
     * The listener Class is resolved by name on first use and cached in a static field;
     * listenerList keys its entries by that Class.
     */
    public void addGraphSelectionListener(GraphSelectionListener l) {
        this.listenerList.add((graphSelectionListenerClass == null ? (graphSelectionListenerClass = classForName("com.lanvebex.enovia.graph.event.GraphSelectionListener")) : graphSelectionListenerClass), l);
    }

    public void removeGraphSelectionListener(GraphSelectionListener l) {
        this.listenerList.remove((graphSelectionListenerClass == null ? (graphSelectionListenerClass = classForName("com.lanvebex.enovia.graph.event.GraphSelectionListener")) : graphSelectionListenerClass), l);
    }

    public void addGraphActionListener(GraphActionListener l) {
        this.listenerList.add((graphActionListenerClass == null ? (graphActionListenerClass = classForName("com.lanvebex.enovia.graph.event.GraphActionListener")) : graphActionListenerClass), l);
    }

    public void removeGraphActionListener(GraphActionListener l) {
        this.listenerList.remove((graphActionListenerClass == null ? (graphActionListenerClass = classForName("com.lanvebex.enovia.graph.event.GraphActionListener")) : graphActionListenerClass), l);
    }

    /**
     * Runs on the thread that made the selection: the event thread for clicks, or the caller's
     * thread for selectState and selectTransition.
     */
    protected void fireGraphSelected(GraphComponentEvent e) {
        // Guaranteed to return a non-null array
        Object[] listeners = this.listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length-2; i>=0; i-=2) {
            if (listeners[i] == (graphSelectionListenerClass == null ? (graphSelectionListenerClass = classForName("com.lanvebex.enovia.graph.event.GraphSelectionListener")) : graphSelectionListenerClass)) {
                ((GraphSelectionListener)listeners[i+1]).
                                         graphSelected(e);
            }
        }
    }

    /**
     * Delivers the id 0 drag event from mouseReleased to action listeners only.
     */
    protected void fireGraphModified(GraphComponentEvent e) {
        // Guaranteed to return a non-null array
        Object[] listeners = this.listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length-2; i>=0; i-=2) {
            if (listeners[i] == (graphActionListenerClass == null ? (graphActionListenerClass = classForName("com.lanvebex.enovia.graph.event.GraphActionListener")) : graphActionListenerClass)) {
                ((GraphActionListener)listeners[i+1]).
                                        graphModified(e);
            }
        }
    }

    public void mouseDragged(java.awt.event.MouseEvent e) {}

    /**
     * Each call stores a new Point object, which the hover thread compares by reference to tell
     * that the mouse moved.
     */
    public void mouseMoved(java.awt.event.MouseEvent e) {

        this.currMouseLoc = e.getPoint();

    }

   /**
    * Every 5 ms the hover loop checks, by reference, whether mouseMoved stored a new location
    * since the last check, and if so shows a label for whatever is under the pointer. A still
    * pointer is handled once, because prevMouseLoc then equals currMouseLoc. setToolTip sleeps 900
    * ms, so polling pauses while a label is shown.
    */
   public void run() {

        while (!this.done) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {}

            // don't spend any time with the same mouse location
            if(this.transBounds != null && this.stateBounds != null && this.currMouseLoc != null
               && this.prevMouseLoc != null && this.prevMouseLoc != this.currMouseLoc) {
                this.setToolTip();
            }

            this.prevMouseLoc = this.currMouseLoc;

        }
   }

   /**
    * Length of the longest line, or 0 for an empty array; every element must be non-null.
    */
   private int getMaxStringLen(String[] pa) {

        int maxlen = 0;
        int size = pa.length;
        for(int sCnt = 0; sCnt < size; sCnt++) {
            if(pa[sCnt].length() > maxlen) {
                maxlen = pa[sCnt].length();
            }
        }
         return maxlen;

    }

    /**
     * Finds what is under the pointer, checking a transition icon, then the name band below a
     * state, then a command dot. It draws the text straight onto the screen graphics, outside the
     * offscreen image; the label stays 900 ms before repaint redraws the graph over it. The
     * command search runs whenever no state matched, including after a transition hit, and a
     * matching dot's lines then replace the transition name.
     */
    private void setToolTip() {


         Graphics g = this.getGraphics();
        int x1 = 0;
        int y1 = 0;
        int x2 = 0;
        int y2 = 0;

        String str;
        String strX1;
        String strY1;
        String strX2;
        String strY2;
        Rectangle   r1            = null;
        Rectangle   state         = null;
        int x = -LARGE_OUT_OF_BOUNDS_VALUE;
        int y = -LARGE_OUT_OF_BOUNDS_VALUE;
        Object o = null;
        String[] pa = null;
        int xCor = 0;
        int yCor = 0;

        boolean transitionFound = false;
        boolean stateFound = false;
        boolean commandFound = false;

        Object obj  = null;
        Enumeration keys  = this.transBounds.keys();

        while (keys.hasMoreElements()) {
            obj = keys.nextElement();
            str = (String) obj;
            r1  = (Rectangle) this.transBounds.get(str);
            y1  = str.indexOf(":");
            strX1 = str.substring(0,y1);
            strX2 = str.substring(y1 + 1);
            y1  = strX1.indexOf(",");
            strY1 = strX1.substring(y1 + 1 );
            strX1 = strX1.substring(0,y1);
            x1  = Integer.parseInt(strX1);
            y1  = Integer.parseInt(strY1);

            y2  = strX2.indexOf(",");
            strY2 = strX2.substring(y2 + 1);
            strX2 = strX2.substring(0,y2);
            x2  = Integer.parseInt(strX2);
            y2  = Integer.parseInt(strY2);

            // Same inclusive hit test as setTransitionInfo.
            if( (this.currMouseLoc.x >= r1.x) && (this.currMouseLoc.y >= r1.y) &&
                (this.currMouseLoc.x <= (r1.x + r1.width)) &&
                (this.currMouseLoc.y <= (r1.y + r1.height))) {
                o = this.dataModel.getTransitionName(new Point(x1,y1),new Point(x2,y2));
                x = this.currMouseLoc.x;
                y = this.currMouseLoc.y;
                transitionFound = true;
                break;
            }
        } // Main for loop compleetd

        if(!transitionFound) {

            // Check for states (the name label below the state)

            for(int iCol = 0; iCol < this.dataModel.getColumnNum(); iCol++) {

                for (int iRow = 0; iRow < this.dataModel.getRowNum(); iRow++) {
                     state = this.stateBounds[iRow][iCol];
                    if(state == null) {
                        continue;
                    }

                    // The hit area is the 11 pixels below the box, across its width, where
                    // drawStates places the name.
                    if((this.currMouseLoc.x >= state.x - state.width) &&
                       (this.currMouseLoc.y >= state.y + state.height) &&
                       (this.currMouseLoc.x <= (state.x + state.width)) &&
                       (this.currMouseLoc.y <= (state.y + state.height) + 11)) {

                        o = this.dataModel.getStateName(iRow,iCol);
                        x = this.currMouseLoc.x;
                        y = this.currMouseLoc.y;
                        stateFound = true;
                        break;

                    } // compare

                } // For row
            }// For col
        }// if stateFound

        if(!stateFound) { // if not state check for command
             for(keys = this.commandInfo.keys(); keys.hasMoreElements();) {
               obj = keys.nextElement();
               str = (String) obj;
               pa = (String[]) this.commandInfo.get(str);
               x1  = str.indexOf(",");
               xCor = Integer.parseInt(str.substring(0,x1));
               yCor  = Integer.parseInt(str.substring(x1+1));
               if( (this.currMouseLoc.x >= xCor) && (this.currMouseLoc.y >= yCor) &&
                (this.currMouseLoc.x <= (xCor + this.SPECIAL_STATE_INDICATOR_WIDTH)) &&
                (this.currMouseLoc.y <= (yCor + this.SPECIAL_STATE_INDICATOR_HEIGHT))) {
                o = pa;
                x = this.currMouseLoc.x;
                y = this.currMouseLoc.y;
                commandFound = true;
                break;
              }
            }// for command
        } // if(commandFound == false)

        if((o != null) && (transitionFound || stateFound || commandFound) ) {
           boolean platformSpecific = false;
           // The operating system type ID from BrowserServices chooses the label style. For ID 2
           // it is blue 14-point text with no backdrop; otherwise black 12-point text on a yellow
           // backdrop.
           if(BrowserServices.get().getOSTypeID() == 2) {
             platformSpecific = true;
           }

           if(!platformSpecific) {
            g.setColor(Color.yellow);
            g.setFont(new Font("Courier",Font.PLAIN,12));
           }else {
            g.setColor(Color.blue);
            g.setFont(new Font("Courier",Font.PLAIN,14));           
           }
           if(o instanceof String) {
                if(!platformSpecific) {
               // The backdrop width assumes every character is as wide as 'W', plus 5 pixels. The
               // box starts 13 pixels above the baseline and is 18 high. Example: "Draft" with a
               // 7-pixel 'W' gives 5 * 7 + 5 = 40.
               int width = (((String)o).length() *
                                   g.getFontMetrics().charWidth('W')) + 5;
	           g.fillRect(x-3,y-13,width, 18);
                   g.setColor(Color.black);

               }
               g.drawString((String)o,x,y);
           }
           else if(o instanceof String[]) {

               String[] pary = (String[]) o;
               int maxlen = this.getMaxStringLen(pary);
               // Command lines get one extra character of width and 18 pixels of backdrop per
               // line.
               int width = ((maxlen+ 1)*
                            g.getFontMetrics().charWidth('W')) + 5;
                if(!platformSpecific) {
               g.fillRect(x-3,y-13,
	                          width, 18*pary.length);
           g.setColor(Color.black);
            }
               for(int iCnt = 0; iCnt < pary.length; iCnt++ ) {
                    // Each line is drawn 18 pixels below the previous one, starting at the
                    // pointer's position as baseline.
                    int ycoord1 = ((iCnt == 0) ? y : y +iCnt*18);
                   g.drawString(pary[iCnt],x,ycoord1);
                 }
          }
          try {
           // Sleeps on the hover thread, so the label stays until the repaint below draws the
           // graph over it.
           Thread.sleep(900);
           } catch (InterruptedException e) {}
           this.repaint();

        }
  }

  /**
   * Cached Class objects for the two listener types, filled lazily through classForName.
   */
  static Class graphSelectionListenerClass, graphActionListenerClass;
  /**
   * Turns a missing class into NoClassDefFoundError, an unchecked error, so callers need no throws
   * clause.
   */
  static Class classForName(String name) {
    Class clas = null;
    try {
      clas = Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
    return clas;
  }   

}
