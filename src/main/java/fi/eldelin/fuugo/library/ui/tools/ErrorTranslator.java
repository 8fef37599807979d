/*
 * Turns an Error's code, reason and detail into display text. Home screen update failures and
 * inactive sources use localized string resources, while page-discard and login errors get fixed
 * English text. Codes and reasons are matched by exact string equality. Anything unmatched falls
 * back to describeError, which joins the raw code with its reason and detail.
 */
package fi.eldelin.fuugo.library.ui.tools;

import android.content.Context;

import fi.eldelin.fuugo.library.R;

public class ErrorTranslator {

    private ErrorTranslator() { }

    /**
     * e.code must be non-null, and so must e.reason for the update-failed and page-discarded
     * codes, because equals is called on them directly. Example: update-failed with
     * network-problem reason and detail "503" formats homescreen_update_failed with the
     * network_error text followed by " : 503".
     */
    public static String translate(Context c, fi.eldelin.fuugo.utils.Error e) {
        String errorText, baseText;

        if (e.code.equals("fi.eldelin.fuugo.homescreenloader.error.problem.update.failed")) {
            // baseText is used as a format string whose single argument is the reason text.
            baseText = c.getResources().getString(R.string.homescreen_update_failed);
            if (e.reason.equals("fi.eldelin.fuugo.homescreenloader.error.reason.no.network")) {
                errorText = String.format(baseText, c.getResources().getString(R.string.no_internet_connection));
            } else if (e.reason.equals("fi.eldelin.fuugo.homescreenloader.error.reason.network.problem")) {
                String reason = c.getResources().getString(R.string.network_error);
                if (e.hasDetail()) {
                    reason += " : " + e.detail;
                }
                errorText = String.format(baseText, reason);
            } else if (e.reason.equals("fi.eldelin.fuugo.homescreenloader.error.reason.malformed.xml")) {
                String reason = c.getResources().getString(R.string.malformed_xml);
                errorText= String.format(baseText, reason);
            } else {
                // An unknown reason under this code falls back to the raw description.
                errorText = describeError(e);
            }

        } else if (e.code.equals("fi.eldelin.fuugo.contentsource.error.problem.inactive")) {
            String reason = c.getResources().getString(R.string.timeout);
            errorText = String.format(c.getResources().getString(R.string.homescreen_update_failed), reason);

        } else if (e.code.equals("fi.eldelin.fuugo.homescreenbuilder.error.problem.page.discarded")) {
            // The detail is inserted as the page name; a null detail prints as "null".
            errorText = "problem: " + "Page '" + e.detail + "' discarded!\n";
            if (e.reason.equals("fi.eldelin.fuugo.homescreenloader.error.reason.invalid.page.type")) {
                errorText += "reason: " + "Invalid Page type!\n";
            }

        } else if (e.code.equals("fi.eldelin.fuugo.library.LoginActivity.error.problem.malformed.json")) {
            errorText = "Malformed response from server!";

        } else if (e.code.equals("fi.eldelin.fuugo.library.LoginActivity.error.problem.request.failed")) {
            // Reason and detail are each added only when present, e.g. "Query failed!\nR, D\n"
            // with both.
            errorText = "Query failed!";
            if (e.hasReason()) {
                errorText += "\n" + e.reason;
            }
            if (e.hasDetail()) {
                errorText += ", " + e.detail;
            }
            errorText += "\n";

        } else {
            errorText = describeError(e);
        }
        return errorText;
    }

    /**
     * Example: code "X", reason "R", no detail gives "X : R".
     */
    private static String describeError(fi.eldelin.fuugo.utils.Error e) {
        String error = e.code;
        if (e.hasReason()) {
            error += " : " + e.reason;
        }
        if (e.hasDetail()) {
            error += " : " + e.detail;
        }
        return error;
    }
}
