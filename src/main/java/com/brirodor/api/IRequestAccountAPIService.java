/*
 * Describes two calls for an account's devices. Each fills {accId} in its path from the accId
 * argument and sends its request-data object as a JSON body. One returns a CreateDeviceModel, the
 * other a GetDeviceModel.
 */
package com.brirodor.api;

import com.brirodor.model.CreateDeviceModel;
import com.brirodor.model.CreateDeviceModelRequestData;
import com.brirodor.model.GetDeviceModel;
import com.brirodor.model.GetDeviceModelRequestData;

import h.Call;
import h.w.Body;
import h.w.Headers;
import h.w.Path;
import h.w.l;
import h.w.m;

public interface IRequestAccountAPIService {

    @Headers("Content-Type:application/json")
    @m("/v2/accounts/{accId}/devices/")
    Call<CreateDeviceModel> createDeviceModel(@Path("accId") String accId, @Body CreateDeviceModelRequestData createDeviceModelRequestData);


    @Headers("Content-Type:application/json")
    @l("v2/accounts/{accId}/devices/")
    Call<GetDeviceModel> getDeviceId(@Path("accId") String accId, @Body GetDeviceModelRequestData getDeviceModelRequestData);
}
