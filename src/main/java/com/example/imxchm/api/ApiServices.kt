/*
 * Declares the app's HTTP endpoints as a Retrofit service. Every method is a form-encoded POST
 * whose body is built from the caller's String map through @FieldMap, and whose reply is parsed
 * into the shared Result wrapper around an entity type. Methods come in two calling styles:
 * suspend functions that return the Result once the call completes, and plain functions that
 * return a Deferred the caller must await. Retrofit builds the implementation from these
 * annotations. The Retrofit instance that creates it therefore needs a converter that can read
 * Result and a call adapter that can produce Deferred.
 */
package com.example.imxchm.api

import com.example.imxchm.model.bean.AddrEntity
import com.example.imxchm.model.bean.AnsHisEntity
import com.example.imxchm.model.bean.AppEntity
import com.example.imxchm.model.bean.BanEntity
import com.example.imxchm.model.bean.BkEntity
import com.example.imxchm.model.bean.BsNumEntity
import com.example.imxchm.model.bean.ComTDetailEntity
import com.example.imxchm.model.bean.ComTEntity
import com.example.imxchm.model.bean.ComtAddrEntity
import com.example.imxchm.model.bean.ContentShEntity
import com.example.imxchm.model.bean.ContentShWishEntity
import com.example.imxchm.model.bean.Empty
import com.example.imxchm.model.bean.EmptyBoolEntity
import com.example.imxchm.model.bean.EmptyEntity
import com.example.imxchm.model.bean.EmptyIntEntity
import com.example.imxchm.model.bean.EmptyStatuIntEntity
import com.example.imxchm.model.bean.EmptyUrl
import com.example.imxchm.model.bean.FriendEntity
import com.example.imxchm.model.bean.FriendSqEntity
import com.example.imxchm.model.bean.LogEntity
import com.example.imxchm.model.bean.MyWishEntity
import com.example.imxchm.model.bean.MyXyEntity
import com.example.imxchm.model.bean.MyXyGlEntity
import com.example.imxchm.model.bean.NXSQEntity
import com.example.imxchm.model.bean.NearEntity
import com.example.imxchm.model.bean.QuesNumEntity
import com.example.imxchm.model.bean.RefrushTokenEntity
import com.example.imxchm.model.bean.RegNumEntity
import com.example.imxchm.model.bean.ReportTypeEntity
import com.example.imxchm.model.bean.RyEntity
import com.example.imxchm.model.bean.SearchUserEntity
import com.example.imxchm.model.bean.StsTokenEntity
import com.example.imxchm.model.bean.UserXyEntity
import com.example.imxchm.model.bean.XtMsgEntity
import com.example.imxchm.model.bean.XyDetailEntity
import com.example.imxchm.model.bean.XyEntity
import com.example.imxchm.model.bean.YQCodeEntity
import com.example.imxchm.model.bean.ZtEntity
import com.example.imxchm.model.bean.ZyEntity
import com.example.imxchm.model.bean.im.AddGroupEntity
import com.example.imxchm.model.bean.im.BoolenEntity
import com.example.imxchm.model.bean.im.GroupInfoEntity
import com.example.imxchm.model.bean.im.GroupListEntity
import com.example.imxchm.model.bean.im.GroupUserListEntity
import com.telvelin.mp.model.bean.AddressListEntity
import com.sylaren.baseui.bean.Result
import kotlinx.coroutines.Deferred
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Paths with a leading slash, such as /app/... or /v1/user/refrush-login-token, are resolved from
 * the host root and drop any path segment the base URL carries. Paths without one, such as v1/...
 * or app/..., are appended to the base URL's path, so changing the base URL's path affects the two
 * groups differently. Retrofit form-URL-encodes the names and values in each map, and an empty map
 * sends an empty body. The callers that build each map decide which keys an endpoint receives.
 */
interface ApiServices {

    //地址选择器----市区
    @FormUrlEncoded
    @POST("v1/common/area-list")
    suspend fun reqAddressAreaListsync(
        @FieldMap map: Map<String, String>
    ): Result<AddressListEntity>

