/*
 * Builds OpenAPI schema fragments for the "dsdo" corpus. The two instance methods resolve the
 * header and type description files for a requested major version through ENOCorpusPaths. The
 * static methods assemble request and response schemas as nested JSON builders, bottom-up: leaf
 * objects carrying a "type" and an "example" come first. These are grouped under "properties" of
 * an object node, often wrapped as "items" of an array node, and finally placed under a top-level
 * key. The static builders share no state, and each call creates fresh builders, so the returned
 * trees are independent, except for the 400 schema obtained from ENOXOpenAPIResponse.
 */
package com.lanvebex.enovia.xapps.dsdo.implementations;

import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.openapi.handlers.V1.ENOXOpenAPIResponse;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXOpenAPI;
import com.lanvebex.enovia.xapps.xtools.ENOCorpusPaths;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class dsdoOpenAPIImpl implements IENOXOpenAPI {

	/**
	 * Name of the type description file handed to ENOCorpusPaths; it is protected and not final,
	 * so a subclass can assign a different file name.
	 */
	protected String _dsdoOpenAPIType = "DSDO_OPENAPI_TYPE.json";
	/**
	 * Name of the header description file handed to ENOCorpusPaths; like the type file name, a
	 * subclass can reassign it.
	 */
	protected String _dsdoOpenAPIHeader = "DSDO_OPENAPI_HEADER.json";
	/**
	 * Corpus key passed with every path lookup, so the header and type files are both resolved
	 * under the same corpus.
	 */
	private final String _corpus = "dsdo";

	/**
	 * Delegates to ENOCorpusPaths with the major version, the corpus key and the header file name;
	 * how these are combined into a path is decided there, not here.
	 */
	@Override
	public String getHeaderFileName(int pMajorVersion) {
		return ENOCorpusPaths.getOpenAPIHeaderPaths(pMajorVersion, this._corpus, _dsdoOpenAPIHeader);

	}

	/**
	 * Wraps the single type file name in a one-element array because the lookup takes a list of
	 * names; the returned set comes straight from ENOCorpusPaths.
	 */
	@Override
	public Set<String> getTypeFileNames(int pMajorVersion) {
		return ENOCorpusPaths.getOpenAPITypePaths(pMajorVersion, this._corpus, new String[] { _dsdoOpenAPIType });
	}

	/**
	 * Request schema whose only property, "referencedObject", is an array of objects with source,
	 * type, id and relativePath strings; resulting shape is
	 * {properties:{referencedObject:{type:array, items:{type:object, properties:{...}}}}}.
	 */
	public static ENOXJsonObjectBuilder getAllDerivedOutputsInfoInput() throws ENOXException {
		ENOXJsonObjectBuilder source = new ENOXJsonObjectBuilder();
		source.add("type", "string");
		source.add("example", "3DSpace");
		ENOXJsonObjectBuilder type = new ENOXJsonObjectBuilder();
		type.add("type", "string");
		type.add("example", "VPMReference");
		ENOXJsonObjectBuilder id = new ENOXJsonObjectBuilder();
		id.add("type", "string");
		id.add("example", "F6AF82561E5700005EB271EE0003C500");

		ENOXJsonObjectBuilder relativePath = new ENOXJsonObjectBuilder();
		relativePath.add("type", "string");
		relativePath.add("example",
				"resource/v1/dsxcad/dsxcad:Part/F6AF82561E5700005EB271EE0003C500");

		// The same four reference keys recur in several builders below, so a change to a reference
		// field has to be repeated in each of them.
		ENOXJsonObjectBuilder item = new ENOXJsonObjectBuilder();
		item.add("source", source);
		item.add("type", type);
		item.add("id", id);
		item.add("relativePath", relativePath);

		// Object node: "type" object plus the four leaves under "properties", the standard way a
		// nested object is described in this file.
		ENOXJsonObjectBuilder ref = new ENOXJsonObjectBuilder();
		ref.add("type", "object");
		ref.add("properties", item);

		// Array node makes the request carry a list of referenced objects, whereas
		// addDerivedOutputInput places a single referenced object under the same key.
		ENOXJsonObjectBuilder schemaNode = new ENOXJsonObjectBuilder();
		schemaNode.add("type", "array");
		schemaNode.add("items", ref);

		ENOXJsonObjectBuilder props = new ENOXJsonObjectBuilder();
		props.add("referencedObject", schemaNode);

		// The top-level node gets only a "properties" key; no "type" or "required" entry is set
		// here.
		ENOXJsonObjectBuilder schema = new ENOXJsonObjectBuilder();
		schema.add("properties", props);

		return schema;
	}

	/**
	 * Request schema with a single "referencedObject" object and a "derivedoutputfiles" array
	 * whose entries each hold receipt, filename, format and checksum strings.
	 */
	public static ENOXJsonObjectBuilder addDerivedOutputInput() throws ENOXException {
		ENOXJsonObjectBuilder source = new ENOXJsonObjectBuilder();
		source.add("type", "string");
		source.add("example", "3DSpace");
		ENOXJsonObjectBuilder type = new ENOXJsonObjectBuilder();
		type.add("type", "string");
		type.add("example", "VPMReference");
		ENOXJsonObjectBuilder id = new ENOXJsonObjectBuilder();
		id.add("type", "string");
		id.add("example", "F6AF82561E5700005EB271EE0003C500");

		ENOXJsonObjectBuilder relativePath = new ENOXJsonObjectBuilder();
		relativePath.add("type", "string");
		relativePath.add("example",
				"resource/v1/dsxcad/dsxcad:Part/F6AF82561E5700005EB271EE0003C500");

		ENOXJsonObjectBuilder item = new ENOXJsonObjectBuilder();
		item.add("source", source);
		item.add("type", type);
		item.add("id", id);
		item.add("relativePath", relativePath);

		ENOXJsonObjectBuilder ref = new ENOXJsonObjectBuilder();
		ref.add("type", "object");
		ref.add("properties", item);

		ENOXJsonObjectBuilder receipt = new ENOXJsonObjectBuilder();
		receipt.add("type", "string");
		receipt.add("example", "UjU5AAABwMACLcJmZh0Fe7bzCrHPMclJAbI26g6pJMiin8");

		ENOXJsonObjectBuilder filename = new ENOXJsonObjectBuilder();
		filename.add("type", "string");
		filename.add("example", "STEP_b87da43e_5360_5e992f39_c87c_Default.stp");

		ENOXJsonObjectBuilder format = new ENOXJsonObjectBuilder();
		format.add("type", "string");
		format.add("example", "STEP");

		ENOXJsonObjectBuilder checksum = new ENOXJsonObjectBuilder();
		checksum.add("type", "string");
		checksum.add("example", "e7d4437ce8ac6574495f2b9c95b89105");

		// Describes one output file entry; the same four keys are built again in
		// syncDerivedOutputInput.
		ENOXJsonObjectBuilder derivedoutputfile = new ENOXJsonObjectBuilder();
		derivedoutputfile.add("receipt", receipt);
		derivedoutputfile.add("filename", filename);
		derivedoutputfile.add("format", format);
		derivedoutputfile.add("checksum", checksum);

		ENOXJsonObjectBuilder ref1 = new ENOXJsonObjectBuilder();
		ref1.add("type", "object");
		ref1.add("properties", derivedoutputfile);

		// Wrapping ref1 as array items lets the request list several output files for the one
		// referenced object.
		ENOXJsonObjectBuilder schemaNode = new ENOXJsonObjectBuilder();
		schemaNode.add("type", "array");
		schemaNode.add("items", ref1);

		ENOXJsonObjectBuilder props = new ENOXJsonObjectBuilder();
		// The object node ref is added directly, so here referencedObject is one object, not an
		// array.
		props.add("referencedObject", ref);

		props.add("derivedoutputfiles", schemaNode);

		ENOXJsonObjectBuilder schema = new ENOXJsonObjectBuilder();
		schema.add("properties", props);

		return schema;
	}

	/**
	 * Same "derivedoutputfiles" array as addDerivedOutputInput, but the top-level properties
	 * contain no referencedObject entry.
	 */
	public static ENOXJsonObjectBuilder syncDerivedOutputInput() throws ENOXException {
		ENOXJsonObjectBuilder receipt = new ENOXJsonObjectBuilder();
		receipt.add("type", "string");
		receipt.add("example", "UjU5AAABwMACLcJmZh0Fe7bzCrHPMclJAbI26g6pJMiin8");

		ENOXJsonObjectBuilder filename = new ENOXJsonObjectBuilder();
		filename.add("type", "string");
		filename.add("example", "STEP_b87da43e_5360_5e992f39_c87c_Default.stp");

		ENOXJsonObjectBuilder format = new ENOXJsonObjectBuilder();
		format.add("type", "string");
		format.add("example", "STEP");

		ENOXJsonObjectBuilder checksum = new ENOXJsonObjectBuilder();
		checksum.add("type", "string");
		checksum.add("example", "e7d4437ce8ac6574495f2b9c95b89105");

		ENOXJsonObjectBuilder derivedoutputfile = new ENOXJsonObjectBuilder();
		derivedoutputfile.add("receipt", receipt);
		derivedoutputfile.add("filename", filename);
		derivedoutputfile.add("format", format);
		derivedoutputfile.add("checksum", checksum);

		ENOXJsonObjectBuilder ref1 = new ENOXJsonObjectBuilder();
		ref1.add("type", "object");
		ref1.add("properties", derivedoutputfile);

		ENOXJsonObjectBuilder schemaNode = new ENOXJsonObjectBuilder();
		schemaNode.add("type", "array");
		schemaNode.add("items", ref1);

		// Only one property is added, so derivedoutputfiles is the whole body description.
		ENOXJsonObjectBuilder props = new ENOXJsonObjectBuilder();

		props.add("derivedoutputfiles", schemaNode);

		ENOXJsonObjectBuilder schema = new ENOXJsonObjectBuilder();
		schema.add("properties", props);

		return schema;
	}

	/**
	 * Request schema with "fileCount" and a single "referencedObject" object of the same four
	 * reference fields.
	 */
	public static ENOXJsonObjectBuilder getCheckInTicketInput() throws ENOXException {
		ENOXJsonObjectBuilder source = new ENOXJsonObjectBuilder();
		source.add("type", "string");
		source.add("example", "3DSpace");
		ENOXJsonObjectBuilder type = new ENOXJsonObjectBuilder();
		type.add("type", "string");
		type.add("example", "VPMReference");
		ENOXJsonObjectBuilder id = new ENOXJsonObjectBuilder();
		id.add("type", "string");
		id.add("example", "F6AF82561E5700005EB271EE0003C500");

		ENOXJsonObjectBuilder relativePath = new ENOXJsonObjectBuilder();
		relativePath.add("type", "string");
		relativePath.add("example",
				"resource/v1/dsxcad/dsxcad:Part/F6AF82561E5700005EB271EE0003C500");

		ENOXJsonObjectBuilder referencedObject = new ENOXJsonObjectBuilder();
		referencedObject.add("source", source);
		referencedObject.add("type", type);
		referencedObject.add("id", id);
		referencedObject.add("relativePath", relativePath);

		ENOXJsonObjectBuilder ref = new ENOXJsonObjectBuilder();
		ref.add("type", "object");
		ref.add("properties", referencedObject);

		// fileCount is typed as a string; its example value is "1".
		ENOXJsonObjectBuilder id1 = new ENOXJsonObjectBuilder();
		id1.add("type", "string");
		id1.add("example", "1");

		// fileCount is added before referencedObject; both sit side by side under the top-level
		// properties.
		ENOXJsonObjectBuilder props = new ENOXJsonObjectBuilder();
		props.add("fileCount", id1);

		props.add("referencedObject", ref);

		ENOXJsonObjectBuilder schema = new ENOXJsonObjectBuilder();
		schema.add("properties", props);

		return schema;
	}

	/**
	 * Schema with a top-level id, a single referencedObject object and a "derivedoutputfiles"
	 * object of nine properties, one of them a "streamAttributes" array of name/val/kind entries.
	 */
	public static ENOXJsonObjectBuilder getDerivedOutputInfo() throws ENOXException {
		// id2 is the top-level id; id belongs to the referenced object and id1 to the output file
		// entry, so the three must stay distinct when editing.
		ENOXJsonObjectBuilder id2 = new ENOXJsonObjectBuilder();
		id2.add("type", "string");
		id2.add("example", "F6AF82561E5700005EB271EE0003C500");

		ENOXJsonObjectBuilder source = new ENOXJsonObjectBuilder();
		source.add("type", "string");
		source.add("example", "3DSpace");
		ENOXJsonObjectBuilder type = new ENOXJsonObjectBuilder();
		type.add("type", "string");
		type.add("example", "VPMReference");
		ENOXJsonObjectBuilder id = new ENOXJsonObjectBuilder();
		id.add("type", "string");
		id.add("example", "F6AF82561E5700005EB271EE0003C500");

		ENOXJsonObjectBuilder relativePath = new ENOXJsonObjectBuilder();
		relativePath.add("type", "string");
		relativePath.add("example",
				"resource/v1/dsxcad/dsxcad:Part/F6AF82561E5700005EB271EE0003C500");

		ENOXJsonObjectBuilder referencedObject = new ENOXJsonObjectBuilder();
		referencedObject.add("source", source);
		referencedObject.add("type", type);
		referencedObject.add("id", id);
		referencedObject.add("relativePath", relativePath);

		ENOXJsonObjectBuilder ref = new ENOXJsonObjectBuilder();
		ref.add("type", "object");
		ref.add("properties", referencedObject);

		ENOXJsonObjectBuilder filename = new ENOXJsonObjectBuilder();
		filename.add("type", "string");
		filename.add("example", "STEP_b87da43e_5360_5e992f39_c87c_Default.stp");

		ENOXJsonObjectBuilder format = new ENOXJsonObjectBuilder();
		format.add("type", "string");
		format.add("example", "STEP");

		ENOXJsonObjectBuilder checksum = new ENOXJsonObjectBuilder();
		checksum.add("type", "string");
		checksum.add("example", "e7d4437ce8ac6574495f2b9c95b89105");

		// Boolean leaves pass true as the example, so the example is emitted as a JSON boolean,
		// not a string.
		ENOXJsonObjectBuilder isExternal = new ENOXJsonObjectBuilder();
		isExternal.add("type", "boolean");
		isExternal.add("example", true);

		ENOXJsonObjectBuilder synchroStamp = new ENOXJsonObjectBuilder();
		synchroStamp.add("type", "string");
		synchroStamp.add("example", "{MD5}ae6dc3f2306b9a386b61bc0874351001");

		ENOXJsonObjectBuilder converterName = new ENOXJsonObjectBuilder();
		converterName.add("type", "string");
		converterName.add("example", "catpartTOSTEP");

		// The output file's id leaf reuses the filename example value.
		ENOXJsonObjectBuilder id1 = new ENOXJsonObjectBuilder();
		id1.add("type", "string");
		id1.add("example", "STEP_b87da43e_5360_5e992f39_c87c_Default.stp");

		ENOXJsonObjectBuilder isSync = new ENOXJsonObjectBuilder();
		isSync.add("type", "boolean");
		isSync.add("example", true);

		ENOXJsonObjectBuilder name = new ENOXJsonObjectBuilder();
		name.add("type", "string");
		name.add("example", "visible");

		ENOXJsonObjectBuilder val = new ENOXJsonObjectBuilder();
		val.add("type", "boolean");
		val.add("example", true);

		ENOXJsonObjectBuilder kind = new ENOXJsonObjectBuilder();
		kind.add("type", "string");
		kind.add("example", "Optional keep");

		// One stream attribute entry: a string name, a boolean val and a string kind.
		ENOXJsonObjectBuilder streamAttributes = new ENOXJsonObjectBuilder();
		streamAttributes.add("name", name);
		streamAttributes.add("val", val);
		streamAttributes.add("kind", kind);

		ENOXJsonObjectBuilder ref2 = new ENOXJsonObjectBuilder();
		ref2.add("type", "object");
		ref2.add("properties", streamAttributes);

		// Array of stream attribute objects, nested inside each output file entry.
		ENOXJsonObjectBuilder schemaNode = new ENOXJsonObjectBuilder();
		schemaNode.add("type", "array");
		schemaNode.add("items", ref2);

		// Groups the nine output file leaves; streamAttributes is the only nested array among
		// them.
		ENOXJsonObjectBuilder derivedoutputfile = new ENOXJsonObjectBuilder();
		derivedoutputfile.add("filename", filename);
		derivedoutputfile.add("format", format);
		derivedoutputfile.add("checksum", checksum);
		derivedoutputfile.add("isExternal", isExternal);
		derivedoutputfile.add("synchroStamp", synchroStamp);
		derivedoutputfile.add("converterName", converterName);
		derivedoutputfile.add("id", id1);
		derivedoutputfile.add("isSync", isSync);
		derivedoutputfile.add("streamAttributes", schemaNode);

		ENOXJsonObjectBuilder ref1 = new ENOXJsonObjectBuilder();
		ref1.add("type", "object");
		ref1.add("properties", derivedoutputfile);

		ENOXJsonObjectBuilder props = new ENOXJsonObjectBuilder();
		props.add("id", id2);

		props.add("referencedObject", ref);

		// Here derivedoutputfiles is the object node ref1 itself, not an array of it;
		// getAllDerivedOutputInfo builds the array form.
		props.add("derivedoutputfiles", ref1);

		ENOXJsonObjectBuilder schema = new ENOXJsonObjectBuilder();
		schema.add("properties", props);

		return schema;
	}

	/**
	 * Same leaves as getDerivedOutputInfo, but both referencedObject and derivedoutputfiles are
	 * wrapped in array nodes; the shape is {properties:{id, referencedObject:[...],
	 * derivedoutputfiles:[{..., streamAttributes:[...]}]}}.
	 */
	public static ENOXJsonObjectBuilder getAllDerivedOutputInfo() throws ENOXException {
		ENOXJsonObjectBuilder id2 = new ENOXJsonObjectBuilder();
		id2.add("type", "string");
		id2.add("example", "F6AF82561E5700005EB271EE0003C500");

		ENOXJsonObjectBuilder source = new ENOXJsonObjectBuilder();
		source.add("type", "string");
		source.add("example", "3DSpace");
		ENOXJsonObjectBuilder type = new ENOXJsonObjectBuilder();
		type.add("type", "string");
		type.add("example", "VPMReference");
		ENOXJsonObjectBuilder id = new ENOXJsonObjectBuilder();
		id.add("type", "string");
		id.add("example", "F6AF82561E5700005EB271EE0003C500");

		ENOXJsonObjectBuilder relativePath = new ENOXJsonObjectBuilder();
		relativePath.add("type", "string");
		relativePath.add("example",
				"resource/v1/dsxcad/dsxcad:Part/F6AF82561E5700005EB271EE0003C500");

		ENOXJsonObjectBuilder referencedObject = new ENOXJsonObjectBuilder();
		referencedObject.add("source", source);
		referencedObject.add("type", type);
		referencedObject.add("id", id);
		referencedObject.add("relativePath", relativePath);

		ENOXJsonObjectBuilder ref = new ENOXJsonObjectBuilder();
		ref.add("type", "object");
		ref.add("properties", referencedObject);

		// Array of referenced objects; the single-object counterpart in getDerivedOutputInfo is
		// added without this wrapper.
		ENOXJsonObjectBuilder schemaNode = new ENOXJsonObjectBuilder();
		schemaNode.add("type", "array");
		schemaNode.add("items", ref);

		ENOXJsonObjectBuilder filename = new ENOXJsonObjectBuilder();
		filename.add("type", "string");
		filename.add("example", "STEP_b87da43e_5360_5e992f39_c87c_Default.stp");

		ENOXJsonObjectBuilder format = new ENOXJsonObjectBuilder();
		format.add("type", "string");
		format.add("example", "STEP");

		ENOXJsonObjectBuilder checksum = new ENOXJsonObjectBuilder();
		checksum.add("type", "string");
		checksum.add("example", "e7d4437ce8ac6574495f2b9c95b89105");

		ENOXJsonObjectBuilder isExternal = new ENOXJsonObjectBuilder();
		isExternal.add("type", "boolean");
		isExternal.add("example", true);

		ENOXJsonObjectBuilder synchroStamp = new ENOXJsonObjectBuilder();
		synchroStamp.add("type", "string");
		synchroStamp.add("example", "{MD5}ae6dc3f2306b9a386b61bc0874351001");

		ENOXJsonObjectBuilder converterName = new ENOXJsonObjectBuilder();
		converterName.add("type", "string");
		converterName.add("example", "catpartTOSTEP");

		ENOXJsonObjectBuilder id1 = new ENOXJsonObjectBuilder();
		id1.add("type", "string");
		id1.add("example", "STEP_b87da43e_5360_5e992f39_c87c_Default.stp");

		ENOXJsonObjectBuilder isSync = new ENOXJsonObjectBuilder();
		isSync.add("type", "boolean");
		isSync.add("example", true);

		ENOXJsonObjectBuilder name = new ENOXJsonObjectBuilder();
		name.add("type", "string");
		name.add("example", "visible");

		ENOXJsonObjectBuilder val = new ENOXJsonObjectBuilder();
		val.add("type", "boolean");
		val.add("example", true);

		ENOXJsonObjectBuilder kind = new ENOXJsonObjectBuilder();
		kind.add("type", "string");
		kind.add("example", "Optional keep");

		ENOXJsonObjectBuilder streamAttributes = new ENOXJsonObjectBuilder();
		streamAttributes.add("name", name);
		streamAttributes.add("val", val);
		streamAttributes.add("kind", kind);

		ENOXJsonObjectBuilder ref1 = new ENOXJsonObjectBuilder();
		ref1.add("type", "object");
		ref1.add("properties", streamAttributes);

		// Inner array: the stream attributes of one output file.
		ENOXJsonObjectBuilder schemaNode1 = new ENOXJsonObjectBuilder();
		schemaNode1.add("type", "array");
		schemaNode1.add("items", ref1);

		ENOXJsonObjectBuilder derivedoutputfile = new ENOXJsonObjectBuilder();
		derivedoutputfile.add("filename", filename);
		derivedoutputfile.add("format", format);
		derivedoutputfile.add("checksum", checksum);
		derivedoutputfile.add("isExternal", isExternal);
		derivedoutputfile.add("synchroStamp", synchroStamp);
		derivedoutputfile.add("converterName", converterName);
		derivedoutputfile.add("id", id1);
		derivedoutputfile.add("isSync", isSync);
		derivedoutputfile.add("streamAttributes", schemaNode1);

		ENOXJsonObjectBuilder ref2 = new ENOXJsonObjectBuilder();
		ref2.add("type", "object");
		ref2.add("properties", derivedoutputfile);

		// Outer array: the list of output files, each built from ref2.
		ENOXJsonObjectBuilder schemaNode2 = new ENOXJsonObjectBuilder();
		schemaNode2.add("type", "array");
		schemaNode2.add("items", ref2);

		// Three top-level properties in this order: id, referencedObject, derivedoutputfiles.
		ENOXJsonObjectBuilder props = new ENOXJsonObjectBuilder();
		props.add("id", id2);

		props.add("referencedObject", schemaNode);

		props.add("derivedoutputfiles", schemaNode2);

		ENOXJsonObjectBuilder schema = new ENOXJsonObjectBuilder();
		schema.add("properties", props);

		return schema;

	}

	/**
	 * Alias that returns the tree built by getDerivedOutputInfo; each call still builds a new
	 * tree.
	 */
	public static ENOXJsonObjectBuilder getDerivedOutputsInfods() throws ENOXException {
		return getDerivedOutputInfo();
	}

	/**
	 * Alias that returns the tree built by getAllDerivedOutputInfo.
	 */
	public static ENOXJsonObjectBuilder getAllDerivedOutputsInfods() throws ENOXException {
		return getAllDerivedOutputInfo();
	}

	/**
	 * Builds {conversionRequests:[{type:object, properties:{referencedObject:{...},
	 * ruleID:{...}}}]}; unlike the other builders, the top-level key is not "properties" and its
	 * value is a JSON array builder.
	 */
	public static ENOXJsonObjectBuilder createDOJobInput() throws ENOXException {

		ENOXJsonObjectBuilder source = new ENOXJsonObjectBuilder();
		source.add("type", "string");
		source.add("example", "3DSpace");
		ENOXJsonObjectBuilder type = new ENOXJsonObjectBuilder();
		type.add("type", "string");
		type.add("example", "XCADModelRepReference");
		ENOXJsonObjectBuilder id = new ENOXJsonObjectBuilder();
		id.add("type", "string");
		id.add("example", "E4AF8256FF3D2C0062AC29A1000E86C3");

		ENOXJsonObjectBuilder relativePath = new ENOXJsonObjectBuilder();
		relativePath.add("type", "string");
		relativePath.add("example",
				"resource/v1/dsxcad/dsxcad:Part/E4AF8256FF3D2C0062AC29A1000E86C3");

		// The four reference leaves go directly into this builder, with no type/properties wrapper
		// around them.
		ENOXJsonObjectBuilder object = new ENOXJsonObjectBuilder();
		object.add("source", source);
		object.add("type", type);
		object.add("id", id);
		object.add("relativePath", relativePath);

		// Serves as the properties map of the conversion request; it receives referencedObject
		// here and ruleID below.
		ENOXJsonObjectBuilder referencedObject = new ENOXJsonObjectBuilder();

		referencedObject.add("referencedObject", object);

		ENOXJsonObjectBuilder derivedoutputProfile = new ENOXJsonObjectBuilder();

		derivedoutputProfile.add("type", "string");
		derivedoutputProfile.add("example", "471889ccbe7afc312c264e20516ea61abc66d379cf675530e38979f965af20cf");

		ENOXJsonObjectBuilder conversionRequest = new ENOXJsonObjectBuilder();
		conversionRequest.add("type", "object");
		// ruleID goes into the same builder as referencedObject, making it a sibling of
		// referencedObject rather than a key of conversionRequest itself.
		referencedObject.add("ruleID", derivedoutputProfile);
		conversionRequest.add("properties", referencedObject);

		// Single-element array holding the one conversion request template.
		ENOXJsonArrayBuilder array = new ENOXJsonArrayBuilder();

		array.add(conversionRequest);

		ENOXJsonObjectBuilder schema = new ENOXJsonObjectBuilder();
		schema.add("conversionRequests", array);

		return schema;
	}

	/**
	 * Response definitions keyed by HTTP status string. "200" maps to a schema of {success,
	 * statusCode, data:{doid, dataelements:{ticketURL, ticket, filename}}}, and "400" uses the
	 * standard response schema for that code.
	 */
	public static Map<String, ENOXJsonObjectBuilder> downloadTicket() throws ENOXException {
		// Leaves in the response builders carry a "description" in addition to type and example.
		ENOXJsonObjectBuilder ticketURL = new ENOXJsonObjectBuilder();
		ticketURL.add("type", "string");
		ticketURL.add("example", "xxx");
		ticketURL.add("description", "The URL that should be used to download the file");
		ENOXJsonObjectBuilder ticket = new ENOXJsonObjectBuilder();
		ticket.add("type", "string");
		ticket.add("example", "xxx");
		ticket.add("description", "The ticket to use for download");
		ENOXJsonObjectBuilder filename = new ENOXJsonObjectBuilder();
		filename.add("type", "string");
		filename.add("example", "xxx");
		filename.add("description", "The file name of the file to download");

		ENOXJsonObjectBuilder dataElements = new ENOXJsonObjectBuilder();
		dataElements.add("ticketURL", ticketURL);
		dataElements.add("ticket", ticket);
		dataElements.add("filename", filename);

		// dataelements is described as an object with the three download fields as its properties.
		ENOXJsonObjectBuilder httpSchema = new ENOXJsonObjectBuilder();
		httpSchema.add("type", "object");
		httpSchema.add("properties", dataElements);

		ENOXJsonObjectBuilder doid = new ENOXJsonObjectBuilder();
		doid.add("type", "string");
		doid.add("example", "6F849256BAA2000062FBB5300002F2C5");
		ENOXJsonObjectBuilder data = new ENOXJsonObjectBuilder();
		data.add("doid", doid);
		data.add("dataelements", httpSchema);
		// Only a "properties" key is set on the data node, with doid and dataelements.
		ENOXJsonObjectBuilder dataSchema = new ENOXJsonObjectBuilder();
		dataSchema.add("properties", data);

		// statusCode is typed as integer, so its example is the numeric 200 rather than a string.
		ENOXJsonObjectBuilder statusCode = new ENOXJsonObjectBuilder();
		statusCode.add("type", "integer");
		statusCode.add("example", 200);

		ENOXJsonObjectBuilder success = new ENOXJsonObjectBuilder();
		success.add("type", "boolean");
		success.add("example", true);

		ENOXJsonObjectBuilder props = new ENOXJsonObjectBuilder();
		props.add("success", success);
		props.add("statusCode", statusCode);
		props.add("data", dataSchema);

		ENOXJsonObjectBuilder schema = new ENOXJsonObjectBuilder();
		schema.add("properties", props);

		// Each status entry is a builder with a single "schema" key; the 400 entry below uses the
		// same wrapping.
		ENOXJsonObjectBuilder contents = new ENOXJsonObjectBuilder();
		contents.add("schema", schema);

		// A HashMap is used, so the iteration order of "200" and "400" is not defined; a caller
		// needing a fixed order must sort the keys.
		Map<String,ENOXJsonObjectBuilder> pathResponses = new HashMap<>(); ;
		pathResponses.put("200", contents);

		ENOXJsonObjectBuilder contentsRes = new ENOXJsonObjectBuilder();
		// The 400 schema is obtained from the shared response helper instead of being built here.
		contentsRes.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(400));
		pathResponses.put("400", contentsRes);

		return pathResponses;
	}

	/**
	 * Same response layout as downloadTicket, except that data holds "id" instead of "doid" and
	 * dataelements has only ticketURL and ticket.
	 */
	public static Map<String, ENOXJsonObjectBuilder> getCheckInTicketOutput() throws ENOXException {

		ENOXJsonObjectBuilder ticketURL = new ENOXJsonObjectBuilder();
		ticketURL.add("type", "string");
		ticketURL.add("example", "xxx");
		ticketURL.add("description", "The URL that should be used to upload");
		ENOXJsonObjectBuilder ticket = new ENOXJsonObjectBuilder();
		ticket.add("type", "string");
		ticket.add("example", "xxx");
		ticket.add("description", "The ticket that should be used to upload");

		// Upload data elements: no filename entry, unlike the download response.
		ENOXJsonObjectBuilder dataElements = new ENOXJsonObjectBuilder();
		dataElements.add("ticketURL", ticketURL);
		dataElements.add("ticket", ticket);

		ENOXJsonObjectBuilder httpSchema = new ENOXJsonObjectBuilder();
		httpSchema.add("type", "object");
		httpSchema.add("properties", dataElements);

		ENOXJsonObjectBuilder id = new ENOXJsonObjectBuilder();
		id.add("type", "string");
		id.add("example", "6F849256BAA2000062FBB5300002F2C5");
		ENOXJsonObjectBuilder data = new ENOXJsonObjectBuilder();
		data.add("id", id);
		data.add("dataelements", httpSchema);
		ENOXJsonObjectBuilder dataSchema = new ENOXJsonObjectBuilder();
		dataSchema.add("properties", data);

		ENOXJsonObjectBuilder statusCode = new ENOXJsonObjectBuilder();
		statusCode.add("type", "integer");
		statusCode.add("example", 200);

		ENOXJsonObjectBuilder success = new ENOXJsonObjectBuilder();
		success.add("type", "boolean");
		success.add("example", true);

		ENOXJsonObjectBuilder props = new ENOXJsonObjectBuilder();
		props.add("success", success);
		props.add("statusCode", statusCode);
		props.add("data", dataSchema);

		ENOXJsonObjectBuilder schema = new ENOXJsonObjectBuilder();
		schema.add("properties", props);

		ENOXJsonObjectBuilder contents = new ENOXJsonObjectBuilder();
		contents.add("schema", schema);

		// Keyed by status string; iteration order is undefined, as in downloadTicket.
		Map<String,ENOXJsonObjectBuilder> pathResponses = new HashMap<>(); ;
		pathResponses.put("200", contents);

		ENOXJsonObjectBuilder contentsRes = new ENOXJsonObjectBuilder();
		// The 400 entry reuses the standard response schema, so error responses of both endpoints
		// share one description.
		contentsRes.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(400));
		pathResponses.put("400", contentsRes);

		return pathResponses;
	}
}
