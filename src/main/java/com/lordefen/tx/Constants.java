/*
 * Holds the client's fixed configuration as constants. These are base addresses for the HTTP API,
 * the share and download pages and the WebSocket servers, many relative server paths, and several
 * groups of small integer codes. The API paths carry no scheme, no host and no leading slash,
 * while HOST ends with a slash, so HOST followed by a path gives one well-formed address. A few
 * values are already complete addresses and must be used as they stand. Every field is a
 * compile-time constant, so Java copies its value into each class that reads it, and a changed
 * value reaches those classes only when they are recompiled.
 */
package com.lordefen.tx;

/**
 * Declares only fields, and each interface field is implicitly public, static and final, so it is
 * read as Constants.NAME and can never be reassigned. The interface has no methods, so a class
 * that implements it gains the names unqualified and takes on no behaviour. When two fields hold
 * the same literal, Java interns them to one String object, so neither == nor equals can tell
 * which name a value came from.
 */
public interface Constants {
    //下载员工端的地址
    String DOWNLOAD_WORKER = "http://www.company.example/index/khkxapp";
    /**
     * Base address for the relative API paths in this interface. It ends with a slash and those
     * paths start without one, so HOST + LOGIN_LOGIN gives the host, a single slash and then
     * login/login. Adding a leading slash to a path, or dropping this trailing slash, would double
     * or drop the separator in every such join.
     */
    String HOST = "http://api.company.example/";
    /**
     * Ends in a uid query parameter with an empty value, so the user id is appended directly as
     * text; appending 42 gives an address ending in ?uid=42. It is on a different host from HOST,
     * so the relative paths do not combine with it. Any further parameter has to begin with an
     * ampersand, and an id that contains reserved characters must be URL-encoded first.
     */
    String URL = "http://hb.company.example/?uid=";

    /**
     * A complete address on the same host as HOST, not a relative path. Putting HOST in front of
     * it would produce text with the scheme and host twice, so it has to be used exactly as it
     * stands.
     */
    String Sign = "http://api.company.example/index/khkxshare";
    /**
     * Ends with an empty goods_id parameter, so a goods id is appended as text; with id 15 the
     * result ends in goods_id=15. The question mark is already part of the value, so any second
     * parameter has to start with an ampersand.
     */
    String ShareLink = "http://share.company.example/share/index?goods_id=";

    //微信appID
    String WE_APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * First of seven goods-segment chat paths. Their nearby-segment counterparts reuse the same
     * action names, as nearby/conversationlist does for this one.
     */
    String IMShopDetailConversationRecord = "goods/conversationlist";
    /**
     * Differs from nearby/conversation (oneKilometerConversation) only in its first segment, so
     * choosing between the two constants is what sends a request to the goods side or to the
     * nearby side.
     */
    String IMShopDetailConversation = "goods/conversation";
    /**
     * Goods-side counterpart of nearby/conversationpay. goods/conversationpays, with a trailing s,
     * is a separate path held by IMChat_Transfer_Shop, so that one letter selects a different
     * endpoint.
     */
    String IMShopDetailConversationPay = "goods/conversationpay";
    /**
     * Chat upload path on the goods segment. The nearby side uses the same action name, up,
     * through IMChat_UPload_Res.
     */
    String IMShopDetailConversation_UPload_Res = "goods/up";
    /**
     * Deletes one goods-side conversation. IM_CLEAR_HISTORY holds the matching nearby path, and
     * the list-level delete is on the next line.
     */
    String IM_CLEAR_HISTORY_SHOP = "goods/delconversation";
    /**
     * Uses the same action name as the delconversationlist constant on the nearby segment. The two
     * field names differ only by the Shop suffix, so picking the wrong one still compiles and
     * quietly sends the request to the other segment.
     */
    String delconversationlistShop = "goods/delconversationlist";
    /**
     * Pairs the same way as the line above: the field without the Shop suffix, ifconversation,
     * holds the nearby-segment version of this action.
     */
    String ifconversationShop = "goods/ifconversation";
    //---------------------------------头像更新开始----------------------------------
    String USER_HEADIMGSAVE = "user/headimgSave";
    //---------------------------------头像更新结束----------------------------------

    //---------------------------------用户昵称更新开始----------------------------------
    String USER_USERNAMESAVE = "user/userNameSave";
    //---------------------------------用户昵称更新结束----------------------------------

    //---------------------------------用户签名更新开始----------------------------------
    String USER_USERSIGNSAVE = "user/userSignSave";
    //---------------------------------用户签名更新结束----------------------------------

    String SPLASH_PATH = "/splash";
    //闪屏文件名，保存文件时有用
    String SPLASH_FILE_NAME = "splashimg";

    //---------------------------------首页开始----------------------------------
    //广告接口
    String MAIN_ADVERTISEMENT = "index/indexs";
    //广告页点击跳转链接
    String BANNER_GUANGGAO = "index/banerdemo";
    //图片广告（轮播图）的全部图片获取
    String MAIN_SINGLE_BANNER_PICS = "index/banner";
    //图片广告（轮播图）的页面id获取
    String MAIN_GUANGGAO_PICS = "index/bannerindex";
    //新入驻播报
    String USER_USERAUTHENTICATION = "user/userAuthentication";
    //屏幕的种类  1屏幕广告，2启动广告
    String INDEX_GETSCREENIMGS = "index/getScreenImgs";
    //城市列表
    String INDEX_GETCITYTYPE = "index/getcitytype";
    //底部栏目
    String INDEX_INDEXFOOTPIC = "index/indexfootpic";
    //首页的logo获取
    String INDEX_GETLOGODATA = "index/getlogodata";
    //去往相关规则页面
    String GOTO_RELEVANT_RULES = "index/relevant_rules";
    //去往三方界面的相关规则界面
    String GOTO_RELEVANT_RULES_SON = "index/relevant_rules_id";
    //去往关于 联系我们界面
    String GOTO_ABOUTS = "index/abouts";

