/*
 * Declares the JAX-RS resource at /teacher for account actions: login, profile and avatar updates,
 * feedback, binding, verification codes, password reset and a login-state check. Each method is an
 * @Encrypt POST that produces JSON. Paths written without a leading slash still resolve under
 * /teacher, because JAX-RS ignores that slash.
 */
package com.soldador.service;

import com.soldador.model.Feedback;
import com.soldador.model.LoginInfo;
import com.soldador.model.TeacherInfo;
import com.soldador.util.encrypt.Encrypt;
import com.soldador.util.model.ResultData;

import javax.ws.rs.BeanParam;
import javax.ws.rs.Consumes;
import javax.ws.rs.FormParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

import org.jboss.resteasy.plugins.providers.multipart.MultipartFormDataInput;

@Path("/teacher")
public interface TeacherService {

    @POST
    @Path("login")
    @Produces({ MediaType.APPLICATION_JSON }) // 返回json数据
    @Encrypt
    ResultData<TeacherInfo> login(@FormParam("telPhone") String telPhone, // 输入参数
                                  @FormParam("password") String password);

    @POST
    @Path("login/{telPhone}/{password}")
    @Produces({ MediaType.APPLICATION_JSON }) // 返回json数据
    @Encrypt
    ResultData<TeacherInfo> login(@PathParam("telPhone") String telPhone, // 输入参数
                                  @PathParam("password") String password,
                                  @BeanParam LoginInfo loginInfo);

    @POST
    @Path("updateTeacherInfo")
    @Produces({ MediaType.APPLICATION_JSON })
    @Encrypt
    ResultData<Void> updateTeacherInfo(@FormParam("nickName") String nickName, // 输入参数
                                       @FormParam("sex") Integer sex,
                                       @FormParam("tel") String tel);

    /**
     * Takes the whole multipart body as a RESTEasy MultipartFormDataInput, so the individual parts
     * are not bound to parameters here.
     */
    @POST
    @Path("updateTeacherAvatar")
    @Consumes( MediaType.MULTIPART_FORM_DATA )
    @Produces({ MediaType.APPLICATION_JSON })
    @Encrypt
    ResultData<Void> updateTeacherAvatar(MultipartFormDataInput data);

    @POST
    @Path("feedback")
    @Consumes({ MediaType.APPLICATION_FORM_URLENCODED + ";charset=UTF-8" })
    @Produces({ MediaType.APPLICATION_JSON + ";charset=UTF-8" }) // 返回json数据
    @Encrypt
    ResultData<Void> feedback(@BeanParam Feedback feedback, @FormParam("asf") String asf);

    @POST
    @Path("bindInfo")
    @Produces({ MediaType.APPLICATION_JSON }) // 返回json数据
    @Encrypt
    ResultData<Void> bindInfo(@FormParam("content") String content, @FormParam("bindType") Integer bindType,
                              @FormParam("tel") String tel);

    @POST
    @Path("requestVerifyCode")
    @Produces({ MediaType.APPLICATION_JSON }) // 返回json数据
    @Encrypt
    ResultData<String> requestVerifyCode(@FormParam("telPhone") String telPhone);

    @POST
    @Path("verifyVerifyCode")
    @Produces({ MediaType.APPLICATION_JSON }) // 返回json数据
    @Encrypt
    ResultData<Void> verifyVerifyCode(@FormParam("telPhone") String telPhone,
                                      @FormParam("checkCode") String checkCode);

    @POST
    @Path("resetPassword")
    @Produces({ MediaType.APPLICATION_JSON }) // 返回json数据
    @Encrypt
    ResultData<TeacherInfo> resetPassword(@FormParam("telPhone") String telPhone, // 输入参数
                                          @FormParam("newPassword") String newPassword);

    /**
     * Both identifiers are path segments taken as Strings, including the numeric-sounding
     * teacherId, and the state comes back as an Integer.
     */
    @POST
    @Path("check/{teacherId}/{registrationId}")
    @Produces({ MediaType.APPLICATION_JSON }) // 返回json数据
    @Encrypt
    ResultData<Integer> checkLoginState(@PathParam("teacherId") String teacherId,
                                        @PathParam("registrationId") String registrationId);
}
