// Stand-in for the Facebook SDK (see GraphRequest): the Graph API's answer, whose data the callback gets already read.
package com.facebook;

public final class GraphResponse {
    GraphResponse() {}
}