    //---------------------------------报单开始----------------------------------
    //闪修开始-------------------------------------
    //闪修开始-------------------------------------
    //首页闪修接口
    String INDEX_INDEX = "Index/index";
    //屏幕内部轮播图
    String INDEX_INDEXBANNER = "index/indexBanner";
    //首页图片
    String INDEX_INDEXPIC = "Index/indexPic";
    //报单
    String REPAIR_REPAIRORDER = "Repair/repairOrder";
    //报单-选择获取请求工单类型
    String REPAIR_GETRECEIVEORDERTYPELIST = "repair/getreceiveordertypeList";
    //报单-获取工单详情
    String REPAIR_GETTEAMORDERINFO = "repair/getteamorderinfo";

    //油漆装修
    //首页获取车站和油漆店的经纬度
    String INDEX_GETSTATIONANDESTATE = "Index/getStationAndEstate";
    /**
     * Path under the capitalized Index segment, next to Index/getStationAndEstate. Its field name
     * is in mixed case, unlike the upper-case names around it, so a search has to use its exact
     * spelling.
     */
    String Index_getEstate = "Index/getEstate";

    //搜索地图站列表
    String STATION_STATIONLIST = "station/stationList";
    //搜索装修店列表
    String REPAIR_REPAIRLIST = "repair/repairList";
    //获取上次订单
    String STATION_GETLASTORDER = "station/getLastOrder";
    //获取上次订单
    String MERCHANT_GETLASTORDER = "merchant/getLastOrder";
    //获取报单热线
    String REPAIR_GETLASTINFO = "Repair/getLastInfo";

    //校色商城 配件商城 滤芯商城
    //查询是否拥有潮音卡
    String REPAIRGIF_GETGOODSLIST = "repairgift/getgoodslist";
    //二次保养
    String SLICE_SLICEORDER = "slice/sliceorder";
    //查询是否拥有续航卡
    String SLIC_GETGOODSLIST = "slice/getgoodslist";
    //赠送一次上门保养
    String GIFT_FREEGOODSORDER = "gift/freegoodsorder";
    //查询一次上门保养券
    String GIFT_GETFREERECEIVEGOODSLIST = "gift/getfreereceivegoodslist";
    /**
     * Detail path that matches the list path gift/getfreereceivegoodslist just above. Both use the
     * lower-case gift segment, while most later gift paths use Gift, and in Java the two spellings
     * are different String values.
     */
    String GIFT_GETFREERECEIVEGOODSDETAIL = "gift/getfreereceivegoodsdetail";
    //闪修结束-------------------------------------
    //闪修结束-------------------------------------

    //汽配开始-------------------------------------
    //汽配开始-------------------------------------
    //是否开启认证
    String INDEX_ISOPENAUTHENTICATION = "Index/isOpenAuthentication";
    //商城首页
    String MARKET_MARKETLIST = "Market/marketList";
    //赠送或者购买周边产品
    String MARKET_MARKETINFO = "market/marketInfo";
    //搜索
    String MARKET_MARKETGOODSSEARCH = "market/marketGoodsSearch";
    //生成订单
    String MARKET_MARKETORDER = "market/marketOrder";
    //订单支付
    String MARKET_MARKETORDERPAY = "market/marketOrderPay";
    //取消订单
    String MARKET_MARKETORDERDELETE = "market/marketOrderDelete";
    //订单列表
    String MARKET_MARKETORDERLIST = "Market/marketOrderList";
    //订单数量
    String MARKET_GETORDERCOUNT = "market/getOrderCount";
    //汽配结束-------------------------------------
    //汽配结束-------------------------------------

    //---------------------------------首页结束----------------------------------

    //扫一扫
    String RECEIVE_GETGOODSLIST = "receive/getGoodsList";
    //选择交付站
    String RECEIVE_GETSENDSTATION = "receive/getSendStation";
    /**
     * Part of the receive group with getGoodsList and getSendStation above. Every path in the
     * group uses the lower-case receive segment followed by a camel-case action.
     */
    String RECEIVE_GETWATERPACKAGE = "receive/getWaterPackage";
    /**
     * Order-building path of the receive group. market/marketOrder and goods/order are separate
     * paths under other segments, so each kind of order needs its own constant.
     */
    String RECEIVE_BUILDORDER = "receive/buildOrder";
    /**
     * Payment path for receive-group orders. It differs from goods/orderpay and
     * market/marketOrderPay in both segment and spelling, so these constants cannot be swapped for
     * one another.
     */
    String RECEIVE_GOODSORDERPAY = "receive/goodsOrderPay";
    /**
     * List path for receive-group orders. The next constant adds NoCode to the same action name
     * and is a distinct path.
     */
    String RECEIVE_GOODSORDERLIST = "receive/goodsOrderList";
    /**
     * Variant of goodsOrderList whose action name ends in NoCode; the two values are different
     * strings.
     */
    String RECEIVE_GOODSORDERLISTNOCODE = "receive/goodsOrderListNoCode";
    /**
     * Single-item info path in the receive group. It is still relative and takes no query text of
     * its own.
     */
    String RECEIVE_GETGOODSINFO = "receive/getGoodsInfo";
    /**
     * Last path in the receive group, with the same lower-case segment as the others.
     */
    String RECEIVE_DEPOSITBACK = "receive/depositBack";


