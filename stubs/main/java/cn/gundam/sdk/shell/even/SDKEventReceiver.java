// Stand-in for the channel game SDK (plain, no network).
package cn.gundam.sdk.shell.even;

/** Base of event receivers: the SDK calls their @Subscribe methods. */
public abstract class SDKEventReceiver {
}
