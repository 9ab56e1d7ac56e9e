/*
 * Builds an OpenAPI JSON document for a REST service class by merging the path and operation
 * documentation from ApiDocGenerator with schemas derived from the service's data object
 * definition. generateDocumentationForClass is the only public entry point. It builds x-schemas
 * from the service definition plus a "nodata" run of the service, and adds shared error responses
 * and common parameters from a bundled XML resource. It then walks every operation to attach
 * include parameters, a cached 200 response, request bodies and security parameters, and adds
 * definitions last before serializing. The helpers are static and share state only through the
 * ApiComponent they fill and the "#/components/..." reference strings they build.
 */
package com.lanvebex.enovia.e6wv2.foundation;

import com.lanvebex.enovia.e6wv2.foundation.jaxb.Applicability;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Cardinality;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.DataobjectDefinition;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpressionType;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Field;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Format;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.IncludeData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Range;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Service;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceItem;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.ArgMap;
import com.lanvebex.enovia.e6wv2.foundation.util.FormatUtil;
import com.lanvebex.enovia.e6wv2.foundation.util.StringUtil;
import com.lanvebex.enovia.openapi.documentation.ApiDocGenerator;
import com.lanvebex.enovia.openapi.documentation.ApiJsonGenerator;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiClassInfo;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiMethodInfo;
import com.lanvebex.enovia.openapi.jaxb.ApiComponent;
import com.lanvebex.enovia.openapi.jaxb.ApiDocument;
import com.lanvebex.enovia.openapi.jaxb.ApiMediaType;
import com.lanvebex.enovia.openapi.jaxb.ApiOperation;
import com.lanvebex.enovia.openapi.jaxb.ApiParameter;
import com.lanvebex.enovia.openapi.jaxb.ApiPath;
import com.lanvebex.enovia.openapi.jaxb.ApiRequestBody;
import com.lanvebex.enovia.openapi.jaxb.ApiResponse;
import com.lanvebex.enovia.openapi.jaxb.ApiSchema;
import com.lanvebex.enovia.openapi.jaxb.ApiSchemaType;
import com.lanvebex.enovia.openapi.jaxb.ApplicableOperations;
import com.lanvebex.enovia.openapi.jaxb.Docelements;

import jakarta.ws.rs.GET;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

/**
 * Generates OpenAPI documentation for REST services.
 * Generates documentation for the component class and the schemas, based on JAXB annotations.
 * The schema generation uses the existing service to derive the "real" schema attributes.
 */

public class ServiceOpenApiDocGenerator implements ServiceConstants
{
	/**
	 * Titles for the object wrappers that group a schema's properties. The business-object and
	 * related-data wrappers get them only when generateLocale is false; the relationship wrapper
	 * always gets its title.
	 */
	private static final String		DATAELEMENTS = "dataelements"; //$NON-NLS-1$
	private static final String		RELELEMENTS = "relelements"; //$NON-NLS-1$
	private static final String		RELATEDDATA = "relateddata"; //$NON-NLS-1$
	/**
	 * Definition names appended to _definitionsBasePth. This class builds no definition with these
	 * titles; apart from the success, error and results schemas, the only definitions it adds are
	 * copied from the common resources.
	 */
	private static final String		BASICS_ID = "BASICS_ID"; //$NON-NLS-1$
	private static final String		BASICS = "BASICS"; //$NON-NLS-1$
	private static final String		PUBLIC_OBJECT_REFERENCE = "PUBLIC_OBJECT_REFERENCE"; //$NON-NLS-1$
	private static final String		UPDATE_ACTION = "PATCH_SUB_RESOURCE_ACTION"; //$NON-NLS-1$
	/**
	 * Prefix for references into x-definitions, where the success, error and results schemas are
	 * placed. References into x-schemas use the literal "#/components/x-schemas/" instead.
	 */
	private static final String   _definitionsBasePth = "#/components/x-definitions/"; //$NON-NLS-1$