    //---------------------------------注册开始----------------------------------
    //获取验证码 getSmsCode 检测验证码 checkSmsCode 注册 reg 注册设置密码 regPass 手机短信登录 loginMobile 忘记密码 forgetPasswd
    //登录  login
    String LOGIN_LOGIN = "login/login";
    /**
     * The comment above names getSmsCode, checkSmsCode, reg and regPass in that order, and these
     * four constants follow the same order. All of them use the lower-case login segment.
     */
    String LOGIN_GETSMSCODE = "login/getSmsCode";
    /**
     * Same login segment as the line above, with the camel-case action checkSmsCode.
     */
    String LOGIN_CHECKSMSCODE = "login/checkSmsCode";
    /**
     * Shortest action in the login group: just reg under login.
     */
    String LOGIN_REG = "login/reg";
    /**
     * Registration-password action, regPass, under the same login segment.
     */
    String LOGIN_REGPASS = "login/regPass";
    //注册成功后微信登录账号绑定
    String USER_BINDWECHAT = "user/bindWechat";
    //解绑微信
    String USER_UNBINDWECHAT = "user/unBindWechat";
    /**
     * Lives under the capitalized User segment, not under login, even though the comment above
     * lists forgetPasswd with the login actions. Use this constant rather than building
     * login/forgetPasswd.
     */
    String USER_FORGETPASSWD = "User/forgetPasswd";
    /**
     * Its field name is in lower case, unlike its neighbours, but the value keeps the camel-case
     * action loginMobile under the login segment.
     */
    String login_loginmobile = "login/loginMobile";
    //---------------------------------注册结束----------------------------------

    //---------------------------------附近--------------------------------
    //附近的商店列表接口
    String ONE_KILOMETER_LIST = "nearby/nearbyshoplist";
    //附近的商店信息接口
    String ONE_KILOMETER_DETAIL = "nearby/nearbyshopinfo";
    //附近 获取 七牛token
    String QN_INFO = "friend/qiniudata";
    //附近编辑介绍接口
    String ONE_KILOMETER_DESCRIB_EDIT = "nearby/nearbyeedit";
    //附近添加商店接口
    String ONE_KILOMETER_REGISTER = "nearby/addnearbyshop";
    //查询是否已经加入附近行列
    String ONE_KILOMETER_VERIFY = "nearby/verifyshop";
    //---------------------------------附近结束-------------------------------

    //---------------------------------潮汇帮----------------------------------
    //朋友圈列表接口
    String FRIEND_INFOLIST = "Friend/infoList";
    //个人朋友圈列表接口
    String FRIEND_INFOLISTMINE = "friend/infoListMine";
    //保存朋友圈接口
    String FRIEND_INFOSAVE = "Friend/infoSave";
    //删除朋友圈接口
    String FRIEND_INFODELETE = "friend/infoDelete";
    //朋友圈详情接口
    String FRIEND_INFOINFO = "friend/infoInfo";
    //朋友圈点赞接口
    String FRIEND_INFOLIKE = "friend/infoLike";
    //朋友圈回复接口  这个接口包含了回复和被回复的操作
    String FRIEND_INFOREPLY = "friend/infoReply";
    //获取回复列表接口
    String FRIEND_INFOREPLYLIST = "friend/infoReplyList";
    //获取个人回复列表
    String FRIEND_INFOREPLYLISTMINE = "friend/infoReplyListMine";
    //朋友圈消息接口
    String FRIEND_INFONOTICE = "Friend/infoNotice";
    //朋友圈消息点击接口
    String FRIEND_INFONOTICECHECKED = "Friend/infoNoticeChecked";
    //朋友圈删除接口
    String FRIEND_FRIENDINFODELETE = "friend/friendInfoDelete";
    //企业信息保存接口
    String QIYE_SAVE = "qiye/save";
    //企业信息接口
    String QIYE_INFO = "qiye/info";
    //休息通知接口
    String QIYE_NOTICEMSG = "qiye/noticemsg";
    //用户基本信息接口
    String USER_USERINFO = "user/userInfo";

    //同步朋友圈信息
    String INDEX_SETSIGNLIST = "Index/setSignList";

    //---------------------------------硬件首页----------------------------------
    /*获取用户认证信息
    * */
    String GET_CHECK_INFO = "user/identity";
    /*获取累计收益、今日收益、余额*/
    String GET_BALANCE = "user/balance";

    //设置用户的支付密码
    String USER_SETPAYPASSWD = "user/setPayPasswd";
    //---------------------------------硬件首页结束----------------------------------


    //---------------------------------硬件广告----------------------------------
    String INDEX_GETARCLIST = "Index/getArcList";
    //获取app常见问题
    String INDEX_GETHELPLIST = "Index/getHelpList";
    //---------------------------------硬件广告结束----------------------------------

    //---------------------------------硬件购买----------------------------------
    //拆红包
    String INDEX_UNPACKPACKETS = "Index/unpackPackets";
    //红包说明文字
    String INDEX_GETPACKETSTEXT = "Index/getPacketsText";
    //---------------------------------硬件购买结束----------------------------------

    //----------------------------------硬件赚币-----------------------------------
    //种类名称 支持提币等功能的文字
    String INDEX_GETRULE = "Index/getRule";
    //支持说明 搜啊开始
    //累计收益的获取 收益的添加
    String INDEX_GETSIGNLIST = "Index/getSignList";
    //第三步获取
    String INDEX_GETSIGNDATA = "Index/getSignData";
    //第二步 视频广告完成的回调
    String INDEX_GETSIGNDATA_NEW = "Index/getSignDataNew";
    //支持说明 结束
    //抽奖开始--------------------
    //生成抽取的红包
    String INDEX_PACKETSINFO = "Index/packetsInfo";
    //设置通知已读
    String INDEX_SETNOTICEREAD = "Index/setNoticeRead";
    //删除已读通知
    String INDEX_DELETENOTICEREAD = "Index/deleteNoticeRead";
    //红包列表
    String INDEX_PACKETSLIST = "Index/packetsList";
    //抽奖结束--------------------
    //获取分享的消息
    String INDEX_GETSHAREINFO = "Index/getShareInfo";
    //分享的邀请朋友
    String INDEX_INVITEFRIEND = "Index/inviteFriend";
    //----------------------------------硬件赚币 结束------------------------------

