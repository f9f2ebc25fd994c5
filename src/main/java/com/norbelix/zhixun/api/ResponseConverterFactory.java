package com.norbelix.zhixun.api;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norbelix.zhixun.entity.HttpResult;
import com.norbelix.zhixun.exception.ApiException;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Reads the replies of the app's server. Every reply is an HttpResult envelope; a failed one is
 * turned into an ApiException with the server's message before its payload is read, so a payload
 * of another shape on failure can't break the parsing.
 */
public class ResponseConverterFactory extends Converter.Factory {

    private final Gson gson = new Gson();

    public static ResponseConverterFactory create() {
        return new ResponseConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                try {
                    JsonObject json = gson.fromJson(value.charStream(), JsonObject.class);
                    if (json.get("code").getAsInt() != HttpResult.SUCCESS) {
                        throw new ApiException(json.has("msg") && !json.get("msg").isJsonNull() ? json.get("msg").getAsString() : null);
                    }
                    return gson.fromJson(json, type);
                } finally {
                    value.close();
                }
            }
        };
    }
}