    //地址选择器----街道
    @FormUrlEncoded
    @POST("v1/common/sub-area")
    suspend fun reqAddressStreetListsync(
        @FieldMap map: Map<String, String>
    ): Result<AddressListEntity>

    //获取七牛云
    @FormUrlEncoded
    @POST("v1/upload/sts-token")
    suspend fun reqStstokensync(
        @FieldMap map: Map<String, String>
    ): Result<StsTokenEntity>

    //刷新token
    @FormUrlEncoded
    @POST("/v1/user/refrush-login-token")
    suspend fun reqUpdateTokenAsync(
        @FieldMap map: Map<String, String>
    ): Result<RefrushTokenEntity>

    //忘记密码+微信绑定手机号
    @FormUrlEncoded
    @POST("v1/sms/passwd")
    suspend fun reqForgetCodesync(
        @FieldMap map: Map<String, String>
    ): Result<Empty>

    //注销短信发送2
    @FormUrlEncoded
    @POST("v1/user/exit-verify")
    suspend fun reqZxYzsync(
        @FieldMap map: Map<String, String>
    ): Result<Empty>
    //注销检查
    @FormUrlEncoded
    @POST("v1/login/exit-check")
    suspend fun reqZxChecksync(
        @FieldMap map: Map<String, String>
    ): Result<EmptyBoolEntity>
    //注销提交审核
    @FormUrlEncoded
    @POST("v1/user/exit-apply")
    suspend fun reqZxSqsync(
        @FieldMap map: Map<String, String>
    ): Result<Empty>
    //取消注销
    @FormUrlEncoded
    @POST("v1/login/exit-cancel")
    suspend fun reqFqZxsync(
        @FieldMap map: Map<String, String>
    ): Result<EmptyBoolEntity>

    //登入短信验证码发送
    @FormUrlEncoded
    @POST("v1/sms/sms-login")
    suspend fun reqLogCodesync(
        @FieldMap map: Map<String, String>
    ): Result<Empty>

    //注册短信验证码发送
    @FormUrlEncoded
    @POST("v1/sms/sms-register")
    suspend fun reqRegSmssync(
        @FieldMap map: Map<String, String>
    ): Result<Empty>


    //设置密码
    @FormUrlEncoded
    @POST("v1/user-pass/upd-passwd")
    suspend fun reqSetPwdAsync(
        @FieldMap map: Map<String, String>
    ): Result<EmptyIntEntity>

    //修改个人信息
    @FormUrlEncoded
    @POST("v1/user-info/set-user-info")
    suspend fun reqRegPerInfosync(
        @FieldMap map: Map<String, String>
    ): Result<Empty>

    //注册
    @FormUrlEncoded
    @POST("v1/login/register")
    suspend fun reqRegsync(
        @FieldMap map: Map<String, String>
    ): Result<LogEntity>

    //登入手机号by验证码
    @FormUrlEncoded
    @POST("v1/login/sms-login")
    suspend fun reqLogSmssync(
        @FieldMap map: Map<String, String>
    ): Result<LogEntity>

    //登入手机号by密码
    @FormUrlEncoded
    @POST("v1/login/pass-login")
    suspend fun reqLogsync(
        @FieldMap map: Map<String, String>
    ): Result<LogEntity>

    //版本更新
    @FormUrlEncoded
    @POST("v1/common/version")
    suspend fun reqUpdateInfoAsync(
        @FieldMap map: Map<String, String>
    ): Result<AppEntity>

    //注册服务接口
    @FormUrlEncoded
    @POST("/app/login/account-regist")
    suspend fun reqRegInfoAsync(
        @FieldMap map: Map<String, String>
    ): Result<LogEntity>

    //注册获取服务接口
    @FormUrlEncoded
    @POST("/app/user/user-count")
    fun reqRegMenNumsync(
        @FieldMap map: Map<String, String>
    ): Deferred<Result<RegNumEntity>>


