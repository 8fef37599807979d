/*
 * Turns characters from a string, bytes, a char source or an HTTP message body into a tree of
 * XmlElement nodes by recursive descent. parseContent reads one nesting level into an XmlBuilder
 * and calls itself for each child element, inspecting current and consuming with advance, with
 * U+FFFE marking end of input. Entity references and include directives spawn child parsers that
 * share the entities map and link back through outer, so replacement text and included files are
 * parsed into the same builder. parseDocument seeds the built-in entities first and accepts
 * exactly one top-level node.
 */
package app.xml;

import app.net.Assert;
import app.net.HttpHeader;
import app.core.ChainedException;
import app.core.CharDecoder;
import app.core.CharReader;
import app.core.CharSource;
import app.core.FileUtil;
import app.core.LevelPath;
import app.core.OctoBuffer;
import app.core.ParseFailure;
import app.core.PathRef;
import app.core.StreamUtil;
import app.core.StringCharSource;
import app.core.StringFormatUtils;
import app.core.StrBuilder;
import app.core.TextSource;
import app.core.TrackingReader;
import app.collections.ArrayMap;
import app.collections.ElementIterator;
import app.collections.ObjectHashMap;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * Parses an XML file.
 * Supports CDATA sections, numeric and entity references, and inclusion by {@literal <?include path?>}.
 */
public final class XmlParser extends TrackingReader {
    /**
     * Source labels for HTTP bodies, chosen in parse(HttpHeader) by whether the header is a
     * request.
     */
    private static final LevelPath
        requestBodySource = new LevelPath("request body"),
        responseBodySource = new LevelPath("response body");
    /**
     * Source label for documents parsed without a location, used by the String and CharSource
     * overloads.
     */
    public static final LevelPath unspecifiedStream = new LevelPath("Unspecified XML stream");

    /**
     * When relaxed is set, attributes may omit =value (they get "") and a mismatched end tag
     * closes open elements instead of failing; htmlMode drives the hasContent marking of
     * text-bearing HTML elements.
     */
    private boolean relaxed, htmlMode;
    /**
     * When set, comments become "!--" elements with a "text" attribute; otherwise their text is
     * discarded.
     */
    private boolean keepComments;

    /** The directory containing the parsed file, or null if unknown. */
    private File baseDirectory;
    /**
     * Name of the innermost element left open by relaxed recovery; cleared whenever an end tag or
     * end of input is read, and reported by parseRoot if a stray end tag reaches the top.
     */
    private String pendingEndTag;
    
    /**
     * Maps entity names to a Character (built-in), a String (internal replacement text) or an
     * ExternalId; child parsers hold this same map, so declarations are visible to all of them.
     */
    private ObjectHashMap entities;
    /** The parser this one was created from, or null for a document parser. */
    private XmlParser outer;
    /** The replacement text this parser is expanding, or null. */
    private String expanding;

    /**
     * Builds a parser for replacement text or an included file; it starts at the parent's location
     * and links back through outer so expandEntity can see the whole chain of open expansions.
     */
    private XmlParser(XmlParser parent, CharReader chars) throws ChainedException {
        this(parent.location, chars);
        entities = parent.entities;
        outer = parent;
    }

    /**
     * Walks outer upward and rejects the text if any parser in the chain is already expanding it;
     * e.g. an entity e with text "x&e;" expands once, then the inner &e; finds "x&e;" in the chain
     * and fails.
     */
    private XmlParser expandEntity(String ent) throws ChainedException {
        for (XmlParser p = this; p != null; p = p.outer) {
            if (ent.equals(p.expanding)) {
                throw new ChainedException(location, "Recursive entity reference");
            }
        }
        XmlParser child = new XmlParser(this, new StringCharSource(ent));
        child.expanding = ent;
        return child;
    }

