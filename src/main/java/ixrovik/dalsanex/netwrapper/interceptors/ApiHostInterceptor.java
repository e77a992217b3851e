/*
 * Rewrites the URL of requests bound for a fixed set of hosts, reading the api.base system
 * property afresh on every request, so it can change while the app runs.
 */
package ixrovik.dalsanex.netwrapper.interceptors;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Points the app's API hosts at another server when the system property {@code api.base} is set
 * (for example {@code http://127.0.0.1:8089}): a request to one of {@link #API_HOSTS} goes to the
 * scheme, host and port of api.base with its path and query unchanged. Unset or empty, every
 * request goes where the code sends it. Add it first, before the interceptors that read the host.
 */
public class ApiHostInterceptor implements Interceptor {

    public static final String PROPERTY = "api.base";

    public static final Set<String> API_HOSTS = new HashSet<>(Arrays.asList(
            "api.kidstales.example",
            "api.kids-audio.example",
            "api.kidsaudio.example",
            "api.story.example",
            "api.storyapp.example",
            "api.app.example",
            "api.audioapp.example",
            "api.tales.example",
            "api.service.example",
            "api.audiobook.example",
            "cover.storyapp.example"));

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl base = baseUrl();
        HttpUrl url = request.url();
        // The host must match an entry exactly; any other host, a subdomain included, passes
        // unchanged.
        if (base == null || !API_HOSTS.contains(url.host())) {
            return chain.proceed(request);
        }
        HttpUrl rewritten = url.newBuilder()
                .scheme(base.scheme())
                .host(base.host())
                .port(base.port())
                .build();
        return chain.proceed(request.newBuilder().url(rewritten).build());
    }

    /** The parsed api.base, or null when it is unset, empty or not an http(s) URL. */
    public static HttpUrl baseUrl() {
        String value = System.getProperty(PROPERTY);
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        // HttpUrl.parse returns null for text it cannot read, and a null base turns the rewrite
        // off.
        return HttpUrl.parse(value.trim());
    }
}
