/*
 * Holds the app's server hosts and builds each endpoint URL as a string when the class loads. The
 * static method selectBaseUrl tests a fixed build string against a chain of keys and returns one
 * host, which both baseUrl and ServerUrls.defaultHost store. The shared apiConfig instance then
 * joins baseUrl and a path in each of its field initializers, so callers read finished URLs such
 * as apiConfig.login. Static fields initialise top to bottom, so baseUrl must be set before
 * apiConfig is constructed. Version and channel text come from the running application at first
 * load, and a few payment gateway URLs do not use baseUrl at all.
 */
package cn.pelderix.meetoftuhao.api;

import cn.pelderix.meetoftuhao.utils.MyApplication;

/**
 * Instances hold only URL strings, while the static members hold the host choice and app identity
 * values, all computed once when the class is first initialised.
 */
public class ApiConfig {

	/**
	 * Appending an empty string to getVersionCode()'s result turns the number into text, so 42
	 * becomes "42". Because this runs in the static initializer, the first use of ApiConfig calls
	 * MyApplication.getInstance(), so the class must not be loaded before that call can return the
	 * application object.
	 */
	public static final String versionCode = MyApplication.getInstance()
			.getVersionCode() + "";
	/**
	 * Read once, at class load, from the analytics library's channel lookup for the application;
	 * since the field is final, a channel value that changes later is not seen here.
	 */
	public static final String channel = com.umeng.analytics.AnalyticsConfig.getChannel(MyApplication.getInstance());
	
	/**
	 * Fifteen fixed seven-character code strings that nothing inside this class reads. The final
	 * modifier fixes only the array reference, so the entries themselves can still be replaced by
	 * code that holds the array.
	 */
	public static final String [] coinTermsChannels = new String[]{
										"1010700",
										"1020700",
										"1030700",
										"1040700",
										"1050700",
										"1060700",
										"1070700",
										"1080700", 
										"1090700",
										"1100700",
										"1110700",
										"1120700",
										"1130700",
										"1140700",
										"1150700"};
	

	/**
	 * Holder for alternative hosts. Its fields are static and not final, so an assignment from
	 * anywhere changes the value every reader sees, and an instance of this class carries no data
	 * of its own.
	 */
	public static class ServerUrls {
		/**
		 * Calls the same chooser as baseUrl, and that chooser reads only literals, so both fields
		 * end up with the same host. This works even though ServerUrls is first initialised from
		 * inside ApiConfig's own static initializer, because the nested call to
		 * ApiConfig.selectBaseUrl runs on the thread that is already initialising ApiConfig.
		 */
		public static String defaultHost = selectBaseUrl();
		/**
		 * Neither selectBaseUrl nor any endpoint field below reads these four fixed entries; every
		 * relative endpoint is built from baseUrl alone.
		 */
		public static String retrievalHost = "http://server13.example:9800";
		public static String standbyHost = "http://server14.example:9800";
		public static String ipHost = "http://203.0.113.2:9800";
		public static String ipConfigUrl = "http://files.example/plugin/ipconfig.txt";
	}

	/**
	 * Creating this instance forces ServerUrls to initialise. Its static fields are reached the
	 * same way through the class or through this reference, so reassigning serverUrls never
	 * changes them.
	 */
	public static ServerUrls serverUrls = new ServerUrls();

	/**
	 * Must stay declared above apiConfig. Static initializers run in source order, and if
	 * apiConfig were built first, every endpoint would read baseUrl as null and begin with the
	 * text "null", so login would become "null/login".
	 */
	public static String baseUrl = selectBaseUrl();
	
	/**
	 * Shared instance whose field initializers build the URLs. Each field copies baseUrl when this
	 * object is constructed, so assigning baseUrl later leaves these strings unchanged; only a
	 * newly constructed ApiConfig would pick up a new host.
	 */
	public static ApiConfig apiConfig = new ApiConfig();

