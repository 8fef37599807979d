/*
 * Fetches an XML document through the parallel HTTP request operation and judges each reply in
 * checkResponse. A 200 must carry an XML content type and parse, a 404 yields no document, and
 * other statuses fail with 40104. handleDocument is the subclass hook that scores the parsed
 * document. A 40001 verdict stores it in document, and failureReason keeps a text for the last
 * failure.
 */
package app.operation;

import app.core.ChainedException;
import app.core.StringFormatUtils;
import app.net.AddressSet;
import app.net.HeaderName;
import app.net.HttpRequestHeader;
import app.net.HttpResponse;
import app.net.Log;
import app.net.SocketSystem;
import app.net.UrlLoader;
import app.xml.XmlElement;
import app.xml.XmlParser;

public class XmlRequestOperation extends HttpRequestOperation
{
    public XmlElement document;
    public String failureReason;

    private void logFailure(UrlLoader loader, String message)
    {
        Log.logWithLevel(("XMl server " + (loader.getUrl()) + " failed: " + message), 12, this.logName);
    }

    /**
     * The default accepts any document, including the null passed after a 404.
     */
    protected int handleDocument(UrlLoader loader, XmlElement document)
    {
        return 40001;
    }

    public XmlRequestOperation(SocketSystem system, String logName, AddressSet addresses, HttpRequestHeader requestHeader)
    {
        super(system, logName, addresses, requestHeader);
    }

    @Override
    protected final int checkResponse(UrlLoader loader, HttpResponse response)
    {
        XmlElement result = null;
        int status = response.formatPragmas();

        switch (status )
        {
            case 200:
                String contentType = response.getHeader(HeaderName.contentType);
                String effectiveType = null;
                if (contentType != null)
                {
                    // Parameters are dropped, and the type is trimmed and lowercased. Example:
                    // "Application/Atom+XML; charset=utf-8" becomes "application/atom+xml", which
                    // the suffix test below accepts.
                    int semicolon = contentType.indexOf(';');

                    if (semicolon > 0)
                    {
                        contentType = contentType.substring(0, semicolon);
                    }
                    contentType = contentType.trim();

                    contentType = StringFormatUtils.lowerCase(contentType);
                    contentType = contentType.intern();

                    effectiveType = contentType;
                }

                boolean isXmlContent = false;
                if (effectiveType != null)
                {
                    if (effectiveType.endsWith("/xml") || effectiveType.endsWith("+xml"))
                    {
                        isXmlContent = true;
                    }
                }

                // A missing Content-Type header leaves effectiveType null, which also fails here
                // with "Got content type null".
                if (!(isXmlContent))
                {
                    reportFailure(loader, "Got content type " + effectiveType);
                    return 40104;
                }

                if (loader.isStillRunning())
                {
                    return 40001;
                }
                try
                {
                    result = XmlParser.parse(response);
                }
                catch (ChainedException e)
                {
                    logFailure(loader, (new StringBuilder("Parse exception ")).append(e.getMessage()).toString());
                    this.failureReason = "Got bad XML";

                    return 40104;
                }
                break;
            case 404:
                // A 404 falls through to handleDocument with a null document.
                this.failureReason = response.contentLengthLine();
                break;
            default:
                this.failureReason = response.contentLengthLine();
                logFailure(loader, (new StringBuilder("Got ")).append(status).append(" response").toString());

                return 40104;
        }

        int resultStatus = handleDocument(loader, result);

        // A success verdict without a document becomes 40021, and document is assigned even when
        // it is null.
        if (resultStatus == 40001)
        {
            if (result == null)
            {
                resultStatus = 40021;
            }
            this.document = result;
        }

        return resultStatus;
    }

    /**
     * Overridable hook for content-type failures; the default only logs at level 12.
     */
    protected void reportFailure(UrlLoader loader, String message)
    {
        logFailure(loader, message);
    }

    @Override
    protected final Object transformReason(int code, Object reason)
    {
        Object result = super.transformReason(code, reason);
        // Runs after the base class has transformed the reason: a 40001 result that left document
        // null gets final status 40003 with the text "Got 404 reply".
        if ((code == 40001) && (this.document == null))
        {
            setFinalStatus(40003, "Got 404 reply");
        }
        return result;
    }
}
