package com.lanvebex.enovia.changeaction.CAPointer.Template;

import com.lanvebex.enovia.changeaction.CAPointer.ContextItem.ContextItemBuilder;
import com.lanvebex.enovia.changeaction.CAPointer.IXChangeActionPointerFactory;
import com.lanvebex.enovia.changeaction.CAPointer.IXContextItem;
import com.lanvebex.enovia.changeaction.CAPointer.IXProposedChange;
import com.lanvebex.enovia.changeaction.CAPointer.IXReferentialItem;
import com.lanvebex.enovia.changeaction.CAPointer.ProposedChanges.BasicProposedBuilder;
import com.lanvebex.enovia.changeaction.CAPointer.ProposedChanges.BasicProposedBuilderFactory;
import com.lanvebex.enovia.changeaction.CAPointer.ProposedChanges.ProposedChangeBuilder;
import com.lanvebex.enovia.changeaction.CAPointer.ProposedChanges.WhyContainerProposedChange;
import com.lanvebex.enovia.changeaction.CAPointer.ReferentialItem.ReferentialItemBuilder;
import com.lanvebex.enovia.changeaction.ProposedPointer.why.IXWhyContainerProposedChange;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.modeler.IXChgAction;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.allowedbuilder.AllowedProposedBuilderList;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.defaultbuilder.DefaultProposedBuilderList;
import com.lanvebex.enovia.changecommon.interfaces.IResourceHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import matrix.db.Context;

/**
 * Default factory that builds each kind of pointer builder, with proposed-change builders coming
 * from BasicProposedBuilderFactory.
 */
public class ChangeActionPointerFactory implements IXChangeActionPointerFactory {

	@Override
	public IXReferentialItem.Builder createReferentialItemBuilder() {
		return new ReferentialItemBuilder();
	}

	@Override
	public IXContextItem.Builder createContextItemBuilder() {
		return new ContextItemBuilder();
	}

	@Override
	public IXProposedChange.Builder createProposedChangeBuilder() {
		return new ProposedChangeBuilder();
	}

	@Override
	public IXWhyContainerProposedChange createWhyContainerProposedChange() {
		return new WhyContainerProposedChange();
	}

	/** Compute default builder , use by default createDefaultBuilder
	 * @param context context to use
	 * @param resourceHandler input updated
	 * @return a builder that can be used, null if not applicable for the given resource
	 * @throws Exception
	 */
	@Override
	public IXProposedChange.Builder createDefaultProposedChangeBuilder(Context context,IResourceHandler resourceHandler) throws Exception {
		// The cast assumes addResourceHandler returns a BasicProposedBuilder. Any other return
		// type fails with ClassCastException.
		return ((BasicProposedBuilder)new BasicProposedBuilderFactory()
									.addResourceHandler(resourceHandler))
									.createDefaultProposedChangeBuilder(context);									
	}

	/** Compute default builder , use by createDefaultBuilder(chgaction)
	 * @param context context to use
	 * @param resourceHandler input updated
	 * @param ca ca (may be null)
	 * @return a builder that can be used, null if not applicable for the given resource
	 * @throws Exception
	 */
	@Override
	public IXProposedChange.Builder createDefaultProposedChangeBuilder(Context context, IResourceHandler resourceHandler,IXChgAction ca) throws Exception {
		// Same as the two-argument form, but ca is passed on so the default can depend on the
		// change action. ca may be null.
		return ((BasicProposedBuilder)new BasicProposedBuilderFactory()
									.addResourceHandler(resourceHandler))
									.createDefaultProposedChangeBuilder(context, ca);									
	}


