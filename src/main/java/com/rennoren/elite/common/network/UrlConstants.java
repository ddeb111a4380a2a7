/*
 * Holds the server-relative paths of the app's REST, share and resource endpoints as public static
 * String constants, each naming its method as a query parameter after a "?". When the class loads,
 * a static initializer builds urlMap by reflecting over those constants. urlMap is a reverse
 * lookup from each path string back to its constant's name. getResourceUrl and getImageThumbUrl
 * turn a resource id into a loadable address. Ids starting with "http" pass through unchanged,
 * "demo:" ids point into the bundled assets, and any other id is appended to
 * GlobalVars.getAppServerUrl() plus the read or thumbnail path. Because every path already
 * contains "?", callers add further parameters with "&", as both helpers do.
 */
package com.rennoren.elite.common.network;

import android.text.TextUtils;

import com.rennoren.elite.common.application.GlobalVars;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;

/**
 * 服务器接口常量
 */
public class UrlConstants {

	// 登录接口
	public static final String LOGIN_URL = "/rest/login.do?method=login";

	// 用户注销
	public static final String USER_LOGOUT = "/rest/login.do?method=logout";

	// 发送验证码
	public static final String CODE_URL = "/rest/login.do?method=sendLoginSMS";

	// 注册首页banner接口
	public static final String QUERY_BANNER_LIST = "/rest/home/banner.do?method=queryBannerList";// 首页图片轮播------------------------------

	// 首页：获取未完成订单数量
	public static final String QUERY_UNFINISHED_ORDER_COUNT = "/rest/business/order/order.do?method=queryUnfinishedOrderCount";// 待处理订单---------

	// 首页：查询车辆限行天气等信息
	public static final String QUERY_LIMIT_INFO = "/rest/baseinfo/carLimit.do?method=queryLimitInfo";// 车辆限行天气--------------------------
	
	// 首页：/查询某地区的天气信息
	public static final String QUERY_WEATHER_OF_CITY = "/rest/baseinfo/weather.do?method=queryWeatherOfCity";// 车辆限行天气--------------------------

	// 车辆限行天气跳转页面
	public static final String CAR_LIMIT_PAGE = "/share/carLimit.do?method=openLimitInfoPage";// 车辆限行天气--------------------------

	// 获取用户的所有车辆
	public static final String GET_CAR_LIST = "/rest/business/userCar.do?method=getCarList";// 车辆管理----------------------------------
	
	// 添加车辆
	public static final String ADD_CAR = "/rest/business/userCar.do?method=addCar";// 车辆管理----------------------------------

	// 编辑车辆
	public static final String EDIT_CAR = "/rest/business/userCar.do?method=modifyCar";// 车辆管理------------------------------------

	// 删除车辆
	public static final String DELETE_CAR = "/rest/business/userCar.do?method=removeCar";// 车辆管理----------------------------------

	// 获取车辆品牌列表
	public static final String GET_CAR_TYPE_LIST = "/rest/baseinfo/carDef.do?method=getBrandList";// 车辆管理----------------------------------

	// 获取车系列表
	public static final String GET_CAR_SERIES_LIST = "/rest/baseinfo/carDef.do?method=getSeriesList";// 车辆管理----------------------------------

	// 获取车型列表
	public static final String GET_MODEL_LIST = "/rest/baseinfo/carDef.do?method=getModelList";// 车辆管理----------------------------------

	// 上传文件资源
	public static final String UPLOAD_FILE_RESOURSE = "/resource/client.do?method=upload";

	// 已预约的服务订单列表
	public static final String QUERY_SERVICE_ORDER_LIST = "/rest/business/order/order.do?method=getServiceOrderList";// 车辆管理------------

	// 获取服务订单详情
	public static final String GET_SERVICE_ORDER_DETAIL = "/rest/business/order/order.do?method=getServiceOrderDetail";// 车辆管理---------

	// 获取保养手册的信息+换机油信息
	public static final String GET_HANDBOOK_INFO = "/rest/maintain/handbook.do?method=getHandbookInfo";// 车辆管理---------

