/*
 * Maps one DprogReq row to a ProgramElement, returning null for a null row or a blank requirement
 * name so the caller can skip it. Each non-blank code field sets the element from its first
 * character, and a blank field keeps the element's space default.
 */
package lanvomex.server.rules.program;

import org.apache.commons.lang.StringUtils;

import lanvomex.apis.requirement.DprogReq;
import lanvomex.server.com.Com;
import lanvomex.server.transform.Transformer;

/**
 * Converts a DprogReq row into the model object that represents a program
 * element.
 * 
 */
public class ProgramElementTransformer implements Transformer<ProgramElement, DprogReq> {
	private Com com;

	public ProgramElementTransformer(Com com) {
		this.com = com;
	}

	@Override
	public ProgramElement transform(DprogReq dr) {
		if (dr == null)
			return null;
		ProgramElement pe = new ProgramElement();
		if (StringUtils.isBlank(dr.getDprname()))
			return null;
		
		pe.setReqName(dr.getDprname());

		if (StringUtils.isNotBlank(dr.getGrp1()))
			pe.setGroup1(dr.getGrp1().charAt(0));

		if (StringUtils.isNotBlank(dr.getGrp2()))
			pe.setGroup2(dr.getGrp2().charAt(0));

		// Or and optional flags become 'O' whatever non-blank text the row holds, unlike the other
		// fields, which keep their first character.
		if (StringUtils.isNotBlank(dr.getOrflg()))
			pe.setOrFlag('O');

		if (StringUtils.isNotBlank(dr.getOptflg()))
			pe.setOptFlag('O');

		if (StringUtils.isNotBlank(dr.getSumgrp()))
			pe.setSummaryGroup(dr.getSumgrp().charAt(0));

		if (StringUtils.isNotBlank(dr.getCrlink()))
			pe.setCrossLinked(dr.getCrlink().charAt(0));

		// A flag of 'L' here later makes useMarkerCatalogYT return true.
		if (StringUtils.isNotBlank(dr.getAltcflg()))
			pe.setAltCatalogFlag(dr.getAltcflg().charAt(0));

		if (StringUtils.isNotBlank(dr.getSortflg()))
			pe.setSortFlag(dr.getSortflg().charAt(0));

		if (StringUtils.isNotBlank(dr.getExtend()))
			pe.setExtend(dr.getExtend().charAt(0));

		if (StringUtils.isNotBlank(dr.getCalcgrp()))
			pe.setCalcGroup(dr.getCalcgrp().charAt(0));

		if (StringUtils.isNotBlank(dr.getCalcflg()))
			pe.setCalcFlag(dr.getCalcflg().charAt(0));

		if (StringUtils.isNotBlank(dr.getCategory()))
			pe.setCategory(dr.getCategory().charAt(0));

		return pe;
	}
}
