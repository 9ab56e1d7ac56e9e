package com.lanvebex.enovia.lifecycle.graph;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.trace.EnovLogger;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;

import java.util.Vector;

import org.omg.CORBA.Any;

//////////////////////////////////////////////////////////////////////////////
// Class LifecycleCommand
//
// This class represent a lifecycle command. A LifecycleCommand is associated
// to a LifecycleGraph.

// This lifecycle command is documented by a statement attribute, a condition
// (a LifecycleCondition object), a late type attribute, parameters and
// an NLS message.
//////////////////////////////////////////////////////////////////////////////
public class LifecycleCommand extends LifecycleObjectWithPredicates {
    //////////////////////////////////////////////////////////////////////////////
    // Attributes declaration
    //////////////////////////////////////////////////////////////////////////////
    // The statement of the command.
    private String statement_;

    // The late type attribute of the command.
    private String lateType_ = new String(" ");

    // This attribute specify the parameters of the command.
    private String parameters_;

    // The NLS message of the command.
    private String message_;

    // The LifecycleCondition object associated to this LifecycleCommand object.
    private LifecycleCondition condition_ = null;

    // A transcient no-persistent variable that holds the name of the condition
    // associated to this command. This attribute is only set when creating this
    // LifecycleCommand from a textual definition.
    private String conditionName_ = null;

    // A flag that indicates if this command's section is empty or not.
    private boolean isEmpty_ = false;

    // Vector attribute that holds all the transcient conditions associated to this
    // command.
    private Vector related_conditions_ = new Vector();

    // Private LifecycleCommandTrace
    private Trace LifecycleCommandTrace = Trace.getInstance("LifecycleGraph");


    //////////////////////////////////////////////////////////////////////////////
    // Methods
    //////////////////////////////////////////////////////////////////////////////

    /**
     *  Constructor building the command from a Node
     *
     * @param node
     * @param graph
     */
    public LifecycleCommand(Node node, LifecycleGraph graph) {
        // Code 3 marks a command loaded from the server and not modified since; in convertToNodes
        // 1 means new, 2 modified and 4 deleted.
        modification_type_ = 3;
        graph_ = graph;
        statement_= node.Name;

        // Get attributes from openDataModel
        int nbAtt = node.AttributeList.length;
        LifecycleCommandTrace.println("[LifecycleCommand] Number of attributes on the command node: "+nbAtt);


        // get all of command's attributes from the node's attributes list
        // (it is the way opendatamodel stores these information).

        String aName = null;
        String aValue = null;
        // Attributes other than parameters, late_type and nls_msgstream are ignored, and a missing
        // attribute leaves its field at the default.
        for (int i = 0; i < nbAtt; i++) {
            // get the attribute's name and value
            aName = node.AttributeList[i].Name;
            LifecycleCommandTrace.println("[LifecycleCommand] The name of the attribute is "+aName);
            aValue = (String) VpmUtilities.convertAnyToString(node.AttributeList[i].Value);
            LifecycleCommandTrace.println("[LifecycleCommand] The value of the attribute is "+aValue);
            ////////////////////////
            // parameters attribute
            ////////////////////////
            if(aName.equals("parameters")) {
                parameters_= aValue;
            }

            ////////////////////////
            // late_type attribute
            ////////////////////////
            else {
                if (aName.equals("late_type")) {
                    lateType_=aValue;
                }

                ///////////////////////////
                // nls_msgstream attribute
                ///////////////////////////
                else {
                    if (aName.equals("nls_msgstream")) {
                        message_=aValue;
                    }
                }
            }
        }
    }

