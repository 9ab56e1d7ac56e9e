/*
 * Acts as a client-side proxy for a remote SpecEditor CORBA object. Each interface method builds a
 * Dynamic Invocation Interface request named after its operation, adds zero or one input argument
 * (a single node or a node sequence), and blocks on invoke. Before the call, a node-sequence
 * holder is bound to the return value, so the reply is decoded straight into it and its array is
 * returned. Errors recorded on the request environment are remapped: the declared
 * VPMServerException is rethrown as itself, CORBA system exceptions pass through unchanged, and
 * anything else becomes MARSHAL. Calls share no state beyond the object reference held by
 * ObjectImpl, and every call builds its own Request.
 */
package com.lanvebex.enovia.idl_interfaces.ENOVVariantNavigator;

import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder;

import org.omg.CORBA.Any;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.Request;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.UnknownUserException;
import org.omg.CORBA.portable.ObjectImpl;

/**
 * Each method reaches the server through ObjectImpl._request, which goes through the delegate, so
 * the delegate must already be set (as it is after narrowing a reference) or every call fails
 * before anything is sent.
 */
public class _SpecEditorStub extends ObjectImpl implements SpecEditor {

  /**
   * Sends one node rather than a sequence and returns the node sequence from the reply; the
   * remaining operations follow the same request, invoke and error-mapping steps.
   */
  public NlsXNode[] getCategoryList(NlsXNode selector)
    	throws VPMServerException
    {
      // The string is the operation name sent on the wire and must match the server's operation
      // exactly, or the call fails at invoke instead of reaching the intended method.
      Request _request = _request("getCategoryList");
      // Registering this TypeCode tells the ORB that the operation may raise VPMServerException,
      // so the reply can carry it back inside an UnknownUserException for the checks below.
      _request.exceptions().add(VPMServerExceptionHelper.type());
      // add_in_arg appends a fresh IN-mode Any and the helper writes the node into it; the order
      // of add_in_arg calls is the order the server reads its parameters.
      NlsXNodeHelper.insert (_request.add_in_arg (), selector);
      // The result Any is obtained before invoke so that the holder below can be attached to it.
      Any _result = _request.return_value();
      NlsXNodeSeqHolder _result_holder = new NlsXNodeSeqHolder();
      // Attaching the holder as a Streamable makes the ORB unmarshal the reply into it, so after
      // invoke the array is read from the holder rather than extracted from the Any.
      _result.insert_Streamable(_result_holder);

      // invoke blocks until the reply arrives and does not throw remote failures itself; it
      // records them in the request environment, which is why the check below is needed before the
      // result is trusted.
      _request.invoke();

      // Both the environment and its exception are checked for null; when either is null the call
      // succeeded and the holder holds the decoded result.
      if (_request.env() != null && _request.env().exception() != null)
      {
        Exception ex = _request.env().exception();
        if (ex instanceof UnknownUserException) {
          UnknownUserException uuex = (UnknownUserException)ex;
          // TypeCodes are compared with equal, not ==, so an exception whose TypeCode matches
          // VPMServerException is decoded from the wrapped Any by extract and thrown with its
          // original type and fields.
          if (uuex.except.type().equal(VPMServerExceptionHelper.type()))
            throw VPMServerExceptionHelper.extract(uuex.except);
          // A user exception of any other type is not declared by this method, so it is reported
          // as a MARSHAL system exception that carries the original text.
          throw new MARSHAL(ex.toString());
        }
        // A SystemException is rethrown as it is, keeping its minor code and completion status;
        // any other exception is turned into MARSHAL, because the method may only throw
        // VPMServerException or unchecked exceptions.
        throw (ex instanceof SystemException) ? (SystemException) ex : new MARSHAL(ex.toString());
      }

      // Holds whatever sequence the server returned; an empty reply sequence gives a zero-length
      // array.
      return _result_holder.value;
    }

