/*
 * Holds the service identifiers, each written as a service name, a method and its argument name,
 * and builds request parameter maps around some of them. Each builder starts from a fresh empty
 * map, puts the caller's map under a key, and sets "service" to the matching identifier. Most
 * builders nest the caller's map one level deeper, under the argument name inside the identifier's
 * parentheses. No map is shared between calls, so one result can be changed without touching
 * another. The key "service" is the same one RequestInterceptor reads from a request body's raw
 * query to fill its X-SL-Service header.
 */
package com.albebex.framewrok.http;

import java.util.HashMap;

/**
 * 所有的关于service定义模块;
 */
public class ServiceUriStores {
    /**启动公共数据*/
    public final static String URI_BASE_DATA = "configService.provisioning(query)";
    /**非房间兑换数据*/
    public final static String URI_NON_ROOM = "redeemPointsService.getNonRoomRewards()";
    /**房间兑换数据*/
    public final static String URI_VOUCHER_SEARCH = "redeemPointsService.voucherSearch(voucherSearchQuery)";
    /**快速退房*/
    public final static String URI_FAST_OUT = "checkOutService.fastCheckOut(param)";
    /**会员卡*/
    public final static String URI_GC_CARD = "gcService.gcCardImage()";
    /**退出登录*/
    public final static String URI_LOGIN_EXIT = "gcService.logoutUser()";
    /**个人中心*/
    public final static String URI_ACCOUNT_PAGE = "gcService.fetchGCInfo()";
    /**历史订单详情*/
    public final static String URI_ORDER_DETAIL = "orderService.queryOrderDetail(param)";
    /**酒店搜索建议*/
    private final static String URI_SEARCH_SUGGES = "searchSuggestService.search(keyWord)";
    /**酒店列表或详情*/
    private final static String URI_HOTEL_LISTORDETAIL = "hotelEntryService.searchHotel(hotelEntryQuery)";
    /**酒店详情*/
    private final static String URI_HOTEL_DETAIL = "hotelDetailService.queryHotelDetail(query)";
    /**酒店图片*/
    private final static String URI_HOTEL_GALLERY = "hotelPictureService.queryHotelPictures(query)";

    /**地图周边信息*/
    private final static String URI_MAP_POI = "mapService.fetchPeripheralInfo(poiQuery)";


    /** 所有人会员所有权益标准规则  */
    public final static String URL_FLYER_LIST = "redeemMilesService.queryGcFfpPreferences()";
    /**预订*/
    private final static String URI_BOOKING_PAGE = "hotelOrderService.reservation(reservationQuery)";

    /**查询所有飞行常旅客*/
    public final static String URL_FLYERLIST_LIST = "redeemMilesService.search(searchFfpQuery)";

    /**查询所有飞行常客会员所有权益及兑换规则*/
    public final static String URL_QUERY_GCFFPPREFERENCES = "redeemMilesService.queryGcFfpPreferences()";

    /**里程换算*/
    public final static String URL_SEARCH_FFPQUERY = "redeemMilesService.conversionMiles(searchFfpQuery)";

    /**新增会员飞行常旅客*/
    public final static String URL_EDITORADD_FLYER = "redeemMilesService.operationGcFfpInfo(operationGcFfpQuery)";

    /**智能下单获取验证码*/
    public final static String URL_LOGIN_CAPTCHACOLLECT = "mobileDataCollectService.captchaNotAccess(captchaCollect)";

    /**智能兑换 发送 Email*/
    public final static String URL_MILES_SEND_EMAIL = "redeemMilesService.sendOtherEmail(redeemMilesQuery)";

    /**验证码拉取*/
    public final static String URL_LOGIN_VERIFYCODE = "loginService.createLoginVerifyCode(loginVerifyCodeQuery)";

    /**查询消息详情*/
    public final static String URL_MESSAGE_DETAIL = "appPushMessageOpenService.pullMessage(appPushMessageQuery)";

    /**设置相关*/

    /**获取联系偏好*/
    public final static String URL_SETTING_LIKE = "gcService.fetchGCContactPreference()";

    /**设置联系属性*/
    public final static String URL_SETTING_LIKE_UPDATE = "gcService.updateGCContactPreferences(updateGCInfoQuery)";

    /**Email 找回密码 验证码*/
    public final static String URL_EMAIL_LOGIN_PASSWORD = "gcService.validatePasswordForPoints(ValidatePasswordQuery validatePasswordQuery)";

