/*
 * Marker interface with no methods; implementing it requires nothing.
 */
package fi.eldelin.fuugo.utils.social;

public interface SessionAuth {

}
