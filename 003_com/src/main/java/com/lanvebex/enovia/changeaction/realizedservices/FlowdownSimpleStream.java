/*
 * Wraps a collection of flow-down activities in a one-shot stream. The stream then becomes either
 * a list of those activities or the set of physical ids that their flow-down elements point to.
 * Each build method consumes the stream, so only one build call can be made per instance.
 */
package com.lanvebex.enovia.changeaction.realizedservices;

import com.lanvebex.enovia.changeaction.interfaces.IFlowDownActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class FlowdownSimpleStream {

	private Stream<IFlowDownActivity> flowdownStream; 
	
	public FlowdownSimpleStream(Collection<IFlowDownActivity> flowdownActivities) {
		flowdownStream = flowdownActivities.stream(); 
	}
	
	//Build methods
	public List<IFlowDownActivity> buildFlowdownActivities(){
		return flowdownStream.collect(Collectors.toCollection(ArrayList::new)); 
	}
	
	public HashSet<String> buildAmoId() {
		return flowdownStream.flatMap(activity -> activity.getFlowDownElements().stream())
									 .map(element -> element.getPointedElementPhysicalId())
									 .collect(Collectors.toCollection(HashSet::new)); 
	}
}