	/**
	 * Generates class schema documentation for the service.
	 * @param context The 3DSpace Context
	 * @param clazz The service interface or implementation
	 * @param schemaName The schema name
	 * @return JSON Class Schema
	 * @throws FoundationException If an error occurs.
	 */
	public static String generateDocumentationForClass ( Context context, Class<?> clazz, String schemaName, String basePath, boolean generateLocale, boolean generateCSRF ) throws FoundationException
	{
		// Removes one trailing slash, so "parts/" becomes "parts" but "parts//" becomes "parts/".
		// The trimmed name is still used for the service lookup even if the annotation below
		// changes the primary schema name.
		if( schemaName.endsWith("/")) //$NON-NLS-1$
			schemaName = schemaName.substring(0, schemaName.length()-1);

		ApiDocument apiDoc = ApiDocGenerator.generateClassDocumentation(clazz, basePath);
		String primarySchemaName = schemaName;							// default, may be overwritten based on Schema annotation
		// The class-level schema() from the annotation, when present, replaces the primary name
		// used for titling, field indexing and the operations' default schema.
		if( apiDoc.getInfo() != null)
			if( ((ApiClassInfo)apiDoc.getInfo().getClassInfo()).schema() != null)
				primarySchemaName = ((ApiClassInfo)apiDoc.getInfo().getClassInfo()).schema();

		// Keyed by schema title: the primary schema plus one entry per related data definition,
		// reached recursively.
		Map<String, ApiSchema> schemas = generateServiceSchemas(context, schemaName, primarySchemaName, generateLocale);
        ApiComponent comp = new ApiComponent();
        apiDoc.setComponents(comp);
        comp.getXSchemas().addAll(schemas.values());

        // Flat triples of status code, description and definition prefix. getErrorResponses and
        // generateServiceResponseError both step by three, so the length must stay a multiple of
        // three. For example, the first triple gives response ref "#/components/responses/400" and
        // schema ref "#/components/x-definitions/error-400".
        String [] errorResponses = { "400", "Bad Request", "error", "401", "Authentication Issue", "error", "403", "CSRF Issue", "error", "500", "Internal Server Error", "error" };		 //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$ //$NON-NLS-12$
		 // The same response objects are registered in the component and also appended to every
		 // operation below.
		 List<ApiResponse> errors = getErrorResponses(errorResponses);
		 comp.getResponses().addAll(errors);

		 Docelements componentResources;
		 try
		 {
		 	// Read from the classpath. On any failure the stack trace is printed and an empty
		 	// Docelements is used, so generation goes on without common parameters or common
		 	// definitions.
		 	componentResources = (Docelements)ApiDocGenerator.unMarshalXMLData("/e6w_common_parameters.xml", ApiDocGenerator.getUnmarshaller()); //$NON-NLS-1$
		 }
		 catch( Exception ex ) { ex.printStackTrace(); componentResources = new Docelements(); }

	    // Moves each common parameter into the component, except "$include". That one is removed
	    // from the list and kept as a template, so it is never appended to operations as a plain
	    // common parameter.
	    ApiParameter _include = null;
	    for( int i = 0; i < componentResources.getParameters().size(); i++ )
	    {
	    	ApiParameter param = componentResources.getParameters().get(i);
	    	if( ! "$include".equals(param.getName())) //$NON-NLS-1$
	    		comp.getParameters().add(param);
	    	else
	    	{
	    		// The i-- offsets the removal, so the element that shifts into index i is still
	    		// visited.
	    		componentResources.getParameters().remove(i--);
	    		_include = param;
	    	}
	    }

		// Loop through all paths and operations, add parameters and security
		Map<String, ApiResponse> refs = new HashMap<>();
		// Caches keyed by schema name, so each 200 response and each request body is built and
		// registered in the component once, however many operations share it.
		Map<String, ApiRequestBody> refRequestBodies = new HashMap<>();

		// Used for both the 200 responses and the JSON request bodies; each entry yields one
		// content element.
		String [] mediaTypes = new String[] { "application/json" }; //$NON-NLS-1$
		for( ApiPath path : apiDoc.getPaths() )
			for( ApiOperation op : path.getPathItem().getAllOperations() )
			{
				// Set the proper schema - method override first, path default is next
				String sn = ((ApiMethodInfo)op.getMethodInfo()).schema();
				// The method-level schema() wins; the class primary name is the fallback. An empty
				// string is kept as is and selects the empty response below.
				if( sn == null ) sn = primarySchemaName;

				// Sub-resources (function fields)
				List<String> resources = schemas.containsKey(sn) ? schemas.get(sn).getResources() : null;
				// A fresh parameter per operation, because its description is specific to the
				// schema. With resources [a, b], "{sub-resources}" becomes "[!]a, [!]b". This path
				// reads the $include template captured above.
				if( resources != null && ! resources.isEmpty() )
				{
					ApiParameter include = new ApiParameter();
					include.setName(_include.getName());
					include.setIn(_include.getIn());
					include.setDescription(_include.getDescription().replace("{sub-resources}", "[!]" + StringUtil.join(resources, ", [!]"))); //$NON-NLS-1$ //$NON-NLS-2$
					op.getParameters().add(include);
				}

				// An empty name yields the shared data-less response titled "200". Any other name
				// yields "200-<name>" and also adds a component schema that references the
				// x-schema of that name.
				ApiResponse ref = refs.get(sn);			// check for pre-matched reference
				if( ref == null )
				{
					if( sn.isEmpty() )
						ref = getEmptyResponse(comp, mediaTypes, generateCSRF);	// add true for CSRF optional
					else
					{
						ref = getDefaultResponse(comp, sn, mediaTypes, generateCSRF);	// add true for CSRF optional
						ApiSchema defgSchema = generateGlobalSchema(sn);
						comp.getSchemas().add(defgSchema);
					}
					refs.put(sn, ref);		// map the response by schema
				}
				// Success response first, then the shared error responses, in the order given by
				// the triples.
				op.getResponses().add(ref);

				// Add common responses
				op.getResponses().addAll(errors);

				// Create parameters based on method type
				boolean requiresE6WA = ! ((op.getMethod() instanceof GET) );
				String rb = ((ApiMethodInfo)op.getMethodInfo()).schemaBody();
				// A non-empty schemaBody means a JSON body wrapping a data array of that schema.
				// Otherwise only form-encoded operations get a body.
				if( ! rb.isEmpty() )
				{
					ApiRequestBody r = refRequestBodies.get(rb);
					if( r == null )
					{
						r = getRequestBody(comp, rb, mediaTypes);
						refRequestBodies.put(rb,r);
					}
					op.setRequestBody(r);
				}
				else
				{
					String [] consumes = (String[])op.getConsumes();
					// Only the first declared consumes type is checked. A form-encoded first entry
					// also turns off the CSRF parameter, even for non-GET methods.
					if( consumes != null && consumes[0].equals("application/x-www-form-urlencoded") ) //$NON-NLS-1$
					{
						ApiRequestBody r = getRequestFormBody(consumes);
						op.setRequestBody(r);
						requiresE6WA = false;
					}
				}

				// Add Parameters
				if( requiresE6WA )
					op.getParameters().addAll(componentResources.getParameters()); // All common parameters.
				else
				{
					// Only required security parameters.
					for( ApiParameter param : componentResources.getParameters() )
						if( ! "ENO_CSRF_TOKEN".equals(param.getName()) )	//$NON-NLS-1$
							op.getParameters().add(param);
				}
			}

        // Add the definitions
        addDefinitionSchema(comp, primarySchemaName, componentResources, errorResponses);

		// Runs after the definitions are added, so every reference built above has its target in
		// the serialized document.
		return ApiJsonGenerator.generateJsonFromJAXB(apiDoc);
	}

