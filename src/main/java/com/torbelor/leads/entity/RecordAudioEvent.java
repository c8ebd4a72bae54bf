package com.torbelor.leads.entity;

/**
 * Asks for the system sound recorder; data is the page's argument as text.
 */
public class RecordAudioEvent {
    public final String data;

    public RecordAudioEvent(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
