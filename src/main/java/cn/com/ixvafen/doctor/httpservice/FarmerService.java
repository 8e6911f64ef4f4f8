package cn.com.ixvafen.doctor.httpservice;

import cn.com.ixvafen.doctor.bean.AddCollectionBean;
import cn.com.ixvafen.doctor.bean.BannerBean;
import cn.com.ixvafen.doctor.bean.CaptchaBean;
import cn.com.ixvafen.doctor.bean.ChiefBean;
import cn.com.ixvafen.doctor.bean.CityBean;
import cn.com.ixvafen.doctor.bean.CityDateBean;
import cn.com.ixvafen.doctor.bean.CityDialogBean;
import cn.com.ixvafen.doctor.bean.ClassFtionBean;
import cn.com.ixvafen.doctor.bean.ClickLikeBean;
import cn.com.ixvafen.doctor.bean.CollectBean;
import cn.com.ixvafen.doctor.bean.CommentUserBean;
import cn.com.ixvafen.doctor.bean.CommentsBean;
import cn.com.ixvafen.doctor.bean.CompSearchBean;
import cn.com.ixvafen.doctor.bean.DeptAndDocBean;
import cn.com.ixvafen.doctor.bean.DisBodyBean;
import cn.com.ixvafen.doctor.bean.DisChildBean;
import cn.com.ixvafen.doctor.bean.DisDetailsBean;
import cn.com.ixvafen.doctor.bean.DisFootBean;
import cn.com.ixvafen.doctor.bean.DisInspect;
import cn.com.ixvafen.doctor.bean.DisInspectListBean;
import cn.com.ixvafen.doctor.bean.DisJsxxBean;
import cn.com.ixvafen.doctor.bean.DisJyznBean;
import cn.com.ixvafen.doctor.bean.DisLcbxBean;
import cn.com.ixvafen.doctor.bean.DisLsjbBean;
import cn.com.ixvafen.doctor.bean.DisZlffBean;
import cn.com.ixvafen.doctor.bean.DocBean;
import cn.com.ixvafen.doctor.bean.DocComSumBean;
import cn.com.ixvafen.doctor.bean.DocDetaBean;
import cn.com.ixvafen.doctor.bean.DocDetailsScore;
import cn.com.ixvafen.doctor.bean.DocFootBean;
import cn.com.ixvafen.doctor.bean.EvtionBean;
import cn.com.ixvafen.doctor.bean.FansBean;
import cn.com.ixvafen.doctor.bean.GiveLikeBean;
import cn.com.ixvafen.doctor.bean.GoodDeptBean;
import cn.com.ixvafen.doctor.bean.HomeAllBean;
import cn.com.ixvafen.doctor.bean.HomeAsstion;
import cn.com.ixvafen.doctor.bean.HospBean;
import cn.com.ixvafen.doctor.bean.HospDeptBean;
import cn.com.ixvafen.doctor.bean.HospDetailsBean;
import cn.com.ixvafen.doctor.bean.HospFootBean;
import cn.com.ixvafen.doctor.bean.HospRecomDeptBean;
import cn.com.ixvafen.doctor.bean.HotCityBean;
import cn.com.ixvafen.doctor.bean.HotReviewBean;
import cn.com.ixvafen.doctor.bean.HotWordBean;
import cn.com.ixvafen.doctor.bean.InforChildBean;
import cn.com.ixvafen.doctor.bean.IntionAllType;
import cn.com.ixvafen.doctor.bean.IntionDetailsBean;
import cn.com.ixvafen.doctor.bean.KeyDeptBean;
import cn.com.ixvafen.doctor.bean.LoginBean;
import cn.com.ixvafen.doctor.bean.MediChildBean;
import cn.com.ixvafen.doctor.bean.MediDetailsBean;
import cn.com.ixvafen.doctor.bean.MediFootBean;
import cn.com.ixvafen.doctor.bean.MediSortBean;
import cn.com.ixvafen.doctor.bean.NewsComResponDetailsBean;
import cn.com.ixvafen.doctor.bean.NewsNoticeBean;
import cn.com.ixvafen.doctor.bean.NoticeBean;
import cn.com.ixvafen.doctor.bean.PerCollectionBean;
import cn.com.ixvafen.doctor.bean.PerCommentBean;
import cn.com.ixvafen.doctor.bean.PerFootBean;
import cn.com.ixvafen.doctor.bean.PerLikeBean;
import cn.com.ixvafen.doctor.bean.PharmacyBean;
import cn.com.ixvafen.doctor.bean.PharmacyDetails;
import cn.com.ixvafen.doctor.bean.PraiseBean;
import cn.com.ixvafen.doctor.bean.ReplyHeatBean;
import cn.com.ixvafen.doctor.bean.ScreenConditionBean;
import cn.com.ixvafen.doctor.bean.SendPhoneCode;
import cn.com.ixvafen.doctor.bean.ThreeBean;
import cn.com.ixvafen.doctor.bean.UnreadComBean;
import cn.com.ixvafen.doctor.bean.UpUserPic;
import cn.com.ixvafen.doctor.bean.UserBean;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;

public interface FarmerService {

  @POST("drugstore/insert.shtml")
  @Multipart
  Observable<SendPhoneCode> postDrugStoreAdmission
    (
    @Query("storeName") String storeName,
    @Query("businessNum") String businessNum,
    @Query("principal") String principal,
    @Query("principalTel") String principalTel,
    @Query("phone") String phone,
    @Query("city") String city,
    @Query("address") String address,
    @Query("location") String location,
    @Query("insuranceSort") String insuranceSort,
    @Query("scale") String scale,
    @Query("state") String state,
    @Query("type") String type,
    @Query("userId") String userId,
    @Part List<MultipartBody.Part> images1,
    @Part List<MultipartBody.Part> images2,
    @Part List<MultipartBody.Part> images3,
    @Part List<MultipartBody.Part> images4,
    @Part List<MultipartBody.Part> images5
    );

  /**
   * Fetches a captcha with a GET, so all three values are URL query parameters. The Java names do
   * not match the wire keys: the second argument goes out as `uid` and the third as `phone`, so
   * callers must pass the phone number third whatever the parameter is called. For example,
   * `getCaptcha("", "u1", "13800000000")` produces `?code=&uid=u1&phone=13800000000`, with keys in
   * parameter order. An empty string is still sent as an empty value. A null argument drops that
   * key from the query string instead.
   */
  @GET("register/authCode.shtml")
  Observable<CaptchaBean> getCaptcha
    (
    @Query("code") String code,
    @Query("uid") String uuid,
    @Query("phone") String userId
    );

  /**
   * 当前之前扫码区域
   *
   * @return
   */
  @GET("city/searchCity.shtml")
  Observable<String> getAllArea();

  /**
   * 获取地址接口
   *
   * @return
   */
  @GET("city/getAllCity.shtml")
  Observable<CityDialogBean> getAllProvice();

  /**
   * 百科两个界面的分类
   *
   * @return
   */
  @GET("information/getAllType.shtml")
  Observable<IntionAllType> getIntionAllType();

