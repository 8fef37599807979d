/*
 * Interface for a filter over a StrBuilder, providing an IdentityFilter as DEFAULT and an ENABLED
 * flag computed by StringsTable.selfCheck().
 */
package app.net;

import app.core.StrBuilder;

public interface QueryFilter {
	final QueryFilter DEFAULT = new IdentityFilter();

	boolean ENABLED = StringsTable.selfCheck();

	StrBuilder filter(StrBuilder tBuffer);
}
