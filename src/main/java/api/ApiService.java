package api;

import ag.c_2;
import ag.e_2;
import ag.f_2;
import ag.l_2;
import ag.o_2;
import ag.q_2;
import ag.s_2;

import gf.x_2;

import model.BaseResponse;
import model.Category;
import model.Category2;
import model.Comment;
import model.EarningItem;
import model.FirstResponse;
import model.Language;
import model.ListItem;
import model.Payout;

import java.util.List;

import yf.b_2;

/**
 * Each {name} in a path is filled from the parameter annotated with that same name, not by
 * position. getStatusesByUser and getFullscreensByUser take order, language, user, page while
 * their paths run page/order/language/user, so call sites must follow the method signature, not
 * the path.
 */
public interface ApiService {

    // categories
    @f_2("category/all/YOUR_API_KEY/YOUR_API_SECRET/")
    b_2<List<Category>> getCategories();

    // first response
    @f_2("first/{language}/YOUR_API_KEY/YOUR_API_SECRET/")
    b_2<FirstResponse> getFirstByLanguage(@s_2("language") String language);

    // check version
    @f_2("version/check/v2/{code}/{user}/YOUR_API_KEY/YOUR_API_SECRET/")
    b_2<BaseResponse> checkVersion(@s_2("code") Integer code, @s_2("user") Integer user);

    // all languages
    @f_2("language/all/YOUR_API_KEY/YOUR_API_SECRET/")
    b_2<List<Language>> getAllLanguages();

    // add woow video
    @e_2
    @o_2("video/add/woow/YOUR_API_KEY/YOUR_API_SECRET/")
    b_2<Integer> addWoowVideo(@c_2("id") Integer id);

    // add love video
    @e_2
    @o_2("video/add/love/YOUR_API_KEY/YOUR_API_SECRET/")
    b_2<Integer> addLoveVideo(@c_2("id") Integer id);

    // add haha video
    @e_2
    @o_2("video/add/haha/YOUR_API_KEY/YOUR_API_SECRET/")
    b_2<Integer> addHahaVideo(@c_2("id") Integer id);

    // add sad video
    @e_2
    @o_2("video/add/sad/YOUR_API_KEY/YOUR_API_SECRET/")
    b_2<Integer> addSadVideo(@c_2("id") Integer id);

    // add like video
    @e_2
    @o_2("video/add/like/YOUR_API_KEY/YOUR_API_SECRET/")
    b_2<Integer> addLikeVideo(@c_2("id") Integer id);

    // add angry video
    @e_2
    @o_2("video/add/angry/YOUR_API_KEY/YOUR_API_SECRET/")
    b_2<Integer> addAngryVideo(@c_2("id") Integer id);

    // delete woow video
    @e_2
    @o_2("video/delete/woow/YOUR_API_KEY/YOUR_API_SECRET/")
    b_2<Integer> deleteWoowVideo(@c_2("id") Integer id);

    // delete love video
    @e_2
    @o_2("video/delete/love/YOUR_API_KEY/YOUR_API_SECRET/")
    b_2<Integer> deleteLoveVideo(@c_2("id") Integer id);

    // delete haha video
    @e_2
    @o_2("video/delete/haha/YOUR_API_KEY/YOUR_API_SECRET/")
    b_2<Integer> deleteHahaVideo(@c_2("id") Integer id);

    // delete sad video
    @e_2
    @o_2("video/delete/sad/YOUR_API_KEY/YOUR_API_SECRET/")
    b_2<Integer> deleteSadVideo(@c_2("id") Integer id);

    // delete like video
    @e_2
    @o_2("video/delete/like/YOUR_API_KEY/YOUR_API_SECRET/")
    b_2<Integer> deleteLikeVideo(@c_2("id") Integer id);

    // delete angry video
    @e_2
    @o_2("video/delete/angry/YOUR_API_KEY/YOUR_API_SECRET/")
    b_2<Integer> deleteAngryVideo(@c_2("id") Integer id);

    // support
    @e_2
    @o_2("support/add/YOUR_API_KEY/YOUR_API_SECRET/")
    b_2<BaseResponse> addSupport(@c_2("email") String email, @c_2("name") String name, @c_2("message") String message);

