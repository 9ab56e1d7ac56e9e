package com.lanvebex.enovia.configuration.modeler.migration;

import com.lanvebex.vplm.config.appservices.interfaces.ConfigInfraDicoAccess;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.lanvebex.vplm.config.appservices.interfaces.ConfiguredReferenceServices;
import com.lanvebex.vplm.config.services.ConfigConfigurationsServices;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.modeler_services.TypeServices;
import com.calnera.datamigration.mt.IDataMigrationProcessor;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import matrix.db.AttributeList;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectItr;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.db.Path;
import matrix.util.StringList;

class ReferenceMigrationProcessor implements IDataMigrationProcessor<BusinessObjectWithSelect>
{

	/**
	 * A single trace key groups every trace of this processor. Some branches below trace under
	 * another key.
	 */
	private String strTraceKey		= "REFERENCEMIGRATION";
	/**
	 * This lock is declared but never acquired in this class.
	 */
	private static Lock  myLock             = new ReentrantLock();

  	public ReferenceMigrationProcessor()
  	{	
		ConfigTrace.TraceIn(strTraceKey,"ReferenceMigrationProcessor");
		ConfigTrace.TraceOut(strTraceKey);
  	}

		@Override
		public void init(Context ctx) throws Exception
		{ 
			ConfigTrace.TraceIn(strTraceKey,"init");
			ConfigTrace.TraceOut(strTraceKey);

		}

		@Override
		public void close(Context ctx)
		{
			ConfigTrace.TraceIn(strTraceKey,"close");
			ConfigTrace.TraceOut(strTraceKey);
	    }