    /**
     * Passes the tracked location to setSource so baseDirectory follows it; for a file source that
     * is the file's directory.
     */
    private XmlParser(PathRef bytes, CharReader source) throws ChainedException {
        super(bytes, source);
        setSource(location);
    }

    /**
     * Labels the decoded body as a request or response body so error positions say which one
     * failed.
     */
    public static XmlElement parse(HttpHeader hdr) throws ChainedException {
        return parseDocument(hdr.isRequest() ? requestBodySource : responseBodySource, hdr.getDecodedBody());
    }

    /** Parses a complete document and returns its single top-level node. */
    private static XmlElement parseDocument(PathRef bytes, CharReader chars) throws ChainedException {
        XmlParser p = new XmlParser(bytes, chars);
        ParseResult r = new ParseResult();
        XmlBuilder toPopulate = new XmlBuilder(p);
        // A freshly built parser has no entity map yet; the five built-in names are copied in
        // before parsing.
        if (p.entities == null) {
            p.entities = new ObjectHashMap(XmlEntities.entitiesByName.size());
        }
        p.entities.putAll(XmlEntities.entitiesByName);
        p.parseRoot(r, toPopulate);
        r.root = toPopulate.getNodes();
        // Exactly one top-level node is accepted; otherwise the error points at the first node
        // when it carries a source position, else at the parser's location.
        if (r.root.size() != 1) {
            TextSource pos = p.location;
            if (r.root.size() > 0 && r.root.get(0) instanceof TextSource) {
                pos = (TextSource) r.root.get(0);
            }
            throw new ChainedException(pos, "XML file has " + r.root.size() + " elements");
        }
        return (XmlElement) r.root.get(0);
    }

    public static XmlElement parse(PathRef loc, String s) throws ChainedException { return parseDocument(loc, new StringCharSource(s)); }

    public static XmlElement parse(CharSource src) throws ChainedException { return parseDocument(unspecifiedStream, CharDecoder.createDecoder(src)); }

    public static XmlElement parse(String s) throws ChainedException { return parseDocument(unspecifiedStream, new StringCharSource(s)); }

    /**
     * Raw bytes go through the CharSource overload, which builds a decoder for them.
     */
    public static XmlElement parse(byte[] s) throws ChainedException { return parse(new OctoBuffer(s)); }

    // Reads a quoted or unquoted value, skipping whitespace before and after it
    private String readAttributeValue(int fullEncoding) throws ChainedException {
        // Whitespace, '#' line comments and <!-- --> comments are all skipped before the value.
        skipWhitespace(true);
        
        String endDelim;
        PathRef start = location;
        
        switch (current) {
        case '\'':
            endDelim = "'";
            advance();
            break;
            
        case '"':
            endDelim = "\"";
            advance();
            break;
            
        // A '>' where a value should start is an error, as in <a b=>.
        case '>':
            advance();
            throw new ChainedException(this, "String expected");
            
        default:
            // An unquoted value ends at whitespace, a quote, '=', '<' or '>'.
            endDelim = " \"'=\t\r\n<>";
            break;
        }
        
        StrBuilder result = new StrBuilder();
        readUntil(fullEncoding, endDelim, result);

        // Skip the closing quote, unless the value was unquoted
        if (endDelim != " \"'=\t\r\n<>") {
            // Reached only for a quoted value: the identity test above holds because both uses of
            // the same literal are one interned instance. Input ending before the closing quote is
            // reported from the value's start.
            checkNotEof(start, new StringBuilder(String.valueOf(endDelim)).append("-delimited string").toString());
            advance();
        }
        skipWhitespace(true);
        return result.toString();
    }

