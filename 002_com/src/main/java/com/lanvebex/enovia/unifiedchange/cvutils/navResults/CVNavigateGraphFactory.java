/*
 * Turns a navigation query's JSON answer into one CVNavigateGraph per output pattern.
 * buildGraphCollection finds the outputs object, and buildGraph reads each result entry and its
 * paths. It builds nodes from the JSON fields and appends the result node to each path. It then
 * adds all nodes and links neighbours with edges whose type and direction come from the pattern's
 * primitives, taken in path order.
 */
package com.lanvebex.enovia.unifiedchange.cvutils.navResults;

import com.lanvebex.enovia.unifiedchange.cvutils.navParams.NavigatePattern;
import com.lanvebex.enovia.unifiedchange.cvutils.navParams.NavigatePrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.json.JsonArray;
import javax.json.JsonObject;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class CVNavigateGraphFactory {
	static protected final XLogger _log = XLoggerFactory.getXLogger( "QueriesSelectCommon" );

	public static Map<String, CVNavigateGraph> buildGraphCollection( JsonObject navigateResult, Map<String, NavigatePattern> navigatePatterns ) {
		_log.trace( "buildGraphCollection start" );
		Map<String, CVNavigateGraph> result = new HashMap<>();
		JsonObject queryNavigateOutputs;
		try {
			// Expects result[0].outputs; a missing key, a wrong JSON type or an empty array
			// throws, and any exception yields an empty map.
			queryNavigateOutputs = navigateResult.getJsonArray( "result" ).getJsonObject( 0 ).getJsonObject( "outputs" );
		} catch ( Exception e ) {
			return result;
		}
		if ( queryNavigateOutputs == null ) {
			return result;
		}

		for ( String patternName : queryNavigateOutputs.keySet() ){
			_log.trace( "Found pattern {}",patternName);
			// Each output name must have a pattern of the same name, since buildGraph reads the
			// pattern's name at once.
			result.put( patternName, CVNavigateGraphFactory.buildGraph( queryNavigateOutputs.getJsonArray( patternName ), navigatePatterns.get( patternName ) ) );
		}
		_log.trace( "buildGraphCollection end" );
		return result;
	}

	
	public static CVNavigateGraph buildGraph( JsonArray jsonResult, NavigatePattern navigatePattern ) {
		_log.trace( "buildGraph start : {}", navigatePattern.getPatternName() );
		CVNavigateGraph graph = new CVNavigateGraph();

		List<NavigatePrimitive<?>> navPrimitivePathList = navigatePattern.getPrimitivePath();
		for ( JsonObject jsonNodePathResult : jsonResult.getValuesAs( JsonObject.class ) ) {
			CVNavNode jsonNode = CVNavigateGraphFactory.buildNode( jsonNodePathResult );
			for ( JsonArray jsonNodePath : jsonNodePathResult.getJsonArray( "paths" ).getValuesAs( JsonArray.class ) ) {
				List<CVNavNode> nodeList = CVNavigateGraphFactory.buildNodePath( jsonNodePath );
				// The result node comes last, after the path nodes: for path [A, B] and result C
				// the list is [A, B, C], giving the pairs A-B and B-C.
				nodeList.add( jsonNode );
				graph.addNode( nodeList );  									  //Add all the node to the graph
				// Nodes go in first because addEdge resolves edge ends through the graph.
				graph.addEdge( CVNavigateGraphFactory.buildEdgesList( navPrimitivePathList, nodeList ) );  //Add edge list
			}
		}
		_log.trace( "graph : {}", graph.toString() );
		_log.trace( "buildGraph end : {}", navigatePattern.getPatternName() );
		return graph; 
	}

	private static List<CVNavNode> buildNodePath( JsonArray jsonNodePath ) {
		_log.trace( "buildNodePath start" );
		
		List<CVNavNode> result = new LinkedList<>();
		
		for( JsonObject nodeResult : jsonNodePath.getValuesAs( JsonObject.class )  ) {
			result.add( CVNavigateGraphFactory.buildNode( nodeResult ) );
		}
		
		_log.trace( "buildNodePath end" );
		return result;
	}

	private static CVNavNode buildNode( JsonObject result ) {
		_log.trace( "buildNode start : {}", result.getString( "physicalid" ) );
		Set<String> resultKeySet = new HashSet<>( result.keySet() );
		_log.trace( "found attributes : {}", resultKeySet );
		resultKeySet.removeAll( Arrays.asList( new String[]{ "type_icon_url", "preview_url", "paths"} ) );  //Remove useless fields
		Map<String, String> attributes = new HashMap<>();
		// Every remaining field is read with getString, so each must be a JSON string value.
		for ( String attributeName : resultKeySet ) {
			_log.trace( "found attribute {} : {}}", attributeName, result.getString( attributeName ) );
			attributes.put( attributeName, result.getString( attributeName ) );
		}
		CVNavNode n = new CVNavNode(attributes );
		_log.trace( "buildNode end : {}", result.getString( "physicalid" ) );
		return n;
	}

	private static List<CVNavEdge> buildEdgesList( List<NavigatePrimitive<?>> navPrimitivePathList, List<CVNavNode> nodesList ) {
		_log.trace( "buildEdgesList start" );

		List<CVNavEdge> result = new ArrayList<>();

		// Pair i uses primitive i, so the pattern needs at least one primitive fewer than the node
		// count. For [A, B, C], primitive 0 links A and B and primitive 1 links B and C; if
		// primitive 1 is not directed to, its edge runs from C to B.
		for ( int i = 0; i < ( nodesList.size() - 1 ); i++) {
			String fromPid = nodesList.get( i   ).getPid();
			String toPid   = nodesList.get( i+1 ).getPid();
			
			NavigatePrimitive<?> primitive = navPrimitivePathList.get( i );
			//The primitive direction decides which node of the pair is the edge source
			if ( primitive.isDirectionTo() ) {
				_log.trace( "creating edge : {}, from : {}, to : {}", primitive.getType(), fromPid, toPid);
				result.add( new CVNavEdge( primitive, fromPid, toPid ) );
			} else {
				_log.trace( "creating edge : {}, from : {}, to : {}", primitive.getType(), toPid, fromPid );
				result.add( new CVNavEdge( primitive, toPid, fromPid ) );
			}
			
		}

		_log.trace( "buildEdgesList end" );
		return result;
	}
	
}
