/*
 * Declares access to one argument that can be read as a business object, as a relationship or as a
 * FakeArgument value holder, along with its id, type, physical id and a null check; FakeArgument
 * only carries strings and an int, with no database lookup.
 */
package com.lanvebex.enovia.changeaction.interfaces;

import matrix.db.BusinessObject;
import matrix.db.Relationship;

@Deprecated
public interface IBusinessObjectOrRelationshipObject
{
	BusinessObject getArgumentAsBusinessObject();

	Relationship getArgumentAsRelationship();

	FakeArgument getFakeArgument();

	//--------------------------------------------------------------------------------
	//! Attributes
	String getId();

	boolean isArgumentNull();

	//--------------------------------------------------------------------------------
	//! Identification
	String getType();

	String getPhysicalid();

	final class FakeArgument
	{
		/**
		 * Stores each value as given, with no null or format check.
		 */
		public FakeArgument (String pid, String lid, String mid, String type, String ceStamp, int pathConstantType)
		{
			_pathConstantType = pathConstantType;
			_pid = pid;
			_lid = lid;
			_mid = mid;
			_type = type;
			_ceStamp = ceStamp;
		}

		/**
		 * Copies every field, so later assignments to one instance's public fields leave the other
		 * unchanged; the strings themselves are shared.
		 */
		public FakeArgument (FakeArgument fakeArgument)
		{
			_pathConstantType = fakeArgument._pathConstantType;
			_pid = fakeArgument._pid;
			_lid = fakeArgument._lid;
			_mid = fakeArgument._mid;
			_type = fakeArgument._type;
			_ceStamp = fakeArgument._ceStamp;
		}


		//--------------------------------------------------------------------------------
		//! Data Members
		public int _pathConstantType;

		public String _pid;
		public String _lid;
		public String _mid;
		public String _type;
		public String _ceStamp;
	}
}
