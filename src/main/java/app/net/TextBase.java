package app.net;

public interface TextBase {
	// Marker interface
}