	// 获取推荐保养项信息
	public static final String GET_MANIFEST = "/rest/maintain/reserve.do?method=getManifest";// 车辆管理---------

	// 计算手工录入的服务价格
	public static final String CALC_MANUAL_PRICE = "/rest/maintain/reserve.do?method=calcManualPrice";// 车辆管理---------
	
	// 获取自定义保养项
	public static final String GET_CUSTOM_MAINTAIN_ITEMS = "/rest/maintain/reserve.do?method=getCustomMaintainItems";// 车辆管理---------
	
	// 获取最后一次预约保养的车行驶里程
	public static final String QUERY_RECENT_MILEAGE = "/rest/business/userCar.do?method=queryRecentMaintainMileage";// 车辆管理-------------------

	// 最后一次保养后多久进行再次保养查询的时间列表
	public static final String GET_RESERVE_TIME_TABLE = "/rest/maintain/reserve.do?method=getReserveTimeTable";// 车辆管理---------------------

	// 提交保养预约
	public static final String SUBMIT_ORDER = "/rest/maintain/reserve.do?method=submitOrder";// 车辆管理---------------------------------

	// 获取已预约的保养订单列表
	public static final String QUERY_ORDER_LIST = "/rest/business/order/order.do?method=getMaintainOrderList";// 车辆管理---------------------

	// 获取保养订单详情
	public static final String GET_MAINTAIN_ORDER_DETAIL = "/rest/business/order/order.do?method=getMaintainOrderDetail";// 车辆管理------------

	// 根据商户ID、车系、车型、保养类别和公里数，查询适合的商户保养收费项目，并做为订单项中的一个项目。
	public static final String GET_CUSTOM_MAINTAIN_ITEM = "/rest/maintain/reserve.do?method=addCustomMaintainItem";// 车辆管理-------------

	// 查询库中所有的服务类型
	public static final String GET_MERCHANT_SERVICE_TYPES = "/rest/baseinfo/servType.do?method=getAllServiceTypes";// 服务预约-----------------

	// 商户搜索接口
	public static final String SEARCH_MERCHANTS_LIST = "/rest/maintain/reserve.do?method=searchMerchantList";// 服务预约------------------

	// 根据给定的条件,获取商户列表(orderby:merchantId,distance,evaluationLevel,isFavour,commentCount,totalEvaluation),根据是否有经纬坐标决定是否显示“距离信息”
	public static final String SEARCH_MERCHANTS = "/rest/merchant/info.do?method=searchMerchantList";// 服务预约---------------------

	// 获取服务订单的评价列表
	public static final String GET_EVALUATIONS = "/rest/merchant/info.do?method=getEvaluations";// 服务预约---------------------------

	// 获取商户详情
	public static final String GET_MERCHANT_DETAIL = "/rest/merchant/info.do?method=getMerchantDetail";// 服务预约---------------------

	// 商户订单提交
	public static final String COMMIT_SERVICE_ORDER = "/rest/merchant/service.do?method=submitOrder";// 服务预约---------------------

	// 查询用户的收藏商户列表
	public static final String QUERY_FAVOUR_LIST = "/rest/business/userFavour.do?method=queryFavourList";// 我的，附近-----------------------

	// 删除商户收藏
	public static final String REMOVE_FAVOUR = "/rest/business/userFavour.do?method=removeFavour";// 我的，附近------------------------------

	// 收藏商户
	public static final String FAVOURTE_MERCHANT = "/rest/business/userFavour.do?method=favourMerchant";// 服务预约----------------------------

	// 取消商户收藏
	public static final String FAVOURTE_MERCHANT_CANCEL = "/rest/business/userFavour.do?method=removeMerchantFavour";// 服务预约----------------

	// 修改用户信息
	public static final String MODIFY_USER_INFO = "/rest/business/userProfile.do?method=saveUserProfile";// 个人信息----------------------

	// 取消订单
	public static final String CANCEL_ORDER = "/rest/business/order/order.do?method=closeOrder";// 商户订单------------------------------------

