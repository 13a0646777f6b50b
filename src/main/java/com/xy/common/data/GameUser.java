/*
 * Plain holder for a player's role and server details that converts them into a Bundle keyed by
 * the Constant KEY_* names.
 */
package com.xy.common.data;

import android.os.Bundle;

public class GameUser {
  public String gameUserId;
  public String serverId;
  public String roleId;
  public String roleName;
  public String serverName;
  public String rank;
  public String balance;
  public String sociaty;
  public String vipRank;
  public String roleCreateTime;
  public String roleRankUpTime;

  /**
   * Delegates to bundleData with the fields in the same order; null fields are stored as null
   * entries.
   */
  public Bundle convertBundle() {
    return bundleData(gameUserId, serverId, roleId, roleName,
        serverName, rank, balance, sociaty, vipRank,roleCreateTime, roleRankUpTime);
  }

  public GameUser(String gameUserId, String serverId, String roleId,
                  String roleName, String serverName, String rank,
                  String balance, String sociaty, String vipRank,
                  String roleCreateTime, String roleRankUpTime) {

    this.gameUserId = gameUserId;
    this.serverId = serverId;
    this.roleId = roleId;
    this.roleName = roleName;
    this.serverName = serverName;
    this.rank = rank;
    this.balance = balance;
    this.sociaty = sociaty;
    this.vipRank = vipRank;
    this.roleCreateTime = roleCreateTime;
    this.roleRankUpTime = roleRankUpTime;
  }

  /**
   * Maps each value to its key: gameUserId goes under KEY_UID ("uid"), serverId under KEY_SID
   * ("sid"), and the rest under keys matching their names. All eleven parameters are Strings, so
   * swapped arguments compile silently and land under the wrong keys; keep the call order matched
   * to this signature.
   */
  public static Bundle bundleData(String gameUserId, String serverId, String roleId,
                                  String roleName, String serverName, String rank,
                                  String balance, String sociaty, String vipRank,
                                  String roleCreateTime, String roleRankUpTime) {
    Bundle bundle = new Bundle();
    bundle.putString(Constant.KEY_UID, gameUserId);
    bundle.putString(Constant.KEY_SID, serverId);
    bundle.putString(Constant.KEY_ROLE_ID, roleId);
    bundle.putString(Constant.KEY_ROLE_NAME, roleName);
    bundle.putString(Constant.KEY_SERVER_NAME, serverName);
    bundle.putString(Constant.KEY_RANK, rank);
    bundle.putString(Constant.KEY_BALANCE, balance);
    bundle.putString(Constant.KEY_SOCIATY, sociaty);
    bundle.putString(Constant.KEY_VIP_RANK, vipRank);
    bundle.putString(Constant.KEY_ROLE_CREATE_TIME, roleCreateTime);
    bundle.putString(Constant.KEY_ROLE_RANK_UP_TIME, roleRankUpTime);
    return bundle;
  }
}
