/*
 * Declares Retrofit GET calls for two endpoints: one answers with a category list and one with a
 * quiz response. Neither call takes a parameter.
 */
package com.zalsabex.glowcoloringapp.Retrofit;

import com.zalsabex.glowcoloringapp.ApiCall.CategoryMainResponse;
import com.teltevo.models.RestResponse;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ApiService {

    @GET("drawdata.php?CName")
    Call<CategoryMainResponse> getCategoryNameList();

    @GET("braintest.php?brainTestName")
    Call<RestResponse> getQuiz();

}
