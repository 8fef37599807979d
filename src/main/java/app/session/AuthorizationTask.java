/*
 * Deferred call that, when run, logs and passes the stored auth id and hash to setAuthorization on
 * the player that StreamPlayer.getPlayer resolves from the owner.
 */
package app.session;

import app.net.Log;
public final class AuthorizationTask implements Runnable {
    final StreamPlayer owner;
    private final String authId;
    private final String authHash;

    AuthorizationTask(StreamPlayer owner, String authId, String authHash)
    {
        this.owner = owner;
        this.authId = authId;
        this.authHash = authHash;
    }

    @Override
    public final void run()
    {
        Log.logWithLevel("setAuthorization called",15, "stmplw");
        StreamPlayer.getPlayer(owner).setAuthorization(authId,authHash);
    }
}