	/**
	 * Adds the definition schema and pulls in common definitions.
	 */
	private static void addDefinitionSchema ( ApiComponent comp, String schemaName, Docelements commonResources, String [] errorResponses )
	{
        // Pull in the common definitions.
        comp.getDefinitions().addAll(commonResources.getSchemas());

        // Now create the success schema.
        ApiSchema success = generateServiceResponseSuccess();
        // Titled "success", which matches the reference each results schema builds when CSRF
        // generation is on.
        comp.getDefinitions().add(success);

        // Now create the error schemas.
        List<ApiSchema> errors = generateServiceResponseError(errorResponses);
        // Titled "error-400", "error-401" and so on, matching the schema references built by
        // getErrorResponses from the same triples.
        comp.getDefinitions().addAll(errors);
	}

	/**
	 * Generates the service schemas, for the identified class.  This will create a schema for the primary definition, as well as
	 * for any related data definitions.
	 */
	private static Map<String, ApiSchema> generateServiceSchemas ( Context context, String schemaName, String primarySchemaName, boolean generateLocale) throws FoundationException
	{
		Map<String, ApiSchema> schemas = new HashMap<>();

		// Static service definition; it supplies the fields, operations and related data
		// structure.
		Service serviceDefinition = ServiceDefinition.getServiceDefinition(context, schemaName);
		DataobjectDefinition def = serviceDefinition.getDataobjectDefinition();

		// The live service output is needed because it carries each field's range (enumeration and
		// default), which the schema builder reads through indexFields.
		List<ServiceItem> items = executeRestService(context, schemaName);

		// Create a map of service fields based on the field ID, for quick lookup.
		Map<String, Field> indexFields = new HashMap<>();
		// Keys take the form "<primary>:<field>"; nested services are indexed under their own
		// names.
		indexServiceFields(primarySchemaName, items, indexFields);

		// Now process the primary definition, followed by any related data definitions (if any exist).
		ApiSchema schema = generateServiceSchema(context, def, primarySchemaName, indexFields, generateLocale, false);
		schemas.put(primarySchemaName, schema);

		// Fills the map with related schemas and merges their sub-resource names into the primary
		// schema's resource list.
		processRelatedData(context, schemas, def, indexFields, schema, generateLocale);
		return schemas;
	}

	/**
	 * Depth-first over related definitions. Names already in the map are skipped, which avoids
	 * rebuilding a schema and stops recursion when definitions refer back to one already
	 * processed. Recursing before the merge means grandchildren's resources reach every ancestor.
	 * For example, C's "docs" passes through B into A without duplicates.
	 */
	private static void  processRelatedData(Context context, Map<String, ApiSchema> schemas, DataobjectDefinition def, Map<String, Field> indexFields, ApiSchema schema, boolean generateLocale)
	{
		for( DataobjectDefinition relDef : def.getRelatedDataobjectDefinition() )
		{
			// This logic is to handle use of CAA name in related data.
			// If there is a collision, the defined name is used ... but
			// that may not occur normally, if CAA Name is correctly set.

			String relatedName = relDef.getCaaName() != null ? relDef.getCaaName() : relDef.getName();
			if( schemas.containsKey(relatedName) )
				continue;

			// Passed isRelatedData=true, so the update sub-resource action can be added for this
			// schema.
			ApiSchema relSchema = generateServiceSchema(context, relDef, relatedName, indexFields, generateLocale, true);
			schemas.put(relatedName, relSchema);

			processRelatedData(context, schemas, relDef, indexFields, relSchema, generateLocale);

			for( String resource : relSchema.getResources() )		// bubble up all sub-resources with unique IDs
				if( ! schema.getResources().contains(resource) )
					schema.getResources().add(resource);
		}
	}

