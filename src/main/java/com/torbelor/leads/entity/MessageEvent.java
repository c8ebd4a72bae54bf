/*
 * An empty class with no fields or methods, so an instance carries meaning only through its type.
 */
package com.torbelor.leads.entity;

public class MessageEvent {
}
