/*
 * Wraps a subrequirement with the hours and count it contributes, so or-group members can be
 * ranked. getInstance derives those figures once from the subrequirement. compareTo ranks met
 * subreqs first and then larger hours. ORDER_BETWEEN_GROUPS ranks required subreqs first and then
 * larger hours.
 */
package lanvomex.server.process.match;

import java.math.BigDecimal;
import java.util.Comparator;

import lanvomex.server.rules.requirement.SubRequirement;
import lanvomex.server.util.DecimalUtils;

public class SubReqOrGroupElement implements Comparable<SubReqOrGroupElement> {
  private SubRequirement subreq;
  private BigDecimal hours;
  private int count;
  
  private SubReqOrGroupElement() {}
  
  /**
   * Res, evalu and negative subreqs contribute 0 hours; use-max subreqs contribute all earned
   * hours, and others contribute earned hours capped at the maximum, e.g. got 9 with max 6 gives
   * 6. Count is copied only when hours are positive, otherwise it stays 0.
   */
  public static SubReqOrGroupElement getInstance(SubRequirement subreq) {
    SubReqOrGroupElement subreqElement = new SubReqOrGroupElement();
    subreqElement.setSubreq(subreq);
    
    // This method determines the hours, using the subreq's hours, max and got info.
    if (subreq.isRes() || subreq.isEvalu() || subreq.isNegReq()) {
      subreqElement.hours = BigDecimal.ZERO;
    }
    else if (subreq.isUseMax()) {
      subreqElement.hours = subreq.getGotHours();
    } else {   
      subreqElement.hours = subreq.getGotHours().min(subreq.getMaxHours());
    }
    if (DecimalUtils.greaterThanZero(subreqElement.hours)) {
      subreqElement.count = subreq.getGotCount();
    }
    
    return subreqElement;
  }
  
  public SubRequirement getSubreq() {
    return subreq;
  }
  public void setSubreq(SubRequirement subreq) {
    this.subreq = subreq;
  }
  
  public BigDecimal getHours() {
    return hours;
  }
  public void setHours(BigDecimal hours) {
    this.hours = hours;
  }

  public int getCount() {
    return count;
  }
  public void setCount(int count) {
    this.count = count;
  }
  
  public boolean isRequired() {
    return subreq.isRqdSubReq();
  }
  
  public int getOrder() {
    return subreq.getOrder();
  }
  public void setOrder(int order) {
    subreq.setOrder(order);
  }

  public int compareTo(SubReqOrGroupElement orGroupElement) {
    if (subreq.isMet() != orGroupElement.subreq.isMet()) {
      return (subreq.isMet() ? -1 : 1);
    }
    // Negating the comparison sorts hours in descending order.
    return -hours.compareTo(orGroupElement.hours);
  }
  
  public static final Comparator<SubReqOrGroupElement> ORDER_BETWEEN_GROUPS
  = new Comparator<SubReqOrGroupElement>() {
    public int compare(SubReqOrGroupElement group1,
        SubReqOrGroupElement group2) {
      if (group1.isRequired() != group2.isRequired()) {
        return (group1.isRequired() ? -1 : 1);
      }
      return -group1.hours.compareTo(group2.hours);
    }
  };
}