    //登入服务接口
    @FormUrlEncoded
    @POST("/app/login/account-login")
    fun reqLogInfoAsync(
        @FieldMap map: Map<String, String>
    ): Deferred<Result<LogEntity>>

    //校验是否在线
    @FormUrlEncoded
    @POST("/app/user/verify-online")
    fun reqImIsConAsync(
        @FieldMap map: Map<String, String>
    ): Deferred<Result<EmptyEntity>>

    //获取融云信息
    @FormUrlEncoded
    @POST("v1/friend/get-ryun-token")
    suspend fun reqRyInfoAsync(
        @FieldMap map: Map<String, String>
    ): Result<RyEntity>

    //开启声生录入认证
    @FormUrlEncoded
    @POST("/app/cang-sheng/manager-auth-word")
    fun reqXyShAsync(
        @FieldMap map: Map<String, String>
    ): Deferred<Result<ContentShEntity>>

    //添加好友通讯录列表接口
    @FormUrlEncoded
    @POST("/app/user-info-set-up/get-address-list")
    fun reqGetAddrsync(
        @FieldMap map: Map<String, String>
    ): Deferred<Result<AddrEntity>>

    //获取用户信息
    @FormUrlEncoded
    @POST("v1/user-info/my-index")
    suspend fun reqMineInfosync(
        @FieldMap map: Map<String, String>
    ): Result<SearchUserEntity>

    //设置生日
    @FormUrlEncoded
    @POST("/app/user-info-set-up/set-birthday")
    fun reqSetBirthsync(
        @FieldMap map: Map<String, String>
    ): Deferred<Result<EmptyEntity>>


    //设置户籍地接口
    @FormUrlEncoded
    @POST("/app/user-info-set-up/set-address")
    fun reqSetAddrsync(
        @FieldMap map: Map<String, String>
    ): Deferred<Result<EmptyEntity>>

    //获取职业列表接口
    @FormUrlEncoded
    @POST("/app/user-info-set-up/get-job-list")
    fun reqGetZyListsync(
        @FieldMap map: Map<String, String>
    ): Deferred<Result<ZyEntity>>

    //设置职业接口
    @FormUrlEncoded
    @POST("/app/user-info-set-up/set-job")
    fun reqSetZysync(
        @FieldMap map: Map<String, String>
    ): Deferred<Result<EmptyEntity>>

    //设置性别接口
    @FormUrlEncoded
    @POST("/app/user-info-set-up/set-sex")
    fun reqSetSexsync(
        @FieldMap map: Map<String, String>
    ): Deferred<Result<EmptyEntity>>

    //设置签名接口
    @FormUrlEncoded
    @POST("/app/user-info-set-up/set-sign")
    fun reqSetQmsync(
        @FieldMap map: Map<String, String>
    ): Deferred<Result<EmptyEntity>>

    //设置昵称接口
    @FormUrlEncoded
    @POST("/app/user-info-set-up/set-nickname")
    fun reqSeNickNamesync(
        @FieldMap map: Map<String, String>
    ): Deferred<Result<EmptyEntity>>

    //上传头像
    @FormUrlEncoded
    @POST("/app/user-info-set-up/set-head-img")
    fun reqUploadHeadPicsync(
        @FieldMap map: Map<String, String>
    ): Deferred<Result<EmptyEntity>>

    //停泊月亮接口
    @FormUrlEncoded
    @POST("/app/cang-sheng/get-random-word")
    fun reqZtAsync(
        @FieldMap map: Map<String, String>
    ): Deferred<Result<ZtEntity>>

    //声生列表接口
    @FormUrlEncoded
    @POST("/app/cang-sheng/my-word")
    fun reqXyListAsync(
        @FieldMap map: Map<String, String>
    ): Deferred<Result<MyXyEntity>>

    //声生服务开启接口
    @FormUrlEncoded
    @POST("/app/cang-sheng/is-word-manage")
    fun reqXyManageAsync(
        @FieldMap map: Map<String, String>
    ): Deferred<Result<MyXyGlEntity>>

