/*
 * These constants are package-private, so only com.xy.praise classes can read them;
 * XyPraise.getLinkUrl sends its signed GET to channelUrl.
 */
package com.xy.praise;

/**
 * The praise server's endpoints, on the SDK's server host.
 */
final class ApiUrls {
    static final String isSubmitUrl = "https://www.gamehub.example/xyapi/praise/isSubmit";
    static final String channelUrl = "https://www.gamehub.example/xyapi/praise/channelUrl";
    static final String uploadUrl = "https://www.gamehub.example/xyapi/praise/upload";
    static final String giftUrl = "https://www.gamehub.example/xyapi/praise/getGift";
}