  /**
   * Takes and returns node sequences; the whole input array travels as one IN argument, unlike
   * getCategoryList, which sends a single node.
   */
  public NlsXNode[] getCategoryInformationList(NlsXNode[] categoryLinkList)
    	throws VPMServerException
    {
      Request _request = _request("getCategoryInformationList");
      _request.exceptions().add(VPMServerExceptionHelper.type());
      // The sequence helper writes the array length followed by each element, so an empty array is
      // sent as a zero-length sequence and the server still receives the call.
      NlsXNodeSeqHelper.insert (_request.add_in_arg (), categoryLinkList);
      Any _result = _request.return_value();
      NlsXNodeSeqHolder _result_holder = new NlsXNodeSeqHolder();
      _result.insert_Streamable(_result_holder);

      _request.invoke();

      if (_request.env() != null && _request.env().exception() != null)
      {
        Exception ex = _request.env().exception();
        if (ex instanceof UnknownUserException) {
          UnknownUserException uuex = (UnknownUserException)ex;
          if (uuex.except.type().equal(VPMServerExceptionHelper.type()))
            throw VPMServerExceptionHelper.extract(uuex.except);
          throw new MARSHAL(ex.toString());
        }
        throw (ex instanceof SystemException) ? (SystemException) ex : new MARSHAL(ex.toString());
      }

      return _result_holder.value;
    }

  /**
   * Sends the category list as one sequence argument and returns the sequence the server replies
   * with, which may differ from the input.
   */
  public NlsXNode[] addCategoryList(NlsXNode[] categoryList)
    	throws VPMServerException
    {
      Request _request = _request("addCategoryList");
      _request.exceptions().add(VPMServerExceptionHelper.type());
      // The input array is marshalled in full by this call; changes made to it after this line do
      // not reach the server.
      NlsXNodeSeqHelper.insert (_request.add_in_arg (), categoryList);
      Any _result = _request.return_value();
      NlsXNodeSeqHolder _result_holder = new NlsXNodeSeqHolder();
      _result.insert_Streamable(_result_holder);

      _request.invoke();

      if (_request.env() != null && _request.env().exception() != null)
      {
        Exception ex = _request.env().exception();
        if (ex instanceof UnknownUserException) {
          UnknownUserException uuex = (UnknownUserException)ex;
          if (uuex.except.type().equal(VPMServerExceptionHelper.type()))
            throw VPMServerExceptionHelper.extract(uuex.except);
          throw new MARSHAL(ex.toString());
        }
        throw (ex instanceof SystemException) ? (SystemException) ex : new MARSHAL(ex.toString());
      }

      return _result_holder.value;
    }

  /**
   * Same request shape as addCategoryList, but it targets the addSpecificationList operation on
   * the server.
   */
  public NlsXNode[] addSpecificationList(NlsXNode[] specificationList)
    	throws VPMServerException
    {
      Request _request = _request("addSpecificationList");
      _request.exceptions().add(VPMServerExceptionHelper.type());
      NlsXNodeSeqHelper.insert (_request.add_in_arg (), specificationList);
      Any _result = _request.return_value();
      NlsXNodeSeqHolder _result_holder = new NlsXNodeSeqHolder();
      _result.insert_Streamable(_result_holder);

      _request.invoke();

      if (_request.env() != null && _request.env().exception() != null)
      {
        Exception ex = _request.env().exception();
        if (ex instanceof UnknownUserException) {
          UnknownUserException uuex = (UnknownUserException)ex;
          if (uuex.except.type().equal(VPMServerExceptionHelper.type()))
            throw VPMServerExceptionHelper.extract(uuex.except);
          throw new MARSHAL(ex.toString());
        }
        throw (ex instanceof SystemException) ? (SystemException) ex : new MARSHAL(ex.toString());
      }

      return _result_holder.value;
    }

  /**
   * Sends the given categories under modifyCategoryList and returns the reply sequence; a
   * server-side failure surfaces as VPMServerException through the mapping below.
   */
  public NlsXNode[] modifyCategoryList(NlsXNode[] categoryListIn)
    	throws VPMServerException
    {
      Request _request = _request("modifyCategoryList");
      _request.exceptions().add(VPMServerExceptionHelper.type());
      NlsXNodeSeqHelper.insert (_request.add_in_arg (), categoryListIn);
      Any _result = _request.return_value();
      NlsXNodeSeqHolder _result_holder = new NlsXNodeSeqHolder();
      _result.insert_Streamable(_result_holder);

      _request.invoke();

      if (_request.env() != null && _request.env().exception() != null)
      {
        Exception ex = _request.env().exception();
        if (ex instanceof UnknownUserException) {
          UnknownUserException uuex = (UnknownUserException)ex;
          if (uuex.except.type().equal(VPMServerExceptionHelper.type()))
            throw VPMServerExceptionHelper.extract(uuex.except);
          throw new MARSHAL(ex.toString());
        }
        throw (ex instanceof SystemException) ? (SystemException) ex : new MARSHAL(ex.toString());
      }

      return _result_holder.value;
    }

