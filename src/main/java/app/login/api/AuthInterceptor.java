package app.login.api;

import e.a.a.a.a.m.h_2;

import f.j.i_2;

import g.a0;
import g.f0;
import g.i0;
import g.j0;
import g.o0.h.g_2;
import g.y;
import g.z;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Adds "Authorization: Bearer <token>" to every request whose path is outside /public/.
 */
public class AuthInterceptor implements a0 {

    public AuthInterceptor() {
        super();
    }

    @Override
    public j0 a(a0.a chain) throws IOException {
        g_2 realChain = (g_2) chain;
        f0 request = realChain.f_4;
        String path = request.b.b();

        // The prefix check includes both slashes, so a path like "/publicity" still gets the
        // token.
        if (path.startsWith("/public/")) {
            return realChain.b(request);
        } else {
            // Rebuild the request with the bearer token added to its headers
            z url = request.b;
            String method = request.c;
            i0 body = request.e_4;
            Map tags;
            if (request.f_4.isEmpty()) {
                tags = new LinkedHashMap<>();
            } else {
                tags = new LinkedHashMap<>(request.f_4);
            }
            y.a headersBuilder = request.d.c();
            // The token is read on every request, so a token changed after login is picked up
            // without rebuilding the client.
            headersBuilder.a("Authorization", "Bearer " + h_2.d());
            if (url == null) {
                throw new IllegalStateException("url == null");
            }
            y headers = headersBuilder.c();
            Map immutableTags;
            // The new request gets its own read-only tag map, so it shares no mutable map with the
            // original.
            if (tags.isEmpty()) {
                immutableTags = i_2.a;
            } else {
                immutableTags = Collections.unmodifiableMap(new LinkedHashMap<>(tags));
            }
            return realChain.b(new f0(url, method, headers, body, immutableTags));
        }
    }
}