    //声生申请服务接口
    @FormUrlEncoded
    @POST("/app/cang-sheng/send-word")
    fun reqXyAsync(
        @FieldMap map: Map<String, String>
    ): Deferred<Result<EmptyEntity>>

    //删除声生服务接口
    @FormUrlEncoded
    @POST("/app/cang-sheng/del-my-word")
    fun reqXyDelAsync(
        @FieldMap map: Map<String, String>
    ): Deferred<Result<MyXyEntity>>

    //轮播图接口
    @FormUrlEncoded
    @POST("/app/banner/banner-list")
    fun reqBtInfoAsync(
        @FieldMap map: Map<String, String>
    ): Deferred<Result<BanEntity>>

    //反馈信息接口
    @FormUrlEncoded
    @POST("/app/common/advice")
    fun reqWtFkPicsync(
        @FieldMap map: Map<String, String>
    ): Deferred<Result<EmptyBoolEntity>>

    //bs记录接口
    @FormUrlEncoded
    @POST("/app/user-account/gem")
    fun reqBsNumAsync(
        @FieldMap map: Map<String, String>
    ): Deferred<Result<BsNumEntity>>

    //bs账单接口
    @FormUrlEncoded
    @POST("/app/user-account/gem-bill")
    fun reqBsListAsync(
        @FieldMap map: Map<String, String>
    ): Deferred<Result<BkEntity>>

    //注销接口
    @FormUrlEncoded
    @POST("v1/user/logout")
    suspend fun reqLogOutAsync(
        @FieldMap map: Map<String, String>
    ): Result<EmptyEntity>


    //查好友是否在黑名单内
    @FormUrlEncoded
    @POST("/app/user-black/other-is-my-black-list")
    fun reqFriendIsInBlackAsync(
        @FieldMap map: Map<String, String>
    ): Deferred<Result<EmptyIntEntity>>

    //添加黑名单
    @FormUrlEncoded
    @POST("/app/user-black/add-black-list")
    fun reqAddFriendBlackAsync(
        @FieldMap map: Map<String, String>
    ): Deferred<Result<EmptyEntity>>

    //移除黑名单
    @FormUrlEncoded
    @POST("/app/user-black/move-black-list")
    fun reqRemoveFriendBlackAsync(
        @FieldMap map: Map<String, String>
    ): Deferred<Result<EmptyEntity>>

    //好友设置备注
    @FormUrlEncoded
    @POST("/app/friend/friend-remark")
    fun reqEditFriendBzAsync(
        @FieldMap map: Map<String, String>
    ): Deferred<Result<EmptyBoolEntity>>

    //群聊基本信息
    @FormUrlEncoded
    @POST("app/group/group-base")
    fun reqAddGroupBaseInfosync(
        @FieldMap map: Map<String, String>
    ): Deferred<Result<GroupInfoEntity>>

    //群聊信息
    @FormUrlEncoded
    @POST("v1/group/group-info")
    suspend fun reqAddGroupInfosync(
        @FieldMap map: Map<String, String>
    ): Result<GroupInfoEntity>

    //群成员信息
    @FormUrlEncoded
    @POST("app/group-member/get-member")
    fun reqAddGroupMemberInfosync(
        @FieldMap map: Map<String, String>
    ): Deferred<Result<GroupInfoEntity>>

    //加入群聊认可申请
    @FormUrlEncoded
    @POST("v1/group-apply/apply-list")
    suspend fun reqGroupApplyListsync(
        @FieldMap map: Map<String, String>
    ): Result<GroupUserListEntity>

    //申请加入群聊
    @FormUrlEncoded
    @POST("v1/group-apply/apply")
    suspend fun reqGroupApplysync(
        @FieldMap map: Map<String, String>
    ): Result<AddGroupEntity>
    //申请加入群聊
    @FormUrlEncoded
    @POST("v1/group-apply/apply-join")
    suspend fun reqApplyJoinsync(
        @FieldMap map: Map<String, String>
    ): Result<Empty>
    //设置禁言接口
    @FormUrlEncoded
    @POST("app/group-member/set-ban")
    fun reqGroupSetBansync(
        @FieldMap map: Map<String, String>
    ): Deferred<Result<AddGroupEntity>>

