/*
 * Builds an Mref from a Mastref record. The institution key and source fields come from the
 * record's composite id, and the year-terms come from mrfyt and lyt. Most text fields are
 * normalised so that a blank value becomes one space. When initGrades is set, each segment record
 * is converted by an MrefSegTransformer bound to the new Mref, so every segment refers back to its
 * parent. Otherwise the segment list is left empty. The same Com is passed down for resolving
 * effective dates.
 */
package lanvomex.server.ta.rules.mastref.transformer;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

import lanvomex.apis.mastref.Mastref;
import lanvomex.apis.mastref.MastrefSeg;
import lanvomex.server.com.Com;
import lanvomex.server.ta.rules.mastref.Mref;
import lanvomex.server.ta.rules.mastref.MrefSeg;
import lanvomex.server.transform.CollectionTransformer;
import lanvomex.server.transform.CollectionTransformerImp;
import lanvomex.server.transform.Transformer;
import lanvomex.server.util.InstitutionKey;
import lanvomex.server.yearterm.CatalogYearTerm;
import lanvomex.server.yearterm.EffectiveDateRange;

public class MrefTransformer implements Transformer<Mref, Mastref>{

    private Com com;
    /**
     * Chosen once per transformer, so every record transformed by one instance either loads all
     * its segments or none.
     */
    private boolean initGrades;

    public MrefTransformer(Com com, boolean initGrades) {
        this.com = com;
        this.initGrades = initGrades;
    }

    public Mref transform(Mastref mastrefRec) {
        Mref mref = new Mref();

        mref.setInstKey(new InstitutionKey(mastrefRec.getComp_id().getInstidq(),
                                           mastrefRec.getComp_id().getInstid(),
                                           mastrefRec.getComp_id().getInstcd()));
        mref.setSourceCd(mastrefRec.getComp_id().getSourceCd());
        mref.setSourceId(mastrefRec.getComp_id().getSourceId());

        // The first year-term comes from the composite id, but the last one comes from the record
        // body. The effective range below is built from the same two values.
        mref.setFyt(new CatalogYearTerm(mastrefRec.getComp_id().getMrfyt()));
        mref.setLyt(new CatalogYearTerm(mastrefRec.getLyt()));
        mref.setEffectiveDateRange(EffectiveDateRange.getInstance(mastrefRec.getComp_id().getMrfyt(),
                                                                  mastrefRec.getLyt(), com));

        mref.setIname(notNull(mastrefRec.getIname()));
        mref.setItype(notNull(mastrefRec.getItype()));
        mref.setBacc(notNull(mastrefRec.getBacc()));
        mref.setActc(notNull(mastrefRec.getActc()));
        mref.setAgclc(notNull(mastrefRec.getAgclc()));
        mref.setHonors(notNull(mastrefRec.getHonors()));
        mref.setRepeatf(notNull(mastrefRec.getRepeatf()));
        mref.setCscale(notNull(mastrefRec.getCscale()));
        mref.setCassign(notNull(mastrefRec.getCassign()));
        mref.setCexcess(notNull(mastrefRec.getCexcess()));
        mref.setCfinal(notNull(mastrefRec.getCfinal()));
        mref.setDcourse(notNull(mastrefRec.getDcourse()));
        mref.setDpflg(notNull(mastrefRec.getDpflg()));
        mref.setGrule(notNull(mastrefRec.getGrule()));
        mref.setGparule(notNull(mastrefRec.getGparule()));
        mref.setDgrade(notNull(mastrefRec.getDgrade()));
        mref.setD0grade(notNull(mastrefRec.getD0grade()));
        mref.setCrsmask(notNull(mastrefRec.getCrsmask()));
        mref.setRefucond1(notNull(mastrefRec.getRefucond1()));
        mref.setRefucond2(notNull(mastrefRec.getRefucond2()));
        mref.setRefucond3(notNull(mastrefRec.getRefucond3()));
        mref.setGrdreq(notNull(mastrefRec.getGrdreq()));
        mref.setGpascale(notNull(mastrefRec.getGpascale()));
        // unitscale, deptbgn, deptend, crsbgn and crsend are copied as they are, without the
        // blank-to-space rule applied to the surrounding text fields.
        mref.setUnitScale(mastrefRec.getUnitscale());
        mref.setDinstcd(notNull(mastrefRec.getDinstcd()));
        mref.setDinstid(notNull(mastrefRec.getDinstid()));
        mref.setDeptbgn(mastrefRec.getDeptbgn());
        mref.setDeptend(mastrefRec.getDeptend());
        mref.setCrsbgn(mastrefRec.getCrsbgn());
        mref.setCrsend(mastrefRec.getCrsend());
        mref.setRptInstid(notNull(mastrefRec.getRptinstid()));
        mref.setTaInstid(notNull(mastrefRec.getTainstid()));
        mref.setTaInstcd(notNull(mastrefRec.getTainstcd()));
        mref.setRefonly(notNull(mastrefRec.getRefonly()));

        // The segment transformer gets the Mref created above, so the parent reference stored in
        // each segment is this exact object, not a copy.
        if (initGrades) {
            CollectionTransformer<MrefSeg, MastrefSeg> collectionTransformer = new CollectionTransformerImp<MrefSeg, MastrefSeg>(
                    new MrefSegTransformer(mref, com));
            mref.setMrefSegs(collectionTransformer.transformCollection(mastrefRec.getMastrefSegs()));
        } else {
            // An empty list, not null, so an Mref built without grades still has a segment list
            // that can be iterated.
            mref.setMrefSegs(new ArrayList<MrefSeg>());
        }

        return mref;
    }

    /**
     * Same rule as in MrefSegTransformer: null, empty or whitespace-only text becomes " ", and
     * anything else is returned unchanged.
     */
    private String notNull(String string) {
        if (StringUtils.isBlank(string)) return " ";
        return string;
    }
}
