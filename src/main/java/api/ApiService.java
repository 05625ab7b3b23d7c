/*
 * Declares the app's HTTP endpoints for Retrofit, which builds the implementation at runtime. Each
 * method maps to one relative URL that ends with the same two fixed trailing segments. GET methods
 * put their arguments into the path with @Path. @FormUrlEncoded POSTs send their arguments as form
 * fields. @Multipart POSTs send files as MultipartBody.Part along with named text parts. Most
 * calls that change a user's data send the numeric user id together with a key string. Every
 * method returns a Call that does nothing until it is executed or enqueued, and each Call can run
 * only once.
 */
package api;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

import model.BaseResponse;
import model.Category;
import model.Comment;
import model.EarningItem;
import model.FirstResponse;
import model.Language;
import model.ListItem;
import model.Payout;
import model.User;

import java.util.List;

import retrofit2.Call;

public interface ApiService {

    // categories
    @GET("category/all/YOUR_API_KEY/YOUR_API_SECRET/")
    Call<List<Category>> getCategories();

    // first response
    @GET("first/{language}/YOUR_API_KEY/YOUR_API_SECRET/")
    Call<FirstResponse> getFirstByLanguage(@Path("language") String language);

    // check version
    @GET("version/check/v2/{code}/{user}/YOUR_API_KEY/YOUR_API_SECRET/")
    Call<BaseResponse> checkVersion(@Path("code") Integer code, @Path("user") Integer user);

    // all languages
    @GET("language/all/YOUR_API_KEY/YOUR_API_SECRET/")
    Call<List<Language>> getAllLanguages();

    // add woow video
    @FormUrlEncoded
    @POST("video/add/woow/YOUR_API_KEY/YOUR_API_SECRET/")
    Call<Integer> addWoowVideo(@Field("id") Integer id);

    // add love video
    @FormUrlEncoded
    @POST("video/add/love/YOUR_API_KEY/YOUR_API_SECRET/")
    Call<Integer> addLoveVideo(@Field("id") Integer id);

    // add haha video
    @FormUrlEncoded
    @POST("video/add/haha/YOUR_API_KEY/YOUR_API_SECRET/")
    Call<Integer> addHahaVideo(@Field("id") Integer id);

    // add sad video
    @FormUrlEncoded
    @POST("video/add/sad/YOUR_API_KEY/YOUR_API_SECRET/")
    Call<Integer> addSadVideo(@Field("id") Integer id);

    // add like video
    @FormUrlEncoded
    @POST("video/add/like/YOUR_API_KEY/YOUR_API_SECRET/")
    Call<Integer> addLikeVideo(@Field("id") Integer id);

    // add angry video
    @FormUrlEncoded
    @POST("video/add/angry/YOUR_API_KEY/YOUR_API_SECRET/")
    Call<Integer> addAngryVideo(@Field("id") Integer id);

    // delete woow video
    @FormUrlEncoded
    @POST("video/delete/woow/YOUR_API_KEY/YOUR_API_SECRET/")
    Call<Integer> deleteWoowVideo(@Field("id") Integer id);

    // delete love video
    @FormUrlEncoded
    @POST("video/delete/love/YOUR_API_KEY/YOUR_API_SECRET/")
    Call<Integer> deleteLoveVideo(@Field("id") Integer id);

    // delete haha video
    @FormUrlEncoded
    @POST("video/delete/haha/YOUR_API_KEY/YOUR_API_SECRET/")
    Call<Integer> deleteHahaVideo(@Field("id") Integer id);

    // delete sad video
    @FormUrlEncoded
    @POST("video/delete/sad/YOUR_API_KEY/YOUR_API_SECRET/")
    Call<Integer> deleteSadVideo(@Field("id") Integer id);

    // delete like video
    @FormUrlEncoded
    @POST("video/delete/like/YOUR_API_KEY/YOUR_API_SECRET/")
    Call<Integer> deleteLikeVideo(@Field("id") Integer id);

