/*
 * Holds the app's server endpoints as String constants, which an interface makes implicitly
 * public, static and final. Most values are relative paths ending in ".shtml"; each is meant to be
 * appended to BASE_URL, which ends in a slash. SHARE_IMAGE_URL, IMAGE_UEL, FUNINCED and PRIVACY
 * are complete URLs and must not be prefixed. IMAGE_UEL ends in "file=", so a stored file path is
 * concatenated onto it to build an image URL. These are compile-time constants, so Java copies
 * their values into every class that uses them, and changing a value means recompiling those
 * classes.
 */
package cn.com.ixvafen.doctor.api;

/**
 * @description: 服务地址
 **/
public interface Constant {
    //主页地址
    String BASE_URL = "https://api.doctor-app.example/app/";

    /**
     * 文字验证码
     */
    String CAPTCHA = "register/getCode.shtml";

    /**
     * 验证文字验证码是否错误
     */
    String CAPTCHA_AUTHCODE = "register/authCode.shtml";

    /**
     * 验证码登录
     */
    String THREE_AUTHCODE = "register/threeAuthCode.shtml";

    /**
     * 第三方登录或验证码登录验证手机号
     */
    String JUDGEBIND = "register/judgeBind.shtml";
    /**
     * 文字验证码登录
     */
    String THREEULODZJ = "register/threeUlodZj.shtml";

    /**
     * 第三方绑定
     */
    String FIRST_THIRDBINDING = "register/thirdBinding.shtml";
    /**
     * 第三方绑定登录
     */
    String THIRD_BINDING = "register/threeBdYjDl.shtml";
    /**
     * 第三方解绑
     */
    String THIRD_UNTIE = "register/thirdPartyUntie.shtml";


    /**
     * 获取长期分享图片路径
     */
    String SHARE_IMAGE_URL = "https://api.doctor-app.example/hadoop/file.shtml?file=/doctor/uploadfile/pic/share_logo.png";
    /**
     * 获取图片路径
     */
    String IMAGE_UEL = "https://api.doctor-app.example/hadoop/file.shtml?file=";

    /**
     * 登录
     */
    String LOGIN = "loginApi/logInfo.shtml";

    /**
     * 判断第三方登录是否绑定手机
     */
    String WHETHER_THREE = "loginApi/bdWhetherThree.shtml";


    /**
     * 发送验证码
     */
    String SENDPHONECODE = "register/sendCode.shtml";

    /**
     * 获取首页部门
     */
    String ALL_DOCDEPT = "doctor/getDepart.shtml";

    //注册
    String REGIST = "register/userRegister.shtml";

    //注册发送验证码图形验证
    String REGISTGRAPHICS = "register/sendPhoneCode.shtml";

    //获取全部城市
    String ALLAREA = "city/searchCity.shtml";

    /**
     * 用户申请入驻
     */
    String DRUGSTORE_ADMISSION = "drugstore/insert.shtml";
    /**
     * 药店详情
     */
    String PHARMACY_DETAILS = "drugstore/drugstoreDeial.shtml";
    /**
     * 药店列表
     */
    String PHARMACY_LIST = "drugstore/drugstoreList.shtml";
    /**
     * 搜索字母获取所有地址信息
     */
    String SEARCHCITY = "home/getByPy.shtml";
    /**
     * 获取医生四级科室
     */
    String DOC_DEPT = "doctor/getByDept.shtml";
    /**
     * 热门城市
     */
    String HOT_CITY = "city/hotCity.shtml";

    //获取首页查询的热词
    String HOT_WORD = "home/getHotWord.shtml";

    String SEARCH_ASSTION = "home/getRe.shtml";
    //搜索记录
    String SEARCHLOG = "home/searchLog.shtml";


    //首页获取热门医院
    String HOMEHOSP = "home/getHomeHosp.shtml";
    //获取首页医生
    String HOMEDOCT = "home/getHomeDoct.shtml";

