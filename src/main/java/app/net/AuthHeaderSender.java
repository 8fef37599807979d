/*
 * Sends an authentication request header for the owning TestHttpClient. run builds the header and
 * logs it with the proxy address when logging is on. It then hands the serialized bytes to a
 * StreamOperation on the owner's pipe, along with the owner's retry callback.
 */
package app.net;

import app.operation.StreamOperation;

public final class AuthHeaderSender implements Runnable
{

    AuthHeaderSender(TestHttpClient httpsession)
    {
        this.owner = httpsession;
    }

    final TestHttpClient owner;

    public final void run()
    {
        HttpRequestHeader header = TestHttpClient.buildRequestFor(owner);
        if(TestHttpClient.isLogEnabled(owner))
        {
            TestHttpClient.logFor(owner, "sendAuthenticatedHeader [" + TestHttpClient.getProxyAddress(owner) + "]\n" + header);
        }
        TestHttpClient.runStep(owner,
                new StreamOperation(TestHttpClient.getPipe(owner),
                        header.serialize()), TestHttpClient.getOnRetry(owner));
    }
}