		@Override
		public void process(Context ctx, List<BusinessObjectWithSelect> objetList) throws Exception
		{
			ConfigTrace.TraceIn(strTraceKey,"process");
			try
			{
				// on considere qu'on manipule un seul type de reference, et on initialise donc le type somewhere avant l'appel de l'utilitaire de data migration
				String strRefType = ReferenceMigration.refType;

				// the objectList is full with data from this type, and belongs to one tenant
				// now we have to determine what we have to do with this data
				// first we have to determine if this type accepts the Configured Reference infrastructure

				if(strRefType != null && objetList != null && objetList.size() > 0) // computation is done only if the range of refs contain at least one
				{
					boolean isIRPCRef = false;
					boolean isERRef   = false;
					boolean isMigr    = false;

					ConfigTrace.Trace(strTraceKey,"Type to migrate : " + strRefType);

					// the first thing is to know if the type (loaded during the process of the data migration tool) is ready for the configured reference

					if(ConfiguredReferenceServices.isConfiguredReferenceActivatedForType(ctx, strRefType))
					{
						// then we know that the type can be migrated. but then we have to know if the type is configurable

						ConfigTrace.Trace(strTraceKey,"This type can be migrated because it accepts the new schema");

						// IRPC is checked first, so a type that is configurable both ways is
						// handled as IRPC.
						if(TypeServices.isReferenceTypeIRPCConfigurable(ctx, strRefType) )
						{
							ConfigTrace.Trace(strTraceKey,"This type is IRPC and configurable, there can be data to migrate");
							isIRPCRef = true;
						}
						else if( TypeServices.isReferenceTypeERConfigurable(ctx, strRefType))
						{
							ConfigTrace.Trace(strTraceKey,"This type is ER and configurable, there can be data to migrate");
							isERRef = true;
						}
						else
						{
							ConfigTrace.Trace(strTraceKey,"This type is not configurable, there is nothing to migrate");
						}
					}
					else
					{
						ConfigTrace.Trace(strTraceKey,"This type cannot be migrated because it does not accept the new schema");
					}

					// we have the necessary and sufficient information to migrate a share with the following content:
					// - the list of the objects (passed as a parameter, objetList)
					// - the kind of reference type
					// - the restriction on ERType for eventual the effectivitykind attribute

					// prepare some variables useful for post treatment or query

					HashMap<String, String>       h_ConfigContext = new HashMap<String, String>();// map the reference physical id to the old VPMCfgContext
					HashMap<String, StringList>   h_Models        = new HashMap<String, StringList>(); // further mapping needed with physical id -> model itself
				    HashSet<String>               s_Models        = new HashSet<String>();             // set of all the models to query

					String                        strEffKind      = null;

					if(isERRef)
					{
						isMigr = false;
						// The effectivity kind is computed once per type for ER references, so
						// every reference in this batch gets the same value.
						strEffKind  = computeEffectivityKind(ctx, strRefType);

						for( int i = 0; i < objetList.size(); i++ )
						{
							BusinessObjectWithSelect busSelect = objetList.get(i);

							String strPID     = busSelect.getSelectData("physicalid");
							String strType    = busSelect.getSelectData("type");
							String strName    = busSelect.getSelectData("name");
							String strRev     = busSelect.getSelectData("revision");

							String hasConfigContext = busSelect.getSelectData("from[Configuration Context]");

							StringList oldContextPIDs = busSelect.getSelectDataList("from[Configuration Context].physicalid");
						 	StringList modelPIDs      = busSelect.getSelectDataList("from[Configuration Context].to.physicalid");

							String hasConfiguredRef   = busSelect.getSelectData("interface[ConfiguredReference]");

							if(modelPIDs != null && modelPIDs.size() > 0)
								s_Models.addAll(modelPIDs);

							// The comparisons assume select data is never null. A missing select
							// value would throw NullPointerException and abort the batch.
							if(hasConfigContext.equals("TRUE") && hasConfiguredRef.equals("FALSE"))
							{
								ConfigTrace.Trace(strTraceKey,"The reference " + strType + ", " + strName + ", " + strRev + " (PID : " + strPID + ") has to be migrated");
								isMigr = true;
							}
							else if(hasConfigContext.equals("FALSE") && hasConfiguredRef.equals("TRUE"))
							{
								ConfigTrace.Trace(strTraceKey,"The reference " + strType + ", " + strName + ", " + strRev + " (PID : " + strPID + ") is already migrated");
							}
							else if(hasConfigContext.equals("TRUE") && hasConfiguredRef.equals("TRUE"))
							{
								// bizarre
								ConfigTrace.Trace(strTraceKey,"The reference " + strType + ", " + strName + ", " + strRev + " (PID : " + strPID + ") has the interface but also the old relationship");
								isMigr = true;
							}
							else if(hasConfigContext.equals("FALSE") && hasConfiguredRef.equals("FALSE"))
							{
								// bizarre
								ConfigTrace.Trace(strTraceKey,"The reference " + strType + ", " + strName + ", " + strRev + " (PID : " + strPID + ") is not configured, nothing to migrate");
							}
						}
					}
					else if(isIRPCRef) // IRPC reference
					{
						for( int i = 0; i < objetList.size(); i++ )
						{
							BusinessObjectWithSelect busSelect = objetList.get(i);

							String strPID        = busSelect.getSelectData("physicalid");
							String strType       = busSelect.getSelectData("type");
							String strName       = busSelect.getSelectData("name");
							String strRev        = busSelect.getSelectData("revision");

						 	String hasConfigContext   = busSelect.getSelectData("attribute[PLMReference.V_hasConfigContext]");
							// For IRPC references the kind comes from each reference. This
							// variable only keeps the last one read, and the migration loop reads
							// it again per reference.
							strEffKind                = busSelect.getSelectData("attribute[PLMReference.V_EffectivityKind]");
							String hasConfiguredRef   = busSelect.getSelectData("interface[ConfiguredReference]");
							
							// In the IRPC case, V_hasConfigContext stands in for the Configuration
							// Context relationship that ER references use.
							if(hasConfigContext.equals("TRUE") && hasConfiguredRef.equals("FALSE"))
							{
								ConfigTrace.Trace(strTraceKey,"The reference " + strType + ", " + strName + ", " + strRev + " (PID : " + strPID + ") has to be migrated");
								isMigr = true;
								// A null placeholder marks the reference to be looked up by
								// queryContext. Its keys build the where clause of the context
								// query.
								h_ConfigContext.put(strPID, null);
								h_Models.put(strPID, null);
							}
							else if(hasConfigContext.equals("FALSE") && hasConfiguredRef.equals("TRUE"))
							{
								ConfigTrace.Trace(strTraceKey,"The reference " + strType + ", " + strName + ", " + strRev + " (PID : " + strPID + ") is already migrated");
							}
							else if(hasConfigContext.equals("TRUE") && hasConfiguredRef.equals("TRUE"))
							{
								// bizarre
								ConfigTrace.Trace(strTraceKey,"The reference " + strType + ", " + strName + ", " + strRev + " (PID : " + strPID + ") has the interface but also the old VPMCfgContext");
								isMigr = true;
								h_ConfigContext.put(strPID, null);
								h_Models.put(strPID, null);

							 }
							else if(hasConfigContext.equals("FALSE") && hasConfiguredRef.equals("FALSE"))
							{
								// bizarre
								ConfigTrace.Trace(strTraceKey,"The reference " + strType + ", " + strName + ", " + strRev + " (PID : " + strPID + ") is not configured, nothing to migrate");
							}
						}

						// post-treatment to get data needed for IRPC references
						// we query all to get all the VPMCfgContext
						if( h_ConfigContext.size() > 0)
						{
							if( isMigr )// si on doit migrer, alors on va chercher les infos manquantes
							{
								queryContext(ctx,h_ConfigContext, h_Models, s_Models);
							}
						}
					}

					// Any mode other than "Migrate" only traces the analysis and writes nothing.
					// isMigr is true as soon as a single reference in the batch needs work.
					if(ReferenceMigration.mode.equals("Migrate") && isMigr)
					{
						// there is data to migrate, so let's perform the migration on this part of the share

						// first thing is to have a map with info about all the PIDs contains in the set
						HashMap<String, String>  mapPID_Type    = new HashMap<String, String>();
						HashMap<String, String>  mapPID_Name    = new HashMap<String, String>();
						HashMap<String, String>  mapPID_Major   = new HashMap<String, String>();
						HashMap<String, String>  mapPID_Cestamp = new HashMap<String, String>();

						// Path elements need type, logical id, major id and cestamp for each
						// model, so all model ids of the batch are fetched in one call. An empty
						// set still reaches this call.
						retrieveModelData(ctx, s_Models, mapPID_Type, mapPID_Name, mapPID_Major, mapPID_Cestamp);

						if(isERRef)
						{
							// each reference gets the effectivity kind computed from the ER types of its type
							for( int i = 0; i < objetList.size(); i++ )
							{
								BusinessObjectWithSelect busSelect = objetList.get(i);

								String strPID        = busSelect.getSelectData("physicalid");
								String strType       = busSelect.getSelectData("type");
								String strName       = busSelect.getSelectData("name");
								String strRev        = busSelect.getSelectData("revision");

								String hasConfigContext   = busSelect.getSelectData("from[Configuration Context]");

								StringList oldContextPIDs = busSelect.getSelectDataList("from[Configuration Context].physicalid");
								StringList modelPIDs      = busSelect.getSelectDataList("from[Configuration Context].to.physicalid");

								String hasConfiguredRef   = busSelect.getSelectData("interface[ConfiguredReference]");
	
								// Order matters here. The interface must exist before its
								// V_RefEffectivityKind attribute can be set, and the models are
								// attached by paths before the old relationships are removed, so
								// their ids are still known.
								if(hasConfigContext.equals("TRUE") && hasConfiguredRef.equals("FALSE"))
								{
									MQLCommand mqlCmd = new MQLCommand();
									mqlCmd.open(ctx);
									// add the Configured Reference interface
				 					mqlCmd.executeCommand(ctx,"modify bus $1 add interface $2",new String[]{strPID,"ConfiguredReference"});
									ConfigTrace.Trace(strTraceKey, "interface added to the reference " + strPID);

									// set effectivity kind attribute on ref
									mqlCmd.executeCommand(ctx,"modify bus $1 $2 $3" ,new String[]{strPID, "ConfiguredReference.V_RefEffectivityKind",strEffKind});
									ConfigTrace.Trace(strTraceKey,"effectivity kind attribute set on reference " + strPID + " with value : " + strEffKind);

									// connect the models which were under the old relationships
									if(modelPIDs != null && modelPIDs.size() > 0)
									{
										List<List<Path.Element>> listOfPaths = new ArrayList<List<Path.Element>>();

										for( int j = 0; j < modelPIDs.size(); j++)
										{
											String ModelPID = (String) modelPIDs.get(j);

											List<Path.Element> chemin = new ArrayList<Path.Element>();

											String pathType    = mapPID_Type.get(ModelPID);
											String pathName    = mapPID_Name.get(ModelPID);
											String pathMajor   = mapPID_Major.get(ModelPID);
											String pathCestamp = mapPID_Cestamp.get(ModelPID);

											// Each model becomes its own single-element path, so
											// one path is added per model.
											Path.Element elem = new Path.Element( 0,
													 1,
													 pathType,
													 ModelPID,
													 pathMajor,
													 pathName,
													 pathCestamp,
													 false
													 );

									
											chemin.add( elem );

											listOfPaths.add(chemin);
										}

										setDependencyPaths(ctx,strPID, "Configuration Context",listOfPaths);

										ConfigTrace.Trace(strTraceKey,"Models attached via paths on the reference      : " + modelPIDs);
									}

									// and then remove the old Configuration Context relationships (we remove the old way)
									if(oldContextPIDs != null && oldContextPIDs.size() > 0)
									{
										List<String> relsToDelete = new ArrayList<String>();
										relsToDelete.addAll(oldContextPIDs);

										// The ids in oldContextPIDs are relationship physical ids,
										// read from from[Configuration Context].physicalid.
										DomainRelationship.disconnect(ctx, (String[]) relsToDelete.toArray(new String[0]), false);
										
										ConfigTrace.Trace(strTraceKey,"old configuration context relationships deleted : " + oldContextPIDs);
									}
								}
								else if(hasConfigContext.equals("FALSE") && hasConfiguredRef.equals("TRUE"))
								{
									// do nothing
								}
								else if(hasConfigContext.equals("TRUE") && hasConfiguredRef.equals("TRUE"))
								{	
									if(oldContextPIDs != null && oldContextPIDs.size() > 0)
									{
										List<String> relsToDelete = new ArrayList<String>();
										relsToDelete.addAll(oldContextPIDs);

										DomainRelationship.disconnect(ctx, (String[]) relsToDelete.toArray(new String[0]), false);										
										ConfigTrace.Trace(strTraceKey,"old configuration context relationships deleted : " + oldContextPIDs);
									}
								}
								else if(hasConfigContext.equals("FALSE") && hasConfiguredRef.equals("FALSE"))
								{
									// do nothing either
								}
							}
						}
						else // IRPC reference
						{
							for( int i = 0; i < objetList.size(); i++ )
							{
								BusinessObjectWithSelect busSelect = objetList.get(i);

								String strPID        = busSelect.getSelectData("physicalid");
								String strType       = busSelect.getSelectData("type");
								String strName       = busSelect.getSelectData("name");
								String strRev        = busSelect.getSelectData("revision");

							 	String hasConfigContext   = busSelect.getSelectData("attribute[PLMReference.V_hasConfigContext]");
								String sEffKind           = busSelect.getSelectData("attribute[PLMReference.V_EffectivityKind]");
								String hasConfiguredRef   = busSelect.getSelectData("interface[ConfiguredReference]");

								// here if we have the old attribute on the ref but no interface, we have to do the migration job
								if(hasConfigContext.equals("TRUE") && hasConfiguredRef.equals("FALSE"))
								{
									MQLCommand mqlCmd = new MQLCommand();
									mqlCmd.open(ctx);
									// add the Configured Reference interface
				 					mqlCmd.executeCommand(ctx,"modify bus $1 add interface $2",new String[]{strPID,"ConfiguredReference"});
									ConfigTrace.Trace("ConfigCheckerTools", "interface added to the reference " + strPID);

									// set effectivity kind attribute on ref
									mqlCmd.executeCommand(ctx,"modify bus $1 $2 $3" ,new String[]{strPID, "ConfiguredReference.V_RefEffectivityKind",sEffKind});
									ConfigTrace.Trace("ConfigCheckerTools","effectivity kind attribute set on reference " + strPID + " with value : " + sEffKind);

									// connect the models which were under this old context
									StringList lModels = h_Models.get(strPID);
									// lModels is null when queryContext found no context for this
									// reference. The interface is still added, but no path is
									// created.
									if(lModels != null && lModels.size() > 0)
									{
										List<List<Path.Element>> listOfPaths = new ArrayList<List<Path.Element>>();

										for( int j = 0; j < lModels.size(); j++)
										{
											String ModelPID = (String) lModels.get(j);

											List<Path.Element> chemin = new ArrayList<Path.Element>();

											String pathType    = mapPID_Type.get(ModelPID);
											String pathName    = mapPID_Name.get(ModelPID);
											String pathMajor   = mapPID_Major.get(ModelPID);
											String pathCestamp = mapPID_Cestamp.get(ModelPID);

											Path.Element elem = new Path.Element( 0,
													 1,
													 pathType,
													 ModelPID,
													 pathMajor,
													 pathName,
													 pathCestamp,
													 false
													 );

									
											chemin.add( elem );

											listOfPaths.add(chemin );
										}

										setDependencyPaths(ctx,strPID, "Configuration Context",listOfPaths);

										ConfigTrace.Trace("ConfigCheckerTools","Models attached via paths on the reference      : " + lModels);
									}

									// and then delete the old VPMCfgContext object (we remove the old way) and the old attribute
									String strCtxPID = h_ConfigContext.get(strPID);
									// The context object is removed, and the flag is reset, only
									// when queryContext mapped one. Otherwise V_hasConfigContext
									// stays TRUE, and a later run sees the interface-plus-flag
									// case.
									if(strCtxPID != null)
									{
										BusinessObject proxyConfigContext = new BusinessObject(strCtxPID);
										try 
										{
											proxyConfigContext.remove(ctx);
										}
										catch(Exception e) 
										{
											ConfigTrace.Trace("ConfigCheckerTools","delete failed for context " + strCtxPID);
											// The error is rethrown, so the remaining references
											// of this batch are left unprocessed.
											throw e;
										}
										ConfigTrace.Trace(strTraceKey,"old config context deleted : " + strCtxPID);

										// finally we set the old attribute to FALSE since VPMCfgContext does no longer exist
										mqlCmd.executeCommand(ctx,"modify bus $1 $2 $3"    ,new String[]{strPID, "PLMReference.V_hasConfigContext","FALSE"});
										ConfigTrace.Trace(strTraceKey,"has config context attribute set on reference " + strPID + " with value : FALSE");
									}
								}
								else if(hasConfigContext.equals("FALSE") && hasConfiguredRef.equals("TRUE"))
								{
									// do nothing
								}
								else if(hasConfigContext.equals("TRUE") && hasConfiguredRef.equals("TRUE"))
								{	
									String strCtxPID = h_ConfigContext.get(strPID);
									if(strCtxPID != null)
									{
										BusinessObject proxyConfigContext = new BusinessObject(strCtxPID);
										try 
										{
											proxyConfigContext.remove(ctx);
										}
										catch(Exception e) 
										{
											ConfigTrace.Trace("ConfigCheckerTools","delete failed for context " + strCtxPID);
											throw e;
										}
										ConfigTrace.Trace(strTraceKey,"old config context deleted : " + strCtxPID);

										MQLCommand mqlCmd = new MQLCommand();
										mqlCmd.open(ctx);
										// finally we set the old attribute to FALSE since VPMCfgContext does no longer exist
										mqlCmd.executeCommand(ctx,"modify bus $1 $2 $3"    ,new String[]{strPID, "PLMReference.V_hasConfigContext","FALSE"});
										ConfigTrace.Trace(strTraceKey,"has config context attribute set on reference " + strPID + " with value : FALSE");
									}
								}
								else if(hasConfigContext.equals("FALSE") && hasConfiguredRef.equals("FALSE"))
								{
									// do nothing either
								}
							}
						}
						
					}
				}
			}
			catch(Exception ex)
			{
				// The exception is rethrown after tracing, so the migration tool sees the failure
				// for this batch.
				ConfigTrace.Trace(strTraceKey,"ERROR : process - " + ex.getMessage());
				throw ex;
			}
			finally
			{
				ConfigTrace.TraceOut(strTraceKey);
			}
		}