  /**
   * 获取游记的分类
   *
   * @return
   */
  @GET("operation/getSort.shtml")
  Observable<ClassFtionBean> getSort();

  /**
   * 点击收藏或者关注
   *
   * @param obId
   * @param state
   * @param type
   * @param useId
   * @return
   */
  @FormUrlEncoded
  @POST("operation/collect.shtml")
  Observable<AddCollectionBean> postAddCollect
    (
    @Field("obId") String obId,
    @Field("state") int state,
    @Field("type") int type,
    @Field("userId") String useId
    );

  /**
   * 0.1按距离全部查询
   *
   * @param searchName
   * @param type
   * @param city
   * @param latitude
   * @param longitude
   * @param useId
   * @return
   */
  @FormUrlEncoded
  @POST("home/getByDist.shtml")
  Observable<CompSearchBean> postAllSearch
    (
    @Field("searchName") String searchName,
    @Field("type") String type,
    @Field("city") String city,
    @Field("latitude") String latitude,
    @Field("longitude") String longitude,
    @Field("userId") String useId
    );

  /**
   * 安全验证
   *
   * @param email
   * @param code
   * @param uid
   * @param userId
   * @return
   */
  @FormUrlEncoded
  @POST("register/authEmailCode.shtml")
  Observable<SendPhoneCode> postAuthEmailCode
    (
    @Field("email") String email,
    @Field("code") String code,
    @Field("uid") String uid,
    @Field("userId") String userId
    );

  /**
   * 绑定邮箱
   *
   * @param userId
   * @param email
   * @param code
   */
  @FormUrlEncoded
  @POST("userSetUp/boundEmail.shtml")
  Observable<SendPhoneCode> postBundEmail
    (
    @Field("userId") String userId,
    @Field("email") String email,
    @Field("code") String code
    );

  /**
   * 根据医院id，查询医院的信息
   *
   * @param hospId
   * @param deptName
   */
  @FormUrlEncoded
  @POST("hospital/getByHid.shtml")
  Observable<HospDeptBean> postByHid
    (
    @Field("hospId") String hospId,
    @Field("deptName") String deptName
    );

  /**
   * 修改绑定
   *
   * @param username
   * @param password
   * @param code
   * @param type
   * @param userId
   */
  @FormUrlEncoded
  @POST("register/upUser.shtml")
  Observable<String> postChangeBinding
    (
    @Field("username") String username,
    @Field("password") String password,
    @Field("code") String code,
    @Field("type") String type,
    @Field("userId") String userId
    );

  /**
   * 修改密码
   *
   * @param oldPword
   * @param newPword
   * @param newPword2
   * @param userId
   * @return
   */
  @FormUrlEncoded
  @POST("userSetUp/changePassWord.shtml")
  Observable<SendPhoneCode> postChangePass
    (
    @Field("oldPword") String oldPword,
    @Field("newPword") String newPword,
    @Field("newPword2") String newPword2,
    @Field("userId") String userId
    );

  /**
   * 更新城市
   *
   * @param city
   * @return
   */
  @FormUrlEncoded
  @POST("home/getCityDate.shtml")
  Observable<CityDateBean> postCityDate
    (
    @Field("city") String city
    );

  /**
   * 点赞或者取消点赞
   *
   * @param obId
   * @param state
   * @param type
   * @return
   */
  @FormUrlEncoded
  @POST("operation/likeNum.shtml")
  Observable<ClickLikeBean> postClickLike
    (
    @Field("obId") String obId,
    @Field("state") int state,
    @Field("type") int type,
    @Field("userId") String userId
    );

  /**
   * 获取收藏信息
   *
   * @param page
   * @param userId
   * @param string
   */
  @FormUrlEncoded
  @POST("getcollect/collectlist.shtml")
  Observable<CollectBean> postCollectList
    (
    @Field("page") String page,
    @Field("userId") String userId,
    @Field("comSatis") String string
    );

  /**
   * 查询用户评论相关
   *
   * @param userId
   * @param type
   * @param page
   * @param limit
   */
  @FormUrlEncoded
  @POST("comments/getCommentUser.shtml")
  Observable<CommentUserBean> postCommentUser
    (
    @Field("userId") String userId,
    @Field("type") String type,
    @Field("page") String page,
    @Field("limit") String limit
    );

  /**
   * 查询当前用户联系管理员的信息
   *
   * @param page
   * @param userId
   */
  @FormUrlEncoded
  @POST("record/getComments.shtml")
  Observable<CommentsBean> postComments
    (
    @Field("page") String page,
    @Field("userId") String userId
    );

  /**
   * 删除疾病浏览记录
   *
   * @param dele
   * @param typeId
   * @param comSatis
   * @param userId
   */
  @FormUrlEncoded
  @POST("record/deleRecord.shtml")
  Observable<SendPhoneCode> postDeleteDisFoot
    (
    @Field("dele") String dele,
    @Field("typeId") String typeId,
    @Field("comSatis") String comSatis,
    @Field("userId") String userId
    );

  /**
   * 删除医生浏览记录
   *
   * @param dele
   * @param typeId
   * @param comSatis
   * @param userId
   */
  @FormUrlEncoded
  @POST("record/deleRecord.shtml")
  Observable<SendPhoneCode> postDeleteDocFoot
    (
    @Field("dele") String dele,
    @Field("typeId") String typeId,
    @Field("comSatis") String comSatis,
    @Field("userId") String userId
    );

  /**
   * 删除医院浏览记录
   *
   * @param dele
   * @param typeId
   * @param comSatis
   * @param userId
   */
  @FormUrlEncoded
  @POST("record/deleRecord.shtml")
  Observable<SendPhoneCode> postDeleteHospFoot
    (
    @Field("dele") String dele,
    @Field("typeId") String typeId,
    @Field("comSatis") String comSatis,
    @Field("userId") String userId
    );

  /**
   * 删除药品浏览记录
   *
   * @param dele
   * @param typeId
   * @param comSatis
   * @param userId
   */
  @FormUrlEncoded
  @POST("record/deleRecord.shtml")
  Observable<SendPhoneCode> postDeleteMediFoot
    (
    @Field("dele") String dele,
    @Field("typeId") String typeId,
    @Field("comSatis") String comSatis,
    @Field("userId") String userId
    );

  /**
   * 查询医院下所有科室信息
   *
   * @param hospId
   */
  @FormUrlEncoded
  @POST("hospital/getDeptAndDoc.shtml")
  Observable<DeptAndDocBean> postDeptAndDoc
    (
    @Field("hospId") String hospId
    );

  /**
   * 按部位搜索查询疾病
   *
   * @param page
   * @param pBody
   * @param userId
   */
  @FormUrlEncoded
  @POST("disease/getByBody.shtml")
  Observable<DisChildBean> postDisBody
    (
    @Field("page") String page,
    @Field("pbody") String pBody,
    @Field("userId") String userId
    );

