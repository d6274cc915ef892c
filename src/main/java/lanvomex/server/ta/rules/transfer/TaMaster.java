/*
 * Holds one transfer master as loaded by TaMasterBuilder. It carries an institution key, source id
 * and code, a dpmask, descriptive strings, an effective date range, its list of TaRule objects,
 * and a flag recording whether the standard-institution values were used to find it. Identity
 * rests on four fields only: dpmask, instKey, sourceCd and sourceId. So equals and hashCode treat
 * two masters with different rules or dates as the same. TaRule equality in turn depends on that
 * identity. toString and dump print the key fields and the effective date, not the rules.
 */
package lanvomex.server.ta.rules.transfer;

import java.util.List;

import lanvomex.server.util.InstitutionKey;
import lanvomex.server.yearterm.EffectiveDateRange;

public class TaMaster {
        
    private String dinstcd;

    private String dinstid;

    private String dpmask;

    private EffectiveDateRange effectiveDate;

    private String iname;

    private InstitutionKey instKey;

    private String itype;

    /**
     * TaMasterBuilder sets this to false when the match came from the caller's own source id and
     * code. It sets it to true when the lookup substituted the standard sinstid and sinstcd from
     * Com.
     */
    private boolean loadedByStandardInst;

    private String sourceCd;

    private String sourceId;

    /**
     * Stays null until set. When a default master is found, TaMasterBuilder adds that master's
     * rules to this list with add, so the list given here must accept additions.
     */
    private List<TaRule> taRules;

    private String tseg;

    private String univDpmask;
    
    private String tastatus;

    public TaMaster() {
    }

    /**
     * Returns exactly what toString returns.
     */
    public String dump() {
        return toString();
    }

    /**
     * Compares only dpmask, instKey, sourceCd and sourceId, treating two nulls as equal. Effective
     * date, names, rules and status do not take part.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        TaMaster other = (TaMaster) obj;
        if (dpmask == null) {
            if (other.dpmask != null)
                return false;
        } else
        if (!dpmask.equals(other.dpmask))
            return false;
        if (instKey == null) {
            if (other.instKey != null)
                return false;
        } else
        if (!instKey.equals(other.instKey))
            return false;
        if (sourceCd == null) {
            if (other.sourceCd != null)
                return false;
        } else
        if (!sourceCd.equals(other.sourceCd))
            return false;
        if (sourceId == null) {
            if (other.sourceId != null)
                return false;
        } else
        if (!sourceId.equals(other.sourceId))
            return false;
        return true;
    }

    public String getTastatus() {
      return tastatus;
    }

    public void setTastatus(String tastatus) {
      this.tastatus = tastatus;
    }

    public String getDinstcd() {
        return dinstcd;
    }

    public String getDinstid() {
        return dinstid;
    }

    public String getDpmask() {
        return dpmask;
    }

    public EffectiveDateRange getEffectiveDate() {
        return effectiveDate;
    }

    public String getIname() {
        return iname;
    }

    public InstitutionKey getInstKey() {
        return instKey;
    }

    public String getItype() {
        return itype;
    }

    public String getSourceCd() {
        return sourceCd;
    }

    public String getSourceId() {
        return sourceId;
    }

    public List<TaRule> getTaRules() {
        return taRules;
    }

    public String getTseg() {
        return tseg;
    }

    public String getUnivDpmask() {
        return univDpmask;
    }

    /**
     * Combines the same four fields that equals compares, with 0 for a null field. This keeps
     * equal masters on equal hash codes when they are used in hash-based collections.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((dpmask == null) ? 0 : dpmask.hashCode());
        result = prime * result + ((instKey == null) ? 0 : instKey.hashCode());
        result = prime * result + ((sourceCd == null) ? 0 : sourceCd.hashCode());
        result = prime * result + ((sourceId == null) ? 0 : sourceId.hashCode());
        return result;
    }

    public boolean isLoadedByStandardInst() {
        return loadedByStandardInst;
    }

    public void setDinstcd(String dinstcd) {
        this.dinstcd = dinstcd;
    }

    public void setDinstid(String dinstid) {
        this.dinstid = dinstid;
    }

    public void setDpmask(String dpmask) {
        this.dpmask = dpmask;
    }

    public void setEffectiveDate(EffectiveDateRange effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public void setIname(String iname) {
        this.iname = iname;
    }

    public void setInstKey(InstitutionKey instKey) {
        this.instKey = instKey;
    }

    public void setItype(String itype) {
        this.itype = itype;
    }

    public void setLoadedByStandardInst(boolean loadedByStandardInst) {
        this.loadedByStandardInst = loadedByStandardInst;
    }

    public void setSourceCd(String sourceCd) {
        this.sourceCd = sourceCd;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setTaRules(List<TaRule> rules) {
        this.taRules = rules;
    }

    public void setTseg(String tseg) {
        this.tseg = tseg;
    }

    public void setUnivDpmask(String univDpmask) {
        this.univDpmask = univDpmask;
    }

    /**
     * Reads the three parts of instKey directly, so it needs instKey to be set. The prefix text is
     * fixed and does not change with the class name.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("TcaMasterPK [instidq=");
        builder.append(instKey.getInstidq());
        builder.append(", instid=");
        builder.append(instKey.getInstid());
        builder.append(", instcd=");
        builder.append(instKey.getInstcd());
        builder.append(", sourceId=");
        builder.append(sourceId);
        builder.append(", sourceCd=");
        builder.append(sourceCd);
        builder.append(", dpmask=");
        builder.append(dpmask);
        builder.append(", effdte=");
        builder.append(effectiveDate);
        builder.append("]");
        return builder.toString();
    }

}
