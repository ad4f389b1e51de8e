package com.pd.clock.http.response;

import java.util.List;

/**
 * Gson fills this class by field name from {"code", "msg", "data": {"list": [{"img"}]}}.
 */
public class SkinListResp {

    private int code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            /**
             * Image url.
             */
            private String img;
        }
    }
}
