/*
 * A GPA dropper that relies on every AbstractGpaDropper default without change.
 */
package lanvomex.server.rules.repeat.rule.duplctl.impl;

import lanvomex.server.rules.repeat.rule.duplctl.GpaDropper;

public class StandardGpaDropper extends AbstractGpaDropper implements GpaDropper {
}