	/**
	 * Each endpoint is baseUrl followed by a path that starts with a slash. No host returned by
	 * the chooser ends in a slash, so joining them never doubles the slash, and login becomes the
	 * chosen host followed by /login.
	 */
	public String rankingList = baseUrl + "/ranking/list";
	public String version = baseUrl + "/version";
	public String register = baseUrl + "/regist";
	public String updateUserInfo = baseUrl + "/updUserInfo";
	public String uploadGeo = baseUrl + "/uploadGeo";
	public String uploadAvatar = baseUrl + "/uploadHeadPortrait";
	public String updatePushInfo = baseUrl + "/updPushInfo";
	public String uploadVideo = baseUrl + "/uploadVideo";
	public String login = baseUrl + "/login";
	public String partnerLogin = baseUrl + "/partnerlogin";
	
	public String checkCode = baseUrl + "/checkcode";
	public String uploadMyVideoOrPhoto = baseUrl + "/uploadMyVideoOrPhoto";
	public String deleteVideoOrPhoto = baseUrl + "/delVideoOrPhoto";
	public String homeV2 = baseUrl + "/homev2";
	public String refreshNbh = baseUrl + "/refreshNBH";
	
	
	/**
	 * Most date paths sit under /date/, but some date-related ones such as dateNotice and
	 * dateHesitate sit at the root. A path must match the server's route character for character,
	 * so each string should be kept exactly as written rather than regrouped.
	 */
	public String dateNearby = baseUrl + "/date/nearby";
	public String dateSameCity = baseUrl + "/date/samecity";
	public String dateRecommend = baseUrl + "/date/recommend";
	public String activePerson = baseUrl + "/activeperson";
	public String newPeople = baseUrl + "/newpeople";
	public String mallHome = baseUrl + "/mall/home";
	public String dateCreate = baseUrl + "/date/create";
	public String dateCreateList = baseUrl + "/date/create_date_list";
	public String dateShield = baseUrl + "/date/shield";
	public String dateDetail = baseUrl + "/date/detail";
	public String dateComment = baseUrl + "/date/comment";
	/**
	 * Holds the same string as dateComment. The two fields are independent, so editing one path
	 * leaves the other on the old value.
	 */
	public String dateCommentPost = baseUrl + "/date/comment";
	public String dateAddReply = baseUrl + "/date/add_reply";
	public String uploadAudio = baseUrl + "/uploadAudio";
	public String dateZan = baseUrl + "/date/zan";
	public String activityHome = baseUrl + "/activity/activity_home";
	public String activityDetail = baseUrl + "/activity/activity_detail";
	public String activityComment = baseUrl + "/activity/activity_comment";
	/**
	 * Holds the same string as activityComment; as with the date comment pair, the two fields
	 * change separately.
	 */
	public String activityCommentPost = baseUrl + "/activity/activity_comment";
	public String activityEnroll = baseUrl + "/activity/activity_enroll";
	public String activityEnrollCancel = baseUrl + "/activity/enroll_cancel";
	public String activityEnrollList = baseUrl + "/activity/activity_enroll_list";
	
	
	public String requestList = baseUrl + "/requestList";
	public String friendRequest = baseUrl + "/friendrequest";
	public String agreeRequest = baseUrl + "/agreerequest";
	public String interviewee = baseUrl + "/interviewee";
	public String visitor = baseUrl + "/visitor";
	public String rongUserInfo = baseUrl + "/getRongUserInfo";
	public String myFriends = baseUrl + "/myFriends";	
	public String deleteFriend = baseUrl + "/delfriend";
	public String myBlacklist = baseUrl + "/myblacklist";
	public String blackControl = baseUrl + "/blackcontrol";
	public String addIdol = baseUrl + "/addIdol";
	public String deleteIdol = baseUrl + "/delIdol";
	public String myContacts = baseUrl + "/my_contacts";
	public String impeach = baseUrl + "/impeach";
	
	public String payTagConfig = baseUrl + "/pay/payTagConfig";
	public String recharge = baseUrl + "/pay/recharge";
	public String buyVip = baseUrl + "/pay/buyvip";
	
	public String replyDateList = baseUrl + "/date/reply_date_list";
	public String cancelUnselected = baseUrl + "/date/cancel_unselected";
	public String deleteDate = baseUrl + "/date/delete";
	public String dateConfirm = baseUrl + "/date/confirm";
	public String raiseDate = baseUrl + "/date/raise";
	public String replyList = baseUrl + "/date/reply_list";
	public String replyListTop = baseUrl + "/date/reply_list_top";
	public String replyListShield = baseUrl + "/date/reply_list_shield";
	public String agreeDate = baseUrl + "/date/agree";
	public String scoreDate = baseUrl + "/date/scoreDate";
	
