/*
 * Holds one student program: an institution code, a program code, a catalog year/term and a DP
 * mask that identify it, plus texts, nine alternate catalogs, degree details and its StudentMarker
 * list. Its main job is pushing these values into a Com before an evaluation. Values already set
 * on Com take precedence: a forced program or catalog, alternate catalogs or Ltext from the syntax
 * file's sysin maps, and preloaded markers when the program is forced. The evaluation-only entry
 * point pushes just the DP mask.
 */
package lanvomex.server.student;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.util.CollectionUtils;

import lanvomex.server.com.Com;
import lanvomex.server.com.Marker;
import lanvomex.server.yearterm.CatalogYearTerm;

/**
 * Data class for a student's program (markers apply to this).
 */
public class StudentProgram {

	public StudentProgram() {}

	/**
	 * Both constructors go through initialize; the String overload first builds a CatalogYearTerm
	 * from the text.
	 */
	public StudentProgram(String instcd, String program, CatalogYearTerm catalogYT, String dpMask)	{
		initialize(instcd, program, catalogYT, dpMask);
	}

	public StudentProgram(String instcd, String program, String catalogYT, String dpMask)	{
		initialize(instcd, program, new CatalogYearTerm(catalogYT), dpMask);
	}

	private void initialize(String instcd, String program, CatalogYearTerm catalogYT, String dpMask)	{
		this.instcd = instcd;
		this.program = program;
		this.catalogYt = catalogYT;
		this.dpMask = dpMask;
	}

	/**
	 * instcd, program, catalogYt and dpMask are the four fields used by equals, hashCode and
	 * toString.
	 */
	private String instcd;
	private String program;
	private CatalogYearTerm catalogYt;
	private String dpMask;
	private String topText;
	private String bottomText;
	private String altCatalog1;
	private String altCatalog2;
	private String altCatalog3;
	private String altCatalog4;
	private String altCatalog5;
	private String altCatalog6;
	private String altCatalog7;
	private String altCatalog8;
	private String altCatalog9;
	private String whatif;
	private String entryYear;
	private String exitYear;
	private String transferModuleMet;
	private String degreeCode;
	private String degreeStatus;
	private String degreeDate;
	private String honorsLevel;
	private String memo;

	//relationships
	private List<StudentMarker> studentMarkers = new ArrayList<StudentMarker>();



	/**
	 * In evaluation-only mode only the program's DP mask
	 * is pushed into Com (when DP mask control is 'S').
	 */
	public void assignStuProgramVarsForEvaluationOnly(Com com) {

		// The mask is applied only when Com's DP mask control is 'S' and the mask is non-blank;
		// isNotBlank rejects null, empty and whitespace-only values.
		if(com.getDpmaskctl() == 'S'){
			if(StringUtils.isNotBlank(dpMask))
				com.setDpmaskNoSourceControl(getDpMask(), 3);
		}
	}

	/**
	 * Steps run in a fixed order: the marker decision, program and institution, catalog, whatif,
	 * degree date, alternate catalogs, markers, then Ltext.
	 */
	public void assignStuProgramVars(Com com) {

		//don't load the makers from students if they already loaded the marker info
		//into the objects themselves
		boolean loadMarkers = true;
		// Student markers are skipped only when Com already has markers and the program is forced.
		// With a forced program but an empty marker list, the student's markers are still loaded.
		if(!CollectionUtils.isEmpty(com.getMarkers()) && com.isForcedprog()){
			loadMarkers = false;
		}

		//set where we didn't use the syntax file
		if(StringUtils.isNotBlank(getProgram()) && !com.isForcedprog()){
			// This runs only for a non-blank program and an unforced Com. The institution code is
			// also copied only when usedprogcd is 'C' or 'B'; for any other code Com keeps its own
			// instcd.
			com.setDprog(getProgram());
			if (com.getUsedprogcd() == 'C' || com.getUsedprogcd() == 'B'){
				com.setInstcd(getInstcd());
			}

			// This applies the same DP mask rule as the evaluation-only path, and only inside the
			// unforced-program branch.
			if(com.getDpmaskctl() == 'S'){
				if(StringUtils.isNotBlank(dpMask))
					com.setDpmaskNoSourceControl(getDpMask(), 3);
			}

		}
		if(!com.isForcecatalog()){
			// The catalog is passed as CatalogYearTerm text, so catalogYt must be set whenever
			// Com's catalog is not forced.
			com.setCatlyt(getCatalogYt().toString());
		}
		if(StringUtils.isNotBlank(getWhatif())){
			// Only the first character is kept, so "Yes" becomes 'Y'.
			com.setWhatifcc(getWhatif().charAt(0));
		}
		if(StringUtils.isNotBlank(getDegreeDate())){
			com.setDegdate(getDegreeDate());
		}
		this.setAcatlyt(com);
		if(loadMarkers){
			for (StudentMarker stuMarker : getStudentMarkers()) {
				// Each StudentMarker becomes a new Marker whose fields are copied one to one, in
				// list order.
				Marker marker = new Marker();
				marker.setMarkerName(stuMarker.getMarker());
				marker.setDrval(stuMarker.getReplacementValue());
				marker.setDrtype(stuMarker.getReplacementType());
				marker.setInstcd(stuMarker.getReplacementInstcd());
				marker.setCatlyt(stuMarker.getReplacementCatalogYt());

				marker.setAuthCode("**********");
				// Every loaded marker starts with no exception generated.
				marker.setExceptionGenerated(false);
				com.addMarker(marker);
			}
		}

		// Ltext is applied last and only from the syntax file; topText and bottomText are not
		// pushed here.
		this.setLtext(com);
	}

