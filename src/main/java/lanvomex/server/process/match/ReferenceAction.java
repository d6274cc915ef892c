/*
 * Reads a requirement or subrequirement rule's reference settings and moves values between the
 * rule and the reference-value slots held by Com. For directions S, +, - and T, referenceCalc
 * picks a count and/or credit from the rule and hands it to refdirST to update the slots. For M, N
 * and R it adds, subtracts or replaces rule figures with slot values. It then re-evaluates whether
 * the subrequirement and its parent requirement are met. Slots are used in pairs, with the count
 * at the index and the credit at the index plus one, so both slots are initialised before use.
 */
package lanvomex.server.process.match;

import java.math.BigDecimal;

import lanvomex.server.com.Com;
import lanvomex.server.rules.requirement.Requirement;
import lanvomex.server.rules.requirement.RequirementRule;
import lanvomex.server.rules.requirement.SubRequirement;
import lanvomex.server.util.DecimalUtils;

public final class ReferenceAction {
  
  /**
   * Returns early without changes when the index is out of range, when an or'd requirement is not
   * selected, or when a direction, field or needed subfield is blank.
   */
  public static void referenceCalc(RequirementRule rai, Com com) {
    final char REFCYCLE = rai.getRefCycle();
    final char REFDIR = rai.getRefDir();
    final char REFFLD = rai.getRefField();
    final char REFSUB = rai.getRefSubField();
    final int REFIDX = rai.getRefVal();
    final boolean IS_SUBREQ = rai.getClassName().equals("SubRequirement");
    
    if (IS_SUBREQ) com.getLogger().trace("absolute subreq: " + rai.getSubRequirement().getAbsoluteSubReqNo());
    
    boolean useCount = false; // will figure out later
    boolean useCredit = false; // will figure out later
    
    com.getLogger().debug("processing reference calc: refcycle ["+REFCYCLE+"] refdir ["+REFDIR+"] reffld ["+
      REFFLD+"] refsub ["+REFSUB+"] refIdx ["+REFIDX+"]");
    
    // The pair uses REFIDX and REFIDX+1, so the highest accepted index is 48 (slots 48 and 49); an
    // index of 49 gives 50 > 49 and is rejected.
    if (REFIDX+1 > 49) {
      com.getLogger().error("Reference Value Index ("+REFIDX+") >= max ("+49+").  Reference Calc processing skipped.");
      return;
    }
    
    // need to initialize both index # (count) and credit if null
    if (com.getRefVal(REFIDX) == null) {
      com.getLogger().trace("initialize refVal "+(REFIDX));
      com.setRefVal(REFIDX, BigDecimal.ZERO);
    }
    if (com.getRefVal(REFIDX+1) == null) {
      com.getLogger().trace("initialize refVal "+(REFIDX+1));
      com.setRefVal(REFIDX+1, BigDecimal.ZERO);
    }
    
    int count = 0;
    BigDecimal credit = BigDecimal.ZERO;
    
    // check to see if we're allowed to perform reference calc processing
    if (!IS_SUBREQ) {
      // An or'd requirement under ormaxhrs Y or A only feeds or reads slots when UseOr selects it.
      Requirement req = (Requirement) rai;
      if (req.isOrReq() && (com.getOrmaxhrs() == 'Y' || com.getOrmaxhrs() == 'A')) {
        if (!UseOr.useThisOrdRequirement(req, com.isUseOrOpt())) {
          com.getLogger().trace("Or'd subreq not used, refvals not updated.");
          return;
        }
      }
    }
    
    // blanks not allowed, skip further processing if one is found
    if (REFDIR <= ' ' || REFFLD <= ' ' || (REFSUB <= ' ' && REFFLD != 'E')) {
      // Only field E may have a blank subfield, because it always uses estimated hours whatever
      // the subfield is.
      com.getLogger().trace("blank reference value field not allowd, refvals not updated.");
      return;
    }
    
    com.getLogger().trace("reference value processing begins...  ");
    // environment processing here
    if (REFDIR == 'S' || REFDIR == '+' || REFDIR == '-' || REFDIR == 'T') {
      com.getLogger().trace("reference value to be assigned to com  ");
      // useCount
      if (REFFLD == 'C' || REFFLD == 'B') {
        useCount = true;
        switch (REFSUB) {
        case 'E':
          count = rai.getGotCount();
          break;
        case 'N':
          count = rai.getRqdCount() - rai.getGotCount();
          break;
        case 'R':
          count = rai.getRqdCount();
          break;
        }
      }
      // useCredit
      if (REFFLD == 'H' || REFFLD == 'B') {
        useCredit = true;
        switch (REFSUB) {
        case 'E':
          credit = rai.getGotHours();
          break;
        case 'N':
          // N is the amount still needed, floored at zero; for example required 12 and got 9 gives
          // 3, while got 15 gives -3, which becomes 0. A requirement that is already met gives 0,
          // and a requirement with no positive required hours measures against its maximum hours
          // instead.
          if (IS_SUBREQ) {
            credit = rai.getRqdHours().subtract(rai.getGotHours());
          } else if (rai.isMet()) {
            credit = BigDecimal.ZERO;
          } else if (DecimalUtils.greaterThanZero(rai.getRqdHours())) {
            credit = rai.getRqdHours().subtract(rai.getGotHours());
          } else {
            credit = rai.getMaxHours().subtract(rai.getGotHours());
          }
          credit = credit.max(BigDecimal.ZERO);
          break;
        case 'R':
          if (IS_SUBREQ) {
            credit = rai.getRqdHours();
          } else if (DecimalUtils.greaterThanZero(rai.getRqdHours())) {
            credit = rai.getRqdHours();
          } else {
            credit = rai.getMaxHours();
          }
          break;
        // S is estimated hours not yet earned, e.g. estimated 10 and got 4 gives 6, never below 0.
        case 'S':
          credit = DecimalUtils.max(BigDecimal.ZERO,
              rai.getEstHours().subtract(rai.getGotHours()));
          break;
        }
      }
      // These fields only supply credit, except X, which marks a count; for a requirement, or with
      // any subfield other than R, that count stays 0.
      if (REFFLD == 'M' && REFSUB == 'R') credit = rai.getMaxHours();
      if (REFFLD == 'X') {
        useCount = true;
        if (IS_SUBREQ && REFSUB == 'R') count = rai.getMaxCount();
      }
      if (REFFLD == 'G' && REFSUB == 'R') credit = rai.getRqdGpa();
      if (REFFLD == 'E') credit = rai.getEstHours();
      if (REFFLD == 'S' && !IS_SUBREQ && REFSUB == 'R') credit = new BigDecimal(rai.getRqdSubReqs());
      
      // When a count is used it goes to REFIDX and, for field B, the credit goes to REFIDX+1;
      // otherwise the credit alone goes to REFIDX.
      if (useCount){
        BigDecimal bdCount = new BigDecimal(count);
        refdirST(REFDIR,REFIDX,bdCount,com,true);
        if (useCredit && (REFIDX+1 < Com.REFVALS_SIZE))
          refdirST(REFDIR,REFIDX+1,credit,com,false);
      }
      else
        refdirST(REFDIR,REFIDX,credit,com,true);
    } else if (REFDIR == 'M') {
      // In the M, N and R branches, field B takes hours from REFIDX+1 and count from REFIDX,
      // matching the pair layout written above; intValueExact throws ArithmeticException if a slot
      // has a fraction or exceeds the int range.
      com.getLogger().trace("com refval index "+REFIDX+"("+com.getRefVal(REFIDX)+") to be added to reffld "+REFFLD);
      switch (REFFLD) {
      case 'B':
        if (REFSUB == 'R') rai.setRqdHours(rai.getRqdHours().add(com.getRefVal(REFIDX+1)));
        // fall through: 'B' also updates the count
      case 'C':
        if (REFSUB == 'R') rai.setRqdCount(rai.getRqdCount() + com.getRefVal(REFIDX).intValueExact());
        break;
      case 'E':
        rai.setEstHours(rai.getEstHours().add(com.getRefVal(REFIDX)));
        break;
      case 'G':
        if (REFSUB == 'R') rai.setRqdGpa(rai.getRqdGpa().add(com.getRefVal(REFIDX)));
        break;
      case 'H':
        if (REFSUB == 'R') rai.setRqdHours(rai.getRqdHours().add(com.getRefVal(REFIDX)));
        break;
      case 'M':
        if (REFSUB == 'R') rai.setMaxHours(rai.getMaxHours().add(com.getRefVal(REFIDX)));
        break;
      case 'S':
        if (REFSUB == 'R' && !IS_SUBREQ) rai.setRqdSubReqs(rai.getRqdSubReqs() + com.getRefVal(REFIDX).intValueExact());
        break;
      case 'X':
        if (REFSUB == 'R') rai.setMaxCount(rai.getMaxCount() + com.getRefVal(REFIDX).intValueExact());
        break;
      }
    } else if (REFDIR == 'N') {
      // Mirrors the M branch, subtracting slot values instead of adding them.
      com.getLogger().trace("com refval index "+REFIDX+"("+com.getRefVal(REFIDX)+") to be subtracted from reffld "+REFFLD);
      switch (REFFLD) {
      case 'B':
        if (REFSUB == 'R') rai.setRqdHours(rai.getRqdHours().subtract(com.getRefVal(REFIDX+1)));
        // fall through: 'B' also updates the count
      case 'C':
        if (REFSUB == 'R') rai.setRqdCount(rai.getRqdCount() - com.getRefVal(REFIDX).intValueExact());
        break;
      case 'E':
        rai.setEstHours(rai.getEstHours().subtract(com.getRefVal(REFIDX)));
        break;
      case 'G':
        if (REFSUB == 'R') rai.setRqdGpa(rai.getRqdGpa().subtract(com.getRefVal(REFIDX)));
        break;
      case 'H':
        if (REFSUB == 'R') rai.setRqdHours(rai.getRqdHours().subtract(com.getRefVal(REFIDX)));
        break;
      case 'M':
        if (REFSUB == 'R') rai.setMaxHours(rai.getMaxHours().subtract(com.getRefVal(REFIDX)));
        break;
      case 'S':
        if (REFSUB == 'R' && !IS_SUBREQ) rai.setRqdSubReqs(rai.getRqdSubReqs() - com.getRefVal(REFIDX).intValueExact());
        break;
      case 'X':
        if (REFSUB == 'R') rai.setMaxCount(rai.getMaxCount() - com.getRefVal(REFIDX).intValueExact());
        break;
      }
    } else if (REFDIR == 'R') {
      // Subfield R replaces required figures; for C, H and B, subfield E also overwrites the
      // earned count or hours.
      com.getLogger().trace("com refval index "+REFIDX+"("+com.getRefVal(REFIDX)+") to replace reffld "+REFFLD);
      switch (REFFLD) {
      case 'B':
        if (REFSUB == 'R') rai.setRqdHours(com.getRefVal(REFIDX+1));
        else if (REFSUB == 'E') rai.setGotHours(com.getRefVal(REFIDX+1));
        // fall through: 'B' also replaces the count
      case 'C':
        if (REFSUB == 'R') rai.setRqdCount(com.getRefVal(REFIDX).intValueExact());
        else if (REFSUB == 'E') rai.setGotCount(com.getRefVal(REFIDX).intValueExact());
        break;
      case 'E':
        rai.setEstHours(com.getRefVal(REFIDX));
        break;
      case 'G':
        if (REFSUB == 'R') rai.setRqdGpa(com.getRefVal(REFIDX));
        break;
      case 'H':
        if (REFSUB == 'R') rai.setRqdHours(com.getRefVal(REFIDX));
        else if (REFSUB == 'E') rai.setGotHours(com.getRefVal(REFIDX));
        break;
      case 'M':
        // A maximum can never be replaced by a negative or null slot; either becomes 0.
        if (REFSUB == 'R') rai.setMaxHours(setNonNegativeRefVal(REFIDX, com));
        break;
      case 'S':
        if (REFSUB == 'R' && !IS_SUBREQ) rai.setRqdSubReqs(com.getRefVal(REFIDX).intValueExact());
        break;
      case 'X':
        if (REFSUB == 'R') rai.setMaxCount(com.getRefVal(REFIDX).intValueExact());
        break;
      }
    }
    
    if (REFDIR == 'M' || REFDIR == 'R' || REFDIR == 'N') {
      // Only the directions that changed the rule need its met status recomputed.
      Requirement req = rai.getRequirement();
      
      // Process the subreq met mask
      if (IS_SUBREQ && REFSUB == 'R') {
        // Only a subrequirement whose required figures may have changed (subfield R) is re-checked
        // here.
        SubRequirement raiSubreq = rai.getSubRequirement();
        
        if (!raiSubreq.isMet()) {
          // check whether this subreq made it
          if ((DecimalUtils.greaterThanOrEqual(raiSubreq.getGotHours(),raiSubreq.getRqdHours())) &&
          (raiSubreq.getGotCount() >= raiSubreq.getRqdCount()) && 
          (raiSubreq.getGotRqdCourses() >= raiSubreq.getRqdRqdCourses()) &&
          (DecimalUtils.greaterThanOrEqual(raiSubreq.getGotGpa(), raiSubreq.getRqdGpa()))) {
          
            // Reaching all four thresholds marks the subrequirement met in both the absolute and
            // the logical mask.
            req.setAbsoluteMetMask(raiSubreq.getAbsoluteSubReqNo());
            req.setLogicalMetMask(raiSubreq.getLogicalSubReqNo());
            raiSubreq.setMet(true);
            com.getLogger().trace("subreq "+raiSubreq.getAbsoluteSubReqNo()+" set as MET");
          }
        } else {
          // GPA is only checked when there are GPA hours
          if (((DecimalUtils.lessThan(raiSubreq.getGotHours(),raiSubreq.getRqdHours())) ||
          (raiSubreq.getGotCount() < raiSubreq.getRqdCount()) ||
          (raiSubreq.getGotRqdCourses() < raiSubreq.getRqdRqdCourses()) ||
          (DecimalUtils.greaterThanZero(raiSubreq.getGotGpaHours()) && DecimalUtils.lessThan(raiSubreq.getGotGpa(), raiSubreq.getRqdGpa()))) && 
          !raiSubreq.isForcedMet()) {
          
            // Several absolute subreqs can share a logical number; the logical bit stays set if
            // any other member is still met, e.g. absolute 3 and 4 on logical 2 with 4 met keeps
            // bit 2 true.
            boolean metMaskValue = false;
            
            raiSubreq.setMet(false);
            req.setAbsoluteMetMask(raiSubreq.getAbsoluteSubReqNo(), false);
            for (SubRequirement subreq : req.getSubRequirements()) {
              if ((subreq.getLogicalSubReqNo() == raiSubreq.getLogicalSubReqNo()) &&
                  (subreq.getAbsoluteSubReqNo() != raiSubreq.getAbsoluteSubReqNo()) &&
                  subreq.isMet()) {
                metMaskValue = true;
                break;
              }
            }
            req.getLogicalMetMask().set(raiSubreq.getLogicalSubReqNo(), metMaskValue);
          } 
        }
      }
      // gotSubReq is rebuilt from scratch: met logical bits that are also flagged in the count
      // mask add one each, and any required bit that is not met clears reqFlag. Looping to the
      // longer BitSet length covers every set bit of either mask.
      req.setGotSubReq(0);
      boolean reqFlag = true;
      for (int i = 0; i < Math.max(req.getLogicalMetMask().length(), req.getRequiredSubReq().length()); i++) {
        if (req.getLogicalMetMask().get(i)) {
          if (req.getCountSubReq().get(i)) { 
            req.addGotSubReq(1); // add 1 to req gotSubReq
          }  
        } else if (req.getRequiredSubReq().get(i)) {
          reqFlag = false; // this is a required subreq that is not met
        }
      }
      // Met is only raised when every threshold holds. It is only lowered when the requirement is
      // not forced met or a forced sum group member, and the GPA is only compared when GPA hours
      // exist.
      if (!req.isMet()) {
        if ( reqFlag && DecimalUtils.greaterThanOrEqual(req.getGotHours(),req.getRqdHours()) && 
            (req.getGotCount() >= req.getRqdCount()) &&
            (req.getGotSubReq() >= req.getRqdSubReqs()) &&
            (DecimalUtils.greaterThanOrEqual(req.getGotGpa(), req.getRqdGpa()))) {
          req.setMet(true);
        }
      } else {
        if (!req.isForcedMet() && !req.isForcedSumGrpMember() && 
              (!reqFlag || (DecimalUtils.lessThan(req.getGotHours(),req.getRqdHours())) || (req.getGotCount() < req.getRqdCount()) ||
              (req.getGotSubReq() < req.getRqdSubReqs()) || 
              (DecimalUtils.greaterThanZero(req.getGotGpaHours()) && DecimalUtils.lessThan(req.getGotGpa(), req.getRqdGpa())))) {
          req.setMet(false);
        }
      }
    }
    com.getLogger().debug("complete processing reference calc");
  }
  
