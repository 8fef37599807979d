package app.net;

public interface TransportHandler extends EventListener2 {
    int getCount();
    
    @Override
    void onEvent(HttpRequest request);
}