	/**
	 * Assembles one schema as an allOf sequence: operation flags on the schema itself, then
	 * optional public reference, basics, optional update action, then the data, relationship and
	 * related wrappers when they are not empty. The related wrapper's entries reference other
	 * x-schemas by CAA name or name. The schema's resources list holds the names of its included
	 * related data.
	 */
	private static ApiSchema generateServiceSchema ( Context context, DataobjectDefinition def, String schemaName, Map<String, Field> indexFields, boolean generateLocale, boolean isRelatedData )
	{
		ApiSchema schema = new ApiSchema();
		schema.setTitle(schemaName);
		if( def.getDescription() != null )
			schema.setDescription(def.getDescription());

		// Definition-level flags; editable=false forces readOnly regardless of the
		// applicabilities.
		getServiceOperations(schema, def.getDatafunctions().getReadOperation(), def.getDatafunctions().getModifyOperation(), def.getDatafunctions().getCreateOperation(), def.getDatafunctions().isEditable());

		// Public object reference fields
		if( def.getDatafunctions().isPublicObjectRefFields() )
		{
			ApiSchema pr = new ApiSchema();
			pr.setRef(_definitionsBasePth + PUBLIC_OBJECT_REFERENCE);
			schema.getAllOf().add(pr);
		}

		ApiSchema basics = new ApiSchema();
		// The Boolean may be null, which counts as false and selects the full BASICS definition.
		if( def.getDatafunctions().isExcludeBasicFields() != null &&
				def.getDatafunctions().isExcludeBasicFields().booleanValue() )
		{
			basics.setRef(_definitionsBasePth + BASICS_ID);
		}
		else
			basics.setRef(_definitionsBasePth + BASICS);

		schema.getAllOf().add(basics);

		// Update sub-resource item
		if( isRelatedData && def.getDatafunctions().getUpdatejpo() != null &&
				! IncludeData.NEVER.equals(def.getIncludeByDefault()) &&
				! Cardinality.ONE.equals(def.getDatafunctions().getCardinality()) )
		{
			ApiSchema updateAction = new ApiSchema();
			updateAction.setRef(_definitionsBasePth + UPDATE_ACTION);
			schema.getAllOf().add(updateAction);
		 }

		// data collects business-object and key fields; relData collects all others, such as
		// relationship attributes.
		ApiSchema data = new ApiSchema();
		ApiSchema relData = new ApiSchema();

		// Process fields - add as properties.
		for( Field srvField : def.getFields() )
		{
			Selectable s = srvField.getSelectable();

			// Private fields and transient or selectable-less fields produce no property.
			if( IncludeData.NO_PRIVATE.equals(srvField.getIncludeByDefault()) )
				continue;

			if( s!= null && s.isTransient() ) continue;				// skip transient
			if( s == null ) continue;									// error with service if no selectable.  Just ignore
			ApiSchema p = new ApiSchema();
			// Bus or key type, or a bus type target, places the field in data; anything else goes
			// to relData.
			ApiSchema cont = ExpressionType.BUS.equals(s.getTypeTarget()) ||
					ExpressionType.BUS.equals(s.getType()) || ExpressionType.KEY.equals(s.getType()) ? data : relData;
			cont.getSubSchemas().add(p);

			p.setTitle(srvField.getName());
			p.setDescription(srvField.getDescription());
			// The only types used are array for multi-value fields and string otherwise.
			if( s.isMultivalue() )
				p.setType(ApiSchemaType.ARRAY);
			else
				p.setType(ApiSchemaType.STRING);		// All fields are just strings at the end of the day :).
			boolean readable = ! Applicability.NO.equals(s.getReadOperation());
			// Modify must not be NO, and the field must be autosave or editable (null counts as
			// editable). For example, modify YES with editable false and autosave false is not
			// updatable.
			boolean updatable = ! Applicability.NO.equals(s.getModifyOperation()) && (s.isAutosave() || s.isEditable() == null || s.isEditable().booleanValue() );
			boolean createable = ! Applicability.NO.equals(s.getCreateOperation());
			// UTC gets the date-time format. ISODATE gets an example built from the current time
			// with the context's formatting. A selectable example, if set, replaces that example.
			if( Format.UTC.equals(s.getFormat()) )
				p.setFormat("date-time"); //$NON-NLS-1$
			else if( Format.ISODATE.equals(s.getFormat()) )
				p.setExample(FormatUtil.getFormattedISODate(context, new Date(), null));

			if( s.getExample() != null )
				p.setExample(s.getExample());

			// read YES, modify NO, create NO gives readOnly. Read NO with both others allowed
			// gives writeOnly. A mix such as read YES, modify NO, create YES instead lists
			// CREATE_YES, READ_YES, MODIFY_NO. All three allowed adds nothing.
			if( readable && !updatable && !createable )
				p.setReadOnly(true);
			else if( ! readable && updatable && createable )
				p.setWriteOnly(true);
			else if( ! readable || ! updatable || ! createable )
				addApplicableOperation(p, s.getReadOperation(), s.getModifyOperation(), s.getCreateOperation());

			// Include By Default
			setIncludeByDefault(p, srvField.getIncludeByDefault());

			// Required
			if( (s.isMandatory() != null && s.isMandatory().booleanValue()) || Applicability.REQUIRED.equals(s.getCreateOperation()) )
				cont.getRequiredList().add(srvField.getName());

			// Get the enumeration and default.
			Field pull = indexFields.get( getIndexFieldsKey(schemaName, srvField.getName()) );
			// Looked up as "<schemaName>:<field>", so related schemas find their ranges only when
			// a nested service item has the same name as the schema title. Enum values follow the
			// range's item order.
			if( pull != null && pull.getRange() != null )
			{
				for( Range.Item item : pull.getRange().getItem() )
					p.getEnum().add(item.getValue());
				p.setDefault(pull.getRange().getDefaultValue());
			}
		}

		// Process Related Data.
		ApiSchema related = new ApiSchema();
		// Skips related data that is NEVER or NO_PRIVATE included. Each remaining one becomes a
		// reference into x-schemas.
		for( DataobjectDefinition rd : def.getRelatedDataobjectDefinition() )
		{
			// Skip those elements marked as never included or private
			if( IncludeData.NEVER.equals(rd.getIncludeByDefault()) || IncludeData.NO_PRIVATE.equals(rd.getIncludeByDefault()) )
				continue;

			ApiSchema r = new ApiSchema();
			related.getSubSchemas().add(r);
			// A single-cardinality relation is left unwrapped only when generateLocale is true. In
			// every other case it becomes an array and carries the definition's description.
			if( ! generateLocale ||  ! Cardinality.ONE.equals(rd.getDatafunctions().getCardinality()) )
			{
				r.setType(ApiSchemaType.ARRAY);
				r.setDescription(rd.getDescription());
			}

			getServiceOperations(r, rd.getDatafunctions().getReadOperation(), rd.getDatafunctions().getModifyOperation(), rd.getDatafunctions().getCreateOperation(), rd.getDatafunctions().isEditable());
			if( Applicability.REQUIRED.equals(rd.getDatafunctions().getCreateOperation()) )
				related.getRequiredList().add(rd.getName());

			r.setTitle(rd.getName());
			// Resources hold the plain name, while the reference below uses the CAA name when it
			// is set.
			related.getResources().add(r.getTitle());

			// Include By Default
			setIncludeByDefault(r, rd.getIncludeByDefault());

			String relatedName = rd.getCaaName() != null ? rd.getCaaName() : rd.getName();		// CaaName will match schema name
			r.setRef("#/components/x-schemas/" + relatedName); //$NON-NLS-1$
		}

		// Add in all complex schemas to the main schema
		if( ! data.getSubSchemas().isEmpty() )
		{
			// The data wrapper is typed OBJECT after being appended; order within allOf is fixed
			// by these appends.
			schema.getAllOf().add(data);
			data.setType(ApiSchemaType.OBJECT);
			if( ! generateLocale )
				data.setTitle(DATAELEMENTS);	// put named elements in dataelements section.
		}

		if( ! relData.getSubSchemas().isEmpty() )
		{
			schema.getAllOf().add(relData);
			relData.setType(ApiSchemaType.OBJECT);
			relData.setTitle(RELELEMENTS);	// put named elements in relelements section.
		}

		if( ! related.getSubSchemas().isEmpty() )
		{
			schema.getAllOf().add(related);
			// Copied up so the caller and processRelatedData can merge them into parent schemas
			// and the include parameter.
			schema.getResources().addAll(related.getResources());
			related.setType(ApiSchemaType.OBJECT);
			if( ! generateLocale )
				related.setTitle(RELATEDDATA);
		}

		return schema;
	}

