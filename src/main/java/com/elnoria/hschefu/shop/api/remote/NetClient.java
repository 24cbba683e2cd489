package com.elnoria.hschefu.shop.api.remote;

import com.elnoria.hschefu.shop.util.PropertyUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetClient {

    /**
     * Each factory builds a new OkHttpClient, so separate Retrofit instances never share a
     * connection pool.
     */
    public static Retrofit newRetrofit() {
	    return new Retrofit.Builder().baseUrl(PropertyUtils.getPropertiesURL()).client(getClient().build()).addConverterFactory(GsonConverterFactory.create()).build();
    }
    public static Retrofit newOrderRetrofit() {
        return new Retrofit.Builder().baseUrl(PropertyUtils.getPropertiesOrderURL()).client(getClient().build()).addConverterFactory(GsonConverterFactory.create()).build();
    }
    public static Retrofit newRetrofit(String URL) {
        return new Retrofit.Builder().baseUrl(URL).client(getClient().build()).addConverterFactory(GsonConverterFactory.create()).build();
    }

	/**
	 * 20 s connect, write and read timeouts. The pool keeps up to 4 idle connections for 10 s.
	 * TokenInterceptord is added before logging, so BASIC-level logging sees the request after it
	 * has run.
	 */
	private static OkHttpClient.Builder getClient() {
		return new OkHttpClient.Builder()
				.connectTimeout(20L, TimeUnit.SECONDS)
				.writeTimeout(20L, TimeUnit.SECONDS)
				.readTimeout(20L, TimeUnit.SECONDS)
				.connectionPool(new ConnectionPool(4, 10L, TimeUnit.SECONDS))
				.addInterceptor(new TokenInterceptord())
				.addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC));
	}

}
