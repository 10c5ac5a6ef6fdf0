package com.soldador.view.voice.bean.databean;

import com.soldador.bean.correcthomework.Student;

import java.util.List;

/**
 * Body of englishHomework/getAnswerResultByRank: the students of one score band for a question.
 * studentList is null when the server leaves it out.
 */
public class EnglishHomeworkStudentListBean {
    private List<Student> studentList;

    public List<Student> getStudentList() {
        return studentList;
    }

    public void setStudentList(List<Student> studentList) {
        this.studentList = studentList;
    }
}