  /**
   * 根据城市查询当前疾病
   *
   * @param page
   * @param limit
   * @param searchCity
   * @param userId
   */
  @FormUrlEncoded
  @POST("disease/getDiseaseList.shtml")
  Observable<DisChildBean> postDisChild
    (
    @Field("page") String page,
    @Field("limit") String limit,
    @Field("searchCity") String searchCity,
    @Field("userId") String userId
    );

  /**
   * 根据id查询某一条疾病
   *
   * @param disId
   * @param bodyName
   * @param userId
   */
  @FormUrlEncoded
  @POST("disease/getDisJBXXById.shtml")
  Observable<DisDetailsBean> postDisDetails
    (
    @Field("disId") String disId,
    @Field("bodyName") String bodyName,
    @Field("userId") String userId
    );

  /**
   * 疾病查询足迹
   *
   * @param page
   * @param userId
   * @param comSatis
   */
  @FormUrlEncoded
  @POST("record/getRecord.shtml")
  Observable<DisFootBean> postDisFoot
    (
    @Field("page") String page,
    @Field("userId") String userId,
    @Field("comSatis") String comSatis
    );

  /**
   * 根据检查id查询当条指标信息
   *
   * @param insId
   */
  @FormUrlEncoded
  @POST("disease/getInspect.shtml")
  Observable<DisInspect> postDisInspect
    (
    @Field("insId") String insId
    );

  /**
   * 根据疾病id查询该疾病所有检查信息
   *
   * @param disId
   */
  @FormUrlEncoded
  @POST("disease/getInspectByDisId.shtml")
  Observable<DisInspectListBean> postDisInspectList
    (
    @Field("disId") String disId
    );

  /**
   * 疾病详情界面检查
   *
   * @param disId
   */
  @FormUrlEncoded
  @POST("disease/getDisJSXXById.shtml")
  Observable<DisJsxxBean> postDisJsxx
    (
    @Field("disId") String disId
    );

  /**
   * 疾病详情界面饮食
   *
   * @param disId
   */
  @FormUrlEncoded
  @POST("disease/getDisJYZNById.shtml")
  Observable<DisJyznBean> postDisJyzn
    (
    @Field("disId") String disId
    );

  /**
   * 疾病流程
   *
   * @param disId
   */
  @FormUrlEncoded
  @POST("disease/getDisLCBXById.shtml")
  Observable<DisLcbxBean> postDisLcbx
    (
    @Field("disId") String disId
    );

  /**
   * 根据疾病名称查询疾病相关疾病
   *
   * @param bodyName
   */
  @FormUrlEncoded
  @POST("disease/getDisLSJBById.shtml")
  Observable<DisLsjbBean> postDisLsjb
    (
    @Field("bodyName") String bodyName
    );

  /**
   * 获取疾病部位的分类
   *
   * @return
   */
  @GET("disease/getDiseSort.shtml")
  Observable<DisBodyBean> postDisSort();

  /**
   * 疾病查询界面的查询按钮方法
   *
   * @param disId
   */
  @FormUrlEncoded
  @POST("disease/getDisZLFFById.shtml")
  Observable<DisZlffBean> postDisZlff
    (
    @Field("disId") String disId
    );

  /**
   * 根据医院和科室id查询该科室的医生 --不传科室id即为全科
   *
   * @param page
   * @param limit
   * @param hospId
   * @param deptId
   * @param userId
   */
  @FormUrlEncoded
  @POST("doctor/getDoByDtId.shtml")
  Observable<DocBean> postDoByDtId
    (
    @Field("page") String page,
    @Field("limit") String limit,
    @Field("hospId") String hospId,
    @Field("deptId") String deptId,
    @Field("userId") String userId
    );

  /**
   * 医生科室
   *
   * @return
   */
  @GET("doctor/getDepart.shtml")
  Observable<IntionAllType> postDocAllDept();

  /**
   * 查询护理，专业，服务评论综合
   *
   * @param hospId
   * @param type
   */
  @FormUrlEncoded
  @POST("comments/queryComNum.shtml")
  Observable<DocComSumBean> postDocComSum
    (
    @Field("objectId") String hospId,
    @Field("type") String type
    );

  /**
   * 根据科室查询所置信息
   *
   * @param page
   * @param pDept
   * @param userId
   * @param city
   * @param latitude
   * @param longitude
   */
  @FormUrlEncoded
  @POST("doctor/getByDept.shtml")
  Observable<DocBean> postDocDept
    (
    @Field("page") String page,
    @Field("pdept") String pDept,
    @Field("userId") String userId,
    @Field("city") String city,
    @Field("latitude") String latitude,
    @Field("longitude") String longitude
    );

  /**
   * 查询医生浏览记录
   *
   * @param page
   * @param userId
   * @param comSatis
   */
  @FormUrlEncoded
  @POST("record/getRecord.shtml")
  Observable<DocFootBean> postDocFoot
    (
    @Field("page") String page,
    @Field("userId") String userId,
    @Field("comSatis") String comSatis
    );

  /**
   * 获取医院的级别和医生的级别
   *
   * @return
   */
  @GET("doctor/getHospitalLevel.shtml")
  Observable<IntionAllType> postDocOrHospLevel();

  /**
   * 查询专业，服务，护理评分
   *
   * @param hospId
   * @param type
   */
  @FormUrlEncoded
  @POST("comments/appraise.shtml")
  Observable<DocDetailsScore> postDocScore
    (
    @Field("objectId") String hospId,
    @Field("type") String type
    );

  /**
   * 查询医生详情
   *
   * @param id
   * @param userId
   * @param latitude
   * @param longitude
   */
  @FormUrlEncoded
  @POST("doctor/doctorDetailsApp.shtml")
  Observable<DocDetaBean> postDocTion
    (
    @Field("id") String id,
    @Field("userId") String userId,
    @Field("latitude") String latitude,
    @Field("longitude") String longitude
    );

  /**
   * 获取医生职称一级
   *
   * @return
   */
  @GET("doctor/getTitle.shtml")
  Observable<IntionAllType> postDocTitle();

  /**
   * 验证是否有邮箱或者手机号
   *
   * @param number
   * @param type
   * @param phone
   * @return
   */
  @FormUrlEncoded
  @POST("userSetUp/veEmOrPh.shtml")
  Observable<SendPhoneCode> postEmOrPho
    (
    @Field("number") String number,
    @Field("type") String type,
    @Field("phone") String phone
    );

  /**
   * 查询医生评论信息
   *
   * @param id
   * @param page
   * @param type
   * @return
   */
  @FormUrlEncoded
  @POST("comments/getCommentsByType.shtml")
  Observable<EvtionBean> postEvtion
    (
    @Field("objectId") String id,
    @Field("page") String page,
    @Field("satisDegree") String type,
    @Field("type") String type2
    );

  /**
   * 查询我的粉丝
   *
   * @param uid
   * @param page
   * @param limit
   * @return
   */
  @FormUrlEncoded
  @POST("userSetUp/getFans.shtml")
  Observable<FansBean> postFans
    (
    @Field("uid") String uid,
    @Field("page") String page,
    @Field("limit") String limit
    );

