/*
 * Plain mutable holder; XyPraise reads uid, gameId and fgameId for the status check, and subImage
 * keeps the whole object on PraiseHelper.
 */
package com.xy.praise;

/**
 * The player and role that a screenshot or a gift request is made for.
 */
public class SubInfo {
    public String uid;
    public String token;
    public String userName;
    public String gameId;
    public String fgameId;
    public String channel;
    public String sid;
    public String sName;
    public String roleId;
    public String roleName;
}
