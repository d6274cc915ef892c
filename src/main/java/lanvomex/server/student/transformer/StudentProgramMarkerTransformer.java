/*
 * Maps a StuMarkerReq row into a StudentMarker. String fields are trimmed after null is turned
 * into empty, and the replacement type takes its first character, or a space when null or empty.
 * The trimmed catalog year-term is wrapped in a CatalogYearTerm. A null request yields an
 * unpopulated but non-null marker.
 */
package lanvomex.server.student.transformer;

import org.apache.commons.lang.StringUtils;

import lanvomex.apis.student.StuMarkerReq;
import lanvomex.server.com.Com;
import lanvomex.server.student.StudentMarker;
import lanvomex.server.transform.Transformer;
import lanvomex.server.yearterm.CatalogYearTerm;

public class StudentProgramMarkerTransformer implements Transformer<StudentMarker, StuMarkerReq> {
    Com com;

    public StudentProgramMarkerTransformer(Com com) {
        this.com = com;
    }

    @Override
    public StudentMarker transform(StuMarkerReq stuMarkerReq) {
        StudentMarker marker = new StudentMarker();

        if (stuMarkerReq == null) {
            return marker;
        }

        marker.setMarker(                   StringUtils.defaultString(stuMarkerReq.getMarker()).trim());
        marker.setReplacementValue(         StringUtils.defaultString(stuMarkerReq.getDrval()).trim());
        marker.setReplacementType(          StringUtils.defaultIfEmpty(stuMarkerReq.getDrtype(), " ").charAt(0));
        marker.setReplacementInstcd(        StringUtils.defaultString(stuMarkerReq.getDrinstcd()).trim());
        // A null or blank year-term reaches CatalogYearTerm as an empty string, never as null.
        marker.setReplacementCatalogYt(     new CatalogYearTerm(StringUtils.defaultString(stuMarkerReq.getDrcatlyt()).trim()));

        return marker;
    }
}
