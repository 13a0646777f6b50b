// Stand-in for the channel game SDK (plain, no network).
package cn.gundam.sdk.shell.exception;

public class AliNotInitException extends Exception {
}
