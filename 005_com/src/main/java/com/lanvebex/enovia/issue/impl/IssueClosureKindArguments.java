package com.lanvebex.enovia.issue.impl;

// This structure contains the issue to close and the kind of closure
public class IssueClosureKindArguments
{
	/**
	 * Both fields are public and mutable; the holder does no checking of its own.
	 */
	public Issue				_anIssue;
	public IssueClosureKind		_anIssueClosureKind;

	public IssueClosureKindArguments(Issue anIssue, IssueClosureKind anIssueClosureKind)
	{
		_anIssue = anIssue;
		_anIssueClosureKind = anIssueClosureKind;
	}
}
