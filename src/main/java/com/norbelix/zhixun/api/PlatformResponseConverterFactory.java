package com.norbelix.zhixun.api;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Reads replies as they come, into the declared type: the raw results of the WeChat, QQ and
 * Weibo servers, and the upload reply of the image instance.
 */
public class PlatformResponseConverterFactory extends Converter.Factory {

    private final Gson gson = new Gson();

    public static PlatformResponseConverterFactory create() {
        return new PlatformResponseConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                try {
                    return gson.fromJson(value.charStream(), type);
                } finally {
                    value.close();
                }
            }
        };
    }
}
