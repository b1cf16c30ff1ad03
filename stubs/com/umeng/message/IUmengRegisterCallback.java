// Stand-in for the Umeng push SDK's registration callback, written from the app's callers.
package com.umeng.message;

public interface IUmengRegisterCallback {

    void onRegistered(String registrationId);
}
