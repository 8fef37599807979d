package app.net;

/**
 * Decides a yes/no policy question (such as whether to cache) given the default answer.
 */
public interface Decider {

    /** Keeps the default answer. */
    Decider DEFAULT = new IdentityFilter();

    boolean decide(boolean defaultAnswer);
}
