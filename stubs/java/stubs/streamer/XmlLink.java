package stubs.streamer;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Part of the stand-in for the absent native streaming client StreamerClient: one XML link as the
 * app speaks it on both the dalvik link and the control port (each message is one XML document
 * followed by a NUL byte, UTF-8; a document over 1 MiB is refused as the app's SocketReader does).
 */
final class XmlLink
{
   private static final int MAX_DOCUMENT = 0x100000;

   private final InputStream in;
   private final OutputStream out;

   XmlLink(InputStream in, OutputStream out)
   {
      this.in = in instanceof BufferedInputStream ? in : new BufferedInputStream(in);
      this.out = out;
   }

   /**
    * The root element of the next document, or null once the peer has closed the link.
    */
   Element read() throws IOException
   {
      ByteArrayOutputStream doc = new ByteArrayOutputStream();
      for (int b = in.read(); b != 0; b = in.read())
      {
         if (b == -1)
            return null;
         if (doc.size() >= MAX_DOCUMENT)
            throw new IOException("XML document too large");
         doc.write(b);
      }
      String xml = doc.toString(StandardCharsets.UTF_8);
      StreamerClient.log("<< " + xml);
      try
      {
         DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
         factory.setExpandEntityReferences(false);
         factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
         return factory.newDocumentBuilder().parse(new InputSource(new StringReader(standard(xml)))).getDocumentElement();
      }
      catch (Exception e)
      {
         throw new IOException("unparsable XML document: " + xml, e);
      }
   }

   /**
    * The app writes its messages in its compact form (XmlNode.toXml: name-token values unquoted,
    * "</>" closing the open element); this spells them out as standard XML for the DOM parser.
    */
   static String standard(String xml)
   {
      StringBuilder out = new StringBuilder(xml.length() + 16);
      java.util.ArrayDeque<String> open = new java.util.ArrayDeque<String>();
      int i = 0, n = xml.length();
      while (i < n)
      {
         char c = xml.charAt(i);
         if (c != '<')
         {
            out.append(c);
            i++;
         }
         else if (xml.startsWith("</", i))
         {
            int end = xml.indexOf('>', i);
            String name = xml.substring(i + 2, end).trim();
            out.append("</").append(name.isEmpty() ? open.peek() : name).append('>');
            open.pop();
            i = end + 1;
         }
         else if (xml.startsWith("<?", i) || xml.startsWith("<!", i))
         {
            int end = xml.indexOf('>', i);
            out.append(xml, i, end + 1);
            i = end + 1;
         }
         else
         {
            int j = i + 1;
            while (j < n && " \t\r\n/>".indexOf(xml.charAt(j)) < 0)
               j++;
            String name = xml.substring(i + 1, j);
            out.append('<').append(name);
            i = j;
            while (i < n && xml.charAt(i) != '>' && !xml.startsWith("/>", i))
            {
               c = xml.charAt(i);
               if (c == '=' && i + 1 < n && xml.charAt(i + 1) != '"' && xml.charAt(i + 1) != '\'')
               {
                  j = i + 1;
                  while (j < n && " \t\r\n>".indexOf(xml.charAt(j)) < 0 && !xml.startsWith("/>", j))
                     j++;
                  out.append("=\"").append(xml, i + 1, j).append('"');
                  i = j;
               }
               else if (c == '"' || c == '\'')
               {
                  j = xml.indexOf(c, i + 1);
                  out.append(xml, i, j + 1);
                  i = j + 1;
               }
               else
               {
                  out.append(c);
                  i++;
               }
            }
            if (xml.startsWith("/>", i))
            {
               out.append("/>");
               i += 2;
            }
            else
            {
               out.append('>');
               open.push(name);
               i++;
            }
         }
      }
      return out.toString();
   }

   synchronized void send(String xml) throws IOException
   {
      StreamerClient.log(">> " + xml);
      out.write(xml.getBytes(StandardCharsets.UTF_8));
      out.write(0);
      out.flush();
   }

   /**
    * An element with the given attributes (name, value pairs; a null value leaves the attribute
    * out) and inner XML (null for an empty element).
    */
   static String element(String name, String inner, String... attributes)
   {
      StringBuilder xml = new StringBuilder("<").append(name);
      for (int i = 0; i + 1 < attributes.length; i += 2)
         if (attributes[i + 1] != null)
            xml.append(' ').append(attributes[i]).append("=\"").append(escape(attributes[i + 1])).append('"');
      if (inner == null)
         return xml.append("/>").toString();
      return xml.append('>').append(inner).append("</").append(name).append('>').toString();
   }

   static String escape(String text)
   {
      StringBuilder escaped = new StringBuilder(text.length());
      for (char c : text.toCharArray())
      {
         switch (c)
         {
            case '&': escaped.append("&amp;"); break;
            case '<': escaped.append("&lt;"); break;
            case '>': escaped.append("&gt;"); break;
            case '"': escaped.append("&quot;"); break;
            default: escaped.append(c);
         }
      }
      return escaped.toString();
   }
}
