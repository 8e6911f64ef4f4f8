/*
 * Builds and caches Retrofit proxies of FarmerService for the base URL that
 * ApiHttpClient.getBaseUrl() reports, using the RxJava call adapter. getInstance() compares that
 * URL with the cached instance's URL and builds a fresh pair of proxies when they differ, so
 * callers should get services through getInstance() each time. Both proxies share one
 * OkHttpClient.
 */
package cn.com.ixvafen.doctor.utils;

import cn.com.ixvafen.doctor.httpservice.FarmerService;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Retrofit 单例: 服务地址与 ApiHttpClient 相同, 地址变了 (系统属性 doctor.baseUrl) 就重新创建
 */
public class RetrofitUtils {

    private static RetrofitUtils instance;
    // 一个连接池: 地址变了也复用同一个 OkHttpClient
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    private final String baseUrl;
    //返回实体类 (Gson 解析)
    private final FarmerService loginFarmerService;
    //返回字符串
    private final FarmerService strFarmerService;

    private RetrofitUtils(String baseUrl) {
        this.baseUrl = baseUrl;
        loginFarmerService = create(baseUrl, GsonConverterFactory.create());
        strFarmerService = create(baseUrl, ScalarsConverterFactory.create());
    }

    /**
     * Retrofit asks converter factories in order, and Gson's factory accepts any type, so each
     * proxy gets exactly one converter.
     */
    private static FarmerService create(String baseUrl, Converter.Factory converter) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(converter)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(FarmerService.class);
    }

    public static synchronized RetrofitUtils getInstance() {
        String baseUrl = ApiHttpClient.getBaseUrl();
        // Proxies fetched before a replacement keep their old base URL.
        if (instance == null || !instance.baseUrl.equals(baseUrl)) {
            instance = new RetrofitUtils(baseUrl);
        }
        return instance;
    }

    public FarmerService getLoginfarmerService() {
        return loginFarmerService;
    }

    public FarmerService getStrFarmerService() {
        return strFarmerService;
    }
}
