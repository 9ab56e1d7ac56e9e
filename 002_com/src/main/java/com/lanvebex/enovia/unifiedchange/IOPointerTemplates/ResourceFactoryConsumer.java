/*
 * Abstract visitor that takes resource handlers and maps each one to a result of the
 * ResourceConsumer type parameter. Subclasses implement one consume method per handler kind; the
 * Context overloads pass straight through to them and can be overridden when a context is needed.
 * The add methods either build handlers through the shared ResourceFactory and route them back
 * through the handler's acceptConsumerVisit, or call a consume method directly. List variants
 * return results in input order.
 */
package com.lanvebex.enovia.unifiedchange.IOPointerTemplates;

import com.lanvebex.enovia.changecommon.interfaces.IResourceHandler;

import jakarta.json.JsonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.Relationship;

public abstract class ResourceFactoryConsumer<ResourceConsumer>
{
	
	/**
	 * Shared singleton, so every consumer uses the same factory.
	 */
	private ResourceFactory _resourceFactory = ResourceFactory.getInstance();

	public abstract ResourceConsumer consumeBusinessObject(BusinessObjectHandler h) throws Exception;

	public ResourceConsumer consumeBusinessObject(Context ctx, BusinessObjectHandler bopl) throws Exception
	{

		return consumeBusinessObject(bopl);
	};

	public abstract ResourceConsumer consumeRelationship(RelationshipHandler rpl) throws Exception;

	public ResourceConsumer consumeRelationship(Context ctx, RelationshipHandler rpl) throws Exception
	{

		return consumeRelationship(rpl);
	};

	public abstract ResourceConsumer consumeExternalLink(ExternalLinkHandler erl) throws Exception;

	public ResourceConsumer consumeExternalLink(Context ctx, ExternalLinkHandler erl) throws Exception
	{

		return consumeExternalLink(erl);
	};

	public abstract ResourceConsumer consumeComposee(ComposeeHandler<?> erl) throws Exception;

	public ResourceConsumer consumeComposee(Context ctx, ComposeeHandler<?> erl) throws Exception
	{

		return consumeComposee(erl);
	};
	
	/**
	 * Visits each handler without a context; the first exception stops the loop and discards the
	 * results gathered so far.
	 */
	public List<ResourceConsumer> addResourceHandler(Collection<ResourceHandler> handlers) throws Exception
	{
		List<ResourceConsumer> rc= new ArrayList<ResourceConsumer>();
		for (ResourceHandler h: handlers)
		{
			rc.add(addResourceHandler(h));
		}
		return rc;
	};
	
	public List<ResourceConsumer> addResourceHandler(Context ctx, Collection<ResourceHandler> handlers) throws Exception
	{
		List<ResourceConsumer> rc= new ArrayList<ResourceConsumer>();
		for (ResourceHandler h: handlers)
		{
			rc.add(addResourceHandler(ctx, h));
		}
		return rc;
	};

	/**
	 * Any IResourceHandler that is not a ResourceHandler fails the cast with a ClassCastException.
	 */
	public ResourceConsumer addResourceHandler(IResourceHandler piph) throws Exception
	{

		return ((ResourceHandler) piph).acceptConsumerVisit(this);
	}

	public ResourceConsumer addResourceHandler(Context ctx, IResourceHandler piph) throws Exception
	{

		return ((ResourceHandler) piph).acceptConsumerVisit(ctx, this);
	}

	/**
	 * Goes through the factory's classification and isinmodule checks, then lets the resulting
	 * handler choose the consume method.
	 */
	public ResourceConsumer addResource(Context ctx, String physicalId, String type, String service, String environment) throws Exception
	{

		return _resourceFactory.createResourceHandlerFromData(ctx, physicalId, type, service, environment).acceptConsumerVisit(ctx, this);
	}
	/**
	 * Calls consumeBusinessObject directly, so only existence is checked and the isinmodule rule
	 * does not apply. An id that names no existing business object throws.
	 */
	public ResourceConsumer addBusinessObject(Context ctx, String Id) throws Exception
	{

		return  consumeBusinessObject(ctx, _resourceFactory.createBusinessObjectHandler(ctx, Id));
	}
	
	public ResourceConsumer addBusinessObject(Context ctx, BusinessObject bo) throws Exception
	{

		return  consumeBusinessObject(ctx, _resourceFactory.createBusinessObjectHandler(ctx, bo));
	}
	
	/**
	 * Relationship counterpart: an existence check only, then a direct consume call.
	 */
	public ResourceConsumer addRelationship(Context ctx, String relid) throws Exception
	{

		return  consumeRelationship(ctx, _resourceFactory.createRelationshipHandler(ctx, relid));
	}
	
	public ResourceConsumer addRelationship(Context ctx, Relationship rel) throws Exception
	{

		return  consumeRelationship(ctx, _resourceFactory.createRelationshipHandler(ctx, rel));
	}

	/**
	 * Expects the content-list shape read by ResourceFactory.createResourceHandlerFromJson. Every
	 * item is converted before any visit, so a bad item fails the call before any consume method
	 * runs.
	 */
	public List<ResourceConsumer> add3DXContentList(Context ctx, JsonObject contentList) throws Exception
	{

		List<ResourceConsumer> result = new ArrayList<>();
		for (ResourceHandler rh : _resourceFactory.createResourceHandlerFromJson(ctx, contentList))
		{
			result.add(rh.acceptConsumerVisit(ctx, this));
		}
		return result;
	}

	public List<ResourceConsumer> add3DXContentList(Context ctx, String contentList) throws Exception
	{

		List<ResourceConsumer> result = new ArrayList<>();
		for (ResourceHandler rh : _resourceFactory.createResourceHandlerFromJson(ctx, contentList))
		{
			result.add(rh.acceptConsumerVisit(ctx, this));
		}
		return result;
	}

	/**
	 * The version argument is passed to the factory as its spaceURL parameter.
	 */
	public ResourceConsumer add3DXContentItem(Context ctx, JsonObject json, String version) throws Exception
	{

		return _resourceFactory.createResourceHandlerFrom3DXContentJsonItem(ctx, json, version).acceptConsumerVisit(ctx, this);
	}

	public ResourceConsumer add3DXContentItem(Context ctx, String json, String version) throws Exception
	{

		return _resourceFactory.createResourceHandlerFrom3DXContentJsonItem(ctx, json, version).acceptConsumerVisit(ctx, this);
	}
}