    // upload image
    @l_2
    @o_2("image/upload/YOUR_API_KEY/YOUR_API_SECRET/")
    b_2<BaseResponse> uploadImage(@q_2 x_2.c_2 image,
                                   @q_2("id") String id,
                                   @q_2("key") String key,
                                   @q_2("title") String title,
                                   @q_2("description") String description,
                                   @q_2("language") String language,
                                   @q_2("categories") String categories);

    // upload quote
    @e_2
    @o_2("quote/upload/YOUR_API_KEY/YOUR_API_SECRET/")
    b_2<BaseResponse> uploadQuote(@c_2("id") String id,
                                   @c_2("key") String key,
                                   @c_2("quote") String quote,
                                   @c_2("color") String color,
                                   @c_2("font") Integer font,
                                   @c_2("language") String language,
                                   @c_2("categories") String categories);

    // upload video
    @l_2
    @o_2("video/upload/YOUR_API_KEY/YOUR_API_SECRET/")
    b_2<BaseResponse> uploadVideo(@q_2 x_2.c_2 video,
                                   @q_2 x_2.c_2 image,
                                   @q_2("type") String type,
                                   @q_2("id") String id,
                                   @q_2("key") String key,
                                   @q_2("title") String title,
                                   @q_2("description") String description,
                                   @q_2("language") String language,
                                   @q_2("categories") String categories);

    // upload youtube
    @l_2
    @o_2("youtube/upload/YOUR_API_KEY/YOUR_API_SECRET/")
    b_2<BaseResponse> uploadYoutube(@q_2 x_2.c_2 image,
                                     @q_2("id") String id,
                                     @q_2("key") String key,
                                     @q_2("title") String title,
                                     @q_2("link") String link,
                                     @q_2("description") String description,
                                     @q_2("language") String language,
                                     @q_2("categories") String categories);

    // upload gif
    @l_2
    @o_2("gif/upload/YOUR_API_KEY/YOUR_API_SECRET/")
    b_2<BaseResponse> uploadGif(@q_2 x_2.c_2 image,
                                 @q_2("id") String id,
                                 @q_2("key") String key,
                                 @q_2("title") String title,
                                 @q_2("description") String description,
                                 @q_2("language") String language,
                                 @q_2("categories") String categories);

    // transaction by user
    @f_2("transaction/by/user/{user}/{key}/YOUR_API_KEY/YOUR_API_SECRET/")
    b_2<List<EarningItem>> getTransactionsByUser(@s_2("user") Integer user,
                                                @s_2("key") String key);

    // withdrawal by user
    @f_2("withdrawals/by/user/{user}/{key}/YOUR_API_KEY/YOUR_API_SECRET/")
    b_2<List<Payout>> getWithdrawalsByUser(@s_2("user") Integer user,
                                                  @s_2("key") String key);

    // request withdrawal
    @e_2
    @o_2("request/withdrawal/YOUR_API_KEY/YOUR_API_SECRET/")
    b_2<BaseResponse> requestWithdrawal(@c_2("user") Integer user,
                           @c_2("key") String key,
                           @c_2("method") String method,
                           @c_2("account") String account);

    // comment list
    @f_2("comment/list/{id}/YOUR_API_KEY/YOUR_API_SECRET/")
    b_2<List<Comment>> getCommentList(@s_2("id") Integer id);

    // add comment
    @e_2
    @o_2("comment/add/YOUR_API_KEY/YOUR_API_SECRET/")
    b_2<BaseResponse> addComment(@c_2("user") String user,@c_2("id") Integer id,@c_2("comment") String comment);


    // SEARCH

    // get user search
    @f_2("user/search/{query}/YOUR_API_KEY/YOUR_API_SECRET/")
    b_2<List<Category2>> searchUsers(@s_2("query") String query);

    // get status search
    @f_2("status/by/query/{order}/{language}/{page}/{query}/YOUR_API_KEY/YOUR_API_SECRET/")
    b_2<List<ListItem>> getStatusesByQuery(@s_2("order") String order,
                                  @s_2("language") String language,
                                  @s_2("page") Integer page,
                                  @s_2("query") String query);