	/**
	 * Applies to related data entries and to schemas. Same rules as for fields, except that an
	 * explicit editable=false takes precedence and marks readOnly.
	 */
	private static void getServiceOperations ( ApiSchema s, Applicability read, Applicability modify, Applicability create, Boolean editable )
	{
		boolean readable = ! Applicability.NO.equals(read);
		boolean updatable = ! Applicability.NO.equals(modify);
		boolean createable = ! Applicability.NO.equals(create);
		if( editable != null && ! editable.booleanValue() )
			s.setReadOnly(true);
		else if( readable && !updatable && !createable )
			s.setReadOnly(true);
		else if( ! readable && updatable && createable )
			s.setWriteOnly(true);
		else if( ! readable || ! updatable || ! createable )
			addApplicableOperation(s, read, modify, create);
	}

	/**
	 * Entries are always added in create, read, modify order.
	 */
	private static void addApplicableOperation ( ApiSchema apiSchema, Applicability read, Applicability modify, Applicability create )
	{
		// Get Applicability and apply
		getApplicableOperations(apiSchema, create, ApplicableOperations.CREATE_REQUIRED, ApplicableOperations.CREATE_YES, ApplicableOperations.CREATE_NO);
		getApplicableOperations(apiSchema, read, ApplicableOperations.READ_REQUIRED, ApplicableOperations.READ_YES, ApplicableOperations.READ_NO);
		getApplicableOperations(apiSchema, modify, ApplicableOperations.MODIFY_REQUIRED, ApplicableOperations.MODIFY_YES, ApplicableOperations.MODIFY_NO);
	}

