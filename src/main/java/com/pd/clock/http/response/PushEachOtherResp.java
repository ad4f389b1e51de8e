package com.pd.clock.http.response;

import java.util.List;

/**
 * Gson fills this class by field name from {"code", "msg", "data": {"list": [{"title", "url"}]}}.
 */
public class PushEachOtherResp {

    private int code;
    private String msg;
    private DataBean data;

    public static class DataBean {
        private List<ListBean> list;

        public static class ListBean {
            private String title;
            private String url;
        }
    }
}
