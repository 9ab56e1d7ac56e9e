/*
 * Runs the catlet's subscribeToDocument for the current selection and always reports completion.
 * The constructor allocates one-slot models and views arrays, which initialize fills with the
 * DocumentNtbkView subview and the master catlet's model. start marks the command as active and
 * calls the subscription. On an exception it shows a failure message, and in every case it fires a
 * CommandEvent of type 1. The command reports itself as valid and not deletable.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;

import java.util.Vector;

/** 
 Command class for subscribing to a document in the Document Directory catlet. 
 This command calls the catlet's subscribeToDocument method.

 @see  com.lanvebex.catweb.base.catlet.command.Command
 */
public class SubscribeCommand extends Command{
  
    
    private Node[] selections;
    private Vector subModelVector = new Vector(0);
    private DocumentNode  curNode_ = null;
    /**
     * Trace instance for the "DOC" channel, written to in the constructor.
     */
    private Trace laTrace = com.lanvebex.catweb.base.util.Trace.getInstance( "DOC" );
    /**
     * Status bar text shown when subscribeToDocument throws.
     */
    private static final String     failmsg = EnoviaLanguage.DocumentDirectorRB.getString( "SubscribeFailed" );
    //////////////////////////////////////////////////////////////////////////
    //  Public Constructor :
    //
    public SubscribeCommand() {

        laTrace.println("set preferred iteration...");

        // Each array has one slot, filled by initialize.
        models = new Model[1];
        views  = new ViewInterface[1];
    }
    //////////////////////////////////////////////////////////////////////////
    //  Protected Method :
    //
    /**
     Initialize method. Called each time a new command is created
    */
    public void initialize() 
    {
        Class c = null;
        try{         
            // If the class lookup fails, c stays null and getSubView is called with null.
            c = Class.forName("com.lanvebex.enovia.docdir.catlet.view.DocumentNtbkView");
        }catch(Exception e){
            System.out.println("Exception while processing initialize");
            e.printStackTrace();
        }
        views[0] = ((DocumentCATlet)getMasterCATlet()).getSubView(c);
        models[0] = getMasterCATlet().getModel();
    }
    
    //////////////////////////////////////////////////////////////////////////
    //  Public Methods :
    //
    /**
     Start method. 
     Called when the command is really executed.
    */
    public void start() {    
        ((DocumentCATlet) getMasterCATlet()).setActiveCommand( this );
        // we just call the catlet's method 
        //
        DocumentCATlet model = (DocumentCATlet)getMasterCATlet();
        
        // Any Exception from the subscription is reported in the status bar rather than
        // propagated.
        try{
            model.subscribeToDocument();
            
        }catch (Exception ex){
            DocumentCATlet.trace.println("Exception during the Subscribe Process");
            model.displayStatusBarMessage(failmsg);
            ex.printStackTrace();
        }finally{
            // The finally block fires the completion event whether or not the subscription threw.
            fireCommandEvent(new CommandEvent(this, this, 1));
        }
    }
    
    //////////////////////////////////////////////////////////////////////////
    public boolean isDeletable()
    {
        // Reports the command as not deletable.
        return false;
    }

    public void stop() {
        DocumentCATlet.trace.println("SubsribeCommand::stop()");
    }
    
    //////////////////////////////////////////////////////////////////////////
    public boolean isValid()
    {
        return true;
    }
    
    //////////////////////////////////////////////////////////////////////////
    public void suspend() {
    }  
    
    //////////////////////////////////////////////////////////////////////////
    public void resume() {
    }
    
    //////////////////////////////////////////////////////////////////////////
    public void cleanup() {
    }
    
    
}
