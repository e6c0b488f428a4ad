/*
 * RemoteURL implementation holding one public field with a fixed external application name.
 */
package com.jallanor.ac.application.kkd;

import com.jallanor.ac.settings.RemoteURL;

public class KKDRemoteUrl implements RemoteURL {
    public String extapp = "external_application_name";
}