	// 关闭订单
	public static final String CLOSE_ORDER = "/rest/business/order/order.do?method=closeOrder";// 商户订单------------------------------------

	// 商户订单评论
	public static final String ORDER_COMMENT = "/rest/business/order/order.do?method=evaluate";// 商户订单-------------------------------------

	// 确认完工
	public static final String ORDER_COMMIT = "/rest/business/order/order.do?method=confirmFinish";// 商户订单-----------------------------------

	// 图片资源URL
	public static final String READ_RESOURCE_STREAM = "/resource/client.do?method=read";// 服务预约-----------------------------------------

	// 缩略图片资源URL
	public static final String READ_IMAGE_THUMB_STREAM = "/resource/client.do?method=readImageThumb";// 服务预约--------------------------------
	
	// 弹窗记录 接口
	public static final String QUERY_COUPON_RECEIVE_INFO = "/rest/coupon/couponReceive.do?method=getCouponReceiveInfo";// 获取弹窗消息--------------

	/**
	 * This path sits under /rest/business/coupon/, while QUERY_COUPON_RECEIVE_INFO above sits
	 * under /rest/coupon/. The two coupon-receive paths therefore differ in prefix as well as in
	 * method. urlMap maps this path back to the name ATTEND_COUPON_RECEIVE.
	 */
	public static final String ATTEND_COUPON_RECEIVE = "/rest/business/coupon/couponReceive.do?method=attendCouponReceive";// 接受弹窗消息---------

	// 获取城市列表
	public static final String GET_CITY_LIST = "/rest/baseinfo/area.do?method=getProvinceList";// 服务预约

	// 获取城市对应的区域
	public static final String GET_CITY_AREAS = "/rest/baseinfo/area.do?method=getDistrictList";// 服务预约

	// 验证活动优惠券的有效性
	public static final String VALIDATE_PROMO_CODE = "/rest/activity.do?method=validatePromoCode";// 活动预约

	// 获取活动可预约的时间表
	public static final String GET_AVTIVITY_TIME_TABLE = "/rest/activity.do?method=getActivityReserveTimeTable";// 活动预约

	// 获取活动可预约的商户列表
	public static final String GET_AVTIVITY_MERCHANT = "/rest/activity.do?method=getActivityMerchant";// 活动预约

	// 创建活动订单
	public static final String CREATE_ACTIVITY_ORDER = "/rest/activity.do?method=createActivityOrder";// 活动预约

	// 获取活动订单列表
	public static final String GET_ACTIVITY_ORDER_LIST = "/rest/business/order/order.do?method=getActivityOrderList";// 活动预约

	// 获取活动订单详细
	public static final String GET_ACTIVITY_ORDER_DETAIL = "/rest/business/order/order.do?method=getActivityOrderDetail";// 活动预约

	// 确认活动订单完成
	public static final String CONFIRM_ACTIVITY_ORDER_FINISH = "/rest/business/order/order.do?method=confirmActivityFinish";// 活动预约

	// 获取活动的详细
	public static final String GET_ACTIVITY_DETAIL = "/rest/activity.do?method=getActivityDetailInfo";// 活动预约

	// 获取活动列表
	public static final String GET_ACTIVITY_LIST = "/rest/activity.do?method=getActivityList";// 活动预约

	/***************** 掌上贵族 *******************/

	// 查询景点列表
	public static final String TRAVELING_SCENERY_LIST = "/rest/tour/query.do?method=querySights";

	// 根据城市获取旅行助手列表
	public static final String TRAVELING_HELPER_LIST = "/rest/tour/query.do?method=queryStrategies";// 旅行助手列表

	// 获取长途旅行商品可选的车辆。目前，只有在成功购买了长途旅行商品后，才可以调用此方法。
	public static final String TRAVELING_AVALIABLE_CAR_URL = "/rest/business/tour/order.do?method=querySharedCars";// 获取可选车辆

