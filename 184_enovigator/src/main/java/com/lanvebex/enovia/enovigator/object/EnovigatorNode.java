/*
 * Wraps a CORBA Node through VpmCorbaNode and reads and writes its named attributes, each a
 * ProductAttribute that holds a CORBA Any. Getters find the attribute by linear name search and
 * log through EnovLogger when the Any's TypeCode kind differs from the expected one, then extract
 * the value. A missing attribute yields "", false, 0 or null instead of an exception. Setters wrap
 * the value in a new Any and either replace the existing attribute's Any or append a new
 * attribute. Name, type, derived type, UUID and Ref go through getNode, which prefers a Node user
 * object. The byte arrays are copied in both directions.
 */
package com.lanvebex.enovia.enovigator.object;

import com.lanvebex.enovia.trace.EnovLogger;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorba;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorbaHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.util.Date;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

public class EnovigatorNode extends VpmCorbaNode
{
    
    // node definition : XNode array = schema
    private XNode[] nodeDefinition_;
    
    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private XNode attachedCatalogXNode_;
    
    
    /**
    to create a EnovigatorNode using an existing Node defined in CORBA
    */
    public EnovigatorNode(Node node)	
    {
	   super(node);
    }
    
     /**
    to create a EnovigatorNode using an existing XNode defined in CORBA
    */
    public EnovigatorNode(XNode node)	
    {
	   super(node);
    }
    
    
     /**
    * Constructor : <code>EnovigatorNode</code> of a type (with no name yet)
    * @param str_type : the type
    */
    public EnovigatorNode( String str_type )
    {
       // The node gets an empty name; setName can fill it in later.
       this(VpmCorbaNode.createNode("",str_type));
    }
    
    
    /**
    * Constructor : <code>EnovigatorNode</code> with name & type
    * @param str_type : the type
    * @param str_name : a String name.
    */
    public EnovigatorNode( String str_type,String str_name )
    {
        // The parameter order is type then name, while createNode takes name then type.
        this(VpmCorbaNode.createNode(str_name,str_type));
    }
    
        
    /**
    return the node definition (XNode[])
    */
    public XNode[] getNodeDefinition()
    {
        return nodeDefinition_;
    }
    
    /**
    set the node definition (XNode[])
    */
    public void setNodeDefinition(XNode[] the_nodeDef)
    {
        nodeDefinition_ = the_nodeDef;
    }
    
    /**
    set the catalog attached to the node
    */
    public void setAttachedCatalogXNode(XNode the_catXNode)
    {
        attachedCatalogXNode_ = the_catXNode;
    }
    
    /**
    get the catalog (XNode) attached to the node
    */
    public XNode getAttachedCatalogXNode()
    {
        return attachedCatalogXNode_;
    }
    
    
    /**
     * Returns the first attribute whose name matches exactly and case-sensitively, or null when
     * none matches.
     */
    private ProductAttribute getAttribute(String name)  
    { 
      ProductAttribute prodAtt = null;
      
      Node node = getNode();
      
      for (int i = 0 ; ( i < node.AttributeList.length ) ; i++ )
      {
        prodAtt = node.AttributeList[i];
                
        if (name.equals(prodAtt.Name))
        {
           return prodAtt;
        }    
      }
      return null;    
    }     
    
    /**
     * Copies the attribute list into an array one slot longer and stores the new attribute in the
     * last slot; e.g. with 3 attributes, prodAtt goes to index 3 of a new array of 4. Duplicate
     * names are not checked here; setValue does that by looking the name up first.
     */
    private void appendAttribute(ProductAttribute prodAtt)  
    { 
       Node node = getNode();
       
       // append 'any' for attribute(name)  
       int old_length = node.AttributeList.length;
       
       if (old_length == node.AttributeList.length)
       {
          int new_length = old_length +1;
          ProductAttribute[]newAttributeList = new ProductAttribute[new_length];
         
          for (int j = 0; j < old_length; j++)
            newAttributeList[j] = node.AttributeList[j];

          node.AttributeList = newAttributeList;      
       }  
       
       node.AttributeList[old_length] = prodAtt;
       return;
    }  
      
