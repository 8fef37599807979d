package app.net;

///
/// a Callback.
///
public interface Callback {

    ///
    /// invoke callback on x.
    ///
    /// @param x the object to perform the callback on
    ///
    void accept(Object x);
}