    /**
     * Parses nodes into <i>pos</i> until an end tag or EOF.
     * @return the name of the end tag that stopped parsing ("" for an empty end tag), or null at EOF
     */
    private String parseContent(ParseResult doc, XmlBuilder pos) throws ChainedException {
        // Each pass handles one construct starting at current; the loop exits only by returning an
        // end-tag name, or null at end of input.
        for (;;) {
            switch (current) {
            case '\t':
            case '\n':
            case '\r':
            case ' ':
                // Whitespace goes through appendChar rather than beginText, one character per
                // pass.
                pos.appendChar(advance());
                break;

            case '&':
                advance();
                if (current == '#') {
                    pos.beginText(location).appendCodePointUtf16(readCharRef());
                } else {
                    // readEntityRef fails on unknown names, so ent is never null here; built-ins
                    // map to Character and internal declarations to String.
                    Object ent = readEntityRef();
                    if (ent instanceof Character) {
                        pos.beginText(location).pushChar(((Character) ent).charValue());
                    } else if (ent instanceof String) {
                        // Parse the entity's replacement text in place
                        expandEntity((String) ent).parseRoot(null, pos);
                    } else {
                        // An ExternalId entity is treated as an include of its SYSTEM id, resolved
                        // against baseDirectory.
                        includeFile(((ExternalId) ent).systemId, pos);
                    }
                }
                break;
            
            case '<':
                advance();
                // Positions for the new node are taken just after '<'.
                PathRef startElement = location;
                String child, endTag;
                switch (current) {
                // End tag: returns its name, or "" for </>, which closes any element; the '>' is
                // left for the caller to consume.
                case '/':
                    advance();
                    if (current != '>') {
                        endTag = readName();
                    } else {
                        endTag = "";
                    }
                    // Any earlier relaxed-recovery name is stale once a real end tag is read.
                    pendingEndTag = null;
                    return endTag;
                
                case '?':
                    advance();
                    String directive = readName();
                    // Declaration attributes go into the ParseResult at document level and into a
                    // discarded map inside entity text or included files.
                    if (directive.equals("xml")) {
                        ObjectHashMap attributes;
                        if (doc != null) {
                            attributes = doc.declarationAttributes;
                        } else {
                            attributes = new ObjectHashMap(8);
                        }
                        readAttributes(attributes);
                        expect("<?xml...", '?');
                        // Replace the reader with one for the declared encoding:
                        if (input.isMalformed()) {
                            Object enc = attributes.transform("encoding");
                            if (enc instanceof String) {
                                try {
                                    CharReader fromXml = input.withCharset((String) enc);
                                    if (fromXml != null) {
                                        input = fromXml;
                                    }
                                } catch (UnsupportedEncodingException ignored) {}
                            }
                        }
                        expect("<?xml...?", '>');
                    } else {
                        // Other processing instructions are read raw up to "?>", failing from the
                        // '<' position if input ends first.
                        StrBuilder piData = new StrBuilder();
                        for (;;) {
                            char next = advance();
                            if (next == '?' && current == '>') {
                                advance();
                                break;
                            }
                            checkNotEof(startElement, "Processing instruction");
                            piData.pushChar(next);
                        }
                        String text = piData.trim().toString();
                        // <?include path?> splices the file's nodes in place; any other target
                        // becomes an element named '?' plus the target, e.g. "?style", with the
                        // untrimmed data in its "data" attribute.
                        if (directive.equals("include")) {
                            includeFile(text, pos);
                        } else {
                            ObjectHashMap attrs = new ObjectHashMap(1);
                            attrs.put("data", piData.toString());
                            pos.addElement(new XmlElement('?' + directive, attrs, null, startElement));
                        }
                    }
                    break;
                
                case '!':
                    advance();
                    switch (current) {
                    case '-':
                        // skipComment consumes the rest of <!--...-->; it returns null unless
                        // keepComments is set, and then nothing is added.
                        String comText = skipComment(startElement);
                        if (comText != null) {
                            ArrayMap attrs = new ArrayMap(1);
                            attrs.put("text", comText);
                            pos.addElement(new XmlElement("!--", attrs, startElement));
                        }
                        break;
                    
                    case '[':
                        advance();
                        directive = readName();
                        // Among <![...[ forms only CDATA sections are accepted.
                        if (!directive.equals("CDATA")) {
                            throw new ChainedException(startElement, "<![" + directive + "[...]]> sections are not supported");
                        }
                        expect("<![CDATA", '[');
                        PathRef cdataStart = location;
                        StrBuilder text = new StrBuilder();
                        // Chars are copied verbatim until "]]>". On "]]" any further ']' chars are
                        // kept, and if '>' does not follow, both held-back ']' are put back; e.g.
                        // "a]]]>" yields "a]" and "a]]x" keeps "a]]x".
                        for (;;) {
                            char next = advance();
                            if (next == ']' && current == ']') {
                                advance();
                                while (']' == current) {
                                    text.pushChar(advance());
                                }
                                if (current == '>') {
                                    advance();
                                    break;
                                }
                                text.pushChar(']');
                            }
                            text.pushChar(next);
                            checkNotEof(startElement, "CDATA");
                        }
                        // The section becomes its own text node, positioned at the char after the
                        // opening '['.
                        pos.addElement(new XmlText(cdataStart, text.toString()));
                        break;
                    
                    default:
                        directive = readName();
                        
                        // doc is null inside elements, entity text and included files, so DOCTYPE
                        // is accepted only at the top level of the document itself.
                        if (doc == null)
                            throw new ChainedException(startElement, "<!"+directive+"...> not allowed inside element");
                        if (!directive.equals("DOCTYPE"))
                            throw new ChainedException(location, "<!"+directive+"...> cannot be parsed");
                        doc.doctypeName = readName();
                        // An external identifier is required unless '[' follows the name directly;
                        // the bracketed internal subset is optional after it.
                        if (current != '[') {
                            doc.doctypeExternalId = readExternalId();
                        }
                        if (current == '[') {
                            advance();
                            // Declarations in the subset enter the shared entity map before the
                            // document body is parsed.
                            parseDtdFragment(location);
                            expect("internal DTD fragment", ']');
                        }
                        expect("<!DOCTYPE...", '>');
                        break;
                    }
                    break;
                    
                default:
                    String name = readName();
                    XmlBuilder childPos = new XmlBuilder(this);
                    // The child starts with the parent's hasContent flag; in htmlMode, while the
                    // parent is unmarked, the name is lowercased and interned so == against the
                    // literals below works.
                    childPos.hasContent = pos.hasContent;
                    if (htmlMode && !pos.hasContent) {
                        String lower = StringFormatUtils.lowerCase(name).intern();
                        // Block elements that hold text
                        boolean isContent = (lower == "p") | (lower == "pre") | (lower == "h1") | (lower == "h2") | (lower == "h3") | (lower == "h4") | (lower == "h5") | (lower == "h6") | (lower == "address") | (lower == "legend") | (lower == "fieldset");
                        // Block elements mark only the new child, while the inline ones below mark
                        // the parent too; e.g. <div><span> marks both, <div><p> marks only the p.
                        if (isContent) {
                            childPos.hasContent = true;
                        } else {
                            // Inline elements
                            isContent |= (lower == "tt") | (lower == "i") | (lower == "b") | (lower == "big") | (lower == "small") | (lower == "em") | (lower == "strong") | (lower == "dfn") | (lower == "code") | (lower == "samp") | (lower == "kbd") | (lower == "var") | (lower == "cite") | (lower == "abbr") | (lower == "acronym") | (lower == "q") | (lower == "sub") | (lower == "sup") | (lower == "span") | (lower == "bdo") | (lower == "a") | (lower == "object") | (lower == "script") | (lower == "map") | (lower == "textarea") | (lower == "label") | (lower == "button") | (lower == "img") | (lower == "br") | (lower == "input") | (lower == "param");
                            if (isContent) {
                                childPos.hasContent = true;
                                pos.hasContent = true;
                            }
                        }
                    }
                    // Attributes are read before choosing between "/>" and ">"; readAttributes
                    // stops at the first char that cannot start a name.
                    ObjectHashMap atts = new ObjectHashMap(8);
                    readAttributes(atts);
    
                    if (current == '/') {
                        advance();
                        expect("<" + name + ".../", '>');
                    } else {
                        expect("<" + name + "...", '>');
                        // Children are parsed recursively with no ParseResult; the returned
                        // end-tag name is interned, so == compares it with name and with "".
                        child = parseContent(null, childPos);
                        if (child != name && child != "") {
                            // Relaxed recovery: for <a><b></a>, b's handler adds a childless "-b"
                            // element to a, moves b's parsed nodes up beside it, records b as
                            // pendingEndTag, and hands "a" up so a's handler matches it.
                            if (relaxed) {
                                pos.addElement(new XmlElement("-"+name, atts, null, startElement));
                                pos.appendFrom(childPos);
                                if (pendingEndTag == null) {
                                    pendingEndTag = name;
                                }
                                return child;
                            }
                            // In strict mode a null result means input ended inside the element.
                            if (child == null) {
                                throw new ChainedException(location, "EOF with missing </" + name + ">");
                            }
                            throw new ChainedException(location, "Expected </" + name + ">, not </" + child + ">");
                        }
                        // Consumes the '>' that the end-tag branch left unread.
                        expect("</" + child, '>');
                    }
                    // Self-closing and closed elements alike are added with their attributes and
                    // the nodes gathered in childPos.
                    pos.addElement(new XmlElement(name, atts, childPos.getNodes(), startElement));
                    break;
                }
                break;
            
            // U+FFFE marks end of input; null tells the caller no end tag was found.
            case '\ufffe':
                pendingEndTag = null;
                return null;
                
            default:
                // Text runs until '<', '&' or end of input, taking whitespace along once started;
                // the first char is consumed unconditionally, so each pass makes progress.
                StrBuilder text = pos.beginText(location);
                for (;;) {
                    text.pushChar(advance());
                    if (current == '<' || current == '&' || current == '\ufffe') {
                        break;
                    }
                }
            }
        }
    }