    // get fullscreen search
    @f_2("fullscreen/by/query/{order}/{language}/{page}/{query}/YOUR_API_KEY/YOUR_API_SECRET/")
    b_2<List<ListItem>> searchFullscreens(@s_2("order") String order,
                                         @s_2("language") String language,
                                         @s_2("page") Integer page,
                                         @s_2("query") String query);


    // USER

    // get user
    @f_2("user/get/{user}/{me}/YOUR_API_KEY/YOUR_API_SECRET/")
    b_2<BaseResponse> getUser(@s_2("user") Integer user,@s_2("me") Integer me);

    // register user
    @e_2
    @o_2("user/register/YOUR_API_KEY/YOUR_API_SECRET/")
    b_2<BaseResponse> registerUser(@c_2("name") String name,@c_2("username") String username,@c_2("password") String password,@c_2("type") String type,@c_2("image") String image);

    // user edit
    @l_2
    @o_2("user/edit/YOUR_API_KEY/YOUR_API_SECRET/")
    b_2<BaseResponse> editUser(@q_2 x_2.c_2 image,
                                @q_2("user") Integer user,@q_2("key") String key,@q_2("name") String name,
                                @q_2("email") String email,@q_2("facebook") String facebook,@q_2("youtube") String youtube,@q_2("instagram") String instagram);

    // save user code
    @e_2
    @o_2("user/code/YOUR_API_KEY/YOUR_API_SECRET/")
    b_2<BaseResponse> sendUserCode(@c_2("user") Integer user,@c_2("key") String key,@c_2("code") String code);

    // save user token
    @e_2
    @o_2("user/token/YOUR_API_KEY/YOUR_API_SECRET/")
    b_2<BaseResponse> saveUserToken(@c_2("user") Integer user,@c_2("key") String key,@c_2("token_f") String tokenF,@c_2("name") String name);

    // save device
    @f_2("device/{tkn}/YOUR_API_KEY/YOUR_API_SECRET/")
    b_2<BaseResponse> getDevice(@s_2("tkn") String token);


    // STATUS

    // status add share
    @e_2
    @o_2("status/add/share/YOUR_API_KEY/YOUR_API_SECRET/")
    b_2<Integer> addStatusShare(@c_2("id") Integer id,@c_2("user") Integer user,@c_2("key") String key);

    // status add view
    @e_2
    @o_2("status/add/view/YOUR_API_KEY/YOUR_API_SECRET/")
    b_2<Integer> addStatusView(@c_2("id") String id,@c_2("user") Integer user,@c_2("key") String key);

    // status delete
    @e_2
    @o_2("status/delete/YOUR_API_KEY/YOUR_API_SECRET/")
    b_2<BaseResponse> deleteStatus(@c_2("id") Integer id,@c_2("user") Integer user,@c_2("key") String key);

    // status
    @f_2("status/all/{page}/{order}/{language}/YOUR_API_KEY/YOUR_API_SECRET/")
    b_2<List<ListItem>> getAllStatuses(@s_2("page") Integer page,
                                        @s_2("order") String order,
                                        @s_2("language") String language);

    // statuses by page and user
    @f_2("status/by/user/{page}/{order}/{language}/{user}/YOUR_API_KEY/YOUR_API_SECRET/")
    b_2<List<ListItem>> getStatusesByUser(@s_2("order") String order,
                                  @s_2("language") String language,
                                  @s_2("user") Integer user,
                                  @s_2("page") Integer page);

    // status by category
    @f_2("status/by/category/{page}/{order}/{language}/{category}/YOUR_API_KEY/YOUR_API_SECRET/")
    b_2<List<ListItem>> getStatusesByCategory(@s_2("page") Integer page,
                                     @s_2("order") String order,
                                     @s_2("language") String language,
                                     @s_2("category") Integer category);

