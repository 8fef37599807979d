/*
 * Classifies integer status codes by range and turns them into text. Codes 10000 to 39999 are
 * running codes and 40000 to 69999 are shutdown codes; anything else is neither. describeStatus
 * returns fixed text for each listed code. For any other code it consults statusCache under the
 * lock object log, then falls back to a generic text for the user ranges and for codes found in
 * the cache, or to "unknown" after logging.
 */
package app.operation;

import app.collections.ObjectHashMap;
import app.net.Log;
import app.net.TimedWaiter;

public final class StatusCodes {
    /**
     * Used only as the monitor that guards statusCache.
     */
    private static final TimedWaiter log = TimedWaiter.forObject("StatusMisc");
    /**
     * Read only inside describeStatus, under log, and consulted only for codes that have no fixed
     * text.
     */
    private static final ObjectHashMap statusCache = new ObjectHashMap();

    /**
     * For example, 10000 and 35000 are running codes; 40000 is not.
     */
    public static boolean isRunningCode(int code) {
        return code >= 10000 && code < 40000;
    }

    /**
     * True only for Outcome instances; other status objects, such as plain strings, do not count.
     */
    public static boolean isStatusObject(Object value) {
        return value instanceof Outcome;
    }

    /**
     * For example, 40001 and 65000 are shutdown codes; 9999 and 70000 are neither running nor
     * shutdown codes.
     */
    public static boolean isShutdownCode(int code) {
        return code >= 40000 && code < 70000;
    }

    /**
     * Codes that end an attempt without telling anything about the far end: it was stopped (40004)
     * or superseded by another object (40036). Attempt statistics leave them out.
     */
    public static boolean isIgnorable(int code) {
        return code == 40004 || code == 40036;
    }

