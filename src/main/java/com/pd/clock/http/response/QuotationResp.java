package com.pd.clock.http.response;

import java.io.Serializable;
import java.util.List;

/**
 * Gson fills this class by field name from {"code", "msg", "data": {"list": [{"id", "content"}]}}.
 * It is Serializable, nested beans too, because ClockMainVM caches it with CacheDiskUtils.
 */
public class QuotationResp implements Serializable {

    private int code;
    private String msg;
    private DataBean data;

    public static class DataBean implements Serializable {
        private List<ListBean> list;

        public static class ListBean implements Serializable {
            private int id;
            private String content;
        }
    }
}