    /**Email 修改*/
    public final static String URL_EMAIL_LOGIN_MODIFY = "gcService.modifyLoginEmailResponse(query)";

    /**兑换智能下单*/
    public final static String URL_REDEEM_MILES = "redeemMilesService.redeemMiles(redeemMilesQuery)";

    /**房间升级兑换*/
    public final static String URL_ROOMUPGRADE_REDEEM = "hotelOrderService.modifyReservation(modifyReservationQuery)";

    /**银行活动*/
    public final static String URL_BANK_PROMOTION = "promotionService.queryPromotions(PromotionRequest request)";

    /**
     * Unlike the other builders, puts the keyword map straight under "query" with no inner map,
     * giving {query: keyWord, service: "searchSuggestService.search(keyWord)"}.
     */
    public static HashMap<String, Object> getSearchSuggestServiceImpl(HashMap<String, Object> keyWord) {
        HashMap<String, Object> searchSuggestParams = getDefaultParams();
        // A null keyWord is stored as a null value, since HashMap accepts null values.
        searchSuggestParams.put("query", keyWord);
        searchSuggestParams.put("service", URI_SEARCH_SUGGES);
        return searchSuggestParams;
    }

    /**
     * Nests twice: the caller's map goes under "hotelEntryQuery" in an inner map, and that map
     * goes under "query", giving {query: {hotelEntryQuery: hotelListParams}, service:
     * URI_HOTEL_LISTORDETAIL}.
     */
    public static HashMap<String, Object> getHotellistOrDetail(HashMap<String, Object> hotelListParams) {
        HashMap<String, Object> params = getDefaultParams();
        HashMap<String, Object> params_query = getDefaultParams();
        params_query.put("hotelEntryQuery", hotelListParams);
        params.put("query", params_query);
        params.put("service", URI_HOTEL_LISTORDETAIL);
        return params;
    }

    /**
     * The inner key is "query" because the identifier's argument is named query, giving {query:
     * {query: detail}, service: "hotelDetailService.queryHotelDetail(query)"}.
     */
    public static HashMap<String, Object> getHotelDetail(HashMap<String, Object> detail) {
        HashMap<String, Object> params = getDefaultParams();
        HashMap<String, Object> query = getDefaultParams();
        query.put("query", detail);
        params.put("query", query);
        params.put("service", URI_HOTEL_DETAIL);
        return params;
    }

    /**
     * Same shape as getHotelDetail but with the gallery identifier: {query: {query: photo},
     * service: URI_HOTEL_GALLERY}.
     */
    public static HashMap<String, Object> getHotelGallery(HashMap<String, Object> photo) {
        HashMap<String, Object> params = getDefaultParams();
        HashMap<String, Object> query = getDefaultParams();
        query.put("query", photo);
        params.put("query", query);
        params.put("service", URI_HOTEL_GALLERY);
        return params;
    }

    /**
     * Wraps the input as {query: {query: input}} and tags it with the provisioning identifier used
     * for startup common data.
     */
    public static HashMap<String, Object> getBaseData(HashMap<String, Object> input) {
        HashMap<String, Object> params = getDefaultParams();
        HashMap<String, Object> query = getDefaultParams();
        query.put("query", input);
        params.put("query", query);
        params.put("service", URI_BASE_DATA);
        return params;
    }

    /**
     * The inner key is "poiQuery", matching the argument name in
     * "mapService.fetchPeripheralInfo(poiQuery)".
     */
    public static HashMap<String, Object> getMapPoi(HashMap<String, Object> poiQuery) {
        HashMap<String, Object> params = getDefaultParams();
        HashMap<String, Object> query = getDefaultParams();
        query.put("poiQuery", poiQuery);
        params.put("query", query);
        params.put("service", URI_MAP_POI);
        return params;

    }

    /**
     * Builds {query: {reservationQuery: reservationQuery}, service: URI_BOOKING_PAGE} for a
     * reservation call.
     */
    public static HashMap<String, Object> getBooking(HashMap<String, Object> reservationQuery) {
        HashMap<String, Object> params = getDefaultParams();
        HashMap<String, Object> query = getDefaultParams();
        query.put("reservationQuery", reservationQuery);
        params.put("query", query);
        params.put("service", URI_BOOKING_PAGE);
        return params;
    }

    /**
     * Returns a new empty HashMap on every call, so the outer and inner maps of a builder, and the
     * results of separate calls, are always distinct objects.
     */
    private static HashMap<String, Object> getDefaultParams() {
        HashMap<String, Object> params = new HashMap<>();
        return params;
    }
}
