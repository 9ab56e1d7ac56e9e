/*
 * Adapts the generic new-object flow to documents. createNewObject hands creation to
 * ENONewDocumentFactory and turns each checked exception into an ENONewAppException error code.
 * createProxyForUIinitialization makes sure the proxy has a name, generated by autonaming or from
 * a random UUID, and copies that name into an empty title attribute. getListofTypes falls back to
 * the document type when no base type is given. The database context comes from the inherited
 * newContext.
 */
package com.lanvebex.enovia.document;

import com.lanvebex.createcontent.ENONewApplicationAdapter;
import com.lanvebex.createcontent.ErrorMngt.ENONewAppException;
import com.lanvebex.createcontent.models.ENONewBOProxy;
import com.lanvebex.createcontent.models.ENONewOptions;
import com.lanvebex.createcontent.models.ENONewType;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;

import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.Context;
import matrix.db.CreateParameters;
import matrix.util.MatrixException;

public class ENONewDocumentImpl extends ENONewApplicationAdapter {
	

	/**
	 * A FoundationException, raised only by change logging, is reported as a create error, although
	 * the object may already have been created.
	 */
	public INavBusObject createNewObject( ENONewType newType, ENONewBOProxy boToCreate, ENONewOptions options) throws ENONewAppException {
		 
    	INavBusObject doc = null;
        Context context = newContext.getContext();
        try {

                ENONewDocumentFactory docFactory = new ENONewDocumentFactory();
                doc =  docFactory.createBusinessObjectFromProxy(context, boToCreate);

        } catch (CommonWebException ex) {
                ex.printStackTrace();
              	throw new ENONewAppException(ENONewAppException.ErrorCode.MODELER_CREATE, null, null, null);
        } catch (MatrixException ex) {
                ex.printStackTrace();
                String s = ex.getMessage();
                // Only a MatrixException whose message contains "No create access" becomes
                // NO_CREATE_ACCESS; every other MatrixException becomes LEADING_APP_CREATE.
                if (s.contains("No create access"))  {
                	throw new ENONewAppException(ENONewAppException.ErrorCode.NO_CREATE_ACCESS, "No create access", null, null);
                }
              	throw new ENONewAppException(ENONewAppException.ErrorCode.LEADING_APP_CREATE, null, null, null);
        } catch (FoundationException ex) {
				ex.printStackTrace();
				throw new ENONewAppException(ENONewAppException.ErrorCode.LEADING_APP_CREATE, null, null, null);
        }
        return doc;
        
	}
	
    @Override
    public ENONewBOProxy createProxyForUIinitialization(ENONewType newType, ENONewOptions options) throws ENONewAppException {
        ENONewBOProxy newProxy = super.createProxyForUIinitialization(newType, options);
        CreateParameters createParams = newProxy.getCreateParameters();
        String docName = createParams.getName();
        
        // A name is generated only when the proxy has none or an empty one; a name the user
        // already supplied is kept.
        if (docName == null || docName.isEmpty()) {
    		Context context = newContext.getContext();

            try{
                // The policy and type names are turned into their admin aliases, because autoName
                // is called with aliases together with the context's vault.
                String policy = FrameworkUtil.getAliasForAdmin( context, "policy", createParams.getPolicy(), true);
                String type = FrameworkUtil.getAliasForAdmin( context, "type", createParams.getType(), true);
            	docName = FrameworkUtil.autoName(context, type, null, policy , context.getVault().getName(), null, true, false);
            }
            catch(FrameworkException fexc) {
            	fexc.printStackTrace();
            	// If autonaming fails, the name falls back to "DOC-" followed by a random
            	// 36-character UUID string, so a name is always set.
            	docName = "DOC-" + UUID.randomUUID();
            }
            
            createParams.setName(docName);
        }
        
        AttributeList attList = createParams.getAttributeList();
        // A null attribute list is replaced with a new one so that the title can still be added.
        if (attList == null) {
        	attList = new AttributeList();        	
        }

        // With no attributes at all, a title equal to the name is added. With a non-empty list,
        // only an existing empty title is filled; a non-empty title is kept, and no title is added
        // if none is present.
        if (attList.size() == 0) {
        	Attribute titleAttribute = new Attribute(new AttributeType(Document.ATTRIBUTE_TITLE), docName);
        	attList.add(titleAttribute);
        }
        else {
        	Iterator<Attribute> itr = attList.iterator();
            while (itr.hasNext()) {
                Attribute obj = itr.next();
                System.out.println("Attr:" + obj.getName() + "   Val:" + obj.getValue());
                
                if ((obj != null) && Document.ATTRIBUTE_TITLE.equals(obj.getName())) {
                	if (obj.getValue().isEmpty()) {
                		obj.setValue(docName);
                		// only the first empty title is filled
                		break;
                	}
                }
            }
        }
        
        // The list is set back because it may be a new instance that the parameters do not hold
        // yet.
        createParams.setAttributeList(attList);
        return newProxy;
    }
    

    @Override
    public List<ENONewType> getListofTypes(String baseType, boolean includeDerivedOnes) throws ENONewAppException {
    	String typeToSearch = null;
    	
    	// A null or empty base type falls back to Document.TYPE_DOCUMENT before the inherited
    	// lookup.
    	if (baseType == null || baseType.isEmpty())
    		typeToSearch = Document.TYPE_DOCUMENT;
    	else
    		typeToSearch = baseType;
    	
    	List<ENONewType> listoftypes = super.getListofTypes(typeToSearch, includeDerivedOnes);
    	
        return listoftypes;
    }
}
