package app.net;

public interface Provider2 {
    /**
     * One shared NullState instance, implicitly public static final.
     */
    static final Provider2 DEFAULT = new NullState();
    
    UrlLoader createHandler();
    
    StreamBase createBuffer();
}