    /**
     * 获取附近医院
     */
    String NEARHOS = "home/getByDist.shtml";

    /**
     * 获取所有地址信息
     */
    String ALL_PROVICE = "city/getAllCity.shtml";

    /**
     * 设置当前位置
     */
    String SET_ADDRESS = "userSetUp/updateCity.shtml";

    /**
     * 获取资讯
     */
    String INFORCHILD = "information/getAllDocNews.shtml";

    /**
     * 资讯分类
     */
    String INTIONTYPE = "information/getAllType.shtml";
    String INTIONDETAILS = "information/getNewsById.shtml";

    /**
     * 筛选条件
     */
    String SCREEN_CONDITION = "home/getClassify.shtml";

    /**
     * 筛选查询
     */
    String SCREEN = "home/getByPDict.shtml";


    /**
     * 医院详情
     */
    String HOSPDETAILS = "hospital/hospdel.shtml";

    /**
     * 医生详情
     */
    String DOCDEINTION = "doctor/doctorDetailsApp.shtml";

    /**
     * 医院评论
     */
    String HOSPPATION = "hospital/getComments.shtml";
    /**
     * 医院列表
     */
    String NEAR_HOSP = "hospital/hospPage.shtml";
    /**
     * 获取一级科室
     */
    String GOOD_DEPT = "hospital/goodDept.shtml";
    /**
     * 获取二级科室
     */
    String HOSP_KEY_DEPT = "hospital/getKeyDept.shtml";
    /**
     * 获取医院等级
     */
    String HOSP_LEVEL = "hospital/getByLevel.shtml";
    /**
     * 获取专科精选
     */
    String RECOMDEPT = "hospital/recomDept.shtml";
    /**
     * 附近医院查询全部
     */
    String HOSP_COUNT = "hospital/getComSum.shtml";

    /**
     * 医生评论
     */
    String COMMENT_USER = "comments/getCommentUser.shtml";

    /**
     * 评论详情
     */
    String COMMENT_USER_DETAILS = "comments/getHotCommById.shtml";

    /**
     * 评价
     */
    String EVTION = "comments/getCommentsByType.shtml";

    /**
     * 提交评分
     */
    String EVTION_SCORE = "comments/appraise.shtml";

    /**
     * 获取医生列表
     */
    String NEAR_DOC = "doctor/selectDoctApp.shtml";

    /**
     * 获取用户信息
     */
    String GETUSER_DATA = "userSetUp/getUserData.shtml";

    /**
     * 获取别人用户信息
     */
    String OTHER_USER = "userSetUp/getOtherUser.shtml";

    /**
     * 获取热门点评
     */
    String HOT_REVIEW = "comments/hotComments.shtml";

    /**
     * 获取我的粉丝
     */
    String FANS = "userSetUp/getFans.shtml";

    /**
     * 获取用户获赞列表
     */
    String USER_PRAISE = "userSetUp/getUserPraiseList.shtml";

    /**
     * 判断是否关注别人
     */
    String TO_FOLLOW = "userSetUp/toFollow.shtml";

    /**
     * 获取收藏
     */
    String PER_COLLECTION = "userSetUp/getAllCollect.shtml";

    /**
     * 获取点赞信息
     */
    String PER_LIKE = "userSetUp/getAllUpthumbs.shtml";

    /**
     * 获取足迹
     */
    String PER_FOOT = "userSetUp/getAllFootprint.shtml";


    /**
     * 同意查询评价
     */
    String REPLY_HEAT = "comments/getCommentsByType.shtml";
    /**
     * 获取足迹信息
     */
    String FOOTPRINT = "record/getRecord.shtml";

    /**
     * 清除足迹信息
     */
    String DELETE_FOOTPRINT = "record/deleRecord.shtml";
    /**
     * 获取薪资列表
     */
    String GENERATOR = "userSetUp/getGeneratorList.shtml";

    /**
     * 我的评论
     */
    String PER_COMMENT = "userSetUp/getAllComments.shtml";