	public String mallGoods = baseUrl + "/mall/goods";
	public String searchBrandGoods = baseUrl + "/mall/searchBrandGoods";
	public String searchSpecialGoods = baseUrl + "/mall/searchSpecialGoods";
	public String searchGoods = baseUrl + "/mall/searchGoods";
	public String lockOnGoods = baseUrl + "/mall/lockOnGoods";
	public String buyGoods = baseUrl + "/mall/buyGoods";
	public String myStore = baseUrl + "/myStore";
	public String myGift = baseUrl + "/myGift";
	public String wear = baseUrl + "/wear";
	public String give = baseUrl + "/give";
	
	
	public String retrieveCheckCode = baseUrl + "/retrieveCheckCode";
	public String search = baseUrl + "/search";
	public String reCheckCode = baseUrl + "/reCheckCode";
	public String fixPassword = baseUrl + "/fixPWD";
	public String systemFeedback = baseUrl + "/system/feedback";
	public String newPassword =baseUrl + "/newpassword";
	public String viewUserInfo = baseUrl + "/viewUserInfo";
	public String myUnderwayDate = baseUrl + "/myUnderwayDate";
	public String myPhotoAndVideo = baseUrl + "/myPhotoAndVideo";
	public String myDealDetail = baseUrl + "/mydealdetail";
	public String reportAt = baseUrl + "/date/reportAT";
	public String coffers = baseUrl + "/coffers";
	public String uploadImage = baseUrl + "/uploadIMG";
	
	public String refreshCoin = baseUrl + "/refreshcoin";
	public String refreshMoney = baseUrl + "/refreshMoney";
	public String shareReward = baseUrl + "/shareReward";
	public String redPoint = baseUrl + "/redpoint";
	
	public String dynamicPov = baseUrl + "/dynamic/dynamic_POV";
	public String dynamicPublish = baseUrl + "/dynamic/dynamic_publish";
	public String dynamicSameCity = baseUrl + "/dynamic/dynamic_samecity";
	public String dynamicHot = baseUrl + "/dynamic/dynamic_hot";
	public String dynamicMyIdol = baseUrl + "/dynamic/dynamic_myidol";
	public String dynamicComment = baseUrl + "/dynamic/dynamic_comment";
	public String dynamicZan = baseUrl + "/dynamic/dynamic_zan";
	public String dynamicImpeach = baseUrl + "/dynamic/dynamic_impeach";
	public String deleteDynamic = baseUrl + "/dynamic/delete_dynamic";
	public String dynamicDetail = baseUrl + "/dynamic/dynamic_detail";
	
	
	public String dynamicZanList = baseUrl + "/dynamic/dynamic_zanlist";
	public String dynamicMyself = baseUrl + "/dynamic/dynamic_myself";
	public String dynamicDeleteComment = baseUrl + "/dynamic/dynamic_deleteComment";
	public String topicDynamic = baseUrl + "/dynamic/topic_dynamic";
	
	
	public String myTaskStatus = baseUrl + "/mytaskstatus";
	public String launchPage = baseUrl + "/system/launch_page";
	public String daySignLog = baseUrl + "/daysignlog";
	public String daySign = baseUrl + "/daysign";
	public String cashoutCardList = baseUrl + "/cashout/cardlist";
	public String cashoutTaxRate = baseUrl + "/cashout/cashout_taxrate";
	public String cashoutRegist = baseUrl + "/cashout/cashout_regist";
	public String cashoutMyMobile = baseUrl + "/cashout/mymobile";
	public String cashoutAddCard = baseUrl + "/cashout/addcard";
	public String cashoutCheckCodeBind = baseUrl + "/cashout/checkcode_bind";
	public String cashoutCheckCodeAddCard = baseUrl + "/cashout/checkcode_addcard";
	public String cashoutBankList = baseUrl + "/cashout/banklist";
	public String cashoutCheckCodeDeleteCard = baseUrl + "/cashout/checkcode_deletecard";
	public String cashoutUnbindCheck = baseUrl + "/cashout/unbindcheck";
	public String cashoutBindingMobile = baseUrl + "/cashout/bindingmobile";
	public String cashoutRemoveCard = baseUrl + "/cashout/removecard";
	
	
	public String marketAll = baseUrl + "/market/all";
	public String marketMySellingGoods = baseUrl + "/market/mysellinggoods";
	public String marketExtraPay = baseUrl + "/market/extrapay";
	public String marketCancelCell = baseUrl + "/market/cancel_cell";
	public String marketRecycle = baseUrl + "/market/recycle";
	public String marketSell = baseUrl + "/market/sell";
	public String marketBuy = baseUrl + "/market/buy";
	
