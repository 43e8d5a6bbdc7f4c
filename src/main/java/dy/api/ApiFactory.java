package dy.api;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;

import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the Retrofit services and holds the one OkHttpClient shared with CommonController.
 * Every request goes through redirect(), so the system property "app.backend" can point the
 * app at another server (e.g. a local stand-in); unset, urls are left as they are.
 */
public class ApiFactory {
    public static final String BACKEND_PROPERTY = "app.backend";
    private static OkHttpClient client;

    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(chain -> {
                        Request request = chain.request();
                        String url = request.url().toString();
                        String target = redirect(url);
                        if (!target.equals(url)) {
                            HttpUrl httpUrl = HttpUrl.parse(target);
                            if (httpUrl != null) {
                                request = request.newBuilder().url(httpUrl).build();
                            }
                        }
                        return chain.proceed(request);
                    })
                    .build();
        }
        return client;
    }

    public static <T> T createService(String baseUrl, Class<T> service) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(getClient())
                // No caller subscribes on a scheduler, so calls run on the io scheduler here.
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(new Retrofit2ConverterFactory())
                .build();
        return retrofit.create(service);
    }

    /**
     * Replaces scheme, host and port of url with the value of "app.backend", keeping path and query.
     */
    public static String redirect(String url) {
        String backend = System.getProperty(BACKEND_PROPERTY);
        if (url == null || backend == null || backend.isEmpty()) {
            return url;
        }
        int hostStart = url.indexOf("://");
        if (hostStart < 0) {
            return url;
        }
        int pathStart = url.indexOf('/', hostStart + 3);
        String rest = pathStart < 0 ? "" : url.substring(pathStart);
        if (backend.endsWith("/")) {
            backend = backend.substring(0, backend.length() - 1);
        }
        return backend + rest;
    }
}