	/**
	 * A null applicability adds nothing; each other value adds exactly one of the three given
	 * constants.
	 */
	private static void getApplicableOperations ( ApiSchema s, Applicability a, ApplicableOperations required, ApplicableOperations yes, ApplicableOperations no )
	{
		if( a != null )
			switch(a)
			{
			case REQUIRED: s.getApplicableOperations().add(required); break;
			case YES: s.getApplicableOperations().add(yes); break;
			case NO: s.getApplicableOperations().add(no);
			}
	}

	/**
	 * Only NO is recorded on the schema; every other inclusion value leaves the property unset.
	 */
	private static void setIncludeByDefault ( ApiSchema s, IncludeData includeData )
	{
		switch( includeData )
		{
		case NO: s.setIncludedByDefault(IncludeData.NO.value()); break;
		}
	}

	/**
	 * A thin component schema whose title is the schema name, pointing at the full schema in
	 * x-schemas.
	 */
	private static ApiSchema generateGlobalSchema ( String schemaName )
	{
		ApiSchema schema = new ApiSchema();
		schema.setTitle(schemaName);
		schema.setRef("#/components/x-schemas/" + schemaName); //$NON-NLS-1$
		return schema;
	}

	/**
	 * Generate the response results schema.
	 */
	private static ApiSchema generateServiceResponseResults ( String schemaName, boolean generateCSRF )
	{
		// Titled "RESULTS-<name>", or "RESULTS-EMPTY" when no schema is given; response builders
		// reference it by this title.
		ApiSchema schema = new ApiSchema();
		String name = schemaName != null ? schemaName : "EMPTY"; //$NON-NLS-1$

		schema.setTitle("RESULTS-" + name); //$NON-NLS-1$

		// Success and CSRF references, only when CSRF is generated
		ApiSchema refSuccess = null;
		ApiSchema refCSRF = null;
		// With CSRF on, the results extend the success definition and add a csrf property
		// referencing the csrf definition.
		if( generateCSRF )
		{
			refSuccess = new ApiSchema();
			refSuccess.setRef(_definitionsBasePth + "success"); //$NON-NLS-1$

			refCSRF = new ApiSchema();
			refCSRF.setTitle("csrf"); //$NON-NLS-1$
			refCSRF.setRef(_definitionsBasePth + "csrf"); //$NON-NLS-1$
		}

		ApiSchema data = null;
		// The data property is an array referencing the service's x-schema; it is left out for the
		// empty response.
		if( schemaName != null )
		{
			data = new ApiSchema();
			data.setTitle("data"); //$NON-NLS-1$
			data.setType(ApiSchemaType.ARRAY);
			data.setRef("#/components/x-schemas/" + schemaName); //$NON-NLS-1$
		}

		ApiSchema ss = new ApiSchema();
		ss.setType(ApiSchemaType.OBJECT);

		if( generateCSRF ) ss.getSubSchemas().add(refCSRF);
		if( schemaName != null ) ss.getSubSchemas().add(data);

		// With CSRF on, allOf becomes [success ref, {csrf, data}]. Without it, allOf holds only
		// {data}, or an empty object for the empty case.
		if( generateCSRF) schema.getAllOf().add(refSuccess);
		schema.getAllOf().add(ss);

		return schema;
	}

