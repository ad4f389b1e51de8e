package com.pd.clock.http.response;

import java.util.List;

/**
 * Gson fills this class by field name from
 * {"code", "msg", "data": {"list": [{"trackId", "title", "customCoverUrl"}]}}.
 */
public class MusicListResp {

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
             * A number in string form; the track's file on the music host is named after it.
             */
            private String trackId;
            private String title;
            /**
             * Cover image url.
             */
            private String customCoverUrl;

            public String getTrackId() {
                return trackId;
            }

            public String getTitle() {
                return title;
            }

            public String getCustomCoverUrl() {
                return customCoverUrl;
            }
        }
    }
}