    /**
     * 药品列表
     */
    String MEDICHILE = "medicine/medicinelist.shtml";

    /**
     * 药品分类
     */
    String MEDISORT = "drug/drugSort.shtml";
    /**
     * 药品列表
     */
    String MEDI_TYPE = "drug/getByType.shtml";

    /**
     * 药品详情
     */
    String MEDIDETAILS = "drug/drugDeliApp.shtml";

    /**
     * 获取获取用户举报
     */
    String GET_SORT = "operation/getSort.shtml";

    /**
     * 获取疾病列表
     */
    String DISCHILD = "disease/getDiseaseList.shtml";

    /**
     * 获取疾病详情
     */
    String DISLSJB = "disease/getDisLSJBById.shtml";

    /**
     * 就诊指南
     */
    String DISJYZN = "disease/getDisJYZNById.shtml";
    /**
     * 疾病详情
     */
    String DISDETAILS = "disease/getDisJBXXById.shtml";

    /**
     * 临床表现
     */
    String DISLCBX = "disease/getDisLCBXById.shtml";

    /**
     * 治疗方法
     */
    String DISZLFF = "disease/getDisZLFFById.shtml";

    /**
     * 注意事项
     */
    String DISJSXX = "disease/getDisJSXXById.shtml";
    /**
     * 检查项列表
     */
    String DISINSPECT = "disease/getInspectByDisId.shtml";

    /**
     * 检查项目地址
     */
    String DIS_BODY = "disease/getByBody.shtml";

    /**
     * 检查项
     */
    String DIS_INSPECT = "disease/getInspect.shtml";
    /**
     * 获取未读评论条数
     */
    String UNREAD_COM = "notice/getUserNo.shtml";

    /**
     * 获取所有通知表中的消息
     */
    String NOTICE = "notice/getAllNotice.shtml";

    /**
     * 只获取通知表中消息
     */
    String NEWS_NOTICE = "notice/getNotice.shtml";


    /**
     * 排行榜医院列表
     */
    String RANK_HOSP = "rank/hospital.shtml";

    /**
     * 排行榜医生列表
     */
    String RANK_DOC = "rank/doctor.shtml";

    /**
     * 搜索主诉
     */
    String SEARCH_CHIEF = "home/getChief.shtml";

    /**
     * 推荐的疾病名称
     */
    String NEAR_DIS = "disease/getDisByBody.shtml";

    /**
     * 获取user_pid
     */
    String GET_BYHID = "hospital/getByHid.shtml";

    /**
     * 获取user_pid
     */
    String GET_DOBYDTID = "doctor/getDoByDtId.shtml";


    /**
     * 根据科室获取医生
     */
    String DOBYDTID = "doctor/getDoByDtId.shtml";
    /**
     * 查询评论数
     */
    String DOCCOMSUM = "comments/queryComNum.shtml";

    /**
     * 手机号或邮箱验证
     */
    String EM_OR_PH = "userSetUp/veEmOrPh.shtml";
    /**
     * 发送验证码
     */
    String SENDBUND_EMAIL = "userSetUp/sendEmailVerify.shtml";
    /**
     * 绑定邮箱
     */
    String BUND_EMAIL = "userSetUp/boundEmail.shtml";
    /**
     * 修改绑定
     */
    String CHANGE_BINDING = "register/upUser.shtml";

    /**
     * 忘记登录密码
     */
    //发送验证码
    String VERIFYEMAILNOTLOG = "userSetUp/verifyEmailNotLog.shtml";
    //修改密码
    String UPPWDEMNOTLOG = "userSetUp/upPwdEmNotLog.shtml";
    /**
     * 上传文件
     */
    String UPLOADPIC = "operation/uploadFile.shtml";
    /**
     * 上传文件
     */
    String FEEDBACK_PIC = "operation/uploadFileAll.shtml";
    /**
     * 修改昵称
     */
    String UPDATENICKNAME = "userSetUp/updateNickname.shtml";

