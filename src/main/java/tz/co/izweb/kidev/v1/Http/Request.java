package tz.co.izweb.kidev.v1.Http;

import retrofit.RestAdapter;

/**
 * Class to create Retrofit Request
 */
public class Request {
    //get any Retrofit from any base url
    RestAdapter retrofit;
    /**
     * The endpoint is fixed at construction; use a new Request for another base URL.
     */
    public Request(String base_url){
        retrofit = new RestAdapter.Builder()
                .setEndpoint(base_url)
                .build();

    }

    public RestAdapter getBaseUrlBuilder(){
        return retrofit;
    }

}