  /**
   * Sends specifications under modifySpecificationList; the reply is decoded into a new holder on
   * every call, so no result is shared between calls.
   */
  public NlsXNode[] modifySpecificationList(NlsXNode[] specificationListIn)
    	throws VPMServerException
    {
      Request _request = _request("modifySpecificationList");
      _request.exceptions().add(VPMServerExceptionHelper.type());
      NlsXNodeSeqHelper.insert (_request.add_in_arg (), specificationListIn);
      Any _result = _request.return_value();
      NlsXNodeSeqHolder _result_holder = new NlsXNodeSeqHolder();
      _result.insert_Streamable(_result_holder);

      _request.invoke();

      if (_request.env() != null && _request.env().exception() != null)
      {
        Exception ex = _request.env().exception();
        if (ex instanceof UnknownUserException) {
          UnknownUserException uuex = (UnknownUserException)ex;
          if (uuex.except.type().equal(VPMServerExceptionHelper.type()))
            throw VPMServerExceptionHelper.extract(uuex.except);
          throw new MARSHAL(ex.toString());
        }
        throw (ex instanceof SystemException) ? (SystemException) ex : new MARSHAL(ex.toString());
      }

      return _result_holder.value;
    }

  /**
   * Sends a sequence of link nodes under modifySpecificationProductLinkList and returns the reply
   * sequence through the same holder mechanism.
   */
  public NlsXNode[] modifySpecificationProductLinkList(NlsXNode[] specificationProductLinkListIn)
    	throws VPMServerException
    {
      Request _request = _request("modifySpecificationProductLinkList");
      _request.exceptions().add(VPMServerExceptionHelper.type());
      NlsXNodeSeqHelper.insert (_request.add_in_arg (), specificationProductLinkListIn);
      Any _result = _request.return_value();
      NlsXNodeSeqHolder _result_holder = new NlsXNodeSeqHolder();
      _result.insert_Streamable(_result_holder);

      _request.invoke();

      if (_request.env() != null && _request.env().exception() != null)
      {
        Exception ex = _request.env().exception();
        if (ex instanceof UnknownUserException) {
          UnknownUserException uuex = (UnknownUserException)ex;
          if (uuex.except.type().equal(VPMServerExceptionHelper.type()))
            throw VPMServerExceptionHelper.extract(uuex.except);
          throw new MARSHAL(ex.toString());
        }
        throw (ex instanceof SystemException) ? (SystemException) ex : new MARSHAL(ex.toString());
      }

      return _result_holder.value;
    }

  /**
   * Sends link nodes under attachCategoryList; because invoke is synchronous, the returned array
   * reflects the server's reply to this call.
   */
  public NlsXNode[] attachCategoryList(NlsXNode[] categoryLinkList)
    	throws VPMServerException
    {
      Request _request = _request("attachCategoryList");
      _request.exceptions().add(VPMServerExceptionHelper.type());
      NlsXNodeSeqHelper.insert (_request.add_in_arg (), categoryLinkList);
      Any _result = _request.return_value();
      NlsXNodeSeqHolder _result_holder = new NlsXNodeSeqHolder();
      _result.insert_Streamable(_result_holder);

      _request.invoke();

      if (_request.env() != null && _request.env().exception() != null)
      {
        Exception ex = _request.env().exception();
        if (ex instanceof UnknownUserException) {
          UnknownUserException uuex = (UnknownUserException)ex;
          if (uuex.except.type().equal(VPMServerExceptionHelper.type()))
            throw VPMServerExceptionHelper.extract(uuex.except);
          throw new MARSHAL(ex.toString());
        }
        throw (ex instanceof SystemException) ? (SystemException) ex : new MARSHAL(ex.toString());
      }

      return _result_holder.value;
    }