    /**
     * A mismatch is only logged at level 3 and does not stop the caller. The extract_* call that
     * follows then throws BAD_OPERATION, a SystemException, which the typed getters catch.
     */
    private void checkType(ProductAttribute prodAtt, TCKind tk_kind)
    {
        TypeCode tc = prodAtt.Value.type();
        TCKind tc_kind = tc.kind();
    
        if (tc_kind != tk_kind)
        {    
            String str_msg = "\nEnovigatorNode::validateType\n";
            str_msg += "   attribute "+prodAtt.Name+" has type "+tc_kind+"\n";
            EnovLogger.log(this,3, 
                      str_msg+"   expected type "+tk_kind);
        }        
    } 
    
    
    /**
    getValue from attribute(name)
    return the value of string representation of attribute (name)
    return String
    */
    public String getValue( String strName)
    {
        // Dispatches on the Any's kind to the matching typed getter; other kinds go through
        // VpmUtilities.convertAnyToString.
        ProductAttribute prodAtt = getAttribute(strName);
        
        if (prodAtt == null) 
          return "";
          
         TypeCode tc = prodAtt.Value.type();
         
         TCKind tckind = tc.kind();
         
         // Booleans are rendered as "1" or "0", not "true" or "false".
         if (tckind == TCKind.tk_boolean)
         {
            boolean boolValue = getBooleanValue(strName);
            
            if(boolValue) 
              return "1";        
            else 
              return "0";
         }
         else if (tckind == TCKind.tk_short)
         {         
            return Short.toString(getShortValue(strName));
         }
         else if (tckind == TCKind.tk_long)
         {        
           // DateCreated holds seconds and is scaled to milliseconds in long arithmetic; e.g.
           // 86400 becomes 86400000 ms, one day after the epoch, printed in the default time zone.
           if(strName.equals("DateCreated"))   
           {
             java.util.Date date = new java.util.Date(((long)getLongValue(strName))*1000);
             return date.toString();
           }
           else
            return Long.toString(getLongValue(strName));
         }
         else if (tckind == TCKind.tk_string)
         {
           return getStringValue(strName);
         }      
        
         return VpmUtilities.convertAnyToString(prodAtt.Value);
    }
    
    
    /**
    getDateCorbaValue from attribute(name)
    return DateCorba
    */
     public DateCorba getDateCorbaValue(String name)
    {
       ProductAttribute prodAtt;      
       DateCorba datevalue = null;
     
    
       prodAtt = getAttribute(name); 
       
       if (prodAtt == null)
       {
         return datevalue;
       }       
       
      try
      {       
         // A DateCorba helper's extract throws BAD_OPERATION when the Any holds another type; that
         // exception is caught here, so null is returned for both a missing attribute and a wrong
         // type.
         datevalue = DateCorbaHelper.extract(prodAtt.Value);
      }
      catch(SystemException e)
      {
        System.out.println("EnovigatorNode.getDateCorbaValue(): caught CORBA system exception");
        e.printStackTrace();
       }
       
       
       return datevalue;
      
    }
    
        
    /**
    getStringValue from attribute(name)
    return the value of string representation of attribute (name)
    return String
    */
    public String getStringValue( String strName)
    {
       ProductAttribute prodAtt = getAttribute(strName);
           
       if (prodAtt == null) 
         return "";

       // A missing attribute gives "", while a failed conversion gives null, so callers can tell
       // the two apart.
       checkType(prodAtt,TCKind.tk_string);
      
       try 
      {
        return VpmUtilities.convertAnyToString(prodAtt.Value);
      }
      catch (SystemException e)
      {
        e.printStackTrace();
        return null;
      }
    }
    