  /**
   * 提交反馈信息
   *
   * @param userId
   * @param content
   * @param blank0
   * @param pic
   * @return
   */
  @FormUrlEncoded
  @POST("userSetUp/feedback.shtml")
  Observable<SendPhoneCode> postFeedback
    (
    @Field("userId") String userId,
    @Field("content") String content,
    @Field("blank0") String blank0,
    @Field("pic") String pic
    );

  /**
   * 上传反馈信息
   *
   * @param base64
   * @param filePath
   * @param entityId
   * @return
   */
  @FormUrlEncoded
  @POST("operation/uploadFileAll.shtml")
  Observable<SendPhoneCode> postFeedbackPic
    (
    @Field("base64") String base64,
    @Field("filePath") String filePath,
    @Field("entityId") String entityId
    );

  /**
   * 第一次绑定之后登陆
   *
   * @param phone
   * @param code
   * @param userMap
   * @param type
   * @param nickname
   * @param avatar
   * @param pwd
   * @return
   */
  @FormUrlEncoded
  @POST("register/thirdBinding.shtml")
  Observable<LoginBean> postFirstThirdBinding
    (
    @Field("phone") String phone,
    @Field("code") String code,
    @Field("userMap") String userMap,
    @Field("type") String type,
    @Field("nickname") String nickname,
    @Field("avatar") String avatar,
    @Field("pwd") String pwd
    );

  /**
   * 查看朋友的父母
   *
   * @param uid
   * @param page
   * @param limit
   * @return
   */
  @FormUrlEncoded
  @POST("userSetUp/getGeneratorList.shtml")
  Observable<FansBean> postGenerator
    (
    @Field("uid") String uid,
    @Field("page") String page,
    @Field("limit") String limit
    );

  /**
   * 读取点赞列表
   *
   * @param page
   * @param userId
   * @param comSatis
   * @return
   */
  @FormUrlEncoded
  @POST("getupthumbs/upthumbslist.shtml")
  Observable<GiveLikeBean> postGiveLike
    (
    @Field("page") String page,
    @Field("userId") String userId,
    @Field("comSatis") String comSatis
    );

  /**
   * 查询医院显示科室
   *
   * @param hospId
   * @return
   */
  @FormUrlEncoded
  @POST("hospital/goodDept.shtml")
  Observable<GoodDeptBean> postGoodDept
    (
    @Field("hospId") String hospId
    );

  /**
   * 查询首页的banner
   *
   * @param type
   * @param position
   * @param city
   * @param sector
   * @param showStyle
   * @param bannerAdvert
   * @return
   */
  @FormUrlEncoded
  @POST("banner/getAdvertiseBannerApp.shtml")
  Observable<BannerBean> postHomeBanner
    (
    @Field("type") String type,
    @Field("position") String position,
    @Field("city") String city,
    @Field("sector") String sector,
    @Field("showStyle") String showStyle,
    @Field("bannerAdvert") String bannerAdvert
    );

  /**
   * 查询首页医生
   *
   * @param page
   * @param limit
   * @param searchCity
   * @return
   */
  @FormUrlEncoded
  @POST("home/getHomeDoct.shtml")
  Observable<DocBean> postHomeDoct
  (
    @Field("page") String page,
    @Field("limit") String limit,
    @Field("searchCity") String searchCity
    );

  /**
   * 查询首页医院
   *
   * @param page
   * @param limit
   * @param searchCity
   * @return
   */
  @FormUrlEncoded
  @POST("home/getHomeHosp.shtml")
  Observable<HospBean> postHomeHosp
  (
    @Field("page") String page,
    @Field("limit") String limit,
    @Field("searchCity") String searchCity
    );

  /**
   * 查询医院评论总综合
   *
   * @param id
   */
  @FormUrlEncoded
  @POST("hospital/getComSum.shtml")
  Observable<DocComSumBean> postHospComSum
    (
    @Field("id") String id
    );

  /**
   * 获取医院详情
   *
   * @param hospId
   * @param userId
   */
  @FormUrlEncoded
  @POST("hospital/hospdel.shtml")
  Observable<HospDetailsBean> postHospDetails
    (
    @Field("hospId") String hospId,
    @Field("userId") String userId
    );

  /**
   * 个人中心查看浏览类型
   *
   * @param page
   * @param userId
   * @param comSatis
   */
  @FormUrlEncoded
  @POST("record/getRecord.shtml")
  Observable<HospFootBean> postHospFoot
    (
    @Field("page") String page,
    @Field("userId") String userId,
    @Field("comSatis") String comSatis
    );

  /**
   * 查询医院按等级
   *
   * @param page
   * @param level
   * @param userId
   * @param city
   * @param latitude
   * @param longitude
   */
  @FormUrlEncoded
  @POST("hospital/getByLevel.shtml")
  Observable<HospBean> postHospLevel
    (
    @Field("page") String page,
    @Field("level") String level,
    @Field("userId") String userId,
    @Field("city") String city,
    @Field("latitude") String latitude,
    @Field("longitude") String longitude
    );

  /**
   * 查询护理，专业，服务评论
   *
   * @param id
   * @param page
   * @param userId
   * @param satis
   */
  @FormUrlEncoded
  @POST("hospital/getComments.shtml")
  Observable<EvtionBean> postHospPation
    (
    @Field("id") String id,
    @Field("page") String page,
    @Field("userId") String userId,
    @Field("satis") String satis
    );

  /**
   * 查询推荐科室
   *
   * @param hospId
   */
  @FormUrlEncoded
  @POST("hospital/recomDept.shtml")
  Observable<HospRecomDeptBean> postHospRecomDept
    (
    @Field("hospId") String hospId
    );

  /**
   * 获取热门城市
   *
   * @return
   */
  @GET("city/hotCity.shtml")
  Observable<HotCityBean> postHotCity();

  /**
   * 查询热门评论
   *
   * @param page
   * @param limit
   * @param type
   * @param userId
   * @return
   */
  @FormUrlEncoded
  @POST("comments/hotComments.shtml")
  Observable<HotReviewBean> postHotReview
    (
    @Field("page") String page,
    @Field("limit") String limit,
    @Field("type") String type,
    @Field("userId") String userId
    );

  /**
   * 获取热门关键字
   *
   * @param type
   * @return
   */
  @FormUrlEncoded
  @POST("home/getHotWord.shtml")
  Observable<HotWordBean> postHotWord
    (
    @Field("type") String type
    );

  /**
   * 获取百科列表中每个子项
   *
   * @param page
   * @param limit
   * @param typeVal
   * @param search
   * @param dictNo
   * @param userId
   * @return
   */
  @FormUrlEncoded
  @POST("information/getAllDocNews.shtml")
  Observable<InforChildBean> postInforChild
    (
    @Field("page") String page,
    @Field("limit") String limit,
    @Field("typeVal") String typeVal,
    @Field("search") String search,
    @Field("dictNo") String dictNo,
    @Field("userId") String userId
    );

