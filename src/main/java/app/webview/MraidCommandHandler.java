/*
 * Takes an MRAID command type with its JSON event data and returns a boolean.
 */
package app.webview;

import json.JsonNode;

public interface MraidCommandHandler {
    boolean processCommand(String type, JsonNode eventData);
}