    /**
     * Copies chars into result until current is one of terminators or end of input; null
     * terminators reads to end of input. fullEncoding picks the mode: 10 copies raw, 11 (attribute
     * values) expands character and entity references, turns tab, CR and LF into spaces and
     * rejects '<', and 12 (entity values) expands only character references, keeping other '&'
     * text as written.
     */
    private void readUntil(int fullEncoding, String terminators, StrBuilder result) throws ChainedException {
        for (;;) {
            if (terminators != null && terminators.indexOf(current) != -1 || current == '\ufffe') {
                return;
            }
            char next = advance();
            // &#x123; &#123;
            if (next == '&' && fullEncoding != 10) {
                if (current == '#') {
                    result.appendCodePointUtf16(readCharRef());
                    continue;
                }
                if (fullEncoding == 12) {
                    result.pushChar('&');
                    continue;
                }
                if (fullEncoding != 11) {
                    Assert.assertThat(false, "exampleco.util.xml.XmlParser.java(XmlParser.java:406)");
                }
                Object ent = readEntityRef();
                if (ent instanceof Character) {
                    result.pushChar(normalizeChar(((Character) ent).charValue()));
                    continue;
                } else if (ent instanceof String) {
                    // Internal entity text is read to its end in the same mode, appending into
                    // this result; e.g. with e declared as "x y", a="&e;!" gives "x y!".
                    expandEntity((String) ent).readUntil(fullEncoding, null, result);
                } else {
                    throw new ChainedException(location, "External entities not allowed in attributes");
                }
            } else if (fullEncoding == 11) {
                if (next == '<') {
                    throw new ChainedException(this, "< must be escaped as &lt; in attribute strings");
                }
                result.pushChar(normalizeChar(next));
            } else {
                result.pushChar(next);
            }
        }
    }

