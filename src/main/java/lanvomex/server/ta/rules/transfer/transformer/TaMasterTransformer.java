/*
 * Converts a TcaMaster database record into a TaMaster by copying its header fields, replacing
 * null strings with "" and null decimals with zero through the inherited notNull helpers. The
 * effective date range is built from the key's fyt and the record's lyt, and the institution key
 * from three key parts. The rules are then converted by a collection transformer wrapping a
 * TaRuleTransformer that holds the new TaMaster, so every converted rule points back at it. The
 * referenceArticulation flag is passed to that rule transformer.
 */
package lanvomex.server.ta.rules.transfer.transformer;

import lanvomex.server.util.InstitutionKey;
import lanvomex.apis.transfer.TcaMaster;
import lanvomex.apis.transfer.TcaRule;
import lanvomex.server.com.Com;
import lanvomex.server.ta.rules.transfer.TaMaster;
import lanvomex.server.ta.rules.transfer.TaRule;
import lanvomex.server.transform.CollectionTransformer;
import lanvomex.server.transform.CollectionTransformerImp;
import lanvomex.server.transform.Transformer;
import lanvomex.server.yearterm.EffectiveDateRange;

/**
 * @see TcaMaster
 */
public class TaMasterTransformer extends TaTransformer implements
		Transformer<TaMaster, TcaMaster> {
	
	/**
	 * Passed to each TaRuleTransformer. When true, rules get reference target courses instead of
	 * ordinary ones.
	 */
	private boolean referenceArticulation = false;

	public TaMasterTransformer(Com com, boolean referenceArticulation) {
		super(com);
		this.referenceArticulation = referenceArticulation;
	}

	/**
	 * @see lanvomex.server.transform.Transformer#transform(java.lang.Object)
	 */
	@Override
	public TaMaster transform(TcaMaster master) {
		// map the db TaMaster
		TaMaster ta = new TaMaster();
		ta.setDinstcd(notNull(master.getDinstcd()));
		ta.setDinstid(notNull(master.getDinstid()));
		ta.setDpmask(notNull(master.getComp_id().getDpmask()));
		ta.setEffectiveDate(EffectiveDateRange.getInstance(master.getComp_id().getFyt(),
				master.getLyt(), com));
		ta.setIname(notNull(master.getIname()));
		ta.setInstKey(new InstitutionKey(
				notNull(master.getComp_id().getInstidq()),
				notNull(master.getComp_id().getInstid()),
				notNull(master.getComp_id().getInstcd())));
		ta.setSourceCd(notNull(master.getComp_id().getSourceCd()));
		ta.setSourceId(notNull(master.getComp_id().getSourceId()));
		ta.setUnivDpmask(notNull(master.getUnivDpmask()));
		// Unlike the other string fields, tastatus is copied without notNull, so it can stay null.
		ta.setTastatus(master.getTastatus());

		// map the db TaMaster's TcaRules
		CollectionTransformer<TaRule, TcaRule> ruleXformer 
			= new CollectionTransformerImp<TaRule, TcaRule>(new TaRuleTransformer(com, ta, referenceArticulation));
		// The rule transformer is created after ta exists, so each rule's setTaMaster receives
		// this same instance.
		ta.setTaRules(ruleXformer.transformCollection(master.getTcaRules()));

		return ta;

	}

}
