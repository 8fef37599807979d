/*
 * Declares a test over a partial payload that may fill a result buffer and throw ChainedException.
 */
package app.net;

import app.core.ChainedException;
import app.core.ChunkBuffer;
import app.core.OctoBuffer;

public interface RequestFilter {

    boolean accept(ChunkBuffer partialPayload, boolean processingFinished,
            OctoBuffer result) 
        throws ChainedException;
}
