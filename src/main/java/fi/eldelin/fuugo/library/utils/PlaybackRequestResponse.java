/*
 * Lists the three results a playback request can have: OK, SUBSCRIPTION_REQUIRED and INVALID_USER.
 */
package fi.eldelin.fuugo.library.utils;

public enum PlaybackRequestResponse {

	OK, SUBSCRIPTION_REQUIRED, INVALID_USER;
}
