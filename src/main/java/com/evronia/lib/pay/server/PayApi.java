/*
 * Holds the server base address and the relative paths of the trade endpoints; callers build each
 * request URL by joining apiHost with one path. The fields are public, static and not final, so
 * reassigning apiHost changes the host of every URL built afterwards.
 */
package com.evronia.lib.pay.server;

public class PayApi {
    public static String apiHost = "https://api.audioapp.example";
    public static String addOrderPath = "/yystory/trade/addOrder";
    public static String addWxpayOrderPath = "/yystory/trade/addWxpayOrder";
    public static String addAlipayOrderPath = "/yystory/trade/addAlipayOrder";
    public static String orderInfoPath = "/yystory/trade/orderInfo";
    public static String coinPayPath = "/yystory/trade/coinPay";
    public static String wapPayUrlPath = "/yystory/trade/wapPayUrl";
    public static String addVivoOrderPath = "/yystory/trade/addVivoOrder";
    public static String addHwOrderPath = "/yystory/trade/addHwOrder";
}
