/*
 * Routes corpus navigation REST requests by HTTP verb and resource kind to the matching handler,
 * and lets a procedure method found by annotation take precedence wherever a branch checks for
 * one. GET walks root, content and extension paths. It turns the path's IDs and type lists into
 * one of two results: a set of IDs from a virtual implementation class or the CRS service, or a
 * single ID that is checked against the registry's classes-where clause. POST handles ID payloads
 * for getitems, index bulk fetch and search. The verb, kind, operation, ID and type lists, paging,
 * mask, fields and payload are all inherited state. Results come back as a plain Object: a Set, a
 * String ID, a JAX-RS Response or a JSON builder.
 */
package com.lanvebex.enovia.xapps.rest.requests;

import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.registry.admin.ENOCorpusRegistryManager;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.interfaces.ENOXCRSFactory;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXCRS;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXProcedureOperation;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXVirtualContent;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXVirtualRoot;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.lanvebex.enovia.xapps.xtools.ENOXPair;

import jakarta.json.JsonArray;
import jakarta.json.JsonString;
import jakarta.json.JsonValue;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.ws.rs.core.Response;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ENOCorpusNavigationRequest extends ENOCorpusProcedureRequest
{
	/**
	 * Uses the same logger name as ENOCorpusOperationRequest, so both request types log under one
	 * category.
	 */
	private static final XLogger _log = XLoggerFactory.getXLogger("ENOCorpusRESTProcessor");

    public ENOCorpusNavigationRequest(ENOXContext i_xContext,
                                      HttpServletRequest i_servletRequest,
                                      HttpServletResponse i_servletResponse,
                                      IENOXProcedureOperation i_procedureOperation) throws ENOXException
    {
        // Matching is case-insensitive, so "FetchAll" also becomes an empty operation. Any other
        // value, such as "search" or "getitems", passes through unchanged and later selects a
        // branch in run.
        super(i_xContext,
              i_servletRequest,
              i_servletResponse,
              i_procedureOperation.getResourceKind(),
              //fetch and fetchall are passed on as an empty operation
              (i_procedureOperation.getProcedureOperation().equalsIgnoreCase("fetch") || i_procedureOperation.getProcedureOperation().equalsIgnoreCase("fetchall") ?
                      "" : i_procedureOperation.getProcedureOperation()),
              i_procedureOperation.getAuthorizeOption());

        // The stored operation still carries the original name, including fetch or fetchall, even
        // though the superclass received an empty operation for those.
        _procedureOperation = i_procedureOperation;
    }

    @Override
    public Object run() throws ENOXException
    {
    	// Stays null for every branch that only writes a trace log, so the caller receives null in
    	// those cases.
    	Object results = null;
        // A non-null method wins over the built-in navigation in each branch that tests it; null
        // means the request falls through to navigation, search or fetch.
        Method procedureMethod = getMethodFromAnnotationValue(false);

        // Verbs other than GET and POST only log and return null.
        switch(_verb)
        {
            case GET:
            {
                switch(_resourceKind)
                {
                    // Once no procedure or search applies, the number of path IDs picks the path:
                    // zero lists the roots of the type, and one returns that ID itself.
                    case ROOT:
                    {
                        if(procedureMethod != null)
                        {
                            results = runProcedure(procedureMethod);
                        }
                        else if(_resourceOperation != null && _resourceOperation.equalsIgnoreCase("search"))
                        {
                            results = runBasicIndexSearch();
                        }
                        else if(_resourceIDs.size() == 0)
                        {
                            results = navRootType();
                        }
                        else if(_resourceIDs.size() == 1)
                        {
                            results = navRootID();
                            // The single ID must satisfy the type's classes-where clause;
                            // otherwise validateWhereClause throws a 404.
                            validateWhereClause((String)results);
                        }
                        //Error case TODO
                        else
                        {
                            _log.trace("TODO: Throw an error");
                        }
                        break;
                    }
                    case CONTENT:
                    {
                        // A procedure is used here only when the path carries one or two IDs.
                        if(procedureMethod != null &&
                          (_resourceIDs.size() == 2 || _resourceIDs.size() == 1))
                        {
                            results = runProcedure(procedureMethod);
                        }
                        else if(_resourceOperation != null && _resourceOperation.equalsIgnoreCase("search"))
                        {
                            results = runBasicIndexSearch();
                        }
                        else if(_resourceIDs.size() >= 1 && _resourceBETypes.size() >= 2)
                        {
                            if(_resourceIDs.size() < _resourceBETypes.size())
                            {
                                results = navContentType();
                            }
                            else if(_resourceIDs.size() == _resourceBETypes.size())
                            {
                                results = navContentID();
                                validateWhereClause((String)results);
                            }

                            break;
                        }
                        //Error case TODO
                        else
                        {
                            _log.trace("TODO: Throw an error");
                        }
                        break;
                    }
                    // One ID lists the extension content of the root; two IDs return the second
                    // ID; other counts leave the result null.
                    case EXTENSION:
                    {
                        if(procedureMethod != null)
                        {
                            results = runProcedure(procedureMethod);
                        }
                        else if(_resourceIDs.size() == 1)
                        {
                            results = navRootExtension();
                        }
                        else if(_resourceIDs.size() == 2)
                        {
                            results = navContentExtension();
                        }
                        break;
                    }
                    default:
                    {
                        _log.trace("TODO: Throw an error");
                        break;
                    }
                }
                break;
            }
            case POST:
            {
                switch(_resourceKind)
                {
                    // The operations getitems, bulkfetch and search are matched
                    // case-insensitively, in that order, after the procedure check.
                    case ROOT:
                    {
                        if(procedureMethod != null)
                        {
                            results = runProcedure(procedureMethod);
                        }
                        else if(_resourceOperation != null && _resourceOperation.equalsIgnoreCase("getitems"))
                        {
                            results = navIDs();
                        }
                        else if(_resourceOperation != null && _resourceOperation.equalsIgnoreCase("bulkfetch"))
                        {
                            results = runBasicIndexFetch();
                        }
                        else if(_resourceOperation != null && _resourceOperation.equalsIgnoreCase("search"))
                        {
                            results = runAdvancedIndexSearch();
                        }
                        //Error case TODO
                        else
                        {
                            _log.trace("TODO: Throw an error");
                        }

                        break;
                    }
                    case CONTENT:
                    {
                        // Bulkfetch with no IDs still goes to the procedure when one is found,
                        // unlike GET content, which needs one or two IDs.
                        if(procedureMethod != null &&
                          (_resourceIDs.size() == 2  || _resourceIDs.size() == 1 ||
                          (_resourceOperation.equalsIgnoreCase("bulkfetch") && _resourceIDs.size() == 0)))
                        {
                            results = runProcedure(procedureMethod);
                        }
                        else if(_resourceOperation != null && _resourceOperation.equalsIgnoreCase("getitems"))
                        {
                            results = navIDs();
                        }
                        else if(_resourceOperation != null && 
                                _resourceOperation.equalsIgnoreCase("bulkfetch") &&
                                _resourceFETypes.size() == 1)
                        {
                            results = runBasicIndexFetch();
                        }
                        else if(_resourceOperation != null && 
                                _resourceOperation.equalsIgnoreCase("bulkfetch"))
                        {
                            //Complex scenario currently treated as returning IDs.
                            results = navIDs();
                        }
                        else if(_resourceOperation != null && _resourceOperation.equalsIgnoreCase("search"))
                        {
                            results = runAdvancedIndexSearch();
                        }
                        //Error case TODO
                        else
                        {
                            _log.trace("TODO: Throw an error");
                        }
                        break;
                    }
                    default:
                    {
                        _log.trace("TODO: Throw an error");
                        break;
                    }
                }
                break;
            }
            default:
            {
                _log.trace("TODO: Throw an error");
                break;
            }
        }

        return results;
    }

    //Nav Root [GET]
    //
    private Set<String> navRootType() throws ENOXException
    {
        // A root counts as virtual when its first backend type contains "virtual_" anywhere, not
        // only as a prefix.
        if(_resourceBETypes.get(0).indexOf("virtual_") > -1)
        {
            String classesQuery = _corpusRegistryManager.getClassesWhere(_xContext, _resourceFETypes.get(0));
            String implementationClass = _corpusRegistryManager.getImplementationClass(_xContext, _resourceFETypes.get(0));
            IENOXVirtualRoot virtualRoot;
            try 
            {
                // Reflection needs a public no-argument constructor on the registered class. Any
                // lookup, access or construction failure becomes a 500 whose translated message
                // names the class.
                virtualRoot =  (IENOXVirtualRoot)Class.forName(implementationClass).getDeclaredConstructor().newInstance();    
            } 
            catch (IllegalAccessException | InstantiationException | ClassNotFoundException | IllegalArgumentException| InvocationTargetException | NoSuchMethodException | SecurityException e) 
            {   
                throw new ENOXException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, _internalResourceHandler.getTranslation(_context, "CRS.common.InternalError") + _internalResourceHandler.getTranslation(_context, "CRS.common.ImplementationClass", new String[] {implementationClass}),e);
            }
            
            // The virtual root gets the backend type and the classes-where query, but not
            // _orderby, so any ordering is left to the implementation.
            return virtualRoot.getAllRootIds(_xContext, _resourceBETypes.get(0), _skip, _top, classesQuery);
        }
        else
        {
            // The native path lists roots of the final front-end type with paging and ordering.
            return ENOXCRSFactory.getXCRS(_xContext).getRootsFromType(_xContext, _finalResourceFEType, _skip, _top, _orderby);
        }
    }

    /**
     * Returns the only path ID unchanged; run validates it afterwards.
     */
    private String navRootID()
    {
        return _resourceIDs.get(0);
    }

    //Nav Root [POST]
    private Response navIDs() throws ENOXException
    {
        //Expected JSON array of IDs
        if(!(_payload instanceof JsonArray))
        {
            // Anything other than a JSON array, such as an object or a single string, is rejected
            // with a 400.
            throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, _internalResourceHandler.getTranslation(_context, "CRS.internal.JsonArrayIDsMand"));
        }

        JsonArray payloadArray = (JsonArray)_payload;
        List<String> nonmembers = new ArrayList<String>();
        List<String> inputIDs = new ArrayList<String>();

        int size = payloadArray.size();

        IENOXCRS iRootsContentService = ENOXCRSFactory.getXCRS(_xContext);
        
        for(int i = 0; i < size; i++)
        {
            // getString expects each array element to be a JSON string.
            String memberID = payloadArray.getString(i);

            // Any exception from the validity check counts the ID as a nonmember rather than
            // failing the whole request.
            try
            {
                if(iRootsContentService.isValidID(_xContext, memberID))
                {
                    inputIDs.add(memberID);
                }
                else
                {
                    nonmembers.add(memberID);
                }
            }
            catch(Exception ex)
            {
                nonmembers.add(memberID);
            }
        }

        // Only IDs that passed the check are validated; with none, validateWhereClause returns
        // without checking.
        validateWhereClause(inputIDs.toArray(new String[0]));

        // For payload ["a","b"] where only "a" is valid, the body describes "a" using the mask and
        // fields, adds totalNonmembers 1 and nonmembers ["b"], and is returned as 200.
        ENOXJsonObjectBuilder response = getOutputUsingMaskAndFields(inputIDs, _mask, _fields);
        response.add("totalNonmembers", nonmembers.size());
        response.add("nonmembers", new ENOXJsonArrayBuilder(nonmembers));

        return Response.ok(response.getJSONObjectString()).build();
    }

    //Nav Content [GET]
    private Set<String> navContentType() throws ENOXException
    {
        //from a content
        boolean hasRootVirtualObject = false;
        // Index 0 of the type list is the root type, so slot i-1 holds the data for content type
        // i. For example, front-end types [root, part, doc] give arrays of length 2.
        String [] classesQueries = new String[_resourceFETypes.size()-1];
        String [] classesTypes = new String[_resourceFETypes.size()-1];

        for(int i = 1; i < _resourceFETypes.size(); i++)
        {
            classesQueries[i-1] = _corpusRegistryManager.getClassesWhere(_xContext, _resourceFETypes.get(i));
            classesTypes[i-1] = _corpusRegistryManager.getClassesTypes(_xContext, _resourceFETypes.get(i));
        }

        // Whether the target is virtual depends only on the last backend type in the path.
        if(_resourceBETypes.get(_resourceBETypes.size() - 1).indexOf("virtual_") > -1)
        {
            hasRootVirtualObject = true;
        }

        //scenario where the final content object is of type virtual
        if(hasRootVirtualObject)
        {
            // The implementation class is looked up for the last front-end type, the one being
            // listed.
            String implementationClass = _corpusRegistryManager.getImplementationClass(_xContext, _resourceFETypes.get(_resourceFETypes.size() - 1));
            IENOXVirtualContent virtualContent;
            try 
            {
                virtualContent =  (IENOXVirtualContent)Class.forName(implementationClass).getDeclaredConstructor().newInstance();    
            } 
            catch (IllegalAccessException | InstantiationException | ClassNotFoundException | IllegalArgumentException| InvocationTargetException | NoSuchMethodException | SecurityException e) 
            {   
                throw new ENOXException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, _internalResourceHandler.getTranslation(_context, "CRS.common.InternalError") + _internalResourceHandler.getTranslation(_context, "CRS.common.ImplementationClass", new String[] {implementationClass}),e);
            }

            //this is true if request is root/obj1/content2/obj3
            if(_resourceFETypes.size() > 2)
            {
                // The first ID is the root; the remaining IDs and the content types are passed in
                // parallel. IDs [r1, p1] with types [root, part, doc] give root r1, IDs [p1] and
                // types [part, doc]. No paging is passed to the virtual service.
                return virtualContent.getAllContentOfContentIds(_xContext, _resourceIDs.get(0),
                                                          _resourceIDs.subList(1, _resourceIDs.size()).toArray(new String[0]),
                                                          _resourceFETypes.subList(1, _resourceFETypes.size()).toArray(new String[0]),
                                                          classesTypes,
                                                          classesQueries);
            }
            else
		    {
                // With exactly two types, the contents of the root are listed directly. The
                // virtual call receives the backend type at index 1, while the native call below
                // receives the front-end type.
                return virtualContent.getAllContentIds(_xContext, _resourceIDs.get(0),
                                                          _resourceBETypes.get(1),
                                                          classesTypes[0],
                                                          classesQueries[0]);
            }
        }

        //scenario where the final content object is of type native
        else
        {
            if(_resourceFETypes.size() > 2)
            {
                // Same argument layout as the virtual nested call, plus _skip and _top for paging.
                return ENOXCRSFactory.getXCRS(_xContext).getContentFromRootContentIDs(_xContext, _resourceIDs.get(0),
                                                               _resourceIDs.subList(1, _resourceIDs.size()).toArray(new String[0]),
                                                               _resourceFETypes.subList(1, _resourceFETypes.size()).toArray(new String[0]),
                                                               classesTypes,
                                                               classesQueries,
                                                               _skip,
                                                               _top);
            }
            else
		    {
                
                return ENOXCRSFactory.getXCRS(_xContext).getContentFromRootID(_xContext, _resourceIDs.get(0),
                                                           _resourceFETypes.get(1),
                                                           classesTypes[0],
                                                           classesQueries[0],
                                                           _skip,
                                                           _top);
            }
        }
    }

    /**
     * Returns the last path ID; IDs [r1, p1] give p1.
     */
    private String navContentID()
    {
        return _resourceIDs.get(_resourceIDs.size() - 1);
    }

    //Nav Extension [GET]
    //Nav Root Extension
    private Set<String> navRootExtension() throws ENOXException
    {
        // Classes Query
        String classesQuery = _corpusRegistryManager.getClassesWhere(_xContext, _resourceFETypes.get(1));
        String classesTypes = _corpusRegistryManager.getClassesTypes(_xContext, _resourceFETypes.get(1));        

        // Reuses the same root-to-content service call as two-type content navigation, with the
        // extension at front-end type index 1 and the root at ID index 0.
        return ENOXCRSFactory.getXCRS(_xContext).getContentFromRootID(_xContext, _resourceIDs.get(0),
                                                   _resourceFETypes.get(1),
                                                   classesTypes,
                                                   classesQuery,
                                                   _skip,
                                                   _top);
    }

    //Nav Content Extension
    private String navContentExtension()
    {
        //return the content ID of the child of the root; extension case with 2 IDs in slugs
        return _resourceIDs.get(1);
    }

    private Response runBasicIndexSearch() throws ENOXException
    {
        // Passes the raw servlet request along with the final front-end type, paging, mask, fields
        // and search string. The builder is returned as a 200 JSON body.
        ENOXJsonObjectBuilder indexSearchRet = _xCRS.getIndexSearch(_xContext,
                                                                   _servletRequest,
                                                                   _finalResourceFEType,
                                                                   _skip,
                                                                   _top,
                                                                   _mask,
                                                                   _fields,
                                                                   _searchStr);
        return Response.ok(indexSearchRet.getJSONObjectString()).build();
    }

    private Response runBasicIndexFetch() throws ENOXException
    {
        //Expected JsonArray of String IDs
        if(!(_payload instanceof JsonArray))
        {
            // A non-array payload is a 400, checked before the limit is read.
            throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, _internalResourceHandler.getTranslation(_context, "CRS.internal.PayloadNotArray"));
        }

        JsonArray payloadArray = (JsonArray)_payload;

        //Validation for maximum number of objects
        int maxFetchLimit = _corpusRegistryManager.getIndexBulkFetchMaxLimit(_xContext, _finalResourceFEType);
        // The limit comes from the registry per final type. With a limit of 50, 51 IDs are
        // rejected before any fetch, while exactly 50 are allowed.
        int size = payloadArray.size();
        if(size > maxFetchLimit)
        {
            throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, _internalResourceHandler.getTranslation(_context, "CRS.internal.MaximumAllowedObjects", new String[] {String.valueOf(maxFetchLimit)}));
        }
        
        List<String> fetchIDs = new ArrayList<String>();
        for(int i = 0; i < size; i++)
        {
            //validate each value is a String
            JsonValue curValue = payloadArray.get(i);
            // A single non-string element, such as a number, rejects the whole request with a 400
            // instead of being skipped.
            if(curValue instanceof JsonString)
            {
                fetchIDs.add(((JsonString)curValue).getString());
            }
            else
            {
                throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, _internalResourceHandler.getTranslation(_context, "CRS.internal.PayloadNotValid"));
            }
        }
        
        ENOXPair results = _xCRS.getIndexFetch(_xContext,
                                                               _finalResourceFEType,
                                                               _mask,
                                                               _fields,
                                                               fetchIDs);

        // The HTTP status comes from the pair's key rather than a fixed 200, and the body is the
        // JSON of the builder in the pair's value.
        return  Response.status((Integer)results.getKey()).entity(((ENOXJsonObjectBuilder)results.getValue()).getJSONObjectString()).build();
    }


    //Advanced search is not implemented yet
    private ENOXJsonObjectBuilder runAdvancedIndexSearch() throws ENOXException
    {
        // Returns a JSON builder rather than a Response, so run hands this builder back as the
        // result.
        return ENOXMiscTools.getStandardResponseSuccess(_internalResourceHandler.getTranslation(_context, "CRS.common.NotYetImplemented"));
    }

    /**
     * The varargs form lets the single-ID GET paths and navIDs' array share one check.
     */
    private void validateWhereClause(String ...currentIDs) throws ENOXException
    {
        ENOCorpusRegistryManager registry = ENOCorpusRegistryManager.getRegistryManager();
        String fetchType = _finalResourceFEType;

        // Nothing is checked when no IDs are given or the final front-end type is null or empty.
        if(currentIDs != null && currentIDs.length != 0 && !ENOXMiscTools.isNullOrEmpty(fetchType))
        {
            // Only public types are restricted; for other types every ID passes.
            if(registry.isPublic(_xContext, fetchType))
            {
                // Extension and other kinds return without a check, even for public types.
                if(!ENOXCommonConstants.ResourceKind.ROOT.equals(_resourceKind) && !ENOXCommonConstants.ResourceKind.CONTENT.equals(_resourceKind))
                {
                	return;
                }
                
                String mtClassesWhere = registry.getClassesWhere(_xContext, fetchType);
                // A public type without a classes-where clause has nothing to enforce.
                if(ENOXMiscTools.isNullOrEmpty(mtClassesWhere))
                {
                	return;
                }
                
                IENOXCRS crsService = ENOXCRSFactory.getXCRS(_xContext);
                // A false result is reported as 404, so an ID outside the clause looks the same as
                // one that does not exist.
                if(!crsService.validateWhereClause(_xContext, fetchType, currentIDs))
                {
                	throw new ENOXException(HttpServletResponse.SC_NOT_FOUND,
                							_internalResourceHandler.getTranslation(_context, "CRS.MetaType.ClassesWhere.Error"));
                }
            }
        }
    }
}
