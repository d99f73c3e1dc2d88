package unnamed;

/**
 * STAND-IN for the SMS billing service's settings (the service is not rebuilt): the channel,
 * product, fee and operator codes, the count of messages, the price of one and extra text,
 * as BillingLoader reads them from stubs/billing.properties. No fee code means free mode.
 */
public final class BillingConfig
{
    private String channelCode;
    private String productCode;
    private String feeCode;
    private String operatorCode;
    private int totalCount;
    private int unitPrice;
    private String extraInfo;

    BillingConfig(final String channelCode, final String productCode, final String feeCode, final String operatorCode, final int totalCount, final int unitPrice, final String extraInfo) {
        this.channelCode = channelCode;
        this.productCode = productCode;
        this.feeCode = feeCode;
        this.operatorCode = operatorCode;
        this.totalCount = totalCount;
        this.unitPrice = unitPrice;
        this.extraInfo = extraInfo;
    }

    public final String getChannelCode() {
        return this.channelCode;
    }

    public final String getProductCode() {
        return this.productCode;
    }

    // Null in free mode.
    public final String getFeeCode() {
        return this.feeCode;
    }

    public final String getOperatorCode() {
        return this.operatorCode;
    }

    public final int getTotalCount() {
        return this.totalCount;
    }

    public final int getUnitPrice() {
        return this.unitPrice;
    }

    public final String getExtraInfo() {
        return this.extraInfo;
    }
}
