/*
 * Factories for the ProblemReport values the protocol code uses. Each one sets a fixed errno, adds
 * items (tags or arguments) and message keys, may add debug text, and may log the finished report.
 * Because withTag puts each new item at the front, tags end up in reverse call order: generic
 * gives retry, protoerr, localerr.
 */
package app.protocol;

import app.core.StrBuilder;
import app.operation.ValueWrapper;

public final class ProblemFactory
{
    /**
     * attach skips this report, so it is never written into outgoing XML.
     */
    public static final ProblemReport DEFAULT = new ProblemReport(307);

    public static ProblemReport generic()
    {
        // log(138) runs after all items and messages are added, so the logged text shows the full
        // report.
        return (new ProblemReport(305)).withTag("localerr").withTag("protoerr").withTag("retry").addMessage("StreamNotAvailable").log(138);
    }

    public static ProblemReport withCode(int code, String message)
    {
        return (new ProblemReport(code)).withDebug(message).addMessage("ConfigurationErrorSiteOwner").addMessage("StreamNotAvailable");
    }

    /**
     * Walks a chain of ValueWrapper objects, binding each into the text followed by a newline,
     * then appends the first non-wrapper value and, if given, the task. For a cause A wrapping B
     * wrapping "x", the text is A's part, newline, B's part, newline, "x".
     */
    public static ProblemReport fromChain(Object cause, Object task)
    {
        StrBuilder textbuffer = new StrBuilder();
        Object chainNode;
        for(chainNode = cause; chainNode instanceof ValueWrapper; chainNode = ((ValueWrapper)chainNode).getValue())
        {
            ValueWrapper vw = (ValueWrapper)chainNode;
            vw.bindTo(textbuffer);
            textbuffer.appendString("\n");
        }

        textbuffer.appendObject(chainNode);
        if(task != null)
            textbuffer.appendString("\ntop-level task is ").appendObject(task);
        // The text serves as the log source at level 5; it does not become the debug text.
        return (new ProblemReport(306)).withTag("localerr").withTag("interr").addMessage("StreamNotAvailable").withLevel(textbuffer, 5);
    }

    public static ProblemReport fromMessage(String message)
    {
        return (new ProblemReport(301)).withTag("localerr").withTag("interr").withDebug(message).addMessage("StreamNotAvailable").log(5);
    }

    public static ProblemReport fromThrowable(Throwable throwable)
    {
        // Same errno 302 as fromError; here the debug text is the throwable's string value.
        return (new ProblemReport(302)).withTag("localerr").withTag("protoerr").withCause(throwable).addMessage("StreamNotAvailable").withLevel(throwable, 138);
    }

    public static ProblemReport fromArgs(String args[])
    {
        // A single "playbyosa" item with the given args; no message and no logging.
        return (new ProblemReport(2402)).withArgs("playbyosa", args);
    }

    public static ProblemReport versionMismatch()
    {
        return (new ProblemReport(2401)).withTag("version").addMessage("StreamNotAvailable");
    }

    public static ProblemReport fromError(String error)
    {
        return (new ProblemReport(302)).withTag("localerr").withTag("protoerr").withDebug(error).addMessage("StreamNotAvailable").log(138);
    }

    public static ProblemReport unknownType(String format)
    {
        // No message keys; log() uses level 15.
        return (new ProblemReport(601)).withArg("unknowntype", format).log();
    }

    public static ProblemReport userStopped()
    {
        return (new ProblemReport(2408)).withTag("userstop").withTag("normal");
    }

    public static ProblemReport connectFailed()
    {
        return (new ProblemReport(2500)).withTag("service").withTag("bind").addMessage("ErrorStartingService").addMessage("StreamNotAvailable").log();
    }

    public static ProblemReport connectFailed(String message)
    {
        return (new ProblemReport(2400)).withTag("connect").withTag("ioerr").withDebug(message).addMessage("UserShouldMakePrironoReady").addMessage("StreamNotAvailable");
    }

    public static ProblemReport serviceFailed()
    {
        return (new ProblemReport(2502)).withTag("service").withTag("conn").addMessage("ErrorStartingService").addMessage("StreamNotAvailable").log();
    }

    public static ProblemReport parseFailed(String errorMessage)
    {
        return (new ProblemReport(2410)).withTag("connect").withTag("parseerr").withDebug(errorMessage).addMessage("ConfigurationErrorSiteOwner").addMessage("StreamNotAvailable");
    }

    public static ProblemReport protocolError(String errorDescription)
    {
        // Differs from protocolFault only in errno (2407 against 2406); neither is logged.
        return (new ProblemReport(2407)).withTag("protoerr").withDebug(errorDescription).addMessage("StreamNotAvailable");
    }

    public static ProblemReport protocolFault(String error)
    {
        return (new ProblemReport(2406)).withTag("protoerr").withDebug(error).addMessage("StreamNotAvailable");
    }

    public static ProblemReport localInternal(String message)
    {
        // log(5) runs before the message is added, so the logged text lacks StreamNotAvailable.
        return (new ProblemReport(2409)).withTag("localerr").withTag("interr").withDebug(message).log(5).addMessage("StreamNotAvailable");
    }

    public static ProblemReport unsupportedArchitecture(String status)
    {
        // The first message key embeds status after "UnsupportedArchitecture:".
        return (new ProblemReport(2501)).withTag("service").withTag("shutdown").addMessage((new StringBuilder()).append("UnsupportedArchitecture:").append(status).toString()).addMessage("StreamNotAvailable").log();
    }
}