	/**
	 * Holds the same path as refreshMoney under another name; each field is built on its own, so
	 * both must be edited if that route moves.
	 */
	public String refreshBalance = baseUrl + "/refreshMoney";
	
	public String mallFcoin= baseUrl + "/mall/fcoin";
	public String mallBuyFcoin = baseUrl + "/mall/buyFcoin";
	
	public String dynamicTopicList = baseUrl + "/dynamic/topic_list";
	
	public String homeDynamic = baseUrl + "/home_dynamic";
	public String dynamicCollectTopic = baseUrl + "/dynamic/collect_topic";
	public String themeList = baseUrl + "/theme/list";
	public String themeNodes = baseUrl + "/theme/nodes";
	public String themeDetail = baseUrl + "/theme/detail";
	public String systemNowTime = baseUrl + "/system/nowtime";
	public String themeInterest = baseUrl + "/theme/interest";
	public String myLevelDetail = baseUrl + "/myleveldetail";
	public String mallBuyWc =  baseUrl + "/mall/buyWC";
	public String finishTask = baseUrl + "/finishtask";
	public String themeInterestList = baseUrl + "/theme/theme_interestlist";
	public String userInterestThemeList = baseUrl + "/theme/userinterestthemelist";
	public String recycleTotal = baseUrl + "/recycle_total";
	public String systemShareContent = baseUrl + "/system/sharecontent";
	public String themeDateList = baseUrl + "/theme/theme_datelist";
	public String dataForShare = baseUrl + "/dataforshare";
	public String shareHtmlReward = baseUrl + "/sharehtmlreward";
	public String dateNotice = baseUrl+"/datenotic";
	public String dateHesitate = baseUrl+"/datehesitate";
	public String dynamicNotice = baseUrl+"/dynamicnotic";
	public String dateDelay = baseUrl+"/date/delay";
	public String dateRecommendTheme = baseUrl+"/date/recommendtheme";
	public String sayHello = baseUrl+"/sayhello";
	public String contact = baseUrl+"/contact";
	public String mallRecommendGifts = baseUrl + "/mall/recommendgifts";
	public String checkGift = baseUrl + "/checkgift";
	public String payVipPriceConfig = baseUrl+ "/pay/vipPriceConfig";
	public String myDataConfig = baseUrl + "/mydataconfig";
	
	public String dateBuyPrivilegeForOne = baseUrl + "/date/buy_privilege_for_one";
	/**
	 * Holds the same string as dateConfirm, kept as a separate field with the same update rule as
	 * the other duplicate pairs.
	 */
	public String dateConfirmAlt = baseUrl + "/date/confirm";
	
	public String returnPhoneBillStatus = baseUrl + "/return_phone_bill/status";
	public String returnPhoneBillReceive = baseUrl + "/return_phone_bill/receive";
	
	public String activate = baseUrl + "/activate";
	
	public String payCheckOrderStat = baseUrl + "/pay/checkorderstat";
	public String subInvitation = baseUrl + "/subinvitation";
	
	/**
	 * Absolute URL on a separate gateway host and port, not built from baseUrl, so the build-based
	 * host choice has no effect on these three fields or on wxPayOrderUrl below.
	 */
	public String aliFreeSignAndPayUrl = "http://203.0.113.1:8200/OpenGateway/open/gateway/alifree/signandpay";
	public String aliFreePayUrl = "http://203.0.113.1:8200/OpenGateway/open/gateway/alifree/pay";
	public String aliFreeUnsignUrl = "http://203.0.113.1:8200/OpenGateway/open/gateway/alifree/unsign";
	