  /**
   * 查询百科中详情
   *
   * @param id
   * @param userId
   * @return
   */
  @FormUrlEncoded
  @POST("information/getNewsById.shtml")
  Observable<IntionDetailsBean> postIntionDetails
    (
    @Field("id") String id,
    @Field("userId") String userId
    );

  /**
   * 获取动态咨询某一条
   *
   * @param page
   * @param typeVal
   * @return
   */
  @FormUrlEncoded
  @POST("news/getByType.shtml")
  Observable<InforChildBean> postIntionType
    (
    @Field("page") String page,
    @Field("typeVal") String typeVal
    );

  /**
   * 判断手机号是否绑定过第三方
   *
   * @param phone
   * @param type
   */
  @POST("register/judgeBind.shtml")
  @FormUrlEncoded
  Observable<ThreeBean> postJudgeBind
  (
    @Field("phone") String phone,
    @Field("type") String type
    );


  /**
   * 医院的重点科室
   *
   * @param hospId
   */
  @FormUrlEncoded
  @POST("hospital/getKeyDept.shtml")
  Observable<KeyDeptBean> postKeyDept
    (
    @Field("hospId") String hospId
    );

  /**
   * 登录
   */

  @FormUrlEncoded
  @POST("loginApi/logInfo.shtml")
  Observable<LoginBean> postLogin
    (
    @Field("username") String username,
    @Field("password") String password
    );


  /**
   * 查询药品周边
   *
   * @param page
   * @param limit
   * @param searchCity
   * @param userId
   * @return
   */
  @FormUrlEncoded
  @POST("medicine/medicinelist.shtml")
  Observable<MediChildBean> postMediChild
    (
    @Field("page") String page,
    @Field("limit") String limit,
    @Field("searchCity") String searchCity,
    @Field("userId") String userId
    );

  /**
   * 查询药品详情
   *
   * @param id
   * @param userId
   * @return
   */
  @FormUrlEncoded
  @POST("drug/drugDeliApp.shtml")
  Observable<MediDetailsBean> postMediDetails
    (
    @Field("id") String id,
    @Field("userId") String userId
    );

  /**
   * 查询药品浏览记录
   *
   * @param page
   * @param userId
   * @param comSatis
   * @return
   */
  @FormUrlEncoded
  @POST("record/getRecord.shtml")
  Observable<MediFootBean> postMediFoot
    (
    @Field("page") String page,
    @Field("userId") String userId,
    @Field("comSatis") String comSatis
    );

  /**
   * 获取某一类里面的疾病
   *
   * @return
   */
  @GET("drug/drugSort.shtml")
  Observable<MediSortBean> postMediSort();

  /**
   * 查询药品类型
   *
   * @param page
   * @param type
   * @param userId
   * @return
   */
  @FormUrlEncoded
  @POST("drug/getByType.shtml")
  Observable<MediChildBean> postMediType
    (
    @Field("page") String page,
    @Field("type") String type,
    @Field("userId") String userId
    );

  /**
   * 查询疾病周边
   *
   * @param page
   * @param limit
   * @param userId
   * @param body
   * @param search
   * @param dictNo
   * @return
   */
  @FormUrlEncoded
  @POST("disease/getDisByBody.shtml")
  Observable<DisChildBean> postNearDis
    (
    @Field("page") String page,
    @Field("limit") String limit,
    @Field("userId") String userId,
    @Field("body") String body,
    @Field("search") String search,
    @Field("dictNo") String dictNo
    );

  /**
   * 查询医生周边
   *
   * @param page
   * @param latitude
   * @param longitude
   * @param userId
   * @param city
   * @param dist
   * @param rank
   * @param department
   * @param limit
   * @param title
   * @param hospId
   * @param level
   * @param pdept
   * @param searchName
   * @param dictNo
   * @return
   */
  @FormUrlEncoded
  @POST("doctor/selectDoctApp.shtml")
  Observable<DocBean> postNearDoc
    (
    @Field("page") String page,
    @Field("latitude") String latitude,
    @Field("longitude") String longitude,
    @Field("userId") String userId,
    @Field("city") String city,
    @Field("dist") String dist,
    @Field("rank") String rank,
    @Field("department") String department,
    @Field("limit") String limit,
    @Field("title") String title,
    @Field("hospId") String hospId,
    @Field("level") String level,
    @Field("pdept") String pdept,
    @Field("searchName") String searchName,
    @Field("dictNo") String dictNo,
    @Field("type") String type
    );

  /**
   * 查询医院周边
   *
   * @param latitude
   * @param longitude
   * @param type
   * @param city
   * @return
   */
  @FormUrlEncoded
  @POST("home/getByDist.shtml")
  Observable<HomeAllBean> postNearHos
    (
    @Field("latitude") String latitude,
    @Field("longitude") String longitude,
    @Field("type") String type,
    @Field("city") String city
    );

  /**
   * 查询医院周边
   *
   * @param page
   * @param lat
   * @param lon
   * @param userId
   * @param city
   * @param dist
   * @param rank
   * @param search
   * @param dept
   * @param limit
   * @param level
   * @param dictNo
   * @return
   */
  @FormUrlEncoded
  @POST("hospital/hospPage.shtml")
  Observable<HospBean> postNearHosp
    (
    @Field("page") String page,
    @Field("lat") String lat,
    @Field("lon") String lon,
    @Field("userId") String userId,
    @Field("city") String city,
    @Field("dist") String dist,
    @Field("rank") String rank,
    @Field("search") String search,
    @Field("dept") String dept,
    @Field("limit") String limit,
    @Field("level") String level,
    @Field("dictNo") String dictNo,
    @Field("type") String type
    );

  /**
   * 查询药品周边
   *
   * @param page
   * @param userId
   * @param rank
   * @param productSort
   * @param insurance
   * @param classify
   * @param limit
   * @param dictNo
   * @param searchName
   * @return
   */
  @FormUrlEncoded
  @POST("drug/drugListApp.shtml")
  Observable<MediChildBean> postNearMedi
    (
    @Field("page") String page,
    @Field("userId") String userId,
    @Field("rank") String rank,
    @Field("productSort") String productSort,
    @Field("insurance") String insurance,
    @Field("classify") String classify,
    @Field("limit") String limit,
    @Field("dictNo") String dictNo,
    @Field("searchName") String searchName
    );

  /**
   * 更换邮箱 - 发送新邮箱
   *
   * @param email
   * @param code
   * @param userId
   */
  @FormUrlEncoded
  @POST("userSetUp/upNewEmail.shtml")
  Observable<SendPhoneCode> postNewEmail
    (
    @Field("email") String email,
    @Field("code") String code,
    @Field("userId") String userId
    );

  /**
   * 更改手机号，输入新手机号
   *
   * @param newPhone
   * @param phoneCode
   * @param userId
   */
  @FormUrlEncoded
  @POST("userSetUp/upBoundPhone.shtml")
  Observable<SendPhoneCode> postNewPhone
    (
    @Field("newPhone") String newPhone,
    @Field("phoneCode") String phoneCode,
    @Field("userId") String userId
    );

