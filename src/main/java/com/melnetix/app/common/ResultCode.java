/*
 * Holds named integer result codes as compile-time constants.
 */
package com.melnetix.app.common;

public final class ResultCode
{
    // 下载完成
    public static final int DOWNLOAD_FINISHED = 2;

    public static final int WEB_BACK_TO_HOME = 4;
}
