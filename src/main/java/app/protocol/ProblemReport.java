/*
 * A problem description that can travel in XML: an errno, a list of ProblemItem tags, message
 * keys, optional debug text and an optional attached node. ProblemFactory builds reports through
 * the package-private mutators, parse reads one from a "problem" child, and attach writes one out.
 * A parsed report keeps its source node in parsed, and attach copies that node as it is until a
 * mutator clears it. fromMessage and fromStream recover a report carried as the payload of a
 * shutdown reason or task host.
 */
package app.protocol;

import app.collections.ElementIterator;
import app.collections.ObjectCollection;
import app.collections.RingDeque;
import app.core.ArrayUtil;
import app.core.ChainedException;
import app.core.ConfigParser;
import app.core.StringFormatUtils;
import app.core.StrBuilder;
import app.net.Log;
import app.operation.ShutdownReason;
import app.operation.CodedReason;
import app.operation.ShutdownReasons;
import app.operation.TaskHost;
import app.xml.XmlElement;
import app.xml.XmlEscape;
import app.xml.XmlNode;

public final class ProblemReport implements CodedReason {

    ProblemReport(int code) {
        items = new RingDeque();
        messages = new RingDeque();
        errno = code;
    }

    /**
     * Used only by parse; it stores the given queues as they are and remembers the source node.
     */
    private ProblemReport(int errCode, RingDeque pitems, RingDeque messages1, String debugtext, XmlNode node) {
        items = pitems;
        errno = errCode;
        messages = messages1;
        debug = debugtext;
        parsed = node;
    }

    public static ProblemReport fromMessage(ShutdownReason shutdownreason) {
        Object obj = ShutdownReasons.unwrap(shutdownreason.payload());
        return obj instanceof ProblemReport ? (ProblemReport) obj : null;
    }

    public static ProblemReport fromStream(TaskHost taskHost, boolean createIfMissing) {
        Object obj = ShutdownReasons.unwrap(taskHost.payload());
        // With createIfMissing true and no report in the payload, a report is built from the
        // payload chain and the context's current runnable.
        return obj instanceof ProblemReport ? (ProblemReport) obj : !createIfMissing ? null : ProblemFactory.fromChain(taskHost.payload(), taskHost.getContext().currentRunnable());
    }

    public static ProblemReport parse(XmlElement xmlelement, boolean createIfMissing) {
        XmlNode xmlnode = xmlelement.findChild("problem");
        // No problem child gives a generic report or null, depending on createIfMissing.
        if (xmlnode == null) {
            return createIfMissing ? ProblemFactory.generic() : null;
        }
        ProblemReport problemreport;
        try {
            xmlnode.expectName("problem");
            String debugtext = xmlnode.getAttribute("debug", (String) null);
            // errno is 0 when the attribute is absent, and attach then omits it.
            int parsedErrno = ConfigParser.getIntIfPresent(xmlnode, "errno", 0);
            RingDeque parsedItems = new RingDeque();
            ElementIterator parseIter = xmlnode.childrenNamed("pitem").mapIterator();
            while (parseIter.hasNext()) {
                XmlNode pitemNode = (XmlNode) parseIter.next();
                pitemNode.expectName("pitem");
                ObjectCollection parglist = pitemNode.childrenNamed("parg");
                String aparg[] = null;
                // A pitem without parg children keeps null args, which is what ProblemItem writes
                // when args is null.
                if (!parglist.isEmpty()) {
                    aparg = new String[parglist.size()];
                    ElementIterator argIter = parglist.iterator();
                    for (int k = 0; k < aparg.length; k++) {
                        aparg[k] = ((XmlNode) argIter.next()).getAttributeValue("arg");
                    }

                }
                parsedItems.add(new ProblemItem(pitemNode.getAttributeValue("problemid"), aparg));
            }

            RingDeque messagesQueue = new RingDeque();
            String messagesAttr = xmlnode.getAttribute("msgs", (String) null);
            if (messagesAttr != null) {
                // msgs is a comma-joined list, so a message key containing a comma comes back as
                // two keys after attach and parse.
                String messagesTokens[] = StringFormatUtils.split(messagesAttr, ',', false);
                messagesQueue.appendArray(messagesTokens);
            }
            ProblemReport result = new ProblemReport(parsedErrno, parsedItems, messagesQueue, debugtext, xmlnode);
            XmlNode optionalAttachedNode = xmlnode.optionalChild("attached");
            if (optionalAttachedNode != null) {
                // Only the single child of attached is kept; attach wraps it in a new attached
                // element again.
                result.attached = optionalAttachedNode.onlyChild();
            }
            problemreport = result;
        } catch (ChainedException ap1) {
            // A ChainedException while reading becomes a logged fromError report carrying the
            // exception text, so parse returns a report instead of throwing.
            problemreport = ProblemFactory.fromError((new StringBuilder()).append(ap1).toString());
        }
        return problemreport;
    }

