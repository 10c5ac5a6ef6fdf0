/*
 * Declares the JAX-RS resource at /class: three POST endpoints that read form fields, produce JSON
 * and carry the @Encrypt marker. Every call takes a teacherId, and the detail call also takes a
 * classId. Results come wrapped in ResultData, except the list, which uses ResultDataList.
 */
package com.soldador.service;

import com.soldador.model.ClassInfo;
import com.soldador.util.encrypt.Encrypt;
import com.soldador.util.model.ResultData;
import com.soldador.util.model.ResultDataList;

import java.util.Map;

import javax.ws.rs.FormParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

@Path("/class")
public interface ClassService {

    @POST
    @Path("/queryClassCount")
    @Produces({ MediaType.APPLICATION_JSON })
    @Encrypt
    public ResultData<Map<String,Integer>> queryClassCount(@FormParam("teacherId") Integer teacherId);

    @POST
    @Path("/queryClassList")
    @Produces({ MediaType.APPLICATION_JSON })
    @Encrypt
    ResultDataList<ClassInfo> queryClassList(@FormParam("teacherId") Integer teacherId);

    @POST
    @Path("/getClassDetail")
    @Produces({ MediaType.APPLICATION_JSON })
    @Encrypt
    ResultData<ClassInfo> getClassDetail(@FormParam("teacherId") Integer teacherId,
                                         @FormParam("classId") Integer classId);
}
