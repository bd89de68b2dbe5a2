package com.ralravan.ming.base.model;

/**
 * Every field is a static final String initialised with a literal, so each is a compile-time
 * constant that Java inlines into the classes using it; changing a value means recompiling those
 * classes too.
 */
public class Api {

    public static final String OCRREAD = "orcRead";

    public static final String BASE_URL = "http://service.example/timebank/";

    /**
     * The login, password, verification-code and register paths have no module prefix, so they
     * resolve directly under "/timebank/".
     */
    public static final String LOGIN = "phoneLogin";

    /**
     * 忘记密码
     */
    public static final String LOGIN_UPDATE = "phoneUpdatePassword";

    /**
     * 登录验证码
     */
    public static final String LOGIN_VERIFICATION = "sendPhoneCheckCode";

    /**
     * 手机注册
     */
    public static final String LOGIN_REGISTER = "phoneRegister";

    /**
     * Unlike BASE_URL, this root has neither the "/timebank/" segment nor a trailing slash, so it
     * cannot be used as a drop-in replacement for BASE_URL.
     */
    public static final String IMAGE = "http://service.example";

    /**
     * banner
     */
    public static final String BANNER = "banner/selectBanner";


    /**
     * 志愿者列表
     */
    public static final String VOLUNTEER = "volunteer/list";

    /**
     * 删除订单
     */
    public static final String TIMEDEAL_DELETE_ORDER = "timedeal/deleteOrder";


    /**
     * 志愿者类型接口
     */
    public static final String VOLUNTEERTYPE = "dictionary/selectServiceType";

    /**
     * 志愿者结果
     */
    public static final String VOLUNTEERRESULT = "center/selectUser";

    /**
     * 帮助
     */
    public static final String HELPPARTICULARS = "welfare/selectPublicProjectDetail";

    /**
     * 发布
     */
    public static final String ISSUE = "welfare/addOrUpdatePublicProject\n";

    /**
     * 帮助或者提交	保存文件
     */
    public static final String UPLOADFILES = "api/batchUpload";

    /**
     * 公益地图
     */
    public static final String HOMESHOW = "welfare/selectPublicProject";


    /**
     * 网站在线用户人数
     */
    public static final String ONLINENUMBER = "volunteer/statistics";


    /**
     * 服务时长
     */
    public static final String SERVICETIMES = "volunteer/selectVolunteerNumberOfService";


    /**
     * 单个兑换额接口
     */
    public static final String KFBNUMBER = "dictionary/selectFactorBy";

    /**
     * 获取专业技能
     */
    public static final String SKILLSPECIALITY = "dictionary/selectSpecialSkill";


    /**
     * 获取服务类型
     */
    public static final String SELECTTPPE = "dictionary/selectServiceType";


    /**
     * 申请志愿
     */
    public static final String APPLYVOLUNTEER = "center/volunteerApplication";


    /**
     * 提交订单
     */
    public static final String ADDORDER = "timedeal/addOrder";


    /**
     * 订单信息
     */
    public static final String TIMESINDENT = "timedeal/selectOrder";

    /**
     * 订单信息细节
     */
    public static final String TIMESINDENTDETAIL = "timedeal/orderDetail";


    /**
     * 推荐人信息
     */
    public static final String VOLUNTEER_SELECT_VOLUNTEER_INFO = "volunteer/selectVolunteerInfo";


    /**
     * 安卓苹果绑定手机号（登录）
     */
    public static final String ANDROID_AND_IOS_BAND_OLD_PHONE = "androidAndIosBandOldPhone";


    /**
     * 安卓苹果登录
     */
    public static final String ANDROID_AND_IOS_LOGIN = "androidAndIosLogin";


    /**
     * 安卓苹果注册返回userId
     */
    public static final String ANDROID_AND_IOS_REGISTER = "androidAndIosRegister";


    /*
    用户对服务者评价
    */
    public static final String VOLUNTEER_VOLUNTEER_EVALUATION = "volunteer/volunteerEvaluation";

    /*
    添加志愿者组织
    */
    public static final String VOLUNTEER_ORG_ADD_VOLUNTEER_ORG = "volunteerOrg/addVolunteerOrg";