		private void retrieveModelData( Context ctx,
										HashSet<String> s_Models,
										HashMap<String, String>  mapPID_Type,
										HashMap<String, String>  mapPID_Name,
										HashMap<String, String>  mapPID_Major,
										HashMap<String, String>  mapPID_Cestamp) throws Exception
		{
			ConfigTrace.TraceIn(strTraceKey,"retrieveModelData");
			// create an array of oid
			String[] oids = s_Models.toArray(new String[0]);

			StringList add_Select = new StringList();
			add_Select.add("physicalid");
			add_Select.add("type");
			add_Select.add("majorid");
			add_Select.add("logicalid");
			add_Select.add("cestamp");			

			// Physical ids are passed as object ids, and logicalid is stored as the path element
			// name.
			BusinessObjectWithSelectList configFeatureList = BusinessObject.getSelectBusinessObjectData(ctx, oids, add_Select, false);
			BusinessObjectWithSelectItr itrBusSelect = new BusinessObjectWithSelectItr(configFeatureList);

			while(itrBusSelect.next())
			{
				BusinessObjectWithSelect busWithSelect = itrBusSelect.obj();

				String curPID      = busWithSelect.getSelectData("physicalid");
				String curType     = busWithSelect.getSelectData("type");
				String curMajor    = busWithSelect.getSelectData("majorid");
				String curLogical  = busWithSelect.getSelectData("logicalid");
				String curCestamp  = busWithSelect.getSelectData("cestamp");

				mapPID_Type.put(curPID, curType);
				mapPID_Name.put(curPID, curLogical);
				mapPID_Major.put(curPID,curMajor);
				mapPID_Cestamp.put(curPID, curCestamp);
			}

			ConfigTrace.TraceOut(strTraceKey);
		}