      /**
      to check the if attribute exists or not
      return boolean
      */
    public boolean checkProdAttribute(String name)
    {
      // Only tests for presence by name; the value's type is not checked.
      ProductAttribute prodAtt;
      prodAtt = getAttribute(name);
      
      if(prodAtt == null)
        return false;
      else 
        return true;
    }
    
    
    /**
    getBooleanValue from attribute(name)
    return the value of boolean attribute (name)
    return boolean
    */
     public boolean getBooleanValue( String name)
    {
      ProductAttribute prodAtt = getAttribute(name);
     
      if (prodAtt == null) 
        return false;
          
      checkType(prodAtt,TCKind.tk_boolean);
                 
      try
      {
        // A Any of another kind throws here, and false is returned the same as for a missing
        // attribute.
        return prodAtt.Value.extract_boolean();
      }
      catch (SystemException e)
      {
        e.printStackTrace();
        return false;
      }
    }
    
    
      
    /**
    getShortValue from attribute(name)
    return the value of short attribute (name)
    return short
    */
    public short getShortValue( String name)
    {
       ProductAttribute prodAtt = getAttribute(name);
       
       if (prodAtt == null) 
         return 0;

       checkType(prodAtt,TCKind.tk_short);
      
      try
      {
        // Returns 0 both for a missing attribute and for a failed extraction, so 0 alone does not
        // prove that the attribute exists.
        return prodAtt.Value.extract_short();
      }
      catch (SystemException e)
      {
        e.printStackTrace();
        return 0;
      }
    }
    
    
    /**
    getLongValue from attribute(name)
    return the value of int attribute (name)
    return long
    */
    public long getLongValue( String name)
    {
      // CORBA long is 32-bit, so the value is extracted as an int and widened on return; e.g.
      // 2147483647 stays 2147483647.
      int longValue = 0;
     
      ProductAttribute prodAtt = getAttribute(name);
      
      if (prodAtt == null) 
        return 0;

      checkType(prodAtt,TCKind.tk_long);
    
      try
      {   
         longValue = prodAtt.Value.extract_long();
      }
      catch (SystemException e)
      {
        e.printStackTrace();
        return 0;
      }
      
      return longValue;
    }   
    
    
    /**
    getOctetSeqValue from attribute(name)
    return the value of attribute (name)
    return byte[]
    */
    public byte[] getOctetSeqValue(String name)
    {
       ProductAttribute prodAtt = getAttribute(name);
       
       if (prodAtt == null) 
         return null;
       
       // There is no kind check or catch here, so a failed extraction propagates to the caller.
       return OctetSeqHelper.extract(prodAtt.Value);
    }   
    
    /**
     * An existing attribute gets its Any replaced even when the kind differs (the mismatch is only
     * logged), so an attribute can change type; an unknown name is appended as a new attribute.
     */
    private void setValue(String name, Any value)
    {
      ProductAttribute prodAtt = getAttribute(name);
      
      if (prodAtt != null)
      {
        checkType(prodAtt,value.type().kind());              
        prodAtt.Value = value;
      }
      else
      {
        ProductAttribute new_prodAtt = new ProductAttribute(name,value);
        appendAttribute(new_prodAtt);
      }
    }
    
    /**
    setDateCorbaValue to be set on attribute(name)
    
    */
     public void setDateCorbaValue(String name, DateCorba datevalue)
     