	public String wxPayOrderUrl="http://203.0.113.1:8200/OpenGateway/open/gateway/wxpay/order";
	
	/**
	 * From here to the end, every field is again built from baseUrl and so follows the host chosen
	 * for the build.
	 */
	public String paySyncMsg = baseUrl + "/pay/syncmsg";
	public String refusedVideoSayHello=baseUrl+"/refusedvideo_sayhello";
	public String fcoinToPhoneBill=baseUrl+"/fcointophonebill";
	public String randomName=baseUrl+"/randomname";
	public String agoraWakeUp=baseUrl+"/agora/wakeUp";
	public String talk=baseUrl+"/talk";
	public String agoraState=baseUrl+"/agora/state";
	
	public String presentConfig = baseUrl+"/present/presentConfig";
	public String presentSend = baseUrl+"/present/send";
	//领取红包
	public String couponReceiveCashCoupon = baseUrl+"/coupon/receive_cashcoupon";
	
    public String redeemUseBsCode = baseUrl+ "/redeem/use_bscode";
    
    public String miniAppsDiversion = baseUrl+"/mini_apps/diversion";
    public String randomVirtualId = baseUrl+"/randomvirtualid";
    public String visitorMe = baseUrl+"/visitorMe";
    public String systemAppNotice = baseUrl+"/system/appnotice";

