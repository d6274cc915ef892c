package lanvomex.reports.builder;

/**
 * Spring bean handed through the publisher to the report builders. The builders lay out their
 * pages themselves, so it holds no settings yet.
 */
public class TemplateFactory {
}
