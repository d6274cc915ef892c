/*
 * Copies one support-API chart category into a rules-side ReqChartCategory field by field, keeping
 * the bean's one-space defaults wherever the source value is blank.
 */
package lanvomex.server.publish.chartcategory;

import org.apache.commons.lang.StringUtils;

import lanvomex.apis.support.ChartCategories;
import lanvomex.server.transform.Transformer;

/**
 * Transforms api ChartCategory beans into rules ChartCategory beans
 * 
 */
public class ChartCategoryTransformer implements Transformer<ReqChartCategory, ChartCategories> {

	@Override
	public ReqChartCategory transform(ChartCategories chartCategory) {
		ReqChartCategory reqChartCategory = new ReqChartCategory();
		if (StringUtils.isNotBlank(chartCategory.getId().getCategoryCode())) {
			reqChartCategory.setCode(chartCategory.getId().getCategoryCode());
		} else {
			reqChartCategory.setCode(" ");
		}
		if (StringUtils.isNotBlank(chartCategory.getCategoryName())) {
			reqChartCategory.setCategoryName(chartCategory.getCategoryName());
		}
		if (StringUtils.isNotBlank(chartCategory.getCategoryDesc())) {
			reqChartCategory.setCategoryDescription(chartCategory.getCategoryDesc());
		}
		if (StringUtils.isNotBlank(chartCategory.getTranscript())) {
			reqChartCategory.setTranscript(chartCategory.getTranscript());
		}
		if (StringUtils.isNotBlank(chartCategory.getTotalHour())) {
			reqChartCategory.setTotalHour(chartCategory.getTotalHour());
		}
		if (StringUtils.isNotBlank(chartCategory.getTotalGpa())) {
			reqChartCategory.setTotalGpa(chartCategory.getTotalGpa());
		}
		if (StringUtils.isNotBlank(chartCategory.getHidefromchart())) {
			reqChartCategory.setHideFromChart(chartCategory.getHidefromchart());
		}
		if (StringUtils.isNotBlank(chartCategory.getHideGpa())) {
			reqChartCategory.setHideGpa(chartCategory.getHideGpa());
		}
		if (StringUtils.isNotBlank(chartCategory.getForceschemainclude())) {
			reqChartCategory.setForceSchemaInclude(chartCategory.getForceschemainclude());
		}		
		return reqChartCategory;
	}

}
