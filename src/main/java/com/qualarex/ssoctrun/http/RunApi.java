package com.qualarex.ssoctrun.http;

import com.qualarex.ssoctrun.entity.bean.ExchangeGoodsBean;
import com.qualarex.ssoctrun.entity.bean.IntegralBean;
import com.qualarex.ssoctrun.entity.bean.IntegralGoodsBean;
import com.qualarex.ssoctrun.entity.bean.LikeCountBean;
import com.qualarex.ssoctrun.entity.bean.MemberBean;
import com.qualarex.ssoctrun.entity.bean.VersionRes;
import com.qualarex.ssoctrun.entity.bean.WeatherBean;
import com.qualarex.ssoctrun.entity.bean.WorkCommentsBean;
import com.qualarex.ssoctrun.entity.response.ActivityRes;
import com.qualarex.ssoctrun.entity.response.AddFriendRes;
import com.qualarex.ssoctrun.entity.response.BannerRes;
import com.qualarex.ssoctrun.entity.response.CarouselsRes;
import com.qualarex.ssoctrun.entity.response.CreateGroupRes;
import com.qualarex.ssoctrun.entity.response.EmptyRes;
import com.qualarex.ssoctrun.entity.response.ExchangeHistoryRes;
import com.qualarex.ssoctrun.entity.response.GetGroupRes;
import com.qualarex.ssoctrun.entity.response.GroupRankingRes;
import com.qualarex.ssoctrun.entity.response.JoinGroupRes;
import com.qualarex.ssoctrun.entity.response.RecordTotalRes;
import com.qualarex.ssoctrun.entity.response.RegisterBean;
import com.qualarex.ssoctrun.entity.response.ReportSummeryRes;
import com.qualarex.ssoctrun.entity.response.RunRecordRes;
import com.qualarex.ssoctrun.entity.response.ShopAddressRes;
import com.qualarex.ssoctrun.entity.response.UploadRecordRes;
import com.qualarex.ssoctrun.entity.response.UserExistsRes;
import com.qualarex.ssoctrun.entity.response.WeekInfoRes;
import com.qualarex.ssoctrun.entity.response.WorksRes;
import com.qualarex.ssoctrun.fragment.UInfoRes;
import com.qualarex.vlibrary.entity.response.TokenBean;
import com.qualarex.vlibrary.entity.response.UserInfoRes;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface RunApi {
    /**
     * 获取用户信息
     *
     * @param authorization authorization
     * @return call
     */
    @GET("api/Members/UserInfo")
    Call<UserInfoRes> userInfo(@Header("Authorization") String authorization);


    /**
     * 登录
     *
     * @param username   username
     * @param password   password
     * @param grant_type grant_type
     * @return call
     */
    @POST("token")
    @FormUrlEncoded
    Call<TokenBean> getToken(@Field("username") String username, @Field("password") String password, @Field("grant_type") String grant_type);


    /**
     * 注册
     *
     * @param MobileNumber    MobileNumber
     * @param UserName        UserName
     * @param Email           Email
     * @param Password        Password
     * @param ConfirmPassword ConfirmPassword
     * @param Name            Name
     * @param PhoneNumber     PhoneNumber
     * @param OrganizationId  OrganizationId
     * @param Id              Id
     * @param AccountType     AccountType
     * @return call
     */
    @POST("api/Members/Register")
    @FormUrlEncoded
    Call<RegisterBean> register(@Field("MobileNumber") String MobileNumber, @Field("UserName") String UserName, @Field("Email") String Email,
                                @Field("Password") String Password, @Field("ConfirmPassword") String ConfirmPassword, @Field("Name") String Name,
                                @Field("PhoneNumber") String PhoneNumber, @Field("OrganizationId") String OrganizationId, @Field("Id") String Id,
                                @Field("AccountType") String AccountType, @Field("Gender") int sex, @Field("Avatar") String Avatar);

    /**
     * 获取上报总数
     *
     * @param authorization authorization
     * @param MemberId      MemberId
     * @return call
     */
    @GET("api/Report/Summary")
    Call<ReportSummeryRes> getReportSummery(@Header("Authorization") String authorization, @Query("MemberId") String MemberId);


    /**
     * 上传记录
     *
     * @param authorization   authorization
     * @param Id              Id
     * @param StartPoint      StartPoint
     * @param EndPoint        EndPoint
     * @param TotalDuration   TotalDuration
     * @param TotalDistance   TotalDistance
     * @param TotalConsumption TotalConsumption
     * @param TotalIntegral   TotalIntegral
     * @param AverageSpeed    AverageSpeed
     * @param MemberId        MemberId
     * @param CreatedDate     CreatedDate
     * @return UploadRecordRes
     */
    @POST("api/Records")
    @FormUrlEncoded
    Call<UploadRecordRes> uploadRecord(@Header("Authorization") String authorization,
                                       @Field("Id") String Id,
                                       @Field("StartPoint") String StartPoint,
                                       @Field("EndPoint") String EndPoint,
                                       @Field("TotalDuration") double TotalDuration,
                                       @Field("TotalDistance") double TotalDistance,
                                       @Field("TotalConsumption") double TotalConsumption,
                                       @Field("TotalIntegral") double TotalIntegral,
                                       @Field("AverageSpeed") double AverageSpeed,
                                       @Field("MemberId") String MemberId,
                                       @Field("CreatedDate") String CreatedDate);

    /**
     * 上传图片
     *
     * @param authorization authorization
     * @param map           map
     * @return EmptyRes
     */
    @POST("api/Files/Upload")
    @Multipart
    Call<EmptyRes> uploadScreenBitmap(@Header("Authorization") String authorization, @Part MultipartBody.Part file, @PartMap Map<String, RequestBody> map);

    /**
     * 上传头像
     *
     * @param authorization authorization
     * @param body          body
     * @param file          file
     * @param map           map
     * @return call
     */
    @POST("api/Files/Upload")
    @Multipart
    Call<EmptyRes> uploadIcon(@Header("Authorization") String authorization, @Part("description") RequestBody body
            , @Part MultipartBody.Part file, @PartMap Map<String, RequestBody> map);

    /**
     * 上传图片
     *
     * @param authorization authorization
     * @param map           map
     * @return EmptyRes
     */
    @POST("api/Files/Upload")
    @Multipart
    Call<EmptyRes> uploadImage(@Header("Authorization") String authorization, @PartMap Map<String, RequestBody> map);

    /**
     * 个人信息修改
     *
     * @param authorization authorization
     * @param id            id
     * @param map           map
     * @return EmptyRes
     */
    @PATCH("api/Members/{id}")
    Call<EmptyRes> patchUserInfo(@Header("Authorization") String authorization, @Path("id") String id, @Body RequestBody map);

    /**
     * 获取天气预报
     *
     * @param authorization authorization
     * @param city          city
     * @return call
     */
    @GET("http://weather-api.example/member/weather/{cityName}")
    Call<WeatherBean> getWeather(@Header("Authorization") String authorization, @Path("cityName") String city);

    /**
     * 获取用户周数据
     *
     * @param authorization 授权
     * @param MemberId      用户id
     * @param IsWeek        周
     * @return call
     */
    @GET("api/Records/Summary")
    Call<WeekInfoRes> getWeekInfo(@Header("Authorization") String authorization,
                                  @Query("MemberId") String MemberId, @Query("IsWeek") String IsWeek);


    /**
     * 获取用户总数据
     *
     * @param authorization 授权
     * @param Id            用户id
     * @return RecordTotalRes
     */
    @GET("api/records/summary")
    Call<List<RecordTotalRes>> getTotalRecord(@Header("Authorization") String authorization, @Query("MemberId") String Id);


    /**
     * 获取用户收货地址
     *
     * @param authorization authorization
     * @param MemberId      MemberId
     * @param num           num
     * @return call
     */
    @GET("api/ShippingAddresses/Search")
    Call<List<ShopAddressRes>> getShopAddress(@Header("Authorization") String authorization,
                                              @Query("MemberId") String MemberId, @Query("Status") int num);

    /**
     * 修改地址
     *
     * @param authorization 授权
     * @param id            地址id
     * @param map           map
     * @return callback
     */
    @PATCH("api/ShippingAddresses/{id}")
    Call<ShopAddressRes> editShopAddress(@Header("Authorization") String authorization, @Path("id") String id, @Body RequestBody map);

    /**
     * 添加新地址
     *
     * @param authorization authorization
     * @param MemberId      MemberId
     * @param Name          Name
     * @param PhoneNumber   PhoneNumber
     * @param Region        Region
     * @param Address       Address
     * @param Status        Status
     * @return call
     */
    @POST("api/ShippingAddresses")
    @FormUrlEncoded
    Call<ShopAddressRes> uploadShopAddress(@Header("Authorization") String authorization, @Field("MemberId") String MemberId,
                                           @Field("Name") String Name, @Field("PhoneNumber") String PhoneNumber,
                                           @Field("Region") String Region, @Field("Address") String Address, @Field("Status") int Status);


    /**
     * 删除地址
     *
     * @param authorization 授权
     * @param id            地址id
     * @param map           body
     * @return call
     */
    @PATCH("api/ShippingAddresses/{id}")
    Call<EmptyRes> deleteShopAddress(@Header("Authorization") String authorization, @Path("id") String id, @Body RequestBody map);

    /**
     * 设置默认地址
     *
     * @param authorization 授权
     * @param MemberId      MemberId
     * @param Id            地址id
     * @return call
     */
    @POST("api/ShippingAddresses/SetDefault")
    @FormUrlEncoded
    Call<ShopAddressRes> setDefaultAddress(@Header("Authorization") String authorization, @Field("MemberId") String MemberId, @Field("Id") String Id);


    /**
     * 兑换商品
     *
     * @param authorization 授权
     * @param MemberId      MemberId
     * @param RewardId      RewardId
     * @return call
     */
    @POST("api/RewardInMembers")
    @FormUrlEncoded
    Call<ExchangeGoodsBean> exchangeGoods(@Header("Authorization") String authorization,
                                          @Field("RewardId") String RewardId, @Field("MemberId") String MemberId);

    /**
     * 获取兑换历史
     *
     * @param authorization 授权
     * @param MemberId      MemberId
     * @return call
     */
    @GET("api/RewardInMembers/Search")
    Call<List<ExchangeHistoryRes>> getExchangeList(@Header("Authorization") String authorization, @Query("MemberId") String MemberId);

    /**
     * 获取可兑换商品列表
     *
     * @param authorization 授权
     * @return call
     */
    @GET("api/Rewards")
    Call<List<IntegralGoodsBean>> integralGoods(@Header("Authorization") String authorization);


    /**
     * 获取用户积分
     *
     * @param authorization 授权
     * @param MemberId      用户id
     * @return Call
     */
    @GET("api/Records/Search")
    Call<List<IntegralBean>> integralData(@Header("Authorization") String authorization,
                                          @Query("MemberId") String MemberId);

    /**
     * 获取用户运动记录
     *
     * @param authorization 授权
     * @param MemberId      用户id
     * @return Call
     */
    @GET("api/Records/Search")
    Call<List<RunRecordRes>> getRecordList(@Header("Authorization") String authorization,
                                           @Query("MemberId") String MemberId);


    /**
     * 获取服务器版本信息
     *
     * @param authorization 授权
     * @return call
     */
    @GET("api/Versions/Last?type=1&appId=0")
    Call<VersionRes> getVersionContent(@Header("Authorization") String authorization);

    /**
     * 验证手机号是否已被人注册
     *
     * @param phoneNumber 手机号
     * @return call
     */
    @GET("api/users/UserExists")
    Call<UserExistsRes> isPhoneAvaliable(@Query("PhoneNumber") String phoneNumber);

    /**
     * 根据手机号获取验证码
     *
     * @param phoneNumber 手机号
     * @return call
     */
    @GET("api/users/requestcode")
    Call<EmptyRes> sendCode(@Query("phoneNumber") String phoneNumber);

    /**
     * 验证手机号和验证码是否匹配
     *
     * @param PhoneNumber 手机号
     * @param Code        验证码
     * @return call
     */
    @POST("api/users/validatecode")
    @FormUrlEncoded
    Call<EmptyRes> isValid(@Field("PhoneNumber") String PhoneNumber, @Field("Code") String Code);


    /**
     * 根据关键字查找用户
     *
     * @param authorization 授权
     * @param Keyword       内容
     * @return call
     */
    @GET("api/Members/Search")
    Call<List<MemberBean>> getMemberByKeyword(@Header("Authorization") String authorization,
                                              @Query("Keyword") String Keyword, @Query("MemberId") String MemberId, @Query("Status") String Status);


    /**
     * 加入团队
     *
     * @param authorization authorization
     * @param MemberId      当前用户ID
     * @param UserGroupId   被加入群ID
     * @return call
     */
    @POST("api/MemberInUserGroups/Join")
    @FormUrlEncoded
    Call<JoinGroupRes> joinGroup(@Header("Authorization") String authorization, @Field("MemberId") String MemberId,
                                 @Field("UserGroupId") String UserGroupId);

    /**
     * 获取同队成员
     *
     * @param authorization 授权
     * @param UserGroupId   团队id
     * @return call
     */
    @GET("api/MemberInUserGroups/Search")
    Call<List<GetGroupRes>> getMembersInGroup(@Header("Authorization") String authorization, @Query("UserGroupId") String UserGroupId);

    /**
     * 分页获取同队成员
     *
     * @param authorization
     * @param UserGroupId
     * @param RowId
     * @param PageSize
     * @return
     */
    @GET("api/MemberInUserGroups/Search")
    Call<List<GetGroupRes>> getMembersInGroupPaging(@Header("Authorization") String authorization, @Query("UserGroupId") String UserGroupId,
                                               @Query("RowId") String RowId, @Query("PageSize") int PageSize);

    /**
     * 获取当前用户团队数据
     *
     * @param authorization 授权
     * @param MemberId      用户id
     * @return call
     */
    @GET("api/MemberInUserGroups/Search")
    Call<List<GetGroupRes>> getGroup(@Header("Authorization") String authorization, @Query("MemberId") String MemberId);

    /**
     * 获取当前用户置顶团队
     *
     * @param authorization
     * @param MemberId
     * @param IsDefault
     * @return
     */
    @GET("api/MemberInUserGroups/Search")
    Call<List<GetGroupRes>> getDefaultGroup(@Header("Authorization") String authorization, @Query("MemberId") String MemberId,
                                            @Query("IsDefault") String IsDefault);

    /**
     * 设置团队置顶
     *
     * @param authorization
     * @param MemberInUserGroupId
     * @return
     */
    @GET("api/MemberInUserGroups/SetDefault")
    Call<GetGroupRes> setGroupTop(@Header("Authorization") String authorization, @Query("MemberInUserGroupId") String MemberInUserGroupId);


    /**
     * 修改团队默认
     *
     * @param authorization
     * @param MemberId
     * @param UserGroupId
     * @return
     */
    @GET("api/MemberInUserGroups/Join")
    Call<JoinGroupRes> setGroupDefault(@Header("Authorization") String authorization, @Query("MemberId") String MemberId,
                                       @Query("UserGroupId") String UserGroupId);

    /**
     * 修改此团队
     *
     * @param authorization
     * @param Id
     * @param map
     * @return
     */
    @PATCH("api/UserGroups/{GroupId}")
    Call<CreateGroupRes> editGroupInfo(@Header("Authorization") String authorization, @Path("GroupId") String Id, @Body RequestBody map);

    /**
     * 根据id获取相应团队
     *
     * @param authorization
     * @param GroupId
     * @return
     */
    @GET("api/UserGroups/{GroupId}")
    Call<CreateGroupRes> getGroupInfoById(@Header("Authorization") String authorization, @Path("GroupId") String GroupId);


    /**
     * 创建团队
     *
     * @param authorization authorization
     * @param Id            Id
     * @param MemberId      MemberId
     * @param Name          Name
     * @param Introduce     Introduce
     * @param Slogan        Slogan
     * @return call
     */
    @POST("api/UserGroups")
    @FormUrlEncoded
    Call<CreateGroupRes> createGroup(@Header("Authorization") String authorization, @Field("Id") String Id,
                                     @Field("MemberId") String MemberId, @Field("Name") String Name, @Field("Introduce") String Introduce,
                                     @Field("Slogan") String Slogan);

    /**
     * 获取所有好友
     *
     * @param authorization 授权
     * @param MemberId      用户id
     * @param Status        status
     * @param FriendId      FriendId
     * @return call
     */
    @GET("api/Members/Search")
    Call<List<MemberBean>> getFriends(@Header("Authorization") String authorization,
                                      @Query("MemberId") String MemberId, @Query("Status") String Status, @Query("FriendId") String FriendId);


    /**
     * 根据手机号查找陌路人
     *
     * @param authorization 授权
     * @param PhoneList     手机号
     * @param MemberId      用户id
     * @param Status        status
     * @return call
     */
    @GET("api/Members/Search")
    Call<List<MemberBean>> getPhoneRecommends(@Header("Authorization") String authorization,
                                              @Query("PhoneList") String PhoneList, @Query("MemberId") String MemberId,
                                              @Query("Status") String Status);

    /**
     * 获取同团队陌路人
     *
     * @param authorization
     * @param FriendId
     * @param MemberId
     * @param GroupId
     * @return
     */
    @GET("api/Members/Search")
    Call<List<MemberBean>> searchMembersNotInGroup(@Header("Authorization") String authorization,
                                                   @Query("FriendId") String FriendId, @Query("GroupId") String GroupId,
                                                   @Query("Status") String Status, @Query("MemberId") String MemberId);

    /**
     * 获取同队好友
     *
     * @param authorization 授权
     * @param FriendId      好友id
     * @param MemberId      用户id
     * @param Status        status
     * @return call
     */
    @GET("api/Members/Search")
    Call<List<MemberBean>> getTeamMateRecommends(@Header("Authorization") String authorization,
                                                 @Query("FriendId") String FriendId, @Query("MemberId") String MemberId,
                                                 @Query("Status") String Status);


    /**
     * 加好友
     *
     * @param authorization authorization
     * @param Id            Id
     * @param MemberId      MemberId
     * @param FriendId      FriendId
     * @param Status        Status
     * @return call
     */
    @POST("api/FriendInMembers")
    @FormUrlEncoded
    Call<AddFriendRes> addFriend(@Header("Authorization") String authorization,
                                 @Field("Id") String Id, @Field("MemberId") String MemberId,
                                 @Field("FriendId") String FriendId, @Field("Status") String Status);

    /**
     * 获取最新提醒
     *
     * @param authorization 授权
     * @param FriendId      好友id
     * @param Status        status
     * @return call
     */
    @GET("api/FriendInMembers/Search")
    Call<List<AddFriendRes>> getNewsFromOthers(@Header("Authorization") String authorization, @Query("FriendId") String FriendId,
                                               @Query("Status") String Status);


    /**
     * 改变好友关系
     *
     * @param authorization 授权
     * @param id            关系id
     * @param map           body
     * @return call
     */
    @PATCH("api/FriendInMembers/{id}")
    Call<AddFriendRes> changeFriendStatus(@Header("Authorization") String authorization,
                                          @Path("id") String id, @Body RequestBody map);


    /**
     * 获取可参与活动
     *
     * @param authorization 授权
     * @return call
     */
    @GET("api/Activities")
    Call<List<ActivityRes>> getAllActivities(@Header("Authorization") String authorization);

    /**
     * 获取单条活动
     *
     * @param authorization
     * @param Id
     * @return
     */
    @GET("api/Activities")
    Call<ActivityRes> getSingleActivity(@Header("Authorization") String authorization, @Query("Id") String Id);


    /**
     * 加入活动
     *
     * @param authorization 授权
     * @param body
     * @return call
     */
    @POST("api/MemberInActivities/Join")
    Call<EmptyRes> joinActivity(@Header("Authorization") String authorization, @Body RequestBody body);

    /**
     * 判断用户是否已经参与活动
     *
     * @param authorization
     * @param MemberId
     * @param RecentActivitiesId
     * @return
     */
    @GET("api/MemberInActivities/Search")
    Call<List<EmptyRes>> judgeState(@Header("Authorization") String authorization,
                                    @Query("MemberId") String MemberId, @Query("ActivityId") String RecentActivitiesId);

    /**
     * 根据状态获取推荐
     *
     * @param authorization 授权
     * @param status        状态
     * @param id            id
     * @return call
     */
    @GET("api/Activities/Search")
    Call<List<ActivityRes>> getRecommend(@Header("Authorization") String authorization,
                                         @Query("Status") int status, @Query("MemberId") String id);

    /**
     * 上传动态图文
     *
     * @param authorization
     * @param Content
     * @param Id
     * @return
     */
    @POST("api/Works")
    @FormUrlEncoded
    Call<ActivityRes> uploadActivityContent(@Header("Authorization") String authorization,
                                            @Field("Content") String Content, @Field("MemberId") String Id);

    /**
     * 获取单条轮播
     *
     * @param authorization
     * @param Id
     * @return
     */
    @GET("api/Carousels")
    Call<ActivityRes> getSingleBanner(@Header("Authorization") String authorization, @Query("Id") String Id);


    /**
     * 获取轮播列表
     *
     * @param authorization
     * @return
     */
    @GET("api/Carousels")
    Call<List<BannerRes>> getBanner(@Header("Authorization") String authorization);


    /**
     * 获取轮播图
     *
     * @param authorization
     * @return
     */
    @GET("api/Carousels")
    Call<List<CarouselsRes>> getCarousels(@Header("Authorization") String authorization);


    /**
     * 获取所有动态
     *
     * @param authorization
     * @return
     */
    @GET("api/Works/Search")
    Call<List<WorksRes>> getAllWorks(@Header("Authorization") String authorization, @Query("Status") String Status);


    /**
     * 获取个人动态
     *
     * @param authorization
     * @param MemberId
     * @param Status
     * @return
     */
    @GET("api/Works/Search")
    Call<List<WorksRes>> getWorks(@Header("Authorization") String authorization,
                                  @Query("MemberId") String MemberId,
                                  @Query("Status") String Status);

    /**
     * 获取单条动态
     *
     * @param authorization
     * @param WorkId
     * @return
     */
    @GET("api/Works/{WorkId}")
    Call<WorksRes> getSingleWork(@Header("Authorization") String authorization,
                                 @Path("WorkId") String WorkId);

    /**
     * 根据id获取用户信息
     *
     * @param authorization
     * @param memberId
     * @return
     */
    @GET("api/Members/{memberId}")
    Call<UInfoRes> getUserInfo(@Header("Authorization") String authorization,
                               @Path("memberId") String memberId);

    /**
     * 根据id查找成员
     *
     * @param authorization
     * @param memberId
     * @return
     */
    @GET("api/Members/{memberId}")
    Call<MemberBean> searchMemberById(@Header("Authorization") String authorization,
                                      @Path("memberId") String memberId);

    /**
     * 删除动态
     *
     * @param authorization
     * @param Id
     * @param map
     * @return
     */
    @PATCH("api/Works/{id}")
    Call<EmptyRes> deleteWork(@Header("Authorization") String authorization, @Path("id") String Id, @Body RequestBody map);

    /**
     * 点赞，取消点赞
     *
     * @param authorization
     * @param MemberId
     * @param WorkId
     * @return
     */
    @POST("api/MemberLikeInWorks/Toggle")
    @FormUrlEncoded
    Call<LikeCountBean> uploadZan(@Header("Authorization") String authorization, @Field("MemberId") String MemberId,
                                  @Field("WorkId") String WorkId);

    /**
     * 判断是否已点赞
     *
     * @param authorization
     * @param MemberId
     * @param WorkId
     * @return
     */
    @GET("api/MemberLikeInWorks/Search")
    Call<List<EmptyRes>> isLikeStute(@Header("Authorization") String authorization, @Query("MemberId") String MemberId,
                                     @Query("WorkId") String WorkId);


    /**
     * 评论
     *
     * @param authorization
     * @param MemberId
     * @param WorkId
     * @param Content
     * @return
     */
    @POST("api/WorkComments")
    @FormUrlEncoded
    Call<EmptyRes> uploadComment(@Header("Authorization") String authorization, @Field("MemberId") String MemberId,
                                 @Field("WorkId") String WorkId, @Field("Content") String Content);


    /**
     * 获取评论
     *
     * @param authorization
     * @param id
     * @return
     */
    @GET("api/WorkComments/Search")
    Call<List<WorkCommentsBean>> getWorkComments(@Header("Authorization") String authorization, @Query("WorkId") String id);

    /**
     * 获取排行榜
     *
     * @param authorization
     * @param GroupId
     * @return
     */
    @GET("api/Rankings/UserGroup")
    Call<List<GroupRankingRes>> groupRanking(@Header("Authorization") String authorization, @Query("Id") String GroupId);

}
