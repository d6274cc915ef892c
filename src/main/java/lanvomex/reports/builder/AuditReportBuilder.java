/*
 * Both public entry points read their inputs from a ReportData, ask TextReportBuilder for the
 * audit or error lines, and pass those lines with the run to render. render drops lines marked as
 * holding links, builds a title from the student number and program, and picks the output format
 * from the run's report type. The PDF path lays the lines out in a fixed-pitch font on letter
 * pages, closing one content stream and opening the next each time a page fills.
 */
package lanvomex.reports.builder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

import lanvomex.apis.audit.JobQueueRun;
import lanvomex.reports.builder.text.TextReportBuilder;
import lanvomex.reports.elements.textreport.RawTextLine;
import lanvomex.server.publish.ReportData;

/**
 * Renders the text report lines as a binary report: an HTML page when the run's report type is
 * HTM, otherwise a PDF.
 */
public final class AuditReportBuilder {

	private static final Logger logger = Logger.getLogger(AuditReportBuilder.class);

	/**
	 * Sizes are in PDF points; LEADING is the baseline-to-baseline step, so together with MARGIN
	 * it fixes how many lines fit on a page.
	 */
	private static final float FONT_SIZE = 9f;
	private static final float LEADING = 11f;
	private static final float MARGIN = 36f;

	private AuditReportBuilder() {
	}

	public static byte[] generateFromJobQueueRun(ReportData reportData) throws IOException {
		return render(TextReportBuilder.getTextLines(reportData.getTemplateFactory(), reportData.getReqTable(),
				reportData, reportData.getCom()), reportData.getJobQueueRun());
	}

	public static byte[] generateErrorFromJobQueueRun(ReportData reportData) throws IOException {
		return render(TextReportBuilder.getErrorLines(reportData.getTemplateFactory(), reportData.getReqTable(),
				reportData.getJobQueueRun(), reportData.getCom()), reportData.getJobQueueRun());
	}

	private static byte[] render(List<RawTextLine> lines, JobQueueRun run) throws IOException {
		List<String> text = new ArrayList<String>();
		for (RawTextLine line : lines) {
			// web link lines belong to the text report only
			if (!line.isContainsLinks()) {
				text.add(line.getDarout());
			}
		}
		// With stuno " 123 " and dprog "ABC" the title is "Audit 123 ABC"; a null part becomes
		// empty and leaves a doubled space.
		String title = "Audit " + StringUtils.trimToEmpty(run.getStuno()) + " " + StringUtils.trimToEmpty(run.getDprog());
		// The report type is trimmed and compared ignoring case, so " htm" also gives HTML; null
		// or any other value falls through to PDF.
		if (StringUtils.equalsIgnoreCase("HTM", StringUtils.trim(run.getReportType()))) {
			return toHtml(text, title);
		}
		return toPdf(text, title);
	}

	static byte[] toHtml(List<String> lines, String title) {
		// Lines go inside a pre element so the fixed column spacing survives in a browser; the
		// title and each line are HTML-escaped first.
		StringBuilder sb = new StringBuilder("<!DOCTYPE html>\n<html>\n<head>\n<meta charset=\"UTF-8\">\n<title>");
		sb.append(StringEscapeUtils.escapeHtml(title)).append("</title>\n</head>\n<body>\n<pre>\n");
		for (String line : lines) {
			sb.append(StringEscapeUtils.escapeHtml(line)).append('\n');
		}
		sb.append("</pre>\n</body>\n</html>\n");
		return sb.toString().getBytes(StandardCharsets.UTF_8);
	}

	static byte[] toPdf(List<String> lines, String title) throws IOException {
		PDRectangle size = PDRectangle.LETTER;
		// For LETTER the height is 792, minus 72 of margins leaves 720, and 720 / 11 = 65.45
		// truncates to 65 lines per page.
		int linesPerPage = (int) ((size.getHeight() - 2 * MARGIN) / LEADING);
		PDDocument doc = new PDDocument();
		try {
			doc.getDocumentInformation().setTitle(title);
			PDPageContentStream content = null;
			// Starting at the page limit makes the first line open page one; 130 lines fill two
			// pages exactly, and a 131st line opens a third.
			int row = linesPerPage;
			for (String line : lines) {
				if (row == linesPerPage) {
					content = newPage(doc, content, size);
					row = 0;
				}
				content.showText(pdfText(line));
				content.newLine();
				row++;
			}
			// With no lines the loop never opened a page, so one blank page is added here, giving
			// endText and close an open stream.
			if (content == null) {
				content = newPage(doc, null, size);
			}
			// newPage only closes the stream it replaces, so the last page's text object and
			// stream are closed here before saving.
			content.endText();
			content.close();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			doc.save(out);
			logger.debug("PDF report of " + lines.size() + " lines, " + doc.getNumberOfPages() + " pages");
			return out.toByteArray();
		} finally {
			doc.close();
		}
	}

	// closes the current page's text and starts the next page
	private static PDPageContentStream newPage(PDDocument doc, PDPageContentStream current, PDRectangle size)
			throws IOException {
		if (current != null) {
			current.endText();
			current.close();
		}
		PDPage page = new PDPage(size);
		doc.addPage(page);
		PDPageContentStream content = new PDPageContentStream(doc, page);
		content.beginText();
		content.setFont(PDType1Font.COURIER, FONT_SIZE);
		content.setLeading(LEADING);
		// Text starts at x 36 and y 792 - 36 - 9 = 747, one font height below the top margin.
		content.newLineAtOffset(MARGIN, size.getHeight() - MARGIN - FONT_SIZE);
		return content;
	}

	// the standard Courier font encodes Latin-1 only
	private static String pdfText(String line) {
		StringBuilder sb = new StringBuilder();
		for (char c : StringUtils.defaultString(line).toCharArray()) {
			if (c == '\t') {
				sb.append(' ');
			} else if ((c >= 32 && c < 127) || (c >= 160 && c <= 255)) {
				sb.append(c);
			} else {
				sb.append('?');
			}
		}
		return sb.toString();
	}
}