  /**
   * Mirrors attachCategoryList in argument and result types but calls the detachCategoryList
   * operation.
   */
  public NlsXNode[] detachCategoryList(NlsXNode[] categoryLinkList)
    	throws VPMServerException
    {
      Request _request = _request("detachCategoryList");
      _request.exceptions().add(VPMServerExceptionHelper.type());
      NlsXNodeSeqHelper.insert (_request.add_in_arg (), categoryLinkList);
      Any _result = _request.return_value();
      NlsXNodeSeqHolder _result_holder = new NlsXNodeSeqHolder();
      _result.insert_Streamable(_result_holder);

      _request.invoke();

      if (_request.env() != null && _request.env().exception() != null)
      {
        Exception ex = _request.env().exception();
        if (ex instanceof UnknownUserException) {
          UnknownUserException uuex = (UnknownUserException)ex;
          if (uuex.except.type().equal(VPMServerExceptionHelper.type()))
            throw VPMServerExceptionHelper.extract(uuex.except);
          throw new MARSHAL(ex.toString());
        }
        throw (ex instanceof SystemException) ? (SystemException) ex : new MARSHAL(ex.toString());
      }

      return _result_holder.value;
    }

  /**
   * The operation name here is modifyCategoryLnkList, abbreviated unlike the method names around
   * it; the string must match the server, not the Java method name.
   */
  public NlsXNode[] modifyCategoryLnkList(NlsXNode[] categoryLinkListIn)
    	throws VPMServerException
    {
      Request _request = _request("modifyCategoryLnkList");
      _request.exceptions().add(VPMServerExceptionHelper.type());
      NlsXNodeSeqHelper.insert (_request.add_in_arg (), categoryLinkListIn);
      Any _result = _request.return_value();
      NlsXNodeSeqHolder _result_holder = new NlsXNodeSeqHolder();
      _result.insert_Streamable(_result_holder);

      _request.invoke();

      if (_request.env() != null && _request.env().exception() != null)
      {
        Exception ex = _request.env().exception();
        if (ex instanceof UnknownUserException) {
          UnknownUserException uuex = (UnknownUserException)ex;
          if (uuex.except.type().equal(VPMServerExceptionHelper.type()))
            throw VPMServerExceptionHelper.extract(uuex.except);
          throw new MARSHAL(ex.toString());
        }
        throw (ex instanceof SystemException) ? (SystemException) ex : new MARSHAL(ex.toString());
      }

      return _result_holder.value;
    }

  /**
   * Sends categories under deleteCategoryList and returns whatever sequence the server sends back.
   */
  public NlsXNode[] deleteCategoryList(NlsXNode[] categoryListIn)
    	throws VPMServerException
    {
      Request _request = _request("deleteCategoryList");
      _request.exceptions().add(VPMServerExceptionHelper.type());
      NlsXNodeSeqHelper.insert (_request.add_in_arg (), categoryListIn);
      Any _result = _request.return_value();
      NlsXNodeSeqHolder _result_holder = new NlsXNodeSeqHolder();
      _result.insert_Streamable(_result_holder);

      _request.invoke();

      if (_request.env() != null && _request.env().exception() != null)
      {
        Exception ex = _request.env().exception();
        if (ex instanceof UnknownUserException) {
          UnknownUserException uuex = (UnknownUserException)ex;
          if (uuex.except.type().equal(VPMServerExceptionHelper.type()))
            throw VPMServerExceptionHelper.extract(uuex.except);
          throw new MARSHAL(ex.toString());
        }
        throw (ex instanceof SystemException) ? (SystemException) ex : new MARSHAL(ex.toString());
      }

      return _result_holder.value;
    }