    /**
     * Reads name=value pairs until current cannot start a name, such as '/', '>' or '?'; readName
     * skips whitespace after a name, so spaces around '=' are allowed.
     */
    private void readAttributes(ObjectHashMap dest) throws ChainedException {
        while (isNameStart(current)) {
            String attName = readName().intern();
            String attVal;
            if (!relaxed || current == '=') {
                expect(attName, '=');
                attVal = readAttributeValue(11);
            } else {
                attVal = "";
            }
                
            // A repeated attribute is detected only after its value has been read, so the error
            // position is past that value.
            if (dest.contains(attName)) {
                throw new ChainedException(location, "\n" + attName + " attribute multiply defined");
            }
            dest.put(attName, attVal);
        }
    }

    /**
     * When the location has no file, baseDirectory keeps its value, which is null on a new parser,
     * and includes are then refused; a file with no parent path resolves against
     * FileUtil.currentDir.
     */
    private void setSource(PathRef pos) {
        location = pos;
        File f = pos.getFile();
        if (f != null) {
            baseDirectory = f.getParentFile();
            if (baseDirectory == null) {
                baseDirectory = FileUtil.currentDir;
            }
        }
    }

    /**
     * Consumes exactly one char, whatever it is, and fails if it is not c; e.g. the message reads
     * "Expected '>' after <a...".
     */
    private void expect(String attXmlContext, char c) throws ChainedException {
        char actual = advance();
        if (actual != c) {
            throw new ChainedException(this, "Expected " + "'" + c + "' after " + attXmlContext);
        }
    }

