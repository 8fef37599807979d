/*
 * Abstract base type that declares a capability enum whose only value is SEARCH.
 */
package fi.eldelin.fuugo.template.api.contentsource;

public abstract class Operator {

    public enum Capability {
        SEARCH
    }



}