	// 判断攻略是否已经收藏
	public static final String TRAVELING_GUIDE_IS_COLLECTION_URL = "/rest/business/tour/query.do?method=isStrategyFavour";

	// 收藏攻略
	public static final String TRAVELING_GUIDE_COLLECTION_URL = "/rest/business/userFavour.do?method=favourStrategy";

	// 取消收藏攻略
	public static final String TRAVELING_GUIDE_COLLECTION_CANCEL_URL = "/rest/business/userFavour.do?method=removeStrategyFavour";

	// 旅行助手详情URL
	public static final String TRAVELING_VIEW_HELPER_URL = "/share/tour/strategy.do?method=viewStrategy&id=";// 旅行助手详情

	// 长途旅行详情URL
	public static final String TRAVELING_VIEW_PRODUCT_URL = "/share/tour/product.do?method=viewProduct&code=";// 长途旅行详情

	// 掌上贵族宣传banner接口
	public static final String TRAVELING_BANNER = "/rest/tour/banner.do?method=queryBannerList";

	// 旅行助手详情页面评论接口
	public static final String TRAVELING_HELPER_DISCUSS_URL = "/rest/business/tour/strategy/comment.do?method=createComment";// 旅行助手评论
	// 火种详情页面评论接口
	public static final String TRAVELING_PRODUCT_DISCUSS_URL = "/rest/business/tour/product/evaluate.do?method=evaluate";// 火种详情评论

	// 长途旅行订单详情页面
	public static final String TRAVELING_PRODUCT_ORDER_DETAIL_URL = "/share/tour/orderFlow.do?method=showOrderDetail";// 长途旅行订单详情

	// 查询有长途旅行商品的目的地城市
	public static final String TRAVELING_CITY_LIST = "/rest/tour/query.do?method=queryDestinationCities";// 掌上贵族---------------------

	/******************* 社区 *********************/

	// 社区 轮播图接口
	public static final String GET_CIRCLE_TOPIC_BANNER_INFO = "/rest/circle/topic.do?method=getBannerList";

	// 获取社区榜单列表
	public static final String GET_CIRCLE_TOPIC_LIST_DATA = "/rest/circle/topic.do?method=getTopicList";

	// 获取社区话题详情
	public static final String GET_TOPIC_DETAIL = "/rest/circle/topic.do?method=getTopicDetail";

	// 获取话题点赞列表
	public static final String QUERY_TOPIC_PARISE_LIST = "/rest/circle/topic.do?method=getPraiseList";

	// 获取话题评论列表
	public static final String QUERY_TOPIC_DISCUSS_LIST = "/rest/circle/topic.do?method=getDiscussList";

	// 检查收藏话题是否已经收藏
	public static final String CHECK_TOPIC_IS_FAVORITE = "/rest/business/circle/topic.do?method=isFavourTopic";

	// 收藏话题
	public static final String TO_FAVORITE_TOPIC = "/rest/business/userFavour.do?method=favourTopic";

	// 取消收藏话题
	public static final String TO_CANCEL_FAVORITE_TOPIC = "/rest/business/userFavour.do?method=removeTopicFavour";

	// 检查点赞情况
	public static final String CHECK_TOPIC_IS_PRAISE = "/rest/business/circle/topic.do?method=getPraiseState";

	// 评论话题
	public static final String TOPIC_TO_DISCUSS = "/rest/business/circle/topic.do?method=createDiscuss";
	
	// 给话题点赞
	public static final String TO_PARISE_TOPIC = "/rest/business/circle/topic.do?method=createPraise";

	// 查询用户关注的社区列表
	public static final String QUERY_CIRCLE_FAVOURITE_LIST = "/rest/business/circle/forum.do?method=queryFavourForums";

	// 查询圈子帖子列表
	public static final String QUERY_CIRCLE_MESSAGE_LIST = "/rest/circle/forum.do?method=queryPosts";

	// 查询圈子详情信息
	public static final String QUERY_CIRCLE_MESSAGE_INFO = "/rest/business/circle/forum.do?method=getForumInfo";

