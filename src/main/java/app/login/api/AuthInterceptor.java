/*
 * An OkHttp interceptor that adds a bearer Authorization header to every request whose path does
 * not start with /public/. Public requests pass through unchanged.
 */
package app.login.api;

import storage.prefs.LocalStore;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public class AuthInterceptor implements Interceptor {

    public AuthInterceptor() {
        super();
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // The encoded path always begins with a slash, for example /member/info, so the leading
        // slash in the prefix check matches it.
        String path = request.url().encodedPath();

        if (path.startsWith("/public/")) {
            return chain.proceed(request);
        } else {
            // Rebuild the request with the bearer token added to its headers
            Headers.Builder headersBuilder = request.headers().newBuilder();
            // The token is read again for each request, so a token stored after login applies from
            // the next call on.
            headersBuilder.add("Authorization", "Bearer " + LocalStore.getToken());
            Headers headers = headersBuilder.build();
            return chain.proceed(request.newBuilder().headers(headers).build());
        }
    }
}
