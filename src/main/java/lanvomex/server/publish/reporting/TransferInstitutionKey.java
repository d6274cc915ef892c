/*
 * Identifies a transfer institution by instid, instcd and fyt. equals and hashCode both use all
 * three fields and treat two nulls as matching, so keys with the same three values are
 * interchangeable in hash-based collections.
 */
package lanvomex.server.publish.reporting;

public class TransferInstitutionKey {
    private String instid;
    private String instcd;
    private String fyt;

    public TransferInstitutionKey(String instid, String instcd, String fyt) {
        this.instid = instid;
        this.instcd = instcd;
        this.fyt = fyt;
    }

    public String getInstid() {
        return instid;
    }

    /**
     * Every field feeds hashCode, so changing a key while it sits in a hash collection leaves it
     * stored under its old hash and unreachable.
     */
    public void setInstid(String instid) {
        this.instid = instid;
    }

    public String getInstcd() {
        return instcd;
    }

    public void setInstcd(String instcd) {
        this.instcd = instcd;
    }

    public String getFyt() {
        return fyt;
    }

    public void setFyt(String fyt) {
        this.fyt = fyt;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Each field is folded in with the prime 31, and a null field counts as 0, which matches
        // equals.
        result = prime * result + ((fyt == null) ? 0 : fyt.hashCode());
        result = prime * result + ((instcd == null) ? 0 : instcd.hashCode());
        result = prime * result + ((instid == null) ? 0 : instid.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Comparing exact classes means an instance of a subclass never equals a plain key.
        if (getClass() != obj.getClass())
            return false;
        TransferInstitutionKey other = (TransferInstitutionKey) obj;
        if (fyt == null) {
            if (other.fyt != null)
                return false;
        } else if (!fyt.equals(other.fyt))
            return false;
        if (instcd == null) {
            if (other.instcd != null)
                return false;
        } else if (!instcd.equals(other.instcd))
            return false;
        if (instid == null) {
            if (other.instid != null)
                return false;
        } else if (!instid.equals(other.instid))
            return false;
        return true;
    }

    @Override
    public String toString() {
        return "TransferInstitutionKey [instid=" + instid + ", instcd=" + instcd + ", fyt=" + fyt + "]";
    }

}