     {
        try
        {      
         // The no-argument ORB.init returns the singleton ORB, which is used here only as a
         // factory for the Any.
         ORB orb = ORB.init();
         Any anyvalue = orb.create_any();
         DateCorbaHelper.insert(anyvalue,datevalue);
         setValue(name,anyvalue);
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
     }
    
    /**
    setStringValue to be set on attribute(name)
    
    */
    public void setStringValue(String name, String value)
    {
       try {

        // Any exception from the conversion or the update is printed and the attribute is left
        // unchanged.
        setValue(name,VpmUtilities.convertStringToAny(value));

      } catch (Exception e) {
        e.printStackTrace();
      }     
    }
    
    
    /**
    setBooleanValue to be set on attribute(name)
    
    */
    public void setBooleanValue(String name, boolean value)
    {
        try
        {
           ORB orb = ORB.init();
           Any anyValue = orb.create_any();
           anyValue.insert_boolean(value);
           setValue(name,anyValue);
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
    }
      
  
    /**
    setShortValue to be set on attribute(name)
    
    */
    public void setShortValue(String name, short sh_value)
    {
        try
        {
           ORB orb = ORB.init();
           Any anyValue = orb.create_any();
           anyValue.insert_short(sh_value);
           setValue(name,anyValue);
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
    }
    
   /**
  setLongValue  to be set on attribute(name)
  
  */
  public void setLongValue(String name, int int_value)
  {
      try
      {
         ORB orb = ORB.init();
         Any anyValue = orb.create_any();
         // The int parameter matches the 32-bit CORBA long that getLongValue extracts.
         anyValue.insert_long(int_value);
         setValue(name,anyValue);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
  }

    /**
  setByteValue  to be set on attribute(name)
  
  */
  public void setByteValue(String name, byte[] value)
  {
      try
      {
         ORB orb = ORB.init();
         Any anyValue = orb.create_any();
         // The holder supplies the Any's type as well as the bytes, which getOctetSeqValue later
         // reads back through OctetSeqHelper.
         anyValue.insert_Streamable(new OctetSeqHolder(value));
         setValue(name,anyValue);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
  }
    
  /**
  get CORBA corresponding node
  return Node
  */
  public Node getNode()
  {
     // A Node stored as user object takes precedence; otherwise the node held by VpmCorbaNode is
     // used.
     if(getUserObject() instanceof Node) 
       return (Node) getUserObject();
     else
      return(super.getNode());
  }
  
    /**
    return the node type
    */
     public String getType()
   {
      Node node = getNode();
     
      if(node == null)
      {
        System.out.println("ERROR in EnovigatorNode::getType");
        System.out.println("   node is null!");
        return "";
      }
      
      return node.Type;
   }
   
   /**
    set the node type
    */
    public void setType(String strType)
    {
       Node node = getNode();
         
       if(node == null)
       {
         System.out.println("ERROR in EnovigatorNode::setType");
         System.out.println("   node is null!");
         return;
       }
       
       // Stores a new String copy; a null argument throws NullPointerException here.
       node.Type = new String(strType);
    } 
    
    
  /**
  getDerivedType
  returns the derived type
  returns a String
  */
   public String getDerivedType()
   {
     Node node = getNode();
      
     if(node == null)
     {
       System.out.println("ERROR in EnovigatorNode::getDerivedType");
       System.out.println("   node is null!");
       return "";
     }
      
     return node.DerivedType;
   } 
   
   
   /**
  setDerivedType
  to set the given derived type
  */
  public void setDerivedType(String derivedType)
  {
       Node node = getNode();
         
       if(node == null)
       {
         System.out.println("ERROR in EnovigatorNode::setDerivedType");
         System.out.println("   node is null!");
         return;
       }
       
       node.DerivedType = new String(derivedType);
  } 
  
    /**
    return the node name
    */
    public String getName()
    {
       Node node = getNode();
       
       if(node == null)
       {
         System.out.println("ERROR in EnovigatorNode::getName");
         System.out.println("   node is null!");
         return "";
       }
       
       return node.Name;
    }  
 
    /**
    set the node name
    */
    public void setName(String strName)
    {
       Node node = getNode();
       
       if(node == null)
       {
         System.out.println("ERROR in EnovigatorNode::setName");
         System.out.println("   node is null!");
         return;
       }
      
       node.Name = new String(strName);
    }
 
 
    /**
    return the node UUID
    */
    public byte[] getUUID()
    {
       Node node = getNode();
       
       if(node == null)
       {
         System.out.println("ERROR in EnovigatorNode::getUUID");
         System.out.println("   node is null!");
         // Returns an empty array when there is no node or no UUID; otherwise returns a copy, so
         // callers cannot change the node's bytes.
         return new byte[0];
       }
      
       byte[] b_UUID;
       if (node.UUID == null)
          b_UUID = new byte[0];
       else
       {
          b_UUID = new byte[node.UUID.length];
          System.arraycopy(node.UUID,0,b_UUID,0,node.UUID.length);
       }
      
       return b_UUID;
    }
    
    /**
    return the node Ref
    */
    public byte[] getRef()
    {
       Node node = getNode();
       
       if(node == null)
       {
         System.out.println("ERROR in EnovigatorNode::getRef");
         System.out.println("   node is null!");
         return new byte[0];
       }
      
       byte[] b_Ref;
       if (node.Ref == null)
          b_Ref = new byte[0];
       else
       {
          b_Ref = new byte[node.Ref.length];
          System.arraycopy(node.Ref,0,b_Ref,0,node.Ref.length);
       }
      
       return b_Ref;
    }
    
   /**
    set the node UUID
    */
    public void setUUID(byte[] b_UUID)
    {
       Node node = getNode();
       
       if(node == null)
       {
         System.out.println("ERROR in EnovigatorNode::setUUID");
         System.out.println("   node is null!");
         return;
       }
       
       // The node keeps its own copy, so later changes to the caller's array do not reach it.
       node.UUID = new byte[b_UUID.length];
       System.arraycopy(b_UUID,0,node.UUID,0,b_UUID.length);
    }
    
      /**
    set the node Ref
    */
    public void setRef(byte[] b_Ref)
    {
       Node node = getNode();
       
       if(node == null)
       {
         System.out.println("ERROR in EnovigatorNode::setRef");
         System.out.println("   node is null!");
         return;
       }
       
       // Same copy rule as setUUID: the node keeps its own copy of the Ref bytes.
       node.Ref = new byte[b_Ref.length];
       System.arraycopy(b_Ref,0,node.Ref,0,b_Ref.length);
    }
    
    
    /**
    prints node information
    */
    public void print()
    {
       try
       {
          // Prints nothing unless the logger allows level 3; any exception during printing is
          // caught and its stack trace printed.
          if(!EnovLogger.okToPrint(3))
            return;
              
          Node node = getNode();
          
          if(node == null)
          {
            System.out.println("ERROR in EnovigatorNode::printAttributes");
            System.out.println("   * node is null!");
            return;
          }
               
          System.out.println("----------------------------------------------------");
          System.out.println("Node type  = "+node.Type);
          System.out.println("Node name  = "+node.Name);
          System.out.println("Node level = "+node.Level);
        
          System.out.println("Attribute list:");
    
          ProductAttribute prodAtt;           
                
          for (int i = 0 ; ( i < node.AttributeList.length ) ; i++ )
          {
            prodAtt = node.AttributeList[i];
            // An attribute without a value is printed as NULL instead of being passed to the typed
            // getters.
            if(prodAtt.Value != null)
            {
              // Known kinds use their typed getters, double and array kinds use getValue, and any
              // other kind also reports its TypeCode.
              TCKind kind = prodAtt.Value.type().kind();
                         
              if (kind == TCKind.tk_boolean)         
                System.out.println("   ["+prodAtt.Name+"] = ["+getBooleanValue(prodAtt.Name)+"] (boolean)");
              else if (kind == TCKind.tk_string)
              {
                System.out.println("   ["+prodAtt.Name+"] = ["+getStringValue(prodAtt.Name)+"] (string)");
              } 
              else if (kind == TCKind.tk_short)
                System.out.println("   ["+prodAtt.Name+"] = ["+getShortValue(prodAtt.Name)+"] (short)");
              else if (kind == TCKind.tk_long)
                System.out.println("   ["+prodAtt.Name+"] = ["+getLongValue(prodAtt.Name)+"] (long)");
              else if (kind == TCKind.tk_double) 
                System.out.println("   ["+prodAtt.Name+"] = ["+getValue(prodAtt.Name)+"] (double)");
              else if (kind == TCKind.tk_array) 
                System.out.println("   ["+prodAtt.Name+"] = ["+getValue(prodAtt.Name)+"] (array)");
                            
              else {
                System.out.println("   ["+prodAtt.Name+"] = ["+getValue(prodAtt.Name)+"]");
                System.out.println("      unknown type: "+prodAtt.Value.type().toString());
              }
            }
            else
            {
              System.out.println("   ["+prodAtt.Name+"] = NULL");
            }
          }     
          System.out.println("----------------------------------------------------");
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
   }
    
}
