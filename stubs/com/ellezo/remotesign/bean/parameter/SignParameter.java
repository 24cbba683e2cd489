// Stand-in for the Ellezo remote-sign SDK's SignParameter (vendor AAR, not served): the members this app calls.
package com.ellezo.remotesign.bean.parameter;

import java.io.Serializable;

public class SignParameter implements Serializable {
    private String orderNo;
    private String bankCode;
    private String assurerNo;
    private String regFrom;
    private String baseEsb;
    private int userType;
    private int businessType;
    private String idCard;
    private String userName;
    private String manifestPack;

    private SignParameter() {
    }

    public static class Builder {
        private final SignParameter p = new SignParameter();

        public Builder setOrderNo(String orderNo) {
            p.orderNo = orderNo;
            return this;
        }

        public Builder setBankCode(String bankCode) {
            p.bankCode = bankCode;
            return this;
        }

        public Builder setAssurerNo(String assurerNo) {
            p.assurerNo = assurerNo;
            return this;
        }

        public Builder setRegFrom(String regFrom) {
            p.regFrom = regFrom;
            return this;
        }

        public Builder setBaseEsb(String baseEsb) {
            p.baseEsb = baseEsb;
            return this;
        }

        public Builder setUserType(int userType) {
            p.userType = userType;
            return this;
        }

        public Builder setBusinessType(int businessType) {
            p.businessType = businessType;
            return this;
        }

        public Builder setIdCard(String idCard) {
            p.idCard = idCard;
            return this;
        }

        public Builder setUserName(String userName) {
            p.userName = userName;
            return this;
        }

        public Builder setManifestPack(String manifestPack) {
            p.manifestPack = manifestPack;
            return this;
        }

        public SignParameter build() {
            return p;
        }
    }
}