    // Parses a file relative to the base directory and adds its nodes to dest
    private void includeFile(String includeMe, XmlBuilder dest) throws ChainedException {
        // Without a file-based location there is no directory to resolve the path against.
        if (baseDirectory == null) {
            throw new ChainedException(location, "Included files are not supported in non-file-based XML");
        }
        String trimmedPath = includeMe.trim();
        try {
            File file = new File(baseDirectory, trimmedPath);
            // The file is read with a limit of 10*1024*1024 = 10,485,760 bytes passed to
            // StreamUtil.readFile.
            OctoBuffer bytes = StreamUtil.readFile(file, 10*1024*1024);
            CharReader fc = CharDecoder.createDecoder(bytes);
            // The included parser shares the entity map and outer chain, and setSource points it
            // at the file so includes nested in it resolve from its own directory.
            XmlParser rdr = new XmlParser(this, fc);
            rdr.setSource(new LevelPath(file));
            XmlBuilder pos = new XmlBuilder(this);
            // Parsed into a fresh builder with no ParseResult, so DOCTYPE is rejected inside; the
            // nodes are then moved one by one into dest.
            rdr.parseRoot(null, pos);
            for (ElementIterator it = pos.getNodes().mapIterator(); it.hasNext();) {
                dest.addElement((XmlElement) it.next());
            }
        } catch (IOException e) {
            // I/O failures are reported at the include's position.
            throw new ParseFailure(location, e);
        }
    }

    /**
     * Skips blanks, '#'-to-end-of-line comments and, when eatComments is set, <!--...--> comments;
     * any other '<' then fails because "<!" is required. The DTD reader passes false so the '<' of
     * a declaration stays in place.
     */
    private void skipWhitespace(boolean eatComments) throws ChainedException {
        for (;;)
        switch (current) {
        case ' ':
        case '\t':
        case '\n':
        case '\r':
            advance();
            break;

        case '#':
            // The newline itself is left for the next pass.
            while (current != '\n' && current != '\ufffe') {
                advance();
            }
            break;
            
        case '<':
            if (!eatComments) {
                return;
            }
            advance();
            expect("<...<", '!');
            PathRef commentStart = location;
            skipComment(commentStart);
            break;

        default:
            return;
        }
    }

