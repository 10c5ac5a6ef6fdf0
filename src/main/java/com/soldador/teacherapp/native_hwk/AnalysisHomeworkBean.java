/*
 * Serializable data holder that pairs a student name with a list of HomeworkTab entries, each of
 * which carries string fields for an index, a topic status, a homework status and two raw strings.
 */
package com.soldador.teacherapp.native_hwk;

import java.io.Serializable;
import java.util.ArrayList;

public class AnalysisHomeworkBean implements Serializable {

    /**
     * Null until setList is called; getList returns this same list reference, so a caller that
     * changes it changes the bean.
     */
    private ArrayList<HomeworkTab> list;
    private String studentName;

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public ArrayList<HomeworkTab> getList() {
        return list;
    }

    public void setList(ArrayList<HomeworkTab> list) {
        this.list = list;
    }

    /**
     * HomeworkTab is a non-static inner class. Each instance therefore keeps a reference to its
     * enclosing AnalysisHomeworkBean, is created through an outer instance (outer.new
     * HomeworkTab()), and serializing a tab also serializes that outer bean.
     */
    public class HomeworkTab implements Serializable {
        private String index;
        private String topicStatus;
        private String rawString;
        private String homeWorkStatus;
        private String rawStringClass;

        public String getIndex() {
            return index;
        }

        public void setIndex(String index) {
            this.index = index;
        }

        public String getTopicStatus() {
            return topicStatus;
        }

        public void setTopicStatus(String topicStatus) {
            this.topicStatus = topicStatus;
        }

        public String getRawString() {
            return rawString;
        }

        public void setRawString(String rawString) {
            this.rawString = rawString;
        }

        public String getHomeWorkStatus() {
            return homeWorkStatus;
        }

        public void setHomeWorkStatus(String homeWorkStatus) {
            this.homeWorkStatus = homeWorkStatus;
        }

        public String getRawStringClass() {
            return rawStringClass;
        }

        public void setRawStringClass(String rawStringClass) {
            this.rawStringClass = rawStringClass;
        }
    }
}