  /**
   * 获取新闻评论详情
   *
   * @param userId
   * @param id
   * @return
   */
  @FormUrlEncoded
  @POST("comments/getHotCommById.shtml")
  Observable<NewsComResponDetailsBean> postNewsComDetails
    (
    @Field("userId") String userId,
    @Field("id") String id
    );

  /**
   * 获取新闻评论信息
   *
   * @param userId
   * @param type
   * @return
   */
  @FormUrlEncoded
  @POST("notice/getNotice.shtml")
  Observable<NewsNoticeBean> postNewsNotice
    (
    @Field("userId") String userId,
    @Field("type") String type
    );

  /**
   * 更改用户名
   *
   * @param nickName
   * @param userId
   * @return
   */
  @FormUrlEncoded
  @POST("userSetUp/updateNickname.shtml")
  Observable<SendPhoneCode> postNickName
    (
    @Field("nickName") String nickName,
    @Field("userId") String userId
    );

  /**
   * 获取通知
   *
   * @param userId
   * @param type
   * @param limit
   * @param page
   * @return
   */
  @FormUrlEncoded
  @POST("notice/getAllNotice.shtml")
  Observable<NoticeBean> postNotice
    (
    @Field("userId") String userId,
    @Field("type") String type,
    @Field("limit") String limit,
    @Field("page") String page
    );

  /**
   * 更换邮箱-输入旧邮箱，进行旧邮箱验证
   *
   * @param email
   * @param code
   * @param userId
   */
  @FormUrlEncoded
  @POST("userSetUp/upBoundEmail.shtml")
  Observable<SendPhoneCode> postOldEmail
    (
    @Field("email") String email,
    @Field("code") String code,
    @Field("userId") String userId
    );

  /**
   * 更换手机-进行原手机验证
   *
   * @param phone
   * @param phoneCode
   * @param userId
   */
  @FormUrlEncoded
  @POST("userSetUp/veBoundPhone.shtml")
  Observable<SendPhoneCode> postOldPhone
    (
    @Field("phone") String phone,
    @Field("phoneCode") String phoneCode,
    @Field("userId") String userId
    );

  /**
   * 点击点赞或点踩
   *
   * @param stype
   * @param id
   * @param userId
   * @param state
   * @return
   */
  @FormUrlEncoded
  @POST("operation/clickLike.shtml")
  Observable<ClickLikeBean> postOperation
    (
    @Field("stype") String stype,
    @Field("id") String id,
    @Field("userId") String userId,
    @Field("state") String state
    );

  /**
   * 查看他人信息
   *
   * @param userId
   * @param oUserId
   */
  @FormUrlEncoded
  @POST("userSetUp/getOtherUser.shtml")
  Observable<UserBean> postOtherUserData
    (
    @Field("uid") String userId,
    @Field("oUid") String oUserId
    );

  /**
   * 查询所有收藏
   *
   * @param page
   * @param limit
   * @param type
   * @param userId
   * @param latitude
   * @param longitude
   * @return
   */
  @FormUrlEncoded
  @POST("userSetUp/getAllCollect.shtml")
  Observable<PerCollectionBean> postPerCollection
    (
    @Field("page") String page,
    @Field("limit") String limit,
    @Field("type") String type,
    @Field("uid") String userId,
    @Field("latitude") String latitude,
    @Field("longitude") String longitude
    );

  /**
   * 查询个人评论
   *
   * @param page
   * @param limit
   * @param type
   * @param userId
   * @return
   */
  @FormUrlEncoded
  @POST("userSetUp/getAllComments.shtml")
  Observable<PerCommentBean> postPerComment
    (
    @Field("page") String page,
    @Field("limit") String limit,
    @Field("type") String type,
    @Field("uid") String userId
    );

  /**
   * 查询个人足迹
   *
   * @param page
   * @param limit
   * @param type
   * @param userId
   * @param latitude
   * @param longitude
   * @return
   */
  @FormUrlEncoded
  @POST("userSetUp/getAllFootprint.shtml")
  Observable<PerFootBean> postPerFoot
    (
    @Field("page") String page,
    @Field("limit") String limit,
    @Field("type") String type,
    @Field("uid") String userId,
    @Field("latitude") String latitude,
    @Field("longitude") String longitude
    );

  /**
   * 查询个人点赞
   *
   * @param page
   * @param limit
   * @param type
   * @param userId
   * @param latitude
   * @param longitude
   * @return
   */
  @FormUrlEncoded
  @POST("userSetUp/getAllUpthumbs.shtml")
  Observable<PerLikeBean> postPerLike
    (
    @Field("page") String page,
    @Field("limit") String limit,
    @Field("type") String type,
    @Field("uid") String userId,
    @Field("latitude") String latitude,
    @Field("longitude") String longitude
    );

  /**
   * 获取药店
   *
   * @param page
   * @param limit
   * @param searchName
   * @param city
   * @param insurance
   * @param dist
   * @param latitude
   * @param longitude
   * @param rank
   * @param userId
   * @param type
   * @return
   */
  @FormUrlEncoded
  @POST("drugstore/drugstoreList.shtml")
  Observable<PharmacyBean> postPharmacyData
    (
    @Field("page") String page,
    @Field("limit") String limit,
    @Field("searchName") String searchName,
    @Field("city") String city,
    @Field("insurance") String insurance,
    @Field("dist") String dist,
    @Field("latitude") String latitude,
    @Field("longitude") String longitude,
    @Field("rank") String rank,
    @Field("userId") String userId,
    @Field("type") String type
    );

  /**
   * 获取药店详情
   *
   * @param id
   * @param userId
   * @param latitude
   * @param longitude
   * @return
   */
  @FormUrlEncoded
  @POST("drugstore/drugstoreDeial.shtml")
  Observable<PharmacyDetails> postPharmacyDetails
    (
    @Field("id") String id,
    @Field("userId") String userId,
    @Field("latitude") String latitude,
    @Field("longitude") String longitude
    );

  /**
   * 提交评论图片
   *
   * @param base64
   * @param filePath
   */
  @FormUrlEncoded
  @POST("operation/uploadFile.shtml")
  Observable<SendPhoneCode> postPubCommentPic
    (
    @Field("base64") String base64,
    @Field("filePath") String filePath
    );

  /**
   * 提交评论
   *
   * @param objectId
   * @param disease
   * @param openid
   * @param statue
   * @param professionalSkill
   * @param server
   * @param cureCurative
   * @param startLever
   * @param type
   * @param anonymous
   * @param content
   * @param pic
   * @param satisDegree
   * @param deptName
   * @param docName
   * @param userId
   * @param parentId
   * @param top
   * @param displayorder
   * @return
   */
  @FormUrlEncoded
  @POST("operation/addCommentsPc.shtml")
  Observable<SendPhoneCode> postPubCommentStr
    (
    @Field("objectId") String objectId,
    @Field("disease") String disease,
    @Field("openid") String openid,
    @Field("statue") String statue,
    @Field("professionalSkill") String professionalSkill,
    @Field("server") String server,
    @Field("cureCurative") String cureCurative,
    @Field("startLever") String startLever,
    @Field("type") String type,
    @Field("anonymous") String anonymous,
    @Field("content") String content,
    @Field("pic") String pic,
    @Field("satisDegree") int satisDegree,
    @Field("deptName") String deptName,
    @Field("doctorName") String docName,
    @Field("userId") String userId,
    @Field("parentId") String parentId,
    @Field("top") String top,
    @Field("displayorder") String displayorder
    );

