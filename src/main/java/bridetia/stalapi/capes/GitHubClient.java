/*
 * Sends blocking GETs for repository files over one java.net.http client per instance and wraps
 * each answer in a BytesResult of status, body and ETag. Passing an earlier ETag makes the request
 * conditional, so an unchanged file comes back as 304, which notModified reports and ok does not.
 * Failed connections and interrupts give status 0 with an empty body instead of an exception.
 */
package bridetia.stalapi.capes;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;

import javax.annotation.Nullable;

/**
 * Plain GETs of raw repository files through java.net.http.
 */
public final class GitHubClient {
    /**
     * Ten seconds bounds both connecting and each whole request.
     */
    private static final Duration TIMEOUT = Duration.ofSeconds(10);

    private final HttpClient http = HttpClient.newBuilder()
            .connectTimeout(TIMEOUT)
            .followRedirects(HttpClient.Redirect.NORMAL)
            .build();

    /**
     * GET with {@code If-None-Match} when an ETag is given. A request that gets no response
     * returns status 0 rather than throwing.
     */
    public BytesResult getBytesConditional(String url, @Nullable String etag) {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(url)).timeout(TIMEOUT).GET();
        if (etag != null) {
            request.header("If-None-Match", etag);
        }
        try {
            HttpResponse<byte[]> response = http.send(request.build(), HttpResponse.BodyHandlers.ofByteArray());
            return new BytesResult(response.statusCode(), response.body(),
                    response.headers().firstValue("ETag").orElse(null));
        } catch (IOException e) {
            return new BytesResult(0, new byte[0], null);
        } catch (InterruptedException e) {
            // Catching the exception cleared the interrupt flag, so it is set again for the
            // calling thread to see.
            Thread.currentThread().interrupt();
            return new BytesResult(0, new byte[0], null);
        }
    }

    public record BytesResult(int status, byte[] body, @Nullable String etag) {
        public boolean ok() {
            // Only 2xx counts, so a 304 answer or the status 0 of a failed request is never ok.
            return status >= 200 && status < 300;
        }

        public boolean notModified() {
            return status == 304;
        }
    }
}
