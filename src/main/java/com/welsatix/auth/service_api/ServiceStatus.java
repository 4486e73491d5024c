/*
 * Callback base; subclasses handle success or failure, each given an untyped Object.
 */
package com.welsatix.auth.service_api;

public abstract class ServiceStatus {
    public abstract void onSuccess(Object object);
    public abstract void onFailed(Object object);
}
