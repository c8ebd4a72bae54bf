/*
 * Has no state and only a no-argument constructor, so an instance carries meaning only through its
 * type.
 */
package com.torbelor.leads.entity;

public class RequestPermissionsEvent {
    public RequestPermissionsEvent() {
    }
}