    /**
     * 修改生日
     */
    String USER_BIRTHDAY = "userSetUp/updateBirthday.shtml";

    //修改邮箱
    String SEND_OLDEMAIL = "userSetUp/changeEmail.shtml";
    //修改邮箱验证邮箱
    String UP_OLDEMAIL = "userSetUp/upBoundEmail.shtml";
    //修改邮箱发送新邮箱
    String SEND_NEWEMAIL = "userSetUp/newEmailSend.shtml";
    //修改邮箱验证新邮箱
    String UP_NEWEMAIL = "userSetUp/upNewEmail.shtml";

    //修改手机号
    String UP_OLDPHONE = "userSetUp/veBoundPhone.shtml";
    //修改手机号邮箱验证新手机号
    String UP_NEWPHONE = "userSetUp/upBoundPhone.shtml";


    //免密找回密码
    String PASSWORD_SMS = "userSetUp/verifyPhoneNotLog.shtml";
    String PASSWORD_MAILBOX = "userSetUp/upPwVeEmail.shtml";
    /**
     * Joined to BASE_URL this becomes ".../app/userSetUp/upPwdNotLog.shtml". It differs from
     * CHANGE_PASSWORD ("changePassWord.shtml") and UPPWDEMNOTLOG ("upPwdEmNotLog.shtml"), so check
     * the exact string before reusing one of these similar names in place of another.
     */
    String PASSWORD_CHANGE = "userSetUp/upPwdNotLog.shtml";
    //修改密码
    String CHANGE_PASSWORD = "userSetUp/changePassWord.shtml";
    //首次绑定
    String THIRD_PASSWORD = "userSetUp/insertPassWord.shtml";
    /**
     * 用户反馈
     */
    String FEEDBACK = "userSetUp/feedback.shtml";

    /**
     * 关于
     */
    String FUNINCED = "http://m.doctor-app.example/help?headerbtn=0";

    /**
     * 隐私政策
     */
    String PRIVACY = "http://m.doctor-app.example/agreement?headerbtn=0";
    /**
     * banner接口
     */
    String BANNER_URL = "banner/getAdvertiseBannerApp.shtml";
    /**
     * 获取分类
     **/
    String INTION_TYPE = "news/getByType.shtml";
    /**
     * 点击点赞提交
     **/
    String OPERATION = "operation/clickLike.shtml";
    /**
     * 发表评论
     **/
    String PUB_COMMENT = "operation/addCommentsPc.shtml";
    /**
     * 收藏
     **/
    String ADDCOLLECT = "operation/collect.shtml";
    /**
     * 获取社区精彩点赞
     **/
    String GIVELIKE = "getupthumbs/upthumbslist.shtml";
    /**
     * 精选收藏
     **/
    String COLLECTLIST = "getcollect/collectlist.shtml";
    /**
     * 评论
     **/
    String COMMENTS = "record/getComments.shtml";

    /**
     * 医生点赞
     **/
    String CLICK_LIKE = "operation/likeNum.shtml";

    /**
     * 城市id
     **/
    String CITY_DATE = "home/getCityDate.shtml";

    /**
     * 妙医库
     **/
    String DISSORT = "disease/getDiseSort.shtml";

    /**
     * 药品列表
     **/
    String NEAR_MEDI = "drug/drugListApp.shtml";

    /**
     * 获取所有部门
     */
    String DEPT_AND_DOC = "hospital/getDeptAndDoc.shtml";


    /**
     * 查询最热门医院与城市
     */
    String DOC_OR_HOSP_LEVEL = "doctor/getHospitalLevel.shtml";


    /**
     * 查询最后一个部门
     */
    String DOC_TITLE = "doctor/getTitle.shtml";

    /**
     * 验证邮箱的验证码
     */
    String AUTHEMAILCODE = "register/authEmailCode.shtml";

    /**
     * 修改头像
     */
    String UPDATEPIC = "userSetUp/updatePic.shtml";
}