    /**
     * Listed codes return their fixed text directly. The default branch, though written among the
     * cases, runs only for codes that match none of them.
     */
    public static String describeStatus(int code) {
        String text;
        switch(code) {
        // 10000 to 10007 are the named running states; 10000 is the state every
        // AbstractStatusObject starts in.
        case 10000:
            text = "Running:Ok";
            return text;
        case 10001:
            text = "Running:Not initialized";
            return text;
        case 10002:
            text = "Running:Lingering";
            return text;
        case 10003:
            text = "Running:Not started";
            return text;
        case 10004:
            text = "Running:Started";
            return text;
        case 10005:
            text = "Running:Starting";
            return text;
        case 10006:
            text = "Running:Paused";
            return text;
        case 10007:
            text = "Running:Stopping";
            return text;
        // 40001 is the only code AbstractStatusObject reports as final, and the only one allowed
        // to carry the success reason.
        case 40001:
            text = "Ok";
            return text;
        case 40002:
            text = "Busy";
            return text;
        case 40003:
            text = "Not found";
            return text;
        case 40004:
            text = "Stop called";
            return text;
        default:
            // registered and text are read under the same lock, so the two lookups see one state
            // of the cache.
            boolean registered = false;
            synchronized(log) {
                registered = statusCache.contains(new Integer(code));
                text = (String)statusCache.transform(new Integer(code));
            }

            // With no cached text, 35000 gives "User/registered running code 35000" and 65000
            // gives "User/registered shutdown code 65000". An unlisted code such as 40005 that is
            // not cached is logged and gives "unknown".
            if(text == null) {
                // The 30000 and 60000 ranges are reserved for user codes
                if((code >= 30000 && code < 40000 || code >= 60000 && code < 70000) ||
                   registered) {
                    // A registered code outside both user ranges is still classed by range. A code
                    // below 10000, or 70000 and above, gets the shutdown wording because
                    // isRunningCode is false.
                    if(isRunningCode(code)) {
                        text = "User/registered running code " + code;
                    } else {
                        text = "User/registered shutdown code " + code;
                    }
                } else {
                    Log.logWithLevel("Unknown status code: " + code, 5, "StatusMisc");
                    text = "unknown";
                }
            }

            return text;
        case 40006:
            text = "Version in other end too new";
            return text;
        case 40007:
            text = "Version in other end too old";
            return text;
        case 40008:
            text = "Could not download";
            return text;
        case 40009:
            text = "Invalid link";
            return text;
        case 40010:
            text = "Internal streaming exception";
            return text;
        case 40011:
            text = "External streaming exception";
            return text;
        case 40012:
            text = "Write error";
            return text;
        case 40013:
            text = "Read error";
            return text;
        case 40014:
            text = "File IO error";
            return text;
        case 40015:
            text = "Connect problem";
            return text;
        case 40016:
            text = "Invalid file";
            return text;
        case 40017:
            text = "DNS lookup failed";
            return text;
        case 40018:
            text = "Aborted";
            return text;
        case 40019:
            text = "Internal server error";
            return text;
        case 40020:
            text = "IP filter denial";
            return text;
        case 40021:
            text = "No data";
            return text;
        case 40022:
            text = "Insufficient downstream";
            return text;
        case 40023:
            text = "Initialization failed";
            return text;
        case 40024:
            text = "Connection was reset";
            return text;
        // 40025 is the code this package uses when a shutdown is given a null reason, a running
        // code or a null payload, or when a task throws a RuntimeException.
        case 40025:
            text = "Internal error";
            return text;
        case 40027:
            text = "Communication impossible";
            return text;
        case 40028:
            text = "No compatible version";
            return text;
        // ConnectSession ends with 40029 when it runs out of attempts and no other code was set.
        case 40029:
            text = "Generic error";
            return text;
        case 40030:
            text = "User answer yes";
            return text;
        case 40031:
            text = "User answer no";
            return text;
        case 40032:
            text = "User answer ok";
            return text;
        case 40033:
            text = "User answer cancel";
            return text;
        case 40034:
            text = "Invalid password";
            return text;
        case 40035:
            text = "Already connected";
            return text;
        case 40036:
            text = "Superseded by another object";
            return text;
        case 40037:
            text = "Parse error";
            return text;
        case 40038:
            text = "File is closed";
            return text;
        case 40039:
            text = "File does not exist";
            return text;
        case 40040:
            text = "Not enough data";
            return text;
        case 40041:
            text = "Data integrity error";
            return text;
        case 40042:
            text = "Wrapper shutdown ok";
            return text;
        case 40043:
            text = "Must restart";
            return text;
        case 40044:
            text = "Signature error";
            return text;
        case 40045:
            text = "Something needed was already shutdown";
            return text;
        case 40046:
            text = "Invalid parameter";
            return text;
        // The text says the reason object, not the code, carries the detail.
        case 40099:
            text = "Not Ok (see reason object)";
            return text;
        // The codes from 40100 up describe connection, socket, stream and timing outcomes.
        case 40100:
            text = "Connect failed";
            return text;
        case 40102:
            text = "Socket exception";
            return text;
        case 40103:
            text = "Disconnected";
            return text;
        case 40104:
            text = "Protocol error.";
            return text;
        case 40105:
            text = "Timeout";
            return text;
        case 40106:
            text = "Bind error";
            return text;
        case 40107:
            text = "Socket fatal error";
            return text;
        case 40108:
            text = "Proxy authorization failed";
            return text;
        case 40109:
            text = "Authorization failed";
            return text;
        case 40110:
            text = "Initialization of ssl context failed";
            return text;
        case 40120:
            text = "Shutdown after linger";
            return text;
        case 40121:
            text = "Proxy examination failed";
            return text;
        case 40122:
            text = "Connected for too long";
            return text;
        case 40123:
            text = "End of stream";
            return text;
        case 40124:
            text = "Too far behind in stream";
            return text;
        case 40125:
            text = "Not needed";
            return text;
        case 40126:
            text = "No source signal";
            return text;
        case 40127:
            text = "Ping failed";
            return text;
        case 40128:
            text = "Should retry";
            return text;
        case 40130:
            text = "Sync failed";
            return text;
        case 40131:
            text = "Perhaps ok";
            return text;
        case 40132:
            text = "Congestion in TCP connect state";
            return text;
        case 40133:
            text = "Too much data";
            return text;
        case 40134:
            text = "MCI3 failed";
            return text;
        }
    }
}