    /**
     * Name starts are any letter, '_' or ':'; digits, '-' and '.' may only continue a name.
     */
    private static boolean isNameStart(char c) {
        return Character.isLetter(c) || (c == '_') || (c == ':');
    }

    /**
     * Attribute-value normalization: tab, CR and LF each become one space, so a CRLF pair gives
     * two spaces.
     */
    private static char normalizeChar(char c) {
        if (c == '\r' || c == '\n' || c == '\t') {
            c = ' ';
        }
        return c;
    }

    /**
     * Reads an XML name.
     * Leaves the position after any subsequent whitespace.
     */
    private String readName() throws ChainedException {
        char first = advance();
        if (!isNameStart(first)) {
            throw new ChainedException(this, "An XML name was expected here");
        }
        StrBuilder name = new StrBuilder();
        name.pushChar(first);
        for (;;) {
            char next = current;
            // Continuation is decided by Unicode category: letters, marks, digits and letter
            // numbers, plus exactly '-', '_', ':' and '.'; e.g. "x-1.y" reads whole, while "a/"
            // stops before '/'.
            int type = Character.getType(next);
            // Letters, marks, digits and '-', '_', ':', '.' continue a name
            boolean endOfName = true;
            switch (type) {
            case Character.UPPERCASE_LETTER:
            case Character.LOWERCASE_LETTER:
            case Character.TITLECASE_LETTER:
            case Character.MODIFIER_LETTER:
            case Character.OTHER_LETTER:
            case Character.NON_SPACING_MARK:
            case Character.ENCLOSING_MARK:
            case Character.COMBINING_SPACING_MARK:
            case Character.DECIMAL_DIGIT_NUMBER:
            case Character.LETTER_NUMBER:
                endOfName = false;
                break;
            case Character.DASH_PUNCTUATION:
                endOfName = !(next == '-');
                break;
            case Character.CONNECTOR_PUNCTUATION:
                endOfName = !(next == '_');
                break;
            case Character.OTHER_PUNCTUATION:
                endOfName = !(next == ':' || next == '.');
                break;
            default:
                break;
            }
            // Names are interned, which the identity comparisons in parseContent rely on; trailing
            // whitespace and comments are skipped here too.
            if (endOfName) {
                skipWhitespace(true);
                return name.toString().intern();
            }
            name.pushChar(advance());
        }
    }

    /** Reads a comment after its opening "<!"; returns its text if comments are kept, else null. */
    private String skipComment(PathRef start) throws ChainedException {
        String comment = null;
        // Called with "<!" consumed, so the next two chars must be "--".
        expect("<!", '-');
        expect("<!-", '-');
        StrBuilder text = keepComments ? new StrBuilder() : null;
        for (;;) {
            char next = advance();
            // The first "--" ends the text and must be followed by '>', so a comment cannot
            // contain "--".
            if (next == '-' && current == '-') {
                advance();
                break;
            }
            if (text != null) {
                text.pushChar(next);
            }
            // Input ending inside the comment is reported at the comment's start.
            checkNotEof(start, "XML comment");
        }
        expect("<!--...--", '>');
        if (text != null) {
            comment = text.toString();
        }
        return comment;
    }

    /**
     * A non-null result is an end tag with no open element at this level. In relaxed mode, for
     * <a><b></c>, b and then a become placeholders, pendingEndTag stays "b", and the error reads
     * "Expected </b>, not </c>".
     */
    private void parseRoot(ParseResult r, XmlBuilder pos) throws ChainedException {
        String dtdCharsName = parseContent(r, pos);
        if (dtdCharsName != null) {
            if (pendingEndTag != null) {
                throw new ChainedException(location, "Expected </"+pendingEndTag+">, not </"+dtdCharsName+">");
            }
            throw new ChainedException(location, "Expected EOF, not </"+dtdCharsName+">");
        }
    }

    private void checkNotEof(PathRef start, String what) throws ChainedException {
        if (current == '\ufffe') {
            throw new ChainedException(start, what+" does not termintate until EOF");
        }
    }

