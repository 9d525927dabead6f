package com.lordefen.tx.bean;

public class CallBackBean {
    private String apiname;
    private ResultBean result;

    public String getApiname() {
        return apiname;
    }

    public void setApiname(String apiname) {
        this.apiname = apiname;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /** The answer to one apiname: {code, msg, data}, like the whole answer. */
    public static class ResultBean extends BaseBean {
    }
}
