/*
 * Retrofit interface for the online-class attendance endpoints: fetching class task and student
 * lists, saving attendance as a JSON body, sending attendance messages for a lesson and class, and
 * reading the full history. Each call is a suspend function returning a TeacherResponse wrapper.
 */
package com.soldador.teacherapp.network

import com.soldador.baselib.demo.response.TeacherResponse
import com.soldador.teacherapp.network.bean.AttendanceAllHistoryListBean
import com.soldador.teacherapp.network.bean.AttendanceStudentItemBean
import com.soldador.teacherapp.network.bean.AttendanceTaskListBean

import java.util.ArrayList

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Paths start with a slash, so Retrofit resolves them from the host root and drops any path
 * segment in the base URL; sendAttendanceAllMessage appends lessonId and classId as query
 * parameters.
 */
interface TeacherApiService {


    /**
     * 在线上课-班级任务列表
     */
    @GET("/api/studentAttendance/classList")
    suspend fun requestStudentAttendanceTaskList(): TeacherResponse<ArrayList<AttendanceTaskListBean>>

    /**
     * 在线上课-班级所有学生列表
     */
    @GET("/api/studentAttendance/studentList")
    suspend fun requestStudentAttendanceStudentList(): TeacherResponse<ArrayList<AttendanceStudentItemBean>>

    /**
     * 在线上课-考勤
     */
    @Headers("Content-Type:application/json")
    @POST("/api/studentAttendance/saveOrUpdate")
    suspend fun saveAttendanceStudentList(@Body requestBody: RequestBody): TeacherResponse<String>

    /**
     * 发送考勤消息
     */
    @GET("/api/studentAttendance/sandMessage")
    suspend fun sendAttendanceAllMessage(@Query("lessonId") lessonId: String,@Query("classId") classId: String): TeacherResponse<String>

    /**
     * 全部班级，全部上课的历史
     */
    @GET("/api/studentAttendance/allRecord")
    suspend fun getAllHistoryList(): TeacherResponse<ArrayList<AttendanceAllHistoryListBean>>
}
