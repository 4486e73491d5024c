/*
 * Callback pair; both hooks receive the reply as Object, which implementers must cast.
 */
package com.welsatix.broadcaster.service_api;

public abstract class ServiceStatus {
    public abstract void onFailed(Object response);

    public abstract void onSuccess(Object response);

}