    //----------------------------------硬件代理 开始------------------------------
    String INDEX_GETWORKERLISTEN = "Index/getWorkerListen";
    /**
     * Easy to confuse with INDEX_GETLOGODATA near the top. That constant is index/getlogodata in
     * lower case, while this one is Index/getLogoDate, ending in Date; they are different strings
     * and different paths.
     */
    String INDEX_GETLOGODATE = "Index/getLogoDate";
    /**
     * Another path under the capitalized Index segment, as most paths in the hardware sections
     * are.
     */
    String INDEX_REDPACKETSSCROLL = "Index/redPacketsScroll";
    //----------------------------------硬件代理 结束------------------------------

    //----------------------------------硬件更多 开始------------------------------
    //版本更新
    String INDEX_GETAPPVERSION = "Index/getAppVersion";
    //投诉类型
    String INDEX_COMPLAINTTYPE = "Index/complaintType";
    //投诉举报
    String INDEX_COMPLAINT = "friend/report";
    //----------------------------------硬件更多 结束------------------------------

    //---------------------------------反馈模块开始----------------------------------
    //意见反馈接口
    String FEEDBACK_FEEDBACKADD = "Feedback/feedbackAdd";
    //---------------------------------反馈模块结束----------------------------------

    //---------------------------------系统消息----------------------------------
    //消息列表
    String LAYIM_GETNOTICELIST = "layim/getNoticeList";
    /**
     * Uses a capitalized Layim segment, while getNoticeList just above uses lower-case layim. The
     * two constants are separate strings, and each keeps its casing as written.
     */
    String LAYIM_DELETENOTICE = "Layim/deleteNotice";
    /**
     * Capitalized Layim, the same as the delete path on the line above.
     */
    String LAYIM_READNOTICELIST = "Layim/readNoticeList";
    //---------------------------------系统消息结束----------------------------------

    //---------------------------------消息列表----------------------------------
    //朋友圈消息数量
    String INDEX_GETNOTICECOUNT = "Index/getNoticeCount";
    //朋友圈消息删除
    String LAYIM_DELETELIMFRIEND = "Layim/deleteLimFriend";
    //朋友圈消息设置是否拒绝接收信息
    String LAYIM_SETOPENSTATUS = "Layim/setOpenStatus";
    //---------------------------------消息列表结束----------------------------------

    //---------------------------------消息模块开始----------------------------------
    //消息列表好友
    String LAYIM_GETLIMFRIEND = "layim/getLimFriend";
    //第一次点击好友消息列表
    String LAYIM_GETLIMMESSAGE = "Layim/getLimMessage";
    //第一次前人好友 客服发消息接口
    String LAYIM_SENDMESSAGE = "Layim/sendMessage";
    //点击记录 走的接口
    String LAYIM_GETLIMNEWMESSAGE = "Layim/getLimNewMessage";
    //获取用户信息
    String LAYIM_GETLIMFRIENDINFO = "Layim/getLimFriendInfo";
    //接单师傅和装修店信息
    String LAYIM_GETLIMREPAIR = "Layim/getLimRepair";
    //---------------------------------消息模块结束 空壳子 不用看-------------------------------
    //---------------------------------消息模块真正开始-------------------------------
    //接口 ---------------------------------消息模块真正开始-------------------------------
    //发送消息接口
    String LAYIMFRIENDSHIP_SENDMESSAGE = "layimfriendship/sendmessage";
    //好友消息记录
    String LAYIMFRIENDSHIP_GETLIMMESSAGE = "layimfriendship/getlimmessage";
    //删除好友
    String LAYIMFRIENDSHIP_DELETELIMFRIEND = "layimfriendship/deleteLimFriend";

    //接口 ---------------------------------消息模块真正结束-------------------------------

    //获取个人好友列表
    String LAYIM_GETLAYIMFRIENDSHIPMESSAGELIST = "layim/getlayimfriendshipmessagelist";
    //获取个人系统消息
    String LAYIM_GETSYSTEMMESSAGE = "layim/getSystemMessage";
    //---------------------------------消息模块结束----------------------------------


    //---------------------------------维修单接口----------------------------------
    //维修单列表
    String REPAIR_REPAIRLISTMINE = "repair/repairListMine";
    //师傅维修单列表
    String REPAIR_REPAIRLISTMINEWORKER = "repair/repairListMineWorker";
    //新单发布接口
    String REPAIR_REPAIRSAVE = "repair/repairsave";
    //查询车险系统以及车型
    String REPAIR_GETREPAIRLAYMSG = "repair/getrepairlaymsg";
    //查询钣喷工序图
    String REPAIR_GETREPAIRIMG = "repair/getrepairimg";
    //是否是师傅
    String REPAIR_ISWORKER = "repair/isWorker";
    //师傅申请
    String REPAIR_REPAIROFFER = "repair/repairOffer";
    //接单
    String REPAIR_REPAIROFFEREXAMINE = "repair/repairOfferExamine";
    //订单编辑接口
    String REPAIR_REPAIREDIT = "repair/repairEdit";
    //订单取消接口
    String REPAIR_REPAIRCANCLE = "repair/repairCancle";
    //订单删除接口
    String REPAIR_REPAIRDELETE = "repair/repairDelete";
    //订单完成
    String REPAIR_REPAIROVER = "repair/repairOver";
    //拒绝完成
    String REPAIR_REPAIROVERREFUSE = "repair/repairOverRefuse";
    //订单评价
    String REPAIR_REPAIREVALUATE = "repair/repairEvaluate";
    //订单详情
    String REPAIR_REPAIRINFO = "repair/repairInfo";
    //师傅订单发布接口
    String REPAIR_WORKERSAVE = "repair/workerSave";
    //工单重新上岗
    String REPAIR_CHANGEONLINESTATUS = "repair/changeOnlineStatus";
    //工单详情
    String REPAIR_REPAIRPAYINFO = "Repair/repairPayInfo";
    //编辑后对点击支付
    String REPAIR_TEAMORDERPAYINFO = "repair/teamOrderPayInfo";
    //工单退款
    String REPAIR_TEAMORDERREFUND = "repair/teamorderrefund";
    //编辑 取消保存所有照片和视频地址
    String REPAIR_REPAIRADD = "repair/repairAdd";
    //上传视频
    String uploadVideo = "friend/video";
    //---------------------------------设置页面----------------------------------
    //余额账户 提现弹框出来的时候 首先「点击软妹币提现」 调用数据列表功能
    String USER_NUTTOBALANCE = "user/nuttobalance";