    // delete angry video
    @FormUrlEncoded
    @POST("video/delete/angry/YOUR_API_KEY/YOUR_API_SECRET/")
    Call<Integer> deleteAngryVideo(@Field("id") Integer id);

    // support
    @FormUrlEncoded
    @POST("support/add/YOUR_API_KEY/YOUR_API_SECRET/")
    Call<BaseResponse> addSupport(@Field("email") String email, @Field("name") String name, @Field("message") String message);

    // upload image
    @Multipart
    @POST("image/upload/YOUR_API_KEY/YOUR_API_SECRET/")
    Call<BaseResponse> uploadImage(@Part MultipartBody.Part image,
                                   @Part("id") String id,
                                   @Part("key") String key,
                                   @Part("title") String title,
                                   @Part("description") String description,
                                   @Part("language") String language,
                                   @Part("categories") String categories);

    // upload quote
    @FormUrlEncoded
    @POST("quote/upload/YOUR_API_KEY/YOUR_API_SECRET/")
    Call<BaseResponse> uploadQuote(@Field("id") String id,
                                   @Field("key") String key,
                                   @Field("quote") String quote,
                                   @Field("color") String color,
                                   @Field("font") Integer font,
                                   @Field("language") String language,
                                   @Field("categories") String categories);

    // upload video
    @Multipart
    @POST("video/upload/YOUR_API_KEY/YOUR_API_SECRET/")
    Call<BaseResponse> uploadVideo(@Part MultipartBody.Part video,
                                   @Part MultipartBody.Part image,
                                   @Part("type") String type,
                                   @Part("id") String id,
                                   @Part("key") String key,
                                   @Part("title") String title,
                                   @Part("description") String description,
                                   @Part("language") String language,
                                   @Part("categories") String categories);

    // upload youtube
    @Multipart
    @POST("youtube/upload/YOUR_API_KEY/YOUR_API_SECRET/")
    Call<BaseResponse> uploadYoutube(@Part MultipartBody.Part image,
                                     @Part("id") String id,
                                     @Part("key") String key,
                                     @Part("title") String title,
                                     @Part("link") String link,
                                     @Part("description") String description,
                                     @Part("language") String language,
                                     @Part("categories") String categories);

    // upload gif
    @Multipart
    @POST("gif/upload/YOUR_API_KEY/YOUR_API_SECRET/")
    Call<BaseResponse> uploadGif(@Part MultipartBody.Part image,
                                 @Part("id") String id,
                                 @Part("key") String key,
                                 @Part("title") String title,
                                 @Part("description") String description,
                                 @Part("language") String language,
                                 @Part("categories") String categories);

    // transaction by user
    @GET("transaction/by/user/{user}/{key}/YOUR_API_KEY/YOUR_API_SECRET/")
    Call<List<EarningItem>> getTransactionsByUser(@Path("user") Integer user,
                                                @Path("key") String key);

    // withdrawal by user
    @GET("withdrawals/by/user/{user}/{key}/YOUR_API_KEY/YOUR_API_SECRET/")
    Call<List<Payout>> getWithdrawalsByUser(@Path("user") Integer user,
                                                  @Path("key") String key);

    // request withdrawal
    @FormUrlEncoded
    @POST("request/withdrawal/YOUR_API_KEY/YOUR_API_SECRET/")
    Call<BaseResponse> requestWithdrawal(@Field("user") Integer user,
                           @Field("key") String key,
                           @Field("method") String method,
                           @Field("account") String account);

    // comment list
    @GET("comment/list/{id}/YOUR_API_KEY/YOUR_API_SECRET/")
    Call<List<Comment>> getCommentList(@Path("id") Integer id);

    // add comment
    @FormUrlEncoded
    @POST("comment/add/YOUR_API_KEY/YOUR_API_SECRET/")
    Call<BaseResponse> addComment(@Field("user") String user,@Field("id") Integer id,@Field("comment") String comment);


    // SEARCH

    // get user search
    @GET("user/search/{query}/YOUR_API_KEY/YOUR_API_SECRET/")
    Call<List<User>> searchUsers(@Path("query") String query);