		/*
			Cette methode calcule l'effectivity kind pour les references de ce type
			L'objectif est d'utiliser les infos de l'ER Type pour definir le bon effectivity kind. Parcourt les ERTypes:
			- si Expression Filter, on on ajoute FeatureOption
			- si Product, on ajoute ProductRevision
			- si ManufacturingPlan, on ajoute ManufacturingPlan
			- si Unit, on ajoute Unit
			- si Date, on ajoute Date

		*/
		private String computeEffectivityKind(Context ctx, String strRefType) throws Exception
		{
			ConfigTrace.TraceIn(strTraceKey,"computeEffectivityKind");

			String  finalResult = null;


			HashSet<String> s_eff = new HashSet<String>();

			// iterating over the different under kind of ER type, we compute the set of effectivity types else than classical
			List<String> lERInstances = TypeServices.getListOfERFilterableInstanceTypesFromConfigurableReference(ctx, strRefType);

			for( String anERInstance : lERInstances)
			{
				// The effectivity class is reached by reflection, so a missing class or method
				// only fails at run time, when the first ER instance is met.
				Class<?> launcher=Class.forName("com.calnera.apps.effectivity.ConfiguredEntity");

				String            s = null;
        		Method            ma= launcher.getMethod("getConfiguredEffectivityTypes",
                		new Class[]{
						matrix.db.Context.class,
						java.lang.String.class,
						java.lang.String.class  });

				// Invoke static method
				Object resultObj = null;
				// The method is static, so the target is null. "relationship" is passed as the
				// third argument.
				resultObj=ma.invoke( null, new Object[]{ctx, anERInstance, "relationship"});

				if(resultObj !=null)
				{
					s = (String)resultObj;
				}

				if(s != null && !s.isEmpty())
				{
					// The method returns a comma-separated list of criteria. Duplicates across ER
					// instances collapse in the set.
					String[] tabEffKinds = s.split(","); // from this result we compute the effectivity kind to impose
					s_eff.addAll(Arrays.asList(tabEffKinds));
				}

			}

			ConfigTrace.Trace(strTraceKey, "setOfCriteria : " + s_eff);

			// now we want to compute the decomposition in power of 2
			/*
 IF_CONFIGURED		      = 0x01,
 PRODUCT_CONFIGURED	      = 0x02,
 MANUFACTURING_CONFIGURED = 0x10,
 UNIT_CONFIGURED		  = 0x20,
 DATE_CONFIGURED		  = 0x40,
 CONTEXT_CONFIGURED		  = 0x80,
 MILESTONE_CONFIGURED	  = 0x100
			*/

			int iRes = 0;
			
			for(String eff : s_eff)
			{
				if( eff.equals("FeatureOption"))
					iRes = iRes | 0x01;
				else if(eff.equals("ProductRevision"))
					iRes = iRes | 0x02;
				else if(eff.equals("ManufacturingPlans"))
					iRes = iRes | 0x10;
				else if(eff.equals("Unit"))
					iRes = iRes | 0x20;
				else if(eff.equals("Date"))
					iRes = iRes | 0x40;
				else if(eff.equals("ContextDate"))
					iRes = iRes | 0x80;
				else if(eff.equals("milestone"))
					iRes = iRes | 0x100;
			}
			ConfigTrace.Trace(strTraceKey, "effKind : " + iRes);

			finalResult = Integer.valueOf(iRes).toString();

			ConfigTrace.TraceOut(strTraceKey);
			return finalResult;
		}