    /**
     * @return the topText
     */
    public String getTopText() {
        return topText;
    }

    /**
     * @param topText the topText to set
     */
    public void setTopText(String topText) {
        this.topText = topText;
    }

    /**
     * @return the bottomText
     */
    public String getBottomText() {
        return bottomText;
    }

    /**
     * @param bottomText the bottomText to set
     */
    public void setBottomText(String bottomText) {
        this.bottomText = bottomText;
    }

	/**
	 * Pushes the alternate catalog year/terms into Com.
	 */
	private void setAcatlyt(Com com){
		//if the syntax file has specified acatlyt, let it override the program's value
		if(com.getSysinAcatlyts().containsKey("acatlyt1")){
			// The presence of the key, not its value, decides the source for each slot. For
			// example, a map holding only acatlyt3 fills slot 3 from the map and slots 1, 2 and 4
			// to 9 from altCatalog1 to altCatalog9, which may be null.
			com.setAcatlyt(1, com.getSysinAcatlyts().get("acatlyt1"));
		}else{
			com.setAcatlyt(1, getAltCatalog1());
		}
		if(com.getSysinAcatlyts().containsKey("acatlyt2")){
			com.setAcatlyt(2, com.getSysinAcatlyts().get("acatlyt2"));
		}else{
			com.setAcatlyt(2, getAltCatalog2());
		}
		if(com.getSysinAcatlyts().containsKey("acatlyt3")){
			com.setAcatlyt(3, com.getSysinAcatlyts().get("acatlyt3"));
		}else{
			com.setAcatlyt(3, getAltCatalog3());
		}
		if(com.getSysinAcatlyts().containsKey("acatlyt4")){
			com.setAcatlyt(4, com.getSysinAcatlyts().get("acatlyt4"));
		}else{
			com.setAcatlyt(4, getAltCatalog4());
		}
		if(com.getSysinAcatlyts().containsKey("acatlyt5")){
			com.setAcatlyt(5, com.getSysinAcatlyts().get("acatlyt5"));
		}else{
			com.setAcatlyt(5, getAltCatalog5());
		}
		if(com.getSysinAcatlyts().containsKey("acatlyt6")){
			com.setAcatlyt(6, com.getSysinAcatlyts().get("acatlyt6"));
		}else{
			com.setAcatlyt(6, getAltCatalog6());
		}
		if(com.getSysinAcatlyts().containsKey("acatlyt7")){
			com.setAcatlyt(7, com.getSysinAcatlyts().get("acatlyt7"));
		}else{
			com.setAcatlyt(7, getAltCatalog7());
		}
		if(com.getSysinAcatlyts().containsKey("acatlyt8")){
			com.setAcatlyt(8, com.getSysinAcatlyts().get("acatlyt8"));
		}else{
			com.setAcatlyt(8, getAltCatalog8());
		}
		if(com.getSysinAcatlyts().containsKey("acatlyt9")){
			com.setAcatlyt(9, com.getSysinAcatlyts().get("acatlyt9"));
		}else{
			com.setAcatlyt(9, getAltCatalog9());
		}
	}

	/**
	 * Pushes the syntax file's Ltext values into Com.
	 */
	private void setLtext(Com com){
		// Only slots 1 to 4 that appear in the map are set; a missing key leaves that Com slot
		// untouched.
		if(com.getSysinLtext().containsKey("ltext1")){
			com.setLtext(1, com.getSysinLtext().get("ltext1"));
		}
		if(com.getSysinLtext().containsKey("ltext2")){
			com.setLtext(2, com.getSysinLtext().get("ltext2"));
		}
		if(com.getSysinLtext().containsKey("ltext3")){
			com.setLtext(3, com.getSysinLtext().get("ltext3"));
		}
		if(com.getSysinLtext().containsKey("ltext4")){
			com.setLtext(4, com.getSysinLtext().get("ltext4"));
		}
	}

