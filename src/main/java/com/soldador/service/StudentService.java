/*
 * Declares the JAX-RS resource at /student with two @Encrypt POST endpoints that produce JSON. One
 * lists students filtered by teacherId and classId form fields, and the other returns one
 * student's detail by teacherId and studentId.
 */
package com.soldador.service;

import com.soldador.model.StudentInfo;
import com.soldador.util.encrypt.Encrypt;
import com.soldador.util.model.ResultData;
import com.soldador.util.model.ResultDataList;

import javax.ws.rs.FormParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

@Path("/student")
public interface StudentService {

    @POST
    @Path("/queryStudentList")
    @Produces({ MediaType.APPLICATION_JSON })
    @Encrypt
    ResultDataList<StudentInfo> queryStudentList(@FormParam("teacherId") Integer teacherId,
                                                 @FormParam("classId") Integer classId);

    /**
     * Returns a single StudentInfo in ResultData, while the list endpoint wraps its items in
     * ResultDataList.
     */
    @POST
    @Path("/getStudentDetail")
    @Produces({ MediaType.APPLICATION_JSON })
    @Encrypt
    ResultData<StudentInfo> getStudentDetail(@FormParam("teacherId") Integer teacherId,
                                             @FormParam("studentId") Integer studentId);
}