  /**
   * 提交评论
   *
   * @param objectId
   * @param disease
   * @param openid
   * @param statue
   * @param professionalSkill
   * @param server
   * @param cureCurative
   * @param startLever
   * @param type
   * @param anonymous
   * @param content
   * @param pic
   * @param satisDegree
   * @param deptName
   * @param docName
   * @param userId
   * @param parentId
   * @param top
   * @param displayorder
   * @return
   */
  @POST("operation/addCommentsPc.shtml")
  @Multipart
  Observable<SendPhoneCode> postPubCommentPics
    (
    @Query("objectId") String objectId,
    @Query("disease") String disease,
    @Query("openid") String openid,
    @Query("statue") String statue,
    @Query("professionalSkill") String professionalSkill,
    @Query("server") String server,
    @Query("cureCurative") String cureCurative,
    @Query("startLever") String startLever,
    @Query("type") String type,
    @Query("anonymous") String anonymous,
    @Query("content") String content,
    @Query("pic") String pic,
    @Query("satisDegree") int satisDegree,
    @Query("deptName") String deptName,
    @Query("doctorName") String docName,
    @Query("userId") String userId,
    @Query("parentId") String parentId,
    @Query("top") String top,
    @Query("displayorder") String displayorder,
    @Part List<MultipartBody.Part> obj
    );

  /**
   * 获取医生排行榜
   *
   * @param page
   * @param limit
   * @param searchCity
   */
  @FormUrlEncoded
  @POST("rank/doctor.shtml")
  Observable<DocBean> postRankDoc
    (
    @Field("page") String page,
    @Field("limit") String limit,
    @Field("searchCity") String searchCity
    );

  /**
   * 获取医院排行榜
   *
   * @param page
   * @param limit
   * @param searchCity
   */
  @FormUrlEncoded
  @POST("rank/hospital.shtml")
  Observable<HospBean> postRankHosp
    (
    @Field("page") String page,
    @Field("limit") String limit,
    @Field("searchCity") String searchCity
    );

  /**
   * 手机号注册发送验证码接口
   *
   * @param phone
   * @param code
   * @param uid
   */
  @FormUrlEncoded
  @POST("register/sendPhoneCode.shtml")
  Observable<SendPhoneCode> postReGra
    (
    @Field("phone") String phone,
    @Field("code") String code,
    @Field("uid") String uid
    );

  /**
   * 实名认证
   *
   * @param userId
   * @param reanlName
   * @param idNum
   * @param ofilePath
   * @param cfilePath
   * @param obase64
   * @param cbase64
   */
  @FormUrlEncoded
  @POST("userSetUp/checkReanlName.shtml")
  Observable<UserBean> postRealName
    (
    @Field("userId") String userId,
    @Field("reanlName") String reanlName,
    @Field("idNum") String idNum,
    @Field("ofilePath") String ofilePath,
    @Field("cfilePath") String cfilePath,
    @Field("obase64") String obase64,
    @Field("cbase64") String cbase64
    );

  /**
   * 手机注册
   *
   * @param phone
   * @param password
   * @param phoneCode
   */
  @FormUrlEncoded
  @POST("register/userRegister.shtml")
  Observable<SendPhoneCode> postRegist
    (
    @Field("phone") String phone,
    @Field("password") String password,
    @Field("phoneCode") String phoneCode
    );

  /**
   * 查询评论热榜回复热榜
   *
   * @param objectId
   * @param type
   * @param page
   * @param limit
   */
  @FormUrlEncoded
  @POST("comments/getCommentsByType.shtml")
  Observable<ReplyHeatBean> postReplyHeat
    (
    @Field("objectId") String objectId,
    @Field("type") String type,
    @Field("page") String page,
    @Field("limit") String limit
    );

  /**
   * 获取父级分类
   *
   * @param dictNo
   */
  @FormUrlEncoded
  @POST("home/getByPDict.shtml")
  Observable<ScreenConditionBean> postScreen
    (
    @Field("dictNo") String dictNo
    );

  /**
   * 获取子分类
   *
   * @param type
   * @param dictNo
   */
  @FormUrlEncoded
  @POST("home/getClassify.shtml")
  Observable<ScreenConditionBean> postScreenCondition
    (
    @Field("type") String type,
    @Field("dictNo") String dictNo
    );

  /**
   * 搜索用的当前的城市
   *
   * @param keyword
   */
  @FormUrlEncoded
  @POST("city/searchCity.shtml")
  Observable<CityBean> postSearCity
    (
    @Field("keyword") String keyword
    );


  /**
   * 查询联想词
   *
   * @param str
   * @param city
   * @param type
   * @return
   */
  @FormUrlEncoded
  @POST("home/getRe.shtml")
  Observable<HomeAsstion> postSearchAsstion
    (
    @Field("str") String str,
    @Field("city") String city,
    @Field("type") String type
    );

  /**
   * 模糊查询主页的的数据
   *
   * @param keyword
   * @param city
   * @return
   */
  @FormUrlEncoded
  @POST("home/getChief.shtml")
  Observable<ChiefBean> postSearchChief
    (
    @Field("keyword") String keyword,
    @Field("city") String city
    );

  /**
   * 查询热搜关键字
   *
   * @param userId
   * @param type
   * @return
   */
  @FormUrlEncoded
  @POST("home/searchLog.shtml")
  Observable<HotWordBean> postSearchLog
    (
    @Field("userId") String userId,
    @Field("type") String type
    );

  /**
   * 绑定邮箱—发送验证码
   *
   * @param userId
   * @param email
   * @param picCode
   * @param uid
   */
  @FormUrlEncoded
  @POST("userSetUp/sendEmailVerify.shtml")
  Observable<SendPhoneCode> postSendBundEmail
    (
    @Field("userId") String userId,
    @Field("email") String email,
    @Field("picCode") String picCode,
    @Field("uid") String uid
    );

  /**
   * 普通注册——邮箱-发送验证吗
   *
   * @param username
   * @param userType
   * @param sendType
   */
  @FormUrlEncoded
  @POST("register/sendCode.shtml")
  Observable<SendPhoneCode> postSendCode
    (
    @Field("username") String username,
    @Field("userType") String userType,
    @Field("sendType") String sendType
    );

  /**
   * 更换邮箱 - 发送新邮箱
   *
   * @param userId
   * @param newEmail
   * @param picCode
   * @param uid
   */
  @FormUrlEncoded
  @POST("userSetUp/newEmailSend.shtml")
  Observable<SendPhoneCode> postSendNewEmail
    (
    @Field("userId") String userId,
    @Field("newEmail") String newEmail,
    @Field("picCode") String picCode,
    @Field("uid") String uid
    );