	@Override
	public boolean equals(Object o) {
		if(!(o instanceof StudentProgram))
			return false;
		StudentProgram inProgram = (StudentProgram) o;

		// Identity is the four key fields, so differing texts, degree data or markers do not
		// affect equality.
		if(inProgram.getInstcd().equals(this.instcd)
				&& inProgram.getProgram().equals(this.program)
				&& inProgram.getCatalogYt().equals(this.catalogYt)
				&& inProgram.getDpMask().equals(this.dpMask))
			return true;
		else
			return false;
	}

	@Override
	public int hashCode() {
		// The hash adds the same four field hashes to 17, which keeps it consistent with equals.
		return 17
			    + instcd.hashCode()
			    + program.hashCode()
			    + catalogYt.hashCode()
			    + dpMask.hashCode();
	}

	@Override
	public String toString() {
		// The four key fields are joined with spaces.
		return instcd + " " + program + " " + catalogYt.toString() + " " + dpMask;
	}

	public String getAltCatalog1() {
		return altCatalog1;
	}

	public void setAltCatalog1(String altCatalog1) {
		this.altCatalog1 = altCatalog1;
	}

	public String getAltCatalog2() {
		return altCatalog2;
	}

	public void setAltCatalog2(String altCatalog2) {
		this.altCatalog2 = altCatalog2;
	}

	public String getAltCatalog3() {
		return altCatalog3;
	}

	public void setAltCatalog3(String altCatalog3) {
		this.altCatalog3 = altCatalog3;
	}

	public String getAltCatalog4() {
		return altCatalog4;
	}

	public void setAltCatalog4(String altCatalog4) {
		this.altCatalog4 = altCatalog4;
	}

	public String getAltCatalog5() {
		return altCatalog5;
	}

	public void setAltCatalog5(String altCatalog5) {
		this.altCatalog5 = altCatalog5;
	}

	public String getAltCatalog6() {
		return altCatalog6;
	}

	public void setAltCatalog6(String altCatalog6) {
		this.altCatalog6 = altCatalog6;
	}

	public String getAltCatalog7() {
		return altCatalog7;
	}

	public void setAltCatalog7(String altCatalog7) {
		this.altCatalog7 = altCatalog7;
	}

	public String getAltCatalog8() {
		return altCatalog8;
	}

	public void setAltCatalog8(String altCatalog8) {
		this.altCatalog8 = altCatalog8;
	}

	public String getAltCatalog9() {
		return altCatalog9;
	}

	public void setAltCatalog9(String altCatalog9) {
		this.altCatalog9 = altCatalog9;
	}

	public CatalogYearTerm getCatalogYt() {
		return catalogYt;
	}

	public void setCatalogYt(CatalogYearTerm catalogYt) {
		this.catalogYt = catalogYt;
	}

	public String getDegreeCode() {
		return degreeCode;
	}

	public void setDegreeCode(String degreeCode) {
		this.degreeCode = degreeCode;
	}

	public String getDegreeDate() {
		return degreeDate;
	}

	public void setDegreeDate(String degreeDate) {
		this.degreeDate = degreeDate;
	}

	public String getDegreeStatus() {
		return degreeStatus;
	}

	public void setDegreeStatus(String degreeStatus) {
		this.degreeStatus = degreeStatus;
	}

	public String getDpMask() {
		return dpMask;
	}

	public void setDpMask(String dpMask) {
		this.dpMask = dpMask;
	}

	public String getEntryYear() {
		return entryYear;
	}

	public void setEntryYear(String entryYear) {
		this.entryYear = entryYear;
	}

	public String getExitYear() {
		return exitYear;
	}

	public void setExitYear(String exitYear) {
		this.exitYear = exitYear;
	}

	public String getHonorsLevel() {
		return honorsLevel;
	}

	public void setHonorsLevel(String honorsLevel) {
		this.honorsLevel = honorsLevel;
	}

	public String getInstcd() {
		return instcd;
	}

	public void setInstcd(String instcd) {
		this.instcd = instcd;
	}

	public String getProgram() {
		return program;
	}

	public void setProgram(String program) {
		this.program = program;
	}

	public List<StudentMarker> getStudentMarkers() {
		// This returns the live list, so changes a caller makes to it change which markers
		// assignStuProgramVars loads.
		return studentMarkers;
	}

	public void setStudentMarkers(List<StudentMarker> studentMarkers) {
		// Replacing the list does not update each marker's parentProgram link.
		this.studentMarkers = studentMarkers;
	}

	public String getTransferModuleMet() {
		return transferModuleMet;
	}

	public void setTransferModuleMet(String transferModuleMet) {
		this.transferModuleMet = transferModuleMet;
	}

	public String getWhatif() {
		return whatif;
	}

	public void setWhatif(String whatif) {
		this.whatif = whatif;
	}

	public String getMemo() {
		return memo;
	}

    public void setMemo(String memo) {
		this.memo = memo;
	}

}
