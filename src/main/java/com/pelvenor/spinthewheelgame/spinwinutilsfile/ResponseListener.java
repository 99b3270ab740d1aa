/*
 * Callback for a finished server call; the request code lets one listener tell apart several calls
 * it started.
 */
package com.pelvenor.spinthewheelgame.spinwinutilsfile;

import org.json.JSONObject;

/**
 * Receives a server reply from ServerRequest, with the request code the caller passed.
 */
public interface ResponseListener {
    void onResponse(JSONObject response, int requestCode);
}