	// Picks the server host by the first key group found in the build's flavour string
	public static String selectBaseUrl(){
		// contains matches a key anywhere in the string, so branch order decides the result when
		// the string holds several keys, and the earliest matching key wins. Because the literal
		// is lowercased before each test, a key can match only if it is written in lowercase, as
		// all keys here are.
		if("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("skinpeeler")){
			return "http://server12.example:9800"; 
		}else if("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("cimob_xmviolet")){
			return "http://server12.example:9800"; 
		}else if("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("erotsy_qhjuumd")){
			return "http://server12.example:9800"; 
		}else if("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("bjmeet_pretty")){
			return "http://server12.example:9800"; 
		}else if("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("sgbrand_culture")){
			return "http://server12.example:9800"; 
		}else if("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("yuanju_night")){
			return "http://server12.example:9800"; 
		}else if("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("meimei_yulove")){
			return "http://server12.example:9800"; 
		}else if("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("lingai_gaybar")){
			return "http://server12.example:9800"; 
		}else if("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("kindsay_lovely")){
			return "http://server12.example:9800"; 
		}else if("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("juewo_nobody")){
			return "http://server12.example:9800"; 
		}else if("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("wojuey_suoqfou")){
			return "http://server12.example:9800"; 
		}else if("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("jiuda_sunshine")){
			return "http://server12.example:9800"; 
		}else if("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("gaogu_batman")){
			return "http://server12.example:9800"; 
		}else if("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("gaogu_butterfly")){
			return "http://server12.example:9800"; 
		}else if("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("yixiang_asshole")){
			return "http://server12.example:9800"; 
		}else if("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("erotsy_cltdsso")){
			// Traced: the lowercased literal is colour_defaultskin_listerotsy_cltdsso. None of the
			// fifteen keys tested before this one occurs in it, but erotsy_cltdsso does, inside
			// listerotsy_cltdsso. This branch's host is therefore what baseUrl and defaultHost
			// receive, on every call.
			return "http://server11.example:9800"; 
		}else if("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("heystone_cardpro")){
			// With the input fixed, this branch and every later one are never reached for the
			// current literal. They take effect only if the literal is changed to contain one of
			// their keys and none of the earlier ones.
			return "http://server11.example:9800"; 
		}else if("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("yingyu_huameng")){
			return "http://server10.example:9800"; 
		}else if("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("yeying_esxcyiu")){
			return "http://server10.example:9800"; 
		}else if("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("sirong_dating")){
			return "http://server10.example:9800"; 
		}else if("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("differ_bbqhero")){
			return "http://server10.example:9800"; 
		}else if("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("goldmelt_morse")){
			return "http://server10.example:9800"; 
		}else if("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("aoranya_juytfgz")){
			return "http://server9.example:9800"; 
		}else if("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("mugege_tasdeny")){
			return "http://server9.example:9800"; 
		}else if("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("bewyen_kotvia")){
			return "http://server9.example:9800"; 
		}else if("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("selfoperate_bdifeast")){
			return "http://server8.example:9800"; 
		}else if("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("selfoperate_bdifwest")){
			return "http://server8.example:9800"; 
		}else if("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("selfoperate_otherifin")){
			return "http://server8.example:9800"; 
		}else if("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("selfoperate_maybexx")){
			return "http://server8.example:9800";
		}else if("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("infoflow_winter")){
			return "http://server7.example:9800";
		}else if("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("infoflow_summer")){
			return "http://server7.example:9800";
		}else if("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("infoflow_spring")){
			return "http://server7.example:9800";
		}else if("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("infoflow_autumn")){
			return "http://server7.example:9800";
		}else if("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("if_xiaoyif_magazine")){
			return "http://server6.example:9800";
		}else if("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("if_guojyif_ironfan")){
			return "http://server6.example:9800";
		}else if("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("if_moreif_jungle")){
			return "http://server6.example:9800";
		}else if("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("if_otherif_pokkjoy")){
			return "http://server6.example:9800";
		}else if("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("if_otherif_axemqiv")){
			return "http://server6.example:9800";
		}else if("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("legion_bumblebee")){
			// Consecutive keys that return the same host can be reordered among themselves without
			// changing any result. Moving a key past a key that returns a different host can
			// change the outcome for strings that contain both.
			return "http://server5.example:9800";
		}else if("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("xx_maxxx_nitpick")){
			return "http://server5.example:9800";
		}else if("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("xx_maxxx_vagitus")){
			return "http://server5.example:9800";
		}else if("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("cimob_offolive")){
			return "http://server4.example:9800";
		}else if("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("legion_highrisk")){
			return "http://server4.example:9800";
		}else if("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("legion_rodimus")){
			return "http://server4.example:9800";
		}else if("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("legion_optimus")){
			return "http://server4.example:9800";
		}else if("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("xx_xiagyxx_tomato")){
			return "http://server3.example:9800";
		}else if("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("xx_xiagyxx_agraffe")){
			return "http://server3.example:9800";
		}else if("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("xx_xiagyxx_fireman")){
			return "http://server3.example:9800";
		}else if("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("xx_gyxiaxx_wuhbygr")){
			return "http://server3.example:9800";
		}else if("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("xx_huodxxx_godzilla")){
			return "http://server3.example:9800";
		}else if("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("xx_liuzxx_poison")){
			return "http://server3.example:9800";
		}else if("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("xx_liuzxx_ycshzot")){
			return "http://server3.example:9800";
		}else if("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("xx_wangzpxx_potato")){
			return "http://server3.example:9800";
		}else if("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("xx_xiaoqxx_bazaar")){
			return "http://server3.example:9800";
		}else if("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("xx_qidongxx_disnwk")){
			return "http://server3.example:9800";
		}else if("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("xx_otherxx_forest")){
			return "http://server3.example:9800";
		}else if("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("xx_otherxx_infinite")){
			return "http://server3.example:9800";
		}else if("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("xx_otherxx_svvbnqw")){
			return "http://server3.example:9800";
		}else if("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("lz_dljh_fjxa")){
			return "http://server2.example:9800";
		}else if("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("lz_tcqzyw_bdya")){
			return "http://server2.example:9800";
		}else if("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("lz_mpbmkkp1_a")){
			return "http://server2.example:9800";
		}else if("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("dz_xuxxdz_hotefg")){
			return "http://server2.example:9800";
		}else if("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("dz_lovechendan_feed")){
			return "http://server2.example:9800";
		}else if("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("dz_cyiy_feed")){
			return "http://server2.example:9800";
		}else if("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("dz_liupdz_ubzsxda")){
			return "http://server2.example:9800";
		}else if("colour_defaultSkin_listErotsy_cltdsso".toLowerCase().contains("dz_aijump_hysbbd")){
			return "http://server2.example:9800";
		}else{
			// Fallback when no key occurs in the literal. Every path through the method returns a
			// non-null string, so baseUrl is never null once it has been initialised.
			return "http://server1.example:9800";
		}
	}
}