    //绑定支付宝
    String USER_BINDALIPAY = "user/bindAlipay";
    //解绑支付宝
    String USER_UNBINDALIPAY = "user/unBindAlipay";
    //取消订单
    String MERCHANT_MERCHANTORDERCANCEL = "merchant/merchantOrderCancel";
    //地址列表
    String USER_USERADDRESSLIST = "user/userAddressList";
    //地址添加
    String USER_USERADDRESSSAVE = "user/userAddressSave";
    //地址删除
    String USER_USERADDRESSDEL = "User/userAddressDel";

    //---------------------------------设置页面结束-------------------------------
    //---------------------------------闪修开始----------------------------------
    //商店订单删除
    String STATION_STATIONORDERDELETE = "station/stationOrderDelete";
    //商店下单
    String STATION_STATIONORDER = "station/stationOrder";
    //商店订单支付
    String STATION_STATIONORDERPAY = "station/stationOrderPay";
    //商店订单列表
    String STATION_STATIONORDERLIST = "station/stationOrderList";
    //---------------------------------汽配商城开始----------------------------------

    //汽配城首页
    String GOODS_LISTS = "goods/lists";
    //汽配城-立即购买或立即赠送
    String GOODS_INFO = "goods/info";
    //汽配城-生成订单
    String GOODS_ORDER = "goods/order";
    //汽配城-取消订单
    String GOODS_ORDERDELETE = "goods/orderdelete";
    //汽配城-再次购买
    String GOODS_PURCHASE = "goods/purchase";
    //汽配城订单列表
    String GOODS_ORDERINFO = "goods/orderinfo";

    //运营邦
    //运营邦订单列表
    String MERCHANT_MERCHANTORDERLIST = "merchant/merchantOrderList";
    //运营邦-运营邦首页
    String MERCHANT_MERCHANTLIST = "merchant/merchantList";
    //运营邦取消订单
    String MERCHANT_MERCHANTORDERDELETE = "merchant/merchantOrderDelete";
    //运营邦-生成订单
    String MERCHANT_MERCHANTORDER = "merchant/merchantOrder";
    //运营邦-购买 / 赠送 运营邦套餐
    String MERCHANT_MERCHANTORDERPAY = "merchant/merchantOrderPay";


    //汽配城
    //汽配城商户
    String GOODS_SHOP = "goods/shop";
    //快递物流
    String GOODS_KD100 = "goods/kd100";
    //商户密码
    String GOODS_SHOPPASSWORD = "goods/shoppassword";
    //添加商户
    String GOODS_ADDSHOP = "goods/addshop";
    //编辑商户
    String GOODS_EDTISHOP = "goods/edtishop";
    //商户状态
    String GOODS_STATUSSHOP = "goods/statusshop";
    //商户审核失败信息
    String GOODS_SHOPERR = "goods/shoperr";
    //商户logo
    String GOODS_SHOPLOGO = "goods/shoplogo";
    //商户短信
    String GOODS_GETSHOPSMS = "goods/getshopsms";
    //商户商品列表
    String GOODS_SHOPGOODS = "goods/shopgoods";
    //添加商品
    String GOODS_ADDGOODS = "goods/addgoods";
    //编辑商品
    String GOODS_EDITGOODS = "goods/editgoods";
    //商品状态
    String GOODS_GOODSSTATE = "goods/goodsstate";
    //商品消息
    String GOODS_GETGOODSMESSAGE = "goods/getgoodsmessage";
    //商品会话
    String GOODS_GOODSCONVERSATION = "goods/goodsconversation";
    //上传
    String GOODS_UPLOAD = "goods/upload";
    //订单编辑
    String GOODS_ORDEREDIT = "goods/orderedit";
    //订单支付
    String GOODS_ORDERPAY = "goods/orderpay";
    //订单补款支付
    String GOODS_SUPPLEMENTPAY = "goods/supplementpay";
    //订单退款
    String GOODS_ORDERREFUND = "goods/orderrefund";
    //退款发货
    String GOODS_ORDERREFUNDDELIVER = "goods/orderrefunddeliver";
    //订单售后
    String GOODS_ORDERSERVICE = "goods/orderservice";
    //订单状态
    String GOODS_ORDERSTATUS = "goods/orderStatus";
    //收货地址
    String GOODS_USERADDRESS = "goods/userAddress";
    //物流配置列表
    String GOODS_TRANSPORTLIST = "goods/transportlist";
    //添加物流配置
    String LOGISTICS_ALLOCATION = "goods/addtransport";

    //秒杀
    String SECOND_KILL = "goods/marketing";
    //秒杀余额支付
    String SECOND_KILL_BALANCE_PAY = "goods/marketingpaybalance";
    //秒杀下单
    String SECOND_KILL_MARKETINORDER = "goods/marketingorder";
    //秒杀订单详情
    String SECOND_KILL_ORDER_INFO = "goods/marketingorderinfo";
    //秒杀购买
    String SECOND_KILL_PURCHASE = "goods/marketingpurchase";

    /**
     * Nearby-segment twin of delconversationlistShop; the two values differ only in the first
     * segment.
     */
    String delconversationlist = "nearby/delconversationlist";
    /**
     * Nearby-segment twin of ifconversationShop, with the same action and a different segment.
     */
    String ifconversation = "nearby/ifconversation";

