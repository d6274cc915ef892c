/*
 * Merges two student master records into one, letting a priority master win on chosen fields and
 * lists while a default master fills the gaps. Both public merge entry points log and delegate to
 * the same merge. If either input is null, merge returns the other one, and if both are null it
 * returns null. Otherwise it builds a combined master and applies the master-field, demographic,
 * program and exception steps in turn. Demographics are filtered to the institution from the
 * ComHelper "INSTID" field, and each demo's addresses are cut to one, preferring an address
 * current on today's date. Courses are combined by a separate call that appends two lists onto the
 * combined master.
 */
package lanvomex.server.custom;

import com.redlantern.interfaces.student.StudentDataMerger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.util.CollectionUtils;

import lanvomex.apis.common.ObjectFactory;
import lanvomex.apis.student.StuAcadrec;
import lanvomex.apis.student.StuAddress;
import lanvomex.apis.student.StuDemo;
import lanvomex.apis.student.StuException;
import lanvomex.apis.student.StuMaster;
import lanvomex.apis.support.ComHelper;

/**
 * since the priority stu master will rule on certain items, we need an automated way to facilitate this coupling
 * <p/>
 * order - merge from sis, merge from audit
 */
public class DefaultStudentDataMerger implements StudentDataMerger {

    /**
     * Today's date is written in this form and compared to address from and to strings character
     * by character. Zero-padded year, month and day make string order match date order, but only
     * when the address dates use the same form.
     */
    final SimpleDateFormat SDF = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Passed as the reverse flag when combining Tctlast, so for that field the default value wins
     * unless it is blank.
     */
    private static boolean REVERSE = true;

    /**
     * merges dars with sis, with a priority on sis
     * <p/>
     * order - merge from sis, merge from audit
     */
    @Override
    public StuMaster mergeFromSIS(StuMaster darsStuMaster, StuMaster sisStuMaster, ComHelper comHelper) {
        comHelper.getLogger().debug("  merge from SIS");
        // The dars master is the default side and the SIS master the priority side, so SIS values
        // win wherever merge prefers priority.
        return merge(darsStuMaster, sisStuMaster, comHelper);
    }

    @Override
    public StuMaster mergeFromAudit(StuMaster mergedStuMaster, StuMaster priorityStuMaster, ComHelper comHelper) {
        comHelper.getLogger().debug("  merge from Audit");
        // The result of an earlier merge is the default side here, so chaining the SIS merge and
        // then this one lets the later priority master win on each prioritized field.
        return merge(mergedStuMaster, priorityStuMaster, comHelper);
    }


    /**
     * merges two student masters, letting the priority master rule on certain items
     */
    private StuMaster merge(StuMaster defaultStuMaster, StuMaster priorityStuMaster, ComHelper comHelper) {
        /**
         * multiple checks if either of mastersd is null
         */
        if ((defaultStuMaster == null) && (priorityStuMaster != null)) {
            comHelper.getLogger().debug("    return priority stu master [default is NULL]");
            return priorityStuMaster;
        }
        if ((defaultStuMaster != null) && (priorityStuMaster == null)) {
            comHelper.getLogger().debug("    return default stu master [priority is NULL]");
            return defaultStuMaster;
        }
        // With both inputs null, the default reference is returned, so the result is null.
        if ((defaultStuMaster == null) && (priorityStuMaster == null)) {
            comHelper.getLogger().debug("    return priority stu master [both are NULL]");
            return defaultStuMaster;
        }

        /**
         * handle the seperate components of the master
         */
        StuMaster combinedStuData = new StuMaster();
        // The combine steps below overwrite selected fields on the object returned here; any field
        // they don't set stays as this call returned it.
        combinedStuData = (StuMaster) ObjectFactory.createCopy(defaultStuMaster);
        // combineStuMaster runs first because it throws on mismatched student numbers, which stops
        // the demographic, program and exception steps for records of different students.
        combineStuMaster(combinedStuData, defaultStuMaster, priorityStuMaster, comHelper);
        combineDemographics(combinedStuData, defaultStuMaster, priorityStuMaster, comHelper);
        combinePrograms(combinedStuData, defaultStuMaster, priorityStuMaster, comHelper);
        combineExceptions(combinedStuData, defaultStuMaster, priorityStuMaster);
        return combinedStuData;
    }

