/*
 * Declares the JAX-RS resource at /system: a GET version check and two POST token-initialisation
 * calls, all producing JSON. Where each parameter is read from differs per method, so clients must
 * send each value where its annotation expects it.
 */
package com.soldador.service;

import com.soldador.model.TeacherAppInfo;
import com.soldador.util.encrypt.Encrypt;
import com.soldador.util.model.ResultData;

import javax.ws.rs.FormParam;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;

@Path("/system")
public interface SystemService {

    /**
     * Because this is a GET, appType and versionCode travel in the query string, and the result is
     * a TeacherAppInfo.
     */
    @GET
    @Path("/checkAppVersion")
    @Produces({ MediaType.APPLICATION_JSON })
    @Encrypt
    ResultData<TeacherAppInfo> checkAppVersion(@QueryParam("appType") String appType,
                                               @QueryParam("versionCode") String versionCode);

    /**
     * userId is read from the query string, while the other three values are form fields.
     */
    @POST
    @Path("/initToken")
    @Produces({ MediaType.APPLICATION_JSON }) // 返回json数据
    @Encrypt
    ResultData<String> initToken(@QueryParam("userId") Integer userId,
                                 @FormParam("userName") String userName,
                                 @FormParam("userType") Integer userType,
                                 @FormParam("avatar") String avatar);


    @POST
    @Path("/initStudentToken")
    @Produces({ MediaType.APPLICATION_JSON }) // 返回json数据
    ResultData<String> initStudentToken(@FormParam("userId") Integer userId,
                                                 @FormParam("userName") String userName,
                                                 @FormParam("avatar") String avatar);
}
