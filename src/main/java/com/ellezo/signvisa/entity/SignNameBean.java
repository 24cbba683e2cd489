package com.ellezo.signvisa.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 签约列表（J030 contractTasks）的一组：组名（如合同批次）及其下各签约人的任务。
 */
public class SignNameBean implements Serializable {

    private String name;
    private List<TaskList> taskList;

    public String getName() {
        return name;
    }

    public List<TaskList> getTaskList() {
        return taskList;
    }

    /**
     * 一个签约人的任务。status："1" 已签约，"3" 验证通过，其余待签约；userType "0" 为主借人。
     */
    public static class TaskList implements Serializable {

        private String id;
        private String status;
        private String name;
        private String idCard;
        private String mobile;
        private String bankCardNo;
        private String userId;
        private String userType;
        private int userCode;
        private String authId;
        private String econtractBatchno;
        private String bodyAuthStatus;

        public String getId() {
            return id;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getName() {
            return name;
        }

        public String getIdCard() {
            return idCard;
        }

        public String getMobile() {
            return mobile;
        }

        public String getBankCardNo() {
            return bankCardNo;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserType() {
            return userType;
        }

        public int getUserCode() {
            return userCode;
        }

        public String getAuthId() {
            return authId;
        }

        public String getEcontractBatchno() {
            return econtractBatchno;
        }

        public String getBodyAuthStatus() {
            return bodyAuthStatus;
        }
    }
}
