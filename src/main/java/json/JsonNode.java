package json;

/**
 * A JSON value, such as the payload of an MRAID command (app.webview.MraidCommandHandler).
 */
public interface JsonNode {
}