    //设置免打扰接口
    @FormUrlEncoded
    @POST("app/group-member/set-avoid")
    fun reqGroupSetAvoidInfosync(
        @FieldMap map: Map<String, String>
    ): Deferred<Result<AddGroupEntity>>

    //设置群主接口
    @FormUrlEncoded
    @POST("app/group/group-change-owner")
    fun reqGroupChangeOwnersync(
        @FieldMap map: Map<String, String>
    ): Deferred<Result<AddGroupEntity>>


    //退出群聊
    @FormUrlEncoded
    @POST("app/group-member/member-quit")
    fun reqGroupQuitsync(
        @FieldMap map: Map<String, String>
    ): Deferred<Result<AddGroupEntity>>

    //移除群成员信息
    @FormUrlEncoded
    @POST("v1/group-member/member-remove")
    suspend fun reqGroupMemberDelInfosync(
        @FieldMap map: Map<String, String>
    ): Result<AddGroupEntity>

    //添加群成员
    @FormUrlEncoded
    @POST("app/group-member/member-add")
    fun reqGroupMemberAddInfosync(
        @FieldMap map: Map<String, String>
    ): Deferred<Result<AddGroupEntity>>

    //解散群聊
    @FormUrlEncoded
    @POST("app/group/group-del")
    fun reqGroupJsqsync(
        @FieldMap map: Map<String, String>
    ): Deferred<Result<AddGroupEntity>>

    //修改群聊认可方式
    @FormUrlEncoded
    @POST("v1/group/group-set-apply-status")
    suspend fun reqGroupUpdatesync(
        @FieldMap map: Map<String, String>
    ): Result<AddGroupEntity>

    //修改群公告
    @FormUrlEncoded
    @POST("v1/group/group-set-notice")
    suspend fun reqGroupUpdateGgsync(
        @FieldMap map: Map<String, String>
    ): Result<AddGroupEntity>

    //群成员列表
    @FormUrlEncoded
    @POST("v1/group/group-user-list")
    suspend fun reqAddGroupUsersync(
        @FieldMap map: Map<String, String>
    ): Result<GroupUserListEntity>

    //群聊-添加里面的群列表
    @FormUrlEncoded
    @POST("app/group/group-list")
    fun reqAddGroupListsync(
        @FieldMap map: Map<String, String>
    ): Deferred<Result<GroupListEntity>>

    //创建群聊
    @FormUrlEncoded
    @POST("app/group/group-add")
    fun reqAddGroupsync(
        @FieldMap map: Map<String, String>
    ): Deferred<Result<AddGroupEntity>>

    //同意或拒绝好友申请
    @FormUrlEncoded
    @POST("v1/friend/apply-opt")
    suspend fun reqClSqFriendsAsync(
        @FieldMap map: Map<String, String>
    ): Result<EmptyBoolEntity>

    //位置上报
    @FormUrlEncoded
    @POST("v1/home/location")
    suspend fun reqLocationsync(
        @FieldMap map: Map<String, String>
    ): Result<EmptyUrl>

    //获取最近群聊地址
    @FormUrlEncoded
    @POST("v1/user-group/last-info")
    suspend fun reqComTAddrsync(
        @FieldMap map: Map<String, String>
    ): Result<ComtAddrEntity>

    //获取最近联系人
    @FormUrlEncoded
    @POST("v1/home/near")
    suspend fun reqMainNearsync(
        @FieldMap map: Map<String, String>
    ): Result<NearEntity>

    //是否可以继续创建群聊
    @FormUrlEncoded
    @POST("v1/user-group/is-creat-next")
    suspend fun reqIsCreateComTsync(
        @FieldMap map: Map<String, String>
    ): Result<EmptyIntEntity>

    //创建群聊
    @FormUrlEncoded
    @POST("v1/user-group/creat-user-group")
    suspend fun reqCreateComTsync(
        @FieldMap map: Map<String, String>
    ): Result<Empty>

