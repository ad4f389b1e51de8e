package com.pd.clock.http.response;

import java.util.List;

/**
 * Gson fills this class by field name from
 * {"code", "msg", "data": {"list": [{"typename", "list": [{"img", "gFlag"}]}]}}: skin categories,
 * each with its images.
 */
public class SkinListNewResp {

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
            private String typename;
            private List<ListBean1> list;

            public String getTypename() {
                return typename;
            }

            public List<ListBean1> getList() {
                return list;
            }

            public static class ListBean1 {
                /**
                 * Image url.
                 */
                private String img;
                /**
                 * 1 shows the badge on the image; any other value hides it.
                 */
                private int gFlag;

                public String getImg() {
                    return img;
                }

                public int getGFlag() {
                    return gFlag;
                }
            }
        }
    }
}
