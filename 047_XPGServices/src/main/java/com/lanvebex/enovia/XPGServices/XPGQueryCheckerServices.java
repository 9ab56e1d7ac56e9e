package com.lanvebex.enovia.XPGServices;

import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionary;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryAttribute;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryType;
import com.lanvebex.vplmcoredictionaryinterfaces.VPLMCoreDictionaryFactory;
import com.calnera.vplm.dataChecker.DCMappingMngt;
import com.calnera.vplm.dataChecker.VPMDataChecker;
import com.calnera.vplm.dataChecker.VPMDataCheckerException;
import com.calnera.vplm.m1mapping.Mapping;
import com.calnera.vplm.m1mapping.MappingManager;
import com.calnera.vplm.m1mapping.Mapping_VPLM_CLASS;
import com.calnera.vplm.m1mapping.Mapping_VPLM_ENTITY;
import com.calnera.vplm.m1mapping.Mapping_VPLM_SIMPLE;
import com.calnera.vplm.m1mapping.Mapping_VPLM_SIMPLE_MULTIVALUATED;

import java.util.ArrayList;
import java.util.List;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessType;
import matrix.db.Context;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.db.Relationship;
import matrix.db.RelationshipWithSelect;
import matrix.db.Vault;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Services for querying data, using the VPLM/M1 mapping to resolve type and attribute names.
 *
 */
public class XPGQueryCheckerServices {
	
	IVPLMCoreDictionary 	_VPLMDico									;
	MappingManager 			_MappingMananger							;
	private final Logger	_logQueryServices	= LoggerFactory.getLogger(this.getClass());

	public XPGQueryCheckerServices() {
		this._VPLMDico			= VPLMCoreDictionaryFactory.createInstance().getDictionary();
		this._MappingMananger	= MappingManager.getMappingManager(this._VPLMDico);
	}
	/**
	 * @param ctx Context
	 * @param SStringListIDs list of Physical Ids
	 * @param SStringListSelectables list of Select
	 * 
	 * @return List<RelationshipWithSelect>, or null on error
	 * 
	 * For services that must fetch Link Informations.
	 */
	public List<RelationshipWithSelect> FetchQueryRELsFromPhysicalIDList(Context ctx,StringList SStringListIDs,StringList SStringListSelectables) {
		// Returns null rather than an empty list when the fetch fails, so callers must check for
		// null. The ID list is copied into an array because the Relationship call takes String[].
		List<RelationshipWithSelect> RelInfos = new ArrayList<RelationshipWithSelect>();
		String [] physicalIDs = new String[SStringListIDs.size()];
		SStringListIDs.toArray(physicalIDs);
		try {
			RelInfos.addAll(Relationship.getSelectRelationshipData( ctx, physicalIDs, SStringListSelectables));
		} catch (MatrixException e) {
			e.printStackTrace();
			return null;
		}
		return RelInfos;
	}

	/**
	 * @param ctx Context 
	 * @param SStringListIDs StringList (of Physical Ids)
	 * @param SStringListSelectables StringList (for Selectables)
	 * 
	 * @return List<BusinessObjectWithSelect>, or null on error
	 * 
	 * For services that must fetch BO Informations.
	 */

	public List<BusinessObjectWithSelect> FetchQueryBOsFromPhysicalIDList(Context ctx,StringList SStringListIDs, StringList SStringListSelectables) {
		// Returns null when the fetch fails, as the relationship variant does; an empty ID list
		// gives an empty array to the BusinessObject call.
		List<BusinessObjectWithSelect> BusinessObjectInfos = new ArrayList<BusinessObjectWithSelect>();
		String [] physicalIDs = new String[SStringListIDs.size()]; 
		SStringListIDs.toArray(physicalIDs);
		try {
			BusinessObjectInfos.addAll(BusinessObject.getSelectBusinessObjectData( ctx, physicalIDs, SStringListSelectables));
		} catch (MatrixException e) {
			e.printStackTrace();
			return null;
		}
		return BusinessObjectInfos;
	}
	
