/*
 * Adds no behaviour: the method stays HttpRequest's default PostMethod unless setMethod is called.
 */
package com.fendatro.sdk.net.http;

import java.util.Map;

public class GetRequest extends HttpRequest {

    public GetRequest(String url, Object tag, Map<String, String> params, String body, Map<String, String> headers) {
        super(url, tag, params, body, headers);
    }
}