  /**
   * 更换邮箱-发送邮箱验证码
   *
   * @param userId
   * @param email
   * @param picCode
   * @param uid
   */
  @FormUrlEncoded
  @POST("userSetUp/changeEmail.shtml")
  Observable<SendPhoneCode> postSendOldEmail
    (
    @Field("userId") String userId,
    @Field("email") String email,
    @Field("picCode") String picCode,
    @Field("uid") String uid
    );

  /**
   * 更新城市
   *
   * @param city
   * @param userId
   */
  @FormUrlEncoded
  @POST("userSetUp/updateCity.shtml")
  Observable<SendPhoneCode> postSetAddress
    (
    @Field("city") String city,
    @Field("userId") String userId
    );

  /**
   * 判断是否绑定了手机号
   *
   * @param userId
   * @param type
   * @param userMap
   * @return
   */
  @POST("register/threeBdYjDl.shtml")
  @FormUrlEncoded
  Observable<ThreeBean> postThirdBinding
  (
    @Field("userId") String userId,
    @Field("type") String type,
    @Field("userMap") String userMap
    );

  /**
   * 设置第三方密码
   *
   * @param userId
   * @param pWord
   * @param pWord2
   */
  @FormUrlEncoded
  @POST("userSetUp/insertPassWord.shtml")
  Observable<SendPhoneCode> postThirdPassword
    (
    @Field("userId") String userId,
    @Field("pWord") String pWord,
    @Field("pWord2") String pWord2
    );

  /**
   * 取消绑定
   *
   * @param userId
   * @param type
   * @return
   */
  @POST("register/thirdPartyUntie.shtml")
  @FormUrlEncoded
  Observable<ThreeBean> postThirdUntie
  (
    @Field("userId") String userId,
    @Field("type") String type
    );

  /**
   * 判断验证码是否正确
   *
   * @param phone
   * @param code
   * @param uid
   * @param type
   * @return
   */
  @POST("register/threeAuthCode.shtml")
  @FormUrlEncoded
  Observable<ThreeBean> postThreeAuthCode
  (
    @Field("phone") String phone,
    @Field("code") String code,
    @Field("uid") String uid,
    @Field("type") String type
    );

  /**
   * 第三方登陆、注册
   *
   * @param userMap
   * @param type
   */
  @FormUrlEncoded
  @POST("register/threeUlodZj.shtml")
  Observable<LoginBean> postThreeUlodzj
    (
    @Field("userMap") String userMap,
    @Field("type") String type
    );

  /**
   * 查询医生按城市，医院，科室，职称搜索
   *
   * @param page
   * @param hospId
   * @param deptId
   * @param userId
   * @param latitude
   * @param longitude
   * @return
   */
  @FormUrlEncoded
  @POST("doctor/getDoByDtId.shtml")
  Observable<DocBean> postToDoByDtId
    (
    @Field("page") String page,
    @Field("hospId") String hospId,
    @Field("deptId") String deptId,
    @Field("userId") String userId,
    @Field("latitude") String latitude,
    @Field("longitude") String longitude
    );

  /**
   * 添加关注
   *
   * @param userId
   * @param type
   * @param fUserId
   * @return
   */
  @FormUrlEncoded
  @POST("userSetUp/toFollow.shtml")
  Observable<SendPhoneCode> postToFollow
    (
    @Field("uid") String userId,
    @Field("type") String type,
    @Field("toUser") String fUserId
    );

  /**
   * 查询未读消息条数
   *
   * @param userId
   * @return
   */
  @FormUrlEncoded
  @POST("notice/getUserNo.shtml")
  Observable<UnreadComBean> postUnreadCom
    (
    @Field("uid") String userId
    );

  /**
   * 还未登陆时的验证验证码
   *
   * @param phone
   * @param phoneCode
   */
  @FormUrlEncoded
  @POST("userSetUp/verifyPhoneNotLog.shtml")
  Observable<SendPhoneCode> postUpCode
    (
    @Field("phone") String phone,
    @Field("phoneCode") String phoneCode
    );

  /**
   * 还未登陆时的重置密码
   *
   * @param phone
   * @param newPw1
   * @param newPw2
   */
  @FormUrlEncoded
  @POST("userSetUp/upPwdNotLog.shtml")
  Observable<SendPhoneCode> postUpPassword
    (
    @Field("phone") String phone,
    @Field("newPw1") String newPw1,
    @Field("newPw2") String newPw2
    );

  /**
   * 还未登录时通过邮箱重置密码
   *
   * @param email
   * @param newPw1
   * @param newPw2
   */
  @FormUrlEncoded
  @POST("userSetUp/upPwdEmNotLog.shtml")
  Observable<SendPhoneCode> postUpPwdEmNotLog
    (
    @Field("email") String email,
    @Field("newPw1") String newPw1,
    @Field("newPw2") String newPw2
    );

  /**
   * 还未登录时的验证邮箱
   *
   * @param email
   * @param emailCode
   */
  @FormUrlEncoded
  @POST("userSetUp/verifyEmailNotLog.shtml")
  Observable<SendPhoneCode> postVerifyEmailNotLog
    (
    @Field("email") String email,
    @Field("emailCode") String emailCode
    );

  /**
   * 个人中心修改生日
   *
   * @param userId
   * @param birthday
   * @return
   */
  @FormUrlEncoded
  @POST("userSetUp/updateBirthday.shtml")
  Observable<SendPhoneCode> postUserBirthday
    (
    @Field("userId") String userId,
    @Field("birthday") String birthday
    );

  /**
   * 查询用户信息
   *
   * @param userId
   */
  @FormUrlEncoded
  @POST("userSetUp/getUserData.shtml")
  Observable<UserBean> postUserData
    (
    @Field("userId") String userId
    );

  /**
   * 查询当前用户赞了谁的列表
   *
   * @param userId
   * @param page
   * @param limit
   */
  @FormUrlEncoded
  @POST("userSetUp/getUserPraiseList.shtml")
  Observable<PraiseBean> postUserPraise
    (
    @Field("uid") String userId,
    @Field("page") String page,
    @Field("limit") String limit
    );

  /**
   * 第三方判断是否绑定手机号或者绑定第三方
   *
   * @param thOnly
   * @param type
   */
  @POST("loginApi/bdWhetherThree.shtml")
  @FormUrlEncoded
  Observable<ThreeBean> postWhetherThree
  (
    @Field("thOnlys") String thOnly,
    @Field("type") String type
    );

  /**
   * 更新头像
   *
   * @param pic
   * @param userId
   * @return
   */
  @FormUrlEncoded
  @POST("userSetUp/updatePic.shtml")
  Observable<UpUserPic> upDatePic
    (
    @Field("pic") String pic,
    @Field("userId") String userId
    );

  /**
   * 第一次更改头像上传图片到服务器端
   *
   * @param base64
   * @param filePath
   * @return
   */
  @FormUrlEncoded
  @POST("operation/uploadFile.shtml")
  Observable<SendPhoneCode> uploadDatePic
    (
    @Field("base64") String base64,
    @Field("filePath") String filePath
    );
}