  /**
   * Sends specifications under deleteSpecificationList, with the same exception mapping as every
   * other operation in this class.
   */
  public NlsXNode[] deleteSpecificationList(NlsXNode[] specificationListIn)
    	throws VPMServerException
    {
      Request _request = _request("deleteSpecificationList");
      _request.exceptions().add(VPMServerExceptionHelper.type());
      NlsXNodeSeqHelper.insert (_request.add_in_arg (), specificationListIn);
      Any _result = _request.return_value();
      NlsXNodeSeqHolder _result_holder = new NlsXNodeSeqHolder();
      _result.insert_Streamable(_result_holder);

      _request.invoke();

      if (_request.env() != null && _request.env().exception() != null)
      {
        Exception ex = _request.env().exception();
        if (ex instanceof UnknownUserException) {
          UnknownUserException uuex = (UnknownUserException)ex;
          if (uuex.except.type().equal(VPMServerExceptionHelper.type()))
            throw VPMServerExceptionHelper.extract(uuex.except);
          throw new MARSHAL(ex.toString());
        }
        throw (ex instanceof SystemException) ? (SystemException) ex : new MARSHAL(ex.toString());
      }

      return _result_holder.value;
    }

  /**
   * Sends a node sequence under getAllConfigurableObjects and returns the reply sequence
   * unchanged.
   */
  public NlsXNode[] getAllConfigurableObjects(NlsXNode[] objects)
    	throws VPMServerException
    {
      Request _request = _request("getAllConfigurableObjects");
      _request.exceptions().add(VPMServerExceptionHelper.type());
      NlsXNodeSeqHelper.insert (_request.add_in_arg (), objects);
      Any _result = _request.return_value();
      NlsXNodeSeqHolder _result_holder = new NlsXNodeSeqHolder();
      _result.insert_Streamable(_result_holder);

      _request.invoke();

      if (_request.env() != null && _request.env().exception() != null)
      {
        Exception ex = _request.env().exception();
        if (ex instanceof UnknownUserException) {
          UnknownUserException uuex = (UnknownUserException)ex;
          if (uuex.except.type().equal(VPMServerExceptionHelper.type()))
            throw VPMServerExceptionHelper.extract(uuex.except);
          throw new MARSHAL(ex.toString());
        }
        throw (ex instanceof SystemException) ? (SystemException) ex : new MARSHAL(ex.toString());
      }

      return _result_holder.value;
    }

  /**
   * Takes no argument, so the request carries only the exception registration and the return
   * holder before invoke.
   */
  public NlsXNode[] saveObject()
    	throws VPMServerException
    {
      Request _request = _request("saveObject");
      _request.exceptions().add(VPMServerExceptionHelper.type());
      // No add_in_arg call comes before this line, so the server receives saveObject with an empty
      // parameter list.
      Any _result = _request.return_value();
      NlsXNodeSeqHolder _result_holder = new NlsXNodeSeqHolder();
      _result.insert_Streamable(_result_holder);

      _request.invoke();

      if (_request.env() != null && _request.env().exception() != null)
      {
        Exception ex = _request.env().exception();
        if (ex instanceof UnknownUserException) {
          UnknownUserException uuex = (UnknownUserException)ex;
          if (uuex.except.type().equal(VPMServerExceptionHelper.type()))
            throw VPMServerExceptionHelper.extract(uuex.except);
          throw new MARSHAL(ex.toString());
        }
        throw (ex instanceof SystemException) ? (SystemException) ex : new MARSHAL(ex.toString());
      }

      return _result_holder.value;
    }

  /**
   * Sends the node sequence named object under whereUsed; despite the singular name, it is
   * marshalled as a full sequence.
   */
  public NlsXNode[] whereUsed(NlsXNode[] object)
    	throws VPMServerException
    {
      Request _request = _request("whereUsed");
      _request.exceptions().add(VPMServerExceptionHelper.type());
      NlsXNodeSeqHelper.insert (_request.add_in_arg (), object);
      Any _result = _request.return_value();
      NlsXNodeSeqHolder _result_holder = new NlsXNodeSeqHolder();
      _result.insert_Streamable(_result_holder);

      _request.invoke();

      if (_request.env() != null && _request.env().exception() != null)
      {
        Exception ex = _request.env().exception();
        if (ex instanceof UnknownUserException) {
          UnknownUserException uuex = (UnknownUserException)ex;
          if (uuex.except.type().equal(VPMServerExceptionHelper.type()))
            throw VPMServerExceptionHelper.extract(uuex.except);
          throw new MARSHAL(ex.toString());
        }
        throw (ex instanceof SystemException) ? (SystemException) ex : new MARSHAL(ex.toString());
      }

      return _result_holder.value;
    }

