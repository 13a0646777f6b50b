// Stand-in for the channel game SDK (plain, no network).
package cn.gundam.sdk.shell.open;

/** The game's init parameters. */
public class ParamInfo {
    private int gameId;
    private UCOrientation orientation;

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setOrientation(UCOrientation orientation) {
        this.orientation = orientation;
    }
}
