/*
 * Stand-in for the vendor's billing order (see com.baidu.gamesdk.BDGameSDK): it only keeps what it
 * is given, and shows it in toString.
 */
package com.baidu.platformsdk;

public class PayOrderInfo {

    private String cpUid;
    private String cooperatorOrderSerial;
    private String productName;
    private long totalPriceCent;
    private int ratio;
    private String extInfo;

    public void setCpUid(String cpUid) {
        this.cpUid = cpUid;
    }

    public void setCooperatorOrderSerial(String cooperatorOrderSerial) {
        this.cooperatorOrderSerial = cooperatorOrderSerial;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setTotalPriceCent(long totalPriceCent) {
        this.totalPriceCent = totalPriceCent;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    @Override
    public String toString() {
        return "{cpUid=" + cpUid + ", serial=" + cooperatorOrderSerial + ", productName=" + productName
                + ", cents=" + totalPriceCent + ", ratio=" + ratio + ", extInfo=" + extInfo + "}";
    }
}
