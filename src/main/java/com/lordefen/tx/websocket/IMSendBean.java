/*
 * Builds the outgoing frame as nested beans in the shape the class comment gives, with ToBean
 * carrying only an id. No level creates its children, so data, mine and to stay null until a
 * caller builds and sets each one. Every nested class is static and has only accessors.
 */
package com.lordefen.tx.websocket;

// 长连接发送的消息体 {msg_id, data:{mine, to}}
public class IMSendBean {
    private String msg_id;
    private DataBean data;

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static, so it can be made with new IMSendBean.DataBean(), or by reflection, without an
     * enclosing instance.
     */
    public static class DataBean {
        private MineBean mine;
        private ToBean to;

        public MineBean getMine() {
            return mine;
        }

        public void setMine(MineBean mine) {
            this.mine = mine;
        }

        public ToBean getTo() {
            return to;
        }

        public void setTo(ToBean to) {
            this.to = to;
        }

        /**
         * content is a String, so anything that is not text has to be turned into a String before
         * it is set; all int fields read 0 until set.
         */
        public static class MineBean {
            private String id;
            private String username;
            private String content;
            private int content_type;
            private String content_ext;
            private String content_video_fic;
            private String content_video_fic_ext;
            /**
             * float, so fractional values are kept.
             */
            private float lim_second;
            private int fs_type;
            private int send;
            private int heart;
            private int login;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public int getContent_type() {
                return content_type;
            }

            public void setContent_type(int content_type) {
                this.content_type = content_type;
            }

            public String getContent_ext() {
                return content_ext;
            }

            public void setContent_ext(String content_ext) {
                this.content_ext = content_ext;
            }

            public String getContent_video_fic() {
                return content_video_fic;
            }

            public void setContent_video_fic(String content_video_fic) {
                this.content_video_fic = content_video_fic;
            }

            public String getContent_video_fic_ext() {
                return content_video_fic_ext;
            }

            public void setContent_video_fic_ext(String content_video_fic_ext) {
                this.content_video_fic_ext = content_video_fic_ext;
            }

            public float getLim_second() {
                return lim_second;
            }

            public void setLim_second(float lim_second) {
                this.lim_second = lim_second;
            }

            public int getFs_type() {
                return fs_type;
            }

            public void setFs_type(int fs_type) {
                this.fs_type = fs_type;
            }

            public int getSend() {
                return send;
            }

            public void setSend(int send) {
                this.send = send;
            }

            public int getHeart() {
                return heart;
            }

            public void setHeart(int heart) {
                this.heart = heart;
            }

            public int getLogin() {
                return login;
            }

            public void setLogin(int login) {
                this.login = login;
            }
        }

        /**
         * Carries a single String id and nothing else.
         */
        public static class ToBean {
            private String id;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }
        }
    }
}