    protected void combineStuMaster(StuMaster combinedStuData, StuMaster defaultStuMaster, StuMaster priorityStuMaster, ComHelper comHelper) {

        /**
         * sanity check
         */
        if (!org.apache.commons.lang.StringUtils.equals(
                org.apache.commons.lang.StringUtils.trimToEmpty(priorityStuMaster.getStuno())
                , org.apache.commons.lang.StringUtils.trimToEmpty(defaultStuMaster.getStuno()))) {
            // Numbers are compared after trimming, with null treated as empty: " 123 " and "123"
            // pass, null and "" pass, while "123" and "124" throw.
            throw new IllegalArgumentException("Attempt to combine student records "
                    + "with non-matching key values: "
                    + priorityStuMaster.getStuno()
                    + ", "
                    + defaultStuMaster.getStuno());
        }
        // The sequence number is kept from the default master, not the priority one.
        combinedStuData.setIntSeqNo(defaultStuMaster.getIntSeqNo());

        // The institution ids and student number come from the priority master unconditionally,
        // even when they are blank there.
        combinedStuData.setInstidq(priorityStuMaster.getInstidq());
        combinedStuData.setInstid(priorityStuMaster.getInstid());
        combinedStuData.setStuno(priorityStuMaster.getStuno());
        // With reverse set, the default wins unless blank: priority "A" with default "B" gives
        // "B", and priority "A" with default "" gives "A".
        combinedStuData.setTctlast(prioritizeItem(priorityStuMaster.getTctlast(), defaultStuMaster.getTctlast(), REVERSE));
        combinedStuData.setMemo(prioritizeItem(priorityStuMaster.getMemo(), defaultStuMaster.getMemo()));
        combinedStuData.setCustomObject(prioritizeObject(priorityStuMaster.getCustomObject(), defaultStuMaster.getCustomObject()));
        combinedStuData.setNodflt(prioritizeItem(priorityStuMaster.getNodflt(), defaultStuMaster.getNodflt()));

        /**
         * sis overrides the admin portal
         */
        if (org.apache.commons.lang.StringUtils.isNotBlank(priorityStuMaster.getPin()) || org.apache.commons.lang.StringUtils.isNotBlank(priorityStuMaster.getEncryptedPin())) {
            combinedStuData.setPin(priorityStuMaster.getPin());
            combinedStuData.setEncryptedPin(priorityStuMaster.getEncryptedPin());
        } else {
            combinedStuData.setPin(defaultStuMaster.getPin());
            combinedStuData.setEncryptedPin(defaultStuMaster.getEncryptedPin());
        }
    }

    /**
     * Demos come wholly from the priority master if it has any, else wholly from the default; the
     * two are never mixed. If both are empty, the combined demos are left as they are.
     */
    protected void combineDemographics(StuMaster combinedStuMaster, StuMaster defaultStuMaster, StuMaster priorityStuMaster, ComHelper comHelper) {
        comHelper.getLogger().debug("    combine stu demo");

        /**
         * prioirty first
         */
        if (!CollectionUtils.isEmpty(priorityStuMaster.getStuDemos())) {
            comHelper.getLogger().debug("    use priority stu demos");
            loopDemoAddress(combinedStuMaster, priorityStuMaster, comHelper);
        }
        /**
         * default second
         */
        else if (!CollectionUtils.isEmpty(defaultStuMaster.getStuDemos())) {
            comHelper.getLogger().debug("    use default stu demos");
            loopDemoAddress(combinedStuMaster, defaultStuMaster, comHelper);

        }
    }


    protected void combinePrograms(StuMaster combinedStuMaster, StuMaster defaultStuMaster, StuMaster priorityStuMaster, ComHelper comHelper) {

        if (combinedStuMaster.getStuDprogs() == null) {
            combinedStuMaster.setStuDprogs(new ArrayList<>());
        }
        // The result is always a fresh list holding the priority programs if there are any,
        // otherwise the default's programs, otherwise nothing.
        if (!CollectionUtils.isEmpty(priorityStuMaster.getStuDprogs())) {
            combinedStuMaster.setStuDprogs(new ArrayList<>());
            combinedStuMaster.getStuDprogs().addAll(priorityStuMaster.getStuDprogs());
        } else {
            combinedStuMaster.setStuDprogs(new ArrayList<>());
            if (defaultStuMaster.getStuDprogs() != null) {
                combinedStuMaster.getStuDprogs().addAll(defaultStuMaster.getStuDprogs());
            }

        }
    }

    protected void combineExceptions(StuMaster combinedStuMaster, StuMaster defaultStuMaster, StuMaster priorityStuMaster) {
        // Default exceptions come first, then the priority ones. Duplicates are kept, and the
        // result is a new list rather than either source list.
        List<StuException> combinedExceptions = new ArrayList<StuException>();
        combinedExceptions.addAll(defaultStuMaster.getStuExceptions());
        combinedExceptions.addAll(priorityStuMaster.getStuExceptions());
        combinedStuMaster.setStuExceptions(combinedExceptions);
    }

    @Override
    public void combineCourses(StuMaster combinedStuMaster, List<StuAcadrec> courseList1, List<StuAcadrec> courseList2) {
        // Courses are appended to any academic records already on the combined master, list1
        // before list2. Null or empty lists are skipped and duplicates are kept.
        List<StuAcadrec> combineAcadrec = new ArrayList<StuAcadrec>();
        if (!CollectionUtils.isEmpty(courseList1)) {
            combineAcadrec.addAll(courseList1);
        }
        if (!CollectionUtils.isEmpty(courseList2)) {
            combineAcadrec.addAll(courseList2);
        }
        if (combinedStuMaster.getStuAcadrecs() == null) {
            combinedStuMaster.setStuAcadrecs(new ArrayList<StuAcadrec>());
        }
        combinedStuMaster.getStuAcadrecs().addAll(combineAcadrec);
    }