	// 关注圈子
	public static final String TO_FAVORITE_CIRCLE = "/rest/business/userFavour.do?method=favourForum";

	// 取消关注圈子
	public static final String TO_CANCEL_FAVORITE_CIRCLE = "/rest/business/userFavour.do?method=removeForumFavour";

	// 查询圈子中其他用户最新发表的话题列表
	public static final String QUERY_CIRCLE_OTHER_TOPIC_LIST = "/rest/circle/forum.do?method=queryUserPosts";

	// 查询我发表的帖子列表
	public static final String QUERY_CIRCLE_MINE_TOPIC_LIST = "/rest/business/circle/forum.do?method=queryMyPosts";

	// 查询圈子中有未读消息的帖子列表
	public static final String QUERY_UNREAD_TOPIC_LIST = "/rest/business/circle/forum.do?method=queryUnreadMsgPosts";

	// 查询有未读消息的圈子列表
	public static final String QUERY_UNREAD_CIRCLE_LIST = "/rest/business/circle/forum.do?method=queryForumsWithUnreadMsg";

	/**
	 * This forum path sits under the /rest/business/ prefix, like CIRCLE_TO_DISCUSS,
	 * CIRCLR_TO_PARISE and CLEAR_UNREAD_CIRCLE_LIST below. The two list queries between them use
	 * /rest/circle/ instead.
	 */
	public static final String CIRCLE_TOPIC_CREATE = "/rest/business/circle/forum.do?method=createPost";

	/**
	 * This praise list for forum posts uses the forum.do endpoint with queryPraiseList. It is a
	 * different path from QUERY_TOPIC_PARISE_LIST, which calls topic.do getPraiseList, so the two
	 * keep separate urlMap entries.
	 */
	public static final String CIRCLE_PRAISE_LIST = "/rest/circle/forum.do?method=queryPraiseList";

	/**
	 * This discuss list for forum posts uses forum.do with queryDiscussList. It is distinct from
	 * QUERY_TOPIC_DISCUSS_LIST on topic.do, so each string maps back to its own constant name in
	 * urlMap.
	 */
	public static final String CIRCLE_DISCUSS_LIST = "/rest/circle/forum.do?method=queryDiscussList";

	/**
	 * This path sends a discussion entry through the forum endpoint under /rest/business/. It is a
	 * separate path from TOPIC_TO_DISCUSS, which calls createDiscuss on topic.do.
	 */
	public static final String CIRCLE_TO_DISCUSS = "/rest/business/circle/forum.do?method=sendDiscuss";

	/**
	 * The constant name CIRCLR_TO_PARISE is spelled exactly as declared. Callers and any urlMap
	 * lookups must use this spelling, because urlMap stores field names verbatim.
	 */
	public static final String CIRCLR_TO_PARISE = "/rest/business/circle/forum.do?method=sendPraise";

	/**
	 * This is the last forum path in the class. Like the other forum writes above, it lives under
	 * /rest/business/circle/forum.do and selects its action with the method parameter.
	 */
	public static final String CLEAR_UNREAD_CIRCLE_LIST = "/rest/business/circle/forum.do?method=clearUnreadMsgCount";

	/******************* 使用优惠码 ( 搞活动) *********************/
	// 获取可用优惠码列表
	public static final String QUERY_AVAILABLE_COUPON = "/rest/business/coupon/coupon.do?method=queryAvailableCoupon";

	// 获取用户的优惠券列表
	public static final String GET_CARD_LIST = "/rest/business/coupon/coupon.do?method=queryCouoponList";

	// 使用积分兑换优惠码
	public static final String COUPON_EXCHANGE = "/rest/business/coupon/couponExchange.do?method=exchangeCode";

	/******************* 支付 *********************/
	// 支付宝支付
	public static final String ALI_PAY = "/rest/business/order/payment.do?method=alipay";

	// 微信支付
	public static final String WX_PAY = "/rest/business/order/payment.do?method=wxPay";