    /**
     *  Constructor building the command from an XNode
     *
     * @param node
     */
    public LifecycleCommand(XNode node) {
        LifecycleCondition newcondition = null;
        LifecyclePredicat newpredicat = null;
        Node onenode = null;
        String nodeName = null;
        String nodeType = null;

        // Builds a command from a group of nodes; a condition node becomes this command's
        // condition.
        int nb_commands = node.Nodes.length;

        //For all nodes related to the current LifecycleCommand
        for (int j = 0; j<nb_commands; j++) {
            LifecycleCommandTrace.println("[LifecycleGraph] Processing node # " + j);
            onenode = node.Nodes[j];
            // A null node is traced and skipped.
            if (onenode == null) {
                LifecycleCommandTrace.println("[LifecycleCommandTrace] the node " + j +" is null!!!!!!!");
                continue;
            }
            nodeName = onenode.Name;
            nodeType = onenode.Type;

            // Test if node type is null or not.
            if (nodeType==null) {
                LifecycleCommandTrace.println("[LifecycleOperationTrace] nodeType is null, nodeName is "+ nodeName );
            }

            else {

                if (nodeType.equals("LifecycleCommand")) {
                    LifecycleCommandTrace.println("[LifecycleCommandTrace] Processing a LifecycleCommand.");
                    // graph_ is set to null here, so a graph has to be attached later.
                    createFromNode(onenode, null);
                }

                //If it is a condition, create the associated condition
                else if (nodeType.equals("LifecycleCondition")) {
                    LifecycleCommandTrace.println("[LifecycleCommand] Processing a LifecycleCondition.");
                    newcondition = new LifecycleCondition(onenode, null);

                    // Attach this condition to the command
                    setCondition(newcondition, false);
                }

                //If it is a predicate, create the associated predicate, and add it to the
                //current LifecycleCondition. If there is no current condition, then add
                //the predicate to the current LifecycleCommand
                else if (nodeType.equals("LifecyclePredicate")) {
                    LifecycleCommandTrace.println("[LifecycleCommandTrace] Processing a LifecyclePredicate.");
                    newpredicat = new LifecyclePredicat(onenode, null);

                    // A predicate goes to the most recently read condition, so the node order
                    // decides where each predicate belongs.
                    if (newcondition!=null) {
                        newcondition.addPredicat(newpredicat, false);
                    }
                    else {
                        addPredicat(newpredicat, false);
                    }
                }

                else {
                    //Error
                    LifecycleCommandTrace.println("[LifecycleCommandTrace] Unknown node type received: "+nodeType);

                }
            }

        }
    }

    /**
     *
     * Converting Lifecycle object to openDataModel object called Node
     * @param nodeList: a vector that will hold nodes that represent this
     *        LifecycleCommand's information.
     */
    public void convertToNodes(Vector nodeList) {
        String nodeType = null;
        String mType = null;
        String oName =null;
        ProductAttribute attList []=null;
        LifecycleCommandTrace.println("[LifecycleCommand] Packaging command into Node");

        // An empty command is not saved.
        // ------------------------------
        if(isEmpty_) {
            System.out.println("command is empty, will not be saved");
            return;
        }
        oName = statement_;
        // Determine the node's type
        // -------------------------
        if(modification_type_ == 1) {
            mType = new String("NEW");
        }
        else {
            if(modification_type_ == 2) {
                mType = new String("MODIFIED");
            }
            else {
                if(modification_type_ == 4) {
                    mType = new String("DELETED");
                }
                else {
                    if(modification_type_ == 3) {
                        mType = new String("EXISTING");
                    }
                }
            }
        }

        // For example, a modified command gets the type "LifecycleCommand-MODIFIED"; any other
        // code leaves mType null and gives "LifecycleCommand-null".
        nodeType = new String("LifecycleCommand-"+mType);



        // Determine the command's attributes depending on
        // its modification type.
        // ------------------------------------------------
        if (modification_type_ != 3) {
            try {
                // 3 attributes
                attList = new ProductAttribute[3];

                // late_type attribute
                if (lateType_ != null) {
                    lateType_ = lateType_.trim();
                    // A blank or null late type is stored as a single space, not as an empty
                    // value.
                    if (lateType_.length() == 0) {
                        lateType_ = " ";
                    }
                }
                else {
                    lateType_ = " ";
                }
                Any lt = (Any)VpmUtilities.convertStringToAny(lateType_);
                attList[0] = new ProductAttribute("late_type", lt);
                LifecycleCommandTrace.println("[LifecycleCommandTrace] late type is '"+lateType_+"'");

                // parameters attribute
                Any prm = (Any)VpmUtilities.convertStringToAny(parameters_);
                attList[1] = new ProductAttribute("parameters", prm);

                // nls_msgstream attribute
                Any msg  = (Any)VpmUtilities.convertStringToAny(message_);
                attList[2] = new ProductAttribute("nls_msgstream", msg);
            }
            catch(Exception e) {
                // If a conversion fails, the remaining attList slots stay null and the node is
                // still added.
                EnovLogger.exception(this, e);
            }

            ProductAttribute attList2 []= new ProductAttribute[0];

            //Construct the new LifecycleCommand Node
            Node lcnode = new Node(new byte[0], new byte[0], oName, attList, attList2, nodeType,
                                   "", (short)0, 0, expandedType.EXPANDED);

            // Add the node that represent this command's information to the
            // nodes vector.
            // ---------------------------------------------------------------
            nodeList.addElement(lcnode);

            //Convert all Predicates related to this LifecycleCommand if any.
            for (int i=0; i<predicats_.size(); i++) {
                LifecyclePredicat pr = (LifecyclePredicat)predicats_.elementAt(i);
                pr.convertToNodes(nodeList);
            }

            //Convert the condition of this LifecycleCommand if it exists
            if(condition_ != null)
                condition_.convertToNodes(nodeList);
            return;
        }

        // An existing command is written without attributes
        nodeList.addElement(new Node(new byte[0], new byte[0], oName, new ProductAttribute[0],
                                     new ProductAttribute[0], nodeType, "", (short)0, 0, expandedType.EXPANDED));
    }