	/**
	 * @param useContxt Context
	 * @param SeachedPhysicalType String
	 * @param WhereExpression String
	 * @param SStringListSelectables StringList
	 * @param BlockSize short
	 * @return QueryIterator, or null on error
	 * 
	 * For services that must fetch BO Informations.  
	 */
	public QueryIterator FetchQueryWithWhereClause(Context useContxt,String SeachedPhysicalType,String WhereExpression,StringList SStringListSelectables,short BlockSize) {
		// Queries only the "vplm" vault, including subtypes of the given type, and returns an
		// iterator that reads in blocks of BlockSize. Returns null on any Matrix or checker error.
		Query query									= null;
		QueryIterator queryIterator				= null;
		query= new Query();
		try {
			query.open(useContxt);
			query.setExpandType(true);
			query.setVaultPattern("vplm");
			query.setBusinessObjectType( SeachedPhysicalType );
			query.setWhereExpression( WhereExpression );
			// This check runs after the query is already open; on this early return the query is
			// left open.
			if (this._VPLMDico==null || this._MappingMananger==null) {
				this._logQueryServices.error("DCRule not valuated");
				return null;
			}
			// A read transaction has to be in place before the iterator is fetched; this helper
			// throws if no transaction can become active.
			QCSstartReadTransaction(useContxt);
			queryIterator 			= query.getIterator(useContxt, SStringListSelectables, BlockSize);
			// The query object is closed right away while the returned iterator is still handed to
			// the caller.
			query.close(useContxt);
			return queryIterator;
		} catch (MatrixException | VPMDataCheckerException e) {
			e.printStackTrace();
			return null;
		}
	}
	

	/**
	 * @param useContxt Context
	 * @param fromType String, VPLM PLMType that shared the VPLMAttributName
	 * @param VPLMAttributName VPLMAttributName String
 	 * @return String targeted M1Attribut name
	 * 
	 * For services that must fetch VPLM Info. 
	 */
	public String GetM1AttributeName(Context useContxt, String fromType, String VPLMAttributName ) {
		String sM1AttName							= null;
		this._logQueryServices.debug("GetM1AttributeName input:VPLMType ["+fromType+"] VPLMAttributeName["+VPLMAttributName+"]");
		IVPLMCoreDictionaryType VPLMType			= null;
		Mapping_VPLM_ENTITY m1Type					= null;
		Vault _vaultVPLM							= new Vault("vplm");
		BusinessType _bzType 						= new BusinessType(fromType,_vaultVPLM); 
		// The constructor never yields null, so only this branch runs and the dictionary lookup
		// below is not reached.
		if (_bzType!=null)
		{
			m1Type= (Mapping_VPLM_ENTITY) this._MappingMananger.getEntityMapping(useContxt, _bzType);
			VPLMType = DCMappingMngt.mapM1Type(fromType);
		}
		else
		{
			VPLMType = this._VPLMDico.getType(useContxt, fromType);
			m1Type = (Mapping_VPLM_ENTITY) this._MappingMananger.getEntityMapping(useContxt, VPLMType);
		}
		IVPLMCoreDictionaryAttribute vplmAtt		= VPLMType.getAttribute(useContxt, VPLMAttributName);
		if (vplmAtt!=null) {
			// The casts below assume the mapping kind matches the attribute's multivaluated flag;
			// otherwise a ClassCastException is thrown.
			Mapping attMapping						= m1Type.getAttributeMapping(useContxt, vplmAtt);
			if (vplmAtt.isMultiValuated(useContxt)) {
				String m1RelName					= ((Mapping_VPLM_SIMPLE_MULTIVALUATED) attMapping).getM1Relationship(useContxt).getName() ;
				String m1AttName					= ((Mapping_VPLM_SIMPLE_MULTIVALUATED) attMapping).getM1Attribute(useContxt).getName();
				this._logQueryServices.debug("GetM1AttributeName input: m1RelName1 ["+m1RelName+"] m1AttName1["+m1AttName+"]");
				sM1AttName							= m1AttName;
			}
			else {
				String m1AttName					= ((Mapping_VPLM_SIMPLE) attMapping).getM1Attribute(useContxt).getName() ;
				this._logQueryServices.debug("GetM1AttributeName input: m1AttName2 ["+m1AttName+"]");
				sM1AttName							= m1AttName;
			}
		}
		return sM1AttName;
	}
	
	/**
	 * @param useContxt Context
	 * @param fromType String VPLM PLMType
 	 * @return String targeted M1 type name
	 * 
	 * For services that must fetch VPLM Info. 
	 */
	public String GetM1TypeName(Context useContxt, String fromType ) {
		this._logQueryServices.debug("GetM1AttributeName input:VPLMType ["+fromType+"] ");
		IVPLMCoreDictionaryType VPLMType			= this._VPLMDico.getType(useContxt, fromType);
		// Assumes the entity mapping is a class mapping; it throws if the type is unmapped or is
		// another kind of mapping.
		Mapping_VPLM_CLASS m1Type= (Mapping_VPLM_CLASS) this._MappingMananger.getEntityMapping(useContxt, VPLMType);
		return m1Type.getM1Type(useContxt).getName();
	}

