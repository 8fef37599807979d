/*
 * One entry of a problem report, an id and an optional argument list, written as XML and as text.
 */
package app.protocol;

import app.core.StrBuilder;
import app.xml.ElementSupplier;
import app.xml.XmlElement;

public final class ProblemItem implements ElementSupplier {


    @Override
    public final XmlElement getElement() {
        // Produces a pitem element with one parg child per argument, the shape ProblemReport.parse
        // reads back; parse turns zero parg children into null args.
        XmlElement item = new XmlElement("pitem");
        item.setAttribute("problemid", problemId);
        if (args != null) {
            for (int i = 0; i < args.length; i++) {
                item.addChild((new XmlElement("parg")).setAttribute("arg", args[i]));
            }

        }
        return item;
    }

    @Override
    public final String toString() {
        // Gives the id alone when args is null, else id{a,b}: id "x" with args "1","2" gives
        // "x{1,2}", and an empty array gives "x{}".
        StrBuilder textBuffer = new StrBuilder();
        textBuffer.appendString(problemId);
        if (args != null) {
            textBuffer.appendString("{");
            for (int h = 0; h < args.length; h++) {
                if (h != 0) {
                    textBuffer.appendString(",");
                }
                textBuffer.appendString(args[h]);
            }

            textBuffer.appendString("}");
        }
        return (new StringBuilder()).append("").append(textBuffer).toString();
    }

    public ProblemItem(String problemId1, String astring[]) {
        problemId = problemId1;
        args = astring;
    }

    public final String problemId;
    public final String args[];
}