    /**
     *
     *  This method generate a LifecycleCommand that is a duplicate of a
     *  Lifecycle command passed as an argument.
     *  @param cmd
     *  @param graph
     */
    LifecycleCommand(LifecycleCommand cmd, LifecycleGraph graph) {
        // The copy starts as unmodified (3) and is registered with the target graph; its condition
        // and predicates are deep-copied into that graph.
        modification_type_ = 3;
        graph_ = graph;
        statement_= cmd.getStatement();
        parameters_ = cmd.getParameters();
        lateType_ = cmd.getLateType();
        message_ = cmd.getMessage();
        LifecyclePredicat pred = null;

        // Copy the condition associated to this command if any.
        if(cmd.getCondition() != null) {
            condition_= new LifecycleCondition(cmd.getCondition(), graph);
        }

        // Clone all predicates
        for (int i = 0; i<cmd.getPredicatsNum(); i++) {
            pred = cmd.getNthPredicat(i) ;
            LifecyclePredicat cpred = new LifecyclePredicat(pred, graph);
            predicats_.addElement(cpred);
        }

        graph_.addCommand(this);
    }

    // create an empty command
    public LifecycleCommand(LifecycleOperation operation) {
        // A blank command counts as new (1) and empty until a setter fills it; it is attached to
        // the graph and the operation, and a predicate is created for it.
        modification_type_ = 1;
        isEmpty_ = true;
        graph_ = operation.getGraph();
        graph_.addCommand(this);
        operation.addCommand(this, false);
        new LifecyclePredicat(this);
    }

    //////////////////////////////////////////////////////////////////////////////
    // Defined methods
    //////////////////////////////////////////////////////////////////////////////
    /**
     * This method creates this LifecycleCommand object from an openDataModel
     * Node object, reading its parameters, late_type and nls_msgstream attributes.
     *
     *@param node
     *@param graph_
     */
    private void createFromNode(Node node, LifecycleGraph graph_) {
        this.graph_ = graph_;
        statement_= node.Name;
        modification_type_ = 3;

        // Get attributes from openDataModel
        int nbAtt = node.AttributeList.length;
        LifecycleCommandTrace.println("[LifecycleCommand] Number of attributes on the gate node: "+nbAtt);


        // get all of command's attributes from the node's attributes list
        // (it is the way opendatamodel stores these information).

        String aName = null;
        String aValue = null;
        for (int i = 0; i < nbAtt; i++) {
            // get the attribute's name and value
            aName = node.AttributeList[i].Name;
            LifecycleCommandTrace.println("[LifecycleCommand] The name of the attribute is "+aName);
            aValue = (String) VpmUtilities.convertAnyToString(node.AttributeList[i].Value);
            LifecycleCommandTrace.println("[LifecycleCommand] The value of the attribute is "+aValue);
            ////////////////////////
            // parameters attribute
            ////////////////////////
            if(aName.equals("parameters")) {
                parameters_= aValue;
            }

            ////////////////////////
            // late_type attribute
            ////////////////////////
            else {
                if (aName.equals("late_type")) {
                    lateType_=aValue;
                }

                ///////////////////////////
                // nls_msgstream attribute
                ///////////////////////////
                else {
                    if (aName.equals("nls_msgstream")) {
                        message_=aValue;
                    }
                }
            }
        }
    }


    // Getters
    public String getStatement() { return statement_; }
    public String getLateType() {
        return lateType_;
    }
    public String getParameters() {
        return parameters_;
    }
    public LifecycleCondition getCondition() {
        return condition_;
    }
    public String getMessage() {
        return message_;
    }

