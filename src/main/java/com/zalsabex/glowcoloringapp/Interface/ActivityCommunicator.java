/*
 * Callback through which an activity receives a boolean flag and a folder name.
 */
package com.zalsabex.glowcoloringapp.Interface;

public interface ActivityCommunicator {

    public void passDataToActivity(Boolean b, String folderName);
}
