/*
 * Converts a student's StuDprog records into StudentProgram objects, copying the key, catalog,
 * alternate catalog and degree progress fields, and passes each record's marker requests to a
 * marker collection transformer. transformCollection drops records with no key or a blank program
 * name. When a program is forced, it also drops records that don't match Com's program and
 * institution code, then calls transform for the rest. If a forced program matches nothing, it
 * adds one built program, and its catalog year-term comes from a chain of fallbacks. Both methods
 * share the currentYear fallback, which is fixed once in the constructor.
 */
package lanvomex.server.student.transformer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.DateFormatUtils;
import org.springframework.util.CollectionUtils;

import lanvomex.apis.student.StuDprog;
import lanvomex.apis.student.StuMarkerReq;
import lanvomex.server.com.Com;
import lanvomex.server.student.StudentMarker;
import lanvomex.server.student.StudentProgram;
import lanvomex.server.transform.CollectionTransformer;
import lanvomex.server.transform.CollectionTransformerImp;
import lanvomex.server.transform.Transformer;
import lanvomex.server.yearterm.CatalogYearTerm;

/**
 * Transformer from StuDprog to StudentProgram.
 */
public class StudentProgramTransformer implements
		Transformer<StudentProgram, StuDprog>,
		CollectionTransformer<StudentProgram, StuDprog> {
	Com com;
	/**
	 * Fallback year-term: the four-digit calendar year at construction followed by "01", giving
	 * six characters; the constructor may replace it.
	 */
	String currentYear = DateFormatUtils.format(new Date(), "yyyy") + "01";
	CollectionTransformer<StudentMarker, StuMarkerReq> stuProgramMarkerTransformer;

	public StudentProgramTransformer(Com com) {
		this.com = com;
		stuProgramMarkerTransformer = new CollectionTransformerImp<StudentMarker, StuMarkerReq>(
				new StudentProgramMarkerTransformer(com));

		// Com's curyt wins over firstyt; if both are blank, the clock-based value stays.
		if (StringUtils.isNotBlank(com.getCuryt()))
			currentYear = com.getCuryt();
		else if (StringUtils.isNotBlank(com.getFirstyt()))
			currentYear = com.getFirstyt();
	}

	@Override
	public List<StudentProgram> transformCollection(Collection<StuDprog> stuDprogs) {
		com.getLogger().debug("Enter transformCollection(stuDprogs)");
		List<StudentProgram> studentPrograms = new ArrayList<StudentProgram>();
		// Taken from the first keyed record with a non-blank drcatlyt, before the blank-name and
		// forced-program filters, so a record skipped below can still supply the catalog for the
		// built program.
		String preferredCatlyt = null;
		if (CollectionUtils.isEmpty(stuDprogs)) {
			if (com.isRunAudit()) {
				com.getLogger().info("No Programs found for the student");
            }
			// The log line appears whenever an audit runs, but empty input only fails when there
			// is no forced program; with one, the built program below stands in.
			if (com.isRunAudit() && !com.isForcedprog())
				throw new RuntimeException(
						"Degree Audit Requested but No Programs Found.");
		} else {
			for (StuDprog stuDprog : stuDprogs) {
				// Keyless records are skipped here before preferredCatlyt is read, which would
				// otherwise dereference a null key.
				if(stuDprog.getComp_id() == null)
					continue;

				String dprogName = stuDprog.getComp_id().getDprog();
				String dprogCd = stuDprog.getComp_id().getInstcd();
				if (StringUtils.isBlank(preferredCatlyt))
					preferredCatlyt = stuDprog.getDrcatlyt();

				if (StringUtils.isBlank(dprogName))
					continue;

				// With a forced program, a record passes only when both its program and
				// institution code equal Com's, ignoring case; the two are not checked separately.
				if (com.isForcedprog()
						&& !(StringUtils.equalsIgnoreCase(com.getDprog(), dprogName)
                        && StringUtils.equalsIgnoreCase(com.getInstcd(), dprogCd)))
					continue;

				StudentProgram program = this.transform(stuDprog);
				if (program != null)
					studentPrograms.add(program);
			}
		}

		// This also runs when records existed but all were filtered out. The catalog order is:
		// forced catalog, then preferredCatlyt, then Com's catlyt, then currentYear.
		if (studentPrograms.size() == 0 && com.isForcedprog()) {
			CatalogYearTerm catalog;
			if (com.isForcecatalog())
				catalog = com.getCatlytAsYt();
			else if (StringUtils.isNotBlank(preferredCatlyt)) {
				com.getLogger().warn( "CATLYT not specified-- defaulting to registered program's catlyt: "
					+ preferredCatlyt );
				catalog = new CatalogYearTerm(preferredCatlyt);
			} else if (StringUtils.isNotBlank(com.getCatlyt())) {
				com.getLogger().warn("CATLYT not specified-- defaulting to com catlyt: " + com.getCatlyt());
				catalog = com.getCatlytAsYt();
			} else {
				com.getLogger().warn("CATLYT not specified-- defaulting to current year: " + currentYear);
				catalog = new CatalogYearTerm(currentYear);
			}
			studentPrograms.add(new StudentProgram(com.getInstcd(), com.getDprog(), catalog, ""));
		}
		com.getLogger().debug("Exit transformCollection(stuDprogs)" + studentPrograms.toString());
		return studentPrograms;
	}

	@Override
	public StudentProgram transform(StuDprog stuDprog) {
		// A null return for a missing key or blank program name is what transformCollection's null
		// check relies on to drop the record.
		if(stuDprog.getComp_id() == null)
			return null;

		String dprogName = stuDprog.getComp_id().getDprog();
		String dprogCd = stuDprog.getComp_id().getInstcd();

		if (StringUtils.isBlank(dprogName))
			return null;

		StudentProgram studentProgram = new StudentProgram();

		// Program Audit Information
		studentProgram.setInstcd( StringUtils.defaultString( dprogCd ) );
		studentProgram.setProgram(dprogName);
		studentProgram.setWhatif( StringUtils.defaultString( stuDprog.getWhatif() ) );

		// This fallback is shorter than transformCollection's: it has no forced-catalog or
		// preferredCatlyt step, only Com's catlyt and then currentYear.
		if (StringUtils.isBlank(stuDprog.getDrcatlyt())) {
			if (StringUtils.isNotBlank(com.getCatlyt())) {
				com.getLogger().warn( "CATLYT not specified-- defaulting to com catlyt: " + com.getCatlyt() );
				studentProgram.setCatalogYt(com.getCatlytAsYt());
			}
			else {
				com.getLogger().warn("CATLYT not specified-- defaulting to " + currentYear);
				studentProgram.setCatalogYt(new CatalogYearTerm(currentYear));
			}
		} else
			studentProgram.setCatalogYt( new CatalogYearTerm( stuDprog.getDrcatlyt() ) );

		// Alternative Catalog Information
		studentProgram.setTopText(stuDprog.getTopText());
		// Top and bottom text are copied as given, possibly null, while the alternate catalog and
		// progress fields below turn null into an empty string.
		studentProgram.setBottomText(stuDprog.getBottomText());
		studentProgram.setAltCatalog1(StringUtils.defaultString(stuDprog.getAcatlyt1()));
		studentProgram.setAltCatalog2(StringUtils.defaultString(stuDprog.getAcatlyt2()));
		studentProgram.setAltCatalog3(StringUtils.defaultString(stuDprog.getAcatlyt3()));
		studentProgram.setAltCatalog4(StringUtils.defaultString(stuDprog.getAcatlyt4()));
		studentProgram.setAltCatalog5(StringUtils.defaultString(stuDprog.getAcatlyt5()));
		studentProgram.setAltCatalog6(StringUtils.defaultString(stuDprog.getAcatlyt6()));
		studentProgram.setAltCatalog7(StringUtils.defaultString(stuDprog.getAcatlyt7()));
		studentProgram.setAltCatalog8(StringUtils.defaultString(stuDprog.getAcatlyt8()));
		studentProgram.setAltCatalog9(StringUtils.defaultString(stuDprog.getAcatlyt9()));


		// Degree Progress Information
		studentProgram.setDpMask(StringUtils.defaultString(stuDprog.getDpmask()));
		studentProgram.setDegreeDate(StringUtils.defaultString(stuDprog.getDegreeDate()));
		studentProgram.setEntryYear(StringUtils.defaultString(stuDprog.getEntryyr()));
		studentProgram.setExitYear(StringUtils.defaultString(stuDprog.getExityr()));
		studentProgram.setDegreeCode(StringUtils.defaultString(stuDprog.getDegreecd()));
		studentProgram.setTransferModuleMet(StringUtils.defaultString(stuDprog.getTrmodmet()));
		studentProgram.setHonorsLevel(StringUtils.defaultString(stuDprog.getHonorslevel()));
		studentProgram.setDegreeStatus(StringUtils.defaultString(stuDprog.getDegreestatus()));
		studentProgram.setMemo(StringUtils.defaultString(stuDprog.getMemo()));

		// Student Markers
		studentProgram.setStudentMarkers( stuProgramMarkerTransformer.transformCollection( stuDprog.getStuMarkerReqs() ) );

		// The markers set just above come from the collection transformer built in the
		// constructor, which shares this Com.
		return studentProgram;
	}

}