    // Setters
    public void setStatement(String statement) {
        statement_ = statement;
        isEmpty_ = false;
        // A new command keeps code 1 when edited, so it is still saved as NEW rather than
        // MODIFIED.
        if(modification_type_ != 1) {
            setModificationType(2);
        }
    }



    public void setParameters(String parameters) {
        parameters_ = parameters;
        isEmpty_ = false;
        if(modification_type_ != 1) {
            setModificationType(2);
        }
    }

    public void setLateType(String late_type) {
        if(modification_type_ != 1) {
            setModificationType(2);
        }

        lateType_ = late_type;
        isEmpty_ = false;
    }

    public void setMessage(String message) {
        if(modification_type_ != 1) {
            setModificationType(2);
        }
        // Unlike the other setters this one leaves isEmpty_ unchanged, so setting only a message
        // does not get the command saved.
        message_ = message;
    }

    public void setCondition(LifecycleCondition condition, boolean flag) {
        LifecycleCommandTrace.println("[LifecycleCommand] Command's condition is set");
        condition_ = condition;
        isEmpty_ = false;
        // flag is false while loading from nodes, so attaching a condition then does not mark the
        // command modified.
        if(flag == true) {
            if(modification_type_ != 1) {
                setModificationType(2);
            }
        }
    }

    /**
     * Counts related_conditions_, which nothing shown here fills, and not the single condition_.
     */
    public int getConditionsNum() {
        int nb = 0;
        if (related_conditions_ != null) {
            nb = related_conditions_.size();
        }
        return nb;
    }

    public LifecycleCondition getNthCondition(int index) {
        LifecycleCondition condition = null;
        if (related_conditions_ != null) {
            // An index past the end returns null; a negative index throws from Vector.
            if(related_conditions_.size()>index)
                condition = (LifecycleCondition) related_conditions_.elementAt(index);
        }

        return condition;
    }

    /**
     * This constructor creates a LifecycleCommand from a textual definition
     * of the form: statement, condition name, parameters).
     *
     * @param id
     * @param definition
     * @param graph
     */
    public LifecycleCommand(int id, String definition, LifecycleGraph graph) throws Exception {
        id_ = id;
        graph_ = graph;

        // search for the statement
        int end_name = definition.indexOf(",");
        if (end_name != -1) {
            String stmtBuffer = definition.substring(0, end_name).trim();
            String bufferWithoutStmt = definition.substring(end_name+1).trim();

            // Replace quotes with spaces
            stmtBuffer = stmtBuffer.replace('\'',' ').trim() ;
            statement_ = stmtBuffer;
            LifecycleCommandTrace.println("[LifecycleCommand] The command's statement is "+statement_);

            // search for the condition name_
            end_name = bufferWithoutStmt.indexOf(",");
            if (end_name != -1) {

                // get the condition name_
                conditionName_ = bufferWithoutStmt.substring(0,end_name).trim();
                String bufferWithoutCND = bufferWithoutStmt.substring(end_name+1).trim();
                LifecycleCommandTrace.println("[LifecycleCommand] The conditionName_ is "+conditionName_);

                // get the parameters
                end_name = bufferWithoutCND.indexOf(")") ;
                if (end_name != -1) {

                    // get the parameters value
                    String stmtBuffer2 = bufferWithoutCND.substring(0,end_name).trim();

                    stmtBuffer2 = stmtBuffer2.replace('\'',' ').trim() ;
                    parameters_ = stmtBuffer2;
                    LifecycleCommandTrace.println("[LifecycleCommand] The parameters_ are "+parameters_);
                } else {
                    throw new Exception("no parameters_ in command definition");
                }
            } else {
                throw new Exception("no condition in predicat definition");
            }
        } else {
            throw new Exception("no statement in command definition");
        }

        this.graph_.addCommand(this);
    }

    /**
     * Links the condition named in the text definition once all conditions exist; returns false if
     * the name has no id or no condition matches it. With no name it returns true.
     */
    public boolean setupAssociations() {
        boolean source_ok = true;
        int new_id = 0;

        // Search for the condition by its name
        if (conditionName_ != null) {
            new_id = LifecycleGraph.getIntId(conditionName_);
            if (new_id==-1) {
                source_ok = false;
            } else {
                condition_ = graph_.getConditionById(new_id);
                if(condition_==null) {
                    source_ok = false;
                }
            }
        }
        return source_ok;
    }
}