    //修改群聊
    @FormUrlEncoded
    @POST("v1/user-group/up-user-group")
    suspend fun reqEditComTsync(
        @FieldMap map: Map<String, String>
    ): Result<Empty>

    //群聊列表
    @FormUrlEncoded
    @POST("v1/user-group/list")
    suspend fun reqComTsync(
        @FieldMap map: Map<String, String>
    ): Result<ComTEntity>

    //附近群聊列表
    @FormUrlEncoded
    @POST("v1/user-group/near-list")
    suspend fun reqComTListsync(
        @FieldMap map: Map<String, String>
    ): Result<ComTEntity>

    //搜索群聊
    @FormUrlEncoded
    @POST("v1/user-group/search-list")
    suspend fun reqSearchComTListsync(
        @FieldMap map: Map<String, String>
    ): Result<ComTEntity>

    //群聊详情
    @FormUrlEncoded
    @POST("v1/user-group/group-detail")
    suspend fun reqComTDetailsync(
        @FieldMap map: Map<String, String>
    ): Result<ComTDetailEntity>

    //忘记密码+微信绑定手机号
    @FormUrlEncoded
    @POST("v1/user-pass/reset-passwd")
    suspend fun reqResetPwdsync(
        @FieldMap map: Map<String, String>
    ): Result<EmptyIntEntity>

    //我的好友列表
    @FormUrlEncoded
    @POST("v1/friend/friend-list")
    suspend fun reqGetFriendsAsync(
        @FieldMap map: Map<String, String>
    ): Result<FriendEntity>

    //好友申请列表
    @FormUrlEncoded
    @POST("v1/friend/apply-list")
    suspend fun reqGetSqFriendsAsync(
        @FieldMap map: Map<String, String>
    ): Result<FriendSqEntity>

    //发起人里面的用户
    @FormUrlEncoded
    @POST("v1/home/initiator")
    suspend fun reqFqrsync(
        @FieldMap map: Map<String, String>
    ): Result<NearEntity>

    //申请添加好友
    @FormUrlEncoded
    @POST("v1/friend/friend-apply")
    suspend fun reqFriendSqAsync(
        @FieldMap map: Map<String, String>
    ): Result<EmptyBoolEntity>

    //删除好友
    @FormUrlEncoded
    @POST("v1/friend/friend-del")
    suspend fun reqDelFriendAsync(
        @FieldMap map: Map<String, String>
    ): Result<EmptyBoolEntity>

    //刷新邀请码
    @FormUrlEncoded
    @POST("v1/user-info/refresh-invite-code")
    suspend fun reqFlushYQCodesync(
        @FieldMap map: Map<String, String>
    ): Result<YQCodeEntity>

    //搜索好友
    @FormUrlEncoded
    @POST("v1/user-info/user-index")
    suspend fun reqSearchFriendAsync(
        @FieldMap map: Map<String, String>
    ): Result<SearchUserEntity>

    //无主界面信息
    @FormUrlEncoded
    @POST("v1/home/community")
    suspend fun reqNxSqsync(
        @FieldMap map: Map<String, String>
    ): Result<NXSQEntity>

    //每日练习
    @FormUrlEncoded
    @POST("/app/practise-stone/today-question")
    fun reqLsXtQuAsync(
        @FieldMap map: Map<String, String>
    ): Deferred<Result<QuesNumEntity>>

    //每日答题记录列表
    @FormUrlEncoded
    @POST("/app/practise-stone/user-answer-info")
    fun reqQuesNumAsync(
        @FieldMap map: Map<String, String>
    ): Deferred<Result<QuesNumEntity>>


    //练习答题统计
    @FormUrlEncoded
    @POST("/app/practise-stone/answer")
    fun reqAnsQusResAsync(
        @FieldMap map: Map<String, String>
    ): Deferred<Result<QuesNumEntity>>

    //答题历史列表
    @FormUrlEncoded
    @POST("/app/practise-stone/user-answer-list")
    fun reqAnsHisListAsync(
        @FieldMap map: Map<String, String>
    ): Deferred<Result<AnsHisEntity>>