    // status get by follow
    @f_2("status/by/follow/{page}/{language}/{user}/YOUR_API_KEY/YOUR_API_SECRET/")
    b_2<List<ListItem>> getStatusesByFollow(@s_2("page") Integer page,
                                             @s_2("language") String language,
                                             @s_2("user") Integer user);

    // get my statuses
    @f_2("status/by/me/{page}/{user}/YOUR_API_KEY/YOUR_API_SECRET/")
    b_2<List<ListItem>> getMyStatuses(@s_2("page") Integer page,
                                             @s_2("user") Integer user);

    // status get by random
    @f_2("status/by/random/{language}/YOUR_API_KEY/YOUR_API_SECRET/")
    b_2<List<ListItem>> getStatusesByRandom(@s_2("language") String language);

    // status get all fullscreens
    @f_2("status/fullscreen/{page}/{order}/{language}/YOUR_API_KEY/YOUR_API_SECRET/")
    b_2<List<ListItem>> getStatusFullscreens(@s_2("page") Integer page,
                                              @s_2("order") String order,
                                              @s_2("language") String language);


    // FULLSCREEN

    // get my fullscreens
    @f_2("fullscreen/by/me/{page}/{user}/YOUR_API_KEY/YOUR_API_SECRET/")
    b_2<List<ListItem>> getMyFullscreens(@s_2("page") Integer page,
                                        @s_2("user") Integer user);

    // get fullscreens by user
    @f_2("fullscreen/by/user/{page}/{order}/{language}/{user}/YOUR_API_KEY/YOUR_API_SECRET/")
    b_2<List<ListItem>> getFullscreensByUser(@s_2("order") String order,
                                           @s_2("language") String language,
                                           @s_2("user") Integer user,
                                           @s_2("page") Integer page);

    // fullscreen get by category
    @f_2("fullscreen/by/category/{page}/{order}/{language}/{category}/YOUR_API_KEY/YOUR_API_SECRET/")
    b_2<List<ListItem>> getFullscreensByCategory(@s_2("page") Integer page,
                                     @s_2("order") String order,
                                     @s_2("language") String language,
                                     @s_2("category") Integer category);

    // fullscreen get by follow
    @f_2("fullscreen/by/follow/{page}/{language}/{user}/YOUR_API_KEY/YOUR_API_SECRET/")
    b_2<List<ListItem>> getFullscreensByFollow(@s_2("page") Integer page,
                                             @s_2("language") String language,
                                             @s_2("user") Integer user);

    // fullscreen get by random
    @f_2("fullscreen/by/random/{language}/YOUR_API_KEY/YOUR_API_SECRET/")
    b_2<List<ListItem>> getFullscreensByRandom(@s_2("language") String language);


    // add report
    @e_2
    @o_2("report/add/YOUR_API_KEY/YOUR_API_SECRET/")
    b_2<BaseResponse> addReport(@c_2("status") Integer status,@c_2("message") String message);


    // installs
    @f_2("install/add/{id}/YOUR_API_KEY/YOUR_API_SECRET/")
    b_2<BaseResponse> addInstall(@s_2("id") String id);

    // following
    @f_2("user/follow/{user}/{follower}/{key}/YOUR_API_KEY/YOUR_API_SECRET/")
    b_2<BaseResponse> followUser(@s_2("user") Integer user,@s_2("follower") Integer follower,@s_2("key") String key);

    // user followers
    @f_2("user/followers/{user}/YOUR_API_KEY/YOUR_API_SECRET/")
    b_2<List<Category2>> getFollowers(@s_2("user") Integer user);

    // user followingstop
    @f_2("user/followingstop/{user}/YOUR_API_KEY/YOUR_API_SECRET/")
    b_2<List<Category2>> getFollowingStop(@s_2("user") Integer user);

    // user followings
    @f_2("user/followings/{user}/YOUR_API_KEY/YOUR_API_SECRET/")
    b_2<List<Category2>> getFollowings(@s_2("user") Integer user);

    // user earning
    @f_2("earning/by/user/{user}/{key}/YOUR_API_KEY/YOUR_API_SECRET/")
    b_2<BaseResponse> getEarningByUser(@s_2("user") Integer user,@s_2("key") String key);
}