		private void setDependencyPaths( matrix.db.Context matridContext,
									String strBOId,
									String relname,
									List<List<Path.Element>> listOfPaths
									) throws Exception
		{
			ConfigTrace.TraceIn(strTraceKey,"setDependencyPaths");
			
			for(List<Path.Element> chemin : listOfPaths)
			{

				AttributeList al = new AttributeList(0);

				Path.Element[] lpath = chemin.toArray(new Path.Element[chemin.size()]);				
			
				addPath(matridContext,
						strBOId,
						relname,
						lpath,
						al
						);
			}
			
			ConfigTrace.TraceOut(strTraceKey);
		}

		private void addPath( matrix.db.Context matridContext,
						   String strBOId,
						   String strRel,
                           Path.Element[] path,
						   AttributeList al ) throws Exception
		{
			ConfigTrace.TraceIn(strTraceKey,"addPath");
	
			try
			{	
				BusinessObject ref = new BusinessObject(strBOId);
	
				try
				{
					ref.addPath( matridContext,
								strRel,
								path,
								al
								);
					
				}
				catch(Exception ex)
				{
					throw ex;
				}                                                   
			}
			catch(Exception ex)
			{                               
				ConfigTrace.TraceOut(strTraceKey);
				// The original exception is replaced and its message lost. Only the trace records
				// that addPath was left.
				throw new Exception("error in addPath");
			}
			ConfigTrace.TraceOut(strTraceKey);
		}

