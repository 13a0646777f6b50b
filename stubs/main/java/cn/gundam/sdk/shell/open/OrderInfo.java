// Stand-in for the channel game SDK (plain, no network).
package cn.gundam.sdk.shell.open;

/** The order a pay event reports. */
public class OrderInfo {
    private final String amount;
    private final String cpOrderId;

    public OrderInfo(String amount, String cpOrderId) {
        this.amount = amount;
        this.cpOrderId = cpOrderId;
    }

    public String getAmount() {
        return amount;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }
}
