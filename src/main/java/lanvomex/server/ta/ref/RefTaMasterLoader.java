/*
 * Looks up the transfer articulation master that Reference Articulation runs against, by building
 * a TcaMasterPK and handing it to TaMasterBuilder.findTcaMaster. The source side of the key comes
 * from the driving course, and the target institution, qualifier, code, dpmask and year term come
 * from Com. When usetarget is 'B' and Com carries a target id or code, those replace the target
 * institution id and code. The builder's result is returned as is, so callers must handle null.
 */
package lanvomex.server.ta.ref;

import org.apache.commons.lang.StringUtils;

import lanvomex.apis.transfer.TcaMasterPK;
import lanvomex.server.com.Com;
import lanvomex.server.ta.TransferContext;
import lanvomex.server.ta.course.TransferCourse;
import lanvomex.server.ta.rules.transfer.TaMaster;
import lanvomex.server.ta.rules.transfer.TaMasterBuilder;

/**
 * Loads the TaMaster used for Reference Articulation.
 *
 */
public class RefTaMasterLoader {

    public static TaMaster loadTaMaster(Com com,
            TransferCourse refDriveCourse,
            TransferContext transferContext) {
        String binstid = "";
        String binstcd = "";

        // use the tainstid/tainstcd values when present, otherwise the
        // master reference instid/instcd values
        if (StringUtils.isNotBlank(refDriveCourse.getTainstcd())
                || StringUtils.isNotBlank(refDriveCourse.getTainstid())) {
            // Both values come from the ta pair even when only one of them is non-blank, so the
            // other may be blank in the key.
            binstid = refDriveCourse.getTainstid();
            binstcd = refDriveCourse.getTainstcd();
        } else {
            binstid = refDriveCourse.getMinstid();
            binstcd = refDriveCourse.getMinstcd();
        }

        TaMasterBuilder taBuilder = new TaMasterBuilder(transferContext.getTransferService(), true);
        TcaMasterPK pk = new TcaMasterPK();
        pk.setSourceId(binstid);
        pk.setSourceCd(binstcd);
        pk.setInstid(com.getInstid());
        pk.setInstidq(com.getInstidq());
        pk.setInstcd(com.getInstcd());
        // A null or whitespace-only dpmask is stored as an empty string, so the key never carries
        // null here.
        String dpmask = null;
        if (StringUtils.isNotBlank(com.getDpmask())) {
            dpmask = com.getDpmask();
        } else {
            dpmask = "";
        }
        pk.setDpmask(dpmask);

        // The year term is Com.byttaken, which ReferenceArticulation.determineYearTerm fills from
        // curyt or catlyt before this runs.
        pk.setFyt(com.getByttaken());
        // when usetarget is B, take the target institution from com
        if (com.getUsetarget() == 'B'
                && (StringUtils.isNotBlank(com.getTinstcd()) || StringUtils.isNotBlank(com.getTinstid()))) {

            // Only id and code are overridden; instidq stays the value taken from Com above.
            pk.setInstid(com.getTinstid());
            pk.setInstcd(com.getTinstcd());
        }

        return taBuilder.findTcaMaster(pk, com, false);
    }
}
