/*
 * Holds the single menu resource ID, for inflation with a MenuInflater.
 */
package fi.eldelin.fuugo.library;

public final class R$menu {
    public static final int menu_homescreen=0x7f0e0000;
}
