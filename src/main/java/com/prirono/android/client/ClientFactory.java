/*
 * Builds a StreamClient for a session from three inputs: the optional setup.xml in the app's files
 * directory, the newest localized problem-message archive, and a map of device build properties.
 * If the first config element's ExternalOSA attribute holds "host:port", the client wraps a
 * LocalPortLauncher for that endpoint and no service is bound. Otherwise a ClientLauncher starts
 * and binds the local service, and an UnbindTask sharing that launcher is registered as the
 * shutdown hook. A missing or unparsable setup.xml and a failed asset install fall back to a null
 * document and an empty locale path instead of propagating.
 */
package com.prirono.android.client;

import android.content.Context;
import android.os.Build;

import app.platform.session.SessionCallback;
import app.http.headers.HeaderedRequest;
import app.session.SessionUtil;
import app.session.StreamClient;
import app.net.callbacks.ClientListener;
import app.collections.ObjectHashMap;

import com.prirono.android.service.AssetInstaller;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public final class ClientFactory {

    private static final SessionCallback quietLogger = new QuietLogger();
    private static final SessionCallback silentLogger = new SilentLogger();

    /**
     * Package-visible so LocalPortLauncher can read the same tag.
     */
    static String logTag = "PrironoSystemCreator";

    /**
     * Fixed keys map to android.os.Build fields; only the board platform is read through
     * SystemProperties, and it gets a default when that lookup fails. Both branches of create pass
     * this map to HeaderedRequest.
     */
    private static ObjectHashMap buildDeviceInfo(Context context) {
        final ObjectHashMap result = new ObjectHashMap();
        result.put("devicetype", Build.BRAND);
        result.put("androiddevice", Build.DEVICE);
        result.put("androiddisplay", Build.DISPLAY);
        result.put("androidfingerprint", Build.FINGERPRINT);
        result.put("androidhardware", Build.HARDWARE);
        result.put("androidid", Build.ID);
        result.put("androidmanufacturer", Build.MANUFACTURER);
        result.put("androidmodel", Build.MODEL);
        result.put("androidproduct", Build.PRODUCT);
        result.put("androidtags", Build.TAGS);
        result.put("androidsystem.ro.board.platform", getPropertyOrDefault(context, "ro.board.platform", "unkown"));
        return result;
    }

    public static StreamClient create(final Context context, final ClientListener cb, final PortListener pl, final String sessionId) {
        final String logTag = ClientFactory.logTag;
        String localePath = "";
        SessionCallback logSink = silentLogger;

        File octoshapedir = new File(context.getFilesDir(), "prirono");
        File setupxml = new File(octoshapedir, "setup.xml");

        Document xmlDoc = parseSetupXml(setupxml);

        // Computed before the endpoint decision because both branches need it; it may also install
        // assets as a side effect, even when an external endpoint is then used.
        localePath = findLocalePath(context);
        if (xmlDoc != null) {
            final NodeList configList = xmlDoc.getElementsByTagName("config");
            final Node configTag = configList.item(0);
            if (configTag != null) {
                final NamedNodeMap attributes = configTag.getAttributes();
                final Node externalOSA = attributes.getNamedItem("ExternalOSA");
                if (externalOSA != null && externalOSA.getNodeValue() != null) {
                    final String osaValue = externalOSA.getNodeValue();
                    // an external client is configured as "host:port"
                    if (osaValue.contains(":") && osaValue.indexOf(':') < osaValue.length() - 1) {
                        // For "host:9000" the split at the first colon gives ip "host" and port
                        // 9000; the check above rejects a trailing colon such as "host:", so the
                        // port substring is never empty.
                        final int port = Integer.parseInt(osaValue.substring(osaValue.indexOf(':') + 1));
                        final String ip = osaValue.substring(0, osaValue.indexOf(':'));
                        // An external endpoint involves no service binding, so no shutdown hook is
                        // set on this path.
                        return new HeaderedRequest(new LocalPortLauncher(ip, port, pl), localePath, buildDeviceInfo(context));
                    }
                }
            }
        }
        final ClientLauncher launcher = new ClientLauncher(context, cb, pl, sessionId);
        // The hook and the client share this launcher, so on shutdown it unbinds the same
        // serviceConnection that launch binds.
        final UnbindTask unbindTask = new UnbindTask(launcher);
        final HeaderedRequest client = new HeaderedRequest(launcher, localePath, buildDeviceInfo(context));
        SessionUtil.setShutdownHook(client, unbindTask);
        return client;
    }

    private static String getPropertyOrDefault(Context ctx, String text, String defaultText) {
        String ret = null;
        try {
            // SystemProperties returns "" rather than null for most lookup failures, so the
            // default replaces only a null result or an IllegalArgumentException.
            ret = SystemProperties.getSystemProperty(ctx, text);
        }
        catch (IllegalArgumentException iae) {
            // fall back to the default value
        }
        return ret != null ? ret : defaultText;
    }

    /**
     * Reads the string contents from an InputStream object.
     */
    private static String readStream(InputStream ins) throws IOException {
        Writer writer = new StringWriter();
        char[] buf = new char[2048];
        try {
            // Decodes UTF-8 in 2048-char chunks; the finally block closes the given stream even
            // when reading fails, so callers must not reuse it.
            Reader reader = new BufferedReader(new InputStreamReader(ins, "UTF-8"));
            int n;
            while ((n = reader.read(buf)) != -1) {
                writer.write(buf, 0, n);
            }
        }
        finally {
            ins.close();
        }
        return writer.toString();
    }
    private static Document parseSetupXml(File setupxml) {
        Document xmlDoc = null;

        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        try {
            // Turning off external general and parameter entities keeps the parser from resolving
            // external references in setup.xml; a parser that lacks these features still parses
            // with its defaults.
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        }
        catch (ParserConfigurationException e) {
            // the parser does not support these features
        }
        DocumentBuilder db = null;
        InputSource is = new InputSource();
        String xmlstr;
        try {
            // The whole file is read into a string first and then parsed from a StringReader.
            xmlstr = readStream(new FileInputStream(setupxml));
        } catch (IOException e1) {
            // setup.xml may not exist yet on first start
            return xmlDoc;
        }

        try {
            db = dbf.newDocumentBuilder();
            is.setCharacterStream(new StringReader(xmlstr));
            // Any parse failure leaves xmlDoc null, which create treats the same as having no
            // configuration.
            xmlDoc = db.parse(is);
        }
        catch (ParserConfigurationException e) {
            // unreadable setup, continue without it
        }
        catch (SAXException e) {
            // unreadable setup, continue without it
        }
        catch (IOException e) {
            // unreadable setup, continue without it
        }
        return xmlDoc;
    }

    private static String findLocalePath(Context context) {
        String localeProblemMessagePath = "";

        // Checked before and again after the install, because installing assets may create this
        // directory.
        File origin = new File(context.getFilesDir(), "prirono/lang");
        if (!origin.isDirectory()) {
            try {
                AssetInstaller.install(context);
            }
            catch (IOException e) {
                // An empty path is what both HeaderedRequest constructions receive when no archive
                // is available.
                return localeProblemMessagePath;
            }
        }
        if (origin.isDirectory()) {
            String[] files = origin.list(new ProblemFileFilter());
            if (files.length > 0) {
                int langId = 0;
                // Uses the first seven-digit run in each name: given
                // "androidproblem-1000002-dynfiles.zip" and "androidproblem-1000010-dynfiles.zip",
                // the loop keeps the second, 1000010. Names without such a run are skipped.
                Pattern p = Pattern.compile("\\d{7}");
                // pick the file with the highest seven-digit number in its name
                for (int i = 0; i < files.length; i++) {
                    Matcher m = p.matcher(files[i]);
                    if (m.find()) {
                        final String group = m.group();
                        if (Integer.parseInt(group) > langId) {
                            langId = Integer.parseInt(group);
                            localeProblemMessagePath = new File(origin, files[i]).getAbsolutePath();
                        }
                    }
                }
            }
        }
        return localeProblemMessagePath;
    }

}
