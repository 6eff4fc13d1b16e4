/*
 * Stand-in for the game's native (C++) side, which is not rebuilt here: the methods the activity calls over JNI.
 * Every call is recorded in order, as "name(arguments)", and printed; the save-data getters answer from the game
 * state held in the public static fields below, which the example or a test fills.
 */
package com.atmarkplant.cocos2dx.jni;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AndroidJNI {
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    public static String[] truckDocumentNames = new String[0];
    public static boolean[] truckLoadedOnce = new boolean[0];
    public static String[][] truckKeyNames = new String[0][];
    public static int[][] truckKeyValues = new int[0][];
    public static String globalDocumentName = "Global";
    public static String[] globalKeyNames = new String[0];
    public static int[] globalKeyValues = new int[0];
    public static String dressupDocumentName = "DressUp";
    public static String[] dressupKeyNames = new String[0];
    public static int[] dressupKeyValues = new int[0];

    private static void record(String name, Object... args) {
        String call = name + Arrays.deepToString(args).replaceFirst("^\\[(.*)\\]$", "($1)");
        calls.add(call);
        System.out.println("AndroidJNI." + call);
    }

    public static void GetCurrentVersion(String version) {
        record("GetCurrentVersion", version);
    }

    public static void ShowToast(String message) {
        record("ShowToast", message);
    }

    public static void FullAdClosedCallback(boolean closed) {
        record("FullAdClosedCallback", closed);
    }

    public static void isIntertialAdReadyToDisplay(boolean ready) {
        record("isIntertialAdReadyToDisplay", ready);
    }

    public static void getReward(int amount) {
        record("getReward", amount);
    }

    public static void videoFailCallback() {
        record("videoFailCallback");
    }

    public static void InAppPriceListCallback(String[] ids, String[] prices) {
        record("InAppPriceListCallback", ids, prices);
    }

    public static void InAppPurchased(String result) {
        record("InAppPurchased", result);
    }

    public static void IsSubscription(boolean subscribed) {
        record("IsSubscription", subscribed);
    }

    public static void FBUserDetails(String[] keys, String[] values) {
        record("FBUserDetails", keys, values);
    }

    public static void GetSignedInAccountName(String name) {
        record("GetSignedInAccountName", name);
    }

    public static void SignInSuccessfully() {
        record("SignInSuccessfully");
    }

    public static void SignInCancelOrDone() {
        record("SignInCancelOrDone");
    }

    public static void SignOutSuccessfully() {
        record("SignOutSuccessfully");
    }

    public static void LoadData() {
        record("LoadData");
    }

    public static void writeDataCallbackDone() {
        record("writeDataCallbackDone");
    }

    public static void writeDataCallbackFail() {
        record("writeDataCallbackFail");
    }

    public static void readDataCallback(String userName, String documentName, String[] keyNames, int[] keyValues) {
        record("readDataCallback", userName, documentName, keyNames, keyValues);
    }

    public static void readDataCallbackNoDocFail(String documentName) {
        record("readDataCallbackNoDocFail", documentName);
    }

    public static void readDataAllDoneCallback() {
        record("readDataAllDoneCallback");
    }

    public static void readDataFailCallback() {
        record("readDataFailCallback");
    }

    public static void LBUserDetails(String[] ids, String[][] keyNames, String[][] keyValues) {
        record("LBUserDetails", ids, keyNames, keyValues);
    }

    public static void LBUserUpdateDetails(String[] ids, String[][] keyNames, String[][] keyValues) {
        record("LBUserUpdateDetails", ids, keyNames, keyValues);
    }

    public static void LBTeamDetails(String[] ids, String[][] keyNames, String[][] keyValues) {
        record("LBTeamDetails", ids, keyNames, keyValues);
    }

    public static void LBTeamUpdateDetails(String[] ids, String[][] keyNames, String[][] keyValues) {
        record("LBTeamUpdateDetails", ids, keyNames, keyValues);
    }

    public static void LBTeamRemoveDetails(String[] ids, String[][] keyNames, String[][] keyValues) {
        record("LBTeamRemoveDetails", ids, keyNames, keyValues);
    }

    public static void LBChatDetails(String[] ids, String[][] keyNames, String[][] keyValues) {
        record("LBChatDetails", ids, keyNames, keyValues);
    }

    public static void LBChatUpdateDetails(String[] ids, String[][] keyNames, String[][] keyValues) {
        record("LBChatUpdateDetails", ids, keyNames, keyValues);
    }

    public static void LBChatReadAllHeartReqest(String[] ids, String[][] keyNames, String[][] keyValues) {
        record("LBChatReadAllHeartReqest", ids, keyNames, keyValues);
    }

    public static void LBDataUpdateSuccessCB() {
        record("LBDataUpdateSuccessCB");
    }

    public static void LBDataUpdateFailCB() {
        record("LBDataUpdateFailCB");
    }

    public static void getDownloadPercentage(String percent) {
        record("getDownloadPercentage", percent);
    }

    public static void downLoadCancelCallback(boolean cancelled) {
        record("downLoadCancelCallback", cancelled);
    }

    public static void DownloadFinishCallback() {
        record("DownloadFinishCallback");
    }

    public static int getTotalTrucksNum() {
        record("getTotalTrucksNum");
        return truckDocumentNames.length;
    }

    public static boolean checkTruckLoadedOnce(int truck) {
        record("checkTruckLoadedOnce", truck);
        return truckLoadedOnce[truck];
    }

    public static String getTruckDocumentName(int truck) {
        record("getTruckDocumentName", truck);
        return truckDocumentNames[truck];
    }

    public static String[] getKeyName(int truck) {
        record("getKeyName", truck);
        return truckKeyNames[truck];
    }

    public static int[] getKeyValue(int truck) {
        record("getKeyValue", truck);
        return truckKeyValues[truck];
    }

    public static String getGlobalDocumentName() {
        record("getGlobalDocumentName");
        return globalDocumentName;
    }

    public static String[] getGlobalKeyName() {
        record("getGlobalKeyName");
        return globalKeyNames;
    }

    public static int[] getGlobalKeyValue() {
        record("getGlobalKeyValue");
        return globalKeyValues;
    }

    public static String getDressupDocumentName() {
        record("getDressupDocumentName");
        return dressupDocumentName;
    }

    public static String[] getDressUpKeyName() {
        record("getDressUpKeyName");
        return dressupKeyNames;
    }

    public static int[] getDressUpKeyValue() {
        record("getDressUpKeyValue");
        return dressupKeyValues;
    }
}