    // get status search
    @GET("status/by/query/{order}/{language}/{page}/{query}/YOUR_API_KEY/YOUR_API_SECRET/")
    Call<List<ListItem>> getStatusesByQuery(@Path("order") String order,
                                  @Path("language") String language,
                                  @Path("page") Integer page,
                                  @Path("query") String query);

    // get fullscreen search
    @GET("fullscreen/by/query/{order}/{language}/{page}/{query}/YOUR_API_KEY/YOUR_API_SECRET/")
    Call<List<ListItem>> searchFullscreens(@Path("order") String order,
                                         @Path("language") String language,
                                         @Path("page") Integer page,
                                         @Path("query") String query);


    // USER

    // get user
    @GET("user/get/{user}/{me}/YOUR_API_KEY/YOUR_API_SECRET/")
    Call<BaseResponse> getUser(@Path("user") Integer user,@Path("me") Integer me);

    // register user
    @FormUrlEncoded
    @POST("user/register/YOUR_API_KEY/YOUR_API_SECRET/")
    Call<BaseResponse> registerUser(@Field("name") String name,@Field("username") String username,@Field("password") String password,@Field("type") String type,@Field("image") String image);

    // user edit
    @Multipart
    @POST("user/edit/YOUR_API_KEY/YOUR_API_SECRET/")
    Call<BaseResponse> editUser(@Part MultipartBody.Part image,
                                @Part("user") Integer user,@Part("key") String key,@Part("name") String name,
                                @Part("email") String email,@Part("facebook") String facebook,@Part("youtube") String youtube,@Part("instagram") String instagram);

    // save user code
    @FormUrlEncoded
    @POST("user/code/YOUR_API_KEY/YOUR_API_SECRET/")
    Call<BaseResponse> sendUserCode(@Field("user") Integer user,@Field("key") String key,@Field("code") String code);

    // save user token
    @FormUrlEncoded
    @POST("user/token/YOUR_API_KEY/YOUR_API_SECRET/")
    Call<BaseResponse> saveUserToken(@Field("user") Integer user,@Field("key") String key,@Field("token_f") String tokenF,@Field("name") String name);

    // save device
    @GET("device/{tkn}/YOUR_API_KEY/YOUR_API_SECRET/")
    Call<BaseResponse> getDevice(@Path("tkn") String token);


    // STATUS

    // status add share
    @FormUrlEncoded
    @POST("status/add/share/YOUR_API_KEY/YOUR_API_SECRET/")
    Call<Integer> addStatusShare(@Field("id") Integer id,@Field("user") Integer user,@Field("key") String key);

    // status add view
    @FormUrlEncoded
    @POST("status/add/view/YOUR_API_KEY/YOUR_API_SECRET/")
    Call<Integer> addStatusView(@Field("id") String id,@Field("user") Integer user,@Field("key") String key);

    // status delete
    @FormUrlEncoded
    @POST("status/delete/YOUR_API_KEY/YOUR_API_SECRET/")
    Call<BaseResponse> deleteStatus(@Field("id") Integer id,@Field("user") Integer user,@Field("key") String key);

    // status
    @GET("status/all/{page}/{order}/{language}/YOUR_API_KEY/YOUR_API_SECRET/")
    Call<List<ListItem>> getAllStatuses(@Path("page") Integer page,
                                        @Path("order") String order,
                                        @Path("language") String language);

    // statuses by page and user
    @GET("status/by/user/{page}/{order}/{language}/{user}/YOUR_API_KEY/YOUR_API_SECRET/")
    Call<List<ListItem>> getStatusesByUser(@Path("order") String order,
                                  @Path("language") String language,
                                  @Path("user") Integer user,
                                  @Path("page") Integer page);

    // status by category
    @GET("status/by/category/{page}/{order}/{language}/{category}/YOUR_API_KEY/YOUR_API_SECRET/")
    Call<List<ListItem>> getStatusesByCategory(@Path("page") Integer page,
                                     @Path("order") String order,
                                     @Path("language") String language,
                                     @Path("category") Integer category);

