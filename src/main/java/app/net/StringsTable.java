/*
 * Loads a code-to-text table once at construction and afterwards rewrites texts in place through
 * filter. The constructor requires every code to have the same length and shortens the first code
 * to the prefix all codes share. filter searches only for that prefix and looks up the
 * fixed-length slice starting there. A file with no valid line leaves the prefix null, and filter
 * then returns its input unchanged.
 */
package app.net;

import app.collections.ObjectHashMap;
import app.core.ChainedException;
import app.core.LevelPath;
import app.core.OctoBuffer;
import app.core.StreamUtil;
import app.core.StringFormatUtils;
import app.core.StrBuilder;

import java.io.File;
import java.io.IOException;

///
/// Loads a strings file of lines "code" = "text"; and replaces the codes found in a text with
/// their texts.
///
public final class StringsTable implements QueryFilter {
  /**
   * Maps each unescaped code to its unescaped text.
   */
  private final ObjectHashMap table = new ObjectHashMap();
  private final String prefix;
  private final int prefixLength;

  public StringsTable(String fileName)
      throws ChainedException, IOException {
    this(fileName, new File(new File(fileName).getAbsolutePath()));
  }

  /**
   * Lines starting with // are skipped; any other line not of the form "code" = "text"; is logged
   * and ignored. Example: in the line "AB01" = "Hello"; the separator is at 5, so the code is
   * substring(1, 5), AB01, and the text runs from 10 to length - 2, Hello.
   */
  private StringsTable(String fileName, File file) throws ChainedException, IOException {
    OctoBuffer contentBuf = StreamUtil.readFile(file, 2097152);
    String first = null;
    LevelPath xcontext = new LevelPath(fileName);
    int prefLen = 0;
    while (!contentBuf.isEmpty()) {
      String line = contentBuf.readUtf8Line();
      if (!line.startsWith("//")) {
        int prefSep = line.indexOf("\" = \"");
        if ((prefSep > 0) && (line.startsWith("\"")) && (line.endsWith("\";"))) {
          int length = line.length();
          String original = StringFormatUtils.unescapeString(xcontext, line.substring(1, prefSep));
          String escaped =
              StringFormatUtils.unescapeString(xcontext, line.substring(prefSep + 5, length - 2));
          if (first != null) {
            if (original.length() != prefLen)
              throw new ChainedException(xcontext, "Different lengths of codes");
            // Codes AB01 and AB02 shorten the common prefix from AB01 to AB0; codes with no shared
            // first character throw.
            while (!original.startsWith(first)) {
              first = first.substring(0, first.length() - 1);
              if (first.length() == 0)
                throw new ChainedException(xcontext, "No common prefix for codes");
            }
          } else {
            prefLen = original.length();
            first = original;
          }
          this.table.put(original, escaped);
        } else
          Log.logWithLevel(xcontext + ": Bad format of line in strings file <" + line + ">", 12,
              "LogDecode");
      }
      // Advanced for every line read, comment lines included.
      xcontext = xcontext.nextLevel();
    }
    this.prefix = first;
    this.prefixLength = prefLen;
  }

  public static boolean selfCheck() {
    String text = "foobar";
    text = text + "";
    int pos = text.indexOf("obar");
    return pos != 2;
  }

  @Override
  public final StrBuilder filter(StrBuilder input) {
    if ((this.prefix == null) || (input == null)) {
      return input;
    }
    // Example: prefix AB0, code length 4, input xxAB02yy. AB0 is found at 2, and the slice AB02 is
    // looked up and replaced. The search resumes after the inserted text, so that text is not
    // scanned again. An unknown slice is skipped by its full length, and a match too near the end
    // to hold a whole code ends the loop.
    for (int pos = 0; ; ) {
      int foundPos = input.indexOf(this.prefix, pos);
      if ((foundPos < 0) || (foundPos + this.prefixLength > input.length()))
        break;
      String prefix = input.substring(foundPos, foundPos + this.prefixLength);
      String replacement = (String) this.table.getValue(prefix);
      if (replacement != null) {
        input.replaceRange(foundPos, this.prefixLength, replacement);
        foundPos += replacement.length();
      } else {
        foundPos += this.prefixLength;
      }
      pos = foundPos;
    }
    return input;
  }
}