    /**
     * Begins a block that uses the capitalized Gift segment. gift/giftOrderDelete and
     * gift/lotteryOrderDelete further down use lower case instead.
     */
    String GIFT_GETGIFTORDERLIST = "Gift/getGiftOrderList";
    //礼品列表
    String GIFT_GETGIFTLIST = "Gift/getGiftList";
    //礼品类型
    String GIFT_GETGIFTTYPE = "Gift/getGiftType";
    //礼品评价
    String GIFT_GETGIFTEVALUATION = "Gift/getGiftEvaluation";


    //转账
    String BUS_DISTRIBUTE = "http://api.company.example/Bus/distribute";

    /**
     * Detail path that sits beside the list, type and evaluation paths above. All four use the
     * capitalized Gift segment.
     */
    String GIFT_GETGIFTDETAIL = "Gift/getGiftDetail";

    /**
     * List path of the lottery group. The next three constants cover ordering, shipping and the
     * order list, all under Gift.
     */
    String GIFT_GETLOTTERYLIST = "Gift/getLotteryList";
    /**
     * Lottery order path, capitalized Gift segment.
     */
    String GIFT_LOTTERYORDER = "Gift/lotteryOrder";
    /**
     * Lottery shipping path under Gift.
     */
    String GIFT_LOTTERYSHIPPING = "Gift/lotteryShipping";
    /**
     * Lottery order list, the last of the four lottery paths.
     */
    String GIFT_GETLOTTERYORDERLIST = "Gift/getLotteryOrderList";


    //硬件模块 广告类型获取
    String INDEX_GETWORKTYPE = "Index/getWorkType";

    //屏幕广告
    String ADS_ADSLIST = "ads/adslist";
    //硬件广告收益点击
    String ADS_ADSCLICK = "ads/adsclick";
    //硬件广告支付
    String ADS_ADSPAYINFO = "ads/adspayinfo";

    //获取员工服务的手机号以及支付宝信息
    String USER_NOCACHEUSERINFO = "user/nocacheuserinfo";

    //提币后手机的积分点信息变化
    String HISTORY_GETPOINTLIST = "history/getpointlist";

    //添加广标
    String ADS_ADD = "ads/add";

    //微信登录获取信息
    String LOGIN_LOGINWECHAT = "login/loginWechat";
    //微信绑定手机号码是返回的userCode
    String USER_BINDMOBILEWECHAT = "user/bindMobileWechat";

    //硬件广告赠送周边产品
    String GIFT_GIFTORDER = "Gift/giftOrder";
    //礼品订单支付
    String GIFT_GIFTORDERPAY = "Gift/giftOrderPay";
    //礼品订单评价
    String GIFT_GIFTORDEREVALUATE = "Gift/giftOrderEvaluate";
    //用户获奖自行到彩金用户列表清理自己的订单
    String GIFT_LOTTERYORDERDELETE = "gift/lotteryOrderDelete";
    //视频转码完成
    String TranscodingCompleteVideoIds = "Friend/infostate";

    //---------------------------------物业----------------------------------
    //物业公告列表
    String ESTATE_GETESTATEBULLETINLIST = "estate/getEstateBulletinList";
    //绑定我的物业
    String ESTATE_BINDMYESTATE = "estate/bindMyEstate";
    //保存我的物业
    String ESTATE_SAVEMYESTATE = "estate/saveMyEstate";
    //删除我的物业
    String ESTATE_DELETEMYESTATE = "estate/deleteMyEstate";
    /**
     * From here on, the estate paths use the lower-case estate segment and camel-case actions, and
     * the values keep that casing exactly.
     */
    String ESTATE_ESTATEACTIVITY = "estate/estateActivity";
    /**
     * Article path of the estate group.
     */
    String ESTATE_ESTATEARTICLE = "estate/estateArticle";
    /**
     * Camel-case action estateFreeSave under estate.
     */
    String ESTATE_ESTATEFREESAVE = "estate/estateFreeSave";
    /**
     * Lost-item path of the estate group.
     */
    String ESTATE_ESTATELOST = "estate/estateLost";
    /**
     * Message path; the separate messageList and messageDelete paths appear further down.
     */
    String ESTATE_ESTATEMESSAGE = "estate/estateMessage";
    //物业订单
    String ESTATE_ESTATEORDER = "estate/estateOrder";
    /**
     * This value and the next one differ only in their suffix, After versus Before, so each suffix
     * is a separate endpoint.
     */
    String ESTATE_ESTATEORDERDEALAFTER = "estate/estateOrderDealAfter";
    /**
     * Before variant of the deal pair described on the line above.
     */
    String ESTATE_ESTATEORDERDEALBEFORE = "estate/estateOrderDealBefore";
    /**
     * Delete path for estate orders.
     */
    String ESTATE_ESTATEORDERDELETE = "estate/estateOrderDelete";
    /**
     * Single estate-order info path.
     */
    String ESTATE_ESTATEORDERINFO = "estate/estateOrderInfo";
    /**
     * List path for estate orders.
     */
    String ESTATE_ESTATEORDERLIST = "estate/estateOrderList";
    /**
     * Refuse action for estate orders.
     */
    String ESTATE_ESTATEORDERREFUSE = "estate/estateOrderRefuse";
    /**
     * Worker-position path within the estate group.
     */
    String ESTATE_ESTATEWORKERPOSITION = "estate/estateWorkerPosition";
    /**
     * Service lookup path under estate.
     */
    String ESTATE_GETESTATESERVICE = "estate/getEstateService";
    /**
     * Value lookup that goes with the two serviceValue paths below.
     */
    String ESTATE_GETESTATEVALUE = "estate/getEstateValue";
    /**
     * serviceValuePay; it differs from the next constant only in its final word.
     */
    String ESTATE_SERVICEVALUEPAY = "estate/serviceValuePay";
    /**
     * serviceValueSave, the save action matching the pay action above.
     */
    String ESTATE_SERVICEVALUESAVE = "estate/serviceValueSave";
    //中介
    String ESTATE_INTERMEDIARYBANNER = "estate/intermediaryBanner";
    /**
     * Delete action for intermediary listings.
     */
    String ESTATE_INTERMEDIARYDELETE = "estate/intermediaryDelete";
    /**
     * Down action; intermediaryUp below is its counterpart.
     */
    String ESTATE_INTERMEDIARYDOWN = "estate/intermediaryDown";
    /**
     * List path for intermediary entries.
     */
    String ESTATE_INTERMEDIARYLIST = "estate/intermediaryList";
    /**
     * The current user's own intermediary entries.
     */
    String ESTATE_INTERMEDIARYMINE = "estate/intermediaryMine";
    /**
     * Save path for intermediary entries.
     */
    String ESTATE_INTERMEDIARYSAVE = "estate/intermediarySave";
    /**
     * Up action that pairs with intermediaryDown.
     */
    String ESTATE_INTERMEDIARYUP = "estate/intermediaryUp";
    //物业消息
    String ESTATE_MESSAGEDELETE = "estate/messageDelete";
    /**
     * Estate message list; messageDelete on the line above removes entries.
     */
    String ESTATE_MESSAGELIST = "estate/messageList";