    //答题记录详情
    @FormUrlEncoded
    @POST("/app/practise-stone/answer-record-info")
    fun reqAnsDetailAsync(
        @FieldMap map: Map<String, String>
    ): Deferred<Result<QuesNumEntity>>


    //声生审核列表
    @FormUrlEncoded
    @POST("/app/cang-sheng/get-word-auth-list")
    fun reqNrShListAsync(
        @FieldMap map: Map<String, String>
    ): Deferred<Result<ContentShEntity>>

    //举报类型
    @FormUrlEncoded
    @POST("/app/common/report-type")
    fun reqReportTypesync(
        @FieldMap map: Map<String, String>
    ): Deferred<Result<ReportTypeEntity>>

    //举报接口
    @FormUrlEncoded
    @POST("/app/common/add-report")
    fun reqReportsync(
        @FieldMap map: Map<String, String>
    ): Deferred<Result<EmptyBoolEntity>>

    //系统消息已读
    @FormUrlEncoded
    @POST("/app/notice/read-all")
    fun reqAllReadXtMsgListAsync(
        @FieldMap map: Map<String, String>
    ): Deferred<Result<EmptyStatuIntEntity>>

    //系统消息列表
    @FormUrlEncoded
    @POST("/app/notice/list")
    fun reqXtMsgListAsync(
        @FieldMap map: Map<String, String>
    ): Deferred<Result<XtMsgEntity>>

    //我的心愿列表
    @FormUrlEncoded
    @POST("/app/wish/my-wish-list")
    fun reqWishListAsync(
        @FieldMap map: Map<String, String>
    ): Deferred<Result<MyWishEntity>>

    //用户心愿列表
    @FormUrlEncoded
    @POST("/app/wish/user-wish-list")
    fun reqUserXyListAsync(
        @FieldMap map: Map<String, String>
    ): Deferred<Result<UserXyEntity>>

    //心愿列表
    @FormUrlEncoded
    @POST("/app/wish/list")
    fun reqXyXyListAsync(
        @FieldMap map: Map<String, String>
    ): Deferred<Result<XyEntity>>

    //心愿详情
    @FormUrlEncoded
    @POST("/app/wish/detail")
    fun reqXyDetailAsync(
        @FieldMap map: Map<String, String>
    ): Deferred<Result<XyDetailEntity.DetailItem>>

    //提交心愿
    @FormUrlEncoded
    @POST("/app/wish/add")
    fun reqXySubAsync(
        @FieldMap map: Map<String, String>
    ): Deferred<Result<EmptyBoolEntity>>

    //心愿详情赞助列表
    @FormUrlEncoded
    @POST("/app/wish/slip-list")
    fun reqXyDetailListAsync(
        @FieldMap map: Map<String, String>
    ): Deferred<Result<XyDetailEntity>>

    //心愿详情赞好友心愿
    @FormUrlEncoded
    @POST("/app/wish/edit-likes")
    fun reqXyDetailZanAsync(
        @FieldMap map: Map<String, String>
    ): Deferred<Result<EmptyBoolEntity>>

    //好友心愿审核列表
    @FormUrlEncoded
    @POST("/app/wish/apply-list")
    fun reqWishApplyListAsync(
        @FieldMap map: Map<String, String>
    ): Deferred<Result<ContentShWishEntity>>

    //审核同意或拒绝
    @FormUrlEncoded
    @POST("/app/wish/check-wish")
    fun reqWishShAsync(
        @FieldMap map: Map<String, String>
    ): Deferred<Result<BoolenEntity>>

    //管理员管理审核权限
    @FormUrlEncoded
    @POST("/app/wish/is-auth")
    fun reqWishManageAsync(
        @FieldMap map: Map<String, String>
    ): Deferred<Result<BoolenEntity>>

    //删除心愿
    @FormUrlEncoded
    @POST("/app/wish/delete")
    fun reqWishDelAsync(
        @FieldMap map: Map<String, String>
    ): Deferred<Result<BoolenEntity>>

}