    /*
    查找志愿者组织列表
     */
    public static final String VOLUNTEER_ORG_FIND_VOLUNTEER_ORG_ALL = "volunteerOrg/findVolunteerOrgAll";

    /*
    查找志愿者组织详情
     */
    public static final String VOLUNTEER_ORG_FIND_VOLUNTEER_ORG_BY_ID = "volunteerOrg/findVolunteerOrgById";

    /*
    选择志愿者组织
    */
    public static final String VOLUNTEER_ORG_FIND_VOLUNTEER_ORG_SELECTED = "volunteerOrg/findVolunteerOrgSelected";

    /*
    启用/禁用志愿者
    */
    public static final String VOLUNTEER_CHANGE_VOLUNTEER_ONLINE = "volunteer/changeVolunteerOnline";

    /*
    活动
     */
    //查询活动列表
    public static final String VOLUNTEER_ORG_ACTIVITY_FIND_ACTIVITY_LIST = "volunteerOrg/activity/findActivityList";

    //查询活动详情
    public static final String VOLUNTEER_ORG_ACTIVITY_FIND_ACTIVITY_DETAIL = "volunteerOrg/activity/findActivityDetail";

    //志愿者组织确认志愿者报名
    public static final String VOLUNTEER_ORG_ACTIVITY_ENTER_ACTIVITY = "volunteerOrg/activity/enterActivity";

    //查询活动是否报名
    public static final String VOLUNTEER_ORG_ACTIVITY_IS_ENTERED = "volunteerOrg/activity/isEntered";

    //通过活动Id查询所有报名人员
    public static final String VOLUNTEER_ORG_ACTIVITY_FIND_USER_BY_ACTIVITY_ID = "volunteerOrg/activity/findUserByActivityId";

    //金币配置
    public static final String WELFARE_FIND_VOLUNTEER_DEAL = "welfare/findVolunteerDeal";

    /**
     * The center/update* paths each change one user field on their own endpoint (head, name,
     * password, signature, phone), rather than going through one combined update call.
     */
    public static final String CENTER_UPDATE_USER_HEAD = "center/updateUserHead";

    //修改姓名
    public static final String CENTER_UPDATE_USER_NAME = "center/updateUserName";

    public static final String CENTER_UPDATE_USER_PASSWORD = "center/updateUserPassword";

    public static final String CENTER_UPDATE_USER_SIGNATURE = "center/updateUserSignature";

    public static final String CENTER_UPDATE_USER_PHONE = "center/updateUserPhone";

    /**
     * These four timedeal paths cover the start and end of a service: start-code requests from
     * each side, then the end-code request and the end of service.
     */
    public static final String VOLUNTEERPUTSTARTVALIDATECODE = "timedeal/volunteerPutStartValidateCode";//服务人员获得开始服务验证码

    public static final String USERGETSTARTVALIDATECODE = "timedeal/userGetStartValidateCode";//需要服务人员获得开始服务验证码

    public static final String USERGETENDVALIDATECODE = "timedeal/userGetEndValidateCode";//需要服务人员获得结束服务验证码

    public static final String VOLUNTEERENDSERVICE = "timedeal/volunteerEndService";//服务提供人员结束服务

    public static final String WITNESS = "timedeal/witness";//资讯服务

    /**
     * The lowercase name is referenced as Api.state; its value resolves to
     * "center/selectUserState".
     */
    public static final String state = "center/selectUserState";//审核时间

    public static final String MyInformation = "center/fillUserInfo";//完善用户信息

    /**
     * The message paths read system messages and list, add or delete friends, all under the
     * "message/" prefix.
     */
    public static final String MESSAGE_SELECT_SYS_MESSAGE = "message/selectSysMessage";

    public static final String MESSAGE_SELECT_USER_FRIEND = "message/selectUserFriend";

    public static final String MESSAGE_ADD_USER_FRIEND = "message/addUserFriend";

    public static final String MESSAGE_DELETE_USER_FRIEND = "message/deleteUserFriend";
}
