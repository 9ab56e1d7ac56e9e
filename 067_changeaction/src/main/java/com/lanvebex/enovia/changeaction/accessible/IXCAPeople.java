/*
 * Exposes read-only access to the people tied to a change action, grouped by role: a single owner
 * and change coordinator, plus lists of contributors, contributor groups, followers, follower
 * groups, reviewers, template reviewers and route reviewers. Every listed role pairs a list getter
 * with a lookup by a string key, and boolean checks test membership by that same key.
 */
package com.lanvebex.enovia.changeaction.accessible;

import com.lanvebex.enovia.changecommon.interfaces.IECMPerson;
import com.lanvebex.enovia.changecommon.interfaces.IECMUserGroup;

import java.util.List;

/**
 * Class containing a list of people.
 *
 *
 */
public interface IXCAPeople {

  public IECMPerson getOwner();

  public IECMPerson getChangeCoordinator();

  public List<IECMPerson> getContributorList();

  public IECMPerson getContributor(String iCompKey);

  public List<IECMUserGroup> getContributorGroupList();

  public IECMUserGroup getContributorGroup(String iCompKey);

  public List<IECMPerson> getFollowerList();

  public IECMPerson getFollower(String iCompKey);

  public List<IECMUserGroup> getFollowerGroupList();

  public IECMUserGroup getFollowerGroup(String iCompKey);

  public List<IECMPerson> getReviewerList();

  public IECMPerson getReviewer(String iCompKey);

  /**
   * Template and route reviewers sit in their own lists, apart from the plain reviewer list.
   */
  public List<IECMPerson> getTemplateReviewerList();

  public IECMPerson getTemplateReviewer(String iCompKey);

  public List<IECMPerson> getRouteReviewerList();

  public IECMPerson getRouteReviewer(String iCompKey);

  /**
   * These two check a key against one person, whereas the contains methods below check a key
   * against a list.
   */
  public boolean isOwner(String iCompKey);

  public boolean isCoordinator(String iCompKey);

  public boolean containsContributor(String iCompKey);

  public boolean containsContributorGroup(String iCompKey);

  public boolean containsFollower(String iCompKey);

  public boolean containsFollowerGroup(String iCompKey);

  public boolean containsReviewer(String iCompKey);

  public boolean containsTemplateReviewer(String iCompKey);

  public boolean containsRouteReviewer(String iCompKey);
}
