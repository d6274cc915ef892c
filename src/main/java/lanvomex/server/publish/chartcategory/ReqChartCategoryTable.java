/*
 * Loads an institution's chart categories through the support service, converts them with the
 * collection transformer and indexes them by code for single-character lookups. loadRules has to
 * run first, because the map stays null until then and the lookup and both printing methods read
 * it directly. Output lists entries in ascending key order.
 */
package lanvomex.server.publish.chartcategory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.util.CollectionUtils;

import lanvomex.apis.support.ChartCategories;
import lanvomex.server.com.Com;
import lanvomex.server.transform.CollectionTransformer;
import lanvomex.server.util.DarsStringUtils;
import lanvomex.server.util.PrettyTable;
import lanvomex.slayer.support.SupportService;

/**
 * Table of requirement chart categories, keyed by category code.
 * 
 */
public class ReqChartCategoryTable {
	
	private SupportService supportService;
	
	private Map<String, ReqChartCategory> reqChartMap = null;
	
	private CollectionTransformer<ReqChartCategory, ChartCategories> collectionTransformer;

	public ReqChartCategoryTable(CollectionTransformer<ReqChartCategory, ChartCategories> collectionTransformer,
			SupportService supportService) {
		super();
		this.collectionTransformer = collectionTransformer;
		this.supportService = supportService;
	}
	
	/**
	 * Loads the chart categories of the institution in com and builds the code map.
	 */
	public void loadRules(Com com) {
		// Com supplies the institution identifiers and its force-refresh flag. Each call rebuilds
		// the map from scratch, dropping entries from any earlier load.
		List<ReqChartCategory> reqChartCategories = collectionTransformer
				.transformCollection(supportService.findByInstitution(com.getInstidq(), com.getInstid(), com.getInstcd(), ChartCategories.class, com.isForceRefresh()));
		
		initMap(reqChartCategories);
		
	}
		
	/**
	 * The char becomes a one-character key, so only categories with one-character codes can be
	 * found here. A missing code yields a new bean of single spaces rather than null. For example,
	 * ' ' finds a category whose code was blank in the source.
	 */
	public ReqChartCategory getReqChartCategoryByCode(char categoryCode) {
		String check = "";
		try {
			check = String.valueOf(categoryCode);
		} catch (Exception e) {
			check = "";
		}
		if (StringUtils.isNotEmpty(check)) {
			ReqChartCategory rqc = reqChartMap.get(check);
			if(rqc != null){
				return rqc;
			}
		}
		return new ReqChartCategory();
	}
	
	
	private void initMap(List<ReqChartCategory> reqChartCategories) {
		reqChartMap = new HashMap<String, ReqChartCategory>();
		if (!CollectionUtils.isEmpty(reqChartCategories)) {
			for (ReqChartCategory reqChartCategory : reqChartCategories) {
				// Only the empty string is skipped, so a code of one space is kept. When two
				// categories share a code, the later one replaces the earlier.
				if (StringUtils.isEmpty(reqChartCategory.getCode())) {
					continue;
				}
				reqChartMap.put(reqChartCategory.getCode(), reqChartCategory);
			}
		}
	}

	public void setSupportService(SupportService supportService) {
		this.supportService = supportService;
	}

	/**
	 * ReqChartCategoryTable as string
	 */
	@Override
	public String toString() {
		String result = "ReqChartCategoryTable:" + DarsStringUtils.LINE_SEPARATOR;
		for (String key : getSortedRowKeys()) {
			result += "key: [" + key + "] " + "value [" + reqChartMap.get(key) + "]." + DarsStringUtils.LINE_SEPARATOR;
		}
		return result;
	}
	
	private List<String> getSortedRowKeys() {
		List<String> sortedKeys = new ArrayList<String>();
		for (String key : reqChartMap.keySet()) {
			int i = 0;
			// Insertion sort in which i moves past every key not greater than the new one.
			// Inserting "A" into ["B"] stops at i = 0 because "B".compareTo("A") is 1, giving
			// ["A", "B"].
			while ( (i< sortedKeys.size()) && (sortedKeys.get(i).compareTo(key) < 1) ) {
				i++;
			}
			if (i < sortedKeys.size()) {
				sortedKeys.add(i,key);
			} else {
				sortedKeys.add(key);
			}
		}	
		return (sortedKeys);
	}
		
	public String outputAsTable() {
		String result = "ReqChartCategoryTable:" + DarsStringUtils.LINE_SEPARATOR;
		PrettyTable table = new PrettyTable();
		table.addRow(ReqChartCategory.getPrettyTableHeader());
		for (String key : getSortedRowKeys()) {
			table.addRow(reqChartMap.get(key).toList());
		}
		return result + table.toString();
	}
}
