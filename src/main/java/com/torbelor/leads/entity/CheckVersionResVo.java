/*
 * Names the ApiRes type whose payload is a LeadsVersion, giving that response its own class.
 */
package com.torbelor.leads.entity;

public class CheckVersionResVo extends ApiRes<LeadsVersion> {
}
