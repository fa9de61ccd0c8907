package http;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.Arrays;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * Makes the requests to the vendor's web service, each tagged so it can be cancelled by tag
 * through OkGo. The system property "emu.server" (e.g. http://127.0.0.1:8080) points the service
 * hosts at another server; without it the URLs stay as given.
 */
public class EmuHttpClient {

    public static final String SERVER_PROPERTY = "emu.server";

    private static final List<String> SERVICE_HOSTS = Arrays.asList("service.example", "api.example", "service.emu-host.example");

    private static OkHttpClient client;

    public static synchronized OkHttpClient getInstance() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    public static GetRequest get(String url, Object tag) {
        return OkGo.get(resolve(url)).tag(tag);
    }

    public static PostRequest post(String url, Object tag) {
        return OkGo.post(resolve(url)).tag(tag);
    }

    private static String resolve(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        HttpUrl parsed = HttpUrl.parse(url);
        if (server == null || server.isEmpty() || parsed == null || !SERVICE_HOSTS.contains(parsed.host())) {
            return url;
        }
        HttpUrl base = HttpUrl.get(server);
        return parsed.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build().toString();
    }
}
