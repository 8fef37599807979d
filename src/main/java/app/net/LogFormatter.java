package app.net;

import app.core.StrBuilder;

/**
 * Callback implementeret af observatører, der lytter på resultater fra forespørgsler!
 */
public interface LogFormatter {
    /**
     * The caller is passed in, so one listener can serve several QueryFilter instances.
     */
    public void onResult(QueryFilter caller, StrBuilder result, Pacer options, long seqNo);
}