  /**
   * Like getCategoryList, this sends a single node rather than a sequence and returns the node
   * sequence from the reply.
   */
  public NlsXNode[] getChildren(NlsXNode xnode)
    	throws VPMServerException
    {
      Request _request = _request("getChildren");
      _request.exceptions().add(VPMServerExceptionHelper.type());
      // NlsXNodeHelper writes one structured node into the Any, not a length-prefixed sequence, so
      // the server's operation must expect a single node here.
      NlsXNodeHelper.insert (_request.add_in_arg (), xnode);
      Any _result = _request.return_value();
      NlsXNodeSeqHolder _result_holder = new NlsXNodeSeqHolder();
      _result.insert_Streamable(_result_holder);

      _request.invoke();

      if (_request.env() != null && _request.env().exception() != null)
      {
        Exception ex = _request.env().exception();
        if (ex instanceof UnknownUserException) {
          UnknownUserException uuex = (UnknownUserException)ex;
          if (uuex.except.type().equal(VPMServerExceptionHelper.type()))
            throw VPMServerExceptionHelper.extract(uuex.except);
          throw new MARSHAL(ex.toString());
        }
        throw (ex instanceof SystemException) ? (SystemException) ex : new MARSHAL(ex.toString());
      }

      return _result_holder.value;
    }

  /**
   * Like saveObject, this sends no argument and returns the node sequence the server replies with.
   */
  public NlsXNode[] refreshMemory()
    	throws VPMServerException
    {
      Request _request = _request("refreshMemory");
      _request.exceptions().add(VPMServerExceptionHelper.type());
      Any _result = _request.return_value();
      NlsXNodeSeqHolder _result_holder = new NlsXNodeSeqHolder();
      _result.insert_Streamable(_result_holder);

      _request.invoke();

      if (_request.env() != null && _request.env().exception() != null)
      {
        Exception ex = _request.env().exception();
        if (ex instanceof UnknownUserException) {
          UnknownUserException uuex = (UnknownUserException)ex;
          if (uuex.except.type().equal(VPMServerExceptionHelper.type()))
            throw VPMServerExceptionHelper.extract(uuex.except);
          throw new MARSHAL(ex.toString());
        }
        throw (ex instanceof SystemException) ? (SystemException) ex : new MARSHAL(ex.toString());
      }

      return _result_holder.value;
    }

  /**
   * Sends one node under getVariantInformation and returns the reply sequence, with the same error
   * mapping as the other single-node calls.
   */
  public NlsXNode[] getVariantInformation(NlsXNode selector)
    	throws VPMServerException
    {
      Request _request = _request("getVariantInformation");
      _request.exceptions().add(VPMServerExceptionHelper.type());
      NlsXNodeHelper.insert (_request.add_in_arg (), selector);
      Any _result = _request.return_value();
      NlsXNodeSeqHolder _result_holder = new NlsXNodeSeqHolder();
      _result.insert_Streamable(_result_holder);

      _request.invoke();

      if (_request.env() != null && _request.env().exception() != null)
      {
        Exception ex = _request.env().exception();
        if (ex instanceof UnknownUserException) {
          UnknownUserException uuex = (UnknownUserException)ex;
          if (uuex.except.type().equal(VPMServerExceptionHelper.type()))
            throw VPMServerExceptionHelper.extract(uuex.except);
          throw new MARSHAL(ex.toString());
        }
        throw (ex instanceof SystemException) ? (SystemException) ex : new MARSHAL(ex.toString());
      }

      return _result_holder.value;
    }

  /**
   * Repository IDs that this stub reports as supported; ObjectImpl uses this list for checks such
   * as _is_a.
   */
  public static final String[] _interfaces = { 
    "IDL:ENOVVariantNavigator/SpecEditor:1.0"
  };

  /**
   * Returns the shared static array itself, not a copy, so a caller that changes its elements
   * changes them for every instance of this stub.
   */
  public String[] _ids() { return _interfaces; }

  public java.lang.Object _deref ()
  {
    return null;
  }
}
