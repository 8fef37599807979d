/*
 * Quality levels that a QualityUrl is tagged with.
 */
package fi.eldelin.fuugo.videofrontend;

public enum Quality {
	LOW, HIGH, AUTO
};