		private void queryContext(	Context matridContext,
									HashMap<String, String>       h_ConfigContext,
									HashMap<String, StringList>   h_Models,
									HashSet<String>               s_Models	
									) throws Exception
		{
			ConfigTrace.TraceIn(strTraceKey,"queryContext");

			// Only references flagged in process are queried. Physical ids are matched through a
			// where clause built as a match list.
			String[] oid_ref = h_ConfigContext.keySet().toArray(new String[0]);
			StringBuffer configRef 		= null;
			ConfigConfigurationsServices	objRefServices  = new ConfigConfigurationsServices();
			configRef = objRefServices.buildWhereClauseForQueryWithMatchlist("physicalid", oid_ref);

			// to be able to delete the old VPMCfgContext, we need to query all of them
			String  strCtxQuery            = new String("from[VPLMrel/PLMConnection/V_Owner].to[VPMCfgContext].physicalid");
			String  strCtxDisplay          = new String("physicalid");

			String  strRefSpecQuery        = new String("PLMReference");
			String  strRefDisplay          = new String("*");
			String  strRevision            = new String("*");

			String results=MqlUtil.mqlCommand(matridContext,
				  "temp query bus $1 $2 $3 where $4 select $5 $6 dump $7",
				  true,
				  new String[]{strRefSpecQuery,
               			   strRefDisplay,
               			   strRevision,
						   configRef.toString(),
			                  strCtxQuery,
					      strCtxDisplay,
			                  "%"});
	
			// An empty answer is treated as a failure of the whole batch, because every key in
			// h_ConfigContext was flagged as having a context.
			if(results.isEmpty()) 
			{            
				ConfigTrace.TraceOut(strTraceKey);
				throw new Exception("ERROR: Unable to find contexts attached to the references");            
			}
			List<String>    lListOfVPMcfgPID    = new ArrayList<String>();
			HashMap<String, String> mapVPMCfg = new HashMap<String, String>();
			for(String result : results.split("\n"))
			{
				if(result != null && !result.isEmpty())
				{
					String[] tokens        = result.split("%");
					int numberOfTokens     = tokens.length;
	
					// the two last columns hold the VPMCfgContext physical id and the reference physical id
					String refPID          = tokens[numberOfTokens - 1];
				    String vpmcfgPID       = tokens[numberOfTokens - 2];
	
					// A row whose second-to-last token is not 32 characters long is taken as
					// having no VPMCfgContext and is skipped. A reference with no context keeps
					// null in h_ConfigContext and is not cleaned up.
					if(vpmcfgPID.length() != 32) // in case of empty query, we do not get an physicalid
						continue;
					else
					{
						lListOfVPMcfgPID.add(vpmcfgPID);

						mapVPMCfg.put(vpmcfgPID, refPID);
		
			            ConfigTrace.Trace(strTraceKey,"");
		        	    ConfigTrace.Trace(strTraceKey,"Reference physical id     : " + refPID);
		        	    ConfigTrace.Trace(strTraceKey,"VPMCfgContext physical id : " + vpmcfgPID);
		            }
            		}
        	}

			// here now i have the list of configcontexts
			// next step is getting the attached models
			if(lListOfVPMcfgPID.size() > 0)
			{
				StringBuffer cfgReferences = objRefServices.buildWhereClauseForQueryWithMatchlist("physicalid", lListOfVPMcfgPID.toArray(new String[lListOfVPMcfgPID.size()]));

				String strModelQuery    = new String("paths[SemanticRelation].path.element[0].physicalid");
				String strModelType     = new String("paths[SemanticRelation].path.element[0].type");
				String strPID           = new String("physicalid");			

				String strConfigContext = new String("VPMCfgContext");

				results=MqlUtil.mqlCommand(matridContext,
					  "temp query bus $1 $2 $3 where $4 select $5 $6 $7 dump $8",
					  new String[]{strConfigContext,
               			   strRefDisplay,
               			   strRevision,
						   cfgReferences.toString(),
			                  strModelQuery,
			                  strModelType,
					      strPID,
			                  "%"});

				for(String result : results.split("\n"))
				{
					if(result != null && !result.isEmpty())
					{
						String[] tokens        = result.split("%");
						int numberOfTokens     = tokens.length;
		
						// the last column is the VPMCfgContext physical id
						String vpmcfgPID       = tokens[numberOfTokens - 1];
						// retrieve now the reference PID corresponding to this VPMCfgContext
						String refPID          = mapVPMCfg.get(vpmcfgPID);
		
						ConfigTrace.Trace(strTraceKey, "");
						ConfigTrace.Trace(strTraceKey, "Reference physical id     : " + refPID);
						ConfigTrace.Trace(strTraceKey, "VPMCfgContext physical id : " + vpmcfgPID);
		
						boolean lock = false;
		
						StringList lTempList = new StringList(numberOfTokens);
		
						// model physical ids follow type, name and revision, until the first model type column
						for(int idx = 3; idx < numberOfTokens - 1 && !lock; idx++)
						{
							String typeSup = tokens[idx];
							if(typeSup.isEmpty()) // an empty column holds no model
								continue;
		
							boolean bVersion = ConfigInfraDicoAccess.isKindOfType(matridContext, typeSup, "Model");
		
							if(bVersion)
							{
								ConfigTrace.Trace(strTraceKey, "we need to stop adding model pids because we found a type");
								lock = true;
							}
							
							if(lock == true)
				                {
		        		        	break;
			        	        }
					        else
						{
							lTempList.add(typeSup);
							s_Models.add(typeSup);
			        			ConfigTrace.Trace(strTraceKey, "  attached Model physical id : " + typeSup);
						}
						
						}

						// update the map
						String strRef = mapVPMCfg.get(vpmcfgPID);
						// This overwrites the null placeholder that process stored for this
						// reference, so the delete step can find the context to remove.
						h_ConfigContext.put(strRef,vpmcfgPID);
						h_Models.put(strRef, lTempList);
	        	        }
				}
			}

			ConfigTrace.TraceOut(strTraceKey);
		}
}
