/*
 * Builds Retrofit service implementations over two OkHttp client builders that the static
 * initializer configures once. The regular builder gets timeouts and the cache interceptor. The
 * token builder adds an on-disk response cache, header injection and the auth-challenge
 * interceptor. Both factory methods share one Retrofit builder with RxJava2 call adapting and
 * Jackson conversion: they set its base URL, attach a freshly built client and create the service
 * proxy. Loading the class requires MyApplication.getApplication() to be ready, because the cache
 * directory is resolved from it.
 */
package com.quick.common.network;

import com.quick.MyApplication;
import com.quick.common.factories.ObjectMapperFactory;
import com.quick.common.network.interceptors.AuthChallengeInterceptor;
import com.quick.common.network.interceptors.Authorizer;
import com.quick.common.network.interceptors.Emergency;
import com.quick.common.network.interceptors.TokenRefresher;
import com.quick.util.FileUtils;
import com.quick.util.LogUtil;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * 用于动态生成网络请求接口实现类，避免直接在Activity中实现Retrofit，解耦
 *
 */
public class ServiceGenerator {

    // API接口基URL
    public static final String BASE_API_URL = "https://reg.sample-service.example/api/";

    // JSON日期格式
    private static final String JSON_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    // HTTP连接最大时长30s
    private static final long HTTP_REQUEST_CONNECT_TIMEOUT = 30;
    private static final long HTTP_REQUEST_READ_TIMEOUT = 30;
    private static final long HTTP_REQUEST_WRITE_TIMEOUT = 30;

    // 缓存的文件夹名
    private static final String HTTP_RESPONSE_CACHE_DIR = "response";

    // 缓存的大小
    private static final long HTTP_RESPONSE_CACHE_SIZE = 100 * 1024 * 1024;

    // retrofit2
    private static Retrofit.Builder builderApi = new Retrofit.Builder()
        .baseUrl(BASE_API_URL)
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create()) //支持RxJava2
        .addConverterFactory(JacksonConverterFactory.create(ObjectMapperFactory.create())); // 支持Jackson解析；

    /**
     * Builders are kept rather than clients, so each create call builds a new OkHttpClient from
     * the same configuration.
     */
    private static OkHttpClient.Builder httpTokenClient = new OkHttpClient.Builder();

    private static OkHttpClient.Builder httpRegularClient = new OkHttpClient.Builder();

    /**
     * The AssertionError blocks instantiation even through reflection; the class is used only
     * through its static members.
     */
    private ServiceGenerator() {
        throw new AssertionError();
    }

    static {
        initRegularService();
        initAuthService();
    }

    private static void initRegularService() {
        httpRegularClient.connectTimeout(HTTP_REQUEST_CONNECT_TIMEOUT, TimeUnit.SECONDS) // 连接超时时间
            .readTimeout(HTTP_REQUEST_READ_TIMEOUT, TimeUnit.SECONDS) // 读超时时间
            .writeTimeout(HTTP_REQUEST_WRITE_TIMEOUT, TimeUnit.SECONDS); // 写超时时间

        httpRegularClient.addInterceptor(new HttpCacheInterceptor());
    }

    private static void initAuthService() {
        // Responses are cached in a "response" subfolder of the app's HTTP directory, capped at
        // 100 * 1024 * 1024 = 104,857,600 bytes.
        File cacheFile = new File(FileUtils.getHttpDir(MyApplication.getApplication()), HTTP_RESPONSE_CACHE_DIR);
        // Application interceptors run in the order they are added (headers, then auth, then the
        // cache interceptor), all before OkHttp's cache lookup. The network interceptor instance
        // runs only when a request actually reaches the network, so a cache hit never passes
        // through it.
        httpTokenClient.connectTimeout(HTTP_REQUEST_CONNECT_TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(HTTP_REQUEST_READ_TIMEOUT, TimeUnit.SECONDS)
            .writeTimeout(HTTP_REQUEST_WRITE_TIMEOUT, TimeUnit.SECONDS)
            .cache(new Cache(cacheFile, HTTP_RESPONSE_CACHE_SIZE)) // 缓存响应结果
            .addNetworkInterceptor(new HttpCacheInterceptor())
            .addInterceptor(new HttpHeaderInterceptor())
            .addInterceptor(createAuthInterceptor()) // 注入带有Token拦截器
            .addInterceptor(new HttpCacheInterceptor());
    }

    /**
     * 返回http请求的日志拦截器
     *
     * @return interceptor
     */
    private static HttpLoggingInterceptor getLogHttpLogginInterceptor() {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(message -> {

            LogUtil.log("network",message);
        });

        // BODY level logs headers and full request and response bodies through LogUtil under the
        // "network" tag.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        return httpLoggingInterceptor;
    }

    /**
     * 注入Token拦截器，解析401等授权错误
     */
    public static AuthChallengeInterceptor createAuthInterceptor() {
        // Each call constructs a new interceptor with its own refresher, emergency handler and
        // authorizer instances.
        return new AuthChallengeInterceptor(
            new TokenRefresher(), new Emergency(), new Authorizer(),
            0
        );
    }

    /**
     * 获取无Oauth标准的网络请求实现类
     *
     * @param serviceClass 请求实现类的class
     * @param <S>          请求接口类
     * @return 接口的实现类
     */
    public static <S> S createRegularService(Class<S> serviceClass, String baseUrl) {
        // The base URL is stored on the shared builder and stays there until the next create call
        // overwrites it, whichever factory makes that call.
        builderApi.baseUrl(baseUrl);
        return builderApi.client(httpRegularClient.build()).build().create(serviceClass);
    }

    /**
     * 根据网络请求接口类，获取网络请求实现类
     *
     * @param serviceClass 请求实现类的class
     * @param <S>          请求接口类
     * @return 接口的实现类
     */
    public static <S> S createTokenService(Class<S> serviceClass, String baseUrl) {
        builderApi.baseUrl(baseUrl);
        // Same flow as createRegularService but with the token client, so requests carry the
        // custom headers, pass through the auth interceptor and may be served from the disk cache.
        return builderApi.client(httpTokenClient.build()).build().create(serviceClass);
    }
}
