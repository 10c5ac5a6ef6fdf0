/*
 * Declares one POST endpoint, /insConfig/getConfig/{insId}/{config}/, which reads both values from
 * URL path segments and binds insId to the parameter named instId. It returns an Integer in a
 * ResultData.
 */
package com.soldador.service;

import com.soldador.util.encrypt.Encrypt;
import com.soldador.util.model.ResultData;

import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

@Path("/insConfig")
public interface InsConfigService {

    @POST
    @Path("/getConfig/{insId}/{config}/")
    @Produces({ MediaType.APPLICATION_JSON })
    @Encrypt
    ResultData<Integer> getConfig(@PathParam("insId") Integer instId, @PathParam("config") String config);
}