    //商品评价
    String GOODS_EVALUATION = "goods/evaluation";
    //删除礼品订单
    String GIFT_GIFTORDERDELETE = "gift/giftOrderDelete";
    //提交商品评价
    String EVALUATE_GOODS = "goods/insertevaluation";
    //待评价
    String STAY_EVEALUATION = "goods/stayevaluation";
    //评价列表
    String EVALUATIONLIST = "goods/evaluationlist";

    //------------------------------------零件商城筛选具体的三级分类商品---------------------------------------
    String GOODS_GETCATEGORY = "goods/getcategory";
    //------------------------------------零件商城筛选具体的三级分类商品---------------------------------------

    //------------------------------------零件商城：获取仓库信息---------------------------------------
    String GOODS_REGION = "goods/region";
    //------------------------------------零件商城：获取仓库信息---------------------------------------

    //------------------------------------零件商城：会员积分支付---------------------------------------
    String GOODS_PAYBALANCE = "goods/paybalance";
    //------------------------------------零件商城：会员积分支付---------------------------------------

    //------------------------------------附近一公里：上传照片---------------------------------------
    String IMChat_UPload_Res = "nearby/up";
    //------------------------------------附近一公里：上传照片---------------------------------------

    //------------------------------------附近一公里：转账确定接口 ---------------------------------------
    String IMChat_TRANSFORM_CONFIRM = "nearby/conversationpay";
    //------------------------------------附近一公里：转账确定接口 ---------------------------------------

    //------------------------------------附近一公里：打赏接口-----------------------------------------------
    String IMChat_Transfer = "nearby/conversationpays";
    //------------------------------------附近一公里：打赏接口-----------------------------------------------

    //------------------------------------附近一公里：常见问题-----------------------------------------------
    String relevant_rules = "index/relevant_rules";
    //------------------------------------附近一公里：常见问题-----------------------------------------------

    //------------------------------------附近一公里: 传输记录--------------------------------------------------
    String oneKilometerConversationRecord = "nearby/conversationlist";
    //------------------------------------附近一公里: 传输记录--------------------------------------------------

    //------------------------------------附近一公里: 传输记录--------------------------------------------------
    String oneKilometerConversation = "nearby/conversation";
    //------------------------------------附近一公里: 传输记录--------------------------------------------------

    //------------------------------------商铺: 打赏接口--------------------------------------------------
    String IMChat_Transfer_Shop = "goods/conversationpays";
    //------------------------------------商铺: 打赏接口--------------------------------------------------


    //------------------------------------零件商城：会话对方信息--------------------------------------------------
    String IMChat_TO_PERSONINFO = "goods/conversationinfo";
    //------------------------------------零件商城：会话对方信息--------------------------------------------------

    //------------------------------------附近一公里：会话对方信息--------------------------------------------------
    String IMChat_TO_PERSON_ONEKILOMETER = "nearby/conversationinfo";
    //------------------------------------附近一公里：会话对方信息--------------------------------------------------


    //------------------------------------附近一公里：清理聊天记录--------------------------------------------------
    String IM_CLEAR_HISTORY = "nearby/delconversation";
    //------------------------------------附近一公里：清理聊天记录--------------------------------------------------

    //打印联盟入驻
    String CONSTRUCTION = "index/construction";
    //填写资料入驻
    String CONSTRUCTION_ENROLL = "index/enroll";

    //获取状态
    String JOB_ISQIYE_BAOMING = "job/isqiyejob";
    //获取企业招聘与职业列表
    String JOB_GETJOBLIST = "job/getjoblist";
    //职位详情
    String JOB_GETJOBINFO = "job/getjobinfo";
    //企业招工报名人数
    String JOB_MYQIYEBMLIST = "job/myqiyebmlist";
    //企业招聘职位
    String JOB_QIYEJOBSAVE = "job/qiyejobsave";
    /**
     * Job-segment path written entirely in lower case, like every job path here.
     */
    String JOB_BMPEOPLEINFO = "job/bmpeopleinfo";
    //企业招聘职位编辑
    String JOB_QIYEJOBUPDATE = "job/qiyejobupdate";
    /**
     * Another job path, kept in lower case as written.
     */
    String JOB_QIYEINVITEBM = "job/qiyeinvitebm";
    // 个人自主面试表记录
    String JOB_MYJOBBMLIST = "job/myjobbmlist";
    //标签收藏
    String JOB_JOBCOLLECT = "job/jobcollect";
    //招聘发布职位
    String JOB_RECRUITRELEASE = "job/recruitrelease";
    //职位分享链接
    String KHKXSHAREJOB = "http://www.company.example/index/khkxsharejob/code/";

