/*
 * Declares a public class with no fields or methods.
 */
package fi.eldelin.fuugo.library.ui.player.youtube;

public class DeveloperKey {}
