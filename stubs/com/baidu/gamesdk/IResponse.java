/*
 * Stand-in for the vendor's game SDK callback (see BDGameSDK).
 */
package com.baidu.gamesdk;

public interface IResponse<T> {
    void onResponse(int resultCode, String resultDesc, T extraData);
}
