// Stand-in for the channel game SDK (plain, no network).
package cn.gundam.sdk.shell.open;

public enum UCOrientation {
    LANDSCAPE, PORTRAIT
}