	/**
	 * Builds the shared "success" definition with two example-bearing properties: success true and
	 * statusCode 200.
	 */
	private static ApiSchema generateServiceResponseSuccess ()
	{
		ApiSchema schema = new ApiSchema();
		schema.setType(ApiSchemaType.OBJECT);
		schema.setTitle("success"); //$NON-NLS-1$
		schema.setDescription("The response data when the request succeeds with 200 status code."); //$NON-NLS-1$

		// Add properties: success:Boolean, statusCode:number

		ApiSchema rs = null;
		rs = generateProperty(ApiSchemaType.BOOLEAN, "success", "Reflects true to indicate successful request.", "true");		 //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		schema.getSubSchemas().add(rs);

		rs = generateProperty(ApiSchemaType.INTEGER, "statusCode", "The HTTP response code.", "200"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		schema.getSubSchemas().add(rs);

		return schema;
	}

	private static List<ApiSchema> generateServiceResponseError ( String [] responses )
		{
	    List<ApiSchema> schemas = new ArrayList<>();

		// One definition per triple, titled "<prefix>-<code>"; only the code changes between them,
		// so the statusCode example is 400, 401, 403 or 500.
		for( int i = 0; i < responses.length; i = i + 3 )
		{
			ApiSchema schema = new ApiSchema();
			schema.setType(ApiSchemaType.OBJECT);
			schema.setTitle(responses[i+2] + "-" + responses[i]); //$NON-NLS-1$
			schema.setDescription("The response data when the request fails with 400 or 500 error."); //$NON-NLS-1$

			// Add properties: success:Boolean, statusCode:number, error, internalError

			ApiSchema rs = null;
			rs = generateProperty(ApiSchemaType.BOOLEAN, "success", "Reflects false to indicate failure.", "false"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			schema.getSubSchemas().add(rs);

			rs = generateProperty(ApiSchemaType.INTEGER, "statusCode", "The HTTP response code.", responses[i]); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			schema.getSubSchemas().add(rs);

			rs = generateProperty(ApiSchemaType.STRING, "error", "An NLS error message.  In the case of a 400 error, the message is precise.  In the case of 500 error, the message is generic.", "NLS Error."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			schema.getSubSchemas().add(rs);

			rs = generateProperty(ApiSchemaType.STRING, "internalError", "The technical reason of the failure - usually associated with a 500 error; this is not an NLS message and reflects the MQL or runtime exception.", "Non-NLS Technical Error."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			schema.getSubSchemas().add(rs);

		    schemas.add(schema);
		}

		return schemas;
	}

	/**
	 * Small factory shared by the success and error definitions; the example is stored as given,
	 * as a string.
	 */
	private static ApiSchema generateProperty ( ApiSchemaType type, String title, String desc, String example )
	{
		ApiSchema rs;
		rs = new ApiSchema();
		rs.setTitle(title);
		rs.setType(type);
		rs.setDescription(desc);
		rs.setExample(example);
		return rs;
	}

	/**
	 * Runs the named service with "$definition"="nodata" and returns the definition items from the
	 * result; a service failure surfaces as FoundationException.
	 */
	private static List<ServiceItem> executeRestService ( Context context, String schemaName ) throws FoundationException
	{
		ServiceParameters sp = new ServiceParameters();
		sp.setServiceName(schemaName);
		ArgMap ag = new ArgMap();
		ag.put("$definition", "nodata"); //$NON-NLS-1$ //$NON-NLS-2$
		sp.setServiceArgs(ag);
		return ServiceBase.getData(context, sp).getDefinition();
	}

	/**
	 * Walks the service item tree recursively. Field leaves are keyed under the current schema
	 * name. Field groups are flattened into that same name. Every other nested service starts a
	 * new key prefix with its own name.
	 */
	private static void indexServiceFields ( String schemaName, List<ServiceItem> fields, Map<String, Field> indexFields )
	{
		for( ServiceItem si : fields )
		{
			if( si instanceof Field )
				indexFields.put( getIndexFieldsKey(schemaName, si.getName()), (Field)si );
			else if( ((Service)si).isFieldgroup() )				// same schemaName since fieldgroup data does not map schema
				indexServiceFields(schemaName, ((Service)si).getItems(), indexFields);
			else
				indexServiceFields( ((Service)si).isFieldgroup() ? schemaName : si.getName(), ((Service)si).getItems(), indexFields);
		}
	}

	/**
	 * For example, ("parts", "color") gives "parts:color"; a field name that itself contains ":"
	 * is not escaped.
	 */
	private static String getIndexFieldsKey ( String schemaName, String fieldName ) { return schemaName + ":" + fieldName; } //$NON-NLS-1$

	/**
	 * Registers both the results definition and the response in the component, so callers must
	 * cache the returned response to avoid duplicates.
	 */
	private static ApiResponse getDefaultResponse ( ApiComponent comp, String schemaName, String [] mediaTypes, boolean generateCSRF )
	{
		ApiSchema resultsSchema = generateServiceResponseResults(schemaName, generateCSRF);
		comp.getDefinitions().add(resultsSchema);

		// Create the Response
		String [] defaultResponse = {"200", "Success"}; //$NON-NLS-1$ //$NON-NLS-2$
		ApiResponse ref = new ApiResponse();
		comp.getResponses().add(ref);
		ref.setStatusCode(defaultResponse[0]);
		// For schema "parts" the title is "200-parts", referenced as
		// "#/components/responses/200-parts". Its content points at the "RESULTS-parts"
		// definition.
		ref.setTitle(defaultResponse[0] + "-" + schemaName); //$NON-NLS-1$
		ref.setRef("#/components/responses/" + ref.getTitle()); //$NON-NLS-1$
		ref.setDescription(defaultResponse[1]);

		// Create content
		for( String mediaType : mediaTypes )
		{
			ApiMediaType media = new ApiMediaType();
			ref.getContents().add(media);
			media.setContentType(mediaType);
			ApiSchema schemaRef = new ApiSchema();
			media.setSchema(schemaRef);
			schemaRef.setRef(_definitionsBasePth + resultsSchema.getTitle());
		}

		return ref;
	}

	/**
	 * Same shape as getDefaultResponse but with no data property, titled plain "200". The cache in
	 * the caller keeps it to a single instance keyed by "".
	 */
	private static ApiResponse getEmptyResponse ( ApiComponent comp, String [] mediaTypes, boolean generateCSRF )
	{
		ApiSchema resultsSchema = generateServiceResponseResults(null, generateCSRF);
		comp.getDefinitions().add(resultsSchema);

		// Create the Response
		String [] defaultResponse = {"200", "Success"}; //$NON-NLS-1$ //$NON-NLS-2$
		ApiResponse ref = new ApiResponse();
		comp.getResponses().add(ref);
		ref.setStatusCode(defaultResponse[0]);
		ref.setTitle(defaultResponse[0]);
		ref.setRef("#/components/responses/" + ref.getTitle()); //$NON-NLS-1$
		ref.setDescription(defaultResponse[1]);

		// Create content
		for( String mediaType : mediaTypes )
		{
			ApiMediaType media = new ApiMediaType();
			ref.getContents().add(media);
			media.setContentType(mediaType);
			ApiSchema schemaRef = new ApiSchema();
			media.setSchema(schemaRef);
			schemaRef.setRef(_definitionsBasePth + resultsSchema.getTitle());
		}

		return ref;
	}

	/**
	 * Registered in the component under the schema name. The body is required and wraps a data
	 * array referencing the x-schema.
	 */
	private static ApiRequestBody getRequestBody ( ApiComponent comp, String schemaName, String [] mediaTypes )
	{
		ApiRequestBody component = new ApiRequestBody();
		comp.getRequestBodies().add(component);
		component.setRef("#/components/requestBodies/" + schemaName); //$NON-NLS-1$
		component.setTitle(schemaName);
		component.setRequired(true);

		// Create content
		for( String mediaType : mediaTypes )
		{
			ApiMediaType media = new ApiMediaType();
			component.getContents().add(media);
			media.setContentType(mediaType);
			ApiSchema schemaRef = new ApiSchema();
			media.setSchema(schemaRef);

			// Add data property
			ApiSchema datSchema = new ApiSchema();
			datSchema.setTitle("data"); //$NON-NLS-1$
			datSchema.setType(ApiSchemaType.ARRAY);			// always an array
			datSchema.setRef("#/components/x-schemas/" + schemaName); //$NON-NLS-1$
			schemaRef.setType(ApiSchemaType.OBJECT);
			schemaRef.getSubSchemas().add(datSchema);
		}

		return component;
	}

	/**
	 * Not registered in the component; the body is built inline for each form operation. Every
	 * consumes entry, not just the first, gets an object with a string "$ids" property.
	 */
	private static ApiRequestBody getRequestFormBody ( String [] mediaTypes )
	{
		ApiRequestBody component = new ApiRequestBody();
		component.setRequired(true);

		// Create content
		for( String mediaType : mediaTypes )
		{
			ApiMediaType media = new ApiMediaType();
			component.getContents().add(media);
			media.setContentType(mediaType);
			ApiSchema schemaRef = new ApiSchema();
			media.setSchema(schemaRef);

			// Add $ids property
			schemaRef.setType(ApiSchemaType.OBJECT);
			ApiSchema datSchema = new ApiSchema();
			schemaRef.getSubSchemas().add(datSchema);
			datSchema.setTitle("$ids"); //$NON-NLS-1$
			datSchema.setType(ApiSchemaType.STRING);
			datSchema.setDescription("Comma-separated list of IDs to retrieve."); //$NON-NLS-1$
		}

		return component;
	}

	/**
	 * Builds one response per triple, keyed by status code in its reference. Each has a single
	 * JSON content whose schema references the "<prefix>-<code>" definition built in
	 * addDefinitionSchema.
	 */
	private static List<ApiResponse> getErrorResponses ( String[] errorResponses )
	{
		List<ApiResponse> responses = new ArrayList<>();

		for( int i = 0; i < errorResponses.length; i = i + 3 )
		{
			ApiResponse response = new ApiResponse();
			responses.add(response);
			response.setRef("#/components/responses/" + errorResponses[i]); //$NON-NLS-1$
			response.setStatusCode(errorResponses[i]);
			response.setDescription(errorResponses[i+1]);
			ApiMediaType media = new ApiMediaType();
			response.getContents().add(media);
			media.setContentType("application/json"); //$NON-NLS-1$
			ApiSchema schema = new ApiSchema();
			media.setSchema(schema);
			schema.setRef(_definitionsBasePth + errorResponses[i+2] + "-" + errorResponses[i]); //$NON-NLS-1$
		}

		return responses;
	}
}
