/*
 * Tree of plain holders for the older video list: PlayListBean wraps one DataBean, which branches
 * into keyOverview entries, modules and top-level topics. Modules nest down to knowledge points,
 * whose videos and question modes nest again into topics and videos, while top-level topics hold
 * titles. Every leaf carries a name and a url, and the field initialisers are the only logic. Each
 * list starts as an empty ArrayList, but the setters store whatever they are given, so a list set
 * to null stays null.
 */
package com.soldador.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The older lesson-node video list (the reply's "body" renamed to "data" before parsing): key
 * points played from their own list, then modules whose knowledge points each become a playlist
 * group (their videos, then each question mode's videos and topics), then topics whose titles are
 * the children. url is the vid to play. Lists default to empty, so missing keys give no entries.
 */
public class PlayListBean {
    /**
     * Has no initialiser, unlike the lists inside it: getData returns null until setData runs, so
     * callers must check it before reaching the lists.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Each instance creates its own new ArrayList, so instances never share a list; the
         * getters hand out that list itself, so adding to it changes this bean.
         */
        private List<KeyOverviewBean> keyOverview = new ArrayList<>();
        private List<ModuleBean> module = new ArrayList<>();
        private List<TopicBeanX> topic = new ArrayList<>();

        public List<KeyOverviewBean> getKeyOverview() {
            return keyOverview;
        }

        public void setKeyOverview(List<KeyOverviewBean> keyOverview) {
            this.keyOverview = keyOverview;
        }

        public List<ModuleBean> getModule() {
            return module;
        }

        public void setModule(List<ModuleBean> module) {
            this.module = module;
        }

        public List<TopicBeanX> getTopic() {
            return topic;
        }

        public void setTopic(List<TopicBeanX> topic) {
            this.topic = topic;
        }

        /**
         * A key point entry is flat: a name and a url, with no id and no children.
         */
        public static class KeyOverviewBean {
            private String name;
            private String url;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

        }

        /**
         * A module holds nothing but its knowledge points; it has no name or id.
         */
        public static class ModuleBean {
            private List<KnowledgePointBean> knowledgePoint = new ArrayList<>();

            public List<KnowledgePointBean> getKnowledgePoint() {
                return knowledgePoint;
            }

            public void setKnowledgePoint(List<KnowledgePointBean> knowledgePoint) {
                this.knowledgePoint = knowledgePoint;
            }

            /**
             * The only nested type here with both an id and two child lists; id and name stay null
             * until set, while video and questionMode start empty.
             */
            public static class KnowledgePointBean {
                private String id;
                private String name;
                private List<VideoBeanX> video = new ArrayList<>();
                /**
                 * questionMode starts empty like video, so looping over a knowledge point without
                 * question modes runs zero times instead of failing.
                 */
                private List<QuestionModeBean> questionMode = new ArrayList<>();

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public List<VideoBeanX> getVideo() {
                    return video;
                }

                public void setVideo(List<VideoBeanX> video) {
                    this.video = video;
                }

                public List<QuestionModeBean> getQuestionMode() {
                    return questionMode;
                }

                public void setQuestionMode(List<QuestionModeBean> questionMode) {
                    this.questionMode = questionMode;
                }

                /**
                 * Has the same two fields as QuestionModeBean.VideoBean and KeyOverviewBean but is
                 * a distinct type, so moving an entry between lists means copying name and url
                 * into a new object.
                 */
                public static class VideoBeanX {
                    private String name;
                    private String url;

                    public String getName() {
                        return name;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }

                    public String getUrl() {
                        return url;
                    }

                    public void setUrl(String url) {
                        this.url = url;
                    }

                }

                /**
                 * A question mode has no name or id of its own; it only groups topics and videos.
                 */
                public static class QuestionModeBean {
                    private List<TopicBean> topic = new ArrayList<>();
                    /**
                     * video sits beside topic in each question mode, and both lists start empty
                     * independently of each other.
                     */
                    private List<VideoBean> video = new ArrayList<>();

                    public List<TopicBean> getTopic() {
                        return topic;
                    }

                    public void setTopic(List<TopicBean> topic) {
                        this.topic = topic;
                    }

                    public List<VideoBean> getVideo() {
                        return video;
                    }

                    public void setVideo(List<VideoBean> video) {
                        this.video = video;
                    }

                    /**
                     * Unlike TitleBean, a topic here also carries an id.
                     */
                    public static class TopicBean {
                        private String id;
                        private String name;
                        private String url;

                        public String getId() {
                            return id;
                        }

                        public void setId(String id) {
                            this.id = id;
                        }

                        public String getName() {
                            return name;
                        }

                        public void setName(String name) {
                            this.name = name;
                        }

                        public String getUrl() {
                            return url;
                        }

                        public void setUrl(String url) {
                            this.url = url;
                        }

                    }

                    /**
                     * Same shape as VideoBeanX, but kept as a separate type inside
                     * QuestionModeBean.
                     */
                    public static class VideoBean {
                        private String name;
                        private String url;

                        public String getName() {
                            return name;
                        }

                        public void setName(String name) {
                            this.name = name;
                        }

                        public String getUrl() {
                            return url;
                        }

                        public void setUrl(String url) {
                            this.url = url;
                        }

                    }
                }
            }
        }

        /**
         * Separate from QuestionModeBean.TopicBean: it has a name and a list of titles instead of
         * an id and a url, so it carries nothing to play itself.
         */
        public static class TopicBeanX {
            private String name;
            /**
             * Starts empty, and setTitle replaces the whole list rather than adding to it.
             */
            private List<TitleBean> title = new ArrayList<>();

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public List<TitleBean> getTitle() {
                return title;
            }

            public void setTitle(List<TitleBean> title) {
                this.title = title;
            }

            /**
             * Leaf of the top-level topic branch, holding only a name and a url, both null until
             * set.
             */
            public static class TitleBean {
                private String name;
                private String url;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

            }
        }
    }
}