    // Reads a decimal or hexadecimal character reference starting at '#'
    private int readCharRef() throws ChainedException {
        // Consumes the '#'; decimal digits follow directly, otherwise 'x' and hex digits, then ';'
        // is required; e.g. "&#65;" and "&#x41;" both give 65.
        advance();
        int result = 0;
        if (Character.isDigit(current)) {
            do {
                int digit = Character.digit(advance(), 10);
                result = result * 10 + digit;
            } while (Character.isDigit(current));
        } else {
            expect("&#", 'x');
            int digit = 0;
            while ((digit = Character.digit(current, 16)) != -1) {
                result = result * 16 + digit;
                advance();
            }
        }
        expect("&#xxx", ';');
        return result;
    }

    // Reads comments and ENTITY declarations of an internal DTD subset
    private void parseDtdFragment(PathRef anchor) throws ChainedException {
        // Loops over declarations until a char other than whitespace, a comment or '<' appears,
        // normally the closing ']' that the DOCTYPE branch then expects.
        checkLoop:
        for (;;) {
            // Passing false leaves '<' for the declaration switch below; '#' lines are still
            // skipped.
            skipWhitespace(false);
            checkNotEof(anchor, "Internal DTD fragment");
            
            switch (current) {
            case '<':
                PathRef tagStart = location;
                advance();
                expect("<", '!');
                if (current == '-') {
                    skipComment(tagStart);
                    continue checkLoop;
                }

                String cmd = readName();
                if (cmd.equals("ENTITY")) {
                    String name = readName();
                    Object mapTo;
                    // A quoted value is internal text read in mode 12, so character references are
                    // expanded now while entity references stay for expansion at each use;
                    // otherwise a PUBLIC or SYSTEM id makes an external entity.
                    if (current == '\'' || current == '"') {
                        mapTo = readAttributeValue(12);
                    } else {
                        mapTo = readExternalId();
                    }
                    // Stored in the map shared with the document parser and all child parsers.
                    entities.put(name, mapTo);
                    expect("<!ENTITY...", '>');
                } else {
                    throw new ChainedException(tagStart, "<!" + cmd + "...> is not supported.");
                }
                break;
            
            default:
                return;
            }
        }
    }

    /**
     * Called after '&'; reads the name and ';' and looks it up, failing for names neither built in
     * nor declared in the internal subset.
     */
    private Object readEntityRef() throws ChainedException {
        String name = readName();
        expect("&"+name, ';');
        Object val = entities.transform(name);
        if (val == null) {
            throw new ChainedException(location, "Unknown entity reference &"+name+";");
        }
        return val;
    }

    /**
     * Reads PUBLIC pubid sysid or SYSTEM sysid in mode 10, so the ids are copied without reference
     * expansion; the position is taken before the keyword.
     */
    private ExternalId readExternalId() throws ChainedException {
        ExternalId val = new ExternalId();
        val.location = location;
        String cmd = readName();
        if (cmd.equals("PUBLIC")) {
            val.publicId = readAttributeValue(10);
        } else if (!cmd.equals("SYSTEM")) {
            throw new ChainedException(val.location, "at " + cmd + ": SYSTEM or PUBLIC expected");
        }
        val.systemId = readAttributeValue(10);
        return val;
    }

    /**
     * True only for a non-empty string whose every char is a letter, a digit or one of ".:+-_~";
     * e.g. "a.b" passes, while "" and "a b" fail.
     */
    static final boolean isNameToken(String s) {
        boolean result = false;
        if (s.length() != 0) {
            for (int i = 0; i < s.length(); i++) {
                char at = s.charAt(i);
                if (Character.isLetterOrDigit(at) || ".:+-_~".indexOf(at) >= 0) {
                    continue;
                }
                return result;
            }
            result = true;
        }
        return result;
    }
}