    /**
     * Different from goods/shoppassword (GOODS_SHOPPASSWORD) earlier: this value inserts edit
     * before password.
     */
    String GOODS_SHOPEDITPASSWORD = "goods/shopeditpassword";

    /*VIP*/
    String vip_vipPay = "vip/vipPay";
    /**
     * Its field name is in upper case, unlike vip_vipPay on the line above, though both values use
     * the vip segment.
     */
    String VIP_VIPBUY = "vip/vipBuy";


    /**
     * Start of the user-friend paths, all under the lower-case user segment.
     */
    String USER_ADDSUBSCRIBEFRIEND = "user/addsubscribefriend";
    /**
     * Subscription list that goes with addsubscribefriend above.
     */
    String USER_SUBSCRIBEFRIENDLIST = "user/subscribefriendlist";
    /**
     * Friend list path; compare it with the next line.
     */
    String USER_GETFRIENDSHIPLIST = "user/getfriendshiplist";
    /**
     * The field name contains FRIENDSHIP, but the value is getdefriendlist without ship, so a text
     * search for the field name will not find the value.
     */
    String USER_GETDEFRIENDSHIPLIST = "user/getdefriendlist";
    /**
     * Camel-case addFriend, unlike the all-lower-case callbackaddfriend on the next line.
     */
    String USER_ADDFRIEND = "user/addFriend";
    /**
     * Separate from addFriend: callbackaddfriend is written in all lower case and is its own path.
     */
    String USER_CALLBACKADDFRIEND = "user/callbackaddfriend";
    //查找用户
    String USER_FINDUSERINFO = "user/finduserinfo";
    /**
     * List lookup; finduserinfo on the line above returns a single user.
     */
    String USER_FINDUSERLIST = "user/finduserlist";

    //充值
    String USER_USERRECHARGE = "User/userRecharge";
    //消费记录
    String USER_USERTRADELIST = "User/userTradeList";
    /**
     * Lower-case user segment, while the recharge and trade paths just above use User.
     */
    String USER_MYFANS = "user/myfans";
    //绑定的信息
    String USER_BINDMOBILE = "user/bindMobile";
    //更换密码
    String USER_CHANGEPASSWD = "user/changePasswd";
    //邀请
    String USER_USERINVITELIST = "User/userInviteList";
    //绑定邀请码userinvitecodesave
    String USER_USERINVITECODESAVE = "user/userinvitecodesave";
    //发送附件到邮箱
    String MESSAGE_DOSENDEMAIL = "message/dosendemail";
    //我的转赠
    String USER_USERTRANSFER = "User/userTransfer";

    /**
     * WebSocket address with the ws scheme, so HOST and the relative paths do not apply to it. All
     * five socket constants share one host and differ only in port.
     */
    String SOCKET_WS = "ws://203.0.113.10:2346";
    /**
     * Same host as SOCKET_WS, on the next port number up.
     */
    String SOCKET_WS_FR = "ws://203.0.113.10:2347";
    /**
     * Holds the same value as SOCKET_WS_CUSTOMER_SHOP two lines down. Equal string constants are
     * interned to one object, so no comparison can show which name was used.
     */
    String SOCKET_WS_CUSTOMER = "ws://203.0.113.10:51238";
    /**
     * Same host as SOCKET_WS_CUSTOMER, with a port one lower.
     */
    String SOCKET_WS_CUSTOMER_Test = "ws://203.0.113.10:51237";
    /**
     * Identical to SOCKET_WS_CUSTOMER, but each literal is separate in the source, so editing one
     * leaves the other unchanged.
     */
    String SOCKET_WS_CUSTOMER_SHOP = "ws://203.0.113.10:51238";

    /**
     * Holds a bare word with no scheme, dots, port or slash, so on its own it cannot serve as a
     * network address.
     */
    String IP = "company";

    //Transferring Area get
    int GT_QYZG = 6;
    //Third Part Recruitment get
    int GT_SGGZ = 4;
    /**
     * The GT_ values in this first group use each number from 1 to 8 exactly once. The
     * GT_GUANGGAO_PICS group below reuses the same numbers, so 3 is also GT_GUANGGAO_PICS_TSP, and
     * a bare int of 3 does not show which group it came from.
     */
    int GT_ONE_KILO = 3;
    // Video shots
    int GT_VIDEO = 5;
    //javaScript download Ad_H5
    int GT_PTTG = 8;
    //jiedanLiebiao
    int GT_JDLB = 7;
    //home advertise
    int GT_HOME_ADV = 1;
    //start Flash
    int GT_HOME_FLASH = 2;
    //guang biao gao banPlace
    //----------------------------------广告首页获取------------------------
    //首页的 轮播图获取
    int GT_GUANGGAO_PICS_QYZG = 1;
    //车险
    int GT_GUANGGAO_PICS_TFL = 2;
    // 提示屏左边 (视频广告)  唯一
    int GT_GUANGGAO_PICS_TSP = 3;
    // 三方工作
    int GT_GUANGGAO_PICS_SGGZ = 6;
    // 免费申请--首页四个图(appAc->未完工)
    int GT_GUANGGAO_PICS_MFSQ = 4;
    // 提示说明 （右边）
    int GT_GUANGGAO_PICS_TSC = 5;

    // 线上没空缺单子
    int GT_GUANGGAO_PICS_XSMS = 7;
    /**
     * Highest value in the GT_GUANGGAO_PICS group, which uses each number from 1 to 8 once, so a
     * new entry needs 9 or more to stay unique in the group. These ints are compiled into each
     * class that reads them, so renumbering only takes effect once those classes are recompiled.
     */
    int GT_GUANGGAO_PICS_DTHB = 8;
    //----------------------------------广告首页获取 结束------------------------
    //这里是两个一公里的消息界面
    //单独消息
    int IMCHAT_PERSON_TYPE_ONE_KILOMITER = 1;
    //商铺
    int IMCHAT_PERSON_TYPE_SHOP = 2;
}