	// 接口地址 -> 常量名
	public static HashMap<String, String> urlMap = new HashMap<String, String>();
	static {
		// getDeclaredFields returns every field declared in this class, whatever its access. That
		// includes urlMap itself, which the type test below filters out because it is a HashMap,
		// not a String.
		Field[] fields = UrlConstants.class.getDeclaredFields();
		// This block runs after urlMap's own initializer, since that field is declared first. The
		// static String constants are compile-time constants, so their values are readable when
		// the loop reaches them.
		for (int i = 0; i < fields.length; i++) {
			// A field is mapped only if it is typed String, public and static. That is exactly the
			// set of path constants above; private or instance fields, if added, would be skipped.
			if (fields[i].getType() == String.class && Modifier.isPublic(fields[i].getModifiers()) && Modifier.isStatic(fields[i].getModifiers())) {
				try {
					// get(null) reads the field's value without an instance, which works because
					// the modifier test above has already admitted only static fields.
					String fieldValue = (String) fields[i].get(null);
					// The key is the path and the value is the name, so a lookup goes from the
					// path string to a constant name such as "LOGIN_URL".
					String fieldName = fields[i].getName();
					// Keys are unique. Two constants with the same path, such as CANCEL_ORDER and
					// CLOSE_ORDER, both ".../order.do?method=closeOrder", leave a single entry
					// whose name is the one put last. Which one that is depends on
					// getDeclaredFields order, which the Java specification does not fix.
					urlMap.put(fieldValue, fieldName);
				} catch (IllegalArgumentException e) {
					// Either reflection error is only printed. The loop then continues with the
					// next field, so one failing field leaves it out of urlMap without stopping
					// the class from loading.
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 取得服务器端静态文件资源路径
	 * 
	 * @param resourceId
	 * @return url
	 */
	public static String getResourceUrl(String resourceId) {
		// 取得应用服务地址
		String url = null;
		// TextUtils.isEmpty treats both null and "" as empty, so those ids skip the first two
		// branches and fall through to the server path. The "http" test also admits "https"
		// addresses, which are returned unchanged.
		if (!TextUtils.isEmpty(resourceId) && resourceId.startsWith("http")) {
			url = resourceId;
		} else if (!TextUtils.isEmpty(resourceId) && resourceId.startsWith("demo:")) {
			url = "assets://demo_pics/" + resourceId.substring(5);
		} else {
			// The server base is read on every call rather than cached, so a change to GlobalVars'
			// app server URL takes effect on the next call.
			String appServerUrl = GlobalVars.getAppServerUrl();
			// Any remaining id is appended as a query parameter, for example
			// "<server>/resource/client.do?method=read&resourceId=42". A null id becomes the text
			// "null" and an empty id leaves the parameter empty.
			url = appServerUrl + UrlConstants.READ_RESOURCE_STREAM + "&resourceId=" + resourceId;
		}
		// Each branch assigns url, so the result is never null, even when resourceId is null.
		return url;
	}

	/**
	 * 取得服务器端静态文件资源缩略图路径
	 * 
	 * @param resourceId
	 * @return
	 */
	public static String getImageThumbUrl(String resourceId) {
		// 取得应用服务地址
		if (!TextUtils.isEmpty(resourceId) && resourceId.startsWith("demo:")) {
			resourceId = "assets://demo_pics/" + resourceId.substring(5);
		} else if (TextUtils.isEmpty(resourceId) || !resourceId.startsWith("http")) {
			// Ids not starting with "http" go to READ_IMAGE_THUMB_STREAM, e.g.
			// "<server>/resource/client.do?method=readImageThumb&resourceId=42". An empty id
			// yields an empty resourceId parameter, a null id the text "null". Testing "demo:"
			// before "http" gives the same result as the reverse order, since no id starts with both.
			resourceId = GlobalVars.getAppServerUrl() + UrlConstants.READ_IMAGE_THUMB_STREAM + "&resourceId=" + resourceId;
		}
		// Ids starting with "http" reach this line unchanged, so for a full address the thumbnail
		// URL equals the resource URL, just as in getResourceUrl.
		return resourceId;
	}

}