	/** 
	 * @param useContxt 	Context. 
	 * @param T1  	String the Type T1.
	 * @param T2  	String the Type T2
	 * @return boolean true if T1 is a kind of T2, false otherwise or on error. 
	 * For services that want to known  if Business objects types are related by inheritance/equality.. depending on mapping definition 
	 */
	public boolean BO_T1IsaKindOfT2(Context useContxt,String T1, String T2)
	{
		this._logQueryServices.debug("BO_T1IsaKindOfT2 input:Type 1 ["+T1+"] Type 2 ["+T2+"]");
		boolean bRet 							= false;
		com.calnera.plmql.cmd.unicorn.dictionary.IPLMDictionaryEntityAdapter PLMType1 = null;
		com.calnera.plmql.cmd.unicorn.dictionary.IPLMDictionaryEntityAdapter PLMType2 = null;
		try {
			// Tries the name as a PLM type first and falls back to an M1 business type. Both names
			// must resolve the same way, and any failure yields false.
			PLMType1 							= com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices.PLMType2DicoType(useContxt, T1);
			if (PLMType1!=null) {
				PLMType2 						= com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices.PLMType2DicoType(useContxt, T2);
				if (PLMType2!=null) {
					bRet 					    = PLMType1.isAKindOf(useContxt, PLMType2);
				}
			}
			else {
				this._logQueryServices.debug("Object doesn't belongs to DicoTypePLM ");
				PLMType1 						= com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices.M1Type2DicoType(useContxt, T1, false, 1);
				if (PLMType1 !=null) {
					PLMType2 					= com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices.M1Type2DicoType(useContxt, T2, false, 1);
					if (PLMType2 !=null) {
						bRet 					= PLMType1.isAKindOf(useContxt, PLMType2);
					}
				}
				else {
					this._logQueryServices.error("This is not a BO... try with Rel..");
				}
			}
		} catch (MatrixException e) {
			e.printStackTrace();
		}
		return bRet;
	}
	
	/** 
	 * @param useContxt 	Context. 
	 * @param T1  	String the Type T1.
	 * @param T2  	String the Type T2
	 * @return boolean true if T1 is a kind of T2, false otherwise or on error. 
	 * For services that want to known  if Link types are related by inheritance/equality.. depending on mapping definition 
	 */
	public boolean Rel_T1IsaKindOfT2(Context useContxt,String T1, String T2)
	{
		this._logQueryServices.debug("Rel_T1IsaKindOfT2 input:Type 1 ["+T1+"] Type 2 ["+T2+"]");
		boolean bRet 							= false;
		com.calnera.plmql.cmd.unicorn.dictionary.IPLMDictionaryEntityAdapter PLMType1 = null;
		com.calnera.plmql.cmd.unicorn.dictionary.IPLMDictionaryEntityAdapter PLMType2 = null;
		try {
			// The true flag asks for relationship types, as opposed to the false used for business
			// objects in BO_T1IsaKindOfT2. Unresolved names yield false.
			PLMType1 							=com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices.M1Type2DicoType(useContxt, T1, true, 1);
			if (PLMType1 !=null) {
				PLMType2 						= com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices.M1Type2DicoType(useContxt, T2, true, 1);
				if (PLMType2 !=null) {
					bRet 					    = PLMType1.isAKindOf(useContxt, PLMType2);
				}
			} 
			else {
				this._logQueryServices.error("This is not a Relation... try with BO..");
			}
		} catch (MatrixException e) {
			e.printStackTrace();
		}
		return bRet;
	}

	/**
	 * Makes sure a read-only transaction is active before querying, or throws. Transaction type
	 * codes are handled as: 3 fails, 0 starts a transaction, 1 keeps the existing one, and
	 * anything else resumes and then starts one.
	 */
	private void QCSstartReadTransaction(Context useContxt) throws VPMDataCheckerException {

		try {
			int contextTxType = useContxt.getTransactionType();

			if (3 == contextTxType) {
				throw new VPMDataCheckerException("transaction aborting");
			} else if (0 == contextTxType) {
				// No transaction: start a read-only one.
				useContxt.start(false); // read-only
			} else if (1 == contextTxType) {
				// Do nothing. A txn is in scope.
			} else {
				// Resume, then start a read-only transaction.
				useContxt.resume();
				useContxt.start(false); // read-only
			}

			if (!useContxt.isTransactionActive()) {
				// The global return code is set only if it is still 0, so the first failure
				// recorded is kept: 92 for an inactive transaction, 31 for a Matrix error.
				if (VPMDataChecker.getGlobalRc() == 0) {
					VPMDataChecker.setGlobalRc(92);
				}
				throw new VPMDataCheckerException("startReadTransaction TRANSACTION NOT ACTIVE !!!!!!!!!");

			}

		} catch (MatrixException e) {

			if (VPMDataChecker.getGlobalRc() == 0) {
				VPMDataChecker.setGlobalRc(31);
			}

			e.printStackTrace(System.err);
			throw new VPMDataCheckerException(e.getMessage());
		}
	}
	 
}