	/** Compute default builder for the input, each method can return null if not applicable for the given resource
	 * @param context context to use
	 * @param resourceHandlerList input updated
	 * @return List of builders that can be used, never null
	 * @throws Exception
	 */
	public Map<IResourceHandler, IXProposedChange.Builder> createDefaultProposedChangeBuilder(Context context,List<IResourceHandler> resourceHandlerList) throws Exception{
		// find input that are builable
		DefaultProposedBuilderList builderList = new DefaultProposedBuilderList();
		// Each input gets its own BasicProposedBuilderFactory. Choosing among them happens in one
		// call to getDefaultProposedBuilder.
		for ( IResourceHandler input : resourceHandlerList) {
			builderList.add(((BasicProposedBuilder)new BasicProposedBuilderFactory()
									.addResourceHandler(input))
									.createDefaultBuilder());
		}

		// The map holds the proposed change builders by resource handler, which the return type
		// widens to the interfaces.
		Map<ResourceHandler, ProposedChangeBuilder> computed = 
						builderList.getDefaultProposedBuilder(context);
		
		// Adapt data to be compliant to interface definition
		return computed.entrySet().stream().collect(Collectors.toMap(entry -> entry.getKey(), entry -> entry.getValue()));

	}
	

	/**
	 * @param context context to use
	 * @param resourceHandlerList input updated
	 * @param ca ca (may be null)
	 * @return List of builders that can be used, never null
	 * @throws Exception
	 */
	public Map<IResourceHandler, IXProposedChange.Builder> createDefaultProposedChangeBuilder(Context context, List<IResourceHandler> resourceHandlerList, IXChgAction ca) throws Exception{

		// find input that are builable
		DefaultProposedBuilderList builderList = new DefaultProposedBuilderList();
		for ( IResourceHandler input : resourceHandlerList) {
			// The cast to ChangeAction assumes any non-null ca is that implementation; another
			// IXChgAction fails with ClassCastException.
			builderList.add(((BasicProposedBuilder)new BasicProposedBuilderFactory()
									.addResourceHandler(input))
									.createDefaultBuilder((ChangeAction)ca));
		}
		
		Map<ResourceHandler, ProposedChangeBuilder> computed = 
				builderList.getDefaultProposedBuilder(context);

		// Adapt data to be compliant to interface definition
		return computed.entrySet().stream().collect(Collectors.toMap(entry -> entry.getKey(), entry -> entry.getValue()));
	}

	
	/**
	 * Compute allowed builder for the input, each method can return empty list if not applicable for the given resource
	 * @param context context to use
	 * @param resourceHandler input updated
	 * @return List of builders that can be used, never null
	 * @throws Exception
	 */
	public List<IXProposedChange.Builder> getAllowedProposedChangeBuilder(Context context, IResourceHandler resourceHandler) throws Exception {
		// Single-resource form of the list overload below. Per the doc comment, an empty list
		// means nothing applies.
		return ( (BasicProposedBuilder)new BasicProposedBuilderFactory()
								.addResourceHandler(resourceHandler))
								.getAllowedProposedChangeBuilder(context);
	}

	/**
	 * Compute list of allowed builders for the input resourceHandler, for each method can return empty list if not applicable for the given resource
	 * @param context context to use
	 * @param resourceHandlerList list of input updated
	 * @return map of builders for each input that can be used, never null
	 * @throws Exception
	 */
	public Map<IResourceHandler, List<IXProposedChange.Builder>> getAllowedProposedChangeBuilder(Context context,List<IResourceHandler> resourceHandlerList) throws Exception {
		

		// find inputs that are builable
		AllowedProposedBuilderList builderList = new AllowedProposedBuilderList();
		// One factory per input, all solved together by getAllowedProposedBuilderList.
		for ( IResourceHandler input : resourceHandlerList) {
			builderList.add(((BasicProposedBuilder)new BasicProposedBuilderFactory()
							.addResourceHandler(input))
							.createAllowedBuilder());
		}
		
		// The lists hold the proposed change builders and are re-typed below.
		Map<ResourceHandler, List<ProposedChangeBuilder>> computed = 
				builderList.getAllowedProposedBuilderList(context);

		// Adapt data to be compliant to interface definition
		return computed.entrySet().stream().collect(Collectors.toMap(
				entry -> entry.getKey(), 
				entry -> new ArrayList<IXProposedChange.Builder>(entry.getValue()) ));

	}
	
}