    public static void attach(XmlElement xmlelement, ProblemReport problemreport) {
        // Null and the DEFAULT instance add nothing to the element.
        if (problemreport == null || problemreport == ProblemFactory.DEFAULT) {
            return;
        }
        XmlElement publicReport;
        // An unmodified parsed report is copied from its source node rather than rebuilt from the
        // fields.
        if (problemreport.parsed != null) {
            publicReport = XmlElement.copyNode(problemreport.parsed);
        } else {
            publicReport = new XmlElement("problem");
            if (problemreport.debug != null) {
                publicReport.setAttribute("debug", problemreport.debug);
            }
            if (problemreport.errno != 0) {
                publicReport.setAttribute("errno", (new StringBuilder()).append("").append(problemreport.errno).toString());
            }
            if (!problemreport.messages.isEmpty()) {
                publicReport.setAttribute("msgs", problemreport.joinMessages());
            }
            publicReport.setChildren(XmlEscape.toNodeList(problemreport.items));
            if (problemreport.attached != null) {
                publicReport.addChild((new XmlElement("attached")).addChild(problemreport.attached));
            }
        }
        xmlelement.addChild(publicReport);
    }

    /**
     * Called by every mutator that changes items, messages or debug, so attach rebuilds the XML from the
     * current fields.
     */
    private void clearParsed() {
        if (parsed != null) {
            // Logs at level 5 only when a parsed report is actually changed.
            Log.logWithLevel("Parsed problem modified", 5, "problem");
            parsed = null;
        }
    }

    private String joinMessages() {
        StrBuilder textBuffer = new StrBuilder();
        // Joins with commas and no spaces; keys A and B give "A,B".
        for (int h = 0; h < messages.size(); h++) {
            if (h != 0) {
                textBuffer.appendString(",");
            }
            textBuffer.appendObject(messages.get(h));
        }

        return (new StringBuilder()).append("").append(textBuffer).toString();
    }

    /**
     * Logs the report at the given level; the report is returned unchanged.
     */
    final ProblemReport log(int level) {
        Log.logWithLevel((new StringBuilder()).append("Constructed problem ").append(this).toString(), level, "problem");
        return this;
    }

    final ProblemReport withLevel(Object obj, int level) {
        Log.logWithSource(obj, (new StringBuilder()).append("Constructed problem ").append(this).toString(), level, "problem");
        return this;
    }

    final ProblemReport withTag(String s) {
        // Each new item goes to the front, so the most recently added tag comes first in XML, in
        // toString and in findItem's search.
        items.addFirst(new ProblemItem(s, null));
        clearParsed();
        return this;
    }

    final ProblemReport withArg(String s, String s1) {
        items.addFirst(new ProblemItem(s, new String[]{
            s1
        }));
        clearParsed();
        return this;
    }

    final ProblemReport withArgs(String s, String as[]) {
        items.addFirst(new ProblemItem(s, as));
        clearParsed();
        return this;
    }

    final ProblemReport withCause(Throwable throwable) {
        // An existing debug text is replaced, and the old one is logged at level 10.
        if (debug != null) {
            Log.logWithLevel((new StringBuilder()).append("Debug message ").append(debug).append(" replaced with ").append(throwable).toString(), 10, "problem");
        }
        debug = String.valueOf(throwable);
        clearParsed();
        return this;
    }

    public final String[] getArgs() {
        // Returns the message keys, not the items' arguments.
        return ArrayUtil.toStringArray(messages);
    }

    final ProblemReport log() {
        // The default log level is 15.
        return log(15);
    }

    final ProblemReport addMessage(String message) {
        messages.add(message);
        clearParsed();
        return this;
    }

    final ProblemReport withDebug(String debugtext) {
        if (debug != null) {
            Log.logWithLevel((new StringBuilder()).append("Debug message ").append(debug).append(" replaced with ").append(debugtext).toString(), 10, "problem");
        }
        debug = debugtext;
        clearParsed();
        return this;
    }

    public final ProblemItem findItem(String report) {
        // Returns the first item whose id equals the given string, in list order, or null when
        // none does.
        ElementIterator problemItemIterator = items.mapIterator();
        do {
            if (!problemItemIterator.hasNext()) {
                break;
            }
            ProblemItem problemItem = (ProblemItem) problemItemIterator.next();
            if (problemItem.problemId.equals(report)) {
                return problemItem;
            }
        } while (true);
        return null;
    }

    public final boolean hasItem(String s) {
        return findItem(s) != null;
    }

    @Override
    public final String toString() {
        // The text form is "debug: " when debug is set, then the items, then "(errno)" when errno
        // is non-zero, then the messages.
        StrBuilder textBuffer = new StrBuilder();
        if (debug != null) {
            textBuffer.appendString((new StringBuilder()).append(debug).append(": ").toString());
        }
        textBuffer.appendString(StringFormatUtils.formatList(items));
        if (errno != 0) {
            textBuffer.appendString((new StringBuilder()).append("(").append(errno).append(")").toString());
        }
        textBuffer.appendString(StringFormatUtils.formatList(messages));
        return (new StringBuilder()).append("").append(textBuffer).toString();
    }

    @Override
    public final int getCode() {
        // The code is 40029 for every report, whatever its errno.
        return 40029;
    }

    @Override
    public final Object getPayload() {
        return this;
    }

    /**
     * Set only by parse; attach writes it back when it rebuilds the element.
     */
    private XmlNode attached;
    final RingDeque items;
    final RingDeque messages;
    public final int errno;
    String debug;
    /**
     * Source node of a parsed report; clearParsed drops it on any change.
     */
    XmlNode parsed;
}
