/*
 * Holds GPA hours and points as a pair. A new instance carries zero for both, which GPAWeight
 * returns when max hours are zero.
 */
package lanvomex.server.process.gpa;

import java.math.BigDecimal;

public class GPAParms {
    
    BigDecimal gpaHours = BigDecimal.ZERO;
    BigDecimal gpaPoints = BigDecimal.ZERO;

    public GPAParms() {
    }

    public BigDecimal getGpaHours() {
        return gpaHours;
    }

    public void setGpaHours(BigDecimal gpaHours) {
        this.gpaHours = gpaHours;
    }

    public BigDecimal getGpaPoints() {
        return gpaPoints;
    }

    public void setGpaPoints(BigDecimal gpaPoints) {
        this.gpaPoints = gpaPoints;
    }
}
