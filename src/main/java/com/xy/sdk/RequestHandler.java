package com.xy.sdk;

import java.io.IOException;

interface RequestHandler {

    HttpResponse execute(HttpRequest request) throws IOException;
}
