/*
 * Pairs a reference group number with a matched course mapping in one mutable holder. The
 * constructor sets both, and either can be replaced later through its setter.
 */
package lanvomex.server.com;

import lanvomex.server.rules.requirement.MatchedCourseMapping;

/**
 * The reference group element encapsulates the reference group number and matched course mapping.
 *
 */
public class ReferenceGroupElement
{
  /**
   * The sole constructor overwrites these initial values, so the mapping is null only when null is
   * passed in or set.
   */
  private int referenceGroupNumber = 0;
  private MatchedCourseMapping matchedCourseMapping = null;

  public ReferenceGroupElement(int referenceGroupNumber, MatchedCourseMapping mcm)
  {
    this.referenceGroupNumber = referenceGroupNumber;
    this.matchedCourseMapping = mcm;
  }

  public int getReferenceGroupNumber()
  {
    return referenceGroupNumber;
  }

  public void setReferenceGroupNumber(int referenceGroupNumber)
  {
    this.referenceGroupNumber = referenceGroupNumber;
  }

  public MatchedCourseMapping getMatchedCourseMapping()
  {
    return matchedCourseMapping;
  }

  public void setMatchedCourseMapping(MatchedCourseMapping matchedCourseMapping)
  {
    this.matchedCourseMapping = matchedCourseMapping;
  }
}
