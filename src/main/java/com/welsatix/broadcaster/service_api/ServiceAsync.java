package com.welsatix.broadcaster.service_api;

import android.content.Context;

/**
 * The broadcaster's request task: the shared HTTP work of com.welsatix.auth.service_api.ServiceAsync,
 * parsing into this package's ServiceResponse and reporting to this package's ServiceStatus.
 */
public class ServiceAsync extends com.welsatix.auth.service_api.ServiceAsync {

    private final ServiceStatus serviceStatus;

    public ServiceAsync(Context context, String jsonBody, String url, String method, ServiceStatus serviceStatus) {
        super(context, jsonBody, url, method, ServiceResponse.class);
        this.serviceStatus = serviceStatus;
    }

    @Override
    protected void onSuccess(Object response) {
        serviceStatus.onSuccess(response);
    }

    @Override
    protected void onFailed(Object response) {
        serviceStatus.onFailed(response);
    }
}