    // status get by follow
    @GET("status/by/follow/{page}/{language}/{user}/YOUR_API_KEY/YOUR_API_SECRET/")
    Call<List<ListItem>> getStatusesByFollow(@Path("page") Integer page,
                                             @Path("language") String language,
                                             @Path("user") Integer user);

    // get my statuses
    @GET("status/by/me/{page}/{user}/YOUR_API_KEY/YOUR_API_SECRET/")
    Call<List<ListItem>> getMyStatuses(@Path("page") Integer page,
                                             @Path("user") Integer user);

    // status get by random
    @GET("status/by/random/{language}/YOUR_API_KEY/YOUR_API_SECRET/")
    Call<List<ListItem>> getStatusesByRandom(@Path("language") String language);

    // status get all fullscreens
    @GET("status/fullscreen/{page}/{order}/{language}/YOUR_API_KEY/YOUR_API_SECRET/")
    Call<List<ListItem>> getStatusFullscreens(@Path("page") Integer page,
                                              @Path("order") String order,
                                              @Path("language") String language);


    // FULLSCREEN

    // get my fullscreens
    @GET("fullscreen/by/me/{page}/{user}/YOUR_API_KEY/YOUR_API_SECRET/")
    Call<List<ListItem>> getMyFullscreens(@Path("page") Integer page,
                                        @Path("user") Integer user);

    // get fullscreens by user
    @GET("fullscreen/by/user/{page}/{order}/{language}/{user}/YOUR_API_KEY/YOUR_API_SECRET/")
    Call<List<ListItem>> getFullscreensByUser(@Path("order") String order,
                                           @Path("language") String language,
                                           @Path("user") Integer user,
                                           @Path("page") Integer page);

    // fullscreen get by category
    @GET("fullscreen/by/category/{page}/{order}/{language}/{category}/YOUR_API_KEY/YOUR_API_SECRET/")
    Call<List<ListItem>> getFullscreensByCategory(@Path("page") Integer page,
                                     @Path("order") String order,
                                     @Path("language") String language,
                                     @Path("category") Integer category);

    // fullscreen get by follow
    @GET("fullscreen/by/follow/{page}/{language}/{user}/YOUR_API_KEY/YOUR_API_SECRET/")
    Call<List<ListItem>> getFullscreensByFollow(@Path("page") Integer page,
                                             @Path("language") String language,
                                             @Path("user") Integer user);

    // fullscreen get by random
    @GET("fullscreen/by/random/{language}/YOUR_API_KEY/YOUR_API_SECRET/")
    Call<List<ListItem>> getFullscreensByRandom(@Path("language") String language);


    // add report
    @FormUrlEncoded
    @POST("report/add/YOUR_API_KEY/YOUR_API_SECRET/")
    Call<BaseResponse> addReport(@Field("status") Integer status,@Field("message") String message);


    // installs
    @GET("install/add/{id}/YOUR_API_KEY/YOUR_API_SECRET/")
    Call<BaseResponse> addInstall(@Path("id") String id);

    // following
    @GET("user/follow/{user}/{follower}/{key}/YOUR_API_KEY/YOUR_API_SECRET/")
    Call<BaseResponse> followUser(@Path("user") Integer user,@Path("follower") Integer follower,@Path("key") String key);

    // user followers
    @GET("user/followers/{user}/YOUR_API_KEY/YOUR_API_SECRET/")
    Call<List<User>> getFollowers(@Path("user") Integer user);

    // user followingstop
    @GET("user/followingstop/{user}/YOUR_API_KEY/YOUR_API_SECRET/")
    Call<List<User>> getFollowingStop(@Path("user") Integer user);

    // user followings
    @GET("user/followings/{user}/YOUR_API_KEY/YOUR_API_SECRET/")
    Call<List<User>> getFollowings(@Path("user") Integer user);

    // user earning
    @GET("earning/by/user/{user}/{key}/YOUR_API_KEY/YOUR_API_SECRET/")
    Call<BaseResponse> getEarningByUser(@Path("user") Integer user,@Path("key") String key);
}