    private String prioritizeItem(String priority, String defaulted) {
        return prioritizeItem(priority, defaulted, false);
    }

    /**
     * Without reverse, the priority value wins unless blank: priority "" with default "B" gives
     * "B", and priority "A" with default "B" gives "A". With reverse, the roles swap.
     */
    private String prioritizeItem(String priority, String defaulted, boolean reverse) {
        if (reverse) {
            if ((org.apache.commons.lang.StringUtils.isBlank(defaulted))) {
                return priority;
            }

            return defaulted;
        }
        if ((org.apache.commons.lang.StringUtils.isBlank(priority))) {
            return defaulted;
        }

        return priority;
    }

    private Object prioritizeObject(Object priority, Object defaulted) {
        return prioritizeObject(priority, defaulted, false);
    }


    /**
     * Same rule as prioritizeItem, but only a null value counts as missing, so an empty object
     * still wins.
     */
    private Object prioritizeObject(Object priority, Object defaulted, boolean reverse) {
        if (reverse) {
            if (defaulted == null) {
                return priority;
            }

            return defaulted;
        }
        if (priority == null) {
            return defaulted;
        }

        return priority;
    }

    /**
     * Only demos whose source id matches the INSTID field, ignoring case, are placed on
     * combineStuMaster. The addresses of every demo in stuMaster are reduced in place, including
     * demos that were not kept.
     */
    protected void loopDemoAddress(StuMaster combineStuMaster, StuMaster stuMaster, ComHelper comHelper) {


        // Cleared first so that when no demo matches, the combined master ends with null demos
        // rather than values carried over from the copy.
        combineStuMaster.setStuDemos(null);
        if (CollectionUtils.isEmpty(stuMaster.getStuDemos())) {
            return;
        }
        List<StuDemo> stuDemos = new ArrayList<StuDemo>();
        for (StuDemo stuDemo : stuMaster.getStuDemos()) {
            /**
             * reduce stuDemo
             */
            if (comHelper.findByComfield("INSTID").equalsIgnoreCase(stuDemo.getComp_id().getSourceId())) {
                stuDemos.add(stuDemo);
                // Each match re-sets the same growing list, so the combined master ends holding
                // every matching demo.
                combineStuMaster.setStuDemos(stuDemos);
            } else {
                comHelper.getLogger().debug("    com INSTID [" + comHelper.findByComfield("INSTID") + "] did not match SOURCE ID [" + stuDemo.getComp_id().getSourceId() + "] on STUDEMO");
            }


            List<StuAddress> studentAddresses = new ArrayList<StuAddress>();
            // The first address is kept without an INSTID or date check and remains the result if
            // no later address is current. With addresses A, B and C, where B and C are current,
            // the result is [B]. With only A current, the result is [A], kept as the fallback
            // rather than by its dates.
            boolean firstTime = true;
            for (StuAddress prioStuAddress : stuDemo.getStuAddresses()) {
                /**
                 * take first, for sanity check. destory if already set 
                 */
                if (firstTime) {
                    studentAddresses.clear();
                    studentAddresses.add(prioStuAddress);
                    firstTime = false;
                    continue;
                }

                /**
                 * reduce stuAddress
                 */
                if (!comHelper.findByComfield("INSTID").equalsIgnoreCase(prioStuAddress.getStuDemo().getComp_id().getSourceId())) {
                    comHelper.getLogger().debug("    com INSTID [" + comHelper.findByComfield("INSTID") + "] did not match SOURCE ID [" + stuDemo.getComp_id().getSourceId() + "] on STUADRESS");
                } else {
                    /**
                     * keep the address that is current today
                     */

                    String fromDate = prioStuAddress.getFromDate();
                    if (fromDate == null) {
                        comHelper.getLogger().debug("    from date null");
                        fromDate = "";
                    }
                    String toDate = prioStuAddress.getToDate();
                    if (toDate == null) {
                        comHelper.getLogger().debug("    to date null");
                        toDate = "";

                    }
                    String todaysDate = getToday();
                    // The from bound is inclusive and the to bound strict, so an address starting
                    // today is current and one ending today is not. A missing from date becomes ""
                    // and always passes; a missing to date becomes "" and means no end.
                    if ((todaysDate.compareTo(fromDate) >= 0) && (toDate.isEmpty() || todaysDate.compareTo(toDate) < 0)) {
                        studentAddresses.clear();
                        studentAddresses.add(prioStuAddress);
                        // The first current address after the initial one wins, and later
                        // addresses are not examined.
                        break;
                    }
                }
            }


            // The demo's address list is replaced on the object itself, so the demo inside
            // stuMaster is changed as well. A demo with no addresses gets an empty list.
            stuDemo.setStuAddresses(studentAddresses);
        }
    }

    protected String getToday() {
        // Calendar.getInstance uses the default time zone, so "today" follows the server's zone.
        Calendar c1 = Calendar.getInstance();
        return SDF.format(c1.getTime());
    }
}