  /**
   * S stores the value, while + and - adjust the existing slot, which referenceCalc has already
   * initialised to non-null. T writes the value to this slot and the next, clamped at 49, so index
   * 49 writes the same slot twice. T is skipped when allowT is false, which is how the credit half
   * of a pair is called.
   */
  private static void refdirST(char refdir, int index, BigDecimal value, Com com, boolean allowT) {
    com.getLogger().trace("refdirST: refdir: "+refdir+"  index: "+index+"  value: "+value);
    BigDecimal comRefval = com.getRefVal(index);
    com.getLogger().trace("    refval before: "+comRefval);
    switch (refdir) {
    case 'S':
      com.setRefVal(index, value);
      break;
    case '+':
      com.setRefVal(index, comRefval.add(value));
      break;
    case '-':
      com.setRefVal(index, comRefval.subtract(value));
      break;
    case 'T':
      if (allowT) {
        com.setRefVal(index, value);
        com.setRefVal(Math.min(index+1, 49), value);
      }
      break;
    }
    com.getLogger().trace("    refval after: "+com.getRefVal(index));
  }
  
  /**
   * Returns the slot value, or 0 when the slot is null or negative, e.g. -2.5 gives 0.
   */
  private static BigDecimal setNonNegativeRefVal(int refIdx, Com com) {
    BigDecimal value = com.getRefVal(refIdx);
    if (value == null || DecimalUtils.lessThanZero(value)) {
      return BigDecimal.ZERO;
    }
    return value;
  }
  
}
