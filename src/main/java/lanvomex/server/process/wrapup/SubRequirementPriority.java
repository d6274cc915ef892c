/*
 * Wraps a subrequirement with a sort key so that EstimateHours can order subrequirements, and the
 * chosen member of each OR group, before summing estimated hours. Ascending order puts met entries
 * first, then required ones, then ones with hours, then the smallest remaining need.
 */
package lanvomex.server.process.wrapup;

import java.math.BigDecimal;

import lanvomex.server.rules.requirement.SubRequirement;
import lanvomex.server.util.DecimalUtils;

public class SubRequirementPriority implements Comparable<SubRequirementPriority>
{
	private final static int EQUAL = 0;
	private final static int BEFORE = -1;
	private final static int AFTER = 1;

	int met;
	int rqdStatus;
	int gotHoursStatus;
	BigDecimal needHours;
	SubRequirement subreq;
	
	public SubRequirementPriority(SubRequirement subreq)
	{
		// True flags map to BEFORE (-1), so met entries sort ahead of unmet ones.
		this.met = (subreq.isMet()) ? BEFORE : EQUAL;
		this.rqdStatus = (subreq.isRqdSubReq()) ? BEFORE : EQUAL;
		// A non-required subreq becomes AFTER when getCountSubReq is false; EstimateHours only
		// advances its needed-count for entries with rqdStatus below 1.
		if (this.rqdStatus == EQUAL)
			this.rqdStatus = (subreq.getRequirement().getCountSubReq(subreq.getLogicalSubReqNo())) ? EQUAL : AFTER;
		this.gotHoursStatus = (DecimalUtils.greaterThanZero(subreq.getGotHours())) ? BEFORE : EQUAL;
		// With est 12 and got 9 this gives 3; it can go negative, which EstimateHours clamps at
		// zero for unbound subreqs.
		this.needHours = subreq.getEstHours().subtract(subreq.getGotHours());
		
		this.subreq = subreq;
	}

	@Override
	public int compareTo(SubRequirementPriority in)
	{
		if (this == in)
		{
			return EQUAL;
		}

		if (equals(in))
		{
			return EQUAL;
		}

		// order by met, then required status, then got hours
		if (met != in.met)
		{
			if (met < in.met)
			{
				return BEFORE;
			}
			else
			{
				return AFTER;
			}
		}

		if (rqdStatus != in.rqdStatus)
		{
			if (rqdStatus < in.rqdStatus)
			{
				return BEFORE;
			}
			else
			{
				return AFTER;
			}
		}
		
		if (gotHoursStatus != in.gotHoursStatus)
		{
			if (gotHoursStatus < in.gotHoursStatus)
			{
				return BEFORE;
			}
			else
			{
				return AFTER;
			}
		}

		// if everything else is equal we finally compare on the hours still needed
		return needHours.compareTo(in.needHours);
	}

	@Override
	public boolean equals(Object obj)
	{
		if (obj == null)
		{
			return false;
		}

		if (!(obj instanceof SubRequirementPriority))
		{
			return false;
		}

		SubRequirementPriority in = (SubRequirementPriority)obj;

		if (met == in.met &&
			rqdStatus == in.rqdStatus &&
			gotHoursStatus == in.gotHoursStatus &&
			DecimalUtils.equals(needHours, in.needHours))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	@Override
	public int hashCode()
	{
		// Each flag is shifted by one into a digit from 0 to 2; need 3.5 with met, required and
		// hours set gives 3000.
		return (  needHours.intValue() * 1000    +    (gotHoursStatus+1) * 100  +    (rqdStatus+1) * 10  +    (met+1) );
	}

	public int getMet()
	{
		return met;
	}

	public int getRqdStatus()
	{
		return rqdStatus;
	}

	public int getGotHoursStatus()
	{
		return gotHoursStatus;
	}

	public BigDecimal getNeedHours()
	{
		return needHours;
	}

	public SubRequirement getSubreq()
	{
		return subreq;
	}
	
	
}
